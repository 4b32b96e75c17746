/*
 * Carries one int mode as its decimal text, in both directions.
 */
package com.privenex.broadcast.command.message;

public class ChangeModeMessage extends CommonMessage {

	private int mMode;

	public ChangeModeMessage() {
		mMode = 0;
	}

	public int getMode() {
		return mMode;
	}

	public static String convertObjToStr(int mode) {
		String payload = Integer.valueOf(mode).toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;

		do {
			if (payload != null) {
				// A non-numeric payload throws NumberFormatException; only null returns false.
				mMode = Integer.parseInt(payload);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
