/*
 * Runs web storage upload, download, copy, move and account-to-account cloud copy in two phases: a
 * check method looks at the destination on a worker thread, then posts its verdict to m_oHanlder,
 * whose handler calls the matching start method on the handler's thread. Each start method fills
 * the shared static FmFileOperatorSync state, installs m_oHanlder, sets up FmFileProgress and
 * handles the first item. Later items are driven by handler messages that call DownloadNextFile or
 * UploadNextFile. A cloud copy downloads each item from the current account into WEB_TEMP_PATH,
 * then uploads it to the target account. Overwrite prompts and progress cancels come back through
 * onCommand.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.InitializationOfFmFileOperatorSync.InitializeResult;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiFileOverridingDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalCopyOverridingDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnCommandListener so that the overwrite dialogs and the progress view, both of which
 * register this instance, report the user's choice back into onCommand.
 */
public class FmWebFileOperatorPrepare implements UiUnitView.OnCommandListener
{
    Activity m_oActivity;
    
    /**
     * The current operator is the source side: downloads, list refreshes and most result reports
     * go through it. Uploads, copies and moves are issued on the target operator.
     */
    FmFileOperator m_oCurrentOperator;
    FmFileOperator m_oTargetOperator;
    /**
     * The start methods pass this to setEventListener on an operator, so it must be set through
     * setWebFileOperatorCallBack before any start method runs.
     */
    FmFileOperator.IEventListener m_oWebListener;
    
    /**
     * Cloud copy state, written by startCloudCopy and reset to null and -1 when the copy
     * completes, fails or is cancelled. While m_nCurrentAccountIndex is not -1, download
     * destinations go to WEB_TEMP_PATH and the source account is re-selected before each download.
     */
    String m_szCloudDestPath = null;
    int m_nCloudTargetAccountIndex= -1;
    int m_nCurrentAccountIndex = -1;

    // Items chosen before the operation starts; when null, the operator's current selection is used
    List<FmFileItem> m_oSelectedList = null;    
    
    public FmWebFileOperatorPrepare(Activity a_oActivity, FmFileOperator a_oCurrentOperator, FmFileOperator a_oTargetOperator)
    {
        m_oActivity = a_oActivity;
        m_oCurrentOperator = a_oCurrentOperator;
        m_oTargetOperator = a_oTargetOperator;
    }
    public void setWebFileOperatorCallBack(FmFileOperator.IEventListener a_oWebListener)
    {
        m_oWebListener = a_oWebListener;
    }
    
    /**
     * The list is kept by reference and shared by the check and start methods; the check methods
     * fill it from the current selection when it is null.
     */
    public void setSelectedFileList(List<FmFileItem> a_oSelectedList)
    {
        m_oSelectedList = a_oSelectedList;
    }    
    
//---------------------
    public Handler m_oHanlder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {            
            // what holds the operation or result code. arg1 holds either a progress value or a
            // WebOperationType, depending on the code. obj holds a file name or a destination
            // path.
            int nOperation = msg.what;
            int nProgress = msg.arg1;
            String nFileName = (String) msg.obj;
            
        	   switch( nOperation )
        	   {
                // While an async operation is active, the progress value is forwarded to the
                // progress view; otherwise the global cancel flag is set so the running transfer
                // stops. It returns directly, so this case never reaches the code below.
                case FmFileDefine.Operation.COPYPROGRESS:
                {
                	if( FmFileOperatorSync.getAsyncOperation() == true )
                        FmFileProgress.setTransferProgress(nProgress);
                    else
                        WebStorageData.m_bCancel = true;
                	return;
                }
                // Message code 19 first sets the shown transfer item from obj. Like the other
                // progress cases, it raises the cancel flag when no async operation is active.
                case 19:
                {
                    if( FmFileOperatorSync.getAsyncOperation() == true )
                        FmFileProgress.setWebTransferItem(nFileName);
                    else
                        WebStorageData.m_bCancel = true;
                    // falls through to rename the transfer item
                }
                case FmFileDefine.Operation.RENAME_DOWNLOAD_PATH:
                {
                	if( FmFileOperatorSync.getAsyncOperation() == true )
                        FmFileProgress.renameWebTransferItem(nFileName);
                    else
                        WebStorageData.m_bCancel = true;
                	break;
                }
                // Message code 32 always moves on to the next download, whatever command is
                // running.
                case 32:
                {
                    DownloadNextFile();
                    break;
                }
                
                // During a cloud copy this uploads the item just downloaded to the temp folder;
                // UploadNextFile does not advance the iterator, so it works on that same item. For
                // any other command it advances to the next download.
                case FmFileDefine.Operation.DOWNLOAD_NEXT:
                {
                    if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_FileCloudCopy)
                    {
                        UploadNextFile();
                    }
                    else
                    {
                        DownloadNextFile();
                    }
                    break;
                }
                
                case FmFileDefine.Operation.CLOUD_COPY_COMPLETE:
                {
                	// The upload step switched the current account to the target account, so the
                	// source account is selected again before the list is refreshed.
                	if (m_nCurrentAccountIndex != -1)
                	{
                		FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCurrentAccountIndex);    			    			
                	}
                	m_oCurrentOperator.refresh(m_oActivity);
                	
                	// Clearing these makes later downloads use normal destinations and makes
                	// UploadNextFile return without doing anything.
                	m_szCloudDestPath = null;
                	m_nCloudTargetAccountIndex= -1;
                	m_nCurrentAccountIndex = -1;
                	break;
                }
                // Failure and cancel restore the source account and clear the cloud state in the
                // same way as completion, but they do not refresh the list.
                case FmFileDefine.Operation.CLOUD_COPY_FAIL:
                case FmFileDefine.Operation.CLOUD_COPY_CANCEL:
                {
                	if (m_nCurrentAccountIndex != -1)
                	{
                		FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCurrentAccountIndex);    			    			
                	}
                	
