/*
 * Supplies the PDF viewer's answers to the base inline button: the fixed document-type code 5 and
 * which inline functions are enabled. Integer function types are mapped to enum values by ordinal;
 * checkEnable enables editing, copy, share, select-all and search, and isEnableFunction also adds
 * TTS and BAIDO_SEARCH.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiPdfInlineButton extends UiInlineButton {

	public UiPdfInlineButton(UxViewerActivity a_activity, View.OnClickListener a_listener) {
		super(a_activity, a_listener);
	}

	@Override
	protected int convertDocType() {
		return 5;
	}


	@Override
	protected boolean checkEnable(int a_functionType) {
		boolean isEnable = false;

		// The caller must pass a valid FunctionType ordinal, since an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];

		switch(functionType) {

	    	// The cases fall through, so COPY through SEARCH all reach the single isEnable = true.
	    	case COPY:
			case SHARE:
		    	// insert
	    	case ANNOTATION_INSERT:
		        // control selected object.
	    	case PDF_SELECT_ALL:
	    	case ANNOTATION_EDIT:
	    	case ANNOTATION_DELETE:
	            case ANNOTATION_DRAWING_PROPERTY:
	    	case SEARCH:		// pdf는 무조건 enable
	    		
	            isEnable = true;
	            break;
			// Any other type, for example TTS, stays false here even though isEnableFunction
			// enables it.
			default:
				break;
		}

		return isEnable;
	}
	
	/**
	 * visiable은 사용하지 않으므로 false를 반환한다.
	 */
	@Override
	protected boolean checkVisiable(int a_functionType) {
		return false;
	}
	
	@Override
	protected boolean isEnableFunction(int a_functionType) {
		boolean isEnable = false;
		UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];
		
    	switch(functionType)
    	{
	    	case COPY:
			case SHARE:
		    	// insert
	    	case ANNOTATION_INSERT:
		        // control selected object.
	    	case PDF_SELECT_ALL:
	    	case ANNOTATION_EDIT:
	    	case ANNOTATION_DELETE:
	      	case ANNOTATION_DRAWING_PROPERTY:
	            isEnable = true;
	            break;

	    	// A second group giving the same true result, which widens this method's set beyond
	    	// checkEnable's.
	    	case TTS:
			case SEARCH:
			case BAIDO_SEARCH:
			isEnable = true;
			break;
			default:
				break;
    	}
    	
    	return isEnable;
	}
}
