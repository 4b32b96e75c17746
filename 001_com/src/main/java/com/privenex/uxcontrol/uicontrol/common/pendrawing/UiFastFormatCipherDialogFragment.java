/*
 * Number-format dialog for fast format built around a CellFormatNumberInfo. The info passed to the
 * constructor, or one rebuilt from saved state, fills the decimal places, separator and
 * negative-number controls when the dialog is shown. apply builds a fresh info from those controls
 * and hands it to the confirm listener. Saved state keeps the negative type as its index among the
 * map's values, not the value itself.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyNumberDialogFragment;

public final class UiFastFormatCipherDialogFragment extends UiNumberPropertyNumberDialogFragment
{
	private static final String KEY_DELIMITER = "fast_format_delimiter";
	private static final String KEY_POINTER_INDEX = "fast_format_pointer_index";
	private static final String KEY_NEGATIVE_INDEX = "fast_format_negative_index";

	OnConfirmCipherDataListener mListener = null;
    UserClasses.CellFormatNumberInfo mNumberInfo = null;
    
	public UiFastFormatCipherDialogFragment() {
		super();
	}

	public UiFastFormatCipherDialogFragment( UserClasses.CellFormatNumberInfo info ) {
		super();
		mNumberInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores only when no info was passed and the pointer-index key exists; the no-argument
		// constructor leaves mNumberInfo null after recreation.
		if( savedInstanceState != null && mNumberInfo == null && savedInstanceState.containsKey( KEY_POINTER_INDEX ) )
		{
			mNumberInfo = new UserClasses.CellFormatNumberInfo();
			mNumberInfo.m_bDelimiter = savedInstanceState.getBoolean( KEY_DELIMITER );
			mNumberInfo.m_nPointerIndex = savedInstanceState.getInt( KEY_POINTER_INDEX );
			// A saved index of -1, meaning the type was not found in the map, or a missing key
			// leaves m_eNegativeType at its default.
			int negativeIndex = savedInstanceState.getInt( KEY_NEGATIVE_INDEX, -1 );
			if( negativeIndex >= 0 )
				mNumberInfo.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.valueAt( negativeIndex );
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if( mNumberInfo != null )
		{
			outState.putBoolean( KEY_DELIMITER, mNumberInfo.m_bDelimiter );
			outState.putInt( KEY_POINTER_INDEX, mNumberInfo.m_nPointerIndex );
			outState.putInt( KEY_NEGATIVE_INDEX, NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( mNumberInfo.m_eNegativeType ) );
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Any listeners the parent set on these controls are cleared, so their values take effect
		// only when apply reads them.
		mDecimalPlacesNumberPicker.setOnValueChangedListener( null );			
		mUseCommaSeparatorCheckOnOff.setOnCheckedChangeListener( null );
		mNegativeNumbersRadioGroup.setOnCheckedChangeListener( null );
	}
	
	public void setOnConfirmCipherDataListener(OnConfirmCipherDataListener listener)
	{
		mListener = listener;
	}

	@Override
	public void apply() {
		if( mListener != null )
		{
			UserClasses.CellFormatNumberInfo info = new UserClasses.CellFormatNumberInfo();
			info.m_bDelimiter = mUseCommaSeparatorCheckOnOff.isChecked();
			info.m_nPointerIndex = (int)mDecimalPlacesNumberPicker.getValue();
			// The checked radio button id is the map key, and get returns the negative type mapped
			// to it.
			info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get(mNegativeNumbersRadioGroup.getCheckedRadioButtonId());
			mListener.OnConfirmCipherData(info);
		}
	}


	public interface OnConfirmCipherDataListener
	{
		public void OnConfirmCipherData(UserClasses.CellFormatNumberInfo data);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		
		// The controls are filled from the passed or restored info each time the dialog is
		// shown.
		mDecimalPlacesNumberPicker.setValue( mNumberInfo.m_nPointerIndex );
		mUseCommaSeparatorCheckOnOff.setChecked( mNumberInfo.m_bDelimiter );
		int negativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( mNumberInfo.m_eNegativeType );
		// keyAt turns the value's index back into the radio button id to check.
		mNegativeNumbersRadioGroup.check( NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt(negativeType) );
	}
}
