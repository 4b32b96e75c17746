/*
 * Shows a dialog with four horizontal number pickers for page margins in centimetres. Margins
 * arrive and leave as integers in tenths of a centimetre: newInstance stores them in the arguments
 * bundle, init divides them by ten to fill the pickers, and the OK path multiplies the picker
 * values by ten before sending eUC_Custom_Margin to the listener. onCreateDialog must run before
 * onActivityCreated, because the pickers are looked up in the view inflated there and init needs
 * those pickers. The listener comes from the hosting activity in onCreateDialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.office.R;
import com.privenex.office.word.UiWordPageLayoutActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiCustomMarginDialogFragment extends DialogFragment implements UiUnitView.OnCommandListener{
	
	public static final String TAG = "Custom Margin";
	private StyleableDialog m_oDialog;
	private View m_oView = null;
	
	UiHorizontalNumberPicker m_oPickerTop = null;
	UiHorizontalNumberPicker m_oPickerBottom = null;
    UiHorizontalNumberPicker m_oPickerLeft = null;
	UiHorizontalNumberPicker m_oPickerRight = null;
	
	final float MARGIN_MAX = 5.0f;
	final float MARGIN_MIN = 0.0f;
	
	UiUnitView.OnCommandListener m_oListener = null; 

	private boolean isClickedToShow = false;
 		
	/**
	 * Arguments are in tenths of a centimetre, so passing 25 shows 2.5 cm in the picker.
	 */
	public static UiCustomMarginDialogFragment newInstance(int nLeft, int nTop, int nRight, int nBottom) {
		Bundle bundle = new Bundle();
		bundle.putInt("nLeft", nLeft);
		bundle.putInt("nTop", nTop);
		bundle.putInt("nRight", nRight);
		bundle.putInt("nBottom", nBottom);
		 
		UiCustomMarginDialogFragment frag = new UiCustomMarginDialogFragment();
		frag.setArguments(bundle);
		
		return frag;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The throwaway FrameLayout parent only supplies layout params, because attachToRoot is
		// false; the inflated view becomes the dialog content.
		m_oView = LayoutInflater.from(getActivity()).inflate( R.layout.dialog_custom_margin, new FrameLayout(getActivity()), false );

		m_oDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
			.setTitle(R.string.dialog_custom_margin)
			.setView(m_oView)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each picker value is scaled by ten and cast to int, which drops any fraction
					// left after scaling; 2.5 cm becomes 25. Arguments go in left, top, right,
					// bottom order.
					m_oListener.onCommand( null, EUnitCommand.eUC_Custom_Margin, (int)(m_oPickerLeft .getValue()*10), (int)(m_oPickerTop.getValue()*10), (int)(m_oPickerRight .getValue()*10), (int)(m_oPickerBottom.getValue()*10)  );
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel sends the command alone, with no margin values.
					m_oListener.onCommand( null, EUnitCommand.eUC_Custom_Margin_Cancel );
				}
			})
			.create();
		
		m_oDialog.setTitlePaddingLeft(8);

		// The window size comes from dimension resources, and a dimAmount of zero leaves the
		// screen behind the dialog undimmed.
		m_oDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.common_custom_margin_width);
		m_oDialog.getWindow().getAttributes().height = getResources().getDimensionPixelSize(R.dimen.common_custom_margin_height);
		m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
		
		// The host activity must be a UiWordPageLayoutActivity or this cast throws. This
		// assignment also replaces any listener passed earlier through setListener.
		m_oListener = (UiWordPageLayoutActivity)getActivity();
		return m_oDialog;
	}
	
	@Override
    public void onConfigurationChanged( Configuration newConfig ) {
        // Configuration changes are ignored
    }
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ){
		super.onActivityCreated(savedInstanceState);

		// Repeats the window sizing from onCreateDialog, applied again once the activity exists.
		m_oDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.common_custom_margin_width);
		m_oDialog.getWindow().getAttributes().height = getResources().getDimensionPixelSize(R.dimen.common_custom_margin_height);
		m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
		
		m_oPickerTop = (UiHorizontalNumberPicker) m_oView.findViewById(R.id.picker_top);
		m_oPickerBottom = (UiHorizontalNumberPicker) m_oView.findViewById(R.id.picker_bottom);
		m_oPickerLeft = (UiHorizontalNumberPicker) m_oView.findViewById(R.id.picker_left);
		m_oPickerRight = (UiHorizontalNumberPicker) m_oView.findViewById(R.id.picker_right);
 
		// Each picker allows 0 to 5 cm in steps of 0.1, giving 51 possible values; UpdateValues is
		// called only after range and step are both set.
		m_oPickerTop.setMinValue(MARGIN_MIN);
		m_oPickerTop.setMaxValue(MARGIN_MAX);
		m_oPickerBottom.setMinValue(MARGIN_MIN);
		m_oPickerBottom.setMaxValue(MARGIN_MAX);
		m_oPickerLeft.setMinValue(MARGIN_MIN);
		m_oPickerLeft.setMaxValue(MARGIN_MAX);
		m_oPickerRight.setMinValue(MARGIN_MIN);
		m_oPickerRight.setMaxValue(MARGIN_MAX);
		
		m_oPickerTop.setStep(0.1f);
		m_oPickerBottom.setStep(0.1f);
		m_oPickerLeft.setStep(0.1f);
		m_oPickerRight.setStep(0.1f);
		
		m_oPickerTop.UpdateValues();
		m_oPickerBottom.UpdateValues();
		m_oPickerLeft.UpdateValues();
		m_oPickerRight.UpdateValues();
		
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
			
			@Override
			public String format(float value) {
				// Float.toString renders 2.5 as "2.5"; the "cm" unit is added separately through
				// setUnit.
				return Float.toString(value);
			}
		};
		m_oPickerTop.setFormatter(oFormatter);
		m_oPickerBottom.setFormatter(oFormatter);
		m_oPickerLeft.setFormatter(oFormatter);
		m_oPickerRight.setFormatter(oFormatter);
		
		m_oPickerTop.setUnit("cm");
		m_oPickerBottom.setUnit("cm");
		m_oPickerLeft.setUnit("cm");
		m_oPickerRight.setUnit("cm");
		
		m_oPickerTop.setFocusable(true);
		m_oPickerBottom.setFocusable(true);
		m_oPickerLeft.setFocusable(true);
		m_oPickerRight.setFocusable(true);
		
		// Runs last, so the starting values are applied to pickers whose range, step and formatter
		// are already configured.
		init();
	}
	
	
	public void setListener(UiUnitView.OnCommandListener a_oListener){
		m_oListener = a_oListener;
	}
	
	/**
	 * Reads the four margins from the arguments; a missing key yields zero from getInt, and a
	 * fragment not built through newInstance has no bundle here. The pickers must already be
	 * found, so this depends on onActivityCreated.
	 */
	public void init(){
		isClickedToShow = true;
		
		Bundle bundle = getArguments(); 
		int nLeft = bundle.getInt("nLeft");
		int nRight = bundle.getInt("nRight");
		int nTop = bundle.getInt("nTop");
		int nBottom = bundle.getInt("nBottom");
		
		m_oPickerTop.setValue(nTop / 10.0f);
		m_oPickerBottom.setValue(nBottom/ 10.0f);
		m_oPickerLeft.setValue(nLeft / 10.0f);
		m_oPickerRight.setValue(nRight/ 10.0f);
		m_oPickerLeft.setTitleId(R.string.dialog_page_layout_margin_left);
		m_oPickerTop.setTitleId(R.string.dialog_page_layout_margin_top);
		m_oPickerRight.setTitleId(R.string.dialog_page_layout_margin_right);
		m_oPickerBottom.setTitleId(R.string.dialog_page_layout_margin_bottom);
		
		m_oPickerLeft.setUniversialButtonType(UniversialButtonType.Point)	;
		m_oPickerTop.setUniversialButtonType(UniversialButtonType.Point)	;
		m_oPickerRight.setUniversialButtonType(UniversialButtonType.Point)	;
		m_oPickerBottom.setUniversialButtonType(UniversialButtonType.Point)	;
    }
	 
	/**
	 * Repeats the button behaviour for dismiss commands from unit views: positive sends the scaled
	 * margins and negative sends the cancel command. Any other command is ignored.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,
			Object... a_aoArgs) {
		switch (a_eCommand) {
		case eUC_DialogPositiveDismiss:
			m_oListener.onCommand( null, EUnitCommand.eUC_Custom_Margin, (int)(m_oPickerLeft .getValue()*10), (int)(m_oPickerTop.getValue()*10), (int)(m_oPickerRight .getValue()*10), (int)(m_oPickerBottom.getValue()*10)  );
			break;
		case eUC_DialogNegativeDismiss:
			m_oListener.onCommand( null, EUnitCommand.eUC_Custom_Margin_Cancel );
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy(){
    	// Cleared before super.onDestroy, so isClickedToShow reports false once the fragment is
    	// destroyed.
    	isClickedToShow = false;
        super.onDestroy();
    }
	/**
	 * Shows the dialog directly, so onCreateDialog must have run first to build m_oDialog.
	 */
	public void show(){
		m_oDialog.show();
	}
	public boolean isClickedToShow() {
		return isClickedToShow;
	}
}
