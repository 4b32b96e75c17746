/*
 * Shows a row of image buttons in a popup window beside a fixed target rectangle, plus an optional
 * second popup that lists extra text items above or below it. Callers set it up through Builder,
 * call create() to inflate layouts and build both windows, then call show() to measure, place and
 * display them. The placement routines record the chosen side in a shared PopupStyle, which
 * initBackgroundResource reads to pick the entry animation. Clicks in either popup go to the
 * registered IUiToastButtonClickListener, and dismissing the main window also closes the extra
 * one.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("RtlHardcoded")
public class UiToastButton implements OnDismissListener {

	/**
	 * decidePopupLocation handles only TOP, RIGHT, HORIZONTAL and CENTER_MAINPOPUP; any other
	 * value leaves both popup rectangles at the origin.
	 */
	public enum Align {
		LEFT, TOP, RIGHT, BOTTOM, HORIZONTAL, VERTICAL, CENTER_MAINPOPUP
	}

	private final Activity m_oActivity;
	private final int m_nButtonLayoutResourceId;
	private final View m_oParent;
	private final int m_nItemIndex;
	/**
	 * Target area in screen coordinates; every placement routine positions the popups relative to
	 * this rectangle.
	 */
	private final Rect m_oFixedRect;
	/**
	 * Root of the main popup's button row, filled by constructPopupButtons.
	 */
	private LinearLayout m_oLayout;
	private LinearLayout m_oMoreLayout;
	private PopupWindow m_oPopupWindow;
	/**
	 * Null when the more menu ID list is null or empty, so show(), hide() and onDismiss all check
	 * it before use.
	 */
	private PopupWindow m_oPopupMoreWindow;
	private final ArrayList<Integer> m_listButtonIconResourceId;
	private final ArrayList<Integer> m_listButtonContentDescription;
	private final ArrayList<Integer> m_listMenuId;
	/**
	 * Despite the name, each entry is passed to getString in MoreArrayAdapter, so it must be a
	 * string resource ID. There must be at least as many entries as more menu IDs.
	 */
	private final ArrayList<Integer> m_listMoreButtonIconResourceId;
	private final ArrayList<Integer> m_listMoreMenuId;
	private final IUiToastButtonClickListener m_oButtonClickListener;
	private Align mAlign;
	/**
	 * Packed horizontal and vertical side, reset by each decidePopupLocation call and read by
	 * initBackgroundResource.
	 */
	private PopupStyle m_oPopupStyle;
	OnDismissListener m_oDismissListener;
	/**
	 * Pixel gaps read from dimension resources; vertical is the gap between target and popup in
	 * HORIZONTAL mode, horizontal is the margin used in the edge checks.
	 */
	int POPUP_VERTICAL_SPACING;
	int POPUP_HORIZONTAL_SPACING;

	public interface IUiToastButtonClickListener {
		/**
		 * nMenuId receives the clicked button's position in its list, not a menu ID; listMenuId is
		 * passed so the listener can look the ID up itself.
		 */
		boolean onClick(int nItemIndex, int nMenuId, ArrayList<Integer> listMenuId);
	}

	/**
	 * Copies the Builder's values as they are, with no checks. Lists left unset in the Builder
	 * stay null, and a null button icon list makes create() fail.
	 */
	private UiToastButton(Builder builder) {
		m_oActivity = builder.m_oActivity;
		m_nButtonLayoutResourceId = builder.m_nButtonLayoutResourceId;
		m_oParent = builder.m_oParent;
		m_nItemIndex = builder.m_nItemIndex;
		m_oFixedRect = builder.m_oFixedRect;
		m_listButtonIconResourceId = builder.m_listButtonIconResourceId;
		m_listButtonContentDescription = builder.m_listButtonContentDescription;
		m_listMenuId = builder.m_listMenuId;
		m_listMoreButtonIconResourceId = builder.m_listMoreButtonIconResourceId;
		m_listMoreMenuId = builder.m_listMoreMenuId;
		m_oButtonClickListener = builder.m_oButtonClickListener;
		mAlign = builder.mAlign;

		Resources res = m_oActivity.getResources();
		POPUP_VERTICAL_SPACING = res.getDimensionPixelSize(R.dimen.inline_popup_vertical_spacing);
		POPUP_HORIZONTAL_SPACING = res.getDimensionPixelSize(R.dimen.inline_popup_horizontal_spacing);
	}

	/**
	 * Must run before show(): it creates m_oLayout, m_oMoreLayout and both windows, all of which
	 * show() uses without null checks.
	 */
	@SuppressLint("InflateParams")
	public void create() {
		m_oLayout = (LinearLayout) View.inflate(m_oActivity, m_nButtonLayoutResourceId, null);

		// Both windows are still null on a first call, so this only dismisses windows left showing
		// by an earlier create().
		hide();

		m_oPopupWindow = new PopupWindow(m_oLayout);
		m_oPopupWindow.setClippingEnabled(true);
		m_oPopupWindow.setFocusable(true);
		m_oPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a non-null background drawable for outside touches to dismiss it on
		// older platform versions, so an empty BitmapDrawable is set.
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		if (m_oPopupWindow != null) {
			// Routes the main window's dismissal to onDismiss, which also closes the more popup
			// and then notifies the external listener.
			m_oPopupWindow.setOnDismissListener(this);
		}

		m_oPopupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					// Event coordinates are relative to the popup, so a negative value or one past
					// its width or height means the touch fell outside it.
					if (arg1.getX() < 0 || arg1.getY() < 0 || arg1.getX() > m_oPopupWindow.getWidth() || arg1.getY() > m_oPopupWindow.getHeight()) {

						m_oPopupWindow.setFocusable(false);
						m_oPopupWindow.setTouchable(true);
						m_oPopupWindow.setOutsideTouchable(true);
						m_oPopupWindow.dismiss();
					}
				}
				// Returning false lets the touch keep going to the popup's own handling after a
				// possible dismissal.
				return false;
			}
		});

		// Buttons are added before the PopupStyle exists and before the more popup is built;
		// show() later measures m_oLayout with these buttons in it.
		constructPopupButtons();
		m_oPopupStyle = new PopupStyle();

		createMorePopupWindow();
	}

	/**
	 * Reads the icon and description lists in step, so the description list needs at least as many
	 * entries as the icon list, or next() throws. An empty icon list adds no buttons and still
	 * returns true.
	 */
	public boolean constructPopupButtons() {
		int nIndex;
		int buttonIconResource;
		int buttonIconDescription;
		Iterator<Integer> oIterator = m_listButtonIconResourceId.iterator();
		Iterator<Integer> oDescriptionIterator = m_listButtonContentDescription.iterator();

		for (nIndex = 0; nIndex < m_listButtonIconResourceId.size(); nIndex++) {
			buttonIconResource = oIterator.next();
			buttonIconDescription = oDescriptionIterator.next();
			final LinearLayout buttonLayout;
			// The layout depends on position so the ends of the row can differ from the middle.
			// For example, three icons give left, middle and right layouts; one icon gives the
			// single-button layout.
			if (1 == m_listButtonIconResourceId.size()) {
				buttonLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.toast_menu_single_button, null);
			} else if (nIndex == 0) {
				buttonLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.toast_menu_left_buttons, null);
			} else if (nIndex == m_listButtonIconResourceId.size() - 1) {
				buttonLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.toast_menu_right_buttons, null);
			} else {
				buttonLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.toast_menu_buttons, null);
			}

			ImageButton oButton = (ImageButton) buttonLayout.findViewById(R.id.toast_menuitem_button);
			oButton.setImageResource(buttonIconResource);
			oButton.setContentDescription(m_oActivity.getResources().getString(buttonIconDescription));
			// The tag holds the button's index, which the click handler passes on as the menu
			// position.
			oButton.setTag(nIndex);
			oButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View button) {
					m_oButtonClickListener.onClick(m_nItemIndex, (Integer) button.getTag(), m_listMenuId);

					// The check skips a second dismissal if the listener already closed the popup.
					if (m_oPopupWindow != null && m_oPopupWindow.isShowing()) {
						m_oPopupWindow.dismiss();
					}
				}
			});
			m_oLayout.addView(buttonLayout);
		}
		return true;
	}

	/**
	 * Builds the more popup and reports whether its list has any enabled item. With no adapter set
	 * (empty more list) the count is zero and the result is false.
	 */
	private boolean createMorePopupWindow() {
		int nChildCount;
		int nEnableChildCount = 0;
		boolean bResult = true;

		m_oMoreLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.toast_menu_popup_more, null);
		// The overload also assigns m_oPopupMoreWindow and returns null when there are no more
		// items, so this assignment leaves the field null in that case.
		m_oPopupMoreWindow = createMorePopupWindow(m_oMoreLayout);

		ListView moreListView = (ListView) m_oMoreLayout.findViewById(R.id.inline_more_popup_list);
		moreListView.setDivider(new ColorDrawable(Color.rgb(172, 174, 173)));
		moreListView.setDividerHeight(1);
		moreListView.setItemsCanFocus(true);// 포커스 상태를 아이템 리스트 전체로 영향을 끼치게하겠다. 요것은 중요하지는 않다.

		nChildCount = moreListView.getCount();
		for (int i = 0; i < nChildCount; i++) {
			// Creates a fresh view for each row instead of reading the list's children, because
			// the list is not yet laid out on screen.
			View oChildView = moreListView.getAdapter().getView(i, null, moreListView);
			if (oChildView instanceof View && oChildView.isEnabled()) {
				nEnableChildCount++;
			}
		}
		if (nEnableChildCount == 0) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Builds a non-focusable window so the main popup keeps focus. The list content and window
	 * size are set only when constructMorePopupButtons finds items.
	 */
	public PopupWindow createMorePopupWindow(LinearLayout a_oMoreLayout) {
		m_oMoreLayout = a_oMoreLayout;
		m_oPopupMoreWindow = new PopupWindow(m_oMoreLayout);
		m_oPopupMoreWindow.setClippingEnabled(true);
		m_oPopupMoreWindow.setFocusable(false);
		m_oPopupMoreWindow.setOutsideTouchable(true);
		m_oPopupMoreWindow.setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		m_oPopupMoreWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		m_oPopupMoreWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					// Same outside-touch rule as the main window: an ACTION_DOWN outside the
					// popup's bounds closes only this window.
					if (arg1.getX() < 0 || arg1.getY() < 0 || arg1.getX() > m_oPopupMoreWindow.getWidth() || arg1.getY() > m_oPopupMoreWindow.getHeight()) {

						m_oPopupMoreWindow.setFocusable(false);
						m_oPopupMoreWindow.setTouchable(true);
						m_oPopupMoreWindow.setOutsideTouchable(true);
						m_oPopupMoreWindow.dismiss();
					}
				}
				return false;
			}
		});

		if (!constructMorePopupButtons()) {
			return null;
		} else {
			// Measuring after constructMorePopupButtons has resized the list makes the window
			// exactly as large as the capped list.
			m_oMoreLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int nWidth = m_oMoreLayout.getMeasuredWidth();
			int nHeight = m_oMoreLayout.getMeasuredHeight();
			m_oPopupMoreWindow.setWidth(nWidth);
			m_oPopupMoreWindow.setHeight(nHeight);

			return m_oPopupMoreWindow;
		}
	}

	/**
	 * Sizes the list to show at most five rows. It returns false and leaves the layout untouched
	 * when the more menu ID list is null or empty.
	 */
	public boolean constructMorePopupButtons() {
		boolean bResult = false;
		if ((m_listMoreMenuId != null) && (m_listMoreMenuId.size() > 0)) {

			ListView moreListView = (ListView) m_oMoreLayout.findViewById(R.id.inline_more_popup_list);
			// The adapter holds the more menu IDs; each row's label comes from
			// m_listMoreButtonIconResourceId at the same position.
			MoreArrayAdapter moreArrayAdapter = new MoreArrayAdapter(m_oActivity,	R.layout.toast_more_popup_item, m_listMoreMenuId);
			moreListView.setAdapter(moreArrayAdapter);
			ListAdapter listAdapter = moreListView.getAdapter();

			moreListView.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView arg0, int arg1) {

				}

				public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				}
			});

			int totalHeight = 0;
			final int MORE_MAX_ITEM_COUNT = 5;
			// For example, eight items with rows of 40 px and a 1 px divider give 5 × 40 + 1 × 6 =
			// 206 px. Longer lists scroll inside that height.
			int numberOfVisibleItem = Math.min(MORE_MAX_ITEM_COUNT, listAdapter.getCount());
			for (int i = 0; i < numberOfVisibleItem; i++) {
				View listItem = listAdapter.getView(i, null, moreListView);
				listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			// Counts one divider more than the rows shown, to cover the edges as well as the gaps.
			int dividerHeight = moreListView.getDividerHeight() * (numberOfVisibleItem + 1);

			m_oMoreLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			ViewGroup.LayoutParams params = moreListView.getLayoutParams();
			// Width comes from the unconstrained measure of the whole more layout, so the list is
			// as wide as its widest content.
			params.width = m_oMoreLayout.getMeasuredWidth();
			params.height = totalHeight + (dividerHeight);
			moreListView.setLayoutParams(params);
			moreListView.requestLayout();

			bResult = true;
		}

		return bResult;
	}

	/**
	 * Recomputes sizes and positions on every call, so a changed target rectangle or content size
	 * takes effect on the next show().
	 */
	public void show() {
		m_oLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Rect mainPopupArea = new Rect(0, 0, m_oLayout.getMeasuredWidth(), m_oLayout.getMeasuredHeight());

		m_oMoreLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Rect morePopupArea = new Rect(0, 0, m_oMoreLayout.getMeasuredWidth(), m_oMoreLayout.getMeasuredHeight());

		// Placement must come before initBackgroundResource, because the animation is chosen from
		// the side this call records.
		decidePopupLocation(mainPopupArea, morePopupArea);
		// The editor frame is only the anchor whose window hosts the popups; positions are
		// absolute because of NO_GRAVITY.
		LinearLayout popUplayout = (LinearLayout) m_oActivity.findViewById(R.id.frame_activity_word_editor);
		initBackgroundResource();

		m_oPopupWindow.showAtLocation(popUplayout, Gravity.NO_GRAVITY, mainPopupArea.left, mainPopupArea.top);
		if (m_oPopupMoreWindow != null) {
			// The more popup is shown only if it was built and label resources were given; with no
			// labels its rows would be blank.
			if (m_listMoreButtonIconResourceId != null) {
				m_oPopupMoreWindow.showAtLocation(popUplayout, Gravity.NO_GRAVITY, morePopupArea.left, morePopupArea.top);
			}
		}
	}

	/**
	 * Dismissing the main window fires onDismiss, which also closes the more popup; the second
	 * check covers the case where only the more popup is showing.
	 */
	public void hide() {
		if (m_oPopupWindow != null && m_oPopupWindow.isShowing()) {
			m_oPopupWindow.dismiss();
		}

		if (m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing()) {
			m_oPopupMoreWindow.dismiss();
		}
	}

	/**
	 * Resets the style to top and centre first, so a side left over from an earlier show() cannot
	 * carry over.
	 */
	private void decidePopupLocation(Rect mainPopupArea, Rect morePopupArea) {
		m_oPopupStyle.initSytle();
		final Rect targetArea = new Rect(m_oFixedRect.left, m_oFixedRect.top, m_oFixedRect.right, m_oFixedRect.bottom);

		RelativeLayout contentView = (RelativeLayout) m_oActivity.findViewById(R.id.holder_layout_word_document_view);
		int[] nPoint = new int[2];
		// Screen coordinates match m_oFixedRect, so both rectangles can be compared directly.
		contentView.getLocationOnScreen(nPoint); // contentView 경계선의
		// 좌표값 가져오기 (screen 기준)
		final Rect contentArea = new Rect(nPoint[0], nPoint[1], (nPoint[0] + contentView.getWidth()), nPoint[1] + contentView.getHeight());

		switch (mAlign) {
		case TOP:
			initTopAlignedPopupLocation(targetArea, contentArea, mainPopupArea, morePopupArea);
			break;
		case RIGHT:
			initRightAlignedPopupLocation(targetArea, contentArea, mainPopupArea, morePopupArea);
			break;
		case HORIZONTAL:
			initHorizontalPopupLocation(targetArea, contentArea, mainPopupArea, morePopupArea);
			break;
		case CENTER_MAINPOPUP:
			// The bottom works out to m_oParent's height: nPoint[1] + H − (nPoint[1] + H − P) = P.
			// So the outer bottom becomes the parent's height, not the document view's bottom
			// edge.
			final Rect temp = new Rect(nPoint[0], nPoint[1], (nPoint[0] + contentView.getWidth()), nPoint[1] + contentView.getHeight()
																		- (nPoint[1] + contentView.getHeight() - m_oParent.getHeight()));
			initCenterAlignedPopupLocation(targetArea, temp, mainPopupArea, morePopupArea);
			break;
		default:
			break;
		}
	}

	/**
	 * Centres the main popup 5 dp below the target; if it would pass the outer bottom, it flips to
	 * 5 dp above. The more popup's rectangle is left where it was.
	 */
	private void initCenterAlignedPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion, Rect mainPopupArea, Rect morePopupArea) {
		mainPopupArea.offsetTo((innerBoundaryRegion.left + innerBoundaryRegion.right) / 2 - mainPopupArea.width() / 2, innerBoundaryRegion.bottom + (int) Utils.dipToPx(m_oActivity, 5));

		if (mainPopupArea.bottom > outterBoundaryRegion.bottom) {
			mainPopupArea	.offsetTo((innerBoundaryRegion.left + innerBoundaryRegion.right) / 2 - mainPopupArea.width() / 2, innerBoundaryRegion.top - mainPopupArea.height() - (int) Utils.dipToPx(m_oActivity, 5));

			if (mainPopupArea.bottom > outterBoundaryRegion.bottom) {

			}
		}
	}

	/**
	 * First tries the main popup 5 dp right of the target, top-aligned, with the more popup 3 dp
	 * below it. If the more popup would pass the outer bottom, it bottom-aligns both and stacks
	 * the more popup above. If that passes the top too, the more popup goes beside the main one.
	 */
	private void initRightAlignedPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion, Rect mainPopupArea, Rect morePopupArea) {
		mainPopupArea.offsetTo(innerBoundaryRegion.right + (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.top);
		morePopupArea.offsetTo(mainPopupArea.left, mainPopupArea.bottom + (int) Utils.dipToPx(m_oActivity, 3));

		if (morePopupArea.bottom <= outterBoundaryRegion.bottom) {
			m_oPopupStyle.setVertical(PopupStyle.BOTTOM);
		} else {
			mainPopupArea.offsetTo(innerBoundaryRegion.right + (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.bottom - mainPopupArea.height());
			morePopupArea.offsetTo(mainPopupArea.left, mainPopupArea.top - (int) Utils.dipToPx(m_oActivity, 3) - morePopupArea.height());
			if (morePopupArea.top >= outterBoundaryRegion.top) { // Top
				m_oPopupStyle.setVertical(PopupStyle.TOP);
			} else {
				// Right
				mainPopupArea.offsetTo(innerBoundaryRegion.right + (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.top);
				// In this last case both popups are top-aligned with the target and placed side by
				// side, so the more popup sits 5 dp right of the main popup.
				morePopupArea.offsetTo(mainPopupArea.right + (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.top);
				m_oPopupStyle.setVertical(PopupStyle.BOTTOM);
			}
		}
	}

	/**
	 * Puts the main popup directly above the target, left-aligned, with the more popup stacked 3
	 * dp above it. The two edge checks that follow can each shift the pair sideways.
	 */
	private void initTopAlignedPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion, Rect mainPopupArea, Rect morePopupArea) {
		m_oPopupStyle.setVertical(PopupStyle.TOP);
		mainPopupArea.offsetTo(innerBoundaryRegion.left, innerBoundaryRegion.top - mainPopupArea.height());
		morePopupArea.offsetTo(mainPopupArea.left, mainPopupArea.top - (int) Utils.dipToPx(m_oActivity, 3) - morePopupArea.height());

		// If the row reaches the outer right edge, it is right-aligned to the target's right edge
		// with a 5 dp inset instead.
		if (mainPopupArea.right >= outterBoundaryRegion.right) {// ShowAlong top
			mainPopupArea.offsetTo(innerBoundaryRegion.right - mainPopupArea.width() - (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.top	- mainPopupArea.height());
			morePopupArea.offsetTo(mainPopupArea.left, mainPopupArea.top - (int) Utils.dipToPx(m_oActivity, 3) - morePopupArea.height());
		}

		// Runs after the right-edge shift, so when both edges are crossed the left inset wins.
		if (morePopupArea.left <= outterBoundaryRegion.left) {
			mainPopupArea.offsetTo(innerBoundaryRegion.left + (int) Utils.dipToPx(m_oActivity, 5), innerBoundaryRegion.top	- mainPopupArea.height());
			morePopupArea.offsetTo(mainPopupArea.left, mainPopupArea.top - (int) Utils.dipToPx(m_oActivity, 3) - morePopupArea.height());
		}

		if (mainPopupArea.right > outterBoundaryRegion.right && morePopupArea.left >= outterBoundaryRegion.left) {

		}
	}

	/**
	 * Chooses the vertical side from where the target's centre lies in the content area, then
	 * centres the main popup horizontally on the target and pulls it back inside either edge. The
	 * more popup takes the final left of the main popup.
	 */
	private void initHorizontalPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion, Rect mainPopupArea, Rect morePopupArea) {
		final int ACCURATE_POPUP_OFFSET= POPUP_VERTICAL_SPACING;
		int diffrenceX = 0;

		// A target in the upper half prefers popups below it; if the more popup would then pass
		// the outer bottom, both move above the target.
		if (innerBoundaryRegion.centerY() < outterBoundaryRegion.centerY()) {// 1사분면 ,ShowAlong bottom
			mainPopupArea.offsetTo(0, innerBoundaryRegion.bottom + ACCURATE_POPUP_OFFSET);
			morePopupArea.offsetTo(0, mainPopupArea.bottom + (int) Utils.dipToPx(m_oActivity, 3));

			if (morePopupArea.bottom > outterBoundaryRegion.bottom) {
				mainPopupArea.offsetTo(0, innerBoundaryRegion.bottom - mainPopupArea.height() - ACCURATE_POPUP_OFFSET);
				morePopupArea.offsetTo(0, mainPopupArea.top - morePopupArea.height() - (int) Utils.dipToPx(m_oActivity, 3));
				m_oPopupStyle.setVertical(PopupStyle.TOP);
			} else {
				m_oPopupStyle.setVertical(PopupStyle.BOTTOM);
			}
		} else { // 2, 3 사분면 ShowAlong top
			mainPopupArea.offsetTo(0, innerBoundaryRegion.top - mainPopupArea.height() - ACCURATE_POPUP_OFFSET);
			morePopupArea.offsetTo(0, mainPopupArea.top - (int) Utils.dipToPx(m_oActivity, 3) - morePopupArea.height());
			// A target in the lower half prefers popups above it; if the more popup would then
			// pass the outer top, both go below the target's top edge offset by the spacing.
			if (morePopupArea.top < outterBoundaryRegion.top) {
				mainPopupArea.offsetTo(0, innerBoundaryRegion.top + ACCURATE_POPUP_OFFSET);
				morePopupArea.offsetTo(0, mainPopupArea.bottom + (int) Utils.dipToPx(m_oActivity, 3));
				m_oPopupStyle.setVertical(PopupStyle.BOTTOM); // 무조건 Bottom
			} else {
				m_oPopupStyle.setVertical(PopupStyle.TOP);
			}
		}
		// 수평 축
		int PopupEndX = (innerBoundaryRegion.centerX() + (mainPopupArea.width() >> 1)) + POPUP_HORIZONTAL_SPACING;
		// Negative means the popup's right edge plus spacing passes the outer right. For example,
		// centre 500, width 300, spacing 10 and outer right 600 give end 660 and difference −60,
		// so the left edge moves from 350 to 290.
		diffrenceX = outterBoundaryRegion.right - PopupEndX;
		mainPopupArea.offsetTo(innerBoundaryRegion.centerX() - (mainPopupArea.width() >> 1), mainPopupArea.top);

		if (diffrenceX < 0) { // 오른족으로 넘어갔는가?
			mainPopupArea.offsetTo(mainPopupArea.left + diffrenceX, mainPopupArea.top);
		}

		// Computed from the target's centre, not from the shifted left edge, so a popup too wide
		// for both edges ends up pushed in from the left.
		int PopupStartX = (innerBoundaryRegion.centerX() - (mainPopupArea.width() >> 1)) - POPUP_HORIZONTAL_SPACING;
		diffrenceX = (outterBoundaryRegion.left - PopupStartX);

		if (diffrenceX > 0) { // 왼쪽으로 넘어갔는가?
			mainPopupArea.offsetTo(mainPopupArea.left + diffrenceX, mainPopupArea.top);
		}
		morePopupArea.offsetTo(mainPopupArea.left, morePopupArea.top);
	}

	/**
	 * Picks the animation from the recorded vertical and horizontal sides; any other combination
	 * keeps the window's current animation. It also sets the window size from the content's
	 * current measure.
	 */
	private void initBackgroundResource() {
		final int nPopupHStyle = m_oPopupStyle.getHorizontalStyle();
		final int nPopupVStyle = m_oPopupStyle.getVerticalStyle();

		if (nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.LEFT) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_leftbottom_animation);
		} else if (nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.HORIZONTAL_CENTER) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_centerbottom_animation);
		} else if (nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.RIGHT) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_rightbottom_animation);
		} else if (nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.LEFT) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_lefttop_animation);
		} else if (nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.HORIZONTAL_CENTER) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_centertop_animation);
		} else if (nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.RIGHT) {
			m_oPopupWindow.setAnimationStyle(R.style.toast_righttop_animation);
		}

		// The window size is set here because the main PopupWindow was created without explicit
		// dimensions.
		m_oLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		m_oPopupWindow.setWidth(m_oLayout.getMeasuredWidth());
		m_oPopupWindow.setHeight(m_oLayout.getMeasuredHeight());
	}

	/**
	 * True when either window is up, which includes the more popup showing alone.
	 */
	public boolean isShowing() {
		return (m_oPopupWindow != null && m_oPopupWindow.isShowing()) || (m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing());
	}

	/**
	 * Collects settings for UiToastButton. build() performs no checks, so required lists and the
	 * listener must be set by the caller.
	 */
	public static class Builder {
		private final Activity m_oActivity;
		private final int m_nButtonLayoutResourceId;
		private final View m_oParent;
		/**
		 * Stays -1 when index() is not called; the value is passed unchanged to every click
		 * callback.
		 */
		private int m_nItemIndex = -1;
		private int m_nPositionX = -1;
		private int m_nPositionY = -1;
		private Rect m_oFixedRect = null;
		private ArrayList<Integer> m_listButtonContentDescription = null;
		private ArrayList<Integer> m_listButtonIconResourceId = null;
		private ArrayList<Integer> m_listMoreButtonIconResourceId = null;
		private ArrayList<Integer> m_listMenuId = null;
		private ArrayList<Integer> m_listMoreMenuId = null;
		private IUiToastButtonClickListener m_oButtonClickListener = null;
		private Align mAlign;

		public Builder(Activity activity, int buttonLayoutResourceId, View parent) {
			m_oActivity = activity;
			m_nButtonLayoutResourceId = buttonLayoutResourceId;
			m_oParent = parent;
		}

		public Builder index(int index) {
			m_nItemIndex = index;
			return this;
		}

		public Builder position(int x, int y) {
			m_nPositionX = x;
			m_nPositionY = y;
			return this;
		}

		public Builder fixedRect(Rect rect) {
			m_oFixedRect = rect;
			return this;
		}

		public Builder setMenuIdList(ArrayList<Integer> menuIds) {
			m_listMenuId = menuIds;
			return this;
		}

		public Builder setMoreMenuIdList(ArrayList<Integer> menuIds) {
			m_listMoreMenuId = menuIds;
			return this;
		}

		public Builder button(ArrayList<Integer> buttonImageResourceId) {
			m_listButtonIconResourceId = buttonImageResourceId;
			return this;
		}

		public Builder setContentDescription(ArrayList<Integer> buttonContentDescription) {
			m_listButtonContentDescription = buttonContentDescription;
			return this;
		}

		public Builder morebutton(ArrayList<Integer> moreButtonImageResourceId) {
			m_listMoreButtonIconResourceId = moreButtonImageResourceId;
			return this;
		}

		public Builder align(Align align) {
			mAlign = align;
			return this;
		}

		public Builder registerListener(IUiToastButtonClickListener listener) {
			m_oButtonClickListener = listener;
			return this;
		}

		public UiToastButton build() {
			return new UiToastButton(this);
		}
	}

	/**
	 * Packs the horizontal side into bits 0 to 2 (mask 7) and the vertical side into bits 3 to 4
	 * (mask 24), so each half can change without touching the other.
	 */
	public class PopupStyle {
		static final int LEFT = 1;
		static final int RIGHT = 2;
		static final int HORIZONTAL_CENTER = 4;
		static final int BOTTOM = 8;
		static final int TOP = 16;
		private int m_nPopupStyle;

		public PopupStyle() {
			initSytle();
		}

		public void initSytle() {
			// 20 is TOP (16) plus HORIZONTAL_CENTER (4).
			m_nPopupStyle = 20;
		}

		public void setHorizontal(int nStyle) {
			// Accepts only values up to HORIZONTAL_CENTER, so a vertical constant passed here is
			// ignored. For example, from 20, setHorizontal(LEFT) gives (20 & 24) | 1 = 17.
			if (HORIZONTAL_CENTER >= nStyle) {
				m_nPopupStyle &= 24; // keep 0001 1000 , mask
				m_nPopupStyle |= nStyle; // or operator
			}
		}

		public void setVertical(int nStyle) {
			// Accepts only values from BOTTOM upward, so a horizontal constant is ignored. For
			// example, from 20, setVertical(BOTTOM) gives (20 & 7) | 8 = 12.
			if (BOTTOM <= nStyle) {
				m_nPopupStyle &= 7;// keep 0000 0111
				m_nPopupStyle |= nStyle; // or operator
			}
		}

		public int getHorizontalStyle() {
			return (m_nPopupStyle & 7);
		}

		public int getVerticalStyle() {
			return (m_nPopupStyle & 24);
		}
	}

	/**
	 * Builds rows for the more popup from the more menu IDs; rows carry their position as a tag,
	 * like the main buttons do.
	 */
	class MoreArrayAdapter extends ArrayAdapter<Integer> {
		private int mResID;

		public MoreArrayAdapter(Context context, int viewResourceId, ArrayList<Integer> oMoreFunctionList) {
			super(context, viewResourceId, oMoreFunctionList);
			mResID = viewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given; otherwise it inflates the item layout
			// without a parent.
			if (view == null) {
				LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflator.inflate(mResID, null);
			}

			final TextView functionView = (TextView) view.findViewById(R.id.toast_menuitem_text);
			final String text;
			final Resources res;

			// A row whose layout is disabled is hidden and gets no click handler, so it cannot
			// reach the listener.
			if (!view.isEnabled()) {
				view.setVisibility(View.GONE);
			} else {
				view.setTag(position);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View button) {
						// Passes the row's position along with the more menu ID list, then hides
						// both popups.
						m_oButtonClickListener.onClick(m_nItemIndex, (Integer) button.getTag(), m_listMoreMenuId);
						hide();
					}
				});
			}

			res = m_oActivity.getResources();
			if (m_listMoreButtonIconResourceId != null) {
				text = res.getString(m_listMoreButtonIconResourceId.get(position));
				functionView.setText(text);
			}

			return view;
		}
	}

	/**
	 * Called from onDismiss after the more popup is closed. Only one listener is kept; a later
	 * call replaces the earlier one.
	 */
	public void setOnDismissListener(OnDismissListener a_oDismissListener) {
		m_oDismissListener = a_oDismissListener;
	}

	@Override
    public void onDismiss() {
		if (m_oPopupMoreWindow != null) {
			if (m_oPopupMoreWindow.isShowing()) {
				m_oPopupMoreWindow.dismiss();
			}
		}

		if (m_oDismissListener != null) {
			m_oDismissListener.onDismiss();
		}
    }
}
