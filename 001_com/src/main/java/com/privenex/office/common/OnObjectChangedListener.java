package com.privenex.office.common;

/**
 * Told by EvEditorObjectProc when the type of the selected object changes.
 */
public interface OnObjectChangedListener {
	/**
	 * a_nNewObjType is the newly selected object type, as the object handler numbers it.
	 */
	void onObjectTypeChanged(int a_nNewObjType);
}
