/*
 * Shows a list of spreadsheet functions whose names start with the text being typed, and inserts
 * the chosen one into the formula editor. The constructor loads two string arrays, names and
 * formats, that are matched by index. createView inflates the popup, builds a ListView over
 * m_oItems and attaches it to the activity's holder layout; after that, updateListData refilters
 * the list and moves the popup. makeFileList refills m_oItems in place, and the adapter shares
 * that list, so getView redraws each row and calls caculateFunctionParams to bold the argument
 * under the cursor. onItemClick rewrites the formula text, either directly or through a delayed
 * handler message.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.sheet.FunctionUtil;
import com.privenex.office.sheet.UxSheetEditorActivity;

import java.util.ArrayList;

public class UiFunctionAutoCompleteList implements OnItemClickListener, OnKeyListener, OnItemSelectedListener
{	
	private UxSheetEditorActivity m_oActivity;
	private View m_oView;
	private FunctionListAdapter m_oAdapter;
	private ListView m_oListView;
	private ArrayList<FunctionListItem> m_oItems;
	/**
	 * Function names and their format strings, matched by index: m_arrFuncFormat[i] belongs to
	 * m_arrFuncName[i], so makeFileList needs the format array to be at least as long as the name
	 * array.
	 */
	private String[] m_arrFuncName;
	private String[] m_arrFuncFormat;
	/**
	 * The list row last reported by onItemSelected, or -1 when no row is selected; onKey acts on
	 * it for Enter, and for up-arrow on the first row.
	 */
	private int m_nFocusedPosition = -1;
	private String m_strLastFuncName = null;
	private String m_strLastFuncFormat = null;
	/**
	 * The activity layout that createView adds the popup view to.
	 */
	RelativeLayout m_oRelativeLayout;
			
	public UiFunctionAutoCompleteList(UxSheetEditorActivity a_oActivity)
	{
		m_oActivity = a_oActivity;
		Resources oResource = m_oActivity.getResources();
		m_arrFuncName = oResource.getStringArray(R.array.function_all);
		m_arrFuncFormat = oResource.getStringArray(R.array.function_all_format);
		// Created here so makeFileList works before createView; createView replaces it with a
		// fresh list before the adapter is built.
		m_oItems = new ArrayList<FunctionListItem>();
	}
	
	/**
	 * Builds the popup and attaches it to the holder layout, aligned to a_oRect.left. Returns true
	 * only when a_strPattern matched at least one function. updateListData and setFocus use
	 * m_oView and m_oListView, which are only assigned here, so this must run first.
	 */
	public boolean createView(Rect a_oRect, final String a_strPattern)
	{
		m_oRelativeLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);
		LayoutInflater inflater = (LayoutInflater)m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		m_oView = inflater.inflate(R.layout.popup_function_auto_complete, null);
		
		FrameLayout oHolder = (FrameLayout)m_oView.findViewById(R.id.holder_function_auto_list);
		m_oListView = new ListView(m_oActivity);
		m_oListView.setBackgroundColor(Color.TRANSPARENT);
		// The list is filled before the adapter exists, so makeFileList finds the new ListView
		// without an adapter and skips the notify; the adapter then starts with the matches.
		m_oItems = new ArrayList<FunctionListItem>();
		boolean bResult = makeFileList(a_strPattern);
		m_oAdapter = new FunctionListAdapter(m_oActivity,R.layout.sheet_auto_complete_func_listitem ,m_oItems);
		m_oListView.setAdapter(m_oAdapter);
		ColorDrawable oDrawable = new ColorDrawable(m_oActivity.getResources().getColor(R.color.common_listview_divider));
		m_oListView.setDivider(oDrawable);
		m_oListView.setDividerHeight(Utils.dipToPixel(m_oActivity, 1.0f));
		m_oListView.setOnItemClickListener(this);
		
		oHolder.addView(m_oListView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Only the left margin comes from a_oRect; the vertical position is left to the
		// RelativeLayout default.
		RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		oParams.leftMargin = a_oRect.left;
		m_oRelativeLayout.addView(m_oView, oParams);
		return bResult;
	}
	
	/**
	 * Refills m_oItems with every function whose name starts with the typed text, ignoring case,
	 * and asks the adapter to redraw. Everything from the first '(' on is dropped first, so
	 * "sum(A1" filters by "sum" and matches names that begin with SUM. An empty prefix, as from ""
	 * or "(", matches every name. Returns whether anything matched.
	 */
	public boolean makeFileList(final String a_strPattern)
	{
		if(m_oItems != null)
		{
			if(m_oItems != null)
			{
				// The list is cleared in place rather than replaced because the adapter built in
				// createView holds this same list.
				m_oItems.clear();
			}
			String strPattern = a_strPattern;
			if(a_strPattern.toLowerCase().toString().indexOf('(') >= 0)
			{
				strPattern = a_strPattern.substring(0, a_strPattern.toLowerCase().toString().indexOf('('));
			}
			for(int i = 0; i < m_arrFuncName.length; i++)
			{				
				if(m_arrFuncName[i].toLowerCase().indexOf(strPattern.toLowerCase()) == 0)
				{
					m_oItems.add(new FunctionListItem(m_arrFuncName[i], m_arrFuncFormat[i]));
				}
			}
			// Before createView there is no list view or adapter, so only the data is refreshed.
			if(m_oListView != null)
			{
				if(m_oListView.getAdapter() != null)
				{
					((BaseAdapter)m_oListView.getAdapter()).notifyDataSetChanged();
				}
			}	
			return m_oItems.size() > 0 ? true : false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Refilters the list. Only when something matched does it give the popup the fixed
	 * function-dialog width and move it to a_oRect.left; with no match the layout is left as it
	 * was. m_oView must already exist from createView.
	 */
	public boolean updateListData (Rect a_oRect, final String a_strPattern)
	{		
		boolean bResult = makeFileList (a_strPattern);
		if(bResult)
		{
			RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(
					(int) m_oActivity.getResources().getDimension(R.dimen.sheet_functions_dialog_width), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			oParams.leftMargin = a_oRect.left;
			m_oView.setLayoutParams(oParams);
		}
		
		return bResult;
	}
	
	/**
	 * Writes "=" plus the format into oFunction and bolds the format characters a_nStartPos to
	 * a_nEndPos inclusive. Both ends shift by one for the leading "=", and the span end is
	 * exclusive, hence the +1 and +2. For "SUM(number1,number2)" with 4 and 10, the span covers 5
	 * to 12, which is "number1". When the range is empty it returns false, with the text set but
	 * nothing bold.
	 */
	public boolean drawPopup(TextView oFunction, String a_strStringToDraw, int a_nStartPos, int a_nEndPos, int a_nMode)
	{
		oFunction.setText("=" + a_strStringToDraw, BufferType.EDITABLE);
		oFunction.setBackgroundResource(android.R.color.transparent);
		
		StyleSpan oStyle = new StyleSpan(Typeface.BOLD);
		if(a_nStartPos <= a_nEndPos)
		{
			oFunction.getEditableText().setSpan(oStyle, a_nStartPos + 1, a_nEndPos + 2,0);
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Finds which argument of a_strFunctionFormat the cursor is in and bolds that argument's name
	 * in oFunction through drawPopup. The cell text must contain '(' and start with '='; otherwise
	 * false is returned and the row shows the plain format. The argument index is the number of
	 * commas between the first '(' and the formula editor's cursor position.
	 */
	private boolean caculateFunctionParams(String a_strFunctionName, String a_strFunctionFormat, TextView oFunction)
	{		
		char cBeginChar;
		char cEndChar1;
		char cEndChar2;
		String strFinalFuncName;
		String strFinalFuncFormat;
		int nCountToCompare;
		int nLastCursorIndex;
		
		String strFuncName = m_oActivity.getCellInlineEditText().getText().toString();
		
		int nTotalLength = m_oActivity.getCellInlineEditText().getText().length();
		
		int nFunctionEndPos = strFuncName.indexOf('(');
		
		if(nFunctionEndPos < 0)
		{
			return false;
		}
		
		String strFunctionName = strFuncName.substring(0, nFunctionEndPos);
		
		if(strFunctionName == null || strFunctionName.length() == 0 || strFunctionName.charAt(0) != '=')
		{
			return false;
		}
		
		String strRealFunctionName = strFuncName.substring(1, nFunctionEndPos);
		
		strFinalFuncName = a_strFunctionName;
		strFinalFuncFormat = a_strFunctionFormat;
		
		int nNumberOfCursors = 0;
		String strSubString;
		// A cursor before the '(', or past the editor's length, yields an empty span, which counts
		// as the first argument.
		if(m_oActivity.getFormulaEditText().getCurrentInputPosition() < nFunctionEndPos)
		{
			strSubString = strFuncName.substring(nFunctionEndPos, nFunctionEndPos);
		}
		else if(m_oActivity.getFormulaEditText().getCurrentInputPosition() <= m_oActivity.getFormulaEditText().length())
		{
			strSubString = strFuncName.substring(nFunctionEndPos, m_oActivity.getFormulaEditText().getCurrentInputPosition());
		}
		else
		{
			strSubString = strFuncName.substring(nFunctionEndPos, nFunctionEndPos);
		}
		
		// Example: the text "=SUM(A1,B" with the cursor at the end gives the span "(A1,B", which
		// has one comma, so the second argument is wanted.
		for(int i = 0; i < strSubString.length(); i++)
		{
			if(strSubString.charAt(i) == ',')
			{
				nNumberOfCursors++;
			}
		}
		
		if(strFinalFuncName.equalsIgnoreCase(m_strLastFuncName)
			&& nNumberOfCursors == 0)
		{
			return false;
		}
		
		cEndChar1 = ',';
		cEndChar2 = ')';
		nLastCursorIndex = nNumberOfCursors - 1;
		
		// For the first argument the search looks for '(' and starts the count at -1, so the first
		// '(' brings it to 0 and matches; otherwise it looks for the n-th comma, counting from 0.
		if(nNumberOfCursors == 0)
		{
			cBeginChar = '(';
			nCountToCompare = -1;
		}
		else
		{
			cBeginChar = ',';
			nCountToCompare = 0;
		}
	
		int nBeginPos = 0;
		int nEndPos = 0;
		
		for (int i = 0; i < strFinalFuncFormat.length(); i++) 
		{
			if(strFinalFuncFormat.charAt(i) == cBeginChar)
			{
				nCountToCompare++;
				
				if ( nCountToCompare == nNumberOfCursors) 
				{
					// The argument text starts right after the matched delimiter.
					nBeginPos = i + 1;
					break;
				}
			}
		}
		
		// The format has fewer delimiters than the cursor has passed, for instance a third
		// argument typed into a two-argument format, so there is nothing to bold.
		if(nCountToCompare < nNumberOfCursors)
		{
			return false;
		}		
		else
		{
			// The argument ends just before the next ',' or ')'. For "SUM(number1,number2)" with
			// one comma, begin is 12 and the ')' at 19 gives end 18, which is "number2". If
			// neither character is found, end stays 0, begin exceeds it, and drawPopup returns
			// false.
			for ( int j = nBeginPos; j < strFinalFuncFormat.length(); j++)
			{
				char cCurChar = strFinalFuncFormat.charAt(j);
				
				if(cCurChar == cEndChar1 || cCurChar == cEndChar2)
				{
					nEndPos = j - 1;
					break;
				}
			}
			if(!drawPopup(oFunction, strFinalFuncFormat, nBeginPos, nEndPos, 0)) return false;
			
		}
		return true;
	}

	/**
	 * Replaces the editor text with the chosen function. With empty text the result is "=NAME(".
	 * Otherwise the last typed word is removed and the name appended, followed by "(" for every
	 * name except TRUE and FALSE.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		EditText oInlineEdit = m_oActivity.getFormulaEditText();
		String strFunction;
		if(oInlineEdit != null)
		{
			String currentText = oInlineEdit.getText().toString();
			if(currentText != null && currentText.length() > 0)
			{
				currentText = FunctionUtil.removeLastWord(currentText);
				
				if(IsBracket(position))
				{
					//=true 또는 =false의 경우 괄호열기를 따로 구성함.
					strFunction = currentText + m_oItems.get(position).getFunctionName();
				}
				else
				{
					// With a '(' typed the list matches the leading function, which the choice replaces.
					strFunction = (oInlineEdit.getText().toString().indexOf('(') < 0 ? currentText : "=") + m_oItems.get(position).getFunctionName() + "(";
				}
			}
			else
			{
				strFunction = "=" + m_oItems.get(position).getFunctionName() + "(";
			}
			
			// When the editor has focus, the text is set at once with the cursor at the end;
			// otherwise the activity's handler inserts it after 500 ms under the key "szName".
			if(oInlineEdit.isFocused())
			{
				oInlineEdit.setText(strFunction);
				oInlineEdit.setSelection(strFunction.length());
				oInlineEdit.requestFocus();
			}
			else
			{
				Utils.sendUserMessageDelayed(m_oActivity.m_oHandler, UDM.USER_DEFINE_MESSAGE.MSG_SHEET_INSERT_FUNCTION, "szName", strFunction, 500);
			}
		}
	}	
	
	/**
	 * True only for the exact upper-case names TRUE and FALSE, which are inserted without an
	 * opening bracket.
	 */
	private boolean IsBracket(int position)
	{
		String strFunctionName = m_oItems.get(position).getFunctionName();
		
		return (strFunctionName.equals("TRUE") || strFunctionName.equals("FALSE")) ? true : false;
	}
	
	public void show(boolean a_bShow)
	{
		if(m_oView != null)
		{
			// Uses INVISIBLE rather than GONE, so the hidden popup keeps its place in the layout.
			int nVisibility = a_bShow ? View.VISIBLE : View.INVISIBLE;
			m_oView.setVisibility(nVisibility);
		}
	}
	
	public boolean isVisible()
	{
		return m_oView != null && m_oView.getVisibility() == View.VISIBLE ? true : false;
	}

	public void setFocus()
	{
		m_oListView.requestFocus();		
	}

	/**
	 * Up-arrow on the first row hands focus back to the formula editor, and Enter or keypad Enter
	 * picks the row held in m_nFocusedPosition. Other keys and key-up events return false, so
	 * default handling continues.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP && m_nFocusedPosition == 0){
				m_oActivity.getFormulaEditText().requestFocus();
				return true;
			}
			
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
				onItemClick(m_oListView, v, m_nFocusedPosition, 0);
				return true;
			}
			
		}
		return false;
	}

	/**
	 * Keeps m_nFocusedPosition current for onKey.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		m_nFocusedPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		m_nFocusedPosition = -1;
	}
	
	/**
	 * One match: a function name and its format string, as read from the resource arrays.
	 */
	class FunctionListItem
	{
		private String m_strFunctionName;
		private String m_strFunctionFormat;
		
		public FunctionListItem(String a_strFunctionName, String a_strFunctionFormat)
		{
			m_strFunctionName = a_strFunctionName;
			m_strFunctionFormat = a_strFunctionFormat;
		}

		public String getFunctionName()
		{
			return m_strFunctionName;
		}
		
		public String getFunctionFormat()
		{
			return m_strFunctionFormat;
		}
	}
	
	/**
	 * Adapter over the shared item list; each row shows one function's format, with the current
	 * argument in bold when caculateFunctionParams can find it.
	 */
	class FunctionListAdapter extends BaseAdapter
	{
		Context m_oContext;
		ArrayList<FunctionListItem> m_arrItems;
		LayoutInflater inflater;
		int m_nItemLayoutId;
		TextView m_oFunction;
		
		public FunctionListAdapter(Context a_oContext,int a_nItemLayoutId, ArrayList<FunctionListItem> a_arrItems) 
		{
			super();
			this.m_oContext = a_oContext;
			this.m_arrItems = a_arrItems;
			inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.m_nItemLayoutId = a_nItemLayoutId;
		}

		@Override
		public int getCount() {
			return m_arrItems.size();
		}

		@Override
		public Object getItem(int position) {
			return m_arrItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled, so the background and the text are set on every bind to keep a
			// reused row from showing old content.
			if (convertView == null) {
				convertView = inflater.inflate(m_nItemLayoutId, parent, false);
			}
			
			convertView.setBackgroundResource(R.drawable.sheet_function_list_selector);
			FunctionListItem oItem = (FunctionListItem) getItem(position);
			m_oFunction = (TextView)convertView.findViewById(R.id.textview_function);
			boolean bResult = caculateFunctionParams(oItem.getFunctionName(), oItem.getFunctionFormat(), m_oFunction);
			// Without a highlight, the row shows "=" plus the format in plain text.
			if(!bResult)
			{
				m_oFunction.setText("=" + oItem.getFunctionFormat());
			}
			return convertView;
		}		
		
	}
}
