/*
 * Shows and edits a chart's title, X-axis and Y-axis labels and its legend position, reading them
 * from the core chart property and writing every change straight back. updateUI fills the widgets
 * from a sheet chart property or a word/slide chart property, chosen by document type, while the
 * bUpdateUI flag keeps listener callbacks from writing back during that fill. Each label has a
 * display row that opens a hidden editor when clicked. Pressing Done or Enter, losing focus, Back,
 * a legend change or an on/off toggle all go through hideMoreEditAll, which commits all three
 * editors to the core and hides them. On/off check boxes enable a label's row and clear its text
 * when turned off.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.UDM.DocumentType;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.ChartLegend;
import com.privenex.office.evengine.CoCoreChartProperty.ChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.ChartTypeList;
import com.privenex.office.evengine.CoCoreChartProperty.CommonChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.WordSlideChartProperty;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartLabelPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnKeyListener{
	/**
	 * Indexes into CommonChartProperty.bAxesInfo, both when reading an axis title's show bit and
	 * when writing it.
	 */
	static final int X_AXIS = 0;
	static final int Y_AXIS = 1;
	
	/**
	 * Pairs each legend radio button id with a legend position. updateUI uses it in reverse,
	 * finding a value's key with keyAt(indexOfValue(...)), and the legend listener uses
	 * get(checkedId).
	 */
	private static final SparseArray<ChartLegend> LEGEND_MAP = new SparseArray<CoCoreChartProperty.ChartLegend>();
	
	static {
		LEGEND_MAP.append(R.id.legend_none, ChartLegend.None);
		LEGEND_MAP.append(R.id.legend_1, ChartLegend.Left);
		LEGEND_MAP.append(R.id.legend_2, ChartLegend.Right);
		LEGEND_MAP.append(R.id.legend_3, ChartLegend.Top);
		LEGEND_MAP.append(R.id.legend_4, ChartLegend.Bottom);
		LEGEND_MAP.append(R.id.legend_5, ChartLegend.Manual);
	}
		
	/**
	 * True only while updateUI is pushing core values into the widgets. Each listener returns at
	 * once while it is set, so the setChecked and check calls made there are not echoed back to
	 * the core. Being static, it is shared by every instance of this page.
	 */
	private static boolean bUpdateUI = false;
	
	private RadioGroup m_oLegends;
	private LinearLayout m_oTitleMoreArea;
	private LinearLayout m_oYAxisMoreArea;
	private LinearLayout m_oXAxisMoreArea;	
	private TextView m_oTitleMoreText;
	private TextView m_oXAxisMoreText;
	private TextView m_oYAxisMoreText;
	private EditText m_oTitleMoreEdit;
	private EditText m_oXAxisMoreEdit;
	private EditText m_oYAxisMoreEdit;	
	private LinearLayout m_oXaxisHolder = null;
	private LinearLayout m_oYaxisHolder = null;
	private CheckBox m_oTitleCheckOnOff = null;
	private CheckBox m_oXaxisCheckOnOff = null;
	private CheckBox m_oYaxisCheckOnOff = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_chart_label);

		m_oXaxisHolder			= (LinearLayout)oView.findViewById(R.id.x_axis_holder);
		m_oYaxisHolder			= (LinearLayout)oView.findViewById(R.id.y_axis_holder);		
		m_oTitleCheckOnOff		= (CheckBox)oView.findViewById(R.id.title_onoff_check);
		m_oXaxisCheckOnOff		= (CheckBox)oView.findViewById(R.id.x_axis_onoff_check);
		m_oYaxisCheckOnOff		= (CheckBox)oView.findViewById(R.id.y_axis_onoff_check);
		m_oTitleMoreArea = (LinearLayout) oView.findViewById(R.id.title_more_area);
		m_oXAxisMoreArea= (LinearLayout) oView.findViewById(R.id.x_axis_more_area);
		m_oYAxisMoreArea= (LinearLayout) oView.findViewById(R.id.y_axis_more_area);	
		m_oTitleMoreText = (TextView) oView.findViewById(R.id.title_more_text);
		m_oXAxisMoreText = (TextView) oView.findViewById(R.id.x_axis_more_text);
		m_oYAxisMoreText = (TextView) oView.findViewById(R.id.y_axis_more_text);		
		m_oTitleMoreEdit	= (EditText) oView.findViewById(R.id.title_more_edit);
		m_oXAxisMoreEdit	= (EditText) oView.findViewById(R.id.x_axis_more_edit);
		m_oYAxisMoreEdit	= (EditText) oView.findViewById(R.id.y_axis_more_edit);		
		m_oLegends = (RadioGroup) oView.findViewById(R.id.legends);

		// Passes the same private IME option string to each of the three label editors.
		m_oTitleMoreEdit.setPrivateImeOptions("inputType=DisableEmoji");
		m_oXAxisMoreEdit.setPrivateImeOptions("inputType=DisableEmoji");
		m_oYAxisMoreEdit.setPrivateImeOptions("inputType=DisableEmoji");
			
		return oView;
	}
	
	@Override
	public void onCreate() {
		// Fills the widgets before any listener is attached, so this first fill cannot reach the
		// core even without the bUpdateUI guard.
		updateUI();

		m_oTitleMoreArea.setOnClickListener(this);
		m_oXAxisMoreArea.setOnClickListener(this);
		m_oYAxisMoreArea.setOnClickListener(this);

		m_oLegends.setOnCheckedChangeListener(this);
		
		// One listener instance serves all three check boxes and tells them apart by view id. The
		// editor listeners below work the same way.
		OnOffCheckedChangeListener checkBoxListener = new OnOffCheckedChangeListener();
		m_oTitleCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oXaxisCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oYaxisCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		
		// Lets the check boxes handle D-pad up and the space key through onKey.
		m_oTitleCheckOnOff.setOnKeyListener(this);
		m_oXaxisCheckOnOff.setOnKeyListener(this);
		m_oYaxisCheckOnOff.setOnKeyListener(this);
		
		OnMoreEditorActionListener moreEditorActionListener = new OnMoreEditorActionListener();
		m_oTitleMoreEdit.setOnEditorActionListener(moreEditorActionListener);
		m_oXAxisMoreEdit.setOnEditorActionListener(moreEditorActionListener);
		m_oYAxisMoreEdit.setOnEditorActionListener(moreEditorActionListener);
		
		OnMoreEditorFocusChangeListener moreEditorFocusChangeListener = new OnMoreEditorFocusChangeListener();
		m_oTitleMoreEdit.setOnFocusChangeListener(moreEditorFocusChangeListener);
		m_oXAxisMoreEdit.setOnFocusChangeListener(moreEditorFocusChangeListener);
		m_oYAxisMoreEdit.setOnFocusChangeListener(moreEditorFocusChangeListener);
		
		OnMoreEditorKeyListener moreEditorKeyListener = new OnMoreEditorKeyListener();
		m_oTitleMoreEdit.setOnKeyListener(moreEditorKeyListener);
		m_oXAxisMoreEdit.setOnKeyListener(moreEditorKeyListener);
		m_oYAxisMoreEdit.setOnKeyListener(moreEditorKeyListener);
	}

	@Override
	public void onRefresh() {
		updateUI();	
	}
	
	private void updateUI() {
		bUpdateUI = true;
		
		ChartTypeList eChartType = ChartTypeList.None;
		int iCheckedItem = 0;
		String szChartTtile = "";
		String szXAxis = "";
		String szYAxis = "";
		boolean bTitle = false;
		boolean bXAxis = false;
		boolean bYAxis = false;
		
		CommonChartProperty oProperty = getCoreInterface().getCommonChartProperty();
		
		if (getType() == DocumentType.SHEET) {
			ChartProperty oCellChartProperty = getCoreInterface().getChartProperty();		
			eChartType = oCellChartProperty.getChartTypeList();
			// Converts the core's legend position back into a radio button id, so that
			// m_oLegends.check can select it.
			iCheckedItem = LEGEND_MAP.keyAt(LEGEND_MAP.indexOfValue(oCellChartProperty.eLegend));
			szChartTtile = oCellChartProperty.szTitle;
			szXAxis = oCellChartProperty.szXAxis;
			szYAxis = oCellChartProperty.szYAxis;
			bTitle = oCellChartProperty.bShowTitle;
			// Bit 0x04 of an axis entry is that axis title's show flag. For example, an entry of
			// 0x05 gives 0x05 & 0x04 = 4, so the title is shown; 0x01 gives 0, so it is hidden.
			bXAxis = ((oProperty.bAxesInfo[X_AXIS] & 0x04) != 0) ? true : false;
			bYAxis = ((oProperty.bAxesInfo[Y_AXIS] & 0x04) != 0) ? true : false;
		} else {
			WordSlideChartProperty oWordSlideChartProperty = getCoreInterface().getWordSlideChartProperty();
			eChartType = oWordSlideChartProperty.getChartTypeList();
			iCheckedItem = LEGEND_MAP.keyAt(LEGEND_MAP.indexOfValue(oWordSlideChartProperty.legend));
			szChartTtile = oWordSlideChartProperty.strTitle;
			szXAxis = oWordSlideChartProperty.strXAxis;
			szYAxis = oWordSlideChartProperty.strYAxis;
			
			// A word/slide chart property carries no show flags here, so a label counts as on
			// exactly when its text is non-empty.
			bTitle = (szChartTtile.equalsIgnoreCase("")) ? false : true;			
			bXAxis = (szXAxis.equalsIgnoreCase("")) ? false : true;
			bYAxis = (szYAxis.equalsIgnoreCase("")) ? false : true;
		}	
		
		// 1. Chart Type에 따라 Visibility를 Setting한다.
		switch(eChartType) {
		// Pie, radar, doughnut and 3D pie charts hide both axis rows; every other chart type shows
		// them.
		case Pie:
		case Radar:
		case Doughnut:
		case Pie_3d:
			m_oXaxisHolder.setVisibility(View.GONE);
			m_oYaxisHolder.setVisibility(View.GONE);
			break;
		default:
			m_oXaxisHolder.setVisibility(View.VISIBLE);
			m_oYaxisHolder.setVisibility(View.VISIBLE);
		}
		
		// 2. Legend 
		m_oLegends.check(iCheckedItem);
		
		// 3. Chart Title
		if (szChartTtile.length() == 0)
			szChartTtile = "";
				
		if (szXAxis.length() == 0)
			szXAxis = "";
				
		if (szYAxis.length() == 0)
			szYAxis = "";	
		
		// Display rows show the dm_empty string for a blank label, while the editors always get
		// the raw text.
		m_oTitleMoreText.setText(getTextForEmpty(szChartTtile));
		m_oXAxisMoreText.setText(getTextForEmpty(szXAxis));
		m_oYAxisMoreText.setText(getTextForEmpty(szYAxis));
		
		m_oTitleMoreEdit.setText(szChartTtile);
		m_oXAxisMoreEdit.setText(szXAxis);
		m_oYAxisMoreEdit.setText(szYAxis);
		
		m_oTitleCheckOnOff.setChecked(bTitle);		
		// A row can be clicked or focused only while its label is switched on, so a switched-off
		// label cannot open its editor.
		m_oTitleMoreArea.setEnabled(bTitle);
		m_oTitleMoreArea.setFocusable(bTitle);
				
		m_oXaxisCheckOnOff.setChecked(bXAxis);		
		m_oXAxisMoreArea.setEnabled(bXAxis);
		m_oXAxisMoreArea.setFocusable(bXAxis);
		
		m_oYaxisCheckOnOff.setChecked(bYAxis);
		m_oYAxisMoreArea.setEnabled(bYAxis);
		m_oYAxisMoreArea.setFocusable(bYAxis);
				
		bUpdateUI = false;
	}
	
	/**
	 * Returns the dm_empty resource string when szValue is empty and szValue itself otherwise.
	 */
	private String getTextForEmpty(String szValue) {
		return (szValue.equalsIgnoreCase("")) ? mActivity.getString(R.string.dm_empty) : szValue;
	}
	
	/**
	 * Ignored during updateUI. Otherwise it first commits and closes whichever editor is open,
	 * then opens the editor that belongs to the clicked row.
	 */
	public void onClick(View v) {
		if(bUpdateUI)
			return;
		
		hideMoreEditAll();
		
		int viewId = v.getId();
				
		if(viewId == R.id.title_more_area) {
			// The editor keeps the real label text, never the dm_empty placeholder of the display
			// row. selectAll then lets the first keystroke replace it.
			m_oTitleMoreEdit.setVisibility(View.VISIBLE);
			m_oTitleMoreEdit.requestFocus();
			m_oTitleMoreEdit.selectAll();
			Utils.showIme(getActivity(), m_oTitleMoreEdit);
		} else if(viewId == R.id.x_axis_more_area) {	
			m_oXAxisMoreEdit.setVisibility(View.VISIBLE);
			m_oXAxisMoreEdit.requestFocus();
			m_oXAxisMoreEdit.selectAll();
			Utils.showIme(getActivity(), m_oXAxisMoreEdit);
		} else if(viewId == R.id.y_axis_more_area) {	
			m_oYAxisMoreEdit.setVisibility(View.VISIBLE);
			m_oYAxisMoreEdit.requestFocus();
			m_oYAxisMoreEdit.selectAll();
			Utils.showIme(getActivity(), m_oYAxisMoreEdit);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(bUpdateUI)
			return;
		
		hideMoreEditAll();
		
		if (getType() == DocumentType.SLIDE || getType() == DocumentType.WORD) {
			WordSlideChartProperty oProperty = getCoreInterface().getWordSlideChartProperty();
			oProperty.legend = LEGEND_MAP.get(checkedId);
			
			getCoreInterface().insertWordSlideChart(oProperty, 32);
		} else if (getType() == DocumentType.SHEET) {			
			ChartProperty oProperty = getCoreInterface().getChartProperty();
			oProperty.eLegend = LEGEND_MAP.get(checkedId);
			getCoreInterface().insertChart(oProperty);
		} else {
			throw new IllegalArgumentException("Unsupported document type!");
		}
	}		
	
	/**
	 * Dismisses the keyboard for all three editors, commits their text through applyMoreEditText,
	 * then hides them. It commits all three labels on every call, even if none was edited.
	 */
	public void hideMoreEditAll() {
		Utils.hideIme(getActivity(), m_oTitleMoreEdit.getWindowToken());
		Utils.hideIme(getActivity(), m_oXAxisMoreEdit.getWindowToken());
		Utils.hideIme(getActivity(), m_oYAxisMoreEdit.getWindowToken());

		applyMoreEditText();
		
		m_oTitleMoreEdit.setVisibility(View.GONE);
		m_oXAxisMoreEdit.setVisibility(View.GONE);
		m_oYAxisMoreEdit.setVisibility(View.GONE);
	}
	
	/**
	 * Each label is re-read from its editor, shown on its display row, and written to the core by
	 * its own setLabel call. Three calls mean three separate fetch-and-insert round trips.
	 */
	private void applyMoreEditText() {
		String strTitle = m_oTitleMoreEdit.getText().toString();
		String strXAxis = m_oXAxisMoreEdit.getText().toString();
		String strYAxis = m_oYAxisMoreEdit.getText().toString();
		
		m_oTitleMoreText.setText(getTextForEmpty(strTitle));		
		setLabel(m_oTitleMoreEdit.getId(), strTitle);

		m_oXAxisMoreText.setText(getTextForEmpty(strXAxis));		
		setLabel(m_oXAxisMoreEdit.getId(), strXAxis);
		
		m_oYAxisMoreText.setText(getTextForEmpty(strYAxis));		
		setLabel(m_oYAxisMoreEdit.getId(), strYAxis);		
	}
	
	/**
	 * Chooses the property field from the editor's view id. Word/slide charts pass 4, 8 or 16 for
	 * the title, X axis or Y axis to insertWordSlideChart. An unmatched id keeps 4 and sends the
	 * property back unchanged.
	 */
	private void setLabel(int viewId, String szValue) {
		if(bUpdateUI)
			return;
		
		if (getType() == DocumentType.SLIDE || getType() == DocumentType.WORD) {
			WordSlideChartProperty oProperty = getCoreInterface().getWordSlideChartProperty();
			
			int iAll = 4;
			
			if(viewId == R.id.title_more_edit) {
				iAll = 4;
				oProperty.strTitle = szValue;
			} else if(viewId == R.id.x_axis_more_edit) {
				iAll = 8;
				oProperty.strXAxis = szValue;
			} else if(viewId == R.id.y_axis_more_edit) {
				iAll = 16;
				oProperty.strYAxis = szValue;
			}
			
			getCoreInterface().insertWordSlideChart(oProperty, iAll);				
		} else if (getType() == DocumentType.SHEET) {			
			ChartProperty oProperty = getCoreInterface().getChartProperty();

			if(viewId == R.id.title_more_edit)
				oProperty.szTitle = szValue;
			else if(viewId == R.id.x_axis_more_edit)
				oProperty.szXAxis = szValue;
			else if(viewId == R.id.y_axis_more_edit)
				oProperty.szYAxis = szValue;
			
			getCoreInterface().insertChart(oProperty);
		} else {
			throw new IllegalArgumentException("Unsupported document type!");
		}
	}

	/**
	 * Handles only key-down events from the check boxes. Returning false lets every other key or
	 * event fall through to the view's default handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
	
		if(!(v instanceof CheckBox))
			return false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// D-pad up on the title box moves focus out of the page to the current tab view.
			if(v == m_oTitleCheckOnOff) {
				v.playSoundEffect(SoundEffectConstants.CLICK);
				mTabHost.getCurrentTabView().requestFocus();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_SPACE:
			boolean bChecked = ((CheckBox) v).isChecked();
			((CheckBox) v).setChecked(!bChecked);
			return true;
		}
		
		return false;
	}
		
	private class OnMoreEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * Done, or any Enter key event, commits all editors and returns focus to the row of the
		 * editor that was open. The method still returns false, so the editor's default action
		 * handling also runs.
		 */
		public boolean onEditorAction(TextView view, int nActionId, KeyEvent kEvent) {
			if(nActionId == EditorInfo.IME_ACTION_DONE || (kEvent != null && kEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				hideMoreEditAll();
				
				int nViewId = view.getId();
				
				if(nViewId == R.id.title_more_edit)
					m_oTitleMoreArea.requestFocus();
				else if(nViewId == R.id.x_axis_more_edit)
					m_oXAxisMoreArea.requestFocus();
				else if(nViewId == R.id.y_axis_more_edit)
					m_oYAxisMoreArea.requestFocus();
			}
			return false;
		}
	}
	
	private class OnMoreEditorFocusChangeListener implements View.OnFocusChangeListener {
		public void onFocusChange(View view, boolean bFocus) {
			// Losing focus commits and closes the editors, so text is saved even when the user
			// just moves to another control.
			if (bFocus == false) {
				hideMoreEditAll();
			}
		}
	}
	
	private class OnMoreEditorKeyListener implements View.OnKeyListener {
		public boolean onKey(View view, int nKeyCode, KeyEvent kEvent) {
			// Back is consumed for both press and release, and each of those calls commits and
			// closes the editors rather than leaving the page.
			if(nKeyCode == KeyEvent.KEYCODE_BACK) {
				hideMoreEditAll();
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Turns a label on or off. Turning it off clears its text in the core and in both widgets;
	 * turning it on only enables the row so the text can then be typed. For a sheet chart the
	 * label's show flag is also sent to the core either way.
	 */
	private final class OnOffCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		
		/**
		 * Returns at once during updateUI, whose setChecked calls would otherwise rewrite labels
		 * in the core.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(bUpdateUI) return;
			
			if (getType() == DocumentType.SLIDE || getType() == DocumentType.WORD) {
				WordSlideChartProperty Prop = getCoreInterface().getWordSlideChartProperty();
				
				// Uses the same 4/8/16 values per label that setLabel passes to
				// insertWordSlideChart.
				int iAll = 4;
				
				if (buttonView.getId() == R.id.title_onoff_check) {
					m_oTitleMoreArea.setEnabled(isChecked);
					iAll = 4;
					// Only switching off clears the text. Switching on leaves both the property
					// and the editor as they were.
					if(!isChecked) {
						Prop.strTitle = "";
						m_oTitleMoreText.setText(getTextForEmpty(""));
						m_oTitleMoreEdit.setText("");
					}
				} else if (buttonView.getId() == R.id.x_axis_onoff_check) {
					m_oXAxisMoreArea.setEnabled(isChecked);
					iAll = 8;
					if(!isChecked) {
						Prop.strXAxis = "";
						m_oXAxisMoreText.setText(getTextForEmpty(""));
						m_oXAxisMoreEdit.setText("");
					}
				} else if (buttonView.getId() == R.id.y_axis_onoff_check) {
					m_oYAxisMoreArea.setEnabled(isChecked);
					iAll = 16;
					if(!isChecked) {
						Prop.strYAxis = "";
						m_oYAxisMoreText.setText(getTextForEmpty(""));
						m_oYAxisMoreEdit.setText("");
					}
				} 
				
				getCoreInterface().insertWordSlideChart(Prop, iAll);
			} else if (getType() == DocumentType.SHEET) {			
				// szEmpty is never assigned anything but an empty string, so the sheet label text
				// is cleared whether the box is checked or unchecked; only the show flags follow
				// isChecked.
				String szEmpty = "";
				
				ChartProperty oProperty = getCoreInterface().getChartProperty();
				
				if (buttonView.getId() == R.id.title_onoff_check) {
					m_oTitleMoreArea.setEnabled(isChecked);
					if(!isChecked) {
						szEmpty = "";
						m_oTitleMoreText.setText(getTextForEmpty(""));
						m_oTitleMoreEdit.setText("");
					} 
					// Applies the shared show-flag rule to the title.
					oProperty.szTitle = szEmpty;
					oProperty.bShowTitle = isChecked;
				} else if (buttonView.getId() == R.id.x_axis_onoff_check) {
					m_oXAxisMoreArea.setEnabled(isChecked);
					if(!isChecked) {
						szEmpty = "";
						m_oXAxisMoreText.setText(getTextForEmpty(""));
						m_oXAxisMoreEdit.setText("");
					}
					oProperty.szXAxis = szEmpty;
				} else if (buttonView.getId() == R.id.y_axis_onoff_check) {
					m_oYAxisMoreArea.setEnabled(isChecked);
					if(!isChecked) {
						szEmpty = "";
						m_oYAxisMoreText.setText(getTextForEmpty(""));
						m_oYAxisMoreEdit.setText("");
					}
					oProperty.szYAxis = szEmpty;
				}
				
				getCoreInterface().insertChart(oProperty);
				
				// insertChart carries no show flag: the title's goes with the title info, and an
				// axis title's is bit 0x04 of that axis's bAxesInfo entry, the bit updateUI reads.
				if (buttonView.getId() == R.id.title_onoff_check) {
					getCoreInterface().setChartTitleProperty(oProperty);
				} else if (buttonView.getId() == R.id.x_axis_onoff_check || buttonView.getId() == R.id.y_axis_onoff_check) {
					CommonChartProperty oAxes = getCoreInterface().getCommonChartProperty();
					int nAxis = (buttonView.getId() == R.id.x_axis_onoff_check) ? X_AXIS : Y_AXIS;
					// Sets or clears only bit 0x04 and keeps the other bits. For example, 0x01
					// checked becomes 0x05, and 0x05 unchecked becomes 0x01. The cast turns the
					// int result back into the array's element type.
					oAxes.bAxesInfo[nAxis] = (char) (isChecked ? (oAxes.bAxesInfo[nAxis] | 0x04) : (oAxes.bAxesInfo[nAxis] & ~0x04));
					// Sends the whole axes record back with every other field as read, so only the
					// toggled show bit changes.
					EvInterface.getInterface().IChartAxesInfo(oAxes.nChart, oAxes.bExistAxes, oAxes.bAxesInfo, oAxes.nAlignment, oAxes.bScaleInfo, oAxes.dLogBase, oAxes.nUnitIndex);
				}
			} else {
				throw new IllegalArgumentException("Unsupported document type!");
			}		
			
			// Runs after the core update, so setLabel then writes each editor's current text back.
			// For a box switched off that text is empty; for one switched on it is whatever the
			// editor still holds.
			hideMoreEditAll();
		}
				

	}
	
	
}
