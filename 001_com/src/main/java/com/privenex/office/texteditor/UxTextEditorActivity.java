package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UDM;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.NativePrintTextAdapter;
import com.privenex.office.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.uicontrol.UiFileInfoFragment;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class UxTextEditorActivity extends UxOfficeBaseActivity
    implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener,
		UxSdCardHandler
{
	/**
	 * View mode codes held in m_ViewMode; edit mode is the starting value.
	 */
	public static final int FLAG_EDITMODE = 0;
	public static final int FLAG_VIEWERMODE = 1;
	public static final int FLAG_VIEWERINEDITMODE = 2;
	/**
	 * Same value as FLAG_VIEWERMODE but a separate meaning; keep the two apart.
	 */
	public static final int FLAG_KEYPAD_SHOW_BEFORE_RESUME = 1;

	public static final int FLAG_ACTIONBAR_SAVE_EVENT = 0;
	public static final int FLAG_ACTIONBAR_SAVEAS_EVENT = 1;
	public static final int FLAG_ACTIONBAR_TTS_EVENT = 2;
	public static final int FLAG_ACTIONBAR_PRINT_EVENT = 3;

	/**
	 * These are whole codes compared by value. 0x03 carries the bits of the other two, so they
	 * cannot be combined as flags.
	 */
	public static final int SHOW_TTS_MODE = 0x01;
	public static final int SHOW_FIND_MODE = 0x02;
	public static final int SHOW_REPLACE_MODE = 0x03;

	public static final int SIZE_EDIT_LIMIT = 30;

	public static final int TYPE_FIND_NEXT_PROGRESS = 0;
	public static final int TYPE_FIND_PREV_PROGRESS = 1;

	public final static String PREF_THEME = "Pref_TE_Theme";
	public final static String PREF_FONTTYPE = "Pref_TE_FontType";
	public final static String PREF_TEXTSIZE = "Pref_TE_TextSize";
	public final static String PREF_ENCODING = "Pref_TE_Encoding";

	private String			m_strOpenPath = "";
	private String			m_strFile = "";
	protected String		m_strCurrentPath = "";
	private String			m_tmpSavePath;
	private String			m_tmpSaveFolderPath = null;

	private int				m_nEncoding = 1;
	private int				m_nOrientation = 1;
	private boolean			m_bProcessingError = false;
	private boolean			m_bNewFile = false;
	private boolean			m_bWebFile = false;
	private boolean			m_bPreviewTempFile = false;

	private ArrayList<String>	m_AvailableCharsetList = null;

	private EvTextEditorPrintManager		m_oPrintManager			= null;
	private Handler							m_oHandler				= null;

	private UiFileMenuFragment 				m_oFileMenuFragment		= null;
	protected UiFileInfoFragment			m_oFileInfoFragmentDialog;
	private ImageButton						m_oQuickScrollButton;
	private FrameLayout						m_flScrollPos;
	private ScrollView						m_svEdit;

	private View 							m_viewInScroll			= null;

	public static final String TEXTEDITOR_PREFERENCE = "Pref_TextEditor";
	UiTextEditorPreferenceFragment oPageDialog;

	private UiImageCaptureActionModeCallback			m_ImageCaptureActionModeCallBack = null;

	public EditCtrl m_EditText;
	private Activity				m_oContext;
	private Activity				m_oTextEditorActivity;

	private static String SCREEN_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_temp.jpeg";
	private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";

	private static int REPLACE_ALL_MAX = 100;
	private static String TEXT_BUF_FILE = "/sdcard/textbuf";
	private static String PATH_LINELIST = "/sdcard/Print_lineList";

	private boolean 		m_bFindWhole = false;
	private boolean 		m_bFindMatchCase = false;
	private boolean 		m_bFindDirect;
	private boolean			m_bFindSuccess = false;
	private int 			m_nFindBeginBlock = 0;
	private int 			m_nFindBeginPos = 0;
	private int 			m_nFindFirstPos = 0;
	private int 			m_nFindBlock = 0;
	private Locale			m_oLocaleType = null;

	private Toast			m_oToast = null;

	private UiTextEditorFindReplaceActionModeCallBack	m_oFindReplaceCB = null;

	private boolean			m_bWordTTS = false;
	private TTSActionModeCallback m_oTTSActionModeCallback = null;

	private UiMessageDialog 	m_oSaveConfirmDialog = null;
	private UiFileSaveDialog	m_oFileSaveDialog	= null;
	private Dialog				m_oShareDialog;
	private ProgressDialog		pd;

	private int 					m_ViewMode = FLAG_EDITMODE;
	protected UxUserPatternHelper	m_oUserPatternHelper = null;
	private String					m_strFind = "";

	private Handler			m_Handler = null;

	private Handler			m_Qshandler;
	private Runnable		m_Qsrunnable;
	private int				m_nQsPos		= 0;
	private int				m_nQsEditHeight = 0;

	protected View 		mActionBarView = null;
	private TTSManager 			m_TTSmanager;

	private boolean m_bBeforeChange = false;
	private boolean m_bKeyboard = false;
	public boolean		m_bIsDestroyTTS		= false;

	CharSequence[] mSupportLangStrs = null;
	int[] mSupportLangIndex = null;
	View	mActionContainer			= null;
	private boolean mAfterOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;

	protected UxSdCardListener	m_oSdListener	= null;
	private String				mPrintDir = null;
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
	private String[] m_oPrintDirList;

	String					m_sOpenSearchKey = null;
	private final static int SHOW_KEYBOARD = 0;
	private int				m_nScrollThumbPos = 0;
	/**
	 * Compared against getHeight() results, so it is in the same pixel units as the edit control's
	 * height.
	 */
	private int				m_sizequickthumbsize = 98;
	private Handler			m_ScrollThumbHandler = null;
	private Runnable		m_ScrollThumbThread = null;

	private UiFileSaveDialog		m_oImageSaveDialog = null;
	private String					m_strUploadSavePath = null;
	private boolean					m_bIsASCFile = false;

	private boolean 		m_bResumed = false;


	private UiMessageDialog   m_oMsgDialog = null;
	private UiProgressDialog  m_oProgressDialog = null;
	private String m_sToken = null;
	private String m_sPrinterId = null;


	private NativePrintTextAdapter mPrintAdapter = null;
	private MediaScannerConnection mMediaScannerConnection;

	boolean bCanReadFile = false;
	boolean bCanWriteFile = false;

	private UiProgressDialog  m_oWebProgressDialog = null;

	private BroadcastReceiver m_br = null;

	View.OnTouchListener m_oScrollTouchListener		= new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int htouch = 0;
			htouch = (int) event.getY();
			switch(v.getId()){
				case R.id.file_scroll_button:
					// While the buffer has unsaved changes the thumb does not drag; a
					// BufferProgress is started only when no loading is reported, so repeated
					// touches do not start a second one.
					if(m_EditText.getBufferChanged()){
						if(!m_EditText.getLoadingProgress())
						{
							(new BufferProgress()).start();
						}
					}else{
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								asyncLoading();
								v.setPressed(true);
								// Records where inside the button the finger landed, for the
								// offset computed on ACTION_MOVE.
								m_nScrollThumbPos = htouch;
								break;
							case MotionEvent.ACTION_UP:
								// Passes the same usable track length as the drag clamp (edit
								// height minus thumb size), so a thumb at 451 of 902 sits halfway.
								m_EditText.scrollByThumb(m_nQsPos,m_nQsEditHeight - m_sizequickthumbsize);
								setScrollThumbTimer();
								break;
							case MotionEvent.ACTION_MOVE:
								asyncLoading();
								if(v.isPressed() == false){
									v.setPressed(true);
								}
								// Thumb offset is the button's top plus the finger movement since
								// ACTION_DOWN, so the thumb keeps the grab point instead of
								// jumping its top edge to the finger.
								m_nQsPos = v.getTop() + htouch - m_nScrollThumbPos;
								// Clamp the low end first, then the high end, so the thumb stays
								// between 0 and the edit height minus the thumb size. For example,
								// an edit height of 1000 with a 98 thumb gives 0 to 902.
								if(m_nQsPos < 0)
									m_nQsPos = 0 ;
								m_nQsEditHeight = m_EditText.getHeight();
								if(m_nQsPos + m_sizequickthumbsize > m_nQsEditHeight){
									m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;
								}
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
								// The spacer frame's height is the thumb offset, which places the
								// button below it.
								params.height = m_nQsPos;
								m_flScrollPos.setLayoutParams(params);
								break;
							case MotionEvent.ACTION_OUTSIDE:
								break;
						}
					}
					break;
			}
			// Always returns false, so the button's own touch handling still runs after this
			// listener.
			return false;
		}
	};

	/**
	 * ALLOWED matches any character except comma, period, exclamation mark, hyphen or whitespace.
	 * The lookarounds require that no such character sits directly before or after a match. Only
	 * those separators and the text ends then bound a word, unlike the regex \b.
	 */
	private static final String WORD_BOUNDARY = "\\b";
	private static final String LOOKAHEAD  = "(?![^,.!\\-\\s])";
	private static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	private static final String ALLOWED = "[^,.!\\-\\s]";



	ExecutorService				m_openProgressService;


}
