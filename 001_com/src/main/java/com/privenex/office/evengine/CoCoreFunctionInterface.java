/*
 * Gives the app one shared object for driving the native document engine returned by
 * EvInterface.getInterface(). It covers opening and saving, search, text and paragraph formatting,
 * sheet cells and number formats, charts, slides, shapes, memos and PDF annotations. Most methods
 * turn UI values such as enums, booleans and list indices into the engine's integer codes and bit
 * masks and forward them, while getters turn engine structs back into UI types. Many branches read
 * m_nDocumentExtType, so setDocumentType has to be called before them. Saves and several
 * structural edits are posted to a Handler and run 500 ms later.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import com.privenex.common.UserClasses;
import java.util.ArrayList;
import android.content.Context;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.command.EP;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmSettingData;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.office.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import android.graphics.Bitmap;
import com.privenex.common.UserClasses.CELL_FORMAT;
import com.privenex.common.UserClasses.CELL_FORMAT_CURRENCY_TYPE;
import com.privenex.common.UserClasses.CELL_FORMAT_DATE_TYPE;
import com.privenex.common.UserClasses.CELL_FORMAT_NEGATIVE_TYPE;
import com.privenex.common.UserClasses.CellFormatAccountingInfo;
import com.privenex.common.UserClasses.CellFormatCurrencyInfo;
import com.privenex.common.UserClasses.CellFormatNumberInfo;
import com.privenex.common.UserClasses.SheetCellFormatInfo;
import com.privenex.office.evengine.EV.SHAPE_SIZE;
import com.privenex.office.evengine.EV.SHEET_FORMAT_INFO;
import java.util.Hashtable;
import android.graphics.Color;
import android.graphics.Rect;
import com.privenex.common.objects.Annotation;
import com.privenex.common.util.CMLog;
import android.os.Parcel;
import android.os.Parcelable;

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

	/**
	 * Sentinel colour value: setFontColor and setSheetFontColor leave a colour out of the
	 * attribute mask when it equals this, so callers can change only the foreground or only the
	 * background.
	 */
	public static final int UNUSED_ARGUMENT = -9999;
    
    final private String LOG_CAT = "CoCoreFunctionInterface";
	/////////////////////////////////////////////////////////////////////////////////////
	// < Constants >
	/////////////////////////////////////////////////////////////////////////////////////
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	/**
	 * Same 25-unit step that increaseLineSpace adds and decreaseLineSpace removes, also used there
	 * as the lower bound.
	 */
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	/**
	 * Same ceiling smartZoom applies: a computed ratio above 20000 is replaced by 20000.
	 */
	private static final int SMART_ZOOM_RATE_MAX = 20000;

	/////////////////////////////////////////////////////////////////////////////////////
	// < Instance Member >
	/////////////////////////////////////////////////////////////////////////////////////
	// singleton
	private static CoCoreFunctionInterface m_oThis = null;
	/**
	 * Engine handle fetched once in the constructor; nearly every method is a thin translation in
	 * front of a call on this object.
	 */
	private EvInterface mEngineInterface;
	/**
	 * Source of the info objects handed out by getters such as getHyperTextInfo, getFillBorderInfo
	 * and getSheetNameIndexInfo; those getters clear the object and refill it on each call.
	 */
	private UserClasses m_oUserClasses = null;

    //document type value
    private int m_nDocumentExtType                        = 0;
    
    /**
     * Set from outside through setCurrentObjectType. getFontInfo and the setFontInfo family read
     * it in sheet documents: values 6 and 9, and 7 for reading, choose the text-frame font path
     * instead of the cell-format path.
     */
    private int         m_nCurrentObjectType              = 0;
    
    /**
     * Holds the count passed to setMultiObjectCount and nothing more; only getMultiObjectCount
     * reads it.
     */
    private int         m_nObjectCount                  = 0;       // 현재 문서의 타입
    
    /**
     * Caches the last struct returned by getBWPInfo.
     */
    protected EV.BWP_OP_INFO   m_oBWPInfo                 = null;

	/**
	 * Rebuilt in place by getBookClipList, so a caller holding the list sees its contents replaced
	 * on the next call.
	 */
	ArrayList<String> m_oBookClipList;
	/**
	 * Sort-key labels built by getKeyDatas. sortData turns the chosen label strings back into
	 * positions in this list, so getKeyDatas must run first for the same range.
	 */
	ArrayList<String> m_aszKeyList;
	/**
	 * Built on demand by getFontFaceList from m_szFixFontSet; setFontFace and setSheetFontFace use
	 * caller indices into it.
	 */
	ArrayList<String> m_szFontList;
	/**
	 * Filled by getChartFontFaceList from the names the engine reports in use.
	 */
	ArrayList<String> m_szChartFontList;

	/**
	 * Mirrors the last setMultiSelectionMode call; while true, getFontInfo skips the sheet
	 * cell-format path and reads the editor font instead.
	 */
	private boolean m_bIsMultiMode;
    /**
     * Returned by getSPLForceLock; setSPLForceLock does not write it, so it keeps its initial
     * false.
     */
    private boolean     m_bIsSPLLocked                  = false;
    
    /**
     * Stored by initializeEngine and passed on every createNewfile and open call, so
     * initializeEngine has to come first.
     */
    private String      m_szTempPath                    = null;
    
    /**
     * Stored next to the temp path by initializeEngine and passed to the same two engine calls.
     */
    private String      m_szBookMarkPath                = null;
	/**
	 * Plain holder for the caller's file path; nothing in this class reads it except
	 * getOpenFilePath.
	 */
	private String m_szOpenFilePath;
    
    /**
     * Equals the 500 ms literal used by every postDelayed call below.
     */
    private final int   DEFAULT_MSG_DELAY_TIME          = 500;
    private final int   SAVE_MSG_DELAY_TIME             = 500;
    /**
     * Created when the object is constructed, so it posts to the Looper of the constructing
     * thread; all delayed saves and edits run there.
     */
    private Handler     m_oHandler                      = new Handler();
    
    /**
     * Written just before a save runnable is posted; the runnable reads the field when it fires
     * 500 ms later, so the path set last before then is the one saved.
     */
    private String      m_szSavePath                    = null;
    /**
     * View-mode code: 1 fit width, 2 fit height, 3 original, 4 whole page, 5 reflow. setZoom and
     * setZoomMode write it; getZoomMode, getZoomViewMode and getViewStatus read it.
     */
    private int         m_nViewMode                     = 3;
    /**
     * Save-kind code for listeners: 1 save, 2 save as, 3 autosave, 4 email temp save. The two
     * delayed saves set it only when their runnable fires.
     */
    private int         m_nSaveMode                     = 0;

	/**
	 * Meaningful for document types 2 and 18 only, where it tracks the web/print toggle;
	 * isReflowTextMode returns it for those types instead of asking the engine.
	 */
	boolean m_bReflowMode;
    
    /**
     * True between entering crop mode through setImageCropMode and leaving it; setApplyCrop and
     * cancelApplyCrop do nothing while it is false.
     */
    private boolean     m_bCropmode                     = false;
    /**
     * When true, saves pass engine save option 2; when false they pass 0, and saveDocumentAs also
     * erases viewer pen drawing first.
     */
    private boolean     m_bPenSave                      = true;
    /**
     * Records the last setLassoMode call, which switches the engine pen mode to 8 or 0.
     */
    private boolean     m_isLassoMode                   = false; // Lasso기능.
	/**
	 * Remembered by getKeyDatas so that sortData sends sort type 0 for row sorting and 1 for
	 * column sorting.
	 */
	boolean m_bSortByRows;
    /**
     * True only while exportClipboard's copy call is running, so code reached from inside that
     * call can tell an export from a plain copy.
     */
    private boolean     m_isExportClipboard             = false;
    
    /**
     * Fixed face list for setFontFace; caller indices follow this order, so index 1 selects
     * "Arial" and index 7 selects "Batang".
     */
    final private String[] m_szFixFontSet = {
            "Times New Roman",
            "Arial",
            "Tahoma",
            "Courier New",
            "Verdana",
            "Gulim",
            "Dotum",
            "Batang"
    };
    
    /**
     * Resets per-document state after closeEngine: lists are cleared and dropped so the next
     * getters rebuild them, and crop, reflow and sort flags go back to defaults. View mode, save
     * mode, current object type, multi-select and lasso flags are left as they are.
     */
    private void clearVariables()
    {
        m_nDocumentExtType = 0;
        if(m_aszKeyList != null)
            m_aszKeyList.clear();
        m_aszKeyList = null;
        m_bCropmode = false;
        m_bReflowMode = false;
        m_bSortByRows = false;
        if(m_oBookClipList != null)
            m_oBookClipList.clear();
        m_oBookClipList = null;
        if (m_oBWPInfo != null)
            m_oBWPInfo = null;
        m_szSavePath = null;
        m_szTempPath = null;
        if(m_szFontList != null)
            m_szFontList.clear();
        m_szFontList = null;
        m_bPenSave = true;
    }
        
    /**
     * Returns the raw extension type last given to setDocumentType, or 0 after closeEngine.
     */
    public int getDocumentExtType(){
        return m_nDocumentExtType;
    }
    
    /**
     * Must be called when a document is opened; methods such as findText, setFillColor and
     * setBorderStyle choose their sheet or text path from this value.
     */
    public void setDocumentType(int a_nDocumentExtType /*EV_DOCEXTENSION_TYPE*/) {
        m_nDocumentExtType = a_nDocumentExtType;
    }
    
    public int getCurrentObjectType(){
        return m_nCurrentObjectType;
    }
    
    public void setCurrentObjectType( int a_nCurrentObjectType ) {
        m_nCurrentObjectType = a_nCurrentObjectType;
    }
    
    public void setEditorType(int a_nEditorType){
        
    }
    
    public void setOpenFilePath(String a_szOpenFilePath){
        m_szOpenFilePath = a_szOpenFilePath;        
    }
    
    public String getOpenFilePath(){
        return m_szOpenFilePath;
    }
    
    // Maps a document extension type to the engine's document type.
    public int convetToEvDocType( int a_nDocumentExtType ) {
        
        // Any extension type not listed falls through to 4; for example 19 gives 3, 38 gives 2 and
        // 7 gives 4.
        int nDocType = 4;
        
        switch ( a_nDocumentExtType )
        {
            case 1 :
            case 19 :
                nDocType = 3;
                break;
            case 2:
            case 18:
                nDocType = 1;
                break;
            case 3:
                nDocType = 6;
                break;
            case 5:
            case 20:
            case 38:
                nDocType = 2;
                break;
            case 6:
                nDocType = 5;
                break;
                
        }
        
        return nDocType;
    }
    /**
     * Only types 1, 2 and 5 report true; 18, 19, 20 and any other value give false. The gradient
     * setters use this to decide whether to send the gradient angle.
     */
    public boolean isDocType2003(){
        
        boolean result = false;
        
        switch( m_nDocumentExtType ){
        case 1:
        case 2:
        case 5:
            result = true;
            break;
        case 18:
        case 19:
        case 20:
            result = false;   
            break;
        }
        
        return result;
    }
    
    public boolean isWord2007(){
        
        // True only for extension type 18 whose engine compatibility version is below 14; for
        // example version 12 gives true and version 14 gives false.
        if ( ( m_nDocumentExtType == 18 ) 
            && ( mEngineInterface.IGetCompatibilityModeVersion() < 14 )) 
        {            
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Ordinal order is part of the engine mapping: getParagraphInfo adds 2 to engine align values,
     * setParagraphAlign(AlignMode) subtracts 2, so HLeft (ordinal 2) corresponds to engine value 0
     * and HCenter (4) to 2.
     */
    public static enum AlignMode { Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom};
    
    /**
     * manageSlide turns Copy, Cut and Paste into slide-manage commands 7, 8 and 9.
     */
    public static enum SlideCopyPastMode{Copy, Cut, Paste};
    
    /**
     * Always reports true; getWordPageLayoutProperties checks it before reading paper info, so
     * that read is never skipped.
     */
    public boolean isInit() 
    {
        return true;
    }
    
    /**
     * Registers the new object as the shared instance, so a later direct construction replaces
     * what getInstance returns.
     */
    public CoCoreFunctionInterface(){
        mEngineInterface = EvInterface.getInterface();
        m_oUserClasses = new UserClasses();     
        m_oThis = this;
    }
    
    /**
     * Creates the shared instance on first use; after that every call returns the object most
     * recently registered by the constructor.
     */
    public static CoCoreFunctionInterface getInstance()
    {
        if (m_oThis == null)
        {
            m_oThis = new CoCoreFunctionInterface();
        }
        return m_oThis;
    }
    
    /**
     * EvInterface::IInitialize wapper
     */
    public void initializeEngine(int a_nDisplayWidth, int a_nDisplayHeight, String a_szTempPath, String a_szBookMarkPath, int a_nDpi){
        
        // Both paths are kept for later createNewfile and open calls; the engine itself receives
        // only the display size and DPI here.
        m_szTempPath        = a_szTempPath;
        m_szBookMarkPath    = a_szBookMarkPath;
        
        mEngineInterface.IInitialize( a_nDisplayWidth, a_nDisplayHeight, a_nDpi );
    }
       
    /**
     * EvInterface::IGetProperties wapper
     */
    public EV.PROPERTIES getProperties() {
        return mEngineInterface.IGetProperties();
    }    
    
    /**
     * EvInterface::ISetProperties wapper
     */
    public void setProperties( EV.PROPERTIES oProp ) {
        mEngineInterface.ISetProperties(oProp);
    }
    
    /**
     * EvInterface::ISetListener wapper
     */
    public void setListener( EvListener.ViewerListener a_oViewerListener, EvListener.EditorListener a_oEditorListener,
            EvListener.WordEditorListener a_oWordListener, EvListener.PptEditorListener a_oPptListener, EvListener.SheetEditorListener a_oSheetListener, EvListener.PdfViewerListener a_oPdfListener ) {
        mEngineInterface.ISetListener( a_oViewerListener, a_oEditorListener, a_oWordListener, a_oPptListener, a_oSheetListener, a_oPdfListener );
    }       
    
    /**
     * EvInterface::ISetPrintListener wapper
     */
    public void setPrintListener( EvListener.PrintListener a_oPrintListener ) {
        mEngineInterface.ISetPrintListener( a_oPrintListener );
    }
    
    /**
     * EvInterface::ISetPdfAnnotListener wapper
     */
    public void setPDFListener( EvListener.PdfAnnotListener a_oListener ) {
        mEngineInterface.ISetPdfAnnotListener( a_oListener );
    }
    
    /**
     * EvInterface::IChangeViewMode wapper
     */
    public void changeMode( int a_nViewMode, int a_nDisplayWidth, int a_nDisplayHeight, boolean bCanSelection, boolean bFixedHeader, boolean a_bRedraw ){
        // The engine takes int flags, so each boolean becomes 1 or 0 before the call.
        int nReDraw = a_bRedraw ? 1 : 0;
        int nCanSelection = bCanSelection ? 1: 0;
        int nFixedHeader = bFixedHeader ? 1 : 0;
        mEngineInterface.IChangeViewMode( a_nViewMode, a_nDisplayWidth, a_nDisplayHeight, nCanSelection, nFixedHeader, nReDraw );
    }
    
    /**
     * EvInterface::ISetZoom wapper
     */
    public void setZoom(final int a_nZoomRatio){
        // A manual zoom resets the stored view mode to 3, so getZoomMode and getZoomViewMode
        // report VIEW_FIT_TO_ORIGIN afterwards.
        m_nViewMode = 3;
        mEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    /**
     * Same as setZoom but with a_bStep and a_bHaveZoomCenter both 1, so the engine zooms around
     * the given center point.
     */
    public void setZoom(final int a_nZoomRatio, int a_nCenterPosX, int a_nCenterPosY) {
    	m_nViewMode = 3;
    	mEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 1, 1, a_nCenterPosX, a_nCenterPosY);
    }
    
    /**
     * EvInterface::IGetConfig wapper
     */
    public int getCurrentZoomRatio(){
        // Each zoom getter reads a fresh config struct from the engine instead of caching values
        // here.
        return mEngineInterface.IGetConfig().nZoomRatio;
    }
    public int getMinZoomRatio(){
        return mEngineInterface.IGetConfig().nMinZoom;
    }
    public int getMaxZoomRatio(){
        return mEngineInterface.IGetConfig().nMaxZoom;
    }
    public int getFitToWidthRatio(){
        return mEngineInterface.IGetConfig().nFitToWidthZoomValue;
    }
    public int getFitToHeightRatio(){
        return mEngineInterface.IGetConfig().nFitToHeightZoomValue;
    }
    
    /**
     * Closes the document, shuts the engine down, then clears the cached per-document state held
     * in this object.
     */
    public void closeEngine() {
        mEngineInterface.IClose();
        mEngineInterface.IFinalize();
        clearVariables();
    }
    
    /**
     * Unlike closeEngine, the engine stays initialized and the cached document type, lists and
     * flags are kept.
     */
    public void closeDocument() {
        mEngineInterface.IClose();
    }


	/**
	 * Ordinal is passed directly to ICreateTable as the style number, so Style_NONE sends 0 and
	 * Style_25 sends 25; inserting constants would shift every later style.
	 */
	public enum TableStyle {
		Style_NONE,
		Style_1,
		Style_2,
		Style_3,
		Style_4,
		Style_5,
		Style_6,
		Style_7,
		Style_8,
		Style_9,
		Style_10,
		Style_11,
		Style_12,
		Style_13,
		Style_14,
		Style_15,
		Style_16,
		Style_17,
		Style_18,
		Style_19,
		Style_20,
		Style_21,
		Style_22,
		Style_23,
		Style_24,
		Style_25
	};

	
	public void GetTextToSpeachString(int nSize, int nDir, int nTextline){}//TTS
	/**
	 * Forwards the mode to the engine; the three-argument overload above does not call the engine.
	 */
	public void GetTextToSpeachString(int nMode)
	{ 
	    mEngineInterface.IGetTextToSpeachString(nMode);
	}	
	
	public void SaveBookMark()
	{ 
	    mEngineInterface.ISaveBookMark();
	}
	
/**
 * 
 * @brief 새로운 문서 생성
 */
    public void createNewfile(String a_szFilePath, int a_nWidth, int a_nHeight, int a_nPptType, int a_nLocale, int a_bLandscape)
    {
        // The fourth engine argument is fixed at 32, and the temp and bookmark paths come from
        // initializeEngine.
        mEngineInterface.INewDocument(a_szFilePath, a_nWidth, a_nHeight, 32, a_nPptType, a_nLocale,a_bLandscape, m_szTempPath, m_szBookMarkPath);
    }
    
/**
 * 
 * @brief 문서 열기
 */
    public void open(String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int a_bLandScape)
    {
        // Uses the temp and bookmark paths stored by initializeEngine; if that was not called they
        // are null.
        mEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape, m_szTempPath, m_szBookMarkPath);
    }
    /**
     * Only the path and password reach IOpenEx; the landscape flag is not forwarded and the third
     * engine argument is null.
     */
    public void open(String a_strFilePath, String a_strPassword, int a_bLandScape)
    {
		mEngineInterface.IOpenEx(a_strFilePath, a_strPassword, null);
    }
    
/**
 *
 * @brief 로딩취소
 */
    public void Cancel() {
        mEngineInterface.ICancel();
    }
    
/**
 * 
 * @brief 문자열 검색 시작
 */
	public void findText(String a_szText, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward, boolean a_bFindStartFirst) {
		
		// Sheet types 5, 20 and 38 go through find/replace with bit flags; every other type uses
		// the incremental text search.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 || m_nDocumentExtType == 38) {
			// sheet documents search through find/replace flags
			int nFlag = 0;
			// Flags combine by OR; for example match case and backward search give 2 | 8 = 10, and
			// starting from the first cell adds 0x40 for 74.
			if( a_bMatchCase )		nFlag |= 2;
			if( a_bMatchWhole )		nFlag |= 4;
			if( !a_bFindForward )	nFlag |= 8;
			if( a_bFindStartFirst )	nFlag |= 0x40;

			mEngineInterface.ISheetFindReplace( a_szText, null, nFlag );
		} else {
			// The text search takes separate 0/1 ints; direction is 0 forward and 1 backward, and
			// a_bFindStartFirst has no effect on this path.
			int nCase	= a_bMatchCase ? 1 : 0;
			int nWhole	= a_bMatchWhole ? 1 : 0;
			int nDirect	= a_bFindForward ? 0 : 1;

			mEngineInterface.ISearchStart( a_szText, nWhole, nCase, nDirect, 1);
		}
	}

/**
 * 
 * @brief 검색 몯지
 */
	public void findTextStop() {
		mEngineInterface.ISearchStop();
	}
	
/**
 * 
 * @brief 글자 서식 북마크  리스트 
 */
    public ArrayList<String> getBookClipList() {
    	// The same list object is reused and emptied each time, then refilled from the engine.
    	if( m_oBookClipList == null ) {
    		m_oBookClipList = new ArrayList<String>();
    	} else {
    		m_oBookClipList.clear();
    	}
    			
		// A count of zero or below leaves the list empty; otherwise each index from 0 to count-1
		// is read in order.
		int nRet = mEngineInterface.IGetBookmarkCount_Editor();
		if( nRet > 0 ) {
			for( int i=0; i<nRet; ++i ) {
				m_oBookClipList.add(mEngineInterface.IGetBookmarkInfo_Editor(i));
			}
		}
		
		return m_oBookClipList;
	}

/**
 * 
 * @brief 글자 서식 북마크 추가
 */
	public int addBookClip(String a_szName) {
		// Bookmark command 0 adds; the return value is fixed at 0 regardless of the engine
		// outcome.
		mEngineInterface.IBookmarkEditor(0, a_szName);
		return  0;
	}

/**
 * 
 * @brief 글자 서식 북마크 적용
 */
    public void  applyBookClip(String a_szClipName) {
    	// Bookmark command 1 applies the named clip.
    	mEngineInterface.IBookmarkEditor(1, a_szClipName);
	}       
    
/**
 * 
 * @brief 글자 서식 북마크 삭제
 */
	public ArrayList<String> deleteBookClip(String a_szName) {
		// Command 2 deletes, then the list is rebuilt so the caller gets the remaining names.
		mEngineInterface.IBookmarkEditor(2, a_szName);
		return getBookClipList();
	}
    /**
     * 
     * @brief 북마크 삽입 가능 유무 판단
     */
    public boolean canInsertBookmark()
    {
    	boolean bFlag = false;
    	
    	// Only an engine result of exactly 1 counts as allowed.
    	if( mEngineInterface.IsInsertBookmark_Editor() == 1 )
    	{
    		bFlag = true;
    	}

    	return bFlag;
    }
    
    /**
     * Removes the cached thumbnail for a file before it is overwritten; a null context skips the
     * lookup.
     */
    private void deletePreviewImage(Context a_oContext, String a_szFullPath){
		
		if(a_oContext != null){
    		
    		int id = FmFileRecent.getInstance().getRecentID(a_oContext, a_szFullPath);			
    		// Only positive recent-file ids have a thumbnail; id 12 maps to
    		// INTERNAL_THUMBNAIL_PATH + "12.png".
    		if(id>0){
	    		String tempText = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(id)+".png";
	    		File f = new File(tempText);
	    		// A failure while deleting is printed and swallowed so saving continues.
	    		try{
		    		if(f.exists()){
		    			f.delete();
		    		}
	    		}catch (Exception e){
	    			e.printStackTrace();
	    		}
    		}
    	}
    	
	}

    public int getSaveMode() { return m_nSaveMode; }

/**
 * 
 * @brief 서류를 저장
 */
	public String saveDocument(Context a_oContext, String a_szFullPath) {
		// Returns the path at once even though the engine save runs 500 ms later; a null or empty
		// path returns null and saves nothing.
		String  szSavePath = null;
		
	    setPenSave(isPenSaving());

		if(a_szFullPath == null || a_szFullPath.equals("")) {
			// Nothing Here
		} else {	
			szSavePath = a_szFullPath;			
			// Done before saving so a stale thumbnail is not shown for the new contents.
			deletePreviewImage(a_oContext, a_szFullPath);
			
			// Types 6 and 3 skip the modified-by summary field; every other type gets the device
			// user name when one is available.
			if( m_nDocumentExtType != 6 && m_nDocumentExtType != 3 ) {
				String sUserName = Utils.getUserName( a_oContext );
				if( sUserName != null ) {
					setModifiedBy( sUserName );
				}
			}
			
	    	// The backup copies the file before the delayed save overwrites it, so it holds the
	    	// previous contents.
	    	Boolean bCreateBackup = FmSettingData.getFmSetting_BackupFile(a_oContext);
			if( bCreateBackup ){
				createBackupFile(a_oContext, a_szFullPath);
			}
			
			// The runnable reads this field instead of a captured local, so it saves whatever path
			// was stored last before it fires.
			m_szSavePath= a_szFullPath;
			
			m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
					  
				          // Set inside the runnable so listeners reacting to the save see mode 1
				          // only once the engine save has been issued.
				          m_nSaveMode= 1;

				          // Pen saving selects engine save option 2; otherwise option 0.
				          if( isPenSaving() ){
				        	  mEngineInterface.ISaveDocument(m_szSavePath, 2);
				          }
				          else{
				        	  mEngineInterface.ISaveDocument(m_szSavePath, 0);
				          }
					}
				}, 500);
		}
						  
		return szSavePath;
	}
	
/**
 * 
 * @brief 다른이름으로 서류를 저장
 */
	public String saveDocumentAs(Context a_oContext, String a_szFullPath) {
		
		String  szSavePath = null;
		// Same guard as saveDocument: null or empty path returns null without posting anything.
		if(a_szFullPath == null || a_szFullPath.equals("")) {
			// Nothing Here
		} else {
	    	szSavePath = a_szFullPath;
	    	
			deletePreviewImage(a_oContext, a_szFullPath);
			
			// Same rule as saveDocument: types 6 and 3 do not get a modified-by value.
			if( m_nDocumentExtType != 6 && m_nDocumentExtType != 3 ) {
				String sUserName = Utils.getUserName( a_oContext );
				if( sUserName != null ) {
					setModifiedBy( sUserName );
				}
			}
			
			// No backup is made for save-as; only the path is stored for the runnable.
			m_szSavePath= a_szFullPath;
			
			m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
					  
				          // Mode 2 tells listeners this save came from save-as.
				          m_nSaveMode = 2;

				          if( isPenSaving() ){
				        	  mEngineInterface.ISaveDocument(m_szSavePath, 2);
				          }
				          else{
				        	  // When pen data is not being saved, all viewer pen drawing is erased
				        	  // before the save with option 0.
				        	  removeAllViewerDrawing();
				        	  mEngineInterface.ISaveDocument(m_szSavePath, 0);
				          }

					}
				}, 500);
			
		}
		return szSavePath;
	}
	
/**
 * 
 * @brief 서류 자동 저장
 */
	public void autosaveDocument(String a_szFullPath) {
		// Runs immediately rather than delayed, writing to the given temp path with save mode 3.
		m_nSaveMode = 3;

    	mEngineInterface.ITempSaveDocument(a_szFullPath);
	}
	
