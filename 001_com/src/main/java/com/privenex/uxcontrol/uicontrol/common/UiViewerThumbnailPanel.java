/*
 * Shows a side drawer holding a scrollable list of page thumbnails for a document viewer, and ties
 * list selection to the displayed page. createView must run first: it builds the drawer, the list
 * control, the adapter and the handle button that opens or closes the drawer through onCommand.
 * Opening the panel rebuilds one PageItem per page and, after a 500 ms delay, asks the core for
 * the thumbnail of page 1. Each bitmap passed to setThumbnailImage is stored and triggers the
 * request for the next page, until the last page clears the title progress. Selecting an item, or
 * the list settling after a fast fling, moves the document display to that list position.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Drawer;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture listener, command listener for the drawer, and scroll listener for the
 * thumbnail list, so fling detection and scroll state share the m_bFlingEvent flag.
 */
public class UiViewerThumbnailPanel extends GestureDetector.SimpleOnGestureListener implements UiUnitView.OnCommandListener, UDM.USER_DEFINE_MESSAGE, AbsListView.OnScrollListener
{
	public UiUnit_ListControl	m_oListControl;
	/**
	 * Backing list handed to the adapter; each change made here is followed by
	 * notifyDataSetChanged so the list redraws.
	 */
	ArrayList<PageItem> m_oItems;
	private ThumbnailAdapter	m_oAdapter;
	protected UiUnit_Drawer m_oDrawer;

	protected CoCoreFunctionInterface m_oCoreInterface;
	protected Button  mThumbHolderButtonInActivity;
	/**
	 * Holds two border layouts: index 0 is the upper border and index 1 the lower one.
	 */
	protected LinearLayout[] mThumbHolderBorderInActivity;
	private LinearLayout m_oHolderLayout;
	
	/**
	 * Style from the constructor; it decides portrait or landscape layout and is compared again in
	 * setOtherPanelClose.
	 */
	EUnitStyle m_eStyle;
	

	private Animation m_oIncomingAnimation;
	private Animation m_oOutgoingAnimation;

	/**
	 * Runs on the looper of the thread that built the panel, so thumbnail requests and count
	 * checks are queued rather than run inside the caller.
	 */
	final Handler	m_oUiUpdateHandler	= new Handler()
	{
		public void handleMessage( Message msg )
		{
			switch (msg.what)
			{
				case MSG_THUMBNAIL_CHECKCOUNT: // refresh the item count
				{
					// Does nothing until the panel has been opened and the list filled, so a count
					// check before the first open is dropped.
					if(m_oCoreInterface == null || m_oItems == null || m_oItems.size()==0)
					{
						return;
					}
					int totalCount = m_oCoreInterface.getPageCount();
					if(m_oItems.size() != totalCount)
					{
						int nAddCount = m_oItems.size();
						// Only grows the list: with 5 items and 7 pages it appends PageItems 5 and
						// 6 with no bitmap, while a list longer than the page count is left as is.
						for (int i = nAddCount; i < totalCount; i++)
						{
							m_oItems.add(new PageItem(i, null));
						}
						m_oAdapter.notifyDataSetChanged();
					}
				}
				break;
				case -256: // request the thumbnail of the next page
				{
					// Carries the 1-based page number and orientation built in setThumbnailImage.
					Bundle oBundle = msg.getData();
					int nPageIndex = oBundle.getInt("nIndex");
					boolean bLandScape = oBundle.getBoolean("landscape");
					m_oCoreInterface.getThumbNail(m_oActivity, nPageIndex, bLandScape);
				}
				break;
				case MSG_THUMBNAIL_CREATE: // request the first thumbnail
				{
					// Always starts the chain at page 1; later pages are requested one by one from
					// setThumbnailImage.
					boolean bLandScape = msg.getData().getBoolean("landscape");
					m_oCoreInterface.getThumbNail(m_oActivity, 1, bLandScape);
				}
				default:
				break;
			}
		}
	};

	/**
	 * Static, so the value set by the most recently built panel applies to all instances and to
	 * the static adapter class.
	 */
	static boolean m_bLandscape = false;
	protected UxDocViewerBase			m_oActivity;
	/**
	 * Used to post the open and close work so it runs after the current command returns.
	 */
	Handler	m_oHandler	= new Handler();
	boolean m_isInitialized = false;
	/**
	 * Set only once the thumbnail for the last page has arrived.
	 */
	private boolean m_bThumbnailCreateComplete = false;
	/**
	 * Raised by a fast vertical fling and consumed when the list scroll goes idle.
	 */
	private boolean m_bFlingEvent = false;
	private GestureDetector m_oGestureDetector = null;

