/*
 * Shows a horizontal strip of shape suggestion buttons as a popup next to a selection inside a
 * ShapeDrawingView. Callers reset it with InitItem, queue command ids with AddButton, and record
 * the selection with setRect, which also captures the parent's visible screen rectangle. Then show
 * builds one ImageView per id, sizes the popup to the measured strip, and places it below and to
 * the right of the selection within the parent bounds. A button click hands its id to the parent's
 * onTypeSelected and dismisses. Every dismiss clears the queued ids and the selection, so this
 * sequence must be repeated before each show.
 */
package com.privenex.common.objects;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;

public class ShapeDrawingSuggestWindow extends PopupWindow {

	/**
	 * Supplies the description strings; show returns early while this is null.
	 */
	UxDocEditorBase mActivity = null;
	/**
	 * Selection in global screen coordinates after setRect, clamped to the parent in doAction,
	 * zeroed by InitItem.
	 */
	Rect mSelectRect = new Rect(0, 0, 0, 0);
	ShapeDrawingView mParentView = null;
	/**
	 * Parent's global visible rectangle from the last successful setRect; if both its width and
	 * height are zero, show displays nothing.
	 */
	Rect mParentRect = new Rect(0, 0, 0, 0);
	/**
	 * View tree is root, then the horizontal scroll view, then mLinearLayout holding the buttons.
	 */
	LinearLayout mRootLinear = null;
	LinearLayout mLinearLayout = null;
	HorizontalScrollView mScrollView = null;
	/**
	 * Capacity of mCmdArray; AddButton drops ids past this count.
	 */
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	/**
	 * Number of valid leading entries in mCmdArray.
	 */
	int	mItemSize = 0;

	private int		mCmdArray[] = new int[POPUPMENU_MAX_ITEM_SIZE];

