/*
 * Shows a dialog for editing the current sheet row height and applies the entered value through
 * the core interface. createView must run before show, because it builds the dialog, reads the
 * current height, fills a number-only edit field and attaches the validator. The validator enables
 * the positive button only for a non-empty value within a limit read from resources; longer or
 * larger entries are replaced by that limit and a toast is shown. On positive dismiss, onCommand
 * parses the field and passes the value to setRowHeight.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

public class UiRowHeightDialog implements OnCommandListener
{
	private UxDocViewerBase m_oActivity;
	private UiUnit_Dialog	m_oDialog;
	private UiUnit_Edit		m_oHeightEdit;

	private CoCoreFunctionInterface m_oCoreInterface;
	
	/**
	 * Height read from the core when the view is built; used as the fallback when the field is
	 * empty at confirmation.
	 */
	private int 			m_nRowHeight;
	/**
	 * Zero until the validator first sees non-empty text and loads the limit from resources.
	 */
	private int				m_nMaxEditTextLength = 0;
	
	public UiRowHeightDialog(UxDocViewerBase oActivity)
	{
		m_oActivity 	 = oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();		
	}
	
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_simpleedit);		
		m_oDialog.setTitle(R.string.string_sheet_rowheight);
		m_oDialog.registerCommandListener(this);
	
		m_nRowHeight  = m_oCoreInterface.getSheetRowHeight();
		
		// Edit field.
		m_oHeightEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oHeightEdit.getNativeView().setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// A negative height from the core is shown as an empty field, with the positive button
		// disabled until valid text is typed.
		if ( m_nRowHeight < 0 )
		{
			m_oHeightEdit.setText("");
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
		}
		else
			m_oHeightEdit.setText(Integer.toString(m_nRowHeight));

		m_oHeightEdit.setSelectionAtEnd();
		
		m_oHeightEdit.setMaxEditSize(m_nMaxEditTextLength);
		m_oHeightEdit.getNativeView().addTextChangedListener(new InputValidator());
		m_oDialog.addComponent(R.id.holder_edit_common_simpleedit_edit, m_oHeightEdit);
	}
	
	
	
	public void show(boolean bShow)
	{
		m_oDialog.show(bShow);
	}

	@Override
	public void onCommand(UiUnitView oView, EUnitCommand eCmd, Object... inputParam) 
	{
		switch (eCmd)
		{
			case eUC_DialogPositiveDismiss:
			{
				m_oDialog.show(false);
				int nHeight;
				
				// Empty text keeps the height read in createView, so confirming sends that height
				// back unchanged.
				if ( m_oHeightEdit.getNativeView().getText().length() == 0)
					nHeight = m_nRowHeight;
				else
					nHeight = Integer.parseInt(m_oHeightEdit.getNativeView().getText().toString());
				
				m_oCoreInterface.setRowHeight(nHeight, false);
			}
			break;
		}
	}	
	
	
	/**
	 * Runs after each edit and sets the positive button's state from the current text.
	 */
	private class InputValidator implements TextWatcher
	{


		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			if ( s == null || s.length() == 0)
			{
				m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
				
			}
			else
			{
				if( m_nMaxEditTextLength == 0 )
				{
					m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_row_height);
				}
				
				// More than four digits, for example 12345, is replaced by the limit, so parseInt
				// below never sees a long string.
				if ( s.length() > 4 )
				{
					// Replacing the text triggers afterTextChanged again, and that pass checks the
					// limit value itself and enables the button.
					s.replace(0, s.length(), Integer.toString(m_nMaxEditTextLength));
					Utils.popupInputLimitationToast(m_oActivity, Integer.valueOf(0), Integer.valueOf(m_nMaxEditTextLength) );
				}
				else
				{
					int nValue = Integer.parseInt(s.toString());

					if ( nValue < 0 )
					{
						m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
						Utils.popupInputLimitationToast(m_oActivity, Integer.valueOf(0), Integer.valueOf(m_nMaxEditTextLength) );
					}
					else if( nValue > m_nMaxEditTextLength )
					{
						s.replace(0, s.length(), String.valueOf(m_nMaxEditTextLength));
						Utils.popupInputLimitationToast(m_oActivity, Integer.valueOf(0), Integer.valueOf(m_nMaxEditTextLength) );
					}
					else
					{
						m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
					}
					
				}
			}
		}
		
	}

}
