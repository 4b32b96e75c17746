/*
 * Looks up a word on a MediaWiki opensearch endpoint in a chosen language and shows the matches in
 * a popup placed near a screen point. A call to operateDictionary starts a LookupRequestThread
 * that downloads the XML. The UI-thread handler then starts a LookupParserThread, which fills the
 * shared WikiDataItem; on the parser's message the handler rebuilds the popup rows, and the
 * content layout listener sizes and shows the window. The flags m_bLookupStop and
 * isManagerDoingSomething are read and written by both the UI thread and the worker threads. A
 * lookup requested while another runs stops the current one and waits in the job-waiting fields
 * until the stop message arrives; a second popup lists languages and re-runs the current word in
 * the one picked, while ImageBitmapDownloader threads fill thumbnails afterwards through the same
 * handler.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.ServerUrl;
import com.privenex.office.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The constructor builds both popups and a Handler bound to the calling thread's looper, so it
 * must be created on the UI thread. The activity's layout should hold
 * holder_layout_word_document_view; without it showPopup never shows the dictionary window.
 */
public class UiWikiDictionary
{    
    /**
     * Initial lookup path for the search term "android" in English; it is replaced by
     * buildLookupUrl_google before each request. The site comes from the url_wikipedia setting,
     * formatted with the language code.
     */
    private final String Dictionary_URL_Default_wiki       = "/w/api.php?action=opensearch&search=android&format=xml";
    /**
     * A request URL is site + infix + the UTF-8 encoded word + postfix. For example, the word "foo
     * bar" in French becomes the site formatted for "fr" followed by
     * "/w/api.php?action=opensearch&search=foo+bar&format=xml".
     */
    private final String Dictionary_URL_infix_wiki         = "/w/api.php?action=opensearch&search=";
    private final String Dictionary_URL_postfix_wiki       = "&format=xml";

    // Request Define
    private final int NETWORK_CONNECTION_TIMEOUT    = 5000; // 5 Sec
    /**
     * Passed to setUseCaches for both the lookup and the image connections, so neither reads from
     * the URL connection cache.
     */
    private final boolean NETWORK_CACHE_AVAILABLE   = false;

    public static interface DicLanDefine {
        public static final String LAN_EN = "en";               // English
        public static final String LAN_FR = "fr";               // French
        public static final String LAN_IT = "it";               // Italian
        public static final String LAN_DE = "de";               // German
        public static final String LAN_ES = "es";               // Spanish
        public static final String LAN_PT = "pt";               // Portuguese
        public static final String LAN_ZH = "zh";               // Chinese
        public static final String LAN_KR = "ko";               // Korean
        public static final String LAN_TH = "th";               // Thai
        public static final String LAN_CS = "cs";               // Czech
        public static final String LAN_RU = "ru";               // Russian
        public static final String LAN_UNKNOWN = "unknown";     // Unknown
    }
    public static interface DicLanString {
        public static final String LAN_EN = "English";
        public static final String LAN_FR = "French";
        public static final String LAN_IT = "Italian";
        public static final String LAN_DE = "German";
        public static final String LAN_ES = "Spanish";
        public static final String LAN_PT = "Portuguese";
        public static final String LAN_ZH = "Chinese";
        public static final String LAN_KR = "Korean";
        public static final String LAN_TH = "Thai";
        public static final String LAN_CS = "Czech";
        public static final String LAN_RU = "Russian";
        public static final String LAN_UNKNOWN = "Unknown";
    }
    
    /**
     * Each code is a single bit, so the error bit (1) can be OR-ed with a result code in
     * Message.what and split apart again by the handler. Codes that have no case in the handler's
     * switch reach its default branch and do nothing.
     */
    public static interface DicEventDefine {
        public static final int DIC_MSG_ERROR_NOT_OCCURED   = 0x00000000;
        public static final int DIC_MSG_ERROR_OCCURED       = 0x00000001;
        public static final int DIC_MSG_RESULT_REQUEST      = 0x00000002;
        public static final int DIC_MSG_RESULT_PARSING      = 0x00000004;
        public static final int DIC_MSG_LOOKUP_OTHER        = 0x00000008;
        public static final int DIC_MSG_LOOKUP_STOP         = 0x00000010;
        public static final int DIC_MSG_SHOW_RESULT         = 0x00000020;
        public static final int DIC_MSG_NETWORK_FAIL        = 0x00000040;
        public static final int DIC_MSG_PARSING_FAIL        = 0x00000080;
        public static final int DIC_MSG_DRAW_IMAGE          = 0x00000100;
        public static final int DIC_MSG_LAUNCH_BROWSER      = 0x00000200;
    }

    /**
     * Holds one opensearch match as read by LookupParserThread. The image fields stay null or 0
     * unless the item has an Image tag, and constructPopup adds an image row only when
     * m_strImgSource is set.
     */
    public class DicParsingNodeItem{
        public String   m_strText           = null;
        public String   m_strDescription    = null;
        public String   m_strURL            = null;
        public String   m_strImgSource      = null;
        public int      m_nImgWidth         = 0;
        public int      m_nImgHeight        = 0;
    }
    
    /**
     * Holds the result of one parse: the query text echoed by the service plus the matches in
     * document order. It is filled on the parser thread, read on the UI thread after the parsing
     * message, and emptied by initDictionaryData.
     */
    public class WikiDataItem {
        public String   m_strQueryText   = null;
        
        private List<DicParsingNodeItem> m_listParsingItemList = new ArrayList<DicParsingNodeItem>();
                
        public void clear() {
            if (m_listParsingItemList != null) {
                m_listParsingItemList.clear();
            }
        }
        
        public void setItem(DicParsingNodeItem a_oItem) {
            if (m_listParsingItemList != null) {
                m_listParsingItemList.add(a_oItem);
            }
        }
        
        public List<DicParsingNodeItem> getItemList() { return m_listParsingItemList; }
        
        public int getSize() { return m_listParsingItemList.size(); }
    }
    
