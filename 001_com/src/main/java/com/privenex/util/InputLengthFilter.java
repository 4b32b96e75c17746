/*
 * Builds one InputFilter that caps an editable field's text at a fixed maximum length. Inserted
 * text that would overflow is cut short, and each time that happens a toast shows the limit.
 * Callers install the filter through getFilters.
 */
package com.privenex.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.uiframeworks.R;

public class InputLengthFilter
{
	private InputFilter[] filters = new InputFilter[1];
	private Toast	m_ToastMsg = null;
	private int		m_nMaxLength = 0;
	private Context m_Context;
	public InputLengthFilter(Context context, int nMaxLangth)
	{
		m_Context = context;
		m_nMaxLength = nMaxLangth;
		filters[0] = new InputFilter() 
		{ 
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{ 
				// Counts the room left once the replaced range is removed. With max 10, 8 chars in
				// the field and nothing selected, typing 5 chars gives nRest 2, so only the first
				// 2 are kept.
				int nRest = m_nMaxLength - (dest.length() - (dend - dstart)); 
				CharSequence buf = null;
				if (nRest >= 0 && source.length() > nRest)
				{					
					onToastMessage();
					buf = source.subSequence(0, nRest);				
				}				
				// Returning null tells the framework to accept the insertion unchanged. This also
				// happens when the field is already over the limit, because nRest is then
				// negative.
				return buf; 
			} 
		}; 
	}
	public InputFilter[] getFilters()
	{
		return filters;
	}
	
	private void onToastMessage()
	{
		String strText = String.format(m_Context.getString(R.string.string_slidenote_max_length), m_nMaxLength );
		// One Toast is kept and given new text, so repeated overflows replace the message instead
		// of queueing new toasts.
		if(m_ToastMsg == null)
		{    	
			m_ToastMsg = Toast.makeText(m_Context.getApplicationContext(), strText, Toast.LENGTH_SHORT);
		}else{
			m_ToastMsg.setText(strText);
		}
		m_ToastMsg.show();
	}
}
