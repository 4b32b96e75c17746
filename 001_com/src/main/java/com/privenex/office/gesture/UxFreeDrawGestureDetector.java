/*
 * Routes touches in free-draw mode to the engine as pen HID actions. Down, drag and up become
 * actions 0, 1 and then 5 or 2. mSavedPenMode picks the variant: mode 1 adds event time and
 * pressure, mode 8 also runs object hit checks, and mode 0 ends with action 5. While an eraser
 * tool touches, the engine is put in pen mode 9 without changing mSavedPenMode, which is restored
 * on release. Pinches use ScaleDataManager to choose panning or zooming, and multi-touch switches
 * the pen draw view mode while a pen mode other than 0 is active.
 */
package com.privenex.office.gesture;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

import java.lang.reflect.Method;

public class UxFreeDrawGestureDetector extends UxViewerGestureDetector implements E.EV_HID_ACTION
{
	private final static String LOG_TAG = "UxFreeDrawGestureDetector";
	
	/**
	 * Pen mode last set through setPenMode; it decides the engine actions on touch and is the mode
	 * restored after erasing.
	 */
	protected int mSavedPenMode = 0;
	
	private int[] m_nX = new int[256];
	private int[] m_nY = new int[256];
	
	private int mPenDragTime[] = new int[256];
	private int mPenPressure[] = new int[256];
	private ScaleDataManager mScaleDataManager;
	
	public UxFreeDrawGestureDetector(UxDocViewerBase a_activity, View a_view, EvViewerObjectProc a_objectProc,OnUnRegisterDoublePageModeListener a_listener)
	{
		super(a_activity, a_view, a_objectProc, a_listener);
		
		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceFreeDrawGestureDetector(a_activity, a_view, this);
		a_view.setOnTouchListener(mAdvGestureDetector);
		
		mScaleDataManager = new ScaleDataManager();
	}

	/**
	 * Every down starts a drag, even from LATE_DRAG or a pinch state.
	 */
	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		m_nGestureStatus = GESTURE_DRAG;
		
		// Sets the engine's mode only, so mSavedPenMode still holds the user's mode for onTouchUp
		// to restore.
		if (ishardwareErasekey(e) == true){
			sethardwarePenMode(9);
		}
		
