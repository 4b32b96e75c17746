package com.privenex.office.evengine;

import com.privenex.common.util.CMLog;

import java.util.Arrays;

// Engine interface that forwards editor, sheet and chart requests to native calls
// and logs each request and its result.
class EvCompInterfaceMsg extends EvInterface {
	
	@Override
	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		// Entry is logged at debug level and the result at info level, the same pattern most
		// methods here follow.
		CMLog.d( "[Engine]", "IGetBWPGrapAttrInfo_Editor" );
		// The native call fills the holder taken from Ev. The result is fetched from Ev again only
		// after the call, so it reflects what the native side wrote.
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		EV.BWP_GRAP_ATTR_INFO result = Ev.getBwpGrapAttrInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		CMLog.d( "[Engine]", "IGetInvalidRect_Editor" );
		// Fill-then-read: the invalid-draw holder is fetched from Ev after the native call has
		// written into it.
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		EV.INVALID_DRAW_INFO result = Ev.getInvalidDrawInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean IDocumentModified_Editor()
	{
		CMLog.d( "[Engine]", "IDocumentModified_Editor" );
		// The result comes straight from the native call with no caching, so each call queries the
		// engine again.
		boolean result = Native.IDocumentModified();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean IPageModified_Editor(int a_nPageNum)
	{
		CMLog.d( "[Engine]", "IPageModified_Editor" );
		// The page number passed to the native call is not logged.
		boolean result = Native.IPageModified(a_nPageNum);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public int IGetEditorMode_Editor()
	{
		CMLog.d( "[Engine]", "IGetEditorMode_Editor" );
		// Answered from the cached mode field, not from the native engine, so no result is logged.
		int result = mEditorMode;
		return result;
	}
	
	@Override
	public boolean ICanCellDelete_Editor()
	{
		CMLog.d( "[Engine]", "ICanCellDelete_Editor" );
		boolean result = Native.ICanCellDelete();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean IGetHyperLinkInfo_Enable()
	{
		CMLog.d( "[Engine]", "IGetHyperLinkInfo_Enable" );

        EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
 		// This check also fills the shared hyperlink holder as a side effect; the boolean result
 		// is returned without the "[Out]" log that the other queries write.
 		return Native.IGetHyperLinkInfo(hi);
	}
	
	@Override
	public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor()
	{
		CMLog.d( "[Engine]", "IGetHyperLinkInfo_Editor" );
        EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
 		// Callers get null instead of the holder whenever the native call reports no hyperlink, so
 		// every caller must check for null before reading fields.
 		if (Native.IGetHyperLinkInfo(hi) == false)
 				hi = null;
 		return hi;
	}
	
	@Override
	public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor()
	{
		CMLog.d( "[Engine]", "IGetParaAttInfo_Editor" );
		// The paragraph-attribute holder is filled by the native call, then read back from Ev.
		Native.IGetParaAttInfo(Ev.getGuiSetParaAttEvent());
		EV.SET_PARAATT_INFO result = Ev.getGuiSetParaAttEvent();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		// Returns Ev's scroll holder as it stands. Nothing here asks the engine to refresh it and
		// nothing is logged, so its values are whatever was last stored there.
		return Ev.getScrollInfoEditor();
	}
	
	@Override
	public long IGetEditStauts_Editor()
	{
		CMLog.d( "[Engine]", "IGetEditStauts_Editor" );
		// The status is returned as a long exactly as the native side reports it.
		long result = Native.IGetEditStauts();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.BULLET_TYPE IGetBulletType_Editor()
	{
		CMLog.d( "[Engine]", "IGetBulletType_Editor" );
		Native.IGetBulletType(Ev.getBulletType());
		EV.BULLET_TYPE result = Ev.getBulletType();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor()
	{
		CMLog.d( "[Engine]", "IGetCellProperty_Editor" );
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY result = Ev.getCellProperty();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	//--------------------------------------------------------------------------------//
	// Editor IGetCmd Area
	//--------------------------------------------------------------------------------//

	
	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum)
	{
		// The entry log shows the page number but not the method name.
		CMLog.d( "[Engine]", "[In]a_nPageNum:" + a_nPageNum );
		String result = Native.IGetSlideNoteString(a_nPageNum);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public int IGetBookmarkCount_Editor()
	{
		CMLog.d( "[Engine]", "IGetBookmarkCount_Editor" );
		int result = Native.IGetBookmarkCount_Editor();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		CMLog.d( "[Engine]", "[In]a_nIndex:" + a_nIndex );
		String result = Native.IGetBookmarkInfo_Editor(a_nIndex);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	//--------------------------------------------------------------------------------//
	// Editor IIs Area
	//--------------------------------------------------------------------------------//
	
	@Override
	public int IIsItalicAttr()
	{
		CMLog.d( "[Engine]", "IIsItalicAttr" );
		int result = Native.IIsItalicAttr();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	//--------------------------------------------------------------------------------//
	// Sheet Compound Interface
	//--------------------------------------------------------------------------------//
	
	@Override
	public void ISellectAll()
	{
		CMLog.d( "[Engine]", "ISellectAll" );
		Native.ISellectAll();
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISheetDrawFormulaRange(boolean a_bSelectRect, boolean a_bSelectIcon)
	{
		CMLog.d( "[Engine]", "[In]a_bSelectRect:" + a_bSelectRect + "|a_bSelectIcon:" + a_bSelectIcon);
		Native.ISheetDrawFormulaRange(a_bSelectRect, a_bSelectIcon);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetFormulaRangeColor(int[] a_nFormulaRangeColors)
	{
		// Arrays.toString prints "null" for a null array, so logging never throws here; the array
		// itself is passed on as given.
		CMLog.d( "[Engine]", "[In]a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));
		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetIsWholeCols()
	{
		CMLog.d( "[Engine]", "ISheetIsWholeCols" );
		boolean result = Native.ISheetIsWholeCols();
		CMLog.i( "[Engine]", "[Out] Result:" +  result);
		return result;
	}
	
	@Override
	public boolean ISheetIsWholeRows()
	{
		CMLog.d( "[Engine]", "ISheetIsWholeRows" );
		boolean result = Native.ISheetIsWholeRows();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	//--------------------------------------------------------------------------------//
	// Sheet ISetCmd Area 
	//--------------------------------------------------------------------------------//
	
	@Override
	public void ISheetSetColor(int a_lColor, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_lColor:" + a_lColor + "|a_bUndo:" + a_bUndo);
		// The native side takes the undo flag as an int, so true is passed as 1 and false as 0.
		Native.ISheetSetColor(a_lColor, (a_bUndo?1:0));
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_nHAlignment:" + a_nHAlignment + "|a_nVAlignment:" + a_nVAlignment +  "|a_bUndo:" + a_bUndo);
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment, (a_bUndo?1:0));
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetFormat(int a_nFormat, int a_nDecimalPlaces, int a_bSeparate,
			int a_nCurrency, int a_nNegative, int a_nAccounting, int a_nDate, int a_nTime, int a_nFraction, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_nFormat:" + a_nFormat + "|a_nDecimalPlaces:" + a_nDecimalPlaces + "|a_bSeparate:" + a_bSeparate +
				"|a_nCurrency:" + a_nCurrency + "a_nNegative:" + a_nNegative + "|a_nAccounting:" + a_nAccounting +
				"|a_nDate:" + a_nDate + "|a_nTime:" + a_nTime + "|a_nFraction:" + a_nFraction + "|a_bUndo:" + a_bUndo);
		// a_bUndo goes to the native call as a boolean. The other setters in this area convert it
		// to 1 or 0, and a_bSeparate is already an int.
		Native.ISheetFormat(a_nFormat, a_nDecimalPlaces, a_bSeparate, a_nCurrency, a_nNegative, a_nAccounting,
				a_nDate, a_nTime, a_nFraction, a_bUndo);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetFunction(int a_nFunctionIndex)
	{
		CMLog.d( "[Engine]", "[In]a_nFunctionIndex:" + a_nFunctionIndex );
		Native.ISheetFunction(a_nFunctionIndex);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetRecalculate()
	{
		CMLog.d( "[Engine]", "ISheetRecalculate" );
		Native.ISheetRecalculate();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
    public void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy)
	{
		CMLog.d( "[Engine]", "[In]EEV_SHEET_EDIT" + EEV_SHEET_EDIT + "|a_szSheetName:" + a_szSheetName + "|a_nSheetIndex:" + a_nSheetIndex +
				"|a_nSheets:" + a_nSheets + "|a_nMoveIndex:" + a_nMoveIndex + "|a_bCopy:" + a_bCopy );
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy);
        CMLog.i( "[Engine]", "[Out]" );
    }
	
	@Override
	public void ISheetFixFrame()
	{
		CMLog.d( "[Engine]", "ISheetFixFrame" );
		Native.ISheetFixFrame();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetPageBreak()
	{
		CMLog.d( "[Engine]", "ISheetPageBreak" );
		Native.ISheetPageBreak();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetProtection()
	{
		CMLog.d( "[Engine]", "ISheetProtection" );
		Native.ISheetProtection();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert:" + a_bInsert + "|EEV_SHEET_ISERT_CELL:" + EEV_SHEET_ISERT_CELL );
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert:" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit );
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit );
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		CMLog.d( "[Engine]", "ISheetClear" );
		// Only the method name is logged; the clear mode in EEV_SHEET_CLEAR does not appear in the
		// log.
		Native.ISheetClear(EEV_SHEET_CLEAR);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]EEV_SHEET_SHOW_ROWCOL:" + EEV_SHEET_SHOW_ROWCOL + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit );
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]EV_GUI_EVENT:" + EV_GUI_EVENT + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit );
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		CMLog.d( "[Engine]", "[In]a_bSortByRow:" + a_bSortByRow + "|a_nKey1:" + a_nKey1 + "|a_nKey2:" + a_nKey2 + "|a_nKey3:" + a_nKey3 );
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetGetSortKeyInfo(short[] a_shortArray)
	{
		// The array is logged before the native call, so the log shows its contents on entry, not
		// what the call leaves in it.
		CMLog.d( "[Engine]", "[In]a_shortArray:" + Arrays.toString(a_shortArray));
		boolean result = Native.ISheetGetSortKeyInfo(a_shortArray);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{		
		CMLog.d( "[Engine]", "[In]a_pszFindText:" + a_pszFindText + "|a_pszReplaceText:" + a_pszReplaceText + "|a_nFlag:" + a_nFlag);
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, a_nFlag);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	
	@Override
	public void ISheetFocus()
	{
		CMLog.d( "[Engine]", "ISheetFocus" );
		Native.ISheetFocus();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInputField(int a_bCancel)
    {
		CMLog.d( "[Engine]", "[In]a_bCancel:" + a_bCancel);
		Native.ISheetInputField(a_bCancel);
		CMLog.i( "[Engine]", "[Out]");
    }
    
	@Override
	public void ISheetMerge()
	{
		CMLog.d( "[Engine]", "ISheetMerge" );
		Native.ISheetMerge();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetWrap(boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_bUndo:" + a_bUndo );
		// Same undo conversion as the other setters: true becomes 1 and false becomes 0.
		Native.ISheetWrap(a_bUndo?1:0);
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetFilter()
	{
		CMLog.d( "[Engine]", "ISheetFilter");
		Native.ISheetFilter();
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISheetFilterCommand(int a_nIndexedCell, int a_nFixedItem, String a_szCommandString )
	{
		CMLog.d( "[Engine]", "[In]a_nIndexedCell:" + a_nIndexedCell + "|a_nFixedItem:" + a_nFixedItem + "|a_szCommandString:" + a_szCommandString);
		Native.ISheetFilterCommand(a_nIndexedCell, a_nFixedItem, a_szCommandString);
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public boolean ISheetFilterIsRunning()
	{
		CMLog.d( "[Engine]", "ISheetFilterIsRunning");
		boolean result = Native.ISheetFilterIsRunning();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public void ISheetAutoFilterMenuListUpdate( int a_nIndexOfIndexCell )
	{
		// The only call in this class with no entry or exit logging.
		Native.ISheetAutoFilterMenuListUpdate(a_nIndexOfIndexCell);
	}
	
	@Override
	public void ISheetEditCF(EV.RANGE a_tRange, int nRuleType, int nDeleteRuleIndex, int nRuleValueLen, char[] szCFRuleValue)
	{
		CMLog.d( "[Engine]", "[In]a_tRange:" + a_tRange + "|nRuleType:" + nRuleType + "|nDeleteRuleIndex:" + nDeleteRuleIndex +
				"|nRuleValueLen:" + nRuleValueLen + "|szCFRuleValue:" + Arrays.toString(szCFRuleValue));
		// The rule length is passed separately from the char array. The log prints the whole
		// array, which may hold more than nRuleValueLen characters.
		Native.ISheetEditCF(a_tRange, nRuleType, nDeleteRuleIndex, nRuleValueLen, szCFRuleValue);
		CMLog.i( "[Engine]", "[Out]");
	}
	    
	@Override
	public void ISheetSetTextboxText(String strText, int nLength)
	{
		CMLog.d( "[Engine]", "[In]strText:" + strText + "|nLength:" + nLength);
		Native.ISheetSetTextboxText(strText, nLength);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public String ISheetGetTextBoxText()
	{
		CMLog.d( "[Engine]", "ISheetGetTextBoxText" );
		String result = Native.ISheetGetTextBoxText();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean ISheetIsTextBox()
	{
		CMLog.d( "[Engine]", "ISheetIsTextBox" );
		boolean result = Native.ISheetIsTextBox();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public int IGetSheetTextboxRectInfo(int[] a_rect)
	{
		CMLog.d( "[Engine]", "IGetSheetTextboxRectInfo" );
		// The rect array is passed straight to the native call and is not logged; only the int
		// result is.
		int result = Native.IGetSheetTextboxRectInfo(a_rect);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetSetTextboxEditMode(int bTextEdit)
	{
		CMLog.d( "[Engine]", "[In]bTextEdit:" + bTextEdit);
		Native.ISheetSetTextboxEditMode(bTextEdit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetIsSameObjSelected()
	{
		CMLog.d( "[Engine]", "ISheetIsSameObjSelected" );
		boolean result = Native.ISheetIsSameObjSelected();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean ISheetIsClipboardData()
	{
		CMLog.d( "[Engine]", "ISheetIsClipboardData" );
		boolean result = Native.ISheetIsClipboardData();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean ISheetIsObjClicked()
	{
		CMLog.d( "[Engine]", "ISheetIsObjClicked" );
		boolean result = Native.ISheetIsObjClicked();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetSetAutoFormula(int nFunction)
	{
		CMLog.d( "[Engine]", "[In]nFunction:" + nFunction);
		Native.ISheetSetAutoFormula(nFunction);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_CF_INFO ISheetGetCFInfo()
	{
		CMLog.d( "[Engine]", "ISheetGetCFInfo" );
		// The conditional-format holder is filled by the native call before it is read back and
		// logged.
		Native.ISheetGetCFInfo(Ev.getSheetCFInfo());
		EV.SHEET_CF_INFO result = Ev.getSheetCFInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetInsertChart(int a_nChartType, EV.RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nDimension, boolean a_bStacked, boolean a_bPercent, boolean a_bCluster, int a_nChartStyle, boolean a_bExternData, boolean a_bPlotVisOnly)
	{
		CMLog.d( "[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nSeriesIn:" + a_nSeriesIn + "|a_szTitle:" + a_szTitle + "|a_szXAxis:" + a_szXAxis + "|a_szYAxis:" + a_szYAxis + "|a_nLegend:" + a_nLegend + "|a_nDimension:" + a_nDimension + "|a_bStacked:" + a_bStacked + "|a_bPercent:" + a_bPercent + "|a_bCluster:" + a_bCluster + "|a_nChartStyle:" + a_nChartStyle + "|a_bExternData:" + a_bExternData + "|a_bPlotVisOnly:" + a_bPlotVisOnly);
		// a_tRange goes to the native call but is not included in the entry log.
		Native.ISheetInsertChart(a_nChartType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis, a_szYAxis, a_nLegend, a_nDimension, a_bStacked, a_bPercent, a_bCluster, a_nChartStyle, a_bExternData, a_bPlotVisOnly);
		CMLog.i( "[Engine]", "[Out]");
	}
}
