package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl.Adapter;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl.Item;

import java.util.List;

public class UiUnit_DndListControl extends UiUnitView {

	public class DndListView extends ListView {
		private Rect mTempRect = new Rect();
		private Bitmap mDragBitmap;
		private final int mTouchSlop;
		private int mItemHeightNormal;
		private int mDragPoint; // at what offset inside the item did the user
								// grab it
		private int mCoordOffset; // the difference between screen coordinates
									// and coordinates in this view
		private DragListener mDragListener;
		private DropListener mDropListener;
		private int mUpperBound;
		private int mLowerBound;
		private int mHeight;
		private int mFirstDragPos; // Where was the dragged item originally
		private int mDragPos; // Which item is being dragged
		private LinearLayout mDragView;
		private ImageView mImageView;
		private WindowManager.LayoutParams mWindowParams;
		private WindowManager mWindowManager;

		private Context mContext;

		public DndListView(Context context) {
			super(context);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			mContext = context;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {

			if (mDragListener != null || mDropListener != null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (m_bIsActiveLongClickDrag) { // 길게누름으로 드래깅 활성시.
						return super.onInterceptTouchEvent(ev);
					}

					int x = (int) ev.getX();
					int y = (int) ev.getY();
					int itemnum = pointToPosition(x, y);
					if (itemnum == AdapterView.INVALID_POSITION) {
						break;
					}
					ViewGroup item = (ViewGroup) getChildAt(itemnum
							- getFirstVisiblePosition());
					mDragPoint = y - item.getTop();
					// Raw minus local y is the screen offset of this list, used to place the
					// overlay window.
					mCoordOffset = ((int) ev.getRawY()) - y;

					View dragger = item
							.findViewWithTag("slide_thumbnail_dndicon");
					Rect r = mTempRect;
					dragger.getDrawingRect(r);

					int mDragleft = ((View) dragger.getParent()).getLeft()
							+ dragger.getLeft();
					int mDragTop = item.getTop() + dragger.getTop();
					int mDragRight = ((View) dragger.getParent()).getLeft()
							+ dragger.getRight();
					int mDragBottom = item.getTop() + dragger.getTop()
							+ dragger.getHeight();
					Rect oRect = new Rect(mDragleft, mDragTop, mDragRight,
							mDragBottom);

					// The dragger button is a rectangle. First calculate the
					// dragger bounds.
					// x,y must be within the rectangle to start a drag.
					if ((x > oRect.left && x < oRect.right && y > oRect.top && y < oRect.bottom)) {
						item.setDrawingCacheEnabled(true);

						// Create a copy of the drawing cache so that it does
						// not get recycled
						// by the framework when the list tries to clean up
						// memory
						Bitmap bitmap = Bitmap.createBitmap(item
								.getDrawingCache());
						startDragging(bitmap, y);
						mDragPos = itemnum;
						mFirstDragPos = mDragPos;
						mHeight = getHeight();
						int touchSlop = mTouchSlop;
						// Auto-scroll thresholds start at the touch point widened by the touch
						// slop, so a drag that begins near an edge does not scroll at once.
						// Example: height 600, slop 16, y = 50 gives upper = min(34, 100) = 34 and
						// lower = max(66, 200) = 200.
						mUpperBound = Math.min(y - touchSlop, mHeight / 6);
						mLowerBound = Math.max(y + touchSlop, mHeight * 2 / 6);
						return false;
					} else if (m_oOutgoingAnimation == null
							|| !m_oOutgoingAnimation.hasStarted()
							|| m_oOutgoingAnimation.hasEnded()) {
						stopDragging();
					}
					break;
				}
			}
			return super.onInterceptTouchEvent(ev);
		}

