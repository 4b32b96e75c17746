/*
 * Builds the effect page as a tab host whose tab set is picked from the document type and the
 * current object type, and creates each tab's content only when that tab is first shown. Each
 * created content is recorded in m_oPageList with its tab index, so tab changes and support
 * updates can reach it. On refresh every tab is re-enabled, then (apart from 2003-format documents
 * with other object types) the object handler's 3D support decides the solid and 3D tabs. The
 * three apply flags, set here or through the public setters, all feed onApply3DEffects, which dims
 * tabs here and on the fill, line and transparency pages reached through their static getInstance
 * accessors.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelFormatEffectPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener
{
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the latest one.
     */
    private static UiPanelFormatEffectPropertyEditPage m_Instance = null;

    private TabHost       mEffectTabHost = null;
    protected int[]       m_arrIconResID;
    protected String[]    m_arrStrResID;
    private View          m_oContentView   = null;
    private ArrayList<PageItem> m_oPageList = null;
    
    /**
     * Support flags start true and are only recomputed in update3dSupportState; updateTabUI reads
     * the applied 3D state only while both are true.
     */
    private boolean m_bSolidSupport = true;
    private boolean m_bRotateSupport = true;
    /**
     * Apply flags are OR'd together in onApply3DEffects; any one being true dims the dependent
     * tabs and pages.
     */
    private boolean m_bSolidApply = false;
    private boolean m_bRotateApply = false;
    private boolean m_b3DDepthApply = false;

    /**
     * When this is true and a 3D effect becomes applied, onApply3DEffects moves the fragment's
     * focus to its start view and clears the flag.
     */
    public boolean m_bIsColorTab = false;
    public static UiPanelFormatEffectPropertyEditPage getInstance()
    {
        return m_Instance;
    }
    
    /**
     * The tag is the array index that onCreateView gave the tab as a string, so
     * Integer.valueOf(tag) selects the icon that decides which content class is built.
     */
    private final TabHost.TabContentFactory CATEGORY_CONTENT_FACTORY = new TabHost.TabContentFactory() {

        @Override
        public View createTabContent(String tag) 
        {
            
            UiPanelFormatEffectTabContent  oTabContent = null;
            
            // A fresh layout is inflated on every call, so m_oContentView always holds the most
            // recently created tab's view.
            m_oContentView = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.frame_tabcontent_effect_layout, null, false);
            LinearLayout  oListParent = (LinearLayout) m_oContentView.findViewById(R.id.tap_content_effect);
            if (m_arrIconResID[Integer.valueOf(tag).intValue()] == R.drawable.panel_ico_tab_effect_shadow) {
                    oTabContent= new UiPanelFormatEffectShadow(getActivity());
                    oTabContent.PropertyViewFactory = PropertyViewFactory;
                    oTabContent.onCreateView(oListParent);
                    oListParent.addView(oTabContent.getContentView());
            } 
            else if (m_arrIconResID[Integer.valueOf(tag).intValue()] == R.drawable.panel_ico_tab_effect_reflect) {
                    oTabContent = new UiPanelFormatEffectReflect(getActivity());
                    oTabContent.PropertyViewFactory = PropertyViewFactory;
                    oTabContent.onCreateView(oListParent);
                    oListParent.addView(oTabContent.getContentView());
            }
            else if (m_arrIconResID[Integer.valueOf(tag).intValue()] == R.drawable.panel_ico_tab_effect_neon) {
                oTabContent= new UiPanelFormatEffectNeon(getActivity());
                oTabContent.PropertyViewFactory = PropertyViewFactory;
                oTabContent.onCreateView(oListParent);
                oListParent.addView(oTabContent.getContentView());
            }
            else if (m_arrIconResID[Integer.valueOf(tag).intValue()] == R.drawable.panel_ico_tab_effect_solid) {
                oTabContent = new UiPanelFormatEffectSolid(getActivity());
                oTabContent.PropertyViewFactory = PropertyViewFactory;
                oTabContent.onCreateView(oListParent);
                oListParent.addView(oTabContent.getContentView());
            }
            else if (m_arrIconResID[Integer.valueOf(tag).intValue()] == R.drawable.panel_ico_tab_effect_3d) {
                oTabContent= new UiPanelFormatEffect3d(getActivity());
                oTabContent.PropertyViewFactory = PropertyViewFactory;
                oTabContent.onCreateView(oListParent);
                oListParent.addView(oTabContent.getContentView());
            }
                   
            PageItem oPageItem = new PageItem();

            // TabHost builds a tab's content when that tab is made current, so the current tab
            // index is the index of the tab being built here.
            oPageItem.m_nTabIndex = mEffectTabHost.getCurrentTab();
            oPageItem.m_oPage = oTabContent;
            m_oPageList.add(oPageItem);
            
            return m_oContentView;
        }
    };
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer) 
	{
        // Registers this page for getInstance before any tab content exists.
        m_Instance = this;
		
		View view = null;
		int nTapImage = 0;
		int nTapString = 0;
		boolean bTabShow =true;
		
		view = PropertyViewFactory.getView(R.layout.frame_page_word_property_format_effect);
		
		mEffectTabHost = (TabHost)view.findViewById(R.id.tab_host);
		
		// setup() must run before tabs are added to a TabHost found with findViewById.
		mEffectTabHost.setup();
		
    	mEffectTabHost.setOnTabChangedListener(this);
    	mEffectTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
    	
    	mEffectTabHost.clearAllTabs();
    	// A new list per view, so entries from content built for an earlier view are dropped.
    	m_oPageList = new ArrayList<PageItem>();
    	
    	 //2003 doc + 슬라이드 비디오
        if( getCoreInterface().isDocType2003() && getCoreInterface().getDocumentExtType() == 1 && getCoreInterface().getCurrentObjectType() == 16 )
        {
        	   // This case must come before the general 2003 case, which would otherwise take
        	   // every 2003-format document, including extension type 1 with object type 16.
        	   nTapImage = R.array.effect_2003_slide_video_tab_icon;
               nTapString = R.array.effect_2003_slide_video_tab_text;
        }
    	else if( getCoreInterface().isDocType2003() )
        {
            nTapImage = R.array.effect_2003_tab_icon;
            nTapString = R.array.effect_2003_tab_text;
            // Only this case hides the tab strip; the page then shows the shadow effect title
            // instead of tabs.
            bTabShow = false;
        }
    	else if( getCoreInterface().getCurrentObjectType() == 16 || getCoreInterface().getCurrentObjectType() == 14 )
    	{
    		nTapImage = R.array.video_effect_tab_icon;
            nTapString = R.array.video_effect_tab_text;
    	}
    	else if(getCoreInterface().getCurrentObjectType() == 5)
    	{
    		nTapImage = R.array.image_effect_tab_icon;
            nTapString = R.array.image_effect_tab_text;
    	}
    	else if(getCoreInterface().getCurrentObjectType() == 9 || getCoreInterface().getCurrentObjectType() == 96 )
    	{
    		nTapImage = R.array.line_effect_tab_icon;
            nTapString = R.array.line_effect_tab_text;
    	}
    	else
    	{
    		nTapImage = R.array.effect_tab_icon;
            nTapString = R.array.effect_tab_text;
    	}
    	
    	LinearLayout oTabsHolder = (LinearLayout) view.findViewById( R.id.tabs_holder );
    	if( bTabShow )
    	{
    		oTabsHolder.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		oTabsHolder.setVisibility(View.GONE);
    		// The title is not set directly but posted to the current fragment's handler by
    		// setTitle.
    		setTitle(R.string.string_panel_effect_title_shadow_effect);
    	}
    	
    	// Icon ids are read with getResourceId(i, 0), so an entry that is not a resource reference
    	// yields 0 and gets no indicator or tab.
    	TypedArray a_icon = CommonContext.getApplicationContext().getResources().obtainTypedArray(nTapImage); 
    	m_arrIconResID = new int[ a_icon.length() ];
    	
    	for( int i = 0; i < a_icon.length(); i++ )
    	{
    		m_arrIconResID[ i ] = a_icon.getResourceId(i,0);
    	}
    	
    	TypedArray a_Str = CommonContext.getApplicationContext().getResources().obtainTypedArray(nTapString); 
    	m_arrStrResID = new String[ a_Str.length() ];
    	
    	for( int i = 0; i < a_Str.length(); i++ )
    	{
    		m_arrStrResID[ i ] = a_Str.getString( i );
    	}
    	

        // Icons without an indicator layout are skipped, but the tag keeps the array index so the
        // content factory still finds the right icon; the null-checked view is not reused, and a
        // second indicator is generated for the tab.
        for (int i = 0; i < this.m_arrIconResID.length; i++) 
        {
            View oIndicatorView = generateIndicator( m_arrIconResID[i], m_arrStrResID[ i ] );
            if (oIndicatorView != null)
            {
                mEffectTabHost.addTab(mEffectTabHost.newTabSpec(Integer.toString(i)).setIndicator(generateIndicator( m_arrIconResID[i], m_arrStrResID[ i ] )).setContent(CATEGORY_CONTENT_FACTORY));
            }
        }
        
        
		// Both typed arrays are recycled only after every id and string has been copied into the
		// member arrays.
		a_icon.recycle();
		a_Str.recycle();

		return view;
	}
	
	@Override
	public void onCreate() 
	{
		m_bInitialized = true;
	}	
	
	@Override
	public void onRefresh() 
	{		
		// All tabs are re-enabled first so that only the checks below can disable them again.
		super.onRefresh();
		for( int i = 0; i < mEffectTabHost.getTabWidget().getChildCount(); i++ )
			setTabEnable(  i, true );
		
		// The 3D update is skipped only for 2003-format documents whose object type is neither 16
		// nor 14; for example a 2003 document with object type 5 skips it, while any other
		// document always runs it.
		if( !(getCoreInterface().isDocType2003() && getCoreInterface().getCurrentObjectType() != 16 && getCoreInterface().getCurrentObjectType() != 14) )
		{
			update3dSupportState();
			updateTabUI();
		}
		
	}
	
	/**
	 * Uses the icon array index as the tab position, and returns early without changing any flag
	 * when the activity has no object handler.
	 */
	private void update3dSupportState()
	{
		for ( int i = 0 ; i < m_arrIconResID.length; i++ )
		{
			int nTabId = m_arrIconResID[ i ];
			if( nTabId == R.drawable.panel_ico_tab_effect_solid || nTabId == R.drawable.panel_ico_tab_effect_3d )
			{
				EvObjectProc oObjProc = ((UxDocEditorBase)mActivity).getObjectHandler();
				if ( oObjProc == null )
					return;
				if ( nTabId == R.drawable.panel_ico_tab_effect_solid )
				{
					m_bSolidSupport = oObjProc.getGrapAttInfo().isSupport3DBevel();
					// Solid stays available only if the shape image style modulo 6 is not 1 and a
					// fill color is set; for example style 7 gives 7 % 6 = 1, so the 3D format is
					// reset to 0, the tab is disabled and solid support and apply are cleared.
					if ( getCoreInterface().getShapeImageStyle( 0 ) % 6 != 1 && getCoreInterface().getGrapAttrInfo_Editor().nFillColor != -1 )
					{
						setTabEnable(  i, m_bSolidSupport );
					}
					else
					{
						getCoreInterface().SetShapeEffect3DFormat( EP.CMD.SHAPE_3DFORMAT, 0, true );
						setTabEnable(  i, false );
						m_bSolidSupport = false;
						m_bSolidApply = false;
					}
					
					// Only contents already created by the factory are in the list, so a solid tab
					// not yet shown is not updated here.
					for ( int j = 0; j < m_oPageList.size(); j++ )
					{
						if ( m_oPageList.get( j ).m_oPage instanceof UiPanelFormatEffectSolid )
						{
							m_oPageList.get( j ).m_oPage.setEnabled( m_bSolidSupport );						
						}
					}
				}
				else if ( nTabId == R.drawable.panel_ico_tab_effect_3d )
				{
					// Unlike the solid tab, the 3D tab depends only on the handler's 3D support.
					m_bRotateSupport = oObjProc.getGrapAttInfo().isSupport3D(); 
					setTabEnable(  i, m_bRotateSupport );
					
					for ( int j = 0; j < m_oPageList.size(); j++ )
					{
						if ( m_oPageList.get( j ).m_oPage instanceof UiPanelFormatEffect3d )
						{
							m_oPageList.get( j ).m_oPage.setEnabled( m_bRotateSupport );
						}
					}
				}
			}
		}
	}
	
	/**
	 * Apply flags are only raised here from the core's current 3D format and rotation; they are
	 * lowered by the setters or by the unsupported solid case.
	 */
	private void updateTabUI()
	{			

		if ( m_bSolidSupport && m_bRotateSupport )
		{
			EV.SHAPE_3D_ROTATION p3DRotation = getCoreInterface().GetShapeEffect3DRotation();
		    EV.SHAPE_3D_FORMAT p3DFormat = getCoreInterface().GetShapeEffect3DFormat();
		    
		    
			// A bevel top type or back depth marks solid as applied; rotation is checked only when
			// neither is set, so one document sets at most one of the two flags here.
			if ( p3DFormat != null && ( p3DFormat.nBevelTopType != 0 || p3DFormat.nBackDepth != 0.0 ) )
				m_bSolidApply = true;
			else if ( p3DRotation != null && p3DRotation.nPreset != 0 )
				m_bRotateApply = true;
		}
		
		// Runs before choosing the current tab because it may disable tabs 0 to 2; if no tab is
		// enabled the current tab is left unchanged.
		onApply3DEffects();
		// Show the first enabled tab.
		for ( int i = 0; i < mEffectTabHost.getTabWidget().getChildCount(); i++ )
		{
			View oTabLayout = mEffectTabHost.getTabWidget().getChildAt( i );
			if ( oTabLayout.isEnabled() )
			{
				mEffectTabHost.setCurrentTab( i );
				break;
			}
		}
	}
	
	/**
	 * Shows the solid warning whenever solid is switched on, then reapplies the dimming.
	 */
	public void setbSolidApply( boolean bEnable )
	{
		
		if ( bEnable )
			Toast.makeText( mActivity, mActivity.getString( R.string.warning_solid ), Toast.LENGTH_SHORT ).show();
		m_bSolidApply = bEnable;
		onApply3DEffects();
	}
	
	/**
	 * The rotate warning is skipped when depth is already applied, so switching on rotation and
	 * depth together shows it once.
	 */
	public void setbRotateApply( boolean bEnable )
	{
		if ( bEnable && !m_b3DDepthApply )
			Toast.makeText( mActivity, mActivity.getString( R.string.warning_3d_rotate ), Toast.LENGTH_SHORT ).show();
		m_bRotateApply = bEnable;
		onApply3DEffects();
	}
	
	/**
	 * Mirrors setbRotateApply with the same warning string, skipped when rotation is already
	 * applied.
	 */
	public void setb3DDepthApply( boolean bEnable )
	{
		if ( bEnable && !m_bRotateApply )
			Toast.makeText( mActivity, mActivity.getString( R.string.warning_3d_rotate ), Toast.LENGTH_SHORT ).show();
		m_b3DDepthApply = bEnable;
		onApply3DEffects();
	}
	
	/**
	 * Each dependent page is reached only if its static instance exists; pages not yet created are
	 * left alone.
	 */
	private void onApply3DEffects()
	{
		boolean b3dEffectApply = (m_bSolidApply || m_bRotateApply || m_b3DDepthApply );
		
		UiPanelShapeFormatFillPropertyEditPage oFormatFillProperty = UiPanelShapeFormatFillPropertyEditPage.getInstance();
		UiPanelShapeFormatLinePropertyEditPage oFormatLineProperty = UiPanelShapeFormatLinePropertyEditPage.getInstance();
		UiPanelFormatTransparencyPropertyEditPage oFormatTransparentProperty = UiPanelFormatTransparencyPropertyEditPage.getInstance();
		/**
		* 3D효과시 이전페이지 Enable 처리
		**/
		if ( oFormatFillProperty != null )
		{		
			/**
			 * 채우기 탭
				1. 솔리드 체크시, 그라디언트 그림 Dim처리
				2. 솔리드 or 3D회전 or 3D 깊이/윤곽선 중에 하나라도 체크했을때 이미지 Dim처리
			 */
			oFormatFillProperty.setTabEnable( 1, !b3dEffectApply );
			oFormatFillProperty.setTabEnable( 2, !m_bSolidApply );
			
			/**
			* If it has a changed to selected from the unselect in the color list 
			* The page falls into the unavailable state. 
			**/
			if ( b3dEffectApply && m_bIsColorTab )
			{
				UiPropertyEditFragment oFragment = ((UxDocEditorBase) getActivity()).getCurrentUiPropertyEditFragment();
				oFragment.setFocusStartView();
				m_bIsColorTab = false;
			}
		}
		if ( oFormatLineProperty != null )
		{
			/**
			 *  선 가능 여부.
				1. 솔리드 or 3D회전 or 3D 깊이/윤곽선 중에 하나라도 체크했을때 Dim처리
			 */
			oFormatLineProperty.setEnable( !b3dEffectApply );
		}
		// Transparency is dimmed only for object type 6.
		if ( getCoreInterface().getCurrentObjectType() == 6 && oFormatTransparentProperty != null )
		{
			/**
			 *  투명도 가능 여부.
				1. 솔리드 or 3D회전 or 3D 깊이/윤곽선 중에 하나라도 체크했을때 Dim처리
			 */
			oFormatTransparentProperty.setEnable( !b3dEffectApply );
		}
		
		// Tabs 0 to 2 are addressed by position and are disabled whenever any of the three apply
		// flags is set.
		setTabEnable( 0, !b3dEffectApply );
		setTabEnable( 1, !b3dEffectApply );
		setTabEnable( 2, !b3dEffectApply );
	}
	
	/**
	 * A disabled tab is also made unfocusable and drawn at 30% alpha; an index with no tab returns
	 * early, and any exception, such as before the tab host exists, is ignored.
	 */
	private void setTabEnable( int nTabIndex, boolean bEnable )
	{
		try
		{
			if ( mEffectTabHost.getTabWidget().getChildAt( nTabIndex ) == null )
				return;
			
			mEffectTabHost.getTabWidget().getChildAt( nTabIndex ).setEnabled( bEnable );
			mEffectTabHost.getTabWidget().getChildAt( nTabIndex ).setFocusable( bEnable );
			float alpha = bEnable ? 1.0f : 0.3f;
			mEffectTabHost.getTabWidget().getChildAt( nTabIndex ).setAlpha(alpha);
		}
		catch ( Exception e )
		{
		}
	}
	
	/**
	 * The clicked list position is converted to a shadow style and sent straight to the core.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {    			
    	getCoreInterface().setShadowStyle(CoCoreFunctionInterface.ShadowStyle.convertIndexToShadowStyle(position));
    }

	   /**
	    * Returns null for an icon with no matching indicator layout, which makes onCreateView skip
	    * that tab.
	    */
	   private View generateIndicator( int nRcId, String pText )
	    {
	        View content = null;

	        if ( nRcId == R.drawable.panel_ico_tab_effect_shadow )
	            content = PropertyViewFactory.getView(R.layout.frame_tab_panel_indicator_effect_shadow);
	        else if ( nRcId == R.drawable.panel_ico_tab_effect_reflect )
	            content = PropertyViewFactory.getView(R.layout.frame_tab_panel_indicator_effect_reflection);
	        else if ( nRcId == R.drawable.panel_ico_tab_effect_neon )
	            content = PropertyViewFactory.getView(R.layout.frame_tab_panel_indicator_effect_neon);
	        else if ( nRcId == R.drawable.panel_ico_tab_effect_solid )
	            content = PropertyViewFactory.getView(R.layout.frame_tab_panel_indicator_effect_solid);
	        else if ( nRcId == R.drawable.panel_ico_tab_effect_3d )
	            content = PropertyViewFactory.getView(R.layout.frame_tab_panel_indicator_effect_3d);
	        
	        if (content == null) {
	            return null;
	        } else {
	            final ImageView IconView = (ImageView) content.findViewById(R.id.icon);
	            IconView.setImageDrawable( getActivity().getResources().getDrawable(nRcId) );

	            final TextView oTextView = (TextView) content.findViewById(R.id.text);
	            oTextView.setText(pText);

	            // Indicators start unselected; selection state is left to the tab host.
	            content.setSelected(false);
	        }
	        return content;
	    }
	   /**
	    * Every page recorded at the new index is notified; because content is built before the
	    * listener fires, a newly shown tab's page also receives this call.
	    */
	   @Override
	    public void onTabChanged(String arg0) 
	    {   
	        int nTabIndex = mEffectTabHost.getCurrentTab();

	        for( PageItem oItem : m_oPageList )
	            if( oItem.m_nTabIndex == nTabIndex )
	                oItem.m_oPage.onTabChanged();
	    }
	   /**
	    * Links a created tab content to the tab index it was built for, so onTabChanged and the
	    * support updates can reach it.
	    */
	   private final class PageItem
	   {
	        public int m_nTabIndex;
	        public UiPanelFormatEffectTabContent m_oPage;
	        
	        PageItem(){}
	   }
	   
	   /**
	    * Does nothing unless the activity is a UxDocEditorBase; otherwise the string id and this
	    * page go to the current fragment as a subcategory name message.
	    */
	   private void setTitle( int nStrResId )
		{
			if( getActivity() instanceof UxDocEditorBase )
			{
	            final UiPropertyEditFragment oFragment = ((UxDocEditorBase) getActivity()).getCurrentUiPropertyEditFragment();
	            Message msg = Message.obtain();
	            msg.what = UiPropertyEditFragment.MSG_SET_SUBCATEGORY_NAME;
	            msg.obj = this;
	            msg.arg1 = nStrResId;
	            oFragment.getHandler().sendMessage( msg );
		    }
		}
	   
	   /**
	    * Returns null before onCreateView has run.
	    */
	   public TabHost getEffectTabHost()
	   {
		   return mEffectTabHost;
	   }
}
