/*
 * Defines the flat records that the engine fills and callers read, plus an EV that owns exactly
 * one instance of each and hands it out through its getters. Every record extends STRUCT, whose
 * copy() and clear() use reflection over public instance fields. A new public field is therefore
 * copied and reset with no extra code: deeply when it holds a struct, Point, Rect or array, and
 * shared otherwise. EDITOR_OBJECT_POINTARRAY alone decodes its own input, unpacking a flat int
 * array through setValue into preallocated header fields and fixed-size buffers. EV.clone()
 * deep-copies all records through copyValue, and EV.clear() resets them while keeping the
 * top-level objects, so references taken from the getters stay in use.
 */
package com.privenex.office.evengine;

/**
 * The engine's data structures. The engine fills them in place: each getter returns the one
 * object of its kind that this EV keeps, and callers read it after the engine call that fills it.
 */
public class EV implements Cloneable
{
	/**
	 * A new instance holds 0 in every int, false in bWrap and null in szFontName, and
	 * STRUCT.clear() brings an instance back to exactly that state. copy() shares the szFontName
	 * string, which is immutable, so sharing it has no effect on either copy.
	 */
	public static class SHEET_FORMAT_INFO extends STRUCT
	{
		public int wHorizontalAlignment;
		public int wVerticalAlignment;
		public int wFormat;
		public int wDecimalPlaces;
		public int bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wAccounting;
		public int wDate;
		public int wTime;
		public int wFraction;
		public int dwCellType;
		public boolean bWrap;
		public String szFontName;
		public int dwFontMask;
		public int nFontSize;
		public int dwFontColor;
		public int bBold;
		public int bItalic;
		public int bUnderLine;
		public int bDoubleUnderLine;
		public int bStrikeout;
		public int bSuperScript;
		public int bSubScript;
		public int dwFillColor;
		public int dwBorderLeftColor;
		public int dwBorderTopColor;
		public int dwBorderRightColor;
		public int dwBorderBottomColor;
		public int dwBorderHorizontalColor;
		public int dwBorderVerticalColor;
		public int dwBorderStyle;
	}

	/**
	 * The nested stPictureTextureDetail is built together with the struct, so it is never null on
	 * a fresh or cleared instance, and callers can write through it directly.
	 */
	public static class SHAPE_FILL extends STRUCT
	{
		public int nFillSelector;
		public int nSolidColor;
		public long nGradientStartColor;
		public long nGradientEndColor;
		public int nGradientType;
		public int nGradientDirection;
		public int nGradientAngle;
		public boolean bBright;
		/**
		 * copy() gives this field a new SHAPE_PICTURE_TEXTURE. The Bitmap inside it is not a
		 * STRUCT, Point, Rect or array, so copyValue hands back the same Bitmap, and both copies
		 * point at one image.
		 */
		public SHAPE_PICTURE_TEXTURE stPictureTextureDetail = new SHAPE_PICTURE_TEXTURE();
		public int nSolidTransparency;
		public int nPictureTransparency;
	}

	/**
	 * Fixed-capacity buffers paired with counts: only the first nObjPointCnt, nSmartGuidesCnt,
	 * nAdjustHandleCnt and nAnimationOrderCnt entries of each array belong to the latest setValue
	 * call. setValue never touches the slots after them, so those slots keep whatever an earlier
	 * call left.
	 */
	public static class EDITOR_OBJECT_POINTARRAY extends STRUCT
	{
		/**
		 * These sizes fix both the capacities of the arrays built below and the upper bound that
		 * setValue clamps each count to, so raising one grows the buffer and the accepted count
		 * together.
		 */
		public static final int MAX_OBJECT_POINT = 10;
		public static final int MAX_SMART_GUIDES = 6;
		public static final int MAX_ADJUSTHANDLE = 10;
		public static final int MAX_ANIMATION_ORDER = 10;

		/**
		 * Every Point here is created with the struct, which lets setValue overwrite coordinates
		 * with Point.set instead of allocating. A reference taken to one of these Points therefore
		 * stays current across setValue calls.
		 */
		public static class EDIT_OBJECT_RANGE extends STRUCT
		{
			public int nObjectType;
			public int eEditing;
			public android.graphics.Point startPoint = new android.graphics.Point();
			public android.graphics.Point endPoint = new android.graphics.Point();
			public android.graphics.Point sObjectSize = new android.graphics.Point();
			public android.graphics.Point startPointFromPage = new android.graphics.Point();
			public android.graphics.Point editingStartPoint = new android.graphics.Point();
			public android.graphics.Point editingEndPoint = new android.graphics.Point();
			public int nEditingAngle;
			public int nRotateAngle;
			public int nMarkingRectCount;
			public int startMarkDirection;
			public int endMarkDirection;
			public int bRotationEnabled;
			public int bPureImage;
			public int bGroupEnabled;
			public boolean bDML;
			public boolean bSupport3D;
			public boolean b2007DocxVML;
			public boolean bSupport3DBevel;
			public boolean b3D;
			public boolean b3DBevel;
		}

		public static class OBJECT_POINT extends STRUCT
		{
			public int nObjectType;
			public android.graphics.Point point = new android.graphics.Point();
		}

		/**
		 * setValue refills this object in place rather than replacing it, so a reference taken to
		 * ptObjRange stays current across calls; only STRUCT.clear() swaps it for a new object.
		 */
		public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
		public int nMultiObj;
		public android.graphics.Point clipStart = new android.graphics.Point();
		public android.graphics.Point clipEnd = new android.graphics.Point();
		public int bClipEnable;
		public int nObjPointCnt;
		/**
		 * Sized to MAX_OBJECT_POINT. The slots start null and are filled by the constructor, and
		 * setValue relies on that filling.
		 */
		public OBJECT_POINT[] ptObjPoint = new OBJECT_POINT[MAX_OBJECT_POINT];
		public int nSmartGuidesCnt;
		/**
		 * Being int arrays, ptSmartGuidesType and ptAnimationOrder start at 0 in every slot and
		 * need no filling, unlike the Point and OBJECT_POINT arrays around them.
		 */
		public int[] ptSmartGuidesType = new int[MAX_SMART_GUIDES];
		public android.graphics.Point[] ptSmartGuidesStart = new android.graphics.Point[MAX_SMART_GUIDES];
		public android.graphics.Point[] ptSmartGuidesEnd = new android.graphics.Point[MAX_SMART_GUIDES];
		public int nAdjustHandleCnt;
		public OBJECT_POINT[] ptAdjustHandlePoint = new OBJECT_POINT[MAX_ADJUSTHANDLE];
		public int nAnimationOrderCnt;
		public int[] ptAnimationOrder = new int[MAX_ANIMATION_ORDER];

