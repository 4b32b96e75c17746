/*
 * Lets the user swap a chart's rows and columns and, for documents other than slides and word
 * files, choose whether data in hidden cells is plotted. Slide and word charts use their own
 * row-column call and hide the hidden-cell option. m_bUpdateUI is true only while onCreateView
 * builds the view, so the checkbox's initial state is not sent back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.privenex.common.UDM.DocumentType;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty.ChartProperty;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartDataPropertyEditPage extends UiPropertyEditPage implements OnClickListener, OnCheckedChangeListener{

	private Button 					m_oChangeRowColButton = null;
	private CheckBox 				m_oShowDataCheckBox = null;
	private LinearLayout			m_oShowDataHolder = null;
	
	/**
	 * Makes both listeners return early during the page's own setup.
	 */
	boolean m_bUpdateUI = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		
		m_bUpdateUI = true;
		
		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_chart_data);
		
		m_oChangeRowColButton = (Button)oView.findViewById(R.id.change_rowcol_btn);
		m_oShowDataHolder = (LinearLayout)oView.findViewById(R.id.show_hidden_cell_holder);
		m_oChangeRowColButton.setOnClickListener(this);
		
		// For slides and word files the checkbox is never looked up and stays null.
		if(getType() == DocumentType.SLIDE || getType() == DocumentType.WORD)
			m_oShowDataHolder.setVisibility(View.GONE);
		else
		{
			m_oShowDataHolder.setVisibility(View.VISIBLE);
			m_oShowDataCheckBox = (CheckBox)oView.findViewById(R.id.show_hidden_cell_check);
			m_oShowDataCheckBox.setOnCheckedChangeListener(this);
			
			ChartProperty chartProperty = getCoreInterface().getChartProperty();
			// The box shows the inverse of bPlotVisOnly, so it is checked when that flag is false.
			m_oShowDataCheckBox.setChecked(!chartProperty.bPlotVisOnly);
		}		
		
		m_bUpdateUI = false;
		
		return oView;
	}
	
	@Override
	public void onClick(View v) 
	{
		if ( m_bUpdateUI ) 
			return;
		
		if(getType() == DocumentType.SLIDE || getType() == DocumentType.WORD)
			getCoreInterface().changeSlideChartRowCol();
		else
		{
			ChartProperty  chartProperty = getCoreInterface().getChartProperty();
			// Sheet charts pass the current chart property into the swap.
			getCoreInterface().changeChartRowCol(chartProperty);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{		
		if ( m_bUpdateUI ) 
			return;

		if( buttonView == m_oShowDataCheckBox)
		{
			ChartProperty  chartProperty = getCoreInterface().getChartProperty();
			// Stores the inverse back, so checking the box sets bPlotVisOnly to false, and saves
			// the whole property with setChartTitleProperty.
			chartProperty.bPlotVisOnly = !isChecked;
			getCoreInterface().setChartTitleProperty(chartProperty);
		}
	}
	
}
