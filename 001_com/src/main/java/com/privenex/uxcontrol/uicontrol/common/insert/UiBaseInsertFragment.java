/*
 * A dialog fragment that builds a tabbed insert popover from an XML resource whose id is stored in
 * its arguments. Walking the XML, each category element adds a tab. Each subcategory element
 * creates the panel class named by its panel attribute through reflection, places the panel's view
 * in the current tab, and appends the panel to mTabPanelItems. Tab changes, configuration changes
 * and insert callbacks are routed to the panel found at the current tab index, so the code expects
 * one subcategory per category. A delayed handler message sets a start flag after each inflation,
 * and dismiss removes that message first.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiBaseInsertFragment extends DialogFragment implements View.OnFocusChangeListener, TabHost.OnTabChangeListener,
																	UiBasePanel.OnObjectInsertListener {

	/**
	 * UiBasePanel.onDismiss finds this fragment with findFragmentByTag using this value, so the
	 * fragment has to be shown under this tag.
	 */
	public static final String TAG = "Base Insert";
	
	
	/**
	 * Reset to false when tabs are rebuilt, and set to true by mScrollHandler 500 ms after inflate
	 * finishes.
	 */
	private boolean mIsStartFlag;
	private LinearLayout mCurrentLayout = null;
	/**
	 * Font scale and locale are recorded in onActivityCreated; onConfigurationChanged compares
	 * against them to decide whether to rebuild the tabs.
	 */
	private float mFontScale;
	private Locale mLocaleType;
	private TabHost mCategoryTabHost;
	/**
	 * Panels in the order their subcategory elements appear in the XML; tab-based lookups use the
	 * tab index as the position in this list.
	 */
	private ArrayList<UiBasePanel> mTabPanelItems;
	protected EvObjectProc m_oObjectProc;
	/**
	 * Static, so a value set by newInstance carries over to the next inflate of any instance;
	 * inflate resets it to -1 when it finishes.
	 */
	private static int sCurTabIndex = -1;
	
	public static UiBaseInsertFragment newInstance(int a_configurationXml) {
		
		Bundle oBundle = new Bundle();
		// The configuration resource id goes into the arguments bundle, which onActivityCreated
		// and onUpdate read back to inflate the tabs.
		oBundle.putInt(ConfigAttr.KEY, a_configurationXml);
		
		UiBaseInsertFragment fragment = new UiBaseInsertFragment();
		fragment.setArguments(oBundle);
		
		return fragment;
	}
	
	public static UiBaseInsertFragment newInstance(int a_configurationXml, int a_currentTabIndex) {
		// Written before the fragment exists; only the first inflate after this call uses it,
		// because inflate resets it to -1.
		sCurTabIndex = a_currentTabIndex;
		return newInstance(a_configurationXml);
	}
	
	@Override
	public View onCreateView(LayoutInflater a_inflater, ViewGroup a_container, Bundle a_savedInstanceState) {
		View oView = a_inflater.inflate(R.layout.frame_fragment_common_base_insert, a_container, false);
		
		oView.setBackgroundResource(R.drawable.popover_bg);
		oView.setOnFocusChangeListener(this);
		oView.setFocusableInTouchMode(true);
		
		mCategoryTabHost = (TabHost) oView.findViewById(R.id.tabHost);
		// A TabHost obtained with findViewById needs setup() before addTab can be called in
		// inflate.
		mCategoryTabHost.setup();
		mCategoryTabHost.requestFocus();
		
		// Starts empty; inflateSubcategory fills it and onUpdate clears it.
		mTabPanelItems = new ArrayList<UiBasePanel>();
		
		return oView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mLocaleType = getResources().getConfiguration().locale;
		mFontScale = getResources().getConfiguration().fontScale;
		
		// Needs getView(), so it can only run after onCreateView has returned the root view.
		onCalculatePosition();
		
		int nConfiguration = getArguments().getInt(ConfigAttr.KEY);
		inflate(nConfiguration);
		
		CoCoreFunctionInterface.getInstance().ClearAttrUndoMarkingInfo();
		
		// After inflate, the current tab is sCurTabIndex if one was requested, otherwise the last
		// category added. For example, with three categories and no index, tab 2 and its panel are
		// updated.
		int nCurrentTab = mCategoryTabHost.getCurrentTab();
		UiBasePanel oPanel = mTabPanelItems.get(nCurrentTab);
		
		oPanel.onUpdate();
		
		mCurrentLayout = (LinearLayout)mCategoryTabHost.getCurrentView().findViewById(R.id.panel);
	}
	
	@Override
	public void dismiss() {
		// Removes the pending start-flag message so that it is not handled after the dialog is
		// gone.
		mScrollHandler.removeCallbacksAndMessages(null);
		super.dismiss();
	}

	@Override
	public void onFocusChange(View a_view, boolean a_bHasFocus) {
	}
	
	/**
	 * Casts the root's layout params to RelativeLayout.LayoutParams, so the parent must be a
	 * RelativeLayout. The height comes from a dimension resource and is applied again on each
	 * configuration change.
	 */
	public void onCalculatePosition() {
		RelativeLayout.LayoutParams oLayoutParams = (RelativeLayout.LayoutParams) getView().getLayoutParams();
		
		boolean bIsRtlLocale = Utils.isRtolLocaleType(Locale.getDefault().getLanguage());
		if(bIsRtlLocale == true) {
			oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			oLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		oLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.common_setting_popup_height);
	}
	
	@Override
	public void onConfigurationChanged(Configuration a_newConfig) {
		// Becomes true only when font scale or locale differs from the recorded value; the first
		// locale seen while none is recorded is adopted without a rebuild.
		boolean bColloect = false;
		if(mFontScale != a_newConfig.fontScale) {
			mFontScale = a_newConfig.fontScale;
			bColloect = true;
		}
		if(mLocaleType == null){
			mLocaleType = a_newConfig.locale;
		} else if(mLocaleType.equals(a_newConfig.locale) == false) {
			mLocaleType = a_newConfig.locale;
			bColloect = true;
		}
		
		if(bColloect == true) {
			// A rebuild re-resolves tab names from string resources and recreates the panels, then
			// selects tab 0.
			onUpdate();
		}
		
		onCalculatePosition();
		
		// The panel for the current tab, which is tab 0 after a rebuild, gets the configuration
		// change.
		int nCurrentTab = mCategoryTabHost.getCurrentTab();
		UiBasePanel oPanel = mTabPanelItems.get(nCurrentTab);
		oPanel.onConfigurationChanged(a_newConfig);
	}

	@Override
	public void onTabChanged(String a_strIndex) {
		// addTab and setCurrentTabByTag make tabs current before their panel has been added. This
		// size check skips those calls, for example on the first tab of a rebuild, when the list
		// is still empty.
		if (mTabPanelItems.size() > mCategoryTabHost.getCurrentTab())
		{
			UiBasePanel oPanel = mTabPanelItems.get(mCategoryTabHost.getCurrentTab());
			oPanel.onUpdate();
			oPanel.setDragListener();
		}
	}
	
	/**
	 * Clears tabs and panels, lowers the start flag, inflates again from the same configuration,
	 * and then forces tab 0.
	 */
	private void onUpdate(){
		if(mCategoryTabHost != null) {
			mCategoryTabHost.clearAllTabs();
			mTabPanelItems.clear();
		}
		
		mIsStartFlag =  false;
		int nConfiguration = getArguments().getInt(ConfigAttr.KEY);
		inflate(nConfiguration);
		mCategoryTabHost.setCurrentTab(0);
	}
	
	/**
	 * Walks the XML the way LayoutInflater does: it skips to the root start tag, notes its depth,
	 * and handles child start tags until the root's end tag or the end of the document. When it
	 * finishes, it selects a tab, sets the single-tab or multi-tab state, resets sCurTabIndex and
	 * posts the start message.
	 */
	private void inflate(int a_nConfigXml) {
		XmlPullParser oParser = getResources().getXml(a_nConfigXml);
		AttributeSet oAttributeSet = Xml.asAttributeSet(oParser);
		
		UiBasePanel oPanel;
		
		try {
			int nState;
			
			// Skips prolog events such as the document start until the first tag is reached.
			do {
				nState = oParser.next();
			} while(nState != XmlPullParser.START_TAG && nState != XmlPullParser.END_TAG);
			
			if(nState != XmlPullParser.START_TAG) {
				throw new InflateException(oParser.getPositionDescription() + ": No start tag found!");
			}
			
			// Depth of the root element; an END_TAG at this depth or shallower ends the walk.
			final int nDepth = oParser.getDepth();
			
			do {
				
				nState = oParser.next();
				
				if((nState == XmlPullParser.END_TAG && oParser.getDepth() <= nDepth) || nState == XmlPullParser.END_DOCUMENT) {
					
					if(mCategoryTabHost.getTabWidget().getTabCount() > 0)	{
						// With sCurTabIndex at -1 the TabHost keeps the tab that is already
						// current, which is the last category added; the drag listener is set only
						// for an explicitly requested tab.
						mCategoryTabHost.setCurrentTab(sCurTabIndex);
						if (sCurTabIndex >= 0){
							mTabPanelItems.get(sCurTabIndex).setDragListener();						
						}
						// With one tab, the tab strip is disabled and that tab's panel is marked
						// as alone; with several tabs, each tab is enabled according to the
						// editor's insert menu state.
						if (mCategoryTabHost.getTabWidget().getTabCount() == 1)	{
							setSingleTabIndicator();
							oPanel = mTabPanelItems.get(mCategoryTabHost.getCurrentTab());
							oPanel.setOneTabHost();
						} else {
							this.checkTabEnable();
						}
					}
					// Now Tab Position Set End...
					sCurTabIndex = -1;
					
					mScrollHandler.sendEmptyMessageDelayed(0, 500);
					break;
				} else if(nState != XmlPullParser.START_TAG) {
					continue;
				}
				
				final String ELEMENT_NAME = oParser.getName();
				
				if(ConfigAttr.CATEGORY.equals(ELEMENT_NAME) == true) {
					inflateCategory(oAttributeSet);
				} else if(ConfigAttr.SUBCATEGORY.equals(ELEMENT_NAME) == true) {
					inflateSubcategory(oParser, oAttributeSet);
				}
				
			} while(true);
			
		} catch(XmlPullParserException e) {
			// Parser errors are rethrown as InflateException, keeping the original exception as
			// the cause.
			InflateException oException = new InflateException(e.getMessage());
			oException.initCause(e);
			throw oException;
		} catch(IOException e) {
			InflateException oException = new InflateException(
					oParser.getPositionDescription() + ": " + e.getMessage());
			oException.initCause(e);
		}
		
		// The listener is attached after all tabs exist; rebuilds pass through here again.
		mCategoryTabHost.setOnTabChangedListener(UiBaseInsertFragment.this);
	}
	
	private void inflateCategory(AttributeSet a_oAttributeSet) {

		// getAttributeResourceValue returns the default 0 when name is not a resource reference,
		// and the literal attribute text is used in that case.
		int nResId = a_oAttributeSet.getAttributeResourceValue(null, ConfigAttr.NAME, 0);
		
		String strName;
		if(nResId == 0) {
			strName = a_oAttributeSet.getAttributeValue(null, ConfigAttr.NAME);
		} else {
			strName = getString(nResId);
		}
		
		mCategoryTabHost.addTab(mCategoryTabHost.newTabSpec(strName).
												setIndicator(generateIndicator(strName)).
												setContent(mCategoryContentFactory));
		// Making the new tab current is what sends the subcategory elements that follow into this
		// tab.
		mCategoryTabHost.setCurrentTabByTag(strName);
		
	}
	
	private void inflateSubcategory(XmlPullParser a_oParser, AttributeSet a_oAttributeSet) {
		
		// The current tab's content comes from mCategoryContentFactory, so a subcategory must come
		// after a category, and that layout's root must be a LinearLayout.
		LinearLayout oContent = (LinearLayout) mCategoryTabHost.getCurrentView();
		LinearLayout oPanel = (LinearLayout) oContent.findViewById(R.id.panel);
		
		LinearLayout oPanelContainer = (LinearLayout) LayoutInflater.from(getActivity()).
																	inflate(R.layout.frame_page_common_wrapper, oPanel, false);
		LinearLayout oPanelContent = (LinearLayout) oPanelContainer.findViewById(R.id.content);
		TextView oPanelName = (TextView) oPanelContainer.findViewById(R.id.name);
		
		oPanelName.setVisibility(View.GONE);
		
		oPanel.addView(oPanelContainer);
		
		UiBasePanel oPanelContent_temp = inflatePanel(a_oParser, a_oAttributeSet);
		// mBaseActivity and mDocumentType are set before onCreateView, and mTabHost before
		// onCreate, so the panel can read them there. The object proc and the insert listener are
		// set only after onCreate.
		oPanelContent_temp.mBaseActivity = (UxDocEditorBase) getActivity();
		oPanelContent_temp.mDocumentType = getDocumentType();
		
		oPanelContent_temp.mView = oPanelContent_temp.onCreateView(LayoutInflater.from(getActivity()), oPanelContent, getArguments());
		oPanelContent_temp.mTabHost = mCategoryTabHost; 
		oPanelContent_temp.onCreate();
		oPanelContent_temp.setObejctProc(m_oObjectProc);
		oPanelContent_temp.setOnObjectInsertListener(this);
		
		oPanelContent.setPadding(0, 0, 0, 0);
		oPanelContent.addView(oPanelContent_temp.mView);
		mTabPanelItems.add(oPanelContent_temp);
	}
	
	/**
	 * Parses the configuration again and inflates only the subcategories under the category whose
	 * resolved name equals a_strIndex. It adds no tabs, so those panels go into whichever tab is
	 * current.
	 */
	private void inflateIndexSubcategory(int a_nConfigXml, String a_strIndex) {
		XmlPullParser oParser = getResources().getXml(a_nConfigXml);
		AttributeSet oAttributeSet = Xml.asAttributeSet(oParser);
		
		
		boolean bCategory = false;
		
		try {
			int nState;
			
			do {
				nState = oParser.next();
			} while(nState != XmlPullParser.START_TAG && nState != XmlPullParser.END_TAG);
			
			if(nState != XmlPullParser.START_TAG) {
				throw new InflateException(oParser.getPositionDescription() + ": No start tag found!");
			}
			
			final int nDepth = oParser.getDepth();
			
			do {
				
				nState = oParser.next();
				
				if((nState == XmlPullParser.END_TAG && oParser.getDepth() <= nDepth) || nState == XmlPullParser.END_DOCUMENT) {
					break;
				} else if(nState != XmlPullParser.START_TAG) {
					continue;
				}
				
				final String ELEMENT_NAME = oParser.getName();
				
				if(ConfigAttr.CATEGORY.equals(ELEMENT_NAME) == true) {
					
					int nResId = oAttributeSet.getAttributeResourceValue(null, ConfigAttr.NAME, 0);
					
					String strName;
					if(nResId == 0) {
						strName = oAttributeSet.getAttributeValue(null, ConfigAttr.NAME);
					} else {
						strName = getString(nResId);
					}
					
					// Each category element sets or clears the flag. With categories "A" and "B"
					// and index "B", subcategories under A are skipped and those under B are
					// inflated.
					if(a_strIndex.equals(strName) == true) {
						bCategory = true;
					} else {
						bCategory = false;
					}
					
					continue;
					
				} else if(ConfigAttr.SUBCATEGORY.equals(ELEMENT_NAME) == true) {
					
					if(bCategory == false) {
						continue;
					}
					
					inflateSubcategory(oParser, oAttributeSet);
					continue;
					
				}
				
			} while(true);
			
		} catch(XmlPullParserException e) {
			InflateException oException = new InflateException(e.getMessage());
			oException.initCause(e);
			throw oException;
		} catch(IOException e) {
			InflateException oException = new InflateException(
					oParser.getPositionDescription() + ": " + e.getMessage());
			oException.initCause(e);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private UiBasePanel inflatePanel(XmlPullParser a_oParser, AttributeSet a_oAttributeSet) {
		try {
			
			// The panel attribute holds a fully qualified class name. The class is loaded with
			// Class.forName and built with its public no-argument constructor, and each reflection
			// failure becomes an InflateException that includes the parser position.
			final String PANEL = a_oAttributeSet.getAttributeValue(null, ConfigAttr.PANEL);
			
			@SuppressWarnings("rawtypes")
			Class c_type = Class.forName(PANEL);
			Constructor<UiBasePanel> c_constructor = c_type.getConstructor();
			UiBasePanel oPage = c_constructor.newInstance();

			return oPage;
			
		} catch(ClassNotFoundException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": page class '" + e.getMessage() + "' not found");
		} catch(SecurityException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": " + e.getMessage());
		} catch(NoSuchMethodException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": page class '" + e.getMessage() + "' doesn't have a constructor");
		} catch(IllegalArgumentException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": " + e.getMessage());
		} catch(java.lang.InstantiationException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": " + e.getMessage());
		} catch(IllegalAccessException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": " + e.getMessage());
		} catch(InvocationTargetException e) {
			throw new InflateException(a_oParser.getPositionDescription() + 
					": " + e.getMessage());
		}
	}
	
	/**
	 * Each tab gets a new frame_panel_container view; it is inflated without a parent so that the
	 * TabHost can attach it.
	 */
	private final TabHost.TabContentFactory mCategoryContentFactory = new TabHost.TabContentFactory() {

		@Override
		public View createTabContent(String a_strTag) {
			return LayoutInflater.from(getActivity()).inflate(R.layout.frame_panel_container, null, false);
		}
		
	};
	
	private View generateIndicator(String a_strCategoryName) {
		
		LayoutInflater oLayoutInfalater = LayoutInflater.from(getActivity());
		// The tab widget is passed only for layout params; the TabHost attaches the indicator
		// itself in addTab.
		View oCategoryIndicator = oLayoutInfalater.inflate(R.layout.frame_tab_panel_indicator, mCategoryTabHost.getTabWidget(), false);
		
		TextView oCategoryName = (TextView) oCategoryIndicator.findViewById(R.id.name);
		oCategoryName.setText(a_strCategoryName);
		
		return oCategoryIndicator;
	}

	
	/**
	 * With a single tab, findViewById on the widget returns that tab's label. The widget is
	 * disabled so the lone tab cannot be tapped.
	 */
	private void setSingleTabIndicator() {
		mCategoryTabHost.getTabWidget().setEnabled(false);
		TextView oCategoryName = (TextView) mCategoryTabHost.getTabWidget().findViewById(R.id.name);
		oCategoryName.setTextColor(Color.rgb(255, 255, 255));
	}
	

	/**
	 * Maps each panel type to an editor insert-menu item: gallery 0, shape 3, table 4, chart 5,
	 * symbol 6. Other panel types leave the flag false, so their tab is disabled and not
	 * focusable. Tab i reads mTabPanelItems at i, so there must be at least as many panels as
	 * tabs.
	 */
	public void checkTabEnable()
	{
		if(getActivity() instanceof UxDocEditorBase) {
			for (int i = 0; i < mCategoryTabHost.getTabWidget().getTabCount(); ++i){
				UiBasePanel oPanel = mTabPanelItems.get(i);
				
				boolean bEnableCheck = false;
				if( oPanel instanceof UiPanelInsertGallery )		{	bEnableCheck = ((UxDocEditorBase) getActivity()).isInsertMenuItemEnable(0);	}
				else if( oPanel instanceof UiPanelInsertShape )		{	bEnableCheck = ((UxDocEditorBase) getActivity()).isInsertMenuItemEnable(3);	}
				else if( oPanel instanceof UiPanelInsertTable )		{	bEnableCheck = ((UxDocEditorBase) getActivity()).isInsertMenuItemEnable(4);	}
				else if( oPanel instanceof UiPanelInsertChart )		{	bEnableCheck = ((UxDocEditorBase) getActivity()).isInsertMenuItemEnable(5);	}
				else if( oPanel instanceof UiPanelInsertSymbol )	{	bEnableCheck = ((UxDocEditorBase) getActivity()).isInsertMenuItemEnable(6);	}
				
				mCategoryTabHost.getTabWidget().getChildTabViewAt(i).setEnabled(bEnableCheck);
				mCategoryTabHost.getTabWidget().getChildTabViewAt(i).setFocusable(bEnableCheck);
			}
		}
	}
	
	/**
	 * Maps the core's extension type code to a DocumentType: 1 and 19 to slide, 2 and 18 to word,
	 * 5 and 20 to sheet, 6 to PDF, 12 to text. Any other code yields null, which panels receive as
	 * mDocumentType.
	 */
	private UDM.DocumentType getDocumentType() {
		UDM.DocumentType eDocumentType = null;
		switch (CoCoreFunctionInterface.getInstance().getDocumentExtType())
		{
			case 1:
			case 19:
				eDocumentType = UDM.DocumentType.SLIDE;
				break;
			case 2:
			case 18:
				eDocumentType = UDM.DocumentType.WORD;
				break;
			case 5:
			case 20:
				eDocumentType = UDM.DocumentType.SHEET;
				break;
			case 6:
				eDocumentType = UDM.DocumentType.PDF;
				break;
			case 12:
				eDocumentType = UDM.DocumentType.TEXT;
				break;
			default:
		    	break;
		}
		
		return eDocumentType;
		
	}

	/**
	 * Panels copy this value when inflateSubcategory creates them, so it has to be set before
	 * onActivityCreated; later calls do not reach panels that already exist.
	 */
	public void setObjectProc(EvObjectProc a_oObjectProc){
		m_oObjectProc = a_oObjectProc;
	}
	
	/**
	 * Sets the start flag once the delayed message posted after inflation arrives
	 */
	private Handler mScrollHandler = new Handler() {
		
		// Built without a looper argument, so the handler is bound to the looper of the thread
		// that creates the fragment.
		@Override
		public void handleMessage(Message a_msg) {
			mIsStartFlag = true;
		}
	};
	
	/**
	 * Argument key and the XML element and attribute names that inflate and inflateSubcategory
	 * look for.
	 */
	private interface ConfigAttr {
		
		String KEY        = "configuration";
		String CATEGORY   = "category";
		String NAME       = "name";
		String SUBCATEGORY= "subcategory";
		String PANEL      = "panel";
		
	}


	/**
	 * Panels call this through mInsertListener. Gallery and chart inserts re-check tab enablement.
	 * A table insert does the same and puts the caret back on the surface view unless getDocType()
	 * returns 2. A gallery insert then also dismisses the dialog. Shape and symbol inserts cause
	 * no action here.
	 */
	@Override
	public void onObjectInsert(int a_nType) {
		switch(a_nType)
		{
			case UiBasePanel.INSERT_TYPE_GALLERY:
			case UiBasePanel.INSERT_TYPE_CHART:
				checkTabEnable();
				break;
			case UiBasePanel.INSERT_TYPE_TABLE:
				UxDocEditorBase oBaseActivity = (UxDocEditorBase) getActivity();
				if (oBaseActivity.getDocType() != 2)
				{
					this.checkTabEnable();
					if(oBaseActivity.getCaretTask() != null) {
						oBaseActivity.requesFocusToSurfaceView();
						oBaseActivity.getCaretTask().updateCaret();
					}
				}
				break;
		}
		if(a_nType == UiBasePanel.INSERT_TYPE_GALLERY){
			dismiss();
		}
		
	}
}
