package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.common.Utils;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

/**
 * Inline popup button for document editors; decides enable/visible state per inline function from
 * the editor's status helper and local flags.
 */
public class UiEditorInlineButton extends UiInlineButton {

	/****************************************************************************
	 * 
	 * constructor
	 * 
	 ****************************************************************************/
	public UiEditorInlineButton(UxDocEditorBase a_activity, View.OnClickListener a_listener) {
		super(a_activity, a_listener);
	}

	@Override
	protected int convertDocType() {
		return 0;
	}

	/****************************************************************************
	 * 
	 * Enable, Visible status check function
	 * 
	 ****************************************************************************/
	
	/**
	 * 각종 enable 상태를 확인 한다.
	 * @param a_nFunctionType : enable 상태를 확인 하고자 하는 하고 하는 펑션 번호
	 * @return true이면 enable상태이고 false면 disable 상태이다. 
	 */
	@Override
	protected boolean checkEnable( int a_nFunctionType ) {
		UxCoreStatusHelper uxCoreStatusHelper = ((UxDocEditorBase)mActivity).getToolBarUpdater();
		
		// Without a status helper every function is reported disabled, while checkVisiable below
		// reports visible.
		if ( uxCoreStatusHelper == null ) {
			return false;
		}
		
		boolean bRet = true;
		
		// 각 펑션 타입에 맞춰 enable 상태를 계산하여 넘겨준다.
		UiInlineFunction.FunctionType eFunctionType = UiInlineFunction.FunctionType.values()[a_nFunctionType];	
		// Types not listed keep bRet true.
		switch ( eFunctionType ) {
			case ADD_MEMO:	// Word : 수동 활성화/비활성화 ( false : disable, true : enable )
				bRet = mIsAddMemo;
				break;
				
			case MEMO:
				bRet = mIsMemo;
				break;
				
			case CUT:
			case COPY:	// Disable 조건 : Ole(Excel) 셀에서 edit 모드시
				bRet = uxCoreStatusHelper.canCopyCut();
				break;
				
			case PASTE:	// Disable 조건 : Ole(Excel) 셀에서 edit 모드시 clip board이 text 없는 경우
				bRet = uxCoreStatusHelper.canPaste();
				break;
				
			case BRING_FORWARD:
			case SEND_FORWARD:	// Disable 조건 : 오브젝트 odrder 변경 안되는 오브젝트.(표)
				bRet = uxCoreStatusHelper.canObjectZOrder();
				break;

			case CHANGE_UPPER:	// case 변환 가능일때 활성화
			case CHANGE_LOWER:
				bRet = mIsChangeCase;
				break;
		}
		
		return bRet;
	}
	
	/**
	 * 각종 visibility 상태를 확인 한다.
	 * @param a_nFunctionType : visibilit 상태를 확인 하고자 하는 하고 하는 펑션 번호
	 * @return true이면 visible 상태이고 false면 gone 상태이다. 
	 */
	@Override
	protected boolean checkVisiable( int a_nFunctionType ) {
		UxCoreStatusHelper uxCoreStatusHelper = ((UxDocEditorBase)mActivity).getToolBarUpdater();
		
		// Without a status helper every function stays visible, the opposite default to
		// checkEnable.
		if ( uxCoreStatusHelper == null ) {
			return true;
		}
		
		boolean bRet = true;
		
		// 각 펑션 타입에 맞춰 visibility 상태를 계산하여 넘겨준다.
		UiInlineFunction.FunctionType eFunctionType = UiInlineFunction.FunctionType.values()[a_nFunctionType];
		// Types not listed keep bRet true, so only these four can be hidden.
		switch ( eFunctionType ) {
					// Disable조건 : Cell 영역 선택시
			case FORMAT_COPY:
				bRet = uxCoreStatusHelper.canFormatCopy();
				break;
				
			case FORMAT_PASTE:	// D isable 조건 : Cell 영역 선택시, PC화면 이동 후 서식복사 전환
				bRet = uxCoreStatusHelper.canFormatPaste();
				break;
			
			case PASTE_VALUE:
			case PASTE_FORMULA:	// Invisible 조건 : Cell 이외 영역
				bRet = uxCoreStatusHelper.canPasteCell();
				break;
				
			/*PPT - Ungroup*/
			case UNGROUP: // Invisible 조건 : Group 아닌 오브젝트.
				bRet = uxCoreStatusHelper.canObjectUngroup();
				break;
		}
		
		return bRet;
	}
	
