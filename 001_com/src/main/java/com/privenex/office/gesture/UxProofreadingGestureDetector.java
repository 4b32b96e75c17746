/*
 * Proofreading-mode gestures for the editor. Single-finger presses go to the superclass, but
 * single-finger drags and releases are left unhandled here. Two-finger input is sampled by
 * ScaleDataManager to choose between GESTURE_PEN_PANNING and GESTURE_PEN_PINCH_ZOOM. In panning,
 * onMultiTouchDown sends touchHIDAction with 0 and two-pointer drags send it with 1. In pinch
 * zoom, the span ratio against the start of the scale sets the zoom around the focus point.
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
import com.privenex.office.common.UxDocEditorBase;

public class UxProofreadingGestureDetector extends UxEditorGestureDetector
{
    private static final String LOG_TAG = "UxProofreadingGestureDetector";

    UxDocEditorBase mUxDocEditorBase = null;

    private ScaleDataManager    mScaleDataManager;  // collects multi touch scale samples

    public UxProofreadingGestureDetector(Context a_context, View a_oView, EvCaretTask a_oCaret,
            EvObjectProc a_oObject, OnUnRegisterDoublePageModeListener a_oListener)
    {
        super(a_context, a_oView, a_oCaret, a_oObject, a_oListener);
        // The context must be a UxDocEditorBase; otherwise the cast throws ClassCastException.
        mUxDocEditorBase = (UxDocEditorBase)a_context;

        // replace the default advanced gesture detector with the text selection one
        mAdvGestureDetector.AdvanceGesturefinalize();
        mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector(a_context, a_oView, this);
        // Registering the new detector as the view's touch listener routes raw touches to it.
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
        UxGestureDebugging.printCurrentState( LOG_TAG, "onTouchDrag", m_nGestureStatus );
        if( m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_PEN_PANNING )
        {
            // e1 is the gesture's first event, so two pointers must be down at that event. Only
            // GESTURE_PEN_PANNING sends a move; GESTURE_DRAG with two pointers sends nothing.
            if( e1.getPointerCount() == 2 )
            {
                if( m_nGestureStatus == GESTURE_PEN_PANNING )
                    touchHIDAction(1, (int) e2.getX(), (int) e2.getY());
            }
        }
        return true;
    }

    @Override
    protected boolean doInTouchUp(MotionEvent e)
    {
        // Returning false leaves m_nGestureStatus as the last gesture left it.
        return false;
    }


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        boolean Ret = false;

        UxGestureDebugging.printScaleLog( LOG_TAG, "onScaleBegin", detector );

        // Because the state is forced to GESTURE_DRAG just before the check, the baseline is
        // always recorded and the method always returns true, even during a pan.
        m_nGestureStatus = GESTURE_DRAG;

        if( m_nGestureStatus == GESTURE_DRAG )
        {
            m_fDistPre = detector.getCurrentSpan();
            m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
            m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
            Ret = true;
        }
        return Ret;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
        // Clearing the samples makes the next pinch classify afresh. Only a pinch zoom ends in
        // GESTURE_LATE_DRAG with a final ISetZoom; a pan keeps its state.
        mScaleDataManager.clear();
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
            // Runs only when no mode is chosen yet and the sample window is full; a chosen mode is
            // not re-evaluated.
            m_nGestureStatus = mScaleDataManager.evaluation( m_nGestureStatus );
        }


        if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM )
        {
            float fDistCurr = detector.getCurrentSpan();
            // Spans of 10 pixels or less skip zooming yet still return true. For example, begin
            // zoom 200, start span 400 and current span 300 give a ratio of 0.75 and 150 before
            // minMax.
            if( fDistCurr > 10 )
            {
                PointF ptCenter = new PointF( detector.getFocusX(), detector.getFocusY() );
                float ratio = ( fDistCurr / m_fDistPre );
                int nAppliedScale = (int)( ( (float)m_nMultiTouchBeginScale * ratio) );
                nAppliedScale = minMax( nAppliedScale,
                                        m_oCoreInterface.getMinZoomRatio(),
                                        m_oCoreInterface.getMaxZoomRatio()  );

                if(null != m_oOnUnRegisterDoublePageModeListener && m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio())
                {
                    m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
                }

                if( m_oCoreInterface.getCurrentZoomRatio() != nAppliedScale )
                    m_oNativeInterface.ISetZoom( 0, nAppliedScale,0,0,0, 0, 1, 0,1,(int)ptCenter.x, (int)ptCenter.y);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onMultiTouchDown(MotionEvent e)
    {
        // A second finger landing in GESTURE_DRAG sends the press that later panning moves
        // continue. In other states nothing is sent.
        if( m_nGestureStatus == GESTURE_DRAG )
            touchHIDAction(0, (int) e.getX(), (int) e.getY());
        return true;
    }
}
