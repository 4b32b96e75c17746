package com.privenex.broadcast.data;

/**
 * One row of the room list: a host found on Wi-Fi (address and room info) or a Bluetooth device
 * (address, device type, name). The access info is the address to connect to.
 */
public class BroadcastData {

	private String mAccessInfo;
	private String mRoomTitle;
	private boolean mUsePassword;
	private String mDate;
	private int mAttendeeCount;
	private int mDeviceType;
	private String mDeviceName;

	/**
	 * A Wi-Fi row. The device type stays 0 and the device name stays null.
	 */
	public BroadcastData(String accessInfo, String roomTitle, boolean usePassword, String date, int attendeeCount) {
		mAccessInfo = accessInfo;
		mRoomTitle = roomTitle;
		mUsePassword = usePassword;
		mDate = date;
		mAttendeeCount = attendeeCount;
	}

	/**
	 * A Bluetooth row. The room title and date stay null, the attendee count 0 and the password
	 * flag false.
	 */
	public BroadcastData(String accessInfo, int deviceType, String deviceName) {
		mAccessInfo = accessInfo;
		mDeviceType = deviceType;
		mDeviceName = deviceName;
	}

	public String getAccessInfo() {
		return mAccessInfo;
	}

	public String getRoomTitle() {
		return mRoomTitle;
	}

	public boolean usePassword() {
		return mUsePassword;
	}

	public String getDate() {
		return mDate;
	}

	public int getAttendeeCount() {
		return mAttendeeCount;
	}

	public int getDeviceType() {
		return mDeviceType;
	}

	public String getDeviceName() {
		return mDeviceName;
	}
}
