/*
 * Receives slide editor callbacks from the engine and turns them into toolbar refreshes and
 * handler messages to the editor. The toolbar updater is read from the editor in the constructor,
 * and OnObjectPoints, OnInsertTableMode and OnIMEInsertMode read it again whenever it is still
 * null. Thumbnails use a pair of calls that share m_oBitmapThumbnail. OnPptGetSlidesBitmap
 * allocates the bitmap the engine draws into and posts the slide's hidden state.
 * OnPptDrawSlidesBitmap then sends a bitmap made from it and releases it. Most of the other
 * callbacks only log.
 */
package com.privenex.office.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.ICoDocEditorCB;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

public class ICoSlideEditorCB extends ICoDocEditorCB implements EvListener.PptEditorListener {
	
	/**
	 * The cast requires the editor's toolbar updater to be a UxSlideCoreStatusHelper, otherwise a
	 * ClassCastException is thrown.
	 */
	UxSlideCoreStatusHelper m_oToolbarUpdater = null;

	Bitmap m_oBitmapThumbnail = null;

	public ICoSlideEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_oClipoardHelper)
	{
		super(a_context, a_oObj, a_oClipoardHelper);
		m_oToolbarUpdater = (UxSlideCoreStatusHelper)m_oEditor.getToolBarUpdater();
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		CMLog.d("[Engine]","OnObjectPoints");
		if(m_oToolbarUpdater == null)
			m_oToolbarUpdater = (UxSlideCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oToolbarUpdater != null) {
			super.OnObjectPoints(param);
			// An object base type of 0 only refreshes undo and redo, and any other type triggers a
			// full toolbar update.
			if( m_oObjectHandler.getObjectBaseType() == 0 ) {
				m_oToolbarUpdater.updateUndoRedo();
			} else {
				m_oToolbarUpdater.update();
			}
		}
	}

	@Override
	public void OnInsertTableMode()
	{
		CMLog.d("[Engine]","OnInsertTableMode");
		if(m_oToolbarUpdater == null)
			m_oToolbarUpdater = (UxSlideCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oToolbarUpdater != null) {
			m_oToolbarUpdater.update();
		}
	}

	@Override
	public void OnIMEInsertMode()
	{
		CMLog.d("[Engine]","OnIMEInsertMode");
		if(m_oToolbarUpdater == null)
			m_oToolbarUpdater = (UxSlideCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oToolbarUpdater == null) {
			return;
		}
	}

	@Override
	public void OnPptSlidenoteStart() {
		CMLog.d("[Engine]","OnPptSlidenoteStart");
	}

	@Override
	public void OnPptSlideexInsert() {
		CMLog.d("[Engine]","OnPptSlideexInsert");
	}

	@Override
	public void OnPptSlideMovePrev() {
		CMLog.d("[Engine]","OnPptSlideMovePrev");
	}

	@Override
	public void OnPptSlideMoveNext() {
		CMLog.d("[Engine]","OnPptSlideMoveNext");
	}

	@Override
	public void OnPptSlideDelete() {
		CMLog.d("[Engine]","OnPptSlideDelete");
	}

	// Creates the bitmap the engine draws a slide thumbnail into; it is handed on in OnPptDrawSlidesBitmap
	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapIamage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle) {
		CMLog.d("[Engine]", "bBitmapIamage:"+bBitmapIamage+"|nPageNum:"+nPageNum+"|w:"+w+"|h:"+h+"|isHideSlide:"+isHideSlide+"|strSlideTitle:"+strSlideTitle);
		// A bitmap left over from a get call that was not followed by a draw call is released here
		// before the new one is made.
		if( m_oBitmapThumbnail != null && !m_oBitmapThumbnail.isRecycled() ) {
			m_oBitmapThumbnail.recycle();
		}
		m_oBitmapThumbnail = null;

		// A zero or negative width or height returns null, with no allocation and no message.
		if ( w > 0 && h > 0 ) {
			try {
				// RGB_565 takes two bytes per pixel, so a 200 by 150 thumbnail needs 60,000 bytes.
				m_oBitmapThumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

				// The page number and hidden flag are posted under the keys PageNum and
				// isHideSlide.
				Message msg = m_oEditor.m_oHandler.obtainMessage();
				msg.what = MSG_SLIDE_PANEL_HIDE_UPDATE;

				Bundle oBundle = new Bundle();

				oBundle.putInt( "PageNum", nPageNum );
				oBundle.putBoolean("isHideSlide", isHideSlide);

				msg.setData(oBundle);

				m_oEditor.m_oHandler.sendMessage(msg);
				
			} catch (OutOfMemoryError e) {
				m_oBitmapThumbnail = null;
			}

			return m_oBitmapThumbnail;
		}

		return null;
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nPageNum) {
		CMLog.d("[Engine]", "nPageNum:"+nPageNum);
		// The draw call does nothing unless a matching get call produced a bitmap.
		if( m_oBitmapThumbnail != null && m_oBitmapThumbnail.getWidth() > 0 && m_oBitmapThumbnail.getHeight() > 0 ) {
			// The capture flag is consumed by one draw, so the following draws go back to normal
			// thumbnail updates.
			if( m_oEditor.isbCapture() ) {
				Utils.sendThumbnailMessage( m_oEditor.m_oHandler, MSG_SLIDE_CAPTURE, nPageNum,
										Bitmap.createBitmap( m_oBitmapThumbnail ) );
				m_oEditor.setbCapture(false);
			} else {
				Utils.sendThumbnailMessage( m_oEditor.m_oHandler, MSG_THUMBNAIL_UPDATE, nPageNum,
										Bitmap.createBitmap(m_oBitmapThumbnail) );
			}

			// The field is recycled and cleared after sending, so the next get call starts from
			// nothing.
			m_oBitmapThumbnail.recycle();
			m_oBitmapThumbnail = null;
		}
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
		CMLog.d("[Engine]","w:"+w+"+|h:"+h);
		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
		CMLog.d("[Engine]","OnPptSlideShowDrawBitmap");
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
		CMLog.d("[Engine]","|w:"+w+"|h:"+h);
		return null;
	}

	@Override
	public void OnPptOnDrawSlidenote(int pageNum) {
		CMLog.d("[Engine]","pageNum:"+pageNum);
	}

	@Override
	public void OnPptSlideShowEffectEnd() {
		CMLog.d("[Engine]","OnPptSlideShowEffectEnd");
	}

	@Override
	public void OnPptInsertchart(int nPPTChartStatus) {
		CMLog.d("[Engine]","nPPTChartStatus:"+nPPTChartStatus);
	}
}
