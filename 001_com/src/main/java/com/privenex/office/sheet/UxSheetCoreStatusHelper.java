/*
 * Caches sheet state read from the core interface and derives toolbar enablement and editing
 * capabilities from it. The cached state covers the cell selection, cell format, sheet detail
 * info, edit status and caret info. update() fills any missing cached structure, rereads caret and
 * edit status every time, then has the activity refresh its options menu and function bar;
 * ICoSheetViewerCB instead calls the individual updateXxx methods per engine event. Most
 * predicates dereference m_sCellInfo, m_sFormatInfo or m_sSheetInfo without null checks, so one of
 * these loaders must have run first. Edit mode is a locally held bitmask, and each change is
 * announced to the activity's handler.
 */
package com.privenex.office.sheet;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UxSheetCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_SHEET_TOOLBAR_ID, E, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_SHEET_FORMAT, E.EV_SHEET_CELL_TYPE, E.EV_SHEET_EDITOR_STATUS, E.EV_BORDER_STYLE
{
	private static final String LOG_CAT_TAG = "UxSheetCoreStatusHelper";

	private UxSheetEditorActivity	m_oSheetActivity = null;			// Update한 상태를 실제 UI에 적용
	private CoCoreFunctionInterface	m_oCoreInterface = null;			// 업데이트 한 상태를 저장
	
	private EvClipboardHelper		m_oClipboardHelper = null;

	/**
	 * Each cached structure stays null until update() or its updateXxx method loads it and is
	 * replaced wholesale on reload.
	 */
	EV.SHEET_CELL_INFO m_sCellInfo = null;
	EV.SHEET_FORMAT_INFO m_sFormatInfo = null;
	EV.SHEET_INFO m_sSheetInfo = null;
	/**
	 * canUndo tests bit 2 and canRedo tests bit 1 of this value; for example, 3 enables both and 2
	 * enables only undo.
	 */
	long	m_nEditStatus = 0;
	/**
	 * Bits 4, 8, 0x10 and 0x40 are tested by the mode predicates; setEditMode(1) makes isEditMode
	 * true while every bit-specific test stays false.
	 */
	protected int	m_nEditMode = 0;
	
	/**
	 * Starts as thin and changes only through setLastestBorderStyle.
	 */
	UserClasses.BORDER_STYLE			m_eLatestBorderStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
	
    public UxSheetCoreStatusHelper(UxSheetEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler)
    {
    	super(a_oActivity);
    	
		m_oSheetActivity = a_oActivity;
		m_oCoreInterface = m_oSheetActivity.getCoreInterface();
		
		m_oClipboardHelper = a_oClipBoardHelper;
		m_oObjectHandler = a_oObjectHandler;
    }
    
    /**
	 * 코어로 부터 각종 코어 정보 업데이트.
	 */
	@Override
	public void update()
	{
		// The three structures are fetched here only when absent, so once loaded they are not
		// refreshed by update(); the updateXxx methods replace them.
		if ( m_sCellInfo == null )
			m_sCellInfo = m_oCoreInterface.getSheetCellInfo();
		
		if ( m_sFormatInfo == null )
			m_sFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		
		if ( m_sSheetInfo == null )
			m_sSheetInfo = m_oCoreInterface.getSheetDetailInfo();
		
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		m_nEditStatus = m_oCoreInterface.getSheetEditStauts();
		
		m_oSheetActivity.refreshOptionsMenu();
		// Function Bar Check for Hide or Show.
		m_oSheetActivity.CheckFunctionBar();
	}
	
	/**
	 * ToolBar Status Check
	 */
	@Override
	public boolean statusCheck(int a_nToolBarId)
	{
		// only save and copy are available while the sheet is protected or a pivot table is in the sheet.
		if ( m_oCoreInterface.isProtectSheet() || m_oSheetActivity.IsPivotTableInSheet()) {
			// While the sheet is protected or holds a pivot table, only ids 0 and 3 can return
			// true; any other id returns false, including unknown ids that would otherwise throw.
			switch (a_nToolBarId) {
			case 0:
				return canSave();
			case 3:
				return canCopy();
				
			default:
				return false;
		 }	
		}
		
		switch( a_nToolBarId )
		{
		case 0:
			return canSave();
		case 1:
			return canUndo();
		case 2:
			return canRedo();
		case 3:
			if ( isSelectionFunctionMode() )
				return false;
			
			// Id 3 is enabled when any clipboard action is possible, unless selection-function
			// mode is active.
			if ( canCopy() || canCut() || canPaste() )
				return true;
			else
				return false;
		case 4:
		case 5:	
		case 6:	
		case 10:
			if ( isSelectionFunctionMode() )
				return false;
			
			return isCellSelected();
			
		case 7:	
			if ( isSelectionFunctionMode() )
				return false;
			
			// Id 7 is enabled for a single cell, or for a multi-cell selection whose format cell
			// type is non-zero.
			boolean bEnable = isSingleCell();
			if (!bEnable && isCellSelected()) {
				if (!isEmptyCell()) {
					bEnable = true;
				}
			}
			
			return bEnable;
		case 8:
			if ( isSelectionFunctionMode() )
				return false;
			
			return canFillsBorder();
		case 9:
			return canEditChart();	//when chart is selected.
		default:
			// Unknown ids throw only on unprotected sheets without pivot tables, since the earlier
			// branch returns false for them.
			throw new AssertionError("UxSheetToolBarUpdater - statusCheck");
		}
	}

	/**
	 * UxSheetCoreStatusHelper 하단에서 메소드를 사용 하기 위한 Function 정리.. 
	 */
	public boolean isMergeCells()
	{
		// -1 has every bit set, so it is excluded explicitly: 0x21 gives true, while -1 gives
		// false despite bit 0x20.
		return (m_sFormatInfo.dwCellType & 0x20) != 0 && m_sFormatInfo.dwCellType != -1;
	}
	
	public boolean isSingleMergeCell()
	{
		return isMergeCells() && 
			(m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0 &&
			(m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0;
	}
	
	public boolean isSingleColumn()
	{
		return (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0;
	}
	
	public boolean isSingleRow()
	{
		return (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0;
	}

	public boolean isSingleCell()
	{
		boolean bFlag = false;
		// A first column of -1 is the same no-selection marker isCellSelected tests, and it always
		// yields false here.
		if (m_sCellInfo.tSelectedRange.nCol1 != -1) {
			if ((m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0 && (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0) {
				bFlag = true;
			} else if (m_sCellInfo.tActiveRange.nRow1 == m_sCellInfo.tSelectedRange.nRow1 &&
					m_sCellInfo.tActiveRange.nRow2 == m_sCellInfo.tSelectedRange.nRow2 && 
					m_sCellInfo.tActiveRange.nCol1 == m_sCellInfo.tSelectedRange.nCol1 && 
					m_sCellInfo.tActiveRange.nCol2 == m_sCellInfo.tSelectedRange.nCol2) {
				bFlag = true;
			}
		}
		
		return bFlag;
	}
	
	public boolean isCellSelected()
	{
		return m_sCellInfo.tSelectedRange.nCol1 != -1;
	}
	
	public boolean isEmptyCell()
	{
		return m_sFormatInfo.dwCellType == 0;
	}
	
	public boolean isHiddenRow()
	{
		return ((m_sFormatInfo.dwCellType & 0x40) != 0 && m_sFormatInfo.dwCellType != -1);
	}
	
	public boolean isHiddenCol()
	{
		return ((m_sFormatInfo.dwCellType & 0x80) != 0&& m_sFormatInfo.dwCellType != -1);
	}
	
	boolean isWholeRows()
	{
		return m_oCoreInterface.IsWholeRows();
	}
	
	boolean isWholeCols()
	{
		return m_oCoreInterface.IsWholeCols();
	}
	
	boolean isPartRows()
	{
		return ( m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 ) == 0;
	}

	boolean isPartCols()
	{
		return ( m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 ) == 0;
	}
	
	public boolean isProtectSheet()
	{
		// Sheet info is read on the first call and cached; later calls use the cached value.
		if ( m_sSheetInfo == null )
		{
			m_sSheetInfo = EvInterface.getInterface().EV().getSheetInfo();
			m_sSheetInfo = m_oCoreInterface.getSheetDetailInfo();
			
			if ( m_sSheetInfo.bProtectSheet == 1 )
				return true;
			else
				return false;
		}
	
		return m_sSheetInfo.bProtectSheet == 1;
	}
	
	boolean isFreezeSheet()
	{
		// Requires m_sSheetInfo to be loaded already, by update(), updateSheetInfo() or
		// isProtectSheet().
		return m_sSheetInfo.bFreeze != 0;
	}
	
	
	/**
	 * 현재 Cell Selection Status 저장 & Load
	 */
	public boolean isEditMode()
	{ 
		return ( m_nEditMode != 0 ); 
	}
	
	public boolean isEditTextMode()	//Edit Mode
	{ 
		return ( (m_nEditMode & 4) != 0 ); 
	}
	
	public boolean isEditFormulaBarMode()//Edit Mode
	{ 
		return ( (m_nEditMode & 4) != 0 ); 
	}
	
	public boolean isEditInlineCellMode()//Edit Mode
	{ 
		return ((m_nEditMode & 8)!= 0);
	}
	
	public boolean isSelectionFunctionMode()//Edit Mode
	{
		return ((m_nEditMode & 0x10) != 0);
	}
	
	public boolean isSheetTextBox()//Edit Mode
	{
		return m_oCoreInterface.isSheetTextBox(); 
	}
	
	public void setEditMode(int a_nEditMode)
	{
		CoLog.d(LOG_CAT_TAG, "setEditMode: a_nEditMode = " + a_nEditMode);
		m_nEditMode = a_nEditMode;
		// Every change posts message MSG_SHEET_EDITMODE_CHANGED to the activity handler, even when the mode value has
		// not changed.
		m_oSheetActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDITMODE_CHANGED);
	}
	
	public int getEditMode()
	{ 
		return m_nEditMode; 
	}
	
	public void updateEditInfo(){	m_nEditStatus = m_oCoreInterface.getSheetEditStauts();}
	public void updateCellInfo()
	{
		m_sCellInfo = m_oCoreInterface.getSheetCellInfo();
	}
	public void updateFormatInfo()
	{ 
		m_sFormatInfo = m_oCoreInterface.getSheetFormatInfo(); 
	}
	public void updateSheetInfo()
	{ 
		if ( m_sSheetInfo == null )
			m_sSheetInfo = EvInterface.getInterface().EV().getSheetInfo();
		
		m_sSheetInfo = m_oCoreInterface.getSheetDetailInfo(); 
	}
	
	@Override
	public boolean canPaste()
	{
		boolean bRet;
		// isProtectSheet may load the sheet info as a side effect, so calling canPaste can
		// populate m_sSheetInfo.
		bRet = !isProtectSheet() && m_oClipboardHelper.hasText();

		return bRet;
	}
	
	@Override
	public boolean canSave()
	{
		return m_oCoreInterface.isModified();
	}
	
	@Override
	public boolean canUndo()
	{
		return ((m_nEditStatus & 2L ) == 2L);
	}
	
	@Override
	public boolean canRedo()
	{
		return ((m_nEditStatus & 1L) == 1L);
	}
	
	@Override
	public boolean canCopyCut()
	{
		return true;
	}

	public boolean canCopy()
	{
		return true;
	}
	
	public boolean canCut()
	{
		return !isProtectSheet();
	}

	@Override
	public boolean canFont()
	{
		return true;
	}
	
	@Override
	public boolean canParagraph()
	{
		return true;
	}
	
	@Override
	public boolean canBullets()
	{	
		return true;
	}
	
	@Override
	public boolean isModified()
	{	
		return m_oCoreInterface.isModified();
	}
	
	public boolean canEditChart()
	{
		boolean bHasChart = false;
		// Besides reporting whether object type 8 is selected, this changes the formula bar: it is
		// disabled for that type, cleared without re-enabling on a protected sheet, and enabled
		// otherwise, so statusCheck(9) has UI side effects.
		if ( m_oObjectHandler.getObjectType() == 8 )
			bHasChart = true;			
		
		if ( bHasChart )
		{
			m_oSheetActivity.m_oFormulaBar.setEnable( false );
		}
		else if(isProtectSheet())
		{
			m_oSheetActivity.m_oFormulaBar.clearFxEdit();
		}
		else
		{
			m_oSheetActivity.m_oFormulaBar.setEnable( true );
		}
		
		return bHasChart;
	}
		
	public boolean canFillsBorder()
	{
		// when a cell is selected it can fill border
		boolean bRet = isCellSelected();

		return bRet;
	}
	
	public void setLastestBorderStyle(UserClasses.BORDER_STYLE a_eLatestBorderStyle)
	{
		m_eLatestBorderStyle = a_eLatestBorderStyle;
	}
	
	public UserClasses.BORDER_STYLE getLastestBorderStyle()
	{
		return m_eLatestBorderStyle;
	}
	
	@Override
	public boolean canObjectZOrder()
	{
		return m_oCaretInfo.bCaret == 7;
	}
	
	public boolean canSort()
	{
		// The null checks come first so that short-circuiting keeps the cell and format predicates
		// from dereferencing unloaded caches; sorting then needs a non-empty, multi-cell selection
		// on an unprotected sheet with engine cell type 512.
		return ( m_sFormatInfo != null && m_sCellInfo != null && 
				// Empty Cell
				!isEmptyCell() &&
				// 1 Cell Selection
				isCellSelected() && !isSingleCell() &&
				// Sheet Protect
				!isProtectSheet() &&
				// Cell Selection
				(EvInterface.getInterface().IGetCellType() == 512) );
	}


	@Override
	public boolean canObjectUngroup()
	{
		return false;
	}
	
	@Override
	public boolean canMergeCells()
	{
		boolean isSingleCell = isSingleCell();
		boolean isCellSelected = isCellSelected();
		boolean ret;
		// A format marked by isMergeCells blocks merging even for a multi-cell selection.
		if (isMergeCells()) {
			ret = false;
		} else {
			if (!isSingleCell && isCellSelected) {
				ret = true;
			} else {
				ret = false;
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean canEditProperty()
	{
		// The check returns false while the drawing toolbar is showing in CELL_FORMAT mode, before
		// any object type is considered.
		if(m_oEditor.getDrawingToolbar() != null
				&& m_oEditor.getDrawingToolbar().isShowing()
				&& m_oEditor.getDrawingToolbar().getCurrentDrawingMode() == UiEnum.EDrawingMode.CELL_FORMAT){
			return false;
		}
		
		switch ( m_oObjectHandler.getObjectType() )
		{
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 31:
		case 96:
			return true;
		}

		return false;
	}
	
	@Override
	public boolean canFormatCopy()
	{
		return true;
	}
	
	@Override
	public boolean canFormatPaste()
	{
		return m_oSheetActivity.getbCanPasteFormatCell();
	}
	
	@Override
	public boolean canPasteCell()
	{
		return m_oSheetActivity.getbCanPasteCell();
	}
	
	public boolean IsEditInTextboxMode()	//Edit Mode
	{ 
		return ( (m_nEditMode & 0x40) != 0 ); 
	}
	
	public boolean hasMemoInCell()
	{
		int nObjType = m_oObjectHandler.getObjectType();
		// Only object types 1 and 2 are checked for a memo, and a null or empty comment text
		// counts as none.
		if ( nObjType != 1 && nObjType != 2 )
			return false;
		
		String szMemoText = m_oCoreInterface.getCommentText();

		if ( szMemoText != null && szMemoText.length() > 0 )
			return true;
		else 
			return false;
	}

	public boolean hasHyperlinkInCell()
	{
		EV.SHEET_HYPERLINK_INFO sheethyperlinkInfo = m_oCoreInterface.GetSheetHyperLinkInfo();
		// A null info or an nType of 0 both mean no hyperlink.
		if ( sheethyperlinkInfo == null ||  sheethyperlinkInfo.nType == 0)
			return false;
		else 
			return true;
	}
}
