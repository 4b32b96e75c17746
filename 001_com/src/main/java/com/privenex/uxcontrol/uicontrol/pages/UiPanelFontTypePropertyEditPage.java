/*
 * Lists the font faces reported by the core as radio-button rows, marks the face in use, and sends
 * the index of the tapped row to the core as the new face. onCreateView loads the list, using an
 * empty one when the core returns null, and sizes the ListView to fit every row. It must run
 * before onCreate, which searches that list for the current face name. mSelectedFont tracks the
 * selection, and the adapter checks a row's button only when its position equals that index, so at
 * most one row shows checked.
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

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelFontTypePropertyEditPage extends UiPropertyEditPage	{
	
	private ListView m_olvFontList;
	ArrayList<String> m_oFontLists = null;
	int COMMON_LIST_DIVIDER_HEIGHT = 1;
	private RadioButton m_oFontItemButton = null;	
	/**
	 * Defaults to 0, so the first row shows checked when the current face is not found or font
	 * info is null.
	 */
	private int mSelectedFont;
	
	public void onCreate()	{
		FontInfo oFontInfo = getCoreInterface().getFontInfo();
		// With null font info the method returns before the list's item click listener is
		// attached.
		if (oFontInfo != null)	{
			for	(int i = 0; i < m_oFontLists.size(); i++)	{
				// Exact, case-sensitive name match; the first matching index wins.
				if (m_oFontLists.get(i).compareTo(oFontInfo.szFontFace) == 0)	{
					m_olvFontList.setItemChecked(i, true);
					mSelectedFont = i;
					break;
				}
			}
		}
		else	{
			return;
		}
	
		m_olvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the row index, not the face name; the row views' own click listeners set
				// in getView make the same call.
				getCoreInterface().setFontFace(position);
			}
		});
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)	{
		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_font_type);
				
		m_olvFontList = (ListView) view.findViewById(R.id.list);
				
		m_oFontLists = getCoreInterface().getFontFaceList();
		
		if (m_oFontLists == null)	{
			m_oFontLists = new ArrayList<String>();
		}
		
		// Computed before the adapter is set, from the count alone.
		int nListViewHeight = calculateListviewHeight(m_oFontLists.size());
		
		m_olvFontList.setAdapter(new FontListAdaptor(getActivity(), R.layout.custom_widget_font_type_listitem, m_oFontLists));
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nListViewHeight);
		m_olvFontList.setLayoutParams(param);
		
		return view;
	}
	
	/**
	 * For example, 3 fonts with a 48 px row and a 1 px divider give 3*48 + 4*1 = 148 px. With zero
	 * fonts the result is 0 and no dimensions are read.
	 */
	private int calculateListviewHeight(int a_nFontCount)	{
		int nFontListViewHeight = 0;
		
		if (a_nFontCount == 0)	{ // 표시할 폰트가 없으면 높이는 0
			nFontListViewHeight = 0;
		}
		else	{
			int COMMON_LIST_HEIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.font_list_height);
			// Also overwrites the field, so its default of 1 holds only while the list is empty.
			COMMON_LIST_DIVIDER_HEIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.text_encoding_listview_item_divider_height);
			
			/*
			 * 리스트의 높이 구하는 방법
			 * 	- 폰트 리스트의 높이 구하기 => 폰트 개수 * COMMON_LIST_HEIGHT
			 * 	- 폰트 리스트 디바이더의 높이 구하기 => (폰트 개수 + 1) * COMMON_LIST_DIVIDER_HEIGHT
			 * 	- 폰트 리스트 높이 + 폰트 리스트 디바이더의 높이를 해서 실제 적용시키도록 한다.
			 */
			
			nFontListViewHeight = (a_nFontCount * COMMON_LIST_HEIGHT) + (a_nFontCount + 1) * COMMON_LIST_DIVIDER_HEIGHT;
		}
		
		return nFontListViewHeight;
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
	}
	
	class FontListAdaptor extends ArrayAdapter<String>	{

		public FontListAdaptor(
				Context context,
				int textViewResourceId,
				ArrayList<String> m_oItems) {
			super(context, textViewResourceId, m_oItems);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent )	{
			View oView = convertView;
			
			if (oView == null)	{
				oView = LayoutInflater.from(getContext()).inflate(R.layout.custom_widget_font_type_listitem, null, false);
				convertView = oView;
			}
			
			// The shared field is overwritten on every bind and ends up holding the button of the
			// row bound most recently.
			m_oFontItemButton = (RadioButton)oView.findViewById(R.id.fontitem);
			
			int nImageResourceID = Utils.getFontImageResource(getItem(position));

			m_oFontItemButton.setBackgroundResource(nImageResourceID);
			
			m_oFontItemButton.setText(getItem(position));
			
			// Only the displayed text is localized; getItem still returns the original name, which
			// drives the image lookup and the selection.
			if (Utils.isKoreanLocale(getActivity())) {
				if (getItem(position).equals("Gulim"))
					m_oFontItemButton.setText("굴림");
				else if (getItem(position).equals("Dotum"))
					m_oFontItemButton.setText("돋움");
				else if (getItem(position).equals("Batang"))
					m_oFontItemButton.setText("바탕");
			}
			
			if(position == mSelectedFont) {
				m_oFontItemButton.setChecked(true);
			}
			else{
				m_oFontItemButton.setChecked(false);
			}
			
			// A new listener is attached on each bind and captures this row's final position.
			oView.setOnClickListener(new View.OnClickListener()	{

				@Override
				public void onClick(View arg0) {
					mSelectedFont = position;
					getCoreInterface().setFontFace(position);
					m_olvFontList.setItemChecked(position, true);
					// Rebinding every row re-evaluates position == mSelectedFont, which unchecks
					// the previously selected button.
					notifyDataSetChanged();
				}
			});
			
			oView.setBackgroundResource(R.drawable.common_listitem_check_selector);
			
			return convertView;
		}	
	}
}
