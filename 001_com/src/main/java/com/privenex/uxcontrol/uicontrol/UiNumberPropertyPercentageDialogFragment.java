/*
 * Edits the decimal places of the percentage format for the selected sheet cells with a single
 * number picker. It follows the number-format dialog: restore() saves the whole cell format and
 * loads the current setting, and each picker change calls apply() for a live preview. OK sets
 * bSave so the result stays, while any other close writes the saved format back in onDismiss.
 * onShow also reloads the picker each time the dialog appears.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyPercentageDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
 
    // The Members
    private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;
    /**
     * Set through setOnOkListener; while it is null, OK and Cancel neither apply, roll back nor
     * notify.
     */
    private DialogInterface.OnDismissListener mOkListener;
    private CoCoreFunctionInterface mCoreInterface;
    /**
     * Cell format captured in restore() before any preview; rollback() writes it back to undo all
     * live changes.
     */
    private UserClasses.SheetCellFormatInfo m_oRollbackInfo;
	// DIALOG CONTROLS
    protected UiHorizontalNumberPicker mDecimalPlacesNumberPicker;

    private Locale m_oLocaleType = null;
    boolean bUpdateUI = false;
	boolean bSave = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated against a detached FrameLayout, so the XML layout params resolve while the view
		// stays free for setView.
		View v = LayoutInflater.from(getActivity()).inflate( R.layout.frame_fragment_sheet_format_percentage, new FrameLayout( getActivity() ), false );
		mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker) v.findViewById(R.id.decimal_places_numberpicker);
		
        final StyleableDialog dialog =
                new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
                        .setTitle(R.string.string_sheet_contextmenu_format_numbers_percent)
                        .setView(v)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Unlike the number dialog, this handler does not call onDismiss
                                // itself; the later framework dismiss sees bSave and skips
                                // rollback.
                                if (mOkListener != null) {
                                	apply();
                                	bSave = true;
                                    mOkListener.onDismiss(dialog);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mOkListener != null) {
                                    rollback();
                                    mOkListener.onDismiss(dialog);
                                }
                            }
                        })
                        .create();
        // Only the size is set here; placement comes from onCalculatePosition once the activity
        // exists.
        dialog.getWindow().setLayout( getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width), WindowManager.LayoutParams.WRAP_CONTENT );
        // 팝업이 떠 있음에도 컨텐츠 영역이 가려지므로 dimAmout 를 0으로 설정한다.(아래 지우지 말 것)
        dialog.getWindow().getAttributes().dimAmount = 0f;
        dialog.setOnShowListener(this);
        
        return dialog;
	}

    /**
     * Puts the dialog at the top right, below the action bar and panel title, e.g. y = 56 + 48 =
     * 104 px. It is called from onActivityCreated and on configuration change because it needs the
     * shown dialog and the action bar.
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
        // Kept so onConfigurationChanged can spot a language change.
        m_oLocaleType = getResources().getConfiguration().locale;

        mDecimalPlacesNumberPicker.setUnit("decimal places");
        mDecimalPlacesNumberPicker.setMinValue(0);
        mDecimalPlacesNumberPicker.setMaxValue(30);
        // Range 0 to 30 in steps of 1; the formatter below drops the fraction, so 2.0 shows as
        // "2".
        mDecimalPlacesNumberPicker.setStep( 1 );
        mDecimalPlacesNumberPicker.UpdateValues();
        mDecimalPlacesNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter() {	
			@Override
			public String format(float value) {				
				return Integer.toString((int)value);
			}
		});
        
        mDecimalPlacesNumberPicker.setTitleId( R.string.string_common_toolbar_decimalpoint );
        mDecimalPlacesNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );
        // Each user change previews at once; the guard skips apply() while values are loaded in
        // code.
        mDecimalPlacesNumberPicker.setOnValueChangedListener( new UiHorizontalNumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(View oView, float nOldValue, float nNewValue) {
                if( !bUpdateUI)
                	apply();
			}
		});
  
        // Called after the listener exists; bUpdateUI keeps the loaded value from being applied
        // back.
        restore();
    }
	

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
	 */
	@Override
	public void onShow(DialogInterface arg0) {
		// Reloads the percentage decimal places when the dialog is shown. bUpdateUI is set
		// meanwhile, so the change listener does not call apply().
		bUpdateUI = true;
		mDecimalPlacesNumberPicker.setValue( mCoreInterface.getFormatPercentageInfo() );
		bUpdateUI = false;
		if(mFragmentStateChangeListener != null)
			mFragmentStateChangeListener.onShow(arg0);
		
	}

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
        
		// Every close other than OK rolls back, including Cancel, the back key, a touch outside or
		// a locale-change dismiss.
		if( !bSave )
			rollback();
		
		
		if(mFragmentStateChangeListener != null)
			mFragmentStateChangeListener.onDismiss(arg0);
		
		super.onDismiss(arg0);
	}
	
	public void setOnOkListener(DialogInterface.OnDismissListener oListener) {
        mOkListener = oListener;
    }
	
	public void setFragmentStateChangeListener(UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener oListener) {
		mFragmentStateChangeListener = oListener;
	}
	
	/**
	 * Saves the full cell format first, so rollback covers more than the percentage setting, then
	 * loads the decimal count with the change listener muted.
	 */
	private void restore() {
		bUpdateUI = true;
		m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();
		int nDicimalPoint = mCoreInterface.getFormatPercentageInfo();
		mDecimalPlacesNumberPicker.setValue( nDicimalPoint );
		bUpdateUI = false;
	}
	
	/**
	 * Sends only the decimal count, e.g. picker value 2.0 sends 2.
	 */
	protected void apply() {
		int nDicimalPoint = (int)mDecimalPlacesNumberPicker.getValue();
		mCoreInterface.setFormatPercentInfo(nDicimalPoint, true);
	}
	
    private void rollback() {
		// bUpdateUI stays set, so picker changes during closing do not re-apply over the restored
		// format.
		bUpdateUI = true;
		mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
    }
	
    // 다국어 지원
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The first call only records the locale; a later language change dismisses the dialog.
		// Position is recomputed every time.
		if( m_oLocaleType == null ) {
			m_oLocaleType = newConfig.locale;
		}
		else if( !m_oLocaleType.equals(newConfig.locale ) ) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		onCalculatePosition();
	}
	
	private void onLocale() {
		// Posted so the dismiss runs after the configuration callback returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				UiNumberPropertyPercentageDialogFragment.this.dismiss();
			}
		});
	 }
}
