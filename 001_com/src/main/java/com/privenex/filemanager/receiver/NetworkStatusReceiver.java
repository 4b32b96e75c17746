/*
 * Watches connectivity changes and, only while the file list is in web-storage mode, tears down
 * web-storage work when no network can carry it. Two independent checks run in order on each
 * broadcast. The first asks whether mobile, Wi-Fi and Bluetooth are all unavailable, and the
 * second whether none of them is connected. Each shows its own toast and then runs the same
 * cleanup: cancel the account operation and login, clear queued sync work and the list iterator,
 * release the MTP database instance and reset progress. Both checks can pass on one broadcast, so
 * the cleanup may run twice.
 */
package com.privenex.filemanager.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class NetworkStatusReceiver extends IFmBroadcastReceiver{

	public NetworkStatusReceiver(Context a_oContext, UiLocalFileList a_oUIFileList){
		super(a_oContext, a_oUIFileList);
	}
	
	@Override
	public IntentFilter getIntentFilter() {
		// intent filter
		IntentFilter    oIntentFilter = new IntentFilter(
											ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers for the single connectivity-change broadcast.
        return oIntentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		
		// WEB STORAGE일경우만
		if(m_oUIFileList.getAdaptorMode()!=FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			return;
		
		// CONNECTIVITY ACTION
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)==true)
		{
			// NetworkStatus
            ConnectivityManager connManager = (ConnectivityManager)((Activity)m_oContext).getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each lookup may return null when the device lacks that network type, and a null is
            // treated the same as not available or not connected.
            NetworkInfo networkInfoMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfoWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoBluetooth = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			
            // Example: mobile is null, Wi-Fi is present but unavailable and Bluetooth is null, so
            // all three terms hold and the cleanup runs; any one available interface skips this
            // block.
            if ( ( networkInfoMobile == null || ( networkInfoMobile != null && networkInfoMobile.isAvailable()==false) )
	              &&
	              ( networkInfoWifi == null || ( networkInfoWifi != null && networkInfoWifi.isAvailable()==false) )
	              && 
	              ( networkInfoBluetooth == null || ( networkInfoBluetooth != null && networkInfoBluetooth.isAvailable()==false) )
	           ){
            	onToastText(context.getResources().getString(R.string.string_filemanager_network_not_available));
            	
        		// Cleanup runs in this order: account operation and login first, then the queued
        		// sync work, then the MTP database, then the progress reset.
        		FmWebStorageAccount.cancelAccountOperation(context);

        		FmWebStorageAccount.cancelLogin();
        		
    			FmFileOperatorSync.clearAsyncOperation();    // 작업정보 클리어, 업로드 작업중일수도 있다.
    			FmFileOperatorSync.DestroyListIterator();    // 만약 업로드/다운로드중이면 그것도 초기화해야함.

    			// MTP
    			MTPSyncManager.releaseDataBaseInstance();

    			// PROGRESS INIT
        		FmFileProgress.initProgress();
        		
        		// The adapter mode was already checked on entry, so this condition holds whenever
        		// the block is reached.
        		int nAdapterMode = m_oUIFileList.getAdaptorMode();
				if (nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
					((Activity) m_oContext).getActionBar();
				}				
				
            }
            
            // This is an independent test on isConnected, so it can run when the first block did
            // not, for example when Wi-Fi is available but not connected. When the first block ran
            // this one normally runs too, repeating the cleanup with the disconnected message.
            if ( ( networkInfoMobile == null || ( networkInfoMobile != null && networkInfoMobile.isConnected()==false) )
		              &&
		              ( networkInfoWifi == null || ( networkInfoWifi != null && networkInfoWifi.isConnected()==false) )
		              && 
		              ( networkInfoBluetooth == null || ( networkInfoBluetooth != null && networkInfoBluetooth.isConnected()==false) )
		           ){
            	onToastText(context.getResources().getString(R.string.string_filemanager_network_disconnected));
            	
        		FmWebStorageAccount.cancelAccountOperation(context);

        		FmWebStorageAccount.cancelLogin();
        		
    			FmFileOperatorSync.clearAsyncOperation();    // 작업정보 클리어, 업로드 작업중일수도 있다.
    			FmFileOperatorSync.DestroyListIterator();    // 만약 업로드/다운로드중이면 그것도 초기화해야함.

    			// MTP
    			MTPSyncManager.releaseDataBaseInstance();

    			// PROGRESS INIT
        		FmFileProgress.initProgress();
        		
				m_oUIFileList.getAdaptorMode();
            }
            
		}
	}
}
