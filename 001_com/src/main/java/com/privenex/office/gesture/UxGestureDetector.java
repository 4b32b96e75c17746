/*
 * Turns touch gestures from UxAdvanceGestureDetector into zoom, scroll and flick calls on the
 * native EvInterface, and leaves single-touch, tap and long-press handling to subclasses. The
 * constructor creates the advance detector with this object as its listener and installs it as the
 * view's touch listener, so every touch on the view arrives in these callbacks. Pinch zoom is a
 * small state machine on m_nGestureStatus. onScaleBegin starts it only from GESTURE_DRAG. onScale
 * keeps the span, velocity and acceleration of the last accepted sample. onScaleEnd uses that
 * history to decide on a scale flick before it settles the zoom.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public abstract class UxGestureDetector implements UxAdvanceGestureDetector.OnEvGestureListener, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_ZOOM_TYPE {
	
	// Ux gesture.
	public static final int GESTURE_NONE = 0;
	public static final int GESTURE_DRAG = 1;
	public static final int GESTURE_CHANGE_SCALE = 2;
	public static final int GESTURE_FLING = 3;
	public static final int GESTURE_LATE_DRAG = 4;
	public static final int GESTURE_DOUBLE_TAP = 5;
	public static final int GESTURE_LONG_PRESS = 6;
	public static final int GESTURE_SINGLE_UP = 7;
	public static final int GESTURE_MULTI_TOUCH_DOWN = 8;
	public static final int GESTURE_MULTI_TOUCH_MOVE = 9;
	public static final int GESTURE_PEN_PANNING = 10;
	public static final int GESTURE_PEN_PINCH_ZOOM = 11;
	
	private static final String LOG_CAT = "UxBaseGestureDetector";
	
	protected static final int FLICKING_DELAY = 10;
	private static final int FLICKING_DURATION = 50;
	private final static float FLICKABLE_ACC = 0.001f;
	
	/**
	 * Kept in ascending order, because getTargetZoomRate walks it forward for zoom-in and backward
	 * for zoom-out. Each entry is multiplied by 100 before it is compared with the core zoom
	 * ratio, so 150 is compared as 15000.
	 */
	public static final int[] PREFERED_ZOOMRATE = { 50, 75, 100, 150, 200 };	// 200% is max.
	
	// Gesture data.
	protected float m_fDistPre = 0f;
	/**
	 * Span, velocity and acceleration of the last sample that got past the dead zone in onScale.
	 * onScaleBegin zeroes all three.
	 */
	protected float m_fDistScalePre = 0f;
	protected float m_fVelScalePre = 0f;
	protected float m_fAccScalePre = 0f;
	protected float m_fAccFrictional = 0f;
	/**
	 * Zoom ratio captured in onScaleBegin. onScale scales this value rather than the current
	 * ratio, so the steps do not compound.
	 */
	protected int m_nMultiTouchBeginScale = 0;
	protected boolean m_bSearchMode = false;
	protected MotionEvent m_oCurDownEvent = null;
	protected View m_oView;
	protected Handler m_oHandler = null;
	
	// Ev data.
	protected CoCoreFunctionInterface m_oCoreInterface = null;
	protected EvInterface m_oNativeInterface = null;
	
	protected UxAdvanceGestureDetector mAdvGestureDetector = null;
	protected PointF mCenterPoint = null;
	
	/**
	 * Gesture state, one of the GESTURE_ constants. Both this class and its subclasses read and
	 * write it, and the callbacks check it before acting.
	 */
	protected int m_nGestureStatus = GESTURE_NONE;
	protected OnUnRegisterDoublePageModeListener m_oOnUnRegisterDoublePageModeListener;
	
	public UxGestureDetector(Context context, View a_oView, OnUnRegisterDoublePageModeListener a_oListener)
	{
		mAdvGestureDetector = new UxAdvanceGestureDetector(context, a_oView, this);
		a_oView.setOnTouchListener(mAdvGestureDetector);
		
		m_oView = a_oView;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oNativeInterface = EvInterface.getInterface();
		m_oOnUnRegisterDoublePageModeListener = a_oListener;
		mCenterPoint = new PointF(0, 0);
		m_oHandler = a_oView.getHandler();
	}
	
	public void cancelGesture() {
		
	}
	
	// Ev gesture.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		m_nGestureStatus = GESTURE_FLING;
		// Velocity is negated and divided by 11, then truncated to int. A fling of 1100 to the
		// right therefore passes -100 to IFlick.
		velocityX = velocityX * -1f / 11f;
		velocityY = velocityY * -1f / 11f;
		
		m_oNativeInterface.IFlick((int)velocityX, (int)velocityY);
		
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		boolean bRet = false;
		
		// A pinch starts only from a drag. In any other state this returns false and leaves the
		// state unchanged.
		if(m_nGestureStatus == GESTURE_DRAG)
		{
			m_fDistScalePre = m_fVelScalePre = m_fAccScalePre = 0;
			
			m_fDistPre = detector.getCurrentSpan();
			m_nGestureStatus = GESTURE_CHANGE_SCALE;
			m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
			m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
			
			// The focus at the start is kept as the fixed anchor for every ISetZoom call in
			// onScale.
			mCenterPoint.set(detector.getFocusX(), detector.getFocusY());
			
			bRet = true;
		}
		
		return bRet;
	}
	
    /**
     * Picks a snap rate in the direction of the last acceleration, where zero counts as zoom-in.
     * Zooming in from 12000 passes over 5000, 7500 and 10000 and takes 15000. Zooming out from
     * 12000 passes over 20000 and 15000 and takes 10000. Zooming out from 4000 matches no entry,
     * so the check below substitutes the fit-to-height ratio. Zooming in from 25000 is clamped to
     * 20000.
     */
    private int getTargetZoomRate() {
    	int nCurZoomRate = m_oCoreInterface.getCurrentZoomRatio();
    	int nTargetZoomRate = nCurZoomRate;

        for(int i = 0; i < PREFERED_ZOOMRATE.length; ++i) {
            if(m_fAccScalePre >= 0f) { // zoom-in.
            	if((PREFERED_ZOOMRATE[i] * 100) >= nCurZoomRate) {
            		nTargetZoomRate = PREFERED_ZOOMRATE[i] * 100;
            		break;
            	}
            } else { // zoom-out.
            	if((PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1-i] * 100) <= nCurZoomRate) {
            		nTargetZoomRate = PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1-i] * 100;
            		break;
            	}
            }
    	}
        
        // Below the smallest preferred rate, fall back to fit-to-height.
        if(m_fAccScalePre < 0f && nTargetZoomRate < (PREFERED_ZOOMRATE[0] * 100)) {
        	nTargetZoomRate = m_oCoreInterface.getFitToHeightRatio();
        }
        
        // Clamp to the largest preferred rate.
        if(m_fAccScalePre > 0f && nTargetZoomRate > (PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1] * 100)) {
        	nTargetZoomRate = PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1] * 100;
        }
        
        return nTargetZoomRate;
    }
	
    /**
     * Computes 2/T² · (T·v − d·target/begin), where T is FLICKING_DURATION (50), v and d are the
     * last velocity and span, target comes from getTargetZoomRate and begin is the zoom at pinch
     * start. For v 0.1, d 200, target 15000 and begin 10000, the result is 0.0008 · (5 − 300) =
     * −0.236.
     */
    private void computeAccFrictional() {
    	m_fAccFrictional = (float)((2.0 / Math.pow(FLICKING_DURATION, 2.0)) * (((float)FLICKING_DURATION * m_fVelScalePre - (m_fDistScalePre * (float)getTargetZoomRate()) / m_nMultiTouchBeginScale)));
    }
    
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		if(m_nGestureStatus == GESTURE_CHANGE_SCALE)
		{
			// A flick fires only when the acceleration and velocity have the same sign and the
			// acceleration is at least FLICKABLE_ACC in size. computeAccFrictional runs before
			// onScaleFlick, so m_fAccFrictional is already set when the hook runs.
			if(m_fAccScalePre * m_fVelScalePre > 0 && Math.abs(m_fAccScalePre) >= FLICKABLE_ACC)
			{
				computeAccFrictional();
				onScaleFlick(getTargetZoomRate());
			}
			m_nGestureStatus = GESTURE_LATE_DRAG;
			
			// Runs whether or not a flick fired, and re-sends the current ratio with 2 in the
			// seventh argument where onScale passes 1.
			m_oNativeInterface.ISetZoom(
				0, m_oCoreInterface.getCurrentZoomRatio(),
				0, 0, 0,
				0, 2, 0, 0, 0, 0);
		}
		
		mCenterPoint.set(0,0);
	}
	
    /**
     * Empty hook that onScaleEnd calls with the snap rate; subclasses may override it.
     */
    public void onScaleFlick(int nTargetZoomRate) {
    }
    
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		boolean bRet = false;
		if(m_nGestureStatus == GESTURE_CHANGE_SCALE)
		{
			long lTimeDiff = detector.getTimeDelta();
			float fDist = detector.getCurrentSpan();
			// Rates are per unit of the detector's time delta. On the first sample after
			// onScaleBegin, m_fDistScalePre is 0, so the velocity is the whole span divided by the
			// delta.
			float fVel = (fDist - m_fDistScalePre) / lTimeDiff;
			float fAcc = (fVel - m_fVelScalePre) / lTimeDiff;
			
			// Dead zone: while the span stays within 10 of the starting span, the zoom is left
			// alone, the history is not updated and the method returns false.
			if(Math.abs(m_fDistPre - fDist) < 10)
			{
				// Pass to prevent zoomming.
			}
			else
			{				
				// A span of 120 or less still updates the history but never changes the zoom. With
				// begin 10000 and a start span of 200, a span of 300 gives 15000, and a span of
				// 500 gives 25000, which is clamped to 20000.
				if(fDist > 120.f) {
					int currentScale = m_oCoreInterface.getCurrentZoomRatio();
					int nScale = (int)(m_nMultiTouchBeginScale * (fDist / m_fDistPre));
					nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1] * 100);
					// The listener is told to unregister on every zooming sample, unless the zoom
					// is already at the core minimum.
					if(m_oOnUnRegisterDoublePageModeListener != null && currentScale != m_oCoreInterface.getMinZoomRatio())
					{
						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
					}
					if(currentScale != nScale)
					{
						m_oNativeInterface.ISetZoom(
							0, nScale,
							0, 0, 0,
							0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y);
					}
				}
				
				m_fDistScalePre = fDist;
				m_fVelScalePre = fVel;
				m_fAccScalePre = fAcc;
				
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	@Override
	public abstract boolean onTouchDown(MotionEvent e);
	@Override
	public abstract boolean onTouchUp(MotionEvent e);
	@Override
	public abstract boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	@Override
	public abstract void onLongPress(MotionEvent e);
	@Override
	public abstract void onLongPressConfirmed(MotionEvent e);
	@Override
	public abstract boolean onDoubleTap(MotionEvent e);
	@Override
	public abstract boolean onDoubleTapConfirmed(MotionEvent e);
	@Override
	public abstract boolean onSingleTapConfirmed(MotionEvent e);
	public abstract boolean onMouseRightButtonClick(float x, float y);

	abstract void setTwoPageMode(boolean bShow);
	
	@Override
	public boolean onMultiTouchDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onMultiTouchDrag(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent e) {
		return false;
	}
	
	// Text gesture.
	public void setSearchMode(boolean a_bSearchMode)
	{
		m_bSearchMode = a_bSearchMode;
	}
	
	public boolean isSearchMode()
	{
		return m_bSearchMode;
	}
	
	public boolean updateCaret()
	{
		return false;
	}
	
	public void onTextChanged(boolean a_bComposing, CharSequence a_szText, int a_ntStart, int a_nLengthBefore, int a_nLengthAfter)
	{
	}
	
	public boolean onKeyDown(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return false;
	}
	
	public boolean onKeyUp(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return false;
	}
	
	public void updateCaretPos(boolean a_bForceScroll, boolean a_bUpadteShapeCaret){}

	public boolean finishComposingText()
	{
		return false;
	}
	
	public boolean onShowIme(boolean a_bForceShow)
	{
		return true;
	}
	
	public void onUpdateSelection(int a_nIndex)
	{
	}
	
	public void setPrevText(CharSequence a_szText)
	{
	}
	
	public boolean processShortcutKey(int action, int cmdkey, int subkey)
	{
		return false;
	}

	public int getXforPopup()
	{
		return 0;
	}
	
	public int getYforPopup()
	{
		return 0;
	}
	
	public boolean sendTouchEvent(MotionEvent a_oEvent)
	{
		// Sends an injected event through the same advance detector the touch listener uses, so it
		// follows the real gesture path.
		return mAdvGestureDetector.onTouch(m_oView, a_oEvent);
	}
	
	// Uses only the first two pointers.
	protected float spacing(MotionEvent event)
	{
	    // Pointers 0 and 1 must both exist. Points (0,0) and (30,40) give a spacing of 50.
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float)Math.sqrt(x * x + y * y);
	}
	
	// Uses only the first two pointers.
	protected PointF midPoint(MotionEvent event)
	{
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    return new PointF(x / 2, y / 2);
	}
	
	protected int minMax(int nScale, int nMin, int nMax)
	{
		// Both bounds are inclusive: minMax(25000, 5000, 20000) is 20000 and minMax(3000, 5000,
		// 20000) is 5000.
		int nRetValue = nScale;
		
		if(nScale < nMin)
		{
			nRetValue = nMin;
		}
		else if(nScale > nMax)
		{
			nRetValue = nMax;
		}
		
		return nRetValue;
	}
	
	public EV.CONFIG_INFO getConfigInfo()
	{
		return m_oNativeInterface.EV().getConfigInfo();
	}
	
	public int getGestureStatus() { return m_nGestureStatus; }
	
	protected void logTouchInfo(String a_strTouchEvent)
	{
		String szGestureEvent = null;
		// Only the first eight states are named here; the multi-touch and pen states log as
		// "null".
		switch(m_nGestureStatus)
		{
		case GESTURE_NONE :				szGestureEvent = "GESTURE_NONE"; break;
		case GESTURE_DRAG :				szGestureEvent = "GESTURE_DRAG"; break;
		case GESTURE_CHANGE_SCALE :		szGestureEvent = "GESTURE_CHANGE_SCALE"; break;
		case GESTURE_FLING :			szGestureEvent = "GESTURE_FLING"; break;
		case GESTURE_LATE_DRAG :		szGestureEvent = "GESTURE_LATE_DRAG"; break;
		case GESTURE_DOUBLE_TAP :		szGestureEvent = "GESTURE_DOUBLE_TAP"; break;
		case GESTURE_LONG_PRESS :		szGestureEvent = "GESTURE_LONG_PRESS"; break;
		case GESTURE_SINGLE_UP :		szGestureEvent = "GESTURE_SINGLE_UP"; break;
		}

		CoLog.d(LOG_CAT, "Touch is " + a_strTouchEvent);
		CoLog.d(LOG_CAT, "Gesture is " + szGestureEvent);
	}
}
