/*
 * Holds a filter command of two integers and a text string, and converts it to and from a
 * '>'-separated payload.
 */
package com.privenex.broadcast.command.message;

public class FilterCommandMessage extends CommonMessage {

	private int mIndexedCell;
	private int mFixedItem;
	private String mCommandString;
	
	public FilterCommandMessage() {
		mIndexedCell = 0;
		mFixedItem = 0;
		mCommandString = "";
	}

	public int getIndexedCell() {
		return mIndexedCell;
	}
	
	public int getFixedItem() {
		return mFixedItem;
	}
	
	public String getCommandString() {
		return mCommandString;
	}
	
	/**
	 * Joins the three values with SEP, so (3, 1, "blur") gives "3>1>blur".
	 */
	public static String convertObjToStr(int indexedCell, int fixedItem, String commandString) {
		String payload = new StringBuilder()
										.append(indexedCell)
										.append(CmdDefine.Message.SEP).append(fixedItem)
										.append(CmdDefine.Message.SEP).append(commandString)
										.toString();

		return payload;
	}

	@Override
	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		// Only exactly three fields are accepted. A command string containing '>' splits into more
		// parts, and an empty one is dropped by split as a trailing empty string, so both cases
		// return false. Non-numeric integer fields throw NumberFormatException.
		String[] attrList = payload.split(CmdDefine.Message.SEP);
		
		do {
			if (attrList.length == 3) {
				mIndexedCell = Integer.parseInt(attrList[0]);
				mFixedItem = Integer.parseInt(attrList[1]);
				mCommandString = attrList[2];
			}
			else {
				ret = false;
				break;
			} 
			
		} while (false);
		
		return ret;
	}
}
