package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

/**
 * @brief Virtual Class
 * 파일 조작 로직을 동일한 방법으로 처리하기 위한 크래스
 */
public interface IFmFileOperation {
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 파일 목록을 갱신한다.
	 * @return	int
	 */
	public int updateFileList();
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 파일 목록을 갱신한다.
	 * @param	Context a_oContext -- context
	 * @return	int
	 */
	public int refresh( Context a_oContext );
	
	/**
	 * Cancels the running operation; the return value tells whether there was something to cancel.
	 */
	public boolean cancelAction();
	public int copy(Context a_oContext, String srcPath, String destPath);
	public int deleteFile(Context a_oContext, FmFileItem a_oItem);
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 리스트에서 선택한 대상에 따라 다른 처리를 한다. ( 파일 쓰기, 이동 )
	 * @param	FmFileItem a_oItem -- 파일 정보
	 * @return	int
	 */
	public int download( String strPath, FmFileItem a_oItem, boolean isEditMode );
	/**
	 * Return values of these calls are command codes read by the caller, with results also sent
	 * through the listener.
	 */
	public int upload();
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 선택된 리스트 항목의 properties 정보를 가져옴
	 * @param	ArrayList<FmFileItem>	--  list of FileItem 
	 * @return	int
	 */
	public int getProperty(ArrayList<FmFileItem> param);
	/**
	 * Stops the worker started by getProperty.
	 */
	public void cancelPropertyThread();
	
	/**
	 * rename takes the item to change and the new name; renameFolder takes the item and the source
	 * name.
	 */
	public int rename(Context a_oContext, FmFileItem a_oItem, String a_strNewName);
	public int renameFolder(Context a_oContext, FmFileItem a_oItem, String a_strSrcName);

	/**
	 * @brief 파일소팅을 수행한다.
	 * @param a_nBy	: sort 할 컬럼명 (날짜, 이름, 크기, 타입 순)
	 * @param a_bAsc : ASC 인가?
	 * @return int
	 */
	public int sort(int a_nBy, boolean a_bAsc);
	
	/**
	 * Called when the locale changes, so any text an operation keeps can be reloaded.
	 */
	public void onLocale();
	
	/**
	 * Builds the list for the given path; implementations may take null as a default path.
	 */
	public int makeFileList(String strPath);
	/**
	 * Opens the folder at strPath as the current location.
	 */
	public int onSelectFolder(Activity a_oActivity, String strPath);
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 리스트에서 선택한 대상에 따라 다른 처리를 한다. ( slide 파일 열기 , 폴더 열기 )
	 * @param	Activity a_oActivity -- Activity
	 * @param	String a_strPath -- Path
	 * @return	int
	 */
	public int onSelect( Activity a_oActivity, String a_strPath );
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 리스트에서 선택한 대상에 따라 다른 처리를 한다. ( 파일 쓰기, 이동 )
	 * @param	Activity a_oActivity -- Activity
	 * @param	int a_nIndex -- List Index
	 * @return	int
	 */
	public int onSelect( Activity a_oActivity, int a_nIndex );
	
	/**
	 * Tells whether strPath exists where the operation works.
	 */
	public boolean isExist(String strPath);
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 뒤로가기 처리
	 * @param	Activity a_oActivity -- Activity
	 * @return	int
	 */
	public int onClrKey( Activity a_oActivity );
	/**
	 * Creates an empty file with the given name in the current folder.
	 */
	public int makeNewFile( Context a_oContext, String a_strFileName );
	
	/**
	 * Caller 쪽에서 호출됨. Listener 를 통해 Caller 에서 결과를 받을 수 있다.
	 * 새 폴더를 생성한다 ( 폴더명만 )
	 * @param	Context a_oContext -- Activity
	 * @param	String a_strFolderName -- 폴더명
	 * @return	int
	 */
	public int makeNewFolder( Context a_oContext, String a_strFolderName );
}
