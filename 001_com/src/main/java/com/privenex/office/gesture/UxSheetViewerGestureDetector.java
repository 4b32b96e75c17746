/*
 * Handles sheet gestures in viewer mode by sending raw touch-down, drag and touch-up points to the
 * native core as HID actions with the event time. It also records the popup anchor and, on a
 * single tap, refreshes the toast buttons and the memo display. Gesture status moves from drag to
 * none; a late drag restarts as a drag.
 */
package com.privenex.office.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.sheet.UxSheetEditorActivity;

public class UxSheetViewerGestureDetector extends UxViewerGestureDetector
{
	private final int KEYCODE_CLIPBOARD_SAMSUNG = 214;
	
    /**
     * Last touch-down or touch-up point in int view pixels; 0 before the first touch.
     */
    private int nXforPopup = 0;
    private int nYforPopup = 0;
	
    public UxSheetViewerGestureDetector(UxDocViewerBase a_oViewerBase, View view, EvViewerObjectProc a_oObjectProc, OnUnRegisterDoublePageModeListener a_oUnRegisterDoubleListener)
	{
		super(a_oViewerBase, view, a_oObjectProc, a_oUnRegisterDoubleListener);
	}
	
    
    //Navigator [START]
	@Override
	public boolean onTouchDown(MotionEvent a_oEvent)
	{
		nXforPopup = (int)a_oEvent.getX();
		nYforPopup = (int)a_oEvent.getY();
		
		// Every touch-down enters drag state and sends HID action 0 at the touch point.
		m_nGestureStatus = GESTURE_DRAG;
		m_oNativeInterface.IHIDAction(0, (int) a_oEvent.getX(), (int) a_oEvent.getY(), 0, (int) a_oEvent.getEventTime(), 0);
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent a_oMotionEvent1, MotionEvent a_oMotionEvent2, float distanceX, float distanceY)
	{
		// A late drag switches to drag state and resends action 0 at the current point with value
		// 0x1b; any other drag sends move action 1.
		if( m_nGestureStatus == GESTURE_LATE_DRAG )
		{
			m_nGestureStatus = GESTURE_DRAG;
			m_oNativeInterface.IHIDAction(0, (int) a_oMotionEvent2.getX(), (int) a_oMotionEvent2.getY(), 0x1b, (int) a_oMotionEvent2.getEventTime(), 0);
		}
		else
		{
			m_oNativeInterface.IHIDAction(1, (int) a_oMotionEvent2.getX(), (int) a_oMotionEvent2.getY(), 0, (int) a_oMotionEvent2.getEventTime(), 0);
		}
		
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent a_oEvent)
	{
		nXforPopup = (int)a_oEvent.getX();
		nYforPopup = (int)a_oEvent.getY();
		
		if(mViewerBaseActivity instanceof UxSheetEditorActivity)
			((UxSheetEditorActivity)mViewerBaseActivity).setOldActiveObjectInfo();
		
		// Release action 2 is sent only from drag state, which then resets to none.
		if(m_nGestureStatus == GESTURE_DRAG)
		{
			m_oNativeInterface.IHIDAction(2, (int) a_oEvent.getX(), (int) a_oEvent.getY(), 0, (int) a_oEvent.getEventTime(), 0);
			m_nGestureStatus = GESTURE_NONE;
		}
		
		
		return true;
	}
	//Navigator [END]

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// Toast buttons are refreshed on every tap; the memo is shown only when the host is a
		// sheet editor.
		mViewerBaseActivity.updateEnabledObjectToastButtons();
		
		if(mViewerBaseActivity instanceof UxSheetEditorActivity)
			mViewerBaseActivity.showMemoInViewerMode();
		return true;
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent a_oEvent)
	{
		 // The base result is discarded and the double tap is always reported as handled.
		 super.onDoubleTapConfirmed(a_oEvent);
		 return true;
	}
	
	@Override
	protected boolean isEnabledSmartZoomOnDoubleTap()
	{
		// Turns on smart zoom for double taps in this viewer.
		return true;
	}
	
	@Override
	public int getXforPopup()
	{
		return nXforPopup;
	}
	
	@Override
	public int getYforPopup()
	{
		return nYforPopup;
	}
}
