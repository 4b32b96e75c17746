/*
 * Listens for web-storage status-change broadcasts and acts only when the list is in web-storage
 * mode and the status is a login failure. It then stops progress, shows a toast, cancels the
 * account operation and login, and clears queued sync work and the list iterator. Finally it
 * releases the MTP database instance, resets progress and closes the host activity.
 */
package com.privenex.filemanager.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class WebStorageStatusReceiver extends IFmBroadcastReceiver{

	public WebStorageStatusReceiver(Context a_oContext, UiLocalFileList a_oUIFileList){
		super(a_oContext, a_oUIFileList);
	}
	
	@Override
	public IntentFilter getIntentFilter() {
		// intent filter
		IntentFilter    oIntentFilter = new IntentFilter("com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED");
        return oIntentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		
		// WEB STORAGE일경우만
		if(m_oUIFileList.getAdaptorMode()!=FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			return;
		
		// STATUS CHANGED ACTION
		if(intent.getAction().equals("com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED")==true)
		{
			// Only the exact value "login_fail" triggers the teardown; any other status is
			// ignored.
			String strStatus = intent.getStringExtra("status");
			if(strStatus.equals("login_fail")==true)
			{
				// Progress is stopped first and reset near the end, after the account and sync
				// cleanup. The host is finished last, which requires the constructor's context to
				// be an Activity.
				FmFileProgress.stopProgress();
				onToastText(context.getResources().getString(R.string.string_filemanager_web_login_fail));
				
        		FmWebStorageAccount.cancelAccountOperation(context);

        		FmWebStorageAccount.cancelLogin();
        		
    			FmFileOperatorSync.clearAsyncOperation();    // 작업정보 클리어, 업로드 작업중일수도 있다.
    			FmFileOperatorSync.DestroyListIterator();    // 만약 업로드/다운로드중이면 그것도 초기화해야함.

    			// MTP 
    			MTPSyncManager.releaseDataBaseInstance();

    			// PROGRESS INIT
        		FmFileProgress.initProgress();
        		((Activity)m_oContext).finish();
			}
		}
		
	}

}
