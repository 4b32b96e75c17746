/*
 * Shared integer, string and boolean constants grouped by topic: top-level values for screen
 * heights, masking, networking and date formatting, plus nested classes whose fields serve as
 * codes for modes, network types, device types, actions and requests. Every field is a
 * compile-time constant, so the nested non-static classes can still be read statically, as
 * BCDefine.Mode.MASTER and similar, with no instance needed.
 */
package com.privenex.broadcast.define;

public class BCDefine
{
	/**
	 * Heights come in adjacent pairs, one pair for portrait and one for landscape, with the two
	 * values in each pair a single dp apart.
	 */
	public static final int SCREEN_HEIGHT_887DP_PORT = 887;
	public static final int SCREEN_HEIGHT_888DP_PORT  = 888;
	public static final int SCREEN_HEIGHT_527DP_LAND = 527;
	public static final int SCREEN_HEIGHT_528DP_LAND = 528;
	
	/**
	 * 255 is 0xFF, the largest value one unsigned byte can hold.
	 */
	public static final int MAX_MASK = 255;
	
	public static final int SERVER_PORT = 8019;

	/**
	 * SimpleDateFormat-style pattern with a four-digit year, slash-separated month and day, and a
	 * 24-hour clock with seconds.
	 */
	public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
	/**
	 * Because this is final and false, any branch guarded by it is a compile-time constant test.
	 */
	public static final boolean USE_BLUETOOTH_CONNECTION = false;	

	public class Mode {
		public static final int MASTER	= 0;
		public static final int SLAVE	= 1;
	}
	public class NetworkType {
		public static final int WIFI	= 0;
		public static final int BLUETOOTH	= 1;
	}
	public class DeviceType {
		public static final int UNKNOWN	= 0;
		public static final int PHONE	= 1;
		public static final int TABLET	= 2;
	}

	/**
	 * Codes sit in blocks spaced by ten (0 to 4, 10 to 11, 20 to 21, 30 to 31, 40 to 41) plus 100
	 * to 101; every value here is distinct, and MAX at 200 is larger than every other code in the
	 * class.
	 */
	public class Action {
		public static final int ITEM_ADD			= 0;
		public static final int ITEM_DONE		= 1;
		public static final int FIND_DONE		= 2;
		public static final int FIND_CANCEL		= 3;
		public static final int FIND_COUNT		= 4;
		public static final int MAX 				= 200;
		public static final int CONNECT_SUCCESS	= 10;
		public static final int CONNECT_FAIL		= 11;
		public static final int INPUT_PASSWORD	= 20;
		public static final int CHECK_PASSWORD	= 21;
		public static final int START_BROADCAST	= 30;
		public static final int DOWNLOAD_DONE		= 31;
		public static final int CLOSED			= 40;
		public static final int CHANGE			= 41;
		
		public static final int COMMAND			= 100;
		public static final int COMMAND_LOOP			= 101;
	}
	
	public class Request {	
		/**
		 * Every request code is this 0x1000 (4096) base plus an offset, so DIALOG_MAIN_BROWSER is
		 * 4096 + 10 = 4106.
		 */
		private static final int PORequest = 0x1000;	// PO Request Code 	
		public static final int DIALOG_SHOW_LOGO = PORequest;
		public static final int DIALOG_USER_REGIST = PORequest + 1;
		public static final int DIALOG_ADD_ACCOUNT = PORequest + 2; 
		public static final int DIALOG_MAIN_BROWSER = PORequest + 10;
		public static final int DIALOG_MAIN_CLOUDS = PORequest + 11;
		public static final int DIALOG_MAIN_TYPES = PORequest + 12;
		public static final int DIALOG_MAIN_ALLTYPES = PORequest + 13;
		public static final int DIALOG_MAIN_FAVORITE = PORequest + 14;
		public static final int DIALOG_MAIN_BROADCAST = PORequest + 15;
		public static final int DIALOG_OPEN_DOCUMENT = PORequest + 20;
		public static final int DIALOG_OPEN_SETTINGS = PORequest + 21;
	    public static final int DIALOG_OPEN_EXTRACT = PORequest + 22;
	    public static final int DIALOG_OPEN_SEARCH = PORequest + 23;
	    public static final int DIALOG_MANAGE_FILES = PORequest + 30;
	    public static final int DIALOG_COPY_FOLDER = PORequest + 31;
	    public static final int DIALOG_MOVE_FOLDER = PORequest + 32;
	    public static final int DIALOG_DOWNLOAD_FOLDER = PORequest + 33;
	    public static final int DIALOG_UPLOAD_FILE = PORequest + 34;
	    public static final int DIALOG_CREATE_FOLDER = PORequest + 40;
	    public static final int DIALOG_RENAME_FILE = PORequest + 41;
	    public static final int DIALOG_INPUT_PASSWORD = PORequest + 42;
	    public static final int DIALOG_MENU_NEW_FORM = PORequest + 50;
	    public static final int DIALOG_MENU_SORTBY = PORequest + 51;
	    public static final int DIALOG_MENU_CHARSET = PORequest + 52;
	    public static final int DIALOG_TEMPLATE_LIST = PORequest + 60;
	    /**
	     * Offsets are not declared in ascending order here and at 102 to 104, but every offset in
	     * the class is distinct, so no two request codes collide.
	     */
	    public static final int DIALOG_START_FOLDER = PORequest + 80;
	    public static final int DIALOG_INSTALL_SERVICE = PORequest + 70;
	    public static final int DIALOG_SETTING_WIFI = PORequest + 100;
	    public static final int DIALOG_SETTING_BLUTHOOTH = PORequest + 101;
	    public static final int DIALOG_ENTER_BROADCAST = PORequest + 104;
	    public static final int DIALOG_CREATE_ROOM = PORequest + 103;
	    public static final int DIALOG_SELECT_FILE = PORequest + 102;
		public static final int POPUP_CONFIRM_PASSWORD	= PORequest + 110;
		
	    
	    public static final int AUTO_SAVE_TEST = PORequest + 130;
		public static final int REQUEST_BLUETOOTH_ENABLE		= PORequest + 120;
		public static final int REQUEST_BROADCAST_START = PORequest + 121;
		public static final int REQUEST_BROADCAST_SLIDESHOW = PORequest + 122;

	}
}
