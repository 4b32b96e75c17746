/*
 * Maps touch, pinch, mouse and keyboard input onto the word editor's native engine, on top of the
 * shared editor gesture handling. Taps and double taps request view focus. TTS mode swallows taps,
 * double taps, pinches and touch-up work. Unhandled navigation key presses go to one of two
 * handlers, chosen by whether an object is selected; each sends caret-move, scroll or page codes
 * to the native interface and then refreshes the caret. A pinch records span, velocity and
 * acceleration in inherited fields, which onScaleFlick later reads and advances to animate the
 * zoom toward a target.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.word.UxWordEditorActivity;

public class UxWordGestureDetector extends UxEditorGestureDetector{
	
	/**
	 * Mode value passed to ISetMemoView on every confirmed single tap.
	 */
	private final int MEMO_CONTENT_MODE = 1;
	private UxWordEditorActivity mWordActivity;

	public UxWordGestureDetector(Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObjectHandler, OnUnRegisterDoublePageModeListener a_oListener) {
		super(context, view, a_oCaret, a_oObjectHandler, a_oListener);

		// The cast means the detector can only be built with a UxWordEditorActivity context; any
		// other Context throws ClassCastException here. The activity is kept for the Ctrl/Alt+F4
		// close.
		mWordActivity = (UxWordEditorActivity) context;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// Focus is not requested while search mode is on, so a tap leaves focus where it is during
		// a search.
		if (m_oView.isFocused() == false && m_bSearchMode == false)
			m_oView.requestFocus();
		// The memo view call runs before the TTS check, so it happens even when the rest of the
		// tap is swallowed in TTS mode.
		m_oNativeInterface.ISetMemoView(MEMO_CONTENT_MODE, 0, 0);
		return  (m_oEditor.isTTSMode()) ? true : super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent a_event)
	{
		// In TTS mode the double tap is consumed without reaching the base handler.
		if (m_oEditor.isTTSMode() == true)
			return true;

		return super.onDoubleTap(a_event);
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent a_event)
	{
		if (m_oView.isFocused() == false && m_bSearchMode == false)
			m_oView.requestFocus();
		return super.onDoubleTapConfirmed(a_event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The base class gets the first chance. Only keys it leaves unhandled, and only
		// ACTION_DOWN events, reach the routing below. Keys outside the eight listed return the
		// base result.
		boolean bHandled = super.onKeyDown(keyCode, event);
		if (bHandled == false)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				switch (keyCode)
				{
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_MOVE_HOME:
				case KeyEvent.KEYCODE_MOVE_END:
				case KeyEvent.KEYCODE_PAGE_UP:
				case KeyEvent.KEYCODE_PAGE_DOWN:
					boolean bObjectSelected = false;
					// With no object handler the key is treated as having no selection and goes to
					// the edit path.
					if(mEvObjectProc != null) {
						int objType = mEvObjectProc.getObjectType();
						// object types 3 (text mark) and 0 count as no selected object
						bObjectSelected = !(objType == 3 || objType == 0);
					}
					if(bObjectSelected)
						bHandled = processKeyEvent_Object(keyCode, event);
					else
						bHandled = processKeyEvent_Edit(keyCode, event);
					break;
				}
			}
		}
		return bHandled;
	}

	private boolean processKeyEvent_Edit(int keyCode, KeyEvent event)
	{
		// ORing these into the platform meta state ensures each bit is set whenever the matching
		// isShiftPressed, isAltPressed or isCtrlPressed check is true.
		final int META_SHIFT_ON	= 0x01;
		final int META_ALT_ON	= 0x02;
		final int META_CTRL_ON	= 0x1000;

		boolean bHandled = false;

		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			boolean shift = event.isShiftPressed();
			boolean ctrl = event.isCtrlPressed();
			boolean alt = event.isAltPressed();
			// Caret availability decides below whether an arrow moves the caret or scrolls the
			// view.
			boolean bFocused = m_oCaretTask.isCaretEnable();

			int nMetaState = event.getMetaState();
			if( shift ) nMetaState |= META_SHIFT_ON;
			if( alt ) nMetaState |= META_ALT_ON;
			if( ctrl ) nMetaState |= META_CTRL_ON;

			// Scroll step used in IScroll's x and y arguments: negative for up and left, positive
			// for down and right.
			int offset = 50;
			// A text mark forces arrows to move the caret even when no caret is enabled.
			boolean textMark = (mEvObjectProc != null && mEvObjectProc.getObjectType() == 3) ? true : false;

			switch( keyCode )
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				// Alt picks the alternate code only when the caret is enabled; Alt without a caret
				// falls into the scroll-or-move choice below. The Alt codes 6, 7, 4 and 5 are the
				// same ones PageUp, PageDown, Home and End send.
				if( alt && m_oCaretTask.isCaretEnable() ) {
					m_oNativeInterface.ICaretMove(6, nMetaState);
				}
				else {
					// Example: with no caret, no Shift and no text mark, Up gives IScroll with a y
					// step of -50; with Shift held it moves the caret with code 0 instead.
					if( bFocused == false && shift == false && textMark == false )
						m_oNativeInterface.IScroll( 6, -1, 0, -offset, 0);
					else
						m_oNativeInterface.ICaretMove(0, nMetaState);
				}
				bHandled = true;
				// Arrow keys refresh with the second flag true, while Home, End and the page keys
				// pass false.
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if( alt && m_oCaretTask.isCaretEnable() ) {
					m_oNativeInterface.ICaretMove(7, nMetaState);
				}
				else {
					if( bFocused == false && shift == false && textMark == false )
						m_oNativeInterface.IScroll( 6, -1, 0, offset, 0);
					else
						m_oNativeInterface.ICaretMove(1, nMetaState);
				}
				bHandled = true;
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				if( alt && m_oCaretTask.isCaretEnable() ) {
					m_oNativeInterface.ICaretMove(4, nMetaState);
				}
				else {
					if( bFocused == false && shift == false && textMark == false )
						m_oNativeInterface.IScroll( 6, -1, -offset, 0, 0);
					else
						m_oNativeInterface.ICaretMove(2, nMetaState);
				}
				bHandled = true;
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if( alt && m_oCaretTask.isCaretEnable() ) {
					m_oNativeInterface.ICaretMove(5, nMetaState);
				}
				else {
					if( bFocused == false && shift == false && textMark == false )
						m_oNativeInterface.IScroll( 6, -1, offset, 0, 0);
					else
						m_oNativeInterface.ICaretMove(3, nMetaState);
				}
				bHandled = true;
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_MOVE_HOME:	// 122
				// Home and End reuse the codes that Alt+Left and Alt+Right send.
				m_oNativeInterface.ICaretMove(4, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_MOVE_END:		// 123
				m_oNativeInterface.ICaretMove(5, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_PAGE_UP:		// 92		// up
				// PageUp and PageDown reuse the codes that Alt+Up and Alt+Down send.
				m_oNativeInterface.ICaretMove(6, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_PAGE_DOWN:	// 93		// down
				m_oNativeInterface.ICaretMove(7, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;
			}
		}

		return bHandled;
	}

	/**
	 * Handles navigation while an object is selected. The caret is always moved rather than
	 * scrolled, Alt picks the same alternate codes as the edit path, and the page keys go through
	 * IMovePage instead of ICaretMove.
	 */
	private boolean processKeyEvent_Object(int keyCode, KeyEvent event)
	{
		final int META_SHIFT_ON	= 0x01;
		final int META_ALT_ON	= 0x02;
		final int META_CTRL_ON	= 0x1000;

		boolean bHandled = false;

		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			boolean ctrl = event.isCtrlPressed();
			boolean alt = event.isAltPressed();
			boolean shift = event.isShiftPressed();

			int nMetaState = event.getMetaState();
			if( shift ) nMetaState |= META_SHIFT_ON;
			if( alt ) nMetaState |= META_ALT_ON;
			if( ctrl ) nMetaState |= META_CTRL_ON;

			switch( keyCode )
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				if( alt )
					m_oNativeInterface.ICaretMove(6, nMetaState);
				else
					m_oNativeInterface.ICaretMove(0, nMetaState);
				bHandled = true;
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if( alt )
					m_oNativeInterface.ICaretMove(7, nMetaState);
				else
					m_oNativeInterface.ICaretMove(1, nMetaState);
				bHandled = true;
				updateCaretPos(true, true);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				if( alt )
					m_oNativeInterface.ICaretMove(4, nMetaState);
				else
					m_oNativeInterface.ICaretMove(2, nMetaState);
				bHandled = true;
				// Unlike the edit path, Left and Right here refresh the caret with the second flag
				// false.
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if( alt )
					m_oNativeInterface.ICaretMove(5, nMetaState);
				else
					m_oNativeInterface.ICaretMove(3, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_MOVE_HOME:	// 122
				m_oNativeInterface.ICaretMove(4, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_MOVE_END:		// 123
				m_oNativeInterface.ICaretMove(5, nMetaState);
				bHandled = true;
				updateCaretPos(true, false);
				break;

			case KeyEvent.KEYCODE_PAGE_UP:		// 92		// up
				m_oNativeInterface.IMovePage( 1, 0 );
				bHandled = true;
				break;

			case KeyEvent.KEYCODE_PAGE_DOWN:	// 93		// down
				m_oNativeInterface.IMovePage( 3, 0 );
				bHandled = true;
				updateCaretPos(true, false);
				break;
			}
		}

		return bHandled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Modifiers are read from the key-up event itself.
		boolean ctrl = event.isCtrlPressed();
		boolean alt = event.isAltPressed();
		boolean shift = event.isShiftPressed();

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_N:
			if (alt)
			{
				// Alt+N turns on the memo view; N without Alt falls through to the base handler.
				m_oCoreInterface.setMemoviewVisible(0, 1, 0);
				return true;
			}
			break;

		case KeyEvent.KEYCODE_F4: // 134
			// Shift is checked first, so Shift combined with Ctrl or Alt runs find-next rather
			// than closing.
			if (shift) {
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.findNext();
				return true;
			}
			if( ctrl || alt )
			{
				// The activity finishes at once only when showCloseConfirm returns false;
				// otherwise it stays open. The key is consumed either way.
				if( mWordActivity.showCloseConfirm() == false )
					mWordActivity.finish();

				return true;
			}
			break;

		case KeyEvent.KEYCODE_F5: // 135
			// F5 opens find/replace whatever modifiers are held.
			UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
			oController.show();
			return true;
		}

		// Keys not matched above, including plain N and F4 with no modifier, go to the base class.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean updateCaret()
	{
		return m_oCaretTask.updateCaret();
	}
	
	@Override
	protected boolean doInTouchUp(MotionEvent e) {
		// In TTS mode nothing is done, but the touch-up is still reported as handled.
		if( m_oEditor.isTTSMode()== false ) {
			int nX = (int)e.getX();
			int nY = (int)e.getY();
			
			// The stored touch-down point is reset to -1, -1 before the gesture is examined.
			mEvObjectProc.setTouchDownPosition(-1, -1);
			
			if(m_nGestureStatus == GESTURE_DRAG)
			{
				// 기존 선택된 이미지를 Caret을 이동하고 DOWNUP으로 이미지 처리를 하지 않기 위해.
 				if(mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1){
 					mEvObjectProc.setCaretInfo(null);
 					mEvObjectProc.moveCaret(m_oNativeInterface, nX, nY);
				}
				else
				{
				    // Otherwise the release point is sent as a touch action with code 2 and then
				    // hit-tested, so the object type checks below see what lies under the release
				    // point.
				    touchHIDAction(2, nX, nY);
					mEvObjectProc.checkObjectPoint(nX, nY, false);
					// For non-mouse input ending a drag on type 3 or type 2, the release point is
					// stored and a long click is performed. Mouse input skips this, and
					// onMouseRightButtonClick handles those types instead.
					if (e.getSource() != InputDevice.SOURCE_MOUSE)
					{
						if(mEvObjectProc.getObjectType() == 3)
						{
							mEvObjectProc.setTouchPosition(nX, nY);
							m_oView.performLongClick();
						}
						else if(mEvObjectProc.getObjectType() == 2)
						{
							// check image
							mEvObjectProc.setTouchPosition(nX, nY);
							m_oView.performLongClick();
						}
					}
				}
			}
			else if( m_nGestureStatus == GESTURE_DOUBLE_TAP )
			{
				touchHIDAction( 2, nX, nY );
			}

			updateCaretPos(true, true);
			// Clearing the status after the caret refresh makes the next touch-up start from no
			// gesture.
			m_nGestureStatus = GESTURE_NONE;
		}

		return true;
	}

	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		
		if( m_oEditor.isTTSMode() == true )
			return false;
		
		// Only a gesture already marked as scaling changes the zoom; other pinch callbacks return
		// false.
		if( m_nGestureStatus != GESTURE_CHANGE_SCALE )
			return false;
		
		long timeDelta = detector.getTimeDelta();
		float currSpan = detector.getCurrentSpan();
		// Velocity and acceleration are changes per millisecond of the span, kept for
		// onScaleFlick.
		float currVelo = (currSpan - m_fDistScalePre)/timeDelta;
		float currAccr = (currVelo - m_fVelScalePre)/timeDelta;
		
		// Spans within 10 of m_fDistPre are ignored and leave the recorded span, velocity and
		// acceleration untouched.
		if( Math.abs(m_fDistPre-currSpan) < 10 ){
			return false;
		}else{
			// Spans of 120 or less skip zooming but still update the recorded values below.
			if (currSpan > 120)
			{
				int currentScale = m_oCoreInterface.getCurrentZoomRatio();
				// Zoom scales with the span ratio. Example: begin scale 100, m_fDistPre 200 and
				// span 300 give 150, before minMax bounds it by the minimum zoom and the last
				// preferred rate times 100.
				int nScale = (int) (m_nMultiTouchBeginScale * (currSpan / m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length-1] * 100);

				if( m_oOnUnRegisterDoublePageModeListener != null ) {
					// Leaving double-page mode is requested whenever the current zoom differs from
					// the minimum.
					if( currentScale != m_oCoreInterface.getMinZoomRatio() ) {
						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
					}
				}
				if(m_oCoreInterface.isFullWidthViewMode()) {
					// In full-width view mode a zoom below fit-to-width snaps to the fit-to-width
					// ratio and returns false without recording any span values.
					if(currentScale < m_oCoreInterface.getFitToWidthRatio()) {
						m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getFitToWidthRatio(), 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
						return false;
					}
				}
				
				// The native zoom is set only when the computed rate differs from the current one.
				if (currentScale != nScale) {
					m_oNativeInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
				}
			}
			// Span, velocity and acceleration are recorded only outside full-width view mode.
			if(m_oCoreInterface.isFullWidthViewMode() == false)
			{
				m_fDistScalePre	= currSpan;
				m_fVelScalePre	= currVelo;
				m_fAccScalePre	= currAccr;
			}
		}
		return true;
	}

	/**
	 * Advances a zoom fling one step per call. Friction is added to the recorded velocity, the
	 * velocity is added to the recorded span, and the span ratio gives a new zoom. It reposts
	 * itself every 10 ms through m_oHandler until it snaps to nTargetZoomRate.
	 */
	@Override
	public void onScaleFlick( final int nTargetZoomRate ) {
		
		m_fVelScalePre += m_fAccFrictional*10.0f;
		m_fDistScalePre += m_fVelScalePre;
		
		int nCurZoomRate = m_oCoreInterface.getCurrentZoomRatio();
		
		//손가락을 떼는 과정에서 한쪽손가락을 늦게 떼어 AccScalePre의 부호가 변경 될 수 있다.
		//View에서 zoom처리 중이면, 여기서 scale 안함.
		if( nCurZoomRate >= PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length-1] * 100 ) {
			// At or above the top preferred rate, the step continues only when velocity or
			// acceleration is zero or both are negative; otherwise it returns without zooming.
			if( (m_fVelScalePre > 0.0f && (m_fVelScalePre * m_fAccScalePre) > 0.0f) || ((m_fVelScalePre * m_fAccScalePre) < 0.0f) )
				return;
		}
		
		// Example: begin scale 100, m_fDistPre 200 and span 400 give 200. Anything above 20000 is
		// capped.
		int nApplyZoomRate = (int)( m_nMultiTouchBeginScale * (m_fDistScalePre / m_fDistPre ) ); 
		if( nApplyZoomRate > 20000 ) nApplyZoomRate = 20000;
		
		// two page mode change...
		int nFitZoomRate = m_oCoreInterface.getMinZoomRatio();
		// At the minimum zoom the fling does not animate. Positive acceleration turns two-page
		// mode off, otherwise on, and the minimum zoom is reapplied once with no repost.
		if( nCurZoomRate == nFitZoomRate ) {
			if( m_fAccScalePre > 0.0f ) {
				setTwoPageMode( false );
				m_oNativeInterface.ISetZoom(0, nFitZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
			} else {
				setTwoPageMode( true );			
				m_oNativeInterface.ISetZoom(0, nFitZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
			}
		} else {
			// The zoom snaps to the target when a growing zoom reaches it or its velocity is no
			// longer positive, or when a shrinking zoom reaches it or its velocity is no longer
			// negative. Only otherwise is the next step posted. The final set uses mode 2 with no
			// center point.
			if(	(m_fAccScalePre > 0.0f && (nApplyZoomRate >= nTargetZoomRate || m_fVelScalePre <= 0.0f )) ||
				(m_fAccScalePre < 0.0f && (nApplyZoomRate <= nTargetZoomRate || m_fVelScalePre >= 0.0f )) ) {
				nApplyZoomRate = nTargetZoomRate;
			} else {
				m_oHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onScaleFlick( nTargetZoomRate );
					}
				}, 10);
			}
			if( nApplyZoomRate == nTargetZoomRate )
				m_oNativeInterface.ISetZoom(0, nApplyZoomRate, 0, 0, 0, 0, 2, 0, 0, 0, 0 );
			else
				m_oNativeInterface.ISetZoom(0, nApplyZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
		}
	}
	
	@Override
	public boolean onMouseRightButtonClick(float x, float y) {
		boolean result = true;
		// Right-click on type 3 or type 2 stores the point and performs a long click; other types
		// use the base handler.
		if(mEvObjectProc.getObjectType() == 3)
		{
			mEvObjectProc.setTouchPosition((int)x, (int)y);
			m_oView.performLongClick();
		}
		else if(mEvObjectProc.getObjectType() == 2)
		{
			// check image
			mEvObjectProc.setTouchPosition((int)x, (int)y);
			m_oView.performLongClick();
		}
		else
		{
			result = super.onMouseRightButtonClick(x, y);
		}
		return result;
	}

}
