/*
 * Holds the data for one recent-document tile: a full path fixed at construction, plus a display
 * name, type, decoded thumbnail and guide/favorite flags. Each of these is read and written
 * through a plain accessor.
 */
package com.privenex.filemanager.recent;

import android.graphics.Bitmap;

public class ThumbnailItem {
	/**
	 * Read directly by the grid adapter, which appends this id and ".png" to the internal
	 * thumbnail path to load a drawn preview. It is never set in this class.
	 */
	public int m_nId;
	/**
	 * Null until set, and the grid adapter treats null as "no thumbnail yet" and requests one.
	 */
	private Bitmap 	m_oBitmap;
	private String  m_strFileName;
	private String  m_strFullPath;
	private boolean m_bIsGuide;
	private boolean m_bIsFavorite;
	
	private DocType m_eType;
	public enum DocType {
		Document, Presentation, Image, Spreadsheet, PdfNote, Rtf, Csv 
	}

	public ThumbnailItem( String a_strFullPath ) {
		this.m_strFullPath = a_strFullPath;
	}
	
	public void setType( DocType a_eType ) {
		m_eType = a_eType;
	}

	public void setName( String a_strName ) {
		m_strFileName = a_strName;
	}

	public String getName() {
		return m_strFileName;
	}
	
	public void setThumbnail( Bitmap a_oBitmap ) {
		m_oBitmap = a_oBitmap;
	}
	
	public Bitmap getThumbnail() {
		return m_oBitmap;
	}

	public DocType getType() {
		return m_eType;
	}

	public String getFullPath() {
		return m_strFullPath;
	}
	
	public void setGuide( boolean a_isGuide ) {
		this.m_bIsGuide = a_isGuide;
	}
	
	public boolean isGuide(){
		return this.m_bIsGuide;
	}
	
	public void setFavorite( boolean a_isFavorite ) {
		this.m_bIsFavorite = a_isFavorite;
	}
	
	public boolean isFavorite(){
		return this.m_bIsFavorite;
	}
}
