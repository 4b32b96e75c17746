package com.privenex.uxcontrol.uicontrol.sheet.keypad;

/**
 * Receives raw key events from the spreadsheet keypad.
 */
public interface OnSheetKeypadActionListener {
	
	/**
	 * 스프레드 시트 키패드 액션 리스너 인터페이스
	 */
	public void OnKeyClick(KeypadItem item);
	public void OnKeyLongClick(KeypadItem item);
	public void onKeyTouched(KeypadItem item, int event);
}
