/*
 * Shows the slides of the open document as a scrollable, drag-reorderable list of thumbnails in a
 * side drawer, and keeps that list in step with the document engine held in m_oCoreInterface.
 * m_oItems holds one PageItem per slide. Each edit (add, delete, cut, paste, duplicate, drag move,
 * undo/redo messages) first calls the engine, then shifts the m_nIndex of the rows that follow and
 * notifies the adapter. Bitmaps are fetched lazily: page numbers wait in
 * m_anThumbnailLoadingQueue, m_oUiUpdateHandler asks the engine for one at a time,
 * setThumbnailImage stores results, and ThumbnailThread scans visible rows for a missing bitmap.
 * createView must run before almost every other method, because it builds the drawer, list
 * control, adapter and add button that they use.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.InputDevice;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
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
import com.privenex.uxcontrol.accessory.MouseHandler;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel.PageItem;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_DndListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_Drawer;
import com.privenex.uxcontrol.uiunit.UiUnit_ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays several listener roles for its own views: gesture listener for list touches (fling
 * detection), command listener for the drawer, add button and insert dialog, drop listener for
 * drag reordering, scroll listener that pauses and restarts thumbnail loading, and click listener
 * for the inline toast menu. List positions passed to setDisplayPage and setItemChecked are
 * 0-based. getCurrentPageIndex, getThumbNail, isSlideHide and setSlideHide take or give 1-based
 * page numbers, as the -1 and +1 conversions throughout show.
 */
