/*
 * Wraps the WebStorage singleton so callers can run per-account cloud operations and get back
 * plain int or boolean result codes. The operations are login, listing, search, folder creation,
 * delete, rename, property lookup, upload, download, move and copy. Each operation looks up the
 * account's WebStorageData by service type and user id, and maps WebStorageException messages such
 * as "4004" or "4008" to negative codes. Most operations also have an overload that takes an
 * AbstractThread, stores it in runningThread for the length of the blocking call and then clears
 * it, so cancel, done and interrupt can reach the work in progress. getFirst and getNext enumerate
 * a folder's children from the cached entry tree, keeping a cursor per service, account and path
 * in arrayMap and indexMap. The instance also holds parallel per-service lists that are written to
 * and read from a Parcel in one fixed order.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.webstorage.objects.WebFileProperty;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.objects.WebStorageFile;
import com.privenex.filemanager.webstorage.service.AbstractEntry;
import com.privenex.filemanager.webstorage.service.SimpleTreeNode;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.filemanager.webstorage.thread.AbstractThread;
import com.privenex.filemanager.webstorage.thread.CopyThread;
import com.privenex.filemanager.webstorage.thread.DownloadThread;
import com.privenex.filemanager.webstorage.thread.LoginThread;
import com.privenex.filemanager.webstorage.thread.MoveThread;
import com.privenex.filemanager.webstorage.thread.UploadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.http.auth.AuthenticationException;

/**
 * One shared instance is handed out by getInstance. The Parcelable form carries only the WS*
 * service lists, not runningThread, the cancel flag or the enumeration cursors.
 */
public class WebStorageAPI implements Parcelable {
	
	public final static String AUTHTOKEN_BLANK = "<blank>";
	final static String ROOT_PATH = "";
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static WebStorageAPI instance = null;
	
	/**
	 * Maps a key of the form "serviceType:account:path" to the filtered child list that getFirst
	 * built for that folder; getNext reads from it and removes the key when the enumeration ends.
	 */
	private HashMap<String, ArrayList<SimpleTreeNode>> arrayMap = new HashMap<String, ArrayList<SimpleTreeNode>>();
	/**
	 * Holds the current cursor position, as a decimal string, for each list in arrayMap. Because
	 * an ArrayList is hashed and compared by its contents, a list must not change while it is a
	 * key here, or it can no longer be found.
	 */
	private HashMap<ArrayList<SimpleTreeNode>, String> indexMap = new HashMap<ArrayList<SimpleTreeNode>, String>();
	
	// thread manage for cancel.
	private AbstractThread runningThread = null;
	/**
	 * Set by cancel() when no thread is registered, so the next thread-taking login returns -6
	 * instead of logging in. createThreadByType clears it, and so does the login that consumes it.
	 */
	private boolean m_bDontStartThreadOperation = false;

	public static FmFileItem uploadFileItem = null;
	public static FmFileItem copyFileItem = null;
	
	public static String accountName = "";
	
	/**
	 * Parallel lists describing the available services. getIndexByServiceName returns a position
	 * in WSNameList, and the other lists are meant to be read at that same position.
	 */
	public ArrayList<String>	WSNameList;
	public ArrayList<Bitmap>	WSIcon1List;
	public ArrayList<Bitmap>	WSIcon2List;
	public ArrayList<Bitmap>	WSIcon3List;
	public ArrayList<Bitmap>	WSIcon4List;
	public ArrayList<Bitmap>	WSIcon5List;
	public ArrayList<String>	WSActionList;
	public ArrayList<Boolean>	WSNoSize;
	public ArrayList<String>	WSUrlSignup;
	public ArrayList<String>	WSUrlTerms;
	public ArrayList<Boolean>   WSUseOauth;

	
	/**
	 * Private so that outside code gets the shared object from getInstance; the lists start empty.
	 */
	private WebStorageAPI() {
		initLists();
	}
	
	/**
	 * Builds the lists before reading, because setInfo(Parcel) only appends to lists that must
	 * already exist.
	 */
	private WebStorageAPI(Parcel info) {
		initLists();
		setInfo(info);
	}
	
	/**
	 * The check and the assignment are not synchronized, so the first call is expected to come
	 * from a single thread.
	 */
	public static WebStorageAPI getInstance() {
		
		if(instance == null) {
			instance = new WebStorageAPI();
		}

		return instance;
	}
	
	/**
	 * Replaces all eleven lists with new empty ones, dropping anything they held before.
	 * setInfo(Parcel) relies on this, since it appends instead of assigning.
	 */
	public void initLists() {
		CoLog.i("WebStorageAPI", "WebStorageAPI initLists");
		WSNameList	= new ArrayList<String>();
		WSIcon1List = new ArrayList<Bitmap>();
		WSIcon2List = new ArrayList<Bitmap>();
		WSIcon3List = new ArrayList<Bitmap>();
		WSIcon4List = new ArrayList<Bitmap>();
		WSIcon5List = new ArrayList<Bitmap>();
		WSActionList = new ArrayList<String>();
		WSNoSize	= new ArrayList<Boolean>();
		WSUrlSignup	= new ArrayList<String>();
		WSUrlTerms	= new ArrayList<String>();
		WSUseOauth  = new ArrayList<Boolean>();
	}
	
