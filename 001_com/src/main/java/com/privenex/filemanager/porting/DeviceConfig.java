/*
 * Groups static helpers for storage and cloud-service configuration as nested classes of an
 * interface. One service switch returns fixed values. GoogleDrive lists the device's Google
 * accounts through AccountManager. DeviceCloud reaches a Dropbox agent app through broadcast
 * intents. The state lives in static fields. GoogleDrive keeps the list that manageAccount fills
 * and getAccount reads. DeviceCloud keeps the enable flag, the credentials and the sync path. The
 * expected order is to call checkDeviceCloud first, then requestDeviceCloudAccount. The caller's
 * receiver for getActionName and getPathActionName passes the reply intents to
 * setDeviceCloudAccount and setDeviceCloudPath. After that, getDeviceCloudAccount can build an
 * account.
 */
package com.privenex.filemanager.porting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.DropBoxAccount;

import java.util.ArrayList;

/**
 * 
 * DeviceConfig
 * 
 * DeviceLogic에서 공통으로 사용이되는 모듈
 * 모듈을 하나의 장치가 아닌 멀티 동작 시에는
 * Interface Object에서 해당 메소드 들을 각각 구현한다.
 *
 */
public interface DeviceConfig
{
    /**
     * 
     * Selvas
     * 
     * interface 기반의 Selvas library 사용
     *
     */
	public class Selvas
	{
		/**
		 * This returns false, so the other methods in this class return early: getServiceName
		 * returns an empty string, useSelvasSyncSetting returns false and getSelvasSyncPath
		 * returns an empty string.
		 */
		public static boolean useSelvas()
		{
            return false;
		}
		
		public static String getServiceName()
		{
		    if( !useSelvas() )
	        {
	            return "";
	        }
		    
		    return "Selvas";
		}
		
		public static boolean useSelvasSyncSetting(){
			
			if( !useSelvas() )
				return false;
			
			// Both branches return false.
			return false;
		}
		
		public static String getSelvasSyncPath( String userName )
		{
		    if( !useSelvas() )
            {
                return "";
            }
		    
		    // The path is the external storage root plus "/Selvas Mobile" plus "_" plus the user
		    // name. For user "user1" it is "<root>/Selvas Mobile_user1".
		    String path = Environment.getExternalStorageDirectory().toString();
		    path += "/Selvas Mobile";
		    path += "_";
		    path += userName;
		    return path;
		}
	}
	
	/**
	 * 
	 * GoogleDrive
	 * 
	 * Google API를 이용해서 구글 드라이브 제공
	 *
	 */
	public class GoogleDrive 
	{
		/**
		 * 
		 *	사용하는 서비스 이름을 String 으로 반환
		 *
		 * @return ( String ) 해당 서비스 이름
		 */
		public static String getServiceName()
		{
			return "Google Drive";
		}
	
		/**
		 * Null until manageAccount first runs with a context; each later run replaces it with a
		 * new list.
		 */
		static ArrayList<FmWebStorageAccount.CloudListItem> googleDriveList = null; 
		/**
		 * 
		 * 계정을 관리해야 하는 서비스의 경우 계정을 설정하는 동작이 필요함
		 *
		 * @param context ( Conext ) 해당 서비스의 계정을 관리하기 위한 context
		 */
		public static void manageAccount( Context context )
		{
			// A null context leaves any earlier list unchanged.
			if( context == null )
			{
				return;
			}
			
			AccountManager accountManager = (AccountManager) context.getSystemService( Context.ACCOUNT_SERVICE );
			// Only accounts of type "com.google" are listed. Each becomes a CloudListItem tagged
			// with the service type looked up from the name "Google Drive".
			Account[] accountList = accountManager.getAccountsByType( "com.google" );
			
			String cloudName = GoogleDrive.getServiceName();
            int cloudServiceType = FmWebStorageAccount.getServiceTypeByWebStorageName( cloudName );
            
            googleDriveList = new ArrayList<FmWebStorageAccount.CloudListItem>();
            for( int i = 0; i < accountList.length; i++ )
            {
                FmWebStorageAccount.CloudListItem item = new FmWebStorageAccount.CloudListItem();
                item.m_nServiceType = cloudServiceType;
                item.m_strName = accountList[i].name;
                googleDriveList.add( item );
            }
		}
		
		/**
		*
		* 계정이 필요한 서비스의 경우 계정 정보를 반환해준다.
		*
		* @return ( ArrayList<CloudListItem> ) 해당 서비스의 계정 목록 ( 없을 시 NULL 리턴 )
		*/
		public static ArrayList<FmWebStorageAccount.CloudListItem> getAccount()
		{
		    // Returns null both before manageAccount has run and when it found no accounts, so
		    // callers only need a null check.
		    if( googleDriveList != null &&
		        googleDriveList.size() == 0 )
		    {
		        return null;
		    }
		    
			return googleDriveList;
		}
	}
	