		/**
		 * Fills every slot of the three reference arrays, so setValue and readers can call into
		 * ptObjPoint, ptSmartGuidesStart, ptSmartGuidesEnd and ptAdjustHandlePoint without null
		 * checks. STRUCT.clear() also relies on this constructor taking no arguments when it
		 * builds the reset values.
		 */
		public EDITOR_OBJECT_POINTARRAY()
		{
			for (int i = 0; i < MAX_OBJECT_POINT; i++)
				ptObjPoint[i] = new OBJECT_POINT();
			for (int i = 0; i < MAX_SMART_GUIDES; i++)
			{
				ptSmartGuidesStart[i] = new android.graphics.Point();
				ptSmartGuidesEnd[i] = new android.graphics.Point();
			}
			for (int i = 0; i < MAX_ADJUSTHANDLE; i++)
				ptAdjustHandlePoint[i] = new OBJECT_POINT();
		}

		/**
		 * Bounded read that makes a short or null input behave as if padded with zeros: at(null,
		 * 5) and at(new int[]{7}, 1) both give 0, while at(new int[]{7}, 0) gives 7. setValue only
		 * ever passes non-negative indexes.
		 */
		private static int at(int[] a, int i)
		{
			return (a != null && i < a.length) ? a[i] : 0;
		}

		/**
		 * Refills this object from the engine's flat point array and returns it. Layout:
		 * [0] object type, [1] editing mode, [2..13] start, end, size, start from page, editing
		 * start and editing end points (x, y each), [14] editing angle, [15] rotate angle,
		 * [16] marking rect count, [17] start and [18] end mark direction, [19] rotation enabled,
		 * [20] pure image, [21] group enabled, [22..27] DML, 3D support, 2007 DOCX VML, 3D bevel
		 * support, 3D, 3D bevel flags, [28] multi-object count, [29..32] clip start and end,
		 * [33] clip enable; then a count and that many (type, x, y) object points, a count and
		 * that many (type, start x, start y, end x, end y) smart guides, a count and that many
		 * (type, x, y) adjust handles, and a count and that many animation orders. Counts beyond
		 * the arrays are cut to their size; values missing at the end read as 0.
		 */
		public EDITOR_OBJECT_POINTARRAY setValue(int[] a)
		{
			// r is only an alias; ptObjRange keeps its identity, so the header values land in the
			// object callers already hold.
			EDIT_OBJECT_RANGE r = ptObjRange;
			r.nObjectType = at(a, 0);
			r.eEditing = at(a, 1);
			r.startPoint.set(at(a, 2), at(a, 3));
			r.endPoint.set(at(a, 4), at(a, 5));
			r.sObjectSize.set(at(a, 6), at(a, 7));
			r.startPointFromPage.set(at(a, 8), at(a, 9));
			r.editingStartPoint.set(at(a, 10), at(a, 11));
			r.editingEndPoint.set(at(a, 12), at(a, 13));
			r.nEditingAngle = at(a, 14);
			r.nRotateAngle = at(a, 15);
			r.nMarkingRectCount = at(a, 16);
			r.startMarkDirection = at(a, 17);
			r.endMarkDirection = at(a, 18);
			r.bRotationEnabled = at(a, 19);
			r.bPureImage = at(a, 20);
			r.bGroupEnabled = at(a, 21);
			// Any non-zero word becomes true, so 1 and -1 both set the flag, whereas the int flag
			// fields above keep the raw value.
			r.bDML = at(a, 22) != 0;
			r.bSupport3D = at(a, 23) != 0;
			r.b2007DocxVML = at(a, 24) != 0;
			r.bSupport3DBevel = at(a, 25) != 0;
			r.b3D = at(a, 26) != 0;
			r.b3DBevel = at(a, 27) != 0;
			nMultiObj = at(a, 28);
			clipStart.set(at(a, 29), at(a, 30));
			clipEnd.set(at(a, 31), at(a, 32));
			bClipEnable = at(a, 33);

			// Index 34 is the first word after the fixed header at [0..33]. From here p is a
			// running cursor, and each section reads its count with p++, so that section's entries
			// begin right after the count.
			int p = 34;
			// Clamping keeps the loop inside the array: a count of -2 gives 0, and a count of 15
			// gives 10. Worked offsets: with a[34] = 2, the two points are read from [35..37] and
			// [38..40], and the smart-guide count is then read at [41].
			nObjPointCnt = Math.min(Math.max(at(a, p++), 0), MAX_OBJECT_POINT);
			for (int i = 0; i < nObjPointCnt; i++, p += 3)
			{
				ptObjPoint[i].nObjectType = at(a, p);
				ptObjPoint[i].point.set(at(a, p + 1), at(a, p + 2));
			}
			// Each guide takes five words: the type, then the start and end points. Continuing the
			// example, a[41] = 1 reads one guide from [42..46] and puts the adjust-handle count at
			// [47].
			nSmartGuidesCnt = Math.min(Math.max(at(a, p++), 0), MAX_SMART_GUIDES);
			for (int i = 0; i < nSmartGuidesCnt; i++, p += 5)
			{
				ptSmartGuidesType[i] = at(a, p);
				ptSmartGuidesStart[i].set(at(a, p + 1), at(a, p + 2));
				ptSmartGuidesEnd[i].set(at(a, p + 3), at(a, p + 4));
			}
			// Adjust handles use the same three-word (type, x, y) stride as object points and are
			// written into ptAdjustHandlePoint's preallocated OBJECT_POINT slots.
			nAdjustHandleCnt = Math.min(Math.max(at(a, p++), 0), MAX_ADJUSTHANDLE);
			for (int i = 0; i < nAdjustHandleCnt; i++, p += 3)
			{
				ptAdjustHandlePoint[i].nObjectType = at(a, p);
				ptAdjustHandlePoint[i].point.set(at(a, p + 1), at(a, p + 2));
			}
			nAnimationOrderCnt = Math.min(Math.max(at(a, p++), 0), MAX_ANIMATION_ORDER);
			// Here p advances inside the loop body, one word per order, instead of by a fixed
			// stride in the for header. The animation orders are the last section, so nothing
			// reads p afterwards.
			for (int i = 0; i < nAnimationOrderCnt; i++)
				ptAnimationOrder[i] = at(a, p++);
			// Returning this lets a caller decode and read in one expression, such as
			// getEditorObjectPointArray().setValue(a).nObjPointCnt.
			return this;
		}
	}

