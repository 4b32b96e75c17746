/*
 * Shows the recent-document list as horizontally paged thumbnail grids, with a dot-style page
 * indicator and an empty-state layout when there are no recent files. The constructor first writes
 * the row and column counts into FmFileDefine, then hands the recent list from FmFileRecent to
 * GridPagerAdapter, which cuts it into fixed-size pages and builds one UiRecentGridView with its
 * own UiRecentDocAdapter per page. Long press, right mouse click or arrow keys reveal a per-item
 * trash button; deleting through it removes the path from the recent database and updateGridItem
 * reloads every page. m_oCurItem and m_bIsItemlong are shared by all pages to track the single
 * item whose trash button is showing. Pager scroll callbacks drive the indicator and a one-shot
 * direction animation on the grid's children.
 */
package com.privenex.filemanager.recent.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.R;
import com.privenex.filemanager.recent.ThumbnailItem;
import com.privenex.filemanager.recent.UiRecentDocBase;
import com.privenex.uxcontrol.accessory.MouseHandler;

import java.util.ArrayList;

/**
 * Implements the pager's page-change callbacks itself, so scroll offsets, page selection and
 * scroll state all reach this object once the constructor registers it as the listener.
 */
public class UiGridHome extends UiRecentDocBase implements ViewPager.OnPageChangeListener {
	final String TAG = "UIGridHome";

	/**
	 * Direction codes passed to startOnPageScrollAnimation; onPageScrolled picks one by comparing
	 * successive pixel offsets.
	 */
	private static final int ALLOW_LEFT = 0;
	private static final int ALLOW_RIGHT = 1;

	protected LinearLayout m_oRecentDocumentLayout;
	protected LinearLayout m_oNoRecentLayout;
	protected ViewPager	mGridViewPager;

	protected UiPageControl mPageControlView;

	/**
	 * Set true as soon as onPageScrolled starts a direction animation and cleared only when the
	 * scroll state reaches settling, so one drag plays at most one animation.
	 */
	boolean m_bProcessingAnimation = false;
	/**
	 * Set by the gesture detector on a fast horizontal fling and cleared on every ACTION_MOVE the
	 * pager receives.
	 */
	boolean m_bFlicking = false;
	/**
	 * Last positionOffsetPixels seen by onPageScrolled; zero means no earlier offset, which skips
	 * the animation on that callback.
	 */
	int		m_nAllowPos = 0;

	protected GestureDetector		m_oViewPagerGestureDetector;

	protected LinearLayout 			m_oGridViewLeftMargin;
	protected LinearLayout 			m_oGridViewRightMargin;

	protected UiGridHomeAnimationFactory mAnimationFatory;

	protected int					m_nActivityWidth;
	protected int					m_nActivityHeight;
	protected int					m_nLayoutHeight;
	protected LinearLayout			m_oGridViewTopMargin;

	protected LinearLayout			m_oPageControlLayout;
	
	/**
	 * Overwritten by every instantiateItem call, so it holds whichever page the pager built last,
	 * which is not always the page on screen.
	 */
	UiRecentGridView m_GridView = null;
	
	public boolean m_bIsCallOptionMenu;
	protected UiRecentDocAdapter mGridAdapter;
	/**
	 * Item view whose trash button is currently shown; set by long click or right click, cleared
	 * by resetTrashStatus and by Enter on the trash button.
	 */
	private 	View				m_oCurItem = null;
	private 	boolean				m_bIsItemlong = false;	
	
	/**
	 * Adapter of the most recently built page; replaced on each instantiateItem.
	 */
	private UiRecentDocAdapter m_GridAdapter = null;	
	private int	m_nListCount = 0;
	/**
	 * Fetched from the activity's resources only while null, then reused by setItemCount,
	 * instantiateItem and the layout sizing code.
	 */
	private Configuration configuration;
	
    /**
     * Pages the flat thumbnail list into grids of getThumbnailCountInPage items each, and keeps
     * every built page in mRecentGridViewList at the index of its page position.
     */
    public class GridPagerAdapter extends PagerAdapter{

