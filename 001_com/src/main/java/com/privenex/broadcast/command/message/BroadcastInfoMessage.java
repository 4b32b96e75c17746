/*
 * Carries the room info as one SEP-separated payload. The host builds it statically with
 * convertObjToStr, and a reader fills the fields with convertStrToObj and reads them back through
 * the getters.
 */
package com.privenex.broadcast.command.message;

/**
 * The room info a host answers to TP_BROADCAST_INFO.
 */
public class BroadcastInfoMessage extends CommonMessage {

	private boolean mRequiredPassword;
	private boolean mAllowSave;
	private int mAttendeeCount;
	private String mDate;
	private String mSubject;

	public BroadcastInfoMessage() {
		mRequiredPassword = false;
		mAllowSave = false;
		mAttendeeCount = 0;
		mDate = "";
		mSubject = "";
	}

	public boolean isRequiredPassword() {
		return mRequiredPassword;
	}

	public boolean allowSave() {
		return mAllowSave;
	}

	public int getAttendeeCount() {
		return mAttendeeCount;
	}

	public String getDate() {
		return mDate;
	}

	public String getSubject() {
		return mSubject;
	}

	/**
	 * Builds "requiredPassword>allowSave>attendeeCount>date>subject"; the subject comes last so
	 * that it may itself hold SEP.
	 */
	public static String convertObjToStr(boolean requiredPassword, boolean allowSave, int attendeeCount, String date, String subject) {
		String payload = new StringBuilder()
										.append(requiredPassword)
										.append(CmdDefine.Message.SEP).append(allowSave)
										.append(CmdDefine.Message.SEP).append(attendeeCount)
										.append(CmdDefine.Message.SEP).append(date)
										.append(CmdDefine.Message.SEP).append(subject)
										.toString();

		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		// A limit of 5 puts everything after the fourth SEP into the subject: "true>false>2>d>a>b"
		// gives the subject "a>b".
		String[] attrList = payload.split(CmdDefine.Message.SEP, 5);

		do {
			if (attrList.length == 5) {
				mRequiredPassword = Boolean.parseBoolean(attrList[0]);
				mAllowSave = Boolean.parseBoolean(attrList[1]);
				// A non-numeric count throws NumberFormatException rather than returning false.
				mAttendeeCount = Integer.parseInt(attrList[2]);
				mDate = attrList[3];
				mSubject = attrList[4];
			}
			else {
				ret = false;
				break;
			}

		} while (false);

		return ret;
	}
}
