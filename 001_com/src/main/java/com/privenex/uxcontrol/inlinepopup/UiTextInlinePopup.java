/*
 * Places and shows the text editor's inline menu popup, with its attached "more" popup, around the
 * selection or caret of an EditCtrl. create builds both popups through UiTextInlineButton and
 * resets the style. show measures them into mMainPopupArea and mMorePopupArea and lets
 * onCalculatePosition move those rectangles according to the editor's toast popup state. It then
 * posts the main popup's display and derives the more popup's point from the placed rectangles.
 * The placement helpers share those two rectangles, the spacing fields and the vertical bits of
 * mPopupStyle; a menu click hides everything and forwards the chosen function's text id to the
 * editor.
 */
package com.privenex.uxcontrol.inlinepopup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.office.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiTextInlineButton;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiTextInlinePopup extends UiBaseInlinePopup {

	private UxTextEditorActivity mActivity;
	private EditCtrl mEtText;
	private LinearLayout mPopUplayout;
	private EvClipboardHelper mClipBoardHelper;
	
	/**
	 * The first constant is used as raw pixels, both as horizontal spacing and as padding on the
	 * expected width; the second is in dp and goes through dipToPx wherever it separates the main
	 * and more popups.
	 */
	private final static int EXPECTED_MIN_POPUP_HORIZONTAL_SPACING		= 50;
	private final static int EXPECTED_MORE_POPUP_HORIZONTAL_SPACING		= 3;
	
	public UiTextInlinePopup(UxTextEditorActivity a_activity, EditCtrl a_etText) {
		super(a_activity);
		mActivity = a_activity;
		mEtText = a_etText;
		mClipBoardHelper = mEtText.getClipboardHelper();
		
		// Vertical spacing comes from a dimension resource, while horizontal spacing is the fixed
		// 50 px; the IME spacing set here is overwritten in each location method.
		mPopupVerticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_text_vertical_spacing);
		mPopupHorizontalSpacing = EXPECTED_MIN_POPUP_HORIZONTAL_SPACING;
        mPopupPredictIMESpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_predict_ime_space);
		mInlineButton = new UiTextInlineButton(a_activity, a_etText, mMenuClickListener);
	}
	
	@Override
	public boolean create(int a_popupType) {
		
		if(a_popupType == -1) {
			return false;
		}
        // Returns false for type -1 or when no main popup can be built; the more popup may still
        // be null, which showMorePopup checks.
        mMainPopup = mInlineButton.createMainPopup(a_popupType, mMenuClickListener, mMoreClickListener);

		if(mMainPopup == null) {
			return false;
		} else {
			// 메인 팝업이 닫힐 때 더보기 팝업도 함께 닫는다.
			mMainPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					hideMorePopup();
				}
			});
			
			// Resets to horizontal center plus top before any new placement, so stale vertical
			// bits from a previous show are not kept.
			mPopupStyle.initSytle();
			mMorePopup = mInlineButton.createMorePopup();
		}
		return true;
	}
	
	@Override
	public void show(final boolean bFocusable) {
		// Dismisses any popup already on screen before it is measured and positioned again.
		hide();
		
		mInlineButton.setFocusable(bFocusable);
		
		// Both rectangles start at the origin with their measured sizes; onCalculatePosition only
		// offsets them, so width and height stay as measured.
		mMainPopupArea = new Rect(0, 0, mInlineButton.getMenuMeasuredWidth(), mInlineButton.getMenuMeasuredHeight());
		mMorePopupArea = new Rect(0, 0, mInlineButton.getMoreMeasuredWidth(), mInlineButton.getMoreMeasuredHeight());
		
		onCalculatePosition();
		initBackgroundResource();
		
		// With zero final offsets the main popup appears exactly at mMainPopupArea's top-left.
		m_nFinalLeft = 0;
        m_nFinalTop = 0;
        
        mPopUplayout = (LinearLayout)mActivity.findViewById(R.id.frame_activity_word_editor);
		
		// Showing is deferred to the layout's queue; the runnable rechecks that the activity is
		// not finishing, since it may end before the post runs.
		mPopUplayout.post(new Runnable() {
            @Override
            public void run() {
                if(mActivity.isFinishing()==false && mPopUplayout != null) {
                    if(mMainPopup!= null)
                        mMainPopup.showAtLocation(mPopUplayout, Gravity.NO_GRAVITY, mMainPopupArea.left-m_nFinalLeft, mMainPopupArea.top-m_nFinalTop);
                }
            }
        });
		
        mMoreLocation.x = mMorePopupArea.left;
        mMoreLocation.y = mMorePopupArea.top;
        
        // With origin 0,0 the area covers the whole display. If the more popup would start above
        // it, it moves just below the main popup; if it would pass the bottom, it sits right above
        // the main popup. Example: bottom 1920, y 1850, height 100 gives 1950 > 1920, so y = main
        // top - 100.
        Rect screenArea = calcScreenArea(0, 0);
		//inline popup과 More popup이 화면보다 길때
		if(screenArea.top > mMoreLocation.y) {
			mMoreLocation.y = mMainPopupArea.bottom;
		} else if((screenArea.bottom < (mMoreLocation.y + mMorePopupArea.height()))){
			mMoreLocation.y = mMainPopupArea.top - mMorePopupArea.height();
		}
        
	}

	@Override
	protected void onCalculatePosition() {
		// Only UP_LEFT, UP_RIGHT and UP_CENTER move the rectangles; the down and more states leave
		// them at the origin.
		switch(mEtText.getToastPopupState()) {
			case PopupStyle.TextPopupGravity.TOASTPOPUP_TYPE_UP_LEFT:
			case PopupStyle.TextPopupGravity.TOASTPOPUP_TYPE_UP_RIGHT: {
				 initLineMarkingPopupLocation();
				break;
			}
			case PopupStyle.TextPopupGravity.TOASTPOPUP_TYPE_UP_CENTER: {
				 initCaretPopupLocation();
				break;
			}
		}
	}
	
	private void initCaretPopupLocation() {
		// The selection rectangle is turned into screen coordinates by removing the scroll offset
		// (drawing rect top) and then adding the view's on-screen position.
		Rect caretArea = mEtText.getSelectionRect();
		
		if (caretArea != null) {
			Rect rectVisible = new Rect();
            mEtText.getDrawingRect(rectVisible);
            
            caretArea.bottom -= rectVisible.top;
            caretArea.top -= rectVisible.top;

			int[] nPoint = new int[2];
            mEtText.getLocationOnScreen(nPoint);
            Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0] + mEtText.getWidth(), nPoint[1] + mEtText.getHeight());
            caretArea.offset(viewArea.left, viewArea.top);
            
            Rect screenArea = calcScreenArea(viewArea.left, viewArea.top);
            
			// Holds the display height left below the view's top minus the view's height.
			mPopupPredictIMESpacing = (screenArea.bottom - screenArea.top - mEtText.getHeight());
			
			//초기위치 설정
			initPopupLocation(caretArea, screenArea, viewArea);

			//뷰 안에 들어와 있다면 성공
			if(viewArea.contains(mMainPopupArea) == false) {
				//캐럿의 위와 아래 모두 인라인메뉴 팝업이 들어갈 공간이 없을 경우 중앙으로 이동
				if( caretArea.top <= mMainPopupArea.height() &&
						(caretArea.bottom >= viewArea.bottom - mMainPopupArea.height())) {
					initPopupCenterLocation(caretArea, viewArea);
				} else {
					// Picks the side with more room; equal room goes downward. Example: view
					// 100..1100, caret 700..740 gives 600 above versus 360 below, so upward.
					if (caretArea.top - viewArea.top > viewArea.bottom - caretArea.bottom ) {	//위
						initUpwardPopupLocation(caretArea, viewArea);
					} else {																	//아래
						initDownwardPopupLocation(caretArea, viewArea);
					}
					
				}
			}
		}
	}
	
	@Override
	protected void initLineMarkingPopupLocation() {
		Rect textBlockArea = mEtText.getSelectionRect();
		if(textBlockArea != null) {
			Rect rectVisible = new Rect();
            mEtText.getDrawingRect(rectVisible);
            
            textBlockArea.bottom -= rectVisible.top;
            textBlockArea.top -= rectVisible.top;

			int[] nPoint = new int[2];
            mEtText.getLocationOnScreen(nPoint);
            Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0] + mEtText.getWidth(), nPoint[1] + mEtText.getHeight());
            textBlockArea.offset(viewArea.left, viewArea.top);
            // The block is clamped to the view's right and bottom edges so a selection running off
            // the view does not push the popup off screen.
            textBlockArea.right = textBlockArea.right <= viewArea.right ? textBlockArea.right : viewArea.right;
            textBlockArea.bottom = textBlockArea.bottom <= viewArea.bottom ? textBlockArea.bottom : viewArea.bottom;

            Rect screenArea = calcScreenArea(viewArea.left, viewArea.top);
			mPopupPredictIMESpacing = (screenArea.bottom - screenArea.top - mEtText.getHeight());
			
			// Expected size includes spacing: main 300 wide, more 400 wide gives 400 + 50 = 450 px
			// width.
			mExpectedTotalPopupHeight = mMainPopupArea.height() + mPopupVerticalSpacing;
			mExpectedTotalPopupWidth = Math.max(mMainPopupArea.width(), mMorePopupArea.width()) + EXPECTED_MIN_POPUP_HORIZONTAL_SPACING;

			//사용 가능한 영역이 없거나 인라인메뉴 팝업이 선택영역에 의해 화면을 넘어갈때 중앙배치
			if(		textBlockArea.top <= mExpectedTotalPopupHeight &&
					textBlockArea.bottom >= (viewArea.bottom - mExpectedTotalPopupHeight)) { 
				// 위 아래 모두 선택된 Text에 의해 영역이 없을때
				if(		textBlockArea.left <= mExpectedTotalPopupWidth &&
						textBlockArea.right >= (viewArea.width() - mExpectedTotalPopupWidth)) { 
					// 좌우 모두 선택된 Text에 의해 영역이 없을때 화면 가운데에 배치
					initPopupCenterLocation(textBlockArea, viewArea);												//중앙
				} else { 
					// 선택 영역의 왼쪽 또는 오른쪽에 인라인메뉴를 생성
					initPopupHorizontalLocation(textBlockArea, screenArea);			//좌우 정렬
				}
			} else if (textBlockArea.top - viewArea.top > viewArea.bottom - textBlockArea.bottom ) {	//위
				// Upward and downward placement here are bounded by the screen area rather than
				// the view area used for caret placement.
				initUpwardPopupLocation(textBlockArea, screenArea);																					//상단 정렬
			} else { 																									//아래
				initDownwardPopupLocation(textBlockArea, screenArea);																					//하단 정렬
			}
			
			// Last fallback: any placement still not fully inside the view is replaced by
			// centering.
			if(viewArea.contains(mMainPopupArea) == false) {
				initPopupCenterLocation(textBlockArea, viewArea);
			} 
	    }
	}
	
	@Override
	protected Rect calcScreenArea(int relativeXPos, int relativeYPos) {
		Point size = new Point();
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		display.getSize(size);
        // Right and bottom are the absolute display size, not offsets from the given origin.
        Rect screenArea = new Rect(relativeXPos, relativeYPos, size.x, size.y);
        
        return screenArea;
	}
	
	@Override
	protected float dipToPx(Context context, float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
	}

	@Override
	protected void showMorePopup() {
		if (mMorePopup != null) {
			// The keyboard is hidden first; the more popup is then shown at mMoreLocation computed
			// in show.
			Utils.hideIme(mActivity, mEtText.getWindowToken());
			mMorePopup.showAtLocation(mEtText, Gravity.NO_GRAVITY, mMoreLocation.x, mMoreLocation.y);
		}
	}
	
	@Override
	protected void hideMainPopup() {
		if (mMainPopup != null && mMainPopup.isShowing()) {
			mMainPopup.dismiss();
		}
		
		if (mMorePopup != null && mMorePopup.isShowing()) {
			mMorePopup.dismiss();
		}
	}
	
	@Override
	protected void onMenuClick(View a_view) {
		hide();
		// The clicked view's tag holds a FunctionType ordinal, which is mapped to the text id the
		// editor acts on.
		UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[(Integer)a_view.getTag()];
		mEtText.onInlineMenuClick(functionType.getTextId());
	}
	
	private int getInlineHeight() {
		// more inline from button 기준
		int height = 47 + 4;
		
		return height;
	}
	
	@Override
	protected void initPopupHorizontalLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
		// height 계산할때 main + more 영역을 포함해서 다시한번 계산한다~
		if(innerBoundaryRegion.centerX() <  outterBoundaryRegion.centerX()){
			// Selections in the left half get the popup to their right, otherwise to their left;
			// vertically the main, more and gap stack is centered. Example: centerY 500, heights
			// 100 and 200, gap 6 px gives top 500 - 306/2 = 347.
			mMainPopupArea.offsetTo(innerBoundaryRegion.right + mPopupVerticalSpacing , 
					innerBoundaryRegion.centerY() - (mMainPopupArea.height() + mMorePopupArea.height() + (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING)) / 2);
			
			// The more popup is right-aligned to the main popup when the main one is wider,
			// otherwise left-aligned.
			mMorePopupArea.offsetTo(
					(mMainPopupArea.width() - mMorePopupArea.width()) > 0 ? mMainPopupArea.right - mMorePopupArea.width() : mMainPopupArea.left, 
					mMainPopupArea.bottom + (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING));
		} else {
			mMainPopupArea.offsetTo(innerBoundaryRegion.left - mMainPopupArea.width() - mPopupVerticalSpacing , 
					innerBoundaryRegion.centerY() - (mMainPopupArea.height() + mMorePopupArea.height() + (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING)) / 2);
			
			mMorePopupArea.offsetTo(
					(mMainPopupArea.width() - mMorePopupArea.width()) > 0 ? mMainPopupArea.right - mMorePopupArea.width() : mMainPopupArea.left, 
					mMainPopupArea.bottom + (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING));
		}
		
		// When the more popup's bottom passes the outer boundary the style records TOP, otherwise
		// BOTTOM.
		if(mMorePopupArea.bottom > outterBoundaryRegion.bottom) {
			mMainPopupArea.offsetTo(mMainPopupArea.left, mMainPopupArea.top);
			mMorePopupArea.offsetTo(
					(mMainPopupArea.width() - mMorePopupArea.width()) > 0 ? mMainPopupArea.right - mMorePopupArea.width() : mMainPopupArea.left,
					mMorePopupArea.top);
			mPopupStyle.setVertical(PopupStyle.PopupGravity.TOP);
		} else {
			mPopupStyle.setVertical(PopupStyle.PopupGravity.BOTTOM);
		}
	}
	
	@Override
	protected void initDownwardPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
		m_bisDownward = true;
		m_bisUpward = false;
		
		// Main goes below the block by the vertical spacing and more below main by the dp gap; x
		// starts at 0 before the horizontal pass runs.
		mMainPopupArea.offsetTo(0 , innerBoundaryRegion.bottom + mPopupVerticalSpacing);
		mMorePopupArea.offsetTo(0, mMainPopupArea.bottom + (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING));
		
		mPopupStyle.setVertical(PopupStyle.PopupGravity.BOTTOM);
		initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
	}
	
	@Override
	protected void initUpwardPopupLocation(Rect innerBoundaryRegion, Rect outterBoundaryRegion) {
		m_bisDownward = false;
		m_bisUpward 	= true;
		
		// Mirrors the downward case: main sits above the block and the more popup is stacked above
		// the main popup.
		mMainPopupArea.offsetTo(0 , innerBoundaryRegion.top - mMainPopupArea.height() - mPopupVerticalSpacing);
		mMorePopupArea.offsetTo(0, mMainPopupArea.top - (int)dipToPx(mActivity, EXPECTED_MORE_POPUP_HORIZONTAL_SPACING) - mMorePopupArea.height());
		
		mPopupStyle.setVertical(PopupStyle.PopupGravity.TOP);
		initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
	}
}