	public static class CARET_INFO extends STRUCT
	{
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
		public int nDirection;
		public int bCaret;
		public int nFrameType;
	}

	public static class MEMO_CMD_DATA extends STRUCT
	{
		public String strMemo;
		public int nMemoId;
		public String strAuthor;
		public boolean bShow;
		public int nXPos;
		public int nYPos;
	}

	public static class HYPERLINK_INFO extends STRUCT
	{
		public int bAutoHyper;
		public String szHyperLink;
		public String szHyperText;
		public int bUse;
	}

	public static class BWP_OP_INFO extends STRUCT
	{
		public int nStatusOP;
		public int nCaretMode;
		public int nObjectType;
	}

	/**
	 * All four nested structs are created eagerly, so a fresh SHEET_CELL_INFO can be read or
	 * written through without null checks. copy() duplicates each of them, down to the RANGE
	 * inside oFormulaErrInfo.
	 */
	public static class SHEET_CELL_INFO extends STRUCT
	{
		public int wRowHeight;
		public int wColWidth;
		public RANGE tActiveRange = new RANGE();
		public RANGE tSelectedRange = new RANGE();
		public RANGE tEditTextRange = new RANGE();
		public FORMULA_ERR_INFO oFormulaErrInfo = new FORMULA_ERR_INFO();
	}

	public static class SHAPE_LINE_COLOR extends STRUCT
	{
		public int nLineColorSelector;
		public int nSolidColor;
		public int nSolidTransparency;
	}

	/**
	 * Plain int bounds. copy() and clear() treat each field on its own, so the declaration order
	 * here does not matter to them.
	 */
	public static class RANGE extends STRUCT
	{
		public int nCol2;
		public int nCol1;
		public int nRow2;
		public int nRow1;
		public int nBottom;
		public int nTop;
		public int nRight;
		public int nLeft;
	}

	public static class SHAPE_3D_ROTATION extends STRUCT
	{
		public int nPreset;
		public int nXRotation;
		public int nYRotation;
		public int nZRotation;
	}

	public static class BOOK_CLIP extends STRUCT
	{
	}

	public static class SHAPE_LINE_STYLE extends STRUCT
	{
		public int nDashType;
		public int nCompoundType;
		public int nWidth;
		public SHAPE_ARROW stArrow = new SHAPE_ARROW();
	}

	public static class SHAPE_3D_FORMAT extends STRUCT
	{
		public int nBevelTopType;
		public int nBackDepth;
	}

	public static class SHAPE_SHADOW extends STRUCT
	{
		public int nPreset;
	}

	public static class SHAPE_REFLECTION extends STRUCT
	{
		public int nPreset;
		public int nTransparency;
		public int nSize;
		public int nDistance;
		public float nBlur;
	}

	public static class SHAPE_GLOW extends STRUCT
	{
		public int nPreset;
		public int nColor;
		public int nSize;
		public int nTransparency;
	}

	public static class HeaderFooterOption extends STRUCT
	{
		public int a_nTargetPageNum;
		public boolean a_diffFirstPage;
		public boolean a_diffOddEvenPages;
		public int a_linkToPrevHeader;
		public int a_linkToPrevFooter;
	}

	public static class SHEET_HYPERLINK_INFO extends STRUCT
	{
		public int nType;
		public String szHyperLink;
		public String szHyperText;
	}

	public static class SHAPE_QUICK_STYLE extends STRUCT
	{
		public int nQuickStyleFrameType;
		public int nShapePreset;
		public int nLinePreset;
		public int nPicturePreset;
	}

	public static class SECTION_INFO extends STRUCT
	{
		public int nTargetPageNum;
		public boolean bSectionFirstPage;
		public boolean bSectionOddPage;
		public boolean bSectionEvenPage;
		public int nTotalSectionNum;
		public int nSectionNum;
		public boolean bPageHasHeader;
		public boolean bPageHasFooter;
	}

	public static class SHEET_INFO extends STRUCT
	{
		public int bProtectSheet;
		public int bFreeze;
	}

	public static class SHAPE_SIZE extends STRUCT
	{
		public int nWidth;
		public int nHeight;
		public boolean bMirror;
		public boolean bFlip;
		public int nRotation;
	}

	public static class SET_PARAATT_INFO extends STRUCT
	{
		public int nHAlignType;
		public int nVAlignType;
		public int nLeftMarginValue;
		public int nRightMarginValue;
		public int FirstLineValue;
		public int nLineSpace;
		public int nLineSpaceValue;
		public int ParaTopValue;
		public int ParaBottomValue;
		public int nParaDirection;
		public int nTextFlow;
		public int FirstLineType;
	}

	public static class DRAW_GRADIENTCOLOR_INFO extends STRUCT
	{
		public long lSelectedColor;
		public boolean bBright;
		public boolean bSupport;
		public long lColor3;
		public long lColor1;
		public long lColor2;
	}

	public static class CONFIG_INFO extends STRUCT
	{
		public int nTotalPages;
		public int nCurPage;
		public int bBGLoad;
		public int nFitToWidthZoomValue;
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nFitToHeightZoomValue;
		public int nReflowState;
	}

	public static class BWP_GRAP_ATTR_INFO extends STRUCT
	{
		public int nShadowStyle;
		public int nBright;
		public int nContrast;
		public int nTransparency;
		public int bMirror;
		public int bFlip;
		public int nFillColor;
		public int nGradient;
		public int nBorderColor;
		public int nBorderWidth;
		public int nBorderStyle;
		public int nArrowType;
		public int nWidth;
		public int nHeight;
		public int nRate;
		public int nShapeStyle;
	}

	public static class SUMMARY_DATA extends STRUCT
	{
		public String szAuthor;
		public String szTitle;
		public String szModifiedBy;
		public int nPage;
		public int nWords;
	}

	public static class SHAPE_PICTURE_CORRECTION extends STRUCT
	{
		public float nBrightness;
		public float nContrast;
	}

	public static class SHAPE_CROPPING extends STRUCT
	{
		public int nCropSelector;
		public int nShape;
	}

