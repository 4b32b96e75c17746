/*
 * Shared constants for the broadcast command messages: the separators used to build and split
 * payload strings, the short codes that tag each message type, and the process state values. The
 * message classes in this package join their fields with SEP and split on it when parsing.
 */
package com.privenex.broadcast.command.message;

public class CmdDefine {
	
	public class Message {
		final static public String PROTO_SEP = "::::";
		/**
		 * String.split treats its argument as a regular expression, and '>' has no special meaning
		 * there, so payloads split on the literal character.
		 */
		final static public String SEP = ">";
		
		public final static short TP_NONE = 0;
		
		public final static short TP_CHECK_PASSWORD 	= 101;
		public final static short TP_FILE_INFO 			= 102;
		public final static short TP_FILE_DOWN			= 103;
		public final static short TP_RESOLUTION			= 104;
		public final static short TP_START_COMMAND		= 105;
		public final static short TP_STOP_SERVER		= 106;
		public final static short TP_EXCEPT_SERVER		= 107;
		public final static short TP_CHANGE_DOCUMENT	= 108;
		public final static short TP_CHECK_CONNECT		= 109;
		
		
		/**
		 * Some codes share a value: both broadcast info codes are 100, and TP_BROADCAST_MESSAGE
		 * equals TP_PAGE_MOVE at 10, so they cannot both be case labels of one switch.
		 */
		public final static short TP_BROADCAST_INFO 	= 100;
		public final static short TP_BROADCAST_INFO_MESSAGE = 100;
		public final static short TP_BROADCAST_MESSAGE 	= 10;
		
		public final static short TP_PAGE_MOVE 			= 10;	
		public final static short TP_CHANGE_MODE 		= 11;
		public final static short TP_MARKER_OPTION 		= 12;
		public final static short TP_HID_ACTION 		= 13;
		public final static short TP_PEN_POSITION 		= 14;
		public final static short TP_POINTER_OPTION 	= 15;
		public final static short TP_POINTER_EVENT 		= 16;
		public final static short TP_ERASE_ALL			= 17;
		public final static short TP_ORIENTATION		= 18;
		public final static short TP_VIEW_POSITION		= 19;
		public final static short TP_CONTENT_AREA		= 20;
		public final static short TP_FILTER_COMMAND		= 21;
		public final static short TP_SCREEN_DPI			= 22;
	}

	public class ProcessState {
		final public static short PS_END = 0;
		final public static short PS_PAUSE = 1;
		final public static short PS_RUNNING = 2;
	}
}
