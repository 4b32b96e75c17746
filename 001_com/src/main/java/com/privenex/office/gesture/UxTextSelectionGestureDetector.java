/*
 * Drives text selection on an editor surface: touch down, drag and up are passed to the native
 * engine through touchHIDAction, and two-finger scale events choose between pinch zoom and other
 * gestures. The constructor replaces the inherited advanced detector with a
 * UxAdvanceTextSelectionGestureDetector that is given this instance, and registers it as the
 * view's touch listener. onTouchDown sets three flags: whether a text mark is selected, whether
 * the touch fell inside it, and whether a start or end control was grabbed. Those flags decide
 * what onTouchDrag and doInTouchUp send. ScaleDataManager collects scale samples until it is full,
 * and then reclassifies the gesture state.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

public class UxTextSelectionGestureDetector extends UxEditorGestureDetector {
	private final String LOG_TAG = "UxTextSelectionGestureDetector";

	/**
	 * Buffers ScaleGestureDetector samples; onScale asks it for a new gesture state once isFilled
	 * is true, and onScaleEnd empties it.
	 */
	ScaleDataManager mScaleDataManager;
	/**
	 * True while the selected object is a text mark; onTouchDown sets it again from the object
	 * type, and onTouchDrag uses it to choose between drawing a marking area and moving the
	 * existing mark.
	 */
	boolean mTextMarked = false;
	/**
	 * Set only when a down lands inside the mark rectangle including its controls; cleared on
	 * every touch up.
	 */
	private boolean mTouchOnTextMark = false;
	/**
	 * Set when a down lands on the start or end control of the mark; while it is set, drags move
	 * that control, and the up in a drag releases it and clears the flag.
	 */
	private boolean mTextControllerClicked = false;
	
	public UxTextSelectionGestureDetector( Context a_context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObject, OnUnRegisterDoublePageModeListener listener )
	{
		super(a_context, view, a_oCaret, a_oObject, listener);
		// The parent's detector is finalized before it is replaced, so only the new detector stays
		// attached to the view.
		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(a_context, view, this);
		view.setOnTouchListener(mAdvGestureDetector);
		// object type 3: text mark
		if( mEvObjectProc.getObjectType() == 3)
			mTextMarked = true;
		mScaleDataManager = new ScaleDataManager();
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e) {
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchDown", m_nGestureStatus);
		if(DrawingModeConfig.DEBUG_EXTRACT) Log.d(DrawingModeConfig.LOG_TAG, "onTouchDown::" + mEvObjectProc.getObjectType());
		int nX = (int) e.getX();
		int nY = (int) e.getY();
    	requestFocusOnSurfaceViewOnTouchDown();
    	// Only a fresh touch (state NONE) starts a drag; in any other state the down only requests
    	// focus.
    	if( m_nGestureStatus != GESTURE_DOUBLE_TAP && m_nGestureStatus == GESTURE_NONE ) {
    		m_nGestureStatus = GESTURE_DRAG;
    		if(DrawingModeConfig.DEBUG_EXTRACT) Log.d("Panning", "onTouchDrag:IHIDAction(DOWN, X:" + e.getX() + ",Y:" + e.getY());
    		int nFocusedObjectType = m_oNativeInterface.IGetObjectType(nX, nY);
    		// The engine gets the real point only when the hit object is type 0 or a text mark;
    		// for any other object it gets -1, -1 in place of the coordinates.
    		if( nFocusedObjectType == 0 || nFocusedObjectType == 3 ) {
    			touchHIDAction(0, nX, nY);
    		}
    		else {
    			touchHIDAction(0, -1, -1);
    		}
    		
	    	// Read after the down has been forwarded, so the flags follow the selection as it
	    	// stands after this touch.
	    	int selectedObjectType = mEvObjectProc.getObjectType();
	    	if ( selectedObjectType == 0 )
	    		mTextMarked = false;
	    	else if ( selectedObjectType == 3 ){
	    		Rect textmarkRect = mEvObjectProc.getTextMarkRectWithControl();
	    		if ( textmarkRect.contains((int)e.getX(), (int)e.getY()) )
	    			mTouchOnTextMark = true;
	    		mTextMarked = true;
	    	}
	    	// checkObjectPoint with true begins tracking the grabbed control; doInTouchUp later
	    	// calls it with false at the release point.
	    	if ( mEvObjectProc.getTextMarkRectStartControl().contains(nX, nY) || mEvObjectProc.getTextMarkRectEndControl().contains(nX, nY)){
	    		mEvObjectProc.checkObjectPoint(nX, nY, true);
	    		mTextControllerClicked = true;
	    	}
    	}
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchDrag", m_nGestureStatus);
		if(DrawingModeConfig.DEBUG_EXTRACT) Log.d(DrawingModeConfig.LOG_TAG, "onTouchDrag::" + mEvObjectProc.getObjectType());
		if( m_nGestureStatus == GESTURE_DOUBLE_TAP || m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING ) {
			if ( e1.getPointerCount() == 1 ){
				// A grabbed control takes priority over the other cases: each move goes to the
				// engine and also updates the control's point.
				if( mTextControllerClicked){
					touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
					mEvObjectProc.checkObjectPoint((int) e2.getX(), (int) e2.getY(), true);
				}
				else if(mTextMarked == false && e1.getPointerCount() == 1){				// MarkingArea를 위한 호출
		    		// The marking area spans from the down point to the current point; for
		    		// example, a down at (100,200) dragged to (40,260) gives Rect(100,200,40,260),
		    		// passed as given with left greater than right.
		    		Rect markRect = new Rect((int)e1.getX(),(int)e1.getY(),(int)e2.getX(),(int)e2.getY());						
		    		m_oCoreInterface.setMarkingArea(markRect);
		    	}
		    	else if ( mTextMarked == true && mEvObjectProc.getObjectType() == 3 && mTouchOnTextMark == true) {
		    		touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
		    	}
			}
			else if ( e1.getPointerCount() == 2 && m_nGestureStatus == GESTURE_PEN_PANNING)
				touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
		}
		return true;
	}

	
	@Override
	protected boolean doInTouchUp(MotionEvent e) {

		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchUp", m_nGestureStatus);
		if(DrawingModeConfig.DEBUG_EXTRACT) Log.d(DrawingModeConfig.LOG_TAG, "onTouchUp::" + mEvObjectProc.getObjectType());
		int nX = (int) e.getX();
		int nY = (int) e.getY();
		
		// Only an up that ends a drag is forwarded, and it mirrors the down: it releases a grabbed
		// control, ends a move of the mark using the same object-type test as onTouchDown, or
		// sends action 5 when no mark is selected.
		if ( m_nGestureStatus == GESTURE_DRAG ) {
			if( mTextControllerClicked ){
				touchHIDAction( 2, nX, nY );
				mEvObjectProc.checkObjectPoint(nX, nY, false);
				mTextControllerClicked = false;
			}
			else if( mTextMarked){
				int nFocusedObjectType = m_oNativeInterface.IGetObjectType(nX, nY);
	    		if( nFocusedObjectType == 0 || nFocusedObjectType == 3 ) {
	    			touchHIDAction(2, nX, nY);
	    		}
	    		else {
	    			touchHIDAction(2, -1, -1);
	    		}
    		}
			else
				touchHIDAction(5, nX, nY);
		}
		// Runs after every up, whatever the gesture was: the caret is refreshed, the state returns
		// to NONE and a long click is raised.
		updateCaretPos(true, true);
		m_nGestureStatus = GESTURE_NONE;
		mTouchOnTextMark = false;
		m_oView.performLongClick();
		return true;
	}
	

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		UxGestureDebugging.printCurrentState(LOG_TAG, "onSingleTapConfirmed", m_nGestureStatus);
		// The caret is toggled only when the selection is type 0; returning false leaves the tap
		// unconsumed.
		if (mEvObjectProc.getObjectType() == 0) {
			EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
			m_oCaretTask.CaretOnOff(oInfo);
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		UxGestureDebugging.printCurrentState(LOG_TAG, "onDoubleTap", m_nGestureStatus);
		return true;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


		return false;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
		boolean fScaleBegin = false;
		// Scaling starts only from a drag. It stores the start span and zoom ratio that onScale
		// later divides against; returning false otherwise makes ScaleGestureDetector drop the
		// gesture.
		if( m_nGestureStatus == GESTURE_DRAG) {
			m_fDistPre = detector.getCurrentSpan();
    		
    		m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
    		m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
    		fScaleBegin = true;
    	}		
		return fScaleBegin;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
		mScaleDataManager.clear();
		// The zoom is committed at the current ratio only if pinch zoom was chosen, and the state
		// then moves to LATE_DRAG.
		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
    		m_fDistPre = 1;
    		m_nGestureStatus = GESTURE_LATE_DRAG;
			if(DrawingModeConfig.DEBUG_EXTRACT) Log.d("Panning", "onScaleEnd:Release");
    		m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0 ,0, 0, 2, 0, 0, 0, 0);
    	}		
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);
		boolean fScale = false;
		mScaleDataManager.add(detector);
		
		// Once the buffer is full, and the state is neither panning nor zooming yet, evaluation
		// picks the next state from the samples.
		if( m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && mScaleDataManager.isFilled() ){
			m_nGestureStatus = mScaleDataManager.evaluation( m_nGestureStatus );
		}
		
		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			fScale = true;
    		
    		// pinch zoom check
    		float newDist = detector.getCurrentSpan();
    		// Spans of 10 px or less are skipped. Worked example: start ratio 100, start span 200
    		// and current span 300 give a rate of 1.5 and a scale of 150, which is then clamped to
    		// the min and max ratios.
    		if( newDist > 10.f ){
    			PointF c = new PointF(detector.getFocusX(), detector.getFocusY());
	    		float rate = ( newDist / m_fDistPre );
	    		int nScale = (int) ( m_nMultiTouchBeginScale * rate );
	    		
	    		nScale = minMax( nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio() );
	    		// Any pinch that starts away from the minimum ratio drops double-page mode.
	    		if (m_oOnUnRegisterDoublePageModeListener != null 
						&& m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio())
					m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
	    		// ISetZoom is called only when the clamped value differs from the current ratio,
	    		// which avoids repeated engine calls for the same zoom.
	    		if (m_oCoreInterface.getCurrentZoomRatio() != nScale)
	    			m_oNativeInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)c.x, (int)c.y);
    		}	
    	}
		
		return fScale;
	}
}
