package com.privenex.uxcontrol.inlinepopup;

import android.graphics.Point;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiPdfInlineButton;

/**
 * <pre>
 * PDF 뷰어에 사용되는 인라인 메뉴 팝업 클래스
 * 객체 타입에 따라 객체에 대한 팝업 위치 또는
 * 터치 포인트 기준의 메뉴 팝업 위치를 계산한다.
 * </pre>
 */

public class UiPdfInlinePopup extends UiBaseInlinePopup {
	
	private EvViewerObjectProc mViewerObjectProc;
	
	/**
	 * <pre>
	 * Pdf 뷰어에서 사용하기 위한 생성자
	 * 부모 클래스에서 Activity를 받아 Menu 구성과 팝업 출력 리소스 초기화
	 * </pre>
	 * @param a_activity 	UxPdfViewerActivity
	 * @param a_objProc	EvObjectProc 부모 객체 인터페이스
	 */
	public UiPdfInlinePopup(UxPdfViewerActivity a_activity, EvObjectProc a_objProc) {
		super(a_activity, a_objProc);
		
		mInlineButton = new UiPdfInlineButton(a_activity, mMenuClickListener);
		// The cast assumes the PDF activity always passes an EvViewerObjectProc. Any other
		// EvObjectProc throws ClassCastException here.
		mViewerObjectProc = (EvViewerObjectProc) a_objProc;
	}
	
	/**
	 * <pre>
	 * 객체 타입에 따라 팝업 위치를 지정한다.
	 * 선택된 객체의 위쪽 중앙 위치, 객체 영역 또는 Touch 포인트의 위치를 사용한다.
	 * 그 외의 타입은 부모 클래스의 계산을 따른다.
	 * </pre>
	 */
	@Override
	protected void onCalculatePosition() {
		Point centerTopPositon;
		
		int objectType = mViewerObjectProc.getObjectType();
		// Types 0 and 31 anchor the popup at the touch point. Types 9 and 19 anchor it at the
		// top-centre of a line or rectangle object. Type 6 uses the object's area. All other types
		// fall back to the base calculation.
		switch(objectType) {
		case 0:
			initTouchPointPopupLocation(mViewerObjectProc.getTouchPosition());
			break;
		case 6:
			initObjectPopupLocation();
			break;
		case 9:
			centerTopPositon = mViewerObjectProc.getLineObjectCenterTopPointion();
			initTouchPointPopupLocation(centerTopPositon);
			break;
		case 19:
			centerTopPositon = mViewerObjectProc.getRectObjectCenterTopPosition();
			initTouchPointPopupLocation(centerTopPositon);
			break;
		case 31:
			initTouchPointPopupLocation(mViewerObjectProc.getTouchPosition());
			break;
		default: super.onCalculatePosition();
			break;	
		}
	}
	
}
