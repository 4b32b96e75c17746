/*
 * Plain holder for one recent-file record: its path, thumbnail and last-open time.
 */
package com.privenex.filemanager.database;

import android.graphics.Bitmap;

public class RecentDBtItem {
	
	public long m_nID;
	public String m_strFullPath=null;
	public String m_strThumbnailPath=null;
	public long m_nLastOpenTime=0;
	public Bitmap m_oThumbnail=null;
}
