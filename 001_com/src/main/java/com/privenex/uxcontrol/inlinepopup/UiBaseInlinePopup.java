/*
 * Positions and shows a floating inline menu (a main popup, an optional "more" popup and one
 * sub-menu popup at a time) beside the caret, text block or object selected in a document viewer.
 * It observes both the object processor and a PopupController. Controller notifications open a
 * sub-menu for the chosen function, and menu clicks hide every popup and pass the function on to
 * the controller. show() sizes two screen-coordinate Rects from the inline button's measurements
 * and lets onCalculatePosition pick a placement strategy by object type. The init*Location helpers
 * move those Rects, and onSurfaceChanged reruns the calculation to move popups that are already
 * showing. create() must succeed before show(), because show() and the helpers use mMainPopup and
 * the measured sizes.
 */
package com.privenex.uxcontrol.inlinepopup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiInlineButton;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.PopupController;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiPageAnimationDialogFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as an Observer of the object processor and the popup controller, and as a surface listener
 * so a resized surface repositions the popups.
 */
public class UiBaseInlinePopup implements Observer, UxSurfaceView.OnSurfaceChangedListener {
    protected UxDocViewerBase   mActivity;

    /**
     * Builds the popup windows and reports their measured sizes; create(), show() and the click
     * paths all read it.
     */
    protected UiInlineButton    mInlineButton;
    protected PopupStyle        mPopupStyle;

    /**
     * Main holds the primary menu; more holds the overflow menu, shown only through the more
     * button's click listener.
     */
    protected PopupWindow       mMainPopup;
    protected PopupWindow       mMorePopup;

    protected Point    mMenuLocation;
    /**
     * Screen position used for both the more popup and sub-menu popups; show() and
     * onSurfaceChanged copy it from mMorePopupArea.
     */
    protected Point mMoreLocation;
    /**
     * Screen-space rectangles whose size comes from the measured popup views; placement helpers
     * only move them with offsetTo, so their sizes stay fixed between calls to show().
     */
    protected Rect      mMainPopupArea;
    protected Rect      mMorePopupArea;
    /**
     * Subtracted from the available height when the caret and line-marking paths recompute
     * mPopupPredictIMESpacing.
     */
    protected int                   mExtraHeight = 0;

    /**
     * Subtracted from the area coordinates whenever a popup is shown or updated; show() sets both
     * to zero.
     */
    protected int m_nFinalLeft = 0;
    protected int m_nFinalTop = 0;
    
    /**
     * Record whether the downward or upward helper ran last; show() clears both before
     * positioning.
     */
    protected boolean               m_bisDownward = false;
    protected boolean               m_bisUpward = false;
    
    protected int                   mPopupVerticalSpacing;
    protected int                   mPopupHorizontalSpacing;
    /**
     * Starts as a dimension resource. The caret and line-marking paths recompute it from the
     * screen and view heights, and the object path zeroes it. initPopupLocation compares it with
     * zero to choose which centre line to use.
     */
    protected int                   mPopupPredictIMESpacing;
    /**
     * Set to true by onMenuClick and readable or settable from outside through
     * isClicked/setClicked.
     */
    private   boolean               mIsClicked;

    protected boolean               m_bFocusable = false;
    
    protected EvObjectProc          mObjectProc;
    private PopupController         mController;
    
    private PopupWindow mSubMenuPopup;
    /**
     * Estimated space the popups need; the line-marking and object paths compare it against the
     * room around the selection.
     */
    protected int                   mExpectedTotalPopupWidth;
    protected int                   mExpectedTotalPopupHeight;
    
