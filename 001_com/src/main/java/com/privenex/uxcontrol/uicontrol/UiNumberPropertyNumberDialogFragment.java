/*
 * Edits the number format of the selected sheet cells: decimal places, the thousands separator and
 * how negative numbers are shown. onCreateDialog inflates the controls and onActivityCreated
 * configures them, attaches listeners, then calls restore(). restore() saves the current cell
 * format and loads the number settings into the controls. Each user change calls apply() at once,
 * so the sheet previews the edit. OK sets bSave to keep the result, while Cancel or any other
 * close without bSave writes the saved format back through rollback().
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyNumberDialogFragment extends DialogFragment implements DialogInterface.OnShowListener, View.OnKeyListener {
    // The Static Members
	// COMBINATION REFERNCES
    protected static final SparseArray<UserClasses.CELL_FORMAT_NEGATIVE_TYPE> NEGATIVE_NUMBER_PRESENTATION_MAP = new SparseArray<UserClasses.CELL_FORMAT_NEGATIVE_TYPE>();
    static {
    	NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored_bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED);
    	NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK);
    	NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED);
    	NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK);
    	NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored_sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED);
    }
 
    // The Members
    private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;
    /**
     * Set through setOnOkListener; while it is null, neither the OK nor the Cancel handler
     * applies, rolls back or notifies anything.
     */
    private DialogInterface.OnDismissListener mOkListener;
    private CoCoreFunctionInterface mCoreInterface;
    /**
     * Snapshot of the whole cell format, taken in restore() before any preview. rollback() writes
     * it back, undoing every apply() that happened during the dialog.
     */
    private UserClasses.SheetCellFormatInfo m_oRollbackInfo;
	// DIALOG CONTROLS
    protected UiHorizontalNumberPicker mDecimalPlacesNumberPicker;
    protected CheckBox mUseCommaSeparatorCheckOnOff;
    protected RadioGroup mNegativeNumbersRadioGroup;
    protected RadioButton mNumberRadioButton1;
    protected RadioButton mNumberRadioButton2;
    protected RadioButton mNumberRadioButton3;
    protected RadioButton mNumberRadioButton4;
    protected RadioButton mNumberRadioButton5;
    private Locale m_oLocaleType = null;
    /**
     * True while code, not the user, sets control values; the change listeners skip apply() then
     * so loading values does not push them straight back to the core.
     */
    boolean bUpdateUI = false;
	/**
	 * Set only by the OK handler; onDismiss reads it to choose between keeping the previewed
	 * format and rolling back.
	 */
	boolean bSave = false;

	protected View.OnClickListener m_oRadioButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflates against a throwaway FrameLayout without attaching, so the root layout params in
		// the XML are resolved while the view stays free for setView.
		View v = LayoutInflater.from(getActivity()).inflate( R.layout.frame_fragment_sheet_format_number, new FrameLayout( getActivity() ), false );
		initControls(v);
		
        final StyleableDialog dialog =
                new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
                        .setTitle(R.string.string_sheet_contextmenu_format_numbers_number)
                        .setView(v)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mOkListener != null) {
                                	// Applies the controls once more and sets bSave before the
                                	// dismiss handling runs, because onDismiss would otherwise
                                	// roll the format back.
                                	apply();
                                	bSave = true;
                                    mOkListener.onDismiss(dialog);
                                    onDismiss(dialog);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mOkListener != null) {
                                    // Restores the snapshot before the owner is told the dialog
                                    // closed, so the owner sees the original format.
                                    rollback();
                                    mOkListener.onDismiss(dialog);
                                    onDismiss(dialog);
                                }
                            }
                        })
                        .create();
        // This centered gravity does not last: onCalculatePosition, run from onActivityCreated,
        // switches the window to TOP|RIGHT.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout( getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width), WindowManager.LayoutParams.WRAP_CONTENT );
        // 팝업이 떠 있음에도 컨텐츠 영역이 가려지므로 dimAmout 를 0으로 설정한다.(아래 지우지 말 것)
        dialog.getWindow().getAttributes().dimAmount = 0f;
        dialog.setOnShowListener(this);
        
        // 팝업의 높이가 시트영역보다 클 경우 최대한 시트영역내에서 위치가 잡히도록 조정한다.
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        int popupHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_height);
        // Example: display height 1200, top bar 100, formula bar 60, sheet bar 80 gives 960; a
        // 1000 px popup is taller, so the window height is cut to 960.
        int editAreaHeight = p.y - (Utils.getTopBarHeight(getActivity()) + getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height) + ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight());    // 제목, 이름상자, 하단의 시트탭 높이를 뺀 영역이다.
        if( popupHeight > editAreaHeight ) {
        	dialog.getWindow().getAttributes().height = p.y - (Utils.getTopBarHeight(getActivity()) + getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height)) - ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
            // When the drawing toolbar is showing, the sheet bar height is added back, e.g. 960 +
            // 80 = 1040.
            if( ((UxDocEditorBase)getActivity()).getDrawingToolbar() != null ) {
                if( ((UxDocEditorBase)getActivity()).getDrawingToolbar().isShowing() ) {
                	dialog.getWindow().getAttributes().height += ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
                }
            }
        }
        
        return dialog;
	}

	/**
	 * Fills the control fields from the inflated layout; it must run before onActivityCreated,
	 * which configures them and attaches listeners.
	 */
	private void initControls(View v) {
        mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker) v.findViewById(R.id.decimal_places_numberpicker);
		// 필요한 Contols Initialize
        mUseCommaSeparatorCheckOnOff = (CheckBox) v.findViewById(R.id.use_comma_separator_onoff_check);
        mNegativeNumbersRadioGroup = (RadioGroup) v.findViewById(R.id.negative_numbers);
        mNumberRadioButton1 = (RadioButton) v.findViewById(R.id.colored_bracket);
        mNumberRadioButton2 = (RadioButton) v.findViewById(R.id.bracket);
        mNumberRadioButton3 = (RadioButton) v.findViewById(R.id.colored);
        mNumberRadioButton4 = (RadioButton) v.findViewById(R.id.sign);
        mNumberRadioButton5 = (RadioButton) v.findViewById(R.id.colored_sign);
        // LIstners
        mNumberRadioButton1.setOnClickListener( m_oRadioButtonListener );     		
        mNumberRadioButton2.setOnClickListener( m_oRadioButtonListener );     		
        mNumberRadioButton3.setOnClickListener( m_oRadioButtonListener );     		
        mNumberRadioButton4.setOnClickListener( m_oRadioButtonListener );     		
        mNumberRadioButton5.setOnClickListener( m_oRadioButtonListener );     		
	}

    /**
     * Anchors the dialog to the top right, below the action bar and panel title, e.g. 56 + 48 =
     * 104 px from the top. It needs the dialog and action bar to exist, so it runs from
     * onActivityCreated and on configuration change, not from onCreateDialog.
     */
    public void onCalculatePosition()
    {
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.TOP|Gravity.RIGHT);
        dialog.getWindow().getAttributes().x = 0;
        int margin = getActivity().getActionBar().getHeight();
        dialog.getWindow().getAttributes().y =  margin + getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height);
    }

    

	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        onCalculatePosition();
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        // Kept so onConfigurationChanged can tell a language change from other configuration
        // changes.
        m_oLocaleType = getResources().getConfiguration().locale;

        mDecimalPlacesNumberPicker.setUnit("decimal places");
        mDecimalPlacesNumberPicker.setMinValue(0);
        // Decimal places range from 0 to 30.
        mDecimalPlacesNumberPicker.setMaxValue(30);
        mDecimalPlacesNumberPicker.UpdateValues();
        // The picker works in floats; the label drops the fraction, so 3.0 shows as "3".
        mDecimalPlacesNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter() {	
			@Override
			public String format(float value) {				
				return Integer.toString((int)value);
			}
		});
        
        mDecimalPlacesNumberPicker.setTitleId( R.string.string_common_toolbar_decimalpoint );
        mDecimalPlacesNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );
        // The three listeners here send each user change to the core at once for a live preview.
        // The bUpdateUI guard stops programmatic value loads from doing the same.
        mDecimalPlacesNumberPicker.setOnValueChangedListener( new UiHorizontalNumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(View oView, float nOldValue, float nNewValue) {
                if( !bUpdateUI)
                	apply();
			}
		});

        mUseCommaSeparatorCheckOnOff.setOnClickListener( new View.OnClickListener() {
        	public void onClick(View v) {
                if( !bUpdateUI)
                	apply();
        	}
        });
        
        mNegativeNumbersRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if( !bUpdateUI)
                	apply();
			}
		});
        
        // Runs last so the listeners already exist; bUpdateUI stops them from firing apply() while
        // values are loaded.
        restore();
    }
	
	public void setOnOkListener(DialogInterface.OnDismissListener oListener) {
        mOkListener = oListener;
    }
	
	public void setFragmentStateChangeListener(UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener oListener) {
		mFragmentStateChangeListener = oListener;
	}
	
	protected void restore() {
		bUpdateUI = true;
		m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();

		UserClasses.CellFormatNumberInfo info = mCoreInterface.getFormatNumberInfo();
		// Reverse lookup: a core value of NEGATIVE_RED gives the index whose key is R.id.colored,
		// and keyAt returns that id for check().
		int nNegativeindex = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue(info.m_eNegativeType);

		mDecimalPlacesNumberPicker.setValue(info.m_nPointerIndex);
		mNegativeNumbersRadioGroup.check(NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt(nNegativeindex));
		mUseCommaSeparatorCheckOnOff.setChecked(info.m_bDelimiter);
		bUpdateUI = false;
	}
	
	/**
	 * Builds a fresh info object from all three controls, so every change sends the full set. With
	 * no radio button checked, the id is -1 and get() yields null for the negative type.
	 */
	protected void apply() {
		final UserClasses.CellFormatNumberInfo info = new UserClasses.CellFormatNumberInfo();
		info.m_bDelimiter = mUseCommaSeparatorCheckOnOff.isChecked();
		info.m_nPointerIndex = (int)mDecimalPlacesNumberPicker.getValue();
		
		final int nCheckedID = mNegativeNumbersRadioGroup.getCheckedRadioButtonId();
		info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get(nCheckedID);
		mCoreInterface.setFormatNumberInfo(info, true);
	}
	
    private void rollback() {
    	bUpdateUI = true;
		// bUpdateUI is left set, so control changes fired while the dialog closes do not call
		// apply() over the restored format.
		mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
    }

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
	 */
	@Override
	public void onShow(DialogInterface arg0) {
		if(mFragmentStateChangeListener != null)
			mFragmentStateChangeListener.onShow(arg0);
		
	}

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Any close without OK rolls back, including the back key, a touch outside or a dismiss
		// caused by a locale change.
		if( !bSave )
			rollback();

		if(mFragmentStateChangeListener != null)
			mFragmentStateChangeListener.onDismiss(arg0);
		
		super.onDismiss(arg0);
	}

	// 다국어 지원
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The first call only records the locale; later calls dismiss the dialog when the language
		// changes. Position is recomputed on every change.
		if(m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		}
		else if(!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		onCalculatePosition();
	}
	
	private void onLocale() {
		// The dismiss is posted to the handler so it runs after the configuration callback returns
		// rather than inside it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				UiNumberPropertyNumberDialogFragment.this.dismiss();
			}
		});
	 }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On key down, the space key toggles a focused CheckBox and returns true to consume the
		// event; every other key returns false.
		if( event.getAction() == KeyEvent.ACTION_DOWN) {
			if( v instanceof CheckBox ) {
				CheckBox oCheckBox = null;
				switch(keyCode) {
					case KeyEvent.KEYCODE_SPACE :
						oCheckBox = (CheckBox)v;
						boolean bChecked = oCheckBox.isChecked();
						oCheckBox.setChecked(!bChecked );
						return true;
				}
			}
		}

		return false;
	}
}
