/*
 * Owns one mouse handler and one keyboard handler for an activity and decides which of them sees
 * each event. Generic motion goes to the mouse handler only for a single-pointer mouse event. Key
 * events go to the mouse handler first and reach the keyboard handler only if the mouse handler
 * returns false.
 */
package com.privenex.uxcontrol.accessory;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class AccessoryManager
{
	private KeyboardHandler m_oKeyboardHandler;
	private MouseHandler m_oMouseHandler;

	
	public AccessoryManager(Activity act) {
		
		m_oMouseHandler = new MouseHandler(act);
		m_oKeyboardHandler = new KeyboardHandler(act);	
		
	}
	
	public KeyboardHandler getKeyboardHandler() {
			return m_oKeyboardHandler;
	}

	public MouseHandler getMouseHandler() {
			return m_oMouseHandler;
	}
	

	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		// Touch, stylus and multi-pointer events return false, so the activity's default dispatch
		// handles them.
		if( ev.getPointerCount()  == 1 &&  ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)
		{
			return m_oMouseHandler.dispatchGenericMotionEvent(ev) ;
		}
		
		return false;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		return  m_oMouseHandler.dispatchKeyEvent(event) || m_oKeyboardHandler.dispatchKeyEvent(event) ;		
	}
	

}
