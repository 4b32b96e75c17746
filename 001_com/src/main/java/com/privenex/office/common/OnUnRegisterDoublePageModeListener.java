/*
 * Callback for leaving double-page mode, taking no arguments and returning nothing.
 */
package com.privenex.office.common;

public interface OnUnRegisterDoublePageModeListener {
	public void onUnRegisterDoublePageMode();
}
