/*
 * Edits the number format of chart labels. A checkbox chooses the initial format, stored as
 * bEnableNumFmt 0, or a custom one, stored as 1. The custom format is set with a decimal-places
 * picker (0 to 30) and a negative-number style (bracket is 1, sign is 2). Every user edit reads
 * the common chart property, overwrites its format fields from the current widgets, and passes the
 * whole object to setChartNumberFormat. onCreate detaches the listeners while it sets initial
 * values, and updateUI raises bUpdateUI instead, so neither echoes those values back.
 * bInitialValueOnOff, set only by setAllEnabled, decides which bEnableNumFmt value the picker and
 * radio handlers write.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartFormatNumbersPropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener, RadioGroup.OnCheckedChangeListener, View.OnKeyListener {
	
	private UiHorizontalNumberPicker mDecimalPlacesNumberPicker;
	private LinearLayout mInitialValueHolder;
	private CheckBox mInitialValueCheckOnOff;
	private LinearLayout mNumberHolder;
	private RadioGroup mNegativeNumbersRadioGroup;
	private UiCenteredRadioButton mNegativeNumbersBracket;
	private UiCenteredRadioButton mNegativeNumbersSign;

	/**
	 * True means the custom controls are disabled, so the picker and radio handlers write
	 * bEnableNumFmt 0.
	 */
	private boolean bInitialValueOnOff = true;
	private boolean bUpdateUI = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_chart_numbers);

		mInitialValueHolder			= (LinearLayout) oView.findViewById(R.id.initial_value_holder);
		mInitialValueCheckOnOff		= (CheckBox) oView.findViewById(R.id.initial_value_onoff_check);
		mNumberHolder 				= (LinearLayout) oView.findViewById(R.id.number_holder);
		mDecimalPlacesNumberPicker 	= (UiHorizontalNumberPicker) oView.findViewById(R.id.decimal_places_numberpicker);
		mNegativeNumbersRadioGroup 	= (RadioGroup) oView.findViewById(R.id.negative_numbers_radiogroup);
		mNegativeNumbersBracket 	= (UiCenteredRadioButton) oView.findViewById(R.id.bracket);
		mNegativeNumbersSign		= (UiCenteredRadioButton) oView.findViewById(R.id.sign);
		
		return oView;
	}


	@Override
	public void onCreate() {

		// The listeners are cleared so that the setValue, check and setChecked calls below do not
		// reach the engine. They are reattached at the end of onCreate.
		mInitialValueCheckOnOff.setOnCheckedChangeListener(null);
		mInitialValueCheckOnOff.setOnKeyListener(this);

		mDecimalPlacesNumberPicker.setOnValueChangedListener(null);
		mNegativeNumbersRadioGroup.setOnCheckedChangeListener(null);

		mDecimalPlacesNumberPicker.setUnit("decimal places");
		mDecimalPlacesNumberPicker.setMinValue(0.f);
		mDecimalPlacesNumberPicker.setMaxValue(30.f);
		mDecimalPlacesNumberPicker.setStep(1.f);
		mDecimalPlacesNumberPicker.UpdateValues();
		mDecimalPlacesNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter() {

			@Override
			public String format(float value) {
				// Shows the float as a whole number; for example, 2.0 is shown as "2".
				return Integer.toString((int)value);
			}
		});
		mDecimalPlacesNumberPicker.setTitleId(R.string.string_sheet_decimalpoint);
		mDecimalPlacesNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);

		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();
		
		mDecimalPlacesNumberPicker.setValue(oCommonChartProperty.nDecPlaces);
		
		if (oCommonChartProperty.bEnableNumFmt == 0) {
			mInitialValueCheckOnOff.setChecked(true);
			mDecimalPlacesNumberPicker.setValue(0.f);
			mNegativeNumbersRadioGroup.check(R.id.bracket);
		} else {
			mInitialValueCheckOnOff.setChecked(false);
		}

		mInitialValueCheckOnOff.setOnCheckedChangeListener(new OnOffCheckedChangeListener());

		mDecimalPlacesNumberPicker.setOnValueChangedListener(this);
		mNegativeNumbersRadioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public void onRefresh() {
		updateUI();
	}

	private void updateUI() {
		bUpdateUI = true;

		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();

		// None
		if (oCommonChartProperty.nLabelPos == 0) {
			// With no labels, the whole page is dimmed and disabled, including the checkbox
			// itself.
			mInitialValueHolder.setAlpha(0.3f);
			mInitialValueCheckOnOff.setEnabled(false);
			mInitialValueCheckOnOff.setFocusable(false);

			setAllEnabled(false);
		} else {
			mInitialValueHolder.setAlpha(1.0f);
			mInitialValueCheckOnOff.setEnabled(true);
			mInitialValueCheckOnOff.setFocusable(true);

			// A bEnableNumFmt value other than 0 or 1 leaves the checkbox and the custom controls
			// as they were.
			if (oCommonChartProperty.bEnableNumFmt == 0) {
				mInitialValueCheckOnOff.setChecked(true);
				setAllEnabled(false);
			} else if(oCommonChartProperty.bEnableNumFmt == 1) {
				mInitialValueCheckOnOff.setChecked(false);
				mDecimalPlacesNumberPicker.setValue(oCommonChartProperty.nDecPlaces);
				
				// Any other nNegativeType leaves the radio selection unchanged.
				if (oCommonChartProperty.nNegativeType == 1) {
					mNegativeNumbersRadioGroup.check(R.id.bracket);
				} else if (oCommonChartProperty.nNegativeType == 2) {
					mNegativeNumbersRadioGroup.check(R.id.sign);
				}
				setAllEnabled(true);
			}
		}

		bUpdateUI = false;
	}

	private void setAllEnabled(boolean bEnable) {
		
		// Enabling the custom controls makes later picker and radio edits send bEnableNumFmt 1.
		bInitialValueOnOff = !bEnable;

		if(bEnable) {
			mNumberHolder.setAlpha(1.0f);
		} else {
			mNumberHolder.setAlpha(0.3f);
		}
		mDecimalPlacesNumberPicker.setEnabled(bEnable);
		mDecimalPlacesNumberPicker.setFocusable(bEnable);
		mNegativeNumbersBracket.setEnabled(bEnable);
		mNegativeNumbersBracket.setFocusable(bEnable);
		mNegativeNumbersSign.setEnabled(bEnable);
		mNegativeNumbersSign.setFocusable(bEnable);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(bUpdateUI) return;

		CoCoreChartProperty.CommonChartProperty oChartProperty = getCoreInterface().getCommonChartProperty();

		if (!bInitialValueOnOff) {
			oChartProperty.bEnableNumFmt = 1;
		} else {
			oChartProperty.bEnableNumFmt = 0;
		}
		// The float from the picker is truncated to an int, so 3.0 becomes 3.
		oChartProperty.nDecPlaces = (int)mDecimalPlacesNumberPicker.getValue();

		// An unknown id leaves nNegativeType as the engine reported it.
		if(checkedId == R.id.bracket){
			oChartProperty.nNegativeType = 1;
		}
		else if(checkedId == R.id.sign){
			oChartProperty.nNegativeType = 2;
		}
		// The other fields of the object go back as getCommonChartProperty returned them.
		getCoreInterface().setChartNumberFormat(oChartProperty);
	}


	@Override
	public void onValueChange(View picker, float oldVal, float newVal) {
		if(bUpdateUI) return;

		CoCoreChartProperty.CommonChartProperty oChartProperty = getCoreInterface().getCommonChartProperty();

		if (!bInitialValueOnOff) {
			oChartProperty.bEnableNumFmt = 1;
		} else {
			oChartProperty.bEnableNumFmt = 0;
		}
		oChartProperty.nDecPlaces = (int)newVal;
		
		getCoreInterface().setChartNumberFormat(oChartProperty);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bResult = false;

		if( event.getAction() == KeyEvent.ACTION_DOWN) {
			if( v instanceof CheckBox) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SPACE:
					boolean bChecked = ((CheckBox) v).isChecked();
					((CheckBox)v).setChecked(!bChecked);
					bResult = true;
					break;
				}
			}
		}
		return bResult;
	}

	
	/**
	 * Unchecking switches to the custom format and enables its controls; checking does the
	 * reverse. The picker's current value is sent as nDecPlaces either way.
	 */
	private final class OnOffCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Skips the setChecked calls made inside updateUI.
			if(bUpdateUI) return;
			
			CoCoreChartProperty.CommonChartProperty oChartProperty = getCoreInterface().getCommonChartProperty();
			if (!isChecked) {
				oChartProperty.bEnableNumFmt = 1;
				setAllEnabled(true);
			} else {
				oChartProperty.bEnableNumFmt = 0;
				setAllEnabled(false);
			}
			oChartProperty.nDecPlaces = (int)mDecimalPlacesNumberPicker.getValue();
			getCoreInterface().setChartNumberFormat(oChartProperty);
		}
		
	};
	
}
