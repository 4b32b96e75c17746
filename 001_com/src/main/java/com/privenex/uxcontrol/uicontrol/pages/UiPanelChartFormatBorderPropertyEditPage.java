/*
 * Switches three chart borders on or off: the chart frame, the plot area and the data series.
 * Sheet charts read and write the first two through ChartProperty, and other document types use
 * word-slide calls keyed by CHART_BORDER_FRAME or CHART_BORDER_PLOT. The data border uses the
 * chart-effect calls for every type. onCreateView finds the boxes, and onCreate must follow it to
 * attach the listeners and load the current state. While updateUI sets the boxes, bUpdateUI makes
 * onCheckedChanged return early so loading does not write back.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.privenex.common.UDM.DocumentType;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty.ChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.ChartStyleBorder;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartFormatBorderPropertyEditPage extends UiPropertyEditPage implements OnCheckedChangeListener,OnKeyListener
{
	/**
	 * Selectors passed to the word-slide border calls: PLOT picks the plot border and FRAME the
	 * chart frame border.
	 */
	public static final int CHART_BORDER_PLOT   = 0;
	public static final int CHART_BORDER_FRAME  = 1; 
	
	private CheckBox m_oChartBorderCheckOnOff;
	private CheckBox m_oCharPlottBorderCheckOnOff;
	private CheckBox m_oDataBorderCheckOnOff;
	
	/**
	 * True only while updateUI is setting the boxes.
	 */
	boolean bUpdateUI = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_chart_border);
		m_oChartBorderCheckOnOff = (CheckBox) view.findViewById(R.id.chart_border_onoff_check);
		m_oCharPlottBorderCheckOnOff = (CheckBox) view.findViewById(R.id.chart_plot_border_onoff_check);
		m_oDataBorderCheckOnOff = (CheckBox) view.findViewById(R.id.data_border_onoff_check);

		
		return view;
	}
	
	@Override
	public void onCreate(){
		// Listeners are attached here rather than in onCreateView, so they exist only after
		// onCreate runs.
		m_oChartBorderCheckOnOff.setOnCheckedChangeListener( this );
		m_oCharPlottBorderCheckOnOff.setOnCheckedChangeListener( this );
		m_oDataBorderCheckOnOff.setOnCheckedChangeListener(this);
		
		m_oChartBorderCheckOnOff.setOnKeyListener( this );
		m_oCharPlottBorderCheckOnOff.setOnKeyListener(this);
		m_oDataBorderCheckOnOff.setOnKeyListener( this);
	
		updateUI();
	}
	
	@Override
	public void onRefresh(){
		super.onRefresh();
		// Reloads the boxes from the core after the base refresh.
		updateUI();
	}
	
	private void updateUI(){
		bUpdateUI = true;
		if(getType() == DocumentType.SHEET)
		{
			ChartProperty  chartProperty = getCoreInterface().getChartProperty();
			m_oChartBorderCheckOnOff.setChecked(chartProperty.bShowChartBorder);
			m_oCharPlottBorderCheckOnOff.setChecked(chartProperty.bShowPlotBorder);
		}
		else
		{
			m_oChartBorderCheckOnOff.setChecked(getCoreInterface().isWordSlideChartBorder(CHART_BORDER_FRAME));
			m_oCharPlottBorderCheckOnOff.setChecked(getCoreInterface().isWordSlideChartBorder(CHART_BORDER_PLOT));
		}
		m_oDataBorderCheckOnOff.setChecked(getCoreInterface().checkChartEffect(ChartStyleBorder.Style_Border));
		bUpdateUI = false;
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
		if(bUpdateUI)
			return;
		
		// Each box is matched by id. A sheet chart fetches the current ChartProperty, changes one
		// flag and saves the whole object, e.g. unchecking the frame box sets bShowChartBorder to
		// false.
		if( buttonView.getId() == R.id.chart_border_onoff_check)
		{			
			if(getType() == DocumentType.SHEET)
			{
				ChartProperty  chartProperty = getCoreInterface().getChartProperty();
				chartProperty.bShowChartBorder = bChecked;
				getCoreInterface().setChartTitleProperty(chartProperty);
			}
			else
			{
				getCoreInterface().setWordSlideChartBorder(CHART_BORDER_FRAME, bChecked);
			}
		}
		else if( buttonView.getId() == R.id.chart_plot_border_onoff_check)
		{					
			if(getType() == DocumentType.SHEET)
			{
				ChartProperty  chartProperty = getCoreInterface().getChartProperty();
				chartProperty.bShowPlotBorder = bChecked;
				getCoreInterface().setChartTitleProperty(chartProperty);
			}
			else
			{
				getCoreInterface().setWordSlideChartBorder(CHART_BORDER_PLOT, bChecked);
			}
		}
		else if( buttonView.getId() == R.id.data_border_onoff_check)
		{
			getCoreInterface().setChartEffect(ChartStyleBorder.Style_Border, bChecked);
		}

	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		boolean bFlag = false;
		
		// Only key-down events on checkboxes are handled; everything else returns false so default
		// handling runs.
		if( keyEvent.getAction() == KeyEvent.ACTION_DOWN && view instanceof CheckBox )
		{
			switch( keycode )
			{
			case KeyEvent.KEYCODE_SPACE:
				// Space toggles the box and consumes the key; the change reaches onCheckedChanged
				// just as a tap would.
				boolean m_bCheck = ((CheckBox)view).isChecked();
				((CheckBox)view).setChecked(!m_bCheck);
				bFlag = true; 
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up on the first box, the chart border, moves focus to the current tab; on the
				// other boxes the key is not consumed.
				if ( view == m_oChartBorderCheckOnOff )
				{
					view.playSoundEffect(SoundEffectConstants.CLICK);
					mTabHost.getCurrentTabView().requestFocus();				
					bFlag = true;
				}	
				break;
			default:
				bFlag = false;
			}
		}	
		return bFlag;
	}

}
