package com.privenex.broadcast.util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privenex.broadcast.command.ClientCommandManager;

public class BCUtils {

	/**
	 * The Wi-Fi address as "a.b.c.d", or null when there is none. WifiInfo keeps it as an int in
	 * network order read little-endian, so the first byte is the lowest.
	 */
	public static String getIPAddress(WifiManager wifiManager) {
		WifiInfo info = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		int ip = (info == null) ? 0 : info.getIpAddress();
		if (ip == 0)
			return null;
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * Maps a host x coordinate onto this screen by the width ratio.
	 */
	public static int getXCoordinate(int x) {
		// The product is truncated toward zero. With ratio 0.75, x 101 gives 75.75, which becomes
		// 75. getYCoordinate works the same way with the height ratio.
		return (int) ((float) x * ClientCommandManager.getInstance().getWidthRation());
	}

	public static int getYCoordinate(int y) {
		return (int) ((float) y * ClientCommandManager.getInstance().getHeightRation());
	}
}
