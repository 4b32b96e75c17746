/*
 * Shared constants and two small data holders for an Android document editor and viewer covering
 * word, sheet, slide, PDF and text documents. They cover locale codes and indices, media kinds,
 * result codes, size and layout limits, selection contexts, toolbar slots, font and border bit
 * masks, and handler message codes. The only logic is the MimeInfo constructor, which turns a path
 * string into a file Uri. All other members are compile-time constants, so code that reads them
 * gets the value inlined at build time. Changing a value here only takes effect once the code that
 * reads it is rebuilt.
 */
package com.privenex.common;

import android.net.Uri;

import java.io.File;

/**************************************************
 *  RULE
 *  - Define VARIABLE > Define FUNCTION 
 *  - MEMBER NAME must type in Upper Case!!
 *  ex) private int SOME_VALUE 
 **************************************************/
public class UDM {
	
	//local setting
	public class ConfigEnv
	{		
		/**
		 * Compile-time constant flags, so an if on either one lets javac drop the branch that can
		 * never run.
		 */
		public static final boolean DM_LOCALE_GLOVAL = true;
		public static final boolean DM_DEF_LOCALE_UKENG = true;
	}
	
	/**
	 * Reordering these entries changes each entry's ordinal(), so any place that stores or
	 * compares ordinals would see different numbers.
	 */
	public enum DocumentType {WORD, SHEET, SLIDE, PDF, TEXT}
	public class LocaleStr
	{
		/**
		 * Codes are a bare language such as "fr", or language and region joined by an underscore
		 * such as "fr_CA", which is the form Locale.toString() produces. A bare code only equals a
		 * bare string, so "fr" does not match "fr_CA".
		 */
		public static final String DML_STR_UK_ENGLISH 			= "en";
		public static final String DML_STR_BULGARIAN 			= "bg";
		public static final String DML_STR_CROATIAN 			= "hr";
		public static final String DML_STR_CZECH 				= "cs";
		public static final String DML_STR_DANISH 				= "da";
		public static final String DML_STR_DUTCH 				= "nl";
		public static final String DML_STR_FINNISH 				= "fi";
		public static final String DML_STR_FRENCH 				= "fr";
		public static final String DML_STR_GERMAN 				= "de";
		/**
		 * Greek is given with its region, so it only equals the full "el_GR" string and not the
		 * bare "el".
		 */
		public static final String DML_STR_GREEK 				= "el_GR";
		public static final String DML_STR_HUNGARIAN 			= "hu";
		public static final String DML_STR_ICELANDIC 			= "is";
		public static final String DML_STR_ITALIAN 				= "it";
		public static final String DML_STR_MACEDONIAN_FYROM		= "mk";
		public static final String DML_STR_NORWEGIAN 			= "no";
		public static final String DML_STR_POLISH 				= "pl";
		public static final String DML_STR_PORTUGUESE 			= "pt";
		public static final String DML_STR_ROMANIAN 			= "ro";
		public static final String DML_STR_SERBIAN 				= "sr";
		public static final String DML_STR_SLOVAK 				= "sk";
		public static final String DML_STR_SLOVENIAN 			= "sl";
		public static final String DML_STR_SPANISH 				= "es";
		public static final String DML_STR_SWEDISH 				= "sv";
		public static final String DML_STR_TURKISH 				= "tr";
		public static final String DML_STR_RUSSIAN 				= "ru";
		public static final String DML_STR_ARABIC 				= "ar";
		/**
		 * Java maps the Hebrew language to "iw" in Locale.getLanguage() on older runtimes, while
		 * "he" appears on newer ones, which is why both spellings are kept (see DM_STR_HEBREW2).
		 */
		public static final String DML_STR_HEBREW 				= "iw";
		public static final String DML_STR_CHINESE 				= "zh";
		public static final String DML_STR_S_CHINESE 			= "zh_CN";
		public static final String DML_STR_T_CHINESE_TW 		= "zh_TW";
		public static final String DML_STR_T_CHINESE_HK 		= "zh_HK";
		public static final String DML_STR_BRAZILIAN_PORTUGUESE = "pt_BR";
		public static final String DML_STR_SPANISH_MEXICO 		= "es_MX";
		public static final String DML_STR_CANADIAN_FRENCH 		= "fr_CA";
		public static final String DML_STR_US_ENGLISH 			= "en_US";
		public static final String DML_STR_DUTCH_BELGIUM 		= "nl_BE";
		public static final String DML_STR_ENGLISH_AUSTRAILIA 	= "en_AU";
		public static final String DML_STR_ENGLISH_CANADA	 	= "en_CA";
		public static final String DML_STR_ENGLISH_IRELAND 		= "en_IE";
		public static final String DML_STR_FRENCH_SWITZERLAND 	= "fr_CH";
		public static final String DML_STR_FRENCH_BELGIUM 		= "fr_BE";
		public static final String DML_STR_GERMAN_SWITZERLAND 	= "de_CH";
		public static final String DML_STR_ITALIAN_SWITZERLAND 	= "it_CH";		
		public static final String DML_STR_RUSSIAN_ISRAEL 		= "ru_IL";
		public static final String DML_STR_JAPANESE 			= "ja";
		public static final String DML_STR_KAZAKHSTAN 			= "kk";
		public static final String DML_STR_LITHUANIAN 			= "lt";
		public static final String DML_STR_LATVIAN 				= "lv";
		public static final String DML_STR_ESTONIAN 			= "et";
		public static final String DML_STR_VIETNAMESE			= "vi";
		public static final String DM_STR_HEBREW2				= "he";
		public static final String DM_STR_FARSI					= "fa";
		public static final String DM_STR_URDU					= "ur";
		/**
		 * Korean and Thai come last here, but only Korean has an index in LocaleType (1); Thai has
		 * none.
		 */
		public static final String DML_STR_KOREAN 				= "ko";
		public static final String DML_STR_THAILAND 			= "th";
	}
	public class LocaleType
	{
		/**
		 * Indices run without gaps from 0 to 52, so they fit an array of 53 slots. Their order
		 * differs from LocaleStr, so any mapping between the two must pair entries by name, not by
		 * position.
		 */
		public static final int DM_UK_ENGLISH					= 0;
		public static final int DM_KOREAN						= 1;
		public static final int DM_BULGARIAN					= 2;
		public static final int DM_CROATIAN						= 3;
		public static final int DM_CZECH						= 4;
		public static final int DM_DANISH						= 5;
		public static final int DM_DUTCH						= 6;
		public static final int DM_FINNISH						= 7;
		public static final int DM_FRENCH						= 8;
		public static final int DM_GERMAN						= 9;
		public static final int DM_GREEK						= 10;
		public static final int DM_HUNGARIAN					= 11;
		public static final int DM_ICELANDIC					= 12;
		public static final int DM_ITALIAN						= 13;
		public static final int DM_MACEDONIAN_FYROM				= 14;
		public static final int DM_NORWEGIAN					= 15;
		public static final int DM_POLISH						= 16;
		public static final int DM_PORTUGUESE					= 17;
		public static final int DM_ROMANIAN						= 18;
		public static final int DM_SERBIAN						= 19;
		public static final int DM_SLOVAK						= 20;
		public static final int DM_SLOVENIAN					= 21;
		public static final int DM_SPANISH						= 22;
		public static final int DM_SWEDISH						= 23;
		public static final int DM_TURKISH						= 24;
		public static final int DM_RUSSIAN						= 25;
		public static final int DM_ARABIC						= 26;
		public static final int DM_HEBREW						= 27;		
		public static final int DM_S_CHINESE					= 28;
		public static final int DM_T_CHINESE_TW					= 29;
		public static final int DM_T_CHINESE_HK					= 30;
		public static final int DM_BRAZILIAN_PORTUGUESE			= 31;
		public static final int DM_SPANISH_MEXICO				= 32;
		public static final int DM_CANADIAN_FRENCH				= 33;
		public static final int DM_US_ENGLISH 					= 34;
		public static final int DM_DUTCH_BELGIUM				= 35;
		public static final int DM_ENGLISH_AUSTRAILIA			= 36;
		public static final int DM_ENGLISH_CANADA	 			= 37;
		public static final int DM_ENGLISH_IRELAND				= 38;
		public static final int DM_FRENCH_SWIITZERLAND			= 39;
		public static final int DM_FRENCH_BELGIUM				= 40;
		public static final int DM_GERMAN_SWITZERLAND			= 41;
		public static final int DM_ITALIAN_SWITZERLAND			= 42;
		public static final int DM_RUSSIAN_ISRAEL				= 43;
		public static final int DM_JAPANESE						= 44;
		public static final int DM_KAZAKHSTAN					= 45;
		public static final int DM_LITHUANIAN					= 46;
		public static final int DM_LATVIAN						= 47;
		public static final int DM_ESTONIAN						= 48;
		public static final int DM_VIETNAMESE					= 49;
		public static final int DM_HEBREW2						= 50;
		public static final int DM_FARSI						= 51;
		public static final int DM_URDU							= 52;
	}

