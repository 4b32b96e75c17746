package com.privenex.office.common;

import com.privenex.office.evengine.EV;

/**
 * Keeps the engine's status snapshots for an editor and answers which toolbar and menu actions
 * are available; each document type fills in the checks.
 */
public abstract class UxCoreStatusHelper {

	protected UxDocEditorBase m_oEditor;
	/**
	 * These stay null until a subclass fills them.
	 */
	protected EV.BWP_OP_INFO mBWPInfo = null;
	protected EV.CARET_INFO m_oCaretInfo = null;
	protected EvObjectProc m_oObjectHandler = null;

	public UxCoreStatusHelper(UxDocEditorBase a_oEditor) {
		m_oEditor = a_oEditor;
	}

	// reads the engine status again and refreshes the menus
	public abstract void update();

	// a_nToolBarId is one of the UDM toolbar ids
	public abstract boolean statusCheck(int a_nToolBarId);

	public abstract boolean canSave();
	public abstract boolean canUndo();
	public abstract boolean canRedo();
	public abstract boolean canCopyCut();
	public abstract boolean canPaste();
	public abstract boolean canFont();
	public abstract boolean canParagraph();
	public abstract boolean canBullets();
	public abstract boolean canObjectZOrder();
	public abstract boolean canObjectUngroup();
	public abstract boolean canMergeCells();
	public abstract boolean canFormatCopy();
	public abstract boolean canFormatPaste();
	public abstract boolean isModified();

	/**
	 * Every editor allows property editing unless it overrides this.
	 */
	public boolean canEditProperty() {
		return true;
	}

	// only the sheet editor pastes cells
	public boolean canPasteCell() {
		// The sheet editor overrides this.
		return false;
	}
}
