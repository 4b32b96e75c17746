/*
 * Carries four marker settings as SEP-separated decimal ints; convertObjToStr writes them and
 * convertStrToObj reads them back.
 */
package com.privenex.broadcast.command.message;

public class MarkerOptionMessage extends CommonMessage {

	private int mMode;
	private int mThickness;
	private int mColor;
	private int mTransparency;

	public MarkerOptionMessage() {
		mMode = 0;
		mThickness = 0;
		mColor = 0;
		mTransparency = 0;
	}

	public int getMode() {
		return mMode;
	}

	public int getThickness() {
		return mThickness;
	}

	public int getColor() {
		return mColor;
	}

	public int getTransparency() {
		return mTransparency;
	}

	/**
	 * Builds "mode>thickness>color>transparency"; the color is the signed ARGB int.
	 */
	public static String convertObjToStr(int mode, int thickness, int color, int transparency) {
		String payload = new StringBuilder()
										.append(mode)
										.append(CmdDefine.Message.SEP).append(thickness)
										.append(CmdDefine.Message.SEP).append(color)
										.append(CmdDefine.Message.SEP).append(transparency)
										.toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		// With no limit, trailing empty fields are dropped. For example, "1>5>-16777216>50" gives
		// four fields, with color -16777216 being opaque black.
		String[] attrList = payload.split(CmdDefine.Message.SEP);

		do {
			// Any field count other than four returns false and leaves the fields unchanged.
			if (attrList.length == 4) {
				mMode = Integer.parseInt(attrList[0]);
				mThickness = Integer.parseInt(attrList[1]);
				mColor = Integer.parseInt(attrList[2]);
				mTransparency = Integer.parseInt(attrList[3]);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
