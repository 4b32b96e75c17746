package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyNumberDialogFragment;

final class UiFastFormatCipherDialogFragment extends UiNumberPropertyNumberDialogFragment
{
	OnConfirmCipherDataListener mListener = null;
    UserClasses.CellFormatNumberInfo mNumberInfo = null;
    
	public UiFastFormatCipherDialogFragment( UserClasses.CellFormatNumberInfo info ) {
		super();
		mNumberInfo = info;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Listeners from the parent are removed so values change only when apply runs, not on each
		// edit.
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
			// A checked id missing from the map gives null.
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
		
		// The controls are filled from the info passed to the constructor each time the dialog is
		// shown.
		mDecimalPlacesNumberPicker.setValue( mNumberInfo.m_nPointerIndex );
		mUseCommaSeparatorCheckOnOff.setChecked( mNumberInfo.m_bDelimiter );
		// If the negative type is not in the map, indexOfValue returns a negative index and keyAt
		// fails.
		int negativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( mNumberInfo.m_eNegativeType );
		mNegativeNumbersRadioGroup.check( NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt(negativeType) );
	}
}
