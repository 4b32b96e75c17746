/*
 * Shows four check boxes for bold, italic, underline and strikeout and keeps them matched to the
 * FontInfo held in the applier's FormatData. onResume copies the stored flags onto the boxes
 * before it attaches any listener, and onPause detaches them all again. User toggles reach the
 * data through onCheckedChanged and onClick, which both write the flag into mFontInfo and pass it
 * to setFontInfo. As an Observer, update redraws the boxes only when incoming FormatData disagrees
 * with what they show.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiCenteredCheckBox;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

import java.util.Observable;
import java.util.Observer;

public class UiFastFormatFont extends UiFastFormatPage implements CompoundButton.OnCheckedChangeListener, Observer, View.OnClickListener, View.OnKeyListener {

	/**
	 * Each box mirrors one FontInfo flag; the handlers pick the flag by view id, so the layout ids
	 * bold, italic, underline and strike must stay bound to these fields.
	 */
	UiCenteredCheckBox btnBold;
	UiCenteredCheckBox btnItalic;
	UiCenteredCheckBox btnUnderline;
	UiCenteredCheckBox btnStrike;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		
		View oView = inflater.inflate(R.layout.sheet_fastformat_font, container, false);
		
		btnBold = (UiCenteredCheckBox)oView.findViewById(R.id.bold);
		btnItalic = (UiCenteredCheckBox)oView.findViewById(R.id.italic);
		btnUnderline = (UiCenteredCheckBox)oView.findViewById(R.id.underline);
		btnStrike = (UiCenteredCheckBox)oView.findViewById(R.id.strike);
		
		return oView;
	}

	@Override
	public void onResume() {	
		// Called before the listeners are attached, so restoring the stored flags does not fire
		// onCheckedChanged.
		updateButtonState();
		btnBold.setOnCheckedChangeListener(this);
		btnItalic.setOnCheckedChangeListener(this);
		btnUnderline.setOnCheckedChangeListener(this);
		btnStrike.setOnCheckedChangeListener(this);

		btnBold.setOnKeyListener(this);
		btnItalic.setOnKeyListener(this);
		btnUnderline.setOnKeyListener(this);
		btnStrike.setOnKeyListener(this);
		
		btnBold.setOnClickListener(this);
		btnItalic.setOnClickListener(this);
		btnUnderline.setOnClickListener(this);
		btnStrike.setOnClickListener(this);

	}

	private void updateButtonState(){	
		CoCoreFunctionInterface.FontInfo fontInfo = getApplier().getData().mFontInfo;
		btnBold.setChecked(fontInfo.bBold);
		btnItalic.setChecked(fontInfo.bItalic);
		btnUnderline.setChecked(fontInfo.bUnderLine);
		btnStrike.setChecked(fontInfo.bStrikeout);
	}
	
	@Override
	public void onPause() {
		// With every listener cleared, state changes made while paused are not written into the
		// font info.
		btnBold.setOnCheckedChangeListener(null);
		btnItalic.setOnCheckedChangeListener(null);
		btnUnderline.setOnCheckedChangeListener(null);
		btnStrike.setOnCheckedChangeListener(null);
		
		btnBold.setOnKeyListener(null);
		btnItalic.setOnKeyListener(null);
		btnUnderline.setOnKeyListener(null);
		btnStrike.setOnKeyListener(null);
		
		btnBold.setOnClickListener(null);
		btnItalic.setOnClickListener(null);
		btnUnderline.setOnClickListener(null);
		btnStrike.setOnClickListener(null);
		
			
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
		// Edits go to the mFontInfo object returned by getData, and that same object is then
		// handed to setFontInfo.
		CoCoreFunctionInterface.FontInfo fontInfo = getApplier().getData().mFontInfo;
		int viewId = btn.getId();
		// Only a box whose state differs from its stored flag sets isChanged; e.g.
		// updateButtonState checking bold while bBold is already true finds no difference, so
		// nothing is sent back.
		boolean isChanged =false;
		if(viewId==R.id.bold) {			
			if(fontInfo.bBold!=btnBold.isChecked()){
				isChanged=true;
				fontInfo.bBold=btnBold.isChecked();			
			}
		} else if(viewId==R.id.italic){  
			if(fontInfo.bItalic!=btnItalic.isChecked()){
				isChanged=true;
				fontInfo.bItalic=btnItalic.isChecked();			
			}
			
		} else if(viewId==R.id.underline){	
			if(fontInfo.bUnderLine!=btnUnderline.isChecked()){
				isChanged=true;
				fontInfo.bUnderLine=btnUnderline.isChecked();			
			}
			
		} else if(viewId==R.id.strike){			
			if(fontInfo.bStrikeout!=btnStrike.isChecked()){
				isChanged=true;
				fontInfo.bStrikeout=btnStrike.isChecked();			
			}
		}
		
		if(isChanged){
			UxFormatApplier oApplier = getApplier();		
			oApplier.setFontInfo(fontInfo);		
		}		
	}

	/**
	 * Returns false as soon as any of the four boxes differs from its flag, true only when all
	 * four match.
	 */
	private boolean isSameData(CoCoreFunctionInterface.FontInfo fontInfo){
		if(btnBold.isChecked()!=fontInfo.bBold || 
				btnItalic.isChecked()!=fontInfo.bItalic ||
				btnUnderline.isChecked()!=fontInfo.bUnderLine ||
				btnStrike.isChecked()!=fontInfo.bStrikeout){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isObserver(){
		return true;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();	
		FormatData data = getApplier().getData();
		
		if(viewId==R.id.bold) {	
			// Unlike onCheckedChanged, this writes the flag and calls setFontInfo without first
			// comparing it to the stored value.
			data.mFontInfo.bBold = ((UiCenteredCheckBox)view).isChecked();
		} 
		if(viewId==R.id.italic){  
			data.mFontInfo.bItalic = ((UiCenteredCheckBox)view).isChecked();
		} 
		if(viewId==R.id.underline){	
			data.mFontInfo.bUnderLine = ((UiCenteredCheckBox)view).isChecked();
		} 
		if(viewId==R.id.strike){			
			data.mFontInfo.bStrikeout = ((UiCenteredCheckBox)view).isChecked();
		}
		getApplier().setFontInfo(data.mFontInfo);
	}
	
	@Override
	public void update(Observable observable, Object data) {		
		// Payloads of any other type are ignored.
		if( data instanceof FormatData){
			display((FormatData) data);
		}
	}
	
	private void display(FormatData data){
		
		// Redraws only on a mismatch, so an update that echoes the user's own toggle leaves the
		// boxes as they are.
		if(isSameData(data.mFontInfo)==false){
			updateButtonState();
		}
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {

	    // Only key-down is examined; every other action returns false and is passed on.
	    if( keyevent.getAction() == KeyEvent.ACTION_DOWN )
	    {
	        switch(keycode)
	        {
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	// LEFT on the first box and RIGHT on the last are consumed so focus cannot leave
	        	// the row sideways; UP and DOWN are consumed whenever the inherited mbFirstView or
	        	// mbLastView flag is set.
	        	if( view ==btnBold)
	        	    return true;
	        	break;

	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	if( view==btnStrike)
	        	    return true;
	        	break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	if( mbFirstView == true ){
	        	    return true;
	        	}
	        	break;
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	if( mbLastView == true ){
	        	    return true;
	        	}
	        	break;
	        }
	    }

	    return false;
	}
	
}
