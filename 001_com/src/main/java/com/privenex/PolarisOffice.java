/*
 * An Application subclass that initializes CommonContext when the process starts and terminates it
 * in onTerminate. At startup it registers a receiver for four device-cloud actions, whose names
 * come from DeviceConfig.DeviceCloud, and then requests the account. The receiver stores the path
 * or account it is sent. On a login notice it asks again only if no account is cached, and on a
 * logout notice it resets the account.
 */
package com.privenex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.webstorage.objects.DropBoxAccount;

public class PolarisOffice extends Application {
	static DeviceCloudReceiver m_onDeviceCloudReceiver = null;
	
	@Override
	public void onTerminate() {
		CommonContext.terminate();
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonContext.initialize(getApplicationContext());
		registerDeviceCloudReciever();
	}
	
	/**
	 * dropbox 계정 정보를 요청하기 위해 receiver를 등록한다.
	 */
	private void registerDeviceCloudReciever( ){
		
		m_onDeviceCloudReceiver = new DeviceCloudReceiver();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DeviceConfig.DeviceCloud.getActionName());
		intentFilter.addAction(DeviceConfig.DeviceCloud.getPathActionName());
		intentFilter.addAction(DeviceConfig.DeviceCloud.getLoginActionName());
		intentFilter.addAction(DeviceConfig.DeviceCloud.getLogoutActionName());
		// Registered before the account request below, so a broadcast answering that request is
		// already being listened for.
		registerReceiver( m_onDeviceCloudReceiver, intentFilter );
		
		DeviceConfig.DeviceCloud.requestDeviceCloudAccount(getApplicationContext());
	}
	
	private class DeviceCloudReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared against each name in turn, and only the first match is
			// handled.
			if (intent.getAction().equals(DeviceConfig.DeviceCloud.getPathActionName())) {
				DeviceConfig.DeviceCloud.setDeviceCloudPath(intent);		
			} else if (intent.getAction().equals(DeviceConfig.DeviceCloud.getActionName())) {
				DeviceConfig.DeviceCloud.setDeviceCloudAccount(intent);
			} else if (intent.getAction().equals(DeviceConfig.DeviceCloud.getLoginActionName())) {	// 로그인 알림을 받는다.				
				DropBoxAccount item = DeviceConfig.DeviceCloud.getDeviceCloudAccount();
				// A login notice triggers a new request only when no account is held. If an
				// account is already cached, the notice is ignored.
				if(item == null){
					DeviceConfig.DeviceCloud.requestDeviceCloudAccount(getApplicationContext());
				}
			} else if (intent.getAction().equals(DeviceConfig.DeviceCloud.getLogoutActionName()) ){ // 로그아웃 알림을 받는다.
				DeviceConfig.DeviceCloud.resetDeviceCloudAccount();
			}
		}		
	};
}
