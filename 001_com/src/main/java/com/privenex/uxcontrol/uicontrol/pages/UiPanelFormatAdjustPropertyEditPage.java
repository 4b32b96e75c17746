/*
 * Lets the user adjust an image's brightness and contrast with horizontal number pickers and a
 * reset button, and sends each change to the core engine. onCreateView inflates the layout and
 * looks up the widgets, so it must run before onCreate, which sets each picker's range, formatter
 * and listener. onRefresh loads the current values from the core's image property. The m_bUpdateUI
 * flag is shared by onRefresh and both listeners, and it keeps values set during a refresh from
 * being sent back to the engine. An opacity picker is set up and wired the same way, but its row
 * is hidden.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/*****************************************************************
 * UiPanelFormatAdjustPropertyEditPage - 이미지 속성 그림 조정 제어
 *****************************************************************/
public class UiPanelFormatAdjustPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener
{
	UiHorizontalNumberPicker m_oBrightnessNumberPicker = null;
	UiHorizontalNumberPicker m_oContrastNumberPicker = null;
	UiHorizontalNumberPicker m_oOpacityNumberPicker = null;
	LinearLayout m_oOpacityLayout = null;
	Button m_btnReset = null;
	
	/**
	 * True only while onRefresh pushes engine values into the pickers; both listeners check it, so
	 * those programmatic setValue calls are not sent back to the core as user edits.
	 */
	boolean m_bUpdateUI = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView( R.layout.frame_page_word_property_format_adjust );

		m_oBrightnessNumberPicker= (UiHorizontalNumberPicker) oView.findViewById(R.id.np_brightness);
		m_oContrastNumberPicker= (UiHorizontalNumberPicker) oView.findViewById(R.id.np_contrast);
		m_oOpacityNumberPicker= (UiHorizontalNumberPicker) oView.findViewById(R.id.np_opacity);
		m_oOpacityLayout = (LinearLayout) oView.findViewById(R.id.layout_opacity);
		
		m_btnReset = (Button) oView.findViewById(R.id.btn_reset);
		
		return oView;
	}

	@Override
	public void onCreate() 
	{
		
		// All three pickers share this formatter; it truncates toward zero and returns digits
		// only, so 30.0 becomes "30" and -0.5 becomes "0".
		UiHorizontalNumberPicker.Formatter percentageFormatter = new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float value) 
			{
				return Integer.toString((int)value);
			}
		};
		
		// Brightness and contrast are signed offsets from -100 to 100 with a variation value of
		// 10, which makes 0 the neutral middle that reset returns to.
		m_oBrightnessNumberPicker.setUnit("%");
		m_oBrightnessNumberPicker.setMinValue(-100.f);
		m_oBrightnessNumberPicker.setMaxValue(100.f);
		m_oBrightnessNumberPicker.setVariationValue(10);
		m_oBrightnessNumberPicker.UpdateValues();
		m_oBrightnessNumberPicker.setFormatter(percentageFormatter);
		m_oBrightnessNumberPicker.setTitleId(R.string.string_panel_format_brightness);
		m_oBrightnessNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.Minus);
		
		m_oContrastNumberPicker.setUnit("%");
		m_oContrastNumberPicker.setMinValue(-100.f);
		m_oContrastNumberPicker.setMaxValue(100.f);
		m_oContrastNumberPicker.setVariationValue(10);
		m_oContrastNumberPicker.UpdateValues();
		m_oContrastNumberPicker.setFormatter(percentageFormatter);
		m_oContrastNumberPicker.setTitleId(R.string.string_panel_format_contrast);
		m_oContrastNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.Minus);
		
		m_oOpacityNumberPicker.setUnit("%");
		// Unlike the other two pickers, opacity is unsigned and runs from 0 to 100.
		m_oOpacityNumberPicker.setMinValue(0.f);
		m_oOpacityNumberPicker.setMaxValue(100.f);
		m_oOpacityNumberPicker.setVariationValue(10);
		m_oOpacityNumberPicker.UpdateValues();
		m_oOpacityNumberPicker.setFormatter(percentageFormatter);
		m_oOpacityNumberPicker.setTitleId(R.string.string_panel_format_opacity);
		m_oOpacityNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		
		// All three pickers share one listener, and onValueChange tells them apart by view id.
		m_oBrightnessNumberPicker.setOnValueChangedListener(this);
		m_oContrastNumberPicker.setOnValueChangedListener(this);
		m_oOpacityNumberPicker.setOnValueChangedListener(this);
		
		m_btnReset.setOnClickListener(this);
		
		// do not support transparency
		m_oOpacityLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh()
	{
		m_bUpdateUI = true;
		
		CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();
		
		m_oBrightnessNumberPicker.setValue(oInfo.nBright);
		m_oContrastNumberPicker.setValue(oInfo.nContrast);
		m_oOpacityNumberPicker.setValue(oInfo.nTransparency);
		
		m_bUpdateUI = false;
	}

	@Override
	public void onValueChange(View picker, float oldVal, float newVal)
	{
		// Skips changes raised while onRefresh is setting values.
		if( !m_bUpdateUI )
		{
			// Reads the full current property, overwrites only the field of the changed picker,
			// then sends brightness and contrast together so the untouched one keeps its engine
			// value; for example, moving contrast to 20 while brightness is -10 sends (-10, 20).
			CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();
			
			if( picker.getId() == R.id.np_brightness )
			{
				oInfo.nBright = (int)newVal;				
			}
			else if( picker.getId() == R.id.np_contrast )
			{
				oInfo.nContrast = (int)newVal;				
			}
			else if( picker.getId() == R.id.np_opacity )
			{
				oInfo.nTransparency = (int)newVal;				
			}
			
			getCoreInterface().setImgEffect( oInfo.nBright, oInfo.nContrast, false, true );
		}			
		
	}

	@Override
	public void onClick(View v)
	{
		// The reset button is the only view with this listener, so any click here is a reset.
		if( !m_bUpdateUI )
		{
			CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();
			
			// Reset Clicked...
			oInfo.nBright = 0;
			oInfo.nContrast = 0;
			oInfo.nTransparency = 0;
			
			m_oBrightnessNumberPicker.setValue(0.f);
			m_oBrightnessNumberPicker.changeCurrent(100);
			
			m_oContrastNumberPicker.setValue(0.f);
			m_oContrastNumberPicker.changeCurrent(100);
			
			// The opacity picker is reset only when it is enabled.
			if( m_oOpacityNumberPicker.isEnabled() )
			{
				m_oOpacityNumberPicker.setValue(0.f);
				m_oOpacityNumberPicker.changeCurrent(100);
			}
			
			// onValueChange passes false as the third argument, while reset passes true.
			getCoreInterface().setImgEffect( oInfo.nBright, oInfo.nContrast, true, true );
		}
		
	}

	
}