	// Parcelable
	public static final Parcelable.Creator<WebStorageAPI> CREATOR = new Parcelable.Creator<WebStorageAPI>() {
		// Uses the no-argument constructor, so the lists start empty before setInfo appends the
		// parceled values. The result is a separate object, not the shared instance.
		public WebStorageAPI createFromParcel(Parcel in) {
			WebStorageAPI myObj = new WebStorageAPI();
			myObj.setInfo(in);
			return myObj;
		}

		public WebStorageAPI[] newArray(int size) {
			return new WebStorageAPI[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each list as a count followed by its elements, in this order: names, icons 1 to 5 as
	 * parcelables, actions, no-size flags, signup URLs, terms URLs, OAuth flags. setInfo(Parcel)
	 * reads back in exactly this order, so any change here must be mirrored there.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		CoLog.i("WebStorageAPI", "WebStorageAPI writeToParcel flags : " + flags);

		dest.writeInt(WSNameList.size());
		for (String tmp : WSNameList) { 
        	CoLog.i("WebStorageAPI", "WebStorageAPI WSNameList : " + tmp);
			dest.writeString(tmp);
		}
		dest.writeInt(WSIcon1List.size());
		for (Bitmap tmp : WSIcon1List) {
			dest.writeParcelable(tmp, flags);
		}
		dest.writeInt(WSIcon2List.size());
		for (Bitmap tmp : WSIcon2List) {
			dest.writeParcelable(tmp, flags);
		}
		dest.writeInt(WSIcon3List.size());
		for (Bitmap tmp : WSIcon3List) {
			dest.writeParcelable(tmp, flags);
		}
		dest.writeInt(WSIcon4List.size());
		for (Bitmap tmp : WSIcon4List) {
			dest.writeParcelable(tmp, flags);
		}
		dest.writeInt(WSIcon5List.size());
		for (Bitmap tmp : WSIcon5List) {
			dest.writeParcelable(tmp, flags);
		}
		dest.writeInt(WSActionList.size());
		for (String tmp : WSActionList) {
			CoLog.i("WebStorageAPI", "WebStorageAPI WSActionList : " + tmp);
			dest.writeString(tmp);
		}
		dest.writeInt(WSNoSize.size());
		// The flags go out as one boolean array. writeBooleanArray records its own length too, so
		// the count written on the line above is followed by a second length inside the array
		// data.
		boolean[] array_write = new boolean[WSNoSize.size()];
		for (int i = 0; i < WSNoSize.size(); i++) {
			CoLog.i("WebStorageAPI", "WebStorageAPI WSNoSize : " + WSNoSize.get(i));
			// Unboxing a null Boolean throws NullPointerException, so every element of WSNoSize
			// must be non-null. The same holds for WSUseOauth below.
			array_write[i] = WSNoSize.get(i);
		}
		dest.writeBooleanArray(array_write);

		dest.writeInt(WSUrlSignup.size());
		for (String tmp : WSUrlSignup) {
			CoLog.i("WebStorageAPI", "WebStorageAPI WSUrlSignup : " + tmp);
			dest.writeString(tmp);
		}
		dest.writeInt(WSUrlTerms.size());
		for (String tmp : WSUrlTerms) {
			CoLog.i("WebStorageAPI", "WebStorageAPI WSUrlTerms : " + tmp);
			dest.writeString(tmp);
		}
		dest.writeInt(WSUseOauth.size());

		boolean[] Ouatharray_write = new boolean[WSUseOauth.size()];
		for (int i = 0; i < WSUseOauth.size(); i++){
		 	CoLog.i("WebStorageAPI", "WebStorageAPI WSUseOauth : " + WSUseOauth.get(i));
			Ouatharray_write[i] = WSUseOauth.get(i);
		}
		dest.writeBooleanArray(Ouatharray_write);


	}

	/**
	 * Copies list references, not contents, so afterwards both objects share the same lists and a
	 * change made through either one shows in both.
	 */
	public void setInfo(WebStorageAPI info){
		CoLog.d("WebStorageAPI", "info.WSUseOauth = " + info.WSUseOauth);
		WSNameList		= info.WSNameList;
		WSIcon1List		= info.WSIcon1List;
		WSIcon2List		= info.WSIcon2List;
		WSIcon3List		= info.WSIcon3List;
		WSIcon4List		= info.WSIcon4List;
		WSIcon5List		= info.WSIcon5List;
		WSActionList	= info.WSActionList;
		WSNoSize		= info.WSNoSize;
		WSUrlSignup		= info.WSUrlSignup;
		WSUrlTerms		= info.WSUrlTerms;
		WSUseOauth      = info.WSUseOauth;
	}
	
	/**
	 * Appends to the existing lists, so it must run on freshly initialized lists. Calling it on a
	 * populated object would duplicate every entry.
	 */
	public void setInfo(Parcel info) {
		CoLog.i("WebStorageAPI", "WebStorageAPI writeToParcel");
		int objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			String tmp = info.readString();
			CoLog.i("WebStorageAPI", "WebStorageAPI WSNameList : " + tmp);
			WSNameList.add(tmp);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			// A null class loader makes readParcelable fall back to the default loader, which can
			// resolve the framework Bitmap class.
			Bitmap mapman = (Bitmap)info.readParcelable(null);
			WSIcon1List.add(mapman);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			Bitmap mapman = (Bitmap)info.readParcelable(null);
			WSIcon2List.add(mapman);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			Bitmap mapman = (Bitmap)info.readParcelable(null);
			WSIcon3List.add(mapman);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			Bitmap mapman = (Bitmap)info.readParcelable(null);
			WSIcon4List.add(mapman);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			Bitmap mapman = (Bitmap)info.readParcelable(null);
			WSIcon5List.add(mapman);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			String tmp = info.readString();
			CoLog.i("WebStorageAPI", "WebStorageAPI WSActionList : " + tmp);
			WSActionList.add(tmp);
		}
		objSize = info.readInt();
		// readBooleanArray requires the array to have exactly the length stored in the parcel.
		// Sizing it from the count written just before that array keeps the two in step.
		boolean[] array_read = new boolean[objSize];
		info.readBooleanArray(array_read);
		for(int i = 0;i<objSize;i++){
			CoLog.i("WebStorageAPI", "WebStorageAPI WSNoSize : " + array_read[i]);
			WSNoSize.add(array_read[i]);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			String tmp = info.readString();
			CoLog.i("WebStorageAPI", "WebStorageAPI WSUrlSignup : " + tmp);
			WSUrlSignup.add(tmp);
		}
		objSize = info.readInt();
		for(int i = 0;i<objSize;i++){
			String tmp = info.readString();
			CoLog.i("WebStorageAPI", "WebStorageAPI WSUrlTerms : " + tmp);
			WSUrlTerms.add(tmp);
		}
		objSize = info.readInt();
		boolean[] Ouatharray_read = new boolean[objSize];
		info.readBooleanArray(Ouatharray_read);
		for(int i = 0;i<objSize;i++){
			CoLog.i("WebStorageAPI", "WebStorageAPI WSUseOauth : " + Ouatharray_read[i]);
			WSUseOauth.add(Ouatharray_read[i]);
		}
	}

	/**
	 * Matches the exact, case-sensitive names LOGIN, UPLOAD, DOWNLOAD, COPY and MOVE, and returns
	 * null for a null or unknown name. It only builds the thread; the thread becomes runningThread
	 * only when it is passed to one of the thread-taking overloads.
	 */
	public AbstractThread createThreadByType(String threadName, int webStorageServiceType, String userId) {
		AbstractThread threadName2 = null;
		if(threadName == null) {
			return null;
		}

		// Clearing the flag here means a cancel() issued before this thread existed does not abort
		// the new thread's login.
		m_bDontStartThreadOperation = false;

		if(threadName.compareTo("LOGIN") == 0) {
			threadName2 = new LoginThread(webStorageServiceType, userId);
		}
		else if(threadName.compareTo("UPLOAD") == 0) {
			threadName2 = new UploadThread(webStorageServiceType, userId);
		}
		else if(threadName.compareTo("DOWNLOAD") == 0) {
			threadName2 = new DownloadThread(webStorageServiceType, userId);
		}
		else if(threadName.compareTo("COPY") == 0) {
			threadName2 = new CopyThread(webStorageServiceType, userId);
		}
		else if(threadName.compareTo("MOVE") == 0) {
			threadName2 = new MoveThread(webStorageServiceType, userId);
		}

		return threadName2;
	}

	/**
	 * Drops runningThread once it reports done, so later calls, including logout and clear, see no
	 * registered thread. Returns true only for a thread that is registered and still running.
	 */
	public boolean checkThreadAlive() {
		boolean bResult = false;

		if (null != runningThread) {
			if (runningThread.isDone()) {
				runningThread = null;
			}
			else {
				bResult = true;
			}
		}

		return bResult;
	}

	public boolean checkLoginThreadAlive() {
		boolean bResult = false;

		// The && short-circuit guarantees runningThread is non-null before getName is called,
		// because checkThreadAlive returns true only when a thread is registered.
		if (checkThreadAlive() && runningThread.getName().compareTo("LOGIN") == 0) {
			bResult = true;
		}

		return bResult;
	}

	/**
	 * With a thread registered, the cancel goes to that thread. With none, it is remembered in
	 * m_bDontStartThreadOperation for the next thread-taking login.
	 */
	public void cancel() {		
		if (null != runningThread) {
			runningThread.cancel();		
		} 
		else {
			m_bDontStartThreadOperation = true;
		}	
	}

	public void done() {
		if (null != runningThread) {
			runningThread.done();		
		}	
	}

	/**
	 * Returns false while a login thread is running. Otherwise it needs stored data for the pair
	 * and a root node: "/" yields no path segments, so findNode returns the tree root whenever the
	 * tree exists.
	 */
	public boolean isLogin(int webStorageServiceType, String userId) {
		boolean bResult = false;

		if ( !(checkThreadAlive() && runningThread.getName().compareTo("LOGIN") == 0) ) {
			if (null != userId) {
				WebStorage service = WebStorage.getInstance();
				WebStorageData data = service.getData(webStorageServiceType, userId);
				if (null != data) {

					if (null != findNode(webStorageServiceType, userId, "/", true)) {
						bResult = true;
					}
				}
			}
		}

		return bResult;
	}

	/**
	 * When a cancel arrived with no thread registered, this returns -6, clears the flag and
	 * cancels the given thread without logging in. In that case runningThread keeps the thread
	 * until checkThreadAlive sees it done. Otherwise the blocking login runs and the thread is
	 * unregistered afterwards.
	 */
	public int login(Context context, int webStorageServiceType, String userId, String password, boolean bShowToast, AbstractThread thread) {
		int nResult = 0;

		runningThread = thread;

		if (m_bDontStartThreadOperation) {
			nResult = -6;
			m_bDontStartThreadOperation = false;
			runningThread.cancel();
		}
		else {
			nResult = login(context, webStorageServiceType, userId, password, bShowToast);
			runningThread = null;
		}

		return nResult;
	}

	// blocking logic
	public int login(Context context, int webStorageServiceType, String userId, String password, boolean bShowToast) {

		// Result codes: 1 on success or when a first auth token is already stored; -5 for a null
		// user or message "4001"; -1 for "404"; -21 for "4011"; -6 when the registered thread was
		// cancelled; 0 for any other failure, including a null message.
		int nResult = 0;

		if (null == userId) {
			nResult = -5;
		}
		else {
			if (null == password) {
				// A null password is sent as an empty string instead of null.
				password = "";
			}

			nResult = 1; // 로그인이 성공했다고 가정한다.
			WebStorage service = WebStorage.getInstance();
			WebStorageData data = service.getData(webStorageServiceType, userId);

			// The network login runs only when no data exists for the pair or its first auth token
			// is missing. An existing token counts as logged in.
			if (data == null || data.authToken1 == null) {
				try {
					service.login(context, userId, password, webStorageServiceType);
				} catch (AuthenticationException e) {
					nResult = 0; // web storage login Exception
				} catch (WebStorageException e) {
					if (e.getMessage() != null) {
						if (e.getMessage().toString().compareTo("4001") == 0) {
							nResult = -5;	// Authentication error
						} else if (e.getMessage().toString().compareTo("404") == 0) {
							nResult = -1;
						} else if (e.getMessage().toString().compareTo("4011") == 0) {
							nResult = -21;
						} else {
							nResult = 0;	// web storage login Exception
						}
					} else {
						nResult = 0;	// web storage login Exception
					}
				}
			}				

			// The cancel check runs only after an apparent success, so a login that finished while
			// the user cancelled still reports -6.
			if (nResult == 1) {
				if (null != runningThread && runningThread.isCancel()) {
					nResult = -6; 
				}
				else if (null != runningThread && runningThread.isCancel()) {
					nResult = -6;
				}
			}
		}

		return nResult;
	}

	/**
	 * Refuses to log out while a thread is registered: it cancels that thread and returns false,
	 * so the caller has to try again once the thread is gone.
	 */
	public boolean logout(int webStorageServiceType, String userId){
		boolean bResult = false;

		if (null != runningThread) {
			bResult = false;
			runningThread.cancel();
		}
		else {
			WebStorage service = WebStorage.getInstance();
			service.removeData(webStorageServiceType, userId);
			bResult = true;
		}

		return bResult;
	}

	/**
	 * Registers the thread only for the length of the blocking call; runningThread is null again
	 * once this returns. The other thread-taking overloads below follow the same pattern.
	 */
	public int getFileList(Context context, int serviceType, String account, String fileId, String path, ArrayList<FmFileItem> subItems,  AbstractThread thread) {
		int nResult = 0;

		runningThread = thread;

		nResult = getFileList(context, serviceType, account, fileId, path, subItems);		
		runningThread = null;
		return nResult;
	}

	// blocking
	public int getFileList(Context context, int serviceType, String account, String fileId, String path, ArrayList<FmFileItem> subItems) {
		// Unlike the other operations, this one creates session data from the current account
		// tokens held by FmWebStorageAccount when none is stored. It returns 1 on success, -18 for
		// message "4008", -12 for "4004", and 0 otherwise.
		int nResult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);
		String authToken1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String authToken2 = FmWebStorageAccount.m_strCurrentAccountToken2;

		if(data == null) {
			// createData may still return null, in which case the method returns 0 without listing
			// anything.
			data = service.createData(account, authToken1, authToken2, serviceType);
		}

		if(data != null) {
			try {
				data.getFileList(context, fileId, path, subItems);
				nResult = 1;
			}
			catch (WebStorageException e) {
				if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4008))) {
					nResult = -18;
				}
				else if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
					nResult = -12;
				}
			}				
		}

		return nResult;

	}

	public int search(Context context, int serviceType, String account, String keyWord, String path, ArrayList<FmFileItem> subItems,  AbstractThread thread) {
		int nResult = 0;

		runningThread = thread;
		nResult = search(context, serviceType, account, keyWord, path, subItems);		
		runningThread = null;
		return nResult;
	}

	//Blocking Search
	public int search(Context context, int serviceType, String account, String keyWord, String path, ArrayList<FmFileItem> subItems) {
		// Does not create session data, so with no stored data for the pair it returns 0. The
		// error mapping matches getFileList: -18 for "4008", -12 for "4004".
		int nResult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);

		if(data != null) {
			try {
				data.search(context, keyWord, path, subItems);
				nResult = 1;
			}
			catch (WebStorageException e) {
				if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4008))) {
					nResult = -18;
				}
				else if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
					nResult = -12;
				}
			}				
		}

		return nResult;
	}

	/**
	 * Removes the stored data even when a thread is registered, unlike logout.
	 */
	public void logoutNotcareOperation(int webStorageServiceType, String userId){
		WebStorage service = WebStorage.getInstance();
		service.removeData(webStorageServiceType, userId);
	}

	/**
	 * Works like logout but for every stored session: it cancels a registered thread and returns
	 * false, or clears all data and returns true.
	 */
	public boolean clear() {
		boolean bResult = false;

		if (null != runningThread) {
			bResult = false;
			runningThread.cancel();
		}
		else {
			WebStorage service = WebStorage.getInstance();
			service.clearData();
			bResult = true;
		}

		return bResult;
	}

	public boolean refreshData(int webStorageServiceType, String userId, AbstractThread thread) {
		
		boolean bResult = false;

		runningThread = thread;

		bResult = refreshData(webStorageServiceType, userId);
		runningThread = null;

		return bResult;
	}

	/**
	 * Clearing both cursor maps first ends any enumeration in progress, because getNext then finds
	 * no list and returns null. Returns false when there is no data or the tree refresh throws.
	 */
	public boolean refreshData(int webStorageServiceType, String userId) {
		boolean bResult = false;

		arrayMap.clear();
		indexMap.clear();

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, userId);

		if (null != data) {
			try {
				data.refreshEntryTree();
				bResult = true;
			}
			catch (IllegalArgumentException e) { }
			catch (WebStorageException e) { }
		}

		return bResult;
	}

	/**
	 * Walks the entry tree one '/'-separated segment at a time. StringTokenizer skips empty
	 * segments, so "/a//b" is read as a then b. Names are compared case-insensitively with the
	 * encoded title, and a segment may descend into any matching child. For example, "/Docs/a.txt"
	 * with onlyFolder false matches "Docs", descends, then compares "a.txt" against full titles
	 * and returns that child if it is a file.
	 */
	private SimpleTreeNode findNode(int webStorageServiceType, String userID, String path, boolean onlyFolder) {
		WebStorage service = WebStorage.getInstance();

		if (service == null) {
			return null;
		}

		WebStorageData data = service.getData(webStorageServiceType, userID);

		if(data == null){
			return null;
		}

		SimpleTreeNode rootNode = data.getEntryTree();

		if (null == rootNode) {
			return null;
		}

		StringTokenizer strToken = new StringTokenizer(path, "/");
		ArrayList<SimpleTreeNode> childEntries = rootNode.getChildArray();

		while (strToken.hasMoreTokens()) {
			String tmpPath = strToken.nextToken().trim();

			// A segment is still left but the current node has no children, so the path cannot
			// resolve.
			if(childEntries.size() == 0) {					
				return null;
			}

			for (int i=0; i<childEntries.size(); i++) {
				SimpleTreeNode childNode = childEntries.get(i);
				AbstractEntry entry = (AbstractEntry) childNode.getUserObject();                             

				// With onlyFolder set, files are skipped; if the skipped file is the last child,
				// no folder matched this segment.
				if (onlyFolder && !entry.isFolder()) {
					if (i == childEntries.size()-1) {
						return null;
					}
					continue;
				}

				int nSameName = 0;
				// A segment without a '.' is compared with the title, and one with a '.' is
				// compared with the full title, so "a.txt" can match a file whose plain title
				// lacks the extension.
				if (tmpPath.lastIndexOf('.') == -1) { 
					nSameName = tmpPath.compareToIgnoreCase(data.encodeTitle(entry.getEntryTitle()));
				}
				else {
					nSameName = tmpPath.compareToIgnoreCase(data.encodeTitle(entry.getEntryFullTitle()));
				}

				if (nSameName == 0) {
					if (strToken.hasMoreTokens()) {
						childEntries = childEntries.get(i).getChildArray();
						break;
					}

					// On the final segment a name match counts only if the entry's folder status
					// equals onlyFolder. Otherwise the loop moves on to later children with the
					// same name.
					if (onlyFolder == entry.isFolder()) {
						return childEntries.get(i);
					}
				}

				// Reaching the last child without returning or descending means nothing at this
				// level matched the segment.
				if (i == childEntries.size()-1) {
					return null;
				}
			}
		}

		// a path without any segment refers to the root node
		return rootNode;
	}

	/**
	 * Takes the text after the last '.', or the whole title when there is none, because
	 * lastIndexOf gives -1 and -1+1 is 0. "a.txt" gives "txt" and "README" gives "README";
	 * Kind.getExtension then decides the final value from the entry kind.
	 */
	private String getExtension(String nodeTitle, AbstractEntry abstractEntry){
		String nodeExt = "";
		AbstractEntry.Kind kind = abstractEntry.getKind(); 

		String ext = nodeTitle.substring(nodeTitle.lastIndexOf(".")+1, nodeTitle.length());

		nodeExt = AbstractEntry.Kind.getExtension(kind, ext);

		return nodeExt;
	}

	/**
	 * Cuts at the last '.' only when the title has at least five characters. "file.txt" becomes
	 * "file", "x.y.zip" becomes "x.y", and "ab.c" stays as it is. Null gives "".
	 */
	public static String cutExtension(String nodeTitle) {

		if (nodeTitle == null) {
			return "";
		}

		int index = nodeTitle.lastIndexOf(".");

		if (index != -1) {
			if(nodeTitle.length() >= 5)
				nodeTitle = nodeTitle.substring(0, index);
		}

		return nodeTitle;
	}

	/**
	 * Returns the text after the last '.': "a.tar.gz" gives "gz", "a." gives "", and a null title
	 * or one without a dot also gives "".
	 */
	public static String cutFileName(String nodeTitle) {
		if(nodeTitle == null)
			return "";

		int index = nodeTitle.lastIndexOf(".");

		if (index < 0)
			return "";

		return nodeTitle.substring(index+1);
	}


	/**
	 * Returns true when data exists and data.isEmpty completes without a WebStorageException. It
	 * returns false when there is no data or on that exception.
	 */
	public boolean isEmpty(Context context, int serviceType, String account, String fileId, String path) {
		boolean bResult = false;

		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData data = webStorage.getData(serviceType, account);

		if(data != null) {
			try {
				data.isEmpty(context, fileId, path);
				bResult = true;
			}
			catch (WebStorageException e) {
			}				
		}

		return bResult;
	}

	public int createFolder(Context context, int serviceType, String account, String fileId, String targetPath, String folderName, AbstractThread thread) {
		int nResult = 0;

		runningThread = thread;
		nResult = createFolder(context, serviceType, account, fileId, targetPath, folderName);		
		runningThread = null;
		return nResult;
	}

	/**
	 * Returns 1 on success, -12 for message "4004", and 0 for no data or any other error. delete,
	 * rename and getProperty below use the same codes.
	 */
	public int createFolder(Context context, int serviceType, String account, String fileId, String targetPath, String folderName) {
		int nResult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);

		if(data != null) {
			try {
				data.createFolder(context, fileId, targetPath, folderName);
				nResult = 1;
			}
			catch (WebStorageException e) {
				if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
					nResult = -12;
				}
			}				
		}
		return nResult;
	}

	public int delete(Context context, int serviceType, String account, String fileId, String deletePath, boolean isFolder, AbstractThread thread) {
		int nResult = 0;
		runningThread = thread;
		nResult = delete(context, serviceType, account, fileId, deletePath, isFolder);		
		runningThread = null;

		return nResult;
	}

	/**
	 * The isFolder flag is passed through to the data layer unchanged; the result codes match
	 * createFolder.
	 */
	public int delete(Context context, int serviceType, String account, String fileId, String deletePath, boolean isFolder) {
		int nResult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);

		if(data != null) {
			try {
				data.delete(context, fileId, deletePath, isFolder);
				nResult = 1;
			}
			catch (WebStorageException e) {
				if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
					nResult = -12;
				}
			}				
		}
		return nResult;
	}

	public int rename(Context context, int serviceType, String account, String fileId, String targetPath, String renamePath, boolean isFolder, AbstractThread thread) {
		int nresult = 0;

		runningThread = thread;
		nresult = rename(context, serviceType, account, fileId, targetPath, renamePath, isFolder);		
		runningThread = null;

		return nresult;
	}

	/**
	 * Returns 0 right away when no session data is stored for the pair.
	 */
	public int rename(Context context, int serviceType, String account, String fileId, String targetPath, String renamePath, boolean isFolder) {
		int nresult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);

		if(data == null) {
			return nresult;
		}

		try {
			data.rename(context, fileId, targetPath, renamePath, isFolder);
			nresult = 1;
		}
		catch (WebStorageException e) {
			if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
				nresult = -12;
			}
		}				

		return nresult;
	}

	public int getProperty(Context context, int serviceType, String account, String fileId, String path, WebFileProperty property, AbstractThread thread) {
    	int nResult = 0;
    	
		runningThread = thread;

		nResult = getProperty(context, serviceType, account, fileId, path, property);
		
		runningThread = null;

    	return nResult;    	
    }
    
    /**
     * On success the caller's property object has been filled in by the data layer and 1 is
     * returned.
     */
    public int getProperty(Context context, int serviceType, String account, String fileId, String path, WebFileProperty property) {
    	int nResult = 0;

		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(serviceType, account);

		if(data != null) {
			try {
				data.getProperty(context, fileId, path, property);
				nResult = 1;
			}
			catch (WebStorageException e) {
				if (e.getMessage() != null && e.getMessage().equals(Integer.toString(4004))) {
					nResult = -12;
				}
			}				
		}

		return nResult;
    }

	// for enumeration.
	public WebStorageFile getFirst(int serviceType, String account, String path) {
		// Resolves path to a folder node and removes children with a null or empty title from that
		// node's own child array, so the cached tree itself changes. It then saves the list with
		// cursor "0" and returns the first child. Returns null if the folder is missing or empty,
		// there is no data, or the first title encodes to an empty string.
		WebStorageFile result = null;

		SimpleTreeNode selectNode = findNode(serviceType, account, path, true);
		if (selectNode != null) {
			ArrayList<SimpleTreeNode> array = selectNode.getChildArray();
			if(array == null || array.size() == 0) {
				return null;
			}
			else {
				// Iterating backwards keeps the indices of children not yet visited valid while
				// entries are removed.
				for(int i=array.size()-1; i>=0; i--) {
					SimpleTreeNode selectItem = array.get(i);
					String nodeTitle = ((AbstractEntry)selectItem.getUserObject()).getEntryTitle();
					if (nodeTitle == null || nodeTitle.length() == 0) {
						array.remove(i);
					}
				}

				if (array.size() != 0) {
					SimpleTreeNode selectItem = array.get(0);

					AbstractEntry abEntry = (AbstractEntry)selectItem.getUserObject();  

					WebStorage service = WebStorage.getInstance();
					WebStorageData data = service.getData(serviceType, account);
					if(data != null) {
						String encodeTitle = data.encodeTitle(abEntry.getEntryTitle());


						if (encodeTitle.length() == 0) {
							return null;
						}

						// For service type 3, account "u" and path "/Docs" the key is "3:u:/Docs".
						// A new getFirst for the same folder replaces any earlier cursor for that
						// key.
						String tempKey = String.valueOf(serviceType) + ":" + account + ":" +path; 
						arrayMap.remove(tempKey);
						arrayMap.put(tempKey, array);

						// Removing before putting discards an older cursor stored under an equal
						// list, since list keys compare by contents.
						indexMap.remove(array);
						indexMap.put(array, "0");

						result = new WebStorageFile();
						result.isFolder = abEntry.isFolder();
						// Folder entries keep the parent path. Files get the parent plus their
						// name without a doubled slash: "/Docs" and "a.txt" give "/Docs/a.txt",
						// and "/" gives "/a.txt".
						if(result.isFolder) {
							result.path = path;
						}
						else {
							if (path.endsWith("/")) {
								result.path = path + encodeTitle;
							}
							else {
								result.path = path + "/" + encodeTitle;
							}
						}
						result.name = encodeTitle;
						result.size = abEntry.getSize();
						long lastModifiedTime = abEntry.getUpdated();

						result.updateTime = lastModifiedTime;
						result.ext = getExtension(encodeTitle, abEntry);
					}
				}
			}
		}

		return result;
	}

	// for enumeration.
	public WebStorageFile getNext(int serviceType, String account, String path) {
		// Advances the cursor getFirst saved under the same service, account and path key. The old
		// index is removed first and is put back only after an entry has been built, so once this
		// returns null the enumeration is over and getFirst must be called again.
		WebStorageFile result = null;

		String tempKey = String.valueOf(serviceType) + ":" + account + ":" +path; 

		ArrayList<SimpleTreeNode> array = arrayMap.get(tempKey);

		if(array != null) {
			String index = indexMap.remove(array);
			if(index != null) {
				// Cursors are stored as decimal strings, so "0" from getFirst becomes 1 here and
				// selects the second child.
				int listIndex = Integer.parseInt(index);
				listIndex++;

				// Moving past the last child drops the list; indexMap was already cleared above.
				if(listIndex >= array.size()) {
					arrayMap.remove(tempKey);
				}
				else {
					SimpleTreeNode selectItem = array.get(listIndex);
					AbstractEntry abEntry = (AbstractEntry)selectItem.getUserObject();  

					WebStorage service = WebStorage.getInstance();
					WebStorageData data = service.getData(serviceType, account);

					// The list is dropped here because the cursor was removed on entry and will
					// not be restored.
					if(data == null) {
						arrayMap.remove(tempKey);
						return null;
					}

					String encodeTitle = data.encodeTitle(abEntry.getEntryTitle());

					if (encodeTitle.length() == 0) {
						arrayMap.remove(tempKey);
						return null;
					}

					// The new position is stored only once the entry is known to be valid, so the
					// next call continues from here.
					indexMap.put(array,Integer.toString(listIndex));
					result = new WebStorageFile();
					result.isFolder = abEntry.isFolder();
					if(result.isFolder) {
						result.path = path;
					}
					else {
						if (path.endsWith("/")) {
							result.path = path + encodeTitle;
						}
						else {
							result.path = path + "/" + encodeTitle;
						}
					}
					result.name = encodeTitle;
					result.size = abEntry.getSize();
					long lastModifiedTime = abEntry.getUpdated();

					result.updateTime = lastModifiedTime;
					result.ext = getExtension(encodeTitle, abEntry);
				}
			}
		}
		return result;
	}

	public boolean isExist(int serviceType, String account, String path) {
		return true;
	}

	public int upload(int webStorageServiceType, String account, String srcPath, String dstPath, AbstractThread thread) {

		runningThread = thread;
		int nResult = 0;

		nResult = upload(webStorageServiceType, account, srcPath, dstPath);		
		runningThread = null;
		return nResult;
	}

	public int upload(int webStorageServiceType, String account, String srcPath, String dstPath) {

		return -6;
	}

	public int upload(Context context, int webStorageServiceType, String account, FmFileItem file, FmFileItem destItem, String destPath, AbstractThread thread) {

		runningThread = thread;
		int nResult = 0;

		nResult = upload(context, webStorageServiceType, account, file, destItem, destPath);		
		runningThread = null;
		return nResult;
	}

	// blocking logic
	public int upload(Context context, int webStorageServiceType, String account, FmFileItem file, FmFileItem destItem, String destPath) {
		// Returns 0 when there is no data, no file, or a destPath without '/'. "" + destPath turns
		// null into "null", which has no slash, so a null path also gives 0. Otherwise it returns
		// -10 on a WebStorageException, -6 when a thread is registered and the static
		// WebStorageData.m_bCancel is set, and 1 on success.
		int nResult = 0;
		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, account);

		if(data == null || ("" + destPath).lastIndexOf("/") == -1 || file == null) {
			return nResult;
		}
		try {
			data.uploadFile(context, file, destItem, destPath);
		}
		catch (IllegalArgumentException e) {
			return nResult;
		}
		catch (WebStorageException e) {
			e.printStackTrace();
			return -10; // WebStorage Exception.
		}

		if (null != runningThread && WebStorageData.m_bCancel) {
			nResult = -6;
		}
		else {
			nResult = 1;
		}

		return nResult;
	}

	public int download(Context context, int webStorageServiceType, String account, FmFileItem file, String destPath, AbstractThread thread) {

		runningThread = thread;

		int nResult = 1;
		nResult = download(context, webStorageServiceType, account, file, destPath);		
		runningThread = null;
		return nResult;
	}

	//blocking
	public int download(Context context, int webStorageServiceType, String account, FmFileItem file, String destPath) {
		// Downloads into a dot-prefixed temporary name in the target folder, then moves it onto
		// the real name. "/sdcard/Download/a.txt" is first written as "/sdcard/Download/.a.txt".
		// Returns 1 on success, -11 on a WebStorageException, -6 when cancelled, and 0 for no
		// data, no slash, IllegalArgumentException or a failed rename.
		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, account);

		int nResult = 0;
		if(data == null) {
			return nResult;
		}

		// tmpDestPath keeps the final path for the rename below, while destPath is rewritten to
		// the temporary name.
		String tmpDestPath = "" + destPath;
		int modifyIndex = tmpDestPath.lastIndexOf("/");

		if (modifyIndex == -1) {
			return nResult;
		}

		String tempFolder = tmpDestPath.substring(0, modifyIndex + 1);
		String tempFileName = "." + tmpDestPath.substring(modifyIndex + 1);
		destPath = tempFolder + tempFileName;

		try {
			data.downloadFile(context, file, destPath);
		}
		catch (IllegalArgumentException e) {
			// Any partial temporary file is deleted so a failed download leaves nothing behind
			// under the hidden name.
			if(destPath != null) {
				File removeFile = new File(destPath);

				if(removeFile.exists()) {
					removeFile.delete();
				}
			}

			return nResult;
		}
		catch (WebStorageException e) {
			if(destPath != null) {
				File removeFile = new File(destPath);

				if(removeFile.exists()) {
					removeFile.delete();
				}
			}
			return -11; // WebStorage Exception.
		}

		// A cancel that the data layer completed without throwing still removes the temporary file
		// and reports -6.
		if (null != runningThread && WebStorageData.m_bCancel) {
			if(destPath != null) {
				File removeFile = new File(destPath);

				if(removeFile.exists()) {
					removeFile.delete();
				}
			}

			return -6;
		}

		if(destPath == null) {
			return nResult;
		}
		File srcFile = null;
		File dstFile = null;
		boolean bResult = false;

		srcFile = new File(destPath);
		dstFile = new File(tmpDestPath);

		// Any file already at the final path is deleted before the temporary file is renamed onto
		// it.
		dstFile.delete();
		bResult = srcFile.renameTo(dstFile);

		// Only a successful rename is reported to MTPSyncManager, and only for paths that do not
		// contain FmFileDefine.WEB_TEMP_PATH.
		if (bResult) {
			String path = dstFile.getPath();
			if(path != null && !path.contains(FmFileDefine.WEB_TEMP_PATH))
				MTPSyncManager.updateFileCreated(path);
			nResult = 1;
		}

		return nResult;
	}

	public int move(Context context, int webStorageServiceType, String account, FmFileItem srcFile, FmFileItem destFile, AbstractThread thread) {

		runningThread = thread;
		int bResult = 0;
		bResult = move(context, webStorageServiceType, account, srcFile, destFile);		
		runningThread = null;
		return bResult;
	}

	// blocking logic
	private int move(Context context, int webStorageServiceType, String account, FmFileItem srcFile, FmFileItem destFile) {
		// The destination is the target folder plus "/" plus the source's full name, without a
		// double slash at the root: "/Docs" and "a.txt" give "/Docs/a.txt", and "/" gives
		// "/a.txt". Returns 0 for no data or IllegalArgumentException, -20 on a
		// WebStorageException, -6 when cancelled, and 1 otherwise.
		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, account);
		int nResult = 0;

		if(data == null) {
			return nResult;
		}

		String DestPath = destFile.getAbsolutePath().equals("/") ? "/" + srcFile.getFullFileName() : 
			(destFile.getAbsolutePath() + "/" + srcFile.getFullFileName());
		try {
			data.move(context, srcFile.m_strFileId, srcFile.getAbsolutePath(), destFile.m_strFileId, DestPath, srcFile.m_bIsFolder);
		}
		catch (IllegalArgumentException e) {
			return nResult;
		}
		catch (WebStorageException e) {
			return -20; // WebStorage Exception.
		}

		if (null != runningThread && WebStorageData.m_bCancel) {
			nResult = -6;
		}
		else {
			nResult = 1;
		}

		return nResult;
	}

	public int copy(Context context, int webStorageServiceType, String account, FmFileItem srcFile, FmFileItem destFile, AbstractThread thread) {

		runningThread = thread;
		int bResult = 0;
		bResult = copy(context, webStorageServiceType, account, srcFile, destFile);		
		runningThread = null;
		return bResult;
	}

	// blocking logic
	private int copy(Context context, int webStorageServiceType, String account, FmFileItem srcFile, FmFileItem destFile) {
		// Builds the destination path the same way as move and also passes the source size. A
		// WebStorageException maps to -19.
		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, account);
		int nResult = 0;

		if(data == null) {
			return nResult;
		}
		String DestPath =  destFile.getAbsolutePath().equals("/") ? "/" + srcFile.getFullFileName() : 
			(destFile.getAbsolutePath() + "/" + srcFile.getFullFileName());
		try {
			data.copy(context, srcFile.m_strFileId, srcFile.getAbsolutePath(), srcFile.getSize(), destFile.m_strFileId, DestPath);
		}
		catch (IllegalArgumentException e) {
			return nResult;
		}
		catch (WebStorageException e) {
			return -19; // WebStorage Exception.
		}

		if (null != runningThread && WebStorageData.m_bCancel) {
			nResult = -6;
		}
		else {
			nResult = 1;
		}

		return nResult;
	}

	/**
	 * Expects stored data for the pair, since data is used without a null check. After cancelling
	 * the action it resumes the listener, and it returns true only if neither step threw a
	 * WebStorageException.
	 */
	private boolean cancelServiceAction(Context context, int webStorageServiceType, String account) {
		boolean bResult = false;
		WebStorage service = WebStorage.getInstance();
		WebStorageData data = service.getData(webStorageServiceType, account);

		try {
			data.cancelAction(context);
			data.wsListener.resumeWebStorageData();
			bResult = true;
		}
		catch (WebStorageException e) {
		}

		return bResult;
	}

	/**
	 * The registered thread is cancelled and interrupted only after the service-level cancel
	 * succeeds. If no thread is registered, cancel() instead sets the flag that makes the next
	 * thread-taking login return -6.
	 */
	public boolean closeService(Context context, int webStorageServiceType, String account) {
		boolean bResult = false;

		bResult = cancelServiceAction(context, webStorageServiceType, account);

		if(bResult) {
			cancel();
			interrupt();
		}

		return bResult;
	}

	private void interrupt() {
		if (null != runningThread) {
			runningThread.interrupt();		
		} 
	}

	/**
	 * Compares names case-insensitively and returns the first matching position, or -1 when
	 * nothing matches or the list is null. A null name matches nothing.
	 */
	public int getIndexByServiceName(String a_strServiceName) {
		if( WSNameList != null ) {
			for( int i = 0; i<WSNameList.size(); i++){
				if (WSNameList.get(i).equalsIgnoreCase(a_strServiceName)){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Acts only while a login thread is running, and finds that session from the thread's own
	 * service type and user id. The listener's result is set to 4011 before the listener is
	 * resumed, so the resumed side reads that value.
	 */
	public void closeCurrentService(Context context) {
		if (checkLoginThreadAlive()) {
			WebStorage service = WebStorage.getInstance();
			WebStorageData data = service.getData(runningThread.getServiceType(), runningThread.getUserId());
			
			data.wsListener.result = 4011;
			data.wsListener.resumeWebStorageData();
		}
	}

}
