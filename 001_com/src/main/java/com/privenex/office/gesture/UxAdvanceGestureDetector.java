/*
 * Runs every touch of the view through a fixed order: the raw action first goes to the listener's
 * down, multi-touch and pointer callbacks, then to the ScaleGestureDetector and the
 * GestureDetector, and last an up or cancel closes the gesture. onTouch and the inner
 * GestureDetector listener share two flags. onTouch clears both at each new first touch and at the
 * end, and sets m_bMultiTouch when a second finger lands. The inner listener sets m_bLongPressed
 * and uses m_bMultiTouch to drop single-finger scroll, fling and long press during two-finger
 * gestures.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The touch listener of the document view: it sorts the raw touches into touch down/up, drag,
 * fling, long press, taps, two-finger scale and multi-touch and hands them to its listener.
 */
public class UxAdvanceGestureDetector implements View.OnTouchListener {

	/**
	 * Extends OnScaleGestureListener so that the same object also receives the scale callbacks
	 * directly from m_oScaleDetector.
	 */
	public interface OnEvGestureListener extends ScaleGestureDetector.OnScaleGestureListener {
		boolean onTouchDown(MotionEvent e);
		boolean onTouchUp(MotionEvent e);
		boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		void onLongPress(MotionEvent e);
		// the finger went up after a long press
		void onLongPressConfirmed(MotionEvent e);
		boolean onDoubleTap(MotionEvent e);
		// the second tap of a double tap went up
		boolean onDoubleTapConfirmed(MotionEvent e);
		boolean onSingleTapConfirmed(MotionEvent e);
		boolean onMultiTouchDown(MotionEvent e);
		boolean onMultiTouchDrag(MotionEvent e);
		boolean onMultiTouchUp(MotionEvent e);
	}

	protected OnEvGestureListener m_oListener;
	protected View m_oView;
	protected GestureDetector m_oGestureDetector;
	protected ScaleGestureDetector m_oScaleDetector;
	protected boolean m_bLongPressed = false;
	protected boolean m_bMultiTouch = false;

	public UxAdvanceGestureDetector(Context context, View a_oView, OnEvGestureListener a_oListener) {
		m_oListener = a_oListener;
		m_oView = a_oView;
		// m_oGestureListener is a field initializer, which Java runs before this constructor body,
		// so it is already non-null here even though it is declared below.
		m_oGestureDetector = new GestureDetector(context, m_oGestureListener);
		m_oGestureDetector.setOnDoubleTapListener(m_oGestureListener);
		// The scale detector reports straight to a_oListener, so its callbacks bypass the
		// m_bMultiTouch and null checks of the inner listener.
		m_oScaleDetector = new ScaleGestureDetector(context, a_oListener);
	}

	private final GestureDetector.SimpleOnGestureListener m_oGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// two fingers belong to the scale detector and onMultiTouchDrag
			if (m_bMultiTouch || m_oListener == null)
				return false;
			return m_oListener.onTouchDrag(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (m_bMultiTouch || m_oListener == null)
				return false;
			return m_oListener.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (m_bMultiTouch || m_oListener == null)
				return;
			m_bLongPressed = true;
			m_oListener.onLongPress(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Unlike scroll, fling and long press, the tap callbacks do not look at m_bMultiTouch.
			return m_oListener != null && m_oListener.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			// onDoubleTapEvent fires for the down, the moves and the up of the second tap; only
			// the up is forwarded, so onDoubleTapConfirmed fires once per double tap.
			if (e.getActionMasked() == MotionEvent.ACTION_UP && m_oListener != null)
				return m_oListener.onDoubleTapConfirmed(e);
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return m_oListener != null && m_oListener.onSingleTapConfirmed(e);
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (m_oListener == null)
			return false;

		boolean bHandled = false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Both flags are reset at every first touch, so nothing from a previous gesture
			// carries over into the new one.
			m_bLongPressed = false;
			m_bMultiTouch = false;
			bHandled = m_oListener.onTouchDown(e);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			m_bMultiTouch = true;
			bHandled = m_oListener.onMultiTouchDown(e);
			break;
		case MotionEvent.ACTION_MOVE:
			// A one-finger move is left to the GestureDetector, which reports it through onScroll
			// as a drag.
			if (e.getPointerCount() > 1)
				bHandled = m_oListener.onMultiTouchDrag(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// m_bMultiTouch stays true after a finger lifts, so with one finger left, scroll,
			// fling and long press remain suppressed until the final up or cancel.
			bHandled = m_oListener.onMultiTouchUp(e);
			break;
		default:
			break;
		}

		// The listener's own callbacks above run before either detector sees the event, so
		// onTouchDown always comes first for a new gesture.
		if (m_oScaleDetector != null)
			bHandled |= m_oScaleDetector.onTouchEvent(e);
		if (m_oGestureDetector != null)
			bHandled |= m_oGestureDetector.onTouchEvent(e);

		int nAction = e.getActionMasked();
		if (nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL) {
			// onLongPressConfirmed is sent only on a real up, never on cancel, and always before
			// onTouchUp; the flags are cleared only after both callbacks.
			if (m_bLongPressed && nAction == MotionEvent.ACTION_UP)
				m_oListener.onLongPressConfirmed(e);
			bHandled |= m_oListener.onTouchUp(e);
			m_bLongPressed = false;
			m_bMultiTouch = false;
		}
		// Always true, whatever bHandled holds, so the view keeps receiving the rest of every
		// gesture that began with a down.
		return true;
	}

	// called before a detector replaces this one on the view
	public void AdvanceGesturefinalize() {
		// After this, m_oListener is null, so any further call to onTouch returns false at once.
		if (m_oView != null)
			m_oView.setOnTouchListener(null);
		m_oListener = null;
		m_oView = null;
		m_oGestureDetector = null;
		m_oScaleDetector = null;
	}
}
