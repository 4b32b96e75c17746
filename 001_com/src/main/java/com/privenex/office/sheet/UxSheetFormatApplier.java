/*
 * Keeps one sheet cell format (fill color, font, line break, alignment, and one of number,
 * percentage or currency formats) in a FormatData and pushes it to the core engine.
 * collectFormatData builds default values only when mData is null, while clearFormatData rebuilds
 * them every time, sets the general format and notifies observers. The setters write into mData,
 * and all of them except setLineBreak then call update, which marks the object changed and hands
 * mData to its observers. apply sends the stored values to mCoreInterface. The setters dereference
 * mData, so collectFormatData or clearFormatData has to run before any of them.
 */
package com.privenex.office.sheet;

import com.privenex.common.UserClasses.CELL_FORMAT;
import com.privenex.common.UserClasses.CellFormatCurrencyInfo;
import com.privenex.common.UserClasses.CellFormatNumberInfo;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.AlignMode;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUnderLine;

import java.util.ArrayList;

public class UxSheetFormatApplier extends UxFormatApplier
{
	
	public UxSheetFormatApplier()
	{
		super();
	}
	
	@Override
	public void collectFormatData() {
    	// Only the first call builds defaults; later calls keep whatever the setters stored since
    	// then.
    	if(mData == null) {
    		mData = new FormatData();
    		
			CoCoreFunctionInterface.FontInfo oFontInfo = new CoCoreFunctionInterface.FontInfo();

			ArrayList<String> arrStrFontFaceList = mCoreInterface.getFontFaceList();

			// The core's font face list must hold at least one entry, because get(0) on an empty
			// list throws IndexOutOfBoundsException.
			oFontInfo.szFontFace = arrStrFontFaceList.get(0);
			oFontInfo.nBGColor = 0x00000000;
			oFontInfo.nFontColor = 0xff000000;
			oFontInfo.nFontSize = 12;
			oFontInfo.nUnderColor = 0xff000000;

			mData.mFontInfo=oFontInfo;

			mData.mLineBreak=false;
			mData.mHAlign=CoCoreFunctionInterface.AlignMode.HLeft;
			mData.mVAlign=CoCoreFunctionInterface.AlignMode.VMiddle;
			mData.mNumberinfo = new CellFormatNumberInfo();
			mData.mNumberinfo.clear();
			// This value is the number of decimal places used by the percentage format, so it
			// starts at zero.
			mData.mPercentageInfo = 0;
			mData.mCurrencyInfo = new CellFormatCurrencyInfo();
			mData.mCurrencyInfo.clear();

    		mInitialized = true;
    	}
    }
	
	@Override
	public void clearFormatData() {
    	if(mData != null) {
    		mData = null;
    	}
    	// Unlike collectFormatData, this replaces existing data, so every earlier setter change is
    	// dropped.
    	mData = new FormatData();
    	CoCoreFunctionInterface.FontInfo oFontInfo = new CoCoreFunctionInterface.FontInfo();
		ArrayList<String> arrStrFontFaceList = mCoreInterface.getFontFaceList();
		oFontInfo.szFontFace = arrStrFontFaceList.get(0);
		oFontInfo.nBGColor = 0x00000000;
		oFontInfo.nFontColor = 0xff000000;
		oFontInfo.nFontSize = 12;
		oFontInfo.nUnderColor = 0xff000000;
		
		mData.mFontInfo=oFontInfo;
		
		mData.mLineBreak=false;
		mData.mHAlign=CoCoreFunctionInterface.AlignMode.HLeft;
		mData.mVAlign=CoCoreFunctionInterface.AlignMode.VMiddle;
		mData.mNumberinfo = new CellFormatNumberInfo();
		mData.mNumberinfo.clear();
		mData.mPercentageInfo = 0;
		mData.mCurrencyInfo = new CellFormatCurrencyInfo();
		mData.mCurrencyInfo.clear();
		
    	mInitialized = true;
    	
    	// With the general format, apply makes none of the three number format calls.
    	mData.mCellFormat = CELL_FORMAT.CELL_FORMAT_GENERAL;
    	update();
    }
    
