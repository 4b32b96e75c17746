/*
 * Shows a color palette that sets the fill color of table cells through the document core. When
 * the view is built, the palette is preselected with the fill color read from the core, using the
 * sheet call for sheets and the common call for word and slide documents. Picking a color writes a
 * cell property with only the fill color set and refreshes the palette's preference colors.
 * Pressing up on the palette's top row moves focus to the current tab.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelTableFormatFillPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener, View.OnKeyListener {
	
	private UiColorPaletteView	m_oPaletteView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.frame_page_common_property_shape_format_fill, container, false);
		m_oPaletteView = (UiColorPaletteView)view.findViewById(R.id.palette);
		m_oPaletteView.setOnColorChangedListener(this);
		// Shows five preference colors; the second argument is true here and false after a color
		// is chosen.
		m_oPaletteView.setPreferenceColors(5, true);
		m_oPaletteView.getGridPreset().setOnKeyListener(this);
		UserClasses.FillBorderInfo oInfo = null;
		if(getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE){
			oInfo = getCoreInterface().getFillBorderStyles();
		}else if(getType() == UDM.DocumentType.SHEET){
			  oInfo =  getCoreInterface().getFillBorderStylesForSheet();
		}
		// For document types other than word, slide or sheet no fill info is read, and the palette
		// keeps no preselected color.
		if (oInfo != null) {
			m_oPaletteView.setSelectIfPossible(oInfo.nFillColor);
		}
		return view;
	}
	

	@Override
	public void onCreate() {
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		CoCoreFunctionInterface.CellProperty property = new CoCoreFunctionInterface.CellProperty();
		// Mask 256 is the only mask value set with nFillColor, so setCellProperty gets this one
		// field.
		property.nMask = 256;  
		property.nFillColor = nSelColor;
		getCoreInterface().setCellProperty(property);
		m_oPaletteView.setPreferenceColors(5, false);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// A preset position below the palette's column count is in its top row, so up
					// from there moves focus to the tab.
					if(m_oPaletteView.getGridPreset().getSelectedItemPosition() < m_oPaletteView.getColorColumnCount()) {
						v.playSoundEffect(SoundEffectConstants.CLICK);
						mTabHost.getCurrentTabView().requestFocus();
						result = true;
	   				}
					break;
			}
		}
		return result;
	}

}
