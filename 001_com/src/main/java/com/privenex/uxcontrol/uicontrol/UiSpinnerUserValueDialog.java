/*
 * Shows a two-button dialog holding one edit field, checks each edit against a minimum and
 * maximum, and hands the confirmed text to a registered listener. The constructor builds the
 * dialog and the edit unit and schedules the soft keyboard. Callers then set the input type,
 * limits, default text and listener before showing the dialog. A text watcher reads m_nMin and
 * m_nMax on every change, so limits set later apply to the next edit. Confirming reaches
 * onCommand, which forwards the text as eUC_UserValueInput and hides the dialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.Utils;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

import java.util.Timer;
import java.util.TimerTask;

public class UiSpinnerUserValueDialog implements OnCommandListener
{
	// variables for unit
	private UiUnit_Dialog		m_oDialog;			

	// variables for system
	private Activity			m_oActivity;

	private UiUnit_Edit			m_oEditUserValue;
	private OnCommandListener 	m_oCommandListener;
	/**
	 * For numeric input these are the inclusive value bounds; for text input m_nMax is the
	 * character limit. m_nMax starts at 0, so text input loses every character until setMax is
	 * called.
	 */
	private int m_nMin			= 0;
	private int m_nMax;


	public UiSpinnerUserValueDialog( Activity a_oActivity )
	{
		// set system information
		m_oActivity = a_oActivity;

		// create dialog view
		createView();
	}

	private void createView()
	{
		UiUnitBuilder	oBuilder = new UiUnitBuilder( m_oActivity );

		// create dialog view
		m_oDialog = oBuilder.createDialog( EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_simpleedit );
		// register the command listener for dialog view
		m_oDialog.registerCommandListener( this );

		// create unit
		m_oEditUserValue = new UiUnit_Edit( m_oActivity , 0);
		m_oEditUserValue.getNativeView().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s != null)
				{
					// numeric input is clamped to [min, max], text input is cut to max characters
					if( (m_oEditUserValue.getNativeView().getInputType() & InputType.TYPE_CLASS_NUMBER) > 0 )
					{
							if(s != null && s.length() != 0)
							{
								int inputLength = s.length();
								int inputNumber;
								try
								{
									// parseInt accepts a leading sign, so "-5" parses and is then
									// checked against m_nMin.
									inputNumber = Integer.parseInt(s.toString());
								}
								catch(NumberFormatException e)
								{
									// Text that is not a whole int (a lone sign, a decimal point, or too many digits) cannot be confirmed.
									m_oDialog.setButtonEnabled( DialogInterface.BUTTON_POSITIVE, false );
									return;
								}
								
								// Values under the minimum are left as typed so more digits can
								// follow. With min 10, typing "1" disables confirming until "12"
								// is reached.
								if(inputNumber < m_nMin)
								{
									m_oDialog.setButtonEnabled( DialogInterface.BUTTON_POSITIVE, false );
									Utils.popupInputLimitationToast(m_oActivity, m_nMin, m_nMax);
								}
								else
								{
									m_oDialog.setButtonEnabled( DialogInterface.BUTTON_POSITIVE, true );
									if(inputNumber > m_nMax)
									{
										// Values over the maximum are rewritten to it. With max
										// 100, typing "250" becomes "100" and confirming stays
										// enabled.
										s.replace(0, inputLength, String.valueOf(m_nMax));
				        				Utils.popupInputLimitationToast(m_oActivity, m_nMin, m_nMax);
									}else{
										Utils.hideInputLimitationToast();
									}
								}
							}else{
								m_oDialog.setButtonEnabled( DialogInterface.BUTTON_POSITIVE, false );
							}							
					}
					else if( (m_oEditUserValue.getNativeView().getInputType() & InputType.TYPE_CLASS_TEXT) > 0 )
					{
							if(s.length() > m_nMax)
							{
								// Text past the limit is dropped from the end. With m_nMax 5,
								// "abcdefg" keeps "abcde".
								s.delete(m_nMax, s.length());
							}
					}					
				}
			}
		});

		// These take m_nMin and m_nMax as they are during construction, 0 and 0, because setMin
		// and setMax can only run afterwards.
		m_oEditUserValue.setMinEditSize(m_nMin);
		m_oEditUserValue.setMaxEditSize(m_nMax);

		m_oDialog.addComponent( R.id.holder_edit_common_simpleedit_edit,	m_oEditUserValue );
				
		Timer timer = new Timer();
		// The task field is initialized before the constructor body runs, so it already exists
		// here. It fires once, about 100 ms later, on the Timer's own thread.
		timer.schedule(oVKShowTask, 100);
	}
	
	public int getInputType(){
		
		return m_oEditUserValue.getNativeView().getInputType();
	}
	
	public void setInputType( int a_nInputType)
	{
		m_oEditUserValue.getNativeView().setInputType(a_nInputType);
	}
	
	public void setHint(String a_strHint) {
		m_oEditUserValue.setHint(a_strHint);
	}

	public void setTitle( CharSequence a_strTitle ) {
		m_oDialog.setTitle( a_strTitle );
	}

	public void setTitle( int a_nStringId ) {
		m_oDialog.setTitle( a_nStringId );
	}

	public void setMessage( CharSequence a_strMessage ) {
	}

	public void setMessage( int a_nStringId ) {
	}
	
	public void setDefault( CharSequence a_strValue)
	{		
		m_oEditUserValue.setText(a_strValue);
		// The cursor goes after the default text, so typing appends to it.
		m_oEditUserValue.setSelectionAtEnd();
	}
	
	public void show( boolean a_bShow )
	{
		m_oDialog.show( a_bShow );
				
		if( a_bShow == false )
		{
			// Hiding clears the field, so the next show starts empty unless setDefault is called
			// again.
			m_oEditUserValue.getNativeView().setText(null);
		}
	}
		
	@Override
	public void onCommand(UiUnitView view, EUnitCommand command,
			Object... params) {

		switch( command )
		{		
			case eUC_DialogPositiveDismiss:
				
				// The text is passed unparsed. Numeric bounds are enforced only by the watcher and
				// by the enabled state of the positive button.
				if( m_oCommandListener != null )
				{
					// send command to owner UI view.
					m_oCommandListener.onCommand(view, EUnitCommand.eUC_UserValueInput, m_oEditUserValue.getNativeView().getText().toString());
				}
				// The dialog is hidden directly rather than through show(false), so the text is
				// not cleared here.
				m_oDialog.show( false );
				
				break;
		}
		
	}
	
	public void registerCommandListener( OnCommandListener a_oOnCommandListener )
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
	public void setMax( int a_nMax )
	{
		m_nMax = a_nMax;
	}
	
	public void setMin( int a_nMin) {
		m_nMin = a_nMin;
	}
	TimerTask oVKShowTask = new TimerTask(){
		@Override
		public void run()
		{
			// Requests the keyboard for the edit view. The request is skipped if the edit unit or
			// its view is missing.
			InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(m_oEditUserValue != null && m_oEditUserValue.getNativeView() != null)
				Imm.showSoftInput(m_oEditUserValue.getNativeView(), 0);
		}
	};

}
