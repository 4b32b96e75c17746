package com.privenex.common;

/**
 * Callback for storage state changes.
 */
public interface UxSdCardHandler {

	/**
	 * @param a_bSdCardRemoved	SD Card 제거 여부.
	 */
	public void onSdCardStatusChanged(boolean a_bSdCardRemoved);

}
