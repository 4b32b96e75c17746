/*
 * Bridges word-editor engine callbacks to the word editor activity, which must be the Context
 * given to the constructor because it is cast directly. Most mode-change callbacks refresh the
 * toolbar status helper, and the table and cell insert/delete ones also end the loading-progress
 * display. The toolbar helper may be null at construction, so OnObjectPoints fetches it again
 * before use. Other events become handler messages or direct calls on the activity.
 */
package com.privenex.office.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.ICoDocEditorCB;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

public class ICoWordEditorCB extends ICoDocEditorCB implements EvListener.WordEditorListener
{	
	UxWordEditorActivity m_oWordEditor = null;
	UxWordCoreStatusHelper m_oToolbarUpdater = null;

	public ICoWordEditorCB( Context a_oContext, EvObjectProc a_oObj, EvClipboardHelper a_oClipboardHelper)
	{
		super(a_oContext, a_oObj, a_oClipboardHelper);
		// Throws ClassCastException if the context is not a UxWordEditorActivity.
		m_oWordEditor = (UxWordEditorActivity)a_oContext;
		// May be null if the activity has not built its toolbar helper yet; callbacks that depend
		// on it are skipped until OnObjectPoints fetches it again.
		m_oToolbarUpdater = (UxWordCoreStatusHelper)m_oWordEditor.getToolBarUpdater();
	}

	@Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param)
    {
    	CMLog.d("[Engine]", "OnObjectPoints");
    	
		if(m_oToolbarUpdater == null)
			m_oToolbarUpdater = (UxWordCoreStatusHelper)m_oWordEditor.getToolBarUpdater();
		
		if(m_oToolbarUpdater != null)
		{
	        // The base class handling runs first, so the object type checked next comes from the
	        // handler it updates.
	        super.OnObjectPoints(param);
	        
	        if( m_oObjectHandler.getObjectType() == 5 )
				m_oWordEditor.getSurfaceView().performClick();
				
	        // Removing the pending MSG_UPDATE_CORE_EDIT_INFO before sending keeps at most one queued, so a burst of
	        // callbacks triggers one refresh.
	        if( m_oWordEditor.getHandler().hasMessages(MSG_UPDATE_CORE_EDIT_INFO) ) {
	        	m_oWordEditor.getHandler().removeMessages(MSG_UPDATE_CORE_EDIT_INFO);
	        }
	        m_oWordEditor.getHandler().sendEmptyMessage(MSG_UPDATE_CORE_EDIT_INFO);
		}
    }
		
	@Override
	public void OnInsertTableMode()
	{
		CMLog.d("[Engine]", "OnInsertTableMode");
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
			// m_oEditor comes from the base class; progress is ended only when a toolbar helper
			// exists.
			m_oEditor.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
		}
	}
	
	
	@Override
	public void OnIMEInsertMode()
	{
		CMLog.d("[Engine]", "OnIMEInsertMode");
		if(m_oToolbarUpdater == null)
		{
		}
	}
	
	
	@Override
	public void OnWordCellInsertMode()
	{
		CMLog.d("[Engine]", "OnWordCellInsertMode");
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
			m_oEditor.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
		}
	}
	
	
	@Override
	public void OnWordCellDeleteMode()
	{
		CMLog.d("[Engine]", "OnWordCellDeleteMode"); 
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
			m_oEditor.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
		}
	}
	
	
	public void OnWordCellSplitMode(int nResult)
	{
		CMLog.d("[Engine]", "nResult:" + nResult);
		if(nResult == 0){
			m_oEditor.m_oHandler.sendEmptyMessage(-1024);
		}
	}
	
	
	@Override
	public void OnWordInsertStringMode() {
		CMLog.d("[Engine]", "OnWordInsertStringMode");
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
		}
	}
	
	
	@Override
	public void OnWordOneSelectCellMode() {
		
		CMLog.d("[Engine]", "OnWordInsertStringMode");
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
		}
	}
	
	@Override
	public void OnWordMultiSelectCellMode() {
		CMLog.d("[Engine]", "OnWordMultiSelectCellMode"); 
		if(m_oToolbarUpdater != null)
		{
			m_oToolbarUpdater.update();
		}
	}


	@Override
	public void OnWordMemoViewMode(String strMemo, int nExistDirection)
	{
		CMLog.d("[Engine]", "strMemo:" + strMemo + "|nExistDirection:" + nExistDirection);
		m_oWordEditor.OnWordMemoViewMode(strMemo, nExistDirection);
	}
	
	
	@Override
	public void OnWordPageLayout()
	{
		CMLog.d("[Engine]", "OnWordPageLayout");
	}


	@Override
	public Bitmap OnGetRulerbarBitmap(int w, int h)
	{
		CMLog.d("[Engine]", "w:" + w + "|h:" + h);
		// The bitmap comes from the activity and is returned to the engine unchanged.
		return m_oWordEditor.OnGetRulerbarBitmap(w, h);
	}
	
	
	@Override
	public void onRefNote(int nRefType)
	{
		CMLog.d("[Engine]", "nRefType:" + nRefType);
		// Only reference types 0 and 3 bring up the IME, after a 200 ms delay.
		if(nRefType == 0 || nRefType == 3)
		{
			// new Handler() binds to the calling thread's Looper, so this callback must arrive on
			// a thread that has one or the constructor throws.
			Handler hanlder = new Handler();
			if( hanlder != null )
			{
				hanlder.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						m_oWordEditor.showIme(true);
					}
				}, 200);
			}
		}
	}


	@Override
	public void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2)
	{
		CMLog.d("[Engine]", "bUndo:" + bUndo + "|nAction:" + nAction + "|nPage1:" + nPage1 + "|nPage2:" + nPage2);
		super.OnUndoOrRedo(bUndo, nAction, nPage1, nPage2);
	}


	@Override
	public void OnCoreNotify2(int a_notifyCode, int pData)
	{
		CMLog.d("[Engine]", "a_notifyCode:" + a_notifyCode + "|pData:" + pData);
	}


	@Override
	public void OnRenewBookmarkList()
	{
		CMLog.d("[Engine]", "OnRenewBookmarkList");
		// Bookmark refresh is left to the activity's handler through a message, not done inside
		// this callback.
		m_oWordEditor.m_oHandler.sendEmptyMessage(MSG_WORD_BOOKMARK_REFRESH_CB);
	}
}
