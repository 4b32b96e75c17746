package com.privenex.broadcast.command.message;

/**
 * Base of the broadcast messages: each one reads its payload (the text after
 * CmdDefine.Message.PROTO_SEP) with convertStrToObj and writes it with a static convertObjToStr.
 */
public abstract class CommonMessage {

	/**
	 * Returns false for a payload of the wrong shape. The shown messages then leave their fields
	 * as they were.
	 */
	public abstract boolean convertStrToObj(String payload);
}
