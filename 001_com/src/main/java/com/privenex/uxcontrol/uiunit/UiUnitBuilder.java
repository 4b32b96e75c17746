/*
 * Builds dialog and spinner units for one activity, choosing default buttons or the spinner
 * variant from the requested style. createDialog creates the dialog and adds the buttons its style
 * calls for. It then inflates an optional content layout and hands it to the dialog as its native
 * view. Both createSpinner overloads return null for styles they do not handle, so callers must
 * check the result.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import java.util.List;

public class UiUnitBuilder {
	Activity m_oActivity;
	/**
	 * Taken once from the activity in the constructor and reused for every dialog content layout.
	 */
	LayoutInflater m_oInflater;
	
	public UiUnitBuilder(Activity a_oActivity) {
		m_oActivity = a_oActivity;
		m_oInflater = a_oActivity.getLayoutInflater();
	}
	
	public UiUnit_Dialog createDialog(EUnitStyle a_eStyle, int a_nContentLayoutId) {
		UiUnit_Dialog oUnitDialog = null;
		// The no-button styles, including the context menu and spinner dialogs, get a bare dialog.
		// The cases below fill Android's positive, negative and neutral button slots; for example,
		// eUS_Dialog3Button yields ok, no and cancel.
		switch (a_eStyle) {
		case eUS_DialogNoButton:
		case eUS_DialogContextMenu:
		case eUS_DialogContextMenuNoTitle:
		case eUS_DialogSpinner:
		case eUS_DialogSpinnerDropDown:
		case eUS_DialogSpinnerGridDropDown:
		case eUS_DialogSpinnerFontDropDown:
		case eUS_DialogFregment:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			break;
			
		case eUS_Dialog1Button:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_common_button_ok);
			break;
		case eUS_Dialog2Button:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_common_button_ok);
			oUnitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
			break;
		case eUS_Dialog3Button:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_common_button_ok);
			oUnitDialog.setButton(AlertDialog.BUTTON_NEUTRAL, R.string.string_common_button_no);
			oUnitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
			break;
		case eUS_Dialog1CancelButton:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
			break;
		case eUS_DialogContextMenuButton:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_common_button_select);
			break;
		case eUS_DialogSpinnerButton:
			oUnitDialog = new UiUnit_Dialog(m_oActivity, 0, a_eStyle);
			oUnitDialog.setButton(AlertDialog.BUTTON_NEUTRAL, R.string.string_common_button_more);
			break;
		// Any other style builds no dialog, so oUnitDialog stays null.
		default:
			break;
		}
		
		// A layout id of 0 means no content view. Otherwise the layout is inflated with no parent,
		// so its root element gets no layout parameters until it is attached somewhere.
		if(a_nContentLayoutId != 0) {
			View oView = m_oInflater.inflate(a_nContentLayoutId, null);
			oUnitDialog.setNativeView(oView);
		}

		return oUnitDialog;
	}
	
	public UiUnit_Spinner createSpinner(EUnitStyle a_eStyle, int a_nItemLayoutResourceId, List<?> a_oItemList) {

		UiUnit_Spinner oUnitSpinner = null;
		// Each accepted style is passed through unchanged together with the item layout and item
		// list; any other style returns null.
		switch (a_eStyle) {
		case eUS_SpinnerList:
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, EUnitStyle.eUS_SpinnerList, a_nItemLayoutResourceId, a_oItemList);
			break;
		case eUS_SpinnerGrid:
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, EUnitStyle.eUS_SpinnerGrid, a_nItemLayoutResourceId, a_oItemList);
			break;
		case eUS_SpinnerDropDown:
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, EUnitStyle.eUS_SpinnerDropDown, a_nItemLayoutResourceId, a_oItemList);
			break;
		case eUS_SpinnerCompositedDropDown:
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, EUnitStyle.eUS_SpinnerCompositedDropDown, a_nItemLayoutResourceId, a_oItemList);
			break;
		case eUS_SpinnerGridDropDown:
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, EUnitStyle.eUS_SpinnerGridDropDown, a_nItemLayoutResourceId, a_oItemList);
			break;
		default:
			break;
		}
		
		return oUnitSpinner;
	}

	public UiUnit_Spinner createSpinner(EUnitStyle a_eStyle, UiCustomAdapter<?> a_oAdapter) {

		UiUnit_Spinner oUnitSpinner = null;
		// Only these three styles are accepted here. eUS_SpinnerDropDown works with both
		// overloads, while eUS_SpinnerGrid and the other list-based styles give null.
		if( a_eStyle == EUnitStyle.eUS_SpinnerListButton || a_eStyle == EUnitStyle.eUS_SpinnerFontList || a_eStyle == EUnitStyle.eUS_SpinnerDropDown ) {
			oUnitSpinner = new UiUnit_Spinner(m_oActivity, a_eStyle, a_oAdapter);
		}
		
		return oUnitSpinner;
	}

}
