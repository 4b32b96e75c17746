/*
 * A property page that shows the available chart types as a three-column grid of icons. onCreate
 * marks the current chart type, reading it from the Word/Slide property or the sheet property
 * depending on the document type. A click stores the chosen grid position in that same property
 * object and re-inserts the chart with it. The key listener moves focus from the grid's top row
 * back to the current tab.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartTypePropertyEditPage extends UiPropertyEditPage 
		implements AdapterView.OnItemClickListener, View.OnKeyListener
{
	private GridView	m_oGridStyle;
	
	/* private constants */
	private final int STYLE_COLUMN_NUM = 3;
	/**
	 * Set while onCreate marks the current type, so that marking is not handled as a user
	 * selection.
	 */
	boolean m_bUpdateUI = false;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = PropertyViewFactory.getView( R.layout.frame_page_word_property_chart_type );

		m_oGridStyle = (GridView)oView.findViewById( R.id.style_grid );

		m_oGridStyle.setFocusable( true );
		m_oGridStyle.setOnItemClickListener( this );
		
		TableStyleAdaptor oAdaptor = new TableStyleAdaptor( getActivity() );
		m_oGridStyle.setAdapter( oAdaptor );
		// Both this call and the adapter use STYLE_COLUMN_NUM, so the sized height matches the
		// grid's column layout.
		Utils.setGridViewHeightWrapContent( m_oGridStyle, STYLE_COLUMN_NUM, 5 );
		
		m_oGridStyle.setOnKeyListener( this );
		return oView;
	}
	
	@Override
	public void onCreate()
	{
		m_bUpdateUI = true;
		int index;
		// Any type other than Slide or Word reads the sheet ChartProperty here, while onItemClick
		// accepts only Slide, Word and Sheet.
		if (getType() == UDM.DocumentType.SLIDE || getType() == UDM.DocumentType.WORD) {
			CoCoreChartProperty.WordSlideChartProperty oPrpt = getCoreInterface().getWordSlideChartProperty();
			index = oPrpt.getIndexChartType();
		} else {
			CoCoreChartProperty.ChartProperty property = getCoreInterface().getChartProperty();
			index = property.getIndexChartType();
		}
		// The stored chart-type index is used directly as the grid position, so the grid order
		// must match the core's chart-type indexing.
		m_oGridStyle.setItemChecked( index, true );
		m_bUpdateUI = false;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View v, int position, long id )
	{
		if( m_bUpdateUI == true ) return;

		UDM.DocumentType docType = getType();

		if (docType == UDM.DocumentType.SLIDE || docType == UDM.DocumentType.WORD) {
			CoCoreChartProperty.WordSlideChartProperty oPrpt = getCoreInterface().getWordSlideChartProperty();
			// The clicked grid position is written into the property, and the chart is then
			// re-inserted with that property.
			oPrpt.setSlideChartTypePosition(position);
			getCoreInterface().insertWordSlideChart(oPrpt, 1);
		} else if (docType == UDM.DocumentType.SHEET) {
			CoCoreChartProperty.ChartProperty property = getCoreInterface().getChartProperty();
			property.setChartTypePosition(position);
			getCoreInterface().insertChart( property );
		} else {
			// Any document type other than Slide, Word or Sheet is rejected here with an
			// exception.
			throw new IllegalArgumentException("Unsupported document type!");
		}
	}
	
	/**
	 * Builds each grid cell from the icons in the chart_type array, laid out in STYLE_COLUMN_NUM
	 * columns.
	 */
	private class TableStyleAdaptor extends RadioGridImageArrayAdaptor
	{
		public TableStyleAdaptor( Activity a_oActivity )
		{
			super( a_oActivity, R.array.chart_type, STYLE_COLUMN_NUM );
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// A recycled cell is reused, and a new cell is inflated only when none is supplied.
			CheckableLinearLayout view = (CheckableLinearLayout)convertView;
			if ( view == null )
				view = (CheckableLinearLayout)LayoutInflater.from( m_oActivity ).inflate(R.layout.custom_widget_gridview_chart_image_item, parent, false);
			
			ImageView oView = (ImageView) view.findViewById( R.id.image );
			// The icon is taken from m_arrResID at the same position as the clicked item, so click
			// positions line up with the chart types.
			oView.setImageDrawable(m_arrResID[position]);
			oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return view;
		}
		
	}
	
	@Override
	public boolean onKey( View view, int keycode, KeyEvent keyevent )
	{
		if (keyevent.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		switch(keycode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			// Moving up from the first row returns focus to the current tab
			if( m_oGridStyle.getSelectedItemPosition() < STYLE_COLUMN_NUM )
			{
				view.playSoundEffect(SoundEffectConstants.CLICK);
				mTabHost.getCurrentTabView().requestFocus();
				return true;
			}
			return false;
		}
		return false;
	}
}
