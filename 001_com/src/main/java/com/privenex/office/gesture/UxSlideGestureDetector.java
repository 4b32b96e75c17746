/*
 * Turns taps, drags, pinch scaling, double taps, mouse right-clicks and hardware keys into
 * slide-editor actions, handling the slide-specific cases itself and passing the rest to the
 * editor gesture detector it extends. The constructor casts the context to one of two activity
 * types depending on the edit mode, and every slide-specific action goes through the editor
 * activity reference. Single taps branch on the object type reported by the object processor:
 * video objects start, pause, resume or dismiss playback, and placeholders start image, camera or
 * video insertion. Drags, scales and double taps first remove any active video view. Key-down
 * navigation keys the superclass leaves unhandled go to an object or an edit handler, while key-up
 * handles function keys, Alt+S and Alt+arrow rotation.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UxSlideGestureDetector extends UxEditorGestureDetector {
	
	/**
	 * Only one of these two references is set, chosen by the edit mode; the other stays null,
	 * which is why the drag, scale, double-tap and key-up handlers check the editor reference
	 * before using it.
	 */
	UxSlideEditorActivity m_oSlideActivity = null;
	UxDocEditorBase m_oSlideEditorShowActivity = null;
	
	// 3: slide editor mode, anything else: slide editor show mode
	int m_nEditMode = 3;
	/**
	 * Filled by IGetSlideShowVideoInfo with the bounds of the video under each tap on a video
	 * object.
	 */
	private Rect rcVideo = null;
	/**
	 * Bounds of the video last started or toggled; a later tap whose bounds differ dismisses the
	 * video view instead of toggling playback.
	 */
	private Rect mRcPrevVideo = null;
	
	public UxSlideGestureDetector(Context a_context, View a_view, EvCaretTask a_oCaretHandler, EvObjectProc a_oObjectHandler, int nEditModeType, OnUnRegisterDoublePageModeListener listener) {
		super(a_context, a_view, a_oCaretHandler, a_oObjectHandler, listener);
		m_nEditMode = nEditModeType;
		if (m_nEditMode == 3) {
			m_oSlideActivity = (UxSlideEditorActivity) a_context;
		}
		else{
			m_oSlideEditorShowActivity = (UxDocEditorBase) a_context;
		}
	}

	/**
	 * Object type seen on the previous single tap, so a tap on a video acts as a second tap only
	 * when the video was already selected.
	 */
	private int mSelectedObject;
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent a_event) {
		
		int objectType = mEvObjectProc.getObjectType();
		switch (objectType) {
		case 14: {
			
			// For touch input the tap point is recorded and a long click is performed on the view
			// so its long-click handling runs at that point; a mouse tap skips this.
			if ( a_event.getSource() != InputDevice.SOURCE_MOUSE ) {
				mEvObjectProc.setTouchPosition((int)a_event.getX(), (int)a_event.getY());
				m_oView.performLongClick();
			}
			
			super.showIme(false);
			
			mSelectedObject = objectType;
		}
			return true;
			
		// video object: a second tap plays, pauses or resumes the video
		case 16:{
				// Worked example: first tap on video A finds mSelectedObject unequal to 16, so the
				// else branch runs, and since mRcPrevVideo is null, Rect.equals fails and the view
				// is removed; a second tap then sees no current video path and calls playVideo,
				// saving A's bounds.
				if(mSelectedObject == 16){
					mEvObjectProc.setTouchPosition((int)a_event.getX(), (int)a_event.getY());
					rcVideo = new Rect();
					// The native call writes the bounds of the video under the tap into rcVideo
					// and returns its path.
					String VideoPath = m_oNativeInterface.IGetSlideShowVideoInfo((int)a_event.getX(), (int)a_event.getY(), rcVideo);
					if(rcVideo != null && rcVideo.contains((int)a_event.getX(), (int)a_event.getY())){
						int nStatus = m_oSlideActivity.getPlayVideoStatus();
						if(m_oSlideActivity.getCurrentVideoPath() == null){
							mRcPrevVideo = rcVideo;
							return m_oSlideActivity.playVideo((int)a_event.getX(), (int)a_event.getY(), mEvObjectProc);
						}
						// With the same video loaded, playback is toggled only when the bounds
						// match those saved at the last play or toggle; any other match removes
						// the video view.
						if(VideoPath.equals(m_oSlideActivity.getCurrentVideoPath())){
							// 2: playing, 3: paused
							if(nStatus == 2){
								if(rcVideo.equals(mRcPrevVideo)){
									mRcPrevVideo = rcVideo;
									return m_oSlideActivity.pausePlayVideo((int)a_event.getX(), (int)a_event.getY());
								}else{
									m_oSlideActivity.removeVideoView();
								}
							}else if(nStatus == 3){
								if(rcVideo.equals(mRcPrevVideo)){
									mRcPrevVideo = rcVideo;
									return m_oSlideActivity.resumeVideo((int)a_event.getX(), (int)a_event.getY());
								}else{
									m_oSlideActivity.removeVideoView();
								}
							}
						}else{
							m_oSlideActivity.removeVideoView();
						}
						// Also reached when the status is neither playing nor paused, so the tap
						// is reported as not handled.
						return false;
					}else{
						m_oSlideActivity.removeVideoView();
					}
				}else{
					// First tap on a video: the selection is recorded so the next tap can toggle
					// it, but a tap on the video whose bounds were saved pauses or plays it at
					// once.
					mSelectedObject = objectType;
					rcVideo =  new Rect();
					m_oNativeInterface.IGetSlideShowVideoInfo((int)a_event.getX(), (int)a_event.getY(), rcVideo);
					if(rcVideo.equals(mRcPrevVideo)){
						return m_oSlideActivity.pausePlayVideo((int)a_event.getX(), (int)a_event.getY());
					}else{
						m_oSlideActivity.removeVideoView();
					}
					return false;
				}
		}
			// Reached only when the video was already selected but the tap fell outside its
			// bounds; the tap then goes on to the generic handling below.
			break;
			
		// image placeholder
		case 17:{
			// Both branches open the gallery insertion; when the tap is not on icon 1, the
			// placeholder is first selected through the long-click path.
			int result = mEvObjectProc.getPlaceHolderIcon((int) a_event.getX(),(int) a_event.getY());
			if(result == 1){
				m_oSlideActivity.insertGalleryImage(true, 0);
				return true;
			} 
			else{
				mEvObjectProc.setTouchPosition((int)a_event.getX(), (int)a_event.getY());
				if ( a_event.getSource() != InputDevice.SOURCE_MOUSE ) {
					m_oView.performLongClick();
				}

				super.showIme(false);

				mSelectedObject = objectType;
				m_oSlideActivity.insertGalleryImage(true, 0);
				return true;
			}
		}
			
		// placeholder with several insert icons
		case 18:{
			// The icon index under the tap picks the kind of insertion; any other index leaves the
			// switch and the tap goes on to the generic handling below.
			switch ( mEvObjectProc.getPlaceHolderIcon((int) a_event.getX(), (int)a_event.getY()) ) {
			case 1:
				m_oSlideActivity.insertGalleryImage(true, 1);
				return true;
			case 2:
				m_oSlideActivity.insertCameraImage(true);
				return true;
			case 3:
				m_oSlideActivity.insertGalleryImage(true, 3);
				return true;
			case 4:
				m_oSlideActivity.insertVideoCapture(true);
				return true;
			default:
				break;
			}
		}
			break;
		}
		// For base type 0 a touch tap opens the long-click handling at the tap point.
		if ( mEvObjectProc.getObjectBaseType() == 0 ) {
			if ( a_event.getSource() != InputDevice.SOURCE_MOUSE ) {

				int[] location = new int[2];
				m_oView.getLocationOnScreen(location);

				int nTouchX = (int)a_event.getX();
				int nTouchY = (int)a_event.getY(); 

				mEvObjectProc.setTouchPosition(nTouchX, nTouchY);
				m_oView.performLongClick();
			}
		}
		
		// Recorded before the superclass call so the next tap can compare against this tap's
		// object type.
		mSelectedObject = objectType;
		return super.onSingleTapConfirmed(a_event);
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A nonzero status means a video view is active; it is removed so the drag does not move
		// the slide under a playing video.
		if(m_oSlideActivity != null && m_oSlideActivity.getPlayVideoStatus() != 0)
			m_oSlideActivity.removeVideoView();
		return super.onTouchDrag(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent a_event) {
		if(m_oSlideActivity != null && m_oSlideActivity.getPlayVideoStatus() != 0)
			m_oSlideActivity.removeVideoView();
		boolean bResult = true;
		// A double tap on a video object only triggers the long-click handling and never reaches
		// the superclass double-tap behaviour; it always returns true.
		if ( mEvObjectProc.getObjectType() == 16 ) {
			
			if ( a_event.getSource() != InputDevice.SOURCE_MOUSE ) {
				mEvObjectProc.setTouchPosition((int)a_event.getX(), (int)a_event.getY());
	
				m_oView.performLongClick();
			}
		}
		else	bResult = super.onDoubleTapConfirmed(a_event);
		
		return bResult;
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// The superclass gets the key first; only a key-down of one of the listed navigation keys
		// that it did not consume is routed here.
		boolean bProcessed = super.onKeyDown(keyCode, event);
		if ( !bProcessed )
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				switch ( keyCode )
				{
					case KeyEvent.KEYCODE_DPAD_UP: 
					case KeyEvent.KEYCODE_DPAD_DOWN: 
					case KeyEvent.KEYCODE_DPAD_LEFT:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					case KeyEvent.KEYCODE_PAGE_UP:
					case KeyEvent.KEYCODE_PAGE_DOWN:
					case KeyEvent.KEYCODE_MOVE_HOME:
					case KeyEvent.KEYCODE_MOVE_END:	
						{
							// Stays false when there is no object processor, so navigation then
							// falls to the edit handler.
							boolean bObject = false;
							if(mEvObjectProc != null)
							{
								int objType = mEvObjectProc.getObjectType();
								
								// 0: nothing selected, 3: text selection
								if(objType == 0 || objType == 3)
									bObject = false;
								else
									bObject = true;
							}
								
							if ( bObject ) 
							  bProcessed = processKeyEvent_Object( keyCode, event );
							else
							  bProcessed = processKeyEvent_Edit( keyCode, event );
						}
						break;
					default:
						// Every other key is reported as unprocessed.
						bProcessed = false;
						break;
				}
			} 
		}
		return bProcessed;
	}
	
	private boolean processKeyEvent_Edit(int keyCode, KeyEvent event) 
	{
		boolean bProcessed = false;
		// Scroll step passed to IScroll when an arrow key scrolls the view rather than moving the
		// caret.
		int nDelta = 50;
		
		if ( event.getAction() == KeyEvent.ACTION_DOWN ) 
		{
			boolean bAlt = event.isAltPressed();
			boolean bShift = event.isShiftPressed();
			boolean bCtrl = event.isCtrlPressed();
			boolean bCaret = m_oCaretTask.isCaretEnable();
			boolean bMark = false;
			int nMetaState = event.getMetaState();
					
			// Forces the Shift, Alt and Ctrl bits into the meta state passed to ICaretMove so the
			// native side sees the pressed modifiers.
			if ( bShift ) nMetaState |= KeyEvent.META_SHIFT_ON;
			if ( bAlt ) nMetaState |= KeyEvent.META_ALT_ON;
			if ( bCtrl ) nMetaState |= KeyEvent.META_CTRL_ON;
					
			// An active text selection makes arrow keys move the caret instead of scrolling.
			if(mEvObjectProc != null && mEvObjectProc.getObjectType() == 3) bMark = true;
			
			switch ( keyCode ) 
			{
				case KeyEvent.KEYCODE_DPAD_UP: 
				{
					// Alt moves a page; with no caret, no Shift and no selection the view scrolls
					// by nDelta; otherwise the caret moves, carrying the meta state.
					if ( bAlt )
						m_oNativeInterface.IMovePage(0x01, 0);
					else if(!bCaret && !bShift && !bMark)
						m_oNativeInterface.IScroll(0x06, -1, 0, -nDelta, 0);
					else
					{
						m_oNativeInterface.ICaretMove(0, nMetaState);
					}
					bProcessed = true;
					updateCaretPos(true, true);
				}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN: 
				{
					if ( bAlt ) 
						m_oNativeInterface.IMovePage(0x03, 0);
					else if(!bCaret && !bShift && !bMark)
						m_oNativeInterface.IScroll(0x06, -1, 0, nDelta, 0);
					else 
					{
						m_oNativeInterface.ICaretMove(1, nMetaState);						
					}
					bProcessed = true;
					updateCaretPos(true, true);	
				}					
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					// Alt changes left and right only when the caret is shown, and then passes the
					// same move codes as Home and End (4 and 5).
					if( bAlt && bCaret ) 
						m_oNativeInterface.ICaretMove(4, nMetaState);
					else if(!bCaret && !bShift && !bMark)
					{
						ALog.d("++ KEYCODE_DPAD_LEFT = "+nMetaState);
						m_oNativeInterface.IScroll(0x06, -1, -nDelta, 0, 0);
					}
					else
						m_oNativeInterface.ICaretMove(2, nMetaState);
					
					bProcessed = true;
					updateCaretPos(true, true);	
				}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					if ( bAlt && bCaret ) 
						m_oNativeInterface.ICaretMove( 5, nMetaState);
					else if(!bCaret && !bShift && !bMark)
					{
						ALog.d("++ KEYCODE_DPAD_RIGHT = "+nMetaState);
						m_oNativeInterface.IScroll(0x06, -1, nDelta, 0, 0);	
					}
					else
						m_oNativeInterface.ICaretMove( 3, nMetaState);
					
					bProcessed = true;		
					updateCaretPos(true, true);	
				}					
					break;
				// Page keys move the page whatever the modifiers or caret state.
				case KeyEvent.KEYCODE_PAGE_UP: 
				{
					m_oNativeInterface.IMovePage(0x01, 0);
					bProcessed = true;
					updateCaretPos(true, false);	
				}
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
				{
					m_oNativeInterface.IMovePage(0x03, 0);
					bProcessed = true;
					updateCaretPos(true, false);	
				}					
					break;
				case KeyEvent.KEYCODE_MOVE_HOME:
				{
					m_oNativeInterface.ICaretMove( 4, nMetaState );	
					bProcessed = true;
					updateCaretPos(true, false);	
				}
					break;
				case KeyEvent.KEYCODE_MOVE_END:
				{
					m_oNativeInterface.ICaretMove( 5, nMetaState );					
					bProcessed = true;	
					updateCaretPos(true, false);	
				}
					break;
			}
		}
		return bProcessed;
	}
	
	private boolean processKeyEvent_Object(int keyCode, KeyEvent event) 
	{
		// Unlike the edit handler this never scrolls, so arrows always move the caret or page;
		// Home and End have no case here and return false.
		boolean bProcessed = false;
		if ( event.getAction() == KeyEvent.ACTION_DOWN ) 
		{
			boolean bShift = event.isShiftPressed();
			boolean bAlt = event.isAltPressed();
			boolean bCtrl = event.isCtrlPressed();
			boolean bCaret = m_oCaretTask.isCaretEnable();
			int nMetaState = event.getMetaState();
			
			if ( bShift ) nMetaState |= KeyEvent.META_SHIFT_ON;
			if ( bAlt ) nMetaState |= KeyEvent.META_ALT_ON;
			if ( bCtrl ) nMetaState |= KeyEvent.META_CTRL_ON;
			
			switch ( keyCode ) 
			{
				case KeyEvent.KEYCODE_DPAD_UP: 
				{
					if ( bAlt )
						m_oNativeInterface.IMovePage(0x01, 0);
					else 
						m_oNativeInterface.ICaretMove(0, nMetaState);
					bProcessed = true;
					updateCaretPos(true, true);	
				}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN: 
				{
					if ( bAlt ) 
						m_oNativeInterface.IMovePage(0x03, 0);
					else 
						m_oNativeInterface.ICaretMove(1, nMetaState);						
					bProcessed = true;
					updateCaretPos(true, true);	
				}					
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					if ( bAlt && bCaret ) 
						m_oNativeInterface.ICaretMove(4, nMetaState);
					else
						m_oNativeInterface.ICaretMove(2, nMetaState);
					bProcessed = true;
					updateCaretPos(true, false);	
				}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					if ( bAlt && bCaret ) 
						m_oNativeInterface.ICaretMove( 5, nMetaState);
					else
						m_oNativeInterface.ICaretMove( 3, nMetaState);
					bProcessed = true;		
					updateCaretPos(true, false);	
				}					
					break;
				case KeyEvent.KEYCODE_PAGE_UP: 
				{
					m_oNativeInterface.IMovePage(0x01, 0);
					bProcessed = true;
					updateCaretPos(true, false);	
				}
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
				{
					m_oNativeInterface.IMovePage(0x03, 0);
					bProcessed = true;
					updateCaretPos(true, false);	
				}					
					break;
			}
		}
		return bProcessed;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean bProcessed = false;
		boolean bAlt = event.isAltPressed();
		boolean bCtrl = event.isCtrlPressed();
		boolean bShift = event.isShiftPressed();
		
		// Outside slide editor mode the method returns false at once, so the superclass key-up
		// handling is skipped too.
		if(m_oSlideActivity == null ) return bProcessed;
		
		switch ( keyCode )
		{
			// Shift+F4 runs find-next; Alt or Ctrl+F4 finishes the activity when showCloseConfirm
			// returns false; plain F4 falls through to the superclass.
			case KeyEvent.KEYCODE_F4:
			{	
				if ( bShift )
				{
					UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
					oController.findNext();
					bProcessed = true;
				}
				else if ( bAlt || bCtrl )
				{
					if ( !m_oSlideActivity.showCloseConfirm() )
						m_oSlideActivity.finish();
					bProcessed = true;
				}
			}
				break;
				
			case KeyEvent.KEYCODE_F5: 
			{
				// Starts the slide show from the current slide with Shift, or else from the first,
				// passing the zoom ratio and file type; result request code 10.
				Intent oIntent = new Intent(m_oEditor, UxSlideShowActivity.class);
				if ( bShift ) 
					oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT);
				else	
					oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);
				oIntent.putExtra("ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio());
				oIntent.putExtra("file_type", m_oSlideActivity.getDocExtensionType());
				
				m_oSlideActivity.startActivityForResult(oIntent, 10);
				bProcessed = true;
			}
				break;
				
			case KeyEvent.KEYCODE_F2:
			{
				// Counted as handled only when focusSlidenote returns true; otherwise the
				// superclass gets the key.
				if ( m_oSlideActivity.focusSlidenote() ) 
					bProcessed = true;
			}
			break;
			
			case KeyEvent.KEYCODE_DPAD_LEFT :
			{
				// Alt+Left lowers the rotation by one degree, wrapping below zero: 0 becomes -1,
				// then 359.
				if ( bAlt && mEvObjectProc.getRectInfo().bRotationEnabled == 1 )
				{
					int currentAngle = mEvObjectProc.getRotateAngle();
					if(--currentAngle < 0)
					{
						currentAngle += 360;
					}
					m_oCoreInterface.setFrameRotate(currentAngle);
					bProcessed = true;
				}
			}
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT :
			{
				// Alt+Right raises the rotation by one degree, wrapping at 360: 359 becomes 360,
				// then 0.
				if ( bAlt && mEvObjectProc.getRectInfo().bRotationEnabled == 1 )
				{
					int currentAngle = mEvObjectProc.getRotateAngle();
					if(++currentAngle >= 360)
					{
						currentAngle -= 360;
					}
					m_oCoreInterface.setFrameRotate(currentAngle);
					bProcessed = true;
				}
			}
			break;
			// Alt+S starts the slide show in the same way as F5.
			case KeyEvent.KEYCODE_S:
			{
				if ( bAlt )
				{
					Intent oIntent = new Intent(m_oSlideActivity, UxSlideShowActivity.class);
					if ( bShift ) 
						oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT);
					else	
						oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);
					oIntent.putExtra("ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio());
					oIntent.putExtra("file_type", m_oSlideActivity.getDocExtensionType());
					
					m_oSlideActivity.startActivityForResult(oIntent, 10);
					bProcessed = true;
				}
			}
			break;
			default:
				break;
		}
		if ( !bProcessed )
			bProcessed = super.onKeyUp(keyCode, event);
		return bProcessed;
	}
	
	@Override
	public boolean updateCaret() {
		return m_oCaretTask.updateCaret();
	}
	
	@Override
	protected boolean doInTouchUp(MotionEvent e) {
		int nX = (int)e.getX();
		int nY = (int)e.getY();
		
		// Clears the stored touch-down position with -1, -1 at each touch release.
		mEvObjectProc.setTouchDownPosition(-1, -1);
		
		// At the end of a drag with the caret shown over a selected image, the caret info is
		// cleared and the caret moved to the release point; otherwise HID action 2 is sent, the
		// object at the point is checked, and for touch input types 3 and 2 open the long-click
		// handling.
		if(m_nGestureStatus == GESTURE_DRAG) {
			if(mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1) {
				mEvObjectProc.setCaretInfo(null);
				mEvObjectProc.moveCaret(m_oNativeInterface, nX, nY);
			}
			else
			{
				touchHIDAction(2, nX, nY);
				
				mEvObjectProc.checkObjectPoint(nX, nY, false);
				if(e.getSource()!= InputDevice.SOURCE_MOUSE){
					if ( mEvObjectProc.getObjectType() == 3 ){
						mEvObjectProc.setTouchPosition(nX,nY);
						m_oView.performLongClick();
					}else if ( mEvObjectProc.getObjectType() == 2 ){
						mEvObjectProc.setTouchPosition(nX,nY);
						m_oView.performLongClick();
					}
				}
			}
		}
		else if(m_nGestureStatus == GESTURE_DOUBLE_TAP) {
			touchHIDAction(2, nX, nY);
			
		}
		// Runs for every gesture state, then the state is reset so the next touch starts fresh.
		updateCaretPos(true, true);
		m_nGestureStatus = GESTURE_NONE;
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if(m_oSlideActivity != null && m_oSlideActivity.getPlayVideoStatus() != 0)
			m_oSlideActivity.removeVideoView();
		return super.onScale(detector);
	}
	
	@Override
	public boolean onMouseRightButtonClick(float a_x, float a_y) {
		boolean bResult = true;

		// Object types 3 and 2 open the long-click handling at the click point; every other type
		// goes to the superclass.
		if(mEvObjectProc.getObjectType() == 3) {
			mEvObjectProc.setTouchPosition((int)a_x,(int)a_y);
			m_oView.performLongClick();
		}else if(mEvObjectProc.getObjectType() == 2) {
			mEvObjectProc.setTouchPosition((int)a_x,(int)a_y);
			m_oView.performLongClick();
		}else {
			bResult = super.onMouseRightButtonClick(a_x, a_y);
		}

		return bResult;
	}
}
