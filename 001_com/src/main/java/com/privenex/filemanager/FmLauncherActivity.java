package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Activity that also receives commands from UiUnitView controls through OnCommandListener.
 */
public class FmLauncherActivity extends Activity implements UiUnitView.OnCommandListener
{
	/**
	 * Extensions are lowercase and include the leading dot, so file names must be compared in that
	 * same form.
	 */
	private static final String DM_EXT_TXT = ".txt";
	private static final String DM_EXT_CSV = ".csv";
	private static final String DM_EXT_RTF = ".rtf";

	private static final String DM_EXT_PDF = ".pdf";

	private static final String DM_EXT_WORD = ".doc";
	private static final String DM_EXT_WORD_X = ".docx";
	private static final String DM_EXT_DOT = ".dot";
	private static final String DM_EXT_DOTX = ".dotx";

	private static final String DM_EXT_SHEET = ".xls";
	private static final String DM_EXT_SHEET_X = ".xlsx";
	private static final String DM_EXT_XLT = ".xlt";
	private static final String DM_EXT_XLTX = ".xltx";

	private static final String DM_EXT_SLIDE = ".ppt";
	private static final String DM_EXT_SLIDE_X = ".pptx";
	private static final String DM_EXT_SLIDE_SHOW = ".pps";
	private static final String DM_EXT_SLIDE_SHOW_X = ".ppsx";
	private static final String DM_EXT_POT = ".pot";
	private static final String DM_EXT_POTX = ".potx";

	private static final String DM_EXT_HWP = ".hwp";

	/**
	 * HWP files can be labeled with any of three types here, and TYPE_DOC_2 is a second Word type
	 * besides TYPE_DOC.
	 */
	private static final String TYPE_HWP = "application/hwp";
	private static final String TYPE_X_HWP = "application/x-hwp";
	private static final String TYPE_DOC_2 = "application/vnd.ms-word";
	private static final String TYPE_HANHWP = "application/haansofthwp";

	private static final String TYPE_TXT = "text/plain";

	/**
	 * RTF and CSV each have two accepted type strings, kept as pairs.
	 */
	private static final String TYPE_RTF = "application/rtf";
	private static final String TYPE_RTF2 = "text/rtf";
	private static final String TYPE_CSV = "text/comma-separated-values";
	private static final String TYPE_CSV2 = "text/csv";

	private static final String TYPE_PDF = "application/pdf";

	private static final String TYPE_DOC = "application/msword";
	private static final String TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	private static final String TYPE_DOTX = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";

	private static final String TYPE_XLS = "application/vnd.ms-excel";
	private static final String TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String TYPE_XLTX = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";

	private static final String TYPE_PPT = "application/vnd.ms-powerpoint";
	private static final String TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	/**
	 * Same value as TYPE_PPT, so the MIME type alone cannot tell a slide show from a presentation;
	 * the extension has to decide.
	 */
	private static final String TYPE_PPS = "application/vnd.ms-powerpoint";
	private static final String TYPE_PPSX = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
	private static final String TYPE_POTX = "application/vnd.openxmlformats-officedocument.presentationml.template";
	
	/**
	 * Intent extra keys; the receiving side must use identical strings, including the hyphen in
	 * "search-key".
	 */
	private static final String EXTRA_FILE_NAME = "key_filename";
	private static final String EXTRA_FILE_TYPE = "file_type";
	private static final String EXTRA_FILE_NEW = "new_file";
	private static final String EXTRA_PPS = "key_pps";
	private static final String EXTRA_FILE_EXTERNAL = "external_file";
	private static final String EXTRA_SEARCH_KEY = "search-key";
	private static final String EXTRA_EXCUTE_BY_OTHER_APP = "by_other_app";

	
	
	/**
	 * The leading dot hides the folder by the usual Unix naming rule; the trailing slash lets a
	 * file name be appended directly.
	 */
	public static final String ENGINE_TEMP_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.polaris_temp/";
	private static final int EXT_VIEWER_TYPE = 0;
	
	private Intent m_oViewerIntent = null;
	boolean     m_bIsWidgetFile;
	String strPath;
}
