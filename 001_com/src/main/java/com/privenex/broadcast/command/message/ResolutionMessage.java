/*
 * Carries a screen size as "width>height". The host sends it both as a reply to TP_RESOLUTION
 * requests and as a remembered state command.
 */
package com.privenex.broadcast.command.message;

public class ResolutionMessage extends CommonMessage {

	private int mWidth;
	private int mHeight;

	public ResolutionMessage() {
		mWidth = 0;
		mHeight = 0;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	/**
	 * Builds "width>height", e.g. 1280>800.
	 */
	public static String convertObjToStr(int width, int height) {
		String payload = new StringBuilder()
										.append(width)
										.append(CmdDefine.Message.SEP).append(height)
										.toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		// "1280>800" splits into two fields. Anything that does not give exactly two fields
		// returns false and leaves the old size in place.
		String[] attrList = payload.split(CmdDefine.Message.SEP);

		do {
			if (attrList.length == 2) {
				mWidth = Integer.parseInt(attrList[0]);
				mHeight = Integer.parseInt(attrList[1]);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