    /**
     * Registers this instance with both observables; finish() has to be called to unregister it.
     * Spacing values are read once from dimension resources in pixels.
     */
    public UiBaseInlinePopup( UxDocViewerBase a_activity, EvObjectProc a_objProc ) {
        mActivity = a_activity;
        mPopupStyle = new PopupStyle();
        mMenuLocation = new Point();
        mMoreLocation = new Point();

        mObjectProc = a_objProc;
        mObjectProc.addObserver(this);

        mController = new PopupController(a_activity);
        mController.addObserver(this);
        
        mPopupVerticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_vertical_spacing);
        mPopupHorizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_horizontal_spacing);
        mPopupPredictIMESpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_predict_ime_space);
    }
    
    /**
     * Sets up only the style and point holders; the activity, object processor and controller stay
     * null here, and finish() tolerates that through its null checks.
     */
    public UiBaseInlinePopup(UxTextEditorActivity a_activity) {
        mPopupStyle = new PopupStyle();
        mMenuLocation = new Point();
        mMoreLocation = new Point();
    }
    
    /**
     * Only notifications from the PopupController are handled; object-processor notifications fall
     * through without effect.
     */
    @Override
    public void update(Observable a_observer, Object a_object ) {
        boolean isPopupControl = ((a_observer instanceof PopupController) == true);
        if (isPopupControl == true)
        {
            // Maps the controller's pending action to the ordinal of the matching sub-menu type.
            // Replace, delete, insert and clear have sub-menus, and DELETE_CELL shares the delete
            // one.
            UiInlineFunction.FunctionType functionType = mController.getAction();
            int selectId;
            switch (functionType)
            {
                case REPLACE:
                    selectId = UiInlineFunction.InlineType.SUBMENU_REPLACE.ordinal();
                    break;
                    
                case DELETE:
                case DELETE_CELL:
                    selectId = UiInlineFunction.InlineType.SUBMENU_DELETE.ordinal();
                    break;
                    
                case INSERT:
                    selectId = UiInlineFunction.InlineType.SUBMENU_INSERT.ordinal();
                    break;
                    
                case CLEAR:
                    selectId = UiInlineFunction.InlineType.SUBMENU_CLEAR.ordinal();
                    break;
                    
                default:
                    // Any other action reaching this observer is treated as a programming error
                    // and aborts with an exception.
                    throw new IllegalArgumentException("Undefined inline function type!");
            }
            
            // An ordinal of zero opens no sub-menu.
            if (selectId > 0)
                showSubPopup(selectId);
        }
    }

    /**
     * Builds the main popup with the shared menu and more listeners. It returns false without
     * creating the more popup when the button yields no main popup.
     */
    public boolean create( int a_popupType ) {
        mMainPopup = mInlineButton.createMainPopup( a_popupType, mMenuClickListener, mMoreClickListener );
        if (mMainPopup == null)
            return false;
        // Dismissing the main popup also dismisses the more popup, so the overflow never remains
        // without its anchor.
        mMainPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                hideMorePopup();
            }
        });

        // Resets the pointing style before any placement helper sets its vertical direction.
        mPopupStyle.initSytle();
        mMorePopup = mInlineButton.createMorePopup();
        
        // Hooks surface changes so popups that are showing are repositioned through
        // onSurfaceChanged.
        UxSurfaceView oSurfaceView = (UxSurfaceView)mActivity.findViewById( R.id.UiCoreView );
        if (oSurfaceView != null)
            oSurfaceView.setOnSurfaceChangedListener(this);
        
        return true;
    }
    
    /**
     * Dismisses all three popups; each hide method checks for null and for showing, so repeated
     * calls do nothing.
     */
    public void hide() {
        hideMainPopup();
        hideMorePopup();
        hideSubPopup();
    }

    public void finish() {
        if (mController != null)
            mController.deleteObserver(this);
        
        if (mObjectProc != null)
            mObjectProc.deleteObserver(this);
    }
    
    public void enableObjectState(int a_objectState, boolean a_isEnable) {
        mInlineButton.enableObjectState(a_objectState, a_isEnable);
    }

    /**
     * Reports true while any of the main, more or sub-menu popups is on screen.
     */
    public boolean isShow(){
        return (mMainPopup != null && mMainPopup.isShowing())
            || (mMorePopup != null && mMorePopup.isShowing())
            || (mSubMenuPopup != null && mSubMenuPopup.isShowing());
    }

    public void setClicked( boolean a_isClicked ) {
        mIsClicked = a_isClicked;
    }
    
    public boolean isClicked() {
        return mIsClicked;
    }
    
    /**
     * Computes positions and posts the main popup's display; the more popup is only prepared here,
     * not shown.
     */
    public void show(boolean bFocusable) {
        if (canShow() == false) {
            return;
        }

        // Clears any earlier popups first; hideMainPopup also drops the caret info stored on the
        // object processor.
        hide();

        m_bisDownward = false;
        m_bisUpward = false;
        mInlineButton.setFocusable(bFocusable);
        

        // Both areas start at the origin with their measured size; onCalculatePosition then moves
        // them into screen coordinates.
        mMainPopupArea = new Rect(0, 0, mInlineButton.getMenuMeasuredWidth(), mInlineButton.getMenuMeasuredHeight());
        mMorePopupArea = new Rect(0, 0, mInlineButton.getMoreMeasuredWidth(), mInlineButton.getMoreMeasuredHeight());
        int nLeft = 0;
        int nTop = 0;
        onCalculatePosition();

        // Applies the measured width and height to the main window before it is shown.
        initBackgroundResource();
        final LinearLayout popUplayout = (LinearLayout)mActivity.findViewById( R.id.frame_activity_word_editor );
        m_nFinalLeft = nLeft;
        m_nFinalTop = nTop;
        
        // Showing is deferred to the frame layout's message queue, and the runnable checks the
        // popup and area for null again at run time.
        popUplayout.post( new Runnable() {
            public void run() {
                if (mMainPopup != null && mMainPopupArea != null)
                    mMainPopup.showAtLocation( popUplayout, 0, mMainPopupArea.left - m_nFinalLeft, mMainPopupArea.top - m_nFinalTop );
            }
        });

        // Stores where the more popup and sub-menus will open, using the rectangle the placement
        // just produced.
        mMoreLocation.x = mMorePopupArea.left;
        mMoreLocation.y = mMorePopupArea.top;
        
        // With zero offsets this is the whole display, from (0,0) to its width and height.
        Rect popupContainerSize = calcScreenArea( 0, 0 );
        
        // Keeps the more popup on screen vertically. For example, with a display height of 1920,
        // the main area at 1700..1800 and a more popup 300 high at top 1803, its bottom of 2103
        // overflows, so y becomes 1700-300 = 1400.
        if ( popupContainerSize.top > mMoreLocation.y )
            // Move to bottom
            mMoreLocation.y = mMainPopupArea.bottom;
        else if ( popupContainerSize.bottom < mMoreLocation.y + mMorePopupArea.height() )
            // Move to top
            mMoreLocation.y = mMainPopupArea.top - mMorePopupArea.height();
        
        // Closes a visible insert fragment and a visible page-animation dialog, popping a
        // back-stack entry for each, so they are not left open together with the inline popup.
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag( "Base Insert" );
        if ( fragment != null && fragment.isVisible() ) {
            ((UiBaseInsertFragment)fragment).dismiss();
            fragmentManager.popBackStack();
        }
        
        fragment = fragmentManager.findFragmentByTag( "page animation" );
        if ( fragment != null && fragment.isVisible() ) {
            ((UiPageAnimationDialogFragment)fragment).dismiss();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Chooses the placement strategy from the object type: 0 takes the caret path, 1 and 3 the
     * text-block path, and every other value the object path.
     */
    protected void onCalculatePosition() {        
        switch (mObjectProc.getObjectType()) {
        case 0:
            EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
            this.initCaretPopupLocation(caretInfo);
            // The caret info is stored on the object processor only when it has a positive height,
            // and the surface is then invalidated to redraw.
            if (caretInfo.nHeight > 0)
                mObjectProc.setCaretInfo(caretInfo);
            mActivity.getSurfaceView().invalidate();
            break;

        case 1:
        case 3:
            this.initLineMarkingPopupLocation();
            break;

        default:
            this.initObjectPopupLocation();
            break;
        }
    }

    /**
     * Gives the main window a fade animation and the button's measured size.
     */
    protected void initBackgroundResource() {
        mMainPopup.setAnimationStyle( R.style.inline_popup_alpha_animation );
        mMainPopup.setWidth(mInlineButton.getMenuMeasuredWidth());
        mMainPopup.setHeight(mInlineButton.getMenuMeasuredHeight());
    }

    /**
     * Clears the caret info stored on the object processor, when the caret is displayed, before
     * dismissing the main popup.
     */
    protected void hideMainPopup() {
        if (mMainPopup != null && mMainPopup.isShowing()) {
            if(mObjectProc.isCaretDisplay() == true)
                mObjectProc.setCaretInfo(null);
            mMainPopup.dismiss();
        }
    }

    /**
     * Hides the soft keyboard first, then opens the more popup at mMoreLocation relative to the
     * editor frame; the subtracted offsets are zero.
     */
    protected void showMorePopup() {
        if (mMorePopup != null){
            Utils.hideIme(mActivity, mActivity.getSurfaceView().getWindowToken());
            
            final int nLeft = 0;
            final int nTop = 0;
            final LinearLayout llPopupFrame = (LinearLayout)mActivity.findViewById( R.id.frame_activity_word_editor );
            mMorePopup.showAtLocation(llPopupFrame, Gravity.NO_GRAVITY, mMoreLocation.x - nLeft , mMoreLocation.y - nTop );
        }
    }

    protected void hideMorePopup() {
        if (mMorePopup != null && mMorePopup.isShowing()) {
            mMorePopup.dismiss();
        }
    }

    private void hideSubPopup() {
        if (mSubMenuPopup != null && mSubMenuPopup.isShowing()) {
            mSubMenuPopup.dismiss();
        }
    }
    
    /**
     * Converts a touch point in document-view coordinates into a zero-size screen rect and runs
     * the general placement. For example, with the view at screen (0,200), a touch at (100,50)
     * becomes the rect at (100,250).
     */
    protected void initTouchPointPopupLocation(Point touchedPoint) {
        Rect touchedArea = new Rect(touchedPoint.x, touchedPoint.y, touchedPoint.x, touchedPoint.y);
        RelativeLayout oSurfaceView = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view );
        
        int[] nPoint = new int[2];
        oSurfaceView.getLocationOnScreen(nPoint);
        Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+oSurfaceView.getWidth(), nPoint[1]+oSurfaceView.getHeight());
        touchedArea.offset(viewArea.left, viewArea.top);
        
        this.initPopupLocation(touchedArea, this.calcScreenArea(viewArea.left, viewArea.top), viewArea);
    }

    /**
     * Blocks showing while type 31 objects are multi-selected beyond the limit of 10, or while the
     * core reports crop mode.
     */
    private boolean canShow(){
        if ( mObjectProc != null
                && mObjectProc.getObjectType() == 31
                && mObjectProc.getMultiObjCount() > getObjectSelectedLimitCount()
                && mObjectProc.isMultiselectionMode() ) {
            return false;
        }
        
        // Crop mode 중일 때 InlinePopup 비활성화.
        if ( mActivity.getCoreInterface().getIsCropMode() == true ){
            return false;
        }
        
        return true;
    }
    
    /** 지정한 Rect area의 위치를 기준으로 popup 이동
    *
    *   - 1. popup은 기본적으로 Rect area 하단 중앙에 위치시킨다.
    *   - 2. window와 popup이 상하로 위치시 겹치면 하단에 부족하면 상단 위치로 이동시킨다.
    *   - 3. window 좌우측에 겹치지 않도록 한다.
    */    
    protected void initPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion, Rect outterBoundaryRegionWithoutKeypad) {
        // The selection's centre line decides the side: above that centre line the popup goes
        // below the selection, otherwise above.
        int innerBoundaryRegionCenterY = innerBoundaryRegion.centerY();
        int compareCenterY = 0;
        
        // The view area excludes the keypad, so its centre is used whenever spacing for a
        // predicted IME is present.
        if(mPopupPredictIMESpacing > 0)
            // 예외: 화면에 보이는 영역과 Keypad 제외한 영역의 중간 위치를 기준으로 한다.
            compareCenterY = outterBoundaryRegionWithoutKeypad.centerY();
        else
            compareCenterY = outterBoundaryRegion.centerY();
        
        // Tries the preferred side first and falls back once. A downward layout whose more popup
        // passes the outer bottom becomes upward, and an upward layout whose more popup goes above
        // y=0 becomes downward.
        if(innerBoundaryRegionCenterY < compareCenterY) {
            this.initDownwardPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
            if(outterBoundaryRegion.bottom < mMorePopupArea.bottom)
                this.initUpwardPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
        } else {
            this.initUpwardPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
            if(mMorePopupArea.top < 0)
                this.initDownwardPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
        }
        
        this.initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
        
        // The more popup is right-aligned under the main popup when the main popup is wider,
        // otherwise left-aligned. For example, with main at 0..400 and more 200 wide, more starts
        // at 200.
        int moreLeft = (mMainPopupArea.width() > mMorePopupArea.width()) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
        mMorePopupArea.offsetTo(moreLeft, mMorePopupArea.top); // more bodule        
    }
    
    /**
     * Centres the main popup on the selection's centre x, then pushes it back inside the outer
     * bounds, keeping mPopupHorizontalSpacing as a margin. For example, with outer right 1080,
     * centre 1000, width 400 and spacing 10, the end is 1210 and the overflow -130, so left
     * becomes 800-130 = 670.
     */
    protected void initHorizontalPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
        // 1. 기준점 가로 중앙을 popup 가로축 중심으로 정렬한다.
        int popupEndX = innerBoundaryRegion.centerX() + (mMainPopupArea.width() >> 1) + mPopupHorizontalSpacing;
        int diffrenceX = outterBoundaryRegion.right - popupEndX;
        
        mMainPopupArea.offsetTo( innerBoundaryRegion.centerX() - (mMainPopupArea.width() >> 1), mMainPopupArea.top );
        
        if(diffrenceX < 0)
            // 2. 부족한 만큼 공간 위치를 이동한다.
            mMainPopupArea.offsetTo(mMainPopupArea.left + diffrenceX, mMainPopupArea.top);
        
        // The left-side check is computed from the selection centre, not from the already shifted
        // left edge.
        int popupStartX = innerBoundaryRegion.centerX() - (mMainPopupArea.width() >> 1) - mPopupHorizontalSpacing;
        diffrenceX = outterBoundaryRegion.left - popupStartX;
        
        if(diffrenceX > 0)
            // 2. 부족한 만큼 공간 위치를 이동한다.
            mMainPopupArea.offsetTo(mMainPopupArea.left + diffrenceX, mMainPopupArea.top);
        
        int moreLeft = (mMainPopupArea.width() > mMorePopupArea.width()) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
        mMorePopupArea.offsetTo(moreLeft, mMorePopupArea.top); // more bodule
    }
    
    // Popup 위치 초기화 - below
    protected void initDownwardPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
        m_bisDownward = true;        
        m_bisUpward = false;
            
        // set main popup location
        mMainPopupArea.offsetTo(0, innerBoundaryRegion.bottom); 
        // set more popup location
        mMorePopupArea.offsetTo(0, mMainPopupArea.bottom + (int) dipToPx(mActivity, 3)); 
        // set main pointing style
        mPopupStyle.setVertical(8); 
        
        this.initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
    }
    
    // Popup 위치 초기화 - above
    protected void initUpwardPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
        m_bisDownward = false;
        m_bisUpward = true;
        
        // set main popup location         
        mMainPopupArea.offsetTo(0, innerBoundaryRegion.top - mMainPopupArea.height()); 
        // set more popup location
        mMorePopupArea.offsetTo(0, mMainPopupArea.top - (int) dipToPx(mActivity, 3) - mMorePopupArea.height()); 
        //set main pointing style
        mPopupStyle.setVertical(16); 

        this.initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
    }
    
    /**
     * Does nothing when the object processor has no caret rectangle; otherwise it works in screen
     * coordinates derived from the document view's on-screen location.
     */
    protected void initCaretPopupLocation(EV.CARET_INFO caretInfo) {
        Rect caretArea = mObjectProc.getActuallObjectRect();
        if (caretArea != null) {
            
            RelativeLayout oSurfaceView = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view );
            
            int[] nPoint = new int[2];
            oSurfaceView.getLocationOnScreen(nPoint);
            Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+oSurfaceView.getWidth(), nPoint[1]+oSurfaceView.getHeight());
                        
            Rect screenArea = calcScreenArea(viewArea.left, viewArea.top);
            // Room below the view inside the screen area. For example, with a display height of
            // 1920 and the view at top 200, the screen area is 1720 high. With a view height of
            // 1000 and no extra height, the spacing is 720, so initPopupLocation uses the view's
            // centre.
            mPopupPredictIMESpacing = screenArea.bottom - screenArea.top - oSurfaceView.getHeight() - mExtraHeight;
            caretArea.offset(viewArea.left, viewArea.top);
            
            
            // Caret direction 0 uses above/below placement; any other direction places the popup
            // beside the caret.
            if (caretInfo.nDirection == 0) initPopupLocation(caretArea, screenArea, viewArea);
            else initPopupHorizontalLocation(caretArea, screenArea);
            
            // If the main popup still falls outside the view, a caret reaching near both view
            // edges gets a centred popup; otherwise the popup goes on the side with more room.
            if(viewArea.contains(mMainPopupArea) == false) {                
                if(caretArea.top <= mMainPopupArea.height() && caretArea.bottom >= viewArea.bottom - mMainPopupArea.height())
                    initPopupCenterLocation(caretArea, viewArea);
                else if ((caretArea.top - viewArea.top) > (viewArea.bottom - caretArea.bottom))
                    initUpwardPopupLocation(caretArea, viewArea);
                else
                    initDownwardPopupLocation(caretArea, viewArea);
            }
        }
    }
    
    /**
     * Places the popup for a text block. The block is first clipped on its right and bottom to the
     * view, so a block larger than the view is measured only by its visible part.
     */
    protected void initLineMarkingPopupLocation() {
        Rect textBlockArea = mObjectProc.getActuallObjectRect();
        if (textBlockArea != null) {
            
            RelativeLayout oSurfaceView = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view );
                        
            int[] nPoint = new int[2];
            oSurfaceView.getLocationOnScreen(nPoint);
            Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+oSurfaceView.getWidth(), nPoint[1]+oSurfaceView.getHeight());
            textBlockArea.offset(viewArea.left, viewArea.top);
            textBlockArea.right = textBlockArea.right <= viewArea.right ? textBlockArea.right : viewArea.right;
            textBlockArea.bottom = textBlockArea.bottom <= viewArea.bottom ? textBlockArea.bottom : viewArea.bottom;
            
            Rect screenArea = calcScreenArea(viewArea.left, viewArea.top);
            mPopupPredictIMESpacing = screenArea.bottom - screenArea.top - oSurfaceView.getHeight() - mExtraHeight;
            // Only the main popup's height plus spacing counts here; the width uses the wider of
            // the two popups plus 50 pixels.
            mExpectedTotalPopupHeight = mMainPopupArea.height() + mPopupVerticalSpacing;
            mExpectedTotalPopupWidth = Math.max(mMainPopupArea.width(), mMorePopupArea.width());
            mExpectedTotalPopupWidth += 50;
            
            // When the block leaves no room above or below, a block that is also too wide gets a
            // centred popup. Otherwise type 1 falls back to object placement and other types go
            // beside the block.
            if(textBlockArea.top <= mExpectedTotalPopupHeight && textBlockArea.bottom >= viewArea.bottom - mExpectedTotalPopupHeight) {
                if(textBlockArea.left <= mExpectedTotalPopupWidth && textBlockArea.right >= viewArea.width() - mExpectedTotalPopupWidth )
                    initPopupCenterLocation(textBlockArea, viewArea);  
                else {
                    if ( mObjectProc.getObjectType() == 1 )
                        initObjectPopupLocation();
                    else
                        initPopupHorizontalLocation(textBlockArea, screenArea);
                }
            } else if( mObjectProc.getObjectType() == 1 ) {
                initObjectPopupLocation();
            } else if ((textBlockArea.top - viewArea.top) > (viewArea.bottom - textBlockArea.bottom)) {
                initUpwardPopupLocation(textBlockArea, screenArea);
            } else {
                initDownwardPopupLocation(textBlockArea, screenArea);
            }
          
            // As a last resort, any main popup still not inside the view is centred in the view.
            if ( viewArea.contains(mMainPopupArea) == false )
                initPopupCenterLocation(textBlockArea, viewArea);
        }
    }
    
    /**
     * Places the main popup beside the selection, on the right when the selection's centre lies
     * left of the outer centre, otherwise on the left. mPopupVerticalSpacing is used as the gap,
     * and the main and more stack is vertically centred on the selection.
     */
    protected void initPopupHorizontalLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
        if(innerBoundaryRegion.centerX() < outterBoundaryRegion.centerX()) {
            // if's condition center of the object is office the center of the screen, popup is right
            mMainPopupArea.offsetTo(innerBoundaryRegion.right + mPopupVerticalSpacing, innerBoundaryRegion.centerY() -  ((mMainPopupArea.height() + mMorePopupArea.height() + (int) dipToPx(mActivity, 3)) / 2));
            int moreLeft = ((mMainPopupArea.width() - mMorePopupArea.width()) > 0) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
            mMorePopupArea.offsetTo(moreLeft, mMainPopupArea.bottom + (int) dipToPx(mActivity, 3));
        } else {
            // else, popup is left
            mMainPopupArea.offsetTo(innerBoundaryRegion.left - mMainPopupArea.width() - mPopupVerticalSpacing, innerBoundaryRegion.centerY() - ((mMainPopupArea.height() + mMorePopupArea.height() + (int) dipToPx(mActivity, 3)) / 2));
            int moreLeft = ((mMainPopupArea.width() - mMorePopupArea.width()) > 0) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
            mMorePopupArea.offsetTo(moreLeft, mMainPopupArea.bottom + (int) dipToPx(mActivity, 3));
        }     
        
        // If the more popup would pass the outer bottom, the stack keeps the same vertical span
        // around the selection's centre, but the more popup moves above the main popup, and the
        // pointing style becomes 16.
        if(mMorePopupArea.bottom > outterBoundaryRegion.bottom)  {
            // When the more popup goes past the bottom, it is placed above the main popup.
            mMainPopupArea.offsetTo(mMainPopupArea.left, innerBoundaryRegion.centerY() + (mMainPopupArea.height() + mMorePopupArea.height() + (int) dipToPx(mActivity, 3)) / 2 - mMainPopupArea.height());
            int moreLeft = ((mMainPopupArea.width() - mMorePopupArea.width()) > 0) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
            mMorePopupArea.offsetTo(moreLeft , mMainPopupArea.top - mMorePopupArea.height() - (int) dipToPx(mActivity, 3));
            mPopupStyle.setVertical(16);
        }
        else
        	mPopupStyle.setVertical(8);
    }
    
    /**
     * Centres the main popup in the outer rect and hangs the more popup 3dp below it, aligned by
     * the same width rule.
     */
    protected void initPopupCenterLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
        mMainPopupArea.offsetTo(outterBoundaryRegion.centerX() - (mMainPopupArea.width() >> 1), outterBoundaryRegion.centerY() - (mMainPopupArea.height() >> 1));    
        int moreLeft = ((mMainPopupArea.width() - mMorePopupArea.width()) > 0) ? ((mMainPopupArea.right) - mMorePopupArea.width()) : mMainPopupArea.left;
        mMorePopupArea.offsetTo(moreLeft, mMainPopupArea.bottom + (int) dipToPx(mActivity, 3));
        mPopupStyle.setVertical(8);
    }
    
    /**
     * The rect starts at the given offset but ends at the full display size, so its width and
     * height shrink by the offset. For example, with a 1080x1920 display, an offset of (0,200)
     * gives a height of 1720.
     */
    protected Rect calcScreenArea(int relativeXPos, int relativeYPos) {
        Point size = new Point();
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        display.getSize(size);

        Rect screenArea = new Rect(relativeXPos, relativeYPos, size.x, size.y);
        return screenArea;
    }
    
    @Override
    public void onSurfaceChanged( boolean a_bHorizontal, int a_nWidth, int a_nHeight ){
        // Only recomputes positions while something is showing; updating in place keeps the
        // existing windows instead of reshowing them.
        if (isShow())
        {
            this.onCalculatePosition();
            if(mMainPopup != null)
                mMainPopup.update(mMainPopupArea.left - m_nFinalLeft, mMainPopupArea.top - m_nFinalTop, mMainPopupArea.width(), mMainPopupArea.height());
            
            if(mMorePopup != null){
                // Keeps mMoreLocation in step, so a later sub-menu or more popup opens at the new
                // position.
                mMoreLocation.x = mMorePopupArea.left;
                mMoreLocation.y = mMorePopupArea.top;
                mMorePopup.update(mMorePopupArea.left - m_nFinalLeft, mMorePopupArea.top - m_nFinalTop, mMorePopupArea.width(), mMorePopupArea.height());
            }
        }
        
        // The controller is told about every surface change, whether or not a popup is showing.
        if(mController != null)
            mController.onConfigurationChanged();
    }
    
    /**
     * Only one sub-menu exists at a time; it opens at the more popup's stored location and uses
     * the same menu click listener.
     */
    private void showSubPopup(int a_inlineId) {
        // hide currently show subpopup
        this.hideSubPopup();
        
        mSubMenuPopup = mInlineButton.createSubPopup(a_inlineId, mMenuClickListener);        
        if (mSubMenuPopup != null) {
            final LinearLayout llPopupFrame = (LinearLayout)mActivity.findViewById( R.id.frame_activity_word_editor );
            mSubMenuPopup.showAtLocation(llPopupFrame, Gravity.NO_GRAVITY, mMoreLocation.x, mMoreLocation.y);
        }
    }
    
    protected void initObjectPopupLocation() {
        // Object placement does not use IME spacing, so the zero value also affects any later
        // initPopupLocation call.
        this.mPopupPredictIMESpacing = 0;
        
        Rect objectArea = mObjectProc.getActuallObjectRect();
        if (objectArea != null) {
            RelativeLayout oSurfaceView = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
            
            int[] nPoint = new int[2];
            oSurfaceView.getLocationOnScreen(nPoint);
            Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+oSurfaceView.getWidth(), nPoint[1]+oSurfaceView.getHeight());
            objectArea.offset(viewArea.left, viewArea.top);

            Rect screenArea = calcScreenArea(viewArea.left, viewArea.top);
            // Counts both popups, the vertical spacing and the 3dp gap between them as the height
            // that must fit.
            mExpectedTotalPopupHeight = mMainPopupArea.height() + mMorePopupArea.height() + mPopupVerticalSpacing + (int)dipToPx(mActivity, 3);
            mExpectedTotalPopupWidth = Math.max(mMainPopupArea.width(), mMorePopupArea.width());
            
            // Preference order is below, above, centred (for objects nearly as wide as the
            // screen), then beside. For example, with a screen bottom of 1920 and a total of 500,
            // an object ending at 1300 (< 1420) goes below.
            if(objectArea.bottom < screenArea.bottom - mExpectedTotalPopupHeight) {
                // if there is a space below the object -> set below                
                initDownwardPopupLocation(objectArea, screenArea);
            } else if(objectArea.top > mExpectedTotalPopupHeight)
                // if there is a space above the object -> set above
                initUpwardPopupLocation(objectArea, screenArea);
            else if(objectArea.left <= mExpectedTotalPopupWidth && objectArea.right >= screenArea.width() - mExpectedTotalPopupWidth )
                // In the case where the object is horizontal, the center of the screen is set 
                initPopupCenterLocation(objectArea, screenArea);
            else
                // position next to the side of the object
                initPopupHorizontalLocation(objectArea, screenArea);
        }
    }
    
    /**
     * Hides every popup before running the action, so the action works without the menu on screen.
     */
    protected void onMenuClick(View a_view) {
        mIsClicked = true;
        
        this.hide();

        // Each menu view's tag holds the FunctionType ordinal as an Integer.
        UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[((Integer)a_view.getTag())];
        
        // Pasting in the sheet editor first hides its own keypad.
        if( functionType == UiInlineFunction.FunctionType.PASTE && mActivity instanceof UxSheetEditorActivity) {
        	((UxSheetEditorActivity) mActivity).hideSheetKeypad();
        }
        mController.excute(functionType, mInlineButton.getInlineId());            
    }

    /**
     * Upper bound used by canShow for type 31 multi-selection.
     */
    private int getObjectSelectedLimitCount(){
        // Grouping 개수 제한: 10개.
        return 10;
    }
    
    /**
     * Shared by the main popup and sub-menus, so every menu item goes through onMenuClick.
     */
    protected View.OnClickListener mMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View a_view) {
            onMenuClick(a_view);
        }
    };
    
    /**
     * Toggles the more popup from the button's checked state before flipping it; views that are
     * not CheckableLinearLayout are ignored.
     */
    protected View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View a_view) {
            CheckableLinearLayout checkableView = null;
            if (a_view instanceof CheckableLinearLayout)
                checkableView = (CheckableLinearLayout)a_view;
            
            if (checkableView != null )
            {
                if (checkableView.isChecked() == false)
                    showMorePopup();
                else
                    hideMorePopup();
                
                checkableView.toggle();
            }
        }
    };
    
    /**
     * dip (Density-independent Pixel) - An abstract unit that is based on the physical density of
     * the screen.
     */
    protected float dipToPx(Context context, float dip) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return px;
    }
}
