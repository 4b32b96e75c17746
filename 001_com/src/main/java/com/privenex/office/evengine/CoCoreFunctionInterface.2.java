package com.privenex.office.evengine;

import android.os.Handler;
import com.privenex.common.UserClasses;
import java.util.ArrayList;

public class CoCoreFunctionInterface
    implements E,
        E.EV_DOCEXTENSION_TYPE,
        E.EV_SHEET_FIND_REPLACE,
        E.EV_ZOOM_TYPE,
        E.EV_KEY_TYPE,
        E.EV_WORD_CELL_MERGE_SEP,
        E.EV_CELL_INSERT_MODE,
        E.EV_CELL_INSERT_DELETE,
        E.EV_CELL_DELETE_MODE,
        E.EV_BORDER_STYLE,
        E.EV_BORDER_TYPE,
        E.EV_MASK_ATT,
        E.EV_EDIT_OBJECT_TYPE,
        E.EV_CARET_MARK,
        E.EV_BULLETNUMBER_TYPE,
        E.EV_BULLET_NUMBERING,
        E.EV_PARAGRAPH_ALIGN,
        E.EV_INDENTATION,
        E.EV_REPLACE_TYPE,
        E.EV_ERROR_CODE,
        E.EV_STATUS,
        E.EV_EDIT_CURSOR_MODE,
        E.EV_CLIPBOARD_MODE,
        E.EV_REDO_UNDO,
        E.EV_MOVE_TYPE,
        E.EV_SHEET_EDIT,
        E.EV_SHEET_SHPW_ROWCOL,
        E.EV_SHEET_INSERT_CELL,
        E.EV_SHEET_CHART_SERIES,
        E.EV_CHART_EFFECT,
        E.EV_SHEET_CHART_TYPE,
        E.EV_SHEET_FORMAT,
        E.EV_SHAPE_EFFECT_MASK,
        E.EV_SHAPE_FORMAT_SELECTOR,
        E.EV_SHAPE_3DROTATION_PRESET{
    
    final private String LOG_CAT = "CoCoreFunctionInterface";
    
    private static CoCoreFunctionInterface m_oThis        = null;

    //document type value
    private int m_nDocumentExtType                        = 0;       // 현재 문서의 타입
    
    protected EV.BWP_OP_INFO   m_oBWPInfo                 = null;
    
    private int         m_nCurrentObjectType              = 0;
    
    /**
     * Resets per-document state to its initial values. Lists are cleared before being dropped, so
     * any code still holding the same list also sees it empty. The current object type, open file
     * path, view mode and save mode are left untouched.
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
        // Returns the pen-save flag to true, matching its field initializer.
        m_bPenSave = true;
    }
        
    public int getDocumentExtType(){
        return m_nDocumentExtType;
    }
    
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
    
    private String m_szOpenFilePath;
    
    public void setOpenFilePath(String a_szOpenFilePath){
        m_szOpenFilePath = a_szOpenFilePath;        
    }
    
    public String getOpenFilePath(){
        return m_szOpenFilePath;
    }
    
    // Maps a document extension type to the engine's document type.
    public int convetToEvDocType( int a_nDocumentExtType ) {
        
        // Any extension type not listed below, including 0 (the value after clearVariables), falls
        // back to engine type 4, so unknown input never throws.
        int nDocType = 4;
        
        // Several extension types share one engine type: 1 and 19 both give 3, while 5, 20 and 38
        // all give 2.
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
    public boolean isDocType2003(){
        
        boolean result = false;
        
        // Only 1, 2 and 5 report true. Every other value, including 0 and unlisted types, falls
        // through to false, the same as 18, 19 and 20.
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
        
        // True only for extension type 18 with an engine compatibility version below 14. Because
        // of the && short-circuit, the engine is queried only when the type is 18.
        if ( ( m_nDocumentExtType == 18 ) 
            && ( mEngineInterface.IGetCompatibilityModeVersion() < 14 )) 
        {            
            return true;
        }else{
            return false;
        }
    }
    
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
    
    ArrayList<String>  m_szFontList;
    ArrayList<String>  m_szChartFontList;
    
    boolean m_bReflowMode;
    
    boolean m_bSortByRows;
    
    private EvInterface mEngineInterface;           // 기본 interface    
    
    private UserClasses m_oUserClasses;
    ArrayList<String>  m_oBookClipList;
    
    public static enum AlignMode { Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom};
    
    public static enum SlideCopyPastMode{Copy, Cut, Paste};
    
    private boolean     m_bCropmode                     = false;
    private boolean     m_bIsSPLLocked                  = false;
    
    private int         m_nObjectCount                  = 0;
    
    ArrayList<String>  m_aszKeyList;
    
    private String      m_szTempPath                    = null;
    
    private String      m_szBookMarkPath                = null;
    
    private final int   DEFAULT_MSG_DELAY_TIME          = 500;
    private final int   SAVE_MSG_DELAY_TIME             = 500;
    private Handler     m_oHandler                      = new Handler();
    
    private String      m_szSavePath                    = null;
    private int         m_nViewMode                     = 3;
    private boolean     m_bPenSave                      = true;
    private boolean     m_isLassoMode                   = false;
    private boolean     m_isExportClipboard             = false;
    private int         m_nSaveMode                     = 0;
    
    public boolean isInit() 
    {
        return true;
    }
    
    public CoCoreFunctionInterface(){
        // The engine interface is fetched once here and reused by every wrapper method.
        mEngineInterface = EvInterface.getInterface();
        m_oUserClasses = new UserClasses();     
        // Every construction overwrites the shared instance, so a later direct new replaces what
        // getInstance returns.
        m_oThis = this;
    }
    
    public static CoCoreFunctionInterface getInstance()
    {
        // Creates the instance lazily on first use and returns the same one afterwards.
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
        
        // Both paths are stored before the engine is initialized. clearVariables later drops only
        // the temp path.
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
        // The engine takes these flags as ints, where true becomes 1 and false becomes 0.
        int nReDraw = a_bRedraw ? 1 : 0;
        int nCanSelection = bCanSelection ? 1: 0;
        int nFixedHeader = bFixedHeader ? 1 : 0;
        mEngineInterface.IChangeViewMode( a_nViewMode, a_nDisplayWidth, a_nDisplayHeight, nCanSelection, nFixedHeader, nReDraw );
    }
    
    /**
     * EvInterface::ISetZoom wapper
     */
    public void setZoom(final int a_nZoomRatio){
        // Any explicit zoom resets m_nViewMode to its initial value of 3.
        m_nViewMode = 3;
        mEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    public void setZoom(final int a_nZoomRatio, int a_nCenterPosX, int a_nCenterPosY) {
    	m_nViewMode = 3;
    	// Same call as the single-argument form, except that it passes 1, 1 followed by the center
    	// coordinates in the last four arguments, where the other form passes zeros.
    	mEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 1, 1, a_nCenterPosX, a_nCenterPosY);
    }
    
    /**
     * EvInterface::IGetConfig wapper
     */
    public int getCurrentZoomRatio(){
        // Each getter asks the engine for a fresh config, so the value reflects the engine state
        // at the moment of the call.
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
    
    public void closeEngine() {
        // Closes the document first, then finalizes the engine, then resets the Java-side state.
        mEngineInterface.IClose();
        mEngineInterface.IFinalize();
        clearVariables();
    }
    
    public void closeDocument() {
        // Unlike closeEngine, this leaves the engine initialized and the fields of this class
        // unchanged.
        mEngineInterface.IClose();
    }
    
}
