/*
 * Draws a draggable quick-scroll thumb along the right edge of the document holder layout and
 * keeps it in step with the editor's vertical scroll position. The owner calls show() with the
 * view height as the document scrolls. scroll2Pos() maps the engine's current Y onto the thumb
 * track, and a 200 ms show timer then reveals the thumb, after which a 3 s hide timer removes it.
 * Dragging works the other way: the touch listener feeds clamped thumb positions to Pos2Scroll(),
 * which turns them into an engine scroll. QuickScrollFinalize() must be the last call.
 */
package com.privenex.office.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class UxPageScroller extends View implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE {

    private Activity mActivity = null;
    private RelativeLayout mParentLayout = null;
    private CoCoreFunctionInterface m_oCoreInterface = null;
    private EvInterface mEvInterface = null;

    //QuickScroll value.
    private int mDownPos = 0;
    /**
     * Top edge of the thumb in this view's pixels; onDraw draws there and the touch hit test uses
     * it.
     */
    private int mFinalPos = 0;
    /**
     * Largest allowed thumb top, the track height minus the thumb height; both show() and
     * onSizeChanged() set it.
     */
    private int mMaxPos = 0;
    static final int QUICKSCROLL_DELAY_TIME = 200;//quickScroll Show Delay Time.
    static final int QUICKSCROLL_SHOWING_TIME = 3000;//quickScroll showing Time.

    private int mDocExtensionType = 0;

    /**
     * True only while a drag that began on the thumb is in progress; it selects the pressed
     * bitmap, stops scroll2Pos from moving the thumb and keeps the hide task rescheduling itself.
     */
    private boolean mUserMode = false;

    /**
     * Each handler is created on first use and keeps its Runnable, so later calls only reschedule
     * it; a null handler means that timer was never started.
     */
    private Handler mHideHandler = null;
    private Runnable mHideTimerTask = null;

    private Handler mShowHandler = null;
    private Runnable mShowTimerTask = null;

    int quickScroll_THUMB_WIDTH = 0; //THUMB Image Width.
    int quickScroll_THUMB_HEIGHT = 0; //THUMB Image Height.

    private Bitmap mQuickPress = null;
    private Bitmap mQuickNormal = null;

    public UxPageScroller(Context context) {
        super(context);

        // 이미지 사이즈 얻기 위해 없으면 오류.
        mQuickNormal = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);
        quickScroll_THUMB_WIDTH = mQuickNormal.getWidth();
        quickScroll_THUMB_HEIGHT = mQuickNormal.getHeight();

        mActivity = (Activity)context;

        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        mDocExtensionType = m_oCoreInterface.getDocumentExtType();
        mEvInterface = EvInterface.getInterface();

        mParentLayout = (RelativeLayout)mActivity.findViewById(R.id.holder_layout_word_document_view);
        // The view is one thumb wide and as tall as the parent, pinned top right 14 px from the
        // edge, so its own height is the track length.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(quickScroll_THUMB_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 14;
        // The view attaches itself here, so the activity must already contain the holder layout;
        // it then stays GONE until the timers reveal it.
        mParentLayout.addView(this, lp);

        OnTouchListener listener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int touchX = (int)event.getX();
                int touchy = (int)event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only a press inside the thumb's current rectangle starts a drag; any
                        // other press falls through to return false, leaving the touch unconsumed.
                        Rect r = new Rect(0, mFinalPos, quickScroll_THUMB_WIDTH, mFinalPos + quickScroll_THUMB_HEIGHT);
                        if( r.contains(touchX, touchy) ){
                            mDownPos = touchy - mFinalPos;
                            mUserMode = true;
                            return true;
                        }
                        break;
                    // Hiding and then calling showScroll() makes the thumb visible again with a
                    // fresh 3 s countdown, so it lingers after the finger lifts.
                    case MotionEvent.ACTION_UP:
                        hide();
                        mUserMode = false;
                        showScroll();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if( mUserMode ){
                            // Example: thumb grabbed 20 px below its top with the finger now at y
                            // 500 gives newPos 480, then clamped into 0..mMaxPos.
                            int newPos = touchy - mDownPos;

                            if( newPos < 0 ){
                                newPos = 0;
                            }

                            if( newPos > mMaxPos ){
                                newPos = mMaxPos;
                            }

                            Pos2Scroll(newPos, mMaxPos);
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        mUserMode = false;
                        break;
                    default:
                        mUserMode = false;
                        break;
                }
                return false;
            }
        };

        this.setOnTouchListener(listener);

        mQuickPress = BitmapFactory.decodeResource(getResources(),R.drawable.quick_scroll_p);

        this.setVisibility(View.GONE);
    }

    /**
     * Cancels both timers, drops the engine references and recycles both bitmaps, so the view must
     * not be drawn or shown afterwards.
     */
    public void QuickScrollFinalize() {
        if ( null != mHideHandler ) {
            mHideHandler.removeCallbacks(mHideTimerTask);
            mHideTimerTask = null;
            mHideHandler = null;
        }

        if ( null != mShowHandler ) {
            mShowHandler.removeCallbacks(mShowTimerTask);
            mShowTimerTask = null;
            mShowHandler = null;
        }

        mActivity = null;
        m_oCoreInterface = null;
        mEvInterface = null;

        mQuickPress.recycle();
        mQuickNormal.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( mUserMode ) {
            canvas.drawBitmap(mQuickPress, 0, mFinalPos, null);
        } else {
            canvas.drawBitmap(mQuickNormal, 0, mFinalPos, null);
        }
        super.onDraw(canvas);
    }

    /**
     * Document types 2, and 3 outside continuous mode, get no thumb. A visible thumb is hidden
     * first unless being dragged, and it reappears only through the 200 ms show timer when
     * scroll2Pos() succeeds, so a burst of calls keeps pushing the reveal back.
     */
    public void show(int view_height) {

        if ( m_oCoreInterface.convetToEvDocType(mDocExtensionType) == 2 ||
             (m_oCoreInterface.convetToEvDocType(mDocExtensionType) == 3 &&
             !m_oCoreInterface.isContinousMode() )){
            return;
        }

        mMaxPos = view_height - quickScroll_THUMB_HEIGHT;
        if( mUserMode == false ){
            if( isShown() ){
                hide();
            }
        }

        if( scroll2Pos() == true ){
            if( mShowHandler == null ){
                mShowHandler = new Handler();
                mShowTimerTask = new Runnable() {

                    @Override
                    public void run() {
                        showScroll();
                    }
                };
                mShowHandler.postDelayed(mShowTimerTask, QUICKSCROLL_DELAY_TIME);
            } else {
                updateShowTimer();
            }
        }
    }

    /**
     * Checks only this view's own visibility, not whether its ancestors are visible as
     * View.isShown does.
     */
    @Override
    public boolean isShown() {
        if( getVisibility() == View.VISIBLE ){
            return true;
        }
        return false;
    }

    private void updateShowTimer() {
        if( mShowHandler != null ){
            mShowHandler.removeCallbacks(mShowTimerTask);
            mShowHandler.postDelayed(mShowTimerTask, QUICKSCROLL_DELAY_TIME);
        }
    }

    private void updateHideTimer() {
        if( mHideHandler != null ){
            mHideHandler.removeCallbacks(mHideTimerTask);
            mHideHandler.postDelayed(mHideTimerTask, QUICKSCROLL_SHOWING_TIME);
        }
    }

    /**
     * Makes the thumb visible and restarts the 3 s hide countdown; the first call creates the
     * handler and task, later calls only move the deadline.
     */
    private void showScroll() {
        setVisibility(View.VISIBLE);
        if( mHideHandler == null ){
            mHideHandler = new Handler();
            mHideTimerTask = new Runnable() {

                @Override
                public void run() {
                    // keep the thumb visible while the user is dragging it
                    if ( mUserMode ) {
                        mHideHandler.removeCallbacks(this);
                        mHideHandler.postDelayed(this, QUICKSCROLL_SHOWING_TIME);
                    } else {
                        hide();
                    }
                }
            };
            mHideHandler.postDelayed(mHideTimerTask, QUICKSCROLL_SHOWING_TIME);
        } else {
            updateHideTimer();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Clamped at zero so a track shorter than the thumb leaves no negative range.
        mMaxPos = h - quickScroll_THUMB_HEIGHT;
        if( mMaxPos < 0 ){
            mMaxPos = 0;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Cancels both pending tasks first so a queued show cannot bring the thumb back right after it
     * is hidden.
     */
    public void hide() {
        if( mShowHandler != null ){
            mShowHandler.removeCallbacks(mShowTimerTask);
        }
        if( mHideHandler != null ){
            mHideHandler.removeCallbacks(mHideTimerTask);
        }

        if( isShown() ){
            setVisibility(View.GONE);
        }
    }

    /**
     * Moves under 10 px are dropped, except at either end, which go through unless the thumb is
     * already there. The document offset is proportional: with a 1000 px view and a 100 px thumb
     * (mMaxPos 900) and an editor height of 5000, the scrollable range is 4000, so newPos 450
     * gives 2000 and the engine scrolls by 2000 minus the current Y.
     */
    private void Pos2Scroll(int newPos, int maxPos) {
        if( newPos == 0 || newPos == maxPos ){
            if( mFinalPos == newPos ){
                return;
            }
        } else {
            if( Math.abs(mFinalPos - newPos) < 10 ){
                return;
            }
        }
        EV.SCROLLINFO_EDITOR si = mEvInterface.IGetScrollInfo_Editor();

        int core_height = mMaxPos + quickScroll_THUMB_HEIGHT;
        int si_height = si.nHeight;

        int real_si_height = si_height - core_height;
        // A document no taller than the view has nothing to scroll, so the thumb stays put.
        if( real_si_height > 0 ){
            int oldCurPos = si.nCurPosY;
            int newCurPos = (int) (real_si_height * (((double)newPos) / maxPos));

            // scroll by the difference between the new and the current position
            mEvInterface.IScroll(6, -1, 0, newCurPos - oldCurPos, 0);

            updateHideTimer();
            // Updated only after a real scroll, so the next 10 px check compares against where the
            // thumb was last drawn.
            mFinalPos = newPos;

            invalidate();
        }
    }

    /**
     * Places the thumb from the engine's current Y and reports whether it should be shown. Returns
     * false during a drag (only extending the hide timer), when the document is not more than
     * twice the view height, or when Y lies past the scrollable range. Example: mMaxPos 900, view
     * 1000, height 5000 gives a range of 4000, and Y 2000 puts the thumb at 450.
     */
    public boolean scroll2Pos() {
        if( mUserMode ){
            updateHideTimer();
            return false;
        }

        int core_height = mMaxPos + quickScroll_THUMB_HEIGHT;
        EV.SCROLLINFO_EDITOR si = mEvInterface.IGetScrollInfo_Editor();
        int real_si_height = si.nHeight;

        if( real_si_height > (core_height * 2) ){
            real_si_height -= core_height;
            if( si.nCurPosY > real_si_height ){
                return false;
            }
        } else {
            return false;
        }

        mFinalPos = (int) (mMaxPos * (((double) si.nCurPosY) / real_si_height));

        //Top
        if( mFinalPos < 5 ){
            mFinalPos = 0;
        }
        //Bottom
        else if( mFinalPos > (mMaxPos - 5) ){
            mFinalPos = mMaxPos;
        }

        invalidate();

        return true;
    }

    public boolean isUserMode() {
        return mUserMode;
    }
}
