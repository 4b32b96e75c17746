/*
 * Shows an engine-rendered document page inside a SurfaceView and also serves as the text-input
 * target for the soft keyboard. The engine fills m_oBitmap through getBitmap. drawAllContents
 * locks the surface and runs onDraw, which copies that bitmap and then layers the inverted caret,
 * object handles, the activity's overlay, header/footer labels, the ruler guide, page info and the
 * page scroller. For text input, a short Editable mirrors the text around the engine caret.
 * ChangeWatcher reports its changes and composing color spans back to the engine, and rebuilds it
 * when it empties or grows long. Key events pass through the key listener, the gesture detector
 * and the shortcut handlers in a fixed order. initialize() must run before drawing,
 * setDocExtensionType or surface destruction, because each of them uses m_oPageInfo.
 */
package com.privenex.office.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.util.CMLog;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.customwidget.OnKeyPreImeListener;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;

import java.util.ArrayList;

/**
 * Handles its own surface lifecycle by registering itself as the SurfaceHolder callback, and
 * inherits constant sets from the engine interfaces it implements.
 */
public class UxSurfaceView extends SurfaceView implements SurfaceHolder.Callback, E.EV_DOCTYPE, E.EV_GUI_EVENT {

    private static final String LOG_CAT = "UxSurfaceView";
    
    static final boolean USE_RENDER_THREAD = false;
    

    /**
     * Notified at the end of every surfaceChanged with non-zero size, with the current orientation
     * as a landscape flag.
     */
    public interface OnSurfaceChangedListener {
        void onSurfaceChanged(boolean a_bLandScape, int width, int height);
    }

    /**
     * Filled by setOnSurfaceChangedListener, which never adds the same listener twice, and walked
     * in order by surfaceChanged.
     */
    private ArrayList<OnSurfaceChangedListener> m_oSurfaceChangedListeners;

    /**
     * The equality check keeps a listener from being notified twice per surface change when it
     * registers more than once.
     */
    public void setOnSurfaceChangedListener(OnSurfaceChangedListener a_oListener) {
        if(m_oSurfaceChangedListeners.contains(a_oListener) == true)
        {
            return;
        }
        m_oSurfaceChangedListeners.add(a_oListener);
    }

    /**
     * indexOf gives -1 when the listener is absent, so removing an unknown listener does nothing.
     */
    public void removeOnSurfaceChangedListener(OnSurfaceChangedListener a_oListener) {
        int nPos = m_oSurfaceChangedListeners.indexOf(a_oListener);

        if(nPos < 0 || nPos >= m_oSurfaceChangedListeners.size())
        {
            return;
        }

        m_oSurfaceChangedListeners.remove(nPos);
    }

    /**
     * Called from surfaceChanged once the first blank frame is posted during loading, with no null
     * check there, so it has to be set before the surface first changes.
     */
    private OpenDocumentListener m_oOpenListener = null;

    public interface OpenDocumentListener {
        void onReadyToOpenDocument();
    }

    public void setOpenDocumentListener(OpenDocumentListener a_oListener) {
        m_oOpenListener = a_oListener;
    }

    /**
     * Posts the real long-click instead of running it, so the caller gets true at once and
     * cancelPerformLongClick can still drop it before the handler runs it.
     */
    @Override
    public boolean performLongClick()
    {
        m_oObjectToastHandler.post( m_oObjectToastRunnable );
        return true;
    }

    /**
     * Removes a pending long-click that was posted but has not yet run; it has no effect once the
     * runnable has run.
     */
    public void cancelPerformLongClick()
    {
        m_oObjectToastHandler.removeCallbacks( m_oObjectToastRunnable );
    }

    public UxSurfaceView(Context context) {
        this(context, null);
    }

    public UxSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to UxDocViewerBase, so this view can only be created inside that
     * activity type; any other context throws ClassCastException here.
     */
    public UxSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_oActivity = (UxDocViewerBase) context;

        m_oSurfaceChangedListeners = new ArrayList<OnSurfaceChangedListener>();
        m_EvInterface = EvInterface.getInterface();


        m_oSurfaceHolder = getHolder();
        // Without this registration surfaceCreated, surfaceChanged and surfaceDestroyed would
        // never reach this view, and m_bSurfaceAlived would stay false, so nothing would be drawn.
        m_oSurfaceHolder.addCallback(this);

