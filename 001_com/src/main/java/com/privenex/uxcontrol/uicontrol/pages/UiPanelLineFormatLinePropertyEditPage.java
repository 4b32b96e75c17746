/*
 * Builds the line-format page, which offers a line color palette, a width picker, a dash-style
 * grid and two radio groups for the start and end arrows. An arrow choice goes to the selected
 * shape as a CoCoreShape.ArrowStyle for Word and Slide documents, or to the engine's line style
 * for Sheet documents. After each change the page reads the values back into the radio groups
 * through updateUI. While that runs, mIsUpdateUI is set so that the radio checks it makes itself
 * are not sent back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UDM;
import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreShape;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelLineFormatLinePropertyEditPage extends UiPanelShapeFormatLinePropertyEditPage implements RadioGroup.OnCheckedChangeListener, E.EV_SHAPE_LINE_ARROW_TYPE
{
	/**
	 * Button ids in display order, five per group. checkShapeType indexes these arrays by
	 * ArrowStyle ordinal, and refreshArrowType indexes them by the 0..4 result of
	 * getArrowTypeIndex.
	 */
	private static final int[] ARROW_START_ID = {R.id.btn_arrow_start1, R.id.btn_arrow_start2, R.id.btn_arrow_start3, R.id.btn_arrow_start4, R.id.btn_arrow_start5};
	private static final int[] ARROW_END_ID = {R.id.btn_arrow_end1, R.id.btn_arrow_end2, R.id.btn_arrow_end3, R.id.btn_arrow_end4, R.id.btn_arrow_end5};

	private RadioGroup m_oGrpArrowStart;
	private RadioGroup m_oGrpArrowEnd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_format_line);

		mLlPalette = (UiColorPaletteView)view.findViewById(R.id.paletteview);
		mLlPalette.setOnColorChangedListener(this);
		mLlPalette.setPreferenceColors(3, true);
		mLlPalette.getGridPreset().setOnKeyListener(mOnKeyListener);

		mLlWidthHolder = (LinearLayout)view.findViewById(R.id.line_width_holder);

		mLlWidthValue = (UiHorizontalNumberPicker)view.findViewById(R.id.line_width);
		mLlWidthValue.setUnit("pt");
		mLlWidthValue.setMinValue(0.25f);

		// Word 2003-format documents cap the line width at 6 pt; every other case allows up to 50
		// pt, in 0.25 pt steps.
		if(getType() == UDM.DocumentType.WORD && getCoreInterface().isDocType2003())
			mLlWidthValue.setMaxValue(6.0f);
		else
			mLlWidthValue.setMaxValue(50f);

		mLlWidthValue.setStep(0.25f);
		mLlWidthValue.setVariationValue(1);
		mLlWidthValue.UpdateValues();
		mLlWidthValue.setShowKeypad(false);

		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float value)
			{
				// round to two decimal places
				value = (value * 100.0f + 0.5f);
				// Cutting toward zero after adding 0.5 only rounds correctly for non-negative
				// values, which the 0.25 minimum ensures.
				value = (int)value;
				return Double.toString(value / 100.0f);
			}

		};
		mLlWidthValue.setFormatter(oFormatter);
		mLlWidthValue.setOnValueChangedListener(this);

		// 화살표 모양
		m_oGrpArrowStart = (RadioGroup)view.findViewById(R.id.grp_arrowtype_start);
		m_oGrpArrowStart.setOnCheckedChangeListener(this);

		m_oGrpArrowEnd = (RadioGroup)view.findViewById(R.id.grp_arrowtype_end);
		m_oGrpArrowEnd.setOnCheckedChangeListener(this);

		mDashStyleGridView = (GridView)view.findViewById(R.id.dash_style_gridview);
		mDashStyleAdapter = new DashStyleArrayAdaptor(getActivity(), R.array.style_dash, 4);
		mDashStyleGridView.setAdapter(mDashStyleAdapter);
		mDashStyleGridView.setOnItemClickListener(this);
		mDashStyleGridView.setOnKeyListener(mOnKeyListener);

		// This page never shows the transparency control.
		view.findViewById(R.id.transparency_holder).setVisibility(View.GONE);

		// For Word and Slide, object types 15 and 96 hide both arrow rows, and any other type
		// shows them.
		if(getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE)
		{
			// check shape type 후 화살표 처리
			if(getCoreInterface().getCurrentObjectType() == 15 || getCoreInterface().getCurrentObjectType() == 96)
			{
				// no arrow
				view.findViewById(R.id.line_arrow_start_holder).setVisibility(View.GONE);
				view.findViewById(R.id.line_arrow_end_holder).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.line_arrow_start_holder).setVisibility(View.VISIBLE);
				view.findViewById(R.id.line_arrow_end_holder).setVisibility(View.VISIBLE);
			}
		}

		// 일반 Line Object의 경우 Arrow가 없다.
		if(getCoreInterface().getCurrentObjectType() == 31)
		{
			// Runs after the Word/Slide block and for every document type, so type 31 hides the
			// arrows even where that block just showed them.
			view.findViewById(R.id.line_arrow_start_holder).setVisibility(View.GONE);
			view.findViewById(R.id.line_arrow_end_holder).setVisibility(View.GONE);
		}

		// Called only after both radio groups have their listeners. The checks it makes are
		// ignored in onCheckedChanged because updateUI raises mIsUpdateUI first.
		updateUI();

		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Skips changes made by updateUI itself, so reading state back never writes it again.
		if(!mIsUpdateUI)
		{
			CoCoreShape shape = getCoreInterface().getSelectedShape();
			boolean start = true;

			if(group.getId() == R.id.grp_arrowtype_end)
				start = false;

			if(group.getId() == R.id.grp_arrowtype_start || group.getId() == R.id.grp_arrowtype_end)
			{
				// Document types other than Word, Slide and Sheet take no action. Sheet sends
				// line-style command 43 for the start arrow or 44 for the end arrow, with the
				// engine arrow code from getLineArrowType.
				if(getType() != UDM.DocumentType.WORD && getType() != UDM.DocumentType.SLIDE)
				{
					if(getType() == UDM.DocumentType.SHEET)
					{
						int nArrowType;

						if(start)
							nArrowType = 43;
						else
							nArrowType = 44;

						getCoreInterface().SetShapeLineStyle(nArrowType, getLineArrowType(checkedId), true);
					}
				}
				else
				{
					// The position of the button (1..5) in either group picks the style, so end2
					// and start2 both give ARROW. An id that is not recognized falls back to
					// NORMAL.
					CoCoreShape.ArrowStyle eStyle;

					if(checkedId == R.id.btn_arrow_end1 || checkedId == R.id.btn_arrow_start1)
						eStyle = CoCoreShape.ArrowStyle.NORMAL;
					else if(checkedId == R.id.btn_arrow_end2 || checkedId == R.id.btn_arrow_start2)
						eStyle = CoCoreShape.ArrowStyle.ARROW;
					else if(checkedId == R.id.btn_arrow_end3 || checkedId == R.id.btn_arrow_start3)
						eStyle = CoCoreShape.ArrowStyle.TRIANGLE;
					else if(checkedId == R.id.btn_arrow_end4 || checkedId == R.id.btn_arrow_start4)
						eStyle = CoCoreShape.ArrowStyle.DIAMOND;
					else if(checkedId == R.id.btn_arrow_end5 || checkedId == R.id.btn_arrow_start5)
						eStyle = CoCoreShape.ArrowStyle.CIRCLE;
					else
						eStyle = CoCoreShape.ArrowStyle.NORMAL;

					shape.setArrowStyle(eStyle, start);
				}
			}
			updateUI(); // 자신이 setting 한 값을 다시 UI에 반영한다.
		}
	}

	@Override
	public void onRefresh()
	{
		super.onRefresh();
	}

	private void updateUI()
	{
		// The flag stays raised only for the length of this call. Any checked-change callback that
		// a programmatic check fires in between is dropped.
		mIsUpdateUI = true;
		if(getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE)
		{
			// check shape type 후 화살표 처리
			checkShapeType();
		}
		else if(getType() == UDM.DocumentType.SHEET)
		{
			refreshArrowType();
		}
		mIsUpdateUI = false;
	}

	@Override
	public void OnColorChanged(UiColorPaletteView a_view, int a_selColor)
	{
		if(!mIsUpdateUI)
		{
			// Applies the color, then rebuilds the palette's preference colors with false instead
			// of the true used at creation, and refreshes the page.
			getCoreInterface().SetShapeLineColor(EP.CMD.LINE_COLOR, a_selColor, true);

			mLlPalette.setPreferenceColors(3, false);
			onRefresh();
		}
	}

	/**
	 * Turns a button id into the engine arrow code: positions 1..5 map to 0, 2, 1, 4, 5, so the
	 * third button sends 1. An unmatched id sends 0.
	 */
	private int getLineArrowType(int nCheckedId)
	{
		int nLineType = 0;

		if(nCheckedId == R.id.btn_arrow_end1 || nCheckedId == R.id.btn_arrow_start1)
			nLineType = 0;
		else if(nCheckedId == R.id.btn_arrow_end2 || nCheckedId == R.id.btn_arrow_start2)
			nLineType = 2;
		else if(nCheckedId == R.id.btn_arrow_end3 || nCheckedId == R.id.btn_arrow_start3)
			nLineType = 1;
		else if(nCheckedId == R.id.btn_arrow_end4 || nCheckedId == R.id.btn_arrow_start4)
			nLineType = 4;
		else if(nCheckedId == R.id.btn_arrow_end5 || nCheckedId == R.id.btn_arrow_start5)
			nLineType = 5;

		return nLineType;
	}

	/*
	 * Refresh Word Arrow Type UI
	 */
	private void checkShapeType()
	{
		// A null selection leaves the buttons as they were. Otherwise each ArrowStyle ordinal
		// picks the button to check.
		int nStartStyle;
		int nEndStyle;
		int nRnd;
		RadioButton oStartBtn;
		RadioButton oEndBtn;

		CoCoreShape oCurrentShape = getCoreInterface().getSelectedShape();

		if(oCurrentShape != null)
		{
			// 시작Arrow값 셋팅
			nStartStyle = oCurrentShape.getArrowStartStyle().ordinal();
			nRnd = ARROW_START_ID[nStartStyle];
			oStartBtn = (RadioButton)m_oGrpArrowStart.findViewById(nRnd);
			oStartBtn.setChecked(true);

			// 종료 Arrow값 셋팅
			nEndStyle = oCurrentShape.getArrowEndStyle().ordinal();
			nRnd = ARROW_END_ID[nEndStyle];
			oEndBtn = (RadioButton)m_oGrpArrowEnd.findViewById(nRnd);
			oEndBtn.setChecked(true);
		}
	}

	private void refreshArrowType()
	{
		// A null line style from the core leaves both groups unchanged.
		EV.SHAPE_LINE_STYLE m_oLineStyle = getCoreInterface().getShapeLineStyle();

		if(m_oLineStyle != null)
		{
			int nStartIndex = getArrowTypeIndex(m_oLineStyle.stArrow.nBeginType);
			int nEndIndex = getArrowTypeIndex(m_oLineStyle.stArrow.nEndType);

			m_oGrpArrowStart.check(ARROW_START_ID[nStartIndex]);
			m_oGrpArrowEnd.check(ARROW_END_ID[nEndIndex]);
		}
	}

	/**
	 * The reverse of getLineArrowType: engine codes 0, 2, 1, 4, 5 give indexes 0, 1, 2, 3, 4. Code
	 * 3 also gives 2, and any other code gives 0, so the index always fits the five-entry id
	 * arrays.
	 */
	private int getArrowTypeIndex(int aEngineType)
	{
		int index = 0;
		switch(aEngineType)
		{
			case 1:
			case 3:
				index = 2;
				break;

			case 2:
				index = 1;
				break;

			case 4:
				index = 3;
				break;

			case 5:
				index = 4;
				break;

			default:
				break;
		}

		return index;
	}
}
