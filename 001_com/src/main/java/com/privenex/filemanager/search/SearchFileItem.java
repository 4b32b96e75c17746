/*
 * Holder for a search entry's name, path and directory flag, fixed at construction, plus an enable
 * flag that starts true and is the only field with a setter.
 */
package com.privenex.filemanager.search;

public class SearchFileItem {
	private String m_strFileName;
	private String m_strFilePath;
	private boolean m_bDirectory;
	private boolean m_bEnable = true;

	public SearchFileItem(String a_strFileName, String a_strFilePath, boolean a_bDirectory) {
		m_strFileName = a_strFileName;
		m_strFilePath = a_strFilePath;
		m_bDirectory  = a_bDirectory;
	}

	public String getName() {
		return m_strFileName;
	}
	
	public String getPath() {
		return m_strFilePath;
	}
	
	public boolean isDirectory() {
		return m_bDirectory;
	}
	
	public boolean isEnable() {
		return m_bEnable;
	}
	
	public void setEnable(boolean a_bEnable) {
		m_bEnable = a_bEnable;
	}
}
