/*
 * Carries one page number as decimal text; convertStrToObj returns false only for null.
 */
package com.privenex.broadcast.command.message;

public class PageMoveMessage extends CommonMessage {

	private int mPageNumber;

	public PageMoveMessage() {
		mPageNumber = 0;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public static String convertObjToStr(int pageNumber) {
		String payload = Integer.valueOf(pageNumber).toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;

		do {
			if (payload != null) {
				// Non-numeric text throws NumberFormatException rather than returning false.
				mPageNumber = Integer.parseInt(payload);
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
