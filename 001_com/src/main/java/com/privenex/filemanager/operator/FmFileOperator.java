package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

public abstract class FmFileOperator implements IFmFileOperation, UiUnitView.OnCommandListener
{
    // 현재 리스트 데이터
    protected FmFileListData	m_oFileListData			= null;
    // 이벤트 리스너
    protected IEventListener	m_oIEventListener		= null;
    // 트리 업데이트 리스너
    protected IUpdateFolderListListener m_oIUpdateListener = null;
    // 속성 리스너
    protected OnPropertyListener m_oPropertyListener	= null;
    // 이벤트 리스너 Context
    protected Activity m_oContext			= null;
    // 최상위 루트
    protected String			m_strRootPath 			= "/";
    // 업데이트 폴더 경로
    protected String			m_oUpdateFolderPath		= null;
    // TOAST 위젯
    private Toast m_ToastMsg = null;

    /**
     * 파일리스트모드 얻기
     * @return 파일리스트모드
     */
    public int getAdapterMode()
    {
        return m_oFileListData.m_nAdapterMode;
    }

    /**
     * 이벤트 관련
     * @param a_eFileOperation 이벤트 종류
     * @param a_nIndex 이벤트 인덱스
     * @param a_strName 이벤트 이름
     */
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
    {
        if(m_oIEventListener != null)
            m_oIEventListener.onEvent(a_eFileOperation, a_nIndex, a_strName);
    }

    @Override
    public int onSelectFolder(Activity a_oActivity, String a_strPath)
    {
    	// Base operations return 1 with no action taken, and subclasses override what they
    	// support. Elsewhere in this class 0 marks success and 1 marks failure or no change.
    	return 1;
    }

    /**
     * 상대경로 얻기
     * @return 상대경로
     */
    public String getReleativePath()
    {
        String strRelativePath = m_oFileListData.getCurrentPath();
        // Drops the root prefix while keeping its last character, and drops the last character of
        // the current path, then appends "/". With root "/sdcard/" and current path
        // "/sdcard/Docs/" the result is "/Docs/". This assumes the current path starts with the
        // root and ends with a separator.
        strRelativePath = strRelativePath.substring(m_strRootPath.length()-1, strRelativePath.length() - 1);
        return strRelativePath + "/";
    }

    public String getCurrentPath()
    {
        return m_oFileListData.getCurrentPath();
    }

    /**
     * 파일리스트 체크
     * @return 변화 여부
     */
    public boolean isChangedFileList()
    {
        boolean bChange = false;
        // With no list data this reports no change. Subclasses can override getRefreshedFileCount;
        // the base version returns the current count, so this never reports a change.
        if(m_oFileListData != null)
        {
            int nOldCount = m_oFileListData.getCount();
            int nNewCount = getRefreshedFileCount();
        	if(nOldCount != nNewCount)
        		bChange = true;
        }
        return bChange;
    }

    /**
     * Refresh된 화일 count 얻기
     */
    public int getRefreshedFileCount()
    {
        int nCount = m_oFileListData.getCount();
        return nCount;
    }

    /**
     *  이벤트 리스너를 설정한다
     * @param a_oContext 이벤트 리스너 Context
     * @param a_oIEventListener 이벤트 리스너
     */
    public void setEventListener(Activity a_oContext, IEventListener a_oIEventListener)
    {
        m_oContext = a_oContext;
        m_oIEventListener = a_oIEventListener;
    }

    /**
     * 폴더 업데이트 리스너를 설정한다
     * @param a_oIUpdateListener 폴더 업데이트 리스너
     */
    public void setNotifyUpdateListener(IUpdateFolderListListener a_oIUpdateListener)
    {
        m_oIUpdateListener = a_oIUpdateListener;
    }
    
    /*
     * 속성 리스너를 설정한다
     * @param a_oPropertyListener 대화상자 프로퍼티 리스너 
     */
    public void setPropertyListener(OnPropertyListener a_oPropertyListener)
    {
        m_oPropertyListener = a_oPropertyListener;
    }

