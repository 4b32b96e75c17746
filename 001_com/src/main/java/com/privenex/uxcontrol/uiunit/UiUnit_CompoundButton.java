package com.privenex.uxcontrol.uiunit;

import java.util.Iterator;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

/**
 * A button made of a layout (a sheet tab). Besides click and long click it reports a single
 * tap and a double click, and tells whether the last press came from a mouse.
 */
public class UiUnit_CompoundButton extends UiUnitView {

	private GestureDetector	m_oGestureDetector = null;
	private boolean			m_bMouseClickEvent = false;

	/***********************************************
	 * Constructor
	 * @param a_oActivity a_oActivity
	 * @param a_nLayoutId  layout of the button; its root is the native view
	 ***********************************************/
	public UiUnit_CompoundButton(Activity a_oActivity, int a_nLayoutId)
	{
		super(a_oActivity, a_nLayoutId);
	}

	@Override
	protected void createNativeView(int a_nLayoutId)
	{
		View oView = LayoutInflater.from(m_oActivity).inflate(a_nLayoutId, null, false);
		// Forced clickable, so the layout root takes clicks and long clicks whatever its XML says.
		oView.setClickable(true);
		setNativeView(oView);
	}

	@Override
	public ViewGroup getNativeView() {
		// Valid only when the layout's root is a ViewGroup.
		return (ViewGroup)super.getNativeView();
	}

	/**
	 * True when the last press on the button came from a mouse.
	 */
	public boolean isMouseClickEvent()
	{
		return m_bMouseClickEvent;
	}

	/***********************************************
	 * method : EventHandler 생성
	 * @brief  등록된 Click/SingleTap/DoubleClick/LongClick 이벤트에 Listener를 연결한다.
	 ***********************************************/
	@Override
	protected void constructEvent() {
		// Without a native view no listeners are wired.
		if (m_oView == null)
			return;

		EUnitCommand eSingleTap = null;
		EUnitCommand eDoubleClick = null;

		Iterator<EUnitEvent> oIterator = m_oEventMap.keySet().iterator();
		while (oIterator.hasNext()) {
			final EUnitEvent eUnitEvent = oIterator.next();
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);

			switch (eUnitEvent) {
			case eUE_Click:
				m_oView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onCommand(UiUnit_CompoundButton.this, eUnitCommand);
					}
				});
				break;
			case eUE_LongClick:
			case eUE_ItemLongClicked:
				m_oView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						onCommand(UiUnit_CompoundButton.this, eUnitCommand);
						// Returning true consumes the long click, so no click follows it.
						return true;
					}
				});
				break;
			case eUE_SingleTap:
				// Single tap and double click are only recorded here. One GestureDetector below
				// must see both to tell them apart.
				eSingleTap = eUnitCommand;
				break;
			case eUE_DoubleClick:
				eDoubleClick = eUnitCommand;
				break;
			default:
				break;
			}
		}

		final EUnitCommand eFinalSingleTap = eSingleTap;
		final EUnitCommand eFinalDoubleClick = eDoubleClick;
		m_oGestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (eFinalSingleTap != null)
					onCommand(UiUnit_CompoundButton.this, eFinalSingleTap);
				return eFinalSingleTap != null;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (eFinalDoubleClick != null)
					onCommand(UiUnit_CompoundButton.this, eFinalDoubleClick);
				return eFinalDoubleClick != null;
			}
		});
		// Long press is disabled in the detector; long clicks come from the view's own listener.
		m_oGestureDetector.setIsLongpressEnabled(false);

		m_oView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Updated on each press before the click listeners run, so they can read the
				// source of this press.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
					m_bMouseClickEvent = event.isFromSource(InputDevice.SOURCE_MOUSE)
							|| event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
				m_oGestureDetector.onTouchEvent(event);
				// Returning false leaves the view to handle click and long click itself.
				return false;
			}
		});
	}
}
