/*
 * Carries a single screen DPI value, encoded as its decimal string.
 */
package com.privenex.broadcast.command.message;

public class ScreenDPIMessage extends CommonMessage {

	int dpi;
	
	public int getDPI() {
		return dpi;
	}

	public static String convertObjToStr(int dpi) {
		String payload = Integer.valueOf(dpi).toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		
		do {
			// A null payload returns false, and a non-numeric one throws NumberFormatException.
			if (payload != null) {
				dpi = Integer.parseInt(payload);
			}
			else {
				ret = false;
				break;
			} 
			
		} while (false);
		
		return ret;
	}
}
