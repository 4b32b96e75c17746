package com.privenex.office.evengine;

import android.content.Context;
import android.os.Handler;

import com.privenex.common.CoLog;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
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
import java.util.ArrayList;

public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE
											 , E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE
											 , E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING
											 , E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE
											 , E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES, E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE
											 , E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET{


	/**
	 * Passed to the engine by ordinal, so Style_NONE is 0 and Style_25 is 25; reordering or
	 * inserting constants changes which style the engine draws.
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

	private EvInterface mEngineInterface;
	private String m_szSavePath;
	private int	 m_nSaveMode;	
	private Handler m_oHandler;
	
	ArrayList<String> m_oBookClipList;
	private UserClasses m_oUserClasses;
	
	private String m_szTempPath;
	private String m_szBookMarkPath;
	private int m_nDocumentExtType;

	
	public void GetTextToSpeachString(int nSize, int nDir, int nTextline){}//TTS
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
        mEngineInterface.INewDocument(a_szFilePath, a_nWidth, a_nHeight, 32, a_nPptType, a_nLocale,a_bLandscape, m_szTempPath, m_szBookMarkPath);
    }
    
/**
 * 
 * @brief 문서 열기
 */
    public void open(String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int a_bLandScape)
    {
        mEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape, m_szTempPath, m_szBookMarkPath);
    }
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
		
		// Types 5, 20 and 38 use the sheet find/replace call with a bit mask; for example, match
		// case while searching backward gives 2 | 8 = 10.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 || m_nDocumentExtType == 38) {
			// sheet documents search through find/replace flags
			int nFlag = 0;
			if( a_bMatchCase )		nFlag |= 2;
			if( a_bMatchWhole )		nFlag |= 4;
			if( !a_bFindForward )	nFlag |= 8;
			if( a_bFindStartFirst )	nFlag |= 0x40;

			mEngineInterface.ISheetFindReplace( a_szText, null, nFlag );
		} else {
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
    	// The same list instance is cleared and refilled on every call, so a list returned earlier
    	// changes too; a count of zero or less leaves it empty.
    	if( m_oBookClipList == null ) {
    		m_oBookClipList = new ArrayList<String>();
    	} else {
    		m_oBookClipList.clear();
    	}
    			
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
		mEngineInterface.IBookmarkEditor(0, a_szName);
		return  0;
	}

/**
 * 
 * @brief 글자 서식 북마크 적용
 */
    public void  applyBookClip(String a_szClipName) {
    	mEngineInterface.IBookmarkEditor(1, a_szClipName);
	}       
    
