/*
 * Returns one int code for the connected network, checking mobile, Wi-Fi, Bluetooth and Ethernet
 * in that order and returning DISCONNECTED (0) when none of them is connected.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 ********************************************************
 * @breif <pre>
 * network setting 에 대한 UI 지원 class
 * </pre>
 ********************************************************
 */
public class UiNetworkConnection
{
	/**
	 * The codes run from 0 to 4, each one greater than the one before.
	 */
	public static int DISCONNECTED = 0;
	public static int MOBILE_CONNECTED = DISCONNECTED + 1;
	public static int WIFI_CONNECTED = MOBILE_CONNECTED + 1;
	public static int BLUETOOTH_CONNECTED = WIFI_CONNECTED + 1;
	public static int ETHERNET_CONNECTED = BLUETOOTH_CONNECTED + 1;

	/**
	 ********************************************************
	 * @breif <pre>
	 * 	 현재 Network 설정 상태 return
	 * </pre>
	 * 
	 * @return 현재 Network 설정 값
	 ********************************************************
	 */
	public static int getNetworkConnectionInfo( Activity a_oActivity )
	{
		ConnectivityManager oConnManager = (ConnectivityManager) a_oActivity.getSystemService( Context.CONNECTIVITY_SERVICE );
		// getNetworkInfo can return null for a network type the device lacks, so each result is
		// checked for null before use.
		NetworkInfo mMobileNet = oConnManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		NetworkInfo mWifiNet = oConnManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		NetworkInfo mBtNet = oConnManager.getNetworkInfo( ConnectivityManager.TYPE_BLUETOOTH );
		NetworkInfo mEtherNet = oConnManager.getNetworkInfo( ConnectivityManager.TYPE_ETHERNET );

		int nNetworkType = DISCONNECTED;
		// The first connected type in this order wins. For example, with both mobile and Wi-Fi up,
		// the result is MOBILE_CONNECTED (1).
		if (mMobileNet != null && mMobileNet.isConnected())
			nNetworkType = MOBILE_CONNECTED;
		else if (mWifiNet != null && mWifiNet.isConnected())
			nNetworkType = WIFI_CONNECTED;
		else if (mBtNet != null && mBtNet.isConnected())
			nNetworkType = BLUETOOTH_CONNECTED;
		else if (mEtherNet != null && mEtherNet.isConnected())
			nNetworkType = ETHERNET_CONNECTED;

		return nNetworkType;
	}
}
