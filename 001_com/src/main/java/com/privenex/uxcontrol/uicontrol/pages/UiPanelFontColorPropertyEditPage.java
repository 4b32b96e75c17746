/*
 * A property page that shows a color palette for the current text's font color. Choosing a color
 * sends it to the core and then updates the palette's preference colors. Each refresh selects the
 * current font color in the palette, if possible, and then attaches this page as the palette's
 * listener.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFontColorPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener
{
	private UiColorPaletteView m_oPalatteFontColor = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = PropertyViewFactory.getView( R.layout.frame_page_word_property_font_color );
		m_oPalatteFontColor = (UiColorPaletteView)view.findViewById( R.id.paletteview );
		m_oPalatteFontColor.setPreferenceColors( 0, true );
		
		return view;
	}
	
	@Override
	public void onCreate()
	{
		// The listener is registered in updateUI()
		m_oPalatteFontColor.setOnColorChangedListener(null);
	}
	
	@Override
	public void OnColorChanged( UiColorPaletteView oView, int nSelColor )
	{
		getCoreInterface().setFontColor( nSelColor, CoCoreFunctionInterface.UNUSED_ARGUMENT );
		m_oPalatteFontColor.setPreferenceColors( 0, false );
	}
	
	@Override
	public void onRefresh( )
	{
		super.onRefresh();
		
		updateUI();
	}
	
	private void updateUI()
	{
		CoCoreFunctionInterface.FontInfo oInfo = getCoreInterface().getFontInfo();

		int nFontColor = oInfo.nFontColor;
		// A stored color of 0 is shown as opaque black, 0xff000000, in ARGB.
		if( nFontColor == 0 )
			nFontColor = 0xff000000;
		m_oPalatteFontColor.setSelectIfPossible( nFontColor );
		
		m_oPalatteFontColor.setOnColorChangedListener( this );
	}
}
