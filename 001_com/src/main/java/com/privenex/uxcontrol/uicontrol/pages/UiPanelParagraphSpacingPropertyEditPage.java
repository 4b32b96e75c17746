/*
 * Lets the user edit a paragraph's line spacing and its spacing before and after, and sends each
 * change to the core engine through three number pickers. onCreateView inflates the layout, stores
 * the widgets and sets default ranges. onCreate then loads the current values from
 * getParagraphInfo and attaches formatters and listeners. onCreate reads the widget fields that
 * onCreateView assigns, so it relies on that call order. The percent-or-points flag can be changed
 * from a radio group or a slide button. Either change sets the line-spacing picker's range and
 * formatter, then asks the engine to convert the value when its stored unit differs.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

@SuppressWarnings("unused")
public class UiPanelParagraphSpacingPropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener, UiSlideButton.OnValueChangedListener, RadioGroup.OnCheckedChangeListener {

    UiHorizontalNumberPicker m_npLineSpacing = null;
    UiHorizontalNumberPicker m_npBefore = null;
    UiHorizontalNumberPicker m_npAfter = null;
    RadioGroup m_oGrpLineSapcingBtnOnOff  = null;
    UiSlideButton m_oLineSpacingUnit = null;
    TextView lineSpacingTextView;

    /**
     * Rounds to the nearest whole number, so 12.6 shows as "13". The before and after pickers also
     * use this formatter.
     */
    UiHorizontalNumberPicker.Formatter m_oFormatterPt = new UiHorizontalNumberPicker.Formatter() {
        @Override
        public String format(float value) {
            String szStr = Integer.toString(Math.round(value));

            return szStr;
        }
    };

    /**
     * Truncates toward zero instead of rounding, so 12.6 shows as "12".
     */
    UiHorizontalNumberPicker.Formatter m_oFormatterPercent = new UiHorizontalNumberPicker.Formatter() {
        @Override
        public String format(float value) {
            String szStr = Integer.toString((int)value);

            return szStr;
        }
    };

    /**
     * True means the line-spacing picker works in percent and engine calls pass unit 1; false
     * means points and unit 0. onCreate replaces it with the engine's unit.
     */
    private boolean m_bUnitPercent = true;

    @Override
    public void onCreate() {
        m_bInitialized = true;

        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

        m_npLineSpacing.setValue(oInfo.nLineSpace);
        // This formatter is provisional; UpdateLinespaceUI at the end of onCreate swaps it to
        // match the unit.
        m_npLineSpacing.setFormatter(m_oFormatterPt);
        m_npBefore.setValue(oInfo.nBeforeParagraph);
        m_npBefore.setFormatter(m_oFormatterPt);
        m_npAfter.setValue(oInfo.nAfterParagraph);
        m_npAfter.setFormatter(m_oFormatterPt);

        m_npLineSpacing.setOnValueChangedListener(this);
        m_npBefore.setOnValueChangedListener(this);
        m_npAfter.setOnValueChangedListener(this);

        m_npLineSpacing.setTitleId(R.string.string_word_paragraph_spacing_linespacing);
        m_npBefore.setTitleId(R.string.string_word_paragraph_spacing_before_paragraph);
        m_npAfter.setTitleId(R.string.string_word_paragraph_spacing_after_paragraph);

        m_npLineSpacing.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_npBefore.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_npAfter.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);

		// line space unit 1 is percent, otherwise points
		if(oInfo.nLineSpaceUnit == 1) {
			// The flag is set before check() because check() can fire onCheckedChanged. With the
			// flag already matching the engine's unit, UpdateLinespaceValue finds no change and
			// writes nothing.
			m_bUnitPercent = true;
			m_oGrpLineSapcingBtnOnOff.check(R.id.btn_percent);
		}
		else {
			m_bUnitPercent = false;
			m_oGrpLineSapcingBtnOnOff.check(R.id.btn_pt);
		}
		// The unit switch shows the engine's unit before it starts reporting changes.
		m_oLineSpacingUnit.setLeft(!m_bUnitPercent);
		m_oLineSpacingUnit.setOnValueChangedListener(this);

        // Applies the range, step and formatter for the unit, replacing the defaults from
        // onCreateView.
        UpdateLinespaceUI();
    }

    @Override
    public void onValueChanged(View view, boolean bLeft) {
        m_bUnitPercent = bLeft == false;
        UpdateLinespaceUI();

        UpdateLinespaceValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_spacing);
        m_npLineSpacing = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_linespacing);
        m_npBefore = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_before);
        m_npAfter = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_after);
        m_oGrpLineSapcingBtnOnOff = (RadioGroup) oView.findViewById(R.id.btn_line_spacing);
        m_oGrpLineSapcingBtnOnOff.setOnCheckedChangeListener(this);
        m_oLineSpacingUnit = (UiSlideButton) oView.findViewById(R.id.slide_line_spacing_unit);
        lineSpacingTextView = (TextView) oView.findViewById(R.id.spacing_linespacing_textview);
        String strLineText = (String) getActivity().getResources().getText(R.string.string_word_paragraph_spacing_linespacing);
        lineSpacingTextView.setText(strLineText);

        // Default line-spacing range; UpdateLinespaceUI replaces it in onCreate once the unit is
        // known.
        m_npLineSpacing.setMinValue(10);
        m_npLineSpacing.setMaxValue(500);
        m_npLineSpacing.setVariationValue(5);
        m_npLineSpacing.UpdateValues();

        // Before and after spacing share a range of 0 to 316 with a step of 5, and their unit
        // never changes.
        m_npBefore.setMinValue(0);
        m_npBefore.setMaxValue(316);
        m_npBefore.setVariationValue(5);
        m_npBefore.UpdateValues();

        m_npAfter.setMinValue(0);
        m_npAfter.setMaxValue(316);
        m_npAfter.setVariationValue(5);
        m_npAfter.UpdateValues();

        return oView;
    }

    @Override
    public void onValueChange(View picker, float oldVal, float newVal) {
        if(picker.getId() == R.id.np_linespacing) {
            int nConvertedValue = (int)newVal;
            int nUnit = m_bUnitPercent ? 1 : 0;
            // The value is sent with the current unit code, so 150 in percent mode becomes
            // setLinespaceUnit(1, 150).
            getCoreInterface().setLinespaceUnit(nUnit, nConvertedValue);
        }
        else if(picker.getId() == R.id.np_before) {
            int nConvertedValue = (int)newVal;
            // Only the before slot carries the value; -1 fills the other two slots, and the after
            // branch mirrors this.
            getCoreInterface().setLinespace(-1, nConvertedValue, -1);
        }
        else if(picker.getId() == R.id.np_after) {
            int nConvertedValue = (int)newVal;
            getCoreInterface().setLinespace(-1, -1, nConvertedValue);
        }
    }

    /**
     * Percent mode runs from 10 to 500 in steps of 10; points mode runs from 1 to 200 in steps of
     * 5.
     */
    private void UpdateLinespaceUI() {
        String text = (String) getActivity().getResources().getText(R.string.string_word_paragraph_spacing_linespacing);

        if(m_bUnitPercent) {
            m_npLineSpacing.setMinValue(10);
            m_npLineSpacing.setMaxValue(500);
            m_npLineSpacing.setFormatter(m_oFormatterPercent);
            m_npLineSpacing.setVariationValue(10);
            m_npLineSpacing.UpdateValues();
        }
        else {
            m_npLineSpacing.setMinValue(1);
            m_npLineSpacing.setMaxValue(200);
            m_npLineSpacing.setFormatter(m_oFormatterPt);
            m_npLineSpacing.setVariationValue(5);
            m_npLineSpacing.UpdateValues();
        }
    }

    private void UpdateLinespaceValue() {
        // Compares the unit the flag asks for with the unit the engine stores; when they agree,
        // nothing is converted or sent.
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

        boolean bUnitChanged = false;
        if(m_bUnitPercent)
            bUnitChanged = oInfo.nLineSpaceUnit != 1;
        else
            bUnitChanged = oInfo.nLineSpaceUnit == 1;

        if(bUnitChanged) {
            int nLineSpace  = (int)m_npLineSpacing.getValue();
            int nUnit = 0;
            int nValue	= 0;
            if(m_bUnitPercent) {
                nUnit = 1;
                // The engine computes the current line spacing expressed in the new unit.
                nValue = getCoreInterface().GetLineSpaceUnitChange(nUnit);
            } else {
                nUnit = 0;
                nValue = getCoreInterface().GetLineSpaceUnitChange(nUnit);
                // In points the result is raised to at least 1, so a conversion result of 0
                // becomes 1.
                if (nValue <1)
                    nValue = 1;
            }

            // Both units are capped at 500 before the picker and the engine receive the value.
            if (500 < nValue)
                nValue = 500;
            m_npLineSpacing.setValue(nValue);
            getCoreInterface().setLinespaceUnit(nUnit, nValue);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_pt){
            m_bUnitPercent = false;
        } else {
            m_bUnitPercent = true;
        }
        UpdateLinespaceUI();
        UpdateLinespaceValue();
    }
}
