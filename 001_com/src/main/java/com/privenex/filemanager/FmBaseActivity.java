/*
 * Sets up the shared behaviour of the file manager screens. On create it makes sure the shared
 * FmFileDomain has an operator, in local mode if none exists. Unless either target check is true,
 * it also registers two broadcast receivers. The init receiver collects web storage service
 * descriptions into parallel lists on the WebStorageAPI singleton and then calls the
 * OnWebStroageRegisted hook. onResume triggers a one-time, process-wide web storage setup, and
 * orientation changes are passed on to the notification center.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.receiver.WebStorageDataReceiver;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.uxcontrol.accessory.AccessoryActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public abstract class FmBaseActivity extends AccessoryActivity implements NotificationCenter.OnNotiFromNotiCenter, UiUnitView.OnCommandListener {	
	protected Menu										m_oMenu;
	protected UiMessageDialog							m_oNetWorkSettingDialg;
	protected boolean 									m_bSplit = false;
	
	protected WebStorageDataReceiver 					m_broadCastWebStorageDataReceiver = null;
	
	protected NavigationListItem 						m_oItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonContext.getNotiCenter().addObserver( 2, this );		// 방향변환 Exnternal Noti를 제대로 받기 위해
		super.onCreate(savedInstanceState);
		
		// Creates an operator only when none exists, so an operator created by an earlier screen
		// is reused whatever its mode.
		if( FmFileDomain.instance().getCurrentOperator() == null )
			FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		
		// Registration and the unregistering in onDestroy use the same target condition. They must
		// stay in step, because unregisterReceiver throws IllegalArgumentException for a receiver
		// that was never registered. Only senders holding WSMessage.Data.PERMISSION can reach
		// these receivers.
		if(TargetModelFeature.isChineseTarget() == false && TargetModelFeature.isAttTarget() == false) {
			if(onBroadcastReceiver != null) {
				registerReceiver(onBroadcastReceiver, new IntentFilter("com.privenex.filemanager.webstorage.FM_INIT_ACTION"), WSMessage.Data.PERMISSION, null);
			}
			// One web storage receiver for the activity's life, unregistered in onDestroy.
			m_broadCastWebStorageDataReceiver = new WebStorageDataReceiver(this);
			registerReceiver(m_broadCastWebStorageDataReceiver, m_broadCastWebStorageDataReceiver.getIntentFilter(), WSMessage.Data.PERMISSION, null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(TargetModelFeature.isChineseTarget() == false && TargetModelFeature.isAttTarget() == false) {
			// initWebstorage repeats this target check, so this check only skips the call.
			initWebstorage();
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		CommonContext.getNotiCenter().removeObserver( 3, this );
		
		if(TargetModelFeature.isChineseTarget() == false && TargetModelFeature.isAttTarget() == false) {
			unregisterReceiver(m_broadCastWebStorageDataReceiver);
			unregisterReceiver(onBroadcastReceiver);
		}
		
		super.onDestroy();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		// Lets observers of the notification center react to the new orientation after the
		// activity has applied it.
		CommonContext.getNotiCenter().orientationChanged(newConfig);
	}
	
	/**
	 * Empty so that subclasses override only the notifications they need.
	 */
	@Override
	public void onNotiFromNotiCenter(int nNotiID, Object... args) {
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_oUserDatas) {
	}
	
	/**
	 * Hook for subclasses. The init receiver calls it after every init broadcast, even when the
	 * entry was a duplicate or lacked required fields.
	 */
	protected void OnWebStroageRegisted(String ws_name){
	}
	
	protected void initWebstorage(){
		if(TargetModelFeature.isChineseTarget() == false && TargetModelFeature.isAttTarget() == false) {
			// init_web_registered is a static flag in CommonContext shared by all screens. The
			// first resume in the process clears WebStorageAPI and rebuilds the service list, and
			// every later resume skips this block.
			if(CommonContext.init_web_registered == false) {
				CommonContext.init_web_registered = true;
				
				WebStorageAPI webAPI = WebStorageAPI.getInstance();
				webAPI.clear();
				
				Utils.addWebStorage(this);
				CommonContext.makeServiceList(this);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result for request 17 re-runs addWebStorage, whatever the resultCode.
		if(requestCode == 17){
			Utils.addWebStorage(this);
		}
	}
	
	/*
	 * Data Network 경고 메시지 박스
	 */
	protected void showDataNetworkMeesagDialog(Activity oActivity) {
		CharSequence szTitle = getString(R.string.cm_setting_network);
		CharSequence szMessage = getString(R.string.cm_setting_network_summary);
		// The dialog is built once and reused, and later calls only replace its title and message.
		// Its buttons, dismiss commands and listener are set again on every call. OK sends
		// eUC_Setting_DataNetWork_check and Cancel sends eUC_Setting_DataNetWork_Uncheck to this
		// activity's onCommand.
		if( m_oNetWorkSettingDialg == null ){
			m_oNetWorkSettingDialg = new UiMessageDialog(oActivity, szTitle, szMessage,  UiEnum.EUnitStyle.eUS_Dialog2Button);
			m_oNetWorkSettingDialg.createView();
		}
		else{
			m_oNetWorkSettingDialg.setTitle(szTitle);
			m_oNetWorkSettingDialg.setTextMessage(szMessage);
		}
		m_oNetWorkSettingDialg.setPositiveText(R.string.string_common_button_ok);
		m_oNetWorkSettingDialg.setNagativeText(R.string.string_common_button_cancel);
		m_oNetWorkSettingDialg.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Setting_DataNetWork_check, 0);
		m_oNetWorkSettingDialg.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Setting_DataNetWork_Uncheck, 0);
		m_oNetWorkSettingDialg.registerCommandListener(this);
		m_oNetWorkSettingDialg.show(true);
	}
	
	protected BroadcastReceiver onBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_INIT_ACTION")){
				String ws_name = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_NAME");			
				
				// Two incoming service names are mapped to other names before the duplicate check,
				// so the lists store only the mapped names.
				if("Google Docs".equals(ws_name))
					ws_name = "Google Drive";
				
				if("Box".equals(ws_name))
					ws_name = "Box.net";
				
				Bitmap ws_icon1 = (Bitmap) intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON1");
				Bitmap ws_icon2 = (Bitmap) intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON2");
				Bitmap ws_icon3 = (Bitmap) intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON3");
				Bitmap ws_icon4 = (Bitmap) intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON4");
				Bitmap ws_icon5 = (Bitmap) intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON5");
				String ws_action = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_ACTION");			
				boolean ws_no_size = intent.getBooleanExtra("com.privenex.filemanager.webstorage.WS_NO_SIZE", false);
				String ws_url_signup = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_URL_SIGNUP");
				String ws_url_terms  = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_URL_TERMS");
				boolean ws_use_oauth = intent.getBooleanExtra("com.privenex.filemanager.webstorage.WS_USE_OAUTH", false);
				
				// A missing signup or terms URL becomes "", so these two lists never hold null.
				// Icons 4 and 5 are not checked and may be added as null.
				if(ws_url_signup== null)
					ws_url_signup = "";
				
				if(ws_url_terms== null)
					ws_url_terms = "";
				
				// An entry is stored only when the name, icons 1 to 3 and the action are present
				// and the name is new. All eleven lists grow together, so index i in each list
				// describes the same service. Any change here must keep them aligned.
				if(ws_name!=null && ws_icon1!=null && ws_icon2!=null && ws_icon3!=null && ws_action!=null)
				{
					if(WebStorageAPI.getInstance().WSNameList.contains(ws_name) == false){
						
						WebStorageAPI.getInstance().WSNameList.add(ws_name);				
						WebStorageAPI.getInstance().WSIcon1List.add(ws_icon1);
						WebStorageAPI.getInstance().WSIcon2List.add(ws_icon2);
						WebStorageAPI.getInstance().WSIcon3List.add(ws_icon3);
						WebStorageAPI.getInstance().WSIcon4List.add(ws_icon4);
						WebStorageAPI.getInstance().WSIcon5List.add(ws_icon5);
						WebStorageAPI.getInstance().WSActionList.add(ws_action);
						WebStorageAPI.getInstance().WSNoSize.add(ws_no_size);				
						WebStorageAPI.getInstance().WSUrlSignup.add(ws_url_signup);
						WebStorageAPI.getInstance().WSUrlTerms.add(ws_url_terms);
						WebStorageAPI.getInstance().WSUseOauth.add(ws_use_oauth);				
					}
				}
				
				// Runs for every init broadcast, including rejected ones, and ws_name may then be
				// null.
				FmWebStorageAccount.DefineWebStorageServiceType(ws_name);
				DeviceConfig.GoogleDrive.manageAccount(FmBaseActivity.this);
				OnWebStroageRegisted(ws_name);				
				
			}
		}
	};
}
