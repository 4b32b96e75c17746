/*
 * Drives a web-storage plug-in service from the file manager. Each operation fills an Intent with
 * the account, tokens and arguments, starts the plug-in's service, then blocks the calling thread
 * in wsListener until a reply or the timeout thread resumes it. The reply is expected to leave a
 * response code in wsListener.result and any payload in the public fields fileInfoList,
 * copyFileInfo, uploadFileInfo or property. The operation then turns these into FmFileItem
 * objects, property values or a WebStorageException. Login hears its own reply through a broadcast
 * receiver and keeps the returned tokens for later requests. Because one flag and one result field
 * carry every reply, an instance serves one waiting request at a time, and serviceType must be set
 * by setUserInfo or login before any request is built.
 */
package com.privenex.filemanager.webstorage.objects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.webstorage.WebPackageManager;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.AbstractEntry;
import com.privenex.filemanager.webstorage.service.SimpleTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class WebStorageData
{
	public String	tag				= "WebStorageData";
	/**
	 * Replaced by the calling app's package each time getIntent builds a request; cancelAction
	 * sends whatever value the last request left here.
	 */
	public String 	packageName 	= "com.privenex.polarisoffice5tablet";
	/**
	 * Used as an index into WebStorageAPI's WSActionList and WSNameList, so the -1 default must be
	 * replaced by setUserInfo or login before any request or cancel is built.
	 */
	public int		serviceType 	= -1;
	/**
	 * Holds the two values [apiKey, apiSecret] once setApiKey runs, and goes out as API_KEY with
	 * every request built by getIntent; until then the request carries a null list.
	 */
	public ArrayList<String> dropboxKey;
	public String 	userId 			= null;
	/**
	 * Both tokens go out with every request built by getIntent; a successful login replaces them,
	 * and getEntryTree treats a null authToken1 as no login.
	 */
	public String 	authToken1 		= null;
	public String 	authToken2 		= null;
	/**
	 * getIntent overwrites this from WSActionList, so a value from setAction lasts only until the
	 * next request is built; cancelAction and the service lookups in getFileList and search read
	 * the current value.
	 */
	public String 	action 			= null;
	public String 	version 		= null;
	/**
	 * getProperty copies folderCount, fileCount and size out of this object after a successful
	 * reply; whoever delivers that reply must fill it in first.
	 */
	public WebFileProperty			property  		= new WebFileProperty();
	/**
	 * Shared by every request as the point where the caller waits and is woken, and as the carrier
	 * of the response code.
	 */
	public WebStorageListener		wsListener 		= new WebStorageListener();
	
	/**
	 * Starts as an unstarted timer so the onTerminate calls in pauseWebStorageData and
	 * resumeWebStorageData always have an object, even for requests that never start a timer.
	 */
	private WSTimeOutThread wsTimeOutThread = new WSTimeOutThread(0);
	/**
	 * Read after a successful getFileList or search; nothing in this class assigns it, so the
	 * reply must set it before resuming the wait.
	 */
	public ArrayList<FileInfoParcel> fileInfoList;
	/**
	 * Read after a successful copy; when it or its FileInfo is null, no copied item is published
	 * to WebStorageAPI.
	 */
	public FileInfoParcel copyFileInfo;
	/**
	 * Read after a successful upload; when it or its FileInfo is null, no uploaded item is
	 * published to WebStorageAPI.
	 */
	public FileInfoParcel uploadFileInfo;
	public static final String TEMP_PATH = "/sdcard/.temp/";
	/**
	 * Static, so one flag is shared by every instance; cancelAction sets it, and login,
	 * getFileList, downloadFile, uploadFile, createFolder, delete, rename, search and getProperty
	 * clear it at their start.
	 */
	public static boolean m_bCancel  = false;	
	
	public WebStorageData()
	{
		property = new WebFileProperty();
	}
	
	/**
	 * Replaces wsTimeOutThread with a new timer of nTime seconds and starts it; if no reply ends
	 * the wait first, the timer stores TIMEOUT and wakes the waiter.
	 */
	private void AddTimeOutChecker(int nTime)
	{
		if(wsTimeOutThread != null)
		{
			wsTimeOutThread = new WSTimeOutThread(nTime);
			wsTimeOutThread.start();
		}
		else
		{
			wsTimeOutThread = null;
		}
	}
		
	public void setUserInfo(int serviceType, String userId)
	{
		this.serviceType 	= serviceType;
		this.userId 		= userId;
	}
	
	public void setAuthToken(String token1, String token2)
	{
		this.authToken1 	= token1;
		this.authToken2 	= token2;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}
	
	/**
	 * A null, empty or "/" path counts as the root; for example "/docs" does not, while "" does.
	 */
	private boolean isRootPath(String path)
	{
		if(path == null || path.length() == 0)
			return true;
		else if(path.equals(getRootPath()))
			return true;
		
		
		return false;
	}
	
	private String getRootPath()
	{
		return "/";
	}
	
	/**
	 * Root requests therefore send a null FILEID with the path "/".
	 */
	private String getRootId()
	{
		return null;
	}

	/**
	 * Builds the part every request shares: the action from WSActionList, the target package of
	 * the plug-in named in WSNameList, and extras for the calling package, action kind, service,
	 * login id, tokens, API key and version. Callers then add REQUEST and their own arguments.
	 * Kinds 0 to 3 pick the init, account, file and sync actions; any other kind sends a null
	 * FM_ACTION.
	 */
	private Intent getIntent(Context context, int kind)
	{
		action = WebStorageAPI.getInstance().WSActionList.get(serviceType);
		packageName = context.getPackageName();
		Intent intent = new Intent(action);
		// A service intent must name its package; each plug-in is the package of its service name.
		intent.setPackage(WebPackageManager.getInstance(context).getPackageName(WebStorageAPI.getInstance().WSNameList.get(serviceType)));
		// A reply left over from an earlier request must not end the wait for this one.
		wsListener.m_bResumed = false;
     	intent.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", packageName);

		String fmAction = null;
		switch(kind)
		{
		case 0:
			fmAction = "com.privenex.filemanager.webstorage.FM_INIT_ACTION";
			break;
		case 1:
			fmAction = "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";
			break;
		case 2:
			fmAction = "com.privenex.filemanager.webstorage.FM_FILE_ACTION";
			break;
		case 3:
			fmAction = "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";
			break;
		}
		
		
		intent.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", fmAction);
		intent.putExtra("com.privenex.filemanager.webstorage.SERVICE", serviceType);
		intent.putExtra("com.privenex.filemanager.webstorage.LOGINID", userId);
		intent.putExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1", authToken1);
     	intent.putExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2", authToken2);
		intent.putStringArrayListExtra("com.privenex.filemanager.webstorage.API_KEY", dropboxKey);
		intent.putExtra("com.privenex.filemanager.webstorage.API_VERSION", version);
		return intent;
	}
		
	/**
	 * Sends LOGIN with the password and blocks until the account reply arrives; on SUCCESS the
	 * receiver has already stored the new tokens, and any other code is thrown as a
	 * WebStorageException.
	 */
	public void login(Context context, String userId , String password, int serviceType) throws WebStorageException
	{
		WebStorageData.m_bCancel = false;
		setUserInfo(serviceType, userId);
		Intent intent = getIntent(context, 1);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.LOGIN);
		intent.putExtra("com.privenex.filemanager.webstorage.PASSWORD", password);
		// The reply is heard here for as long as the login waits, wherever the login started.
		Context appContext = context.getApplicationContext();
		BroadcastReceiver loginReceiver = new LoginReplyReceiver();
		// Registered before startService so a fast reply is not missed, and only senders holding
		// WSMessage.Data.PERMISSION reach it. With no Handler given, onReceive runs on the main
		// thread, so login must be called from another thread for the reply to end the wait.
		appContext.registerReceiver(loginReceiver, new IntentFilter("com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION"), WSMessage.Data.PERMISSION, null);
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData login send intent");
		CoLog.i("webstorage debug", "serviceType : "+serviceType + " / this.serviceType : "+this.serviceType);
		CoLog.i("webstorage debug", "userId :  "+userId + "/ this.userId : "+this.userId);
		
		try 
		{
			// Only the plug-in named SelvaFen gets a login timer; for others the wait lasts until
			// a reply arrives.
			if(WebStorageAPI.getInstance().WSNameList.get(serviceType).equals("SelvaFen"))
			{
				AddTimeOutChecker(60);	// timeout 1분
			}
			wsListener.pauseWebStorageData();	
		
			CoLog.d("webstorage debug", "WebStorageData login wsListener.result : "+wsListener.result);
			// Every non-SUCCESS code ends in a WebStorageException built from the code's decimal
			// text, so the branches differ only in which code they report.
			if(wsListener.result == WSMessage.Response.TIMEOUT)
			{				
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			}
			else if(wsListener.result == WSMessage.Response.FAILURE)
			{				
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result == WSMessage.Response.CANCEL)
			{				
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS )
			{
				throw new WebStorageException(Integer.toString(wsListener.result));				
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
		finally
		{
			// Runs on success, on each thrown code and on interruption, so the receiver never
			// outlives the call.
			appContext.unregisterReceiver(loginReceiver);
		}
	}
	
	/**
	 * Takes the plug-in's login reply: keeps the tokens of a successful login and ends the wait
	 * with the response code.
	 */
	private class LoginReplyReceiver extends BroadcastReceiver
	{
		/**
		 * Broadcasts for other requests are ignored and leave the wait running; a missing RESPONSE
		 * reads as -1 and is passed on as the result.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1) != WSMessage.Request.LOGIN)
				return;
			int response = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
			if(response == WSMessage.Response.SUCCESS)
			{
				String token2 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2");
				// A missing or empty second token is stored as WebStorageAPI.AUTHTOKEN_BLANK
				// instead of null or empty.
				if(token2 == null || token2.length() == 0)
					token2 = WebStorageAPI.AUTHTOKEN_BLANK;
				setAuthToken(intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1"), token2);
			}
			// result is written before the synchronized resume, so the hand-off makes it visible
			// to the thread waiting in login.
			wsListener.result = response;
			wsListener.resumeWebStorageData();
		}
	}
	
	/**
	 * Sends LOGOUT and returns at once: there is no wait or timer, and the stored tokens and
	 * m_bCancel stay as they are.
	 */
	public void logout(Context context) throws WebStorageException 
	{		
		Intent intent = getIntent(context, 1);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.LOGOUT);
		context.startService(intent);
	}
	
	/**
	 * Requests a folder listing and appends one FmFileItem per returned entry to fileItemList,
	 * which is not cleared first. This is the only request other than the SelvaFen login that runs
	 * a timer.
	 */
	public void getFileList(Context context, String targetId, String targetPath, ArrayList<FmFileItem> fileItemList) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		// A root listing is sent as path "/" with a null id; for example targetPath "" becomes "/"
		// with FILEID null.
		if(isRootPath(targetPath)) 
		{
			targetPath = getRootPath();
			targetId = getRootId();
		}
		
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_FILE_LIST);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData getFileList send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName );
		CoLog.i("webstorage debug", " fileId : "+targetId);
		CoLog.i("webstorage debug", " path : "+targetPath );
			
		// The timer starts after startService; with the count check in WSTimeOutThread, an
		// unanswered wait ends after about 61 one-second ticks with TIMEOUT.
		AddTimeOutChecker(60); //timeout
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData getFileList wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.UNAUTHORIZED)
				throw new WebStorageException(Integer.toString(WSMessage.Response.UNAUTHORIZED));
			else if(wsListener.result == WSMessage.Response.TIMEOUT)
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			else if(wsListener.result == WSMessage.Response.FAILURE)
				throw new WebStorageException(Integer.toString(wsListener.result));
			else if(wsListener.result != WSMessage.Response.SUCCESS )
				throw new WebStorageException(Integer.toString(wsListener.result));

			// Finds the service index whose action matches the current one, ignoring case; since
			// getIntent just set action from WSActionList at serviceType, this normally finds the
			// first matching index, and WS_LOCAL is kept only when none matches.
			int WSServiceType = WSDefine.ServiceType.WS_LOCAL;
			for(int i=0; i<WebStorageAPI.getInstance().WSActionList.size(); i++)
			{
				if(action.equalsIgnoreCase(WebStorageAPI.getInstance().WSActionList.get(i)))
				{
					WSServiceType = i;
					break;
				}
			}
			
			// Each entry becomes a web item (m_nType 2); folders keep their raw name, while files
			// take their name through setWebName with the export format.
			Iterator<FileInfoParcel> iterFileInfo = fileInfoList.iterator();
			CoLog.i("webstorage debug", " get list file");
			while(iterFileInfo.hasNext())
			{
				FileInfo fileInfo = iterFileInfo.next().getFileInfo();
				
				FmFileItem fileItem = new FmFileItem();
				fileItem.m_strFileId 	= fileInfo.id;
				fileItem.m_bIsFolder	= fileInfo.isFolder;
				fileItem.m_nType		= 2;
				fileItem.m_strPath		= fileInfo.parentPath;
				fileItem.m_nSize		= fileInfo.size;
				fileItem.serviceType	= WSServiceType;
				fileItem.m_nUpdateTime	= fileInfo.updateTime;
				if(fileItem.m_bIsFolder)
				{
					fileItem.m_strName  = fileInfo.name;
				}
				else
				{
					fileItem.setWebName(fileInfo.name, fileInfo.exportFormat);
				}
				
				// Items listed at the root get "" as parent id, because the root id is null.
				if(targetId == null || targetId.length() == 0)
					fileItem.m_strParentFileId = "";
				else
					fileItem.m_strParentFileId 	= targetId;
				
				if(fileInfo.contentSrc == null || fileInfo.contentSrc.length() == 0)
					fileItem.contentSrc = "";
				else
					fileItem.contentSrc = fileInfo.contentSrc;
				
				// The extension type is taken from the full file name after setWebName has run,
				// then passed back through setExtName.
				fileItem.m_nExtType = FmFileUtil.getExtType(fileItem.getFullFileName());
				fileItem.setExtName(fileItem.m_strExt);
				CoLog.i("webstorage debug", "fileInfo : " +fileInfo.name + " / " + fileInfo.exportFormat);
				CoLog.i("webstorage debug", "file : "+fileItem.m_strName + " / " + fileItem.m_strExt + " / " + fileItem.webExt);
				fileItemList.add(fileItem);
			}
		} 
		catch (InterruptedException e) 
		{
			CoLog.e("webstorage debug", " get list InterruptedException");
			throw new WebStorageException(e);
		} 
		catch (NullPointerException e)
		{
			// A null fileInfoList, a null action or a null entry dereferenced in the loop lands
			// here and is rethrown as WebStorageException.
			CoLog.e("webstorage debug", " get list NullPointerException");
			throw new WebStorageException(e);	
		}
		CoLog.d("webstorage debug", " get list end");

	}
	
	/**
	 * Asks the plug-in to fetch fileItem, sending tempFile as FILE_PATH together with the item's
	 * content source and both extensions. There is no timer, so the call waits until a reply
	 * arrives, and any non-SUCCESS code is thrown.
	 */
	public void downloadFile(Context context, FmFileItem fileItem, String tempFile) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DOWNLOAD);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", fileItem.m_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", fileItem.getAbsolutePath());
		intent.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", tempFile);
		intent.putExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE", fileItem.contentSrc);
		intent.putExtra("com.privenex.filemanager.webstorage.EXT", fileItem.m_strExt);
		intent.putExtra("com.privenex.filemanager.webstorage.EXT2", fileItem.webExt);		
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData downloadFile send intent ");
		CoLog.i("webstorage debug", "packageName : "+packageName );
		CoLog.i("webstorage debug", "PATH : "+fileItem.getAbsolutePath() );
		CoLog.i("webstorage debug", "newFilePath : "+tempFile );
		CoLog.i("webstorage debug", "contentSrc : "+fileItem.contentSrc );		
		CoLog.i("webstorage debug", "Ext : "+fileItem.m_strExt);		
		CoLog.i("webstorage debug", "webExt"+fileItem.webExt);		
		
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData downloadFile wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE)
				throw new WebStorageException(Integer.toString(wsListener.result));
			else if(wsListener.result != WSMessage.Response.SUCCESS )
				throw new WebStorageException(Integer.toString(wsListener.result));
		} 
		catch (InterruptedException e) 
		{
			CoLog.e("webstorage debug", "WebStorageData downloadFile occur exception");
			throw new WebStorageException(e);
		}
	}
	
	/**
	 * Sends the local file at path to the folder described by targetItem and waits with no timer.
	 * After a successful reply it publishes the returned entry through setUploadFileItem.
	 */
	public void uploadFile(Context context, FmFileItem targetItem, FmFileItem sourceItem, String path) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		String fullPath;
		String parentId;
		
		fullPath = targetItem.getAbsolutePath();
		// The id of sourceItem goes out as TARGETID; without a sourceItem it is "".
		if(sourceItem != null)
			parentId = sourceItem.m_strFileId;
		else
			parentId = "";
		
		String targetId = targetItem.m_strFileId;

		// A root target is sent as "/" with a null FILEID, the same way getFileList does it.
		if(isRootPath(fullPath)) 
		{
			fullPath = getRootPath();
			targetId = getRootId();
		}
		
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.UPLOAD);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.TARGETID", parentId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", fullPath);
		intent.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", path);
		context.startService(intent);
			
		CoLog.d("webstorage debug", "WebStorageData uploadFile send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName );
		CoLog.i("webstorage debug", "FileId : "+targetId);
		CoLog.i("webstorage debug", "path : "+fullPath);
		CoLog.i("webstorage debug", "filepath : "+path);
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData uploadFile wsListener.result : "+wsListener.result);
			// FAILURE, BAD_REQUEST, UPLOAD_LIMIT and every other non-SUCCESS code all throw with
			// the code as text; the first branch only groups the named codes.
			if(wsListener.result == WSMessage.Response.FAILURE || wsListener.result == WSMessage.Response.BAD_REQUEST || wsListener.result == WSMessage.Response.UPLOAD_LIMIT) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS )
			{	
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			
			if(uploadFileInfo != null && uploadFileInfo.getFileInfo() != null)
			{
				// Uses the original targetItem id, not the id cleared for the root, so an upload
				// to the root records targetItem's own id as parent unless that id is empty.
				setUploadFileItem(uploadFileInfo.getFileInfo(), targetItem.m_strFileId);
			}
		} 
		catch (InterruptedException e) 
		{
			CoLog.e("webstorage debug", "WebStorageData uploadFile occur exception ");
			throw new WebStorageException(e);
		}
	}
	
	/**
	 * Creates folderName, sent as PATH2, inside the target folder; a root target is normalised to
	 * "/" with a null id. It waits with no timer.
	 */
	public void createFolder(Context context, String targetId, String targetPath, String folderName) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		if(isRootPath(targetPath)) 
		{
			targetPath = getRootPath();
			targetId = getRootId();
		}
		
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CREATE_FOLDER);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", folderName);
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData createFolder send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "FileId : "+targetId);
		CoLog.i("webstorage debug", "targetPath : "+targetPath);
		CoLog.i("webstorage debug", "newFolderPath : "+folderName);		
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData createFolder wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS ) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
		
	}
	
	/**
	 * Deletes the entry by id and path; the folder flag is passed through to the plug-in. Any
	 * non-SUCCESS code is thrown.
	 */
	public void delete(Context context, String targetId, String targetPath, boolean folder) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DELETE);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", folder);
		context.startService(intent);

		CoLog.d("webstorage debug", "WebStorageData delete send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "FileId : "+targetId);
		CoLog.i("webstorage debug", "deletePath : "+targetPath);
		CoLog.i("webstorage debug", "isFolder : "+folder);		
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData delete wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS )
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		}
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
	}
	
	/**
	 * Renames the entry to renamePath, sent as PATH2, and waits with no timer; any non-SUCCESS
	 * code is thrown.
	 */
	public void rename(Context context, String targetId, String targetPath, String renamePath, boolean folder) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.RENAME);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", renamePath);
		intent.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", folder);
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData rename send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "FileId : "+targetId);
		CoLog.i("webstorage debug", "targetPath : "+targetPath);
		CoLog.i("webstorage debug", "renamePath : "+renamePath);
		CoLog.i("webstorage debug", "isFolder : "+folder);		
	
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData rename wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS ) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * Leaves m_bCancel as it is, unlike the other waiting requests. The outcome reaches the caller
	 * only as a normal return or as a WebStorageException carrying the code.
	 */
	public void isEmpty(Context context, String targetId, String targetPath) throws WebStorageException 
	{
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.IS_EMPTY);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		context.startService(intent);
	
		CoLog.d("webstorage debug", "WebStorageData isEmpty send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "FileId : "+targetId);
		CoLog.i("webstorage debug", "path : "+targetPath);		

		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData isEmpty wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS )
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		}
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
	}
	
	/**
	 * Works like getFileList with fewer steps: no timer, no root normalisation, no parent id or
	 * extension type set on the items, and contentSrc copied even when null. Results are appended
	 * to fileItemList.
	 */
	public void search(Context context, String query, String path, ArrayList<FmFileItem> fileItemList) throws WebStorageException 
	{
		WebStorageData.m_bCancel = false;
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.SEARCH);
		intent.putExtra("com.privenex.filemanager.webstorage.SEARCH_TEXT", query);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		context.startService(intent);
		
		CoLog.d("webstorage debug", "WebStorageData search send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "keyword : "+query);
		CoLog.i("webstorage debug", "path : "+path);		
		
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData search wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.UNAUTHORIZED)
				throw new WebStorageException(Integer.toString(WSMessage.Response.UNAUTHORIZED));
			else if(wsListener.result == WSMessage.Response.TIMEOUT)
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			else if(wsListener.result == WSMessage.Response.FAILURE)
				throw new WebStorageException(Integer.toString(wsListener.result));
			else if(wsListener.result != WSMessage.Response.SUCCESS )
				throw new WebStorageException(Integer.toString(wsListener.result));
			
			// Same service lookup as in getFileList: the first index whose action matches the
			// current one, otherwise WS_LOCAL.
			int WSServiceType = WSDefine.ServiceType.WS_LOCAL;
			for(int i=0; i<WebStorageAPI.getInstance().WSActionList.size(); i++)
			{
				if(action.equalsIgnoreCase(WebStorageAPI.getInstance().WSActionList.get(i)))
				{
					WSServiceType = i;
					break;
				}
			}
			
			Iterator<FileInfoParcel> iterFileInfo = fileInfoList.iterator();
			while(iterFileInfo.hasNext())
			{
				FileInfo fileInfo = iterFileInfo.next().getFileInfo();
				FmFileItem fileItem = new FmFileItem();
				
				fileItem.m_strFileId 	= fileInfo.id;
				fileItem.m_bIsFolder	= fileInfo.isFolder;
				fileItem.m_nType		= 2;
				fileItem.m_strPath		= fileInfo.parentPath;
				fileItem.m_nSize		= fileInfo.size;
				fileItem.serviceType	= WSServiceType;
				fileItem.m_nUpdateTime	= fileInfo.updateTime;
				fileItem.contentSrc		= fileInfo.contentSrc;
				if(fileItem.m_bIsFolder)
				{
					fileItem.m_strName  = fileInfo.name;
				}
				else
				{
					fileItem.setWebName(fileInfo.name, fileInfo.exportFormat);
				}
				CoLog.i("webstorage debug", "add fileInfo : " +fileInfo.name + " / " + fileInfo.exportFormat);
				CoLog.i("webstorage debug", "add file : "+fileItem.m_strName + " / " + fileItem.m_strExt + " / " + fileItem.webExt);
				fileItemList.add(fileItem);
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
		catch (NullPointerException e)
		{
			throw new WebStorageException(e);
		}	
	}
	
	/**
	 * Fills the caller's property with the counts and size the reply left in this.property;
	 * passing this.property itself makes the copy a no-op.
	 */
	public void getProperty(Context context, String targetId, String targetPath, WebFileProperty property) throws WebStorageException
	{
		WebStorageData.m_bCancel = false;
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_PROPERTY);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", targetPath);
		context.startService(intent);

		CoLog.d("webstorage debug", "WebStorageData getProperty send intent");
		CoLog.i("webstorage debug", "packageName : "+packageName);
		CoLog.i("webstorage debug", "fileId : "+targetId);
		CoLog.i("webstorage debug", "targetPath : "+targetPath);
		
		try 
		{
			wsListener.pauseWebStorageData();
			
			CoLog.d("webstorage debug", "WebStorageData getProperty wsListener.result : "+wsListener.result);
			if(wsListener.result == WSMessage.Response.FAILURE) 
			{
				// FAILURE throws with no message, unlike other codes, which carry their decimal
				// text.
				throw new WebStorageException();
			}
			else if(wsListener.result != WSMessage.Response.SUCCESS ) 
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}

			property.folderCount 	= this.property.folderCount;
			property.fileCount 		= this.property.fileCount;
			property.size 			= this.property.size;
			CoLog.i("webstorage debug", "property folderCount : " +property.folderCount + " fileCount : " + property.fileCount + " size : "+property.size);
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
		catch (NullPointerException e)
		{
			// A null property argument or null this.property is rethrown here as
			// WebStorageException.
			throw new WebStorageException(e);
		}	
		
	}
	
	/**
	 * Builds its intent directly instead of through getIntent, so it sends no credentials and
	 * leaves m_bResumed untouched; a request already waiting keeps waiting until its own reply or
	 * timer wakes it.
	 */
	public void cancelAction(Context context) throws WebStorageException
	{
		WebStorageData.m_bCancel = true;
		Intent intent = new Intent(action);
		intent.setPackage(WebPackageManager.getInstance(context).getPackageName(WebStorageAPI.getInstance().WSNameList.get(serviceType)));
		intent.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", packageName);
		intent.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", "com.privenex.filemanager.webstorage.FM_BASE_ACTION");
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CANCEL_ACTION);
		context.startService(intent);
		CoLog.d("webstorage debug", "WebStorageData cancelAction send intent cancel");
	}
	
	/**
	 * Copies the source to the target folder and waits with no timer. On SUCCESS it publishes the
	 * new entry through setCopyFileItem with targetId as its parent; FAILURE throws with no
	 * message, and other codes throw with the code as text.
	 */
	public void copy(Context context, String sourceId, String sourcePath, long lFileSize, String targetId, String targetPath) throws WebStorageException
	{
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.COPY);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", sourceId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", sourcePath);
		intent.putExtra("com.privenex.filemanager.webstorage.TARGETID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", targetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.SIZE", lFileSize);
		context.startService(intent);
		
		try 
		{
			wsListener.pauseWebStorageData();
			
			if(wsListener.result == WSMessage.Response.FAILURE || wsListener.result == WSMessage.Response.SUCCESS )
			{	
				if(wsListener.result == WSMessage.Response.FAILURE) 
				{
					throw new WebStorageException();
				}
				
				if(copyFileInfo != null && copyFileInfo.getFileInfo() != null)
				{
					setCopyFileItem(copyFileInfo.getFileInfo(), targetId);
				}
			}
			else
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
	}
	
	/**
	 * Same flow as copy without publishing a result item: FAILURE throws with no message, other
	 * non-SUCCESS codes throw their code, and SUCCESS returns.
	 */
	public void move(Context context, String sourceId, String sourcePath, String targetId, String targetPath, boolean folder) throws WebStorageException
	{
		Intent intent = getIntent(context, 2);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.MOVE);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", sourceId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", sourcePath);
		intent.putExtra("com.privenex.filemanager.webstorage.TARGETID", targetId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", targetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", folder);
		context.startService(intent);
		
		try 
		{
			wsListener.pauseWebStorageData();
			
			if(wsListener.result == WSMessage.Response.FAILURE || wsListener.result == WSMessage.Response.SUCCESS )
			{	
				if(wsListener.result == WSMessage.Response.FAILURE) 
				{
					throw new WebStorageException();
				}
			}
			else
			{
				throw new WebStorageException(Integer.toString(wsListener.result));
			}
		} 
		catch (InterruptedException e) 
		{
			throw new WebStorageException(e);
		}
	}
	
	public String downloadFile(SimpleTreeNode selectNode, String contentSource) throws WebStorageException
	{
		return null;		
	}
	
	public int uploadFile(SimpleTreeNode selectNode, File localFile) throws WebStorageException
	{
		return 0;
	}
	
	public void refreshEntryTree() throws WebStorageException 
	{
		
	}
	
	/**
	 * The root folder of the account once it holds a login token, otherwise null. Its children are
	 * not kept here; listings come from the plug-in.
	 */
	public SimpleTreeNode getEntryTree() 
	{
		if(authToken1 == null)
			return null;
		if(entryTree == null)
			entryTree = new SimpleTreeNode(new AbstractEntry() { { m_strTitle = m_strFullTitle = "/"; m_bFolder = true; } });
		return entryTree;
	}
	
	/**
	 * Built by the first getEntryTree call made while authToken1 is set, and kept for the life of
	 * this object, since nothing here resets it.
	 */
	private SimpleTreeNode entryTree = null;
		
	/**
	 * Titles are used as the plug-in sends them.
	 */
	public String encodeTitle(String title)
	{
		return title == null ? "" : title;
	}
	
	/**
	 * Mirrors encodeTitle: null becomes "" and any other title comes back unchanged.
	 */
	public String decodeTitle(String title)
	{
		return title == null ? "" : title;
	}
	
	/**
	 * Used only as a monitor and result holder. Callers block in pauseWebStorageData, and the
	 * reply path or the timer wakes them with resumeWebStorageData.
	 */
	public class WebStorageListener extends Thread 
	{
		/**
		 * Not reset between requests, so whoever resumes the wait must write the code here first;
		 * a stale value from an earlier request would otherwise be read.
		 */
		public int result = WSMessage.Response.FAILURE;
		/**
		 * Set by a reply, so a reply that comes before the wait begins is not lost.
		 */
		volatile boolean m_bResumed = false;
		
		public synchronized void pauseWebStorageData() throws InterruptedException 
		{
			// Looping on the flag guards against spurious wakeups and lets a reply that came
			// before the wait pass straight through.
			while(!m_bResumed)
				wait();
			// Cleared so the next wait needs a new reply.
			m_bResumed = false;
			// A timer started after an early reply is stopped here.
			wsTimeOutThread.onTerminate();
		}
		
		public synchronized void resumeWebStorageData() 
		{
			// Stopping the timer first keeps it from later reporting TIMEOUT for a request that
			// has already been answered.
			wsTimeOutThread.onTerminate();
			m_bResumed = true;
			// notify wakes a single waiter, which is enough because one flag and result serve one
			// request at a time.
			notify();
		} 		
	}
	
	/**
	 * Counts whole seconds on its own thread and, once the count passes MAX_TIMER, stores TIMEOUT
	 * in wsListener and wakes the waiting request.
	 */
	private class WSTimeOutThread extends Thread
	{
		int nTimerCnt = 0;
		int MAX_TIMER = 0;
		/**
		 * Cleared by onTerminate from other threads; the loop sees it at its next check, up to one
		 * sleep later.
		 */
		boolean isRun = false;
		
		public WSTimeOutThread(int nTime)
		{
			MAX_TIMER = nTime;
			isRun = true;
		}
		
		private void onTerminate()
		{
			isRun = false;
		}
		
		public void run()
		{
			while(isRun)
			{
				// With MAX_TIMER 60 the check fails at counts 0 through 60 and fires at 61, so the
				// timeout comes after about 61 seconds of sleeping.
				if(nTimerCnt > MAX_TIMER)
				{
					CoLog.e("webstorage debug", "WebStorageData timeout!");
					wsListener.result = WSMessage.Response.TIMEOUT;
					wsListener.resumeWebStorageData();
					nTimerCnt = 0;
					break;
				}
				
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) 
				{
					// An interrupted sleep is only logged and still counts as a tick, so
					// interruption shortens the timeout and never stops the timer.
					e.printStackTrace();
				}
				
				nTimerCnt++;
			}
			
			// Marks the timer finished after a timeout as well, so a later onTerminate has no
			// effect.
			onTerminate();
		} 
	}
	
	/**
	 * Publishes the uploaded entry as a new FmFileItem in the static WebStorageAPI.uploadFileItem,
	 * tagged with this account's userId and serviceType; holders of an earlier item keep their old
	 * object.
	 */
	private void setUploadFileItem(FileInfo fileInfo, String targetId)
	{
		WebStorageAPI.uploadFileItem = new FmFileItem();
		WebStorageAPI.uploadFileItem.m_strAccountId		= userId;
		WebStorageAPI.uploadFileItem.m_strFileId		= fileInfo.id;
		if(targetId == null || targetId.length() == 0) 
			WebStorageAPI.uploadFileItem.m_strParentFileId = "";
		else
			WebStorageAPI.uploadFileItem.m_strParentFileId = targetId;
		WebStorageAPI.uploadFileItem.m_bIsFolder		= fileInfo.isFolder;
		WebStorageAPI.uploadFileItem.m_nType 			= 2;
		WebStorageAPI.uploadFileItem.m_nSize 			= fileInfo.size;
		WebStorageAPI.uploadFileItem.serviceType		= serviceType;
		WebStorageAPI.uploadFileItem.m_nUpdateTime 		= fileInfo.updateTime;
		WebStorageAPI.uploadFileItem.contentSrc 		= fileInfo.contentSrc;
		WebStorageAPI.uploadFileItem.m_strPath = fileInfo.parentPath;
		WebStorageAPI.uploadFileItem.m_strName = WebStorageAPI.cutExtension(fileInfo.name);
		WebStorageAPI.uploadFileItem.m_strExt = WebStorageAPI.cutFileName(fileInfo.name);
		WebStorageAPI.uploadFileItem.webExt = WebStorageAPI.cutFileName(fileInfo.exportFormat);
		
		// The name split by cutExtension and cutFileName above is then replaced: folders keep the
		// full name, and files go through setWebName with the export format.
		if(WebStorageAPI.uploadFileItem.m_bIsFolder)
		{
			WebStorageAPI.uploadFileItem.m_strName  = fileInfo.name;
		}
		else
		{
			WebStorageAPI.uploadFileItem.setWebName(fileInfo.name, fileInfo.exportFormat);
		}
		
		WebStorageAPI.uploadFileItem.m_strPath = fileInfo.parentPath;
			
	}
	/**
	 * Same mapping as setUploadFileItem, but it publishes the copied entry to the static
	 * WebStorageAPI.copyFileItem with targetId as its parent, or "" when targetId is null or
	 * empty.
	 */
	private void setCopyFileItem(FileInfo fileInfo, String targetId)
	{
		WebStorageAPI.copyFileItem = new FmFileItem();
		WebStorageAPI.copyFileItem.m_strAccountId		= userId;
		WebStorageAPI.copyFileItem.m_strFileId		= fileInfo.id;
		if(targetId == null || targetId.length() == 0) 
			WebStorageAPI.copyFileItem.m_strParentFileId = "";
		else
			WebStorageAPI.copyFileItem.m_strParentFileId	= targetId;
		WebStorageAPI.copyFileItem.m_bIsFolder		= fileInfo.isFolder;
		WebStorageAPI.copyFileItem.m_nType 			= 2;
		WebStorageAPI.copyFileItem.m_nSize 			= fileInfo.size;
		WebStorageAPI.copyFileItem.serviceType		= serviceType;
		WebStorageAPI.copyFileItem.m_nUpdateTime 		= fileInfo.updateTime;
		WebStorageAPI.copyFileItem.contentSrc 		= fileInfo.contentSrc;
		WebStorageAPI.copyFileItem.m_strPath = fileInfo.parentPath;
		WebStorageAPI.copyFileItem.m_strName = WebStorageAPI.cutExtension(fileInfo.name);
		WebStorageAPI.copyFileItem.m_strExt = WebStorageAPI.cutFileName(fileInfo.name);
		WebStorageAPI.copyFileItem.webExt = WebStorageAPI.cutFileName(fileInfo.exportFormat);
		
		if(WebStorageAPI.copyFileItem.m_bIsFolder)
		{
			WebStorageAPI.copyFileItem.m_strName  = fileInfo.name;
		}
		else
		{
			WebStorageAPI.copyFileItem.setWebName(fileInfo.name, fileInfo.exportFormat);
		}
		WebStorageAPI.copyFileItem.m_strPath = fileInfo.parentPath;
	}
	/**
	 * The version goes out as API_VERSION with every request built after this call.
	 */
	public void setVersion(String strVersion)
	{
		version = strVersion;
	}
	
	/**
	 * Replaces any earlier key pair; getIntent sends the list in this order as API_KEY.
	 */
	public void setApiKey(String apiKey, String apiSecret){
		dropboxKey = new ArrayList<String>();
		dropboxKey.add(apiKey);
		dropboxKey.add(apiSecret);
	}
}//end of class
