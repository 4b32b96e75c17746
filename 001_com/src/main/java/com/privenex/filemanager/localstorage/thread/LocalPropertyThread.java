/*
 * Counts the folders and files and sums the byte size of a list of selected items on a worker
 * thread, then reports the outcome. A Builder collects the item list, the listener and the
 * handler. run() walks the list and sends each selected folder through calcFileInfo, which adds to
 * the shared counters. The result code goes to FmFileOperatorSync first; on success the listener
 * then gets the totals, and a GET_PROPERTY message carries 0 or a failure code in arg1.
 */
package com.privenex.filemanager.localstorage.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

//###################################################################
public class LocalPropertyThread extends LocalAbstractThread
{
	////////////////////////////////////////////////////////////////////////
	//	Interface
	////////////////////////////////////////////////////////////////////////
	public interface OnLocalPropertyDataListener
	{
		/**
		 * Called on the worker thread, not the handler's thread. Example: selecting folder A,
		 * which holds subfolder B with two 100-byte files plus a 50-byte file, gives 2 folders, 3
		 * files and 250 bytes.
		 */
		public void setData(int nFolderCnt, int nFileCnt, long nSize);
	}

	//===============================================================
	//	Local property Builder class
	//===============================================================
	public static class Builder
	{
		/**
		 * Property Variables
		 *    - The member variables listed below correspond to those of LocalPropertyThread.
		 */
		private ArrayList<FmFileItem>		m_listFileItem		= null;
		private OnLocalPropertyDataListener	m_oPropertyListener	= null;

		private Handler						m_oHandler			= null;
		private Runnable					m_oPostSuccess		= null;
		private Runnable					m_oPostFailure		= null;
		private Runnable					m_oPostCancel		= null;

		/**
		 * Builder Constructor
		 */
		public Builder(final Context context) {}

		/**
		 * Account information set method (unused for local storage)
		 */
		public Builder account(int nServiceType, String strUserID)
		{
			// Both arguments are ignored and the builder is returned unchanged.
			return this;
		}

		/**
		 * File item list set method
		 */
		public Builder fileInfo(final ArrayList<FmFileItem> listFileItem)
		{
			m_listFileItem = listFileItem;
			return this;
		}

		/**
		 * Property information set method
		 */
		public Builder listener(final OnLocalPropertyDataListener oPropertyListener)
		{
			m_oPropertyListener = oPropertyListener;
			return this;
		}

		/**
		 * Post processing set method
		 */
		public Builder postProcess(Handler handler, final Runnable postSuccess, final Runnable postFailure, final Runnable postCancel)
		{
			m_oHandler = handler;
			m_oPostSuccess = postSuccess;
			m_oPostFailure = postFailure;
			m_oPostCancel = postCancel;
			return this;
		}

		/**
		 * Replaces only the handler and keeps any runnables already set through postProcess.
		 */
		public Builder handler(Handler handler)
		{
			m_oHandler = handler;
			return this;
		}

		/**
		 * Build LocalPropertyThread
		 */
		public LocalPropertyThread build()
		{
			return new LocalPropertyThread(this);
		}
	}

	//==================================================
	//	Property Variables
	//==================================================
	private final ArrayList<FmFileItem>				m_listFileItem;
	private final OnLocalPropertyDataListener		m_oPropertyListener;

	/**
	 * Running totals filled by run() and calcFileInfo; they start at zero and are never reset, so
	 * one instance reports one pass.
	 */
	private int folderCount = 0, fileCount = 0;
	private long size = 0;


	/**
	 * Only reachable through Builder.build. THREAD_TYPE_PROPERTY becomes the thread's name, while
	 * the threadType field and context stay null.
	 */
	private LocalPropertyThread(LocalPropertyThread.Builder builder)
	{
		super(THREAD_TYPE_PROPERTY);
		this.m_listFileItem = builder.m_listFileItem;
		this.m_oPropertyListener = builder.m_oPropertyListener;

		this.handler = builder.m_oHandler;
		// These runnables are stored, but run() reports only through handler messages and does not
		// invoke them.
		this.postSuccess = builder.m_oPostSuccess;
		this.postFailure = builder.m_oPostFailure;
		this.postCancel = builder.m_oPostCancel;
	}

