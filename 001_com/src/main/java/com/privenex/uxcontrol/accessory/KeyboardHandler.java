/*
 * Intercepts an activity's hardware key events to drive keyboard focus and shortcuts.
 * dispatchKeyEvent gives arrow and Tab keys special handling while focus is in the action bar,
 * then passes every other event to controlCommandKey. That method tracks Ctrl, Alt and Shift in
 * static fields shared by all instances, builds a modifier mask and throttles shortcut dispatch to
 * one per 300 ms. Ctrl+Tab cycles focus through the registered group ids and the action bar, and a
 * lone Alt reports a click on release or a long press after 500 ms through a delayed Handler
 * message.
 */
package com.privenex.uxcontrol.accessory;

import android.app.Activity;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class KeyboardHandler extends AccessoryHandler {

	/**
	 * Bit flags OR-ed into the modifier mask passed to the shortcut listener; Ctrl+Shift, for
	 * example, gives 0x01|0x04 = 0x05.
	 */
	public static final int CTRL_KEY = 0x01;
	public static final int ALT_KEY = 0x02;
	public static final int SHIFT_KEY = 0x04;
	
	/**
	 * Set only for key-down events that controlCommandKey did not consume.
	 */
	static public int m_nLastDownKey = 0;

	/**
	 * Static, so modifier state is shared by all instances and readable through the static getters
	 * below.
	 */
	static private boolean m_bAltPressed = false;
	static private boolean m_bCtrlPressed = false;
	static private boolean m_bShiftPressed = false;
	
	final private int MSG_ALT_LONG_PRESSED = 100; 
	final private int REPEAT_DELAY_MSEC = 300;
	
	/**
	 * True only while Alt is held with no other key event since; any other key event clears it,
	 * which cancels both the Alt click and the Alt long press.
	 */
	private boolean m_bAltPressedOnly = false;
	/**
	 * Stops key-repeat Alt-down events from rescheduling the long-press message; cleared on Alt
	 * up.
	 */
	private boolean m_bAltLongPressed = false;
	/**
	 * Time of the last shortcut dispatch, shared by both throttled paths in controlCommandKey.
	 */
	private long m_nDownTime = 0;
	
	private boolean m_bShortcutInputMode = false;
	/**
	 * Modifier mask last sent to onShortcutKeyClick, reported through onShortcutKeyRelease when a
	 * modifier is released or the mask changes.
	 */
	private int m_nCurrCmdKey = 0;
	
	/**
	 * Ordered view ids that Ctrl+Tab visits in turn.
	 */
	private ArrayList<Integer> m_arrGroupId = new ArrayList<Integer>();
	private boolean m_bIncludeActionBar = true;
	private boolean m_bAllowDownKeyInActionBar = true;
	
	private OnShortcutKeyClickListener m_oShortKeyListener = null;
	private OnAltLongPressListener m_oAltLongPressListener = null;
	private OnAltClickListener m_oAltClickListener = null; 
	private OnCtrlTabFocusListener m_oCtrlTabClickListener = null; 
		
	public interface OnShiftClickListener {
		void onShiftClick(boolean pressed);
	}
	
	public interface OnShortcutKeyClickListener {
		public boolean onShortcutKeyClick(int action, int cmdKey, int keyCode);
		public void onShortcutKeyRelease(int cmdKey);
	}
	
	public interface OnAltLongPressListener {
		public void onAltLongPress();
	}
	
	public interface OnAltClickListener {
		public void onAltClick();
	}
	
	public interface OnCtrlTabFocusListener {
		public void onCtrlTabFocus(int groupId, View initFocusView);
	}
	
	public KeyboardHandler(Activity act) {
		super(act);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		final int key = event.getKeyCode();
		
		// Ctrl+Tab is left out here so that it reaches preControlShortcut even when focus is in
		// the action bar.
		if(action == KeyEvent.ACTION_DOWN && (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT || key == KeyEvent.KEYCODE_DPAD_DOWN || (key == KeyEvent.KEYCODE_TAB && m_bCtrlPressed == false))) {
			View v = m_oActivity.getCurrentFocus();
			
			if(isContainsActionBar(v)) {
				
				// ActionBar 의 하위 View 에 Key Event 를 전달하여 처리.
				if(v.onKeyDown(event.getKeyCode(), event)) {
					return true;
				} else {
					// Down Key 를 ActionBar 내에서 disble 함.
					if(key == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Returning false lets the framework handle the down key; when it is
						// disallowed, only a RelativeLayout still gets that, and any other view
						// consumes the key so focus stays in the action bar.
						if(m_bAllowDownKeyInActionBar) {
							return false;
						} else {
							if(v instanceof RelativeLayout) {
								return false;
							} else {
								return true;
							}
						}
					}
					
					// Left and Shift+Tab move left, right and plain Tab move right; the key is
					// consumed even when no neighbour is found, so focus cannot leave the action
					// bar sideways.
					int nDirection = View.FOCUS_RIGHT;
					if(key == KeyEvent.KEYCODE_DPAD_LEFT || (key == KeyEvent.KEYCODE_TAB && event.isShiftPressed())) {
						nDirection = View.FOCUS_LEFT;
					}
					
					View nextView = findNearFocusableViewInActionBar(nDirection, v);
					if(nextView != null) {
						nextView.requestFocus();
						nextView.playSoundEffect(AudioManager.FX_KEY_CLICK);
					}
					return true;
				}										
			}
		} 
		// Every other event, including arrow keys outside the action bar, goes through modifier
		// and shortcut handling.
		boolean bControlKey = controlCommandKey(event);
		if(bControlKey == false) {
			if(action == KeyEvent.ACTION_DOWN){
				m_nLastDownKey = key;
			}
			return false;
		}
		return true;
	}

	private View getCurrentFocusView() {
		return m_oActivity.getWindow().getCurrentFocus();
	}
	
	private boolean controlCommandKey(KeyEvent event) {
		final int action = event.getAction();
		final int key = event.getKeyCode();
		
		// Alt Key
		if(key == KeyEvent.KEYCODE_ALT_LEFT || key == KeyEvent.KEYCODE_ALT_RIGHT) {
			if(action == KeyEvent.ACTION_DOWN) {
				// An Alt press counts as a lone Alt only if Ctrl and Shift were up when it went
				// down.
				if(m_bCtrlPressed==false && m_bShiftPressed==false) {
					m_bAltPressedOnly = true;
				}
				m_bAltPressed = true;
				
				postAltLongPress();
			} else if(action == KeyEvent.ACTION_UP) {
				ALog.e("++ m_bAltPressedOnly=" + m_bAltPressedOnly);
				
				if(m_bAltPressedOnly) {
					
					m_bAltPressedOnly = false;
					if (m_oAltClickListener != null) {
						m_oAltClickListener.onAltClick();
					}
					
				}
				m_bAltPressed = false;
				cancelAltLongPress();
				m_bAltLongPressed = false;
				
			}	
		} else {
			// Any non-Alt key event, including modifier and key-up events, ends a lone Alt press
			// before Alt is released.
			cancelAltLongPress();
			
			if(m_bAltPressedOnly) {
				m_bAltPressedOnly = false;
			}
		}
		
		// Ctrl Key
		if(key == KeyEvent.KEYCODE_CTRL_LEFT || key == KeyEvent.KEYCODE_CTRL_RIGHT) {
			if(action == KeyEvent.ACTION_DOWN) {
				m_bCtrlPressed = true;
				ALog.e("__ ctrl _pressed");
			} else if(action == KeyEvent.ACTION_UP) {
				m_bCtrlPressed = false;
				// Releasing Ctrl or Shift tells the listener that the current shortcut mask has
				// ended.
				if(m_nCurrCmdKey != 0 && m_oShortKeyListener != null) {
					m_oShortKeyListener.onShortcutKeyRelease(m_nCurrCmdKey);
				}
				ALog.e("__ ctrl _pressed up");
			}
			
		} else if(key == KeyEvent.KEYCODE_SHIFT_LEFT || key == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			if(action == KeyEvent.ACTION_DOWN) {
				m_bShiftPressed = true;
			} else if(action == KeyEvent.ACTION_UP) {
				m_bShiftPressed = false;
				if(m_nCurrCmdKey != 0 && m_oShortKeyListener != null) {
					m_oShortKeyListener.onShortcutKeyRelease(m_nCurrCmdKey);
				}
			}
		} else if(key == KeyEvent.KEYCODE_ALT_LEFT || key == KeyEvent.KEYCODE_ALT_RIGHT) {
			if(action == KeyEvent.ACTION_UP && m_nCurrCmdKey != 0 && m_oShortKeyListener != null) {
				m_oShortKeyListener.onShortcutKeyRelease(m_nCurrCmdKey);
			}
		} else {
			int cmdKey = 0;
			
			// Modifier keys never reach this branch, so the mask reflects the modifiers held while
			// a normal key is pressed or released.
			if(action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
				if(m_bAltPressed) {
					cmdKey |= ALT_KEY;
				}
				if(m_bCtrlPressed) {
					cmdKey |= CTRL_KEY;
				}
				if(m_bShiftPressed) {
					cmdKey |= SHIFT_KEY;
				}
				
				// In shortcut input mode a key-down with no modifier is reported as if Alt were
				// held, so plain keys can trigger shortcuts.
				if(m_bShortcutInputMode && action == KeyEvent.ACTION_DOWN) {
					long tm = System.currentTimeMillis();
					if((tm - m_nDownTime) > REPEAT_DELAY_MSEC) {
						m_nDownTime = tm;
						
						if(cmdKey == 0) {
							cmdKey = ALT_KEY;
						}
						if (m_oShortKeyListener != null) {
							// When the modifier combination changes, the listener first gets a
							// release for the old mask.
							if(m_nCurrCmdKey != 0 && m_nCurrCmdKey != cmdKey) {
								m_oShortKeyListener.onShortcutKeyRelease(m_nCurrCmdKey);
							}
							m_nCurrCmdKey = cmdKey;
							
							if (m_oShortKeyListener.onShortcutKeyClick(action, cmdKey, key)) {
								return true;
							}
						}
					}
				}
				
				// Function keys F1 to F12 count as shortcuts even without a modifier. Both down
				// and up events are throttled: a down at 1000 ms and its up at 1200 ms are 200 ms
				// apart, not over 300, so the up is dropped.
				if(cmdKey != 0 || (key >= KeyEvent.KEYCODE_F1 && key <= KeyEvent.KEYCODE_F12)) {				
					long tm = System.currentTimeMillis();
					if((tm - m_nDownTime) > REPEAT_DELAY_MSEC) {
						m_nDownTime = tm;
						
						// Ctrl+Tab is handled internally before the listener sees it.
						if(preControlShortcut(cmdKey, key)) {
							return true;
						} else {
							if (m_oShortKeyListener != null) {
								if(m_nCurrCmdKey != 0 && m_nCurrCmdKey != cmdKey) {
									m_oShortKeyListener.onShortcutKeyRelease(m_nCurrCmdKey);
								}
								m_nCurrCmdKey = cmdKey;
								
								ALog.d("++onShortcutKeyClick++++"+cmdKey+", key="+key);
								if (m_oShortKeyListener.onShortcutKeyClick(action, cmdKey, key)) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	private boolean preControlShortcut(int cmdKey, int subKey) {
		// Matches the exact mask, so Ctrl+Shift+Tab (0x05) skips this and reaches the listener.
		if (cmdKey == CTRL_KEY) {
			switch (subKey) {
			case KeyEvent.KEYCODE_TAB:
				if(m_arrGroupId != null) {
					ALog.e("++ moveFocusNextGroup");
					moveFocusNextGroup();
					return true;
				}
				break;
				
			}
		}
		return false;
	}
	
	
	public void moveFocusFirstMenu() {
		View findView = findNearFocusableViewInActionBar(View.FOCUS_RIGHT, null);
		if(findView != null) {
			findView.requestFocus();
		}
	}
	
	private void moveFocusNextGroup() {
	    if (m_arrGroupId == null || m_arrGroupId.size() == 0) {
	        return;
	    }
	    
		int nNextGroup = 0;
		View nextView = null;
		View v = getCurrentFocusView();
		
		// The next group is the one after the group holding focus; focus in the action bar, or in
		// no group, starts again from the first group.
		if(v != null) {
			for(int i=0; i<m_arrGroupId.size(); i++) {
				if(isContainView(m_arrGroupId.get(i), v)) {
					nNextGroup=i+1;
					break;
				} 
				if(isContainsActionBar(v)) {
					nNextGroup=0;
					break;
				}
			}						
		}
		
		View view = getRootView();
		if(view != null) {
			
			// Past the last group the cycle wraps, visiting the action bar first when
			// m_bIncludeActionBar is set.
			if(nNextGroup >= m_arrGroupId.size()) {
			    nNextGroup = 0;
			    if(m_bIncludeActionBar) {
					moveFocusFirstMenu();
					return;
				}
			}
			
			// Groups are tried in order from the chosen one; a group with no visible focusable
			// content is skipped, and if none remains focus falls back to the action bar.
			for(int i=nNextGroup; i<m_arrGroupId.size(); i++) {
				
				View vg = view.findViewById(m_arrGroupId.get(i));
			
				// A container is entered through its first focusable descendant, or focused itself
				// when it is focusable and on screen; a plain view is focused whenever it is on
				// screen.
				if(vg instanceof ViewGroup) {
					nextView = AccessoryUtil.findFirstFocusableView((ViewGroup)vg);
					
					if(nextView != null){
						ALog.e("++ found focusable View in group "+i+", "+nextView);
						nextView.requestFocus();
						
						if (m_oCtrlTabClickListener != null) {
							m_oCtrlTabClickListener.onCtrlTabFocus(m_arrGroupId.get(i), nextView);
						}
						
						return;
					} else {
						Rect mrectRoot = new Rect();
						if(vg.isFocusable() && vg.getGlobalVisibleRect(mrectRoot)) {
							
							
							vg.requestFocus();
							
							
							return;
						} else {
							ALog.e("++ not found focusable View in group "+i);
						}
					}
				}else {
					Rect mrectRoot = new Rect();
					if(vg != null && vg.getGlobalVisibleRect(mrectRoot)) {
						ALog.e("++ found focusable View in group "+i);
						vg.requestFocus();
						
						if (m_oCtrlTabClickListener != null) {
							// nextView is still null on this path, so the listener gets a null
							// initial view.
							m_oCtrlTabClickListener.onCtrlTabFocus(m_arrGroupId.get(i), nextView);
						}
						return;
					} else {							
						ALog.e("++ not found focusable View in group "+i);
					}
				}					
				
			}
			moveFocusFirstMenu();
		}			
	}
	
	public static boolean isCtrlPressed() {
		return m_bCtrlPressed;
	}
	
	public static boolean isAltPressed() {
		return m_bAltPressed;
	}

	public static boolean isShiftPressed() {
		return m_bShiftPressed;
	}

	/**
	 * Created with the no-argument constructor, so the long-press message runs on the looper of
	 * the thread that constructs this handler; the listener fires only if Alt is still held alone
	 * when the message arrives.
	 */
	private final Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ALT_LONG_PRESSED:
				if(m_bAltPressedOnly) {
					if (m_oAltLongPressListener != null) {
						m_oAltLongPressListener.onAltLongPress();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void cancelAltLongPress() {
		if (m_oHandler.hasMessages(MSG_ALT_LONG_PRESSED) == true) {
			m_oHandler.removeMessages(MSG_ALT_LONG_PRESSED);
		}
	}
	
	/**
	 * Schedules the long-press check 500 ms after the first Alt down of a press; repeated down
	 * events return early until Alt up clears m_bAltLongPressed.
	 */
	private void postAltLongPress() {
		if(m_bAltLongPressed) {
			return;
		}
		
		m_bAltLongPressed = true;
		
		if (m_oHandler.hasMessages(MSG_ALT_LONG_PRESSED) == false) {
			m_oHandler.sendEmptyMessageDelayed(MSG_ALT_LONG_PRESSED, 500);
		}
	}

	public void setGroupId(int [] groupId) {
		// Replaces the whole group order with the given array.
		m_arrGroupId.clear();
		for(int i=0; i<groupId.length; i++) {
			m_arrGroupId.add(groupId[i]);
		}
	}
	
	public void addGroupId(int groupId) {
		// An existing id is removed and appended, so re-adding moves it to the end of the Ctrl+Tab
		// order; Integer.valueOf makes remove match by value rather than by index.
		if(m_arrGroupId.contains(groupId)) {
			m_arrGroupId.remove(Integer.valueOf(groupId));
			ALog.d("-- remove group="+groupId);
		}
		m_arrGroupId.add(groupId);
		ALog.d("-- add group="+groupId+", count="+m_arrGroupId.size());
	}
	
	public void removeGroupId(int groupId) {
		if(m_arrGroupId.contains(groupId)) {
			m_arrGroupId.remove(Integer.valueOf(groupId));
		}
	}
	
	public void setShortcutInputMode(boolean bInputMode) {
		m_bShortcutInputMode = bInputMode;
	}
	
	public void setOnShortcutKeyClickListener(OnShortcutKeyClickListener l) {
		m_oShortKeyListener = l;
	} 
	
	public void setOnAltLongPressListener(OnAltLongPressListener l) {
		m_oAltLongPressListener = l;
	}
	
	public void setOnAltClickListener(OnAltClickListener l) {
		m_oAltClickListener = l;
	}
	
	public void setOnCtrlTabFocusListener(OnCtrlTabFocusListener l) {
		m_oCtrlTabClickListener = l;
	}
	
	public static char KeycodeToChar(int keycode) {
		char aChar = 0;
		// Relies on consecutive Android key codes: KEYCODE_A is 29, and 29+36 = 65 gives 'A';
		// KEYCODE_0 is 7, and 7+41 = 48 gives '0'. Other key codes return the zero char.
		if (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z) {
			aChar = (char) (keycode + 36);	
		} else if (keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9) {
			aChar = (char) (keycode + 41);
		}	
		
		return aChar;
	}
	/*
	 * Sets whether the down key may leave the action bar.
	 * 
	 * @param bAllow
	 */
	public void setAllowDownKeyInActionbar(boolean bAllow){
		m_bAllowDownKeyInActionBar = bAllow;
	}
	
}
