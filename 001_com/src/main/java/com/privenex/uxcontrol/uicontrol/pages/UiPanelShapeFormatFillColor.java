/*
 * Shows a color palette for a shape's fill color and sends each user pick to the core interface.
 * After a pick it also refreshes the palette's preference colors, this panel and the fill
 * transparency value on the transparency page. On a tab change it reads the editor's current fill
 * color and selects it in the palette. m_bUpdateUI marks that programmatic selection so it is not
 * written back as a user pick.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelShapeFormatFillColor extends UiPanelFormatEffectTabContent implements UiColorPaletteView.OnColorChangedListener {
	
	private UiColorPaletteView m_oPaletteView;
	/**
	 * True only inside updateUI(), so OnColorChanged ignores any callback raised while the
	 * editor's own color is being selected.
	 */
	private boolean m_bUpdateUI = false;
	
	public UiPanelShapeFormatFillColor(Activity a_oActivity) {
		m_oActivity = a_oActivity;
	}
	
	@Override
	public void onCreateView(View a_oParent) {
		m_oView = PropertyViewFactory.getView(R.layout.frame_page_common_property_shape_format_fill);
		
		// Preference Palette
		m_oPaletteView = (UiColorPaletteView)m_oView.findViewById(R.id.palette);
		m_oPaletteView.setOnColorChangedListener(this);
		m_oPaletteView.setPreferenceColors(2, true);
		
		m_oPaletteView.getGridPreset().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				
		        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
		            switch(keyCode)
		            {
		                case KeyEvent.KEYCODE_DPAD_UP:
		                	// Positions below the column count are the grid's first row; with 10
		                	// columns, positions 0 to 9 pass and Up moves focus out to the tab
		                	// view instead of staying in the grid.
		                	if(m_oPaletteView.getGridPreset().getSelectedItemPosition() < m_oPaletteView.getColorColumnCount()){
		                		v.playSoundEffect(SoundEffectConstants.CLICK);
			                	requestFocusFormatFillCurrentTabView();
		                		ret = true;
		                	}
		                    break;
		            }
		        }
				return ret;
			}
		});

	}

	@Override
	public void setEnabled(boolean a_bEnabled) {}

	@Override
	public void onTabChanged() {
		updateUI();
	}

	private void updateUI() {
		m_bUpdateUI = true;
		int nColor = getCoreInterface().getGrapAttrInfo_Editor().nFillColor;
		m_oPaletteView.setSelectIfPossible(nColor);
		m_bUpdateUI = false;
	}
	
	//=========================================
	// UiColorPaletteView.OnColorChangedListener
	//=========================================
	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		// Skipped during updateUI(), so showing the current color never re-applies it to the shape
		// or resets the preference colors.
		if(!m_bUpdateUI){
			getCoreInterface().setShapeFillColor(nSelColor, true);
			m_oPaletteView.setPreferenceColors(2, false);
			onRefresh();
			UiPanelFormatTransparencyPropertyEditPage transparenyInstance = UiPanelFormatTransparencyPropertyEditPage.getInstance();
			transparenyInstance.updateFillTransparencyVaule();
		}
	}
	
}
