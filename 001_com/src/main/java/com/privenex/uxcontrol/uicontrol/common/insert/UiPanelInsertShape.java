/*
 * Builds an insert panel that lists shapes in an expandable list of groups, each row holding up to
 * six icons, with a recently used group first, a style picker dialog, and drag-and-drop onto the
 * editing surface. onUpdate inflates the view stub and calls init once, which fills mGroupList and
 * mChildList in matching order (recent first through setRecentItems, then one setChildItems per
 * category) before attaching the adapter. A tap on an icon or a drop of a dragged shape goes
 * through insertShape, which records the shape in the recent lists, stores them in shared
 * preferences as one character per shape id, and refreshes the recent row. mShapeStyle, counted
 * from 1, is shared by the style dialog, the style icon and every insert call.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;

public class UiPanelInsertShape extends UiBasePanel implements OnItemClickListener, OnItemLongClickListener {

	public static final String TAG = "Insert shape";
	
	/**
	 * RECENT_MAX caps both recent lists at six entries; COLUMN_COUNT is the row width used to
	 * split each category into rows, and the adapter's hard-coded loops to 6 rely on the two
	 * matching.
	 */
	private static final int RECENT_MAX = 6;
	private static final int COLUMN_COUNT = 6;
	
    /**
     * Direction of a fling, chosen from the sign of the vertical velocity in ShapeGestureListener;
     * it decides whether the first or the last visible position picks the group to snap to.
     */
    private enum SCROLL_DIRECTION {
    	UP,
    	DOWN
    }
	
	private ImageView mIvStyle;
	private CheckableFrameLayout mStyleArea;
	private StyleableDialog mStyleDialog;

	private View mFragmentView;
	private GestureDetector mGestureDetector;

	private ExpandableListView mShapeListView;

	/**
	 * Index into mShapeStyleDrawableIds counted from 1; it starts at 2, so the second style is in
	 * effect until the user picks another, and it is passed unchanged to the core insert calls.
	 */
	private int mShapeStyle = 2;
	private int[] mShapeStyleDrawableIds;
	
	/**
	 * Set in init; when true the equation group is left out and the 2003 arrays are loaded for
	 * rectangles, basic shapes and stars, and for the style icons.
	 */
	private boolean m_bDocType2003 = false;		// 2003 형식 문서
	/**
	 * Set in init from mDocumentType; picks the slide arrays for basic shapes and changes the
	 * index shift in getWcodeResourceId.
	 */
	private boolean m_bDocTypeSlide = false;	// PPT
	
	private static final String PREFERENCE_RECENT_FILE_NAME = "pref_recent";
	/**
	 * Key under which writeRecent stores, and readRecent reads, the recent shape ids as a string
	 * of one char per id.
	 */
	private String PREFERENCE_RECENT_KEY_STRING = "RECENT_SHAPE";
	/**
	 * Parallel lists kept in step, index 0 being the most recent: m_Recent holds shape ids as
	 * chars and m_RecentResourceId the icon for the same position; every add and remove touches
	 * both.
	 */
	private ArrayList<Character> m_Recent = new ArrayList<Character>(RECENT_MAX);
	private ArrayList<Integer> m_RecentResourceId = new ArrayList<Integer>(RECENT_MAX);
	
	/**
	 * Rebuilt on each fast fling with one entry per group, giving the flat list positions from
	 * that group's header to its last row.
	 */
	private ArrayList<ViewOffsets> mScrollOffsets = new ArrayList<ViewOffsets>();
	
	/**
	 * mGroupList and mChildList must stay the same length and order, since the adapter reads both
	 * by group position; index 0 is the recent group. Each child entry is a list of rows, each row
	 * an array of up to COLUMN_COUNT items.
	 */
	ArrayList<String> mGroupList	= new ArrayList<String>();
	ArrayList<ArrayList<ShapeItem[]>> mChildList = new ArrayList<ArrayList<ShapeItem[]>>();
	
	/**
	 * Set by onUpdate before init, so the first selection event fired after the list is built is
	 * ignored.
	 */
	private boolean mbFirst = false;
	
	/**
	 * Grid position under the finger at ACTION_DOWN in the style dialog; an ACTION_UP counts as a
	 * tap only when it lands on the same position.
	 */
	private int oldPosition = 0;

	/**
	 * Holds the six icon views of one row so a recycled row can be refilled without looking them
	 * up again.
	 */
	private class ViewHolder {
		ImageView imageViews[] = new ImageView[COLUMN_COUNT];
	}

	/**
	 * One shape entry: mImgResId is its icon drawable and mShapeId the code handed to the core; it
	 * is stored as the tag of an icon view and read back as drag local state.
	 */
	private class ShapeItem {
		int mImgResId;
		int mShapeId;
	}
	
	/**
	 * Set by the dialog key listener on back or escape so onCancel can skip the click sound for
	 * those keys; reset each time the dialog opens.
	 */
	private boolean mBackPressed = false;
	
	public UiPanelInsertShape() {
		
	}
	/**
	 * Inclusive range of flat list positions that one group occupies, header included, used to
	 * find the group a fling lands in.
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
	
	/* (non-Javadoc)
	 * Fragment's lifecycle
	 * ------------------------------------------------------------------------------------------
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the stub container is inflated here; the shape list is built later by init, reached
		// through onUpdate.
		mFragmentView = inflater.inflate(R.layout.stub_insert_shape, container, false);
		return mFragmentView;
	}

	// stub하는 부분..
	private void init() {
		// Inflating the stub removes it from the layout, so init must run once; onUpdate ensures
		// this by checking mShapeListView.
		ViewStub viewStub = (ViewStub) mFragmentView.findViewById(R.id.stub_insert_shape);
		LinearLayout inflatedView = (LinearLayout) viewStub.inflate();
		
		m_bDocType2003 = getCoreInterface().isDocType2003();
        if (mDocumentType == UDM.DocumentType.SLIDE) {
        	m_bDocTypeSlide = true;
        } else {
        	m_bDocTypeSlide = false;
        }
		
		// 스타일 클릭 이벤트 처리
		mIvStyle = (ImageView) inflatedView.findViewById(R.id.style_icon);
		mStyleArea = (CheckableFrameLayout) inflatedView.findViewById(R.id.style);
		mStyleArea.setOnClickListener(new OnStyleAreaClickListener());
		
		mStyleArea.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
				if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch(keyCode)
					{
						case KeyEvent.KEYCODE_DPAD_DOWN:							
							// With no recent shapes, the recent header and row are blank
							// placeholders that cannot take focus, so down-arrow from the style
							// area selects group 1 and focuses the third visible list child
							// instead.
							if(mChildList.get(0).get(0).length == 0)
							{
								mShapeListView.setSelectedGroup(1);
								View view = mShapeListView.getChildAt(2);
								if(view != null)
								{
									view.requestFocus(View.FOCUS_DOWN);
								}
							}							
							break;
					}
				}
				// Returning false lets the default key handling run as well.
				return false;
			}
        });		
		
		// 리스트 뷰		
		mShapeListView = (ExpandableListView) inflatedView.findViewById(R.id.shape_listview);
		mShapeListView.setSelector(android.R.color.transparent);		
		mShapeListView.setItemsCanFocus(true);
		
		// The group order here must match the order of the setChildItems calls below, since the
		// adapter pairs mGroupList and mChildList by index.
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_recently));	// 최근 사용한 도형
		
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_lines));		// 선
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_rectangles));// 사각형
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_basic));		// 기본 도형
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_arrows));	// 블록화살표
		
		// The equation group is added only for non-2003 documents; the matching setChildItems call
		// below uses the same test so both lists stay aligned.
		if( !m_bDocType2003 ) {
			mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_equation));// 수식
		}
		
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_flowchart));// 순서도
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_stars_and_banners));// 별/배너
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_callouts));	// 설명선
		mGroupList.add(mBaseActivity.getString(R.string.string_panel_shape_action));	// 실행단추
		
		// 최근에 사용한 도형.
		setRecentItems();
		
		// 선
		setChildItems(R.array.shape_line_drawable_ids, R.array.shape_line_ids);
		
		// 직사각형
		if( m_bDocType2003 ) {
			setChildItems(R.array.shape_rectangle_2003_drawable_ids, R.array.shape_rectangle_2003_ids);
		} else {
			setChildItems(R.array.shape_rectangle_drawable_ids, R.array.shape_rectangle_ids);
		}
		
		// 기본 도형
		if( m_bDocType2003 ) {
			if( m_bDocTypeSlide ) {
				setChildItems(R.array.shape_basic_2003_slide_drawable_ids, R.array.shape_basic_2003_slide_ids);
			} else {
				setChildItems(R.array.shape_basic_2003_drawable_ids, R.array.shape_basic_2003_ids);
			}
		} else {
			if( m_bDocTypeSlide ) {
				setChildItems(R.array.shape_basic_slide_drawable_ids, R.array.shape_basic_slide_ids);
			} else {
				setChildItems(R.array.shape_basic_drawable_ids, R.array.shape_basic_ids);
			}
		}
		
		// 블록화살표
		setChildItems(R.array.shape_block_arrow_drawable_ids, R.array.shape_block_arrow_ids);
		
		// 수식
		if( !m_bDocType2003 ) {
			setChildItems(R.array.shape_math_drawable_ids, R.array.shape_math_ids);
		}
		
		// 순서도
		setChildItems(R.array.shape_flow_chart_drawable_ids, R.array.shape_flow_chart_ids);
		
		// 별/배너
		if( m_bDocType2003 ) {
			setChildItems(R.array.shape_star_banner_2003_drawable_ids, R.array.shape_star_banner_2003_ids);
		} else {
			setChildItems(R.array.shape_star_banner_drawable_ids, R.array.shape_star_banner_ids);
		}
		
		// 설명선
		setChildItems(R.array.shape_comment_drawable_ids, R.array.shape_comment_ids);
		
		// 실행단추
		setChildItems(R.array.shape_action_drawable_ids, R.array.shape_action_ids);
		
		// The adapter keeps these same list objects, so later changes made by setRecentItems show
		// up when it redraws.
		mShapeListView.setAdapter(new ShapeExpandableListAdapter(mBaseActivity, mGroupList, mChildList));
		// Consuming every group click keeps groups from collapsing; all of them are expanded just
		// below.
		mShapeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView listView, View view, int groupIndex, long id) {
				return true;
			}
		});
		
		int groupCnt = mChildList.size();
		for (int i = 0; i < groupCnt; i++)
			mShapeListView.expandGroup(i);
		
		// List touches go to the gesture detector so a fast fling snaps the list to a group
		// boundary.
		mGestureDetector = new GestureDetector(mBaseActivity, new ShapeGestureListener());
		mShapeListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ShapeGestureListener returns true from onFling, so the fling event is consumed
				// here.
				return mGestureDetector.onTouchEvent(event);
			}

		});
		
		mShapeListView.setDividerHeight(0);
		
		mShapeListView.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mbFirst) {	// View를 만든 직후 호출되는 첫 번째 ItemSelected 이벤트는 무시한다.
					mbFirst = false;
					return ;
				}

				// A selected view with one child is focused directly; a view with no children is
				// the blank placeholder made for an empty recent group, so selection moves on to
				// group 1.
				RelativeLayout parentView = (RelativeLayout) view;
				if (parentView.getChildCount() == 1) {
					parentView.requestFocus();
				} else if(parentView.getChildCount() == 0) {
					mShapeListView.setSelectedGroup(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// 스타일 정보
		TypedArray ta = null;
		if( m_bDocType2003 ) {
			ta = mBaseActivity.getResources().obtainTypedArray(R.array.style_2003_shape);
		} else {
			ta = mBaseActivity.getResources().obtainTypedArray(R.array.style_shape);
		}
		// Style icons are read once per init; entries without a resource fall back to transparent.
		mShapeStyleDrawableIds = new int[ta.length()];
		for(int i=0; i<ta.length(); i++)
		{
			mShapeStyleDrawableIds[i] = ta.getResourceId(i, android.R.color.transparent);
		}
		// The TypedArray is released once its ids are copied out.
		ta.recycle();
	}
	
	/**
	 * Rebuilds group 0 from the stored string: readRecent reloads both recent lists and the result
	 * is one row of up to RECENT_MAX items, or one empty row when nothing is stored. Replacing
	 * index 0 in place keeps the other groups at their positions; on the first call mChildList is
	 * empty, so nothing is removed.
	 */
	private void setRecentItems() {
		
		ArrayList<ShapeItem[]> recentChildContent = new ArrayList<ShapeItem[]>();
		if( readRecent() ) {
			int	nRecentCount = m_Recent.size();
			
			// Keeps the row within the six icon views a list row has.
			if( nRecentCount > RECENT_MAX )
				nRecentCount = RECENT_MAX;
			
			ShapeItem recentInfo[] = new ShapeItem[nRecentCount];
			for (int i = 0; i < nRecentCount; i++) {
				recentInfo[i] = new ShapeItem();
				recentInfo[i].mImgResId = m_RecentResourceId.get(i);
				recentInfo[i].mShapeId = m_Recent.get(i);
			}
			recentChildContent.add(recentInfo);
		} else {
			// An empty row rather than no row, so getChildrenCount stays 1 and the adapter and key
			// handlers can test mChildList.get(0).get(0).length == 0.
			ShapeItem recentInfo[] = new ShapeItem[0];
			recentChildContent.add(recentInfo);
		}
		
		if( mChildList.size() > 0 )
			mChildList.remove(0);
		
		mChildList.add(0, recentChildContent);			
	}
	
	/**
	 * Appends one group whose icons and ids are paired by index and split into rows of
	 * COLUMN_COUNT; for example 13 items give three rows of 6, 6 and 1. The id array is read at
	 * the same indexes as the drawable array, so it needs at least as many entries.
	 */
	private void setChildItems(int drawableId, int shapeId) {
		ArrayList<ShapeItem[]> lineChildContent = new ArrayList<ShapeItem[]>();
		TypedArray lineImages = mBaseActivity.getResources().obtainTypedArray(drawableId);
		int[] lineIds = mBaseActivity.getResources().getIntArray(shapeId);
		int length = lineImages.length();
		int count = length / COLUMN_COUNT + (length % COLUMN_COUNT == 0 ? 0 : 1);	// length가 13이면 count 가 3

		for (int i = 0; i < count; i++) {
			int columnCnt;
			int p = i * COLUMN_COUNT;	// i는 행 인덱스, p는 해당 행의 시작 인덱스로 사용된다.
			// A full row when six items remain from p; otherwise the remainder, e.g. for 13 items
			// row i = 2 has p = 12 and 13 < 18, so columnCnt is 1.
			if (length >= p + COLUMN_COUNT) {
				columnCnt = COLUMN_COUNT;
			} else {
				columnCnt = length - p;	// 여기서 columnCnt는 열 개수로 사용된다.
			}

			ShapeItem linesInfo[] = new ShapeItem[columnCnt];
			for (int j = 0; j < columnCnt; j++) {
				linesInfo[j] = new ShapeItem();
				// A missing drawable entry falls back to transparent.
				linesInfo[j].mImgResId = lineImages.getResourceId(p + j, android.R.color.transparent);
				linesInfo[j].mShapeId = lineIds[p + j];
			}
			lineChildContent.add(linesInfo);
		}
		
		mChildList.add(lineChildContent);
	
		// The TypedArray is released after all rows have read from it.
		lineImages.recycle();
	}
	
	@Override
	public void onUpdate() {
		// mShapeListView stays null until init runs, so the panel is built on its first update
		// only.
		if (mShapeListView == null) {
			mbFirst = true;
			init();
		}
	}

	@Override
	public void setDragListener() {
		// Replaces the surface's drag listener with one that takes shapes dragged from this panel.
		mBaseActivity.getSurfaceView().setOnDragListener(new ShapeDragListener());
	}
	
	private class ShapeDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View view, DragEvent event) {
			boolean result = true;

			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// Only drags whose clip label equals CLIP_LABEL_SHAPE are accepted and dim
					// mView; other drags get false and leave the alpha alone.
					result = (event.getClipDescription() != null && event.getClipDescription().getLabel() != null && event.getClipDescription().getLabel().equals(CLIP_LABEL_SHAPE));
					if (result)	mView.setAlpha(0.3f);	// 투명도를 준다.
					break;
				case DragEvent.ACTION_DROP:
					// The local state is expected to be the dragged ShapeItem; the drop point is
					// passed on with bFlag true so the shape is placed there.
					ShapeItem shapeInfo = (ShapeItem) event.getLocalState();
					int nPosX = (int)event.getX();
					int nPosY = (int)event.getY();
					insertShape(shapeInfo, nPosX, nPosY, true);
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// Restores the alpha set at drag start once the drag is over.
					mView.setAlpha(1.0f);	// 투명도 원래대로 .
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				default:
					result = false;
					break;
			}

			return result;
		}
	}	
	
	@Override
	public void onCalculatePosition() {
		if( mStyleDialog == null || mBaseActivity == null )
			return;
		
		Rect frame = new Rect();
		Window window = mBaseActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is subtracted from the dialog y below so the dialog
		// sits right under the style area.
		int StatusBarHeight = frame.top;
		
		Configuration config = mBaseActivity.getResources().getConfiguration();
		mStyleDialog.setCanceledOnTouchOutside(true);
		
		// One screen height in landscape gets its own dialog height, with a separate value for the
		// sheet editor; every other configuration uses the default height.
		if (config.screenHeightDp == 527 && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mBaseActivity instanceof UxSheetEditorActivity) {
				mStyleDialog.getWindow().setLayout((int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_width), (int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_height_527dp_sheet) );
			} else {
				mStyleDialog.getWindow().setLayout((int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_width), (int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_height_527dp) );	
			}
		} else {
			
			mStyleDialog.getWindow().setLayout((int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_width), (int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_height) );
		
		}
		
		// Turns off dimming behind the dialog.
		mStyleDialog.getWindow().getAttributes().dimAmount = 0.0f;
		// location on window
		int[] location = new int[2];
		mStyleArea.getLocationInWindow(location);
		mStyleDialog.getWindow().setGravity( Gravity.TOP | Gravity.LEFT );
		mStyleDialog.getWindow().getAttributes().x = location[0];
		// For example, a style area at window y 200 and 60 high with a frame top of 24 places the
		// dialog at y 236.
		mStyleDialog.getWindow().getAttributes().y = location[1] + mStyleArea.getHeight() - StatusBarHeight;
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A showing style dialog is closed on configuration change; opening it again recomputes
		// its size and position.
		if( mStyleDialog != null ) {
			if( mStyleDialog.isShowing() ) {
				mStyleDialog.dismiss();
			}
		}
	}
	
	/**
	 * Each click builds a new style dialog; the style area stays checked while the dialog is open
	 * and is unchecked when it is dismissed.
	 */
	private final class OnStyleAreaClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			View contentView  = LayoutInflater.from(mBaseActivity).inflate(R.layout.frame_dialog_common_insert_shape_style, new FrameLayout(mBaseActivity), false);
			
			mStyleArea.setChecked(true);
			// Must be created before onCalculatePosition, which returns early while mStyleDialog
			// is null.
			mStyleDialog = new StyleableDialog.Builder(mBaseActivity, R.style.Polaris_Panel_NoBackground).setView(contentView).create();
			onCalculatePosition();
			mStyleDialog.show();		
			mStyleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mStyleArea.setChecked(false);
					
				}
			});
			
			mBackPressed = false;
			mStyleDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancel by touching outside plays the click sound; back or escape set
					// mBackPressed first and stay silent.
					if(!mBackPressed)
					{
						mStyleArea.playSoundEffect(SoundEffectConstants.CLICK);
					}
				}
			});		
			
			mStyleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
						mBackPressed = true;
					}
					// Returning false leaves back handling to the dialog, which then cancels.
					return false;
				}
			});
			
			
			final GridView styleGridView = (GridView) mStyleDialog.findViewById(R.id.style_grid);
			styleGridView.setAdapter(new ShapeStyleAdapter());
			Utils.setGridViewHeightWrapContent(styleGridView, 6, 18);
			styleGridView.setSelector(android.R.color.transparent);
			styleGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid positions start at 0, so position 0 becomes style 1.
					mShapeStyle = position + 1;	// Shape Style의 Index가 1부터 시작이기 때문에 + 1
					notifyStyleChange();
					mStyleDialog.dismiss();
					
				}
			});	
			
			// Taps are handled by hand: the position under ACTION_DOWN is kept, and an ACTION_UP
			// on the same position highlights that cell and performs an item click, which runs the
			// listener above. Returning false lets the grid process the event as well.
			styleGridView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getActionMasked();
					int position;
					float currentXPosition = event.getX();
					float currentYPosition = event.getY();
					position = styleGridView.pointToPosition((int)currentXPosition, (int)currentYPosition);
					switch(event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							oldPosition = position;
							break;
						case MotionEvent.ACTION_UP:
							if(styleGridView.getChildAt(position) != null)
							{
								if(oldPosition == position)
								{
									styleGridView.getChildAt(position).setBackgroundResource(R.drawable.area_select);
									styleGridView.performItemClick(styleGridView, position, 0);
								}
							}
							break;
					}
					return false;
				}
			});			
						
			// 현재 선택 되어 있는 라디오 버튼 체크. (-1은 Index로 바꾸려고.)
			styleGridView.setItemChecked(mShapeStyle - 1, true);
			styleGridView.scrollTo(0, -9);				
		}
	}
	
	/**
	 * Serves the style icons from mShapeStyleDrawableIds as it is when the adapter is created;
	 * item ids are the positions.
	 */
	private class ShapeStyleAdapter extends BaseAdapter {

		private int[] mDrawableIds = mShapeStyleDrawableIds;
		private Context mContext;

		public ShapeStyleAdapter() {
		}

		@Override
		public int getCount() {
			return mDrawableIds.length;
		}

		@Override
		public Object getItem(int position) {
			return mDrawableIds[position];
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when there is one and inflates a new one otherwise.
			CheckableLinearLayout view = (CheckableLinearLayout) convertView;
			if (view == null)
				view = (CheckableLinearLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.panel_shape_style_gridview_item, parent, false);

			ImageView oImageView = (ImageView) view.findViewById(R.id.image);
			if( oImageView != null ) {
				oImageView.setImageResource(mDrawableIds[position]);
				oImageView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			}
			return view;
		}
	}	
	
	/**
	 * Left empty; shape taps arrive through mItemClickListener on each icon instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}	
	
	/**
	 * The view's tag is the ShapeItem set by the adapter; the shape is inserted without a position
	 * and the soft keyboard is hidden.
	 */
	private final OnClickListener mItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShapeItem shapeInfo = (ShapeItem) v.getTag();
			insertShape(shapeInfo, 0, 0, false);
			Utils.hideIme(mBaseActivity, mBaseActivity.getSurfaceView().getWindowToken());
		}
	};
	
	/**
	 * Ends multi-selection first and records the shape in the recent list, then either inserts a
	 * text box for codes 1001 and 1002 or sets shape insert mode and calls the core. bFlag true
	 * sends the drop coordinates with ShapeInsertEx; false inserts with the style only. The insert
	 * listener is told of a shape insert on both branches.
	 */
	private void insertShape(ShapeItem shapeInfo, int posX, int posY, boolean bFlag) {
		
		if(mBaseActivity != null && mBaseActivity.isMultiSelectionActionModeEnabled()) {
			mBaseActivity.finishMultiSelectionMode();
		}
		
		insertRecentArray(shapeInfo);
		
		int nType = INSERT_TYPE_SHAPE;
		int nWcode = shapeInfo.mShapeId;

		// Code 1002 passes true and 1001 passes false.
		if( nWcode == 1001 || nWcode == 1002 ) {
			mBaseActivity.onInsertTextBox( (nWcode==1002) ? true : false );
		}
		else {
			// For these three codes a hint toast is shown and the panel is dismissed through
			// onDismiss before shape insert mode is set.
			if( nWcode == 110 || nWcode == 111 || nWcode == 112 ){
				Toast toast = null;
				if(nWcode == 110) {
					toast = Toast.makeText( mBaseActivity.getBaseContext(), R.string.string_panel_shape_insert_curve, Toast.LENGTH_SHORT);
				}
				else if(nWcode == 111) {
					toast = Toast.makeText( mBaseActivity.getBaseContext(), R.string.string_panel_shape_insert_freecurve, Toast.LENGTH_SHORT);
				}
				else if(nWcode == 112) {
					toast = Toast.makeText( mBaseActivity.getBaseContext(), R.string.string_panel_shape_insert_freestyle, Toast.LENGTH_SHORT);
				}

				if( toast != null ) {
					toast.show();
				}
				
				onDismiss();
			}
			
			mBaseActivity.requesFocusToSurfaceView();			
			mBaseActivity.setInsertShapeMode(nWcode);
			if( !bFlag ) {
				getCoreInterface().insertShape(nWcode, mShapeStyle);
			} else {
				getCoreInterface().ShapeInsertEx(nWcode, mShapeStyle, posX, posY, 0, 0, 0);
			}
		}
		
		mInsertListener.onObjectInsert(nType);
	}
	
	private void notifyStyleChange() {
		// Reads the array filled by init, so mShapeStyle has to lie between 1 and its length.
		mIvStyle.setImageResource(mShapeStyleDrawableIds[mShapeStyle - 1]);	// Shape Style의 Index가 1부터 시작이기 때문에 - 1
	}
	
	/**
	 * Feeds the shape list: groups are the category names and each child is one row of up to six
	 * ShapeItems.
	 */
	private class ShapeExpandableListAdapter extends BaseExpandableListAdapter {
		private ArrayList<String> groupList	= null;
		private ArrayList<ArrayList<ShapeItem[]>> childList = null;
		private LayoutInflater inflater = null;
		ViewHolder viewHolder;

		public ShapeExpandableListAdapter(Context c, ArrayList<String> groupList, ArrayList<ArrayList<ShapeItem[]>> childList) {
			super();
			this.inflater = LayoutInflater.from(c);
			this.groupList = groupList;
			this.childList = childList;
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
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View converView, ViewGroup parent) {
			RelativeLayout view = (RelativeLayout) converView;
			// A recycled view without a tag is the blank placeholder made below for an empty
			// recent group, so a fresh row is inflated instead of reusing it.
			if (view == null || view.getTag() == null) {
	
				view = (RelativeLayout) inflater.inflate(R.layout.shape_list, null);
				view.setBackgroundDrawable(null);
				view.setClickable(false);
				view.setFocusable(false);
	
				viewHolder = new ViewHolder();
				// Takes the row layout's first six children as the column ImageViews.
				for (int i = 0; i < 6; ++i) {
					viewHolder.imageViews[i] = (ImageView) view.getChildAt(i);
				}
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
	
			ShapeItem[] childContents = childList.get(groupPosition).get(childPosition);
			// For an empty recent group a bare RelativeLayout with no children and no tag is
			// returned, which onItemSelected and the recycling check above recognise; the prepared
			// row is not used.
			if( groupPosition == 0 && childContents.length == 0 )
			{
				view = new RelativeLayout(mBaseActivity);
			}
			else
			{
				int dataSize = childContents.length;
	
				// Fills the used columns; each icon's content description is its group name.
				for (int i = 0; i < childContents.length; i++) {
					viewHolder.imageViews[i].setImageResource(childContents[i].mImgResId);
					viewHolder.imageViews[i].setTag(childContents[i]);
					viewHolder.imageViews[i].setOnClickListener(mItemClickListener);
					viewHolder.imageViews[i].setClickable(true);
					viewHolder.imageViews[i].setFocusable(true);
					viewHolder.imageViews[i].setBackgroundResource(R.drawable.panel_icon_press_select_shape_gridview);
					viewHolder.imageViews[i].setContentDescription(groupList.get(groupPosition));
				}
	
				// Clears the unused columns so a recycled row keeps no old shapes tappable; a last
				// row of one item fills column 0 and clears columns 1 to 5.
				for (int j = dataSize; j < 6; j++) {
					viewHolder.imageViews[j].setImageBitmap(null);
					viewHolder.imageViews[j].setTag(null);
					viewHolder.imageViews[j].setOnClickListener(null);
					viewHolder.imageViews[j].setOnLongClickListener(null);
					viewHolder.imageViews[j].setClickable(false);
					viewHolder.imageViews[j].setFocusable(false);
					viewHolder.imageViews[j].setBackgroundDrawable(null);
				}
			}	
			return view;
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
		public View getGroupView(final int groupPosition, boolean isExpandable, View convertView, ViewGroup parent) {
			RelativeLayout view = (RelativeLayout) convertView;
			// An empty recent group gets a blank header so neither its header nor its row shows;
			// other headers are inflated anew on every call.
			if (groupPosition == 0 && mChildList.get(0).get(0).length == 0) {
				view = new RelativeLayout(mBaseActivity);
			} else {
				view = (RelativeLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.group_head, null);
				TextView textView = (TextView)view.findViewById(R.id.textview);
				textView.setText(groupList.get(groupPosition));
				
				view.setFocusable(true);
				final int grouppos = groupPosition;
				view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View view, int keycode, KeyEvent keyevent) {
						if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
						{
						switch(keycode)
							{
								case KeyEvent.KEYCODE_DPAD_UP:							
									// With no recent shapes, up-arrow on the group 1 header moves
									// focus to the style area, since the blank recent views above
									// cannot take focus.
									if( grouppos == 1 && mChildList.get(0).get(0).length == 0 )
									{
										view.playSoundEffect(SoundEffectConstants.CLICK);										
										mStyleArea.requestFocus();
										return true;
									}
									break;
								}
							}
						return false;
					}
				});
			}
			
			return view;
		}	
	
		@Override
		public boolean hasStableIds() {
			return true;
		}
	
	
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}	
	}
	
	/**
	 * Flings slower than 500 px/s are consumed without scrolling; faster ones scroll the list so a
	 * group header reaches the top.
	 */
	private class ShapeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (Math.abs(velocityY) < 500)	return true;

			mScrollOffsets.clear();
			// Each group takes one header position plus one per row: a recent group with one row
			// covers 0 to 1, and a next group with two rows covers 2 to 4.
			int top = 0;
			for (ArrayList<ShapeItem[]> rowItems : mChildList) {
				int bottom = top + rowItems.size();
				mScrollOffsets.add(new ViewOffsets(top, bottom));
				top = bottom + 1;
			}

			int fromPosition = mShapeListView.getFirstVisiblePosition();
			int endPosition = mShapeListView.getLastVisiblePosition();
			
			// A negative velocityY (content pushed up) counts as DOWN and uses the last visible
			// position; otherwise the first visible position is used.
			ViewOffsets viewOffsets = findNextScrollUnit(velocityY < 0 ? SCROLL_DIRECTION.DOWN : SCROLL_DIRECTION.UP, fromPosition, endPosition);
			mShapeListView.smoothScrollToPositionFromTop(viewOffsets.getTop(), 0);

			return true;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> listview, View view, int position, long id) {
		return false;
	}	
	
	/**
	 * Returns the first group whose range contains fromPosition for UP or endPosition for DOWN,
	 * and null when no range matches.
	 */
	private ViewOffsets findNextScrollUnit(SCROLL_DIRECTION scrollDirection,
			int fromPosition, int endPosition) {

		ViewOffsets result = null;
		if (SCROLL_DIRECTION.UP == scrollDirection) {
			for (ViewOffsets viewOffsets : mScrollOffsets) {
				if (fromPosition < viewOffsets.getTop()
						|| fromPosition > viewOffsets.getBottom())
					continue;

				result = viewOffsets;
				break;
			}
		} else if (SCROLL_DIRECTION.DOWN == scrollDirection) {
			for (ViewOffsets viewOffsets : mScrollOffsets) {
				if (endPosition < viewOffsets.getTop()
						|| endPosition > viewOffsets.getBottom())
					continue;

				result = viewOffsets;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns false and leaves both lists untouched when nothing is stored; otherwise replaces
	 * them with one entry per character, looking up each icon through getWcodeResourceId.
	 */
	private boolean readRecent() {
		SharedPreferences oPreference = mBaseActivity.getSharedPreferences(PREFERENCE_RECENT_FILE_NAME, Context.MODE_PRIVATE);
		String strRecent = oPreference.getString(PREFERENCE_RECENT_KEY_STRING, null);

		if( strRecent != null ) {
			// 초기화
			m_Recent.clear();
			m_RecentResourceId.clear();
			
			// Shape Id 어레이와 리소스 이미지 아이디 어레이 업데이트
			for( int nCount = 0; nCount < strRecent.length() ; nCount++) {
				m_Recent.add(strRecent.charAt(nCount));
				m_RecentResourceId.add(getWcodeResourceId(strRecent.charAt(nCount)));
			}
			
			return true;
		} 
		
		return false;
	}
	
	private void writeRecent() {
		// Nothing is written when the list is empty, so a stored value stays as it is.
		if( m_Recent.size() == 0 )
			return;
		
		String strOut = "";
		for( int nCount = 0; nCount < m_Recent.size() ; nCount++) {
			strOut += m_Recent.get(nCount);
		}
		
		SharedPreferences oPreference = mBaseActivity.getSharedPreferences(PREFERENCE_RECENT_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor oEditor = oPreference.edit();
		oEditor.putString(PREFERENCE_RECENT_KEY_STRING, strOut);
		// commit writes the preference synchronously.
		oEditor.commit();
	}

	private static final String CLIP_LABEL_SHAPE = "shape";
	
	/**
	 * Duplicates are found by icon resource id, and a shape already present is not moved to the
	 * front. When six entries are held, the last (oldest) is dropped before the new one goes to
	 * index 0; the lists are then saved and the recent row refreshed.
	 */
	private void insertRecentArray(ShapeItem shapeInfo) {
		if( !m_RecentResourceId.contains(shapeInfo.mImgResId) ) {
			if( m_Recent.size() >= RECENT_MAX ) {
				m_Recent.remove(RECENT_MAX-1);
				m_RecentResourceId.remove(RECENT_MAX-1);
			}
			
			// The shape id is stored as a char so each id takes one character of the preference
			// string.
			m_Recent.add(0, (char)shapeInfo.mShapeId);
			m_RecentResourceId.add(0, shapeInfo.mImgResId);
			
			writeRecent();
			updataRecentLayer();
		}
	}

	/**
	 * Rebuilds the group 0 data, then, when the recent row may be on screen, refills its icons in
	 * place instead of redrawing the whole list.
	 */
	private void updataRecentLayer() {
		setRecentItems();
		
		if (mShapeListView.getFirstVisiblePosition() < 2) {
			ShapeItem[] childContents = mChildList.get(0).get(0);
			View childview = mShapeListView.getChildAt(0);
			RelativeLayout view = (RelativeLayout) childview;
			// The first visible child may be the recent header instead of the six-icon row; in
			// that case the next child is used.
			if(view.getChildCount() != 6)
			{
				childview = mShapeListView.getChildAt(1);
				view = (RelativeLayout) childview;
			}
			
			ViewHolder viewHolder;
			if (view == null || view.getTag() == null) {
				// A blank placeholder row has nothing to fill; the adapter draws the recent row
				// anew.
				((BaseExpandableListAdapter) mShapeListView.getExpandableListAdapter()).notifyDataSetChanged();
				return;
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			int dataSize = childContents.length;
			for (int i = 0; i < childContents.length; i++) {
				viewHolder.imageViews[i].setImageResource(childContents[i].mImgResId);
				viewHolder.imageViews[i].setTag(childContents[i]);
				viewHolder.imageViews[i].setOnClickListener(mItemClickListener);
				viewHolder.imageViews[i].setClickable(true);
				viewHolder.imageViews[i].setFocusable(true);
				viewHolder.imageViews[i].setBackgroundResource(R.drawable.panel_icon_press_select_shape_gridview);
			}

			for (int j = dataSize; j < 6; j++) {
				viewHolder.imageViews[j].setImageBitmap(null);
				viewHolder.imageViews[j].setTag(null);
				viewHolder.imageViews[j].setOnClickListener(null);
				viewHolder.imageViews[j].setOnLongClickListener(null);
				viewHolder.imageViews[j].setClickable(false);
				viewHolder.imageViews[j].setFocusable(false);
				viewHolder.imageViews[j].setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Maps a shape code to its icon: the hundreds digit picks the category array and the rest
	 * minus one is the index, so 205 gives category 2, index 4. Codes 1001 and 1002 become 301 and
	 * 302 with no further shift; other codes in the 300s are shifted by 2 for slides and by 1
	 * otherwise. Any category outside 1 to 9 returns 0.
	 */
	private int getWcodeResourceId(int nWcode) {
		
		if( nWcode == 1001 ) {
			nWcode = 301;
		} else if( nWcode == 1002 ) {
			nWcode = 302;
		} else if( nWcode > 300 && nWcode < 400 ) {	// 기본 도형 카테고리는 문서 종류에 따라 인덱스를 보정한다.
			
			if( m_bDocTypeSlide ) {
				nWcode += 2;
			} else {
				nWcode += 1;
			}
		}
		
		int nCategory = nWcode/100;
		int nIndex	  = (nWcode-(nCategory*100))-1;
		TypedArray oType = null;
		
		switch (nCategory) {
        case 1:	// 선
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_line_drawable_ids);
        	break;
        case 2:	// 직사각형
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_rectangle_drawable_ids);
        	break;
        case 3:	// 기본
        	if( m_bDocTypeSlide ) { // PPT
        		oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_basic_slide_drawable_ids);
        	} else { // Excel, Word
        		oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_basic_drawable_ids);
        	}
        	break;
        case 4:	// 블록화살표
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_block_arrow_drawable_ids);
        	break;
        case 5:	// 수식
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_math_drawable_ids);
        	break;
        case 6:	// 순서도
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_flow_chart_drawable_ids);
        	break;
        case 7:	// 별/배너
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_star_banner_drawable_ids);
        	break;
        case 8:	// 설명선
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_comment_drawable_ids);
        	break;
        case 9:	// 실행단추
        	oType = mBaseActivity.getResources().obtainTypedArray(R.array.shape_action_drawable_ids);
        	break;
        default:
        	break;
		}
		
		// For example, basic code 305 in a non-slide document becomes 306, giving index 5 of the
		// basic array.
		return (oType != null) ? oType.getResourceId(nIndex, 0) : 0;
	}	
}
