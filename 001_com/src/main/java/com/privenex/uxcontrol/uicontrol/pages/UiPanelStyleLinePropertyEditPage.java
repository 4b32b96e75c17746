/*
 * Shows a grid of line styles and applies the chosen one to the current shape through the core.
 * updateUI runs at creation and on each refresh. It checks the cell for the core's current
 * one-based style, or unchecks the last remembered cell when the core reports 0. m_nLineStyleindex
 * carries that remembered position between refreshes and clicks.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelStyleLinePropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, View.OnKeyListener
{
	/**
	 * Column count, used both for the grid height and for the top-row test in onKey.
	 */
	private final static int	LINE_COLUMN_COUNT 	= 3;
	
	/**
	 * Last checked grid position. It starts at 0, so a style of 0 before any selection unchecks
	 * the first cell.
	 */
	private int					m_nLineStyleindex;
	private GridView			m_oLineStyleGridView	= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_style_line);
		
		m_oLineStyleGridView = (GridView) oView.findViewById(R.id.line_style_gridview);
		
		return oView;
	}

	@Override
	public void onCreate()
	{
		m_oLineStyleGridView.setAdapter(new StyleGridAdapter(R.array.style_line));
		Utils.setGridViewHeightWrapContent(m_oLineStyleGridView, LINE_COLUMN_COUNT, 9);
		
		m_oLineStyleGridView.setOnItemClickListener(this);
		m_oLineStyleGridView.setOnKeyListener(this);
		
		updateUI();
	}
	
	@Override
	public void onRefresh()
	{
		updateUI();
	}
	
	public void updateUI()
	{
		// Uses the same selector argument 1 as onItemClick.
		int nLineStyleindex = getCoreInterface().getShapeImageStyle(1);

		// Style 4 becomes position 3 and is remembered; 0 unchecks the remembered cell; a negative
		// value changes nothing.
		if(nLineStyleindex > 0)
		{
			nLineStyleindex--;
			m_oLineStyleGridView.setItemChecked(nLineStyleindex, true);
			m_nLineStyleindex = nLineStyleindex;
		}
		else if( nLineStyleindex == 0)
			m_oLineStyleGridView.setItemChecked(m_nLineStyleindex, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Sends the position plus one and remembers the position, so a later 0 from the core can
		// clear that cell.
		getCoreInterface().setShapeImageStyle( position + 1, 1, true );
		m_nLineStyleindex = position;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent oEvent)
	{
		boolean bConsume = false;
		
		if ( oEvent.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_DPAD_UP:
					
					// Keys from the top row, or from -1 with nothing selected, pass focus to the
					// current tab and are consumed.
					if ( m_oLineStyleGridView.getSelectedItemPosition() < LINE_COLUMN_COUNT )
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
			// Icons come from style_line, with the transparent color id for entries that don't
			// resolve.
			TypedArray oTypedArray = getActivity().getResources().obtainTypedArray(nResourceIdArray);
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
				oLinearLayout = (CheckableLinearLayout) oInflater.inflate(R.layout.panel_shape_style_gridview_item, parent, false);
			}

			ImageView oImageView = (ImageView) oLinearLayout.findViewById(R.id.image);
			// A recycled cell only gets the icon for its new position; the checked state is left
			// to the grid.
			if (oImageView != null)  oImageView.setImageResource( m_nResourceIds[position]);
			
			return oLinearLayout;
		}
	}
}
