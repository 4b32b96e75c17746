/*
 * Bundles the success, failure and cancel callbacks of one web operation with the handler they are
 * meant for; the constructor leaves mUiUpdateHandler unset.
 */
package com.privenex.filemanager.webstorage.thread;

import android.os.Handler;

public class WebInfoContainer
{
	public Handler mUiUpdateHandler;
	
	public Handler mHandler;
	public Runnable mRunnableSuccess;
	public Runnable mRunnableFail;
	public Runnable mRunnableCancel;
	
	public WebInfoContainer(Runnable aRunnableSuccess, Runnable aRunnableFail, Runnable aRunnableCancel, Handler aHandler)
	{
		mRunnableSuccess = aRunnableSuccess;
		mRunnableFail = aRunnableFail;
		mRunnableCancel = aRunnableCancel;
		mHandler = aHandler;
	}
}