    /**
     * Tag names are compared case-sensitively, with equals, against the element names the pull
     * parser reports.
     */
    public class DicParserDefine {
        public class ParserEvent {
            private static final String WIKI_PARSER_QUERY_TAG      = "Query";
            private static final String WIKI_PARSER_ITEM_TAG       = "Item";
            private static final String WIKI_PARSER_TEXT_TAG       = "Text";
            private static final String WIKI_PARSER_DESCRIPTION_TAG= "Description";
            private static final String WIKI_PARSER_URL_TAG        = "Url";
            private static final String WIKI_PARSER_IMAGE_TAG      = "Image";
        }
        
        /**
         * The phase records which text-holding element was opened most recently, and TEXT events
         * are routed by it. The starting value 0 matches none of the checked phases, so text
         * before the first Query, Text, Description or Url tag is ignored.
         */
        public class ParserPhase {
            private static final int WIKI_PARSER_SEARCHSUGGESTION_PHASE        = 0;
            private static final int WIKI_PARSER_QUERY_PHASE                   = 1;
            private static final int WIKI_PARSER_TEXT_PHASE                    = 4;
            private static final int WIKI_PARSER_DESCRIPTION_PHASE             = 5;
            private static final int WIKI_PARSER_URL_PHASE                     = 6;
        }
    }
    
    /**
     * Pairs a language code with its display name. The pairs are built from two parallel resource
     * arrays in createPopup and searched in both directions by getLanguageString and
     * getLanguageDefine.
     */
    public class LanguageItem {
        String strString;
        String strDefine;
        
        public LanguageItem ( String a_strDefine , String a_strString) {
            strDefine   = a_strDefine;
            strString   = a_strString;
        }
        
        public String getLangString() {
            return strString;
        }
        
        public String getLangDefine() {
            return strDefine;
        }
    }
    
    /**
     * Carries a downloaded bitmap and its target view from an ImageBitmapDownloader thread to the
     * handler, which sets the bitmap on the UI thread.
     */
    class ImageData {
        public ImageView m_oImageView;
        public Bitmap m_oBitmap;
    }
    
    /**
     * This activity supplies resources, inflation, the browser intent launch and the anchor view
     * for both popups.
     */
    private Activity        m_oContext;
    private View            m_oPopupParent;
    private PopupWindow     m_oTargetLanSelector;
    /**
     * Shows the display name of the selected language. The handler maps this text back to a code
     * for DIC_MSG_LOOKUP_OTHER, so the button is where re-lookups take their language from.
     */
    private Button          m_oTargetButton;
    /**
     * Holds the language code of the current lookup; a null argument to operateDictionary keeps
     * the previous code.
     */
    private String          m_strTargetLanguage;
    
    private LookupRequestThread     m_oLookupRequestThread;
    private LookupParserThread      m_oLookupParserThread;
    private WikiDataItem        m_oWikiDataItem;
    /**
     * Built by buildLookupUrl_google from m_strLookupWord and m_strTargetLanguage and read by
     * requestLookupUrl, so the URL must be built before the request is started.
     */
    private String                  m_strLookupUrl;
    /**
     * Holds the raw response body written by the request thread. It is reset to an empty string
     * whenever a LookupRequestThread is constructed, and lines are joined without line breaks.
     */
    private String                  m_strLookupRequestResult;
    
    /**
     * Created in createHandler; the worker threads, the popup listeners and cancel post to it, and
     * every UI change resulting from a lookup happens in its handleMessage.
     */
    private Handler                 m_oLookupHandler;
    private String                  m_strLookupWord;
    /**
     * Set by cancel, or by dismissing the window during a lookup. The worker threads check it
     * before posting, and while it is set the handler treats any message as a stop.
     */
    public boolean                  m_bLookupStop;
    /**
     * True from the start of a lookup until the handler processes that lookup's final message.
     * While it is true, operateDictionary queues the request instead of starting it.
     */
    public boolean                  isManagerDoingSomething;
    
    private PopupWindow         m_oDictionaryWindow;
    private LinearLayout        m_oWindowLayout;
    private ListView            m_oTargetLangListView;
    private LanguageListAdapter m_oTargetLangAdapter;
    private LinearLayout        m_oSelectorHolder;
    private LinearLayout        m_oContentHolder;
    private ScrollView          m_oScrollView;
    
    /**
     * Screen point of the selection, stored by setDictionaryData. showPopup centres the window
     * horizontally on it and places the window above it when there is room.
     */
    private int                 m_nSelectPositionX;
    private int                 m_nSelectPositionY;
    
    /**
     * Pending lookup: if these differ from the current word and language when the stop message
     * arrives, doIfJobWaiting runs them.
     */
    private String  m_strJobWaitingLookupWord;
    private String  m_strJobWaitingTargetLanguage;
    
    /**
     * These defaults are overwritten from dimension resources in the constructor before either
     * popup is built.
     */
    private int     DIC_POPUP_WIDTH     = 500;
    private int     DIC_POPUP_HEIGHT    = 150;
    private int     DIC_POPUP_MARGIN    = 0;
    private int     DIC_POPUP_FIX_TOP   = 50;
    
    /**
     * Filled in createPopup; getLanguageString and getLanguageDefine search it, so neither may run
     * before it exists.
     */
    List<LanguageItem> m_oLangList;
    
    private int     DIC_SELETOR_WIDTH     = 167;
    private int     DIC_SELETOR_HEIGHT    = 300;
    
