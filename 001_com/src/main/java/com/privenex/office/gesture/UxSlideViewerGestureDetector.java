/*
 * Handles touch input in the slide viewer: taps on slide videos play, pause, resume or dismiss a
 * video through the viewer activity, and touch down, drag and release are sent to the native
 * engine as HID action codes 0, 1 and 2. The video player bounds stored on the viewer object
 * processor are shared state: a first tap on a video stores its bounds, and a later tap inside
 * them acts on playback. m_nGestureStatus carries the gesture phase from touch down through drag
 * to touch up.
 */
package com.privenex.office.gesture;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.E;

public class UxSlideViewerGestureDetector extends UxViewerGestureDetector implements E, E.EV_EDIT_OBJECT_TYPE, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_HID_ACTION
{
	private int m_nLastDragAction = 0;
	private boolean m_bIgnoreTouch = false;
	
	public UxSlideViewerGestureDetector(UxDocViewerBase a_activity, View a_view, EvViewerObjectProc a_objectProc , OnUnRegisterDoublePageModeListener a_listener) {
		super(a_activity, a_view, a_objectProc, a_listener);
		// No video is armed when the detector is created.
		mEvViewerObjectProc.setVideoPlayerRect(null);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent a_event) {

		Rect rcVideo = new Rect();
		String rcVideoPath = m_oNativeInterface.IGetSlideShowVideoInfo((int) a_event.getX(), (int) a_event.getY(), rcVideo);
		if (rcVideoPath != null) {

			mEvViewerObjectProc.setTouchPosition((int) a_event.getX(), (int) a_event.getY());

			// Worked example: the first tap on a video finds no stored bounds, so its bounds are
			// stored and the view redrawn; a second tap inside them plays the video, or pauses or
			// resumes it if it is already loaded.
			if (mEvViewerObjectProc.getVideoPlayerRect() != null && mEvViewerObjectProc.getVideoPlayerRect().contains((int) a_event.getX(), (int) a_event.getY())) {
				int nStatus = mViewerBaseActivity.getPlayVideoStatus();
				if (mViewerBaseActivity.getCurrentVideoPath() == null) {
					return mViewerBaseActivity.playVideo((int) a_event.getX(), (int) a_event.getY(), mEvViewerObjectProc);
				} else {
					if (rcVideoPath.equals(mViewerBaseActivity.getCurrentVideoPath())) {
						// 2: playing, 3: paused
						if (nStatus == 2) {
							return mViewerBaseActivity.pausePlayVideo((int) a_event.getX(), (int) a_event.getY());
						} else if (nStatus == 3) {
							return mViewerBaseActivity.resumeVideo((int) a_event.getX(), (int) a_event.getY());
						}
					} else {
						mViewerBaseActivity.removeVideoView();
					}
					// A different video removes the view; a status other than playing or paused
					// also ends here, unhandled.
					return false;
				}
			} else {

				mViewerBaseActivity.removeVideoView();
				mEvViewerObjectProc.setVideoPlayerRect(rcVideo);
				m_oView.invalidate();
			}
		} else
			mEvViewerObjectProc.setVideoPlayerRect(null);

		return super.onSingleTapConfirmed(a_event);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e) 
	{
		Rect rcVideo = new Rect();
		String rcVideoPath = m_oNativeInterface.IGetSlideShowVideoInfo((int) e.getX(), (int) e.getY(), rcVideo);
		// Touching down away from any video clears the stored bounds.
		if (rcVideoPath == null) {
			mEvViewerObjectProc.setVideoPlayerRect(null);		
		}
		mEvViewerObjectProc.setTouchPosition((int) e.getX(), (int) e.getY());
		
		// A touch down during a double tap is consumed without starting a drag.
		if(m_nGestureStatus==GESTURE_DOUBLE_TAP)
			return true;
		
		if(m_nGestureStatus==GESTURE_NONE) {
			int nX = (int)e.getX();
			int nY = (int)e.getY();
			m_nGestureStatus = GESTURE_DRAG;

			if(mEvViewerObjectProc.getObjectBaseType() == 2)
				m_oNativeInterface.IHIDAction(0, nX, nY, 0, 0, 0);
			else
				m_oNativeInterface.IHIDAction(0, nX, nY, 0, 0, 0);
			
			m_nLastDragAction = 0;
		}
		return true;
	}
	
	@Override
	public boolean onTouchUp(MotionEvent e) 
	{
		int nX = (int)e.getX();
		int nY = (int)e.getY();
		
		// Action code 2 is sent at release after a drag or a double tap; the state is then reset
		// either way.
		if(m_nGestureStatus == GESTURE_DRAG ) 
		{
			m_oNativeInterface.IHIDAction(2, nX, nY, 0, 0, 0);
			
			if ( m_nLastDragAction > 0)
			{
				m_nLastDragAction = 0;
			}
			
		}
		else if ( m_nGestureStatus == GESTURE_DOUBLE_TAP )
		{
			m_oNativeInterface.IHIDAction(2, nX, nY, 0, 0, 0);
		}
		m_nGestureStatus = GESTURE_NONE;
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		if(!m_bIgnoreTouch){
			if(mViewerBaseActivity.getPlayVideoStatus() != 0)
				mViewerBaseActivity.removeVideoView();
			// A late drag is promoted to a drag and first sends action code 0 at the current
			// point, so move events follow a start event.
			if(m_nGestureStatus == GESTURE_LATE_DRAG){
				m_nGestureStatus = GESTURE_DRAG;
				m_oNativeInterface.IHIDAction(0, (int)e2.getX(), (int)e2.getY(), 0, 0, 0);
				m_nLastDragAction = 0;
		  	}else if(m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_DOUBLE_TAP){
		  		m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, 0, 0);
		  	}
		
			if(mViewerBaseActivity.isToastMenuAvailable())
				mViewerBaseActivity.dismissToastMenu();
			updateCaretPos(true, true);
		}
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if(mViewerBaseActivity.getPlayVideoStatus() != 0)
			mViewerBaseActivity.removeVideoView();
		return super.onScale(detector);
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		if (mViewerBaseActivity.getPlayVideoStatus() != 0)
			mViewerBaseActivity.removeVideoView();
		return super.onDoubleTapConfirmed(e);
	}
}
