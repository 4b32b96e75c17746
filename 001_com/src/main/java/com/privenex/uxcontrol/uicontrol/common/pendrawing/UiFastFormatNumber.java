/*
 * Offers four cell formats, general, currency, percentage and cipher (which maps to
 * CELL_FORMAT_NUMBER), and shows which one the applier's FormatData holds. Tapping currency,
 * percentage or cipher opens a dialog seeded from the stored settings. Its confirm callback sends
 * the result to the applier and re-marks the buttons, and onDismiss re-marks them from the data as
 * it stands. Tapping general calls dataClear and re-marks. Two marks are kept: onResume checks a
 * radio in the group, while setChecked sets the selected state and marks general whenever
 * mCellFormat is none of the three.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

public class UiFastFormatNumber extends UiFastFormatPage
	implements UiFastFormatCipherDialogFragment.OnConfirmCipherDataListener, UiFastFormatPercentageDialogFragment.OnConfirmPercentageDataListener,
	UiFastFormatCurrencyDialogFragment.OnConfirmCurrencyDataListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnKeyListener
{

	UserClasses.CellFormatNumberInfo mCipherInfo;
	TextView mGeneral;
	UiCenteredRadioButton mCurrencyBtn;		// 자주 사용하는 형식 ( 통화, 백분율, 숫자 )
	UiCenteredRadioButton mPercentageBtn;
	UiCenteredRadioButton mCipherBtn;
	RadioGroup  mCellformatGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View oView = inflater.inflate( R.layout.sheet_fastformat_number, container, false );

		mCellformatGroup = (RadioGroup)oView.findViewById(R.id.cell_format);
		mCurrencyBtn = (UiCenteredRadioButton)oView.findViewById(R.id.currency);
		mPercentageBtn = (UiCenteredRadioButton)oView.findViewById(R.id.percentage);
		mCipherBtn = (UiCenteredRadioButton)oView.findViewById(R.id.cipher);
		mGeneral = (TextView)oView.findViewById( R.id.general );

		// setChecked reads getApplier().getData(), so the applier must already be available when
		// the view is created.
		setChecked();

		return oView;
	}

	@Override
	public void onResume() {
		super.onResume();
		FormatData data = getApplier().getData();

		// For any other format viewId stays 0, which matches none of the three buttons.
		int viewId = 0;
		switch(data.mCellFormat) {
		case CELL_FORMAT_NUMBER:
			viewId = R.id.cipher;
			break;
		case CELL_FORMAT_CURRENCY:
			viewId = R.id.currency;
			break;
		case CELL_FORMAT_PERCENTAGE:
			viewId = R.id.percentage;
			break;
		default:
			break;
		}
		mCellformatGroup.check(viewId);

		mCurrencyBtn.setOnClickListener(this);
		mPercentageBtn.setOnClickListener(this);
		mCipherBtn.setOnClickListener(this);
		mGeneral.setOnClickListener(this);
		// Every child of the group is cast to RadioButton, so the layout must hold nothing else
		// inside cell_format.
		for(int i =0;i<mCellformatGroup.getChildCount();i++){
			RadioButton b = (RadioButton)mCellformatGroup.getChildAt(i);
			b.setOnKeyListener(this);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		mCurrencyBtn.setOnClickListener(null);
		mPercentageBtn.setOnClickListener(null);
		mCipherBtn.setOnClickListener(null);
		mGeneral.setOnClickListener(null);
		for(int i =0;i<mCellformatGroup.getChildCount();i++){
			RadioButton b = (RadioButton)mCellformatGroup.getChildAt(i);
			b.setOnKeyListener(null);
		}
		
	}

	@Override
	public void OnConfirmCipherData(UserClasses.CellFormatNumberInfo cipherInfo) {
		// Each confirm callback stores its result through the applier and then redraws the marks
		// from the updated data.
		getApplier().setNumberFormat(cipherInfo);
		setChecked();
	}

	@Override
	public void OnConfirmPercentageData(int percentageInfo) {
		getApplier().setFormatPercentInfo(percentageInfo);
		setChecked();
	}

	@Override
	public void OnConfirmCurrencyData(UserClasses.CellFormatCurrencyInfo currencyInfo) {
		getApplier().setCurruncyInfo(currencyInfo);
		setChecked();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		setChecked();
	}

	/**
	 * Clears both the selected and the checked state of the radio buttons; general is a TextView
	 * and has only a selected state.
	 */
	private void clearButtonSelection() {
		mGeneral.setSelected(false);
		mCurrencyBtn.setSelected(false);
		mPercentageBtn.setSelected(false);
		mCipherBtn.setSelected(false);
		mCurrencyBtn.setChecked(false);
		mPercentageBtn.setChecked(false);
		mCipherBtn.setChecked(false);
	}

	private void setChecked() {
		FormatData data = getApplier().getData();

		clearButtonSelection();

		switch(data.mCellFormat) {
			case CELL_FORMAT_NUMBER:
				mCipherBtn.setSelected(true);
				break;
			case CELL_FORMAT_CURRENCY:
				mCurrencyBtn.setSelected(true);
				break;
			case CELL_FORMAT_PERCENTAGE:
				mPercentageBtn.setSelected(true);
				break;
			default:
				mGeneral.setSelected(true);
				break;
		}
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		FormatData data = getApplier().getData();

		// Marks are cleared first; each of the four branches then either shows a dialog whose
		// confirm callback calls setChecked or calls setChecked directly.
		clearButtonSelection();
		if(viewId == R.id.currency) {
			UserClasses.CellFormatCurrencyInfo currencyInfo = data.mCurrencyInfo;
			// The dialog is seeded with the currency info currently stored in FormatData.
			UiFastFormatCurrencyDialogFragment fragment = new UiFastFormatCurrencyDialogFragment( currencyInfo );
			fragment.setOnConfirmCurrencyDataListener(this);
			fragment.setOnOkListener(this);
			fragment.show(getActivity().getFragmentManager(), null);
		}

		else if(viewId == R.id.percentage) {
			int percentageLength = data.mPercentageInfo;
			// The dialog is seeded with the stored percentage value as a plain int.
			UiFastFormatPercentageDialogFragment fragment = new UiFastFormatPercentageDialogFragment( percentageLength );
			fragment.setOnConfirmPercentageDataListener(this);
			fragment.setOnOkListener(this);
			fragment.show(getActivity().getFragmentManager(), null);
		}

		else if(viewId == R.id.cipher) {
			UserClasses.CellFormatNumberInfo numberInfo = data.mNumberinfo;
			UiFastFormatCipherDialogFragment fragment = new UiFastFormatCipherDialogFragment( numberInfo );
			fragment.setOnConfirmCipherDataListener(this);
			fragment.setOnOkListener(this);
			fragment.show(getActivity().getFragmentManager(), null);
		}
		else if(viewId == R.id.general) {
			// Clears only when getData returns an object; setChecked then falls to the default
			// branch if mCellFormat no longer names one of the three formats.
			if(getApplier().getData() != null) {
				getApplier().dataClear();
			}
			setChecked();
		}

	}


	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {

	    if( keyevent.getAction() == KeyEvent.ACTION_DOWN )
	    {
	        switch(keycode)
	        {
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	// LEFT on the group's first child and RIGHT on its last are consumed, and UP and
	        	// DOWN follow the inherited mbFirstView and mbLastView flags.
	        	if( view == mCellformatGroup.getChildAt(0) )
	        	    return true;
	        	break;

	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	if( view == mCellformatGroup.getChildAt(mCellformatGroup.getChildCount()-1) )
	        	    return true;
	        	break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	if( mbFirstView == true ){
	        	    return true;
	        	}
	        	break;
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	if( mbLastView == true ){
	        	    return true;
	        	}
	        	break;
	        }
	    }

	    return false;
	}

}