    /**
     * 폴더 업데이트한다
     * @param a_oUpdateFolderPath 업데이트할 폴더
     * @return 업데이트 결과
     */
    public boolean onUpdateFolderTree(String a_oUpdateFolderPath)
    {
        // Returns false when no update listener is set; otherwise returns the listener's result.
        return (m_oIUpdateListener == null) ? false : m_oIUpdateListener.onUpdateFolderList(a_oUpdateFolderPath);
    }

    /**
     * 폴더 리스트 업데이트 요청
     * @param a_listUpdateFolderList 폴더 리스트
     * @return 업데이트 결과
     */
    public boolean onUpdateFolderTree(FmFileListData a_listUpdateFolderList)
    {
        return (m_oIUpdateListener == null) ? false : m_oIUpdateListener.onUpdateFolderList(a_listUpdateFolderList);
    }

    /**
     * 현재 바라보고 있는 파일 리스트를 리턴한다
     * @return 현재 파일 리스트
     */
    public FmFileListData getFileListData()
    {
        return m_oFileListData;
    }

    /**
     * 파일 리스트를 클리어한다
     */
    public void clearFileList()
    {
        // Requires the list data and its adapter to exist; no null check is made.
        m_oFileListData.m_oFileAdapter.clearList();
    }

    public void initFileOperatorThreadEvent()
    {
    }
    
    /**
     * 새 파일 생성
     * @param a_oContext 파일 생성하는 곳에서의 Context
     * @param a_strFileName 파일명
     * @return 파일 생성 결과
     */
    @Override
    public int makeNewFile(Context a_oContext, String a_strFileName)
    {
        return 1;
    }

    /**
     * 새 폴더 생성
     * @param a_oContext 폴더 생성하는 곳에서의 Context
     * @param a_strFolderName 폴더명
     * @return 폴더 생성 결과
     */

    @Override
    public int makeNewFolder(Context a_oContext, String a_strFolderName)
    {
        return 1;
    }

    /**
     * 선택된 파일명 변경
     * @param a_oContext 파일명 변경하는 곳에서의 Context
     * @param a_oOldItem 변경될 원래 파일 아이템 정보
     * @param a_strNewName 새로운 파일명
     * @return 파일명 변경 결과
     */
    // TODO : a_oContext 컨텍스트가 쓰일 곳이 없는 듯.
    @Override
    public int rename(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName)
    {
    	return 1;
    }

    @Override
    public int renameFolder(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName)
    {
        return 1;
    }

    /**
     * 선택된 파일 복사
     * @param a_oContext 복사하는 곳에서의 Context
     * @param a_nSrcPath 복사될 원래 파일 아이템 정보
     * @param a_strDestPath 복사할 디렉토리
     * @return 복사 결과
     */
    // TODO : a_oContext 컨텍스트가 쓰일 곳이 없는 듯.
    @Override
    public int copy(Context a_oContext, String a_nSrcPath, String a_strDestPath)
    {
    	return 1;
    }

    /**
     * 선택된 파일 붙여넣기
     */
    public void paste()
    {
    };

    /**
     * 현재 선택된 파일 삭제
     * @param a_oContext 삭제하는 자의 Context
     * @param a_oFileItem 파일 아이템 정보
     * @return 삭제 결과
     */
    // TODO : a_oContext 컨텍스트가 쓰일 곳이 없는 듯.
    @Override
    public int deleteFile(Context a_oContext, FmFileItem a_oFileItem)
    {
    	return 1;
    }

    /**
     * 리프레시한다
     * @param a_oContext 리프레시 요청자의 Context
     * @return 리프레시 결과
     */
    @Override
    public int refresh(Context a_oContext)
    {
        return 1;
    }

