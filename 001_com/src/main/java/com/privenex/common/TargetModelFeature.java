/*
 * Identifies the vendor build from a numeric string resource and answers feature questions from
 * that number or from the exact device model string. Vendor numbers index VENDOR_NAMES for display
 * names, and the model checks compare Build.MODEL against fixed lists.
 */
package com.privenex.common;

import android.os.Build;

import com.privenex.CommonContext;
import com.privenex.uiframeworks.R;

public class TargetModelFeature {

	//-----------------------------------------//
	// - Vendor Definition
	//-----------------------------------------//
	public static final int STANDARD  = 1;
	public static final int LG      = 2;
	public static final int SAMSUNG = 3;
	public static final int PANTECH = 4;
	public static final int HTC     = 5;
	public static final int ASUS     = 6;
	public static final int MOTOROLA = 7;
	public static final int M7  = 8;
	public static final int SK_TELESYS = 9;
	public static final int SAMBO = 10;	

	public static final int ACER = 13;
	public static final int PANASONIC = 14;
	public static final int NECCASIO  = 15;
	public static final int Kyocera  = 16;	
	public static final int Sharp = 17;
	public static final int Sysgration  = 18;
	public static final int TOSHIBA = 19;
	
	public static final int China1	= 20;
	public static final int China2	= 21;
	public static final int China3	= 22;
	public static final int China4	= 23;
	public static final int China5	= 24;
	public static final int China6	= 25;
	public static final int China7	= 26;
	public static final int China8	= 27;
	public static final int China9	= 28;
	public static final int China10	= 29;
	
	public static final int FUHU	= 31;	
	public static final int DELL = 32;
	/**
	 * 11, 12 and 30 are the numbers skipped above, so the constants cover every value from 1 to
	 * 32, matching the 33 slots of VENDOR_NAMES counting slot 0.
	 */
	public static final int UNKNOWN1 = 11;
	public static final int UNKNOWN2 = 12;
	public static final int UNKNOWN3 = 30;

	// VENDOR_NAME
	// These are used to return valus of the following API
	public static final String[] VENDOR_NAMES = {
		"",//0
		"Standard",//1
		"LGE",//2
		"Samssung",//3
		"Pantech",//4
		"HTC",//5
		"ASUS",//6
		"Motorola",//7
		"M7",//8
		"SK_Telesys",//9
		"Sambo",//10
		"",//11
		"",//12
		"Acer",//13
		"Panasonic",//14
		"NECCASIO",//15
		"Kyocera",//16
		"Sharp",//17
		"Sysgration",//18
		"TOSHIBA",//19
		"",//20
		"",//21
		"",//22
		"",//23
		"",//24
		"",//25
		"",//26
		"",//27
		"",//28
		"",//29
		"",//30
		"Fuhu",//31
		"Dell",//32

		
	};
	
	//This value is for DEMO version
	public static final int DEMO    = 99;

	/**
	 * True when the manufacturer string is present and the vendor number is STANDARD or one of
	 * three other listed vendor constants; the resource is parsed again for each comparison.
	 */
	public static boolean isJapaneseTarget() 
	{
	    String strManufacturer = Build.MANUFACTURER;
	    if(strManufacturer != null )
	    	if(getVenderNumber() == ASUS || getVenderNumber() == PANASONIC || getVenderNumber() == TOSHIBA ||
	    	   getVenderNumber() == STANDARD)
	    		return true;
	    
		return false;
	}
	
	/**
	 * This check and isAttTarget both return a constant false.
	 */
	public static boolean isChineseTarget()
	{
		return false;
	}
	
	public static boolean isAsusModel()
	{
		if( getVenderNumber() == ASUS )
			return true;
		
		return false;
	}
	
	public static boolean isAttTarget()
	{
		return false;
	}
	
	
	public static boolean isSupportFreeDrawing()
	{
		boolean ret = false;
	    // Model names must match exactly and case-sensitively; six models qualify here.
	    if(Build.MODEL.equals("GT-P7570")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-P7580")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-P7583")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-N8000")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-N8010")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-N8013")){
	    	ret = true;
	    }
		return ret;
	}
	public static boolean isSupportExternalDisplay()
	{
		boolean ret = false;
	    // The three models here also appear in isSupportFreeDrawing.
	    if(Build.MODEL.equals("GT-N8000")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-N8010")){
	    	ret = true;
	    }else if(Build.MODEL.equals("GT-N8013")){
	    	ret = true;
	    }
		return ret;
	}
	
	public static boolean isHighDisplay()
	{
		boolean ret = false;
	    if(Build.MODEL.equals("P10-WIFI"))
	    	ret = true;

		return ret;
	}

	public static int getVenderNumber() 
	{
	    // The resource must hold a decimal integer, or Integer.parseInt throws
	    // NumberFormatException; the value is read again on every call.
	    return Integer.parseInt(CommonContext.getApplicationContext().getString(R.string.app_vender_number), 10);
	}
	public static String getVendorName() 
	{
		return getVendorName(Integer.parseInt(CommonContext.getApplicationContext().getString(R.string.app_vender_number), 10));
	}
	public static String getVendorName(int aVendorNumber) 
	{
		// Numbers outside 0 to 32 give null, so DEMO (99) has no name; slots 0, 11, 12 and 20 to
		// 30 give an empty string instead.
		if(aVendorNumber >= 0 && aVendorNumber < VENDOR_NAMES.length)
			return VENDOR_NAMES[aVendorNumber];
		else return null;
	}
	
	/**
	 * @return DEMO 버전이면 false
	 */
	public static boolean isSupportCloud() 
	{
		// Only vendor number 99 disables cloud; every other number, named or not, returns true.
		if(getVenderNumber() == DEMO)
			return false;
		else
			return true;
    }
}
