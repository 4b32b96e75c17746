package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.privenex.common.UDM;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public abstract class UiPropertyEditPage {

	/** Property 관련 정보를 갖는 Core Interface */
	private CoCoreFunctionInterface mCoreInterface	= null;
	
	/** Property Fragment의 Activity */
	protected Activity mActivity		= null;
	
	/** Property View Factory */
	protected UiPropertyViewFactory PropertyViewFactory;
	
	/** true : 그림 객체 선택시, false : 그 외의 객체 선택시 */
	protected boolean m_bIsPureImage			= false;
	/** true : 들여쓰기 유아이 노출, false : 그 외의 객체 안보임 */
	protected boolean m_bShowIndentUI			= true;
	/** true : Page OnCreate() 수행시. */
	protected boolean m_bInitialized	= false;

	/** 이 page가 갖고 있는 view */
	View mView;
	
	/** property type */
	UDM.DocumentType mType;
	
	/** property config file 파싱시 필요한 tabhost */
	protected TabHost mTabHost;

	/**
	 * @brief Page View의 inflate를 구현한다.
	 * @param inflator
	 * @param parent content view
	 */
	public abstract View onCreateView(LayoutInflater inflator, ViewGroup parent);
	
	/**
	 * Called once by the factory after the page view is created and attached to its wrapper.
	 */
	public void onCreate(){;}

	/**
	 * @brief Property View Data refresh가 호출된다. 
	 */
	public void onRefresh(){;}
	
	/**
	 * @brief Page 의 Acitivity를 반환한다.
	 */
	public final Activity getActivity(){
		return mActivity;
	}
	
	/**
	 * @brief Property 관련 정보를 갖는 Core Interface를 반환한다. 
	 */
	public final CoCoreFunctionInterface getCoreInterface(){
		// Fetched on first use and then reused for the life of this page.
		if(mCoreInterface == null)
			mCoreInterface	= CoCoreFunctionInterface.getInstance();
		
		return mCoreInterface;
	}
	
	/**
	 * @brief  View 를 반환한다. 
	 */
	public final View getView(){
		return mView;
	}
	
	/**
	 * @brief  DocumentType 을 반환한다. 
	 */
	public final UDM.DocumentType getType(){
		return mType;
	}
}
