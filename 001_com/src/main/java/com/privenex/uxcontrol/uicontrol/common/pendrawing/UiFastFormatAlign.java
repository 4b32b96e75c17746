/*
 * Fast-format page for cell alignment, with one horizontal and one vertical radio group. onResume
 * reads the current alignment from the applier's data, checks the matching buttons with the
 * listeners removed, then reattaches the listeners. A user change maps the checked button id back
 * to an AlignMode and passes it to the applier. A key listener on every button keeps D-pad moves
 * from leaving the page at its edges.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.evengine.CoCoreFunctionInterface.AlignMode;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

/**
 * <pre>
 * 기능 : FastFormat - Align Layout Class
 * </pre>
 */

public class UiFastFormatAlign extends UiFastFormatPage implements RadioGroup.OnCheckedChangeListener, View.OnKeyListener {
	RadioGroup horizontalGroup;
	RadioGroup verticalGroup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View oView = inflater.inflate(R.layout.sheet_fastformat_align, container, false);

		horizontalGroup = (RadioGroup)oView.findViewById(R.id.grp_alignment_horizontal);
		verticalGroup = (RadioGroup)oView.findViewById(R.id.grp_alignment_vertical);

		return oView;
	}

	@Override
	public void onResume() {
		// Listeners are detached first so that checking buttons to mirror the current data does
		// not call onCheckedChanged and send the same alignment back to the applier.
		horizontalGroup.setOnCheckedChangeListener(null);
		verticalGroup.setOnCheckedChangeListener(null);
		FormatData data = getApplier().getData();
		AlignMode hAlign = data.mHAlign;
		AlignMode vAlign = data.mVAlign;
		
		int hAlignResId;
		switch(hAlign)
		{
		case HLeft:
			hAlignResId = R.id.halign_left;
			break;
		case HRight:
			hAlignResId = R.id.halign_right;
			break;
		case HCenter:
			hAlignResId = R.id.halign_center;
			break;
		// Any other horizontal mode, such as None, is shown as centre.
		default:
			hAlignResId = R.id.halign_center;
		}
		RadioButton hButton = (RadioButton)horizontalGroup.findViewById(hAlignResId);
		hButton.setChecked(true);
		
		int vAlignResId;
		switch(vAlign)
		{
		case VTop:
			vAlignResId = R.id.valign_top;
			break;
		case VMiddle:
			vAlignResId = R.id.valign_center;
			break;
		case VBottom:
			vAlignResId = R.id.valign_bottom;
			break;
		// Likewise, an unmatched vertical mode shows the centre button.
		default:
			vAlignResId = R.id.valign_center;
		}
		RadioButton vButton = (RadioButton)verticalGroup.findViewById(vAlignResId);
		vButton.setChecked(true);
		
		horizontalGroup.setOnCheckedChangeListener(this);
		verticalGroup.setOnCheckedChangeListener(this);
		
		// Each child of both groups is cast to RadioButton, so any other child type in these
		// layouts would throw here.
		for (int i=0; i<horizontalGroup.getChildCount(); i++) {
			RadioButton btn = (RadioButton)horizontalGroup.getChildAt(i);
			btn.setOnKeyListener(this);
		}
		for (int i=0; i<verticalGroup.getChildCount(); i++) {
			RadioButton btn = (RadioButton)verticalGroup.getChildAt(i);
			btn.setOnKeyListener(this);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int groupId = group.getId();
		// Stays None when the checked id matches no known button, e.g. -1 when a group is cleared,
		// and None is then applied.
		AlignMode alignMode = AlignMode.None;
		
		UxFormatApplier oApplier = getApplier();
		
		if(groupId == R.id.grp_alignment_horizontal)
		{
			if (R.id.halign_left == checkedId)
				alignMode = AlignMode.HLeft;
			else if (R.id.halign_right == checkedId)
				alignMode = AlignMode.HRight;				
			else if (R.id.halign_center == checkedId)
				alignMode = AlignMode.HCenter;

			oApplier.setHAlign( alignMode );
		}
		else
		{
			if (R.id.valign_top == checkedId)
				alignMode = AlignMode.VTop;
			if (R.id.valign_center == checkedId)
				alignMode = AlignMode.VMiddle;
			if (R.id.valign_bottom == checkedId)
				alignMode = AlignMode.VBottom;

			oApplier.setVAlign( alignMode );
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning true consumes the key so focus stays put: up when mbFirstView is set, down
		// when mbLastView is set, left from the first horizontal button, right from the last
		// vertical button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if ( mbFirstView == true )
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ( mbLastView == true )
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if ( v == horizontalGroup.getChildAt(0) )
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if ( v == verticalGroup.getChildAt(verticalGroup.getChildCount()-1) )
					return true;
				break;
			}
		}
		return false;
	}
}
