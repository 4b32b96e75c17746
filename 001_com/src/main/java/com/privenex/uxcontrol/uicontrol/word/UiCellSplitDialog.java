/*
 * Asks for a column count and a row count, then has the core engine split the current table cell
 * into them. createView must run before show or onCommand, because it builds m_oDialog and both
 * edit fields. On the positive button the two texts are parsed and passed to separateCell. Either
 * button hides the dialog and then forwards the same command to the listener set through
 * registerCommandListener. Each edit field has its own InputValidator, which rewrites its text as
 * the user types.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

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

public class UiCellSplitDialog implements OnCommandListener
{
	private UiUnit_Dialog		m_oDialog = null;
	private	UiUnit_Edit			m_oEditColumns, m_oEditRows;
	
	private UxDocViewerBase				m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;
	
	public UiCellSplitDialog( UxDocViewerBase a_oActivity )
	{
		m_oActivity = a_oActivity;
		// The core interface is fetched once here and reused for every confirm.
		m_oCoreInterface = m_oActivity.getCoreInterface();
	}
	
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder( m_oActivity );
		m_oDialog = oBuilder.createDialog( EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_word_cellsplit );
		
		m_oDialog.setTitle( R.string.string_word_cellsplit );
		m_oDialog.registerCommandListener( this );
		
		m_oEditColumns = new UiUnit_Edit( m_oActivity, 0 );
		m_oEditColumns.getNativeView().setInputType(InputType.TYPE_CLASS_NUMBER);
		m_oEditColumns.getNativeView().addTextChangedListener( new InputValidator(m_oEditColumns) );
		m_oEditColumns.setMaxEditSize(7);
		m_oEditColumns.setHint( R.string.string_word_cellsplit_columns );
		m_oEditColumns.setSelectionAtEnd();
		m_oDialog.addComponent( R.id.holder_edit_word_cellsplit_columns, m_oEditColumns );
		
		
		m_oEditRows = new UiUnit_Edit( m_oActivity, 0 );
		m_oEditRows.getNativeView().setInputType(InputType.TYPE_CLASS_NUMBER);
		m_oEditRows.getNativeView().addTextChangedListener( new InputValidator(m_oEditRows) );
		m_oEditRows.setMaxEditSize(7);
		m_oEditRows.setHint( R.string.string_word_cellsplit_rows );
		m_oEditRows.setSelectionAtEnd();
		m_oDialog.addComponent( R.id.holder_edit_word_cellsplit_rows, m_oEditRows );
		
		
	}

	public void show( boolean a_bShow )
	{
		m_oDialog.setPositionForSamsungUI();
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside( true );
		m_oDialog.show( a_bShow );
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		
		switch( a_eCommand )
		{
			case eUC_DialogPositiveDismiss:
			{
				int nRow = 0;
				int nColumn = 0;
				// An empty field leaves its count at 0, so parseInt is only called on non-empty
				// text.
				if( m_oEditRows.getNativeView().getText().length() != 0 ){
					nRow = Integer.parseInt( m_oEditRows.getNativeView().getText().toString() );
				}
				if( m_oEditColumns.getNativeView().getText().length() != 0){
					nColumn = Integer.parseInt( m_oEditColumns.getNativeView().getText().toString() );
				}
				// Rows go first and columns second, the reverse of the order in which the fields
				// are built.
				m_oCoreInterface.separateCell(nRow, nColumn);

				m_oDialog.show(false);
				// The outer listener is told only after the dialog is hidden, and only if one was
				// registered.
				if (m_oCommandListener != null){
					m_oCommandListener.onCommand(null, EUnitCommand.eUC_DialogPositiveDismiss);
				}
			}
			break;
				
			case eUC_DialogNegativeDismiss:
				m_oDialog.show( false );
				if (m_oCommandListener != null){
					m_oCommandListener.onCommand(null, EUnitCommand.eUC_DialogNegativeDismiss);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Holds a single listener, so a later registration replaces the earlier one.
	 */
	private OnCommandListener m_oCommandListener;
	public void registerCommandListener( OnCommandListener a_oOnCommandListener )
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
	// Keeps the entered count within 1..7
	private class InputValidator implements TextWatcher 
	{
		/**
		 * Keeps the native view so the selection can be set after the text is rewritten.
		 */
		private EditText m_oEditText;	
		
		public InputValidator(UiUnit_Edit a_oEditText)
		{
			m_oEditText = a_oEditText.getNativeView();
		}

		/**
		 * Each replace or delete on s fires this callback again, so every rewrite below is checked
		 * once more against the same rules.
		 */
		public void afterTextChanged(Editable s)
		{ 	
			if(s != null)
			{
				if( s.length() == 0 )
				{
					// Cleared text becomes "1" and is selected, so the next digit typed replaces
					// it.
					s.replace(0, s.length(), Integer.toString(1) );
					m_oEditText.setSelection( 0, 1 );
				}
				else
				{
					
					int nLength = s.length();
					// More than two characters, such as "123", is capped at once to "7" with the
					// whole field selected.
					if(nLength > 2)
					{
						s.replace(0, s.length(), Integer.toString(7) );
						m_oEditText.selectAll();
						Utils.popupInputLimitationToast( m_oActivity, 1, 7);
						return;
					}
					
					// A leading zero is dropped, so "05" becomes "5", and the length is read again
					// afterwards.
					if( s.charAt(0) == '0' && nLength > 1 ) {
						s.delete( 0, 1 );
					}
					
					nLength = s.length();
					int nValue = Integer.parseInt(s.toString());
					// Text of "0" becomes "1". nValue stays 0 here, so the upper-bound check below
					// is skipped.
					if( nValue == 0)
					{
						s.replace(0, s.length(), Integer.toString(1) );
						m_oEditText.setSelection( 0, 1 );
						Utils.popupInputLimitationToast( m_oActivity, 1, 7);
						
					}						
					// A two-digit value such as "12" is replaced by "7" and selected.
					if( nValue > 7 )
					{
						s.replace(0, nLength, Integer.toString(7));
						m_oEditText.setSelection( 0, 1 );
						Utils.popupInputLimitationToast( m_oActivity, 1, 7);
					}						
										
				}
				
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
}