public class UiSlideThumbnailPanel extends GestureDetector.SimpleOnGestureListener implements UiUnitView.OnCommandListener, UiUnit_DndListControl.DropListener,
																UDM.USER_DEFINE_MESSAGE, AbsListView.OnScrollListener,UiToastButton.IUiToastButtonClickListener
{
	/**
	 * Kept so that hideFormatPanel can dismiss the background color dialog and onCalculatePosition
	 * can move it to a new anchor.
	 */
	private UiSlideColorPalleteDialogFragment	mBackgroundColorDialog;
	/**
	 * Main buttons of the inline popup. Shared by both popup builders and cleared and refilled by
	 * fillMenuData before each popup.
	 */
	private ArrayList<ThumbnailMenuData> mFunctionList 	= new ArrayList<ThumbnailMenuData>();
	/**
	 * Overflow ("more") entries of the inline popup. Filled only by showInlinePopup; the indicator
	 * popup leaves it empty.
	 */
	private ArrayList<ThumbnailMenuData> mFunctionMoreList 	= new ArrayList<ThumbnailMenuData>();
	/**
	 * Screen rectangle of the thumbnail the last popup was anchored to. The layout and background
	 * dialogs opened from that popup read it later to place themselves.
	 */
	private Rect mSelectedViewRect = new Rect();
	/**
	 * Declaration order matters. Each constant's ordinal is the menu id handed to UiToastButton
	 * and turned back into a constant in onClick through values()[id]. fillMenuData also walks
	 * values() by index, skipping the last constant, so reordering changes which entries land in
	 * the main row and which in the overflow list.
	 */
	private enum ThumbnailMenuData {
		CUT					(R.string.string_contextmenu_object_cut,		R.drawable.inline_icon_slidecut_selector),
		COPY				(R.string.string_contextmenu_object_copy,		R.drawable.inline_icon_slidecopy_selector),
		PASTE				(R.string.string_contextmenu_object_paste,		R.drawable.inline_icon_slidepaste_selector),
		DELETE				(R.string.string_slide_contextmenu_thumnail_delete,		R.drawable.inline_icon_slidedelete_selector),
		DUPLICATE			(R.string.string_slide_contextmenu_thumnail_duplicate_slide,		R.drawable.dummy),
		HIDE				(R.string.string_slide_contextmenu_thumnail_hide_slide,		R.drawable.dummy),
		UNHIDE				(R.string.string_slide_contextmenu_thumnail_unhide_slide,		R.drawable.dummy),
		LAYOUT				(R.string.string_doc_layout,		R.drawable.dummy),
		BACKGROUND			(R.string.string_word_font_background_color,		R.drawable.dummy), 
		MORE				(R.string.string_contextmenu_object_more,		R.drawable.dummy);
		
		private int mFunctionStrResId;
		private int mFunctionIconId;		
		
		ThumbnailMenuData(int strResId, int iconId) {
			this.mFunctionStrResId = strResId;
			this.mFunctionIconId = iconId;
		}
		
		public int getStrResId() {
			return mFunctionStrResId;
		}
		
		public int getIconResId() {
			return mFunctionIconId;
		}
	}

	private UxDocViewerBase m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;

	private Animation m_oOutgoingAnimation;
	private Animation m_oSlideMoveAnimation;

	UiEnum.EUnitStyle m_eStyle;

	private UiSlideThumbnailPanel m_oThis;

	/**
	 * The next four flags are plain package-visible state. m_bFlingEvent is raised by onFling and
	 * cleared by onDown.
	 */
	boolean m_bThumbnailCreateComplete = false;
	boolean m_bUpdateSingleThumbnail = false;
	int m_nLastThumbnail = 1;
	boolean m_bFlingEvent = false;
	private GestureDetector m_oGestureDetector = null;

	private UiUnit_DndListControl m_oListControl;
	private ThumbnailAdapter m_oAdapter;
	/**
	 * One PageItem per slide, in list order. The adapter is built over this same list instance, so
	 * every mutation must be followed by notifyDataSetChanged.
	 */
	private ArrayList<PageItem> m_oItems;
	private UiUnit_Drawer m_oDrawer;
	/**
	 * 1-based page numbers still waiting for a thumbnail. The newest entry is at the head, and
	 * duplicates are never added (see addQueueSingle).
	 */
	private ArrayList<Integer> m_anThumbnailLoadingQueue = null;
	Handler m_oHandler = new Handler();
	/**
	 * Raised after a cut or copy. It makes PASTE appear in fillMenuData and adds the paste content
	 * description in showInlinePopup.
	 */
	boolean m_bPossiblePaste = false;
	/**
	 * When true, the next setCurrentPage delays its thumbnail request by 1500 ms instead of
	 * sending it at once, then clears the flag.
	 */
	boolean m_bChangeEditMode = false;
	
	/**
	 * Thumbnail button last pressed with a mouse, or null after a touch press or a cancel. A click
	 * on the already-checked row opens the inline popup only when this is not that view, because
	 * mouse users get the popup through the right-click listener.
	 */
	private View m_oMouseClickView = null;
	
	/**
	 * Set while a DPAD up/down move in the list is in progress. Further up/down presses are
	 * swallowed until the posted runnable, about 300 ms later, clears it.
	 */
	private boolean m_bKeyProcessing = false;
	private UiUnit_ImageButton mIbUnitAddSlide;
	private LinearLayout m_oHolderLayout;
	
	private Button mThumbHolderButtonInActivity;
	private LinearLayout[] mThumbHolderBorderInActivity;
	private FrameLayout SlidePanelOpenClose;
	private LinearLayout	mUnitSlideBtnLayout;
	
	/**
	 * List position where ThumbnailThread starts its next scan for a row without a bitmap.
	 */
	private int mLatestModifyCheckPageIndex = 0;
	/**
	 * Count of rows with a bitmap already passed in the current scan. A scan stops after five.
	 */
	private int mMaxThumbnailCount = 0; 
	/**
	 * Raised by the add button's long-click listener. That listener returns false, so Android
	 * still delivers a click when the finger lifts. eUC_SlideAddTypeSelect sees the flag, skips
	 * opening the insert dialog once, and clears it.
	 */
	private boolean m_bAddButtonLongClick = false;
	
	/**
	 * Needs only the activity and its core interface. No views exist until createView runs.
	 */
	public UiSlideThumbnailPanel(UxDocViewerBase a_oActivity)
	{
		m_oActivity = a_oActivity;
		
		m_oCoreInterface = m_oActivity.getCoreInterface();
		// This panel is the gesture listener, so onDown and onFling below receive the list's
		// touches forwarded in createView.
		m_oGestureDetector = new GestureDetector(this);
		m_anThumbnailLoadingQueue = new ArrayList<Integer>();

		m_oThis = this;

		// A layout list the system recreated (for example after the screen turned) sends its
		// taps to this panel, as the one it was opened from is gone.
		m_oSlideInsertDialog = (UiSlideInsertDialogFragment)m_oActivity.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment");
		if (m_oSlideInsertDialog != null)
			m_oSlideInsertDialog.registerCommandListener(this);
	}
	
	/**
	 * pageNum is 1-based. For example, pageNum 3 updates m_oItems[2]. A page past the end of the
	 * list is ignored, but the adapter is refreshed either way.
	 */
	public void updateHideData(int pageNum, boolean isHide){

		if(m_oItems!=null && m_oItems.size() > pageNum-1)
			m_oItems.get(pageNum-1).m_bIsHide = isHide;
		
		if(m_oAdapter != null)
			m_oAdapter.notifyDataSetChanged();
		
		return;
	}
	
	/**
	 * Builds every view the panel uses and wires the listeners. Stubs are inflated before the
	 * views inside them are looked up, and the list ends with one PageItem per engine page. The
	 * closing updatePanel call sets the add button's visibility and queues a count check.
	 */
	public void createView()
	{
		m_oDrawer = new UiUnit_Drawer(m_oActivity, R.layout.frame_panel_slide_thumbnail);
		
		// thumbnail open/close button
		ViewStub stub;
		stub = (ViewStub) m_oActivity.findViewById(R.id.stub_holder_button_thumbnailview_handle);
		// A ViewStub replaces itself when inflated, so on a second createView the lookup returns
		// null and the already inflated views are reused.
		if(stub != null){
			stub.inflate();
		}
		
		SlidePanelOpenClose = (FrameLayout)m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle_layout);
		SlidePanelOpenClose.setFocusable(true);
		SlidePanelOpenClose.setFocusableInTouchMode(true);
		SlidePanelOpenClose.setBackgroundResource(R.drawable.edit_view_mode_selector);
		// Keyboard handling for the open/close handle. Up and down are consumed so focus stays
		// put. Enter clicks the handle button. Right moves focus into the slide note area, and
		// left moves it back to the thumbnail list. The casts assume the activity is a
		// UxSlideEditorActivity.
		SlidePanelOpenClose.setOnKeyListener(new View.OnKeyListener()
		{
			
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bConsumed = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_DPAD_UP:
							bConsumed = true;
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							bConsumed = true;
							break;

						case KeyEvent.KEYCODE_ENTER:
							mThumbHolderButtonInActivity.performClick();
							
							bConsumed = true;
							break;

						// When the note is open, focus goes to its close button; otherwise it goes
						// to the button that opens the note. Both are made focusable first so
						// requestFocus can succeed.
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (((UxSlideEditorActivity) m_oActivity).getSlideNote().isNoteVisible())
							{
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteCloseBtn().setFocusableInTouchMode(true);
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteCloseBtn().setFocusable(true);
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteCloseBtn().requestFocus();
							}
							else
							{
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().setFocusableInTouchMode(true);
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().setFocusable(true);
								((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().requestFocus();
							}
							
							v.playSoundEffect(SoundEffectConstants.CLICK);
							
							bConsumed = true;
							break;
							
						case KeyEvent.KEYCODE_DPAD_LEFT:
							m_oListControl.getNativeView().setFocusableInTouchMode(true);
							m_oListControl.getNativeView().requestFocus();
							
							v.playSoundEffect(SoundEffectConstants.CLICK);
							
							bConsumed = true;
							break;
					}
				}

				return bConsumed;
			}
		});
		
		mThumbHolderButtonInActivity = (Button)m_oActivity.findViewById(R.id.holder_button_thumbnailview_handle);
		// Index 18 of the buttonDrawable attributes is the handle background used while the drawer
		// is closed; activityBgHandling switches between it and index 19. The TypedArray is
		// recycled right after the read.
		TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
		int nButtonResId   = oTArray.getResourceId(18, 0);

		oTArray.recycle();
		 
		mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
		// Toggles the drawer through its own open and close commands, depending on whether it is
		// currently visible.
		mThumbHolderButtonInActivity.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (m_oDrawer.isVisible())
				{
					m_oDrawer.onCommand(m_oDrawer, EUnitCommand.eUC_LeftPanelClose);
				}
				else
				{
					m_oDrawer.onCommand(m_oDrawer, EUnitCommand.eUC_LeftPanelOpen);
					
				}
				
			}
		});
		
		// main area border
		stub = (ViewStub)m_oActivity.findViewById(R.id.stub_holder_button_thumbnailview_handle_holder);
		if(stub!=null)
			stub.inflate();

		mThumbHolderBorderInActivity = new LinearLayout[] {
			(LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_upper),
			(LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_lower)
		};

	
		// Builds one placeholder item per engine page, positions 0 to count-1, with no bitmap yet.
		m_oItems = new ArrayList<PageItem>();
		for (int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
		{
			m_oItems.add(new PageItem(i, null));
		}
		
		m_oListControl = new UiUnit_DndListControl(m_oActivity, 0, null);
		m_oAdapter = new ThumbnailAdapter(m_oActivity, R.layout.frame_listcontrol_slide_thumbnail_listitem, m_oItems, m_oListControl);
		m_oListControl.setCustomAdapter(m_oAdapter);
		// Single-choice mode makes the checked item the current slide. Most actions in this class
		// read getCheckedItemPosition, which gives -1 when nothing is checked.
		m_oListControl.getNativeView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_oListControl.getNativeView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
		m_oListControl.getNativeView().setDividerHeight(0);
		m_oListControl.getNativeView().setSelector(android.R.color.transparent);

		
		m_oDrawer.addComponent(R.id.holder_listcontrol_word_thumbnail, m_oListControl);
		m_oDrawer.registerCommandListener(this);

		// Completed drags arrive in drop(from, to) with list positions.
		m_oListControl.getNativeView().setDropListener(this);
	
		mIbUnitAddSlide = new UiUnit_ImageButton(m_oActivity, 0);
		mIbUnitAddSlide.setEvent(UiEnum.EUnitEvent.eUE_Click, EUnitCommand.eUC_SlideAddTypeSelect);
		mIbUnitAddSlide.registerCommandListener(this);
		mIbUnitAddSlide.setBackgroundImage(R.drawable.slide_add_slide_btn_selector);
		mIbUnitAddSlide.getNativeView().setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_slide_add_slide_thumnail_btn));
		// Every key-down on the add button is consumed. Right moves into the note area, up returns
		// to the list, and Enter clicks the button.
		mIbUnitAddSlide.getNativeView().setOnKeyListener(new View.OnKeyListener()
		{
			
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bConsumed = false;
				
				// 눌림 이벤트는 모두 소비한다.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					// With the note visible, focus goes straight to its text field; otherwise it
					// goes to the note button, which is made focusable first.
					if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
					{
						if (((UxSlideEditorActivity) m_oActivity).getSlideNote().isNoteVisible())
						{
							((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteEdit().requestFocus();
						}
						else
						{
							((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().setFocusableInTouchMode(true);
							((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().setFocusable(true);
							((UxSlideEditorActivity) m_oActivity).getSlideNote().getSlideNoteButton().requestFocus();
						}
						
						v.playSoundEffect(SoundEffectConstants.CLICK);
					}
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
					{
						m_oListControl.getNativeView().setFocusableInTouchMode(true);
						m_oListControl.getNativeView().requestFocus();
						
						v.playSoundEffect(SoundEffectConstants.CLICK);
					}
					else if (keyCode == KeyEvent.KEYCODE_ENTER)
					{
						mIbUnitAddSlide.getNativeView().performClick();	
					}
				
					bConsumed = true;
				}
				
				return bConsumed;
			}
		});

		// Shows a tooltip and raises m_bAddButtonLongClick. It returns false, so the click that
		// still follows is the one the flag suppresses.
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
		
		mUnitSlideBtnLayout  = (LinearLayout)m_oDrawer.getNativeView().findViewById(R.id.holder_button_addslide);
		mUnitSlideBtnLayout.addView(mIbUnitAddSlide.getNativeView(),  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		m_oHolderLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_panel_common_left);
		
		// Clearing the holder first means a repeated createView replaces the old drawer instead of
		// stacking a second one beside it.
		m_oHolderLayout.removeAllViews();
		m_oHolderLayout.addView(m_oDrawer.getNativeView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout oHandleHolderLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_button_thumbnailview_handle_holder);
		oHandleHolderLayout.setVisibility(View.VISIBLE);
		Button oButton = (Button)m_oActivity.findViewById(R.id.holder_button_thumbnailview_handle);
		oButton.setVisibility(View.VISIBLE);
		
		m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_outgoing_animation);
		m_oSlideMoveAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_move_animation);
		// When the outgoing animation ends, the drawer is hidden and the handle is switched back
		// to its closed look.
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
		
		// Every list touch also feeds the gesture detector. The list still handles the touch
		// itself whenever the detector returns false.
		m_oListControl.getNativeView().setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return m_oGestureDetector.onTouchEvent(event);
			}
		});
		
		m_oListControl.getNativeView().setOnScrollListener(this);
		m_oListControl.getNativeView().setOnKeyListener(mListControlKeyListener);
		
		updatePanel();
	}

	/**
	 * true means the drawer has just been shown: the handle gets the index-19 background and the
	 * close description. false restores the index-18 background and the open description, hides
	 * the holder layout and stops the title progress.
	 */
	protected void activityBgHandling(boolean bDrawerShow)
	{
		if (bDrawerShow)
		{
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int nButtonResId   = oTArray.getResourceId(19, 0);

			
			oTArray.recycle();

			// remove background
			mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
			mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
			mThumbHolderBorderInActivity[0].setBackgroundResource(android.R.color.transparent);
			mThumbHolderBorderInActivity[1].setBackgroundResource(android.R.color.transparent);
		}
		else
		{
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int nButtonResId   = oTArray.getResourceId(18, 0);

			oTArray.recycle();
			
			// set background
			mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
			mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.open));
			mThumbHolderBorderInActivity[0].setBackgroundResource(android.R.color.transparent);
			mThumbHolderBorderInActivity[1].setBackgroundResource(android.R.color.transparent);
			
			// holder handling
			m_oHolderLayout.setVisibility(View.GONE);
			
			m_oActivity.showTitleProgress(false);
		}
	}
	
	 /**
	  * Like show, but it does not move the checked item to the engine's current page, and it also
	  * shows or hides the handle button. Hiding is posted to m_oHandler, so the layout changes run
	  * after the current message finishes.
	  */
	 public void showPanelOnly(boolean a_bShow)
	 {
		 // Landscape or Portrait인 경우 모두 Show 한다.
		if(a_bShow == true && m_oDrawer.isVisible() == false)
		{
			m_oDrawer.show(true);
			m_oHolderLayout.setVisibility(View.VISIBLE);
			activityBgHandling(true);
			if(mThumbHolderButtonInActivity != null){
				if(mThumbHolderButtonInActivity.isShown() == false)
					mThumbHolderButtonInActivity.setVisibility(View.VISIBLE);
			}
			
		}
		else if(a_bShow == false && m_oDrawer.isVisible() == true)
		{
			// Any open inline popup is hidden and dropped before the drawer closes, so no menu
			// stays anchored to a hidden list.
			if(m_oButtons != null)
			{
				m_oButtons.hide();
			}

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
					if(mThumbHolderButtonInActivity != null){
						if(mThumbHolderButtonInActivity.isShown() == true)
							mThumbHolderButtonInActivity.setVisibility(View.GONE);
					}
					
					m_oActivity.showTitleProgress(false);
				}
			});
		}

		// When hiding finds the drawer already closed, the handle goes away at once. When the
		// drawer was open, it is still visible at this point, and the posted runnable hides the
		// handle instead.
		if( (!a_bShow) && (m_oDrawer.isVisible()) == false)
		{
			mThumbHolderButtonInActivity.setVisibility(View.GONE);
		}

	 }
	/**
	 * When showing, the checked row is first synced to the engine's 1-based current page.
	 * setCurrentPage runs before the drawer is shown, so its portrait-mode show(false) finds the
	 * drawer hidden and does nothing. Hiding goes through the eUC_LeftPanelClose command.
	 */
	public void show(boolean a_bShow)
	{		
					
		if(a_bShow == true && m_oDrawer.isVisible() == false)
		{
			setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
			m_oDrawer.show(a_bShow);
			m_oHolderLayout.setVisibility(View.VISIBLE);
			activityBgHandling(a_bShow);
		}
		else if(a_bShow == false && m_oDrawer.isVisible() == true)
		{	
			if(m_oButtons != null)
			{
				m_oButtons.hide();
			}
			
			m_oButtons = null;

			onCommand(null, EUnitCommand.eUC_LeftPanelClose);
		}
	}

	/**
	 * Rebuilds the whole item list from the engine's page count on a later message. It closes an
	 * open insert gallery, selects the current page, and starts a thumbnail scan from the first
	 * visible row after one second.
	 */
	public void showByEditMode()
	{
		m_oHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				setOtherPanelClose();

				if (m_oItems.size() > 0)
				{
					m_oItems.clear();
				}
				int nCnt = m_oCoreInterface.getPageCount();
				for (int i = m_oItems.size(); i < nCnt; i++)
				{
					m_oItems.add(new PageItem(i, null));
				}
				m_oAdapter.notifyDataSetChanged();
				setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
				
				mLatestModifyCheckPageIndex = m_oListControl.getNativeView().getFirstVisiblePosition();
				m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);
			}
		});

	}

	/**
	 * Closes the slide insert dialog and the background color dialog, if either was created.
	 */
	public void hideFormatPanel()
	{
		if(m_oSlideInsertDialog != null){
			m_oSlideInsertDialog.show(false);
		}

		if(mBackgroundColorDialog != null){
			mBackgroundColorDialog.dismiss();
		}
	}
	
	/**
	 * Returns false before createView has built the drawer.
	 */
	public boolean isVisible()
	{
		return (m_oDrawer==null)? false:m_oDrawer.isVisible();
	}
	
	/**
	 * The add button shows only in view mode 0 and outside image mask mode. The queued
	 * MSG_THUMBNAIL_CHECKCOUNT then appends rows for any pages the list lacks.
	 */
	public void updatePanel()
	{
		if(m_oActivity.getViewMode() == 0 && !m_oActivity.isImageMaskMode())
			mIbUnitAddSlide.show(true);
		else
			mIbUnitAddSlide.show(false);
		
		m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_CHECKCOUNT);
	}
	
	/**
	 * Unlike updatePanel, the add button's visibility here depends only on the view mode. The list
	 * is rebuilt with empty placeholders, and a thumbnail scan starts after one second.
	 */
	public void initializePanel()
	{
		if(m_oActivity.getViewMode() == 0)
			mIbUnitAddSlide.show(true);
		else
			mIbUnitAddSlide.show(false);
		
		if (m_oItems.size() > 0)
		{
			m_oItems.clear();
		}
		
		for (int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
		{
			m_oItems.add(new PageItem(i, null));
		}
		m_oAdapter.notifyDataSetChanged();
		setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
		m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);
	}
	
	/**
	 * nIndex is a 1-based page number. The handler's -256 case reads it back from the bundle key
	 * "nIndex" and requests that page's thumbnail.
	 */
	public void updatePanel(int nIndex)
	{
		Utils.sendUserMessage(m_oUiUpdateHandler, -256, "nIndex", nIndex);
	}

	/**
	 * from and to are list positions given by the drag control. Dropping a row on its own place
	 * changes nothing. Otherwise the local list is reordered before the engine moves the slide,
	 * and the moved row is then selected.
	 */
	@Override
	public void drop(int from, int to)
	{
		if(from != to)
		{
			// 그림편집이면 편집모드를 변경시킨다.
			if(m_oActivity.isImageMaskMode() == true)
				m_oActivity.finishImageMaskMode();
					
			moveThumbnail(from, to);
			// Makes getView play the move animation once on the row's next draw.
			m_oItems.get(to).m_bMoved = true;
			m_oCoreInterface.moveSlide(from, to);
			setCurrentPage(to);
		}
	}

	/**
	 * Renumbers before reordering, so every m_nIndex matches its final position. With from 4 and
	 * to 1, the moved item gets index 1 and rows 1 to 3 become 2 to 4. With from 1 and to 3, the
	 * moved item gets index 3 and rows 2 and 3 become 1 and 2. The item is then removed and
	 * reinserted at the target.
	 */
	private void moveThumbnail(int from, int to)
	{
		if (from > to)
		{
			m_oItems.get(from).m_nIndex = to;
			for (int i = to; i < from; i++)
			{
				m_oItems.get(i).m_nIndex++;
			}
		}
		else
		{
			m_oItems.get(from).m_nIndex = to;
			for (int i = from + 1; i <= to; i++)
			{
				m_oItems.get(i).m_nIndex--;
			}
		}

		PageItem oItem = m_oItems.remove(from);
		m_oItems.add(to, oItem);

		m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the fragment tagged "Insert gallery" when it is visible. A hidden one is left in
	 * place.
	 */
	public void setOtherPanelClose()
	{
		// 열려 있는 삽입 갤러리를 닫는다.
		Fragment insertShapeFragment = m_oActivity.getFragmentManager().findFragmentByTag("Insert gallery");
		if(insertShapeFragment !=null && insertShapeFragment.isVisible() ) {
			m_oActivity.getFragmentManager().beginTransaction().remove(insertShapeFragment).commit();
		}
	}
	

	/**
	 * The keyboard shortcuts below go through these methods. All except addSlide act on the
	 * checked row and do nothing when nothing is checked (-1).
	 */
	public void addSlide(){
		onCommand(mIbUnitAddSlide, EUnitCommand.eUC_SlideAddTypeSelect);
	}
	
	public void duplicateSlide(){
		int itemIndex = m_oListControl.getNativeView().getCheckedItemPosition();
		if(itemIndex >= 0)
			slidePageDuplicate(itemIndex);
	}
	
	public void cutSlide(){
		int itemIndex = m_oListControl.getNativeView().getCheckedItemPosition();
		if(itemIndex >= 0)
			slidePageCutOrDelete(itemIndex, true);
	}
	
	public void pasteSlide(){
		int itemIndex = m_oListControl.getNativeView().getCheckedItemPosition();
		if(itemIndex >= 0)
			slidePagePaste(itemIndex);
	}
	
	public void copySlide(){
		int itemIndex = m_oListControl.getNativeView().getCheckedItemPosition();
		if(itemIndex >= 0)
			slidePageCopy(itemIndex);
	}

	/**
	 * Dispatches commands from the drawer, the add button and the slide insert dialog. Commands
	 * the switch does not list fall through to the empty default.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand)
		{
			// In image mask mode a list tap must not change the displayed page, so the command is
			// dropped.
			case eUC_ItemSelect:
				// 그림편집이면 편집모드를 변경시킨다.
				// 이때 리스트 컨트롤을 클릭한것이면 그 페이지로 이동해서는 안된다.
				if(m_oActivity.isImageMaskMode() == true)
					break;
				
				// The first argument is the list position of the tapped row, which is also used as
				// the engine's display page.
				int nPageIndex = (Integer)a_aoArgs[0];
				m_oListControl.getNativeView().smoothScrollToPosition(nPageIndex);
				m_oCoreInterface.setDisplayPage(nPageIndex);
				
				break;

			// Opens the layout picker anchored at the last popup rectangle. Its choice comes back
			// as eUC_File_PptTypeIndex.
			case eUC_SlideTypeSelect:
				m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_File_PptTypeIndex);
				m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
				m_oSlideInsertDialog.registerCommandListener(this);
				m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");
				break;
				
				
			// The first argument is the slide type chosen in the insert dialog. The new slide goes
			// right after the checked row. For example, with position 2 checked, rows 3 onward are
			// renumbered up, a new item is inserted at 3, page 4 (1-based) is queued first, and a
			// scan starts.
			case eUC_SlideAdd:
				int nSlideType = (Integer)a_aoArgs[0];
				int nPageIndex1 = m_oListControl.getNativeView().getCheckedItemPosition();
				m_oCoreInterface.insertSlide(nSlideType);
				for (int i = nPageIndex1 + 1; i < m_oItems.size(); i++)
				{
					m_oItems.get(i).m_nIndex++;
				}
				PageItem oItem = new PageItem(nPageIndex1 + 1, null);
				m_oItems.add(nPageIndex1 + 1, oItem);
				m_oAdapter.notifyDataSetChanged();
				m_oCoreInterface.setDisplayPage(nPageIndex1 + 1);
				setCurrentPage(nPageIndex1 + 1);
				
				addQueueSingle(nPageIndex1+2);
				
				m_oUiUpdateHandler.sendEmptyMessage(MSG_SLIDE_NEXT_THUMBNAIL);
				break;

			// Opens the insert dialog in add mode, so its choice returns as eUC_SlideAdd, and
			// marks the add button selected until eUC_SlideInsertDismiss. A visible "Base Insert"
			// fragment is dismissed and its back stack entry popped.
			case eUC_SlideAddTypeSelect:
				if (m_bAddButtonLongClick == false)
				{
					Rect insertRect = new Rect();
	
					m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_SlideAdd);
					m_oSlideInsertDialog.setParentRect(insertRect);
					m_oSlideInsertDialog.registerCommandListener(this);
					m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");

					mIbUnitAddSlide.getNativeView().setSelected(true);
					
					FragmentManager fm = m_oActivity.getFragmentManager();
					Fragment oInsertDlg = fm.findFragmentByTag("Base Insert");
	
					if ((oInsertDlg != null) && (oInsertDlg.isVisible() == true)) {
						((UiBaseInsertFragment) oInsertDlg).dismiss();
						fm.popBackStack();
					}
				}
				
				// Cleared on every pass, so a long press suppresses only the one click that
				// follows it.
				m_bAddButtonLongClick = false;
								
				break;

			// Refuses to delete the last remaining slide. After removal, the row at the same
			// position is selected, or the previous one when the last row was deleted. For
			// example, with five rows, deleting position 4 leaves four rows, so position 3 is
			// shown.
			case eUC_SlideDelete:
				if (m_oItems.size() > 1)
				{
					int nPageIndex2 = m_oListControl.getNativeView().getCheckedItemPosition();
					m_oCoreInterface.deleteSlide();
					for (int i = nPageIndex2 + 1; i < m_oItems.size(); i++)
					{
						m_oItems.get(i).m_nIndex--;
					}
					m_oItems.remove(nPageIndex2);
					m_oAdapter.notifyDataSetChanged();

					if (nPageIndex2 == m_oItems.size())
					{
						m_oCoreInterface.setDisplayPage(nPageIndex2 - 1);
						setCurrentPage(nPageIndex2 - 1);
					}
					else
					{
						m_oCoreInterface.setDisplayPage(nPageIndex2);
						setCurrentPage(nPageIndex2);
					}
					
					
				}
				break;

			// The duplicate is inserted after the checked row. When the source already has a
			// bitmap, an immutable RGB_565 copy lets the new row show a picture at once instead of
			// the placeholder.
			case eUC_SlideDuplicate:
				int nPageIndex3 = m_oListControl.getNativeView().getCheckedItemPosition();
				m_oCoreInterface.duplicateSlide();
				for (int i = nPageIndex3 + 1; i < m_oItems.size(); i++)
				{
					m_oItems.get(i).m_nIndex++;
				}
				
				PageItem oDuplicatedPage = new PageItem(nPageIndex3 + 1, null);
				PageItem oSourcePage = m_oItems.get(nPageIndex3);

				if (oSourcePage.m_oThumbnail != null)
					oDuplicatedPage.m_oThumbnail = oSourcePage.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);

				m_oItems.add(nPageIndex3 + 1, oDuplicatedPage);
				m_oAdapter.notifyDataSetChanged();
				
				m_oCoreInterface.setDisplayPage(nPageIndex3 + 1);
				setCurrentPage(nPageIndex3 + 1);
				break;

			// The insert dialog closed, so the add button drops its selected look.
			case eUC_SlideInsertDismiss:
				mIbUnitAddSlide.getNativeView().setSelected(false);
				break;
				
			// The first argument is the layout chosen in the picker.
			case eUC_File_PptTypeIndex:
				int selectedLayout = (Integer)a_aoArgs[0];
	
				// Changes the layout only when it differs from the current one, then re-requests
				// the checked page's thumbnail. The position is converted to the 1-based page
				// that updatePanel takes.
				if(m_oCoreInterface.getLayoutSlide() != selectedLayout)
				{
					m_oCoreInterface.layoutSlide(selectedLayout);
					int nPageIndex4 = m_oListControl.getNativeView().getCheckedItemPosition();
					updatePanel(nPageIndex4 + 1);
				}
				
				break;
				
			// Showing happens on a later message. Rows are appended only for pages beyond the
			// current list length; existing rows are kept as they are. A thumbnail scan follows
			// after one second.
			case eUC_LeftPanelOpen:
				m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						show(true);
						setOtherPanelClose();

						int nCnt = m_oCoreInterface.getPageCount();
						for (int i = m_oItems.size(); i < nCnt; i++) {
							m_oItems.add(new PageItem(i, null));
						}
						m_oAdapter.notifyDataSetChanged();
						setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
						m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 1000);

					}
				});
				break;

			// Hides the holder and drawer on a later message and restores the closed handle look.
			case eUC_LeftPanelClose:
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

			default:
				break;
		}
	}

	/**
	 * a_nIndex is a 0-based list position, and -1 means nothing to select. In portrait the drawer
	 * is closed first. A row that already has its bitmap returns early. Otherwise its 1-based page
	 * is queued and loading is requested; for example, position 0 queues page 1.
	 */
	public void setCurrentPage(int a_nIndex)
	{
		// 세로 모드에서는 패널을 닫는다.
		if (m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			show(false);
		}

		if(a_nIndex != -1){			
			m_oListControl.getNativeView().setItemChecked(a_nIndex, true);
			m_oListControl.getNativeView().smoothScrollToPosition(a_nIndex);
			
			// Rows past the end of the list still queue their page, which lets a row added later
			// receive its bitmap.
			if(m_oItems.size() > a_nIndex)
			{
				PageItem oItem = m_oItems.get(a_nIndex);
				if(oItem.m_oThumbnail != null)
				{
					return;
				}
			}
			
			addQueueSingle(a_nIndex + 1);
									
			if(m_bChangeEditMode == true){
				m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_THUMBNAIL_LOADING, 1500);
				m_bChangeEditMode = false;
			}
			else
				m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_LOADING);
		}
	}

	/**
	 * Receives bitmaps with a 1-based page number. Bitmaps no wider than SLIDE_MASTERIMAGE_WIDTH
	 * are treated as layout preview images and go to the insert dialog, if one exists. Wider ones
	 * become the thumbnail of row a_nIndex-1; for example, page 3 fills row 2, and is ignored
	 * while the list has fewer than three rows.
	 */
	public void setThumbnailImage(int a_nIndex, Bitmap a_oBitmap)
	{
		if(a_oBitmap.getWidth() <= UiSlideInsertDialogFragment.SLIDE_MASTERIMAGE_WIDTH)
		{
			if(m_oSlideInsertDialog != null){
				m_oSlideInsertDialog.setMasterImage(a_oBitmap);
			}
		} else {
			if (m_oItems.size() <= a_nIndex - 1)
			{
				return;
			}

			PageItem oItem = m_oItems.get(a_nIndex - 1);
			oItem.m_oThumbnail = a_oBitmap;

			m_oItems.set(a_nIndex - 1, oItem);
			m_oAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The current slide insert or layout dialog. It may be one the system recreated and the
	 * constructor reattached.
	 */
	private UiSlideInsertDialogFragment m_oSlideInsertDialog;
	
	// Cut / Delete 페이지
	public void slidePageCutOrDelete(int a_nPosition, boolean bCut){
		// Refuses when only one row is left or the position is past the end. Cut goes through
		// manageSlide and enables paste; delete also removes a playing video view. The engine
		// calls take no position, so a_nPosition drives only the list bookkeeping and the choice
		// of the row selected afterwards.
		if (m_oItems.size() <= 1)
			return;
		
		if(a_nPosition >= m_oItems.size())
			return;
		
		if(bCut)
		{
			m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Cut);
			m_bPossiblePaste = true;
		}
		else
		{
			m_oCoreInterface.deleteSlide();
			
			if (m_oActivity.getPlayVideoStatus() != 0){
				m_oActivity.removeVideoView();
			}
		}
		
		for (int i = a_nPosition + 1; i < m_oItems.size(); i++)
			m_oItems.get(i).m_nIndex--;

		m_oItems.remove(a_nPosition);
		m_oAdapter.notifyDataSetChanged();

		if (a_nPosition == m_oItems.size())
		{
			m_oCoreInterface.setDisplayPage(a_nPosition - 1);
			setCurrentPage(a_nPosition - 1);
		}
		else
		{
			m_oCoreInterface.setDisplayPage(a_nPosition);
			setCurrentPage(a_nPosition);
		}
	}
	
	//페이스트 할께 있는 경우에만 메뉴가 보이므로 페이지만 안넘어 갈정도로 작성
	public void slidePagePaste(int a_nPosition){
		// A position of 0 or more pastes after that row through copySlide with the 1-based page
		// a_nPosition+1. A position of -1 uses manageSlide Paste instead: every row is then
		// renumbered up, and the new placeholder goes to position 0. The slide note is saved
		// before the list changes.
		if(a_nPosition >= 0)
			m_oCoreInterface.copySlide(a_nPosition+1);
		else
			m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Paste);
		
		if(m_oActivity instanceof UxSlideEditorActivity)
			((UxSlideEditorActivity)m_oActivity).saveSlideNote();
		
		for (int i = a_nPosition + 1; i < m_oItems.size(); i++)
		{
			m_oItems.get(i).m_nIndex++;
		}
		PageItem oDuplicatedPage = new PageItem(a_nPosition + 1, null);

		m_oItems.add(a_nPosition + 1, oDuplicatedPage);
		m_oAdapter.notifyDataSetChanged();
		
		m_oCoreInterface.setDisplayPage(a_nPosition + 1);
		setCurrentPage(a_nPosition + 1);
	}
	
	/**
	 * The engine duplicates the slide, and the placeholder for the copy goes to a_nPosition+1,
	 * taking a bitmap copy when the source is already loaded. The source note is read from 1-based
	 * page a_nPosition+1 and written to the copy at a_nPosition+2. For example, position 2 copies
	 * page 3's note to page 4.
	 */
	public void slidePageDuplicate(int a_nPosition){
		m_oCoreInterface.duplicateSlide();
		
		if(m_oActivity instanceof UxSlideEditorActivity)
			((UxSlideEditorActivity)m_oActivity).saveSlideNote();
		
		for (int i = a_nPosition + 1; i < m_oItems.size(); i++)
		{
			m_oItems.get(i).m_nIndex++;
		}
		PageItem oDuplicatedPage = new PageItem(a_nPosition + 1, null);
		PageItem oSourcePage = m_oItems.get(a_nPosition);
		if(oSourcePage != null)
		{
			// 아직 썸네일이 로드되지 않았으면 복사하지 않는다.
			if(oSourcePage.m_oThumbnail != null)
				oDuplicatedPage.m_oThumbnail = oSourcePage.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);
			m_oItems.add(a_nPosition + 1, oDuplicatedPage);
			m_oAdapter.notifyDataSetChanged();

			m_oCoreInterface.setDisplayPage(a_nPosition);
			m_oCoreInterface.setDisplayPage(a_nPosition + 1);

			String strSlideNote = m_oCoreInterface.getSlideNote(a_nPosition + 1);
			if (strSlideNote != null && strSlideNote.length() > 0)
			{
				m_oCoreInterface.setSlideNote(a_nPosition + 1 + 1, strSlideNote);
			}

			setCurrentPage(a_nPosition + 1);
		}
	}
	
	/**
	 * Saves the note first, then has the engine copy the current slide and enables the PASTE
	 * entry.
	 */
	public void slidePageCopy(int a_nPosition){
		if(m_oActivity instanceof UxSlideEditorActivity)
			((UxSlideEditorActivity)m_oActivity).saveSlideNote();
		
		m_oCoreInterface.manageSlide(CoCoreFunctionInterface.SlideCopyPastMode.Copy);
		m_bPossiblePaste = true;
	}
	
	// <MenuData 항목 가져오기>
	protected void fillMenuData(ArrayList<ThumbnailMenuData> list, int startIndex, int maxCount) {
		
		// The hide state is read for the checked row's 1-based page. Entries are visited from
		// startIndex up to, but not including, MORE. CUT and DELETE need more than one page, PASTE
		// needs a prior cut or copy, and exactly one of HIDE and UNHIDE is added.
		int nPageIndex = m_oAdapter.getItem(m_oListControl.getNativeView().getCheckedItemPosition()).m_nIndex;
		
		int menuLen = ThumbnailMenuData.values().length-1; // MORE 버튼은 제외
		boolean bHide = m_oCoreInterface.isSlideHide(nPageIndex+1);
		
		for(int i = startIndex; i< menuLen; i++) {
		
			switch(ThumbnailMenuData.values()[i]) {
				// 선택 메뉴
				case CUT:	 
				case DELETE:
					if (m_oCoreInterface.getPageCount() > 1) 
						list.add(ThumbnailMenuData.values()[i]);
					break;
				case PASTE:
					if (m_oThis.m_bPossiblePaste) 
						list.add(ThumbnailMenuData.values()[i]);
					break;
				case HIDE: // 선택 슬라이드가 보일 상태일 때만 Show
					if (bHide == false)
						list.add(ThumbnailMenuData.values()[i]);
					break;
				case UNHIDE: // 선택 슬라이드가 감춰져 있을 때만 Show
					if (bHide == true)
						list.add(ThumbnailMenuData.values()[i]);
					break;
				
				default:
					list.add(ThumbnailMenuData.values()[i]);
					break;
			}
			
			// maxCount bounds the index, not the number of entries added. showInlinePopup visits
			// indices 0 to 3 (CUT to DELETE) for the main row and 4 onward for the overflow list.
			// The indicator popup's (2, 1) visits PASTE only, so its list is either [PASTE] or
			// empty.
			if (maxCount != 0 && i >= maxCount-1) 
				break;
			
		}
	}
	
	
	/**
	 * Each new gesture clears the fling flag.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		m_bFlingEvent = false;

		return super.onDown(e);
	}

	/**
	 * Raises the fling flag when the vertical speed exceeds the common_fling_page_height dimension
	 * in pixels per second, keeping the default return value.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean bResult = super.onFling(e1, e2, velocityX, velocityY);

		if(Math.abs(velocityY) > m_oActivity.getResources().getDimensionPixelSize(R.dimen.common_fling_page_height))
		{
			m_bFlingEvent = true;
		}

		return bResult;
	}

	/**
	 * Builds each thumbnail row and wires its click, touch, right-click and long-click behaviour.
	 * m_nX, m_nY, m_nRawY and m_nIndex hold the last touch-down, which a long click replays to
	 * start a drag.
	 */
	private class ThumbnailAdapter extends UiCustomAdapter<PageItem>
	{
		int m_nX, m_nY, m_nRawY;
		int m_nIndex;
		
		private Context m_oContext;
		ThumbnailAdapter m_oListAdapter = null;

		public ThumbnailAdapter(Context a_oContext, int a_nItemViewResourceId, List<PageItem> a_oItemList, UiUnit_DndListControl a_oOwner)
		{
			super(a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);
			m_oContext = a_oContext;
			// Enables long-click dragging and keyboard handling on the owning list before any row
			// is built.
			m_oDndOwner.m_bIsActiveLongClickDrag = true;

			m_oDndOwner.setKeyboardEventAccepted(true);
			m_oListAdapter = this;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, so every listener and state below is set again on each call
			// instead of being kept from an earlier item.
			View view = super.getView(position, convertView, parent);

			final PageItem oItem = getItem(position);
			RadioButton oButton = (RadioButton) view.findViewById(R.id.slide_thumbnail_dndicon);
			
			// Rows whose bitmap has not arrived show the placeholder background drawable.
			if (oItem.m_oThumbnail != null)
			{
				oButton.setButtonDrawable(new BitmapDrawable(m_oContext.getResources(), oItem.m_oThumbnail));
			}
			else
			{
				oButton.setButtonDrawable(m_oContext.getResources().getDrawable(R.drawable.slide_thumbnail_bg_n));
			}
			
			oButton.setTag(oItem);
			oButton.setFocusable(false);
			
			oButton.setClickable(true);
			// The checked state comes from the list's single-choice selection. It sets both the
			// radio button and the row background further down.
			boolean bIsThisChecked = m_oDndOwner.getNativeView().isItemChecked(position);
			oButton.setChecked(bIsThisChecked);
			
			LinearLayout oIndicatorLayout = (LinearLayout) view.findViewById(R.id.thumbnail_indicator_layout);
			oIndicatorLayout.setTag(oItem);
			oIndicatorLayout.setFocusable(false);
			oIndicatorLayout.setClickable(true);
			// Screen readers hear the 1-based row number.
			oButton.setContentDescription(String.valueOf((position+1)));
			
			final FrameLayout oIndicatorFrameLayout = (FrameLayout) view.findViewById(R.id.thumbnail_indicator_frame_bar);
	
			// Indicator Frame 레이아웃의 최상의 경우 감춘다.
			if(position == 0)
			{
				oIndicatorFrameLayout.setVisibility(View.GONE);
			}
			else
				oIndicatorFrameLayout.setVisibility(oItem.getIndicatorSelected() ? View.VISIBLE : View.GONE);
			
			// The bar between thumbnails opens a small paste popup, only in view mode 0 and never
			// above the first row. The popup index is the row above: tapping row 3's bar gives
			// index 2, so PASTE inserts after position 2, between the two slides.
			oIndicatorLayout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (m_oActivity.getViewMode() != 0 || position <= 0)
					{
						return;
					}

					int nPageIndex = ((PageItem)v.getTag()).m_nIndex -1;

					
					// Returns without a popup when paste is not available, since fillMenuData(…,
					// 2, 1) can add nothing else.
					mFunctionList.clear();
					mFunctionMoreList.clear();
					m_oThis.fillMenuData(mFunctionList, 2, 1);
					if(mFunctionList.size() == 0)
					{
						return;
					}

					// Only the thumbnail's own rectangle is kept; the parent rectangle read first
					// is overwritten field by field.
					Rect thumbnailRc = new Rect();
					v.getGlobalVisibleRect(thumbnailRc);
					((View)v.getParent()).getGlobalVisibleRect(mSelectedViewRect);
					mSelectedViewRect.top = thumbnailRc.top;
					mSelectedViewRect.bottom = thumbnailRc.bottom;
					mSelectedViewRect.left = thumbnailRc.left;
					mSelectedViewRect.right = thumbnailRc.right;

					
					ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
					ArrayList<Integer> listMenuIds = new ArrayList<Integer>();
					
					for(int i=0; i<mFunctionList.size(); i++) {
						listButtonImageResources.add(mFunctionList.get(i).getIconResId());
						listMenuIds.add(mFunctionList.get(i).ordinal());
						
						oItem.setIndicatorSelected(true);
						notifyDataSetChanged();
					}					

					ArrayList<Integer> listMoreButtonImageResources = new ArrayList<Integer>();
					ArrayList<Integer> listMoreMenuIds = new ArrayList<Integer>();
					for(int i=0; i<mFunctionMoreList.size(); i++) {
						listMoreButtonImageResources.add(mFunctionMoreList.get(i).getStrResId());
						listMoreMenuIds.add(mFunctionMoreList.get(i).ordinal());
					}					

					ArrayList<Integer> listButtonContentDescription = new ArrayList<Integer>();
					listButtonContentDescription.add(R.string.string_contextmenu_object_paste);
					
					// This popup has no overflow ids and is centered on the bar, unlike the
					// right-aligned thumbnail popup.
					m_oButtons = new UiToastButton.Builder((Activity)m_oContext, R.layout.toast_menu_popup, m_oDndOwner.getNativeView())
					.button(listButtonImageResources)
					.morebutton(listMoreButtonImageResources)
					.setContentDescription(listButtonContentDescription)
					.index(nPageIndex)
					.position(mSelectedViewRect.left, mSelectedViewRect.bottom)
					.registerListener(m_oThis)
					.fixedRect(mSelectedViewRect)
					.setMenuIdList(listMenuIds)
					.align(UiToastButton.Align.CENTER_MAINPOPUP)
					.build();
					
					m_oButtons.create();
					// Closing the popup hides the indicator bar again.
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
			});
			
			// Ignored in image mask mode. Tapping another row switches the engine's page, stops
			// any drag and checks the row. Tapping the already-checked row opens the inline menu,
			// unless the press came from a mouse. The index used is the item's m_nIndex, which
			// matches its position after every renumbering.
			oButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(m_oActivity.isImageMaskMode() == true)
					{
						return;
					}

					int  nIndex = m_oDndOwner.getNativeView().getCheckedItemPosition();
					if(nIndex >= 0)
					{
						m_oDndOwner.getNativeView().requestFocus();
						
						PageItem oOldCheckItem = m_oListAdapter.getItem(nIndex);
						
						int  nOldPageIndex = oOldCheckItem.m_nIndex;
						int	 nPageIndex = ((PageItem)v.getTag()).m_nIndex;
						
						//get item.
						if(nOldPageIndex != nPageIndex)
						{
							// The scroll is issued again after the check changes, and the soft
							// keyboard is hidden.
							m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
							m_oCoreInterface.setDisplayPage(nPageIndex);
							
							//drag 중인지 검사해서 drag 도 멈춘다.
							m_oDndOwner.getNativeView().stopDragging();
							m_oDndOwner.m_bIsStartDrag = false;
							
							m_oDndOwner.getNativeView().setItemChecked(nPageIndex, true);
							m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
							
							// 키보드 올라오는 것 막음
							Utils.hideIme(m_oContext, ((UxDocViewerBase)m_oContext).getSurfaceView().getWindowToken());
						}
						else if(!v.equals(m_oMouseClickView))
						{
							showInlinePopup(v, nPageIndex);
						}
					}


				}
			});
			
			// Records the touch-down point and row so a later long click can replay it, and notes
			// mouse presses. Returning false lets the click and long-click listeners still run.
			oButton.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if(m_oActivity.isImageMaskMode() == true)
						{
							m_oActivity.cancelImageMaskMode();
						}
						
						m_nX = (int) event.getX();
						m_nY = (int) event.getY();
						m_nRawY = (int) event.getRawY();
						m_nIndex = ((PageItem) v.getTag()).m_nIndex;
						
						if (event.getSource() == InputDevice.SOURCE_MOUSE) {
							m_oMouseClickView = v;
						} else {
							m_oMouseClickView = null;
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						m_oMouseClickView = null;
					}
					return false;
				}
			});
			
			// Right-click always consumes the event. On another row it first switches page and
			// opens the menu 200 ms later; on the checked row it opens the menu at once. In image
			// mask mode it does nothing.
			m_oActivity.setOnMouseRightButtonClickListener(oButton, new MouseHandler.OnMouseRightButtonClickListener() {
				@Override
				public boolean onMouseRightButtonClick(final View v, float x, float y) {
					if(m_oActivity.isImageMaskMode() == true) {
						return true;
					}
					
					int  nIndex = m_oDndOwner.getNativeView().getCheckedItemPosition();
					if(nIndex >= 0){
						m_oDndOwner.getNativeView().requestFocus();
						
						PageItem oOldCheckItem = m_oListAdapter.getItem(nIndex);
						
						int  nOldPageIndex = oOldCheckItem.m_nIndex;
						final int	 nPageIndex = ((PageItem)v.getTag()).m_nIndex;
						
						//get item.
						if(nOldPageIndex != nPageIndex){
							m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
							m_oCoreInterface.setDisplayPage(nPageIndex);
							
							//drag 중인지 검사해서 drag 도 멈춘다.
							m_oDndOwner.getNativeView().stopDragging();
							m_oDndOwner.m_bIsStartDrag = false;
							
							m_oDndOwner.getNativeView().setItemChecked(nPageIndex, true);
							m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
							
							// 페이지 전환 후 잠시 뒤에 팝업을 띄운다.
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									showInlinePopup(v, nPageIndex);		
								}
							}, 200);
							
						} else {
							showInlinePopup(v, nPageIndex);
						}
					}
					return true;
				}
			});
			
			// Edit mode only. On another row it moves the engine's page and checks the row. On the
			// checked row it replays the recorded touch-down into the list to begin a drag.
			// Returning false leaves the event to other handlers.
			oButton.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					CoLog.d("test", "onLongClick");
					if (m_oActivity.getViewMode() != 0)
					{
						return false;
					}
					
					// getItem receives whatever getCheckedItemPosition returns, including -1 when
					// nothing is checked.
					PageItem oOldCheckItem = m_oListAdapter.getItem(m_oDndOwner.getNativeView().getCheckedItemPosition());

					int  nOldPageIndex = oOldCheckItem.m_nIndex;
					int	 nPageIndex = ((PageItem)v.getTag()).m_nIndex;


					if(nOldPageIndex != nPageIndex){
						// old page deselect
						m_oCoreInterface.setDisplayPage(nOldPageIndex);											//현재 poistion 설정
						m_oCoreInterface.setDisplayPage(nPageIndex);											//현재 poistion 설정
						
						m_oDndOwner.getNativeView().setItemChecked(nPageIndex, true);
						
					} else {

						m_oDndOwner.getNativeView().onFakeInterceptTouchEvent(MotionEvent.ACTION_DOWN, m_nX, m_nY, m_nRawY, m_nIndex);	
						m_oDndOwner.m_bIsStartDrag = true;
					}
					return false;
				}
			});

			// The checked row gets the pressed background; others use the selector.
			ViewGroup oThumbnailBG = (ViewGroup) view.findViewById(R.id.thumbnail_background);
			if (oThumbnailBG != null){
				oThumbnailBG.setBackgroundResource(bIsThisChecked ? R.drawable.panel_pressed : R.drawable.slide_thumbnail_background_selector);
			}

			TextView oTextView2 = (TextView) view.findViewById(R.id.index_depth_2);
			
			// The number label is 1-based.
			oTextView2.setText(String.valueOf(oItem.m_nIndex +1)); 
			boolean bHide = oItem.m_bIsHide;
			
			ImageView oHiddenMark = (ImageView)view.findViewById(R.id.hidden_slide);
			oHiddenMark.setVisibility(bHide?View.VISIBLE:View.INVISIBLE);
			
			// 이동한 슬라이드의 경우 애니메이션 처리
			if(oItem.m_bMoved)
			{
				// The flag is cleared right away, so the move animation plays only once.
				view.startAnimation(m_oSlideMoveAnimation);
				
				oItem.m_bMoved = false;
			}
			
			return view;
		}
		
		/**
		 * Builds the thumbnail context menu for the checked row. It returns early when that row is
		 * off screen, its bitmap has not loaded, the document is password protected, the view mode
		 * is 1, or a drag has started (the drag is stopped instead). The menu is built now but
		 * shown later.
		 */
		private void showInlinePopup(View v, int nPageIndex) {
			
			if(m_oButtons != null && m_oButtons.isShowing())
			{
				ALog.d("++ hide...");
				m_oButtons.hide();
			}
			
			
			int position = m_oDndOwner.getNativeView().getCheckedItemPosition(); 
			// The child index is relative to the first visible row. For example, checked position
			// 7 with position 5 first on screen gives child 2.
			View clickedView = m_oDndOwner.getNativeView().getChildAt(position - m_oDndOwner.getNativeView().getFirstVisiblePosition());
			if (clickedView == null)
				return;
			
			RadioButton oButton = (RadioButton) clickedView.findViewById(R.id.slide_thumbnail_dndicon);
			PageItem item = (PageItem)oButton.getTag();
			if ((item == null) || (item.m_oThumbnail == null)) {
				CoLog.d(UiSlideThumbnailPanel.class.getSimpleName(),
						"thubmnail menu popup is not going to be created because a thumbnail bitmap of this itme has not been loaded(yet)");
				return;
			}
			
			if (m_oCoreInterface.isPasswordDoc() || m_oActivity.getViewMode() == 1) {
				return;
			}
			
			if (m_oDndOwner.m_bIsStartDrag) {
				m_oDndOwner.getNativeView().stopDragging();
				m_oDndOwner.m_bIsStartDrag = false;
				return;
			}
			
			// A 2 dp margin widens the anchor above and below the thumbnail.
			final int margin = (int)Utils.dipToPx(m_oContext, 2);
			// 메뉴 버튼 수 변경
			int buttonCount = 4;
			// Up to four main buttons, CUT through DELETE after filtering; the remaining entries
			// from DUPLICATE to BACKGROUND go into the overflow list.
			mFunctionList.clear();
			mFunctionMoreList.clear();
			m_oThis.fillMenuData(mFunctionList, 0, buttonCount);
			m_oThis.fillMenuData(mFunctionMoreList, buttonCount, 0);

			Rect thumbnailRc = new Rect();
			Rect dndOwnerRc = new Rect();
			v.getGlobalVisibleRect(thumbnailRc);
			m_oDndOwner.getNativeView().getGlobalVisibleRect(dndOwnerRc);
			
			((View)v.getParent()).getGlobalVisibleRect(mSelectedViewRect);
			mSelectedViewRect.top = thumbnailRc.top - margin;
			mSelectedViewRect.bottom = thumbnailRc.bottom + margin;
			// The right edge is stretched to the list's right edge, so the RIGHT-aligned popup
			// opens beside the panel.
			mSelectedViewRect.right = dndOwnerRc.right;
			
			ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
			ArrayList<Integer> listMenuIds = new ArrayList<Integer>();
			
			for(int i=0; i<mFunctionList.size(); i++) {
				listButtonImageResources.add(mFunctionList.get(i).getIconResId());
				listMenuIds.add(mFunctionList.get(i).ordinal());
			}					

			ArrayList<Integer> listMoreButtonImageResources = new ArrayList<Integer>();
			ArrayList<Integer> listMoreMenuIds = new ArrayList<Integer>();
			for(int i=0; i<mFunctionMoreList.size(); i++) {
				listMoreButtonImageResources.add(mFunctionMoreList.get(i).getStrResId());
				listMoreMenuIds.add(mFunctionMoreList.get(i).ordinal());
			}					

			ArrayList<Integer> listButtonContentDescription = new ArrayList<Integer>();
			listButtonContentDescription.add(R.string.string_contextmenu_object_cut);
			listButtonContentDescription.add(R.string.string_contextmenu_object_copy);
			if (m_oThis.m_bPossiblePaste)
				listButtonContentDescription.add(R.string.string_contextmenu_object_paste);
			listButtonContentDescription.add(R.string.string_contextmenu_object_delete);
			
			m_oButtons = new UiToastButton.Builder((Activity)m_oContext, R.layout.toast_menu_popup, m_oDndOwner.getNativeView())
			.button(listButtonImageResources)
			.morebutton(listMoreButtonImageResources)
			.setContentDescription(listButtonContentDescription)
			.index(nPageIndex)
			.position(mSelectedViewRect.left, mSelectedViewRect.bottom)
			.registerListener(m_oThis)
			.fixedRect(mSelectedViewRect)
			.setMenuIdList(listMenuIds)
			.setMoreMenuIdList(listMoreMenuIds)
			.align(UiToastButton.Align.RIGHT)
			.build();
			
			// The TimerTask runs on the timer's own thread, so it posts creation and display back
			// through m_oUiUpdateHandler. The popup appears after the system double-tap timeout.
			// The null check covers m_oButtons being dropped in the meantime, for example by
			// show(false) or onLocaleChanged.
			Timer inlinePopupTimer = m_oActivity.getNewInlinePopupTimerInstance();
			inlinePopupTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					m_oUiUpdateHandler.post(new Runnable() {
						@Override
						public void run() {
							if(m_oButtons != null){
								m_oButtons.create();
								m_oButtons.show();	
							}
						}
					});
				}
			}, ViewConfiguration.getDoubleTapTimeout());
		}
	}

	/**
	 * Returns the holder layout, which hosts the drawer after createView.
	 */
	public View getNativeView() {
		return m_oHolderLayout;
	}
	
	/**
	 * Any scroll cancels pending thumbnail requests, and a touch scroll also resets the scan
	 * counter. When scrolling stops, a scan restarts from the first visible row after 300 ms.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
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

		default:
			break;
		}
	}
	
	/**
	 * Cancels pending scan and loading messages without touching the queue itself.
	 */
	private void removeAllMessage()
	{
		m_oUiUpdateHandler.removeMessages(MSG_SLIDE_NEXT_THUMBNAIL);
		m_oUiUpdateHandler.removeMessages(MSG_THUMBNAIL_LOADING);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	// <NonClass. 일반 함수>
	
	public void addQueueSingle(int a_nPage)
	{
		if (m_anThumbnailLoadingQueue.contains(a_nPage) == false)
		{
			m_anThumbnailLoadingQueue.add(0, a_nPage);
		}
	}


	
	/**
	 * Runs all thumbnail bookkeeping in message order, so list changes never overlap with one
	 * another.
	 */
	public final Handler m_oUiUpdateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Requests only the head of the queue. The other entries stay queued until another
			// MSG_THUMBNAIL_LOADING arrives. With an empty queue the title progress is turned off.
			case MSG_THUMBNAIL_LOADING: // 대기열의 첫 썸네일 요청

				if (m_anThumbnailLoadingQueue.size() > 0)
				{
					removeAllMessage();
					m_oActivity.showTitleProgress(true);
					int nIndex = m_anThumbnailLoadingQueue.remove(0);
					m_oCoreInterface.getThumbNail(m_oActivity, nIndex, true);
				}
				else {
					m_oActivity.showTitleProgress(false);
				}

				break;

			// Drops all queued pages and starts a scan on a new background thread. A row found
			// without a bitmap comes back as a -256 message through updatePanel(int).
			case MSG_SLIDE_NEXT_THUMBNAIL: // 보이는 영역의 썸네일 갱신
				removeAllMessage();
				m_anThumbnailLoadingQueue.clear();
				ThumbnailThread thread = new ThumbnailThread();
				thread.start();
				
				break;

			// nFrom and nTo arrive 1-based and are turned into positions. When both are in range,
			// the rows are moved locally, and the page is re-selected only if the moved item is
			// marked selected. Otherwise the whole list is rebuilt from the page count and
			// rescanned.
			case MSG_THUMBNAIL_UNREDO_MOVE: // 슬라이드 이동
				Bundle oBundle = msg.getData();
				int nFrom = oBundle.getInt("nFrom") - 1;
				int nTo = oBundle.getInt("nTo") - 1;

				if (nFrom == nTo)
				{
					return;
				}

				if (m_oItems.size() > nFrom && m_oItems.size() > nTo)
				{
					moveThumbnail(nFrom, nTo);

					if (m_oItems.get(nTo).m_bSelected == true)
					{
						setCurrentPage(nTo);
					}

					m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
				}
				else
				{
					m_oItems.clear();

					int nCnt = m_oCoreInterface.getPageCount();
					for (int i = 0; i < nCnt; i++)
					{
						m_oItems.add(new PageItem(i, null));
					}

					m_oAdapter.notifyDataSetChanged();
					m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);

					m_oUiUpdateHandler.sendEmptyMessage(MSG_SLIDE_NEXT_THUMBNAIL);
				}

				break;

			// nIndex is the 1-based page removed by undo or redo. Row nIndex-1 is dropped and the
			// rows after it renumbered down. When the removed page was the checked one and not the
			// first, the previous page is shown: deleting page 3 while position 2 is checked shows
			// position 1.
			case MSG_THUMBNAIL_UNREDO_DEL: // 슬라이드 삭제
				int nDeleteIndex = msg.getData().getInt("nIndex");
				int currentPos = m_oListControl.getNativeView().getCheckedItemPosition();

				if(m_oItems != null && m_oItems.size() > nDeleteIndex - 1)
				{
					m_oItems.remove(nDeleteIndex - 1);

					for (int i = nDeleteIndex - 1; i < m_oItems.size(); i++)
					{
						m_oItems.get(i).m_nIndex--;
					}
					m_oAdapter.notifyDataSetChanged();
				}

				// currentPos is read before the removal, so it is compared against the 1-based
				// page as currentPos+1.
				if (nDeleteIndex != 1 && nDeleteIndex == currentPos + 1)
				{
					m_oCoreInterface.setDisplayPage(nDeleteIndex - 2);
					setCurrentPage(nDeleteIndex - 2);
				}
				m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
				break;

			// nIndex is the 1-based page that undo or redo restored. Inserting right at the end is
			// allowed. For example, nIndex 4 with three rows adds position 3 with nothing to
			// renumber, then queues page 4 and requests it.
			case MSG_THUMBNAIL_UNREDO_ADD: // 슬라이드 추가
				int nInsertIndex = msg.getData().getInt("nIndex");

				if(m_oItems == null || m_oItems.size() < nInsertIndex - 1)
				{
					m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
					break;
				}

				m_oItems.add(nInsertIndex - 1, new PageItem(nInsertIndex - 1, null));
				for(int i = nInsertIndex; i < m_oItems.size(); i++)
				{
					m_oItems.get(i).m_nIndex++;
				}

				m_oAdapter.notifyDataSetChanged(); // 문서를 변경시키고 Adapter.notify 해야 함.
				addQueueSingle(nInsertIndex);
				m_oActivity.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
				m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_LOADING);

				break;

			// Only appends rows for pages the list lacks; it never removes rows. Nothing happens
			// before the list has been filled.
			case MSG_THUMBNAIL_CHECKCOUNT: // 썸네일 개수 갱신

				if(m_oCoreInterface == null || m_oItems == null || m_oItems.size() == 0) {
					return;
				}
				
				int totalCount = m_oCoreInterface.getPageCount();

				if (m_oItems.size() == totalCount)
					break;

				int nAddCount = m_oItems.size();

				for(int i = nAddCount; i < totalCount; i++)
				{
					m_oItems.add(new PageItem(i, null));
				}
				m_oAdapter.notifyDataSetChanged();
	
				break;

			// Requests the bitmap of one 1-based page directly, bypassing the queue, after
			// cancelling pending scan and load messages.
			case -256: // 지정한 페이지의 썸네일 요청
				removeAllMessage();
				int nPageIndex = msg.getData().getInt("nIndex");
				m_oCoreInterface.getThumbNail(m_oActivity, nPageIndex, true);
				break;

			default:
				break;
			}
		}
	};
	
		
	/**
	 * itemIndex is the index passed to the popup builder, a 0-based row position. buttonIndex
	 * selects an entry in listMenuId, whose value is the ThumbnailMenuData ordinal. The method
	 * always reports the click as handled.
	 */
	@Override
	public boolean onClick(int itemIndex, int buttonIndex, ArrayList<Integer> listMenuId) 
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
			// Hide and unhide use 1-based pages and copy back the state the engine reports. Hiding
			// also replaces any pending MSG_UPDATE_CORE_EDIT_INFO on the activity handler, so only
			// one is queued.
			case HIDE:
				m_oCoreInterface.setSlideHide(itemIndex + 1, true);
				updateHideData(itemIndex + 1, m_oCoreInterface.isSlideHide(itemIndex + 1));
				m_oAdapter.notifyDataSetChanged();
				if(m_oActivity.m_oHandler.hasMessages(MSG_UPDATE_CORE_EDIT_INFO))
					m_oActivity.m_oHandler.removeMessages(MSG_UPDATE_CORE_EDIT_INFO);
				m_oActivity.m_oHandler.sendEmptyMessage(MSG_UPDATE_CORE_EDIT_INFO);
				break;
			case UNHIDE:
				m_oCoreInterface.setSlideHide(itemIndex + 1, false);
				updateHideData(itemIndex + 1, m_oCoreInterface.isSlideHide(itemIndex + 1));
				m_oAdapter.notifyDataSetChanged();
				break;
			case LAYOUT:
				m_oSlideInsertDialog = UiSlideInsertDialogFragment.newInstance(UiEnum.EUnitCommand.eUC_File_PptTypeIndex);
				m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
				m_oSlideInsertDialog.registerCommandListener(m_oThis);
				m_oSlideInsertDialog.show(m_oActivity.getFragmentManager(), "UiSlideInsertDialogFragment");
				break;

			case BACKGROUND:
				// A background of 0 opens the palette on white. The chosen color is written
				// straight to the engine when picked.
				int color = m_oCoreInterface.getBackgroundColorSlide();
				if (color == 0)
					color = Color.WHITE;
				
				mBackgroundColorDialog = UiSlideColorPalleteDialogFragment.newInstance(color,  new UiSlideColorPalleteDialogFragment.OnColorClickedListener() {
					@Override
					public void OnColorClicked(int color) {
						m_oCoreInterface.setBackgroundColorSlide(color);
					}
				});
				mBackgroundColorDialog.setParentRect(mSelectedViewRect);
				mBackgroundColorDialog.show(m_oActivity.getFragmentManager(), "UiSlideColorPalleteDialogFragment");
				
				break;
				
			case MORE:
				break;
			default:
				break;
		}
		
		return true;
	}
	
	/**
	 * Re-anchors any visible insert dialog and any background dialog to mSelectedViewRect.
	 */
	public void onCalculatePosition(){
		
		if(m_oSlideInsertDialog != null) {
			if (m_oSlideInsertDialog.isVisible()) {
				m_oSlideInsertDialog.setParentRect(mSelectedViewRect);
				m_oSlideInsertDialog.onCalculatePosition();
			}
		}
		if(mBackgroundColorDialog != null) {
			mBackgroundColorDialog.setParentRect(mSelectedViewRect);
			mBackgroundColorDialog.onCalculatePosition();
		}
	}
	
	public void hideToastPopup()
	{
		if(m_oButtons != null && m_oButtons.isShowing()) {
			m_oButtons.hide();
		}
	}

	/**
	 * Does nothing before the list has been filled. Otherwise it rebuilds every row as a
	 * placeholder, selects the engine's current page, and scans from the first visible row after
	 * 300 ms.
	 */
	public void updateAllPanel()
	{
		if (m_oItems.size() == 0)
		{
			return;
		}

		if (m_oItems.size() > 0)
		{
			m_oItems.clear();
		}

		for (int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); i++)
		{
			m_oItems.add(new PageItem(i, null));
		}
		m_oAdapter.notifyDataSetChanged();
		setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);

		mLatestModifyCheckPageIndex = getLatestModifyCheckPageIndex();
		m_oUiUpdateHandler.sendEmptyMessageDelayed(MSG_SLIDE_NEXT_THUMBNAIL, 300);
	}
	
	private UiToastButton m_oButtons;
	// 썸네일 리스트의 키 처리. 처리 중에는 방향키 연속 입력을 막는다.
	private View.OnKeyListener mListControlKeyListener = new View.OnKeyListener() {
		

		// Acts only on events from the thumbnail list and only while a row is checked. Arrow keys
		// act on key-down; shortcuts act on key-up.
		@Override
		public boolean onKey(final View v, int keyCode, KeyEvent event) {
			
			boolean bConsumed = false;
			
		
			if(v.getId() == m_oListControl.getNativeView().getId()) {
				final int nSelectedIndex = m_oListControl.getNativeView().getCheckedItemPosition();
				
				if(nSelectedIndex < 0) 
					return bConsumed;
				
				if(event.getAction() == KeyEvent.ACTION_DOWN) {

					// The move runs on a later message. It checks the next row and shows its page,
					// then scrolls again 300 ms later and releases the m_bKeyProcessing guard. On
					// the last row, focus moves down to the add button when it is visible.
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if(m_bKeyProcessing) {
							bConsumed = true;
							
							return bConsumed;
						}

						m_bKeyProcessing = true;
						
						ALog.e("++ key down");
						v.post(new Runnable() {
							@Override
							public void run()
							{
								int nListItemTotalCnt = m_oListControl.getNativeView().getCount();
								
								if(nSelectedIndex < (nListItemTotalCnt -1)) {
									m_oListControl.getNativeView().smoothScrollToPosition(nSelectedIndex+1);
									m_oListControl.getNativeView().setItemChecked(nSelectedIndex+1, true);
									m_oCoreInterface.setDisplayPage(nSelectedIndex+1);							//현재 poistion 설정
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											
											m_oListControl.getNativeView().smoothScrollToPosition(nSelectedIndex+1);
											m_bKeyProcessing = false;
										}
									}, 300);
									v.playSoundEffect(SoundEffectConstants.CLICK);
								} else {

									m_bKeyProcessing = false;

									if (mIbUnitAddSlide.isVisible())
									{
										v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
										mUnitSlideBtnLayout.getChildAt(0).requestFocus();
									}
									

								}

								
							}
						});
							
						bConsumed = true;
						
					} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						
						// The mirror of the down case. On the first row it just releases the
						// guard.
						if(m_bKeyProcessing) {
							bConsumed = true;
							
							return bConsumed;
						}
						
						m_bKeyProcessing = true;
						v.post(new Runnable(){
							public void run() {

								if(nSelectedIndex > 0) {
									m_oListControl.getNativeView().smoothScrollToPosition(nSelectedIndex-1);
									m_oListControl.getNativeView().setItemChecked(nSelectedIndex-1, true);														
									m_oCoreInterface.setDisplayPage(nSelectedIndex-1);							//현재 poistion 설정
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											m_oListControl.getNativeView().smoothScrollToPosition(nSelectedIndex-1);
											m_bKeyProcessing = false;
										}
									}, 300);
								} else {
									m_bKeyProcessing = false;
								}
							}
						});
						v.playSoundEffect(SoundEffectConstants.CLICK);
						bConsumed = true;
					} 
					else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
					{
						// Right arrow moves focus to the open/close handle.
						SlidePanelOpenClose.requestFocus();
						v.playSoundEffect(SoundEffectConstants.CLICK);
						bConsumed = true;
					}
					else if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						bConsumed = true;
					}
					
				} else if(event.getAction() == KeyEvent.ACTION_UP) {

					// Ctrl+C, D, M, V and X copy, duplicate, add, paste and cut in view mode 0,
					// and these keys are consumed even without Ctrl. Ctrl+S triggers file item 0
					// only in editor activities. Forward Delete deletes the checked slide in view
					// mode 0. Shift+F10 opens the checked row's menu.
					switch(keyCode)
					{
					case KeyEvent.KEYCODE_C :
						if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed())
							copySlide();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_D:
						if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed())
							duplicateSlide();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_M:
						if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed())
							addSlide();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_S:
						if(m_oActivity instanceof UxDocEditorBase)
						{
							if(event.isCtrlPressed())
								m_oActivity.onFileItemSelected(0);
							bConsumed = true;
						}
						break;

					case KeyEvent.KEYCODE_V:
						if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed())
							pasteSlide();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_X:
						if(m_oActivity.getViewMode() == 0 && event.isCtrlPressed())
							cutSlide();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_FORWARD_DEL:
						if(m_oActivity.getViewMode() == 0)
							slidePageCutOrDelete(nSelectedIndex, false);
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_F10:
						if(event.isShiftPressed()){

							// 한개의 아이콘도 선택되지 않았다면 컨텍스트 메뉴 팝업을 띄우지 않는다.
							if(m_oActivity.isImageMaskMode())
							{
								bConsumed = true;
								break;
							}
							int nIndex = ((ListView)v).getCheckedItemPosition();
							if(nIndex < 0){
								bConsumed = true;
								break;
							}


							// 해당 PageItem을 얻어온다.
							ThumbnailAdapter adapter = (ThumbnailAdapter)((ListView)v).getAdapter();
							PageItem item = adapter.getItem(nIndex);
							if(item == null){
								bConsumed = true;
								break;
							}

							int first = ((ListView)v).getFirstVisiblePosition();
							// The child index is relative to the first visible row. A checked row
							// scrolled off screen gives null, and no popup is shown.
							View checkedVew = ((ListView)v).getChildAt(nIndex - first);
							// 컨텍스트 메뉴 팝업을 화면에 노출 시킨다.
							if(checkedVew == null) {
								bConsumed = true;
								break;
							}
							adapter.showInlinePopup(checkedVew, item.m_nIndex);
						}
						bConsumed = true;
						break;

					default:
						break;
					}
				} // end if KeyEvent.ACTION_UP
			}

			return bConsumed;
			
		} // end OnKey
	};
	
	public UiToastButton getThumbnailPanelInlinePopup()
	{
		return m_oButtons;
	}
	
	/**
	 * An open popup is hidden and dropped, so the next one is built again with the new strings.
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
	 * 슬라이드 썸네일 리스트 컨트롤을 반환한다.
	 * @return 슬라이드 썸네일 리스트 컨트롤
	 */
	public UiUnit_DndListControl getListControl()
	{
		return m_oListControl;
		
	}

	/**
	 * Removes every pending message and posted runnable of m_oUiUpdateHandler, including queued
	 * thumbnail loads and delayed popup displays.
	 */
	public void ThumbnailFinalize(){
		m_oUiUpdateHandler.removeCallbacksAndMessages(null);
	}
	
	class ThumbnailThread extends Thread{

		@Override
		public void run() {

			// 마지막 확인 위치부터 최대 5개까지 살펴보고, 썸네일이 없는 첫 항목을 요청한다.
			mMaxThumbnailCount = 0;
			// Scans at most five rows with bitmaps, starting at mLatestModifyCheckPageIndex. The
			// first row without one has its 1-based page requested and becomes the next starting
			// point. For example, starting at 3 with rows 3 and 4 loaded and row 5 empty, page 6
			// is requested and the start moves to 5.
			if(m_oListControl.getNativeView() != null){
				
				int i = mLatestModifyCheckPageIndex;
				PageItem listItem = null;
				
				while(mMaxThumbnailCount < 5){			

					// Reaching the end of the pages or the list returns without resetting the
					// start or the counter.
					if(i >= m_oCoreInterface.getPageCount())
						return;

					if(i >= m_oListControl.getNativeView().getCount()) 
						return;
					
					// The list can shrink while this thread reads it. An out-of-range read ends
					// the scan.
					try{
						listItem = (PageItem)m_oListControl.getNativeView().getItemAtPosition(i);
						
					}
					catch (IndexOutOfBoundsException e) {
						return;
					}
					
					if(listItem != null && listItem.m_oThumbnail == null){
						
						mLatestModifyCheckPageIndex = i;
						updatePanel(i + 1);
						return;
					}
					else{
						mMaxThumbnailCount++;
					}
					i++;
				}
				
			}
			
			// Reached when five loaded rows are found in a row, or when the list view is null; the
			// next scan then starts from the top.
			mLatestModifyCheckPageIndex = 0;
			mMaxThumbnailCount = 0;
		}
	}

	/**
	 * Returns the first visible row position, not the stored scan start.
	 */
	public int getLatestModifyCheckPageIndex() {
		return m_oListControl.getNativeView().getFirstVisiblePosition();
	}

	public void setLatestModifyCheckPageIndex(int index) {
		mLatestModifyCheckPageIndex = index;
	}

	/**
	 * Returns the focusable open/close handle frame set up in createView.
	 */
	public FrameLayout getSlideManageCloseButton()
	{
		return SlidePanelOpenClose;
	}
	
}
