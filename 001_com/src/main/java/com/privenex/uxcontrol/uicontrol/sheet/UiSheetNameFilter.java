/*
 * Supplies two input filters for sheet-name fields: one drops characters not allowed in a sheet
 * name and stops at a line break, and the other caps the length at MAX_SHEET_NAME_LENGTH.
 * getFilters returns both as an array for an EditText. Dropping a character shows a centred toast.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.office.R;

public class UiSheetNameFilter 
{
	private final static int ERROR_INVALID_CHAR	= 0;
	private final static int ERROR_LENGTH = 1;
	
	// number of input filters
	private final static int INPUT_FILTER_LENGTH = 2;
	/**
	 * Public and not final: filters[1] captures the value when it is constructed, while filters[0]
	 * reads it on every call.
	 */
	public static int MAX_SHEET_NAME_LENGTH = 31;
	
	private InputFilter[] filters;
	private Context mContext;
	
	public UiSheetNameFilter(Context context)
	{
		this.mContext = context;
		filters = new InputFilter[INPUT_FILTER_LENGTH];
		
		// 입력할수 없는 문자 필터링.
		filters[0] = new InputFilter() 
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{
				// The room left after the edit is the limit minus the existing text that survives
				// the replacement; 6 characters with none selected leave 25 under a limit of 31.
				// When the text is already over the limit, the input passes through here and
				// LengthFilter handles it.
				int nRest = MAX_SHEET_NAME_LENGTH  - (dest.length() - (dend - dstart));
				
				if (nRest < 0) return null;
				
				String checked = new String();
				if (end-start>0)
				{
					// Walks end-start characters of source, starting at index 0, and keeps the
					// allowed ones. Once nRest characters are kept, the rest is cut without a
					// toast, and the first CR or LF ends the input at that point.
					for (int nIdx=0; nIdx<(end-start); nIdx++) 
					{
						if( isValid( source.charAt(nIdx) ) == true && isCarriageReturn( source.charAt(nIdx) ) == false )
						{
							if( checked.length() >= nRest )
							{
								return checked;
							}
							checked += source.charAt(nIdx);
						}
						if( isCarriageReturn( source.charAt(nIdx) ) == true )
						{
							return checked;
						}
					}
					
					// Any dropped character makes the result differ from source: typing "a/b"
					// inserts "ab" and shows the toast. If nothing was dropped, returning null
					// keeps the source as typed.
					if (!checked.equals(source.toString())) 
					{
						onToastMessage(ERROR_INVALID_CHAR);
						return checked;
					}
				}
				return null;
			}
		};
		
		//입력가능한 최대 글자수 제한
		filters[1] = new InputFilter.LengthFilter(MAX_SHEET_NAME_LENGTH);
	}
	
	/**
	 * The default branch uses the same invalid-character message, so every code shows the same
	 * text.
	 */
	protected void onToastMessage( int err )
	{
		Toast toast;
		String errMsg;
		switch( err )
		{
		case ERROR_INVALID_CHAR:
			errMsg = mContext.getResources().getString(	R.string.string_accountlist_keyboard_error_invalid_char );
			break;
			
		default:
			errMsg = mContext.getResources().getString(	R.string.string_accountlist_keyboard_error_invalid_char );
			break;
		}
		toast = Toast.makeText(mContext.getApplicationContext(),
				errMsg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Rejects backslash, slash, question mark, asterisk, square brackets, colon, pipe, angle
	 * brackets and double quote; every other character passes.
	 */
	private boolean isValid( char ch )
	{
		boolean	bValid = true;
		switch( ch )
		{
			case '\\':
			case '/':
			case '?':
			case '*':
			case '[':
			case ']':
			case ':':
			case '|':
			case '<':
			case '>':
			case '\"':
				bValid = false;
				break;
		}
		
		return	bValid;
	}
	
	private boolean isCarriageReturn( char ch )
	{
		boolean bValid = false;
		if( ch == '\n' || ch == '\r' )
			bValid = true;
		
		return bValid;
	}
	
	public InputFilter[] getFilters() 
	{
		return filters;
	}
}
