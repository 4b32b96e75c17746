/*
 * Shows a cell-split dialog where the user enters a column count and a row count through an
 * on-screen keypad, then passes them to the core's separateCell on OK. Both fields use the same
 * text watcher type. It clamps each entry against a limit that updateMaxData recomputes, then
 * refreshes whether OK is enabled. m_oCurrentEdit tracks the field last touched, clicked or
 * focused, and changeCurrentEdit keeps the keypad pointed at it. The limit and the OK check both
 * depend on the cell count read from the core when the dialog is built.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiSplitDialog extends StyleableDialog implements
		View.OnClickListener, DialogInterface.OnClickListener
		,View.OnFocusChangeListener
{

	UxDocViewerBase m_oActivity;
	private EditText m_oEditColumn;
	private EditText m_oEditRow;
	private CoCoreFunctionInterface m_oCoreInterface;	
	/**
	 * Read from a resource on the first text change; 0 means it has not been read yet.
	 */
	private int m_nMaxEditTextLength = 0;
	/**
	 * Lowest accepted count. It is also the value substituted for zero entries and for the case
	 * where more cells are selected than the cap allows.
	 */
	private int m_nMinEditTextLength = 1;

	private EditText			m_oCurrentEdit;
	UiKeyPadView 				m_oKeyPad;
	RelativeLayout				m_oKeyPadHolder;
	/**
	 * Number of cells the split applies to, read once in the constructor; every limit in
	 * updateMaxData is divided by it, so it must be non-zero when text changes.
	 */
	private int m_nselectCell = 0;
	/**
	 * Cap on the total after splitting, counted as selected cells times rows times columns.
	 */
	private final int SPLIT_MAX_CELL = 50;
	/**
	 * Limit for the field being edited; starts at the cap and is rewritten by updateMaxData before
	 * each check.
	 */
	public int n_MaxData = SPLIT_MAX_CELL;

	public UiSplitDialog(UxDocViewerBase activity)
	{
		super(activity,R.style.Polaris_Panel);

		m_oActivity = activity;
		m_oCoreInterface = m_oActivity.getCoreInterface();

		// Read here, not in onCreate, so the value stays fixed for the dialog's lifetime.
		m_nselectCell = m_oCoreInterface.GetApplyCellCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setView(R.layout.dialog_split);
		setTitle(R.string.string_word_cellsplit);
		
		setButton(Dialog.BUTTON_POSITIVE, R.string.string_common_button_ok, this, null);
		setButton(Dialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel, this, null);
		
		// The 295 dp width matches the rectangle passed to the position helper in
		// onCalculatePosition.
		getWindow().setLayout(Utils.dipToPixel(m_oActivity, 295), WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		super.onCreate(savedInstanceState);
		// Hides the soft keyboard; digits are entered through the UiKeyPadView bound to the
		// current field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		m_oEditColumn = (EditText)findViewById(R.id.edittext_column);
		m_oEditColumn.addTextChangedListener(new SplitTextWatcher());
		m_oEditColumn.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View a_view, MotionEvent a_event) {
				// On finger-up the field becomes current and its input type is set to TYPE_NULL,
				// so the tap does not bring up the soft keyboard; the click handler restores
				// numeric input on a later message.
				if( a_event.getAction() == MotionEvent.ACTION_UP)
				{
					changeCurrentEdit(m_oEditColumn);
					m_oEditColumn.setInputType(InputType.TYPE_NULL);
					return m_oEditColumn.onTouchEvent(a_event);	// 현 지정 외의 element 들은 선택된 상태이기 때문에 ACTION_DOWN 이 아니였다.  onfocus change 이후엔 일반 onTouch 처럼 처리 한다.
				}else
					return m_oEditColumn.onTouchEvent(a_event);
			}
		});
		m_oEditColumn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeCurrentEdit(m_oEditColumn);
				// Posted so the numeric input type, the fallback "0" and the select-all run after
				// the current touch handling finishes; with all text selected, the next keypad
				// digit replaces it.
				m_oEditColumn.post(new Runnable() {
					
					@Override
					public void run() {
						m_oEditColumn.setInputType(InputType.TYPE_CLASS_NUMBER);
						if(m_oEditColumn.getText() == null || m_oEditColumn.getText().length() == 0)
							m_oEditColumn.append("0");
						m_oEditColumn.selectAll();	// 0선택.
					}
				});
			}
		});
		// Does the same as a click but immediately, and returns true so the long press counts as
		// handled.
		m_oEditColumn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				changeCurrentEdit(m_oEditColumn);
				if(m_oEditColumn.getText() == null || m_oEditColumn.getText().length() == 0)
					m_oEditColumn.append("0");
				m_oEditColumn.selectAll();	// 0선택.
				return true;
			}
		});
		// Starts with the column text selected so the first digit replaces it.
		m_oEditColumn.setSelection(0, m_oEditColumn.getText().length());

		m_oCurrentEdit = m_oEditColumn;	// current를 null이 아니게 하기 위해서 일단 넣어놓는다.
		m_oEditRow = (EditText)findViewById(R.id.edittext_row);
		
		m_oEditRow.addTextChangedListener(new SplitTextWatcher());
		// The row field gets the same touch, click and long-click handling as the column field.
		m_oEditRow.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View a_view, MotionEvent a_event) {
				if( a_event.getAction() == MotionEvent.ACTION_UP)
				{
					changeCurrentEdit(m_oEditRow);
					m_oEditRow.setInputType(InputType.TYPE_NULL);
					return m_oEditRow.onTouchEvent(a_event);	// 현 지정 외의 element 들은 선택된 상태이기 때문에 ACTION_DOWN 이 아니였다.  onfocus change 이후엔 일반 onTouch 처럼 처리 한다.
				}else
					return m_oEditRow.onTouchEvent(a_event);
			}
		});
		m_oEditRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeCurrentEdit(m_oEditRow);
				m_oEditRow.post(new Runnable() {
					
					@Override
					public void run() {
						m_oEditRow.setInputType(InputType.TYPE_CLASS_NUMBER);
						if(m_oEditRow.getText() == null || m_oEditRow.getText().length() == 0)
							m_oEditRow.append("0");
						m_oEditRow.selectAll();	// 0선택.						
					}
				});
			}
		});
		m_oEditRow.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				changeCurrentEdit(m_oEditRow);
				if(m_oEditRow.getText() == null || m_oEditRow.getText().length() == 0)
					m_oEditRow.append("0");
				m_oEditRow.selectAll();	// 0선택.	
				return true;
			}
		});
		
		m_oKeyPad = (UiKeyPadView)findViewById(R.id.ui_keypad_view);
		// The keypad first targets the column field, matching the initial m_oCurrentEdit.
		m_oKeyPad.setEditText(m_oEditColumn);
		
		// Universal Button 을 숨기기 위해~!!!
		m_oKeyPad.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_oKeyPadHolder = (RelativeLayout)findViewById(R.id.ui_keypad_view_holder);
		
		// Focus changes also retarget the keypad through changeCurrentEdit.
		m_oEditColumn.setOnFocusChangeListener(this);
		m_oEditRow.setOnFocusChangeListener(this);

		// Runs last because it measures the inflated dialog panel.
		onCalculatePosition();
	}
	
	/**
	 * Reapplies the title so it follows a changed locale.
	 */
	public void onLocale()
	{
		setTitle(R.string.string_word_cellsplit);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Replaces the whole text with nEditLength whatever the parsed value was. The replace
	 * re-enters the text watcher with the new value. The text is reselected on a later message so
	 * the next digit overwrites it.
	 */
	private void editTextUpdate(Editable s, int nEditLength){
		int nSplitCell = Integer.parseInt(s.toString());
		
		if(nSplitCell == 0){
			s.replace(0,s.length(), Integer.toString(nEditLength));
		}else{
			s.replace(0, s.length(), Integer.toString(nEditLength));
		}
		
		m_oCurrentEdit.post(new Runnable() {			
			@Override
			public void run() {
				m_oCurrentEdit.selectAll();
			}
		});
	}
			
	/**
	 * Clamps each edit to the range m_nMinEditTextLength..n_MaxData and keeps the OK button in
	 * step. Example: 2 selected cells, row 3, typing 9 in the column field gives a limit of 25 /
	 * (3*9/9) = 8, so the limit toast shows and the text becomes 8.
	 */
	class SplitTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			
			if(s != null && s.length() != 0){
				if (m_nMaxEditTextLength == 0)
				{
					m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_split_object_size);
				}
				
				String szStr = s.toString();
				try
				{
					int nSplitCell = Integer.parseInt(szStr);
					// The limit depends on both fields, so it is recomputed before each
					// comparison.
					updateMaxData();
					// max값.
					if (nSplitCell > n_MaxData)
					{
						Utils.popupInputLimitationToast(m_oActivity, m_nMinEditTextLength, n_MaxData);
						editTextUpdate(s,n_MaxData);
					}
					
					// min값.
					if (nSplitCell < m_nMinEditTextLength || s.toString().charAt(0) == '0')
					{
						editTextUpdate(s,m_nMinEditTextLength);
						Utils.popupInputLimitationToast(m_oActivity, m_nMinEditTextLength, n_MaxData);						
					}			
				}
				catch(NumberFormatException e)
				{
					s.clear();
					s.append("0");
					m_oCurrentEdit.post(new Runnable() {			
						@Override
						public void run() {
							m_oCurrentEdit.selectAll();
						}
					});
				}
				updatePositiveButton();
			}else{			
				updatePositiveButton();
				updateMaxData();
			}			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (m_nMaxEditTextLength == 0)
			{
				m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_split_object_size);
			}
			if (m_oCurrentEdit.getText().toString() != null && m_oCurrentEdit.getText().toString().length() == 0)						
			{					
			}
		}
	}

	/**
	 * Sets n_MaxData to the cap divided by the selected cell count and by the other field's value.
	 * The limit for the edited field thus keeps the product within 50. With 2 selected cells the
	 * base is 25, and it stays 25 when both fields are empty.
	 */
	private void updateMaxData() {
		n_MaxData = SPLIT_MAX_CELL / m_nselectCell;
		// More selected cells than the cap makes the quotient 0, so the limit falls back to the
		// minimum.
		if(m_nselectCell > SPLIT_MAX_CELL){
			n_MaxData = m_nMinEditTextLength;
		}else if(m_oEditColumn.getText().toString().equals("") && m_oEditRow.getText().toString().equals("")){
		}else if(m_oEditColumn.getText().toString().equals("") || m_oEditRow.getText().toString().equals("")){
			// Exactly one field is empty. When the current field is the empty one, the base is
			// divided by the other field, for example 25 / column 5 = 5 for the row.
			if(!m_oEditColumn.getText().toString().equals("") && m_oCurrentEdit.getText().toString().equals(""))
				n_MaxData = n_MaxData / (Integer.parseInt(m_oEditColumn.getText().toString()));
			else if(!m_oEditRow.getText().toString().equals("") && m_oCurrentEdit.getText().toString().equals(""))
				n_MaxData = n_MaxData / (Integer.parseInt(m_oEditRow.getText().toString()));
		}else{
			// Both fields filled: (row * column) / current leaves the other field's value. With
			// row 3, column 9 and the column field current, the limit is 25 / 3 = 8.
			int nRowData = Integer.parseInt(m_oEditRow.getText().toString());
			int nColumnData = Integer.parseInt(m_oEditColumn.getText().toString());
			int nCurrentData = Integer.parseInt(m_oCurrentEdit.getText().toString());
			// Zero values are raised to the minimum before dividing; when either field is 0, the
			// column is set to the minimum as well.
			if(nRowData * nColumnData == 0){
				if(nRowData == 0){
					nRowData = m_nMinEditTextLength;
				}
				nColumnData = m_nMinEditTextLength;
			}
			if(nCurrentData == 0){
				nCurrentData = m_nMinEditTextLength;
			}
			n_MaxData /= (nRowData * nColumnData)/nCurrentData;
		}
	}
			
	/**
	 * Enables OK only when selected cells times rows times columns is between 1 and 50, with an
	 * empty field counted as 0. With 2 selected cells, 3 rows and 4 columns the product is 24, so
	 * OK is enabled; 5 rows and 6 columns give 60 and disable it.
	 */
	private void updatePositiveButton()
	{
		int nRow = 0;
		int nColumn = 0;
		
		if(m_oEditRow.getText().length() != 0){
			nRow = Integer.parseInt(m_oEditRow.getText().toString());
		}
		if(m_oEditColumn.getText().length() != 0){
			nColumn = Integer.parseInt(m_oEditColumn.getText().toString());
		}
		int nApplyCell = m_nselectCell * nRow * nColumn;
		
		if (nApplyCell > SPLIT_MAX_CELL || nApplyCell == 0 )
		{
			setButtonEnable(Dialog.BUTTON_POSITIVE, false);
		}
		else
		{
			setButtonEnable(Dialog.BUTTON_POSITIVE, true);
		}
	}
	
	/**
	 * Measures the panel with no constraints to get its height and pairs it with the fixed 295 dp
	 * width. UxPopupPositionHelper picks a point from that size, and the window is anchored
	 * top-left at it. A null point leaves the default window placement.
	 */
	private void onCalculatePosition() 
	{
		LinearLayout oDialogLayout = (LinearLayout)findViewById(R.id.parentPanel);
		oDialogLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Rect oDialogRect = new Rect(0,0, Utils.dipToPixel(m_oActivity, 295), oDialogLayout.getMeasuredHeight());
		
		Point oPopupPoint = UxPopupPositionHelper.getInstance().getPosition(m_oActivity, oDialogRect);
		
		if(oPopupPoint != null)
		{	
			getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
			WindowManager.LayoutParams oParam = getWindow().getAttributes();
			oParam.x = oPopupPoint.x;
			oParam.y = oPopupPoint.y;
		}
	}
	
	/**
	 * Selects all text only when switching to a different field, so repeated events on the same
	 * field keep the user's selection; the keypad is rebound every time.
	 */
	private void changeCurrentEdit(EditText a_oEdit)
	{
		if(m_oCurrentEdit != a_oEdit)
		{
			a_oEdit.selectAll();
		}
		m_oCurrentEdit = a_oEdit;
		m_oKeyPad.setEditText(a_oEdit);
	}

	/**
	 * An empty field is sent to separateCell as 0.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			int nRow = 0;
			int nColumn = 0;
			if(m_oEditRow.getText().length() != 0){
				nRow = Integer.parseInt(m_oEditRow.getText().toString());
			}
			if(m_oEditColumn.getText().length() != 0){
				nColumn = Integer.parseInt(m_oEditColumn.getText().toString());
			}
			m_oCoreInterface.separateCell(nRow, nColumn);
			dismiss();
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
			dismiss();
		}
	}

	/**
	 * Casts without a check; this listener is registered only on the two EditText fields.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		changeCurrentEdit((EditText)v);
	}
}
