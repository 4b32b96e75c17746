/*
 * Android property page for a chart's axis and data-label settings: onCreateView looks up every
 * widget, onCreate attaches the listeners to them, and onRefresh rebuilds the page from the core
 * chart properties. Because onCreate and onRefresh use the fields that onCreateView fills,
 * onCreateView must run first. While updateUI pushes model values into the widgets, the bUpdateUI
 * flag keeps the listeners quiet. Outside that window, each radio or checkbox change is written
 * back through the core interface setters, and a chart-label refresh message is posted to the
 * current property fragment.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.common.UDM.DocumentType;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreChartProperty.ChartAxis;
import com.privenex.office.evengine.CoCoreChartProperty.ChartAxisShow;
import com.privenex.office.evengine.CoCoreChartProperty.ChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.ChartTypeList;
import com.privenex.office.evengine.CoCoreChartProperty.CommonChartProperty;
import com.privenex.office.evengine.CoCoreChartProperty.WordSlideChartProperty;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * Handles the three radio groups and the space-key toggling itself; checkbox changes go to the
 * inner OnOffCheckedChangeListener.
 */
public class UiPanelChartAxisPropertyEditPage extends UiPropertyEditPage implements OnCheckedChangeListener, OnKeyListener {
	
	private LinearLayout m_oDataCheckHolder;
	private LinearLayout m_oDataRadioHolder;
	private RadioGroup m_oDataLabels;
	private RadioGroup m_oXAxisSlope;
	private RadioGroup m_oYAxisSlope;
	private CheckBox m_oDataLabelCheckOnOff;
	private CheckBox m_oAxisLabelCheckOnOff;
	private CheckBox m_oAxisLineCheckOnOff;
	private CheckBox m_oYAxisLogCheckOnOff;
	private CheckBox m_oMajorTickCheckOnOff;
	private LinearLayout m_oDottedLineAxis;
	
	private LinearLayout m_oAxisLabelHolder;
	private LinearLayout m_oXAxisSlopeHolder;
	private LinearLayout m_oYAxisSlopeHolder;
	private LinearLayout m_oAxisLineLogHolder;
	private LinearLayout m_oMajorTickHolder;
	
	private UiCenteredRadioButton[] m_DataLabelRadioButton;
	
	/**
	 * True only inside updateUI, so that programmatic check changes are not written back to the
	 * core and post no refresh message.
	 */
	private boolean bUpdateUI = false;
	
	/**
	 * Maps each data-label radio id to an index from 0 to 5. updateUI goes from index back to id
	 * with keyAt, and SparseArray keeps its keys sorted, so this relies on the six ids ascending
	 * in the order they are appended here.
	 */
	private static final SparseArray<Integer> DATALABEL_MAP = new SparseArray<Integer>();

	static {
		DATALABEL_MAP.append(R.id.data_label_01, 0);
		DATALABEL_MAP.append(R.id.data_label_02, 1);
		DATALABEL_MAP.append(R.id.data_label_03, 2);
		DATALABEL_MAP.append(R.id.data_label_04, 3);
		DATALABEL_MAP.append(R.id.data_label_05, 4);
		DATALABEL_MAP.append(R.id.data_label_06, 5);
	}

	/**
	 * Five label-slope choices for the X axis, indices 0 to 4, converted back to ids with keyAt
	 * under the same ascending-id rule as DATALABEL_MAP.
	 */
	private static final SparseArray<Integer> X_AXISSLOPE_MAP = new SparseArray<Integer>();

	static {
		X_AXISSLOPE_MAP.append(R.id.x_axis_slope_left_vertical, 0);
		X_AXISSLOPE_MAP.append(R.id.x_axis_slope_left_diagonal, 1);
		X_AXISSLOPE_MAP.append(R.id.x_axis_slope_horizontal, 2);
		X_AXISSLOPE_MAP.append(R.id.x_axis_slope_right_diagonal, 3);
		X_AXISSLOPE_MAP.append(R.id.x_axis_slope_right_vertical, 4);
	}
	/**
	 * Y-axis counterpart of X_AXISSLOPE_MAP, with the same five positions and the same ordering
	 * rule.
	 */
	private static final SparseArray<Integer> Y_AXISSLOPE_MAP = new SparseArray<Integer>();

