/*
 * Holds the file manager's shared constants: storage and cache paths worked out once when the
 * class loads, preference and setting keys, and integer codes grouped in nested classes for
 * sorting, file types, operations, results, adapter modes and navigation entries. Paths built from
 * Environment and from CommonContext.getApplicationContext() are computed during class
 * initialization, so that context must exist before any member of this class is first touched; a
 * null context there makes initialization fail. Two static blocks then run in source order. The
 * first fills the new-file name table, and the second picks the removable card mount points from
 * TargetModelFeature.getVenderNumber() and the SDK level. The few methods either ask for current
 * state on every call or multiply the mutable home grid fields, which stay 0 until other code sets
 * them.
 */
package com.privenex.filemanager;

import android.os.Build;
import android.os.Environment;

import com.privenex.CommonContext;
import com.privenex.common.TargetModelFeature;

import java.util.HashMap;
import java.util.Map;

public class FmFileDefine {

    //network callback define
    public static final int NETWORK_CALLBACK_SUCCESS = 1;
    public static final int NETWORK_CALLBACK_FAIL = 2;
    public static final int NETWORK_CALLBACK_CANCEL = 3;

    /**
     * Captured once at class initialization from Environment.getExternalStorageDirectory(), so it
     * is not refreshed if storage changes later, unlike getExternalStorageState() below, which
     * asks on every call. File.toString() gives the path without a trailing slash, which is why
     * the derived paths below append "/...".
     */
    public static final String ROOT_FILE_MANAGER_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Built from the same call as ROOT_FILE_MANAGER_PATH, so the two always hold the same string.
     */
    public static final String INTERNAL_SD_CARD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Not final, because the vendor switch in the second static block assigns this field and
     * SD_CARD_PATH. Every branch of that switch sets both, so neither is null once class
     * initialization has finished.
     */
    public static String SYSTEM_ROOT_PATH;
    public static String SD_CARD_PATH;

    /**
     * These are two exact-case spellings of one name; a comparison that checks only one of them
     * misses names written in the other case.
     */
    public static final String USB_NAME = "USB";
    public static final String USB_NAME2 = "usb";

    public static final String SDCARD_NAME = "Device storage";

    public static final String EXT_SDCARD_NAME = "SD memory card";

    public static final String PREF_VALUE_TOKEN = ",";
    /**
     * Each temp path here ends with a slash, so a file name can be appended directly without
     * adding a separator.
     */
    public static final String UNZIP_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/temp/";
    public static final String WEB_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/.temp_web/";
    public static final String WEB_UPLOAD_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/.temp_uploadweb/"; //Temp for Upload
    public static final String UPPER_FOLDER_PATH = "..";
    public static final String WEB_ROOT_PATH = "/";

    public static final String EMPTY_DATE_FORMAT = "----/--/--";

    public final static String DEFAULT_FOLDER_PREFERENCE = "Pref_default_folder";

    public static final String USER_REGISTRATION_PREFERENCE = "user_registration";
    public static final String GOOGLE_ACCOUNT_PREFERENCE = "google_account";
    public static final String BOXNET_ACCOUNT_PREFERENCE = "boxnet_account";
    public static final String FILE_SORT_PREFERENCE = "filesort_config";
    public static final String FAVORITE_SORT_PREFERENCE = "favorite_config";
    public static final String RECENT_FILE_PREFERENCE = "recent_files";
    public static final String FORMTYPE_SORT_PREFERENCE = "formtype_config";
    public static final String SEARCH_HISTORY = "search_history";
    /**
     * getExternalFilesDir(null) runs during class initialization, and the folder name is joined by
     * string concatenation onto the File's string form. The call dereferences the context from
     * CommonContext, so this class cannot initialize before that context is set up.
     */
    public final static String AUTO_RESTORE_PATH = CommonContext.getApplicationContext().getExternalFilesDir(null) + "/.doc_restore/";
    public static final String MOVE_AUTO_RESTORE = "move_auto_restore";
    public static final String SLIDINGVIEW_EXPEND = "slidingview_expend";
    public final static String DEFAULT_NEW_FILE_NAME = "Untitled";

    /**
     * Reads ROOT_FILE_MANAGER_PATH, which is declared above it. Java forbids a static initializer
     * from using a later-declared field by simple name, so moving this line above that field would
     * not compile.
     */
    public static final String ENGINE_TEMP_PATH = ROOT_FILE_MANAGER_PATH + "/.polaris_temp/"; // engine temp folder

