/*
 * Handles touch in pen-drawing mode. One-finger drags go to the engine as touch HID actions,
 * two-finger gestures are classified as panning or pinch zoom, and a fling in lasso mode becomes a
 * drag. The constructor finalizes the advance detector built by the superclass and installs a new
 * one bound to this object. Each scale event feeds a ScaleDataManager, and once it holds enough
 * samples onScale takes the gesture state from it.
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
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiEditorDrawingToolbar;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UxLassoGestureDetector extends UxEditorGestureDetector {
	
	private static final String LOG_TAG = "UxLassoGestureDetector";
	
	int mPreFocusX = 0;
	int mPreFocusY = 0;
	boolean mPreFocusSeeded = false;
	/**
	 * Collects scale samples for a two-finger gesture. It is cleared on every onScaleEnd, so each
	 * gesture is judged from empty.
	 */
	ScaleDataManager mScaleDataManager;
	
	public UxLassoGestureDetector(Context context , View a_oView, EvCaretTask a_oCaret, EvObjectProc a_oObject, OnUnRegisterDoublePageModeListener a_oListener)
	{
		super(context, a_oView, a_oCaret, a_oObject, a_oListener);
		mAdvGestureDetector.AdvanceGesturefinalize();
		
		// 펜드로잉제스쳐 전용 디텍터로 교체해준다.
		mAdvGestureDetector = new UxAdvanceGestureDetector(context, a_oView, this);
		a_oView.setOnTouchListener(mAdvGestureDetector);
		
		mScaleDataManager = new ScaleDataManager();
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e) 
	{	
		return super.onTouchDown(e);
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		if( DrawingModeConfig.DEBUG_EXTRACT)
			Log.d("Panning", "onTouchDrag::GESTURE:" + m_nGestureStatus );
		
		boolean returnValue = false;
		
		switch (m_nGestureStatus) 
		{
		case GESTURE_DRAG:
			int nUX = (int)e2.getX();
			int nUY = (int)e2.getY();
			// Each drag step sends action 1 at the finger's current position; no delta is computed
			// here.
			touchHIDAction(1, nUX, nUY);
			break;
			
		case GESTURE_PEN_PANNING:
			{
				int nX = (int) e2.getX();
				int nY = (int) e2.getY();
				// Scroll distance is the finger move since the last event, with the sign flipped;
				// mPreFocusX and mPreFocusY are seeded on the first panning event of the gesture,
				// so the first step does not jump.
				if( !mPreFocusSeeded )
				{
					mPreFocusX = nX;
					mPreFocusY = nY;
					mPreFocusSeeded = true;
				}
				int moveDistanceX = (mPreFocusX - nX);
				int moveDistanceY = (mPreFocusY - nY);
				// If the previous point was (100,200) and the current one is (90,230), the view
				// scrolls by (10,-30).
				EvInterface.getInterface().IScroll(6, -1, moveDistanceX, moveDistanceY, 0);
				mPreFocusX = nX;
				mPreFocusY = nY;
			}
			break;
		}
		
		return returnValue;
	}
	
	
	/**
	 * In lasso mode the fling is swallowed and treated as a drag;
	 * otherwise it goes to the default fling handling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		// Switching the state to GESTURE_DRAG makes later drag events take the HID path in
		// onTouchDrag.
		if (isLassoMode()) {
			m_nGestureStatus = GESTURE_DRAG;
			return false;
		} else {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	private boolean isLassoMode() {
		// Returns true only while the drawing toolbar exists, is showing and is in LASSO mode.
		UiEditorDrawingToolbar toolbar =  m_oEditor.getDrawingToolbar();
		if (toolbar != null && toolbar.isShowing()) {
			UiEnum.EDrawingMode currentDrawingMode = toolbar.getCurrentDrawingMode();
			if (currentDrawingMode == UiEnum.EDrawingMode.LASSO) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected boolean doInTouchUp(MotionEvent e)
	{
		int nX = (int) e.getX();
		int nY = (int) e.getY();
		
		// Runs in every state, before any other step.
		mEvObjectProc.setTouchDownPosition(-1, -1);
		if( m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING)
		{
			touchHIDAction(2, nX, nY);
			
			mEvObjectProc.checkObjectPoint(nX, nY, false);
			int nObjectType = mEvObjectProc.getObjectType();
			// Object types that open their menu through a long click.
			if( nObjectType == 5 || nObjectType == 6 || nObjectType == 9 ||
				nObjectType == 8 || nObjectType == 4 || nObjectType == 7 || 
				nObjectType == 31 || nObjectType == 10) {
				
				mEvObjectProc.setTouchPosition(nX, nY);
				m_oView.performLongClick();
			}
		}

		// The caret update and the reset to GESTURE_NONE run in every state, so the next touch
		// starts clean.
		updateCaretPos( true, true );
		m_nGestureStatus = GESTURE_NONE;
		
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) 
	{
		int nX = (int) e.getX();
		int nY = (int) e.getY();
		
		// Sends action 2 and then action 0 at the same point, in that order.
		touchHIDAction( 2, nX, nY );
		touchHIDAction( 0, nX, nY );		
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{	
		return false;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
		
		mScaleDataManager.clear();
		
		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM )
		{
			m_fDistPre = 1;
			m_nGestureStatus = GESTURE_LATE_DRAG;
			if( DrawingModeConfig.DEBUG_EXTRACT)
				Log.d("Panning", "onScaleEnd:Release");
			
			m_oNativeInterface.ISetZoom(
				0, m_oCoreInterface.getCurrentZoomRatio(),
				0, 0, 0,
				0, 2, 0, 0, 0, 0);
		}
	}
	
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);
		
		boolean bRet = true;
		
		mScaleDataManager.add(detector);
		
		// Classification runs only while neither pen state is set. This branch also clears
		// mPreFocusSeeded, so the next panning run sets a new reference point.
		if( m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM )
		{
			mPreFocusSeeded = false;
			if(mScaleDataManager.isFilled())
			{
				m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
			}
		}
		
		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM )
		{
			
			float fDist = detector.getCurrentSpan();
			
			// Uses this event's focus as the anchor and clamps the result to the core minimum and
			// maximum ratios. With m_nMultiTouchBeginScale at 10000 and m_fDistPre at 200, a span
			// of 300 gives 15000.
			if(fDist > 10)
			{
				PointF mCenterPoint = new PointF(detector.getFocusX(), detector.getFocusY());
				int nScale = (int)(m_nMultiTouchBeginScale * (fDist / m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());
				if(m_oOnUnRegisterDoublePageModeListener != null
						&& m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio())
				{
					m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
				}
				if(m_oCoreInterface.getCurrentZoomRatio() != nScale)
				{
					m_oNativeInterface.ISetZoom(
						0, nScale,
						0, 0, 0,
						0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y);
				}
			}
		}
		else
		{
			// Returning false tells ScaleGestureDetector the event was not handled, so it keeps
			// accumulating the scale change.
			bRet = false;
		}
		
		return bRet;
	}
	
	@Override
	public boolean onMultiTouchDown(MotionEvent e) 
	{
		// Multi-touch down and up count as handled here, whereas the base class returns false.
		return true;
	}
	
	@Override
	public boolean onMultiTouchUp(MotionEvent e) 
	{
		return true;
	}
}
