/*
 * Keeps one FormatData for slide text (a font info plus a preset style), builds its defaults once
 * from the core's font list, and pushes it back to the core engine. setFillColor, setFontInfo and
 * setFontStyle change that data and then hand the whole FormatData to observers through update().
 * apply() acts only after collectFormatData has set mInitialized, and only while drawing mode is
 * on; a style of Other sends the full font info without background color, and any other style
 * sends just the style. measureStyle reports whether the font info still matches the fixed values
 * of its chosen style. The alignment, line-break, number, percent and currency setters all throw
 * UnsupportedOperationException.
 */
package com.privenex.office.slide;

import android.graphics.Color;

import com.privenex.common.UserClasses.CellFormatCurrencyInfo;
import com.privenex.common.UserClasses.CellFormatNumberInfo;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.evengine.CoCoreFunctionInterface.AlignMode;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontStyle;

import java.util.ArrayList;

public class UxSlideFormatApplier extends UxFormatApplier {
	
	@Override
	public void collectFormatData() {
		// Defaults are built only on the first call; later calls keep whatever the setters stored,
		// and clearFormatData leaves the data in place.
		if (mData == null) {
			mData = new FormatData( );
			
			FontInfo fontInfo = new FontInfo( );
			
			ArrayList<String> fontList = this.mCoreInterface.getFontFaceList( );
			// The first face in the core's list is the default, so an empty list throws
			// IndexOutOfBoundsException here.
			fontInfo.szFontFace = fontList.get(0);
			fontInfo.nBGColor = Color.TRANSPARENT;
			fontInfo.nFontColor = Color.BLACK;
			fontInfo.nFontSize = 12;
			fontInfo.nUnderColor = Color.BLACK;
			mData.mFontInfo = fontInfo;
			mData.mFontStyle = FontStyle.Standard;
			mInitialized = true;
		}
	}
	
	@Override
	public void clearFormatData() { }

	@Override
	public void apply() {
		if (mInitialized && mDrawingModeEnable && (mCoreInterface != null)) {
			// Other stands for custom formatting, so the font info itself is applied rather than a
			// preset style.
			if (mData.mFontStyle == FontStyle.Other)
				mCoreInterface.setFontInfoWithoutBGColor(mData.mFontInfo);
			else
				mCoreInterface.setFontStyle(mData.mFontStyle);
		}
	}

	@Override
	public void setFillColor(int fillColor) {
		// The underline color follows the text color. This and the other data setters need
		// collectFormatData to have run first, or mData is null.
		mData.mFontInfo.nFontColor = fillColor;
		mData.mFontInfo.nUnderColor = fillColor;
		update();
	}

	@Override
	public void setFontInfo(FontInfo fontInfo) {
		// The caller's object is stored as is, so later changes the caller makes to it show up in
		// mData.
		mData.mFontInfo = fontInfo;
		update();
	}
	
	
	@Override
	public void setLineBreak(boolean bLineBreak) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setHAlign(AlignMode alignMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setNumberFormat(CellFormatNumberInfo formatInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFormatPercentInfo(int nDecimalCount) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setCurruncyInfo(CellFormatCurrencyInfo sInfo) {
		throw new UnsupportedOperationException();
	}
		
	@Override
	public void setVAlign(AlignMode align) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFontStyle(FontStyle fontStyle, FontInfo fontInfo) {
		mData.mFontStyle = fontStyle;
		mData.mFontInfo = fontInfo;
		update();
	}

	/**
	 * Notifies the observers of the current format data.
	 */
	private void update()  {
		setChanged();
        notifyObservers(mData);
	}
	
	@Override
	public boolean measureStyle() {
		// Example: Title1 with bold only, size 18 and black text returns true; the same text at
		// size 16 returns false. Other always returns false.
		boolean bFix = false; 
		FontStyle style = mData.mFontStyle;
		FontInfo info = mData.mFontInfo;
		switch ( style ) {
		case Standard :
			if (!info.bBold && !info.bItalic && !info.bStrikeout && !info.bUnderLine && 
				info.nFontSize == 12 && info.nFontColor == Color.BLACK)
				bFix = true;  
			break; 
		case Title1 :
			if (info.bBold && !info.bItalic && !info.bStrikeout && !info.bUnderLine && 
				info.nFontSize == 18 && info.nFontColor == Color.BLACK)
				bFix = true;
			break;
		case Title2 :
			if (info.bBold && !info.bItalic && !info.bStrikeout && !info.bUnderLine && 
				info.nFontSize == 16 && info.nFontColor == Color.BLACK)
				bFix = true;
			break;
		case UnderLine:
			if (info.bBold && !info.bItalic && !info.bStrikeout && info.bUnderLine && 
				info.nFontSize == 16 && info.nFontColor == Color.BLACK)
				bFix = true;
			break;
		case Subtitle :
			if (!info.bBold && !info.bItalic && !info.bStrikeout && !info.bUnderLine && 
				info.nFontSize == 12 && info.nFontColor == Color.BLACK)
				bFix = true; 
			break;
		case StrongHighlight :
			if (info.bBold && info.bItalic && !info.bStrikeout && !info.bUnderLine && 
				info.nFontSize == 12 && info.nFontColor == Color.RED)
				bFix = true;  
			break;
		case StrongReference : 
			if (info.bBold && !info.bItalic && !info.bStrikeout && info.bUnderLine && 
				info.nFontSize == 12 && info.nFontColor == Color.BLUE)
				bFix = true;
			break;
		case Other :
			break;
		}
		return bFix;
	}

}
