/*
 * Lets the user choose a font size either from a grid of preset sizes or from a horizontal picker
 * limited to 6–40 pt, and stores the choice in the applier's FontInfo through setFontSize. The two
 * controls mirror each other: a grid tap sets the picker value, and a picker change checks the
 * matching grid cell or clears the check when the size is not a preset. The presets come from one
 * of two int-array resources, chosen by whether the applier is a UxSlideFormatApplier. onResume
 * and Observer updates both go through display, which refreshes both controls from the stored
 * size.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideFormatApplier;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class UiFastFormatFontsize extends UiFastFormatPage implements UiHorizontalNumberPicker.OnValueChangeListener, AdapterView.OnItemClickListener, Observer, View.OnKeyListener {
	
	/**
	 * These bound only the picker; grid sizes come from resources and are not clamped here.
	 */
	private static final int FONT_SIZE_MIN = 6;
	private static final int FONT_SIZE_MAX = 40;
	private GridView mSizeGrid;
	private FontSizeGridViewAdapter mGridAdapter;
	private UiHorizontalNumberPicker mSizePicker;
	
	/**
	 * onValueChange does nothing until this is set at the end of onCreateView, so value callbacks
	 * raised while the picker is being configured are not written to the font info.
	 */
	private boolean mInitialized = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.frame_page_word_property_font_size, container, false);

		mSizeGrid = (GridView) view.findViewById(R.id.size_grid);
		mGridAdapter = new FontSizeGridViewAdapter(FONT_SIZE_MIN);
		mSizeGrid.setAdapter(mGridAdapter);
		mSizeGrid.setDrawSelectorOnTop(true);
		// With a transparent selector, highlighting comes only from each item's own background set
		// in getView.
		mSizeGrid.setSelector(android.R.color.transparent);
		
		mSizePicker = (UiHorizontalNumberPicker) view.findViewById(R.id.size_picker);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSizePicker.getLayoutParams();
		// MarginLayoutParams take pixels, so these margins are 6 px, not 6 dp.
		lp.leftMargin = 6;
		lp.rightMargin = 6;
		mSizePicker.setLayoutParams(lp);
		mSizePicker.setUnit("pt");
		mSizePicker.setMinValue(FONT_SIZE_MIN);
		mSizePicker.setMaxValue(FONT_SIZE_MAX);
		mSizePicker.UpdateValues();
		mSizePicker.setFocusable(true);
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
			@Override
			public String format(float value) {
				// Rounds for display, so 11.6 is shown as 12.
				return Integer.toString(Math.round(value));
			}
		};
		mSizePicker.setFormatter(oFormatter);
		mSizePicker.setTitleId(R.string.string_panel_font_fontsize);
		mSizePicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		mSizePicker.setOnValueChangedListener(this);
		
		mSizeGrid.setOnItemClickListener(this);
		
		mInitialized = true;
	    
		mSizeGrid.setOnKeyListener(this);
	    
		return view;
	}

	@Override
	public void onResume() {
		int fontSize = getApplier().getData().mFontInfo.nFontSize;
		display(fontSize);
	}

	private void display(int fontSize) {
		// Returns early if onCreateView has not run yet, since onResume and update can both reach
		// here.
		if( mSizePicker == null || mGridAdapter == null)
			return;
		
	    mSizePicker.setValue(fontSize);
		
		// binarySearch returns a negative value for a size that is not a preset; with presets {8,
		// 10, 12}, size 10 gives 1 and size 11 gives -3, which clears the grid check.
		int gridViewPosition = mGridAdapter.getItemPosition(fontSize);
		
		if(gridViewPosition<0) {
			// 기존 선택된 것 해제
			int nPosition = mSizeGrid.getCheckedItemPosition();
			// getCheckedItemPosition returns -1 when nothing is checked, so the range test skips
			// that case.
			if(0 <= nPosition && nPosition < mSizeGrid.getCount())
				mSizeGrid.setItemChecked(nPosition, false);
		} else {
			mSizeGrid.setItemChecked(gridViewPosition, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Guards against an invalid position before indexing the adapter.
		if(position==-1) return;
		// getItemAtPosition returns the boxed int produced by the adapter's getItem.
		int size = (Integer)parent.getItemAtPosition(position);
		setFontSize(size);
		mSizePicker.setValue(size);
	}

	@Override
	public void onValueChange(View picker, float oldVal, float newVal) {
		if(mInitialized==true){
			// The cast truncates, so 12.7 is stored as 12.
			setFontSize((int) newVal);
			
			// Same check-or-clear logic as display, but only the grid is updated here because the
			// picker is where the value came from.
			int gridViewPosition = mGridAdapter.getItemPosition((int) newVal);
			
			if(gridViewPosition<0) {
				// 기존 선택된 것 해제
				int nPosition = mSizeGrid.getCheckedItemPosition();
				if(0 <= nPosition && nPosition < mSizeGrid.getCount())
					mSizeGrid.setItemChecked(nPosition, false);
			} else {
				mSizeGrid.setItemChecked(gridViewPosition, true);
			}
		}
	}
	
	private void setFontSize(int size) {
		// Writes into the shared FontInfo and passes that same object to setFontInfo.
		CoCoreFunctionInterface.FontInfo fontInfo = getApplier().getData().mFontInfo;
		fontInfo.nFontSize = size;
		getApplier().setFontInfo(fontInfo);
	}

	@Override
	public void update(Observable observable, Object data) {
		int fontSize = ((FormatData) data).mFontInfo.nFontSize;
		float value = mSizePicker.getValue();
		// Compares the stored int with the picker's float value; e.g. stored 12 against 14.0
		// refreshes both controls, while 12 against 12.0 does nothing.
		if(fontSize != value){
			display(fontSize);
		}
	}
	
	@Override
	public boolean isObserver(){
		return true;
	}

	/**
	 * Serves the preset sizes as boxed ints to the grid, and lets display and onValueChange map a
	 * size back to its cell.
	 */
	private class FontSizeGridViewAdapter extends BaseAdapter {

		private int[] mSizes;

		public FontSizeGridViewAdapter(int itemCountInRow) {
			Resources res = getActivity().getResources();
			// Slide editing uses the slide_font_size presets; every other applier uses
			// word_font_size.
			if(getApplier() instanceof UxSlideFormatApplier) {
				mSizes = res.getIntArray(R.array.slide_font_size);
			} else {
				mSizes = res.getIntArray(R.array.word_font_size);
			}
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
		public View getView(int position, View convertView,	ViewGroup parent) {
			
			// Reuses the recycled cell when the grid supplies one and inflates a new one only when
			// it does not.
			CheckedTextView view = (CheckedTextView)convertView;
			if (view == null) {
				view = (CheckedTextView)LayoutInflater.from(getActivity()).inflate(R.layout.custom_widget_gridview_text_item, parent, false);
			}
			view.setText(Integer.toString(mSizes[position]));
			view.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return view;
		}

		public int getItemPosition(int size) {
			// Binary search needs the resource array in ascending order; otherwise a preset may
			// not be found and its cell stays unchecked.
			return Arrays.binarySearch(mSizes, 0, mSizes.length, size);
		}
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {
		
	    if( keyevent.getAction() == KeyEvent.ACTION_DOWN )
	    {
	        switch(keycode)
	        {
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	// LEFT is consumed only on the grid's first item and RIGHT only on its last, so
	        	// focus does not wrap off the row ends.
	        	if( mSizeGrid==view ){
	        		if( mSizeGrid.getSelectedItemPosition() == 0 )    		        		
	        			return true;
	        	}
	        	break;

	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	if( mSizeGrid==view ){
	        		if( mSizeGrid.getSelectedItemPosition() == (mSizeGrid.getCount()-1) )    		        		
	        			return true;
	        	}
	        	break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	// UP is consumed only from the grid and DOWN only from the picker, and only while
	        	// the inherited first or last flag is set.
	        	if( mbFirstView == true && view==mSizeGrid ){
	        	    return true;
	        	}
	        	break;

	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	if( mbLastView == true && view==mSizePicker ){
	        	    return true;
	        	}
	        	break;
	        }
	    }

	    return false;
	}

}
