/*
 * Runs fast-formatting gestures for the sheet editor. A text-selection advanced detector becomes
 * the view's touch listener, and single-finger down, drag and up are sent to the engine through
 * touchHIDAction. On release the pending format is applied when the object handler reports type 1.
 * Pinches go through ScaleDataManager, which picks the gesture state once it has enough samples,
 * and only the pinch-zoom state changes the zoom. m_nGestureStatus is the shared state: NONE
 * becomes DRAG on touch down, returns to NONE on touch up, and a finished pinch zoom leaves
 * LATE_DRAG.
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
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

public class UxFastFormattingSheetGesture extends UxEditorGestureDetector
{
	private final String LOG_TAG = "UxFastFormattingSheetGesture"; 
	UxDocEditorBase mUxDocEditorBase = null;
	/**
	 * Holds the scale samples of the current pinch; onScaleEnd clears it so each pinch is judged
	 * on its own samples.
	 */
	private ScaleDataManager mScaleDataManager;

	/***************************************************************************
	* Constructor
	* @param context
	* @param a_view
	* @param a_Caret
	* @param a_Object
	***************************************************************************/
	public UxFastFormattingSheetGesture(Context context, View a_view, EvCaretTask a_Caret, EvObjectProc a_Object,OnUnRegisterDoublePageModeListener a_listener)
	{ 
		// The context must be a UxDocEditorBase because it is cast below. The inherited advanced
		// detector is finalized before it is replaced, and the new one is set on the view so
		// touches reach this class.
		super(context, a_view, a_Caret, a_Object, a_listener);
		mUxDocEditorBase = 	(UxDocEditorBase)context;
		
		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(context, a_view, this);
		a_view.setOnTouchListener(mAdvGestureDetector);
		
		mScaleDataManager = new ScaleDataManager();
	}

	/**
	 * Only a touch from NONE starts a drag, sending action 0 at the point. onTouchDrag continues
	 * with action 1 and doInTouchUp ends with action 2. A down during DOUBLE_TAP sends nothing.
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

			touchHIDAction(0, (int)e.getX(), (int)e.getY());
		}

		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchDrag", m_nGestureStatus);
		
		if(m_nGestureStatus == GESTURE_DOUBLE_TAP || m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING ){
			touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
		}
		
		return true;
	}

	/**
	 * Sends the closing action 2 for DRAG or DOUBLE_TAP and refreshes the caret. It resets the
	 * state to NONE before the format is applied, so the next touch starts a fresh drag.
	 */
	@Override
	protected boolean doInTouchUp(MotionEvent e)
	{
		UxGestureDebugging.printCurrentState(LOG_TAG, "onTouchUp", m_nGestureStatus);
		
		if(m_nGestureStatus == GESTURE_DRAG)
		{
			touchHIDAction(2, (int)e.getX(), (int)e.getY());
		}
		else if(m_nGestureStatus == GESTURE_DOUBLE_TAP){
			touchHIDAction(2, (int)e.getX(), (int)e.getY() );
		}
		
		updateCaretPos(true, true);

		m_nGestureStatus = GESTURE_NONE;		
		
		if(m_oEditor.getObjectHandler().getObjectType()==1)	//FormatApply
			mUxDocEditorBase.getFormatApplier().apply();
		
		return true;		
	}

//	##========== OnPC_EventListener	==========//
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
		UxGestureDebugging.printCurrentState(LOG_TAG, "onDoubleTap", m_nGestureStatus);
		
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
		return false;
	}

	/**
	 * A pinch can begin only from DRAG, and it records the start span and zoom ratio that onScale
	 * scales from. In any other state it returns false.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean result = false;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
		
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
		
		mScaleDataManager.clear();
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
			// Closing a zoom resets the base span and issues one final ISetZoom at the reached
			// ratio, using a different mode argument than the live updates in onScale.
			m_fDistPre = 1.0f;
			m_nGestureStatus = GESTURE_LATE_DRAG;
			if(DrawingModeConfig.DEBUG_EXTRACT)Log.d("Panning", "onScaleEnd:Release");
			m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean result = true;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);
		
		mScaleDataManager.add(detector);
		// Classification runs only once enough samples exist, and only before panning or zooming
		// has been chosen, so a classified pinch keeps its mode until onScaleEnd.
		if(m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && mScaleDataManager.isFilled()){
			m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
		}
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
			float newDist = detector.getCurrentSpan();
			if (newDist > 10){
				PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
				// Example: begin ratio 100, begin span 200 and current span 300 give 100 * 300 /
				// 200 = 150, which is then clamped to the engine's range. Spans of 10 pixels or
				// less are skipped.
				int nScale = (int) (m_nMultiTouchBeginScale * (newDist / m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());
				if(m_oOnUnRegisterDoublePageModeListener!=null && m_oCoreInterface.getCurrentZoomRatio()!=m_oCoreInterface.getMinZoomRatio()){
					m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
				}
				// Skips the engine call when the clamped ratio matches the current one, as when
				// already at the maximum.
				if(m_oCoreInterface.getCurrentZoomRatio() != nScale){
					m_oNativeInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)center.x, (int)center.y);
				}
			}				
		}else{
			result = false;
		}
		return result;
	}
	
}
