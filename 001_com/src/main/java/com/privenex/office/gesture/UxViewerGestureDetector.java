/*
 * Maps touch, tap, long press, key and pinch events on a document viewer to calls on the native
 * engine. Behaviour splits on isOnlyViewModeDocType, which is true for extension types 37, 6 and
 * 3. For those types, double tap and long press drive the engine's own actions, and touch up
 * reports object hits to EvViewerObjectProc, raising a long click for object types 2 and 3. For
 * other documents, double tap may smart zoom instead. m_nGestureStatus carries the gesture across
 * callbacks: down sets DRAG, double tap sets DOUBLE_TAP, long press sets LONG_PRESS, and touch up
 * resets it to NONE.
 */
package com.privenex.office.gesture;

import android.content.res.Configuration;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocBroadCastBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class UxViewerGestureDetector extends UxGestureDetector implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, 
E.EV_KEY_TYPE, E.EV_ZOOM_TYPE, E.EV_HID_ACTION, E.EV_DOCEXTENSION_TYPE, E.EV_EDIT_OBJECT_TYPE{

	 protected UxDocViewerBase		mViewerBaseActivity;
	 protected EvViewerObjectProc	mEvViewerObjectProc;
	 /**
	  * Text under the last single tap that was not on a hyperlink; an empty result is stored as
	  * null, and other gestures leave the value unchanged.
	  */
	 protected String				m_strCurrentSelectedString;
	 
	public UxViewerGestureDetector( UxDocViewerBase a_activity, View a_view, EvViewerObjectProc a_objectProc, OnUnRegisterDoublePageModeListener a_listener) {
		super( a_activity, a_view, a_listener);
		mViewerBaseActivity = a_activity;
		mEvViewerObjectProc = a_objectProc;
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		if( isOnlyViewModeDocType() && m_nGestureStatus == GESTURE_DOUBLE_TAP  ){			// viewer 의 경우 zoom 중에 드래그 핸들링도 하지 않는다.
			
		}
		else{
			m_nGestureStatus = GESTURE_DRAG;
	    	m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(),0,0,0);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		if( isOnlyViewModeDocType() ){
			int nX = (int) e.getX();
			int nY = (int) e.getY();
			// The stored down position is cleared before the up is reported.
			mEvViewerObjectProc.setTouchDownPosition(-1, -1);
			if ( m_nGestureStatus == GESTURE_DRAG ){
	    		m_oNativeInterface.IHIDAction(2, nX, nY, 0, 0, 0);
	    		// checkObjectPoint with false comes first, so getObjectType reads the type as it
	    		// stands after the release; types 3 and 2 both store the up point and raise a long
	    		// click.
	    		mEvViewerObjectProc.checkObjectPoint(nX, nY, false);
	    		if ( mEvViewerObjectProc.getObjectType() == 3){
	    			mEvViewerObjectProc.setTouchPosition(nX, nY);
	    			m_oView.performLongClick();
	    		}
	    		else if ( mEvViewerObjectProc.getObjectType() == 2){
	    			mEvViewerObjectProc.setTouchPosition(nX, nY);
	    			m_oView.performLongClick();
	    		}
    		}
    		else if( m_nGestureStatus == GESTURE_DOUBLE_TAP ){
    			m_oNativeInterface.IHIDAction(2, nX, nY, 0, 0, 0);
    		}
		}
		else{
			// For other document types every up is sent, whatever the gesture state.
			m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(),0,0,0);
		}
		m_nGestureStatus = GESTURE_NONE;
		return true;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The first drag after LATE_DRAG restarts the drag with action 0 carrying 27 as the fourth
		// argument; later drags send action 1.
		if( m_nGestureStatus == GESTURE_LATE_DRAG ){
			m_nGestureStatus = GESTURE_DRAG;
			m_oNativeInterface.IHIDAction(0, (int)e2.getX(), (int)e2.getY(), 27, 0, 0);	
		}
		else
			m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(),0,0,0);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent a_event) {
		boolean bHyperLinkMode = false;
		// A tap counts as a hyperlink only when bUse is 1 and the link text is not empty; such a
		// tap is consumed with no further work.
		EV.HYPERLINK_INFO hyperlinkInfo = m_oNativeInterface.IGetHyperLinkInfoEx( (int) a_event.getX(), (int) a_event.getY());
		
		if (hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0)
			bHyperLinkMode = true;
	    		
		if (bHyperLinkMode == false) {
			mViewerBaseActivity.updateEnabledObjectToastButtons();
			// For base type 0 a long click is raised at the caret, except when the event source
			// equals SOURCE_MOUSE exactly.
			if (mEvViewerObjectProc.getObjectBaseType() == 0 && a_event.getSource() != InputDevice.SOURCE_MOUSE) {
				EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
				mEvViewerObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
				m_oView.performLongClick();
			}
			m_strCurrentSelectedString = m_oNativeInterface.IGetTouchString( (int) a_event.getX(), (int) a_event.getY());
			if(m_strCurrentSelectedString != null && m_strCurrentSelectedString.length() == 0)
				m_strCurrentSelectedString = null;
		}
		
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		
		// Only view-only types react at this point, by setting DOUBLE_TAP and sending action 3;
		// other types wait for onDoubleTapConfirmed.
		if( isOnlyViewModeDocType()){
			m_nGestureStatus = GESTURE_DOUBLE_TAP; 
			
			m_oNativeInterface.IHIDAction(3, (int)e.getX(), (int)e.getY(),0,0,0);
		}
		return true;
	}
	
	@Override
	 public boolean onDoubleTapConfirmed(MotionEvent e) {
		boolean isTreated = false;
		
		// View-only types always consume the double tap; other types consume it only when smart
		// zoom is enabled and the page mode is neither 8 nor 4.
		if( isOnlyViewModeDocType() ){
			if( mEvViewerObjectProc.getObjectType() == 3){
				mEvViewerObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
				m_oView.performLongClick();
			}
			isTreated = true;
		}
		else{
			if( isEnabledSmartZoomOnDoubleTap() && 	mViewerBaseActivity.getPageMode() != 8 && mViewerBaseActivity.getPageMode() != 4  ){
				m_oCoreInterface.smartZoom( (int) e.getX(), (int) e.getY());
				isTreated = true;
			}
		}
		
		return isTreated;
	 }

	@Override
	public void onLongPress(MotionEvent e) {
		// Set for every document type. For view-only types a later onTouchUp then sends no up,
		// because the state is neither DRAG nor DOUBLE_TAP.
		m_nGestureStatus = GESTURE_LONG_PRESS;
		
		if( isOnlyViewModeDocType() ){
			// down/up twice followed by a double action at the pressed point
    		m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(),0,0,0);
    		m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(),0,0,0);
    		m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(),0,0,0);
    		m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(),0,0,0);
    		m_oNativeInterface.IHIDAction(3, (int)e.getX(), (int)e.getY(),0,0,0);
		}
	}
	
	@Override
	public void onLongPressConfirmed(MotionEvent e) {
		if( isOnlyViewModeDocType() ){
			if( mEvViewerObjectProc.getObjectType() == 3){
				mEvViewerObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
				m_oView.performLongClick();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = super.onKeyDown(keyCode, event);
		// Handles only keys the parent left unhandled, and only on ACTION_DOWN. Arrow keys scroll
		// by 50 on the matching axis, negative for up and left; page and home/end keys call
		// IMovePage with their codes. Any other key returns false.
		if( !bHandled && event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
			case KeyEvent.KEYCODE_DPAD_UP:
				m_oNativeInterface.IScroll(6, -1, 0, -50, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				m_oNativeInterface.IScroll(6, -1, 0, 50, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				m_oNativeInterface.IScroll(6, -1, -50, 0, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				m_oNativeInterface.IScroll(6, -1, 50, 0, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_PAGE_UP:
				m_oNativeInterface.IMovePage(1, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				m_oNativeInterface.IMovePage(3, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_MOVE_HOME:
				m_oNativeInterface.IMovePage(0, 0);
				bHandled = true;
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				m_oNativeInterface.IMovePage(5, 0);
				bHandled = true;
				break;
			default:
				break;
			}
		}
		return bHandled;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean fScale = false;
		
		// Zooms only in CHANGE_SCALE state; in every other state it returns false.
		if( m_nGestureStatus == GESTURE_CHANGE_SCALE ) {
			
			// Velocity is the span change per time delta, and acceleration is the velocity change
			// per time delta.
			long objTime = detector.getTimeDelta();
			float newDist = detector.getCurrentSpan();			
			float newVel = (newDist - m_fDistScalePre)/objTime;
			float newAcc = (newVel - m_fVelScalePre)/objTime;

			// Spans within 10 px of the start span are ignored.
			if(Math.abs(m_fDistPre - newDist) < 10 ) {
				return fScale;
			}
			
    		// 두손가락 줌
    		if( newDist > 120 ){
	    		int currentScale = m_oCoreInterface.getCurrentZoomRatio();
	    		// Example: start ratio 100, start span 200 and current span 260 give 130. The
	    		// upper bound is the last PREFERED_ZOOMRATE entry times 100.
	    		int nScale = (int) ( m_nMultiTouchBeginScale * ( newDist / m_fDistPre ) );
	    		nScale = minMax( nScale, m_oCoreInterface.getMinZoomRatio(), PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length-1]*100 );
	    		
				if (m_oOnUnRegisterDoublePageModeListener != null 
					&& currentScale != m_oCoreInterface.getMinZoomRatio())
					m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
				
				// For doc type 1 in full-width view below the fit-to-width ratio, zoom snaps to
				// fit-to-width and returns false before the stored span, velocity and acceleration
				// are updated.
				if( mViewerBaseActivity.getDocType() == 1 && m_oCoreInterface.isFullWidthViewMode() && currentScale < m_oCoreInterface.getFitToWidthRatio()) {
					m_oNativeInterface.ISetZoom( 0, m_oCoreInterface.getFitToWidthRatio(), 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y);
	    			return fScale;
				}
				else if( currentScale != nScale){
					m_oNativeInterface.ISetZoom( 0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y);
				}
	    			
    		}	
    		
			// In doc-type-1 full-width view, the span, velocity and acceleration history is left
			// unchanged.
			if( !(mViewerBaseActivity.getDocType() == 1 && m_oCoreInterface.isFullWidthViewMode() ) ){
	    		m_fDistScalePre = newDist;
				m_fVelScalePre = newVel;
				m_fAccScalePre = newAcc;
			}
    		
			fScale = true;
    	}
		
		return fScale;
	}
	
	
	/**
	 * Smart zoom is enabled for doc types 1 and 3, and for doc type 0 with extension type 3 or 37.
	 */
	protected boolean isEnabledSmartZoomOnDoubleTap(){
		boolean fDoubleTabSmartZoom = false;
		
		if( mViewerBaseActivity.getDocType() == 1 ||  mViewerBaseActivity.getDocType() == 3 ) {
			fDoubleTabSmartZoom = true;
		}
		if( mViewerBaseActivity.getDocType() == 0 && ( mViewerBaseActivity.getDocExtensionType() == 3 || mViewerBaseActivity.getDocExtensionType() == 37 )) {
			fDoubleTabSmartZoom = true;
		}
		
		return fDoubleTabSmartZoom;
	}
	
	@Override
	void setTwoPageMode(boolean bTwoPageMode) {
		// The page mode changes only when there is more than one page or single page is requested,
		// and only in landscape. Broadcast mode forces single page; other doc types or
		// orientations leave the mode as it is.
		if( m_oCoreInterface.getPageCount() > 1 || bTwoPageMode ==  false ) {
	  		if( ( mViewerBaseActivity.getDocType() == 1 || mViewerBaseActivity.getDocType() == 6 ) && mViewerBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
	  			if(mViewerBaseActivity instanceof UxDocBroadCastBase && ((UxDocBroadCastBase)mViewerBaseActivity).isBroadcastMode()){
	  				mViewerBaseActivity.setPageMode( UxDocViewerBase.PageMode.SINGLE_PAGE );
	  			}else{
	  				mViewerBaseActivity.setPageMode( bTwoPageMode ? UxDocViewerBase.PageMode.DOUBLE_PAGE : UxDocViewerBase.PageMode.SINGLE_PAGE );
	  			}
	  		}
	  		else if( mViewerBaseActivity.getDocType() == 5 && mViewerBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
	  			if(mViewerBaseActivity instanceof UxDocBroadCastBase && ((UxDocBroadCastBase)mViewerBaseActivity).isBroadcastMode()){
	  				mViewerBaseActivity.setPageMode( UxDocViewerBase.PageMode.PDF_SINGLE_PAGE );
		  		}else{
		  			mViewerBaseActivity.setPageMode( bTwoPageMode ? UxDocViewerBase.PageMode.PDF_DOUBLE_PAGE : UxDocViewerBase.PageMode.PDF_SINGLE_PAGE );
		  		}
	  		}
		}
  	}
	
	private boolean isOnlyViewModeDocType(){
		return ((mViewerBaseActivity.getDocExtensionType() == 37) || 
				(mViewerBaseActivity.getDocExtensionType() == 6) || 
				(mViewerBaseActivity.getDocExtensionType() == 3));
	}
    
	public String getCurrentSelectedString(){
		return m_strCurrentSelectedString;
	}

	//if mouse right click
	@Override
	public boolean onMouseRightButtonClick(float x, float y) {	
		
		// Mirrors the single-tap path: for base type 0 a long click is raised at the caret, and
		// the click is always consumed.
		if(mEvViewerObjectProc.getObjectBaseType() == 0){
			EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
			mEvViewerObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
			m_oView.performLongClick();
		}
		
		return true;
	}

}
