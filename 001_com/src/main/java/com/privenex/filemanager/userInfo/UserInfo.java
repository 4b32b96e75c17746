package com.privenex.filemanager.userInfo;

/**
 * Process-wide flags kept in static fields, so every instance shares them.
 */
public class UserInfo {
	
	public static boolean hasDoneUserRegistration = false;
	public static boolean isVersionCheckedToday = false;
	public static boolean isUpdateConfirmedTodaty = false;	// 업데이트 알림을 오늘 봤는가.
	public static boolean hasPreviousUpdateNotFinished = false;	// 이전 업데이트가 시작됬는데 완료됬는가.
	
	public UserInfo() {
		
	}
	
}
