/*
 * Shows a list of items in a HorizontalListView subclass and lets the user reorder them by
 * dragging an item's handle. A drag starts either from a touch on the view tagged
 * "slide_thumbnail_dndicon" inside an item (onInterceptTouchEvent) or from raw screen coordinates
 * passed to onFakeInterceptTouchEvent; both snapshot the item into a bitmap and float it in its
 * own window through startDragging. Each later DOWN or MOVE in onTouchEvent moves that window, may
 * scroll the list, turns the finger position into an insertion index and redraws the indicator
 * views. UP or CANCEL plays the outgoing animation, whose end removes the window and reports the
 * move to the DropListener.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.customwidget.HorizontalListView;

import java.util.List;

/**
 * Item views must contain views tagged "slide_thumbnail_dndicon", "thumbnail_move_indicator" and
 * "thumbnail_move_indicator_below", because the drag and indicator code looks them up and uses
 * them without null checks.
 */
public class UiUnit_DndHorizontalListControl extends UiUnitView {


	/**
	 * Created anew by each startDragging call; its end callback is where a drop is reported, so a
	 * drop happens only once this animation has finished.
	 */
	private Animation m_oOutgoingAnimation;

	private List<UiUnit_ListControl.Item> m_oItemList;
 	private UiUnit_ListControl.Adapter m_oAdapter;
 	private int m_nItemLayoutId;
 	
    /**
     * In long-click mode, touch events bypass the drag logic and go to the list until this is set
     * to true; the drop callback resets it to false.
     */
    public boolean m_bIsStartDrag = false;
    /**
     * When true, a touch DOWN never starts a drag, so within this class a drag can then only begin
     * through onFakeInterceptTouchEvent.
     */
    public boolean m_bIsActiveLongClickDrag = false;
    /**
     * When true, the floating window's x is placed relative to the list's left edge on screen
     * instead of the dragged item's left edge.
     */
    public boolean m_bBottomAlignDrag = false;
    private int m_nMinimumWidth;
    
    protected boolean m_bIsKeyEventAccepted = false;
 	
	/**
	 * The native view must already exist when createAdapter runs, because createAdapter attaches
	 * the adapter to it; a null list leaves the list without an adapter.
	 */
	public UiUnit_DndHorizontalListControl( Activity a_oActivity, int a_nItemLayoutId, List<UiUnit_ListControl.Item> a_oItemList) {
		super(a_oActivity, a_nItemLayoutId);
		m_nItemLayoutId = a_nItemLayoutId;
		createAdapter(m_nItemLayoutId, a_oItemList);
	}

	/**
	 * Returns the width actually applied, the larger of the requested and the unconstrained
	 * measured width, e.g. request 200 with a measured 320 gives 320; returns 0 and changes
	 * nothing when there is no native view.
	 */
	public int setMinimumWidth(int a_nWidth){
		if ( getNativeView() == null)
			return 0;
		
		int nCurrentWidth = getMeasuredWidth();
		if(a_nWidth < nCurrentWidth)
		{
			a_nWidth = nCurrentWidth;
		}
		
		setWidth( a_nWidth );
		return a_nWidth;
	}
	
