/*
 * Edits a shape's reflection with two percent pickers, transparency and size, each ranging from 0
 * to 100 in steps of 10. Picker changes become reflection commands to the core, and the reflection
 * is switched off whenever size is 0 or transparency is 100. When a change leaves that off state,
 * the other picker's value is sent again to restore it. Switching to the tab reloads both values
 * from the core under a guard flag, so that setting the pickers does not send commands back.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiPanelFormatEffectReflect extends UiPanelFormatEffectTabContent implements UiHorizontalNumberPicker.OnValueChangeListener, E.EV_SHAPE_REFLECTION_PRESET
{
	private UiHorizontalNumberPicker  m_oTransparencyPicker;
	private UiHorizontalNumberPicker  m_oSizePicker;
	
	private float m_nCurrentTransparency = 0;
	private float m_nCurrentSize = 0;
	
	/**
	 * True only while refreshReflection sets picker values, so onValueChange ignores those
	 * programmatic changes.
	 */
	private boolean m_bUpdateUI = false; 
	
	public UiPanelFormatEffectReflect( Activity a_oActivity )
	{
		m_oActivity = a_oActivity;
	
	}
	
	/**
	 * Deliberately empty, so this tab ignores enable requests from the page.
	 */
	@Override
	public void setEnabled(boolean a_bEnabled) 
	{
	}
	
	@Override
	public void onCreateView(View a_oParent)
	{
		View view = PropertyViewFactory.getView(R.layout.frame_panel_effect_reflect_layout);		
		m_oView = view;

		m_oTransparencyPicker = (UiHorizontalNumberPicker) view.findViewById(R.id.np_transparency);
		m_oTransparencyPicker.setUnit("%");
		m_oTransparencyPicker.setMinValue(0.0f);
		m_oTransparencyPicker.setMaxValue(100.0f);
		m_oTransparencyPicker.UpdateValues();
		m_oTransparencyPicker.setVariationValue(10);
		// Shows the value rounded to a whole number, for example 34.6 as "35".
		UiHorizontalNumberPicker.Formatter oTransFormatter = new UiHorizontalNumberPicker.Formatter() {
			
			@Override
			public String format(float value) {
				return Integer.toString(Math.round(value));				
			}
		};
		m_oTransparencyPicker.setFormatter(oTransFormatter);
		m_oTransparencyPicker.setValue(m_nCurrentTransparency);
		
		m_oSizePicker = (UiHorizontalNumberPicker) view.findViewById(R.id.np_size);
		m_oSizePicker.setUnit("%");
		m_oSizePicker.setMinValue(0.0f);
		m_oSizePicker.setMaxValue(100.0f);
		m_oSizePicker.UpdateValues();
		m_oSizePicker.setVariationValue(10);
		UiHorizontalNumberPicker.Formatter oSizeFormatter = new UiHorizontalNumberPicker.Formatter() {
			
			@Override
			public String format(float value) {
				return Integer.toString(Math.round(value));				
			}
		};
		m_oSizePicker.setFormatter(oSizeFormatter);
		m_oSizePicker.setValue(m_nCurrentSize);
		
		m_oTransparencyPicker.setOnValueChangedListener(this);
		m_oSizePicker.setOnValueChangedListener(this);
		
		 // D-pad up moves focus back to the current effect tab instead of the picker; every other
		 // key goes to the picker's own handler.
		 m_oTransparencyPicker.setOnKeyListener(new View.OnKeyListener() 
		 {
	            @Override
	            public boolean onKey( View view, int keycode, KeyEvent keyEvent ) 
	            {
	              if( keyEvent.getAction() == KeyEvent.ACTION_DOWN )
	              {
	                  switch( keycode )
	                  {
	                      case KeyEvent.KEYCODE_DPAD_UP:
	                          view.playSoundEffect( SoundEffectConstants.CLICK );
	                          requestFocusFormatEffectCurrentTabView();
	                          return true;
	                  }
	              }  
	              return m_oTransparencyPicker.onKey( view, keycode, keyEvent );
	          }
	      });
	}

	@Override
	public void onTabChanged() 
	{
		refreshReflection();
	}

	@Override
	public void onValueChange(View picker, float oldVal, float newVal) 
	{
		if ( m_bUpdateUI )
			return;
		
		// The stored values are still the previous ones here, so they tell whether the reflection
		// was off before this change.
		if ( picker.equals( m_oTransparencyPicker ) )
		{
			// With size 0 or transparency 100 no reflection is visible, so it is switched off
			// instead of sending the transparency.
			if ( m_nCurrentSize == 0 || newVal == 100 )
			{
				getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_NONE, 0, true );
			}
			else
			{
				getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_TRANS, (int)newVal, true );
				
				// A previous transparency of 100 meant the reflection was off, so the size is sent
				// again; for example 100 to 90 with size 40 sends transparency 90 and size 40.
				if ( m_nCurrentTransparency == 100 )
					getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_SIZE, (int)m_oSizePicker.getValue(), true );
			}
			m_nCurrentTransparency = newVal;
		}
		else if ( picker.equals( m_oSizePicker ) )
		{
			// Mirrors the transparency case: size 0, or a stored transparency of 100, switches the
			// reflection off.
			if ( newVal == 0 || m_nCurrentTransparency == 100 )
			{
				getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_NONE, 0, true );
			}
			else
			{
				getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_SIZE, (int)newVal, true );
				
				// A previous size of 0 meant the reflection was off, so the current transparency
				// is sent again with the new size.
				if ( m_nCurrentSize == 0 )
					getCoreInterface().SetShapeEffectReflection( EP.CMD.SHAPE_REFLECT_TRANS, (int)m_oTransparencyPicker.getValue(), true );
			}
			m_nCurrentSize = newVal;
		}
	}
	
	private void refreshReflection()
    {
    	m_bUpdateUI = true;
    	
    	EV.SHAPE_REFLECTION pReflection = getCoreInterface().GetShapeEffectReflection();
    	
    	// When the core returns no reflection, both stored values and pickers keep their previous
    	// state.
    	if ( pReflection != null )
    	{
    		m_nCurrentTransparency = pReflection.nTransparency;
        	m_nCurrentSize = pReflection.nSize;
        	
    		m_oTransparencyPicker.setValue(m_nCurrentTransparency);
    		m_oSizePicker.setValue(m_nCurrentSize);
    	}
    	m_bUpdateUI = false;
    }
}
