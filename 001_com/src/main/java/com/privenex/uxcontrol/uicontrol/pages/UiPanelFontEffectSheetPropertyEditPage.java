/*
 * Mirrors the current font's bold, italic, strikeout, underline style and sub/superscript position
 * into checkboxes, and writes each click back to the core as a modified FontInfo. onCreateView
 * must run first because it binds the checkbox fields that onCreate and onClick read. onCreate
 * clears the boxes, checks them from getFontInfo, sets m_bInitialized and only then attaches the
 * click listeners. The two underline styles are kept mutually exclusive by unchecking the partner
 * box, and so are sub and superscript. The case boxes apply a case change at once through
 * setFontChangeCase and then swap which of them is enabled.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontPosition;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUnderLine;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUpperLower;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelFontEffectPropertyEditPage.LOWER_UPPER_TYPE;

public class UiPanelFontEffectSheetPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener	{
	
	private CheckBox mCbBold;
	private CheckBox mCbItalic;
	private CheckBox mCbStrike;
	private CheckBox mCbUnderLine1;
	private CheckBox mCbUnderLine2;
	private CheckBox mCbUppercase;
	private CheckBox mCbLowercase;
	private CheckBox mCbSuperScript;
	private CheckBox mCbSubScript;
	
	public View onCreateView(LayoutInflater a_inflater, ViewGroup a_container)	{
		View view = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_font_effect);
		
		mCbBold = (CheckBox) view.findViewById(R.id.bold);
		mCbItalic = (CheckBox) view.findViewById(R.id.italic);
		mCbStrike = (CheckBox) view.findViewById(R.id.strike);
		mCbSuperScript = (CheckBox) view.findViewById(R.id.superscript);
		mCbSubScript = (CheckBox) view.findViewById(R.id.subscript);
		mCbLowercase = (CheckBox) view.findViewById(R.id.lowercase);
		mCbUppercase = (CheckBox) view.findViewById(R.id.uppercase);
		mCbUnderLine1 = (CheckBox) view.findViewById(R.id.underline_1);
		mCbUnderLine2 = (CheckBox) view.findViewById(R.id.underline_2);
		// Case is not read from FontInfo, so both case boxes start enabled and unchecked; only the
		// uppercase and lowercase clicks change them later.
		toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_UPPER_ENABLE);
		
		return view;
	}
	
	/**
	 * Needs onCreateView to have bound the checkboxes; until then every field is null and the
	 * first setChecked throws NullPointerException.
	 */
	public void onCreate()	{
		// Clearing first ensures that a box left checked from an earlier state is unchecked when
		// the font no longer has that effect; the case boxes are not touched here.
		this.initFontEffect();
		
		FontInfo font = this.getCoreInterface().getFontInfo();
		
		if( font.bBold )
			mCbBold.setChecked(true);
		if( font.bItalic )
			mCbItalic.setChecked(true);
		if( font.bStrikeout )
			mCbStrike.setChecked(true);
		// An underline flag with any style other than the two known ones leaves both underline
		// boxes unchecked.
		if( font.bUnderLine ) {
			if( font.nUnderLine == FontUnderLine.UnderLindeStyle1 )
				mCbUnderLine1.setChecked(true);
			else if( font.nUnderLine == FontUnderLine.UnderLindeStyle2 )
				mCbUnderLine2.setChecked(true);
		}
		// Any other position, such as Normal, leaves both position boxes as initFontEffect cleared
		// them.
		if( font.ePosition == FontPosition.SubScript ) {
			mCbSubScript.setChecked(true);
			mCbSuperScript.setChecked(false);
		}
		else if( font.ePosition == FontPosition.SuperScript ) {
			mCbSubScript.setChecked(false);
			mCbSuperScript.setChecked(true);
		}
		
		m_bInitialized = true;
		
		mCbBold.setOnClickListener(this)	;
		mCbItalic.setOnClickListener(this);
		mCbStrike.setOnClickListener(this);
		mCbSuperScript.setOnClickListener(this);
		mCbSubScript.setOnClickListener(this);
		mCbUppercase.setOnClickListener(this);
		mCbLowercase.setOnClickListener(this);
		mCbUnderLine1.setOnClickListener(this);
		mCbUnderLine2.setOnClickListener(this);
	}
	
	private void initFontEffect() {
		mCbBold.setChecked(false);
		mCbItalic.setChecked(false);
		mCbStrike.setChecked(false);
		mCbUnderLine1.setChecked(false);
		mCbUnderLine2.setChecked(false);
		mCbSubScript.setChecked(false);
		mCbSuperScript.setChecked(false);
	}
	
	@Override
	public void onClick(View view) {
		// check stays false for a view that is not a CheckBox; only bold, italic and strike use
		// it, and the other branches read their own fields.
		boolean check = false;
		if( view instanceof CheckBox ) {
			CheckBox tmpCkb = (CheckBox) view;
			check = tmpCkb.isChecked();
		}
		
        // The font is fetched fresh and changed in place, so only the clicked attribute differs
        // and every other field goes back as the core reported it.
        FontInfo font = this.getCoreInterface().getFontInfo();
		int id = view.getId();
		
		if( id == R.id.bold )
			font.bBold = check;
		else if( id == R.id.italic )
			font.bItalic = check;
		else if( id == R.id.strike )
			font.bStrikeout = check;
		else if( id == R.id.superscript ) {
			// Unchecking resets the position to Normal. Checking superscript while subscript is on
			// simply replaces the position, and toggle then unchecks the subscript box.
			if( mCbSuperScript.isChecked() )
				font.ePosition = FontPosition.SuperScript;
			else
				font.ePosition = FontPosition.Normal;
		}
		else if( id == R.id.subscript ) {
			if( mCbSubScript.isChecked() )
				font.ePosition = FontPosition.SubScript;
			else
				font.ePosition = FontPosition.Normal;
		}
		else if( id == R.id.underline_1 ) {
			// Unchecking the active style turns underline off entirely. Clicking box 2 while style
			// 1 is set switches to style 2, and toggle unchecks box 1.
			if( mCbUnderLine1.isChecked() ) {
				font.bUnderLine = true;
				font.nUnderLine = FontUnderLine.UnderLindeStyle1;
			}
			else {
				font.bUnderLine = false;
				font.nUnderLine = FontUnderLine.None;
			}
		}
		else if( id == R.id.underline_2 ) {
			if( mCbUnderLine2.isChecked() ) {
				font.bUnderLine = true;
				font.nUnderLine = FontUnderLine.UnderLindeStyle2;
			}
			else {
				font.bUnderLine = false;
				font.nUnderLine = FontUnderLine.None;
			}
		}
		else if (id == R.id.uppercase) {
			// Case goes through setFontChangeCase as the enum's ordinal rather than through
			// FontInfo, so this branch returns before toggle and setFontInfo.
			this.getCoreInterface().setFontChangeCase(FontUpperLower.Uppercase.ordinal());
			
			// After 200 ms on this thread's looper, uppercase is left checked and disabled while
			// lowercase stays clickable.
			new Handler().postDelayed(new Runnable ()	{
				@Override
				public void run ()	{
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_ENABLE);
				}
			}, 200);
			
			return;
		}
		else if (id == R.id.lowercase) {
			this.getCoreInterface().setFontChangeCase(FontUpperLower.Lowercase.ordinal());
			
			new Handler().postDelayed(new Runnable ()	{
				@Override
				public void run ()	{
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_UPPER_ENABLE);
				}
			}, 200);
			
			return;
		}
		
		// The font already holds the new value, so toggle only unchecks the partner box in the UI.
		this.toggle(id);

		this.getCoreInterface().setFontInfo(font);
	}
	
	/**
	 * Touches only the sub/superscript and underline pairs; outline, bold, italic and strike leave
	 * every box as it is.
	 */
	private void toggle(int a_id)	{
		if( a_id == R.id.outline ) {
			;
		}
		else if( a_id == R.id.superscript ) {
			if( mCbSubScript.isChecked() )
				mCbSubScript.setChecked(false);
		}
		else if( a_id == R.id.subscript ) {
			if( mCbSuperScript.isChecked() )
				mCbSuperScript.setChecked(false);
		}
		else if( a_id == R.id.underline_1 ) {
			if( mCbUnderLine2.isChecked() )
				mCbUnderLine2.setChecked(false);
		}
		else if( a_id == R.id.underline_2 ) {
			if( mCbUnderLine1.isChecked() )
				mCbUnderLine1.setChecked(false);
		}
	}
	
	/**
	 * Sets the enabled and checked state of both case boxes together; any other type changes
	 * nothing.
	 */
	private void toggleForLowerUpper(LOWER_UPPER_TYPE a_nEnableType)	{
		if (a_nEnableType.equals(LOWER_UPPER_TYPE.BTN_LOWER_ENABLE))	{ // 소문자만 enable, 대문자는 선택
			mCbLowercase.setEnabled(true);
			mCbUppercase.setEnabled(false);
			
			mCbLowercase.setChecked(false);
			mCbUppercase.setChecked(true);
		}
		else if (a_nEnableType.equals(LOWER_UPPER_TYPE.BTN_UPPER_ENABLE))	{ // 대문자만 enable, 소문자는 선택
			mCbLowercase.setEnabled(false);
			mCbUppercase.setEnabled(true);
			
			mCbLowercase.setChecked(true);
			mCbUppercase.setChecked(false);
		}
		else if (a_nEnableType.equals(LOWER_UPPER_TYPE.BTN_LOWER_UPPER_ENABLE))	{ // 소문자, 대문자 둘 다 enable
			mCbLowercase.setEnabled(true);
			mCbUppercase.setEnabled(true);
			
			mCbLowercase.setChecked(false);
			mCbUppercase.setChecked(false);
		}
	}
}
