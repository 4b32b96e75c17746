/*
 * Browses and edits the local file system for the file manager: it fills the list with the rows of
 * the current folder, creates, renames and deletes items, and runs copy, move and zip preview.
 * Long work goes to m_oFmLocalFileOperatorThread, which reports back through onResult, while a
 * main-thread Handler turns message codes into list refreshes, the follow-up step of a folder
 * rename, or the start of a paste run. A copy or move goes in order: copy collects the sources and
 * hands counting to the worker, preparePaste posts message 3 with the counted total, the handler
 * loads the shared FmFileOperatorSync iterator and calls paste, and each SUCCESS result advances
 * the iterator and pastes the next node until none remain. State shared across these steps lives
 * in m_strDestPath, m_bKeepSrcFile and m_srcFileList, and in the static FmFileOperatorSync and
 * FmFileUtil helpers.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmLocalFileObserver;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.localstorage.thread.LocalPropertyThread;
import com.privenex.registration.UserPatternConfig;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiLocalCopyOverridingDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPasswordDialog;
import com.privenex.uxcontrol.uicontrol.UiZipContextMenu;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief file manager operator class
 */
public class FmLocalFileOperator extends FmFileOperator implements FmFileUnzip.IZipEventListener,
		FmLocalFileObserver.IFileObservingListener, LocalPropertyThread.OnLocalPropertyDataListener {
	/////////////////////////////////////////////////////////////////
	//// 참조를 위한 객체 선언
	/////////////////////////////////////////////////////////////////
	boolean 			m_bFolderOnly = false;

	/////////////////////////////////////////////////////////////////
	//// copy용 변수
	/////////////////////////////////////////////////////////////////
	boolean 			m_bKeepSrcFile = true;
	/**
	 * Destination folder of the current copy or move. copy always gives it a trailing '/'. paste
	 * uses it as the replacement prefix when FmFileUtil has no destination path, and
	 * updateFileList reports it to the update listener.
	 */
	String 				m_strDestPath;
	/**
	 * Sources gathered by copy. It is cleared at the start of each copy, and updateFileList reads
	 * the parent of its first entry so that a move also refreshes the source folder.
	 */
	ArrayList<File> 	m_srcFileList = new ArrayList<File>();	
	/**
	 * Worker helper built around this operator. It counts, pastes, deletes, renames folder
	 * contents and gathers properties, and its results come back through onResult or setData.
	 */
	FmLocalFileOperatorThread 	m_oFmLocalFileOperatorThread = new FmLocalFileOperatorThread(this);
	/**
	 * Created without a folder. Every navigation calls createFileObserver for the new current path
	 * before startObserving.
	 */
	FmLocalFileObserver m_oFileObserver;
	/**
	 * Reference to this operator, so the anonymous Handler can register it and pass it to
	 * FmFileOperatorSync.
	 */
	FmLocalFileOperator 		m_oLocalFileOperater = this;
	/**
	 * Archive chosen by eUC_File_Preview_Zip. It is kept so that the password step and a failed
	 * decryption in onZipEvent can reuse it.
	 */
	String              m_strAbsolutePath = null;

	/////////////////////////////////////////////////////////////////
	//// 비동기 작업 결과 처리용 handler
	/////////////////////////////////////////////////////////////////
	private Handler m_oHandler = new Handler() {
		// Runs on the looper of the thread that builds the operator, because the no-argument
		// Handler constructor binds to the current thread. Code 0 closes the MTP database and
		// refreshes after async work, RENAME_FOLDER finishes a folder rename, and 3 starts a paste
		// run once counting is done. Any other code is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 비동기 작업 완료 후 리스트를 갱신한다.
				MTPSyncManager.releaseDataBaseInstance();
				// The listener is told first, and then the list is rebuilt from disk.
				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				updateFileList();
			} else if (msg.what == FmFileDefine.Operation.RENAME_FOLDER) {
				// 폴더 이름 변경 후 하위 항목 처리
				Bundle oData = msg.getData();
				String strOldFilePath = oData.getString("oldpath");
				String strNewFilePath = oData.getString("newpath");
				// The folder already has its new name on disk. This call, made 500 ms after rename
				// posted the message, handles the folder's contents.
				m_oFmLocalFileOperatorThread.renameFolder(m_oContext, strOldFilePath, strNewFilePath);
			} else if (msg.what == 3) {
				// 파일 개수 계산이 끝나면 복사/이동을 시작한다.
				FmFileProgress.stopProgress();
				// arg1 holds the total that was given to preparePaste, and it becomes the maximum
				// of the transfer progress.
				int nFileMaxCount = msg.arg1;
				@SuppressWarnings("unchecked")
				ArrayList<FmFileItem> srcPathList = (ArrayList<FmFileItem>) msg.obj;
				// The copy or move title depends on m_bKeepSrcFile, which copy set from the async
				// command.
				if (m_bKeepSrcFile) {
					FmFileProgress.startTransferProgress(0, R.string.cm_setting_copy_progress, nFileMaxCount);
				} else {
					FmFileProgress.startTransferProgress(0, R.string.cm_setting_move_progress, nFileMaxCount);
				}
				FmFileProgress.registerCommandListener(m_oLocalFileOperater);
				// An empty source list means there is nothing to paste, and it is reported as
				// FAIL_SAMEDIR.
				if (srcPathList.size() == 0) {
					onResult(FmFileDefine.Operation.PASTE, FmFileDefine.Result.FAIL_SAMEDIR, null);
				} else {
					// This database instance stays open for the whole run. It is released by the
					// message-0 branch, by the failure branch of onResult, or by a progress
					// cancel.
					MTPSyncManager.createDataBaseInstance(m_oContext);
					// The command is read before clearAsyncOperation so that setAsyncOperation
					// keeps the same command while the name list is replaced by srcPathList.
					EUnitCommand eAsyncOperationCommand = FmFileOperatorSync.getAsyncOperationCommand();
					FmFileOperatorSync.clearAsyncOperation();
					FmFileOperatorSync.setAsyncOperation(m_oLocalFileOperater, null, eAsyncOperationCommand,
							m_strDestPath, srcPathList);
					// The iterator has to be created and advanced once before paste, because paste
					// reads getCurrentIteratorNode.
					FmFileOperatorSync.CreateListIterator();
					FmFileOperatorSync.advanceIterator();
					paste();
				}
			}
		}
	};
	/////////////////////////////////////////////////////////////////
	//// UI 객체 선언
	/////////////////////////////////////////////////////////////////
	UiZipContextMenu 	 	m_oUiZipContextMeneu;		  ///< zip file 선택시 표시되는 context menu
	/**
	 * Built by eUC_File_Preview_Zip for an encrypted archive. onZipEvent shows it again when
	 * decryption fails.
	 */
	UiPasswordDialog 		m_oPasswordDlg;
	UiLocalCopyOverridingDialog m_oOverridingDialog;		 ///< copy overriding시 표시하는 dialog
	/**
	 * rename checks a folder name by its full length against 65, and a file name without its
	 * extension against 60. Going over either limit returns -18.
	 */
	static final int MAXFOLDERNAME = 65;
	static final int MAXFILENAME = 60;

	/**
	 * @brief FmLocalFileOperator class 의 constructor
	 * @param a_oContext - UI에서 쓰는 context 값.
	 * @param a_bFolderOnly - 폴더만 표시할지 여부.
	 */
	public FmLocalFileOperator(Activity a_oContext, boolean a_bFolderOnly) {
		// The list starts at ROOT_FILE_MANAGER_PATH but is not filled yet. makeFileList,
		// updateFileList or a navigation call loads it.
		m_oContext = a_oContext;
		m_oFileListData = new FmFileListData(a_oContext);
		
		// Folder-only mode also drops every plain file in makeLocalFileList, and it keeps the ".."
		// row at AUTO_RESTORE_PATH.
		if(a_bFolderOnly == true) {
			m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER;
		} else {
			m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;
		}

		m_oFileListData.setCurrentPath(FmFileDefine.ROOT_FILE_MANAGER_PATH);
		m_strRootPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		m_bFolderOnly = a_bFolderOnly;

		// The observer needs a folder from createFileObserver before it can start.
		m_oFileObserver = new FmLocalFileObserver(m_oContext, this);
	}
	
	/**
	 * @brief SD Card 가능 상태를 저장한다. 
	 */
	private boolean bExtStorageExist = false;
	
	/**
	 * Stores whether external storage is available. makeLocalFileList reads the flag to add a ".."
	 * row at the local storage root.
	 */
	@Override
	public void SexExtStorageMode(boolean bExtStorageExist){
		this.bExtStorageExist = bExtStorageExist;
	}
	
	/**
	 * @brief 파일 리스트를 생성한다.
	 * @param a_strPath - 파일 리스트를 생성할 path.
	 * @return int
	 */
	@Override
	public int makeFileList(String a_strPath) {
		// Rebuilds only when the requested path differs from the current one, ignoring case, or
		// when the adapter is empty; otherwise it returns 0 without reading the disk. For example,
		// a current path "/a/b" and a request for "/A/B" trigger no rebuild. The new path is
		// stored without its trailing separator.
		if (a_strPath != null && a_strPath.compareToIgnoreCase(m_oFileListData.getCurrentPath()) != 0) {
			m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(a_strPath));

			return makeLocalFileList(null);
		} else if (m_oFileListData.m_oFileAdapter.getCount() == 0) {
			return makeLocalFileList(null);
		} else {
			return 0;
		}
	}
	
	/**
	 * @brief 화면 갱신용 파일 리스트를 생성한다.
	 * @return int
	 */
	@Override
	public int updateFileList() {
		// Always returns 0. After rebuilding, and only when an update listener is set and the
		// async command is not a download, it tells the listener which folders changed and then
		// resets the async operation and the cancel flag.
		clearFileList();
		makeLocalFileList(null);

		if (m_oIUpdateListener != null && FmFileOperatorSync.getAsyncOperationCommand() != EUnitCommand.eUC_FileDownload) {

			// A move refreshes both the source parent and the destination, a copy with a known
			// destination refreshes only the destination, and anything else refreshes the current
			// folder.
			if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove && 
				m_srcFileList != null && m_srcFileList.size() > 0) {

				String strSrcPath = m_srcFileList.get(0).getParent();
				// Adds the trailing '/' so that the source path has the same form as
				// m_strDestPath.
				if (strSrcPath.charAt(strSrcPath.length() - 1) != '/') {
					strSrcPath = strSrcPath + "/";
				}
				
				m_oIUpdateListener.onUpdateFolderList(strSrcPath);
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			} else if (m_strDestPath != null && 
					   FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy) {
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			} else { 
				m_oIUpdateListener.onUpdateFolderList(m_oFileListData.getCurrentPath());
			}
			
			FmFileOperatorSync.clearAsyncOperation();
			FmFileUtil.setCancel(false);
		}

		return 0;
	}
	
	/**
	 * @brief 파일 리스트를 새로 최신화를 위해서 file 개수 제네레이션.
	 * @return int
	 */
	@Override
	public int getRefreshedFileCount() {
		// Counts the entries one level deep on disk and adds one when the first list row is "..".
		// For example, five entries on disk under a list that starts with ".." give 6.
		File oPathFile = new File(m_oFileListData.getCurrentPath());
		int nRealFileCount = FmFileUtil.get1DepthCount(oPathFile);
		FmFileItem oFileItem = m_oFileListData.getFileItem(0);

		// Count the ".." entry as well.
		if( oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0 )	{
			nRealFileCount++;
		}
		
		return nRealFileCount;
	}

	/**
	 * @brief 신규 파일을 생성한다.
	 * @param a_oContext - UI에서 사용할 context 정보.
	 * @param a_strFileName - 생성할 파일 이름.
	 * @return int
	 */
	@Override
	public int makeNewFile(Context a_oContext, String a_strFileName) {
		// Returns 1 when the name has '/' past its first character, when createNewFile returns
		// false because the file already exists, or on IOException. Otherwise it returns the
		// result of updateFileList.
		int nRet = 1;

		if (a_strFileName.indexOf("/") > 0) {
			return nRet;
		}

		String strNewFilePath = m_oFileListData.getCurrentPath() + "/" + a_strFileName;
		File oNewPathFile = new File(strNewFilePath);

		try {
			if (oNewPathFile.createNewFile()) {
				// The MTP database is opened and released around this single update.
				MTPSyncManager.createDataBaseInstance(a_oContext);
				MTPSyncManager.updateFileCreated(strNewFilePath);
				MTPSyncManager.releaseDataBaseInstance();
				
				nRet = updateFileList();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return nRet;
	}

	/**
	 * @brief 신규 폴더를 생성한다.
	 * @param a_oContext - UI에서 사용할 context 정보.
	 * @param a_strFolderName - 생성할 폴더 이름.
	 * @return int
	 */
	@Override
	public int makeNewFolder(Context a_oContext, String a_strFolderName) {
		// Returns 1 on every failure and the result of updateFileList on success. A name with a
		// space is trimmed, so "  New " becomes "New" before the existence check.
		int nRet = 1;
		String strFolderName = a_strFolderName;

		if (a_strFolderName.indexOf("/") > 0) {
			return nRet;
		}

		if (a_strFolderName.indexOf(" ") != -1) {
			strFolderName = a_strFolderName.trim();
		}

		String strNewFolderPath = m_oFileListData.getCurrentPath() + "/" + strFolderName;
		
		if(FmFileUtil.isExist(strNewFolderPath)) {
			// An existing name produces an error event and no change on disk.
			m_oIEventListener.onEvent (FmFileDefine.FileOperation.ERROR_SHOW, R.string.filemanager_file_exist_error_msg, null);
			
			return nRet;
		}
		
		File oNewPathFile = new File(strNewFolderPath);
		// When mkdir fails, the free blocks of the parent decide what happens. Any free block, or
		// a parent that StatFs rejects, returns 1 quietly. Only zero free blocks reports
		// FAIL_INSUFFICIENT_MEMORY through onResult, and nRet stays 1 in that case as well.
		if(!oNewPathFile.mkdir()) { 	
			try {
				StatFs sf = new StatFs(oNewPathFile.getParent());
				long availCnt = sf.getAvailableBlocks();
				if(availCnt !=0)
					return nRet;
			} catch( IllegalArgumentException e ) {
				return nRet;
			}
				
			onResult (FmFileDefine.Operation.NEWFOLDER, FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY, null);
		} else {
			MTPSyncManager.createDataBaseInstance(a_oContext);
			MTPSyncManager.updateFolderCreated(strNewFolderPath);
			MTPSyncManager.releaseDataBaseInstance();
			
			nRet = updateFileList();
		}	

		return nRet;
	}

	/**
	 * @brief 폴더 또는 파일 이름을 변경한다.
	 * @param a_oContext - UI에서 사용할 context 정보.
	 * @param a_oOldItem - 이름을 변경할 파일 또는 폴더.
	 * @param a_strNewName - 새 이름.
	 * @return int
	 */
	@Override
	public int rename(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName) {
		// Return codes: 1 for a slash in either name or a failed renameTo, -18 for a name that is
		// too long, 9 when the target already exists, 3 when a folder was renamed and its
		// follow-up is pending, and otherwise the result of updateFileList.
		int nRet = 1;
		String strNewName = a_strNewName;
		String strCurPath = a_oOldItem.getPath();

		if (a_oOldItem.getFullFileName().indexOf("/") > 0 || a_strNewName.indexOf("/") > 0) {
			return nRet;
		}

        // The new name is trimmed only when it contains a space.
        if (strNewName.indexOf(" ") != -1)
        	strNewName = a_strNewName.trim();

        String strOldFilePath = strCurPath + "/" + a_oOldItem.getFullFileName();
        File oldFile = new File(strOldFilePath);
		
		// When the old path is not an existing directory, the name without its extension is
		// checked against MAXFILENAME. For example, a 61-character base name with ".txt" returns
		// -18. For a directory, the whole name is checked against MAXFOLDERNAME, so 65 characters
		// pass and 66 fail.
		if (oldFile == null || oldFile.exists() == false || oldFile.isDirectory() == false) {
			if (FmFileUtil.getFilenameWithoutExt(strNewName).length() > MAXFILENAME)
				return -18;
		} else if( oldFile != null && oldFile.exists() && oldFile.isDirectory() ) {
			if (strNewName.length() > MAXFOLDERNAME)
				return -18;
		}

		String strNewFilePath = strCurPath + "/" + strNewName;

		File oNewFile = new File(strNewFilePath);
		// An existing target returns 9 and leaves the disk unchanged.
		if (oNewFile.exists() == true) {
			nRet = 9;
		} else {
			File oOldFile = new File(strOldFilePath);
			if (oOldFile.renameTo(oNewFile) == false) {
				nRet = 1;
			} else {
				// Book clip entries move to the new path for files and folders alike.
				BookClipHelper book = new BookClipHelper();
				book.MoveFile(strOldFilePath, strNewFilePath);
				
				// For a folder, progress is shown without cancel, and the rest of the work goes
				// through the handler 500 ms later. onResult RENAME_FOLDER turns cancel back on
				// and refreshes the list.
				if (oNewFile.isDirectory() == true) {
					FmFileProgress.setCancelEnable(false);
					FmFileProgress.startProgress(0, R.string.string_filemanager_context_rename);
					Message msg = Message.obtain();
					msg.what = FmFileDefine.Operation.RENAME_FOLDER;
					Bundle oBundle = new Bundle();
					oBundle.putString("oldpath", strOldFilePath);
					oBundle.putString("newpath", strNewFilePath);
					msg.setData(oBundle);
					m_oHandler.sendMessageDelayed(msg, 500L);
					
					nRet = 3;
				} else {
					// For a file: the MTP record is moved, a favorite is deleted and rebuilt under
					// the new path with its MIME type taken from the extension, recent files are
					// updated, and the list is refreshed.
					MTPSyncManager.createDataBaseInstance(a_oContext);
					MTPSyncManager.updateItemMoved(strOldFilePath, strNewFilePath);
					MTPSyncManager.releaseDataBaseInstance();
					
					if (FmFavorite.getInstance().isFavoriteFile(oOldFile.getAbsolutePath())) {
						FmFavorite.getInstance().deleteFileFromFavoriteList(oOldFile.getAbsolutePath());
						final FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
							   .path(oNewFile.getAbsolutePath())
							   .isFavorite(Boolean.toString(true))
							   .type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(oNewFile.getName())))
							   .size(oNewFile.length())
							   .modified(Long.toString(oNewFile.lastModified()))
							   .title(oNewFile.getName())
							   .build();
						FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
					}
					FmFileRecent oFileRecent = FmFileRecent.getInstance();
			        oFileRecent.updateData(m_oContext, strOldFilePath, strNewFilePath);
			        
					nRet = updateFileList();
				}
			}
		}

		return nRet;
	}

	/**
	 * @brief 선택한 리스트에서의 이벤트 처리.
	 * @param a_oActivity - UI에서 사용할 Activity.
	 * @param a_nIndex - Index.
	 * @return int
	 */
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex) {
		// Handles a tapped row in one of three ways: a storage root, a folder (which includes the
		// ".." row), or a file. A missing row returns 1.
		int nRet = 1;

		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);

		if( oFileItem == null ) {
			// Do nothing if data is null.
			return 1;
		}

		// Enters the storage path only if it exists on disk; otherwise nRet stays 1.
		if (oFileItem.m_nExtType == FmFileDefine.FileType.STORAGE) {
			String strNewPath = oFileItem.m_strPath;
			File oFile = new File(strNewPath);
			if (oFile.exists() == true) {
				// The adapter is cleared first, because makeLocalFileList only appends rows.
				FmFileProgress.startTitleProgress();
				
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strNewPath));
				nRet = makeLocalFileList(oFileItem);

				// The observer is pointed at the new folder so that outside changes reach
				// onUpdateList.
				if (m_oFileObserver != null){
					m_oFileObserver.createFileObserver(m_oFileListData.getCurrentPath());
					m_oFileObserver.startObserving();
				}

				if ((nRet == 0 || nRet == 3) && m_oIUpdateListener != null)
					m_oIUpdateListener.onExpandFolder(strNewPath);
			}
		} else if (oFileItem.m_bIsFolder == true) {
			// The target path comes from the list data. A null path leaves nRet at 1.
			String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
			if (strNewPath != null) {
				File oFile = new File(strNewPath);
				// When the folder has vanished, an error dialog is shown and the current folder is
				// refreshed, and 1 is returned.
				if (oFile.exists() == false) {
					UiMessageDialog dialog = new UiMessageDialog(m_oContext, m_oContext.getText(R.string.open), m_oContext.getText(R.string.filemanager_file_recent_open_error), EUnitStyle.eUS_Dialog1Button);
					dialog.show(true);
					
					onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
					
					updateFileList();
				} else {
					FmFileProgress.startTitleProgress();
					m_oFileListData.m_oFileAdapter.clearList();
					m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strNewPath));
					nRet = makeLocalFileList(oFileItem);

					if (m_oFileObserver != null) {
						m_oFileObserver.createFileObserver(m_oFileListData.getCurrentPath());
						m_oFileObserver.startObserving();
					}

					if ((nRet == 0 || nRet == 3) && m_oIUpdateListener != null)
						m_oIUpdateListener.onExpandFolder(strNewPath);
				}
			}
		} else {
			String strAbsolutePath = oFileItem.getAbsolutePath();
			// A zip opens a context menu keyed by the row index, and its commands come back to
			// onCommand. Every other file type goes to excuteFile.
			if( oFileItem.m_nExtType == FmFileDefine.FileType.ZIP ){
				// zip의 context menu를 생성한다.
				m_oUiZipContextMeneu = new UiZipContextMenu(m_oContext, strAbsolutePath, a_nIndex);
				m_oUiZipContextMeneu.createView();
				m_oUiZipContextMeneu.registerCommandListener(this);
				m_oUiZipContextMeneu.show(true);
				nRet = 3;
			} else
				nRet = excuteFile(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, true, false);
		}

		return nRet;
	}

	/**
	 * @brief 파일 경로를 이용하여 파일을 오픈
	 * @param a_oActivity - UI에서 사용할 Activity.
	 * @param a_strPath - path.
	 * @return int
	 */
	@Override
	public int onSelect(Activity a_oActivity, String a_strPath){
		// Opens a file by its path instead of by a list row. A path that does not exist returns 1.
		int nRet = 1;
		File oFileItem = new File(a_strPath);

		if (oFileItem.exists()) {
			String strAbsolutePath = oFileItem.getAbsolutePath();
			
			if (FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP) {
				// zip의 context menu를 생성한다.
				FmFileListData FmFileList = getFileListData();
				// The zip menu needs a row index, so the path is looked up in the current list.
				FmFileItem item = FmFileList.getFileItemWithFullName(a_strPath);
				int index = FmFileList.getPositionItem(item);
				m_oUiZipContextMeneu = new UiZipContextMenu(m_oContext, strAbsolutePath, index);
				m_oUiZipContextMeneu.createView();
				m_oUiZipContextMeneu.registerCommandListener(this);
				m_oUiZipContextMeneu.show(true);
				nRet = 3;
			} else
				nRet = excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), true, false);
		}
		return nRet;
	}

	/**
	 * @brief 선택한 리스트에서의 이벤트 처리.
	 * @param a_oActivity - UI에서 사용할 Activity.
	 * @param a_strPath - path.
	 * @return int
	 */
	@Override
	public int onSelectFolder(Activity a_oActivity, String a_strPath){
		// Shows the folder that contains a_strPath, so "/x/y/z.doc" lists "/x/y". It returns 0
		// whenever the path exists and has a parent, whatever the list build returned, and 1
		// otherwise.
		int nRet = 1;
		File oFolderItem = new File(a_strPath);

		if (oFolderItem.exists()) {
			String parent = oFolderItem.getParent();

			if (parent != null) {
				FmFileProgress.startTitleProgress();

				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(parent));

				clearFileList();
				
				nRet = makeLocalFileList(null);
				
				if (m_oFileObserver != null) {
					m_oFileObserver.createFileObserver(m_oFileListData.getCurrentPath());
					m_oFileObserver.startObserving();
				}
				
				if ((nRet == 0 ||nRet == 3) && m_oIUpdateListener != null) {
					m_oIUpdateListener.onExpandFolder(parent);
				}
				nRet = 0;
			}
		}

		return nRet;
	}
	
	/**
	 * @brief file(s) 복사 작업을 시작한다.
	 * @param a_oContext - UI에서 사용할 context 정보.
	 * @param a_strSrcPath - 복사할 source 경로.
	 * @param a_strDestPath - 복사 목적지 경로.
	 * @return int
	 * @see paste
	 */
	@Override
	public int copy(Context a_oContext, String a_strSrcPath, String a_strDestPath) {
		// Progress starts before any check. The destination is normalized to end in '/', so
		// "/sd/Docs" becomes "/sd/Docs/".
		FmFileProgress.startProgress(0, R.string.string_progress_loading_folder);
		
		m_strDestPath = a_strDestPath;
		if (m_strDestPath.charAt(m_strDestPath.length() - 1) != '/') {
			m_strDestPath += "/";
		}
		
		String strSrcPath = a_strSrcPath;
		// With no source path, the name of the pending async operation is used, and 1 is returned
		// when there is no operation or no name.
		if (a_strSrcPath == null) {
			if (FmFileOperatorSync.getAsyncOperation() == false) {
				return 1;
			}
			
			strSrcPath = FmFileOperatorSync.getAsyncOperationName();
			if (strSrcPath == null) {
				return 1;
			}
		}
		// A non-empty list from FmFileOperatorSync takes the place of the single source path.
		List<FmFileItem> oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();
		boolean bMultifileOperation = true;
		if (oFileSrcPathList == null || oFileSrcPathList.size() == 0) {
			bMultifileOperation = false;
		}
		// Clears the static cancel flag, sizes, counts, path lists and flags in FmFileUtil that a
		// previous run left behind, before counting starts.
		FmFileUtil.setCancel(false);
		FmFileUtil.clearSize();
		FmFileUtil.clearCount();
		FmFileUtil.clearPathList();
		FmFileUtil.clearFlags();
		m_srcFileList.clear();
		
		if (bMultifileOperation) {
			for(int i=0; i<oFileSrcPathList.size(); i++) {
				String strPath = oFileSrcPathList.get(i).getAbsolutePath();
				// The comparison uses a_strDestPath as given, before the trailing slash was added
				// to m_strDestPath.
				if(strPath.equals(a_strDestPath)) {
					onResult(FmFileDefine.Operation.PASTE, FmFileDefine.Result.FAIL_SAMEDIR, null);
					m_srcFileList.clear();
					return 0;
				}
				
				File oSrcPathFile = new File(strPath);
				// Any missing source stops the whole copy with 1, and the sources already
				// collected stay in m_srcFileList.
				if (oSrcPathFile.exists() == false) {
					return 1;
				} else {
					m_srcFileList.add(oSrcPathFile);
				}
			}
		} else {
			File oSrcPathFile = new File(strSrcPath);
			if (oSrcPathFile.exists() == false) {
				return 1;
			} else {
				m_srcFileList.add(oSrcPathFile);
			}
		}

		// A move sets m_bKeepSrcFile to false, and every other command keeps the source.
		if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove) {
			m_bKeepSrcFile = false;
		} else {
			m_bKeepSrcFile = true;
		}
		
		FmFileProgress.registerCommandListener(this);
		// Counting runs in the helper. The run continues in the handler when message 3 arrives.
		m_oFmLocalFileOperatorThread.countFile(a_oContext, m_srcFileList, m_strDestPath, m_bKeepSrcFile);

		return 0;
	}

	/**
	 * Builds the source list from FmFileUtil on a new thread and adds it to the transfer progress.
	 * It then posts message 3, carrying a_nFileMaxCount in arg1 and the list in obj, so the
	 * handler starts the transfer on its own thread.
	 */
	public void preparePaste(final int a_nFileMaxCount) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<FmFileItem> srcPathList = FmFileUtil.getSrcPathList();
				FmFileProgress.addTransferList(srcPathList);
				
				Message oMassage = Message.obtain();
				oMassage.what = 3;							
				oMassage.arg1 = a_nFileMaxCount;
				oMassage.obj = srcPathList;
				m_oHandler.sendMessage(oMassage);
			}
		}).start();
	}

	/**
	 * @brief file 복사를 수행한다.
	 * @see copy
	 */
	@Override
	public void paste() {		
		// Maps the current iterator node to a destination by swapping its parent prefix. For
		// example, source "/sd/A/b.txt" with parent "/sd/A/" and destination "/sd/B" becomes
		// "/sd/B/b.txt". When FmFileUtil has no destination, the prefix comes from
		// getSrcParentPath and the replacement is m_strDestPath.
		FmFileItem strSrcFile = FmFileOperatorSync.getCurrentIteratorNode();
		String strSrcPath = strSrcFile.getAbsolutePath();		
		File oSrcPathFile = new File(strSrcPath);
		String strDestPath = FmFileUtil.getDestPath();
		File oDestPathFile;
		if (strDestPath != null) {
			String strSrcParentPath = oSrcPathFile.getParent();
			if (strSrcParentPath.charAt(strSrcParentPath.length() - 1) != '/') {
				strSrcParentPath = strSrcParentPath+"/";
			}
			if (strDestPath.charAt(strDestPath.length() - 1) != '/') {
				strDestPath = strDestPath + "/";
			}
			String strNewDestPath = oSrcPathFile.getPath().replace(strSrcParentPath, strDestPath);
			oDestPathFile = new File(strNewDestPath);
		} else {
			String strSrcParentPath = FmFileUtil.getSrcParentPath();
			if (strSrcParentPath.charAt(strSrcParentPath.length() - 1) != '/') {
				strSrcParentPath = strSrcParentPath + "/";
			}
			String strNewDestPath = oSrcPathFile.getPath().replace(strSrcParentPath, m_strDestPath);
			oDestPathFile = new File(strNewDestPath);
		}
		
		// The helper reports each node through onResult PASTE, and that call either pastes the
		// next node or ends the run.
		m_oFmLocalFileOperatorThread.paste(oSrcPathFile, oDestPathFile, m_bKeepSrcFile);
		
		return;
	}

	/**
	 * @brief file 삭제를 시작한다.
	 * @param a_oFileItem - 삭제할 파일 또는 폴더.
	 * @return int
	 */
	@Override
	public int deleteFile(Context a_oContext, FmFileItem a_oFileItem) {
		// With no item, it deletes a batch taken from the async list or, failing that, from the
		// selected rows. A directory goes to the helper, which returns 3, while a plain file is
		// deleted here and returns 0, or 1 if it is missing.
		int nRet = 1;
		ArrayList<File> srcFileList = new ArrayList<File>();
		if (a_oFileItem == null || a_oFileItem.getAbsolutePath() == null || a_oFileItem.getAbsolutePath().length() <= 0) {
			List<FmFileItem> oFileSrcPathList;
			oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();
			if (oFileSrcPathList == null) {
				FmFileListData FmFileList = getFileListData();
				oFileSrcPathList = FmFileList.getSelectedFileItems();
			} 
			if (oFileSrcPathList != null) {
				for (int i=0; i<oFileSrcPathList.size(); i++) {
					String strDeletePath = oFileSrcPathList.get(i).getAbsolutePath();
					File oSrcPathFile = new File(strDeletePath);
					// Any missing path in the batch aborts everything with 1, before anything is
					// deleted.
					if (oSrcPathFile.exists() == false) {
						return nRet;
					} else {
						srcFileList.add(oSrcPathFile);
					}
				}
			} else {
				return nRet;
			}
		} else {
			File oSrcPathFile = new File(a_oFileItem.getAbsolutePath());
			// Only directories are handed to the helper. A plain file is removed right away, its
			// MTP record is updated and the list is refreshed.
			if(oSrcPathFile.isDirectory()) {
				srcFileList.add(oSrcPathFile);
			} else {
				if(oSrcPathFile.exists() == true) {
					oSrcPathFile.delete();
					MTPSyncManager.createDataBaseInstance(a_oContext);
					MTPSyncManager.updateItemDeleted(a_oFileItem.getAbsolutePath());
					MTPSyncManager.releaseDataBaseInstance();
					
					updateFileList();
					nRet = 0;
				} else {
					 return nRet;
				}
				return nRet;
			}
		}
		// This database instance stays open until the message-0 handler that onResult DELETE
		// schedules.
		MTPSyncManager.createDataBaseInstance(a_oContext);
		FmFileProgress.startProgress(0, R.string.string_progress_deleting);
		FmFileProgress.registerCommandListener(this);
		m_oFmLocalFileOperatorThread.delete(a_oContext, srcFileList);
		
		return 3;
	}

	/**
	 * @brief clr키가 눌려졌을 때의 이벤트 처리.
	 * @param a_oActivity - UI에서 사용할 Activity.
	 * @return int
	 */
	@Override
	public int onClrKey(Activity a_oActivity) {
		// Goes up a level only when the first row is "..", by selecting row 0; otherwise it
		// returns 1.
		int nRet = 1;
		
		FmFileItem oFileItem = m_oFileListData.getFileItem(0);
		if (oFileItem != null) {
			if (oFileItem.m_strName.compareToIgnoreCase("..") == 0) {
				nRet = onSelect(a_oActivity, 0);
			}
		}
		
		return nRet;
	}

	/**
	 * @brief IZipEventListener의 event 처리 interface.
	 * @param a_bResult true ? 성공 : 실패
	 */
	@Override
	public void onZipEvent(boolean a_bResult) {
		// Does nothing without an event listener. On failure, an encrypted archive gets the
		// password dialog again through the dialog built earlier for it, and any other archive
		// shows an unzip error. On success, the listener is switched to zip mode.
		if (m_oIEventListener != null) {
			if(!a_bResult) {
				FmFileProgress.stopProgress();
				if(m_strAbsolutePath != null && FmFileUnzip.getType(m_strAbsolutePath) == FmFileUnzip.ZipType.ENCRYPTION) {
					m_oPasswordDlg.createView(true);
					m_oPasswordDlg.registerCommandListener(this);
					m_oPasswordDlg.show(true);
				} else {
					CoNotification.Error(m_oContext, R.string.fm_property_type_zip, R.string.string_unzip_failed);
				}	
			} else {
				m_oIEventListener.onEvent (FmFileDefine.FileOperation.CHANGE_ZIPMODE, 3, null);
			}
		}
	}

	/**
	 * @brief listener event함수.
	 * @param a_eFileOperation, a_nIndex, a_strName
	 */
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
		// Forwards the event only when a listener is registered.
		if (m_oIEventListener != null) {
			m_oIEventListener.onEvent (a_eFileOperation, a_nIndex, a_strName);
		}
	}
	
	/**
	 * @brief 파일 리스트를 생성한다.
	 * @param a_oUpperFolderItem - 상위 폴더 item.
	 * @return int
	 */
	public int makeLocalFileList(FmFileItem a_oUpperFolderItem) {
		// Appends rows without clearing, so callers clear the adapter first. At SYSTEM_ROOT_PATH
		// it lists the internal storage and adds SD and USB rows when they are present. Anywhere
		// else it may add a ".." row and then the folder's visible children. It returns 1 only
		// when the current folder does not exist.
		int nRet = 0;

		if (m_oFileListData.getCurrentPath().equals(FmFileDefine.SYSTEM_ROOT_PATH)) {
			FmFileItem oLocalRootFileItem = new FmFileItem();

			oLocalRootFileItem.m_bIsFolder = true;
			oLocalRootFileItem.m_nType = 1;
			oLocalRootFileItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
			oLocalRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_file_browser_name);
			oLocalRootFileItem.m_nExtType = FmFileDefine.FileType.STORAGE;
			oLocalRootFileItem.m_nUpdateTime = 0;

			m_oFileListData.m_oFileAdapter.addList(oLocalRootFileItem);
			
			if(FmFileUtil.isExistSDCard()) {
				FmFileItem oExtRootFileItem = new FmFileItem();
				
				oExtRootFileItem.m_bIsFolder = true;
				oExtRootFileItem.m_nType = 1;
				oExtRootFileItem.m_strPath = FmFileDefine.SD_CARD_PATH;
				oExtRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_sd_memory_card);
				oExtRootFileItem.m_nExtType = FmFileDefine.FileType.STORAGE;
				oExtRootFileItem.m_nUpdateTime = 0;
	
				m_oFileListData.m_oFileAdapter.addList(oExtRootFileItem);
			}
			
			if (FmFileUtil.isExistUSB()) {
				FmFileItem oExtRootFileItem = new FmFileItem();
				
				oExtRootFileItem.m_bIsFolder = true;
				oExtRootFileItem.m_nType = 1;
				oExtRootFileItem.m_strPath = FmFileDefine.USB_PATH();
				oExtRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_file_USB_name);
				oExtRootFileItem.m_nExtType = FmFileDefine.FileType.STORAGE;
				oExtRootFileItem.m_nUpdateTime = 0;

				m_oFileListData.m_oFileAdapter.addList(oExtRootFileItem);
			}
		} else {
			// A ".." row appears outside zip mode when the path is not the local storage root and
			// is either not AUTO_RESTORE_PATH or the operator is in folder-only mode. In normal
			// mode at AUTO_RESTORE_PATH there is no ".." row.
			if (m_oFileListData.m_nAdapterMode != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP && 
				(FmFileUtil.getRidOfLastPathSeperator(m_oFileListData.getCurrentPath()).equals(
						FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH)) == false 
						|| m_bFolderOnly) &&
				FmFileUtil.isLocalStorageRootPath(m_oFileListData.getCurrentPath()) == false) {
				FmFileItem oFileItem = new FmFileItem();

				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 1;
				oFileItem.m_strPath = m_oFileListData.getCurrentPath();
				oFileItem.m_strName = "..";
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER_UP;
				oFileItem.m_nUpdateTime = 0;
				
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			} 
			else if (m_oFileListData.m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP &&
					!FmFileUtil.getRidOfLastPathSeperator(m_oFileListData.getCurrentPath()).equalsIgnoreCase(
							(FmFileUtil.getRidOfLastPathSeperator(FmFileUnzip.instance().getZipFileFullPath())))){
				FmFileItem oFileItem = new FmFileItem();
				
				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 1;
				oFileItem.m_strPath = m_oFileListData.getCurrentPath();
				oFileItem.m_strName = "..";
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER_UP;
				oFileItem.m_nUpdateTime = 0;
				
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			}
			else if(FmFileUtil.isLocalStorageRootPath(m_oFileListData.getCurrentPath()) && bExtStorageExist){
				// 외부 저장소가 있으면 local root에서도 상위 폴더 항목을 표시한다.
				FmFileItem oFileItem = new FmFileItem();

				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 1;
				oFileItem.m_strPath = m_oFileListData.getCurrentPath();
				oFileItem.m_strName = "..";
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER_UP;
				oFileItem.m_nUpdateTime = 0;
				
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			}

			File oCurrentPathFile;
			// A null current path falls back to ROOT_FILE_MANAGER_PATH.
			if (m_oFileListData.getCurrentPath() != null) {
				oCurrentPathFile = new File(m_oFileListData.getCurrentPath());
			} else {
				oCurrentPathFile = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH);
			}
			if (oCurrentPathFile != null && oCurrentPathFile.exists()) {
				File[] fileList = oCurrentPathFile.listFiles();
				// An unreadable folder gives null, which adds no children and leaves nRet at 0.
				if(fileList != null) {
					MTPSyncManager.createDataBaseInstance(m_oContext);
					for(File file : fileList) {
						// 선두에 . 이나 .. 있을경우 미 처리
						if( file.getName().charAt(0) != '.' )	{
							// Names that begin with '.' are skipped, which also hides "." and
							// "..".
							FmFileItem oFileItem = new FmFileItem();
		
							oFileItem.m_nType = 1;
							oFileItem.m_strPath = m_oFileListData.getCurrentPath();
							oFileItem.m_nUpdateTime = file.lastModified();
							
							if(!file.isDirectory()) {
								// In folder-only mode files never appear. Otherwise only document
								// types and zips are listed, and the test reads m_nExtType after
								// setName.
								if(m_bFolderOnly == false) {
									oFileItem.m_bIsFolder = false;
									oFileItem.setName(file.getName(), "");
									oFileItem.m_nSize = file.length();
									if (FmFileUtil.getRidOfLastPathSeperator(oFileItem.m_strPath).equals(
											FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH))) {
										// Files inside AUTO_RESTORE_PATH are flagged so the list
										// can treat them apart.
										oFileItem.m_isAutoRestoreFile = true;
									}
									// Zips are listed too: a tap opens the zip menu (browse or extract).
									if (FmFileUtil.isDocType(oFileItem.m_nExtType) || oFileItem.m_nExtType == FmFileDefine.FileType.ZIP)
										m_oFileListData.m_oFileAdapter.addList(oFileItem);
								}
							} else {
								oFileItem.m_strName = file.getName();
								oFileItem.m_bIsFolder = true;
								oFileItem.m_nSize = 0;
								oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
								m_oFileListData.m_oFileAdapter.addList(oFileItem);
							}
						}
					}
					MTPSyncManager.releaseDataBaseInstance();
					// Rows are sorted once, after every row has been added.
					m_oFileListData.m_oFileAdapter.sortFileList();
				}
			}else
				nRet = 1;
		}
		
		return nRet;
	}

	/**
	 * @brief 작업 결과 처리.
	 * @param a_nResult 0 ? 성공 : 실패
	 */
	public void onResult (int a_nOperation, int a_nResult, String a_strFileName) {
		// Handles PASTE by its result. FAIL_DUPLICATE asks whether to overwrite the current node.
		// SUCCESS pastes the next node or finishes the run. Any other result shows an error and
		// ends the run.
		switch (a_nOperation) {
		case FmFileDefine.Operation.PASTE :
			if (a_nResult == FmFileDefine.Result.FAIL_DUPLICATE) {
				FmFileProgress.stopProgress();
				
				// The generic paste title is replaced by the copy or move title, chosen from
				// m_bKeepSrcFile.
				String strTitle = m_oContext.getResources().getString(R.string.string_filemanager_context_paste);
				if (m_bKeepSrcFile) {
					strTitle = m_oContext.getResources().getString(R.string.string_filemanager_file_copy);
				} else{ 
					strTitle = m_oContext.getResources().getString(R.string.string_filemanager_file_move);
				}
				String strMessage = m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding);
				
				m_oOverridingDialog = new UiLocalCopyOverridingDialog(m_oContext,
						(CharSequence) strTitle, (CharSequence) strMessage);
				m_oOverridingDialog.createView();
				// Overwrite calls paste again on the same node through onCommand, and cancel
				// refreshes the list.
				m_oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Copy_Overwrite, 0);
				m_oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Copy_Cancel, 0);
				m_oOverridingDialog.registerCommandListener(this);
				m_oOverridingDialog.show(true);
			} else if (a_nResult == FmFileDefine.Result.SUCCESS) {
				UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
				int nValue = oPatternConfig.getIntPreference(m_oContext, 1073, -1);
				
				// The integer preference keyed 1073 goes up by one only when it already holds a
				// value of 0 or more, so 4 becomes 5 while the default of -1 is left unchanged.
				if (nValue >= 0) {
					oPatternConfig.setIntPreference(m_oContext, 1073, nValue+1);
				}

				// After the last node, the folders that FmFileUtil collected for deletion are
				// removed, and the refresh is posted 500 ms later.
				if (!FmFileOperatorSync.hasListIteratorNext()) {
					
					ArrayList<File> deleteFileList = FmFileUtil.getDeletePathList();
					if (!deleteFileList.isEmpty()) {
						int nFileCount = deleteFileList.size();
						
						for (int nIndex = 0; nIndex < nFileCount; ++nIndex) {
							FmFileUtil.deleteFolder(deleteFileList.get(nIndex));
						}
					}

					Message msg = Message.obtain();
					msg.what = 0;
					m_oHandler.sendMessageDelayed(msg, 500L);
				} else {
					// Otherwise the iterator moves to the next node, and paste hands that node to
					// the helper.
					FmFileOperatorSync.advanceIterator();	
					paste();
				}
			} else {
				int nTitleId;
				if (m_bKeepSrcFile) {
					nTitleId = R.string.string_filemanager_context_copy;
				} else {
					nTitleId = R.string.string_filemanager_context_move;
				}
				
				// Only the listed codes show a message, and any other code refreshes the list
				// without one. FAIL_INVALID_FILENAME uses a different title.
				if (a_nResult == FmFileDefine.Result.FAIL_COPY) {
					CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_file_copy_error_msg);
				} else if (a_nResult == FmFileDefine.Result.FAIL_SAMEDIR) {
					CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_folder_copy_to_itself_error);
				} else if (a_nResult == FmFileDefine.Result.FAIL_SRC_IS_SUBDIR) {
					CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_folder_copy_to_subfolder_error);
				} else if (a_nResult == FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY) {
					CoNotification.Error(m_oContext, nTitleId, R.string.fm_err_insufficient_memory);	
				} else if (a_nResult == FmFileDefine.Result.FAIL_UNKNOWN) {
					CoNotification.Error(m_oContext, nTitleId, R.string.string_filemanager_copy_fail_msg);
				} else if (a_nResult == FmFileDefine.Result.FAIL_MAX_FILENAME) {
					// The file name is appended on a new line of the message.
					CharSequence oCharFileName = (CharSequence)"\n"+a_strFileName;
					CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_file_name_max_error, oCharFileName);
				} else if (a_nResult == FmFileDefine.Result.FAIL_INVALID_FILENAME) {
					nTitleId = R.string.filemanager_file_copy_error_msg;
					CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_file_fine_name_error);
				}
				
				// Releases the database opened at the start of the run, so a failure ends the
				// whole paste run.
				MTPSyncManager.releaseDataBaseInstance();
				
				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				updateFileList();
			}
			break;
			
		// Deletion bumps the same counter and schedules a refresh whatever the value of a_nResult.
		case FmFileDefine.Operation.DELETE:
			UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
			int nValue = oPatternConfig.getIntPreference(m_oContext, 1073, -1);
			
			if (nValue >= 0) {
				oPatternConfig.setIntPreference(m_oContext, 1073, nValue+1);
			}
			Message msg = Message.obtain();
			msg.what = 0;
			m_oHandler.sendMessageDelayed(msg, 500L);
			
			break;
		// Only an insufficient-memory result shows a message here.
		case FmFileDefine.Operation.NEWFOLDER :
			if (a_nResult == FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY) {
				CoNotification.Error(m_oContext, R.string.string_localfilelist_mainmenu_newfolder, R.string.fm_err_insufficient_memory);
			}
			break;
		// Follows the folder rename: turns cancel back on and refreshes the list after 100 ms.
		case FmFileDefine.Operation.RENAME_FOLDER:
			FmFileProgress.setCancelEnable(true);
			Message renameResultMsg = Message.obtain();
			renameResultMsg.what = 0;
			m_oHandler.sendMessageDelayed(renameResultMsg, 100L);
			break;
		// Ends the property run by notifying the property listener.
		case FmFileDefine.Operation.GET_PROPERTY:			
			FmFileProgress.setCancelEnable(true);
			if (m_oPropertyListener != null) {
				m_oPropertyListener.onComplete();
			}
			break;
		}
	}
	
	/**
	 * @brief UI 명령(progress cancel, zip 해제, 복사 덮어쓰기 등)을 처리하는 함수
	 * @param a_oView - 명령을 보낸 view
	 * @param a_eCommand - 명령
	 * @param a_aoArgs - 관련정보
	 */
	@Override
	public void onCommand (UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		// Handles commands from the progress view, the zip context menu, the password dialog and
		// the overwrite dialog, which all registered this operator.
		switch (a_eCommand) {
			case eUC_ProgressCancel:
				// Cancelling a delete, copy, move or big-folder load sets the shared FmFileUtil
				// cancel flag; any other cancel stops the unzip. The MTP database is released in
				// both cases.
				if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextDelete || 
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy || 
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove ||
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_Big_Folder_Loading) {
					FmFileUtil.setCancel(true);
				} else {
					FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
					oFmFileUnzip.Cancel();
				}
				MTPSyncManager.releaseDataBaseInstance();
				break;
			case eUC_Zip_Password_Ok:
				// The args are the list index and the password, in that order. m_strAbsolutePath
				// still holds the archive that eUC_File_Preview_Zip asked the password for, which
				// need not be in the current list.
				int nIndex = (Integer)a_aoArgs[0];
				String strPassword = (String)a_aoArgs[1];
				// Decrypts the archive saved in m_strAbsolutePath, and the result arrives in
				// onZipEvent.
				FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
				FmFileProgress.setInstantProgressMode();
				FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
				FmFileProgress.registerCommandListener(this);
				
				oFmFileUnzip.unzipEncryptionFile(m_strAbsolutePath, null, this, strPassword);
				break;
			case eUC_Copy_Overwrite :
				// Overwrite pastes the same node again, because the iterator was not advanced when
				// the duplicate was reported.
				FmFileProgress.showTransferProgress();
				paste();
				break;
			case eUC_Copy_Cancel : 
				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				updateFileList();
				break;
			case eUC_File_ContextExtract:
				// Passes the row index to the listener, which handles the extraction.
				nIndex = (Integer)a_aoArgs[0];
				m_oIEventListener.onEvent(FmFileDefine.FileOperation.EXTRACT_ZIPFILE, nIndex, null);
				break;
			case eUC_File_Preview_Zip:
				// Arguments are the archive path and the row index. An encrypted archive first
				// asks for a password, which comes back as eUC_Zip_Password_Ok. Any other archive
				// is unzipped right away and reports to onZipEvent.
				m_strAbsolutePath = (String)a_aoArgs[0];
				int nItemIndex = (Integer)a_aoArgs[1];
				oFmFileUnzip = FmFileUnzip.instance();
				if (FmFileUnzip.getType(m_strAbsolutePath) == FmFileUnzip.ZipType.ENCRYPTION) {
					m_oPasswordDlg = new UiPasswordDialog(m_oContext, nItemIndex);
					m_oPasswordDlg.createView(false);
					m_oPasswordDlg.registerCommandListener(this);
					m_oPasswordDlg.show(true);
				}else{
					FmFileProgress.setInstantProgressMode();
					FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
					FmFileProgress.registerCommandListener(this);
					
					oFmFileUnzip.unzipFile(m_strAbsolutePath, null, this);
				}
				
				break;
		}	
	}

	/**
	 * @brief folder의 contents를 polling한다.
	 * @param a_oActivity - UI에서 사용할 Activity.
	 * @param a_oSelectedFolder - 선택된 폴더.
	 * @param a_oUpperFolder - 상위 폴더.
	 * @return int
	 */
	@Override
	public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder) {
		// Enters the selected folder and lists it, starting the observer before listing. A null
		// item or a non-folder returns 1.
		int nRet = 1;
		
		if (a_oSelectedFolder != null && a_oSelectedFolder.m_bIsFolder) {
			FmFileProgress.startTitleProgress();
			m_oFileListData.m_oFileAdapter.clearList();
			m_oFileListData.setCurrentPath(a_oSelectedFolder.getAbsolutePath());

			if (m_oFileObserver != null) {
				m_oFileObserver.createFileObserver(m_oFileListData.getCurrentPath());
				m_oFileObserver.startObserving();
			}
				
			nRet = makeLocalFileList(a_oUpperFolder);
		}

		return nRet;
	}

	/**
	 * @brief folder path내에 있는 folder contents를 탐색한다.
	 * @param a_strPath - folder path.
	 * @return FmFileListData
	 */
	@Override
	public FmFileListData getFolderListAt(String a_strPath) {
		// Builds a separate list of the subfolders of a_strPath, skipping names that start with
		// '.', and sorts it. It returns null when the path does not exist or cannot be listed.
		FmFileListData oFileListData = new FmFileListData(m_oContext);

		File oCurrentPathFile = new File(a_strPath);
		if(oCurrentPathFile != null && oCurrentPathFile.exists()) {
			File[] fileList = oCurrentPathFile.listFiles();
			if(fileList == null) {
				return null;
			} else {
				for(File file : fileList) {
					if( file.getName().charAt(0) != '.' )	{
						if (file.isDirectory()) {
							FmFileItem oFileItem = new FmFileItem();
							oFileItem.m_nType = 1;
							
							// Outside the local storage root, each row's path gets a trailing "/",
							// so "/sd/Docs" is stored as "/sd/Docs/".
							if (FmFileUtil.isLocalStorageRootPath(a_strPath) == false)
								oFileItem.m_strPath = a_strPath + "/";
							else
								oFileItem.m_strPath =  a_strPath;
							oFileItem.m_nUpdateTime = file.lastModified();
							oFileItem.m_strName = file.getName();
							oFileItem.m_bIsFolder = true;
							oFileItem.m_nSize = 0;
							oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
							oFileListData.m_oFileAdapter.addList(oFileItem);
						}
					}
				}

				oFileListData.m_oFileAdapter.sortFileList();
			}
		} else {
			return null;
		}
		
		return oFileListData;
	}

	/**
	 * @brief list가 update service를 위한 method
	 */
	@Override
	public void onUpdateList() {
		// Called by the file observer. It refreshes only when nothing is selected, because
		// updateFileList clears and rebuilds the list.
		if (getFileListData() == null || (getFileListData() != null && getFileListData().getSelectedFileItems().size() <= 0)) {
			onEvent(FmFileDefine.FileOperation.UPDATE_BY_OBSERVER, 0, null);
			updateFileList();
		}
	}
	
	/**
	 * Restarts the observer on the folder it already watches.
	 */
	public void startObserving() {
		if (m_oFileObserver != null)
			m_oFileObserver.startObserving();		
	}

	public void stopObserving() {
		if (m_oFileObserver != null)
			m_oFileObserver.stopObserving();	
	}


	/**
	 * @brief Local이 변경되었을때.(다국어처리용)
	 */
	@Override
	public void onLocale() {
		// Reapplies localized text to the open menu and dialogs. The overwrite dialog gets the
		// generic paste title back, not the copy or move title.
		if (m_oUiZipContextMeneu != null)
			m_oUiZipContextMeneu.onLocale();
		if (m_oPasswordDlg != null && m_oPasswordDlg.isShow())
			m_oPasswordDlg.onLocale();
		if (m_oOverridingDialog != null && m_oOverridingDialog.isShow()) {
			m_oOverridingDialog.setTitle(m_oContext.getResources().getString(R.string.string_filemanager_context_paste));
			m_oOverridingDialog.setTextMessage(m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding));
			m_oOverridingDialog.onLocale();
		}
	}
	
	/**
	 * @brief file 유무를 체크한다.
	 * @return boolean
	 */
	@Override
	public boolean isExist(String fileName) {
		// Delegates to FmFileUtil.isExist.
		return FmFileUtil.isExist(fileName);
	}

	@Override
	public void updateListView() {
	}
	
	/**
	 * @brief local property 기능을 수행한다.
	 * @return int
	 */
	@Override
	public int getProperty(ArrayList<FmFileItem> a_listFileItem) {
		// Returns 3 after starting the helper and 1 for a null or empty list. Counts come back
		// through setData, and completion comes through onResult GET_PROPERTY.
		int nRet = 1;
		
		if( a_listFileItem != null && a_listFileItem.size() >= 1 ) {
			m_oFmLocalFileOperatorThread.getProperty(m_oContext, a_listFileItem, this);
			
			nRet = 3;
		}
		
		return nRet;
	}

	/**
	 * @brief thread 내부에서 필터링된 데이터를 받는다.
	 */
	@Override
	public void setData(int folderCount, int fileCount, long totalSize) {
		if (m_oPropertyListener != null) {
			// Passes the helper's folder count, file count and total size on to the property
			// listener.
			m_oPropertyListener.setData(folderCount, fileCount, totalSize, true);
		}
	}
	
	/**
	 * @brief thread for property 탐색 cancel
	 */
	@Override
	public void cancelPropertyThread() {
		// Cancels the base class's property work first, then the helper's.
		super.cancelPropertyThread();
		
		m_oFmLocalFileOperatorThread.cancelPropertyThread();
	}
	
	/**
	 * @brief 화면 상태에 따른 data 갱신을 위해 onPause를 구현한다.
	 */
	@Override
	public void onPause() {
		// Remembers the current folder so that onResume can ask the listener to refresh it.
		m_oUpdateFolderPath = m_oFileListData.getCurrentPath();
	}
	
	/**
	 * @brief 화면 상태에 따른 data 갱신을 위해 onResume 구현한다.
	 */
	@Override
	public void onResume() {
		// The remembered folder is refreshed once and then forgotten.
		if (m_oUpdateFolderPath != null && m_oIUpdateListener != null) {
			m_oIUpdateListener.onUpdateFolderList(m_oUpdateFolderPath);
			m_oUpdateFolderPath = null;
		}
	}
	
	/**
	 * @brief 파일 리스트를 갱신한다.
	 * @return int
	 */
	@Override
	public int refresh(Context a_oContext) {
		// Rebuilds the list and then notifies the listener, and always returns 1.
		updateFileList();
		onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST,  0, null);
		return 1;
	}

}