	public UiViewerThumbnailPanel( UxDocViewerBase a_oActivity, EUnitStyle a_eStyle)
	{
		m_oActivity = a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();
		this.m_eStyle = a_eStyle;
		m_oGestureDetector = new GestureDetector(this);

		// Word and Viewer styles use the portrait item layout; every other style uses landscape.
		if(m_eStyle == EUnitStyle.eUS_Word || m_eStyle == EUnitStyle.eUS_Viewer)
			m_bLandscape = false;
		else
			m_bLandscape = true;
	}

	/**
	 * Must run before show, onCommand or setThumbnailImage, since those use the drawer, list,
	 * adapter and holder layout created here.
	 */
	public void createView()
	{
		m_oDrawer = new UiUnit_Drawer(m_oActivity, R.layout.frame_panel_word_thumbnail);
		
		// inflate 해 놓음. 
		ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_holder_button_thumbnailview_handle);
		if (stub != null) 
		{
			stub.inflate();
		}
		
		// 기타 핸들을 위한 배경 처리 
		mThumbHolderButtonInActivity = (Button)m_oActivity.findViewById(R.id.holder_button_thumbnailview_handle);
		// Index 18 of the buttonDrawable style array is the closed-state handle background;
		// activityBgHandling switches between 18 and 19.
		TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
		int nButtonResId = oTArray.getResourceId(18, 0);
		oTArray.recycle();
		mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
		mThumbHolderButtonInActivity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The handle toggles the drawer by sending it the same close or open command that
				// onCommand handles.
				if (m_oDrawer.isVisible())
					m_oDrawer.onCommand(m_oDrawer, EUnitCommand.eUC_LeftPanelClose);
				else
					m_oDrawer.onCommand(m_oDrawer, EUnitCommand.eUC_LeftPanelOpen);
			}
		});
		// Both lookups can return null if the activity layout lacks these ids, and
		// activityBgHandling would then fail.
		mThumbHolderBorderInActivity = new LinearLayout[2];
		mThumbHolderBorderInActivity[0] = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_upper);
		mThumbHolderBorderInActivity[1] = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_thumbnailview_border_lower);
		
		m_oItems = new ArrayList<>();
		m_oListControl	= new UiUnit_ListControl(m_oActivity, 0, null);
		m_oListControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
		// Portrait also fixes the drawer content width to the thumbnail item width; landscape
		// keeps the drawer's own width.
		if(!m_bLandscape)
		{
			m_oDrawer.setContentWidth( (int) m_oActivity.getResources().getDimension(R.dimen.word_thumbnail_item_width) );
			// set Word Layout
			m_oAdapter = new ThumbnailAdapter(m_oActivity, R.layout.frame_listcontrol_word_thumbnail_portrait_listitem, m_oItems, m_oListControl );
		}
		else
		{
			// set Word Layout
			m_oAdapter = new ThumbnailAdapter(m_oActivity, R.layout.frame_listcontrol_word_thumbnail_listitem, m_oItems, m_oListControl );
		}
        // Thumbnails are separated by a 4 pixel transparent gap.
        m_oListControl.getNativeView().setDividerHeight(4);
        m_oListControl.setDivider( android.R.color.transparent );
		m_oListControl.setCustomAdapter(m_oAdapter);
		m_oListControl.getNativeView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The core page index is 1-based while list positions are 0-based, so page 3 checks list
		// position 2.
		setCurrentPage( m_oCoreInterface.getCurrentPageIndex()-1 );

		m_oDrawer.addComponent(R.id.holder_listcontrol_word_thumbnail, m_oListControl);
		m_oDrawer.registerCommandListener( this );
		m_oHolderLayout = (LinearLayout)m_oActivity.findViewById( R.id.holder_panel_common_left );
		
		// Clears whatever the shared left holder showed before so only this drawer remains in it.
		m_oHolderLayout.removeAllViews();
		m_oHolderLayout.addView( m_oDrawer.getNativeView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) );
		
		stub = (ViewStub) m_oActivity.findViewById(R.id.stub_holder_button_thumbnailview_handle_holder);
		if (stub != null) 
		{
			stub.inflate();
		}

		LinearLayout oHandleHolderLayout = (LinearLayout)m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle_holder );
		oHandleHolderLayout.setVisibility(View.VISIBLE);
		
		Button oButton = (Button)m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle );
		oButton.setVisibility(View.VISIBLE);

		m_oIncomingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_incoming_animation);
		m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_outgoing_animation);
		
		m_oIncomingAnimation.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation a) { }
			@Override
			public void onAnimationRepeat(Animation a) { }
			@Override
			public void onAnimationEnd(Animation a) { }
		});

		// When the closing animation ends, the drawer is hidden and the handle background is reset
		// as in a normal close.
		m_oOutgoingAnimation.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation a) {}
			@Override
			public void onAnimationRepeat(Animation a) {}
			@Override
			public void onAnimationEnd(Animation a) 
			{ 
				m_oDrawer.show(false); 
				activityBgHandling(false); 

				m_oActivity.showTitleProgress(false);
			}
		});

		// Feeds every list touch to the gesture detector; its result decides whether the list
		// still receives the event.
		m_oListControl.getNativeView().setOnTouchListener( new View.OnTouchListener() 
		{
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) 
			{
				return m_oGestureDetector.onTouchEvent(paramMotionEvent);
			}
		});
		
		// Lets onScrollStateChanged see when a fling has settled.
		m_oListControl.getNativeView().setOnScrollListener(this);
	}
	
	/**
	 * Switches the handle between its open (index 19) and closed (index 18) backgrounds; both
	 * borders become transparent either way.
	 */
	protected void activityBgHandling(boolean bDrawerShow)
	{
		if ( bDrawerShow )
		{
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int nButtonResId = oTArray.getResourceId(19, 0);
			oTArray.recycle();
			mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
			mThumbHolderBorderInActivity[0].setBackgroundResource( android.R.color.transparent );
			mThumbHolderBorderInActivity[1].setBackgroundResource( android.R.color.transparent );
		}
		else
		{
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int nButtonResId = oTArray.getResourceId(18, 0);
			oTArray.recycle();
			mThumbHolderButtonInActivity.setBackgroundResource(nButtonResId);
			mThumbHolderBorderInActivity[0].setBackgroundResource( android.R.color.transparent );
			mThumbHolderBorderInActivity[1].setBackgroundResource( android.R.color.transparent );
			
			// Closing also hides the whole holder layout; show(true) makes it visible again.
			m_oHolderLayout.setVisibility(View.GONE);
			m_oActivity.showTitleProgress(false);
		}
	}
	
	/**
	 * Only hides or shows the handle button; the drawer keeps its state.
	 */
	public void showDrawer(boolean a_bShow)
	{
		if (m_oDrawer == null)
			return;
		if (a_bShow)
			mThumbHolderButtonInActivity.setVisibility(View.VISIBLE);
		else
			mThumbHolderButtonInActivity.setVisibility(View.GONE);
	}

	/**
	 * Acts only when the requested state differs from the drawer's state, and closing goes through
	 * the posted close command.
	 */
	public void show( boolean a_bShow )
	{
		if ( a_bShow&&!m_oDrawer.isVisible() )
		{
			m_oDrawer.show(a_bShow);
			
			m_oHolderLayout.setVisibility( View.VISIBLE );

			activityBgHandling(a_bShow);
		}
		else if ( !a_bShow&&m_oDrawer.isVisible() )
			onCommand(null, EUnitCommand.eUC_LeftPanelClose);
	}

	public boolean isVisible()
	{
		// Safe to call before createView, returning false.
		return m_oDrawer == null ? false : m_oDrawer.isVisible();
	}

	/**
	 * Posts the count check instead of running it, so the list is grown on the handler's thread.
	 */
	public void updatePanel()
	{
		m_oUiUpdateHandler.sendEmptyMessage(MSG_THUMBNAIL_CHECKCOUNT);
	}
	
	public void setOtherPanelClose()
	{
		if(m_eStyle != EUnitStyle.eUS_Viewer && m_eStyle != EUnitStyle.eUS_Word)
		{
			EUnitStyle eUS_Slide = EUnitStyle.eUS_Slide;
		}
	}

	/**
	 * Receives commands from the drawer and list; item selection comes in with the list position
	 * as the first argument.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand)
		{
			case eUC_ItemSelect:
			{
				// Both the core display and the list check use the same 0-based list position.
				int nIndex = (Integer)a_aoArgs[0];
				m_oCoreInterface.setDisplayPage( nIndex );
				setCurrentPage( nIndex);
				break;
			}
			case eUC_LeftPanelOpen:
			{
				m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
				// Work is posted to m_oHandler, so the drawer opens after the current command
				// finishes.
				m_oHandler.post(new Runnable()
				{
					public void run()
					{
						show(true);
						m_oActivity.showTitleProgress(true);
						setOtherPanelClose();
						// Rebuilds the list from scratch on each open, dropping any bitmaps from
						// the last open; 4 pages give items 0 to 3.
						m_oItems.clear();
						int nTotalPage = m_oCoreInterface.getPageCount();
						for (int i = 0; i < nTotalPage; i++)
						{
							m_oItems.add(new PageItem(i, null));
						}
						m_isInitialized = true;
						m_oAdapter.notifyDataSetChanged();
						Message msg = m_oUiUpdateHandler.obtainMessage();
						msg.what = MSG_THUMBNAIL_CREATE;
						Bundle oBundle = new Bundle();
						oBundle.putBoolean("landscape", m_bLandscape);
						msg.setData(oBundle);
						// The 500 ms delay lets the list layout settle before thumbnail generation
						// starts.
						m_oUiUpdateHandler.sendMessageDelayed(msg, 500);
						setCurrentPage(m_oCoreInterface.getCurrentPageIndex()-1);
					}
				});
				break;
			}
			case eUC_LeftPanelClose:
			{
				// Close is also posted, mirroring the open path, so it runs after the current
				// command.
				m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
				m_oHandler.post(new Runnable()
				{
					public void run()
					{
						m_oDrawer.show(false);
						activityBgHandling(false);
					}
				});

				break;
			}
			default:
			break;
		}
	}

	/**
	 * Checks the item for single-choice highlighting and scrolls it into view; a_nIndex is a
	 * 0-based list position.
	 */
	public void setCurrentPage(int a_nIndex)
	{
		m_oListControl.getNativeView().setItemChecked( a_nIndex, true );
		m_oListControl.getNativeView().smoothScrollToPosition( a_nIndex);
	}
	
	/**
	 * a_nIndex is a 1-based page number, matching the first request for page 1, so the bitmap goes
	 * into item a_nIndex-1.
	 */
	public void setThumbnailImage(int a_nIndex, Bitmap a_oBitmap)
	{
		if(m_oItems.size() > a_nIndex-1)
		{
			PageItem oItem = m_oItems.get(a_nIndex-1);
			oItem.m_oThumbnail = a_oBitmap;
			m_oItems.set(a_nIndex-1, oItem);
			m_oAdapter.notifyDataSetChanged();
		}
		// With 3 pages, pages 1 and 2 each request the next page, and page 3 sets the complete
		// flag and hides the progress.
		int nTotalPage = m_oCoreInterface.getPageCount();
		if(a_nIndex < nTotalPage)
		{
			Message msg = m_oUiUpdateHandler.obtainMessage();
			msg.what = -256;
			Bundle oBundle = new Bundle();
			oBundle.putInt("nIndex", a_nIndex+1);
			oBundle.putBoolean("landscape", m_bLandscape);
			msg.setData(oBundle);
			m_oUiUpdateHandler.sendMessage(msg);
		}
		else
		{
			// An index past the page count stops the chain too but does not mark creation
			// complete.
			if(a_nIndex == nTotalPage)
			{
				m_bThumbnailCreateComplete = true;
			}
			m_oActivity.showTitleProgress(false);
		}
	}

	/**
	 * Only the idle state after a flagged fling moves the document, to the first visible list
	 * position.
	 */
	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	{
		switch(paramInt)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if(m_bFlingEvent)
			{
				m_oCoreInterface.setDisplayPage(m_oListControl.getNativeView().getFirstVisiblePosition());
				m_bFlingEvent = false;
			}
		}
	}
	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) 
	{
	}

	public View getNativeView()
	{
		return m_oHolderLayout;
	}

	/**
	 * Per-page list entry; m_nIndex is the 0-based page position and the bitmap stays null until
	 * its thumbnail arrives.
	 */
	public static class PageItem implements Parcelable
	{
		public int m_nIndex;
		public Bitmap m_oThumbnail;
		public boolean m_bMoved = false;
		public boolean m_bIndicatorSelected = false;
		public boolean m_bSelected ;
		public View m_oThumnailView;
		public boolean m_bIsHide = false;

		public PageItem( int a_nIndex, Bitmap a_oThumbnail )
		{
			m_nIndex = a_nIndex;
			m_oThumbnail = a_oThumbnail;
		}

		@Override
		public int describeContents() { return 0; }
		
		/**
		 * Writes the index, the bitmap and two flags as 0 or 1; the other fields are not written.
		 */
		@Override
		public void writeToParcel(Parcel arg0, int arg1)
		{
			arg0.writeInt(m_nIndex);
			arg0.writeValue(m_oThumbnail);
			arg0.writeInt( m_bMoved ? 1:0 );
			arg0.writeInt( m_bSelected ? 1:0 );
		}

		public Bitmap getThumbnailBitmap() { return m_oThumbnail; }
		public void setThumbnailBitmap(Bitmap a_oBitmap) { m_oThumbnail = a_oBitmap; }

		public Boolean getIndicatorSelected() { return m_bIndicatorSelected; }
		public void setIndicatorSelected(boolean a_bIndicatorSelected) {m_bIndicatorSelected = a_bIndicatorSelected;}

	}

	/**
	 * Static, so it reads orientation from the static m_bLandscape rather than from a panel
	 * instance.
	 */
	private static class ThumbnailAdapter extends UiCustomAdapter<PageItem>
	{
		private Context m_oContext;

		public ThumbnailAdapter( Context a_oContext, int a_nItemViewResourceId, List<PageItem> a_oItemList, UiUnit_ListControl a_oOwner )
		{
			super(a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);
			m_oContext = a_oContext;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The base adapter supplies or reuses the row view; this method then binds the
			// thumbnail, checked state and page number.
			View view = super.getView(position, convertView, parent);
			PageItem oItem = getItem(position);
			RadioButton oButton = (RadioButton)view.findViewById( R.id.slide_thumbnail_dndicon );
			oButton.setButtonDrawable( new BitmapDrawable( m_oContext.getResources(), oItem.m_oThumbnail ) );
			oButton.setTag(oItem);
			
			// The checked state comes from the list's single-choice state set in setCurrentPage,
			// not from the PageItem flags.
			boolean bIsThisChecked = m_oOwner.getNativeView().isItemChecked( position );
			oButton.setChecked( bIsThisChecked );
			
			LinearLayout oThumbnailBG = (LinearLayout)view.findViewById( R.id.thumbnail_background );
			// The selected or normal frame is set on the parent of the thumbnail background,
			// chosen by orientation.
			if(bIsThisChecked)
			{
				if(oThumbnailBG != null && oThumbnailBG.getParent() != null)
				{
					if(m_bLandscape)
						((ViewGroup)oThumbnailBG.getParent()).setBackgroundResource(R.drawable.word_thumbnail_thumbbg_landscape_selected);
					else
						((ViewGroup)oThumbnailBG.getParent()).setBackgroundResource(R.drawable.word_thumbnail_thumbbg_portrait_selected);
				}
			}
			else
			{
				if(oThumbnailBG != null && oThumbnailBG.getParent() != null)
				{
					if(m_bLandscape)
						((ViewGroup)oThumbnailBG.getParent()).setBackgroundResource(R.drawable.word_thumbnail_thumbbg_landscape_normal);
					else
						((ViewGroup)oThumbnailBG.getParent()).setBackgroundResource(R.drawable.word_thumbnail_thumbbg_portrait_normal);
				}
			}
			
            // Both labels show the 1-based page number, so item 0 reads "1".
            TextView oTextView1 = (TextView)view.findViewById( R.id.index_depth_1 );
            oTextView1.setText(String.valueOf(oItem.m_nIndex+1));
            TextView oTextView2 = (TextView)view.findViewById( R.id.index_depth_2 );
            oTextView2.setText(String.valueOf(oItem.m_nIndex+1));
			return view;
		}
	}

	/**
	 * Each new touch clears the fling flag, so a slow drag that ends idle does not change the
	 * page.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{
		m_bFlingEvent = false;
		return super.onDown(e);
	}
	
	/**
	 * The base result is kept; the override only records whether the fling was fast enough.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		boolean bResult = super.onFling(e1, e2, velocityX, velocityY);
		// The threshold is a dimension resource in pixels, so it scales with screen density, and
		// only vertical speed counts.
		if(Math.abs(velocityY) > m_oActivity.getResources().getDimensionPixelSize(R.dimen.common_fling_page_height))
		{
			m_bFlingEvent = true;
		}
		return bResult;
	}
}
