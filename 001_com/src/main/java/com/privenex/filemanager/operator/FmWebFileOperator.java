/*
 * Serves a web-storage file browser: it lists a folder from the local WebFileManager cache when
 * that path was navigated before, and otherwise asks the worker thread to fetch it. New-folder,
 * rename, delete, copy, move, upload, download and property requests are handed to the same
 * FmWebFileOperatorThread, with this object set as its event listener. Their results come back
 * through onResult, which works on the static FmFileOperatorSync state (async operation, list
 * iterator, success and fail counts), picks one toast, posts Handler messages to step multi-item
 * transfers, and rebuilds the list through updateList. Viewing a file downloads it into the web
 * temp folder, and updateList then opens it through excuteFile.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.webstorage.FmWebDefaultPathData;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.thread.PropertyThread;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens in three roles: worker-thread results arrive in onResult, onUpdate and the other
 * IWebEventListener methods; the progress dialog's cancel command arrives in onCommand; property
 * counts arrive in setData.
 */
public class FmWebFileOperator extends FmFileOperator implements FmWebFileOperatorThread.IWebEventListener, UiUnitView.OnCommandListener, PropertyThread.OnPropertyDataListener  {
	
	// 대용량 파일 기본 사이즈(5MB)
	public static final int HUGE_FILE_SIZE		  = 5*1024*1024;
	
	public static final int CHANNEL_BUFFER_SIZE = (128 * 1024);	// 채널 버퍼 사이즈
	
	/**
	 * One worker thread object serves every request. Each request method calls
	 * setEventListener(this) before starting work, so the result reaches this instance's onResult
	 * even if another listener was installed on the thread in between.
	 */
	private FmWebFileOperatorThread m_oFmWebFileOperatorThread = null;
	protected ProgressDialog m_oWebProgress = null;
	
	/**
	 * Destination remembered by upload() and copy(). onResult passes it to the target operator's
	 * folder-list update after a copy and uses it to pick the message for an unknown upload
	 * failure.
	 */
	private String m_strDestPath = null;
	/**
	 * When true, the constructor puts the adapter in web-folder mode and makeWebFileList skips
	 * every entry whose type is not FOLDER.
	 */
	boolean m_bFolderOnly = false;
	
	/**
	 * State for walking down to the default folder: makeFileList starts it, makeWebFileList moves
	 * one matching subfolder deeper per call, and it is cleared once the target equals the default
	 * path or no match is found in the cache.
	 */
	public FmWebDefaultPathData m_oDFPathData = null;
		
	/**
	 * The list data is built before the thread so the adapter mode and the root path "/" are
	 * already in place. Any later makeFileList call with a different path then counts as
	 * navigation. The temp download folder is created last.
	 */
	public FmWebFileOperator(Activity a_oContext, boolean a_bFolderOnly) {
		m_oContext = a_oContext;
		m_oFileListData = new FmFileListData(a_oContext);
		if (a_bFolderOnly) {
			m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER;
		} else {
			m_oFileListData.m_nAdapterMode = FmWebStorageAccount.m_nCurrentMode;
		}
		m_oFileListData.setCurrentPath("/");
				
		// The field is still null at this point, so this call builds a new thread with this object
		// as listener.
		m_oFmWebFileOperatorThread = createWebFileOperatorThread(this);
		
		m_bFolderOnly = a_bFolderOnly;
		
		m_oDFPathData = new FmWebDefaultPathData();
		
		// 임시 다운로드 폴더를 생성한다.
		initWebTempFolder();
	}
	
	/**
	 * Returns the existing thread with its listener replaced, or creates the thread on first use.
	 * Only one thread object is ever created per operator, so all requests share it.
	 */
	public FmWebFileOperatorThread createWebFileOperatorThread( FmWebFileOperatorThread.IWebEventListener a_oWebEventListener)
	{
		if( m_oFmWebFileOperatorThread != null )
		{
			m_oFmWebFileOperatorThread.setEventListener( a_oWebEventListener );
			return m_oFmWebFileOperatorThread;
		}
		else
		{
			m_oFmWebFileOperatorThread = new FmWebFileOperatorThread(a_oWebEventListener);
			return m_oFmWebFileOperatorThread;
		}
	}
	
	@Override
	public void initFileOperatorThreadEvent() {
		// Takes the thread's events back for this operator after another listener may have been
		// set on it.
		m_oFmWebFileOperatorThread = this.createWebFileOperatorThread(this);
	}
		
	@Override
	public int makeFileList(String a_strPath) {
		
		int nRet = 0;
		
		// Default Path 처리 - 기존 Default Path에 일치하는 하부 폴더를 순차 Navigating처리한다. 
		if (a_strPath != null) {
			// The empty-adapter test limits the default-path walk to the first load. The current
			// path is not changed here; the walk begins at whatever folder is current and descends
			// from there.
			if (!a_strPath.equals("/")
				&& m_oFileListData.m_oFileAdapter.getCount() == 0
				&& a_strPath.equals(FmFileUtil.getDefaultFolderPath(m_oContext))) {
				
				m_oDFPathData.init(a_strPath);
				
				nRet = makeWebFileList();
			} else if (a_strPath.compareToIgnoreCase(m_oFileListData.getCurrentPath()) != 0) {
				m_oFileListData.setCurrentPath(a_strPath);
				nRet = makeWebFileList();
			} else if(m_oFileListData.m_oFileAdapter.getCount() == 0) {
				nRet = makeWebFileList();
			} else {
				nRet = 1;
			}
		} else {
			if(m_oFileListData.m_oFileAdapter.getCount() == 0) {
				nRet = makeWebFileList();
			} else {
				nRet = 1;
			}
		}
		
		return nRet;
	}

	@Override
	public int updateFileList() {
		// The list is cleared first so that makeFileList(null) sees a count of 0 and rebuilds. The
		// method returns 0 whether the rebuild came from the cache or started a fetch.
		this.clearFileList();
		this.makeFileList(null);
		return 0;
	}
	
	@Override
	public int makeNewFolder(Context a_oContext, String a_strFolderName) {
		// Returns 3 once the request is handed to the thread and 1 if the name is refused.
		// Completion arrives in onResult as NEWFOLDER, which calls refresh() to reload the folder.
		int nResult = 1;
		
		  m_oFmWebFileOperatorThread.setEventListener( this );
		
			// A name with '/' anywhere after its first character is refused, and no progress is
			// started.
			if(a_strFolderName.indexOf("/") <= 0){
				FmFileProgress.startProgress(0, R.string.string_filemanager_web_make_newfolder, a_strFolderName);
				m_oFmWebFileOperatorThread.makeNewFolder(a_oContext, m_oFileListData.m_strFildID, m_oFileListData.getCurrentPath(), a_strFolderName);
				nResult = 3;
			}
		return nResult;
	}

	@Override
	public int rename(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
		int nResult = 1;
		
		  m_oFmWebFileOperatorThread.setEventListener( this );
		
		  // Both the current full name and the new name must pass the same '/' test, or 1 is
		  // returned.
		  if(a_oOldFileItem.getFullFileName().indexOf("/") <= 0 && a_strNewName.indexOf("/") <= 0){
			  //file name only : 60 characters at most
			  if(FmFileUtil.getFilenameWithoutExt(a_strNewName).length() > 60){
				  nResult=-18;
			  } else {
				String strNewFilePath  = null;
					
				// Avoids a double separator: at the root "/" + "a.txt" gives "/a.txt", elsewhere
				// "/Docs" + "/" + "a.txt" gives "/Docs/a.txt".
				if(m_oFileListData.getCurrentPath().equals("/")) {
					strNewFilePath = m_oFileListData.getCurrentPath() + a_strNewName;
				} else {
					strNewFilePath = m_oFileListData.getCurrentPath() + "/" + a_strNewName;
				}
				
				FmFileProgress.startProgress(0, R.string.string_filemanager_web_rename_file, a_oOldFileItem.getFullFileName(), a_strNewName);
				// The last argument is false for files; renameFolder passes true. The old item is
				// identified both by its file id and by its absolute path.
				m_oFmWebFileOperatorThread.rename(a_oContext, a_oOldFileItem.m_strFileId, a_oOldFileItem.getAbsolutePath(), strNewFilePath, false);
				
				nResult = 3;
			  }
		  }
		return nResult;
	}
	/** 
	 *  WEB STORAGE 폴더명 변경 sourceFile.getFullFileName() folderName 조건 충족할 때 변경
	 */
	@Override
    public int renameFolder(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
		// The folder variant tests the whole new name against 65 characters when the item is a
		// folder, and then applies the same 60-character base-name rule as rename. A 66-character
		// folder name therefore returns -18.
		int nResult = 1;
		
		m_oFmWebFileOperatorThread.setEventListener( this );
		
		if(a_oOldFileItem.getFullFileName().indexOf("/") <= 0 && a_strNewName.indexOf("/") <= 0){
            // folder name : 65 characters at most
            if(a_oOldFileItem.m_bIsFolder && a_strNewName.length() > 65)
                nResult = -18;
            else if(FmFileUtil.getFilenameWithoutExt(a_strNewName).length() > 60)
                nResult = -18;
            else {
                String strNewFilePath  = null;

                if(m_oFileListData.getCurrentPath().equals("/")) {
                    strNewFilePath = m_oFileListData.getCurrentPath() + a_strNewName;
                } else {
                    strNewFilePath = m_oFileListData.getCurrentPath() + "/" + a_strNewName;
                }

                FmFileProgress.startProgress(0, R.string.string_filemanager_web_rename_file, a_oOldFileItem.getFullFileName(), a_strNewName);
                // Passing true here is the only difference from the file rename call; the path is
                // built the same way.
                m_oFmWebFileOperatorThread.rename(a_oContext, a_oOldFileItem.m_strFileId, a_oOldFileItem.getAbsolutePath(), strNewFilePath, true);

                nResult = 3;
            }
		}
		return nResult;
	}

