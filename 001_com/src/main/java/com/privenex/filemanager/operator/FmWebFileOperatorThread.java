/*
 * Starts web-storage file operations (login, listing, new folder, rename, delete, properties,
 * download, upload, copy, move) on background threads and reports each outcome to one listener.
 * Most operations read the current account from FmWebStorageAccount's static fields. They make
 * sure WebStorage holds data for that service and user, creating it from the stored tokens if it
 * is missing, then build the thread, give it success, fail and cancel runnables from getWebInfoObj
 * together with m_oHandler, and start it. Those runnables are NetworkCallback objects that pass
 * the callback id, the operation and FmFileOperatorSync's error code to m_oWebEventListener.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.filemanager.webstorage.thread.AbstractThread;
import com.privenex.filemanager.webstorage.thread.CopyThread;
import com.privenex.filemanager.webstorage.thread.DeleteThread;
import com.privenex.filemanager.webstorage.thread.DownloadThread;
import com.privenex.filemanager.webstorage.thread.LoginThread;
import com.privenex.filemanager.webstorage.thread.MoveThread;
import com.privenex.filemanager.webstorage.thread.NewFolderThread;
import com.privenex.filemanager.webstorage.thread.PropertyThread;
import com.privenex.filemanager.webstorage.thread.RefreshThread;
import com.privenex.filemanager.webstorage.thread.RenameThread;
import com.privenex.filemanager.webstorage.thread.UploadThread;
import com.privenex.filemanager.webstorage.thread.WebInfoContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmWebFileOperatorThread
{
	/**
	 * Receives every result and update. It is called without a null check, so a null listener
	 * makes the callbacks throw.
	 */
	IWebEventListener m_oWebEventListener = null;

	/**
	 * Holds only the last thread started by getProperty, weakly, so cancelPropertyThread can reach
	 * it without keeping a finished thread alive.
	 */
	WeakReference<AbstractThread> m_oThreadReference = null;
	protected HashMap<String, String> m_oPathIdMap = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so
	 * construction must happen on a thread with a Looper, and posted callbacks run on that thread.
	 */
	protected Handler m_oHandler = new Handler();
	/**
	 * Posted by onUpdate, so the listener's onUpdate runs on the handler's thread instead of the
	 * caller's.
	 */
	protected Runnable m_runUpdate = new Runnable() {
		@Override
		public void run() {
			m_oWebEventListener.onUpdate();
		}
	};

	public FmWebFileOperatorThread( IWebEventListener a_oWebEventListener )
	{
		m_oWebEventListener = a_oWebEventListener;

		m_oPathIdMap = new HashMap<String, String>();
	}

	public void setEventListener( IWebEventListener a_oWebEventListener )
	{
		m_oWebEventListener = a_oWebEventListener;
	}

	/**
	 * Always returns true once the thread is started. Any result arrives later through the
	 * NetworkCallback runnables. The cast relies on createThreadByType returning a LoginThread for
	 * the type name "LOGIN".
	 */
	public boolean login(Context a_oContext, String a_strID, String a_strPassword, int serviceType, boolean isRefresh)
	{
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// A login thread that is still alive is closed first, so a new login does not run
		// alongside an old one.
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		// Login has no source path, so the callbacks carry null.
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.LOGIN, null);

		LoginThread loginThread = (LoginThread) webAPI.createThreadByType("LOGIN", serviceType, a_strID);
		loginThread.setPassword(a_strPassword);
		loginThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
		// A refresh login switches the thread to mode 0; otherwise the thread keeps its default
		// mode.
		if(isRefresh) {
			loginThread.setMode(0);
		}
		loginThread.start();

		return true;
	}

	/**
	 * Returns false when no WebStorageData can be found or created, or when the builder yields no
	 * thread. Otherwise it starts the listing and returns true before any data arrives; a_listFile
	 * is handed to the thread to fill.
	 */
	public boolean getFileList(Context a_oContext, String a_strfileId, String a_strCurPath, FmFileListData a_listFile, boolean a_useOnlyDB)
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// Only a running login thread triggers the close here; other running operation threads are
		// left alone.
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		// Storage data is looked up by service type and user id. When missing, it is created from
		// the two stored account tokens, and a null from creation aborts the operation.
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.REFERSH, null);
			// The account is read again from the static fields rather than from the locals, so it
			// matches them only while nobody changes the current account in between.
			RefreshThread orefreshThread = new RefreshThread.Builder(a_oContext).account( FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID )
					.fileInfo( a_listFile, a_strCurPath , a_strfileId).useOnlyDB(a_useOnlyDB)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();

			if(orefreshThread == null)
				result = false;
			else
				orefreshThread.start();
		}

		return result;
	}
	/**
	 * Same flow as getFileList, except the builder is told keepPreviousData(false), so the refresh
	 * does not ask to keep data from an earlier listing.
	 */
	public boolean refresh(Context a_oContext, String a_strfileId, String a_strCurPath, FmFileListData a_listFile, boolean a_useOnlyDB)
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.REFERSH, null);
			RefreshThread orefreshThread = new RefreshThread.Builder(a_oContext).account( FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID )
					.fileInfo( a_listFile, a_strCurPath , a_strfileId).useOnlyDB(a_useOnlyDB).keepPreviousData(false)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();

			if(orefreshThread == null)
				result = false;
			else
				orefreshThread.start();
		}
		return result;
	}

	/**
	 * Unlike login, this thread gets no post-process callbacks, so its outcome is not routed
	 * through NetworkCallback. It checks checkThreadAlive, which is broader than the login-only
	 * check, and when a thread is busy it rejects the request instead of closing it.
	 */
	public boolean authAccount(String a_strID, String a_strPassword, int serviceType, boolean isRefresh)
	{
		boolean result = false;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkThreadAlive() == true )
		{
			// another thread is still running: report a failed login
			m_oWebEventListener.onResult( FmFileDefine.NETWORK_CALLBACK_FAIL, FmFileDefine.Operation.LOGIN, -7 );
		}
		else
		{
			LoginThread loginThread = (LoginThread) webAPI.createThreadByType("LOGIN", serviceType, a_strID);
			loginThread.setPassword(a_strPassword);
			if(isRefresh) {
				loginThread.setMode(0);
			}
			loginThread.start();
			result = true;
		}

		return result;
	}

	/**
	 * Shared by download, upload, copy and move. Any running web-storage thread is closed before a
	 * new one is created by its type name, and each caller casts the result to the subclass
	 * matching that name.
	 */
	private AbstractThread createFileOperationThread(Context a_oContext, String a_strID, String a_strThreadType, int serviceType, int a_nOperation )
	{
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		AbstractThread oFileThread = webAPI.createThreadByType(a_strThreadType, serviceType, a_strID);

		return oFileThread;
	}

	/**
	 * Follows the same storage-data check and builder flow as getFileList. It returns false only
	 * when data or the thread cannot be created.
	 */
	public boolean makeNewFolder(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath)
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.NEWFOLDER, null);
			NewFolderThread oNewFolderThread = new NewFolderThread.Builder(a_oContext)
					.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
					.fileInfo( a_strfileId, a_strTargetPath, a_strNewFolderPath)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();

			if(oNewFolderThread == null)
				result = false;
			else
				oNewFolderThread.start();
		}

		return result;
	}

	/**
	 * Same flow as makeNewFolder. a_bIsFolder is passed through so the thread knows whether the
	 * renamed item is a folder.
	 */
	public boolean rename(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath, boolean a_bIsFolder)
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.RENAME, null);
			RenameThread oRenameThread = new RenameThread.Builder(a_oContext)
					.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
					.fileInfo(a_strfileId, a_strTargetPath, a_strNewFolderPath, a_bIsFolder)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();

			if(oRenameThread == null)
				result = false;
			else
				oRenameThread.start();
		}

		return result;
	}

	/**
	 * Same flow as makeNewFolder. The whole list goes to a single DeleteThread, so one set of
	 * callbacks reports the outcome for all items.
	 */
	public boolean delete(Context a_oContext, List<FmFileItem> a_listDeletePath )
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DELETE, null);
			DeleteThread oDeleteThread = new DeleteThread.Builder(a_oContext)
					.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
					.fileInfo(a_listDeletePath)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();
			if(oDeleteThread == null)
				result = false;
			else
				oDeleteThread.start();
		}

		return result;
	}

	/**
	 * Property data goes to a_oListener, while completion still goes through the NetworkCallback
	 * runnables.
	 */
	public boolean getProperty( Context a_oContext, ArrayList<FmFileItem> a_listFileItem, PropertyThread.OnPropertyDataListener a_oListener )
	{
		boolean result = true;

		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( true == webAPI.checkLoginThreadAlive() )
		{
			webAPI.closeCurrentService(a_oContext); // 이전 쓰레드를 강제로 종료시킨다.
		}

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if(webData == null) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if(webData == null) {
				result = false;
			}
		}

		if(result == true) {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.GET_PROPERTY, null);
			PropertyThread oPropertyThread = new PropertyThread.Builder(a_oContext)
					.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
					.fileInfo(a_listFileItem).listener(a_oListener)
					.postProcess( m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
					.build();
			if(oPropertyThread == null) {
				result = false;
			} else {
				oPropertyThread.start();
				// The reference is stored only after start, so cancelPropertyThread cannot reach a
				// thread that was never started.
				m_oThreadReference = new WeakReference<AbstractThread>(oPropertyThread);
			}
		}

		return result;
	}
	/**
	 * Does nothing when getProperty never started a thread or when the thread has already been
	 * garbage collected.
	 */
	public void cancelPropertyThread() {
		if(m_oThreadReference != null) {
			AbstractThread thread = m_oThreadReference.get();
			if(thread != null)
				thread.cancel();
		}
	}

	/**
	 * Unlike the builder-based operations, this does not check or create WebStorageData first.
	 * Post-processing, the target item and the destination path are all set before start so the
	 * thread sees them when it runs.
	 */
	public boolean download( Context a_oContext, FmFileItem a_oFileItem, String a_strDestPath )
	{
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		DownloadThread oFileDownloadThread = (DownloadThread) createFileOperationThread( a_oContext, userId, "DOWNLOAD", serviceType, FmFileDefine.Operation.DOWNLOAD );
		boolean result = true;
		if(oFileDownloadThread == null) {
			result = false;
		} else {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DOWNLOAD, null);
			oFileDownloadThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
			oFileDownloadThread.setTargetItem(a_oFileItem);
			oFileDownloadThread.setTargetPath(a_strDestPath);
			oFileDownloadThread.start();
		}
		return result;
	}

	/**
	 * The stored account password is given to the thread along with the item, its parent and the
	 * source list. All setters run before start.
	 */
	public boolean upload( Context a_oContext, FmFileItem a_oFileItem, FmFileItem a_oTargetItem, ArrayList<FmFileItem> a_uploadListFileItem )
	{
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		UploadThread oFileUploadThread = (UploadThread) createFileOperationThread( a_oContext, userId, "UPLOAD", serviceType, FmFileDefine.Operation.UPLOAD );
		boolean result = true;
		if(oFileUploadThread == null) {
			result = false;
		} else {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.UPLOAD, null);
			oFileUploadThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
			oFileUploadThread.setPassword(FmWebStorageAccount.m_strCurrentPW);
			oFileUploadThread.setTargetItem(a_oFileItem);
			oFileUploadThread.setParentItem(a_oTargetItem);
			oFileUploadThread.setSourceList(a_uploadListFileItem);
			oFileUploadThread.start();
		}
		return result;
	}


	/**
	 * Copies the items in a_CopyListFileItem, with a_oFileItem set as the target item. This uses
	 * the same thread creation and setup order as upload.
	 */
	public boolean copy( Context a_oContext, FmFileItem a_oFileItem, ArrayList<FmFileItem> a_CopyListFileItem )
	{
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		CopyThread oFileCopyThread = (CopyThread) createFileOperationThread( a_oContext, userId, "COPY", serviceType, FmFileDefine.Operation.COPY );
		boolean result = true;
		if(oFileCopyThread == null) {
			result = false;
		} else {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.COPY, null);
			oFileCopyThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
			oFileCopyThread.setPassword(FmWebStorageAccount.m_strCurrentPW);
			oFileCopyThread.setTargetItem(a_oFileItem);
			oFileCopyThread.setSourceList(a_CopyListFileItem);
			oFileCopyThread.start();
		}
		return result;
	}

	/**
	 * A move is created and reported with Operation.COPY, so the listener's onResult receives the
	 * COPY operation for a move as well.
	 */
	public boolean move( Context a_oContext, FmFileItem a_oFileItem, ArrayList<FmFileItem> a_MoveListFileItem )
	{
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		MoveThread oFileMoveThread = (MoveThread) createFileOperationThread( a_oContext, userId, "MOVE", serviceType, FmFileDefine.Operation.COPY );
		boolean result = true;
		if(oFileMoveThread == null) {
			result = false;
		} else {
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.COPY, null);

			oFileMoveThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
			oFileMoveThread.setPassword(FmWebStorageAccount.m_strCurrentPW);
			oFileMoveThread.setTargetItem(a_oFileItem);
			oFileMoveThread.setSourceList(a_MoveListFileItem);
			oFileMoveThread.start();
		}
		return result;
	}

	/**
	 * Posted as the success, fail or cancel step of one operation. Each instance fixes which of
	 * the three outcomes it reports.
	 */
	class NetworkCallback implements Runnable {

		final int mOperationMode;
		final int mNetworkCallbackId;
		final String mSourceFullPath;

		public NetworkCallback( int aOperationMode, int aNetworkCallbackId, String aSourceFullpath ) {
			mOperationMode = aOperationMode;
			mNetworkCallbackId = aNetworkCallbackId;
			mSourceFullPath = aSourceFullpath;
		}
		@Override
		public void run() {
			// A successful LOGIN or AUTH marks the account as connected before the listener is
			// told, so the listener already sees the connected flag set. Failures leave the flag
			// untouched.
			if( (FmFileDefine.NETWORK_CALLBACK_SUCCESS == mNetworkCallbackId 						// success
					&& (FmFileDefine.Operation.LOGIN == mOperationMode || FmFileDefine.Operation.AUTH == mOperationMode) ) )	// login job
			{
				FmWebStorageAccount.m_bConnected = true;
			}

			// The error code is read from FmFileOperatorSync when the callback runs, not when it
			// was created, so it reflects the state at delivery time.
			m_oWebEventListener.onResult( mNetworkCallbackId, mOperationMode, FmFileOperatorSync.getErrorCode() );
		}

	}



	/**
	 * Builds the three outcome runnables for one operation, all sharing its mode and source path.
	 * The new Handler is bound to the calling thread's Looper and is packed into the container
	 * with them.
	 */
	public WebInfoContainer getWebInfoObj(int aOperationMode, String aSrcFullPath) {

		// callback ids: 1 = success, 2 = fail, 3 = cancel
		Handler networkHandler = new Handler();
		NetworkCallback networkSuccessRunnable 		= new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_SUCCESS, aSrcFullPath);
		NetworkCallback networkFailRunnable 		= new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_FAIL, aSrcFullPath);
		NetworkCallback networkCancelRunnable 		= new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_CANCEL, aSrcFullPath);

		WebInfoContainer container = new WebInfoContainer(networkSuccessRunnable, networkFailRunnable, networkCancelRunnable,networkHandler);
		return container;
	}

	/**
	 * Can be called from a worker thread; posting moves the listener's onUpdate onto m_oHandler's
	 * thread.
	 */
	public void onUpdate() {
		m_oHandler.post(m_runUpdate);
	}

	/**
	 * Implemented by the screen that owns this object. onResult gets the success, fail or cancel
	 * id, the operation constant and the error code.
	 */
	public interface IWebEventListener
	{
		public void onInitState();
		public void onUpdate();

		public void onResult( int a_nCallbackID, int a_nOperation, int a_nErrorCode );
		public void onInitLogin();
		public void onDownload( String a_strPath );
		public void onToastText( String a_strText );
	}
}