	public static class PROPERTIES extends STRUCT
	{
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
	}

	public static class TOUCH_INFO extends STRUCT
	{
	}

	public static class SLIDE_TRANSITION_INFO extends STRUCT
	{
		public int nEffectType;
		public int nOptionType;
		public int bAdvClick;
		public int nDuration;
		public int bAdvTime;
		public int nAdvTime;
	}

	public static class SHAPE_TEXTBOX extends STRUCT
	{
	}

	public static class SHAPE_SOFTEDGE extends STRUCT
	{
	}

	public static class SHAPE_PICTURE_COLOR extends STRUCT
	{
	}

	public static class SHAPE_LOCATION extends STRUCT
	{
	}

	public static class SHAPE_ARTISTIC_EFFECT extends STRUCT
	{
	}

	public static class SCROLLINFO_EDITOR extends STRUCT
	{
		public int nHeight;
		public int nCurPosY;
		public int nCurPosX;
		public int nWidth;
	}

	public static class PDF_BOOKMARK_LIST_ITEM extends STRUCT
	{
		public String szTitle;
		public long item;
		public boolean HasKids;
		public int BookmarkType;
		public String szURL;
		/**
		 * A three-slot float array. copyValue copies it slot by slot, boxing each float on read
		 * and unboxing it on write, so a copied item has its own array.
		 */
		public float[] color = new float[3];
		public int font_style;
	}

	public static class GUI_SHEET_CHART_STYLEINFO_EVENT extends STRUCT
	{
		public int nCharteffect;
	}

	public static class FRAME_DETECTION_AREA extends STRUCT
	{
		public double m_dDeviceDIP;
		public int m_nCtrlBoxMargin;
		public int m_nFrameDetectionMargin;
		public int m_nRotCtrlBoxHeight;
		public int m_nSheetDetectionMargin;
	}

	public static class FONT_INFO extends STRUCT
	{
		public int nFontAtt;
		public String szFontName;
		public int nFSize;
		public int nFColor;
		public int nBColor;
		public int nUColor;
		public int nUNum;
	}

	public static class BOOKMARK_LABEL extends STRUCT
	{
	}

	public static class SLIDE_ANIMATION_INFO extends STRUCT
	{
		public int nAnimationType;
		public int nPageNum;
		public int nIndex;
		public int nMoveIndex;
		public int nDirectionType;
		public int nShapesType;
		public int nSpokesType;
		public int nVanishingPointType;
		public int nPresetType;
		public int nTriggerType;
		public int nDuration;
		public int nDelay;
		public int nOrder;
		public int nFrameType;
		public int nFrameID;
	}

	public static class SHEET_AUTOFILTER_CONTEXT extends STRUCT
	{
		public RANGE tFilterRange = new RANGE();
		public RANGE tIndexRange = new RANGE();
		public RANGE tDataRange = new RANGE();
		public RANGE tStartRange = new RANGE();
	}

	public static class PAGE_DISPLAY_INFO extends STRUCT
	{
		public int nPageHeaderBoundaryHeight;
		public int nScreenPagePosX;
		public int nScreenPagePosY;
		public int nPageWidth;
		public int nPageNum;
		public int nPageFooterBoundaryHeight;
		public int nPageHeight;

		/**
		 * True only when the page number, width and height are all above zero. A new or cleared
		 * entry holds zeros in all three and reads as not valid, and nPageNum 3 with nPageWidth 0
		 * still gives false.
		 */
		public boolean isValidInfo()
		{
			return nPageNum > 0 && nPageWidth > 0 && nPageHeight > 0;
		}
	}

	public static class GUI_SHEET_CHART_TITLEINFO_EVENT extends STRUCT
	{
		public int nChartStyle;
		public boolean bShowTitle;
		public boolean bShowPlotBorder;
		public boolean bShowChartBorder;
	}

	public static class GUI_SHEET_CHART_DATALABELINFO_EVENT extends STRUCT
	{
		public int nFlag;
		public int nLabelPos;
		public int bEnableNumFmt;
		public int nDecPlaces;
		public int nNegativeType;
	}

	public static class GUI_SHEET_CHART_AXESINFO_EVENT extends STRUCT
	{
		public int nChart;
		/**
		 * Each of these arrays has two slots, and copy() gives the copy its own arrays with the
		 * same length and element type.
		 */
		public char[] bExistAxes = new char[2];
		public char[] bAxesInfo = new char[2];
		public int[] nAlignment = new int[2];
		public char[] bScaleInfo = new char[2];
		public double[] dLogBase = new double[2];
		public int[] nUnitIndex = new int[2];
	}

	public static class GUI_SHEET_ALL_CHART_EVENT extends STRUCT
	{
		public int nMainType;
		public int nSubType;
		public RANGE tRange = new RANGE();
		public int nSeriesIn;
		public String szTitle;
		public String szXAxis;
		public String szYAxis;
		public int nLegend;
		public boolean bExternData;
		public boolean bPlotVisOnly;
	}

	public static class CHART_FONTDATA extends STRUCT
	{
		/**
		 * The three name slots start null. copyValue keeps a null slot null and shares any
		 * non-null strings.
		 */
		public String[] fNames = new String[3];
		public float fRatio;
	}

	public static class TABLE_STYLE_INFO extends STRUCT
	{
		public int nID;
		public int nOption;
	}

	public static class SCREEN_INFO extends STRUCT
	{
		public int nX;
		public int nY;
		public int nWidth;
	}

	public static class PDF_ANNOT_ITEM extends STRUCT
	{
		public int nType;
		public int nPageNum;
		public int nIndex;
		/**
		 * Four floats. copy() gives the copy its own array, and clear() puts in the fresh
		 * instance's zeroed array in place of this one.
		 */
		public float[] rect = new float[4];
		public int nStyle;
		public String pText;
		public int AnnotItem;
		public int nSubType;
		public int nLineStyle;
		public long nTime;
	}

	public static class PAPER_INFO extends STRUCT
	{
		public int a_SizeType;
		public int a_MarginType;
		public int a_OrientationType;
		public int a_Column;
		public int a_Left;
		public int a_Top;
		public int a_Right;
		public int a_Bottom;
		public int a_bAllPage;
	}

	public static class GUI_SHEET_CHART_EVENT extends STRUCT
	{
	}

