package com.privenex.office.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

public class UiCoreEventListener {

    private static final String LOG_CAT_TAG = "UiCoreEventListener";

	/**
	 * Set to the most recently created listener and returned by getInstance.
	 */
	private static UiCoreEventListener m_oThis 	= null;

	private UxDocViewerBase 		m_oViewerBase		= null;

	/**
	 * c'tor
	 * @param a_oViewerBase
	 */
	public UiCoreEventListener(UxDocViewerBase a_oViewerBase) {
		m_oViewerBase = a_oViewerBase;
		m_oThis = this;
	}

	public static UiCoreEventListener getInstance(){
		return m_oThis;
	}

	/**
	 * core's callback method internal call
	 * document view draw
	 */
	public void reDrawrect() {
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}

	/**
	 * core's callback method internal call
	 * caret draw
	 * @param a_bDrawCaret
	 */
	public void drawCaret(boolean a_bDrawCaret) {
		m_oViewerBase.m_oSurfaceView.setCaret( a_bDrawCaret );
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}

	/**
	 * core's callback method internal call
	 * object draw
	 * @param a_oObject
	 * @param a_bObjFrame
	 */
	public void drawObject(EvObjectProc a_oObject, boolean a_bObjFrame) {
		m_oViewerBase.m_oSurfaceView.setObjectHandler( a_oObject );
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}

	/**
	 * core's gesture method internal call
	 * long press callback procedure
	 * @param a_nPosX
	 * @param a_nPosY
	 */
	public void notifyLongPressProc( int a_nPosX, int a_nPosY ) {
		m_oViewerBase.onLongPress( a_nPosX, a_nPosY );
	}

	/**
	 * spreadsheet touch event callback
	 * @param e
	 */
	public void notifySheetViewTouched( MotionEvent e ) {
		m_oViewerBase.onSheetViewTouched( e );
	}
	
	public void notifyOnHyperLink( String a_szUrl ) {
		if ( a_szUrl == null || a_szUrl.length() <= 0 ) {
			return;
		}
		
		Intent oHyperlinkIntent = null;
		String szUrl = null;

		// Any URL that contains "mailto:" opens a send-to intent, even if the prefix is not at the
		// start.
		if ( a_szUrl.contains( "mailto:" ) ) {
			oHyperlinkIntent = new Intent( Intent.ACTION_SENDTO, Uri.parse( a_szUrl ) );
		} else {
			if ( a_szUrl.indexOf("://") == -1 ) { // default
				szUrl = "http://" + a_szUrl;
			} else {
				szUrl = a_szUrl;
			}
			
			oHyperlinkIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( szUrl ) );
		}
		
		// Added so the view intent can be started from a context outside the current task.
		oHyperlinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		m_oViewerBase.startActivity( oHyperlinkIntent );
	}

	/**
	 * document viewer controller message notify
	 *
	 * @param a_nMsgWhat
	 */
	public void notifyMessageToDocViewer( int a_nMsgWhat ) {

		// A null viewer drops the message silently; m_oHandler itself is not checked.
		if( m_oViewerBase != null ) {
			Message oMsg = m_oViewerBase.m_oHandler.obtainMessage();
			oMsg.what = a_nMsgWhat;
			m_oViewerBase.m_oHandler.sendMessage( oMsg );
		}
	}
}
