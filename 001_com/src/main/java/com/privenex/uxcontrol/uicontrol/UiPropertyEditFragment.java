/*
 * Builds a right-anchored property panel dialog from an XML resource: each category element
 * becomes a tab, and each subcategory element becomes a page, created by reflection from its class
 * name and stacked in that tab's scroll list with a title and an anchor radio button. inflateFirst
 * fills only the tab being opened; onTabChanged fills other tabs from the same XML when they are
 * first shown. The selected tab is saved per current object type and reused on the next build
 * unless newInstance requested one. Static flags set by newInstance reach every page, and a
 * Handler lets other code refresh labels and titles.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.common.TargetModelFeature;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.customwidget.ObservableScrollView;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelChartLabelPropertyEditPage;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiPropertyEditFragment extends DialogFragment implements TabHost.OnTabChangeListener {
	public final static String TAG = "PropertyEditFragment";
	
	// 초기 설정 XML Tag
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_SUBCATEGORY = "subcategory";
	/**
	 * The name attribute may be a string resource reference or literal text; page holds a fully
	 * qualified page class name for inflatePage, and visible set to false hides a category's tab.
	 */
	private static final String ATTR_NAME = "name";
	private static final String ATTR_ICON = "icon";
	private static final String ATTR_PAGE = "page";
	private static final String ATTR_VISIBLE = "visible";
	
	/**
	 * Message codes for m_oHandler: MSG_INFLATEFIRST is posted by inflateFirst itself, and
	 * MSG_SET_SUBCATEGORY_NAME expects the target page in obj and a string resource id in arg1.
	 */
	public static final int MSG_INFLATEFIRST 			= 0;
	public static final int MSG_CHART_LABEL_REFRESH		= 1;
	public static final int MSG_SET_SUBCATEGORY_NAME	= 2;
	
	/**
	 * How long an anchor click keeps mScrollActionCameFromAnchor set; it matches the platform
	 * Scroller's 250 ms default used by smoothScrollTo, so the flag clears about when the scroll
	 * ends.
	 */
	private static final int DEFAULT_SMOOTH_SCROLL_DURATION = 250;	
	/**
	 * These statics are shared by all instances: newInstance overwrites them before creating a
	 * fragment, and inflateSubcategory copies the first two into each page.
	 */
	public static boolean m_bIsPureImage = false;	// 전체 이미지 (Text 없음)
	public static boolean m_bShowIndentUI = true;
	/**
	 * -1 means no requested tab; inflateFirst consumes a requested index and resets this to -1, so
	 * later panels fall back to the saved tab.
	 */
	protected static int m_nCurrentTabIndex = -1;	// Tab Index 저장용
	
	/**
	 * page_holder of the tab last shown; onTabChanged fades it out when another tab is selected.
	 * It is first set by MSG_INFLATEFIRST, so it is null until then.
	 */
	private LinearLayout m_oCurrentLayout = null;
    /**
     * Built with the no-argument constructor, so it runs messages on the thread that created the
     * fragment, which must have a Looper.
     */
    Handler m_oHandler = new Handler() {
    	@Override
    	public void handleMessage( Message msg ) {
    		switch ( msg.what ) {
    		case MSG_INFLATEFIRST:
    			// Records the selected tab's page_holder after initial inflation, so the first tab
    			// switch has an old layout to fade.
    			LinearLayout l_oContentGroupLayout = (LinearLayout) mCategoryTabHost.getCurrentView();
    			m_oCurrentLayout = (LinearLayout)l_oContentGroupLayout.findViewById(R.id.page_holder);
    			break;
    		case MSG_CHART_LABEL_REFRESH:
    			updateUIChartLabel();
    			break;
    		case MSG_SET_SUBCATEGORY_NAME:
    			setSubCategoryName( msg.obj, msg.arg1 );
    			break;
    		}
    	}
    };
	
    /**
     * Captured in onActivityCreated and compared in onConfigurationChanged, where a change
     * rebuilds all tabs.
     */
    private Locale m_oLocaleType = null;
	private float fontScale = 1.0f;

	private TabHost mCategoryTabHost;
	/**
	 * True while an anchor-driven smooth scroll runs, so PageScrollListener does not recheck
	 * anchors mid-scroll and override the clicked one.
	 */
	private boolean mScrollActionCameFromAnchor;
	
	protected UiPropertyViewFactory PropertyViewFactory;
	public PropertyPreferences innerPreferences;
	
	/**
	 * Every inflated page across all tabs, with its tab index and title view; created in
	 * onCreateView, so inflation must come after it.
	 */
	private ArrayList<PageItem> m_oPageList = null;
	
	/**
	 * Stays false while inflateFirst adds and selects tabs, so the tab-change callbacks those
	 * calls raise are ignored until the initial build finishes.
	 */
	private boolean mStartFlag = false;;
    /**
     * The configuration id goes into the arguments, but the two flags go into static fields, so
     * they also apply to any instance created later until overwritten.
     */
    public static UiPropertyEditFragment newInstance( int configurationXml, boolean bPureImage, boolean bShowIndentUI) {
    	Bundle args = new Bundle();
    	args.putInt("configuration", configurationXml);
    	
    	m_bIsPureImage = bPureImage;
    	m_bShowIndentUI = bShowIndentUI;
        
    	final UiPropertyEditFragment fragment = new UiPropertyEditFragment();
    	fragment.setArguments( args );
    	return fragment;
    }
    
    /**
     * Stores the requested tab in the static field before delegating; inflateFirst then fills and
     * selects that tab instead of the saved one.
     */
    public static UiPropertyEditFragment newInstance( int configurationXml, boolean bPureImage, boolean bShowIndentUI, int nCurrentTabIndex) {
    	
    	m_nCurrentTabIndex = nCurrentTabIndex;
		
    	return newInstance(configurationXml, bPureImage, bShowIndentUI);
    }
    
    /**
     * Only this variant stores a view factory; for the others getParcelable finds no entry and
     * PropertyViewFactory stays null in every page.
     */
    public static UiPropertyEditFragment newInstance( int configurationXml, boolean bPureImage, boolean bShowIndentUI, UiPropertyViewFactory PropertyViewFactory ) 
    {
    	Bundle args = new Bundle();
    	args.putInt("configuration", configurationXml);
    	
    	m_bIsPureImage = bPureImage;
    	m_bShowIndentUI = bShowIndentUI;
        
    	final UiPropertyEditFragment fragment = new UiPropertyEditFragment();
    	args.putParcelable("view_factory", PropertyViewFactory);
    	fragment.setArguments( args );
    	return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	// The feature must be requested before super.onActivityCreated, which sets the dialog's
    	// content view; requesting it afterwards throws.
    	this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onActivityCreated(savedInstanceState);
    	
    	// PropertyPreferences is an inner class, so it needs an outer instance; a fresh fragment
    	// serves, since the helper only uses the activity passed in.
    	innerPreferences = new UiPropertyEditFragment().new PropertyPreferences(getActivity());
    	 
    	m_oLocaleType = getResources().getConfiguration().locale;
    	fontScale = getResources().getConfiguration().fontScale;
    	
    	Dialog l_oDialog = getDialog();
    	
		l_oDialog.setCanceledOnTouchOutside(true);  
		l_oDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		l_oDialog.getWindow().setBackgroundDrawableResource(R.drawable.panel_bg); 
		// Window size and position are set before any content is inflated.
		onCalculatePosition();
		
    	Bundle l_oArgs = getArguments();	
    	int nConfig;
    	
    	// A BadParcelableException while reading the factory ends setup here: no tabs are built
    	// and the undo marking below is not cleared.
    	try {
	    	nConfig = l_oArgs.getInt("configuration");
        	PropertyViewFactory = (UiPropertyViewFactory) l_oArgs.getParcelable("view_factory");
    		inflateFirst( nConfig );
    	} catch ( BadParcelableException e) {
    		return; 
    	}

		CoCoreFunctionInterface.getInstance().ClearAttrUndoMarkingInfo();
    }
    
    /**
     * Anchors the dialog at the top right under the action bar and any editor toolbars. The height
     * becomes the popup dimension capped at the display height minus the top bar: with a popup
     * height of 900 and a 1200 px display with a 100 px top bar it stays 900, and with an 800 px
     * display it becomes 700. Returns early when detached from an activity.
     */
    public void onCalculatePosition() 
	{
    	if( getActivity() == null)
    		return;
    	
    	final Display display = getActivity().getWindowManager().getDefaultDisplay();
    	
    	final Point oDisplaySize = new Point();
    	display.getSize(oDisplaySize);
    	
        Dialog dialog = getDialog(); 
        if(dialog != null) {
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes(); 
            wlp.width = getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_width);
            
            if( getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) 
            	wlp.height = display.getHeight() - getActivity().getActionBar().getHeight();
            else
            	wlp.height = display.getHeight() - getActivity().getActionBar().getHeight() - getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
            
            int nHeight = getResources().getDimensionPixelSize(R.dimen.common_setting_popup_height);
            
            
			if(nHeight > oDisplaySize.y - Utils.getTopBarHeight(getActivity()))
				wlp.height = oDisplaySize.y - Utils.getTopBarHeight(getActivity());
			else
				wlp.height = nHeight;
            
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
            
            // The vertical offset stacks the action bar, then the editor toolbar when the activity
            // is a document editor.
            wlp.y = getActivity().getActionBar().getHeight();

            if(getActivity() instanceof UxDocEditorBase)
            	wlp.y += ((UxDocEditorBase)getActivity()).getToolbarHeight();
            
            // In the sheet editor the panel also sits below the formula bar and must end above the
            // sheet bar: with a 1200 px display, 100 px top bar, 60 px formula bar and 80 px sheet
            // bar, the height is capped at 960.
            if(getActivity() instanceof UxSheetEditorActivity) {
            	int sheet_formulabar_height = getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
            	wlp.y += sheet_formulabar_height;
            	wlp.height -= ((UxDocEditorBase)getActivity()).getToolbarHeight();
            	
				int height = (oDisplaySize.y - (Utils.getTopBarHeight(getActivity()) + sheet_formulabar_height) - ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight());
				if(wlp.height > height)
					wlp.height = height;
            }

            if(getActivity() instanceof UxPdfViewerActivity) {
            	wlp.y += ((UxPdfViewerActivity)getActivity()).getToolbarHeight();
            }
            dialog.getWindow().setAttributes(wlp); 
        }
	}
	    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	 // Each touch release anywhere in the panel restarts the autosave timer before normal
    	 // dispatch.
    	 Dialog l_oDialog = new Dialog(getActivity()) {
		     @Override
		     public boolean dispatchTouchEvent(MotionEvent a_event) 
		     {    	
		    	 if ( a_event.getAction() == MotionEvent.ACTION_UP )
		    		 EvAutoSaveProc.getInstance().resetTimer();
		    	 return super.dispatchTouchEvent(a_event);
		     }
    	 };
    	 
    	 return l_oDialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// setup() is required before adding tabs to a TabHost inflated from XML; the page list is
    	// created here because onActivityCreated, which runs later, fills it.
    	mCategoryTabHost = (TabHost)inflater.inflate(R.layout.frame_fragment_common_property_edit, container);
    	mCategoryTabHost.setup();
    	mCategoryTabHost.setOnTabChangedListener( this );
    	m_oPageList = new ArrayList<PageItem>();
        return mCategoryTabHost;
    }
    
    /**
     * Re-parses the whole XML and inflates only the subcategories under the category whose
     * resolved name equals szindex, the tab tag. bFlag is recomputed at each category, so it
     * covers just that category's children. Pages go into the current tab, so that tab must
     * already be selected, as it is in onTabChanged.
     */
    private void inflateIndexSubcategory(int configurationXml, String szindex) {
    	XmlPullParser parser = getResources().getXml( configurationXml );
    	AttributeSet attrs = Xml.asAttributeSet( parser );
    	
    	try {
    		boolean bFlag = false;
    		
    		// Next element.
			int type;
			// Skip to the root element.
			do {
				type = parser.next();
			} while ( type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG );
			
			// Must start with a start tag.
			if ( type != XmlPullParser.START_TAG )
				throw new InflateException( parser.getPositionDescription() + ": No start tag found!" );
    		
    		int depth = parser.getDepth();
    		// Walk until the root's end tag; end tags of nested elements sit deeper and do not
    		// stop the loop.
    		while ( ( type = parser.next() ) != XmlPullParser.END_TAG || parser.getDepth() > depth ) {
    			// end of document.
				if ( type == XmlPullParser.END_DOCUMENT )
					break;
				
				if ( type != XmlPullParser.START_TAG )
					continue;
    			
    			String name = parser.getName();
				if ( TAG_CATEGORY.equals( name ) ) {
					int ref = attrs.getAttributeResourceValue( null, ATTR_NAME, 0 );
					String category = null;
					if ( ref == 0 )
						category = attrs.getAttributeValue( null, ATTR_NAME );
					else
						category = getString( ref );
					
					if( szindex.equals( category ) )
						bFlag = true;
					else
						bFlag = false;
					
				} else if ( TAG_SUBCATEGORY.equals( name ) ) {
					if(bFlag)
						inflateSubcategory( parser, attrs );
				}
    		}
    	} catch ( XmlPullParserException e ) {
    		InflateException ex = new InflateException( e.getMessage() );
			ex.initCause( e );
			throw ex;
		} catch ( IOException e ) {
			InflateException ex = new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
			ex.initCause( e );
		}
    }
    
    /**
     * Adds a tab for every category and inflates subcategories only while the tab just added is
     * the target: the requested index if one was given, else the saved index for the current
     * object type. The saved index counts as out of range, falling back to 0, while fewer tabs
     * exist, so with a saved index of 2 the first category's pages are inflated too. Afterwards a
     * tab is selected and MSG_INFLATEFIRST is queued.
     */
    private void inflateFirst( int configurationXml ) {
    	final XmlPullParser parser = getResources().getXml( configurationXml );
    	final AttributeSet attrs = Xml.asAttributeSet( parser );
    	
    	try {
    		// Next element.
			int type;
			do {
				type = parser.next();
			} while ( type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG );
			
			// Must start with a start tag.
			if ( type != XmlPullParser.START_TAG )
				throw new InflateException( parser.getPositionDescription() + ": No start tag found!" );
			
			int depth = parser.getDepth();
			int nObjectTab = 0;
			while ( ( type = parser.next() ) != XmlPullParser.END_TAG || parser.getDepth() > depth ) {
    			// end of document.
				if ( type == XmlPullParser.END_DOCUMENT )
					break;
				
				if ( type != XmlPullParser.START_TAG )
					continue;
    			
    			String name = parser.getName();
				if ( TAG_CATEGORY.equals( name ) ) {
					inflateCategory( attrs );
				} else if ( TAG_SUBCATEGORY.equals( name ) ) {
					if(mCategoryTabHost.getTabWidget().getTabCount() < innerPreferences.getPreferences()+1)
						nObjectTab = 0;
					else
						nObjectTab = innerPreferences.getPreferences();
	
					// A requested index of 0 or more replaces the saved one when choosing which
					// category to fill.
					if(m_nCurrentTabIndex > -1) {
						if (mCategoryTabHost.getTabWidget().getTabCount() == m_nCurrentTabIndex + 1)
							inflateSubcategory( parser, attrs );
					} else {
						if(mCategoryTabHost.getTabWidget().getTabCount() == nObjectTab + 1 )
							inflateSubcategory( parser, attrs );
					}
				}
    		}
			// From here on, tab changes are handled, so the selection below can trigger
			// onTabChanged.
			mStartFlag = true;
			
			// A requested index of 0 falls through to the saved index, and a saved index of 0
			// selects the first tab. Selecting a tab other than the current one runs onTabChanged,
			// which saves it and refreshes its pages.
			if(m_nCurrentTabIndex > 0) {
				mCategoryTabHost.setCurrentTab(m_nCurrentTabIndex);
			} else {
				if(nObjectTab > 0)
					mCategoryTabHost.setCurrentTab(nObjectTab);
				else
					mCategoryTabHost.setCurrentTab(0);
			}
			
			// Reset so the request applies to this build only; rebuilds after configuration
			// changes use the saved tab.
			m_nCurrentTabIndex = -1;
			
			// Half a second later the handler records the selected tab's page_holder for the first
			// fade.
			m_oHandler.sendEmptyMessageDelayed( MSG_INFLATEFIRST, 500 );
    	} catch ( XmlPullParserException e ) {
    		InflateException ex = new InflateException( e.getMessage() );
			ex.initCause( e );
			throw ex;
		} catch ( IOException e ) {
			InflateException ex = new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
			ex.initCause( e );
		} 
    }
    
    /**
     * One vendor number selects an alternate indicator layout; both get the category name in their
     * name view.
     */
    private View generateIndicator( String szCategory ) {
    	LayoutInflater l_oInflater = LayoutInflater.from(getActivity());
		View l_oView = null;
    	if( TargetModelFeature.getVenderNumber() == TargetModelFeature.DELL )
			l_oView = l_oInflater.inflate(R.layout.frame_tab_panel_indicator_dell, mCategoryTabHost.getTabWidget(), false );
    	else
    		l_oView = l_oInflater.inflate(R.layout.frame_tab_panel_indicator, mCategoryTabHost.getTabWidget(), false );

		final TextView l_oTxtName = (TextView) l_oView.findViewById( R.id.name );
		l_oTxtName.setText( szCategory );
		return l_oView;
	}
    
	/**
	 * The resolved category name is both tab tag and label, so onTabChanged receives it as tabId
	 * and inflateIndexSubcategory matches on it. Selecting the new tab right away makes it the
	 * current view into which its subcategory pages are inflated. A hidden category switches back
	 * to the first tab, so any pages inflated for it land there.
	 */
	private void inflateCategory( AttributeSet attrs ) {
		int ref = attrs.getAttributeResourceValue( null, ATTR_NAME, 0 );
		String category = null;
		if ( ref == 0 )
			category = attrs.getAttributeValue( null, ATTR_NAME );
		else
			category = getString( ref );
		
		mCategoryTabHost.addTab( mCategoryTabHost.newTabSpec( category )
				 						  .setIndicator(generateIndicator( category ) )
				 						  .setContent( CATEGORY_CONTENT_FACTORY ) );
		mCategoryTabHost.setCurrentTabByTag( category );
		
		final boolean visible = attrs.getAttributeBooleanValue( null, ATTR_VISIBLE, true );
		if ( !visible ) {
			mCategoryTabHost.getCurrentTabView().setVisibility( View.GONE );
			mCategoryTabHost.setCurrentTab( 0 );
		}
	}
	
	/**
	 * Called when a tab's content is first needed, which is at once, since inflateCategory selects
	 * each new tab. A category whose name matches the replace-shape string, ignoring case, gets a
	 * layout without scrolling; every other tab gets the scrolling one.
	 */
	private final TabHost.TabContentFactory CATEGORY_CONTENT_FACTORY = new TabHost.TabContentFactory() {
		@Override
		public View createTabContent( String tag ) {
			String replaceString = getActivity().getString( R.string.string_word_replace_shape );
			
			final LinearLayout host;
			if (tag.equalsIgnoreCase( replaceString ))
			{
				host = (LinearLayout) LayoutInflater.from( getActivity()).inflate( R.layout.frame_tabcontent_common_property_edit_no_scroll, null, false );
			}
			else
			{
				host = (LinearLayout) LayoutInflater.from( getActivity()).inflate( R.layout.frame_tabcontent_common_property_edit, null, false );
			}
			// The anchor strip follows the page scroll, and an anchor click scrolls to its page.
			final ObservableScrollView pageScrollView = (ObservableScrollView) host.findViewById( R.id.page_scrollview );
			pageScrollView.setOnScrollListener( new PageScrollListener( host, (RadioGroup) host.findViewById( R.id.anchors ), (LinearLayout) host.findViewById( R.id.pages ) ) );
			return host;
		}
	};
	
	/**
	 * Appends one page to the current tab: a wrapper with an optional title, an anchor radio
	 * button, then the reflected page itself. Anchor i and wrapper i are added together, so the
	 * scroll listener can map page positions to anchors by index.
	 */
	private void inflateSubcategory( XmlPullParser parser, AttributeSet attrs ) {
		final LinearLayout container = (LinearLayout)mCategoryTabHost.getCurrentView();
		final LinearLayout pageContainer = (LinearLayout)container.findViewById( R.id.pages );
		final LinearLayout pageWrapper = (LinearLayout) LayoutInflater.from( getActivity()).inflate( R.layout.frame_page_common_wrapper, pageContainer, false );
		final TextView pageWrapperNameView = (TextView)pageWrapper.findViewById( R.id.name );
		final LinearLayout pageWrapperContentView = (LinearLayout) pageWrapper.findViewById( R.id.content );
		
		int ref = attrs.getAttributeResourceValue( null, ATTR_NAME, 0 );
		String name = null;
		if ( ref == 0 )
			name = attrs.getAttributeValue( null, ATTR_NAME );
		else
			name = getString( ref );	
		
		if ( name != null )
			pageWrapperNameView.setText( name );
		else
			pageWrapperNameView.setVisibility( View.GONE );
		
		pageContainer.addView( pageWrapper );
		
		// One anchor per page, in page order; its tag is the page it scrolls to.
		final RadioGroup anchorContainer = (RadioGroup) container.findViewById( R.id.anchors );
		// The anchor's tag is the wrapper, whose top offset the click listener scrolls to; a null
		// name leaves the anchor without text.
		final RadioButton anchor = new RadioButton( getActivity() );
		anchor.setText( name );
		anchor.setTag( pageWrapper );
		anchor.setOnClickListener( new AnchorClickListener( (ObservableScrollView) container.findViewById( R.id.page_scrollview ) ) );
		anchorContainer.addView( anchor );

		final UiPropertyEditPage page = inflatePage( parser, attrs );
		// Page fields are set before onCreateView so the page can use them there; mTabHost is set
		// only afterwards, and onCreate runs once the view sits in the wrapper.
		page.mActivity = getActivity();
		page.mType = getDocumentType();
		page.m_bIsPureImage = m_bIsPureImage;
		page.m_bShowIndentUI = m_bShowIndentUI; 
		page.PropertyViewFactory = PropertyViewFactory;
		page.mView = page.onCreateView( LayoutInflater.from( getActivity()), pageWrapperContentView );
		
		page.mTabHost = mCategoryTabHost;
		pageWrapperContentView.addView( page.mView );
		
		page.onCreate();
		
		final PageItem oPageItem = new PageItem();
		// The page is tied to the tab that is current now, which onTabChanged matches when
		// refreshing pages.
		oPageItem.m_nTabIndex = mCategoryTabHost.getCurrentTab();
		oPageItem.m_oName = pageWrapperNameView;
		oPageItem.m_oPage = page;
		m_oPageList.add( oPageItem );
	}
	
	private final class PageItem {
		public UiPropertyEditPage m_oPage;
		public int m_nTabIndex;
		public TextView m_oName;
	}
	
	/**
	 * The page attribute must name a class with a public no-argument constructor; each caught
	 * reflection failure becomes an InflateException carrying the parser position.
	 */
	private UiPropertyEditPage inflatePage( XmlPullParser parser, AttributeSet attrs ) {
		try {
			final String pageClassPath = attrs.getAttributeValue( null, ATTR_PAGE );			
			@SuppressWarnings("unchecked")
			final Class<UiPropertyEditPage> pageClass = 
					(Class<UiPropertyEditPage>) Class.forName( pageClassPath );
			final Constructor<UiPropertyEditPage> constructor = pageClass.getConstructor();
			
			return constructor.newInstance();
		} catch ( ClassNotFoundException e ) {
			throw new InflateException( parser.getPositionDescription() + ": page class '" + e.getMessage() + "' not found" );
		} catch ( SecurityException e ) {
			throw new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
		} catch ( NoSuchMethodException e ) {
			throw new InflateException( parser.getPositionDescription() + ": page class '" + e.getMessage() + "' doesn't have a constructor" );
		} catch ( IllegalArgumentException e ) {
			throw new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
		} catch ( java.lang.InstantiationException e ) {
			throw new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
		} catch ( IllegalAccessException e ) {
			throw new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
		} catch ( InvocationTargetException e ) {
			throw new InflateException( parser.getPositionDescription() + ": " + e.getMessage() );
		}
	}
	
	/**
	 * Maps the engine's document extension code to a document type; several codes share a type,
	 * and any code not listed returns null, which pages receive as mType.
	 */
	private UDM.DocumentType getDocumentType()
	{
		UDM.DocumentType eType = null;
		
		switch( CoCoreFunctionInterface.getInstance().getDocumentExtType() )
		{
		case 2:
		case 18:
			eType = UDM.DocumentType.WORD;
			break;
		case 5:
		case 20:
			eType = UDM.DocumentType.SHEET;
			break;
		case 1:
		case 19:
			eType = UDM.DocumentType.SLIDE;
			break;
		case 6:
			eType = UDM.DocumentType.PDF;
			break;
		case 12:
			eType = UDM.DocumentType.TEXT;
			break;
		}
		
		return eType;
	}
	
    /**
     * A new font scale or a changed locale rebuilds every tab; the first locale seen while none is
     * recorded is stored without a rebuild. If both change at once, the tabs are rebuilt twice.
     */
    @Override
	public void onConfigurationChanged( Configuration newConfig ) {
		if( fontScale != newConfig.fontScale ) {
			fontScale = newConfig.fontScale;
			onFontScale();
		}
		
		if( m_oLocaleType == null ) {
			m_oLocaleType = newConfig.locale;		
		} else if( m_oLocaleType.equals( newConfig.locale) == false ) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
	}
	
    /**
     * Clears all tabs and rebuilds from the stored configuration. mStartFlag is dropped first so
     * tab callbacks during the rebuild are ignored; since m_nCurrentTabIndex is already -1, the
     * saved tab for the object type is reopened.
     */
    private void onLocale() {
		if ( mCategoryTabHost != null )
			mCategoryTabHost.clearAllTabs();
		
		int nConfig = getArguments().getInt("configuration");
		mStartFlag = false;
		inflateFirst( nConfig );
	}
	
	/**
	 * Same rebuild as onLocale, triggered by a font scale change.
	 */
	private void onFontScale() {
		if ( mCategoryTabHost != null )
			mCategoryTabHost.clearAllTabs();
		int nConfig = getArguments().getInt("configuration");
		mStartFlag = false;
		inflateFirst( nConfig );
	}
    
	/**
	 * Skipped until inflateFirst finishes. Otherwise it hides chart label edits, fills the tab
	 * from the XML if it has no pages yet, refreshes the tab's pages, saves the tab index, fades
	 * the previous page_holder and animates the new one in, then focuses the tab indicator.
	 */
	@Override
	public void onTabChanged( String tabId ) {
		if(mStartFlag == false)
			return;
		
		updateUIChartLabel();
		
		final LinearLayout container = (LinearLayout)mCategoryTabHost.getCurrentView();
		final LinearLayout pageContainer = (LinearLayout)container.findViewById( R.id.pages );
		
		// An empty page list means this tab was not filled by inflateFirst; newly inflated pages
		// are refreshed right after in the loop below.
		if( pageContainer.getChildCount() < 1 ) {
			int nConfig = getArguments().getInt("configuration");
			inflateIndexSubcategory(nConfig, tabId);
		}
		
		final int nTabIndex = mCategoryTabHost.getCurrentTab();
		
		for ( PageItem oItem : m_oPageList ) {
			if ( oItem.m_nTabIndex == nTabIndex ) {
				oItem.m_oPage.onRefresh();
			}
		}
		
		// 탭 전환 시, 마지막으로 사용한 탭을 저장한다.
		innerPreferences.setPreferences(nTabIndex);
		
		if ( m_oCurrentLayout != null ) {
			final LinearLayout l_oOldLayout = m_oCurrentLayout;
			
			// The old holder fades to 0.8 and keeps that alpha after the animation, since
			// onAnimationEnd sets it explicitly.
			final Animation animation = new AlphaAnimation( 1.0f, 0.8f );
			animation.setDuration( 100 );
			animation.setAnimationListener( new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart( Animation animation ) {
					
				}
				
				@Override
				public void onAnimationRepeat( Animation animation ) {
					
				}
				
				@Override
				public void onAnimationEnd( Animation animation ) {
					l_oOldLayout.setAlpha( 0.8f );
				}
			} );
			
			l_oOldLayout.setAnimation( animation );
		}
		
		LinearLayout l_oNewLayout = (LinearLayout)container.findViewById( R.id.page_holder );
		if ( l_oNewLayout != null ) {
			final LinearLayout l_oTargetLayout = l_oNewLayout;
			
			// The new holder fades in from 0.3 and grows from 90 percent around its centre over
			// 100 ms; its alpha is set back to 1 at the end, undoing an earlier fade when a tab is
			// revisited.
			final AnimationSet animation = new AnimationSet( true );
			animation.setInterpolator( new AccelerateDecelerateInterpolator() );
			
			// Alpha
			Animation alphaAnimation = new AlphaAnimation( 0.3f, 1.0f );
			alphaAnimation.setDuration( 100 );
			animation.addAnimation( alphaAnimation );
		
			// Scale
			Animation a_oScaleAnimation = new ScaleAnimation( 0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			a_oScaleAnimation.setDuration( 100 );
			animation.addAnimation( a_oScaleAnimation );
			
			animation.setAnimationListener( new Animation.AnimationListener() {
				@Override
				public void onAnimationStart( Animation animation ) {
					
				}
				
				@Override
				public void onAnimationRepeat( Animation animation ) {
					
				}
				
				@Override
				public void onAnimationEnd( Animation animation ) {
					l_oTargetLayout.setAlpha( 1.0f );
				}
			} );
			
			l_oTargetLayout.setAnimation( animation );
		}
		
		// May be null if the new tab has no page_holder, in which case the next switch fades
		// nothing.
		m_oCurrentLayout = l_oNewLayout;
		
		mCategoryTabHost.getCurrentTabView().requestFocus();
	}
	   
	// Hides the expanded edit areas of all chart label pages.
	private void updateUIChartLabel() {
		// Covers pages of every tab, not just the current one; runs on each tab change, on dismiss
		// and on MSG_CHART_LABEL_REFRESH.
		for (PageItem l_oItem : m_oPageList) {
			if (l_oItem.m_oPage instanceof UiPanelChartLabelPropertyEditPage) {
				((UiPanelChartLabelPropertyEditPage) l_oItem.m_oPage).hideMoreEditAll();
			}
		}
	}
	
	/**
	 * Finds the page by equals and sets its title from the resource id; every matching entry is
	 * updated.
	 */
	private void setSubCategoryName( Object oTargetPage, int nStrResId ) {
		for ( PageItem oItem : m_oPageList ) {
			if ( oItem.m_oPage.equals( oTargetPage ) )
				oItem.m_oName.setText( nStrResId );
		}
	}
	
	/**
	 * dialog dismiss 구현
	 * @param a_oDialog : DialogInterface
	 */
	@Override
	public void onDismiss( DialogInterface a_oDialog ) {				
		//objectType에 따른 차트는 해당 dialog가 dismiss 될 때 차트 카테고리 탭의 레이블 초기화
		updateUIChartLabel();
		super.onDismiss( a_oDialog );
	}
	
	/**
	 * Other code posts the MSG_ constants through this handler.
	 */
	public Handler getHandler() {
		return m_oHandler;
	}
	
	/**
	 * Scrolls the current tab's page list back to the top.
	 */
	public void setFocusStartView() {
		LinearLayout l_oContentGroupLayout = (LinearLayout) mCategoryTabHost.getCurrentView();
		ScrollView l_oScrollView = (ScrollView) l_oContentGroupLayout.findViewById(R.id.page_scrollview);
		l_oScrollView.scrollTo(0, 0);
	}
	
	/**
	 * Checks the anchor of the page under a reference line in the scrolled content. The line sits
	 * a third of the host height below the scroll top by default; with a 1000 px host and scroll
	 * 400 that is 733. Portrait MDPI with at least three pages moves it to 800, then to 900 if the
	 * third page starts below 500, then to 1169 if it starts below 769.
	 */
	private final class PageScrollListener implements ObservableScrollView.OnScrollListener {
        private final LinearLayout host;
        private final RadioGroup anchorContainer;
        private final LinearLayout pageContainer;

        private PageScrollListener( LinearLayout host, RadioGroup anchorContainer, LinearLayout pageContainer ) {
        	this.host = host;
        	this.anchorContainer = anchorContainer;
        	this.pageContainer = pageContainer;
        }
		
		@Override
		public void onScrollChanged( ObservableScrollView view ) {
			if ( !mScrollActionCameFromAnchor ) {
				
				final int visibleTop = view.getScrollY();
				final Configuration l_ConfigurationInfo = getActivity().getResources().getConfiguration();
				
				// The third page, or null with fewer than three pages, which skips the MDPI
				// adjustment.
				View baseView = pageContainer.getChildAt(2);
				boolean isPortrait = false;
				boolean isMdpi = false;
				if (l_ConfigurationInfo.orientation == Configuration.ORIENTATION_PORTRAIT)
					isPortrait = true;
					
				if (TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI)
					isMdpi = true;
					
				int halfVisibleBottom = visibleTop + host.getHeight()/3;
				
				if( baseView != null && isPortrait && isMdpi)
				{
					Rect hitRect = new Rect();
					halfVisibleBottom = visibleTop + (int)(host.getHeight()/2.5);
					baseView.getHitRect(hitRect);
					if (host.getHeight()/2 < hitRect.top)
					{
						halfVisibleBottom = visibleTop + host.getHeight()/2 ;
						
					}
					if (host.getHeight()/1.3 < hitRect.top)
					{
						halfVisibleBottom = visibleTop + (int)( host.getHeight()/1.3 );
					}
				} else if( baseView != null && isPortrait && TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI )
				{
					halfVisibleBottom = visibleTop + host.getHeight()/3;
				} else if( TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XXHDPI )
				{
					halfVisibleBottom = visibleTop + host.getHeight()/3;
				}
				
				// At the very top the first anchor is checked regardless of the line.
				if ( visibleTop == 0 ) {
					final RadioButton l_oRadionButton = (RadioButton)anchorContainer.getChildAt( 0 );
					l_oRadionButton.setChecked( true );
				} else {
					// Until the content's bottom is reached, the page straddling the line wins; a
					// line falling exactly on a page edge matches none and leaves the check
					// unchanged.
					if ( visibleTop < pageContainer.getHeight() - host.getHeight() ) {
						for ( int i=0; i<pageContainer.getChildCount(); ++i ) {
							final View child = pageContainer.getChildAt( i );
							final Rect hitRect = new Rect();
							child.getHitRect( hitRect );
							if ( hitRect.top < halfVisibleBottom && hitRect.bottom > halfVisibleBottom ) {
								final RadioButton l_oRadionButton = (RadioButton)anchorContainer.getChildAt( i );
								l_oRadionButton.setChecked( true );
								break;
							}
						}
					} else {
						// Once scrolled to the bottom, the last anchor is checked, since the last
						// page may never reach the line.
						final RadioButton l_oRadionButton = (RadioButton)anchorContainer.getChildAt( anchorContainer.getChildCount() - 1 );
						l_oRadionButton.setChecked( true );
					}
				}
			}
		}
	}
	
	/**
	 * Scrolls to the clicked anchor's wrapper and holds mScrollActionCameFromAnchor for the
	 * scroll's duration, so the clicked anchor stays checked rather than being replaced by pages
	 * passing the line.
	 */
	private final class AnchorClickListener implements View.OnClickListener {
        private final ObservableScrollView pageScrollView;

        private AnchorClickListener( ObservableScrollView pageScrollView ) {
        	this.pageScrollView = pageScrollView;
        }
		
		@Override
		public void onClick( View v ) {
			final View contentView = (View)v.getTag();
			
			mScrollActionCameFromAnchor = true;
			pageScrollView.smoothScrollTo( 0, contentView.getTop() );
			pageScrollView.postDelayed( new Runnable() {
				@Override
				public void run() {
					mScrollActionCameFromAnchor = false;
				}
			}, DEFAULT_SMOOTH_SCROLL_DURATION );
		}
	}
	
	
    /**
     * Stores the last tab per object type in the ObjectTypeEditPanelTab preferences file, keyed by
     * the object type number as text. Without an activity, setPreferences stores nothing and
     * getPreferences returns 0.
     */
    class PropertyPreferences {
		String sObjectTab;
		int nTabIndex = 0;
		
		SharedPreferences prefs;
		SharedPreferences.Editor editor;

		Activity mActivity;
		
    	public PropertyPreferences(Activity aActivity) {
    		mActivity = aActivity;
    	}
    	
		public void setPreferences(int aTabIndex) {
			
			nTabIndex = aTabIndex;
			sObjectTab = CoCoreFunctionInterface.getInstance().getCurrentObjectType()+"";
			
			if(mActivity != null) 
			{
				prefs = mActivity.getSharedPreferences( "ObjectTypeEditPanelTab", Activity.MODE_PRIVATE );
				editor = prefs.edit();
				editor.putInt(sObjectTab, nTabIndex);
				// commit writes synchronously, so the next build reads the new index.
				editor.commit();
			}
		}
		
		public int getPreferences() {
			
			nTabIndex = 0;
			sObjectTab = CoCoreFunctionInterface.getInstance().getCurrentObjectType()+"";

			if(mActivity != null) 
			{
				prefs = mActivity.getSharedPreferences( "ObjectTypeEditPanelTab", Activity.MODE_PRIVATE );
				// An object type with no saved entry opens the first tab.
				nTabIndex = prefs.getInt(sObjectTab, 0);
			}
			
			return nTabIndex;
		}
    }

}
