/*
 * Shows a color palette for the text highlight and selects the font's current background color,
 * nBGColor. On a pick it sends the chosen color as the second setFontColor argument, with the
 * first marked unused. Both onCreate and onRefresh resync the selection from the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFontHighlighterPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener {
	
	private UiColorPaletteView m_oPaletteView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_font_highlight);
		
		m_oPaletteView = (UiColorPaletteView) view.findViewById(R.id.paletteview);
		m_oPaletteView.setOnColorChangedListener(this);
		
		m_oPaletteView.setPreferenceColors(1, true);
		
		return view;
	}

	@Override
	public void onCreate() {
		FontInfo info = getCoreInterface().getFontInfo();
		m_oPaletteView.setSelectIfPossible(info.nBGColor);
		
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		// -9999 leaves the text color unchanged and only sets the highlight
		getCoreInterface().setFontColor(CoCoreFunctionInterface.UNUSED_ARGUMENT, nSelColor);
		
		// After a pick, the same preference call as in onCreateView is repeated with false instead
		// of true.
		m_oPaletteView.setPreferenceColors(1, false);
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		
		updateUI();
	}
	
	/**
	 * Reads the core's font each time, so a highlight changed outside this panel shows after a
	 * refresh.
	 */
	private void updateUI() {
		FontInfo info = getCoreInterface().getFontInfo();
		m_oPaletteView.setSelectIfPossible(info.nBGColor);
	}
}