	public class MediaType {
		/**
		 * Plain int codes rather than an enum; MimeInfo starts every entry at OTHER (0).
		 */
		public static final int OTHER = 0;
		public static final int IMAGE = 1;
		public static final int AUDIO = 2;
		public static final int VIDEO = 3;
		public static final int DOCUMENTS = 4;
	}
	
	/**
	 * Static nested class, so it can be created without an enclosing UDM instance. Its fields are
	 * public and are meant to be filled in after construction.
	 */
	public static class MimeInfo
	{
		/**
		 * -1 marks that no id has been assigned yet.
		 */
		public int id = -1;
		public String mimeType;
		public String fileName;
		public int mediaType;
		public Uri fileUri;
		public Uri mediaUri;
		public Uri contentUri;
		
		public MimeInfo(String strUri)
		{
			this.fileName = strUri;
			mediaType = MediaType.OTHER;
			fileUri = Uri.fromFile(new File(strUri));
			// Media and content Uris start null and the MIME type starts empty. Callers must check
			// for these before use, because only fileUri is always set here.
			mediaUri = null;
			contentUri = null;
			mimeType = "";
		}
	}
	
	public interface USER_DEFINE_RESULT
	{
		/**
		 * Success is 0 and failure is 1, so a non-zero result means failure.
		 */
		public static final int SUCCEED		= 0;			// 성공'
		public static final int FAILED		= 1;			// 실패
	}
	
