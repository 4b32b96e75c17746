package com.privenex.filemanager;

import android.app.Activity;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.FmLocalFileSyncOperator;
import com.privenex.filemanager.operator.FmRecentFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperatorSync;
import com.privenex.filemanager.operator.FmZipFileOperator;

public class FmFileDomain 
{
	private FmFileOperator m_oLocalFileOperator;
	private FmFileOperator m_oWebStorageFileOperator;
	private FmFileOperator m_oRecentFileOperator;
	private FmFileOperator m_oZipFileOperator;
	private FmFileOperator m_oWebFolderOperator;
	private FmFileOperator m_oLocalFolderOperator;

	private static FmFileDomain instance = null;
	
	private FmFileOperator m_oCurrentOperator;
	
	private FmFileDomain()
	{
		
	}

	/**
	 * Created on the first call and shared by every caller in the process.
	 */
	public static FmFileDomain instance()
	{
		if(instance == null)
			instance = new FmFileDomain();
			
		return instance;
	}
	
	/**
	 * Puts an operator back in the slot for its adapter mode so that getOperator can return it
	 * later. Modes 1 and 5 have no slot. Any non-null release clears the current operator, even if
	 * another operator was current.
	 */
	public void releaseOperator ( FmFileOperator a_oFileOperator )
	{
		if( a_oFileOperator != null )
		{					
			switch(a_oFileOperator.getAdapterMode())
			{
				case 0:
					m_oLocalFileOperator = a_oFileOperator;
					break;
					
				case 4:
					m_oWebStorageFileOperator = a_oFileOperator;
					break;
					
				case 2:
					m_oRecentFileOperator = a_oFileOperator;
					break;
					
				case 3:
					m_oZipFileOperator = a_oFileOperator;
					break;
					
				case 6:
					m_oWebFolderOperator = a_oFileOperator;
					
					break;
					
				case 7:
					m_oLocalFolderOperator = a_oFileOperator;
					break;	
			}
			
			m_oCurrentOperator = null;
		}
	}
	
	// 폴더 선택 모드가 아닌 경우에만 현재 Operator로 설정한다
	public FmFileOperator getOperator(int a_nAdapterMode) 
	{
		// Stays null for a mode with no slot, or for a mode whose slot was never filled by
		// createOperator or releaseOperator.
		FmFileOperator oFileOperator = null;		
		switch(a_nAdapterMode)
		{
			case 0:
				oFileOperator = m_oLocalFileOperator;
				break;
				
			case 4:
				oFileOperator = m_oWebStorageFileOperator;
				break;
				
			case 2:
				oFileOperator = m_oRecentFileOperator;
				break;
				
			case 3:
				oFileOperator = m_oZipFileOperator;
				break;
				
			case 6:
				oFileOperator = m_oWebFolderOperator;
				break;
				
			case 7:
				oFileOperator = m_oLocalFolderOperator;
				break;				
		}		
		
		if(oFileOperator != null && 7 != a_nAdapterMode && 6 != a_nAdapterMode) 
			m_oCurrentOperator = oFileOperator;
		
		return oFileOperator;
	}

	public FmFileOperator createOperator(Activity a_oContext, int a_nAdapterMode) 
	{
		FmFileOperator oFileOperator = null;
	    // Only modes 0, 6 and 7 fill their slot here. Modes 2, 3 and 4 get a slot only through
	    // releaseOperator, and modes 1 and 5 never do. An unknown mode returns null and leaves the
	    // current operator unchanged.
	    switch(a_nAdapterMode)
	    {
			case 0:
			{
				oFileOperator = new FmLocalFileOperator(a_oContext, false);
				m_oLocalFileOperator = oFileOperator;
				break;
			}
		    case 4:
		    {
		    	oFileOperator = new FmWebFileOperator(a_oContext, false);
		    	break;
		    }
		    case 2:
		    {
		    	oFileOperator = new FmRecentFileOperator(a_oContext);
		    	break;
		    }
		    case 3:
		    {
		    	oFileOperator = new FmZipFileOperator(a_oContext);
		    	break;
		    }
		    case 1:
		    {
		    	oFileOperator = new FmLocalFileSyncOperator(a_oContext, false);
		    	break;
		    }
		    case 5:
		    {
		    	oFileOperator = new FmWebFileOperatorSync(a_oContext, false);
		    	break;
		    }
		    case 6:
		    {
		    	oFileOperator = new FmWebFileOperator(a_oContext, true);
		    	m_oWebFolderOperator = oFileOperator;
		    	break;
		    }
		    case 7:
		    {
		    	oFileOperator = new FmLocalFileOperator(a_oContext, true);	
		    	m_oLocalFolderOperator = oFileOperator;
		    	break;
		    }	
	    }
	    
	    // Modes 6 and 7, built with the true flag, never become current, so folder selection
	    // leaves the browsing operator in place.
	    if(oFileOperator != null && 7 != a_nAdapterMode && 6 != a_nAdapterMode) 
	    	m_oCurrentOperator = oFileOperator;
    
		return oFileOperator;
	}
	
	public FmFileOperator getCurrentOperator()
	{
		return m_oCurrentOperator;
	}
}
