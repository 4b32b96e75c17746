/*
 * Holds the table border settings (colour, width and style) in one shared instance, with defaults
 * of black, 25 and native style 1. The style is stored as a native code; setBorderStyle and
 * getBorderStyle translate between a list index 0–7 and that code.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.Color;

import com.privenex.office.evengine.E;

public class UiTableInfo implements E.EV_LINE_THICK, E.EV_BORDER_STYLE{
	private static UiTableInfo 	mTableInfo = new UiTableInfo();
	
	int m_nBorderColor;
	int m_nBorderWidth;
	int m_nBorderStyle;
	
	public static UiTableInfo getInstance(){
		if(mTableInfo == null)
			mTableInfo = new UiTableInfo();
		return mTableInfo;
	}
	
	public UiTableInfo(){
		m_nBorderColor = Color.BLACK;
		m_nBorderWidth = 25;
		m_nBorderStyle = 1;
	}
	
	
	public void setBorderColor(int nColor){
		m_nBorderColor = nColor;
	}
	
	public void setBorderWidth(int nWidth){
		m_nBorderWidth = nWidth;
	}

	public int getBorderColor(){
		return m_nBorderColor;
	}
	
	public int getBorderWidth(){
		return m_nBorderWidth;
	}
	
	/**
	 * Returns the stored code, unlike getBorderStyle, which returns the list index.
	 */
	public int getNativeBorderStyle(){
		return m_nBorderStyle;
	}
	
	/**
	 * Indices outside 0–7 leave the current style unchanged. Example: index 4 stores code 9.
	 */
	public void setBorderStyle(int nIndex){
		switch(nIndex)
		{
		case 0 :	//평평한
			m_nBorderStyle = 1;
			break;
		case 1 :	//둥근
			m_nBorderStyle = 7;
			break;
		case 2 :	//각진
			m_nBorderStyle = 4;
			break;
		case 3 :	//1점길이 대시
			m_nBorderStyle = 3;
			break;
		case 4 :	//2점길이 대시
			m_nBorderStyle = 9;
			break;
		case 5 :	//3점길이 대시
			m_nBorderStyle = 8;
			break;
		case 6 :	//4점길이 대시
			m_nBorderStyle = 10;
			break;
		case 7 :	//플러스 기호
			m_nBorderStyle = 12;
			break;
		}
	}

	/**
	 * Inverse of setBorderStyle, so setBorderStyle(4) followed by getBorderStyle() gives 4; a code
	 * not in the table returns 0.
	 */
	public int getBorderStyle(){
		int nIndex =0;
		switch (m_nBorderStyle) 
		{
			case 1:
				nIndex =0;
				break;
			case 7:
				nIndex =1;
				break;
			case 4:
				nIndex =2;
				break;
			case 3:
				nIndex =3;
				break;
			case 9:
				nIndex =4;
				break;
			case 8:
				nIndex =5;
				break;
			case 10:
				nIndex =6;
				break;
			case 12:
				nIndex =7;
				break;
		}
		return nIndex;
	}
}