	public static final int	MAX_FILENAME_LENGTH			= 61;
	public static final int	MAX_FULL_FILENAME_LENGTH	= 60;
	public static final int	MAX_FULL_FOLDERNAME_LENGTH	= 65;
	public static final int MAX_FULL_SEARCH_LENGTH      = 128;
	
	/*******************************************************************
	 *  - Const
	 *******************************************************************/
	
	public static final int MIN_IMAGESIZE = 1;
	public static final int MAX_IMAGESIZE = 2500;			
	public static final int MAX_SHEET_IMAGESIZE = 640;		// 스프레드 시트는 640이 최대 이미지 크기

	public static final int IMAGE_MIN_WIDTH = 1;
	public static final int IMAGE_MIN_HEIGHT = 1;
	public static final int IMAGE_MAX_WIDTH = 256;
	public static final int IMAGE_MAX_HEIGHT = 256;

	public class CoreNotifyType
	{
		public static final int NONE= 0;
		public static final int SHAPE_REPLACE_FAIL_NOT_SUPPORT_3D				= 2;
		/**
		 * The two codes are distinct but not in ascending declaration order, so compare them by
		 * equality only.
		 */
		public static final int SHAPE_REPLACE_FAIL_NOT_SUPPORT_3D_BEVEL			= 1;
	}
	public static final int COLORPICKER_WIDTH = 293;
	public static final int ADDSLIDE_WIDTH = 206;
	public static final int ADDSLIDE_HEIGHT = 354;
	public static final int CREATESLIDE_WIDTH = 450;
	public static final int CREATESLIDE_HEIGHT = 350;
	public static final int SLIDESHOW_CONFIG_WIDTH = 277;
	public static final int BOOKMARK_NAME_LENGTH	= 40;
	public static final int BOOKMARK_PANEL_WIDTH	= 298;	
	public static final int BOOKMARK_PANEL_HEIGHT	= 300;
	
	//! Inert Table Property
	public static final int TABLE_MIN_ROWS	= 1;
	/**
	 * Row and column bounds form min/max pairs. For example, a table at both maxima holds 30 × 20
	 * = 600 cells.
	 */
	public static final int TABLE_MAX_ROWS	= 30;
	public static final int TABLE_MIN_COLS	= 1;
	public static final int TABLE_MAX_COLS	= 20; 