        // inverts the colors under the caret
        m_oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Each color channel becomes 255 minus its value while alpha is kept, so red 200 is drawn
        // as 55 and white turns black.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
        }
        );
        m_oPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));


        // Focus and touch-mode focus are needed for key events to arrive and for the IME to attach
        // through onCreateInputConnection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);

        // Starts the mirror as an empty buffer with the caret at 0. The single filter drops typed
        // text while Alt is held.
        if(m_oEditable == null) {
            m_oEditable = Editable.Factory.getInstance().newEditable("");
            Selection.setSelection(m_oEditable, 0);
            
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new AltKeyFilter();
            m_oEditable.setFilters(filters);
        }
        
        // Starts with sentence capitalization; clearEditable later picks NONE or SENTENCES
        // depending on the character before the caret.
        m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        
        // The buffer is empty here, so both spans cover 0..0. Being inclusive at both ends, they
        // stretch to cover any text inserted later.
        final int textLength = m_oEditable.length();
        if(m_oEditable instanceof Spannable) {
            final Spannable sp = (Spannable) m_oEditable;

            // Removes any earlier ChangeWatcher so each edit is reported to exactly one watcher.
            final ChangeWatcher[] watchers = sp.getSpans(0, sp.length(), ChangeWatcher.class);

            final int count = watchers.length;
            for (int i = 0; i < count; i++) {
                sp.removeSpan(watchers[i]);
            }

            if(m_oChangeWatcher == null) {
                m_oChangeWatcher = this.new ChangeWatcher();
            }

            
            // The priority bits put this watcher ahead of lower-priority spans when the Editable
            // collects its watchers, so the engine is told before other listeners react.
            sp.setSpan(m_oChangeWatcher, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));

            if(m_oKeyListener != null) {
                // The key listener is attached as a span too, because TextKeyListener keeps its
                // per-buffer state as spans on the text it edits.
                sp.setSpan(m_oKeyListener, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            
        }
    }

    /**
     * Must run after construction and before the first onDraw, setDocExtensionType for types 5 or
     * 20, or surfaceDestroyed, since all of them use m_oPageInfo directly.
     */
    public void initialize() {
        m_oPageInfo = new UxPageInfo(m_oActivity, this, m_EvInterface);
    }

    public UiZoomBar getZoomBar()
    {
        return m_oZoomBar; 
    }

    /**
     * Creates the zoom bar once and returns the same instance on later calls; getZoomBar returns
     * null until this has run.
     */
    public UiZoomBar createZoomBar()
    {
        if(m_oZoomBar == null)
        {
            m_oZoomBar = new UiZoomBar(m_oActivity);
            m_oZoomBar.createView();
        }

        return m_oZoomBar;
    }

    /**
     * Hands the engine a render target. The current bitmap is reused while its size matches.
     * Otherwise a non-positive size gives null, and any other size recycles the old bitmap and
     * allocates a new RGB_565 one at 2 bytes per pixel (1080x1920 takes 4,147,200 bytes). Null is
     * returned if memory runs out. Setting m_bSurfaceCreated here sends later surfaceChanged calls
     * down the IChangeScreen branch.
     */
    public Bitmap getBitmap(int aScreenWidth, int aScreenHeight)  throws Exception
    {
        if(m_bSurfaceCreated == false) {
            m_bSurfaceCreated = true;
        }

        if(m_oBitmap == null || m_oBitmap.getWidth() != aScreenWidth || m_oBitmap.getHeight() != aScreenHeight) {
            if(aScreenWidth <= 0 || aScreenHeight <= 0) {
                return null;
            } else {
                // The engine asked for a size other than the last surface size, so a message is
                // posted and the handler sends the stored m_nWidth x m_nHeight back to the engine.
                if(m_nWidth != aScreenWidth || m_nHeight != aScreenHeight)
                    mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SCREEN_SIZE_MISMATCH);
                resetBitmap();
                try {
                    m_oBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
                }catch(OutOfMemoryError e) {
                    return null;
                }
            }
        }
        
        return m_oBitmap;
    }

    /**
     * Draws straight to the surface instead of waiting for a view invalidation. The canvas is only
     * posted when lockCanvas returned one. Drawing happens only between surfaceCreated and
     * surfaceDestroyed, and null-pointer or illegal-argument errors during drawing are swallowed
     * so one failed frame does not stop later ones.
     */
    public void drawAllContents() {
        Canvas canvas = null;

        try {
            synchronized (m_oSurfaceHolder) {
                canvas = m_oSurfaceHolder.lockCanvas();
                if (canvas != null && m_bSurfaceAlived) {
                    onDraw(canvas);
                }
            }
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        } finally {
            try {
                if (canvas != null) {
                    m_oSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three invalidate forms redraw the whole surface at once on the calling thread; any dirty
     * rectangle passed in is ignored.
     */
    @Override
    public void invalidate() {
        drawAllContents();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        drawAllContents();
    }

    @Override
    public void invalidate(Rect dirty) {
        drawAllContents();
    }

    /**
     * Layers one frame in a fixed order, each later layer drawing over the earlier ones. After the
     * frame, m_nCallBackID is reset to 0xFFFF, so the scroller check below fires only on the first
     * frame after the id is set. Any exception skips the rest of the frame silently.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Nothing is drawn while there is no bitmap, while it is recycled, while skipping is
            // requested, or while printing keeps the orientation.
            if (m_oBitmap == null || m_oBitmap.isRecycled()|| isSkipDraw() || isSkipDrawByPrinting()) {
                return;
            }

            canvas.drawBitmap(m_oBitmap, 0, 0, null);

            // The caret is drawn only when it is switched on and the activity's view mode is not
            // 1; in every other case the cached caret copy is freed below.
            if(m_bDrawCaret && m_oActivity.getViewMode() != 1) {
                EV.CARET_INFO ci = m_EvInterface.IGetCaretInfo_Editor();
                Rect caretRc = new Rect(0, 0, m_oBitmap.getWidth(), m_oBitmap.getHeight());

                // intersect clips the caret box to the bitmap and reports whether any part is
                // left. A caret at x=-3 that is 6 wide becomes left 0, right 3.
                boolean bInScreen = caretRc.intersect(new Rect(ci.nX, ci.nY, ci.nX + ci.nWidth, ci.nY + ci.nHeight));

                if(bInScreen == true) {
                    try {
                        // Copies the document pixels under the caret and draws them back through
                        // the inverting paint. If the copy fails, for example on a zero-size area,
                        // the caret is switched off rather than retried every frame.
                        m_oCursorBitmap = Bitmap.createBitmap(m_oBitmap, caretRc.left, caretRc.top, caretRc.width(), caretRc.height());
                        canvas.drawBitmap(m_oCursorBitmap, caretRc.left, caretRc.top, m_oPaint);
                    }catch (IllegalArgumentException e) {
                        m_bDrawCaret = false;
                    }
                }
            } else {
                if(m_oCursorBitmap != null) {
                    m_oCursorBitmap.recycle();
                    m_oCursorBitmap = null;
                }
            }
            
            // Object handles are left out while search mode is on, and only drawn once
            // setObjectHandler has supplied a handler.
            if(m_bSearchMode == false) {
                if (mObjectProc != null)
                    mObjectProc.drawObjectProc(canvas, m_oBitmap);
            }
            


            m_oActivity.onDraw(canvas, m_oBitmap);

            // Header/footer labels need a non-zero edit mode. The ruler line is drawn only at
            // positions above 0, and its default of -1 hides it.
            if(mHeaderFooterEditMode != 0)
            {
                drawHeaderFooter(canvas);
            }
            if(mRulerGuideLinePosition > 0)
            {
                drawRulerGuideLine(canvas);		
            }
            
            // Gives the page-info timer the engine callback id of this frame before deciding
            // whether to draw page info.
            m_oPageInfo.setPageInfoTimer(m_nCallBackID);
            // For doc type 5 in the PDF activity, page info is shown only while the scroller is
            // not in user mode. When only the first page is shown, it also has to be above minimum
            // zoom. Other documents only need the scroller condition.
            if(m_oActivity.getDocType()==5 && m_oActivity instanceof UxPdfViewerActivity) {
                if ( mPageScroller == null || !mPageScroller.isUserMode() ) {
                    if(((UxPdfViewerActivity)m_oActivity).isOnlyFristPage()){
                        if(!((UxPdfViewerActivity)m_oActivity).isMinZoom() ){
                            m_oPageInfo.onDraw(canvas, m_oBitmap);
                        }
                    }else{
                        m_oPageInfo.onDraw(canvas, m_oBitmap);    
                    }
                }
            } else {
                if ( mPageScroller == null || !mPageScroller.isUserMode() ) {
                    m_oPageInfo.onDraw(canvas, m_oBitmap);
                }
            }
            
            if ( mPageScroller != null ) {
                // On callback id 27 or 61 the scroller is shown at the full view height. In the
                // PDF case, a shown annotation is hidden while the scroller is in user mode.
                if(m_nCallBackID == 27 || m_nCallBackID == 61 ) {
                    mPageScroller.show( getHeight() );
                    if(m_oActivity.getDocType()==5 && m_oActivity instanceof UxPdfViewerActivity) {
                        if ( mPageScroller != null && mPageScroller.isUserMode() ) {
                            if(((UxPdfViewerActivity)m_oActivity).isShowAnnotation()){
                                ((UxPdfViewerActivity)m_oActivity).hideAnnotation();
                            }
                        }
                    }
                }
            }
            
            m_nCallBackID = 0xFFFF;
        } catch (Exception e) {
        }
    }

    /**
     * Marks each valid page's header and footer areas with a dotted divider tiled across the page
     * width and a label on a nine-patch background. The dot image is decoded on every call and
     * recycled at the end, so it lives only for this frame.
     */
    private void drawHeaderFooter(Canvas canvas)
    {
        EvInterface Interface = EvInterface.getInterface();
        if(Interface == null) return;
        if(m_oActivity == null) return;
        EV.PAGE_DISPLAY_INFO[] info = Interface.IGetPageDisplayInfo();		
        Bitmap bmpDot = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider_edit);

        int bmpDot_width = bmpDot.getWidth();
        int bmpDot_height = bmpDot.getHeight();

        Paint paint = new Paint();		
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Utils.dipToPixel(m_oActivity, 12));

        for(int i = 0; i < info.length; i++)
        {
            if(info[i].isValidInfo())
            {
                if(info[i].nPageHeaderBoundaryHeight > 0)
                {
                    int header_xpos = info[i].nScreenPagePosX;
                    // The divider sits at page top plus header height; a page drawn at y=100 with
                    // a 150-pixel header gets its line at y=250.
                    int header_ypos = info[i].nScreenPagePosY + info[i].nPageHeaderBoundaryHeight;
                    // Tiles start at the page's left edge and step by the dot width while still
                    // inside the page, so the last tile can reach past the right edge.
                    for(int x = header_xpos; x < (info[i].nScreenPagePosX + info[i].nPageWidth); x += bmpDot_width)
                        canvas.drawBitmap(bmpDot, x, header_ypos, null);

                    String headerStr = getHeaderFooterStr(info[i].nPageNum, true);
                    Rect strBounds = new Rect();
                    paint.getTextBounds(headerStr, 0, headerStr.length(), strBounds);               
                    int strWidth = Math.abs(strBounds.right - strBounds.left);
                    int strHeight = Math.abs(strBounds.bottom - strBounds.top);                 

                    // The label box starts 6.5dp in from the page edge and half a dot below the
                    // line. It is as wide as the text plus 20dp and 22.5dp tall.
                    header_xpos += Utils.dipToPixel(m_oActivity,6.5f);                  
                    header_ypos += bmpDot_height / 2;

                    NinePatchDrawable blueRect = (NinePatchDrawable)getResources().getDrawable(R.drawable.bg_guide);
                    blueRect.setBounds(header_xpos,
                            header_ypos, 
                            header_xpos + strWidth + Utils.dipToPixel(m_oActivity, 20), 
                            header_ypos + Utils.dipToPixel(m_oActivity, 22.5f));    
                    blueRect.draw(canvas);

                    header_xpos += Utils.dipToPixel(m_oActivity, 10);
                    // Centers text of height strHeight in a 22dp box by placing the baseline (box
                    // - h)/2 + h below the box top. At 66px for 22dp and h=30 the baseline lands
                    // 48px down.
                    header_ypos += (Utils.dipToPixel(m_oActivity, 22) - strHeight)/2 + strHeight;

                    canvas.drawText(headerStr, header_xpos, header_ypos, paint);
                }

                if(info[i].nPageFooterBoundaryHeight > 0)
                {
                    int footer_xpos = info[i].nScreenPagePosX;
                    // Footer divider y is page bottom minus footer height minus dot height, so the
                    // whole dotted line sits just above the footer area.
                    int footer_ypos = info[i].nScreenPagePosY + info[i].nPageHeight - info[i].nPageFooterBoundaryHeight - bmpDot.getHeight();
                    for(int x = footer_xpos; x < (info[i].nScreenPagePosX + info[i].nPageWidth); x += bmpDot_width)
                        canvas.drawBitmap(bmpDot, x, footer_ypos, null);

                    String footerStr = getHeaderFooterStr(info[i].nPageNum, false);
                    Rect strBounds = new Rect();
                    paint.getTextBounds(footerStr, 0, footerStr.length(), strBounds);               
                    int strWidth = Math.abs(strBounds.right - strBounds.left);
                    int strHeight = Math.abs(strBounds.bottom - strBounds.top);                 

                    footer_xpos += Utils.dipToPixel(m_oActivity,6.5f);                  
                    // The footer label is placed above its divider by subtracting the 22.5dp box
                    // height, so it stays inside the page body.
                    footer_ypos += bmpDot_height / 2 - Utils.dipToPixel(m_oActivity, 22.5f);

                    NinePatchDrawable blueRect = (NinePatchDrawable)getResources().getDrawable(R.drawable.bg_guide);
                    blueRect.setBounds(footer_xpos, 
                            footer_ypos, 
                            footer_xpos + strWidth + Utils.dipToPixel(m_oActivity, 20), 
                            footer_ypos + Utils.dipToPixel(m_oActivity, 22.5f));
                    blueRect.draw(canvas);

                    footer_xpos += Utils.dipToPixel(m_oActivity, 10);
                    footer_ypos += (Utils.dipToPixel(m_oActivity, 22) - strHeight)/2 + strHeight;

                    canvas.drawText(footerStr, footer_xpos, footer_ypos, paint);
                }
            }
        }
        bmpDot.recycle();
    }

    /**
     * Builds a label from parts. A first-page prefix, when the section's first page has its own
     * header/footer, wins over odd/even prefixes. Then comes the header or footer word. When there
     * is more than one section, a minus-string separator and the section number follow, and
     * finally an optional link-to-previous note. With no engine or activity it returns "".
     */
    public String getHeaderFooterStr(int nTargetPageNum, boolean bHeaderStr)
    {
        EvInterface Interface = EvInterface.getInterface();
        if(Interface == null) return "";
        if(m_oActivity == null) return "";
        String headerFooterStr = "";

        EV.SECTION_INFO sectionInfo = Interface.IGetSectionInfo(nTargetPageNum);
        EV.HeaderFooterOption headerFooterOption = Interface.IGetHeaderFooterOption(nTargetPageNum);		

        // Only one prefix is chosen. The first-page case is tested first, so an odd first page
        // that also has odd/even headers still gets the first-page text.
        if(sectionInfo.bSectionFirstPage
                && headerFooterOption.a_diffFirstPage)
        {
            headerFooterStr = m_oActivity.getString(R.string.dm_first_page) + " ";
        }
        else
        {
            if(sectionInfo.bSectionOddPage
                    && headerFooterOption.a_diffOddEvenPages)
            {
                headerFooterStr = m_oActivity.getString(R.string.dm_odd_page) + " ";
            }
            else if(sectionInfo.bSectionEvenPage 
                    && headerFooterOption.a_diffOddEvenPages)
            {
                headerFooterStr = m_oActivity.getString(R.string.dm_even_page) + " ";
            }
        }

        if(bHeaderStr)
        {
            headerFooterStr += m_oActivity.getString(R.string.string_word_page_layout_header);
        }
        else
        {
            headerFooterStr += m_oActivity.getString(R.string.string_word_page_layout_footer);
        }

        // A document with a single section gets no section suffix, so its label is just the
        // optional prefix and the header or footer word.
        if(sectionInfo.nTotalSectionNum > 1)
        {
            headerFooterStr += " " + m_oActivity.getString(R.string.sheet_keypad_btn_minus) + " ";
            headerFooterStr += m_oActivity.getString(R.string.dm_current_section) + " ";
            headerFooterStr += sectionInfo.nSectionNum;
        }

        if(bHeaderStr && headerFooterOption.a_linkToPrevHeader != 0)
        {
            headerFooterStr += " " + m_oActivity.getString(R.string.sheet_keypad_btn_minus) + " ";
            headerFooterStr += m_oActivity.getString(R.string.dm_link_to_pre_header);
        }

        if(!bHeaderStr && headerFooterOption.a_linkToPrevFooter != 0)
        {
            headerFooterStr += " " + m_oActivity.getString(R.string.sheet_keypad_btn_minus) + " ";
            headerFooterStr += m_oActivity.getString(R.string.dm_link_to_pre_footer);
        }

        return headerFooterStr;
    }

    /**
     * Types other than 5 and 20 get a page scroller, which onDraw and onSizeChanged then use.
     * Types 5 and 20 instead switch page info to a sheet indicator, which needs initialize() to
     * have run. The stored type also decides whether onKeyDown offers keys to the key listener.
     */
    public void setDocExtensionType(int a_nDocExtensionType) {
    	m_nDocExtensionType = a_nDocExtensionType;
        if ( m_nDocExtensionType != 5 && m_nDocExtensionType != 20 ) {
            mPageScroller = new UxPageScroller( m_oActivity );
        } else {
        	m_oPageInfo.setSheetIndicator();
        }
    }

    /**
     * Tiles the guide image from the top of the view down to its height, centered on the guide x
     * by subtracting half the image width. The image is decoded and recycled on every call.
     */
    private void drawRulerGuideLine(Canvas canvas)
    {
        int height = getHeight();
        Bitmap bmpGuideDot = BitmapFactory.decodeResource(getResources(), R.drawable.img_guide);

        int xpos = mRulerGuideLinePosition - (bmpGuideDot.getWidth() / 2);
        int guide_height = bmpGuideDot.getHeight();		
        for(int ypos = 0; ypos < height; ypos += guide_height)
            canvas.drawBitmap(bmpGuideDot, xpos, ypos, null);

        bmpGuideDot.recycle();
    }

    /**
     * Handles key presses in order. Special keys are handled first, then the text key listener
     * (not for types 5 and 20), then modifier shortcuts, then the gesture detector, and finally
     * the framework. The three flag resets at the top make each press start with a clean
     * key-processing state for the ChangeWatcher and onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	CoLog.v(LOG_CAT, "onKeyDown");

        if(isEnabled() == false) return super.onKeyDown(keyCode, event);

        setKeyProc(true);
        setForceClear( false );
        setBackkeyPressed( false );
        
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            // Both delete keys are flagged as back-key presses for the input connection to read.
            case KeyEvent.KEYCODE_DEL :
            case KeyEvent.KEYCODE_FORWARD_DEL :	
                setBackkeyPressed( true );
                int selEnd2 = Selection.getSelectionEnd(getEditableText());

                // With the caret at the start of the mirror there is nothing for the key listener
                // to delete, so the engine is sent the character insert directly with position 0.
                if(selEnd2 == 0) {
                    selEnd2 = Math.abs(selEnd2);
                    m_EvInterface.ICharInsert(2, 8, selEnd2);               
                }
                
                // Deleting inside the mirror goes through the key listener, so the Editable change
                // reaches the engine via ChangeWatcher. An empty mirror or a caret at 0 hands the
                // key to the gesture detector instead.
                if ((getEditableText().length() > 0) && (selEnd2 > 0)) {
                    if (m_oKeyListener != null) {
                    	CoLog.e( LOG_CAT, "mInput.onKeyDown1");
                        if(m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event)==true) {
                        	CoLog.e( LOG_CAT, "mInput.onKeyDown2");
                            return true;
                        }
                    }
                } else {
                    if(m_oGestureDetector != null) m_oGestureDetector.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
            // Enter and vertical arrows move the caret outside the mirrored text, so onKeyUp is
            // told to rebuild the mirror from the engine.
            case KeyEvent.KEYCODE_ENTER :
                setForceClear( true );
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                setForceClear( true );
                // fall through
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Shift with an arrow extends a selection, so the caret overlay is hidden and any
                // toast menu is dismissed.
                if( (event.getMetaState() & KeyEvent.META_SHIFT_ON)!=0) {
                    m_bDrawCaret = false;
                    m_oActivity.dismissToastMenu();
                }
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                // Held Alt makes AltKeyFilter drop typed text; the flag is cleared on Alt key-up
                // or by AltRelease.
                m_bAltPressed = true;
                // fall through
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            	// Modifier, page and home/end keys skip the key listener and return whatever the
            	// gesture detector returns.
            	if(m_oGestureDetector != null)
                    return m_oGestureDetector.onKeyDown(keyCode, event);
                break;
            default:
                break;
            }
        }
        if (m_oKeyListener != null && (m_nDocExtensionType != 5 && m_nDocExtensionType != 20)
                && m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event)) {
            CoLog.e( LOG_CAT, "mInput.onKeyDown3");
            return true;
        }

        // Modifier state is packed into one mask, so Ctrl+Shift gives CTRL_KEY|SHIFT_KEY for the
        // shortcut lookup.
        int cmdKey = 0;
        if(event.isAltPressed()) cmdKey |= KeyboardHandler.ALT_KEY;
        if(event.isCtrlPressed()) cmdKey |= KeyboardHandler.CTRL_KEY;
        if(event.isShiftPressed()) cmdKey |= KeyboardHandler.SHIFT_KEY;

        if((m_oGestureDetector != null && m_oGestureDetector.processShortcutKey(event.getAction(), cmdKey, event.getKeyCode())) == true)
            return true;
        if(m_oGestureDetector != null) {
            if(m_oGestureDetector.onKeyDown(keyCode, event) == true) return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown for releases. After the listener and gesture detector have seen the key, a
     * force-clear request left by Enter or vertical arrows rebuilds the mirror. The key-processing
     * and force-clear flags are then reset for the next key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	CoLog.v(LOG_CAT, "onKeyUp");

        if(isEnabled() == false) return super.onKeyUp(keyCode, event);
        
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DEL :
                // A delete release goes to the key listener only while the mirror holds text; the
                // gesture detector always sees it and the framework gets the final say.
                if (m_oEditable.length() > 0) {
                    if (m_oKeyListener != null) {
                    	CoLog.e( LOG_CAT, "mInput.onKeyUp1");
                        if(m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event)==true) {
                        	CoLog.e( LOG_CAT, "mInput.onKeyUp2");
                            return true;
                        }
                    }
                }
                if(m_oGestureDetector != null) m_oGestureDetector.onKeyUp(keyCode, event);
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                m_bAltPressed = false;
                // fall through
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
                if(m_oGestureDetector != null)
                    return m_oGestureDetector.onKeyUp(keyCode, event);
                break;
            default:
                break;
            }
        }
        if(m_oKeyListener != null && m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event)) {
        	CoLog.e( LOG_CAT, "mInput.onKeyUp3");
            return true;
        }

        // The gesture detector sees every release not already consumed above, but its result does
        // not stop the framework call below.
        if(m_oGestureDetector != null) m_oGestureDetector.onKeyUp(keyCode, event);

        if ( isForceClear() ) {
            clearEditable();
        }
        
        setKeyProc( false );
        setForceClear( false );

        return super.onKeyUp(keyCode, event);
    }
    
    
    /**
     * Runs before the IME sees the key, so shortcuts fire even while a soft keyboard is active. A
     * lone Ctrl key goes straight on. Otherwise the activity's common shortcuts get the first
     * chance, then the gesture detector's shortcuts on key-down only.
     */
    @Override
    public boolean dispatchKeyEventPreIme (KeyEvent event) {
        
        int key = event.getKeyCode();
        
        if ( key == KeyEvent.KEYCODE_CTRL_LEFT ||
                key == KeyEvent.KEYCODE_CTRL_RIGHT ) {
            
            return super.dispatchKeyEventPreIme(event);
        }
        
        
        ALog.d(">> dispatchKeyEventPreIme " + KeyboardHandler.KeycodeToChar(key));
        
        int cmdKey = 0;
        if(event.isAltPressed()) cmdKey |= KeyboardHandler.ALT_KEY;
        if(event.isCtrlPressed()) cmdKey |= KeyboardHandler.CTRL_KEY;
        if(event.isShiftPressed()) cmdKey |= KeyboardHandler.SHIFT_KEY;
        
        if( m_oActivity.processCommonShortcutKey( this, event.getAction(), cmdKey, key, true ) )
            return true;
        
        if( event.getAction() == KeyEvent.ACTION_DOWN && m_oGestureDetector != null
                && m_oGestureDetector.processShortcutKey(event.getAction(), cmdKey, event.getKeyCode()) )
            return true;
        
        ALog.d(">> dispatchKeyEventPreIme " + KeyboardHandler.KeycodeToChar(key) + ", no handled");
        
        return super.dispatchKeyEventPreIme(event);
    }
    
    /**
     * Positions of 0 or below hide the ruler guide line, because onDraw draws it only for values
     * above 0.
     */
    public void setRulerGuideLinePosition(int x)
    {
        mRulerGuideLinePosition = x;	
    }

    /**
     * Any non-zero mode makes onDraw draw header/footer labels; 0 turns them off.
     */
    public void setHedaerFooterEditMode(int editMode)
    {
        mHeaderFooterEditMode = editMode;
    }
    
    /**
     * Returning true makes the input method manager treat this view as a text editor and request
     * an input connection.
     */
    @Override
    public boolean onCheckIsTextEditor() {
    	CoLog.v(LOG_CAT, "onCheckIsTextEditor");
        return true;
    }

    /**
     * Reuses one EvInputConnection for the life of the view, and creates the batch-edit counter on
     * first use. The IME gets no extract UI, no fullscreen and no enter action, and starts from
     * the mirror's current selection so its caret matches.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    	CoLog.v(LOG_CAT, "onCreateInputConnection");

        if(m_oInputconnection == null) m_oInputconnection = new EvInputConnection(this);
        if(mInputMethodState == null) mInputMethodState = new InputMethodState();
        
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_ACTION_NONE;
        outAttrs.inputType   = (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
        
        outAttrs.initialSelStart = Selection.getSelectionStart(m_oEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(m_oEditable);
        return m_oInputconnection;
    }
    
    /**
     * The nesting counter exists only after an input connection was created; before that, calls
     * still return true but count nothing.
     */
    public boolean beginBatchEdit() {
    	if (mInputMethodState != null) {
    		mInputMethodState.mBatchEditNesting++;
        	CMLog.v(LOG_CAT, "beginBatchEdit " + mInputMethodState.mBatchEditNesting);
    	}
    	return true;
    }

    /**
     * Every end, even a nested one, asks the gesture detector to update the caret position.
     */
    public boolean endBatchEdit() {
    	if (mInputMethodState != null) {
    		mInputMethodState.mBatchEditNesting--;
        	CMLog.v(LOG_CAT, "endBatchEdit " + mInputMethodState.mBatchEditNesting);
    	}
        if(m_oGestureDetector != null)
            m_oGestureDetector.updateCaretPos(false, false);
        return true;
    }
    
    public Editable getEditableText() {
    	CoLog.v(LOG_CAT, "getEditableText");

        return m_oEditable;
    }
    
    /**
     * Re-attaches a single ChangeWatcher and the current key listener across the whole mirror.
     * This is needed after clearEditable replaces the key listener, so the new one gets its span.
     */
    public void setChangeWatcher() {
        final int textLength = m_oEditable.length();
        
        if(m_oEditable instanceof Spannable) {
            
            final Spannable sp = (Spannable) m_oEditable;

            final ChangeWatcher[] watchers = sp.getSpans(0, sp.length(), ChangeWatcher.class);

            final int count = watchers.length;
            for (int i = 0; i < count; i++) {
                sp.removeSpan(watchers[i]);
            }

            if(m_oChangeWatcher == null) {
                m_oChangeWatcher = this.new ChangeWatcher();
            }
            
            sp.setSpan(m_oChangeWatcher, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));

            if(m_oKeyListener != null) {
                sp.setSpan(m_oKeyListener, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Rebuilds the mirror from up to 100 characters on each side of the engine caret, with both
     * sides trimmed at tabs. The mirror is filled only when there is text before the caret;
     * otherwise it is emptied, even when text follows. The caret goes at the end of the
     * before-part, or a selection covers the mark string's length ending there. "Hello world" with
     * mark "world" selects 6..11.
     */
    public void initEditable() {

        EvInterface evInterface = EvInterface.getInterface();
        String strBefore = evInterface.IGetCaretBeforeString(100);
        String strAfter  = evInterface.IGetCaretAfterString(100);
        if(strBefore == null)
        {
        	strBefore = "";
        }
        if(strAfter == null)
        {
        	strAfter = "";
        }
        String strContent = "";
        
        if(strBefore != null && strBefore.length() > 0) {
            CMLog.v(LOG_CAT, "before= " + strBefore);
            strBefore = getBNormalizeString(strBefore).toString();
            CMLog.v(LOG_CAT, "before= " + strBefore);
            strContent = strBefore;
        }

        if(strAfter != null && strAfter.length() > 0) {
            CMLog.v(LOG_CAT, "after= " + strAfter);
            strAfter = getANormalizeString(strAfter).toString();
            CMLog.v(LOG_CAT, "after= " + strAfter);
            strContent = strContent + strAfter;
        }
        
        // The clear flag makes the ChangeWatcher skip forwarding the next text change, and it
        // resets the flag itself when it does. The reset at the end covers the branches where no
        // change fires.
        setEditableClear(true);
        


            if( strContent.length() > 0 && strBefore != null && strBefore.length() > 0 )
            {                
            	m_oEditable.replace(0, m_oEditable.length(), strContent);
            	
                try
                {
                    int nStrBeforeLength = strBefore.length();
                    String strMarkString = evInterface.IGetMarkString();
                    if(strMarkString != null)
                    {
                        int nMarkStringLength = strMarkString.length();
                        if(nMarkStringLength > 0)
                        {
                            // A mark string longer than the before-part would give a negative
                            // start, so the start is clamped to 0.
                            int nStartPos = nStrBeforeLength - strMarkString.length();
                            if(nStartPos < 0 )
                            {
                                nStartPos = 0;
                            }
                            CMLog.v(LOG_CAT, "nStartPos:" + nStartPos + "nStrBeforeLength:" + nStrBeforeLength);
                            Selection.setSelection(m_oEditable, nStartPos, nStrBeforeLength);
                        }
                        else
                        {
                            CMLog.v(LOG_CAT, "nStrBeforeLength:" + nStrBeforeLength);
                            Selection.setSelection(m_oEditable, nStrBeforeLength);
                        }
                    }
                    else
                    {
                        CMLog.v(LOG_CAT, "nStrBeforeLength2:" + nStrBeforeLength);
                        Selection.setSelection(m_oEditable, nStrBeforeLength);
                    }
                }catch (IndexOutOfBoundsException e) {
                    
                	m_oEditable.clear();
                	Selection.setSelection(m_oEditable, 0);
                }
            }
           
            else {
            	
            	m_oEditable.clear();
                Selection.setSelection(m_oEditable, 0);
            }
        
        // The gesture detector learns the new caret offset so its own position tracking agrees
        // with the rebuilt mirror.
        if(m_oGestureDetector != null) m_oGestureDetector.onUpdateSelection(Selection.getSelectionEnd(m_oEditable));
        setEditableClear(false);
    }

    /**
     * Resets the mirror to match the engine. Capitalization is chosen from the two characters
     * before the caret: NONE when the last one is not a newline, otherwise SENTENCES, which is
     * also used at the start of the text. The watchers are then re-attached and the content
     * reloaded.
     */
    public void clearEditable() {
    	CMLog.i(LOG_CAT, "=============================================");
    	CMLog.v(LOG_CAT, "clearEditable");
    	
        EvInterface iInterface = EvInterface.getInterface();
        String strBefore = iInterface.IGetCaretBeforeString(2);
        setEditableClear(true);
        
        // Clears the key listener state stored in the mirror before a new listener instance is
        // installed.
        TextKeyListener.clear(m_oEditable);		
       
        if(strBefore != null && strBefore.length() > 0) {
            if(strBefore.charAt(strBefore.length() - 1) != '\n') {
                m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
            } else {
                m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
            }
        } else {
            m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        }
        
        setChangeWatcher();
        initEditable();
        
        CMLog.v(LOG_CAT, "clearEditalbe selection= " + Selection.getSelectionEnd(m_oEditable) + " content= " + m_oEditable);
    }
    
    /**
     * Keeps only what follows the last tab, scanning back from the end. "a\tbc" gives "bc", a
     * trailing tab gives "", and text without tabs comes back whole.
     */
    public CharSequence getBNormalizeString(CharSequence str) {
    	CMLog.i(LOG_CAT, "=============================================");
    	CMLog.v(LOG_CAT, "getBNormalizeString str : " + str.toString());
    	
        CharSequence nstr;
        String tstr, tstr2;
        tstr = str.toString();
        tstr2 = tstr;
        
        
        int len = tstr.length();
        
        
        if (len == 0) return "";
        
        int t = len - 1;
        
        // keep only the text after the last tab
        for(int i = t; i >= 0; i--) {
            if (tstr.codePointAt(i) != '\t') {
                continue;
            }
            if (i == t) {
            	tstr2 = "";
            } else {
            	tstr2 = tstr.substring(i+1, tstr.length());
            }
            CMLog.v(LOG_CAT, "getBNormalizeString t: " + t + " tstr2: " + tstr2);
            break;
        }
        
            
        
        nstr =  tstr2.toString();
        return nstr;
        
    }
    /**
     * Cuts the after-caret text at its first tab. A tab in the last position gives "". A period
     * just before the tab is dropped when the tab is past index 1, so "ab.\tcd" gives "ab". A
     * single trailing newline is then removed, so "xy\n" gives "xy".
     */
    public CharSequence getANormalizeString(CharSequence str) {
    	CMLog.i(LOG_CAT, "=============================================");
    	CMLog.i(LOG_CAT, "getANormalizeString str : " + str.toString());
    	
        CharSequence nstr;
        String tstr, tstr2;
        tstr = str.toString();
        tstr2 = tstr;
        
        
        int len = tstr.length();
        
        if (len == 0) return "";

        int t = len - 1;
        
        for(int i = 0; i <= t; i++) {
            if (tstr.codePointAt(i) != '\t') {
                continue;
            }
            if (i == t) {
            	tstr2 = "";
            } else if (i > 0) {
            	if (tstr.codePointAt(i-1) == '.' && i > 1) {
                    tstr2 = tstr.substring(0, i-1);
            	} else {
                    tstr2 = tstr.substring(0, i);
            	}
            }
            
            CMLog.v(LOG_CAT, "getANormalizeString t: " + t + " tstr2: " + tstr2);
            break;
        }
        
        if( tstr2.length() > 0  && tstr2.codePointAt(tstr2.length()-1) == '\n') {
            tstr2 = tstr2.substring(0, tstr2.length()-1);
        }
        
        
        nstr =  tstr2.toString();
        return nstr;
    }
    
    public InputConnection getInputConnection() {
    	CoLog.v(LOG_CAT,"getInputConnection");
    	
        return m_oInputconnection;
    }
    
    /**
     * Caret updates go through the gesture detector, so this does nothing until setGestureHandler
     * has supplied one.
     */
    public void updateCaretPos() {
        if(m_oGestureDetector != null) m_oGestureDetector.updateCaretPos(true, true);
    }

    /**
     * Reports false when no gesture detector is set, because composing is finished there.
     */
    public boolean finishComposingText() {
    	CoLog.v(LOG_CAT,"finishComposingText");
        if(m_oGestureDetector != null)
            return m_oGestureDetector.finishComposingText();
        else
            return false;
    }

    /**
     * Makes the IME call onCreateInputConnection again, so it picks up the mirror's current
     * selection after a rebuild.
     */
    public void restartInput() {
    	CoLog.v(LOG_CAT, "restartInput");
    	
        InputMethodManager Imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(Imm != null)
            Imm.restartInput(this);
    }

    public void setPrevText(CharSequence text) {
        CMLog.v(LOG_CAT, "setPrevText : " + text);

        if(m_oGestureDetector != null)
            m_oGestureDetector.setPrevText(text);
    }

    /**
     * Only clears the key-processing, force-clear and back-key flags so the next ChangeWatcher
     * pass treats the change as IME input; the text and length are logged here but not applied.
     */
    public void setComposingText(CharSequence text, int nlen) {

    	CMLog.i(LOG_CAT, "=============================================");
    	CMLog.v(LOG_CAT, "setComposingText : " + text + " nlen : " + nlen);

        setKeyProc( false );
        setForceClear( false );
        
        setBackkeyPressed( false );
    }
    
    /**
     * Like setComposingText, but the back-key flag is left as it is.
     */
    public void commitText(CharSequence text, int nlen) {
    	
    	CMLog.i(LOG_CAT, "=============================================");
    	CMLog.v(LOG_CAT, "commitText : " + text + " nlen : " + nlen);

        setKeyProc( false );
        setForceClear( false );
    }
    
    /**
     * These flags are shared by the key handlers, the input connection and ChangeWatcher, and
     * together they decide whether a text change is forwarded and whether the mirror is rebuilt.
     */
    public boolean isKeyProc() {
        return m_bKeyProc;
    }
    
    public boolean isForceClear() {
        return mbForceClear;
    }
    
    public boolean isEditableClear() {
        return mbEditableClear;
    }
    
    public boolean isBackkeyPressed() {
        return m_bBackkeyPressed;
    }
    
    public void setEditableClear( boolean bClear ) {
    	CMLog.v(LOG_CAT, "setEditableClear : " + bClear);
        mbEditableClear = bClear;
    }
    
    public void setKeyProc( boolean bKeyProc ) {
    	CMLog.v(LOG_CAT, "setKeyProc : " + bKeyProc);
    	m_bKeyProc = bKeyProc;
    }
    
    public void setForceClear( boolean bForceClear ) {
    	CMLog.v(LOG_CAT, "setForceClear : " + bForceClear);
    	mbForceClear = bForceClear;
    }
    
    public void setComposing(boolean bComposing) {
    	CMLog.v(LOG_CAT, "setComposing : " + bComposing); 
    	
        m_bComposing = bComposing;
    }
        
    public void setBackkeyPressed( boolean bBackkeyPressed ) {
    	CMLog.v(LOG_CAT, "setBackkeyPressed : " + bBackkeyPressed);
    	
    	m_bBackkeyPressed = bBackkeyPressed;
    }
    
    /**
     * Gives 0 until an input connection has created the batch-edit state.
     */
    public int getBatchEditNesting() {
    	return (mInputMethodState != null)? mInputMethodState.mBatchEditNesting : 0;	
    }
    
    /**
     * Forces the nesting count to 0 without calling endBatchEdit, so the gesture detector gets no
     * caret update from it.
     */
    public void ensureEndedBatchEdit() {
    	if (mInputMethodState != null) {
    		mInputMethodState.mBatchEditNesting = 0;
    	}
    }
    
    /**
     * The mirror counts as composing while EvInputConnection finds a composing span end, any value
     * above -1.
     */
    public boolean checkComposing() {
        final Editable editable = getEditableText();
        return EvInputConnection.getComposingSpanEnd(editable) > -1;
    }

    public void setDialogPopup(boolean a_bDialogPopup) {
        m_bDialogPopup = a_bDialogPopup;
    }
    
    /**
     * While a dialog is shown the caret stays off whatever is requested; surfaceChanged uses this
     * to keep it hidden during a resize.
     */
    public void setCaret(boolean a_bDrawCaret) {
        if(m_bDialogPopup == false)
            m_bDrawCaret = a_bDrawCaret;
        else
            m_bDrawCaret = false;
    }

    public void setObjectHandler(EvObjectProc a_oObject)
    {
        mObjectProc = a_oObject;
    }
    
    /**
     * Sizes of 0 are ignored. Before the first bitmap request while loading, this posts a blank
     * white frame and tells the open listener the document can be opened. Later changes store the
     * size and pass it to the engine with a landscape flag of 1 or 0. In both cases listeners are
     * notified, the zoom mode is adjusted and the surface is redrawn.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CoLog.d(LOG_CAT, "surfaceChanged format=" + format + " width=" + width + " height=" + height);

        if(width == 0 || height == 0)
        {
            return;
        }

        // Marking a dialog as shown for the duration keeps setCaret calls made by listeners or
        // zoom adjustment from turning the caret on; the saved value is put back at the end.
        boolean bFlag = m_bDialogPopup;
        m_bDialogPopup = true;

        // m_bSurfaceCreated becomes true only in getBitmap, so every surface change while loading
        // takes this blank-frame path until the engine asks for a bitmap.
        if(m_bSurfaceCreated == false && m_oActivity != null && m_oActivity.m_bLoadComplete == false)
        {
            resetBitmap();

            try {
                m_oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                m_oBitmap.eraseColor(Color.WHITE);

                Canvas oCanvas = null;

                try {
                    oCanvas = holder.lockCanvas();
                    if (oCanvas != null)
                        oCanvas.drawBitmap(m_oBitmap, 0, 0, null);

                } finally {
                    if (oCanvas != null)
                        holder.unlockCanvasAndPost(oCanvas);
                }

                // If the bitmap cannot be allocated this call is skipped and the bitmap is freed,
                // so the open listener is not notified on this pass.
                m_oOpenListener.onReadyToOpenDocument();
            } catch (OutOfMemoryError e) {
                resetBitmap();
            }
        } else {
            setWillNotDraw(true);
            int bLandScape = 0;
            Resources resources = getResources();
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                bLandScape = 1;

            m_nWidth = width;
            m_nHeight = height;
            // The stored size is what the handler sends again when a size mismatch is reported.
            m_EvInterface.IChangeScreen(bLandScape, width, height);
        }

        Resources resources = getResources();
        for(OnSurfaceChangedListener oListener : m_oSurfaceChangedListeners) {
            oListener.onSurfaceChanged(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, width, height);
        }

        // Removes any background so it does not cover the surface content.
        setBackgroundResource(0);
        if(m_oActivity != null) {
            m_oActivity.AdjustZoomViewMode();
        }
        drawAllContents();

        m_bDialogPopup = bFlag;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CoLog.d(LOG_CAT, "surfaceCreated");
        // Gates drawAllContents; frames are only drawn between this and surfaceDestroyed.
        m_bSurfaceAlived = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	CoLog.d(LOG_CAT, "surfaceDestroyed");
        
        // Stops the page-info timer and frees the bitmap so no frame is drawn into a destroyed
        // surface; this needs initialize() to have run.
        m_oPageInfo.killPageInfoTimer();
        resetBitmap();
        
        m_bSurfaceAlived = false;
    }

    public void setGestureHandler(UxGestureDetector a_oGestureDetector) {
        m_oGestureDetector = a_oGestureDetector;
    }

    public final KeyListener getKeyListener() {
        return m_oKeyListener;
    }
    
    /**
     * Maps text context-menu actions to the letters A, X, C and V and sends them as shortcuts with
     * a command value of 1. Unknown ids return false without calling the activity.
     */
    public boolean onTextContextMenuItem(final int id) {

        boolean bResult = false;
        int keycode = 0;
        switch( id ){
        case android.R.id.selectAll:
            keycode = KeyEvent.KEYCODE_A;
            break;
        case android.R.id.cut:
            keycode = KeyEvent.KEYCODE_X;
            break;
        case android.R.id.copy:
            keycode = KeyEvent.KEYCODE_C;
            break;
        case android.R.id.paste:
            keycode = KeyEvent.KEYCODE_V;
            break;
        default:
            return false;
        }

        if( null != m_oActivity && 0 != keycode ) {
            bResult = m_oActivity.processShortcutKey( null, 0, 1, keycode );
        }
        
        return bResult;
        
    }
    public void setSearchMode(boolean a_bSearchMode)
    {
        m_bSearchMode = a_bSearchMode;
    }
    
    public void setShowPathInfo(boolean a_bShowPageInfo)
    {
        // Before initialize() there is no page info, and the request is ignored.
        if( m_oPageInfo != null )
        {
            m_oPageInfo.showPageInfo(a_bShowPageInfo);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only non-sheet documents have a scroller, so size changes reach it only when
        // setDocExtensionType created one.
        if(mPageScroller != null) mPageScroller.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean isCaretOn()
    {
        return m_bDrawCaret;
    }
    private EvObjectProc mObjectProc;
    public UxPageScroller mPageScroller;

    /**
     * Handles engine screen-size messages on the looper of the thread that built the view. Both
     * cases do nothing until surfaceChanged has stored a size. A mismatch sends the stored size
     * again. A temporary resize sends a width 2 pixels wider, so 1080x1920 goes to the engine as
     * 1082x1920.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what)
            {
            case UDM.USER_DEFINE_MESSAGE.MSG_SCREEN_SIZE_MISMATCH:
                if(m_nWidth != 0 && m_nHeight != 0)
                {
                    int bLandScape = 0;
                    Resources resources = getResources();
                    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        bLandScape = 1;
                    m_EvInterface.IChangeScreen(bLandScape, m_nWidth, m_nHeight);
                }
                break;
            case UDM.USER_DEFINE_MESSAGE.MSG_TEMP_RESIZE:
                if(m_nWidth != 0 && m_nHeight != 0)
                {
                    int bLandScape = 0;
                    Resources resources = getResources();
                    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        bLandScape = 1;
                    m_EvInterface.IChangeScreen(bLandScape, m_nWidth + 2, m_nHeight);
                }

                break;			
            }
            super.handleMessage(msg);		
        }
    };

    /**
     * While printing, frames are skipped when the orientation before printing is unknown or equals
     * the current one, so drawing resumes only after the orientation has changed.
     */
    private boolean isSkipDrawByPrinting()
    {
		boolean ret = false;

		if (m_oActivity.isPrint()) {
			int before = m_oActivity.getPrintBeforeOrientationState();
			int current = getResources().getConfiguration().orientation;

			if (before == Configuration.ORIENTATION_UNDEFINED 
					|| before == current) {
				ret = true;
			}
		}
		return ret;
	}
    
    public void setSkipDraw(boolean a_bSkipDraw) {
        m_bDrawSkip = a_bSkipDraw;
    }
    
    private boolean isSkipDraw( ) {
        return m_bDrawSkip;
    }

    /**
     * After this, onDraw skips frames and getBitmap allocates a new bitmap on the next request.
     */
    private void resetBitmap()
    {
        if(m_oBitmap != null) {
            m_oBitmap.recycle();
            m_oBitmap = null;
        }
    }

    
    /**
     * Reports a selection for any non-zero object base type, except base type 1 in doc type 2. It
     * needs setObjectHandler to have been called, because mObjectProc is used without a null
     * check.
     */
    public boolean isObjectSelected( )
    {

        if( mObjectProc.getObjectBaseType() != 0 )
        {
        	if( m_oActivity.getDocType() != 2 ||
        			mObjectProc.getObjectBaseType() != 1 )
        	{
        		return true;
        	}
        }
        
        return false;
    }

    public UxGestureDetector getGestureDetector() {
        return m_oGestureDetector;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A registered pre-IME listener can consume keys, such as back, before the IME and the
        // framework see them.
        if(m_oOnKeyPreImeListener != null && m_oOnKeyPreImeListener.onKeyPreIme(keyCode, event))
            return true;
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        m_oOnKeyPreImeListener = listener;
    }
    
    /**
     * Uses the InputFilter contract: returning "" throws away the inserted text and null keeps it
     * unchanged, so typing while Alt is held adds nothing to the mirror.
     */
    private class AltKeyFilter implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(m_bAltPressed) {
                return "";
            }
        
            return null;
        }
    }

    InputMethodState mInputMethodState;

    /**
     * Counts nested batch edits from the input connection; it is reset to 0 by
     * ensureEndedBatchEdit.
     */
    class InputMethodState {
        int mBatchEditNesting;
    }

    /**
     * Watches the mirror for text and span changes. It sends the composing background-color ranges
     * to the engine, keeps the auto-save timer from firing during typing, forwards edits to the
     * gesture detector, and rebuilds the mirror when it empties or passes 500 characters.
     */
    private class ChangeWatcher implements TextWatcher, SpanWatcher {
        public void beforeTextChanged(CharSequence buffer,
                int start, int before, int after) {

            CMLog.v(LOG_CAT, "beforeTextChanged start=" + start + " before=" + before + " after=" + after + ": " + buffer.toString());

            if(m_EvInterface == null) {
                m_EvInterface = EvInterface.getInterface();
            }
            
            // The selection end before the change is used as the caret position for the engine
            // calls below.
            int t = Selection.getSelectionEnd(buffer);

            // Handles the first change after a background span was removed. The removed range goes
            // to the engine, with its end minus 1 as the last argument only when both that value
            // and the caret are 0, and -1 otherwise. A span of 0..1 with the caret at 0 passes 0;
            // a span of 0..3 passes -1.
            if(mbRemoveBColor == true) {
                mbRemoveBColor = false;
                
                int tt = mRemoveBColorE - 1;
                CoLog.e( LOG_CAT, "beforeTextChanged t=" + t + " tt=" + tt);
                
                if(t > 0 || tt > 0) {
                    tt = -1;
                }

                // A shrinking change with the caret and the removed span at the start marks a
                // deletion at the first position, so the next change with the caret past 0 can
                // send the reset below.
                if( t == 0 && tt == 0 && before > after ) {
                    mbDeletedFirstPos = true;
                }
                
                CoLog.i( LOG_CAT, "beforeTextChanged1 t=" + t + " tt=" + tt);
                m_EvInterface.ISetCompBackColor(mRemoveBColorS, mRemoveBColorE, 0, 0, -1, -1, 0, 0, tt);
            } else {
                CoLog.e( LOG_CAT, "beforeTextChanged t=" + t);
                // After a first-position deletion, the next change with the caret past 0 sends a
                // reset with -1 and clears the mark.
                if(t > 0 && mbDeletedFirstPos == true) {
                    
                    CoLog.i( LOG_CAT, "beforeTextChanged1 t=" + t);
                    mbDeletedFirstPos = false;
                    m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                } else if(mbDeletedFirstPos == false ) {
                    // A one-for-one replacement at offset 0 sends 0 as the last argument when the
                    // caret is at 0 and -1 when it is at 1; other changes send nothing here.
                    if(t == 0 && start == 0 && before == 1 && after == 1) {
                        m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, 0);
                    } else if(t == 1 && start == 0 && before == 1 && after == 1) {
                        m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                    }
                }
            }
        }

        /**
         * Sends span colors first, then updates the composing flag from the composing span, and
         * then, unless a rebuild suppressed this change, forwards the edit and checks whether the
         * mirror needs rebuilding.
         */
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            CMLog.v(LOG_CAT, "onTextChanged start=" + start + " before=" + before + " count=" + count + ": " + text.toString());

            EvAutoSaveProc.getInstance().resetTimer();
            
            if(text instanceof Spannable) {
                Spannable sp = (Spannable) text;

                setBackcolorstatus(sp);
            }
            
            
            setComposing(checkComposing());
            
            if( isEditableClear() == false )
            {
                if(m_oGestureDetector != null) 
                {
                	String strText = text.toString();
                    m_oGestureDetector.onTextChanged(m_bComposing, strText, start, before, count);
                }
                
                // Rebuilds only when not composing, or when a key asked for a forced clear, so an
                // IME composition is never cut off mid-word. A mirror of 0 or more than 500
                // characters (501, for example) is reloaded from the engine.
                if( m_bComposing == false || ( isKeyProc() && isForceClear() ) )
                {
                    int t = getEditableText().length();
                    if (t == 0 || t > 500) {
                    
                        CMLog.v(LOG_CAT, "mEditable clear");
                        clearEditable();
                    }
                }
            }
            else
            {
                // This change came from a mirror rebuild, so it is not forwarded, and clearing the
                // flag lets the next change through.
                setEditableClear(false);
            }
        }

        public void afterTextChanged(Editable buffer) {
            CoLog.e( LOG_CAT, "afterTextChanged");
        }

        public void onSpanChanged(Spannable buf,
                Object what, int s, int e, int st, int en) {
        }

        public void onSpanAdded(Spannable buf, Object what, int s, int e) {
        }
       

        /**
         * Only background-color removals are recorded; the range is used and the flag cleared by
         * the next beforeTextChanged.
         */
        public void onSpanRemoved(Spannable buf, Object what, int s, int e) {
            if(what instanceof BackgroundColorSpan) {
                mbRemoveBColor = true;
                mRemoveBColorS = s;
                mRemoveBColorE = e;
            }
        }

        // passes the composing background color spans to the engine
        private void setBackcolorstatus(Spannable sp){
            // Collects start, end and color for each background span. Only one or two spans are
            // sent to the engine; a single span sends 0..0 and -1 for the second range and color,
            // and any other count sends nothing.
            BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
            final int spancount = bspans.length;

            int[] vs = new int[spancount];
            int[] ve = new int[spancount];
            int[] vc = new int[spancount];

            for (int i = 0; i < spancount; i++) {
                vs[i] = sp.getSpanStart(bspans[i]);
                ve[i] = sp.getSpanEnd(bspans[i]);
                vc[i] = bspans[i].getBackgroundColor();
            }
            int t = Selection.getSelectionEnd(sp);

            if(m_EvInterface == null) m_EvInterface = EvInterface.getInterface();


            if( spancount == 2 ) {
                m_EvInterface.ISetCompBackColor(vs[0], ve[0], vs[1], ve[1], vc[0], vc[1], 1, 0, t);
            }else if( spancount == 1 ){
                m_EvInterface.ISetCompBackColor(vs[0], ve[0], 0, 0, vc[0], -1, 1, 0, t);
            }
        }

    }    
    
    public void setVideoPlay(boolean selected){
        m_bVideoSelected = selected;
    }
    
    /**
     * Turns mouse-wheel movement into engine scrolling at ten units per wheel step with the sign
     * flipped, so +1.0 scrolls by -10. Because of the int cast, a fractional value such as 0.5
     * becomes 0 and does not scroll.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_SCROLL:   {                
                int nDelta = (int)( event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                EvInterface.getInterface().IScroll(6, -1, 0, -nDelta*10, 0);
                EvInterface.getInterface().IReDraw();
                return true;
            }
            default:break;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Always reports the click as handled, even when no gesture detector is set.
     */
    public boolean onMouseRightButtonClick( float x, float y )
    {
        if( m_oGestureDetector != null ) {
            m_oGestureDetector.onMouseRightButtonClick( x, y );
        }
        return true;
    }
    
    /**
     * Clears the Alt flag from outside, so the filter accepts text again if the Alt release never
     * arrived here.
     */
    public void AltRelease(){
        m_bAltPressed = false;
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public Bitmap getCurrentBitmap() {
        return m_oBitmap;
    }
    
    /**
     * Set while the mirror is being rebuilt; the next onTextChanged skips forwarding and clears
     * it.
     */
    protected boolean mbEditableClear = false;
    /**
     * Set by Enter and vertical arrows; asks onKeyUp, or onTextChanged during key processing, to
     * rebuild the mirror.
     */
    protected boolean mbForceClear = false;
    protected boolean m_bAltPressed = false;
    protected boolean m_bBackkeyPressed = false;
    protected ChangeWatcher m_oChangeWatcher;
    protected boolean m_bKeyProc = false;
    /**
     * Starts true and is recomputed from the composing span on every text change.
     */
    protected boolean m_bComposing = true;
    protected CharSequence m_szCompText = null;
    protected String m_szTempPath = null;
    protected String m_szBookMarkPath = null;
    /**
     * Set by onSpanRemoved for a background-color span and used up by the next beforeTextChanged,
     * together with the recorded start and end.
     */
    protected boolean mbRemoveBColor = false;
    /**
     * Set after a deletion at offset 0 while a removed span started there; cleared once the caret
     * moves past 0.
     */
    protected boolean mbDeletedFirstPos = false;
    protected int mRemoveBColorE;
    protected int mRemoveBColorS;
    protected String m_strFilePath;

    protected EvInterface m_EvInterface;
    protected SurfaceHolder m_oSurfaceHolder;
    public UxGestureDetector m_oGestureDetector = null;

    protected EvInputConnection m_oInputconnection = null;
    protected KeyListener m_oKeyListener = null;
    protected Editable m_oEditable = null;
    protected int m_nCompLen = 0;

    private final int EVENT_PROCESS_TIME = 100;
    private long m_nScrollTime = 0;
    private int m_nAxisValue = 0;
    /**
     * Engine callback id for the next frame; onDraw reads it for the page-info timer and scroller,
     * then sets it back to 0xFFFF.
     */
    public int m_nCallBackID = 0xFFFF;
    /**
     * -1 until setDocExtensionType runs, so key-listener handling in onKeyDown is on by default.
     */
    public int m_nDocExtensionType = -1;
    /**
     * Read once when the view is created, from the system's double-tap timeout.
     */
    private final int m_oDoubleTabTimeout = ViewConfiguration.getDoubleTapTimeout();
    protected int m_nEvEditModeType = 0;
    private UxPageInfo m_oPageInfo;

    private UxDocViewerBase m_oActivity = null;
    private Handler m_oObjectToastHandler = new Handler();
    /**
     * Calls the superclass long-click directly so it does not re-enter the overridden
     * performLongClick and post itself again.
     */
    private Runnable m_oObjectToastRunnable = new Runnable(){
        @Override
        public void run() {
            UxSurfaceView.super.performLongClick();
            m_oObjectToastHandler.removeCallbacks( m_oObjectToastRunnable );
        }
    };
    private UiZoomBar m_oZoomBar = null;
    /**
     * Holds the copy of the pixels under the caret; it is replaced while the caret is drawn and
     * recycled once it is off.
     */
    private Bitmap m_oCursorBitmap;
    /**
     * The engine's frame at surface size in RGB_565; it is replaced when the size changes and
     * recycled when the surface is destroyed.
     */
    protected Bitmap m_oBitmap = null;
	
    protected int m_nWidth = 0;
    protected int m_nHeight = 0;
    protected boolean m_bNewFile = false;
    protected int m_nNewPptType = 0;

    /**
     * Becomes true on the first getBitmap call and decides which branch surfaceChanged takes.
     */
    protected boolean m_bSurfaceCreated = false;
    private boolean m_bDialogPopup = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; drawAllContents checks it before drawing.
     */
    protected boolean m_bSurfaceAlived = false;
    private boolean m_bDrawCaret = false;
    
    private boolean m_bSearchMode = false;  
    private boolean m_bDrawSkip = false;
	
    
    protected OnKeyPreImeListener m_oOnKeyPreImeListener;

    private boolean m_bVideoSelected = false;	
    /**
     * Screen x of the ruler guide line; -1 keeps it hidden.
     */
    private int mRulerGuideLinePosition = -1;
	private int mHeaderFooterEditMode = 0;
    
    private long mLastTime = 0;
    private int fps = 0;
	private int ifps = 0;
	private final boolean SHOW_FPS = false;
	private Paint m_oPaint = null;
	protected Canvas m_oCanvas;
    /**
     * Counts frames and, when more than a second has passed since the last window, stores the
     * count and starts over, so 60 calls in one second leave fps at 60.
     */
    private void measureFPS() {
        long now = System.currentTimeMillis();
        ifps++;
        if (now > (mLastTime + 1000)) {
            mLastTime = now;
            fps = ifps;
            ifps = 0;
        }
    }
    /**
     * Draws the last stored frame rate in black 50-pixel text at (100, 100).
     */
    private void drawFPS( Canvas a_canvas ) {
        int fps = this.fps;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(50);
        a_canvas.drawText("fps:" + Integer.toString(fps), 100, 100, paint);
    }
}