	/**
	 * Recursive count of one folder. The folder adds one to folderCount, each plain file adds one
	 * to fileCount and its length to size, and each subfolder is walked the same way. Returns 0,
	 * or -11 when the folder is null or cannot be listed. A subfolder that cannot be listed still
	 * counts as a folder, but its -11 does not reach the caller.
	 */
	public int calcFileInfo(final File a_oFolder)
	{
	    int result = 0;
	    
	    if( a_oFolder == null )
	    {
	        result = -11; //ERR_LOCALSTORAGE_FILE_ACCESS_DENIED
	    }
	    else
	    {
	        // Counted before listing, so an unreadable folder is already in the total when -11 is
	        // returned.
	        ++folderCount;
    		
    		File[] fileArray = a_oFolder.listFiles();
    		
    		// the folder can't be read
    		if( fileArray == null )
    		{
    			return -11; //ERR_LOCALSTORAGE_FILE_ACCESS_DENIED
    		}
    		
    		for( File oFile : fileArray )
    		{
    			if( oFile.isDirectory() == true )
    			{
    				calcFileInfo( oFile );
    			}
    			else
    			{
    				++fileCount;
    				size += oFile.length();
    			}
    		}
	    }
	    
	    return result;
	}

	@Override
	public void run()
	{
	    int result = 0; //success
	    
	    if( m_listFileItem != null )
	    {
    		Iterator<FmFileItem> oIter = m_listFileItem.iterator();
    		
    		while( oIter.hasNext() )
    		{
    			FmFileItem oItem = oIter.next();
    			if( oItem.m_bIsFolder == true )
    			{
    				// With several folders selected, each call overwrites result, so the last
    				// folder's code decides the outcome. Plain file items use their stored m_nSize
    				// rather than reading the disk.
    				result = calcFileInfo( new File ( oItem.getAbsolutePath() ) );
    			}
    			else
    			{
    				++fileCount;
    				size += oItem.m_nSize;
    			}
    		}
	    }
	    else
	    {
	        // A null list is reported as an access failure, not as an empty selection.
	        result = -11; //ERR_LOCALSTORAGE_FILE_ACCESS_DENIED
	    }

        // Stored in shared static state before any notification, so getErrorCode already holds
        // this code when the message arrives.
        FmFileOperatorSync.setErrorCode( result );

        if (result == 0)
        {
            if (m_oPropertyListener != null) {
				m_oPropertyListener.setData(folderCount, fileCount, size);
            }
	        
	        // arg1 of 0 marks success; the totals travel only through the listener.
	        if( handler != null )
	        {
	            Message msg = Message.obtain();
	            msg.what = FmFileDefine.Operation.GET_PROPERTY; //property event
	            msg.arg1 = 0;
	            handler.sendMessage( msg );
	        }
		}
		else
		{
	        // The cancel flag is only checked here, after the walk has ended with a nonzero
	        // result; cancel() does not interrupt the traversal.
	        if( isCancel() == true )
	        {
	            if( handler != null )
	            {
	                Message msg = Message.obtain();
	                msg.what = FmFileDefine.Operation.GET_PROPERTY; //property event
	                msg.arg1 = FmFileDefine.Result.FAIL_USER_CANCELED; //user cancel
	                handler.sendMessage( msg );
	            }
	            
	            WebStorageData.m_bCancel = false;
	        }
	        else
	        {
	            // -11 is forwarded unchanged in arg1; any other nonzero code is reported as
	            // FAIL_UNKNOWN.
	            if( result == -11 )
	            {
	                if( handler != null )
	                {
	                    Message msg = Message.obtain();
	                    msg.what = FmFileDefine.Operation.GET_PROPERTY; //property event
	                    msg.arg1 = result;
	                    handler.sendMessage( msg );
	                }
	            }
	            else
	            {
	                if( handler != null )
	                {
	                    Message msg = Message.obtain();
	                    msg.what = FmFileDefine.Operation.GET_PROPERTY; //property event
	                    msg.arg1 = FmFileDefine.Result.FAIL_UNKNOWN; //failed
	                    handler.sendMessage( msg );
	                }
	            }
	        }
		}

		// Set after every message has been sent, so isDone() returning true means reporting has
		// finished.
		super.done();
	}
}// end of LocalPropertyThread
//###################################################################
