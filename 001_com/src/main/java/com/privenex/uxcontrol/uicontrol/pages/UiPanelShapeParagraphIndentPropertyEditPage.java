/*
 * Builds a paragraph indent page for shapes from the shared word indent layout, with the
 * right-indent picker hidden. It wires two arrow buttons and two number pickers to the core
 * interface. onCreateView must run first to bind the widgets. onCreate then sets up the pickers in
 * init and fills them from the core's paragraph info in update. Each button click or picker change
 * sends the edit to the core and calls update again, so the displayed values and button states are
 * re-read from the core after every change.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelShapeParagraphIndentPropertyEditPage extends UiPropertyEditPage
	implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener
{
	/**
	 * Widget references stay null until onCreateView binds them, so init, update and the listeners
	 * depend on onCreateView having run first.
	 */
	ImageButton m_oIndentLeft = null;
	ImageButton m_oIndentRight = null;
	LinearLayout m_indent_line1 = null;
	UiHorizontalNumberPicker m_oLeftValue= null;
	UiHorizontalNumberPicker m_oFirstLineValue= null;
	CoCoreFunctionInterface.FontInfo m_oFontInfo = null;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_indent);
		// Only the left and first-line indents are edited here, so the right-indent picker row is
		// removed from the layout.
		oView.findViewById(R.id.indent_right_number_picker_holder).setVisibility(View.GONE);
		
		m_oIndentLeft = (ImageButton)oView.findViewById(R.id.btn_left);
		m_oIndentRight = (ImageButton)oView.findViewById(R.id.btn_right);
		m_indent_line1 = (LinearLayout)oView.findViewById(R.id.indent_line1);
		m_oLeftValue = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_left);
		m_oFirstLineValue = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_firstline);
		
		return oView;
	}
	
	@Override
	public void onCreate()
	{
		init();
		update();
	}

	private void update()
	{
		// m_bShowIndentUI is inherited from the base page. When it is false, all four controls are
		// disabled and dimmed to 30% opacity, and the core is not queried.
		if( m_bShowIndentUI == false )
		{
			m_oIndentRight.setEnabled( false );
			m_oIndentLeft.setEnabled( false );
			m_oLeftValue.setEnabled( false );
			m_oFirstLineValue.setEnabled( false );
			m_oIndentRight.setAlpha( 0.3f );
			m_oIndentLeft.setAlpha( 0.3f );
			m_oLeftValue.setAlpha( 0.3f );
			m_oFirstLineValue.setAlpha( 0.3f );
		}
		else
		{
			// Both pickers are refreshed from the core. The left-arrow button is disabled at 0 or
			// below, and the right-arrow button at 82 or above, which are the bounds of the left
			// picker set in init. For example, with nLeftIndent 82 the right arrow is off and the
			// left arrow is on.
			CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
			
			m_oLeftValue.setValue(oInfo.nLeftIndent);
		    m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
		    
		    if(oInfo.nLeftIndent>=82)
		    {
		        m_oIndentRight.setEnabled(false);
		    }
		    else
		    {
		        m_oIndentRight.setEnabled(true);
		    }  

		    if(oInfo.nLeftIndent<=0)
		    {
		        m_oIndentLeft.setEnabled(false);
		    }
		    else
		    {
		        m_oIndentLeft.setEnabled(true);
		    }
		}		
	}	
	
	private void init()
	{
		// The flag is set first so that later picker changes reach the core. The value listeners
		// are attached only further down, so the range setup in between reports nothing.
		m_bInitialized = true;
		
		// The left picker runs 0 to 82 pt and the first-line picker 0 to 316 pt, both stepping by
		// 5.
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
	    
	    // The shared formatter shows values rounded to the nearest whole number, so 12.6 is shown
	    // as "13".
	    UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter()
	    {
	    	@Override
			public String format(float value)
	    	{
	    		return Integer.toString(Math.round(value));
	    	}
	    };
		
	    m_oLeftValue.setFormatter(oFormatter);
	    m_oFirstLineValue.setFormatter(oFormatter);
	    
	    m_oIndentLeft.setOnClickListener(this);
	    m_oIndentRight.setOnClickListener(this);
	    m_oLeftValue.setOnValueChangedListener(this);
	    m_oFirstLineValue.setOnValueChangedListener(this);
	    
	    m_oLeftValue.setTitleId(R.string.string_word_paragraph_indent_left);
	    m_oFirstLineValue.setTitleId(R.string.string_word_paragraph_indent_firstline);
	    
	    m_oLeftValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
	    // Only the first-line picker gets the Minus universal button; the left picker gets none.
	    m_oFirstLineValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.Minus);
	    
	    // Hide the indent buttons for these object types
	    if(getCoreInterface().getCurrentObjectType() == 31 || 
	    		getCoreInterface().getCurrentObjectType() == 6)
	    {
	    	m_oIndentLeft.setVisibility(View.GONE);
	    	m_oIndentRight.setVisibility(View.GONE);
	    	m_indent_line1.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onClick(View view)
	{
		int nViewId = view.getId();
		
		// The arrow buttons delegate the step size to the core's decreaseIndent and
		// increaseIndent, then re-read the result through update.
		if( nViewId == R.id.btn_left)
		{
			getCoreInterface().decreaseIndent();
			update();
		}
		else if( nViewId == R.id.btn_right)
		{
			getCoreInterface().increaseIndent();
			update();
		}
	}

	@Override
	public void onValueChange(View v, float oldValue, float newValue)
	{
		if(m_bInitialized)
		{
			// Only the edited slot carries a value and the other two slots receive -1. The float
			// is truncated by the cast, so 12.9 is sent as 12.
			if(v.getId()==R.id.np_left)
			{
				getCoreInterface().setParagraphIndent((int)newValue, -1, -1);
			}
			else if(v.getId()==R.id.np_firstline)
			{
				getCoreInterface().setParagraphIndent(-1, -1, (int)newValue);
			}
			update();		
		}
	}
}