                	m_szCloudDestPath = null;
                	m_nCloudTargetAccountIndex= -1;
                	m_nCurrentAccountIndex = -1;
                	break;
                }
                // A name already exists at the destination: nothing is started, and the list view
                // is redrawn.
                case FmFileDefine.Operation.UPLOAD_FILE_DUPLICATED:
                {
                	Toast.makeText(m_oActivity, R.string.string_filemanager_file_errmsg_duplication, Toast.LENGTH_SHORT).show();
                	m_oCurrentOperator.updateListView();
                	break;
                }
                case FmFileDefine.Operation.UPLOAD_FILE_OK:
				{
					// arg1 carries the type that was passed to checkUploadDuplication, and obj
					// carries its destination path. A type other than these three starts nothing.
					switch(msg.arg1)
					{
					case FmFileDefine.WebOperationType.Upload : // upload, 
						startUpload(msg.obj.toString());
						break;
					case FmFileDefine.WebOperationType.Move : // context move, paste
						startMove(msg.obj.toString());
						break;
					case FmFileDefine.WebOperationType.Copy : // context copy, paste
						startCopy(msg.obj.toString());
						break;
					}
					break;
				}
                case FmFileDefine.Operation.CLOUD_UPLOAD_FILE_DUPLICATED:
                {
                	Toast.makeText(m_oActivity, R.string.string_filemanager_file_errmsg_duplication, Toast.LENGTH_SHORT).show();
                	m_oCurrentOperator.updateListView();
                	break;
                }
                case FmFileDefine.Operation.CLOUD_UPLOAD_FILE_OK:
				{
					// arg1 and arg2 carry the source and target account indices set by
					// checkCloudCopyDuplication.
					startCloudCopy(msg.obj.toString(), msg.arg1, msg.arg2);
					break;
				}
                case FmFileDefine.Result.FAIL_SAMEDIR:
                case FmFileDefine.Result.FAIL_SRC_IS_SUBDIR:
                {
                	// Here arg1 holds the operation type. Move and Copy pick their titles; any
                	// other type, such as Upload, leaves the title id at 0.
                	int nTitleID = 0;
                	if (nProgress == FmFileDefine.WebOperationType.Move)
                	{
                		nTitleID = R.string.string_filemanager_context_move;
                	}
                	else if (nProgress == FmFileDefine.WebOperationType.Copy)
                	{
                		nTitleID = R.string.string_filemanager_context_copy;
                	}
                	
                	if (nOperation == FmFileDefine.Result.FAIL_SAMEDIR)
                	{
                		CoNotification.Error(m_oActivity, nTitleID, R.string.filemanager_folder_copy_to_itself_error);
                	}
                	else if (nOperation == FmFileDefine.Result.FAIL_SRC_IS_SUBDIR)
                	{
                		CoNotification.Error(m_oActivity, nTitleID, R.string.filemanager_folder_copy_to_subfolder_error);
                	}
                	m_oCurrentOperator.updateListView();
                	break;
                }
                // Posted by the check methods when neither a preset list nor a current selection
                // is available.
                case FmFileDefine.Result.FAIL_COPY:
                {
                	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
                	break;
                }
        	   }
            }
    };
    
    /**
     * Advances the shared iterator and downloads the item it now points at. The destination is
     * WEB_TEMP_PATH plus the file name during a cloud copy; otherwise the file name is joined to
     * the async operation name. For example, with name "b.txt", "/docs" gives "/docs/b.txt" and
     * "/" gives "/b.txt", with no doubled slash.
     */
    private void DownloadNextFile()
    {
        // Download
        if( FmFileOperatorSync.getAsyncOperation() == false )
            return;

        FmFileOperatorSync.advanceIterator();
        FmFileItem srcFile = FmFileOperatorSync.getCurrentIteratorNode();

        String strDestPath = "";
        if (m_nCurrentAccountIndex != -1)
        {
        	strDestPath = FmFileDefine.WEB_TEMP_PATH + FmFileUtil.getFileName(srcFile.getAbsolutePath());
        }
        else
        {
        	if (FmFileOperatorSync.getAsyncOperationName().equals("/"))
        	{
        		strDestPath = "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
        	}
        	else
        	{
        		strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
        	}
        }
        // Before each download the source account is selected again, because the upload step of
        // the cloud copy made the target account current.
        if (m_nCurrentAccountIndex != -1)
        {
        	FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCurrentAccountIndex);    			    			
        }
        int nRet = DownloadFile(EUnitCommand.eUC_FileDownload, strDestPath, srcFile);
        // Only these two results are reported, both as a cancelled download. Any other result is
        // left alone, including WOULDBLOCK while the overwrite dialog waits for the user.
        if( nRet == FmFileDefine.OperationResult.FAIL )
            m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, FmFileDefine.webhardResult.FAIL_USER_CANCEL);
        else if( nRet == FmFileDefine.OperationResult.FAIL_INSUFFICIENT_MEMORY )
            m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, -4);
    }

	/**
	 * Returns without doing anything unless an async operation is active and startCloudCopy has
	 * set both cloud fields. It points the operation name at the cloud destination and makes the
	 * target account current, so that the target operator's upload goes there.
	 */
	private void UploadNextFile()
	{
		if (FmFileOperatorSync.getAsyncOperation() == false)
		{
			return;
		}
		
		if (m_szCloudDestPath == null || m_nCloudTargetAccountIndex == -1)
		{
			return;
		}
		FmFileOperatorSync.setAsyncOperationName(m_szCloudDestPath);
		FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCloudTargetAccountIndex);

		FmFileItem oFileItem = FmFileOperatorSync.getCurrentIteratorNode();
		// This changes the shared item object itself: its path becomes the temp folder, where the
		// download step placed the file, and it is then passed as the only selected item.
		oFileItem.m_strPath = FmFileDefine.WEB_TEMP_PATH;
		List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();
		olistSelectedFiles.add(oFileItem);
		FmFileOperatorSync.setSelectedFileItems(olistSelectedFiles);
		
		m_oTargetOperator.upload();
	}
	
	/**
	 * An overwrite command sets m_bAllOverWrite, and the flag stays set. It is passed to every
	 * later download until startDownload clears it.
	 */
	private int DownloadFile(EUnitCommand command, String desFileName, FmFileItem srcfile)
	{
		if (command == EUnitCommand.eUC_Download_Overwrite)
		{
			m_bAllOverWrite = true;
		}
		
		int result = m_oCurrentOperator.download(desFileName, srcfile, m_bAllOverWrite);
		
		// 5: same name exists, 6: name too long
		if( FmFileDefine.OperationResult.NEEDCONFIRM == result ||
				FmFileDefine.OperationResult.LENGTHOVER == result)
		{
			// NEEDCONFIRM and LENGTHOVER both get the same copy-overriding title and message.
			CharSequence strTitle = m_oActivity.getString(R.string.string_filemanager_file_copy);
			CharSequence strMessage = m_oActivity.getResources().getString(R.string.string_filemanager_copy_overriding);
			m_oOverridingDialog = new UiLocalCopyOverridingDialog(m_oActivity, strTitle, strMessage);
			m_oOverridingDialog.createView();

			// The dialog's buttons dismiss with eUC_Download_Overwrite or eUC_Download_Cancel;
			// onCommand then retries this same item or reports a user cancel.
			m_oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
			m_oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
			m_oOverridingDialog.registerCommandListener(this);
			
			m_oOverridingDialog.show(true);
			// Changing the result to WOULDBLOCK keeps callers from reporting a failure while the
			// dialog is open.
			result = FmFileDefine.OperationResult.WOULDBLOCK;
		}
		
		return result;
	}	
	
    /**
     * Builds a UiFileOverridingDialog whose buttons depend on the download command and whose text
     * depends on the operation result.
     */
    private class OverridingDialogCreator
    {
    	int operationResult;
    	boolean forContextDownload;
    	
    	UiEnum.EUnitCommand positiveDismissCommand;
    	UiEnum.EUnitCommand neutralDismissCommand;
    	UiEnum.EUnitCommand nagativeDismissCommand;
    	
    	/**
    	 * Normal download commands get Overwrite, Skip and Cancel buttons. The ByOne commands get
    	 * the context-download layout with only Overwrite_ByOne and Cancel. Any other command
    	 * leaves all three buttons null, so the dialog gets no dismiss commands.
    	 */
    	public OverridingDialogCreator(int nResult, EUnitCommand command)
    	{
    		operationResult = nResult;
    		
    		switch (command)
    		{
    		case eUC_FileDownload:
    		case eUC_File_Download:
    		case eUC_Download_Overwrite:
    		case eUC_Download_Skip:
    			forContextDownload = false;
    			this.positiveDismissCommand = EUnitCommand.eUC_Download_Overwrite;
    			this.neutralDismissCommand = EUnitCommand.eUC_Download_Skip;
    			this.nagativeDismissCommand = EUnitCommand.eUC_Download_Cancel;
    			break;
    		case eUC_File_Download_ByOne:
    		case eUC_Download_Overwrite_ByOne:
    			forContextDownload = true;
    			this.positiveDismissCommand = EUnitCommand.eUC_Download_Overwrite_ByOne;
    			this.neutralDismissCommand = null;
    			this.nagativeDismissCommand = EUnitCommand.eUC_Download_Cancel;
    			break;
    		default:
    			forContextDownload = false;
    			this.positiveDismissCommand = null;
    			this.neutralDismissCommand = null;
    			this.nagativeDismissCommand = null;
    			break;
    		}
    	}
    	
    	/**
    	 * The strings come from m_oActivity, but the dialog is built on the activity argument. A
    	 * result other than NEEDCONFIRM or LENGTHOVER gets fixed placeholder text.
    	 */
    	public void createFileOverridingDialog(Activity activity, UiUnitView.OnCommandListener commandListenr, String fileName)
    	{
    		CharSequence strTitle;
    		CharSequence strMessage;
    		
    		switch (operationResult)
    		{
    		case FmFileDefine.OperationResult.NEEDCONFIRM:
    			strTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm); 
    	        strMessage = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
    	        break;
    		case FmFileDefine.OperationResult.LENGTHOVER:
    			strTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title); 
    	        strMessage = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
    	        break;
			default:
				strTitle = "undefine result";
				strMessage = "undefine message";
				break;
    		}

    		UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(activity, strTitle, strMessage, fileName);
    		if (forContextDownload == false)
    		{
    			oOverridingDialog.createView();
    		}
    		else
    		{
    			oOverridingDialog.createViewForContextDownload();
    		}
    		// A button's dismiss command is set only when it is non-null, so the neutral Skip
    		// choice appears only for the normal download commands.
    		if (positiveDismissCommand != null)
    		{	
    			oOverridingDialog.setPositiveDismissCommand(positiveDismissCommand, 0);
    		}
    		if (neutralDismissCommand != null)
    		{
    			oOverridingDialog.setNeutralDismissCommand(neutralDismissCommand, 0);
    		}
    		if (nagativeDismissCommand != null)
    		{
    			oOverridingDialog.setNagativeDismissCommand(nagativeDismissCommand, 0);
    		}

    		oOverridingDialog.registerCommandListener(commandListenr);
    		
    		oOverridingDialog.show(true);
		}
    }
    
    /**
     * Holds the most recent overwrite dialog from DownloadFile; each prompt replaces it.
     */
    private UiLocalCopyOverridingDialog m_oOverridingDialog;
    
    /**
     * Once true, this is passed as the overwrite argument to every download that follows.
     */
    private boolean m_bAllOverWrite = false;
    
    /**
     * Runs the destination checks on a new single-thread executor and answers only through
     * m_oHanlder. Checking stops at the first item that is a duplicate name
     * (UPLOAD_FILE_DUPLICATED) or that contains the destination (FAIL_SAMEDIR or
     * FAIL_SRC_IS_SUBDIR, with the type in arg1). If every item passes, UPLOAD_FILE_OK is posted
     * with the type and path; an empty list skips the loop and also posts OK.
     */
    public void checkUploadDuplication(final int type, final String destPath)
    {
    	ExecutorService executor = Executors.newFixedThreadPool(1);
		Runnable mRunnable = new Runnable() 
		{
			public void run() 
			{		
				// m_oSelectedList is written here on the worker thread and read later by the start
				// methods on the handler thread.
				if(m_oSelectedList == null)
					m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
				
				if (m_oSelectedList != null)
				{
					Iterator<FmFileItem> iter = m_oSelectedList.iterator();
					
					while (iter.hasNext())
					{
						FmFileItem item = iter.next();
						// Names are checked against the account that is current now, through the
						// static FmWebStorageAccount fields.
						if( WebFileManager.getInstance(m_oActivity).checkDuplicationFileName(destPath, item.getFileName(), item.getFileExtName(), FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType ) )
						{
							m_oHanlder.sendEmptyMessage(FmFileDefine.Operation.UPLOAD_FILE_DUPLICATED);
							return;
						}
						else
						{
							// destination is the item itself or lies inside it
							if (destPath.equals(item.getAbsolutePath()) || destPath.startsWith(item.getAbsolutePath() + "/"))
							{
								Message oMessage = Message.obtain();
                				// With item "/a/b": destination "/a/b" has equal length, giving
                				// FAIL_SAMEDIR; "/a/b/c" is longer, giving FAIL_SRC_IS_SUBDIR. The
                				// added "/" in the test above keeps "/a/bc" from matching.
                				if (destPath.length() == item.getAbsolutePath().length())
                				{
                					oMessage.what = FmFileDefine.Result.FAIL_SAMEDIR;
                				}
                				else if (destPath.length() > item.getAbsolutePath().length())
                				{
                					oMessage.what = FmFileDefine.Result.FAIL_SRC_IS_SUBDIR;
                				}
                				oMessage.arg1 = type;
                                m_oHanlder.sendMessage(oMessage);
								return;
							}
						}
					}
					// Reached only when no item is a duplicate and none contains the destination.
					Message oMessage = Message.obtain();
					oMessage.what = FmFileDefine.Operation.UPLOAD_FILE_OK;
					oMessage.arg1 = type;
					oMessage.obj = destPath;
					m_oHanlder.sendMessage(oMessage);
				}
				else
				{
					m_oHanlder.sendEmptyMessage(FmFileDefine.Result.FAIL_COPY);
				}
			}
		};
		executor.execute(mRunnable);
    }
    
    /**
     * Same flow as checkUploadDuplication, but names are checked in the target account, found by
     * nTargetAccountIndex. No path-containment check is done. On success, CLOUD_UPLOAD_FILE_OK
     * carries both account indices and the destination.
     */
    public void checkCloudCopyDuplication(final String destPath, final int nCurrentAccountIndex, final int nTargetAccountIndex)
    {
    	ExecutorService executor = Executors.newFixedThreadPool( 1 ); 
		Runnable mRunnable = new Runnable() 
		{
			public void run() 
			{		
				if(m_oSelectedList == null)
					m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
				
				if(m_oSelectedList != null)
				{
					Iterator<FmFileItem> iter = m_oSelectedList.iterator();
					
					while (iter.hasNext())
					{
						FmFileItem item = iter.next();
						// A single duplicate name stops the whole check, so no item is copied.
						if( WebFileManager.getInstance(m_oActivity).checkDuplicationFileName(destPath, item.getFileName(), item.getFileExtName(), FmWebStorageAccount.getAccountId(nTargetAccountIndex), FmWebStorageAccount.getAccountServerType(nTargetAccountIndex) ) )
						{
							m_oHanlder.sendEmptyMessage(FmFileDefine.Operation.CLOUD_UPLOAD_FILE_DUPLICATED);
							return;
						}
					}
					Message oMessage = Message.obtain();
					oMessage.what = FmFileDefine.Operation.CLOUD_UPLOAD_FILE_OK;
					oMessage.arg1 = nCurrentAccountIndex;
					oMessage.arg2 = nTargetAccountIndex;
					oMessage.obj = destPath;
					m_oHanlder.sendMessage(oMessage);
				}
				else
				{
					m_oHanlder.sendEmptyMessage(FmFileDefine.Result.FAIL_COPY);
				}
			}
		};
		executor.execute(mRunnable);
    }
    
    /**
     * Initializes the sync state for an upload to szDestPath; on failure it clears the async
     * operation and does nothing else. On success it wires the listener and handler, shows either
     * a simple spinner for one item or a counted transfer list, moves the iterator onto the first
     * item, and hands the selection to the target operator's upload.
     */
    public void startUpload(String szDestPath)
    {
		InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(EUnitCommand.eUC_FileUpload, m_oCurrentOperator, m_oTargetOperator, szDestPath);
		
		if (m_oSelectedList != null)
		{
			initializationOfFmFileOperatorSync.setSelectedFileList(m_oSelectedList);
		}
		
		// Initialize must run before the iterator is advanced and before the progress list is
		// built, because both read what it sets up, such as
		// initializationOfFmFileOperatorSync.selectedList.
		InitializeResult eInitializeResult = initializationOfFmFileOperatorSync.Initialize();
		if( eInitializeResult != InitializeResult.SUCCESS )        
		{
			FmFileOperatorSync.clearAsyncOperation();
		}
		else
		{
			if (m_oSelectedList == null)
			{
				m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
			}
			
			m_oTargetOperator.setEventListener(m_oActivity, m_oWebListener);

			
			FmFileOperatorSync.setHandler(m_oHanlder);
			
			if (m_oSelectedList.size() == 1)
			{
				FmFileProgress.startProgress();
			}
			else
			{
				FmFileProgress.setIndeterminatedProgress(false);
				FmFileProgress.startTransferProgress(0, R.string.string_filemanager_web_uploading_files, m_oSelectedList.size());
				FmFileProgress.addTransferList(initializationOfFmFileOperatorSync.selectedList);
			}
			// Puts the shared iterator on the first item; the later steps read
			// getCurrentIteratorNode only after advancing.
			FmFileOperatorSync.advanceIterator();
			
			FmFileProgress.registerCommandListener(this);
			
			FmFileOperatorSync.setSelectedFileItems(m_oSelectedList);
			m_oTargetOperator.upload();
		}
    }
    
    /**
     * Sets up a download and starts the first file directly. Later files come from handler
     * messages that call DownloadNextFile. Unlike startUpload, the handler is installed before the
     * result of Initialize is checked.
     */
    public void startDownload(String szDestPath)
    {
    	InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(EUnitCommand.eUC_FileDownload, m_oCurrentOperator, m_oTargetOperator, szDestPath);
    	
        if (m_oSelectedList != null)
        {
            initializationOfFmFileOperatorSync.setSelectedFileList(m_oSelectedList);
        }
        
        InitializeResult eInitializeResult = initializationOfFmFileOperatorSync.Initialize();
        FmFileOperatorSync.setHandler(m_oHanlder);
        if( eInitializeResult != InitializeResult.SUCCESS )     
        {
            FmFileOperatorSync.clearAsyncOperation();
        }
        else
        {
        	// Clears any overwrite-all choice left by an earlier download, so this run asks again.
        	m_bAllOverWrite = false;
        	
        	if (m_oSelectedList == null)
        	{
        		m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
        	}
        	
            m_oCurrentOperator.setEventListener(m_oActivity, m_oWebListener);
            FmFileProgress.setIndeterminatedProgress(false);
            FmFileProgress.startTransferProgress(0, R.string.string_filemanager_web_downloading_files, m_oSelectedList.size());
            FmFileProgress.addTransferList(initializationOfFmFileOperatorSync.selectedList);
            
            // Set the current position
            FmFileOperatorSync.advanceIterator();
            
            FmFileProgress.registerCommandListener(this);
            
            FmFileItem srcFile = FmFileOperatorSync.getCurrentIteratorNode();
            
            // Builds the destination the same way as DownloadNextFile's non-cloud branch; there is
            // no temp-folder case here.
            String strDestPath = "";
            if (FmFileOperatorSync.getAsyncOperationName().equals("/"))
        	{
        		strDestPath = "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
        	}
        	else
        	{
        		strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
        	}
            // A NEEDCONFIRM or LENGTHOVER result opens a dialog and returns WOULDBLOCK; the flow
            // then continues in onCommand.
            int nRet = DownloadFile(EUnitCommand.eUC_FileDownload, strDestPath, srcFile);
            if( nRet == FmFileDefine.OperationResult.FAIL )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, FmFileDefine.webhardResult.FAIL_USER_CANCEL);
            else if( nRet == FmFileDefine.OperationResult.FAIL_INSUFFICIENT_MEMORY )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, -4);
        }
    }

    /**
     * Copy and move follow the same steps and both end by calling copy on the target operator.
     * They differ only in the command given to the initializer and the progress title. Progress is
     * indeterminate, and this method always shows the counted transfer list, even for one item.
     */
    public void startCopy(String szDestPath)
    {
    	InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(EUnitCommand.eUC_File_ContextCopy, m_oCurrentOperator, m_oTargetOperator, szDestPath);
    	if (m_oSelectedList != null)
        {
    		initializationOfFmFileOperatorSync.setSelectedFileList(m_oSelectedList);
        }
    	InitializeResult eInitializeResult = initializationOfFmFileOperatorSync.Initialize();
        if( eInitializeResult != InitializeResult.SUCCESS )     
        {
        	FmFileOperatorSync.clearAsyncOperation();
        }
        else
        {
        	if (m_oSelectedList == null)
        	{
        		m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
        	}
        	
        	m_oTargetOperator.setEventListener(m_oActivity, m_oWebListener);
            FmFileOperatorSync.setHandler(m_oHanlder);
            FmFileProgress.setIndeterminatedProgress(true);
            FmFileProgress.startTransferProgress(0, R.string.cm_setting_copy_progress, m_oSelectedList.size());
            FmFileProgress.addTransferList(initializationOfFmFileOperatorSync.selectedList);
            FmFileOperatorSync.advanceIterator();
            FmFileProgress.registerCommandListener(this);
            
            FmFileOperatorSync.setSelectedFileItems(m_oSelectedList);
            m_oTargetOperator.copy(m_oActivity, null, szDestPath);
        }
    }

    /**
     * Same flow as startCopy, but it uses the ContextMove command and the move progress title.
     */
    public void startMove(String szDestPath)
    {
    	InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(EUnitCommand.eUC_File_ContextMove, m_oCurrentOperator, m_oTargetOperator, szDestPath);
    	if (m_oSelectedList != null)
        {
    		initializationOfFmFileOperatorSync.setSelectedFileList(m_oSelectedList);
        }
    	InitializeResult eInitializeResult = initializationOfFmFileOperatorSync.Initialize();
        if( eInitializeResult != InitializeResult.SUCCESS )     
        {
        	FmFileOperatorSync.clearAsyncOperation();
        }
        else
        {
        	if (m_oSelectedList == null)
        	{
        		m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
        	}
        	
        	m_oTargetOperator.setEventListener(m_oActivity, m_oWebListener);
            FmFileOperatorSync.setHandler(m_oHanlder);
            FmFileProgress.setIndeterminatedProgress(true);
            FmFileProgress.startTransferProgress(0, R.string.cm_setting_move_progress, m_oSelectedList.size());
            FmFileProgress.addTransferList(initializationOfFmFileOperatorSync.selectedList);
            FmFileOperatorSync.advanceIterator();
            FmFileProgress.registerCommandListener(this);
            
            FmFileOperatorSync.setSelectedFileItems(m_oSelectedList);
            m_oTargetOperator.copy(m_oActivity, null, szDestPath);
        }
    }
    
    /**
     * The cloud fields are stored first because the download destinations, UploadNextFile and the
     * complete, fail and cancel cases all read them. The temp folder is created if it is missing
     * and then emptied, and it serves as the initializer's destination. The first item is then
     * downloaded into it; its upload follows when a DOWNLOAD_NEXT message arrives.
     */
    public void startCloudCopy(String szDestPath, int nCurrentAccountIndex, int nTargetAccountIndex)
    {
    	m_szCloudDestPath = szDestPath;
		m_nCloudTargetAccountIndex = nTargetAccountIndex;
		m_nCurrentAccountIndex = nCurrentAccountIndex;
		
		File oNewPathFile = new File(FmFileDefine.WEB_TEMP_PATH);
		if (!oNewPathFile.exists())
        {
			// mkdir creates only the last folder level, so the parent of WEB_TEMP_PATH must
			// already exist.
			oNewPathFile.mkdir();
        }
    	// Emptying the temp folder keeps files from an earlier run from mixing with this copy's
    	// downloads.
    	FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_TEMP_PATH);
    	
    	InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(EUnitCommand.eUC_FileCloudCopy, m_oCurrentOperator, m_oTargetOperator, FmFileDefine.WEB_TEMP_PATH);
        
        if (m_oSelectedList != null)
        {
            initializationOfFmFileOperatorSync.setSelectedFileList(m_oSelectedList);
        }    	
    	
    	InitializeResult eInitializeResult = initializationOfFmFileOperatorSync.Initialize();
    	FmFileOperatorSync.setHandler(m_oHanlder);
    	if (eInitializeResult != InitializeResult.SUCCESS)        
        {
    		FmFileOperatorSync.clearAsyncOperation();
        }
        else
        {
        	if (m_oSelectedList == null)
        	{
        		m_oSelectedList = m_oCurrentOperator.getFileListData().getSelectedFileItems();
        	}        	
        	
        	m_oTargetOperator.setEventListener(m_oActivity, m_oWebListener);
            if (m_oSelectedList.size() == 1)
            {
            	FmFileProgress.startProgress();
            }
            else
            {
            	FmFileProgress.setIndeterminatedProgress(true);
            	FmFileProgress.startTransferProgress(0, R.string.string_filemanager_web_uploading_files, m_oSelectedList.size());
            	FmFileProgress.addTransferList(initializationOfFmFileOperatorSync.selectedList);
            }
            FmFileOperatorSync.advanceIterator();
            FmFileProgress.registerCommandListener(this);
            
            FmFileItem srcFile = FmFileOperatorSync.getCurrentIteratorNode();
            // The first download always targets the temp folder, whatever szDestPath is;
            // szDestPath is used only later by UploadNextFile.
            int nRet = DownloadFile(EUnitCommand.eUC_FileDownload, FmFileDefine.WEB_TEMP_PATH + FmFileUtil.getFileName(srcFile.getAbsolutePath()), srcFile);
            if( nRet == FmFileDefine.OperationResult.FAIL )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, FmFileDefine.webhardResult.FAIL_USER_CANCEL);
            else if( nRet == FmFileDefine.OperationResult.FAIL_INSUFFICIENT_MEMORY )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, -4);
        }
    }
    
    /**
     * Receives the progress view's cancel and the overwrite dialog's choices.
     */
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch( a_eCommand )
        {
        case eUC_ProgressCancel:
        {
        	// A cancel goes to the operator doing the network work: the current operator for a
        	// download, the target for an upload, and both for a cloud copy. For any other
        	// command, such as copy or move, the sync state is cleared, progress stops and the
        	// account operation is cancelled here.
        	if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_FileDownload)
        	{
        		m_oCurrentOperator.cancelAction();
        	}
        	else if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_FileUpload)
        	{
        		m_oTargetOperator.cancelAction();
        	}
        	else if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_FileCloudCopy)
        	{
        		m_oCurrentOperator.cancelAction();
        		m_oTargetOperator.cancelAction();
        	}
        	else
        	{
        		FmFileOperatorSync.clearAsyncOperation();
        		FmFileProgress.stopProgress();
        		FmWebStorageAccount.cancelAccountOperation(m_oActivity);
        	}
            break;
        }

        case eUC_Download_Overwrite:
        {
        	// Setting the flag makes this and every later download in the run overwrite without
        	// asking again.
        	m_bAllOverWrite = true;
    		
            // The iterator is not advanced, so the same item that raised the prompt is retried,
            // and its destination is rebuilt by the same rules as DownloadNextFile.
            FmFileItem srcFile = FmFileOperatorSync.getCurrentIteratorNode();
            String strDestPath = "";
            if (m_nCurrentAccountIndex != -1)
            {
            	strDestPath = FmFileDefine.WEB_TEMP_PATH + FmFileUtil.getFileName(srcFile.getAbsolutePath());
            }
            else if (FmFileOperatorSync.getAsyncOperationName().equals("/"))
            {
            	strDestPath = "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
            }
            else
            {
            	strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(srcFile.getAbsolutePath());
            }
            
            // Initializes the sync state with the overwrite command and no destination path, then
            // shows the transfer progress again after the dialog.
            InitializationOfFmFileOperatorSync initializationOfFmFileOperatorSync = new InitializationOfFmFileOperatorSync(a_eCommand, m_oCurrentOperator, m_oTargetOperator, null);
       		initializationOfFmFileOperatorSync.Initialize();
       		FmFileProgress.showTransferProgress();
       		
            // a_eCommand is eUC_Download_Overwrite here, so DownloadFile also sets
            // m_bAllOverWrite. The failure reporting matches the other download paths.
            int nRet = DownloadFile(a_eCommand, strDestPath, srcFile);
            if( nRet == FmFileDefine.OperationResult.FAIL )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, FmFileDefine.webhardResult.FAIL_USER_CANCEL);
            else if( nRet == FmFileDefine.OperationResult.FAIL_INSUFFICIENT_MEMORY )
            	m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, -4);
            
            break;
        }
        case eUC_Download_Cancel:
		{
		    // Cancelling the dialog is reported as a cancelled download with FAIL_USER_CANCEL, the
		    // same as a FAIL result.
		    m_oCurrentOperator.onResult(FmFileDefine.NETWORK_CALLBACK_CANCEL, FmFileDefine.Operation.DOWNLOAD, FmFileDefine.webhardResult.FAIL_USER_CANCEL);
		    break;
		}
        default:
        	break;
        }
    }
}
