/*
 * Gesture handling for drawing table lines in the editor. Touch down puts the core into table-draw
 * mode, drags in drag or pen-panning state send HID action 1 through touchHIDAction, and lifting
 * sends action 2 and refreshes the caret. The constructor replaces the base advanced detector with
 * a text-selection one and re-binds the view to it. A second finger cancels table mode and sends
 * action 0, and lifting it restores draw mode. Pinch zoom uses a span-ratio calculation, with a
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

public class UxDrawTableGestureDetector extends UxEditorGestureDetector {

	private static final String LOG_TAG = "UxDrawTableGestureDetector"; //$NON-NLS-1$
	ScaleDataManager			mScaleDataManager;

	public UxDrawTableGestureDetector(Context context, View view, EvCaretTask caretTask, EvObjectProc objectProc, OnUnRegisterDoublePageModeListener poDoublePageListener) {
		super(context, view, caretTask, objectProc, poDoublePageListener);

		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(context, view, this);
		view.setOnTouchListener(mAdvGestureDetector);
		mScaleDataManager = new ScaleDataManager();
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {

		// Table-draw mode is set before the base touch-down handling runs.
		CoCoreFunctionInterface.getInstance().SetTableDrawMode();

		return super.onTouchDown(e);

	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		if(DrawingModeConfig.DEBUG_EXTRACT)	Log.d("Panning", "onTouchDrag::GESTURE:"+m_nGestureStatus);
		// Other states, such as pinch-zoom or late drag, send nothing. The result is false in
		// every case.
		switch (m_nGestureStatus) {
			case GESTURE_DRAG:
				touchHIDAction(1, (int)e2.getX(), (int)e2.getY());
				break;
				
			case GESTURE_PEN_PANNING:
				touchHIDAction(1, (int)e2.getX(), (int)e2.getY());
				break;

		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Reports the fling as handled without acting on it.
		return true;
	}

	@Override
	protected boolean doInTouchUp(MotionEvent e){
		// Sends action 2 whatever the gesture state, then refreshes the caret and resets the state
		// to none.
		touchHIDAction(2, (int)e.getX(), (int)e.getY());

		updateCaretPos(true, true);
		m_nGestureStatus = GESTURE_NONE;
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean retVal = false;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
		// A pinch is accepted only from a drag. The span and zoom captured here feed onScale.
		if (m_nGestureStatus == GESTURE_DRAG) {
			m_fDistPre = detector.getCurrentSpan();
			m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
			m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
		mScaleDataManager.clear();
		if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			m_fDistPre = 1f;
			// Late drag marks the pinch as finished.
			m_nGestureStatus = GESTURE_LATE_DRAG;
			if(DrawingModeConfig.DEBUG_EXTRACT)
				Log.d("Panning", "onScaleEnd:Release");
			m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean retVal = true;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);

		mScaleDataManager.add(detector);
		if (m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && m_nGestureStatus != GESTURE_PEN_PANNING) {
			if (mScaleDataManager.isFilled()) {
				m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
			}
		}

		if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			float newDist = detector.getCurrentSpan();
			if (newDist > 10f) {
				PointF pt = new PointF(detector.getFocusX(), detector.getFocusY());
				// Example: base zoom 200, start span 100, current span 50 gives 200 × 0.5 = 100,
				// then clamped to the core's zoom range. Spans of 10 or less are skipped above.
				int zoomRatio = (int)(m_nMultiTouchBeginScale * (newDist/m_fDistPre));
				zoomRatio = minMax(zoomRatio, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());

				if( m_oOnUnRegisterDoublePageModeListener != null ){

					if( m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio() ){

						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
					}
				}

				if(m_oCoreInterface.getCurrentZoomRatio() != zoomRatio)
				{
					m_oNativeInterface.ISetZoom(0, zoomRatio, 0, 0, 0, 0, 2,
							0, 1, (int) pt.x, (int) pt.y);
				}
			}
		} else {
			retVal = false;
		}
		return retVal;
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent event){

		// Draw mode is cancelled while a second finger is down, and onMultiTouchUp sets it back.
		// Base multi-touch handling is not called here.
		CoCoreFunctionInterface.getInstance().SetTableCancleMode();

		super.touchHIDAction(0, (int)event.getX(), (int)event.getY());
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent event){
		touchHIDAction(2, (int)event.getX(), (int)event.getY());

		m_oCoreInterface.SetTableDrawMode();

		return false;
	}

	@Override
	public boolean onMultiTouchDrag(MotionEvent event){

		// Multi-touch drags are ignored.
		return false;
	}
}
