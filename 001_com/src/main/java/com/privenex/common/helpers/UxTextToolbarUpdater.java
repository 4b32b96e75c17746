/*
 * Reports text toolbar state to the editor: undo, redo and copy/cut come from the inherited
 * mBWPInfo status, save follows the core interface's modified flag, and every other editing
 * command is reported as unavailable.
 */
package com.privenex.common.helpers;

import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;

public class UxTextToolbarUpdater extends UxCoreStatusHelper implements E.EV_STATUS {
	static UxTextToolbarUpdater m_oInstance = null;
	
	CoCoreFunctionInterface m_oCoreInterface = null;
	
	public UxTextToolbarUpdater( UxDocEditorBase a_oEditor ){
		super( a_oEditor );
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
	}

	@Override public void update( ) { }
	@Override public boolean statusCheck( int a_status ){ return false;}
	
	// bit 2 of nStatusOP: undo available, bit 1: redo available
	@Override public boolean canUndo() { return mBWPInfo == null ? false : ( mBWPInfo.nStatusOP & 2 ) == 2; }
	/**
	 * With nStatusOP 3 both undo and redo are enabled, with 2 only undo, with 1 only redo; a null
	 * mBWPInfo disables both.
	 */
	@Override public boolean canRedo() { return mBWPInfo == null ? false : ( mBWPInfo.nStatusOP & 1 ) == 1; }
	/**
	 * Save is offered exactly when the core reports the document as modified.
	 */
	@Override public boolean canSave() { return isModified(); }
	
	/**
	 * Copy and cut are enabled whenever status info has been received, whatever its contents.
	 */
	@Override public boolean canCopyCut() { return mBWPInfo == null ? false : true; }
	@Override public boolean canPaste() { return false; }
	@Override public boolean canFont() { return false; }
	@Override public boolean canParagraph() { return false; }
	@Override public boolean canBullets() { return false; }
	@Override public boolean canObjectZOrder() { return false; }
	@Override public boolean canObjectUngroup() { return false; }
	@Override public boolean canMergeCells() { return false; }
	@Override public boolean canFormatCopy() { return false; }
	@Override public boolean canFormatPaste() { return false; }
	@Override public boolean isModified() { return m_oCoreInterface.isModified(); }
	
}