	/**
	 * 
	 * DroepBox 를 이용시 계정이 아닌 서비스가 설치 되었는지 여부로 설치가 필요한 동작이 필요함
	 *
	 */
	public static class DeviceCloud
	{
		public static final String CLOUD_AGENT_DROPBOX_KEY = "YOUR_DROPBOX_APP_KEY";
		public static final String CLOUD_AGENT_DROPBOX_SECRET = "YOUR_DROPBOX_APP_SECRET";
		/**
		 * checkDeviceCloud enables the agent only when the given version equals this value.
		 */
		public static final String CLOUD_AGENT_DROPBOX_VERSION = "1.2";
		
		/**
		 * Request and file-action broadcasts are sent only to this package via setPackage, and its
		 * installation decides whether the agent is used.
		 */
		static final String CLOUD_AGENT_PACKAGE = "com.sec.android.cloudagent";
	    static final String CLOUD_AGENT_TOKEN_KEY = "com.sec.android.cloudagent.dropbox.credential.tokenkey";
	    static final String CLOUD_AGENT_TOKEN_SECRET = "com.sec.android.cloudagent.dropbox.credential.tokensecret";
	    static final String CLOUD_AGENT_ACCOUNT_NAME = "com.sec.android.cloudagent.dropbox.credential.name";
	    static final String CLOUD_AGENT_ACTION_REQUEST_TOKEN = "com.sec.android.cloudagent.ACTION_REQUEST_TOKEN";
	    static final String CLOUD_AGENT_ACTION_RESPONSE_TOKEN = "com.sec.android.cloudagent.ACTION_RESPONSE_TOKEN";
	    static final String CLOUD_AGENT_ACTION_REQUEST_SIGN_IN = "com.sec.android.cloudagent.ACTION_REQUEST_SIGNIN";
	    static final String CLOUD_AGENT_ACTION_LOG_IN = "com.sec.android.cloudagent.ACTION_ACCOUNT_SIGNED_IN";
	    static final String CLOUD_AGENT_ACTION_LOG_OUT = "com.sec.android.cloudagent.ACTION_ACCOUNT_SIGNED_OUT";
	    
	    static final String CLOUD_ACTION_REQUEST_DOCSYNC_PATH = "com.sec.android.cloudagent.ACTION_REQUEST_DOCSYNC_PATH";
	    static final String CLOUD_ACTION_RESPONSE_DOCSYNC_PATH = "com.sec.android.cloudagent.ACTION_RESPONSE_DOCSYNC_PATH";
	    static final String CLOUD_EXTRA_SYNC_PATH = "docSyncPath";
	    static final String CLOUD_EXTRA_DESTINATION_PATH = "destinationPath";
	    static final String CLOUD_FILE_ACTION = "com.sec.android.cloudagent.FILE_ACTION";
	    static final String CLOUD_EXTRA_SOURCE_PATH = "sourcePath";
	    
	    public static final String CLOUD_FILE_RENAMED = "FILE_RENAMED";
	    public static final String CLOUD_FILE_DELETED = "FILE_DELETED";
	    public static final String CLOUD_FILE_CREATED = "FILE_CREATED";
	    public static final String CLOUD_FILE_SAVED = "FILE_SAVED";
	    public static final String CLOUD_FILE_OPENED = "FILE_OPENED";
	    public static final String CLOUD_FILE_CLOSED = "FILE_CLOSED";
	    
	    static final String CLOUD_EXTRA_FILE_TYPE = "doc";
	    
	    /**
	     * Filled by setDeviceCloudAccount and cleared by resetDeviceCloudAccount; shared by all
	     * callers because they are static.
	     */
	    static String m_strTokenKey = null;
	    static String m_strTokenSecret = null;
	    static String m_strUserName = null;
	    public static String m_strDefaultPath = null;
	    
	    /**
	     * Only checkDeviceCloud sets this to true; resetDeviceCloud sets it back to false.
	     */
	    static boolean m_bUseDeviceCloud = false;
	    
	    public static boolean useDeviceCloud(){
	        return m_bUseDeviceCloud;
	    }
	    
	    public static void checkDeviceCloud( Context context, String DropboxVersion ){
            
            // Enabled only if the version string is exactly "1.2" and the agent is installed. For
            // example, "1.3" or null disables it and clears the stored credentials.
            if ( DropboxVersion != null && DropboxVersion.equals(CLOUD_AGENT_DROPBOX_VERSION) )
            {
                if ( Utils.isInstalled( context, CLOUD_AGENT_PACKAGE ) )
                {
                    m_bUseDeviceCloud = true;
                }
                else
                {
                    m_bUseDeviceCloud = false;
                }
            }
            else
                m_bUseDeviceCloud = false;
            
            if ( !m_bUseDeviceCloud )
                resetDeviceCloudAccount();
        }
	    
