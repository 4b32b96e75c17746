/*
 * Wraps one Android View with a style, a table mapping unit events to commands, optional user data
 * and a single command listener. Constructors that take a resource id call createNativeView, which
 * subclasses override to build the view and pass it to setNativeView. setNativeView and setEvent
 * then call constructEvent, so subclasses can attach native listeners for the mapped events.
 * Commands go through onCommand to the listener registered last.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import java.util.HashMap;

public class UiUnitView {

	public interface OnCommandListener {
		public void onCommand(UiUnitView a_oView, EUnitCommand a_oCommand, Object... a_aoUserData);
	}
	
	Activity m_oActivity;
	View m_oView;
	UiUnitView m_oParent;
	
	EUnitStyle m_eUnitStyle;
	HashMap<EUnitEvent, EUnitCommand> m_oEventMap;
	HashMap<EUnitEvent, EUnitCommand> m_oGestureEventMap;
	Object m_oUserData;
	OnCommandListener m_oCommandListener;
	
	public UiUnitView(Activity a_oActivity) {
		m_oActivity = a_oActivity;
		m_oEventMap = new HashMap<EUnitEvent, EUnitCommand>();
		m_oGestureEventMap = new HashMap<EUnitEvent, EUnitCommand>();
		m_eUnitStyle = EUnitStyle.eUS_None;  
	}
	public UiUnitView(Activity a_oActivity, EUnitStyle a_eStyle) {
		m_oActivity = a_oActivity;
		m_oEventMap = new HashMap<EUnitEvent, EUnitCommand>();
		m_oGestureEventMap = new HashMap<EUnitEvent, EUnitCommand>();
		m_eUnitStyle = a_eStyle;
	}
	
	public UiUnitView(Activity a_oActivity, int a_nResourceId) {
		// Delegating first creates the maps before createNativeView runs, because overrides reach
		// constructEvent, which reads m_oEventMap. Overrides run before subclass field
		// initializers, so they must not depend on subclass fields.
		this(a_oActivity);
		createNativeView(a_nResourceId);
	}
	
	public UiUnitView(Activity a_oActivity, EUnitStyle a_eStyle, int a_nResourceId) {
		this(a_oActivity);
		// The style is set before createNativeView so overrides see the requested style rather
		// than eUS_None.
		m_eUnitStyle = a_eStyle;
		createNativeView(a_nResourceId);
	}
	
	protected void createNativeView(int a_nResourceId) {
		
	}
	public void show(boolean a_bShow) {
		if(a_bShow) {
			m_oView.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the view from layout, unlike INVISIBLE.
			m_oView.setVisibility(View.GONE);
		}
	}

	public void setStyle(EUnitStyle a_eUnitStyle) {
		m_eUnitStyle = a_eUnitStyle;
	}
	
	public void setActivity(Activity a_oActivity) {
		m_oActivity = a_oActivity;
	}

	public void setNativeView(View a_oView) {
		m_oView = a_oView;
		constructEvent();
	}

	public View getNativeView() {
		return m_oView;
	}

	public void setEvent(EUnitEvent a_eUnitEvent, EUnitCommand a_eUnitCommand) {
		// A repeated event replaces its earlier command, and listeners are rebuilt at once.
		m_oEventMap.put(a_eUnitEvent, a_eUnitCommand);
		constructEvent();
	}
	
	public void setGestureEvent(EUnitEvent a_eUnitEvent, EUnitCommand a_eUnitCommand) {
		// Gesture mappings are only stored; nothing here rebuilds listeners for them.
		m_oGestureEventMap.put(a_eUnitEvent, a_eUnitCommand);
	}
	
	public void setParent(UiUnitView a_oParentUnitView) {
		m_oParent = a_oParentUnitView;
	}

	public boolean isVisible() {
		return m_oView != null && m_oView.getVisibility() == View.VISIBLE;
	}
	
	public void setUserData(Object a_oUserData) {
		m_oUserData = a_oUserData;
	}
	public Object getUserData() {
		return m_oUserData;
	}
	
	public void onCommand(UiUnitView a_oView, EUnitCommand a_oCommand, Object... a_aoUserData) {
		// With no listener registered, the command is dropped.
		if(m_oCommandListener != null) {
			m_oCommandListener.onCommand(a_oView, a_oCommand, a_aoUserData);
		}
	}
	
	protected void constructEvent() {
		
	}
	
	public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}

}
