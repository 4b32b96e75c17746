/*
 * Builds a tabbed shape-fill panel whose tabs come from two parallel resource arrays, one of icon
 * drawables and one of labels. onCreateView fills the tab host, and the content factory builds
 * each tab's body when the tab host first needs it. It picks a color, gradient or texture content
 * object by comparing that tab's icon id, and records it with its tab index in a page list.
 * onTabChanged forwards each tab switch to the recorded content for the new tab. The chosen tab
 * index lives on across view re-creation, and a static instance reference lets other panels reach
 * this page once its view exists.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelShapeFormatFillPropertyEditPage extends UiPropertyEditPage
										implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, View.OnKeyListener
{
	/**
	 * Set on every onCreateView, so it stays null until the view has been created once.
	 */
	private static UiPanelShapeFormatFillPropertyEditPage m_oInstance = null;
	public static UiPanelShapeFormatFillPropertyEditPage getInstance() { return m_oInstance; }

	private TabHost mFillTabHost = null;
	private View m_oContentView = null;
	private ArrayList<PageItem> m_oPageList = null;
	/**
	 * -1 means no tab has been chosen yet; later onCreateView calls reuse the stored value instead
	 * of reading the fill info again.
	 */
	private int m_oCurrentTabIndex = -1;
	
	/**
	 * False while tabs are being added, because adding the first tab makes the tab host select tab
	 * 0 and fire onTabChanged, which would otherwise overwrite the stored index with 0.
	 */
	private boolean m_bInitReady = false;

	/**
	 * Parallel to m_arrStrResID and indexed by tab tag; the factory compares these ids to decide
	 * which content a tab gets.
	 */
	protected int[] m_arrIconResID;
	protected String[] m_arrStrResID;
	
	@Override
	public void onCreate()
	{
		m_bInitialized = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		m_oInstance = this;
		m_bInitReady = false;

		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_format_fill);

		mFillTabHost = (TabHost) view.findViewById(R.id.tab_host);
		mFillTabHost.setup();
		
		mFillTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

		mFillTabHost.setOnTabChangedListener(this);

		mFillTabHost.clearAllTabs();
		m_oPageList = new ArrayList<PageItem>();

		int nImageArray = R.array.fill_tab_icon;
		int nStringArray = R.array.fill_tab_text;

		TypedArray a_icon = CommonContext.getApplicationContext().getResources().obtainTypedArray(nImageArray);
		m_arrIconResID = new int[a_icon.length()];
		for(int i=0; i<a_icon.length(); ++i)
		{
			m_arrIconResID[i] = a_icon.getResourceId(i, 0);
		}

		TypedArray a_Str = CommonContext.getApplicationContext().getResources().obtainTypedArray(nStringArray);
		m_arrStrResID = new String[a_Str.length()];
		for(int i=0; i<a_Str.length(); ++i)
		{
			m_arrStrResID[i] = a_Str.getString(i);
		}

		// The icon array's length sets the tab count, so the label array must have at least as
		// many entries. Each tag is the tab's decimal index, which the factory parses back into an
		// array index.
		for(int i=0; i<m_arrIconResID.length; ++i)
		{
			mFillTabHost.addTab(mFillTabHost.newTabSpec(Integer.toString(i)).setIndicator(generateIndicator(m_arrIconResID[i], m_arrStrResID[i])).setContent(CATEGORY_CONTENT_FACTORY));
		}
		
		//focus, key viewchain(category->color)
		for(int i=0; i<mFillTabHost.getTabWidget().getChildCount(); ++i)
		{
			mFillTabHost.getTabWidget().getChildTabViewAt(i).setOnKeyListener(this);
		}
		
		m_bInitReady = true;

		EV.SHAPE_FILL pFill = CoCoreFunctionInterface.getInstance().getShapeFillInfo();
		// Pick the initial tab from the current fill type only once
		if (m_oCurrentTabIndex == -1)
		{
			// Selectors 0 and 1 share tab 0, 2 maps to tab 1 and 3 to tab 2; any other value falls
			// back to tab 0.
			switch (pFill.nFillSelector)
			{
				case 0:
				case 1:
					m_oCurrentTabIndex = 0;
					break;
				case 2:
					m_oCurrentTabIndex = 1;
					break;
				case 3:
					m_oCurrentTabIndex = 2;
					break;
				default:
					m_oCurrentTabIndex = 0;
					break;
			}
		}
		
		mFillTabHost.setCurrentTab(m_oCurrentTabIndex);

		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CoCoreFunctionInterface oCoreService = getCoreInterface();
		oCoreService.setShadowStyle(CoCoreFunctionInterface.ShadowStyle.convertIndexToShadowStyle(position));

	}

	private View generateIndicator(int categoryResId, String categoryStr)
	{
		View view = null;
		
		// Only these three drawables get an indicator layout; any other icon id leaves view null,
		// and null is returned.
		if( categoryResId == R.drawable.fill_tab_ico_color_selector )
			view = PropertyViewFactory.getView( R.layout.frame_tab_panel_indicator_fill_color );
		else if( categoryResId == R.drawable.fill_tab_ico_gradient_selector )
			view = PropertyViewFactory.getView( R.layout.frame_tab_panel_indicator_fill_gradient );
		else if( categoryResId == R.drawable.fill_tab_ico_pattern_selector )
			view = PropertyViewFactory.getView( R.layout.frame_tab_panel_indicator_fill_pattern );
		
		if(view == null)
		{
			view = null;
		}
		else
		{
			ImageView IconView = (ImageView) view.findViewById(R.id.icon);
			IconView.setImageDrawable(this.getActivity().getResources().getDrawable(categoryResId));
	
			TextView oTextView = (TextView) view.findViewById(R.id.text);
			oTextView.setText(categoryStr);
			
			view.setSelected(false);
		}

		return view;
	}
	
	@Override
	public void onTabChanged(String tag)
	{
		// The listener only stores the index after setup, so a user's later choice is kept for the
		// next onCreateView.
		int nTabIndex = mFillTabHost.getCurrentTab();
		if(m_bInitReady == true)
			m_oCurrentTabIndex = nTabIndex;
		
		// More than one content object can share a tab index, and each match is told.
		for(PageItem oItem : m_oPageList)
		{
			if(oItem.m_nTabIndex == nTabIndex)
			{
				oItem.m_oPage.onTabChanged();
			}
		}
	}

	private final TabHost.TabContentFactory CATEGORY_CONTENT_FACTORY = new TabHost.TabContentFactory()
	{
		@Override
		public View createTabContent(String tag)
		{
			UiPanelFormatEffectTabContent oTabContent = null;
			// Inflated fresh for every tab; the field keeps only the most recently built content
			// view.
			m_oContentView = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.frame_tabcontent_effect_layout, null, false);
			LinearLayout oListParent = (LinearLayout)m_oContentView.findViewById( R.id.tap_content_effect );

			if( m_arrIconResID[ Integer.valueOf(tag) ] == R.drawable.fill_tab_ico_color_selector )
			{
				oTabContent = new UiPanelShapeFormatFillColor(getActivity());
				oTabContent.PropertyViewFactory = PropertyViewFactory;
				oTabContent.onCreateView(oListParent);
				oListParent.addView(oTabContent.getContentView());
			}
			else if( m_arrIconResID[ Integer.valueOf(tag) ] == R.drawable.fill_tab_ico_gradient_selector )
			{
				oTabContent = new UiPanelShapeFormatFillGradient(getActivity());
				oTabContent.PropertyViewFactory = PropertyViewFactory;
				oTabContent.onCreateView(oListParent);
				oListParent.addView(oTabContent.getContentView());
			}
			else if( m_arrIconResID[ Integer.valueOf(tag) ] == R.drawable.fill_tab_ico_pattern_selector )
			{
				oTabContent = new UiPanelShapeFormatFillTexture(getActivity());
				oTabContent.PropertyViewFactory = PropertyViewFactory;
				oTabContent.onCreateView(oListParent);
				oListParent.addView(oTabContent.getContentView());
			}

			PageItem oPageItem = new PageItem();
			// The factory runs while its tab is becoming current, so the current tab is the index
			// of the tab being built. If the icon matched none of the three drawables, the
			// recorded page is null.
			oPageItem.m_nTabIndex = mFillTabHost.getCurrentTab();
			oPageItem.m_oPage = oTabContent;
			m_oPageList.add(oPageItem);

			return m_oContentView;
		}
	};

	public void setTabEnable(int tabIndex, boolean enable)
	{
		if(mFillTabHost != null)
		{
			// Disabling the selected tab first moves the selection to tab 0, so a disabled tab
			// never stays current.
			if( enable == false && tabIndex == mFillTabHost.getCurrentTab() )
			{
				mFillTabHost.setCurrentTab(0);
				UiPanelFormatEffectPropertyEditPage.getInstance().m_bIsColorTab = true;
			}

			mFillTabHost.getTabWidget().getChildAt(tabIndex).setEnabled(enable);
			mFillTabHost.getTabWidget().getChildAt(tabIndex).setFocusable( enable );
			// Disabled tabs stay visible but are drawn at 30% opacity.
			mFillTabHost.getTabWidget().getChildAt(tabIndex).setAlpha( enable == true ? 1.0f : 0.3f );
		}
	}
	
	public TabHost getEffectTabHost()
	{
		return mFillTabHost;
	}

	private final class PageItem
	{
		public int m_nTabIndex;
		public UiPanelFormatEffectTabContent m_oPage;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {
		// Only a key-down of DPAD_UP is consumed; every other key returns false so default
		// handling continues.
		boolean ret = false;
		
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keycode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					view.playSoundEffect(SoundEffectConstants.CLICK);
					// Moves focus from a tab indicator to the current tab view of the inherited
					// tab host, with a click sound.
					mTabHost.getCurrentTabView().requestFocus();
					ret = true;
					break;
			}
		}
		
		return ret;
	}
}