    	protected Context mContext;
        protected ArrayList<ThumbnailItem> mThumbnailItems = new ArrayList<ThumbnailItem>();
        
        protected ArrayList<UiRecentGridView> mRecentGridViewList = new ArrayList<UiRecentGridView>();
        int	mViewWidth = 0;
        public GridPagerAdapter(Context c, ArrayList<ThumbnailItem> items) {
            mContext = c;
            mThumbnailItems = items;
        }

        /**
         * Hides the trash button on each child the grid currently has laid out and clears the
         * shared long-press state, so a later key or trash action finds no current item.
         */
        public void resetTrashStatus(GridView gridview) {
    		m_bIsItemlong = false;						
    		m_oCurItem = null;							
    		int nCnt = gridview.getChildCount();										
    		for (int i = 0; i < nCnt; i++)												
    		{
    			View convertView =  gridview.getChildAt(i);							
    			View tv = convertView.findViewById( R.id.home_screen_thumbnail_trash_btn );
    			if ( tv != null )	tv.setVisibility(View.GONE);									
    		}						    	
        }
        
        /**
         * Per-page capacity for the current orientation, taken from FmFileDefine, whose values
         * depend on the rows and columns setItemCount wrote.
         */
        protected int getThumbnailCountInPage(){
        	Configuration configuration = mContext.getResources().getConfiguration();
            return configuration.orientation == Configuration.ORIENTATION_PORTRAIT?FmFileDefine.HOME_THUMBNAIL_COUNT_PORTRAIT():FmFileDefine.HOME_THUMBNAIL_COUNT_LANDSCAPE();
        }
        
        /**
         * Recycles every thumbnail bitmap that is present and not yet recycled and nulls the
         * reference, so a second call skips items already released.
         */
        public void finalizeThumbnailItem(){
        	if(mThumbnailItems != null){
        		for(ThumbnailItem oThumbItem : mThumbnailItems){
        			if(oThumbItem != null){
        				if(oThumbItem.getThumbnail() != null && oThumbItem.getThumbnail().isRecycled() != true){
        					oThumbItem.getThumbnail().recycle();
        					oThumbItem.setThumbnail(null);
        				}
        			}
        		}
        	}
        }
        
        /**
         * Releases the old list's bitmaps before swapping in the new list; together with
         * POSITION_NONE the notify call makes the pager rebuild every page.
         */
        public void setPageData(ArrayList<ThumbnailItem> items){
        	if(mThumbnailItems != null){
        		finalizeThumbnailItem();
        	}
        	
        	mThumbnailItems = items;
        	notifyDataSetChanged();
        }
        
    	/**
    	 * Reporting every page as gone means notifyDataSetChanged drops all pages and calls
    	 * instantiateItem again for each one.
    	 */
    	@Override
    	public int getItemPosition(Object object){
    		return PagerAdapter.POSITION_NONE;
    	}
        
        @Override
        public int getCount() {
        	// Ceiling division: 13 items at 6 per page gives ceil(2.17) = 3 pages, and an empty
        	// list gives 0 pages.
        	int thumbnailCount = getThumbnailCountInPage();
        	int subresult = (int) Math.ceil((double)mThumbnailItems.size() / (double)thumbnailCount);
            return subresult;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View)object;
        }
        
        public ArrayList<UiRecentGridView> getGridViewList(){
        	return mRecentGridViewList;
        }
        
        /**
         * Returns null only when no page has been built yet; otherwise the position is read
         * straight from the list.
         */
        public UiRecentGridView getPageView(int position){
        	return mRecentGridViewList.size() == 0 ? null : mRecentGridViewList.get(position);
        }
        
