package com.privenex.office.evengine;

import android.os.Handler;
import com.privenex.common.UserClasses;
import java.util.ArrayList;

public class CoCoreFunctionInterface implements
		E, E.EV_DOCEXTENSION_TYPE,
		E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE,
		E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE,
		E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE,
		E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION,
		E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE,
		E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT,
		E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES,
		E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT,
		E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_3DROTATION_PRESET {

	public static final int UNUSED_ARGUMENT = -9999;
	/**
	 * This is a blank final, so every constructor must assign it exactly once.
	 */
	private final String LOG_CAT;
	/////////////////////////////////////////////////////////////////////////////////////
	// < Constants >
	/////////////////////////////////////////////////////////////////////////////////////
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	private static final int SMART_ZOOM_RATE_MAX = 20000;

	/////////////////////////////////////////////////////////////////////////////////////
	// < Instance Member >
	/////////////////////////////////////////////////////////////////////////////////////
	// singleton
	private static CoCoreFunctionInterface m_oThis = null;
	private EvInterface mEngineInterface;
	private UserClasses m_oUserClasses;

	private int m_nDocumentExtType; // 입력 파일의 확장자 정보
	private int m_nCurrentObjectType;

	private int m_nObjectCount;
	protected EV.BWP_OP_INFO m_oBWPInfo;

	/**
	 * These lists have package access, so other classes in this package can read or replace them
	 * directly.
	 */
	ArrayList<String> m_oBookClipList;
	ArrayList<String> m_aszKeyList;
	ArrayList<String> m_szFontList;
	ArrayList<String> m_szChartFontList;

	private boolean m_bIsMultiMode;
	private boolean m_bIsSPLLocked;

	private String m_szTempPath;
	private String m_szBookMarkPath;
	private String m_szOpenFilePath;

	/**
	 * These are blank finals, like LOG_CAT. Every constructor must assign both exactly once, and
	 * neither can change afterwards.
	 */
	private final int DEFAULT_MSG_DELAY_TIME;
	private final int SAVE_MSG_DELAY_TIME;

	private Handler m_oHandler;

	private String m_szSavePath;
	private int m_nViewMode;
	private int m_nSaveMode;

	/**
	 * This has package access, like m_bSortByRows, so classes in this package can set it without
	 * an accessor.
	 */
	boolean m_bReflowMode;
	private boolean m_bCropmode;
	private boolean m_bPenSave;
	private boolean m_isLassoMode; // Lasso기능.
	boolean m_bSortByRows;
	private boolean m_isExportClipboard;

	/**
	 * Only the array reference is final. Its elements can still be replaced after construction.
	 */
	private final String[] m_szFixFontSet;
}
// End of class
