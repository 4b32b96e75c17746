/*
 * Turns touch, mouse and key input on the PDF viewer into native engine HID actions and page
 * moves, and calls back into UxPdfViewerActivity. m_nGestureStatus is the shared state. A press
 * from GESTURE_NONE sends the press action and enters GESTURE_DRAG. Drags send the move action in
 * GESTURE_DRAG or GESTURE_DOUBLE_TAP. onTouchUp sends the release action and returns to
 * GESTURE_NONE. The touch down, drag and up handlers pass 16 as the flag argument when
 * KeyboardHandler reports shift held.
 */
package com.privenex.office.gesture;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.accessory.KeyboardHandler;

public class UxPdfViewerGestureDetector extends UxViewerGestureDetector implements E, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_HID_ACTION
{
    private static final String CoLog_CAT_TAGS = "AnnotationManager";
    private final String CoLog_CAT = "UxPdfViewerGestureDetector";

    private UxPdfViewerActivity mPdfActivity;

    private OnScrollListener    m_oOnScrollListener;

    public UxPdfViewerGestureDetector(UxPdfViewerActivity a_activity, View a_view, EvViewerObjectProc a_objProc, OnUnRegisterDoublePageModeListener a_listener)
    {
        super(a_activity, a_view, a_objProc, a_listener);
        mPdfActivity = a_activity;
        mEvViewerObjectProc = a_objProc;
        a_view.setOnKeyListener(onKeyListener);
    }

