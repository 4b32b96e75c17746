/*
 * Groups constants for web storage broadcasts: the status-changed action string, a login-failure
 * extra key, numeric result codes and service type ids, plus a static context slot.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;

public class WebStorageDefine {

	/**
	 * Static and unassigned in this class, so it holds null until a caller sets it.
	 */
	static public Context m_oContextForBroadCast;

	public class WebStorageAction {
		public final static String WS_ACTION_STATUS_CHANGED = "com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED";
	}
	
	public class WebStorageIntentExtras {
		public final static String WS_EXTRA_LOGIN_FAIL = "login_fail";
	}
	
	public class Result {
		public static final int WS_RESULT_FAILURE				= 0;
		public static final int WS_RESULT_SUCCESS				= 1;
		public static final int WS_RESULT_START_THREAD			= 2;
		public static final int WS_RESULT_CLEAN_THREAD			= 3;
	}
	
	public class ServiceType {
		public static final int WS_SERVICE_LOCAL			= 0;
		public static final int WS_SERVICE_GOOGLE			= 1;
		public static final int WS_SERVICE_BOXNET			= 2;
		public static final int WS_SERVICE_DROPBOX			= 3;
	}
	
}
