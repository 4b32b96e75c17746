package com.privenex.uxcontrol.inlinepopup;

import android.graphics.Point;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiSlideInlineButton;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

/**
 * <pre>
 * 슬라이드 공통 인라인 팝업 UX클레스.
 * </pre>
 */
public class UiSlideInlinePopup extends UiBaseInlinePopup {

	private UxSlideEditorActivity mActivity;
	
	/**
	 * <pre>
	 * 슬라이드에서 사용하기 위한 생성자.
	 * 부모 클레스를 초기화 하고
	 * 메뉴 버튼 구성을 위한 UiSlideInlineButton 클레스 객체를 생성한다.
	 * </pre>
	 * @param a_activity
	 * @param a_objProc
	 */
	public UiSlideInlinePopup(UxSlideEditorActivity a_activity, EvObjectProc a_objProc) {
		super(a_activity, a_objProc);
		
		mActivity = a_activity;
		mInlineButton = new UiSlideInlineButton(mActivity, mMenuClickListener);
	}


	@Override
	public boolean create(int a_popupType) {
		if(a_popupType == -1) {
			return false;
		}
		
		// Bit 0x100 of the cell status marks a multi-cell table selection. Only TABLE_CELL is
		// widened by it.
		int cellInfo = mActivity.getCoreInterface().getBWPCellStatusInfo();
		boolean isSlideMultiSelectTable = false;
		// 0x100 : 여러 셀이 선택된 상태
		if((cellInfo & 0x100) != 0) {
			isSlideMultiSelectTable = true;
		}
		// 현재 선택 상태에 맞게 customizing된 타입으로 생성
		if( a_popupType == UiInlineFunction.InlineType.TABLE_CELL.ordinal() &&
				isSlideMultiSelectTable) {												// 현재 선택이 멀티셀 선택일 경우 
			a_popupType = UiInlineFunction.InlineType.TABLE_CELL_MULTI.ordinal();		// 멀티셀 선택구성
		}
		
		// The slide panel height must be stored in mExtraHeight before super.create runs, so that
		// the base create sees the current value.
		mExtraHeight = mActivity.getSlidePanelHHeight();
		
		return super.create(a_popupType);
	}
	
	@Override
	protected void onCalculatePosition() {
		switch(mObjectProc.getObjectType()) {
		case 0: 			// 객체가 선택되지 않은 상태.
			int nSelectedType = mInlineButton.getInlineId();

			EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			
			// Without an inline type or an active caret, the caret info is not used and the popup
			// falls back to the touch point.
			if (nSelectedType == UiInlineFunction.InlineType.NONE.ordinal() || caretInfo.bCaret == 0) {
				//인라인 타입이 없거나 혹은 텍스트 캐럿이 활성화 되지 않은 상태라면
				//터치 위치로 팝업 위치를 계산하고 중단한다.
				Point touchPoint = mObjectProc.getTouchPosition();
				initTouchPointPopupLocation(touchPoint);
				break;
			}
			
			// The caret info is stored only when it has a positive height. The popup is still
			// placed from caretInfo either way.
			if(caretInfo.nHeight > 0)
				mObjectProc.setCaretInfo(caretInfo);
			initCaretPopupLocation(caretInfo);
			// The surface is redrawn after the caret position is computed.
			mActivity.getSurfaceView().invalidate();
			break;
		default: 
			super.onCalculatePosition();
		break;
		}
	}
}