    /**
     * The thumbnail folders sit under the app's own data directory from ApplicationInfo.dataDir,
     * not under external storage. Both paths end with a slash, so file names can be appended
     * directly.
     */
    public final static String INTERNAL_THUMBNAIL_PATH = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/thumbnails/";
    public final static String INTERNAL_THUMBNAIL_FOR_GRID_PATH = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/gridthumbnails/";
    public final static String LATEST_UPDATE_TIME = "latest_update_time";
    public final static String LATEST_CHECK_TIME = "latest_check_time";
    public final static String PREVIOUS_DOWNLOAD = "previous_download";
    public final static String LICENSE_FILE_NAME = "license.html";
    public final static String ABOUT_FILE_NAME = "about.html";
    public final static String EULA_FILE_NAME = "eula.txt";
    public static final String NOTICE_CHECK = "notice_check";
    public static final String NOTICE_CREATE_DATE = "notice_create_date";
    public static final String NOTICE_LIMIT_DATE = "notice_limit_date";
    public static final String NOTICE_LIST = "notice_list";
    public static final String LATEST_NOTICE_CHECK_TIME = "latest_notice_check_time";
    public static final String UPDATE_INFO = "update_info";
    public static final String NOTICE_INFO = "notice_info";
    public static final String NOTICE_USER_GUIDE_URL = "notice_user_guide_url";
    public static final String NOTICE_FAQ_URL = "notice_faq_url";
    public static final String NOTICE_URL = "notice_url";
    public static final String MAIN_URL = "main_url";
    public static final String COPYRIGHT_URL = "http://m.docs-vendor.example/OpensourceLicense.asp";
    public static final String LOAD_GUIDE_FILE_PREFERENCE = "load_guide_file";
    public final static String GUIDE_FILE_WORD = "Guide.docx";
    public final static String GUIDE_FILE_SHEET = "Guide.xlsx";
    public final static String GUIDE_FILE_SLIDE = "Guide.pptx";
    public final static String FORMAT_TEMPLATE_FILE = "format_template_file";
    /**
     * The GUIDE_FILE_PATH values are relative, with no leading slash, while the
     * INTERNAL_GUIDE_PATH values below put the same language subfolders under dataDir. Keeping the
     * suffixes identical pairs each relative path with its absolute counterpart; a new language
     * needs an entry in both sets.
     */
    public final static String _GUIDE_FILE_PATH = "guide/";
    public final static String GUIDE_FILE_PATH_EN = "guide/en/";
    public final static String GUIDE_FILE_PATH_KO = "guide/ko/";
    public final static String GUIDE_FILE_PATH_CN = "guide/cn/";
    public final static String INTERNAL_GUIDE_PATH = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/guide/";
    public final static String INTERNAL_GUIDE_PATH_EN = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/guide/en/";
    public final static String INTERNAL_GUIDE_PATH_KO = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/guide/ko/";
    public final static String INTERNAL_GUIDE_PATH_CN = CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/guide/cn/";

    public static final String USER_RIGHT_CONTRACT_PREFERENCE = "user_right_contract";

    public final static String NAVIGATION_SEQUENCE_PREFERENCE = "Pref_Navigation_Sequence";
    public final static String NAVIGATION_GUIDE_SHOW_COUNT_PREFERENCE = "navigation_guide_show_count";

    /**
     * This is a compile-time constant, so other classes inline the literal 3 when compiled;
     * changing it needs those classes rebuilt. The same applies to every static final primitive
     * and string literal here.
     */
    public static final int NAVIGATION_GUIDE_SHOW_COUNT = 3;

    /**
     * These are the distinct bits 0x2 and 0x1, so both can live in one int (PINUP_MODE |
     * FULL_SCREEN_MODE is 0x3), and each is tested with &.
     */
    public static final int PINUP_MODE = 0x0002;
    public static final int FULL_SCREEN_MODE = 0x0001;

    /**
     * Mutable grid sizes that start at 0. The thumbnail count methods below multiply them, so a
     * count stays 0 until other code assigns both the column and the row value for that
     * orientation.
     */
    public static int HOME_NUM_COLUMNS_LANDSCAPE = 0;
    public static int HOME_NUM_COLUMNS_PORTRAIT = 0;
    public static int HOME_NUM_ROWS_LANDSCAPE = 0;
    public static int HOME_NUM_ROWS_PORTRAIT = 0;
    /**
     * Not final, unlike most fields here. Reads therefore see the last assigned value rather than
     * an inlined literal, and the same holds for the four strings below.
     */
    public static int MILLET_SMALLEST_SCREEN_WIDTH_DP = 600;
    public static String INTENT_WIDGET_UPDATE = "android.intent.action.WIDGET_UPDATE";
    public static String WEBSTORAGE_API_LISTS = "WebStorageAPILists";
    public static String CURRENT_SERVICE_TYPE = "currentServiceType";
    public static String CURRENT_ID = "currnetId";
    
