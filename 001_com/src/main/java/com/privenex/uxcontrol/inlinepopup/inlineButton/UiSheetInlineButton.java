/*
 * Sheet-specific rules for the inline popup buttons, deciding which inline functions are shown and
 * which are enabled in the spreadsheet editor, with other function types passed to the parent
 * class. Visibility depends on the cell comment text and the formula bar text. Enablement reads
 * selection state from the activity's toolbar updater, and a protected sheet or a pivot table in
 * the sheet then overrides that result.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;
import android.widget.EditText;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiSheetInlineButton extends UiEditorInlineButton
{
	public UiSheetInlineButton(UxSheetEditorActivity a_activity, View.OnClickListener a_listener)
	{
		super(a_activity, a_listener);
	}
	
	
	@Override
	protected int convertDocType()
	{
		return 2;
	}
	
	
	@Override
	protected boolean checkVisiable(int a_functionType)
	{
		boolean isEnable = false;
		
		// a_functionType is used as an ordinal into FunctionType.values(), so a value outside that
		// range throws ArrayIndexOutOfBoundsException.
		switch (UiInlineFunction.FunctionType.values()[a_functionType])
		{
			case MEMO:
				String strComment = CoCoreFunctionInterface.getInstance().getCommentText();
								
				// A null comment and an empty comment are handled the same way, and both hide the
				// memo button.
				if (strComment != null && strComment.length() != 0)
					isEnable = true;
				break;
			case SHARE:
			case SEARCH:
				EditText etFormula = ((UxSheetEditorActivity)mActivity).getFormulaEditText();
				
				if (!etFormula.getText().toString().equals(""))			// 상단 입력창에 글자가 있으면 활성화
					isEnable = true;
				break;
			default:
				isEnable = super.checkVisiable(a_functionType);
				break;
		}
		return isEnable;
	}
	
	@Override
	protected boolean isEnableFunction(int a_functionType)
	{
		boolean isEnable = true;
		
		UxSheetCoreStatusHelper sheetCorestatusHelper = (UxSheetCoreStatusHelper) ((UxSheetEditorActivity)mActivity).getToolBarUpdater();
		// Without a status helper, every function is reported enabled and the protection and pivot
		// checks below are skipped.
		if (sheetCorestatusHelper == null)
			return isEnable;
		
		switch (UiInlineFunction.FunctionType.values()[a_functionType])
		{
			case FORMAT_PASTE:
				if (!((UxSheetEditorActivity)mActivity).getbCanPasteFormatCell())
					isEnable = false;
				break;
				
			case MEMO:
				String strComment = CoCoreFunctionInterface.getInstance().getCommentText();
								
				if (strComment == null || strComment.length() == 0)
					isEnable = false;
				break;
				
			case SPLIT:
				isEnable = sheetCorestatusHelper.isMergeCells();
				break;
			
			case MERGE:
				// Merge stays disabled for a single-cell selection even when the core reports that
				// cells can be merged.
				if (sheetCorestatusHelper.isSingleCell() || !sheetCorestatusHelper.canMergeCells())
					isEnable = false;
				break;
			
			case CONDITIONAL_FORMATTING:
				if (((UxDocEditorBase)mActivity).getDocExtensionType() == 5 
						&& CoCoreFunctionInterface.getInstance().getCurrentObjectType() == 1)
				{
					isEnable = false;
				}
				break;
				
			case UNHIDE_COLUMNS:
				isEnable = sheetCorestatusHelper.isHiddenCol();
				break;
			case UNHIDE_ROWS:
				isEnable = sheetCorestatusHelper.isHiddenRow();
				break;
			default:
				isEnable = super.isEnableFunction(a_functionType);
				break;
		}
		
		boolean isProtected = CoCoreFunctionInterface.getInstance().isProtectSheet();
		boolean issPivotTableInSheet = ((UxSheetEditorActivity)mActivity).IsPivotTableInSheet(); 
		// This runs after the per-type switch, so it overrides any earlier result, the parent's
		// included; for example, MERGE becomes false here even when canMergeCells() is true.
		if (isProtected || issPivotTableInSheet)
		{
			switch (UiInlineFunction.FunctionType.values()[a_functionType])
			{
			case COPY:
			case FORMAT_COPY:
			case SHARE:
			case SEARCH:
			case BAIDO_SEARCH:
				isEnable = true;
				break;
			default :
				isEnable = false;
				break;
			}
		}
		
		return isEnable;
	}
}
