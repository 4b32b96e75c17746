/*
 * Base activity that routes mouse and keyboard events through one AccessoryManager before normal
 * Android dispatch. onCreate builds the manager, takes its keyboard and mouse handlers, and
 * registers this activity for shortcut, Alt and wheel callbacks. The default callbacks report
 * nothing handled, so subclasses override the ones they need. Events reach super only when the
 * manager declines them. The handlers are used without null checks, so dispatch and the public
 * helpers need onCreate to have run first.
 */
package com.privenex.uxcontrol.accessory;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.CoLog;

public class AccessoryActivity extends Activity
	implements KeyboardHandler.OnShortcutKeyClickListener, MouseHandler.OnMouseRightButtonClickListener, MouseHandler.OnMouseWheelEventListener,
		KeyboardHandler.OnAltClickListener, KeyboardHandler.OnAltLongPressListener
{
		
	protected AccessoryManager m_oAcceManager = null;
	
	protected KeyboardHandler m_oKeyboardHandler ;
	protected MouseHandler m_oMouseHandler ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		CoLog.i("[Document]", null);
		
		super.onCreate(savedInstanceState);
		
		// The check creates the manager and handlers once per instance.
		if( null == m_oAcceManager)
		{
			m_oAcceManager = new AccessoryManager(this);
			m_oKeyboardHandler = m_oAcceManager.getKeyboardHandler();
			m_oMouseHandler = m_oAcceManager.getMouseHandler();
			
			ALog.e(">> onCreate=" + this); 
			
			m_oKeyboardHandler.setOnShortcutKeyClickListener(this);
			m_oKeyboardHandler.setOnAltClickListener(this);
			m_oKeyboardHandler.setOnAltLongPressListener(this);
			// The right-button listener is not registered here; it is set per view through
			// setOnMouseRightButtonClickListener.
			m_oMouseHandler.setOnMouseWheelEvnetListener(this);
		}
	}
	
	@Override
	protected void onPause()
	{
		CoLog.i("[Document]", null);
		
		if( null != m_oMouseHandler)
			m_oMouseHandler.RightClickViewMapClear();
		
		super.onPause();
	}
	
	/**
	 * dispatch mouse event.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		// A true from the manager consumes the event; otherwise the default Activity dispatch
		// runs.
		return  m_oAcceManager.dispatchGenericMotionEvent(ev) ? true: super.dispatchGenericMotionEvent(ev);
	}
	
	
	/**
	 * dispath keyboard event.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return  m_oAcceManager.dispatchKeyEvent(event) ? true :  super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Control + Tab 그룹을 변경
	 */
	public void setCtrlTabGroups( int[] resIds)
	{
		m_oKeyboardHandler.setGroupId(resIds);
	}
	
	
	public void setOnMouseRightButtonClickListener(View v, MouseHandler.OnMouseRightButtonClickListener l)
	{
		m_oMouseHandler.setOnMouseRightButtonClickListener(v, l);
	}
	
	
	public void requestFoucsViewInActionBar(int direction, View fromView)
	{
		// direction is a View.FOCUS_* constant. Nothing happens when the action bar has no
		// candidate in that direction.
		View view = m_oKeyboardHandler.findNearFocusableViewInActionBar( direction, fromView);
		
		if (view != null)
			view.requestFocus();
	}
	
	@Override
	public boolean onShortcutKeyClick(int action, int cmdKey, int subKey)
	{
		ALog.d("+++ onShorKey..");
		
		// Returning false leaves the shortcut unhandled at this level, for subclasses to handle.
		return false;
	}

	@Override
	public void onShortcutKeyRelease(int cmdKey) {}

	/**
	 * Alt pressed and released alone moves the focus to the first action bar menu.
	 */
	@Override
	public void onAltClick()
	{
		m_oKeyboardHandler.moveFocusFirstMenu();
	}

	/**
	 * Alt held alone opens the options menu.
	 */
	@Override
	public void onAltLongPress()
	{
		openOptionsMenu();
	}

	@Override
	public boolean onMouseWheel(View view, float vscroll)
	{
		return false;
	}
	
	@Override
	public boolean onMouseRightButtonClick(View view, float x, float y)
	{
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		CoLog.i("[Document]", null);
		if( null != m_oMouseHandler)
			m_oMouseHandler.RightClickViewMapClear();
		
		super.onConfigurationChanged(newConfig);
	};
	
}