		// Starts dragging the given item as if its dragger button was touched.
		public void onFakeInterceptTouchEvent(int action, int x, int y,
				int rawY, int itemnum) {

			if (mDragListener != null || mDropListener != null) {
				switch (action) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					if (itemnum == AdapterView.INVALID_POSITION) {
						break;
					}
					ViewGroup item = (ViewGroup) getChildAt(itemnum
							- getFirstVisiblePosition());

					View dragger = item
							.findViewWithTag("slide_thumbnail_dndicon");

					int mDragleft = ((View) dragger.getParent()).getLeft()
							+ dragger.getLeft();
					int mDragTop = item.getTop() + dragger.getTop();
					int mDragRight = ((View) dragger.getParent()).getLeft()
							+ dragger.getRight();
					int mDragBottom = item.getTop() + dragger.getTop()
							+ dragger.getHeight();
					Rect oRect = new Rect(mDragleft, mDragTop, mDragRight,
							mDragBottom);

					// Use the vertical center of the dragger button as the
					// drag point.
					int iAdjTop = oRect.top;
					int iAdjHeight = oRect.height() / 2;
					int y2 = iAdjTop + iAdjHeight;

					mDragPoint = y2 - item.getTop();
					mCoordOffset = rawY - y2;
					Rect r = mTempRect;
					dragger.getDrawingRect(r);

					item.setDrawingCacheEnabled(true);

					// Create a copy of the drawing cache so that it does
					// not get recycled
					// by the framework when the list tries to clean up
					// memory
					Bitmap bitmap = Bitmap.createBitmap(item
							.getDrawingCache());
					startDragging(bitmap, y2);
					mDragPos = itemnum;
					mFirstDragPos = mDragPos;
					mHeight = getHeight();
					int touchSlop = mTouchSlop;
					mUpperBound = Math.min(y2 - touchSlop, mHeight / 6);
					mLowerBound = Math.max(y2 + touchSlop, mHeight * 2 / 6);

					item.setDrawingCacheEnabled(false);
					break;
				}
			}
			return;
		}

