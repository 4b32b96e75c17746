/*
 * Holds, in one shared instance, the border color, thickness and style used for sheet cells. It
 * also converts between a list index and the stored style code.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import com.privenex.office.evengine.E;

public class UiCellInfo implements E.EV_LINE_THICK,
		E.EV_BORDER_STYLE {
	private static UiCellInfo mSheetCellInfo = new UiCellInfo();;
	/**
	 * Opaque black in Android ARGB form.
	 */
	int m_nBorderColor = 0xff000000;
	int m_nBorderThickness = 5;
	int m_nBorderStyle = 1;

	/**
	 * Every caller gets the same object, so a border set in one place is seen by all readers.
	 */
	public static UiCellInfo getInstance() {
		if (null == mSheetCellInfo)
			mSheetCellInfo = new UiCellInfo();
		return mSheetCellInfo;
	}

	/**
	 * Border Color.
	 * 
	 */
	public void setBorderColor(int nColor) {
		m_nBorderColor = nColor;
	}

	/**
	 * Border Thickness.
	 * 
	 */
	public void setBorderThick(int nThickness) {
		m_nBorderThickness = nThickness;
	}

	public int getBorderColor() {
		return m_nBorderColor;
	}

	public int getBorderThick() {
		return m_nBorderThickness;
	}

	/**
	 * Border Style.
	 * 
	 */
	public void setBorderStyle(int nStyle) {
		m_nBorderStyle = nStyle;
	}

	public int getBorderStyle() {
		return m_nBorderStyle;
	}

	/**
	 * Index 0 and any value outside 1 to 12 leave the style unchanged; for example, index 2 stores
	 * style 7.
	 */
	public void setSheetBorderStyle(int nIndex) {
		switch (nIndex) {
		case 0:
			break;
		case 1:
			m_nBorderStyle = 1;
			break;
		case 2:
			m_nBorderStyle = 7;
			break;
		case 3:
			m_nBorderStyle = 4;
			break;
		case 4:
			m_nBorderStyle = 3;
			break;
		case 5:
			m_nBorderStyle = 9;
			break;
		case 6:
			m_nBorderStyle = 11;
			break;
		case 7:
			m_nBorderStyle = 8;
			break;
		case 8:
			m_nBorderStyle = 10;
			break;
		case 9:
			m_nBorderStyle = 12;
			break;
		case 10:
			m_nBorderStyle = 2;
			break;
		case 11:
			m_nBorderStyle = 5;
			break;
		case 12:
			m_nBorderStyle = 6;
			break;
		default:
			break;
		}
	}

	/**
	 * The result is one less than the index setSheetBorderStyle takes for the same style:
	 * setSheetBorderStyle(3) stores 4, and this then returns 2. An unknown style returns 0.
	 */
	public int getSheetBorderStyle() {
		int nIndex = 0;
		switch (m_nBorderStyle) {
		case 1:
			nIndex = 0;
			break;
		case 2:
			nIndex = 9;
			break;
		case 3:
			nIndex = 3;
			break;
		case 4:
			nIndex = 2;
			break;
		case 5:
			nIndex = 10;
			break;
		case 6:
			nIndex = 11;
			break;
		case 7:
			nIndex = 1;
			break;
		case 8:
			nIndex = 6;
			break;
		case 9:
			nIndex = 4;
			break;
		case 10:
			nIndex = 7;
			break;
		case 11:
			nIndex = 5;
			break;
		case 12:
			nIndex = 8;
			break;
		default:
			break;
		}
		return nIndex;
	}

}
