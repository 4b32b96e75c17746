/*
 * Runs document searches on a background thread and reports progress to the caller's Handler.
 * Local searches query the media database with SQL filters, and web storage searches walk the
 * remote folder tree. Each startSearch resets the cancel flag and clears the shared result list,
 * then starts one Runnable whose run picks a search overload by adapter mode. Local searches
 * replace m_oSearchResult with the query result, while web searches append to it file by file,
 * post an UPDATE_LIST message for each file and recurse into subfolders. When the Runnable ends it
 * posts a final SEARCH message whose arg2 holds the result code: 1, -2 for a null path or
 * cancellation, or searchResult.FAIL when the mode matches neither branch.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.database.FmFileDatabase;
import com.privenex.filemanager.formtype.UiFileTypeSectionHeaderListView;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;

public class FmFileSearch {
    
    /**
     * Root folder for the keyword search, copied from the current operator in startSearch and read
     * later on the worker thread.
     */
    String m_strPath = null;
    String m_strKeyword = null;
    /**
     * Shared with the caller: local searches swap in a new list, web searches append to the
     * existing one while running, and the caller reads it after UPDATE_LIST or SEARCH messages.
     */
    public ArrayList<FmFileItem> m_oSearchResult = new ArrayList<FmFileItem>();
    Handler mHandler = null;
    /**
     * Checked by every search overload on entry, so setting it true ends a recursive web walk at
     * the next folder visited.
     */
    public boolean m_bCancel = false;
    /**
     * Context handed to the database and web storage managers; each startSearch sets it before its
     * worker thread starts.
     */
    Activity m_Context = null;
    /**
     * True while an extension search Runnable is running, as reported by IsFileTypeSearching.
     */
    private boolean m_bIsSearching = false;
    
    /**
     * Stays null until setSortModeByFormType sets it; null and TYPE both make the extension query
     * pass a null sort order.
     */
    private SortType m_eSortType;
    /**
     * Appended directly after each sort column name; setSortModeByFormType stores it with a
     * leading space.
     */
    private String m_strAscendingSortOrder = "ASC";
    
    /**
     * Every progress and completion message is sent to this handler from the worker thread.
     */
    public FmFileSearch(Handler a_oHandler){
        mHandler = a_oHandler;
        
    }
    
    // Escapes double quotes so the value stays inside a double-quoted SQL literal
    private static String escapeSqlString(String a_strValue) {
        return a_strValue == null ? null : a_strValue.replace("\"", "\"\"");
    }
    
    /**
     * Keyword search task: local mode queries the database under m_strPath, and web mode walks the
     * web tree from m_strPath with an empty folder id.
     */
    private class searchRunnable implements Runnable{
        String m_strKeyword = null;
        int m_nAdapterMode = 0;
        public searchRunnable(String a_strKeyword, int a_nAdapterMode){
            m_strKeyword = a_strKeyword;
            m_nAdapterMode = a_nAdapterMode;
        }
        
        @Override
        public void run(){
            
            // Remains FAIL when the adapter mode is neither local nor web storage.
            int nResult = FmFileDefine.searchResult.FAIL;
            if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
                nResult = search(m_strPath, m_strKeyword);
            } else if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ) {
                nResult = search(m_strPath, "", m_strKeyword);
            }
            // arg2 carries the result code so the handler can tell completion from cancellation.
            Message msg = Message.obtain();
            msg.what=FmFileDefine.Operation.SEARCH;
            msg.arg2=nResult;
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Extension search over internal storage, then the SD card and USB paths when they are
     * present.
     */
    private class extkeywordsearchRunnable implements Runnable{
        
        UiEnum.eDocumentType m_eExt = null;
        String m_strKeyword = null;
        int m_nAdapterMode = 0;
        public extkeywordsearchRunnable(String a_strKeyword, UiEnum.eDocumentType a_eExt, int a_nAdapterMode ){
            m_eExt = a_eExt;
            m_nAdapterMode = a_nAdapterMode;
            m_strKeyword = a_strKeyword;
        }
        
        @Override
        public void run(){
            
            m_bIsSearching = true;
            int nResult = FmFileDefine.searchResult.FAIL;
            if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
                // The volume searches run in turn; each local search assigns both m_oSearchResult
                // and nResult, so the values left afterwards come from the last volume searched.
                nResult = search( Environment.getExternalStorageDirectory().toString(), m_eExt );
                if(FmFileUtil.isExistSDCard()){
                    nResult = search( FmFileDefine.SD_CARD_PATH, m_eExt );
                }
                if( FmFileUtil.isExistUSB() ) 
                    nResult = search( FmFileDefine.USB_PATH(), m_eExt );
                
            } else if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ) {
                // Web storage starts at the root with an empty folder id.
                nResult = search( "/", "", m_eExt );
            }
            Message msg = Message.obtain();
            msg.what=FmFileDefine.Operation.SEARCH;
            msg.arg2=nResult;
            mHandler.sendMessage(msg);
            
            m_bIsSearching = false;
        }
    }
    
    /**
     * Extension search under one root; in local mode a null root falls back to the external
     * storage directory, while web mode starts at "/" whatever the root.
     */
    private class extsearchRunnable implements Runnable{

        UiEnum.eDocumentType m_eExt = null;
        int m_nAdapterMode = 0;
        String m_strRootPath = null;
        public extsearchRunnable(UiEnum.eDocumentType a_eExt, int a_nAdapterMode, String a_strPath ){
            m_eExt = a_eExt;
            m_nAdapterMode = a_nAdapterMode;
            m_strRootPath = a_strPath;
        }
        
        @Override
        public void run(){
            
            m_bIsSearching = true;
            int nResult = FmFileDefine.searchResult.FAIL;
            if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
                if( m_strRootPath == null) {
                    nResult = search( Environment.getExternalStorageDirectory().toString(), m_eExt );
                }else{
                    nResult = search( m_strRootPath, m_eExt );
                }
                
            } else if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ) {
                nResult = search( "/", "", m_eExt );
            }
            Message msg = Message.obtain();
            msg.what=FmFileDefine.Operation.SEARCH;
            msg.arg2=nResult;
            mHandler.sendMessage(msg);
            
            m_bIsSearching = false;
        }
    }
    
    /**
     * Clears cancellation and the current results before the worker starts; the search root is the
     * current operator's path at call time.
     */
    public void startSearch(Activity context, String a_strKeyword, int a_nAdapterMode){
        m_Context = context;
        m_bCancel = false;
        if(m_oSearchResult!=null){
            m_oSearchResult.clear();
        }
        
        FmFileOperator oFmOperator = FmFileDomain.instance().getCurrentOperator();
        m_strPath=oFmOperator.getCurrentPath();
        
        Thread searchThread = new Thread(new searchRunnable( a_strKeyword, a_nAdapterMode));
        searchThread.start();
    }
    
    /**
     * Lists a web folder from the cached listing when it was already navigated, otherwise fetches
     * it from the service and caches it if the fetch returns 1. Returns 1 once the listing step
     * runs, whatever the fetch or subfolder results.
     */
    public int search(String a_strPath, String a_strId, String a_strKeyword){
        
        if( a_strPath == null ) 
            return -2;
        
        //Cancel
        if( m_bCancel ) 
            return -2;
        
        String strSearchPath = a_strPath;
        String strId = a_strId;
        String strKeyword = a_strKeyword;
        ArrayList<FmFileItem> fileList = new ArrayList<FmFileItem> ();
        
        int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
        String strUserId = FmWebStorageAccount.m_strCurrentID;
        int result = 1;
        
        WebStorageAPI webAPI = WebStorageAPI.getInstance();
        WebFileManager webManager = WebFileManager.getInstance(m_Context);
        if( webManager.isNavigated( nServiceType, strUserId, strSearchPath) ) {
            fileList = webManager.getWebFiles( nServiceType, strUserId, strSearchPath);
        } else {
             result = webAPI.getFileList( m_Context, nServiceType, strUserId, strId, strSearchPath, fileList);
             if( result == 1)
                 webManager.insertWebFiles( fileList, strUserId, strSearchPath);
        }
        
        
        // A fetch result other than 1 leaves nothing to scan, so that folder adds no matches and
        // starts no recursion.
        if(fileList.size() > 0 && result  == 1){
            for(int nIndex=0; nIndex < fileList.size() ; nIndex++){
                FmFileItem webFile = fileList.get(nIndex);
                        // Matches the lowercased file name against the lowercased keyword, so this
                        // is case-insensitive. Folders never match.
                        if( webFile.getFullFileNameForWeb().toLowerCase().contains(strKeyword.toLowerCase()) && webFile.m_bIsFolder == false) {
                            // Only document types are kept, yet the UPDATE_LIST message below is
                            // sent for every name match, including files that were not added.
                            if(FmFileUtil.isDocType(webFile.m_nExtType))
                                m_oSearchResult.add(webFile);
                        
                            Message msg = Message.obtain();
                            msg.what=FmFileDefine.Operation.SEARCH;
                            msg.arg2=FmFileDefine.searchResult.UPDATE_LIST;
                            mHandler.sendMessage(msg);
                        }
                // Subfolders whose name starts with a dot are skipped; the rest are searched with
                // their own file id, so each level either reads the cache or fetches once.
                if( webFile.m_bIsFolder == true && webFile.getFileName().charAt(0) != '.') {
                    String subPath = webFile.getAbsolutePath();
                    search( subPath, webFile.m_strFileId, strKeyword);
                }

            }
        }

        return 1;
    }
    
    /**
     * Finds documents whose path starts with a_strPath and whose title contains the keyword,
     * sorted by path ignoring case; for example path /sdcard and keyword rep give _data LIKE
     * "/sdcard%" AND title LIKE "%rep%".
     */
    public int search(String a_strPath, String a_strKeyword){
        if( a_strPath == null ) 
            return -2;
        
        //Cancel
        if( m_bCancel ) 
            
            return -2;
        
        FmFileDatabase oDataBase = new FmFileDatabase(m_Context);
        String where = "_data LIKE \"" + escapeSqlString(a_strPath) + "%\" AND title LIKE \"%" + escapeSqlString(a_strKeyword) + "%\"";
        String sortby = "UPPER( _data ) ASC";
        
        // Assigns a new list rather than filling the old one, so a reference taken before the
        // search still holds the previous results.
        m_oSearchResult = oDataBase.GetDocumentsFileItems( where, sortby );
        return 1;
    }
    
    
    
    /**
     * Builds a WHERE clause limited to paths under a_strPath and to the extensions of the chosen
     * document type, with the sort order taken from the current sort settings.
     */
    public int search(String a_strPath, UiEnum.eDocumentType a_eExt ) {
        
        if( a_strPath == null ) 
            return -2;
        
        //Cancel
        if( m_bCancel ) 
            
            return -2;
        
        FmFileDatabase oDataBase = new FmFileDatabase(m_Context);
        // The switch relies on declaration order: ordinals 0 to 4 map to document, spreadsheet,
        // presentation, text and PDF, as the case comments show.
        int ndocumnetType = a_eExt.ordinal();

        String where = "_data LIKE \"" + escapeSqlString(a_strPath) + "%\" AND ";
        String sortby = "";
        
        if( m_eSortType == SortType.NAME ) {
            sortby = "UPPER( " + sortby + "title )";
        }else if( m_eSortType == SortType.DATE ) {
            sortby = sortby + "date_modified";
        }else if( m_eSortType == SortType.SIZE ) {
            sortby = sortby + "_size";
        }else {
            sortby = null;
        }

        // Append the sort order and a secondary sort by title
        if( sortby != null ) {
            // With SIZE ascending this gives "_size ASC, UPPER( title ) ASC"; with NAME descending
            // it gives "UPPER( title ) DESC, UPPER( title ) DESC".
            sortby = sortby + m_strAscendingSortOrder + ", UPPER( title )" + m_strAscendingSortOrder;
        }
        
        switch( ndocumnetType){
            
            // Each case wraps its extension patterns in parentheses so that the following AND
            // applies to the whole group, then excludes rows whose format column equals 12289.
            case 0: //DOCUMNET_TYPE_DOCUMENT
                where = where +"(_data LIKE \"%.doc\" OR " 
                        +"_data LIKE \"%.docx\" OR "
                        +"_data LIKE \"%.dot\" OR "
                        +"_data LIKE \"%.dotx\") AND "
                        +"format != 12289";
                break;
            case 1: //DOCUMNET_TYPE_SPREADSHEET
                where = where + "(_data LIKE \"%.xls\" OR "
                        +"_data LIKE \"%.xlsx\" OR "
                        +"_data LIKE \"%.xlt\" OR "
                        +"_data LIKE \"%.xltx\") AND "
                        +"format != 12289";
                break;
            case 2: //DOCUMNET_TYPE_PRESENTATION
                where = where +"(_data LIKE \"%.ppt\" OR "
                        +"_data LIKE \"%.pptx\" OR "
                        +"_data LIKE \"%.pot\" OR "
                        +"_data LIKE \"%.potx\" OR "
                        +"_data LIKE \"%.pps\" OR "
                        +"_data LIKE \"%.ppsx\") AND "
                        +"format != 12289";
                break;
            case 3: //DOCUMNET_TYPE_TEXT
                where = where +"(_data LIKE \"%.txt\" OR "
                        +"_data LIKE \"%.asc\" OR "
                        +"_data LIKE \"%.hwp\" OR "
                        +"_data LIKE \"%.rtf\") AND "
                        +"format != 12289";
                break;
            case 4: //DOCUMNET_TYPE_PDF
                where = where +"(_data LIKE \"%.pdf\") AND "
                        +"format != 12289";
                        break;
        }
        m_oSearchResult = oDataBase.GetDocumentsFileItems( where, sortby );
        return 1;
    }
    
    /**
     * Same recursive walk as the keyword web search, but both branches read the listing through
     * the cache filtered by the extension strings for a_eExt, so a fresh fetch is cached first and
     * then read back filtered.
     */
    public int search(String a_strPath, String a_strId, UiEnum.eDocumentType a_eExt) {
        String strSearchPath = a_strPath;
        String strId = a_strId;
        ArrayList<FmFileItem> fileList = new ArrayList<FmFileItem> ();
        
        int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
        String strUserId = FmWebStorageAccount.m_strCurrentID;
        int result = 1;
        
        WebStorageAPI webAPI = WebStorageAPI.getInstance();
        WebFileManager webManager = WebFileManager.getInstance(m_Context);
        
        String[] strKeyword = FmFileUtil.getDocumentStringByType(a_eExt);
        
        if( a_strPath == null ) 
            return -2;
        
        //Cancel
        if( m_bCancel ) 
            return -2;
        
        if( webManager.isNavigated( nServiceType, strUserId, strSearchPath) ) {
            fileList = webManager.getWebFilesbyExtKeyWord( nServiceType, strUserId, strSearchPath, strKeyword);
        } else {
            result = webAPI.getFileList( m_Context, nServiceType, strUserId, strId, strSearchPath, fileList);
            if( result == 1)
                webManager.insertWebFiles( fileList, strUserId, strSearchPath);
            fileList = webManager.getWebFilesbyExtKeyWord( nServiceType, strUserId, strSearchPath, strKeyword);
        }
        
        // Checked again after the listing step, which may involve a network fetch, so a cancel
        // during that step stops before any results are added.
        if( m_bCancel ) 
            
            return -2;
        
        if(fileList.size() > 0 && result  == 1){
            for(int nIndex=0; nIndex < fileList.size() ; nIndex++){
                FmFileItem webFile = fileList.get(nIndex);
                if(webFile.m_bIsFolder == false) {
                    // Appends under the list's monitor, since the caller may read this list while
                    // the walk is still adding to it.
                    synchronized(m_oSearchResult){
                        m_oSearchResult.add(webFile);
                    }
                        
                        Message msg = Message.obtain();
                        msg.what=FmFileDefine.Operation.SEARCH;
                        msg.arg2=FmFileDefine.searchResult.UPDATE_LIST;
                        mHandler.sendMessage(msg);
                    
                }
                if( webFile.m_bIsFolder == true && webFile.getFileName().charAt(0) != '.') {
                    String subPath = webFile.getAbsolutePath();
                    search( subPath, webFile.m_strFileId, a_eExt);
                }
            }
            // Returns -2 if a cancel arrived during the loop, including one that ended a deeper
            // recursive call; the subfolder return values are not examined.
            return m_bCancel ? -2 : 1 ;
        }
        
        return 1;
    }
    
    /**
     * Sets the flag that every search overload checks; each startSearch resets it to false.
     */
    public void setSearchCancel(boolean a_bCencel) {
        m_bCancel = a_bCencel;
    }
    
    public void setSearchingValue(boolean a_bValue) {
        m_bIsSearching = a_bValue;
    }
    
    public boolean IsFileTypeSearching() {
        return m_bIsSearching;
    }
    
    /**
     * TYPE has no branch in the extension query, so it gives a null sort order there.
     */
    public enum SortType {
        TYPE,
        NAME,
        SIZE,
        DATE
    }
    
    /**
     * Modes other than DATE, NAME and SIZE keep the previous sort type and change only the order
     * string. The order string gets a leading space so it can be appended right after a column
     * name.
     */
    public void setSortModeByFormType( UiFileTypeSectionHeaderListView.SortMode a_eSortMode, boolean a_bAsc ) {
        if( a_eSortMode == UiFileTypeSectionHeaderListView.SortMode.DATE ) {
            m_eSortType = SortType.DATE;
        }else if( a_eSortMode == UiFileTypeSectionHeaderListView.SortMode.NAME ) {
            m_eSortType = SortType.NAME;
        }else if( a_eSortMode == UiFileTypeSectionHeaderListView.SortMode.SIZE ) {
            m_eSortType = SortType.SIZE;
        }
        
        if( a_bAsc ) {
            m_strAscendingSortOrder = " ASC";
        }else {
            m_strAscendingSortOrder = " DESC";
        }
    }
    
    /**
     * Like the keyword startSearch, but the root is passed in; in local mode a null root means the
     * external storage directory.
     */
    public void startSearch(Activity context, UiEnum.eDocumentType a_eExt, int a_nAdapterMode, String a_strPath ){
        m_Context = context;
        m_bCancel = false;
        if(m_oSearchResult!=null){
            m_oSearchResult.clear();
        }
        
        Thread searchThread = new Thread( new extsearchRunnable( a_eExt, a_nAdapterMode, a_strPath ) );
        searchThread.start();
    }
}
