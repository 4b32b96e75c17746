/*
 * Runs local file work on background threads and reports each outcome back through one Handler,
 * which forwards it to the owning FmLocalFileOperator. That work covers counting before a copy,
 * pasting one item, deleting a list, recording a folder rename, loading properties and building a
 * folder listing. Each starter method stores its inputs in shared instance fields, through
 * setOperation or by direct assignment, and then starts a Thread that reads those fields. Each
 * worker therefore sees whatever the most recent starter stored. Results travel as a Message whose
 * what is the operation code and whose arg1 is the result. The value 3 marks a successful count
 * and the final listing batch.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.localstorage.thread.LocalAbstractThread;
import com.privenex.filemanager.localstorage.thread.LocalPropertyThread;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FmLocalFileOperatorThread extends LocalAbstractThread {
	private Context m_oContext;
	private int m_nFileOperation;
	/**
	 * Set by countFile, which assigns each source's count in turn rather than adding them, so
	 * preparePaste receives the value returned for the last source.
	 */
	private int m_nFileMaxCount;
	private ArrayList<File> m_oSrcPathFileList;
	private File m_oSrcPathFile;
	private File m_oDestPathFile;
	private String m_strDestPath;
	private boolean m_bKeepSrcFile;
	/**
	 * Cursor into m_oSrcPathFileList. Every setOperation overload resets it to 0, and the count
	 * and delete loops advance it.
	 */
	private int m_nFileListIndex;
	/**
	 * Held weakly so cancelPropertyThread can reach the property thread without keeping it alive
	 * after it ends.
	 */
	WeakReference<LocalAbstractThread> m_oThreadReference = null;
	private String m_oOldFilePath;
	/**
	 * Holds the new path for renameFolder, and is also reused by makeLocalFileList as the folder
	 * path stored in every listed item.
	 */
	private String m_oNewFilePath;
	private ArrayList<File> m_listFile; 
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this object, not on the worker threads.
	 */
	private Handler m_oHandler = new Handler() {
        public void handleMessage(Message msg) {
        	int nOperation = msg.what;
            int nResult = msg.arg1;
            
            switch(nOperation){
                // file count finished (3 = success)
                case FmFileDefine.Operation.COPY:
                	// Any value other than 3 is the negative result on which the count loop
                	// stopped. In that case the error notice is shown and the list is refreshed
                	// instead of preparing the paste.
                	if(nResult == 3){
                		m_oFmLocalFileOperator.preparePaste(m_nFileMaxCount);
                	}
                	else{
                		CoNotification.Error((Activity) m_oContext, R.string.string_filemanager_context_copy, R.string.filemanager_file_copy_error_msg);
                		m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
                        m_oFmLocalFileOperator.updateFileList();
                	}
                	
                    break;

                // delete finished
                case FmFileDefine.Operation.DELETE:
                	// When the delete is the second half of a context move, the cancel notice is
                	// skipped and only the result is forwarded.
                	if( FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove)
                	{
                		m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
                	}
                	else
                	{
                		if(nResult == FmFileDefine.Result.FAIL_USER_CANCELED){
                    		CoNotification.Error((Activity) m_oContext, R.string.string_contextmenu_object_delete, R.string.filemanager_file_delete_cancel_msg);
                    	}
                		
                		m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
                	}
                    
                    break;
                
                // paste finished
                case FmFileDefine.Operation.PASTE:
                	String strFilename = null;
                	// obj carries the source file name set by paste; it is read only when present.
                	if(msg.obj != null){
                		strFilename = msg.obj.toString();
                	}
                	
                    m_oFmLocalFileOperator.onResult(nOperation, nResult, strFilename);
                    
                    break;
                    
                case FmFileDefine.Operation.GET_PROPERTY:
                	m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
                	
                	break;
                // folder rename finished
                case FmFileDefine.Operation.RENAME_FOLDER:
                	m_oFmLocalFileOperator.onResult(nOperation, nResult, null);

                	break;

                // partial or final file list from makeLocalFileList
                case FmFileDefine.Operation.MAKE_BIG_FILE_LIST:
                	// The final listing message has a null obj when nothing was collected; the
                	// case still reaches the completion steps below.
                	if(msg.obj != null){
						@SuppressWarnings("unchecked")
						List<FmFileItem> listFileData = (List<FmFileItem>) msg.obj;

						// Partial lists are cumulative, so only the tail beyond what the adapter
						// already holds is added here. For example, with 14 items already shown
						// and a batch of 299, items from index 14 onward are appended.
						int start = m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().size();
						if(start < 0) {
							start = 0;
						}
						int end = listFileData.size();

						// When the adapter already holds at least as many items as the batch,
						// nothing is added.
						if(start < end) {
							if(start == 0) {
								m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().addAll(listFileData.subList(start, end));
							}
							else {
								m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().addAll(listFileData.subList(start, end));
							}
						}

						// The list is the worker's snapshot copy, so clearing it leaves the
						// worker's own adapter list intact.
						listFileData.clear();
                	}
                	
            	m_oFmLocalFileOperator.onEvent(32, 0, null);
            	// Only the final batch carries 3. After sorting, the progress end is posted back
            	// to this handler 500 ms later, so the MAKE_BIG_FILE_PROGRESS_END case runs
            	// afterwards.
            	if(3 == nResult){
            		m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.sortFileList();
            		
            		Message oProgressEnd = Message.obtain();
    				oProgressEnd.what = FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END;
    				m_oHandler.sendMessageDelayed(oProgressEnd, 500);
            	}
                    break;
                    
                // scan finished
                case FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END:
                	FmFileProgress.stopProgress();
                	FmFileOperatorSync.clearAsyncOperation();
				m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
                	break;

                default:
                	break;
            }
        }
		};

	FmLocalFileOperator m_oFmLocalFileOperator;
    
    // ******************************************************************
	// Constructor
	// ******************************************************************
	public FmLocalFileOperatorThread(FmLocalFileOperator oFmLocalFileOperator) {
		super("FILE OPERATION");
		m_oFmLocalFileOperator = oFmLocalFileOperator;
	}
	
	/**
	 * Returns true as soon as the worker starts; the outcome arrives later as a COPY message.
	 */
	public boolean countFile(Context oContext, ArrayList<File> oSrcPathFileList, String strDestPath, boolean bKeepSrcFile){
		
		setOperation(oContext, FmFileDefine.Operation.COPY, oSrcPathFileList, strDestPath, bKeepSrcFile);
		
		new Thread (new Runnable(){		
			public void run() {
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				int nResult = 0;
				m_nFileMaxCount = 0;
				// Reads index 0, which setOperation has just set, so the source list must be
				// non-empty or the worker throws before sending any message.
				FmFileUtil.setSrcParentPath(m_oSrcPathFileList.get(m_nFileListIndex).getParent());
				while(m_oSrcPathFileList.size() > m_nFileListIndex){
					nResult = FmFileUtil.getCount(m_oSrcPathFileList.get(m_nFileListIndex), m_strDestPath, m_bKeepSrcFile);
					// A negative count stops the loop and is sent as the result, so no success
					// message follows.
					if(nResult < 0){
						msg.arg1 = nResult;
						m_oHandler.sendMessage(msg);
						return;
					}
					else{
						m_nFileMaxCount = nResult;				
					}
					m_nFileListIndex ++;
				}
				msg.arg1 = 3;
				
				m_oHandler.sendMessage(msg);			
			}			
		}).start();
		
		return true;
	}
	
	public boolean paste(File oSrcPathFile, File oDestPathFile, boolean bKeepSrcFile){
		
    	// Leaves the context and source list untouched. m_oContext must already hold an Activity
    	// stored by an earlier countFile or delete.
    	setOperation(FmFileDefine.Operation.PASTE, oSrcPathFile, oDestPathFile, m_bKeepSrcFile);
		// Records the source path for FmFileProgress before the worker starts.
		FmFileProgress.setCurrentTransferItem(oSrcPathFile.getAbsolutePath());
    	new Thread (new Runnable(){		
			public void run() {
				int nResult = 0;
				
				switch(m_nFileOperation){
					case FmFileDefine.Operation.PASTE:
						// A missing source skips the copy entirely but still sends the PASTE
						// message below with FAIL_SRC_NOT_EXIST.
						if (!m_oSrcPathFile.exists()) {
							UiMessageDialog dialog = new UiMessageDialog((Activity) m_oContext, m_oContext.getText(R.string.string_filemanager_context_delete), 
									m_oContext.getText(R.string.filemanager_file_recent_open_error), UiEnum.EUnitStyle.eUS_Dialog1Button);
							dialog.show(true);
							nResult = FmFileDefine.Result.FAIL_SRC_NOT_EXIST;
							break;
						} else {

							AudioManager oAudioManager = (AudioManager) m_oContext
									.getSystemService(Context.AUDIO_SERVICE);
							// throttle copying while music is playing
							if (oAudioManager.isMusicActive()) {
								FmFileUtil.FileCopyModeOn(1, 131072, 50);
							}
							if(!m_oSrcPathFile.isDirectory()){
								nResult = FmFileUtil.copyFile(m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
								// On a failure other than a duplicate, a leftover destination file
								// is removed, but only when its path differs from the source. This
								// way a failed copy onto itself never deletes the source.
								if(nResult != FmFileDefine.Result.SUCCESS && nResult != FmFileDefine.Result.FAIL_DUPLICATE){
									if(m_oDestPathFile.getAbsolutePath().compareTo(m_oSrcPathFile.getAbsolutePath()) != 0){
										if(m_oDestPathFile.exists()){
											FmFileUtil.deleteFile(m_oDestPathFile.getPath());
										}
									}
								} else if (nResult == FmFileDefine.Result.SUCCESS) {
									// For a move, meaning the source is not kept, a favorite entry
									// is re-pointed to the destination, with its metadata rebuilt
									// from the new file.
									if ( !m_bKeepSrcFile ) {
										if ( FmFavorite.getInstance().isFavoriteFile( m_oSrcPathFile.getAbsolutePath() ) == true ) {
											FmFavorite.getInstance().deleteFileFromFavoriteList( m_oSrcPathFile.getAbsolutePath() );
											FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
												.path(m_oDestPathFile.getAbsolutePath())
												.isFavorite(Boolean.toString(true))
												.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(m_oDestPathFile.getName()))) 
												.size(m_oDestPathFile.length())
												.modified(Long.toString(m_oDestPathFile.lastModified()))
												.title(m_oDestPathFile.getName())
												.build();
											FmFavorite.getInstance().setFavoriteFile( oFavoriteItem );
										}
									}	
								}
							}else{
								nResult = FmFileUtil.copyFolder(m_oContext, m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
							}
						
							// Copy mode is switched off after both file and folder copies, whether
							// or not the music check switched it on.
							FmFileUtil.FileCopyModeOff();
						}
						break;	
					default:
						break;
				}
			
				// Sent on every path, including a missing source, so the owner always receives a
				// PASTE result.
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				msg.arg1 =	nResult;
				msg.obj = m_oSrcPathFile.getName();
				m_oHandler.sendMessage(msg);
			}			
		}).start();
		
		return true;
	}
	
	
	/**
	 * The list overload of setOperation also clears the cancel flag before the loop starts.
	 */
	public boolean delete(Context oContext, ArrayList<File> oSrcPathFileList){
		setOperation(oContext, FmFileDefine.Operation.DELETE, oSrcPathFileList);
		
		new Thread (new Runnable(){		
			public void run() {
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				int nResult = 0;
				while(m_oSrcPathFileList.size() > m_nFileListIndex){
					switch(m_nFileOperation){
					case FmFileDefine.Operation.DELETE:
						File SrcFile = m_oSrcPathFileList.get(m_nFileListIndex);
						if (!SrcFile.exists()) {
							UiMessageDialog dialog = new UiMessageDialog((Activity) m_oContext, m_oContext.getText(R.string.string_filemanager_context_delete), 
									m_oContext.getText(R.string.filemanager_file_recent_open_error), UiEnum.EUnitStyle.eUS_Dialog1Button);
							dialog.show(true);
							nResult = FmFileDefine.Result.FAIL_SRC_NOT_EXIST;
							// This break leaves only the switch, so the loop goes on to the next
							// item. Nothing resets nResult afterwards. For example, with three
							// items where the second is missing, arg1 ends as FAIL_SRC_NOT_EXIST
							// even though the third is deleted.
							break;
						}
						
						// Favorite entries are removed only for plain files, not for folders.
						if (!SrcFile.isDirectory()) {
							FmFileUtil.deleteFile(SrcFile.getAbsolutePath());
							if ( FmFavorite.getInstance().isFavoriteFile( SrcFile.getAbsolutePath() ) == true )
								FmFavorite.getInstance().deleteFileFromFavoriteList( SrcFile.getAbsolutePath() );
						} else {
							FmFileUtil.deleteFolder(SrcFile);
						}
						
						MTPSyncManager.updateItemDeleted(SrcFile.getAbsolutePath());
						break;
					default:
						break;
					}	
					m_nFileListIndex ++;
					// Cancel is checked after each item, so the current item is always finished
					// before the loop stops with FAIL_USER_CANCELED.
					if(FmFileUtil.getCancel()){
						nResult = FmFileDefine.Result.FAIL_USER_CANCELED;
						break;
					}
				}
				
				msg.arg1 =	nResult;
				m_oHandler.sendMessage(msg);
			}			
		}).start();
		
		return true;
	}

	public boolean renameFolder(Context context, String oldFilePath, String newFilePath){
		m_oOldFilePath = oldFilePath;
		m_oNewFilePath = newFilePath;
		// The worker opens the MTP database with m_oContext, updates the renamed folder's records,
		// releases the database, and then posts RENAME_FOLDER with arg1 0.
		new Thread (new Runnable(){		
			public void run() {
				MTPSyncManager.createDataBaseInstance(m_oContext);
				MTPSyncManager.updateFolderRenamed(m_oOldFilePath, m_oNewFilePath);
				MTPSyncManager.releaseDataBaseInstance();
				Message msg = Message.obtain();
				msg.what = FmFileDefine.Operation.RENAME_FOLDER;
				msg.arg1 =	0;
				m_oHandler.sendMessage(msg);
			}			
		}).start();
		// Returns false right after starting the worker; completion is signalled only by the
		// message.
		return false;
	}
	
	public boolean getProperty(Context oContext, ArrayList<FmFileItem> oFileItem, LocalPropertyThread.OnLocalPropertyDataListener listener){
		// The property thread is given this handler so it can post to the same dispatcher.
		LocalPropertyThread oPropertyThread = new LocalPropertyThread.Builder(oContext).fileInfo(oFileItem).listener(listener).handler(m_oHandler).build();
		if(oPropertyThread == null)						{	return false;											}
		
		oPropertyThread.start();
		m_oThreadReference = new WeakReference<LocalAbstractThread>(oPropertyThread);
		return true;
	}
	
	public void cancelPropertyThread(){
		// Does nothing if no property thread has been started or it has already been collected.
		if(m_oThreadReference != null){
			LocalAbstractThread thread = m_oThreadReference.get();		
			if (thread != null) {
				thread.cancel();
			}
		}
	}

	
	public void setOperation(Context oContext,int nFileOperation, ArrayList<File> oSrcPathFileList){
		m_oContext = oContext;
		m_nFileOperation = nFileOperation;
		m_oSrcPathFileList = oSrcPathFileList;
		m_nFileListIndex = 0;
		FmFileUtil.setCancel(false);
	}
	
	/**
	 * Unlike the two-argument overload, this one leaves the cancel flag as it was.
	 */
	public void setOperation(Context oContext,int nFileOperation, ArrayList<File> oSrcPathFileList, String strDestPath, boolean bKeepSource){
		m_oContext = oContext;
		m_nFileOperation = nFileOperation;
		m_oSrcPathFileList = oSrcPathFileList;
		m_strDestPath = strDestPath;
		m_bKeepSrcFile = bKeepSource;
		m_nFileListIndex = 0;
	}
	
	public void setOperation(int nFileOperation, File oSrcPathFileList, File oDestPathFile, boolean bKeepSource){
		m_nFileOperation = nFileOperation;
		m_oSrcPathFile = oSrcPathFileList;
		m_oDestPathFile = oDestPathFile;
		m_bKeepSrcFile = bKeepSource;
		m_nFileListIndex = 0;
	}
	
	public int getOperation() {
		return m_nFileOperation;
	}
	

	/**
	 * Returns immediately. The listing arrives as cumulative MAKE_BIG_FILE_LIST batches followed
	 * by a final one with arg1 3.
	 */
	public boolean makeLocalFileList(Context context, ArrayList<File> listFile, String strCurPath) {
		m_listFile = listFile;
		m_oNewFilePath = strCurPath;
		m_oContext = context;
		
		new Thread (new Runnable(){		
			public void run() {
				
				MTPSyncManager.createDataBaseInstance(m_oContext);
				
				FmFileListData listFileData = new FmFileListData(m_oContext);
				FmFileItem oFileItem = null;
				// nCount counts every non-hidden entry, including unlisted files, plus one. A
				// batch goes out after 14 entries (nCount 15), then after 299, 599 and so on.
				int nCount = 1;
				
				for(File file : m_listFile) {
					// On cancel the worker returns without any final message, so the progress end
					// step in the handler is never scheduled.
					if(FmFileUtil.getCancel()) {
						MTPSyncManager.releaseDataBaseInstance();
						return;
					}
					// skip hidden files
					char check = file.getName().charAt(0);
					if ((check == '.'))
						continue;
					
					oFileItem = new FmFileItem();
					oFileItem.m_nType        = 1;
					oFileItem.m_strPath      = m_oNewFilePath;
					oFileItem.m_nUpdateTime = file.lastModified();
					if(!file.isDirectory()) {
						oFileItem.m_bIsFolder = false;
						oFileItem.setName(file.getName(), "");	
						oFileItem.m_nSize = file.length();

						// A file is listed only when isDocType accepts the extension type that
						// setName leaves on the item; folders are always listed.
						if (FmFileUtil.isDocType(oFileItem.m_nExtType))
							listFileData.m_oFileAdapter.addList(oFileItem);
					} else {
						oFileItem.m_strName	   = file.getName();
						oFileItem.m_bIsFolder = true;
						oFileItem.m_nSize     = 0;
						oFileItem.m_nExtType  = FmFileDefine.FileType.FOLDER;
						
						listFileData.m_oFileAdapter.addList(oFileItem);
					}
					
					// send intermediate results to the UI in batches
					nCount++;
					if(nCount == 15 || nCount % 300 == 0)
					{
						// Sends a copy of the whole list so far, because the worker keeps
						// appending to its own list while the handler reads the batch.
						List<FmFileItem> olist = new ArrayList<FmFileItem>();
						olist.addAll(listFileData.m_oFileAdapter.getFileList());
					Message msg = Message.obtain();
					msg.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
					msg.obj = olist;
					m_oHandler.sendMessage(msg);
					}
					
				}
				
				MTPSyncManager.releaseDataBaseInstance();

				Message oEndMessage = Message.obtain();
				List<FmFileItem> oEndlist = new ArrayList<FmFileItem>();
				// Left without obj when nothing was collected; the handler still sorts and
				// schedules the progress end.
				if(listFileData.m_oFileAdapter.getFileList().size() > 0)
				{
					oEndlist.addAll(listFileData.m_oFileAdapter.getFileList());
					oEndMessage.obj = oEndlist;
				}	
				oEndMessage.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
				oEndMessage.arg1 = 3;
				m_oHandler.sendMessage(oEndMessage);
			}
		}).start();

		return true;
	}
}
