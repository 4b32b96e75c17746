/*
 * Sets the sheet font size either with a horizontal picker bounded to 1–127 or by tapping a grid
 * of preset sizes, and keeps the two in sync. The picker forwards changes only after
 * m_bInitialized is set by a 300 ms delayed post from onCreateView. Grid click and key listeners
 * are cleared in onCreate and attached in updateUI, which onRefresh calls, so grid taps take
 * effect only after a refresh has synced the selection. The preset list comes from a resource
 * chosen by document type and is searched with a binary search.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.Arrays;

public class UiPanelFontSizePropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener, AdapterView.OnItemClickListener, View.OnKeyListener {
	private static final int FONT_SIZE_MIN = 1;
	private static final int FONT_SIZE_MAX = 127;
	/**
	 * Grid column count, also used by onKey to tell which positions lie in the first row.
	 */
	private static final int FONT_COLUMN_NUM = 6;
	
	private UiHorizontalNumberPicker mSizePicker;
	private GridView mSizeGrid;
	private FontSizeGridViewAdapter mGridAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container)	{
		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_font_size);
		
		mSizeGrid = (GridView) view.findViewById(R.id.size_grid);
		mGridAdapter = new FontSizeGridViewAdapter(FONT_COLUMN_NUM);
		mSizeGrid.setAdapter(mGridAdapter);
		
		mSizeGrid.setDrawSelectorOnTop(true);
		mSizeGrid.setSelector(android.R.color.transparent);
		
		mSizePicker = (UiHorizontalNumberPicker) view.findViewById(R.id.size_picker);
		mSizePicker.setUnit("pt");
		mSizePicker.setMinValue(FONT_SIZE_MIN);
		mSizePicker.setMaxValue(FONT_SIZE_MAX);
		mSizePicker.UpdateValues();
		
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
			public String format(float value) {
				// Rounds for display, so 10.6 formats as "11".
				return Integer.toString(Math.round(value));
			}
		};
		mSizePicker.setFormatter(oFormatter);
		
		// Until this runs, onValueChange ignores every change, including values set on the picker
		// during setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                m_bInitialized = true;				
			}
		}, 300);
		
		return view;
	}
	
	@Override
	public void onCreate() {
	    // Cleared here and set again in updateUI, so taps do nothing until the first refresh.
	    mSizeGrid.setOnItemClickListener(null);
		mSizePicker.setTitleId(R.string.string_panel_font_fontsize);
		mSizePicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		mSizePicker.setOnValueChangedListener(this);
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
		// Skips the -1 position that AdapterView uses for "no item".
		if(position!=-1){
			int size = (Integer) parent.getItemAtPosition(position);
			getCoreInterface().setSheetFontSize(size);
			mSizePicker.setValue(size);
		}
	}
	
	@Override
	public void onValueChange(View picker, float oldVal, float newVal) {
        if( m_bInitialized == true ) {
        	// The cast drops the fraction, so 11.9 is sent as 11.
        	getCoreInterface().setSheetFontSize((int) newVal);
        	// binarySearch returns a negative value for a size that is not a preset, such as 13
        	// when the list lacks it; in that case any checked cell is cleared so that no stale
        	// preset stays highlighted.
        	int gridViewPosition = mGridAdapter.getItemPosition((int) newVal);
        	if(gridViewPosition<0){
        		int nPosition = mSizeGrid.getCheckedItemPosition();
        		// getCheckedItemPosition returns -1 when nothing is checked, so the range check
        		// skips that case.
        		if(nPosition>=0 && nPosition<mSizeGrid.getCount()){
        			mSizeGrid.setItemChecked(nPosition, false);
        		}
        	} else {
        		mSizeGrid.setItemChecked(gridViewPosition, true);
        	}     	
        }		
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		
		updateUI();
	}
	
	private void updateUI() {
		FontInfo info = getCoreInterface().getFontInfo();
		int fontSize = info.nFontSize;
		// The picker and adapter are null before onCreateView, and then only the listener setup
		// below runs.
		if(mSizePicker!=null && mGridAdapter!=null){
			mSizePicker.setValue(fontSize);
			int gridViewPosition = mGridAdapter.getItemPosition(fontSize);
			if(gridViewPosition<0){
				int nPosition = mSizeGrid.getCheckedItemPosition();
				if(nPosition>=0 && nPosition<mSizeGrid.getCount()){
					mSizeGrid.setItemChecked(nPosition, false);
				}
			} else {
				mSizeGrid.setItemChecked(gridViewPosition, true);
			}
		}
		
		// Runs on every refresh; each call replaces the previous listener.
		mSizeGrid.setOnItemClickListener(this);
		mSizeGrid.setOnKeyListener(this);
	}
	
	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		boolean bResult = false;
		int nAction = keyEvent.getAction();
		if ( nAction == KeyEvent.ACTION_DOWN ) {
			switch( keycode ) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// moving up from the first row returns focus to the tab
				if(mSizeGrid.getSelectedItemPosition()<FONT_COLUMN_NUM){
					view.playSoundEffect(SoundEffectConstants.CLICK);
					this.mTabHost.getCurrentTabView().requestFocus();
					bResult = true;
				}
				break;
			default:
				break;
			}
		}
		return bResult;
	}
	
	private class FontSizeGridViewAdapter extends BaseAdapter {
		private int[] mSizes;
		private int m_nItemCountInRow = 0;;
		
		public FontSizeGridViewAdapter(int a_nItemCountInRow) {
			// Slides use their own preset list; every other document type uses the word list.
			if (getType() == UDM.DocumentType.SLIDE)	{
				mSizes = getActivity().getResources().getIntArray(R.array.slide_font_size);
			}
			else	{
				mSizes = getActivity().getResources().getIntArray(R.array.word_font_size);
			}
			
			m_nItemCountInRow = a_nItemCountInRow;
		}

		@Override
		public int getCount() {
			return mSizes.length;
		}

		@Override
		public Object getItem(int position) {
			return mSizes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when one is given and inflates a new one only when
			// convertView is null.
			CheckedTextView item = (CheckedTextView) convertView;
			if(item==null){
				item = (CheckedTextView)LayoutInflater.from(getActivity()).inflate(R.layout.custom_widget_gridview_text_item, parent,false);
			}
			item.setText(Integer.toString(mSizes[position]));
			item.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			
			return item;
		}
		
		public int getItemPosition(int size){
			// Binary search needs the resource array in ascending order; for an absent size it
			// returns a negative insertion point.
			return Arrays.binarySearch(mSizes, 0, mSizes.length, size);
		}
	}
}
