/*
 * Toolbar unit whose native view is a LinearLayout inflated from the given layout resource and
 * then handed to the base container through setNativeView.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class UiUnit_Toolbar extends UiUnitViewContainer implements UiUnitView.OnCommandListener{

	public UiUnit_Toolbar(Activity a_oActivity, int a_nResourceId) {
		super(a_oActivity, a_nResourceId);


	}

	@Override
	protected void createNativeView(int a_nResourceId) {
		// Inflating with a null parent drops the root's layout params, so full width and
		// wrap-content height are set here.
		LinearLayout oToolbarLayout = (LinearLayout) View.inflate(m_oActivity, a_nResourceId,null);

		LinearLayout.LayoutParams oLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		oToolbarLayout.setLayoutParams(oLayoutparams);

        setNativeView(oToolbarLayout);

	}

}
