/*
 * Edits a paragraph's left indent and first-line indent through two number pickers, plus two
 * buttons that step the left indent down or up. onCreate first configures the pickers and
 * listeners in init, then calls update. update copies the core's paragraph info into the pickers
 * and enables each button unless the left indent is at its 0 or 82 limit. Picker edits reach the
 * core through onValueChange, which then rereads everything through update; the m_bUpdateUI flag
 * makes onValueChange ignore callbacks raised while update is setting values.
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

public class UiPanelSlideParagraphIndentPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener
{
	ImageButton				m_oIndentLeft  = null;
	ImageButton				m_oIndentRight = null;
	UiHorizontalNumberPicker	m_oLeftValue   = null;
	UiHorizontalNumberPicker	m_oFirstLineValue = null;
	
	/**
	 * Points added or removed per button press. With the 0 to 82 clamp, a left indent of 70
	 * stepped up becomes 87 and is cut to 82.
	 */
	private final int INDENT_INCREASE         = 17;
		
	CoCoreFunctionInterface.FontInfo	m_oFontInfo 	= null;
	/**
	 * True only while update writes values into the pickers, so onValueChange can tell those
	 * writes apart from user edits.
	 */
	private boolean	m_bUpdateUI = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_slide_property_paragraph_indent);
		
		m_oIndentLeft  = (ImageButton) oView.findViewById(R.id.btn_left);
		m_oIndentRight	= (ImageButton) oView.findViewById(R.id.btn_right);
		m_oLeftValue 	= (UiHorizontalNumberPicker) oView.findViewById(R.id.np_left);
		m_oFirstLineValue 	= (UiHorizontalNumberPicker) oView.findViewById(R.id.np_firstline);
		
		return oView;
	}

	@Override
	public void onCreate()
	{
		// init must run first, because it sets the unit, range and listeners that the setValue
		// calls in update rely on.
		init();
		
		update();
	}
	
	private void update() {
		m_bUpdateUI = true;
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		m_oLeftValue.setValue(oInfo.nLeftIndent);
		m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
		
		// 82 matches the left picker's maximum: at that value the increase button is disabled, and
		// at 0 or below the decrease button is.
		if(oInfo.nLeftIndent >= 82)
		{
			m_oIndentRight.setEnabled(false);
		}
		else
		{
			m_oIndentRight.setEnabled(true);
		}
		
		if( oInfo.nLeftIndent <= 0)
		{
			m_oIndentLeft.setEnabled(false);
		}
		else
		{
			m_oIndentLeft.setEnabled(true);
		}

		m_bUpdateUI = false;
	}

	private void init()
	{
		m_bInitialized =true;
		
		// The left indent spans 0 to 82 pt and the first-line indent 0 to 316 pt; both change in
		// steps of 5.
		m_oLeftValue.setUnit("pt");
		m_oLeftValue.setMinValue(0);
		m_oLeftValue.setMaxValue(82);
		m_oLeftValue.setVariationValue(5);
		m_oLeftValue.UpdateValues();
		
		m_oFirstLineValue.setUnit("pt");
		m_oFirstLineValue.setMinValue(0);
		m_oFirstLineValue.setMaxValue(316);
		m_oFirstLineValue.setVariationValue(5);
		m_oFirstLineValue.UpdateValues();
		
		
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
			@Override
			public String format(float value) {
				// Shows whole points, so 12.4 displays as 12 and 12.5 as 13.
				return Integer.toString( Math.round(value) );
			}
		};
		
		m_oLeftValue.setFormatter(oFormatter);
		m_oFirstLineValue.setFormatter(oFormatter);
			
		m_oIndentLeft.setOnClickListener(this);
		m_oIndentRight.setOnClickListener(this);	
		m_oLeftValue.setOnValueChangedListener( this );
		m_oFirstLineValue.setOnValueChangedListener( this );
		
		m_oLeftValue.setTitleId(R.string.string_word_paragraph_indent_left);
		m_oFirstLineValue.setTitleId(R.string.string_word_paragraph_indent_firstline);
		
		m_oLeftValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_oFirstLineValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		
		// Sheets hide the holder named for the right indent picker; this needs getView to return
		// the view built in onCreateView.
		if( getType() == UDM.DocumentType.SHEET )
		{
			 LinearLayout holder = (LinearLayout)getView().findViewById(R.id.indent_right_number_picker_holder);
			 holder.setVisibility(View.GONE);
		}
	}
	
	// a_nIndentDirection: 1 decreases the left indent, anything else increases it
	private void updateIndent(int a_nIndentDirection)
	{
		// Starts from the core's current paragraph info and clamps the result. For example, 10
		// stepped down gives -7, which is stored as 0 with the decrease button disabled.
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		
		if( 1 == a_nIndentDirection)
		{
			oInfo.nLeftIndent = oInfo.nLeftIndent - INDENT_INCREASE;
		}
		else
		{
			oInfo.nLeftIndent = oInfo.nLeftIndent + INDENT_INCREASE;
		}
		
		if(oInfo.nLeftIndent >= 82)
		{
			oInfo.nLeftIndent = 82;
			
			m_oIndentRight.setEnabled(false);
		}
		else
		{
			m_oIndentRight.setEnabled(true);
		}
		
		if( oInfo.nLeftIndent <= 0)
		{
			oInfo.nLeftIndent = 0;
			
			m_oIndentLeft.setEnabled(false);
		}
		else
		{
			m_oIndentLeft.setEnabled(true);
		}

		// ui update
		m_oLeftValue.setValue(oInfo.nLeftIndent);
		m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
	}

	@Override
	public void onClick( View paramView )
	{
			int nViewId = paramView.getId();

			if ( nViewId == R.id.btn_left )
			{
				// btn_left decreases and btn_right increases, matching the direction argument of
				// updateIndent.
				updateIndent(1);
			}
			else if ( nViewId == R.id.btn_right )
			{
				updateIndent(0);
			}	
	}
	
	@Override
	public void onValueChange(View picker, float oldVal, float newVal)
	{
		if (m_bUpdateUI) return;
		if( picker.getId() == R.id.np_left)
		{
			// Only the changed indent gets a real value and the other two arguments are -1; the
			// picker's float is truncated to int.
			getCoreInterface().setParagraphIndent((int)newVal, -1, -1);
		}
		else if( picker.getId() == R.id.np_firstline)
		{
			getCoreInterface().setParagraphIndent(-1, -1, (int)newVal);
		}
		// Rereads the core so the pickers and button states show what the core stored.
		update();
	}
}
