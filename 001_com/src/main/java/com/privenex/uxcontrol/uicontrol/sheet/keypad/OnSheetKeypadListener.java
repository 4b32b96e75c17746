/*
 * Receives keypad output: action text, format items and confirm directions.
 */
package com.privenex.uxcontrol.uicontrol.sheet.keypad;

public interface OnSheetKeypadListener {

	public void OnKeypadAction(String value);
	public void OnKeypadFormat(KeypadItem item);
	public void OnKeypadConfirm(String dir);
}
