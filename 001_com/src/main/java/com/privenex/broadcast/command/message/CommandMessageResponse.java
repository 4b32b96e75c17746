package com.privenex.broadcast.command.message;

/**
 * One line of the wire: "type::::payload", e.g. "10::::3" moves to page 3.
 */
public class CommandMessageResponse extends CommonMessage {

	private short mCommandType;
	private String mCommandValueString;

	public CommandMessageResponse() {
		// Stays TP_NONE until a line has been read.
		mCommandType = CmdDefine.Message.TP_NONE;
		mCommandValueString = "";
	}

	public short getCommandType() {
		return mCommandType;
	}

	public String getCommandValueString() {
		return mCommandValueString;
	}

	public static String convertObjToStr(short type, String payload) {
		String line = new StringBuilder()
										.append(type)
										.append(CmdDefine.Message.PROTO_SEP).append(payload)
										.toString();

		return line;
	}

	/**
	 * Reads a whole line; the payload is everything after the first PROTO_SEP, so it may hold SEP
	 * and PROTO_SEP itself.
	 */
	@Override
	public boolean convertStrToObj(String line) {
		boolean ret = true;

		do {
			int pos = (line == null) ? -1 : line.indexOf(CmdDefine.Message.PROTO_SEP);
			// pos > 0 rejects a line without PROTO_SEP and one with an empty type.
			if (pos > 0) {
				// A type that is not a number, or lies outside -32768..32767, throws
				// NumberFormatException.
				mCommandType = Short.parseShort(line.substring(0, pos));
				mCommandValueString = line.substring(pos + CmdDefine.Message.PROTO_SEP.length());
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
