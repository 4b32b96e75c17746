/*
 * Answers device-feature questions by comparing Build.MODEL against fixed model strings with an
 * exact, case-sensitive equals, so any model string not listed gets the other answer.
 * isChineseTarget always returns false and isSupportExternalDisplay always returns true.
 */
package com.privenex.define;

import android.os.Build;

public class POTargetModelFeature {

	/**
	 * China device data
	 */
	public static boolean isChineseTarget()
	{
		return false;
	}
	
	/**
	 * Japan device data
	 */
	public static boolean isJapaneseTarget()
	{
		if(Build.MODEL.equals("SC-01D") || Build.MODEL.equals("SC-02D"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * free drawing 을 지원하는 device 인지 확인
	 */
	public static boolean isSupportFreeDrawing()
	{
		if(	Build.MODEL.equals("GT-P7570") ||
			Build.MODEL.equals("GT-P7580") ||
			Build.MODEL.equals("GT-P7583") ||
			Build.MODEL.equals("GT-N8000") ||
			Build.MODEL.equals("GT-N8010") ||
			Build.MODEL.equals("GT-N8013") )
		{
			return true;
		}
		return false;
	}
	
	public static boolean isSupportExternalDisplay()
	{
		return true;
	}
	
	public static boolean isSupportSettingUsingMobileNetworks()
	{
		if( Build.MODEL.equals("SM-P600") ||
			Build.MODEL.equals("SM-T110") )
			return false;
		return true;
	}
}
