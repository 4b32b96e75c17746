/*
 * Shows the color picker for slide shows as a dialog placed by position. The factory methods pack
 * the default color, and optionally a position and gravity, into the fragment arguments.
 * onActivityCreated sets the title and gravity, then anchors the window beside the activity's
 * settings button when one exists, or at the passed coordinates when it does not.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.privenex.office.R;

public class UiSlideShowColorPickerDialogFragment extends UiColorPickerDialogFragment {

	/**
	 * Pixels the dialog is raised above the settings button's top edge in landscape.
	 */
	private int topDistance = 7;


	public static UiColorPickerDialogFragment newInstance( int nDefaultColor ) {
		// No position or gravity arguments are stored, so onActivityCreated reads 0 for each of
		// them.
		return newInstance_2(nDefaultColor);
	}


	public static UiSlideShowColorPickerDialogFragment newInstance_2( int nDefaultColor ) {
		Bundle args = new Bundle();
		args.putInt( "defaultColor", nDefaultColor );

		UiSlideShowColorPickerDialogFragment f = new UiSlideShowColorPickerDialogFragment();
		f.setArguments( args );

		return f;
	}


	public static UiSlideShowColorPickerDialogFragment newInstance(int nDefaultColor, int frontDialogPosX, int frontDialogPosY, int gravity) {
		Bundle args = new Bundle();
		args.putInt("defaultColor", nDefaultColor);
		// These key spellings must match the ones read back in onActivityCreated exactly, or the
		// values read as 0.
		args.putInt("frontDiaogPosX", frontDialogPosX);
		args.putInt("frontDiaogPosY", frontDialogPosY);
		args.putInt("frontGravity", gravity);

		UiSlideShowColorPickerDialogFragment f = new UiSlideShowColorPickerDialogFragment();
		f.setArguments(args);

		return f;
	}

	/**
	 * Left empty, so the base class's configuration-change handling does not run for this dialog.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}


	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		if ( getShowsDialog() ) {
			Bundle arg = getArguments();
			int frontDialogPosX = arg.getInt("frontDiaogPosX");
			int frontDialogPosY = arg.getInt("frontDiaogPosY");
			int frontGravity = arg.getInt("frontGravity");

			Dialog dialog = getDialog();
			String strTitle = getResources().getString( com.privenex.office.R.string.string_panel_font_color_picker );
			dialog.setTitle( strTitle );
			dialog.setCanceledOnTouchOutside( true );
			dialog.getWindow().setGravity(frontGravity);

			// With the button present, landscape puts the dialog at its right edge and 7 pixels
			// above its top, while portrait puts it at its left edge and bottom: a button with
			// left 40, right 120, top 300 and bottom 360 gives (120, 293) or (40, 360).
			View view = getActivity().findViewById(R.id.setting_button);
			if ( view == null ){
				dialog.getWindow().getAttributes().x = frontDialogPosX;
				dialog.getWindow().getAttributes().y = frontDialogPosY;
			}
			else{
				if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
					dialog.getWindow().getAttributes().x = view.getRight();
					dialog.getWindow().getAttributes().y = view.getTop()-topDistance;
				}
				else {
					dialog.getWindow().getAttributes().x = view.getLeft();
					dialog.getWindow().getAttributes().y = view.getBottom();
				}

			}

		}
	}
}
