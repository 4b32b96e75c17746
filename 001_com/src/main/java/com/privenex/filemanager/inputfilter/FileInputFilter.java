/*
 * Builds two InputFilters for file and folder name fields and returns them as one array from
 * getFilters. When Android applies them in order, the first removes reserved path characters, cuts
 * the text at the room left under m_nMaxLength, and stops at a line break. The second truncates to
 * the room left and shows a remaining-count warning when long input comes close to the limit. The
 * limit is read on every call, so setMaxLength changes take effect immediately. Both filters show
 * their warnings through one shared, reused Toast.
 */
package com.privenex.filemanager.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.uiframeworks.R;

public class FileInputFilter
{
	private InputFilter[] filters = new InputFilter[2];
	
	private Context context;
	private Toast m_ToastMsg = null;
	
	private int m_nMaxLength = 60;
	
	public FileInputFilter(Context context) 
	{
		this.context = context;
		
		filters[0] = new InputFilter() 
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) 
			{
				// Room left after removing the replaced span: with a limit of 60, a 55-character
				// name and a 3-character selection, nRest is 60 - (55 - 3) = 8. A negative value
				// passes the input unchanged.
				int nRest = m_nMaxLength - (dest.length() - (dend - dstart));
				if( nRest < 0 )
					return null;
				
				int nIdx = 0;
				String strToastMsg = null;
				String checked = new String();
				
				if ((end - start > 0)) 
				{
					// Scans end - start characters of source from index 0 and keeps the allowed
					// ones. Once nRest characters are kept, it warns and returns that prefix.
					for ( nIdx = 0; nIdx < (end - start); nIdx++) 
					{
						if (isValidChar(source.charAt(nIdx)) && !isCarriageReturn(source.charAt(nIdx))) 
						{
							if (checked.length() >= nRest) 
							{
								// The limit message is chosen by the exact limit: 60 uses the
								// file-name text and 65 uses the folder-name text.
								if( m_nMaxLength == 60 )
								{
									strToastMsg = (String)context.getText(R.string.filemanager_filename_limit_msg);
								}
								else if( m_nMaxLength == 65 )
								{
									strToastMsg = (String)context.getText(R.string.filemanager_foldername_limit_msg);
								}
								
								onToastMessage(strToastMsg);
								return checked;
							}
							checked += source.charAt(nIdx);
						}
						
						// A line break ends the scan, so it and all following characters are
						// discarded.
						if (isCarriageReturn(source.charAt(nIdx)))
							return checked;
					}
					
					// If any character was removed, checked differs from source and is returned
					// with a warning. A null return keeps the input unchanged.
					if(checked.equals(source.toString()) == false)
					{
						strToastMsg = (String)context.getText(R.string.filemanager_file_fine_name_error);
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
					
					// Input longer than the room left is cut to nRest characters, using the same
					// per-limit message as the first filter.
					if( source.length() > nRest )
					{
						if( m_nMaxLength == 60 )
						{
							strToastMsg = (String)context.getText(R.string.filemanager_filename_limit_msg);
						}
						else if( m_nMaxLength == 65 )
						{
							strToastMsg = (String)context.getText(R.string.filemanager_foldername_limit_msg);
						}
						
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
	 * Creates the Toast once and afterwards only swaps its text, so repeated warnings replace each
	 * other.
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
		// Same reserved set as the email filter, but spaces are allowed.
		return ( ch != '\\' && ch != '/' && ch != ':' && ch != '*' && ch != '?' && ch != '<' && ch != '>' && ch != '|' && ch != '"');
	}
	
	private boolean isCarriageReturn(char ch) 
	{
		return (ch == '\n' || ch == '\r');
	}
}
