package com.privenex.office.evengine;

import com.privenex.common.util.CMLog;

import java.util.Arrays;

/**
 * Each method hands its arguments to the matching Native call unchanged, with a log line before
 * and after. Only ISetCompBackColor locks, and only the auto-filter and hyperlink getters skip
 * Native or change the result.
 */
class EvCompInterfaceMsg extends EvInterface {

	@Override
	public void IChartTitleInfo(int a_nChartType, int a_nChartStyle, boolean a_bShowTitle, boolean a_bShowPlotBorder, boolean a_bPlotVisOnly, boolean a_bShowChartBorder) {
		
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nChartStyle:" + a_nChartStyle + "|a_bShowTitle:" + a_bShowTitle
			+ "|a_bShowPlotBorder:" + a_bShowPlotBorder + "|a_bPlotVisOnly:" + a_bPlotVisOnly + "|a_bShowChartBorder:" + a_bShowChartBorder);
		Native.IChartTitleInfo(a_nChartType, a_nChartStyle, a_bShowTitle, a_bShowPlotBorder, a_bPlotVisOnly, a_bShowChartBorder);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartAxesInfo(int a_nChartType, char[] a_bExistAxes, char[] a_bAxesInfo,
								int[] a_nAlignment, char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex) {
		// Arrays.toString gives "null" for a null array, so logging never throws even when a
		// caller passes null arrays. The arrays themselves go to Native as given.
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_bExistAxes:" + Arrays.toString(a_bExistAxes)
			+ "|a_bAxesInfo:" + Arrays.toString(a_bAxesInfo)
			+ "|a_nAlignment:" + Arrays.toString(a_nAlignment)
			+ "|a_bScaleInfo:" + Arrays.toString(a_bScaleInfo)
			+ "|a_dLogBase:" + Arrays.toString(a_dLogBase)
			+ "|a_nUnitIndex:" + Arrays.toString(a_nUnitIndex));
		// The interface has no parameter for the last native argument, so the character '0' is
		// always sent. That is the digit character, not the char value zero; keep it that way
		// unless the native side changes.
		Native.IChartAxesInfo(a_nChartType, a_bExistAxes, a_bAxesInfo, a_nAlignment, a_bScaleInfo, a_dLogBase, a_nUnitIndex, '0');
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartFontInfo(String a_fName, float a_fRatio) {
		CMLog.d("[Engine]", "[In]a_fName:" + a_fName + "|a_fRatio:" + a_fRatio);
		Native.IChartFontInfo(a_fName, a_fRatio);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartDataLabelInfo(int a_nChartType, int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType) {
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nFlag:" + a_nFlag + "|a_nLabelPos:" + a_nLabelPos
			+ "|a_bEnableNumFmt:" + a_bEnableNumFmt + "|a_nDecPlaces:" + a_nDecPlaces
			+ "|a_nNegativeType:" + a_nNegativeType);
		Native.IChartDataLabelInfo(a_nChartType, a_nFlag, a_nLabelPos, a_bEnableNumFmt, a_nDecPlaces, a_nNegativeType);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartStyleInfo(int a_nChartStyle, int a_nCharteffect) {
		CMLog.d("[Engine]", "[In]a_nChartStyle:" + a_nChartStyle + "|a_nCharteffect:" + a_nCharteffect);
		Native.IChartStyleInfo(a_nChartStyle, a_nCharteffect);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartChangeDataRange() {
		CMLog.d("[Engine]", "IChartChangeDataRange");
		// The interface takes no argument, so the native flag is always false here.
		Native.IChartChangeDataRange(false);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartChangeDataRangeEnd() {
		CMLog.d("[Engine]", "IChartChangeDataRangeEnd");
		Native.IChartChangeDataRangeEnd();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertAllChart(int a_nMainType, int a_nSubType, EV.RANGE a_tRange, int a_nSeriesIn,
										String a_szTitle, String a_szXAxis, String a_szYAxis,
										int a_nLegend, int a_nChartStyle, boolean a_bExternData, boolean a_bPlotVisOnly) {
		// a_tRange is printed through its own toString, so the content of this line depends on
		// that class.
		CMLog.d("[Engine]", "[In]a_nMainType:" + a_nMainType + "|a_nSubType:" + a_nSubType + "|a_tRange:" + a_tRange
				+ "|a_nSeriesIn:" + a_nSeriesIn + "|a_szTitle:" + a_szTitle + "|a_szXAxis:" + a_szXAxis
				+ "|a_szYAxis:" + a_szYAxis + "|a_nLegend:" + a_nLegend + "|a_nChartStyle:" + a_nChartStyle
				+ "|a_bExternData:" + a_bExternData + "|a_bPlotVisOnly:" + a_bPlotVisOnly);
		Native.ISheetInsertAllChart(a_nMainType, a_nSubType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis,
									a_szYAxis, a_nLegend, a_nChartStyle, a_bExternData, a_bPlotVisOnly);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IGetChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight) {
		CMLog.d("[Engine]", "[In]a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		Native.IGetChartThumbnail(a_nTotalStyleNum, a_nWidth, a_nHeight);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ICharInput() {
		CMLog.d("[Engine]", "ICharInput");
		Native.ICharInput();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo) {
		CMLog.d("[Engine]", "[In]a_pInfo:" + a_pInfo);
		Native.ISheetBorder(a_pInfo);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetSheetCount() {
		CMLog.d("[Engine]", "IGetSheetCount");
		// The starting 0 is always overwritten by the Native result, so it never reaches the
		// caller.
		int result = 0;
		result = Native.IGetSheetCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public int IGetCurrentSheetIndex() {
		CMLog.d("[Engine]", "IGetCurrentSheetIndex");
		int result = 0;
		result = Native.IGetCurrentSheetIndex();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String[] IGetSheetNameList() {
		CMLog.d("[Engine]", "IGetSheetNameList");
		String[] result = null;
		result = Native.IGetSheetNameList();
		// If Native returns null, Arrays.toString logs "null" and null is returned as is; callers
		// must handle a null list.
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public void ICanExtendSortRange() {
		CMLog.d("[Engine]", "ICanExtendSortRange");
		Native.ICanExtendSortRange();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetSortRange(EV.RANGE a_ppRange, int a_bExtendRange) {
		CMLog.d("[Engine]", "IGetSortRange");
		int result = 0;
		// The range object goes to Native as given, and its int result is returned without any
		// check.
		result = Native.IGetSortRange(a_ppRange, a_bExtendRange);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetSortRange(EV.RANGE a_pRange) {
		// Only the entry is logged here; the range itself is not printed.
		CMLog.d("[Engine]", "[In]");
		Native.ISetSortRange(a_pRange);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_AUTOFILTER_CONTEXT IGetSheetAutoFilterContext(){
		CMLog.d("[Engine]", "IGetSheetAutoFilterContext");
		EV.SHEET_AUTOFILTER_CONTEXT result;
		// This getter makes no Native call and logs no result. It returns whatever the Ev getter
		// gives back, so nothing here refreshes it from the engine.
		result = Ev.getSheetAutoFilterContext();
		return result;
	}
	
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		CMLog.d("[Engine]", "IGetCellInfo");
		EV.SHEET_CELL_INFO result = null;
		// Native writes into the object handed to it, but the value returned comes from a second
		// call to the same getter. The caller sees the filled values only if both calls yield the
		// same object.
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		result = Ev.getSheetCellInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		CMLog.d("[Engine]", "IGetFormatInfo");
		EV.SHEET_FORMAT_INFO result = null;
		// The same rule applies here: the object filled by Native and the object returned come
		// from two separate getter calls.
		Native.IGetFormatInfo(Ev.getSheetFormatInfo());
		result = Ev.getSheetFormatInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IGetSheetInfo(EV.SHEET_INFO a_pSheetInfo, int a_nIndex) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO a_Info) {
		CMLog.d("[Engine]", "[In]");
		Native.ISetSheetHyperLinkInfo(a_Info);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo() {
		CMLog.d("[Engine]", "IGetSheetHyperLinkInfo");
		EV.SHEET_HYPERLINK_INFO result = null;
		// The same rule applies here: the object filled by Native and the object returned come
		// from two separate getter calls.
		Native.IGetSheetHyperLinkInfo(Ev.getSheetHyperLinkInfo());
		result = Ev.getSheetHyperLinkInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_EVENT IGetChartInfo() {
		CMLog.d("[Engine]", "IGetChartInfo");
		// Unlike IGetCellInfo, this fetches the holder once, lets Native fill it in place and
		// returns that same reference. Every chart getter below follows this pattern.
		EV.GUI_SHEET_CHART_EVENT chartInfo = Ev.getGuiSheetChartEvent();
		Native.IGetChartInfo(chartInfo);
		EV.GUI_SHEET_CHART_EVENT result = chartInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo() {
		CMLog.d("[Engine]", "IGetChartTitleInfo");
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT chartData = Ev.getGuiSheetChartTitleInfoEvent();
		Native.IGetChartTitleInfo(chartData);
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo() {
		CMLog.d("[Engine]", "IGetChartAxesInfo");
		EV.GUI_SHEET_CHART_AXESINFO_EVENT chartData = Ev.getGuiSheetChartAxesInfoEvent();
		Native.IGetChartAxesInfo(chartData);
		EV.GUI_SHEET_CHART_AXESINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.CHART_FONTDATA IGetChartFontData() {
		CMLog.d("[Engine]", "IGetChartFontData");
		EV.CHART_FONTDATA chartData = Ev.getFontData();
		Native.IGetChartFontData(chartData);
		EV.CHART_FONTDATA result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo() {
		CMLog.d("[Engine]", "IGetChartDataLabelInfo");
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT chartData = Ev.getGuiSheetChartDataLabelInfoEvent();
		Native.IGetChartDataLabelInfo(chartData);
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_STYLEINFO_EVENT IGetChartStyleInfo() {
		CMLog.d("[Engine]", "IGetChartStyleInfo");
		EV.GUI_SHEET_CHART_STYLEINFO_EVENT chartData = Ev.getGuiSheetChartStyleInfoEvent();
		Native.IGetChartStyleInfo(chartData);
		EV.GUI_SHEET_CHART_STYLEINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo() {
		CMLog.d("[Engine]", "IGetAllChartInfo");
		EV.GUI_SHEET_ALL_CHART_EVENT chartInfo = Ev.getGuiSheetAllChartEvent();
		Native.IGetAllChartInfo(chartInfo);
		EV.GUI_SHEET_ALL_CHART_EVENT result = chartInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetCommentText() {
		CMLog.d("[Engine]", "IGetCommentText");
		String result = "";
		// The starting "" is always replaced. A null from Native is logged as "null" by string
		// concatenation and returned unchanged, not turned into "".
		result = Native.IGetCommentText();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISheetInsertCommentText(String comment) {
		CMLog.d("[Engine]", "[In]comment:" + comment);
		Native.ISheetInsertCommentText(comment);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISheetDeleteCommentText() {
		CMLog.d("[Engine]", "ISheetDeleteCommentText");
		Native.ISheetDeleteCommentText();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPrevCommentText() {
		CMLog.d("[Engine]", "IGetPrevCommentText");
		Native.IGetPrevCommentText();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetNextCommentText() {
		CMLog.d("[Engine]", "IGetNextCommentText");
		Native.IGetNextCommentText();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetUseFontCount() {
		CMLog.d("[Engine]", "IGetUseFontCount");
		int result = 0;
		result = Native.IGetUseFontCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public String[] IGetUseFontNames() {
		CMLog.d("[Engine]", "IGetUseFontNames");
		String[] result = null;
		result = Native.IGetUseFontNames();
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public int IGetSystemFontCount() {
		CMLog.d("[Engine]", "IGetSystemFontCount");
		int result = 0;
		result = Native.IGetSystemFontCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public String[] IGetSystemFontNames() {
		CMLog.d("[Engine]", "IGetSystemFontNames");
		String[] result = null;
		result = Native.IGetSystemFontNames();
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public EV.GUI_BORDER_EVENT IGetBorderProperty() {
		CMLog.d("[Engine]", "IGetBorderProperty");
		// The same rule applies here: the object filled by Native and the object returned come
		// from two separate getter calls.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		EV.GUI_BORDER_EVENT result = Ev.getGuiBorderEvent();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public int ISetBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "ISetBookClip");
		int result = 0;
		// The int status from Native is returned unchanged; this class gives no meaning to any
		// value.
		result = Native.ISetBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IGetBookClipName(int a_nIndex, EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		// a_pClip goes to Native together with the index and is not read here afterwards.
		Native.IGetBookClipName(a_nIndex, a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetBookClipCount(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "IGetBookClipCount");
		int result = 0;
		result = Native.IGetBookClipCount(a_pClip);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IApplyBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]");
		Native.IApplyBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IDeleteBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]");
		Native.IDeleteBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IsInsertBookmark_Editor() {
		CMLog.d("[Engine]", "IsInsertBookmark_Editor");
		int result = 0;
		result = Native.IIsInsertBookmark_Editor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IsStartOfSentence_Editor() {
		CMLog.d("[Engine]", "IsStartOfSentence_Editor");
		int result = 0;
		result = Native.IIsStartOfSentence_Editor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetColumn(int a_nColCnt, int a_bAllPage) {
		CMLog.d("[Engine]", "[In]a_nColCnt:" + a_nColCnt + "|a_bAllPage:" + a_bAllPage);
		Native.ISetColumn(a_nColCnt, a_bAllPage);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetColumn() {
		CMLog.d("[Engine]", "IGetColumn");
		int result = 0;
		result = Native.IGetColumn();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex) {
		// This is the only method that locks on this instance. Concurrent ISetCompBackColor calls
		// run one at a time, but they are not ordered against any other method of this class.
		synchronized(this) {
			CMLog.d("[Engine]", "[In]a_nStart1:"+ a_nStart1 + "|a_nEnd1:" + a_nEnd1 + "|a_nStart2:" + a_nStart2 + "|a_nEnd2:" + a_nEnd2 + "|a_dwColor1:" + a_dwColor1
				+ "|a_dwColor2:" + a_dwColor2 + "|a_bApplyFlag:" + a_bApplyFlag + "|a_bDirectDraw:" + a_bDirectDraw + "|a_nFakeCaretIndex:" + a_nFakeCaretIndex);
			Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex);
			CMLog.i("[Engine]", "[Out]");
		}
	}
	
	@Override
	public EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int a_nX, int a_nY) {
		CMLog.d("[Engine]", "IGetHyperLinkInfoEx");
		EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
		// The native boolean becomes bUse as 1 or 0, and bUse is the only field set here. Callers
		// should check bUse before they read the rest of the returned object.
		if (!Native.IGetHyperLinkInfoEx(a_nX, a_nY, hi))
			hi.bUse = 0;
		else
			hi.bUse = 1;
		
		// Unlike the other getters, this one writes no "[Out]" log line.
		return hi;
	}

	@Override
	public String IGetCaretBeforeString(int a_length) {
		CMLog.d("[Engine]", "[In]a_length:" + a_length);
		String result = "";
		// a_length is not checked here; any value, including zero or a negative number, goes
		// straight to Native.
		result = Native.IGetCaretBeforeString(a_length);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetCaretAfterString(int a_length) {
		CMLog.d("[Engine]", "[In]a_length:" + a_length);
		String result = "";
		result = Native.IGetCaretAfterString(a_length);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetPrint(int a_PaperSize, int a_StartPage, int a_EndPage, String a_szFilePath, int a_ReturnType) {
		CMLog.d("[Engine]", "[In]a_PaperSize:" + a_PaperSize + "|a_StartPage:" + a_StartPage + "|a_EndPage:" + a_EndPage + "|a_szFilePath:" + a_szFilePath
			+ "|a_ReturnType:" + a_ReturnType);
		// The page range is not validated, so a start page past the end page reaches Native as
		// given.
		Native.ISetPrint(a_PaperSize, a_StartPage, a_EndPage, a_szFilePath, a_ReturnType);
		CMLog.i("[Engine]", "[Out]");
	}

}
