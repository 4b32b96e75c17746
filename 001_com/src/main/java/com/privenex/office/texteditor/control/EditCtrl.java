/*
 * Extends EditText to show a large text file through a window of up to three blocks taken from a
 * TextBufferManager: the previous block, the current one and the next. m_nBlockStartOffset and
 * m_nBlockEndOffset mark where the current block sits inside the displayed text. Scrolling, arrow
 * keys, thumb drags and edits that outgrow the window call loadNextBlock, loadPreBlock or
 * loadBlock to rebuild it. changedText turns a text change into buffer edits, mapping window
 * offsets to block offsets and recording undo commands first. The view draws its own selection,
 * handles and TTS underline. initialize must run before touch, drawing or editing.
 */
package com.privenex.office.texteditor.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.define.POTargetModelFeature;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.manager.CommandManager;
import com.privenex.office.texteditor.manager.TextBufferManager;
import com.privenex.util.text.CharsetDetector;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Pattern;

/******************************************************************************
 * Edit Control
 * This class assists in the receipt and display of the file information acquired from the string buffer manager.
 * When the user modifies this file, update the string buffer.
 * 
 * @brief management Edit Control
******************************************************************************/
public class EditCtrl extends EditText implements EvClipboardHelper.OnClipboardPasteListener, View.OnFocusChangeListener {
	
	//Overscope rect values
	public static final int SIZE_TOUCH_OVERSCOPE_H = 60;
	/**
	 * Extra pixels added to a selection handle's touch box: the H value widens it horizontally and
	 * V heightens it, both used by isFitTouchSelectionStart and isFitTouchSelectionEnd.
	 */
	public static final int SIZE_TOUCH_OVERSCOPE_V = 40;
    
    //text selection control
    public static final int SIZE_SELECTIONIMAGE_HEIGHT = 43;
    /**
     * Handle image size assumed by the hit tests; integer halving of this width gives 12, so a
     * touch box starts 12 pixels left of the handle bar.
     */
    public static final int SIZE_SELECTIONIMAGE_WIDTH = 25;
    /**
     * Vertical shift between a handle and its line: the start bar grows upward by it, the end bar
     * downward, and flipped handles move back by it.
     */
    public static final int TOUCH_TEXTSELECTION_MARGIN = 15;
    /**
     * Width of the bar rectangle returned by getSelectBoundRect; its right edge is the caret x
     * plus this value.
     */
    public static final int TOUCH_TEXTSELECTION_BAR_WIDTH = 3;
    public static final int TOUCH_TEXTSELECTION_IMAGE_SIZE = 42;
	// Inline Popup Menu type
	public static final int TOASTPOPUP_CUT_COPY = 0;
	public static final int TOASTPOPUP_PASTE = 1;
	/**
	 * Selects the read-only TEXT_VIEW inline menu in showToastPopup; it is chosen whenever the
	 * view mode is 2.
	 */
	public static final int TOASTPOPUP_COPY = 2;
    public static final int LIMIT_SELECT_ALL_POPUP_VISIBLE = 2;    
	// show Keyboard handler message type
	private static final int SHOW_KEYBOARD = 0;	
    
	// first block 정보
	private static final int FIRST_BLOCK = 1;
	
	// 한번의 block 로딩시 처리할 수 있는 버퍼의 최대길이이며 각 블럭 사이즈의 1/3값이다.
	public static final int BLOCK_SIZE = 3000;

	/**
	 * Compared with the platform API level in bringPointIntoView.
	 */
	public static final int JELLY_BEAN_MR1 = 17;
	
	// 속도가 이보다 작을 경우 fling을 처리하지 않는다.
	private static final int FLING_RESTRICT_VELOCITY = 1000;
	
	//keyboard display 여부
	private boolean m_bShowSoftKeyboard = true;
	// ime state 변경 체크 변수
	private boolean m_bIsShowImm = false;
	
	// parent activity
	private UxTextEditorActivity m_ActParent = null;
	// string buffer management
	private TextBufferManager m_BufferManager = null;
	// undo, redo management
	private CommandManager m_UndoRedoMgr = null;
	private GestureDetector m_GestureDetector = null;
	/**
	 * Created in initialize; cut, copy and paste all go through it, and it reports external pastes
	 * back through OnClipboardPasted.
	 */
	private EvClipboardHelper m_oClipboardHelper = null;
	
	//find mode flag
	private boolean m_bSearchMode = false;
	
	/**
	 * Set by setReadInfo to the stored caret modulo BLOCK_SIZE; no method in this class moves the
	 * caret to it.
	 */
	public int m_nCurCaretPos = 0;
	/**
	 * Path stored by setReadInfo.
	 */
	public String m_strFilePath = null;
	// encoding
	private int m_nEncoding = 1;
	// loading status
	private boolean m_bLoadingProgress = false;
	// record the current scroll position.
	private int m_nScrollY = 0;
	// scroll process value
	private Scroller m_Scroller = null;
	/**
	 * Exists from construction, unlike m_oHandler, and carries the delayed popup work and the
	 * UI-thread tails of the progress threads.
	 */
	private Handler m_handler = new Handler();
	
	// touched pos
	private Point m_nTouchPos = new Point(-1 ,-1 );
	
	// to adjust flick position that is clicked while fling
	private boolean m_bFlickbStart = false;
	/**
	 * Scroll Y captured on ACTION_DOWN while a fling is running; the next ACTION_MOVE after the
	 * scroller stops parks the scroller there with a zero-length startScroll.
	 */
	private int m_nFlickStopPos = 0;
	
	/**
	 * Set through setScrollingStatus and cleared on ACTION_UP; showScrollingPopup reads it
	 * together with the TTS mode to decide whether to schedule the popup.
	 */
	private boolean m_MoveGesture = false;
	/**
	 * Set through setFlickingStatus and cleared on ACTION_DOWN; while true, the delayed popup
	 * check in showScrollingPopup shows nothing.
	 */
	private boolean m_FlickGesture = false;
	
	private UxSurfaceView.OnSurfaceChangedListener mSurfaceChangeListener = null;
	/**
	 * Orientation seen at the last size change, so onSizeChanged can tell a keyboard-driven height
	 * change from a rotation.
	 */
	protected int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
	
	
	/**
	 * Built in initialize; it delivers SHOW_KEYBOARD messages, runs the delayed popup check and
	 * the scroll callbacks posted from onDraw.
	 */
	private Handler m_oHandler;
	// TTS Mode
	private boolean m_bTTSMode = false;
	//TextView Mode
	private boolean m_bFindMode = false;

	// Current block
	private int m_nCurBlock = FIRST_BLOCK;
	/**
	 * Edit flag reported by isChanged; setChanged also uses it to decide whether to refresh the
	 * undo/redo menu.
	 */
	private boolean m_bChanged = false;
	/**
	 * When false, the next changedText call only turns it back on and writes nothing to the
	 * buffer; block loads clear it before replacing the displayed text.
	 */
	private boolean m_bEnableInsert = true;
	/**
	 * Set after a block load. changeBlock refuses a next-block load while m_bPreBlockLoad is set
	 * and a previous-block load while m_bNextBlockLoad is set, and clears both on a scroll that
	 * triggers neither, so one scroll cannot bounce between neighbours.
	 */
	private boolean m_bNextBlockLoad = false;
	private boolean m_bPreBlockLoad = false;
	
	
	// Inline popup state
	private int m_nToastPopupState = TOASTPOPUP_CUT_COPY;
	
	// TTS selection
	private int m_nTTSStart = 0;
	/**
	 * With m_nTTSStart, the character range underlined by drawTTSSelection; an empty range draws
	 * nothing.
	 */
	private int m_nTTSEnd = 0;
	
	// cursor box position
	private boolean m_bShowCursor = false;
	
	// buffer 에서 표현되는 offset의 조정값
	private int m_nBlockStartOffset = 0;
	/**
	 * End of the current block inside the displayed text: start plus BLOCK_SIZE for a non-last
	 * block, or length() for the last block.
	 */
	private int m_nBlockEndOffset = 0;
	/**
	 * One-shot switch: code that calls scrollTo itself sets it false, so the next onScrollChanged
	 * only turns it back on instead of saving the position and checking block changes.
	 */
	private boolean m_bEnableScroll = true;
	
	/**
	 * True while the start handle (this field) or the end handle (the next) is being dragged; set
	 * on ACTION_DOWN hits, cleared on ACTION_UP and in find mode, and used to pick the pressed
	 * handle bitmaps.
	 */
	private boolean m_bSelStartDown = false;
	private boolean m_bSelEndDown = false;
	
	/**
	 * Cleared by scrollByThumb; the next onDraw then aborts any fling and sets it back, instead of
	 * forwarding scroller positions.
	 */
	private boolean m_bEnableDrawScroll = true;
	/**
	 * Velocity of the last fling; its sign tells onDraw which direction of scroller movement to
	 * forward to onScrollChanged.
	 */
	private int m_nVelocityY = 0;

	/**
	 * Estimated full-document height and scroll position in pixels, filled by calcScrollHeight and
	 * calcScrollPos.
	 */
	private int m_nScrollHeight = 0;
	private int m_nScrollPos = 0;
	
	/**
	 * Ordinal of the UiInlineFunction.InlineType chosen by showToastPopup and read by its delayed
	 * runnable.
	 */
	private int m_nInlineType = 0;
	/**
	 * Created in initialize; drawCursor and showScrollingPopup call it, which is one reason
	 * initialize must come first.
	 */
	private UiInlinePopup mInlinePopup;
	
	/**
	 * Finger distance at the previous two-pointer move, or Float.MIN_VALUE when no sample exists
	 * yet; the first sample only records the distance and leaves diff at 0, which counts as a
	 * pinch-in.
	 */
	private float m_LastDistance = Float.MIN_VALUE;
	private boolean m_bPinchScaleUp = false;
	/**
	 * Font sizes in points that pinching steps through; the index starts at 3, which is 12.
	 */
	private int[] m_fontSizePool = {8, 9, 10, 12, 14, 16};
	private int m_fontsizeIndex = 3;
	
	// dispatchKeyEvent에 Listener를 두기 위한 변수
	private OnKeyPreImeListener m_oOnKeyPreImeListener = null;
	
	
	/**
	 * Gesture listener handed to m_GestureDetector; it is also called directly for right mouse
	 * clicks.
	 */
	private EditGestureDetector m_EditGestureDetector = null;
	private Context mContext = null;

	private int m_theme = 0;
	
	public boolean touch = false;
	
