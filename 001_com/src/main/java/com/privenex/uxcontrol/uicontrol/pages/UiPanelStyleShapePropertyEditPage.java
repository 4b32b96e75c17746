/*
 * Shows shape style swatches in a grid and keeps the grid's checked cell in step with the shape
 * style stored in the document core. onCreateView inflates the page and finds the grid, and
 * onCreate must run after it because it wires listeners, picks the 2003 or the newer swatch set
 * and runs the first updateUI. Grid positions are zero-based while core style numbers are
 * one-based, so each write adds one and each read subtracts one. m_nShapeStyleindex holds the last
 * checked position so that updateUI can clear it when the core reports no style.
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

/****[문서편집]*************************************
 * 옵션 -> Shape Style
 ****************************************************/
public class UiPanelStyleShapePropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, View.OnKeyListener {

	/**
	 * Column count for the grid, used both to size it and in onKey to decide whether a cell is in
	 * the top row.
	 */
	private static final int STYLE_COLUMN_NUM = 6;
	
	/**
	 * Zero-based grid position last chosen or read from the core; updateUI clears this position
	 * when the core reports style 0.
	 */
	private int m_nShapeStyleindex = 0;
	GridView m_oGridStyle = null;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_style_shape);
		
		m_oGridStyle = (GridView)oView.findViewById(R.id.style_grid);
		return oView;
	}
	
	@Override
	public void onCreate() {
        m_oGridStyle.setOnItemClickListener(this);
        m_oGridStyle.setOnKeyListener(this);
        if (getCoreInterface().isDocType2003()) {
        	m_oGridStyle.setAdapter(new StyleGridAdapter(R.array.style_2003_shape));
        } else {
            m_oGridStyle.setAdapter(new StyleGridAdapter(R.array.style_shape));
        }
        
        // Sizes the grid to fit its rows from the column count, so it is not limited to a fixed
        // scrolling height.
        Utils.setGridViewHeightWrapContent(m_oGridStyle, STYLE_COLUMN_NUM, 18);
        updateUI();
        
		m_bInitialized = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// Core style numbers start at 1, so tapping grid position 0 applies style 1 and position 4
		// applies style 5.
		getCoreInterface().setShapeImageStyle(index + 1, 0, true);
		m_nShapeStyleindex = index;
	}
	
	@Override
	public void onRefresh() {
		updateUI();
	}
	
	private void updateUI() {
		// Reads the current style number; a positive value is a one-based style, 0 means no style,
		// and any negative value leaves the grid untouched.
		int nStyleNum = getCoreInterface().getShapeImageStyle(0);
		if (nStyleNum > 0) {
			// Converts to a grid position, so a core style of 3 checks position 2.
			nStyleNum--;
			m_oGridStyle.setItemChecked(nStyleNum, true);
			m_nShapeStyleindex = nStyleNum;
		} else if (nStyleNum == 0) {
			// With no style applied, the previously checked cell is unchecked instead of checking
			// a new one.
			m_oGridStyle.setItemChecked(m_nShapeStyleindex, false);
		}
	}
	
	private class StyleGridAdapter extends BaseAdapter {

	    int[] m_nResourceIds;

		public StyleGridAdapter(int array) {
			// Reads the drawable ids from the given array resource; entries that are not resources
			// fall back to a transparent color so the array length is kept.
			TypedArray ar = getActivity().getResources().obtainTypedArray(array);
			m_nResourceIds = new int[ar.length()];
			
			for (int i = 0; i < ar.length(); i++) {
				m_nResourceIds[i] = ar.getResourceId(i, android.R.color.transparent);
			}
		}

	    @Override
		public int getCount() { return m_nResourceIds.length; }
	    
	    @Override
	    public Integer getItem(int position) { return m_nResourceIds[position]; }
	    
	    @Override
	    public long getItemId(int position) { return position; }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// Reuses the recycled cell when the grid passes one, otherwise inflates a new one;
	    	// either way the image is rebound for this position.
	    	CheckableLinearLayout view = (CheckableLinearLayout)convertView;
	      
	    	if (view == null) {
	    		view = (CheckableLinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.panel_shape_style_gridview_item, parent, false);
			}
			
			ImageView oImageView = (ImageView) view.findViewById(R.id.image);
			if (oImageView != null) {
				oImageView.setImageResource(m_nResourceIds[position]);
				oImageView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			}
			
			return view;
     	}
  	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// Positions 0 to 5 are the top row, so pressing up there moves focus to the
					// current tab instead of letting the grid handle the key.
					if(m_oGridStyle.getSelectedItemPosition()<STYLE_COLUMN_NUM) {
						v.playSoundEffect(SoundEffectConstants.CLICK);
						mTabHost.getCurrentTabView().requestFocus();
						result = true;
	   				}
					break;
			}
		}
		return result;
	}
}
