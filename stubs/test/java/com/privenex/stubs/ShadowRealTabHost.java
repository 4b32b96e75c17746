// Test shadow for android.widget.TabHost: replaces Robolectric's default TabHost shadow (which finds the TabWidget only in an Activity's own layout and adds no tab views) so that the framework's TabHost code runs as on a device, also in dialogs.
package com.privenex.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup
{
	/** Lets the framework's TabSpec keep its own indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec
	{
	}
}
