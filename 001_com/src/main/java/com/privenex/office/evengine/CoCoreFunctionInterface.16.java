package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import com.privenex.common.Utils;

public class CoCoreFunctionInterface implements E,
													E.EV_DOCEXTENSION_TYPE,
													E.EV_SHEET_FIND_REPLACE,
													E.EV_ZOOM_TYPE,
													E.EV_KEY_TYPE,
													E.EV_WORD_CELL_MERGE_SEP,
													E.EV_CELL_INSERT_MODE,
													E.EV_CELL_INSERT_DELETE,
													E.EV_CELL_DELETE_MODE,
													E.EV_BORDER_STYLE,
													E.EV_BORDER_TYPE,
													E.EV_MASK_ATT,
													E.EV_EDIT_OBJECT_TYPE,
													E.EV_CARET_MARK,
													E.EV_BULLETNUMBER_TYPE,
													E.EV_BULLET_NUMBERING,
													E.EV_PARAGRAPH_ALIGN,
													E.EV_INDENTATION,
													E.EV_REPLACE_TYPE,
													E.EV_ERROR_CODE,
													E.EV_STATUS,
													E.EV_EDIT_CURSOR_MODE,
													E.EV_CLIPBOARD_MODE,
													E.EV_REDO_UNDO,
													E.EV_MOVE_TYPE,
													E.EV_SHEET_EDIT,
													E.EV_SHEET_SHPW_ROWCOL,
													E.EV_SHEET_INSERT_CELL,
													E.EV_SHEET_CHART_SERIES,
													E.EV_CHART_EFFECT,
													E.EV_SHEET_CHART_TYPE,
													E.EV_SHEET_FORMAT,
													E.EV_SHAPE_EFFECT_MASK,
													E.EV_SHAPE_FORMAT_SELECTOR,
													E.EV_SHAPE_3DROTATION_PRESET
													{

	private int m_nObjectCount;
	private boolean m_bPenSave;
	private boolean m_bIsSPLLocked;
	private EvInterface mEngineInterface;

	/**
	 * The engine fills arrRect in left, top, right, bottom order, which matches the Rect
	 * constructor.
	 */
	public Rect getAnnotationRect(int nitem, int left, int top, int right, int bottom, int nType)
	{
		int[] arrRect = new int[4];
		mEngineInterface.IPDFMapRectToViewEX(nitem, arrRect);
		Rect oRect = new Rect(arrRect[0], arrRect[1], arrRect[2], arrRect[3]);
		return oRect;
	}

	public EV.SLIDE_ANIMATION_INFO GetAnimationInfo(int nIndex)
	{
		return mEngineInterface.IGetAnimationInfo(nIndex);
	}

	public int GetSlideAnimationList_Count()
	{
		return mEngineInterface.IGetSlideAnimationList_Count();
	}

	public boolean IsWholeRows()
	{
		return mEngineInterface.ISheetIsWholeRows();
	}

	public boolean IsWholeCols()
	{
		return mEngineInterface.ISheetIsWholeCols();
	}

	public void SetAnimationMove(int nIndex, int nMIndex)
	{
		mEngineInterface.ISetAnimationMove(nIndex, nMIndex);
	}

	public void SetAnimationDelete(int nIndex)
	{
		mEngineInterface.ISetAnimationDelete(nIndex);
	}

	public void SetSlideShowSetting(boolean bAnimation)
	{
		mEngineInterface.ISetSlideShowSetting(bAnimation);
	}

	public boolean GetSlideShowSetting()
	{
		return mEngineInterface.IGetSlideShowSetting();
	}

	public void getFileInfoThumbnail(final Context a_oContext, final int a_nPageIndex, final int a_nWidth, final int a_nHeight)
	{
		// Width and height arrive in dp and are converted to pixels before the engine call.
		// Nothing is returned here.
		mEngineInterface.IGetPageThumbnail(0, a_nPageIndex, (int) Utils.dipToPx(a_oContext, a_nWidth), (int) Utils.dipToPx(a_oContext, a_nHeight), null);
	}

	public String getPdfTitle()
	{
		return mEngineInterface.IGetPDFTitle();
	}

	public String getPdfAuthor()
	{
		return mEngineInterface.IGetPDFAuthor();
	}

	public String IGetVideoPath()
	{
		return mEngineInterface.IGetVideoPath();
	}

	public void IVideoInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, String strVideoPath, boolean bLinkedVideo)
	{
		mEngineInterface.IVideoInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, strVideoPath, bLinkedVideo);
	}

	public void CharInsert(int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat)
	{
		mEngineInterface.ICharInsert(EEV_CHAR_IPUT, a_wCode, a_nRepeat);
	}

	public void setSlideAnimation(int nIndex, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType)
	{
		mEngineInterface.ISetSlideAnimation(nIndex, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType, nTriggerType);
	}

	public EV.HeaderFooterOption getHeaderFooterOption()
	{
		return mEngineInterface.IGetHeaderFooterOption();
	}

	public void setHeaderFooterOption(final int a_linkToPrevHeader, final int a_linkToPrevFooter, final boolean a_diffFirstPage, final boolean a_diffOddEvenPages)
	{
		mEngineInterface.ISetHeaderFooterOption(a_linkToPrevHeader, a_linkToPrevFooter, a_diffFirstPage, a_diffOddEvenPages);
	}

	public void setHeaderFooterAction(final int a_HeaderFooterType, final int a_ActionType, final int a_TemplateType)
	{
		mEngineInterface.ISetHeaderFooterAction(a_HeaderFooterType, a_ActionType, a_TemplateType);
	}

	public void setHeaderFooterNavigation(final int a_toFrame)
	{
		mEngineInterface.ISetHeaderFooterNavigation(a_toFrame);
	}

	/**
	 * Returns the new id that the engine writes into the same data object, or -1 when the command
	 * fails.
	 */
	public int addMemo(String text)
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.strMemo = text;
		boolean result = mEngineInterface.IMemoCommand(2, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public int addMemo(String text, String author)
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.strMemo = text;
		memo.strAuthor = author;
		boolean result = mEngineInterface.IMemoCommand(2, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public boolean deleteMemo(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(4, memo);
		return result;
	}

	public boolean showMemoShade()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.bShow = true;
		boolean result = mEngineInterface.IMemoCommand(1, memo);
		return result;
	}

	public boolean hideMemoShade()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.bShow = false;
		boolean result = mEngineInterface.IMemoCommand(1, memo);
		return result;
	}

	public boolean setMemoActivated(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(9, memo);
		return result;
	}

	/**
	 * Uses command 9, as setMemoActivated does, but does not set nMemoId first. The id is read
	 * back only on success, otherwise -1.
	 */
	public int getActivatedMemo()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(9, memo);
		return result ? memo.nMemoId : -1;
	}

	public boolean isMemoShowing()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(0, memo);
		return result ? memo.bShow : false;
	}

	/**
	 * Returns null when the command fails, so null means "no text" only when the command
	 * succeeded.
	 */
	public String getMemoText(int id)
	{
		String text = null;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(6, memo);
		if (result)
			text = memo.strMemo;
		return text;
	}

	public String getMemoAuthor(int id)
	{
		String text = null;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(6, memo);
		if (result)
			text = memo.strAuthor;
		return text;
	}

	public boolean setMemoText(int id, String text)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		memo.strMemo = text;
		boolean result = mEngineInterface.IMemoCommand(3, memo);
		return result;
	}

	public boolean setMemoText(int id, String text, String author)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		memo.strMemo = text;
		memo.strAuthor = author;
		boolean result = mEngineInterface.IMemoCommand(3, memo);
		return result;
	}

	public int getMemoIdByPoint(int x, int y)
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nXPos = x;
		memo.nYPos = y;
		boolean result = mEngineInterface.IMemoCommand(7, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public boolean scrollToMemo(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(12, memo);
		return result;
	}

	public int getFirstMemoId()
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(13, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}
	public int getLastMemoId()
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(14, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	/**
	 * The command's result is not checked. Whatever nMemoId holds afterwards is returned, so if
	 * the engine leaves it unchanged, the id passed in comes back.
	 */
	public int getNextMemoId(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		mEngineInterface.IMemoCommand(11, memo);
		return memo.nMemoId;
	}

	/**
	 * As with getNextMemoId, the result is unchecked and nMemoId is returned as the engine leaves
	 * it.
	 */
	public int getPreviousMemoId(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		mEngineInterface.IMemoCommand(10, memo);
		return memo.nMemoId;
	}

	public void setAuthor(final String strAuthor)
	{
		// Each bit picks which summary field is written: 0x1 title, 0x2 author, 0x4 modified-by.
		// The fields left null are outside the mask.
		int mask = 0x2;
		mEngineInterface.ISetSummaryData(mask, null, strAuthor, null);
	}

	public void setTitle(final String strTitle)
	{
		int mask = 0x1;
		mEngineInterface.ISetSummaryData(mask, strTitle, null, null);
	}

	public void setModifiedBy(final String strModifiedBy)
	{
		int mask = 0x4;
		mEngineInterface.ISetSummaryData(mask, null, null, strModifiedBy);
	}

	/**
	 * Each getter fetches a fresh summary from the engine, so reading several fields makes several
	 * engine calls.
	 */
	public String getAuthor()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szAuthor;
	}

	public String getTitle()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szTitle;
	}

	public String getModifiedBy()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szModifiedBy;
	}

	public int getNumberOfPages()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.nPage;
	}

	public int getNumberOfWords()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.nWords;
	}

	public boolean isSheetTextBox()
	{
		return mEngineInterface.ISheetIsTextBox();
	}

	public String getTextBoxTextInSheet()
	{
		return mEngineInterface.ISheetGetTextBoxText();
	}

	public void setTextBoxTextInSheet(final String strTextBox)
	{
		// A null text is ignored. The length passed is the count of UTF-16 chars.
		if (strTextBox != null)
		{
			mEngineInterface.ISheetSetTextboxText(strTextBox, strTextBox.length());
		}
	}

	public void setAutoFormula(int type)
	{
		mEngineInterface.ISheetSetAutoFormula(type);
	}

	public void setPageMode(int bOnePageMode)
	{
		mEngineInterface.ISetPageMode(bOnePageMode);
	}

	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX,
			int a_nZoomCenterY)
	{
		mEngineInterface.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
	}

	public void exportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray)
	{
		mEngineInterface.IExportPDF(a_pszFilePath, a_nCount, a_nPageArray);

	}

	/**
	 * Toggles between fit-to-width and three times fit-to-width, capped at 20000. For example, fit
	 * 5000 and current 12000 gives 5000; fit 5000 and current 5000 gives 15000; fit 8000 gives
	 * 24000, which is capped to 20000.
	 */
	public void smartZoom(final int x, final int y)
	{
		EV.CONFIG_INFO info = mEngineInterface.EV().getConfigInfo();
		int nZoomRatio;

		if (info.nZoomRatio > info.nFitToWidthZoomValue)
		{
			nZoomRatio = info.nFitToWidthZoomValue;
		}
		else if (info.nFitToWidthZoomValue * 3 > 20000)
		{
			nZoomRatio = 20000;
		}
		else
		{
			nZoomRatio = info.nFitToWidthZoomValue * 3;
		}

		// No zoom call when the target already equals the current ratio. When it differs, the zoom
		// is applied with the step flag and the zoom-center flag both set to 1, centered on x and
		// y.
		if (info.nZoomRatio != nZoomRatio)
		{
			mEngineInterface.ISetZoom(0, nZoomRatio, 0, 0, 0, 0, 0, 1, 1, x, y);
		}
	}

	public void setGestureEvent(int aGestureType, int aXPos1, int aYPos1, int aXPos2, int aYPos2, int aXPos3, int aYPos3)
	{
		EV.GESTURE_EVENT oEvent = mEngineInterface.getGestureCmdData();
		oEvent.nGestureType = aGestureType;
		oEvent.nXPos1 = aXPos1;
		oEvent.nYPos1 = aYPos1;
		oEvent.nXPos2 = aXPos2;
		oEvent.nYPos2 = aYPos2;
		oEvent.nXPos3 = aXPos3;
		oEvent.nYPos3 = aYPos3;
		mEngineInterface.ISetGestureEvent(oEvent);
	}

	public void setMarkingArea(Rect markingArea)
	{
		mEngineInterface.ISetMarkingByPen(markingArea);
	}

	public void setSmartGuide(boolean a_isSmartGuide)
	{
		mEngineInterface.ISetGuides(16, a_isSmartGuide);
	}

	public boolean isSmartGuide()
	{
		EV.GUIDES_INFO guideInfo = mEngineInterface.IGetGuides();
		return guideInfo.a_SmartGuides;
	}

	/**
	 * Held only on the Java side; the engine is not told.
	 */
	public boolean isPenSaving()
	{
		return m_bPenSave;
	}

	public void setPenSave(boolean a_bPenSave)
	{
		m_bPenSave = a_bPenSave;
	}

	public void inputChar(int wCode)
	{
		mEngineInterface.IInputChar(wCode);
	}

	public void setSheetTextBoxEdit(int bEdit)
	{
		mEngineInterface.ISheetSetTextboxEditMode(bEdit);
	}

	/**
	 * Stored only here, not passed to the engine.
	 */
	public void setMultiObjectCount(int bCount)
	{
		m_nObjectCount = bCount;
	}

	public int getMultiObjectCount()
	{
		return m_nObjectCount;
	}

	// for Word - memo
	/**
	 * Checks whether a memo can be inserted in the current state.
	 *
	 * @return boolean
	 */
	public boolean canMemoInsert()
	{
		// Tests bit 0x40000 of the editor's operation status word.
		EV.BWP_OP_INFO boi = mEngineInterface.IGetBWPOpInfo_Editor();
		int nStatus = boi.nStatusOP;
		return (nStatus & 0x40000) == 0x40000;
	}

	/**
	 * Runs command 0, then command 7 with whatever position the data already holds. Existence is
	 * judged only by nMemoId != -1, not by the command results, and the data is cleared on both
	 * paths.
	 */
	public boolean existMemo()
	{
		boolean isExist = false;

		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();

		mEngineInterface.IMemoCommand(0, memo);

		mEngineInterface.IMemoCommand(7, memo);
		if (memo.nMemoId != -1)
		{
			memo.clear();
			isExist = true;
		}
		else
		{
			memo.clear();
		}

		return isExist;
	}

	public void releaseAllSelectedObject()
	{
		mEngineInterface.IClearFrameSet();
	}

	// 4. Word 표
	public int[] getMaxRowColumn()
	{
		// Filled by the engine. Java's default leaves zeros in any slot it does not write.
		int[] info = new int[2];
		mEngineInterface.IGetCurrentTableMaxRowColInfo_Editor(info);
		return info;
	}

	// 5. Word 문자 속성
	public boolean canFormatCopy()
	{
		// Copy and paste read bits 0x8000 and 0x10000 of the same status word, so they can be true
		// independently.
		EV.BWP_OP_INFO info = mEngineInterface.IGetBWPOpInfo_Editor();
		return (info.nStatusOP & 0x8000) == 0x8000;
	}

	public boolean canFormatPast()
	{
		EV.BWP_OP_INFO info = mEngineInterface.IGetBWPOpInfo_Editor();
		return (info.nStatusOP & 0x10000) == 0x10000;
	}
	public void IEditPageRedrawBitmap()
	{
		mEngineInterface.IEditPageRedrawBitmap();
	}

	public int IsEmptyDocument()
	{
		return mEngineInterface.IIsEnableScreenCapture();
	}

	// framework에서 복사 / 잘라내기를 할 수 있는지 확인한다
	public boolean canCut()
	{
		// The edit status is a long, so the masks are long literals.
		long status = mEngineInterface.IGetEditStauts_Editor();

		return (status & 0x800000L) == 0x800000L;
	}

	// framework에서 노트를 할 수 있는지 확인한다
	public boolean canNote()
	{
		long status = mEngineInterface.IGetEditStauts_Editor();
		return (status & 0x10000000L) == 0x10000000L;
	}

	// framework에서 객체삭제, 회전이 가능한 상태인지 확인한다
	public boolean canObject()
	{
		long status = mEngineInterface.IGetEditStauts_Editor();
		// True only when bit 31 and every bit above it are set, which holds when a negative int is
		// widened to a long; a status with bit 31 set but zeros above it gives false.
		return (status & ~0x7fffffffL) == -2147483648L;
	}

	public boolean canRowCell()
	{
		// Row and column tests use bits 0x20000000 and 0x40000000 of the cell status; merge uses
		// bit 0x100.
		int status = mEngineInterface.IGetBWPCellStatusInfo();
		return (status & 0x20000000) == 0x20000000;
	}

	public boolean canColumnCell()
	{
		int status = mEngineInterface.IGetBWPCellStatusInfo();
		return (status & 0x40000000) == 0x40000000;
	}

	public boolean canMergeCell()
	{
		// Cell Status
		return (mEngineInterface.IGetBWPCellStatusInfo() & 0x100) == 0x100;
	}

	/**
	 * Both actions are sent at (-1000, -1000), a point with negative coordinates, action 0 before
	 * action 2. The redraw comes last so the screen reflects both.
	 */
	public void sendSheetEmptyPressEvent()
	{
		mEngineInterface.IHIDAction(0, -1000, -1000, 0, 0, 0);
		mEngineInterface.IHIDAction(2, -1000, -1000, 0, 0, 0);
		mEngineInterface.IReDraw();
	}

	public int getSheetHeaderWidth(boolean a_bFixed)
	{
		return mEngineInterface.IGetSheetHeaderWidth(a_bFixed);
	}

	public int getSheetHeaderHeight(boolean a_bFixed)
	{
		return mEngineInterface.IGetSheetHeaderHeight(a_bFixed);
	}

	public void setSheetScreenFirstSelection()
	{
		mEngineInterface.ISetSheetScreenFirstSelection();
	}

	// 검색시작
	public void seekStart(int a_nCommand, int a_nIndex, String a_sFindKey, boolean a_bMatchCase, boolean a_bMatchWhole)
	{
		// The engine takes the flags as ints 0 or 1, with case before the key and whole-word after
		// it.
		int nCase = a_bMatchCase ? 1 : 0;
		int nWhole = a_bMatchWhole ? 1 : 0;
		mEngineInterface.ISeekStart(a_nCommand, a_nIndex, nCase, a_sFindKey, nWhole);
	}

	// 검색 멈춤
	public void seekStop()
	{
		// Command 4 with no key and all flags at 0.
		mEngineInterface.ISeekStart(4, 0, 0, null, 0);
	}

	// 가이드 라인 설정
	public void setTextGuideLineFlag(boolean a_bFlagType)
	{
		mEngineInterface.ISetTextGuideLineFlag(a_bFlagType);
	}

	public void setAutoFilterButtonConfiguration(String path1, String path2)
	{
		mEngineInterface.ISetAutoFilterButtonConfiguration(path1, path2);
	}

	public void setSPLForceLock(boolean a_bLock)
	{
		// Does nothing; the lock state is left unchanged.
	}

	public boolean getSPLForceLock()
	{
		return m_bIsSPLLocked;
	}

	public static interface EV_MEMO_MODE
	{
		int eEV_MEMO_SETTING_MODE = 0;
		int eEV_MEMO_CONTENT_MODE = 1;
		int eEV_MEMO_DIRECTION_MODE = 2;
	}

	public enum AlignMode
	{
		Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom
	}

	public enum BulletNumberType
	{
		None, Type1, Type2, Type3, Type4, Type5, Type6, Type7
	}

	public enum BulletNumberMode
	{
		None, Bullet, Number
	}

	public static class BulletNumberInfo
	{
		public BulletNumberMode eMode = BulletNumberMode.None;
		public BulletNumberType eType = BulletNumberType.None;
	}

	// 셀 설정을 바꾸기 위한 내용
	public static class CellProperty
	{
		public int nBorderThickness;
		public int nBorderStyle;
		public int nFillColor;
		public int nBorderColor;

		public int nMask;
	}

	public static enum CellAdjustType
	{
		None, Height, Width, Height_Width;
	}

}
