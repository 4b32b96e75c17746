/*
 * Answers enable or disable questions from a word-processing editor's toolbar and menus by testing
 * state cached from the core engine. Callers use update and updateUndoRedo to copy BWP info, caret
 * info, cell status bits and edit status from the core interface into fields, then refresh the
 * activity's menus. Most can* predicates then test those snapshots with bit masks and type codes,
 * so their answers reflect the last refresh. A few, such as canSave, canPaste, canAddBookMark and
 * canEditProperty, instead query the core, clipboard, object handler or caret task at call time.
 * statusCheck maps a toolbar index onto one of these predicates.
 */
package com.privenex.office.word;

import com.privenex.common.UDM;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UxWordCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_WORD_TOOLBAR_ID, 
														E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_EDIT_OBJECT_TYPE {

	private UxWordEditorActivity m_oWordActivity = null;						// UXWordEditorActivity 
	private CoCoreFunctionInterface m_oCoreInterface = null;					// CoreInterface
	private EvClipboardHelper m_oClipboardHelper = null;
	
	private boolean m_bEditableMode = true;
	
	/**
	 * Bit set from getBWPCellStatusInfo, read by canInsertCell, canDeleteCells, canMergeCells and
	 * canDistributeCell.
	 */
	private long m_lCellStatusOp = 0;											// Cell 상태정보 변수
	/**
	 * Bit set from getSheetEditStauts: bit 2 gates undo and bit 1 gates redo, so a value of 3
	 * enables both and 2 enables only undo.
	 */
	long m_nEditStatus = 0;

	public UxWordCoreStatusHelper(UxWordEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler) {
		super(a_oActivity);
		m_oWordActivity = a_oActivity;
		m_oCoreInterface = m_oWordActivity.getCoreInterface();
		m_oClipboardHelper = a_oClipBoardHelper;
		m_oObjectHandler = a_oObjectHandler;
	}

	/**
	 * Core 의 상태 정보를 갱신하고 옵션 메뉴를 새로 고친다
	 */
	@Override
	public void update() {
		// All four snapshots are read before the menu refresh, so the predicates that the menu
		// refresh may call see current state.
		mBWPInfo = m_oCoreInterface.getBWPInfo();
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		m_lCellStatusOp = m_oCoreInterface.getBWPCellStatusInfo();
		m_nEditStatus = m_oCoreInterface.getSheetEditStauts();
		
		m_oWordActivity.refreshOptionsMenu();
	};
	
	/**
	 * Undo / Redo 갱신
	 */
	public void updateUndoRedo() {
		// Refreshes the same fields as update, but only the undo/redo menu entries are rebuilt
		// afterwards.
		mBWPInfo = m_oCoreInterface.getBWPInfo();
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		m_lCellStatusOp = m_oCoreInterface.getBWPCellStatusInfo();
		m_nEditStatus = m_oCoreInterface.getSheetEditStauts();
		
		m_oWordActivity.updateUndoRedoOptionsMenu();
	};
	
	
	@Override
	public boolean statusCheck(int a_nToolBarId) {
		boolean r_bCheck = false;
		
		// Indexes 0 to 10 are accepted; index 3 is always enabled, and any index outside 0 to 10
		// throws AssertionError instead of returning false.
		switch (a_nToolBarId) {
		case 0:					r_bCheck = canSave();		break;
		case 1:					r_bCheck = canUndo();		break;
		case 2:					r_bCheck = canRedo();		break;
		case 3:					r_bCheck = true; 			break;
		case 4:					r_bCheck = canFont(); 		break;
		case 5:					r_bCheck = canParagraph();	break;
		case 6:					r_bCheck = canBullets();	break;
		case 7:					r_bCheck = canInsertObject(); break;
		case 8:
		// Indexes 8 and 9 share one rule: enabled when either canSetCellAttribute or canShape
		// holds.
		case 9:
			// 셀 속성 설정이 가능하거나 도형이 선택된 경우 활성화
			if(canSetCellAttribute())
				r_bCheck = true;
			else if(canShape())
				r_bCheck = true;
			else
				r_bCheck = false;
			
			break;	
		case 10:				r_bCheck = canSetCellAttribute(); break;
		default:
			throw new AssertionError("UxWordToolBarUpdater - statusCheck");
		}
		
		return r_bCheck;
	}
	
	public void updateEditInfo() { m_nEditStatus = m_oCoreInterface.getSheetEditStauts(); }
	// toolbar action
	@Override
	public boolean canSave() { return m_oCoreInterface.isModified(); }
	@Override
	public boolean canPaste() {	return m_oClipboardHelper.hasText(); }
	@Override
	public boolean canUndo() { return ((m_nEditStatus & 2L) == 2L); }
	@Override
	public boolean canRedo() { return ((m_nEditStatus & 1L) == 1L); }
	
	/**
	 * Cell 속성창 확인
	 */
	public boolean canSetCellAttribute() {
		boolean bEnable = false;

		// Checks run in order: non-editable mode and handler type 10 each return false before the
		// status bits 0x20 or 0x800 are considered.
		if(m_bEditableMode == false) return false;
		
		if(m_oObjectHandler.getObjectType() == 10) return false;
		
		if( ((mBWPInfo.nStatusOP & 0x20) == 0x20) 
				||((mBWPInfo.nStatusOP & 0x800) == 0x800)){
			bEnable = true;
		}
	
		return bEnable;
	}
	
	/**
	 * 객체 삽입 가능상태 확인하기.
	 * @return 편집모드시 객체 삽입가능
	 */
	public boolean canInsertObject(){
		return m_bEditableMode;
	}
	// To get copy information
	@Override
	public boolean canCopyCut() {
		return true;
	}

	@Override
	public boolean canFormatCopy() {
		return ((mBWPInfo.nStatusOP & 0x8000) == 0x8000);
	}
	

	@Override
	public boolean canFormatPaste() {
		return ((mBWPInfo.nStatusOP & 0x10000) == 0x10000);
	}
	
	@Override
	public boolean canFont() {
		if (m_oObjectHandler.getObjectType() == 10)
			return false;
		
		// 아니면, caret mode
		boolean bEnable = (mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5
				&& mBWPInfo.nCaretMode != 7);
		
		if (mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7
			|| mBWPInfo.nObjectType == 1 || mBWPInfo.nObjectType == 2 
			|| ((mBWPInfo.nStatusOP & 0x20) == 0x20)
			|| ((mBWPInfo.nStatusOP & 0x800) == 0x800))
				bEnable = true;
		
		return bEnable;
	}
	
	@Override
	public boolean canParagraph() {
		if (m_oObjectHandler.getObjectType() == 10)
			return false;
		
		boolean bEnable = (mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5
				&& mBWPInfo.nCaretMode != 7);
		
		// Narrower than canFont: only object types 6 and 7 override a disabling caret mode here.
		if (mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7)
			bEnable = true;
		
		return bEnable;
	}
	
	@Override
	public boolean canBullets() {
		return mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5
				&& mBWPInfo.nCaretMode != 7 && m_oObjectHandler.getObjectType() != 10;
	}
	
	/**
	 *	객체삽입시 Shape에 대해 확인한다.
	 * @return 편집모드에서 객체가 선택상태인지 확인
	 */
	public boolean canShape(){
		// Object types 6, 7, 9 and 15 count, and only while editable mode is on.
		return m_bEditableMode &&
				(mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7 ||
				mBWPInfo.nObjectType == 9 || mBWPInfo.nObjectType == 15);
	}
	
	/**
	 * 하이퍼링크 확인
	 */
	public boolean canHyperlink() {
		return canBullets();
	}
	
	/**
	 * 셀편집 여부 확인
	 */
	public boolean canEditCells() {
		// Either status bit suffices, but handler type 10 still yields false.
		if(((mBWPInfo.nStatusOP & 0x20) != 0) ||
				((mBWPInfo.nStatusOP & 0x800) != 0)){
			if(m_oObjectHandler.getObjectType() != 10)
				return true;
		}
		return false;
	}
	
	
	
	/**
	 * Return the document has been modified after the last save
	 * @return true - if the document has been modified after the last save
	 * 		   false - if the document hasn't been modified after the last save
	 */
	@Override
	public boolean isModified() {
		return m_oCoreInterface.isModified();
	}
	
	/**
	 * 객체 순서 조정 버튼 보이기
	 */
	@Override
	public boolean canObjectZOrder() {
		// Reads m_oCaretInfo from the last refresh: both caret value 7 and a nonzero object type
		// are required.
		return m_oCaretInfo.bCaret == 7 && mBWPInfo.nObjectType != 0? true : false;
	}
	
	/**
	 * 객체 그룹해제 Enable 여부 확인
	 */
	@Override
	public boolean canObjectUngroup() {
		return m_oObjectHandler.isIncludedObjectType(10);
	}
	
	public boolean canAddBookMark() {
		return m_oCoreInterface.canInsertBookmark();
	}
	
	public boolean canInsertCell() {
		// Only bit 0x1000 of the cached cell status is tested.
		boolean bEnable = ((m_lCellStatusOp & 0x1000L) == 0x1000L);
		return bEnable;
	}
	
	/**
	 * column, row delete 를 동일버튼으로 사용하므로 둘중에 하나만 가능하면 enable
	 */
	public boolean canDeleteCells() {
		// For example a status of 0x40 alone, or 0x80 alone, enables the shared delete button.
		boolean bEnable = ((m_lCellStatusOp & 0x40L) != 0) || ((m_lCellStatusOp & 0x80L) != 0);
		return bEnable;
	}
	
	
	
	@Override
	public boolean canMergeCells() {
		boolean bEnable = (m_lCellStatusOp & 0x100L) == 0x100L;
		return bEnable;
	}
	
	public boolean canDistributeCell(UiInlineFunction.FunctionType eType) {
		// Rows test bit 0x4000 and columns bit 0x2000; any other function type, or an unset bit,
		// falls through to false.
		switch (eType) {
		case DISTRIBUTE_ROWS:
			if ((m_lCellStatusOp & 0x4000L) == 0x4000L) {
				return true;
			}
			break;
		case DISTRIBUTE_COLUMNS:
			if ((m_lCellStatusOp & 0x2000L) == 0x2000L) {
				return true;
			}
			break;
			
		}
		
		return false;
	}
	
	@Override
	public boolean canEditProperty() {
		boolean r_bCheck = false;
		// Uses the handler's current object type rather than the cached BWP info; type 0 defers to
		// whether the caret task reports the caret enabled, the listed types return true, and
		// every other type returns false.
		int nType = m_oObjectHandler.getObjectType();
		
		switch(nType) {
		case 0:
			r_bCheck = m_oWordActivity.getCaretTask().isCaretEnable();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 15:
		case 31:
		case 96:
			r_bCheck = true;
			break;
		}
		return r_bCheck;
	}
}