	public static class GUI_BORDER_EVENT extends STRUCT
	{
		public int nBorderMask;
		public int nCellColor;
		public int nBorderLeftColor;
		public int nBorderTopColor;
		public int nBorderRightColor;
		public int nBorderBottomColor;
		public int nBorderHorizontalColor;
		public int nBorderVerticalColor;
		public int nBorderStyle;
	}

	public static class GUIDES_INFO extends STRUCT
	{
		public boolean a_SmartGuides;
	}

	public static class GESTURE_EVENT extends STRUCT
	{
		public int nGestureType;
		public int nXPos1;
		public int nYPos1;
		public int nXPos2;
		public int nYPos2;
		public int nXPos3;
		public int nYPos3;
	}

	public static class BULLET_TYPE extends STRUCT
	{
		public int nBulletMode;
		public int nBulletType;
	}

	public static class TABLE_GUIDES extends STRUCT
	{
	}

	public static class SHEET_CF_INFO extends STRUCT
	{
	}

	public static class INVALID_DRAW_INFO extends STRUCT
	{
	}

	public static class DRAW_CELLLINE extends STRUCT
	{
	}

	public static class CELL_PROPERTY extends STRUCT
	{
	}

	public static class CARET_POS extends STRUCT
	{
	}

	public static class BWP_SPLITCELL_MAXNUM extends STRUCT
	{
	}

	public static class SHAPE_EFFECT extends STRUCT
	{
	}

	public static class RULERBAR_PAGE_INFO extends STRUCT
	{
		public int nReturn;
		public int nPageLeftLogical;
		public int nTextLeftPos;
		public int nTextRightPos;
		public int nPageRightPos;
		public int nPageRightLogical;
	}

	public static class BWP_CHART extends STRUCT
	{
		public int nChartType;
		/**
		 * These three arrays start null, and copyValue returns null for null, so copying an
		 * unfilled BWP_CHART leaves them null in the copy too. Once they are set, a copy gets new
		 * arrays holding the same strings.
		 */
		public String[] serialData;
		public String[] strSerialName;
		public String[] strItemName;
		public int nItemCnt;
		public int nSerialCnt;
		public int nSeriesIn;
		public String szTitle;
		public String szXAxis;
		public String szYAxis;
		public int nLegend;
		public int nDimension;
		public int nBarType;
		public int nStyleID;
	}

	public static class DUALVIEW_POS extends STRUCT
	{
	}

	public static class SHAPE_ARROW extends STRUCT
	{
		public int nBeginType;
		public int nBeginSize;
		public int nEndType;
		public int nEndSize;
	}

	public static class SHAPE_PICTURE_TEXTURE extends STRUCT
	{
		public int nPictureTextureType;
		public android.graphics.Bitmap pBitmapData;
	}

	public static class FORMULA_ERR_INFO extends STRUCT
	{
		public int nErrorType;
		/**
		 * Created with the struct, so clear() replaces it with a fresh zeroed RANGE instead of
		 * leaving it null.
		 */
		public RANGE tIndicatorPos = new RANGE();
	}

