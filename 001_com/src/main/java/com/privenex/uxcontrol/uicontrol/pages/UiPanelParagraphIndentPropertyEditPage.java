/*
 * Shows a paragraph indent panel with three number pickers (left, right and first line) and two
 * step buttons, and keeps them in line with the paragraph info read from the core interface.
 * onCreateView finds the widgets, then onCreate sets their ranges and listeners in init and fills
 * them in update. Picker changes and button clicks go to the core interface, and update then
 * rereads the paragraph info and redraws. While that redraw runs, the m_bUpdateUI flag is set so
 * the picker listener does not send the values straight back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelParagraphIndentPropertyEditPage extends UiPropertyEditPage
    implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener {
    ImageButton m_oIndentLeft = null;
    ImageButton m_oIndentRight = null;

    LinearLayout m_indent_line1 = null;

    UiHorizontalNumberPicker m_oLeftValue = null;
    UiHorizontalNumberPicker m_oRightValue = null;
    UiHorizontalNumberPicker m_oFirstLineValue = null;

    /**
     * Step added to or taken from the left indent by updateIndent; e.g. 70 + 17 = 87, which is
     * then clamped to 82.
     */
    private final int INDENT_INCREASE = 17;

    CoCoreFunctionInterface.FontInfo m_oFontInfo = null;

    /**
     * True only while update() writes values into the pickers, so onValueChange can ignore the
     * change events those writes raise.
     */
    private boolean m_bUpdateUI = false;

    public UiPanelParagraphIndentPropertyEditPage() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater a_oInflater, ViewGroup a_oRootView ) {
        // The layout comes from PropertyViewFactory; neither the inflater nor the root view
        // argument is used.
        View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_indent);

        m_oIndentLeft 		= (ImageButton)oView.findViewById(R.id.btn_left);
        m_oIndentRight 		= (ImageButton)oView.findViewById(R.id.btn_right);
        m_indent_line1		= (LinearLayout)oView.findViewById(R.id.indent_line1);

        m_oLeftValue		= (UiHorizontalNumberPicker)oView.findViewById(R.id.np_left);
        m_oRightValue		= (UiHorizontalNumberPicker)oView.findViewById(R.id.np_right);
        m_oFirstLineValue	= (UiHorizontalNumberPicker)oView.findViewById(R.id.np_firstline);

        return oView;
    }

    @Override
    public void onCreate() {
        // init sets ranges, formatters and listeners before update writes the first values; the
        // listeners are already attached by then, which is why update raises m_bUpdateUI.
        init();
        update();
    }

    /**
     * Pushes the three indents from the core into the pickers, then sets the button states. When
     * the inherited m_bShowIndentUI is false, every control is disabled and drawn at 30% alpha.
     */
    private void update() {
        m_bUpdateUI = true;
        CoCoreFunctionInterface.ParagraphInfo oInfo =  getCoreInterface().getParagraphInfo();

        m_oLeftValue.setValue(oInfo.nLeftIndent);
        m_oRightValue.setValue(oInfo.nRightIndent);
        m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);

        if(!m_bShowIndentUI) {
            m_oIndentRight.setEnabled(false);
            m_oIndentLeft.setEnabled(false);

            m_oLeftValue.setEnabled(false);
            m_oRightValue.setEnabled(false);
            m_oFirstLineValue.setEnabled(false);

            m_oIndentRight.setAlpha(0.3f);
            m_oIndentLeft.setAlpha(0.3f);
            m_oLeftValue.setAlpha(0.3f);
            m_oRightValue.setAlpha(0.3f);
            m_oFirstLineValue.setAlpha(0.3f);
        } else {
            // btn_right increases the indent, so it is disabled at the 82 ceiling, and btn_left is
            // disabled at 0 or below; e.g. 82 disables only increase, 0 only decrease, 40 enables
            // both.
            if ( oInfo.nLeftIndent >= 82 ) {
                m_oIndentRight.setEnabled(false);
            } else {
                m_oIndentRight.setEnabled(true);
            }

            if (oInfo.nLeftIndent <= 0) {
                m_oIndentLeft.setEnabled(false);
            } else {
                m_oIndentLeft.setEnabled(true);
            }
        }

        m_bUpdateUI = false;
    }

    private void init() {
        m_bInitialized = true;

        // Left and right pickers range over 0..82 and first line over 0..316, all in steps of 5;
        // UpdateValues follows each group of settings.
        m_oLeftValue.setUnit("pt");
        m_oLeftValue.setMinValue(0);
        m_oLeftValue.setMaxValue(82);
        m_oLeftValue.setVariationValue(5);
        m_oLeftValue.UpdateValues();

        m_oRightValue.setUnit("pt");
        m_oRightValue.setMinValue(0);
        m_oRightValue.setMaxValue(82);
        m_oRightValue.setVariationValue(5);
        m_oRightValue.UpdateValues();

        m_oFirstLineValue.setUnit("pt");
        m_oFirstLineValue.setMinValue(0);
        m_oFirstLineValue.setMaxValue(316);
        m_oFirstLineValue.setVariationValue(5);
        m_oFirstLineValue.UpdateValues();

        // One formatter shared by all three pickers, rounding to a whole number, e.g. 12.6 shows
        // as "13".
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
            @Override
            public String format(float value) {
                return Integer.toString( Math.round(value) );
            }
        };

        m_oLeftValue.setFormatter(oFormatter);
        m_oRightValue.setFormatter(oFormatter);
        m_oFirstLineValue.setFormatter(oFormatter);

        m_oIndentLeft.setOnClickListener(this);
        m_oIndentRight.setOnClickListener(this);
        m_oLeftValue.setOnValueChangedListener(this);
        m_oRightValue.setOnValueChangedListener(this);
        m_oFirstLineValue.setOnValueChangedListener(this);

        m_oLeftValue.setTitleId(R.string.string_word_paragraph_indent_left);
        m_oRightValue.setTitleId(R.string.string_word_paragraph_indent_right);
        m_oFirstLineValue.setTitleId(R.string.string_word_paragraph_indent_firstline);

        m_oLeftValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_oRightValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_oFirstLineValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);

        // Sheet documents hide the right-indent picker; getView() must already return the view
        // built in onCreateView.
        if( getType() == UDM.DocumentType.SHEET ) {
        	LinearLayout oLayout = (LinearLayout)getView().findViewById(R.id.indent_right_number_picker_holder);
            oLayout.setVisibility(View.GONE);
        }

    	// Buttons and their line are shown by default, then hidden again below for object types 4,
    	// 2 and 6.
    	m_oIndentLeft.setVisibility(View.VISIBLE);
    	m_oIndentRight.setVisibility(View.VISIBLE);
    	m_indent_line1.setVisibility(View.VISIBLE);

        // indent buttons are hidden for these current object types
        if(getCoreInterface().getCurrentObjectType() == 4 ||
    		(getCoreInterface().getCurrentObjectType() == 2) ||
    		(getCoreInterface().getCurrentObjectType() == 6))
	    {
	    	m_oIndentLeft.setVisibility(View.GONE);
	    	m_oIndentRight.setVisibility(View.GONE);
	    	m_indent_line1.setVisibility(View.GONE);
	    }
    }

    /**
     * Steps the left indent locally and clamps it to 0..82, updating button states and picker
     * values; e.g. direction 1 from 10 gives -7, clamped to 0, which disables the decrease button.
     * The new value is not sent to the core here.
     */
    private void updateIndent( int a_nIndentDirection ) {

        CoCoreFunctionInterface.ParagraphInfo oInfo =  getCoreInterface().getParagraphInfo();

        // direction 1 moves the left indent back, anything else moves it forward
        if ( 1 == a_nIndentDirection ) {
            oInfo.nLeftIndent -= INDENT_INCREASE;
        } else {
            oInfo.nLeftIndent += INDENT_INCREASE;
        }

        if ( oInfo.nLeftIndent >= 82 ) {
            oInfo.nLeftIndent = 82;
            m_oIndentRight.setEnabled(false);
        } else {
            m_oIndentRight.setEnabled(true);
        }

        if (oInfo.nLeftIndent <= 0) {
            oInfo.nLeftIndent = 0;
            m_oIndentLeft.setEnabled(false);
        } else {
            m_oIndentLeft.setEnabled(true);
        }

        m_oLeftValue.setValue(oInfo.nLeftIndent);
        m_oRightValue.setValue(oInfo.nRightIndent);
        m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
    }

    @Override
    public void onClick(View paramView) {
        int nViewId = paramView.getId();

        // The core applies the change, and update rereads the result so pickers and button states
        // reflect what the core applied.
        if ( nViewId == R.id.btn_left ) {
        	getCoreInterface().decreaseIndent();
            update();
        } else if ( nViewId == R.id.btn_right ) {
        	getCoreInterface().increaseIndent();
            update();
        }
    }

    @Override
    public void onValueChange(View picker, float oldVal, float newVal) {

    	// Skips events raised while update() is writing values; otherwise each write would send
    	// setParagraphIndent back and call update again.
    	if( !m_bUpdateUI ) {
    		if( picker.getId() == R.id.np_left ) {
    			// Only the changed slot carries a value, the other two get -1; the cast truncates,
    			// e.g. 12.9 is sent as 12.
    			getCoreInterface().setParagraphIndent((int)newVal, -1, -1);
    		}
    		else if( picker.getId() == R.id.np_right ) {
    			getCoreInterface().setParagraphIndent(-1, (int)newVal, -1);
    		}
    		else if( picker.getId() == R.id.np_firstline ) {
    			getCoreInterface().setParagraphIndent(-1, -1, (int)newVal);
    		}

            update();
    	}
    }
} // public class UiPanelParagraphIndentPropertyEditPage
