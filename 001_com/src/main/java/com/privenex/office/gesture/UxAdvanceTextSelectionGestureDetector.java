package com.privenex.office.gesture;

import android.content.Context;
import android.view.View;

/**
 * Touch listener for the modes where a drag selects or draws at once (text selection, table
 * drawing, fast format, panning): long press is off, so a slow drag is not taken for one.
 */
public class UxAdvanceTextSelectionGestureDetector extends UxAdvanceGestureDetector {

	public UxAdvanceTextSelectionGestureDetector(Context context, View a_oView, OnEvGestureListener a_oListener) {
		super(context, a_oView, a_oListener);
		// Double tap stays enabled. With long press off, a drag that starts slowly keeps reporting
		// onTouchDrag instead of turning into a long press.
		m_oGestureDetector.setIsLongpressEnabled(false);
	}
}
