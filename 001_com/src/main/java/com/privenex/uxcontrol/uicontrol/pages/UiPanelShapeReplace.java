/*
 * Shows an expandable list of shape categories, each row holding up to six shape icons. Tapping an
 * icon asks the core to replace the current shape with that one. onCreateView reads the document
 * flags, adds the group titles, and calls setChildItems once per group so that mGroupList and
 * mChildList grow in the same conditional order. ShapeExpandableListAdapter renders the rows, and
 * group clicks are swallowed so that every group stays expanded. A gesture detector turns fast
 * vertical flings into a smooth scroll to the top of a group, using offsets recomputed from
 * mChildList at each fling.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelShapeReplace extends UiPropertyEditPage 
	implements AdapterView.OnItemClickListener
{	
	/**
	 * Number of icons per row. It must not exceed the six ImageViews held by ViewHolder, which
	 * getChildView indexes up to this count.
	 */
	private final static int COLUMN_COUNT = 6;
	
	private ExpandableListView mShapeListView;
	private CoCoreFunctionInterface mCoreInterface;
	/**
	 * Both flags are set in onCreateView. The 2003 flag swaps in the 2003 resource arrays and
	 * drops the equation group. The slide flag only changes the basic-shapes arrays, and only when
	 * the 2003 flag is also set.
	 */
	private boolean m_bDocType2003 = false;
	private boolean m_bDocTypeSlide = false;
	private int[] DISABLE_ITEM_IDS = { 110, 111, 112 };
	private GestureDetector mGestureDetector;	
	
    /**
     * Parallel lists: index i of mGroupList is the title of the group whose rows are at index i of
     * mChildList.
     */
    ArrayList<String> mGroupList = new ArrayList<String>();
	ArrayList<ArrayList<ShapeItem[]>> mChildList = new ArrayList<ArrayList<ShapeItem[]>>();
	
	private enum SCROLL_DIRECTION { UP, DOWN };
	
	/**
	 * Rebuilt from scratch on every fast fling in ShapeGestureListener.
	 */
	private ArrayList<ViewOffsets> mScrollOffsets = new ArrayList<ViewOffsets>();
	
	@SuppressWarnings("unused")
	private class ViewHolder {
		ImageView[] imageViews = new ImageView[6];
	}

	/**
	 * One icon cell: the drawable shown, and the shape id handed to ReplaceShape when the icon is
	 * tapped.
	 */
	private class ShapeItem {
		int mImgResId;
		int mShapeId;
	}
	
	/**
	 * Inclusive range of flat list positions covered by one group, from its header to its last
	 * row.
	 */
	private class ViewOffsets {
		
		private int mTop;
		private int mBottom;
		
		public ViewOffsets(int top, int bottom) {
			mTop = top;
			mBottom = bottom;
		}
		
		public int getTop() {
			return mTop;
		}
		public int getBottom() {
			return mBottom;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{	
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		m_bDocType2003 = mCoreInterface.isDocType2003();
		// getDocumentType returns null for unlisted codes, so the comparison simply yields false
		// in that case.
		m_bDocTypeSlide = UDM.DocumentType.SLIDE == this.getDocumentType();
		
		mShapeListView = (ExpandableListView)PropertyViewFactory.getView(R.layout.frame_page_sheet_property_shape_replace);
		mShapeListView.setSelector(android.R.color.transparent);
		mShapeListView.setItemsCanFocus(true);

		// Titles must be added in the same order as the setChildItems calls below, including the
		// 2003 skip of the equation group, or titles and rows would be mismatched.
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_rectangles));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_basic));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_arrows));
		if(!m_bDocType2003)
			mGroupList.add(mActivity.getString(R.string.string_panel_shape_equation));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_flowchart));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_stars_and_banners));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_callouts));
		mGroupList.add(mActivity.getString(R.string.string_panel_shape_action));
		
		if(m_bDocType2003) 
			setChildItems(R.array.shape_rectangle_2003_drawable_ids, R.array.shape_rectangle_2003_ids);
		else 
			setChildItems(R.array.shape_rectangle_drawable_ids, R.array.shape_rectangle_ids);
		
		if(m_bDocType2003) 
		{
			if(m_bDocTypeSlide)
				setChildItems(R.array.shape_basic_2003_slide_drawable_ids, R.array.shape_basic_2003_slide_ids);
			else
				setChildItems(R.array.shape_basic_2003_drawable_ids, R.array.shape_basic_2003_ids);
		} 
		else 
		{
			setChildItems( R.array.shape_replace_basic_drawable_ids, R.array.shape_replace_basic_ids );
		}
		
		setChildItems( R.array.shape_block_arrow_drawable_ids, R.array.shape_block_arrow_ids );
		
		if(!m_bDocType2003) 
			setChildItems( R.array.shape_math_drawable_ids, R.array.shape_math_ids );
		
		setChildItems( R.array.shape_flow_chart_drawable_ids, R.array.shape_flow_chart_ids );
		if(m_bDocType2003) setChildItems( R.array.shape_star_banner_2003_drawable_ids, R.array.shape_star_banner_2003_ids );
		else setChildItems( R.array.shape_star_banner_drawable_ids, R.array.shape_star_banner_ids );
		setChildItems( R.array.shape_comment_drawable_ids, R.array.shape_comment_ids );
		setChildItems( R.array.shape_action_drawable_ids, R.array.shape_action_ids );
		
		mShapeListView.setAdapter( new ShapeExpandableListAdapter( mActivity, mGroupList, mChildList));
		// Returning true consumes group clicks, so the user cannot collapse a group.
		mShapeListView.setOnGroupClickListener(new android.widget.ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
				return true;
			}
		});

		// mChildList has one entry per group title, so its size works as the group count here.
		final int groupCount = mChildList.size();
		for (int i = 0; i < groupCount; i++)
			mShapeListView.expandGroup(i);
		
		mGestureDetector = new GestureDetector(mActivity, new ShapeGestureListener());
		// Every touch is passed to the gesture detector, and its return value decides whether the
		// list also handles the touch.
		mShapeListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			
			}
		});
		
		if(container != null)
			container.setPadding(0, 0, 0, 0);
		
		return mShapeListView;
	}
	
	private void setChildItems(int aDrawableIds, int aShapeIds) 
	{
		// Splits a pair of resource arrays into rows of COLUMN_COUNT items, taking image and shape
		// id from the same index. For 14 drawables, loopCount is 14/6 + 1 = 3, giving rows of 6, 6
		// and 2. lineIds must be at least as long as the drawable array. A missing drawable entry
		// falls back to the transparent colour resource.
		ArrayList<ShapeItem[]> lineChildContent = new ArrayList<ShapeItem[]>();
		TypedArray lineImages = mActivity.getResources().obtainTypedArray(aDrawableIds);
		int[] lineIds = mActivity.getResources().getIntArray(aShapeIds);
		
		int length = lineImages.length();
		int loopCount = length / COLUMN_COUNT + (length % COLUMN_COUNT == 0 ? 0 : 1); 
		int startIndex, freeSpace;
		for( int i=0; i<loopCount; i++ ) {
			startIndex = i*COLUMN_COUNT;
			freeSpace = length >= (startIndex + COLUMN_COUNT)  ? COLUMN_COUNT : length - startIndex;
			
			ShapeItem[] items = new ShapeItem[freeSpace];
			for( int j=0; j<freeSpace; j++) {
				items[j] = new ShapeItem();
				items[j].mImgResId = lineImages.getResourceId(startIndex+j,  android.R.color.transparent);
				items[j].mShapeId = lineIds[startIndex + j];				
			}
			lineChildContent.add(items);	
		}
		
		mChildList.add(lineChildContent);
		// The TypedArray is recycled only after all resource ids have been read from it.
		lineImages.recycle();		
	}
	
	private UDM.DocumentType getDocumentType() {
		
		UDM.DocumentType retType = null;		
		int nDocType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
		
		switch( nDocType ) {
		case 1:
		case 19:
			retType = UDM.DocumentType.SLIDE;
			break;
		case 2:
		case 18:
			retType = UDM.DocumentType.WORD;
			break;
		case 5:
		case 20:
			retType = UDM.DocumentType.SHEET;
			break;
		case 12:
			retType = UDM.DocumentType.TEXT;
			break;
		case 6:
			retType = UDM.DocumentType.PDF;
			break;
		default:
			break;
		}
		
		return retType;		
	}

    /**
     * A single listener shared by all icons. It finds its ShapeItem through the view tag set in
     * getChildView.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShapeItem shapeItem = (ShapeItem) v.getTag();
			replaceShape( shapeItem );
		}
    };
    
    private void replaceShape( ShapeItem shapeItem ) {
    	mCoreInterface.ReplaceShape( shapeItem.mShapeId, true );
    }

    private class ShapeExpandableListAdapter extends BaseExpandableListAdapter {
        private ArrayList<String> groupList = null;
        private ArrayList<ArrayList<ShapeItem[]>> childList = null;
        
        private LayoutInflater inflater = null;
        ViewHolder viewHolder;

        public ShapeExpandableListAdapter(Context c, ArrayList<String> groupList,
                ArrayList<ArrayList<ShapeItem[]>> childList) {
            super();
            inflater = LayoutInflater.from(c);
            this.groupList = groupList;
            this.childList = childList;
        }
        
        @Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it carries a ViewHolder tag. A new row takes its
            // six cells from the first six children of the shape_list layout.
            RelativeLayout v = (RelativeLayout) convertView;
            if (v == null || v.getTag() == null) {
                v = (RelativeLayout) inflater.inflate(R.layout.shape_list, null);
                v.setBackgroundDrawable(null);
                v.setClickable(false);
                v.setFocusable(false);

                viewHolder = new ViewHolder();
                for( int i=0; i<COLUMN_COUNT; i++ ) {
                    viewHolder.imageViews[i] = (ImageView) v.getChildAt(i);	
                }                
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            // Cells 0 to dataSize-1 are filled from the row's items. For a 2-item row, cells 2 to
            // 5 are then cleared so that a recycled full row keeps no stale icon, tag or click
            // handler.
            ShapeItem[] childContents = childList.get(groupPosition).get(childPosition);
            int dataSize = childContents.length;
            
            int i;
            for( i=0; i<childContents.length; i++ ) {
	            viewHolder.imageViews[i].setImageResource( childContents[i].mImgResId );
	            viewHolder.imageViews[i].setTag( childContents[i] );
	            viewHolder.imageViews[i].setOnClickListener( mItemClickListener );	            	           
	            
	            viewHolder.imageViews[i].setClickable(true);
	            viewHolder.imageViews[i].setFocusable(true);
	            viewHolder.imageViews[i].setBackgroundResource( R.drawable.panel_icon_press_select_gridview );
	            
	            // When an icon in a group's first row gains focus, the list selection moves to
	            // position 1.
	            viewHolder.imageViews[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus && childPosition == 0)
						{
							mShapeListView.setSelection(1);
						}
						
					}
				});
            }
            
            for( i=dataSize; i<COLUMN_COUNT; i++ ) {
            	viewHolder.imageViews[i].setImageBitmap( null );
            	viewHolder.imageViews[i].setTag( null );
            	viewHolder.imageViews[i].setOnClickListener( null );
            	
            	viewHolder.imageViews[i].setClickable(false);
            	viewHolder.imageViews[i].setFocusable(false);
            	viewHolder.imageViews[i].setBackgroundDrawable( null );
            }

            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
        	        	        	
        	View ret = convertView;
        	
        	// An empty first group gets a bare layout with no title. Every other header is freshly
        	// inflated on each call instead of reusing convertView.
        	if( groupPosition==0 && mChildList.get(0).size() == 0 ) {
        	    ret = new RelativeLayout(mActivity);	
        	} else {        	
	            ret = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.group_head, null);
	            TextView textView = (TextView)ret.findViewById(R.id.textview);
	            textView.setText(groupList.get(groupPosition));
	            ret.setFocusable(true);
        	}

            return ret;
        }

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	// Snaps a fast fling to the start of a shape group
	private class ShapeGestureListener extends GestureDetector.SimpleOnGestureListener {		
			
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			// Flings slower than 500 pixels per second vertically are consumed without scrolling.
			if(Math.abs(velocityY) < 500)
			{
				return true;
			}
			else
			{
				// Each group takes one position for its header plus one per row. bottom is the
				// last row, and the next group starts one past it. For groups of 3 and 4 rows this
				// gives [0,3] and [4,8].
				int top = 0, bottom = 0;
				mScrollOffsets.clear();
				
				for (ArrayList<ShapeItem[]> itemList : mChildList)
				{
					bottom = top + itemList.size();
					mScrollOffsets.add(new ViewOffsets(top, bottom));
					
					top = bottom + 1;
				}

				int first = mShapeListView.getFirstVisiblePosition();
				int last = mShapeListView.getLastVisiblePosition();

				// A negative velocityY is an upward finger motion, which moves the content down
				// the list.
				SCROLL_DIRECTION direction = velocityY < 0 ? SCROLL_DIRECTION.DOWN : SCROLL_DIRECTION.UP;
				
				ViewOffsets offsets = findNextScrollUnit(direction, first, last);
				
				// Scrolls so that the chosen group's header lands at the very top of the list.
				mShapeListView.smoothScrollToPositionFromTop(offsets.getTop(), 0);					
			}							

			return true;
		}	
	}	
	
	// Returns the group range containing the last visible position when scrolling down, the first otherwise
	private ViewOffsets findNextScrollUnit(SCROLL_DIRECTION aDirection, int aFirstIndex, int aLastIndex)
	{
		// The ranges do not overlap, so the first range that contains the index is the only match.
		ViewOffsets retViewOffsets = null;
		
		if (SCROLL_DIRECTION.DOWN == aDirection)
		{
			for (ViewOffsets offsets : mScrollOffsets)
			{
				if(aLastIndex >= offsets.getTop() && aLastIndex <= offsets.getBottom())
				{
					retViewOffsets = offsets;
					break;
				}
			}			
		}
		else
		{
			for (ViewOffsets offsets : mScrollOffsets)
			{
				if(aFirstIndex >= offsets.getTop() && aFirstIndex <= offsets.getBottom())
				{
					retViewOffsets = offsets;
					break;
				}
			}	
		}
		
		return retViewOffsets;
	}
}
