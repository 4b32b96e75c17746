package com.privenex.uxcontrol.inlinepopup;

import android.os.Handler;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;

/**
 * <pre>
 * Office 공통 인라인 팝업 UX 클래스.
 * 워드, 시트, 슬라이드, 뷰어의 공통된 동작에 대한 기능을 정리해 놓은 클래스 이다.
 * 인라인 팝업에 대한 생성, 종료, 보여주기, 감추기, 화면 전환에 대한 기능을 제공한다.
 * </pre>
 */
public class UiInlinePopup {
	
	private UiBaseInlinePopup mBaseInlinePopup;
	
	private int mInlineType;
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * Word에 사용되며 UiWordInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxWordEditorActivity
	 */
	public UiInlinePopup(UxWordEditorActivity a_activity, EvObjectProc a_objProc) {
		// Each constructor fixes the concrete popup for the object's lifetime. No setter replaces
		// mBaseInlinePopup afterwards.
		mBaseInlinePopup = new UiWordInlinePopup(a_activity, a_objProc);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * Sheet에 사용되며 UiSheetInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxSheetEditorActivity
	 */
	public UiInlinePopup(UxSheetEditorActivity a_activity, EvObjectProc a_objProc) {
		mBaseInlinePopup = new UiSheetInlinePopup(a_activity, a_objProc);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * Slide에 사용되며 UiSlideInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxSlideEditorActivity
	 */
	public UiInlinePopup(UxSlideEditorActivity a_activity, EvObjectProc a_objProc) {
		mBaseInlinePopup = new UiSlideInlinePopup(a_activity, a_objProc);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * 뷰어에 사용되며 UiViewerInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxViewerActivity
	 */
	public UiInlinePopup(UxViewerActivity a_activity, EvObjectProc a_objProc) {
		mBaseInlinePopup = new UiViewerInlinePopup(a_activity, a_objProc);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * PDF 뷰어에 사용되며 UiPdfInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxPdfViewerActivity
	 */
	public UiInlinePopup(UxPdfViewerActivity a_activity, EvObjectProc a_objProc) {
		mBaseInlinePopup = new UiPdfInlinePopup(a_activity, a_objProc);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성자.
	 * Text 에디터에 사용되며 UiTextInlinePopup을 생성.
	 * </pre>
	 * @param a_activity UxTextEditorActivity
	 */
	public UiInlinePopup(UxTextEditorActivity a_activity, EditCtrl a_etText) {
		mBaseInlinePopup = new UiTextInlinePopup(a_activity, a_etText);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 생성.
	 * a_selectType 에 따른 팝업을 생성.
	 * 화면 변경시 에도 생성한 팝업을 초기화 하고 다시 생성할 때 사용.
	 * </pre>
	 * @param a_selectType 인라인 메뉴 타입
	 * @return boolean
	 */
	public boolean create(int a_selectType) {
		// The type is recorded before delegating, so getInlineType() reports the requested type
		// even when create() returns false. Subclasses may substitute a different type internally.
		mInlineType = a_selectType;
		return mBaseInlinePopup.create(a_selectType);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 종료.
	 * 액티비티 라이프 사이클에 따른 종료.
	 * 인라인 팝업 사용에 모든 객체를 해제한다.
	 * </pre>
	 */
	public void finish() {
		mBaseInlinePopup.finish();
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 보여주기.
	 * 객체 또는 캐럿의 위치를 계산하여 팝업을 보여준다.
	 * 화면 전환시 팝업 위치를 다시 계산하여 변경한다.
	 * 메뉴 팝업은 TextView를 사용하기 때문에 초점을 주어 포커싱을 받게 해야한다.
	 * </pre>
	 * @param bFocusable 초점 여부
	 */
	public void show(final boolean bFocusable) {
		if(mBaseInlinePopup instanceof UiTextInlinePopup) {
			mBaseInlinePopup.show(bFocusable);
		} else {
			// Non-text popups are shown after a 100 ms delay on a Handler bound to the calling
			// thread's Looper. This means isShow() can still return false right after show(). Text
			// popups are shown immediately.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
	            @Override
                public void run() {
	            	mBaseInlinePopup.show(bFocusable);
                }
            }, 100);
		}
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 감추기.
	 * 인라인 메인 팝업과 추가 메뉴 팝업을 감춘다.
	 * 참고로 화면 전환시 팝업을 감추고 다시 보여주는 방법을 사용한다.
	 * </pre>
	 */
	public void hide() {
		mBaseInlinePopup.hide();
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 보여주는 상태 확인.
	 * 인라인 메인 팝업이 보이는 상태인지 확인한다.
	 * </pre>
	 * @return boolean 팝업이 보이면 true, 그렇지 않으면 false
	 */
	public boolean isShow() {
		return mBaseInlinePopup.isShow();
	}

	/**
	 * <pre>
	 * 인라인 팝업 인라인 버튼 사용YN 설정
	 * </pre>
	 */
	public void enableObjectState(int a_objectState, boolean a_isEnable) {
		mBaseInlinePopup.enableObjectState(a_objectState, a_isEnable);
	}

	/**
	 * <pre>
	 * 버튼이 클릭되었는가?
	 * </pre>
	 * @return boolean
	 */
	public boolean isClicked() {
		return mBaseInlinePopup.isClicked();
	}
	
	/**
	 * <pre>
	 * 버튼 클릭상태 설정
	 * </pre>
	 * @param a_isClicked boolean
	 */
	public void setClicked(boolean a_isClicked) {
		mBaseInlinePopup.setClicked(a_isClicked);
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 방향 전환 호출.
	 * 액티비티에서 onConfigurationChanged 메소드 호출 시 수행.
	 * 현재는 아무 작업도 수행하지 않는다.
	 * </pre>
	 */
	public void onConfigChagned() {
	}
	
	/**
	 * <pre>
	 * 인라인 팝업 화면 전환 호출.
	 * 팝업이 보이는 상태일 때만 화면전환 호출.
	 * Surface View의 사각형과 위치 인자를 받아 변경되는 위치로 다시 생성.
	 * </pre>
	 */
	public void onSurfaceChanged(boolean bHorizontal, int w, int h) {
		// Surface changes reach the popup only while it is showing. A hidden popup is repositioned
		// by the next show() instead.
		if(mBaseInlinePopup != null && mBaseInlinePopup.isShow()) {
			mBaseInlinePopup.onSurfaceChanged(bHorizontal, w, h);
		}
	}
	
	/** 마지막으로 생성 요청된 인라인 팝업 타입 반환 */
	public int getInlineType() {
		return mInlineType;
	}
}
