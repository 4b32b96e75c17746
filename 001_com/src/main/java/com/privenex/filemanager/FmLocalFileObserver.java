/*
 * Watches one local directory with an Android FileObserver and turns file changes into list
 * refreshes on the thread that built this object. onEvent runs on the observer's own thread, logs
 * the change and posts an empty message. The Handler then calls onUpdateList unless
 * FmFileOperatorSync reports an asynchronous operation in progress. createFileObserver must be
 * called before startObserving or stopObserving, which do nothing while no observer exists.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.filemanager.operator.FmFileOperatorSync;

import java.io.File;

public class FmLocalFileObserver
{
	/***************************************************************
	 * 
	 * listener
	 *
	 ****************************************************************/
	public interface IFileObservingListener
	{
		void onUpdateList();
	}

	/***************************************************************
	 * 
	 * variable
	 *
	 ****************************************************************/
	FileObserver m_oFileObserver;
	
	/**
	 * MODIFY is in this mask but matches no case in onEvent, so modifications alone cause no
	 * refresh.
	 */
	static final int fm_nEventMask =
	        FileObserver.MODIFY | FileObserver.MOVE_SELF | FileObserver.MOVED_TO |
	        FileObserver.MOVED_FROM | FileObserver.CREATE | FileObserver.DELETE |
	        FileObserver.DELETE_SELF;
	
	Context m_oContext;
	
	String m_strObservingPath;
	Handler m_oUpdateHandler;
	
	IFileObservingListener m_oUpObservingListener;

	/***************************************************************
	 * 
	 * constructor / destructor
	 *
	 ****************************************************************/
	public FmLocalFileObserver(Context a_oContext, IFileObservingListener a_oUpObservingListener)
	{
		m_oContext = a_oContext;
		m_oUpObservingListener = a_oUpObservingListener;
		// Handler() binds to the Looper of the constructing thread, so the constructor must run on
		// a thread with a Looper, and listener calls happen on that thread.
		m_oUpdateHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Refreshes are dropped while an asynchronous file operation runs, so its changes
				// do not rebuild the list mid-operation; nothing queues them for later.
				if(FmFileOperatorSync.getAsyncOperation()==false)
					m_oUpObservingListener.onUpdateList();
			}
		};
	}
	
	/***************************************************************
	 * 
	 * public method
	 *
	 ****************************************************************/
	public boolean createFileObserver(String a_strObservingPath)
	{
		m_oFileObserver = new FileObserver(a_strObservingPath, fm_nEventMask)
		{
			@Override
			public void onEvent(int event, String path)
			{
				// Example: CREATE on a subdirectory arrives as 0x40000100 and becomes 0x100 after
				// the XOR, matching the CREATE case.
				if(event >= 0x40000000)
					event ^= 0x40000000;		// 디렉토리 플래그(IN_ISDIR)를 제거한다.
				
				switch(event)
				{
					case FileObserver.ATTRIB : CoLog.d("FILE OBSERVER", "ATTRIB:" + m_strObservingPath + path);
											   m_oUpdateHandler.sendEmptyMessage(0);
											   break;
					
					case FileObserver.CLOSE_WRITE : CoLog.d("FILE OBSERVER", "ATTRIB:" + m_strObservingPath + path);
													m_oUpdateHandler.sendEmptyMessage(0);
													break;
					
					case FileObserver.MOVE_SELF : CoLog.d("FILE OBSERVER", "MOVE_SELF:" + path);
												  m_oUpdateHandler.sendEmptyMessage(0);
											      break;
					
					case FileObserver.MOVED_TO : CoLog.d("FILE OBSERVER", "MOVED_TO:" + path);
											     m_oUpdateHandler.sendEmptyMessage(0);
											     break;
				
					case FileObserver.MOVED_FROM : CoLog.d("FILE OBSERVER", "MOVED_FROM:" + m_strObservingPath + path);
												   m_oUpdateHandler.sendEmptyMessage(0);
												   break;
					
					case FileObserver.CREATE : CoLog.d("FILE OBSERVER", "CREATE:" + m_strObservingPath + path);
											   m_oUpdateHandler.sendEmptyMessage(0);
											   break;
	
					case FileObserver.DELETE : CoLog.d("FILE OBSERVER", "DELETE:" + m_strObservingPath + path);
											   m_oUpdateHandler.sendEmptyMessage(0);
											   break;
	
					// Deletion of the watched directory itself is only logged; no refresh is
					// posted.
					case FileObserver.DELETE_SELF : CoLog.d("FILE OBSERVER", "DELETE_SELF:" + m_strObservingPath + path + ". stop observing");
													break;
				}
			}
		};
		
		// 마지막 slash를 붙인다.
		m_strObservingPath = a_strObservingPath.endsWith(File.separator) ? a_strObservingPath : a_strObservingPath + File.separator;

		// Always returns true; calling again replaces the stored observer reference.
		return true;
	}
	
	public void startObserving()
	{
		if(m_oFileObserver != null)
		{
			CoLog.d("FILE OBSERVER", "start watching : " + m_strObservingPath);
			m_oFileObserver.startWatching();
		}
	}
	
	public void stopObserving()
	{
		if(m_oFileObserver != null)
		{
			CoLog.d("FILE OBSERVER", "stop watching : " + m_strObservingPath);
			m_oFileObserver.stopWatching();
		}
	}
}
