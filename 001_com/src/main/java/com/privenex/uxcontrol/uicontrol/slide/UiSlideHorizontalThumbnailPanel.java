/*
 * Shows the slides of the open document as a horizontal, drag-sortable thumbnail strip in a bottom
 * drawer, and turns taps, long presses, keys and drops on it into slide operations on the core
 * interface. m_oItems holds one PageItem per slide with a 0-based index; every insert, delete,
 * paste, duplicate or move first calls the core and then patches this list, shifting the indices
 * of the items that follow so that each index keeps matching its position, and then calls
 * notifyDataSetChanged. Tapping the slide already shown opens a toast menu whose entries come from
 * fillMenuData and whose choice comes back through onClick. Bitmaps load lazily through
 * m_oUiUpdateHandler, using a queue of 1-based page numbers, single-page requests and a background
 * ThumbnailThread that checks up to five rows from the first visible one; finished bitmaps are
 * stored through setThumbnailImage. createView must run before any other method that touches the
 * items, the adapter or the drawer.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.HorizontalListView;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel.PageItem;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_DndHorizontalListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_Drawer;
import com.privenex.uxcontrol.uiunit.UiUnit_ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The panel is the listener for its own list: commands from units and dialogs, scroll state,
 * drag-and-drop drops and toast menu button clicks. The gesture base class receives the list's raw
 * touches through the detector built in the constructor.
 */
public class UiSlideHorizontalThumbnailPanel extends GestureDetector.SimpleOnGestureListener implements UiUnitView.OnCommandListener, AbsListView.OnScrollListener, UDM.USER_DEFINE_MESSAGE, UiUnit_DndHorizontalListControl.DropListener, UiToastButton.IUiToastButtonClickListener
{
    /**
     * Points at this panel so that anonymous listeners inside the adapter can register the panel,
     * not themselves, as the toast menu's listener, and can reach fillMenuData and
     * m_bPossiblePaste.
     */
    private UiSlideHorizontalThumbnailPanel m_oThis = null;

    private UxDocViewerBase m_oActivity = null;
    private CoCoreFunctionInterface m_oCoreInterface = null;

    private GestureDetector m_oGestureDetector = null;
    /**
     * 1-based page numbers waiting to be requested one per MSG_THUMBNAIL_LOADING message.
     * addQueueSingle puts new entries at the front, and both the single-page message and the scan
     * message empty the queue before they run.
     */
    private ArrayList<Integer> m_anThumbnailLoadingQueue = null;

    /**
     * Kept after showing so that hideFormatPanel can close the dialog and onCalculatePosition can
     * move it. setThumbnailImage also hands small master-image bitmaps to this dialog.
     */
    private UiSlideInsertDialogFragment m_oSlideInsertDialog = null;
    private UiSlideColorPalleteDialogFragment mBackgroundColorDialog = null;

    /**
     * Screen rectangle of the last thumbnail or indicator that opened a menu. It anchors the toast
     * menu and is passed on as the parent rectangle of the layout and background colour dialogs.
     */
    private Rect mSelectedViewRect = new Rect();
    /**
     * Primary and overflow entries of the menu being built. Both lists are cleared and refilled
     * each time a menu is made, so they only ever describe the latest menu.
     */
    private ArrayList<ThumbnailMenuData> mFunctionList = new ArrayList<ThumbnailMenuData>();
    private ArrayList<ThumbnailMenuData> mFunctionMoreList = new ArrayList<ThumbnailMenuData>();

    private LinearLayout m_oHolderLayout;

    private UiUnit_DndHorizontalListControl m_oListControl;
    private ArrayList<PageItem> m_oItems;
    private ThumbnailAdapter m_oAdapter;

    private UiUnit_Drawer m_oDrawer;
    private UiUnit_ImageButton mIbUnitAddSlide;
    private LinearLayout mUnitSlideBtnLayout;
    private UiToastButton m_oButtons;
    private Animation m_oOutgoingAnimation;
    private Animation m_oSlideMoveAnimation;
    private Button mThumbHolderButtonInActivity;
    private LinearLayout[] mThumbHolderBorderInActivity;
    private FrameLayout SlidePanelOpenClose;

    private int m_nBeforeScrollPos = -1;
    private boolean m_bIndicatorShow = false;

    /**
     * List position of the highlighted thumbnail, 0-based. The adapter reads and writes this outer
     * field directly, and the key listener and the slide commands use it as the current selection.
     */
    private int mSelectedPosition = 0;

    /**
     * Bound to the looper of the thread that builds the panel. It is used to post drawer open,
     * close and rebuild work so that it runs after the current event has finished.
     */
    Handler m_oHandler = new Handler();

    /**
     * Becomes true once a slide is cut or copied through this panel. It decides whether PASTE
     * appears in menus and in their content descriptions; nothing in this class sets it back to
     * false.
     */
    boolean m_bPossiblePaste = false;
    /**
     * When true, the next setCurrentPage waits 1500 ms before requesting the thumbnail and then
     * clears the flag.
     */
    boolean m_bChangeEditMode = false;
    /**
     * Set by a long press that switched pages, so that the click delivered on release is swallowed
     * instead of opening a menu for the newly shown page.
     */
    boolean m_bLongClick = false;

    /**
     * Menu entries in the order fillMenuData walks them. Ordinals serve as menu ids: they are
     * handed to the toast menu and mapped back with values() in onClick, so reordering the
     * constants changes which range fillMenuData covers for a given start index and limit.
     */
    private enum ThumbnailMenuData
    {
        CUT(R.string.string_contextmenu_object_cut, R.drawable.inline_icon_slidecut_selector),
        COPY(R.string.string_contextmenu_object_copy, R.drawable.inline_icon_slidecopy_selector),
        PASTE(R.string.string_contextmenu_object_paste, R.drawable.inline_icon_slidepaste_selector),
        DELETE(R.string.string_slide_contextmenu_thumnail_delete, R.drawable.inline_icon_slidedelete_selector),
        DUPLICATE(R.string.string_slide_contextmenu_thumnail_duplicate_slide, R.drawable.dummy),
        HIDE(R.string.string_slide_contextmenu_thumnail_hide_slide, R.drawable.dummy),
        UNHIDE(R.string.string_slide_contextmenu_thumnail_unhide_slide, R.drawable.dummy),
        LAYOUT(R.string.string_doc_layout, R.drawable.dummy),
        BACKGROUND(R.string.string_word_font_background_color, R.drawable.dummy),
        MORE(R.string.string_contextmenu_object_more, R.drawable.dummy);

        private int mFunctionStrResId;
        private int mFunctionIconId;
        ThumbnailMenuData(int strResId, int iconId)
        {
            mFunctionStrResId = strResId;
            mFunctionIconId = iconId;
        }
        public int getStrResId()
        {
            return mFunctionStrResId;
        }
        public int getIconResId()
        {
            return mFunctionIconId;
        }
    }

    /**
     * Binds PageItem entries to list rows and wires each row's click, long-click, touch and
     * indicator handlers. The coordinates of the last ACTION_DOWN are kept in fields so that a
     * long press can replay them into the list as the start of a drag.
     */
    private class ThumbnailAdapter extends UiCustomAdapter<PageItem>
    {
        /**
         * Position and raw screen coordinates of the most recent ACTION_DOWN on any thumbnail,
         * plus the page index of that row. The long-click handler feeds all five values to
         * onFakeInterceptTouchEvent.
         */
        int m_nX;
        int m_nY;
        int m_nRawX;
        int m_nRawY;
        int m_nIndex;
        /**
         * Self reference that lets the anonymous listeners in getView call getItem on this
         * adapter.
         */
        ThumbnailAdapter m_oListAdapter = null;