	private RANGE m_oRange = new RANGE();
	private SHEET_INFO m_oSheetInfo = new SHEET_INFO();
	private CONFIG_INFO m_oConfigInfo = new CONFIG_INFO();
	private PAPER_INFO m_oPaperInfo = new PAPER_INFO();
	private PDF_BOOKMARK_LIST_ITEM m_oPdfBookmarkListItem = new PDF_BOOKMARK_LIST_ITEM();
	private DRAW_GRADIENTCOLOR_INFO m_oGradientDrawInfo = new DRAW_GRADIENTCOLOR_INFO();
	private SHAPE_QUICK_STYLE m_oShapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
	private MEMO_CMD_DATA m_oMemoCmdData = new MEMO_CMD_DATA();
	private GESTURE_EVENT m_oGestureEvent = new GESTURE_EVENT();
	private SCREEN_INFO m_oScreenInfo = new SCREEN_INFO();
	private SCROLLINFO_EDITOR m_oScrollInfoEditor = new SCROLLINFO_EDITOR();
	private CARET_INFO m_oCaretInfoEvent = new CARET_INFO();
	private EDITOR_OBJECT_POINTARRAY m_oEditorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
	private FRAME_DETECTION_AREA m_oFrameDetectionArea = new FRAME_DETECTION_AREA();
	private PROPERTIES m_oProperties = new PROPERTIES();
	private CARET_POS m_oCaretPos = new CARET_POS();
	private SLIDE_TRANSITION_INFO m_oTransitionInfo = new SLIDE_TRANSITION_INFO();
	private SLIDE_ANIMATION_INFO m_oAnimationInfo = new SLIDE_ANIMATION_INFO();
	private BOOKMARK_LABEL m_oBookmarkLabel = new BOOKMARK_LABEL();
	private FONT_INFO m_oGuiFontEvent = new FONT_INFO();
	private BWP_OP_INFO m_oBwpOpInfo = new BWP_OP_INFO();
	private BWP_SPLITCELL_MAXNUM m_oBwpSplitCellMaxNum = new BWP_SPLITCELL_MAXNUM();
	private BWP_GRAP_ATTR_INFO m_oBwpGrapAttrInfo = new BWP_GRAP_ATTR_INFO();
	private INVALID_DRAW_INFO m_oInvalidDrawInfo = new INVALID_DRAW_INFO();
	private HYPERLINK_INFO m_oHyperLinkInfo = new HYPERLINK_INFO();
	private SET_PARAATT_INFO m_oGuiSetParaAttEvent = new SET_PARAATT_INFO();
	private BULLET_TYPE m_oBulletType = new BULLET_TYPE();
	private CELL_PROPERTY m_oCellProperty = new CELL_PROPERTY();
	private SHEET_CF_INFO m_oSheetCFInfo = new SHEET_CF_INFO();
	private SHEET_AUTOFILTER_CONTEXT m_oSheetAutoFilterContext = new SHEET_AUTOFILTER_CONTEXT();
	private SHEET_CELL_INFO m_oSheetCellInfo = new SHEET_CELL_INFO();
	private SHEET_FORMAT_INFO m_oSheetFormatInfo = new SHEET_FORMAT_INFO();
	private SHEET_HYPERLINK_INFO m_oSheetHyperLinkInfo = new SHEET_HYPERLINK_INFO();
	private GUI_SHEET_CHART_EVENT m_oGuiSheetChartEvent = new GUI_SHEET_CHART_EVENT();
	private GUI_SHEET_CHART_TITLEINFO_EVENT m_oGuiSheetChartTitleInfoEvent = new GUI_SHEET_CHART_TITLEINFO_EVENT();
	private GUI_SHEET_CHART_AXESINFO_EVENT m_oGuiSheetChartAxesInfoEvent = new GUI_SHEET_CHART_AXESINFO_EVENT();
	private CHART_FONTDATA m_oFontData = new CHART_FONTDATA();
	private GUI_SHEET_CHART_DATALABELINFO_EVENT m_oGuiSheetChartDataLabelInfoEvent = new GUI_SHEET_CHART_DATALABELINFO_EVENT();
	private GUI_SHEET_CHART_STYLEINFO_EVENT m_oGuiSheetChartStyleInfoEvent = new GUI_SHEET_CHART_STYLEINFO_EVENT();
	private GUI_SHEET_ALL_CHART_EVENT m_oGuiSheetAllChartEvent = new GUI_SHEET_ALL_CHART_EVENT();
	private GUI_BORDER_EVENT m_oGuiBorderEvent = new GUI_BORDER_EVENT();
	private SHAPE_FILL m_oShapeFillInfo = new SHAPE_FILL();
	private SHAPE_LINE_COLOR m_oShapeLineColorInfo = new SHAPE_LINE_COLOR();
	private SHAPE_LINE_STYLE m_oShapeLineStyleInfo = new SHAPE_LINE_STYLE();
	private SHAPE_SHADOW m_oShapeShadowInfo = new SHAPE_SHADOW();
	private SHAPE_REFLECTION m_oShapeReflectionInfo = new SHAPE_REFLECTION();
	private SHAPE_GLOW m_oShapeGlowInfo = new SHAPE_GLOW();
	private SHAPE_SOFTEDGE m_oShapeSoftEdgeInfo = new SHAPE_SOFTEDGE();
	private SHAPE_3D_FORMAT m_oShape3DFormatInfo = new SHAPE_3D_FORMAT();
	private SHAPE_3D_ROTATION m_oShape3DRotationInfo = new SHAPE_3D_ROTATION();
	private SHAPE_PICTURE_CORRECTION m_oShapePictureCorrectionInfo = new SHAPE_PICTURE_CORRECTION();
	private SHAPE_PICTURE_COLOR m_oShapePictureColorInfo = new SHAPE_PICTURE_COLOR();
	private SHAPE_ARTISTIC_EFFECT m_oShapeArtisticEffectInfo = new SHAPE_ARTISTIC_EFFECT();
	private SHAPE_CROPPING m_oShapeCroppingInfo = new SHAPE_CROPPING();
	private SHAPE_SIZE m_oShapeSizeInfo = new SHAPE_SIZE();
	private SHAPE_LOCATION m_oShapeLocationInfo = new SHAPE_LOCATION();
	private SHAPE_TEXTBOX m_oShapeTextboxInfo = new SHAPE_TEXTBOX();
	private DRAW_CELLLINE m_oDrawCellLine = new DRAW_CELLLINE();
	private SHAPE_EFFECT m_oShapeEffect = new SHAPE_EFFECT();
	private GUIDES_INFO m_oGuides = new GUIDES_INFO();
	private TABLE_GUIDES m_oTableGuides = new TABLE_GUIDES();
	private SUMMARY_DATA m_oSummaryData = new SUMMARY_DATA();
	private HeaderFooterOption m_oHeaderFooterOption = new HeaderFooterOption();
	private SECTION_INFO m_oSectionInfo = new SECTION_INFO();
	/**
	 * Has no initializer; the EV constructor builds the array and every entry in it.
	 */
	private PAGE_DISPLAY_INFO[] m_aPageDisplayInfo;
	private RULERBAR_PAGE_INFO m_oRulerbarPgInfo = new RULERBAR_PAGE_INFO();
	private PDF_ANNOT_ITEM m_oPdfAnnotationListItem = new PDF_ANNOT_ITEM();
	private BWP_CHART m_oBwpChart = new BWP_CHART();
	private DUALVIEW_POS m_oDualViewPos = new DUALVIEW_POS();
	private TABLE_STYLE_INFO m_oTableStyleInfo = new TABLE_STYLE_INFO();

	/**
	 * Each getter hands out the live object, so writes through the returned reference change this
	 * EV; a snapshot needs copy() on the struct or clone() on the EV.
	 */
	public RANGE getRange()
	{
		return m_oRange;
	}

	public SHEET_INFO getSheetInfo()
	{
		return m_oSheetInfo;
	}

	public CONFIG_INFO getConfigInfo()
	{
		return m_oConfigInfo;
	}

	public PAPER_INFO getPaperInfo()
	{
		return m_oPaperInfo;
	}

	public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem()
	{
		return m_oPdfBookmarkListItem;
	}

	public DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo()
	{
		return m_oGradientDrawInfo;
	}

	public SHAPE_QUICK_STYLE getShapeQuickStyleInfo()
	{
		return m_oShapeQuickStyleInfo;
	}

	public MEMO_CMD_DATA getMemoCmdData()
	{
		return m_oMemoCmdData;
	}

	public GESTURE_EVENT getGestureEvent()
	{
		return m_oGestureEvent;
	}

	public SCREEN_INFO getScreenInfo()
	{
		return m_oScreenInfo;
	}

	public SCROLLINFO_EDITOR getScrollInfoEditor()
	{
		return m_oScrollInfoEditor;
	}

	public CARET_INFO getCaretInfoEvent()
	{
		return m_oCaretInfoEvent;
	}

	public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray()
	{
		return m_oEditorObjectPointArray;
	}

	public FRAME_DETECTION_AREA getFrameDetectionArea()
	{
		return m_oFrameDetectionArea;
	}

	public PROPERTIES getProperties()
	{
		return m_oProperties;
	}

	public CARET_POS getCaretPos()
	{
		return m_oCaretPos;
	}

	public SLIDE_TRANSITION_INFO getTransitionInfo()
	{
		return m_oTransitionInfo;
	}

	public SLIDE_ANIMATION_INFO getAnimationInfo()
	{
		return m_oAnimationInfo;
	}

	public BOOKMARK_LABEL getBookmarkLabel()
	{
		return m_oBookmarkLabel;
	}

	public FONT_INFO getGuiFontEvent()
	{
		return m_oGuiFontEvent;
	}

