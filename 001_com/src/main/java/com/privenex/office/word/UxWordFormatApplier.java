/*
 * Keeps the text format for a word document in one FormatData and hands it to the core engine.
 * collectFormatData fills it once with defaults (the core's first font face, size 12, Standard
 * style) and sets mInitialized. The setters replace parts of it and notify observers with the
 * whole object, and apply pushes it to the core. measureStyle reports whether the font attributes
 * still match the current style's preset.
 */
package com.privenex.office.word;

import android.util.Log;

import com.privenex.common.UserClasses;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

import java.util.ArrayList;

public class UxWordFormatApplier extends UxFormatApplier {

	@Override
	public void collectFormatData() {
		// Runs only while no data exists, so later calls keep whatever the setters stored. The
		// core's font face list must not be empty, because its first entry becomes the default
		// face.
		if (mData == null) {
			mData = new FormatData();
			CoCoreFunctionInterface.FontInfo fontInfo = new CoCoreFunctionInterface.FontInfo();
			ArrayList<String> fontface = mCoreInterface.getFontFaceList();
			fontInfo.szFontFace = fontface.get(0);
			fontInfo.nBGColor = 0;
			fontInfo.nFontColor = 0xFF000000;
			fontInfo.nFontSize = 12;
			fontInfo.nUnderColor = 0xFF000000;
			mData.mFontInfo = fontInfo;
			mData.mFontStyle = CoCoreFunctionInterface.FontStyle.Standard;
			mInitialized = true;
		}
	}
	
	@Override
	public void clearFormatData() {
	}
	@Override
	public void apply() {
		// Does nothing until collectFormatData has set mInitialized, and also while drawing mode
		// is off or no core interface is attached.
		if (mInitialized == false || mDrawingModeEnable == false || mCoreInterface == null) {
			return;
		}
		if(mData == null) {
			if (DrawingModeConfig.DEBUG_EXTRACT) {
				Log.d(DrawingModeConfig.LOG_TAG, "UxWordFormatApplier::apply::mData == NULL");
			}
			return;
		}
		// Other means custom attributes, so the whole FontInfo is pushed without its background
		// color. A named style is sent as the style alone, and the stored FontInfo fields are not
		// sent.
		if (mData.mFontStyle == CoCoreFunctionInterface.FontStyle.Other) {
			mCoreInterface.setFontInfoWithoutBGColor(mData.mFontInfo);
		} else {
			mCoreInterface.setFontStyle(mData.mFontStyle);
		}
	}

	@Override
	public void setFillColor(int color) {
		// Underline color follows the font color. Like the other setters, this reads mData
		// directly, so collectFormatData must have run first.
		mData.mFontInfo.nFontColor = color;
		mData.mFontInfo.nUnderColor = color;
		update();
	}

	@Override
	public void setFontInfo(CoCoreFunctionInterface.FontInfo fontInfo) {
		// Replaces the stored FontInfo reference but leaves mFontStyle unchanged.
		mData.mFontInfo = fontInfo;
		update();
	}

	/**
	 * Line break, alignment and cell number settings are not supported here and throw
	 * UnsupportedOperationException.
	 */
	@Override
	public void setLineBreak(boolean value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setHAlign(CoCoreFunctionInterface.AlignMode align) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setNumberFormat(UserClasses.CellFormatNumberInfo numInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFormatPercentInfo(int type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCurruncyInfo(UserClasses.CellFormatCurrencyInfo current) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setVAlign(CoCoreFunctionInterface.AlignMode align) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFontStyle(CoCoreFunctionInterface.FontStyle fontStyle, CoCoreFunctionInterface.FontInfo fontInfo) {
		mData.mFontStyle = fontStyle;
		mData.mFontInfo = fontInfo; 
		update();
	}
	
	/**
	 * Marks the state changed, then notifies observers, passing the whole FormatData rather than
	 * only the changed field.
	 */
	private void update() {
		setChanged();
		notifyObservers(mData);
	}

	@Override
	public boolean measureStyle() {
		// Checks bold, italic, strikeout, underline, size and font color against the style's
		// preset; face and background color are not compared. For example, Title1 with bold on,
		// size 18, the listed color and no other flags gives true, while the same with size 16
		// gives false. Subtitle and Standard share one preset, and Other gives false.
		CoCoreFunctionInterface.FontStyle fontStyle = mData.mFontStyle;
		CoCoreFunctionInterface.FontInfo fi = mData.mFontInfo;
		boolean res = false;
		switch (fontStyle) {
		case Title1:
			if (fi.bBold == true &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == false &&
					fi.nFontSize == 18 &&
					fi.nFontColor == 0xFF000000) {
				res = true;
			}
			break;
		case Title2:
			if (fi.bBold == true &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == false &&
					fi.nFontSize == 16 &&
					fi.nFontColor == 0xFF000000) {
				res = true;
			}
			break;
		case Subtitle:
			if (fi.bBold == false &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == false &&
					fi.nFontSize == 12 &&
					fi.nFontColor == 0xFF000000) {
				res = true;
			}
			break;
		case Standard:
			if (fi.bBold == false &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == false &&
					fi.nFontSize == 12 &&
					fi.nFontColor == 0xFF000000) {
				res = true;
			}
			break;
		case StrongHighlight:
			if (fi.bBold == true &&
					fi.bItalic == true &&
					fi.bStrikeout == false &&
					fi.bUnderLine == false &&
					fi.nFontSize == 12 &&
					fi.nFontColor == 0xFFFF0000) {
				res = true;
			}
			break;
		case StrongReference:
			if (fi.bBold == true &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == true &&
					fi.nFontSize == 12 &&
					fi.nFontColor == 0xFF0000FF) {
				res = true;
			}
			break;
		case UnderLine:
			if (fi.bBold == true &&
					fi.bItalic == false &&
					fi.bStrikeout == false &&
					fi.bUnderLine == true &&
					fi.nFontSize == 16 &&
					fi.nFontColor == 0xFF000000) {
				res = true;
			}
			break;
		case Other:
			res = false;
			break;
		default:
			break;	
		}
		return res;
	}
}
