/*
 * Holds the state behind one file-list view: an FmFileAdapter that owns the FmFileItem rows, the
 * current directory path, and selection bookkeeping. Lookups scan the adapter rows in order, match
 * names case-insensitively and stop at the first null row. Selection helpers read and write each
 * item's m_bIsSelected, m_bPropertySelected and m_bIsFocused flags in place, so every change is
 * seen by anything sharing the same item objects. getSubFolderPath builds the path to open next
 * from m_strCurPath and the chosen row, treating a row named ".." as a step up to the parent.
 */
package com.privenex.filemanager;

import android.content.Context;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FmFileListData 
{
	public FmFileAdapter   m_oFileAdapter	= null;
	public int             m_nAdapterMode	= 0;
	/**
	 * getSubFolderPath builds every new path from this value, so it must match the folder whose
	 * rows the adapter currently holds.
	 */
	private String         m_strCurPath     = FmFileDefine.ROOT_FILE_MANAGER_PATH;
	public String          m_strFildID      = "";
	public String          m_strParentID    = "";

	public int             m_nFilterType    = 17;
	public FmFileFilter    m_oFolderFilter	= new FmFileFilter(true);
	public FilenameFilter  m_oFileFilter	= new FmFileFilter(false);
	/**
	 * Only setAllFileItems writes this count; other selection changes leave it unchanged.
	 */
	private int            m_nCheckedCount  = 0;
	public FmFileListData(Context a_oContext)
	{
		m_oFileAdapter	=	new FmFileAdapter(a_oContext);
	}

	public int getCount()
	{
		return m_oFileAdapter.getCount();
	}
	
	public void setCurrentPath(String a_strPath)
	{
		m_strCurPath = a_strPath;
	}

	public String getCurrentPath()
	{
		return m_strCurPath;
	}	

	public FmFileItem getFileItem(int a_nIndex)
	{
		// An empty adapter or an out-of-range index gives null instead of an exception from the
		// adapter.
		if(m_oFileAdapter == null || m_oFileAdapter.getCount() == 0 || a_nIndex < 0 ||
				a_nIndex >= m_oFileAdapter.getCount())
			return null;
		
		return (FmFileItem) m_oFileAdapter.getItem(a_nIndex);
	}
	
	public FmFileItem getFileItem(String a_strName)
	{
		FmFileItem oFileItem;
		
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			// A null row ends the scan, so rows after it are never checked.
			if(oFileItem == null)
				break;
			if(oFileItem.m_strName.compareToIgnoreCase(a_strName) == 0) 	// case-insensitive comparison
				return oFileItem;
		}
		
		return null;
	}
	public FmFileItem getFileItemWithFullName(String a_strName)
	{
		FmFileItem oFileItem;

		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
				break;
			// Matches the whole absolute path rather than the bare name.
			if(oFileItem.getAbsolutePath().compareToIgnoreCase(a_strName) == 0) 	// case-insensitive comparison
				return oFileItem;
		}
		return null;
	}
	public boolean existFolderName(String a_strName)
	{
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
				break;
			// Only folder rows can match, so a plain file with the same name still gives false.
			if(oFileItem.m_bIsFolder)
				if(oFileItem.getFullFileName().compareToIgnoreCase(a_strName) == 0) 	// case-insensitive comparison
				return true;
		}
		return false;
	}

	public boolean IsFolderIncluded()
	{
		FmFileItem oFileItem;				
		// Each call to getSelectedFileItems builds a fresh list; a null result means the adapter
		// has no rows.
		if ( this.getSelectedFileItems() == null )
			return false;
		int nFileCount	=	this.getSelectedFileItems().size();
		
		for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
		{
			oFileItem = this.getSelectedFileItems().get( nCount );
			if ( oFileItem == null )
				break;
			if ( oFileItem.m_bIsFolder )
				return true;
		}
		return false;
	}
	
	// Return the full path of the selected file ...
	public List<String> getSelectedFilePaths() {
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		
		// An empty adapter gives null rather than an empty list, so callers must check for null.
		if(nFileCount <= 0)
			return null; 
		
		ArrayList<String> olistSelectedFiles = new ArrayList<String>();
		
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);					
			if(oFileItem == null)
				break;
			if(oFileItem.m_bIsSelected)
				olistSelectedFiles.add(oFileItem.getAbsolutePath());
		}
		
		return olistSelectedFiles;
	}
	
	// Return the fileItems of the selected file ...
	public List<FmFileItem> getSelectedFileItems() {
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount <= 0)
			return null; 
		
		List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();
		
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);					
			if(oFileItem == null)
				break;
			if(oFileItem.m_bIsSelected)
				olistSelectedFiles.add(oFileItem);
		}
		
		return olistSelectedFiles;
	}	
	public int getPositionItem ( FmFileItem item )
	{
		if ( m_oFileAdapter == null )
			return -1;
		return m_oFileAdapter.getPosition( item );
	}
	public void setAllFileItems() {
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		
		if(nFileCount <= 0)
			return; 
		
		// The ".." row is never selected or counted, so five rows including ".." leave the count
		// at 4.
		m_nCheckedCount = 0;
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{		
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem.m_strName.compareToIgnoreCase("..") != 0 ){
				oFileItem.m_bIsSelected = true;
				m_nCheckedCount++;
			}
		}
	}
	
	public int getCheckedCount() {
		return m_nCheckedCount;
	}	
	
	public void clearSelectedFileItems() {
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		
		if(nFileCount <= 0)
			return; 
		
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{		
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			// The property selection is cleared along with the normal one.
			if(oFileItem.m_bIsSelected)
				oFileItem.m_bIsSelected = false;
			if(oFileItem.m_bPropertySelected)
				oFileItem.m_bPropertySelected = false;
		}
	}

	public void clearFocusedFileItems() {
		FmFileItem oFileItem;
		int nFileCount = m_oFileAdapter.getCount();
		
		if(nFileCount <= 0)
			return; 
		
		for(int nCount = 0 ; nCount < nFileCount ; nCount++)
		{		
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem.m_bIsFocused)
				oFileItem.m_bIsFocused = false;
		}
	}
	
	/**
	 * Returns null when the row is missing, is not a folder, or has no name.
	 */
	public String getSubFolderPath(int a_nIndex)
	{
		FmFileItem oFmFileItem = (FmFileItem)m_oFileAdapter.getItem(a_nIndex);
		
		if(oFmFileItem == null || oFmFileItem.m_bIsFolder != true || oFmFileItem.m_strName == null )
			return null;

		String          strPath 		= null;
		
		if(oFmFileItem.m_strName.compareToIgnoreCase("..") == 0 )		// parent folder
		{
			// Dropping the last character and cutting at the last "/" gives the parent, e.g.
			// "/sd/music" becomes "/sd/musi", the last "/" is at index 3, and the result is "/sd".
			String 	strNewFolderPath 	= m_strCurPath.substring(0, m_strCurPath.length() - 1);
			int 	nlastPathIndex		=	strNewFolderPath.lastIndexOf("/");
			
			// keep the leading "/" when the parent is the root
			strPath	=	nlastPathIndex == 0 ? strNewFolderPath.substring(0, nlastPathIndex+1) : strNewFolderPath.substring(0, nlastPathIndex);
		}
		else
		{
			// At the root no separator is added, so "/" plus "music" gives "/music" and not
			// "//music".
			if(m_strCurPath.compareToIgnoreCase("/") == 0 )
				strPath = m_strCurPath + oFmFileItem.m_strName;
			else
				strPath = m_strCurPath + "/" + oFmFileItem.m_strName;
		}

			
		return strPath;
	}

}
