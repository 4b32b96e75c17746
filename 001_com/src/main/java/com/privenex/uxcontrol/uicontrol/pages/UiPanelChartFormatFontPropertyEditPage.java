/*
 * Edits the chart's font: a radio group picks a relative size ratio, and a list picks the font
 * face offered by the core interface. Every edit calls setChartPropertyFontInfo with both a name
 * and a size. The value not being changed is read fresh from getCommonChartProperty, so a size
 * change keeps the current face and a face change keeps the current size. mSelectedFont is shared
 * between onCreate, which sets it from the current font name, and the list adapter, which uses it
 * to draw the checked row. onCreateView must run before onCreate, since onCreate walks the
 * m_oFontLists list that onCreateView loads.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;
import java.util.HashMap;

public class UiPanelChartFormatFontPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private static final int SHEET_CHART_FONT_LARGER  = 0;
	private static final int SHEET_CHART_FONT_LARGE   = 1;
	private static final int SHEET_CHART_FONT_MEDIUM  = 2;
	private static final int SHEET_CHART_FONT_SMALL   = 3;
	private static final int SHEET_CHART_FONT_SMALLER = 4;

	/**
	 * Ratios are indexed by the SHEET_CHART_FONT_* constants, from 1.5 for larger down to 0.5 for
	 * smaller.
	 */
	private static float[] mFontRatioSet  = {1.5f, 1.25f, 1.00f, 0.75f, 0.50f};
	/**
	 * Maps each ratio to its radio button id. A lookup hits only when the stored size equals one
	 * of the five ratios exactly.
	 */
	private static final HashMap<Float, Integer> FONTSIZE_MAP = new HashMap<Float, Integer>();
	static {
		FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_LARGER],  R.id.font_size_larger);
		FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_LARGE],   R.id.font_size_large);
		FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_MEDIUM],  R.id.font_size_Medium);
		FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_SMALL],   R.id.font_size_small);
		FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_SMALLER], R.id.font_size_smaller);
	}

	private RadioGroup	m_oFontSizeRadioGroup;

	private ListView m_olvFontList;
	private String[] mSizes;
	private int mSelectedFont;

	private RadioButton m_oFontItemButton = null;

	ArrayList<String> m_oFontLists = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_chart_font);

		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();

		m_oFontSizeRadioGroup = (RadioGroup)oView.findViewById(R.id.grp_fontsize);		
		if(FONTSIZE_MAP.containsKey(oCommonChartProperty.nFontSize)){
			m_oFontSizeRadioGroup.check(FONTSIZE_MAP.get(oCommonChartProperty.nFontSize));
		} else {//no exact match: pick the button by range
			// This test is not chained to the ones below, but any value it accepts fails all of
			// them. For example, 0.3 checks "smaller".
			if(oCommonChartProperty.nFontSize > 0.0f && oCommonChartProperty.nFontSize < mFontRatioSet[SHEET_CHART_FONT_SMALLER]) {//0 ~ 0.5
				m_oFontSizeRadioGroup.check(R.id.font_size_smaller);
			}
			// A size between two ratios gets the button of the lower one: 0.9 gives small, 1.1
			// gives Medium and 1.3 gives large. A size of 0 or below, or one strictly between 0.5
			// and 0.75, leaves no button checked.
			if(oCommonChartProperty.nFontSize > mFontRatioSet[SHEET_CHART_FONT_SMALL] && oCommonChartProperty.nFontSize < mFontRatioSet[SHEET_CHART_FONT_MEDIUM]){//0.75 ~ 1
				m_oFontSizeRadioGroup.check(R.id.font_size_small);
			}else if(oCommonChartProperty.nFontSize > mFontRatioSet[SHEET_CHART_FONT_MEDIUM] && oCommonChartProperty.nFontSize < mFontRatioSet[SHEET_CHART_FONT_LARGE]){//1 ~ 1.25
				m_oFontSizeRadioGroup.check(R.id.font_size_Medium);
			}else if(oCommonChartProperty.nFontSize > mFontRatioSet[SHEET_CHART_FONT_LARGE] && oCommonChartProperty.nFontSize < mFontRatioSet[SHEET_CHART_FONT_LARGER]){//1.25 ~ 1.5
				m_oFontSizeRadioGroup.check(R.id.font_size_large);
			}else if(oCommonChartProperty.nFontSize > mFontRatioSet[SHEET_CHART_FONT_LARGER]){ //1.5 ~
				m_oFontSizeRadioGroup.check(R.id.font_size_larger);
			}
		}
		// The listener is attached after the initial check() so that showing the current size does
		// not write it back to the engine.
		m_oFontSizeRadioGroup.setOnCheckedChangeListener(this);

		m_olvFontList   = (ListView) oView.findViewById(R.id.list);
		m_olvFontList.setFocusable(true);

		m_oFontLists = getCoreInterface().getChartFontFaceList();

		// The height fits every font row, so the list never scrolls on its own. For example, 10
		// fonts with a 48 px row and a 1 px divider give 480 + 11 = 491 px.
		int nListViewHeight = UiPanelChartFormatFontPropertyEditPage.this.calculateListviewHeight(m_oFontLists.size());
		m_olvFontList.setAdapter(new FontListAdaptor(getActivity(), R.layout.custom_widget_font_type_listitem, m_oFontLists ));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nListViewHeight);
		m_olvFontList.setLayoutParams(params);
		return oView;
	}

	@Override
	public void onCreate() {
		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();

		String szFont = oCommonChartProperty.szFontName;

		// Check the current font in the list
		for(int i = 0; i < m_oFontLists.size(); i++) 
		{
			if (m_oFontLists.get(i).equals(szFont)) 
			{
				// setItemChecked marks the ListView's choice, while mSelectedFont drives the radio
				// button the adapter draws. If no name matches, mSelectedFont keeps its default of
				// 0, and the first row is drawn as selected.
				m_olvFontList.setItemChecked(i, true);
				mSelectedFont = i;
				break;
			}
		}
		m_olvFontList.setOnItemClickListener(this);

		mSizes = getActivity().getResources().getStringArray(R.array.chart_font_sizes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Changes only the face; the size passed on is the one the engine currently holds.
		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();
		String strFont = (String)m_olvFontList.getItemAtPosition(position);

		getCoreInterface().setChartPropertyFontInfo(strFont, oCommonChartProperty.nFontSize );
	}

	/**
	 * Height is count × row height + (count + 1) dividers, with one divider above, between and
	 * below the rows. A count of zero returns 0 without reading any dimension.
	 */
	private int calculateListviewHeight(int a_nFontCount) {
		int nListHeight = 0;

		if (a_nFontCount == 0) {
			// empty list keeps zero height
		} else {
			int COMMON_LIST_HEIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.font_list_height);
			int COMMON_LIST_DIVIDER_HEIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.text_encoding_listview_item_divider_height);

			nListHeight = (COMMON_LIST_HEIGHT * a_nFontCount) + COMMON_LIST_DIVIDER_HEIGHT * (a_nFontCount + 1);
		}
		return nListHeight;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays 1.0 if checkedId matches none of the five buttons.
		float fSize = 1.0f;
		CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();
		if(checkedId == R.id.font_size_larger){
			fSize = mFontRatioSet[SHEET_CHART_FONT_LARGER];
		} else if(checkedId == R.id.font_size_large)
		{
			fSize = mFontRatioSet[SHEET_CHART_FONT_LARGE];
		} else if(checkedId == R.id.font_size_Medium)
		{
			fSize = mFontRatioSet[SHEET_CHART_FONT_MEDIUM];
		} else if(checkedId == R.id.font_size_small)
		{
			fSize = mFontRatioSet[SHEET_CHART_FONT_SMALL];
		} else if(checkedId == R.id.font_size_smaller)
		{
			fSize = mFontRatioSet[SHEET_CHART_FONT_SMALLER];
		}

		// Keeps the current font name so that only the size changes.
		getCoreInterface().setChartPropertyFontInfo(oCommonChartProperty.szFontName, fSize );

	}

	/**
	 * Each row is a radio button whose background is a preview image of that font. The button is
	 * checked only for the row at mSelectedFont.
	 */
	class FontListAdaptor extends ArrayAdapter<String> {

		public FontListAdaptor(Context context, int textViewResourceId, ArrayList<String> m_oItems) {
			super(context, textViewResourceId, m_oItems);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView supplies one, and inflates a new one only
			// when it does not.
			View oView = convertView;
			if (oView == null) {
				oView = LayoutInflater.from(getContext()).inflate(R.layout.custom_widget_font_type_listitem, null, false);
				convertView = oView;
			}

			// This field is overwritten for every row bound, so afterwards it holds only the last
			// row's button.
			m_oFontItemButton = (RadioButton) oView.findViewById(R.id.fontitem);

			int nImageResourceID = Utils.getFontImageResource(getItem(position));
			m_oFontItemButton.setBackgroundResource(nImageResourceID);
			m_oFontItemButton.setText(getItem(position));
			
			// Under a Korean locale, Gulim, Dotum and Batang show Korean labels. The name sent to
			// the engine is still the list item.
			if(Utils.isKoreanLocale(getActivity())) {
				if(getItem( position).equals("Gulim") ) {
					m_oFontItemButton.setText("굴림");
				}
				else if(getItem( position).equals("Dotum") ) {
					m_oFontItemButton.setText("돋움");
				}
				else if(getItem( position).equals("Batang") ) {
					m_oFontItemButton.setText("바탕");
				}
			}
			if (position == mSelectedFont) {
				m_oFontItemButton.setChecked(true);
			} else {
				m_oFontItemButton.setChecked(false);
			}
			// The listener is replaced on every bind, so a recycled row always targets its current
			// position. A click records the new selection, sends the face with the current size,
			// and redraws all rows so only the new one shows checked.
			oView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectedFont = position;
					CoCoreChartProperty.CommonChartProperty oCommonChartProperty = getCoreInterface().getCommonChartProperty();
					String strFont = (String)m_olvFontList.getItemAtPosition(position);
					getCoreInterface().setChartPropertyFontInfo(strFont, oCommonChartProperty.nFontSize );
					m_olvFontList.setItemChecked(position, true);
					notifyDataSetChanged();

				}
			});
			oView.setBackgroundResource(R.drawable.common_listitem_check_selector);
			return convertView;
		}
	}

}
