/*
 * Shows a popup at a navigation item's screen position with move and delete buttons, and reports
 * clicks and dismissal to a listener. The caller constructs it with the parent view and item
 * position, may set the listener, then calls initailize, which builds and shows the popup at once
 * and then wires the buttons. Callbacks read the listener when they fire, so it can also be set
 * after initailize.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.filemanager.R;

public class UiNaviContextPopupWindow
{
	
	Activity		m_oActivity		= null;
	View			m_oParent 		= null;
	protected int m_oItemPos;
	
	protected PopupWindow 	m_oPopupWindow;
	
	protected LinearLayout m_oLayout;
	ImageButton m_oMoveBtn;
	ImageButton m_oDeleteBtn;
	/**
	 * Copy of the move button's last touch, passed on with the move callback.
	 */
	MotionEvent m_olastEvent = null;
	protected OnFMNavigationContextPopupListener m_oListener;
	
	public UiNaviContextPopupWindow(Activity a_oActivity, View a_oParent, int a_nItemPos)
	{
		m_oActivity		= a_oActivity;
		m_oParent = a_oParent; 
		m_oItemPos	= a_nItemPos;
	}
	
	public void initailize()
	{
		createPopupWindow();
		setEventListener();
	}
	
	public void setOnFMNavigationContextPopupListener(OnFMNavigationContextPopupListener a_oListener)
	{		
		m_oListener	= a_oListener;
	}

	@Override
	public void finalize()
	{
	
	}
	
	/**
	 * Callbacks from the popup: move gets the item position and the last touch on the move button,
	 * which may be null; delete gets the position; dismiss gets the parent view.
	 */
	public interface OnFMNavigationContextPopupListener
	{
		abstract void OnNavigationItemMove(int nItemPos, MotionEvent a_oEvent);
		abstract void OnNavigationItemDelete(int nItemPos);
		abstract void OnDismiss(View parent);
	}
	
	private void createPopupWindow(){
		m_oLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.frame_fm_navigation_context_popup_layout, null);

		// Calling initailize again closes a popup that is still showing before building a new one.
		if (m_oPopupWindow !=  null && m_oPopupWindow.isShowing()){
			m_oPopupWindow.dismiss();
		}
		
		m_oPopupWindow = new PopupWindow(m_oLayout);
		m_oPopupWindow .setClippingEnabled(true);
		m_oPopupWindow .setOutsideTouchable(true);
		// Sets a background drawable on the popup window.
		m_oPopupWindow .setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		
		// The width is 274dp in pixels, for example 548 at density 2.0; the height wraps the
		// content.
		int viewWith_px = Math.round( 274 * m_oActivity.getResources().getDisplayMetrics().density );
		
		m_oPopupWindow.setWidth( viewWith_px );
		m_oPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		m_oPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() 
		{
			public void onDismiss()
			{
				// Any dismissal, from a button or a touch outside, reports the parent view to the
				// listener.
				if (m_oListener != null)
					m_oListener.OnDismiss(m_oParent);
			}
		});
		
		int[] nlocationPos = new int[2];
		
		m_oParent.getLocationOnScreen(nlocationPos);
	    // With NO_GRAVITY the popup's top-left corner sits on the parent's top-left screen
	    // position.
	    m_oPopupWindow.showAtLocation(m_oParent, Gravity.NO_GRAVITY, nlocationPos[0], nlocationPos[1]);
	}
	
	public boolean isShowing(){
		// False before initailize has created the window.
		return (m_oPopupWindow == null) ? false : m_oPopupWindow.isShowing();
	}
	
	public void dismiss(){
		if (m_oPopupWindow != null)
			m_oPopupWindow.dismiss ();
	}
	
	private void setEventListener(){
		if (m_oLayout != null){
			m_oMoveBtn = (ImageButton) m_oLayout.findViewById(R.id.nav_move_btn);
			m_oMoveBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0)
				{
					if (m_oListener != null)
						m_oListener.OnNavigationItemMove(m_oItemPos, m_olastEvent);
					
					// The listener is told before the popup closes, so the move callback runs
					// before OnDismiss.
					m_oPopupWindow.dismiss();
				}
			});
			m_oMoveBtn.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View arg0, MotionEvent arg1)
				{
					// Stores a copy of the touch event, and returning false lets the click still
					// reach the click listener.
					m_olastEvent = MotionEvent.obtain(arg1);
					return false;
				}
			});
			
			m_oDeleteBtn = (ImageButton) m_oLayout.findViewById(R.id.nav_delete_btn);
			m_oDeleteBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0){
					// Delete closes the popup first, so OnDismiss runs before the delete callback.
					m_oPopupWindow.dismiss();
					if (m_oListener != null){
						m_oListener.OnNavigationItemDelete(m_oItemPos);
					}
				}
			});
		}
	}
	
	public void setMoveBtnEnable(boolean a_bEnable){
		// Does nothing before initailize has looked up the button.
		if (m_oMoveBtn != null){
			m_oMoveBtn.setEnabled(a_bEnable);
		}
	}
	
	public void setDeleteBtnEnable(boolean a_bEnable){
		if (m_oDeleteBtn != null){
			m_oDeleteBtn.setEnabled(a_bEnable);
		}
	}
	
	public View getParent(){
		return m_oParent;
	}
}