    @Override
    public void apply() {
    	// Nothing is sent until defaults exist, drawing mode is on and a core interface is set.
    	if(mInitialized && mDrawingModeEnable && mCoreInterface != null) {
    		// the format is only applied while the current object type is 1
    		if(mCoreInterface.getCurrentObjectType() != 1) {
    			return;
    		}
    		if(mCoreInterface.getCurrentObjectType() != 1) {
    			return;
    		}
    		
    		// The cell color, font, line break and alignment are sent on every apply, and at most
    		// one number style call follows them.
    		mCoreInterface.fillCellColor(mData.mCellColor, true);
    		mCoreInterface.setFontInfoWithoutFontface(mData.mFontInfo, false);
    		mCoreInterface.setSheetLineBreak(mData.mLineBreak, false);
    		mCoreInterface.setParagraphAlign(mData.mVAlign, mData.mHAlign, false);
    		
    		// Only the format picked by the last format setter is sent. For example,
    		// setNumberFormat followed by setFormatPercentInfo(2) makes apply call
    		// setFormatPercentInfo(2), and the stored number info is ignored.
    		if(mData.mCellFormat == CELL_FORMAT.CELL_FORMAT_NUMBER) {
    			mCoreInterface.setFormatNumberInfo(mData.mNumberinfo, false);
    		} else if(mData.mCellFormat == CELL_FORMAT.CELL_FORMAT_PERCENTAGE) {
    			mCoreInterface.setFormatPercentInfo(mData.mPercentageInfo, false);
    		} else if(mData.mCellFormat == CELL_FORMAT.CELL_FORMAT_CURRENCY) {
    			mCoreInterface.setFormatCurrencyInfo(mData.mCurrencyInfo, false);
    		}
    	}
    }
    
	@Override
	public void setFillColor(int nColor) {
		mData.mCellColor = nColor;
		update();
	}
	
	@Override
	public void setFontInfo(FontInfo oFontInfo) {
		// The caller's object itself is stored, so the underline style written below also changes
		// the FontInfo the caller holds.
		mData.mFontInfo = oFontInfo;
		if(oFontInfo.bUnderLine) {
			mData.mFontInfo.nUnderLine = FontUnderLine.UnderLindeStyle1;
		} else {
			mData.mFontInfo.nUnderLine = FontUnderLine.None;
		}
		update();
	}
	@Override
	public void setFontStyle(CoCoreFunctionInterface.FontStyle nStyleType, FontInfo oFontInfoParam)
			throws UnsupportedOperationException {
	}
	@Override
	public boolean measureStyle() throws UnsupportedOperationException {
		return false;
	}

	@Override
	public void setLineBreak(boolean bSet) {
		mData.mLineBreak = bSet;
	}

	@Override
	public void setHAlign(AlignMode align) {
		mData.mHAlign = align;
		
		update();
	}

	@Override
	public void setNumberFormat(CellFormatNumberInfo info) {
		// Each format setter switches mCellFormat and leaves the data of the other two formats in
		// place.
		mData.mCellFormat = CELL_FORMAT.CELL_FORMAT_NUMBER;
		mData.mNumberinfo = info;
		
		update();
	}

	@Override
	public void setFormatPercentInfo(int nDecimalPlaces) {
		mData.mCellFormat = CELL_FORMAT.CELL_FORMAT_PERCENTAGE;
		mData.mPercentageInfo = nDecimalPlaces;
		
		update();
		
	}

	@Override
	public void setCurruncyInfo(CellFormatCurrencyInfo info) {
		mData.mCellFormat = CELL_FORMAT.CELL_FORMAT_CURRENCY;
		mData.mCurrencyInfo = info;
		
		update();
	}
	
	public void update() {
		setChanged();
		notifyObservers(mData);
	}

	@Override
	public void setVAlign(AlignMode align) {
		mData.mVAlign = align;
		
		update();
	}
}