    /**
     * Acts only on ACTION_DOWN, and only when the view that raised the event is the focused
     * m_oView. It returns true just for page up, page down, home and end after asking the engine
     * to move pages, so every other key falls through to later handlers.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View a_view, int a_keyCode, KeyEvent a_keyEvent) {

            boolean runKeyCode = false;
            boolean isKeyAction = (a_keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? true : false;
            boolean isComposeViewFocus = m_oView.isFocused() && m_oView.equals(a_view);
            boolean isKeyCodeAction = false;

            if (isKeyAction && isComposeViewFocus) {
                runKeyCode = true;
            }

            // page navigation keys
            if (runKeyCode) {
                switch (a_keyCode) {
                    case KeyEvent.KEYCODE_PAGE_UP:
                        m_oNativeInterface.IMovePage(1, 0);
                        isKeyCodeAction = true;
                        break;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        m_oNativeInterface.IMovePage(3, 0);
                        isKeyCodeAction = true;
                        break;
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        m_oNativeInterface.IMovePage(0, 0);
                        isKeyCodeAction = true;
                        break;
                    case KeyEvent.KEYCODE_MOVE_END:
                        m_oNativeInterface.IMovePage(5, 0);
                        isKeyCodeAction = true;
                        break;
                    default:
                        break;
                }
            }
            return isKeyCodeAction;
        }
    };

    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        // A second press during a double tap leaves the state unchanged and skips the temp
        // position, so the engine gets no new press in the middle of the double-tap sequence.
        if ( m_nGestureStatus == GESTURE_DOUBLE_TAP )
            return true;

        // The temp position is stored for each other press, even when the state is not
        // GESTURE_NONE and no press action is sent.
        mPdfActivity.setTempPos((int)e.getX(),(int)e.getY());

        if(m_nGestureStatus == GESTURE_NONE )
        {
            int nX = (int)e.getX();
            int nY = (int)e.getY();

            m_nGestureStatus = GESTURE_DRAG;
            if (KeyboardHandler.isShiftPressed() == true) {
                m_oNativeInterface.IHIDAction(0,nX,nY,16,0,0);
            } else {
                m_oNativeInterface.IHIDAction(0, nX, nY, 1, 0, 0);
            }

            CoLog.d(CoLog_CAT_TAGS, "onTouchDown nX : " + nX + ", nY : " + nY);
        }
        return true;
    }

    int m_nTouchDragX = 0;
    int m_nTouchDragY = 0;

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Events at the same integer position as the last one are dropped. For example, after
        // (50,80), a move to (50.4,80.9) casts to the same point and sends nothing.
        if (m_nTouchDragX == (int) e2.getX() && m_nTouchDragY == (int) e2.getY())
            return true;
        if (m_nGestureStatus == GESTURE_LATE_DRAG)
        {
            m_nGestureStatus = GESTURE_DRAG;

            // with shift pressed the action is sent with the shift mask
            if (KeyboardHandler.isShiftPressed() == true) {
                // Coming from GESTURE_LATE_DRAG, the drag restarts as a fresh press at the current
                // point, with flag 0 rather than the 1 that onTouchDown passes.
                m_oNativeInterface.IHIDAction(0, (int) e2.getX(), (int) e2.getY(), 16, 0, 0);
            } else {
                m_oNativeInterface.IHIDAction(0, (int) e2.getX(), (int) e2.getY(), 0, 0, 0);
            }
        }
        else if(m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_DOUBLE_TAP )
        {
            if (KeyboardHandler.isShiftPressed() == true) {
                m_oNativeInterface.IHIDAction(1, (int) e2.getX(), (int) e2.getY(), 16, 0, 0);
            } else {
                // Without shift, moves also carry the event time and the value from
                // Utils.getPressure.
                m_oNativeInterface.IHIDAction(1, (int) e2.getX(), (int) e2.getY(), 1, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
            }

            // Only plain drags notify the scroll listener; drags that follow a double tap do not.
            if( m_nGestureStatus == GESTURE_DRAG && m_oOnScrollListener != null )
                m_oOnScrollListener.onScroll();
        }

        m_nTouchDragX = (int) e2.getX();
        m_nTouchDragY = (int) e2.getY();

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent e)
    {
        CoLog.d(CoLog_CAT, "onSingleTouchUp mTouchState =" + m_nGestureStatus);

        int nX = (int)e.getX();
        int nY = (int)e.getY();

        CoLog.d(CoLog_CAT_TAGS, "onTouchUp nX : " + nX + ", nY : " + nY);

        // A drag ends with the release action and flag 2. For object base type 3, the release
        // point is also stored as the touch position unless the event came from a mouse.
        if(m_nGestureStatus == GESTURE_DRAG)
        {
            if (KeyboardHandler.isShiftPressed() == true) {
                m_oNativeInterface.IHIDAction(2, nX, nY, 16, 0, 0);
            } else {
                m_oNativeInterface.IHIDAction(2, nX, nY, 2, 0, 0);
            }

            // events from a mouse do not set the touch position
            if (mEvViewerObjectProc.getObjectBaseType() == 3 && e.getSource() != 8194)
                mEvViewerObjectProc.setTouchPosition(nX, nY);
        }

        else if(m_nGestureStatus == GESTURE_DOUBLE_TAP)
        {
            if (KeyboardHandler.isShiftPressed() == true) {
                m_oNativeInterface.IHIDAction(2, nX, nY, 16, 0, 0);
            } else {
                m_oNativeInterface.IHIDAction(2, nX, nY, 0, 0, 0);
            }
        }
        else if(m_nGestureStatus == GESTURE_LONG_PRESS)
        {
            // A release in the long-press state goes to the activity's double-tap handler instead
            // of the engine, with the mouse flag taken from the event source.
            boolean isMouse = false;

            // event comes from a mouse
            if (e.getSource() == 8194)
            {
                isMouse = true;
            }
            
            mPdfActivity.onDoubleTapConfirmed((int)e.getX(), (int)e.getY(), isMouse);
        }
        // Every path ends in GESTURE_NONE, so the next press starts a new drag.
        m_nGestureStatus = GESTURE_NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // The superclass runs first. The activity's single tap is then skipped when the engine
        // reports an active hyperlink with a non-empty target.
        super.onSingleTapConfirmed(e);

        CoLog.d(CoLog_CAT_TAGS, "onSingleTapConfirmed nX : " + (int) e.getX() + ", nY : " + (int) e.getY());

        EV.HYPERLINK_INFO hyperinfo = m_oNativeInterface.IGetHyperLinkInfo_Editor();
        if( hyperinfo != null && hyperinfo.bUse == 1 && hyperinfo.szHyperLink != null && hyperinfo.szHyperLink.length() > 0 ) { } else
        {
            boolean isMouse = false;

            // event comes from a mouse
            if (e.getSource() == 8194)
            {
                isMouse = true;
            }

            mPdfActivity.OnSingleTap((int)e.getX(), (int)e.getY(), isMouse);
            mPdfActivity.setStateSingleTapPopupInvisible(false);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        // While the find bar is shown, the double tap is ignored and the state is unchanged.
        if(mPdfActivity.getFindActionCB() != null && mPdfActivity.getFindActionCB().isShow())
            return false;
        m_oNativeInterface.IHIDAction(3, (int)e.getX(), (int)e.getY(), 0, 0, 0);
        // GESTURE_DOUBLE_TAP makes onTouchDown return early, keeps drags sending moves, and makes
        // onTouchUp release with flag 0. Non-mouse taps also store the touch position and trigger
        // the view's long click. The method returns false in every case.
        m_nGestureStatus = GESTURE_DOUBLE_TAP;

        if (e.getSource() != 8194)
        {
            mEvViewerObjectProc.setTouchPosition((int) e.getX(), (int) e.getY());
            m_oView.performLongClick();
        }
        CoLog.d(CoLog_CAT_TAGS, "onDoubleTap nX : " + (int) e.getX() + ", nY : " + (int) e.getY());
        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e)
    {
        boolean isMouse = false;

        // event comes from a mouse
        if (e.getSource() == 8194)
        {
            isMouse = true;
        }
        
        mPdfActivity.onDoubleTapConfirmed((int)e.getX(), (int)e.getY(), isMouse);
        // The dictionary keyword is refreshed from the core's selected string only when a
        // dictionary exists and is shown.
        if (mPdfActivity.getDictionaryInstance() != null && mPdfActivity.getDictionaryInstance().isShown())

            mPdfActivity.getDictionaryInstance().setSearchKeyword(m_oCoreInterface.getSelectedString());
        return true;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Setting GESTURE_DRAG lets an onTouchUp that runs afterwards take the drag branch and
        // send the release action.
        m_nGestureStatus = GESTURE_DRAG;

        CoLog.d(CoLog_CAT_TAGS,"onFling");
        return true;
    }

    /**
     * Replaces any earlier listener; passing null turns the scroll callback off.
     */
    public void setOnScrollListener( OnScrollListener a_oListener )
    {
        m_oOnScrollListener = a_oListener;
    }