		private int myPointToPosition(int x, int y) {
			Rect frame = mTempRect;
			final int count = getChildCount();
			// Every child's hit rectangle is checked regardless of visibility, so a hidden row
			// still maps to its adapter position.
			for (int i = count - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return getFirstVisiblePosition() + i;
				}
			}
			return INVALID_POSITION;
		}

		private int getItemForPosition(int y) {
			// The drop slot is taken from a point 32 pixels above the top of the dragged row's
			// image, and a hit on row n gives slot n + 1 (drop after that row). Example: y = 200,
			// mDragPoint = 40 gives 128; if row 3 covers 128 the slot is 4. Above the first child
			// the slot is 0; otherwise INVALID_POSITION is returned and the move is ignored.
			int adjustedy = y - mDragPoint - 32;
			int pos = myPointToPosition(0, adjustedy);
			if (pos >= 0) {
				pos += 1;
			} else if (adjustedy < 0) {
				pos = 0;
			}
			return pos;
		}

		/**
		 * Once the pointer passes the fixed sixth and two-sixths lines, the thresholds snap to
		 * those lines and never return to the slop-based start values.
		 */
		private void adjustScrollBounds(int y) {
			if (y >= mHeight / 6) {
				mUpperBound = mHeight / 6;
			}
			if (y <= mHeight * 2 / 6) {
				mLowerBound = mHeight * 2 / 6;
			}
		}

		/*
		 * Restore size and visibility for all list items
		 */
		private void unExpandViews(boolean deletion) {
			// Walks the children until getChildAt returns null. It then relayouts once, optionally
			// resetting the adapter while keeping the scroll position, and retries that index.
			// Every row must contain the view tagged "thumbnail_move_indicator"; the lookup is not
			// null-checked.
			for (int i = 0;; i++) {
				View v = getChildAt(i);
				if (v == null) {
					if (deletion) {
						// HACK force update of mItemCount
						int position = getFirstVisiblePosition();
						int y = getChildAt(0).getTop();
						setAdapter(getAdapter());
						setSelectionFromTop(position, y);
						// end hack
					}
					layoutChildren(); // force children to be recreated where
										// needed
					v = getChildAt(i);
					if (v == null) {
						break;
					}
				}
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = mItemHeightNormal;
				v.setLayoutParams(params);
				v.setVisibility(View.VISIBLE);

				if (mDragPos == getCount()) {
					View indicator = v
							.findViewWithTag("thumbnail_move_indicator_below");
					indicator.setVisibility(View.GONE);
				}
				View indicator = v.findViewWithTag("thumbnail_move_indicator");
				indicator.setVisibility(View.INVISIBLE);
			}
		}

		/*
		 * Shows the move indicator of the item at the current drop position,
		 * or the indicator below the last item when dropping at the end of the
		 * list, and hides the indicators of all other visible items.
		 */
		private void doExpansion() {
			int childnum = mDragPos - getFirstVisiblePosition();
			if (mDragPos > mFirstDragPos) {
				childnum++;
			}

			View first = getChildAt(mFirstDragPos - getFirstVisiblePosition());

			if (mDragPos == getCount()) {
				childnum++;
			}

			for (int i = 0;; i++) {
				View vv = getChildAt(i);
				if (vv == null) {
					break;
				}
				View i2 = vv.findViewWithTag("thumbnail_move_indicator");
				View i3 = vv.findViewWithTag("thumbnail_move_indicator_below");

				ViewGroup.LayoutParams params = vv.getLayoutParams();

				int newHeight = mItemHeightNormal;
				int nVisible = View.VISIBLE;
				int nBelowVisible = View.GONE;
				int nVisible2 = View.INVISIBLE;

				if (mDragPos == mFirstDragPos
						&& getFirstVisiblePosition() + i == mDragPos) {
					nVisible2 = View.VISIBLE;
				} else if (mDragPos < mFirstDragPos
						&& getFirstVisiblePosition() + i == mDragPos) {
					if (mDragPos <= getCount()) {
						nVisible2 = View.VISIBLE;
					}

				} else if (mDragPos > mFirstDragPos
						&& getFirstVisiblePosition() + i == mDragPos) {
					if (mDragPos < getCount()) {
						nVisible2 = View.VISIBLE;
					}
				} else if (mDragPos == 0 && i == 0) {
					nVisible2 = View.VISIBLE;
				} else if (mDragPos == getCount()) {
					if (getFirstVisiblePosition() + i + 1 == getCount()) {
						nBelowVisible = View.VISIBLE;
					}
				}

				vv.setLayoutParams(params);
				vv.setVisibility(nVisible);

				i3.setVisibility(nBelowVisible);
				i2.setVisibility(nVisible2);

			}

		}

		/**
		 * Restore size and visibility of the visible items when the first
		 * dragged item has scrolled off screen
		 */
		private void showHiddenFirstDragView() {
			int nCount = getCount();
			for (int i = 0; i < nCount; i++) {

				if (mFirstDragPos < mDragPos
						&& mFirstDragPos < getFirstVisiblePosition()) {
					View vv = getChildAt(i);
					if (vv == null) {
						break;
					}

					ViewGroup.LayoutParams params = vv.getLayoutParams();

					int newHeight = mItemHeightNormal;

					params.height = newHeight;

					vv.setLayoutParams(params);
					vv.setVisibility(View.VISIBLE);
				} else if (mFirstDragPos > mDragPos
						&& mFirstDragPos > getLastVisiblePosition()) {
					View vv = getChildAt(i);
					if (vv == null) {
						break;
					}
					ViewGroup.LayoutParams params = vv.getLayoutParams();

					int newHeight = mItemHeightNormal;

					params.height = newHeight;

					vv.setLayoutParams(params);
					vv.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if ((mDragListener != null || mDropListener != null)
					&& mDragView != null) {
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// In long-click mode, touches go to the normal list until m_bIsStartDrag is
					// set.
					if (m_bIsActiveLongClickDrag && !m_bIsStartDrag) {
						return super.onTouchEvent(ev);
					}
					// Ending the gesture only starts the outgoing animation; the drop and cleanup
					// follow in its end listener.
					mImageView.startAnimation(m_oOutgoingAnimation);
					return super.onTouchEvent(ev);

				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_DOWN:
					if (m_bIsActiveLongClickDrag && !m_bIsStartDrag) { 
						// 길게누름으로 드래깅 활성시.
						return super.onTouchEvent(ev);
					}

					int x = (int) ev.getX();
					int y = (int) ev.getY();
					dragView(x, y);
					int itemnum = getItemForPosition(y);
					if (itemnum >= 0) {
						if (mDragListener != null) {
							// The listener gets the old slot and the new one before mDragPos is
							// replaced.
							mDragListener.drag(mDragPos, itemnum);
						}
						mDragPos = itemnum;
						doExpansion();
						int speed = 0;
						adjustScrollBounds(y);
						// Only the sign of speed is used; each move scrolls by one item up or
						// down.
						if (y > mLowerBound) {
							// scroll the list up a bit
							speed = y > (mHeight + mLowerBound) / 2 ? 16 : 4;
						} else if (y < mUpperBound) {
							// scroll the list down a bit
							speed = y < mUpperBound / 2 ? -16 : -4;
						}
						if (speed != 0) {
							smoothScrollByOffset(speed > 0 ? 1 : -1);
						}
					}
					break;
				}
				return true;
			}
			return super.onTouchEvent(ev);
		}

		public void onCalculatePosition(int x) {

			// This only stores x; the window moves on the next updateViewLayout or addView.
			mWindowParams.x = x;
		}

		public int getParentHeight() {
			return ((View) getParent()).getHeight();
		}

		private void startDragging(Bitmap bm, int y) {
			// Any leftover overlay from an earlier drag is removed, and its bitmap recycled,
			// before a new one is added.
			stopDragging();

			m_oOutgoingAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.slide_thumbnail_outgoing_animaition);
			m_oOutgoingAnimation
					.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation animation) {

						}

						public void onAnimationRepeat(Animation animation) {

						}

						// The drop is done only when the outgoing animation ends, not on
						// ACTION_UP. The overlay is removed before the listener runs. A null
						// mDragView makes a repeated end a no-op.
						public void onAnimationEnd(Animation animation) {
							Rect r = mTempRect;
							if (mDragView == null || r == null) {
								return;
							}
							mDragView.getDrawingRect(r);
							stopDragging();
							if (mDropListener != null && mDragPos >= 0
									&& mDragPos <= getCount()) {
								// The slot index counts the original row as still present, so
								// moving down lands one lower: first = 2, slot = 5 gives drop(2,
								// 4). Moving up, or dropping at the end (slot == getCount()),
								// passes the slot unchanged.
								if (mDragPos > mFirstDragPos) {
									mDropListener.drop(mFirstDragPos,
											(mDragPos - 1));
								} else if (mDragPos == getCount()) {
									mDropListener.drop(mFirstDragPos, mDragPos);
								} else {
									mDropListener.drop(mFirstDragPos, mDragPos);
								}
							}
							unExpandViews(false);
							m_bIsStartDrag = false;
						}
					});

			mWindowParams = new WindowManager.LayoutParams();
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			// The overlay top follows the row's top on screen. mCoordOffset turns view y into
			// screen y. Example: raw 400, y 150 gives an offset of 250; with mDragPoint 30 the
			// window y is 370. Both fields must be set before startDragging runs.
			mWindowParams.y = y - mDragPoint + mCoordOffset;
			if (!m_bRightAlignDrag) {
				onCalculatePosition(10);
			} else {

				int[] a_anLocation = new int[2];
				getLocationOnScreen(a_anLocation);

				onCalculatePosition(a_anLocation[0] - 10);
			}
			mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

			// NOT_TOUCHABLE keeps the overlay from taking the touches the list is tracking.
			// TRANSLUCENT lets the half alpha show through.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			mWindowParams.windowAnimations = 0;

			LinearLayout v = new LinearLayout(mContext);
			int backGroundColor = mContext.getResources().getColor(
					android.R.color.transparent);
			v.setBackgroundColor(backGroundColor);
			ImageView mThumbnailImg = new ImageView(mContext);
			mThumbnailImg.setImageBitmap(bm);
			v.setAlpha(128);
			mDragBitmap = bm;
			mImageView = mThumbnailImg;

			v.addView(mThumbnailImg);

			mWindowManager = (WindowManager) mContext
					.getSystemService("window");
			mWindowManager.addView(v, mWindowParams);
			mDragView = v;
		}

		private void dragView(int x, int y) {
			mWindowParams.y = y - mDragPoint + mCoordOffset;
			int[] a_anLocation = new int[2];

			int[] a_anParentLocation = new int[2];

			getLocationInWindow(a_anLocation);
			((View) getParent()).getLocationInWindow(a_anParentLocation);

			// In right-aligned mode x is kept no further left than 10 pixels left of the list's
			// screen position. Otherwise x is capped at the list's left plus half the overlay
			// width.
			if (m_bRightAlignDrag) {
				getLocationOnScreen(a_anLocation);
				int nDrag_OnScreen_Max_Width_CON = a_anLocation[0] - 10;
				if (x < nDrag_OnScreen_Max_Width_CON) {
					x = nDrag_OnScreen_Max_Width_CON;
				}
			} else {
				int nDrag_OnScreen_Max_Width_CON = a_anLocation[0]
						+ (mDragView.getWidth() / 2);
				if (x > nDrag_OnScreen_Max_Width_CON) {
					x = nDrag_OnScreen_Max_Width_CON;
				}
			}

			// The overlay is clamped vertically between the list's top and the parent's bottom
			// minus the overlay's height.
			if (mWindowParams.y < a_anLocation[1]) {
				mWindowParams.y = a_anLocation[1];
			}
			int current_y = a_anParentLocation[1] + this.getParentHeight()
					- mDragView.getHeight();
			if (mWindowParams.y > current_y) {
				mWindowParams.y = current_y;
			}
			onCalculatePosition(x);
			mWindowManager.updateViewLayout(mDragView, mWindowParams);
		}

		public void stopDragging() {
			if (mDragView != null) {
				WindowManager wm = (WindowManager) mContext
						.getSystemService("window");
				wm.removeView(mDragView);
				// The image is detached before the bitmap is recycled, so the view never draws a
				// recycled bitmap.
				mImageView.setImageDrawable(null);
				mDragView = null;
			}
			if (mDragBitmap != null) {
				mDragBitmap.recycle();
				mDragBitmap = null;
			}
		}

		public void setDragListener(DragListener l) {
			mDragListener = l;
		}

		public void setDropListener(DropListener l) {
			mDropListener = l;
		}

	}

	// 드래그 진행 여부 플래그
	public boolean m_bIsStartDrag = false;

	// 롱 클릭 드래깅 활성을 사용할수 있게 하기위한 플래그
	public boolean m_bIsActiveLongClickDrag = false;

	// 오른쪽 정렬을 하기위한 옵션, 드래깅의 X 좌표를 변경한다.
	public boolean m_bRightAlignDrag = false;

	/**
	 * key입력을 position에 반영 설정. <br>
	 * true: AbsListView의 nativie performItemClick 전에 message를 보냄<br>
	 * false: nativie performItemClick 만 사용<br>
	 * default: false
	 */
	protected boolean m_bIsKeyEventAccepted = false;

	/**
	 * 생성된 Item들의 기본 Layout Id
	 */
	private int m_nItemLayoutId;

	/** ListControl의 최소 넓이 */
	private int m_nMinimumWidth;

	/**
	 * ListControl의 데이터 Item 리스트
	 */
	private List<Item> m_oItemList;

	/**
	 * ListControl의 공급할 Data Adapter
	 */
	private UiUnit_ListControl.Adapter m_oAdapter;

	private Animation m_oOutgoingAnimation;

	/**
	 * 생성자.
	 * 
	 * @param a_oActivity
	 *            사용될 Activity
	 * @param a_nResourceId
	 *            생성될 Listcontrol Item의 Layout Resource Id
	 * @param a_oItemList
	 *            ListControl의 데이터 Item 리스트
	 */
	public UiUnit_DndListControl(Activity a_oActivity, int a_nResourceId,
			List<Item> a_oItemList) {
		super(a_oActivity, a_nResourceId);
		m_nItemLayoutId = a_nResourceId;
		createAdapter(m_nItemLayoutId, a_oItemList);
	}

	/**
	 * ListControl의 최소 넓이 설정
	 * 
	 * @return Listcontrol의 갱신된 측정 넓이
	 */
	public int setMinimumWidth(int a_nMinimumWidth) {
		// Returns 0 when there is no list view; otherwise the larger of the request and the
		// natural measured width.
		if (this.getNativeView() == null) {
			a_nMinimumWidth = 0;
		} else {
			int nMeasuredWidth = getMeasuredWidth();
			if (a_nMinimumWidth < nMeasuredWidth) {
				a_nMinimumWidth = nMeasuredWidth;
			}
			this.setWidth(a_nMinimumWidth);
		}
		return a_nMinimumWidth;
	}

	/**
	 * 리스스트의 width를 직접 지정, linear index로 생성된 listcontrol에서 사용한다.
	 * 
	 * @param a_nWidth
	 *            넓이
	 */
	public void setWidth(int a_nWidth) {
		if (this.getNativeView() != null) {
			LinearLayout.LayoutParams oLayoutParam = new LinearLayout.LayoutParams(
					a_nWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.getNativeView().setLayoutParams(oLayoutParam);
		}
	}

	/**
	 * 키보드이벤트에 의해 리스트 선택과 Listerner를 통해 전달 여부 설정.
	 * 
	 * @param a_bAccept
	 *            키보드이벤트 수신 true 면 키보드이벤트를 받아 리스트를 선택 false 면 리스너에 의해서만 전달
	 */
	public void setKeyboardEventAccepted(boolean a_bAccept) {
		m_bIsKeyEventAccepted = a_bAccept;
	}

	@Override
	protected void createNativeView(int a_nResourceId) {
		DndListView mListView = new DndListView(m_oActivity) {
			@Override
			public boolean performItemClick(View view, int position, long id) {
				// With key events accepted, select and dismiss commands are sent before the normal
				// item-click handling runs.
				if (m_bIsKeyEventAccepted) {
					view.playSoundEffect(SoundEffectConstants.CLICK);
					onCommand(UiUnit_DndListControl.this,
							EUnitCommand.eUC_ItemSelect, position);
					onCommand(UiUnit_DndListControl.this,
							EUnitCommand.eUC_DialogPositiveDismiss);
				}
				return super.performItemClick(view, position, id);
			}
		};
		this.setNativeView(mListView);
		this.getNativeView().setCacheColorHint(0);
		this.getNativeView().setDrawingCacheEnabled(false);
	}

	/**
	 * ListView에 대한 Adapter 생성 요청 생성된 Adapter 로 LIstcontrol의 Adapter를 교체한다.
	 * 
	 * @param a_nItemResourceId
	 *            생성될 Listcontrol Item의 Layout Resource ID
	 * @param a_oItemList
	 *            생성에 사용할 데이터 Item 리스트
	 */
	private void createAdapter(int a_nItemResourceId, List<Item> a_oItemList) {
		if (a_oItemList != null) {
			m_oItemList = a_oItemList;
			m_oAdapter = new Adapter(m_oActivity, a_nItemResourceId,
					m_oItemList);
			getNativeView().setAdapter(m_oAdapter);
		}
	}

	@Override
	public DndListView getNativeView() {
		return (DndListView) super.getNativeView();
	}

	public ArrayAdapter<Item> getAdapter() {
		// This cast fails if a custom adapter that is not an ArrayAdapter was set.
		return (ArrayAdapter<Item>) getNativeView().getAdapter();
	}

	/**
	 * 새로운 데이터 Item 리스트의 등록을 감안한 Listcontrol의 Adapter 교체
	 * 
	 * @param a_oItemList
	 *            등록할 데이터 Item 리스트
	 */
	public void setData(List<Item> a_oItemList) {
		// AbsListView의 recycle bin초기화
		// Listview 내부 재사용되고 있는 뷰를 모두 initialize 되었다가 Adapter의 getView를 통해 재생성
		// 기존데이터와 새로운 데이터간의 관계에 기반되어져 각 뷰에 대한 정보를 재 입력하기 위한 처리
		getNativeView().setAdapter(null);
		createAdapter(m_nItemLayoutId, a_oItemList);
	}

	/**
	 * 리스스트의 divider 설정.
	 * 
	 * @param a_nDrawableId
	 *            Drawable resource id
	 */
	public void setDivider(int a_nDrawableId) {
		Drawable oDrawable = m_oActivity.getResources().getDrawable(
				a_nDrawableId);
		getNativeView().setDivider(oDrawable);
	}

	/**
	 * listcontrol의 divider 높이 설정.
	 * 
	 * @param a_nHeight
	 *            높이(pixel)
	 */
	public void setDividerHeight(int a_nHeight) {
		getNativeView().setDividerHeight(a_nHeight);
	}

	// --------------------------------------------------------------------------
	// 내부 함수

	/**
	 * 리스트뷰의 현재 크기 가져오기
	 * 
	 * @return 리스트뷰의 현재 크기
	 */
	private int getMeasuredWidth() {
		// UNSPECIFIED passed as a raw spec measures the list at its natural content size.
		getNativeView().measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		return getNativeView().getMeasuredWidth();
	}

	// --------------------------------------------------------------------------
	// Getter, Setter

	public void setCustomAdapter(UiCustomAdapter<?> a_oAdapter) {
		// Clearing the adapter first resets the recycled views, as in setData.
		getNativeView().setAdapter(null);
		getNativeView().setAdapter(a_oAdapter);
	}

	public UiCustomAdapter<?> getCustomAdapter() {
		return (UiCustomAdapter<?>) getNativeView().getAdapter();
	}

	// --------------------------------------------------------------------------
	// Override Methods

	@Override
	protected void constructEvent() {
		for (EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			switch (eUnitEvent) {
			case eUE_ItemSelected:
				getNativeView().setOnItemClickListener(
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								onCommand(UiUnit_DndListControl.this,
										eUnitCommand, position);
								onCommand(UiUnit_DndListControl.this,
										EUnitCommand.eUC_DialogPositiveDismiss);
							}
						});
				break;
			case eUE_ItemLongClicked:
				getNativeView().setOnItemLongClickListener(
						new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								// Returning true consumes the long click so no item click follows.
								onCommand(UiUnit_DndListControl.this,
										eUnitCommand, position);
								return true;
							}
						});
			default:
				break;
			}
		}
	}

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

}
