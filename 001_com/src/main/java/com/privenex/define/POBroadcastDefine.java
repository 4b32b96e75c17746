/*
 * Holds shared constants: integer bases for request and result codes, string keys for passing
 * values, internal command codes with the key they are stored under, and a mirror of string
 * resource ids. It contains no logic. Other code reads these values, so changing a literal here
 * changes what that code sends or matches.
 */
package com.privenex.define;

import com.privenex.uiframeworks.R;

public class POBroadcastDefine {

	/**
	 * Inner classes may declare these only because they are compile-time constants, which also
	 * lets callers read them without an outer instance, as POBroadcastDefine.BaseRequest.CM.
	 */
	public class BaseRequest {
		
		/**
		 * The first four bases are spaced 256 apart and PO jumps to 4096.
		 */
		static public final int CM = 256;
		static public final int FM = 512;
		static public final int DM = 768;
		static public final int BC = 1024;							// Polaris Office Broadcast
		static public final int PO = 4096;
	}
	
	/**
	 * Uses the same numbers as BaseRequest for CM, FM, DM and PO and has no BC, so a request base
	 * and a result base cannot be told apart by value alone.
	 */
	public class BaseResult {
		
		static public final int CM = 256;							// FM에서 공용으로 사용하는 경우...
		static public final int FM = 512;
		static public final int DM = 768;
		static public final int PO = 4096;
	}
	
	
	/**
	 * The string value, not the constant name, is what sender and receiver compare, so a literal
	 * must stay exactly as written or both sides must change together; renaming a constant is
	 * harmless.
	 */
	public class ExtraKey {
		
	    static public final String CONTENT_TYPE = "key_content_type";	// eHcContentInfo.java 
	    static public final String CONTENT_MODE = "key_content_mode";	// eContentMode 
	    static public final String OPEN_FILE = "key_filename";
	    static public final String NEW_FILE = "key_new_file";
	    static public final String VERSION_NO = "key_version";
	    static public final String PPS_FILE = "key_pps_file";
	    static public final String PPS_FILE_PATH	= "key_pps_file_path";
	    static public final String TXT_SAVE_MODE	= "key_save_mode";
	    static public final String NEW_PPT_TEMPLATE	= "key_ppt_template";
	    static public final String TEMPLATE_FILE = "key_template_file";
	    
	    static public final String PRINT_ACCOUNT = "print_account";			// Print Account
	    
	    static public final String BROADCAST_MODE = "key_broadcast_mode";
	    static public final String BROADCAST_FILE = "key_broadcast_file_path";
	    static public final String BROADCAST_MASTER = "key_broadcast_master";
	    
	    // 내외부 메모리 등 저장 경로 변경	    
	    static public final String CURRENT_FILE = "key_current_file";			// 현재 열려 있는 문서
	    static public final String INTERNAL_MODE = "key_interanl_mode";
	    static public final String SAVE_MENU_TYPE	= "key_save_menu";			// 현재 SaveAs 대화상자에서 수행하려는 명령(외부 저장소 / 내부 저장소)
	    
	    static public final String SYNC_CONTENTSRC  = "key_contentsrc";
	    static public final String SYNC_SERVIER_TYPE  = "key_sync_service_type";
	    static public final String SYNC_CURRENT_FILE  = "key_sync_current_file";
	    static public final String SYNC_STORAGE_ID  = "key_sync_storage_id";
	    static public final String SYNC_FILE_PATH  = "key_sync_file_path";
	    static public final String SYNC_UPDATETIME  = "key_sync_updatetime";
	    static public final String SYNC_TARGET_ID  = "key_sync_target_id";
	    
	    static public final String SYNC_SAVEAS = "key_saveas";

	    static public final String CURRENT_FILE_DOC_TYPE	= "key_current_file_doc_type";
	    static public final String CURRENT_FILE_DOC_WORDS	= "key_current_file_doc_words";
	    static public final String CURRENT_FILE_DOC_TITLE	= "key_current_file_doc_title";

	    static public final String CURRENT_FILE_DOC_AUTHOR  = "key_current_file_doc_authoer" ;
	    static public final String CURRENT_FILE_DOC_MODIFIED_BY  = "key_current_file_doc_modified_by" ;
	    static public final String CURRENT_FILE_DOC_PAGE  =  "key_current_file_doc_page";
	    
	}
	

	/**
	 * Codes are stored under DM_CMD_KEYSTR; NONE is 0, the commands run from 1 to 3, and
	 * DM_INTCMD_NO_POLARIS is the only negative value, so a test for a negative value matches
	 * exactly that case.
	 */
	public class InternalCmdType {							// DM 내부 명령 구분을 위한 Data
		
		static public final String DM_CMD_KEYSTR = "INTCMD";
		
		static public final int DM_INTCMD_NONE= 0x0000;						// 내부 CMD 구분이 없을때(IntCmdType이 음수이면 이 Intent가 Polaris Office가 아님을 의미)
		
		static public final int DM_INTCMD_NO_POLARIS = -1; 					// 내부 CMD도 아니고 Polaris Office Document도 아닌 일반적인 Intent
		
		static public final int DM_INTCMD_NEWDOC=0x0001;					// DM 새문서 작성
		static public final int DM_INTCMD_TEMPLATE=0x0002;					// DM 템플릿 작성
		static public final int DM_INTCMD_MANUAL=0x0003;					// DM Manual보기
	}
	
	/**
	 * Copies each resource id from R.string into a field of the same name when the class
	 * initializes, so a string used through this class needs both a resource entry and a line
	 * here. The lowercase class name lets callers write POBroadcastDefine.string.bc_room_title in
	 * the same shape as R.string.bc_room_title.
	 */
	static public final class string
	{	 
		// Title broadcast
		static public final int bc_title_broadcast = R.string.bc_title_broadcast;
		static public final int bc_title_create_room = R.string.bc_title_create_room;
		static public final int bc_network_mode_wifi = R.string.bc_network_mode_wifi;
		static public final int bc_network_mode_wifi_cn = R.string.bc_network_mode_wifi_cn;
		static public final int bc_network_mode_bluetooth = R.string.bc_network_mode_bluetooth;
		
		static public final int bc_room_title = R.string.bc_room_title;
		static public final int bc_room_use_password = R.string.bc_room_use_password;
		static public final int bc_room_file_save = R.string.bc_room_file_save;
		
		// msg
		static public final int bc_msg_wifi_not_connected_cn = R.string.bc_msg_wifi_not_connected_cn;
		static public final int bc_msg_wifi_not_connected = R.string.bc_msg_wifi_not_connected;
		static public final int bc_msg_wifi_empty = R.string.bc_msg_wifi_empty;
		static public final int bc_msg_bluetooth_not_connected = R.string.bc_msg_bluetooth_not_connected;
		static public final int bc_msg_bluetooth_empty = R.string.bc_msg_bluetooth_empty;
		
	    static public final int bc_popup_input_password = R.string.bc_popup_input_password;
	    static public final int cm_msg_enter_password = R.string.cm_msg_enter_password;
	    
	    static public final int bc_err_connection_closed = R.string.bc_err_connection_closed;
	    static public final int bc_err_connection_except = R.string.bc_err_connection_except;
	    static public final int bc_err_different_password = R.string.bc_err_different_password;
	}
}