	/**
	 * Split limits are separate from the insert limits above, at 7 in each direction.
	 */
	public static final int TABLE_MAX_SPLIT_ROWS = 7;
	public static final int TABLE_MAX_SPLIT_COLS = 7;
	
	// Grid View
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_WIDTH	= 184;
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT	= 130;
	public static final int SLIDE_THUMBNAIL_WIDTH	= 174;
	public static final int SLIDE_THUMBNAIL_HEIGHT	= 130;
	
	public static final int GRIDVIEW_WORD_THUMBNAIL_WIDTH	= 130;
	public static final int GRIDVIEW_WORD_THUMBNAIL_HEIGHT	= 184;
	
	public static final int WORD_PORTRAIT_THUMBNAIL_WIDTH	= 135;
	public static final int WORD_PORTRAIT_THUMBNAIL_HEIGHT	= 191;
	/**
	 * Landscape size is the portrait size with width and height swapped, so landscape is 191 wide
	 * by 135 high. Editing either portrait value updates landscape too.
	 */
	public static final int WORD_LANDSCAPE_THUMBNAIL_WIDTH	= WORD_PORTRAIT_THUMBNAIL_HEIGHT;
	public static final int WORD_LANDSCAPE_THUMBNAIL_HEIGHT	= WORD_PORTRAIT_THUMBNAIL_WIDTH; 
	
	//Millet
	public static final int MILLET_GRIDVIEW_THUMBNAIL_WIDTH = 134;
	public static final int MILLET_GRIDVIEW_THUMBNAIL_HEIGHT = 80;
	/**
	 * The word grid thumbnail is the generic Millet one turned on its side (80 × 134 against 134 ×
	 * 80), and the slide variant is 134 × 90.
	 */
	public static final int MILLET_GRIDVIEW_WORD_THUMBNAIL_WIDTH = 80;
	public static final int MILLET_GRIDVIEW_WORD_THUMBNAIL_HEIGHT = 134;
	public static final int MILLET_GRIDVIEW_SLIDE_THUMBNAIL_WIDTH = 134;
	public static final int MILLET_GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT = 90;
	
	//Table Panel for Millet
	public static final int INSERTTABLE_WIDTH = 274;
	public static final int INSERTTABLE_HEIGHT = 503;
	public static final int INSERTTABLE_SUBPANEL_WIDTH = 277;
	public static final int INSERTTABLE_SUBPANEL_HEIGHT = 293;
	
	/**
	 * These strings work as lookup keys, so their exact text is what gets matched. Changing the
	 * text leaves anything stored under the old text unreachable.
	 */
	public static final String KEY_MAXIMUM_POWER_SAVING_MODE = "maximum_power_saving";
	
	public static final String MULTIPLE_SAVE_AND_EXIT = "save_and_exit";
	
	// Document
	public static final int AUTO_SAVE_DEFAULT_TIME = 2;			//! Auto Save 시간 Default값
	public static final int HYPERLINK_NAME_LENGTH = 694;
	public static final int HYPERLINK_URL_LENGTH = 694;
	
	//! Logcat Tag
	public static final String DOCUMENT_LOG_TAG = "[Document]";
	public static final String FM_LOG_TAG = "[FM]";
	
	//! 복사 파일명 <Prefix>
	public static final String FILENAME_PREFIX = "Copy_";
	
	public static final int EDIT_PANEL_WIDTH         = 334;
	public static final int EDIT_PANEL_HEIGHT        = 495;
	public static final int NUMBERS_SUBPANEL_WIDTH	 = 300;
	public static final int NUMBERS_SUBPANEL_HEIGHT	 = 626;
	public static final int CHART_PANEL_WIDTH        = 267;
	public static final int CHART_SUBPANEL_WIDTH     = 238;
	public static final int CHART_SUBPANEL_HEIGHT    = 621;
	public static final int SLIDESHOW_POINTER_CONFIG_WIDTH = 230;
	
	public static final String PREF_SETTING = "PREF_SETTING";
	/**
	 * The backup key is a separate string from the preference file name above, so the two are
	 * never interchangeable.
	 */
	public static final String PREF_SETTING_BACKUP = "SETTING_CREATE_BACKUP";
	
