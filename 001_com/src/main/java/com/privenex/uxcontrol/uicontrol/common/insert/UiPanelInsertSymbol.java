/*
 * Shows five grids of symbol images and a row of up to six recently used symbols, and inserts the
 * picked symbol's code into the document. The views are built lazily on the first onUpdate: it
 * inflates a stub, wires up the grids and recent buttons, loads the per-category drawable and code
 * arrays, and restores the recent list from shared preferences. A grid cell click or a recent
 * button click goes through insertSymbolChar. That method updates the recent list in memory, on
 * screen and in storage, then sends the code on. The recent characters and their drawable ids live
 * in two parallel lists that must keep the same length and order.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;

import java.util.ArrayList;

public class UiPanelInsertSymbol extends UiBasePanel implements AdapterView.OnItemClickListener, View.OnKeyListener {
	public static final String		TAG								= "Insert symbol";
	/**
	 * Must match the number of arrays filled in initSymbolArray, since getWcodeResourceId loops
	 * over this many categories.
	 */
	private static final int 		SYMBOL_CATEGORY_NUM 			= 5;
	
	private static final String PREFERENCE_RECENT_FILE_NAME = "pref_recent";
	private static final String PREFERENCE_RECENT_KEY_STRING = "RECENT_SYMBOL";
	/**
	 * Equals the number of recent buttons created in init; the recent list is capped at this size.
	 */
	private static final int RECENT_MAX = 6;

	private LinearLayout m_RecentHolder;
	private TextView m_RecentTextView;
	/**
	 * Newest first; entry i of m_RecentResourceId is the drawable for entry i here, so both lists
	 * must always be changed together.
	 */
	private ArrayList<Character> m_Recent;
	private ArrayList<ImageButton> m_RecentButton;
	private ArrayList<Integer> m_RecentResourceId;
	/**
	 * Per category, the drawable at index j shows the symbol whose code is at the same index j in
	 * m_SymbolWcodeArray.
	 */
	private TypedArray[] m_SymbolDrawableArray;
	private int[][] m_SymbolWcodeArray;
	
	private View mFragmentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate( R.layout.stub_insert_symbol, container, false );
		return mFragmentView;
	}

	private void init() {
		// A ViewStub can be inflated only once, which is why onUpdate calls init only the first
		// time.
		ViewStub oStub = (ViewStub)mFragmentView.findViewById(R.id.stub_insert_symbol);
		LinearLayout oSymbol = (LinearLayout)oStub.inflate();
		
		// Mark Character
		GridView mGridView_MarkCharacter = (GridView)oSymbol.findViewById(R.id.gridview_symbol_mark);
		mGridView_MarkCharacter.setAdapter(new SymbolAdapter(mBaseActivity, R.array.array_symbol_mark, R.array.array_symbol_mark_ids));
		Utils.setGridViewHeightWrapContent(mGridView_MarkCharacter, 6, 9);
		mGridView_MarkCharacter.setOnItemClickListener(this);
		// Only the mark grid and the recent buttons get the key listener, so onKey's up-arrow
		// handling applies only to them.
		mGridView_MarkCharacter.setOnKeyListener(this);
		
		// Currency
		GridView mGridView_Currency = (GridView)oSymbol.findViewById(R.id.gridview_symbol_currency);
		mGridView_Currency.setAdapter(new SymbolAdapter(mBaseActivity, R.array.array_symbol_currency, R.array.array_symbol_currency_ids) );
		Utils.setGridViewHeightWrapContent(mGridView_Currency, 6, 9);
		mGridView_Currency.setOnItemClickListener(this);
		
		// Shape
		GridView mGridView_Shape = (GridView)oSymbol.findViewById(R.id.gridview_symbol_shape);
		mGridView_Shape.setAdapter(new SymbolAdapter(mBaseActivity, R.array.array_symbol_shape, R.array.array_symbol_shape_ids));
		Utils.setGridViewHeightWrapContent(mGridView_Shape, 6, 9);
		mGridView_Shape.setOnItemClickListener(this);
		
		// Number, Arrow
		GridView mGridView_NumberArrow = (GridView)oSymbol.findViewById(R.id.gridview_symbol_number);
		mGridView_NumberArrow.setAdapter(new SymbolAdapter(mBaseActivity, R.array.array_symbol_number, R.array.array_symbol_number_ids));
		Utils.setGridViewHeightWrapContent(mGridView_NumberArrow, 6, 9);
		mGridView_NumberArrow.setOnItemClickListener(this);
		
		// Etc
		GridView mGridView_Etc = (GridView)oSymbol.findViewById(R.id.gridview_symbol_etc);
		mGridView_Etc.setAdapter(new SymbolAdapter(mBaseActivity, R.array.array_symbol_etc, R.array.array_symbol_etc_ids));
		Utils.setGridViewHeightWrapContent(mGridView_Etc, 6, 9);
		mGridView_Etc.setOnItemClickListener(this);
		
		// Recently used
		m_Recent = new ArrayList<Character>(RECENT_MAX);
		m_RecentResourceId	= new ArrayList<Integer>(RECENT_MAX);
		m_RecentHolder = (LinearLayout)oSymbol.findViewById(R.id.insert_recently_holder);
		// Stays hidden until readRecent finds saved data or a symbol is inserted.
		m_RecentHolder.setVisibility(View.GONE);
		
		m_RecentTextView = (TextView)oSymbol.findViewById(R.id.textview_recently);
		m_RecentTextView.setText(R.string.string_panel_symbol_recently);
		m_RecentButton = new ArrayList<ImageButton>(RECENT_MAX);
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_01));
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_02));
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_03));
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_04));
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_05));
		m_RecentButton.add((ImageButton)oSymbol.findViewById(R.id.btn_recent_06));
		
		for(int i=0; i<m_RecentButton.size(); i++) {
			m_RecentButton.get(i).setOnClickListener(m_RecentOnClickListener);
			m_RecentButton.get(i).setOnKeyListener(this);
		}
		
		// Must run before readRecent, because readRecent resolves each stored code through these
		// arrays.
		initSymbolArray();

		// When nothing is stored, readRecent returns false and the recent row stays hidden.
		if(readRecent()) 
			updataRecentLayer();
	}

	@Override
	public void onUpdate() {
		// Lazy init - initialize to first open
		if(m_RecentHolder == null)
			init();
	}
	
	@Override
	public void setDragListener() {}
	
	@Override
	public void onCalculatePosition() {}
	
	private void initSymbolArray() {
		m_SymbolDrawableArray = new TypedArray[SYMBOL_CATEGORY_NUM];
		m_SymbolDrawableArray[0] = mBaseActivity.getResources().obtainTypedArray(R.array.array_symbol_mark);
		m_SymbolDrawableArray[1] = mBaseActivity.getResources().obtainTypedArray(R.array.array_symbol_currency);
		m_SymbolDrawableArray[2] = mBaseActivity.getResources().obtainTypedArray(R.array.array_symbol_shape);
		m_SymbolDrawableArray[3] = mBaseActivity.getResources().obtainTypedArray(R.array.array_symbol_number);
		m_SymbolDrawableArray[4] = mBaseActivity.getResources().obtainTypedArray(R.array.array_symbol_etc);
		
		m_SymbolWcodeArray = new int[SYMBOL_CATEGORY_NUM][];
		m_SymbolWcodeArray[0] = mBaseActivity.getResources().getIntArray(R.array.array_symbol_mark_ids);
		m_SymbolWcodeArray[1] = mBaseActivity.getResources().getIntArray(R.array.array_symbol_currency_ids);
		m_SymbolWcodeArray[2] = mBaseActivity.getResources().getIntArray(R.array.array_symbol_shape_ids);
		m_SymbolWcodeArray[3] = mBaseActivity.getResources().getIntArray(R.array.array_symbol_number_ids);
		m_SymbolWcodeArray[4] = mBaseActivity.getResources().getIntArray(R.array.array_symbol_etc_ids);
	}
	
	private class SymbolAdapter extends RadioGridImageArrayAdaptor {
		private int[] mSymbolIds;
		private int[] mdrawableIds;
		
		public SymbolAdapter(Activity a_oActivity, int a_ndrawableArrayId, int a_nSymbolArrayId) {
			super(a_oActivity, a_ndrawableArrayId, 6);
			
			TypedArray ta = a_oActivity.getResources().obtainTypedArray(a_ndrawableArrayId);
			mdrawableIds = new int[ta.length()];
			for (int i = 0; i < ta.length(); ++i)
			{
				// A missing entry falls back to the transparent color resource instead of failing.
				mdrawableIds[i] = ta.getResourceId(i, android.R.color.transparent);
			}
			// The ids are already copied into mdrawableIds, so the typed array can be released
			// here.
			ta.recycle();
			
			mSymbolIds = a_oActivity.getResources().getIntArray(a_nSymbolArrayId);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LinearLayout view_item = (LinearLayout) convertView;
			// convertView is reused when the grid recycles a cell; a new item layout is inflated
			// only when none is given.
			if(view_item == null) {
				view_item = (LinearLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_symbol_item, parent, false);
			}

			ImageView iv = (ImageView)view_item.findViewById(R.id.image); 
			iv.setImageResource(mdrawableIds[position]);
			iv.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			
			return view_item;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the symbol code, not the drawable, so onItemClick can unbox it straight to
			// an int.
			return mSymbolIds[position];
		}
	}
	
	public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id) {
		Adapter adapter = a_parent.getAdapter();
		// The adapter of whichever grid was clicked answers, so position 3 in the currency grid
		// yields the currency code array's fourth value.
		int symbolId = (Integer)adapter.getItem(a_position);
		
		insertSymbolChar(symbolId);
		
		return;
	}
	
	private void insertSymbolChar(int nWcode) {
		// The recent list stores codes as char, so only values up to 0xFFFF round-trip unchanged.
		insertRecentArray((char)nWcode);
		// Sheets insert through the activity; every other document type goes through the core
		// interface.
		if(mDocumentType == UDM.DocumentType.SHEET) {
			mBaseActivity.insertSymbol(nWcode);
		}
		else {
			getCoreInterface().CharInsert(0, nWcode, 0);
		}
	}
	
	/**
	 * @brief Read Recent used symbols from the preferences.xml
	 */
	private boolean readRecent() {
		boolean bUpdate = false;
		
		SharedPreferences recentSp = mBaseActivity.getSharedPreferences(PREFERENCE_RECENT_FILE_NAME, mBaseActivity.MODE_PRIVATE);
		String strRecentData = recentSp.getString(PREFERENCE_RECENT_KEY_STRING, null);

		if( strRecentData != null ) {
			// Each character of the stored string becomes one recent entry, keeping the stored
			// newest-first order.
			for( int i=0; i<strRecentData.length(); i++ ) {
				m_Recent.add(strRecentData.charAt(i));
				// A code found in no category gets drawable id 0.
				m_RecentResourceId.add(getWcodeResourceId(strRecentData.charAt(i)));
			}
			bUpdate = true;
		} else {
			m_RecentHolder.setVisibility(View.GONE);
		}
		
		return bUpdate;
	}
	
	/**
	 * @brief Store Recent used symbols into the preferences.xml
	 */
	private void writeRecent() {
		// An empty list is never written, so any string already stored is left as it is.
		if( m_Recent.size() == 0 )
			return;
		
		String strRecentData = "";
		for( int i=0; i<m_Recent.size(); i++ ) {
			// The characters are joined in list order; for example, a list of 'a' then 'b' is
			// stored as "ab".
			strRecentData += m_Recent.get(i);
		}

		SharedPreferences recentSp = mBaseActivity.getSharedPreferences(PREFERENCE_RECENT_FILE_NAME, mBaseActivity.MODE_PRIVATE);
		
		SharedPreferences.Editor e = recentSp.edit();
		e.putString(PREFERENCE_RECENT_KEY_STRING, strRecentData);
		e.commit();
	} 
	
	private void insertRecentArray(char cWcode) {
		
		// A symbol already present is neither moved to the front nor stored again.
		if(m_Recent.contains(cWcode))
			return;
		
		// With six entries, the oldest at index 5 is dropped from both lists, and the new symbol
		// then takes index 0.
		if(m_Recent.size() >= RECENT_MAX) {
			m_Recent.remove(RECENT_MAX-1);
			m_RecentResourceId.remove(RECENT_MAX-1);
		}
		
		m_Recent.add(0, cWcode);
		m_RecentResourceId.add(0, getWcodeResourceId(cWcode));
		
		// The row is refreshed first, then the new order is written to preferences.
		updataRecentLayer();
		writeRecent();
	}
	
	private void updataRecentLayer() {
			
		if(m_Recent.size() == 0)
			m_RecentHolder.setVisibility(View.GONE);
		else
			m_RecentHolder.setVisibility(View.VISIBLE);
		
		// Buttons past the list length are hidden; with two recent symbols, buttons 0 and 1 show
		// and 2 to 5 are gone.
		for(int i=0; i<m_RecentButton.size(); i++) {
			if(i < m_RecentResourceId.size()) {
				m_RecentButton.get(i).setVisibility(View.VISIBLE);
				m_RecentButton.get(i).setImageResource(m_RecentResourceId.get(i));
			} else {
				m_RecentButton.get(i).setVisibility(View.GONE);
			}	
		}
	}
	
	/**
	 * A linear search over every category; the first matching code wins, and 0 is returned when
	 * none matches.
	 */
	private int getWcodeResourceId(int nWcode) {
		int nDrawableId = 0;
		
		for(int i=0; i<SYMBOL_CATEGORY_NUM; i++) {
			for(int j=0; j<m_SymbolWcodeArray[i].length; j++) {
				if(m_SymbolWcodeArray[i][j] == nWcode) {
					return m_SymbolDrawableArray[i].getResourceId(j, 0);
				}
			}
		}
		
		return nDrawableId;
	}
	
	View.OnClickListener m_RecentOnClickListener = new View.OnClickListener() {
		public void onClick(View oView) {
			
			int nIndex = 0;
			
			final int nId = oView.getId();
			
	    		// Maps the button id to its list index. A button is visible only when the list has
	    		// an entry at its index.
	    		if( nId == R.id.btn_recent_01 )         nIndex = 0;
	    		else if( nId == R.id.btn_recent_02 ) nIndex = 1;
	    		else if( nId == R.id.btn_recent_03 ) nIndex = 2;
	    		else if( nId == R.id.btn_recent_04 ) nIndex = 3;
	    		else if( nId == R.id.btn_recent_05 ) nIndex = 4;
	    		else if( nId == R.id.btn_recent_06 ) nIndex = 5;
		    	
		    // The char widens back to an int code; since it is already in the recent list, the
		    // list is left unchanged.
		    insertSymbolChar(m_Recent.get(nIndex));
		}
	};

	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {
		boolean consumed = false;
		// Only key-down events are handled; key-up always falls through unconsumed.
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keycode)
			{
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				// When focus is on the mark grid and the recent row is showing, the up key is left
				// unconsumed so that default focus handling takes it.
				if (view.getId() == R.id.gridview_symbol_mark && m_RecentHolder.getVisibility() == View.VISIBLE)
				{
					break;
				}
				view.playSoundEffect(SoundEffectConstants.CLICK);
				// In other cases, up moves focus to the current tab's view.
				mTabHost.getCurrentTabView().requestFocus();
					
				consumed = true;
				break;
			}
			}
		}
		// False lets every other key reach the default handling.
		return consumed;
	}
}