	@Override
	public int getProperty(ArrayList<FmFileItem> a_listFileItem) {
		int nResult = 1;
		
		  m_oFmWebFileOperatorThread.setEventListener( this );
		
		// A null or empty selection returns 1 before any request is made. Otherwise this object is
		// passed as the property listener, so counts arrive in setData and the end arrives in
		// onResult as GET_PROPERTY.
		if (a_listFileItem == null || a_listFileItem.size() < 1) {
			return nResult;
		}
		
		m_oFmWebFileOperatorThread.getProperty(m_oContext, a_listFileItem, this);
		nResult = 3;
		
		return nResult;
	}
	
	/**
	 * Handles every worker result. There are three outcomes: success, cancel, and failure sorted
	 * by error code. Most paths clear the async operation and the list iterator before calling
	 * updateList, because updateList rebuilds the list only when no async operation is set. At
	 * most one toast is shown, at the end.
	 */
	@Override
	public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {
		
		// Each branch may set this. It stays null when no toast should appear.
		String strToastMessage = null;
		if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_SUCCESS) {
			// While eUC_Web_ViewFile is set, updateList takes its view branch: it clears the
			// operation, stops the progress and opens the downloaded temp file. That is why this
			// branch skips the per-operation handling.
			if( FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_ViewFile ||
				FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_DownloadFile) {
				updateList();
				return;
			}
			
			switch(a_nOperationMode) {
				// In a multi-item copy the iterator is advanced and the method waits for the next
				// result. After the last item the toast shows success count over iterator index,
				// for example " : 2/3" when the index is 3. A single item gets the plain
				// completion text.
				case FmFileDefine.Operation.COPY : {
					
					List<FmFileItem> listProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
					
					if(FmFileOperatorSync.hasListIteratorNext() == true) {
						FmFileOperatorSync.advanceIterator();
					} else {
						
						if(listProcessingFileList != null && listProcessingFileList.size() > 1) {
							String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
							String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
							strToastMessage = (String)m_oContext.getText(R.string.dialog_copymove_progress_complete) + " " + ": " + strSuccessCount + "/" + strIteratorCount;
						}  
						else {
							strToastMessage = (String)m_oContext.getText(R.string.dialog_copymove_progress_complete);
						}
						
						// The target operator is read before the async state is cleared. It is
						// refreshed first, then this list, and then the target's folder tree is
						// told about m_strDestPath.
						FmFileOperator oTargetOperator = FmFileOperatorSync.getAsyncOperator();
						
						if( oTargetOperator != null ) {
						    oTargetOperator.updateFileList();
						}
				
						FmFileOperatorSync.clearAsyncOperation();
						FmFileOperatorSync.DestroyListIterator();
						
						updateList();
						
						if(oTargetOperator != null && oTargetOperator.m_oIUpdateListener != null ){
							oTargetOperator.m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
						}
					}
					
					break;
				}
					
				// After a delete the current folder is reloaded. If the listener reports that its
				// folder list could not be updated, it is asked to expand the current path
				// instead.
				case FmFileDefine.Operation.DELETE :
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					updateList();

					if( m_oIUpdateListener != null )
					{
						if(m_oIUpdateListener.onUpdateFolderList( m_oFileListData.getCurrentPath() ) == false )
							m_oIUpdateListener.onExpandFolder( m_oFileListData.getCurrentPath() );
					}
					break;

				case FmFileDefine.Operation.RENAME :
				case FmFileDefine.Operation.NEWFOLDER :
				case FmFileDefine.Operation.RENAME_FOLDER :
					// refresh() requests a new listing for the current folder from the thread
					// rather than rebuilding from the cache, so the changed name becomes visible.
					refresh();
					break;

				case FmFileDefine.Operation.UPLOAD : {
					
					// When more items remain, the Handler message asks for the next upload and the
					// async state is kept. After the last item a CLOUD_COPY_COMPLETE message is
					// sent before the state is cleared.
					List<FmFileItem> listUpProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
					if(FmFileOperatorSync.hasListIteratorNext() == true) {
						Handler oHandler = FmFileOperatorSync.getHandler();
						if( oHandler != null ){
							Message msg = Message.obtain();
							msg.what = 32;	// upload next item
							msg.obj = null;
							oHandler.sendMessage(msg);
						}
					} else {
						
						if(listUpProcessingFileList != null && listUpProcessingFileList.size() > 1) {
							String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
							String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessCount + "/" + strIteratorCount;
						}
						else
						{
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_success);
						}
						
						Handler oHandler = FmFileOperatorSync.getHandler();
						if( oHandler != null )
						{
							Message msg = Message.obtain();
							msg.what = FmFileDefine.Operation.CLOUD_COPY_COMPLETE;	// update file list
							msg.obj = null;
							oHandler.sendMessage(msg);
						}
						FmFileOperatorSync.clearAsyncOperation();
						FmFileOperatorSync.DestroyListIterator();
						updateList();
					}
					
					break;
				}

				case FmFileDefine.Operation.DOWNLOAD : {
										
					// Only this success path increments the success count for downloads. The count
					// feeds the "success/index" summary shown after the last item.
					List<FmFileItem> listProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
					FmFileOperatorSync.increaseSuccessCount();
					
					// A cloud-copy download never ends here: it always posts DOWNLOAD_NEXT, so the
					// Handler's owner decides when the whole copy is done. Other downloads end
					// when the iterator has no next item, and the database instance opened by
					// download() is released then.
					if( FmFileOperatorSync.getAsyncOperationCommand() != UiEnum.EUnitCommand.eUC_FileCloudCopy
							&& FmFileOperatorSync.hasListIteratorNext() == false ) {
						if(listProcessingFileList != null && listProcessingFileList.size() > 1) {
							String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
							String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessCount + "/" + strIteratorCount;
						}
						else
						{
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_success);
						}
						FmFileOperatorSync.clearAsyncOperation();
						FmFileOperatorSync.DestroyListIterator();
						MTPSyncManager.releaseDataBaseInstance();
						
						updateList();
					} else {
						Handler oHandler = FmFileOperatorSync.getHandler();
						if( oHandler != null ){
							Message msg = Message.obtain();
							msg.what = FmFileDefine.Operation.DOWNLOAD_NEXT;	// download next item
							msg.obj = null;
							oHandler.sendMessage(msg);
						}
					}
					
					break;
				}

				// After a refresh, event 1024 is sent to the event listener before the list is
				// rebuilt from the now-filled cache.
				case FmFileDefine.Operation.REFERSH :
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					if( m_oIEventListener != null ) {
						m_oIEventListener.onEvent(1024, 0, null);
					}
					updateList();
					break;

				// A property query ends without rebuilding the list; only the property listener is
				// told it is complete.
				case FmFileDefine.Operation.GET_PROPERTY :
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					if( m_oPropertyListener != null )
					{
						m_oPropertyListener.onComplete();
					}
					break;

				default :
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					updateList();