        @SuppressWarnings("unused")
        public ThumbnailAdapter(Context a_oContext, int a_nItemViewResourceId, List<PageItem> a_aoItemList, UiUnit_DndHorizontalListControl a_oOwner)
        {
            super(a_oContext, a_nItemViewResourceId, a_aoItemList, a_oOwner);

            // This context is cast to Activity for the toast menu builder and to UxDocViewerBase
            // for the window token, so it must be the viewer activity.
            m_oContext = a_oContext;
            // Turns on long-click dragging and key handling in the owning drag-and-drop list; the
            // row handlers below read and reset m_bIsStartDrag on this same owner.
            m_oDndHOwner.m_bIsActiveLongClickDrag = true;
            m_oDndHOwner.setKeyboardEventAccepted(true);
            m_oListAdapter = this;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows may be recycled, so every listener, tag, check state and visibility below is
            // set again on each call rather than once.
            View view = super.getView(position, convertView, parent);
            final PageItem oItem = getItem(position);

            final ViewGroup thumnailBG = (ViewGroup)view.findViewById(R.id.thumbnail_background);
            final RadioButton oButton = ((RadioButton)thumnailBG.findViewById(R.id.slide_thumbnail_dndicon));

            // Until a bitmap has been stored for the item through setThumbnailImage, the row shows
            // a placeholder drawable.
            if(oItem.m_oThumbnail != null)
                oButton.setButtonDrawable(new BitmapDrawable(m_oContext.getResources(), oItem.m_oThumbnail));
            else
                oButton.setButtonDrawable(m_oContext.getResources().getDrawable(R.drawable.slide_thumbnail_bg_n));

            TextView oPageNumber = (TextView)thumnailBG.findViewById(R.id.index_depth_2);
            // m_nIndex is 0-based, so the label counts pages from 1.
            oPageNumber.setText(String.valueOf(oItem.m_nIndex + 1));
            // The item keeps a reference to its current row so that setSelectedItem and the
            // long-click handler can toggle the selected state of the old and new rows without a
            // rebind.
            oItem.m_oThumnailView = thumnailBG;
            thumnailBG.setTag(oItem);
            thumnailBG.setFocusable(true);
            thumnailBG.setClickable(true);

            //@brief Current Page Index
            if(m_oCoreInterface.getCurrentPageIndex() - 1 == position)
            {
                // The core's page index is 1-based, so position 2 is the current row when the core
                // reports page 3. The match is passed to setSelectedPosition with update false,
                // which only records the position.
                thumnailBG.setSelected(true);
                oButton.setChecked(true);
                setSelectedPosition(position, false);
            }
            else
            {
                thumnailBG.setSelected(false);
                oButton.setChecked(false);
            }
            //@brief Indicator
            final LinearLayout oIndicatorLayout = (LinearLayout)view.findViewById(R.id.thumbnail_indicator_layout);
            oIndicatorLayout.setTag(oItem);
            oIndicatorLayout.setFocusable(false);
            oIndicatorLayout.setClickable(true);

            final FrameLayout oIndicatorFrameLayout = (FrameLayout)view.findViewById(R.id.thumbnail_indicator_frame_bar);
            // The first row never shows the indicator bar. Other rows show it only while their
            // item's indicator flag is set: the indicator click sets it and dismissing the menu
            // clears it.
            if(position ==0)
            {
                oIndicatorFrameLayout.setVisibility(View.GONE);
            }
            else
            {
                oIndicatorFrameLayout.setVisibility(oItem.getIndicatorSelected() ? View.VISIBLE : View.GONE);
            }

            oIndicatorLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The paste menu between slides opens only in view mode 0 (the mode in which
                    // the add button is shown) and never for the first row.
                    if(m_oActivity.getViewMode() == 0)
                    {
                        if(position > 0)
                        {
                            m_bIndicatorShow = true;

                            // The menu index is one less than this item's index, which is the
                            // slide before the gap. A paste through slidePagePaste with that value
                            // inserts right after that slide: for an item with index 3, the value
                            // is 2 and the new item lands at position 3, in front of this
                            // thumbnail.
                            int nPageIndex = ((PageItem)v.getTag()).m_nIndex - 1;
                            mFunctionList.clear();
                            mFunctionMoreList.clear();

                            // Starting at PASTE with a limit of 1, fillMenuData examines only the
                            // PASTE entry. The list therefore stays empty until a cut or copy has
                            // happened, and in that case no menu opens.
                            m_oThis.fillMenuData(mFunctionList, ThumbnailMenuData.PASTE.ordinal(), 1);
                            if(mFunctionList.size() == 0)
                            {
                                return;
                            }
                            Rect oThumbnailRc = new Rect();
                            v.getGlobalVisibleRect(oThumbnailRc);

                            ((View)v.getParent()).getGlobalVisibleRect(mSelectedViewRect);
                            // The parent's rectangle is fetched, but all four edges are then
                            // replaced by the indicator's own rectangle, so the menu is anchored
                            // to the indicator.
                            mSelectedViewRect.top = oThumbnailRc.top;
                            mSelectedViewRect.bottom = oThumbnailRc.bottom;
                            mSelectedViewRect.left = oThumbnailRc.left;
                            mSelectedViewRect.right = oThumbnailRc.right;

                            ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
                            ArrayList<Integer> listMenuIds = new ArrayList<Integer>();
                            int i;
                            for(i = 0; i < mFunctionList.size(); i++)
                            {
                                listButtonImageResources.add(mFunctionList.get(i).getIconResId());
                                listMenuIds.add(mFunctionList.get(i).ordinal());

                                oItem.setIndicatorSelected(true);
                                notifyDataSetChanged();
                            }

                            // mFunctionMoreList was cleared and not refilled, so this menu has no
                            // overflow entries.
                            ArrayList<Integer> listMoreButtonImageResources = new ArrayList<Integer>();
                            ArrayList<Integer> listMoreMenuIds = new ArrayList<Integer>();
                            for(i = 0; i < mFunctionMoreList.size(); i++)
                            {
                                listMoreButtonImageResources.add(mFunctionMoreList.get(i).getStrResId());
                                listMoreMenuIds.add(mFunctionMoreList.get(i).ordinal());
                            }

                            ArrayList<Integer> listButtonContentDescription = new ArrayList<Integer>();
                            listButtonContentDescription.add(R.string.string_contextmenu_object_paste);

                            m_oButtons = new UiToastButton.Builder((Activity)m_oContext, R.layout.toast_menu_popup, m_oDndHOwner.getNativeView())
                                    .button(listButtonImageResources)
                                    .morebutton(listMoreButtonImageResources)
                                    .setContentDescription(listButtonContentDescription)
                                    .index(nPageIndex)
                                    .position(mSelectedViewRect.left, mSelectedViewRect.top)
                                    .registerListener(m_oThis)
                                    .fixedRect(mSelectedViewRect)
                                    .setMenuIdList(listMenuIds)
                                    .align(UiToastButton.Align.CENTER_MAINPOPUP)
                                    .build();
                            m_oButtons.create();
                            // Dismissing the menu clears the item's indicator flag and rebinds, so
                            // the next getView hides the bar again.
                            m_oButtons.setOnDismissListener(new PopupWindow.OnDismissListener()
                            {
                                @Override
                                public void onDismiss()
                                {
                                    oItem.setIndicatorSelected(false);
                                    notifyDataSetChanged();
                                }
                            });
                            m_oButtons.show();
                        }
                    }
                }
            });

            thumnailBG.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // A tap in image mask mode, or the release that ends a long press that already
                    // switched pages, only clears m_bLongClick.
                    if(m_oActivity.isImageMaskMode() == true || m_bLongClick)
                    {
                        m_bLongClick = false;

                        return;
                    }

                    int nIndex = getSelectedPosition();
                    if(nIndex < 0)
                        return;

                    // Focus moves to the list so that mListControlKeyListener receives arrow keys
                    // and shortcuts after the tap.
                    m_oDndHOwner.getNativeView().setFocusableInTouchMode(true);
                    m_oDndHOwner.getNativeView().setFocusable(true);
                    m_oDndHOwner.getNativeView().requestFocus();

                    // The highlighted row's page index is compared with the tapped one. A
                    // different page switches the display; the same page opens that page's menu.
                    PageItem oOldCheckItem = m_oListAdapter.getItem(nIndex);
                    int nOldPageIndex = oOldCheckItem.m_nIndex;
                    int nPageIndex = ((PageItem)v.getTag()).m_nIndex;

