/*
 * Shows a dictionary lookup panel inside the host activity's layout and sends keyword searches to
 * the shared DictionarySearchControl. Each constructor inflates a view stub and picks the holder:
 * the text editor host uses one holder, all other hosts use another. It then builds the panel
 * views, wires a Handler and shows the panel. Search results return through that Handler: what 0
 * shows the no-result text, -1 is ignored, and any other value shows the web view. A settings
 * button opens a single-choice list of installed dictionaries, and picking one repeats the last
 * keyword.
 */
package com.privenex.office.texteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dictionary.DictionarySearchControl;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;

public class UiDictionaryFragment implements android.view.View.OnClickListener
{
	public static final String TAG = "DictionaryFragment";

	private Activity		m_oActivity = null;
	private FrameLayout		mPanelLayout = null;
	private FrameLayout		mPaneNoResult = null;
	private TextView		m_DicNoResult = null;
	private ImageButton		m_setting = null;
	private ImageButton		m_close = null;
	protected WebView		m_webView = null;
	private Handler			m_DicHandler = null;
	private AlertDialog		m_DictionaryDialog = null;
	private DictionarySearchControl	m_DicSearchControl = null;
	
	private String			m_strKeyword = null;
	
	private CoCoreFunctionInterface m_oCoreinterface;
	
	/**
	 * Set only by the UxTextEditorActivity constructor; it selects the lvDictionary holder and
	 * skips the zoom fit-to-width calls made for other hosts.
	 */
	private boolean			m_bIsTextFormat = false;
	
	private LinearLayout	m_oHolder;
	View m_oView;
	public UiDictionaryFragment(Activity oActivity) {
		m_oActivity = oActivity;
		inflate();
	}
	
	public UiDictionaryFragment(UxTextEditorActivity oActivity) {
		m_oActivity = oActivity;
		m_bIsTextFormat = true;
		inflate();
	}
	
	public UiDictionaryFragment(UxPdfViewerActivity oActivity) {
		m_oActivity = oActivity;
		inflate();
	}
	