    @Override
    public void onScaleFlick(int nTargetZoomRate)
    {
        // Advances the flick by one step: velocity grows by the friction term times 10, then
        // distance grows by the new velocity.
        final float fDeltaInterval = 10.0f;
        m_fVelScalePre += m_fAccFrictional*fDeltaInterval;
        m_fDistScalePre += m_fVelScalePre;

        int nCurZoomRate = m_oCoreInterface.getCurrentZoomRatio();
        // Zoom is applied while the current rate is below the last PREFERED_ZOOMRATE entry.
        // Otherwise it is applied only when velocity times acceleration is zero or both are
        // negative.
        if (nCurZoomRate<PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length - 1]
                || ( ( !(m_fVelScalePre>0) || !((m_fVelScalePre * m_fAccScalePre)> 0) )
                    && !((m_fVelScalePre * m_fAccScalePre)< 0) ) )
        {
            // For example, begin scale 100, m_fDistScalePre 300 and m_fDistPre 200 give 150.
            // Results above 20000 are cut to 20000.
            int nApplyZoomRate = (int)((float)m_nMultiTouchBeginScale*(m_fDistScalePre/m_fDistPre));
            if (nApplyZoomRate > 20000)
                nApplyZoomRate = 20000;
            int nFitZoomRate = m_oCoreInterface.getFitToHeightRatio();
            // At the fit-to-height ratio the computed rate is not used. Zoom stays at fit height,
            // and two-page mode is turned off for positive acceleration and on otherwise.
            if (nCurZoomRate == nFitZoomRate)
            {
                if (m_fAccScalePre > 0)
                {
                	setTwoPageMode(false);
                    m_oNativeInterface.ISetZoom(0, nFitZoomRate ,0,0,0, 0, 1,  0,1,(int)mCenterPoint.x,(int) mCenterPoint.y);
                }
                else
                {
                	setTwoPageMode(true);
                	m_oNativeInterface.ISetZoom(0, nFitZoomRate ,0,0,0, 0, 1,  0,1,(int)mCenterPoint.x,(int) mCenterPoint.y);
                }
            }
            else
            {
                // The target replaces the computed rate once it is reached or passed in the
                // direction of the acceleration, or once velocity has stopped or reversed. With
                // zero acceleration the computed rate is used as is.
                if ( (m_fAccScalePre > 0 && ( nApplyZoomRate >= nTargetZoomRate || m_fVelScalePre <= 0 ) )
                    || ( m_fAccScalePre < 0 && ( nApplyZoomRate <= nTargetZoomRate || m_fVelScalePre >= 0 ) )  )
                {
                    nApplyZoomRate = nTargetZoomRate;
                }
                m_oNativeInterface.ISetZoom(0, nApplyZoomRate,0,0,0, 0, 1,  0,1,(int)mCenterPoint.x,(int) mCenterPoint.y);
            }
        }
    }
    @Override
    public boolean onMouseRightButtonClick(float a_x, float a_y)
    {
        // For object base type 3, the right click acts like a long press at that point and returns
        // without calling super. Other cases tell the activity first and return super's result.
        if( mEvViewerObjectProc.getObjectBaseType() == 3 )
        {
            mEvViewerObjectProc.setTouchPosition((int) a_x, (int) a_y);
            m_oView.performLongClick();
            
            return true;
        }
        else
        {
        	mPdfActivity.OnMouseRightClick((int) a_x, (int) a_y);
            return super.onMouseRightButtonClick(a_x, a_y);
        }

    }
    @Override
    public boolean onKeyDown(int a_keyCode, KeyEvent a_keyEvent)
    {
    	// Arrow, page, home and end keys call hideAnnotation first. The switch consumes nothing,
    	// so super still handles every key and decides the return value.
    	if( a_keyEvent.getAction() == KeyEvent.ACTION_DOWN )
    	{
    		switch( a_keyCode )
    		{
    			case  KeyEvent.KEYCODE_DPAD_UP:
    			case  KeyEvent.KEYCODE_DPAD_DOWN:
    			case  KeyEvent.KEYCODE_DPAD_LEFT:
    			case  KeyEvent.KEYCODE_DPAD_RIGHT:
    			case  KeyEvent.KEYCODE_PAGE_UP:
    			case  KeyEvent.KEYCODE_PAGE_DOWN:
    			case  KeyEvent.KEYCODE_MOVE_HOME:	// see :   onKeyListener()   
    			case  KeyEvent.KEYCODE_MOVE_END:	// see :   onKeyListener()
    					mPdfActivity.hideAnnotation();
    					break;
    		 }
    	}
    	boolean isKeyCodeAction = super.onKeyDown(a_keyCode, a_keyEvent);
    	if( isKeyCodeAction != true )
    	{
   		 	isKeyCodeAction = false;
    	}
        return isKeyCodeAction; 
    }

    public interface OnScrollListener {
        public void onScroll();
    }
    
    /**
     * Sends at one point the same sequence a tap followed by a double tap would produce. That is a
     * press and release as onTouchDown and onTouchUp send for a drag, then the double-tap action
     * and the flag-0 release that follows a double tap. m_nGestureStatus is left unchanged.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    	m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 1, 0, 0);
    	m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 2, 0, 0);
        m_oNativeInterface.IHIDAction(3, (int)e.getX(), (int)e.getY(), 0, 0, 0);
    	m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0, 0, 0);
    }
}
