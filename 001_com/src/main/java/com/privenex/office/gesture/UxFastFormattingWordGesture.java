/*
 * Runs fast-formatting gestures for the word editor. A one-finger drag marks a rectangle from the
 * drag start to the current point, and lifting the finger from DRAG applies the pending format.
 * Two-finger movement while panning scrolls by the focus delta between events, using mPreFocusX
 * and mPreFocusY, which onMultiTouchDown seeds. Pinches go through ScaleDataManager, and only the
 * pinch-zoom state changes the zoom ratio. onMultiTouchUp returns the shared m_nGestureStatus to
 * NONE.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class UxFastFormattingWordGesture extends UxEditorGestureDetector 
{
	private static final String LOG_TAG = "UxFastFormattingWordGesture"; 
	
	private ScaleDataManager mScaleDataManager;
	
	UxDocEditorBase mUxDocEditorBase = null;
	
	/***************************************************************************
	* Constructor.<br>
	* @param context
	* @param a_view
	***************************************************************************/
	public UxFastFormattingWordGesture(Context context, View a_view, EvCaretTask a_Caret, EvObjectProc a_Object,OnUnRegisterDoublePageModeListener a_listener)
	{ 
		// The context must be a UxDocEditorBase for the cast below. The old advanced detector is
		// finalized and replaced by a text-selection detector on the view. An empty press event is
		// sent to the engine when the object type is not 0.
		super(context, a_view, a_Caret, a_Object, a_listener);

		mUxDocEditorBase = 	(UxDocEditorBase)context;
		
		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(context, a_view, this);
		a_view.setOnTouchListener(mAdvGestureDetector);
		
		if(mEvObjectProc.getObjectType() != 0)
		{
			m_oCoreInterface.sendEmptyPressEvent();
		}
		mScaleDataManager = new ScaleDataManager(); 
	}
	
	/**
	 * Touch down only changes state: NONE becomes DRAG and DOUBLE_TAP is left as is. Unlike the
	 * sheet gesture, no engine action is sent here, because marking happens in onTouchDrag.
	 */
	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchDown", m_nGestureStatus);
		
		requestFocusOnSurfaceViewOnTouchDown();
		
		if ( m_nGestureStatus == GESTURE_DOUBLE_TAP )
		{			
			return true;
		}
		else if ( m_nGestureStatus == GESTURE_NONE )
		{	
			
			m_nGestureStatus = GESTURE_DRAG;
		}

		return true;
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchDrag", m_nGestureStatus);

		if(m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING )
		{
			// The rectangle runs from the first down point to the current point and is not
			// normalized, so dragging up or left gives left greater than right.
			if(e1.getPointerCount() ==1){
				Rect markRect = new Rect((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
				m_oCoreInterface.setMarkingArea(markRect);
			}else if(e1.getPointerCount() ==2 && m_nGestureStatus==GESTURE_PEN_PANNING ){
				// Scroll
				int nX = (int)e2.getX();
				int nY = (int)e2.getY();
				// Scroll amounts are previous minus current focus; moving from x 100 to x 80
				// scrolls by 20. Storing the current point afterwards makes each call scroll only
				// by its own step.
				int moveDistanceX = mPreFocusX - nX;
				int moveDistanceY = mPreFocusY - nY;
				
				EvInterface.getInterface().IScroll(6, -1, moveDistanceX, moveDistanceY, 0);
				mPreFocusX = nX;
				mPreFocusY = nY;
			}
		}

		return true;
	}

	@Override
	protected boolean doInTouchUp(MotionEvent e)
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchUp", m_nGestureStatus);
		
		// Only a completed drag applies the format and then sends an empty press event. The state
		// is not reset here.
		if(m_nGestureStatus == GESTURE_DRAG)
		{
			mUxDocEditorBase.getFormatApplier().apply();
			m_oCoreInterface.sendEmptyPressEvent();
		}
		return true;		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onSingleTapConfirmed", m_nGestureStatus);
		
		if(mEvObjectProc.getObjectType() == 0)
		{
			EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
			m_oCaretTask.CaretOnOff(oInfo);
		}
		
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return true;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e)
	{
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean result = false;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
		
		// Begins a pinch only from DRAG, storing the start span and zoom ratio for onScale.
		if(m_nGestureStatus == GESTURE_DRAG){
			m_fDistPre = detector.getCurrentSpan();
			m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
			m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
			result = true;
		}
		return result;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
		
		// Clearing first lets the next pinch be classified from fresh samples. A finished zoom
		// moves to LATE_DRAG and sends one closing ISetZoom at the current ratio.
		mScaleDataManager.clear();
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
			m_fDistPre = 1.0f;
			m_nGestureStatus = GESTURE_LATE_DRAG;
			m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean result = true;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);
		
		mScaleDataManager.add(detector);
		// The state is evaluated once the samples fill and only before PEN_PANNING or
		// PEN_PINCH_ZOOM is chosen.
		if(m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && mScaleDataManager.isFilled()){
			m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
		}
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
			float newDist = detector.getCurrentSpan();
			if (newDist > 10){
				PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
				// For example, ratio 200 at the start with span 400 narrowing to 200 gives 200 *
				// 200 / 400 = 100 before clamping. Spans of 10 pixels or less are ignored.
				int nScale = (int) (m_nMultiTouchBeginScale * (newDist / m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());
				// While the ratio is above the minimum, each zoom step tells the listener to leave
				// double-page mode.
				if(m_oOnUnRegisterDoublePageModeListener!=null && m_oCoreInterface.getCurrentZoomRatio()!=m_oCoreInterface.getMinZoomRatio()){
					m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
				}
				if(m_oCoreInterface.getCurrentZoomRatio() != nScale){
					m_oNativeInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)center.x, (int)center.y);
				}
			}				
		}else{
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean onMultiTouchDown(MotionEvent e){

		// Seeds the focus so the first panning drag scrolls from where the second finger landed.
		mPreFocusX = (int)e.getX();
		mPreFocusY = (int)e.getY();
		
		return true;
	}
	
	@Override
	public boolean onMultiTouchUp(MotionEvent e){

		m_nGestureStatus = GESTURE_NONE;
		
		return true;
	}
	
	/**
	 * Last focus point used for panning scroll deltas; reset on each multi-touch down.
	 */
	int mPreFocusX = 0;
	int mPreFocusY = 0;
}