	public void setWidth(int a_nWidth)
	{
		if (getNativeView() == null)
			return;
		
		// Replaces any existing layout params, keeping the height at WRAP_CONTENT.
		LinearLayout.LayoutParams oParam = new LinearLayout.LayoutParams(a_nWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		getNativeView().setLayoutParams(oParam);
	}
	public void setKeyboardEventAccepted(boolean a_bAccept){
		m_bIsKeyEventAccepted = a_bAccept;
	}
	
	@Override
	protected void createNativeView( int a_nResourceId ) {
		// Drawing cache stays off on the list itself; only an item's cache is turned on, when a
		// drag snapshots that item.
		setNativeView( new DndListView(m_oActivity) );
		getNativeView().setDrawingCacheEnabled(false);
		
		getNativeView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a_oParent, View a_oItemView, int a_nPosition,
					long id) {
				// Item clicks do nothing besides the click sound, and the sound only plays after
				// setKeyboardEventAccepted(true).
				if ( m_bIsKeyEventAccepted ) {
					a_oItemView.playSoundEffect(SoundEffectConstants.CLICK);
				}
			}
		});
		
		getNativeView().setDrawingCacheEnabled(false);		

	}

	/**
	 * A null list keeps the current adapter and item list; otherwise a new adapter replaces the
	 * old one, so setData can be called repeatedly.
	 */
	private void createAdapter( int a_nItemResourceId, List<UiUnit_ListControl.Item> a_oItemList) {
		if ( a_oItemList != null) {
			m_oItemList = a_oItemList;
			m_oAdapter = new UiUnit_ListControl.Adapter( m_oActivity, a_nItemResourceId, m_oItemList);
			 getNativeView().setAdapter( m_oAdapter );
	    }
 	}

	@Override
	protected void constructEvent() {
       }
	
	@Override
	public DndListView getNativeView() {
		return (DndListView)super.getNativeView();
	}
	
	/**
	 * Casts whatever adapter is set, so this throws ClassCastException if the current adapter is
	 * not an ArrayAdapter.
	 */
	public ArrayAdapter<UiUnit_ListControl.Item> getAdapter() {
		return (ArrayAdapter<UiUnit_ListControl.Item>)getNativeView().getAdapter();
	}
	
	public void setData( List<UiUnit_ListControl.Item> a_oItemList) {
		createAdapter(m_nItemLayoutId, a_oItemList);
	}	
	
	/**
	 * Measures with UNSPECIFIED on both axes, so the result is the width the list wants without
	 * any parent limit; each call runs a measure pass.
	 */
	private int getMeasuredWidth() {
		int nWidth = 0;
		getNativeView().measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		nWidth = getNativeView().getMeasuredWidth();
		return nWidth;
		
	}
	public void setCustomAdapter( UiCustomAdapter<?> a_oAdapter) {
		getNativeView().setAdapter( a_oAdapter );
	}

	/**
	 * Casts whatever adapter is set, so this throws ClassCastException if the current adapter is
	 * not a UiCustomAdapter.
	 */
	public UiCustomAdapter<?> getCustomAdapter() {
		return (UiCustomAdapter<?>)getNativeView().getAdapter();
	}

	/**
	 * Holds all drag state; a non-null mDragView is what onTouchEvent treats as a drag in
	 * progress, and stopDragging clears it.
	 */
	public class DndListView extends HorizontalListView
	{    	
	    private ImageView mDragImageView;
		private LinearLayout mDragView;
		private ImageView mImageView;
		private WindowManager mWindowManager;
		private WindowManager.LayoutParams mWindowParams;
		private Context mContext;
		private int mDragPos;      // which item is being dragged
		private int mFirstDragPos; // where was the dragged item originally
		private int mDragPoint;    // at what offset inside the item did the user grab it
		private int mCoordOffset;  // the difference between screen coordinates and coordinates in this view
		private DragListener mDragListener;
		private DropListener mDropListener;
		private int mUpperBound;
		private int mLowerBound;
		private int mHeight;
		private int mWidth;
		private Rect mTempRect = new Rect();
		/**
		 * Owned by the current drag: stopDragging recycles it, after clearing the ImageView so the
		 * recycled bitmap is no longer drawn.
		 */
		private Bitmap mDragBitmap;
		private final int mTouchSlop;
		private int mItemHeightNormal;
		
		private int mStartX = 0;
		private int mStartY = 0;
		private int mPrevX = 0;
		private int mPrevY = 0;
		private int mStartDragX = 0;
		
		public DndListView(Context context)     
		{        
			super(context, null);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			mContext = context;

		}   		
		
    	@Override
    	public boolean onInterceptTouchEvent(MotionEvent ev) {	    		
    		// Drag handling is skipped entirely until a DragListener or DropListener is set.
    		if (mDragListener != null || mDropListener != null) {
    			switch (ev.getAction()) 				{
    				case MotionEvent.ACTION_DOWN:   			
    					if(m_bIsActiveLongClickDrag)
    							return super.onInterceptTouchEvent(ev);	
    					
    					int x = (int)ev.getX();
    					int y = (int)ev.getY();
    					int itemnum = pointToPosition(x, y);
    					
    					if (itemnum == AdapterView.INVALID_POSITION)
    						break;    					
    					
    					// pointToPosition returns an adapter position, so subtracting the first
    					// visible position gives the child index.
    					ViewGroup item = (ViewGroup)getChildAt(itemnum - getFirstVisiblePosition());
    					// The finger's offset inside the item and the offset between view and
    					// screen coordinates; startDragging uses both to place the floating
    					// window's y.
    					mDragPoint = y - item.getTop();
    					mCoordOffset = ((int)ev.getRawY()) - y;
    					
    					View dragger = item.findViewWithTag("slide_thumbnail_dndicon");
    					
    					Rect r = mTempRect;
    					dragger.getDrawingRect(r);
						
    					int x1 = ((View)dragger.getParent()).getLeft() + dragger.getLeft();
						int y1 = item.getTop() + dragger.getTop();
						int x2 = ((View)dragger.getParent()).getLeft() + dragger.getRight();
						int y2 = item.getTop() + dragger.getTop() + dragger.getHeight();
	
						Rect oRect = new Rect(x1, y1, x2, y2);
				
    					// The bounds are exclusive, so a touch exactly on the handle's edge does
    					// not start a drag.
    					if(x > oRect.left && x < oRect.right && y > oRect.top && y < oRect.bottom)
    					{

    						// The snapshot is copied out of the item's drawing cache, so the
    						// floating image keeps its look while the list's views change.
    						item.setDrawingCacheEnabled(true);
    						Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
							startDragging(bitmap, x);
    						mDragPos = itemnum;
    						mFirstDragPos = mDragPos;
    						mHeight = getHeight();
    						mWidth = getWidth();
    						// Example: height 600, y 100 and touch slop 16 give an upper bound of
    						// min(84, 100) = 84 and a lower bound of max(116, 200) = 200.
    						mUpperBound = Math.min(y-mTouchSlop, mHeight/6);
    						mLowerBound = Math.max(y+mTouchSlop, mHeight*2/6);
    						// Returns false without calling super, so the list's own intercept
    						// logic does not see this DOWN.
    						return false;
    					}
    	
    					// A touch outside the handle clears the floating view reference, so
    					// onTouchEvent lets the list handle the gesture.
    					mDragView = null;
    					break;
    			}
    		}
    		return super.onInterceptTouchEvent(ev);
    	}    	
    	
    	/**
    	 * Starts a drag without a real touch: nAction must be ACTION_DOWN, nRawX and nRawY are
    	 * screen coordinates, and nReplaceDragPos becomes the original position reported on drop.
    	 */
    	public void onFakeInterceptTouchEvent(int nAction, int lastX, int lastY, int nRawX, int nRawY, int nReplaceDragPos)
    	{
    		if (mDragListener != null || mDropListener != null)
    		{
    			switch (nAction)
    			{
    				case MotionEvent.ACTION_DOWN:   				
    					ViewGroup item = null;
    					
    					int itemnum = -1;
    					int[] anListLocation = new int[2];
    					getLocationOnScreen(anListLocation);
    					// Converts the raw x to list coordinates, e.g. raw 500 with the list at
    					// screen x 120 gives 380.
    					int nLocalX = nRawX - anListLocation[0];
    					for(int i = 0; i < getChildCount(); ++i)
    					{
    						// Compares the raw X, converted to list-local X, with each child's X.
    						if(nLocalX > getChildAt(i).getX() && nLocalX < (getChildAt(i).getX()+getChildAt(i).getWidth()))
    						{
    							item = (ViewGroup)getChildAt(i);
    							// itemnum is the index among visible children, not an adapter
    							// position, and becomes the starting insertion index.
    							itemnum = i;
    							break;
    						}
    					}
    					
    					if(item == null || itemnum == -1)
    						break;
    					
    					View dragger = item.findViewWithTag("slide_thumbnail_dndicon");
    					
						int x1 = ((View)dragger.getParent()).getLeft() + dragger.getLeft();
						int y1 = item.getTop() + dragger.getTop();
						int x2 = ((View)dragger.getParent()).getLeft() + dragger.getRight();
						int y2 = item.getTop() + dragger.getTop() + dragger.getHeight();
	
						Rect oRect = new Rect(x1, y1, x2, y2);
						// Uses the vertical centre of the handle as both coordinates, so the drag
						// point is measured from the handle's centre instead of a finger position.
						int x = oRect.top + oRect.height()/2;
						int y = x;
						
						mDragPoint = x - item.getTop();
    					mCoordOffset = nRawY - x;
						// startDragging reads mStartDragX to place the floating window when
						// m_bBottomAlignDrag is false, so it must be set before that call.
						mStartDragX = item.getLeft();
						
    					Rect r = mTempRect;
						dragger.getDrawingRect(r);
						
    					item.setDrawingCacheEnabled(true);
    					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
    					startDragging(bitmap, x);
    					mDragPos = itemnum;
    					mFirstDragPos = nReplaceDragPos;

    					mHeight = getHeight();
						mWidth = getWidth();
						mUpperBound = Math.min(y-mTouchSlop, mHeight/6);
						mLowerBound = Math.max(y+mTouchSlop, mHeight*2/6);
    					
    					break;
    			}
    		}
    	}    	
    	
    	/**
    	 * Hit-tests visible children from last to first and returns an adapter position, or
    	 * INVALID_POSITION when no child's hit rectangle holds the point.
    	 */
    	private int myPointToPosition(int x, int y)
    	{       
    		Rect frame = mTempRect;
    		final int count = getChildCount();
    		for(int i = count - 1; i >= 0; i--) 
    		{
    			final View child = getChildAt(i);
    			child.getHitRect(frame);
    			if(frame.contains(x, y)) 
    			{
    				return getFirstVisiblePosition() + i;
    			}
    		}
    		return AdapterView.INVALID_POSITION;
    	}

    	/**
    	 * Turns the finger x into an insertion index: a hit on a child returns the slot after it,
    	 * and a point left of the list returns 0. Example: x 300 with mDragPoint 20 gives 248; if
    	 * that lies in child 2 with first visible position 5, the result is 8. Any other miss
    	 * returns INVALID_POSITION, which onTouchEvent ignores.
    	 */
    	private int getItemForXPosition(int x)
    	{
    		int adjustedy = x - mDragPoint - 32;
    		int pos = myPointToPosition(adjustedy, 0);
    		if (pos >= 0)
    		{
    			pos += 1;
    		}
    		else if (adjustedy < 0)
    		{
    			pos = 0;
    		}
    		return pos;
    	}

    	/**
    	 * Example: width 600 gives thresholds 100 and 200; x 150 sets the upper bound to 100 and
    	 * leaves the lower bound unchanged.
    	 */
    	private void adjustScrollBounds(int y)
    	{
    		if(y >= mWidth/6)
    		{
    			mUpperBound = mWidth/6;
    		}
    		if(y <= mWidth*2/6)
    		{
    			mLowerBound = mWidth * 2/6;
    		}
    	}
    	
    	/**
    	 * Walks children until getChildAt returns null; with deletion true, reaching the end
    	 * resets the adapter to rebuild the children and retries the same index. Each child is
    	 * shown again with its move indicator hidden, and the below indicator is set GONE when the
    	 * drop was at the end, with mDragPos equal to getCount().
    	 */
    	private void unExpandViews(boolean deletion)
    	{
    		for (int i = 0; ; i++)
    		{
    			View v = getChildAt(i);
    			if (v == null)
    			{
    				if (deletion)
    				{
    					getFirstVisiblePosition();
    					getChildAt(0).getLeft();
    					setAdapter(getAdapter());
    				}
    				v = getChildAt(i);
    				if (v == null)
    				{
    					break;
    				}
    			}
    			ViewGroup.LayoutParams params = v.getLayoutParams();
    			params.height = mItemHeightNormal;
    			v.setLayoutParams(params);
    			v.setVisibility(View.VISIBLE);
    			
    			{
    				if(mDragPos == getCount())
    				{
    					View indicator = v.findViewWithTag("thumbnail_move_indicator_below");
    					indicator.setVisibility(View.GONE);
    				}
    				View indicator = v.findViewWithTag("thumbnail_move_indicator");
    				indicator.setVisibility(View.INVISIBLE);
    			}    			
    		}
    	}
    	/**
    	 * Redraws the insertion markers for visible children, and the first matching branch
    	 * decides: the top indicator shows on the child at insertion index mDragPos, or on the
    	 * first child when the index is 0, and the below indicator shows on the last item when the
    	 * index equals the item count. Every other child gets both indicators INVISIBLE and stays
    	 * VISIBLE.
    	 */
    	private void doExpansion()
    	{
    		int childnum = mDragPos - getFirstVisiblePosition();
    		if(mDragPos > mFirstDragPos){
    			childnum ++;
    		}
    		
    		getChildAt(mFirstDragPos - getFirstVisiblePosition());
    		getCount();
    		
    		for(int i = 0; i < getChildCount(); i++)
    		{
    			View vv = getChildAt(i);


    			if (vv == null)
    			{
					break;
			
    			}
				View indicator = vv.findViewWithTag("thumbnail_move_indicator");
				View indicator_below = vv.findViewWithTag("thumbnail_move_indicator_below");
    			int height = mItemHeightNormal;
    			int visibility = View.VISIBLE;
    			int indicator_below_visibility = View.INVISIBLE;
    			int indicator_visibility = View.INVISIBLE;
    			ViewGroup.LayoutParams params = vv.getLayoutParams();
    			
    			if(mDragPos == mFirstDragPos && getFirstVisiblePosition()+i == mDragPos)
    			{
    				indicator_visibility = View.VISIBLE;
    			}
    			else if(mDragPos < mFirstDragPos && getFirstVisiblePosition()+i == mDragPos)
    			{
    				if(mDragPos <= getCount()) {
    					indicator_visibility = View.VISIBLE;
    				}
    			}
    			else if(mDragPos > mFirstDragPos && getFirstVisiblePosition()+i == mDragPos)
    			{
    				if(mDragPos < getCount()) {
    					indicator_visibility = View.VISIBLE;
    				}
    			}
    			else if(mDragPos == 0 && i == 0)
    			{
    				indicator_visibility = View.VISIBLE;
    			}
    			else if(mDragPos == getCount() && (getFirstVisiblePosition()+i+1) == getCount())
    			{
    				indicator_below_visibility = View.VISIBLE;
    			}
    			
    			vv.setLayoutParams(params);
    			vv.setVisibility(visibility);
    			indicator_below.setVisibility(indicator_below_visibility);
				indicator.setVisibility(indicator_visibility);
    		}
    	}
    	
    	/**
    	 * When the original item lies off screen on the side the drag moved away from, makes every
    	 * visible child VISIBLE again; the loop bound is the item count, but it stops at the first
    	 * missing child.
    	 */
    	private void showHiddenFirstDragView()
    	{
			int numvisible = getCount();
    		for(int i = 0; i < numvisible; i++)
    		{ 					
    			int mVisibility = View.GONE;
        		if ((mFirstDragPos < mDragPos) && (mFirstDragPos < getFirstVisiblePosition()))
        		{
        			View vv = getChildAt(i);
        			if (vv == null)
        			{
        				break;
        			}
        			ViewGroup.LayoutParams params = vv.getLayoutParams();
        			params.height = mItemHeightNormal;
        			vv.setLayoutParams(params);
        			mVisibility = View.VISIBLE;
        			vv.setVisibility(mVisibility);    				
        		}
        		else if ((mFirstDragPos > mDragPos) && (mFirstDragPos > getLastVisiblePosition())) 
        		{
        			View vv = getChildAt(i);
        			if (vv == null)
        			{
        				break;
        			}
        			ViewGroup.LayoutParams params = vv.getLayoutParams();
        			params.height = mItemHeightNormal;
        			vv.setLayoutParams(params);
        			mVisibility = View.VISIBLE;
        			vv.setVisibility(mVisibility);
        		}
    	}

    }
    	
    	@Override
    	public boolean onTouchEvent(MotionEvent ev)
    	{    
    		 	// Only active while a floating view exists; otherwise events go straight to
    		 	// HorizontalListView.
    		 	if ((mDragListener != null || mDropListener != null) && mDragView != null)
    		 	{    			 
    			 	int action = ev.getAction(); 
    		 		switch (action)
    		 		{ 
    		 			case MotionEvent.ACTION_UP:	    		 			
    					case MotionEvent.ACTION_CANCEL:
    						if(m_bIsActiveLongClickDrag && !m_bIsStartDrag )
    							return super.onTouchEvent(ev);	
    						
    	    		 		// Does not drop yet: the outgoing animation's end callback removes the
    	    		 		// floating window and calls the DropListener.
    	    		 		mImageView.startAnimation(m_oOutgoingAnimation);   
    	    		 		break;
    	    		    case MotionEvent.ACTION_DOWN:
    					case MotionEvent.ACTION_MOVE:
    						 if(m_bIsActiveLongClickDrag && !m_bIsStartDrag){
    							 return super.onTouchEvent(ev);	
    							 
    						 }
    						int x = (int)ev.getX();
    						int y = (int)ev.getY();      		 			
    						// mPrevX now holds this event's x, so dragView's direction checks for
    						// edge scrolling compare against this same event.
    						mPrevX = x;
    						mStartX = x;
    						mPrevY = y;
    						mStartY = y;
    						
    						dragView(x, y);
    						// A valid insertion index is passed to the DragListener together with
    						// the previous one before mDragPos is updated, and then the markers
    						// are redrawn.
    						int itemnum = getItemForXPosition(x);
    						if (itemnum >= 0)
    						{
    							if (mDragListener != null)
    							{
    								mDragListener.drag(mDragPos, itemnum);
    							}
    							mDragPos = itemnum;
    							doExpansion();
    							adjustScrollBounds(x);
    						}    							
    							return true; 
    			}

    			// Every event during a drag is consumed here and never reaches HorizontalListView.
    			return true;
    	    }
    	
    		return super.onTouchEvent(ev);  
    	}

    	public void onCalculatePosition(int x)
    	{
    		mWindowParams.x = x;
    	}
    	
    	
    	/**
    	 * Requires the parent to be a View; dragView uses this value to clamp the floating
    	 * window's y.
    	 */
    	public int getParentHeight() {    		
    			getParent();
    		 int Height = ((View) getParent()).getHeight();
    		 return Height;
    	}
    	
    	public int getParentWidth() {    		
			getParent();
			int Width = ((View) getParent()).getWidth();
			return Width;
    }
    	/**
    	 * Always tears down an earlier floating window and bitmap first, so at most one floating
    	 * window exists.
    	 */
    	private void startDragging(Bitmap bm, int y)     
		{        
			stopDragging();

			m_oOutgoingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_thumbnail_outgoing_animaition);
			m_oOutgoingAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation oAnime)
				{
				}

				@Override
				public void onAnimationRepeat(Animation oAnime)
				{					
				}

				@Override
				public void onAnimationEnd(Animation oAnime)
				{   
					Rect r = mTempRect;
					mDragView.getDrawingRect(r);
					stopDragging();

					// Translates the insertion index into a target position: moving forward
					// subtracts one because the original slot is gone, e.g. item 2 to index 5
					// gives drop(2, 4), while item 4 to index 1 gives drop(4, 1). An index at the
					// end also subtracts one, and indexes outside 0..getCount() skip the callback.
					if (mDropListener != null && mDragPos >= 0 && mDragPos <= getCount()) {    
						if(mDragPos > mFirstDragPos)
						{
							mDropListener.drop(mFirstDragPos, mDragPos-1);
						}
						else if(mDragPos == getCount())                   
						{
							mDropListener.drop(mFirstDragPos, mDragPos-1);
						}
						else
						{
							mDropListener.drop(mFirstDragPos, mDragPos);   
						}
					}    					
					
					unExpandViews(false);
					
					// Clearing this puts long-click mode back into passing events to the list.
					m_bIsStartDrag = false;
				}
			});			
			
			mWindowParams = new WindowManager.LayoutParams();        
			// TOP|LEFT gravity makes x and y absolute offsets from the top-left corner of the
			// screen.
			mWindowParams.gravity = Gravity.TOP|Gravity.LEFT;        
			mWindowParams.y = y - mDragPoint + mCoordOffset;
			
			// Bottom-aligned drags start 10 pixels left of the list's screen position; others
			// start 10dp left of the dragged item's left edge.
			if ( m_bBottomAlignDrag ){
				int a_anLocation[] = new int[2]; 
				getLocationOnScreen( a_anLocation );

				onCalculatePosition( a_anLocation[0] - 10);
			}
			else {
				onCalculatePosition( mStartDragX - Utils.dipToPixel(getContext(), 10.0f));
			}
	
			
	        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;        
			mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;        
			// NOT_TOUCHABLE lets touches pass through the floating window to the list, which keeps
			// driving the drag.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE                         
					|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE                         
					|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON                        
					|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN ;  
			mWindowParams.format = PixelFormat.TRANSLUCENT;        
			mWindowParams.windowAnimations = 0;    
			
			LinearLayout v = new LinearLayout(mContext);
			int color = android.R.color.transparent;
			v.setBackgroundColor(mContext.getResources().getColor(color));
			
			ImageView image = new ImageView(mContext);        
			image.setImageBitmap(bm);
			mDragImageView = image; 
			v.setAlpha(128);
			mDragBitmap = bm;
			mImageView = image; 
			v.addView(image);

			// "window" is the value of Context.WINDOW_SERVICE.
			mWindowManager = (WindowManager)mContext.getSystemService("window");
			mWindowManager.addView(v, mWindowParams);      
			 
			mDragView = v;
		}

		/**
		 * Moves the floating window with the finger, then auto-scrolls the list when the finger is
		 * near either edge.
		 */
		private void dragView(int x, int y)
		{
			mWindowParams.y = y - mDragPoint + mCoordOffset;
			
			int a_anLocation[] = new int[2]; 
			int a_anParentLocation[] = new int[2]; 
			getLocationInWindow(a_anLocation);    
			
			((View) getParent()).getLocationInWindow(a_anParentLocation);
						
			if ( m_bBottomAlignDrag ){
				getLocationOnScreen(a_anLocation);
				int nMaxWidth = a_anLocation[0] - 10;
				if(x < nMaxWidth) {
					x = nMaxWidth;
				}

			} else {
				int nMaxWidth = a_anParentLocation[0] + getParentWidth() - mDragView.getWidth();
			}
			
			// Keeps the window from going above the list's top, or lower than the parent's bottom
			// minus one and a half window heights.
			if( mWindowParams.y < a_anLocation[1] ) {
				mWindowParams.y = a_anLocation[1];				
			}
			int nMaxHeight = (a_anParentLocation[1] + getParentHeight() - mDragView.getHeight()) - (mDragView.getHeight()/2);

			if( mWindowParams.y > nMaxHeight) {
				mWindowParams.y = nMaxHeight;
			}	
		
			onCalculatePosition(x);
			// Shifts the window left by half the first child's width so the image is centred on
			// the finger; the list must have at least one child here.
			mWindowParams.x  = mWindowParams.x - getChildAt(0).getWidth()/2;
			mWindowManager.updateViewLayout(mDragView, mWindowParams);
		
			int speed = 0;

			int Width = getWidth();
			int firtVisiblePos = getFirstVisiblePosition();
			int lastVisiblePos = getLastVisiblePosition();

			x = Math.max(x, 0);

			// The edge zones are one image width wide. Example: list width 1000 and image width
			// 200 put the right zone at 800 and above, where x above 900 scrolls 48 per event and
			// otherwise 16; on the left, x below 200/2 - 50 = 50 scrolls -48 and otherwise -16.
			int leftBound = mDragImageView.getMeasuredWidth();
			int rightBound = Width - mDragImageView.getMeasuredWidth();


			if ((x >= rightBound) && x >= mPrevX) 
			{
				View v = getChildAt(lastVisiblePos - firtVisiblePos);
				if (v != null) 
				{
					if(x > (Width + rightBound)/2)

						speed = 3 * 16;
					else
						speed = 16;

					if (lastVisiblePos == getCount()) 
					{
						speed = Math.min(v.getRight() - Width, speed); // don't scroll past the last item
					}
					onScroll(speed);
				}
			} 
			else if ((x <= leftBound) && x <= mPrevX)
			{
				View v = getChildAt(0);
				if (v != null) 
				{
					if(x < (leftBound/2)-50)

						speed = -3 * 16;
					else
						speed = -16;

					if (firtVisiblePos == 0) 
					{
						speed = Math.max(v.getLeft(), speed);  // don't scroll past the first item
					}
					onScroll(speed);
				}
			}
		}

		/**
		 * Does nothing when no drag is active; the image is cleared before the bitmap is recycled
		 * so the view stops referencing a recycled bitmap.
		 */
		public void stopDragging()     
		{     
			if (mDragView != null)     
			{           
				WindowManager wm = (WindowManager)mContext.getSystemService("window");        
				wm.removeView(mDragView);
				mImageView.setImageDrawable(null);
				mDragView = null; 
			} 	
			
			if (mDragBitmap != null)     
			{
				mDragBitmap.recycle();
				mDragBitmap = null;
			}
		}

		public void setDragListener(DragListener l)     
		{    
			mDragListener = l;
		}
		
		public void setDropListener(DropListener l)     
		{
			mDropListener = l;
		}
	}

	/**
	 * drag receives the previous and the new insertion index on each move.
	 */
	public interface DragListener {    
		void drag(int from, int to);
	}
	
	/**
	 * drop receives the original position and the final target position computed in the animation
	 * end callback.
	 */
	public interface DropListener {    
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}
	
}