	/**
	 * 각 아이템에 드러가는 객체 번호로 Enable 상태인지 아닌지 확인 한다. 
	 * @param a_functionType 객체 번호
	 * @return true면 Enable 상태이고, false면 Disable 상태이다.
	 */
	@Override
	protected boolean isEnableFunction(int a_functionType) {
		boolean isResult = true;
		UiInlineFunction.FunctionType eFunctionType = UiInlineFunction.FunctionType.values()[a_functionType];
			
    	// Any function not listed keeps isResult true, so new function types are enabled by
    	// default.
    	switch ( eFunctionType ) {
		
    		case PASTE: // Disable 조건 : Clip board에 text 없는 경우
    			// Paste is disabled only when the clipboard holds no text.
    			if ( ! ((UxDocEditorBase)mActivity).getClipboardManager().hasText() )
    				isResult = false;
    			break;
	
    		case ADD_MEMO:
    			// Word : 수동 활성화/비활성화 ( false : disable, true : enable )
    			isResult = mIsAddMemo;
    			break;
    		
    		case ROTATE:	// Disable조건 : Group Object -> Rotation이 비활성화 enable = 1
    			boolean isMulti = false;
    			boolean isRotationEnable = false;

    			// 31 : 멀티 선택 오브젝트
    			if(((UxDocEditorBase)mActivity).getObjectHandler().getObjectType() == 31) 	isMulti = true;
    			if(((UxDocEditorBase) mActivity).getObjectHandler().getRectInfo().bRotationEnabled == 1) 	isRotationEnable = true;
    			
    			// Rotation is disabled only for a single object whose bRotationEnabled is not 1.
    			if(!isMulti && !isRotationEnable)
    				isResult = false;
    			
    			break;
    			
    		// Hyperlink actions are always disabled in this editor.
    		case RUN_HYPERLINK:
    		case EDIT_HYPERLINK:
    		case REMOVE_HYPERLINK:
    			isResult = false;
    			break;
    			
    		case MULTI_SELECT:	// Disable 조건 : Lasso 선택인 경우
    			// Multi-select is disabled while lasso selection is active.
    			boolean isLassoMode = CoCoreFunctionInterface.getInstance().isLassoMode();
    			if(isLassoMode)
    				isResult = false;
    			break;
    		
    		case UNGROUP:// Group 오브젝트가 아닐 경우는 Ungroup 상태를 비활성화 시킨다.
    			boolean isGroupInMulti = ((UxDocEditorBase) mActivity).getObjectHandler().isGroupInMulti();
    			
    			// Ungroup is enabled for the group inline types, or when a group sits inside a
    			// multi-selection; everything else disables it.
    			if( mInlineId == UiInlineFunction.InlineType.GROUP.ordinal() //그룹 인라인
    					|| mInlineId == UiInlineFunction.InlineType.GROUP_WITH_CHART.ordinal() // 그룹과 차트 인라인
    					|| isGroupInMulti ) //멀티의 그룹 객체
    				isResult = true;
    			else
    				isResult = false;
    			
    			break;
    			
    			/* Word - Slide 인라인 관련 */
    		case CALL: // Call / SMS는 Disable
    		case SMS:
    			isResult = false; 
    			break;
    			
    		case ADD_CONTACT:

    			isResult = false;
    			break;
    			
    		case BAIDO_SEARCH:
    		case SEARCH:
    			isResult = true;
    			break;
    			
    			/* Word. 문장을 변경하는 인라인은 전체블럭이 소문자인 경우 대분자, 전체블럭이 대문자인 경우 소문자를 비활성화 시킨다.  */ 
    		case CHANGE_UPPER:
    			// Word : 수동 활성화/비활성화 ( false : disable, true : enable ) 
    			// case 변환 가능일때 활성화
    			if(mIsChangeCase) {
        			// With a non-empty marked string, upper is disabled when
        			// checkLowerUpperCase(text, false) holds; an empty or null mark falls back to
        			// mIsChangeCase, which is true here.
        			String strText = EvInterface.getInterface().IGetMarkString();
        			if(strText != null && strText.length() > 0) {
        				boolean bISCheck = Utils.checkLowerUpperCase(strText, false);
        				if(bISCheck) isResult = false;
        				else isResult = true;
        			}
        			else { 
        				isResult = mIsChangeCase;
        			}
    			} 
    			else
    				isResult = mIsChangeCase;
    			break;
    		// Unlike CHANGE_UPPER, an empty or null mark string leaves isResult at its default
    		// true.
    		case CHANGE_LOWER:
    			// Word : 수동 활성화/비활성화 ( false : disable, true : enable )
    			if(mIsChangeCase) {
        			String strText = EvInterface.getInterface().IGetMarkString();
        			if(strText != null && strText.length() > 0) {
        				boolean bISCheck = Utils.checkLowerUpperCase(strText, true);
        				if(bISCheck)	isResult = false;
        				else 			isResult = true;
        			}
    			} 
    			else
    				isResult = mIsChangeCase;
    			break;
    			
    		/* Excel - 셀 선택*/
    		case SELECT_CELL:	// 행 또는 열 전체 선택 상태일 경우 비활성화
    			EV.BWP_OP_INFO opInfo = CoCoreFunctionInterface.getInstance().getBWPInfo();
				int nCelllStatus = CoCoreFunctionInterface.getInstance().getBWPCellStatusInfo();
				
				// Caret modes 1 and 2 disable cell selection unless bit 0x20 of the cell status is
				// set.
				if((1 == opInfo.nCaretMode || 2 == opInfo.nCaretMode ) 
					&& (nCelllStatus & 0x20) == 0 ) {
					isResult = false;		
				}
			    break;
    	}
		
		return isResult;
	}
}
