/*
 * Decides whether slide-editor toolbar buttons and menu items are enabled, based on a cached
 * snapshot of editing-engine state. update and updateUndoRedo pull the general info, the caret
 * info and the table-cell status word from the core interface, then ask the activity to redraw its
 * menus, which read the can* predicates. Those predicates read the cached fields, so update must
 * run first for their answers to be current. Many predicates also require m_bEditableMode, and
 * many test single bits of nStatusOP or of the cell status word.
 */
package com.privenex.office.slide;

import android.content.res.Configuration;

import com.privenex.common.UDM;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UxSlideCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_SLIDE_TOOLBAR_ID,
		E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_EDIT_OBJECT_TYPE {
	
	private UxSlideEditorActivity mSlideActivity;
	private CoCoreFunctionInterface mCoreInterface;
	private EvClipboardHelper mClipboardHelper;
	
	/**
	 * Starts true and changes only through setEditableMode; when false, every predicate that
	 * checks it returns false.
	 */
	private boolean m_bEditableMode = true;
	/**
	 * Holds the table-cell bits read by the cell predicates; it stays 0 until the first update, so
	 * until then every cell check returns false.
	 */
	private long 	m_lCellStatusOp = 0;
	
	
	public UxSlideCoreStatusHelper(UxSlideEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler) {
		super(a_oActivity);
		mSlideActivity = a_oActivity;
		mCoreInterface = mSlideActivity.getCoreInterface();
		mClipboardHelper 	= a_oClipBoardHelper;
		m_oObjectHandler 	= a_oObjectHandler;
	}	
	
	@Override
	public void update() {
		// The fields are refreshed before the menu redraw because that redraw calls the
		// predicates, which would otherwise read stale values.
		mBWPInfo = mCoreInterface.getBWPInfo();
		m_oCaretInfo = mCoreInterface.getCaretInfo();
		
		m_lCellStatusOp = mCoreInterface.getBWPCellStatusInfo();
		
		mSlideActivity.refreshOptionsMenu();	// menu status update
	}
	
	public void updateUndoRedo() // Undo Redo status update
	{
		mBWPInfo = mCoreInterface.getBWPInfo();
		m_oCaretInfo = mCoreInterface.getCaretInfo();
		
		m_lCellStatusOp = mCoreInterface.getBWPCellStatusInfo();
		
		// Refreshes the same three fields as update, but only the undo and redo menu entries are
		// redrawn.
		mSlideActivity.updateUndoRedoOptionsMenu();
	}
	
	@Override
	public boolean statusCheck(int a_nToolBarId) {
		boolean bEnable = false;
		switch(a_nToolBarId){
			case 0:
				bEnable = canSave();
				break;
			case 1:
				bEnable = canUndo();
				break;
			case 2:
				bEnable = canRedo();
				break;
			case 3:
				bEnable = true;
				break;
			case 4:
				bEnable = canFont();
				break;
			case 5:
				bEnable = canParagraph();
				break;
			case 6:
				bEnable = canBullets();
				break;
			case 7:
				bEnable = canInsertObject();
				break;
			case 8:
			case 9:
				// Ids 8 and 9 are enabled by either rule; for example, nStatusOP with 0x20 set
				// enables them whatever the object type.
				if(canSetCellAttribute()) {
					bEnable = true;
				} else if(canShape()) {
					bEnable = true;
				} else {
					bEnable = false;
				}
				break;
			case 10:
				bEnable = canSetCellAttribute();
				break;
			default : throw new AssertionError("UxSlideToolBarUpdater - statusCheck");
		}
		return bEnable;
	}
	
	@Override
	public boolean canSave() 		{ return mCoreInterface.isModified(); }
	@Override
	public boolean canPaste() 		{ return m_bEditableMode && mClipboardHelper.hasText(); }
	@Override
	public boolean canUndo() 		{ return m_bEditableMode && (mBWPInfo.nStatusOP & 2) == 2; }
	@Override
	public boolean canRedo() 		{ return m_bEditableMode && (mBWPInfo.nStatusOP & 1) == 1; }
	@Override
	public boolean canCopyCut()		{ return m_bEditableMode; }
	
	@Override
	public boolean canFormatCopy() { return (mBWPInfo.nStatusOP & 0x8000) == 0x8000; }
	@Override
	public boolean canFormatPaste() { return (mBWPInfo.nStatusOP & 0x10000) == 0x10000; }	
	/**
	 * Reads the live screen orientation rather than the cached engine state, so only landscape
	 * allows a slideshow.
	 */
	public boolean canDoSlideshow() 	{ return mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; }
	
	@Override
	public boolean canFont() {
		boolean bEnable = false;
		// Object type 10 from the object handler disables font even when the 0x800 override bit is
		// set.
		if(!m_bEditableMode || m_oObjectHandler.getObjectType() == 10)
			return bEnable;
		// Disabled when caret mode is 0, when the object type is 5 or 9, or when caret mode 7
		// comes with object type 0.
		bEnable =  mBWPInfo.nCaretMode!=0 
				&& mBWPInfo.nObjectType!=5
				&& mBWPInfo.nObjectType!=9
				&& !(mBWPInfo.nCaretMode==7 && mBWPInfo.nObjectType==0);		
		// The 0x800 bit overrides the caret and object rules above, but only once the editable and
		// handler checks have passed.
		if( (mBWPInfo.nStatusOP & 0x800 ) == 0x800 )
			bEnable = true;
		return bEnable;
	}
	
	@Override
	public boolean canParagraph() {
		// Uses the same base rule as canFont but also excludes object type 4, and has no 0x800
		// override.
		return m_bEditableMode
				&& mBWPInfo.nCaretMode!=0 
				&& mBWPInfo.nObjectType!=5
				&& mBWPInfo.nObjectType!=9
				&& mBWPInfo.nObjectType!=4
				&& !(mBWPInfo.nCaretMode==7 && mBWPInfo.nObjectType==0)
				&& m_oObjectHandler.getObjectType() != 10;
	}
	
	@Override
	public boolean canBullets() {
		return m_bEditableMode
				&& mBWPInfo.nCaretMode!=0
				&& mBWPInfo.nCaretMode!=5
				&& mBWPInfo.nCaretMode!=7
				&& m_oObjectHandler.getObjectType() != 10;
	}
	
	public boolean canShape() {
		return m_bEditableMode
				&& ( mBWPInfo.nObjectType == 6
				 || mBWPInfo.nObjectType == 7
				 || mBWPInfo.nObjectType == 9
				 || mBWPInfo.nObjectType == 15);
	}
	
	public boolean canInsertObject() {	return m_bEditableMode; }
	public boolean canInsertShape() {	return m_bEditableMode; }

	public boolean canSetFillColor() {
		boolean bEnable = false;
		if(!m_bEditableMode || m_oObjectHandler.getObjectType() == 10)
			return bEnable;
		bEnable =  mBWPInfo.nObjectType == 6
				|| mBWPInfo.nObjectType == 7
				|| mBWPInfo.nObjectType == 15;
		// Either status bit enables fill even for object types outside the list; border color
		// accepts type 9 as well, but fill does not.
		if( (mBWPInfo.nStatusOP & 0x20) == 0x20
			|| (mBWPInfo.nStatusOP & 0x800) == 0x800 )
			bEnable = true;
		return bEnable;
	}
	
	public boolean canSetBorderColor() {
		boolean bEnable = false;
		if(!m_bEditableMode || m_oObjectHandler.getObjectType() == 10)
			return bEnable;
		bEnable =  mBWPInfo.nObjectType == 6
				|| mBWPInfo.nObjectType == 7
				|| mBWPInfo.nObjectType == 9
				|| mBWPInfo.nObjectType == 15;
		if( (mBWPInfo.nStatusOP & 0x20) == 0x20
			|| (mBWPInfo.nStatusOP & 0x800) == 0x800 )
			bEnable = true;
		return bEnable;
	}
	
	public boolean canSetCellAttribute() {
		boolean bEnable = false;
		if(!m_bEditableMode || m_oObjectHandler.getObjectType() == 10)
			return bEnable;
		if( (mBWPInfo.nStatusOP & 0x20) == 0x20
			|| (mBWPInfo.nStatusOP & 0x800) == 0x800 )
			bEnable = true;
		return bEnable;
	}

	@Override
	public boolean isModified() {
		return mCoreInterface.isModified();
	}
	
	@Override
	public boolean canObjectZOrder() { return (m_oCaretInfo.bCaret == 7 && mBWPInfo.nObjectType != 0)? true : false; }
	
	public void setEditableMode(boolean a_bEnable) {
		m_bEditableMode = a_bEnable;
		// Calls update so the menus reflect the new mode at once.
		update();
	}
	
	@Override
	public boolean canObjectUngroup() {
		// Asks the object handler whether type 10 is among the selected objects, not the cached
		// info.
		return m_oObjectHandler.isIncludedObjectType(10);
	}
	
	public boolean canInsertCell() 	{ return (m_lCellStatusOp & 0x1000L) == 0x1000L ? true : false; }
	/**
	 * Either bit is enough; a cell status of 0x80 alone allows deletion.
	 */
	public boolean canDeleteCells() { return (m_lCellStatusOp & 0x40L) != 0 || (m_lCellStatusOp & 0x80L) != 0; }
	@Override
	public boolean canMergeCells() 	{ return (m_lCellStatusOp & 0x100L) == 0x100L ? true : false; }

	public boolean canDistributeCell(UiInlineFunction.FunctionType oFunctionType)
	{
		// Only the row and column types are checked; any other FunctionType returns false.
		switch(oFunctionType) {
		case DISTRIBUTE_ROWS: return (m_lCellStatusOp & 0x4000L) == 0x4000L ? true : false;
		case DISTRIBUTE_COLUMNS: return (m_lCellStatusOp & 0x2000L) == 0x2000L ? true : false;
		default: break;
		}
		return false;
	}

	@Override
	public boolean canEditProperty() {
		boolean canEdit = false;
		// Each listed object type is always editable. Type 0 depends on whether the caret task has
		// the caret enabled, and every other type returns false.
		switch(m_oObjectHandler.getObjectType()) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 31:
		case 96:
			canEdit = true;
			break;
		case 0:
			canEdit = mSlideActivity.getCaretTask().isCaretEnable();
		}
		return canEdit;
	}

}