    /**
     * 기존 파일이 있을 시 overwirte를 처리한다
     * @param a_oContext 처리 요청자의 Context
     * @param a_strFileName 기존 파일명
     * @return 처리 결과
     */
    public int prepareOverrideFile(Context a_oContext, String a_strFileName)
    {
        return 1;
    }

    /**
     * Upload한다
     */
    @Override
    public int upload()
    {
        return 1;
    }

	@Override
	public boolean isExist(String fileName) {
		// The base operator never reports a file as present.
		return false;
	}

    /**
     * Download한다
     */
    @Override
    public int download(String a_strDestName, FmFileItem a_strSrcName, boolean a_bOverWrite)
    {
        return 1;
    }

    /**
     * FileList 업데이트한다
     */
    @Override
    public int updateFileList()
    {
        return 1;
    }

    /**
     * 해당 파일을 실행한다
     * @param a_oActivity 실행 요청자의 Activity
     * @param a_strAbsolutePath 실행할 파일의 경로
     * @param a_bAddRecent 최근 문서 리스트 등록 여부
     * @return 실행 결과 : 0 성공, 1 실패
     */
    public int excuteFile(Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, boolean a_bAddRecent, boolean a_bExcuteTempFile)
    {
    	// Returns 0 only after startActivity succeeds; a missing file or no intent for its type
    	// returns 1 before any recent-list or intent change.
    	if(FmFileUtil.isExist(a_strAbsolutePath) == false)
    		return 1;
    	
    	// An a_nExtType of 0 means the caller did not know the type, so it is taken from the path.
    	if(a_nExtType == 0)
    		a_nExtType = FmFileUtil.getExtType(a_strAbsolutePath);
    					
    	Intent oIntent = FmFileUtil.getIntentForExcuteFile(a_oActivity, a_strAbsolutePath, a_nExtType);
    	if(oIntent == null)
    		return 1;
    	
    	// The open mode comes from m_oContext, set only by setEventListener, while the other calls
    	// use a_oActivity; calling this before setEventListener throws on a null context.
    	int nOpenMode = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE).getInt( "fm_setting_open_mode", 0 );
		int nResult = 1;
    	
    	if(FmFileRecent.getInstance().isGuideFile(a_oActivity, a_strAbsolutePath))
    		oIntent.putExtra("guide_file", true);
    	
    	boolean bOpenFileSetZoom = true;
    	if(a_bAddRecent)
    	{
    		// The zoom flag is true only when the path had no recent entry before this call, so
    		// the lookup must run before addRecentDB adds it. When a_bAddRecent is false the flag
    		// stays true.
    		if(FmFileRecent.getInstance().getRecentID(a_oActivity, a_strAbsolutePath) == -1)
    			bOpenFileSetZoom = true;
    		else
    			bOpenFileSetZoom = false;
    		FmFileRecent.getInstance().addRecentDB(a_oActivity, a_strAbsolutePath);
    	}
    	// 빈 문서 파일은 새 문서로 연다
    	if(FmFileUtil.getFileSize(a_strAbsolutePath) == 0)
    	{
    		// A zero-byte file whose intent carries one of the listed file_type values is sent
    		// with new_file so the viewer treats it as a new document; a missing file_type (-1)
    		// never matches.
    		if(oIntent.getIntExtra("file_type", -1) != -1 && ( 
    			oIntent.getIntExtra("file_type", -1) == 5 || oIntent.getIntExtra("file_type", -1) == 1 ||
    			oIntent.getIntExtra("file_type", -1) == 2 || oIntent.getIntExtra("file_type", -1) == 20 ||
    			oIntent.getIntExtra("file_type", -1) == 39|| oIntent.getIntExtra("file_type", -1) == 40 ||
    			oIntent.getIntExtra("file_type", -1) == 19|| oIntent.getIntExtra("file_type", -1) == 18 ||
    			oIntent.getIntExtra("file_type", -1) == 12
    			)	)
    			oIntent.putExtra("new_file", true);
    	}
    	oIntent.putExtra("preview_temp_file", a_bExcuteTempFile);
		oIntent.putExtra("open_file_set_zoom", bOpenFileSetZoom);
    	
