/*
 * Routes locale and configuration changes to registered dialogs. A view is registered with a
 * listener and an info list. onLocale or onConfigurationChanged then calls the listener of each
 * visible view that has one, passing that view's list. A null view is ignored by both register and
 * unregister.
 */
package com.privenex.common;

import android.content.res.Configuration;
import android.view.View;

import java.util.List;

public class UxDialogManager {
	private UxDialogInfo m_oDialogInfo;
	
	public UxDialogManager() {
		m_oDialogInfo = new UxDialogInfo();
	}
	
	public void register(View a_oView, UxDialogInfo.IDialogStatusListener a_oListener, List<Object> a_oInfoList)
	{
		if(a_oView == null)
		{
			return;
		}
		
		m_oDialogInfo.add(a_oView, a_oListener, a_oInfoList);
	}
	
	public void unregister(View a_oView)
	{
		if(a_oView == null)
		{
			return;
		}
		
		m_oDialogInfo.remove(a_oView);
	}
	
	@Override
	public void finalize()
	{
		if(m_oDialogInfo != null)
		{
			m_oDialogInfo.clear();
			m_oDialogInfo = null;
		}
	}
	
	public void onLocale()
	{
		// Returning early here also avoids iterating the null list that getItemList gives for an
		// empty map.
		if(m_oDialogInfo.length() < 1)
		{
			return;
		}
		
		List<View> oItemList = m_oDialogInfo.getItemList();
		
		for(View oView: oItemList)
		{
			// Views that are hidden or gone stay registered but are skipped; only views that are
			// VISIBLE get notified.
			if(oView.getVisibility() == View.VISIBLE)
			{
				UxDialogInfo.IDialogStatusListener oListener = m_oDialogInfo.getListenerFromEntry(oView);
				if(oListener != null)
				{				
					oListener.onLocaleChanged(m_oDialogInfo.getInfoListFromEntry(oView));
				}
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		if(m_oDialogInfo.length() < 1)
		{
			return;
		}
		
		List<View> oItemList = m_oDialogInfo.getItemList();
		
		// The listeners' boolean results are ignored; each visible view that has a listener is
		// notified in turn.
		for(View oView: oItemList)
		{
			if(oView.getVisibility() == View.VISIBLE)
			{
				UxDialogInfo.IDialogStatusListener oListener = m_oDialogInfo.getListenerFromEntry(oView);
				if(oListener != null)
				{				
					oListener.onOrientationChanged(newConfig, m_oDialogInfo.getInfoListFromEntry(oView));
				}
			}
		}
	}	
}
