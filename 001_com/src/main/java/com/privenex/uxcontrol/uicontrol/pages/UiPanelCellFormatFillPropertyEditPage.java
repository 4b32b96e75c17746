/*
 * Edits the fill colour of the selected sheet cells through a colour palette. On creation the
 * palette preselects the current fill colour read from the core, and picking a colour sends it to
 * the core at once. Pressing Up on the top row of the palette's preset grid moves focus back to
 * the tab bar.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView.OnColorChangedListener;

public class UiPanelCellFormatFillPropertyEditPage extends UiPropertyEditPage implements OnColorChangedListener,OnKeyListener{
	
	private UiColorPaletteView m_oPaletteView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.frame_page_common_property_shape_format_fill, container, false);
		
		m_oPaletteView = (UiColorPaletteView) view.findViewById(R.id.palette);
		m_oPaletteView.setOnColorChangedListener(this);
		m_oPaletteView.setPreferenceColors(2, true);
		m_oPaletteView.getGridPreset().setOnKeyListener(this) ;
		
		return view;
	}
	
	public void onCreate(){
		updateUI();
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		// Each pick is applied immediately, and the page itself keeps no copy of the colour.
		getCoreInterface().fillCellColor(nSelColor, true);
		
		m_oPaletteView.setPreferenceColors(2, false);
	}
	
	public void onRefresh(){
		super.onRefresh();
	}
	
	private void updateUI(){
		UserClasses.FillBorderInfo oInfo = getCoreInterface().getFillBorderStylesForSheet();
		
		int nColor = oInfo.nFillColor;
		// Selects the colour only if the palette holds it; the value comes from the core's sheet
		// fill and border styles.
		m_oPaletteView.setSelectIfPossible(nColor);
	}

	@Override
	public boolean onKey( View view, int keycode, KeyEvent keyevent )
	{
		boolean bReturn = false;
		if ( keyevent.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch( keycode )
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				// Positions below the column count form the grid's first row. For example, with 8
				// columns, position 5 moves focus to the current tab and consumes the key, while
				// other keys return false.
				if ( m_oPaletteView.getGridPreset().getSelectedItemPosition() < m_oPaletteView.getColorColumnCount() )
				{
					view.playSoundEffect(SoundEffectConstants.CLICK);
					mTabHost.getCurrentTabView().requestFocus();				
					bReturn = true;
				}
				break;
			}
		}
		return bReturn;
	}
}