        AdapterView.OnItemClickListener		mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View paramView, int position, long paramLong) {
				UiRecentGridView oGridView = (UiRecentGridView)adapterview;
				UiRecentDocAdapter oAdapter = (UiRecentDocAdapter)oGridView.getAdapter();
				ThumbnailItem oThumbItem = oAdapter.getThumbnailItem(position);

				excuteFile(oThumbItem.getFullPath());
			}
		};
		
		MouseHandler.OnMouseRightButtonClickListener	mMouseRightClickListener = new MouseHandler.OnMouseRightButtonClickListener() {

			@Override
			public boolean onMouseRightButtonClick(View view, float paramFloat1,float paramFloat2) {
				if(view != null)
				{
					ViewGroup oParent	= (ViewGroup) view.getParent();
					if(oParent != null)
					{
						int		nCount		=	oParent.getChildCount();
						for(int i = 0; i < nCount; ++i)
						{
							View convertView =	oParent.getChildAt(i);
		        			View tv = convertView.findViewById( R.id.home_screen_thumbnail_trash_btn );
		        			if(convertView != view && tv.isShown())
		        			{
		        				tv.setVisibility(View.GONE);
		        			}
						}
						
						UiRecentDocAdapter.RecentItemViewWrapper	oViewWrapper	= (UiRecentDocAdapter.RecentItemViewWrapper) view.getTag();
	        			ThumbnailItem		oItem			= oViewWrapper.thumbnailItem;
	        			
	        			if(oItem.isGuide()) { return true; }
	        			
	        			m_oCurItem		= view;
	        			m_bIsItemlong	= true;
	        			
	        			View v		= view.findViewById(R.id.home_screen_thumbnail_trash_btn);
	        			v.setVisibility(View.VISIBLE);
	        			v.setOnClickListener(new TrashClickListener((oItem)));
	        			
	        			return true;
					}
					
				}
				
				return false;
			}
		};
        
        AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
    		
    		@Override
    		public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
    			UiRecentGridView		oGridView	= (UiRecentGridView)adapterview;
    			UiRecentDocAdapter		oAdapter	= (UiRecentDocAdapter)oGridView.getAdapter();
    			ThumbnailItem			oItem		= (ThumbnailItem)oAdapter.getItem(position);
    			View					v			= null;
    			
    			if(!oItem.isGuide())
    			{
	    			v				= view.findViewById(R.id.home_screen_thumbnail_trash_btn);
	    			View v_img		= view.findViewById(R.id.home_screen_thumbnail_img);
	    			FrameLayout oPrintPreviewList	= (FrameLayout)m_oActivity.findViewById(R.id.home_griditem_view);
	    			
	    			v.setVisibility(View.VISIBLE);
	    			v.setOnClickListener(new TrashClickListener((oAdapter.getThumbnailItem(position))));
	    			
	    			m_oCurItem		= view;
	    			m_bIsItemlong	= true;
	    			return true;
    			}
    			else
    			{
    				return false;
    			}
    		}
    	};
    		
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {    	
    	final int thumbnailCount = getThumbnailCountInPage();
    	m_GridView = (UiRecentGridView) LayoutInflater.from(m_oActivity).inflate(R.layout.frame_filemanager_home_gridview, container, false);
    	
    	m_GridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	// The top padding comes from the 887dp dimension only when the screen height is 887 or 888
    	// dp and the device is in portrait; every other case uses zero top padding.
    	if(configuration.screenHeightDp == 887 || configuration.screenHeightDp == 888){
        	if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
        		m_GridView.setPadding( m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_top_margin_887dp), m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0);
        	}else{
        		m_GridView.setPadding( m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0);
        	}
        }else{
        	m_GridView.setPadding( m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0);
        }
        m_GridView.setGravity(Gravity.CENTER_HORIZONTAL);
        
        final ViewTreeObserver vto = m_GridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    			@Override
    			public void onGlobalLayout() {
    				int nGridLayoutWidth = m_GridView.getWidth();
    				int nGridItemWidth = CommonContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.home_recent_grid_item_width);    				
    				boolean bUpdate = false;
    				
    				getPageView(position).getNumColumns();
    				if(bUpdate)
    				{
    					m_GridAdapter.notifyDataSetChanged();
    				}
    			}
    	});
        
		// Each child fades from 0 to 1 and scales from 80% to 100% about its centre over 300 ms;
		// the 0.3 delay staggers consecutive children by 0.3 × 300 = 90 ms.
		AnimationSet set = new AnimationSet(true); //creating an animation  
        set.setInterpolator(new AccelerateDecelerateInterpolator());  
        
		Animation animation = new AlphaAnimation(0.0f, 1.0f); //Fade in animation  
        animation.setDuration(300);  
        set.addAnimation(animation);  
        
        animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);  
        set.addAnimation(animation);
        
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f); //Set the controller to affect subviews  
		m_GridView.setLayoutAnimation(controller); //Add controller to GridView

        // Page p takes items p×n through p×n+n−1; with n = 6 and 14 items, page 2 reads index 12
        // and 13, then index 14 throws and the page keeps 2 items.
        ArrayList<ThumbnailItem> separatedItems = new ArrayList<ThumbnailItem>();
		int i=0;
		// stops at the last item when this page is not full
		try {
			while (i < thumbnailCount) {
	        	separatedItems.add(mThumbnailItems.get(position * thumbnailCount + i));
	        	i++;
	        }
		} catch (IndexOutOfBoundsException e) {
		}
		
        // Every page gets its own adapter over its own slice, which is why click handlers resolve
        // positions through the page's adapter.
        m_GridAdapter = new UiRecentDocAdapter(m_oActivity, separatedItems, m_GridView, mMouseRightClickListener);
        m_GridView.setAdapter(m_GridAdapter);
        m_GridView.updateGridColumnNum(false);
        m_GridView.setOnItemClickListener(mItemClickListener);
        m_GridView.setOnItemLongClickListener(mItemLongClickListener);
        
        // Any finger-down on the page hides its trash buttons; returning false lets the grid still
        // process the click or long click, so a long press can show a button again.
        m_GridView.setOnTouchListener(new View.OnTouchListener() {    			
			
			@Override
			public boolean onTouch(View paramView, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					GridView gridview = (GridView)paramView;
					resetTrashStatus(gridview);
				}
				
				return false;
			}
		});
        m_GridView.setLongClickable(true);
        
        // On key release, arrow keys and Enter move focus to the shown trash button, if any, and
        // attach a TrashKeyListener for the current item; always returns false so the grid still
        // performs its own navigation.
        m_GridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
								v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
							
							UiRecentGridView oRecentGridView =((UiRecentGridView)v);
							if (m_bIsItemlong && m_oCurItem != null)
							{
								View	trashBtnView	= m_oCurItem.findViewById(R.id.home_screen_thumbnail_trash_btn);
				    			
				    			UiRecentDocAdapter.RecentItemViewWrapper	oViewWrapper = (UiRecentDocAdapter.RecentItemViewWrapper)m_oCurItem.getTag();
				    			ThumbnailItem			oItem = oViewWrapper.thumbnailItem;
				    			trashBtnView.requestFocus();
								trashBtnView.setOnKeyListener(new TrashKeyListener(oItem, oRecentGridView));
							}
							break;
						case KeyEvent.KEYCODE_ENTER:
							{
								UiRecentGridView oGridView =((UiRecentGridView)v);
								if (m_bIsItemlong && m_oCurItem != null)
								{
									View	trashBtnView	= m_oCurItem.findViewById(R.id.home_screen_thumbnail_trash_btn);
									trashBtnView.requestFocus();
									
									UiRecentDocAdapter.RecentItemViewWrapper	oViewWrapper = (UiRecentDocAdapter.RecentItemViewWrapper)m_oCurItem.getTag();
									ThumbnailItem			oItem = oViewWrapper.thumbnailItem;
									trashBtnView.setOnKeyListener(new TrashKeyListener(oItem, oGridView));
								}
							}
							break;
					}
				}
				return false;
			}
		});
        
        // Item gaps of 2 dp across and 1 dp down, converted to pixels for the current density.
        m_GridView.setHorizontalSpacing((int) Utils.dipToPx(CommonContext.getApplicationContext(), 2));
        m_GridView.setVerticalSpacing((int) Utils.dipToPx(CommonContext.getApplicationContext(), 1));
        
        container.addView(m_GridView);
        
        // Replaces any earlier view stored for this position so that list index and page position
        // stay equal.
        if(mRecentGridViewList.size() > position)
        {
        	mRecentGridViewList.remove(position);
        }
        
        mRecentGridViewList.add(position, m_GridView);
        
        return m_GridView;
    }
    
    /**
     * Only removes the view from the pager; its entry stays in mRecentGridViewList until the
     * position is built again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    /**
     * Deletes the item's path from the recent database and reloads all pages through
     * updateGridItem.
     */
    private class TrashClickListener implements View.OnClickListener {
		private ThumbnailItem mThumbnailItem;

		TrashClickListener(ThumbnailItem thumbnailItem) {
			mThumbnailItem = thumbnailItem;
		}

		@Override
		public void onClick(View view) {
			FmFileRecent oRecent = FmFileRecent.getInstance();
			oRecent.deleteRecentDB(mContext, mThumbnailItem.getFullPath() ,true);
			updateGridItem();
		}

	}
    
    /**
     * Key handling while focus is on a trash button: an arrow key press hides the buttons, sends
     * focus back to the grid in that direction and consumes the key; Enter deletes the item,
     * reloads and clears the shared long-press state.
     */
    private class TrashKeyListener implements View.OnKeyListener {
		private ThumbnailItem mThumbnailItem;
		private UiRecentGridView mGridView;
		
		TrashKeyListener(ThumbnailItem thumbnailItem, UiRecentGridView gridView) {
			mThumbnailItem = thumbnailItem;
			mGridView = gridView;
		}

		@Override
		public boolean onKey(View arg0, int arg1, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
							
				switch (arg1) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					resetTrashStatus(mGridView);
					if (arg1 == KeyEvent.KEYCODE_DPAD_LEFT)
					{		
						mGridView.requestFocus(17);	
					}

					if (arg1 == KeyEvent.KEYCODE_DPAD_RIGHT)
					{		
						mGridView.requestFocus(View.FOCUS_RIGHT);	
					}

					if (arg1 == KeyEvent.KEYCODE_DPAD_UP)
					{		
						mGridView.requestFocus(View.FOCUS_UP);	
					}

					if (arg1 == KeyEvent.KEYCODE_DPAD_DOWN)
					{		
						mGridView.requestFocus(View.FOCUS_DOWN);	
					}
					
					return true;					
				case KeyEvent.KEYCODE_ENTER:					
					FmFileRecent oRecent = FmFileRecent.getInstance();
					oRecent.deleteRecentDB(mContext, mThumbnailItem.getFullPath(), true);
					updateGridItem();
					m_bIsItemlong = false;
					m_oCurItem = null;
					break;
				}		
			}

			return false;
		}

	}
    
    }
    
    /**
     * Order matters here: the pager is created and attached, setItemCount fills the FmFileDefine
     * grid sizes before the adapter counts pages, then the indicator, data, visibility and page
     * listener are set up.
     */
    public UiGridHome(Activity a_oContext) {
    	super(a_oContext);
    	m_oRecentDocumentLayout = (LinearLayout)m_oActivity.findViewById(R.id.frame_activity_home_recent);
    	m_oNoRecentLayout = (LinearLayout)m_oActivity.findViewById(R.id.layout_no_recent);
    	// Anonymous pager that feeds every touch to the gesture detector before its own handling;
    	// a move clears the fling flag, so a fling's value lasts only until the next move.
    	mGridViewPager = new ViewPager(m_oActivity) {
    		 @Override
             public boolean onTouchEvent(MotionEvent ev) {
    			 
    			 if(ev.getAction() == MotionEvent.ACTION_MOVE)
    			 {
    				 m_bFlicking = false;
    			 }
    			 m_oViewPagerGestureDetector.onTouchEvent(ev);
                 return super.onTouchEvent(ev);
             }
    	};
        mGridViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_oRecentDocumentLayout.addView(mGridViewPager);

        setItemCount();
        
        m_oViewPagerGestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener() {
        	@Override
    		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        		// Threshold of 100 pixels per second in either direction: −150 sets the flag, 80
        		// does not; returning false leaves the fling for the pager to handle.
        		if(velocityX > 100 || velocityX < -100)
        		{
	        		m_bFlicking			= true;
        		}
        		CoLog.i("office", "UiGridHome onFling state - " + velocityX);
    			return false;
    		}
        });

        mPageControlView = new UiPageControl(m_oActivity);
        mPageControlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    	ArrayList<ThumbnailItem> arrThumb  = FmFileRecent.getInstance().getLimitedItems(m_oActivity);
    	GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(m_oActivity, FmFileRecent.getInstance().getLimitedItems(m_oActivity));
    	gridPagerAdapter.setPageData(arrThumb);
        mGridViewPager.setAdapter(gridPagerAdapter);
        
    	// A null or empty list shows the no-recent layout and hides both the pager and the
    	// indicator.
    	if(arrThumb != null && arrThumb.size() != 0){    		
    		mGridViewPager.setVisibility(View.VISIBLE);
    		m_oNoRecentLayout.setVisibility(View.GONE);
    		mPageControlView.setVisibility(View.VISIBLE);
    		// Indicator size is the adapter's ceiling page count, and it starts on the pager's
    		// current item.
    		mPageControlView.setPageSize(gridPagerAdapter.getCount());
    		mPageControlView.onPageSelected(mGridViewPager.getCurrentItem());
    		mPageControlView.setCurrentPage(mGridViewPager.getCurrentItem());
    	}else{
    		mGridViewPager.setVisibility(View.GONE);
    		m_oNoRecentLayout.setVisibility(View.VISIBLE);
    		mPageControlView.setVisibility(View.GONE);
    	}
    	
    	  if (m_oActivity != null && configuration == null) {
              configuration = m_oActivity.getResources().getConfiguration();
          }
    	
        LinearLayout pageControlLayout = (LinearLayout)m_oActivity.findViewById(R.id.home_pagecontrol_holder);
        pageControlLayout.addView(mPageControlView);
        
        mGridViewPager.setOnPageChangeListener(this);
        
        m_oPageControlLayout = (LinearLayout)m_oActivity.findViewById(R.id.home_pagecontrol_holder);
        m_oGridViewTopMargin	= (LinearLayout)m_oActivity.findViewById(R.id.frame_activity_home_empty_space);
        mAnimationFatory = new UiGridHomeAnimationFactory(m_oActivity);
        // Page-control height uses the 527dp dimension only in landscape with a screen height of
        // 527 or 528 dp; the same choice is repeated in handleOrientationChange.
        if(configuration.screenHeightDp == 527 || configuration.screenHeightDp == 528){							
			if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
				m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height_527dp)));
			}else{
				m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height)));
			}
		}else{
			m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height)));
		}
    }

 	/**
 	 * Writes static grid sizes in FmFileDefine, which every page count reads: 887 or 888 dp
 	 * portrait gives 2×2 portrait and 4×1 landscape, a smallest width equal to
 	 * MILLET_SMALLEST_SCREEN_WIDTH_DP gives 2 columns × 3 rows portrait and 4×1 landscape, and
 	 * anything else gives 3×4 portrait and 5×2 landscape.
 	 */
 	protected void setItemCount() {
 		// The layout height is read only while still zero, so later calls keep the first value.
 		if(m_nLayoutHeight == 0)
 		{
	 		m_nLayoutHeight = m_oRecentDocumentLayout.getHeight();
 		}
 		   		if (m_oActivity != null && configuration == null) {
            configuration = m_oActivity.getResources().getConfiguration();
 		   		}
    	int nSmallestWidth = Utils.getSmallestWidth(m_oActivity);
    	if((configuration.screenHeightDp == 887 || configuration.screenHeightDp == 888)
    			&& configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
    		FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE = 4;
    		FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT = 2;
    		FmFileDefine.HOME_NUM_ROWS_LANDSCAPE = 1;
    		FmFileDefine.HOME_NUM_ROWS_PORTRAIT = 2; 
    	}else{
	    	if(nSmallestWidth == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP)
	    	{
	    		FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE = 4;
	    		FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT = 2;
	    		FmFileDefine.HOME_NUM_ROWS_LANDSCAPE = 1;
	    		FmFileDefine.HOME_NUM_ROWS_PORTRAIT = 3;
	    	}
	    	else
	    	{
	    		FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE = 5;
	    		FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT = 3;
	    		FmFileDefine.HOME_NUM_ROWS_LANDSCAPE = 2;
	    		FmFileDefine.HOME_NUM_ROWS_PORTRAIT = 4;
	    	}
    	}		    		
	}
	
	/**
	 * Releases the current list's bitmaps, reloads the recent database and fetches the limited
	 * list again; an empty result only switches to the empty layout, while a non-empty one
	 * replaces the adapter data and refreshes the indicator.
	 */
	protected void updateGridItem()
	{
		GridPagerAdapter gridPagerAdapter = (GridPagerAdapter)mGridViewPager.getAdapter();
		if(gridPagerAdapter.mThumbnailItems != null){
			gridPagerAdapter.finalizeThumbnailItem();
		}
		
		FmFileRecent.getInstance().loadRecentFileDB(m_oActivity);
		ArrayList<ThumbnailItem> arrThumb = FmFileRecent.getInstance().getLimitedItems(m_oActivity);
		
		if(arrThumb == null || arrThumb.size() == 0){
			mGridViewPager.setVisibility(View.GONE);
			m_oNoRecentLayout.setVisibility(View.VISIBLE);
			mPageControlView.setVisibility(View.GONE);  
		}else{
			mGridViewPager.setVisibility(View.VISIBLE);
			m_oNoRecentLayout.setVisibility(View.GONE);
			mPageControlView.setVisibility(View.VISIBLE);  
			gridPagerAdapter.setPageData(arrThumb);
			mPageControlView.setPageSize(gridPagerAdapter.getCount());
			mPageControlView.setCurrentPage(mGridViewPager.getCurrentItem());
		}
	}
	
	@Override
	public void handleOrientationChange()
	{
		// The condition passes when either value is non-null. m_GridView is used only if it has
		// already been set by instantiateItem.
		if(m_GridView != null || m_oActivity != null)
		{
    		if (m_oActivity != null && configuration == null) {
                configuration = m_oActivity.getResources().getConfiguration();
    		}
			m_oGridViewTopMargin.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_empty_space)));
			if(configuration.screenHeightDp == 527 || configuration.screenHeightDp == 528){							
				if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
					m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height_527dp)));
				}else{
					m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height)));
				}
			}else{
				m_oPageControlLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_pagecontrol_height)));
			}
			// Pages rebuilt by updateGridItem get their padding again in instantiateItem, so this
			// only affects the last-built page until then.
			if(m_GridView != null)
				m_GridView.setPadding( m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0, m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_recent_view_margin), 0);
			
			updateGridItem();			
		}
	}
	
	@Override
	public void onResume(boolean a_bCreateTiffany, boolean a_bLayoutChanged) {
		handleOrientationChange();
	}
	
	@Override
	public void onPause() {
		m_nListCount = FmFileRecent.getInstance().getRecentFileCount(m_oActivity);
		super.onPause();
	}
	
	@Override
	public void createView() {
		
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
	
    @Override
    public boolean onCheckMultiWindow()
    {
      	return false;
    }
	
	@Override
	public void onWindowLayoutChanged(int nWindowMode, Rect rect)
	{
		GridPagerAdapter oAdapter = (GridPagerAdapter)mGridViewPager.getAdapter();
		ArrayList<UiRecentGridView> oList = oAdapter.getGridViewList();
		
		if(nWindowMode != 2)
		{
			for(UiRecentGridView oView : oList)
			{
				oView.updateGridColumnNum(false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(m_bProcessingAnimation == false && m_nAllowPos != 0)
		{
			if(m_nAllowPos > positionOffsetPixels)
			{//LEFT
				startOnPageScrollAnimation(ALLOW_LEFT);
			}
			else
			{
				startOnPageScrollAnimation(ALLOW_RIGHT);
			}
			m_bProcessingAnimation = true;
		}
		
		m_nAllowPos = positionOffsetPixels;
	}

	@Override
	public void onPageSelected(int position) {
		mPageControlView.onPageSelected(position);
	}
	
	@Override
	public void onPageScrollStateChanged (int state) {
		CoLog.i("office", "onPageScrollStateChanged state - " + state);
		//SCROLL_STATE_SETTLING = 2; 드레그 상태 이후 페이지 이동 스크롤 하기 전
		if(state == ViewPager.SCROLL_STATE_SETTLING)
		{
			m_bProcessingAnimation = false;
		}
	}
	
	private void startOnPageScrollAnimation(int nArrow)
	{
			GridPagerAdapter	oAdapter	= (GridPagerAdapter)mGridViewPager.getAdapter();
			UiRecentGridView	ogridview	= oAdapter.getPageView(mPageControlView.getSelectedPageIndex());
			Animation[]			oAnimation	= null;
			if(nArrow == ALLOW_LEFT)
			{//< LEFT
				oAnimation = mAnimationFatory.getLeftAllowAnimation();
			}
			else if(nArrow == ALLOW_RIGHT)
			{//> RIGHT
				oAnimation = mAnimationFatory.getRightAllowAnimation();
			}
			
			for(int i = 0; i < ogridview.getChildCount(); i++)
			{
				View oView = ogridview.getChildAt(i);
				oView.startAnimation(oAnimation[i]);
			}
	}
	
	@Override	
	public boolean deleteTrashItem(MotionEvent event)
	{
		GridPagerAdapter gridPagerAdapter = (GridPagerAdapter)mGridViewPager.getAdapter();
		
		// Nothing is checked while the indicator is hidden or index 0 is selected; the method then
		// returns false.
		if(mPageControlView.getVisibility() != View.GONE && mPageControlView.getSelectedPageIndex() != 0 )
		{
			UiRecentGridView gridview = gridPagerAdapter.getPageView(mPageControlView.getSelectedPageIndex()-1);			

			int nCnt = gridview.getChildCount();
			
			for (int i = 0; i < nCnt; i++)
			{
				View convertView =  gridview.getChildAt(i);    			
				View tv = convertView.findViewById( R.id.home_screen_thumbnail_trash_btn );
				if ( tv.isShown() )
				{	   
					int[] nlocationPos = new int[2];
					tv.getLocationOnScreen(nlocationPos);
					
					Rect oTrashItemRect = new Rect(nlocationPos[0], nlocationPos[1] 
							, nlocationPos[0] + convertView.getWidth() 
							, nlocationPos[1] + convertView.getHeight());					
					
					// The touch Y is shifted by the action bar height before comparing with screen
					// coordinates; X is used as given.
					if(oTrashItemRect.contains((int)event.getX(), (int)event.getY()+m_oActivity.getActionBar().getHeight()) == true)
					{
						return false;
					}
					tv.setVisibility(View.GONE);
					
					return true;
				}			
			}
		}
		return false;
	}
	
	public UiRecentGridView getCurrentPageView()
	{
		GridPagerAdapter gridPagerAdapter = (GridPagerAdapter)mGridViewPager.getAdapter();

		if(gridPagerAdapter != null)
		{
			int nPageIndex = mPageControlView.getSelectedPageIndex();
			nPageIndex = nPageIndex < 0 ? 0 : nPageIndex;
			return gridPagerAdapter.getPageView(nPageIndex);
		}
		
		return null;
	}
	
	public void resetTrashStatus()
	{
		GridPagerAdapter oAdapter = (GridPagerAdapter)mGridViewPager.getAdapter();
		UiRecentGridView grid = getCurrentPageView();
		
		if(grid != null)
		{
			oAdapter.resetTrashStatus(grid);
		}
	}
}