/**
 * 
 * @brief 이메일로 보내기 위해 임시 저장
 */
	public void emailsaveDocument(String a_szFullPath) {
		// Same temp save as autosave, tagged with mode 4 so listeners can tell it is for sending
		// by email.
		m_nSaveMode = 4;

		mEngineInterface.ITempSaveDocument(a_szFullPath);
	}  
    
	/**
	 * Copies a file next to itself with "_backup" inserted before the extension, for example
	 * "/docs/report.xlsx" becomes "/docs/report_backup.xlsx".
	 */
	public void createBackupFile(Context a_oContext, String szFileName){
		
		File oFileSrc = null;
		File oFileDst = null;
		
		try{
			oFileSrc =  new File(szFileName);
			
		   	String strFileName = null;
		   	String strFileExt = null;
		   	
			// The last dot splits name and extension, so "a.b.txt" gives name "a.b" and extension
			// "txt".
			int nIndex = szFileName.lastIndexOf(".");
			if (nIndex > -1) {
				strFileName = szFileName.substring(0, nIndex);
				strFileExt = szFileName.substring(nIndex + 1);
			} else {
				strFileName = szFileName;
			}

		   	oFileDst = new File( strFileName + "_backup" + "." + strFileExt);
		   	
			if(a_oContext != null) {
			    // The MTP database is opened only with a context and released at the end of the
			    // same branch.
			    MTPSyncManager.createDataBaseInstance(a_oContext);
			}

		   	// Copying happens only when the source is readable; otherwise nothing is written.
		   	if( oFileSrc.canRead() ){
				
		   		// An old backup is removed, and its removal reported to MTP sync, before a fresh
		   		// empty file is created.
		   		if(oFileDst.exists()) {
		   			oFileDst.delete();
			    				
					MTPSyncManager.updateItemDeleted(oFileDst.getAbsolutePath());
				}
		   		
		   		oFileDst.createNewFile();
		   	
			    FileInputStream in = new FileInputStream(oFileSrc);
			    FileOutputStream out = new FileOutputStream(oFileDst);
	
			    FileChannel fcin =  in.getChannel();
			    FileChannel fcout = out.getChannel();
	
			    long size = fcin.size();
			    // One transferTo call copies the whole file, from offset 0 for size bytes, through
			    // the channels.
			    fcin.transferTo(0, size, fcout);
			    
			    fcout.close();
			    fcin.close();
	
			    in.close();
			    out.close();
		    }
		   	
		   	if(a_oContext != null) {
		    	MTPSyncManager.updateFileCreated(oFileDst.getAbsolutePath());
		    	MTPSyncManager.releaseDataBaseInstance();
		    }
		   	
	   	} catch(NullPointerException e) {
			// On failure a toast is shown and any partial backup file is deleted; the exception is
			// not rethrown, so the save still proceeds.
			Utils.showToast(a_oContext, R.string.string_create_backup_failed, true);
			if(oFileDst != null)	oFileDst.delete();
			
		} catch(IOException e) {
			Utils.showToast(a_oContext, R.string.string_create_backup_failed, true);
			if(oFileDst != null)	oFileDst.delete();
		}
	}
	

	public void insertHyperText(String a_szText, String a_szURL) {
        // An empty URL leaves the document unchanged instead of inserting a link.
        if(!a_szURL.equals("")) {
        	mEngineInterface.IHyperlinkEditor(a_szText, a_szURL);
        }
    }

	public void removeHyperlink(EV.HYPERLINK_INFO hyperlink) {
   	
		// A link with no URL is removed by sending two empty strings; otherwise the visible text
		// is kept and only the URL is emptied.
		if(hyperlink.szHyperLink.equals("")) {
			mEngineInterface.IHyperlinkEditor("", "");				
		} else {
			mEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
		}
	}
	
	public UserClasses.HyperTextInfo getHyperTextInfo(int a_nPosX, int a_nPosY){
		
		UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
		
		// The shared info object is cleared first so fields missing from the engine reply do not
		// keep values from an earlier call.
		oInfo.clear();
			
		EV.HYPERLINK_INFO oEInfo = mEngineInterface.IGetHyperLinkInfoEx(a_nPosX, a_nPosY);
		
		oInfo.szName = oEInfo.szHyperText;
		oInfo.szUrl  = oEInfo.szHyperLink;
		
		return oInfo;
	}
	
	public void setSheetHyperLinkInfo(String hyper_text, String hyper_url){
		EV.SHEET_HYPERLINK_INFO a_hyperlinkInfo = mEngineInterface.IGetSheetHyperLinkInfo();
		// The current struct is read and modified so its other fields keep their values; type is
		// set to 3 before writing back.
		a_hyperlinkInfo.nType = 3;
		a_hyperlinkInfo.szHyperLink = hyper_url;
		a_hyperlinkInfo.szHyperText = hyper_text;
    	mEngineInterface.ISetSheetHyperLinkInfo(a_hyperlinkInfo);
	}

	public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle) {
    	// Proceeds when either count is positive, so (0, 3) still posts a table request; the color
    	// 0xFF000000 is passed with the style's ordinal.
    	if(a_nRowsCount > 0 || a_nColsCount > 0){

    		// Creation runs 500 ms later on the handler thread, not during this call.
    		m_oHandler.postDelayed(new Runnable()
			{
    			@Override
				public void run() {
    				mEngineInterface.ICreateTable(a_nRowsCount, a_nColsCount, 0xFF000000, a_eStyle.ordinal());
    			}
    		}, 500);
    	}
	}
	
	public void replaceText(String a_szOri, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward, String a_szDest, UserClasses.REPLACE_MODE a_oReplaceMode) {
		
		CoLog.d("CoCoreFunctionInterface", "orgText = " + a_szOri + "DstText = " + a_szDest);
		
		// A null or empty search string returns before any engine call.
		if( a_szOri == null || a_szOri.length() == 0 )	return;
		// Only types 5 and 20 take the sheet path here; every other type uses ISetReplace.
		if(m_nDocumentExtType != 5 && m_nDocumentExtType != 20){
			int nCase	= a_bMatchCase ? 1 : 0; 
			int nWhole	= a_bMatchWhole ? 1 : 0;
			
			// ISetReplace mode 1 replaces the current match, 2 replaces all, 0 only finds and
			// sends a null replacement; direction is always 0.
			switch(a_oReplaceMode) {
			case REPLACE_CURRENT_ONLY:
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 1);
				break;			
			case REPLACE_ALL:
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 2);
					break;
			case FIND_ONLY:	
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, null, 0);
					break;
			}			
			
		} else {

			// sheet documents replace through find/replace flags
			int nFlag = 0;

			// Same base flags as findText; the mode bit is added below, so replace-all with match
			// case sends 2 | 0x10 = 18.
			if( a_bMatchCase )		nFlag |= 2;
			if( a_bMatchWhole )		nFlag |= 4;
			if( !a_bFindForward )	nFlag |= 8;

			switch(a_oReplaceMode)
			{
			case REPLACE_CURRENT_ONLY:
				nFlag |= 0x20;
				mEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nFlag);
				break;
			case REPLACE_ALL:
				nFlag |= 0x10;
				mEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nFlag);
				break;
			case FIND_ONLY:
				nFlag |= 1;
				mEngineInterface.ISheetFindReplace(a_szOri, null, nFlag);
				break;
			default :
				break;
			}
		}
		
	}	

	public void getThumbNail(Context a_oContext, int a_nPageIndex, boolean a_bLandScape) {

		// The thumbnail is 174 x 130 dp converted to pixels with scale 0.4; the landscape flag
		// does not change the call.
		mEngineInterface.ISlideObjStartEx((int)Utils.dipToPx(a_oContext, 174), (int)Utils.dipToPx(a_oContext, 130), 0.4f, a_nPageIndex, false);		
	}

	public void getThumbNailCapture(int a_nWidth, int a_nHeight) {
		// Uses the caller's pixel size and the engine's current page with the same 0.4 scale.
		mEngineInterface.ISlideObjStartEx(a_nWidth, a_nHeight, 0.4f, getCurrentPageIndex(), false);	
	}
	
	
	/**
	 * getFontStyle maps engine ids 1 to 7 onto these constants by ordinal, so id 3 gives Title2;
	 * setFontStyle sends the ordinal and skips Other.
	 */
	public enum FontStyle {
		Other,
		Standard,
		Title1,
		Title2,
		UnderLine,
		Subtitle,
		StrongHighlight,
		StrongReference,
		
	}
	
	/**
	 * Complex (ordinal 0) is never produced by getFontInfo; Emboss and Engrave come from attribute
	 * bits 8 and 4.
	 */
	public enum FontRelief {
		Complex,
		None,
		Emboss,
		Engrave,
	}
	
	/**
	 * Ordinal is the UI underline index; FontInfo.makeFontUnderAtt converts it to the engine's
	 * underline number, for example UnderLindeStyle2 to 3.
	 */
	public enum FontUnderLine {
		None,
		UnderLindeStyle1,
		UnderLindeStyle2,
		UnderLindeStyle3,
		UnderLindeStyle4,
		UnderLindeStyle5,
		UnderLindeStyle6,
		UnderLindeStyle7,
		UnderLindeStyle8,
		UnderLindeStyle9,
	}
	
	
	/**
	 * Reads the font of the current selection from one of three sources: editor font attributes
	 * for non-sheet documents, the cell format for a sheet cell selection, or editor attributes
	 * for objects in a sheet. Fields not found stay at FontInfo defaults.
	 */
	public FontInfo getFontInfo() {
		FontInfo oFont = new FontInfo();
		
		// Only types 5 and 20 count as sheets here; type 38 uses the editor attributes.
		if( m_nDocumentExtType != 5 && m_nDocumentExtType != 20 ) {
			EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();
			
			oFont.szFontFace	= AttInfo.szFontName;
			oFont.nFontSize		= AttInfo.nFSize;
			oFont.nFontColor	= AttInfo.nFColor;
			oFont.nBGColor		= AttInfo.nBColor;
			oFont.nUnderColor	= AttInfo.nUColor;
			
			// Each test checks one attribute bit: 0x400 bold, 0x200 italic, 0x100 underline, 0x80
			// strike, 0x4000 double strike, 0x20 outline.
			if( (AttInfo.nFontAtt & 0x400) == 1024 ) { 
				oFont.bBold			= true;	// Bold
			}

			if( (AttInfo.nFontAtt & 0x200) == 512 ) {
				oFont.bItalic		= true;	// Italic
			}

			if( (AttInfo.nFontAtt & 0x100) == 256 ) {
				// Converts the engine underline number back to an enum ordinal, the inverse of
				// makeFontUnderAtt; for example 11 becomes UnderLindeStyle3 and any unlisted
				// number becomes None.
				switch(AttInfo.nUNum) {
				case 1:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle1.ordinal();
					break;
					
				case 3:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle2.ordinal();
					break;
					
				case 4:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle4.ordinal();
					break;
					
				case 5:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle5.ordinal();
					break;
					
				case 7:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle6.ordinal();
					break;
					
				case 9:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle7.ordinal();
					break;
					
				case 10:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle9.ordinal();
					break;
				
				case 11:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle3.ordinal();
					break;
				
				case 16:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle8.ordinal();
					break;
				case 0:
				default:
					AttInfo.nUNum = FontUnderLine.None.ordinal();
					break;
				}
				
				oFont.bUnderLine	= true;	// UnderLine
				// The engine struct's nUNum now holds the ordinal, so indexing values() picks the
				// matching enum.
				oFont.nUnderLine	= FontUnderLine.values()[AttInfo.nUNum];
			}

			if( (AttInfo.nFontAtt & 0x80) == 128 ) {
				oFont.bStrikeout	= true; // Strikeout
			}
			
			if( (AttInfo.nFontAtt & 0x4000) == 16384 ) {
				oFont.bStrikeout_two= true; // Strikeout_two
			}
			
			if( (AttInfo.nFontAtt & 0x20) == 32 ) {
				oFont.bOutline		= true;	// Outline
			}
			
			// When both relief bits are set, Emboss wins because Engrave is only checked in the
			// else branch.
			if( (AttInfo.nFontAtt & 8) == 8 ) {
				oFont.eRelirf		= FontRelief.Emboss;
			} else if( (AttInfo.nFontAtt & 4) == 4 ) {
				oFont.eRelirf		= FontRelief.Engrave;
			}

			if( (AttInfo.nFontAtt & 1) == 1 ) {
				oFont.ePosition		= FontPosition.SuperScript;
			}

			// Checked after superscript, so if both bits 1 and 2 are set the result is SubScript.
			if( (AttInfo.nFontAtt & 2) == 2 ) {
				oFont.ePosition		= FontPosition.SubScript;
			}
		} else {
			int nObjectType = getCurrentObjectType();
			// Object types 9, 6 and 7 and multi-selection read editor attributes; anything else in
			// a sheet reads the cell format.
			if( nObjectType != 9 && nObjectType != 6 && nObjectType != 7 && !m_bIsMultiMode ) {
				EV.SHEET_FORMAT_INFO formatInfo	= mEngineInterface.IGetFormatInfo();
				int nCount						= mEngineInterface.IGetUseFontCount();
				// The face name is taken only when the engine reports fonts in use; otherwise
				// szFontFace stays null, which FontInfo.equal treats as matching any face.
				if( nCount > 0 ) {
					oFont.szFontFace				= formatInfo.szFontName;
				}
				
				// Size is copied only when font mask bit 4 is set; otherwise it stays -1.
				if( (formatInfo.dwFontMask & 4) > 0 ) {
					oFont.nFontSize = formatInfo.nFontSize;
				}
				
				oFont.nFontColor = formatInfo.dwFontColor;
				
				if( formatInfo.bBold > 0 ) {
					oFont.bBold			= true;
				}
				
				if( formatInfo.bItalic > 0 ) {
					oFont.bItalic		= true;
				}
				
				if( formatInfo.bUnderLine > 0 ) {
					oFont.bUnderLine	= true;
					oFont.nUnderLine	= FontUnderLine.UnderLindeStyle1;
				}
				
				// Checked after single underline, so a cell with both flags reports
				// UnderLindeStyle2.
				if( formatInfo.bDoubleUnderLine > 0 ) {
					oFont.bUnderLine	= true;
					oFont.nUnderLine	= FontUnderLine.UnderLindeStyle2;
				}
				
				if( formatInfo.bStrikeout > 0 ) {
					oFont.bStrikeout	= true;
				}
				
				if( formatInfo.bSuperScript > 0 ) {
					oFont.ePosition		= FontPosition.SuperScript;
				}
				
				if( formatInfo.bSubScript > 0 ) {
					oFont.ePosition		= FontPosition.SubScript;
				}
			} else {
				EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();
				
				oFont.szFontFace	= AttInfo.szFontName;
				oFont.nFontSize		= AttInfo.nFSize;
				oFont.nFontColor	= AttInfo.nFColor;
				oFont.nBGColor		= AttInfo.nBColor;
				oFont.nUnderColor	= AttInfo.nUColor;
				
				if( (AttInfo.nFontAtt & 0x400) == 1024 ) { 
					oFont.bBold			= true;	// Bold
				}

				if( (AttInfo.nFontAtt & 0x200) == 512 ) {
					oFont.bItalic		= true;	// Italic
				}

				if( (AttInfo.nFontAtt & 0x100) == 256 ) {
					oFont.bUnderLine	= true;	// UnderLine
				}

				if( (AttInfo.nFontAtt & 0x80) == 128 ) {
					oFont.bStrikeout	= true; // Strikeout
				}
				
				if( (AttInfo.nFontAtt & 0x4000) == 16384 ) {
					oFont.bStrikeout_two= true; // Strikeout_two
				}
				
				if( (AttInfo.nFontAtt & 0x20) == 32 ) {
					oFont.bOutline		= true;	// Outline
				}
				
				if( (AttInfo.nFontAtt & 8) == 8 ) {
					oFont.eRelirf		= FontRelief.Emboss;
				} else if( (AttInfo.nFontAtt & 4) == 4 ) {
					oFont.eRelirf		= FontRelief.Engrave;
				}

				if( (AttInfo.nFontAtt & 1) == 1 ) {
					oFont.ePosition		= FontPosition.SuperScript;
				}

				if( (AttInfo.nFontAtt & 2) == 2 ) {
					oFont.ePosition		= FontPosition.SubScript;
				}
				
				// 엔진의 밑줄 번호를 FontUnderLine 순서로 변환한다.
				if( AttInfo.nUNum > 0 ) {
					// Uses the reverse lookup helper rather than the switch used for non-sheet
					// documents; a zero number leaves the underline at None.
					oFont.nUnderLine	= toFontUnderLine(AttInfo.nUNum);
				}
			}
		}
		
		return oFont;
	}
	

	/**
	 * Searches for the enum whose makeFontUnderAtt result equals the engine number; for example 9
	 * returns UnderLindeStyle7 and an unknown number returns None.
	 */
	private static FontUnderLine toFontUnderLine(int a_nUNum) {
		FontInfo oInfo = new FontInfo();
		for( FontUnderLine eLine : FontUnderLine.values() ) {
			oInfo.nUnderLine = eLine;
			if( oInfo.makeFontUnderAtt(oInfo) == a_nUNum ) return eLine;
		}
		return FontUnderLine.None;
	}

	public FontStyle getFontStyle() {
		int nId = mEngineInterface.IGetFontStyle();
		// Ids 1 to 7 index the enum directly, so 1 gives Standard and 7 gives StrongReference; 0,
		// negatives and ids above 7 give Other.
		return (nId > 0 && nId <= 7 ? FontStyle.values()[nId] : FontStyle.Other);
	}
	
	public void setFontStyle(FontStyle a_eStyle) {
		// Other has no engine id, so it is never sent.
		if( a_eStyle != FontStyle.Other ) {
			mEngineInterface.ISetFontStyle(a_eStyle.ordinal());
		}
	}	
	
	public void setFontSize(int a_nSize) {
		FontInfo oInfo = getFontInfo();
		// Sizes are clamped to 6..72; for example 4 becomes 6 and 100 becomes 72, and setFontInfo
		// sends nothing if the clamped size equals the current one.
		if(a_nSize<6){
			oInfo.nFontSize = 6;
		}else if(a_nSize>72){
			oInfo.nFontSize = 72;
		}else{
			oInfo.nFontSize = a_nSize;
		}
		setFontInfo( oInfo );
	}
	
	/**
	 * 선택 영역에 대해 폰트 언더라인을 전환한다.
	 */
	public void onToggleFontStyleUnderline() {
		FontInfo oFontInfo = getFontInfo();
		// Flips the state reported by getFontInfo, so with a mixed selection the new state depends
		// on what the engine reports for it.
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		setFontInfo(oFontInfo);
	}
	
	/**
	 * 선택 영역에 대해 폰트 기울기(Italic)를 전환한다.
	 */
	public void onToggleFontStyleItalic() {
		FontInfo oFontInfo = getFontInfo();
		// Same read, flip and write pattern as the underline toggle; setFontInfo sends only the
		// italic difference.
		oFontInfo.bItalic = !oFontInfo.bItalic;
		setFontInfo(oFontInfo);
	}
	
	/**
	 * 선택 영역에 대해 폰트 굵기(Bold)를 전환한다.
	 */
	public void onToggleFontStyleBold() {
		FontInfo oFontInfo = getFontInfo();
		// Same pattern for bold; the attribute mask from makeMaskAtt holds only 0x20.
		oFontInfo.bBold = !oFontInfo.bBold;
		setFontInfo(oFontInfo);
	}
	
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor,
			int a_nHorizonColor, int a_nVerticalColor, int a_nDownColor, int a_nUpColor) {
		
		int nApplyMask = 0;
		// The apply mask is fixed at 1 | 0x200 | 0x800 = 0xA01 and a_nMaskChangePostion is not
		// consulted; style -1 is passed with the caller's colours.
		nApplyMask |= (1 | 0x200 | 0x800);
		mEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, 
				a_nHorizonColor, a_nVerticalColor, a_nDownColor, a_nUpColor, 0, false);
	}
	
	public void setFillColor(int a_nColorIndex, boolean a_bUndo){
		// Sheets set the cell color directly; other documents decide between object color and cell
		// fill from the editor status word.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
			mEngineInterface.ISheetSetColor(a_nColorIndex, a_bUndo);
		} else {
			EV.BWP_OP_INFO opInfo;
			opInfo = mEngineInterface.IGetBWPOpInfo_Editor();
			// Status bit 0x20 or 0x800 selects ISetColors; otherwise the colour is applied as cell
			// fill through ISetBorder with mask 256.
			if((opInfo.nStatusOP & 0x20) == 32 || (opInfo.nStatusOP & 0x800) == 2048) 
			{
				mEngineInterface.ISetColors(1, a_nColorIndex, -1);
			} 
			else 
			{
				mEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex, false); // Fill Cell
			}
		}
	}
	
	public void cancelSheetFontUndo() {
		// Sends the same undo command as unDo.
		mEngineInterface.IRedoUndo(1);
	}
	
	/**
	 * 현재 폰트 이름과 크기는 유지하고 나머지 폰트 속성을 변경한다.
	 * @param a_oFontInfo
	 */
	public void setFontInfoWithoutFontface(FontInfo a_oFontInfo, boolean a_bUndo) {
		// Face and size of the result always come from the current font, so only the other
		// attributes follow a_oFontInfo.
		FontInfo oOldInfo = getFontInfo();

		if( !a_oFontInfo.equal( oOldInfo ) ) {
			// Mask bits mark which attributes differ between the current and requested font.
			int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt;
			
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				// Object types 9 and 6 use the editor attribute word; sheet cells build the word
				// from scratch.
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
					// For sheet cells the computed mask is replaced by 0x20 | 0x40 | 0x200 | 0x100
					// | 0x80 = 0x3E0, so all five style attributes are sent together.
					nMaskAtt = 0;
					
					// Font Bold, Italic, UnderLine, etc...
					nMaskAtt |= (0x20|0x40|0x200|0x100|0x80);	// Font Mask
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			// Underline style converted to the engine number, for example UnderLindeStyle4 to 4.
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			// Passes the old face and size with the new colours; the undo flag comes from the
			// caller.
			mEngineInterface.ISetFontAttribute(oOldInfo.szFontFace, oOldInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, a_bUndo);
		}
	}

	public void setFontInfoWithoutBGColor(FontInfo a_oFontInfo) {
		FontInfo oOldInfo = getFontInfo();

		if( !a_oFontInfo.equal( oOldInfo ) ) {
			// XOR flips the background-colour bit 0x8000 that makeMaskAtt computed, so a mask of
			// 0x8020 becomes 0x20.
			int nMaskAtt = (oOldInfo.makeMaskAtt(a_oFontInfo)) ^ (0x8000);
			
			int nFontAtt;
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			mEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, true);
		}
	}
	
	/**
	 * 현재 선택 영역에 대해 폰트 정보(폰트 굵기, 밑줄 등)를 지정 FontInfo기준으로 변경한다.
	 * 			 1. 기존 폰트 정보는 getFontInfo()를 통해 가져온다.
	 * 			 2. 가져온 값과 현재 지정하고자 하는 값을 비교한다.
	 * 			 3. 값이 다른 경우, makeMaskAtt()와 makeFontAtt()를 호출하여
	 * 				폰트 속성 취소/설정 값들을 구한다.
	 * 			 4. 구해진 값을 ISetFontAttribute()에 전달하여 폰트 속성 설정을 완료한다.
	 * @param a_oFontInfo
	 */
	public void setFontInfo(FontInfo a_oFontInfo) {
		// Returns without any engine call when the requested font equals the current one.
		FontInfo oOldInfo = getFontInfo();

		if( !a_oFontInfo.equal( oOldInfo ) ) {
			// For example turning bold on gives mask 0x20, and makeFontAtt returns the engine's
			// current word with 0x400 added.
			int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
			
			int nFontAtt;
			// Only types 5 and 20 use makeSheetFontAtt, and only for cells, not object types 9 or
			// 6.
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			// Undo is always recorded for this setter, unlike setFontInfoWithoutFontface.
			mEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, true);
		}
	}
	
	/**
	 * 현재 선택 영역에 대해 폰트 색상(FontColor, BackgroudColor)을 지정한다.
	 * - Engine의 ISetFontAttribute()함수를 호출한다.
	 * @param a_foreground 전경색. -9999이면 변경하지 않는다.
	 * @param a_background 배경색. -9999이면 변경하지 않는다.
	 */
	public void setFontColor(int a_foreground, int a_background) {
		int mask    = 0;
		int fgColor = 0;
		int bgColor = 0;
		
		// Foreground colour enters the mask as 0x4000 only when it is not UNUSED_ARGUMENT.
		if( a_foreground != UNUSED_ARGUMENT ) {
			mask |= 0x4000;
			fgColor = a_foreground;
		}
		
		if( a_background != UNUSED_ARGUMENT ) {
			mask |= 0x8000;
			bgColor = a_background;
		}
		// Face null and size 10 are placeholders; the mask holds only colour bits, so the engine
		// changes colours alone.
		mEngineInterface.ISetFontAttribute(null, 10, 0, mask,	0, fgColor, bgColor, 0, 0, 0, true);
	}
	
	/**
	 * 폰트 목록의 인덱스로 현재 선택 영역의 폰트를 지정한다.
	 * @param a_nFontIndex 폰트 목록의 인덱스. -1이면 무시한다.
	 */
	public void setFontFace(int a_nFontIndex) {
		if( a_nFontIndex	!= -1 ) {
			// The face list is built on first use so indices match m_szFixFontSet.
			if( m_szFontList == null ) {
				getFontFaceList();
			}
			// An index past the end of the list is ignored.
			if( m_szFontList.size() > a_nFontIndex ) {
				String szFontName	= m_szFontList.get(a_nFontIndex);
				
				if( szFontName != null && szFontName.length() > 0 ) {
	
					// Mask 3 marks a face change; the size 10 and zero colours are not in the
					// mask.
					mEngineInterface.ISetFontAttribute(szFontName, 10, 0, 3,	0, 0, 0, 0, 0, 0, true);
				}
			}
		}
	}

	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor, int a_nBColor,boolean a_bUndo) {
		// Direct pass-through for sheet code that already built its own mask and attribute word;
		// underline number and the three trailing values are 0.
		mEngineInterface.ISetFontAttribute(a_szFont, a_nSize, 0, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor, 0, 0, 0, a_bUndo);
	}
	
	public void setSheetFontSize(int a_nSize) {
		EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();

		// Mask 4 changes only the size; the current foreground and background colours are read
		// first and passed along.
		mEngineInterface.ISetFontAttribute(null, a_nSize, 0, 4,	0, AttInfo.nFColor, AttInfo.nBColor, 0, 0, 0, true);
	}
	
	public void setSheetFontStyle(int a_nMaskAtt, int a_nAttInfo ) {
		// The caller supplies both mask and attribute word; undo is not recorded.
		mEngineInterface.ISetFontAttribute(null, 10, 0, a_nMaskAtt, a_nAttInfo, 0, 0, 0, 0, 0, false);
	}

	
	public void setSheetFontColor(int a_nForeground, int a_nBackground){
		int nMask		= 0;			// Attribute Mask
		int	FGColor		= 0;		
		int	BGColor		= 0;
		
		if( a_nForeground != UNUSED_ARGUMENT ) {
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if( a_nBackground != UNUSED_ARGUMENT ) {
			// The background colour is applied only for types 2 and 18; elsewhere it is left out
			// of the mask.
			if( m_nDocumentExtType == 2 || m_nDocumentExtType == 18 ) {
				nMask |= 0x8000;
				BGColor = a_nBackground;
				
			}
		}
		// Same call shape as setFontColor but without undo.
		mEngineInterface.ISetFontAttribute(null, 10, 0, nMask,	0, FGColor, BGColor, 0, 0, 0, false);
	}
	
	public void setSheetFontFace(int a_nFontIndex)
	{
		if( a_nFontIndex	!= -1 ) {
			if( m_szFontList == null ) {
				getFontFaceList();
			}
			if( m_szFontList.size() > a_nFontIndex ) {
				String szFontName	= m_szFontList.get(a_nFontIndex);
				
				if( szFontName != null && szFontName.length() > 0 ) {
	
					// Same as setFontFace but without undo.
					mEngineInterface.ISetFontAttribute(szFontName, 10, 0, 3,	0, 0, 0, 0, 0, 0, false);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the list on each call from the fixed set, skipping empty names.
	 */
	public ArrayList< String > getFontFaceList() {
		m_szFontList = new ArrayList< String >();
		
		for ( String szFont : m_szFixFontSet ) {
			if(szFont.length() > 0) {
				m_szFontList.add( szFont );
			}
		}
		
		// Returns null only when every name is empty.
		return m_szFontList.size() > 0 ?  m_szFontList : null;
	}
	public ArrayList< String > getChartFontFaceList() {
		m_szChartFontList = new ArrayList< String >();
		
		// Empty names from the engine are dropped; null is returned when none remain.
		String[] szEList = mEngineInterface.IGetUseFontNames();
		
		for ( String szFont : szEList ) {
			if(szFont.length() > 0) {
				m_szChartFontList.add( szFont );
			}
		}
		
		return m_szChartFontList.size() > 0 ?  m_szChartFontList : null;
	}

	/**
	 * Normal is the FontInfo default; Complex is never produced here.
	 */
	public enum FontPosition {
		Complex,
		Normal,
		SuperScript,
		SubScript;
	} 
	/**
	 * getBulletNumberInfo adds 1 to the engine mode, so engine -1 is None, 0 is Bullet and 1 is
	 * Number.
	 */
	public enum BulletNumberMode { None, Bullet, Number }
	/**
	 * Ordinal is sent directly as the engine bullet type; None is 0.
	 */
	public enum BulletNumberType { None, Type1, Type2, Type3, Type4, Type5, Type6, Type7 } 
	
	/**
	 * Paragraph settings read from the engine; -1 and AlignMode.None in the defaults stand for
	 * values not read.
	 */
	public static class ParagraphInfo {
		public AlignMode eHAlignMode;
		public AlignMode eVAlignMode;
		public int nLeftIndent;
		public int nRightIndent;
		public int nFirstLineIndent;
		public int nLineSpaceUnit;
		public int nLineSpace;
		public int nBeforeParagraph;
		public int nAfterParagraph;
		public int nParaDirection;
		public int nTextFlow;
		
		/**
		 * setParagraph sends every field, so callers should start from getParagraphInfo rather
		 * than from these defaults.
		 */
		public ParagraphInfo() {
			eHAlignMode = AlignMode.None; eVAlignMode = AlignMode.None;
			nLeftIndent = -1; nRightIndent = -1;nFirstLineIndent = -1;
			nLineSpaceUnit = -1;nLineSpace = -1;nBeforeParagraph = -1;nAfterParagraph = -1;
			nParaDirection = -1;nTextFlow = -1;
		}
	}
	
	/**
	 * Defaults of None for both fields describe a paragraph with no list.
	 */
	public static class BulletNumberInfo {
		public BulletNumberMode	eMode;
		public BulletNumberType	eType;
		
		public BulletNumberInfo() {
			eMode = BulletNumberMode.None;
			eType = BulletNumberType.None;
		}
	}
	

	public ParagraphInfo getParagraphInfo()	{
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		ParagraphInfo oInfo  = new ParagraphInfo();
		// Engine align values are offset by 2 into AlignMode; engine 0 gives HLeft and engine 2
		// gives HCenter.
		oInfo.eHAlignMode = AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode = AlignMode.values()[paraInfo.nVAlignType + 2];
		oInfo.nLeftIndent = paraInfo.nLeftMarginValue;
		oInfo.nRightIndent = paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent = paraInfo.FirstLineValue;
		// nLineSpaceUnit takes the engine's line-space type and nLineSpace takes its value.
		oInfo.nLineSpaceUnit = paraInfo.nLineSpace;
		oInfo.nLineSpace = paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph = paraInfo.ParaTopValue;
		oInfo.nAfterParagraph = paraInfo.ParaBottomValue;
		
		oInfo.nParaDirection = paraInfo.nParaDirection;
		oInfo.nTextFlow = paraInfo.nTextFlow;
		
		return oInfo;
	}
	
	public void setParagraph(ParagraphInfo a_oParagraphInfo) {
		// Starts from the current engine attributes so fields not overwritten, such as the
		// line-space type, keep their values.
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		// Inverse of getParagraphInfo: subtracting 2 turns HCenter (ordinal 4) into engine value
		// 2.
		paraInfo.nHAlignType	= a_oParagraphInfo.eHAlignMode.ordinal() - 2;
		paraInfo.nVAlignType	= a_oParagraphInfo.eVAlignMode.ordinal() - 2;
		paraInfo.nLeftMarginValue			= a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue			= a_oParagraphInfo.nRightIndent;	
		paraInfo.FirstLineValue				= a_oParagraphInfo.nFirstLineIndent;	
		paraInfo.nLineSpaceValue			= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue				= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue			= a_oParagraphInfo.nAfterParagraph;
	
		// First-line type is forced to 0 before sending; direction and text flow are not part of
		// this call.
		paraInfo.FirstLineType = 0;
		mEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, 
								paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
								paraInfo.FirstLineType, paraInfo.FirstLineValue, 
								paraInfo.nLineSpace, paraInfo.nLineSpaceValue, 
								paraInfo.ParaTopValue, paraInfo.ParaBottomValue );
	}
	
	public void setParagraphAlign(AlignMode a_eHAlign) {
		
		// Ordinal minus 2, so HRight (3) sends 1.
		mEngineInterface.IParagraphAlign(a_eHAlign.ordinal() - 2);
	}
	
	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign, boolean bUndo) {
		
		// sheet documents use cell alignment instead of paragraph attributes
		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			// Sheet cells use alignment codes: 265 left, 266 center, 267 right, 268 justify, 269
			// top, 270 middle, 271 bottom; unmatched enums keep the left and middle defaults.
			int nHAlign =  265;
			int nVAlign =  270;
			
			switch(a_eVAlign) {
				case VTop:
					nVAlign =  269;
					break;
				case VMiddle:
					nVAlign =  270;
					break;
				case VBottom:
					nVAlign =  271;
					break;
				default:
					break;
			}
			
			switch(a_eHAlign) {
				case HLeft:
					nHAlign =  265;
					break;
				case HRight:
					nHAlign =  267;
					break;
				case HCenter:
					nHAlign =  266;
					break;
				case HJustfy:
					nHAlign =  268;
					break;
				default:
					break;
			}
			
			mEngineInterface.ISheetSetAlignment(nHAlign, nVAlign, bUndo);
		}
		else {
			// Non-sheet documents subtract 1, not 2, from the ordinal; for example HLeft (2) sends
			// 1.
			EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
			
			if(paraInfo.nVAlignType != a_eVAlign.ordinal() -1)
				paraInfo.nVAlignType = a_eVAlign.ordinal() -1;
			
			if(paraInfo.nHAlignType != a_eHAlign.ordinal() -1)
				paraInfo.nHAlignType = a_eHAlign.ordinal() -1;
			
			mEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, 
								paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
								paraInfo.FirstLineType, paraInfo.FirstLineValue, 
								paraInfo.nLineSpace, paraInfo.nLineSpaceValue, 
								paraInfo.ParaTopValue, paraInfo.ParaBottomValue );
		}
	}
	
	public void increaseIndent() {
		// Indentation command 0 increases and 1 decreases.
		mEngineInterface.IIndentation(0);
	}
	
	public void decreaseIndent() {
		mEngineInterface.IIndentation(1);
	}
	
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine) {
		// Only the first value that is not -1 is applied: mask 64 left, 128 right, 32 first line.
		// For example (-1, 200, 100) sets only the right indent to 200.
		if(a_nLeft != -1)
			mEngineInterface.ISetParaAttributeMask(64, 0, 0,a_nLeft,
						0, 0, 0, 0, 0, 0, 0, 0, 0, false);
		else if(a_nRight != -1)
			mEngineInterface.ISetParaAttributeMask(128, 0, 0, 0,
						a_nRight, 0, 0, 0, 0, 0, 0, 0, 0, false);
		else if(a_nFirstLine != -1)
			mEngineInterface.ISetParaAttributeMask(32, 0, 0, 0,0,
						0, a_nFirstLine, 0, 0, 0, 0, 0, 0, false);
	}
	
	public void increaseLineSpace() {
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		// Adds 25 to the current line-space value with no upper bound and keeps the paragraph
		// spacing values.
		setLinespace(paraInfo.nLineSpaceValue+25, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
	}
	
	public void decreaseLineSpace() {
		EV.SET_PARAATT_INFO paraInfo = mEngineInterface.IGetParaAttInfo_Editor();
		
		// Nothing happens at 25 or below; otherwise the value drops by 25 but not under 25, so 40
		// becomes 25 and 80 becomes 55.
		if(paraInfo.nLineSpaceValue > 25) {
			int nReduceSize = paraInfo.nLineSpaceValue - 25;
			if(nReduceSize < 25)
				nReduceSize = 25;

			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}
	
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph) {
		// Only the first argument that is not -1 is applied, in the order line height, space
		// before, space after.
		if(a_nLineHeight != -1) {
			// line space unit and line space value
			int nMask = 16392;
			// Mask 16392 (0x4008) sets line-space type and value together; the type is fixed at 1
			// here.
			mEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 
						1, a_nLineHeight, 0, 0, 0, 0, false);
		}
		else if(a_nBeforeParagraph != -1) {
			// Mask 16 sets space before; mask 4096 below sets space after.
			mEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 
						0, 0, a_nBeforeParagraph, 0, 0, 0, false);
		}
		else if(a_nAfterParagraph != -1) {
			mEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 
						0, 0, 0, a_nAfterParagraph, 0, 0, false);
		}
	}
	
	public void setLinespaceUnit(int a_nUnit, int a_nValue) {
		// Same 0x4008 mask as setLinespace, but the caller chooses the line-space type.
		int nMask = 16392;
		mEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 
					a_nUnit, a_nValue, 0, 0, 0, 0, false);
	}
	
	public BulletNumberInfo getBulletNumberInfo() {
		EV.BULLET_TYPE oInfo = mEngineInterface.IGetBulletType_Editor();
		
		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		// Engine mode is shifted by 1: -1 gives None, 0 Bullet, 1 Number.
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		// A bullet type outside 0..7 becomes None.
		if(0 <= oInfo.nBulletType && oInfo.nBulletType <= BulletNumberType.values().length -1)
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		else
			oBulletNumberInfo.eType = BulletNumberType.None;
		return oBulletNumberInfo;
	}
	
	public void insertBulletting(BulletNumberType a_eType) {
		// None sends command 2 to remove bullets; any other type sends command 0 with its ordinal.
		if(a_eType.ordinal() == BulletNumberType.None.ordinal())
			mEngineInterface.IBulletNumbering(2, a_eType.ordinal(), 0);
		else
			mEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);
	}
	
	public void insertNumberring(BulletNumberType a_eType, boolean a_bRestart) {
		int nRestart = 0;
		if(a_bRestart)
			nRestart = 1;
		
		// Numbering uses command 1 and a restart flag of 1 or 0; None removes the list with
		// command 2 as for bullets.
		if(a_eType.ordinal() == BulletNumberType.None.ordinal())
			mEngineInterface.IBulletNumbering(2, a_eType.ordinal(),0);
		else
			mEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
	}
	
	public void separateCell(int a_nRows, int a_nCols) {
		// Proceeds if either count is positive; a negative count is clamped to 0, so (2, -1) sends
		// (2, 0).
		if(a_nRows > 0 || a_nCols > 0) {
			// Command 1 of ICellMergeSeparate splits; mergeCells uses command 0.
			if(a_nRows < 0) a_nRows = 0;
			if(a_nCols < 0) a_nCols = 0;
			
			mEngineInterface.ICellMergeSeparate(1, a_nRows, a_nCols);
		}
	}
	
	public void fillCellColor(int a_nColorIndex, boolean bUndo) {
		
		// Same decision as setFillColor: sheets color the cells, other documents choose between
		// object color and cell fill from status bits 0x20 and 0x800.
		if(m_nDocumentExtType == 5  || m_nDocumentExtType == 20)
			mEngineInterface.ISheetSetColor(a_nColorIndex, bUndo);
		else {
			EV.BWP_OP_INFO opInfo = mEngineInterface.IGetBWPOpInfo_Editor();
			
			if((opInfo.nStatusOP & 0x20) == 0x20 
					|| (opInfo.nStatusOP & 0x800) == 0x800)
				mEngineInterface.ISetColors(1, a_nColorIndex, -1);
			else
				mEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex, false);
				
		}
	}
	
	public int GetApplyCellCount()
	{
		return mEngineInterface.IGetApplyCellCount();
	}
	
	public int GetLineSpaceUnitChange(int nUnit)
	{
		return mEngineInterface.IGetLineSpaceUnitChange(nUnit);
	}
	
	public void insertSheetFunction(int a_nFunctionIndex) {
		
		// Only function indices 0 to 4 are forwarded; others are ignored.
		if(0 <= a_nFunctionIndex && a_nFunctionIndex <= 4)
			mEngineInterface.ISheetFunction(a_nFunctionIndex);
	}
	
	public void insertChart(CoCoreChartProperty.ChartProperty ePrpt) {
		EV.SHEET_CELL_INFO oCellInfo = mEngineInterface.IGetCellInfo();
		// The chart uses the current selection range from the engine, not the range stored in
		// ePrpt.
		EV.RANGE oRange = oCellInfo.tSelectedRange;
		
		// The legend enum is sent by ordinal; the other chart fields pass through unchanged.
		mEngineInterface.ISheetInsertAllChart(ePrpt.nMainType, ePrpt.nSubType, oRange, ePrpt.nSeriesIn, ePrpt.szTitle,
								ePrpt.szXAxis, ePrpt.szYAxis, ePrpt.eLegend.ordinal(), ePrpt.nChartStyle, ePrpt.bExternData, ePrpt.bPlotVisOnly);
	}
	
	public void insertWordSlideChart(CoCoreChartProperty.WordSlideChartProperty a_prpt, int a_mask) {
		
		// Single-bit masks send one field: 1 type, dimension and bar type; 4 title; 8 X axis; 16 Y
		// axis. Any other mask sends everything.
		switch(a_mask) {
			case 1:
				mEngineInterface.ISetBwpChart(a_mask, a_prpt.chartType, null, null, null, 0, 0, 0, null, null, null, 0, a_prpt.dimension, a_prpt.barType, 0);
				break;
			case 4:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, a_prpt.strTitle, null, null, 0, 0, 0, 0);
				break;
			case 8:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, null, a_prpt.strXAxis, null, 0, 0, 0, 0);
				break;
			case 16:
				mEngineInterface.ISetBwpChart(a_mask, 0, null, null, null, 0, 0, 0, null, null, a_prpt.strYAxis, 0, 0, 0, 0);
				break;
			default:
				// Item and series counts come from array lengths, so strArrItemName and strArrName
				// must be non-null for this branch.
				mEngineInterface.ISetBwpChart(a_mask, a_prpt.chartType, a_prpt.strArrData, a_prpt.strArrName, a_prpt.strArrItemName, a_prpt.strArrItemName.length, 
						a_prpt.strArrName.length, a_prpt.serialIn, a_prpt.strTitle, a_prpt.strXAxis, a_prpt.strYAxis, a_prpt.legend.ordinal(), a_prpt.dimension, 
						a_prpt.barType, a_prpt.styleID);
	
				break;
		}
	}
	
	public CoCoreChartProperty.ChartProperty getChartProperty() {
		EV.GUI_SHEET_ALL_CHART_EVENT oEChartAllInfo = mEngineInterface.IGetAllChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = mEngineInterface.IGetChartTitleInfo();
		CoCoreChartProperty.ChartProperty oPrpt = new CoCoreChartProperty.ChartProperty();
		
		oPrpt.nMainType = oEChartAllInfo.nMainType;
		oPrpt.nSubType = oEChartAllInfo.nSubType;
		oPrpt.oRange = oEChartAllInfo.tRange;
		oPrpt.nSeriesIn = oEChartAllInfo.nSeriesIn;
		oPrpt.szTitle = oEChartAllInfo.szTitle;
		oPrpt.szXAxis = oEChartAllInfo.szXAxis;
		oPrpt.szYAxis = oEChartAllInfo.szYAxis;
		// The engine legend number is used directly as an index into ChartLegend.
		oPrpt.eLegend = CoCoreChartProperty.ChartLegend.values()[oEChartAllInfo.nLegend];
		oPrpt.nChartStyle = oTitleInfo.nChartStyle;
		oPrpt.bExternData = oEChartAllInfo.bExternData;
		oPrpt.bPlotVisOnly = oEChartAllInfo.bPlotVisOnly;
		oPrpt.bShowTitle = oTitleInfo.bShowTitle;
		oPrpt.bShowPlotBorder = oTitleInfo.bShowPlotBorder;
		oPrpt.bShowChartBorder = oTitleInfo.bShowChartBorder;
		
		return oPrpt;
	}
	
	public CoCoreChartProperty.WordSlideChartProperty getWordSlideChartProperty() {
		CoCoreChartProperty.WordSlideChartProperty oPrpt = new CoCoreChartProperty.WordSlideChartProperty();
		EV.BWP_CHART oInfo = mEngineInterface.IGetBwpChart();
		// Any exception during the copy, such as a legend index outside ChartLegend, is swallowed;
		// fields copied before it keep their values and the rest stay at defaults.
		try {
			oPrpt.chartType = oInfo.nChartType;
			oPrpt.strArrData = oInfo.serialData;
			oPrpt.strArrName = oInfo.strSerialName;
			oPrpt.strArrItemName = oInfo.strItemName;
			oPrpt.itemCount = oInfo.nItemCnt;
			oPrpt.serialCount = oInfo.nSerialCnt;
			oPrpt.serialIn = oInfo.nSeriesIn;
			oPrpt.strTitle = oInfo.szTitle;
			oPrpt.strXAxis = oInfo.szXAxis;
			oPrpt.strYAxis = oInfo.szYAxis;
			oPrpt.legend = CoCoreChartProperty.ChartLegend.values()[oInfo.nLegend];
			oPrpt.dimension = oInfo.nDimension;
			oPrpt.barType = oInfo.nBarType;
			oPrpt.styleID = oInfo.nStyleID;
		} catch(Exception e)  {}
		
		return oPrpt;
	}
	
	public CoCoreChartProperty.CommonChartProperty getCommonChartProperty() {
		EV.GUI_SHEET_CHART_AXESINFO_EVENT axesInfo = mEngineInterface.IGetChartAxesInfo();
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT dataLabelInfo = mEngineInterface.IGetChartDataLabelInfo();
		
		CoCoreChartProperty.CommonChartProperty chartProperty = new CoCoreChartProperty.CommonChartProperty();
		
		chartProperty.nChart = axesInfo.nChart;
		chartProperty.bExistAxes = axesInfo.bExistAxes;
		chartProperty.bAxesInfo = axesInfo.bAxesInfo;
		chartProperty.nAlignment = axesInfo.nAlignment;
		chartProperty.bScaleInfo = axesInfo.bScaleInfo;
		chartProperty.dLogBase = axesInfo.dLogBase;
		chartProperty.nUnitIndex = axesInfo.nUnitIndex;
		
		chartProperty.nFlag = dataLabelInfo.nFlag;
		chartProperty.nLabelPos = dataLabelInfo.nLabelPos;
		chartProperty.bEnableNumFmt = dataLabelInfo.bEnableNumFmt;
		chartProperty.nDecPlaces = dataLabelInfo.nDecPlaces;
		chartProperty.nNegativeType = dataLabelInfo.nNegativeType;
		
		// Font name slot 2 with the font ratio is preferred; the loop below is the fallback.
		EV.CHART_FONTDATA fontInfo = mEngineInterface.IGetChartFontData();
		if(fontInfo.fNames[2] != null && !fontInfo.fNames[2].isEmpty()) {
			chartProperty.szFontName = fontInfo.fNames[2];
			chartProperty.nFontSize = fontInfo.fRatio;
		}
		else {
			// fall back to the first non-empty font name
			boolean bIsValidFont;
			int fontNameCount = fontInfo.fNames.length;
			for(int loop = 0; loop < fontNameCount; loop++) {
				bIsValidFont = (fontInfo.fNames[loop] != null) && !fontInfo.fNames[loop].isEmpty();
				
				// The fallback needs both a non-empty name and a positive ratio; if nothing
				// qualifies the font fields stay at defaults.
				if(bIsValidFont && fontInfo.fRatio > 0) {
					chartProperty.szFontName = fontInfo.fNames[loop];
					chartProperty.nFontSize = fontInfo.fRatio;
					break;
				}
			}
		}
		
		return chartProperty;
	}
	
	public void getChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight) {
		
		mEngineInterface.IGetChartThumbnail(a_nTotalStyleNum, a_nWidth, a_nHeight);
	}   
	
	public void changeChartRowCol(CoCoreChartProperty.ChartProperty oChartProperty) {
		// Flips series orientation between 1 and 0, with any other value becoming 1, on the
		// caller's object, then inserts the chart again with it.
		if(oChartProperty.nSeriesIn == 1)
			oChartProperty.nSeriesIn = 0;
		else
			oChartProperty.nSeriesIn = 1;
		insertChart(oChartProperty);
	}

	public void changeSlideChartRowCol() {
		
		// Slide and word charts have a dedicated engine call for this, unlike sheet charts which
		// are re-inserted.
		mEngineInterface.ISetPPTChartRowColChange();
	}
    /**
     * Lazily built lookup arrays, null until their accessor methods run.
     */
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow;
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder;
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList;

    // Maps each constant to its 1-based position, the numbers the switches below use as case labels.
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()
    {
        if ($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow == null)
        {
            $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow = new int[CoCoreChartProperty.ChartAxisShow.values().length];
            for (int i = 0; i < $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow.length; i++)
                $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow[i] = i + 1;
        }
        return $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow;
    }

    // Maps each constant to its 1-based position, the numbers the switches below use as case labels.
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder()
    {
        if ($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder == null)
        {
            $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder = new int[CoCoreChartProperty.ChartStyleBorder.values().length];
            for (int i = 0; i < $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder.length; i++)
                $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder[i] = i + 1;
        }
        return $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder;
    }

    // Maps each constant to its 1-based position, the numbers the switches below use as case labels.
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()
    {
        if ($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList == null)
        {
            $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList = new int[CoCoreChartProperty.ChartTypeList.values().length];
            for (int i = 0; i < $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList.length; i++)
                $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList[i] = i + 1;
        }
        return $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList;
    }

    // 축 1
	public void setChartLayoutAxis(CoCoreChartProperty.ChartAxisShow eAxisShow, boolean bShow)
	{
	    // The whole axis state is read, one bit changed, and every field written back below.
	    CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

	    // scatter charts (nChart == 1) use the X axis for the scale info
	    int nAxis = CoCoreChartProperty.ChartAxis.Y.ordinal();
	    if(oProperty.nChart == 1)
	    {
	        nAxis = CoCoreChartProperty.ChartAxis.X.ordinal();
	    }

	    if(bShow == true)
        {
	        // The table maps ordinal n to case n+1, so the first ChartAxisShow constant takes case
	        // 1. Cases 1, 2 and 4 set a bit on both X and Y entries, case 3 sets scale bit 0x2 of
	        // one axis, and cases 5 and 6 set bit 0x8 on X or Y only.
	        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
	        {
                case 1:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0002;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0002;
                    break;
                case 2:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0001;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0001;
                    break;
                case 3:
                    oProperty.bScaleInfo[nAxis] |= 0x0002;
                    break;
                case 4:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0010;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0010;
                    break;
                case 5:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0008;
                    break;
                case 6:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0008;
                    break;
                default:
                    break;
	        }
        }
	    else
	    {
            // Clears the same bits the set branch adds, leaving every other bit intact; for
            // example 0x13 with case 4 becomes 0x03.
            switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
            {
                case 1:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0002;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0002;
                    break;
                case 2:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0001;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0001;
                    break;
                case 3:
                    oProperty.bScaleInfo[nAxis] &= ~0x0002;
                    break;
                case 4:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0010;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0010;
                    break;
                case 5:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0008;
                    break;
                case 6:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0008;
                    break;
                default:
                    break;
            }
	    }

	    // All seven axis fields go back to the engine, so the engine receives the full axis state
	    // rather than one change.
	    mEngineInterface.IChartAxesInfo(oProperty.nChart, oProperty.bExistAxes, oProperty.bAxesInfo, oProperty.nAlignment, oProperty.bScaleInfo, oProperty.dLogBase, oProperty.nUnitIndex);
	}

	public boolean haveChartLayoutAxis(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartAxisShow eAxisShow)
	{
        int nAxis = CoCoreChartProperty.ChartAxis.Y.ordinal();
        if(oProperty.nChart == 1)
        {
            nAxis = CoCoreChartProperty.ChartAxis.X.ordinal();
        }

        boolean bResult = false;
        // Cases 1, 2 and 4 report true when either axis has the bit; cases 5 and 6 test one axis
        // only.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
        {
            case 1:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0002) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0002) != 0)
                    bResult = true;
                break;
            case 2:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 1) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 1) != 0)
                    bResult = true;
                break;
            case 3:
                // Case 3 needs scale bit 0x1 as well as 0x2; with bit 0x1 clear it reports false
                // whatever bit 0x2 holds.
                if((oProperty.bScaleInfo[nAxis] & 0x0001) != 0)
                {
                    if ((oProperty.bScaleInfo[nAxis] & 0x0002) != 0)
                        bResult = true;
                }
                else
                    bResult = false;
                break;
            case 4:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0010) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0010) != 0)
                    bResult = true;
                break;
            case 5:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0008) != 0)
                    bResult = true;
                break;
            case 6:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0008) != 0)
                    bResult = true;
                break;
            default:
                break;
        }

        return bResult;
	}

	// 축 2 레이블방향
	public void setChartLabelSlope(CoCoreChartProperty.ChartAxis axis, int nIndex)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // Indices 0 to 4 are stored as they are; any other index leaves the axis alignment
        // unchanged.
        switch(nIndex)
        {
            case 0:
                oProperty.nAlignment[axis.ordinal()] = 0;
                break;
            case 1:
                oProperty.nAlignment[axis.ordinal()] = 1;
                break;
            case 2:
                oProperty.nAlignment[axis.ordinal()] = 2;
                break;
            case 3:
                oProperty.nAlignment[axis.ordinal()] = 3;
                break;
            case 4:
                oProperty.nAlignment[axis.ordinal()] = 4;
                break;
            default:
                break;
        }

        mEngineInterface.IChartAxesInfo(oProperty.nChart, oProperty.bExistAxes, oProperty.bAxesInfo, oProperty.nAlignment, oProperty.bScaleInfo, oProperty.dLogBase, oProperty.nUnitIndex);
	}

	public int getIndexChartLabelSlope(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartAxis axis)
	{
	    // Alignments 0 to 4 map to the same index; any other value reports index 2.
	    int nIndex = 2;
	    switch(oProperty.nAlignment[axis.ordinal()])
        {
            case 0:
                nIndex = 0;
                break;
            case 1:
                nIndex = 1;
                break;
            case 2:
                nIndex = 2;
                break;
            case 3:
                nIndex = 3;
                break;
            case 4:
                nIndex = 4;
                break;
            default:
                break;
        }

	    return nIndex;
	}

	// 데이터레이블
	public void setConvertChartDataLabel(CoCoreChartProperty.ChartTypeList eChartType)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // Positions the new chart type cannot show are replaced before writing back; for example
        // case 2 (second ChartTypeList constant) with position 7 becomes 3, and any position
        // outside 0..10 becomes 0.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 4:
            case 10:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 5:
            case 16:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 9:
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 6:
            case 7:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    case 1:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            default:
                // Types outside the listed groups keep 0 and 10 and turn positions 1 to 9 into 10.
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 10:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        oProperty.nLabelPos = 10;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
        }

        // Only nLabelPos may have changed; the other label settings are sent as read.
        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public void setChartDataLabelRadio(CoCoreChartProperty.ChartTypeList eChartType, int nIndex)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // Converts a radio index into a label position per chart group; for example case 4 with
        // index 2 gives position 7. An index not listed for the group leaves the position
        // unchanged.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 1;
                        break;
                    case 2:
                        oProperty.nLabelPos = 4;
                        break;
                    case 3:
                        oProperty.nLabelPos = 2;
                        break;
                    case 4:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 10:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 3;
                        break;
                    case 2:
                        oProperty.nLabelPos = 7;
                        break;
                    case 3:
                        oProperty.nLabelPos = 8;
                        break;
                    case 4:
                        oProperty.nLabelPos = 5;
                        break;
                    case 5:
                        oProperty.nLabelPos = 6;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 16:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 3;
                        break;
                    case 2:
                        oProperty.nLabelPos = 2;
                        break;
                    case 3:
                        oProperty.nLabelPos = 1;
                        break;
                    case 4:
                        oProperty.nLabelPos = 9;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
            case 7:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 4;
                        break;
                    case 2:
                        oProperty.nLabelPos = 2;
                        break;
                    case 3:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public void setChartDataLabelCheck(CoCoreChartProperty.ChartTypeList eChartType, boolean bShow)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // The check box maps to position 10 when shown and 0 when hidden, whatever the chart type.
        if(bShow == true)
        {
            oProperty.nLabelPos = 10;
        }
        else
        {
            oProperty.nLabelPos = 0;
        }
        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public int getIndexChartDataLabelRadio(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartTypeList eChartType)
	{
	    int nIndex = 0;
        // Inverse of setChartDataLabelRadio; for example case 4 with position 7 gives index 2, and
        // an unlisted position gives 0.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 1:
                        nIndex = 1;
                        break;
                    case 2:
                        nIndex = 3;
                        break;
                    case 3:
                        nIndex = 4;
                        break;
                    case 4:
                        nIndex = 2;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 4:
            case 10:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 3:
                        nIndex = 1;
                        break;
                    case 5:
                        nIndex = 4;
                        break;
                    case 6:
                        nIndex = 5;
                        break;
                    case 7:
                        nIndex = 2;
                        break;
                    case 8:
                        nIndex = 3;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 5:
            case 16:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 1:
                        nIndex = 3;
                        break;
                    case 2:
                        nIndex = 2;
                        break;
                    case 3:
                        nIndex = 1;
                        break;
                    case 9:
                        nIndex = 4;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 6:
            case 7:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 2:
                        nIndex = 2;
                        break;
                    case 3:
                        nIndex = 3;
                        break;
                    case 4:
                        nIndex = 1;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            default:
                break;
        }

	    return nIndex;
	}

	public boolean getIndexChartDataLabelCheck(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartTypeList eChartType)
	{
	    boolean bCheck = false;
	    // Only position 10, the value setChartDataLabelCheck writes for shown, counts as checked.
	    if(oProperty.nLabelPos == 10)
	        bCheck = true;
	    return bCheck;
	}

	public void setChartNumberFormat(CoCoreChartProperty.CommonChartProperty oProperty)
	{
	    // Sends the caller's property object as it stands, typically after editing decimal places
	    // or the negative-number type.
	    mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	// Input
	public void sheetCharInput()
	{
	    mEngineInterface.ICharInput();
	}

	// 차트 제목 / 표시/숨기기
	public void setChartTitleProperty(CoCoreChartProperty.ChartProperty a_oProperty)
	{
	    mEngineInterface.IChartTitleInfo(a_oProperty.nMainType, a_oProperty.nChartStyle, a_oProperty.bShowTitle, a_oProperty.bShowPlotBorder, a_oProperty.bPlotVisOnly, a_oProperty.bShowChartBorder);
	}

	// font
	public void setChartPropertyFontInfo(String szFontName, float nFontSize)
	{
        mEngineInterface.IChartFontInfo(szFontName, nFontSize);
	}

	// 효과.
	public void setWordSlideChartStyle(int nStyleID)
	{
	    mEngineInterface.ISetChartStyle(nStyleID);
	}

	public int getWordSlideChartStyle()
	{
        return mEngineInterface.IGetBWPChartStyle();
	}

	public void setWordSlideChartBorder(int nType, boolean bCheck)
	{
	    mEngineInterface.ISetPPTChartBorder(nType, bCheck);
	}

	public boolean isWordSlideChartBorder(int nType)
	{
	    return mEngineInterface.IGetPPTChartBorder(nType);
	}

	public void setChartEffect(CoCoreChartProperty.ChartStyleBorder nChartStyle, boolean bChecked)
	{
        int nEffect = 0;
        // Style ordinals 1, 2 and 3 map to effect bits 1, 2 and 4; ordinal 0 maps to 0, which
        // leaves the effect word unchanged.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder()[nChartStyle.ordinal()])
        {
            case 2:
                nEffect = 1;
                break;
            case 3:
                nEffect = 2;
                break;
            case 4:
                nEffect = 4;
                break;
            default:
                break;
        }

        // editor mode 2 is the sheet editor
        if(mEngineInterface.mEditorMode == 2)
        {
            // The sheet editor keeps the effect in the chart style info, so it is read, modified
            // and written back with first argument 0.
            EV.GUI_SHEET_CHART_STYLEINFO_EVENT m_sChartStyleInfo = mEngineInterface.IGetChartStyleInfo();
            int nCurrentEffect = m_sChartStyleInfo.nCharteffect;
            if (bChecked == true) // 이펙트 추가.
            {
                // Adding ORs the bit in; for example effect 0x1 with Bevel checked becomes 0x3,
                // and removing Bevel from 0x3 gives 0x1.
                nCurrentEffect |= nEffect;
            }
            else // 이펙트 제거.
            {
                nCurrentEffect &= ~nEffect;
            }

            mEngineInterface.IChartStyleInfo(0, nCurrentEffect);
        }
        else
        {
            // Other editors read and write the chart effect word directly.
            int nCurrentEffect = mEngineInterface.IGetChartEffect();
            if (bChecked == true) // 이펙트 추가.
            {
                nCurrentEffect |= nEffect;
            }
            else // 이펙트 제거.
            {
                nCurrentEffect &= ~nEffect;
            }

            mEngineInterface.ISetChartEffect(nCurrentEffect);
        }

	}

	public boolean checkChartEffect( CoCoreChartProperty.ChartStyleBorder nChartStyle )
	{
		boolean bResult = false;
		// Effect word read from the same source as setChartEffect: style info for the sheet
		// editor, chart effect otherwise.
		int nType = 0;

		// editor mode 2 is the sheet editor
		if( mEngineInterface.mEditorMode == 2 )
		{
			EV.GUI_SHEET_CHART_STYLEINFO_EVENT m_sChartStyleInfo = mEngineInterface.IGetChartStyleInfo();
			nType = m_sChartStyleInfo.nCharteffect;
		}
		else
		{
			nType = mEngineInterface.IGetChartEffect();			
		}

		// True only when the bit for the asked style is set; Style_Border is bit 1, Style_Bevel 2,
		// Style_Darkbg 4.
		if((( nType & 0x00000001) == 0x00000001) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Border)
			bResult = true;
		if((( nType & 0x00000002) == 0x00000002) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Bevel)
			bResult = true;
		if((( nType & 0x00000004) == 0x00000004) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Darkbg)
			bResult = true;

		return bResult;
	}
	
	public void changeChartDataRange()
	{
		mEngineInterface.IChartChangeDataRange();
	}

	public void changeChartDataRangeEnd()
	{
		mEngineInterface.IChartChangeDataRangeEnd();
	}
	
	public UserClasses.FillBorderInfo getFillBorderStylesForSheet()
	{
		EV.SHEET_CELL_INFO			sheetCellInfo		= mEngineInterface.IGetCellInfo();
		EV.SHEET_FORMAT_INFO		oSheetFormatInfo	= mEngineInterface.IGetFormatInfo();
		// The shared info object is cleared and refilled, so earlier references to it change too.
		UserClasses.FillBorderInfo	oInfo				= m_oUserClasses.getFillBorderInfo();

		oInfo.clear();
		// Inner horizontal and vertical borders are assumed present, then switched off below for
		// selections that have no inner lines.
		oInfo.isExistHorizontalBorder	= true;
		oInfo.isExistVerticalBorder		= true;

		// A single cell, or a selection equal to the active range, has no inner lines; a one-row
		// selection loses only the horizontal line and a one-column selection only the vertical
		// one.
		if( ( ( sheetCellInfo.tSelectedRange.nRow2-sheetCellInfo.tSelectedRange.nRow1 ) == 0 &&
				( sheetCellInfo.tSelectedRange.nCol2-sheetCellInfo.tSelectedRange.nCol1 ) == 0 ) ||

				( ( sheetCellInfo.tActiveRange.nRow1 == sheetCellInfo.tSelectedRange.nRow1) &&  
				( sheetCellInfo.tActiveRange.nRow2 == sheetCellInfo.tSelectedRange.nRow2 ) &&
				( sheetCellInfo.tActiveRange.nCol1 == sheetCellInfo.tSelectedRange.nCol1 ) && 
				( sheetCellInfo.tActiveRange.nCol2 == sheetCellInfo.tSelectedRange.nCol2 ) ))
		{
			oInfo.isExistHorizontalBorder	= false;
			oInfo.isExistVerticalBorder	= false;
		}
		else if( ( sheetCellInfo.tSelectedRange.nRow2 - sheetCellInfo.tSelectedRange.nRow1 ) == 0 && 
				( sheetCellInfo.tActiveRange.nRow2 - sheetCellInfo.tActiveRange.nRow1 ) == 0 )
			oInfo.isExistHorizontalBorder	= false;
		else if( ( sheetCellInfo.tSelectedRange.nCol2 - sheetCellInfo.tSelectedRange.nCol1 ) == 0 &&
				( sheetCellInfo.tActiveRange.nCol2 - sheetCellInfo.tActiveRange.nCol1 ) == 0 )
			oInfo.isExistVerticalBorder	= false;

		// Colours are copied as the engine reports them, with no conversion.
		oInfo.nFillColor = oSheetFormatInfo.dwFillColor;
		oInfo.nLColor = oSheetFormatInfo.dwBorderLeftColor;
		oInfo.nTColor = oSheetFormatInfo.dwBorderTopColor;
		oInfo.nRColor = oSheetFormatInfo.dwBorderRightColor;
		oInfo.nBColor = oSheetFormatInfo.dwBorderBottomColor;
		oInfo.nHColor = oSheetFormatInfo.dwBorderHorizontalColor;
		oInfo.nVColor = oSheetFormatInfo.dwBorderVerticalColor;
		
		// each border side's line style is packed in 4 bits: left, top, right, bottom, vertical, horizontal
		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 20 ) & 0x0F )
		{
			// For example dwBorderStyle 0x123456 gives left THIN (1), top MEDIUM (2), right DASHED
			// (3), bottom DOTTED (4), vertical THICK (5) and horizontal DOUBLE (6); the & 0x0F
			// keeps each value within 0..15.
			case 0:
				oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eLStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		
		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 16 ) & 0x0F )
		{
			case 0:
				oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eTStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch((byte)( oSheetFormatInfo.dwBorderStyle >> 12 ) & 0x0F )
		{
			case 0:
				oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eRStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
		}

		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 8 ) & 0x0F )
		{
			case 0:
				oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eBStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 4 ) & 0x0F )
		{
			case 0:
				oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eVStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch((byte)(oSheetFormatInfo.dwBorderStyle & 0x0F))
	    {
			case 0:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eHStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
	    }

		// Any style not matched leaves the field as clear() set it.
		return oInfo;
	}            
	
	public UserClasses.FillBorderInfo getFillBorderStyles()
	{
		EV.GUI_BORDER_EVENT oBorderInfo = mEngineInterface.IGetBorderProperty();
		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		// Same shared-object pattern as the sheet version, filled from the editor's border
		// property.
		oInfo.clear();
		
		// Inner-border presence comes from mask bits 0x20 for horizontal and 0x10 for vertical
		// instead of the selection shape.
		if( (oBorderInfo.nBorderMask & 0x20)==0x20 )
			oInfo.isExistHorizontalBorder = true;
		if( (oBorderInfo.nBorderMask & 0x10)==0x10 )
			oInfo.isExistVerticalBorder = true;
		
		oInfo.nBorderMask = oBorderInfo.nBorderMask;
		
		oInfo.nFillColor = oBorderInfo.nCellColor;
		oInfo.nLColor = oBorderInfo.nBorderLeftColor;
		oInfo.nTColor = oBorderInfo.nBorderTopColor;
		oInfo.nRColor = oBorderInfo.nBorderRightColor;
		oInfo.nBColor = oBorderInfo.nBorderBottomColor;
		oInfo.nHColor = oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor = oBorderInfo.nBorderVerticalColor;
		
		// Each border's style is packed as a 4-bit field in nBorderStyle
		byte nStyleLeft, nStyleTop, nStyleRight, nStyleBottom, nStyleHorizontal, nStyleVertical;
		// Same bit layout as the sheet word: left in bits 20-23 down to horizontal in bits 0-3.
		nStyleLeft = (byte) ((oBorderInfo.nBorderStyle>>20) & 0x0F);
		nStyleTop = (byte) ((oBorderInfo.nBorderStyle>>16) & 0x0F);
		nStyleRight = (byte) ((oBorderInfo.nBorderStyle>>12) & 0x0F);
		nStyleBottom = (byte) ((oBorderInfo.nBorderStyle>>8) & 0x0F);
		nStyleVertical = (byte) ((oBorderInfo.nBorderStyle>>4) & 0x0F);
		nStyleHorizontal = (byte) ((oBorderInfo.nBorderStyle) & 0x0F);
		
		switch(nStyleLeft)
		{
		case 0: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleTop)
		{
		case 0: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleRight)
		{
		case 0: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleBottom)
		{
		case 0: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleVertical)
		{
		case 0: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleHorizontal)
		{
		case 0: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		// A style value not matched leaves that side as clear() set it.
		return oInfo;
	}	
	/**
	 * Lazily built lookup array, null until its accessor runs.
	 */
	private static int[]		$SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE;

    // Maps each constant to its 1-based position, the numbers the switches below use as case labels.
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()
    {
        if ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE == null)
        {
            $SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE = new int[UserClasses.BORDER_STYLE.values().length];
            for (int i = 0; i < $SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE.length; i++)
                $SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE[i] = i + 1;
        }
        return $SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE;
    }
	
	public void setBorderStyle(int a_nMaskChangePostion, UserClasses.BORDER_STYLE a_eLStyle, UserClasses.BORDER_STYLE a_eTStyle, UserClasses.BORDER_STYLE a_eRStyle, UserClasses.BORDER_STYLE a_eBStyle, UserClasses.BORDER_STYLE a_eVStyle, UserClasses.BORDER_STYLE a_eHStyle)
	{
		// nMask collects the six 4-bit styles; nApplyMask records which sides the caller asked to
		// change.
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		int nLeftMask, nTopMask, nRightMask, nBottomMask, nVerticalMask, nHorizontalMask;
		// Sheets keep the current style of every untouched side; other documents fill untouched
		// sides with 15.
		if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			// sheet: keep the current 4-bit style of every side that is not changed
			EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
			int nSheetMask = sheetFormatInfo.dwBorderStyle;;
			nLeftMask = (nSheetMask >> 20) & 0xf;
			nTopMask = (nSheetMask >> 16) & 0xf;
			nRightMask = (nSheetMask >> 12) & 0xf;
			nBottomMask = (nSheetMask >> 8) & 0xf;
			nVerticalMask = (nSheetMask >> 4) & 0xf; 
			nHorizontalMask = nSheetMask & 0xf;
		}else{
			nHorizontalMask = nVerticalMask = nBottomMask = nRightMask = nTopMask = nLeftMask = 15;
		}
		
		
		// Change-mask bits: 1 left, 2 top, 4 right, 8 bottom, 0x10 vertical, 0x20 horizontal.
		if((a_nMaskChangePostion & 1) == 1)
		{
			// map the border style to its 4-bit engine value
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eLStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			// The switch turns a style into a value equal to its ordinal for ordinals 0 to 15; for
			// example a sheet word 0x111111 with left changed to ordinal 5 becomes 0x511111.
			nMask |= (nStyle << 20);
			nApplyMask |= 1;
		}
		else
		{
			nMask |= (nLeftMask << 20);
		}
		
		// Reset so a side whose style is not matched sends 0 instead of the previous side's value.
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 2) == 2)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eTStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 16);
			nApplyMask |= 2;
		}
		else
		{
			nMask |= (nTopMask << 16);
		}
		
		nStyle = 0;	// init
		
		if((a_nMaskChangePostion & 4) == 4)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eRStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 12);
			nApplyMask |= 4;
		}
		else
		{
			nMask |= (nRightMask << 12);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 8) == 8)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eBStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 8);
			nApplyMask |= 8;
		}
		else
		{
			nMask |= (nBottomMask << 8);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 0x10) == 0x10)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eVStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 4);
			nApplyMask |= 0x10;
		}
		else
		{
			nMask |= (nVerticalMask << 4);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eHStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle);
			nApplyMask |= 0x20;
		}
		else
		{
			nMask |= (nHorizontalMask);
		}
		
		// Nothing is sent when no side was selected.
		if(nApplyMask != 0)
		{	
			// Sheets replace the border word in the current format info and send the whole struct.
			if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
				EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderStyle = nMask;
				mEngineInterface.ISheetBorder(sheetFormatInfo);
			}else{
				// Non-sheet borders send the chosen sides plus fixed bits 0x400 and 0x800 with no
				// colours.
				nApplyMask = nApplyMask | 0x400 | 0x800;

				mEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
			}

		}
	}
	
	public void setBorderColor(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nBDownDiaColor, int a_nBUpDiaColor)
	{
		// Only the six side bits of the caller's mask are kept; any higher bits are dropped.
		int nApplyMask = 0;
		
		if((a_nMaskChangePostion & 1) != 0)
			nApplyMask |= 1;
		
		if((a_nMaskChangePostion & 2) != 0)
			nApplyMask |= 2;
		
		if((a_nMaskChangePostion & 4) != 0)
			nApplyMask |= 4;
		
		if((a_nMaskChangePostion & 8) != 0)
			nApplyMask |= 8;
		
		if((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x10;
		
		if((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x20;
		
		if(nApplyMask != 0)
		{	
			// On sheets all six colours are written, whichever sides were selected, and the
			// diagonal colours are not used.
			if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
				EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				mEngineInterface.ISheetBorder(sheetFormatInfo);
			}else{
				// Non-sheet documents add fixed bits 0x200 and 0x800 and pass every colour,
				// including both diagonals, with style -1.
				nApplyMask = nApplyMask | 0x200 | 0x800;
				mEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0, false);
			}
		}
	}
	
	public void setBorder(UserClasses.FillBorderInfo a_oBorderInfo,boolean bAddUndo)
	{
		// Unlike setBorderStyle, all six sides are always packed, with no change mask.
		int nMask = 0;
		int nStyle = 0;
		
		// map each border style to its 4-bit engine value; an unmapped style keeps the previous value
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eLStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		
		// Left in bits 20-23, then top, right, bottom, vertical and horizontal, four bits each.
		nMask |= (nStyle << 20);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eTStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 16);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eRStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 12);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eBStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 8);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eVStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 4);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eHStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		
		nMask |= (nStyle);
		
		// Sheets send style and colours in one struct, then the fill separately only when it is
		// non-zero.
		if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
			sheetFormatInfo.dwBorderStyle = nMask;
			sheetFormatInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetFormatInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetFormatInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetFormatInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetFormatInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;
			sheetFormatInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			mEngineInterface.ISheetBorder(sheetFormatInfo);
			if ( a_oBorderInfo.nFillColor != 0)
				mEngineInterface.ISheetSetColor(a_oBorderInfo.nFillColor, bAddUndo);
			
		}else{
			//doc
			int nApplyMask = 256;
			// Mask 256 sends the fill colour as cell fill.
			mEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0,0, a_oBorderInfo.nFillColor, false);
			// A non-zero fill is also sent as object colour.
			if ( a_oBorderInfo.nFillColor != 0)
				mEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1);
	    	// A final call with mask 2048 follows the fill, carrying no colour.
	    	nApplyMask = 2048;
			
			mEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
		}
	}

	public ArrayList<String>getKeyDatas(Context a_oContext, boolean a_bSortByRows)
	{
		// Stored so that sortData later sends the matching sort type.
		m_bSortByRows = a_bSortByRows;
		
		EV.RANGE oRange = mEngineInterface.EV().getRange();
		int nCount = 0;
		// The engine fills oRange with the range to be sorted.
		mEngineInterface.IGetSortRange(oRange, 0);
		int nStart = 0;
		int nEnd = 0;
		

		
		if(!m_bSortByRows)
		{
			// Columns keep their 0-based indices for lettering; rows are shifted to 1-based
			// numbers.
			nCount = oRange.nCol2 - oRange.nCol1 + 1;
			nStart = oRange.nCol1;
			nEnd = oRange.nCol2;
		}
		else
		{
			nCount = oRange.nRow2 - oRange.nRow1 + 1;
			nStart = oRange.nRow1 + 1;
			nEnd = oRange.nRow2 + 1;
		}

		if(nCount > 0)
		{
			if(null == m_aszKeyList)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			else
			{
				m_aszKeyList.clear();
			}
			
			// Entry 0 is the undefined-key label, so in sortData position 0 means no key and real
			// keys start at 1.
			String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_undefined));
			m_aszKeyList.add(data);

			// For rows 4 to 6 the entries are the row label followed by 5, 6 and 7.
			for(int nItem = nStart; nItem <= nEnd; ++nItem)
			{
				if(!m_bSortByRows)
				{
					// Column positions become letters through getColumnString, so column index 2
					// gives the label followed by "C".
					m_aszKeyList.add(getColumnString(a_oContext, nItem));
				}
				else
				{
					data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_column));
					data += (" " + nItem);
					m_aszKeyList.add(data);
				}
			}
		}
		else
		{
			// An empty range still yields a list holding the undefined-key label.
			if(null == m_aszKeyList)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			
			String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_undefined));
			m_aszKeyList.add(data);
		}

		return m_aszKeyList;
	}


	private String getColumnString(Context a_oContext, int nItem)
	{
		// Builds the column label from the localized prefix and a letter; index 0 is special-cased
		// to "A" because the loop does not run for it.
		String strRet = "";
		int dex = nItem;
		int count = 0;
		char c;
		String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_column));
		data += " ";

		if(dex == 0)
			data += "A"; // 값이 없을때 A로 표기해준다.

		// For one-letter columns the letter is 'A' plus the index, so index 2 gives "C".
		while(dex > 0)
		{
			if(count > 0)
				c = (char)((dex % 26) - 1 + 65);
			else
				c = (char)((dex % 26) + 65);

			strRet = c + strRet;
			dex = dex / 26;
			++count;
		}
		strRet = data + strRet;

		return strRet;
	}
	
	
	public int getSortRangeCount(boolean a_bSortByRows)
	{
		EV.RANGE oRange = mEngineInterface.EV().getRange();
		int nCount = 0;
		// Engine fills oRange with the current sort range before counting.
		mEngineInterface.IGetSortRange(oRange, 0);

		// For example columns 2 to 5 give 4, and rows 10 to 10 give 1.
		if(!a_bSortByRows)
			nCount = oRange.nCol2 - oRange.nCol1 + 1;
		else
			nCount = oRange.nRow2 - oRange.nRow1 + 1;

		return nCount;
	}
	
	public void sortData(String a_nKey1, boolean a_bAsending1, String a_nKey2, boolean a_bAsending2, String a_nKey3, boolean a_bAsending3)
	{
		int nSortType = 1;
		int nKey1 = 0, nKey2 = 0, nKey3 = 0;
		
		// Each key label becomes its position in m_aszKeyList and is negated for descending; a
		// label at position 3 sorted descending sends -3, and position 0 sends 0.
		if(null != a_nKey1 && null != m_aszKeyList && m_aszKeyList.size() > 0)
		{
			nKey1 = m_aszKeyList.indexOf(a_nKey1);
			
			if(!a_bAsending1)
				nKey1 *= -1;
		}
		
		// Key 2 is looked up only when the list has more than one entry, key 3 only when it has
		// more than two.
		if(null != a_nKey2 && null != m_aszKeyList && m_aszKeyList.size() > 1)
		{
			nKey2 = m_aszKeyList.indexOf(a_nKey2);
			
			if(!a_bAsending2)
				nKey2 *= -1;
		}
		
		if(null != a_nKey3 && null != m_aszKeyList && m_aszKeyList.size() > 2)
		{
			nKey3 = m_aszKeyList.indexOf(a_nKey3);
			
			if(!a_bAsending3)
				nKey3 *= -1;
		}
		
		// The orientation comes from the last getKeyDatas call, not from an argument.
		if(m_bSortByRows)
			nSortType = 0;
		
		mEngineInterface.ISheetSort(nSortType, nKey1, nKey2, nKey3);
	}
	
	public void setZoomMode(UserClasses.VIEW_MODE a_eZoomMode)
	{		
		// Defaults to original size if the enum has no case below.
		m_nViewMode = 3;
		
		switch (a_eZoomMode) 
		{
		case VIEW_FIT_TO_ORIGIN:
			m_nViewMode = 3;
			break;
		case VIEW_FIT_TO_WIDTH:
			m_nViewMode = 1; 
			break;
		case VIEW_FIT_TO_HEIGHT:
			m_nViewMode = 2;
			break;
		case VIEW_FIT_TO_WHOLE_PAGE:
			m_nViewMode = 4;
			break;
			
		// Reflow text maps to mode 5. getZoomMode has no case for 5 and reports
		// VIEW_FIT_TO_ORIGIN for it.
		case VIEW_FIT_TO_REFLOW_TEXT:
			m_nViewMode = 5;
			break;
		default:
			break;
		}

		mEngineInterface.ISetViewMode(m_nViewMode);		
	}
	
	public int getViewStatus()
	{
		return m_nViewMode;
	}
	
	public UserClasses.VIEW_MODE getZoomMode()
	{
		UserClasses.VIEW_MODE oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
		
		// Codes 1 to 4 are decoded; 5 and any other value report VIEW_FIT_TO_ORIGIN.
		switch (m_nViewMode) 
		{
		case 3:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
			break;
		case 1: 
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
			break;
		case 2:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT;
			break;
		case 4:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
			break;
		}

		return oRetMode;
	}
	
	public void setReflowTextMode()
	{
		// Runs 500 ms later on the handler thread.
		m_oHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Types 2 and 18 toggle between web and print layout and track the result in
				// m_bReflowMode; other types switch the view mode to reflow.
				if(m_nDocumentExtType == 2 || m_nDocumentExtType == 18)
				{
					// WebMode를 토글한다.
					if(mEngineInterface.IsWebMode() != 1)
					{
						mEngineInterface.ISetWebMode();
						m_bReflowMode = true;
					}
					else
					{
						mEngineInterface.ISetPrintMode();
						m_bReflowMode = false;
					}
				}
				else
				{
					setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT);
				}
			}
		}, 500);

	}
	
	public void setWordReflowTextMode(boolean aReflowTextMode)
	{
		// Sets web or print layout directly, without the delay or toggle of setReflowTextMode.
		if(aReflowTextMode)
		{
			mEngineInterface.ISetWebMode();
			m_bReflowMode = true;
		}
		else
		{
			mEngineInterface.ISetPrintMode();
			m_bReflowMode = false;
		}
	}

	public void insertCell(UserClasses.INSERT_MODE a_eInsertmode)
	{
		int nCellType = 2;
		
		// INSERT_MODE의 선언 순서로 셀 종류를 정한다.
		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
		{
			// Only ordinals 4 and 5 are valid for sheets and map to cell types 0 and 1; any other
			// ordinal throws AssertionError before anything is posted.
			switch (a_eInsertmode.ordinal()) 
			{
			case 4:
				nCellType = 0;
				break;
			case 5:
				nCellType = 1;
				break; 
				
			default:
				throw new AssertionError("CoCoreFunctionInterface - insertCell");
			}
		}
		else
		{
			// Text tables map ordinals 0, 1 and 3 to the same cell type; any other ordinal becomes
			// 2.
			switch (a_eInsertmode.ordinal()) 
			{
			case 0:
				nCellType = 0;
				break;
				
			case 1:
				nCellType = 1;
				break;
				
			case 3:
				nCellType = 3;
				break;	
				
			default:
				nCellType = 2;
				break;
			}
		}
		// Copied into a final local so the runnable can read it.
		final int cellType = nCellType;
		
		m_oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The document type is checked again when the runnable fires, so the engine call
				// matches the type at that moment.
				if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
					mEngineInterface.ISheetInsertCell(1, cellType);
				else
					mEngineInterface.ICellInsertDelete(0, cellType);
				
			}
		}, 500);

	}
	
	public void deleteCell(UserClasses.DELETE_MODE a_eDeletemode)
	{
		m_oHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Sheets delete a whole row or column with insert calls whose first argument 0
				// means delete; text tables use ICellInsertDelete command 1.
				if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
				{
					if(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						mEngineInterface.ISheetInsertRows(0, 1, 0);
					else
						mEngineInterface.ISheetInsertColumns(0, 1, 0);
				}
				else
				{
					// Row deletion sends cell type 0; anything else sends 1.
					int nCellType = 1;
					if(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						nCellType = 0;
					
					mEngineInterface.ICellInsertDelete(1, nCellType);
				}
				
			}
		}, 500);
	}
	
	public void selectCell(UserClasses.CELL_SELECT_MODE a_eSelectmode)
	{
		// Command 3 selects cells; the selection mode is sent by ordinal.
		mEngineInterface.ICaretMark(3, a_eSelectmode.ordinal());
	}
	
	public void mergeCells()
	{

		// Sheets merge through their own call; text tables use merge-separate command 0 with no
		// row or column counts.
		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
			mEngineInterface.ISheetMerge();
		else
			mEngineInterface.ICellMergeSeparate(0, 0, 0);
	}
	
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY)
	{
		mEngineInterface.IImageInsert(a_szFullPath, a_oBitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY);
	}
	
	public void reDo()
	{
		// Redo is 0 and undo is 1 in IRedoUndo.
		mEngineInterface.IRedoUndo(0);
	}
	
	public void unDo()
	{
		mEngineInterface.IRedoUndo(1);
	}
		
	public void copy()
	{
		// Edit command 1 copies; cut uses 0 and object clone 5.
		mEngineInterface.IEditDocument(1, 0, null);
	}
	
	public void cut()
	{
		mEngineInterface.IEditDocument(0, 0, null);
	}
	
	public void objectClone()
	{
		mEngineInterface.IEditDocument(5, 0, null);
	}
	
	public void exportClipboard()
	{			
		// The flag is raised only around the copy call and lowered as soon as it returns.
		m_isExportClipboard = true;
		mEngineInterface.IEditDocument(1, 0, null);
		m_isExportClipboard = false;
	}
	
	public boolean isExportClipboard()
	{
		return m_isExportClipboard;
	}
	
	public void insertFreeformLine()
	{
		// Shape number 112 is used for freeform lines.
		mEngineInterface.IInsertShape(112);
	}
	
	public void insertShape(int a_nShapeNum, int a_nStyle)
	{
		mEngineInterface.IInsertShapeStyle(a_nShapeNum, a_nStyle);
	}
	
	public CoCoreShape getSelectedShape()
	{
		// Wraps a fresh read of the graphic attributes; the object does not update when the
		// selection changes.
		return new CoCoreShape(getGrapAttrInfo_Editor());
	}
	
	public EV.BWP_GRAP_ATTR_INFO getGrapAttrInfo_Editor()  
	{
		return mEngineInterface.IGetBWPGrapAttrInfo_Editor();
	}
	
	public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] arr)
	{
		// Returns false and leaves the array untouched.
		return false;
	}
	
	public void setObjectAttribute(int aObjMastAtt,
			int aFillColor,
			int aGradient,
			int aBorderColor,
			int aBorderThick,
			int aBorderStyle,
			int aWidth,
			int aHeight,
			int aArrowType,
			int aRate,
			int aTransparencyPen			
			)
	{
		// Forwards the first ten values; undo is not recorded and the transparency value is not
		// passed on.
		mEngineInterface.ISetObjectAttribute(aObjMastAtt,
											aFillColor,
											aGradient, 
											aBorderColor,
											aBorderThick,
											aBorderStyle,
											aWidth,
											aHeight,
											aArrowType,
											aRate,
											false);
	}
	
	public void setShapeObjectAttribute(int aObjMastAtt,
			int aFillColor,
			int aGradient,
			int aBorderColor,
			int aBorderThick,
			int aBorderStyle,
			int aWidth,
			int aHeight,
			int aArrowType,
			int aRate,
			int aTransparencyPen, boolean a_bUndo			
			)
	{
		mEngineInterface.ISetObjectAttribute(aObjMastAtt,
				aFillColor,
				aGradient, 
				aBorderColor,
				aBorderThick,
				aBorderStyle,
				aWidth,
				aHeight,
				aArrowType,
				aRate,
				false);
	}
	
	public void insertTextbox(boolean aHori)
	{
		mEngineInterface.IInsertTextBox(aHori);
	}
	
	public void setPrint(int a_nPaperSize, int a_nStartPage, int a_nEndPage, String a_szFilePath, int a_nReturnType)
	{
		// The larger page number goes first: for (1, 5) the engine receives 5 then 1, and for (5,
		// 1) the order is kept.
		if(a_nStartPage > a_nEndPage)
			mEngineInterface.ISetPrint(a_nPaperSize, a_nStartPage, a_nEndPage, a_szFilePath, a_nReturnType);
		else
			mEngineInterface.ISetPrint(a_nPaperSize, a_nEndPage, a_nStartPage, a_szFilePath, a_nReturnType);
	}
	
	public void SetPrintEx(int a_PaperSize, int a_StartPage, int  a_EndPage, String a_szFilePath, int a_ReturnType, int a_margin, String a_szPageBoundary, String a_szOutputPath)
	{
		// Forwarded as given, with no page-order handling.
		mEngineInterface.ISetPrintEx(a_PaperSize, a_StartPage, a_EndPage, a_szFilePath, a_ReturnType, a_margin, a_szPageBoundary, a_szOutputPath);
	}
	
	public  int  getSheetPrintTotalPage(int nPaperSize, 
             int nWidth, 
             int nHeight,
             int nLeftPrintMargin, 
             int nTopPrintMargin, 
             int nRightPrintMargin, 
             int nBottomPrintMargin, 
             int nPrintOptions, 
             int nPrintOptionsEx)
	{
		return mEngineInterface.IGetSheetPrintTotalPage(nPaperSize, nWidth, nHeight, nLeftPrintMargin, nTopPrintMargin, nRightPrintMargin, nBottomPrintMargin, nPrintOptions, nPrintOptionsEx);
	}
	
	public UserClasses.SheetNameIndexInfo getSheetInfo()
	{
		UserClasses.SheetNameIndexInfo oInfo;
		// Shared info object cleared before refilling.
		oInfo = m_oUserClasses.getSheetNameIndexInfo();
		oInfo.clear();
		String[] tmp;
		tmp = mEngineInterface.IGetSheetNameList();
		
		for (String string : tmp) 
			oInfo.aszSheetNameList.add(string);
		

		// A negative engine index is clamped to 0 before it is used to pick the name.
		oInfo.nCurrentSheetIndex = mEngineInterface.IGetCurrentSheetIndex();

		if(oInfo.nCurrentSheetIndex < 0)
			oInfo.nCurrentSheetIndex = 0;

		
		// An index past the end of the name list gives an empty current name instead of throwing.
		if(oInfo.aszSheetNameList.size() > oInfo.nCurrentSheetIndex)
			oInfo.szCurrentSheetName = oInfo.aszSheetNameList.get(oInfo.nCurrentSheetIndex);
		else
			oInfo.szCurrentSheetName = "";

		return oInfo;
	}
	
	public int getSheetCount()
	{
		return mEngineInterface.IGetSheetCount();
	}
	
	public String[] GetSheetNameList()
	{
		return mEngineInterface.IGetSheetNameList();
	}
	
	public void setDisplaySheet(int a_nIndex)
	{
		// The engine's page move command 6 takes a 1-based number, so sheet 0 is sent as 1.
		mEngineInterface.IMovePage(6, a_nIndex + 1);
	}
	
	public void setDisplayPage(int a_nIndex)
	{
		// Out-of-range indices are ignored; valid ones are sent 1-based like setDisplaySheet.
		if(a_nIndex >=0 && a_nIndex < mEngineInterface.IGetConfig().nTotalPages)
			mEngineInterface.IMovePage(6, a_nIndex + 1);
	}

	public void movePage(int a_moveState)
	{
		mEngineInterface.IMovePage(a_moveState, 0);
	}
	
	public void deleteSheet(int a_nTargetSheetIndex)
	{
		// Sheet-edit commands used here: 0 insert, 2 delete, 3 rename, 4 move.
		mEngineInterface.ISheetEdit(2, null,  a_nTargetSheetIndex, 0, 0 , 0 );		
	}
	
	public UserClasses.SheetNameIndexInfo changeSheetName(String a_strOri, String a_strDst)
	{
		// Renaming to the same name only refreshes the info.
		if(a_strOri.equals(a_strDst))
		{
			return getSheetInfo();
		}
		else
		{
			UserClasses.SheetNameIndexInfo oInfo = getSheetInfo();
			// The old name is located in the freshly read list, and that index is what the rename
			// command receives.
			int nIndex = oInfo.aszSheetNameList.indexOf(a_strOri);
			mEngineInterface.ISheetEdit(3, a_strDst,  nIndex, 0, 0 , 0 );
			return getSheetInfo();
		}
	}
	
	public UserClasses.SheetNameIndexInfo insertSheet(String a_strname, int nPageCount, boolean a_bCopy)
	{
		int nCopy = 0;

		if(a_bCopy)
			nCopy = 1;

		// nPageCount is passed in the index slot, and the copy flag goes last as 1 or 0.
		mEngineInterface.ISheetEdit(0, a_strname,  nPageCount, 0, 0 , nCopy );
		return getSheetInfo();
	}
	
	public UserClasses.SheetNameIndexInfo moveSheet(int a_nFromIndex, int a_nToIndex) // 이동할 시트 인덱스, 이동목적지 인덱스
	{
		// From and to indices fill the index and target slots, with a 1 between them.
		mEngineInterface.ISheetEdit(4, null,  a_nFromIndex, 1, a_nToIndex, 0 );
		return getSheetInfo();
	}
	
	public AlignMode[] getSheetAlignmentInfo()
	{
		AlignMode[] aeMode = new AlignMode[2];	//0 - Horizontal, 1 - Vertical
		
		EV.SHEET_FORMAT_INFO sFormatInfo;
		sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		
		// Reverse of the sheet codes used by setParagraphAlign: 265 left, 266 center, 267 right;
		// 268 justify and any other code give None.
		switch (sFormatInfo.wHorizontalAlignment) 
		{		
			case 265:
				aeMode[0] = AlignMode.HLeft;
				break;
			
			case 267:
				aeMode[0] = AlignMode.HRight;
				break;
			
			case 266:
				aeMode[0] = AlignMode.HCenter;
				break;
				
			default:
				aeMode[0] = AlignMode.None;
				break;
		}
		
		// 269 top, 270 middle, 271 bottom; any other code gives None.
		switch (sFormatInfo.wVerticalAlignment) 
		{		
			case 269:
				aeMode[1] = AlignMode.VTop;
				break;
			
			case 271:
				aeMode[1] = AlignMode.VBottom;
				break;
			
			case 270:
				aeMode[1] = AlignMode.VMiddle;
				break;
				
			default:
				aeMode[1] = AlignMode.None;
				break;
		}
		
		return aeMode;
	}

	
	public int getSheetRowHeight()
	{
		EV.SHEET_CELL_INFO oInfo;
		oInfo = mEngineInterface.IGetCellInfo();
		return  oInfo.wRowHeight;
	}
	public void setRowHeight(int a_nHeight, boolean a_bAutoFit)
	{
		// A negative height is raised to 0; the first engine argument 0 selects rows and 1 selects
		// columns.
		if(a_nHeight < 0)
			a_nHeight = 0;

		int nAutoFit = 0;

		if(a_bAutoFit)
			nAutoFit = 1;

		mEngineInterface.ISheetSetRowColSize(0, a_nHeight, nAutoFit);
	}
	
	public int getSheetColWidth()
	{
		EV.SHEET_CELL_INFO oInfo;
		oInfo = mEngineInterface.IGetCellInfo();
		return oInfo.wColWidth;
	}
	
	public void setColWidth(int a_nWidth, boolean a_bAutoFit)
	{
		if(a_nWidth < 0)
			a_nWidth = 0;

		int nAutoFit = 0;

		if(a_bAutoFit)
			nAutoFit = 1;

		mEngineInterface.ISheetSetRowColSize(1, a_nWidth, nAutoFit);
	}
	
	public void setObjectResize(int a_nWidth, int a_nHeight)
	{
		// Resize is sent only when both sizes are positive.
		if(a_nWidth > 0 && a_nHeight > 0)
			mEngineInterface.ISetObjResize(a_nWidth, a_nHeight);
	}

	/** 객체 순서 변경 타입 */
	public enum FrameOrderType
	{
		/**
		 * Ordinal is sent to ISetObjPos, so None is 0 and Backward_At_Most is 4.
		 */
		None,
		Forward,
		BackWard,
		Forward_At_Most,
		Backward_At_Most,	;
	}
	
	/**
	 * Shape Size 변경
	 * @param a_nWidth		- 변경할 크기
	 * @param a_nHeight	- 변경할 크기
	 * @param a_bUndo		- Undo 추가 여부
	 */
	public void setShapeResizeInfo( int a_nWidth, int a_nHeight, boolean a_bUndo ) {

		// Selector 16384 asks the helper for the size struct only, and the same key is used to
		// read it back.
		int nSelector = 16384;
		Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		SHAPE_SIZE pSize = (SHAPE_SIZE)nSizeInfo.get(16384);
		// A missing size struct is reported by an explicit NullPointerException naming the
		// selector.
		if( pSize == null ) throw new NullPointerException("Size Info is NULL, request Selector = " + nSelector);
		pSize.nWidth = a_nWidth;
		pSize.nHeight= a_nHeight;
		
		// The map is sent back with only width and height changed.
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nSizeInfo, a_bUndo );
	}
	
	/** Shape, Word: block text 삭제 */
	public void setObjectDelete() {
		
		// Sheets delete through a character-insert call with arguments 2, 1, 0; other documents
		// delete the selected object.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
			mEngineInterface.ICharInsert( 2, 1, 0 );
		}
		else
			mEngineInterface.ISetObjDelete(); 
	
	}
	
	/** Sheet: 차트 삭제 */
	public void setSheetChartDelete() {
		// Same character-insert call that setObjectDelete uses for sheets.
		mEngineInterface.ICharInsert( 2, 1, 0 );
	}
	
	/** 객체 텍스트 편집을 설정한다. */
	public void setObjectTextEdit() {
		mEngineInterface.ISetObjTextEdit();
	}
	
	/** 객체 위/아래로 순서 변경
	 * @param a_eOrder Forward : object front, BackWard : object back */
	public void setObjectZOrder( FrameOrderType a_eOrder ) {
		// Sends the ordinal, so Forward is 1 and Backward_At_Most 4.
		mEngineInterface.ISetObjPos( a_eOrder.ordinal() ); 
	}

	/**
	 * 선택된 셀의 Format type을 얻어 온다.
	 *
	 * @return		셀 Format type
	 */
	public CELL_FORMAT getCellFormat() {
		
		CELL_FORMAT oFormat = CELL_FORMAT.CELL_FORMAT_GENERAL;

		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Engine format codes 0 to 10 map in order to the enum; any other code stays GENERAL.
		switch (sFormatInfo.wFormat) {
			case 0	: oFormat = CELL_FORMAT.CELL_FORMAT_GENERAL;		break;
			case 1	: oFormat = CELL_FORMAT.CELL_FORMAT_NUMBER;			break;
			case 2	: oFormat = CELL_FORMAT.CELL_FORMAT_CURRENCY;		break;
			case 3	: oFormat = CELL_FORMAT.CELL_FORMAT_ACCOUNTING;		break;
			case 4	: oFormat = CELL_FORMAT.CELL_FORMAT_DATE;			break;
			case 5	: oFormat = CELL_FORMAT.CELL_FORMAT_TIME;			break;
			case 6	: oFormat = CELL_FORMAT.CELL_FORMAT_PERCENTAGE;		break;
			case 7	: oFormat = CELL_FORMAT.CELL_FORMAT_FRACTION;		break;
			case 8	: oFormat = CELL_FORMAT.CELL_FORMAT_SCIENTIFIC;		break;
			case 9	: oFormat = CELL_FORMAT.CELL_FORMAT_TEXT;			break;
			case 10	: oFormat = CELL_FORMAT.CELL_FORMAT_COMBINED;		break;
		}
		
		return oFormat;
	}

	/**
	 * 선택된 셀의 format Info를 얻어 온다.
	 *
	 * @return
	 */
	public SheetCellFormatInfo getSheetCellFormatInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Fills the shared format object from the engine; the same object comes back from later
		// calls, refilled.
		SheetCellFormatInfo oCellFormatInfo = m_oUserClasses.getSheetCellFormatInfo();
		
		oCellFormatInfo.wFormat			= sFormatInfo.wFormat;
		oCellFormatInfo.wDecimalPlaces	= sFormatInfo.wDecimalPlaces;
		oCellFormatInfo.bSeparate		= sFormatInfo.bSeparate;
		oCellFormatInfo.wCurrency		= sFormatInfo.wCurrency;
		oCellFormatInfo.wNegative		= sFormatInfo.wNegative;
		oCellFormatInfo.wAccounting		= sFormatInfo.wAccounting;
		oCellFormatInfo.wDate			= sFormatInfo.wDate;
		oCellFormatInfo.wTime			= sFormatInfo.wTime;
		oCellFormatInfo.wFraction		= sFormatInfo.wFraction;
		
		return oCellFormatInfo;
	}
	
	/**
	 *유저 클래스에 셋팅 되어 있는 Cell Format format info를 적용하기 위해서 셀렉션 된 블록에 적용 시킨다.
	 *
	 * @param oCellFormatInfo
	 */
	public void setSheetCellFormatInfo( SheetCellFormatInfo oCellFormatInfo ) {
		
		// Applies all nine fields at once without undo.
		mEngineInterface.ISheetFormat( 
				oCellFormatInfo.wFormat,
				oCellFormatInfo.wDecimalPlaces,
				oCellFormatInfo.bSeparate,
				oCellFormatInfo.wCurrency,
				oCellFormatInfo.wNegative,
				oCellFormatInfo.wAccounting,
				oCellFormatInfo.wDate,
				oCellFormatInfo.wTime,
				oCellFormatInfo.wFraction,
				false );
	}
	
	/**
	 * 	엔진에서 NUmber Format 정보를 얻어 온다.
	 */
	public CellFormatNumberInfo getFormatNumberInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
		// Cleared first so a negative type outside 0..5 keeps the cleared default.
		oNumberInfo.clear();

		//구분 기호 사용 여부
		oNumberInfo.m_bDelimiter = sFormatInfo.bSeparate != 0;
		
		
		//Negative Type
		switch( sFormatInfo.wNegative ) {
			
			// Negative-number codes: 0 red in brackets, 1 black in brackets, 2 red, 3 black with
			// sign, 4 red with sign, 5 combined.
			case 0	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;		break;
			case 1	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;	break;
			case 2	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;				break;
			case 3	: 	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;		break;
			case 4	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;			break;
			case 5	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;			break;
		}
		
		// Decimal places are reported directly as the pointer index.
		oNumberInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
		return oNumberInfo;
	}
	
	/**
	 * NumberFormat 정보를 설정 한다.
	 * 
	 * @param a_oNumberInfo
	 * @param a_bUndo
	 */
	public void setFormatNumberInfo( CellFormatNumberInfo a_oNumberInfo, boolean a_bUndo) {
		
		// The current format is read so currency, date, time and fraction fields are sent back
		// unchanged.
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Forces number format 1 whatever the cell had before.
		sFormatInfo.wFormat = 1;
		
		if(a_oNumberInfo.m_bDelimiter) sFormatInfo.bSeparate = 1;
		else sFormatInfo.bSeparate = 0; 
		
		//Negative Type
		switch( a_oNumberInfo.m_eNegativeType ) {
			
			// Reverse of the mapping in getFormatNumberInfo.
			case NEGATIVE_BRACKETS_RED		:	sFormatInfo.wNegative = 0;	break;
			case NEGATIVE_BRACKETS_BLACK	:	sFormatInfo.wNegative = 1;	break;
			case NEGATIVE_RED				:	sFormatInfo.wNegative = 2;	break;
			case NEGATIVE_SIGN_BLACK		:	sFormatInfo.wNegative = 3;	break;
			case NEGATIVE_SIGN_RED			:	sFormatInfo.wNegative = 4;	break;
			case NEGATIVE_COMBINED			:	sFormatInfo.wNegative = 5;	break;
		}
		
		sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;
		
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * 엔진에서 Currency Format 정보를 얻어온다.
	 */
	public CellFormatCurrencyInfo getFormatCurrencyInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
		
		oCurrencyInfo.clear();
		
		// Decimal places are copied before the enum fields are decoded.
		oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;//소수점 자리수
		
		//Currency Type(통화 종류)
		switch( sFormatInfo.wCurrency ) {
		
			// Currency codes 0 to 7 map in order onto CURRENCY_NONE through CURRENCY_COMBINED;
			// other codes keep the cleared default.
			case 0	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;		break;
			case 1	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;			break;
			case 2	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;			break;
			case 3	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;			break;
			case 4	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;			break;
			case 5	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;			break;
			case 6	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;			break;
			case 7	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;	break;
		}
		
		//Negative Type
		switch( sFormatInfo.wNegative ) {
			
			case 0	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;		break;
			case 1	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;		break;
			case 2	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;					break;
			case 3	: 	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;		break;
			case 4	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;			break;
			case 5	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;			break;
		}
		
		return oCurrencyInfo;
	}
	
	/**
	 * Currency Format 정보를 설정 한다.
	 * @param a_oCurrencyInfo
	 * @param a_bUndo
	 */
	public void setFormatCurrencyInfo( CellFormatCurrencyInfo a_oCurrencyInfo, boolean a_bUndo ) {
		
		// Starts from the current format so unrelated fields such as date and fraction are sent
		// back unchanged.
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wDecimalPlaces = a_oCurrencyInfo.m_nPointerIndex;
		// Currency format is code 2.
		sFormatInfo.wFormat = 2;
		
		// Reverse of the code table in getFormatCurrencyInfo.
		switch( a_oCurrencyInfo.m_eCurrency ) {
			case CURRENCY_NONE				: sFormatInfo.wCurrency = 0;	break;
			case CURRENCY_KRW				: sFormatInfo.wCurrency = 1;	break;
			case CURRENCY_USD				: sFormatInfo.wCurrency = 2;	break;
			case CURRENCY_GBP				: sFormatInfo.wCurrency = 3;	break;
			case CURRENCY_EUR				: sFormatInfo.wCurrency = 4;	break;
			case CURRENCY_JPY				: sFormatInfo.wCurrency = 5;	break;
			case CURRENCY_CNY				: sFormatInfo.wCurrency = 6;	break;
			case CURRENCY_COMBINED			: sFormatInfo.wCurrency = 7;	break;
		}
		
		switch( a_oCurrencyInfo.m_eNegativeType ) {
			case NEGATIVE_BRACKETS_RED	:	sFormatInfo.wNegative = 0;	break;
			case NEGATIVE_BRACKETS_BLACK:	sFormatInfo.wNegative = 1;	break;
			case NEGATIVE_RED			:	sFormatInfo.wNegative = 2;	break;
			case NEGATIVE_SIGN_BLACK	:	sFormatInfo.wNegative = 3;	break;
			case NEGATIVE_SIGN_RED		:	sFormatInfo.wNegative = 4;	break;
			case NEGATIVE_COMBINED		:	sFormatInfo.wNegative = 5;	break;
		}
	
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * Accounting format 정보를 엔진에서 얻어 온다.
	 * 
	 * @return
	 */
	public CellFormatAccountingInfo getFormatAccountingInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Shared accounting object cleared before filling.
		CellFormatAccountingInfo oAccountingInfo = m_oUserClasses.getCellFormatAccountingInfo();
		oAccountingInfo.clear();
		
		oAccountingInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;//소수점 자리수
		// Same 0..7 currency codes as the currency format, read from the accounting field.
		switch( sFormatInfo.wAccounting ) {
		
			case 0	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;		break;
			case 1	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;			break;
			case 2	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;			break;
			case 3	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;			break;
			case 4	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;			break;
			case 5	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;			break;
			case 6	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;			break;
			case 7	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;	break;
		}
		
		return oAccountingInfo;
	}	
	
	/**
	 * Accounting Format 정보를 설정한다.
	 * @param a_oAccountingInfo
	 * @param a_bUndo
	 */
	public void setFormatAccountingInfo( CellFormatAccountingInfo a_oAccountingInfo, boolean a_bUndo ) {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wDecimalPlaces = a_oAccountingInfo.m_nPointerIndex;
		// Accounting format is code 3; the separator and negative type stay as read.
		sFormatInfo.wFormat = 3;
		
		switch( a_oAccountingInfo.m_eAccounting ) {
			case CURRENCY_NONE		:	sFormatInfo.wAccounting = 0;	break;
			case CURRENCY_KRW		:	sFormatInfo.wAccounting = 1;	break;
			case CURRENCY_USD		:	sFormatInfo.wAccounting = 2;	break;
			case CURRENCY_GBP		:	sFormatInfo.wAccounting = 3;	break;
			case CURRENCY_EUR		:	sFormatInfo.wAccounting = 4;	break;
			case CURRENCY_JPY		:	sFormatInfo.wAccounting = 5;	break;
			case CURRENCY_CNY		:	sFormatInfo.wAccounting = 6;	break;
			case CURRENCY_COMBINED	:	sFormatInfo.wAccounting = 7;	break;
		}
		
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * Date format 정보를 엔진에서 얻어 온다.
	 * @return
	 */
	public CELL_FORMAT_DATE_TYPE getFormatDateInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// COMBINED is returned when the cell is not in date format.
		CELL_FORMAT_DATE_TYPE eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
		
		if( sFormatInfo.wFormat == 4 ) {
			
			// Date codes 0 to 9 map in order onto DATE_1 through COMBINED.
			switch( sFormatInfo.wDate ) {
				case 0	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1;			break;
				case 1	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2;			break;
				case 2	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3;			break;
				case 3	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4;			break;
				case 4	: 	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5;			break;
				case 5	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6;			break;
				case 6	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7;			break;
				case 7	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8;			break;
				case 8	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_9;			break;
				case 9	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;	break;
			}
		}
		
		return eDateType;
	}
	
	/* sheet format */ 
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷 설정
	public void setFormatDateInfo( UserClasses.CELL_FORMAT_DATE_TYPE a_eDateType, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo  = mEngineInterface.IGetFormatInfo();
		
		// Date format is code 4; the other fields are sent back as read.
		sFormatInfo.wFormat = 4;
		
		switch( a_eDateType )
		{
			case DATETYPE_DATE_1 : sFormatInfo.wDate = 0;	break;
			case DATETYPE_DATE_2 : sFormatInfo.wDate = 1;	break;
			case DATETYPE_DATE_3 : sFormatInfo.wDate = 2;	break;
			case DATETYPE_DATE_4 : sFormatInfo.wDate = 3;	break;
			case DATETYPE_DATE_5 : sFormatInfo.wDate = 4;	break;
			case DATETYPE_DATE_6 : sFormatInfo.wDate = 5;		break;
			case DATETYPE_DATE_7 : sFormatInfo.wDate = 6;	break;
			case DATETYPE_DATE_8 : sFormatInfo.wDate = 7;	break;
			case DATETYPE_DATE_9 : sFormatInfo.wDate = 8;	break;
			case DATETYPE_DATE_COMBINED : sFormatInfo.wDate = 9;	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(분수) 가져옴
	public UserClasses.CELL_FORMAT_FRACTION_TYPE getFormatFractionInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		UserClasses.CELL_FORMAT_FRACTION_TYPE eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
		
		// Only format 7 is decoded; other formats report COMBINED.
		if( sFormatInfo.wFormat == 7 )
		{
			switch( sFormatInfo.wFraction )
			{
				case 0 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT;	break;
				case 1 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT;	break;
				case 2 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT;	break;
				case 3 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2;			break;
				case 4 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4;			break;
				case 5 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8;			break;
				case 6 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16;			break;
				case 7 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10;			break;
				case 8 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100;			break;
				case 9 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;	break;
			}
		}
		
		return eFractionType;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(분수) 설정
	public void setFormatFractionInfo( UserClasses.CELL_FORMAT_FRACTION_TYPE a_eFractionType, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Fraction format is code 7; fraction codes 0 to 9 follow enum order.
		sFormatInfo.wFormat = 7;
		
		switch( a_eFractionType )
		{
			case FRACTION_TYPE_UPTO_1_DIGIT : sFormatInfo.wFraction = 0;	break;
			case FRACTION_TYPE_UPTO_2_DIGIT : sFormatInfo.wFraction = 1;	break;
			case FRACTION_TYPE_UPTO_3_DIGIT : sFormatInfo.wFraction = 2;	break;
			case FRACTION_TYPE_BY_2 : sFormatInfo.wFraction = 3;					break;
			case FRACTION_TYPE_BY_4 : sFormatInfo.wFraction = 4;					break;
			case FRACTION_TYPE_BY_8 : sFormatInfo.wFraction = 5;					break;
			case FRACTION_TYPE_BY_16 : sFormatInfo.wFraction = 6; 			break;
			case FRACTION_TYPE_BY_10 : sFormatInfo.wFraction = 7;				break;
			case FRACTION_TYPE_BY_100 : sFormatInfo.wFraction = 8;				break;
			case FRACTION_TYPE_COMBINED : sFormatInfo.wFraction = 9; 	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(시간) 가져옴
	public UserClasses.CELL_FORMAT_TIME_TYPE getFormatTimeInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		UserClasses.CELL_FORMAT_TIME_TYPE eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
		
		// Only format 5 is decoded; other formats report COMBINED.
		if( sFormatInfo.wFormat == 5 )
		{
			switch( sFormatInfo.wTime )
			{
				case 0 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1;		break;
				case 1 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2;		break;
				case 2 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3;		break;
				case 3 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4;		break;
				case 4 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;	break;
			}
		}
		
		return eTimeType;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(시간) 설정
	public void setFormatTimeInfo( UserClasses.CELL_FORMAT_TIME_TYPE a_eTimeType, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Time format is code 5, with time codes 0 to 4 in enum order.
		sFormatInfo.wFormat = 5;
		
		switch( a_eTimeType )
		{
			case TIME_TYPE_TIME_1 : sFormatInfo.wTime = 0;			break;
			case TIME_TYPE_TIME_2 : sFormatInfo.wTime = 1;			break;
			case TIME_TYPE_TIME_3 : sFormatInfo.wTime = 2;			break;
			case TIME_TYPE_TIME_4 : sFormatInfo.wTime = 3;			break;
			case TIME_TYPE_TIME_COMBINED : sFormatInfo.wTime = 4;	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 일반 서식으로 설정
	public void setFormatGeneralInfo( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// General format is code 0; the other fields are sent back as read.
		sFormatInfo.wFormat = 0;
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(퍼센트) 가져옴
	public int getFormatPercentageInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// A cell not in percent format reports 0, the same value as percent with no decimals.
		if( sFormatInfo.wFormat != 6 )
			return 0;
		
		return sFormatInfo.wDecimalPlaces;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(퍼센트) 설정
	public void setFormatPercentInfo( int a_nDecimalPoint, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Percent format is code 6 with the given number of decimals.
		sFormatInfo.wFormat = 6;
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(지수) 가져옴
	public int getFormatScientificInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Same pattern as percent, for format code 8.
		if( sFormatInfo.wFormat != 8 )
			return 0;
		
		return sFormatInfo.wDecimalPlaces;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(지수) 설정
	public void setFormatScientificInfo( int a_nDecimalPoint, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 8;
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(텍스트) 설정
	public void setFormatTextInfo( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Text format is code 9.
		sFormatInfo.wFormat = 9;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(점) 늘림
	public boolean increaseDecimalPoint( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Applies to format codes 1, 2, 6 and 8; other formats return false without a change.
		if(	(sFormatInfo.wFormat == 1) 
			|| (sFormatInfo.wFormat == 2) 
			|| (sFormatInfo.wFormat == 6)// 지수 형식도 가능
			|(sFormatInfo.wFormat == 8))
		{
			// Capped at 30 decimals: at 30 the call returns false and sends nothing.
			if( sFormatInfo.wDecimalPlaces+1 <= 30 )
			{
				sFormatInfo.wDecimalPlaces += 1;
				mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
				
				return true;
			}
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(점) 줄임
	public boolean decreaseDecimalPoint( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Same format codes as increaseDecimalPoint.
		if( (sFormatInfo.wFormat == 1)
			|| (sFormatInfo.wFormat == 2) 
			|| (sFormatInfo.wFormat == 6)// 지수 형식도 가능
			|(sFormatInfo.wFormat == 8)  )
		{
			// At 0 decimals nothing is sent and false is returned.
			if( sFormatInfo.wDecimalPlaces-1 >= 0 )
			{
				sFormatInfo.wDecimalPlaces -= 1;
				mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
				
				return true;
			}
		}
		
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// 열 삽입
	public void insertColumn( final boolean a_bAutoFit )
	{
		int nDelay = 500;

		// Inserts one column 500 ms later on the handler thread; the first argument 1 means
		// insert, as opposed to 0 for deletion in deleteCell.
		m_oHandler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				int nAutoFit;
				if( a_bAutoFit )
				{
					nAutoFit = 1;
				}
				else
				{
					nAutoFit = 0;
				}
				
				mEngineInterface.ISheetInsertColumns( 1, 1, nAutoFit );
			}
			
		}, nDelay );
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 삽입
	public void insertRow( final boolean a_bAutoFit )
	{
		int nDelay = 500;

		// Same as insertColumn, for one row.
		m_oHandler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				int nAutoFit;
				if( a_bAutoFit )
				{
					nAutoFit = 1;
				}
				else
				{
					nAutoFit = 0;
				}
				
				mEngineInterface.ISheetInsertRows( 1, 1, nAutoFit );
			}
			
		}, nDelay );
	}
	////////////////////////////////////////////////////////////////////////////
	// 열 전체가 가려져 있는지 상태값을 가져옴
	public boolean isSheetColsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
		
		// Bit 0x80 marks hidden columns, but a cell type of -1 is excluded even though it has
		// every bit set.
		if( (oInfo.dwCellType & 0x80) != 0
				&& oInfo.dwCellType != -1 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 열 숨기기, 숨기기 해제
	public void setColumnVisiable( final boolean a_bShow, final boolean a_bAutoFit )
	{
		int nShow, nFit;
		if( a_bShow )
		{
			nShow = 1;
		}
		else
		{
			nShow = 0;
		}
		
		if( a_bAutoFit )
		{
			nFit = 1;
		}
		else
		{
			nFit = 0;
		}
		
		// First argument 1 targets columns; setRowVisiable sends 0 for rows.
		mEngineInterface.ISheetShowHideRowCol( 1, nShow, nFit );
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 전체가 가려져 있는지 상태값을 가져옴
	public boolean isSheetRowsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
		
		// Bit 0x40 marks hidden rows, with -1 excluded as for columns.
		if( (oInfo.dwCellType & 0x40) != 0
				&& oInfo.dwCellType != -1 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 숨기기, 숨기기 해제
	public void setRowVisiable( final boolean a_bShow, final boolean a_bAutoFit )
	{
		int nShow, nFit;
		if( a_bShow )
		{
			nShow = 1;
		}
		else
		{
			nShow = 0;
		}
		
		if( a_bAutoFit )
		{
			nFit = 1;
		}
		else
		{
			nFit = 0;
		}
		
		mEngineInterface.ISheetShowHideRowCol( 0, nShow, nFit );
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet protection
	public boolean isProtectSheet()
	{
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		// The engine fills the struct for the current sheet index before the flag is read.
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		
		if( oInfo.bProtectSheet != 0 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet protection
	public boolean isProtectSheet( int a_nIndex )
	{
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		// Same check for an explicit sheet index.
		mEngineInterface.IGetSheetInfo( oInfo, a_nIndex );
		
		if( oInfo.bProtectSheet != 0 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 암호 문서 여부
	public boolean isPasswordDoc()
	{
		int nProtectStatus = getBWPProtectStatusInfo();
		// Protect-status bit 8 or bit 2 counts as a password document.
		if( (nProtectStatus & 8) == 8
				|| (nProtectStatus & 2) == 2 )
			return true;
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 열람 전용 문서 여부
	public boolean isOnlyViewer()
	{
		// Only extension type 38 is treated as view-only.
		return getDocumentExtType() == 38;
	}
	////////////////////////////////////////////////////////////////////////////
	// set sheet protect
	public void setSheetProtection()
	{
		mEngineInterface.ISheetProtection();
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet freeze
	public boolean isFreezeSheet()
	{
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		// Any non-zero freeze value reports true.
		if( oInfo.bFreeze != 0 )
			return true;
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// set freeze frame 
	public void setFixFrame()
	{
		mEngineInterface.ISheetFixFrame();
	}
	////////////////////////////////////////////////////////////////////////////
	// recalculate sheet 
	public void recalculate()
	{
		mEngineInterface.ISheetRecalculate();
	}
	////////////////////////////////////////////////////////////////////////////
	// clear sheet celldata
	public void clearSheet( int a_nMode )
	{
		mEngineInterface.ISheetClear( a_nMode );
	}
	////////////////////////////////////////////////////////////////////////////
	// delete cell by mode
	public void deleteSheetCell( int a_nMode )
	{
		// ISheetInsertCell with first argument 0 deletes, while insertCell uses 1.
		mEngineInterface.ISheetInsertCell( 0, a_nMode );
	}
	////////////////////////////////////////////////////////////////////////////
	// 셀 줄바꿈 여부
	public boolean isSheetCellLineBreak()
	{
		EV.SHEET_FORMAT_INFO oFormatInfo = mEngineInterface.IGetFormatInfo();
		
		return oFormatInfo.bWrap;
	}
	////////////////////////////////////////////////////////////////////////////
	// formula range
	public void sheetDrawFormulaRange( boolean a_bSelectRect, boolean a_bSelectIcon )
	{
		mEngineInterface.ISheetDrawFormulaRange( a_bSelectRect, a_bSelectIcon );
	}
	////////////////////////////////////////////////////////////////////////////
	public void sheetSetFormulaRangeColor( int[] a_nFormulaRangeColors )
	{
		mEngineInterface.ISheetSetFormulaRangeColor( a_nFormulaRangeColors );
	}
	
	/* slide */ 
	////////////////////////////////////////////////////////////////////////////
	// get current page index
	public int getCurrentPageIndex()
	{
		// Reads the engine config each time; the slide methods below pass this value as the target
		// slide.
		return mEngineInterface.IGetConfig().nCurPage;
	}
	////////////////////////////////////////////////////////////////////////////
	// get total page count
	public int getPageCount()
	{
		return mEngineInterface.IGetConfig().nTotalPages;
	}
	////////////////////////////////////////////////////////////////////////////
	// duplicate slide
	public void duplicateSlide()
	{
		// Slide-manage commands: 0 duplicate, 1 insert, 2 delete, 3 move next, 4 move back, 5 move
		// to, 6 change layout, 7 copy, 8 cut, 9 paste.
		mEngineInterface.ISlideManage( 0, getCurrentPageIndex(), 7 );
	}
	////////////////////////////////////////////////////////////////////////////
	// delete slide
	public void deleteSlide()
	{
		mEngineInterface.ISlideManage( 2, getCurrentPageIndex(), 7 );
	}
	////////////////////////////////////////////////////////////////////////////
	// insert slide
	public void insertSlide( int a_nSlideType )
	{
		// Layout types 0 to 12 are accepted; others are ignored.
		if( a_nSlideType >=0 && a_nSlideType <= 12 ){
			mEngineInterface.ISlideManage( 1, getCurrentPageIndex(), a_nSlideType );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// move slide
	public void moveSlide( boolean a_bMoveNext )
	{
		if( a_bMoveNext ) {
			mEngineInterface.ISlideManage( 3, getCurrentPageIndex(), 7 );
		} else {
			mEngineInterface.ISlideManage( 4, getCurrentPageIndex(), 7 );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// move slide
	public void moveSlide( int a_nFromIndex, int a_nToIndex )
	{
		// Only a_nToIndex reaches the engine, as a 1-based number, so moving to index 2 sends 3;
		// a_nFromIndex only prevents a call when both are equal.
		if( a_nFromIndex != a_nToIndex ) {
			mEngineInterface.ISlideManage( 5, a_nToIndex + 1, 7 );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// change layout slide
	public void layoutSlide(int a_nSlideType)
	{
		// Same 0..12 layout range as insertSlide.
		if( a_nSlideType >=0 && a_nSlideType <= 12 ){
			mEngineInterface.ISlideManage( 6, getCurrentPageIndex(), a_nSlideType );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// get slide layout
	public int getLayoutSlide()
	{
		return mEngineInterface.IGetSlideLayout( getCurrentPageIndex() );
	}
	////////////////////////////////////////////////////////////////////////////
	// set background color slide
	public void setBackgroundColorSlide( int color )
	{
		mEngineInterface.ISetSlideBackgroundColor( getCurrentPageIndex(), color );
	}
	////////////////////////////////////////////////////////////////////////////
	// get background color slide
	public int getBackgroundColorSlide()
	{
		return mEngineInterface.IGetSlideBackgroundColor( getCurrentPageIndex() );
	}

	public void manageSlide( SlideCopyPastMode type )
	{
		int manageType = 0;
		// Copy, Cut and Paste become commands 7, 8 and 9, applied to the current slide.
		switch ( type )
		{
			case Copy	:	manageType = 7;		break;
			case Cut	:	manageType = 8;		break;
			case Paste	:	manageType = 9;		break;
			default		:						return;
		}
		mEngineInterface.ISlideManage( manageType, getCurrentPageIndex(), 7 );
	}

	public void copySlide( int index )
	{
		// Sends command 9, the same code manageSlide uses for Paste, at the given index.
		mEngineInterface.ISlideManage( 9, index, 7 );
	}
	
	public boolean isSlideHide(int nPage)
	{
		return mEngineInterface.IGetIsSlideHide(nPage);
	}
	
	public void setSlideHide(int nPage, boolean bHide)
	{
		mEngineInterface.ISetSlideHide(nPage, bHide);
	}

	public boolean isContinousMode()
	{
		// Page-view values above 1 count as continuous; isSingleSlideMode reports the complement.
		int pageMode = mEngineInterface.IIsContinuePageView_Editor();
		return (pageMode > 1);
	}

	public boolean isSingleSlideMode()
	{
		int pageMode = mEngineInterface.IIsContinuePageView_Editor();
		return (pageMode <= 1);
	}

	public void setContinousMode(boolean a_bContinue)
	{
		// Continuous view is screen mode 0 and single slide is 1; setSingleSlideMode uses the same
		// codes with its flag reversed.
		if(a_bContinue)
		{
			mEngineInterface.ISetScreenMode(0);
		}
		else
		{
			mEngineInterface.ISetScreenMode(1);
		}
	}

	public void setSingleSlideMode(boolean a_bContinue)
	{
		if(a_bContinue)
		{
			mEngineInterface.ISetScreenMode(1);
		}
		else
		{
			mEngineInterface.ISetScreenMode(0);
		}
	}

	public String getSlideNote(int a_nPageIndex)
	{
		// Valid pages are 1 to the page count, so index 0 returns null.
		if(a_nPageIndex > 0 && a_nPageIndex <= this.getPageCount())
			return mEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex);
		else
		{
			return null;
		}
	}

	public void setSlideNote(int a_nPageIndex, String a_szText)
	{
		// Same 1-based range check; a null text is sent as an empty string.
		if(a_nPageIndex > 0 && a_nPageIndex <= this.getPageCount())
		{
			if (a_szText != null)
				mEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());
			else
				mEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);
		}
	}

	public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview)
	{
		mEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview);
	}
	
	public EV.BWP_OP_INFO getBWPInfo() 
	{
		// Sheet types 5 and 20 have no editor op info, so the call is refused with AssertionError.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 )
			throw new AssertionError( "CoCoreFunctionInterface - getBWPInfo" );

		m_oBWPInfo = mEngineInterface.IGetBWPOpInfo_Editor();
		return m_oBWPInfo;
	}
	
	public long getSheetEditStauts()
	{
		return mEngineInterface.IGetEditStauts_Editor();
	}
	
	public EV.SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext()
	{
		return mEngineInterface.IGetSheetAutoFilterContext();
	}

	public EV.SHEET_CELL_INFO getSheetCellInfo()
	{ 
		return mEngineInterface.IGetCellInfo(); 
	}

	public EV.SHEET_FORMAT_INFO getSheetFormatInfo()
	{ 
		return mEngineInterface.IGetFormatInfo(); 
	}

	public EV.SHEET_INFO getSheetDetailInfo()
	{
		// Same fill pattern as isProtectSheet, returning the whole struct for the current sheet.
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		return oInfo;
	}
	
	public void sendHidLongEvent( int a_nPosX, int a_nPosY )
	{
		// HID action 4 at the given position with the remaining arguments 0.
		mEngineInterface.IHIDAction( 4, a_nPosX, a_nPosY, 0, 0, 0 );
	}
	
	public void sendSheetFocusEvent()
	{
		mEngineInterface.ISheetFocus();
	}

	public void sendSheetInputField( int a_nEV_SHEET_INPUT_FIELD_TYPE )
	{
		mEngineInterface.ISheetInputField( a_nEV_SHEET_INPUT_FIELD_TYPE );
	}
	
	public int getCurrentSheetIndex()
	{
		return mEngineInterface.IGetCurrentSheetIndex();
	}

	/**
	 * Word Document 편집 Column 설정
	 */
	public void setWordColumn( int a_nCount, boolean a_bApplyAllPage )
	{
		// Clamped to 1..3 columns, so 0 becomes 1 and 5 becomes 3.
		if ( a_nCount <= 0 )
			a_nCount = 1;
		else if ( a_nCount > 3 )
			a_nCount = 3;
		
		int nApplyAllPage = a_bApplyAllPage ? 1 : 0;
		mEngineInterface.ISetColumn( a_nCount, nApplyAllPage );
	}

	/**
	 * Word Document Colmn 정보 반환
	 */
	public int getWordColumn()
	{
		return mEngineInterface.IGetColumn();					
	}
	
	public boolean isBGLoadingEnd()
	{
		// Background loading is finished when the engine's bBGLoad flag is 0.
		return ( mEngineInterface.IGetConfig().bBGLoad == 0 ) ? true : false;
	}

	/**
	 * Text Reflow 상태 반환 (document types 2 and 18 use the cached m_bReflowMode)
	 */
	public boolean isReflowTextMode()
	{
		boolean bReflow = false;

		// Types 2 and 18 report the flag kept by the web/print toggles; other types ask the
		// engine's reflow state.
		if( m_nDocumentExtType == 2 || m_nDocumentExtType == 18 )
			bReflow = m_bReflowMode;
		else
			bReflow = mEngineInterface.EV().getConfigInfo().nReflowState != 0;
			
		return bReflow;
	}
	
	public void setDocumentModified(boolean a_bModified)
	{
		mEngineInterface.ISetForceDocumentModified(a_bModified);
	}
	
	public boolean isModified()
	{
		return mEngineInterface.IDocumentModified_Editor();
	}
	
	public boolean isFullWidthViewMode()
	{
		// View option 4 is the full-width view, matching ViewMode.FULL_WIDTH_VIEW_MODE.
		return (mEngineInterface.IGetViewOption() == 4);
	}
	
	public boolean isPageModified(int a_nPageNum) 
	{
		return mEngineInterface.IPageModified_Editor(a_nPageNum);
	}
	
	public String getSelectedString()
	{
		String szStr = mEngineInterface.IGetMarkString();
		// Null and empty results both become "", so callers never get null.
		if( szStr == null || szStr.length() == 0 )
			szStr = "";
		return szStr;
	}
	
	public String getSelectedSeparateString()
	{
		String szStr = mEngineInterface.IGetSeparateMarkString_Editor();
		if( szStr == null || szStr.length() == 0 )
			szStr = "";
		return szStr;
	}

	public EV.CARET_INFO getCaretInfo()
	{ 
		return mEngineInterface.IGetCaretInfo_Editor(); 
	}
	
	public UserClasses.VIEW_MODE getZoomViewMode()
	{
		// Only codes 1 and 4 are distinguished; fit-to-height (2) and reflow (5) report
		// VIEW_FIT_TO_ORIGIN here, unlike getZoomMode.
		if( m_nViewMode == 1 )
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
		else if( m_nViewMode == 4 )
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
		else
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
	}
	
	public int getBWPCellStatusInfo()
	{
		return mEngineInterface.IGetBWPCellStatusInfo();
	}
	
	public int getBWPProtectStatusInfo()
	{
		return mEngineInterface.IGetBWPProtectStatusInfo();
	}

	public int GetCellType()
	{
		return mEngineInterface.IGetCellType();
	}

	public boolean IsLastSlideShow()
	{
		// The engine returns 1 for the last slide; any other value counts as not last.
		return (mEngineInterface.IIsLastSlideShow(false) == 1);
	}
	
    public EV.HYPERLINK_INFO GetHyperLinkInfo() 
    { 
    	return mEngineInterface.IGetHyperLinkInfo_Editor(); 
    }

    public boolean IGetHyperLinkInfo_Enable()
    { 
    	return mEngineInterface.IGetHyperLinkInfo_Enable(); 
    }
	
	public EV.SHEET_HYPERLINK_INFO GetSheetHyperLinkInfo()
	{
		return mEngineInterface.IGetSheetHyperLinkInfo();
	}
	
	// Toggles wrap only when the requested state differs from the current one
	public void setSheetLineBreak(boolean bChecked, boolean bUndo)
	{
		// ISheetWrap switches wrapping, so it is called only when the requested state differs from
		// the current one.
		if( getSheetWrap() )
		{
			if( !bChecked )
				mEngineInterface.ISheetWrap(bUndo);
		}
		else
		{
			if( bChecked )
				mEngineInterface.ISheetWrap(bUndo);
		}
	}
	
	public boolean getSheetWrap()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
	
		// A null format struct reports no wrap.
		return ( oInfo != null )? oInfo.bWrap : false;
	}
	
	public static enum CellAdjustType { None, Height, Width, Height_Width };
	/**
	 * Sends the ordinal: Height 1, Width 2, Height_Width 3.
	 */
	public void setCellWidthHeight( CellAdjustType a_eType )
	{
		mEngineInterface.ICellEqualWidthHeight( a_eType.ordinal() );
	}
	
	public static class ParagraphAttribute
	{
		/**
		 * The mask chooses which of the fields below the engine applies.
		 */
		public int		nMask = 0;
		
		/**
		 * Both alignments must be set before use; their raw ordinals are sent, with no shift as in
		 * setParagraphAlign.
		 */
		public AlignMode VAlign;
		public AlignMode HAlign;
		public int      nLeftMargin;
		public int      nRightMargin;
		public int      nFirstLineType;
		public int      nFirstLineValue;
		public int      nLineSpaceType;
		public int      nLineSpaceValue;
		public int      nParaTopValue;
		public int      nParaBottomValue;
		public int      nParaBidi;
		public int      nTextFlow;
	}
	
	public void setParagraphAttribute( ParagraphAttribute a_oAtt )
	{
		// The mask and every field are forwarded without undo.
		mEngineInterface.ISetParaAttributeMask( a_oAtt.nMask, a_oAtt.VAlign.ordinal(), a_oAtt.HAlign.ordinal(), a_oAtt.nLeftMargin, a_oAtt.nRightMargin, a_oAtt.nFirstLineType, a_oAtt.nFirstLineValue
		, a_oAtt.nLineSpaceType, a_oAtt.nLineSpaceValue, a_oAtt.nParaTopValue, a_oAtt.nParaBottomValue, a_oAtt.nParaBidi, a_oAtt.nTextFlow, false );
	}
	
	public static class CellProperty
	{
		/**
		 * Mask selecting which cell fields to apply; forwarded without undo.
		 */
		public int		nMask;
		
		public int 	    nBorderStyle;
		public int	    nBorderThickness;
		public int		nBorderColor;
		public int		nFillColor;
	}
	
	public void setCellProperty( CellProperty a_oPrpt )
	{
		mEngineInterface.ISetCellProperty( a_oPrpt.nMask, a_oPrpt.nBorderStyle, a_oPrpt.nBorderThickness, a_oPrpt.nBorderColor, a_oPrpt.nFillColor, false );
	}
	
	public static class TableProperty
	{
		/**
		 * Mask for the table-wide fields, forwarded without undo.
		 */
		public int		nMask;
		public int		nBorderMask;
		public int 		nBorderStyle;
		public int	    nBorderWidths;
		public int		nBorderColor;
		public int		nFillColor;
	}
	
	public void setTableProperty( TableProperty a_property )
	{
		mEngineInterface.ISetTableProperty( a_property.nMask, a_property.nBorderMask, a_property.nBorderStyle, a_property.nBorderWidths, a_property.nBorderColor, a_property.nFillColor, false );
	}
	
	public String getCommentText()
	{
		String szComment = mEngineInterface.IGetCommentText();
		//NULL 체크와 버퍼의 길이가 0 보다 큰지 체크한다. 
		if ( (szComment == null) || (szComment.length() <= 0) )
			szComment = null;
		// Returns null for both a missing and an empty comment.
		return szComment;
	}
	
	public void setCommentText(String comment)
	{
		mEngineInterface.ISheetInsertCommentText(comment);
	}
	
	public void deleteCommentText()
	{
		mEngineInterface.ISheetDeleteCommentText();
	}
	
	public void getPrevCommentText()
	{
		mEngineInterface.IGetPrevCommentText();
	}

	public void getNextCommentText()
	{
		mEngineInterface.IGetNextCommentText();
	}
	
	/**
	 * Ordinals are the engine's paper, margin and orientation numbers; getWordPageLayoutProperties
	 * indexes by them and setWordPageLayoutProperties sends them back.
	 */
	public static enum		WordPaperType {	A3, A4, A5, Letter, Etc  };
	public static enum		WordMarginType {	Basic, Narrow, Wide, User  };
	public static enum		WordPageOrientation {   Portrait, Landscape  };
	
	/**
	 * Word Document 편집 페이지 설정 정보 반환
	 */
	public WordPageLayoutInfo getWordPageLayoutProperties() 
	{
		EV.PAPER_INFO paperInfo = mEngineInterface.EV().getPaperInfo();
		
		// isInit always returns true, so the paper info is always read.
		if( isInit())
			mEngineInterface.IGetPaperInfo( paperInfo );

		WordPageLayoutInfo layoutInfo = new WordPageLayoutInfo();
		
		try
		{
			// An engine number past the enum, such as 7, is caught and becomes Etc; margin type
			// falls back to Basic and orientation to Portrait.
			layoutInfo.paperType = WordPaperType.values()[paperInfo.a_SizeType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.paperType = WordPaperType.Etc;
		}

		try
		{
			layoutInfo.marginType = WordMarginType.values()[paperInfo.a_MarginType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.marginType = WordMarginType.Basic;
		}
		
		try
		{
			layoutInfo.orientation = WordPageOrientation.values()[paperInfo.a_OrientationType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.orientation = WordPageOrientation.Portrait;
		}

		
		// Columns, margins and coverage are copied without range checks.
		layoutInfo.columns = paperInfo.a_Column;
		layoutInfo.marginLeft = paperInfo.a_Left;
		layoutInfo.marginTop = paperInfo.a_Top;
		layoutInfo.marginRight = paperInfo.a_Right;
		layoutInfo.marginBottom = paperInfo.a_Bottom;
		layoutInfo.covergae = paperInfo.a_bAllPage;
		
		return layoutInfo;
	}
	
	/**
	 * Word Document 편집 페이지 설정 적용
	 */
	public void setWordPageLayoutProperties( WordPageLayoutInfo a_layoutInfo )
	{
		// A null layout is ignored.
		if ( a_layoutInfo != null )
		{
			WordPageLayoutInfo layoutInfo = getWordPageLayoutProperties();
			// Compared with the current layout so only changed groups are sent; an unchanged
			// layout sends nothing.
			int nMask = layoutInfo.getMask( a_layoutInfo );
			
			if ( nMask != 0 )
			{
				EV.PAPER_INFO paperInfo = mEngineInterface.EV().getPaperInfo();
				
				paperInfo.a_Left = a_layoutInfo.marginLeft;
	            paperInfo.a_Top = a_layoutInfo.marginTop;
	            paperInfo.a_Right = a_layoutInfo.marginRight;
	            paperInfo.a_Bottom = a_layoutInfo.marginBottom;
	            paperInfo.a_Column = a_layoutInfo.columns;
	            
	            // A null enum field leaves the corresponding paper value as the fresh struct holds
	            // it.
	            if ( a_layoutInfo.marginType != null )
	                paperInfo.a_MarginType = a_layoutInfo.marginType.ordinal();
	            
	            if ( a_layoutInfo.orientation != null )
	                paperInfo.a_OrientationType = a_layoutInfo.orientation.ordinal();
	            
	            if ( a_layoutInfo.paperType != null )
	                paperInfo.a_SizeType = a_layoutInfo.paperType.ordinal();
	            
	            paperInfo.a_bAllPage = a_layoutInfo.covergae;
	            
	            mEngineInterface.ISetPaperInfo( nMask, paperInfo );
			}
		}
	}

	public EV.SECTION_INFO getSectionInfo() 
	{
		return mEngineInterface.IGetSectionInfo();
	}
	
	public int getHeaderType() 
	{
		return mEngineInterface.IGetHeaderTemplateType();
	}
	
	public int getFooterType() 
	{
		return mEngineInterface.IGetFooterTemplateType();
	}
	
	public void setSlideShowPenMode( int a_eMode )	
	{
		// Slide-show pen mode passes false as the second argument; setPenMode passes true.
		mEngineInterface.ISetPenMode( a_eMode, false );
	}
	
	public void setPenMode( int a_eMode )	
	{
		mEngineInterface.ISetPenMode( a_eMode, true );
	}

	public void setFillColor( int a_nFillColor )
	{
		mEngineInterface.ISetFillColor( a_nFillColor );
	}
	
	public void setSlideShowPenColor( int a_nColor )
	{
		mEngineInterface.ISetPenColor( a_nColor );
	}
	
	public void setSlideShowPenSize( int a_nSize )
	{
		mEngineInterface.ISetPenSize( a_nSize );
	}

	public void setSlideShowOpacity( int a_nOpacity )
	{
		// Percent opacity becomes an alpha of 0 to 255; 50 gives 127.5, truncated to 127, and 100
		// gives 255.
		float	nAlpha = 0x000000ff * ( (float)a_nOpacity / (float)100 );
		mEngineInterface.ISetPenTransparency( (int)nAlpha );
	}
		
	public void ISetClearAllPen()
	{
		mEngineInterface.ISetClearAllPen();
	}
	
	public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int nCnt)
	{
		mEngineInterface.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, nCnt);		
	}
	
	
	public boolean getSlideShowPenDataAvailable()
	{
		// Only a result of exactly 1 counts as available.
		int		nResult = mEngineInterface.IIsPenDataForSlideShow();
		return ( nResult == 1 )? true : false;
	}
	
	// Checks whether the current page has pen data
	public boolean getSlideShowPagePenDataAvailable()
	{
		int page = mEngineInterface.IGetConfig().nCurPage;
		// Any positive result for the current page counts as having pen data.
		int hasMarkerData = mEngineInterface.IIsPenDataForSlideShow(page);
		return hasMarkerData>0;
	}	
	
	/**
	 * Hyper link가 자동으로 설정되었는지 확인한다.
	 * 
	 * @return true : 자동으로 hyper-link가 설정된 상태
	 *         false : Hyper-link가 자동으로 설정되지 않은 상태
	 */
	public boolean isAutoHyperlink()
	{
		boolean bRet = false;
		EV.HYPERLINK_INFO eHyperLinkInfo = GetHyperLinkInfo();
		
		// A null link info, or an auto flag other than 1, reports false.
		if ((eHyperLinkInfo != null) && (eHyperLinkInfo.bAutoHyper == 1))
			bRet = true;
		
		return bRet;
	}
	
	public void deleteSlideShowPenData()
	{
		// Deletion is requested only when pen data exists.
		if (getSlideShowPenDataAvailable())
		{
			mEngineInterface.IDeletePenDataForSlideShow();
		}
	}
	
	public void IGetDualViewPosForSlideShow( int a_nX, int a_nY )
	{
		mEngineInterface.IGetDualViewPosForSlideShow( a_nX, a_nY );
	}
	
	public void getSlideMasterSlideImage( int a_nWidth, int a_nHeight )
	{
		mEngineInterface.IGetMasterSlideImage( a_nWidth, a_nHeight );
	}
	
	/**
	 * Ordinal is the engine wrap type, so InlineWithText is 0 and InlineBack is 4.
	 */
	public static enum		TextWrapType { 
		InlineWithText,
		InlineWithLine,
		InlineTopAndBottom,
		Through,
		InlineBack,
	};
	
	public void setTextWrapType( TextWrapType a_eWrapType )
	{
		mEngineInterface.ISetTextWrapType( a_eWrapType.ordinal() );
	}
	
	public TextWrapType getTextWrapType()
	{
		int nWrapType = mEngineInterface.IGetTextWrapType();
		// A negative wrap type returns null instead of indexing the enum.
		return ( nWrapType < 0 )? null : TextWrapType.values()[nWrapType];
	}
	
	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// The engine shadow number indexes ShadowStyle directly.
		ShadowStyle oStyle = ShadowStyle.values()[oInfo.nShadowStyle];
		return oStyle;
	}
	
	public void setShadowStyle( ShadowStyle a_eStyle ) 
	{
		mEngineInterface.ISetShadowStyle( a_eStyle.ordinal() );
	}
	
	public int getPdfBookmarkCount( long a_nItemNo )
	{
		return mEngineInterface.IGetPDFBookmarkCount( a_nItemNo );
	}
	
	public PdfBookmarkItem getPdfBookmarkList( long a_nItemNo, int a_nIndex )
	{
		// The engine fills the children of a_nItemNo from 0 up to the last index it is given, each
		// into its own slot.
		EV.PDF_BOOKMARK_LIST_ITEM[] aoItems = new EV.PDF_BOOKMARK_LIST_ITEM[a_nIndex + 1];
		// For index 2 three items are allocated and the third is returned; every slot is created
		// first so the engine can fill it.
		for (int i = 0; i < aoItems.length; i++)
			aoItems[i] = new EV.PDF_BOOKMARK_LIST_ITEM();
		mEngineInterface.IGetPDFBookmarkList( a_nItemNo, a_nIndex, aoItems );
		EV.PDF_BOOKMARK_LIST_ITEM oOutItem = aoItems[a_nIndex];
		CoLog.d("CoCoreFunctionInterface", " getPdfBookmarkList Title = "+oOutItem.szTitle +"Item = "+oOutItem.item);
		// The returned item is built from the filled slot.
		return new PdfBookmarkItem( oOutItem );
	}
	
	public PdfBookmarkItem getPdfBookmarkList( EV.PDF_BOOKMARK_LIST_ITEM oOutItem )
	{
		CoLog.d("CoCoreFunctionInterface", " getPdfBookmarkList Title = "+oOutItem.szTitle +"Item = "+oOutItem.item);
		return new PdfBookmarkItem( oOutItem );
	}
	
	/**
	 * UI form of one PDF bookmark entry.
	 */
	public static class PdfBookmarkItem
	{
		public long nItem;
		public String strTitle;
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public String strUrl;
		public int nColor;
		public int nFontStyle;
		
		PdfBookmarkItem( EV.PDF_BOOKMARK_LIST_ITEM item )
		{
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			// The engine bookmark type indexes PdfBookmarkType, so 0 is PAGE and 3 is URL.
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;
			// The three colour components are cast to int and combined with Color.rgb.
			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2] );
			nFontStyle = item.font_style;
		}
		
		public void goTo()
		{
			// Navigation goes through the shared instance, not the object that created this item.
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark( nItem );
		}
	}

	public enum FormatCopyPasteMode
	{
		Copy, Paste
	};

	public void selectAll() {
		mEngineInterface.ISelectAll();
	}

	/**
	 * Handle accessors forward to the engine unchanged.
	 */
	public int IInitInterfaceHandleAddress() {
		return mEngineInterface.IInitInterfaceHandleAddress();
	}

	public void deleteInterfaceHandle(int interfaceHandleAddress)
	{
		mEngineInterface.deleteInterfaceHandle(interfaceHandleAddress);
	}

	public void SetInterfaceHandleAddress(int InterfaceHandleAddress, String tempPath)
	{
		// The temp path is sent right after the handle is switched.
		mEngineInterface.SetInterfaceHandleAddress(InterfaceHandleAddress);
		mEngineInterface.ISetTempPath(tempPath);
	}

	public int getNativeInterfaceHandle() {
		return mEngineInterface.getNativeInterfaceHandle();
	}

	public void setNativeInterfaceHandle(int Address) {
		mEngineInterface.setNativeInterfaceHandle(Address);
	}

	public void gotoPdfBookmark(long a_nItemNo) {
		CoLog.d("CoCoreFunctionInterface", " gotoPdfBookmark Item = " + a_nItemNo);
		mEngineInterface.IGotoPDFBookmark(a_nItemNo);
	}

	public int getJNIInterfaceHandleValue() {
		return mEngineInterface.getJNIInterfaceHandleValue();
	}

	public int SetResetUndoData() {
		return mEngineInterface.ISetResetUndoData();
	}

	public void SetTableDrawMode() {
		mEngineInterface.ISetTableDrawMode();
	}
	public void SetTableCancleMode() {
		mEngineInterface.ISetTableCancleMode();
	}
	public void SetTableEreaseMode() {
		mEngineInterface.ISetTableEreaseMode();

	}

	public void setTableStyle(int a_mask, int a_value, int a_option) {
		mEngineInterface.ISetTableStyleInfo(a_mask, a_value, a_option);
	}
	
	public EV.TABLE_STYLE_INFO getTableStyle() {
		return mEngineInterface.IGetTableStyleInfo();
	}

	// set pdf annotation visible or gone.
	public void setAnnotationVisible(boolean a_bShow) {
		mEngineInterface.IAnnotationShow(a_bShow);
	}

	// goto annotation by action define.
	public void gotoAnnotation(int a_nAction, int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex, float a_nLeft, float a_nTop, float a_nRight, float a_nButtom) {
		mEngineInterface.IGotoAnnotation(a_nAction, a_nAnnotType, a_nPageNum, a_nAnnotIndex, a_nLeft,	a_nTop, a_nRight, a_nButtom, false);
	}

	// goto annotation by action define.
	public void gotoAnnnotation(int a_nAction, EV.PDF_ANNOT_ITEM item) {
		mEngineInterface.IGotoAnnotation(a_nAction, item.nType, item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2], item.rect[3], false);
	}

	// goto annotation by action define.
	public void gotoAnnnotation(int a_nAction, Annotation item) {
		mEngineInterface.IGotoAnnotation(a_nAction, item.getType(), item.getPageNumber(), item.getIndex(), item.getRect().left, item.getRect().top, item.getRect().right, item.getRect().bottom, false);
	}

	// get the existence of annotation
	public boolean hasPDFAnnots() {
		return mEngineInterface.IHasPDFAnnots();
	};

	/**
	 * @brief set the format copy paste function.
	 * @param a_eMode FormatCopyPasteMode Type
	 */
	public void setFormatCopyPaste(FormatCopyPasteMode a_eMode) {
		mEngineInterface.ISetFormCopyPaste(a_eMode.ordinal());
	}

	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection) {
		// The three values go through as given; setMemoviewMode and showMemoviewMode fix the mode
		// at 1 and 2.
		mEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}

	/**
	 * set memoview mode and visible;
	 */
	public void setMemoviewMode(int bShowMemo) {
		// Memo-view mode 1 with the show flag and direction 0.
		mEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}

	/**
	 * set memoview mode
	 * @param bForward direction to move
	 */
	public void showMemoviewMode(int bForward) {
		// Mode 2 moves the memo view, with show 0 and the given direction.
		mEngineInterface.ISetMemoView(2, 0, bForward);
	}

	/**
	 * @brief This enum set the text style before inserting text.
	 */
	public enum TextStyle { Style1, Style2, Style3, Style4, Style5, Style6 }

	public void setTextStyle(TextStyle a_eStyle) {
		// Same engine call as setFontStyle but with this enum's ordinal, so Style1 sends 0 where
		// FontStyle.Standard sends 1.
		mEngineInterface.ISetFontStyle(a_eStyle.ordinal());
	}

	public void setNoMarginViewMode() {
		mEngineInterface.INoMarginView();
	}
	/**
	 * Image adjustment values; getMask compares two instances and returns the effect bits for the
	 * fields that differ.
	 */
	public static class ImageProperty {
		// Adjust Data
		public int nBright = 0;
		public int nContrast = 0;
		public int nTransparency = 0;

		// Flip & Mirror
		public boolean bFlip = false;
		public boolean bMirror = false;

		/**
		 * Bits: transparency 1, brightness 2, contrast 4, mirror 0x40, flip 0x80; for example
		 * changing brightness and flip gives 0x82.
		 */
		public int getMask(ImageProperty a_oNewInfo) {
			int nMask = 0;

			if(a_oNewInfo.nBright != this.nBright)
				nMask |= 2;

			if(a_oNewInfo.nContrast != this.nContrast)
				nMask |= 4;

			if(a_oNewInfo.nTransparency != this.nTransparency)
				nMask |= 1;

			if(a_oNewInfo.bFlip != this.bFlip)
				nMask |= 0x80;

			if(a_oNewInfo.bMirror != this.bMirror)
				nMask |= 0x40;

			return nMask;
		}
	}

	/**
	 * @brief Get the brightness, contrast and transparency of an image.
	 * @return Each property value of an image.
	 */
	public ImageProperty getImageProperty() {
		EV.BWP_GRAP_ATTR_INFO oInfo = mEngineInterface.IGetBWPGrapAttrInfo_Editor();

		// Flip and mirror are not read from the engine, so they stay false here.
		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nTransparency;

		return oAdjustInfo;
	}

	public void setImageProperty(ImageProperty a_oPrpt) {
		ImageProperty oOld = getImageProperty();
		// Because flip and mirror start false, a target with either set always includes its bit in
		// the mask.
		int nMask = oOld.getMask(a_oPrpt);
		mEngineInterface.ISetImageEffect( nMask,
				a_oPrpt.nBright, a_oPrpt.nContrast, a_oPrpt.nTransparency, a_oPrpt.bFlip ? 1 : 0, a_oPrpt.bMirror ? 1 : 0, false );
	}

	/**
	 * @brief toggles image cropping mode without applying the crop.
	 */
	public void setImageCropMode() {
		// Leaving sends (0, 0), which exits without applying; entering sends (1, 0).
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 0 );
			m_bCropmode = false;
		} else {
			mEngineInterface.ISetCroppingMode( 1, 0 );
			m_bCropmode = true;
		}
	}

	public void doneImageCropMode(){
		// Clears the flag without telling the engine, for when crop mode ends elsewhere.
		m_bCropmode = false;
	}
	/**
	 * @brief set apply cropping mode.
	 */
	public void setApplyCrop() {
		// Applying sends (0, 1) and works only while crop mode is on.
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 1 );
			m_bCropmode = false;
		}
	}

	public void cancelApplyCrop() {
		// Exits with (0, 0), the same call the toggle uses to leave.
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 0 );
			m_bCropmode = false;
		}
	}

	/*
	 * Insert shape by shape style value.
	 */
	public void ShapeInsertEx( int nShape, int nType, int nX, int nY, int nWidth, int nHeight, int nAttr )
	{
		mEngineInterface.IShapeInsertEx( nShape, nType, nX, nY, nWidth, nHeight, nAttr );
	}

	/**
	 * @brief get a flag whether it's cropping mode or not.
	 * @return a flag whether it's cropping mode or not.
	 */
	public boolean getIsCropMode() { return m_bCropmode; }

	public void setCropMode(boolean a_bCropmode) { m_bCropmode= a_bCropmode; }

	/**
	 * enable multi selection of objects.
	 */
	public void setMultiSelectionMode(boolean a_bMode) {
		m_bIsMultiMode = a_bMode;
		// The flag is stored first so getFontInfo sees the new mode.
		mEngineInterface.ISetMultiSelect(a_bMode ? 1 : 0);
	}

	/**
	 * Align selective objects.
	 */
	public void setMultiObjectAlign(int a_Align) {
		mEngineInterface.ISetMultiObjectAlign(a_Align);
	}

	/**
	 * Object Group관련
	 * true : group, false : ungroup
	 **/
	public void SetObjectGroup(boolean a_bGroup){

		// Frame-group command 1 groups and 2 ungroups; multi-selection is switched off afterwards.
		if(a_bGroup)	mEngineInterface.ISetFrameGroup(1);
		else			mEngineInterface.ISetFrameGroup(2);
		setMultiSelectionMode(false);
	}

	public void setFrameRotate(int a_nAngle){
		if(a_nAngle >= 0 || a_nAngle <= 359)
			mEngineInterface.IRotateFrame(a_nAngle);
	}
	/**
	 * @brief 그림관련 설정.
	 */

	public void setImageMirror(){///거울대칭
		EV.BWP_GRAP_ATTR_INFO graphicAtt = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// Toggles mirroring with effect mask 64, sending 1 to apply and 0 to remove based on the
		// current bMirror.
		if(graphicAtt.bMirror==0)
			mEngineInterface.ISetImageEffect(64,0,0,0,0,1,false);//적용
		else
			mEngineInterface.ISetImageEffect(64,0,0,0,0,0,false);//해제
	}
	public void setImageFlip(){///상하대칭
		EV.BWP_GRAP_ATTR_INFO graphicAtt = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// Toggles flipping the same way with mask 128.
		if(graphicAtt.bFlip==0)
			mEngineInterface.ISetImageEffect(128,0,0,0,1,0,false);//적용
		else
			mEngineInterface.ISetImageEffect(128,0,0,0,0,0,false);//해제
	}

	public Rect getSheetCommentPosition() {
		// Returns an empty rectangle; no engine call is made.
		Rect oRect = new Rect(0, 0, 0, 0);
		return oRect;
	}

	// Sheet Filter.

	public void setSheetFilter() { mEngineInterface.ISheetFilter(); }

	public boolean getIsSheetFilterEnable() { return mEngineInterface.ISheetFilterIsRunning(); }

	public void  setSheetFilterCommand(int a_nFocusedIndex, boolean a_bFixed, String a_szCommand) {
		// The fixed flag is sent as 1 or 0 with the command string.
		mEngineInterface.ISheetFilterCommand(a_nFocusedIndex, a_bFixed ? 1 : 0, a_szCommand);
	}

	// No-op.
	public void ClearAttrUndoMarkingInfo() { }

	// Sends a press and release at (-1, -1), then redraws.
	public void sendEmptyPressEvent() {
		// Action 0 then action 2 at the same point, followed by a redraw.
		mEngineInterface.IHIDAction( 0, -1, -1, 0, 0, 0 );
		mEngineInterface.IHIDAction( 2, -1, -1, 0, 0, 0 );
		mEngineInterface.IReDraw();
	}

	// Sends a press and release at (1, 1), then redraws.
	public void sendDummyPressEvent() {
		mEngineInterface.IHIDAction( 0, 1, 1, 0, 0, 0 );
		mEngineInterface.IHIDAction( 2, 1, 1, 0, 0, 0 );
		mEngineInterface.IReDraw();
	}

	/**
	 * TextDirection Set
	 **/
	public void setTextDirection(int a_nDirection)
	{
		// Mask 0x100000 applies only the direction field; undo is recorded.
		mEngineInterface.ISetParaAttributeMask(1048576, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0, true);
	}

	/**
	 * TextFlow Set
	 **/
	public void setTextFlow(int a_nTextFlow)
	{
		// Mask 0x200000 applies only the text-flow field.
		mEngineInterface.ISetParaAttributeMask(2097152, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nTextFlow, true);
	}

	/*
	 * Sets the shape rotation, or toggles mirror ("bilateral") or flip ("vertical") when strMask is given.
	 */
	@SuppressWarnings("null")
	public void setShapeRotateInfo(int nDegree, String strMask, boolean bUndo)
	{
		// Get Current Size Info
		int nSelector = 16384;
		// Same 16384 size selector as setShapeResizeInfo; rotation and flip flags live in that
		// struct.
		Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE)nSizeInfo.get( 16384 );

		if(pSize == null)
		{
			throw new NullPointerException( "Size Info is NULL, request Selector = " +  nSelector);
		}

		if (strMask != null) {

			// Matched by substring, so any string containing "bilateral" toggles mirror; rotation
			// is left unchanged whenever a mask is given.
			if (strMask.contains("bilateral"))
				pSize.bMirror = (pSize.bMirror)? false : true;
			else if (strMask.contains("vertical"))
				pSize.bFlip = (pSize.bFlip)? false : true;
			else
				CMLog.e("#####","Flip, Mirror value is not exist!!");
		} else {
		pSize.nRotation = nDegree;
		}

		// Sent back with only the toggled flag or rotation changed.
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nSizeInfo, bUndo );

	}

	/*
		shape 정보 중 LineStyle , LineColor 정보를 get하는 함수
	 */
	public EV.SHAPE_LINE_STYLE getShapeLineStyle() {
		int nSelector = 8;

		// Selector 8 returns the line style under key 8; null is returned as is if the engine
		// supplies none.
		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_STYLE pLineStyle = (EV.SHAPE_LINE_STYLE)nLineStyleInfo.get( 8 );
		return pLineStyle;
	}
	public EV.SHAPE_LINE_COLOR getShapeLineColor() {
		int nSelector = 4;

		// Selector 4 returns the line colour under key 4, also without a null check.
		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineStyleInfo.get( 4 );
		return pLineColor;
	}

	/*
		get한 shape 정보에 새로운 정보를 insert(set) 하는 함수(CMD, value, undo정보를 수신받는다.)
	 */
	public void SetShapeLineStyle( int nCMD, int nValue, boolean bUndo ) {
		// line color (4) | line style (8)
		int nSelector = 12;

		// Get Default Shape Value
		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		// Selector 12 (4 | 8) asks for colour and style together so both can be adjusted in one
		// write.
		EV.SHAPE_LINE_STYLE pLineStyle = (EV.SHAPE_LINE_STYLE)nLineStyleInfo.get( 8 );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineStyleInfo.get( 4 );

		if( pLineStyle == null ) {
			throw new NullPointerException( "LineStyle Info is NULL, request Selector = " +  nSelector );
		}

		if( pLineColor == null ) {
			throw new NullPointerException( "LineColor Info is NULL, request Selector = " +  nSelector );
		}
		// Set Attribute Value
		if( pLineColor.nLineColorSelector == 0 ) {
			// A shape with no line gets solid black, dash type 1 and compound type 1, so a width
			// or arrow change has a visible line.
			pLineColor.nLineColorSelector = 1;
			pLineColor.nSolidColor = 0xFF000000;
			pLineStyle.nDashType = 1;
			pLineStyle.nCompoundType = 1;
		}

		switch( nCMD ) {
		case EP.CMD.LINE_WIDTH:
			// Integer scaling by 20/100; for example 250 becomes 50 and 4 becomes 0.
			pLineStyle.nWidth = nValue*20/100;
			break;
		case EP.CMD.LINE_DASH:
			pLineStyle.nDashType = nValue;
			break;
		case EP.CMD.LINE_ARROW_START:
			// Turning an arrow on from none gives it a size of at least 1; choosing type 0 resets
			// the size to 0.
			if(pLineStyle.stArrow.nBeginType == 0 && pLineStyle.stArrow.nBeginSize < 1){
				pLineStyle.stArrow.nBeginSize = 1;
			}
			pLineStyle.stArrow.nBeginType = nValue;
			if(pLineStyle.stArrow.nBeginType == 0){
				pLineStyle.stArrow.nBeginSize = 0;
			}
			break;
		case EP.CMD.LINE_ARROW_END:
			if(pLineStyle.stArrow.nEndType == 0 && pLineStyle.stArrow.nEndSize < 1){
				pLineStyle.stArrow.nEndSize = 1;
			}
			pLineStyle.stArrow.nEndType = nValue;
			if(pLineStyle.stArrow.nEndType == 0){
				pLineStyle.stArrow.nEndSize = 0;
			}
			break;
		default:
			break;
		}
		// Only the style entry is put back; the colour object was edited in place inside the same
		// map.
		nLineStyleInfo.put( 8, pLineStyle );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nLineStyleInfo, bUndo );

	}

	public void SetShapeLineColor(int nCMD, int nValue, boolean bUndo)
	{
		int nSelector = 4;

		// Get Default Shape Value
		Hashtable<Integer, Object> nLineColorInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineColorInfo.get( 4 );

		if( pLineColor == null ) {
			throw new NullPointerException( "LineColor Info is NULL, request Selector = " +  nSelector );
		}

		switch( nCMD ) {
		case EP.CMD.LINE_COLOR:
			// Colour 0 switches the line off with selector 0; any other value makes it solid with
			// that colour.
			if( nValue == 0 ) {
				pLineColor.nLineColorSelector = 0;
			} else {
				pLineColor.nLineColorSelector = 1;
				pLineColor.nSolidColor = nValue;
			}

			break;
		case EP.CMD.LINE_OPACITY:
			// Opacity goes to the line's solid transparency only.
			pLineColor.nSolidTransparency = nValue;
			break;
		}

		nLineColorInfo.put( 4, pLineColor );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nLineColorInfo, bUndo );
	}

	/*
	 *  Shape Replace(Cropping)
	 *  nValue : Shape Type Value.
	 */

	public void ReplaceShape(int nValue, boolean bUndo) {

		// Get Default Shape Cropping Info
		int nSelector = 8192;

		Hashtable<Integer, Object> nShapeCropping = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_CROPPING pShapeCropping = (EV.SHAPE_CROPPING)nShapeCropping.get( 8192 );

		if( pShapeCropping == null ) {
			throw new NullPointerException( "ShapeCropping Info is NULL, request Selector = " +  nSelector );
		}

		// Crop selector 2 with the new shape type replaces the shape outline.
		pShapeCropping.nCropSelector = 2;
		pShapeCropping.nShape = nValue;

		// Set Attribute Value
		nShapeCropping.put( 8192, pShapeCropping );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nShapeCropping, bUndo );
	}

	/*
	 *  Change Screen
	 */
	public void ChangeScreen(int bLandScape, int a_nWidth, int a_nHeight) {
		mEngineInterface.IChangeScreen(bLandScape, a_nWidth, a_nHeight);
	}

	/*
	 * Lasso Mode
	 */
	public void setLassoMode(boolean isLassoOn){
		// Lasso uses pen mode 8; turning it off sets pen mode 0.
		if(isLassoOn) {
			mEngineInterface.ISetPenMode(8, true);
		} else {
			mEngineInterface.ISetPenMode(0, true);
		}

		m_isLassoMode = isLassoOn;
	}
	public boolean isLassoMode() {
		return m_isLassoMode;
	}

	/////////////////////////////////////////////// ####Fill

	/**
	 * Fill Info get함수
	 */
	public EV.SHAPE_FILL getShapeFillInfo() {
		int nSelector = 2;

		// Selector 2 returns the fill struct under key 2.
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( 2 );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		return pFill;
	}

	/**
	 * Fill Info set함수
	 */
	public void setShapeFillColor(int nColor, boolean bUndo) {
		int nSelector = 2;

		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( nSelector );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		// Colour 0 removes the fill with selector 0; other colours set solid fill with selector 1.
		if(nColor == 0) {
			pFill.nFillSelector = 0;
			pFill.nSolidColor = nColor;
		} else {
			pFill.nFillSelector = 1;
			pFill.nSolidColor = nColor;
		}

		nFillInfo.put( nSelector, pFill );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nFillInfo, bUndo );
	}

	public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() {
		return mEngineInterface.EV().getGradientDrawInfo();
	}

	public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO oGradientCtrlInfo) {
		return mEngineInterface.IGetGradientDrawColorInfo(oGradientCtrlInfo);
	}

	public void setShapeFillGradient(long nGradientStartColor, long nGradientEndColor, int nGradientType, int nGradientDirection, int nGradientAngle, boolean bUndo) {
		int nSelector = 2;

		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( nSelector );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		// Fill selector 2 marks a gradient.
		pFill.nFillSelector = 2;
		pFill.nGradientStartColor = nGradientStartColor;
		pFill.nGradientEndColor = nGradientEndColor;
		pFill.nGradientType = nGradientType;
		pFill.nGradientDirection = nGradientDirection;
		// The angle is sent only for types other than 1, 2 and 5.
		if( !isDocType2003() )
			pFill.nGradientAngle = nGradientAngle;
		nFillInfo.put( nSelector, pFill );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nFillInfo, bUndo );
	}

	/**
	 * Fill ==>
	 */
	public void setShapeFillGradient(long nGradientStartColor, long nGradientEndColor, int nGradientType, int nGradientDirection, int nGradientAngle, boolean bUndo, boolean bBright) {

		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(nSelector);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		pFill.nFillSelector = 2;
		pFill.nGradientStartColor = nGradientStartColor;
		pFill.nGradientEndColor = nGradientEndColor;
		pFill.nGradientType = nGradientType;
		pFill.nGradientDirection = nGradientDirection;
		// Same as the six-argument version plus the brightness flag.
		pFill.bBright = bBright;

		if (!isDocType2003())
			pFill.nGradientAngle = nGradientAngle;

		nFillInfo.put(nSelector, pFill);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	public void setShapeFillTexture(int nPictureTextureType, Bitmap pPattern, boolean bUndo) {
		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(nSelector);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		// Selector 3 marks a picture or texture fill; the detail fields are set only if the struct
		// has them.
		pFill.nFillSelector = 3;
		if (pFill.stPictureTextureDetail != null) {
			pFill.stPictureTextureDetail.nPictureTextureType = nPictureTextureType;
			pFill.stPictureTextureDetail.pBitmapData = pPattern;
		}
		nFillInfo.put(nSelector, pFill);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	public int getShapeFillEffectType() {
		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		// Returns the fill kind: 0 none, 1 solid, 2 gradient, 3 picture or texture, as the setters
		// above use them.
		return pFill.nFillSelector;
	}

	/* Opacity ==> */
	public int getShapeOpacity() {
		// Selector 6 (2 | 4) loads fill and line colour; both must be present even though only the
		// fill transparency is returned.
		int nSelector = 6;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		return pFill.nSolidTransparency;
	}

	public int getLineOpacity() {
		int nSelector = 4;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		return pLineColor.nSolidTransparency;
	}

	public void SetShapeOpacity(int nOpacity, boolean m_bMaintainedLineTransparency, boolean bUndo) {
		int nSelector = 6;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		// No fill becomes solid black with the opacity; solid keeps its colour; picture fill sets
		// picture transparency; gradients are left unchanged.
		switch (pFill.nFillSelector) {
		case 0:
			pFill.nFillSelector = 1;
			pFill.nSolidColor = 0xFF000000;
			pFill.nSolidTransparency = nOpacity;
			break;

		case 1:
			pFill.nFillSelector = 1;
			pFill.nSolidTransparency = nOpacity;
			break;

		case 3:
			pFill.nFillSelector = 3;
			pFill.nPictureTransparency = nOpacity;
			break;

		default:
			break;
		}

		// The line follows the fill opacity unless the caller asks to keep its own transparency.
		if (!m_bMaintainedLineTransparency)
			pLineColor.nSolidTransparency = nOpacity;

		nFillInfo.put(2, pFill);
		nFillInfo.put(4, pLineColor);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	/**
	 * <== Fill
	 */
	/**
	 * Shape Effect ==>
	 */
	public EV.SHAPE_SHADOW GetShapeEffectShadow() {
		int nSelector = 16;
		Hashtable<Integer, Object> nShadowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_SHADOW pShadow = (EV.SHAPE_SHADOW) nShadowInfo.get(16);
		if (pShadow == null)
			throw new NullPointerException("Shadow Info is NULL, request Selector = " + nSelector);

		return pShadow;
	}

	public void SetShapeEffectShadow(int nPreset, boolean bUndo) {
		int nSelector = 16;
		Hashtable<Integer, Object> nShadowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_SHADOW pShadow = (EV.SHAPE_SHADOW) nShadowInfo.get(16);
		if (pShadow == null)
			throw new NullPointerException("Shadow Info is NULL, request Selector = " + nSelector);

		// The helper turns the preset number into a filled shadow struct, which replaces the one
		// read.
		pShadow = EvShapeInterfaceUtil.getShadowInfo(pShadow, nPreset);
		nShadowInfo.put(16, pShadow);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nShadowInfo, bUndo);
	}

	/**
	 * Reflection ==>
	 */
	public EV.SHAPE_REFLECTION GetShapeEffectReflection() {
		int nSelector = 32;
		Hashtable<Integer, Object> nReflectionInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_REFLECTION pReflection = (EV.SHAPE_REFLECTION) nReflectionInfo.get(32);
		if (pReflection == null)
			throw new NullPointerException("Reflection Info is NULL, request Selector = " + nSelector);

		return pReflection;
	}

	public void SetShapeEffectReflection(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 32;
		Hashtable<Integer, Object> nReflectionInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_REFLECTION pReflection = (EV.SHAPE_REFLECTION) nReflectionInfo.get(32);
		if (pReflection == null)
			throw new NullPointerException("Reflection Info is NULL, request Selector = " + nSelector);

		
		// Preset 1 is set before the switch, so every command except SHAPE_REFLECT_NONE also
		// switches reflection on.
		pReflection.nPreset = 1;
		switch (nCMD) {
			case EP.CMD.SHAPE_REFLECT_NONE:
				pReflection.nPreset = 0;
				break;
	
			case EP.CMD.SHAPE_REFLECT_TRANS:
				pReflection.nTransparency = nValue;
				break;
	
			case EP.CMD.SHAPE_REFLECT_SIZE:
				pReflection.nSize = nValue;
				break;
	
			// Defaults: transparency 0, size 65, distance 4, blur 0.
			case EP.CMD.SHAPE_REFLECT_DEFAULT:	// Default Value 설정
				pReflection.nPreset = 1;
				pReflection.nTransparency = 0;
				pReflection.nSize = 65;
				pReflection.nDistance = 4;
				pReflection.nBlur = 0.0f;
				break;
	
			default:
				break;
		}

		nReflectionInfo.put(32, pReflection);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nReflectionInfo, bUndo);
	}

	/**
	 * Glow ==>
	 */
	public EV.SHAPE_GLOW GetShapeEffectGlow() {
		int nSelector = 64;
		Hashtable<Integer, Object> nGlowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_GLOW pGlow = (EV.SHAPE_GLOW) nGlowInfo.get(64);
		if (pGlow == null)
			throw new NullPointerException("Glow Info is NULL, request Selector = " + nSelector);

		return pGlow;
	}

	public void SetShapeEffectGlow(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 64;
		Hashtable<Integer, Object> nGlowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_GLOW pGlow = (EV.SHAPE_GLOW) nGlowInfo.get(64);
		if (pGlow == null)
			throw new NullPointerException("Glow Info is NULL, request Selector = " + nSelector);

		// Same pattern as reflection: any command except SHAPE_NEON_NONE switches glow on.
		pGlow.nPreset = 1;
		switch (nCMD) {
		case EP.CMD.SHAPE_NEON_NONE:
			pGlow.nPreset = 0;
			break;

		case EP.CMD.SHAPE_NEON_COLOR:
			pGlow.nColor = nValue;
			break;

		case EP.CMD.SHAPE_NEON_SIZE:
			pGlow.nSize = nValue;
			break;

		case EP.CMD.SHAPE_NEON_DEFAULT:
			pGlow.nPreset = 1;
			// Defaults: colour 0xFF0000FF, size 10, transparency 60.
			pGlow.nColor = 0xFF0000FF;
			pGlow.nSize = 10;
			pGlow.nTransparency = 60;
			break;

		default:
			break;
		}

		nGlowInfo.put(64, pGlow);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nGlowInfo, bUndo);
	}

	/**
	 * 3D Format ==>
	 */
	public EV.SHAPE_3D_FORMAT GetShapeEffect3DFormat() {
		int nSelector = 256;
		Hashtable<Integer, Object> n3DFormat = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_FORMAT p3DFormat = (EV.SHAPE_3D_FORMAT) n3DFormat.get(256);
		if (p3DFormat == null)
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + nSelector);

		return p3DFormat;
	}

	public void SetShapeEffect3DFormat(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 256;
		Hashtable<Integer, Object> n3DFormat = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_FORMAT p3DFormat = (EV.SHAPE_3D_FORMAT) n3DFormat.get(256);
		if (p3DFormat == null)
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + nSelector);

		switch (nCMD) {
			case EP.CMD.SHAPE_3DFORMAT:
				// A non-zero bevel type also loads defaults for that type; 0 just clears the
				// bevel.
				p3DFormat.nBevelTopType = nValue;
				if (nValue != 0)
					EvShapeInterfaceUtil.getDefault3DFormat(p3DFormat, nValue);
				break;
			case EP.CMD.SHAPE_3DFORMAT_DEPTH:
				p3DFormat.nBackDepth = nValue;
				break;
			default:
				break;

		}

		// The struct was edited in place inside the map, so the map is sent without a put.
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, n3DFormat, bUndo);
	}

	/**
	 * 3D Rotation ==>
	 */
	public EV.SHAPE_3D_ROTATION GetShapeEffect3DRotation() {
		int nSelector = 512;
		Hashtable<Integer, Object> n3DRotation = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_ROTATION p3DRotation = (EV.SHAPE_3D_ROTATION) n3DRotation.get(512);
		if (p3DRotation == null)
			throw new NullPointerException("3DRotation Info is NULL, request Selector = " + nSelector);

		return p3DRotation;
	}

	public void SetShapeEffect3DRotation(int nPreset, boolean bUndo) {
		int nSelector = 512;
		Hashtable<Integer, Object> n3DRotation = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_ROTATION p3DRotation = (EV.SHAPE_3D_ROTATION) n3DRotation.get(512);
		if (p3DRotation == null)
			throw new NullPointerException("3DRotation Info is NULL, request Selector = " + nSelector);

		p3DRotation.nPreset = nPreset;
		// Preset 0 zeroes all three rotations; other presets take values from the helper.
		if (nPreset == 0) {
			p3DRotation.nXRotation = 0;
			p3DRotation.nYRotation = 0;
			p3DRotation.nZRotation = 0;
			
		} else {
			p3DRotation = EvShapeInterfaceUtil.getDefault3DRotation(p3DRotation, nPreset);
		}
		
		n3DRotation.put(512, p3DRotation);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, n3DRotation, bUndo);
	}

	/**
	 * <== 3D Rotation
	 */
	/**
	 * <== Shape Effect
	 */
	/**
	 * Quick Style ==>
	 */
	public int getShapeImageStyle(int type) {

		int nSelector = 1;
		EV.SHAPE_QUICK_STYLE quickStyleInfo = mEngineInterface.EV().getShapeQuickStyleInfo();
		quickStyleInfo.nQuickStyleFrameType = type;

		// Selector 1 returns the quick-style struct; type 0 reads the shape preset, 1 the line
		// preset, 2 the picture preset.
		Hashtable<Integer, Object> nQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_QUICK_STYLE pQuickStyle = (EV.SHAPE_QUICK_STYLE) nQuickStyleInfo.get(nSelector);

		// A type other than 0, 1 or 2 returns -1.
		int styleNum = -1;

		if (type == 0)
			styleNum = pQuickStyle.nShapePreset;
		else if (type == 1)
			styleNum = pQuickStyle.nLinePreset;
		else if (type == 2)
			styleNum = pQuickStyle.nPicturePreset;

		return styleNum;
	}

	public void setShapeImageStyle(int value, int type, boolean undo) {

		int nSelector = 1;

		// nQuickStyleInfo에 Validation 작업.
		Hashtable<Integer, Object> nQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_QUICK_STYLE pQuickStyle = (EV.SHAPE_QUICK_STYLE) nQuickStyleInfo.get(1);
		if (pQuickStyle == null)
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + nSelector);

		// The frame type chooses which preset field receives the value; other types change only
		// the frame type.
		pQuickStyle.nQuickStyleFrameType = type;
		if (pQuickStyle.nQuickStyleFrameType == 0)
			pQuickStyle.nShapePreset = value;

		else if (pQuickStyle.nQuickStyleFrameType == 1)
			pQuickStyle.nLinePreset = value;

		else if (pQuickStyle.nQuickStyleFrameType == 2)
			pQuickStyle.nPicturePreset = value;

		nQuickStyleInfo.put(nSelector, pQuickStyle);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nQuickStyleInfo, undo);
	}

	public void setImgEffect(int nBrightValue, int nContrastValue, boolean bReset, boolean bUndo) {
		int nSelector = 1024;
		Hashtable<Integer, Object> nPictureCorrection = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_PICTURE_CORRECTION pPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) nPictureCorrection.get(1024);
		if (pPictureCorrection == null)
			throw new NullPointerException("Picture Correction is NULL, request Selector = " + nSelector);

		// Reset zeroes brightness and contrast and ignores the two values passed.
		if (bReset) {
			pPictureCorrection.nBrightness = 0.0f;
			pPictureCorrection.nContrast = 0.0f;
		} else {
			pPictureCorrection.nBrightness = nBrightValue;
			pPictureCorrection.nContrast = nContrastValue;
		}
		nPictureCorrection.put(1024, pPictureCorrection);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nPictureCorrection, bUndo);
	}
	

	/**
	 * Font Change Case ==>
	 */
	public void setFontChangeCase(int a_nType)
	{
		mEngineInterface.IChangeCase( a_nType );
	}

	//Sheet
	public void editConditionalFormat( int nRuleType, String strRuleValue )
	{
		EV.SHEET_CELL_INFO cellInfo = getSheetCellInfo();
		// The rule value goes as a char array with its length, applied to the active range.
		char[] szCFValue = strRuleValue.toCharArray();
		mEngineInterface.ISheetEditCF(cellInfo.tActiveRange, nRuleType, 0, szCFValue.length, szCFValue);		
	}
	//PDF
	public void updateAnnotation( int AnnotItem , String text , int color)
	{
		mEngineInterface.IModifyPDFAnnotation(AnnotItem, text, color);
	}
	
	public boolean isUpdatedAnnot()
	{
		return mEngineInterface.IPDFUpdated();
	}

	public void saveAnnot()
	{
		mEngineInterface.IPDFSaveAnnot();
	}
	
	public boolean isPDFSaveAble()
	{
		return mEngineInterface.IIsPDFSaveAble();
	}
	public void getAnnotationCount()
	{
		mEngineInterface.IGetPDFAnnotationCount();
	}
	
	public void getAnnotationItem( int a_nIndex, EV.PDF_ANNOT_ITEM a_oItem )
	{
		mEngineInterface.IGetPDFAnnotationListItem(a_nIndex , a_oItem);
	}
	
	public void removeAllAnnotation()
	{
		mEngineInterface.IRemoveAllPDFAnnotation();
	}
	
	public void createStickyNote( int a_nPosX, int a_nPosY)
	{
		mEngineInterface.ICreatePDFStickyNote(a_nPosX, a_nPosY);
	}
	
	
	/**
	 * Zoom Fit to Width 활성화 (Config에서 구한 zoom 값과 현재의 zoom 값을 비교해서 다를경우에만 setZoom을 호출한다.)
	 */
	public void setZoomFitToWidth() {
		EV.CONFIG_INFO ci = mEngineInterface.IGetConfig();
		int nZoom = ci.nFitToWidthZoomValue;
		// setZoom is called only when the ratio differs, and it also resets the stored view mode
		// to 3.
		if (nZoom != ci.nZoomRatio) {
			setZoom(nZoom);
		}
	}
	
	//Slide
	public EV.SLIDE_TRANSITION_INFO GetSlideShowEffect(int nPage) 
	{
		return mEngineInterface.IGetSlideShowEffect(nPage);
	}
	
	public void SetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) 
	{
		mEngineInterface.ISetSlideShowEffect(nPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
	}
	
	public void SetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, 
			int nVanishingPointType, int nPresetType, int nTriggerType)
	{
		mEngineInterface.ISetSlideAnimationAdd(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, 
				nVanishingPointType, nPresetType, nTriggerType);
	}
	
	// viewer pen drawing 
	public void setPenSize(int nSize)
	{
		mEngineInterface.ISetPenSize( nSize );
	}
	
	public void removeAllViewerDrawing()
	{
		mEngineInterface.IInfraPenAllErase();
	}
	public void setRefNote( int nType )
	{
		mEngineInterface.ISetRefNote(nType, -1);
	}
	
	public void setPenDrawViewMode( int viewMode )
	{
		mEngineInterface.ISetInfraPenDrawMode(viewMode);
	}
	
	public void removePDFAnnotation( int item )
	{
		mEngineInterface.IRemovePDFAnnotation( item );
	}
	
	public void setViewerDrawingShow( boolean a_bShow )
	{
		mEngineInterface.ISetInfraPenShow( a_bShow );
	}
	
	public boolean isViewerDrawingShow()
	{
		return mEngineInterface.IsPenDrawFrameShow();
	}

	public Rect getAnnotationRect(int nitem, int left, int top, int right, int bottom, int nType)
	{
		int[] arrRect = new int[4];
		// Only nitem reaches the engine; the other arguments do not affect the rectangle.
		mEngineInterface.IPDFMapRectToViewEX(nitem, arrRect);
		Rect oRect = new Rect(arrRect[0], arrRect[1], arrRect[2], arrRect[3]);
		return oRect;
	}

	public EV.SLIDE_ANIMATION_INFO GetAnimationInfo(int nIndex)
	{
		return mEngineInterface.IGetAnimationInfo(nIndex);
	}

	public int GetSlideAnimationList_Count()
	{
		return mEngineInterface.IGetSlideAnimationList_Count();
	}

	public boolean IsWholeRows()
	{
		return mEngineInterface.ISheetIsWholeRows();
	}

	public boolean IsWholeCols()
	{
		return mEngineInterface.ISheetIsWholeCols();
	}

	public void SetAnimationMove(int nIndex, int nMIndex)
	{
		mEngineInterface.ISetAnimationMove(nIndex, nMIndex);
	}

	public void SetAnimationDelete(int nIndex)
	{
		mEngineInterface.ISetAnimationDelete(nIndex);
	}

	public void SetSlideShowSetting(boolean bAnimation)
	{
		mEngineInterface.ISetSlideShowSetting(bAnimation);
	}

	public boolean GetSlideShowSetting()
	{
		return mEngineInterface.IGetSlideShowSetting();
	}

	public void getFileInfoThumbnail(final Context a_oContext, final int a_nPageIndex, final int a_nWidth, final int a_nHeight)
	{
		// Width and height are given in dp and converted to pixels first.
		mEngineInterface.IGetPageThumbnail(0, a_nPageIndex, (int) Utils.dipToPx(a_oContext, a_nWidth), (int) Utils.dipToPx(a_oContext, a_nHeight), null);
	}

	public String getPdfTitle()
	{
		return mEngineInterface.IGetPDFTitle();
	}

	public String getPdfAuthor()
	{
		return mEngineInterface.IGetPDFAuthor();
	}

	public String IGetVideoPath()
	{
		return mEngineInterface.IGetVideoPath();
	}

	public void IVideoInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, String strVideoPath, boolean bLinkedVideo)
	{
		mEngineInterface.IVideoInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, strVideoPath, bLinkedVideo);
	}

	public void CharInsert(int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat)
	{
		mEngineInterface.ICharInsert(EEV_CHAR_IPUT, a_wCode, a_nRepeat);
	}

	public void setSlideAnimation(int nIndex, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType)
	{
		mEngineInterface.ISetSlideAnimation(nIndex, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType, nTriggerType);
	}

	public EV.HeaderFooterOption getHeaderFooterOption()
	{
		return mEngineInterface.IGetHeaderFooterOption();
	}

	public void setHeaderFooterOption(final int a_linkToPrevHeader, final int a_linkToPrevFooter, final boolean a_diffFirstPage, final boolean a_diffOddEvenPages)
	{
		mEngineInterface.ISetHeaderFooterOption(a_linkToPrevHeader, a_linkToPrevFooter, a_diffFirstPage, a_diffOddEvenPages);
	}

	public void setHeaderFooterAction(final int a_HeaderFooterType, final int a_ActionType, final int a_TemplateType)
	{
		mEngineInterface.ISetHeaderFooterAction(a_HeaderFooterType, a_ActionType, a_TemplateType);
	}

	public void setHeaderFooterNavigation(final int a_toFrame)
	{
		mEngineInterface.ISetHeaderFooterNavigation(a_toFrame);
	}

	public int addMemo(String text)
	{
		int id = -1;
		// Memo commands used below: 0 query show state, 1 show or hide, 2 add, 3 set text, 4
		// delete, 6 read, 7 id at point, 9 activate, 10 previous, 11 next, 12 scroll to, 13 first,
		// 14 last.
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.strMemo = text;
		// On success the engine writes the new memo id into the struct; -1 is returned on failure.
		boolean result = mEngineInterface.IMemoCommand(2, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public int addMemo(String text, String author)
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.strMemo = text;
		memo.strAuthor = author;
		boolean result = mEngineInterface.IMemoCommand(2, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public boolean deleteMemo(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		// Command 4 deletes the memo with this id.
		boolean result = mEngineInterface.IMemoCommand(4, memo);
		return result;
	}

	public boolean showMemoShade()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.bShow = true;
		// Command 1 with bShow true shows the memo shade; hideMemoShade sends false.
		boolean result = mEngineInterface.IMemoCommand(1, memo);
		return result;
	}

	public boolean hideMemoShade()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.bShow = false;
		boolean result = mEngineInterface.IMemoCommand(1, memo);
		return result;
	}

	public boolean setMemoActivated(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		// Command 9 with the id activates that memo.
		boolean result = mEngineInterface.IMemoCommand(9, memo);
		return result;
	}

	public int getActivatedMemo()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		// Uses the same command 9 without setting an id, and returns -1 when the engine reports
		// failure.
		boolean result = mEngineInterface.IMemoCommand(9, memo);
		return result ? memo.nMemoId : -1;
	}

	public boolean isMemoShowing()
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(0, memo);
		// Command 0 fills bShow; a failed call reports not showing.
		return result ? memo.bShow : false;
	}

	public String getMemoText(int id)
	{
		String text = null;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		// Command 6 reads the memo; null is returned if the engine call fails.
		boolean result = mEngineInterface.IMemoCommand(6, memo);
		if (result)
			text = memo.strMemo;
		return text;
	}

	public String getMemoAuthor(int id)
	{
		String text = null;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		boolean result = mEngineInterface.IMemoCommand(6, memo);
		if (result)
			text = memo.strAuthor;
		return text;
	}

	public boolean setMemoText(int id, String text)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		memo.strMemo = text;
		// Command 3 replaces the text of an existing memo.
		boolean result = mEngineInterface.IMemoCommand(3, memo);
		return result;
	}

	public boolean setMemoText(int id, String text, String author)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		memo.strMemo = text;
		memo.strAuthor = author;
		boolean result = mEngineInterface.IMemoCommand(3, memo);
		return result;
	}

	public int getMemoIdByPoint(int x, int y)
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nXPos = x;
		memo.nYPos = y;
		// Command 7 finds the memo at a point; -1 means none.
		boolean result = mEngineInterface.IMemoCommand(7, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public boolean scrollToMemo(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		// Command 12 scrolls to the memo.
		boolean result = mEngineInterface.IMemoCommand(12, memo);
		return result;
	}

	public int getFirstMemoId()
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		// Commands 13 and 14 return the first and last memo ids, -1 on failure.
		boolean result = mEngineInterface.IMemoCommand(13, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}
	public int getLastMemoId()
	{
		int id = -1;
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		boolean result = mEngineInterface.IMemoCommand(14, memo);
		if (result)
		{
			id = memo.nMemoId;
		}
		return id;
	}

	public int getNextMemoId(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		// The success result is not checked; the id left in the struct after the call is returned.
		mEngineInterface.IMemoCommand(11, memo);
		return memo.nMemoId;
	}

	public int getPreviousMemoId(int id)
	{
		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();
		memo.nMemoId = id;
		mEngineInterface.IMemoCommand(10, memo);
		return memo.nMemoId;
	}

	public void setAuthor(final String strAuthor)
	{
		// Summary masks: 1 title, 2 author, 4 modified-by; only the masked field is sent.
		int mask = 0x2;
		mEngineInterface.ISetSummaryData(mask, null, strAuthor, null);
	}

	public void setTitle(final String strTitle)
	{
		int mask = 0x1;
		mEngineInterface.ISetSummaryData(mask, strTitle, null, null);
	}

	public void setModifiedBy(final String strModifiedBy)
	{
		int mask = 0x4;
		mEngineInterface.ISetSummaryData(mask, null, null, strModifiedBy);
	}

	public String getAuthor()
	{
		// Each summary getter makes its own engine call.
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szAuthor;
	}

	public String getTitle()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szTitle;
	}

	public String getModifiedBy()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.szModifiedBy;
	}

	public int getNumberOfPages()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.nPage;
	}

	public int getNumberOfWords()
	{
		EV.SUMMARY_DATA data = mEngineInterface.IGetSummaryData();
		return data.nWords;
	}

	public boolean isSheetTextBox()
	{
		return mEngineInterface.ISheetIsTextBox();
	}

	public String getTextBoxTextInSheet()
	{
		return mEngineInterface.ISheetGetTextBoxText();
	}

	public void setTextBoxTextInSheet(final String strTextBox)
	{
		// A null text is ignored.
		if (strTextBox != null)
		{
			mEngineInterface.ISheetSetTextboxText(strTextBox, strTextBox.length());
		}
	}

	public void setAutoFormula(int type)
	{
		mEngineInterface.ISheetSetAutoFormula(type);
	}

	public void setPageMode(int bOnePageMode)
	{
		mEngineInterface.ISetPageMode(bOnePageMode);
	}

	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX,
			int a_nZoomCenterY)
	{
		mEngineInterface.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
	}

	public void exportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray)
	{
		mEngineInterface.IExportPDF(a_pszFilePath, a_nCount, a_nPageArray);

	}

	public void smartZoom(final int x, final int y)
	{
		// Smart zoom toggles: above fit-to-width it returns to fit width; otherwise it zooms to
		// three times fit width, capped at 20000.
		EV.CONFIG_INFO info = mEngineInterface.EV().getConfigInfo();
		int nZoomRatio;

		// With fit width 5000, a ratio of 8000 goes back to 5000 and a ratio of 4000 goes to
		// 15000; with fit width 8000 the target 24000 is capped at 20000.
		if (info.nZoomRatio > info.nFitToWidthZoomValue)
		{
			nZoomRatio = info.nFitToWidthZoomValue;
		}
		else if (info.nFitToWidthZoomValue * 3 > 20000)
		{
			nZoomRatio = 20000;
		}
		else
		{
			nZoomRatio = info.nFitToWidthZoomValue * 3;
		}

		// Nothing is sent when the target equals the current ratio; otherwise zoom is stepped
		// around (x, y).
		if (info.nZoomRatio != nZoomRatio)
		{
			mEngineInterface.ISetZoom(0, nZoomRatio, 0, 0, 0, 0, 0, 1, 1, x, y);
		}
	}

	public void setGestureEvent(int aGestureType, int aXPos1, int aYPos1, int aXPos2, int aYPos2, int aXPos3, int aYPos3)
	{
		// The engine's gesture struct is filled with the type and up to three points.
		EV.GESTURE_EVENT oEvent = mEngineInterface.getGestureCmdData();
		oEvent.nGestureType = aGestureType;
		oEvent.nXPos1 = aXPos1;
		oEvent.nYPos1 = aYPos1;
		oEvent.nXPos2 = aXPos2;
		oEvent.nYPos2 = aYPos2;
		oEvent.nXPos3 = aXPos3;
		oEvent.nYPos3 = aYPos3;
		mEngineInterface.ISetGestureEvent(oEvent);
	}

	public void setMarkingArea(Rect markingArea)
	{
		mEngineInterface.ISetMarkingByPen(markingArea);
	}

	public void setSmartGuide(boolean a_isSmartGuide)
	{
		// Guide type 16 switches the smart guide.
		mEngineInterface.ISetGuides(16, a_isSmartGuide);
	}

	public boolean isSmartGuide()
	{
		EV.GUIDES_INFO guideInfo = mEngineInterface.IGetGuides();
		return guideInfo.a_SmartGuides;
	}

	public boolean isPenSaving()
	{
		return m_bPenSave;
	}

	public void setPenSave(boolean a_bPenSave)
	{
		m_bPenSave = a_bPenSave;
	}

	public void inputChar(int wCode)
	{
		mEngineInterface.IInputChar(wCode);
	}

	public void setSheetTextBoxEdit(int bEdit)
	{
		mEngineInterface.ISheetSetTextboxEditMode(bEdit);
	}

	public void setMultiObjectCount(int bCount)
	{
		m_nObjectCount = bCount;
	}

	public int getMultiObjectCount()
	{
		return m_nObjectCount;
	}

	// for Word - memo
	/**
	 * Checks whether a memo can be inserted in the current state.
	 *
	 * @return boolean
	 */
	public boolean canMemoInsert()
	{
		EV.BWP_OP_INFO boi = mEngineInterface.IGetBWPOpInfo_Editor();
		int nStatus = boi.nStatusOP;
		// Status bit 0x40000 allows memo insertion.
		return (nStatus & 0x40000) == 0x40000;
	}

	public boolean existMemo()
	{
		boolean isExist = false;

		EV.MEMO_CMD_DATA memo = mEngineInterface.getMemoCmdData();

		// Command 0 is issued first, then command 7 looks up a memo at the position held in the
		// struct; an id other than -1 means a memo exists.
		mEngineInterface.IMemoCommand(0, memo);

		mEngineInterface.IMemoCommand(7, memo);
		if (memo.nMemoId != -1)
		{
			// The struct is cleared either way so later memo commands start empty.
			memo.clear();
			isExist = true;
		}
		else
		{
			memo.clear();
		}

		return isExist;
	}

	public void releaseAllSelectedObject()
	{
		mEngineInterface.IClearFrameSet();
	}

	// 4. Word 표
	public int[] getMaxRowColumn()
	{
		int[] info = new int[2];
		// The engine fills two ints, the table's maximum row and column.
		mEngineInterface.IGetCurrentTableMaxRowColInfo_Editor(info);
		return info;
	}

	// 5. Word 문자 속성
	public boolean canFormatCopy()
	{
		EV.BWP_OP_INFO info = mEngineInterface.IGetBWPOpInfo_Editor();
		// Status bit 0x8000 allows format copy and 0x10000 allows format paste.
		return (info.nStatusOP & 0x8000) == 0x8000;
	}

	public boolean canFormatPast()
	{
		EV.BWP_OP_INFO info = mEngineInterface.IGetBWPOpInfo_Editor();
		return (info.nStatusOP & 0x10000) == 0x10000;
	}
	public void IEditPageRedrawBitmap()
	{
		mEngineInterface.IEditPageRedrawBitmap();
	}

	public int IsEmptyDocument()
	{
		return mEngineInterface.IIsEnableScreenCapture();
	}

	// framework에서 복사 / 잘라내기를 할 수 있는지 확인한다
	public boolean canCut()
	{
		long status = mEngineInterface.IGetEditStauts_Editor();

		// Edit-status bit 0x800000 allows cut; note uses 0x10000000.
		return (status & 0x800000L) == 0x800000L;
	}

	// framework에서 노트를 할 수 있는지 확인한다
	public boolean canNote()
	{
		long status = mEngineInterface.IGetEditStauts_Editor();
		return (status & 0x10000000L) == 0x10000000L;
	}

	// framework에서 객체삭제, 회전이 가능한 상태인지 확인한다
	public boolean canObject()
	{
		long status = mEngineInterface.IGetEditStauts_Editor();
		// True only when bit 31 and every higher bit of the long are set; for example
		// 0xFFFFFFFF80000001L gives true and 0x80000000L gives false.
		return (status & ~0x7fffffffL) == -2147483648L;
	}

	public boolean canRowCell()
	{
		int status = mEngineInterface.IGetBWPCellStatusInfo();
		// Cell-status bits: 0x20000000 row, 0x40000000 column, 0x100 merge.
		return (status & 0x20000000) == 0x20000000;
	}

	public boolean canColumnCell()
	{
		int status = mEngineInterface.IGetBWPCellStatusInfo();
		return (status & 0x40000000) == 0x40000000;
	}

	public boolean canMergeCell()
	{
		// Cell Status
		return (mEngineInterface.IGetBWPCellStatusInfo() & 0x100) == 0x100;
	}

	public void sendSheetEmptyPressEvent()
	{
		// Same press-and-release pattern as sendEmptyPressEvent, at (-1000, -1000).
		mEngineInterface.IHIDAction(0, -1000, -1000, 0, 0, 0);
		mEngineInterface.IHIDAction(2, -1000, -1000, 0, 0, 0);
		mEngineInterface.IReDraw();
	}

	public int getSheetHeaderWidth(boolean a_bFixed)
	{
		return mEngineInterface.IGetSheetHeaderWidth(a_bFixed);
	}

	public int getSheetHeaderHeight(boolean a_bFixed)
	{
		return mEngineInterface.IGetSheetHeaderHeight(a_bFixed);
	}

	public void setSheetScreenFirstSelection()
	{
		mEngineInterface.ISetSheetScreenFirstSelection();
	}

	// 검색시작
	public void seekStart(int a_nCommand, int a_nIndex, String a_sFindKey, boolean a_bMatchCase, boolean a_bMatchWhole)
	{
		int nCase = a_bMatchCase ? 1 : 0;
		int nWhole = a_bMatchWhole ? 1 : 0;
		// Flags go as ints, and case comes before the key in the engine's argument order.
		mEngineInterface.ISeekStart(a_nCommand, a_nIndex, nCase, a_sFindKey, nWhole);
	}

	// 검색 멈춤
	public void seekStop()
	{
		// Seek command 4 stops the search; the other arguments are unused placeholders.
		mEngineInterface.ISeekStart(4, 0, 0, null, 0);
	}

	// 가이드 라인 설정
	public void setTextGuideLineFlag(boolean a_bFlagType)
	{
		mEngineInterface.ISetTextGuideLineFlag(a_bFlagType);
	}

	public void setAutoFilterButtonConfiguration(String path1, String path2)
	{
		mEngineInterface.ISetAutoFilterButtonConfiguration(path1, path2);
	}

	public void setSPLForceLock(boolean a_bLock)
	{
		// Does nothing; the lock state is left unchanged.
	}

	public boolean getSPLForceLock()
	{
		return m_bIsSPLLocked;
	}

	/**
	 * Codes for the first argument of setMemoviewVisible; setMemoviewMode uses 1 and
	 * showMemoviewMode 2.
	 */
	public static interface EV_MEMO_MODE
	{
		int eEV_MEMO_SETTING_MODE = 0;
		int eEV_MEMO_CONTENT_MODE = 1;
		int eEV_MEMO_DIRECTION_MODE = 2;
	}
	
	/**
	 * Font state used by the setFontInfo family; -1 and false defaults mean not read, so a default
	 * object differs from any real font in equal.
	 */
	public static class FontInfo
	{
		public String szFontFace = null;
		public int nFontSize = -1;
		public int nFontColor = -1;
		public int nBGColor = -1;// BackGround Color
		public boolean bBold = false;
		public boolean bItalic = false;
		public boolean bUnderLine = false;
		public boolean bStrikeout = false;
		public boolean bStrikeout_two = false; // for Word Double Strikeout
		public boolean bOutline = false;
		public FontRelief eRelirf = FontRelief.None;
		public FontPosition ePosition = FontPosition.Normal;
		public FontUpperLower eUpper = FontUpperLower.Lowercase;
		public FontUnderLine nUnderLine = FontUnderLine.None;
		public int nUnderColor = -1;

		public boolean equal( FontInfo a_oFontInfo )
		{
			boolean bEqual = false;
			
			// A null face on this side matches any face, so a font read without a name compares on
			// the other fields only.
			bEqual =	( 
							szFontFace == null ||
							szFontFace.compareTo( a_oFontInfo.szFontFace ) == 0 
						) && 
						nFontSize == a_oFontInfo.nFontSize &&
						nFontColor == a_oFontInfo .nFontColor && 
						nBGColor == a_oFontInfo .nBGColor &&
						bBold == a_oFontInfo.bBold &&
						bItalic == a_oFontInfo.bItalic &&
						bOutline == a_oFontInfo.bOutline &&
						bStrikeout == a_oFontInfo.bStrikeout &&
						bStrikeout_two == a_oFontInfo.bStrikeout_two && // Double Strikeout
						bUnderLine == a_oFontInfo.bUnderLine && 
						eRelirf == a_oFontInfo.eRelirf && 
						ePosition == a_oFontInfo.ePosition && 
						eUpper == a_oFontInfo.eUpper && 
						nUnderLine == a_oFontInfo.nUnderLine &&
						nUnderColor == a_oFontInfo.nUnderColor; // UnderLineEffect
			return bEqual;
		}
		
		/**
		 * Builds the change mask: face 3, size 4, colour 0x4000, background 0x8000, bold 0x20,
		 * italic 0x40, outline 0x200, strike 0x100, double strike 0x200000, underline 0x80,
		 * underline colour 0x400000, relief 0x30000, position 0x3000. For example bold plus colour
		 * gives 0x4020.
		 */
		public int makeMaskAtt( FontInfo a_fontInfo )
		{
			int attInfo = 0;
			
			// Face is compared only when this side has one.
			if( szFontFace != null && szFontFace.compareTo( a_fontInfo.szFontFace ) != 0 )
				attInfo |= 3;
			
			if( nFontSize != a_fontInfo.nFontSize )
				attInfo |= 4;
			
			if( nFontColor != a_fontInfo.nFontColor )
				attInfo |= 0x4000;
			
			if( nBGColor != a_fontInfo.nBGColor )
				attInfo |= 0x8000;
			
			if( bBold != a_fontInfo.bBold )
				attInfo |= 0x20;
			
			if( bItalic != a_fontInfo.bItalic )
				attInfo |= 0x40;
			
			if( bOutline != a_fontInfo.bOutline )
				attInfo |= 0x200;
			
			if( bStrikeout != a_fontInfo.bStrikeout )
				attInfo |= 0x100;
			
			if( bStrikeout_two !=  a_fontInfo.bStrikeout_two ) // for Double Strikeout ( Word Only )
				attInfo |= 0x200000;
			
			// Underline bit 0x80 is set when either the on/off state or the style differs.
			if( bUnderLine != a_fontInfo.bUnderLine || nUnderLine != a_fontInfo.nUnderLine )
				attInfo |= 0x80;

			if( bUnderLine != a_fontInfo.bUnderLine || nUnderColor != a_fontInfo.nUnderColor ) // UnderLine Effect
				attInfo |= 0x400000;
			
			if( eRelirf != a_fontInfo.eRelirf )
				attInfo |= 0x30000;
			
			if( ePosition != a_fontInfo.ePosition )
				attInfo |= 0x3000;
			
			return attInfo;
		}
		
		public int makeSheetFontAtt(FontInfo a_oFontInfo)
		{
			// Built from the target alone, starting at 0, so it does not depend on current engine
			// state; for example bold, underline and superscript give 0x400 | 0x100 | 1 = 0x501.
			int nAttMask = 0;
			if(a_oFontInfo.bBold)
				nAttMask = nAttMask|0x400;
			
			if(a_oFontInfo.bItalic)
				nAttMask = nAttMask|0x200;
			
			if(a_oFontInfo.bUnderLine)
				nAttMask = nAttMask|0x100;
			else
				nAttMask = nAttMask & ~0x100;
			
			if(a_oFontInfo.bStrikeout)
				nAttMask = nAttMask|0x80;
			
			//Font Allignment
			if(a_oFontInfo.ePosition == FontPosition.Normal) {
				// Normal clears both position bits, subscript sets bit 2 and superscript bit 1.
				if((nAttMask&2) == 2) nAttMask = (nAttMask^2);
				if((nAttMask&1) == 1) nAttMask = (nAttMask^1);
			}else if(a_oFontInfo.ePosition == FontPosition.SubScript) {
				if((nAttMask&1) == 1) nAttMask = (nAttMask^1);
				nAttMask = (nAttMask|2);
			}else {
				if((nAttMask&2) == 2) nAttMask = (nAttMask^2);
				nAttMask = (nAttMask|1);
			}
			
			return nAttMask;
		}
		
		// maps the underline style to the engine's underline type
		public int makeFontUnderAtt(FontInfo a_oFontInfo)
		{
			// Ordinals 0 to 9 map to engine numbers 0, 1, 3, 11, 4, 5, 7, 9, 16, 10; for example
			// UnderLindeStyle3 gives 11.
			int lineNum = a_oFontInfo.nUnderLine.ordinal();
			
			switch(lineNum)
			{
			case 0:
				lineNum =  0;
				break;
			case 1:
				lineNum =  1;
				break;
			case 2:
				lineNum =  3;
				break;
			case 3:
				lineNum =  11;
				break;
			case 4:
				lineNum =  4;
				break;
			case 5:
				lineNum =  5;
				break;
			case 6:
				lineNum =  7;
				break;
			case 7:
				lineNum =  9;
				break;
			case 8:
				lineNum =  16;
				break;
			case 9:
				lineNum =  10;
				break;
			}
			
			return lineNum;
		}
		
		public int makeFontAtt( FontInfo a_oFontInfo )
		{
			int nAttMask;
			// Starts from the engine's current attribute word, so bits for attributes not compared
			// stay as the engine has them.
			nAttMask = com.privenex.office.evengine.EvInterface.getInterface().IGetFontAttInfo_Editor().nFontAtt;
			
			// A bit is touched only when this font and the target differ; turning off uses XOR,
			// which clears the bit when the engine word has it set.
			if ( bBold != a_oFontInfo.bBold )
			{
				if ( a_oFontInfo.bBold )
					nAttMask |= 0x400;
				else
					nAttMask ^= 0x400;
			}
			
			if ( bItalic != a_oFontInfo.bItalic )
			{
				if ( a_oFontInfo.bItalic )
					nAttMask |= 0x200;
				else
					nAttMask ^= 0x200;
			}
			
			if ( bOutline != a_oFontInfo.bOutline )
			{
				if ( a_oFontInfo.bOutline )
					nAttMask |= 0x20;
				else
					nAttMask ^= 0x20;
			}
			
			if ( bStrikeout != a_oFontInfo.bStrikeout )
			{
				if ( a_oFontInfo.bStrikeout )
					nAttMask |= 0x80;
				else
					nAttMask ^= 0x80;
			}
			// for Double Strikeout on Word 
			if ( bStrikeout_two != a_oFontInfo.bStrikeout_two ) 
			{
				if ( a_oFontInfo.bStrikeout_two )
					nAttMask |= 0x4000;
				else
					nAttMask ^= 0x4000;
			}
			// Underline only switches bit 0x100; the style number is sent separately through
			// makeFontUnderAtt.
			if ( bUnderLine != a_oFontInfo.bUnderLine )
			{
				if ( a_oFontInfo.bUnderLine )
				{
					nAttMask |= 0x100;
				}
				else
					nAttMask ^= 0x100;
			}
			
			if ( eRelirf != a_oFontInfo.eRelirf )
			{	
				
				// None clears both relief bits; Emboss clears 4 and sets 8; Engrave clears 8 and
				// sets 4.
				if ( a_oFontInfo.eRelirf == FontRelief.None )
				{
					if ( (nAttMask & 8) == 8 )
						nAttMask ^= 8;
					
					if ( (nAttMask & 4) == 4 )
						nAttMask ^= 4;
				}
				else if ( a_oFontInfo.eRelirf == FontRelief.Emboss )
				{	
					if ( (nAttMask & 4) == 4 )
						nAttMask ^= 4;
					
			
						nAttMask |= 8;
				}
				else
				{
					if ( (nAttMask & 8) == 8 )
						nAttMask ^= 8;				
					
	
					nAttMask |= 4;					
						
				}					

			}
			
			// Normal clears bits 1 and 2; SubScript clears 1 and sets 2; SuperScript clears 2 and
			// sets 1.
			if ( ePosition != a_oFontInfo.ePosition )
			{
				if ( a_oFontInfo.ePosition == FontPosition.Normal )
				{
					if ( (nAttMask & 2) == 2 )
						nAttMask ^= 2;
					
					if ( (nAttMask & 1) == 1 )
						nAttMask ^= 1;
				}
				else if ( a_oFontInfo.ePosition == FontPosition.SubScript )
				{
					if ( (nAttMask & 1) == 1 )
						nAttMask ^= 1;
					
					nAttMask |= 2;
				}
				else
				{
					if ( (nAttMask & 2) == 2 )
						nAttMask ^= 2;
					
					nAttMask |= 1;
				}
			}			
			return nAttMask;
		}

	}
	
	/**
	 * FontInfo defaults to Lowercase and getFontInfo does not change it, so equal compares this
	 * field as equal between fonts read from the engine.
	 */
	public enum FontUpperLower
	{
		None, Uppercase, Lowercase
	}
	
	public enum ObjectEditingControllerType
	{
		None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop
	}
	
	public enum ObjectEditingType
	{
		None, Moving, Resizing, Rotating
	}
	
	/**
	 * Page layout passed between components; writeToParcel and readFromParcel must keep the same
	 * field order.
	 */
	public static class WordPageLayoutInfo implements Parcelable
	{
		// margin(상하좌우 여백) 타입
		public WordMarginType marginType;
		// 페이지 크기
		public WordPaperType paperType;
		// 페이지 방향(가로, 세로)
		public WordPageOrientation orientation;
		// column(단) 개수
		public int columns = 1;
		// page layout corvergae (document or --> current section --> | selection | --> end)
		public int covergae = 0;
		
		// 여백 값들. Narrow, Normal, Wide, User
		public int marginLeft;
		public int marginTop;
		public int marginRight;
		public int marginBottom;

		public WordPageLayoutInfo() {

		}
		
		public WordPageLayoutInfo(Parcel in) {
			this.readFromParcel(in);
		}

		/**
		 * Bits: 1 paper, 2 margins, 4 orientation, 8 columns; a coverage change sets 2, 4 and 8
		 * together, so only columns changing gives 8 and coverage changing gives 14.
		 */
		public int getMask(WordPageLayoutInfo a_oNewInfo)
		{
			int nMask = 0;
			
			if (a_oNewInfo.paperType != paperType) nMask |= 1;
			// With User margins any margin value change sets bit 2; other margin types set it only
			// when the type itself changes.
			if (a_oNewInfo.marginType == WordMarginType.User &&
				( a_oNewInfo.marginBottom != marginBottom ||
				  a_oNewInfo.marginTop != marginTop ||
				  a_oNewInfo.marginLeft != marginLeft ||
				  a_oNewInfo.marginRight != marginRight ||
				  a_oNewInfo.covergae != covergae )) {
				nMask |= 2;
			} else if( a_oNewInfo.marginType != marginType ||
					a_oNewInfo.covergae != covergae ) {
				nMask |= 2;
			}
			if( a_oNewInfo.orientation != orientation ||
				a_oNewInfo.covergae != covergae )
				nMask |= 4;
			
			if( a_oNewInfo.columns != columns ||
				a_oNewInfo.covergae != covergae )
				nMask |= 8;
			
			return nMask;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel a_parcel, int arg1) {
			// Order is margin type, paper, orientation, columns, left, top, right, bottom,
			// coverage; readFromParcel reads in exactly this order.
			a_parcel.writeValue(marginType);
			a_parcel.writeValue(paperType);
			a_parcel.writeValue(orientation);
			a_parcel.writeInt(columns);
			a_parcel.writeInt(marginLeft);
			a_parcel.writeInt(marginTop);
			a_parcel.writeInt(marginRight);
			a_parcel.writeInt(marginBottom);
			a_parcel.writeInt(covergae);
		}
		
		private void readFromParcel(Parcel a_parcel) {
			marginType = (WordMarginType) a_parcel.readValue(WordMarginType.class.getClassLoader());
			paperType = (WordPaperType) a_parcel.readValue(WordPaperType.class.getClassLoader());
			orientation = (WordPageOrientation) a_parcel.readValue(WordPageOrientation.class.getClassLoader());
			columns = a_parcel.readInt();
			marginLeft = a_parcel.readInt();
			marginTop = a_parcel.readInt();
			marginRight = a_parcel.readInt();
			marginBottom = a_parcel.readInt();
			covergae = a_parcel.readInt();
		}
		
		/**
		 * Lets Android rebuild the object from a Parcel through the Parcel constructor.
		 */
		public static final Parcelable.Creator<WordPageLayoutInfo> CREATOR = new Parcelable.Creator<WordPageLayoutInfo>() {
			@Override
			public WordPageLayoutInfo createFromParcel(Parcel in) {
				return new WordPageLayoutInfo(in);
			}

			@Override
			public WordPageLayoutInfo[] newArray(int size) {
				return new WordPageLayoutInfo[size];
			}
		};
	}
	
	/**
	 * Pen mode numbers for setPenMode and setSlideShowPenMode; the lasso mode uses 8, which is not
	 * listed here.
	 */
	public static interface SlidePenMode
	{
		public int None = 0;
		public int Ink = 1;
		public int Pencle = 2;
		public int eEV_FREEHIGHLIGHT_MODE = 3;
		public int eEV_STRAIGHT_MODE = 4;
		public int Erase = 9;
	}
	
	public static class ViewMode
	{
		/**
		 * Values IGetViewOption returns; isFullWidthViewMode tests against 4.
		 */
		public static final int WEB_VIEW_MODE = 1;
		public static final int FULL_WIDTH_VIEW_MODE = 4;
	}
	
	/**
	 * Order matches the engine bookmark type numbers, so each constant must keep its position.
	 */
	public enum PdfBookmarkType
	{
		PAGE,
		NOT_USED_1,
		NOT_USED_2,
		URL,
		NOT_USED_4,
		NOT_USED_5,
		NOT_USED_6,  
		NOT_USED_7,   
		NOT_USED_8,  
		UNKNOWN,
	}
	
	public enum TextFlowType
	{
		None, Garo, GaroRotate, Sero, Sero_90, Sero_270, Sero_RTL, Sero_LTR
	}
	
	/**
	 * Ordinal is the engine shadow number read by getShadowStyle and sent by setShadowStyle.
	 */
	public enum ShadowStyle
	{
		None,
		Exist,
		Left,
		Right,
		Top,
		Bottom,
		RightBottom,
		LeftBottom,
		RightTop,
		LeftTop,
		Center,
		InsideLeft,
		InsideRight,
		InsideTop,
		InsideBottom,
		InsideRightBottom,
		InsideLeftBottom,
		InsideRightTop,
		InsideLeftTop,
		InsideCenter,
		PerspectiveUpperLeft,
		PerspectiveUpperRight,
		PerspectiveBottom,
		PerspectiveLowerLeft,
		PerspectiveLowerRight,
		Max;
	
		public static ShadowStyle convertIndexToShadowStyle(int a_nPosition)
		{
			// Maps a 3 x 3 picker grid, row by row from the bottom, to styles with None in the
			// middle; for example 0 gives RightBottom and any index outside 0..8 gives None.
			return a_nPosition == 0 ? RightBottom  
					: a_nPosition == 1 ? Bottom
					: a_nPosition == 2 ? LeftBottom
					: a_nPosition == 3 ? Right     
					: a_nPosition == 4 ? None      
					: a_nPosition == 5 ? Left      
					: a_nPosition == 6 ? RightTop  
					: a_nPosition == 7 ? Top       
					: a_nPosition == 8 ? LeftTop	
					: None; 
		}
		
		static public int convertStyleToIndex(ShadowStyle a_eStyle)
		{
			// Inverse of the grid mapping; any style not on the grid gives 4, the middle cell.
			return (a_eStyle == RightBottom	? 0 :
					a_eStyle == Bottom		? 1 :
					a_eStyle == LeftBottom	? 2 :
					a_eStyle == Right		? 3 :
					a_eStyle == None		? 4 :
					a_eStyle == Left		? 5 :
					a_eStyle == RightTop	? 6 :
					a_eStyle == Top			? 7 :
					a_eStyle == LeftTop		? 8 : 
					4);
		}
	}

}
// End of class
