/*
 * Runs a full-screen slide show of the document already loaded in the shared engine, or of a show
 * file that this activity opens itself, and lets the user page through slides by tap, fling,
 * buttons or keys and draw on them with a pointer, marker or eraser. Engine callbacks and surface
 * listeners report back through mSlideShowHandler, which switches between the GL surface that
 * plays transition effects and the paint board that shows static slides and ink. Every slide move
 * pushes the current pen mode to the core, plays the slide either directly or through the GL
 * renderer, and then re-reads mCurrentPage from the core. A three-second CountDownTimer hides the
 * navigation controls again, and touches, clicks and focus changes restart it. Closing goes
 * through onBackPressed, which asks whether to keep or save the ink before finish restores the
 * engine state.
 */
package com.privenex.office.slide;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.common.CoLog;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.uxcontrol.accessory.AccessoryActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowGLRenderer;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowSurfaceView;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModeConfigDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModePopupWindow;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowPopupMenuWindow;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UxSlideShowActivity extends AccessoryActivity
				implements  View.OnClickListener,
				View.OnLongClickListener,
						PaintBoardView.OnPaintBoardSurfaceViewChangedListener, PaintBoardView.OnPaintBoardDrawListener,
						EvListener.ViewerListener, EvListener.PptEditorListener, EvListener.EditorListener,
						E.EV_SLIDESHOW_PLAY_TYPE, E.EV_SLIDESHOW_ANIMATION_TYPE, View.OnFocusChangeListener {

    /**
     * Paint board that shows static slides and the pen strokes. It receives every touch first and
     * serves as the non-GL output in OnDrawBitmap and GetBitmap.
     */
    protected PaintBoardView mPaintBoard;

    /**
     * GL surface that plays transition effects. It is only looked up when m_nDisplayMode is 0 or
     * less, so on an external display it stays null and every slide move takes the direct-play
     * branch.
     */
    protected SlideShowGLSurfaceView mSlideGLImage = null;
	
	// after onChangeScreen, figure out GL Sync
	private boolean m_bChangeScreenForSlideShow = false;
	
	protected boolean m_bSaveAfterClose = false;			// 파일 저장 후 닫기를 눌렀는지 확인
    protected String    m_szSavePath = null;					// 저장된 파일 경로

    /**
     * Read from the SlideShowDisplayMode extra. Any value above 0 selects the external-display
     * layout, registers the unplug receiver, skips the GL view and makes setViewMode a no-op.
     */
    protected int m_nDisplayMode = 0;
    protected boolean m_bPasswordDoc = false;

    protected RelativeLayout mDuringSlideLayout;
    protected FrameLayout mEndSlideLayout;
    protected TextView mEndSlideText;

    protected UiMessageDialog m_oSaveConfirmDialog;
    private StyleableDialog mAskmarkerdDialog = null;
    protected GestureDetector m_oGestureDetector;

    protected ImageButton mIbMode;
    protected ImageButton mIbErase;
    protected ImageButton mIbEraseAll;
    protected ImageButton mIbSettingMode;
    protected ImageButton mIbPrePage;
    protected ImageButton mIbNextPage;
    protected ImageView mIvClose;

    protected LinearLayout m_oSeekbarLayoutHolder;
    protected LinearLayout m_oSlideMenuPanel;
    protected UiSlideShowPopupMenuWindow mPopup = null;
    protected UiSlideShowModePopupWindow mModePopup;

    /**
     * Set by onScroll while a pen-mode drag is in progress. It is cleared on the next ACTION_UP or
     * ACTION_CANCEL, and the erase buttons are refreshed then because the stroke may have added
     * ink.
     */
    protected boolean mScrolling;

    /**
     * Page numbers are 1-based, as the hidden-slide loops show: they check pages 1 through
     * mTotalPage, and previousSlide refuses to move when the engine reports a page below 2.
     */
    protected int mTotalPage;
    protected int mCurrentPage;
    protected String mFilePath = null;
    /**
     * Stays false until a paint-board surface or the GL renderer has started. Until then GetBitmap
     * returns null and OnDrawBitmap ignores engine draw requests.
     */
    protected boolean mIsSlideShow = false;

    protected int mSlideActionBarHeight;

    protected boolean mbPPSFile = false;

    protected int m_nDocExtensionType;

    protected int m_nExternalViewWidth = 0;
    protected int m_nExternalViewHeight = 0;

    //video play
    private RelativeLayout m_VideoFrame = null;
    private ImageView mVideobtn = null;
    private VideoView mVideo = null;
    /**
     * Tap-to-play state for a slide video. VIDEO_NONE means nothing is shown, VIDEO_START means
     * the play button covers the video area and the next tap starts playback, and VIDEO_PLAING
     * means the next tap pauses or resumes.
     */
    public int isPlay = 0;
    public static final int VIDEO_NONE = 0;
    public static final int VIDEO_START = 1;
    public static final int VIDEO_PLAING = 2;
    /**
     * Broadcast actions watched only in external-display mode. Losing the HDMI plug or the Wi-Fi
     * display ends the show through onBackPressed.
     */
    public static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
    public static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";

    private int nEffectType = 0;
    private int nOptionType = 0;
    private int nDuration = 0;
    private int bAdvClick = 0;
    private int bAdvTime = 0;
    private int nAdvTime = 0;
    private int isback = 0;

    /**
     * Holds the digits typed since the last other key. onKeyDown parses it on Enter to jump to
     * that page; for example, typing 1 then 2 then Enter plays page 12.
     */
    private String m_szNumberBuf = "";
    protected FrameLayout m_oDummyFocus = null;

    private int mSlideShowDocType = 0;
    /**
     * Translates a UI pen mode to the code setSlideShowPenMode expects. Only VIEW, POINTER, MARKER
     * and ERASER have entries, so setMode returns before the lookup for SHOW_END_MODE.
     */
    public static final Map<PenMode, Integer> MODE_UI_TO_CORE_MAP = new HashMap<PenMode, Integer>();

    private Locale m_oLocaleType = null;

    Toast m_oToast = null;

    /**
     * Minimum horizontal travel, in touch pixels, for a fling or an end-screen swipe to count as a
     * page move.
     */
    private final int FLING_DISTANCE_THRESHOLD = 200;

    /**
     * These three methods do nothing here. They are protected hooks that external-display code can
     * override.
     */
    protected void checkBroadcastClientCount() {

    }
    protected void changeDiaplayMode(int a_nDisplayType) {

    }
    protected void initializeExternalDisplayUI(int a_nDisplayType) {

    }

    /**
     * Starts true and is cleared only at the end of onCreate; finish sets it again. onClick
     * ignores every button while it is true, so taps arriving after finish do nothing.
     */
    private boolean mSlideShowFinished = true;

    /**
     * Holds icons only for VIEW, POINTER and MARKER, the modes the mode popup offers.
     * refreshModeButtonState looks up mMode here.
     */
    public static final Map<PenMode, Integer> MODE_ICON_MAP = new HashMap<PenMode, Integer>();
    static {
        MODE_ICON_MAP.put(PenMode.VIEW, R.drawable.slide_btn_slide);
        MODE_ICON_MAP.put(PenMode.POINTER, R.drawable.slide_btn_pointer);
        MODE_ICON_MAP.put(PenMode.MARKER, R.drawable.slide_btn_pen);

        // VIEW and POINTER share one core code because neither draws ink; the pointer appearance
        // is handled on the paint board through setMode.
        MODE_UI_TO_CORE_MAP.put(PenMode.VIEW, 0);
        MODE_UI_TO_CORE_MAP.put(PenMode.POINTER, 0);
        MODE_UI_TO_CORE_MAP.put(PenMode.MARKER, 1);
        MODE_UI_TO_CORE_MAP.put(PenMode.ERASER, 9);
    }
    /**
     * Maps each pointer color the config dialog can report to the drawable for the mode button.
     * Both onColorChanged and refreshModeButtonState look colors up here.
     */
    public static final Map<Integer, Integer> MODE_POINT_COLOR_MAP = new HashMap<Integer, Integer>();
    static {
        MODE_POINT_COLOR_MAP.put(-1700081, R.drawable.slide_btn_pointer_red_selector);
        MODE_POINT_COLOR_MAP.put(-13312, R.drawable.slide_btn_pointer_yellow_selector);
        MODE_POINT_COLOR_MAP.put(-12279808, R.drawable.slide_btn_pointer_green_selector);

        MODE_POINT_COLOR_MAP.put(-16753199, R.drawable.slide_btn_pointer_blue_selector);
        MODE_POINT_COLOR_MAP.put(-5963557, R.drawable.slide_btn_pointer_violet_selector);
    }

    /**
     * Stays 0, which equals Color.TRANSPARENT, until a pointer color is picked. For that reason
     * refreshModeButtonState keeps the plain pointer icon until then.
     */
    private int mPointColor;

    /**
     * Tool states for the show. setMode forwards them to the core and the paint board. NONE is
     * used only as a placeholder so that setMode will reapply a mode, and SHOW_END_MODE skips the
     * core update.
     */
    public enum PenMode {
        NONE,
        VIEW,
        POINTER,
        POINTER_OPTION,
        MARKER,
        MARKER_OPTION,
        ERASER,
        SELECT_MODE,
        SHOW_END_MODE,
    }

    /**
     * Its ordinal is compared with the SLIDESHOW_DOCTYPE extra. Only PowerPointPresentation
     * triggers the keep-ink prompt in onBackPressed.
     */
    public enum SlideShowDocType {
        PowerPointPresentation,
        PowerPointShow
    }

    // view mode
    protected boolean misNomalMode = true;

    /**
     * Message codes for mSlideShowHandler. Engine and surface callbacks post these so that the
     * view changes run on the thread that owns the handler.
     */
    public interface SlideShowMsg {
        int SHOW_NORMAL_VIEW = 1;
        int SHOW_GL_VIEW = 2;
        int NORMAL_VIEW_MODE = 3;
        int GL_VIEW_MODE = 4;
        int UPDATE_SEEKBAR_POS = 5;
        int PLAY_TARGET_PAGE = 6;
        int SLIDESHOW_END = 7;
        int SLIDESHOW_VIEMODE_CHANGE = 8;
        int STOP_VIDEO = 9;
    }

    public interface SlideShowType {
        int NONE = -1;
        int PRIMARY_DISPLAY = 0;
        int DUAL_MONITOR = 1;
        int CONTROLLER_AND_NOTE = 2;
        int MAX = 3;
    }

    /**
     * Current tool. setMode skips any call that passes the same mode, which is why
     * changeScreenForSlideShow first sets this to NONE.
     */
    protected PenMode mMode;
    protected CoCoreFunctionInterface mCoreInterface;

    /**
     * Both fields are static, so the re-entrancy guard in nextSlide and previousSlide is shared by
     * every instance. onCreate and finish reset the flag.
     */
    protected static Object mClickingSync = new Object();
    protected static boolean mIsClicking = false;

    /**
     * A Handler created without a Looper binds to the thread that constructs the activity, the
     * main thread. Posting here lets callbacks from other threads change views.
     */
    protected Handler mSlideShowHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SlideShowMsg.SHOW_NORMAL_VIEW:
                    mPaintBoard	.setVisibility(View.VISIBLE);
                    break;

                case SlideShowMsg.SHOW_GL_VIEW:
                    mSlideGLImage.setVisibility(View.VISIBLE);
                    break;

                case SlideShowMsg.NORMAL_VIEW_MODE:
                    setViewMode(false);
                    refreshEraseButtonState();
                    break;

                case SlideShowMsg.GL_VIEW_MODE:
                    setViewMode(true);
                    break;

				// arg1 carries the 1-based page to play.
				case SlideShowMsg.PLAY_TARGET_PAGE:
					targetPlayPage(msg.arg1);
					break;

                case SlideShowMsg.SLIDESHOW_END:
                    showEndSlide(true);
                    break;

                // Sent by the auto-hide timer. The controls are hidden only when none of the
                // previous, next or close buttons has focus, so keyboard navigation keeps them
                // visible.
                case SlideShowMsg.SLIDESHOW_VIEMODE_CHANGE:
                    if (!mIbPrePage.hasFocus() && !mIbNextPage.hasFocus() && !mIvClose.hasFocus()) {
                        setModeChange(true);
                        if (mModePopup != null)
                            mModePopup.onDismiss();
                        hideSettingDialogFragment();
                    }
                    break;

                case SlideShowMsg.STOP_VIDEO:
                    videoStop();
                    break;

                default:
                    break;
            }
        }
    };

    protected EvInterface mEvInterface;


    /**
     * Chooses the output surface. It returns at once on an external display or when the requested
     * mode is already active. Switching to the paint board redraws it before the GL view is
     * hidden, so no blank frame shows. Switching to GL only shows the GL view.
     */
    protected void setViewMode(boolean isUseGLES) {
        if (m_nDisplayMode > 0)
            return;
        if (m_bIsUseGLES == isUseGLES)
            return;
        m_bIsUseGLES = isUseGLES;
        if (m_bIsUseGLES == true) {
            mSlideGLImage.setVisibility(View.VISIBLE);
        } else {
            mPaintBoard.setVisibility(View.VISIBLE);
            mPaintBoard.drawAllContents();
            mSlideGLImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts true because the primary display begins on the GL surface. OnDrawBitmap forces it to
     * false on an external display.
     */
    private boolean m_bIsUseGLES = true;

	/**
	 * Shared by the paint board and the GL view, so drawing, timer control and gestures behave the
	 * same on both surfaces.
	 */
	private View.OnTouchListener mPaintBoardTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View a_view, MotionEvent a_event)
		{
			// The paint board sees each event first so that strokes are drawn even when the
			// gesture detector later treats the same event as a tap or a fling.
			mPaintBoard.onTouchEvent( a_event );
			if ( mScrolling && ( a_event.getAction() == MotionEvent.ACTION_UP || a_event.getAction() == MotionEvent.ACTION_CANCEL ) )
			{
				mScrolling = false;
				refreshEraseButtonState();
			}

			// Dragging cancels the auto-hide countdown, and lifting or cancelling restarts it, so
			// the controls stay up during a stroke and disappear three seconds after it.
			if (a_event.getAction() ==  MotionEvent.ACTION_MOVE) {
				if (timer != null) {
					timer.cancel();
				}
			}

			// In pointer mode a new touch stops any running slide effect before the pointer is
			// drawn.
			if (a_event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mMode == PenMode.POINTER) {
					// 포인터 효과 중지
					mEvInterface.IStopSlideEffect();
				}
			} else if (a_event.getAction() == MotionEvent.ACTION_UP
					|| a_event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (timer != null) {
					timer.start();
				}
			}
			// Runs last, after the paint board and the timer updates, so slide changes from taps
			// or flings happen after the stroke handling.
			m_oGestureDetector.onTouchEvent( a_event );
			
			// Consumes every event so that the surface keeps getting the rest of the gesture.
			return true;
		}

	};

    /**
     * Builds the detector used by mPaintBoardTouchListener. It also sets the same listener as the
     * double-tap listener, so single taps are confirmed only after the double-tap timeout.
     */
    private void initializeGestureDetector() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                // A long press cancels the auto-hide countdown.
                timer.cancel();

            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Returning false in VIEW mode means a drag there is never marked as scrolling.
                // Only pen modes set mScrolling.
                if ( mMode == PenMode.VIEW )
                    return false;

                if ( mScrolling == false )
                {
                    mScrolling = true;

                }
                return true;
            }

            @Override
            public boolean onDown( MotionEvent e )
            {
                // misNomalMode false means the navigation buttons are showing. Calling
                // setModeChange(false) again restarts their hide timer; a hidden bar is not
                // brought back by a touch.
                if ( misNomalMode != true )
                    setModeChange(false);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {

                // Only VIEW mode uses taps for hyperlinks, videos and click-to-advance. In pen
                // modes the tap belongs to the stroke and returns false.
                if ( mMode == PenMode.VIEW ) {
                    mEvInterface.IGetHyperLinkInfoEx((int) e.getX(), (int) e.getY());
                    Rect rcVideo = new Rect();
                    String rcVideoPath = mEvInterface.IGetSlideShowVideoInfo((int) e.getX(), (int) e.getY(), rcVideo);
                    // rcVideo is always a new object here, so this compares it with the last video
                    // area. A tap on a different video, or a first tap when mRcPrevVideo is null,
                    // restarts the play sequence from VIDEO_NONE.
                    if ( rcVideo != null && rcVideo.equals( mRcPrevVideo ) == false ) {
                        isPlay = 0;
                    }
                    // An all-zero rectangle means no video lies under the tap, even if a path came
                    // back.
                    if (rcVideoPath != null && (rcVideo.bottom != 0 || rcVideo.top != 0 || rcVideo.left != 0 || rcVideo.right != 0)) {
                        // The first tap only places the play button over the video and remembers
                        // its rectangle. The second tap starts playback, and later taps toggle
                        // pause.
                        if (isPlay == VIDEO_NONE) {
                            setVideobtn(rcVideo);
                            mRcPrevVideo = rcVideo;
                        }
                        else if (isPlay == VIDEO_START) {
                            StartPlayVideo(rcVideo, rcVideoPath);
                        }
                        else if (isPlay == VIDEO_PLAING){
                            // When a video cannot pause, the tap removes the video view instead of
                            // pausing it.
                            if (mVideo.isPlaying() && mVideo.canPause()) {
                                mVideo.pause();
                            } else {
                                if (!mVideo.canPause()) {
                                    removeVideoView();
                                } else
                                    mVideo.start();
                            }
                        }
                    } else {
                        // A tap outside any video closes a showing video before the slide may
                        // advance.
                        if (mVideo != null) {
                            removeVideoView();
                        }
                        // Reloads the current page's transition settings so that bAdvClick
                        // reflects the slide now on screen.
                        getSlideTransitionInfo();

                        // Advances only when the slide is set to advance on click, that is, when
                        // bAdvClick is 1.
                        if (bAdvClick == 1) {
                            nextSlide();
                        }
                    }
                } else {
                    // In pen modes a tap may have drawn or erased a dot, so the erase buttons are
                    // re-evaluated.
                    refreshEraseButtonState();
                    return false;
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                return true;
            }



            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // A fling while the navigation bar shows restarts its hide timer, the same as
                // onDown.
                if ( misNomalMode != true )
                    setModeChange(false);

                if ( mMode == PenMode.VIEW )
                {
                    // Only the horizontal distance between the first and last events counts. For
                    // example, a move from x=500 to x=250 gives -250, which is past the 200
                    // threshold and so goes to the next slide; a move of +150 is ignored.
                    float distance = e2.getX()-e1.getX();

                    if ( Math.abs(distance) < FLING_DISTANCE_THRESHOLD )
                        return true;

                    if ( distance < 0 )
                        nextSlide();
                    else
                        previousSlide();

                    return true;
                }

                return true;
            }
        };
        m_oGestureDetector = new GestureDetector( this, gestureListener );
        // Registers the listener a second time as the double-tap listener, which is what makes
        // onSingleTapConfirmed and onDoubleTap receive events.
        m_oGestureDetector.setOnDoubleTapListener( gestureListener );
    }

    /**
     * Must run before initializeEngine and initializeUi. Both use mPaintBoard, and
     * initializeEngine shows it directly on an external display.
     */
    protected void initializeSurfaceView() {

        ViewStub oPaintStub = (ViewStub)findViewById(R.id.stub_paint_board);
        // findViewById returns the stub only until it has been inflated, so this guard inflates it
        // at most once.
        if (oPaintStub != null) {
            oPaintStub.inflate();
        }
        mPaintBoard = (PaintBoardView)findViewById( R.id.paintboard );
        mPaintBoard.setOnTouchListener( mPaintBoardTouchListener );
        mPaintBoard.setEvInterface(mEvInterface);

        mPaintBoard.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
        mPaintBoard.setOnPaintBoardDrawListener( this );

        // The GL view exists only on the primary display. Its listeners start the engine show once
        // the surface is ready.
        if ( m_nDisplayMode <= 0 ) {
            mSlideGLImage = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
            mSlideGLImage.setZOrderMediaOverlay(true);
            mSlideGLImage.setOnTouchListener(mPaintBoardTouchListener);
            mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
            mSlideGLImage.setEvInterface(mEvInterface);
            mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
        }

        // The paint board starts hidden. It becomes visible when its surface reports through
        // NORMAL_VIEW_MODE, or after an effect ends.
        mPaintBoard.setVisibility(View.INVISIBLE);

    }

    /**
     * When the GL surface is created, it gives the engine the surface size and starts the
     * renderer's show at that size.
     */
    private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener()
    {

        @Override
        public void onSurfaceCreated(int a_nWidth, int a_nHeight)
        {
            mEvInterface.IChangeScreen(1, a_nWidth, a_nHeight);
            mSlideGLImage.myRenderer.onStartSlideShow(a_nWidth, a_nHeight);
        }

        @Override
        public void onSurfaceChanged(int oldHeight, int newHeight) {}

        @Override
        public void onSurfaceDestroyed() {}
    };

    /**
     * Listener for the paint board's own surface. Its creation marks the show active and switches
     * to the paint board, because a static slide is drawn there.
     */
    private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener()
    {
        @Override
        public void onSurfaceChanged(int oldHeight, int newHeight) {}

        @Override
        public void onSurfaceCreated(int a_nWidth, int a_nHeight)
        {
            // Set before the size is given to the engine so that draw callbacks triggered by
            // IChangeScreen are not dropped by OnDrawBitmap.
            mIsSlideShow = true;

            mEvInterface.IChangeScreen(1, a_nWidth, a_nHeight);
            mSlideShowHandler.sendEmptyMessage(SlideShowMsg.NORMAL_VIEW_MODE);
        }
    };

    /**
     * Receives requests from the GL renderer. onStart begins the engine show at mCurrentPage, and
     * onPlay performs the direct moves the renderer asks for.
     */
    protected SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener()
    {
        @Override
        public void onStart( int width, int height )
        {
            mIsSlideShow = true;

            // An external display starts its show from initializeEngine instead, with the external
            // view size.
            if ( m_nDisplayMode <= 0 )
            {
                mEvInterface.ISlideShow(width, height, mCurrentPage, 0, 0, false);
            }
        }


        @Override
        public void onPlay(int Type, int nNum)
        {
			// Type 1 and type 2 are the same play codes that previousSlide and nextSlide pass.
			// Type 5 targets the page in nNum.
			if ( Type == 1 )
			{
				changeScreenForSlideShow();
				mEvInterface.ISlideShowPlay(1);
            } else if (Type == 2) {
                changeScreenForSlideShow();
                mEvInterface.ISlideShowPlay(2);
			} else if (Type == 5) {
				// A type-5 request for the page already on screen is ignored, so the slide is not
				// replayed.
				int nCurrentPage = mEvInterface.IGetConfig().nCurPage;
				if (nCurrentPage == nNum) {
					return;
				}

				changeScreenForSlideShow();
				mEvInterface.ISlideShowPlay(5, nNum, -1);

			}

            // Re-reads the page from the core after every request, since only the core knows where
            // a play code ended up.
            mCurrentPage = mCoreInterface.getCurrentPageIndex();
        }

        @Override
        public void onContinue()
        {
            CMLog.d("slide", "ISlideShowContinue before");
            mEvInterface.ISlideShowContinue();
            CMLog.d("slide", "ISlideShowContinue after");
        }

		@Override
		public void onUpdateSeekBar()
		{
			// The renderer's seek-bar update is used to stop any playing video through the
			// handler.
			mSlideShowHandler.sendEmptyMessage(SlideShowMsg.STOP_VIDEO);
        }
    };
    protected boolean m_bExternalDisplayConnected = false;

    /**
     * Registered only in external-display mode. Any unplugged HDMI state, or a Wi-Fi display state
     * of 0, ends the show through the same path as the back key.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_HDMI_PLUGGED.equals(action)) {

                Boolean isPlugged = intent.getBooleanExtra("state", false);
                if (isPlugged == false) {
                    onBackPressed();
                }
            } else if (ACTION_WIFI_DISPLAY.equals(action)) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    onBackPressed();
                }
            }
        }
    };

    /**
     * Performs deferred work after an orientation change before any direct play. When
     * onChangeScreen has set the flag, the engine's GL sync is requested and the current mode is
     * applied again.
     */
    protected void changeScreenForSlideShow()
    {
        if ( m_bChangeScreenForSlideShow )
        {
            mEvInterface.ISetPPTSlideGLSync();
            // after onChangeScreen, figure out GL Sync
            PenMode slideShowMode = mMode;
            // setMode ignores a call with the current mode, so mMode is set to NONE first to force
            // the core and the paint board to take the mode again after the screen change.
            mMode = PenMode.NONE;
            setMode( slideShowMode );
        }
        // The flag is cleared on every call, so the resync runs once per orientation change.
        m_bChangeScreenForSlideShow = false;
    }

    /**
     * Chooses the starting page and starts the show directly when the target is an external
     * display. For the primary display the GL renderer starts it later, through onStart.
     */
    private void initializeEngine() {

        mEvInterface.ISetListener( this, this, null, this, null, null );

        int width  = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        Intent intent = getIntent();
        // A missing extra is treated as starting from the first slide.
        String strSlideshowType = intent.getStringExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW);

        if (strSlideshowType == null)
            strSlideshowType = UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST;

        if (strSlideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST)) {

            int nCurrentPage = 1;
            mCurrentPage = nCurrentPage;
        } else if (strSlideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT)) {
            // For a show from the current slide, the page is also kept in mCurrentPageIndex,
            // because the hidden-slide loop below changes mCurrentPage and the branches after it
            // restore the saved value.
            int nCurrentPage = mCoreInterface.getCurrentPageIndex();
            mCurrentPage = nCurrentPage;
            mCurrentPageIndex = nCurrentPage;
        } else {
            mCurrentPage = 1;
        }

        // The ordinal of PowerPointPresentation is the default, so without the extra onBackPressed
        // may offer to keep ink.
        mSlideShowDocType =  getIntent().getIntExtra("SLIDESHOW_DOCTYPE", SlideShowDocType.PowerPointPresentation.ordinal());

        mTotalPage = mCoreInterface.getPageCount();

        // skip the hidden slides at the start of the document
        for (int check_page = 1; check_page <= mTotalPage && mCoreInterface.isSlideHide(check_page); check_page++) {
            // Steps past each leading hidden slide. For example, with 5 pages where pages 1 and 2
            // are hidden, a first-slide start moves from 1 to 3. If all 5 are hidden, it ends at
            // 6, past the last page.
            mCurrentPage++;
        }

        // A page past the end means every slide from the start page on was hidden.
        if (mCurrentPage > mTotalPage) {
            if (strSlideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT)) {
                mCurrentPage = mCurrentPageIndex;
            } else if (mbPPSFile) {
                // A show file restarts at page 1. An ordinary presentation shows the end screen
                // instead, and m_bAllSlideHide blocks the swipe back from it.
                mCurrentPage = 1;
            } else {

                // 모든 페이지가 Hide페이지인 경우 End fill 표시
                mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_END);
                m_bAllSlideHide = true;
            }
        } else {
            // When some slide is visible, a show from the current slide still starts exactly where
            // the editor was, hidden or not.
            if (strSlideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT)) {
                mCurrentPage = mCurrentPageIndex;
            }
        }

        // An external display has no GL surface, so the paint board is shown at once and the
        // engine is told the external view size. The start page is then played with play type 5.
        if ( m_nDisplayMode > 0 )
        {
            mPaintBoard.setVisibility(View.VISIBLE);
            mEvInterface.ISlideShow(width, height, mCurrentPage, m_nExternalViewWidth, m_nExternalViewHeight, false);

            mEvInterface.ISlideShowPlay(5, mCurrentPage, -1);
        }

		// Clears the engine's slide show setting flag whenever it is set.
		if (mEvInterface.IGetSlideShowSetting()) {
            mEvInterface.ISetSlideShowSetting(false);
		}
    }



    /**
     * Wires the buttons, the video frame and the end screen. It needs mPaintBoard, which the popup
     * menu takes, so initializeSurfaceView must run first.
     */
    protected void initializeUi()
    {
        m_oSlideMenuPanel = (LinearLayout)findViewById(R.id.slide_menu_panel);

        mIbMode = (ImageButton)findViewById(R.id.mode_button);
        mIbMode.setOnClickListener(this);
        mIbMode.setOnLongClickListener( this );

        mIbErase = (ImageButton)findViewById( R.id.erase_button );
        mIbErase.setOnClickListener( this );
        mIbErase.setOnLongClickListener( this );

        mIbEraseAll	= (ImageButton)findViewById( R.id.erase_all_button );
        mIbEraseAll.setOnClickListener( this );
        mIbEraseAll.setOnLongClickListener( this );

        // Touching erase-all while the eraser is selected drops back to the marker first.
        // Returning false lets the click still reach onClick, which then clears all ink.
        mIbEraseAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                if ( mIbErase.isSelected() && ( arg0.getId( ) == R.id.erase_all_button) )
                {
                    mIbErase.setSelected(false);
                    setMode(PenMode.MARKER);
                }
                return false;
            }
        });

        mIbSettingMode		= (ImageButton)findViewById( R.id.setting_button );
        mIbSettingMode.setOnClickListener( this );
        mIbSettingMode.setOnLongClickListener( this );

        mIbPrePage	    = (ImageButton)findViewById(R.id.previous_slide_button);
        mIbPrePage.setOnClickListener(this);
        mIbPrePage.setOnLongClickListener(this);
        mIbPrePage.setOnFocusChangeListener(this);

        mIbNextPage	    = (ImageButton)findViewById(R.id.next_slide_button);
        mIbNextPage.setOnClickListener(this);
        mIbNextPage.setOnLongClickListener(this);
        mIbNextPage.setOnFocusChangeListener(this);

        m_oSeekbarLayoutHolder = (LinearLayout)findViewById(R.id.slide_show_page_move_layout);

        // The popup menu is built against the paint board, which initializeSurfaceView must have
        // found already.
        mPopup = new UiSlideShowPopupMenuWindow( this, mPaintBoard );
        
        mIvClose = (ImageView)findViewById(R.id.slide_show_close);
        mIvClose.setOnClickListener(this);
        mIvClose.setOnLongClickListener(this);
        mIvClose.setOnFocusChangeListener(this);
        
        // The video frame is inflated here so that mVideo, mVideobtn and m_VideoFrame exist before
        // any tap tries to play a video.
        ViewStub oVideoFrameStub = (ViewStub)findViewById(R.id.stub_video_frame);
        if (oVideoFrameStub != null) {
            oVideoFrameStub.inflate();
        }

        //video detector
        m_VideoFrame = (RelativeLayout)findViewById(R.id.videoframelayout);
        mVideobtn = (ImageView)findViewById(R.id.slide_video_btn);
        mVideo = (VideoView)findViewById(R.id.videoview);

        // Keeps the video above the slide surfaces, which are themselves SurfaceViews.
        mVideo.setZOrderOnTop(true);

        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            m_oSlideMenuPanel.setOrientation(LinearLayout.VERTICAL);
        }
        else
        {
            m_oSlideMenuPanel.setOrientation(2);
        }

        
        mDuringSlideLayout = (RelativeLayout)findViewById(R.id.during_slideshow);
        mEndSlideLayout = (FrameLayout)findViewById(R.id.end_slideshow);
        mEndSlideText = (TextView)findViewById(R.id.end_slideshow_text);
        
        // The end screen takes its own touches. A swipe right returns to the slides, and any other
        // release leaves the show.
        mEndSlideLayout.setClickable(true);
        mEndSlideLayout.setOnTouchListener(new View.OnTouchListener() {
		    private float x;
		    private float direction;
			// Returns false, so the layout's click handling still runs after this listener.
			public boolean onTouch(View v, MotionEvent event) {
			
				 switch(event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            x = event.getX();
			            break;
			 
			        case MotionEvent.ACTION_UP:
			            direction = event.getX() - x;
			            // The release position minus the press position decides the action. For
			            // example, from x=100 to x=350 gives 250, above 200, which goes back to
			            // the last slide. A plain tap, giving 0, falls into the next branch and
			            // leaves the show.
			            if (direction > FLING_DISTANCE_THRESHOLD) {
			            	// When every slide is hidden there is nothing to go back to, so a
			            	// right swipe does nothing.
			            	if (m_bAllSlideHide) {
			            		break;
			            	}
			            	
			            	// The engine's waiting flag blocks both actions while the core is
			            	// busy.
			            	if(!mEvInterface.IIsWaitingFlag()){
			            		showEndSlide(false);
                                onPreviousSlideFromEndSlide();
			            	}
                            m_bAllSlideHide = false;

                        } else if (direction < FLING_DISTANCE_THRESHOLD) {
			            
			            	// Any release that is not a right swipe past 200 pixels, a plain tap
			            	// included, closes the show.
			            	if(!mEvInterface.IIsWaitingFlag())
			            		onBackPressed();
			            }
			            break;
			    }
				// Returns false, so the layout's click handling still runs.
				return false;
			}
		});
        // Starts with the navigation buttons hidden and VIEW mode active.
        setModeChange( true );
    }


    /**
     * Does nothing here. Subclasses can override it to react when the end screen is swiped away.
     */
    protected void onPreviousSlideFromEndSlide() {
    }


    /**
     * true hides the previous, next and close buttons, forces VIEW mode and sets misNomalMode.
     * false shows them and starts the three-second hide countdown.
     */
    public void setModeChange( boolean viemode ) {

        if ( viemode ) {
            misNomalMode = true;

            setMode( PenMode.VIEW );
            refreshModeButtonState();

            // GONE rather than INVISIBLE matters here, because showEndSlide restores these buttons
            // only when both are INVISIBLE, so a hidden bar stays hidden after the end screen.
            mIbPrePage.setVisibility(View.GONE);
            mIbNextPage.setVisibility(View.GONE);
            mIvClose.setVisibility(View.GONE);

        } else {
            misNomalMode = false;
            // The timer is null after finish, so each start is guarded.
            if(timer != null)
   			 timer.start();

            mIbPrePage.setVisibility(View.VISIBLE);
            mIbNextPage.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CoLog.i( "[Document]", null );

        // The window feature must be requested before any content view is set, so this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        mFilePath = intent.getStringExtra( "key_filename" );
        mSlideActionBarHeight = intent.getIntExtra( "actionbar_height" , 0 );
        m_nDisplayMode = intent.getIntExtra( "SlideShowDisplayMode", 0 );
        m_bPasswordDoc =  intent.getBooleanExtra("PasswordDoc", false );
        mbPPSFile = intent.getBooleanExtra("key_pps" , false);

        m_nDocExtensionType = intent.getIntExtra("file_type", 0);

        // The external layout and the receiver go together; finish unregisters the receiver under
        // the same display-mode test.
        if ( m_nDisplayMode > 0 )
        {
            setContentView(R.layout.external_slide_show);
            IntentFilter oFilter = new IntentFilter(ACTION_HDMI_PLUGGED);
            oFilter.addAction(ACTION_WIFI_DISPLAY);
            registerReceiver(mBroadcastReceiver, oFilter);
        }
        else
        {
            setContentView(R.layout.slide_show);
        }

        setTitle( getString( R.string.string_slide_subtoolbar_slideshow_title ) );

        mCoreInterface = CoCoreFunctionInterface.getInstance();
        mCoreInterface.setDocumentType(m_nDocExtensionType);
        mEvInterface = EvInterface.getInterface();
        
        // create gesture detector
        initializeGestureDetector();
        
        // The order matters. The surfaces must exist before initializeEngine touches mPaintBoard,
        // and initializeUi needs the paint board for its popup menu.
        initializeSurfaceView();
        initializeEngine();
        initializeUi();
        // A show file opens its own document here. Its marker settings wait for OnLoadComplete,
        // while an already loaded document can set them now.
        if (mbPPSFile) {
            initializePPS();
        } else {
            // initialize Marker Setting
            mPaintBoard.initMarkerSetting();
            // set Extension type
            mPaintBoard.setExtentionDoctype(m_nDocExtensionType);
        }
        // The explicit VIEW mode pushes the mode to the core and the paint board. mMode starts
        // null, so setMode always applies it.
        setMode(PenMode.VIEW);
        refreshModeButtonState();

        m_nOrientation = getResources().getConfiguration().orientation;

        // Clearing this enables onClick; it stays true until finish.
        mSlideShowFinished = false;
        m_oDummyFocus = (FrameLayout)findViewById(R.id.focus_dummy);
        
        int[] anCtrlIDList = { R.id.slide_menu_panel }; 
        setCtrlTabGroups( anCtrlIDList );
        
        // Resets the static click guard in case a previous instance finished during a move.
        mIsClicking = false;
        
        // The mode button stays hidden until onAttachedToWindow has opened the mode popup and 300
        // ms have passed.
        mIbMode.setVisibility(View.INVISIBLE);
    }


    /**
     * Opens the mode popup on the next message loop, once the window is attached and the popup can
     * anchor on the mode button. Showing the popup also reveals the navigation buttons.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Handler oHandler = new Handler();
        oHandler.post(new Runnable() {

            @Override
            public void run() {
                showSlideShowModePopup(mIbMode);

                Handler oDelayHandler = new Handler();
                // Reveals the mode button 300 ms after the popup opens.
                oDelayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIbMode.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });
    }

    /**
     * Releases the popup menu's resources before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        CoLog.i( "[Document]", null );

        if ( mPopup != null )
            mPopup.PopupMenuFinalize();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        CoLog.i( "[Document]", null );

        if (mEvInterface != null) {
            // Re-registers this activity as the engine's viewer and editor listener on every
            // resume.
            mEvInterface.ISetListener(this, this, null, this, null, null);

            super.onResume();

            // For a show file, the stored native handle is applied again whenever it is nonzero.
            // Any exception from that call is caught and ignored.
            if ( mbPPSFile &&  mEvInterface.getNativeInterfaceHandle() != 0) {

                try {

                    mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The manifest must route configuration changes here instead of restarting the activity. This
     * handler resizes the engine screen, relays the orientation change and lays out the menu panel
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CoLog.i( "[Document]", null );

        super.onConfigurationChanged(newConfig);
        // A playing video is stopped first, because its frame was placed for the old screen size.
        videoStop();
        // Uses the paint board's laid-out size when it has one, and otherwise falls back to the
        // full display size.
        if (mPaintBoard != null && mPaintBoard.getWidth() > 0 && mPaintBoard.getHeight() > 0) {
            mEvInterface.IChangeScreen(0, mPaintBoard.getWidth(), mPaintBoard.getHeight());
        } else {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            mEvInterface.IChangeScreen(0, display.getWidth(), display.getHeight());
        }
        
		// Only a real orientation change marks the screen for a GL resync.
		// changeScreenForSlideShow acts on it at the next direct play.
		if (m_nOrientation != newConfig.orientation)
		{
		    m_nOrientation = newConfig.orientation;
		    onChangeScreen(m_nOrientation);
		}

        if ( newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE )
        {
            m_oSlideMenuPanel.setOrientation(LinearLayout.VERTICAL);
        }
        else
        {

            m_oSlideMenuPanel.setOrientation(2);
        }

        // m_oLocaleType is null on the first call, so the engine locale is always set once. After
        // that it is sent only when the locale changes, and an open alert dialog is rebuilt with
        // the new strings.
        if ( m_oLocaleType == null || !m_oLocaleType.equals( newConfig.locale )) {
            m_oLocaleType = newConfig.locale;
            EvInterface.getInterface().ISetLocale(Utils.getLocaleType(m_oLocaleType));
            if (m_oAlertDialog != null) {
                m_oAlertDialog.dismiss();
                askMarkerDrawingSave();
            }
        }
    }
    
    /**
     * Dispatches the toolbar buttons. Every click first closes any video, and afterwards the hide
     * countdown restarts from a full three seconds.
     */
    @Override
    public void onClick(View v) {

        // Clicks that arrive after finish, or before onCreate completes, are ignored.
        if( mSlideShowFinished )
            return ;

        // Any button press stops playback and hides a visible video, since it may move to another
        // slide or open a dialog.
        if(mVideo != null) {
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
            if (mVideo.getVisibility() == View.VISIBLE) {
                isPlay = VIDEO_NONE;
                m_VideoFrame.setVisibility(View.INVISIBLE);
                mVideobtn.setVisibility(View.INVISIBLE);
                mVideo.setVisibility(View.INVISIBLE);
            }
        }


        if (v.getId( ) ==  R.id.mode_button) {

            // With the bar hidden, the mode button opens the mode popup, which also shows the bar.
            // With the bar showing, it hides the bar and returns to VIEW.
            if ( misNomalMode == true ) {
                showSlideShowModePopup(v);
            } else {
                setModeChange(true);
            }

        } else if ( v.getId( ) ==  R.id.erase_button ) {

            // The erase button toggles between ERASER and MARKER, and its selected state shows
            // which one is active.
            if (mIbErase.isSelected() == false) {
                mIbErase.setSelected(true);
                setMode(PenMode.ERASER);

            } else {
                mIbErase.setSelected(false);
                setMode(PenMode.MARKER);
            }

        } else if ( v.getId( ) ==  R.id.previous_slide_button ) {

            previousSlide();

            if (mPaintBoard != null) {
                mPaintBoard.cancelDrawing();
            }

        } else if ( v.getId( ) ==  R.id.next_slide_button ) {

            nextSlide();

            if (mPaintBoard != null) {
                mPaintBoard.cancelDrawing();
            }

        } else if ( v.getId( ) ==  R.id.erase_all_button ) {

            Eraseall();

        } else if ( v.getId( ) ==  R.id.slide_show_close ) {

            onClickClose(v);

        } else if ( v.getId( ) ==  R.id.setting_button ) {

            // The settings dialog refuses to open in eraser mode, so the eraser is turned off
            // first.
            if (mMode == PenMode.ERASER) {
                mIbErase.setSelected(false);
                setMode(PenMode.MARKER);
            }

            v.setSelected(true);

            showSettingDialogFragment();
        }

        // cancel followed by start restarts the countdown instead of letting an earlier one run
        // out early.
        if(timer != null)
		 {
			 timer.cancel();
			 timer.start();
		 }
    }

    /**
     * The ink prompt appears only for a presentation with pen data. Otherwise the ink is
     * discarded, the pen size, color and opacity are reset, and the show closes at once.
     */
    @Override
    public void onBackPressed() {

        // A show file offers save, save as and cancel. An ordinary presentation only asks whether
        // to keep the ink.
        if (mSlideShowDocType == SlideShowDocType.PowerPointPresentation.ordinal()

                && mCoreInterface.getSlideShowPenDataAvailable() == true) {

            if (mbPPSFile) {
                showSaveConfirmPopup();
            } else {
                askMarkerDrawingSave();
            }
        } else {
        	
            mCoreInterface.deleteSlideShowPenData();
			mCoreInterface.setSlideShowPenSize( 0 );
			mCoreInterface.setSlideShowPenColor( Color.BLACK );
            mCoreInterface.setSlideShowOpacity( 100 );
            finish();
        }
    }

    /**
     * Tears down in a fixed order. VIEW mode is restored on the core, the receiver is released,
     * the show file is closed or the editor's zoom restored, the video is stopped, and the timer
     * is dropped.
     */
    @Override
    public void finish() {

        setMode(PenMode.VIEW);

        //BroadCast Receiver 해제
        if(m_nDisplayMode > 0)
        {
            // Paired with the registration in onCreate, which happens only when m_nDisplayMode is
            // above 0.
            unregisterReceiver(mBroadcastReceiver);
        }

        // A show file was opened by this activity, so it is removed from the opened list and
        // closed here.
        if (mbPPSFile) {

            mEvInterface.DeleteOpenedFileList(mFilePath);
            mEvInterface.IClose();
        } else {
            getIntent().getBooleanExtra( "CONTINOUS VIEW", false );

            // Restores the zoom ratio the caller passed in. When the extra is missing, 20 is used.
            int zoomratio 	= getIntent().getIntExtra( "ZOOMRATIO", 20 );
            mCoreInterface.setZoom( zoomratio );
        }

        if(mVideo != null)
        {
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
        }


        // From here on, every video method checks for null, so none of them touches the player
        // after finish.
        mVideo = null;

        mIsClicking = false;

        super.finish();
        // Set after super.finish, so any click queued before finish but handled later is dropped.
        mSlideShowFinished = true;

        // Other code checks the timer for null, so clearing it here stops further starts.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A single three-second countdown with no intermediate ticks. Callers restart it with start
     * after touches, clicks, focus loss and dialog dismissal.
     */
    public CountDownTimer timer = new CountDownTimer(3000, 3000) {

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

            // Hiding is requested only in VIEW mode, so the bar stays up while a pen mode is
            // active.
            if (mMode == PenMode.VIEW) {
                mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_VIEMODE_CHANGE);
            }
        }
    };

    /**
     * Digits build a page number and Enter plays it. Page keys move one slide, and Home and End
     * jump to the ends. Escape leaves a pen mode while a toolbar button has focus.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;

        // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit. Focus moves
        // to the dummy view so that the digit does not act on a focused button.
        if(keyCode >= KeyEvent.KEYCODE_0	&& keyCode <= KeyEvent.KEYCODE_9)
        {
            m_szNumberBuf = m_szNumberBuf + Integer.toString(keyCode-KeyEvent.KEYCODE_0);
            m_oDummyFocus.requestFocus();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            try
            {
                // For example, a buffer of "7" plays page 7 and then clears. An empty or
                // unparsable buffer throws, and the key is consumed with the buffer left as it
                // was.
                int nTargetPage = Integer.parseInt(m_szNumberBuf);
                targetPlayPage(nTargetPage);
                m_szNumberBuf = "";
            }
            catch(NumberFormatException e)
            {
                return result;
            }
        }
        else
        {
            // Any other key discards a partly typed page number.
            m_szNumberBuf = "";
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_PAGE_UP:
                    previousSlide();
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    nextSlide();
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME:
                    firstSlide();
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                    lastSlide();
                    break;
                
                case KeyEvent.KEYCODE_ESCAPE:
                {
                    // When none of these toolbar buttons has focus there is no break, so Escape
                    // falls through to the default handling.
                    if (mIbMode.hasFocus() || mIbSettingMode.hasFocus() || mIbErase.hasFocus() || mIbEraseAll.hasFocus())
                    {
                        setMode(PenMode.VIEW);
                        refreshModeButtonState();
                        m_oDummyFocus.requestFocus();
                        break;
                    }
                }

                default:
                    result = super.onKeyDown(keyCode, event);
            }
        }

        return result;
	}

	protected void setExternalDisplayConnected( boolean a_bConnect )
	{
		m_bExternalDisplayConnected = a_bConnect;
	}

    /**
     * Shows the view's content description as a tooltip. Returns true only when a tooltip was
     * shown, so long presses on views without a description are not consumed.
     */
    @Override
    public boolean onLongClick(View v) {

        CharSequence szMsg = v.getContentDescription( );
        boolean bShowChk = false;
        if ( ( szMsg != null ) && ( szMsg.length( ) > 0 ) )
        {
            Utils.showToolTip( this, v, szMsg.toString() );
            bShowChk = true;
        }

        return bShowChk;
    }

    /**
     * The result of mkdirs is ignored. The method reports whether the path is now a directory, so
     * a directory that already existed also counts as success.
     */
    protected boolean makeDirectory(String path) {
        File f = new File(path);
        f.mkdirs();
        return f.exists() && f.isDirectory();
    }


    // initialize pps
    protected void initializePPS() {

        // Creates the native engine handle only when none exists, so an existing handle is reused.
        if (mEvInterface.getNativeInterfaceHandle() == 0) {
            mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
            mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
        }

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Resources resources = getResources();
        if ( resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
        }

        // The GL view stays gone until OnTotalLoadComplete shows it after the file has loaded.
        mSlideGLImage.setVisibility(View.GONE);


        int locale = Utils.getCurrentLocaleType( resources );

        String tempPath = this.getFilesDir( ) + "/.polaris_temp/";

        String bookmarkPath = this.getFilesDir() + "/bookmark/";


        // Both working folders fall back to the file manager root when they cannot be created
        // under the app's files directory.
        if (makeDirectory(tempPath) == false )
        {
            tempPath = DEFAULT_PATH;
        }

        if (makeDirectory(bookmarkPath) == false )
        {
            bookmarkPath = DEFAULT_PATH;
        }

        // DPI values are chosen only for the MDPI and XHDPI modes; every other density leaves nDpi
        // at 0.
        int nDpi = 0;
        if (TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI)
            nDpi = 200;
        else if (TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI)
            nDpi = 400;

        // The engine must be initialized before IOpen. Loading then finishes asynchronously
        // through OnLoadComplete and OnTotalLoadComplete.
        mEvInterface.IInitialize(display.getWidth(), display.getHeight(), nDpi);
        mEvInterface.IOpen(mFilePath, display.getWidth(), display.getHeight(), 32, locale, 1, tempPath, bookmarkPath);
    }

    /**
     * The page the show started from when it was opened from the current slide. initializeEngine
     * restores mCurrentPage from this.
     */
    private int mCurrentPageIndex = 0;

    private int m_nOrientation = 0;

    /**
     * Records only that the screen changed, and stops any effect at once. The GL resync waits
     * until changeScreenForSlideShow runs before the next direct play.
     */
    public void onChangeScreen(int nType)
    {
		m_bChangeScreenForSlideShow = true;

        mEvInterface.IStopSlideEffect();

    }

    /**
     * Each real mode change stops the running effect and then updates the core pen mode, the paint
     * board and the erase buttons. A call with the current mode does nothing.
     */
    protected void setMode(PenMode mode) {

        if (mode != mMode) {

            mEvInterface.IStopSlideEffect();

            mMode = mode;
            // The end mode is stored but never sent to the core or the paint board, which keep
            // their previous tool.
            if (mode == PenMode.SHOW_END_MODE)
                return; 

            // The mode must be one of the keys in MODE_UI_TO_CORE_MAP by this point.
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mode));
            mPaintBoard.setMode( mode );
            refreshEraseButtonState();
        }

    }
    
    /**
     * Opens the pen and pointer settings dialog unless one with the same tag is already visible.
     * Changes apply live to the paint board, and closing the dialog restarts the hide timer.
     */
    protected void showSettingDialogFragment() {
        FragmentManager fragmentManager 	= getFragmentManager();
        Fragment freedrawingFragment      = fragmentManager.findFragmentByTag( "SlideShowModeConfig" );
        
        if ( freedrawingFragment == null || ( freedrawingFragment != null && ( freedrawingFragment.isVisible() == false ) ))
        {
            // There are no settings for the eraser.
            if (mMode == PenMode.ERASER)
                return ;

			// The pen width is passed as an index and converted back in onWidthChanged. For
			// example, a width of 36 gives 36 × 10 / 72 = 5, and index 5 gives 5 × 72 / 10 = 36.
			// Widths that are not multiples of 7.2 are rounded down by the integer division.
			UiSlideShowModeConfigDialogFragment freeDrawingConfigFragment = UiSlideShowModeConfigDialogFragment.newInstance(
					mMode, mIbSettingMode.getId(),
                    mPaintBoard.getPenColor(),
                    mPaintBoard.getPenWidth() * 10 / 72,
                    mPaintBoard.getOpacity());
            // Clears the settings button's selected state, which onClick set, and restarts the
            // hide countdown once the dialog closes.
            freeDrawingConfigFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                    mIbSettingMode.setSelected(false);
                    if(timer != null)
					 timer.start();
                }
            });
            freeDrawingConfigFragment.setOnConfigurationChangeListener(new UiFreeDrawingConfigFragment.OnConfigurationChangeListener() {

                @Override
                public void onWidthChanged(int width) {

                    // widthIndex to width
                    width = width * 72 / 10;
                    mPaintBoard.setPenWidth(width);
                }

                @Override
                public void onColorChanged(int color) {

                	// In pointer mode the mode button icon follows the chosen color. The color
                	// must be a key of MODE_POINT_COLOR_MAP.
                	if (mPaintBoard.getMode() == PenMode.POINTER) {                		
                		mIbMode.setImageResource(MODE_POINT_COLOR_MAP.get(color));                		
                		mPointColor = color;
                	}
                	
                	 mPaintBoard.setPenColor(color);
                }

                @Override
                public void onOpacityChanged(int opacity) {

                    mPaintBoard.setOpacity(opacity);
                }
            });
            freeDrawingConfigFragment.show(getFragmentManager(), "SlideShowModeConfig");
        }
    }

    /**
     * Tells nextSlide whether moving on should show the end screen instead of playing. That is the
     * case when the current page is past the end, when it is the last page with no effect left to
     * play, or when every page after it is hidden.
     */
    protected boolean checkVisibleEndSlide()
    {
        if (mTotalPage < mCurrentPage)
            return true;

        // On the last page, the show ends only when IIsNoneEffect reports nothing more to play for
        // a forward step; otherwise the next step still plays.
        if (mTotalPage == mCurrentPage && mEvInterface.IIsNoneEffect(2, 0))
            return true;

        // only hidden slides remain after the current one
        for(int nIdx = mTotalPage;  nIdx >= 1; nIdx--)
        {
            // The scan runs from the last page back and stops at the first visible one. For
            // example, with 10 pages where pages 9 and 10 are hidden and the current page is 8: at
            // page 10, 10 ≠ 8+0+1; at page 9, 10 = 8+1+1, so the method returns true.
            if (EvInterface.getInterface().IGetIsSlideHide(nIdx) == true)
            {
                // The test holds when the pages from nIdx to the end are all hidden and nIdx
                // directly follows the current page.
                if((mTotalPage == (mCurrentPage+(mTotalPage-nIdx)+1)))
                    return true;
            }
            else
                break;
        }
        return false;
    }

    /**
     * True when the end screen is already up and the current page is the last one, or is followed
     * only by hidden slides. nextSlide then leaves the show, and previousSlide only hides the end
     * screen.
     */
    protected boolean checkInVisibleEndSlide()
    {
        // Unlike checkVisibleEndSlide, this requires the end screen to be visible already, so the
        // first forward step past the last slide shows it and the second one leaves.
        if (mTotalPage == mCurrentPage && isEndSlide())
            return true;

        // This scan does not stop at the first visible page; any hidden page that meets the
        // position test and the end-screen test gives true.
        for(int nIdx = mTotalPage;  nIdx >= 1; nIdx--)
        {
            if (EvInterface.getInterface().IGetIsSlideHide(nIdx) == true)
            {
                if((mTotalPage == (mCurrentPage+(mTotalPage-nIdx)+1)) && isEndSlide())
                    return true;
            }
        }
        return false;
    }

    /**
     * Moves forward one step, which may be a slide or an in-slide animation. The static flag, read
     * and written under mClickingSync, drops a second request while one is running.
     */
    protected void nextSlide() {

        synchronized (mClickingSync) {

            if (mIsClicking) {
                return;
            }

            mIsClicking = true;

            // Past the end the show is left; mIsClicking is cleared first, so a save prompt
            // dismissed without closing does not block later nextSlide and previousSlide calls.
            if (checkInVisibleEndSlide()) {
                mIsClicking = false;
                onBackPressed();
                return ;
            }

            if (checkInVisibleEndSlide()) {
                mIsClicking = false;
                onBackPressed();
                return ;
            }

            // A video on the old slide is closed before the engine changes pages.
            videoStop();


            // The core pen mode is pushed again before each move, so ink on the new slide uses the
            // current tool.
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mMode));

            // Past the last visible slide, only the end screen is shown and nothing is played.
            if (checkVisibleEndSlide()) {
                showEndSlide(true);
            } else if (m_nDisplayMode > 0 || mEvInterface.IIsNoneEffect(2, 0)) {
                // The direct path is used on an external display or when the step has no
                // transition. Any deferred GL resync from an orientation change runs first.
                changeScreenForSlideShow();
                mEvInterface.ISlideShowPlay(2);
            } else {
                // With an effect, the GL renderer plays the step. The GL view is made current and
                // a frame is requested so that the renderer runs.
                mSlideGLImage.myRenderer.onPlaySlideShow(2,0);
                setViewMode(true);
                mSlideGLImage.requestRender();
            }

            // Reads the page back even when only the end screen was shown, so mCurrentPage follows
            // the core.
            mCurrentPage = mCoreInterface.getCurrentPageIndex();

            mIsClicking = false;

        }
    }

    /**
     * Moves back one step under the same guard as nextSlide. It stays put when the engine is on
     * page 1, and on the end screen it only hides that screen.
     */
    protected void previousSlide() {

        synchronized (mClickingSync) {

            if (mIsClicking)
                return;

            // This check runs before the guard flag is set, so an early return leaves mIsClicking
            // untouched.
            if(mEvInterface.IGetConfig().nCurPage < 2)
            {
                return;
            }

            mIsClicking = true;
            
            videoStop();

            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mMode));

            // From the end screen, going back just shows the last slide again, without playing a
            // step.
            if (checkInVisibleEndSlide()) {
                showEndSlide(false);
            } else if (m_nDisplayMode > 0 || mEvInterface.IIsNoneEffect(1, 0)) {
                changeScreenForSlideShow();
                mEvInterface.ISlideShowPlay(1);
            } else {
                mSlideGLImage.myRenderer.onPlaySlideShow(1, 0);
                setViewMode(true);
                mSlideGLImage.requestRender();
            }

            mCurrentPage = mCoreInterface.getCurrentPageIndex();

            mIsClicking = false;
        }
    }
    
    /**
     * Jumps to a 1-based page with play type 5. A hidden target only hides the end screen and does
     * not play. After a play, mCurrentPage is set to the requested page, not read back from the
     * core.
     */
    protected void targetPlayPage(int a_nPageNum) {
    	videoStop();

        if (mPaintBoard != null) {
            mPaintBoard.cancelDrawing();
        }

		// Uses the engine's hidden flag for the target page, not the core interface used by
		// initializeEngine.
		if (mEvInterface.IGetIsSlideHide(a_nPageNum) == true)
		{
			showEndSlide(false);
		}
		else
		{
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mMode));

            // These checks only hide the end screen when it is showing and the current page is the
            // last, or the last is hidden and follows it. The jump below then plays as usual.
            if ( (mCurrentPage == mTotalPage) && isEndSlide()) {
                showEndSlide(false);
            } else if ((mTotalPage == (mCurrentPage+1)) && (EvInterface.getInterface().IGetIsSlideHide(mTotalPage) == true)) {
                if (isEndSlide()) {
                    showEndSlide(false);
                }
            }

			// An external display has no GL view, so it plays each slide without its effect.
			if (m_nDisplayMode > 0 || mEvInterface.IIsNoneEffect(5, a_nPageNum))
			{
				changeScreenForSlideShow();
				mEvInterface.ISlideShowPlay(5, a_nPageNum, -1);
			}
			else
			{
				mSlideGLImage.myRenderer.onPlaySlideShow(5, a_nPageNum);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}

			// Stored as requested; unlike the other moves, it is not re-read from the core.
			mCurrentPage = a_nPageNum;
		}
    }
    
    /**
     * Home on the first page closes the show. From any other page it plays the first slide with
     * play type 3.
     */
    protected void firstSlide() {
		if (mCurrentPage == 1)
		{
			onBackPressed();
		}
		else
		{
			changeScreenForSlideShow();
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mMode));
			mEvInterface.ISlideShowPlay(3);
            mCurrentPage = mCoreInterface.getCurrentPageIndex();
		}
    }
    
    /**
     * The resync runs before the check, unlike firstSlide. End on the last page, once the core
     * reports the last step is shown, closes the show; otherwise it plays the last slide with play
     * type 4.
     */
    protected void lastSlide() {
        changeScreenForSlideShow();
        if (mTotalPage == mCurrentPage && mCoreInterface.IsLastSlideShow())
        {
            onBackPressed();
        }
        else
        {
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mMode));
            mEvInterface.ISlideShowPlay(4);
            mCurrentPage = mCoreInterface.getCurrentPageIndex();
        }

    }
    
    /**
     * Clears all ink, then refreshes the erase buttons. Since the page then has no ink, that
     * refresh disables them and falls back to the marker.
     */
    protected void Eraseall() {

        mCoreInterface.ISetClearAllPen( );

        refreshEraseButtonState();

    }

    /**
     * The erase buttons show only in MARKER and ERASER modes, and they are enabled only when the
     * current page has ink. With no ink, an active eraser is switched back to the marker.
     */
    protected void refreshEraseButtonState() {

        if ( mMode == PenMode.MARKER || mMode == PenMode.ERASER )
        {
            mIbErase.setVisibility(View.VISIBLE);
            mIbEraseAll.setVisibility(View.VISIBLE);
            if ( mCoreInterface.getSlideShowPagePenDataAvailable() )
            {
                mIbErase.setEnabled(true);
                mIbErase.setFocusable(true);
                mIbEraseAll.setEnabled(true);
                mIbEraseAll.setFocusable(true);
            }
            else
            {
                mIbErase.setEnabled(false);
                mIbErase.setFocusable(false);
                mIbEraseAll.setEnabled(false);
                mIbEraseAll.setFocusable(false);
                // When the mode is ERASER, setMode calls this method again. The nested call sees
                // MARKER and only updates the buttons, so the recursion stops after one level.
                setMode( PenMode.MARKER );
            }

            // The selected state follows the mode, so the button does not stay highlighted after a
            // fallback from the eraser.
            if(mMode == PenMode.MARKER)
            {
                mIbErase.setSelected(false);
            }
        }
        else
        {
            mIbErase.setVisibility(View.GONE);
            mIbEraseAll.setVisibility(View.GONE);
        }
    }
    protected UiProgressDialog m_oProgressDialog = null;

    @Override
    public void OnPaintBoardSurfaceViewChanged(int w, int h)
    {
    }

	@Override
	public void OnPptSlidenoteStart() {
	
	}

	@Override
	public void OnPptSlideexInsert() {
		
	}

	@Override
	public void OnPptSlideMovePrev() {
	
	}

	@Override
	public void OnPptSlideMoveNext() {

	}

	@Override
	public void OnPptSlideDelete() {
	
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum,
			int w, int h, boolean isHideSlide, String strSlideTitle) {

		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {

		return null;
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int w, int h) {

		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {

	}

    @Override
    public void OnPptOnDrawSlidenote(int pageNum){

    }

    /**
     * A show file loads after onCreate, so its marker settings are applied here instead.
     */
    @Override
    public void OnLoadComplete(boolean bookmarkExist) {
		if (mbPPSFile) {
	        mPaintBoard.initMarkerSetting();
            mPaintBoard.setExtentionDoctype(m_nDocExtensionType);
		}
    }

    /**
     * For a show file, the GL view hidden in initializePPS is shown 200 ms after loading
     * completes, and the page count is read again now that the document is open. Marker settings
     * are re-initialized for every document.
     */
    @Override
    public void OnTotalLoadComplete() {

        if (mbPPSFile) {
            mSlideShowHandler.sendEmptyMessageDelayed(SlideShowMsg.SHOW_GL_VIEW, 200);
            mTotalPage = mCoreInterface.getPageCount();
        }
        mPaintBoard.initMarkerSetting();

    }

    @Override
    public void OnLoadFail(int EEV_ERROR_CODE) {

    }

    @Override
    public void OnCloseDoc() {

    }

    @Override
    public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {

    }

    @Override
    public void OnProgressStart(int EV_PROGRESS_TYPE) {

    }

    @Override
    public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {

    }

    @Override
    public void OnTerminate() {

    }

    @Override
    public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {

    }

    @Override
    public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawThumbnailBitmap(int nPageNum) {

    }

    @Override
    public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawGetPageThumbnail(int nPageNum) {

    }

    /**
     * Gives the engine the paint board's bitmap as a drawing target only after the show has
     * started.
     */
    @Override
    public Bitmap GetBitmap(int w, int h) {

        return mIsSlideShow ? mPaintBoard.getBitmap(w, h) : null;
    }

    /**
     * Draws the engine's latest frame to whichever surface is current. Requests before the show
     * has started are dropped.
     */
    @Override
    public void OnDrawBitmap(int nCallId, int bShowAutomap) {

            if ( mIsSlideShow == false )
                return;

            // An external display has no GL view, so drawing is forced onto the paint board.
            if ( m_nDisplayMode > 0 ) {
                m_bIsUseGLES = false;
            }

            if (m_bIsUseGLES) {
                mSlideGLImage.drawAllContents();
            } else {
                mPaintBoard.drawAllContents();
            }
    }

    /**
     * When an effect ends, the show goes back to the paint board. If the board is already visible
     * it switches at once; otherwise the board is made visible 150 ms later.
     */
    @Override
    public void OnPptSlideShowEffectEnd() {

        if (mPaintBoard.getVisibility() == View.VISIBLE) {

            mSlideShowHandler.sendEmptyMessage(SlideShowMsg.NORMAL_VIEW_MODE);

        } else {

            mSlideShowHandler.sendEmptyMessageDelayed(SlideShowMsg.SHOW_NORMAL_VIEW, 150);
        }
    }

    @Override
    public void OnPrintMode(String strPrintFile) {

    }

    @Override
    public void OnPrintedCount(int nTotalCount) {

    }

    @Override
    public void OnTextToSpeachString(String strTTS) {

    }

    @Override
    public String OnGetResID(int nStrID) {
        return "";
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {

    }

    @Override
    public Bitmap GetPrintBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPrintCompleted(int zoomScale) {

    }

    @Override
    public void OnBFinalDrawBitmap(int nReserved) {

    }

    @Override
	public void OnEditCopyCut(int caller, int nType, int nResult, String text,
			String data, int nMode) {
		
	}

	@Override
	public void OnPptDrawSlidesBitmap(int pageNum) {
		
	}

    /**
     * When the save was started from the close prompt, the activity finishes on a message posted
     * after this callback.
     */
    @Override
    public void OnSaveDoc(int bOk) {

        if (m_bSaveAfterClose) {
            Handler oHandler = new Handler();
            oHandler.post(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

	@Override
    public void OnBookMarkEditorMode() {

    }

    @Override
    public void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE) {

    }

    @Override
    public void OnNewDoc(int bOk) {

    }

    @Override
    public void OnHidAction(int EEV_HID_ACTION) { }

    @Override
    public void OnInsertTableMode() {

    }

    @Override
    public void OnIMEInsertMode() {

    }

    @Override
    public void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2) {

    }

    /**
     * Every notification code from the core shows the end screen.
     */
    @Override
    public void OnCoreNotify(int nNotifyCode) {
        mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_END);
    }

    @Override
    public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) {

    }

    @Override
    public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawGetChartThumbnail(int index) {

    }

    @Override
    public void OnInsertFreeformShapes() {

    }
    
    /**
     * The area of the video that last got a play button. onSingleTapUp compares taps with it to
     * tell whether the same video was tapped again.
     */
    private Rect mRcPrevVideo = null;
    /**
     * Places the play button frame over the video area, sized and positioned from the rectangle
     * the engine reported, and sets the state to VIDEO_START. Any previous video is removed first.
     */
    private void setVideobtn(Rect oRect) {
        if (mVideo != null)
            removeVideoView();

        m_VideoFrame = (RelativeLayout)findViewById(R.id.videoframelayout);
        mVideobtn = (ImageView)findViewById(R.id.slide_video_btn);
        // setBackground needs API 16; older versions use the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            m_VideoFrame.setBackground(null);
        else
            m_VideoFrame.setBackgroundDrawable(null);
        m_VideoFrame.setVisibility(View.VISIBLE);
        mVideobtn.setVisibility(View.VISIBLE);

        // The frame's parameters are changed in place, and requestLayout applies the new size.
        RelativeLayout.LayoutParams oHolderParam = (RelativeLayout.LayoutParams)m_VideoFrame.getLayoutParams();

        oHolderParam.width = oRect.width();
        oHolderParam.height = oRect.height();

        m_VideoFrame.setX(oRect.left);
        m_VideoFrame.setY(oRect.top);
        
        m_VideoFrame.requestLayout();
        // The next tap on the same area starts playback.
        isPlay = VIDEO_START;
    }

    /**
     * Hides the play button and plays the file in the VideoView, sized to the area on a black
     * background. Playback removes the view itself when it completes.
     */
    private void StartPlayVideo( Rect a_rcVideo, String rcPath ) {
        mVideobtn.setVisibility(View.INVISIBLE);
        mVideo = (VideoView)findViewById(R.id.videoview);
        mVideo.setVisibility(View.VISIBLE);

        mVideo.setVideoPath(rcPath);

        ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
        oParams.width = a_rcVideo.width();
        oParams.height = a_rcVideo.height();

        m_VideoFrame.setBackgroundColor(Color.BLACK);
        m_VideoFrame.requestLayout();
        mVideo.start();
        isPlay = VIDEO_PLAING;

        //set completelistener 동영상 재생 종료 하면 뷰 비활성화
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // At the end of playback the view is removed and the state returns to VIDEO_NONE, so a
            // later tap shows the play button again.
            public void onCompletion(MediaPlayer mp) {
                removeVideoView();
            }
        });
    }

    /**
     * Stops playback, shrinks the VideoView to 1×1, detaches the completion listener and hides the
     * frame, the button and the view. A later play must therefore set the size again, as
     * StartPlayVideo does.
     */
    public void removeVideoView() {
        if (mVideo.isPlaying()) {
            mVideo.stopPlayback();
        }
        ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
        // The 1×1 size takes effect at the next layout pass.
        oParams.width = 1;
        oParams.height = 1;
        mVideo.setOnCompletionListener(null);
        m_VideoFrame.setVisibility(View.INVISIBLE);
        mVideobtn.setVisibility(View.INVISIBLE);
        mVideo.setVisibility(View.INVISIBLE);
        isPlay = VIDEO_NONE;
    }
    /**
     * Stops and hides a video before slide changes and on configuration changes. Unlike
     * removeVideoView it uses GONE and keeps the view size. The state resets only when the video
     * itself was visible, so a play button alone is hidden but VIDEO_START is kept.
     */
    public void videoStop() {
        if (mVideo != null) {
            if (mVideo.isPlaying()) { //재생중이면 멈추고
                mVideo.stopPlayback();
            }
            if (mVideobtn.getVisibility() == View.VISIBLE) { //비디오 정지 버튼이 나타나고 있다면 숨김
                 mVideobtn.setVisibility(View.GONE);
            }
            if (mVideo.getVisibility() == View.VISIBLE) {
                isPlay = VIDEO_NONE;
                m_VideoFrame.setVisibility(View.GONE);
                mVideobtn.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void OnFlickingEnd() {

    }
    /**
     * Reads the current page's transition settings from the core into fields. onSingleTapUp reads
     * bAdvClick to decide whether a tap advances.
     */
    public void getSlideTransitionInfo() {
        EV.SLIDE_TRANSITION_INFO nInfo = mCoreInterface.GetSlideShowEffect(mCoreInterface.getCurrentPageIndex());
        nEffectType = nInfo.nEffectType;
        nOptionType = nInfo.nOptionType;
        bAdvClick = nInfo.bAdvClick;
        nDuration = nInfo.nDuration;
        bAdvTime = nInfo.bAdvTime;
        nAdvTime = nInfo.nAdvTime;
    }

    @Override
    public void OnDrawStart() {

    }

    @Override
    public void OnDrawStop() {

    }

    private AlertDialog m_oAlertDialog = null;

    /**
     * True when initializeEngine found every slide hidden. It blocks the right swipe from the end
     * screen.
     */
    private boolean m_bAllSlideHide = false;

    /**
     * Fallback folder for the temporary and bookmark paths when a folder cannot be created under
     * the app's files directory.
     */
    private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/" ;

    /**
     * true swaps the slide layout for the end screen and makes previous and next INVISIBLE. false
     * reverses that, but it brings the buttons back only when both are INVISIBLE, so buttons
     * hidden with GONE by setModeChange stay hidden.
     */
    protected void showEndSlide(boolean display ) {

        if (display) {

            if (mDuringSlideLayout != null)
                mDuringSlideLayout.setVisibility(View.INVISIBLE);

            if (mEndSlideLayout != null)
                mEndSlideLayout.setVisibility(View.VISIBLE);

            mIbPrePage.setVisibility(View.INVISIBLE);
            mIbNextPage.setVisibility(View.INVISIBLE);
            mEndSlideText.setVisibility(View.VISIBLE);

        } else {

            if (mDuringSlideLayout != null)
                mDuringSlideLayout.setVisibility(View.VISIBLE);

            if (mEndSlideLayout != null)
                mEndSlideLayout.setVisibility(View.GONE);

            if (mIbPrePage.getVisibility() == View.INVISIBLE && mIbNextPage.getVisibility() == View.INVISIBLE) {
                mIbPrePage.setVisibility(View.VISIBLE);
                mIbNextPage.setVisibility(View.VISIBLE);
            }

            mEndSlideText.setVisibility(View.GONE);
        }
    }

    /**
     * The end screen counts as showing only when its layout is visible; with no layout the result
     * is false.
     */
    protected boolean isEndSlide() {

        boolean result = false;

        if (mEndSlideLayout != null)
            result = mEndSlideLayout.getVisibility() == View.VISIBLE ? true: false;

        return result;
    }

    /**
     * Asks whether to keep the slide show ink, reusing the password dialog layout with its input
     * hidden. No deletes the pen data and yes keeps it. Either way the pen size, color and opacity
     * are reset and the show closes.
     */
    private void askMarkerDrawingSave() {

        DialogInterface.OnClickListener oDialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Only the negative button needs its own action; the positive one keeps the ink by
                // leaving it alone.
                switch (which) {

                    case DialogInterface.BUTTON_NEGATIVE:
                        mCoreInterface.deleteSlideShowPenData();
                        break;
                }

				// These steps run for both buttons, so the next show starts with default pen
				// settings.
				mCoreInterface.setSlideShowPenSize( 0 );
				mCoreInterface.setSlideShowPenColor( Color.BLACK );
                mCoreInterface.setSlideShowOpacity( 100 );
                finish();
            }
        };

        LayoutInflater layoutInflater =  LayoutInflater.from(this);
        // Inflated without a parent, since the dialog builder attaches the view.
        View passwordView = layoutInflater.inflate(R.layout.bc_input_password_dialog, null);

        EditText passwordText = (EditText)passwordView.findViewById(R.id.bc_popup_password_text);
        passwordText.setVisibility( View.GONE );

        TextView textview = (TextView)passwordView.findViewById(R.id.passwordTextview);
        textview.setText( R.string.string_slide_subtoolbar_slideshow_content );
        textview.setTextSize( 20 );
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins( 0, 25, 0, 25 );
        textview.setLayoutParams( layoutparams );

        mAskmarkerdDialog = new StyleableDialog.Builder(UxSlideShowActivity.this, R.style.Polaris_Panel)
                .setView(passwordView)
                .setPositiveButton(R.string.string_user_registration_btn_yes, oDialogClickListener)
                .setNegativeButton(R.string.string_user_registration_btn_no, oDialogClickListener)
                .setTitle( R.string.dm_slide_show_marker_annotation )
                .create();

        WindowManager.LayoutParams lpWindow = mAskmarkerdDialog.getWindow().getAttributes();
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.65f;
        mAskmarkerdDialog.getWindow().setAttributes(lpWindow);

        mAskmarkerdDialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_filemanager_broadcast_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        mAskmarkerdDialog.show();
    }

    /**
     * Dismisses any open alert dialog before the activity pauses.
     */
    @Override
    protected void onPause() {
        CoLog.i( "[Document]", null );

        if (m_oAlertDialog != null) {
            m_oAlertDialog.dismiss();
        }

        super.onPause();
    }

    /**
     * Reuses one Toast. A toast that is still showing is cancelled before its text and duration
     * are replaced, so messages do not queue up.
     */
    public void showToast(int a_nToastInt, int a_nToastDuration){
        if (m_oToast == null)
        {
            m_oToast = Toast.makeText(this, a_nToastInt, a_nToastDuration);
        }
        else
        {
            if (m_oToast.getView().isShown())
            {
                m_oToast.cancel();
            }
            m_oToast.setText(a_nToastInt);
            m_oToast.setDuration(a_nToastDuration);
        }
        m_oToast.show();
    }

    /**
     * The close button follows the back key path, including the ink prompt.
     */
    public void onClickClose(View v) {
        onBackPressed();
    }

    UiFileSaveDialog  m_oFileSaveDialog = null;                // File Save Dialog

    public void setSavePath(String a_strNewPath)
    {
        m_szSavePath = a_strNewPath;
    }

    /**
     * Asks how to handle ink in a show file before closing. Save and save as set m_bSaveAfterClose
     * so that OnSaveDoc finishes the activity, and cancel closes without saving.
     */
    protected void showSaveConfirmPopup() {

        // The dialog is built on the first call; later calls only reset its title and message.
        if (m_oSaveConfirmDialog == null) {

            m_oSaveConfirmDialog = new UiMessageDialog( this, getResources().getString( R.string.string_filesave_save ), getResources().getString( R.string.string_slide_subtoolbar_slideshow_content_save ), UiEnum.EUnitStyle.eUS_Dialog3Button );

            m_oSaveConfirmDialog.createView();
        }
        else
        {
            m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_doc_close_save_confirm_Title ) );
            m_oSaveConfirmDialog.setTextMessage( getResources().getString( R.string.string_slide_subtoolbar_slideshow_content_save ) );
        }

        m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
        m_oSaveConfirmDialog.setNeutralText(R.string.string_wordeditor_mainmenu_saveas);
        m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );
        m_oSaveConfirmDialog.setPositiveDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0 );
        m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_File_SaveAs, 0);
        m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);

        // A listener is registered on every call, including on a dialog that is reused.
        m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener()
        {
            @Override
            public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
            {
                switch(a_eCommand)
                {
                    case eUC_File_SaveAs:
                        m_bSaveAfterClose = true;
                        doSaveAs();
                        break;

                    case eUC_Doc_Close_Save_Confirm:
                        m_bSaveAfterClose = true;
                        doSave();
                        break;

                    // Cancel closes the show without saving; dismissing the dialog is the only way
                    // to stay.
                    case eUC_Doc_Close_Save_Cancel:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        m_oSaveConfirmDialog.show( true );
    }

    /**
     * Shows a non-cancelable progress dialog, built once, and saves over the file that was opened.
     * The path returned by the core is kept with setSavePath.
     */
    public void doSave()
    {
        if (m_oProgressDialog == null) {
            CharSequence strTitle = getText( R.string.string_progress_app_name_version );
            m_oProgressDialog = new UiProgressDialog( this );

            m_oProgressDialog.createView(strTitle, false);

            CharSequence szContent = getResources().getString( R.string.string_progress_saving );
            m_oProgressDialog.setProgressText(strTitle, szContent);
        }
        m_oProgressDialog.setCancelable( false );
        m_oProgressDialog.show(true);

        // When m_bSaveAfterClose is set, OnSaveDoc finishes the activity once the save ends.
        setSavePath( mCoreInterface.saveDocumentAs( this, mFilePath ) );
    }

    /**
     * Opens the save-as dialog, suggesting the same base name and folder and fixing the extension.
     * The progress dialog appears only once the user confirms a path.
     */
    public void doSaveAs() {
        if (m_oProgressDialog == null) {
            CharSequence strTitle = getText( R.string.string_progress_app_name_version );
            m_oProgressDialog = new UiProgressDialog( this );

            m_oProgressDialog.createView(strTitle, false);

            CharSequence szContent = getResources().getString( R.string.string_progress_saving );
            m_oProgressDialog.setProgressText(strTitle, szContent);
        }

		// 이미 열려진 다이얼로그가 있으면 새로 생성하지 않는다.
		if (m_oFileSaveDialog == null || m_oFileSaveDialog.isShow() == false)
        {
            // A dialog that is already showing is not rebuilt; an existing one is reused with new
            // defaults.
            if (m_oFileSaveDialog == null)
            {
                m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
            }

            // The suggested name is the file's name without its extension, placed under the
            // external cache directory.
            String szImageName 				= Utils.getFileNameWithoutExtension(mFilePath);
            String szRealImagePath	= new StringBuilder(getExternalCacheDir().getAbsolutePath()).append("/").append(szImageName).toString();
            m_oFileSaveDialog.setFileName( szRealImagePath );
            m_oFileSaveDialog.setDefaultSavePath( Utils.getPath(mFilePath) );

            m_oFileSaveDialog.createView();
            m_oFileSaveDialog.setFixedExtension( Utils.getFileExtFromPath( mFilePath ) );
            m_oFileSaveDialog.show(true);

            // Registered after the dialog is shown, so the save-as command must arrive later, from
            // user input.
            m_oFileSaveDialog.registerCommandListener
                    (new UiUnitView.OnCommandListener()
                    {
                        @Override
                        public void onCommand(UiUnitView view, UiEnum.EUnitCommand command, Object... param)
                        {
                            if ( command.equals(UiEnum.EUnitCommand.eUC_File_SaveAs) )
                            {
                                // The first argument is the full target path the dialog chose.
                                String strFullPath = new String( (String)param[0] );

                                if (mCoreInterface != null) {
                                    m_oProgressDialog.setCancelable( false );
                                    m_oProgressDialog.show(true);
									setSavePath( mCoreInterface.saveDocumentAs( UxSlideShowActivity.this, strFullPath ) );
                                }
                            }
                            else if ( command.equals( UiEnum.EUnitCommand.eUC_File_SaveDialog_Dismiss ) )
                            {
                            }
                        }
                    });
        }
    }

    @Override
    public void OnPptInsertchart(int nPPTChartStatus) {
    }

    @Override
    public void OnChangeScreenEnd() {

    }

    @Override
    public void OnSeekListResult(int command, int trackNum, String trackName, int trackCount, int position)
    {

    }

	/**
	 * Callers can use the returned timer to cancel or restart the auto-hide countdown. After
	 * finish it is null.
	 */
	public CountDownTimer getTimer() {
		return timer;
	}
	@Override
	public void OnCoreNotify2(int nNotifyCode, int nData) {
		
	}
	
    public ImageButton getPrePageButton(){
    	return mIbPrePage;
    }
    
    public ImageView getCloseButton() {
    	return mIvClose;
    }

    /**
     * When focus leaves one of the previous, next or close buttons without landing on another of
     * them, the hide countdown restarts.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    	
    	if (hasFocus == false && mIbPrePage.hasFocus() == false && mIbNextPage.hasFocus() == false && mIvClose.hasFocus() == false) {
			if(timer != null)
				 timer.start();
    	}
    }

	/**
	 * Shows the navigation bar and opens a new mode popup anchored on v, preset with the pointer
	 * color. The chosen mode is applied, and choosing VIEW hides the bar again.
	 */
	public void showSlideShowModePopup(View v) {
        setModeChange(false);
		// A new popup is built on every call, and mModePopup keeps the latest one so the handler
		// can dismiss it.
		mModePopup = new UiSlideShowModePopupWindow( this, v, m_nDocExtensionType );
		mModePopup.initailize();
		mModePopup.setColor(mPointColor);
		mModePopup.setOnSlideModeSelectListener ( new UiSlideShowModePopupWindow.OnSlideModeSelectListener ( )
		{
			@Override
			public void OnSlideModeSelect(UxSlideShowActivity.PenMode mode)
			{
                setMode( mode );
				if (mode == PenMode.VIEW)
					setModeChange(true);

                refreshModeButtonState();
			}
		} );
	}

    /**
     * Sets the mode icon and the toolbar buttons for mMode. VIEW hides all pen tools, MARKER shows
     * erase, erase-all and settings, and POINTER shows settings only.
     */
    protected void refreshModeButtonState(){
		mIbMode.setImageResource(MODE_ICON_MAP.get(mMode));
		if ( mMode == PenMode.VIEW ) {
            mIbErase.setVisibility(View.GONE);
            mIbEraseAll.setVisibility(View.GONE);
            mIbSettingMode.setVisibility(View.GONE);
        }
		else if ( mMode == PenMode.MARKER ) {
            mIbErase.setVisibility(View.VISIBLE);
            mIbEraseAll.setVisibility(View.VISIBLE);
            mIbSettingMode.setVisibility(View.VISIBLE);
        }
        else if ( mMode == PenMode.POINTER ) {
        	//pointer color
        	if (mPointColor != Color.TRANSPARENT) {
        		// The color icon replaces the generic pointer icon once a color has been picked.
        		mIbMode.setImageResource(MODE_POINT_COLOR_MAP.get(mPointColor));
            }
            mIbErase.setVisibility(View.GONE);
            mIbEraseAll.setVisibility(View.GONE);
            mIbSettingMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the settings dialog only while it is visible, and pops the back stack with it. The
     * auto-hide handler calls this when the bar hides.
     */
    protected void hideSettingDialogFragment() {

        FragmentManager fragmentManager 	= getFragmentManager();
        Fragment freedrawingFragment      			= fragmentManager.findFragmentByTag( "SlideShowModeConfig" );

        if ( freedrawingFragment != null && freedrawingFragment.isVisible())
        {
            UiSlideShowModeConfigDialogFragment modeSettingDialog = (UiSlideShowModeConfigDialogFragment) freedrawingFragment;
            modeSettingDialog.dismiss();
            fragmentManager.popBackStack();
        }
    }

}
