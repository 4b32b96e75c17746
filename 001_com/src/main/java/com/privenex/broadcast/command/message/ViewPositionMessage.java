/*
 * Carries the shown view as three SEP-separated ints: the x and y position, then the width.
 */
package com.privenex.broadcast.command.message;

public class ViewPositionMessage extends CommonMessage {

	private int mPosX;
	private int mPosY;
	private int mWidth;

	public ViewPositionMessage() {
		mPosX = 0;
		mPosY = 0;
		mWidth = 0;
	}

	public int getPosX() {
		return mPosX;
	}

	public int getPosY() {
		return mPosY;
	}

	public int getWidth() {
		return mWidth;
	}

	/**
	 * Builds "posX>posY>width".
	 */
	public static String convertObjToStr(int posX, int posY, int width) {
		String payload = new StringBuilder()
										.append(posX)
										.append(CmdDefine.Message.SEP).append(posY)
										.append(CmdDefine.Message.SEP).append(width)
										.toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		// "100>200>640" gives posX 100, posY 200 and width 640.
		String[] attrList = payload.split(CmdDefine.Message.SEP);

		do {
			// Any field count other than three returns false and leaves the earlier values
			// unchanged.
			if (attrList.length == 3) {
				mPosX = Integer.parseInt(attrList[0]);
				mPosY = Integer.parseInt(attrList[1]);
				mWidth = Integer.parseInt(attrList[2]);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
