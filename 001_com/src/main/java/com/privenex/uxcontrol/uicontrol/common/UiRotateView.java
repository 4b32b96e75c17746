/*
 * Provides the angle field, the rotate and flip presets, and the code that sends a rotation to the
 * core engine. The text watcher keeps typed angles within 0 to 359 and reports through
 * RotateConfirmListener whether OK may be enabled. Any change to the text also clears the preset
 * radio group, so at excute time a checked preset means it was picked after the last edit. Several
 * listeners on the field hold back the system keyboard and selection menu, keep the field
 * non-empty, and select all of its text. excute reads the checked preset or the typed angle,
 * updates m_nRotateAngle, and calls the core interface.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public class UiRotateView extends LinearLayout{ 
    
    public interface RotateConfirmListener {
        public void OnRotateConfirmStateChanged(boolean bPossible);
        public void OnRotateHasFocus(EditText editText);
    }
    
    /**
     * A do-nothing default, so callbacks fired before setRotateConfirmListener, such as the one
     * caused by clearing the text in the constructor, need no null checks.
     */
    RotateConfirmListener mListener = new RotateConfirmListener() {
        
        @Override
        public void OnRotateHasFocus(EditText editText) {
            
        }
        
        @Override
        public void OnRotateConfirmStateChanged(boolean bPossible) {
            
        }
    };
    
    /**
     * The angle the presets are added to, and the value restored when the field loses focus while
     * empty.
     */
    int m_nRotateAngle = 0;
    private final int ROTATE_MAX_DATA = 359;
    
    private EditText m_oEdit;
    RadioButton m_oRotateLeft90;
    RadioButton m_oRotateRight90;
    RadioButton m_oRotate180;
    RadioButton m_oBilateral;
    RadioButton m_oVertical;
    CoCoreFunctionInterface m_oCoreInterface;
    /** The size fields of the dialog that shows this view beside them; null when it has none. */
    UiResizeView m_oResizeView;
    
    
    public UiRotateView(Context context) {
        this(context, null);
    }
    
    public UiRotateView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    
    public UiRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        
        LayoutInflater oInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View oView = oInflater.inflate(R.layout.uirotate_view, this, false);
        
        this.addView(oView);

        // 1. 회전 Value 설정
        m_oEdit = (EditText)findViewById(R.id.edittext_value);
        m_oEdit.addTextChangedListener(new RotateTextWatcher());
        // Returning false from onCreateActionMode stops the text-selection action bar from
        // appearing, so the field cannot be changed through cut or paste.
        m_oEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        m_oEdit.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                boolean bResult = false;
                
                // On release, the input type is set to TYPE_NULL for the duration of this event,
                // so the tap does not raise the system keyboard. The number type is restored in
                // the posted runnable on the next pass of the message queue, and "0" is put back
                // if the field is empty.
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_oEdit.setInputType(InputType.TYPE_NULL);
                    
                    m_oEdit.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            m_oEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            if(m_oEdit.getText() == null || m_oEdit.getText().length() == 0) m_oEdit.append("0");
                        }
                    });
                    
                    bResult = m_oEdit.onTouchEvent(paramMotionEvent);
                } else {
                    bResult = m_oEdit.onTouchEvent(paramMotionEvent);
                }

                return bResult;
            }
        });
        m_oEdit.setOnClickListener(new OnClickListener() 
        { 
            @Override
            public void onClick(View paramView) 
            {
                // Posted so it runs after the touch handling has placed the cursor; otherwise
                // selectAll would be undone by that placement.
                m_oEdit.post(new Runnable() {
                    public void run(){
                        m_oEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if(m_oEdit.getText() == null || m_oEdit.getText().length() == 0) m_oEdit.append("0");
                        m_oEdit.selectAll();
                    }
                });
            }
        });
        m_oEdit.setOnLongClickListener(new OnLongClickListener() 
        {	
			@Override
			public boolean onLongClick(View paramView) {
				m_oEdit.post(new Runnable() 
				{					
					@Override
					public void run()
					{
						if(m_oEdit.getText() == null || m_oEdit.getText().length() == 0) m_oEdit.append("0");
						m_oEdit.selectAll();
						
					}
				});
				// Returning true consumes the long press, so the usual text-selection handling
				// does not start.
				return true;
			}
        });
        m_oEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus, the dialog is told so it can bind its keypad here, and the
                // text is selected so the next key replaces it; sound effect 0 is the standard
                // click. On losing focus while empty, the field gets back the last applied angle.
                if(view == m_oEdit) {
                    if(hasFocus){
                        mListener.OnRotateHasFocus(m_oEdit);
                        m_oEdit.selectAll();
                        view.playSoundEffect(0);
                    }else if(m_oEdit.getText().length() == 0) {
                        m_oEdit.setText(Integer.toString(m_nRotateAngle));
                    }
                }
            }
        });
        m_nRotateAngle = 0;
        // Clearing the text runs RotateTextWatcher with empty text, which reports confirm as not
        // possible to the default listener.
        m_oEdit.setText("");
        m_oEdit.selectAll();

        m_oRotateLeft90 = (RadioButton)findViewById(R.id.rotate_left90);
        m_oRotateRight90 = (RadioButton)findViewById(R.id.rotate_right90);
        m_oRotate180 = (RadioButton)findViewById(R.id.rotate_180);
        m_oBilateral = (RadioButton)findViewById(R.id.bilateral);
        m_oVertical = (RadioButton)findViewById(R.id.vertical);
    }
    
    /**
     * A null argument is ignored, so the default no-op listener stays in place.
     */
    public void setRotateConfirmListener( RotateConfirmListener l ) {
        if(l != null){
            mListener = l;
        }
    }
    
    /**
     * Setting the text also fires onTextChanged, which clears any checked preset.
     */
    public void setRotateAngle( int nAngle ) {
        m_nRotateAngle = nAngle;
        m_oEdit.setText(Integer.toString(m_nRotateAngle));
        m_oEdit.selectAll();
    }
    
    public EditText getRotateEditText() {
        return m_oEdit;
    }

    /**
     * Presets add to the stored angle and wrap into 0 to 359. For example, 300 with right 90 gives
     * 390 and then 30; 45 with left 90 gives -45 and then 315; 200 with 180 gives 380 and then 20.
     * Flip presets keep the angle, set a mask name and turn off frame rotation. With no preset
     * checked, the typed value is used, and text that does not parse gives -1.
     */
    public void excute(int nDocType, boolean bIsMultiMode) {

        RadioGroup oRadioGroup = (RadioGroup)findViewById(R.id.grp_alignment_horizontal );
        int nRadioID = oRadioGroup.getCheckedRadioButtonId();
        
        CoLog.d("View","");
            
        boolean bFrameRotate = true;
        String strMask = null;
        if(nRadioID == R.id.rotate_right90){
            m_nRotateAngle += 90;
            if(m_nRotateAngle > ROTATE_MAX_DATA){
                m_nRotateAngle -= 360;
            }
        }
        else if(nRadioID == R.id.rotate_left90){
            m_nRotateAngle -= 90;
            if(m_nRotateAngle < 0){
                m_nRotateAngle += 360;
            }
        }
        else if(nRadioID == R.id.rotate_180){
            m_nRotateAngle += 180;
            if(m_nRotateAngle > ROTATE_MAX_DATA){
                m_nRotateAngle -= 360;
            }
        }
        else if(nRadioID == R.id.bilateral){
            strMask = "bilateral";
            bFrameRotate = false;
        }
        else if(nRadioID == R.id.vertical){
            strMask = "vertical";
            bFrameRotate = false;
        }else {
            
            int nAngle = -1;
            try{
                nAngle = Integer.parseInt(m_oEdit.getText().toString());
            } catch (NumberFormatException e) {
            }
            m_nRotateAngle = nAngle;
        }
            
        // For document type 2, a shape rotation is always sent, and the field is refocused and
        // refreshed with the new angle. Other types use frame rotation only for a plain rotation
        // outside multi-selection mode.
        if (nDocType == 2) {
            m_oCoreInterface.setShapeRotateInfo(m_nRotateAngle, strMask, true);
            m_oEdit.requestFocus();
            this.setRotateAngle(m_nRotateAngle);
        } else {
            if(bFrameRotate && !bIsMultiMode){
                m_oCoreInterface.setFrameRotate(m_nRotateAngle);
            } else{
                m_oCoreInterface.setShapeRotateInfo(m_nRotateAngle, strMask, true);
            }
        }
    }

    public void setResizeView(UiResizeView a_oResizeView) {
        m_oResizeView = a_oResizeView;
    }

    /**
     * Editing s inside afterTextChanged calls this watcher again with the new text; the second
     * pass ends early because the corrected value is already in range.
     */
    class RotateTextWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.length() == 0) {
                    mListener.OnRotateConfirmStateChanged(false);
                } else {

                    // Confirmability follows the dialog's own size fields; without them only the
                    // angle counts.
                    boolean check = m_oResizeView == null || m_oResizeView.getIsConfirmButton();
                    if (!check) mListener.OnRotateConfirmStateChanged(false);
                    else mListener.OnRotateConfirmStateChanged(true);

                    String szStr = s.toString();

                    try {
                        // More than three characters is treated as too large: "1234" is replaced
                        // by "359" and "0000" by "0", each with the limit toast. If the parse
                        // fails after the clear, the catch puts "0" in instead.
                        if (szStr.length() > 3) { // 3자리까지 입력으로 제한 359
                            s.clear();
                            Utils.popupInputLimitationToast(UiRotateView.this.getContext(), Integer.valueOf(0), Integer.valueOf(ROTATE_MAX_DATA));
                            int nDegree = Integer.parseInt(szStr);
                            if (nDegree == 0)
                                s.append("0");
                            else
                                s.append(String.valueOf(ROTATE_MAX_DATA));
                        } else {
                            // Three characters or fewer returns at once when the value is within 0
                            // to 359. Otherwise it is clamped, for example "-5" gives 0 and "400"
                            // gives 359, and a toast is shown.
                            int nDegree = Integer.parseInt(szStr);
                            if (nDegree < 0)
                                nDegree = 0;
                            else if (nDegree > ROTATE_MAX_DATA)
                                nDegree = ROTATE_MAX_DATA;
                            else
                                return;
                            s.clear();
                            Utils.popupInputLimitationToast(UiRotateView.this.getContext(), Integer.valueOf(0), Integer.valueOf(ROTATE_MAX_DATA));
                            s.append(String.valueOf(nDegree));
                        }
                    } catch (NumberFormatException nfe) {
                        // Text that does not parse, such as "-", is replaced by "0".
                        s.clear();
                        s.append("0");
                    }

                    // Posted so that selectAll runs after the edit in progress has finished moving
                    // the cursor.
                    m_oEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            m_oEdit.selectAll();
                        }
                    });
                }
            }
            else{
                mListener.OnRotateConfirmStateChanged(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            RadioGroup grp = (RadioGroup)findViewById(R.id.grp_alignment_horizontal);
            if( grp.getCheckedRadioButtonId() > -1 ) 
                grp.clearCheck();
        }
    }
}
