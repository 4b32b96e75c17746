/*
 * Base class for panels placed in the insert fragment's tabs. The fragment creates a subclass
 * through its public no-argument constructor, sets mBaseActivity and mDocumentType, calls
 * onCreateView, sets mTabHost, and then calls onCreate, setObejctProc and
 * setOnObjectInsertListener, in that order. Panels report inserts through mInsertListener with the
 * INSERT_TYPE constants.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.privenex.common.UDM;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public abstract class UiBasePanel {

	protected View mView;
	protected TabHost mTabHost;
	
	protected UxDocEditorBase mBaseActivity;
	protected UDM.DocumentType mDocumentType;
	
	/**
	 * Filled on the first getCoreInterface call and reused afterwards.
	 */
	private CoCoreFunctionInterface mCoreInterface;
	
	/**
	 * Set by the fragment when the configuration produces exactly one tab.
	 */
	private boolean m_bIsOneTab = false;
	
	/**
	 * Values passed to onObjectInsert; the fragment reacts only to gallery, table and chart.
	 */
	public static final int INSERT_TYPE_GALLERY = 0;
	public static final int INSERT_TYPE_SHAPE = 1;
	public static final int INSERT_TYPE_TABLE = 2;
	public static final int INSERT_TYPE_CHART = 3;
	public static final int INSERT_TYPE_SYMBOL = 4;
	
	protected OnObjectInsertListener mInsertListener;
	
	protected final CoCoreFunctionInterface getCoreInterface() {
		
		if(mCoreInterface == null) {
			mCoreInterface = CoCoreFunctionInterface.getInstance();
		}
		
		return mCoreInterface;
	}
	
	protected EvObjectProc m_oObjectProc;
	
	public abstract void onUpdate();
	public void onCreate(){}
	public abstract void onCalculatePosition();
	public abstract View onCreateView(LayoutInflater a_inflater, ViewGroup a_container, Bundle a_savedInstanceState);
	
	public abstract void setDragListener();
	
	public interface OnObjectInsertListener {
		public abstract void onObjectInsert(int a_nType);
	}
	
	/**
	 * Finds the insert fragment by its TAG through the activity's fragment manager, so
	 * mBaseActivity must be set and the fragment must be shown under that tag.
	 */
	public void onDismiss(){
		
    	DialogFragment oDialog =  (DialogFragment)mBaseActivity.getFragmentManager().findFragmentByTag(UiBaseInsertFragment.TAG);
    	
    	oDialog.dismiss();
    	
	}
	
	public void setObejctProc(EvObjectProc a_oObjectProc){
		m_oObjectProc = a_oObjectProc;
	}
	
	public void setOneTabHost(){
		m_bIsOneTab = true;
	}
	
	public boolean isOneTabHost(){
		return m_bIsOneTab;
	}

	public void onConfigurationChanged(Configuration a_newConfig) {
		
	}
	
	public void setOnObjectInsertListener(OnObjectInsertListener a_oInsertListener) {
		mInsertListener = a_oInsertListener;
	}
	
	
}