					break;
			}
		} else if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_CANCEL) {
			
			// The shared cancel flag is reset so that the next request does not start out
			// cancelled.
			if( WebStorageData.m_bCancel ) {
				WebStorageData.m_bCancel = false;
			}
			
			switch(a_nOperationMode) {
				case FmFileDefine.Operation.NONE :
				case FmFileDefine.Operation.RENAME :
					break;

				case FmFileDefine.Operation.COPY :
					strToastMessage = (String)m_oContext.getText(R.string.filemanager_file_copy_error_msg);
					break;

				case FmFileDefine.Operation.UPLOAD :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_cancel);
					
					if( FmFileOperatorSync.getSuccessCount() > 0 ) {
					}
					
					break;

				case FmFileDefine.Operation.DOWNLOAD :
					// A user cancel gets a toast. An error code of -4 instead shows a
					// CoNotification error dialog, and any other code shows nothing.
					if( a_nErrorCode == FmFileDefine.webhardResult.FAIL_USER_CANCEL ) {
						strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_cancel);
					} else if( a_nErrorCode == -4 ) {
						CoNotification.Error( m_oContext, R.string.cm_download_title, R.string.fm_err_insufficient_memory );
					}
					break;
					
				default :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_network_cancel);
					break;				
			}
			
			// Every cancel stops the progress, drops the async state and sends CLOUD_COPY_CANCEL
			// to the Handler, whatever the operation.
			FmFileProgress.stopProgress();
			
			FmFileOperatorSync.clearAsyncOperation();
			FmFileOperatorSync.DestroyListIterator();
			
			// A cancelled refresh does not rebuild the list, so the old entries stay on screen.
			if( a_nOperationMode != FmFileDefine.Operation.REFERSH ) {
				updateList();
			}
			
			Handler oHandler = FmFileOperatorSync.getHandler();
			if( oHandler != null ) {
				Message msg = Message.obtain();
				msg.what = FmFileDefine.Operation.CLOUD_COPY_CANCEL;	// cancel
				msg.obj = null;
				oHandler.sendMessage(msg);
			}
			
		} else {
			// Failures are sorted by error code first and then, in some cases, by operation.
			switch( a_nErrorCode ) {
				case FmFileDefine.webhardResult.FAIL_MOVE :
				case FmFileDefine.webhardResult.FAIL_COPY :
					
					// Move and copy failures share the cleanup and differ only in the message.
					if( a_nErrorCode == FmFileDefine.webhardResult.FAIL_MOVE ) {
						strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_move_fail_msg);
					} else {
						strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_copy_fail_msg);
					}
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					updateList();
					
					break;
					
				case FmFileDefine.webhardResult.FAIL_UPLOAD_SIZE_OVER :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_size_over);
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					updateList();
					break;
				// The rename failures stop progress and clear state but do not call updateList, so
				// the list is left as it was before the rename.
				case FmFileDefine.webhardResult.FAIL_RENAME_DUPLICATION :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_file_errmsg_duplication);
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					break;
					
				case FmFileDefine.webhardResult.FAIL_RENAME :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_rename_fail);
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					break;
					
				// 403, 400 and unknown failures are handled per operation. Copy and upload share
				// one branch, which ends the whole batch after the first such failure.
				case FmFileDefine.webhardResult.FAIL_403_FORBIDDEN :
				case FmFileDefine.webhardResult.FAIL_400_BAD_REQUEST :
				case FmFileDefine.webhardResult.FAIL_UNKNOWN :
					switch(a_nOperationMode) {
						case FmFileDefine.Operation.COPY :
						case FmFileDefine.Operation.UPLOAD : {
							List<FmFileItem> listUploadProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
							
							String strFilnameErrorMsg = null;
							Object obj = null;
							if(listUploadProcessingFileList != null && listUploadProcessingFileList.size() > 0) {
								// The failed item is read at getIteratorIndex() - 1, so an index
								// of 2 names the list element at position 1. Its absolute path is
								// appended to the message.
								obj = listUploadProcessingFileList.get(FmFileOperatorSync.getIteratorIndex() - 1);
								FmFileItem oFileItem = (FmFileItem)obj;
								strFilnameErrorMsg = oFileItem.getAbsolutePath(); 
							}
							
							FmFileOperatorSync.increaseFailCount();
							
							switch(a_nErrorCode) {
							case FmFileDefine.webhardResult.FAIL_403_FORBIDDEN :
								strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_403);
								if(strFilnameErrorMsg != null) {
									strToastMessage += " : " + strFilnameErrorMsg ;
								}
								break;
			
							case FmFileDefine.webhardResult.FAIL_400_BAD_REQUEST :
								strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_400);
								if(strFilnameErrorMsg != null) {
									strToastMessage += " : " + strFilnameErrorMsg ;
								}
								break;
								
							case FmFileDefine.webhardResult.FAIL_UNKNOWN :
								if(FmFileDefine.Operation.COPY == a_nOperationMode) {
									strToastMessage  = (String)m_oContext.getText(R.string.string_user_registration_error_regist_unknown);
								}
								
								// For an unknown failure, the final text depends on whether
								// m_strDestPath is found in the cache: if it is, the
								// registration-unknown text is shown; if not, the upload-fail text
								// with the failed file's path.
								if( m_strDestPath != null && isExist(m_strDestPath)) {
									strToastMessage  = (String)m_oContext.getText(R.string.string_user_registration_error_regist_unknown);
								} else {
									strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail);
									if(strFilnameErrorMsg != null) {
										strToastMessage += " : " + strFilnameErrorMsg ;
									}
								}
								break;
			
							default :
								break;
							}
									
							if( FmFileOperatorSync.getSuccessCount() > 0 ) {
							}
							
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
								
							updateList();
							
							break;
						}
						
						case FmFileDefine.Operation.DELETE :
						case FmFileDefine.Operation.DELETE_FOLDER :
						case FmFileDefine.Operation.MULTIDELETE :
							// Every delete variant ends with the same message and a full list
							// rebuild.
							strToastMessage = (String)m_oContext.getText(R.string.filemanager_file_delete_error_msg);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.DestroyListIterator();
							FmFileOperatorSync.clearAsyncOperation();
							updateList();
							
							break;
						
						case FmFileDefine.Operation.DOWNLOAD : {
							// Unlike upload, a failed download item does not end the batch: after
							// counting the failure, DOWNLOAD_NEXT is posted while items remain,
							// and the batch is finished only at the end.
							List<FmFileItem> listDownloadProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
							
							String strFilnameErrorMsg = null;
							Object obj = null;
							if(listDownloadProcessingFileList != null && listDownloadProcessingFileList.size() > 0) {
								obj = listDownloadProcessingFileList.get(FmFileOperatorSync.getIteratorIndex() - 1);
								FmFileItem oFileItem = (FmFileItem)obj;
								strFilnameErrorMsg = oFileItem.getAbsolutePath(); 
							}
							
							FmFileOperatorSync.increaseFailCount();
							
							switch(a_nErrorCode) {
							case FmFileDefine.webhardResult.FAIL_403_FORBIDDEN :
								strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_403);
								if(strFilnameErrorMsg != null) {
									strToastMessage += " : " + strFilnameErrorMsg ;
								}
								break;
			
							case FmFileDefine.webhardResult.FAIL_400_BAD_REQUEST :
								strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_400);
								if(strFilnameErrorMsg != null) {
									strToastMessage += " : " + strFilnameErrorMsg ;
								}
								break;
								
							case FmFileDefine.webhardResult.FAIL_UNKNOWN :
								strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_fail);
								if(strFilnameErrorMsg != null) {
									strToastMessage += " : " + strFilnameErrorMsg ;
								}
								break;

							default :
								break;
							}
									
							// When this failure was on the last item of a multi-item download, the
							// success summary is appended on a new line below the error text, for
							// example "…\n… : 2/3".
							if(FmFileOperatorSync.hasListIteratorNext() == false) {
								if(listDownloadProcessingFileList != null && listDownloadProcessingFileList.size() > 1) {
									String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
									String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
									strToastMessage += ("\n" + (String)m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessCount + "/" + strIteratorCount);
								}
								FmFileOperatorSync.clearAsyncOperation();
								FmFileOperatorSync.DestroyListIterator();
								MTPSyncManager.releaseDataBaseInstance();
							} else {
								Handler oHandler = FmFileOperatorSync.getHandler();
								if( oHandler != null ){
									Message msg = Message.obtain();
									msg.what = FmFileDefine.Operation.DOWNLOAD_NEXT;	// download next item
									msg.obj = null;
									oHandler.sendMessage(msg);
								}
							}
							
							updateList();
							break;
						}
						
						// A failed refresh shows the generic error title and keeps the old list,
						// since updateList is not called.
						case FmFileDefine.Operation.REFERSH :
							strToastMessage = (String)m_oContext.getText(R.string.string_errmsg_title_error);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.DestroyListIterator();
							FmFileOperatorSync.clearAsyncOperation();
							break;
						
						// A failed property query is treated like a finished one: the listener's
						// onComplete still runs so that the property view can close.
						case FmFileDefine.Operation.GET_PROPERTY : {
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							if( m_oPropertyListener != null )
							{
								m_oPropertyListener.onComplete();
							}
							break;
						}
						
						default :
							strToastMessage = (String)m_oContext.getText(R.string.string_errmsg_title_error);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.DestroyListIterator();
							FmFileOperatorSync.clearAsyncOperation();
							// The database instance is released only for downloads, matching the
							// createDataBaseInstance call in download().
							if( a_nOperationMode == FmFileDefine.Operation.DOWNLOAD ) {
								MTPSyncManager.releaseDataBaseInstance();
							}
							updateList();
							break;
					}
					break;

				case FmFileDefine.webhardResult.FAIL_READ_TIME_OUT :
					// A read timeout ends the batch for every operation. Uploads and downloads
					// also count one failure, and downloads release the database.
					switch(a_nOperationMode) {
						case FmFileDefine.Operation.UPLOAD :
							FmFileOperatorSync.increaseFailCount();
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_socket_timeout);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							break;

						case FmFileDefine.Operation.DOWNLOAD :
							FmFileOperatorSync.increaseFailCount();
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_socket_timeout);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							MTPSyncManager.releaseDataBaseInstance();
							break;

						default :
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_error_socket_timeout);
							FmFileProgress.stopProgress();
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							break;
					}
					updateList();
					break;

				// CLOUD_COPY_FAIL tells the Handler's owner that the transfer stopped, so the
				// owner can end its side of the copy.
				case FmFileDefine.webhardResult.FAIL_DOWNLOAD : {
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_fail);
					FmFileProgress.stopProgress();
					MTPSyncManager.releaseDataBaseInstance();
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					Handler oHandler = FmFileOperatorSync.getHandler();
					if( oHandler != null ){
						Message msg = Message.obtain();
						msg.what = FmFileDefine.Operation.CLOUD_COPY_FAIL;
						msg.obj = null;
						oHandler.sendMessage(msg);
					}
					updateList();
					break;
				}

				case FmFileDefine.webhardResult.FAIL_UPLOAD : {
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail);
					FmFileProgress.stopProgress();
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					Handler oHandler = FmFileOperatorSync.getHandler();
					if( oHandler != null ){
						Message msg = Message.obtain();
						msg.what = FmFileDefine.Operation.CLOUD_COPY_FAIL;
						msg.obj = null;
						oHandler.sendMessage(msg);
					}
					updateList();
					break;
				}
					
				case FmFileDefine.webhardResult.FAIL_NOT_SUPPORT_TYPE :
					if(a_nOperationMode == FmFileDefine.Operation.UPLOAD) 
					{
						// 화면 갱신
						FmFileItem oChangeFileItem = null;
						// The message is reset before being rebuilt from the failed item's path.
						strToastMessage = null;

						List<FmFileItem> listUploadFailList = FmFileOperatorSync.getAsyncOperatorNameList();

						String strUploadFailMessage = null;
						Object obj = null;

						if( listUploadFailList != null && listUploadFailList.size() > 0) {
							// 동시에 여러 개를 업로드 할 경우 현재 실패했던 리스트를 가져옴
							obj = listUploadFailList.get(FmFileOperatorSync.getIteratorIndex()-1);
							oChangeFileItem = (FmFileItem)obj;
							strUploadFailMessage = oChangeFileItem.getAbsolutePath(); 
						}

						FmFileOperatorSync.increaseFailCount();

						if(strUploadFailMessage != null) {
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support) + " : " + strUploadFailMessage ;
						} else {
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support);
						}
						
						// Once the iterator is exhausted, the summary line is appended and the
						// async state is cleared. Otherwise the iterator moves on and the state is
						// kept for the next item.
						if( FmFileOperatorSync.hasListIteratorNext() == false ) {
							if(listUploadFailList != null && listUploadFailList.size() > 1) {
								String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
								String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
								strToastMessage += ("\n" + (String)m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessCount + "/" + strIteratorCount);
							}
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							
						} else {
							FmFileOperatorSync.advanceIterator();
						}
						
						updateList();
						
					}
					else if(a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) 
					{
						// 화면 갱신
						FmFileItem oChangeFileItem = null;
						strToastMessage = null;
						
						List<FmFileItem> listDownloadFailList = FmFileOperatorSync.getAsyncOperatorNameList();
						
						String strDownloadFailMessage = null;
						Object obj = null;
						
						if(listDownloadFailList != null && listDownloadFailList.size() > 0) {
							// 동시에 여러 개를 다운로드 할 경우 현재 실패했던 리스트를 가져옴
							obj = listDownloadFailList.get(FmFileOperatorSync.getIteratorIndex() - 1);
							
							oChangeFileItem = (FmFileItem)obj;
							strDownloadFailMessage = oChangeFileItem.getAbsolutePath(); 
						}
						
						FmFileOperatorSync.increaseFailCount();
						
						if(strDownloadFailMessage != null) {
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support) + " : " + strDownloadFailMessage ;
						} else {
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support);
						}
						
						if(FmFileOperatorSync.hasListIteratorNext() == false) {
							if(listDownloadFailList != null && listDownloadFailList.size() > 1) {
								String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
								String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
								strToastMessage += ("\n" + (String)m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessCount + "/" + strIteratorCount);
							}
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							// The database is released only after the last download item. While
							// items remain it stays open for them.
							MTPSyncManager.releaseDataBaseInstance();
						} else {
							FmFileOperatorSync.advanceIterator();
						}
						
						updateList();
					}
					else 
					{
						// Other operations treat an unsupported type as a plain error that ends
						// the request.
						strToastMessage = (String)m_oContext.getText(R.string.string_errmsg_title_error);
						FmFileProgress.stopProgress();					
						FmFileOperatorSync.clearAsyncOperation();
						FmFileOperatorSync.DestroyListIterator();
						updateList();					
					}
					break;

				case -7 :
					// This code shows the wait message, ends the request and releases the
					// database, but does not rebuild the list.
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_webstorage_wait);
					FmFileProgress.stopProgress();					
					FmFileOperatorSync.DestroyListIterator();
					FmFileOperatorSync.clearAsyncOperation();
					MTPSyncManager.releaseDataBaseInstance();
					break;

				case FmFileDefine.webhardResult.FAIL_USER_CANCEL : {
					
					// A user cancel arriving as a failure code is handled like the cancel branch
					// above: the flag is reset, the batch ends, the list is rebuilt and
					// CLOUD_COPY_CANCEL is posted.
					if( WebStorageData.m_bCancel ) {
						WebStorageData.m_bCancel = false;
					}
					
					switch(a_nOperationMode)
					{
						case FmFileDefine.Operation.UPLOAD :
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_cancel);
							break;
	
						case FmFileDefine.Operation.DOWNLOAD :
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_download_cancel);
							break;
	
						default :
							strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_network_cancel);
							break;				
					}
					
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					updateList();
					
					Handler oHandler = FmFileOperatorSync.getHandler();
					if( oHandler != null ) {
						Message msg = Message.obtain();
						msg.what = FmFileDefine.Operation.CLOUD_COPY_CANCEL;	// cancel
						msg.obj = null;
						oHandler.sendMessage(msg);
					}
					
					break;
				}

				case FmFileDefine.webhardResult.FAIL_LOGIN :
					// A login failure only shows the message and stops the progress; the async
					// state and the list are not touched here.
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_login_fail);
					FmFileProgress.stopProgress();					
					break;
					
				case FmFileDefine.webhardResult.FAIL_INVALID_PATH :
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_invalid_path);
					FmFileProgress.stopProgress();					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					if( a_nOperationMode == FmFileDefine.Operation.DOWNLOAD ) {
						MTPSyncManager.releaseDataBaseInstance();
					}
					
					updateList();
					
					break;

				case FmFileDefine.webhardResult.FAIL_DUPLICATE : {
					// Duplicate names are skipped one item at a time, like unsupported types: the
					// failure is counted, the path is named in the toast, and the iterator
					// advances while items remain.
					List<FmFileItem> listDuplicateFailList = FmFileOperatorSync.getAsyncOperatorNameList();
					
					String strFilnameErrorMsg = null;
					Object obj = null;
					if(listDuplicateFailList != null && listDuplicateFailList.size() > 0) {
						obj = listDuplicateFailList.get(FmFileOperatorSync.getIteratorIndex() - 1);
						FmFileItem oFileItem = (FmFileItem)obj;
						strFilnameErrorMsg = oFileItem.getAbsolutePath(); 
					}
					
					FmFileOperatorSync.increaseFailCount();
					
					if(strFilnameErrorMsg != null) {
						strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_duplicate) + " : " + strFilnameErrorMsg ;
					} else {
						strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_upload_fail_duplicate);
					}
					
					if( FmFileOperatorSync.hasListIteratorNext() == false ) {
						if(listDuplicateFailList != null && listDuplicateFailList.size() > 1) {
							String strSuccessCount = Integer.toString(FmFileOperatorSync.getSuccessCount());
							String strIteratorCount = Integer.toString(FmFileOperatorSync.getIteratorIndex());
							strToastMessage += ("\n" + (String)m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessCount + "/" + strIteratorCount);
						}
						FmFileOperatorSync.clearAsyncOperation();
						FmFileOperatorSync.DestroyListIterator();
					} else {
						FmFileOperatorSync.advanceIterator();
					}
					
					updateList();
					break;
				}

				case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION :
					// A lost connection ends the request for every operation and rebuilds the list
					// from the cache.
					strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_web_network_connection_fail);
					FmFileProgress.stopProgress();					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					if( a_nOperationMode == FmFileDefine.Operation.DOWNLOAD ) {
						MTPSyncManager.releaseDataBaseInstance();
					}
					
					updateList();

					break;
					
	            case 2 :
	            	// USERCANCEL 일 경우 서버와 관련된 처리를 하지 않는다.
	            	if( WebStorageData.m_bCancel ) {
	            		WebStorageData.m_bCancel = false;
	            	}
	            	// No toast is set and the list is not rebuilt here; only the progress and
	            	// async state are cleared.
	            	FmFileProgress.stopProgress();
	            	FmFileOperatorSync.clearAsyncOperation();
	    			FmFileOperatorSync.DestroyListIterator();
	            	if( a_nOperationMode == FmFileDefine.Operation.DOWNLOAD ) {
	            		MTPSyncManager.releaseDataBaseInstance();
					}
	            	break;
				
				default :
					strToastMessage = (String)m_oContext.getText(R.string.string_errmsg_title_error);
					FmFileProgress.stopProgress();
					
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.DestroyListIterator();
					
					if( a_nOperationMode == FmFileDefine.Operation.DOWNLOAD ) {
						MTPSyncManager.releaseDataBaseInstance();
					}
					
					updateList();
					
					break;
			}
		}
		
		// Only one toast is shown per result, however many branches contributed text.
		if( strToastMessage != null ){
			onToastText(strToastMessage);
		}
	}

	@Override
	public int deleteFile(Context a_oContext, FmFileItem a_oFileItem) {
		
		// The thread's listener is reset here too, because delete results arrive through onResult
		// like all the others.
		m_oFmWebFileOperatorThread.setEventListener( this );
		
		if(a_oFileItem == null){
			// A null item means a multi-delete of FmFileOperatorSync's current selection;
			// otherwise only the given item is sent. The method returns 3 in both cases without
			// checking the thread's response.
			List<FmFileItem> oDeleteList = FmFileOperatorSync.getSelectedFileItems();
			FmFileProgress.startProgress(0, R.string.string_progress_deleting);
			 m_oFmWebFileOperatorThread.delete(a_oContext, oDeleteList);
			} else {
				// The single-item branch sends a list holding only the given item.
				List<FmFileItem> oDeleteList = new ArrayList<FmFileItem>();
				oDeleteList.add(a_oFileItem);
				FmFileProgress.startProgress(0, R.string.string_filemanager_web_delete_file, a_oFileItem.getFullFileNameForWeb());
				 m_oFmWebFileOperatorThread.delete(a_oContext, oDeleteList);
			}
			return 3;
	}

	@Override
	public int refresh(Context a_oContext) {
		return refresh();
	}
	
	/**
	 * Reloads the current folder from the server. The eUC_Web_GetList operation is set before the
	 * thread starts, so an updateList during the fetch does nothing instead of rebuilding from the
	 * old cache. The registered command listener sends the dialog's cancel to onCommand, which
	 * closes the service.
	 */
	public int refresh() {
		String path = null;
		String fileId = null;
		
			path = m_oFileListData.getCurrentPath();
			fileId = m_oFileListData.m_strFildID;
			
			FmFileProgress.startProgress(0, R.string.string_filemanager_progress_localfile_refresh_web_filelist);
			FmFileProgress.registerCommandListener(this);
			
			// The broadcast context is set before every request that goes through the web storage
			// layer, presumably so that layer can post to this activity.
			WSDefine.m_oContextForBroadCast = m_oContext;
			FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_GetList, null, null);	
			
			m_oFmWebFileOperatorThread.setEventListener( this );
			m_oFmWebFileOperatorThread.refresh( m_oContext, fileId, path, m_oFileListData, true );
			
			return 3;
	}

	@Override
	public int prepareOverrideFile(Context a_oContext, String a_strFileName) {
		// With no name given, the target is the async operation name followed directly by the
		// current node's file name, so "/Docs/" and "a.txt" give "/Docs/a.txt"; the operation name
		// needs its trailing separator. The delete is made by the async target operator, using the
		// item this list holds under that name.
		if(a_strFileName == null || a_strFileName.length() == 0) {
			String strTargetFile = FmFileOperatorSync.getAsyncOperationName() + FmFileUtil.getFileName(FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath());
			FmFileOperatorSync.getAsyncTargetOperator().deleteFile(a_oContext, m_oFileListData.getFileItem(strTargetFile));
		} else {
			FmFileOperatorSync.getAsyncTargetOperator().deleteFile(a_oContext, m_oFileListData.getFileItem(a_strFileName));
		}
		
		return 0;
	}
	
	@Override
	public int download(String a_strDestName, FmFileItem a_strSrcName, boolean a_bOverWrite) {
		
		int nResult = 1;
		String strDestPath = null;
		
		// a_strDestName or a_strSrcName is NULL : take the current iterator node
		
		if(a_strDestName == null || a_strSrcName == null){
			String strFileName = FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath();
			if(strFileName == null || strFileName.length() <= 0) {
				FmFileProgress.stopProgress();
				FmFileOperatorSync.DestroyListIterator();
				FmFileOperatorSync.clearAsyncOperation();
				return 0;
			} else {
				if(a_strDestName == null) {
					// The local file name comes from the source path unless a destination name was
					// given, in which case that name's file part is used.
					strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(strFileName);
				} else {
					strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(a_strDestName);
				}
			}
			
			if(!a_bOverWrite) {
				File oLocalFile = new File(strDestPath);
				if(oLocalFile != null && oLocalFile.exists()) {
					FmFileProgress.stopProgress();
					return 5;
				}
			}
			
			// Here the 60-character limit covers the whole file name including its extension, so a
			// 61-character name returns 6.
			if(FmFileUtil.getFileName(strDestPath).toString().length() > 60){
				FmFileProgress.stopProgress();
				nResult = 6;
			} else {
				// The database instance opened here is released on the failure paths below and by
				// onResult when the download batch ends.
				MTPSyncManager.createDataBaseInstance(m_oContext);
				
				FmFileItem srcItem = new FmFileItem();
				
				// get File from DataBase
				srcItem = getFileItem(strFileName);
				if(srcItem == null) {
					 nResult = 1;
				} else { 
					long freeBlock = -1;
					
					try {
		    			File destFile = new File(strDestPath);
		    			// Casting to long before multiplying avoids int overflow: 1,000,000
		    			// available blocks of 4096 bytes gives 4,096,000,000 bytes, which is more
		    			// than an int can hold.
		    			StatFs sf = new StatFs(destFile.getParent());
		    			freeBlock = (long)sf.getAvailableBlocks() * sf.getBlockSize();
		    		} catch (IllegalArgumentException e) {
		    			return 1;
		    		}
										
					// This branch compares the item size in bytes directly against the free space
					// in bytes, without the headroom used by the explicit-path branch below.
					if( srcItem.m_nSize > freeBlock )
					{
						nResult =  11;	
					} else {
						// If the thread refuses the job, the batch state, progress and database
						// are all released here, because no onResult will follow.
						if(downloadbyThread(m_oContext, srcItem, strDestPath) == 1){
							FmFileOperatorSync.DestroyListIterator();
							FmFileOperatorSync.clearAsyncOperation();
							FmFileProgress.stopProgress();
							MTPSyncManager.releaseDataBaseInstance();
							nResult = 1;
						} else {
							nResult = 3;
						}
					}
				}
			}
		} else {
			
			// The explicit-path form is used for single downloads with a known source item, and it
			// checks space in blocks rather than bytes.
			if(!a_bOverWrite) {
				File oLocalFile = new File(a_strDestName);
				if(oLocalFile != null && oLocalFile.exists()) {
					FmFileProgress.stopProgress();
					return 5;
				}
			}
			
			if(FmFileUtil.getFileName(a_strDestName).toString().length() > 60){
				FmFileProgress.stopProgress();
				nResult = 6;
			} else {
				StatFs sf = null;
				MTPSyncManager.createDataBaseInstance(m_oContext);
				
				int freeBlock = 0;
				int blockSize = 0;
		
				try {
	    			File destFile = new File(a_strDestName);
	    			sf = new StatFs(destFile.getParent());
	    			freeBlock = sf.getAvailableBlocks();
	    			blockSize = sf.getBlockSize();
	    		} catch (IllegalArgumentException e) {
	    			// Returns -22 when StatFs could not be built for the parent folder, and -13
	    			// when it was built but reading its blocks failed.
	    			return sf==null ? -22 : -13;
	    		}
				
				// The size needed is converted to blocks by integer division. A 2,000,000-byte
				// file needs 2,000,000 + 1,000,000 = 3,000,000 bytes, which is 732 blocks of 4096;
				// any file over 5 MB needs the fixed amount, which is 1920 such blocks.
				long requiredSize;
				if(a_strSrcName.m_nSize > HUGE_FILE_SIZE){
					requiredSize = 7864320L;	// fixed 7.5MB for huge files
				} else {
					requiredSize = a_strSrcName.m_nSize/2;
					requiredSize += a_strSrcName.m_nSize;
				}
				requiredSize = requiredSize/blockSize;
				if(requiredSize > freeBlock) {
					nResult= 11;
				} else {
					// The thread's result, 1 or 3, is returned directly. Unlike the iterator
					// branch, nothing is cleaned up here when it is 1.
					nResult = downloadbyThread(m_oContext, a_strSrcName,a_strDestName);
				}
			}
		}
		
		return nResult;
	}
	
  @Override
  public int upload() {
   int nResult = 1;   
   // The source is the current iterator node. The destination path joins the async operation name
   // and the source file name without doubling the separator at the root, so "/" and "a.txt" give
   // "/a.txt".
   String strFileName = FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath();
   if((strFileName == null) || (strFileName.length() <= 0)) {
	   FmFileProgress.stopProgress();
    FmFileOperatorSync.DestroyListIterator();
    FmFileOperatorSync.clearAsyncOperation();
    return 0;
   }
   else {
    if (FmFileOperatorSync.getAsyncOperationName().equals("/")){
    	m_strDestPath = FmFileOperatorSync.getAsyncOperationName() + FmFileUtil.getFileName(strFileName);
     } else {
    	 m_strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(strFileName);
     }
   }
   WSDefine.m_oContextForBroadCast = m_oContext;
   
   FmFileItem destItem = new FmFileItem();
   // destItem is the cached entry for the destination folder and destItemForUtf8 is the cached
   // entry for a file already at the destination path. Either can be null, and both are passed to
   // the thread.
   destItem = getFolderItem(m_strDestPath);   
   FmFileItem destItemForUtf8 = getFileItem(m_strDestPath);
      
   List<FmFileItem> listUploadFileList = FmFileOperatorSync.getSelectedFileItems();
   List<FmFileItem> openFileList = new ArrayList<FmFileItem>();
   // The whole selection is passed, not only the current node. The cast below requires the
   // selection list to be an ArrayList.
   openFileList = listUploadFileList;
   
   // If the thread refuses, the state is cleared here because no result callback will arrive.
   // Otherwise 3 is returned and onResult steps through the items.
   if(uploadbyThread(m_oContext, destItem, destItemForUtf8, (ArrayList<FmFileItem>)openFileList) == 1) {
	    FmFileOperatorSync.DestroyListIterator();
	    FmFileOperatorSync.clearAsyncOperation();
	    FmFileProgress.stopProgress();
    } else {
     nResult = 3;
    }
    return nResult;
  }
	//POPUP : O, MULTI : X
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex) {
		int nResult = 1;
		
		// Async 동작중엔 다른 네트워크 호출을 허용하지 않는다.
		if(FmFileOperatorSync.getAsyncOperation()) {
			// While another request is running, selecting an entry only shows the wait message and
			// returns 1.
			onToastText(m_oContext.getResources().getString(R.string.string_filemanager_webstorage_wait));
		}
		else {
			// Folders are entered; files are downloaded to the temp folder and opened. ZIP files
			// are ignored and the method returns 1.
			FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
			if(oFileItem != null){
				if(oFileItem.m_bIsFolder){
					String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
					if(strNewPath != null) {
						// The adapter is cleared first because makeWebFileList appends to it.
						m_oFileListData.m_oFileAdapter.clearList();
						m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strNewPath));
	
						// Entering the root clears both ids so that the listing request is made
						// without a folder id.
						if(oFileItem != null && oFileItem.getAbsolutePath().compareToIgnoreCase("/") != 0) {
							m_oFileListData.m_strFildID = oFileItem.m_strFileId;
							m_oFileListData.m_strParentID = oFileItem.m_strParentFileId;
						}
						else {
							m_oFileListData.m_strFildID = "";
							m_oFileListData.m_strParentID = "";
						}
						
						nResult = makeWebFileList();
						
						// Only a list built from the cache (0) expands the tree at once. A started
						// fetch returns 3 and the tree is not expanded here.
						if( nResult == 0 )
						{
							if (m_oIUpdateListener != null) {
								m_oIUpdateListener.onExpandFolder(strNewPath);
							}
						}
					}
				}
				else
				{
					if( oFileItem.m_nExtType != FmFileDefine.FileType.ZIP ) {
						// The temp folder is emptied first because getWebTempFileName later opens
						// whatever file it lists first. Only the newly downloaded file should be
						// there.
						FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_TEMP_PATH);
						
						String strDestPath = FmFileDefine.WEB_TEMP_PATH + oFileItem.getFullFileNameForWeb();
						
						// The view command and destination are recorded before the download
						// starts, so that onResult and updateList recognise the finished download
						// as a file to open.
						FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_ViewFile, strDestPath, null);
						FmFileProgress.startProgress(0, R.string.string_filemanager_web_downloading_multi_files, oFileItem.getFullFileName());
						FmFileProgress.registerCommandListener(this);
						nResult = downloadbyThread(m_oContext, oFileItem, strDestPath);
					}
				}
			}
		}
		
		return nResult;
	}

	@Override
	public int onSelect(Activity a_oActivity, String a_strPath) {
		
		int nResult = 1;
		String strFullPath = a_strPath;
		// Selection by path follows the same temp-folder flow. A ZIP shows an error notice
		// instead, and a path missing from the cache makes downloadbyThread report a failed
		// download.
		String strFileName = FmFileUtil.getFileName(strFullPath);
		
		if( FmFileUtil.getExtType(strFileName) == FmFileDefine.FileType.ZIP )
		{
			CoNotification.Error(a_oActivity, R.string.string_filemanager_context_download, R.string.string_filemanager_web_upload_fail_not_support);
		}
		else
		{
			FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_TEMP_PATH);
			
			String strDestPath = FmFileDefine.WEB_TEMP_PATH + strFileName;
			
			FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_ViewFile, strDestPath, null);
			FmFileProgress.startProgress(0, R.string.string_filemanager_web_downloading_multi_files, strFileName);
			FmFileProgress.registerCommandListener(this);
			
			FmFileItem targetItem = new FmFileItem();
			targetItem = getFileItem(a_strPath);
			
			nResult = downloadbyThread(m_oContext, targetItem, strDestPath);
		}
		
		return nResult;
	}

	@Override
	public int onSelectFolder(Activity a_oActivity, String a_strPath) {
		
		int nResult = 1;
		
		// Selects a folder by path: the tree-side counterpart of entering a folder from the list.
		// It returns 0 once the folder is found in the cache and 1 if it is not.
		FmFileItem oFileItem = getFolderItem(a_strPath);
		if(oFileItem != null){
			String Path = oFileItem.getAbsolutePath();
			
			if (Path != null) {
				FmFileProgress.startTitleProgress();
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(Path));
				
				clearFileList();
				
				// Same id rule as onSelect: the root is listed without a file id.
				if(oFileItem != null && oFileItem.getAbsolutePath().compareToIgnoreCase("/") != 0) {
					m_oFileListData.m_strFildID = oFileItem.m_strFileId;
					m_oFileListData.m_strParentID = oFileItem.m_strParentFileId;
				}
				else {
					m_oFileListData.m_strFildID = "";
					m_oFileListData.m_strParentID = "";
				}
				
				int result = makeWebFileList();
				
				// 트리에서 펼칠 수 없으면 상위 폴더부터 차례로 갱신한다.
				if((result == 0 || result == 3) && m_oIUpdateListener != null && !m_oIUpdateListener.onExpandFolder(Path) ){
					
					// Builds the ancestor chain from the top down by inserting each parent at the
					// front. For "/A/B" the list becomes [A, B]. The walk ends at "/" or at the
					// first parent missing from the cache.
					ArrayList<FmFileItem> itemArray = new ArrayList<FmFileItem>();
					FmFileItem oParent = oFileItem;
					String parentPath = "";
					
					while( oParent != null && !(oParent.getAbsolutePath().equals("/"))) {
						itemArray.add(0, oParent);
						parentPath = oParent.getPath();
						oParent = getFileItem(parentPath);
					}
					
					// Each ancestor's folder list is updated and expanded in order. The first one
					// that cannot be updated stops the loop, so deeper levels are not tried.
					for( int nIndex = 0; nIndex < itemArray.size(); ++nIndex ) {
						FmFileItem oItem = itemArray.get(nIndex);
					
						if(m_oIUpdateListener.onUpdateFolderList( oItem.getAbsolutePath())) {
							m_oIUpdateListener.onExpandFolder(oItem.getAbsolutePath());
						} else {
							break;
						}
					}
				}
				// Returns 0 once the folder was found, even when makeWebFileList only started a
				// fetch.
				nResult = 0;
			}
		}
		return nResult;
	}	
	
	public int downloadbyThread(Context a_oContext,FmFileItem a_FileItem, final String strDestPath ){
		int nResult = 1;
		// A missing item is reported as a failed DOWNLOAD with error code 0 through onResult, so
		// the normal failure cleanup runs, and 1 is returned.
		if(a_FileItem == null){
			onResult(FmFileDefine.NETWORK_CALLBACK_FAIL, FmFileDefine.Operation.DOWNLOAD, 0);
		}
		else{
			m_oFmWebFileOperatorThread.setEventListener( this );
			// Returns 3 only when the thread accepts the job; the result itself arrives later in
			// onResult.
			if( m_oFmWebFileOperatorThread.download(a_oContext, a_FileItem, strDestPath) ){
				nResult = 3;
			}
		}
		return nResult;
	}
	
	/**
	 * Looks an entry up in the cache for the current service and account, trying three keys in
	 * turn: the plain file name, then the name-with-path form, then the name together with a web
	 * extension. Returns null when all three fail.
	 */
	public   FmFileItem getFileItem(String a_strSrcName){
		WebFileManager webManager = WebFileManager.getInstance(m_oContext);
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		// The cache keeps a file's folder without the trailing separator.
		String path = FmFileUtil.getRidOfLastPathSeperator(Utils.getPath(a_strSrcName));
		// An empty or null folder part means the entry sits at the root.
		if(path == null || path.length() == 0) { path = "/"; }
		String name = Utils.getFileNameFromPath(a_strSrcName);
		FmFileItem oFileItem = webManager.getWebFile(serviceType, userId, path, name);
		
		if(oFileItem == null) {
			name = Utils.getFileNameWighPathFromPath(a_strSrcName); 
			oFileItem = webManager.getWebFile(serviceType, userId, path, name);
		}
		
		if(oFileItem == null) {
			// look up by web extension
			String webExt = FmFileUtil.getFileExtString(name);
			name = Utils.getFileNameFromPath(a_strSrcName);
			oFileItem = webManager.getWebFilesbyExt(serviceType, userId, path, name , webExt);
		}
		
		return oFileItem;
	}
	
	/**
	 * Finds the cached folder entry named by the directory part of the argument. The directory
	 * part, without its trailing separator, is split again into its own parent and last name. When
	 * it is empty or "/", the lookup uses path "/" with an empty name.
	 */
	public FmFileItem getFolderItem(final String a_strSrcName)
	{
		WebFileManager webManager = WebFileManager.getInstance(m_oContext);
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String path = "";
		String strPath = "";
		String name = "";
		
		strPath = FmFileUtil.getRidOfLastPathSeperator(Utils.getPath(a_strSrcName));
		if( strPath != null && strPath.length() != 0 && !strPath.equals("/")) 
		{
			path = FmFileUtil.getRidOfLastPathSeperator(Utils.getPath( strPath ));
			if(path == null || path.length() == 0) 
			{ 
				path = "/"; 
			}
			name = Utils.getFileNameFromPath( strPath );
		}
		else
		{
			path = "/";
		}
		
		FmFileItem oFileFolderItem = new FmFileItem();
		// The result is null when the folder is not cached; callers such as onSelectFolder test
		// for that.
		oFileFolderItem = webManager.getWebFolder(serviceType, userId, path, name );
		
		return oFileFolderItem;
	}
	
	/**
	 * Upload, copy and move share one pattern: set the listener, start the thread call, and return
	 * 3 if it accepted the job or 1 if it did not.
	 */
	public int uploadbyThread(Context a_oContext, FmFileItem a_oUploadFolderFileItem, FmFileItem a_oUploadTargetFileItem, ArrayList<FmFileItem> a_listFileItem)
	{
		int nResult = 1;
		m_oFmWebFileOperatorThread.setEventListener( this );
		if( m_oFmWebFileOperatorThread.upload(a_oContext, a_oUploadFolderFileItem, a_oUploadTargetFileItem, a_listFileItem) ) {
			nResult = 3;
		}
		return nResult;
	}
	public int copybyThread(Context a_oContext, FmFileItem a_oCopyFolderFileItem, ArrayList<FmFileItem> a_listFileItem) {
		int nResult = 1;
		m_oFmWebFileOperatorThread.setEventListener( this );
		if( m_oFmWebFileOperatorThread.copy(a_oContext, a_oCopyFolderFileItem, a_listFileItem) ) {
			nResult = 3;
		}
		return nResult;
	}
	
	public int movebyThread(Context a_oContext, FmFileItem a_oMoveFolderFileItem, ArrayList<FmFileItem> a_listFileItem) {
		int nResult = 1;
		m_oFmWebFileOperatorThread.setEventListener( this );
		if( m_oFmWebFileOperatorThread.move(a_oContext, a_oMoveFolderFileItem, a_listFileItem) ) {
			nResult = 3;
		}
		return nResult;
	}
	
	/**
	 * mkdir creates only the last folder level, so the parent of WEB_TEMP_PATH must already exist.
	 * If it does not, the folder is silently not created.
	 */
	private void initWebTempFolder() {
		File oNewPathFile = new File(FmFileDefine.WEB_TEMP_PATH);
		
		if ( !oNewPathFile.exists() ) {	// 없을경우에는 새로 생성
			oNewPathFile.mkdir();
		}
	}
	
	/**
	 * Returns the first entry that listFiles reports, or null when the folder is missing or empty.
	 * File.listFiles gives no ordering, so the result is only well defined when the folder holds
	 * one file, which the view flows ensure by emptying it first.
	 */
	protected String getWebTempFileName() {
		String strTempFileName = null;
		
		File oWebTempPathFile = new File(FmFileDefine.WEB_TEMP_PATH);
		File[] fileList = oWebTempPathFile.listFiles();
		
		if(fileList != null && fileList.length != 0) {
			File file = fileList[0];
			strTempFileName = file.getAbsolutePath();
		}
		
		return strTempFileName;
	}
	
	@Override
	public int onClrKey(Activity a_oActivity) {
		// The back key moves up one level only when the first entry is the ".." item that
		// makeWebFileList adds outside the root. Selecting it goes through onSelect's folder path;
		// otherwise 1 is returned.
		FmFileItem oFileItem = m_oFileListData.getFileItem(0);
		if(oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0){
			return onSelect(a_oActivity, 0);
		}
		
		return 1;
	}
	
	/**
	 * On a cache hit it fills the adapter, handles the default-path walk and returns 0, or the
	 * result of a recursive call one level deeper. On a miss it starts a fetch and returns 10
	 * while default-path tokens exist, otherwise 3. The progress started here is stopped only on
	 * the cache path; a fetch leaves it to onResult.
	 */
	public int makeWebFileList() {
		WebFileManager webManager = WebFileManager.getInstance(m_oContext);
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String path = m_oFileListData.getCurrentPath();
		String fileId = m_oFileListData.m_strFildID;
		String m_strParentID = m_oFileListData.m_strParentID;
		FmFileProgress.setCanceledOnTouchOutside(false);
		FmFileProgress.startProgress(0, R.string.string_progress_loading_folder, userId);
		if( webManager.isNavigated(serviceType, userId, path) )
		{
			
			// Moves the default-path target before the entries are scanned, so the scan below
			// looks for the next folder along the walk.
			m_oDFPathData.BuildCurrentTargetPath();
			
			ArrayList<FmFileItem> tempList = webManager.getWebFiles(serviceType, userId, path);// 여기서 listing만 구성된다.
			
			// Outside the root a ".." entry is placed first. Its path is the current folder, which
			// onSelect uses to work out where to go up to.
			if( m_oFileListData.getCurrentPath().compareToIgnoreCase("/") != 0 )
			{
				FmFileItem oFileItem = new FmFileItem();
				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 2;
				oFileItem.m_strPath = m_oFileListData.getCurrentPath();  // up button
				oFileItem.m_strName = "..";   // up button
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER_UP;
				oFileItem.m_nUpdateTime = 0;
				oFileItem.serviceType = m_oFileListData.m_nAdapterMode;
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			}
			
			for (int i = 0; i < tempList.size(); i++) {
			
				FmFileItem Item = tempList.get(i);
				// Cached ".." entries and entries with empty names are skipped, because the up
				// entry is added separately above.
				if(	!Item.m_strName.equalsIgnoreCase("..") && Item.m_strName.length() != 0){
				
					FmFileItem oFileItem = new FmFileItem();
					// Directory 여부
					oFileItem.m_bIsFolder = Item.m_bIsFolder;
					oFileItem.m_nType = 2;
					oFileItem.m_strPath = m_oFileListData.getCurrentPath();
					
					// 파일 사이즈
					oFileItem.m_nSize = Item.m_nSize;
					// 파일 이름
					oFileItem.m_strName = "..";
					oFileItem.serviceType = m_oFileListData.m_nAdapterMode;
					
					if(Item.m_bIsFolder)
					{
						oFileItem.m_strName = Item.m_strName;
						oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
					}
					else
					{
						// A file with no local extension but a web extension is shown with the web
						// extension, so its type is decided by that.
						if(Item.m_strExt.length() == 0 && Item.webExt.length() != 0 )
						{
							oFileItem.m_strName = Item.m_strName;
							oFileItem.setExtName(Item.webExt);
						}
						else
						{
							oFileItem.setName( Item.m_strName, Item.m_strExt);
						}
					}
					oFileItem.m_nUpdateTime = Item.m_nUpdateTime;
					oFileItem.m_strFileId = Item.m_strFileId;	// getFileData를 위한 파일ID(각클라우드전용)
					oFileItem.contentSrc = Item.contentSrc;
					oFileItem.webExt = Item.webExt;
					oFileItem.serviceType = Item.serviceType;
					
					oFileItem.m_strParentFileId = Item.m_strParentFileId;
					oFileItem.m_bIsFavorite = Item.m_bIsFavorite;
					
					// 폴더 목록만을 요청한 경우
					if( m_bFolderOnly && (oFileItem.m_nExtType != FmFileDefine.FileType.FOLDER) ) continue; 
					
					// 유효한 파일 확장자 및 이름 검사
					if( (FmFileUtil.isDocType(oFileItem.m_nExtType) && FmFileUtil.isAvailableFilename(oFileItem.m_strName))	|| ((oFileItem.m_nExtType == FmFileDefine.FileType.FOLDER || oFileItem.m_nExtType == FmFileDefine.FileType.FOLDER_UP) && FmFileUtil.isAvailableFoldername(oFileItem.m_strName)) )
					{
						// Only document types with valid file names, and folders or up entries
						// with valid folder names, are added. Entries that fail are still checked
						// against the default-path target below.
						m_oFileListData.m_oFileAdapter.addList(oFileItem);
					}
					
					if( !m_oDFPathData.getCurrentTargetPath().equals( "" ) )
					{
						// A cached folder that matches the walk target expands the current path in
						// the tree, becomes the current folder, and is listed by a recursive call.
						// Each recursion therefore descends one level, and its result is returned
						// as is.
						if( oFileItem.m_bIsFolder && oFileItem.getAbsolutePath().equals( m_oDFPathData.getCurrentTargetPath() ))
						{
							if( m_oIUpdateListener != null )
							{
								m_oIUpdateListener.onExpandFolder( m_oFileListData.getCurrentPath() );
							}
							
							m_oFileListData.setCurrentPath(oFileItem.getAbsolutePath());
							m_oFileListData.m_strFildID = oFileItem.m_strFileId;
							m_oFileListData.m_oFileAdapter.clearList();
							return makeWebFileList();
						}
					}
				}
			}
			
			// When the target equals the default path, the walk has arrived, so the tree is
			// expanded and the walk state cleared.
			if( m_oDFPathData.getCurrentTargetPath().equals( m_oDFPathData.getDestDefaultPath() ) )
			{
				if( m_oIUpdateListener != null )
				{
					m_oIUpdateListener.onExpandFolder( m_oFileListData.getCurrentPath() );
				}
				m_oDFPathData.clear();
			}
			
			// A target still set after the scan means no cached folder matched. The list is
			// cleared and a fetch starts, yet the method still sorts, stops the progress and
			// returns 0.
			if( !m_oDFPathData.getCurrentTargetPath().equals( "" ) )
			{
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFmWebFileOperatorThread.getFileList(m_oContext, fileId, path, m_oFileListData, true);
				m_oDFPathData.clear();
			}
			
			m_oFileListData.m_oFileAdapter.sortFileList();
			FmFileProgress.stopProgress();
			
			return 0;
		}
		else
		{
			// On a cache miss the eUC_Web_GetList operation is marked so that updateList will not
			// rebuild the list while the fetch runs, and the progress dialog's cancel is routed to
			// onCommand.
			FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_GetList, null, null);
			FmFileProgress.registerCommandListener(this);
			
			m_oFmWebFileOperatorThread.getFileList(m_oContext, fileId, path, m_oFileListData, true);
			if(m_oDFPathData.getDefaultPathDepthTokens() != null )
			{
				return 10;
			}
			else
			{
				return 3;
			}
		}
	}
	
	/**
	 * Rebuilds the list only when no async operation is set and then reports the result to the
	 * event listener. During a view download it instead opens the temp file. For any other running
	 * command it does nothing.
	 */
	protected void updateList() {
		
		if( !FmFileOperatorSync.getAsyncOperation() )
		{
			m_oFileListData.m_oFileAdapter.clearList();
			int nRet = makeWebFileList();
			
			// A list built from the cache (0) is reported as 256; other results, such as 3 for a
			// started fetch, are passed on unchanged.
			if( nRet == 0)
				nRet = 256;
				
			if( m_oFileListData.m_oFileAdapter.getCount() > 0 ) {
				m_oFileListData.m_oFileAdapter.sortFileList();
			}
			
			if (m_oIEventListener != null){
				m_oIEventListener.onEvent(nRet, 0, null);
			}
		}
		else
		{
			if( FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_ViewFile )
			{
				if (m_oIEventListener != null){
					m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
				}
				
				FmFileOperatorSync.clearAsyncOperation();
				FmFileProgress.stopProgress();
				// The async operation is cleared before opening, so the next selection is not
				// refused with the wait message.
				String strTempPath = getWebTempFileName();
				if(strTempPath != null) {
					excuteFile(m_oContext, strTempPath, 0, false, true);
				}
			}
		}
	}
	
	@Override
	public int excuteFile(final Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, boolean a_bAddRecent, boolean a_bExcuteTempFile) {

		Intent oIntent = FmFileUtil.getIntentForExcuteFile(a_oActivity, a_strAbsolutePath,
				a_nExtType == 0 ? FmFileUtil.getExtType(a_strAbsolutePath) : a_nExtType);

		if (oIntent != null) {
			if (a_bAddRecent) {
				FmFileRecent.getInstance().addRecentDB(a_oActivity, a_strAbsolutePath);
			}

			// An empty local file is flagged as "new_file" only when the intent's file_type is one
			// of the listed values; other types are opened as they are.
			if (FmFileUtil.getFileSize(a_strAbsolutePath) == 0 && oIntent.getIntExtra("file_type", -1) != -1
					&& (oIntent.getIntExtra("file_type", -1) == 5 ||
					oIntent.getIntExtra("file_type", -1) == 1 ||
					oIntent.getIntExtra("file_type", -1) == 2 ||
					oIntent.getIntExtra("file_type", -1) == 20 ||
					oIntent.getIntExtra("file_type", -1) == 19 ||
					oIntent.getIntExtra("file_type", -1) == 39 ||
					oIntent.getIntExtra("file_type", -1) == 40 ||
					oIntent.getIntExtra("file_type", -1) == 18 ||
					oIntent.getIntExtra("file_type", -1) == 12 )) {
				oIntent.putExtra("new_file", true);
				oIntent.putExtra("", a_bExcuteTempFile);
			}

			oIntent.putExtra("web_file", true);
			oIntent.putExtra("key_filename", a_strAbsolutePath);
			
				// The open mode comes from the "FmSetting" preferences and defaults to 0 when it
				// was never saved.
				SharedPreferences pref = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
				int nOpenMode = pref.getInt("fm_setting_open_mode", 0);						
				oIntent.putExtra("key_sync_service_type", FmWebStorageAccount.m_nCurrentServiceType);
				oIntent.putExtra("key_sync_storage_id", FmWebStorageAccount.m_strCurrentID);			
				oIntent.putExtra("Doc_open_mode", nOpenMode);
				try 
				{
					// The launcher class is loaded by name at run time, so a missing class ends in
					// the catch below and nothing is opened.
					Class<?> launcherClass = Class.forName("com.privenex.filemanager.FmLauncherActivity");
					Intent oLauncherIntent = new Intent(a_oActivity, launcherClass);
					oLauncherIntent.putExtra("runIntent", oIntent);					
					a_oActivity.startActivity(oLauncherIntent);
				} 
				catch (Exception e){}
		}
		return 1;
	}
	
	@Override
	public void onUpdate() {
		// The state is cleared before updateList, because updateList rebuilds only when no async
		// operation is set.
		FmFileOperatorSync.clearAsyncOperation();
		FmFileOperatorSync.DestroyListIterator();
		updateList();
	}

	@Override
	public void onInitState() {

	}

	@Override
	public void onInitLogin() {

	}

	@Override
	public void onToastText(String a_strMessage) {

        // Calling toString means a null message throws; onResult only calls this with a non-null
        // message.
        onToastMessage(a_strMessage.toString());
	}

	@Override
	public void onDownload(String a_strPath) {
		
	}

	public void onDownloadCancel() {
		
	}
	
	@Override
	public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder) {
		
		int nResult = 1;
		
		if( a_oSelectedFolder == null ) {
			return nResult;
		} 
		if(a_oSelectedFolder.m_bIsFolder){
			FmFileProgress.startTitleProgress();
			m_oFileListData.m_oFileAdapter.clearList();
			
			if(a_oSelectedFolder != null && a_oSelectedFolder.getAbsolutePath().compareToIgnoreCase("/") != 0) {
				m_oFileListData.setCurrentPath(a_oSelectedFolder.getAbsolutePath());
				m_oFileListData.m_strFildID = a_oSelectedFolder.m_strFileId;
				m_oFileListData.m_strParentID = a_oSelectedFolder.m_strParentFileId;
			}
			else {
				m_oFileListData.setCurrentPath(a_oSelectedFolder.getAbsolutePath());
				m_oFileListData.m_strFildID = "";
				m_oFileListData.m_strParentID = "";
			}
			nResult = makeWebFileList();		 
		}					
				
		return nResult;
	}

	@Override
	public FmFileListData getFolderListAt(String a_strPath) {

		FmFileListData oFileListData = new FmFileListData(m_oContext);
		
		WebFileManager webManager = WebFileManager.getInstance(m_oContext);
    	int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
    	String userId = FmWebStorageAccount.m_strCurrentID;
    	String path = a_strPath;
		
   		// Navigated Path
   		if( webManager.isNavigated(serviceType, userId, path) )
   		{
   			ArrayList<FmFileItem> tempList = webManager.getWebFiles(serviceType, userId, path);
   			
   			for (int i = 0; i < tempList.size(); i++) {
   			
   				FmFileItem Item = tempList.get(i);
   				// 폴더만 추가한다.
				if(!Item.m_bIsFolder || Item.m_strName.length() == 0) continue;
				
				FmFileItem oFileItem = new FmFileItem();
				oFileItem.m_bIsFolder = Item.m_bIsFolder;
				oFileItem.m_nType = 2;
				oFileItem.m_strPath = a_strPath;  
				oFileItem.m_nSize = Item.m_nSize;
				oFileItem.m_strName = Item.m_strName;
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
				oFileItem.m_nUpdateTime = Item.m_nUpdateTime;
				oFileItem.m_strFileId = Item.m_strFileId;	// getFileData를 위한 파일ID(각클라우드전용)
				oFileItem.serviceType = m_oFileListData.m_nAdapterMode;
				
				oFileListData.m_oFileAdapter.addList(oFileItem);
   			}

   			oFileListData.m_oFileAdapter.sortFileList();
   			return oFileListData;
   		}
   		else
   		{
   			// Not navigated
   			if( m_oFileListData.getCurrentPath().equalsIgnoreCase(a_strPath) )
   			{
   				return m_oFileListData;
   			}
   			else
   				return null;
   		}
	}
	
	@Override
	public void cancelPropertyThread() {
		super.cancelPropertyThread();
		// The worker thread runs its own property job, so both the base class's and the thread's
		// property work are cancelled.
		m_oFmWebFileOperatorThread.cancelPropertyThread();
	}
	
	@Override
	public boolean cancelAction() {
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		return (webAPI.closeService(m_oContext, serviceType, userId));
	}

	@Override
	public void updateListView() {
		if( m_oIEventListener != null ) {
			m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
		}
	}
	
	@Override
	public boolean isExist( String fileName ) {
		
		FmFileItem oFileItem = getFileItem( fileName );
		if( oFileItem == null ) return false;
		
		return true;
	}
	
	@Override
	public void setData(int folderCount, int fileCount, long totalSize) {
		if( m_oPropertyListener != null )
		{
			boolean bDrawSize = true;
			
			if (bDrawSize) {
				int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
				String serviceName = null;
				
				// Service Type에 해당하는 Web Service 이름을 가져온다.
				if( WebStorageAPI.getInstance().WSNameList != null 
					&& serviceType >= 0 && serviceType < WebStorageAPI.getInstance().WSNameList.size() ){
					serviceName = WebStorageAPI.getInstance().WSNameList.get(serviceType);
				}
				
				// Google Drive의 경우 bDrawSize를 false로 넘긴다.
				if( serviceName != null && serviceName.length() > 0 ){
					if( serviceName.equalsIgnoreCase("Google Drive") ){
						bDrawSize = false;
					}
				}
			}
			m_oPropertyListener.setData(folderCount, fileCount, totalSize, bDrawSize);
		}
	}

	@Override
	public int copy(Context a_oContext, String a_nSrcPath, String a_strDestPath) {
		int nResult = 1;
		
		m_strDestPath = FmFileUtil.addPathDelemeter(a_strDestPath);
		WSDefine.m_oContextForBroadCast = m_oContext;
		FmFileItem destItem = new FmFileItem();
		destItem = getFolderItem(m_strDestPath);
		List<FmFileItem> listCopyFileList = FmFileOperatorSync.getAsyncOperatorNameList();
		List<FmFileItem> openFileList = new ArrayList<FmFileItem>();	// Copy List
		openFileList = listCopyFileList;
		
		int nRet = 1;

		if( FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextCopy ) {
			// The cast requires the operation's name list to be an ArrayList.
			nRet = copybyThread(m_oContext, destItem, (ArrayList<FmFileItem>)openFileList);
		}
		else if( FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove ) {
			nRet = movebyThread(m_oContext, destItem, (ArrayList<FmFileItem>)openFileList);
		}
		
		if( nRet == 1 ) {
			FmFileOperatorSync.DestroyListIterator();
			FmFileOperatorSync.clearAsyncOperation();
			FmFileProgress.stopProgress();
		} else {
			nResult = 3;
		}
		
		return nResult;
	}

	@Override
	public void paste() {
		
	}
	
	@Override
	public void onCommand(UiUnitView aOView, UiEnum.EUnitCommand aECommand, Object... aAoArgs) {
		
		switch( aECommand ) {
			case eUC_ProgressCancel:
					
					// On a progress cancel, a delete only shows the deleting message and keeps
					// going. Downloads, uploads, view downloads and listings close the web
					// service. A download also releases the database opened by download().
					UiEnum.EUnitCommand oOperation = FmFileOperatorSync.getAsyncOperationCommand();
					
					if( oOperation == UiEnum.EUnitCommand.eUC_File_ContextDelete ) {
						onToastText((String)m_oContext.getText(R.string.string_progress_deleting));
					}
					else if( oOperation == UiEnum.EUnitCommand.eUC_FileDownload || oOperation == UiEnum.EUnitCommand.eUC_FileUpload )
					{
						cancelAction();
						if( oOperation == UiEnum.EUnitCommand.eUC_FileDownload ) {
							MTPSyncManager.releaseDataBaseInstance();
						}
					}
					else if( oOperation == UiEnum.EUnitCommand.eUC_Web_ViewFile || oOperation == UiEnum.EUnitCommand.eUC_Web_GetList )
					{
						cancelAction();
					}
					
				break;
				
			default	:
				break;
		}
	}
}
