package com.privenex.common;

import android.content.Context;

/**
 * Server addresses as settings: the "server_urls" preference named like the string resource,
 * else the resource itself (res/values/network.xml holds the defaults).
 */
public class ServerUrl
{
	public static final String PREFERENCE_NAME = "server_urls";

	public static String get( Context a_oContext, int a_nResId )
	{
		// The preference key is the resource's entry name, such as "x" for R.string.x. The
		// resource value is used when no preference is stored.
		String strName = a_oContext.getResources().getResourceEntryName( a_nResId );
		return a_oContext.getSharedPreferences( PREFERENCE_NAME, Context.MODE_PRIVATE ).getString( strName, a_oContext.getString( a_nResId ) );
	}
}