                    if(nOldPageIndex != nPageIndex)
                    {
                        // A tap on another thumbnail asks the core to show that page and cancels
                        // any drag that an earlier long press may have started.
                        m_oCoreInterface.setDisplayPage(nPageIndex);

                        m_oDndHOwner.getNativeView().stopDragging();
                        m_oDndHOwner.m_bIsStartDrag = false;

                        // A thumbnail sitting exactly at the first or last visible position is
                        // scrolled fully into view. On the right, the offset passed is the width
                        // of the add button.
                        if(nPageIndex == m_oListControl.getNativeView().getFirstVisiblePosition())
                            m_oDndHOwner.getNativeView().setSelectionFromLeft(nPageIndex, 0);
                        else
                        if(nPageIndex == m_oListControl.getNativeView().getLastVisiblePosition())
                            m_oDndHOwner.getNativeView().setSelectionFromRight(nPageIndex, mIbUnitAddSlide.getNativeView().getWidth());

                        Utils.hideIme(m_oContext, ((UxDocViewerBase)m_oContext).getSurfaceView().getWindowToken());
                    }
                    else
                    {
                        PageItem item = (PageItem) v.getTag();
                        // A tap on the page already shown opens its menu only after its bitmap has
                        // loaded, never for a password document and never in view mode 1.
                        if( item == null || item.m_oThumbnail == null )
                        {
                            CoLog.d("UiSlideThumbnailPanel", "thubmnail menu popup is not going to be created because a thumbnail bitmap of this itme has not been loaded(yet)");
                            return;
                        }

                        if(m_oCoreInterface.isPasswordDoc() || m_oActivity.getViewMode() == 1)
                            return;

                        // If a long press has started a drag, this tap ends the drag instead of
                        // opening a menu.
                        if(!m_oDndHOwner.m_bIsStartDrag)
                        {
                            mFunctionList.clear();
                            mFunctionMoreList.clear();

                            // Starting at CUT with a limit of 4 walks CUT, COPY, PASTE and DELETE.
                            // With five slides and nothing copied, this yields CUT, COPY and
                            // DELETE; with a single slide, only COPY. The overflow list starts at
                            // DUPLICATE with no limit and yields DUPLICATE, then HIDE or UNHIDE,
                            // then LAYOUT and BACKGROUND.
                            m_oThis.fillMenuData(mFunctionList, ThumbnailMenuData.CUT.ordinal(), 4);
                            m_oThis.fillMenuData(mFunctionMoreList, ThumbnailMenuData.DUPLICATE.ordinal(), 0);

                            ((View)v.getParent()).getGlobalVisibleRect(mSelectedViewRect);

                            ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
                            ArrayList<Integer> listMenuIds = new ArrayList<Integer>();
                            int i;
                            for(i = 0; i < mFunctionList.size(); i++)
                            {
                                listButtonImageResources.add(mFunctionList.get(i).getIconResId());
                                listMenuIds.add(mFunctionList.get(i).ordinal());
                            }

                            ArrayList<Integer> listMoreButtonImageResources = new ArrayList<Integer>();
                            ArrayList<Integer> listMoreMenuIds = new ArrayList<Integer>();
                            for(i = 0; i < mFunctionMoreList.size(); i++)
                            {
                                listMoreButtonImageResources.add(mFunctionMoreList.get(i).getStrResId());
                                listMoreMenuIds.add(mFunctionMoreList.get(i).ordinal());
                            }

                            // Descriptions follow the primary button order CUT, COPY, PASTE,
                            // DELETE, and paste is added under the same m_bPossiblePaste condition
                            // that fillMenuData uses.
                            ArrayList<Integer> listButtonContentDescription = new ArrayList<Integer>();
                            listButtonContentDescription.add(R.string.string_contextmenu_object_cut);
                            listButtonContentDescription.add(R.string.string_contextmenu_object_copy);

                            if(m_oThis.m_bPossiblePaste)
                                listButtonContentDescription.add(R.string.string_contextmenu_object_paste);

                            listButtonContentDescription.add(R.string.string_contextmenu_object_delete);

                            m_nDifferntInline = (int)Utils.dipToPx(m_oActivity, 33.0F);

                            m_oButtons = new UiToastButton.Builder((Activity)m_oContext, R.layout.toast_menu_popup, m_oDndHOwner.getNativeView())
                                    .button(listButtonImageResources)
                                    .morebutton(listMoreButtonImageResources)
                                    .setContentDescription(listButtonContentDescription)
                                    .index(nPageIndex)
                                    .position(mSelectedViewRect.left, mSelectedViewRect.top)
                                    .registerListener(m_oThis)
                                    .fixedRect(mSelectedViewRect)
                                    .setMenuIdList(listMenuIds)
                                    .setMoreMenuIdList(listMoreMenuIds)
                                    .align(UiToastButton.Align.TOP)
                                    .build();

                            // The menu is built now but shown only after the double-tap timeout,
                            // using a timer obtained from the activity. The task posts to
                            // m_oUiUpdateHandler because the timer thread must not touch views. If
                            // m_oButtons has been cleared in the meantime, for example by
                            // show(false) or onLocaleChanged, nothing appears.
                            Timer oTimer = m_oActivity.getNewInlinePopupTimerInstance();

                            oTimer.schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    m_oUiUpdateHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if(m_oButtons != null)
                                            {
                                                m_oButtons.create();
                                                m_oButtons.show();
                                            }
                                        }
                                    });
                                }
                            },
                            ViewConfiguration.getDoubleTapTimeout());
                        }
                        else
                        {
                            m_oDndHOwner.getNativeView().stopDragging();
                            m_oDndHOwner.m_bIsStartDrag = false;
                        }
                    }
                }
            });

            thumnailBG.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Only ACTION_DOWN is recorded. Returning false leaves the row's normal click
                    // and long-click detection running.
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        // Touching any thumbnail leaves image mask mode first.
                        if( m_oActivity.isImageMaskMode() == true ) {
                            m_oActivity.cancelImageMaskMode();
                        }

                        m_nX = (int)event.getX();
                        m_nY = (int)event.getY();
                        m_nRawX = (int)event.getRawX();
                        m_nRawY = (int)event.getRawY();
                        m_nIndex = ((PageItem)v.getTag()).m_nIndex;
                    }

                    return false;
                }
            });

            thumnailBG.setOnLongClickListener( new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // In view mode 0, a long press on another page switches to it and highlights
                    // it, and m_bLongClick then swallows the click that follows. A long press on
                    // the page already shown replays the recorded ACTION_DOWN into the list so
                    // that dragging of that row begins.
                    if( m_oActivity.getViewMode() == 0 )
                    {
                        PageItem oOldCheckItem = m_oListAdapter.getItem(mSelectedPosition);
                        int nOldPageIndex = oOldCheckItem.m_nIndex;
                        int nPageIndex = ((PageItem)v.getTag()).m_nIndex;

                        if( nOldPageIndex != nPageIndex )
                        {
                            m_oCoreInterface.setDisplayPage(nPageIndex);
                            View oldView = oOldCheckItem.m_oThumnailView;
                            if(oldView != null)
                                oldView.setSelected(false);
                            v.setSelected(true);
                            setSelectedItem(nPageIndex);
                            m_bLongClick = true;
                        }
                        else
                        {
                            m_oDndHOwner.getNativeView().onFakeInterceptTouchEvent(MotionEvent.ACTION_DOWN, m_nX, m_nY, m_nRawX, m_nRawY, m_nIndex);
                            m_oDndHOwner.m_bIsStartDrag = true;
                        }
                    }

                    // Returning false means the long press is not reported as consumed, so the
                    // view still performs a click on release; m_bLongClick exists for this reason.
                    return false;
                }
            });

            final boolean bHide = oItem.m_bIsHide;
            ImageView oHiddenMark = (ImageView)view.findViewById(R.id.hidden_slide);
            oHiddenMark.setVisibility((bHide == true) ? View.VISIBLE : View.INVISIBLE);

            // drop sets m_bMoved. The move animation plays on the next bind, and the flag is then
            // cleared so that later rebinds of a recycled row do not replay it.
            if(oItem.m_bMoved == true)
            {
                view.startAnimation(m_oSlideMoveAnimation);
                oItem.m_bMoved = false;
            }

            return view;
        }

        /**
         *  Inline Popup 을 보여줌
         *  @param  v
         *          생성이 필요한 Popup 을 포함하고 있는 View
         *  @param  nPageIndex
         *          Inline Popup 을 보여줘야하는 Page
         *  @param  position
         *          Inline Popup 을 보여야하는 Item의 Index
         */
        private void showInlinePopup(View v, int nPageIndex, int position)
        {
            // Any menu already on screen is hidden before the new one is built.
            if(m_oButtons != null && m_oButtons.isShowing())
            {
                ALog.d("++ hide...");
                m_oButtons.hide();
            }

            // Only visible rows are children, so the adapter position is shifted by the first
            // visible position: with rows 5 to 9 on screen, position 7 is child 2. A position off
            // screen gives null, and no menu opens.
            View clickedView = m_oDndHOwner.getNativeView().getChildAt(position - m_oDndHOwner.getNativeView().getFirstVisiblePosition());
            if (clickedView == null)
                return;

            final RadioButton oButton = ((RadioButton) clickedView.findViewById(R.id.slide_thumbnail_dndicon));
            PageItem item = (PageItem) clickedView.findViewById(R.id.thumbnail_background).getTag();
            if (item == null || item.m_oThumbnail == null)
            {
                CoLog.d("UiSlideThumbnailPanel", "thubmnail menu popup is not going to be created because a thumbnail bitmap of this itme has not been loaded(yet)");
                return;
            }

            if(m_oCoreInterface.isPasswordDoc() || m_oActivity.getViewMode() == 1)
                return;

            if(!m_oDndHOwner.m_bIsStartDrag)
            {
                mFunctionList.clear();
                mFunctionMoreList.clear();

                m_oThis.fillMenuData(mFunctionList, ThumbnailMenuData.CUT.ordinal(), 4);
                m_oThis.fillMenuData(mFunctionMoreList, ThumbnailMenuData.DUPLICATE.ordinal(), 0);

                Rect oThumbnailRc = new Rect();
                v.getGlobalVisibleRect(oThumbnailRc);

                ((View)v.getParent()).getGlobalVisibleRect(mSelectedViewRect);
                // The anchor takes its left edge from the parent row and its other edges from v,
                // moved 180 dp up with the right edge pulled 200 dp left. The menu is then placed
                // at the left and bottom of that rectangle and aligned RIGHT.
                mSelectedViewRect.top = oThumbnailRc.top - (int)Utils.dipToPx(m_oContext, 180.0F);
                mSelectedViewRect.bottom = oThumbnailRc.bottom - (int)Utils.dipToPx(m_oContext, 180.0F);
                mSelectedViewRect.right = oThumbnailRc.right - (int)Utils.dipToPx(m_oContext, 200.0F);

                ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
                ArrayList<Integer> listMenuIds = new ArrayList<Integer>();
                int i;
                for(i = 0; i < mFunctionList.size(); i++)
                {
                    listButtonImageResources.add(mFunctionList.get(i).getIconResId());
                    listMenuIds.add(mFunctionList.get(i).ordinal());
                }

                ArrayList<Integer> listMoreButtonImageResources = new ArrayList<Integer>();
                ArrayList<Integer> listMoreMenuIds = new ArrayList<Integer>();
                for(i = 0; i < mFunctionMoreList.size(); i++)
                {
                    listMoreButtonImageResources.add(mFunctionMoreList.get(i).getStrResId());
                    listMoreMenuIds.add(mFunctionMoreList.get(i).ordinal());
                }

                m_oButtons = new UiToastButton.Builder((Activity)m_oContext, R.layout.toast_menu_popup, m_oDndHOwner.getNativeView())
                        .button(listButtonImageResources)
                        .morebutton(listMoreButtonImageResources)
                        .index(nPageIndex)
                        .position(mSelectedViewRect.left, mSelectedViewRect.bottom)
                        .registerListener(m_oThis)
                        .fixedRect(mSelectedViewRect)
                        .setMenuIdList(listMenuIds)
                        .setMoreMenuIdList(listMoreMenuIds)
                        .align(UiToastButton.Align.RIGHT)
                        .build();

                Timer oTimer = m_oActivity.getNewInlinePopupTimerInstance();

                oTimer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                m_oUiUpdateHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if(m_oButtons != null)
                                        {
                                            m_oButtons.create();
                                            m_oButtons.show();
                                        }
                                    }
                                });
                            }
                        },
                        ViewConfiguration.getDoubleTapTimeout());
            }
            else
            {
                m_oDndHOwner.getNativeView().stopDragging();
                m_oDndHOwner.m_bIsStartDrag = false;
            }
        }

        /**
         * With update false, only the field changes. With update true and a different position,
         * setSelectedItem also moves the highlight and rebinds; it stores the position itself as
         * well.
         */
        public void setSelectedPosition(int position, boolean update)
        {
            if(update && mSelectedPosition != position)
                setSelectedItem(position);

            mSelectedPosition = position;
        }

        public int getSelectedPosition()
        {
            return mSelectedPosition;
        }

        /**
         * Clears the old row's selected state, then clamps the new position into 0 to count-1 (-1
         * becomes 0; 12 with 10 items becomes 9). It then marks that row, leaves m_bSelected set
         * on that single item only, stores the position and rebinds. It needs a non-empty list,
         * which setCurrentPage checks before calling it.
         */
        public void setSelectedItem(int position)
        {
            int nIndex = getSelectedPosition();
            if(nIndex < 0)
                return;

            if(nIndex < m_oItems.size())
            {
                PageItem oOldCheckItem = m_oListAdapter.getItem(nIndex);
                View oldView = oOldCheckItem.m_oThumnailView;
                if(oldView != null)
                    oldView.setSelected(false);
            }

            if(position < 0)
                position = 0;
            else if(position >= getCount())
                position = getCount()-1;

            PageItem oCurrentItem = m_oListAdapter.getItem(position);
            View currentView = oCurrentItem.m_oThumnailView;
            if(currentView != null)
                currentView.setSelected(true);

            for(PageItem oPageItem : m_oItems)
                oPageItem.m_bSelected = false;
            getItem(position).m_bSelected = true;

            mSelectedPosition = position;

            notifyDataSetChanged();
        }

        private Context m_oContext;
    }

    /**
     * Only wiring happens here. Views, the item list and the adapter are built by createView,
     * which must run before show, setCurrentPage and the other methods that use them.
     */
    public UiSlideHorizontalThumbnailPanel(UxDocViewerBase a_oActivity)
    {
        m_oActivity = a_oActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
        // Every touch on the list is passed to this detector (see createView), with this panel as
        // its listener.
        m_oGestureDetector = new GestureDetector(this);
        m_anThumbnailLoadingQueue = new ArrayList<Integer>();

        m_oThis = this;

        // A layout list the system recreated (for example after the screen turned) sends its
        // taps to this panel, as the one it was opened from is gone.
        m_oSlideInsertDialog = (UiSlideInsertDialogFragment)m_oActivity.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment");
        if (m_oSlideInsertDialog != null)
            m_oSlideInsertDialog.registerCommandListener(this);
    }

    public void createView()
    {
        // One item per document page, indexed from 0, with no bitmap yet; bitmaps arrive later
        // through setThumbnailImage.
        m_oItems = new ArrayList<PageItem>();
        for(int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
            m_oItems.add(new PageItem(i, null));

        m_oListControl = new UiUnit_DndHorizontalListControl(m_oActivity, 0, null);

        // The adapter receives m_oItems. All later item edits in this class are made on m_oItems
        // and followed by notifyDataSetChanged.
        m_oAdapter = new ThumbnailAdapter(m_oActivity, R.layout.frame_listcontrol_slide_horizontal_thumbnail_listitem, m_oItems, m_oListControl);
        m_oListControl.setCustomAdapter(m_oAdapter);
        m_oListControl.getNativeView().setFocusable(true);
        m_oListControl.getNativeView().setDropListener(this);
        m_oListControl.getNativeView().setOnScrollListener(this);
        m_oListControl.getNativeView().setOnKeyListener(mListControlKeyListener);
        // The list's touches go through the gesture detector. The panel overrides none of the
        // gesture callbacks, so the result is whatever the base listener's defaults produce.
        m_oListControl.getNativeView().setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                return m_oGestureDetector.onTouchEvent(event);
            }
        });
        m_oListControl.getNativeView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        m_oDrawer = new UiUnit_Drawer(m_oActivity, R.layout.frame_panel_slide_horizontal_thumbnail);
        m_oDrawer.addComponent(R.id.holder_listcontrol_slide_horizontal_thumbnail, m_oListControl);
        m_oDrawer.registerCommandListener(this);

        // The drawer replaces whatever the activity's common bottom holder contained before.
        m_oHolderLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_panel_common_bottom);
        m_oHolderLayout.removeAllViews();
        m_oHolderLayout.addView(m_oDrawer.getNativeView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mIbUnitAddSlide = new UiUnit_ImageButton(m_oActivity, 0);
        mIbUnitAddSlide.setEvent(UiEnum.EUnitEvent.eUE_Click, UiEnum.EUnitCommand.eUC_SlideAddTypeSelect);
        mIbUnitAddSlide.registerCommandListener(this);
        mIbUnitAddSlide.setBackgroundImage(R.drawable.slide_add_slide_horizontal_btn_selector);
        mIbUnitAddSlide.getNativeView().setContentDescription((m_oActivity.getApplicationContext()).getString(R.string.string_slide_add_slide_thumnail_btn));
        // A long press shows a tooltip and sets m_bAddButtonLongClick. The click that follows the
        // release is then ignored by eUC_SlideAddTypeSelect, which clears the flag.
        mIbUnitAddSlide.getNativeView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                m_bAddButtonLongClick = true;

                Utils.showToolTip(m_oActivity, v, R.string.string_slide_add_slide_thumnail_btn);
                return false;
            }
        });

        mUnitSlideBtnLayout = (LinearLayout)m_oDrawer.getNativeView().findViewById(R.id.holder_button_addslide);
        mUnitSlideBtnLayout.addView(mIbUnitAddSlide.getNativeView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // On key down: left returns focus to the list, up goes to the slide note button, and Enter
        // clicks the add button. Every key-down is consumed, including keys not listed here.
        mIbUnitAddSlide.getNativeView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        m_oListControl.getNativeView().setFocusableInTouchMode(true);
                        m_oListControl.getNativeView().requestFocus();
                        v.playSoundEffect(SoundEffectConstants.CLICK);

                    }else if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {

                        ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().setFocusableInTouchMode(true);
                        ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().setFocusable(true);
                        ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().requestFocus();
                        v.playSoundEffect(SoundEffectConstants.CLICK);

                    } else if( keyCode == KeyEvent.KEYCODE_ENTER ) {
                        mIbUnitAddSlide.getNativeView().performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        // The handle is inflated from its stub only the first time. Later calls find no stub, and
        // findViewById below picks up the layout that is already inflated.
        ViewStub oViewStub = (ViewStub)m_oActivity.findViewById(R.id.stub_holder_button_horizontal_thumbnailview_handle);
        if( oViewStub != null ) {
            oViewStub.inflate();
        }

        SlidePanelOpenClose = (FrameLayout)m_oActivity.findViewById(R.id.holder_button_horizontal_thumbnailview_handle_layout);
        SlidePanelOpenClose.setFocusable(true);
        SlidePanelOpenClose.setFocusableInTouchMode(true);
        SlidePanelOpenClose.setBackgroundResource(R.drawable.edit_view_mode_selector);
        // Left and up are consumed with no effect. Right focuses the note's close button when the
        // note is visible, or the note button otherwise. Down focuses the note editor or the list.
        // Enter clicks the handle button.
        SlidePanelOpenClose.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        if( ((UxSlideEditorActivity)m_oActivity).getSlideNote().isNoteVisible() ) {
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteCloseBtn().setFocusableInTouchMode(true);
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteCloseBtn().setFocusable(true);
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteCloseBtn().requestFocus();
                        } else {
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().setFocusableInTouchMode(true);
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().setFocusable(true);
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteButton().requestFocus();
                        }

                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        if( ((UxSlideEditorActivity)m_oActivity).getSlideNote().isNoteVisible() ) {
                            ((UxSlideEditorActivity)m_oActivity).getSlideNote().getSlideNoteEdit().requestFocus();
                        } else {
                            m_oListControl.getNativeView().setFocusableInTouchMode(true);
                            m_oListControl.getNativeView().requestFocus();
                        }

                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        return true;
                    } else if( keyCode == KeyEvent.KEYCODE_ENTER ) {
                        mThumbHolderButtonInActivity.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        mThumbHolderButtonInActivity = (Button)m_oActivity.findViewById(R.id.holder_button_horizontal_thumbnailview_handle);
        // Style index 20 is the value activityBgHandling applies when the drawer is closed, and 21
        // when it is open, so the handle starts in the closed look.
        TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
        int buttonResId = oTArray.getResourceId(20, 0);
        oTArray.recycle();
        mThumbHolderButtonInActivity.setBackgroundResource(buttonResId);
        // Toggles the drawer through its own command path. On opening, the keyboard and the slide
        // note are hidden and the note is told that the thumbnails cover it; on closing, the note
        // is told they no longer do.
        mThumbHolderButtonInActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (m_oDrawer.isVisible())
                {
                    m_oDrawer.onCommand(m_oDrawer, UiEnum.EUnitCommand.eUC_BottomPanelClose);
                    if( m_oActivity instanceof UxSlideEditorActivity ) {
                        ((UxSlideEditorActivity)m_oActivity).getSlideNote().setThumbnailOverNote(false);
                    }
                }
                else
                {
                    m_oDrawer.onCommand(m_oDrawer, UiEnum.EUnitCommand.eUC_BottomPanelOpen);
                    if( m_oActivity instanceof UxSlideEditorActivity ) {
                        Utils.hideIme(m_oActivity, m_oActivity.getSurfaceView().getWindowToken());
                        ((UxSlideEditorActivity)m_oActivity).hideSlideNotebyThumbnailPanel();
                        ((UxSlideEditorActivity)m_oActivity).getSlideNote().setThumbnailOverNote(true);
                    }
                }
            }
        });

        ViewStub oViewStub1 = (ViewStub)m_oActivity.findViewById(R.id.stub_holder_button_horizontal_thumbnailview_handle_holder);
        if( oViewStub1 != null ) {
            oViewStub1.inflate();
        }

        // Index 0 is the upper border and index 1 the lower one; activityBgHandling sets both.
        mThumbHolderBorderInActivity = new LinearLayout[]{ (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_upper), (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_lower) };

        m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_outgoing_animation);
        m_oSlideMoveAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_move_animation);

        // When the outgoing animation ends, the drawer is hidden, the handle returns to its closed
        // look and the title progress stops.
        m_oOutgoingAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                m_oDrawer.show(false);
                activityBgHandling(false);
                m_oActivity.showTitleProgress(false);
            }
        });

        // Ends by syncing the item count and the selection with the document through
        // MSG_THUMBNAIL_CHECKCOUNT.
        updatePanel();
    }

    /**
     * Rebuilds the whole list, dropping every loaded bitmap, then selects the current page and,
     * after one second, starts a scan for missing thumbnails.
     */
    public void initializePanel()
    {
        if(m_oActivity.getViewMode() == 0)
        {
            mIbUnitAddSlide.show(true);
        }
        else
        {
            mIbUnitAddSlide.show(false);
        }
        if(m_oItems.size() > 0)
        {
            m_oItems.clear();
        }

        for(int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
            m_oItems.add(new PageItem(i, null));

        m_oAdapter.notifyDataSetChanged();

        setCurrentPage(m_oCoreInterface.getCurrentPageIndex()-1);
        m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);
    }

    /**
     * Shows the add button only in view mode 0 outside image mask mode, then asks the handler to
     * sync the count and the selection.
     */
    public void updatePanel()
    {
        if(m_oActivity.getViewMode() == 0 && !m_oActivity.isImageMaskMode())
        {
            mIbUnitAddSlide.show(true);
        }
        else
        {
            mIbUnitAddSlide.show(false);
        }

        m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_CHECKCOUNT);
    }

    /**
     * Posts message -256 carrying the 1-based page number under the key "nIndex". The handler
     * drops all pending loads and the queue, then requests that single thumbnail.
     */
    public void updatePanel(int nIndex)
    {
        Utils.sendUserMessage(m_oUiUpdateHandler, -256, "nIndex", nIndex);
    }

    /**
     * pageNum is 1-based: page 3 updates m_oItems[2]. Numbers past the end are ignored, and the
     * caller must rebind before the hidden mark changes on screen.
     */
    public void updateHideData(int pageNum, boolean isHide)
    {
        if(m_oItems != null && m_oItems.size() > pageNum - 1)
        {
            PageItem item = m_oItems.get(pageNum - 1);
            item.m_bIsHide = isHide;
        }
    }

    /**
     * Opening selects the current page before the drawer appears. Closing hides and drops the
     * toast menu, then runs the same path as eUC_BottomPanelClose. A call that matches the current
     * state does nothing.
     */
    public void show(boolean a_bShow)
    {
        if(a_bShow == true && m_oDrawer.isVisible() == false)
        {
            setCurrentPage(m_oCoreInterface.getCurrentPageIndex() -1);

            m_oDrawer.show(a_bShow);
            m_oHolderLayout.setVisibility(View.VISIBLE);
            activityBgHandling(a_bShow);
        }
        else
        if(a_bShow == false && m_oDrawer.isVisible() == true)
        {
            if(m_oButtons != null)
                m_oButtons.hide();

            m_oButtons = null;

            onCommand(null, UiEnum.EUnitCommand.eUC_BottomPanelClose);
        }
    }

    /**
     * Works like show but skips page selection, and it also shows or hides the handle button.
     */
    public void showPanelOnly(boolean a_bShow)
    {
        if(a_bShow == true && m_oDrawer.isVisible() == false)
        {
            m_oDrawer.show(true);
            m_oHolderLayout.setVisibility(View.VISIBLE);
            activityBgHandling(true);

            if( mThumbHolderButtonInActivity != null && !mThumbHolderButtonInActivity.isShown() ) {
                mThumbHolderButtonInActivity.setVisibility(View.VISIBLE);
            }
        }
        else
        if(a_bShow == false && m_oDrawer.isVisible() == true)
        {
            if(m_oButtons != null)
                m_oButtons.hide();

            m_oButtons = null;

            m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);

            m_oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    m_oHolderLayout.setVisibility(View.GONE);
                    m_oDrawer.show(false);
                    activityBgHandling(false);

                    if( mThumbHolderButtonInActivity != null && mThumbHolderButtonInActivity.isShown() ) {
                        mThumbHolderButtonInActivity.setVisibility(View.GONE);
                    }
                    m_oActivity.showTitleProgress(false);
                }
            });
        }

        // This check runs after the branches above. In the closing branch the drawer is still
        // visible at this point, because hiding is posted, so this only hides the handle when the
        // drawer was already closed.
        if( a_bShow == false && !m_oDrawer.isVisible() ) {
            mThumbHolderButtonInActivity.setVisibility(View.GONE);
        }
    }

    public boolean isVisible()
    {
        if(m_oDrawer == null)
            return false;

        return m_oDrawer.isVisible();
    }

    /**
     * Posted so that it runs after the current event. It closes the shape gallery, rebuilds all
     * items, selects the current page, and starts the scan one second later from the first visible
     * row.
     */
    public void showByEditMode()
    {
        m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setOtherPanelClose();
                if(m_oItems.size() > 0)
                    m_oItems.clear();

                int nCnt = m_oCoreInterface.getPageCount();
                for(int i = m_oItems.size(); i < nCnt; i++)
                    m_oItems.add(new PageItem(i, null));

                m_oAdapter.notifyDataSetChanged();

                setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);

                mLatestModifyCheckPageIndex = m_oListControl.getNativeView().getFirstVisiblePosition();
                m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);
            }
        });
    }

    /**
     * Closes the insert or layout dialog and the background colour dialog if they were created.
     */
    public void hideFormatPanel()
    {
        if(m_oSlideInsertDialog != null)
            m_oSlideInsertDialog.show(false);

        if( mBackgroundColorDialog != null ) {
            mBackgroundColorDialog.dismiss();
        }
    }

    /**
     * The fragment tagged "Insert gallery" is removed only while it is visible.
     */
    public void setOtherPanelClose()
    {
        Fragment insertShapeFragment = m_oActivity.getFragmentManager().findFragmentByTag("Insert gallery");
        if( (insertShapeFragment != null) && insertShapeFragment.isVisible() )
        {
            m_oActivity.getFragmentManager().beginTransaction().remove(insertShapeFragment).commit();
        }
    }

    public void hideToastPopup()
    {
        if(m_oButtons != null && m_oButtons.isShowing())
            m_oButtons.hide();
    }

    /**
     * A menu on screen is hidden and dropped, so the next menu is built again with the new
     * locale's strings.
     */
    public void onLocaleChanged()
    {
        if(m_oButtons != null && m_oButtons.isShowing())
        {
            m_oButtons.hide();
            m_oButtons = null;
        }
    }

    /**
     * Switches the handle button between its open look (style index 21) and closed look (index
     * 20), together with the matching content description. Closing also hides the bottom holder
     * and stops the title progress. Both borders become transparent in either case.
     */
    protected void activityBgHandling(boolean bDrawerShow)
    {
        if(bDrawerShow == true)
        {

            TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
            int buttonResId = oTArray.getResourceId(21, 0);
            oTArray.recycle();

            mThumbHolderButtonInActivity.setBackgroundResource(buttonResId);
            mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
            mThumbHolderBorderInActivity[0].setBackgroundResource(android.R.color.transparent);
            mThumbHolderBorderInActivity[1].setBackgroundResource(android.R.color.transparent);
        }
        else
        {
            TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
            int buttonResId = oTArray.getResourceId(20, 0);
            oTArray.recycle();

            mThumbHolderButtonInActivity.setBackgroundResource(buttonResId);
            mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.open));
            mThumbHolderBorderInActivity[0].setBackgroundResource(android.R.color.transparent);
            mThumbHolderBorderInActivity[1].setBackgroundResource(android.R.color.transparent);
            m_oHolderLayout.setVisibility(View.GONE);
            m_oActivity.showTitleProgress(false);
        }
    }

    /**
     * Moves any open layout or insert dialog, and the colour dialog, to mSelectedViewRect, the
     * rectangle of the last thumbnail that opened a menu.
     */
    public void onCalculatePosition()
    {
        if(m_oSlideInsertDialog != null)
        {
            m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
            m_oSlideInsertDialog.onCalculatePosition();
        }

        if(mBackgroundColorDialog != null)
        {
            mBackgroundColorDialog.setParentRect(mSelectedViewRect);
            mBackgroundColorDialog.onCalculatePosition();
        }
    }

    public UiToastButton getThumbnailPanelInlinePopup()
    {
        return m_oButtons;
    }

    /**
     * a_nIndex is 0-based. In landscape the drawer is closed first. The row is then highlighted
     * and scrolled in, and unless its bitmap is already loaded, page a_nIndex + 1 goes to the
     * front of the queue and MSG_THUMBNAIL_LOADING requests it.
     */
    public void setCurrentPage(int a_nIndex)
    {
        if(m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            show(false);

        if(m_oAdapter != null && m_oAdapter.getCount() != 0)
        {
            m_oAdapter.setSelectedItem(a_nIndex);

            // Unlike the tap handler, these checks use <= and >=, so a row that lies fully off
            // screen is also brought into view.
            if(a_nIndex <= m_oListControl.getNativeView().getFirstVisiblePosition())
                m_oListControl.getNativeView().setSelectionFromLeft(a_nIndex, 0);
            else if(a_nIndex >= m_oListControl.getNativeView().getLastVisiblePosition())
                m_oListControl.getNativeView().setSelectionFromRight(a_nIndex, mIbUnitAddSlide.getNativeView().getWidth());
        }

        // nothing to load when the thumbnail is already there
        if(a_nIndex >= 0 && m_oItems.size() > a_nIndex)
        {
            PageItem oItem = m_oItems.get(a_nIndex);
            if(oItem.m_oThumbnail != null)
                return;
        }

        addQueueSingle(a_nIndex + 1);

        if(m_bChangeEditMode)
        {
            // After an edit mode change, the request waits 1.5 seconds; otherwise it is sent at
            // once.
            m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_THUMBNAIL_LOADING, 1500);
            m_bChangeEditMode = false;
        }
        else
        {
            m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_LOADING);
        }
    }

    /**
     * Appends entries from startIndex up to the one before MORE and skips those that do not apply:
     * CUT and DELETE need more than one page, PASTE needs m_bPossiblePaste, and exactly one of
     * HIDE and UNHIDE fits the selected slide. maxCount limits by ordinal, not by entries added,
     * and 0 means no limit.
     */
    protected void fillMenuData(ArrayList<ThumbnailMenuData> list, int startIndex, int maxCount)
    {
        int nPageIndex = m_oAdapter.getSelectedPosition();
        // MORE is never added as a menu item
        int menuLen = ThumbnailMenuData.values().length - 1;
        // isSlideHide takes a 1-based page number, so the 0-based selected position is shifted by
        // one.
        boolean bHide = m_oCoreInterface.isSlideHide(nPageIndex + 1);

        for(int i = startIndex; i < menuLen; i++)
        {
            ThumbnailMenuData menu = ThumbnailMenuData.values()[i];
            switch(menu)
            {
                case CUT:
                case DELETE:
                    if(m_oCoreInterface.getPageCount() > 1)
                        list.add(menu);
                    break;
                case PASTE:
                    if(m_bPossiblePaste)
                        list.add(menu);
                    break;
                case HIDE:
                    if(!bHide)
                        list.add(menu);
                    break;
                case UNHIDE:
                    if(bHide)
                        list.add(menu);
                    break;
                default:
                    list.add(menu);
                    break;
            }

            // The walk stops once ordinal maxCount-1 has been handled. When startIndex is already
            // past it, as with PASTE and a limit of 1, only the first entry is examined.
            if(maxCount != 0 && i >= maxCount - 1)
                break;
        }
    }

    /**
     * Handles commands from the drawer, the add button and the slide insert dialog. The slide
     * commands here work on the adapter's selected position.
     */
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
            case eUC_ItemSelect:
                if(m_oActivity.isImageMaskMode() == false)
                {
                    // The first argument is the 0-based position of the chosen item.
                    int nPageIndex = (Integer)a_aoArgs[0];
                    if(nPageIndex == m_oListControl.getNativeView().getFirstVisiblePosition())
                        m_oListControl.getNativeView().setSelectionFromLeft(nPageIndex, 0);
                    else if(nPageIndex == m_oListControl.getNativeView().getLastVisiblePosition())
                        m_oListControl.getNativeView().setSelectionFromRight(nPageIndex, mIbUnitAddSlide.getNativeView().getWidth());

                    m_oCoreInterface.setDisplayPage(nPageIndex);
                }
                break;

            case eUC_SlideTypeSelect:
                // The dialog is created for eUC_File_PptTypeIndex and registered to this panel,
                // the command handled further down.
                m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_File_PptTypeIndex);
                m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
                m_oSlideInsertDialog.registerCommandListener(this);
                m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");
                break;

            // The new slide goes right after the selected one. With position 2 selected among
            // five, items 3 and 4 get indices 4 and 5, and a new item with index 3 is inserted at
            // position 3, selected and shown. MSG_SLIDE_NEXT_THUMBNAIL then scans for missing
            // bitmaps.
            case eUC_SlideAdd:
                int nSlideType = (Integer)a_aoArgs[0];
                int nPageIndex = m_oAdapter.getSelectedPosition();

                m_oCoreInterface.insertSlide(nSlideType);

                for(int i = nPageIndex + 1; i < m_oItems.size(); i++)
                    m_oItems.get(i).m_nIndex++;

                PageItem oItem = new PageItem(nPageIndex + 1, null);
                m_oItems.add(nPageIndex + 1, oItem);
                mSelectedPosition = nPageIndex + 1;
                m_oAdapter.notifyDataSetChanged();
                m_oCoreInterface.setDisplayPage(nPageIndex + 1);
                setCurrentPage(nPageIndex + 1);

                m_oUiUpdateHandler.sendEmptyMessage(MSG_SLIDE_NEXT_THUMBNAIL);
                break;

            // Unless the click follows a long press, the add button opens the insert dialog in add
            // mode, anchored to an empty rectangle. A visible "Base Insert" fragment is dismissed
            // and its back stack entry popped.
            case eUC_SlideAddTypeSelect:
                if(m_bAddButtonLongClick == false)
                {
                    Rect buttonRect = new Rect();
                    m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_SlideAdd);
                    m_oSlideInsertDialog.setParentRect(buttonRect);
                    m_oSlideInsertDialog.registerCommandListener(this);
                    m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");
                    mIbUnitAddSlide.getNativeView().setSelected(true);

                    FragmentManager fm = m_oActivity.getFragmentManager();
                    Fragment insertBaseFragment = fm.findFragmentByTag("Base Insert");
                    if( (insertBaseFragment != null) && insertBaseFragment.isVisible() )
                    {
                        ((UiBaseInsertFragment)insertBaseFragment).dismiss();
                        fm.popBackStack();
                    }
                }
                m_bAddButtonLongClick = false;
                break;

            // Ignored when only one slide is left. After removal, the same position stays
            // selected, or the one before it when the last slide was deleted: deleting position 4
            // of five leaves four items, 4 equals the size, so position 3 is shown.
            case eUC_SlideDelete:
                if(m_oItems.size() > 1)
                {
                    nPageIndex = m_oAdapter.getSelectedPosition();
                    m_oCoreInterface.deleteSlide();

                    for(int i = nPageIndex + 1; i < m_oItems.size(); i++)
                        m_oItems.get(i).m_nIndex--;

                    m_oItems.remove(nPageIndex);
                    m_oAdapter.notifyDataSetChanged();

                    if(nPageIndex == m_oItems.size())
                    {
                        m_oCoreInterface.setDisplayPage(nPageIndex-1);
                        setCurrentPage(nPageIndex-1);
                        mSelectedPosition = nPageIndex - 1;
                    }
                    else
                    {
                        m_oCoreInterface.setDisplayPage(nPageIndex);
                        setCurrentPage(nPageIndex);
                        mSelectedPosition = nPageIndex;
                    }
                }
                break;

            // Uses the same index shift as eUC_SlideAdd. The copy starts with an RGB_565 copy of
            // the source bitmap, so the row has a picture before the core renders the new slide.
            case eUC_SlideDuplicate:
                nPageIndex = m_oAdapter.getSelectedPosition();
                m_oCoreInterface.duplicateSlide();
                for(int i = nPageIndex + 1; i < m_oItems.size(); i++)
                    m_oItems.get(i).m_nIndex++;

                PageItem oDuplicatedPage = new PageItem(nPageIndex + 1, null);
                PageItem oSourcePage = m_oItems.get(nPageIndex);

                if(oSourcePage.m_oThumbnail != null)
                    oDuplicatedPage.m_oThumbnail = oSourcePage.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);
                m_oItems.add(nPageIndex + 1, oDuplicatedPage);

                m_oAdapter.notifyDataSetChanged();
                m_oCoreInterface.setDisplayPage(nPageIndex + 1);
                setCurrentPage(nPageIndex + 1);
                break;

            case eUC_SlideInsertDismiss :
                mIbUnitAddSlide.getNativeView().setSelected(false);
                break;

            // A layout is applied only when it differs from the current one. The selected slide's
            // thumbnail is then reloaded through updatePanel with its 1-based number.
            case eUC_File_PptTypeIndex:
                int selectedLayout = (Integer)a_aoArgs[0];
                if(m_oCoreInterface.getLayoutSlide() != selectedLayout)
                {
                    m_oCoreInterface.layoutSlide(selectedLayout);
                    nPageIndex = m_oAdapter.getSelectedPosition();
                    updatePanel(nPageIndex + 1);
                }
                break;

            // The surface background is set at once and the rest is posted: show the drawer, close
            // the shape gallery, append items for pages added since the last build, select the
            // current page and start the scan one second later.
            case eUC_BottomPanelOpen:
                m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);

                m_oHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        show(true);
                        setOtherPanelClose();

                        int nCnt = m_oCoreInterface.getPageCount();
                        for(int i = m_oItems.size(); i < nCnt; i++)
                            m_oItems.add(new PageItem(i, null));

                        m_oAdapter.notifyDataSetChanged();

                        setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);

                        m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);
                    }
                });
                break;

            // Only the background change runs at once. Hiding the holder and the drawer and
            // resetting the handle are posted, so isVisible still reports true until the post
            // runs.
            case eUC_BottomPanelClose:

                m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);

                m_oHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_oHolderLayout.setVisibility(View.GONE);
                        m_oDrawer.show(false);
                        activityBgHandling(false);
                        m_oActivity.showTitleProgress(false);
                    }
                });
                break;
        }
    }

    /**
     * Reorders the items first, marks the item now at nTo for its move animation, tells the core,
     * then selects the new position. A drop onto its own place changes nothing.
     */
    @Override
    public void drop(int nFrom, int nTo)
    {
        if(nFrom != nTo)
        {
            if(m_oActivity.isImageMaskMode() == true)
                m_oActivity.finishImageMaskMode();

            moveThumbnail(nFrom, nTo);
            m_oItems.get(nTo).m_bMoved = true;
            m_oCoreInterface.moveSlide(nFrom, nTo);
            setCurrentPage(nTo);
        }
    }

    /**
     * Arrows act on key down and shortcuts on key up. Left and right ask the core for the
     * neighbouring page instead of moving the highlight directly, and right on the last slide
     * moves focus to the add button. Up goes to the handle; down is swallowed.
     */
    public View.OnKeyListener mListControlKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            int nSelectedIndex = mSelectedPosition;
            if(nSelectedIndex < 0)
                return false;

            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if(nSelectedIndex == 0)
                            return true;

                        m_oCoreInterface.setDisplayPage(mSelectedPosition-1);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if(nSelectedIndex == m_oAdapter.getCount()-1)
                        {
                            mIbUnitAddSlide.getNativeView().setFocusable(true);
                            mIbUnitAddSlide.getNativeView().requestFocus();
                            v.playSoundEffect(SoundEffectConstants.CLICK);
                            return true;
                        }

                        m_oCoreInterface.setDisplayPage(mSelectedPosition+1);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        SlidePanelOpenClose.requestFocus();
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                }
            }
            else if(event.getAction() == KeyEvent.ACTION_UP)
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_M:	//	CTRL + M => Add Slide
                        if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed() == true)
                            addSlide();

                        return true;

                    // In an editor activity, Ctrl+S is forwarded as file item 0, and S is consumed
                    // there even without Ctrl. In other activities the key falls through to return
                    // false.
                    case KeyEvent.KEYCODE_S:
                        if (m_oActivity instanceof UxDocEditorBase) {
                            if (event.isCtrlPressed()) {
                                m_oActivity.onFileItemSelected(0);
                            }
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_D:	//	CTRL + D => Duplicate Slide
                        if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed() == true)
                            duplicateSlide(nSelectedIndex);

                        return true;

                    case KeyEvent.KEYCODE_X:	//	CTRL + X => Cut Slide
                        if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed() == true)
                            cutSlide(nSelectedIndex);

                        return true;

                    case KeyEvent.KEYCODE_C:	//	CTRL + C => Copy Slide
                        if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed() == true)
                            copySlide(nSelectedIndex);

                        return true;

                    case KeyEvent.KEYCODE_V:	//	CTRL + V => Paste Slide
                        if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed() == true)
                            pasteSlide(nSelectedIndex);

                        return true;

                    case KeyEvent.KEYCODE_FORWARD_DEL:	//	DEL => Delete Slide
                        if(m_oActivity.getViewMode() == 0)
                            slidePageCutOrDelete(nSelectedIndex, false);

                        return true;

                    // Shift+F10 opens the highlighted thumbnail's menu from the keyboard, but only
                    // outside image mask mode and only while that row is on screen.
                    case KeyEvent.KEYCODE_F10 :
                    	if( event.isShiftPressed() ) {
	                    	if( m_oActivity.isImageMaskMode() == true ) {
	                    		return true;
	                    	}

	                    	int selPos = nSelectedIndex;
	                    	if( selPos < 0 ) {
	                    		return true;
	                    	}

	                    	ThumbnailAdapter oAdapter = m_oAdapter;
	                    	PageItem oItem = oAdapter.getItem(selPos);
	                    	if( oItem == null ) {
	                    		return true;
	                    	}

                    		int nfirstVisibleIndex = m_oListControl.getNativeView().getFirstVisiblePosition();
                    		View oFocusedView = ((HorizontalListView)v).getChildAt(selPos-nfirstVisibleIndex);
	                    	if( oFocusedView == null ) {
	                    		return true;
	                    	}

	                    	oAdapter.showInlinePopup(oFocusedView, oItem.m_nIndex, selPos);
                    	}
                        return true;
                }
            }

            return false;
        }
    };

    /**
     * Goes through the same command as tapping the add button, so it opens the insert dialog
     * rather than inserting directly.
     */
    public void addSlide()
    {
        onCommand(mIbUnitAddSlide, UiEnum.EUnitCommand.eUC_SlideAddTypeSelect);
    }

    /**
     * This wrapper and the three below ignore negative positions, such as when there is no
     * selection.
     */
    public void duplicateSlide(int postion)
    {
        if(postion >= 0)
            slidePageDuplicate(postion);
    }

    public void cutSlide(int postion)
    {
        if(postion >= 0)
            slidePageCutOrDelete(postion, true);
    }

    public void pasteSlide(int postion)
    {
        if(postion >= 0)
            slidePagePaste(postion);
    }

    public void copySlide(int postion)
    {
        if(postion >= 0)
            slidePageCopy(postion);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Any scroll cancels the pending scan and load messages. Only when scrolling stops does a new
     * scan start, 300 ms later, from the first visible row. A touch scroll also resets the scan
     * counter.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch(scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                removeAllMessage();
                mMaxThumbnailCount = 0;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                removeAllMessage();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                removeAllMessage();
                mLatestModifyCheckPageIndex = m_oListControl.getNativeView().getFirstVisiblePosition();
                m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 300);
                break;
        }
    }

    private void removeAllMessage()
    {
        m_oUiUpdateHandler.removeMessages(MSG_SLIDE_NEXT_THUMBNAIL);
        m_oUiUpdateHandler.removeMessages(MSG_THUMBNAIL_LOADING);
    }

    /**
     * Runs off the handler's thread. Starting at mLatestModifyCheckPageIndex, it checks up to five
     * items; at the first one without a bitmap, it records that position and requests it through
     * updatePanel with its 1-based number. With first visible row 3 and rows 3 and 4 loaded, row 5
     * is found and page 6 is requested.
     */
    class ThumbnailThread extends Thread {
        @Override
        public synchronized void run() {
            mMaxThumbnailCount = 0;
            if( m_oListControl.getNativeView() != null ) {
                int latestModifyCheckPageIndex = mLatestModifyCheckPageIndex;

                while( mMaxThumbnailCount < 5 ) {
                    if( latestModifyCheckPageIndex >= m_oCoreInterface.getPageCount() || latestModifyCheckPageIndex >= m_oListControl.getNativeView().getCount() )
                        return;

                    try {
                        PageItem listItem = (PageItem) m_oListControl.getNativeView().getItemAtPosition(latestModifyCheckPageIndex);
                        if( listItem != null && listItem.m_oThumbnail == null ) {
                            mLatestModifyCheckPageIndex = latestModifyCheckPageIndex;
                            updatePanel(latestModifyCheckPageIndex+1);
                            return;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // An index that no longer exists because the list shrank during the scan
                        // ends the scan and resets its state.
                        mLatestModifyCheckPageIndex = 0;
                        mMaxThumbnailCount = 0;
                        return;
                    }
                    mMaxThumbnailCount += 1;
                    latestModifyCheckPageIndex += 1;
                }
            }
            // Reached when five loaded rows were found in a row or the native view is missing; the
            // next scan then starts from position 0 unless a caller sets the position first.
            mLatestModifyCheckPageIndex = 0;
            mMaxThumbnailCount = 0;
        }
    }

    private int m_nDifferntInline = 0;
    /**
     * Position where the next scan starts, and where the last scan found a missing bitmap.
     */
    private int mLatestModifyCheckPageIndex = 0;
    /**
     * Rows checked so far by the running scan; the scan stops at five.
     */
    private int mMaxThumbnailCount = 0;

    /**
     * Runs on the thread that built the panel and carries all thumbnail bookkeeping. The delete,
     * insert and move messages carry 1-based page numbers in their data bundle.
     */
    public final Handler m_oUiUpdateHandler = new Handler()
    {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case MSG_THUMBNAIL_UNREDO_DEL:	//	slide deleted
                {
                    // Page 3 removes m_oItems[2] and renumbers the items after it. If the removed
                    // page was the selected one and not the first, the page before it is shown:
                    // removing page 3 while position 2 is selected shows position 1.
                    int nPageIndex = msg.getData().getInt("nIndex");
                    int nCheckedPageIndex = m_oAdapter.getSelectedPosition();
                    if(m_oItems != null && m_oItems.size() > nPageIndex-1)
                    {
                        m_oItems.remove(nPageIndex-1);
                        for(int i = nPageIndex-1; i < m_oItems.size(); i++)
                            m_oItems.get(i).m_nIndex--;

                        m_oAdapter.notifyDataSetChanged();
                    }

                    if(nPageIndex != 1)
                    {
                        if(nPageIndex == nCheckedPageIndex+1)
                        {
                            m_oCoreInterface.setDisplayPage(nPageIndex - 2);
                            setCurrentPage(nPageIndex - 2);
                        }
                    }

                    // The activity's loading progress ends whether or not the item existed.
                    m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                }
                break;

                case MSG_THUMBNAIL_UNREDO_ADD:	//	slide inserted
                {
                    // Page 3 inserts a blank item at position 2, renumbers the items after it,
                    // puts page 3 at the front of the queue and requests it at once. A page number
                    // beyond size + 1 only ends the progress.
                    int nPageIndex = msg.getData().getInt("nIndex");
                    if(m_oItems != null && m_oItems.size() >= nPageIndex-1)
                    {
                        PageItem oItem = new PageItem(nPageIndex-1, null);
                        m_oItems.add(nPageIndex-1, oItem);

                        for(int i = nPageIndex; i < m_oItems.size(); i++)
                            m_oItems.get(i).m_nIndex++;

                        m_oAdapter.notifyDataSetChanged();

                        addQueueSingle(nPageIndex);
                        m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                        m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_LOADING);
                    }
                    else
                    {
                        m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                    }
                }
                break;

                case MSG_THUMBNAIL_UNREDO_MOVE:	//	slide moved
                {
                    Bundle oBundle = msg.getData();
                    // Both numbers arrive 1-based. When both positions exist, the items move as in
                    // a drop, and the selection follows if the moved item was selected; otherwise
                    // the whole list is rebuilt from the page count and scanned again.
                    int nPageFrom = oBundle.getInt("nFrom") - 1;
                    int nPageTo = oBundle.getInt("nTo") - 1;
                    if(nPageFrom != nPageTo)
                    {
                        if(m_oItems.size() > nPageFrom && m_oItems.size() > nPageTo)
                        {
                            moveThumbnail(nPageFrom, nPageTo);
                            if(m_oItems.get(nPageTo).m_bSelected)
                            {
                                setCurrentPage(nPageTo);
                            }

                            m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                        }
                        else
                        {
                            m_oItems.clear();
                            int nCnt = m_oCoreInterface.getPageCount();
                            // This rebuild numbers items from 0, like every other rebuild in this
                            // class.
                            for(int i = 0; i < nCnt; i++)
                                m_oItems.add(new PageItem(i, null));

                            m_oAdapter.notifyDataSetChanged();

                            m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                            m_oUiUpdateHandler.sendEmptyMessage(MSG_SLIDE_NEXT_THUMBNAIL);
                        }
                    }
                }
                break;
                // Sent by updatePanel(int): one page jumps ahead of everything queued, and the
                // queue is discarded.
                case -256:	//	load a single thumbnail
                {
                    removeAllMessage();
                    m_anThumbnailLoadingQueue.clear();
                    int nPageIndex = msg.getData().getInt("nIndex");
                    m_oCoreInterface.getThumbNail(m_oActivity, nPageIndex, true);
                }
                break;
                case MSG_SLIDE_NEXT_THUMBNAIL:	//	load the missing thumbnails of the visible slides
                    // Each message starts a new thread; removeAllMessage first leaves no other
                    // scan or load request pending.
                    removeAllMessage();
                    m_anThumbnailLoadingQueue.clear();
                    ThumbnailThread thread = new ThumbnailThread();
                    thread.start();

                    break;
                case MSG_THUMBNAIL_LOADING:	//	load the next queued thumbnail
                    // Requests one page per message from the front of the queue. The title
                    // progress stays on while entries remain and turns off when the queue is
                    // empty.
                    if(m_anThumbnailLoadingQueue.size() > 0)
                    {
                        m_oActivity.showTitleProgress(true);
                        int nIndex = m_anThumbnailLoadingQueue.remove(0);
                        m_oCoreInterface.getThumbNail(m_oActivity, nIndex, true);
                    }
                    else
                    {
                        m_oActivity.showTitleProgress(false);
                    }
                    break;

                case MSG_THUMBNAIL_CHECKCOUNT:	//	sync the item count and the selection with the document
                    // Skipped until the list has items. Pages added to the document since the last
                    // build are appended, never removed, and the selection is then set to the
                    // core's current page.
                    if( m_oCoreInterface != null && m_oItems != null && m_oItems.size() != 0 ) {

                        int nTotalPageCnt = m_oCoreInterface.getPageCount();
                        if( m_oItems.size() != nTotalPageCnt ) {

                            int nBasePageCnt = m_oItems.size();
                            for(int i = nBasePageCnt; i < nTotalPageCnt; i++)
                                m_oItems.add(new PageItem(i, null));

                            m_oAdapter.notifyDataSetChanged();
                        }

                        mSelectedPosition = m_oCoreInterface.getCurrentPageIndex()-1;
                        m_oAdapter.setSelectedPosition(mSelectedPosition, true);
                    }

                    break;
            }
        }
    };

    /**
     * Bitmaps no wider than the insert dialog's master image width go to that dialog. Wider ones
     * are thumbnails of page a_nIndex, 1-based, stored in m_oItems[a_nIndex - 1] and shown on the
     * next bind.
     */
    public void setThumbnailImage(int a_nIndex, Bitmap a_oBitmap)
    {
        if(a_oBitmap.getWidth() <= UiSlideInsertDialogFragment.SLIDE_MASTERIMAGE_WIDTH)
        {
            if(m_oSlideInsertDialog != null)
                m_oSlideInsertDialog.setMasterImage(a_oBitmap);
        }
        else
        {
            if(m_oItems.size() > a_nIndex-1)
            {
                PageItem oItem = m_oItems.get(a_nIndex-1);
                oItem.m_oThumbnail = a_oBitmap;
                m_oItems.set(a_nIndex-1, oItem);

                m_oAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the page at the front so that it is requested next, unless it is already queued, in
     * which case it keeps its place.
     */
    public void addQueueSingle(int a_nPage)
    {
        if(m_anThumbnailLoadingQueue.contains(a_nPage) == false)
            m_anThumbnailLoadingQueue.add(0, a_nPage);
    }

    /**
     * listMenuId holds the enum ordinals of the buttons shown, so buttonIndex maps back to an
     * entry. itemIndex is the index the menu was built with. The click is always reported as
     * handled.
     */
    @SuppressWarnings("static-access")
    @Override
    public boolean onClick(int itemIndex, int buttonIndex, final ArrayList<Integer> listMenuId)
    {
        switch(ThumbnailMenuData.values()[listMenuId.get(buttonIndex)])
        {
            case CUT:
                slidePageCutOrDelete(itemIndex, true);
                break;
            case COPY:
                slidePageCopy(itemIndex);
                break;
            case PASTE:
                slidePagePaste(itemIndex);
                break;
            case DELETE:
                slidePageCutOrDelete(itemIndex, false);
                break;
            case DUPLICATE:
                slidePageDuplicate(itemIndex);
                break;
            // The item's hide flag is read back from the core rather than assumed, and any pending
            // edit info update is replaced by a single new message.
            case HIDE:
                m_oCoreInterface.setSlideHide(itemIndex+1, true);
                updateHideData(itemIndex+1, m_oCoreInterface.isSlideHide(itemIndex + 1));
                m_oAdapter.notifyDataSetChanged();

                if(m_oActivity.m_oHandler.hasMessages(MSG_UPDATE_CORE_EDIT_INFO) == true)
                    m_oActivity.m_oHandler.removeMessages(MSG_UPDATE_CORE_EDIT_INFO);

                m_oActivity.m_oHandler.sendEmptyMessage(MSG_UPDATE_CORE_EDIT_INFO);
                break;
            case UNHIDE:
                m_oCoreInterface.setSlideHide(itemIndex+1, false);
                updateHideData(itemIndex+1, m_oCoreInterface.isSlideHide(itemIndex + 1));
                m_oAdapter.notifyDataSetChanged();
                break;

            case LAYOUT:
                m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_File_PptTypeIndex);
                m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
                m_oSlideInsertDialog.registerCommandListener(this);
                m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");
                break;

            case BACKGROUND :
                int color = m_oCoreInterface.getBackgroundColorSlide();
                // The chosen colour is applied straight to the core from the dialog's callback.
                mBackgroundColorDialog = UiSlideColorPalleteDialogFragment.newInstance(color, new UiSlideColorPalleteDialogFragment.OnColorClickedListener() {

                    @Override
                    public void OnColorClicked(int color) {
                        m_oCoreInterface.setBackgroundColorSlide(color);
                    }
                });
                mBackgroundColorDialog.setParentRect(mSelectedViewRect);
                mBackgroundColorDialog.show(m_oActivity.getFragmentManager(), "UiSlideColorPalleteDialogFragment");
                break;
        }

        return true;
    }

    /**
     * Refused when only one slide is left or the position is past the end. A cut uses the core's
     * cut mode and enables paste; a delete removes the slide and any playing video view. The list
     * is then renumbered and a neighbour shown, as in eUC_SlideDelete.
     */
    public void slidePageCutOrDelete(int a_nPosition, boolean bCut)
    {
        if(m_oItems.size() > 1 && a_nPosition < m_oItems.size())
        {
            if(bCut)
            {
                m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Cut);
                m_bPossiblePaste = true;
            }
            else
            {
                m_oCoreInterface.deleteSlide();
                // 선택된 비디오 플레이 뷰 지움
                if( m_oActivity.getPlayVideoStatus() != 0 )
                	m_oActivity.removeVideoView();
            }
            // Items after the removed one move down by one: removing position 1 from indices 0, 1,
            // 2, 3 leaves 0, 1, 2.
            for(int i = a_nPosition + 1; i < m_oItems.size(); i++)
                m_oItems.get(i).m_nIndex--;

            m_oItems.remove(a_nPosition);

            m_oAdapter.notifyDataSetChanged();

            if(a_nPosition == m_oItems.size())
            {
                m_oCoreInterface.setDisplayPage(a_nPosition-1);
                setCurrentPage(a_nPosition-1);
            }
            else
            {
                m_oCoreInterface.setDisplayPage(a_nPosition);
                setCurrentPage(a_nPosition);
            }

            m_oListControl.getNativeView().requestLayout();
        }
    }

    /**
     * A non-negative position pastes after that slide through copySlide with its 1-based number; a
     * negative one uses the core's paste mode. In both cases the note is saved, and a blank item
     * inserted at a_nPosition + 1 becomes current; -1 inserts at position 0.
     */
    public void slidePagePaste(int a_nPosition)
    {
        if(a_nPosition >= 0)		//with a paste at a slide
        {
            m_oCoreInterface.copySlide(a_nPosition+1);
            m_bIndicatorShow = false;
        }
        else
        {
            m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Paste);
        }

        if(m_oActivity instanceof UxSlideEditorActivity)
            ((UxSlideEditorActivity)m_oActivity).saveSlideNote();

        for(int i = a_nPosition + 1; i < m_oItems.size(); i++)
            m_oItems.get(i).m_nIndex++;

        PageItem oDuplicatedPage = new PageItem(a_nPosition + 1, null);
        m_oItems.add(a_nPosition + 1, oDuplicatedPage);

        m_oAdapter.notifyDataSetChanged();
        m_oCoreInterface.setDisplayPage(a_nPosition + 1);
        setCurrentPage(a_nPosition + 1);
    }

    /**
     * The core duplicates its current slide, and the new item goes after a_nPosition with a copy
     * of the source bitmap. The display visits a_nPosition and then the copy before the copy is
     * selected.
     */
    public void slidePageDuplicate(int a_nPosition)
    {
        m_oCoreInterface.duplicateSlide();

        // save note of current slide.
        if(m_oActivity instanceof UxSlideEditorActivity)
            ((UxSlideEditorActivity)m_oActivity).saveSlideNote();

        for(int i = a_nPosition + 1; i < m_oItems.size(); i++)
            m_oItems.get(i).m_nIndex++;

        PageItem oDuplicatedPage = new PageItem(a_nPosition + 1, null);
        PageItem oSourcePage = m_oItems.get(a_nPosition);
        if(oSourcePage == null)
            return;

        if(oSourcePage.m_oThumbnail != null)
            oDuplicatedPage.m_oThumbnail = oSourcePage.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);
        m_oItems.add(a_nPosition + 1, oDuplicatedPage);

        m_oAdapter.notifyDataSetChanged();

        m_oCoreInterface.setDisplayPage(a_nPosition);
        m_oCoreInterface.setDisplayPage(a_nPosition + 1);

        // Copy the note of the source slide to the duplicated one.
        String strSlideNote = m_oCoreInterface.getSlideNote(a_nPosition + 1);
        // Both calls take 1-based numbers: for a_nPosition 2 they read page 3 and write page 4,
        // the copy.
        if(strSlideNote != null && strSlideNote.length() > 0)
            m_oCoreInterface.setSlideNote(a_nPosition+1+1, strSlideNote);

        setCurrentPage(a_nPosition + 1);
    }

    /**
     * Saves the current note, then puts the core in copy mode. The list only changes when a paste
     * follows.
     */
    public void slidePageCopy(int a_nPosition)
    {
        if(m_oActivity instanceof UxSlideEditorActivity)
            ((UxSlideEditorActivity)m_oActivity).saveSlideNote();

        m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Copy);
        m_bPossiblePaste = true;
    }

    /**
     * Moving 1 to 3 with indices 0, 1, 2, 3: item 1 gets 3, items 2 and 3 drop to 1 and 2, and
     * after the remove and add the indices run 0, 1, 2, 3 again. A backward move raises the items
     * in between instead.
     */
    private void moveThumbnail(int a_nFrom, int a_nTo)
    {
        if(a_nFrom > a_nTo)// backward
        {
            m_oItems.get(a_nFrom).m_nIndex = a_nTo;
            for(int i = a_nTo; i < a_nFrom; i++)
                m_oItems.get(i).m_nIndex++;
        }
        else
        {
            m_oItems.get(a_nFrom).m_nIndex = a_nTo;
            for(int i = a_nFrom + 1; i <= a_nTo; i++)
                m_oItems.get(i).m_nIndex--;
        }

        PageItem oItem = m_oItems.remove(a_nFrom);
        m_oItems.add(a_nTo, oItem);

        m_oAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the list is empty. Otherwise it rebuilds like initializePanel, but starts
     * the scan from the first visible row after 300 ms.
     */
    public void updateAllPanel()
    {
        if(m_oItems.size() == 0)
            return;

        if(m_oItems.size() > 0)
            m_oItems.clear();

        for(int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
            m_oItems.add(new PageItem(i, null));

        m_oAdapter.notifyDataSetChanged();

        setCurrentPage(m_oCoreInterface.getCurrentPageIndex()-1);
        mLatestModifyCheckPageIndex = getLatestModifyCheckPageIndex();
        m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 300);
    }

    public View getNativeView()
    {
        return m_oHolderLayout;
    }

    public UiUnit_DndHorizontalListControl getListControl()
    {
        return m_oListControl;
    }

    /**
     * Removes every pending message and posted runnable of the update handler. A ThumbnailThread
     * that is already running is not stopped.
     */
    public void ThumbnailFinalize()
    {
        m_oUiUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the first visible position of the list, which updateAllPanel uses as the scan start.
     */
    public int getLatestModifyCheckPageIndex()
    {
        return m_oListControl.getNativeView().getFirstVisiblePosition();
    }

    public void setLatestModifyCheckPageIndex(int index)
    {
        mLatestModifyCheckPageIndex = index;
    }

    public FrameLayout getSlideManageCloseButton()
    {
        return SlidePanelOpenClose;
    }

    /**
     * True from a long press on the add button until the click that follows it has been handled.
     */
    private boolean m_bAddButtonLongClick = false;
}