	public BWP_OP_INFO getBwpOpInfo()
	{
		return m_oBwpOpInfo;
	}

	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum()
	{
		return m_oBwpSplitCellMaxNum;
	}

	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo()
	{
		return m_oBwpGrapAttrInfo;
	}

	public INVALID_DRAW_INFO getInvalidDrawInfo()
	{
		return m_oInvalidDrawInfo;
	}

	public HYPERLINK_INFO getHyperLinkInfo()
	{
		return m_oHyperLinkInfo;
	}

	public SET_PARAATT_INFO getGuiSetParaAttEvent()
	{
		return m_oGuiSetParaAttEvent;
	}

	public BULLET_TYPE getBulletType()
	{
		return m_oBulletType;
	}

	public CELL_PROPERTY getCellProperty()
	{
		return m_oCellProperty;
	}

	public SHEET_CF_INFO getSheetCFInfo()
	{
		return m_oSheetCFInfo;
	}

	public SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext()
	{
		return m_oSheetAutoFilterContext;
	}

	public SHEET_CELL_INFO getSheetCellInfo()
	{
		return m_oSheetCellInfo;
	}

	public SHEET_FORMAT_INFO getSheetFormatInfo()
	{
		return m_oSheetFormatInfo;
	}

	public SHEET_HYPERLINK_INFO getSheetHyperLinkInfo()
	{
		return m_oSheetHyperLinkInfo;
	}

	public GUI_SHEET_CHART_EVENT getGuiSheetChartEvent()
	{
		return m_oGuiSheetChartEvent;
	}

	public GUI_SHEET_CHART_TITLEINFO_EVENT getGuiSheetChartTitleInfoEvent()
	{
		return m_oGuiSheetChartTitleInfoEvent;
	}

	public GUI_SHEET_CHART_AXESINFO_EVENT getGuiSheetChartAxesInfoEvent()
	{
		return m_oGuiSheetChartAxesInfoEvent;
	}

	public CHART_FONTDATA getFontData()
	{
		return m_oFontData;
	}

	public GUI_SHEET_CHART_DATALABELINFO_EVENT getGuiSheetChartDataLabelInfoEvent()
	{
		return m_oGuiSheetChartDataLabelInfoEvent;
	}

	public GUI_SHEET_CHART_STYLEINFO_EVENT getGuiSheetChartStyleInfoEvent()
	{
		return m_oGuiSheetChartStyleInfoEvent;
	}

	public GUI_SHEET_ALL_CHART_EVENT getGuiSheetAllChartEvent()
	{
		return m_oGuiSheetAllChartEvent;
	}

	public GUI_BORDER_EVENT getGuiBorderEvent()
	{
		return m_oGuiBorderEvent;
	}

	public SHAPE_FILL getShapeFillInfo()
	{
		return m_oShapeFillInfo;
	}

	public SHAPE_LINE_COLOR getShapeLineColorInfo()
	{
		return m_oShapeLineColorInfo;
	}

	public SHAPE_LINE_STYLE getShapeLineStyleInfo()
	{
		return m_oShapeLineStyleInfo;
	}

	public SHAPE_SHADOW getShapeShadowInfo()
	{
		return m_oShapeShadowInfo;
	}

	public SHAPE_REFLECTION getShapeReflectionInfo()
	{
		return m_oShapeReflectionInfo;
	}

	public SHAPE_GLOW getShapeGlowInfo()
	{
		return m_oShapeGlowInfo;
	}

	public SHAPE_SOFTEDGE getShapeSoftEdgeInfo()
	{
		return m_oShapeSoftEdgeInfo;
	}

	public SHAPE_3D_FORMAT getShape3DFormatInfo()
	{
		return m_oShape3DFormatInfo;
	}

	public SHAPE_3D_ROTATION getShape3DRotationInfo()
	{
		return m_oShape3DRotationInfo;
	}

	public SHAPE_PICTURE_CORRECTION getShapePictureCorrectionInfo()
	{
		return m_oShapePictureCorrectionInfo;
	}

	public SHAPE_PICTURE_COLOR getShapePictureColorInfo()
	{
		return m_oShapePictureColorInfo;
	}

	public SHAPE_ARTISTIC_EFFECT getShapeArtisticEffectInfo()
	{
		return m_oShapeArtisticEffectInfo;
	}

	public SHAPE_CROPPING getShapeCroppingInfo()
	{
		return m_oShapeCroppingInfo;
	}

	public SHAPE_SIZE getShapeSizeInfo()
	{
		return m_oShapeSizeInfo;
	}

	public SHAPE_LOCATION getShapeLocationInfo()
	{
		return m_oShapeLocationInfo;
	}

	public SHAPE_TEXTBOX getShapeTextboxInfo()
	{
		return m_oShapeTextboxInfo;
	}

	public DRAW_CELLLINE getDrawCellLine()
	{
		return m_oDrawCellLine;
	}

	public SHAPE_EFFECT getShapeEffect()
	{
		return m_oShapeEffect;
	}

	public GUIDES_INFO getGuides()
	{
		return m_oGuides;
	}

	public TABLE_GUIDES getTableGuides()
	{
		return m_oTableGuides;
	}

	public SUMMARY_DATA getSummaryData()
	{
		return m_oSummaryData;
	}

	public HeaderFooterOption getHeaderFooterOption()
	{
		return m_oHeaderFooterOption;
	}

	public SECTION_INFO getSectionInfo()
	{
		return m_oSectionInfo;
	}

	/**
	 * Returns the array itself, which the constructor builds with MAX_PAGE_DISPLAY_INFO entries,
	 * none of them null. Which entries hold data has to be judged entry by entry, and
	 * isValidInfo() is the check offered for that.
	 */
	public PAGE_DISPLAY_INFO[] getPageDisplayInfo()
	{
		return m_aPageDisplayInfo;
	}

	public RULERBAR_PAGE_INFO getRulerbarPgInfo()
	{
		return m_oRulerbarPgInfo;
	}

	public PDF_ANNOT_ITEM getPdfAnnotationListItem()
	{
		return m_oPdfAnnotationListItem;
	}

	public BWP_CHART getBwpChart()
	{
		return m_oBwpChart;
	}

	public DUALVIEW_POS getDualViewPos()
	{
		return m_oDualViewPos;
	}

	public TABLE_STYLE_INFO getTableStyleInfo()
	{
		return m_oTableStyleInfo;
	}

