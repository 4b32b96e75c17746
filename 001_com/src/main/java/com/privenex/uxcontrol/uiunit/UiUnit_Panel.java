/*
 * Wraps a layout resource as a container unit. The layout's root view must be a LinearLayout, or
 * the cast in createNativeView fails.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class UiUnit_Panel extends UiUnitViewContainer implements UiUnitView.OnCommandListener {

    public UiUnit_Panel(Activity a_oActivity, int a_nResourceId) {
        super(a_oActivity, a_nResourceId);
    }

	@Override
	protected void createNativeView(int a_nResourceId) {
		LinearLayout oToolbarLayout = (LinearLayout) View.inflate(m_oActivity, a_nResourceId, null);
		setNativeView(oToolbarLayout);
	}
}
