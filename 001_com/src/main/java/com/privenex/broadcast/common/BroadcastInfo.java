/*
 * Holds the current room's settings in one lazily created instance. Callers set fields one by one
 * and reset them all with initInfo. No locking guards the fields, so readers see whatever a setter
 * last wrote.
 */
package com.privenex.broadcast.common;

/**
 * The room of the current broadcast: set by the host when it opens a room, and on an attendee
 * copied from the host's answer when it joins.
 */
public class BroadcastInfo {

	private static BroadcastInfo mInstance = null;

	private String mRoomTitle;
	private String mPassword;
	private boolean mUsePassword;
	private boolean mAllowSave;
	private String mFilePath;
	private boolean mUseWiFi;
	private boolean mUseBluetooth;

	private BroadcastInfo() {
		initInfo();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized BroadcastInfo getInstance() {
		if (mInstance == null)
			mInstance = new BroadcastInfo();
		return mInstance;
	}

	/**
	 * Called by the constructor and available for reuse, so that clearing a room gives the same
	 * defaults as a fresh instance.
	 */
	public void initInfo() {
		mRoomTitle = "";
		mPassword = "";
		mUsePassword = false;
		mAllowSave = false;
		// Null, unlike the empty-string text fields, means no document is chosen.
		mFilePath = null;
		mUseWiFi = false;
		mUseBluetooth = false;
	}

	public String getRoomTitle() {
		return mRoomTitle;
	}

	public void setRoomTitle(String title) {
		mRoomTitle = title;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setUsePassword(boolean use) {
		mUsePassword = use;
	}

	public boolean allowSave() {
		return mAllowSave;
	}

	public void setAllowSave(boolean allow) {
		mAllowSave = allow;
	}

	public void setFilePath(String path) {
		mFilePath = path;
	}

	public boolean useWiFi() {
		return mUseWiFi;
	}

	public void setUseWiFi(boolean use) {
		mUseWiFi = use;
	}

	public boolean useBluetooth() {
		return mUseBluetooth;
	}

	public void setUseBluetooth(boolean use) {
		mUseBluetooth = use;
	}
}
