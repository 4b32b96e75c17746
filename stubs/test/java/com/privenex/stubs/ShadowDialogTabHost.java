// Host adapter: Robolectric's TabHost stand-in finds its tab bar only through an Activity and never shows tab contents, so a TabHost in a dialog or panel has neither; this one puts indicators in its tab bar and contents in its tab content, showing the current one.
package com.privenex.stubs;

import android.view.View;
import android.view.ViewGroup;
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

	@Implementation
	protected void addTab(TabHost.TabSpec a_oSpec)
	{
		super.addTab(a_oSpec);
		ShadowTabSpec oSpec = Shadow.extract(a_oSpec);
		if (oSpec.getIndicatorAsView() != null)
		{
			m_oTabHost.removeView(oSpec.getIndicatorAsView());
			getTabWidget().addView(oSpec.getIndicatorAsView());
		}
		if (oSpec.getContentView() != null)
			m_oTabHost.getTabContentView().addView(oSpec.getContentView());
	}

	@Implementation
	protected void setCurrentTab(int a_nIndex)
	{
		ViewGroup oContent = m_oTabHost.getTabContentView();
		for (int i = 0; i < oContent.getChildCount(); i++)
			oContent.getChildAt(i).setVisibility(i == a_nIndex ? View.VISIBLE : View.GONE);
		super.setCurrentTab(a_nIndex);
	}

	/** The current tab's indicator, from its tab spec. */
	@Implementation
	protected View getCurrentTabView()
	{
		TabHost.TabSpec oSpec = getCurrentTabSpec();
		return oSpec == null ? null : ((ShadowTabSpec)Shadow.extract(oSpec)).getIndicatorAsView();
	}
}
