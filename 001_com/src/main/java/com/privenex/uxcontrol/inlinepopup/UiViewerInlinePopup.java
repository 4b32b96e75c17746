/*
 * Viewer inline popup that reuses the base popup unchanged and only installs a viewer inline
 * button whose clicks go to the inherited menu click listener.
 */
package com.privenex.uxcontrol.inlinepopup;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiViewerInlineButton;

public class UiViewerInlinePopup extends UiBaseInlinePopup
{
	public UiViewerInlinePopup(UxViewerActivity oActivity, EvObjectProc oObjectProc)
	{
		super(oActivity, oObjectProc);
		mInlineButton = new UiViewerInlineButton(oActivity, mMenuClickListener);
	}
}
