/*
 * Carries one orientation int as decimal text; convertStrToObj returns false only for null.
 */
package com.privenex.broadcast.command.message;

public class OrientationMessage extends CommonMessage {

	private int mOrientation;

	public OrientationMessage() {
		mOrientation = 0;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public static String convertObjToStr(int orientation) {
		String payload = Integer.valueOf(orientation).toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;

		do {
			if (payload != null) {
				// Non-numeric text throws NumberFormatException rather than returning false.
				mOrientation = Integer.parseInt(payload);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
