/*
 * Keeps a map from each registered View to the listener and object list that go with it, with the
 * View itself as the key. An entry is added once per View and later looked up by that View to
 * fetch its listener or list. getItemList returns a snapshot of the keys, so callers can walk them
 * while entries are added or removed.
 */
package com.privenex.common;

import android.content.res.Configuration;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UxDialogInfo {
	HashMap<View, DialogInfo> m_oMap = null;
	
	public UxDialogInfo() {
		m_oMap = new HashMap<View, DialogInfo>();
	}
	
	public void add(View a_oItem, IDialogStatusListener a_oListener, List<Object> a_oInfoList)
	{
		if(m_oMap == null)
		{
			return;
		}
		
		// A View that is already present keeps its first listener and list; a second add for the
		// same View is ignored rather than overwriting it.
		if(m_oMap.containsKey(a_oItem) == false)
		{
			DialogInfo oInfo = new DialogInfo(a_oListener, a_oInfoList);
			m_oMap.put(a_oItem, oInfo);
		}
	}
	
	public void remove(View a_oItem)
	{
		if(m_oMap == null)
		{
			return;
		}
		
		m_oMap.remove(a_oItem);
	}
	
	public void clear()
	{
		if(m_oMap == null)
		{
			return;
		}
		
		m_oMap.clear();
	}
	
	public int length()
	{
		if(m_oMap == null)
		{
			return 0;
		}
		return m_oMap.size();
	}
	
	public List<View> getItemList()
	{
		if(m_oMap == null)
		{
			return null;
		}
		
		Set<View> oDialogInfoList = m_oMap.keySet();
		// Returns null, not an empty list, when nothing is registered.
		if(oDialogInfoList == null || oDialogInfoList.size() <= 0)
		{
			return null;
		}
		
		// Copying the keys into an array detaches the result from the map, so adding or removing
		// entries during iteration does not disturb it. Arrays.asList wraps the copy as a
		// fixed-size list.
		View[] oViewList = oDialogInfoList.toArray(new View[oDialogInfoList.size()]);
		
		if(oViewList == null || oViewList.length <=0)
		{
			return null;
		}		
		
		return Arrays.asList(oViewList);
	}
	
	public IDialogStatusListener getListenerFromEntry(View a_oKey)
	{
		DialogInfo oInfo = m_oMap != null ? m_oMap.get(a_oKey) : null;
		return oInfo != null ? oInfo.m_oListener : null;
	}
	
	public List<Object> getInfoListFromEntry(View a_oKey)
	{
		DialogInfo oInfo = m_oMap != null ? m_oMap.get(a_oKey) : null;
		return oInfo != null ? oInfo.m_oInfoList : null;
	}	
	
	public class DialogInfo 
	{
		public IDialogStatusListener m_oListener;		
		public List<Object> m_oInfoList;
		
		public DialogInfo(IDialogStatusListener a_oListener, List<Object> a_oInfoList)
		{
			m_oListener = a_oListener;
			m_oInfoList = a_oInfoList;
		}
	}	
	
	public interface IDialogStatusListener 
	{
		public boolean onOrientationChanged(Configuration newConfig, List<Object> a_oInfoList);
		public boolean onLocaleChanged(List<Object> a_oInfoList);
	}
}
