/*
 * Currency-format dialog for fast format built around a CellFormatCurrencyInfo. The constructor's
 * info, or one rebuilt from saved state, sets the decimal places, symbol and negative-number
 * controls when shown. apply reads those controls into a new info for the confirm listener.
 * Currency and negative type are saved as indexes into their maps' values and restored with
 * valueAt.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyCurrencyDialogFragment;

public final class UiFastFormatCurrencyDialogFragment extends UiNumberPropertyCurrencyDialogFragment
{
	private static final String KEY_POINTER_INDEX = "currency_pointer_index";
	private static final String KEY_CURRENCY_INDEX = "currency_symbol_index";
	private static final String KEY_NEGATIVE_INDEX = "currency_negative_index";

	OnConfirmCurrencyDataListener mListener;
    UserClasses.CellFormatCurrencyInfo mCurrencyInfo;
    
	public UiFastFormatCurrencyDialogFragment()
	{
	}

	public UiFastFormatCurrencyDialogFragment( UserClasses.CellFormatCurrencyInfo info )
	{
		mCurrencyInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs whenever no info was passed and saved state exists. An absent key reads as 0
		// through getInt, which selects the first entry of each map.
		if( mCurrencyInfo == null && savedInstanceState != null )
		{
			mCurrencyInfo = new UserClasses.CellFormatCurrencyInfo();
			mCurrencyInfo.m_nPointerIndex = savedInstanceState.getInt( KEY_POINTER_INDEX );
			mCurrencyInfo.m_eCurrency = CURRENCY_MAP.valueAt( savedInstanceState.getInt( KEY_CURRENCY_INDEX ) );
			mCurrencyInfo.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.valueAt( savedInstanceState.getInt( KEY_NEGATIVE_INDEX ) );
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if( mCurrencyInfo != null )
		{
			outState.putInt( KEY_POINTER_INDEX, mCurrencyInfo.m_nPointerIndex );
			outState.putInt( KEY_CURRENCY_INDEX, CURRENCY_MAP.indexOfValue( mCurrencyInfo.m_eCurrency ) );
			outState.putInt( KEY_NEGATIVE_INDEX, NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( mCurrencyInfo.m_eNegativeType ) );
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Listeners the parent set on these three controls are cleared, so the chosen values
		// matter only when apply reads them.
		mDecimalPlacesNumberPicker.setOnValueChangedListener( null );
		mSymbolRadioGroup.setOnCheckedChangeListener( null );
		mNegativeNumbersRadioGroup.setOnCheckedChangeListener( null );
	}
	
	public void setOnConfirmCurrencyDataListener(OnConfirmCurrencyDataListener listener)
	{
		mListener = listener;
	}

	@Override
	public void apply()
	{
		if( mListener != null )
		{
			UserClasses.CellFormatCurrencyInfo info = new UserClasses.CellFormatCurrencyInfo();
			info.m_nPointerIndex = (int)mDecimalPlacesNumberPicker.getValue();
			// The checked symbol button's id is the CURRENCY_MAP key for the chosen currency.
			info.m_eCurrency = CURRENCY_MAP.get(mSymbolRadioGroup.getCheckedRadioButtonId());
			info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get(mNegativeNumbersRadioGroup.getCheckedRadioButtonId());
			mListener.OnConfirmCurrencyData(info);
		}
	}

	public interface OnConfirmCurrencyDataListener
	{
		public void OnConfirmCurrencyData(UserClasses.CellFormatCurrencyInfo data);
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		mDecimalPlacesNumberPicker.setValue( mCurrencyInfo.m_nPointerIndex );
		
		// indexOfValue finds the currency's position and keyAt turns it back into the radio button
		// id to check. The negative type below follows the same path.
		int symbolIndex = CURRENCY_MAP.indexOfValue( mCurrencyInfo.m_eCurrency );
		
		mSymbolRadioGroup.check( CURRENCY_MAP.keyAt(symbolIndex) );
	
		int NegativeNumberIndex = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( mCurrencyInfo.m_eNegativeType );
		mNegativeNumbersRadioGroup.check( NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt(NegativeNumberIndex) );
	}
}
