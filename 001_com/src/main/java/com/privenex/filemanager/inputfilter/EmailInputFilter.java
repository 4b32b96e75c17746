/*
 * Builds two InputFilters for an email field and hands them out as one array through getFilters.
 * When Android runs them in order, the first drops reserved characters and spaces, cuts the text
 * at the room left, and stops at a line break. The second truncates to the room left and warns
 * when long input nears the limit. Both read m_nMaxLength on every call, so setMaxLength takes
 * effect at once, and they share one reused Toast for their warnings.
 */
package com.privenex.filemanager.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.uiframeworks.R;

public class EmailInputFilter
{
	private InputFilter[] filters = new InputFilter[2];
	
	private Context context;
	private Toast m_ToastMsg = null;
	
	private int m_nMaxLength = 128;
	
	public EmailInputFilter(Context context) 
	{
		this.context = context;
		
		filters[0] = new InputFilter() 
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) 
			{
				// Room left once the replaced span is removed: with a limit of 128, a
				// 120-character field and nothing selected, nRest is 128 - (120 - 0) = 8. A
				// negative value lets the input through unchanged.
				int nRest = m_nMaxLength - (dest.length() - (dend - dstart));
				if( nRest < 0 )
					return null;
				
				int nIdx = 0;
				String strToastMsg = null;
				String checked = new String();
				
				if ((end - start > 0)) 
				{
					// Reads source from index 0 for end - start characters and copies allowed ones
					// into checked. When nRest characters are already copied, it warns and returns
					// only what fits.
					for ( nIdx = 0; nIdx < (end - start); nIdx++) 
					{
						if (isValidChar(source.charAt(nIdx)) && !isCarriageReturn(source.charAt(nIdx))) 
						{
							if (checked.length() >= nRest)
							{
								strToastMsg = (String)context.getText(R.string.string_err_regist_email_over);
								onToastMessage(strToastMsg);
								return checked;
							}
							checked += source.charAt(nIdx);
						}

						// A newline or carriage return ends the scan, so it and everything after
						// it are dropped.
						if (isCarriageReturn(source.charAt(nIdx)))
							return checked;
					}
					
					// A dropped character makes checked differ from source, so the cleaned text
					// replaces the input with a warning. Returning null keeps the input as typed.
					if(checked.equals(source.toString()) == false)
					{
						strToastMsg = (String)context.getText(R.string.string_err_regist_email_value);
						onToastMessage(strToastMsg);
						return checked;
					}
				}
				
				return null;
			}
		};
		
		filters[1] = new InputFilter() 
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, 
					Spanned dest, int dstart, int dend) 
			{
				int nRest = m_nMaxLength - (dest.length() - (dend - dstart));
				
				if( nRest >= 0 )
				{
					String strToastMsg = null;
					
					// Cuts input that is longer than the room left: 12 characters into 8 free
					// places keeps the first 8.
					if( source.length() > nRest )
					{
						strToastMsg = (String)context.getText(R.string.string_err_regist_email_over);
						onToastMessage(strToastMsg);
						
						return source.subSequence(0, nRest);
					}
					else if( source.length() >= m_nMaxLength-10 &&
							 source.length() < m_nMaxLength )
					{
						strToastMsg = String.format( context.getText( R.string.filemanager_filename_alert_msg ).toString(), Integer.toString( m_nMaxLength - source.length() ) );
						onToastMessage(strToastMsg);
					}
				}
				
				return null;
			}
		};
	}	
	
	public InputFilter[] getFilters() 
	{
		return filters;
	}	
	
	public void setMaxLength( int length )
	{
		m_nMaxLength = length;
	}
	
	/**
	 * One Toast is made on first use and then given new text, so quick successive warnings replace
	 * each other rather than queueing.
	 */
	private void onToastMessage( String szMessage )
	{
		if( m_ToastMsg == null )
		{
			m_ToastMsg = Toast.makeText( context, szMessage, Toast.LENGTH_SHORT );
		}
		else
		{
			m_ToastMsg.setText( szMessage );
		}
		
		m_ToastMsg.show();
	}
	
	private boolean isValidChar(char ch) 
	{
		// Rejects the reserved file-name characters and, unlike FileInputFilter, also the space.
		return ( ch != '\\' && ch != '/' && ch != ':' && ch != '*' && ch != '?' && ch != '<' && ch != '>' && ch != '|' && ch != '"' && ch!= ' ');
	}
	
	private boolean isCarriageReturn(char ch) 
	{
		return (ch == '\n' || ch == '\r');
	}
}
