/*
 * Offers a grid of image styles and applies the tapped one to the current shape image. onCreate
 * wires the listeners and the adapter, then checks the cell that matches the core's current style.
 * Clicks send the style back as a one-based number, and D-pad up from the top row hands focus to
 * the current tab.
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

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelStyleImagePropertyPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, View.OnKeyListener
{
	/**
	 * Grid column count; positions below 3 count as the top row in onKey.
	 */
	private final int		STYLE_COLUMN_COUNT 	= 3;
	
	GridView				m_oGridStyle		= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_property_style_image);
		
		m_oGridStyle = (GridView) oView.findViewById(R.id.style_grid);
		
		return oView;
	}

	
	@Override
	public void onCreate()
	{
		m_oGridStyle.setOnItemClickListener(this);
		m_oGridStyle.setOnKeyListener(this);
		m_oGridStyle.setAdapter(new StyleGridAdapter(R.array.style_image));
		
		// Uses the same selector argument 2 as onItemClick. Core styles are one-based, so 3
		// becomes position 2, while 0 stays 0 and checks the first cell.
		int nStyleNum =	getCoreInterface().getShapeImageStyle(2);

		
		if( nStyleNum > 0 )
			nStyleNum--;
		
		m_oGridStyle.setItemChecked( nStyleNum, true );
		
		m_bInitialized = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Position 0 is sent as style 1, the reverse of the decrement in onCreate.
		getCoreInterface().setShapeImageStyle( position + 1, 2, true );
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
					
					// In the top row, focus moves to the current tab view and the key is consumed;
					// -1 for no selection also qualifies.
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
			// Icons come from the style_image array, with the transparent color id for entries
			// that don't resolve.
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
			if (oImageView != null)
			{
				// Both the icon and the press/select background are set on every bind, including
				// recycled cells.
				oImageView.setImageResource( m_nResourceIds[position]);
				
				oImageView.setBackgroundResource( R.drawable.panel_icon_press_select_gridview );
			}
			
			
			return oLinearLayout;
		}		
	}
}
