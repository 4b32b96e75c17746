// Host adapter: Robolectric's TabHost stand-in finds its tab bar only through an Activity and never shows tab contents, so a TabHost in a dialog or panel has neither; this one puts indicators (a label's as the platform builds it) in its tab bar and contents in its tab content, showing the current one.
package com.privenex.stubs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

@Implements(TabHost.class)
public class ShadowDialogTabHost extends ShadowTabHost
{
	@RealObject TabHost m_oTabHost;

	/**
	 * The tab bar is looked up by id on every call, so it is found without setup(). TabHost itself
	 * returns null here until setup() has run.
	 */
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
		View oIndicator = oSpec.getIndicatorAsView();
		CharSequence strLabel = ReflectionHelpers.getField(oSpec, "label");
		if (oIndicator != null)
			m_oTabHost.removeView(oIndicator);
		else if (strLabel != null && getTabWidget() != null)
			oIndicator = labelIndicator(strLabel);
		if (oIndicator != null)
			getTabWidget().addView(oIndicator);
		if (oSpec.getContentView() != null)
			m_oTabHost.getTabContentView().addView(oSpec.getContentView());
	}

	@Implementation
	protected void setCurrentTab(int a_nIndex)
	{
		ViewGroup oContent = m_oTabHost.getTabContentView();
		for (int i = 0; i < oContent.getChildCount(); i++)
			oContent.getChildAt(i).setVisibility(i == a_nIndex ? View.VISIBLE : View.GONE);
		if (getTabWidget() != null && a_nIndex < getTabWidget().getTabCount())
			getTabWidget().setCurrentTab(a_nIndex);
		super.setCurrentTab(a_nIndex);
	}

	/** A tab named by a label alone gets the platform's tab indicator with the label as its title, as TabHost makes it. */
	private View labelIndicator(CharSequence a_strLabel)
	{
		Context oContext = m_oTabHost.getContext();
		View oIndicator = LayoutInflater.from(oContext).inflate(oContext.getResources().getIdentifier("tab_indicator_holo", "layout", "android"), getTabWidget(), false);
		((TextView)oIndicator.findViewById(android.R.id.title)).setText(a_strLabel);
		return oIndicator;
	}

	/** The current tab's indicator, from its tab spec. */
	@Implementation
	protected View getCurrentTabView()
	{
		TabHost.TabSpec oSpec = getCurrentTabSpec();
		return oSpec == null ? null : ((ShadowTabSpec)Shadow.extract(oSpec)).getIndicatorAsView();
	}
}
