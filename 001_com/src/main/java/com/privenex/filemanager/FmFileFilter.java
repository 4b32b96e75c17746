/*
 * Filename filter that keeps only non-hidden entries that are directories, or only
 * non-directories, as chosen in the constructor.
 */
package com.privenex.filemanager;

import java.io.File;
import java.io.FilenameFilter;

public class FmFileFilter implements FilenameFilter
{
	String m_strPath = ""; 
	boolean m_bIsFolder = true;
	
	public FmFileFilter(boolean a_bIsFolder)
	{
		m_bIsFolder = a_bIsFolder;
	}
	
	@Override
	public boolean accept( File dir , String name )
	{
		boolean bResult = false;
		char chFirst = name.charAt(0);  
		
		// hidden entries are skipped
		if (chFirst != '.')
		{	
			// The dir argument is ignored and the entry is checked under m_strPath, so setPath
			// must name the listed directory first.
			String strPathFileName = m_strPath + "/" + name; 
			File file = new File(strPathFileName);				
			
			if (file.isDirectory() == m_bIsFolder) 
			{
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public void setPath( String a_strPath )
	{
		m_strPath = a_strPath;
	}
}
