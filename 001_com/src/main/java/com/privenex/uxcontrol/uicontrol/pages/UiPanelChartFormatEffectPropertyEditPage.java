/*
 * Shows two checkboxes that mirror two chart effects, bevel and dark background, and sends each
 * user toggle to the core interface through setChartEffect. onCreateView must run before onCreate,
 * because onCreate attaches listeners to the checkbox fields that onCreateView fills. updateUI
 * reads both effects from the engine. While it runs, bUpdateUI is raised so the resulting
 * setChecked calls are not sent back as user edits. A space key press on either box flips it, and
 * that change reaches the engine by the same path as a tap.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartFormatEffectPropertyEditPage extends UiPropertyEditPage implements CompoundButton.OnCheckedChangeListener, View.OnKeyListener {
	
	private CheckBox m_oDataBevelCheckOnOff;
	private CheckBox m_oDarkBackgroundCheckOnOff;
	
	/**
	 * Raised only inside updateUI, so onCheckedChanged can tell programmatic syncing apart from a
	 * user toggle.
	 */
	boolean bUpdateUI = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_chart_effect);

		m_oDataBevelCheckOnOff 			= (CheckBox) oView.findViewById(R.id.data_bevel_onoff_check);
		m_oDarkBackgroundCheckOnOff 	= (CheckBox) oView.findViewById(R.id.dark_background_onoff_check);

		return oView;
	}

	@Override
	public void onCreate() {
		// The listeners are already attached when updateUI runs below, so only the bUpdateUI flag
		// stops that first sync from writing back to the engine.
		m_oDataBevelCheckOnOff.setOnCheckedChangeListener(this);
		m_oDataBevelCheckOnOff.setOnKeyListener(this);
		m_oDarkBackgroundCheckOnOff.setOnCheckedChangeListener(this);
		m_oDarkBackgroundCheckOnOff.setOnKeyListener(this);

		updateUI();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		updateUI();
	}

	private void updateUI() {

		bUpdateUI = true;

		// Each box takes whatever checkChartEffect reports, so the page always reflects the
		// engine's state and not its own last click.
		m_oDataBevelCheckOnOff.setChecked(getCoreInterface().checkChartEffect( CoCoreChartProperty.ChartStyleBorder.Style_Bevel) );
		m_oDarkBackgroundCheckOnOff.setChecked(getCoreInterface().checkChartEffect(CoCoreChartProperty.ChartStyleBorder.Style_Darkbg) );

		bUpdateUI = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
		// Skips changes made by updateUI, which would otherwise set each effect to the value just
		// read from the engine.
		if(bUpdateUI) return;

		if(buttonView.getId() == R.id.data_bevel_onoff_check) {
			getCoreInterface().setChartEffect(CoCoreChartProperty.ChartStyleBorder.Style_Bevel, bChecked );
		}else if (buttonView.getId() == R.id.dark_background_onoff_check) {
			getCoreInterface().setChartEffect(CoCoreChartProperty.ChartStyleBorder.Style_Darkbg, bChecked);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bResult = false;

		// Only key-down of space is consumed. The setChecked call fires onCheckedChanged, which
		// sends the new state to the engine.
		if( event.getAction() == KeyEvent.ACTION_DOWN) {
			if( v instanceof CheckBox) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SPACE:
					boolean bChecked = ((CheckBox) v).isChecked();
					((CheckBox)v).setChecked(!bChecked);
					bResult = true;
					break;
				}
			}
		}
		return bResult;
	}
}