	// Popup Height
	public static final int SUBPANELS_Y = 66;			// Dialog or Toolbar 시작 위치
	public static final int CUSTOMMARGIN_WIDTH = 304;
	public static final int CUSTOMMARGIN_HEIGHT = 430;
	public static final int TEXTEDITOR_PREPERENCE_WIDTH = 304;
	public static final int TEXTEDITOR_PREPERENCE_HEIGHT = 500;
	public static final int FUNCTIONS_WIDTH = 443;
	public static final int FUNCTIONS_HEIGHT = 500;
	public static final int SHAPE_SUBPANEL_WIDTH = 244;
	public static final int FLING_PAGE_HEIGHT = 718;
	public static final int SORT_WIDTH = 294;
	public static final int SORT_HEIGHT = 500;
	public static final int AUTOFILTER_WIDTH = 294;
	public static final int AUTOFILTER_HEIGHT = 440;
	public static final int TOC_WIDTH = 298;
	public static final int TOC_HEIGHT = 600;
	
	// Key Legth
	public static final int FIND_REPLACE_MAX_LENGTH = 40;		// 찾기/바꾸기 Dialog 제한 글자수
	
	// Thumbnail : the Count of Pages
	public static final int SLIDE_THUMB_NEXT_COUNT = 10;
	/**
	 * Ten thumbnails ahead and five behind the current slide, so the window around one slide
	 * covers up to 16 slides including itself.
	 */
	public static final int SLIDE_THUMB_PREV_COUNT = 5;
	
	public static final int SHEETNAME_MAX_LEN = 31; 

	/** Select function type. */
	public interface UDM_CONTEXT_ID
	{
		/**
		 * Interface fields are implicitly public static final. Ids run without gaps from 0 to 15,
		 * with the slide variants 9 to 14 kept apart from the generic ones 2 to 8, so the same
		 * kind of object gets a different id on a slide.
		 */
		int CONTEXT_NONE		= 0;
		int CONTEXT_TEXT 		= 1;
		int CONTEXT_IMAGE 		= 2;
		int CONTEXT_SHAPE 		= 3;
		int CONTEXT_CHART 		= 4;
		int CONTEXT_TEXTBOX 	= 5;
		int CONTEXT_LINE 		= 6;
		int CONTEXT_TABLE 		= 7;
		int CONTEXT_GROUP 		= 8;
		int CONTEXT_SLIDE_IMAGE = 9;
		int CONTEXT_SLIDE_SHAPE = 10;
		int CONTEXT_SLIDE_CHART = 11;
		int CONTEXT_SLIDE_TEXTBOX = 12;
		int CONTEXT_SLIDE_LINE = 13;
		int CONTEXT_SLIDE_GROUP = 14;
		int CONTEXT_TEXT_IN_TABLE = 15;
	}

	// Save 할 Doc에 대한 정보
	public static class SaveDocInfo {
		/**
		 * Defaults mean no option, no path, not saving on close, and document type -1 (unset).
		 * Callers must set nDocType before relying on it.
		 */
		public int nFileOption = 0;
		public String szOpenPath = null;
		public boolean bSavingOnClose = false;
		public int nDocType = -1;
	}
	
	public interface UDM_SHEET_TOOLBAR_ID
	{		
		/**
		 * Slots run from 0 to 10, and TOOLBAR_SHEET_MAX (11) is the slot count, suitable as an
		 * array length. A new slot goes before MAX, and MAX must then be raised.
		 */
		int TOOLBAR_SAVE		= 0;
		int TOOLBAR_UNDO		= 1;
		int TOOLBAR_REDO		= 2;
		int TOOLBAR_CLIPBOARD	= 3;
		int TOOLBAR_FONT		= 4;
		int TOOLBAR_ALIGNMENT	= 5;
		int TOOLBAR_NUMBERS		= 6;
		int TOOLBAR_INSERT		= 7;
		int TOOLBAR_FILLS_BORDER= 8;
		int TOOLBAR_EDIT_CHART	= 9;
		int TOOLBAR_CELLS		= 10;
		int TOOLBAR_SHEET_MAX	= 11;
	}
	
