/*
 * Shows an auto-filter popup for one sheet column and passes the user's choice back to the editor
 * activity. The constructor only stores the filter entries, their checked flags and the cell
 * bounds, and createView must then be called to build and show the dialog. The "Ascending" and
 * "Descending" entries go to a radio group and the rest become list rows. A tap on either ends in
 * filterApply, which maps the choice back to an index into the entries, calls sheetFilterCommand
 * and dismisses the dialog.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;

public class UiAutoFilterDlg implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private UxSheetEditorActivity m_oActivity;
	private StyleableDialog m_oDialog;
	private View m_oView = null;
	private ListView m_oFilterList;
	private RadioGroup m_oRadioGroup;
	/**
	 * Rows shown in the list: the entries minus the sort entries, with "All" and blank entries
	 * replaced by localized labels.
	 */
	private ArrayList<String> m_arrFilterItems = null;
	private int m_nFocusedPosition = 0;
	/**
	 * Entries as received, parallel to m_baCheckedItemArr; filterApply indexes into this array,
	 * not the list.
	 */
	private String[] filter_list_item = null;
	/**
	 * Left, top, right and bottom of the target cell, read in that order to build a Rect.
	 */
	private int[] m_TargetCellPos;
	private FilterOrder m_eOrdering = FilterOrder.None;
	private enum FilterOrder {
		None,
		Ascending,
		Decending
	};
	/**
	 * List row to check; stays -1 when no flag is set.
	 */
	private int m_nSelectedPos = -1;
	private boolean[] m_baCheckedItemArr = null;

	private sheetFilterAdapter m_oFilterAdapter;

	public UiAutoFilterDlg(UxSheetEditorActivity a_oActivity, String[] a_szFilter_list, int a_nSelectedPosition, boolean[] a_baCheckedItemArr, int[] a_nCellPos) {
		m_oActivity = a_oActivity;
		this.filter_list_item = a_szFilter_list;
		this.m_nFocusedPosition = a_nSelectedPosition;
		this.m_baCheckedItemArr = a_baCheckedItemArr;
		this.m_TargetCellPos = a_nCellPos;
	}

	public void createView() {
		// create view
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_sheet_filter, new FrameLayout(m_oActivity), false);

		// create dialog
		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
		.setTitle(R.string.string_sheet_contextmenu_tools_filter)
		.setView(m_oView)
		.create();

		// The width comes from the same dimension that onCalculatePosition subtracts from the
		// cell's right edge, so the popup's right side lines up with the cell.
		m_oDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_dialog_width);
		m_oDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// A dim amount of zero leaves the sheet behind the popup undimmed.
		m_oDialog.getWindow().getAttributes().dimAmount = 0.f;

		m_oFilterList = (ListView) m_oView.findViewById(R.id.list_filter_data);

		// Must run before the adapter is built, because it fills m_arrFilterItems and sets
		// m_eOrdering and m_nSelectedPos.
		makeFilterlistitem();

		// sheet filter adapter
		m_oFilterAdapter = new sheetFilterAdapter(m_oActivity, m_arrFilterItems);

		// sheet filter list
		m_oFilterList.setAdapter(m_oFilterAdapter);
		m_oFilterList.setItemChecked(m_nSelectedPos, true);
		m_oFilterList.setOnItemClickListener(this);

		m_oRadioGroup = (RadioGroup) m_oView.findViewById(R.id.group_order);

		if (m_eOrdering == FilterOrder.Ascending) {
			m_oRadioGroup.check(R.id.btn_ascending);
		} else if (m_eOrdering == FilterOrder.Decending) {
			m_oRadioGroup.check(R.id.btn_descending);
		}
		// The listener is attached only after the initial check, so restoring the saved order does
		// not trigger filterApply.
		m_oRadioGroup.setOnCheckedChangeListener(this);
		show(true);
	}

	public void show(boolean a_bShow) {

		m_oDialog.setCanceledOnTouchOutside(true);
		if (a_bShow) {
			// Position is recomputed on every show because the list size and visible toolbars feed
			// into it.
			onCalculatePosition();
			m_oDialog.show();
		} else {
			m_oDialog.hide();
		}
	}

	public void makeFilterlistitem() {
		int count = filter_list_item.length;
		if (m_arrFilterItems == null) {
			m_arrFilterItems = new ArrayList<String>();
		} else {
			m_arrFilterItems.clear();
		}

		for (int i = 0; i < count; i++) {
			// A sort entry is recognized only at its fixed index, 1 or 2; the same text elsewhere
			// falls through to the list branches.
			if (i == 1 && filter_list_item[i].equalsIgnoreCase("Ascending")) {
				if (m_baCheckedItemArr[i]) m_eOrdering = FilterOrder.Ascending;
			} else if (i == 2 && filter_list_item[i].equalsIgnoreCase("Descending")) {
				if (m_baCheckedItemArr[i]) m_eOrdering = FilterOrder.Decending;
			} else if (filter_list_item[i].equals("All")) {
				m_arrFilterItems.add( m_oActivity.getString(R.string.string_autofilter_all) );
			} else if (filter_list_item[i].replaceAll(" ", "").equals("")) {
				m_arrFilterItems.add( m_oActivity.getString(R.string.string_autofilter_blanked) );
			} else {
				m_arrFilterItems.add(filter_list_item[i]);
				if (m_baCheckedItemArr[i]) m_nSelectedPos = i - 2; // the sort entries are shown in the radio group, not in the list
			}
		}
		// This pass overrides the selection from the loop above. A checked "All" always selects
		// row 0. Otherwise the last checked index wins, shifted by the number of sort entries
		// present. For example, with both present, index 4 checked gives row 2.
		if (m_baCheckedItemArr[0]) {
			m_nSelectedPos = 0;
		} else {
			// Counts the entries kept out of the list, so nCorrection is 2 when both sort entries
			// are present.
			int nCorrection = count - m_arrFilterItems.size();
			for (int i = 0; i < m_baCheckedItemArr.length; i++) {
				if (m_baCheckedItemArr[i]) m_nSelectedPos = i - nCorrection; // the sort entries are shown in the radio group, not in the list
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is a list row; filterApply turns it back into an index into filter_list_item.
		this.m_nSelectedPos = position;
		filterApply();
	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		if ( paramRadioGroup.getId() == R.id.group_order ) {
			if ( paramInt == R.id.btn_ascending ) {
				m_eOrdering = FilterOrder.Ascending;
			} else if ( paramInt == R.id.btn_descending ) {
				m_eOrdering = FilterOrder.Decending;
			}
			// Reapplies the current list selection along with the new sort order.
			filterApply();
		}
	}

	private void filterApply() {
		// The sort command, when chosen, is sent before the filter command.
		if (m_eOrdering != FilterOrder.None) {
			if (m_eOrdering == FilterOrder.Ascending) {
				m_oActivity.sheetFilterCommand(m_nFocusedPosition, true, filter_list_item[1]);
			} else {
				m_oActivity.sheetFilterCommand(m_nFocusedPosition, true, filter_list_item[2]);
			}
		}
		if (m_nSelectedPos == 0) { // All
			m_oActivity.sheetFilterCommand(m_nFocusedPosition, true, filter_list_item[0]);
		} else {
			// Shifts the row past the sort entries. With entries All, Ascending, Descending,
			// Apple, Pear, the list shows All, Apple, Pear, so row 2 plus 2 gives index 4, Pear.
			int nCorrection = 0;
			if ( filter_list_item.length > 2 && filter_list_item[1].equalsIgnoreCase("Ascending") ) {
				nCorrection++;
			}
			if ( filter_list_item.length > 3 && filter_list_item[2].equalsIgnoreCase("Descending") ) {
				nCorrection++;
			}
			// The second argument is false only here, for a single value; it is true for the sort
			// entries and for All.
			m_oActivity.sheetFilterCommand(m_nFocusedPosition, false, filter_list_item[m_nSelectedPos + nCorrection]);
		}
		m_oDialog.dismiss();
	}

	public boolean isVisible() {
		return  m_oDialog.isShowing();
	}

	// calculate position
	private void onCalculatePosition() {
		Rect AutoFilterRect = new Rect(m_TargetCellPos[0], m_TargetCellPos[1], m_TargetCellPos[2], m_TargetCellPos[3]);

		if (AutoFilterRect != null) {
			// The popup's right edge is placed at the cell's right edge.
			int dialogX = AutoFilterRect.right - m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_dialog_width);
			int dialogY = AutoFilterRect.bottom;
			// Height estimate: the radio group and title heights plus one fixed item height for
			// each list row.
			int dlgHeight = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_radiogroup_height) +
							m_oActivity.getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height) +
							m_oFilterList.getCount() * m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_content_item_height);

			// Cell bounds are offset by the action bar and by the formula bar and drawing toolbar
			// when they are shown.
			dialogY += m_oActivity.getActionBar().getHeight();
			if (m_oActivity.getFormulaBar() != null && m_oActivity.getFormulaBar().isShowFormulaBar()) {
				dialogY += m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
			}

			if (m_oActivity.getDrawingToolbar() != null && m_oActivity.getDrawingToolbar().isShowing()) {
				dialogY += m_oActivity.getResources().getDimensionPixelSize(R.dimen.drawing_toolbar_height);
			}


			// If the popup would run past the surface bottom, it moves above the cell. With the
			// cell at 560 to 600, an action bar of 100, a height of 300 and a surface bottom of
			// 900, 700 + 300 > 900, so y becomes 700 - 300 - 40 = 360, less the margin.
			if (m_oActivity.getSurfaceRect().bottom < dialogY + dlgHeight) {
				dialogY = dialogY - dlgHeight - AutoFilterRect.height();
				dialogY -= m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_listpopup_margin);
			} else {
				dialogY += m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_autofilter_listpopup_margin);
			}

			m_oDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
			m_oDialog.getWindow().getAttributes().x = dialogX;
			m_oDialog.getWindow().getAttributes().y = dialogY;
		} else {
			m_oDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Holds m_arrFilterItems itself, so the list stays in step with makeFilterlistitem as long as
	 * the adapter is notified.
	 */
	private class sheetFilterAdapter extends BaseAdapter{

		private ArrayList<String> m_oListItem = new ArrayList<String>();
		Context m_oContext;

		public sheetFilterAdapter(Context context, ArrayList<String> alist){
			this.m_oContext = context;
			this.m_oListItem = alist;
		}
		@Override
		public int getCount() {
			return m_oListItem.size();
		}
		@Override
		public Object getItem(int position) {
			return (m_oListItem.size() == 0)? null : m_oListItem.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View oView;
			// Reuses a recycled row when given one; the text and radio image are set again each
			// time, so no stale content remains.
			if (convertView == null) {
				oView = LayoutInflater.from(m_oContext).inflate(R.layout.custom_widget_auto_filter_listitem, parent, false);
				convertView = oView;
			} else {
				oView = convertView;
			}

			CheckedTextView oTextView = (CheckedTextView)oView.findViewById(R.id.text1);
			oTextView.setText(m_oListItem.get(position));
			ImageView oImageView = (ImageView) oView.findViewById(R.id.btn_radio);
			oImageView.setImageResource(R.drawable.panel_btn_radio_selector);

			return convertView;
		}
	}
}