	public ShapeDrawingSuggestWindow(UxDocEditorBase activity, ShapeDrawingView parentView) {
		super(activity);
		mActivity = activity;
		mParentView = parentView;

		//popup
		mRootLinear = new LinearLayout(activity);
		mRootLinear.setOrientation(LinearLayout.HORIZONTAL);
		mRootLinear.setLayoutParams(new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		//ScrollView
		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.setBackgroundDrawable(null);
		//LinearLayout
		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);

		mScrollView.addView(mLinearLayout);
		mRootLinear.addView(mScrollView);
		this.setContentView(mRootLinear);

		// A touch reaching the root's own listener reports 0 to the parent and closes the popup.
		mRootLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mParentView.onTypeSelected(0);
				dismiss();
				//true를 리턴하면, 터치가 그냥 끝난다. false를 리턴하면, 부모로 이벤트가 전파됨
				return false;
			}
		});
		// Focusable plus outside-touchable lets a tap elsewhere close the popup through dismiss,
		// which also resets the items.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	/**
	 * Drops the held views and references; afterwards show returns at once because mParentView is
	 * null.
	 */
	public void PopupMenuFinalize() {
		mRootLinear.removeAllViews();
		mActivity = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mParentRect = null;
		mRootLinear = null;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Unlike a plain dismiss, this skips InitItem when hidden, so ids queued while the popup is
	 * closed survive.
	 */
	public void dismissPopup() {

		if(isShowing()) {
			this.dismiss();
		}
	}

	public void show() {
		if (mParentView == null || mActivity == null) {
			return;
		}

		doAction();
	}

	private void doAction() {

		// Nothing queued means no popup.
		if (mItemSize == 0) {
			return;
		}

		Context context = mParentView.getContext();
		// Pixels per dp, used to scale the fixed button size and offsets.
		float dip_len = Utils.dipToPx(context, 1);
		int pw = mParentRect.width();	//parent width
		int ph = mParentRect.height();	//parent height
		int pTop = mParentRect.top;	//parent top
		int pBottom = mParentRect.bottom;		//parent bottom

		// Only a fully empty parent rect stops here; a zero width with a non-zero height still
		// proceeds.
		if (pw == 0 && ph == 0) {
			return;
		}

		// One listener serves every button; each button's view id is its command id, so Excute
		// receives that id.
		final View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Excute(v.getId());
			}
		};

		for (int i=0; i<mItemSize; i++) {
			int img_resP = getImageRes(mCmdArray[i], true);
			ImageView iv = new ImageView(context);
			iv.setImageResource(img_resP);
			iv.setScaleType(ImageView.ScaleType.CENTER);

			// Background marks each button's place in the strip: a lone button gets the
			// one-section shape; with three, they get left, middle, right.
			if (mItemSize == 1) {
				iv.setBackgroundResource(R.drawable.inline_popup_1section_selector);
			} else if (i == 0) {
				//section의 시작 (left)
				iv.setBackgroundResource(R.drawable.inline_popup_left_selector);
			} else if (i == mItemSize - 1) {
				//section의 끝 (right)
				iv.setBackgroundResource(R.drawable.inline_popup_right_selector);
			} else {
				//section의 중간(middle)
				iv.setBackgroundResource(R.drawable.inline_popup_middle_selector);
			}

			iv.setId(mCmdArray[i]);
			iv.setClickable(true);
			// popup button size
			// 58 X 52
			iv.setLayoutParams(new LinearLayout.LayoutParams ((int)(58*dip_len), (int)(52*dip_len)));
			iv.setOnClickListener(ocl);
			iv.setContentDescription(getDescription(mCmdArray[i]));
	        mLinearLayout.addView(iv);
		}

		// UNSPECIFIED lets the strip report its natural width; three buttons at dip_len 2 measure
		// 348 px wide. The popup adds the scroll view's padding to that.
		mLinearLayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );

        int linear_width = mLinearLayout.getMeasuredWidth();
        int linear_height =  mLinearLayout.getMeasuredHeight();
        int popup_height = mScrollView.getPaddingTop() + linear_height + mScrollView.getPaddingBottom();
        int popup_width = mScrollView.getPaddingLeft() + linear_width + mScrollView.getPaddingRight();

		this.setHeight(popup_height);
		this.setWidth(popup_width);

		//선택 영역을 parent 영역 안으로 제한
		if (mSelectRect.top < pTop) {
			mSelectRect.top = pTop;
		}

		if (mSelectRect.left < 0) {
			mSelectRect.left = 0;
		}

		if (mSelectRect.bottom > pBottom) {
			mSelectRect.bottom = pBottom;
		}

		if (mSelectRect.right > pw) {
			mSelectRect.right = pw;
		}

		//popup menu 크기
		int w = this.getWidth();
		int h = this.getHeight();

		//선택 영역의 높이
		int i = mSelectRect.bottom -mSelectRect.top;
		// The popup starts 1.5 dp right of and 7.5 dp below the selection's bottom-right corner:
		// with right 500, bottom 300 and dip_len 2, x is 503 and y is 315.
		int x = (int) (mSelectRect.right + 1.5*dip_len);
		int y = (int) (mSelectRect.bottom + 7.5*dip_len);

		//width가 화면을 삐져나가면, right를 기준으로 조금 왼쪽으로 pull한다.
		if (x + w > pw) {//출력할 위치 + popup width가 parent width를 넘어가면
			x = pw - w; //parent width 안에 오도록 조정, popup menu가 잘리지 않도록
		}

		//height가 화면을 삐져나가면, bottom 기준으로 조금(주어진 popup height값) 올린다.
		if (y + h > pBottom) {//출력할 위치 + popup height가 parent height를 넘어가면
			y = pBottom - h;//parent height 안에 오도록 조정, popup menu가 잘리지 않도록
		}

		// With NO_GRAVITY, x and y are offsets from the top-left corner.
		this.showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
	}

	/***
	 *	left,top,right,bottom은 parentView 기준 좌표
	 *	@return 선택 영역이 parentView의 보이는 영역과 겹치면 true, 아니면 false
	 ***/
	public boolean setRect(int left, int top, int right, int bottom) {
		// Converts parent-relative coordinates to global ones by adding the parent's global offset
		// p; e.g. p = (0, 100) and top 20 gives 120. If the parent has no visible part, neither
		// rectangle changes and false is returned.
		boolean ret = false;
		Rect r = new Rect();
		Point p = new Point();

		if (mParentView.getGlobalVisibleRect(r, p)) {
			mSelectRect.left = p.x + left;
			mSelectRect.top =  p.y + top;
			mSelectRect.right =  p.x + right;
			mSelectRect.bottom =  p.y + bottom;

			mParentRect.set(r);

			// Strict comparisons: a selection that only touches an edge of the visible area does
			// not count as overlapping.
			if (mSelectRect.right > r.left && mSelectRect.left < r.right
					&& mSelectRect.top < r.bottom && mSelectRect.bottom > r.top) {
				ret = true;
			}
		}

		return ret;
	}

	public void AddButton(int cmd_id) {
		// Ids beyond the tenth are ignored silently; duplicates are kept.
		if (mItemSize != POPUPMENU_MAX_ITEM_SIZE) {
			mCmdArray[mItemSize] = cmd_id;
			mItemSize++;
		}
	}

	public void InitItem() {
		// Resets the count and the selection but keeps mParentRect; removing the old buttons makes
		// the next show rebuild the strip from scratch.
		mItemSize = mSelectRect.left = mSelectRect.top = mSelectRect.right = mSelectRect.bottom = 0;
		mLinearLayout.removeAllViews();
	}

	protected void Excute(int cmd_id) {
		// The parent is told first, then dismiss resets the popup.
		mParentView.onTypeSelected(cmd_id);
		dismiss();
	}

	@Override
	public void dismiss() {
		// Reset runs before the window closes, whichever path triggered the dismiss.
		InitItem();
		super.dismiss();
	}

	/**
	 * Maps a command id to its button icon; ids not listed give 0. Ids 1302, 2302 and 3302 select
	 * the 90, 180 and 270 degree variants of the icon used for 302, and likewise for 303; 2419,
	 * 2614 and 2704 select the 180 degree variants.
	 */
	private int getImageRes(int cmd_id, boolean bPressed) {
		int img_res = 0;

		switch (cmd_id) {
            case 101:
                img_res = R.drawable.ico_shape_line_01_selector;							//선
                break;
            case 201:
                img_res = R.drawable.ico_shape_rectangle_01_selector;				//사각형
                break;
            case 301:
                img_res = R.drawable.ico_shape_basic_01_selector;                            // "타원"
                break;
            case 1000:			//원
                img_res = R.drawable.ico_shape_basic_01_selector;							//원
                break;
            case 1302:
                img_res = R.drawable.ico_shape_basic_02_angle90_selector;				//삼각형: 회전
                break;
            case 1303:
                img_res = R.drawable.ico_shape_basic_03_angle90_selector;				//직각삼각형: 회전
                break;
            case 2302:
                img_res = R.drawable.ico_shape_basic_02_angle180_selector;				//삼각형: 회전
                break;
            case 2303:
                img_res = R.drawable.ico_shape_basic_03_angle180_selector;				//직각삼각형: 회전
                break;
            case 3302:
                img_res = R.drawable.ico_shape_basic_02_angle270_selector;				//삼각형: 회전
                break;
            case 3303:
                img_res = R.drawable.ico_shape_basic_03_angle270_selector;				//직각삼각형: 회전
                break;
            case 419:
                img_res = R.drawable.ico_shape_arrow_19_selector;								//화살표
                break;
            case 2419:
                img_res = R.drawable.ico_shape_arrow_19_angle180_selector;								//화살표: 회전
                break;

            case 302:
                img_res = R.drawable.ico_shape_basic_02_selector;							//삼각형
                break;
            case 303:
                img_res = R.drawable.ico_shape_basic_03_selector;							//직각삼각형
                break;
            case 304:
                img_res = R.drawable.ico_shape_basic_04_selector;						//평행사변형
                break;
            case 306:
                img_res = R.drawable.ico_shape_basic_06_selector;							//오각형
                break;
            case 307:
                img_res = R.drawable.ico_shape_basic_07_selector;							//육각형
                break;
            case 308:
                img_res = R.drawable.ico_shape_basic_08_selector;							//칠각형
                break;
            case 320:
                img_res = R.drawable.ico_shape_basic_20_selector;								//화살표
                break;
            case 330:
                img_res = R.drawable.ico_shape_basic_30_selector;							//팔각형
                break;
            case 614:
                img_res = R.drawable.ico_shape_flow_13_selector;								//순서도 : 카드
                break;
            case 704:
                img_res = R.drawable.ico_shape_star_banner_04_selector;							//꺽이는 리본 모양
                break;
            case 2614:
                img_res = R.drawable.ico_shape_flow_13_angle180_selector;								//순서도 : 카드: 회전
                break;
            case 2704:
                img_res = R.drawable.ico_shape_star_banner_04_angle180_selector;								//꺽이는 리본 모양: 회전
                break;

        }// end of switch

		return img_res;
	}

	/**
	 * Builds the button's content description; many ids share the generic basic-shape label, and
	 * ids not listed give an empty string.
	 */
	private String getDescription(int cmd_id) {

		String nDescipt = "";

		switch (cmd_id) {
		case 101: 
			nDescipt = mActivity.getText(R.string.string_slide_subtoolbar_shape_line).toString();	//선
			break;
		case 201:
			nDescipt = mActivity.getText(R.string.string_slide_subtoolbar_shape_rectangle).toString();	//사각형
			break;
		case 301:
			nDescipt = mActivity.getText(R.string.string_slide_subtoolbar_shape_oval).toString();	//타원
			break;
		case 1000:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//원
			break;
		case 1302:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//삼각형: 회전
			break;
		case 1303:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//직각 삼각형 : 회전
			break;
		case 2302:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//삼각형 : 180 회전
			break;
		case 2303:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//직각 삼각형 : 180회전
			break;
		case 419:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//화살표
			break;
		case 2419:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//화살표
			break;
			
		case 302:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//삼각형
			break;
		case 303:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//직각삼각형
			break;
		case 304:
			nDescipt = mActivity.getText(R.string.string_slide_subtoolbar_shape_rectangle).toString();		//평행사변형
			break;
		case 306:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//오각형
			break;
		case 307:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//육각형
			break;
		case 308:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();	//칠각형
			break;
		case 320:
			nDescipt = mActivity.getText(R.string.string_slide_subtoolbar_shape_arrow).toString();	//화살표
			break;
		case 330:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();	//팔각형
			break;
		case 614:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();	//순서도 : 카드
			break;
		case 704:
			nDescipt = mActivity.getText(R.string.string_panel_shape_stars_and_banners).toString();	//꺽이는 리본 모양
			break;
		case 2614:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//순서도 : 카드
			break;
		case 2704:
			nDescipt = mActivity.getText(R.string.string_panel_shape_stars_and_banners).toString();	//꺽이는 리본 모양
			break;
		case 3302:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//삼각형 : 270 회전
			break;
		case 3303:
			nDescipt = mActivity.getText(R.string.string_panel_shape_basic).toString();		//직각 삼각형 : 270회전
			break;
		
		}// end of switch
			
		return nDescipt;
	}

}
