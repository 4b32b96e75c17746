/*
 * Base worker thread that reports its outcome by posting one of two Runnables to a Handler.
 * Callers call setRunnable before the thread ends, and subclasses call onResult to mark failure or
 * onCancel to suppress reporting. onEnd then posts the fail or the success Runnable.
 */
package com.privenex.filemanager;

import android.os.Handler;
import android.os.Message;

abstract class FmFileThread extends Thread
{
	protected Handler	m_oHandler = null;
	protected Runnable	m_oRunnableSuccess = null;
	protected Runnable	m_oRunnableFail = null;
	protected Message	m_oMsg = new Message();
	
	protected boolean m_bError = false;
	protected boolean m_bCancel = false;

    public FmFileThread() 
    {
		super();
	}
    
    public void setRunnable(Handler a_oHandler, Runnable a_oRunnableSuccess, Runnable a_oRunnableFail) {
    	m_oHandler = a_oHandler;
    	m_oRunnableSuccess = a_oRunnableSuccess;
    	m_oRunnableFail = a_oRunnableFail;
    }

    public void onResult() 
    {
    	m_bError = true;
    }
    
    public void onCancel() 
    {
    	m_bCancel = true;
    }
    
    public void onEnd() 
    {
    	// Nothing is posted when a cancel was recorded or when the handler or either Runnable is
    	// missing.
    	if( m_oHandler == null || m_oRunnableSuccess == null || m_oRunnableFail == null || m_bCancel == true )
    		return;
    	
    	if( m_bError == false ) {
	    	m_oHandler.post( m_oRunnableSuccess );
    	} else {
	    	m_oHandler.post( m_oRunnableFail );
    	}
    }
	
    abstract public int getFileMgrOperation();
}
