/*
 * Wraps an EvNative instance for preview work: setting and exiting a preview, page thumbnails,
 * interface-handle management and the current sheet index. Most public methods pass straight
 * through to Native. The nested HandlerTask runs a repeating timer that calls
 * Native.ISetPreviewTimerCB while it is running and mbSuspend is 0. getInterface keeps one shared
 * instance, created with a null data root.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Message;

public class EvInterfacePrev implements E
{
	protected EvNative Native;
	/**
	 * Stored and returned only by its own getter and setter, separate from the value
	 * getJNIInterfaceHandleValue reads from Native.
	 */
	protected int mNativeInterfaceHandle 	= 0;
	/**
	 * Any non-zero value halts the timer loop at its next message. The loop does not restart by
	 * itself; OnTimerStart must be called again.
	 */
	protected int mbSuspend 				= 0;
	protected final HandlerTask mHandler	= new HandlerTask();
	
	protected static EvInterfacePrev mInterface;
	
	protected EvInterfacePrev(String dataRoot)
	{
		if(Native == null)
			Native = EvNative.getInstance(this,dataRoot);
	}
	
	public static EvInterfacePrev getInterface()
	{
		if(mInterface == null)
			mInterface = new EvInterfacePrev(null);
		
		return mInterface;		
	}
	
	public void ISetPreviewListener(EvListener.PreviewListener PvL)
	{
		Native.SetPreViewListener(PvL);
	}
	
	public void OnTimerStart()
	{
		mHandler.setOperationTimer(true);
	}
	
	public void OnTimerStop()
	{
		mHandler.setOperationTimer(false);
	}
	
	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, 0);
	}
	
	public void IGetPageThumbnail(int saveMode, int a_nPageNum, int a_nWidth, int a_nHeight, String a_sFilePath, int a_nOption)
	{
		Native.IGetPageThumbnail(saveMode, a_nPageNum, a_nWidth, a_nHeight, a_sFilePath, a_nOption);
	}
	
	public void IExitPreview()
	{
		Native.IExitPreview();
	}
	
	public int IInitInterfaceHandleAddress()
	{
		return Native.IInitInterfaceHandle();
	}
	
	public void deleteInterfaceHandle(int interfaceHandleAddress)
	{
		Native.IDeleteInterfaceHandle(interfaceHandleAddress);
	}
	
	/**
	 * Only the address reaches Native; tempPath is not used here.
	 */
	public void SetInterfaceHandleAddress(int InterfaceHandleAddress,String tempPath)
	{
		Native.ISetInterfaceHandle(InterfaceHandleAddress);
	}
	
	public int getNativeInterfaceHandle()
	{
		return mNativeInterfaceHandle;
	}
	
	public void setNativeInterfaceHandle(int Address)
	{
		this.mNativeInterfaceHandle = Address;
	}
	
	public int getJNIInterfaceHandleValue()
	{
		return Native.IGetInterfaceHandleValue();
	}
	
	public int getCurrentSheetIndex()
	{
		return Native.IGetCurrentSheetIndex();
	}
	
	protected class HandlerTask extends Handler 
	{
		private boolean mbAlive = false;
		
		/**
		 * Starting posts the first tick; stopping clears the flag and drops any pending tick, so a
		 * tick already being handled will not re-post.
		 */
		void setOperationTimer(boolean bStart)
		{
			mbAlive = bStart;
			if(mbAlive)
			{
				sendEmptyMessage(RUNTIMER);
			}
			else
			{
				removeMessages(RUNTIMER);
			}
		}
		
		private static final int RUNTIMER = 0;
	
		@Override
		public void handleMessage(Message msg)
		{
			// Removes queued duplicates first, so repeated OnTimerStart calls still leave at most
			// one pending tick.
			removeMessages(RUNTIMER);
			switch (msg.what) 
			{
				case RUNTIMER:
					if(mbAlive && mbSuspend == 0 )
						Native.ISetPreviewTimerCB();
					
					// Re-posting with no delay makes the loop run again as soon as the handler's
					// looper reaches the message, until mbAlive or mbSuspend stops it.
					if(mbAlive && mbSuspend == 0 )
						sendEmptyMessage(RUNTIMER);
					break;
			}
		}
	};
}
