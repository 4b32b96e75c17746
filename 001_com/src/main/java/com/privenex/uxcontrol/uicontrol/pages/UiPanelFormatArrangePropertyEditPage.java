/*
 * Shows radio groups for an object's stacking order, text wrapping, horizontal alignment, vertical
 * alignment and other alignment. Every checked change goes to one listener. onCreateView inflates
 * the layout, looks up the five groups and registers this page as their listener; onCreate does
 * nothing. The listener branches first on the group's id and then on the checked button's id.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatArrangePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener	
{
	RadioGroup m_oGrpOrder = null;
	RadioGroup m_oGrpTextWrapping = null;
	RadioGroup m_oHAlign = null;
	RadioGroup m_oVAlign = null;
	/**
	 * Holds the grp_other_align group, whose buttons are btn_align_leftright and
	 * btn_align_topbottom.
	 */
	RadioGroup m_oOAlign = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) 
	{
		// Listeners are attached here, right after lookup, because these groups exist only once
		// the layout is inflated.
		View view = PropertyViewFactory.getView( R.layout.frame_page_word_property_format_arrange );
		
		m_oGrpOrder = (RadioGroup)view.findViewById( R.id.grp_order );
		m_oGrpOrder.setOnCheckedChangeListener( this );  
		
		m_oGrpTextWrapping = (RadioGroup)view.findViewById( R.id.grp_textwrapping );
		m_oGrpTextWrapping.setOnCheckedChangeListener( this );
		
		m_oHAlign = (RadioGroup)view.findViewById( R.id.grp_halign );
		m_oHAlign.setOnCheckedChangeListener( this );
		
		m_oVAlign = (RadioGroup)view.findViewById( R.id.grp_valign );
		m_oVAlign.setOnCheckedChangeListener( this );
		
		m_oOAlign = (RadioGroup)view.findViewById( R.id.grp_other_align );
		m_oOAlign.setOnCheckedChangeListener( this );
		
		return view;
	}
	@Override
	public void onCreate()
	{
		
	}
	
	// The selected arrangement options are not applied yet.
	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
	{
		// paramInt is the id of the newly checked button; RadioGroup passes -1 when the check is
		// cleared, and -1 matches no case below.
		if(paramRadioGroup.getId() == R.id.grp_order)
		{
			switch ( paramInt )
			{
				case R.id.btn_order_top:
					break;
					
				case R.id.btn_order_front:
					break;
					
				case R.id.btn_order_back:
					break;

				case R.id.btn_order_bottom:
					break;
			}
		}
		else if(paramRadioGroup.getId() == R.id.grp_textwrapping)
		{
			switch ( paramInt )
			{
				case R.id.btn_wrapping_fittotext:
					break;
					
				case R.id.btn_wrapping_inline:
					break;
					
				case R.id.btn_wrapping_front:
					break;

				case R.id.btn_wrapping_back:
					break;
			}
		}
		else if(paramRadioGroup.getId() == R.id.grp_halign)
		{
			switch ( paramInt )
			{
				case R.id.btn_align_left:
					break;
					
				case R.id.btn_align_center:
					break;
					
				case R.id.btn_align_right:
					break;
			}
		}
		else if(paramRadioGroup.getId() == R.id.grp_valign)
		{
			switch ( paramInt )
			{
				case R.id.btn_align_top:
					break;
					
				case R.id.btn_align_middle:
					break;
					
				case R.id.btn_align_bottom:
					break;
			}
		}
		else if(paramRadioGroup.getId() == R.id.grp_other_align)
		{
			switch ( paramInt )
			{
				case R.id.btn_align_leftright:
					break;
					
				case R.id.btn_align_topbottom:
					break;
			}			
		}
		
	}
}
