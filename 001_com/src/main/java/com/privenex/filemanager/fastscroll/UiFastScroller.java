/*
 * Drives a draggable scroll thumb and an index popup for a file list view. The list's scroll
 * listener places the thumb in proportion to the first visible item, and a timer hides it 3
 * seconds later. Dragging the thumb maps the other way: it scrolls the list to the matching item
 * and posts that item to a handler that fills the popup. Both directions share the thumb's top
 * margin (m_nScrollCoordY) and the item position it stands for (m_nItemPosition). initailize must
 * run before any scrolling, since it looks up the views and attaches the listeners.
 */
package com.privenex.filemanager.fastscroll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class UiFastScroller implements UiLocalFileList.OnFileListChangeListener {

	/**
	 * Message codes for m_oIndexHandler: HIDE hides the index popup, and DRAW fills and shows it
	 * for the FmFileItem in msg.obj.
	 */
	private static final int INDEX_STATE_HIDE = 0;
	private static final int INDEX_STATE_DRAW = 1;

	/**
	 * Compared against the stored sort type; the index popup is drawn only for SORT_NONE or type
	 * 3.
	 */
	private static final int SORT_NONE = 0;
	private static final int SORT_ASCENDING = 1;
	private static final int SORT_DESCENDING = 2;

	private UiLocalFileList mFileList;

	protected FrameLayout 	m_layoutIndex;
	/**
	 * Minimum total item count before the custom thumb replaces the list's own scrollbar; a value
	 * of 0 or below keeps the native scrollbar.
	 */
	private int 			m_nFastScrollCount = 30;
	/**
	 * Thumb top margin in pixels; while dragging it is clamped between 0 and the list height minus
	 * the thumb height.
	 */
	private int 			m_nScrollCoordY;
	/**
	 * Finger Y inside the thumb at ACTION_DOWN; moves do not update it.
	 */
	private int 			m_nTouchCoordY;
	/**
	 * List position the thumb represents; showScrollButton sets it from the list, and listScroll
	 * sets it from the drag.
	 */
	private int 			m_nItemPosition;

	private UiLocalFileList.FileListAdapter m_oAdapter = null;

	/**
	 * Handler on the constructing thread's looper that runs the delayed hide task.
	 */
	private Handler 		m_oScrollHandler = new Handler();

	protected ImageButton 		m_ibScrollButton;						// 오른쪽 스크롤버튼
	protected TextView 		m_tvIndexFile;									// 파일명 인덱스
	protected TextView 		m_tvIndexFolder;								// 폴더명 인덱스
	protected ImageView 	m_ivIndexIcon;										// 파일 아이콘
	protected TextView 		m_tvIndexType;									// 파일 확장자
	
	Activity m_oActivity;
	
	/**
	 * Posted by UpdateScrollTimer, so it fires 3 s after the last scroll or thumb release.
	 */
	private Runnable m_oScrollTask = new Runnable() {

		@Override
		public void run() {
			hideScrollButton();
		}
	};

	/**
	 * Scroll 버튼 움직임 리스너
	 */
	protected AbsListView.OnScrollListener	m_oScrollListener 	= new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {

			// The thumb is used only when items are visible, the threshold is positive, the total
			// reaches it and not everything fits; otherwise the native scrollbar comes back.
			// Example: 40 items, 10 visible, threshold 30 shows the thumb with a max position of
			// 30.
			if ((nVisibleItemCount > 0) && (m_nFastScrollCount > 0) && (nTotalItemCount >= m_nFastScrollCount) && (nTotalItemCount > nVisibleItemCount)) {
				view.setVerticalScrollBarEnabled(false);

				// Skipped when the first visible item already equals the tracked position, as
				// after listScroll's own setSelectionFromTop, so the finger-driven margin is not
				// replaced by the proportional one.
				if (m_nItemPosition != nFirstVisibleItem)
				{
					UiFastScroller.this.showScrollButton(nFirstVisibleItem, nTotalItemCount - nVisibleItemCount);
				}
			} else {
				view.setVerticalScrollBarEnabled(true);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Repeats the same test from view positions whenever scrolling is active, so the thumb
			// shows even before onScroll reports a new first item.
			if (scrollState != SCROLL_STATE_IDLE) {
				int first = view.getFirstVisiblePosition();
				int last = view.getLastVisiblePosition();
				int total = view.getCount();
				int nVisibleItemCount = last - first + 1;
				
				if ((nVisibleItemCount > 0) && (m_nFastScrollCount > 0) && (total >= m_nFastScrollCount) && (total > nVisibleItemCount)) {
					view.setVerticalScrollBarEnabled(false);

					// Unlike onScroll, this always repositions the thumb and restarts the hide
					// timer.
					UiFastScroller.this.showScrollButton(first, total - nVisibleItemCount);
				} else {
					view.setVerticalScrollBarEnabled(true);
				}
			}
		}
	};

	/**
	 * Fastscroll index 보여줌
	 */
	private Handler m_oIndexHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			switch (msg.what) {
			case INDEX_STATE_HIDE: // 선택 해제
				m_layoutIndex.setVisibility(View.GONE);
				break;

			case INDEX_STATE_DRAW: // 선택
				if (msg.obj == null)
					return;

				int nSortType = getSortType();
				// Any other sort type returns early and leaves the popup as it was.
				if (nSortType != SORT_NONE && nSortType != 3)
					return;

				// All four children are hidden first, so only the ones chosen below stay visible
				// from the previous item.
				m_tvIndexFile.setVisibility(View.GONE);
				m_tvIndexFolder.setVisibility(View.GONE);
				m_ivIndexIcon.setVisibility(View.GONE);
				m_tvIndexType.setVisibility(View.GONE);

				if (msg.obj instanceof FmFileItem) {
					FmFileItem oFileItem = (FmFileItem)msg.obj;

					// Folders get the folder background; with SORT_NONE they show the name's first
					// character, and otherwise only the folder label view.
					if (oFileItem.m_bIsFolder) // 폴더
					{
						m_layoutIndex.setBackgroundResource(R.drawable.ico_index_folder);

						if (nSortType == SORT_NONE)
						{
							m_tvIndexFile.setText(oFileItem.getFileName().substring(0, 1));
							m_tvIndexFile.setVisibility(View.VISIBLE);
						} else
							m_tvIndexFolder.setVisibility(View.VISIBLE);
					} else {
						// Files with SORT_NONE show the first character; otherwise they show the
						// icon from getFileResID and the m_strExt text.
						m_layoutIndex.setBackgroundResource(R.drawable.ico_index_file);

						if (nSortType == SORT_NONE)
						{
							m_tvIndexFile.setText(oFileItem.getFileName().substring(0, 1));
							m_tvIndexFile.setVisibility(View.VISIBLE);
						} else {
							m_ivIndexIcon.setImageResource(oFileItem.getFileResID());
							m_ivIndexIcon.setVisibility(View.VISIBLE);
							
							m_tvIndexType.setText(oFileItem.m_strExt);
							m_tvIndexType.setVisibility(View.VISIBLE);
						}
					}

					// Reached only for FmFileItem objects; any other object leaves the popup's own
					// visibility untouched.
					m_layoutIndex.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Scroll 버튼 이벤트 처리
	 */
	private View.OnTouchListener		m_oTouchListener	= new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// getY is relative to the thumb itself, so the move delta against the ACTION_DOWN
			// point is the finger's offset from where it grabbed the thumb; listScroll then clamps
			// the new margin.
			int nCoordY = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 클릭
				v.setSelected(true);

				m_nTouchCoordY = nCoordY;
				break;

			case MotionEvent.ACTION_MOVE: // 이동
				m_nScrollCoordY += (nCoordY - m_nTouchCoordY);
				listScroll();
				break;

			case MotionEvent.ACTION_UP: // 떼기
			case MotionEvent.ACTION_CANCEL: // 컨트롤 해제
				// On release the popup hides at once, while the thumb stays until the 3-second
				// timer fires.
				m_oIndexHandler.sendEmptyMessage(INDEX_STATE_HIDE);
				UpdateScrollTimer();

				v.setSelected(false);
				break;
			}

			// Returning false leaves the event unconsumed, so the button's own handling, such as
			// its pressed state, still runs.
			return false;
		}
	};

	/**
	 * Only stores references; no listener is attached and no view is looked up until initailize.
	 */
	public UiFastScroller(Activity a_oActivity,UiLocalFileList oFileList, UiLocalFileList.FileListAdapter oAdapter) {
		m_oActivity = a_oActivity;
		mFileList = oFileList;
		m_oAdapter = oAdapter;
	}
	
	/**
	 * Must run after the activity's layout is set, since it finds the thumb and popup views by id,
	 * which every other method uses.
	 */
	public void initailize()
	{
		mFileList.setOnFileListChanageListener(this); 
		mFileList.getNativeView().setOnScrollListener(m_oScrollListener);
		
		// Right Scroll Button
		m_ibScrollButton = (ImageButton)m_oActivity.findViewById(R.id.file_scroll_button);
		// Brought to front so the thumb draws above the list in their shared parent.
		m_ibScrollButton.bringToFront();
		m_ibScrollButton.setOnTouchListener(m_oTouchListener);

		// Name Index View
		m_tvIndexFile = (TextView) m_oActivity.findViewById(R.id.file_index_file);
		m_tvIndexFolder = (TextView) m_oActivity.findViewById(R.id.file_index_folder);
		m_ivIndexIcon = (ImageView) m_oActivity.findViewById(R.id.file_index_icon);
		m_tvIndexType = (TextView) m_oActivity.findViewById(R.id.file_index_type);
		m_layoutIndex = (FrameLayout) m_oActivity.findViewById(R.id.file_fl_index);
		// The popup starts hidden and appears only through m_oIndexHandler during a drag.
		m_layoutIndex.setVisibility(View.GONE);
	}

	/**
	 * 환경 설정에 저장된 정렬 타입을 반환
	 * @param 없음
	 * @return int 정렬 타입
	 */
	private int getSortType()
	{
		// Reads the "type" int from the "filesort_config" preferences, defaulting to 0
		// (SORT_NONE).
		SharedPreferences oPreferences = m_oActivity.getSharedPreferences("filesort_config", Activity.MODE_PRIVATE);

		int nSortType = oPreferences.getInt("type", 0);
		oPreferences.getBoolean("asc", true);

		return nSortType;
	}

	/**
	 * Scroll 관련 핸들러가 동작한다
	 * @param 없음
	 * @return 없음
	 */
	private void UpdateScrollTimer() {
		// Removing the pending task first makes each call restart the 3-second countdown instead
		// of stacking hides.
		if (m_oScrollHandler != null && m_oScrollTask != null) {
			m_oScrollHandler.removeCallbacks(m_oScrollTask);
			m_oScrollHandler.postDelayed(m_oScrollTask, 3000);
		}
	}

	/**
	 * 스크롤 버튼을 화면에 표시해준다
	 * @param nFirst - (필수) 스크롤 할 위치
	 * @param nTotalItemCount - (필수) 스크롤 가능한 최대 위치
	 * @return 없음
	 */
	private void showScrollButton(int nFirst, int nTotalItemCount) {
		// Recorded before moveScrollButton, which reads it to compute the margin.
		m_nItemPosition = nFirst;

		moveScrollButton(nTotalItemCount);

		UpdateScrollTimer();
	}

	/**
	 * 스크롤 버튼을 화면에 숨겨둔다
	 * @param 없음
	 * @return 없음
	 */
	public void hideScrollButton() {
		m_ibScrollButton.setVisibility(View.GONE);
	}

	/**
	 * 스크롤 버튼과 인덱스를 화면에서 삭제한다
	 * @param 없음
	 * @return 없음
	 */
	public void removeScrollButton() {

		// Clears press and selection and detaches the touch listener so dragging stops at once;
		// the views are hidden 100 ms later on m_oScrollHandler. Only initailize attaches the
		// listener again.
		m_ibScrollButton.setPressed(false);
		m_ibScrollButton.setSelected(false);
		m_ibScrollButton.setOnTouchListener(null);

		m_oScrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_ibScrollButton.setVisibility(View.GONE);

				m_layoutIndex.setVisibility(View.GONE);

				m_tvIndexFile.setVisibility(View.GONE);
				m_tvIndexFolder.setVisibility(View.GONE);
				m_ivIndexIcon.setVisibility(View.GONE);
				m_tvIndexType.setVisibility(View.GONE);
			}

		}, 100);
	}

	/**
	 * 스크롤 버튼을 현재 위치에 맞게 옮겨 화면에 표시해준다
	 * @param nTotalItemCount - (필수) 스크롤 가능한 최대 위치
	 * @return 없음
	 */
	private void moveScrollButton(int nTotalItemCount) {
		// Toggling visibility around the margin change makes the view lay out again with the new
		// margin.
		m_ibScrollButton.setVisibility(View.GONE);

		int nRange = mFileList.getNativeView().getHeight() - m_ibScrollButton.getHeight();
		// nTotalItemCount is positive because both callers pass total minus visible only after
		// checking total > visible. Example: list 1000 px and thumb 100 px give a range of 900;
		// position 50 of max 150 gives 50*900/150 = 300 px.
		m_nScrollCoordY = (m_nItemPosition * nRange) / nTotalItemCount;

		FrameLayout.LayoutParams oLayoutParams = (FrameLayout.LayoutParams)m_ibScrollButton.getLayoutParams();
		oLayoutParams.setMargins(0, m_nScrollCoordY, 0, 0);

		m_ibScrollButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 스크롤을 사용하기 위한 최소 파일 개수를 설정한다. (default : 30 개)
	 * @param count - (필수) 스크롤을 사용하기 위한 최소 파일 개수
	 * @return 없음
	 */
	public void setFastScrollCount(int count)
	{
		// Takes effect on the next scroll callback; 0 or less turns the thumb off.
		m_nFastScrollCount = count;
	}

	/**
	 * 스크롤 버튼 위치에 맞춰 리스트를 이동하고 인덱스를 표시한다
	 * @param 없음
	 * @return 없음
	 */
	private void listScroll() {
		// Clamps the dragged margin to the track so the thumb stays inside the list.
		if (m_nScrollCoordY > mFileList.getNativeView().getHeight() - m_ibScrollButton.getHeight()) {
			m_nScrollCoordY = mFileList.getNativeView().getHeight() - m_ibScrollButton.getHeight();
		}

		if (m_nScrollCoordY < 0) {
			m_nScrollCoordY = 0;
		}
		
		int nVisibleCount = mFileList.getNativeView().getLastVisiblePosition() - mFileList.getNativeView().getFirstVisiblePosition() + 1;
		int nMaxPos = mFileList.getNativeView().getCount() - nVisibleCount; // 전체 파일 개수가 아닌 보이는 화면의 마지막 list item 위치까지를 총 길이로 본다.
		int nRange = mFileList.getNativeView().getHeight() - m_ibScrollButton.getHeight();

		// Inverse of moveScrollButton: a margin of 300 with range 900 and max 150 gives position
		// 300*150/900 = 50.
		m_nItemPosition = (m_nScrollCoordY * nMaxPos) / nRange;

		if (m_nItemPosition < 0) {
			m_nItemPosition = 0;
		}
		
		if (m_nItemPosition > nMaxPos) {
			m_nItemPosition = nMaxPos;
		}

		// Also capped at the adapter's last index, so getItem below gets an index the adapter has.
		if (m_nItemPosition > m_oAdapter.getCount() - 1) {
			m_nItemPosition = m_oAdapter.getCount() - 1;
		}
		
		// Puts that item at the list's top edge; the onScroll this triggers sees the same first
		// item and leaves the thumb margin alone.
		mFileList.getNativeView().setSelectionFromTop(m_nItemPosition, 0);
		try
		{
			FmFileItem oFileItem = m_oAdapter.getItem(m_nItemPosition);
			
			m_oIndexHandler.sendMessage(m_oIndexHandler.obtainMessage(INDEX_STATE_DRAW, oFileItem));
	
			// Same visibility toggle as moveScrollButton, so the new margin is laid out.
			m_ibScrollButton.setVisibility(View.GONE);
	
			FrameLayout.LayoutParams oLayoutParams =  (FrameLayout.LayoutParams)m_ibScrollButton.getLayoutParams();
			oLayoutParams.setMargins(0, m_nScrollCoordY, 0, 0);
	
			m_ibScrollButton.setVisibility(View.VISIBLE);
		} 
		catch (Exception e)
		{
			// A failure only logs the counts involved; the list has already scrolled by this
			// point.
			CoLog.e("Item Pos : " + m_nItemPosition
					+ " MaxPos : " + nMaxPos
					+ " Adapter Count : " + m_oAdapter.getCount()
					+ " File count : " + mFileList.getNativeView().getCount()
					+ " Visible Count : " + nVisibleCount);
		}
	}

	/**
	 * Hides the thumb whenever the file list reports a change; the next scroll shows it again.
	 */
	@Override
	public void OnFileListChanged() {
		hideScrollButton();
	}
}