    	if(a_strAbsolutePath.contains(FmFileDefine.AUTO_RESTORE_PATH))
    	{
    		oIntent.putExtra("open_restore_file", true);
    	}
    	
		oIntent.putExtra("key_filename", a_strAbsolutePath);
            
		// 서식 파일은 항상 기본 모드로 연다
		if( a_nExtType != FmFileDefine.FileType.DOT && a_nExtType != FmFileDefine.FileType.DOTX && a_nExtType != FmFileDefine.FileType.XLT &&
			a_nExtType != FmFileDefine.FileType.XLTX && a_nExtType != FmFileDefine.FileType.POT && a_nExtType != FmFileDefine.FileType.POTX )
		{
			oIntent.putExtra("Doc_open_mode", nOpenMode);
		}
		else
		{
			oIntent.putExtra("Doc_open_mode", 0);
			oIntent.putExtra("format_template_file", true);
		}
		
    	// The real target intent travels as the runIntent extra inside an intent for the launcher
    	// activity, looked up by name. Any failure to resolve the class or start the activity is
    	// reported as 1 instead of thrown.
    	try
    	{
    		String activityName = "com.privenex.filemanager.FmLauncherActivity";
    		Class<?> launchClass = Class.forName(activityName);
    		Intent loadingIntent = new Intent(a_oActivity, launchClass);
			loadingIntent.putExtra("runIntent", oIntent);
	    	a_oActivity.startActivity(loadingIntent);
    		nResult = 0;
    	}
    	catch(Exception e)
    	{
    		nResult = 1;
    	}    	    	
    	return nResult;
    }

    /**
     * 선택된 파일을 정렬한다
     * @param a_nSortType 정렬 필드
     * @param a_bAscending 정렬 상태 (T:오름차순, F:내림차순)
     * @return 정렬 결과 (0:정렬됨, 1:이전 값과 같아 정렬되지 않음)
     */
    @Override
    public int sort(int a_nSortType, boolean a_bAscending)
    {
        // Returns 1 and leaves the list untouched when both the field and the direction match the
        // adapter's current settings; 0 when it re-sorts.
        int nReault = 0;

        // 이전과 같은 값이면 정렬을 수행하지 않는다
        if( m_oFileListData.m_oFileAdapter.getSortField() == a_nSortType && m_oFileListData.m_oFileAdapter.getIsAscending() == a_bAscending )
        {
        	nReault = 1;
        }
        else
        {
	        // The field and direction must be set before sortFileList, which sorts using them.
	        m_oFileListData.m_oFileAdapter.setSortField(a_nSortType);
	        if(a_bAscending) m_oFileListData.m_oFileAdapter.setAscending();
	        else m_oFileListData.m_oFileAdapter.setDescending();
	        m_oFileListData.m_oFileAdapter.sortFileList();
        }

        return nReault;
    }

    /**
     * 지정된 경로(strAssignedPath)의 FileList를 얻는다
     * @param strAssignedPath 경로
     * @return FileList
     */
    public FmFileListData getFolderListAt(String strAssignedPath)
    {
        // The base operator has no folder listing to return, so callers must handle null.
        return null;
    }

    public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder)
    {
    	return 0;
    }

    /**
     * 같은 메시지가 나온 경우 이전 토스트를 사용한다
     * @param message 토스트에 노출할 메시지
     */
    public void onToastMessage(String message)
    {
        // One Toast is reused for every message so repeated calls replace the text instead of
        // stacking toasts. Nothing is shown until setEventListener has supplied a context.
        if(m_oContext != null)
        {
            if(m_ToastMsg == null)
            {
                m_ToastMsg = Toast.makeText(m_oContext, message, Toast.LENGTH_SHORT);
            }
            else
            {
                m_ToastMsg.setText(message);
            }

            // This String version checks a toast made just now as well as a reused one, cancelling
            // any visible toast before showing it again.
            if (m_ToastMsg.getView().isShown())
                m_ToastMsg.cancel();

            m_ToastMsg.show();
        }
    }
    
    /**
     * 같은 메시지가 나온 경우 이전 토스트를 사용한다
     * @param message 토스트에 노출할 메시지
     */
    public void onToastMessage(CharSequence message) 
    {
    	if (m_oContext != null) 
    	{

    		if (m_ToastMsg == null) 
    		{
    			m_ToastMsg = Toast.makeText(m_oContext, message, Toast.LENGTH_SHORT);
    		} 
    		else 
    		{
    			m_ToastMsg.setText(message);
    			// Unlike the String version, only a reused toast is checked for visibility; a
    			// toast made just now is shown directly.
    			if (m_ToastMsg.getView().isShown())
    				m_ToastMsg.cancel();
    		}

    		m_ToastMsg.show();
    	}
    }

    /**
     * 작업이 완료되었을때 발생한다
     */
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode)
    {
    }

    /**
     * 대화상자에서의 커맨드 처리
     */
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
            case eUC_ProgressCancel:
            {
                // Delete, copy and move watch a shared cancel flag; every other asynchronous
                // command is treated as an unzip and cancelled through the unzip instance.
                if(FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextDelete 
                		|| FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextCopy
                		|| FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove)
                {
                    FmFileUtil.setCancel(true);
                }
                else
                {
	                FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
	                oFmFileUnzip.Cancel();
                }
            } break;
            default:
                break;
        }
    }

    @Override
    public void onLocale()
    {
    }
	public void exitZipPreview()
	{
	}

    /**
     * 속성 처리를 수행한다
     * @param a_listFileItem 속성 처리할 파일 리스트
     * @return 속성 처리 결과
     */
    @Override
    public int getProperty(ArrayList<FmFileItem> a_listFileItem)
    {
        return 0;
    }

    /**
     * 속성창 구동중 취소
     */
    @Override
    public void cancelPropertyThread()
	{
		// Dropping the listener stops property results from reaching a dialog that was cancelled.
		m_oPropertyListener = null;
	}

    @Override
    public boolean cancelAction()
    {
    	return true;
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
    
    public void SexExtStorageMode(boolean bExtStorageExist)
    {
    };

    // 이벤트 리스너
    public interface IEventListener
    {
        void onEvent(int a_eFileOperation, int a_nIndex, String a_strName);
    }

    // 폴더 리스트 업데이트 리스너
    public interface IUpdateFolderListListener
    {
        boolean onUpdateFolderList(FmFileListData a_listUpfateFolderList);
        boolean onUpdateFolderList(String a_strFolderPath);
        boolean onExpandFolder(String a_strFolderPath);
    }
    
	/**
	 * 속성 대화상자를 제어한다 
	 */
	public interface OnPropertyListener
	{
		/**
		 * 속성 처리가 완료되었다
		 */
		public void onComplete();
		/**
		 * 속성 대화상자에 속성 정보를 설정한다
		 * @param a_nFile 파일 수
		 * @param a_nFolder 폴더 수
		 * @param a_nSize 용량
		 * @param a_bEOF 마지막 데이터 여부
		 */
		public void setData(int a_nFile, int a_nFolder, long a_nSize, boolean a_bEOF);
	}
	
    public void UpdateFolderListView(String a_Path)
    {
    	// Unlike onUpdateFolderTree, a null path is skipped here and the listener's result is
    	// discarded.
    	if(m_oIUpdateListener != null && a_Path != null)
    		m_oIUpdateListener.onUpdateFolderList(a_Path);
    }
    
    /**
     * Each subclass defines how its list view is refreshed.
     */
    public abstract void updateListView();
}
