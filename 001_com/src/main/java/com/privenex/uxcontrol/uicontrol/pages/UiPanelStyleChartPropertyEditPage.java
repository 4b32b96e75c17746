/*
 * Shows a grid of chart style thumbnails and applies the tapped style to the current chart. For
 * sheets, the current chart type and style come from the sheet chart property; for other types
 * they come from the word/slide chart property and style getter. updateChartThumbnail asks the
 * core to render CHART_STYLE_NUM thumbnails, then takes the bitmaps from the hosting editor
 * activity. onRefresh reloads the thumbnails and the checked cell only when the chart type differs
 * from the last one seen. StyleGridAdapter draws each cell from the current thumbnail array.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelStyleChartPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, View.OnKeyListener
{
	/**
	 * Columns in the grid. Positions 0 to 2 form the top row, from which D-pad up leaves the grid.
	 */
	private final int		STYLE_COLUMN_COUNT 	= 3;
	private final int		CHART_STYLE_NUM		= 24;
	private boolean		m_bUpdateUI			= false;
	private GridView		m_oGridStyle;

	private int				m_nStyleChart;
	/**
	 * Chart type from the last load; updateUI compares against it to decide whether the thumbnails
	 * must be rebuilt.
	 */
	private CoCoreChartProperty.ChartTypeList	m_OldChartType;
	
	private Bitmap[]		m_oChartThumbnail;
	

	private StyleGridAdapter		m_oStyleAdapter;

	public UiPanelStyleChartPropertyEditPage()
	{
		// Initial array of 24 slots; updateChartThumbnail replaces it with the activity's array.
		m_oChartThumbnail = new Bitmap[CHART_STYLE_NUM];
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_style_chart);
		
		m_oGridStyle = (GridView) oView.findViewById(R.id.style_grid);
		
		return oView;
	}

	@Override
	public void onCreate()
	{
		if( getType() == UDM.DocumentType.SHEET )
		{
			final CoCoreChartProperty.ChartProperty oProperty = getCoreInterface().getChartProperty();
			
			m_OldChartType = oProperty.getChartTypeList();
			m_nStyleChart = oProperty.nChartStyle;
			
		}
		else
		{
			final CoCoreChartProperty.WordSlideChartProperty oWordSlideProperty = getCoreInterface().getWordSlideChartProperty();
			m_OldChartType = oWordSlideProperty.getChartTypeList();			
			m_nStyleChart = getCoreInterface().getWordSlideChartStyle();
		}

		updateChartThumbnail();
		
		m_oStyleAdapter = new StyleGridAdapter(R.array.style_chart);
		m_oGridStyle.setAdapter(m_oStyleAdapter);
		Utils.setGridViewHeightWrapContent( m_oGridStyle, 4,  9);

		// The stored style value is mapped to a grid position before that cell is checked.
		int index = CoCoreChartProperty.getIndexChartStyle(m_nStyleChart);
		m_oGridStyle.setItemChecked(index, true);
		m_oGridStyle.setOnItemClickListener(this);
		m_oGridStyle.setOnKeyListener(this);

		m_bInitialized = true;
	}
	
	@Override
	public void onRefresh()
	{
		updateUI();
	}
	
	private void updateUI()
	{
		// The flag is cleared first, set only if the chart type changed, and cleared again at the
		// end, so onItemClick ignores clicks only during a reload.
		m_bUpdateUI = false;
		if( getType() == UDM.DocumentType.SHEET )
		{
			final CoCoreChartProperty.ChartProperty oProperty = getCoreInterface().getChartProperty();
			
			// Compared with !=: a new type value triggers a reload of style and thumbnails, while
			// the same type leaves the grid unchanged.
			if( m_OldChartType !=  oProperty.getChartTypeList())
			{
				m_OldChartType = oProperty.getChartTypeList();
				m_nStyleChart = oProperty.nChartStyle;
				m_bUpdateUI = true;
			}
		}
		else
		{
			final CoCoreChartProperty.WordSlideChartProperty oSlideProperty =  getCoreInterface().getWordSlideChartProperty();
			if( m_OldChartType !=  oSlideProperty.getChartTypeList())
			{

				m_OldChartType = oSlideProperty.getChartTypeList();			
				m_nStyleChart = getCoreInterface().getWordSlideChartStyle();

				m_bUpdateUI = true;
			}
			
		}

		if(m_bUpdateUI == true)
		{
			updateChartThumbnail();
			m_oStyleAdapter.notifyDataSetChanged();
			final int index = CoCoreChartProperty.getIndexChartStyle(m_nStyleChart);
			m_oGridStyle.setItemChecked(index, true);
		}
		m_bUpdateUI = false;
	}
	
	private void updateChartThumbnail()
	{
		// The 156 dp size is converted to device pixels. The core renders first and the bitmaps
		// are then read back from the activity, which must be a UxDocEditorBase, so this order
		// must hold.
		getCoreInterface().getChartThumbnail( CHART_STYLE_NUM , Utils.dipToPixel(getActivity(),156), Utils.dipToPixel(getActivity(),156));
		m_oChartThumbnail = ((UxDocEditorBase)(getActivity())).getChartThumbnail();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{

		if (m_bUpdateUI) return;
		
		// Word and slide map the grid position to a style id. Any other type, sheets included,
		// writes the position into the chart property and sends it back through
		// setChartTitleProperty.
		if (getType() == UDM.DocumentType.SLIDE || getType() == UDM.DocumentType.WORD)
		{
			int nStyleId=CoCoreChartProperty.getChartStyleIdPosition(position);
			getCoreInterface().setWordSlideChartStyle(nStyleId);
		}
		else { 
			final CoCoreChartProperty.ChartProperty property =getCoreInterface().getChartProperty();
			property.setChartStylePosition(position);
			getCoreInterface().setChartTitleProperty(property);	
		}
	}

	@Override
	public boolean onKey( View v, int keyCode, KeyEvent oEvent)
	{
		boolean bConsume = false;
		
		if ( oEvent.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_DPAD_UP:
					
					// From the top row (for example position 2), up moves focus to the current tab
					// and consumes the key; from position 3 the key is left to the grid. With no
					// selection the position is -1, which also passes this test.
					if ( m_oGridStyle.getSelectedItemPosition() < STYLE_COLUMN_COUNT )
					{
						v.playSoundEffect( SoundEffectConstants.CLICK );
						mTabHost.getCurrentTabView().requestFocus();
						
						bConsume = true;
					}
					break;
			}
		}
		
		return bConsume;
	}
	
	private class StyleGridAdapter extends BaseAdapter
	{
		int[] m_nResourceIds;

		public StyleGridAdapter(int nResourceIdArray )
		{
			TypedArray oTypedArray = getActivity().getResources().obtainTypedArray(nResourceIdArray);
			// The item count comes from the style_chart array; entries that don't resolve default
			// to the transparent color id.
			m_nResourceIds = new int[oTypedArray.length()];
			
			for (int i = 0; i < oTypedArray.length(); i++)
				m_nResourceIds[i] = oTypedArray.getResourceId(i, android.R.color.transparent);
		}
		
		@Override
		public int getCount() {
			return m_nResourceIds.length;
		}

		@Override
		public Integer getItem(int position) {
			return m_nResourceIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CheckableLinearLayout oLinearLayout = (CheckableLinearLayout) convertView;

			if (oLinearLayout == null)
			{
				LayoutInflater oInflater = LayoutInflater.from(getActivity());
				oLinearLayout = (CheckableLinearLayout) oInflater.inflate(R.layout.custom_widget_gridview_chart_style_item, parent, false);
			}

			ImageView oImageView = (ImageView) oLinearLayout.findViewById(R.id.image);
			if (oImageView != null)
			{
				// Indexes the thumbnail array by position, so the array needs at least as many
				// bitmaps as the resource array has entries.
				oImageView.setImageBitmap(m_oChartThumbnail[position]);				
				
				// The accessibility label numbers styles from 1, so position 0 reads as style 1.
				String content = String.format(mActivity.getResources().getString(R.string.string_panel_style_chart), position+1);
				oImageView.setContentDescription(content);
			}
			
			LinearLayout oBackground = (LinearLayout) oLinearLayout.findViewById(R.id.background);
			oBackground.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			
			return oLinearLayout;
		}		
	}
}