	public interface UDM_WORD_TOOLBAR_ID
	{
		/**
		 * Word and slide toolbars share the same number in every slot. A bare id therefore does
		 * not say which document kind it came from, and the caller must track that separately.
		 */
		int TOOLBAR_SAVE					= 0;
		int TOOLBAR_UNDO					= 1;
		int TOOLBAR_REDO					= 2;
		int TOOLBAR_EDIT					= 3;
		int TOOLBAR_FONT					= 4;
		int TOOLBAR_PARAGRAPH				= 5;
		int TOOLBAR_BULLET_NUMBERED_LIST	= 6;
		int TOOLBAR_INSERT					= 7;
		int TOOLBAR_FILLBORDERS				= 8;
		int TOOLBAR_FILLLINES				= 9;
		int TOOLBAR_TABLE					= 10;
		int TOOLBAR_WORD_MAX				= 11;		
	}
	
	public interface UDM_SLIDE_TOOLBAR_ID
	{
		int TOOLBAR_SAVE				= 0;
		int TOOLBAR_UNDO				= 1;
		int TOOLBAR_REDO				= 2;
		int TOOLBAR_EDIT				= 3;
		int TOOLBAR_FONT				= 4;
		int TOOLBAR_PARAGRAPH			= 5;
		int TOOLBAR_BULLETNUM			= 6;
		int TOOLBAR_INSERT				= 7;
		int TOOLBAR_FILLBORDERS			= 8;
		int TOOLBAR_FILLLINES			= 9;
		int TOOLBAR_TABLE				= 10;
		int TOOLBAR_SLIDE_MAX			= 11;	
	}
	
	public interface UDM_FONTDLG_SELECTION_MASK
	{
		/**
		 * Each value is a single bit, so masks combine with OR and are tested with AND. For
		 * example, bold plus italic is 0x0010 | 0x0020 = 0x0030, and (mask & 0x0020) != 0 detects
		 * italic. NORMAL is 0x0800, which sits between ENGRAVE and SUPERSCRIPT, and it overlaps no
		 * other bit.
		 */
		int FONTDLG_SELECTION_MASK_NONE			 						= 0x0000;
		int FONTDLG_SELECTION_MASK_FONT_FACE			 				= 0x0001;
		int FONTDLG_SELECTION_MASK_FONT_SIZE							= 0x0002;
		int FONTDLG_SELECTION_MASK_FONT_COLOR			 				= 0x0004;
		int FONTDLG_SELECTION_MASK_FONT_BGCOLOR		 					= 0x0008;
		int FONTDLG_SELECTION_MASK_STYLE_BOLD		 					= 0x0010;
		int FONTDLG_SELECTION_MASK_STYLE_ITALIC		 					= 0x0020;
		int FONTDLG_SELECTION_MASK_STYLE_UNDERLINE		 				= 0x0040;
		int FONTDLG_SELECTION_MASK_STYLE_STRIKE		 					= 0x0080;
		int FONTDLG_SELECTION_MASK_STYLE_OUTLINE	 					= 0x0100;
		int FONTDLG_SELECTION_MASK_STYLE_EMBOSS		 					= 0x0200;
		int FONTDLG_SELECTION_MASK_STYLE_ENGRAVE	 					= 0x0400;
		int FONTDLG_SELECTION_MASK_POSITION_SUPERSCRIPT					= 0x1000;
		int FONTDLG_SELECTION_MASK_POSITION_SUBSCRIPT		   			= 0x2000;
		int FONTDLG_SELECTION_MASK_POSITION_NORMAL		   				= 0x0800;	
	}
	
	public interface UDM_FILLBORDER_POSTION_MASK
	{
		/**
		 * Six single-bit positions. Left plus right is 0x0005, and all six together are 0x003F.
		 */
		int FILLBORDER_POSITION_LEFT						= 0x0001;
		int FILLBORDER_POSITION_TOP			 				= 0x0002;
		int FILLBORDER_POSITION_RIGHT						= 0x0004;
		int FILLBORDER_POSITION_BOTTOM		 				= 0x0008;
		int FILLBORDER_POSITION_VERTICAL					= 0x0010;
		int FILLBORDER_POSITION_HORIZONTAL	 				= 0x0020;	
	}
	