    /**
     * Maps a lowercase extension without a dot to a base name for a new file. "doc" and "docx"
     * share one name, as do the sheet and slide pairs. HashMap.get returns null for any other key,
     * such as "pdf", "DOCX" or "jpg", since only "jpeg" is listed.
     */
    public static final Map<String, String> DEFAULT_NEW_FILE_NAME_MAP = new HashMap<String, String>();
    static {
        DEFAULT_NEW_FILE_NAME_MAP.put("doc", "New document");
        DEFAULT_NEW_FILE_NAME_MAP.put("docx", "New document");
        DEFAULT_NEW_FILE_NAME_MAP.put("xls", "New sheet");
        DEFAULT_NEW_FILE_NAME_MAP.put("xlsx", "New sheet");
        DEFAULT_NEW_FILE_NAME_MAP.put("ppt", "New slide");
        DEFAULT_NEW_FILE_NAME_MAP.put("pptx", "New slide");
        DEFAULT_NEW_FILE_NAME_MAP.put("txt", "New text");
        DEFAULT_NEW_FILE_NAME_MAP.put("jpeg", "Capture");
    }

    // vendor-specific mount points of the external SD card
    static {
        // Runs after the map block above, because static initializers execute in source order.
        // Only 6, 13 and 19 get their own mount points; every other vendor number falls to the
        // default branch, which mixes a "/mnt" root with a "/storage" card path.
        switch(TargetModelFeature.getVenderNumber()) {
            case 6:
                SYSTEM_ROOT_PATH = "/Removable";
                SD_CARD_PATH = "/Removable/MicroSD";
                break;
            case 13:
                // Set first and then replaced by "/storage" on API 16 (JELLY_BEAN) or newer, so
                // for vendor 13 the root stays "/mnt" only below API 16. For example, on API 19
                // both fields end up under "/storage", while on API 15 the card path is
                // "/mnt/external_sd".
                SYSTEM_ROOT_PATH = "/mnt";
                if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    SYSTEM_ROOT_PATH = "/storage";
                    SD_CARD_PATH = "/storage/sdcard1";
                }else{
                    SD_CARD_PATH = "/mnt/external_sd";
                }
                break;
            case 19:
                SYSTEM_ROOT_PATH = "/mnt";
                SD_CARD_PATH = "/mnt/sdcard2";
                break;
            default:
                SYSTEM_ROOT_PATH = "/mnt";
                SD_CARD_PATH = "/storage/extSdCard";
                break;
        }
    }

    public static String USB_PATH()
    {
        // Delegates on every call instead of caching, so the result is whatever
        // FmFileUtil.getUsbPath() returns at that moment. A static final field here would keep the
        // first value for the life of the process.
        return FmFileUtil.getUsbPath();
    }

    public static int HOME_THUMBNAIL_COUNT_LANDSCAPE()
    {
        // Product of the landscape grid fields: for example, 4 columns and 2 rows give 8. The
        // result is 0 while either field is still 0.
        return HOME_NUM_COLUMNS_LANDSCAPE * HOME_NUM_ROWS_LANDSCAPE;
    }

    public static int HOME_THUMBNAIL_COUNT_PORTRAIT()
    {
        // The same product for portrait: for example, 3 columns by 5 rows give 15.
        return HOME_NUM_COLUMNS_PORTRAIT * HOME_NUM_ROWS_PORTRAIT;
    }

    public static String getExternalStorageState()
    {
        // Queried on each call, so it reflects mount changes that the path constants captured at
        // class load do not.
        return Environment.getExternalStorageState();
    }

    /**
     * An inner (non-static) class that holds only compile-time constants, which can be read as
     * FmFileDefine.Sort.NAME without any instance. NAME through FAVORITE run 0 to 4, and MAX is 5,
     * one past the last key, so it fits as an array length or a loop bound.
     */
    public class Sort
    {
        public static final int NAME = 0;
        public static final int DATE = 1;
        public static final int SIZE = 2;
        public static final int TYPE = 3;
        public static final int FAVORITE = 4;
        public static final int MAX = 5;
    }

    /**
     * Codes run consecutively from 1001 to 1079. Each format group takes five in a fixed order:
     * create, open, open failed, save, save failed. The offset from the group's create code
     * therefore identifies the event; for example, DOC07_SAVE_ALL is 1008 + 3 = 1011. Inserting a
     * code mid-list would shift every later value.
     */
    public class PreferenceUserPattern
    {
        // Opening Pattern
        public static final int EXEC_DIRECTLY = 1001;
        public static final int EXEC_INDIRECTLY = 1002;
        // Doc
        public static final int DOC03_CREATE_ALL = 1003;
        public static final int DOC03_OPEN_ALL = 1004;
        public static final int DOC03_OPEN_FAILED = 1005;
        public static final int DOC03_SAVE_ALL = 1006;
        public static final int DOC03_SAVE_FAILED = 1007;
        public static final int DOC07_CREATE_ALL = 1008;
        public static final int DOC07_OPEN_ALL = 1009;
        public static final int DOC07_OPEN_FAILED = 1010;
        public static final int DOC07_SAVE_ALL = 1011;
        public static final int DOC07_SAVE_FAILED = 1012;
        public static final int DOC10_CREATE_ALL = 1013;
        public static final int DOC10_OPEN_ALL = 1014;
        public static final int DOC10_OPEN_FAILED = 1015;
        public static final int DOC10_SAVE_ALL = 1016;
        public static final int DOC10_SAVE_FAILED = 1017;
        // PPT
        public static final int PPT03_CREATE_ALL = 1018;
        public static final int PPT03_OPEN_ALL = 1019;
        public static final int PPT03_OPEN_FAILED = 1020;
        public static final int PPT03_SAVE_ALL = 1021;
        public static final int PPT03_SAVE_FAILED = 1022;
        public static final int PPT07_CREATE_ALL = 1023;
        public static final int PPT07_OPEN_ALL = 1024;
        public static final int PPT07_OPEN_FAILED = 1025;
        public static final int PPT07_SAVE_ALL = 1026;
        public static final int PPT07_SAVE_FAILED = 1027;
        public static final int PPT10_CREATE_ALL = 1028;
        public static final int PPT10_OPEN_ALL = 1029;
        public static final int PPT10_OPEN_FAILED = 1030;
        public static final int PPT10_SAVE_ALL = 1031;
        public static final int PPT10_SAVE_FAILED = 1032;
        // XLS
        public static final int XLS03_CREATE_ALL = 1033;
        public static final int XLS03_OPEN_ALL = 1034;
        public static final int XLS03_OPEN_FAILED = 1035;
        public static final int XLS03_SAVE_ALL = 1036;
        public static final int XLS03_SAVE_FAILED = 1037;
        public static final int XLS07_CREATE_ALL = 1038;
        public static final int XLS07_OPEN_ALL = 1039;
        public static final int XLS07_OPEN_FAILED = 1040;
        public static final int XLS07_SAVE_ALL = 1041;
        public static final int XLS07_SAVE_FAILED = 1042;
        public static final int XLS10_CREATE_ALL = 1043;
        public static final int XLS10_OPEN_ALL = 1044;
        public static final int XLS10_OPEN_FAILED = 1045;
        public static final int XLS10_SAVE_ALL = 1046;
        public static final int XLS10_SAVE_FAILED = 1047;
        
        public static final int PDF_CREATE_ALL = 1048;
        public static final int PDF_OPEN_ALL = 1049;
        public static final int PDF_OPEN_FAILED = 1050;
        public static final int PDF_SAVE_ALL = 1051;
        public static final int PDF_SAVE_FAILED = 1052;
        public static final int TXT_CREATE_ALL = 1053;
        public static final int TXT_OPEN_ALL = 1054;
        public static final int TXT_OPEN_FAILED = 1055;
        public static final int TXT_SAVE_ALL = 1056;
        public static final int TXT_SAVE_FAILED = 1057;
        public static final int HWP_CREATE_ALL = 1058;
        public static final int HWP_OPEN_ALL = 1059;
        public static final int HWP_OPEN_FAILED = 1060;
        public static final int HWP_SAVE_ALL = 1061;
        public static final int HWP_SAVE_FAILED = 1062;
        public static final int ETC_CREATE_ALL = 1063;
        public static final int ETC_OPEN_ALL = 1064;
        public static final int ETC_OPEN_FAILED = 1065;
        public static final int ETC_SAVE_ALL = 1066;
        public static final int ETC_SAVE_FAILED = 1067;
        /**
         * From here the five-step pattern stops. Single codes follow for MP3, AVI and APK opens,
         * printing, MGT_FILE, five cloud connection slots, and END_FAILED as the last value, 1079.
         */
        public static final int MP3_OPEN_ALL = 1068;
        public static final int AVI_OPEN_ALL = 1069;
        public static final int APK_OPEN_ALL = 1070;
        public static final int PRINT_ALL = 1071;
        public static final int PRINT_FAILED = 1072;
        public static final int MGT_FILE     = 1073;
        public static final int CLOUD01_CONN = 1074;
        public static final int CLOUD02_CONN = 1075;
        public static final int CLOUD03_CONN = 1076;
        public static final int CLOUD04_CONN = 1077;
        public static final int CLOUD05_CONN = 1078;
        public static final int END_FAILED   = 1079;
    }
    
    /**
     * Source kinds 1 to 4. This numbering is separate from FileType, where GOOGLE is 9 and ZIP is
     * 23, so values from the two classes must not be compared with each other.
     */
    public class Type
    {
        public static final int LOCAL = 1;
        public static final int ZIP = 2;
        public static final int GOOGLE = 3;
        public static final int BOXNET = 4;
    }

    /**
     * Values cover 1 to 43 with each used exactly once, but not in source order: 37 to 43 are
     * listed before 29 to 36. Scan the whole list, not just the last line, before picking a new
     * number.
     */
    public class FileType
    {
    	public static final int AUDIO = 1;
    	public static final int BOX = 2;
    	public static final int CONTACT = 3;
    	public static final int DOCX = 4;
    	public static final int DRM = 5;
    	public static final int ETC = 6;
    	public static final int FOLDER = 7;
    	public static final int FOLDER_UP = 8;
    	public static final int GOOGLE = 9;
    	public static final int GOOGLE_SMALL = 10;
    	public static final int HWP = 11;
    	public static final int IMG = 12;
    	public static final int INSTALL = 13;
      public static final int INTERNET = 14;
    	public static final int NOT_IMG = 15;
    	public static final int NOT_TXT = 16;
    	public static final int PDF = 17;
    	public static final int PPT = 18;
    	public static final int PPTX = 19;
    	public static final int SHEET = 20;
    	public static final int TXT = 21;
    	public static final int VIDEO = 22;
    	public static final int ZIP = 23;
    	public static final int WORD = 24;
    	public static final int XLSX = 25;
    	public static final int PPS = 26;
    	public static final int VNT = 27;
    	public static final int EPUB = 28;
    	public static final int DOT = 37;
    	public static final int DOTX = 38;
    	public static final int POT = 39;
    	public static final int POTX = 40;
    	public static final int XLT = 41;
    	public static final int XLTX = 42;
    	public static final int ASC = 43;
    	public static final int WEB_ARCHIVE_XML = 29;
    	public static final int CSV = 30;
    	public static final int RTF = 31;
    	public static final int VCS = 32;
    	public static final int ICS = 33;
    	public static final int STORAGE = 34;
    	public static final int SNB = 35;
    	public static final int PPSX = 36;
    }
    
    public class FileOperation
    {
        /**
         * Each value here except REPRESH_COMPLETE is a distinct single bit, so flags can be
         * combined with | and tested with &.
         */
        public static final int UPDATE_LOCAL_LIST       = 0x00000001;
        public static final int PREVIEW_ZIPFILE       = 0x00000002;
        public static final int UPDATE_BY_OBSERVER      = 0x00000004;
        public static final int MOVE_LOCAL_PATH         = 0x00000010;
        public static final int UPDATE_BIG_LOCAL_LIST    = 0x00000020;
        public static final int UPDATE_BIG_WEB_LIST        = 0x00000040;
        
        public static final int CHANGE_ZIPMODE      = 0x00000200;
        
        public static final int UPDATE_WEB_LIST         = 0x00000100;
        public static final int UPDATE_WEB_FOLDER_LIST  = 0x00000400;
        public static final int UPDATE_LOCAL_FOLDER_LIST    = 0x00000800;
        public static final int CHANGE_BACK             = 0x00001000;
        /**
         * 0x1600 is CHANGE_BACK | UPDATE_WEB_FOLDER_LIST | CHANGE_ZIPMODE (0x1000 + 0x400 +
         * 0x200). A mask test for any of those three flags also matches this value, so only an ==
         * comparison tells it apart.
         */
        public static final int REPRESH_COMPLETE        = 0x00001600;
        public static final int EXTRACT_ZIPFILE         = 0x00100000;
        /**
         * CLEAR_LIST (0x01000000) and ERROR_SHOW (0x10000000) lie in the top byte, above the low
         * 24 bits that getOperationMode keeps, so that method strips them.
         */
        public static final int CLEAR_LIST              = 0x01000000;

        public static final int CHANGE_STORAGE          = 0x00010000;
        public static final int ERROR_SHOW              = 0x10000000;
    }
    
    public class UIUpdateHandlerState
    {
        /**
         * Plain consecutive values from 0 to 8 that are compared for equality, not bits. OR-ing
         * them loses information: UI_UPDATE_PROG_START | UI_UPDATE_PROG_INC is 2 | 3 = 3, the same
         * as UI_UPDATE_PROG_INC alone.
         */
        public static final int UI_UPDATE_INIT_STATE     = 0;
        public static final int UI_UPDATE_FILE_LIST         = 1;

        public static final int UI_UPDATE_PROG_START     = 2;
        public static final int UI_UPDATE_PROG_INC       = 3;
        public static final int UI_UPDATE_PROG_VAL       = 4;
        public static final int UI_UPDATE_PROG_END         = 5;
        public static final int UI_UPDATE_ERROR_TOAST       = 6;
        public static final int UI_UPDATE_WEB_PROG_START    = 7;

        public static final int UI_UPDATE_FAIL             = 8;
    }
    
    public class OperationResult
    {
        /**
         * SUCCESS is 0 and every other value here is positive, unlike Result, where failures are
         * negative. No constant takes the value 4.
         */
        public static final int SUCCESS                         = 0;
        public static final int FAIL                            = 1;
        public static final int CANCEL                          = 2;
        public static final int WOULDBLOCK                      = 3;
        public static final int NEEDCONFIRM                     = 5;
        public static final int LENGTHOVER                      = 6;
        public static final int NEEDPASSWORD                    = 7;
        public static final int NOT_SUPPORT                     = 8;
        public static final int FILE_EXIST                      = 9;
        public static final int WOULDBLOCK_FIND_DEFALT_PATH     = 10;
        public static final int FAIL_INSUFFICIENT_MEMORY        = 11;
    }

    public class AdapterMode
    {
        /**
         * Values are zero-based, while the trailing "#n" comments count from one, so mode #n has
         * value n - 1. MAX (8) equals the number of modes 0 to 7, and NONE (9) lies past it, so a
         * test like mode < ADAPTER_MODE_MAX excludes both.
         */
        public static final int ADAPTER_MODE_LOCAL          = 0;    // Adapter mode #1 
        public static final int ADAPTER_MODE_LOCAL_SYNC     = 1;    // Adapter mode #2 
        public static final int ADAPTER_MODE_RECENT_FILES   = 2;    // Adapter mode #3 
        public static final int ADAPTER_MODE_ZIP            = 3;    // Adapter mode #4 
        public static final int ADAPTER_MODE_WEB_STORAGE    = 4;    // Adapter mode #5 
        public static final int ADAPTER_MODE_WEB_STORAGE_SYNC= 5;   // Adapter mode #6 
        public static final int ADAPTER_MODE_WEB_FOLDER     = 6;    // Adapter mode #7 
        public static final int ADAPTER_MODE_LOCAL_FOLDER   = 7;    // Adapter mode #8 
        public static final int ADAPTER_MODE_MAX            = 8;    // Adapter mode #9 
        public static final int ADAPTER_MODE_NONE           = 9;    // Adapter mode #10
    }
    
    public class Operation
    {
        /**
         * NONE is -1, below every other operation code here, all of which are 0 or greater.
         */
        public static final int NONE                        = -1;

        public static final int CUT                         = 0;
        public static final int COPY                        = 1;
        public static final int PASTE                       = 2;
        public static final int DELETE                      = 3;
        public static final int RENAME                      = 4;
        public static final int SEND                        = 5;
        public static final int PROPERTY                    = 6;
        public static final int LOGIN                       = 10;
        public static final int UPLOAD                      = 11;
        public static final int DOWNLOAD                    = 12;
        public static final int NEWFOLDER                   = 13;
        public static final int NEWFILE                     = 14;
        /**
         * DOWNLOADnVIEW and DOWNLOADnSAVE share the value 15, so code receiving 15 cannot tell
         * them apart, and one switch cannot list both as separate case labels.
         */
        public static final int DOWNLOADnVIEW               = 15;
        public static final int DOWNLOADnSAVE               = 15;
        public static final int DELETE_FOLDER               = 16;
        public static final int REFERSH                     = 17;
        public static final int COPYPROGRESS                = 18;
        public static final int PROGRESSGOINGGESTURE        = 19;
        public static final int MULTIDELETE                 = 20;
        public static final int AUTH                        = 21;
        public static final int SEARCH                      = 22;
        public static final int ZIP_PREVIEW                 = 23;
        public static final int ZIP_EXTRACT                 = 24;
        public static final int RENAME_FOLDER               = 25;
        public static final int MAKE_BIG_FILE_LIST          = 26;
        public static final int MAKE_BIG_FILE_PROGRESS_END  = 27;
        
        public static final int EXPAND_FOLDER               = 28;
        public static final int GET_PROPERTY                = 29;
        
        public static final int DOWNLOAD_NEXT               = 30;
        public static final int RENAME_DOWNLOAD_PATH        = 31;
        public static final int CLOUD_COPY_NEXT             = 32;
        public static final int CLOUD_COPY_COMPLETE         = 33;
        public static final int CLOUD_COPY_FAIL             = 34;
        public static final int CLOUD_COPY_CANCEL           = 35;
        
        public static final int UPLOAD_FILE_DUPLICATED    = 36;
        public static final int UPLOAD_FILE_OK            = 37;
        public static final int CLOUD_UPLOAD_FILE_DUPLICATED    = 38;
        public static final int CLOUD_UPLOAD_FILE_OK            = 39;
        
    }
    
    //Operation mode define
    public static int getOperationMode(int a_nOperation)
    {
        // Keeps the low 24 bits and clears the top byte, where CLEAR_LIST and ERROR_SHOW sit. For
        // example, 0x01000001 (CLEAR_LIST | UPDATE_LOCAL_LIST) becomes 0x00000001, and 0x10000000
        // alone becomes 0.
        return  0x00FFFFFF & a_nOperation;
    }

    public class FileOperationMode
    {
        public static final int NONE                              = 0x00000000;
        /**
         * NONE is 0 and so has no bit to test; only COPY_YIELD can be detected with &.
         */
        public static final int COPY_YIELD                        = 0x00000001;
    }
    
    public class FilterType
    {
        /**
         * FILE is hex 0x10 (16), not 0x2, so DEFAULT is 0x11 (17). A filter is tested bit by bit;
         * for example, DEFAULT & FILE is nonzero, while FOLDER & FILE is 0.
         */
        public static final int FOLDER                            = 0x00000001;
        public static final int FILE                              = 0x00000010;
        public static final int DEFAULT                           = FOLDER | FILE;
    }

    public class LiveUpdateStatus
    {
        /**
         * OFF is 0 and the other two are separate bits, so WIFI | MOBILE is 3. OFF can only be
         * detected by comparing the whole value with 0.
         */
        public static final int LIVEUPDATE_OFF                    = 0x00000000;
        public static final int LIVEUPDATE_WIFI                   = 0x00000001;
        public static final int LIVEUPDATE_MOBILE                 = 0x00000002;
    }

    public class FolderSizeCalc
    {
        /**
         * NONE (-1) lies below the two counter selectors, 0 and 1.
         */
        public static final int NONE              = -1;
        public static final int FILE_COUNT        = 0;
        public static final int FOLDER_COUNT      = 1;
    }
    
    public class Result
    {
        /**
         * SUCCESS is 0, every failure is negative and the PROGRESS states are 1 to 3, so a test of
         * result < 0 alone separates failures from success and progress.
         */
        public static final int SUCCESS                         = 0;
        public static final int FAIL_UNKNOWN                    = -1;
        public static final int FAIL_SAMEDIR                    = -2;
        public static final int FAIL_DUPLICATE                  = -3;
        public static final int FAIL_SRC_NOT_EXIST              = -4;
        public static final int FAIL_SRC_NOT_DEFINED            = -5;
        public static final int FAIL_INVALID_OPERATION          = -6;
        public static final int FAIL_USER_CANCELED              = -7;
        public static final int FAIL_ALREADY_EXIST              = -8;
        public static final int FAIL_NETWORK_ERROR              = -9;
        public static final int FAIL_INVALID_FILENAME           = -10;
        public static final int FAIL_INVALID_FILEPATH           = -11;
        public static final int FAIL_RECURSIVE_FOLDER           = -12;
        public static final int FAIL_INSUFFICIENT_MEMORY        = -13;
        public static final int FAIL_WEBSTORAGE_BUSY            = -14;
        public static final int FAIL_RENAME_ERROR               = -15;
        public static final int FAIL_INVAILD_ADDRESS            = -16;
        public static final int FAIL_INVALID_PASSWORD           = -17;
        public static final int FAIL_MAX_FILENAME               = -18;
        public static final int FAIL_ACCESS_TO_PREF             = -19;
        public static final int FAIL_NOTHING_CHANGED            = -20;
        public static final int FAIL_SRC_IS_SUBDIR              = -21;  // src is subdir
        public static final int FAIL_COPY                       = -22;  // copy
        public static final int PROGRESS_INIT                   = 1;
        public static final int PROGRESS_IN                     = 2;
        public static final int PROGRESS_END                    = 3;
    }

    /**
     * Declared static, unlike Sort and the other inner classes. For holders of constants, callers
     * use both forms the same way. FM_SETTING is the only key here without the "fm_setting_"
     * prefix.
     */
    static public class Settingkey
    {
        public static final String FM_SETTING                  = "FmSetting";
        public static final String SETTING_AUTO_FIT            = "fm_setting_auto_fit";
        public static final String SETTING_BACKUP_KEY          = "fm_setting_backup_file";
        public static final String SETTING_AUTO_RECOVERY       = "fm_setting_auto_recovery";
        public static final String SETTING_RECOVERY_CYCLE      = "fm_setting_recovery_cycle";
        public static final String SETTING_FILE_EXTENSION      = "fm_setting_file_extension";
        public static final String SETTING_OPEN_MODE      = "fm_setting_open_mode";
        public static final String SETTING_DATA_NETWORK      = "fm_setting_data_network";
    }
    
    static public class widgetkey
    {        
        public static final String WIDGET_FILE_NEW             = "new_file";
        public static final String WIDGET_FILE_GUIDE           = "guide_file";
        public static final String WIDGET_FILE_NAME            = "key_filename";
        public static final String WIDGET_FILE_TYPE            = "template_type";
    }
    
    static public class SelectType
    {        
        public static final String SELECT_SDCARD                 = "select_sdcard";
        public static final String SELECT_EXTERNAL_SDCARD        = "ExSdCard";
        public static final String SELECT_EXTERNAL_SDCARD_PATH   = "ExSdCardPath";
        public static final String SELECT_WEBSTORAGE             = "select_webstorage";
    }
    
    static public class WebOperationType
    {
        public static final int Upload                      = 0;
        public static final int Move                        = 1;
        public static final int Copy                        = 2;
    }
    
    static public class DocViewSetting
    {        
        public static final String DOC_VIEW_SETTING_PREFERENCE = "DOC_VIEW_SETTING";

        public static final String  HWP_REFLOW_TEXT            = "hwp_reflowtext";
        
        public static final String  WORD_RULER                 = "word_ruler";

        public static final String  WORD_REFLOW_TEXT           = "word_reflowtext";

        public static final String  SLIDE_SINGLE_SLIDE         = "slide_single_slide";
        public static final String  SLIDE_SMART_GUIDE       = "slide_smart_guide";
    }
    
    public class webhardResult {

        /**
         * Unlike Result, 0 here is FAIL_UNKNOWN and SUCCESS is 1, so a value from this class must
         * not be checked against Result.SUCCESS or with == 0 to mean success.
         */
        public static final int FAIL_UNKNOWN                     = 0;
        public static final int FAIL_NETWORK_CONNECTION         = -1;
        public static final int FAIL_DUPLICATE                  = -2;
        public static final int FAIL_INVALID_PATH               = -3;
        public static final int FAIL_SIZE_OVER                  = -4;
        public static final int FAIL_LOGIN                      = -5;
        public static final int FAIL_USER_CANCEL                = -6;
        public static final int FAIL_THREAD_DEAD                = -7;
        public static final int FAIL_NOT_SUPPORT_TYPE           = -8;
        public static final int FAIL_INSUFFICIENT_MEMORY        = -9;
        public static final int FAIL_UPLOAD                     = -10;
        public static final int FAIL_DOWNLOAD                   = -11;
        public static final int FAIL_READ_TIME_OUT              = -12;
        public static final int FAIL_400_BAD_REQUEST            = -13;
        public static final int FAIL_403_FORBIDDEN              = -14;
        public static final int FAIL_RENAME                     = -15;
        public static final int FAIL_RENAME_DUPLICATION         = -16;
        public static final int FAIL_UPLOAD_SIZE_OVER           = -17;
        public static final int FAIL_UNAUTHORIZED               = -18;
        public static final int FAIL_COPY                       = -19;
        public static final int FAIL_MOVE                       = -20;
        public static final int FAIL_CANCEL                     = -21;
        
        public static final int SUCCESS                         = 1;
        public static final int NONE                            = 2;
    }
    
    public class searchResult {
        /**
         * Negative values are failures; 0 to 2 are non-failure outcomes, with UPDATE_LIST at 0 and
         * SUCCESS at 1.
         */
        public static final int FAIL                            = -1;
        public static final int FAIL_USER_CANCEL                = -2;
        public static final int FAIL_NO_RESULT                  = -3;
        
        public static final int UPDATE_LIST                     = 0;
        public static final int SUCCESS                         = 1;
        public static final int SELECT_ITEM                     = 2;
        
    }
    
    public class preferenceColor {
        /**
         * Consecutive values from 0 to 6, so they can index a seven-element array directly.
         */
        public static final int FONT_COLORS            = 0;
        public static final int FONT_HIGHLIGHT_COLORS= 1;
        public static final int FILL_COLORS            = 2;
        public static final int LINE_COLORS            = 3;
        public static final int SHAPE_LINE_COLORS   = 4;
        public static final int TABLE_FILL_COLORS    = 5;
        public static final int TABLE_LINE_COLORS    = 6;
    }
    
    public class Request {           
        public static final int DIALOG_RECENT_FILE     = 100;
        public static final int DIALOG_ADD_GOOGLE   = 101;
        public static final int DIALOG_ADD_BOXNET   = 102;
        public static final int DIALOG_USER_REGISTE = 103;
        public static final int DIALOG_OPEN_DOCUMENT = 104;
        public static final int DIALOG_SHOW_PROPERTY = 105;
    }

    static public class DocOpenMode
    {
        public static final int OPENMDOE_VIEW   = 0;
        public static final int OPENMDOE_EDIT   = 1;
    }
    
    static public class ExtraKey {
        public static final String SYNC_SERVICE_TYPE = "key_sync_service_type";
        public static final String SYNC_STORAGE_ID   = "key_sync_storage_id";
    }
    
    static public class NavigationTypeIndex {
        /**
         * Each value equals the ordinal() of the same-named NavigationType constant below, from
         * Dropbox at 0 through Usb at 9. Converting between the two by ordinal() works only while
         * both lists keep this order.
         */
        static final public int Dropbox     = 0;
        static final public int Google      = 1;
        static final public int Boxnet      = 2;        
        static final public int Selvafen   = 3;
        static final public int SdCard      = 4;
        static final public int FromType    = 5;
        static final public int Favorite    = 6;
        static final public int Broadcast   = 7;
        static final public int ExSdCard    = 8;
        static final public int Usb         = 9;
    }
    
    /**
     * Declaration order fixes each ordinal(). Adding or moving a constant shifts the ordinals
     * after it and breaks the match with NavigationTypeIndex; for example, inserting one before
     * Usb makes Usb.ordinal() 10 while NavigationTypeIndex.Usb stays 9.
     */
    public enum NavigationType {
        Dropbox,
        Google,
        Boxnet,        
        Selvafen,
        SdCard,
        FromType,
        Favorite,
        Broadcast,
        ExSdCard,
        Usb
    }
    
}
