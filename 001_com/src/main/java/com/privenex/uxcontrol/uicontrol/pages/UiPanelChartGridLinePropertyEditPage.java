/*
 * A property page with two checkboxes that turn the chart's X and Y grid lines on or off. updateUI
 * reads the chart type to decide which checkboxes are enabled or dimmed, then sets each box from
 * the core's current grid-line state. User toggles, by touch or by the space key, reach
 * onCheckedChanged, which asks the editor fragment to refresh chart labels and writes the new
 * state to the core. The bUpdateUI flag is shared between updateUI and onCheckedChanged, so
 * setting the boxes in code is never written back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartGridLinePropertyEditPage extends UiPropertyEditPage 
		implements CompoundButton.OnCheckedChangeListener, View.OnKeyListener
{
	private CheckBox	m_oXGridLineCheckOnOff;
	private CheckBox	m_oYGridLineCheckOnOff;
	private LinearLayout m_oXAxisHolder;
	private LinearLayout m_oYAxisHolder;
	/**
	 * True only while updateUI runs, so the setChecked calls it makes are ignored by
	 * onCheckedChanged.
	 */
	private boolean bUpdateUI = false;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = PropertyViewFactory.getView( R.layout.frame_page_sheet_property_chart_gridline );
		m_oXGridLineCheckOnOff = (CheckBox)oView.findViewById( R.id.gridline_x_axis_onoff_check );
		m_oYGridLineCheckOnOff = (CheckBox)oView.findViewById( R.id.gridline_y_axis_onoff_check );
		
		m_oXAxisHolder = (LinearLayout)oView.findViewById( R.id.gridline_x_axis_holder );
		m_oYAxisHolder = (LinearLayout)oView.findViewById( R.id.gridline_y_axis_holder );
		return oView;
	}
	
	@Override
	public void onCreate()
	{
		// The first sync runs before the listeners are attached, so the starting state is not sent
		// back to the core.
		updateUI();
		
		m_oXGridLineCheckOnOff.setOnCheckedChangeListener( this );
		m_oXGridLineCheckOnOff.setOnKeyListener( this );
		m_oYGridLineCheckOnOff.setOnCheckedChangeListener( this );
		m_oYGridLineCheckOnOff.setOnKeyListener( this );
	}
	
	@Override
	public void onRefresh( )
	{
		super.onRefresh();
		
		updateUI();
	}
	
	// Disables (and dims) the grid line options that do not apply to the current chart type
	private void updateUI()
	{	
		bUpdateUI = true;
		CoCoreChartProperty.CommonChartProperty oProperty;
		oProperty = getCoreInterface().getCommonChartProperty();
		
		CoCoreChartProperty.ChartTypeList eChartType;
		// Sheets keep the chart type in ChartProperty, and every other document type keeps it in
		// WordSlideChartProperty.
		if (getType() == UDM.DocumentType.SHEET) {
			CoCoreChartProperty.ChartProperty property = getCoreInterface().getChartProperty();
			eChartType = property.getChartTypeList();
		} else {
			CoCoreChartProperty.WordSlideChartProperty property = getCoreInterface().getWordSlideChartProperty();
			eChartType = property.getChartTypeList();
		}
		
		// For example, a Pie chart dims both rows to 0.3 and disables both boxes, while Radar
		// keeps only the Y row active.
		switch ( eChartType )
		{
		case Pie:
		case Doughnut:
		case Pie_3d:
			setAllGridLineEnable( false );
			break;
		case Radar:
			m_oYAxisHolder.setAlpha(1.0f);
			m_oXAxisHolder.setAlpha(0.3f);
			
			m_oYGridLineCheckOnOff.setEnabled( true );
			m_oYGridLineCheckOnOff.setFocusable( true );
			m_oXGridLineCheckOnOff.setEnabled( false );
			m_oXGridLineCheckOnOff.setFocusable( false );
			
			break;
 
		default:
			setAllGridLineEnable( true );

			break;
		}

		// The checked state comes from the common chart property even when a box is disabled, so a
		// dimmed box still shows the real setting.
		m_oXGridLineCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis( oProperty, CoCoreChartProperty.ChartAxisShow.X_Gridline ));
		m_oYGridLineCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis( oProperty, CoCoreChartProperty.ChartAxisShow.Y_Gridline ));
		bUpdateUI = false;
	}
	
	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		// Skips changes made by updateUI, so only user toggles reach the core.
		if( bUpdateUI == true ) return;
		
		// The label refresh request is sent for either box before the axis setting is written.
		updateUIChartLabel();
		if( buttonView == m_oXGridLineCheckOnOff )
			getCoreInterface().setChartLayoutAxis( CoCoreChartProperty.ChartAxisShow.X_Gridline, isChecked );
		else if( buttonView == m_oYGridLineCheckOnOff )
			getCoreInterface().setChartLayoutAxis( CoCoreChartProperty.ChartAxisShow.Y_Gridline, isChecked );
	}
	
	/**
	 * Enabled rows are fully opaque at alpha 1.0 and disabled rows are dimmed to 0.3. Focusability
	 * follows the enabled state, so key navigation skips disabled boxes.
	 */
	public void setAllGridLineEnable( boolean bEnable )
	{
		if ( bEnable == true ) {
			m_oXAxisHolder.setAlpha(1.0f);
			m_oYAxisHolder.setAlpha(1.0f);
		} else {
			m_oXAxisHolder.setAlpha(0.3f);
			m_oYAxisHolder.setAlpha(0.3f);
		}
		
		m_oXGridLineCheckOnOff.setEnabled( bEnable );
		m_oXGridLineCheckOnOff.setFocusable( bEnable );
		m_oYGridLineCheckOnOff.setEnabled( bEnable );
		m_oYGridLineCheckOnOff.setFocusable( bEnable );
	}

	private void updateUIChartLabel()
	{
		// Only an activity of type UxDocEditorBase can supply the fragment, so under any other
		// host no refresh is requested.
		if( getActivity() instanceof UxDocEditorBase )
		{
			UiPropertyEditFragment oFragment = (( UxDocEditorBase )getActivity()).getCurrentUiPropertyEditFragment();
			oFragment.getHandler().sendEmptyMessage( UiPropertyEditFragment.MSG_CHART_LABEL_REFRESH );
		}
	}
	
	@Override
	public boolean onKey( View view, int keycode, KeyEvent keyEvent )
	{
		boolean handled = false;
		// Only key-down events are acted on, so one press of the space key toggles the box once
		// instead of twice.
		if ( keyEvent.getAction() != KeyEvent.ACTION_DOWN )
			return handled;
		
		if ( view instanceof CheckBox == false )
			return handled;
		
		switch( keycode )
		{
		// Toggling through setChecked fires onCheckedChanged, which applies the change just as a
		// tap would. Every other key returns false and gets default handling.
		case KeyEvent.KEYCODE_SPACE:
			boolean checked = ( (CheckBox)view ).isChecked();
			( (CheckBox)view ).setChecked( !checked );
			handled = true;
			break;
		}
		
		return handled;
	}
}
