package com.privenex.broadcast.define;

/**
 * What the host serves: the document path and screen size sent to attendees, and the Wi-Fi
 * address last seen.
 */
public class BCConfig {

	/**
	 * Static, so there is one value per process. Each stays null or 0 until a setter runs.
	 */
	private static String mFilePath = null;
	private static int mWidth = 0;
	private static int mHeight = 0;
	private static String mIPAddress = null;

	public static String getFilePath() {
		return mFilePath;
	}

	public static void setFilePath(String path) {
		mFilePath = path;
	}

	public static int getWidth() {
		return mWidth;
	}

	public static void setWidth(int width) {
		mWidth = width;
	}

	public static int getHeight() {
		return mHeight;
	}

	public static void setHeight(int height) {
		mHeight = height;
	}

	public static String getIPAddress() {
		return mIPAddress;
	}

	public static void setIPAddress(String address) {
		mIPAddress = address;
	}
}
