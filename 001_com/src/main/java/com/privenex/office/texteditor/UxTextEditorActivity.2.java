package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.accessory.MouseHandler;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import java.util.Locale;

// This file holds one part of a larger class. This part covers the text editor's
// preferences, activity lifecycle, and text and event setup. The listed members
// are declared in other parts and are used here:
//   View.OnTouchListener m_oScrollTouchListener
//   public void invalidateOptionsMenu()
//   public void updateUndoRedoOptionMenu()
//   private void openFile(String strFileName)
//   private void loadAvailableCharsetList()
//   public EditCtrl getEditCtrl()
//   protected void createFileMenu()
//   private void setDisplayType()
//   private void removeScreenTempFile()
//   private void OnTempFileDelete()
//   public Boolean isNewfile()
//   protected void createProgressDialog()
//   private void directChangeEncoding(int a_nEncoding)
//   public void requestPreview()
//   public void requestPreview(String a_strFilePath)
//   private void checkASCFile(String path)
//   public boolean isASCFile()
public class UxTextEditorActivity extends UxOfficeBaseActivity
									implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, 
									UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener,
									ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, 
									EditCtrl.OnKeyPreImeListener, UxSdCardHandler
{	
    private static String TEXT_BUF_FILE = "/sdcard/textbuf";
    private static String PATH_LINELIST = "/sdcard/Print_lineList";
    
	/*
	 * member variable
	 */
    
	protected View mActionBarView;
	public EditCtrl m_EditText	= null;
	private TTSManager m_TTSmanager;
	private BroadcastReceiver m_br;
	private boolean m_bWordTTS  = false;
	
	private int		m_nEncoding           = 1;
	private boolean m_bNewFile            = false;
	private boolean m_bWebFile            = false;
	private boolean m_bPreviewTempFile    = false;
	private Toast   m_oToast              = null;
	private boolean m_bFindSuccess        = false;
	private Locale  m_oLocaleType         = null;
	
	private EvTextEditorPrintManager	  m_oPrintManager = null;
	private int	    m_ViewMode					= 0;
	
	protected UxUserPatternHelper m_oUserPatternHelper = null;
	
	private Activity m_oTextEditorActivity;	
	private Handler  m_oHandler;
	private Activity m_oContext;
	
    private ScrollView     m_svEdit;
    private View		   m_viewInScroll;
    private FrameLayout    m_flScrollPos;
    private ImageButton    m_oQuickScrollButton;
    private String         m_strOpenPath       = "";
    protected String         m_strCurrentPath = "";
    private String         m_strFind           = "";
    private Handler        m_Handler           = null;
    private boolean        m_bBeforeChange     = false;
    protected UxSdCardListener m_oSdListener   = null;
    String                 m_sOpenSearchKey    = null;
	
	/** 화면 상태 브로드캐스트를 받는 리시버 */
	private class ScreenReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
		}
	}

	public boolean getTtsMode(){
		return m_bWordTTS;
	}
	
	public TTSManager getTTSManager(){
		return m_TTSmanager;
	}
	
	/**
	 * Mode 2 hides the soft input and cursor. m_EditText must already exist before this is called.
	 */
	public void setViewMode(int mode)
	{
		m_ViewMode = mode;
		if (m_ViewMode == 2)
		{
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			m_EditText.setCursorVisible(false);	
		}
	}
	
	public int getViewMode() {
		 return m_ViewMode; 
	}
	
	public boolean getSearchMode()
	{
		return m_EditText.getSearchMode();
	}
	public EvTextEditorPrintManager getPrintManager() {
		 return m_oPrintManager; 
	}
	
	public int getPrefFontSize() {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		return oPref.getInt("Pref_TE_TextSize", 10);
	}
	
	public EditCtrl.UiTextEditorTheme getPrefTheme() {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		// The theme is stored as its enum ordinal. Reordering UiTextEditorTheme changes which
		// theme a saved value selects.
		int nOrdinal = oPref.getInt("Pref_TE_Theme", 0);
		
		if (nOrdinal > EditCtrl.UiTextEditorTheme.values().length)
			nOrdinal = 0;
		
		return EditCtrl.UiTextEditorTheme.values()[nOrdinal];
	}
	
	public int getPrefFontType() {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		return oPref.getInt("Pref_TE_FontType", 0);
	}
	
    public int getPrefEncoding() {
	        SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	        return oPref.getInt("Pref_TE_Encoding", 0);
	}
	
	public void setPrefFontSize(int a_nFontSize) {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		SharedPreferences.Editor oPrefEdit = oPref.edit();
		oPrefEdit.putInt("Pref_TE_TextSize", a_nFontSize);
		oPrefEdit.commit();
	}
	
	public void setPrefTheme(EditCtrl.UiTextEditorTheme a_eTheme) {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		SharedPreferences.Editor oPrefEdit = oPref.edit();
		oPrefEdit.putInt("Pref_TE_Theme", a_eTheme.ordinal());
		oPrefEdit.commit();
	}
	
	 public void setPrefEncoding(int a_nEncoding) {
		 // The in-memory encoding is updated along with the stored preference.
		 m_nEncoding = a_nEncoding;
		 SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		 SharedPreferences.Editor oPrefEdit = oPref.edit();
		 oPrefEdit.putInt("Pref_TE_Encoding", a_nEncoding);
		 oPrefEdit.commit();	 
	 }
	 
	 public void setChangePrefEncoding(int a_nEncoding) {
		 // Nothing is written and the encoding is not reapplied when the value is unchanged. The
		 // new value is committed first, then read back and passed to directChangeEncoding.
		 if ( m_nEncoding != a_nEncoding ) {
			 m_nEncoding = a_nEncoding;
			 SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
			 SharedPreferences.Editor oPrefEdit = oPref.edit();
			 oPrefEdit.putInt("Pref_TE_Encoding", a_nEncoding);
			 oPrefEdit.commit();	 
			 directChangeEncoding(getPrefEncoding());
		 }
	 }
	
	public void setEditorPreference(int a_nFontSize, EditCtrl.UiTextEditorTheme a_oTheme, int a_nEncoding)
	{	    
		m_EditText.setEditPreference(a_nFontSize, a_oTheme, a_nEncoding);
	}
	
	public void setSearchMode(boolean a_bSearch)
	{
		// After a successful find, the selection collapses to its start, except in word-TTS mode.
		if (m_bFindSuccess && !m_bWordTTS)		
			m_EditText.setSelection(m_EditText.getSelectBegin());
			
		if(a_bSearch)
		{	
			// Writing buddy is toggled only in view mode 0. It is off while searching and back on
			// afterwards.
			if( getViewMode() == 0 )
				POSFeatureWrapper.getInstance().turnOffWritingBuddy(getEditCtrl());
		}
		else		
			if( getViewMode() == 0 )
				POSFeatureWrapper.getInstance().turnOnWritingBuddy(getEditCtrl());
		
		// A non-empty selection is collapsed to its start before find mode begins.
		if(a_bSearch && (m_EditText.getSelectEnd() - m_EditText.getSelectBegin()) != 0)
			m_EditText.setSelection(m_EditText.getSelectBegin());
		m_EditText.setFindMode(a_bSearch);
		m_EditText.hideSoftKeyboard();
		
		m_bFindSuccess = false;
	}
	
	public void setFindData(String a_sData)
	{
		m_strFind = a_sData;
	}
	
	private void setEventHandler(){
		m_TTSmanager.registerCommandListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
        super.onCreate(savedInstanceState);
		CoLog.i("[Document]", null);		
		setContentView(R.layout.main_texteditor);
		setDisplayType();		
		ActionBar oActionBar = getActionBar();
		oActionBar.setHomeButtonEnabled(true);				
		oActionBar.setDisplayShowTitleEnabled(false);
        m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);        
		m_oQuickScrollButton =(ImageButton)findViewById(R.id.file_scroll_button);
		m_oQuickScrollButton.bringToFront();
		Log.i("PolarisOffice", "PolarisOffice Version Number - " + getString(R.string.app_minor_version) + "." + getString(R.string.app_minor_version_number));		
		
		// setting received buffer
		m_oContext         = this;
		// Only the name of this File is used, as the name of the app-private directory.
		File f             = new File("polarisTextTmp");
		String dirName     = f.getName();			
		File new_dir       = m_oContext.getDir(dirName, Context.MODE_PRIVATE);		
		// When the private directory exists, the static buffer paths move into it from their
		// /sdcard defaults.
		if(new_dir.exists()){
			String szDataPath = new_dir.getPath();
	        TEXT_BUF_FILE = szDataPath + "/textbuf";
	        PATH_LINELIST = szDataPath + "/Print_lineList";
		} 
		// delete kept buffer ( textbuf, Print_lineList )
		File buffer = new File(TEXT_BUF_FILE);
		if(buffer.exists())
			buffer.delete();
		File linelist = new File(PATH_LINELIST);
		if(linelist.exists())
			linelist.delete();
		CommonContext.setEditViewer(this);					
		loadAvailableCharsetList();
		// initControls must run before setEventListener, setValueFromIntent and the print manager,
		// since all of them use m_EditText.
		initControls();		
		setEventListener();		
		m_oLocaleType = this.getResources().getConfiguration().locale;		
		m_oUserPatternHelper = new UxUserPatternHelper(this);
		// This opens the file and sets m_strOpenPath. setCustomActionBar and the recent-file entry
		// below rely on it.
		setValueFromIntent();
		invalidateOptionsMenu();
		m_oToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		//getSdCard state listener
		m_oSdListener = new UxSdCardListener(this, this);
		m_oSdListener.registerListener();
		setCustomActionBar();
		
		m_oPrintManager = new EvTextEditorPrintManager(m_EditText, 2, this, this);		
		m_oTextEditorActivity = this;
		// Message 4 shows the soft keyboard in view mode 0 only, passing true when arg1 is 1.
		// Message 5 hides it.
		m_oHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				// 소프트 키보드 올리기
				case 4:
					if(getViewMode() == 0) {					
						if (msg.arg1 == 1)
							m_EditText.showSoftKeyboard(true);
						else
							m_EditText.showSoftKeyboard();
					}
					break;
				case 5: 
					m_EditText.hideSoftKeyboard();
					break;
				} // end of switch()
			}
		};	

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		m_br = new ScreenReceiver();
		// This receiver is unregistered in onDestroy.
		registerReceiver(m_br, filter);

		// Each stored value is written back, so the defaults (font size 10, theme ordinal 0) are
		// persisted on first launch.
		setPrefFontSize(getPrefFontSize());   
		// ASC files always use encoding 1, whatever the saved preference is.
		if(isASCFile())
			setPrefEncoding(1);
		else
			setPrefEncoding(getPrefEncoding());   
		setPrefTheme(getPrefTheme());
	    this.createProgressDialog();  
	    
	    // The install check runs only when isInstallDictionary reports -1.
	    if(DictionaryInstallChecker.getInstance().isInstallDictionary() == -1)
        	DictionaryInstallChecker.getInstance().checkInstallDictionary();
	    
	    int[] groupResId = { 	R.id.frame_activity_word_editor	};
		setCtrlTabGroups( groupResId ); 
		
		Handler oHandler = new Handler();
		oHandler.postDelayed(new Runnable() 		{
            public void run()			
            {    				
            	// New files are not added to the recent list. The entry is added 500 ms after
            	// creation.
            	if(m_strOpenPath != null && !isNewfile())
					FmFileRecent.getInstance().addRecentDB(UxTextEditorActivity.this, m_strOpenPath);

            }
			}, 500);
		
		CoCoreFunctionInterface.getInstance().setOpenFilePath( m_strOpenPath );
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
	}	

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// 하드웨어 키보드가 없으면 지연시켜서 키보드 올린다
		if( getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS && m_bNewFile)
    	{
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = 1;
			m_oHandler.sendMessageDelayed(msg, 300); // 지연시간이 필요하다.
    	}
	}
	
	/**
	 * 최종 소멸자
	 */
	@Override
	protected void onDestroy()
	{
		CoLog.i("[Document]", null);

		// The preview and save are requested before the temp files they may read are deleted.
		requestPreview();
		m_EditText.saveProcess( this, m_strOpenPath, false, true);
		if(m_EditText.isNewFile()) m_EditText.setIsNewFile(false);  
		removeScreenTempFile();
		OnTempFileDelete();

		if(m_br != null)
			unregisterReceiver(m_br);

		if(m_oSdListener != null)
			m_oSdListener.unRegisterListener();
		
		// finish() is posted to the handler created in initControls, so it runs after onDestroy
		// returns.
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{				
				finish();									
			}
		});
		super.onDestroy();
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// The editor is unregistered from CommonContext, which onCreate set to this activity.
		CommonContext.setEditViewer(null);	
	}
	
	/**
	 * 컨트롤들 생성
	 */
	private void initControls()
	{
		m_EditText  = (EditCtrl)findViewById(R.id.et_main);
		m_EditText.initialize(this);
		m_EditText.newInfo();
		setOnMouseRightButtonClickListener(m_EditText, new MouseHandler.OnMouseRightButtonClickListener() {
			@Override
			public boolean onMouseRightButtonClick(View view, float x, float y) {
				m_EditText.onMouseRightButtonClick(x, y);
				return true;
			}
		});
		
		m_Handler   = new Handler();
		m_svEdit    = (ScrollView)findViewById(R.id.svEdit);
		
		ViewGroup.LayoutParams svLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		
		m_viewInScroll = new View(this);
		m_viewInScroll.setBackgroundColor(0xf3f3f3);
		// The filler view is 8 px wide with WRAP_CONTENT height.
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, -2);
		m_viewInScroll.setLayoutParams(llLp);
		llScroll.addView(m_viewInScroll);
		
		// All touches on the scroll view are consumed, so the user cannot scroll or tap through
		// it.
		m_svEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		m_TTSmanager = new TTSManager(this);
		
		setEventHandler();
		
		m_EditText.setOnKeyPreImeListener(this);
	}
	
	/**
	 * Intent로 부터 필요한 정보를 얻어온다.
	 */
	private void setValueFromIntent()
	{
		// The extras must carry "key_filename". The path is used at once for the ASC check, the
		// size test and openFile.
		Bundle oExtras    = this.getIntent().getExtras();
		m_strOpenPath     = oExtras.getString("key_filename");
		m_strCurrentPath = oExtras.getString("current_path");
		// This must run before the encoding preference is set in onCreate, because isASCFile()
		// depends on it.
		checkASCFile(m_strOpenPath);
		
		File f;
		f = new File(m_strOpenPath);
		// Files larger than 30 MB (1024*1024*30 = 31,457,280 bytes) open in view mode 2, with the
		// soft keyboard and cursor hidden. Anything smaller opens editable in mode 0 with the
		// keyboard shown.
		if( f.length() > (1024*1024*30) )//30MB 이상
		{
			setViewMode(2);
			m_EditText.setCursorVisible(false);	
		}
		else
		{
			setViewMode(0);
			int result = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
			getWindow().setSoftInputMode(result);
			POSFeatureWrapper.getInstance().turnOnWritingBuddy(getEditCtrl());
		}

		m_sOpenSearchKey  = oExtras.getString("search-key");
		m_bNewFile        = oExtras.getBoolean("new_file", false);
		m_bWebFile        = oExtras.getBoolean("web_file", false);
		m_bPreviewTempFile = oExtras.getBoolean("preview_temp_file", false);
		
		m_EditText.saveTextInfo(m_strOpenPath);
		
		openFile(m_strOpenPath);
	}
	
	/**
	 * 이벤트 처리용 Listener 들을 연결한다.
	 */
	private void setEventListener()
	{
		m_EditText.addTextChangedListener(new TextWatcher()
		{		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// After an early report from beforeTextChanged, only the inserted count is passed,
				// with before forced to 0, so removed characters are not counted twice.
				if( m_bBeforeChange )
				{
					m_EditText.changedText(s, start, 0, count);
					m_bBeforeChange = false;
				}
				else
					m_EditText.changedText(s, start, before, count);
			}								
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{				
				// 블록 안의 글자가 지워질 때는 변경을 미리 알린다
				if( m_EditText.getEnableInsert() && count > after && m_EditText.getBlockStartOffset() <= start &&
					(start + count) <= m_EditText.getBlockEndOffset() )
				{
					m_bBeforeChange = true;
					m_EditText.changedText(s, start, count, 0);
				}
			}								
			@Override
			public void afterTextChanged(Editable s)
			{
				// Undo and redo are shown once the text has changed. updateUndoRedoOptionMenu then
				// runs on every edit.
				if( m_EditText.isChanged() == true && m_oMenu != null ){
					MenuItem oItem  = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
					if( oItem != null )
						oItem.setVisible(true);				

					oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
					if( oItem != null )
						oItem.setVisible(true);				
				}
				updateUndoRedoOptionMenu();
			}
		});
		
		m_oQuickScrollButton.setOnTouchListener(m_oScrollTouchListener);
	}
	
	public void setMultiWindowActionBar()
	{
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setDisplayShowTitleEnabled(true);
		this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		this.getActionBar().setTitle(FmFileUtil.getFileName(m_strOpenPath));
	}
	
	public void setCustomActionBar()
	{	
		Bundle oExtras = this.getIntent().getExtras();
		// Without extras the activity finishes and no action bar is built.
		if(oExtras == null)
		{
			finish();			
		}
		else
		{
			ActionBar oActionBar = getActionBar();
			oActionBar.setDisplayShowTitleEnabled(false);
			oActionBar.setDisplayShowHomeEnabled(false);
			
			m_strOpenPath	  = oExtras.getString("key_filename");
			String	strTitle      = Utils.getFullName(m_strOpenPath);
			
			//action bar custom view
			if(mActionBarView == null)
				mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_home, null);
			
			LinearLayout actionBarIconlay = (LinearLayout)mActionBarView.findViewById(R.id.actionbar_icon_lay);
			ImageButton actionBarIcon = (ImageButton)mActionBarView.findViewById(R.id.actionbar_icon);
			TextView actionBarTitle = (TextView)mActionBarView.findViewById(R.id.actionbar_title);
			actionBarTitle.setText(strTitle);

			actionBarIcon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_txt_selector));
			
			actionBarIconlay.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View arg0)
				{
					Utils.showToolTip(UxTextEditorActivity.this, arg0, R.string.po_menu_title_file);
					// Returning false leaves the long press unconsumed after the tooltip is shown.
					return false;
				}
			});

			actionBarIconlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// The keyboard is hidden before the file menu opens.
					m_EditText.hideSoftKeyboard();
					createFileMenu();
				}
			});
			oActionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
			oActionBar.setDisplayShowCustomEnabled(true);
			// This replaces all display flags, leaving only the custom view shown.
			oActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}	
}
