/*
 * Keeps a static, process-wide list of cloud storage accounts and a record of the account now in
 * use. Each service's accounts live in a SharedPreferences file named after that service's entry
 * in WebStorageAPI's WSNameList. Each key is an account name, and each value is a comma-joined
 * record. loadAccountList rebuilds m_oAccountList from those files, then adds the device-linked
 * Dropbox account and the Google Drive accounts that DeviceConfig supplies. The index-based
 * getters and setCurrentAccount read that list, so an index is valid only against the most recent
 * load. addAccount and deleteAccount write and remove the preference records together with the
 * matching WebStorage data.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.webstorage.WebPackageManager;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.DropBoxAccount;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.registration.UserPatternConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FmWebStorageAccount {
	/**
	 * Separates the fields of a stored record (name, token1, token2, service name, then an
	 * optional id). addAccount writes records in this form and makeAccountList parses them.
	 */
	public static final String SUBSTITUTIVE_TOKEN = ",";
	
	/**
	 * This field and the current-account fields below are filled by setCurrentAccount. cancelLogin
	 * resets only m_bConnected.
	 */
	public static int m_nCurrentMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;
	public static boolean m_bConnected = false;
	public static String  m_strCurrentID = "";
	/**
	 * setCurrentAccount stores the account's first token here, not a value typed in by the user.
	 */
	public static String  m_strCurrentPW = "";
	public static int	  m_nCurrentServiceType = 0;
	public static int 	  m_nCurrentItemIndex = 0;
	public static String m_strCurrentAccountToken1 = "";
	public static String m_strCurrentAccountToken2 = "";
	
	
	/**
	 * Stays null until loadAccountList or makeAccountList creates it. Apart from
	 * getAllAccountCount, the getters below dereference it directly, so callers must load the list
	 * first.
	 */
	public static List<FmWebStorageAccount.CloudListItem> m_oAccountList = null;

	
	public static int getAllAccountCount() {
		return m_oAccountList == null ? 0 : m_oAccountList.size();
	}
	
	/**
	 * Copies the item at a_nIndex into the current-account fields and marks the session connected,
	 * then bumps a usage counter. The list must already be loaded and the index in range, or get
	 * throws before any field changes.
	 */
	public static void setCurrentAccount( Context context, int a_nIndex) {
		
		FmWebStorageAccount.CloudListItem Item = FmWebStorageAccount.m_oAccountList.get(a_nIndex);
		
		if(Item != null) {
			m_strCurrentID = Item.m_strName; 
			m_strCurrentPW = Item.m_strToken1;
			m_nCurrentMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;
			m_bConnected = true;
			m_nCurrentServiceType = Item.m_nServiceType;
			m_nCurrentItemIndex = a_nIndex;
			m_strCurrentAccountToken1 = Item.m_strToken1;
			m_strCurrentAccountToken2 = Item.m_strToken2;
			
			
			// The fields above are already set when this block runs. The catch keeps a failure in
			// the name lookup or counter update from reaching the caller.
			try {
				String serviceType = WebStorageAPI.getInstance().WSNameList.get(Item.m_nServiceType);

				
				// The value stays -1 when the service name matches none of the four branches, or
				// when the stored value is absent. In both cases no count is written.
				int nCnt = -1;
				
				
				UserPatternConfig oPatternConfig =  UserPatternConfig.getInstance();
				if(serviceType.equalsIgnoreCase("Box.net"))
				{
					nCnt = oPatternConfig.getIntPreference(context, 1074, -1);
				}
				else if(serviceType.equalsIgnoreCase("dropbox"))
				{
					nCnt = oPatternConfig.getIntPreference(context, 1075, -1);
				}
				else if(serviceType.equalsIgnoreCase("Google Drive"))
				{
					nCnt = oPatternConfig.getIntPreference(context, 1076, -1);
				}
				else if(serviceType.equalsIgnoreCase("SelvaFen"))
				{
					nCnt = oPatternConfig.getIntPreference(context, 1077, -1);
				}
				
				 
				/* 클라우드서비스 구동시 CancelCount usage를 증가 시킴
				 * 	단, Pattern 등록 안된 경우(-1) 카운트 증가하지 않음.
				 */
				if(nCnt>=0) {
					// The per-service value plus one is stored under key 1073; the per-service key
					// itself is not changed. For example, a stored value of 3 writes 4.
					nCnt = nCnt + 1;
					oPatternConfig.setIntPreference(context, 1073, nCnt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	/**
	 * Closes the current account's service only when the current service type is negative and an
	 * ID is set. Otherwise it asks WebStorageAPI for a generic cancel.
	 */
	public static void cancelAccountOperation( Context context ) {
		
		if(context != null && m_nCurrentServiceType < 0 && (m_strCurrentID != null && m_strCurrentID.length() > 0))
		{
			WebStorageAPI.getInstance().closeService(context, m_nCurrentServiceType, m_strCurrentID);
		}
		else
		{
			WebStorageAPI.getInstance().cancel();
		}
	}
	
	public static void cancelLogin() {
		m_bConnected = false;
	}
	
	/**
	 * Returns true only when the session is flagged connected, the list entry at a_nIndex has the
	 * current ID (ignoring case), and WebStorageAPI reports a login. That login check uses the
	 * current service type, not the service type of the entry at a_nIndex.
	 */
	public static boolean isLogined(int a_nIndex) {
		boolean bLogined = false;
		
		if(m_bConnected
		&& m_strCurrentID != null 
		&& m_strCurrentID.length() > 0 
		&& FmWebStorageAccount.getID(a_nIndex).compareToIgnoreCase(FmWebStorageAccount.m_strCurrentID)==0) {
			
			int nServiceType = m_nCurrentServiceType;
			
			bLogined = WebStorageAPI.getInstance().isLogin(nServiceType, FmWebStorageAccount.m_strCurrentID);
		}
		
		return bLogined;
	}
	
	public static int getServiceType() {
		return m_nCurrentServiceType;
	}
	
	/**
	 * Rebuilds the account list in a fixed order: stored records for each name in WSNameList, then
	 * the device Dropbox account, then the Google Drive accounts. If WSNameList is null, the list
	 * is left empty (or null) and nothing is added.
	 */
	public static void loadAccountList(Context a_oContext) {
		
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		
		// Clearing keeps the same list instance, so existing references see the rebuilt contents.
		if(m_oAccountList != null)
		m_oAccountList.clear();
		
		if(nameList != null) {		
			
			// Pruning runs before the loop. As a result, records for Box.net, Dropbox or SelvaFen
			// whose package is gone are deleted rather than parsed.
			CheckWsPreference(a_oContext);
			for(int i=0;i<nameList.size();i++) 
			{
				SharedPreferences oPrefs = a_oContext.getSharedPreferences(nameList.get(i), Context.MODE_PRIVATE);
				Map<String,?> mapAllPrefs = oPrefs.getAll();

				for(String strKeyString : mapAllPrefs.keySet()) {	
					String strID = strKeyString;
					String strInfor = oPrefs.getString(strKeyString, "");
					
					WebPackageManager oPackageManaager = WebPackageManager.getInstance(a_oContext);
					
					String strServiceName  = nameList.get(i);
					
					String strApkName = oPackageManaager.getApkName(strServiceName);
					String strPackageName = oPackageManaager.getPackageName(strServiceName);

					// The version check is repeated for every key. A record is parsed only when
					// Utils.isFormerVersion reports false for that service's package against its
					// cloud APK version.
					if(Utils.isFormerVersion(a_oContext, strPackageName, Utils.getCloudAPKVersion(a_oContext, strApkName)) == false) 
					{
						makeAccountList(a_oContext, strID, strInfor);
					}
				}
			}
			
			
				
			//build-in 클라우드 설치여부	
			if(m_oAccountList == null) {
				m_oAccountList = new ArrayList<FmWebStorageAccount.CloudListItem>();
			}
				
			//Dropobox
			Utils.isFormerVersion(a_oContext, "com.privenex.filemanager.webstorage.dropbox", Utils.getCloudAPKVersion(a_oContext, "WSDropbox.apk"));
			// The device-linked Dropbox account is added after the stored records, under the same
			// version rule.
			if(Utils.isFormerVersion(a_oContext, "com.privenex.filemanager.webstorage.dropbox", Utils.getCloudAPKVersion(a_oContext, "WSDropbox.apk")) == false)
					makeDropboxAccountList(a_oContext);
				
			//Google	
			if(Utils.isInstalled(a_oContext, "com.privenex.filemanager.webstorage.google")) 
			{
	
				// Google Drive accounts come from DeviceConfig.GoogleDrive, not from preferences.
				// manageAccount runs before getAccount reads the result.
				if(Utils.isFormerVersion(a_oContext, "com.privenex.filemanager.webstorage.google", Utils.getCloudAPKVersion(a_oContext, "WSGoogle.apk")) == false) 
				{
				
					//GoogleDrive invoke
					DeviceConfig.GoogleDrive.manageAccount(a_oContext);
					ArrayList<CloudListItem> oGoogleAccount =	DeviceConfig.GoogleDrive.getAccount();
					if(oGoogleAccount != null) {
						for(CloudListItem oAccount : oGoogleAccount) {
							m_oAccountList.add(oAccount);
						}			
					}			
				}
			}			
		}	
	}
	
	/**
	 * Parses one stored record and appends it to the list. StringTokenizer skips empty fields, so
	 * "a,,b" yields two tokens and every later field shifts left. Records with fewer than four
	 * fields are dropped, and so are records whose fourth field fails IsWsInstall. For example,
	 * "me,t1,t2,Dropbox,42" gives name me, tokens t1 and t2, the WSNameList index of Dropbox, and
	 * id 42.
	 */
	private static void makeAccountList(Context a_Context ,String a_strID ,String a_strInfor ) 
	{
		StringTokenizer strToken = new StringTokenizer(a_strInfor , SUBSTITUTIVE_TOKEN );
		if(m_oAccountList == null) 
		{
			m_oAccountList = new ArrayList<FmWebStorageAccount.CloudListItem>();
		}
		
		FmWebStorageAccount.CloudListItem Item = new FmWebStorageAccount.CloudListItem();
		
		

		if(strToken.hasMoreTokens()) 
		{
			Item.m_strName = strToken.nextToken().trim();
			if(strToken.hasMoreTokens()) 
			{
				Item.m_strToken1 = strToken.nextToken().trim();
				if(strToken.hasMoreTokens()) 
				{
					Item.m_strToken2 = strToken.nextToken().trim();
					if(strToken.hasMoreTokens()) 
					{
						String strFlag =  strToken.nextToken().trim();
						
						// IsWsInstall accepts only Box.net, Dropbox and SelvaFen. Records naming
						// Google Drive are therefore never added here.
						if(IsWsInstall(a_Context, strFlag) ) 
						{
						
							// The match ignores case and stops at the first hit. If nothing
							// matches, m_nServiceType keeps its WS_LOCAL default.
							if(WebStorageAPI.getInstance().WSNameList != null) 
							{
								for(int i = 0; i<WebStorageAPI.getInstance().WSNameList.size();i++) 
								{
									if(strFlag.equalsIgnoreCase(WebStorageAPI.getInstance().WSNameList.get(i))) 
									{
										Item.m_nServiceType = i;
										break;
									}								
								}
							}
							// The id field is optional. Without it m_strID stays "", which is what
							// the duplicate check in the OAuth addAccount compares against.
							if(strToken.hasMoreTokens()) 
							{
								Item.m_strID = strToken.nextToken().trim();
							}
	
							m_oAccountList.add(Item);					
						}
					}
				}
			}
		}
	}
	
	/**
	 * A negative index is returned unchanged (-1 gives -1). Any other index is replaced by that
	 * item's service type.
	 */
	public static int getAccountServerType(int Index) {
		
		if(Index >= 0) 
		{
			
			FmWebStorageAccount.CloudListItem Item =  FmWebStorageAccount.m_oAccountList.get(Index);
			
			Index = Item.m_nServiceType;
		}
		
		return Index;
		
	}
	
	public static String getAccountId(int Index) {
		FmWebStorageAccount.CloudListItem Item = FmWebStorageAccount.m_oAccountList.get(Index);
		return Item.m_strName;
	}

	public static String getAccountToken(int Index) {
		
		FmWebStorageAccount.CloudListItem Item = FmWebStorageAccount.m_oAccountList.get(Index);
		return Item.m_strToken1;
	}
	
	/**
	 * Counts the loaded list. Unlike getAllAccountCount, it needs the list to exist.
	 */
	public static int getTotalAccountCount(Context a_oContext) {
		return m_oAccountList.size();
	}

	/**
	 * Counts keys in the service's preference file, not the loaded list. It can therefore include
	 * records that loadAccountList would skip.
	 */
	public static int getAccountCount(Context a_oContext, String a_strService) {
		
		
		SharedPreferences oPrefs = a_oContext.getSharedPreferences(a_strService, Context.MODE_PRIVATE);
		int nCount = 0;
		
		if(oPrefs != null) {
			Map<String,?> mapAllPrefs = oPrefs.getAll();
			nCount = mapAllPrefs.size();
		}
		
		return nCount;
	}
	
	/**
	 * Keys are matched exactly and with case, so "Bob" and "bob" count as different accounts.
	 */
	public static boolean isExist(Context a_oContext, String a_strService, String a_strID) {
		SharedPreferences oPrefs = a_oContext.getSharedPreferences(a_strService, Context.MODE_PRIVATE);
		Map<String,?> mapAllPrefs = oPrefs.getAll();
		boolean bExist = false;
		
		for(String strKeyString : mapAllPrefs.keySet()) {
			if(a_strID.equals(strKeyString)) {
				bExist = true;
				break;
			}
		}
		return bExist;
	}
	
	/**
	 * a_nServiceType is a position in WSNameList. An index outside the list throws.
	 */
	public static boolean isExist(Context a_oContext, int a_nServiceType, String a_strAccountName) {
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		String strService = nameList.get(a_nServiceType);
		
		return isExist(a_oContext, strService, a_strAccountName);
	}

	/**
	 * Returns null only if the list holds a null entry. An index out of range throws.
	 */
	public static String getID(int a_nIndex) {
		FmWebStorageAccount.CloudListItem Item = FmWebStorageAccount.m_oAccountList.get(a_nIndex);
		return (Item == null) ? null : Item.m_strName;
	}
	
	public static String getPW(int a_nIndex) {
		return null;
	}

	/**
	 * Returns the same file name for every index. deleteAccount(Context, int) therefore always
	 * targets the "boxnet_account" preference file.
	 */
	public static String getServiceName(int a_nIndex) {
		return "boxnet_account";
	}
	
	public static String getCurrentServiceName() {
		return null;
	}
	
	/**
	 * Returns 0 and changes nothing.
	 */
	public static int updateAccount(Context a_oContext,String a_strService, String a_strOldAccountName, String a_strNewAccountName, String a_strOldAccountPW, String a_strNewAccountPW) {
		return 0;
	}

	/**
	 * Validates with checkAvailableAccount and returns its negative code on failure (for example
	 * -16 for an empty name). On success it stores the given password value directly under the
	 * name, not as a comma-joined record.
	 */
	public static int addAccount(Context a_oContext, String a_strService, String a_strAccountName, String a_strAccountPW) {
		int result = checkAvailableAccount(a_oContext, a_strService, a_strAccountName, a_strAccountPW, null, null);
		
		if(result == 0) {
			SharedPreferences oPrefs = a_oContext.getSharedPreferences(a_strService, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = oPrefs.edit();
			editor.putString(a_strAccountName, a_strAccountPW);
			editor.commit();
			
			result = 0;
		}
		
		return result;
	}

	/**
	 * Needs WebStorage data already registered for this service and name; without it the result is
	 * -1. It also returns -1 when WSNameList is null or empty. A new name is stored as a
	 * four-field record with no id. An existing key is left untouched and still reports 0.
	 */
	public static int addAccount(Context a_oContext, int a_nServiceType, String a_strAccountName) {
	
		int nResult = -1;
		
		WebStorage webStorage = WebStorage.getInstance();
		
		WebStorageData webStorageData	= webStorage.getData( a_nServiceType, a_strAccountName ); 
		
		if( webStorageData == null ) 
		{
		} 	
		else
		{
			ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
				
			if( nameList != null && nameList.size() > 0)
			{
				String strService = nameList.get(a_nServiceType);
	
				if( isExist( a_oContext, strService, a_strAccountName ) == false ) 
				{
					SharedPreferences oPrefs = a_oContext.getSharedPreferences(strService, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = oPrefs.edit();
					// Example: name "me", tokens "a" and "b", and service "Dropbox" give the
					// record "me,a,b,Dropbox".
					String Account = a_strAccountName+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+webStorageData.authToken1+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+webStorageData.authToken2+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+WebStorageAPI.getInstance().WSNameList.get(a_nServiceType);
					editor.putString(a_strAccountName, Account);
					editor.commit();
					nResult = 0;
				}
				else
				{
					nResult = 0;
				}
			}
		}		
		return nResult;
	}

	/**
	 * With a_bUseOauth false, this delegates to the three-argument addAccount, ignores its result
	 * and returns 0. On the OAuth path, pending data held under the empty name "" is renamed to
	 * the account. The result is -1 for a null name or an out-of-range service type, -3 for a
	 * duplicate id, and 0 otherwise. A null Boolean throws on unboxing.
	 */
	public static int addAccount(Context a_oContext, int a_nServiceType, String a_strAccountName, Boolean a_bUseOauth) {
		
		if(a_bUseOauth == false)
		{
			addAccount( a_oContext, a_nServiceType, a_strAccountName );
		}
		else
		{
			WebStorage webStorage			= WebStorage.getInstance();
		
			// Data under the empty name is the session that has just been authorized and is
			// waiting to be given an account name.
			WebStorageData webStorageData	= webStorage.getData( a_nServiceType, "" ); 
		
			if( a_strAccountName == null )
			{
				// For service type 2 only, a null name also discards the pending data before
				// returning.
				if( a_nServiceType == 2 )
				{
					webStorage.removeData( a_nServiceType , "" );
				}
				return -1;
			}

			ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
			
			if( a_nServiceType > (nameList.size()-1 ))
			{
				return -1;
			}

			String strService = nameList.get(a_nServiceType);
			
			String tempName = a_strAccountName;
			String id = a_strAccountName;
			
		
			// Example: "Alice<!!>12345" gives tempName "Alice" and id "12345". Without the marker,
			// both are the whole string.
			if( a_strAccountName.contains("<!!>") )
			{
				tempName = a_strAccountName.substring(0, a_strAccountName.indexOf("<!!>"));
				id = a_strAccountName.substring(a_strAccountName.indexOf("<!!>")+"<!!>".length());
			}
		
			// Compares the new id with each loaded item's id and stops at the first null entry. A
			// match shows a toast, discards the pending data and returns -3.
			if( m_oAccountList != null)
			{
				for(int i=0; i<m_oAccountList.size(); i++)
				{
					CloudListItem Item = m_oAccountList.get(i);
					if(Item == null)
						break;
					
					if( Item.m_strID.equals(id) ) 
					{
						Toast.makeText(a_oContext, a_oContext.getResources().getString(com.privenex.uiframeworks.R.string.string_accountlist_account_error_already_exist), Toast.LENGTH_LONG).show();
						webStorage.removeData( a_nServiceType,"" );
						return -3;
					}
				}
			}
			SharedPreferences oPrefs = a_oContext.getSharedPreferences( strService, Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = oPrefs.edit();
			// The five-field record ends with the id, which makeAccountList reads back into
			// m_strID.
			String Account = tempName+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+webStorageData.authToken1+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+webStorageData.authToken2+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+WebStorageAPI.getInstance().WSNameList.get(a_nServiceType)+FmWebStorageAccount.SUBSTITUTIVE_TOKEN+id;
			editor.putString(tempName, Account);
			editor.commit();
		
			// Data is created under the real name before the empty-name entry is removed, so the
			// tokens are never held by neither key.
			webStorage.createData(tempName, webStorageData.authToken1, webStorageData.authToken2, a_nServiceType);
			webStorage.removeData( a_nServiceType,"" );
		}
		return 0;
	}

	/**
	 * Removes the preference key and the WebStorage data for the account, and always returns true.
	 * A service type outside WSNameList throws before anything is removed.
	 */
	public static boolean deleteAccount(Context a_oContext, int a_nServiceType, String a_strAccountName) {
		
		WebStorage webStorage			= WebStorage.getInstance();		
		webStorage.getData( a_nServiceType, a_strAccountName );
		
		ArrayList<String>nameList = WebStorageAPI.getInstance().WSNameList;
		
		String strService = nameList.get(a_nServiceType);
		
		SharedPreferences oPrefs = a_oContext.getSharedPreferences(strService, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = oPrefs.edit();
		editor.remove(a_strAccountName);
		editor.commit();
		
		webStorage.removeData( a_nServiceType ,a_strAccountName);
		
		return true;
	}
	
	public static boolean deleteAccount(Context a_oContext, int a_nIndex) {
		return deleteAccount(a_oContext, FmWebStorageAccount.getServiceName(a_nIndex), FmWebStorageAccount.getID(a_nIndex));
	}
	
	/**
	 * Returns false without changing anything when m_strCurrentID or a_strService is null.
	 * Otherwise it removes the key from the named preference file and removes the WebStorage data
	 * under the type that getIndexByServiceName resolves from the service name.
	 */
	public static boolean deleteAccount(Context a_oContext, String a_strService, String a_strAccountName) {
		boolean bResult = true;
		
		if(m_strCurrentID != null && a_strService != null) {
			SharedPreferences oPrefs = a_oContext.getSharedPreferences(a_strService, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = oPrefs.edit();
			editor.remove(a_strAccountName);
			editor.commit();
			
			WebStorage webStorage = WebStorage.getInstance();
			
			if(webStorage != null) {
				int nServiceType = WebStorageAPI.getInstance().getIndexByServiceName(a_strService);
				
				webStorage.removeData(nServiceType, a_strAccountName);
			}
			
			// getCurrentServiceName may return null, so the comparison is made on a_strService,
			// which is known to be non-null here.
			if( a_strService.equals(FmWebStorageAccount.getCurrentServiceName()) &&
				a_strAccountName.compareToIgnoreCase(a_strAccountName)==0 ) {
				
				FmWebStorageAccount.cancelLogin();
			}
		}
		else
		{
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Result codes: -16 for an empty name, -17 for an empty password, -20 when the name and
	 * password equal the old ones, -8 when the new name is already stored, and 0 otherwise. If the
	 * name is unchanged but the password differs, it returns 0 without an existence check. In that
	 * case a_strOldAccountPW must be non-null.
	 */
	private static int checkAvailableAccount(Context a_oContext, 
										 	String a_strService, 
										 	String a_strNewAccountName, 
										 	String a_strNewAccountPW, 
										 	String a_strOldAccountName,
										 	String a_strOldAccountPW) {
		
		if(a_strNewAccountName.length()<1) {
			return -16;
		}
		
		if(a_strNewAccountPW.length()<1) {
			return -17;
		}
		
		if(a_strOldAccountName != null && a_strOldAccountName.equals(a_strNewAccountName)) {
			if(a_strOldAccountPW.equals(a_strNewAccountPW)) {
				return -20;
			}
		} else {
			// account id changed
			if(a_strOldAccountName != null && !a_strOldAccountName.equals(a_strNewAccountName)) {
				if(isExist(a_oContext, a_strService, a_strNewAccountName)) {
					return -8;
				}
			} else if(isExist(a_oContext, a_strService, a_strNewAccountName)) {
				return -8;
			}
		}
		
		return 0;
	}
	
	/**
	 * Reloads the list first, then returns the first index whose name matches exactly and whose
	 * service type matches, or -1. The array only supplies the loop bound.
	 */
	public static int findAccountIndex( Context a_oContext, String a_szAccountId, int a_nServiceType )
	{
		int nFindAccountIndex = -1;
		FmWebStorageAccount.loadAccountList(a_oContext);
		
		String[] astrAccountName = new String[FmWebStorageAccount.getAllAccountCount()];

		for(int i=0; i<astrAccountName.length; i++)
		{
			if( FmWebStorageAccount.getID(i).equals(a_szAccountId) && FmWebStorageAccount.getAccountServerType(i)==a_nServiceType)
			{
				nFindAccountIndex = i;
				break;
			}
		}
		return nFindAccountIndex; 
	}
	
	/**
	 * Sets a WSDefine service-type value to the name's position in WSNameList; a name missing from
	 * the list gives -1. Only these four exact-case names are handled, and any other name is
	 * ignored. The reverse lookups below depend on these assignments.
	 */
	public static void DefineWebStorageServiceType(String a_ws_name)
	{
		int idx = WebStorageAPI.getInstance().WSNameList.indexOf(a_ws_name);
		if(a_ws_name.equals("Google Drive"))
		{
			WSDefine.ServiceType.WS_GOOGLE = idx;
		}
		else if(a_ws_name.equals("Dropbox"))
		{
			WSDefine.ServiceType.WS_DROPBOX = idx;
		}
		else if(a_ws_name.equals("Box.net"))
		{
			WSDefine.ServiceType.WS_BOXNET = idx;
		}
		else if(a_ws_name.equals("SelvaFen"))
		{
			WSDefine.ServiceType.WS_SELVAFEN = idx;
		}
	}
	
	/**
	 * Checks the constants in order, so if two share a value the earlier name wins. An unknown
	 * type gives "".
	 */
	public static String getWebStorageNameByServiceType(int a_ws_type) 
	{
		if(a_ws_type == WSDefine.ServiceType.WS_GOOGLE)
			return "Google Drive";
		else if(a_ws_type == WSDefine.ServiceType.WS_DROPBOX)
			return "Dropbox";
		else if(a_ws_type == WSDefine.ServiceType.WS_BOXNET)
			return "Box.net";
		else if(a_ws_type == WSDefine.ServiceType.WS_SELVAFEN)
			return "SelvaFen";
		else if(a_ws_type == WSDefine.ServiceType.WS_LOCAL)
			return "Device storage";
		
		return "";
	}
	
	/**
	 * Unknown names give -2, and so does "Device storage", which has no branch here.
	 */
	public static int getServiceTypeByWebStorageName(String a_ws_name) 
	{
		if(a_ws_name.equals("Google Drive"))
			return WSDefine.ServiceType.WS_GOOGLE;
		else if(a_ws_name.equals("Dropbox"))
			return WSDefine.ServiceType.WS_DROPBOX;
		else if(a_ws_name.equals("Box.net"))
			return WSDefine.ServiceType.WS_BOXNET;
		else if(a_ws_name.equals("SelvaFen"))
			return WSDefine.ServiceType.WS_SELVAFEN;
		
		return -2;
	}
	
	/**
	 * Names are compared with case, and only three services are recognized. Google Drive and every
	 * other name give false.
	 */
	private static boolean IsWsInstall( Context a_oContext, String a_strFlag ) 
	{
		boolean Result = false;
	
		if( a_strFlag.equals("Box.net") && Utils.isInstalled(a_oContext, "com.privenex.filemanager.webstorage.boxnet")) 
		{
			Result = true;
		} 
		else 
			if( a_strFlag.equals("Dropbox") && Utils.isInstalled(a_oContext, "com.privenex.filemanager.webstorage.dropbox"))
			{				
				Result = true;			
			}		
			else 
				if(  a_strFlag.equals("SelvaFen") && Utils.isInstalled(a_oContext, "com.privenex.filemanager.webstorage.selvafen")  ) 
				{				
						Result = true;			
				} 
		
		return Result;
	}
	
	
	
	/**
	 * One entry of the account list. m_strToken1 and m_strToken2 hold the auth tokens, and m_strID
	 * holds the optional fifth record field.
	 */
	public static class CloudListItem {
		public int m_nServiceType = WSDefine.ServiceType.WS_LOCAL;
		public String m_strName = "";
		public String m_strToken1 = "";
		public String m_strToken2 = "";
		public String m_strID = "";
		public Bitmap m_bmIcon = null;
		
		public CloudListItem() {
			m_bmIcon = null;
		}
		
		public CloudListItem(Bitmap a_bmIcon, String a_strName) {
			this.m_bmIcon = a_bmIcon;
			this.m_strName = a_strName;
		}
		
		/**
		 * True when both items share a service type and their names differ.
		 */
		public boolean equal(CloudListItem a_oItem) {
			boolean bResult = false;
			
			if(this.m_nServiceType == a_oItem.m_nServiceType && !this.m_strName.equals(a_oItem.m_strName))
				bResult = true;
			
			return bResult;
		}
	}
	
	
	//WebStorage Manager Activity 서비스 목록 Preference 정리  
	private static void CheckWsPreference(Context a_oContext) 
	{
		//설치 여부 검사를 위한 Ws List 
		ArrayList<String> WsList = new ArrayList<String>();
		
		// Google Drive is not listed, so its preference file is never pruned here.
		WsList.add("Box.net");
		WsList.add("Dropbox");
		WsList.add("SelvaFen");
		
		for(int i =0;i<WsList.size();i++) 
		{
			//대상이 되는 Ws의 preference 값을 가져옴.
			SharedPreferences oPrefs = a_oContext.getSharedPreferences(WsList.get(i), Context.MODE_PRIVATE);
		
			//대상 preference 전체 값을 읽는다.
			Map<String,?> mapAllPrefs = oPrefs.getAll();
			
			// 대상이 되는 서비스가 설치되었는지 확인 한다.
			if(IsWsInstall(a_oContext, WsList.get(i))==false) 
			{
				//설치되지 않았다면 preference 값을 전부 삭제한다.
				SharedPreferences.Editor oEditor = oPrefs.edit();
				for(String strkeyString : mapAllPrefs.keySet()) 
				{
					oEditor.remove(strkeyString);
					// Each removal is committed right away, so keys removed before a failure stay
					// removed.
					oEditor.commit();
				}
			}			
		}
		//각 서비스의 Package가 설치 되었는지 검사한 후
		//설치 되지 않았다면 Preference 값을 삭제하는 로직.
	}
	

	
	// 기기에 연동된 Dropbox 계정의 이름/Token을 가져와 목록에 추가하는 부분.
	private static void makeDropboxAccountList(Context a_oContext) {
		
		// Creates the list here too, because this can run when no stored record was parsed.
		if(m_oAccountList == null) {
			m_oAccountList = new ArrayList<FmWebStorageAccount.CloudListItem>();
		}
		
		// checkDeviceCloud must run before getDeviceCloudAccount reads its result.
		DeviceConfig.DeviceCloud.checkDeviceCloud(a_oContext, "1.2");
		DropBoxAccount dropboxItem = DeviceConfig.DeviceCloud.getDeviceCloudAccount();
		
		// The account is added only if the Dropbox package is installed. Its id stays "", and its
		// service type comes from the "Dropbox" name lookup.
		if(dropboxItem != null && Utils.isInstalled(a_oContext, "com.privenex.filemanager.webstorage.dropbox")) {
			CloudListItem item = new CloudListItem();
			
			item.m_nServiceType = WebStorageAPI.getInstance().getIndexByServiceName("Dropbox");
			item.m_strName = dropboxItem.name;
			item.m_strToken1 = dropboxItem.authToken1;
			item.m_strToken2 = dropboxItem.authToken2;

			m_oAccountList.add(item);
		}
	}
	
}
