/*
 * Opens the shared colour picker as a dialog pinned to a screen point given at construction.
 * onCalculatePosition acts only when the fragment is shown as a dialog and the dialog exists; it
 * then sets the font-colour title and anchors the window top-left at that point.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.view.Gravity;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;

public class UiViewerDrawingColorPickerDialogFragment extends UiColorPickerDialogFragment
{
	private int		m_nPosX;
	private int		m_nPosY;

	/**
	 * The no-argument form leaves both coordinates at 0.
	 */
	public UiViewerDrawingColorPickerDialogFragment()
	{
		super();
	}

	public UiViewerDrawingColorPickerDialogFragment(int a_nPosX, int a_nPosY)
	{
		super();
		m_nPosX = a_nPosX;
		m_nPosY = a_nPosY;
	}

	@Override
	public void onCalculatePosition()
	{
		if(getShowsDialog())
		{
			Dialog oDialog = getDialog();
			if(oDialog != null)
			{
				oDialog.setTitle(getResources().getString(R.string.string_panel_font_color_picker));

				oDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

				oDialog.getWindow().getAttributes().x = m_nPosX;
				oDialog.getWindow().getAttributes().y = m_nPosY;
			}
		}
	}
}