	public interface USER_DEFINE_MESSAGE
	{
		/**
		 * Every message code is negative and every value in this interface is distinct. They are
		 * declared out of numeric order with gaps (for example -263 and -275 are absent), so a new
		 * code must be checked against the whole list, not just its neighbours.
		 */
		int MSG_NOTIFYUPDATE			= -256;
		int MSG_LOADINGPROGRESS_LOADING	= -257;
		int MSG_LOADINGPROGRESS_END		= -258;
		int MSG_LOADINGPROGRESS_ERROR	= -259;
		int MSG_REPLACEALL_DONE			= -260;
		int MSG_PAGE_CHANGED			= -261;

		int MSG_THUMBNAIL_CREATE		= -262;
		int MSG_SEARCH_NO				= -264;
		int MSG_SEARCH_END				= -265;
		int MSG_SEARCH_FAIL				= -266;
		int MSG_SHOW_SOFTKEYBOARD		= -267;
		int MSG_UPDATE_CARET			= -268;
		int MSG_SAVE_DOCUMENT_RESULT	= -269;
		int MSG_WHOLEPAGE_LOADED		= -270;
		int MSG_THUMBNAIL_UPDATE		= -271;
		int MSG_LOADINGPROGRESS_SAVING	= -272;
		int MSG_LOADINGPROGRESS_REPLACE	= -273;
		int MSG_UPDATE_RULER			= -274;
		int MSG_IMAGE_PROCESSING		= -276;
		int MSG_IMAGE_CANNOT_WRITE		= -277;
		int MSG_IMAGE_INSERT_FAIL		= -278;
		int MSG_SYNC_ZOOM_MODE			= -279;
		int MSG_THUMBNAIL_CHECKCOUNT	= -280;
		int MSG_SEARCH_MOVE				= -281;
		int MSG_SCREEN_SIZE_MISMATCH	= -282;
		int MSG_THUMBNAIL_LOADING		= -283;
		int MSG_LOADINGPROGRESS_WAIT	= -284;
		int MSG_THUMBNAIL_SAVED			= -285;
		int MSG_PAGE_COUNT_CHANGED		= -286;
		int MSG_UPDATE_BOOKMARK			= -287;
		int MSG_PREVIEW_COMPLETE		= -288;
		int MSG_PREVIEW_CANCEL			= -289;
		int MSG_SEARCH_LOADINGPROGRESS_WAIT	= -290;
		int MSG_PREVIEW_TIMER			= -291;
		int MSG_FINISH_ACTIVITY			= -292;
		int MSG_TEMP_RESIZE				= -293;
		int MSG_LOADINGPROGRESS_COUNT	= -294;
		int MSG_SLIDE_PANEL_HIDE_UPDATE	= -295;
		/**
		 * -304 stands apart from the -256 to -297 run above it.
		 */
		int MSG_CLOSE_INSERT_PANEL		= -304;
		
		int MSG_TTS_STRING				= -1040;
		
		int MSG_PRINT_READY				= -1041;
		int MSG_SURFACE_CHANGED			= -1042;
		int MSG_TOOLBAR_SHOW			= -1043;
		int MSG_TOOLBAR_HIDE			= -1044;
		
		/**
		 * This block counts down from -1040 to -1049, so show requests sit after the toolbar
		 * messages at lower values.
		 */
		int MSG_INSERTSHAPE_PANEL_SHOW	= -1049;
		int MSG_BOOKMARK_PANEL_SHOW		= -1048;
		int MSG_BOOKCLIP_PANEL_SHOW		= -1047;

		int MSG_SLIDE_FIT_WIDTH			= -1046;
		int MSG_SLIDE_THUMNAIL_SHOW		= -1045;
		int MSG_PRINTSAVINGPROGRESS_END	= -1302;
		
		/**
		 * Table-failure and slide-note codes start the -1024 run, which continues with -1025 to
		 * -1031 and -1033 further down.
		 */
		int MSG_CREATE_TABLE_FAILED		= -1024;
		int MSG_CLOSE_SLIDENOTE			= -1025;
		
		int MSG_SHEET_RECALCULATING		= -1027;
		int MSG_SHEET_RECALCULATED		= -1028;
		
		int MSG_REQUEST_FOCUS_SURFACE	= -1301;
		
