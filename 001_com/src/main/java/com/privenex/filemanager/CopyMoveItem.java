package com.privenex.filemanager;

/**
 * One row of the copy / move progress list.
 */
public class CopyMoveItem {
	public int nProgress;
	public int nType;
	public boolean bFolder;
	public int nFileSize;
	public String szFilename;
	public String szFilePath;
}
