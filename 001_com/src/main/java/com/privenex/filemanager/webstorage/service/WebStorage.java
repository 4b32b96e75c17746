package com.privenex.filemanager.webstorage.service;

import android.content.Context;

import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.util.HashMap;

import org.apache.http.auth.AuthenticationException;

/**
 * Keeps one WebStorageData per cloud account, keyed by service type and user id.
 */
public class WebStorage
{
	private static WebStorage m_oInstance = null;

	private HashMap<String, WebStorageData> m_oDataMap = new HashMap<String, WebStorageData>();

	private WebStorage()
	{
	}

	/**
	 * The instance is made on first use. The method is synchronized so two first callers cannot
	 * make two instances.
	 */
	public static synchronized WebStorage getInstance()
	{
		if(m_oInstance == null)
			m_oInstance = new WebStorage();
		return m_oInstance;
	}

	/**
	 * Example: service 2 and user "a" give the key "2:a".
	 */
	private static String getKey(int a_nServiceType, String a_strUserId)
	{
		return a_nServiceType + ":" + a_strUserId;
	}

	public synchronized WebStorageData getData(int a_nServiceType, String a_strUserId)
	{
		return m_oDataMap.get(getKey(a_nServiceType, a_strUserId));
	}

	/**
	 * Makes (or replaces) the data of an account with the given tokens. Returns null when no
	 * plug-in service or user id is given.
	 */
	public synchronized WebStorageData createData(String a_strUserId, String a_strToken1, String a_strToken2, int a_nServiceType)
	{
		if(a_strUserId == null || a_nServiceType < 0)
			return null;

		WebStorageData oData = new WebStorageData();
		oData.setUserInfo(a_nServiceType, a_strUserId);
		oData.setAuthToken(a_strToken1, a_strToken2);
		// This replaces any earlier data of the same account, and the tokens of that data go with
		// it.
		m_oDataMap.put(getKey(a_nServiceType, a_strUserId), oData);
		return oData;
	}

	public synchronized void removeData(int a_nServiceType, String a_strUserId)
	{
		m_oDataMap.remove(getKey(a_nServiceType, a_strUserId));
	}

	public synchronized void clearData()
	{
		m_oDataMap.clear();
	}

	/**
	 * Blocking: asks the plug-in to log the account in and waits for its reply. The account's
	 * data is made first when it does not exist yet.
	 */
	public void login(Context a_oContext, String a_strUserId, String a_strPassword, int a_nServiceType) throws AuthenticationException, WebStorageException
	{
		// login is not synchronized, so the plug-in call does not hold the WebStorage lock while
		// it waits.
		WebStorageData oData = getData(a_nServiceType, a_strUserId);
		if(oData == null)
			oData = createData(a_strUserId, null, null, a_nServiceType);
		// Reached only for a null user id or a negative service type.
		if(oData == null)
			throw new WebStorageException("4001");

		oData.login(a_oContext, a_strUserId, a_strPassword, a_nServiceType);
	}
}
