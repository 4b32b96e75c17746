// Host adapter: Robolectric's TabHost stand-in finds its tab bar only through an Activity, so a TabHost in a dialog or panel has none; this one finds it in the TabHost itself.
package com.privenex.stubs;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@Implements(TabHost.class)
public class ShadowDialogTabHost extends ShadowTabHost
{
	@RealObject TabHost m_oTabHost;

	@Implementation
	protected TabWidget getTabWidget()
	{
		return (TabWidget)m_oTabHost.findViewById(android.R.id.tabs);
	}

	/** The stand-in keeps the tabs' indicators itself, so the current one comes from its tab spec. */
	@Implementation
	protected View getCurrentTabView()
	{
		TabHost.TabSpec oSpec = getCurrentTabSpec();
		return oSpec == null ? null : ((ShadowTabSpec)Shadow.extract(oSpec)).getIndicatorAsView();
	}
}
