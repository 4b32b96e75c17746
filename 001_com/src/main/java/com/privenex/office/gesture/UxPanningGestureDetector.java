/*
 * Drives a panning and pinch-zoom mode for the editor. One finger scrolls the document through the
 * native engine, and two fingers are sampled by ScaleDataManager and then zoom around their focus
 * point. m_nGestureStatus links the callbacks: onTouchDown sets GESTURE_DRAG, which both
 * onTouchDrag and onScaleBegin require, and doInTouchUp returns it to GESTURE_NONE. Taps, double
 * taps and multi-touch down or up are consumed with no action.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.evengine.EvInterface;

public class UxPanningGestureDetector extends UxEditorGestureDetector
{
    private static final String LOG_TAG = "UxPanningGestureDetector";

    ScaleDataManager                mScaleDataManager;  // collects multi touch scale samples

    /**
     * Last integer touch position, set on touch down and moved forward after each scrolled drag
     * event, so only the increment since the previous event reaches the engine.
     */
    int                             mPreFocusX = 0;
    int                             mPreFocusY = 0;

    public UxPanningGestureDetector(Context a_context, View a_oView, EvCaretTask a_oCaret,
            EvObjectProc a_oObject, OnUnRegisterDoublePageModeListener a_oListener)
    {
        super(a_context, a_oView, a_oCaret, a_oObject, a_oListener);

        // The detector the superclass built is finalized before the field is overwritten. The new
        // one is then registered as the view's touch listener so raw touches are routed to it.
        mAdvGestureDetector.AdvanceGesturefinalize();
        mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(a_context, a_oView, this);
        a_oView.setOnTouchListener(mAdvGestureDetector);

        mScaleDataManager = new ScaleDataManager();
    }

    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        requestFocusOnSurfaceViewOnTouchDown();

        // GESTURE_DRAG is the only state in which onTouchDrag scrolls and onScaleBegin starts a
        // pinch.
        m_nGestureStatus = GESTURE_DRAG;
        mPreFocusX = (int)e.getX();
        mPreFocusY = (int)e.getY();

        return true;
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean res = false;
        if( m_nGestureStatus == GESTURE_DRAG )
        {
            int nX = (int)e2.getX();
            int nY = (int)e2.getY();

            // Deltas come from the stored position, not from distanceX/Y. For example, previous
            // 100,200 and current 90,230 give 10,-30.
            int moveDistanceX = mPreFocusX - nX;
            int moveDistanceY = mPreFocusY - nY;

            // scroll the document by the distance moved since the last event
            EvInterface.getInterface().IScroll(6, -1, moveDistanceX, moveDistanceY, 0);

            // Moving the stored point forward keeps each delta incremental; without it the scroll
            // would be measured from the touch-down point every time.
            mPreFocusX = nX;
            mPreFocusY = nY;
            res = true;
        }

        return res;
    }

    @Override
    protected boolean doInTouchUp(MotionEvent e) {
        m_nGestureStatus = GESTURE_NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return true;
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
    public boolean onMultiTouchDown(MotionEvent e)
    {
    	return true;
    }

    @Override
    public boolean onMultiTouchUp(MotionEvent e)
    {
    	return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        boolean ret = false; 
        UxGestureDebugging.printScaleLog( LOG_TAG, "onScaleBegin", detector );
        if( m_nGestureStatus == GESTURE_DRAG  )
        {
            // The span and zoom at the start are the fixed baseline that onScale divides against
            // for every later sample.
            m_fDistPre = detector.getCurrentSpan();
            m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();	
            m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        UxGestureDebugging.printScaleLog( LOG_TAG, "onScaleEnd", detector );
        mScaleDataManager.clear();

        // After a pinch zoom the state becomes GESTURE_LATE_DRAG, which onTouchDrag here does not
        // scroll on, so a remaining finger does nothing until the next touch down. The final
        // ISetZoom re-applies the current ratio with a different mode argument than onScale
        // passes.
        if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM )
        {
            m_fDistPre = 1;
            m_nGestureStatus = GESTURE_LATE_DRAG;
            m_oNativeInterface.ISetZoom( 0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        UxGestureDebugging.printScaleLog( LOG_TAG, "onScale", detector );

        mScaleDataManager.add( detector );

        // once enough samples are collected, decide between multi touch drag and scale
        if( m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM  &&
            mScaleDataManager.isFilled() == true )
        {
        	// Classification runs only while no mode is chosen yet and the sample window is full.
        	// Once PEN_PANNING or PEN_PINCH_ZOOM is set, it is not re-evaluated.
        	m_nGestureStatus = mScaleDataManager.evaluation( m_nGestureStatus );          	
        }


        if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM )
        {
            // Spans of 10 pixels or less skip zooming but still report the event handled. Example:
            // baseline zoom 100, start span 200 and current span 300 give a ratio of 1.5 and a
            // requested zoom of 150, which is then passed through minMax with the core's minimum
            // and maximum ratios.
            float fDistCurr = detector.getCurrentSpan();
            if( fDistCurr > 10 )
            {
                PointF ptCenter = new PointF( detector.getFocusX(), detector.getFocusY() );
                float ratio = ( fDistCurr / m_fDistPre );
                int nAppliedScale = (int)( ( (float)m_nMultiTouchBeginScale * ratio) );
                nAppliedScale =minMax( nAppliedScale,
                                       m_oCoreInterface.getMinZoomRatio(),
                                       m_oCoreInterface.getMaxZoomRatio()  );
                
                // The double-page listener is notified on each sample while the current zoom is
                // not the minimum.
                if(null != m_oOnUnRegisterDoublePageModeListener && m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio())
                {
                	m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
                }
                
                    // The engine is called only when the value differs from the current ratio, so
                    // pinches that land on the same value cause no native call.
                    if( m_oCoreInterface.getCurrentZoomRatio() != nAppliedScale )
                        m_oNativeInterface.ISetZoom( 0, nAppliedScale,0,0,0, 0, 1, 0,1,(int)ptCenter.x, (int)ptCenter.y);

            }
            return true;
        }

        return false;
    }

}
