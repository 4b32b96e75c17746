/*
 * Holds one cell's formatting choices, such as fill color, font, wrapping, alignment, number,
 * percentage and currency settings, format category and font style, as public fields that callers
 * read and set.
 */
package com.privenex.office.common;

import com.privenex.common.UserClasses;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public class FormatData {
	public int mCellColor;
	public CoCoreFunctionInterface.FontInfo mFontInfo;
	public boolean mLineBreak;
	public CoCoreFunctionInterface.AlignMode mHAlign;
	public CoCoreFunctionInterface.AlignMode mVAlign;
	public UserClasses.CellFormatNumberInfo mNumberinfo;
	public int mPercentageInfo;
	public UserClasses.CellFormatCurrencyInfo mCurrencyInfo;
	public UserClasses.CELL_FORMAT mCellFormat;
	public CoCoreFunctionInterface.FontStyle mFontStyle;
	
	/**
	 * Font, number and currency info start null, so readers must check them; alignments start at
	 * None, the format at general and the style at standard.
	 */
	public FormatData(){
		mCellColor = 0;
		mFontInfo = null;
		mLineBreak = false;
		mHAlign = CoCoreFunctionInterface.AlignMode.None;
		mVAlign = CoCoreFunctionInterface.AlignMode.None;
		mNumberinfo = null;
		mPercentageInfo = 0;
		mCurrencyInfo = null;
		mCellFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
		mFontStyle = CoCoreFunctionInterface.FontStyle.Standard;

	}
}