    /**
     * The order of these calls matters: createPopup calls getLanguageString on the list it has
     * just built, and the popup listeners post to m_oLookupHandler, so createHandler runs first.
     */
    public UiWikiDictionary(Activity context, View view)
    {
        m_oContext = context;
        m_strTargetLanguage = DicLanDefine.LAN_EN;
        m_strJobWaitingTargetLanguage = DicLanDefine.LAN_EN;
        // The word and the waiting word start as the same object, so doIfJobWaiting sees no
        // pending job until operateDictionary or the dismiss listener records one.
        m_strJobWaitingLookupWord = m_strLookupWord = new String("0");
        m_strLookupUrl = String.format(ServerUrl.get(m_oContext, R.string.url_wikipedia), DicLanDefine.LAN_EN) + Dictionary_URL_Default_wiki;
        
        DIC_POPUP_WIDTH = m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_popup_width);
        DIC_POPUP_HEIGHT = m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_popup_height);
        DIC_POPUP_FIX_TOP = m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_popup_fix_top);
        DIC_SELETOR_WIDTH = m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_selector_width);
        DIC_SELETOR_HEIGHT = m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_selector_height);
        
        initDictionaryData();        
        createHandler();        
        createPopup();
    }
            
    /**
     * Returns the raw XML of the last request. It is empty while a new request is running, and
     * stays empty after a non-OK response or a failed connection.
     */
    public String getResult()
    {
        return m_strLookupRequestResult;
    }
    
    /**
     * Empties the parsed matches while keeping the same WikiDataItem instance, and marks the
     * manager idle and not stopping. The handler calls it after each final message so the next
     * parse starts from an empty list.
     */
    public void initDictionaryData() {
        if(m_oWikiDataItem == null) {
            m_oWikiDataItem = new WikiDataItem();
        } else {
            m_oWikiDataItem.clear();
        }
        m_bLookupStop = false;
        isManagerDoingSomething = false;
    }
    
    /**
     * All UI work, and the step from download to parse, happen in this handler on the UI thread.
     * The request and parser threads only post message codes.
     */
    public void createHandler() {
        m_oLookupHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Decoding examples: what = 3 gives bError true and nResult 2 (the request
                // failed); what = 4 is a successful parse; what = 0 matches no case.
                boolean bError  = (msg.what & DicEventDefine.DIC_MSG_ERROR_OCCURED) == DicEventDefine.DIC_MSG_ERROR_OCCURED;
                int nResult     = msg.what & ~DicEventDefine.DIC_MSG_ERROR_OCCURED;
                
                // A set stop flag overrides every message, including draw-image, browser and
                // show-result ones, so those are dropped and handled as a stop while a stop is
                // pending.
                if(m_bLookupStop) {
                    nResult = DicEventDefine.DIC_MSG_LOOKUP_STOP;
                }
                
                switch(nResult) {
                    case DicEventDefine.DIC_MSG_RESULT_REQUEST:
                        if(!bError) {
                            // The parser reads the response text stored in the field, and the
                            // manager stays busy until the parse message arrives.
                            m_oLookupParserThread = new LookupParserThread(m_strLookupRequestResult);
                            m_oLookupParserThread.start();
                        } else {
                            // On this error path the state is reset before the message is shown,
                            // so a new lookup can start at once.
                            m_bLookupStop = false;
                            isManagerDoingSomething = false;    
                            initDictionaryData();
                            
                            String strTemporaryString = m_oContext.getResources().getString(R.string.cm_err_network_fail);
                            constructPopup(strTemporaryString, true);
                        }
                        break;
                    case DicEventDefine.DIC_MSG_RESULT_PARSING:
                        if(!bError) {
                            m_bLookupStop = false;
                            isManagerDoingSomething = false;
                            // constructPopup reads m_oWikiDataItem before initDictionaryData
                            // empties it; swapping the two calls would always show the no-results
                            // text.
                            constructPopup();
                            initDictionaryData();
                        } else {
                            m_bLookupStop = false;
                            isManagerDoingSomething = false;
                            initDictionaryData();
                            String strTemporaryString = "Data parsing failed";
                            constructPopup(strTemporaryString, true);
                        }
                        break;
                    case DicEventDefine.DIC_MSG_LOOKUP_STOP:
                        m_bLookupStop = false;
                        isManagerDoingSomething = false;    
                        // A queued word or language left by operateDictionary during a busy lookup
                        // runs now; the data is reset first so no stale matches remain.
                        initDictionaryData();
                        doIfJobWaiting();
                        break;
                    // Posted by the content layout listener once the window height has been set
                    // for the new rows.
                    case DicEventDefine.DIC_MSG_SHOW_RESULT:
                        showPopup(true);
                        break;
                    // msg.obj carries the raw, still percent-encoded item URL taken from the row's
                    // tag.
                    case DicEventDefine.DIC_MSG_LAUNCH_BROWSER:
                        Intent oIntent = new Intent(Intent.ACTION_VIEW);
                        Uri oUri = Uri.parse((String)msg.obj);
                        oIntent.setData(oUri);
                        m_oContext.startActivity(oIntent);
                        break;
                    // Sent from the language list. The word stays the same and the language code
                    // comes from the button's display text, so a name with no match yields
                    // DicLanDefine.LAN_UNKNOWN.
                    case DicEventDefine.DIC_MSG_LOOKUP_OTHER:
                    {
                        m_oTargetLanSelector.dismiss();
                        // If a lookup is still running, this call stops it and queues the new
                        // language instead of starting at once.
                        operateDictionary(m_strLookupWord, getLanguageDefine((String)m_oTargetButton.getText()));
                    }
                    break;
                    case DicEventDefine.DIC_MSG_DRAW_IMAGE:
                    {
                        // The bitmap is null when the download failed or the response was not OK;
                        // nothing is drawn in that case.
                        ImageData oImgData = (ImageData)msg.obj; 
                        if(oImgData.m_oBitmap != null && oImgData.m_oImageView != null) {
                            oImgData.m_oImageView.setImageBitmap(oImgData.m_oBitmap); 
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }
    
    /**
     * Builds both popups once; later lookups only replace the children of the content holder. The
     * language list is built here before getLanguageString is used for the button text.
     */
    public void createPopup( ) {
        // Anchor view for both popups; when it is null, showPopup never shows the dictionary
        // window.
        m_oPopupParent = m_oContext.findViewById(R.id.holder_layout_word_document_view);
        
        m_oWindowLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_popupwindow, null);
        // A focusable window sized from dimension resources; the layout listener below later
        // replaces its height.
        m_oDictionaryWindow = new PopupWindow(m_oWindowLayout, DIC_POPUP_WIDTH, DIC_POPUP_HEIGHT, true);
        
        m_oDictionaryWindow.setAnimationStyle(-1);
        m_oDictionaryWindow.setClippingEnabled(true);
        m_oDictionaryWindow.setOutsideTouchable(true);
        m_oDictionaryWindow.setBackgroundDrawable(new BitmapDrawable(m_oContext.getResources()));        
        // Returning false leaves every touch to the popup's normal handling.
        m_oDictionaryWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        
        // Listener when window is dismissed
        m_oDictionaryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Closing the window by hand during a lookup stops it; the stop message then marks
                // the manager idle and runs any queued lookup. With none queued, the stopped word
                // is marked as the waiting one so that nothing runs after it.
                if(isManagerDoingSomething && !m_bLookupStop) {
                    m_strJobWaitingLookupWord = m_strLookupWord;
                    m_strJobWaitingTargetLanguage = m_strTargetLanguage;
                    m_bLookupStop = true;
                }
            }
        });
        
        m_oScrollView = (ScrollView) m_oWindowLayout.findViewById(R.id.dic_scrollview);
        m_oContentHolder = (LinearLayout) m_oWindowLayout.findViewById(R.id.dic_contentholder);
        // Each layout pass of the content, such as new rows or images that change size, resizes
        // the window and posts a show message. This is how the rows built by the no-argument
        // constructPopup become visible.
        m_oContentHolder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int nHeight = bottom - top;
                // The content height is capped at 300 px before the extra is added. A 420 px tall
                // content gives 300 plus wikidictionary_add_height; a 120 px content gives 120
                // plus the same extra, and the scroll view holds anything beyond the cap.
                nHeight = nHeight > 300 ? 300 : nHeight;
                m_oDictionaryWindow.setHeight(nHeight + m_oContext.getResources().getDimensionPixelSize(R.dimen.wikidictionary_add_height));
                
                Message oMessage = Message.obtain();
                // A message from Message.obtain starts with what = 0, so the OR leaves exactly
                // DIC_MSG_SHOW_RESULT.
                oMessage.what |= DicEventDefine.DIC_MSG_SHOW_RESULT;
                m_oLookupHandler.sendMessage(oMessage);       
            }
        });
        
        m_oSelectorHolder = (LinearLayout) m_oWindowLayout.findViewById(R.id.dic_lanselectholder);
        
        // The two arrays are paired by index; the string array needs at least as many entries as
        // the code array, or the loop reads past its end.
        String[] arLangDefine = m_oContext.getResources().getStringArray(R.array.wiki_language_define_set);
        String[] arLangString = m_oContext.getResources().getStringArray(R.array.wiki_language_string_set);
        
        m_oLangList = new ArrayList<LanguageItem>();
        
        for(int nLangCount = 0; nLangCount < arLangDefine.length; nLangCount++) {
            LanguageItem oItem = new LanguageItem(arLangDefine[nLangCount], arLangString[nLangCount]);
            m_oLangList.add(oItem);
        }
        
        LinearLayout oSelectorLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_lanselector, null);
        m_oTargetButton = (Button)oSelectorLayout.findViewById(R.id.dic_btn_target_language);
        // Opens the language list just below the button, at the button's position on screen.
        m_oTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                m_oTargetButton.getLocationOnScreen(location);
                m_oTargetLanSelector.showAtLocation(m_oPopupParent, Gravity.NO_GRAVITY, location[0], location[1] + m_oTargetButton.getHeight());
            }
        });
        m_oTargetButton.setText(getLanguageString(m_strTargetLanguage));
        m_oTargetButton.setTextColor(Color.BLACK);
        m_oSelectorHolder.addView(oSelectorLayout);
        
        // The selector is a separate focusable popup whose list is created in code and added to
        // dic_langlistholder.
        LinearLayout oTargetListLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_selectorpopup, null);
        m_oTargetLanSelector = new PopupWindow(oTargetListLayout, DIC_SELETOR_WIDTH, DIC_SELETOR_HEIGHT, true);
        
        m_oTargetLanSelector.setAnimationStyle(-1);
        m_oTargetLanSelector.setClippingEnabled(true);
        m_oTargetLanSelector.setOutsideTouchable(true);
        m_oTargetLanSelector.setBackgroundDrawable(new BitmapDrawable(m_oContext.getResources()));        
        m_oTargetLanSelector.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        
        m_oTargetLangListView = new ListView(m_oContext);
        m_oTargetLangAdapter = new LanguageListAdapter(m_oContext, m_oLangList, m_oTargetButton);
        m_oTargetLangListView.setAdapter(m_oTargetLangAdapter);
        // A list item click copies the item's name into the button and posts DIC_MSG_LOOKUP_OTHER,
        // which re-runs the current word in that language.
        m_oTargetLangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row's tag is the ListItemViewHolder set by the adapter; its name text
                // becomes the button text, which the handler maps back to a code.
                m_oTargetButton.setText(((LanguageListAdapter.ListItemViewHolder)v.getTag()).getNameView().getText());
                Message oMessage = Message.obtain();
                oMessage.what = DicEventDefine.DIC_MSG_LOOKUP_OTHER;
                m_oLookupHandler.sendMessage(oMessage);
            }
        });
        
        LinearLayout oTargetLanHolder = (LinearLayout) oTargetListLayout.findViewById(R.id.dic_langlistholder);
        oTargetLanHolder.addView(m_oTargetLangListView);
    }
     
    /**
     * Replaces all content with a single text row (loading, error or no-results) and shows or
     * hides the window at once, without waiting for the layout listener.
     */
    public void constructPopup(String a_strTemporaryString, boolean a_bShow) {
        m_oContentHolder.removeAllViews();        
        
        LinearLayout oLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_text, null);
        TextView oView = (TextView) oLayout.findViewById(R.id.dic_text);
        
        oView.setText(a_strTemporaryString);
        m_oContentHolder.addView(oLayout);
        showPopup(a_bShow);
    }
    
    /**
     * Computes a position from the selection point and the window size. The position is used only
     * when the window is not already showing; a window already on screen only has its size updated
     * in place.
     */
    public void showPopup(boolean a_bShow) {
        Display display = ((WindowManager) m_oContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int nDisplayWidth = display.getWidth();
        
        //Control Pos 
        int nWindowPositionX = m_nSelectPositionX - DIC_POPUP_WIDTH / 2;
        // Example: on a 1080 px wide display, with width 500 and selection x 1000, x = 750; the
        // right edge at 1250 is 170 past the display, so x becomes 580. With selection x 100, x =
        // -150 and is clamped to 0.
        int nWindowPositionY = m_nSelectPositionY - m_oDictionaryWindow.getHeight();

        if(nWindowPositionX < 0) {
            nWindowPositionX = 0;
        } else if( (nWindowPositionX + m_oDictionaryWindow.getWidth()) > nDisplayWidth ) {
            nWindowPositionX -= ((nWindowPositionX + m_oDictionaryWindow.getWidth()) - nDisplayWidth);
        }
        
        // If the window doesn't fit above the selection, it starts at the selection's y instead.
        // The constant top offset is added to y in both cases when the window is shown.
        if(nWindowPositionY < 0) {
            nWindowPositionY = m_nSelectPositionY;
        }

        if(a_bShow) {
            if(m_oPopupParent != null) {
                // Each show starts the content scrolled to the top.
                m_oScrollView.scrollTo(0, 0);
                if(m_oDictionaryWindow.isShowing()) {
                    m_oDictionaryWindow.update(m_oDictionaryWindow.getWidth(), m_oDictionaryWindow.getHeight());
                } else {
                    // No window is shown for an activity that is finishing.
                    if(!m_oContext.isFinishing()) {
                        m_oDictionaryWindow.showAtLocation(m_oPopupParent, Gravity.NO_GRAVITY, nWindowPositionX, nWindowPositionY + DIC_POPUP_FIX_TOP);
                    }
                }
            }
        } else {
            // Hiding goes through dismiss, so the dismiss listener runs and stops any lookup in
            // progress.
            m_oDictionaryWindow.dismiss();
        }
    }
     
    /**
     * Builds the result rows from m_oWikiDataItem without showing the window itself. The content
     * layout listener then sizes the window and posts the show message.
     */
    public void constructPopup( ) {
        // When there is no data item or no matches, the method falls back to the no-results text,
        // which constructPopup(String, boolean) shows at once.
        if(m_oWikiDataItem == null || m_oWikiDataItem.getSize() < 1) 
        {            
            String noInfo = m_oContext.getResources().getString(R.string.string_search_result_no);
            String strPrimaryText = noInfo;
            constructPopup(strPrimaryText, true);
            return;
        }
        m_oContentHolder.removeAllViews();
        LinearLayout oSubjectLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_subject, null);
        TextView oQueryWordView = (TextView) oSubjectLayout.findViewById(R.id.dic_query);
        // The query text echoed by the service is shown in brackets as the heading above the
        // matches.
        oQueryWordView.setText("[" + m_oWikiDataItem.m_strQueryText + "]");
        m_oContentHolder.addView(oSubjectLayout); 

        List<DicParsingNodeItem> oItemList = m_oWikiDataItem.getItemList();
        
        // Each match adds a title, a description and a clickable URL, plus an enlarged image when
        // the match has one; the image loads in the background.
        for (DicParsingNodeItem oItem : oItemList) {
            LinearLayout oTextLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_text, null);
            TextView oTextView = (TextView) oTextLayout.findViewById(R.id.dic_text);
            oTextView.setText(oItem.m_strText);
            m_oContentHolder.addView(oTextLayout);            
            
            LinearLayout oDescriptionLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_description, null);
            TextView oDescriptionView = (TextView) oDescriptionLayout.findViewById(R.id.dic_description);
            oDescriptionView.setText(oItem.m_strDescription);
            m_oContentHolder.addView(oDescriptionLayout);
            
            LinearLayout oURLLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_url, null);
            TextView oURLView = (TextView) oURLLayout.findViewById(R.id.dic_url);
            // The row shows the percent-decoded URL for reading, while its tag keeps the raw URL
            // that the browser intent uses.
            try {             
                // convert to Unicode 
                oURLView.setText(URLDecoder.decode(oItem.m_strURL, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            m_oContentHolder.addView(oURLLayout);
            oURLLayout.setTag(oItem.m_strURL);
            oURLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the tag of the clicked view; a null or empty URL posts
                    // nothing.
                    String strUrl = (String)v.getTag();
                    if(strUrl != null && strUrl.length() > 0) {
                        Message oMessage = Message.obtain();
                        oMessage.what = DicEventDefine.DIC_MSG_LAUNCH_BROWSER;
                        oMessage.obj = strUrl;
                        m_oLookupHandler.sendMessage(oMessage);
                    }
                }
            });
            
            if (oItem.m_strImgSource != null) {                
                LinearLayout oImageLayout = (LinearLayout) View.inflate(m_oContext, R.layout.frame_wiki_item_image, null);
                ImageView oImageView = (ImageView) oImageLayout.findViewById(R.id.dic_image);
                // The image view is sized to five times the reported dimensions, e.g. 40×30
                // becomes 200×150 px, to match the five-times-wider file requested below.
                oImageView.getLayoutParams().width = oItem.m_nImgWidth * 5;
                oImageView.getLayoutParams().height = oItem.m_nImgHeight * 5;
                m_oContentHolder.addView(oImageLayout);
                
                try {
                    // Only the last path segment is rewritten: for a source ending in
                    // /img/40px-Name.png with width 40, the request ends in /img/200px-Name.png.
                    // replace changes every occurrence of the width digits within that segment.
                    String strPrevToken = oItem.m_strImgSource.substring(0 , oItem.m_strImgSource.lastIndexOf("/"));
                    String strNextToken = oItem.m_strImgSource.substring(oItem.m_strImgSource.lastIndexOf("/"));
                    strNextToken = strNextToken.replace(String.valueOf(oItem.m_nImgWidth), String.valueOf(oItem.m_nImgWidth * 5));
                    URL oImageURL = new URL(strPrevToken + strNextToken);
                    // Each image gets its own download thread, and the view is updated later
                    // through DIC_MSG_DRAW_IMAGE.
                    ImageBitmapDownloader oDownloader = new ImageBitmapDownloader(oImageView, oImageURL);
                    oDownloader.start();
                } catch (IOException e1) {
                    CoLog.e("IMAGE DOWNLOADER", e1.getMessage());
                }
            }
        }
    }
    
    /**
     * Stops the current lookup. While a lookup runs, the worker threads see the flag and post the
     * stop message themselves. When idle, the manager is marked busy and the stop message is
     * posted here, so the handler resets the state and runs any queued job.
     */
    public void cancel() {
        m_bLookupStop = true; 
        if(!isManagerDoingSomething)
        {
            isManagerDoingSomething = true;
            Message oMessage = Message.obtain();
            oMessage.what = DicEventDefine.DIC_MSG_LOOKUP_STOP;
            m_oLookupHandler.sendMessage(oMessage);
        }
    }

    /**
     * Runs the queued lookup unless it equals the one just stopped; the dismiss listener relies on
     * this to stop without restarting. Returns true when operateDictionary was called.
     */
    public boolean doIfJobWaiting()
    {        
        if(m_strJobWaitingLookupWord.equals(m_strLookupWord) && m_strJobWaitingTargetLanguage.equals(m_strTargetLanguage)) {
            return false;
        }
        // Reuses the last selection point, so the queued lookup appears where the previous one
        // did.
        operateDictionary(m_strJobWaitingLookupWord, m_strJobWaitingTargetLanguage, m_nSelectPositionX, m_nSelectPositionY);
        return true;
    }
    
    /**
     * Stores the selection point before the lookup, so showPopup places the loading text at that
     * point.
     */
    public boolean operateDictionary (String a_strLookupWord, String a_strTargetLanguage, int a_nX, int a_nY)
    {
        if(!setDictionaryData(a_strLookupWord, a_strTargetLanguage, a_nX, a_nY)) {
            return false;
        }
        return operateDictionary(a_strLookupWord, a_strTargetLanguage);
    }
    
    /**
     * Starts a lookup when idle. When busy, it stops the running lookup and records this word and
     * language, which the handler's stop branch then starts through doIfJobWaiting; only the most
     * recent queued request is kept.
     */
    public boolean operateDictionary (String a_strLookupWord, String a_strTargetLanguage)
    {
        if(isManagerDoingSomething) {
            cancel();
            m_strJobWaitingLookupWord = a_strLookupWord;
            m_strJobWaitingTargetLanguage = a_strTargetLanguage;
        }
        else {
            // Null arguments keep the previous word or language; for example, a language change
            // passes the same word with a new code.
            if(a_strLookupWord != null) {
                m_strLookupWord = a_strLookupWord;
            }
            
            if(a_strTargetLanguage != null) {
                m_strTargetLanguage = a_strTargetLanguage;
            }
            
            // The manager is marked busy before the request thread starts, so a second call made
            // in the meantime queues instead of starting another request.
            isManagerDoingSomething = true;
            
            String strTemporaryString = m_oContext.getResources().getString(R.string.string_progress_loading);
            constructPopup(strTemporaryString, true);
        
            // The URL must be built before requestLookupUrl hands it to the new thread.
            buildLookupUrl_google();
            requestLookupUrl();
        }
        return true;
    }
    
    /**
     * Stores the selection point that showPopup uses for positioning.
     */
    public boolean setDictionaryData(String a_strLookupWord, String a_strTargetLanguage, int a_nX, int a_nY) {
        if(a_strLookupWord == null) {
            a_strLookupWord = m_strLookupWord;
        }
        
        if(a_strTargetLanguage == null) {
            a_strTargetLanguage = m_strTargetLanguage;
        }
        
        m_nSelectPositionX = a_nX;
        m_nSelectPositionY = a_nY;
        
        return true;
    }
    
    /**
     * If encoding throws, m_strLookupUrl keeps its previous value and the next request goes to
     * that URL.
     */
    public void buildLookupUrl_google()
    {
        try {             
            String strEncode = URLEncoder.encode(m_strLookupWord, "UTF-8");
            
            m_strLookupUrl = String.format(ServerUrl.get(m_oContext, R.string.url_wikipedia), m_strTargetLanguage) + Dictionary_URL_infix_wiki + strEncode + Dictionary_URL_postfix_wiki;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    } 
    
    /**
     * The thread's constructor clears m_strLookupRequestResult on the calling thread before run
     * starts.
     */
    public void requestLookupUrl()
    {   
        m_oLookupRequestThread = new LookupRequestThread(m_strLookupUrl);
        m_oLookupRequestThread.start();
    }
    
    /**
     * Searches the resource-built list in order; a code with no match gives the fixed text
     * "Unknown".
     */
    public String getLanguageString(String a_strStringDefine) {
        for(int nIndex = 0; nIndex < m_oLangList.size(); nIndex++) {
            LanguageItem oItem = m_oLangList.get(nIndex);
            if(oItem.getLangDefine().equals(a_strStringDefine)) {
                return oItem.getLangString();
            }
        }
        return "Unknown";
    }
    
    /**
     * Reverse lookup by exact display text; no match gives DicLanDefine.LAN_UNKNOWN, which then
     * goes into the request URL as the language.
     */
    public String getLanguageDefine(String a_strString) {
        for(int nIndex = 0; nIndex < m_oLangList.size(); nIndex++) {
            LanguageItem oItem = m_oLangList.get(nIndex);
            if(oItem.getLangString().equals(a_strString)) {
                return oItem.getLangDefine();
            }
        }
        return DicLanDefine.LAN_UNKNOWN;
    }
    
    /* Listener when Locale is changed */
    public void onLocale() {
        // Re-runs the lookup for the current word and language, or queues it if a lookup is
        // running.
        if (m_strLookupWord != null && m_strTargetLanguage != null) {
            operateDictionary(m_strLookupWord, m_strTargetLanguage);
        }
    }
    
    public boolean isShowing() {
        return m_oDictionaryWindow != null ? m_oDictionaryWindow.isShowing() : false;
    }
    
    /**
     * Walks the opensearch XML on a worker thread and fills m_oWikiDataItem. It then posts
     * DIC_MSG_RESULT_PARSING, with the error bit set on a checked exception, or
     * DIC_MSG_LOOKUP_STOP.
     */
    public class LookupParserThread extends Thread {
        String m_strResultXml;
        
        public LookupParserThread(String a_strResultXml)
        {
            m_strResultXml = a_strResultXml;
        }
        
        public void run() {
            
            Message oMessage = Message.obtain();
            oMessage.what = DicEventDefine.DIC_MSG_ERROR_NOT_OCCURED;
            try
            {
                XmlPullParserFactory oFactory = XmlPullParserFactory.newInstance();
                XmlPullParser oParser = oFactory.newPullParser();
                oParser.setInput(new StringReader(m_strResultXml));
                
                String         strTempString       = null;
                int            nEventType          = 0;
                int            nPhase              = 0;
                DicParsingNodeItem oParsingNodeItem  = null;
                
                nEventType = oParser.getEventType();
                while (nEventType != XmlPullParser.END_DOCUMENT) {
                
                    switch(nEventType)
                    {
                        case XmlPullParser.START_TAG:
                        {
                            // Start tags only set state: Query, Text, Description and Url switch
                            // the phase; Item starts a new match; Image fills the current match's
                            // image fields.
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_QUERY_TAG)) { 
                                nPhase = DicParserDefine.ParserPhase.WIKI_PARSER_QUERY_PHASE;
                            }
                            
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_ITEM_TAG)) {
                                // A new node replaces the previous reference; the earlier node was
                                // already stored at its end tag.
                                oParsingNodeItem = new DicParsingNodeItem();
                            }
                            
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_TEXT_TAG)) {                                
                                nPhase = DicParserDefine.ParserPhase.WIKI_PARSER_TEXT_PHASE;                                
                            }                            
                            
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_DESCRIPTION_TAG)) {
                                nPhase = DicParserDefine.ParserPhase.WIKI_PARSER_DESCRIPTION_PHASE;
                            }
                            
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_URL_TAG)) {
                                nPhase = DicParserDefine.ParserPhase.WIKI_PARSER_URL_PHASE;
                            }
                            
                            // Image attributes are read by position, not by name: first the
                            // source, then the width, then the height. A width or height that is
                            // not a number throws a runtime exception, which is rethrown below.
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_IMAGE_TAG) && oParsingNodeItem != null) {
                                oParsingNodeItem.m_strImgSource = oParser.getAttributeValue(0);
                                oParsingNodeItem.m_nImgWidth = Integer.valueOf(oParser.getAttributeValue(1));
                                oParsingNodeItem.m_nImgHeight = Integer.valueOf(oParser.getAttributeValue(2));
                            }
                            break;
                        }
                        case XmlPullParser.TEXT:
                        {
                            // Only start tags change the phase, so each text event is assigned to
                            // the tracked element that was opened most recently.
                            if(nPhase == DicParserDefine.ParserPhase.WIKI_PARSER_QUERY_PHASE ) {
                                strTempString = oParser.getText();
                                m_oWikiDataItem.m_strQueryText = strTempString; 
                            } else if(nPhase == DicParserDefine.ParserPhase.WIKI_PARSER_TEXT_PHASE) {
                                strTempString = oParser.getText();
                                if(oParsingNodeItem != null) {
                                    oParsingNodeItem.m_strText = strTempString;
                                }
                            } else if(nPhase == DicParserDefine.ParserPhase.WIKI_PARSER_DESCRIPTION_PHASE) {
                                strTempString = oParser.getText();
                                if(oParsingNodeItem != null) {
                                    oParsingNodeItem.m_strDescription = strTempString;
                                }
                            } else if(nPhase == DicParserDefine.ParserPhase.WIKI_PARSER_URL_PHASE) {
                                strTempString = oParser.getText();
                                if(oParsingNodeItem != null) {
                                    oParsingNodeItem.m_strURL = strTempString;
                                }
                            }
                            strTempString = null;
                            break;
                        }
                        case XmlPullParser.END_TAG:
                        {
                            // A match is added to the shared list at its Item end tag, so an item
                            // without an end tag is never added.
                            if(oParser.getName() != null && oParser.getName().equals(DicParserDefine.ParserEvent.WIKI_PARSER_ITEM_TAG) && oParsingNodeItem != null) {
                                m_oWikiDataItem.setItem(oParsingNodeItem);
                            }
                            break;
                        }
                        case XmlPullParser.START_DOCUMENT:
                        {
                            break;
                        }
                        case XmlPullParser.END_DOCUMENT:
                        {
                            
                            break;
                        }
                    }
                    nEventType = oParser.next();
                }
            } catch (RuntimeException e) {
                // A runtime exception ends the thread without posting any message; only checked
                // exceptions set the error bit.
                throw e;
            } catch (Exception e) {
                oMessage.what = DicEventDefine.DIC_MSG_ERROR_OCCURED;
            }
            
            // The stop flag takes precedence over both success and error; matches already stored
            // stay until the handler empties them.
            if(m_bLookupStop) {
                oMessage.what = DicEventDefine.DIC_MSG_LOOKUP_STOP;
            } else {
                oMessage.what |= DicEventDefine.DIC_MSG_RESULT_PARSING;
            }
            m_oLookupHandler.sendMessage(oMessage);
        }
    }  
    
    /**
     * Downloads the lookup URL on a worker thread and posts DIC_MSG_RESULT_REQUEST, with the error
     * bit set on any exception, or DIC_MSG_LOOKUP_STOP.
     */
    public class LookupRequestThread extends Thread {        
        String m_strRequestUrl;
        
        public LookupRequestThread(String a_strRequestUrlString) {
            m_strRequestUrl = a_strRequestUrlString;
            // This runs on the thread that constructs the object, before start, so getResult
            // returns an empty string until this download finishes.
            m_strLookupRequestResult = "";
        }
        
        public void run() {
            Message     oMessage        = Message.obtain();
            oMessage.what = DicEventDefine.DIC_MSG_ERROR_NOT_OCCURED;
            
            StringBuilder oResultXml    = new StringBuilder();
            try {
                URL oUrl = new URL(m_strRequestUrl);
                HttpURLConnection oConnection = (HttpURLConnection)oUrl.openConnection();
                
                if(oConnection != null) {
                    // The timeout covers connecting only; no read timeout is set.
                    oConnection.setConnectTimeout(NETWORK_CONNECTION_TIMEOUT);
                    oConnection.setUseCaches(NETWORK_CACHE_AVAILABLE);  
                    
                    // A non-OK status is not treated as an error: the result stays empty and is
                    // passed to the parser as a normal response.
                    if(oConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader oReader = new BufferedReader(new InputStreamReader(oConnection.getInputStream()));
                        String strLineString = null;
                        // Reading ends early once the stop flag is set; the partial text is still
                        // stored, but a stop message is posted instead of the result.
                        while(!m_bLookupStop) {
                            strLineString = oReader.readLine();
                            if(strLineString == null) {
                                break;
                            }
                            // Lines are appended without separators, so the XML reaches the parser
                            // without its line breaks.
                            oResultXml.append(strLineString);
                        }
                        oReader.close();
                        m_strLookupRequestResult = oResultXml.toString();
                    }
                    oConnection.disconnect();
                }
            } catch (Exception e) {
                oMessage.what = DicEventDefine.DIC_MSG_ERROR_OCCURED;
            }
            
            // The stop flag takes precedence over both success and error, as in the parser thread.
            if(m_bLookupStop) {
                oMessage.what = DicEventDefine.DIC_MSG_LOOKUP_STOP;
            } else {
                oMessage.what |= DicEventDefine.DIC_MSG_RESULT_REQUEST;
            }            
            m_oLookupHandler.sendMessage(oMessage);
        }
    }
    
    /**
     * Builds language rows from the display names in LanguageItem and handles row clicks itself,
     * writing the chosen name into the dropdown button.
     */
    private class LanguageListAdapter extends ArrayAdapter<LanguageItem>
    {
        private Button m_oDropDownBtn = null;

        public LanguageListAdapter(Context context, List<LanguageItem> objects, Button a_oDropDownBtn) {
            super(context, 0, objects);
            m_oDropDownBtn = a_oDropDownBtn;
        }
         
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder listItemHolder = null;
            
            // Rows are reused: a new view gets a holder in its tag and a recycled view reads it
            // back, and the click handlers depend on that tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frame_wiki_lang_listitem, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                listItemHolder = new ListItemViewHolder(convertView);
                convertView.setTag(listItemHolder);
            }
            else {
                listItemHolder = (ListItemViewHolder) convertView.getTag();
            }
            
            LanguageItem oItem = getItem(position);
            TextView oName = listItemHolder.getNameView();
            oName.setText(oItem.getLangString());
            
            // A new listener is set each time a row is bound. It reads the name from the clicked
            // view's holder, so it always gets the row's current text.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_oDropDownBtn.setText(((ListItemViewHolder)v.getTag()).getNameView().getText());
                    Message oMessage = Message.obtain();
                    oMessage.what = DicEventDefine.DIC_MSG_LOOKUP_OTHER;
                    m_oLookupHandler.sendMessage(oMessage); 
                }
            });

            return convertView;
        }
        
        /**
         * Finds the name view on first use and keeps it, so recycled rows do not search their view
         * again.
         */
        class ListItemViewHolder {
            TextView m_oNameView;
            View   m_oView;

            ListItemViewHolder(View a_oView) {
                m_oView = a_oView;
            }

            public TextView getNameView() {
                if (m_oNameView == null) {
                    m_oNameView = (TextView) m_oView.findViewById(R.id.name);
                }
                return m_oNameView;
            }

        }
    }
    
    /**
     * Fetches one thumbnail off the UI thread and hands it to the handler. A failed fetch still
     * posts a message, with a null bitmap, which the handler skips.
     */
    public class ImageBitmapDownloader extends Thread {
        private ImageView m_oImageView;
        private URL m_oURL;
        
        public ImageBitmapDownloader(ImageView a_oImageView, URL a_oURL) {
            m_oImageView = a_oImageView;
            m_oURL = a_oURL;
        }
        
        @Override
        public void run() {
            try {                
                Bitmap oBitmap = requestImageBitmap(m_oURL);
                ImageData oImgData = new ImageData();
                oImgData.m_oBitmap = oBitmap;
                oImgData.m_oImageView = m_oImageView;

                // obtainMessage binds the message to this handler, and sendMessage delivers it on
                // the UI thread.
                Message oMessage = m_oLookupHandler.obtainMessage();
                oMessage.what = DicEventDefine.DIC_MSG_DRAW_IMAGE;
                oMessage.obj = oImgData;
                m_oLookupHandler.sendMessage(oMessage);
            } catch (IOException e) {
                CoLog.e("IMAGE DOWNLOADER", e.getMessage());
            }
        }

        /**
         * Returns null for a non-OK status or for any caught I/O error, and also when decodeStream
         * cannot decode the data.
         */
        private Bitmap requestImageBitmap(URL a_oUrl) throws IOException {
            Bitmap oBitmap = null;
            try {
                HttpURLConnection oConnection = (HttpURLConnection) a_oUrl.openConnection();
                if(oConnection != null) {
                    oConnection.setConnectTimeout(NETWORK_CONNECTION_TIMEOUT);
                    oConnection.setUseCaches(NETWORK_CACHE_AVAILABLE);
                    if(oConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream oInputStream = oConnection.getInputStream();
                        oBitmap = BitmapFactory.decodeStream(oInputStream);
                        oInputStream.close();
                    }
                }
            } catch (MalformedURLException e) {
                CoLog.e("IMAGE DOWNLOADER", e.getMessage());
            } catch (UnsupportedEncodingException e) {
                CoLog.e("IMAGE DOWNLOADER", e.getMessage());
            } catch (IOException e) {
                CoLog.e("IMAGE DOWNLOADER", e.getMessage());
            }
            return oBitmap;
        }
    }
}
