/*
 * A fast-format page with one checkbox that mirrors the applier's line-break flag and writes every
 * toggle back through the applier. Key handling lets Space toggle the box and keeps D-pad focus
 * from leaving the page sideways, or past its first or last view.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.office.R;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

public class UiFastFormatWrapText extends UiFastFormatPage implements CompoundButton.OnCheckedChangeListener, View.OnKeyListener {

	CheckBox BtnTextWrap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = inflater.inflate(R.layout.sheet_fastformat_wrap_text, container, false);
		
		BtnTextWrap = (CheckBox) oView.findViewById(R.id.wrap_text_onoff_check);
		return oView;
	}
	
	@Override
	public void onResume() {
		// The listener is detached while the box is synced from the current data, so this initial
		// setChecked does not call setLineBreak; it is attached again afterwards.
		BtnTextWrap.setOnCheckedChangeListener(null);
		BtnTextWrap.setChecked(getApplier().getData().mLineBreak);
		BtnTextWrap.setOnCheckedChangeListener(this);
		BtnTextWrap.setOnKeyListener(this);
	}	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		UxFormatApplier oApplier = getApplier();
		oApplier.setLineBreak(isChecked);
		BtnTextWrap.playSoundEffect(SoundEffectConstants.CLICK);
	}

	
	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		// Only key-down is handled; returning false for up events lets them pass on unchanged.
		if(keyEvent.getAction() != KeyEvent.ACTION_DOWN)
			return false;	
		
		if(view instanceof CheckBox)
		{
			switch(keycode)
			{								
				case KeyEvent.KEYCODE_DPAD_DOWN 	:
					//keep focus on the last view
					if(mbLastView)
						return true;
					break;
				case KeyEvent.KEYCODE_SPACE		:
					//toggle the check state
					boolean rst = ((CheckBox) view).isChecked();
					if(rst == true)
					{
						((CheckBox) view).setChecked(false);
					}
					else
					{	
						((CheckBox) view).setChecked(true);
					}	
					return true;	
				case KeyEvent.KEYCODE_DPAD_UP	:
					//keep focus on the first view
					if(mbFirstView)
						return true;
					break;
				// Left and right are always consumed, so they never move focus from the checkbox.
				case KeyEvent.KEYCODE_DPAD_LEFT :
				case KeyEvent.KEYCODE_DPAD_RIGHT 	:
					return true;				
			}
			return false;
		}
		return false;
	}
}
