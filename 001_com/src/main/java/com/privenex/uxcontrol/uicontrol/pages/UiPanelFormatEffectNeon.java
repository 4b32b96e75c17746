/*
 * Drives the neon (glow) tab of the shape format effect panel: a colour palette and a point-size
 * picker whose changes are sent to the core as glow commands. onCreateView builds and wires the
 * widgets, and onTabChanged reloads the current glow and pushes it into them through updateUI. A
 * colour of 0 stands for no glow, which disables the size picker. m_bUpdateUI is shared by
 * updateUI and both listeners, so widget changes made by the code are not sent back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFormatEffectNeon extends UiPanelFormatEffectTabContent implements
		UiColorPaletteView.OnColorChangedListener , UiHorizontalNumberPicker.OnValueChangeListener {
	
	/**
	 * Size shown when the shape has no glow, so the picker holds a usable value once a colour is
	 * picked.
	 */
	private int DEFAULT_NEON_SIZE = 11;
	private LinearLayout 			m_oSizeHolder;	
	
	UiHorizontalNumberPicker m_oSizePicker = null;
	UiColorPaletteView 	m_oPaletteView = null;
	/**
	 * Last applied colour, where 0 means the glow is off.
	 */
	int					m_nCurrentColor = Color.BLUE;
	float					m_nCurrentSize = 10f;
	boolean				m_bUpdateUI = false;

	public UiPanelFormatEffectNeon(Activity a_oActivity) {
		m_oActivity = a_oActivity;
	}	
	
	@Override
	public void onCreateView(View a_oParent) {
		View oVireRoot = PropertyViewFactory.getView(R.layout.frame_panel_effect_neon_layout);
		m_oView = oVireRoot;
		m_oPaletteView = (UiColorPaletteView)oVireRoot.findViewById(R.id.paletteview);		
		m_oPaletteView.setOnColorChangedListener( this );
		m_oPaletteView.setPreferenceColors(4, true);
		
		m_oSizeHolder = (LinearLayout)oVireRoot .findViewById( R.id.size_holder );
		
		m_oSizePicker = (UiHorizontalNumberPicker)oVireRoot.findViewById(R.id.np_size);
		m_oSizePicker.setUnit("pt");		
		m_oSizePicker.setMinValue(1.f);
		m_oSizePicker.setMaxValue(100.f);
		m_oSizePicker.UpdateValues();
		// The display rounds, while onValueChange truncates with a cast, so a value of 10.6 would
		// show as 11 but be sent as 10.
		UiHorizontalNumberPicker.Formatter oSizeFormatter = 				
				new UiHorizontalNumberPicker.Formatter() {
					
					@Override
					public String format(float value) {
						return Integer.toString( Math.round(value) );
					}
				};
		m_oSizePicker.setFormatter(oSizeFormatter);
		m_oSizePicker.setOnValueChangedListener(this);
		m_oSizePicker.setValue( m_nCurrentSize );
		
		// Lets the up key leave the palette for the tab header.
		m_oPaletteView.getGridPreset().setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				boolean bKeyRsrvd = false;
							
				if( event.getAction() != KeyEvent.ACTION_DOWN ){	
					return false;
				}
					
				switch(keycode)
				{
				case KeyEvent.KEYCODE_DPAD_UP:
					// Positions below the column count are the top row, so only from there does up
					// move focus out of the palette.
					if( m_oPaletteView.getGridPreset().getSelectedItemPosition() < m_oPaletteView.getColorColumnCount() )
					{
						view.playSoundEffect(SoundEffectConstants.CLICK);
						requestFocusFormatEffectCurrentTabView();
						bKeyRsrvd = true;	
					}
					break;
				}
				return bKeyRsrvd;
			}
        });
	}
	
	@Override
	public void onTabChanged() {
		refreshNeon();
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		if( !m_bUpdateUI) {
			// Colour 0 from the palette removes the glow instead of setting a colour.
			if( nSelColor == 0 ) {
				getCoreInterface().SetShapeEffectGlow( EP.CMD.SHAPE_NEON_NONE, 0, true);
			} else {
				getCoreInterface().SetShapeEffectGlow( EP.CMD.SHAPE_NEON_COLOR, nSelColor, true);
				// When coming from no glow, the size is sent too, so the new glow uses the
				// picker's size, such as the default 11 set by refreshNeon.
				if( m_nCurrentColor == 0 ) {
					getCoreInterface().SetShapeEffectGlow( EP.CMD.SHAPE_NEON_SIZE, (int)m_oSizePicker.getValue(), true);	
				}
			}
			m_oPaletteView.setPreferenceColors(4, false);
			m_nCurrentColor = nSelColor;
			updateUI();						
		}		
	}
	@Override
	public void onValueChange(View picker, float oldVal, float newVal) {
		if( !m_bUpdateUI) {
			m_nCurrentSize = newVal;
			getCoreInterface().SetShapeEffectGlow( EP.CMD.SHAPE_NEON_SIZE, (int)newVal, true);
		}		
	}
	
	private void refreshNeon() {
		EV.SHAPE_GLOW pGlow = getCoreInterface().GetShapeEffectGlow();
		if( pGlow != null ) {
			// Preset 0 means no glow, so the stored colour and size are replaced by 0 and the
			// default size.
			if( pGlow.nPreset == 0 ) {
				m_nCurrentColor = 0x0;
				m_nCurrentSize = DEFAULT_NEON_SIZE;
			} else {
				m_nCurrentColor = pGlow.nColor;
				m_nCurrentSize = pGlow.nSize;
			}
			
			updateUI();
		}
	}
	
	private void updateUI() {
		// The flag keeps setSelectIfPossible and setValue from calling the listeners back and
		// resending the same values to the core.
		m_bUpdateUI = true;;
		if( m_nCurrentColor == 0 ) {
			m_oSizePicker.setEnabled(false);
			m_oSizePicker.setFocusable(false);
			m_oSizeHolder.setAlpha((float) 0.3);
		} else {
			m_oSizePicker.setEnabled(true);
			m_oSizePicker.setFocusable(true);
			m_oSizeHolder.setAlpha(1);
		}
		m_oPaletteView.setSelectIfPossible( m_nCurrentColor );
		m_oSizePicker.setValue( m_nCurrentSize );
		m_bUpdateUI = false;
	}

	@Override
	public void setEnabled(boolean a_bEnabled) {
			
	}
}
