/*
 * Lets the user pick a percentage decimal-place count in a reused number-picker dialog and hands
 * the picked value to a listener when the dialog is confirmed. The starting count comes from the
 * constructor and is saved and restored across recreation; onShow then puts it into the picker,
 * and apply reads it back.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.uxcontrol.uicontrol.UiNumberPropertyPercentageDialogFragment;

public final class UiFastFormatPercentageDialogFragment extends UiNumberPropertyPercentageDialogFragment {
	
	public interface OnConfirmPercentageDataListener
	{
		public void OnConfirmPercentageData(int percentage);
	}
	
	OnConfirmPercentageDataListener mListener;
	int percentageLength = 0;
	public UiFastFormatPercentageDialogFragment() {super();}
	public UiFastFormatPercentageDialogFragment(int percentageLen) {super(); percentageLength = percentageLen;}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key read in onActivityCreated, so a fragment rebuilt through the
		// no-argument constructor still starts from the earlier count.
		outState.putInt("percentageLength", percentageLength);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			percentageLength = savedInstanceState.getInt("percentageLength", percentageLength);
		}
		// Clears the picker's change listener, so moving the picker has no effect until apply
		// reads its value.
		mDecimalPlacesNumberPicker.setOnValueChangedListener(null);
	}
	
	public void setOnConfirmPercentageDataListener(OnConfirmPercentageDataListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public void apply() {
		if(mListener != null)
		{	
			int value = (int) mDecimalPlacesNumberPicker.getValue();
			mListener.OnConfirmPercentageData(value);
		}
	}
	@Override
	public void onShow(DialogInterface dialog) {
		mDecimalPlacesNumberPicker.setValue(percentageLength);
	}

}
