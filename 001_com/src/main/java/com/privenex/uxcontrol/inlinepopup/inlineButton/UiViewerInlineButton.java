/*
 * Configures the inline popup buttons shown over the viewer activity by overriding hooks of
 * UiInlineButton. Both enable checks turn an integer function index into a FunctionType by its
 * ordinal position and answer per type: SHARE, COPY, RUN_HYPERLINK, MEMO and SEARCH are enabled,
 * and checkVisiable returns false for every index.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiViewerInlineButton extends UiInlineButton
{
	public UiViewerInlineButton(UxViewerActivity activity,View.OnClickListener listener)
	{
		super (activity,listener);
	}

	@Override
	protected int convertDocType()
	{
		return 5;
	}
	
	@Override
	protected boolean checkEnable(int functionIndex)
	{
		// Depending on the document,
		// invalid function check.
		boolean isEnable = false;
		// The index must lie within FunctionType.values(); anything else throws
		// ArrayIndexOutOfBoundsException.
		UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[functionIndex];
		switch( functionType )
		{								
			case SHARE:
				isEnable = true;
				break;
			case COPY:				
				isEnable=true;
				break;
			case RUN_HYPERLINK:
				isEnable=true;
				break;
			case MEMO:
				isEnable=true;
				break;
			case SEARCH:
				isEnable=true;
				break;
			// Only this check, not isEnableFunction, returns true for BAIDO_SEARCH.
			case BAIDO_SEARCH:
				isEnable = true;
				break;
			default:
				break;
		}
			
		return isEnable;

	}
	
	@Override
	protected boolean isEnableFunction( int functionIndex )
	{
		boolean isEnable = false;
		UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[functionIndex];
		switch( functionType )
		{
			case COPY:
				isEnable=true;
				break;
			case SHARE:
				isEnable=true;
				break;
			case MEMO:
				isEnable=true;
				break;
			case RUN_HYPERLINK :
				isEnable=true;
				break;
			case SEARCH:
				isEnable=true;
				break;
			
				
			// Every type not listed, BAIDO_SEARCH included, stays false.
			default:
				break;
		}
		return isEnable;
		
	}
	
	
	@Override
	protected boolean checkVisiable(int functionIndex)
	{
		return false;
	}
}
