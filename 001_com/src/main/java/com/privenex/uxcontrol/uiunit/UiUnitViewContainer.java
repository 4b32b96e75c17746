/*
 * Groups child units inside one ViewGroup and becomes each child's command listener. The inherited
 * onCommand already matches the listener interface, so a child's command is passed on to the
 * container's own listener.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import java.util.ArrayList;

public class UiUnitViewContainer extends UiUnitView implements UiUnitView.OnCommandListener {

	protected ArrayList<UiUnitView> m_oChildren = new ArrayList<UiUnitView>(5);
	
	public UiUnitViewContainer(Activity a_oActivity) {
		super(a_oActivity);
	}

	public UiUnitViewContainer(Activity a_oActivity, int a_nResourceId) {
		super(a_oActivity, a_nResourceId);
	}

	@Override
	public ViewGroup getNativeView() {
		return (ViewGroup)super.getNativeView();
	}
	
	public boolean addComponent(UiUnitView a_oUnitView) {
		return addComponent(0, a_oUnitView);
	}

	public boolean addComponent(int a_nResourceId, UiUnitView a_oUnitView) {
		
		boolean bResult = false;
		
		// Returns false and adds nothing when the container has no ViewGroup view.
		if(m_oView != null && m_oView instanceof ViewGroup) {
			// Resource id 0 means the container's own view is the placeholder
			ViewGroup oPlaceholder = null;
			if(a_nResourceId == 0) {
				oPlaceholder = (ViewGroup)m_oView;
			} else {
				oPlaceholder = (ViewGroup)m_oView.findViewById(a_nResourceId);		
			}
			// Each child fills its placeholder in both directions.
			LayoutParams oLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			oPlaceholder.addView(a_oUnitView.getNativeView(), oLayoutParams);
			
			m_oChildren.add(a_oUnitView);
			// This replaces any listener that was set on the child before.
			a_oUnitView.registerCommandListener(this);
			bResult = true;
		}
		
		return bResult;
	}


}
