/*
 * Keeps a fixed list of eight font names and looks names up by substring, so a partial name like
 * "Courier" matches "Courier New".
 */
package com.privenex.office.texteditor.manager;

public class SupportFontTypeInfo {
	
	/* 글자체 종류  */
	private String[] m_fonttypeArray;
	
	public SupportFontTypeInfo() {
		setArray();
	}
	
	private void setArray(){
		m_fonttypeArray = new String[] {"Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "굴림", "돋움", "바탕"};
	}
	
	public String[] getFontTypeArray(){
		return m_fonttypeArray;
	}
	
	public boolean isSupportedFontType(String fontName){
		for(int i = 0 ; i < m_fonttypeArray.length ; i++){
			if(m_fonttypeArray[i].contains(fontName)){
				return true;
			}
		}
		return false;
	}
	
	public String getFirst() {
		return m_fonttypeArray[0];
	}
	
	public int getIndex(String fontName) {
		// Falls back to index 1, "Arial", when no listed name contains fontName.
		int idx = 1; // Arailとする
		
		for(int i = 0 ; i < m_fonttypeArray.length ; i++){
			if(m_fonttypeArray[i].contains(fontName)){
				idx = i;
				break;
			}
		}
		
		return idx;
	}
}
