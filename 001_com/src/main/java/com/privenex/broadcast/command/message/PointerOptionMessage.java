/*
 * Carries one pointer color int, signed like ARGB, as decimal text.
 */
package com.privenex.broadcast.command.message;

public class PointerOptionMessage extends CommonMessage {

	private int mColor;

	public PointerOptionMessage() {
		mColor = 0;
	}

	public int getColor() {
		return mColor;
	}

	public static String convertObjToStr(int color) {
		String payload = Integer.valueOf(color).toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;

		do {
			if (payload != null) {
				// Non-numeric text throws NumberFormatException; only null returns false.
				mColor = Integer.parseInt(payload);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
