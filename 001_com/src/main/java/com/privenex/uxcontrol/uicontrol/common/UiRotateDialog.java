/*
 * Shows a rotation panel over an editor activity and applies the chosen rotation to the current
 * selection. A constructor takes the starting angle either from the activity's object handler or
 * from its argument, and also takes the multi-selection flag. onCreate builds the window, hands
 * that angle to the embedded UiRotateView, and binds the on-screen keypad to the view's angle
 * field. Confirming, or checking any preset radio button, makes the view run the rotation through
 * the core interface and then closes the dialog. The view reports back through
 * RotateConfirmListener to enable OK or to move the keypad to another field.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiRotateDialog extends StyleableDialog implements DialogInterface.OnClickListener, 
UiRotateView.RotateConfirmListener {

    UiRotateView mRotateView;
    RadioGroup mRotateRadioGroup;
    Activity m_oActivity;
    UiKeyPadView m_oKeyPad;
    private int m_nRotate;
    CoCoreFunctionInterface m_oCoreInterface = null;
    private boolean m_bIsMultiMode = false;
    
    /**
     * Casts the activity to UxDocEditorBase, so any other activity type fails here with a
     * ClassCastException.
     */
    public UiRotateDialog(Activity a_oActivity){
        super(a_oActivity, R.style.Polaris_Panel);
        m_oActivity    = a_oActivity;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        m_nRotate = ((UxDocEditorBase)m_oActivity).getObjectHandler().getRotateAngle();
        m_bIsMultiMode = ((UxDocEditorBase)m_oActivity).isMultiSelectionActionModeEnabled();
    }
    
    public UiRotateDialog(Activity a_oActivity, int a_nRotate){
        super(a_oActivity, R.style.Polaris_Panel);
        m_oActivity    = a_oActivity;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        m_nRotate = a_nRotate;
        m_bIsMultiMode = ((UxDocEditorBase)m_oActivity).isMultiSelectionActionModeEnabled();
    }

    /**
     * The window size and flags are set before super.onCreate, and the views are looked up after
     * it, because the layout set by setView only exists once the base class has built it.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // 1. 컨트롤 추가
        setView(R.layout.dialog_rotate);
        
        // 2. 기본 정보 설정
        setTitle(R.string.dialog_rotate_title);        
        setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok, this, null );
        setButton( DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel, this, null );
        // The 394dp width matches the rectangle that onCalculatePosition uses for placement, so
        // the two values must change together.
        getWindow().setLayout((int)Utils.dipToPx(m_oActivity, 394), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        super.onCreate( savedInstanceState );
        
        // 3. 기본 정보 설정
        mRotateView = (UiRotateView)findViewById( R.id.rotate_view );
        mRotateView.setRotateConfirmListener(this);
        // Must come after the listener is set, because the text change it causes already reports
        // the confirm state to this dialog.
        mRotateView.setRotateAngle(m_nRotate);
        {
            mRotateRadioGroup = (RadioGroup)mRotateView.findViewById( R.id.grp_alignment_horizontal );
            // Checking a preset applies it at once: setPositive runs the same path as OK, so there
            // is no separate confirm step for presets.
            mRotateRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedID) {
                    setPositive();
                }
            });
        }     
        //Keypad Setting
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );   // 키보드가 보이지 않게..
        m_oKeyPad = (UiKeyPadView)findViewById( R.id.ui_keypad_view);
        m_oKeyPad.setEditText( mRotateView.getRotateEditText() );
        // The system keyboard stays hidden, so this keypad is the only way to type into the field.
        m_oKeyPad.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );

        // 4. 컨트롤 위치 지정
        onCalculatePosition();
    }
    
    public void onLocale() {
        setTitle(R.string.dialog_rotate_title);
        
    }
    
    @Override
    public void OnRotateConfirmStateChanged(boolean bPossible) {
        setButtonEnable(DialogInterface.BUTTON_POSITIVE, bPossible);
    }

    @Override
    public void OnRotateHasFocus(EditText editText) {
        m_oKeyPad.setEditText(editText);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ( which ) {
            // There is no break here on purpose: after the rotation runs, control falls into the
            // negative case, so both buttons dismiss the dialog.
            case DialogInterface.BUTTON_POSITIVE :
                UxDocViewerBase oActivity = (UxDocViewerBase)m_oActivity;
                mRotateView.excute(oActivity.getDocType(), m_bIsMultiMode);
            case DialogInterface.BUTTON_NEGATIVE : {
                dismiss();
                break;
            }
        }
    }
    
    private void setPositive() {
        onClick(this, DialogInterface.BUTTON_POSITIVE);
    }
    
    /**
     * Method 명 : onCalculatePosition
     * 설     명 : DialogView 사이즈를 구하고 , 계산해서 View를 이동 시킨다. 
     */
    private void onCalculatePosition()
    {
        LinearLayout oDialogLayout = (LinearLayout)findViewById(R.id.parentPanel);
        oDialogLayout.measure(0, 0);
        Rect oDialogRect = new Rect(0, 0, (int)Utils.dipToPx(m_oActivity, 394), oDialogLayout.getMeasuredHeight());
        Point oPopupPoint = UxPopupPositionHelper.getInstance().getPosition(m_oActivity, oDialogRect);
        if(oPopupPoint != null)
        {
            getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
            
            WindowManager.LayoutParams oParam = getWindow().getAttributes();
            oParam.x = oPopupPoint.x;
            oParam.y = oPopupPoint.y;
        }
    }
    
    /**
     * Returns the angle currently typed in the field, or 0 when the text is empty or not a number,
     * for example "" gives 0 and "45" gives 45.
     */
    public int getTmpRotateValue() {
        int num = 0;
        try {
            num = Integer.parseInt(mRotateView.getRotateEditText().getText().toString());
        } catch(Exception e) {
            
        }
        return num;
    }

}
