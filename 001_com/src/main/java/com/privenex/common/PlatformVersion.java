package com.privenex.common;

import android.os.Build;

/**
 * The Android platform level the app runs on.
 */
public class PlatformVersion {

	/**
	 * The API level, e.g. 19 on KitKat.
	 */
	public static int getPlatformVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Ice Cream Sandwich itself (API 14 and 15).
	 */
	public static boolean isICS()
	{
		return getPlatformVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH || getPlatformVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}

	/**
	 * API 14 or later.
	 */
	public static boolean isOverICS()
	{
		return getPlatformVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Jelly Bean 4.2 (API 17) or later.
	 */
	public static boolean isOverJBPlus()
	{
		return getPlatformVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * API 19 or later.
	 */
	public static boolean isOverKK()
	{
		return getPlatformVersion() >= Build.VERSION_CODES.KITKAT;
	}
}
