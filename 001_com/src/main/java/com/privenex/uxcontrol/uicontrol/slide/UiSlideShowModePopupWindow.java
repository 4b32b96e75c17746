/*
 * Shows a popup bar of slide, pointer and pen buttons over a parent view and reports the tapped
 * one as a PenMode. Callers set the broadcast flag first, then call initailize, which inflates and
 * shows the popup at once and then wires up the buttons. setColor only works after that, because
 * the pointer button is looked up in setEventListener. A button click, Escape or onDismiss closes
 * the popup, and a long press shows a tooltip.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;

import java.util.HashMap;
import java.util.Map;

public class UiSlideShowModePopupWindow implements OnClickListener, OnKeyListener, OnLongClickListener
{
	private ImageButton m_oSlideBtn;
	private ImageButton m_oPointerBtn;
	private ImageButton m_oPenBtn;
	
	Activity m_oActivity = null;
	View m_oParent = null;
	protected PopupWindow m_oPopupWindow;
	protected LinearLayout m_oLayout;
	protected OnSlideModeSelectListener m_oListener;
	
	protected int m_oDocType;
	protected boolean m_isBroadCast;
	
	private int mActionBarHeight;
	
	/**
	 * Maps each button id to the mode that onClick reports.
	 */
	private static final Map<Integer, PenMode> MODE_ICON_MAP = new HashMap<Integer, PenMode>();
	
	public interface OnSlideModeSelectListener {
		public void OnSlideModeSelect(PenMode selectMode);
	}
	
	static {
		MODE_ICON_MAP.put(R.id.slide_btn, PenMode.VIEW);
		MODE_ICON_MAP.put(R.id.pointer_btn, PenMode.POINTER);
		MODE_ICON_MAP.put(R.id.pen_btn, PenMode.MARKER);	
	};
	
	private int mPointColor;
	
	/**
	 * Selector drawables for the pointer button, keyed by pointer colour; setColor looks colours
	 * up here.
	 */
	public static final Map<Integer, Integer> MODE_POINT_COLOR_MAP = new HashMap<Integer, Integer>();
	static {
		MODE_POINT_COLOR_MAP.put(0xffe60f0f, R.drawable.slide_btn_pointer_red_selector);
		MODE_POINT_COLOR_MAP.put(0xffffcc00, R.drawable.slide_btn_pointer_yellow_selector);
		MODE_POINT_COLOR_MAP.put(0xff44a000, R.drawable.slide_btn_pointer_green_selector);
		MODE_POINT_COLOR_MAP.put(0xff005dd1, R.drawable.slide_btn_pointer_blue_selector);
		MODE_POINT_COLOR_MAP.put(0xffa500db, R.drawable.slide_btn_pointer_violet_selector);	
	};
		
	public UiSlideShowModePopupWindow(Activity a_oActivity, View a_oParent, int a_nDocType)
    {
		m_oActivity = a_oActivity;
		m_oParent = a_oParent;
		m_oDocType = a_nDocType;
    }
	
	public UiSlideShowModePopupWindow(Activity a_oActivity, View a_oParent, int a_nDocType, int a_nActionBarHeight)
    {
		m_oActivity = a_oActivity;
		m_oParent = a_oParent;
		m_oDocType = a_nDocType;
		mActionBarHeight = a_nActionBarHeight;	
    }
	
	/**
	 * Order matters: the popup layout must exist before listeners are attached to its buttons.
	 */
	public void initailize()
	{
		createPopupWindow();
		setEventListener();
	}
	
	public void setOnSlideModeSelectListener(OnSlideModeSelectListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	@Override
	public void finalize()
	{

	}
	
	private void createPopupWindow()
	{
		m_oLayout = (LinearLayout)View.inflate(m_oActivity, R.layout.frame_slide_mode_select_popup_layout, null);	
		// Closes a popup left showing by an earlier call before it is replaced.
		if(m_oPopupWindow != null && m_oPopupWindow.isShowing())
		{
			m_oPopupWindow.dismiss(); 
		}
		m_oPopupWindow = new PopupWindow(m_oLayout);

		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setFocusable(true);	
		
		// PopupWindow needs a background to dismiss on outside touches, so an empty bitmap
		// drawable is supplied.
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);	
		m_oPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);		
		m_oPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int[] nlocationPos = new int[2];
		// The parent's screen position supplies the popup's offsets.
		m_oParent.getLocationOnScreen(nlocationPos);
		
		// With TOP|RIGHT gravity the x offset counts from the right edge, so in broadcast mode the
		// same parent x is measured from the right instead of the left.
		if(!m_isBroadCast)
			m_oPopupWindow.showAtLocation(m_oParent, Gravity.NO_GRAVITY, nlocationPos[0], nlocationPos[1]);
		else
			m_oPopupWindow.showAtLocation(m_oParent, Gravity.TOP | Gravity.RIGHT, nlocationPos[0], nlocationPos[1] );
	}
	
	public void setBroadcastMode(boolean a_bBroadcast)
	{
		m_isBroadCast = a_bBroadcast;
	}
	
	private void setEventListener()
	{
		if(m_oLayout != null)
		{
			m_oSlideBtn = (ImageButton)m_oLayout.findViewById(R.id.slide_btn);
			m_oPointerBtn = (ImageButton)m_oLayout.findViewById(R.id.pointer_btn);
			m_oPenBtn = (ImageButton)m_oLayout.findViewById(R.id.pen_btn);
			
			// The pen mode is not offered for this document type
			if(m_oDocType == 6)
			{
				m_oPenBtn.setVisibility(View.GONE);
			}
			
			m_oSlideBtn.setOnClickListener(this);
			m_oPointerBtn.setOnClickListener(this);
			m_oPenBtn.setOnClickListener(this);
			
		
			m_oSlideBtn.setOnLongClickListener(this);
			m_oPointerBtn.setOnLongClickListener(this);
			m_oPenBtn.setOnLongClickListener(this);
	
			m_oSlideBtn.setOnKeyListener(this);
			m_oPointerBtn.setOnKeyListener(this);
			m_oPenBtn.setOnKeyListener(this);
			
			// Gives the first button focus so key navigation works without a touch.
			m_oSlideBtn.requestFocus();
		}
	}

	@Override
	public void onClick(View view) {
		if(m_oListener != null)
		{
			// The view id selects the mode from MODE_ICON_MAP; the popup closes whether or not a
			// listener is set.
			m_oListener.OnSlideModeSelect(MODE_ICON_MAP.get(view.getId()));
		}
	
		m_oPopupWindow.dismiss();
	}

	public void setColor(int oColor)
	{
		mPointColor = oColor;
		
		// Zero leaves the current pointer icon; any other value is looked up as a key of
		// MODE_POINT_COLOR_MAP.
		if(mPointColor != 0)
		{	
			m_oPointerBtn.setImageResource(MODE_POINT_COLOR_MAP.get(mPointColor));
		}
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Only key releases are handled; presses are passed on unconsumed.
		if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}

		switch (keyCode) {
		// Up is consumed so it has no effect inside the popup.
		case KeyEvent.KEYCODE_DPAD_UP:
			return true;
			
		case KeyEvent.KEYCODE_ESCAPE:
			m_oPopupWindow.dismiss();
			return true;

		}
		
		return false;
	}
	
	public void onDismiss()
	{
		if(m_oPopupWindow != null && m_oPopupWindow.isShowing())
		{
			m_oPopupWindow.dismiss(); 
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Chooses a tooltip string by button id. A known button consumes the long press; any other
		// view returns false.
		int nTooltip = 0;
		
		if (v.getId() == R.id.slide_btn) {
			nTooltip = R.string.string_free_drawing_scroll_mode;			
		}
		else if (v.getId() == R.id.pointer_btn) {
			nTooltip = R.string.slide_show_tooltip_Pointer;
		}
		else if (v.getId() == R.id.pen_btn) {
			nTooltip = R.string.freedraw_mode_pen;			
		}
		
		if(nTooltip != 0) {
			Utils.showToolTip(m_oActivity, v, nTooltip);
			return true;
		}
		
		return false;
	}
}
