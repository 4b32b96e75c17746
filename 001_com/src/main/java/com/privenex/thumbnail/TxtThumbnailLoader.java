/*
 * Builds text-file thumbnails synchronously through PreviewManager at a fixed pixel size, reports
 * them through the inherited onLoadComplete, then clears the current path so the manager sees the
 * loader as idle. Each load gets a fresh request id, and a main-looper handler acts on a message
 * only while its what equals the current id.
 */
package com.privenex.thumbnail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.CommonContext;
import com.privenex.common.PreviewManager;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;

import java.util.Calendar;

public class TxtThumbnailLoader extends ThumbnailLoader {
	private static final String LOG_TAG = "TxtThumbnailLoader";
	
	/**
	 * The dp sizes are converted to pixels once, when the class is initialised.
	 */
	protected static final int THUMBNAIL_WIDTH = Utils.dipToPixel(CommonContext.getApplicationContext(), 130.0F);
	protected static final int THUMBNAIL_HEIGHT = Utils.dipToPixel(CommonContext.getApplicationContext(), 184.0F);
	
	protected static final int MILLET_THUMBNAIL_WIDTH = Utils.dipToPixel(CommonContext.getApplicationContext(), 80.0F);
	protected static final int MILLET_THUMBNAIL_HEIGHT = Utils.dipToPixel(CommonContext.getApplicationContext(), 134.0F);
	
	/**
	 * Set per load from the queued entry; at 4000 or more, a timeout recycles the bitmap instead
	 * of only clearing the request, matching the manager's 4000 ms retry limit.
	 */
	private int m_nTimeOut = 2000;
	private int m_nCurrentRequestId = -1;
	/**
	 * Starts at 1, so the first ids are 1, 2, 3 and differ from the -1 idle marker.
	 */
	private int m_nReqCount = 1;
	
	public TxtThumbnailLoader(ThumbnailLoader.ThumbnailLoadInnerListner a_oThumbnailResultListener) {
		super(a_oThumbnailResultListener);
	}
	
	@Override
	public void setTimeOut(int a_nTimeOut) {
		m_nTimeOut = a_nTimeOut;
	}
	
	@Override
	public int getQueueType() {
		// Matches sub-queue and loader slot 2 in ThumbnailQueueMgr.
		return 2;
	}
	
	@Override
	public void loadThumbnail(String a_strFilePath) {
		PreviewManager oPreviewManager;
		
		m_strFilePath = a_strFilePath;
		
		m_nStart = Calendar.getInstance().getTime().getTime();
		
		// A new id for each load; it is reset to -1 after completion, so a later cancel message
		// for this load is ignored.
		m_nCurrentRequestId = m_nReqCount++;
		
		// The MILLET_ size pair is used only when the inherited smallest-width value equals
		// FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP.
		if(m_nSmallestScreenWidthDp == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP){
			oPreviewManager = new PreviewManager(CommonContext.getApplicationContext(), a_strFilePath, MILLET_THUMBNAIL_WIDTH, MILLET_THUMBNAIL_HEIGHT, 1);
		} else {
			oPreviewManager = new PreviewManager(CommonContext.getApplicationContext(), a_strFilePath, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, 1);
		}
		
		m_oBitmap = oPreviewManager.getPreview();
		// A null preview always reports the generic internal-error code; no specific failure code
		// is produced here.
		m_nResult = (m_oBitmap != null ? ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED : ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INTERNAL_ERROR);
		onLoadComplete(m_strFilePath);
		
		m_nCurrentRequestId = -1;
		m_strFilePath = null;
	}
	
	private void onCancelByTimeOut() {
		if (m_nTimeOut >= 4000) {
			if (m_oBitmap != null && !m_oBitmap.isRecycled()) {
				m_oBitmap.recycle();
			}
			
			m_oBitmap = null;
		} else {
			m_nCurrentRequestId = -1;
			m_strFilePath = null;
		}
	}
	
	@Override
	public void cancelLoading(int a_eReqType) {
		m_nCurrentRequestId = -1;
		m_strFilePath = null;
		
		onLoadCancel();
	}
	
	@Override
	public void cancelAll(int a_eCallerReqType) {
		m_nCurrentRequestId = -1;
		m_strFilePath = null;
		
		onLoadCancelAll(a_eCallerReqType);
	}
	
	private Handler m_oCancelHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Ignores messages meant for earlier loads and any message while idle.
			if (m_nCurrentRequestId != -1 && msg.what == m_nCurrentRequestId) {
				onCancelByTimeOut();
			}
		}
	};
}
