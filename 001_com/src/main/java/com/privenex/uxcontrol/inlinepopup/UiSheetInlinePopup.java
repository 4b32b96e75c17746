package com.privenex.uxcontrol.inlinepopup;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiSheetInlineButton;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

/**
 * <pre>
 * Sheet에서 사용되는 인라인 메뉴 팝업 UX클레스.
 * 선택된 객체에 따라 객체에 대한 팝업을 구성한다.
 * 각 액션에 대한 동작은 팝업 부모 클레스에서 정의하고 있으며
 * 메뉴 구성은 UiSheetInlineButton에서 처리한다.
 * </pre>
 */
public class UiSheetInlinePopup extends UiBaseInlinePopup {

	/**
	 * <pre>
	 * 시트에서 사용하기 위한 생성자.
	 * 부모 클레스를 초기화 하고
	 * 메뉴 버튼 구성을 위한 UiSheetInlineButton 클레스 객체를 생성한다.
	 * </pre>
	 * @param a_activity	UxSheetEditorActivity
	 * @param a_objProc	EvObjectProc 부모 객체 인터페이스
	 */
	public UiSheetInlinePopup(UxSheetEditorActivity a_activity, EvObjectProc a_objProc) {
		super(a_activity, a_objProc);
		
		mInlineButton = new UiSheetInlineButton(a_activity, mMenuClickListener);
	}
	
	@Override
	public boolean create(int a_popupType) {
		// A type of -1 means no popup. It returns before the activity cast, so nothing is created.
		if(a_popupType == -1) {
			return false;
		}
		
		UxSheetCoreStatusHelper sheetStateHelper = (UxSheetCoreStatusHelper)((UxSheetEditorActivity)mActivity).getToolBarUpdater();
		
		// 현재 선택 상태에 맞게 customizing된 타입으로 생성
		if( a_popupType == UiInlineFunction.InlineType.SHEET_COLUMN.ordinal() ) {		// 단일열
			if(sheetStateHelper.isSingleColumn() == false) {							// 현재 선택이 단일열이 아니면
				a_popupType = UiInlineFunction.InlineType.SHEET_COLUMN_MULTI.ordinal();	// 멀티열로 구성
			}
		} else if( a_popupType == UiInlineFunction.InlineType.SHEET_ROW.ordinal() ) {	// 단일행
			if(sheetStateHelper.isSingleRow() == false) {								// 현재 선택이 단일행이 아니면
				a_popupType = UiInlineFunction.InlineType.SHEET_ROW_MULTI.ordinal();	// 멀티행으로 구성
			}
		} else if( a_popupType == UiInlineFunction.InlineType.SHEET_CELL.ordinal() ) {	// 셀 선택
			if(sheetStateHelper.isSingleCell() == false) {								// 현재 선택이 단일셀이 아니면
				a_popupType = UiInlineFunction.InlineType.SHEET_CELL_MULTI.ordinal();	// 멀티셀 선택구성
			}
		} else if( a_popupType == UiInlineFunction.InlineType.TABLE_CELL.ordinal() ) {	// 표 셀 선택
			// Unlike the checks above, this one tests whether the cells can be merged, not whether
			// the selection is single.
			if(sheetStateHelper.canMergeCells()) {										// 선택된 셀을 병합할 수 있을 경우 
				a_popupType = UiInlineFunction.InlineType.TABLE_CELL_MULTI.ordinal();	// 멀티셀 선택구성
			}
		} else if( a_popupType == UiInlineFunction.InlineType.CHART.ordinal() ) {		// 차트편집 모드
			a_popupType = UiInlineFunction.InlineType.SHEET_CHART.ordinal();			// SheetChart로 구성
		}
		
		return super.create(a_popupType);
	}
	
	@Override
	protected void showMorePopup() {
		// The base popup is shown first. Then the keypad is hidden and the cell edit committed, so
		// the more menu acts on committed content.
		super.showMorePopup();
		
		// 더보기 팝업을 띄울 때 키패드를 감추고 셀 편집을 완료한다.
		((UxSheetEditorActivity)mActivity).getSheetKeypadManager().hideCurrentKeypad();
		((UxSheetEditorActivity)mActivity).commitCellEditing(6);
	}
}