	public void inflate()
	{
		// Once a ViewStub is inflated it leaves the hierarchy, so a later lookup returns null and
		// the holder inflated earlier is reused.
		ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_holder_dictionary);
        if(stub != null) {
            stub.inflate();
        }
        onCreateDialog();
	}
	
	public void onCreateDialog()
	{
		m_oCoreinterface = CoCoreFunctionInterface.getInstance();
		      		
		//1. 엑티비티 판단
		if( m_bIsTextFormat ){
			m_oHolder = (LinearLayout) m_oActivity.findViewById(R.id.lvDictionary);	
		}else{
			m_oHolder = (LinearLayout) m_oActivity.findViewById(R.id.holder_dictionary);
		}
		
		//2. view inflate
		m_oHolder.removeAllViews();
		// Inflating with m_oHolder as root attaches the panel to it; the removeAllViews call just
		// before keeps a repeat call from stacking a second copy.
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_fragment_dictionrary, m_oHolder);
		
		initTextMode(m_oView);
		
    	showDictionary(true);  
	}
	
	public void showDictionary(boolean a_bIsShow)
	{
		if( a_bIsShow )
		{
			m_oHolder.setVisibility(View.VISIBLE);
			if( !m_bIsTextFormat )
			{
				// Posting defers the fit-to-width until the holder's visibility change has been
				// queued for layout, so the document is refitted around the panel.
				m_oHolder.post(new Runnable() {
					public void run() {
						m_oCoreinterface.setZoomFitToWidth();
					}
				});
			}
		}else
		{
			m_oHolder.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Relies on m_DicSearchControl being set, which initTextMode ensures during construction.
	 */
	public void onLocale()
	{
		Resources oRes = m_oActivity.getResources();
		TextView oTv = (TextView) m_oView.findViewById(R.id.title);
		oTv.setText(oRes.getString(R.string.string_contextmenu_object_dictionary));
		onLocaleChange();
		
	}
	
	 /**
	  * Only fetches the singleton; unlike initDicSearchControl it neither sets the context nor
	  * loads the installed dictionary list.
	  */
	 public void startService()
	 {
		 m_DicSearchControl = DictionarySearchControl.getInstance(m_oActivity);
	 }
	 
	 public void initDicSearchControl()
	 {
		 m_DicSearchControl = DictionarySearchControl.getInstance(m_oActivity);
		 m_DicSearchControl.setContext(m_oActivity);
		 
		 // get the installed dictionaries.
		 m_DicSearchControl.getDicListNSortFromCylazo();
	 }
	 
	public void initTextMode(View oView)
    {  
		mPanelLayout = (FrameLayout)oView.findViewById(R.id.frame_dic_search);
		mPaneNoResult = (FrameLayout)oView.findViewById(R.id.no_result_frame);
		m_DicNoResult = (TextView)oView.findViewById(R.id.no_result_text);
		m_setting = (ImageButton)oView.findViewById(R.id.btn_chg_setting);		
		
		m_webView = (WebView)mPanelLayout.findViewById(R.id.webview1);
		m_webView.setLongClickable(false);
		m_webView.setOnLongClickListener( mWebViewSelectionListener );
		
		m_setting.setOnClickListener(this);
		
		m_close = (ImageButton)oView.findViewById(R.id.btn_chg_close);
		m_close.setOnClickListener(this);
		
		setDictionaryHandler();
		
		// On the first pass the control is fetched, given the activity as context and loaded with
		// the installed dictionaries.
		if( m_DicSearchControl == null )
			initDicSearchControl();
		
		m_DicSearchControl.setHandler( m_DicHandler );
		
		// A keyword stored while no control existed is searched now, before the web view is handed
		// to the control on the next step.
		if( m_strKeyword != null )
		{
			String strKeyword = m_strKeyword;
			m_strKeyword = null;
			setSearchKeyword(strKeyword);
		}
		
		m_DicSearchControl.setWebView( m_webView );	
	}  
   
    /**
     * With no control yet the keyword is only stored and false is returned; otherwise the result
     * of setKeywordSearch is returned. The keyword stays in m_strKeyword either way, so a later
     * dictionary change can repeat it.
     */
    public boolean setSearchKeyword(String keyword)
    {
    	boolean bSearch = false;
    	   	
    	if( m_DicSearchControl == null )
    	{
    		m_strKeyword = keyword;
    	}
    	else
    	{
    		if( m_DicHandler == null )
    			setDictionaryHandler();
    		//3.2.1. Keyword set 
    		
    		m_strKeyword = keyword;
    		bSearch = m_DicSearchControl.setKeywordSearch(m_strKeyword);
    	}
    	
    	return bSearch;
    }
    
    /**
     * Reports the holder's visibility, not the inner panel's.
     */
    public boolean isShown()
	{
		return m_oHolder.getVisibility() == View.VISIBLE;
	}
    
	public void onConfigurationChanged(Configuration newConfig)
	{
		if( !m_bIsTextFormat )
		{
			if( m_oHolder != null )
			{
				m_oHolder.post(new Runnable() {
					public void run() {
						m_oCoreinterface.setZoomFitToWidth();
					}
				});
			}
		}
	}
    
    public void onLocaleChange()
    {
    	// call update block
    	m_DicSearchControl.getDicListNSortFromCylazo();
		
		// dialog buttons should be refreshed, because of installed dictionaries.
		if( m_Cs != null )
			m_Cs = null;
		
		// Nulling m_Cs above makes showDictionaryDialog rebuild its labels from the refreshed
		// list; an open dialog is dismissed and reopened so it shows them.
		if( m_DictionaryDialog != null && m_DictionaryDialog.isShowing() )
		{
			m_DictionaryDialog.dismiss();
			
			showDictionaryDialog();
		}    	
    }
    
    
    private void setDictionaryHandler()
    {
    	// The no-argument Handler binds to the looper of the thread that calls
    	// setDictionaryHandler, and result messages are handled on that thread.
    	m_DicHandler = new Handler(){

    		public void handleMessage(Message msg)
    		{ 
    			switch(msg.what)
    			{
    			case -1:
    				break;
    			case 0:
    				showFailResult();
    				break;
    			default:  
    				showDicResult();
    				break;
    			}
    	}

    	};
    }

	private void showFailResult()
	{
		mPaneNoResult.setVisibility(View.VISIBLE);
		// If the holder is hidden, only the inner panel is made visible; the holder itself is left
		// unchanged.
		if( !isShown() )
			mPanelLayout.setVisibility(View.VISIBLE);
		m_webView.setVisibility(View.GONE);
		m_DicNoResult.setText(m_DicSearchControl.getMeaning());
	}

	private void showDicResult()
	{
		mPaneNoResult.setVisibility(View.GONE);
		if( !isShown() )
			mPanelLayout.setVisibility(View.VISIBLE);
		// The content is refreshed and the web view reattached before it is made visible.
		m_DicSearchControl.updateWebView();
		m_DicSearchControl.setWebView(m_webView);
		m_webView.setVisibility(View.VISIBLE);
		m_DicNoResult.setText("");
	}

    // prevent long click on webview from raising bubble menu.
	View.OnLongClickListener mWebViewSelectionListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long click, so the web view's default long-press
			// handling never runs.
			return true;
		}
	};

	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_chg_setting) {
			// pop up dictionary change dialog.
			showDictionaryDialog();
		}
		
		if (view.getId() == R.id.btn_chg_close) {
			// hide the dictionary panel.
			m_oHolder.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caches the dialog labels between openings until onLocaleChange clears them.
	 */
	private CharSequence[] m_Cs = null;

	private void showDictionaryDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_oActivity);
		
		// get the sorted list for display
		if( m_Cs == null )
			m_Cs = m_DicSearchControl.getSortedAllList();
		
		if( m_Cs != null
		 && m_Cs.length > 0 )
		{
			// read the current dictionary selection before showing the list
			m_DicSearchControl.readDictionaryDB();
			
			// Read after readDictionaryDB so the preselected row matches the stored dictionary
			// choice.
			int nDicOrder = m_DicSearchControl.getCurrentDicOrder();
	
			builder.setSingleChoiceItems(m_Cs, nDicOrder, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_DicSearchControl.setUserSelectDictionary(which);
					setSearchKeyword(m_strKeyword);
	
					m_DictionaryDialog.dismiss();
				}
			});
	
			// set the dialog box
			m_DictionaryDialog = builder.create();
			m_DictionaryDialog.show();
		}
		else
		{
			// A null or empty list shows this toast instead of the dialog.
			Toast.makeText(m_oActivity.getApplicationContext(), R.string.string_toast_no_installed_dictionay, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void stopDictionaryService()
	{
		// The control exists only after initTextMode has run, so the call is skipped before that.
		if(m_DicSearchControl != null)
			m_DicSearchControl.stopDictionaryService();
	}
}
