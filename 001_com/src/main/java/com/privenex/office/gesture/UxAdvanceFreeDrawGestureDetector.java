package com.privenex.office.gesture;

import android.content.Context;
import android.view.View;

/**
 * Touch listener for pen drawing: every stroke is a drag, so long press and the double tap are
 * off.
 */
public class UxAdvanceFreeDrawGestureDetector extends UxAdvanceGestureDetector {

	public UxAdvanceFreeDrawGestureDetector(Context context, View a_oView, OnEvGestureListener a_oListener) {
		super(context, a_oView, a_oListener);
		m_oGestureDetector.setIsLongpressEnabled(false);
		// Null replaces the double-tap listener the base constructor set, so two quick strokes
		// stay two separate drags.
		m_oGestureDetector.setOnDoubleTapListener(null);
	}
}
