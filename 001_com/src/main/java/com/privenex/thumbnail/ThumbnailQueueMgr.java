/*
 * Schedules thumbnail loading across three loader slots. Each request type owns a ThumbnailQueue
 * with up to three sub-queues, and addQueue routes a path to sub-queue 1 if MediaStore lists it as
 * an image or video, to 2 if its extension is txt or asc, and otherwise to 0. Queues sit in
 * m_oQueueList, where a queue's position is its priority and the timeout queue is kept last.
 * requestNext picks, for each slot, the non-empty sub-queue of the best-priority queue and starts
 * the matching loader if that loader is idle. Loader callbacks go through a main-looper handler,
 * which delivers results, runs requestNext again 30 ms after each load, and re-queues timed-out
 * paths with a longer timeout.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.thumbnail.ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE;

import java.util.LinkedList;

public class ThumbnailQueueMgr implements ThumbnailLoader.ThumbnailLoadInnerListner {
	private static final String LOG_TAG = "ThumbnailQueueMgr.java";
	
	/**
	 * Loader slots use the same index as the sub-queues (0 default, 1 image/video, 2 text);
	 * getLoader, executeLoading and requestNext rely on this pairing.
	 */
	private ThumbnailLoader[] m_oThumbnailLoader = new ThumbnailLoader[3];
	/**
	 * One queue per request type, created by createQueue; a null slot makes addQueue, emptyQueue
	 * and requestNext skip that request type.
	 */
	private ThumbnailQueue[] m_oThumbnailQueue = new ThumbnailQueue[E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX];
	/**
	 * Scratch table for findUnassignedValue, indexed by priority number and rebuilt on every call,
	 * so its contents between calls mean nothing.
	 */
	private int[] m_nUsablePriorityNum = new int[E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX];
	/**
	 * Queues in priority order: a queue's priority is its index here, renumbered by
	 * setQueuePriority, with the timeout queue moved to the last position.
	 */
	private LinkedList<ThumbnailQueue> m_oQueueList;
	
	/**
	 * Delay in milliseconds before the next requestNext after a load, and before a timed-out path
	 * is re-queued.
	 */
	private static final int MESSEGE_DELAYED_TIME = 30;
	private static final int THE_HIGHEST_PRIORITY = 0;
	private static final int UNUSED_PRIORITY = -1;
	
	/**
	 * Message codes for m_oHandler: a load finished, or a load timed out and its path must be
	 * queued again.
	 */
	public interface E_THUMBNAIL_AFTER_WHAT {
		public static final int AFTER_LOAD_COMPLETE = 0;
		public static final int AFTER_CANCELED_BY_TIMEOUT = 1;
	};
	
	/**
	 * Runs on the main looper, so follow-up work from loader callbacks happens on one thread; for
	 * a timeout message, arg1 is the original request type, arg2 the new timeout and obj the file
	 * path.
	 */
	private Handler m_oHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE) {
				requestNext();
			} else if (msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT) {
				addQueue(E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT, (String)msg.obj, msg.arg1, msg.arg2);
			}
		}
	};
	
	public ThumbnailQueueMgr() {
		m_oQueueList = new LinkedList<ThumbnailQueue>();
		m_oThumbnailLoader[0] = new DocThumbnailLoader(this);
		m_oThumbnailLoader[1] = new MediaThumbnailLoader(this);
		m_oThumbnailLoader[2] = new TxtThumbnailLoader(this); 
		
		// The timeout queue is created first, so it is already in m_oQueueList when any later
		// queue is positioned and can be moved behind it.
		createQueue(E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT, 3);
		
		for (int nIndex = 0; nIndex < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			m_nUsablePriorityNum[nIndex] = UNUSED_PRIORITY;
		}
	}
	
	/**
	 * Does nothing if the request type already has a queue. A new queue is appended, given the
	 * lowest free priority number, and moved there with the number clamped to the list end; with
	 * only the timeout queue present, the result is the new queue at priority 0 and the timeout
	 * queue at 1.
	 */
	public void createQueue(int a_eReqType, int a_eQueueUseType) {
		if (m_oThumbnailQueue[a_eReqType] == null) {
			m_oThumbnailQueue[a_eReqType] = new ThumbnailQueue();
			m_oThumbnailQueue[a_eReqType].setQueueUseType(a_eQueueUseType);
			m_oThumbnailQueue[a_eReqType].setQueueType(a_eReqType);
			m_oQueueList.add(m_oThumbnailQueue[a_eReqType]);
			
			int nPriority = findUnassignedValue();
			setQueuePriority(a_eReqType, nPriority);
		}
	}
	
	/**
	 * Marks each priority held by a created queue, then returns the smallest unmarked number, or
	 * REQTYPE_MAX when all are taken; negative priorities are not marked.
	 */
	private int findUnassignedValue() {
		int nIndex;
		
		for (nIndex = 0; nIndex < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			m_nUsablePriorityNum[nIndex] = UNUSED_PRIORITY;
		}
		
		for (nIndex = 0; nIndex < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			if (m_oThumbnailQueue[nIndex] != null) {
				int nPriorityValue = m_oThumbnailQueue[nIndex].getPriority();
				if (nPriorityValue > UNUSED_PRIORITY) {
					m_nUsablePriorityNum[nPriorityValue] = nPriorityValue;
				}
			}
		}
		
		for (nIndex = 0; nIndex < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			if (UNUSED_PRIORITY == m_nUsablePriorityNum[nIndex]) {
				return nIndex;
			}
		}
		
		return E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
	}
	
	/**
	 * Any type other than 0, 1 or 2 yields null.
	 */
	public ThumbnailLoader getLoader(int a_eLoaderType) {
		return (0 == a_eLoaderType? m_oThumbnailLoader[0] : 
			(1 == a_eLoaderType? m_oThumbnailLoader[1] : 
			(2 == a_eLoaderType? m_oThumbnailLoader[2] : null)));
	}
	
	public void changeQueueUseType(int a_eReqType, int a_eQueueUseType) {
		m_oThumbnailQueue[a_eReqType].changeQueueUseType(a_eQueueUseType);
	}
	
	/**
	 * False when the request type has no queue or that queue lacks the sub-queue at a_nQueueType;
	 * otherwise the sub-queue decides by path and original request type.
	 */
	public boolean isContained(int a_eReqType, int a_nQueueType, String a_strFilePath, int a_eOriginalReqType) {
		return (
				(m_oThumbnailQueue[a_eReqType] != null && m_oThumbnailQueue[a_eReqType].getQueueObject(a_nQueueType) != null) ?
				m_oThumbnailQueue[a_eReqType].getQueueObject(a_nQueueType).isContained(a_strFilePath, a_eOriginalReqType) : false
				);
	}
	
	/**
	 * Returns true only when the path was newly added. Sub-queue checks run in order: 1 for
	 * MediaStore images and videos, 2 for txt or asc files, then 0; if a matching sub-queue is
	 * missing, the later checks apply. A path already queued is not added twice; in the timeout
	 * queue it is raised to highest priority instead.
	 */
	public boolean addQueue(int a_eReqType, String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut) {
		boolean bReturnValue = false;
		
		if (m_oThumbnailQueue[a_eReqType] != null) {
			// Switched to mode 1 whenever the request type has a queue; requestNext sets it back
			// to 0 once no slot has a pending entry.
			ThumbnailFileCreator.getInstance().setDelayedTimeMode(1);
			
			if (m_oThumbnailQueue[a_eReqType].getQueueObject(1) != null && isMediaFile(a_strFilePath)) {
				
				if (isContained(a_eReqType, 1, a_strFilePath, a_eOriginalReqType)) {
					if (a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT) {
						m_oThumbnailQueue[a_eReqType].getQueueObject(1).makeHighestPriority(a_strFilePath, a_eOriginalReqType);
					}
				} else {
					m_oThumbnailQueue[a_eReqType].getQueueObject(1).addQueue(a_strFilePath, a_eOriginalReqType, a_nTimeOut);
					bReturnValue = true;
				}
				
			} else if (m_oThumbnailQueue[a_eReqType].getQueueObject(2) != null && isTxtFile(a_strFilePath)) {
				
				if (isContained(a_eReqType, 2, a_strFilePath, a_eOriginalReqType)) {
					if (a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT) {
						m_oThumbnailQueue[a_eReqType].getQueueObject(2).makeHighestPriority(a_strFilePath, a_eOriginalReqType);
					}
				} else {
					m_oThumbnailQueue[a_eReqType].getQueueObject(2).addQueue(a_strFilePath, a_eOriginalReqType, a_nTimeOut);
					bReturnValue = true;
				}
				
			} else if (m_oThumbnailQueue[a_eReqType].getQueueObject(0) != null) {
				
				if (isContained(a_eReqType, 0, a_strFilePath, a_eOriginalReqType)) {
					if (a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT) {
						m_oThumbnailQueue[a_eReqType].getQueueObject(0).makeHighestPriority(a_strFilePath, a_eOriginalReqType);
					}
				} else {
					m_oThumbnailQueue[a_eReqType].getQueueObject(0).addQueue(a_strFilePath, a_eOriginalReqType, a_nTimeOut);
					bReturnValue = true;
				}
				
			}
		}
		
		return bReturnValue;
	}
	
	public void setThumbnailListner(int a_eReqType, ThumbnailResultListener a_oListener) {
		if (m_oThumbnailQueue[a_eReqType] != null) {
			m_oThumbnailQueue[a_eReqType].setListner(a_oListener);
		}
	}
	
	/**
	 * Looks up the exact path in the external MediaStore Files table by its _data column. A null
	 * cursor or no matching row means not media, and only MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO
	 * count as media.
	 */
	private boolean isMediaFile(String a_strFilePath) {
		boolean bResult = false;
		
		Context oContext = CommonContext.getApplicationContext();
		ContentResolver oResolver = oContext.getContentResolver();
		Cursor oCursor = null;
		String strFilePath = "_data = ?";	
		Uri oUri = Files.getContentUri("external");
		
		oCursor = oResolver.query(oUri, new String[] { FileColumns.MEDIA_TYPE }, strFilePath, new String[] { String.valueOf(a_strFilePath) }, null);
		if (oCursor == null) {
			return false;
		}
		
		if (oCursor != null && oCursor.getCount() == 0) {
			oCursor.close();
			return false;
		}
		oCursor.moveToFirst();
		
		int nMediaType = oCursor.getInt(oCursor.getColumnIndex(FileColumns.MEDIA_TYPE));
		oCursor.close();
		
	    bResult = (FileColumns.MEDIA_TYPE_IMAGE == nMediaType) || (FileColumns.MEDIA_TYPE_VIDEO == nMediaType);
	    
		return bResult;
	}
	
	/**
	 * Extension match ignores case, so a.TXT and b.Asc both count as text.
	 */
	private boolean isTxtFile(String a_strFilePath) {
		boolean bReturnValue = false;
		
		String strExt = FmFileUtil.getFileExtString(a_strFilePath);
		bReturnValue = strExt.equalsIgnoreCase("txt") || strExt.equalsIgnoreCase("asc");
		
		return bReturnValue;
	}
	
	/**
	 * Clears each of the three sub-queues that exist; returns false only when the request type has
	 * no queue.
	 */
	public boolean emptyQueue(int a_eReqType) {
		boolean bReturnValue = false;
		
		if (m_oThumbnailQueue[a_eReqType] != null) {
			if (m_oThumbnailQueue[a_eReqType].getQueueObject(0) != null) {
				m_oThumbnailQueue[a_eReqType].getQueueObject(0).emptyQueue();
			}
			
			if (m_oThumbnailQueue[a_eReqType].getQueueObject(1) != null) {
				m_oThumbnailQueue[a_eReqType].getQueueObject(1).emptyQueue();
			}
			
			if (m_oThumbnailQueue[a_eReqType].getQueueObject(2) != null) {
				m_oThumbnailQueue[a_eReqType].getQueueObject(2).emptyQueue();
			}
			
			bReturnValue = true;
		}
		
		return bReturnValue;
	}
	
	public void emptyAllQueue() {
		int nReqType;
		
		for (nReqType = 0; nReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nReqType++) {
			emptyQueue(nReqType);
		}
	}
	
	/**
	 * Because the timeout queue holds the last index, size minus 2 is the lowest priority a
	 * regular queue can hold; with three queues in the list this is 1.
	 */
	public int getLowestPriorityValue() {
		return (m_oQueueList != null ? m_oQueueList.size() - 2 : -1);
	}
	
	/**
	 * After the move, every queue from index 0 to the end is renumbered to its position, so
	 * priorities stay unique and contiguous. Returns false with no change if the request type has
	 * no queue.
	 */
	public boolean setQueuePriority(int a_eReqType, int a_nPriority) {
		if (m_oThumbnailQueue[a_eReqType] != null) {
			int nQueueListLastIndex = rearrangeQueueList(a_eReqType, a_nPriority);
			
			for (int nIndex = THE_HIGHEST_PRIORITY; nIndex <= nQueueListLastIndex; nIndex++) {
				m_oQueueList.get(nIndex).setPriority(nIndex);
			}
			return true;
		} else {
			return false;
		}
	}
	
	// Moves the queue to the requested position; the timeout queue always stays last.
	private int rearrangeQueueList(int a_eReqType, int a_nPriority) {
		// nLast is read before the removal, so the target is clamped to 0..size-1. For example,
		// with [timeout, X] and priority 1, X is reinserted at 1, then the timeout queue is
		// removed and re-added at 1, giving [X, timeout].
		int nLast = m_oQueueList.size() - 1;
		
		if (a_nPriority > nLast) {
			a_nPriority = nLast;
		} else if (a_nPriority < THE_HIGHEST_PRIORITY){
			a_nPriority = THE_HIGHEST_PRIORITY;
		}
		
		m_oQueueList.remove(m_oThumbnailQueue[a_eReqType]);
		m_oQueueList.add(a_nPriority, m_oThumbnailQueue[a_eReqType]);
		m_oQueueList.remove(m_oThumbnailQueue[E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT]);
		m_oQueueList.add(nLast, m_oThumbnailQueue[E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT]);
		
		// Handed back as the last index for the renumbering loop in setQueuePriority.
		return nLast; 
	}
	
	public int getQueuePriority(int a_eReqType) {
		return (m_oThumbnailQueue[a_eReqType] != null ? m_oThumbnailQueue[a_eReqType].getPriority() : -1);
	}
	
	/**
	 * Starts work only if the loader reports no current file, so each loader handles one path at a
	 * time; otherwise the entry waits for a later requestNext. One entry is polled, and its
	 * original request type and timeout are set on the loader before loading begins.
	 */
	private void executeLoading(int a_eThumbnailType, int a_nReqType) {
		String strCurrentLoadFile = m_oThumbnailLoader[a_eThumbnailType].getCurrentLoadFile();
		
		if (strCurrentLoadFile == null || strCurrentLoadFile.equals("")) {
			ThumbnailQueue.ThumbnailInfo oThumbnailInfo = m_oThumbnailQueue[a_nReqType].getQueueObject(a_eThumbnailType).pollQueue();
			
			if (oThumbnailInfo != null) {
				String strNextFile = oThumbnailInfo.getFilePath();
				
				if (strNextFile != null && !strNextFile.equals("")) {
					m_oThumbnailLoader[a_eThumbnailType].setRequestType(oThumbnailInfo.getOriginalReqType());
					
					m_oThumbnailLoader[a_eThumbnailType].setTimeOut(oThumbnailInfo.getTimeOut());
					m_oThumbnailLoader[a_eThumbnailType].loadThumbnail(strNextFile);
				}
			}
		}
	}
	
	/**
	 * Entry point for starting work after paths are queued; each load completion then schedules
	 * the next round itself.
	 */
	public void fireRequestQueue() {
		requestNext();
	}
	
	/**
	 * For each slot 0, 1 and 2, finds the non-empty sub-queue whose owning queue has the smallest
	 * non-negative priority, then passes it to executeLoading; REQTYPE_MAX means no candidate. For
	 * example, if queue A at priority 1 holds only text entries and queue B at 0 holds only
	 * default entries, slot 0 loads from B and slot 2 from A.
	 */
	private void requestNext() {
		int nDocHighPriority = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nMediaHighPriority = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nTxtHighPriority = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		
		int nDocHighPriorityReqType = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nMediaHighPriorityReqType = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nTxtHighPriorityReqType = E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		
		for (int nReqType = 0; nReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nReqType++) {
			if (m_oThumbnailQueue[nReqType] == null) {
				continue;
			}
			
			int nPriority = m_oThumbnailQueue[nReqType].getPriority();
			if (nPriority < 0) {
				continue;
			}
			
			if (nPriority < nDocHighPriority && m_oThumbnailQueue[nReqType].getQueueObject(0) != null) {
				if (!m_oThumbnailQueue[nReqType].getQueueObject(0).isEmpty()) {
					nDocHighPriorityReqType = nReqType;
					nDocHighPriority = nPriority;
				}
			}
			
			if (nPriority < nMediaHighPriority && m_oThumbnailQueue[nReqType].getQueueObject(1) != null) {
				if (!m_oThumbnailQueue[nReqType].getQueueObject(1).isEmpty()) {
					nMediaHighPriorityReqType = nReqType;
					nMediaHighPriority = nPriority;
				}
			}
			
			if (nPriority < nTxtHighPriority && m_oThumbnailQueue[nReqType].getQueueObject(2) != null) {
				if (!m_oThumbnailQueue[nReqType].getQueueObject(2).isEmpty()) {
					nTxtHighPriorityReqType = nReqType;
					nTxtHighPriority = nPriority;
				}
			}
			
			// Stops early once every slot has a candidate at priority 0, since no other queue can
			// beat it.
			if (nDocHighPriority == THE_HIGHEST_PRIORITY && 
					nMediaHighPriority == THE_HIGHEST_PRIORITY && 
					nTxtHighPriority == THE_HIGHEST_PRIORITY) {
				break;
			}
		}
		
		if (nDocHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			executeLoading(0, nDocHighPriorityReqType);
		}
		
		if (nMediaHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			executeLoading(1, nMediaHighPriorityReqType);
		}
		
		if (nTxtHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			executeLoading(2, nTxtHighPriorityReqType);
		}
		
		// No slot has a pending entry, so the creator's delayed-time mode goes back to 0.
		if (nDocHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX &&
				nMediaHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX &&
				nTxtHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			ThumbnailFileCreator.getInstance().setDelayedTimeMode(0);
		}
	}
	
	/**
	 * Delivery is posted to the main looper, where the queue of that request type passes the
	 * result on.
	 */
	public void sendLoadCompleteEvent(final int a_eRequestType, final String a_strFilePath, final Bitmap a_oThumbnail, final int a_eResult) {
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oThumbnailQueue[a_eRequestType].onLoadComplete(a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult);
			}
		});
	}	

	@Override
	public void onLoadComplete(int a_eRequestType, int a_eQueueType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult) {
		if (a_oThumbnail != null) {
			sendLoadCompleteEvent(a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult);
		}
		
		Message msg = m_oHandler.obtainMessage();
		msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE;
		m_oHandler.sendMessageDelayed(msg, MESSEGE_DELAYED_TIME);
	}
	
	@Override
	public void onCancelLoading(final int a_eRequestType) {
		CoLog.v(LOG_TAG, "[onCancelLoading] a_eRequestType: " + a_eRequestType);
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oThumbnailQueue[a_eRequestType].onCancelLoading(a_eRequestType);
			}
		});
	}
	
	@Override
	public void onCancelAll(final int a_eCallerReqType) {
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int nIndex = 0; nIndex < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
					if (m_oThumbnailQueue[nIndex] != null) {
						m_oThumbnailQueue[nIndex].onCancelLoadingAll(a_eCallerReqType);
					}
				}
			}
		});
		
		CoLog.v(LOG_TAG, "[onCancel All Loading ]");
	}

	@Override
	public void onCancelByTimeOut(String a_strFilePath, int a_eOriginalReqType, int a_nPreviousTimeOut) {
		CoLog.v(LOG_TAG, "[onCancelByTimeOut] a_eRequestType: " + a_eOriginalReqType + ", a_strFilePath: " + a_strFilePath + ", a_nPreviousTimeOut: " + a_nPreviousTimeOut);

		int nTimeOut = a_nPreviousTimeOut + 1000;
		if (nTimeOut <= 4000) {
			Message msg = m_oHandler.obtainMessage();
			msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT;
			msg.arg1 = a_eOriginalReqType;
			msg.arg2 = nTimeOut;
			msg.obj = a_strFilePath;
			
			m_oHandler.sendMessageDelayed(msg, MESSEGE_DELAYED_TIME);
		}
	}
}
