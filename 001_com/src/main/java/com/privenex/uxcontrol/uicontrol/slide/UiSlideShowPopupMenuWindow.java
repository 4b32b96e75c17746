package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;

import com.privenex.uxcontrol.customwidget.PaintBoardView;

/**
 * The slide show's popup menu over the paint board. The show creates it with the activity and its
 * paint board and finalizes it when the show is destroyed.
 */
public class UiSlideShowPopupMenuWindow
{
	/**
	 * Both are null after PopupMenuFinalize, so no later call may rely on them.
	 */
	private Activity m_oActivity = null;
	private PaintBoardView m_oPaintBoard = null;

	public UiSlideShowPopupMenuWindow(Activity a_oActivity, PaintBoardView a_oPaintBoard)
	{
		m_oActivity = a_oActivity;
		m_oPaintBoard = a_oPaintBoard;
	}

	/**
	 * Drops the activity and paint board so the destroyed show is not held.
	 */
	public void PopupMenuFinalize()
	{
		m_oActivity = null;
		m_oPaintBoard = null;
	}
}
