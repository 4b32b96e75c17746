/*
 * Stores two file-manager options as booleans in the private "FmSetting" preferences file, each
 * with its own key: the backup option, default false, and the file-extension option, default true.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

public class FmSettingData
{
	/***************************************************************
	 * 
	 * public method
	 *
	 ****************************************************************/
	// ************ 백업 설정 저장 ************ //
	public static boolean getFmSetting_BackupFile(Context a_oContext)
	{
		return a_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE).getBoolean("fm_setting_backup_file", false);
	}
	
	public static void setFmSetting_BackupFile(Context a_oContext, final boolean a_bSetting)
	{
		SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("fm_setting_backup_file", a_bSetting);
		// commit writes synchronously and returns whether it succeeded; that result is ignored, so
		// a failed write goes unreported.
		editor.commit();
	}
	
	// ************ 확장자 설정 저장 ************ //
	public static boolean getFmSetting_FileExtension(Context a_oContext)
	{
		// Returns true when the key has never been written, unlike the backup option.
		return a_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE).getBoolean("fm_setting_file_extension", true);
	}
	
	public static void setFmSetting_FileExtension(Context a_oContext, final boolean a_bSetting)
	{
		SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("fm_setting_file_extension", a_bSetting);
		editor.commit();
	}
}
