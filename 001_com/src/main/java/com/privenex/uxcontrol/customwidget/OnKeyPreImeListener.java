package com.privenex.uxcontrol.customwidget;

import android.view.KeyEvent;

/**
 * Gets a key before the IME does; returning true consumes it.
 */
public interface OnKeyPreImeListener {
	/**
	 * Returning false lets the view handle the key in its usual way.
	 */
	public boolean onKeyPreIme( int keyCode, KeyEvent event );
}
