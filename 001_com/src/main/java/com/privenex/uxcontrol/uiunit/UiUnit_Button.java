/*
 * Wraps a Button built in code, with an optional background resource. Click and long-click
 * mappings from the event table become Android listeners that raise the mapped command through
 * onCommand.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

public class UiUnit_Button extends UiUnitView {
	
	public UiUnit_Button(Activity a_oActivity, int a_nResourceId) {
		super(a_oActivity, a_nResourceId);
	}
	
	@Override
	protected void createNativeView(int nResourceId) {
		m_oView = new Button(m_oActivity);
		// The resource id is a background drawable, not a layout, and 0 keeps the default
		// background. setNativeView is called so constructEvent runs, though the event table is
		// still empty during construction.
		if(nResourceId != 0) {
			m_oView.setBackgroundResource(nResourceId);
		}
		setNativeView(m_oView);		
	}
	
	@Override
	public Button getNativeView() {
		return (Button)super.getNativeView();
	}
	
	@Override
	protected void constructEvent() {
		
		// Each pass installs a fresh listener that captures its own command and replaces the
		// previous one, so only the latest command per event is raised. Other events are ignored.
		for (EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			switch(eUnitEvent) {
			case eUE_Click:
				m_oView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UiUnit_Button.this.onCommand(UiUnit_Button.this, eUnitCommand);
					}
				});
				break;
			case eUE_ItemLongClicked:
				m_oView.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						UiUnit_Button.this.onCommand(UiUnit_Button.this, eUnitCommand);
						// Returning false leaves the long press unconsumed, so Android may also
						// deliver a click on release.
						return false;
					}
				});
				break;
			default:
				break;
			}
		}
	}

	
	public int getXPosition() {
		// The left edge is in pixels relative to the parent and is 0 until layout has run.
		return getNativeView().getLeft();
	}
	
	public void setBackgroundImage(int a_nImageResourceId) {
		Button oButton = getNativeView();
		oButton.setBackgroundResource(a_nImageResourceId);
	}
	
	public void setText(CharSequence a_szText) {
		Button oButton = getNativeView();
		oButton.setText(a_szText);
	}
	
	public void setText(int a_nStringId) {
		setText(m_oActivity.getText(a_nStringId));
	}
	
	public void setTextSize(int a_nSize) {
		Button oButton = getNativeView();
		// The size is in raw pixels, not scaled sp.
		oButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, a_nSize);
	}
	public void setTextColor(int a_nColor) {
		Button oButton = getNativeView();
		oButton.setTextColor(a_nColor);
	}
}
