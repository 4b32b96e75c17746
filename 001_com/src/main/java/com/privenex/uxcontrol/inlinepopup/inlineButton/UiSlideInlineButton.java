/*
 * Decides which inline popup buttons are enabled in the slide editor. isEnableFunction turns the
 * int into a FunctionType by ordinal, then checks the core function interface, the activity's
 * search mode, its status helper or its object handler, and falls back to the parent's rules for
 * other types. convertDocType gives the parent a fixed document type code.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.common.EvEditorObjectProc;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideCoreStatusHelper;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiSlideInlineButton extends UiEditorInlineButton {

	/**
	 * Typed as the slide activity so its slide-only getters can be reached without casting.
	 */
	UxSlideEditorActivity mActivity;
	public UiSlideInlineButton(UxSlideEditorActivity a_activity,
			View.OnClickListener a_listener) {
		super(a_activity, a_listener);
		mActivity = a_activity;
	}

	@Override
	protected boolean isEnableFunction(int a_functionType) {
		boolean enable = true;
		// Assumes the toolbar updater is a slide status helper; if there is none, every function
		// is reported as enabled.
		UxSlideCoreStatusHelper slideCorestatusHelper = (UxSlideCoreStatusHelper) mActivity.getToolBarUpdater();

		if (slideCorestatusHelper == null) {
			return true;
		}

		// The int is a FunctionType ordinal, so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[a_functionType];

		switch (type) {
		case SELECT_ALL_CELLS:
			// Select-all stays enabled if either rows or columns can be selected.
			if(!CoCoreFunctionInterface.getInstance().canRowCell() && !CoCoreFunctionInterface.getInstance().canColumnCell()){
				enable = false;
			}
			break;
		case SELECT_ROWS:
			if(!CoCoreFunctionInterface.getInstance().canRowCell()){
				enable = false;
			}
			break;
		case SELECT_COLUMNS:
			if(!CoCoreFunctionInterface.getInstance().canColumnCell()){
				enable = false;
			}
			break;
		// Cut and paste are disabled while search mode is on.
		case CUT:
			if(mActivity.getSearchMode())
				enable = false;
			break;
		case MEMO:
			enable = false;
			break;
		case PASTE:
			if(mActivity.getSearchMode()) {
				enable = false;
			}
			break;
		case FORMAT_PASTE:
			enable = CoCoreFunctionInterface.getInstance().canFormatPast();
			break;
		case DISTRIBUTE_ROWS:
			enable = slideCorestatusHelper.canDistributeCell(UiInlineFunction.FunctionType.DISTRIBUTE_ROWS);
			break;
		case DISTRIBUTE_COLUMNS:
			enable = slideCorestatusHelper.canDistributeCell(UiInlineFunction.FunctionType.DISTRIBUTE_COLUMNS);
			break;
		case GROUP:
			EvObjectProc proc = mActivity.getObjectHandler();
			// Group stays enabled when the handler is not an EvEditorObjectProc.
			if(proc instanceof EvEditorObjectProc){
				enable = ((EvEditorObjectProc)proc).isGroupEnable();			
			}
			break;
		default:
			enable = super.isEnableFunction(a_functionType);
			break;
		}
		
		return enable;
	}
	
	@Override
	protected int convertDocType() {
		// document type code for slide (presentation) documents
		return 3;
	}
}