/**
 * 
 * @brief 글자 서식 북마크 삭제
 */
	public ArrayList<String> deleteBookClip(String a_szName) {
		mEngineInterface.IBookmarkEditor(2, a_szName);
		// Returns the refreshed list after the deletion, the same instance getBookClipList hands
		// out.
		return getBookClipList();
	}
    /**
     * 
     * @brief 북마크 삽입 가능 유무 판단
     */
    public boolean canInsertBookmark()
    {
    	boolean bFlag = false;
    	
    	// Only an engine result of exactly 1 counts as insertable.
    	if( mEngineInterface.IsInsertBookmark_Editor() == 1 )
    	{
    		bFlag = true;
    	}

    	return bFlag;
    }
    
    private void deletePreviewImage(Context a_oContext, String a_szFullPath){
		
		if(a_oContext != null){
    		
    		int id = FmFileRecent.getInstance().getRecentID(a_oContext, a_szFullPath);			
    		// Thumbnails are stored under the recent-file ID; an ID of zero or less means there is
    		// no entry and nothing is deleted.
    		if(id>0){
	    		String tempText = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(id)+".png";
	    		File f = new File(tempText);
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
		String  szSavePath = null;
		
	    // Runs before the path check, so the pen save flag is set even when no save follows.
	    setPenSave(isPenSaving());

		// A null or empty path saves nothing and returns null.
		if(a_szFullPath == null || a_szFullPath.equals("")) {
			// Nothing Here
		} else {	
			szSavePath = a_szFullPath;			
			deletePreviewImage(a_oContext, a_szFullPath);
			
			// The author name is not written for document types 6 and 3.
			if( m_nDocumentExtType != 6 && m_nDocumentExtType != 3 ) {
				String sUserName = Utils.getUserName( a_oContext );
				if( sUserName != null ) {
					setModifiedBy( sUserName );
				}
			}
			
	    	// The backup copies the file still on disk before the delayed save overwrites it, so
	    	// it holds the previously saved contents.
	    	Boolean bCreateBackup = FmSettingData.getFmSetting_BackupFile(a_oContext);
			if( bCreateBackup ){
				createBackupFile(a_oContext, a_szFullPath);
			}
			
			m_szSavePath= a_szFullPath;
			
			// The save runs 500 ms later on m_oHandler and reads m_szSavePath only then, so a
			// second save or save-as posted within that window makes both runnables write to the
			// later path.
			m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
					  
				          // m_nSaveMode changes only when the runnable runs, so getSaveMode
				          // returns the previous mode for up to 500 ms after saveDocument returns.
				          m_nSaveMode= 1;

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
		if(a_szFullPath == null || a_szFullPath.equals("")) {
			// Nothing Here
		} else {
	    	szSavePath = a_szFullPath;
	    	
			deletePreviewImage(a_oContext, a_szFullPath);
			
			if( m_nDocumentExtType != 6 && m_nDocumentExtType != 3 ) {
				String sUserName = Utils.getUserName( a_oContext );
				if( sUserName != null ) {
					setModifiedBy( sUserName );
				}
			}
			
			m_szSavePath= a_szFullPath;
			
			m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
					  
				          m_nSaveMode = 2;

				          if( isPenSaving() ){
				        	  mEngineInterface.ISaveDocument(m_szSavePath, 2);
				          }
				          else{
				        	  // Only save-as without pen saving clears viewer drawings before
				        	  // writing.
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
		// Runs at once with no delay, unlike saveDocument and saveDocumentAs; mode 3 marks an
		// autosave and mode 4 an email copy.
		m_nSaveMode = 3;

    	mEngineInterface.ITempSaveDocument(a_szFullPath);
	}
	
/**
 * 
 * @brief 이메일로 보내기 위해 임시 저장
 */
	public void emailsaveDocument(String a_szFullPath) {
		m_nSaveMode = 4;

		mEngineInterface.ITempSaveDocument(a_szFullPath);
	}  
    
	public void createBackupFile(Context a_oContext, String szFileName){
		
		File oFileSrc = null;
		File oFileDst = null;
		
		try{
			oFileSrc =  new File(szFileName);
			
		   	String strFileName = null;
		   	String strFileExt = null;
		   	
			int nIndex = szFileName.lastIndexOf(".");
			if (nIndex > -1) {
				strFileName = szFileName.substring(0, nIndex);
				strFileExt = szFileName.substring(nIndex + 1);
			} else {
				strFileName = szFileName;
			}

		   	// For "report.docx" the backup is "report_backup.docx" in the same folder.
		   	oFileDst = new File( strFileName + "_backup" + "." + strFileExt);
		   	
			if(a_oContext != null) {
			    MTPSyncManager.createDataBaseInstance(a_oContext);
			}

		   	if( oFileSrc.canRead() ){
				
		   		// A previous backup is removed and reported as deleted to MTPSyncManager before
		   		// the new copy is created.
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
			// Both failure paths show the same toast and delete any partly written backup.
			Utils.showToast(a_oContext, R.string.string_create_backup_failed, true);
			if(oFileDst != null)	oFileDst.delete();
			
		} catch(IOException e) {
			Utils.showToast(a_oContext, R.string.string_create_backup_failed, true);
			if(oFileDst != null)	oFileDst.delete();
		}
	}
	

	public void insertHyperText(String a_szText, String a_szURL) {
        // An empty URL inserts nothing; a null URL throws NullPointerException.
        if(!a_szURL.equals("")) {
        	mEngineInterface.IHyperlinkEditor(a_szText, a_szURL);
        }
    }

	public void removeHyperlink(EV.HYPERLINK_INFO hyperlink) {
   	
		// Passing an empty URL removes the link; when the stored link is already empty, empty text
		// is passed as well.
		if(hyperlink.szHyperLink.equals("")) {
			mEngineInterface.IHyperlinkEditor("", "");				
		} else {
			mEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
		}
	}
	
	public UserClasses.HyperTextInfo getHyperTextInfo(int a_nPosX, int a_nPosY){
		
		// The returned object is shared and cleared on each call, so callers must copy any fields
		// they need to keep.
		UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
		
		oInfo.clear();
			
		EV.HYPERLINK_INFO oEInfo = mEngineInterface.IGetHyperLinkInfoEx(a_nPosX, a_nPosY);
		
		oInfo.szName = oEInfo.szHyperText;
		oInfo.szUrl  = oEInfo.szHyperLink;
		
		return oInfo;
	}
	
	public void setSheetHyperLinkInfo(String hyper_text, String hyper_url){
		// Reads the current info first so that fields other than type, text and URL keep their
		// engine values.
		EV.SHEET_HYPERLINK_INFO a_hyperlinkInfo = mEngineInterface.IGetSheetHyperLinkInfo();
		a_hyperlinkInfo.nType = 3;
		a_hyperlinkInfo.szHyperLink = hyper_url;
		a_hyperlinkInfo.szHyperText = hyper_text;
    	mEngineInterface.ISetSheetHyperLinkInfo(a_hyperlinkInfo);
	}

	public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle) {
    	// Proceeds when either count is positive; the table is created 500 ms later on m_oHandler.
    	if(a_nRowsCount > 0 || a_nColsCount > 0){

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
		
		if( a_szOri == null || a_szOri.length() == 0 )	return;
		// Types other than 5 and 20 use ISetReplace; a_bFindForward is not used on that path and
		// the direction argument is always 0.
		if(m_nDocumentExtType != 5 && m_nDocumentExtType != 20){
			int nCase	= a_bMatchCase ? 1 : 0; 
			int nWhole	= a_bMatchWhole ? 1 : 0;
			
			switch(a_oReplaceMode) {
			case REPLACE_MODE_STEP_BY_STEP:
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 1);
				break;			
			case REPLACE_MODE_ALL:
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 2);
					break;
			case REPLACE_MODE_NONE:	
					mEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, null, 0);
					break;
			}			
			
		} else {

			// sheet documents replace through find/replace flags
			int nFlag = 0;

			if( a_bMatchCase )		nFlag |= 2;
			if( a_bMatchWhole )		nFlag |= 4;
			if( !a_bFindForward )	nFlag |= 8;

			// Replace-all with whole-word matching gives 4 | 0x10 = 0x14; a forward step replace
			// with match case gives 2 | 0x20 = 0x22.
			switch(a_oReplaceMode)
			{
			case REPLACE_MODE_STEP_BY_STEP:
				nFlag |= 0x20;
				mEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nFlag);
				break;
			case REPLACE_MODE_ALL:
				nFlag |= 0x10;
				mEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nFlag);
				break;
			case REPLACE_MODE_NONE:
				nFlag |= 1;
				mEngineInterface.ISheetFindReplace(a_szOri, null, nFlag);
				break;
			default :
				break;
			}
		}
		
	}	

	public void getThumbNail(Context a_oContext, int a_nPageIndex, boolean a_bLandScape) {

		// The thumbnail is 174 by 130 dp, converted to pixels for the device density.
		mEngineInterface.ISlideObjStartEx((int)Utils.dipToPx(a_oContext, 174), (int)Utils.dipToPx(a_oContext, 130), 0.4f, a_nPageIndex, false);		
	}

	public void getThumbNailCapture(int a_nWidth, int a_nHeight) {
		mEngineInterface.ISlideObjStartEx(a_nWidth, a_nHeight, 0.4f, getCurrentPageIndex(), false);	
	}
}