	    public static String getServiceName()
	    {
	        return "Dropbox";
	    }
	    
	    public static String getActionName()
	    {
	        return CLOUD_AGENT_ACTION_RESPONSE_TOKEN;
	    }
	    
	    public static String getLoginActionName()
        {
	        return CLOUD_AGENT_ACTION_LOG_IN;
        }
	    
	    public static String getLogoutActionName()
	    {
	        return CLOUD_AGENT_ACTION_LOG_OUT;
	    }
	    
	    public static String getRequestSignInAction()
	    {
	        return CLOUD_AGENT_ACTION_REQUEST_SIGN_IN; 
	    }
	    
	    public static String getPathActionName()
	    {
	        return CLOUD_ACTION_RESPONSE_DOCSYNC_PATH;
	    }
	    
	    public static void requestDeviceCloudAccount( Context context )
	    {
	        // Earlier tokens are cleared before the request, so they are not kept while the reply
	        // is pending. The packageName extra tells the agent which app asked.
	        resetDeviceCloudAccount();
	        Intent intent = new Intent( CLOUD_AGENT_ACTION_REQUEST_TOKEN );
	        intent.setPackage( CLOUD_AGENT_PACKAGE );
	        intent.putExtra("packageName", context.getPackageName());
            context.sendBroadcast( intent );
            
            return;
	    }
	    
	    public static void setDeviceCloudAccount( Intent intent )
	    {
	        int vender = intent.getIntExtra("storageVender", 0);
	        // Only storageVender 1 stores credentials; any other value, including the default 0
	        // when the extra is absent, leaves the fields as they were.
	        if ( vender == 1 )
	        {
	            m_strTokenKey = intent.getStringExtra(CLOUD_AGENT_TOKEN_KEY);
	            m_strTokenSecret = intent.getStringExtra(CLOUD_AGENT_TOKEN_SECRET);
	            m_strUserName = intent.getStringExtra(CLOUD_AGENT_ACCOUNT_NAME);
	        } 
	        
	        return;
	    }
	    
	    public static void setDeviceCloudPath( Intent intent )
	    {
	        // Stays null if the reply lacks the docSyncPath extra.
	        m_strDefaultPath = intent.getStringExtra( CLOUD_EXTRA_SYNC_PATH );
	        return;
	    }
	    
	    public static String getDeviceCloudPath()
	    {
	        return m_strDefaultPath;
	    }
	    
	    public static void sendDeviceCloudOperation( Context a_oContext, String a_strType, String a_strSrcPath, String a_strDestPath )
	    {
	        // Only paths inside the sync folder are reported, because of the trailing slash. With
	        // "/sdcard/Sync", "/sdcard/Sync/a.doc" matches but "/sdcard/SyncOld/a.doc" and the
	        // folder itself do not. A null sync path gives the prefix "null/".
	        if ( a_strSrcPath.startsWith( m_strDefaultPath + "/" ))
	        {
	            Intent intent = new Intent(CLOUD_FILE_ACTION);
	            intent.setPackage(CLOUD_AGENT_PACKAGE);
	            // The event type is sent as a boolean extra named after it; the destination path
	            // is added only for renames.
	            intent.putExtra(a_strType, true);
                intent.putExtra(CLOUD_EXTRA_FILE_TYPE, "document");
                intent.putExtra(CLOUD_EXTRA_SOURCE_PATH, a_strSrcPath);
                if( a_strType.equals(CLOUD_FILE_RENAMED) ){
                    intent.putExtra(CLOUD_EXTRA_DESTINATION_PATH, a_strDestPath);
                }
                a_oContext.sendBroadcast(intent);
	        }
	    }
	    
	    public static DropBoxAccount getDeviceCloudAccount()
	    {
	        DropBoxAccount tempItem = null;
	        // An account is built only when the agent is enabled and a token key has been
	        // received. A missing user name falls back to a fixed display name.
	        if ( useDeviceCloud() && m_strTokenKey != null )
	        {
	            tempItem = new DropBoxAccount();
	            tempItem.isAccount = true;
	            tempItem.serviceType = WSDefine.ServiceType.WS_DROPBOX;
	            tempItem.name = ( m_strUserName == null ) ? "Samsung Cloud Account" : m_strUserName; 
	            tempItem.authToken1 = m_strTokenKey;
	            tempItem.authToken2 = m_strTokenSecret;
	        }
	        
	        return tempItem;
	    }
	    
	    public static void resetDeviceCloud()
	    {
	        // Turns the agent off as well as clearing credentials; resetDeviceCloudAccount alone
	        // leaves the flag and the sync path unchanged.
	        m_bUseDeviceCloud = false;
	        
	        resetDeviceCloudAccount();
	    }
	    
	    public static void resetDeviceCloudAccount()
	    {
	        m_strTokenKey = null;
	        m_strTokenSecret = null;
	        m_strUserName = null;
	    }
	}
}