	static {
		Y_AXISSLOPE_MAP.append(R.id.y_axis_slope_left_vertical, 0);
		Y_AXISSLOPE_MAP.append(R.id.y_axis_slope_left_diagonal, 1);
		Y_AXISSLOPE_MAP.append(R.id.y_axis_slope_horizontal, 2);
		Y_AXISSLOPE_MAP.append(R.id.y_axis_slope_right_diagonal, 3);
		Y_AXISSLOPE_MAP.append(R.id.y_axis_slope_right_vertical, 4);
	}
	/**
	 * Set by updateUI on each refresh; the listeners pass the type from the last refresh to the
	 * core setters.
	 */
	private ChartTypeList eChartType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_chart_axis);
		
		m_oDataCheckHolder = (LinearLayout)oView.findViewById(R.id.data_label_check_holde);
		m_oDataRadioHolder = (LinearLayout)oView.findViewById(R.id.data_label_radio_holder);
		m_oDataLabels = (RadioGroup)oView.findViewById(R.id.data_labels);
		m_oXAxisSlope = (RadioGroup)oView.findViewById(R.id.x_axis_slope);
		m_oYAxisSlope = (RadioGroup)oView.findViewById(R.id.y_axis_slope);
		
		// Slot i holds button data_label_0(i+1), so it lines up with entry i of the typed arrays
		// that updateUIDataLabel loads drawables from.
		m_DataLabelRadioButton = new UiCenteredRadioButton[6];
		m_DataLabelRadioButton[0] =(UiCenteredRadioButton)oView.findViewById(R.id.data_label_01);
		m_DataLabelRadioButton[1] =(UiCenteredRadioButton)oView.findViewById(R.id.data_label_02);
		m_DataLabelRadioButton[2] = (UiCenteredRadioButton)oView.findViewById(R.id.data_label_03);
		m_DataLabelRadioButton[3] = (UiCenteredRadioButton)oView.findViewById(R.id.data_label_04);
		m_DataLabelRadioButton[4] = (UiCenteredRadioButton)oView.findViewById(R.id.data_label_05);
		m_DataLabelRadioButton[5] = (UiCenteredRadioButton)oView.findViewById(R.id.data_label_06);
		
		m_oDataLabelCheckOnOff = (CheckBox)oView.findViewById(R.id.data_label_onoff_check);
		m_oAxisLabelCheckOnOff = (CheckBox)oView.findViewById(R.id.axis_label_onoff_check);
		m_oAxisLineCheckOnOff = (CheckBox)oView.findViewById(R.id.axis_line_onoff_check);
		m_oYAxisLogCheckOnOff = (CheckBox)oView.findViewById(R.id.y_axis_log_onoff_check);
		m_oMajorTickCheckOnOff = (CheckBox)oView.findViewById(R.id.major_tick_onoff_check);
		m_oDottedLineAxis = (LinearLayout)oView.findViewById(R.id.dotted_line_axis);
		
		m_oAxisLabelHolder = (LinearLayout)oView.findViewById(R.id.axis_label_holder);
		m_oXAxisSlopeHolder = (LinearLayout)oView.findViewById(R.id.x_axis_slope_holder);
		m_oYAxisSlopeHolder = (LinearLayout)oView.findViewById(R.id.y_axis_slope_holder);
		m_oAxisLineLogHolder = (LinearLayout)oView.findViewById(R.id.axis_line_log_holder);
		m_oMajorTickHolder = (LinearLayout)oView.findViewById(R.id.major_tick_holder);
		
		return oView;
	}

	@Override
	public void onCreate() {
		
		// The three groups share one handler, which tells them apart by group id.
		m_oDataLabels.setOnCheckedChangeListener(this);
		m_oXAxisSlope.setOnCheckedChangeListener(this);
		m_oYAxisSlope.setOnCheckedChangeListener(this);
		
		// One listener instance serves all five checkboxes and branches on the button id.
		OnOffCheckedChangeListener checkBoxListener = new OnOffCheckedChangeListener();
		m_oDataLabelCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oAxisLabelCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oAxisLineCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oYAxisLogCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		m_oMajorTickCheckOnOff.setOnCheckedChangeListener(checkBoxListener);
		
		// Lets the space key toggle a focused checkbox, as onKey does.
		m_oDataLabelCheckOnOff.setOnKeyListener(this);
		m_oAxisLabelCheckOnOff.setOnKeyListener(this);
		m_oAxisLineCheckOnOff.setOnKeyListener(this);
		m_oYAxisLogCheckOnOff.setOnKeyListener(this);
		m_oMajorTickCheckOnOff.setOnKeyListener(this);
	}
	@Override
	public void onRefresh() {
			updateUI();
	}
	/**
	 * Order matters: the chart type must be known before updateUIAxis and updateUIDataLabel pick
	 * what is visible, and the axis-label checkbox must be set before the slope groups are enabled
	 * from it. The flag brackets every setChecked and check call so the listeners ignore them.
	 */
	private void updateUI() {
		bUpdateUI = true;
		
		CommonChartProperty oProperty = getCoreInterface().getCommonChartProperty();
		
		// Sheet documents read the chart type from ChartProperty, all other document types from
		// WordSlideChartProperty.
		if(getType() == DocumentType.SHEET) {
			ChartProperty property = getCoreInterface().getChartProperty(); 
			eChartType = property.getChartTypeList();
		} else  {
			WordSlideChartProperty property = getCoreInterface().getWordSlideChartProperty();
			eChartType = property.getChartTypeList();
		}
	
		updateUIAxis();
		boolean bDataLabelRadio = updateUIDataLabel();
		// The radio variant selects the stored index through keyAt; for example, index 2 checks
		// the third-smallest data-label id. For Surface neither branch runs, so both checkboxes
		// keep whatever state they already had.
		if(bDataLabelRadio) {
			m_oDataLabels.check(DATALABEL_MAP.keyAt(getCoreInterface().getIndexChartDataLabelRadio(oProperty, eChartType)));
			m_oAxisLabelCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis(oProperty, ChartAxisShow.Axis_Label));
		} else if(eChartType != ChartTypeList.Surface) {
			m_oDataLabelCheckOnOff.setChecked(getCoreInterface().getIndexChartDataLabelCheck(oProperty, eChartType));
			m_oAxisLabelCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis(oProperty, ChartAxisShow.Axis_Label));
		}

		// With axis labels off, both slope groups are disabled and keep their old selection; with
		// labels on, they are enabled and checked to the core's index for each axis.
		if (!m_oAxisLabelCheckOnOff.isChecked()) {
			m_oXAxisSlope.setEnabled(false);
			m_oYAxisSlope.setEnabled(false);
		} else {
			m_oXAxisSlope.setEnabled(true);
			m_oYAxisSlope.setEnabled(true);
			m_oXAxisSlope.check(X_AXISSLOPE_MAP.keyAt(getCoreInterface().getIndexChartLabelSlope(oProperty, ChartAxis.X)));
			m_oYAxisSlope.check(Y_AXISSLOPE_MAP.keyAt(getCoreInterface().getIndexChartLabelSlope(oProperty, ChartAxis.Y)));
		}
		
		// These three are set for every chart type, including when updateUIAxis has hidden their
		// holders.
		m_oAxisLineCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis(oProperty, ChartAxisShow.Axis_Line));
		m_oYAxisLogCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis(oProperty, ChartAxisShow.Y_log));
		m_oMajorTickCheckOnOff.setChecked(getCoreInterface().haveChartLayoutAxis(oProperty, ChartAxisShow.Major_tick));
		bUpdateUI = false;

	}
	/**
	 * Pie, Doughnut and Pie_3d hide all five axis rows; Radar keeps the axis-label, Y-slope and
	 * line/log rows; every other type, Surface included, shows all five.
	 */
	private void updateUIAxis() {
		switch (eChartType) {
		case Pie:
		case Doughnut:
		case Pie_3d:
			m_oAxisLabelHolder.setVisibility(View.GONE);
			m_oXAxisSlopeHolder.setVisibility(View.GONE);
			m_oYAxisSlopeHolder.setVisibility(View.GONE);
			m_oAxisLineLogHolder.setVisibility(View.GONE);
			m_oMajorTickHolder.setVisibility(View.GONE);
			break;

		case Radar:
			m_oAxisLabelHolder.setVisibility(View.VISIBLE);
			m_oXAxisSlopeHolder.setVisibility(View.GONE);
			m_oYAxisSlopeHolder.setVisibility(View.VISIBLE);
			m_oAxisLineLogHolder.setVisibility(View.VISIBLE);
			m_oMajorTickHolder.setVisibility(View.GONE);
			break;
		default:
			m_oAxisLabelHolder.setVisibility(View.VISIBLE);
			m_oXAxisSlopeHolder.setVisibility(View.VISIBLE);
			m_oYAxisSlopeHolder.setVisibility(View.VISIBLE);
			m_oAxisLineLogHolder.setVisibility(View.VISIBLE);
			m_oMajorTickHolder.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * For each chart type with data-label pictures, this fills the first N buttons from that
	 * type's typed array and hides the rest: N is 5 for vertical bar, horizontal bar and pie, 6
	 * for line and scatter, and 4 for stacked bars. The array must have at least N entries.
	 * Returns whether the radio variant applies; Doughnut, Radar, Surface and the other types
	 * return false.
	 */
	private boolean updateUIDataLabel() {
		boolean bDataLabelRadioShow = false;
		switch(eChartType) {
		case Verticalbar:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_verticalbar);
			for(int i=0;i<5;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			m_DataLabelRadioButton[5].setVisibility(View.GONE);
			bDataLabelRadioShow = true;
		}
			break;
		case Horizontalbar:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_horizontalbar);
			for(int i=0;i<5;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			m_DataLabelRadioButton[5].setVisibility(View.GONE);
			bDataLabelRadioShow = true;
		}
			break;
		case Line:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_line);
			for(int i=0;i<6;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			bDataLabelRadioShow = true;
		}
		break;
		case Pie:
		case Pie_3d:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_pie);
			for(int i=0;i<5;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			m_DataLabelRadioButton[5].setVisibility(View.GONE);
			bDataLabelRadioShow = true;
		}
		break;
		case Stacked_Verticalbar:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_stacked_verticalbar);
			for(int i=0;i<4;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			m_DataLabelRadioButton[4].setVisibility(View.GONE);
			m_DataLabelRadioButton[5].setVisibility(View.GONE);
			bDataLabelRadioShow = true;
		}
		break;
		case Stacked_Horizontalbar:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_stacked_horizontalbar);
			for(int i=0;i<4;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			m_DataLabelRadioButton[4].setVisibility(View.GONE);
			m_DataLabelRadioButton[5].setVisibility(View.GONE);
			bDataLabelRadioShow = true;
		}
		break;
		case Scatter:
		{
			int[] nDatalabelId = makeDataLabelResouce(R.array.chart_datalabel_scatter);
			for(int i=0;i<6;i++) {
				m_DataLabelRadioButton[i].setDrawable(nDatalabelId[i]);
				m_DataLabelRadioButton[i].setVisibility(View.VISIBLE);
			}
			bDataLabelRadioShow = true;
		}
		break;
		default:
			break;
		}
		
		// The radio variant hides the single checkbox row. Without radios, Surface hides both
		// data-label rows and the dotted line, and other types show the checkbox row.
		if(bDataLabelRadioShow) {
			m_oDataCheckHolder.setVisibility(View.GONE);
			m_oDataRadioHolder.setVisibility(View.VISIBLE);
		} else {
			if(eChartType == ChartTypeList.Surface) {
				m_oDataCheckHolder.setVisibility(View.GONE);
				m_oDataRadioHolder.setVisibility(View.GONE);
				m_oDottedLineAxis.setVisibility(View.GONE);
			} else {
				m_oDataCheckHolder.setVisibility(View.VISIBLE);
				m_oDataRadioHolder.setVisibility(View.GONE);
			}
			
		}
		return bDataLabelRadioShow;
	}
	
	/**
	 * Copies a typed array of drawable references into plain resource ids; any entry that is not a
	 * resource becomes android.R.color.transparent.
	 */
	private int[] makeDataLabelResouce(int array) {
		TypedArray typedArray = getActivity().getResources().obtainTypedArray(array);
		int[] nResourceIds = new int[typedArray.length()];
		for (int index = 0; index < typedArray.length(); index++) {
			nResourceIds[index] = typedArray.getResourceId(index, android.R.color.transparent);
		}
		return nResourceIds;
	}
	
	/**
	 * The axis-line and major-tick boxes are coupled through setChecked, which re-enters this
	 * listener with bUpdateUI false, so the partner's change is also saved. Trace: ticking major
	 * tick forces axis line on, and that call saves Axis_Line true and stops there. Unticking axis
	 * line forces major tick off, which saves Major_tick false and stops there.
	 */
	private final class OnOffCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(bUpdateUI == false) {
				updateUIChartLabel();
				
				if(buttonView.getId() == R.id.data_label_onoff_check) {
					getCoreInterface().setChartDataLabelCheck(eChartType,isChecked);
				} // 	Axis Label OnOff
				else if(buttonView.getId() == R.id.axis_label_onoff_check) {
					// Toggling axis labels changes only the clickability of the slope buttons
					// through setAxisSlopEnable, not the group enabled state that updateUI sets.
					getCoreInterface().setChartLayoutAxis(ChartAxisShow.Axis_Label, isChecked);
					
					if(m_oAxisLabelCheckOnOff.isChecked() == false)
						setAxisSlopEnable(false);
					else
						setAxisSlopEnable(true);
				} //	Axis Line(Log) OnOff
				else if(buttonView.getId() == R.id.axis_line_onoff_check) {
					getCoreInterface().setChartLayoutAxis(ChartAxisShow.Axis_Line, isChecked);
					//축선이 체크해제되면 주눈금은 같이 체크해제 되도록
					if(isChecked == false)
						m_oMajorTickCheckOnOff.setChecked(false);
				}
				else if(buttonView.getId() == R.id.y_axis_log_onoff_check) {
					// In the sheet editor the activity is also told about the log Y axis before
					// the core setting is written.
					if(getActivity() instanceof UxSheetEditorActivity)
						((UxSheetEditorActivity)getActivity()).setChartLogYAxis(isChecked);
					getCoreInterface().setChartLayoutAxis(ChartAxisShow.Y_log, isChecked);		
				}//	Major Tick OnOff
				else if(buttonView.getId() == R.id.major_tick_onoff_check) {
					getCoreInterface().setChartLayoutAxis(ChartAxisShow.Major_tick, isChecked);
					if(isChecked) 
						m_oAxisLineCheckOnOff.setChecked(true);
				}
			}
		}
	}
	/**
	 * Converts the checked id to its index with get; for example, checking x_axis_slope_horizontal
	 * sends 2 for ChartAxis.X.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if(bUpdateUI == false) {
			updateUIChartLabel();
			
			if(group.getId() == R.id.data_labels) {
				getCoreInterface().setChartDataLabelRadio(eChartType, DATALABEL_MAP.get(checkedId));
			} // 	X Axis Slope
			else if(group.getId() == R.id.x_axis_slope) {
				getCoreInterface().setChartLabelSlope(ChartAxis.X, X_AXISSLOPE_MAP.get(checkedId));
			} //	Y Axis Slope
			else if(group.getId() == R.id.y_axis_slope) {
				getCoreInterface().setChartLabelSlope(ChartAxis.Y, Y_AXISSLOPE_MAP.get(checkedId));
			}
		}
	}
	
	/**
	 * Applies to every child of both slope groups, so the labels and slopes are switched together.
	 */
	private void setAxisSlopEnable(boolean a_bEnable){
		// Makes all slope radio buttons clickable or not
		for(int i = 0; i < m_oXAxisSlope.getChildCount(); i++){
			m_oXAxisSlope.getChildAt(i).setClickable(a_bEnable);
		}
		for(int i = 0; i < m_oYAxisSlope.getChildCount(); i++){
			m_oYAxisSlope.getChildAt(i).setClickable(a_bEnable);
		}
	}
	/**
	 * Only activities that are UxDocEditorBase get the message, which is queued on the current
	 * property fragment's handler; other activities skip the refresh.
	 */
	private void updateUIChartLabel() {
		if(getActivity() instanceof UxDocEditorBase) {
			UiPropertyEditFragment oFragment = ((UxDocEditorBase)getActivity()).getCurrentUiPropertyEditFragment();
			oFragment.getHandler().sendEmptyMessage(UiPropertyEditFragment.MSG_CHART_LABEL_REFRESH);
		}
	}

	/**
	 * Only a space key-down on a CheckBox is consumed: it flips the box through setChecked, so the
	 * checkbox listener saves the change as it would for a tap. All other keys and actions return
	 * false and fall through to default handling.
	 */
	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		boolean consumed = false;
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if(view instanceof CheckBox) {
				switch (keycode) {
				case KeyEvent.KEYCODE_SPACE:
					boolean checked = ((CheckBox)view).isChecked();
					((CheckBox)view).setChecked(!checked);
					consumed = true;
					break;
				}
			}
		}		
		return consumed;
	}

}
