/*
 * Gesture handling for erasing table lines. Touch down switches the core to table-erase mode, and
 * drags in drag or pen-panning state send HID action 1. On lift, action 2 is sent only after a
 * drag or double tap, and the caret is then refreshed. The constructor replaces the base advanced
 * detector with a text-selection detector and points the view at it. A second finger cancels table
 * mode and sends action 0 before the base multi-touch handling; erase mode returns on the next
 * touch down, since onMultiTouchUp is not overridden here. Pinch zoom uses a span ratio, with a
 * ScaleDataManager deciding between zoom and panning.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

public class UxEraseTableGestureDetector extends UxEditorGestureDetector {

	private static final String LOG_TAG = "UxEraseTableGestureDetector"; //$NON-NLS-1$
	ScaleDataManager mScaleDataManager;

	public UxEraseTableGestureDetector(Context context, View view, EvCaretTask caretTask, EvObjectProc objectProc,
			OnUnRegisterDoublePageModeListener poDoublePageListener) {
		super(context, view, caretTask, objectProc, poDoublePageListener);

		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(context, view, this);
		view.setOnTouchListener(mAdvGestureDetector);
		mScaleDataManager = new ScaleDataManager();
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {

		// Erase mode is set before the base touch-down handling, so each new touch starts erasing.
		CoCoreFunctionInterface.getInstance().SetTableEreaseMode();

		return super.onTouchDown(e);

	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean	isExecute = false;

		// Returns true only when an action was sent.
		if (m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING) {
			touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
			isExecute = true;
		}
		return isExecute;
	}

	@Override
	protected boolean doInTouchUp(MotionEvent e) {

		boolean	isExecute = true;
		// A lift from other states, such as after a pinch, sends no action 2. The caret is still
		// updated, the state reset and true returned.
		if (m_nGestureStatus == GESTURE_DRAG) {
			touchHIDAction(2, (int) e.getX(), (int) e.getY());
		} else if (m_nGestureStatus == GESTURE_DOUBLE_TAP) {
			touchHIDAction(2, (int) e.getX(), (int) e.getY());
		}

		updateCaretPos(true, true);
		m_nGestureStatus = GESTURE_NONE;
		return isExecute;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean retVal = false;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector); //$NON-NLS-1$
		// A pinch is accepted only from a drag. The span and zoom saved here are the base for
		// onScale.
		if (m_nGestureStatus == GESTURE_DRAG) {
			m_fDistPre = detector.getCurrentSpan();
			m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
			m_oNativeInterface.IScroll(6, -1, 0, 0,
					2);
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector); //$NON-NLS-1$
		// Clearing the samples lets the next pinch be classified afresh.
		mScaleDataManager.clear();
		if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			m_fDistPre = 1f;
			m_nGestureStatus = GESTURE_LATE_DRAG;

			if (DrawingModeConfig.DEBUG_EXTRACT)
				Log.d("Panning", "onScaleEnd:Release");
			m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0,
					2, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean retVal = true;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector); //$NON-NLS-1$

		mScaleDataManager.add(detector);
		// The state is locked once zoom or panning is chosen.
		if (m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && m_nGestureStatus != GESTURE_PEN_PANNING) {
			if (mScaleDataManager.isFilled()) {
				m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
			}
		}

		if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			float newDist = detector.getCurrentSpan();
			if (newDist > 10f) {
				PointF pt = new PointF(detector.getFocusX(), detector.getFocusY());
				// Example: base 120, start span 240, current span 360 gives 180 before clamping.
				int zoomRatio = (int) (m_nMultiTouchBeginScale * (newDist / m_fDistPre));
				zoomRatio = minMax(zoomRatio, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());

				if (m_oOnUnRegisterDoublePageModeListener != null) {

					if (m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio()) {

						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
					}
				}

				if (m_oCoreInterface.getCurrentZoomRatio() != zoomRatio) {
					m_oNativeInterface.ISetZoom(0, zoomRatio, 0, 0, 0, 0, 1,
							0, 1, (int) pt.x, (int) pt.y);
				}
			}
		} else {
			retVal = false;
		}
		return retVal;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent event) {
		// Unlike the draw-table detector, this one continues to the base multi-touch-down handling
		// after cancelling table mode and sending action 0.
		m_oCoreInterface.SetTableCancleMode();
		super.touchHIDAction(0, (int) event.getX(), (int) event.getY());
		return super.onMultiTouchDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling is reported as handled, with no action.
		return true;
	}

}