	/**
	 * TextView Search Mode Onclick Listener
	 */
	private AdapterView.OnItemClickListener mOnSearchItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view,
								int position, long arg3)
		{
			// Positions follow the order in which onInlineMenuClick fills the list: 0 web search,
			// 1 Wikipedia, 2 the dictionary entry, which exists only when a dictionary is
			// installed. Position 2 is a literal because SEARCH_BY_BAIDO also has the value 2 and
			// names a different action.
			switch (position)
			{
				case SEARCH_BY_GOOGLE:
				{
					// Each case closes the search dialog first; oDialog is the one built in
					// onInlineMenuClick.
					oDialog.show( false );				
					onSearch( getText().toString().substring( getSelectBegin(), getSelectEnd() ), SEARCH_BY_GOOGLE );
					break;
				}
				case SEARCH_BY_WIKI:
				{
					oDialog.show( false );
					// The dictionary popup is anchored at the horizontal centre and the bottom of
					// the selection rectangle.
					Rect rectSelect = getSelectionRect();
					UiWikiDictionary oWikiDic = new UiWikiDictionary( m_ActParent, null );
	            	oWikiDic.operateDictionary( getText().toString().substring( getSelectBegin(), getSelectEnd() ), null, rectSelect.left + rectSelect.width() / 2, rectSelect.bottom );
					break;
				}
				case 2:
				{						
					oDialog.show( false );				
					onSearch(getText().toString().substring( getSelectBegin(), getSelectEnd() ), SEARCH_BY_DICTIONARY );
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Last scroll target computed by scrollByThumb.
	 */
	private int nScrollPos = 0;
	
	/**
	 * This constructor creates the gesture detector at once, while the attribute-based ones leave
	 * it to initialize; m_ActParent is still null here, so newInfo is not called.
	 */
	public EditCtrl(Context context) {
		super(context);
		mContext = context;
        if( m_ActParent != null )
            this.newInfo();
		setEventListener();
	}
	
	public EditCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public EditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setTouchPos(float a_nX, float a_nY){
		m_nTouchPos.set((int)a_nX, (int)a_nY);		
	}
	
	public boolean getSearchMode(){
		return m_bSearchMode;
	}		
	
	/**
	 * Applies font size and theme at once; the encoding index is read only when initialize chooses
	 * a charset or newInfo replaces it.
	 */
	public void setEditPreference( int a_nFontSize, UiTextEditorTheme a_oTheme, int a_nEncoding) {
		setFontSize(a_nFontSize);
		setTheme(a_oTheme);
		m_nEncoding = a_nEncoding;
	}
	
	/**
	 * Resets the view for an empty document: preferences from the parent activity, caret at 0,
	 * change flag cleared, empty text, block 1 bounds and an empty undo history. It needs
	 * m_ActParent and m_UndoRedoMgr, so initialize must have run.
	 */
	public void newInfo() {
		
		setFontSize(m_ActParent.getPrefFontSize());
		setTheme(m_ActParent.getPrefTheme());
		m_nEncoding = m_ActParent.getPrefEncoding();
		
        setSelection(0);
        m_bChanged = false;
        setText( "" );
        setCurBlock(FIRST_BLOCK);
        m_UndoRedoMgr.clearCommand();
	}
	
	public void initialize(UxTextEditorActivity actParent) {
		
		m_oClipboardHelper = new EvClipboardHelper(actParent, 12);
		m_oClipboardHelper.setClipboardPasteListenr(this);
		
		m_ActParent = actParent;
		
		// Only the name of this File is used, to ask the activity for an app-private directory;
		// when that directory exists, the text info file moves from its default path into it.
		File f = new File("polarisTextTmp");
		String dirName = f.getName();
		File new_dir = m_ActParent.getDir(dirName, Context.MODE_PRIVATE);
		
		if (new_dir.exists()) {
			String szDataPath = new_dir.getPath();
            TEXT_INFO_FILE = szDataPath + "/textinfo.dat";
		}
		
		m_UndoRedoMgr = new CommandManager(this);
		m_nOrientation = getContext().getResources().getConfiguration().orientation;
        setEventListener();
        
        // Colour 0 makes TextView's own selection highlight invisible, so only the highlight
        // painted by drawSelection shows.
        setHighlightColor(0);
		
		String strCharset = "UTF-8";
		int nEncoding = m_nEncoding;
		
		// m_nEncoding is a 1-based index into the detectable charsets this platform supports; 0
		// keeps UTF-8. For example index 3 picks the third supported charset.
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		ArrayList<String> availableCharsetList = new ArrayList<String>();
		
		for(int i=0; i<encodingItems.length; i++) {
			//일부 EncoderException 상황을 방어 하기 위해서 available charset list를 제작
			if(Charset.isSupported(encodingItems[i]))
				availableCharsetList.add(encodingItems[i]);
		}

		if (nEncoding != 0)
			strCharset = availableCharsetList.get(nEncoding - 1);

        
        m_BufferManager = new TextBufferManager(strCharset);


		m_Scroller = new Scroller(getContext());
		// The same Scroller serves TextView scrolling and the flings started in flickProcess;
		// onDraw polls it to forward positions.
		setScroller(m_Scroller);
		
		// Receives SHOW_KEYBOARD, which marks the keyboard as wanted and then shows it.
		m_oHandler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                case SHOW_KEYBOARD:
            		setShowSoftKeyBoard(true);
                	showSoftKeyboard();
                	break;
                }
            }
		};
		
		mInlinePopup = new UiInlinePopup(actParent, this);
	}
	
	// set event listeners
	private void setEventListener() {
		m_EditGestureDetector = new EditGestureDetector(this);
		m_GestureDetector = new GestureDetector(getContext(), m_EditGestureDetector);
		setOnFocusChangeListener(this);
	}

	/**
	 * touch event handler
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Touches are handled in this order: TTS mode swallows every event, find mode with no
		// selection declines it, a two-finger move only tracks pinch direction, and everything
		// else passes through handle hit tests, fling interruption, the gesture detector and
		// finally TextView. TextView gets an event only when the detector did not consume it, no
		// handle is dragged and the action is not ACTION_UP.
		CoLog.d("onTouchEvent", "Action:" + evt.getAction());
		int pointerCount = evt.getPointerCount();
		int actionMasked = evt.getActionMasked();
		boolean bRet = false;
		
		if(m_ActParent != null 
				&& m_ActParent instanceof UxTextEditorActivity 
				&& m_ActParent.getTtsMode()){
			bRet = true;
		}
		else if (getFindMode() && getSelectEnd() - getSelectBegin() == 0){
			bRet = false;
		}
		else if(pointerCount == 2 && actionMasked == MotionEvent.ACTION_MOVE){
			// Euclidean distance between the two pointers; comparing it with the previous move
			// decides whether the pinch is opening or closing.
			float distX = evt.getX(1) - evt.getX(0);
			float distY = evt.getY(1) - evt.getY(0);
			float distance = (float) Math.sqrt(distX * distX + distY * distY);
			float diff = 0f;
			
			if(m_LastDistance == Float.MIN_VALUE)			
				m_LastDistance = distance;
			else			
			{			
				diff = distance - m_LastDistance;
				m_LastDistance = distance;
			}
			
			if(diff > 0f)
				m_bPinchScaleUp = true;
			else			
				m_bPinchScaleUp = false;
			
			bRet = false;			
		}
		else {
			// Lifting one finger ends a pinch and moves one step through m_fontSizePool in the
			// last direction seen. At index 5 (16) a pinch-out gives 6, which equals the pool
			// length, so the index returns to 5 and the event is declined without resizing; index
			// 0 with a pinch-in clamps the same way.
			if (actionMasked == MotionEvent.ACTION_POINTER_UP){
				if(m_bPinchScaleUp)
					m_fontsizeIndex++;			
				else			
					m_fontsizeIndex--;

				if(m_fontsizeIndex == m_fontSizePool.length)
				{
					m_fontsizeIndex = m_fontSizePool.length - 1;
					return false ;
				}
				else if(m_fontsizeIndex < 0)
				{
					m_fontsizeIndex = 0;
					return false;
				}
				
				setFontSize(m_fontSizePool[m_fontsizeIndex]);		
				// Cleared so the next pinch begins with a fresh first sample.
				m_LastDistance = Float.MIN_VALUE;				
				
			}
			else if (evt.getAction() == MotionEvent.ACTION_DOWN ) {
				
				//selection
				if ( getSelectEnd() - getSelectBegin() > 0 && isFitTouchSelectionStart( (int)evt.getX(), (int)evt.getY() )) {
					m_bSelStartDown = true;
				}
				if ( isFitTouchSelectionEnd( (int)evt.getX(), (int)evt.getY() )) {
					m_bSelEndDown = true;
				}
				
				// Touching during a fling records the scroller's position so the following move
				// can hold the view there.
				if (!m_Scroller.isFinished()) {
					m_bFlickbStart = true;
					m_nFlickStopPos = m_Scroller.getCurrY();
				}
				m_FlickGesture = false;				 
			}else if(evt.getAction() == MotionEvent.ACTION_UP ){
				
				showScrollingPopup(evt);	

				m_MoveGesture = false;

				m_bSelStartDown = false;
				m_bSelEndDown = false;

				invalidate();
			}
			else if (evt.getAction() == MotionEvent.ACTION_MOVE ){
				// Once the interrupted fling has ended, a zero-distance startScroll at the
				// recorded Y parks the scroller at that position.
				if (m_Scroller.isFinished() && m_bFlickbStart ) {				
					m_Scroller.startScroll(0, m_nFlickStopPos, 0, 0);
					m_bFlickbStart = false;
				}
			}
			
			bRet = m_GestureDetector.onTouchEvent( evt );
			
			
			// In find mode handle dragging is never kept, so the event falls through to TextView
			// unless the detector took it.
			if (getFindMode()){
				m_bSelStartDown = false;
				m_bSelEndDown = false;
			}
				
			
			// With a handle dragged, the event is consumed here instead of letting TextView move
			// the caret.
			if (!bRet) {
				if (!m_bSelStartDown && !m_bSelEndDown){
					if(evt.getAction() != MotionEvent.ACTION_UP){
						bRet = super.onTouchEvent(evt);
					}else{
						int nselEnd = getSelectEnd();
						int nselBegin = getSelectBegin();
					}
				}else{
					bRet = true;
					
				}
			}
		}
		
		return bRet;
	}
	
	public void setScrollingStatus(boolean a_bScroll){
		m_MoveGesture = a_bScroll;
	}
	
	public void setFlickingStatus(boolean a_bFlick){
		m_FlickGesture = a_bFlick;
	}
	
	/**
	 * After 300 ms, unless a fling has started, shows the inline menu for the selection or caret
	 * if the touch did not come from a mouse, the menu is not already up and the view mode is not
	 * 2; in view mode 2 only the state becomes TOASTPOPUP_COPY. The outer test skips scheduling
	 * only for a scroll gesture in TTS mode. Selection and fling state are read when the delay
	 * expires, not at touch-up.
	 */
	private void showScrollingPopup(final MotionEvent evt){
		if(!m_MoveGesture || (m_MoveGesture && !getTTSMode())){		
			m_oHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if ( (getSelectEnd() - getSelectBegin()) > 0 && !m_FlickGesture) {					
						// Focus is requested only in the selection case.
						if (!EditCtrl.this.isFocused())
							EditCtrl.this.requestFocus();
						
						if(evt.getSource() != InputDevice.SOURCE_MOUSE){							
							if(getViewMode() == 2)
								setToastPopupState(TOASTPOPUP_COPY);
							else
								setToastPopupState(TOASTPOPUP_CUT_COPY);						
							
							if(!mInlinePopup.isShow() && getViewMode() != 2)						
								showToastPopup(false);
							
						}
						
					}else if((getSelectEnd() - getSelectBegin()) == 0 && !m_FlickGesture){
						if(evt.getSource() != InputDevice.SOURCE_MOUSE){	
							if(getViewMode() == 2){
								setToastPopupState(TOASTPOPUP_COPY);
							}
							else
								setToastPopupState(TOASTPOPUP_CUT_COPY);
							
							if(!mInlinePopup.isShow()&& getViewMode() != 2)
								showToastPopup(false);
						}
					}
				}
			}, 300);
		}
	}

	/**
	 * Adds no entries, so TextView builds no context menu items here.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu) {
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Key-down events reach the registered listener before the IME, and a true result consumes
		// them. On the BACK key's release the keyboard is recorded as hidden; the event still
		// continues to TextView.
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if( null != m_oOnKeyPreImeListener )
			{
				if( m_oOnKeyPreImeListener.onKeyEventPreIme(event) )
					return true;
			}	
		} else {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
				if(isShowSoftKey()) {
					setShowSoftKeyBoard(false);
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}	
	
	/**
	 * key down handler
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
            // At the very start of a non-first block, up or left first loads the previous block,
            // then TextView moves the caret in the rebuilt window.
            if(getSelectBegin() == 0 && getCurBlock() != 1) {
                loadPreBlock();
            }
            bRet = super.onKeyDown(keyCode, event);
            break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
            // The literal 3000 equals BLOCK_SIZE; for block 1 that is m_nBlockEndOffset, while for
            // later blocks it equals m_nBlockStartOffset.
            if(getSelectBegin() == 3000 && getCurBlock() != getBlockCount()) {
            	loadNextBlock();
            }
            bRet = super.onKeyDown(keyCode, event);
            break;
		case KeyEvent.KEYCODE_TAB:
			// Tab is inserted into the Editable as a tab character and consumed rather than passed
			// to TextView.
			getText().insert(getSelectBegin(), String.format("%c",'\t'));
			bRet = true;
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		
		return bRet;
	}
	
	/**
	 * selection change handler
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// Redraws so the custom highlight and handles follow every selection change.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The highlight is painted before TextView draws, so the text appears on top of it.
		drawSelection(canvas);
		super.onDraw(canvas);		
		if(getLayout() != null ) {
			if (m_ActParent instanceof UxTextEditorActivity ) {				
				// A thumb drag has just set the scroll itself, so any running fling is aborted
				// once and forwarding resumes on later frames.
				if(!m_bEnableDrawScroll){
					stopFling();
					m_bEnableDrawScroll = true;
				}else if (!m_Scroller.isFinished() && ((m_nVelocityY <0 && m_Scroller.getCurrY() - m_nScrollY <0) || (m_nVelocityY >0 && m_Scroller.getCurrY() - m_nScrollY >0))) {					
					m_oHandler.post(new Runnable() {						
						@Override
						public void run() {
							onScrollChanged(0, m_Scroller.getCurrY() , 0, m_nScrollY);
						}
					});	
				}
			
			}			
			// Handles are hidden in find mode, while the cursor handle and TTS underline are still
			// drawn.
			if (!getFindMode())
				drawSelectBound(canvas);
			
			drawCursor(canvas);
			drawTTSSelection(canvas);
		}		
	}
	
	public void setFindMode(boolean a_bFindMode)
	{
		m_bFindMode = a_bFindMode;
	}
	
	public boolean getFindMode()
	{
		return m_bFindMode;
	}
	
	public void setTTSMode(boolean a_bTTSMode) {
		m_bTTSMode = a_bTTSMode;
	}
	
	public boolean getTTSMode() {
		return m_bTTSMode;
	}
	
	private Rect getSelectBoundRect( boolean bStart ) {
		
		Rect rectRet = new Rect();
		
		if( getLayout() != null ) {
			
			int nSelect = 0;
			
			if( bStart )
				nSelect = getSelectBegin();
			else
				nSelect = getSelectEnd();
			
			rectRet.top = getLineTopForOffset( nSelect, true );
			rectRet.bottom = getLineBottomForOffset( nSelect, true );
			rectRet.left = (int)getLayout().getPrimaryHorizontal( nSelect );
			rectRet.right = rectRet.left + TOUCH_TEXTSELECTION_BAR_WIDTH;
			
			if( bStart )
				rectRet.top -= TOUCH_TEXTSELECTION_MARGIN;
			else
				rectRet.bottom += TOUCH_TEXTSELECTION_MARGIN;
			
			
			int paddingLeft = getTotalPaddingLeft();
			rectRet.offset( paddingLeft, 0 );
			
			if( bStart ) {
				if( getLayout().getLineForOffset(getSelectBegin()) == 0 ) {
					rectRet.top += TOUCH_TEXTSELECTION_MARGIN;
					rectRet.bottom += TOUCH_TEXTSELECTION_MARGIN;
				}
			} else {
				Rect rect = new Rect();
				getDrawingRect( rect );
				if( getLayout().getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0 ) {
					rectRet.top -= TOUCH_TEXTSELECTION_MARGIN;
					rectRet.bottom -= TOUCH_TEXTSELECTION_MARGIN;
				}
			}
		}
		
		return rectRet;
	}
	
	private void drawSelectBound( Canvas canvas ) {
		
		// Draws both selection handles from getSelectBoundRect; the pressed images are used for
		// both while either handle is dragged.
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		
		if( nSelEnd-nSelStart > 0 ) {
			
			canvas.save();
			
			Rect rectStart = getSelectBoundRect( true );
			Rect rectEnd = getSelectBoundRect( false );
			// All four images are decoded on every draw and recycled at its end, so none are kept
			// between frames.
			Bitmap TopNormalBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_top_normal );
			Bitmap TopPressedBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_top_pressed );
			Bitmap BottomNormalBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_bottom_normal );
			Bitmap BottomPressedBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_bottom_pressed );		
			if( !m_bSelStartDown && !m_bSelEndDown ) {
				// A start on the first line has no room above, so its handle is flipped and hung
				// below the bar; the end handle on the last line of a scrolled view is likewise
				// flipped and drawn above.
				if( getLayout().getLineForOffset(getSelectBegin()) == 0 )
					canvas.drawBitmap( makeReverseBitmap(TopNormalBitmap), rectStart.left - TopNormalBitmap.getWidth() + 2, rectStart.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
				else
					canvas.drawBitmap( TopNormalBitmap, rectStart.left - TopNormalBitmap.getWidth() + 2, rectStart.top - TopNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
				
				Rect rect = new Rect();
				getDrawingRect( rect );
				int nLineCnt = getLayout().getLineForOffset(getSelectEnd());
				if( nLineCnt == getLineCount()-1 && getLineCount() != 1 && rect.top != 0 )
					canvas.drawBitmap( makeReverseBitmap(BottomNormalBitmap), rectEnd.left - 2, rectEnd.top - BottomNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
				else
					canvas.drawBitmap( BottomNormalBitmap, rectEnd.left - 2, rectEnd.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
				
			} else {
				if( getLayout().getLineForOffset(getSelectBegin()) == 0 )
					canvas.drawBitmap( makeReverseBitmap(TopPressedBitmap), rectStart.left - TopPressedBitmap.getWidth() + 2, rectStart.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
				else
					canvas.drawBitmap( TopPressedBitmap, rectStart.left - TopPressedBitmap.getWidth() + 2, rectStart.top - TopPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
				
				Rect rect = new Rect();
				getDrawingRect( rect );
				int nLineCnt = getLayout().getLineForOffset(getSelectEnd());
				if( nLineCnt == getLineCount()-1 && getLineCount() != 1 && rect.top != 0 )
					canvas.drawBitmap( makeReverseBitmap(BottomPressedBitmap), rectEnd.left - 2, rectEnd.top - BottomPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
				else
					canvas.drawBitmap( BottomPressedBitmap, rectEnd.left - 2, rectEnd.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
			}
			
			TopNormalBitmap.recycle();
			TopPressedBitmap.recycle();			
			BottomNormalBitmap.recycle();
			BottomPressedBitmap.recycle();
			canvas.restore();
			
		}
	}
	
	private Bitmap makeReverseBitmap( Bitmap src ) {
		
		Matrix matrix = new Matrix();
		
		// A y scale of -1 mirrors the image top to bottom; createBitmap applies the matrix to a
		// new bitmap and leaves src as it is.
		matrix.postScale( 1, -1 );
		
		Bitmap reverse = Bitmap.createBitmap( src, 0, 0, src.getWidth(), src.getHeight(), matrix, false );
		
		return reverse;
	}
	
	private void drawSelection(Canvas canvas) {
		
		int nStart = 0;
		int nEnd = 0;
		
		nStart = getSelectBegin();
		nEnd = getSelectEnd();
		
		if( nEnd-nStart > 0 ) {
			canvas.save();
			
			// Rects are in content coordinates; View drawing translates the canvas by the scroll
			// before onDraw.
			int nStartLine = getLayout().getLineForOffset( nStart );
			int nEndLine = getLayout().getLineForOffset( nEnd );
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Paint paint = new Paint();
			switch(m_theme)
			{
				case 2:
					paint.setColor( 0xFF864A1C );
					break;
				default:
					paint.setColor( 0xFFD9A278 );
			}
			
			paint.setARGB( 76, 0, 143, 225 );
			
			Rect rect = new Rect();
			// 한 라인만 선택된 경우라면
			if( nStartLine == nEndLine ) {
				// 선택된 라인의 좌표계산
				rect.left = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
				rect.right =  (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
				rect.top = getLayout().getLineTop( nStartLine ) + paddingTop;
				rect.bottom = getLayout().getLineBottom( nStartLine ) + paddingTop;
				
				// 꺼내온 Rect 만큼 크기를 지정해주고 색을 칠한다.
				canvas.drawRect( rect, paint );
				
			} else {
				
				// Across several lines, the first runs from the start x to the right edge, inner
				// lines span the full width and the last ends at the end x; the right edge is the
				// view width minus the left padding.
				for( int nLine=nStartLine; nLine<=nEndLine; nLine++ ) {
					
					if( nLine == nStartLine ) {
						rect.left = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
						rect.right = getWidth() - paddingLeft;
					} else if ( nLine == nEndLine ) {
						rect.left = paddingLeft;
						rect.right = (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
					} else {
						rect.left = paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					
					rect.top = getLayout().getLineTop( nLine ) + paddingTop;
					rect.bottom = getLayout().getLineBottom( nLine ) + paddingTop;
					
					// 꺼내온 Rect 만큼 크기를 지정해주고 색을 칠한다.
					canvas.drawRect( rect, paint );
				}
			}
			
			canvas.restore();
		}
	}
	
	private void drawCursor(Canvas canvas) {
		
		if( !getTTSMode() ) {
			
			int nSelStart = getSelectBegin();
			int nSelEnd = getSelectEnd();
			boolean isLastLine = false;
			Rect rect = new Rect();
			getDrawingRect( rect );
			
			// isLastLine marks a caret on the last line of a scrolled view, where the cursor
			// handle is flipped and drawn above the line.
			if( nSelEnd-nSelStart == 0 ) {
				if( getLayout().getLineForOffset(getSelectBegin()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0 )
					isLastLine = true;
				else
					isLastLine = false;
			}

			// 선택된 영역이 있는경우는 cursor를 그리지 않는다.
			if( nSelEnd-nSelStart == 0 && mInlinePopup.isShow() && m_bShowCursor ) {
				canvas.save();
				Rect rectCursor = getSelectBoundRect( false );
				
				// The cursor handle needs focus besides the popup and cursor flags; a caret at the
				// left padding edge is nudged 1 pixel right so the handle is centred on a visible
				// bar.
				if (this.hasFocus()) {
					if(rectCursor.left == getTotalPaddingLeft()) {
						rectCursor.offset(1, 0);
					}
					Bitmap CenterNormalBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_center_bottom_normal );
					Bitmap CenterPressedBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.touch_txtselection_center_bottom_pressed );
					if( !m_bSelEndDown ) {
						if( isLastLine )
							canvas.drawBitmap( makeReverseBitmap(CenterNormalBitmap), rectCursor.left-CenterNormalBitmap.getWidth()/2, rectCursor.top - CenterNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
						else
							canvas.drawBitmap( CenterNormalBitmap, rectCursor.left-CenterNormalBitmap.getWidth()/2, rectCursor.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
					}
					else {
						if( isLastLine )
							canvas.drawBitmap( makeReverseBitmap(CenterPressedBitmap), rectCursor.left-CenterPressedBitmap.getWidth()/2, rectCursor.top - CenterPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null );
						else
							canvas.drawBitmap( CenterPressedBitmap, rectCursor.left-CenterPressedBitmap.getWidth()/2, rectCursor.bottom - TOUCH_TEXTSELECTION_MARGIN, null );
					}
					CenterNormalBitmap.recycle();
					CenterPressedBitmap.recycle();
					
					canvas.restore();
				}
			}
		}
	}
	
	private void drawTTSSelection( Canvas canvas ) {
    	
    	// Underlines the range being spoken and keeps it on screen by scrolling the view from
    	// inside onDraw.
    	int nStart = 0;
    	int nEnd = 0;
    	
    	nStart = getTTSSelectStart();
    	nEnd = getTTSSelectEnd();
    			
    	if( nEnd-nStart > 0 ) {
    		
    		canvas.save();
    		
    		int nStartLine = getLayout().getLineForOffset( nStart );
    		int nEndLine = getLayout().getLineForOffset( nEnd );
    		int paddingLeft = getTotalPaddingLeft();
            int paddingTop = getTotalPaddingTop();
            Rect rect = new Rect();
            Paint paint = new Paint();
            paint.setColor( 0xFFDE0000 );
            paint.setStrokeWidth(2);
            int nY=0;
            
        	if( nStartLine == nEndLine ) {
        		int nSX = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
        		int nEX = (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
				nY = getLayout().getLineBottom( nStartLine ) + paddingTop;
				
        		getDrawingRect(rect);
				if(rect.top > nY-getLineHeight() )
				{
					// A line above the view scrolls up to sit at the top; a line below scrolls so
					// it fits, and the underline is then drawn 4 pixels (twice the 2-pixel stroke)
					// above the visible bottom.
					scrollTo(0,  nY-getLineHeight());
				}
				else if( nY > rect.bottom )
				{
					scrollTo(0,  nY-rect.height() + (int)paint.getStrokeWidth()*2);
					nY = rect.bottom - (int)paint.getStrokeWidth()*2;
				}
				
				canvas.drawLine(nSX, nY, nEX, nY, paint);
			} else {
				// A range over several layout lines is underlined only when it contains no
				// newline, that is when it is one wrapped paragraph.
				boolean bIslessThanEnter = true;
				String s = getText().subSequence(nStart,  nEnd).toString();
				if(s.contains("\n"))
					bIslessThanEnter = false;
								
				if(bIslessThanEnter)
				{
					int nLineCnt = 0;
					for( int nLine=nStartLine; nLine<=nEndLine; nLine++ ) {
						int nSX, nEX;
						if( nLine == nStartLine ) {
							nSX = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
							nEX = getWidth() - paddingLeft;
						} else if ( nLine == nEndLine ) {
							nSX = paddingLeft;
							nEX = (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
						} else {
							nSX = paddingLeft;
							nEX = getWidth() - paddingLeft;
						}
						
						nY = getLayout().getLineBottom( nLine ) + paddingTop;						
						canvas.drawLine(nSX, nY, nEX, nY, paint);
						nLineCnt ++;
					}				
					getDrawingRect(rect);
					// Scrolling uses the last underlined line's bottom and the line count.
					// Example: line height 30, three lines, last bottom 600 gives 600 - 90 = 510
					// as the scroll target when the view top is below that.
					if(rect.top > nY-getLineHeight()*nLineCnt)
					{
						scrollTo(0,  nY-getLineHeight()*nLineCnt);
					}
					else if( nY > rect.bottom )
					{
						scrollTo(0,  nY-rect.height() + getLineHeight()*nLineCnt);
					}
				}
			} 	
        	
        	// invalidate queues another frame, so while a TTS range is set the underline and its
        	// scroll check run on every draw.
        	invalidate();  		        	
        	
        	canvas.restore();
    	}
    }
	
	/**
	 * predraw
	 */
	@Override
	public boolean onPreDraw() {
		// When the selection is at least as tall as the view, TextView's pre-draw step is skipped
		// and drawing goes on; otherwise TextView's result is returned.
		boolean bRet = false;

		if (isSelectionOverBound()) {
			bRet = true;
		}			
		else{
			bRet = super.onPreDraw();			
		}
		
		return bRet;
	}
	
	/**
	 * scroll position 변경된 후 실행
	 * this function control scroll process
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// A user or fling scroll stores the new Y, checks for a block switch using the sign of the
		// change, and lets the activity update its scroll bar and thumb timer unless a background
		// load is running.
		if(!m_bEnableScroll){
			m_bEnableScroll = true;
		}else{
		// 현재 Y 값을 저장
			m_nScrollY = t;
			changeBlock( t-oldt );
			if (m_ActParent instanceof UxTextEditorActivity && !getLoadingProgress()) {										
									
				m_ActParent.adjustEditScroll(m_nScrollY);
				m_ActParent.setScrollThumbTimer();
			}			
		}
	}
	
	/**
	 * 현재 블럭이 속한 전체 블럭에서 나타내는 offset의 범위를 설정하는 함수. (default 1/3 씩 분리)
	 */
	public void setCurBlockBound() {
		// Assumes the window begins with a full BLOCK_SIZE previous block whenever the current
		// block is not the first. With 5 blocks: block 1 gives 0..3000, block 3 gives 3000..6000
		// and block 5 gives 3000..length(); a one-block file gives 0..length().
		if( m_nCurBlock != FIRST_BLOCK ) {
			m_nBlockStartOffset = BLOCK_SIZE;
			if( m_nCurBlock != m_BufferManager.getBlockCount() )
				m_nBlockEndOffset = BLOCK_SIZE*2;
			else {
				m_nBlockEndOffset = length();
			}
		} else {
			m_nBlockStartOffset = 0;
			if( m_nCurBlock != m_BufferManager.getBlockCount() )
				m_nBlockEndOffset = BLOCK_SIZE;
			else {
				m_nBlockEndOffset = length();
			}
		}
	}
	
	/**
	 * 스크롤 값을 기준으로 이전 블럭으로 이동할지, 다음 블럭으로 이동할지 결정해주는 함수
	 * @param nDirection: 스크롤 방향
	 */
	public void changeBlock( int nDirection ) {
		// Moving down with the visible bottom below the end line and the top below the start line
		// loads the next block; moving up with the top above the start line and the bottom above
		// the end line loads the previous one. When the buffer manager reports a change, a
		// background buffer load runs instead and no block is switched by this call.
		Rect visibleRect = new Rect();
		getDrawingRect( visibleRect );
		int nBlockTop = getLineTopForOffset( m_nBlockStartOffset, true );
    	int nBlockBottom = getLineBottomForOffset( m_nBlockEndOffset, true );
		if( nDirection > 0 && visibleRect.bottom > nBlockBottom && visibleRect.top > nBlockTop && m_nCurBlock < m_BufferManager.getBlockCount() && !m_bPreBlockLoad ) {
			if( getBufferChanged() ){
				if( !getLoadingProgress() ){
					(new LoadBufferProgress()).start();	
				}
			}else{
				loadNextBlock();
			}
		}
		else if( nDirection < 0 && visibleRect.top < nBlockTop && visibleRect.bottom < nBlockBottom && m_nCurBlock > 1 && !m_bNextBlockLoad ) {
			if( getBufferChanged() ){
				if( !getLoadingProgress() ){
					(new LoadBufferProgress()).start();	
				}
			}
			else
				loadPreBlock();
		}
		else {
			m_bNextBlockLoad = false;
			m_bPreBlockLoad = false;
		}
	}
	
	public void loadBuffer() {
		// Also run off the UI thread by LoadBufferProgress and ChangeBufferProgress.
		m_BufferManager.loadBuffer( m_nCurBlock );
	}
	
	public boolean getBufferChanged() {
		return m_BufferManager.getBufferChanged();
	}
	
	public void setChanged( boolean bChanged ) {
		m_bChanged = bChanged;
		
		// Refreshes the undo/redo menu only when bChanged is true, neither TTS nor search mode is
		// on and m_bNeedToUpdateOptionMenu is set; the flag is then cleared, so one editing run
		// refreshes the menu once.
		if( (m_bChanged || getText().length() != 0 || hasAnyUndoRedo())  
				&& !m_ActParent.getTtsMode() 
				&& !m_ActParent.getSearchMode() 
				&& m_bChanged
				&& m_bNeedToUpdateOptionMenu  ){
			m_ActParent.updateUndoRedoOptionMenu();
			m_bNeedToUpdateOptionMenu = false;
		}
	}
	
	private boolean m_bNeedToUpdateOptionMenu = true;
	
	/**
	 * Besides answering, it sets m_bNeedToUpdateOptionMenu again when both histories are empty,
	 * which lets the next setChanged(true) refresh the menu.
	 */
	public boolean hasAnyUndoRedo(){
		boolean result = false;	
		
		if(!m_UndoRedoMgr.hasMoreRedo() && !m_UndoRedoMgr.hasMoreUndo()){
			m_bNeedToUpdateOptionMenu = true;
		}else
			result = true;
		
		return result;
	}
	
	public boolean isChanged() {
		return m_bChanged;
	}
	
	/**
	 * Caret records, one per file, written back to back; initialize moves this path into an
	 * app-private directory when one is available.
	 */
	private static String TEXT_INFO_FILE = "/sdcard/textinfo.dat";
	
	/**
	 * A record is the file path, a two-digit length and that many caret characters, so notes.txt
	 * with caret 7500 is stored as notes.txt047500. A match counts only at the start of the data
	 * or right after a digit, the end of the previous record, so a path that merely ends another
	 * path is not taken. Failed candidates are skipped and the search continues; -1 means no
	 * record.
	 */
	private static int findTextInfoRecord( String strTextInfo, String strFilePath ) {
		int nIndex = strTextInfo.indexOf( strFilePath );
		while( nIndex >= 0 ) {
			int nHeaderSize = nIndex + strFilePath.length();
			if( ( nIndex == 0 || Character.isDigit( strTextInfo.charAt( nIndex-1 ) ) )
					&& strTextInfo.length() >= nHeaderSize+2
					&& strTextInfo.substring( nHeaderSize, nHeaderSize+2 ).matches( "\\d\\d" ) ) {
				int nCaretPosLen = Integer.parseInt( strTextInfo.substring( nHeaderSize, nHeaderSize+2 ) );
				if( strTextInfo.length() >= nHeaderSize+2+nCaretPosLen
						&& strTextInfo.substring( nHeaderSize+2, nHeaderSize+2+nCaretPosLen ).matches( "-?\\d+" ) )
					return nIndex;
			}
			nIndex = strTextInfo.indexOf( strFilePath, nIndex+1 );
		}
		return -1;
	}
	
	public void setReadInfo( String strFilePath, String strEncoding ) {
		String strTextInfo = "";
		try {
			File file = new File(TEXT_INFO_FILE);
			
			// The whole file is read into a CharBuffer sized by its byte length; any failure,
			// including a missing file, leaves the data empty so no record is found.
			BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( file ), "UTF8" ) );
			if (in == null) throw new FileNotFoundException();
			if (file.isDirectory()) throw new IOException();
			CharBuffer charBuf = CharBuffer.allocate((int)file.length());
			in.read(charBuf);
			charBuf.flip(); 
			strTextInfo = charBuf.toString();
			in.close();
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		int nCurCaretPos = 0;
		int nHeaderIndex = findTextInfoRecord( strTextInfo, strFilePath );
		if( nHeaderIndex >= 0 ) {
			int nHeaderSize = nHeaderIndex + strFilePath.length();
			int nCaretPosLen = Integer.parseInt( strTextInfo.substring( nHeaderSize, nHeaderSize+2 ) );
			nHeaderSize += 2;
			int nCaretPos = Integer.parseInt( strTextInfo.substring( nHeaderSize, nHeaderSize+nCaretPosLen ) );
			nHeaderSize += nCaretPosLen;
			// A stored file-wide caret is split into block and in-block offset: 7500 gives block 3
			// (7500 / 3000 + 1) and caret 1500.
			setCurBlock( ( nCaretPos / BLOCK_SIZE ) + 1 );
			nCurCaretPos = nCaretPos % BLOCK_SIZE;
		} else {
			// No record: reset to an empty document at block 1.
			newInfo();
			setCurBlock(FIRST_BLOCK);
		}
		
		// ASC files always load as UTF-8; other files use the encoding passed in.
		if (m_ActParent.isASCFile()) {
			m_BufferManager.setLoadingEncoding("UTF-8");
		}
		else 
			m_BufferManager.setLoadingEncoding( strEncoding );
		
		m_nCurCaretPos = nCurCaretPos;
		m_strFilePath = strFilePath;
	}
	
	/**
	 * Compares the view's text in start..start+before with the buffer's copy of that range and
	 * writes the view's version, with a replace command, when they differ, so characters
	 * overwritten by the change are updated before new ones are inserted.
	 */
	private void checkBeforeDiff(CharSequence s, int start, int before) {
		CharSequence strBefore = s.subSequence(start, start+before);
		String strBufBefore = getSubBufferText(m_nCurBlock, start, start+before);
		if( strBufBefore.compareTo(strBefore.toString()) != 0 ) {
			replaceBuffer(m_nCurBlock, start, start+before, strBefore.toString());
		}
	}
	
	/**
	 * Handles a change that grew the text: the first before characters were overwritten, the rest
	 * are new. Example: start 10, before 1, count 3 syncs offset 10 and inserts two characters at
	 * window offset 11.
	 */
	public void insertText(CharSequence s, int start, int before, int count) {
		checkBeforeDiff(s, start, before);

		CharSequence strInsert = s.subSequence(start+before, start+count);
		insertBuffer(m_nCurBlock, start+before, count-before, strInsert.toString());
		
		// Once the window is more than BLOCK_SIZE past the current block start: a caret beyond
		// that point moves into the next block; otherwise, if the text exceeds the end offset plus
		// two blocks, the current block is reloaded from the buffer to re-split it, keeping the
		// caret offset.
		if( getText().length() > m_nBlockStartOffset + BLOCK_SIZE ) {
			if( getSelectBegin() > m_nBlockStartOffset + BLOCK_SIZE - 1 ) {
				loadNextBlock();
			}
			else if( length() > m_nBlockEndOffset + BLOCK_SIZE*2 ) {
				int nSlection = getSelectBegin();
				loadBlock(m_nCurBlock);
				setSelection(nSlection);
			}
		}
	}
	
	public void deleteText(CharSequence s, int start, int before, int count) {
		// The removed range is start+count..start+before in the old text, read from the buffer
		// before deletion so the undo command can restore it. Example: start 5, before 4, count 1
		// removes offsets 6..9.
		String strRemove = getSubBufferText(m_nCurBlock, start+count, start+before);
		deleteBuffer(m_nCurBlock, start+count, start+before, strRemove);
		
		// Only multi-block files are rebalanced: a caret before the current block loads the
		// previous block, and a window shorter than the end offset is reloaded from the buffer
		// with the caret clamped into 0..length().
		if( isNeedLoadBlock() ) {
			if( getSelectBegin() < m_nBlockStartOffset ) {
				loadPreBlock();
			} else if( length() < m_nBlockEndOffset ) {
				int nSelection = getSelectBegin();
				loadBlock(m_nCurBlock);

				if( length() < nSelection ) {
					setSelection( length() );
				} else if( nSelection < 0 ) {
					setSelection( 0 );
				} else {
					setSelection( nSelection );
				}
			}
		}
	}
	
	/**
	 * True for any block count other than 1.
	 */
	private boolean isNeedLoadBlock() {
		if( m_BufferManager.getBlockCount() != FIRST_BLOCK )
			return true;
		else
			return false;
	}
	
	/**
	 * While set, changedText ignores edits and onScrollChanged skips the activity's scroll sync;
	 * the progress threads set it in their constructors and clear it on the UI thread when done.
	 */
	public void setLoadingProgress( boolean bLoadingProgress ) {
		m_bLoadingProgress = bLoadingProgress;
	}
	
	public boolean getLoadingProgress() {
		return m_bLoadingProgress;
	}
	
	/**
	 * Removes the first valid record for this path and rewrites the file without it, so
	 * saveTextInfo can append a fresh one. Pattern.quote makes replaceFirst match the record text
	 * literally even if the path holds regex characters. Failures are ignored.
	 */
	private void checkTextInfo( String strFilePath ) {
		String strTextInfo = "";
		try {
			File file = new File(TEXT_INFO_FILE);
			BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( file ), "UTF8" ) );			
			if (in == null) throw new Exception();
			if (file.isDirectory()) throw new Exception();
			CharBuffer charBuf = CharBuffer.allocate((int)file.length());
			in.read(charBuf);
			charBuf.flip(); 
			strTextInfo = charBuf.toString();
			in.close();
		} catch (Exception e) { }
		
		int nHeaderIndex = findTextInfoRecord( strTextInfo, strFilePath );
		if( nHeaderIndex >= 0 ) {
			int nHeaderSize = nHeaderIndex + strFilePath.length();
			int nCaretPosLen = Integer.parseInt( strTextInfo.substring( nHeaderSize, nHeaderSize+2 ) );
			nHeaderSize += 2;
			nHeaderSize += nCaretPosLen;
			strTextInfo = strTextInfo.replaceFirst( Pattern.quote( strTextInfo.substring( nHeaderIndex, nHeaderSize ) ), "" );	
			try {
				BufferedWriter out = new BufferedWriter(new FileWriter(TEXT_INFO_FILE, false));
				out.write(strTextInfo);
				out.close();
			} catch (Exception e) { }
		}
	}
	
	public void saveTextInfo( String strFilePath ) {
		checkTextInfo( strFilePath );
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(TEXT_INFO_FILE, true));
			// Converts the caret to a file-wide offset: in-block offset plus BLOCK_SIZE per
			// earlier block. Example: block 3, start offset 3000, caret 4500 gives 1500 + 6000 =
			// 7500, the value setReadInfo splits back; a new file loaded as UTF-16LE stores one
			// more.
			int CaretPos = getSelectBegin()-m_nBlockStartOffset+(m_nCurBlock-1)*BLOCK_SIZE;
			
			if (isNewFile() && m_BufferManager.getLoadingEncoding().equals("UTF-16LE"))
				CaretPos++;
				
			String strCaretPos = String.format( "%d",  CaretPos);
			String strHeader = strFilePath + String.format( "%02d", strCaretPos.length() ) + strCaretPos;
			out.write(strHeader);
			out.close();
		} catch (Exception e) { }
	}
	
	/**
	 * Returns false when the save or the buffer cleanup failed.
	 */
	public boolean saveProcess(Context a_oContext, final String strFileName, final boolean bSave, final boolean bDeleteBuf) {
	    // The undo history is emptied whatever processSave returns.
	    boolean bDone = m_BufferManager.processSave(a_oContext, strFileName, bSave, bDeleteBuf);
	    m_UndoRedoMgr.clearCommand();
	    return bDone;
	}
	
	public int getCurBlock() {
		return m_nCurBlock;
	}
	
	/**
	 * Always recomputes the bounds, so calling it with the same block refreshes m_nBlockEndOffset
	 * after the last block changed length.
	 */
	public void setCurBlock( int nCurBlock ) {
		m_nCurBlock = nCurBlock;
		setCurBlockBound();
	}
	
	public int getBlockCount() {
		return m_BufferManager.getBlockCount();
	}
	
	/**
	 * Rebuilds the window around nBlock: the block text, its neighbours through addBoundBlockText,
	 * then the bounds. Block 0 is treated as block 1, which pasteViewProcess relies on. Both load
	 * flags are set, so changeBlock will not switch straight away in either direction; callers set
	 * their own caret afterwards.
	 */
	public void loadBlock( int nBlock ) {
		
		if( nBlock == FIRST_BLOCK-1 )
			nBlock = FIRST_BLOCK;
		
		m_bEnableInsert = false;
		setText( m_BufferManager.getBlockText(nBlock) );
		setSelection( 0 );
		
		addBoundBlockText( nBlock );
		setCurBlock( nBlock );
		m_bNextBlockLoad = true;
		m_bPreBlockLoad = true;
		m_ActParent.updateUndoRedoOptionMenu();
	}
	
	/**
	 * 다음 블럭을 로드 한다.
	 */
	public void loadNextBlock() {
		// Shifts the window forward one block while keeping the view steady: the scroll is taken
		// relative to the current block's top line, because that block becomes the previous block
		// at the top of the new window.
		stopFling();
		m_bEnableInsert = false;
		int nBlockTop = getLineTopForOffset( m_nBlockStartOffset, true );
		int nScrollY = getScrollY() - nBlockTop;
		int nSelection = 0;
		// The caret's offset in the new block: in a later block only a caret past the end offset
		// carries over, as its distance beyond it, otherwise 0; in block 1 the raw caret is kept.
		// Example: block 2, end 6000, caret 6200 gives 200, placed at 3000 + 200 = 3200 after the
		// shift.
		if( getCurBlock() > FIRST_BLOCK ) {
			if( getSelectBegin() > m_nBlockEndOffset )
				nSelection = getSelectBegin() - m_nBlockEndOffset;
		} else {
			nSelection = getSelectBegin();
		}
		
		setText( m_BufferManager.getBlockText(m_nCurBlock+1) );
		try {
			// The caret is set before the neighbours are added, so an offset past the shorter text
			// falls back to its end.
			if( nSelection < BLOCK_SIZE )
				setSelection(nSelection);
		} catch( IndexOutOfBoundsException e ) {
			setSelection(getText().toString().length());
		}
		addBoundBlockText( m_nCurBlock+1 );
		int nPrevSetCurBlock = m_nCurBlock;
		setCurBlock( m_nCurBlock+1 );
		int selection = nSelection + m_nBlockStartOffset;
		try {
			setSelection(selection);
		} catch(IndexOutOfBoundsException e) {
			setSelection(0);
		}
		
		// Keeps this programmatic scroll out of onScrollChanged's block check.
		m_bEnableScroll = false;
		scrollTo( 0, nScrollY );
		m_nScrollY = nScrollY;
		
		// In TTS mode the TTS range is collapsed to the caret.
		if( m_bTTSMode ) {
			int nStartPosition = m_ActParent.getTTSManager().getTTSStartingPosition();
			if( nPrevSetCurBlock > 1 ) {
				if( BLOCK_SIZE < nStartPosition )
					nStartPosition -= BLOCK_SIZE;
			}
			
			setTTSSelection( getSelectBegin(), getSelectBegin() );
		}
		m_bNextBlockLoad = true;
		m_ActParent.updateUndoRedoOptionMenu();
	}
	
	/**
	 * 이전블럭을 로드 한다.
	 */
	public void loadPreBlock() {
		// Shifts the window back one block; the old content now begins BLOCK_SIZE further down, so
		// the scroll moves down by the new start line's top. The caret keeps its offset from the
		// old current block start: block 3 with start 3000 and caret 3100 gives 100, which lands
		// at 6000 + 100 = 6100 in the window for block 2.
		stopFling();
		m_bEnableInsert = false;
		int nScrollY = getScrollY();
		int nSelection = getSelectEnd() - m_nBlockStartOffset;
		
		setText( m_BufferManager.getBlockText(m_nCurBlock-1) );
		addBoundBlockText( m_nCurBlock-1 );
		
		setCurBlock( m_nCurBlock-1 );
		nSelection += m_nBlockEndOffset;
		
		// The caret first goes to the end offset, or the text end if shorter, and then to the
		// computed position when that lies inside the text, a negative value being raised to 0.
		if( (getText().length()) >= m_nBlockEndOffset ) {
			setSelection( m_nBlockEndOffset );
		} else {
			setSelection( getText().length() );
		}
		
		if( nSelection < length() ) {
			if( nSelection < 0 ) {
				nSelection = 0;
			}
			setSelection(nSelection);
		}
		
		int nBlockTop = getLineTopForOffset( m_nBlockStartOffset, true );
		m_bEnableScroll = false;
		scrollTo( 0, nScrollY + nBlockTop );
		m_nScrollY = nScrollY + nBlockTop;
		m_bPreBlockLoad = true;	
		m_ActParent.updateUndoRedoOptionMenu();
	}
	
	/**
	 * 텍스트 변경을 버퍼에 반영하는 함수
	 */
	public void changedText(CharSequence s, int start, int before, int count) {
		
		// Arguments follow the text-change convention: at start, before characters were replaced
		// by count characters.
		if( m_bShowCursor )
			m_bShowCursor = false;
		
		// With m_bEnableInsert false the change came from a block load, so it is skipped and the
		// flag turned back on; during a background load every change is ignored.
		if( m_bEnableInsert ) {
			if( getLoadingProgress() )
				return;
			
			// text끝으로 이동할 경우는 현재 block을 재설정 해준다.
			setCurBlock( m_nCurBlock );
			
			// Equal counts are a same-length replacement, growth goes to insertText and shrinkage
			// to deleteText. When the length already counted by the buffer manager plus this
			// change reaches BLOCK_SIZE, the buffer is first reloaded on a background thread and
			// the edit runs after it on the UI thread; for example 2900 pending plus 150 new
			// characters gives 3050.
			if( count == before ) {
				String strInsert = getText().toString().substring( start, start+count );
				replaceBuffer( m_nCurBlock, start, start+count, strInsert );
			} else if( count > before ) {
				if( (m_BufferManager.getBufferChangedLen() + (count-before)) >= BLOCK_SIZE ) {
					(new ChangeBufferProgress( true, s, start, before, count )).start();
				} else {
					insertText( s, start, before, count );	
				}
			} else {	
				if( (m_BufferManager.getBufferChangedLen() + (before-count)) >= BLOCK_SIZE ) {
					(new ChangeBufferProgress( false, s, start, before, count )).start();
				} else {
					deleteText( s, start, before, count );
				}
			}
			
			setChanged( true );
			
		} else {
			m_bEnableInsert = true;
		}
		
		
		// A change at offset 0 that removed nothing, such as the first text in an empty document,
		// refreshes the options menu when the activity is resumed.
		if(start == 0 && before ==0 && m_ActParent.checkResumed())
			m_ActParent.refreshOptionsMenu();
		
	}
	
	public void setFontSize( int nFontSize ) {
        // Sizes outside the pinch pool are still applied in points but are neither saved as a
        // preference nor used to move m_fontsizeIndex.
        for( int index = 0; index < m_fontSizePool.length; index++ )
        {
        	if(nFontSize == m_fontSizePool[index])
        	{
        		m_fontsizeIndex = index;
        		if (m_ActParent instanceof UxTextEditorActivity) {
        			m_ActParent.setPrefFontSize(nFontSize);
        		}
        		break;
        	}
        }        
        
		setTextSize(TypedValue.COMPLEX_UNIT_PT,  nFontSize);
	}
	
	public void setFontColor(int textColor) {
		setTextColor(textColor);
	}
	
	public void setTheme( UiTextEditorTheme a_eTheme ) {

		setBackgroundResource(R.color.text_editor_base_background);
		setFontColor(Color.BLACK);
		
        final float nLeftRight = getContext().getResources().getDimension(R.dimen.text_editor_margin_leftright);
        final float nTop = getContext().getResources().getDimension(R.dimen.text_editor_margin_top);
        final float nBottom = getContext().getResources().getDimension(R.dimen.text_editor_margin_bottom);

		// Padding comes from dimension resources; the drawing and hit-test code reads it back
		// through getTotalPadding calls.
		setPadding((int)nLeftRight, (int)nTop, (int)nLeftRight, (int)nBottom);
	}
	
	/**
	 * Undo/Redo
	 */
	public int undo() {
		return m_UndoRedoMgr.undo();
	}
	
	public int redo() {
		return m_UndoRedoMgr.redo();
	}
	
	public void undoRedoViewProcess( final int nPos ) {
		// nPos is a file-wide offset: 7500 loads block 3 and puts the caret at 1500 + 3000 = 4500
		// in the new window.
		loadBlock( (nPos / BLOCK_SIZE) + 1 );
		setSelection( (nPos % BLOCK_SIZE) + m_nBlockStartOffset );
	}
	
	public boolean hasMoreUndo() {
		return m_UndoRedoMgr.hasMoreUndo();
	}
	
	public boolean hasMoreRedo() {
		return m_UndoRedoMgr.hasMoreRedo();
	}

	/**
	 * set toast popup state
	 */
	public void setToastPopupState(final int nToastPopupState) {
		m_nToastPopupState = nToastPopupState;
	}

	/**
	 * get toast popup state
	 */
	public int getToastPopupState() {
		return m_nToastPopupState;
	}
	
	/**
	 * get parent activity
	 */
	public Activity getActParent() {
		return m_ActParent;
	}

	/**
	 * onClick handler for inline popup menu.
	 */
	public void onInlineMenuClick(int a_menuId) {
		
		// The menu id is the text resource id of the chosen UiInlineFunction.FunctionType.
		if (a_menuId == UiInlineFunction.FunctionType.SELECT_ALL.getTextId()) {
			// Select all covers only the displayed window, not the whole file.
			setSelection( 0, getText().length() );
			
			setToastPopupState(TOASTPOPUP_CUT_COPY);
			showToastPopup(false);
		}else if(a_menuId == UiInlineFunction.FunctionType.CUT.getTextId()){
			onCut();			
		}else if(a_menuId == UiInlineFunction.FunctionType.COPY.getTextId()){
			onCopy();
		}else if(a_menuId == UiInlineFunction.FunctionType.PASTE.getTextId()){
			(new PasteProgress()).start();
		}
		else if( a_menuId == UiInlineFunction.FunctionType.TTS.getTextId() ) {
			// TTS starts from the selection start after collapsing any selection.
			setSelection(getSelectionStart());
			m_ActParent.onTTS(1, false);
		}else if( a_menuId == UiInlineFunction.FunctionType.SHARE.getTextId() ) {
			onShare();
		}else if( a_menuId == UiInlineFunction.FunctionType.SEARCH.getTextId() ) {
			// This order fixes the positions handled by mOnSearchItemClickListener: 0 web search,
			// 1 Wikipedia, 2 dictionary when installed.
			ArrayList< CharSequence > oSearchArrayList = new ArrayList< CharSequence >();
			oSearchArrayList.add( m_ActParent.getString( R.string.string_contextmenu_object_google ) );
			oSearchArrayList.add( m_ActParent.getString( R.string.string_contextmenu_object_wikipedia ) );
			if(DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.INSTALLED)
				oSearchArrayList.add( m_ActParent.getString( R.string.string_contextmenu_object_dictionary ) );
			ArrayAdapter< CharSequence > oSearchListAdapter = new ArrayAdapter< CharSequence > ( m_ActParent, R.xml.search_list_item, oSearchArrayList );
			UiUnitBuilder oBuilder = new UiUnitBuilder( m_ActParent );
			oDialog = oBuilder.createDialog( UiEnum.EUnitStyle.eUS_DialogNoButton, R.layout.frame_dialog_common_search);
			oDialog.setTitle( getResources().getString(R.string.string_contextmenu_object_search) );
			ListView oSearchListView = (ListView)oDialog.getNativeDialog().findViewById( R.id.dialog_search_list );
			oSearchListView.setAdapter( oSearchListAdapter );
			oSearchListView.setOnItemClickListener( mOnSearchItemClickListener );
			oDialog.show( true );
		}else if( a_menuId == UiInlineFunction.FunctionType.BAIDO_SEARCH.getTextId() ) {
			onSearch( getText().toString().substring( getSelectBegin(), getSelectEnd() ), SEARCH_BY_BAIDO );
		}
	}

	/**
	 * show inline popup menu.
	 */
	public void showToastPopup(boolean bFocusable) {
		// Nothing happens if the selection is out of view. The menu type is the caret menu, the
		// block menu when text is selected (TEXT_BLOCK_CHINA when isChineseTarget is true), or the
		// view menu when the state is TOASTPOPUP_COPY, which overrides the others; it is created
		// and shown after 500 ms unless already up.
		if (isSelectTextVisible() == true) {

			final boolean a_bFocusable = bFocusable;
			m_nInlineType = UiInlineFunction.InlineType.TEXT_CURSOR.ordinal();
			if ((getSelectEnd() - getSelectBegin()) > 0) {
			    if(POTargetModelFeature.isChineseTarget())
					m_nInlineType = UiInlineFunction.InlineType.TEXT_BLOCK_CHINA.ordinal();
			    else
					m_nInlineType = UiInlineFunction.InlineType.TEXT_BLOCK.ordinal();
			}
			if (getToastPopupState() == TOASTPOPUP_COPY)
				m_nInlineType = UiInlineFunction.InlineType.TEXT_VIEW.ordinal();
			
			m_handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(!mInlinePopup.isShow())
					{
						if(mInlinePopup.create(m_nInlineType))
							mInlinePopup.show(a_bFocusable);
					}
					
				}
			}, 500);
			
		}
	}

	/**
	 * selected text touch handler
	 */
	public boolean isFitSelectText(final float pX, final float pY) {
		// Hit-tests a touch in view coordinates against the selected lines: the drawing rect's
		// left and top add the scroll, so the point is compared in content coordinates with
		// rectangles built as drawSelection draws them.
		boolean bFit = false;
		
		if( getLayout() == null) bFit = false;
		else {
			
			Rect rectVisible = new Rect();
			getDrawingRect( rectVisible );
			
			int nStart = 0;
			int nEnd = 0;
			
			nStart = getSelectBegin();
			nEnd = getSelectEnd();
			// 선택된 영역이 있으면
			if( nEnd-nStart > 0 ) {

				int nStartLine = getLayout().getLineForOffset( nStart );
				int nEndLine = getLayout().getLineForOffset( nEnd );
				int paddingLeft = getTotalPaddingLeft();
				int paddingTop = getTotalPaddingTop();
				Rect rectSelect = new Rect();
				
				// 한 라인만 선택된 경우라면
				if( nStartLine == nEndLine ) {
					// 선택된 라인의 좌표계산
					rectSelect.left = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
					rectSelect.right =  (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
					rectSelect.top = getLayout().getLineTop( nStartLine ) + paddingTop;
					rectSelect.bottom = getLayout().getLineBottom( nStartLine ) + paddingTop;
					
					if( rectSelect.contains(rectVisible.left+(int)pX, rectVisible.top+(int)pY) )
						bFit = true;
				} else {
					
					for( int nLine=nStartLine; nLine<=nEndLine; nLine++ ) {
						
						if( nLine == nStartLine ) {
							rectSelect.left = (int) getLayout().getPrimaryHorizontal( nStart ) + paddingLeft;
							rectSelect.right = getWidth() - paddingLeft;
						} else if ( nLine == nEndLine ) {
							rectSelect.left = paddingLeft;
							rectSelect.right = (int) getLayout().getPrimaryHorizontal( nEnd ) + paddingLeft;
						} else {
							rectSelect.left = paddingLeft;
							rectSelect.right = getWidth() - paddingLeft;
						}
						
						rectSelect.top = getLayout().getLineTop( nLine ) + paddingTop;
						rectSelect.bottom = getLayout().getLineBottom( nLine ) + paddingTop;
						
						if( rectSelect.contains(rectVisible.left+(int)pX, rectVisible.top+(int)pY) ) {
							bFit = true;
							break;
						}
					}
				}
			}

		}
		
		return bFit;
	}
	
	/**
	 * Spans from the start's line top and x to the end's line bottom and x, in content coordinates
	 * plus left padding. sort() swaps left and right when the end x is left of the start x, as on
	 * multi-line selections; without a layout all sides are 0.
	 */
	public Rect getSelectionRect() {
		int nSelectStart, nSelectEnd;
		nSelectStart = getSelectBegin();
		nSelectEnd = getSelectEnd();
		
		Rect rectSelect = new Rect();
		rectSelect.top = 0;
		rectSelect.bottom = 0;
		rectSelect.left = 0;
		rectSelect.right = 0;
		
		Layout layout = getLayout();
		
		if( layout != null ) {
			
			rectSelect.top = getLineTopForOffset( nSelectStart, true );
			rectSelect.left = (int)getLayout().getPrimaryHorizontal( nSelectStart );
			rectSelect.bottom = getLineBottomForOffset( nSelectEnd, true );
			rectSelect.right = (int)getLayout().getPrimaryHorizontal( nSelectEnd );
						
			int paddingLeft = getTotalPaddingLeft();
			rectSelect.offset( paddingLeft, 0 );
			rectSelect.sort();
		}
		
		return rectSelect;
	}
	
	/**
	 * onClipboard cut
	 */
	private void onCut() {
		// Copies the selection to the helper's clipboard, then deletes it from the displayed
		// Editable; no buffer method is called directly here.
		String strSelected = getText().toString().substring( getSelectBegin(), getSelectEnd() );
		
		if (strSelected != null) {			
			m_oClipboardHelper.setText(strSelected, false);
		}
		
		m_ActParent.showToast( m_ActParent.getResources().getString(R.string.cut_has_done), Toast.LENGTH_SHORT);
		getText().delete( getSelectBegin(), getSelectEnd() );
	}
	
	/**
	 * onClipboard copy
	 */
	private void onCopy() {
		String strSelected = getText().toString().substring( getSelectBegin(), getSelectEnd() );
		
		if (strSelected != null) {			
			m_oClipboardHelper.setText(strSelected, false);

			m_ActParent.showToast( m_ActParent.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * onClipboard export
	 */
	private void onClipboardexport() {
		String strSelected = getText().toString().substring( getSelectBegin(), getSelectEnd() );
		
		if (strSelected != null) {			
			m_oClipboardHelper.setText(strSelected, true);
		}
	}
	/**
	 * on share 
	 */
	private void onShare(){

	
		// An empty selection still opens the chooser, only without EXTRA_TEXT.
		Intent intent = new Intent( android.content.Intent.ACTION_SEND );
		intent.setType( "text/plain" );
		String strSelected = getText().toString().substring( getSelectBegin(), getSelectEnd() );
		if(strSelected != null && strSelected.length() > 0)	{
			intent.putExtra( android.content.Intent.EXTRA_TEXT, strSelected );
		}	
		if( m_ActParent instanceof UxTextEditorActivity ) {
			String share = m_ActParent.getString( R.string.string_contextmenu_object_share );
			m_ActParent.startActivity( Intent.createChooser( intent, share ) );
		}
	}

	
	/**
	 * Search types taken by onSearch; they are separate from the search dialog's list positions.
	 */
	private static final int SEARCH_BY_GOOGLE = 0;
	private static final int SEARCH_BY_WIKI = 1;
	private static final int SEARCH_BY_BAIDO = 2;
	private static final int SEARCH_BY_DICTIONARY = 3;
	/**
	 * Built by onInlineMenuClick and closed by the list listener before each search.
	 */
	private UiUnit_Dialog oDialog;
	private static final String URL_PREFIX_WIKI = "http://";
	private static final String URL_INFIX_WIKI = ".wikipedia.org/wiki/";
	private static final String BAIDU_SEARCH_QUERY = "http://baidu.mobi/s?vit=union&from=124l&word=";
	
		
	private void onSearch( String searchStr, int searchType )
	{		
		switch( searchType )
		{
		case SEARCH_BY_GOOGLE :
			{				
				Intent intent = new Intent( Intent.ACTION_WEB_SEARCH );
				intent.putExtra( SearchManager.QUERY, searchStr);
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				getContext().startActivity(intent);	
			}
			break;
		case SEARCH_BY_WIKI :
			// The Wikipedia language subdomain comes from the device locale, with en when the
			// language is null.
			String locale = this.getContext().getResources().getConfiguration().locale.getLanguage();
			if( locale == null )
				locale = "en";
			Uri uri = Uri.parse( buildLookupUrl( searchStr.trim(), locale ) );
			Intent it = new Intent( Intent.ACTION_VIEW, uri );
			getContext().startActivity( it );
			break;
		case SEARCH_BY_BAIDO :
			// An empty query opens nothing. When the default charset is not UTF-8, the query
			// string is encoded with the default charset and decoded back as UTF-8 before it is
			// parsed.
			if( searchStr != null && searchStr.length() >= 1 ) {
				String szUrl = BAIDU_SEARCH_QUERY + searchStr;
				String szUtf8Url = null;
				Charset oCharset = Charset.defaultCharset();
				String szCharset = oCharset.displayName();
				if( !szCharset.equals( "UTF-8" ) ) {
					try
					{
						szUtf8Url = new String( szUrl.getBytes( Charset.defaultCharset() ), "UTF-8" );
					}
					catch ( UnsupportedEncodingException e )
					{
						e.printStackTrace();
					}
				} else {
					szUtf8Url = szUrl;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( szUtf8Url ) );
				getContext().startActivity(intent);
			}
			break;
		case SEARCH_BY_DICTIONARY :
			m_ActParent.onSearchDictionary(searchStr);
			break;
		default :
			break;
		}
		
	}
	
	/**
	 * Joins the prefix, the language code, the Wikipedia path and the word URL-encoded as UTF-8,
	 * where a space becomes a plus sign; returns null only if that encoding throws.
	 */
	private String buildLookupUrl(String select, String lang)
	{
		String m_strTargetLanguage;
		String m_strLookupWord;
		String m_strLookupUrl = null;
		
		m_strTargetLanguage = lang;
		m_strLookupWord = select;			
		
		try
        {
        	m_strLookupUrl = URL_PREFIX_WIKI +
        	m_strTargetLanguage + 
			URL_INFIX_WIKI + 
			URLEncoder.encode(m_strLookupWord, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return m_strLookupUrl;
	
	}
	
	/**
	 * Starts TTS on the line just above the first visible one: the line at the visible top plus
	 * top padding, or the status bar height when TargetScreenDpi reports one, is found, one line
	 * is subtracted with a floor of 0, and an empty range is placed at that line's start.
	 */
	public void setTTSStartSelection() {
		
		int paddingTop = getTotalPaddingTop();
		Rect rectVisible = new Rect();
		getDrawingRect( rectVisible );
		if( TargetScreenDpi.isStatusBar( m_ActParent ) > 0 )
			paddingTop = TargetScreenDpi.isStatusBar( m_ActParent );
		
		int nLine = getLayout().getLineForVertical( rectVisible.top+paddingTop );
		nLine = nLine - 1;
		if( nLine < 0 )
			nLine = 0;
		m_nTTSStart = getLayout().getLineStart(nLine);
		m_nTTSEnd = getLayout().getLineStart(nLine);
	}
	
	/**
	 * With isall true it matches the no-argument version; with false the range starts at the
	 * selection start and its end is set to 0.
	 */
	public void setTTSStartSelection(boolean isall)
	{
		
        int paddingTop = getTotalPaddingTop();
        Rect rectVisible = new Rect();
        getDrawingRect( rectVisible );
        if( TargetScreenDpi.isStatusBar( m_ActParent ) > 0 )
            paddingTop = TargetScreenDpi.isStatusBar( m_ActParent );
        
        int nLine = getLayout().getLineForVertical( rectVisible.top+paddingTop );
        nLine = nLine - 1;
        if( nLine < 0 )
            nLine = 0;
        
        if(isall)
        {
        	m_nTTSStart = getLayout().getLineStart(nLine);
        	m_nTTSEnd = getLayout().getLineStart(nLine);
        }
        else {
        	
        	m_nTTSStart = getSelectionStart();
        	m_nTTSEnd = 0;
		}
        
	}
	
	public void setTTSSelection( int nStart, int nEnd ) {
		m_nTTSStart = nStart;
		m_nTTSEnd = nEnd;
	}
	
	public int getTTSSelectStart() {
		return m_nTTSStart;
	}
	
	public int getTTSSelectEnd() {
		return m_nTTSEnd;
	}
	
	public void setSelectWord( int nPx, int nPy ) {
		
		// Selects the word around a touch, bounded by spaces and newlines. For "foo bar\nbaz"
		// touched at offset 5, the nearest space before is 3 and no newline precedes, so start is
		// 3; no space follows, so end is the length 11, then the newline at 7 is nearer, giving
		// selection 4..7, "bar". With no separator before, nStart is -1 and the selection starts
		// at 0.
		int nPos = getTouchOffset( nPx, nPy );
		
		int nBufLen = getText().length();
		
		int nEnterPos = getText().toString().lastIndexOf( "\n", nPos-1 );
		
		int nStart = getText().toString().lastIndexOf( " ", nPos-1 );
		
		if( nEnterPos > nStart )
			nStart = nEnterPos;
		
		
		nEnterPos = getText().toString().indexOf( "\n", nPos );
		int nEnd = getText().toString().indexOf( " ", nPos );
		
		// 만약 공백이 없는 문장으로 끝 단어인 경우
		if( nEnd == -1 ) {
			nEnd = getText().length();
		}
		
		// eof 에서의 위치와 enter 위치 중 적합한 end 선정
		if( nEnterPos < nEnd && nEnterPos != -1 ) {
			nEnd =  nEnterPos;
		}
		
		setSelection( nStart+1, nEnd );
	}
	
	/**
	 * Converts a touch in view coordinates to a text offset: the visible rect adds the scroll,
	 * padding is removed, and the layout gives the line for that y and the nearest offset for that
	 * x; 0 without a layout.
	 */
	public int getTouchOffset( int nPx, int nPy) {
		
		int nPos = 0;
		
		int paddingTop = getTotalPaddingTop();
		int paddingLeft = getTotalPaddingLeft();
		Rect rectVisible = new Rect();
		getDrawingRect( rectVisible );
		
		Layout layout = getLayout();
		
		if( layout != null ) {
			// touch pixel 위치에 해당 하는 line 넘버를 가져온다.
			int nLine = getLayout().getLineForVertical( rectVisible.top+nPy-paddingTop );
			
			// 가져온 line 넘버를 기준으로 해당 offset 위치를 가져온다.
			nPos = getLayout().getOffsetForHorizontal( nLine, rectVisible.left+nPx-paddingLeft );
		}
		
		// offset 값 return
		return nPos;
	}
	
	public boolean isFitTouchSelectionStart( int nPx, int nPy ) {
		boolean bFit = false;
		
		if( getLayout() != null ) {
			
			Rect rectVisible = new Rect();
			getDrawingRect( rectVisible );
			Rect rectStart = getSelectBoundRect( true );
			Rect rectTouchSelection = new Rect();
			rectTouchSelection.left = rectStart.left - (SIZE_SELECTIONIMAGE_WIDTH/2) - SIZE_TOUCH_OVERSCOPE_H;
			
			if( getLayout().getLineForOffset(getSelectBegin()) == 0 )
				rectTouchSelection.top = rectStart.bottom;
			else
				rectTouchSelection.top = rectStart.top - SIZE_SELECTIONIMAGE_HEIGHT + TOUCH_TEXTSELECTION_MARGIN - SIZE_TOUCH_OVERSCOPE_V;
				
			rectTouchSelection.right = rectTouchSelection.left + SIZE_SELECTIONIMAGE_WIDTH + SIZE_TOUCH_OVERSCOPE_H;
			rectTouchSelection.bottom = rectTouchSelection.top + SIZE_SELECTIONIMAGE_HEIGHT + SIZE_TOUCH_OVERSCOPE_V;
			
			if( rectTouchSelection.contains( rectVisible.left+nPx, rectVisible.top+nPy ) )
				bFit = true;
		}
		
		return bFit;
	}
	
	/**
	 * Swaps which handle counts as dragged; when neither is down, the start handle becomes the
	 * dragged one.
	 */
	public void selDownChange() {
		if( m_bSelStartDown ) {
			m_bSelStartDown = false;
			m_bSelEndDown = true;
		} else {
			m_bSelStartDown = true;
			m_bSelEndDown = false;
		}
	}
	
	public boolean isFitTouchSelectionEnd( int nPx, int nPy ) {
		
		boolean bFit = false;
		
		if( getLayout() != null ) {
			
			Rect rectVisible = new Rect();
			getDrawingRect( rectVisible );
			Rect rectEnd = getSelectBoundRect( false );
			Rect rectTouchSelection = new Rect();
			// The end box runs from the bar x minus 12 to the bar's right edge plus 12 plus 60,
			// below the line unless the end is on the last line of a scrolled view. Example: bar
			// at 200 (right edge 203) gives 188..275.
			rectTouchSelection.left = rectEnd.left - (SIZE_SELECTIONIMAGE_WIDTH/2);
			Rect rect = new Rect();
			getDrawingRect( rect );
			
			Layout layout = getLayout();
			
			if( layout != null )
			{
				if( getLayout().getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0 )
					rectTouchSelection.top = rectEnd.top - SIZE_SELECTIONIMAGE_HEIGHT + TOUCH_TEXTSELECTION_MARGIN - SIZE_TOUCH_OVERSCOPE_V;
				else
					rectTouchSelection.top = rectEnd.bottom;
				
				rectTouchSelection.right = rectEnd.right + (SIZE_SELECTIONIMAGE_WIDTH/2) + SIZE_TOUCH_OVERSCOPE_H;				
				
				rectTouchSelection.bottom = rectTouchSelection.top + SIZE_SELECTIONIMAGE_HEIGHT + SIZE_TOUCH_OVERSCOPE_V;			
					
				if( rectTouchSelection.contains( rectVisible.left+nPx, rectVisible.top+nPy ) )
					bFit = true;
			}
		}
		
		return bFit;
	}
	
	public boolean isSelStartDown() {
		return m_bSelStartDown;
	}
	
	public boolean isSelEndDown() {
		return m_bSelEndDown;
	}
	
	/**
	 * hide soft keyboard
	 */
	public boolean hideSoftKeyboard() {
		boolean bRet = false;

		try {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The keyboard and cursor flags are cleared before the IME is asked to hide; the
				// IME's answer is returned, or false if the service is missing or throws.
				m_bShowSoftKeyboard = false;
				m_bShowCursor = false;
				bRet = imm.hideSoftInputFromWindow(
						getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * show soft keyboard
	 */
	public boolean showSoftKeyboard() {
		return showSoftKeyboard( false );
	}

	public boolean showSoftKeyboard( boolean isPassToCheckResumed ) {
		boolean bRet = false;
		
		// Shown only when the activity is resumed, unless the caller passes true to skip that
		// check, and never in view mode 2; both flags are set before the request.
		if( ( isPassToCheckResumed || m_ActParent.checkResumed() ) && getViewMode() != 2 ) {
			try {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					m_bShowSoftKeyboard = true;
					m_bShowCursor = true;
					bRet = imm.showSoftInput(this, 0, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}
	
	public boolean isShowSoftKey() {
		return m_bShowSoftKeyboard;
	}
	
	public void setShowSoftKeyBoard( boolean bShow ) {
		m_bShowSoftKeyboard = bShow;
	}
	
	public boolean isTexteditorInstance() {
		return (m_ActParent instanceof UxTextEditorActivity);
	}

	public void replaceBuffer( int nBlock, int nStartOffset, int nEndOffset, String strReplace ) {
		
		// Maps a window offset to the block holding it. Below the start offset it is the previous
		// block, whose text begins at window offset 0, so the offset is kept; above the end offset
		// it is the next block minus the end offset; otherwise the start offset is subtracted. For
		// block 2 (3000..6000): 2500 is block 1 offset 2500, 3500 is block 2 offset 500, 6500 is
		// block 3 offset 500, and 6000 stays block 2 offset 3000.
		if( nStartOffset != nEndOffset ) {
			
			if(  nStartOffset < m_nBlockStartOffset )
				nBlock--;
			else if( nStartOffset > m_nBlockEndOffset ) {
				nBlock++;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
		
			// The undo command is recorded with block-relative offsets before the buffer changes;
			// only the range start decides the block.
			m_UndoRedoMgr.replaceCommand( nBlock, strReplace, nStartOffset, nEndOffset-nStartOffset , false);
			m_BufferManager.replaceMemBuffer( strReplace, nBlock, nStartOffset, nEndOffset );
		}
	}
	
	public void insertBuffer( int nBlock, int nOffset, int nLen, String strInsert ) {
		
		// Same mapping as replaceBuffer, applied even for an empty insert; nLen is recorded for
		// undo and does not cut strInsert.
		if(  nOffset < m_nBlockStartOffset )
			nBlock--;
		else if( nOffset > m_nBlockEndOffset ) {
			nBlock++;
			nOffset -= m_nBlockEndOffset;
		}
		else
			nOffset -= m_nBlockStartOffset;

		m_UndoRedoMgr.addCommand( nBlock, strInsert, nOffset, nLen , false);
		m_BufferManager.insertMemBuffer( strInsert, nBlock, nOffset );
	}
	
	public void deleteBuffer( int nBlock, int nStartOffset, int nEndOffset, String strRemove ) {
		
		if( nStartOffset != nEndOffset ) {
			
			// Same mapping; the removed text goes into the undo command with the delete flag so it
			// can be restored before the range is removed from the buffer.
			if( nStartOffset < m_nBlockStartOffset )
				nBlock--;
			else if( nStartOffset > m_nBlockEndOffset ) {
				nBlock++;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
		
			m_UndoRedoMgr.addCommand( nBlock, strRemove, nStartOffset, nEndOffset-nStartOffset , true);
			
			// buffer 삭제
			m_BufferManager.deleteMemBuffer( nBlock, nStartOffset, nEndOffset );
		}
	}
	
	public String getSubBufferText( int nBlock, int nStartOffset, int nEndOffset ) {
		
		// Same mapping, returning the buffer's text for the range; an empty range returns an empty
		// string without asking the buffer.
		if( nStartOffset == nEndOffset ) {
			return "";
		}
		else {
			if(  nStartOffset < m_nBlockStartOffset )
				nBlock--;
			else if( nStartOffset > m_nBlockEndOffset ) {
				nBlock++;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else {
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			
			return m_BufferManager.getSubBufferText( nBlock, nStartOffset, nEndOffset);
		}
	}
	
	public String getBlockBufferText( int nBlock ) {
		
		String strBlockBuffer;
		
		// Rebuilds from the buffer alone the text a window around nBlock would show: BLOCK_SIZE
		// characters of the previous block, the block, and the next block, a last block being cut
		// to getLastBlockLen(true). Blocks outside 1..getBlockCount() give an empty string.
		if( nBlock >= 1 && nBlock <= getBlockCount() ) {
			int nStartOffset = 0;
			int nEndOffset = BLOCK_SIZE;

			if( nBlock != getBlockCount() )
				nEndOffset = BLOCK_SIZE;
			else
				nEndOffset = m_BufferManager.getLastBlockLen(true);
		
			strBlockBuffer = m_BufferManager.getSubBufferText( nBlock, nStartOffset, nEndOffset );

			if( nBlock > 1 ) {
				nStartOffset = 0;
				nEndOffset = BLOCK_SIZE;
				strBlockBuffer = m_BufferManager.getSubBufferText( nBlock-1, nStartOffset, nEndOffset ) + strBlockBuffer;
			}

			if( nBlock < m_BufferManager.getBlockCount() ) {
				nStartOffset = 0;
				if( nBlock+1 != getBlockCount() )
					nEndOffset = BLOCK_SIZE;
				else
					nEndOffset = m_BufferManager.getLastBlockLen(true);
				strBlockBuffer = strBlockBuffer + m_BufferManager.getSubBufferText( nBlock+1, nStartOffset, nEndOffset );
			}
			
		}
		else {
			strBlockBuffer = "";
		}
		
		return strBlockBuffer;
	}
	
	public void replaceSubBuffer( int nBlock, int nStartOffset, int nEndOffset, String strText, String strReplace ) {
		
		// Offsets are block-relative as given, with no window mapping; the change is recorded as a
		// delete of strText then an insert of strReplace, and m_bChanged is set without going
		// through setChanged.
		if( nStartOffset != nEndOffset ) {
			
			m_bChanged = true;
		
			// delete command add
			m_UndoRedoMgr.addCommand( nBlock, strText, nStartOffset, strText.length() , true);
			
			// insert buffer add
			m_UndoRedoMgr.addCommand( nBlock, strReplace, nStartOffset, strReplace.length() , false);
			
			// replace buffer
			m_BufferManager.replaceMemBuffer( strReplace, nBlock, nStartOffset, nEndOffset );
		}
	}
	
	/**
	 * Block-relative insert with no undo record.
	 */
	public void insertSubBuffer( int nBlock, int nOffset, String strInsert ) {
		m_BufferManager.insertMemBuffer( strInsert, nBlock, nOffset );
	}
	
	public boolean deleteSubBuffer( int nBlock, int nStartOffset, int nEndOffset ) {
		// Block-relative delete with no undo record; an empty range returns false without calling
		// the buffer.
		if( nStartOffset == nEndOffset )
			return false;
		else
			return m_BufferManager.deleteMemBuffer( nBlock, nStartOffset, nEndOffset );
	}
	
	/**
	 * 블럭의 앞뒤 버퍼를 붙이는 함수
	 */
	public void addBoundBlockText( int nBlock ) {
		// 전 버퍼를 붙일 필요가 있는 경우.
		if( nBlock > 1 ) {
			// Prepending the previous block is a text change made by the view itself, so insert
			// and scroll handling are switched off first; if the insert throws, the whole text is
			// cleared.
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			try {
				getText().insert( 0, m_BufferManager.getBlockText(nBlock-1) );
			} catch ( IndexOutOfBoundsException e ) {
				getText().delete( 0, getText().length() );
			}
		}
		
		// 뒷 버퍼를 붙일 필요가 있는 경우.
		if( nBlock < m_BufferManager.getBlockCount() ) {
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			// The selection is saved and restored around the append so text added at the end
			// cannot move it.
			int nStartPos = getSelectBegin();
			int nEndPos = getSelectEnd();
			getText().append( m_BufferManager.getBlockText(nBlock+1) );
			setSelection( nStartPos, nEndPos );
		}
	}
	
	
	
	public void flickProcess(int velocityY){
		
		m_nVelocityY = velocityY;
		// 속도가 fling 제한 값보다 작은 경우 처리하지 않음.
		if (Math.abs(velocityY) >= FLING_RESTRICT_VELOCITY) {			
			int nMinY = 0;
			int nMaxY = 0;

			// 현재 화면이 전체 텍스트의 앞부분일 경우와 끝부분일경우의 처리를 위한 제한을 두기 위한 좌표이다.
			nMinY = getLineTopForOffset( 0, false );
			nMaxY = getLineBottomForOffset( length(), false );
			
			try {
				int totalPaddingTop = getTotalPaddingTop();
				int totalPaddingBottom = getTotalPaddingBottom();
				nMaxY = nMaxY - ( getHeight() - (totalPaddingTop + totalPaddingBottom) );
			} catch ( NullPointerException e ) {
				return;
			}
			
			
			m_Scroller.fling(0,  m_nScrollY, 0, velocityY, 0, 0, nMinY, nMaxY);
		} 
	}

	/**
	 * 현재 라인의 top 좌표를 구한다.
	 */
	private int getLineTopForOffset( final int nOffset, final boolean bPadding ) {
		// Top of the line holding nOffset in content coordinates, plus top padding when bPadding;
		// 0 without a layout. getLineBottomForOffset below does the same for the bottom, also
		// adding the top padding.
		int lineTop = 0;
		Layout layout = getLayout();
		
		if( layout != null ) {
			int nLine = getLayout().getLineForOffset( nOffset );
			lineTop = getLayout().getLineTop( nLine );
			
			if( bPadding ) {
				int paddingTop = getTotalPaddingTop();
				lineTop += paddingTop;
			}
		}
		
		return lineTop;
	}
	
	private int getLineBottomForOffset( final int nOffset, final boolean bPadding ) {
		int lineBottom = 0;
		Layout layout = getLayout();
		
		if( layout != null ) {
			int nLine = getLayout().getLineForOffset( nOffset );
			lineBottom = getLayout().getLineBottom( nLine );
			
			if( bPadding ) {
				int paddingTop = getTotalPaddingTop();
				lineBottom += paddingTop;
			}
		}
		return lineBottom;
	}
	
	public boolean isFlingFinished(){
		return m_Scroller.isFinished();
		
	}
	
	public void stopFling() {
		
		if( !m_Scroller.isFinished() )
			m_Scroller.abortAnimation();
	}
	/**
	 * 선택 영역의 높이가 화면 높이 이상인지 확인한다.
	 */
	private boolean isSelectionOverBound()
	{
		boolean bRet = false;
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		int nStartLine = 0;
		int nEndLine = 0;
		
		if( getLayout() != null ) {
			nStartLine = getLayout().getLineForOffset( nSelStart );
			nEndLine = getLayout().getLineForOffset( nSelEnd );
		}
		
		int nSelHeight = (nEndLine - nStartLine+1)*getLineHeight();
		Rect rect = new Rect();
        getDrawingRect( rect );
        if( rect.height() <= nSelHeight )
        	bRet = true;
        
        return bRet;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {		
		super.onSizeChanged(w, h, oldw, oldh);		
		
		final int logW = w;
		final int logH = h;		
		boolean bCheckFlag = true;
		
		if(m_nOrientation == m_ActParent.getResources().getConfiguration().orientation){
			
			// In the same orientation a height change above 180 pixels is read as the soft
			// keyboard: shrinking sets m_bIsShowImm, growing clears it; a rotation only stores the
			// new orientation.
			int nDiff = Math.abs(oldh - h);
			
			if(nDiff > 180)
			{
				if(h > oldh)
					m_bIsShowImm = false;
				else if(h < oldh)
					m_bIsShowImm = true;
			}
		}
		else
		{
			m_nOrientation = m_ActParent.getResources().getConfiguration().orientation;
		}
			
		// The listener gets true for portrait.
		if(mSurfaceChangeListener != null)
		{			
			if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
				bCheckFlag = true;
			else
				bCheckFlag = false;
					
			mSurfaceChangeListener.onSurfaceChanged(bCheckFlag, w, h);
		}
		// The inline popup is told 100 ms later, and only if it is showing.
		m_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final boolean bCheckFlag = m_nOrientation == Configuration.ORIENTATION_PORTRAIT ? true:false;	
				if(mInlinePopup != null && mInlinePopup.isShow())
					mInlinePopup.onSurfaceChanged( bCheckFlag, logW, logH );
			}
		}, 100);
	}
	
	public void setOnSurfaceChangeListener(UxSurfaceView.OnSurfaceChangedListener surfaceChangeListener)
	{
		mSurfaceChangeListener = surfaceChangeListener;
	}
	
    public void removeSurfaceChangeListener(){
        mSurfaceChangeListener = null;
    }
	
	@Override
	public boolean performLongClick() {
		// Returning true without calling TextView consumes every long press without TextView's own
		// handling.
		return true;
	}
	
	public int getBlockStartOffset(){
		return m_nBlockStartOffset;
	}
	
	public int getBlockEndOffset(){
		return m_nBlockEndOffset;
	}
	
	 @Override
	  public void onFocusChange(View v, boolean hasFocus) {
		// Cursor handle drawing follows focus.
		if(!hasFocus){
			m_bShowCursor = false;
		} else {
			m_bShowCursor = true;
		}
	 }
	 
	private void pasteViewProcess( final int nPos ) {
		// Converts the file-wide caret returned by onPaste into a block and offset, loads that
		// block (loadBlock raises 0 to block 1), puts the caret there with a fallback to the text
		// end, and marks the document changed.
		int nBlock = m_BufferManager.getBlockIndexFromOffset(nPos);
		int nOffset = m_BufferManager.getBlockOffsetFromOffset(nPos);
		
		// paste 발생시 offset이 0인 경우 block이 0으로 반환된다.
		// 이전 블럭이 더 없기 때문에 block을 0으로 넘기기 위한 처리를 해준다.
		if( nBlock < 0 )
			nBlock = 0;
		
		loadBlock(nBlock);
		
		try	{			
			setSelection( m_nBlockStartOffset + nOffset );
		} catch( IndexOutOfBoundsException e ) {
			setSelection( getText().toString().length() );
		}
		setChanged( true );
	}
	
	/**
	 * The constructor runs on the UI thread: it shows a blocking dialog and sets the loading flag
	 * so changedText ignores edits meanwhile. run() applies the paste to the buffer off the UI
	 * thread, then, through a post and a further 100 ms delay, rebuilds the view at the new caret,
	 * closes the dialog and clears the flag. A result of -1 leaves the view as it is.
	 */
	private class PasteProgress extends Thread {
		private ProgressDialog pd = null;
		private int pos;
		
		PasteProgress() {
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
	        pd.setCanceledOnTouchOutside(false);
	        pd.setMessage(getResources().getString(R.string.string_contextmenu_object_paste) + "...");
	        pd.show();
	        
	        setLoadingProgress(true);
		}
		
		public void run() {
			pos = onPaste();
			
			m_handler.post(new Runnable() {
				public void run() {
					m_handler.postDelayed(new Runnable() {
						public void run() {
							if( pos != -1 ) {
								pasteViewProcess( pos );
							}
							
							pd.dismiss();
							
							setLoadingProgress(false);
						}
					}, 100);
				}
			});
		}
	}
	
	/**
	 * Same pattern: loads the current block into the buffer manager in the background and clears
	 * the loading flag on the UI thread; no block is switched.
	 */
	private class LoadBufferProgress extends Thread {
		private ProgressDialog pd = null;
		
		LoadBufferProgress(  ) {
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
	        pd.setCanceledOnTouchOutside(false);
	        pd.show();
	        
	        setLoadingProgress(true);
		}
		
		public void run() {
			loadBuffer();
			m_handler.post(new Runnable() {
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	
	/**
	 * Keeps the arguments of one change from changedText and replays insertText or deleteText on
	 * the UI thread after the background buffer load, clearing the loading flag just before.
	 */
	private class ChangeBufferProgress extends Thread {
		private ProgressDialog pd = null;
		private CharSequence s = null;
		private boolean insert = true;
		private int start, before, count;
		
		ChangeBufferProgress( boolean bInsert, CharSequence cs, int nStart, int nBefore, int nCount ) {
			insert = bInsert;
			s = cs;
			start = nStart;
			before = nBefore;
			count = nCount;
			
			pd = new ProgressDialog(getContext());			
			pd.setCancelable(false);
	        pd.setCanceledOnTouchOutside(false);
	        pd.show();
	        
	        setLoadingProgress(true);
		}
		
		public void run() {
			loadBuffer();
			m_handler.post(new Runnable() {
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
					if( insert ) {
						insertText( s, start, before, count );
					} else {
						deleteText( s, start, before, count );
					}
				}
			});
		}
	}
	
	@Override
	public void OnClipboardPasted(String a_strPaste) {

		// Replaces the selection in the displayed Editable with the pasted string and shows a
		// toast; no buffer method is called directly here.
		getText().delete( getSelectBegin(), getSelectEnd() );
		getText().insert( getSelectBegin(),  a_strPaste);
		
		Toast toast = Toast.makeText(mContext, getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public EvClipboardHelper getClipboardHelper() {
		return m_oClipboardHelper;
	}
	
	public String getBlockText(int nBlock) {
		return m_BufferManager.getBlockText(nBlock);
	}
	
	public void setUnicodeCharset( boolean bSetUnicode ) {
		m_BufferManager.setUnicodeCharset( bSetUnicode );
	}
	
	public void setUndoOneAction( boolean bOneAction ) {
		m_UndoRedoMgr.setOneAction( bOneAction );
	}	
	
	public boolean getEnableInsert(){
		return m_bEnableInsert;
	}
	
	public int getSelectBegin(){
		// Selection ends can be reversed; these return the smaller and larger of the two, so
		// callers may rely on Begin <= End.
		return Math.min(getSelectionStart(), getSelectionEnd());		
	}
	
	public int getSelectEnd(){
		return Math.max(getSelectionStart(), getSelectionEnd());	
	}
	
	
	
	public TextBufferManager getTextBufferManager(){
		return m_BufferManager;
	}
	public void setEnableInsert(boolean bEnableInsert){
		
		m_bEnableInsert = bEnableInsert;
		
	}
	
	public boolean isShowImmKeyboard(){
		return m_bIsShowImm;
	}
	
	public String getMarkedString(){	
		
		return getText().toString().substring( getSelectBegin(), getSelectEnd());
	}
	
	public void calcScrollHeight() {
		
		if( getLayout() != null ) {
			int nHeight = 0;
			
			if( length() < BLOCK_SIZE )
				nHeight = getLayout().getLineForOffset( length() ) * getLineHeight();
			else {
				int nBlockHeight = getLayout().getLineForOffset( BLOCK_SIZE ) * getLineHeight();
				nHeight = nBlockHeight * (getBlockCount()-1);
				if( m_nCurBlock == getBlockCount() ) {
					nHeight += (getLayout().getLineForOffset( length() ) -  getLayout().getLineForOffset( BLOCK_SIZE )) * getLineHeight();
				} else if ( m_nCurBlock == getBlockCount()-1 ) {
					nHeight += (getLayout().getLineForOffset( length() ) -  getLayout().getLineForOffset( m_nBlockEndOffset )) * getLineHeight();
				} else {
					nHeight += (getLayout().getLineForOffset( length() ) -  getLayout().getLineForOffset( length()-m_BufferManager.getLastBlockLen(false) )) * getLineHeight();
				}
			}
			
			m_nScrollHeight = nHeight;
		}
	}
	
	public int getScrollHeight() {
		return m_nScrollHeight;
	}
	
	public void calcScrollPos(int nScroll) {
		if( getLayout() != null ) {
			int nPos = 0;
			// Block 1 uses the scroll directly; later blocks add one block height per block before
			// the window: block 4 with a block height of 2000 and scroll 2500 gives 4000 + 2500 =
			// 6500.
			if( m_nCurBlock == 1 )
				nPos = nScroll;
			else {
				if( length() <= BLOCK_SIZE )
					;
				int nHeight = getLayout().getLineForOffset( BLOCK_SIZE ) * getLineHeight();
				nPos = nHeight*(m_nCurBlock-2) + nScroll;
			}
			m_nScrollPos = nPos;
		}
	}
	
	public int getScrollPos() {
		return m_nScrollPos;
	}
	
	/**
	 * Scroll Position and scrollBar thumb position
	 */
	public void scrollByThumb( int nThumbPos, int nThumbRange ) {
		
		stopFling();
		
		// Maps the thumb to a file offset and then a block. Example: 4 blocks with a last block of
		// 1200 give 10200 characters; thumb 500 of 1000 gives 5100, block 2, in-block 2100, and
		// the scroll is the bottom of that line minus the thumb size, floored at 0.
		float thumbRatio = (float)nThumbPos/nThumbRange;
		
		// 전체 버퍼 중 block에 해당하는 길이를 구한다.
		int nTotalLen = (getBlockCount()-1) * BLOCK_SIZE + m_BufferManager.getLastBlockLen(false);
		
		// ratio 에 해당하는 offset 값을 구한다.
		int nOffset = (int)(nTotalLen * thumbRatio);
		
		// 가져온 offset 에서 block을 계산하여 loadBlock 시킨다.
		int nBlock = nOffset/BLOCK_SIZE + 1;
		if( nBlock > getBlockCount() )
			return;
		else {
			if( nBlock != m_nCurBlock ) {
				loadBlock( nBlock );
				if ( !isChanged() )	{
					setChanged(false);
				}
			}

			int nExtentOffset = getVerticalScrollThumbSize();
			
			
			// 가져온 offset에서 block 내에서의 offset을 계산하여 layout에서 line을 가져온다.
			if( getLayout() != null ) {
				nScrollPos = (getLayout().getLineForOffset( m_nBlockStartOffset + nOffset%BLOCK_SIZE ) + 1) * getLineHeight() - nExtentOffset;
				if ( nScrollPos < 0 )
					nScrollPos = 0;

				m_bEnableScroll = false;
				scrollTo( 0, nScrollPos );
				m_nScrollY = nScrollPos;
				
				
				calcScrollPos( nScrollPos );
				
				// Makes the next onDraw abort any fling instead of forwarding scroller positions.
				m_bEnableDrawScroll = false;
			}

		}
	}
	
	/**
	 * scroll Bar thumb의 크기를 구한다.
	 */
	public int getVerticalScrollThumbSize() {
		int nOffset = 0;

		try {
			// Visible scroll extent minus vertical padding minus getViewOffset; -1 when that
			// throws a NullPointerException.
			nOffset = computeVerticalScrollExtent() - (getTotalPaddingTop() + getTotalPaddingBottom());
			return nOffset - getViewOffset();
		} catch ( NullPointerException e ) {
			return -1;
		}
	}

	/**
	 * scroll 범위
	 */
	public int getViewOffset() {
		try {
			// Scroll range minus the height of all lines at the nominal line height; -1 on a
			// NullPointerException.
			return computeVerticalScrollRange() - getLineCount() * getLineHeight();
		} catch ( NullPointerException e ) { }
		return -1;
	}

    private int onPaste() {
		// Runs on PasteProgress's background thread and changes only the buffer: a selected range
		// is deleted and the clip inserted, grouped as one undo step, then setOneWord is called on
		// the undo manager. Returns the caret's file offset for pasteViewProcess: the buffer
		// manager's offset for block m_nCurBlock-1 plus selection start and clip length, the local
		// sum when the current block is 0, or -1 for an empty clipboard.
		if ( m_oClipboardHelper.getText() == null )
			return -1;
				
		String strClip = null;
		strClip = m_oClipboardHelper.getText().toString();
		
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		
		// paste는 union 처리 하지 않음. 1회분의 undo라고 처리
		setUndoOneAction(true);
		if( nSelEnd-nSelStart > 0 ) {
			String strRemove = getSubBufferText( m_nCurBlock, nSelStart, nSelEnd );
			deleteBuffer( m_nCurBlock, nSelStart, nSelEnd, strRemove );
		}
		insertBuffer( m_nCurBlock, nSelStart, strClip.length(), strClip );
		setUndoOneAction(false);
		// redo, undo 후 paste 시 이전 커멘드가 redo 로 남아 있으면 안된다.
		m_UndoRedoMgr.setOneWord();

		if( m_nCurBlock == 0 ) {
			return nSelStart + strClip.length();
		}
		
		int nOffset = m_BufferManager.getBlockOffsetInFile( m_nCurBlock-1 ) + nSelStart + strClip.length();
		
		return nOffset;
	}

    private int onClipboardPaste() {
		if ( m_oClipboardHelper.getClipboardText() == null )
			return -1;
				
		String strClip = null;
		strClip = m_oClipboardHelper.getClipboardText().toString();
		
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		
		// paste는 union 처리 하지 않음. 1회분의 undo라고 처리
		setUndoOneAction(true);
		if( nSelEnd-nSelStart > 0 ) {
			String strRemove = getSubBufferText( m_nCurBlock, nSelStart, nSelEnd );
			deleteBuffer( m_nCurBlock, nSelStart, nSelEnd, strRemove );
		}
		insertBuffer( m_nCurBlock, nSelStart, strClip.length(), strClip );
		setUndoOneAction(false);
		// redo, undo 후 paste 시 이전 커멘드가 redo 로 남아 있으면 안된다.
		m_UndoRedoMgr.setOneWord();

		if( m_nCurBlock == 0 ) {
			return nSelStart + strClip.length();
		}

		int nOffset = m_BufferManager.getBlockOffsetInFile( m_nCurBlock-1 ) + nSelStart + strClip.length();

		return nOffset;
	}
    
    
    public void hideInlinePopup()
    {	
    	if(mInlinePopup!=null && mInlinePopup.isShow())
    		mInlinePopup.hide();
    }
    public void directReload(String strFilePath, int encodingIndex) {
    	
    	// Indexes 0 and 1 both pick the first supported charset and a higher n picks the n-th; the
    	// list is built as in initialize, so indexes agree. Only the loading encoding is set here.
    	if (encodingIndex != 0) {
			encodingIndex--;
		}
		
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		ArrayList<String> availableCharsetList = new ArrayList<String>();
		
		for(int i = 0; i < encodingItems.length; i++) {
			//일부 EncoderException 상황을 방어 하기 위해서 available charset list를 제작
			if(Charset.isSupported(encodingItems[i]))
				availableCharsetList.add(encodingItems[i]);
		}
    	String strEncoding = availableCharsetList.get(encodingIndex);
    	m_BufferManager.setLoadingEncoding( strEncoding );
    }
    
    public void setOnKeyPreImeListener( OnKeyPreImeListener l ) {
    	m_oOnKeyPreImeListener = l;
    }
    
    public interface OnKeyPreImeListener{
    	/**
    	 * A true result consumes the key-down before the IME receives it.
    	 */
    	public boolean onKeyEventPreIme(KeyEvent event);
    }
    
    public enum UiTextEditorTheme {
    	LightGray,
    	Yellow,
    	Black
    }
    
    
    /**
     * interface for action event call
     */
    public interface OnActionEventListener {
    	public static final int EVENT_UPDATE_UNDOREDO = 0;
    	public void onActionEvent(final int nActionEvent);
	}

    public interface OnErrorListener {
    	public void onError(final int nErrorCode);
	}
    
    
    public void onMouseRightButtonClick(float x, float y){ 
    	// Right clicks go straight to the gesture listener at integer coordinates.
    	m_EditGestureDetector.onMouseRightClick((int) x, (int) y); 
    }
    
    public int getViewMode(){
    	// View mode 2 suppresses the keyboard and the automatic popup and selects the copy-only
    	// popup state.
    	return m_ActParent.getViewMode();
    }
    
    public void prepareDocumentClose(boolean a_bShowCursor){
    	// Collapses the selection to its end and hides the cursor; the handle flag comes from the
    	// argument.
    	m_bShowCursor = a_bShowCursor;
    	setSelection( getSelectEnd() );
		setCursorVisible( false );
		invalidate();
    }
    
    public void setIsNewFile(boolean flag){
    	// Marking a new file also switches the loading encoding to UTF-16LE, which saveTextInfo
    	// checks.
    	m_BufferManager.setIsNewFile(flag);
    	m_BufferManager.setLoadingEncoding( "UTF-16LE" );
    }
    
    public boolean isNewFile() {
    	return m_BufferManager.isNewFile();
    }
    
	public boolean isShowmInlinePopup() {	
		return mInlinePopup == null ? false : mInlinePopup.isShow();	
	}
	
	private boolean isSelectTextVisible() {
		boolean bRet = false;
		
		// Converts the selection rectangle to view coordinates by subtracting the scroll; it
		// counts as visible when its top or bottom is at or below the view's top. Example: scroll
		// 1000 and selection 900..1050 give -100..50, which is visible.
		Rect textBlockArea = getSelectionRect();		
		if(textBlockArea!=null)
		{
			Rect rectVisible = new Rect();
			getDrawingRect(rectVisible);				
			textBlockArea.bottom -= rectVisible.top;
			textBlockArea.top -=rectVisible.top;			
			
			if((textBlockArea.bottom >=0) || (textBlockArea.top >=0))
				bRet = true;
					
		}
		return bRet;
	}
	
	/**
	 * @return true == support no buffer chopped
	*/
	public boolean isSelectAllSupport(){
		boolean result = false;
		// True when the whole buffer is at most 9000 characters long.
		if(m_BufferManager.getBufferLen()>9000)
			result = false;
		else
			result = true;
		return result;
	}
	
	 @Override
	 public boolean bringPointIntoView(int offset){
		 // Above API level 17 TextView's own behaviour is used; on older platforms it reports
		 // success without scrolling.
		 if(PlatformVersion.getPlatformVersion() > JELLY_BEAN_MR1)
		 	return super.bringPointIntoView(offset);
		 return true;
	 }
	 
	public int getBlockOffsetFromOffset(int nOffset){
		return m_BufferManager.getBlockOffsetFromOffset(nOffset);
	}
}