		/**
		 * Sheet messages use the -512 to -533 range. The full-left and full-right scroll codes are
		 * -531 and -530, the reverse of their declaration order.
		 */
		int MSG_SHEET_EDITMODE_CHANGED			= -518;
		int MSG_SHEET_PROTECTION_CHANGED	= -517;
		int MSG_SHEET_INSERT_FUNCTION	= -516;
		int MSG_SHEET_ETFUNCTION_SELECTION	= -513;
		int MSG_SHEET_ETFUNCTION_CHANGED = -512;
		int MSG_SHEET_INSERT_FUNCTION_REQ_FOCUS = -514;
		int MSG_SHEET_INVALID_RANGE = -519;
		int MSG_SHEET_ETFUNCTION_ENABLE		= -520;
		int MSG_SHEET_ETFUNCTION_DISABLE	= -521;
		int MSG_SHEET_SHEETBAR_SCROLLRIGHT	= -528;
		int MSG_SHEET_SHEETBAR_SCROLLLEFT	= -529;
		int MSG_SHEET_SHEETBAR_SCROLFULLLEFT	= -531;
		int MSG_SHEET_SHEETBAR_SCROLFULLRIGHT	= -530;
		
		int MSG_REPLACEONE_DONE			= -532;
		
		int MSG_SHEET_FORMULA_REQ_FOCUS = -533;
		
		/**
		 * UI-show codes share the -1287 to -1298 range across sheet, slide and word.
		 */
		int MSG_SHEET_VIEWER_UI_SHOW			= -1296;
		int MSG_SHEET_RECALCULATE		= -1033;
		int MSG_SLIDE_EDITOR_UI_SHOW	= -1297;
		
		int MSG_WORD_SEEK_RESULT_CB		= -1305;
		
		int MSG_SLIDE_VIEWER_UI_SHOW	= -1298;
		
		int MSG_WORD_EDITOR_UI_SHOW		= -1287;
		int MSG_WORD_VIEWER_UI_SHOW		= -1288;
		int MSG_PROCESS_AFTER_SAVE		= -1299;
		int MSG_SHOW_SOFTKEYBOARD_FIND_MODE	= -1303;		
		int MSG_SLIDE_NEXT_THUMBNAIL	= -1314;		
		int MSG_SLIDE_CAPTURE			= -1315;
		
		int MSG_WORD_BOOKMARK_REFRESH_CB	= -1316;
		int MSG_SHEET_EDIT_CELL_START	= -1313;		
		
		/**
		 * Slide-note, page-move and thumbnail undo/redo codes occupy -768 to -776.
		 */
		int MSG_CHANGE_SLIDENOTE			= -769;
		int MSG_CHANGE_SLIDENOTE_BTN		= -770;
		int MSG_PAGEMOVE_DIRECT				= -774;
		int MSG_SLIDE_MATCHING_PAGE			= -768;
		int MSG_THUMBNAIL_UNREDO_ADD		= -771;
		int MSG_THUMBNAIL_UNREDO_DEL		= -772;
		int MSG_THUMBNAIL_UNREDO_MOVE		= -773;
		int MSG_THUMBNAIL_UNREDO_HIDE		= -775;
		int MSG_SLIDE_THUMBNAIL_ADD_QUEUE	= -776;
		/**
		 * These two codes (-297 and -296) reuse the low range next to MSG_SLIDE_PANEL_HIDE_UPDATE
		 * (-295).
		 */
		int MSG_CHANGE_SCREEN_END			= -297;
		int MSG_CUSTOMMARGIN_FRAGMENT_CREATE= -296;
		int MSG_FINISH_ZOOM_ACTION_MODE		= -1029;
		int MSG_FADEOUT_ZOOMBAR				= -1026;
		int MSG_CHANGE_SLIDE_SHOW			= -1300;
		int MSG_SHEET_CHECK_FUNCTION_BAR	= -1030;
		int MSG_SHEET_FUNTION_CONFIRM		= -1031;
		int MSG_SHEET_EDITOR_UI_SHOW		= -1289;
		int MSG_UPDATE_CORE_EDIT_INFO		= -1304;
		int MSG_SHEET_ET_SET_CURSOR_POS		= -515;
		
		/**
		 * -1312 starts the -1312 to -1316 run together with the slide thumbnail, capture, bookmark
		 * and sheet cell-edit codes.
		 */
		int MSG_WORD_MEMO_REFRESH_CB        = -1312;
	}
}