	/**
	 * Base of the structs: copy() gives a deep copy, clear() puts every field back to the value a
	 * new struct has.
	 */
	public static class STRUCT implements Cloneable
	{
		/**
		 * Starts from Object.clone's field-for-field copy, then replaces each public instance
		 * field that is not final with copyValue of its value. Nested structs, Points, Rects and
		 * arrays thus become new objects, while strings, boxed values and other objects stay
		 * shared.
		 */
		public STRUCT copy()
		{
			try
			{
				// STRUCT implements Cloneable, so this call cannot raise
				// CloneNotSupportedException; the catch below exists only because that exception
				// is checked.
				STRUCT o = (STRUCT)super.clone();
				// getFields lists only public fields, inherited ones included, which covers every
				// field the structs here declare. A non-public field would keep the shallow value
				// from clone().
				for (java.lang.reflect.Field f : getClass().getFields())
				{
					// Static fields belong to the class and are skipped. Final fields are skipped
					// because Field.set rejects them, so a final field in a struct would stay
					// shared with the original.
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
						f.set(o, copyValue(f.get(this)));
				}
				return o;
			}
			catch (CloneNotSupportedException e)
			{
				// Rethrows the checked exception as an error, since a Cloneable STRUCT cannot
				// reach it.
				throw new AssertionError(e);
			}
			catch (IllegalAccessException e)
			{
				// Field.get and Field.set declare this checked exception; it is rethrown as an
				// error instead of returning a partial copy.
				throw new AssertionError(e);
			}
		}

		/**
		 * Resets by taking values from a throwaway instance, so the defaults come from the same
		 * field initializers and constructor that a new struct runs. The struct class therefore
		 * needs a no-argument constructor, or this method throws AssertionError.
		 */
		public void clear()
		{
			try
			{
				// For EDITOR_OBJECT_POINTARRAY this runs its constructor, so the reset arrays
				// arrive fully populated.
				STRUCT o = getClass().getDeclaredConstructor().newInstance();
				for (java.lang.reflect.Field f : getClass().getFields())
				{
					// The fresh instance's objects are moved in, not copied, and nothing else
					// refers to that instance, so no sharing results. Nested Points, structs and
					// arrays are therefore new objects after clear(), and a reference a caller
					// took to, say, ptObjRange before the call no longer belongs to this struct.
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
						f.set(this, f.get(o));
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Deep-copies one field value according to its type: structs recurse through copy(), Point and
	 * Rect use their copy constructors, and arrays are rebuilt element by element. Anything else,
	 * including null, strings and boxed numbers, is returned as is.
	 */
	static Object copyValue(Object v)
	{
		if (v instanceof STRUCT)
			return ((STRUCT)v).copy();
		// Point and Rect are mutable, so sharing them would let an edit to one copy show up in the
		// other; the copy constructors take over the coordinates instead.
		if (v instanceof android.graphics.Point)
			return new android.graphics.Point((android.graphics.Point)v);
		if (v instanceof android.graphics.Rect)
			return new android.graphics.Rect((android.graphics.Rect)v);
		// The null test has to come first because getClass() on null would throw; the instanceof
		// checks above are already false for null.
		if (v != null && v.getClass().isArray())
		{
			int n = java.lang.reflect.Array.getLength(v);
			// Creating the array with the original component type keeps its runtime type, so a
			// PAGE_DISPLAY_INFO[] copies to a PAGE_DISPLAY_INFO[] and an int[] to an int[], which
			// the reflective field set needs. Primitive elements pass through as boxed values: an
			// int[] {3, 5} is read as Integer 3 and 5 and stored back as ints.
			Object a = java.lang.reflect.Array.newInstance(v.getClass().getComponentType(), n);
			for (int i = 0; i < n; i++)
				java.lang.reflect.Array.set(a, i, copyValue(java.lang.reflect.Array.get(v, i)));
			return a;
		}
		return v;
	}

	/**
	 * Fixed number of page-display entries. The constructor creates exactly this many, and clear()
	 * and clone() keep that length.
	 */
	public static final int MAX_PAGE_DISPLAY_INFO = 10;

	public EV()
	{
		// Field initializers have already run when this body starts, so this only fills the one
		// field that has no initializer. Every slot gets an object, which clear() relies on
		// because it calls clear() on each element without a null check.
		m_aPageDisplayInfo = new PAGE_DISPLAY_INFO[MAX_PAGE_DISPLAY_INFO];
		for (int i = 0; i < MAX_PAGE_DISPLAY_INFO; i++)
			m_aPageDisplayInfo[i] = new PAGE_DISPLAY_INFO();
	}

	/**
	 * A deep copy: the copy's structs are its own, so later changes to this EV do not reach it.
	 */
	@Override
	public EV clone()
	{
		try
		{
			// Object.clone gives the copy the same struct references as this EV; the loop below
			// then replaces every one of them.
			EV o = (EV)super.clone();
			// getDeclaredFields covers only fields declared in EV, so fields added in a subclass
			// would stay shared. The private fields are reachable without setAccessible because
			// this reflective access comes from EV itself.
			for (java.lang.reflect.Field f : EV.class.getDeclaredFields())
			{
				// Only instance fields are copied; the static constant belongs to the class and is
				// left alone.
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
					f.set(o, copyValue(f.get(this)));
			}
			return o;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Puts every struct back to its initial values in place, so references callers hold stay
	 * valid.
	 */
	public void clear()
	{
		try
		{
			// Walks EV's own instance fields and clears every struct and every entry of a struct
			// array, keeping the objects and the array itself, so the getters keep returning the
			// same instances.
			for (java.lang.reflect.Field f : EV.class.getDeclaredFields())
			{
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
					continue;
				Object v = f.get(this);
				// A PAGE_DISPLAY_INFO[] passes the STRUCT[] test because Java arrays are
				// covariant, so each page entry is cleared. A null element would throw
				// NullPointerException, which the constructor avoids by filling every slot. Only
				// the top-level objects are kept: STRUCT.clear() swaps in new nested objects, such
				// as the RANGE fields inside SHEET_CELL_INFO.
				if (v instanceof STRUCT)
					((STRUCT)v).clear();
				else if (v instanceof STRUCT[])
					for (STRUCT s : (STRUCT[])v)
						s.clear();
			}
		}
		catch (IllegalAccessException e)
		{
			// Field.get declares this checked exception; EV reading its own fields does not raise
			// it, so it is rethrown as an error.
			throw new AssertionError(e);
		}
	}

}
