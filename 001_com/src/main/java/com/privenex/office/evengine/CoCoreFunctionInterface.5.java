package com.privenex.office.evengine;

/*
 * Helpers that read and set paragraph, alignment, indent, line spacing, bullet and numbering,
 * cell, and chart properties through the engine interface.
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE,
												E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK,
												E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE,
												E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES, E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK,
												E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET 
{
	private int m_nDocumentExtType;

	private EvInterface mEngineInterface;
	
	public enum AlignMode { Complex , None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom } 
	public enum BulletNumberMode { None, Bullet, Number }
	public enum BulletNumberType { None, Type1, Type2, Type3, Type4, Type5, Type6, Type7 } 
	
	/**
	 * -1 in the int fields is the same "leave unchanged" value the indent and spacing setters test
	 * for.
	 */
	public static class ParagraphInfo {
		public AlignMode eHAlignMode;
		public AlignMode eVAlignMode;
		public int nLeftIndent;
		public int nRightIndent;
		public int nFirstLineIndent;
		public int nLineSpaceUnit;
		public int nLineSpace;
		public int nBeforeParagraph;
		public int nAfterParagraph;
		public int nParaDirection;
		public int nTextFlow;
		
		public ParagraphInfo() {
			eHAlignMode = AlignMode.None; eVAlignMode = AlignMode.None;
			nLeftIndent = -1; nRightIndent = -1;nFirstLineIndent = -1;
			nLineSpaceUnit = -1;nLineSpace = -1;nBeforeParagraph = -1;nAfterParagraph = -1;
			nParaDirection = -1;nTextFlow = -1;
		}
	}
	
	public static class BulletNumberInfo {
		public BulletNumberMode	eMode;
		public BulletNumberType	eType;
		
		public BulletNumberInfo() {
			eMode = BulletNumberMode.None;
			eType = BulletNumberType.None;
		}
	}
	

	public ParagraphInfo getParagraphInfo()	{
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		ParagraphInfo oInfo  = new ParagraphInfo();
		// Engine value n maps to ordinal n+2, so 0 gives HLeft and -2 gives Complex. A value
		// outside that range throws ArrayIndexOutOfBoundsException.
		oInfo.eHAlignMode = AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode = AlignMode.values()[paraInfo.nVAlignType + 2];
		oInfo.nLeftIndent = paraInfo.nLeftMarginValue;
		oInfo.nRightIndent = paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent = paraInfo.FirstLineValue;
		oInfo.nLineSpaceUnit = paraInfo.nLineSpace;
		oInfo.nLineSpace = paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph = paraInfo.ParaTopValue;
		oInfo.nAfterParagraph = paraInfo.ParaBottomValue;
		
		oInfo.nParaDirection = paraInfo.nParaDirection;
		oInfo.nTextFlow = paraInfo.nTextFlow;
		
		return oInfo;
	}
	
	public void setParagraph(ParagraphInfo a_oParagraphInfo) {
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		paraInfo.nHAlignType	= a_oParagraphInfo.eHAlignMode.ordinal() - 1;
		paraInfo.nVAlignType	= a_oParagraphInfo.eVAlignMode.ordinal() - 1;
		paraInfo.nLeftMarginValue			= a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue			= a_oParagraphInfo.nRightIndent;	
		paraInfo.FirstLineValue				= a_oParagraphInfo.nFirstLineIndent;	
		paraInfo.nLineSpaceValue			= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue				= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue			= a_oParagraphInfo.nAfterParagraph;
	
		// The line space unit sent is the engine's current one. nLineSpaceUnit, nParaDirection and
		// nTextFlow from the argument are not applied, and FirstLineType is always 0.
		paraInfo.FirstLineType = 0;
		mEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, 
								paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
								paraInfo.FirstLineType, paraInfo.FirstLineValue, 
								paraInfo.nLineSpace, paraInfo.nLineSpaceValue, 
								paraInfo.ParaTopValue, paraInfo.ParaBottomValue );
	}
	
	public void setParagraphAlign(AlignMode a_eHAlign) {
		
		// Ordinal minus 2 matches the read offset in getParagraphInfo, so HLeft sends 0 and
		// HCenter sends 2.
		mEngineInterface.IParagraphAlign(a_eHAlign.ordinal() - 2);
	}
	
	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign, boolean bUndo) {
		
		// sheet documents use cell alignment instead of paragraph attributes
		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			// These defaults are kept when the enum has no sheet case, so None or Complex gives
			// the same codes as HLeft and VMiddle.
			int nHAlign =  265;
			int nVAlign =  270;
			
			switch(a_eVAlign) {
				case VTop:
					nVAlign =  269;
					break;
				case VMiddle:
					nVAlign =  270;
					break;
				case VBottom:
					nVAlign =  271;
					break;
				default:
					break;
			}
			
			switch(a_eHAlign) {
				case HLeft:
					nHAlign =  265;
					break;
				case HRight:
					nHAlign =  267;
					break;
				case HCenter:
					nHAlign =  266;
					break;
				case HJustfy:
					nHAlign =  268;
					break;
				default:
					break;
			}
			
			mEngineInterface.ISheetSetAlignment(nHAlign, nVAlign, bUndo);
		}
		else {
			// Read-modify-write keeps the current margins and spacing, so only the alignment
			// changes.
			EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
			
			if(paraInfo.nVAlignType != a_eVAlign.ordinal() -1)
				paraInfo.nVAlignType = a_eVAlign.ordinal() -1;
			
			if(paraInfo.nHAlignType != a_eHAlign.ordinal() -1)
				paraInfo.nHAlignType = a_eHAlign.ordinal() -1;
			
			mEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, 
								paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
								paraInfo.FirstLineType, paraInfo.FirstLineValue, 
								paraInfo.nLineSpace, paraInfo.nLineSpaceValue, 
								paraInfo.ParaTopValue, paraInfo.ParaBottomValue );
		}
	}
	
	public void increaseIndent() {
		mEngineInterface.IIndentation(0);
	}
	
	public void decreaseIndent() {
		mEngineInterface.IIndentation(1);
	}
	
	/**
	 * Same rule as setLinespace: only the first non -1 value takes effect.
	 */
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine) {
		if(a_nLeft != -1)
			mEngineInterface.ISetParaAttributeMask(64, 0, 0,a_nLeft,
						0, 0, 0, 0, 0, 0, 0, 0, 0, false);
		else if(a_nRight != -1)
			mEngineInterface.ISetParaAttributeMask(128, 0, 0, 0,
						a_nRight, 0, 0, 0, 0, 0, 0, 0, 0, false);
		else if(a_nFirstLine != -1)
			mEngineInterface.ISetParaAttributeMask(32, 0, 0, 0,0,
						0, a_nFirstLine, 0, 0, 0, 0, 0, 0, false);
	}
	
	public void increaseLineSpace() {
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		// There is no upper bound; a value of 100 becomes 125.
		setLinespace(paraInfo.nLineSpaceValue+25, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
	}
	
	public void decreaseLineSpace() {
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		// Values of 25 or less are left unchanged. Otherwise the result is floored at 25, so 100
		// becomes 75 and 40 becomes 25.
		if(paraInfo.nLineSpaceValue > 25) {
			int nReduceSize = paraInfo.nLineSpaceValue - 25;
			if(nReduceSize < 25)
				nReduceSize = 25;

			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}
	
	/**
	 * Only the first argument that is not -1 is applied and the rest are ignored, so setting
	 * height and spacing together needs separate calls. The line height is always sent with unit
	 * 1.
	 */
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph) {
		if(a_nLineHeight != -1) {
			// line space unit and line space value
			int nMask = 16392;
			mEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 
						1, a_nLineHeight, 0, 0, 0, 0, false);
		}
		else if(a_nBeforeParagraph != -1) {
			mEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 
						0, 0, a_nBeforeParagraph, 0, 0, 0, false);
		}
		else if(a_nAfterParagraph != -1) {
			mEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 
						0, 0, 0, a_nAfterParagraph, 0, 0, false);
		}
	}
	
	/**
	 * Unlike setLinespace, this has no -1 check, and both unit and value are always sent.
	 */
	public void setLinespaceUnit(int a_nUnit, int a_nValue) {
		int nMask = 16392;
		mEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 
					a_nUnit, a_nValue, 0, 0, 0, 0, false);
	}
	
	public BulletNumberInfo getBulletNumberInfo() {
		EV.BULLET_TYPE oInfo = mEngineInterface.IGetBulletType_Editor();
		
		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		// Engine mode -1, 0 and 1 map to None, Bullet and Number. Any other mode throws, while an
		// out-of-range type falls back to None.
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		if(0 <= oInfo.nBulletType && oInfo.nBulletType <= BulletNumberType.values().length -1)
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		else
			oBulletNumberInfo.eType = BulletNumberType.None;
		return oBulletNumberInfo;
	}
	
	public void insertBulletting(BulletNumberType a_eType) {
		// Choosing None sends mode 2 with type 0 instead of a bullet request.
		if(a_eType.ordinal() == BulletNumberType.None.ordinal())
			mEngineInterface.IBulletNumbering(2, a_eType.ordinal(), 0);
		else
			mEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);
	}
	
	public void insertNumberring(BulletNumberType a_eType, boolean a_bRestart) {
		int nRestart = 0;
		if(a_bRestart)
			nRestart = 1;
		
		if(a_eType.ordinal() == BulletNumberType.None.ordinal())
			mEngineInterface.IBulletNumbering(2, a_eType.ordinal(),0);
		else
			mEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
	}
	
	public void separateCell(int a_nRows, int a_nCols) {
		// Nothing is sent unless at least one count is positive; a negative count is then clamped,
		// so (2, -1) sends (2, 0).
		if(a_nRows > 0 || a_nCols > 0) {
			if(a_nRows < 0) a_nRows = 0;
			if(a_nCols < 0) a_nCols = 0;
			
			mEngineInterface.ICellMergeSeparate(1, a_nRows, a_nCols);
		}
	}
	
	public void fillCellColor(int a_nColorIndex, boolean bUndo) {
		
		if(m_nDocumentExtType == 5  || m_nDocumentExtType == 20)
			mEngineInterface.ISheetSetColor(a_nColorIndex, bUndo);
		else {
			EV.BWP_OP_INFO opInfo = mEngineInterface.IGetBWPOpInfo_Editor();
			
			// Either status bit routes the color through ISetColors; otherwise it is applied
			// through the border call.
			if((opInfo.nStatusOP & 0x20) == 0x20 
					|| (opInfo.nStatusOP & 0x800) == 0x800)
				mEngineInterface.ISetColors(1, a_nColorIndex, -1);
			else
				mEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex, false);
				
		}
	}
	
	public int GetApplyCellCount()
	{
		return mEngineInterface.IGetApplyCellCount();
	}
	
	public int GetLineSpaceUnitChange(int nUnit)
	{
		return mEngineInterface.IGetLineSpaceUnitChange(nUnit);
	}
	
	public void insertSheetFunction(int a_nFunctionIndex) {
		
		// Indices outside 0..4 are silently ignored.
		if(0 <= a_nFunctionIndex && a_nFunctionIndex <= 4)
			mEngineInterface.ISheetFunction(a_nFunctionIndex);
	}
	
	public void insertChart(CoCoreChartProperty.ChartProperty ePrpt) {
		EV.SHEET_CELL_INFO oCellInfo = mEngineInterface.IGetCellInfo();
		EV.RANGE oRange = oCellInfo.tSelectedRange;
		
		// The range comes from the current cell selection, not from ePrpt.oRange, so a property
		// read from another chart is applied to whatever is selected now.
		mEngineInterface.ISheetInsertAllChart(ePrpt.nMainType, ePrpt.nSubType, oRange, ePrpt.nSeriesIn, ePrpt.szTitle,
								ePrpt.szXAxis, ePrpt.szYAxis, ePrpt.eLegend.ordinal(), ePrpt.nChartStyle, ePrpt.bExternData, ePrpt.bPlotVisOnly);
	}
	
	public void insertWordSlideChart(CoCoreChartProperty.WordSlideChartProperty a_prpt, int a_mask) {
		
		// Masks 1, 4, 8 and 16 send only the field they name and leave the rest empty or zero.
		// Every other mask sends the full property.
		switch(a_mask) {
			case 1:
				mEngineInterface.ISetBwpChart(a_mask, a_prpt.chartType, null, null, null, 0, 0, 0, null, null, null, 0, a_prpt.dimension, a_prpt.barType, 0);
				break;
			case 4:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, a_prpt.strTitle, null, null, 0, 0, 0, 0);
				break;
			case 8:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, null, a_prpt.strXAxis, null, 0, 0, 0, 0);
				break;
			case 16:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, null, null, a_prpt.strYAxis, 0, 0, 0, 0);
				break;
			default:
				// Both name arrays must be non-null here, because their lengths are sent as the
				// item and series counts instead of the itemCount and serialCount fields.
				mEngineInterface.ISetBwpChart(a_mask, a_prpt.chartType, a_prpt.strArrData, a_prpt.strArrName, a_prpt.strArrItemName, a_prpt.strArrItemName.length, 
						a_prpt.strArrName.length, a_prpt.serialIn, a_prpt.strTitle, a_prpt.strXAxis, a_prpt.strYAxis, a_prpt.legend.ordinal(), a_prpt.dimension, 
						a_prpt.barType, a_prpt.styleID);
	
				break;
		}
	}
	
	public CoCoreChartProperty.ChartProperty getChartProperty() {
		EV.GUI_SHEET_ALL_CHART_EVENT oEChartAllInfo = mEngineInterface.IGetAllChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = mEngineInterface.IGetChartTitleInfo();
		CoCoreChartProperty.ChartProperty oPrpt = new CoCoreChartProperty.ChartProperty();
		
		oPrpt.nMainType = oEChartAllInfo.nMainType;
		oPrpt.nSubType = oEChartAllInfo.nSubType;
		oPrpt.oRange = oEChartAllInfo.tRange;
		oPrpt.nSeriesIn = oEChartAllInfo.nSeriesIn;
		oPrpt.szTitle = oEChartAllInfo.szTitle;
		oPrpt.szXAxis = oEChartAllInfo.szXAxis;
		oPrpt.szYAxis = oEChartAllInfo.szYAxis;
		oPrpt.eLegend = CoCoreChartProperty.ChartLegend.values()[oEChartAllInfo.nLegend];
		oPrpt.nChartStyle = oTitleInfo.nChartStyle;
		oPrpt.bExternData = oEChartAllInfo.bExternData;
		oPrpt.bPlotVisOnly = oEChartAllInfo.bPlotVisOnly;
		// Stale fields stay in place: any exception, such as an out-of-range legend index, stops
		// copying midway, so fields after the failure keep their defaults and a null engine result
		// yields an all-default object.
		oPrpt.bShowTitle = oTitleInfo.bShowTitle;
		oPrpt.bShowPlotBorder = oTitleInfo.bShowPlotBorder;
		oPrpt.bShowChartBorder = oTitleInfo.bShowChartBorder;
		
		return oPrpt;
	}
	
	public CoCoreChartProperty.WordSlideChartProperty getWordSlideChartProperty() {
		CoCoreChartProperty.WordSlideChartProperty oPrpt = new CoCoreChartProperty.WordSlideChartProperty();
		EV.BWP_CHART oInfo = mEngineInterface.IGetBwpChart();
		try {
			oPrpt.chartType = oInfo.nChartType;
			oPrpt.strArrData = oInfo.serialData;
			oPrpt.strArrName = oInfo.strSerialName;
			oPrpt.strArrItemName = oInfo.strItemName;
			oPrpt.itemCount = oInfo.nItemCnt;
			oPrpt.serialCount = oInfo.nSerialCnt;
			oPrpt.serialIn = oInfo.nSeriesIn;
			oPrpt.strTitle = oInfo.szTitle;
			oPrpt.strXAxis = oInfo.szXAxis;
			oPrpt.strYAxis = oInfo.szYAxis;
			oPrpt.legend = CoCoreChartProperty.ChartLegend.values()[oInfo.nLegend];
			oPrpt.dimension = oInfo.nDimension;
			oPrpt.barType = oInfo.nBarType;
			oPrpt.styleID = oInfo.nStyleID;
		} catch(Exception e)  {}
		
		return oPrpt;
	}
	
	public CoCoreChartProperty.CommonChartProperty getCommonChartProperty() {
		EV.GUI_SHEET_CHART_AXESINFO_EVENT axesInfo = mEngineInterface.IGetChartAxesInfo();
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT dataLabelInfo = mEngineInterface.IGetChartDataLabelInfo();
		
		CoCoreChartProperty.CommonChartProperty chartProperty = new CoCoreChartProperty.CommonChartProperty();
		
		chartProperty.nChart = axesInfo.nChart;
		chartProperty.bExistAxes = axesInfo.bExistAxes;
		chartProperty.bAxesInfo = axesInfo.bAxesInfo;
		chartProperty.nAlignment = axesInfo.nAlignment;
		chartProperty.bScaleInfo = axesInfo.bScaleInfo;
		chartProperty.dLogBase = axesInfo.dLogBase;
		chartProperty.nUnitIndex = axesInfo.nUnitIndex;
		
		chartProperty.nFlag = dataLabelInfo.nFlag;
		chartProperty.nLabelPos = dataLabelInfo.nLabelPos;
		chartProperty.bEnableNumFmt = dataLabelInfo.bEnableNumFmt;
		chartProperty.nDecPlaces = dataLabelInfo.nDecPlaces;
		chartProperty.nNegativeType = dataLabelInfo.nNegativeType;
		
		EV.CHART_FONTDATA fontInfo = mEngineInterface.IGetChartFontData();
		// Slot 2 is preferred even when fRatio is zero or negative, while the fallback loop only
		// accepts a name if fRatio is positive. If nothing qualifies, the font name and size keep
		// their defaults. fNames needs at least three entries.
		if(fontInfo.fNames[2] != null && !fontInfo.fNames[2].isEmpty()) {
			chartProperty.szFontName = fontInfo.fNames[2];
			chartProperty.nFontSize = fontInfo.fRatio;
		}
		else {
			// fall back to the first non-empty font name
			boolean bIsValidFont;
			int fontNameCount = fontInfo.fNames.length;
			for(int loop = 0; loop < fontNameCount; loop++) {
				bIsValidFont = (fontInfo.fNames[loop] != null) && !fontInfo.fNames[loop].isEmpty();
				
				if(bIsValidFont && fontInfo.fRatio > 0) {
					chartProperty.szFontName = fontInfo.fNames[loop];
					chartProperty.nFontSize = fontInfo.fRatio;
					break;
				}
			}
		}
		
		return chartProperty;
	}
	
	public void getChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight) {
		
		mEngineInterface.IGetChartThumbnail(a_nTotalStyleNum, a_nWidth, a_nHeight);
	}   
	
	/**
	 * Mutates the caller's object: 1 becomes 0 and every other value becomes 1. The chart is then
	 * inserted again over the current selection.
	 */
	public void changeChartRowCol(CoCoreChartProperty.ChartProperty oChartProperty) {
		if(oChartProperty.nSeriesIn == 1)
			oChartProperty.nSeriesIn = 0;
		else
			oChartProperty.nSeriesIn = 1;
		insertChart(oChartProperty);
	}

	public void changeSlideChartRowCol() {
		
		mEngineInterface.ISetPPTChartRowColChange();
	}
}
