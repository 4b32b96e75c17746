/*
 * Builds the panel that sets horizontal paragraph alignment from a radio group. onCreateView
 * inflates the layout and finds the group, and onCreate uses that group, so it must run after
 * onCreateView. onCreate detaches the change listener, checks the button for the current
 * alignment, then reattaches it, so that initial check is not sent to the core as an edit. After
 * that, each checked button is mapped to an AlignMode and passed to setParagraphAlign, and D-pad
 * up on any button moves focus to the tab bar.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.common.UDM.DocumentType;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.AlignMode;
import com.privenex.office.evengine.CoCoreFunctionInterface.ParagraphInfo;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelShapeParagraphAlignmentPropertyEditPage extends UiPropertyEditPage implements OnCheckedChangeListener, OnKeyListener
{
	/**
	 * Maps radio button ids to alignment modes, with -1 for None; updateHAlignmentState looks up a
	 * mode's value to find its id, and RadioGroup.check(-1) clears the selection.
	 */
	private static final SparseArray<AlignMode> ALIGN_MODE_MAP;	
	static
	{
		ALIGN_MODE_MAP = new SparseArray<AlignMode>();
		ALIGN_MODE_MAP.append(-1, AlignMode.None);
		ALIGN_MODE_MAP.append(R.id.halign_left, AlignMode.HLeft);
		ALIGN_MODE_MAP.append(R.id.halign_center, AlignMode.HCenter);
		ALIGN_MODE_MAP.append(R.id.halign_right, AlignMode.HRight);
		ALIGN_MODE_MAP.append(R.id.halign_justfy, AlignMode.HJustfy);
	}
	
	RadioGroup m_oGrpHorizontal = null;
	
	@Override
	public void onCreate()
	{
		// Without detaching first, the check done in setCurrentAlignMode would fire
		// onCheckedChanged and write the same alignment back to the core.
		m_oGrpHorizontal.setOnCheckedChangeListener(null);
		setCurrentAlignMode();
		m_oGrpHorizontal.setOnCheckedChangeListener(this);
		
		for (int i = 0; i < m_oGrpHorizontal.getChildCount(); i++ )
		{
			m_oGrpHorizontal.getChildAt(i).setOnKeyListener(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_shape_paragraph_alignment);
		m_oGrpHorizontal = (RadioGroup)oView.findViewById(R.id.grp_alignment_horizontal);
		m_oGrpHorizontal.setMinimumHeight(50);
		return oView;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int checkedId)
	{
		// An id that matches no button, such as -1 after the selection is cleared, sends None.
		if ( paramRadioGroup.getId() == R.id.grp_alignment_horizontal )
		{
			AlignMode oHAlign = CoCoreFunctionInterface.AlignMode.None;
			
			if ( checkedId == R.id.halign_left )
			{
				oHAlign = CoCoreFunctionInterface.AlignMode.HLeft;
			}
			else if ( checkedId == R.id.halign_center )
			{
				oHAlign = CoCoreFunctionInterface.AlignMode.HCenter;
			}
			else if ( checkedId == R.id.halign_right )
			{
				oHAlign = CoCoreFunctionInterface.AlignMode.HRight;
			}
			else if ( checkedId == R.id.halign_justfy )
			{
				oHAlign = CoCoreFunctionInterface.AlignMode.HJustfy;
			}
			
			getCoreInterface().setParagraphAlign(oHAlign);
		}
	}
	
	protected void setCurrentAlignMode()
	{
		AlignMode alignMode = AlignMode.None;
		boolean bShapeAlignMode = true;

		if(getType() == DocumentType.SHEET)
		{
			// Sheets hide the justify button.
			getView().findViewById(R.id.halign_justfy).setVisibility(View.GONE);
			
			int nObjectType = getCoreInterface().getCurrentObjectType();
			// Sheet object types 9, 96, 6 and 7 read alignment from paragraph info, as other
			// documents do; other sheet objects use the first entry of the sheet alignment info.
			if(nObjectType == 9 || nObjectType == 96 || 
					nObjectType == 6 || nObjectType == 7)
			{
				bShapeAlignMode = true;
			}
			else
			{
				AlignMode[] alignInfo = getCoreInterface().getSheetAlignmentInfo();
				alignMode = alignInfo [0];
				bShapeAlignMode = false;
			}
		}
		
		if(bShapeAlignMode)
		{
			ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
			alignMode = oInfo.eHAlignMode;
		}
		
		updateHAlignmentState(alignMode);
	}
	
	protected void updateHAlignmentState(AlignMode alignMode)
	{		
		int index = ALIGN_MODE_MAP.indexOfValue(alignMode);
		// A mode missing from the map leaves the current check as it is.
		if ( index != -1 )
		{
			m_oGrpHorizontal.check(ALIGN_MODE_MAP.keyAt(index));
		}
	}
	
	@Override
	public boolean onKey(View v, int nKeyCode, KeyEvent event)
	{
		boolean res = false;
		// Only key-down is handled; D-pad up always plays a click, focuses the current tab and
		// consumes the key.
		if ( event.getAction() != KeyEvent.ACTION_DOWN ) return res;
		switch( nKeyCode )
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		{
			v.playSoundEffect(SoundEffectConstants.CLICK);
			mTabHost.getCurrentTabView().requestFocus();
			res = true;
		}
		}
		return res;
	}
}
