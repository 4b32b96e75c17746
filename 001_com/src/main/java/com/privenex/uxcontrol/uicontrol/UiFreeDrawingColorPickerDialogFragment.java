/*
 * Shows the free-drawing colour picker as a dialog titled with the font colour picker string,
 * placed near the top right.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.office.R;

public class UiFreeDrawingColorPickerDialogFragment extends UiColorPickerDialogFragment {

	/**
	 * Stores the starting colour in the arguments under "defaultColor" for the parent fragment to
	 * read.
	 */
	public static UiColorPickerDialogFragment newInstance(int defaultColor) {
		
		Bundle args = new Bundle();
		args.putInt("defaultColor", defaultColor);
		
		UiFreeDrawingColorPickerDialogFragment frag = new UiFreeDrawingColorPickerDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Window setup only runs when the fragment is shown as a dialog, because getDialog is
		// used. Touching outside closes it. The x offset is a dimension resource and the y offset
		// is the action bar height plus 2 pixels.
		if (getShowsDialog()) {
			Dialog dialog = getDialog();
			String dlgTitle = getResources().getString(R.string.string_panel_font_color_picker);
			dialog.setTitle(dlgTitle);
			dialog.setCanceledOnTouchOutside(true);
			Window dlgWindow = dialog.getWindow();
			dlgWindow.setGravity(Gravity.TOP|Gravity.RIGHT);
			WindowManager.LayoutParams params = dlgWindow.getAttributes();
			params.x = getResources().getDimensionPixelSize(R.dimen.slideshow_setting_popup_width);
			params.y = getActivity().getActionBar().getHeight() + 2;
		}
	}
}