		// check for set PenModeEff
		if (mSavedPenMode == 1) {
			m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(),  Utils.getPressure(e, -1));
		} else {
			if (mSavedPenMode == 8) {
				// run object event
				int x1 = (int) e.getX();
				int y1 = (int) e.getY();
				mEvViewerObjectProc.checkObjectPoint(x1, y1, true);
			}
			m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0, 0, 0);
		}
		
		return true;
	}
	
	/**
	 * Mode 8 repeats the object hit check with false to close the one opened on down. Mode 0 ends
	 * with action 5 and other modes end with action 2.
	 */
	@Override
	public boolean onTouchUp(MotionEvent e)
	{
		m_nGestureStatus = GESTURE_NONE;
		
		// run object event
		if (mSavedPenMode == 8) {
			int x1 = (int) e.getX();
			int y1 = (int) e.getY();
			mEvViewerObjectProc.checkObjectPoint(x1, y1, false);
		}

		if (mSavedPenMode == 0) {
			m_oNativeInterface.IHIDAction(5, (int)e.getX(), (int)e.getY(), 0, 0, 0);
		} else {
			m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0, 0, 0);
		}
		
		// Restores the saved mode after an eraser stroke, matching the switch to 9 in onTouchDown.
		if (ishardwareErasekey(e) == true)
			sethardwarePenMode(mSavedPenMode);
		
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// After a pinch zoom leaves LATE_DRAG, a single-finger drag returns the state to DRAG.
		// Drags with a null start event send nothing.
		if(e1 != null && e1.getPointerCount() == 1){
			
			if(m_nGestureStatus == GESTURE_LATE_DRAG){
				m_nGestureStatus = GESTURE_DRAG;
			}
			
			if(m_oNativeInterface != null){				
				if (mSavedPenMode == 1) {
					m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(),  Utils.getPressure(e2, -1));
				}else{
					m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, 0, 0);
				}
			}

		}else if( m_oNativeInterface!=null && e1 != null && e1.getPointerCount()==2 && m_nGestureStatus == GESTURE_PEN_PANNING){			
			m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(),  Utils.getPressure(e2, -1));
		}
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}
	
	@Override	
	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}
	
	@Override
	void setTwoPageMode(boolean bTwoPageMode)
	{
		
	}
	
	/**
	 * Changes only the engine mode and leaves mSavedPenMode untouched, so it suits a temporary
	 * switch.
	 */
	public void sethardwarePenMode(int nMode) {
		m_oNativeInterface.ISetPenMode(nMode, true);
	}
	public int 	getPenMode() 	{
		return mSavedPenMode;
	}
	/**
	 * Records the mode after telling the engine, with pen drawing on; the two-argument form passes
	 * the drawing flag through.
	 */
	public void setPenMode(int nMode){
		m_oNativeInterface.ISetPenMode(nMode, true);
		mSavedPenMode = nMode;
	}
	public void setPenMode(int nMode, boolean bPenDraw){
		m_oNativeInterface.ISetPenMode(nMode, bPenDraw);
		mSavedPenMode = nMode;
	}
	
	// hardware
	private final static int TOOL_TYPE_ERASER = 0x00000004;
	private final static int AMETA_ERASER_ON = 0x04000000;
	private final static int AMETA_SIDE_SWITCH_ON = 0x08000000;
	
	/**
	 * From platform version 14 the tool type of pointer 0 is read by reflection and compared with
	 * TOOL_TYPE_ERASER. Any reflection or cast failure counts as no eraser. Older platforms test
	 * the AMETA_ERASER_ON bit of the meta state.
	 */
	public static boolean ishardwareErasekey(MotionEvent event) {
		boolean b_ret = false;

		if (PlatformVersion.getPlatformVersion() >= 14)
		{
			try {
				Method fn_getToolType = event.getClass().getMethod("getToolType", int.class);
				Object eraser_ret = fn_getToolType.invoke(event, 0);
				if ((Integer) eraser_ret == TOOL_TYPE_ERASER)
					b_ret = true;

				else
					b_ret = false;

			} catch (Exception e) {
				b_ret = false;
			}
		} 
		else {
			int metastate = event.getMetaState();
			if ( (metastate & AMETA_ERASER_ON) == AMETA_ERASER_ON)
				b_ret = true;
		}
		return b_ret;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean result = false;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
		
		// Begins a pinch only from DRAG, keeping the start span and ratio that onScale scales
		// against.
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
		// A finished zoom resets the base span, moves to LATE_DRAG and sends one closing ISetZoom
		// at the current ratio.
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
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
		// Evaluation waits until the samples fill and stops once panning or zooming is chosen.
		if(m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && mScaleDataManager.isFilled()){
			m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
		}
		if(m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM){
			float newDist = detector.getCurrentSpan();
			if (newDist > 10){
				PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
				// Example: ratio 100 and span 150 growing to 300 give 200, which is then clamped
				// to the engine's minimum and maximum. Spans of 10 pixels or less change nothing.
				int nScale = (int) (m_nMultiTouchBeginScale * (newDist / m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());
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
	
		// With a pen mode other than 0, the view mode is set to 3 while two fingers are down and
		// back to 1 in onMultiTouchUp. Base handling runs afterwards either way.
		if(mSavedPenMode!=0)
		{
			m_oCoreInterface.setPenDrawViewMode(3);
		}
		return super.onMultiTouchDown(e);
	}
	
	@Override
	public boolean onMultiTouchUp(MotionEvent e){
	
		if(mSavedPenMode!=0)
		{
			m_oCoreInterface.setPenDrawViewMode(1);
		}
		return super.onMultiTouchUp(e);
	}
	
	@Override
	public boolean onMultiTouchDrag(MotionEvent e){
		return super.onMultiTouchDrag(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		// In any pen mode but 0 the fling is consumed here, so the base fling handling runs only
		// in mode 0.
		if(mSavedPenMode != 0){
			return true;
		}else{
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
