/*
 * Answers lookups between add-on APK file names, service display names, installed package names
 * and icon resource ids for the four web storage services. One lazily created instance serves all
 * callers, while the five lookup maps are static and filled by initialize. Each public getter
 * first checks its map for null and, if so, rebuilds every map through clearList and then
 * initialize before reading.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;

import com.privenex.uiframeworks.R;

import java.util.HashMap;

public class WebPackageManager {
	
	public static final String 	PACKAGE_FILE_GOOGLE			=	"WSGoogle.apk";
	public static final String 	PACKAGE_FILE_BOXNET			=	"WSBoxNet.apk";
	public static final String 	PACKAGE_FILE_DROPBOX		= 	"WSDropbox.apk";
	public static final String 	PACKAGE_FILE_SELVAFEN		=	"WSSelvaFen.apk";
	
	public static final String	PACKAGE_NAME_GOOGLE			=	"com.privenex.filemanager.webstorage.google";
	public static final String	PACKAGE_NAME_BOXNET			=	"com.privenex.filemanager.webstorage.boxnet";
	public static final String	PACKAGE_NAME_DROPBOX		=	"com.privenex.filemanager.webstorage.dropbox";
	public static final String	PACKAGE_NAME_SELVAFEN		=	"com.privenex.filemanager.webstorage.selvafen";

	public static final String	SERVICE_NAME_DROPBOX		=	"Dropbox";
	public static final String	SERVICE_NAME_GOOGLE			=	"Google Drive";
	public static final String	SERVICE_NAME_BOXNET			=	"Box.net";
	public static final String	SERVICE_NAME_SELVAFEN		=	"SelvaFen";
	
	/**
	 * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
	 */
	private  static volatile WebPackageManager mPackageManager = null;
	/**
	 * Keyed by both APK file name and service display name, so either form resolves to the same
	 * package name.
	 */
	private  static HashMap<String,String> mPackageNameMap = null;
	private  static HashMap<String,String> mServiceNameMap = null;
	private  static HashMap<String,Integer> mServiceIconMap = null;
	private  static HashMap<String,Integer> mInstallIconMap = null;
	private  static HashMap<String,String> mAPKNameMap = null;
	/**
	 * Passed to initialize whenever a getter rebuilds the maps.
	 */
	private Context mContext = null;
	
	private WebPackageManager( Context a_oContext ) 
	{
		mPackageNameMap = new HashMap<String, String>();
		mServiceNameMap = new HashMap<String, String>();
		mServiceIconMap = new HashMap<String, Integer>();
		mInstallIconMap = new HashMap<String, Integer>();
		mAPKNameMap = new HashMap<String, String>();
		mContext = a_oContext;
		initialize(mContext);
	}
	
	/**
	 * Double-checked locking: only the first call builds the instance, so the context passed on
	 * later calls is ignored and the first one is kept.
	 */
	public static WebPackageManager getInstance(Context aCtx) 
	{
		if (mPackageManager == null) 
		{
			synchronized (WebPackageManager.class) 
			{
				if (mPackageManager == null) 
				{
					mPackageManager = new WebPackageManager(aCtx);
				}
			}
		}
		return mPackageManager;
	}

	/**
	 * 주어진 이름이 WebStorageService 인지 확인
	 * @param path : APK 파일 이름이나 WebService Name 으로 식별
	 */
	public boolean isService(String path)
	{
		// Rebuild all maps only when this one is null; clearList must run first so initialize
		// never puts into a null map.
		if(mPackageNameMap == null){
			clearList();
			initialize(mContext);
		}
		// True for an APK file name or a service name from the constants above; false for any
		// other key, including null.
		if (mPackageNameMap.get(path) !=null)
			return true;
		else
			return false;
	}
	
	/**
	 * APK 파일 이름에 해당하는 Web Service Name 을 return
	 * @param path : APK 파일 이름
	 * @return Web Service Name
	 */
	public String getServiceName(String path)
	{
		if(mServiceNameMap == null){
			clearList();
			initialize(mContext);
		}
		// Keyed only by APK file name; a service name or unknown key gives null.
		return mServiceNameMap.get(path);
	}
	
	/**
	 * WebServiceName 에 해당하는 PackageName 를 return
	 * @param path : Web Service Name
	 * @return Web Service Package Name 
	 */
	public String getPackageName(String path)
	{
		if(mPackageNameMap == null){
			clearList();
			initialize(mContext);
		}
		return mPackageNameMap.get(path);
	}

	/**
	 * 서비스 아이콘 return
	 * @param path
	 * @return Resource Id
	 */
	public int getServiceIcon(String path)
	{
		if(mServiceIconMap == null){
			clearList();
			initialize(mContext);
		}
		// containsKey guards the unboxing: get on a missing key returns null, which would throw
		// when converted to int, so unknown names yield -1.
		if (mServiceIconMap.containsKey(path))
			return mServiceIconMap.get(path);
		else
			return -1;
	}
	
	/**
	 * 서비스 APK Name return
	 * @param service
	 * @return ApkName
	 */
	public String getApkName(String service)
	{
		if(mAPKNameMap == null){
			clearList();
			initialize(mContext);
		}
		// Keyed by service name, the reverse of mServiceNameMap.
		return mAPKNameMap.get(service);
	}
	
	/**
	 * 미설치된 서비스 아이콘 return
	 * @param path
	 * @return Resource Id
	 */
	public int getUnInstallIcon(String path)
	{
		if(mInstallIconMap == null){
			clearList();
			initialize(mContext);
		}
		// Same -1 fallback as getServiceIcon; keys are APK file names.
		if (mInstallIconMap.containsKey(path))
			return mInstallIconMap.get(path);
		else
			return -1;
	}

	/**
	 * Only puts entries, so the maps must already exist; put replaces existing keys, so refilling
	 * after clearList leaves no duplicates.
	 */
	private static void initialize(Context a_oContext) 
	{		
		//PackageMap.
		mPackageNameMap.put(PACKAGE_FILE_GOOGLE, PACKAGE_NAME_GOOGLE);
		mPackageNameMap.put(PACKAGE_FILE_BOXNET, PACKAGE_NAME_BOXNET);
		mPackageNameMap.put(PACKAGE_FILE_DROPBOX, PACKAGE_NAME_DROPBOX);
		mPackageNameMap.put(PACKAGE_FILE_SELVAFEN, PACKAGE_NAME_SELVAFEN);
		mPackageNameMap.put(SERVICE_NAME_GOOGLE, PACKAGE_NAME_GOOGLE);
		mPackageNameMap.put(SERVICE_NAME_BOXNET, PACKAGE_NAME_BOXNET);
		mPackageNameMap.put(SERVICE_NAME_DROPBOX, PACKAGE_NAME_DROPBOX);
		mPackageNameMap.put(SERVICE_NAME_SELVAFEN, PACKAGE_NAME_SELVAFEN);

		//ApkName map
		mAPKNameMap.put(SERVICE_NAME_GOOGLE, PACKAGE_FILE_GOOGLE);
		mAPKNameMap.put(SERVICE_NAME_BOXNET, PACKAGE_FILE_BOXNET);
		mAPKNameMap.put(SERVICE_NAME_DROPBOX, PACKAGE_FILE_DROPBOX);
		mAPKNameMap.put(SERVICE_NAME_SELVAFEN, PACKAGE_FILE_SELVAFEN);

		//ServiceNameMap.
		mServiceNameMap.put(PACKAGE_FILE_GOOGLE, SERVICE_NAME_GOOGLE);
		mServiceNameMap.put(PACKAGE_FILE_BOXNET, SERVICE_NAME_BOXNET);
		mServiceNameMap.put(PACKAGE_FILE_DROPBOX, SERVICE_NAME_DROPBOX);
		mServiceNameMap.put(PACKAGE_FILE_SELVAFEN, SERVICE_NAME_SELVAFEN);
				
		//ServiceIcon Map.
		mServiceIconMap.put(PACKAGE_FILE_GOOGLE, R.drawable.ico_file_google);
		mServiceIconMap.put(PACKAGE_FILE_BOXNET, R.drawable.ico_file_box);
		mServiceIconMap.put(PACKAGE_FILE_DROPBOX, R.drawable.ico_file_dropbox);
		mServiceIconMap.put(PACKAGE_FILE_SELVAFEN, R.drawable.ico_file_selvafen);
		
		//InstallIcon Map.
		mInstallIconMap.put(PACKAGE_FILE_GOOGLE, R.drawable.ico_file_google_install);
		mInstallIconMap.put(PACKAGE_FILE_BOXNET, R.drawable.ico_file_box_install);
		mInstallIconMap.put(PACKAGE_FILE_DROPBOX, R.drawable.ico_file_dropbox_install);
		mInstallIconMap.put(PACKAGE_FILE_SELVAFEN, R.drawable.ico_file_selvafen_install);
	}
	
	/**
	 * Creates any missing map and empties every map, leaving all five non-null and empty for
	 * initialize to refill.
	 */
	private synchronized void clearList() 
	{
		if(mPackageNameMap == null){
			mPackageNameMap = new HashMap<String, String>();
		}
		mPackageNameMap.clear();
		
		if(mServiceNameMap == null){
			mServiceNameMap = new HashMap<String, String>();
		}
		mServiceNameMap.clear();
		
		if(mServiceIconMap == null){
			mServiceIconMap = new HashMap<String, Integer>();
		}
		mServiceIconMap.clear();
		
		if(mInstallIconMap == null){
			mInstallIconMap = new HashMap<String, Integer>();
		}
		mInstallIconMap.clear();
		
		if(mAPKNameMap == null){
			mAPKNameMap = new HashMap<String, String>();
		}
		mAPKNameMap.clear();
	}
}
