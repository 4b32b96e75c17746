/*
 * Holds shared constants for the file manager's web storage: action names paired with numeric
 * types, broadcast keys, service display names, state, result, icon and login codes, plus a device
 * check that turns one service off on one model.
 */
package com.privenex.filemanager.webstorage.define;

import android.content.Context;
import android.os.Build;

public class WSDefine {

	static public Context m_oContextForBroadCast;

	/**
	 * Each NAME_TYPE string pairs with the TYPE int in the same order, INIT 0 through SYNC 3.
	 */
	public class Action {
		public final static String NAME_TYPE_INIT = "com.privenex.filemanager.webstorage.FM_INIT_ACTION";
		public final static String NAME_TYPE_ACCOUNT = "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";
		public final static String NAME_TYPE_FILE = "com.privenex.filemanager.webstorage.FM_FILE_ACTION";
		public final static String NAME_TYPE_SYNC = "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";
		public final static int TYPE_INIT = 0;
		public final static int TYPE_ACCOUNT = 1;
		public final static int TYPE_FILE = 2;
		public final static int TYPE_SYNC = 3;
	}
	
	public class WebStorageAction {
		public final static String WS_ACTION_STATUS_CHANGED = "com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED";
	}
	
	public class WebStorageIntentExtras {
		public final static String WS_EXTRA_LOGIN_FAIL = "login_fail";
	}
	
	/**
	 * 각 OFWebStorage Service 명
	 */
	public class ServiceName {
		public static final String WS_LOCAL_NAME = "Device storage";
		public static final String WS_GOOGLE_NAME = "Google Drive";
		public static final String WS_BOXNET_NAME = "Box.net";
		public static final String WS_DROPBOX_NAME = "Dropbox";
		public static final String WS_SELVAFEN_NAME = "SelvaFen";
	}
	
	public class State {
		public static final int WS_START		= 0;
		public static final int WS_PROGRESS		= 1;
		public static final int WS_CANCEL		= 2;
		public static final int WS_ERROR		= 3;
		public static final int WS_END			= 4;
	}
	
	/**
	 * Same values as the Result codes in WebStorageDefine, 0 through 3.
	 */
	public class Result {
		public static final int WS_FAILURE			= 0;
		public static final int WS_SUCCESS			= 1;
		public static final int WS_START_THREAD		= 2;
		public static final int WS_CLEAN_THREAD		= 3;
	}

	public class IconType {
		public static final int ICO_FILE			= 0;
		public static final int LIST_ICON			= 1;
		public static final int BTN_ICON			= 2;
		public static final int ICO_ClOUDS_NOMAL	= 3;
		public static final int ICO_ClOUDS_SELECTED	= 4;
	}
	
	public class LoginMode {
		public static final int WS_CHECK			= 0;
		public static final int WS_NORMAL			= 1;
		public static final int WS_REFRESH			= 2;
	}
	
	/**
	 * Unlike the other groups these fields are static but not final, so code may reassign them; as
	 * declared, the four remote services all hold -2, so only local is told apart by value.
	 */
	public static class ServiceType {
		public static int WS_LOCAL			= -1;
		public static int WS_DROPBOX		= -2;
		public static int WS_GOOGLE		= -2;
		public static int WS_BOXNET		 	= -2;
		public static int WS_SELVAFEN	 	= -2;
	}
	
	public static final String	ACCOUNT_KEY_TOKEN	= "<!!>";

	/**
	 * Returns false only when Build.MODEL matches that one model name, ignoring case; if reading
	 * or comparing the model throws, the catch falls through to true.
	 */
	public static boolean useDropbox() {
		try {
			return !(Build.MODEL.equalsIgnoreCase( "SCH-I925" ) );
		} catch (Exception e) {
		}
		return true;
	}
	
}
