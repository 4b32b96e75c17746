/*
 * Runs a plain-text editor and viewer around an EditCtrl that holds the document in numbered
 * blocks, and connects it to saving, find and replace, text-to-speech, printing, screen capture,
 * sharing and web upload. onCreate reads the intent, detects the file's charset from a sample of
 * its bytes, and hands the actual loading to an OpenProgress task on a one-thread executor. Most
 * later long operations are Thread subclasses: each shows a ProgressDialog on the calling thread,
 * does its work on its own Looper, and posts UI updates back through m_Handler. Search, replace
 * and save state lives in shared fields such as m_nFindBlock, m_nFindBeginPos and m_eSavingType,
 * and onSaveComplete reads m_eSavingType to decide whether to close, e-mail or upload after a
 * save. Font size, theme and encoding are kept in one private SharedPreferences file.
 */
package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.privenex.common.CoNotification;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.EvShareHalper;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.NativePrintTextAdapter;
import com.privenex.office.texteditor.manager.TTSManager;
import com.privenex.util.text.CharsetDetector;
import com.privenex.util.text.CharsetMatch;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.accessory.MouseHandler;
import com.privenex.uxcontrol.uicontrol.UiFileInfoFragment;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UxTextEditorActivity extends UxOfficeBaseActivity
    implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener,
		UxSdCardHandler
{
	/**
	 * Values for m_ViewMode. The rest of the class compares against the literals 0 and 2, so those
	 * literals have to stay equal to FLAG_EDITMODE and FLAG_VIEWERINEDITMODE.
	 */
	public static final int FLAG_EDITMODE = 0;
	public static final int FLAG_VIEWERMODE = 1;
	public static final int FLAG_VIEWERINEDITMODE = 2;
	public static final int FLAG_KEYPAD_SHOW_BEFORE_RESUME = 1;

	/**
	 * These values match the cases in checkEnable: 0 gates Save, 2 gates TTS and 3 gates Print. A
	 * value with no case there returns true.
	 */
	public static final int FLAG_ACTIONBAR_SAVE_EVENT = 0;
	public static final int FLAG_ACTIONBAR_SAVEAS_EVENT = 1;
	public static final int FLAG_ACTIONBAR_TTS_EVENT = 2;
	public static final int FLAG_ACTIONBAR_PRINT_EVENT = 3;

	public static final int SHOW_TTS_MODE = 0x01;
	public static final int SHOW_FIND_MODE = 0x02;
	public static final int SHOW_REPLACE_MODE = 0x03;

	/**
	 * The size check in setValueFromIntent and the message in showReadOnlyDialog write the number
	 * 30 as literals of their own, so changing this constant does not change either of them.
	 */
	public static final int SIZE_EDIT_LIMIT = 30;

	public static final int TYPE_FIND_NEXT_PROGRESS = 0;
	public static final int TYPE_FIND_PREV_PROGRESS = 1;

	/**
	 * Keys inside the preference file; the getters and setters below spell them out as string
	 * literals, so a rename here must be repeated there.
	 */
	public final static String PREF_THEME = "Pref_TE_Theme";
	public final static String PREF_FONTTYPE = "Pref_TE_FontType";
	public final static String PREF_TEXTSIZE = "Pref_TE_TextSize";
	public final static String PREF_ENCODING = "Pref_TE_Encoding";

	/**
	 * Path of the open document. It is set from the intent, replaced by a Save As target, and read
	 * by the save, share, print, preview and upload paths.
	 */
	private String			m_strOpenPath = "";
	private String			m_strFile = "";
	protected String		m_strCurrentPath = "";
	private String			m_tmpSavePath;
	private String			m_tmpSaveFolderPath = null;

	/**
	 * Encoding index: 0 asks getCharset to detect the charset, and a value n of 1 or more selects
	 * entry n-1 of m_AvailableCharsetList. setChangePrefEncoding compares against this field so
	 * that choosing the same value does not reload the file.
	 */
	private int				m_nEncoding = 1;
	private int				m_nOrientation = 1;
	/**
	 * Set by onError; once true, refreshOptionsMenu disables undo and redo.
	 */
	private boolean			m_bProcessingError = false;
	/**
	 * These come from the intent and steer saving: onSaveAsConfirm routes any of them to the Save
	 * As dialog instead of overwriting m_strOpenPath, while the menu, shortcut and file-menu save
	 * paths test only the new and web flags.
	 */
	private boolean			m_bNewFile = false;
	private boolean			m_bWebFile = false;
	private boolean			m_bPreviewTempFile = false;

	/**
	 * Filled in onCreate before the file is opened, because getCharset and getCurCharset index
	 * into it with the encoding value minus one.
	 */
	private ArrayList<String>	m_AvailableCharsetList = null;

	private EvTextEditorPrintManager		m_oPrintManager			= null;
	private Handler							m_oHandler				= null;

	private UiFileMenuFragment 				m_oFileMenuFragment		= null;
	protected UiFileInfoFragment			m_oFileInfoFragmentDialog;
	/**
	 * Quick-scroll thumb and the FrameLayout above it, whose height is set to the thumb's top
	 * offset to place the thumb vertically.
	 */
	private ImageButton						m_oQuickScrollButton;
	private FrameLayout						m_flScrollPos;
	private ScrollView						m_svEdit;

	/**
	 * Spacer inside m_svEdit. adjustEditScroll sets its height to the editor's computed scroll
	 * height, so the ScrollView's range follows the whole document rather than the loaded block.
	 */
	private View 							m_viewInScroll			= null;

	public static final String TEXTEDITOR_PREFERENCE = "Pref_TextEditor";
	UiTextEditorPreferenceFragment oPageDialog;

	private UiImageCaptureActionModeCallback			m_ImageCaptureActionModeCallBack = null;

	public EditCtrl m_EditText;
	private Activity				m_oContext;
	private Activity				m_oTextEditorActivity;

	/**
	 * Raw screen capture and its cropped copy. removeScreenTempFile deletes both before each
	 * capture and in onDestroy.
	 */
	private static String SCREEN_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_temp.jpeg";
	private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";

	/**
	 * Cap on replacements in one Replace All pass. replaceAllText stops when the callback's count
	 * reaches it, and ReplaceAllProgress then asks the user to run it again.
	 */
	private static int REPLACE_ALL_MAX = 100;
	/**
	 * Default buffer paths. onCreate moves them into a private app directory and deletes any
	 * leftover files. They are static, so every instance of this activity sees the latest values.
	 */
	private static String TEXT_BUF_FILE = "/sdcard/textbuf";
	private static String PATH_LINELIST = "/sdcard/Print_lineList";

	/**
	 * Search state kept between calls: the term and options of the last search, the block and
	 * caret where it began (restored when nothing more is found), the position of the first hit
	 * (-1 until one is seen, used to notice wrap-around), and m_nFindBlock, the block the latest
	 * result lies in.
	 */
	private boolean 		m_bFindWhole = false;
	private boolean 		m_bFindMatchCase = false;
	private boolean 		m_bFindDirect;
	private boolean			m_bFindSuccess = false;
	private int 			m_nFindBeginBlock = 0;
	private int 			m_nFindBeginPos = 0;
	private int 			m_nFindFirstPos = 0;
	private int 			m_nFindBlock = 0;
	private Locale			m_oLocaleType = null;

	/**
	 * One Toast reused for every search and save message, so a new message cancels a visible one
	 * instead of queueing behind it.
	 */
	private Toast			m_oToast = null;

	private UiTextEditorFindReplaceActionModeCallBack	m_oFindReplaceCB = null;

	/**
	 * True from onTTS until the TTS action mode is destroyed. While true, processShortcutKey
	 * ignores shortcuts and setSearchMode leaves the selection alone.
	 */
	private boolean			m_bWordTTS = false;
	private TTSActionModeCallback m_oTTSActionModeCallback = null;

	private UiMessageDialog 	m_oSaveConfirmDialog = null;
	private UiFileSaveDialog	m_oFileSaveDialog	= null;
	private Dialog				m_oShareDialog;
	private ProgressDialog		pd;

	private int 					m_ViewMode = FLAG_EDITMODE;
	protected UxUserPatternHelper	m_oUserPatternHelper = null;
	private String					m_strFind = "";

	/**
	 * Created in initControls on the UI thread. The worker threads post their UI updates here.
	 */
	private Handler			m_Handler = null;

	/**
	 * m_nQsPos is the thumb's top in pixels inside the editor, and m_nQsEditHeight is the editor
	 * height measured on the last drag move. scrollByThumb receives the position and the travel
	 * range, which is the height minus the thumb size.
	 */
	private Handler			m_Qshandler;
	private Runnable		m_Qsrunnable;
	private int				m_nQsPos		= 0;
	private int				m_nQsEditHeight = 0;

	protected View 		mActionBarView = null;
	private TTSManager 			m_TTSmanager;

	/**
	 * m_bBeforeChange links beforeTextChanged to onTextChanged for a single edit. m_bKeyboard
	 * records in onPause that the soft keyboard was up, so that onResume can reopen it.
	 */
	private boolean m_bBeforeChange = false;
	private boolean m_bKeyboard = false;
	/**
	 * Set when the TTS action mode is destroyed, and cleared when TTS is started from the options
	 * menu.
	 */
	public boolean		m_bIsDestroyTTS		= false;

	CharSequence[] mSupportLangStrs = null;
	int[] mSupportLangIndex = null;
	View	mActionContainer			= null;
	/**
	 * Both flags are reset in every onPause; the close-without-saving command sets
	 * mIsPausedByDontSave just before finishing.
	 */
	private boolean mAfterOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;

	protected UxSdCardListener	m_oSdListener	= null;
	private String				mPrintDir = null;
	/**
	 * Print directory used when the private print directory does not exist.
	 */
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
	private String[] m_oPrintDirList;

	/**
	 * Search term from the intent's "search-key" extra. After loading, OpenProgress opens find
	 * mode with it, and FindProgress clears it after the first forward search.
	 */
	String					m_sOpenSearchKey = null;
	private final static int SHOW_KEYBOARD = 0;
	/**
	 * Y offset of the finger inside the thumb at touch-down. It is subtracted on each move so the
	 * thumb does not jump to the finger. The thumb height defaults to 98 until setDisplayType
	 * measures the drawable.
	 */
	private int				m_nScrollThumbPos = 0;
	private int				m_sizequickthumbsize = 98;
	private Handler			m_ScrollThumbHandler = null;
	private Runnable		m_ScrollThumbThread = null;

	private UiFileSaveDialog		m_oImageSaveDialog = null;
	private String					m_strUploadSavePath = null;
	/**
	 * Set by checkASCFile when the path's extension contains "asc". It forces encoding 1 in
	 * onCreate and the "asc" extension in Save As.
	 */
	private boolean					m_bIsASCFile = false;

	/**
	 * m_bResumed follows the resume/pause pair for checkResumed. m_bSaveError is cleared before a
	 * save and set by onSaveError, so callers can tell that the permission check in saveFile
	 * failed.
	 */
	private boolean 		m_bResumed = false;
	private boolean			m_bSaveError = false;


	private UiMessageDialog   m_oMsgDialog = null;
	private UiProgressDialog  m_oProgressDialog = null;
	private String m_sToken = null;
	private String m_sPrinterId = null;


	private NativePrintTextAdapter mPrintAdapter = null;
	private MediaScannerConnection mMediaScannerConnection;

	/**
	 * Recorded by openFile. OpenProgress uses bCanWriteFile to choose which read-only dialog to
	 * show in view mode 2.
	 */
	boolean bCanReadFile = false;
	boolean bCanWriteFile = false;

	private UiProgressDialog  m_oWebProgressDialog = null;

	private BroadcastReceiver m_br = null;

	/**
	 * Drag handling for the quick-scroll thumb. When the editor buffer has unsaved block changes,
	 * the touch only starts a BufferProgress (unless loading is already running) and the drag is
	 * ignored until that finishes.
	 */
	View.OnTouchListener m_oScrollTouchListener		= new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int htouch = 0;
			htouch = (int) event.getY();
			switch(v.getId()){
				case R.id.file_scroll_button:
					if(m_EditText.getBufferChanged()){
						if(!m_EditText.getLoadingProgress())
						{
							(new BufferProgress()).start();
						}
					}else{
						// On touch-down, record where the finger sits inside the thumb and start
						// the repeating scroll through asyncLoading.
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								asyncLoading();
								v.setPressed(true);
								m_nScrollThumbPos = htouch;
								break;
							// On release, do a final scroll to the thumb position and start the
							// timer that hides the thumb after 3 seconds.
							case MotionEvent.ACTION_UP:
								m_EditText.scrollByThumb(m_nQsPos,m_nQsEditHeight - m_sizequickthumbsize);
								setScrollThumbTimer();
								break;
							case MotionEvent.ACTION_MOVE:
								asyncLoading();
								if(v.isPressed() == false){
									v.setPressed(true);
								}
								// The new top is the thumb's current top plus the finger's
								// movement. For example, top 200, touch y 30 and down offset 10
								// give 220. The result is clamped between 0 and the editor height
								// minus the thumb height.
								m_nQsPos = v.getTop() + htouch - m_nScrollThumbPos;
								if(m_nQsPos < 0)
									m_nQsPos = 0 ;
								m_nQsEditHeight = m_EditText.getHeight();
								if(m_nQsPos + m_sizequickthumbsize > m_nQsEditHeight){
									m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;
								}
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
								params.height = m_nQsPos;
								m_flScrollPos.setLayoutParams(params);
								break;
							case MotionEvent.ACTION_OUTSIDE:
								break;
						}
					}
					break;
			}
			// Returning false leaves the event to the normal view handling, which keeps the
			// pressed state and the later move and up events flowing.
			return false;
		}
	};

	/**
	 * Whole-word boundaries: \b where the term starts or ends with a letter or digit, otherwise
	 * look-arounds that accept only a comma, period, exclamation mark, hyphen, whitespace or the
	 * text edge next to the term. findWholeWordIndex and findWholeWordLastIndex spell out the same
	 * strings themselves.
	 */
	private static final String WORD_BOUNDARY = "\\b";
	private static final String LOOKAHEAD  = "(?![^,.!\\-\\s])";
	private static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	private static final String ALLOWED = "[^,.!\\-\\s]";



	/**
	 * A fresh one-thread executor is made for each load. OpenProgress's dialog calls shutdownNow
	 * on it when dismissed or cancelled.
	 */
	ExecutorService				m_openProgressService;

	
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
	 * Mode 2 forces the soft keyboard hidden for the window and hides the caret. Other modes only
	 * store the value, so callers set the input mode themselves.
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
		// Default size 10 when nothing has been stored yet.
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		return oPref.getInt("Pref_TE_TextSize", 10);
	}

	
	public EditCtrl.UiTextEditorTheme getPrefTheme() {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		int nOrdinal = oPref.getInt("Pref_TE_Theme", 0);
		
		// A stored ordinal past the last theme falls back to the first theme instead of throwing.
		if (nOrdinal >= EditCtrl.UiTextEditorTheme.values().length)
			nOrdinal = 0;
		
		return EditCtrl.UiTextEditorTheme.values()[nOrdinal];
	}

	
	public int getPrefFontType() {
		SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		return oPref.getInt("Pref_TE_FontType", 0);
	}

	
    public int getPrefEncoding() {
	        SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	        // Default 0, which means detect the charset from the file's bytes.
	        return oPref.getInt("Pref_TE_Encoding", 0);
	}

	
	public void setPrefFontSize(int a_nFontSize) {
		// commit() writes synchronously, so the value is on disk before the next getPref call
		// reads it.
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
		 // Updates the field and the stored value without reloading the text;
		 // setChangePrefEncoding is the variant that reloads.
		 m_nEncoding = a_nEncoding;
		 SharedPreferences oPref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		 SharedPreferences.Editor oPrefEdit = oPref.edit();
		 oPrefEdit.putInt("Pref_TE_Encoding", a_nEncoding);
		 oPrefEdit.commit();	 
	 }

	 
	 public void setChangePrefEncoding(int a_nEncoding) {
		 // Reloads only on a real change, then passes the freshly stored value to
		 // directChangeEncoding.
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
		// After a successful find, collapse the highlighted match to its start, so leaving or
		// entering search does not keep an old match selected; TTS selections are left alone.
		if (m_bFindSuccess && !m_bWordTTS)		
			m_EditText.setSelection(m_EditText.getSelectBegin());
			
		if(a_bSearch)
		{	
			if( getViewMode() == 0 )
				POSFeatureWrapper.getInstance().turnOffWritingBuddy(getEditCtrl());
		}
		else		
			if( getViewMode() == 0 )
				POSFeatureWrapper.getInstance().turnOnWritingBuddy(getEditCtrl());
		
		// Entering search also collapses any other non-empty selection, then switches the editor
		// into find mode and drops the keyboard.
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
		// Registers this activity so that TTS play, stop, completion and audio-focus events arrive
		// in onCommand.
		m_TTSmanager.registerCommandListener(this);
	}

	
	/**
	 * The setup order matters: the charset list, the controls, the listeners and the pattern
	 * helper must all exist before setValueFromIntent calls openFile, and the custom action bar
	 * reads the intent again after that.
	 */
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
		// Context.getDir creates the private directory when it is missing, so the buffer and print
		// line-list paths normally move into app-private storage here.
		File f             = new File("polarisTextTmp");
		String dirName     = f.getName();			
		File new_dir       = m_oContext.getDir(dirName, Context.MODE_PRIVATE);		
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
		// Must run before setValueFromIntent, because openFile resolves the charset through this
		// list.
		loadAvailableCharsetList();
		initControls();		
		setEventListener();		
		m_oLocaleType = this.getResources().getConfiguration().locale;		
		// openFile records user patterns through this helper; on the new-file branch it does so
		// without a null check, so the helper has to exist before the intent is read.
		m_oUserPatternHelper = new UxUserPatternHelper(this);
		setValueFromIntent();
		invalidateOptionsMenu();
		m_oToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		//getSdCard state listener
		m_oSdListener = new UxSdCardListener(this, this);
		m_oSdListener.registerListener();
		setCustomActionBar();
		
		// m_oHandler is created after openFile has queued OpenProgress. That is fine because
		// OpenProgress posts its UI work to m_Handler, which runs only after onCreate returns, and
		// by then m_oHandler exists.
		m_oPrintManager = new EvTextEditorPrintManager(m_EditText, 2, this, this);		
		m_oTextEditorActivity = this;
		// Message SHOW_KEYPAD.OPEN shows the soft keyboard in view mode 0 only, passing true when arg1 is 1.
		// Message SHOW_KEYPAD.CLOSE hides it.
		m_oHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				// 소프트 키보드 올리기
				case SHOW_KEYPAD.OPEN:
					if(getViewMode() == 0) {					
						if (msg.arg1 == 1)
							m_EditText.showSoftKeyboard(true);
						else
							m_EditText.showSoftKeyboard();
					}
					break;
				case SHOW_KEYPAD.CLOSE: 
					m_EditText.hideSoftKeyboard();
					break;
				} // end of switch()
			}
		};	

		// Screen on/off broadcasts go to ScreenReceiver; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		m_br = new ScreenReceiver();
		registerReceiver(m_br, filter);

		// Stored preferences are written back, with ASC files pinned to encoding 1. This sets
		// m_nEncoding after openFile has already chosen the charset for this load.
		setPrefFontSize(getPrefFontSize());   
		if(isASCFile())
			setPrefEncoding(1);
		else
			setPrefEncoding(getPrefEncoding());   
		setPrefTheme(getPrefTheme());
	    this.createProgressDialog();  
	    
	    if(DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.NOT_CHECKED)
        	DictionaryInstallChecker.getInstance().checkInstallDictionary();
	    
	    int[] groupResId = { 	R.id.frame_activity_word_editor	};
		setCtrlTabGroups( groupResId ); 
		
		// The recent-files entry is added 500 ms later, and never for a new file, which has not
		// been saved yet.
		Handler oHandler = new Handler();
		oHandler.postDelayed(new Runnable() 		{
            public void run()			
            {    				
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
			msg.what = SHOW_KEYPAD.OPEN;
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
		// Teardown order: request the preview, run the editor's save step and clear the new-file
		// mark, remove the capture and e-mail temp files, unregister the receivers, then post
		// finish so that CommonContext stops pointing at this activity.
		CoLog.i("[Document]", null);

		requestPreview();
		m_EditText.saveProcess( this, m_strOpenPath, false, true);
		if(m_EditText.isNewFile()) m_EditText.setIsNewFile(false);  
		removeScreenTempFile();
		OnTempFileDelete();

		if(m_br != null)
			unregisterReceiver(m_br);

		if(m_oSdListener != null)
			m_oSdListener.unRegisterListener();
		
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

	
	/**
	 * Clears the global editor reference after finishing, so other components stop reaching this
	 * activity.
	 */
	@Override
	public void finish()
	{
		super.finish();
		CommonContext.setEditViewer(null);	
	}

	
	/**
	 * 컨트롤들 생성
	 */
	private void initControls()
	{
		// The EditCtrl is initialized and given fresh info before anything else uses it; the
		// right-click handler forwards the click coordinates to the editor's own handler.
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
		
		// The ScrollView hosts a one-child LinearLayout containing a narrow spacer view. Its only
		// job is to give the ScrollView a scroll range.
		ViewGroup.LayoutParams svLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		
		m_viewInScroll = new View(this);
		// The color has no alpha byte, so the spacer is fully transparent. Its width is 8 px and
		// its height is WRAP_CONTENT (-2) until adjustEditScroll sets it.
		m_viewInScroll.setBackgroundColor(0xf3f3f3);
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, -2);
		m_viewInScroll.setLayoutParams(llLp);
		llScroll.addView(m_viewInScroll);
		
		// All touches are consumed, so the user cannot drag this ScrollView; it moves only through
		// adjustEditScroll.
		m_svEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The TTS manager must exist before setEventHandler registers the listener on it.
		m_TTSmanager = new TTSManager(this);
		
		setEventHandler();
		
		m_EditText.setOnKeyPreImeListener(this);
	}

	
	/**
	 * Intent로 부터 필요한 정보를 얻어온다.
	 */
	private void setValueFromIntent()
	{
		// Expects non-null extras with "key_filename". checkASCFile and the File constructor both
		// dereference that path.
		Bundle oExtras    = this.getIntent().getExtras();
		m_strOpenPath     = oExtras.getString("key_filename");
		m_strCurrentPath = oExtras.getString("current_path");
		checkASCFile(m_strOpenPath);
		
		File f;
		f = new File(m_strOpenPath);
		// 1024*1024*30 = 31,457,280 bytes. A larger file opens in view mode 2 with no caret;
		// otherwise edit mode shows the keyboard, resizes the window for it and turns on the
		// writing feature.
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

		// These flags are read before openFile, which branches on m_bNewFile.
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
		// Text changes are forwarded to the editor's own change tracking; the two callbacks
		// coordinate so that a deletion inside the current block is not counted twice.
		m_EditText.addTextChangedListener(new TextWatcher()
		{		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// When beforeTextChanged has already reported the removal, only the insertion is
				// reported here, with before forced to 0.
				if( m_bBeforeChange )
				{
					m_EditText.changedText(s, start, 0, count);
					m_bBeforeChange = false;
				}
				else
					m_EditText.changedText(s, start, before, count);
			}								
			// A deletion (count > after) lying entirely within the block offsets is reported
			// before it happens. For example, removing 3 characters at 10 reports (10, 3, 0) here,
			// and onTextChanged then reports (10, 0, count).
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
				// Any change reveals undo and redo; updateUndoRedoOptionMenu then sets their
				// enabled state from the editor's history.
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

	
	/**
	 * Standard title bar showing the file name, with up navigation.
	 */
	public void setMultiWindowActionBar()
	{
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setDisplayShowTitleEnabled(true);
		this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		this.getActionBar().setTitle(FmFileUtil.getFileName(m_strOpenPath));
	}

	
	public void setCustomActionBar()
	{	
		// Finishes when the intent has no extras. The custom view is inflated once and reused on
		// later calls, so listeners are attached again to the same views.
		Bundle oExtras = this.getIntent().getExtras();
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
					return false;
				}
			});

			// Tapping the icon area drops the keyboard and opens the file menu; a long press shows
			// the tooltip.
			actionBarIconlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					m_EditText.hideSoftKeyboard();
					createFileMenu();
				}
			});
			oActionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
			oActionBar.setDisplayShowCustomEnabled(true);
			oActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}

	
	public void onSaveAsConfirm() // 내용이 바뀌지 않은 경우 메시지를 띄우지 않음
	{
		
		// Does nothing when the document is unchanged. The dialog is built once and then only has
		// its texts refreshed, because onLocale may have changed the language.
		if( m_EditText != null && m_EditText.isChanged())
		{
			if( m_oSaveConfirmDialog == null )
			{
				m_oSaveConfirmDialog = new UiMessageDialog( this, 
						getResources().getString(R.string.string_doc_close_save_confirm_Title),
						getResources().getString(R.string.string_doc_close_save_confirm_message),
						UiEnum.EUnitStyle.eUS_Dialog3Button );
				m_oSaveConfirmDialog.createView();
			}
			else
			{
				m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			}
			
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
			
			m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0) ;
			m_oSaveConfirmDialog.setNagativeDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0 );
			
			
			m_oSaveConfirmDialog.registerCommandListener( new UiUnitView.OnCommandListener()
			{
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					
					switch( a_eCommand )
					{
						case eUC_Doc_Close_Save_Confirm:
						{
							// For new, web, preview or external-SD files, Save As is offered when
							// the text has changed; other files are saved in place by
							// SaveProgress, and onSaveComplete then finishes because of
							// SavingThenClose.
							m_eSavingType = SAVETYPE.SavingThenClose;
							
							if( m_bNewFile || m_bWebFile || m_bPreviewTempFile || Utils.isExtSdCardPathOnKK(m_strOpenPath))
							{
								if( m_EditText.isChanged())
								{
	                                showSaveAsDialog();
								}
								else
								{
									Toast.makeText(UxTextEditorActivity.this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								new		SaveProgress(false).start();
							}
							break;
						}
						case eUC_Doc_Close_Save_No:
						{
                            // Don't Save finishes without writing, so the changes are lost; the
                            // pause flag is raised only when the dialog came from a close flow.
                            if( m_eSavingType == SAVETYPE.SavingThenClose ) {
                                mIsPausedByDontSave = true;
                            }
							finish();
							break;
						}
						case eUC_Doc_Close_Save_Cancel:
						{
							// Cancel drops the pending close, so a later save completes without
							// finishing.
							m_eSavingType	= SAVETYPE.None;
							break;
						}
						default:
							break;
					}
				}
			});
			
			m_oSaveConfirmDialog.show(true);
		}
	}

	
	@Override
	public void onBackPressed()
	{
		// Order of handling: close the dictionary, then the inline popup, then ask to save when
		// changed. Only an unchanged document reaches super, after an unchanged web temp file has
		// been deleted.
		mAfterOnBackPressed = true;
		
		if( getDictionaryInstance() != null &&  getDictionaryInstance().isShown() )
		{
			getDictionaryInstance().showDictionary(false);
		}
		else
		{
			if( m_EditText != null )
			{
				if( m_EditText.isShowmInlinePopup() )
				{
					m_EditText.hideInlinePopup();
					return;
				}
				
				if( m_EditText.isChanged() )
				{
					m_eSavingType = SAVETYPE.SavingThenClose;
					onSaveAsConfirm();
					return;
				}
				else
				{
					if( m_bWebFile ) FmFileUtil.deleteFile( m_strOpenPath );
				}
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onMenuVisibilityChanged(boolean isVisible) 
	{
		// Any change in the overflow menu's visibility pops the whole fragment back stack, closing
		// open fragment dialogs.
		while( getFragmentManager().getBackStackEntryCount() > 0 )
		{
			getFragmentManager().popBackStackImmediate();
		}
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		CoLog.i("[Document]", null);
		this.invalidateOptionsMenu();
		
		// Only landscape is kept as landscape; every other orientation is stored as portrait.
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )	m_nOrientation = Configuration.ORIENTATION_LANDSCAPE;
        else 																m_nOrientation = Configuration.ORIENTATION_PORTRAIT;

        if( m_EditText != null )	
        {
        	// Re-selecting the end and then the range replays the selection events, so the editor
        	// rebuilds its highlight after rotation; this is skipped in find mode.
        	if( !m_EditText.getFindMode() && m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
        	{
        		int SelectionStart = m_EditText.getSelectionStart();
        		int SelectionEnd = m_EditText.getSelectionEnd();
	        	//rotate 시 selection된 range는 clear되지만 selection과 내부변수는 그대로 남아 있으므로 
	        	//강제로 selection을 for event를 발생 시킨다. 이를 통해 View 업데이트 및 내부변수 변경
	        	m_EditText.setSelection(SelectionEnd);
	        	m_EditText.setSelection(SelectionStart,SelectionEnd);
        	}
		}
        
        // A change of locale reapplies translated texts through onLocale; the first configuration
        // only records the locale.
        if( m_oLocaleType == null )	m_oLocaleType = newConfig.locale;
        else						
        {
        	if( !m_oLocaleType.equals(newConfig.locale) )
        	{
        		m_oLocaleType = newConfig.locale;
        		onLocale();
        	}
        }

		
        // Open find/replace and save dialogs get a chance to re-layout, and the inline popup is
        // dropped because its position no longer fits.
        if( m_oFindReplaceCB != null && m_oFindReplaceCB.ishow() ) m_oFindReplaceCB.onConfigurationChange();	
		if( m_EditText != null ) m_EditText.hideInlinePopup();
		
		if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() ) m_oFileSaveDialog.onConfigurationChanged();
		
		
        /*-*********************************************************************
         * Re-apply the image capture action mode's done button after the change.
        ***********************************************************************-*/
		new Handler().post(new Runnable() {
			@Override
			public void run()
			{
				if( m_ImageCaptureActionModeCallBack != null && m_ImageCaptureActionModeCallBack.IsActionMode() )
				{
					Utils.customizeActionModeDoneButton(m_oTextEditorActivity, R.string.string_common_button_cancel, 
							                            R.drawable.free_draw_ico_close_p);
					m_ImageCaptureActionModeCallBack.onLocale();
				}
			}
		});
		if( m_oImageSaveDialog != null && m_oImageSaveDialog.isShow() ) m_oImageSaveDialog.onConfigurationChanged();
	}

	
	public int getOrientation()
	{
		return m_nOrientation;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		// Clears and refills the menu each time. The undo/redo check below reads the previous
		// m_oMenu, because the new one is stored only at the end.
		if( menu != null ) menu.clear();
		inflater.inflate(R.menu.mainmenu_texteditor, menu);		
		
		/*************************************************
		 * TTS Option menu to visible
		 *************************************************/
		
		if( menu != null )
		{
			MenuItem oItem = menu.findItem(R.id.mainmenu_texteditor_tts);
			if( oItem != null ) oItem.setVisible(true);
			
			oItem = menu.findItem(R.id.mainmenu_texteditor_about);
			if( oItem != null ) oItem.setVisible(true);
			
		}
		if( m_EditText != null && m_EditText.isChanged() && m_oMenu != null )
		{
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if( oItem != null ) oItem.setVisible(true);
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if( oItem != null ) oItem.setVisible(true);
		}
		
		m_oMenu = menu;
		
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public void invalidateOptionsMenu() 
	{
		// The stored menu is refreshed synchronously before the platform rebuilds it.
		if( m_oMenu != null )	onPrepareOptionsMenu(m_oMenu);
		super.invalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		refreshOptionsMenu();
		// Passes the stored menu to super instead of the argument; refreshOptionsMenu has already
		// updated it.
		return super.onPrepareOptionsMenu(m_oMenu);
	}

	
	public void refreshOptionsMenu()
	{
		// Assumes the inflated menu holds every item looked up here; findItem results are used
		// without null checks.
		if( m_oMenu != null )
		{
			// view mode 2: read-only menu layout
			if( getViewMode() == 2 )
			{
				m_oMenu.findItem(R.id.mainmenu_texteditor_save).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_saveas).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_print).setVisible(false);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_tts).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setIcon(R.drawable.actionbar_icon_find_selector);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setIcon(R.drawable.actionbar_icon_viewmode_settings_selector);
				
				String oTitle = getString(R.string.string_mainmenu_preference);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setTitle(oTitle);
			}
			else
			{
				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setIcon(R.drawable.actionbar_icon_find_selector);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setIcon(R.drawable.actionbar_icon_viewmode_settings_selector);
				
				String oTitle = getString(R.string.string_mainmenu_preference);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setTitle(oTitle);
				
				// Undo and redo need both no engine error and available history. Save needs a
				// change and no preview temp file; TTS and Print need text.
				boolean blnIsModeCompEnabled = true;
				if(m_bProcessingError)	blnIsModeCompEnabled = false;

				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setEnabled(blnIsModeCompEnabled && m_EditText.hasMoreUndo());
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setEnabled(blnIsModeCompEnabled && m_EditText.hasMoreRedo());

				m_oMenu.findItem(R.id.mainmenu_texteditor_save).setEnabled(checkEnable(0));
				m_oMenu.findItem(R.id.mainmenu_texteditor_tts).setEnabled(checkEnable(2));
				m_oMenu.findItem(R.id.mainmenu_texteditor_print).setEnabled(checkEnable(3));
			}
		}
	}

	
	// 0: save, 2: tts, 3: print
	private boolean checkEnable(int msg)
	{
		// Save is disabled for preview temp files or unchanged text; TTS and Print are disabled
		// for empty text; any other value stays enabled.
		boolean blnIsModeCompEnabled = true;
		switch(msg)
		{
		case 0:
			if( m_bPreviewTempFile || !m_EditText.isChanged() )	blnIsModeCompEnabled = false;
			break;
		case 2:
		case 3:
			if( m_EditText.getText().toString().equals("") ) blnIsModeCompEnabled = false;
			break;
		}
		return blnIsModeCompEnabled; 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item except undo and redo hides the soft keyboard, so undo and redo keep the
		// typing state.
		if( item.getItemId() != R.id.mainmenu_texteditor_undo && item.getItemId() != R.id.mainmenu_texteditor_redo )
			m_EditText.hideSoftKeyboard();
		boolean bResut = true;
		
		if( item.getItemId() == android.R.id.home )
		{
			createFileMenu();
			super.onOptionsItemSelected(item);
		}
		else
		{
			if( item.getItemId() == R.id.mainmenu_texteditor_undo )
			{
				new UndoRedoProgress( true ).start();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_redo )
			{
				new UndoRedoProgress( false ).start();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_find )
			{
				// A new callback is made each time in find-only mode (false); Ctrl+H creates one
				// in replace mode.
				m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, false);
				startActionMode(m_oFindReplaceCB);
				updateFindOptionMenu();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_perferences )
			{
				// The tag check prevents a second preference dialog when one is already attached.
				Fragment textPreferenceFragment = getFragmentManager().findFragmentByTag("TexteditorPreference");
				if (textPreferenceFragment == null) 
				{
					oPageDialog = new UiTextEditorPreferenceFragment();
					oPageDialog.show(getFragmentManager(), "TexteditorPreference");
				}
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_save )
			{
				// Existing local files save in place; new and web files go through Save As, and
				// only when changed.
				if( !m_bNewFile && !m_bWebFile )	new SaveProgress( false ).start();
				else
				{
					if( m_EditText.isChanged() )	showSaveAsDialog();
					else
					{
						Toast.makeText( this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT ).show();
					}
				}
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_saveas )
			{
				showSaveAsDialog();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_tts )
			{
				// Collapsing the selection to its start before starting full-document TTS (flag
				// 0).
				m_EditText.setSelection(m_EditText.getSelectionStart());
				onTTS(0, true);
				m_bIsDestroyTTS = false;
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_print )
			{
				m_oPrintManager.print();
			}
			
			else if( item.getItemId() == R.id.mainmenu_texteditor_about )
			{
				// File details come from the file at the current path, so a new, never-saved
				// document is flagged so the fragment can tell.
				File oFile = new File( getTextFilePath() );
		    	FmFileItem mFileItem = new FmFileItem( oFile );
		    	
				m_oFileInfoFragmentDialog = UiFileInfoFragment.newInstance( mFileItem, true );
				m_oFileInfoFragmentDialog.setNewDocument(m_bNewFile);
				m_oFileInfoFragmentDialog.show(getFragmentManager(), "UiFileInfoFragment");
			}
			else if( item.getItemId() == R.id.mainmenu_screen_shot )
			{
				startScreenShot();
			}
			
			bResut = super.onOptionsItemSelected(item);
		}
		return bResut;
	}

	
	private void updateFindOptionMenu()
	{
		// Requires m_oFindReplaceCB to be set; every caller creates or checks it first.
		m_oFindReplaceCB.updateFindOptionMenu(false);
	}

	
	public void updateUndoRedoOptionMenu()
	{
		// Save is also covered here, because this runs after every text change and after saves.
		if( m_oMenu != null )
		{
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if( oItem != null )	oItem.setEnabled( m_EditText.hasMoreUndo() );
			
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if( oItem != null )	oItem.setEnabled( m_EditText.hasMoreRedo() );
			
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_save);
			if( oItem != null )
			{
				if( m_bPreviewTempFile )	oItem.setEnabled( false );
				else						oItem.setEnabled( m_EditText.isChanged() );
			}
		}
	}

	private void showSaveAsDialog()
	{
		// A visible dialog is left as it is; otherwise a new one is built with the current
		// orientation.
		if(m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow())
		{
			m_oFileSaveDialog = null;
			int nOrientation = this.getResources().getConfiguration().orientation;
			m_oFileSaveDialog = new UiFileSaveDialog(this, nOrientation );

			// Default folder: the internal SD card for preview temp files; the folder of
			// m_strCurrentPath (or the default folder when that has none) for new and web files;
			// otherwise the folder of the open file.
			if(m_bPreviewTempFile)
			{
				m_oFileSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			}
			else if(m_bNewFile || m_bWebFile )
			{
				String strPath = Utils.getPath(m_strCurrentPath);
				if(strPath == null)
					strPath = FmFileUtil.getDefaultFolderPath(UxTextEditorActivity.this);

				m_oFileSaveDialog.setDefaultSavePath(strPath);
			}
			else if(!m_bWebFile)
			{
				m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
			}

			// New files get the whole name preselected so typing replaces it.
			m_oFileSaveDialog.setFileName(m_strOpenPath);

			if(m_bNewFile)
				m_oFileSaveDialog.setSelectFilenameAll(true);
			else
				m_oFileSaveDialog.setSelectFilenameAll(false);

			m_oFileSaveDialog.createView();
			// The extension is fixed after createView, so the user cannot switch between asc and
			// txt.
			if(isASCFile())
				m_oFileSaveDialog.setFixedExtension("asc");
			else
				m_oFileSaveDialog.setFixedExtension("txt");
			m_oFileSaveDialog.registerCommandListener( new UiUnitView.OnCommandListener()
            {
                @Override
                public void onCommand(final UiUnitView a_oView, final UiEnum.EUnitCommand a_eCommand, Object ... a_aoArgs)
                {
                        switch ( a_eCommand )
                        {
                        	// message SHOW_KEYPAD.CLOSE is handled by this activity's handler after a short delay
                        	case eUC_File_SaveDialog_Dismiss:		m_oHandler.sendEmptyMessageDelayed( SHOW_KEYPAD.CLOSE, 300 );					break;
                        	// Save As adopts the chosen path as the document path, treats the file
                        	// as local from then on, and saves there.
                        	case eUC_File_SaveAs:
                        	{
                        		String szFilePath = (String)a_aoArgs[0];

                        		if( szFilePath != null && szFilePath.length() > 0)
                        		{
                        			m_strOpenPath = szFilePath;
                        		}

                        		m_bWebFile = false;
                        		new SaveProgress(false).start();
                        	}break;
                        	// Web upload only records the target folder and sets SavingThenUpload;
                        	// onSaveComplete uploads after the next save.
                        	case eUC_File_SaveWebUpload:
                        	{
                        		String strFullPath = new String((String)a_aoArgs[0]);
                        		setWebUploadSavePath(strFullPath);
                        	}break;
                        	default:
                        		break;
                        }
               }
            });

			m_oFileSaveDialog.show(true);

		}
	}

	private void showImageSaveDialog()
	{
		if(m_oImageSaveDialog == null || !m_oImageSaveDialog.isShow())
		{
			m_oImageSaveDialog = null;
			int nOrientation = getResources().getConfiguration().orientation;
			m_oImageSaveDialog = new UiFileSaveDialog(this,	nOrientation, true);
			m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			// The second default-path call wins: the internal card for new and web files,
			// otherwise the open file's folder with a trailing slash.
			if(m_bNewFile || m_bWebFile)
				m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			else
			{
				int nLastIndex = m_strOpenPath.lastIndexOf("/");
				m_oImageSaveDialog.setDefaultSavePath(m_strOpenPath.substring(0, nLastIndex) + "/");
			}

			String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
			// The name is seeded from the external cache path plus the document's base name, so
			// the dialog shows that base name.
			String szRealImagePath = getExternalCacheDir().getAbsolutePath()+"/"+szImageName;
			m_oImageSaveDialog.setFileName(szRealImagePath);
			m_oImageSaveDialog.setSelectFilenameAll(true);
			m_oImageSaveDialog.createView();
			m_oImageSaveDialog.setFixedExtension(Bitmap.CompressFormat.JPEG.toString());

			m_oImageSaveDialog.registerCommandListener(new UiUnitView.OnCommandListener()
			{
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					switch (a_eCommand)
					{
						case eUC_File_SaveAs:
						{
							// Copy the cropped capture to the chosen path and let the media scanner pick it up
							final String szFilePath = (String)a_aoArgs[0];
							if(szFilePath != null && szFilePath.length() > 0)
							{

								// The cropped capture is copied, not moved, so the share action
								// can still use it.
								if (Utils.copyFile(SCREEN_CROP_FILE_PATH, szFilePath)) {
									Toast.makeText(UxTextEditorActivity.this, getResources().getString(R.string.string_toast_msg_save), Toast.LENGTH_LONG).show();
									// When PlatformVersion.isOverKK() holds, the copy is scanned
									// through a MediaScannerConnection, disconnecting any earlier
									// one; otherwise a scan broadcast is sent.
									if (PlatformVersion.isOverKK()) {
										String szDestFile = "file://" + szFilePath;
										if (mMediaScannerConnection != null) {
											mMediaScannerConnection.disconnect();
										}
										mMediaScannerConnection = new MediaScannerConnection(m_oTextEditorActivity, new MediaScannerConnection.MediaScannerConnectionClient() {
											@Override
											public void onMediaScannerConnected() {
												mMediaScannerConnection.scanFile(szFilePath, null);

											}

											@Override
											public void onScanCompleted(String path, Uri uri) {
												mMediaScannerConnection.disconnect();
											}
										});
										mMediaScannerConnection.connect();
									} else {
										m_oTextEditorActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + szFilePath)));
									}
								}else {
									Toast.makeText(UxTextEditorActivity.this, getResources().getString(R.string.string_toast_msg_save_failed), Toast.LENGTH_LONG).show();
								}
							}
						}
						break;
						default:
							break;
					}
				}
			});
			m_oImageSaveDialog.show(true);
		}
	}

	private String getCharset(byte[] data, int encoding) {
		String charset = ""; // return
		String unicodeCharset = "";

		// A fixed encoding maps straight to list entry encoding-1; for example, 3 selects the
		// third supported charset, with no check against the bytes.
		if (encoding != 0) {
			charset = m_AvailableCharsetList.get(encoding - 1);
		} else {
			// check unicode
			if (data.length >= 2) {
				unicodeCharset = getNoPrefixUnicodeCharset(data);
			}

			if (TextUtils.isEmpty(unicodeCharset)) {
				CharsetDetector detector = new CharsetDetector();
				detector.setText(data);
				detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
				CharsetMatch match = detector.detect();
				charset = match.getName();
			} else {
				charset = unicodeCharset;
				m_EditText.setUnicodeCharset(true);
			}

			// fall back when the charset is not supported
			if (!Charset.isSupported(charset))
				charset = "UTF-8";
		}
		return charset;
	}

	private String getNoPrefixUnicodeCharset(byte[] bytData) {
		// Tries big-endian first: every even-index byte must be zero, as in 00 41 00 42. If one is
		// not, it tries little-endian with every odd-index byte zero, as in 41 00 42 00. Otherwise
		// it returns an empty string, meaning not UTF-16.
		String strRet = "UTF-16BE";
		int index = 0;
		boolean bUnicode = true;

		// BE
		while (index < bytData.length) {
			if (bytData[index] != 0) {
				bUnicode = false;
				break;
			}

			index = index + 2;
		}

		if (!bUnicode) {
			strRet = "UTF-16LE";
			index = 1;
			bUnicode = true;

			// LE
			while (index < bytData.length) {
				if (bytData[index] != 0) {
					bUnicode = false;
					break;
				}

				index = index + 2;
			}

			if (!bUnicode) {
				strRet = "";
			}
		}

		return strRet;
	}

	/**
	 * Current charset get
	 * @return Charset charset string
	 */
	public String getCurCharset() {
		// Assumes m_nEncoding is at least 1; 0 would index before the start of the list.
		String strCharset = m_AvailableCharsetList.get(m_nEncoding - 1);
		return strCharset;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	private void openFile(String strFileName) {
		// create new file
		if (m_bNewFile) {
			m_EditText.setIsNewFile(true);
			m_EditText.setUnicodeCharset(true);

			// UxUserPatternHelper
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All, 12);

			m_strFile = Utils.getFileNameFromPath(m_strOpenPath);
		} else {
			try {
				int nLen;
				int nOff;
				int nRead;
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All, 12);

				File file = new File(strFileName);
				InputStream in = new FileInputStream(file);
				if (in == null) {
					throw new FileNotFoundException();
				}
				if (file.isDirectory())
					throw new IOException();
				// Files longer than Integer.MAX_VALUE bytes are rejected through the generic
				// Exception handler.
				if (file.length() > 2147483647) {
					throw new Exception();
				}
				bCanReadFile = file.canRead();
				bCanWriteFile = file.canWrite();

				if (!bCanReadFile) {
					throw new IOException();
				}
				
				// A read-only file opens in view mode 2, whatever the size check in
				// setValueFromIntent chose.
				if (!bCanWriteFile) {
					setViewMode(2);
				}

				// File encoding check
				nLen = (int) (file.length() > 9000 ? 9000 : file.length());
				byte[] data = new byte[nLen];

				// Read the bytes.
				nOff = 0;
				while (nOff < data.length) {
					nRead = in.read(data, nOff, data.length - nOff);
					if (nRead < 0)
						break;
					nOff += nRead;
				}
				// A short read turns into an IOException, which shows the read-failure toast.
				if (nOff < data.length) {
					throw new IOException("Could not completely read file "
							+ file.getName());
				}
				in.close();

				// Get Encoding
				int nEncoding = getPrefEncoding();
				String charset = getCharset(data, nEncoding);

				// The editor gets the path and charset first, then loading moves to the executor.
				// OpenProgress's constructor shows the progress dialog and disables input before
				// the task runs.
				m_EditText.setReadInfo(strFileName, charset);
				m_openProgressService = Executors.newFixedThreadPool(1);
				m_openProgressService.execute(new OpenProgress(m_EditText.m_nCurCaretPos, m_EditText.m_strFilePath));
				m_EditText.requestFocus();
				m_strOpenPath = strFileName;
				m_strFile = file.getName();
				// The document starts unmodified, although the loaded text only arrives later from
				// OpenProgress, which clears the flag again.
				m_EditText.setChanged(false);
			} catch (FileNotFoundException e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);

				String strMsg = String.format("%s%s", m_strFile, "cannot found.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Read-only mode's dialog
	 */
	private void showReadOnlyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message's format slot receives the size limit, written here as 30.
		String limitMsg = getResources().getString(R.string.te_notsupport_editing);
		String limitMB = String.valueOf(30);
		limitMsg = String.format(limitMsg, limitMB);
		builder.setMessage(limitMsg);
		builder.setPositiveButton(getResources().getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void saveFile(String strFileName) {
		int nErrorCode;

		try {
			File file = new File(strFileName);
			// Writing must be allowed on the existing file or, for a new one, on its parent
			// folder. The failure code is 1 under the file-manager root and 2 elsewhere, matching
			// SDCARD_NOT_FOUND and WRITE_NOT_ALLOWED.
			if ((file.exists() && !file.canWrite())
					|| (!file.exists() && !file.getParentFile().canWrite())) {
				if (strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0) {
					nErrorCode = 1;
				} else {
					nErrorCode = 2;
				}
				m_EditText.requestFocus();
				onSaveError(nErrorCode);
				return;
			}

			// Nothing is written to disk here. The editor records the target and the document is
			// marked unchanged; the bytes are written later by saveProcess in SaveProgress or
			// saveAndClose.
			m_EditText.saveTextInfo(strFileName);
			m_strOpenPath = strFileName;
			m_strFile = file.getName();
			m_EditText.setChanged(false);

			// The recent-files entry is updated at the new path, so Save As targets show up too.
			FmFileRecent.getInstance().addRecentDB(this, strFileName);

			// UxUserPatternHelper
			if (m_oUserPatternHelper != null)
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, 12);
		} catch (Exception e) {
			// Any exception maps to code 4, INTERNAL_ERROR.
			nErrorCode = 4;
			onSaveError(nErrorCode);
			return;
		}
		m_EditText.requestFocus();
	}

	private void saveFileToEmail(String strFileName) {
		// Runs only the write-permission check of saveFile on the e-mail temp path, with the same
		// error codes, and records nothing.
		int nErrorCode;

		try {
			File file = new File(strFileName);
			if ((file.exists() && !file.canWrite())
					|| (!file.exists() && !file.getParentFile().canWrite())) {
				if (strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0) {
					nErrorCode = 1;
				} else {
					nErrorCode = 2;
				}
				m_EditText.requestFocus();
				onSaveError(nErrorCode);
				return;
			}
		} catch (Exception e) {
			nErrorCode = 4;
			onSaveError(nErrorCode);
			return;
		}
		m_EditText.requestFocus();
	}

	private int findWholeWordIndex(String strText, String strFind, int nCaretPos) {
		int nIndex = -1;
		String strBound;
		int nStart;

		// Returns -1 for an empty term or a negative caret. An empty editor also returns -1, even
		// when strText is a different block's buffer.
		if (strFind.length() <= 0) {
			return nIndex;
		}

		// Each end of the term chooses its own boundary. For example, "foo" becomes \bfoo\b and
		// "-x" becomes the look-behind, the quoted "-x", then \b.
		char first = strFind.charAt(0);
		if (Character.isLetterOrDigit(first))
			strBound = "\\b";
		else
			strBound = "(?<![^,.!\\-\\s])";
		String regex = strBound + Pattern.quote(strFind);

		char last = strFind.charAt(strFind.length() - 1);
		if (Character.isLetterOrDigit(last))
			strBound = "\\b";
		else
			strBound = "(?![^,.!\\-\\s])";
		regex += strBound;

		// Compiled without a case flag; callers lower-case both strings when case is ignored.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strText);

		if (nCaretPos >= 0) {
			try {
				if (m_EditText.getText().toString().length() != 0) {
					// A caret past the text end makes find throw, and the catch turns that into
					// -1.
					if (matcher.find(nCaretPos)) {
						nStart = matcher.start();
					} else {
						nIndex = -1;
						return nIndex;
					}

					nIndex = nStart;
				} else {
					nIndex = -1;
					return nIndex;
				}
			} catch (IndexOutOfBoundsException e) {
				nIndex = -1;
			}
		}

		return nIndex;
	}

	private int findWholeWordLastIndex(String strText, String strFind, int nOffset, int nBeginPos) {
		int nFind = -1;
		String strBound;

		// Looks for a whole-word match inside the text before nBeginPos. A begin position past the
		// end is clamped to the last index; for example, 20 on a 12-character text becomes 11.
		if (strFind.length() <= 0)
			return nFind;

		if (nBeginPos < 0)
			return nFind;
		else if (nBeginPos >= strText.length() && strText.length() > 0)
			nBeginPos = strText.length() - 1;

		char first = strFind.charAt(0);
		if (Character.isLetterOrDigit(first))
			strBound = "\\b";
		else
			strBound = "(?<![^,.!\\-\\s])";
		String regex = strBound + Pattern.quote(strFind);

		char last = strFind.charAt(strFind.length() - 1);
		if (Character.isLetterOrDigit(last))
			strBound = "\\b";
		else
			strBound = "(?![^,.!\\-\\s])";
		regex += strBound;

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strText.substring(0, nBeginPos));

		try {
			// First tries the first match at or after nOffset in that prefix.
			if (matcher.find(nOffset)) { // After we have strFind in
				nFind = matcher.start(); // this block

			} else {
				// Otherwise steps back through earlier plain occurrences with lastIndexOf and
				// tries a whole-word match from each. It returns -1 when none are left, and -1
				// also when nOffset lies beyond the prefix and find throws.
				while (true) {
					if (nOffset == -1)
						return -1;
					nOffset = strText.lastIndexOf(strFind, nOffset - 1);
					if (nOffset != -1
							&& matcher.find(nOffset)) {
						nFind = matcher.start();
						break;
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}

		return nFind;
	}

	public synchronized int findNextText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect ) {
		String strSelText;

		String strText = m_EditText.getText().toString();
		// Starts at the selection end, so a match that is already highlighted is skipped. A
		// selection of other text is searched from its start instead.
		int nCaretPos = m_EditText.getSelectEnd(); // current caret position

		strSelText = strText.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

		// Find Operation
		if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
			nCaretPos = m_EditText.getSelectBegin();

		// A new term or new options reset the start block and clear the first-hit marker; the
		// start caret is updated on every call.
		if( strFind.compareTo( m_strFind ) != 0 || bMatchCase != m_bFindMatchCase || bWholeWord != m_bFindWhole ||
			m_bFindDirect != bDirect )
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;

			// first block
			m_nFindBeginBlock = m_EditText.getCurBlock();
			// empty the unused first position
			m_nFindFirstPos = -1;
		}
		m_nFindBeginPos = nCaretPos;


		// find algorithm
		// find next
		if( !bMatchCase ) {
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		// The plain search is replaced by the whole-word search when that option is set.
		int nOffset = strText.indexOf( strFind, nCaretPos );
		if( bWholeWord )
			nOffset = findWholeWordIndex( strText, strFind, nCaretPos );

		int nBlock = m_EditText.getCurBlock();

		// Block wrap: after the last block comes block 1, and the loop stops once it reaches the
		// start block. With 4 blocks and a start in block 3, it searches 3, 4, 1, 2 and then block
		// 3's buffer. Later blocks are searched from index 3000.
		while( nOffset == -1 )
		{
			if( nBlock != m_EditText.getBlockCount() )
				strText = m_EditText.getBlockBufferText( ++nBlock );
			else
				strText = m_EditText.getBlockBufferText( nBlock=1 );

			nCaretPos = (nBlock == 1) ? 0:3000;

			if( !bMatchCase ) {
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.indexOf( strFind, nCaretPos );
			if( bWholeWord )
				nOffset = findWholeWordIndex( strText, strFind, nCaretPos );

			if( m_nFindBeginBlock == nBlock )
				break;
		}

		// update nOffset from strText to wide range.
		if(nBlock == 1) {
			if(nOffset >= 3000)
				nBlock++;
		}else {
			if(nOffset >= 6000) {
				nBlock++;
				nOffset -= 3000;
			}
		}

		m_nFindBlock = nBlock; // update the block

		return nOffset;
	}

	/**
	 * View process after finding
	 * @return void.
	 */
	public synchronized void findNextViewProcess(String strFind, int nOffset,
			boolean isShowToastForSearchEnd) {
		// FindProgress has already loaded m_nFindBlock, so the offset applies to the current
		// block.
		if (nOffset != -1) {
			int nFindCurPos;
			int nCurBlock;

			nCurBlock = m_EditText.getCurBlock(); // get current block

			// update current selected string
			nFindCurPos = (nCurBlock - 1) * 3000
					- m_EditText.getBlockStartOffset() + nOffset;

			// Coming back to the first hit ends the pass: show the end message, return to the
			// starting block and caret, and reset success. ReplaceProgress passes false and so
			// skips this check.
			if (m_bFindSuccess && nFindCurPos == m_nFindFirstPos && isShowToastForSearchEnd) {
				// exceptional situation, if occurred, start position to go
				// back.
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				m_EditText.setSelection(m_nFindBeginPos);
				m_bFindSuccess = false;
			} else {
				// save the unused first position for once
				if (m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				// if small then EndIndex, process
				try {
					m_EditText.setSelection(nOffset, nOffset + strFind.length());
				} catch (IndexOutOfBoundsException e) {
					// if block change occurred abnormal situation
					m_EditText.setSelection(0);
				}
				
				m_bFindSuccess = true;
			}
		} else {
			// With no match the find-next button is disabled. It is enabled again after the fail
			// message, or after the end message when that is shown; a silent end after a success
			// leaves it disabled.
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindNextEnable(false);
			if (m_bFindSuccess) { // message end search

				if (isShowToastForSearchEnd) {					
					m_oToast.setText(R.string.string_common_search_end);
					if (m_oToast.getView() != null && m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();

					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
				}
			} else {
				m_oToast.setText(R.string.string_common_search_fail);
				if (m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindNextEnable(true);
			}

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			m_EditText.setSelection(m_nFindBeginPos); // If fail bring position
														// before finding
			m_bFindSuccess = false; // Set status search unsuccessful.
		}
	}

 // end Search

	public synchronized int findPreText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect ) {

		// Starts one character before the selection, so a selection at offset 0 gives -1 and moves
		// straight to the previous block.
		int nCaretPos;
		String strText;

		strText = m_EditText.getText().toString();
		nCaretPos = m_EditText.getSelectBegin()-1; // current
		// start position

		if( strFind.compareTo( m_strFind ) != 0 || bMatchCase != m_bFindMatchCase ||
			bWholeWord != m_bFindWhole || m_bFindDirect != bDirect )
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;

			// For a new term the start caret is the selection start. It moves to the selection end
			// when the selection is other text, which is also where the search then starts.
			m_nFindBeginPos = nCaretPos+1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1; // empty the unused first position
		}

		String strSelText = strText.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );

		if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
		{
			nCaretPos = m_EditText.getSelectEnd();
			m_nFindBeginPos = nCaretPos;
		}

		if( !bMatchCase ) {
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		// The whole-word refinement runs only when the plain backward search found something, and
		// searches the text before the start caret.
		int nOffset = strText.lastIndexOf( strFind, nCaretPos );
		if( bWholeWord )
			if(nOffset != -1)
				nOffset = findWholeWordLastIndex( strText, strFind, nOffset, m_nFindBeginPos );

		int nBlock = m_EditText.getCurBlock();

		// Backward wrap: before block 1 comes the last block. The last block is searched from its
		// end, and other blocks from index 5999; the loop stops at the start block.
		while( nOffset == -1 )
		{
			if( nBlock != 1 )
				strText = m_EditText.getBlockBufferText( --nBlock );
			else
				strText = m_EditText.getBlockBufferText( nBlock = m_EditText.getBlockCount() );

			nCaretPos = (nBlock == m_EditText.getBlockCount()) ? strText.length():5999;

			if( !bMatchCase ) {
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.lastIndexOf( strFind, nCaretPos );
			if( bWholeWord )
				nOffset = findWholeWordLastIndex( strText, strFind, nOffset, nCaretPos );

			if( m_nFindBeginBlock == nBlock )
				break;
		}

		if( nOffset == -1 ) // unsuccessful at the end
		{
			m_bFindSuccess = false;
			nBlock = m_EditText.getCurBlock();
		}
		else
		{
			// A hit ending within the first 3000 characters of a later block belongs to the
			// previous block. For example, offset 1200 of length 5 in block 4 becomes 4200 in
			// block 3, while a hit moving to block 1 keeps its offset.
			if( nBlock != 1 ) {
				if( nOffset+strFind.length() <= 3000 )
				{
					if( --nBlock != 1 )
						nOffset += 3000;
				}
			}
		}

		m_nFindBlock = nBlock; // update the block

		return nOffset;
	}

 // end Search

	/**
	 * View process after finding
	 * @return void.
	 */
	public synchronized void findPrevViewProcess(String strFind, int nOffset) {
		// Works like findNextViewProcess, but the end-of-pass check always runs and the
		// find-previous button is the one toggled.
		if (nOffset != -1) {
			int nFindCurPos;
			int nCurBlock;

			nCurBlock = m_EditText.getCurBlock(); // get current block

			// update start selected string
			nFindCurPos = (nCurBlock - 1) * 3000
					- m_EditText.getBlockStartOffset() + nOffset;

			if (m_bFindSuccess && (nFindCurPos == m_nFindFirstPos)) {
				// exceptional situation, if occurred, start position to go
				// back.
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				m_EditText.setSelection(m_nFindBeginPos);
				m_bFindSuccess = false;
			} else {
				// save the unused first position for once
				if (m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				// if small then EndIndex, process
				m_EditText.setSelection(nOffset, nOffset + strFind.length());
				m_bFindSuccess = true;
			}
		} else {
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindPrevEnable(false);
			// message end search
			if (m_bFindSuccess) {
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			} else {
				m_oToast.setText(R.string.string_common_search_fail);
				if (m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			// If fail bring position before finding
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false; // Set unsuccessful status search
		}
	}

	/******************************************************************************
	 * Find
	 ******************************************************************************/

	public synchronized void replaceText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		// Replaces only when the current selection equals the term, compared in lower case unless
		// case matters. Delete and insert form one undo step, and the document is marked changed.
		int nStart = m_EditText.getSelectBegin();
		int nEnd = m_EditText.getSelectEnd();
		String strSelected = m_EditText.getText().toString().substring(nStart, nEnd);
		if(!bMatchCase)
		{
			strFind = strFind.toLowerCase();
			strSelected = strSelected.toLowerCase();
        }

		if(strSelected.equals(strFind))
		{
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStart, nEnd);
			m_EditText.getText().insert(nStart, strReplace);
			m_EditText.setUndoOneAction(false);

			m_EditText.setChanged(true);		//글자 replace시 변경 상태 플래그 설정
		}
	}

	/**
	 * Forward-only search from m_nFindBeginPos in m_nFindBlock. Unlike findNextText it does not
	 * wrap, stopping at the last block, and it maps the result to a block with the same 3000/6000
	 * rules.
	 */
	public synchronized int replaceFindText(String strFind, boolean bMatchCase, boolean bWholeWord)
	{
		String strText = m_EditText.getBlockBufferText(m_nFindBlock);
		int nCaretPos = m_nFindBeginPos;

		if(!bMatchCase)
		{
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		int nOffset = strText.indexOf(strFind ,nCaretPos);;
		if(bWholeWord){
			nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
		}

		int nBlock = m_nFindBlock;
		/* 다음 블럭에서 찾는다. */
		while(nOffset == -1 && nBlock != m_EditText.getBlockCount())
		{
			nBlock++;
			strText = m_EditText.getBlockBufferText(nBlock);
			nCaretPos = 3000;

			if(!bMatchCase)
			{
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.indexOf(strFind ,nCaretPos);
			if(bWholeWord){
				nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
			}
		}
		// 첫번째 블록에서 offset이 3000 이상이면 다음 블록
		if( nBlock == 1 )
		{
			if(nOffset >= 3000)	// 찾는 단어가 2번째 블록에 있으므로..
				nBlock++;
		}
		else
		{
			if(nOffset >= 6000)	// 찾는 단어가 3번째 블록에 있으므로..
			{
				nBlock++;
				nOffset -= 3000;	// 3번째블록에서 offset은 다시 0을 기준으로 해야한다.
			}
		}

		m_nFindBlock = nBlock;

		return nOffset;
	}

	public synchronized void replaceAllText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		// Restarts from position 0 of the current block while the callback's count is below the
		// cap; otherwise the stored block and position carry on.
		if( m_oFindReplaceCB.getReplaceCnt ( ) < 100 ) {
			m_nFindBlock = m_EditText.getCurBlock();
			m_nFindBeginPos = 0;
		}

		int nOffset;
		int nCnt = 0;
		// The whole run is one undo step.
		m_EditText.setUndoOneAction(true);

		while(true){
			if((nOffset = replaceFindText(strFind, bMatchCase, bWholeWord)) == -1 ||
					m_oFindReplaceCB.getReplaceCnt ( ) >= REPLACE_ALL_MAX){
				break;
			}
			nCnt++;
			m_oFindReplaceCB.setReplaceCnt(nCnt);
			// The modulo gives the position inside the target block. For example, offset 3200 from
			// block 1 is 200 in block 2. The next search begins after the inserted text, so
			// replacing "a" by "aa" at 10 resumes at 12 and never matches its own output.
			m_EditText.replaceSubBuffer(m_nFindBlock, nOffset % 3000, (nOffset % 3000)+strFind.length(), strFind, strReplace);
			m_nFindBeginPos = nOffset+strReplace.length();
		}
		m_EditText.setUndoOneAction(false);
	}

	protected boolean IsExternalStorageDirectory()
	{
		 boolean bMatch = false;
		 String LOCAL_ROOT_PATH =  Environment.getExternalStorageDirectory().toString();
		 
		 // Prefix test by regex, with the storage root used as a pattern.
		 bMatch = m_strOpenPath.matches(LOCAL_ROOT_PATH+".*");
		 
		return bMatch;
	}

	public void onTTS(final int flag, boolean isAll) {
		// The TTS flag is set at once so that shortcuts stop; the manager starts 100 ms later,
		// once the inline popup is gone.
		m_bWordTTS = true;

		if(m_EditText.isShowmInlinePopup()){
			m_EditText.hideInlinePopup();
		}	    			

		final boolean _isAll = isAll;		
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {	
				m_TTSmanager.setTTSMode(flag);
				m_TTSmanager.onTTS(_isAll);
			}
		}, 100);						
		
	}

	public void doneTTS()
	{
		// Requires the TTS action mode to be running; m_oTTSActionModeCallback is null otherwise.
		m_oTTSActionModeCallback.finish();
	}

	
	public void adjustEditScroll(int nScroll)
	{
		// Sizes the spacer to the editor's total scroll height, then scrolls m_svEdit and the
		// thumb to the computed position. A position of -1 means do not scroll.
		LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();
		 			
		m_EditText.calcScrollHeight();
		llLp.height = m_EditText.getScrollHeight();
		m_viewInScroll.setLayoutParams(llLp);
		
		m_EditText.calcScrollPos(nScroll);
		int nPos = m_EditText.getScrollPos();	
		
		if(nPos != -1)
		{		
			m_svEdit.scrollTo(0, nPos);
			moveThumbByScroll();
		}
			
	}

	@Override
    protected void onResume()
    {
        super.onResume();

        CoLog.i("[Document]", null);

        // The keyboard that was up at pause comes back after 700 ms; the flag is then cleared, so
        // this happens once per pause.
        m_EditText.setCursorVisible(true);
        invalidateOptionsMenu();
        OnTempFileDelete();
        
        if(m_bKeyboard){
        	m_oHandler.sendEmptyMessageDelayed(SHOW_KEYPAD.OPEN, 700);
        }
        m_bKeyboard= false;
        m_bResumed = true;
    }

	@Override
	public void onPause()
	{
		CoLog.i("[Document]", null);

		// Pausing closes the options menu, pauses TTS, hides the caret and records whether the
		// input-method keyboard was showing.
		m_bResumed = false;

		if(m_oMenu != null) 
			m_oMenu.close();

		m_TTSmanager.onPause();
		m_EditText.setCursorVisible(false);

		if(m_EditText.isShowImmKeyboard()){
			m_bKeyboard= true;
		}
		
		mAfterOnBackPressed = false;
		mIsPausedByDontSave = false;
		super.onPause();
	}

	private void loadAvailableCharsetList()
    {
        // Keeps the detector's order and drops charsets this runtime cannot decode. The position
        // in this list plus one is the stored encoding value.
        m_AvailableCharsetList = new ArrayList<String>();
        String[] encodingItems = CharsetDetector.getAllDetectableCharsets();

        for(int i = 0; i < encodingItems.length; i++)
        {
            if(Charset.isSupported(encodingItems[i]))
            	m_AvailableCharsetList.add(encodingItems[i]);
        }
    }

	//@ private
	//@ {------------ Event Listener

	@Override
	public void onError(int a_nErrorCode) {
		// Keeps the error so that refreshOptionsMenu disables undo and redo.
		m_bProcessingError = true;
	}

  	private void onSaveComplete()
  	{
  		// Every successful write is reported to the MTP database, clears the new-file flag for
  		// local files, and drops the stale thumbnail.
  		MTPSyncManager.createDataBaseInstance(this);
  		MTPSyncManager.updateFileCreated(m_strOpenPath);
  		MTPSyncManager.releaseDataBaseInstance();

  		if( !m_bWebFile )
  			m_bNewFile = false;

        deletePreviewImage(m_strOpenPath);
	  	
		m_oToast.setText(R.string.string_common_filesave_resultmsg_saved);
		if( m_oToast.getView() != null && m_oToast.getView().isShown() )
			m_oToast.cancel();
		m_oToast.show();

		updateUndoRedoOptionMenu();

		// The saving type picks the follow-up: upload to m_strUploadSavePath, close, e-mail, or
		// just make sure a local operator exists.
		if( m_eSavingType == SAVETYPE.SavingThenUpload )
		{
			// 다른이름으로 저장에 의한 업로드 Operator 생성
			if( FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) == null )
			{
				FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
			}

			startUpload( m_strOpenPath, m_strUploadSavePath );
			updateForUpload();
			
			// After an upload the file counts as local again unless it sits in one of the web temp
			// folders.
			if( !m_strOpenPath.contains(FmFileDefine.WEB_TEMP_PATH) && !m_strOpenPath.contains(FmFileDefine.WEB_UPLOAD_TEMP_PATH) )
				m_bWebFile = false;
		}
		else if( m_eSavingType == SAVETYPE.SavingThenClose )
		{
			finish();
		}
		else if( m_eSavingType == SAVETYPE.SavingThenEmail)
		{
			sendEmail();
		}
		else
		{
			if( FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) == null )
			{
				FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			}
		}
		
		// A fresh preview is requested, the title shows the new file name and the keyboard closes
		// after 300 ms.
		requestPreview(m_strOpenPath);
		
		TextView actionBarTitle = (TextView)mActionBarView.findViewById(R.id.actionbar_title);
		actionBarTitle.setText(FmFileUtil.getFileName(m_strOpenPath));				// 저장 후 액션바 파일명을 수정한다.
		m_oHandler.sendEmptyMessageDelayed(SHOW_KEYPAD.CLOSE, 300);
  	}

  	
  	private void deletePreviewImage(String a_szFullPath){
  		// Thumbnails are named by recent-file ID, so ID 17 maps to 17.png in the thumbnail folder.
  		// An ID of 0 or less means there is nothing to delete.
  		int nId = FmFileRecent.getInstance().getRecentID(this, a_szFullPath);
  		if(nId > 0)	{
  			String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH +String.valueOf(nId)+".png";
  			File oFile = new File(szThumbName);
  			try {
  		  		if(oFile.exists())	{
  		  			oFile.delete();
  		  		}
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}

  	private void onSaveError(int a_nErrorCode)
  	{
  		// Every code shows the same generic error; m_bSaveError tells the caller to stop.
  		if( m_oUserPatternHelper != null )
  		{
  			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_Failed, 12);
  		}
  		m_bSaveError = true;

		switch(a_nErrorCode)
		{
		default:
			m_oToast.setText(R.string.string_common_filesave_resultmsg_error);
			if( m_oToast.getView() != null && m_oToast.getView().isShown() )
				m_oToast.cancel();
			m_oToast.show();
			break;
		}
  	}

	//@ }------------

	//@ private
	//@ {------------ For Util

	private void execute(String szFilePath)
	{
		// Opens the file through a new local-storage operator.
		FmFileOperator oFileOperator = FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		oFileOperator.excuteFile(this, szFilePath, FmFileUtil.getExtType(szFilePath), true, false);
	}

	//@ }------------



	//@ public
	//@ {------------ For External Utils

	public void setOnSurfaceChangedListener( UxSurfaceView.OnSurfaceChangedListener a_oListener )
	{
		m_EditText.setOnSurfaceChangeListener(a_oListener);
	}

	public void removeOnSurfaceChangedListener()
	{
		m_EditText.removeSurfaceChangeListener();
	}

	public String getTextFilePath()
	{
		return m_strOpenPath;
	}

	public boolean isModified()
	{
		return m_EditText.isChanged();
	}

	public void saveAndClose()
	{
		// Synchronous save on the calling thread: the permission check, then the write, then
		// onSaveComplete, which finishes because of SavingThenClose.
		m_eSavingType = SAVETYPE.SavingThenClose;
		m_bSaveError = false;
		saveFile(m_strOpenPath);
		if(m_bSaveError)
			return;

		// A failed write leaves the document marked as changed, since saveFile cleared the mark.
		if(!m_EditText.saveProcess(this, m_strOpenPath, true, false)) {
			m_EditText.setChanged(true);
			onSaveError(4);
			return;
		}

		onSaveComplete();
	}

	//@ }------------


	private void onLocale()
	{
		// find & replace
		if(m_oFindReplaceCB != null && m_oFindReplaceCB.ishow())
		{
			// Find/replace is restarted so its action mode is rebuilt with the new language.
			m_oFindReplaceCB.onLocale();
			m_oFindReplaceCB.finish();
			startActionMode(m_oFindReplaceCB);
		}


		// save confirm
		if(m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable()){
			m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
		}


		// A visible file menu is dismissed and rebuilt, so its labels are translated again.
		if( m_oFileMenuFragment != null )
		{
			if( m_oFileMenuFragment.isVisible() )
			{
				m_oFileMenuFragment.dismissAllowingStateLoss();
				createFileMenu();
			}
		}



	}

	
	
	@Override
	public void onPrintResult(boolean a_bResult, boolean a_bCancle)
	{
		// Cancellation reports the copy error message; other failures report the generic one.
		if( a_bCancle )
		{
			CoNotification.Error(this, R.string.filemanager_file_copy_error_msg);
		}
		else if( a_bResult == false )
			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
	}

	@Override
	public void RequestPrintIntent()
	{
		// Passes the print directory to an external print activity by action name.
		// onActivityResult matches request code 3 and calls onRequestViewerPrint; when no activity
		// handles the action, an error is shown.
		try {
			 Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
			 intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(m_oPrintManager.getPrintdir()));
			 intent.putExtra(Intent.EXTRA_TITLE, "PolarisOffice");
			 startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			 CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}

	}

	public String setPrintAccountToken(String a_sToken) {
		// Both setters return the value just stored.
		m_sToken = a_sToken;
		return m_sToken;
	}

	public String setPrinerId(String a_sPrinterId) {
		m_sPrinterId = a_sPrinterId;
		return m_sPrinterId;
	}

	public String getPrintDir() {

		// Uses the private print directory when it exists, otherwise DEFAULT_PATH. The result
		// always ends in "/", so DEFAULT_PATH comes back with two slashes at the end.
		File f = new File("polarisPrint");
		String dirName = f.getName();
		File new_dir = getDir(dirName, Context.MODE_PRIVATE);
		if (new_dir.exists()){
			mPrintDir = new_dir.getPath();
			}
		else {
			mPrintDir = DEFAULT_PATH;
			}

		mPrintDir += "/";

		return mPrintDir;

	}

	private Handler initHandler()
	{
		// Builds a handler on the calling thread's looper whose message 1001 hides
		// m_oProgressDialog.
		Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(final Message msg)
            {
                super.handleMessage(msg);

                switch(msg.what)
                {
                case 1001 :
                	m_oProgressDialog.show(false);
                	break;
                }
            }
		};
		return mHandler;
	}

	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The cursor and drawing cache are restored first, even for cancelled results.
		setScreenSetting(false);

		if (resultCode == RESULT_CANCELED)
			return;
			
		// Print (3) only notifies the print manager. A screen-capture result goes on to the crop
		// check; other codes stop here.
		switch (requestCode) {
		// print
		case 3:
			m_oPrintManager.onRequestViewerPrint(true, false);
			break;
			
		// Screen Shot menu
		case UiEnum.ACTIVITY_REQUEST.REQ_SCREEN_CAPTURE_FILE:
			break;

		default:
			if (requestCode == 3)
				m_oPrintManager.onRequestViewerPrint(true, false);
			return;
		}

		// The share/save action mode opens only when the crop activity succeeded and the cropped
		// file is readable and writable.
		if (resultCode == RESULT_OK && existFile(SCREEN_CROP_FILE_PATH))
		{
			if( m_EditText.isShowmInlinePopup() )
				m_EditText.hideInlinePopup();

			showScreenImageMenuDialog();
		}
	}

	public void find(boolean bNext)
	{
		// Clearing m_strFind makes findNextText and findPreText treat the term as new, resetting
		// the start block and the first-hit marker before each search.
		m_strFind = "";
		m_EditText.hideSoftKeyboard();

		if(bNext){
			(new FindProgress(0)).start();
		}else{
			(new FindProgress(1)).start();
		}
	}

	
	public void replace(boolean bAll)
	{
		m_EditText.hideSoftKeyboard();

		// Both replace paths run as threads with a progress dialog; single replace also moves on
		// to the next match.
		if(bAll){
			(new ReplaceAllProgress()).start();
		}else{
			(new ReplaceProgress()).start();
		}
	}

	public EditCtrl getEditCtrl()
	{
		return m_EditText;
	}

	//-----------------------------------------------------------------------
	//	function  	: onCommand
	//	return		: void
	//-----------------------------------------------------------------------
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		
        switch( a_eCommand )
		{
		// A play request opens the TTS action mode only when none is running.
		case eUC_TTS_Show_Play_Button:
			if(m_oTTSActionModeCallback == null)
				m_EditText.startActionMode(m_oTTSActionModeCallback = new TTSActionModeCallback());
			break;
			
		case eUC_TTS_Show_Stop_Button:
			if(m_TTSmanager != null)
				m_TTSmanager.onStop();
			break;

		// Completion and loss of audio focus both end the action mode, whose onDestroyActionMode
		// resets TTS state.
		case eUC_TTS_Select_Play_Complete:
		case eUC_TTS_Audis_Focus_Loss:
			if(m_oTTSActionModeCallback!=null)
			{
				m_oTTSActionModeCallback.m_oMode.finish();
				m_oTTSActionModeCallback = null;
			}
			break;

		default:
			break;
		}
	}

	
	protected void createFileMenu()
	{		
		// A new fragment is created each time.
		m_oFileMenuFragment = UiFileMenuFragment.newInstance(this);
        m_oFileMenuFragment.setDocType( 12 );
        m_oFileMenuFragment.show(getFragmentManager(), "file menu");		
	}

	@Override
	public void onFileItemSelected( int what )
	{
		switch( what )
		{
		case UiFileMenuFragment.FileMenuListener.SAVE:		// save
			// File-menu Save clears any pending follow-up first. New files, and web files when
			// Save As is required for them, go through Save As.
			m_eSavingType = SAVETYPE.None;

			if( m_bNewFile || (m_bWebFile && Utils.isSaveAsWebFile()) )
				showSaveAsDialog();
			else
			{
				new SaveProgress(false).start();

				// For web files the upload target is set after the save thread starts.
				// onSaveComplete runs later from a posted runnable, so it still sees
				// SavingThenUpload.
				FmFileOperator Operator = FmFileDomain.instance().getCurrentOperator();
				if(m_bWebFile && Operator != null)
					setWebUploadSavePath(Operator.getCurrentPath());
			}
			break;

		case UiFileMenuFragment.FileMenuListener.SAVE_AS:		// save as
			m_eSavingType = SAVETYPE.None;
			showSaveAsDialog();
			break;

		case UiFileMenuFragment.FileMenuListener.SEND_TO_MAIL:		// send
			// E-mail needs the temp copy path. An unchanged saved file is sent at once; otherwise
			// the save finishes first and onSaveComplete calls sendEmail.
			m_eSavingType = SAVETYPE.SavingThenEmail;

			if(m_tmpSavePath == null)
				OnTempPathCreate();

			if(m_bWebFile){
				showSaveAsDialog();
			}else{
				if( m_bNewFile || m_EditText.isChanged() ){
					new SaveProgress(false).start();
				}else{
					sendEmail();
				}
			}
			break;

		case UiFileMenuFragment.FileMenuListener.PRINT:		// print
			// A vendor print app is used when installed; otherwise the Android print framework is
			// used when PlatformVersion.isOverKK() holds. With neither, nothing happens.
			if( (TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS) && isPrintInstalled()) {
				m_oPrintManager.print();
			} else if( PlatformVersion.isOverKK() ) {			// Android 프린트 매니저 지원
				doPrintDocument();
			}
			break;
		}
	}

	
	@Override
	public boolean isFileMenuItemEnable( int what )
	{
		boolean bEnable = true;

		switch( what )
		{
		case UiFileMenuFragment.FileMenuListener.SAVE:		// save
			bEnable = true;

			// Save is off for preview temp files, for external-SD paths on standard builds, and
			// for unchanged files that already exist on disk.
			if( m_bPreviewTempFile || (Utils.isExtSdCardPathOnKK(m_strOpenPath) && TargetModelFeature.getVenderNumber() == TargetModelFeature.STANDARD) ) // 저장하고자 하는 폴더가 외장 SD 카드인 경우
				bEnable = false;
			else if(isNewfile() == false && m_EditText.isChanged() == false)
				bEnable = false;
			break;

		case UiFileMenuFragment.FileMenuListener.PRINT:		// print

		    if(m_EditText.getText().toString().length() > 0)
		        bEnable = true;
		    else
		        bEnable = false;
			break;
		}

		return bEnable;
	}

	@Override
	public boolean isFileMenuItemVisible( int what )
	{
		// Despite its name, true here means visible; only Print can be hidden, when no print route
		// exists.
		boolean isInvisible = true;

		switch( what )
		{
		case UiFileMenuFragment.FileMenuListener.PRINT:		// print
			if (isPrintInstalled() || PlatformVersion.isOverKK())
				isInvisible = true;
			else
				isInvisible = false;
			
			break;
		}
		return isInvisible;
	}

	// for print manager
	protected boolean isPrintInstalled() {
		// Looks up one of two print-app packages depending on the vendor number.
		// NameNotFoundException leaves pName null and the result false.
		boolean bInstalled = false;
		String pName = null;
		try {
			if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS){
				pName = getPackageManager().getPackageInfo("com.eg.anprint", 0).packageName;
			} else {
				pName = getPackageManager().getPackageInfo("com.softwareimaging.acerprint", 0).packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pName != null) {
			bInstalled = true;
		}
		return bInstalled;
	}

	/*****************************************************************
	 * ux-engine interface
	 ****************************************************************/
	public String getMarkedString() {
		return m_EditText.getMarkedString();
	}

	public void onSearchDictionary(String a_strWord) {
		// The dictionary is created on first use, then shown with the word filled in.
		if (getDictionaryInstance() == null) {
			setDictionaryInstace(this);
		}
		getDictionaryInstance().showDictionary(true);
		getDictionaryInstance().setSearchKeyword(a_strWord);
	}

	@Override
	@Deprecated
	public void onActionBarDropDownViewExcuted() {

	}

	@Override
	@Deprecated
	public void onLayoutChanged() {

	}

	private void asyncLoading() {
		// One runnable is reused. Pending posts are removed before reposting, so at most one
		// scroll is queued, and it scrolls only while the thumb is still pressed.
		if (m_Qsrunnable == null) {
			m_Qsrunnable = new Runnable() {
				public void run() {
					if (m_oQuickScrollButton.isPressed()) {
						m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight
								- m_sizequickthumbsize);
					}
				}
			};
		}

		if (m_Qshandler == null) {
			m_Qshandler = new Handler();
		} else {
			m_Qshandler.removeCallbacks(m_Qsrunnable);
		}

		showScrollThumb();
		m_Qshandler.post(m_Qsrunnable);
	}

	private void setDisplayType() {
		// The thumb height comes from the drawable; a failed decode returns null, and the catch
		// keeps 98.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);

		try {
			m_sizequickthumbsize = bitmap.getHeight();
		} catch (NullPointerException e) {
			m_sizequickthumbsize = 98;
		}
	}

	public void showScrollThumb() {
		m_flScrollPos.setVisibility(View.VISIBLE);
		m_oQuickScrollButton.setVisibility(View.VISIBLE);
	}

	public void hideScrollThumb() {
		m_flScrollPos.setVisibility(View.GONE);
		m_oQuickScrollButton.setVisibility(View.GONE);
	}

	public void setScrollThumbTimer() {
		// Each call cancels the pending hide and schedules a new one 3000 ms later. A thumb that
		// is still pressed stays visible.
		int nDelay = 3000;

		if (m_ScrollThumbThread == null) {
			m_ScrollThumbThread = new Runnable() {
				@Override
				public void run() {
					if (!m_oQuickScrollButton.isPressed()) {
						hideScrollThumb();
					}
				}
			};
		}

		if (m_ScrollThumbHandler == null) {
			m_ScrollThumbHandler = new Handler();
		} else {
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}

		showScrollThumb();
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
	}

	private void moveThumbByScroll() {
		int nEditHeight = m_EditText.getHeight();

		// Maps the scroll position to the thumb's travel. For example, position 500 over a height
		// of 2100 minus a thumb size of 100 gives 0.25; with editor height 1098 and thumb 98 that
		// is 1000 * 0.25 = 250 px.
		int nOffset = m_EditText.getVerticalScrollThumbSize();
		float nRatio = (float) m_EditText.getScrollPos()
				/ (m_EditText.getScrollHeight() - nOffset);
		int nScrollPos = (int) ((nEditHeight - m_sizequickthumbsize) * nRatio);

		if ((m_sizequickthumbsize + nScrollPos) > nEditHeight) {
			nScrollPos = nEditHeight - m_sizequickthumbsize;
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos
				.getLayoutParams();
		params.height = nScrollPos;
		m_flScrollPos.setLayoutParams(params);
	}

	private void startScreenShot() {
		// Old capture files, the popup and the keyboard are cleared before the progress dialog is
		// shown.
		removeScreenTempFile();
		m_EditText.hideInlinePopup();
		m_EditText.hideSoftKeyboard();

		final String titleText = m_oTextEditorActivity.getText(com.privenex.office.R.string.string_mainmenu_screen_capture).toString();
		final String contentText = m_oTextEditorActivity.getText(com.privenex.office.R.string.string_progress_loading).toString();
		m_oProgressDialog = new UiProgressDialog(this);
		m_oProgressDialog.createView("Capture", false);
		m_oProgressDialog.setProgressText(titleText, contentText);
		m_oProgressDialog.show(true);

		// After 200 ms the caret is hidden and the drawing cache is built. The editor bitmap is
		// written to the capture file and a crop activity is started that writes
		// SCREEN_CROP_FILE_PATH.
		m_oHandler.postDelayed(new Runnable () {
			@Override
			public void run() {
				setScreenSetting(true);
				m_oProgressDialog.show(false);
				Bitmap oDrawingCache = m_EditText.getDrawingCache();

				if(Utils.bitmap2File(oDrawingCache, SCREEN_FILE_PATH)) {
					if(existFile(SCREEN_FILE_PATH)) {
						Intent oIntent = Utils.createCropIntent(SCREEN_FILE_PATH, SCREEN_CROP_FILE_PATH);
						if(oIntent != null) {
							try {
								startActivityForResult(oIntent, UiEnum.ACTIVITY_REQUEST.REQ_SCREEN_CAPTURE_FILE);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, 200L);
	}

	private void setScreenSetting(boolean a_bScreenShot) {
		// true prepares a capture without the caret; false restores the caret and switches the
		// drawing cache off.
		if( a_bScreenShot ) {
			m_EditText.setCursorVisible(false);

			if(!m_EditText.isDrawingCacheEnabled()) {
				m_EditText.setDrawingCacheEnabled( true );
			}
			m_EditText.buildDrawingCache( false );
		} else {
			m_EditText.setCursorVisible(true);

			if(m_EditText.isDrawingCacheEnabled()) {
				m_EditText.setDrawingCacheEnabled( false );
			}

			m_EditText.buildDrawingCache( true );
		}
	}

	private boolean existFile(String a_oPath) {
		// A path counts only when the file exists and is both readable and writable.
		boolean bExist = false;
		if(a_oPath != null) {
			File oFile = new File(a_oPath);
			if(oFile != null) {
				if(oFile.exists() && oFile.canRead() && oFile.canWrite()) {
					bExist = true;
				}
			}
		}
		return bExist;
	}

	private void removeScreenTempFile() {
		if(existFile(SCREEN_FILE_PATH)) {
			new File(SCREEN_FILE_PATH).delete();
		}
		if(existFile(SCREEN_CROP_FILE_PATH)) {
			new File(SCREEN_CROP_FILE_PATH).delete();
		}
	}

	private void showScreenImageMenuDialog() {
		View oView = LayoutInflater.from(this).inflate(R.layout.screen_menu_layout, null);
		((LinearLayout)oView.findViewById(R.id.share_via)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_oShareDialog != null && m_oShareDialog.isShowing()) {
						m_oShareDialog.dismiss();
				}
				if(m_strOpenPath != null) {
					String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
					String szRealImagePath = getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
					Utils.copyFile(SCREEN_CROP_FILE_PATH, szRealImagePath);
					removeScreenTempFile();
					EvShareHalper.shareImage(UxTextEditorActivity.this, szRealImagePath);
				}
			}
		});

		((LinearLayout)oView.findViewById(R.id.image_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageSaveDialog();
				if(m_oShareDialog != null && m_oShareDialog.isShowing()) {
						m_oShareDialog.dismiss();
				}
			}
		});

		// The image-capture action mode offers share and save through onActionItemClick, with its
		// done button shown as cancel.
		m_ImageCaptureActionModeCallBack = new UiImageCaptureActionModeCallback(this, SCREEN_CROP_FILE_PATH);
		m_ImageCaptureActionModeCallBack.setOnImageCaptureActionListener(this);
		startActionMode(m_ImageCaptureActionModeCallBack);
		Utils.customizeActionModeDoneButton(this, R.string.string_common_button_cancel, R.drawable.free_draw_ico_close_p);
}

	private Uri getDocumentUri() {
		// Returns a file URI only for an existing, readable regular file, otherwise null; the
		// overload does the same for any path.
		if(m_strOpenPath != null) {
			File oFile = new File(m_strOpenPath);
			if(oFile != null) {
				if (oFile.exists() && oFile.isFile() && oFile.canRead()) {
					return Uri.fromFile(oFile);
				}
			}
		}
		return null;
	}

	private Uri getDocumentUri(String a_strDocumentPath) {
		if(a_strDocumentPath != null) {
			File oFile = new File(a_strDocumentPath);
			if(oFile != null) {
				if (oFile.exists() && oFile.isFile() && oFile.canRead()) {
					return Uri.fromFile(oFile);
				}
			}
		}
		return null;
	}

	public void sendEmail()  {

		Uri pUri = null;

		// New files are attached directly. Existing files are copied to the temp path first, and a
		// copy result other than 0 means nothing is sent.
		if(isNewfile()){ /*newfile*/
			pUri = getDocumentUri();
		}else{ /*exist File*/
			if(m_tmpSavePath == null) OnTempPathCreate();
			File srcFile = new File(m_strOpenPath);
			File destFile = new File(m_tmpSavePath);
			int nRet = FmFileUtil.copyFile(srcFile, destFile, true);

			if(nRet == 0) { /* copy success */
				pUri = getDocumentUri(m_tmpSavePath);
			}else {
				pUri = null;
			}
		}
		if (pUri != null) { /* send e-mail */
			ArrayList<Uri> oAttachFiles = new ArrayList<Uri>();
			oAttachFiles.add(pUri);
			EvShareHalper.shareEmail(this, oAttachFiles);
		}
	}

	private void OnTempPathCreate() {

		// The temp path is the engine temp folder plus the document's file name; the folder is
		// created if needed, and a path already set is kept.
		if (m_tmpSavePath == null) {
			int nIndex = m_strOpenPath.lastIndexOf(File.separator);
			String fileName = m_strOpenPath.substring(nIndex + 1);
			if (m_tmpSavePath == null) {
				m_tmpSaveFolderPath = FmFileDefine.ENGINE_TEMP_PATH;
				File nFile = new File(m_tmpSaveFolderPath);
				if (!nFile.exists())
					nFile.mkdirs();

				m_tmpSavePath = m_tmpSaveFolderPath + File.separator + fileName;
			}
		}
	}

	public Boolean isNewfile(){
		return m_bNewFile;
	}

	private void OnTempFileDelete() {
		// Acts only when the temp path is a directory, deleting its files and then the directory.
		if (m_tmpSavePath != null) {
			File temp = new File(m_tmpSavePath);
			if (temp.isDirectory()) {
				for (File file : temp.listFiles()) {
					file.delete();
				}
				temp.delete();
			}
		}
	}

	protected void createProgressDialog() {

		// The web-upload progress dialog is built once and registered with FmFileProgress for
		// later uploads.
		if (m_oWebProgressDialog == null) {
			m_oWebProgressDialog = new UiProgressDialog(this);
			m_oWebProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oWebProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_filemanager_web_uploading_files));
			m_oWebProgressDialog.setCanceledOnTouchOutside(false);
		}
		FmFileProgress.setProgress(m_oWebProgressDialog, null);
	}

	protected void setWebUploadSavePath(String a_strNewPath) {
		// Makes sure the upload temp folder exists, then marks the next save completion to upload
		// to a_strNewPath.
		File oNewPathFile = new File(com.privenex.filemanager.FmFileDefine.WEB_UPLOAD_TEMP_PATH);
		if (!oNewPathFile.exists()) {
			oNewPathFile.mkdir();
		}

		m_bWebFile = true;
		m_strUploadSavePath = a_strNewPath;
		m_eSavingType = UxOfficeBaseActivity.SAVETYPE.SavingThenUpload;
	}

        protected void startUpload(String a_szSrcPath, String a_szTargetUploadPath)
    {

        // An empty target skips the upload.
        if (a_szTargetUploadPath == null || a_szTargetUploadPath.length() < 1)
            return;

        FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
        if (oFileOperator == null)
        {
            oFileOperator = FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
        }

        FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare(this, FmFileDomain.instance().getCurrentOperator(), oFileOperator);

        // Once the file lists or the local path are updated, the upload temp folder is cleared
        // except for the open file, and the target is reset.
        oPrepare.setWebFileOperatorCallBack(new FmFileOperator.IEventListener()
        {
            @Override
            public void onEvent(int eFileOperation, int eResult, String str)
            {
                switch (eFileOperation)
                {
                    case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
                    case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
                    case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
                        FmFileUtil.deleteFolderExceptFile(FmFileDefine.WEB_UPLOAD_TEMP_PATH, m_strOpenPath);

                        /* Reset temp file path */
                        m_strUploadSavePath = null;
                        break;
                    default:
                        break;
                }
            }
        });

        // selected files
        List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();

        File oDocFile = new File(a_szSrcPath);

        // A missing source file is not uploaded. Otherwise a single file item is built from it and
        // a duplicate check runs against the target without its trailing separator.
        if (oDocFile.exists())
        {
            FmFileItem oFileItem = new FmFileItem();
            oFileItem.m_strPath = Utils.getPath(a_szSrcPath);
            oFileItem.m_nSize = oDocFile.length();
            oFileItem.m_strName = Utils.getFullName(a_szSrcPath);
            oFileItem.m_nExtType = FmFileUtil.getExtType(oFileItem.getFullFileName());
            oFileItem.setExtName(oFileItem.m_strExt);

            olistSelectedFiles.add(oFileItem);

            oPrepare.setSelectedFileList(olistSelectedFiles);
            oPrepare.checkUploadDuplication(0, FmFileUtil.getRidOfLastPathSeperator(a_szTargetUploadPath));
        }
    }

	@Override
	public void onActionItemClick(int nId) {
		// Share copies the crop to the external cache under the document's base name plus "JPEG"
		// and shares that copy; Save opens the image save dialog.
		if (nId == R.id.image_share_mode) {
			if (m_oShareDialog != null && m_oShareDialog.isShowing()) {
				{
					m_oShareDialog.dismiss();
				}
			}

			if (m_strOpenPath != null) {
				String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
				String szRealImagePath = this.getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
				Utils.copyFile(SCREEN_CROP_FILE_PATH, szRealImagePath);
				EvShareHalper.shareImage(this, szRealImagePath);
			}
		} else if (nId == R.id.image_save_mode) {
			showImageSaveDialog();
			if (m_oShareDialog != null && m_oShareDialog.isShowing()) {
				{
					m_oShareDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onActionModeFinished() {
	}

	// Forward the back key to the find/replace option panel
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While find/replace is open, Back also goes to its option panel; normal dispatch still
		// follows.
		if (m_oFindReplaceCB != null && m_oFindReplaceCB.ishow() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (m_oFindReplaceCB.mOptionFragment != null) {
				m_oFindReplaceCB.mOptionFragment.dispatchKeyEvent();
			}
		}

		return super.dispatchKeyEvent(event);
	}

	private void directChangeEncoding(int a_nEncoding) {
		int newEncoding = a_nEncoding;

		// The view is reset to block 1 and caret 0 before setLastDisplayPosition, so the stored
		// position becomes caret 0 in block 1.
		m_EditText.setCurBlock( 1 );
		m_EditText.setSelection(0);
		m_EditText.invalidate();

		setLastDisplayPosition();

		// 0 means detect again, through a full openFile. Otherwise the editor reloads with the
		// chosen encoding and a new OpenProgress places the caret at 0.
		if( newEncoding == 0 ) {
			openFile(m_strOpenPath);
		} else {
			m_EditText.directReload(m_strOpenPath, newEncoding);

			m_openProgressService = Executors.newFixedThreadPool( 1 );
			m_openProgressService.execute( new OpenProgress(0, m_strOpenPath) );
		}
	}

	public void setLastDisplayPosition() {
		int topcaret = m_EditText.getSelectBegin();
		int curblock = m_EditText.getCurBlock();
		SharedPreferences setting = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		// Stored under the file path as "caret|block", for example "120|3".
		String item = new String( topcaret + "|" + curblock );
		editor.putString( m_strOpenPath, item );
		editor.commit();
	}

	public void requestPreview() {
		requestPreview(m_strOpenPath);
	}

	public void requestPreview(String a_strFilePath) {
		// Makes sure the thumbnail folder exists and requests a preview using the encoding the
		// buffer was loaded with; a null path does nothing.
		if (a_strFilePath != null) {
			EvMultiPrevieHelper helper = new EvMultiPrevieHelper(this);

			File oFolder = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
			if (!oFolder.exists()) {
				oFolder.mkdirs();
			}

			helper.requestPreviewForText(a_strFilePath, m_EditText.getTextBufferManager().getLoadingEncoding());
		}
	}

	public void insertThumbnail(){
		// The thumbnail height is the smaller of the editor height and 212 dp, and the width is
		// that height times the same factor used for cropping.
		float fEt_Height = m_EditText.getHeight();
		m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
		m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);

		m_EditText.buildDrawingCache();
		try {
			try {
	    		Bitmap original = m_EditText.getDrawingCache();

				float fHeight = Math.min(fEt_Height, Utils.dipToPixel(this, 212.0f));
				float fWidth = fHeight*0.6855346f;
				// crop the cached drawing to the thumbnail aspect ratio
				Bitmap clipped;
				// In portrait, the crop is the factor times the width, by the width in height; for
				// example, 1000 px wide gives 685 by 1000. When that does not fit, the whole
				// bitmap is used. Landscape bases both sizes on the height instead.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					int modifiedWidth = (int)(original.getWidth() * 0.6855346f);
					int modifiedHeight = original.getWidth();
					if(modifiedWidth > original.getWidth() || modifiedHeight > original.getHeight()){
						clipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
					}else{
						clipped = Bitmap.createBitmap(original, 0, 0, modifiedWidth, modifiedHeight);
					}
				}else{
					int modifiedWidth = (int)(original.getHeight() * 0.6855346f);
					int modifiedHeight = original.getHeight();
					if(modifiedWidth > original.getWidth() || modifiedHeight > original.getHeight()){
						clipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
					}else{
						clipped = Bitmap.createBitmap(original, 0, 0, modifiedWidth, modifiedHeight);
					}
				}

				Bitmap bm = Bitmap.createScaledBitmap(clipped, (int) fWidth, (int)fHeight, true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.toByteArray();

				EvMultiPrevieHelper oMultiPreview = new EvMultiPrevieHelper(this);
				// check thumbnail caching path
				File oFile = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
				if (!oFile.exists()) {
					oFile.mkdirs();
				}
				// The scaled bitmap is passed with the path and loading encoding to the preview
				// helper. Out-of-memory errors skip the thumbnail.
				oMultiPreview.requestPreviewForText(m_strOpenPath, m_EditText.getTextBufferManager().getLoadingEncoding(), bm);
	    	} catch (OutOfMemoryError e) {
			}
		} catch(Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean onShortcutKeyClick(int action, int systemKey, int keyCode) {
		ALog.d(">> processSonShortcutKeyClickhortcutKey "+KeyboardHandler.KeycodeToChar(keyCode));
	      // Keys this activity does not handle fall through to the base class.
	      return processShortcutKey(null, action, systemKey, keyCode) ? true : super.onShortcutKeyClick(action, systemKey, keyCode);
	}

	public boolean processShortcutKey(View v, int action, int systemKey, int keyCode) {
		   ALog.d(">> processShortcutKey "+KeyboardHandler.KeycodeToChar(keyCode));
		   boolean bResult = false;
		   // During TTS no shortcut is handled, so the keys pass on.
		   if (m_bWordTTS)
		   {
			   return false;
		   }

		   // systemKey flags: 1 = Ctrl, 2 = Alt, 4 = Shift
		   switch(keyCode) {
		   case KeyEvent.KEYCODE_F:
			      // Ctrl shortcuts act on key-up but claim both down and up, so the down event
			      // does not reach the editor as typing.
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			        	m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, false);
			  	      	startActionMode(m_oFindReplaceCB);
			  	      	updateFindOptionMenu();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_H:
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			        	// Ctrl+H opens the same callback in replace mode.
			        	m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, true);
			  	      	startActionMode(m_oFindReplaceCB);
			  	      	updateFindOptionMenu();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_Z:
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			            new UndoRedoProgress(true).start();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_Y:
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			            new UndoRedoProgress(false).start();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_P:
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			        	 m_oPrintManager.print();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_S:
			      if(systemKey == KeyboardHandler.CTRL_KEY) {
			         if(action == KeyEvent.ACTION_UP) {
			    		// Same routing as the menu's Save item.
			    		if (!m_bNewFile && !m_bWebFile)
			    			new SaveProgress(false).start();
			    		else{
			    			if(m_EditText.isChanged() == true){
			    				showSaveAsDialog();
			    			}else{
			    				Toast.makeText(this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
			    			}
			    		}
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_F12:
				   // F12, F1 and F10 are claimed whatever modifiers are held; F12 and F1 act on
				   // key-down, and F10 acts only with Shift on key-up.
				   if (action == KeyEvent.ACTION_DOWN) {
					   showSaveAsDialog();
				   }
				   bResult = true;
				   break;
		   case KeyEvent.KEYCODE_F1:
			      if(action == KeyEvent.ACTION_DOWN) {
			    	  Utils.OpenHelpUrl(this);
			      }
			      bResult = true;
			      break;
		   case KeyEvent.KEYCODE_F10:
			   if (action == KeyEvent.ACTION_UP) {
				   if (systemKey == KeyboardHandler.SHIFT_KEY){
					   m_EditText.showToastPopup(true);
				   }
			   }
			   bResult = true;
			   break;
		   }
		   return bResult;
	  }

	@Override
	public boolean onKeyEventPreIme(KeyEvent event) {
		int systemKey = 0;

		// same flags as processShortcutKey expects: 1 = Ctrl, 4 = Shift, 2 = Alt
		if(event.isCtrlPressed()) {
			systemKey |= KeyboardHandler.CTRL_KEY;
		}
		if(event.isShiftPressed()) {
			systemKey |= KeyboardHandler.SHIFT_KEY;
		}
		if(event.isAltPressed()) {
			systemKey |= KeyEvent.META_ALT_ON;
		}

		// The event's action goes first; the ACTION_UP and ACTION_DOWN checks compare against it.
		return processShortcutKey(null, event.getAction(), systemKey, event.getKeyCode());
	}

	public boolean checkResumed() {
		return m_bResumed;
	}

	public void showToast(String a_strToastString, int a_nToastDuration){
		// Reuses the single toast; a visible one is cancelled before the text and duration change.
		if(m_oToast == null){
			m_oToast = Toast.makeText(this, a_strToastString, a_nToastDuration);
		}else{
			if(m_oToast.getView() != null && m_oToast.getView().isShown()){
				m_oToast.cancel();
			}
			m_oToast.setText(a_strToastString);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}

	private void checkASCFile(String path){
		// Checks the text after the last dot. For example, "notes.ASC" sets the flag, while a path
		// without a dot leaves it unchanged.
		int nDot = path.lastIndexOf('.');
		if(nDot < 0)
			return;
		String ext = path.substring(nDot);
		if(ext.toLowerCase().contains("asc")){
			setIsASCFile(true);
		}
	}

	public void setIsASCFile(boolean flag){
		m_bIsASCFile = flag;
	}

	public boolean isASCFile(){
		return m_bIsASCFile;
	}

	@Override
	public void onSdCardStatusChanged(boolean a_bRemoved) {
		// Removal of the storage that holds the open file shows a one-button dialog, and any
		// command on it finishes the activity. When the storage returns, a visible dialog is
		// hidden.
		if(a_bRemoved){
			if(m_strOpenPath.contains(FmFileDefine.SD_CARD_PATH) ||
					FmFileDefine.USB_PATH() != null && m_strOpenPath.contains(FmFileDefine.USB_PATH())){
				String szTitle = getResources().getString(R.string.string_common_bookmark_overwrite_title);
				String szMsg = getResources().getString(R.string.string_sdcard_removed);
				if(m_oMsgDialog != null && m_oMsgDialog.isVisiable()){
					m_oMsgDialog.show(false);
					m_oMsgDialog = null;
				}
				m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						finish();

					}
				});
				m_oMsgDialog.show(true);
			}
		}else{
			if(m_oMsgDialog != null && m_oMsgDialog.isVisiable()){
				m_oMsgDialog.show(false);
			}
		}
	}

	public void updateForUpload(){
		if(m_strOpenPath != null){
			// Registers a non-cancellable upload progress dialog, refreshes the title, makes sure
			// a web-storage operator exists and marks the file as a web file.
			UiProgressDialog oProgressDialog = new UiProgressDialog(this);
			oProgressDialog.createView(getText(R.string.string_progress_app_name_version),false);
			oProgressDialog.setProgressText(null, getText(R.string.string_filemanager_web_uploading_files));
			oProgressDialog.setCancelable(false);
			oProgressDialog.setCanceledOnTouchOutside(false);
			FmFileProgress.setProgress(oProgressDialog, null);

			TextView actionBarTitle = (TextView)mActionBarView.findViewById(R.id.actionbar_title);
			actionBarTitle.setText(FmFileUtil.getFileName(m_strOpenPath));
			if(FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) ==null){
				FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
			}

			m_bWebFile = true;
		}
	}

  	/**
  	 * The constructor runs on the calling thread: it shows the dialog and disables editor input.
  	 * run loads the buffer on its own Looper and then posts the dismissal to the UI thread. The
  	 * dismissal quits that Looper and ends the thread. The other Progress threads below follow the
  	 * same pattern.
  	 */
  	private class BufferProgress extends Thread{
  		private Looper threadLooper;
  		private ProgressDialog pd = null;

		BufferProgress(){
			pd = new ProgressDialog(UxTextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.string_progress_loading));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if(threadLooper != null)
						threadLooper.quit();
				}
			});
			pd.show();
			m_EditText.setLoadingProgress(true);
		}

	  	public void run() {
	  		Looper.prepare();
	  		threadLooper = Looper.myLooper();

	  		m_EditText.loadBuffer();
			m_Handler.post (new Runnable() {
	    		public void run() {
	    			pd.dismiss();
	    			m_EditText.setLoadingProgress(false);
	    		}
	    	});

	    	Looper.loop();
		}
	}

  	private class FindProgress extends Thread{
		/**
		 * Mode 0 searches forward and mode 1 backward. The search runs on this thread and the
		 * result goes into nOffset for the UI runnables.
		 */
		private Looper threadLooper;
  		private ProgressDialog pd = null;
  		private int nOffset = -1;
  		private int nMode;

		FindProgress(int mode){
			nMode = mode;

			pd = new ProgressDialog(UxTextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.string_progress_searching));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if(threadLooper != null)
						threadLooper.quit();
				}
			});
			pd.show();
			m_EditText.setLoadingProgress(true);
			m_EditText.hideSoftKeyboard();
		}
		

	  	public void run() {
	  		Looper.prepare();
	  		threadLooper = Looper.myLooper();
	  		
	  		switch(nMode){
	  		case 0:
	  			// A search key from the intent is used once, always case-insensitive and not
	  			// whole-word, and then cleared.
	  			if(m_sOpenSearchKey != null) {
	  				nOffset = findNextText(m_sOpenSearchKey, false, false, true);
	  				m_sOpenSearchKey = null;
	  			}
	  			else
	  				nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);
	  			break;
	  		case 1:
	  			nOffset = findPreText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), false);
	  			break;
	  		}
	  		
	  	  	// The block holding the match is loaded first; the selection is applied 500 ms later,
	  	  	// after the dialog has been up for a moment.
	  	  	m_Handler.post (new Runnable() {
	    		public void run() {
	    			if(m_EditText.getCurBlock() != m_nFindBlock){
	    				m_EditText.loadBlock(m_nFindBlock);
	    			}
	    		}
	    	});
	  	  	
	  	  	m_Handler.postDelayed (new Runnable() {
	    		public void run() {
	  		
			  		switch(nMode){
			  		case 0:
			  			if(m_sOpenSearchKey != null) {
			  				findNextViewProcess(m_sOpenSearchKey, nOffset, true);
			  			}
			  			else
			  				findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, true);
			  			break;
			  		case 1:
			  			findPrevViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset);
			  			break;
			  		}
			  		
		    		pd.dismiss();
					m_EditText.setLoadingProgress(false);
	    		}
	    	}, 500);
	  	  	Looper.loop();
		}
	}

  	private void doPrintDocument() {

  	  // Prints through the Android print framework in monochrome A4 with no margins, under a fixed
  	  // job name.
  	  mPrintAdapter = new NativePrintTextAdapter(m_oContext,m_EditText, m_strFile);
  	    PrintAttributes mPrintAttributes = new PrintAttributes.Builder()
  	            .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
  	            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
  	            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

  	    PrintManager printManager = (PrintManager)getSystemService(PRINT_SERVICE);
  	    String printTitle = "Print_Document.pdf";
  	    printManager.print(printTitle, mPrintAdapter, mPrintAttributes);
  	}

    /**
     * Codes passed to onSaveError: saveFile uses 1 and 2, and exceptions and failed writes use 4.
     */
    public interface SAVE_ERROR_CODE
    {
        public static final int SDCARD_NOT_FOUND    = 1;
        public static final int WRITE_NOT_ALLOWED   = 2;
        public static final int IOEXCEPTION         = 3;
        public static final int INTERNAL_ERROR      = 4;
    }

    private class OpenProgress implements Runnable
    {
        private int nCurCaretPos;
        private String strFilePath;
        private boolean isLoadingCanceled = false;

        /**
         * The constructor shows the loading dialog in the activity's pd field and disables input.
         * Dismissing or cancelling stops the executor, and cancelling also finishes the activity.
         */
        OpenProgress(int nCurCaretPos, String strFilePath)
        {
            this.nCurCaretPos = nCurCaretPos;
            this.strFilePath = strFilePath;

            String displayPath = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
            pd = ProgressDialog.show(m_oContext, displayPath, m_oContext.getResources().getString(R.string.string_progress_loading));

            // Stop the loading thread when the progress dialog goes away
            pd.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface arg0) {
                    m_openProgressService.shutdownNow();
                }});

            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface arg0)
                {
                    m_openProgressService.shutdownNow();
                    isLoadingCanceled = true;
                    ((UxTextEditorActivity) m_oContext).finish();
                }});

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);

        };

        public void run()
        {
            try {
                // Builds the block buffer from the file and loads the current block off the UI
                // thread. A NegativeArraySizeException ends the task here, leaving the dialog
                // shown.
                m_EditText.getTextBufferManager().initBufferFromFile(strFilePath);
                m_EditText.getTextBufferManager().loadBuffer(m_EditText.getCurBlock());
            }
            catch(NegativeArraySizeException e){
                return;
            }

            m_Handler.post(new Runnable(){
                public void run()
                {
                    String strBlockText=m_EditText.getTextBufferManager().getBlockText(m_EditText.getCurBlock());

                    // Insertion is enabled only when the caret is 0 and the current block is the
                    // last and empty, which is the case for an empty document.
                    if(nCurCaretPos == 0 && m_EditText.getCurBlock() == m_EditText.getTextBufferManager().getBlockCount() && strBlockText.equals(""))
                        m_EditText.setEnableInsert(true);
                    else
                        m_EditText.setEnableInsert(false);

                    m_EditText.setText(strBlockText);
                    if(nCurCaretPos == 0)
                        m_EditText.setSelection(0);
                    // A caret beyond the loaded text falls back to 0.
                    try {
                        m_EditText.setSelection(nCurCaretPos);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        m_EditText.setSelection(0);
                    }

                    //	최초 Block Bound 저장
                    m_EditText.addBoundBlockText(m_EditText.getCurBlock());
                    // 현재 블럭 Bound 및 viewRange 설정.
                    m_EditText.setCurBlockBound();
                    pd.dismiss();

                    // 처음 불러낼 때 changed시켜주지 않는다.
                    m_EditText.setChanged(false);

                    m_Handler.post(new Runnable(){
                    public void run() {
                        // In view mode 2, a writable file shows the size-limit dialog and a
                        // read-only file shows an information dialog.
                        if(getViewMode() == 2 && bCanWriteFile)
                        {
                            showReadOnlyDialog();
                        }
                        else if(getViewMode() == 2 && !bCanWriteFile)
                        {
                            UiMessageDialog oMsgDialog = new UiMessageDialog(UxTextEditorActivity.this.m_oContext, 
                                    UxTextEditorActivity.this.getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info), 
                                    UxTextEditorActivity.this.getResources().getString(R.string.string_indicate_write_doc_password), 
                                    UiEnum.EUnitStyle.eUS_Dialog1Button);
                            oMsgDialog.createView();
                            oMsgDialog.show(true);
                        }
                    }});


                    // 편집중인 화면 Enable Inputs
                    m_EditText.setLoadingProgress(false);
                    m_oHandler.sendEmptyMessageDelayed(0, 300);

                    // A search key from the intent opens find mode with the term filled in and
                    // runs the first search.
                    if(m_sOpenSearchKey != null)
                    {
                        if( m_oFindReplaceCB == null )
                        {
                            m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(UxTextEditorActivity.this, false);
                        }

                        UxTextEditorActivity.this.startActionMode(m_oFindReplaceCB);
                        m_oFindReplaceCB.setFindEditor(m_sOpenSearchKey);
                        m_oFindReplaceCB.find(m_sOpenSearchKey, true);
                        updateFindOptionMenu();
                    }
                }
            });

        }
    }

    private class SaveProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        private boolean delete = false;
        private boolean failed = false;
        private boolean writeFailed = false;
        /**
         * The permission check runs in the constructor on the calling thread: saveFileToEmail for
         * e-mail saves, saveFile otherwise. A failure skips the write in run.
         */
        SaveProgress(boolean bDelete)
        {
            delete = bDelete;
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_saving));
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();

            m_bSaveError = false;
            if(m_eSavingType == SAVETYPE.SavingThenEmail)
                saveFileToEmail(m_tmpSavePath);
            else
                saveFile(m_strOpenPath);
            failed = m_bSaveError;

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            // The write always targets m_strOpenPath, even for e-mail saves, whose check used the
            // temp path.
            if(!failed)
                writeFailed = !m_EditText.saveProcess(CommonContext.getApplicationContext(), m_strOpenPath, true, delete);

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                    if(failed)
                        return;
                    // A failed write leaves the document marked as changed, since saveFile
                    // cleared the mark, and reports the error instead of the save.
                    if(writeFailed) {
                        m_EditText.setChanged(true);
                        onSaveError(4);
                        return;
                    }
                    // After success, view mode 2 shows the read-only notice again, in a separate
                    // post after the menus are updated.
                    onSaveComplete();

                    if(m_EditText.hasAnyUndoRedo() && !getTtsMode() && !getSearchMode())
                        updateUndoRedoOptionMenu();

                    m_Handler.post(new Runnable()
                    {
                        public void run()
                        {
                            if(getViewMode() == 2)
                            {
                                showReadOnlyDialog();
                            }
                        }
                    });
                }
            });

            Looper.loop();
        }
    }

    private class ReplaceProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        private int nOffset = -1;

        /**
         * The replacement itself happens in the constructor on the calling thread; run only
         * searches for the next match.
         */
        ReplaceProgress()
        {
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_replacing));
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();
            m_EditText.hideSoftKeyboard();
            replaceText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord());

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    if(m_EditText.getCurBlock() != m_nFindBlock)
                        m_EditText.loadBlock(m_nFindBlock);
                }
            });

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    // false skips the end-of-pass check, so repeated replacing keeps moving
                    // forward.
                    findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, false);
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                }
            });
            Looper.loop();
        }
    }

    private class ReplaceAllProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;

        ReplaceAllProgress()
        {
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_all_replacing));
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            replaceAllText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord());
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    try {
                        // At the cap, the view goes to the block and caret where replacing stopped
                        // and the user is asked to repeat. Otherwise block 1 is shown with the
                        // count. An empty document throws here, and the catch ignores it.
                        if(m_oFindReplaceCB.getReplaceCnt() >= REPLACE_ALL_MAX)
                        {
                            m_EditText.loadBlock(m_nFindBlock);
                            m_EditText.setSelection(m_nFindBeginPos);

                            Toast.makeText(UxTextEditorActivity.this, R.string.string_text_editor_replace_all_again, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            m_EditText.loadBlock(1);
                            String resultmsg = null;
                            if(m_oFindReplaceCB.getReplaceCnt() == 0)
                                resultmsg = getResources().getString(R.string.string_search_no_replaced);
                            else
                                resultmsg = getResources().getString(R.string.string_search_replaced, m_oFindReplaceCB.getReplaceCnt());

                            Toast.makeText(UxTextEditorActivity.this, resultmsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // document가 비어있을 경우
                    }
                    pd.dismiss();
                    // The count is reset for the next Replace All.
                    m_oFindReplaceCB.setReplaceCnt(0);
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                }
            });

            Looper.loop();
        }
    }

    private class UndoRedoProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        private boolean undo = true;
        private int pos;

        UndoRedoProgress(boolean bUndo)
        {
            undo = bUndo;
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            if(undo)
                pd.setMessage(getResources().getString(R.string.string_contextmenu_object_undo));
            else
                pd.setMessage(getResources().getString(R.string.string_contextmenu_object_redo));
            // The dialog does not dim the editor, so the text stays readable while the step runs.
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });

            pd.show();

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            if(undo)
                pos = m_EditText.undo();
            else
                pos = m_EditText.redo();

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    // undo and redo return -1 when there was nothing to apply, and the view is
                    // then left unchanged.
                    if(pos != -1)
                        m_EditText.undoRedoViewProcess(pos);

                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                    if(m_EditText.hasAnyUndoRedo() && !getTtsMode() && !getSearchMode())
                        updateUndoRedoOptionMenu();
                }
            });

            Looper.loop();
        }
    }

    public interface SHOW_KEYPAD
    {
        /**
         * OPEN and CLOSE are the what values of m_oHandler's show and hide keypad messages.
         */
        public static final int OPEN = 4;
        public static final int CLOSE = 5;
    }

    private class TTSActionModeCallback implements ActionMode.Callback
    {
        private ActionMode m_oMode;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // The title shows "here" for TTS mode 1 and "full" otherwise. The editor enters TTS
            // mode with its caret hidden.
            m_oMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_tts_actionmode, menu);
            if(m_TTSmanager.getTTSMode() == 1)
                mode.setTitle(R.string.string_contextmenu_object_tts_here);
            else
                mode.setTitle(R.string.string_contextmenu_object_tts_full);

            m_EditText.setTTSMode(true);
            m_EditText.setCursorVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Play and pause swap depending on whether speech is running; the handlers below call
            // invalidate to refresh them.
            if(m_TTSmanager.isTTsPlay())
            {
                menu.findItem(R.id.tts_play).setVisible(false);
                menu.findItem(R.id.tts_pause).setVisible(true);
            } else
            {
                menu.findItem(R.id.tts_pause).setVisible(false);
                menu.findItem(R.id.tts_play).setVisible(true);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Ending the mode clears the TTS highlight and state and lets shortcuts and selection
            // work again.
            m_bIsDestroyTTS = true;
            m_EditText.setTTSSelection(0,0);
            m_EditText.setTTSMode(false);

            m_TTSmanager.doneTTS();
            if(m_oTTSActionModeCallback != null)
                m_oTTSActionModeCallback = null;

            m_EditText.setCursorVisible(true);
            m_bWordTTS = false;
        }

        public void finish()
        {
            m_oMode.finish();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            boolean result = false;

            // Play and pause report the click as handled; backward and forward return false.
            if (item.getItemId() == R.id.tts_backward)
            {
                m_TTSmanager.DoTTSPrev();
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_play)
            {
                m_TTSmanager.DoTTSPlay();
                result = true;
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_pause)
            {
                m_TTSmanager.DoTTSStop();
                result = true;
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_forward)
            {
                m_TTSmanager.DoTTSNext();
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            return result;
        }
    }
}
