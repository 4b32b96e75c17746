/*
 * Process-wide registry of file operators, holding one cached slot per adapter mode plus the
 * operator treated as current. createOperator builds a new operator, getOperator returns the
 * cached one, and releaseOperator puts an operator back into its slot. The two folder modes never
 * become current, so working in those modes leaves the operator behind the main view in place.
 * FmBaseActivity relies on getCurrentOperator returning non-null after it creates a local
 * operator.
 */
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

	/**
	 * Created on the first call to instance() and kept for the life of the process.
	 */
	private static FmFileDomain instance = null;
	
	/**
	 * Set by getOperator and createOperator for non-folder modes, and cleared by releaseOperator.
	 */
	private FmFileOperator m_oCurrentOperator;
	
	private FmFileDomain()
	{
		
	}

	public static FmFileDomain instance()
	{
		if(instance == null)
			instance = new FmFileDomain();
			
		return instance;
	}
	
	/**
	 * The operator is cached by its own adapter mode, and the current operator is cleared even if
	 * this was not it. Sync modes have no slot and are not cached, but they still clear the
	 * current operator. A null argument does nothing.
	 */
	public void releaseOperator ( FmFileOperator a_oFileOperator )
	{
		if( a_oFileOperator != null )
		{					
			switch(a_oFileOperator.getAdapterMode())
			{
				case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
					m_oLocalFileOperator = a_oFileOperator;
					break;
					
				case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE:
					m_oWebStorageFileOperator = a_oFileOperator;
					break;
					
				case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
					m_oRecentFileOperator = a_oFileOperator;
					break;
					
				case FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP:
					m_oZipFileOperator = a_oFileOperator;
					break;
					
				case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER:
					m_oWebFolderOperator = a_oFileOperator;
					
					break;
					
				case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
					m_oLocalFolderOperator = a_oFileOperator;
					break;	
			}
			
			m_oCurrentOperator = null;
		}
	}
	
	// 폴더 선택 모드가 아닌 경우에만 현재 Operator로 설정한다
	public FmFileOperator getOperator(int a_nAdapterMode) 
	{
		FmFileOperator oFileOperator = null;		
		switch(a_nAdapterMode)
		{
			case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
				oFileOperator = m_oLocalFileOperator;
				break;
				
			case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE:
				oFileOperator = m_oWebStorageFileOperator;
				break;
				
			case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
				oFileOperator = m_oRecentFileOperator;
				break;
				
			case FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP:
				oFileOperator = m_oZipFileOperator;
				break;
				
			case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER:
				oFileOperator = m_oWebFolderOperator;
				break;
				
			case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
				oFileOperator = m_oLocalFolderOperator;
				break;				
		}		
		
		// If no operator is cached for the mode, null is returned and the current operator is left
		// unchanged.
		if(oFileOperator != null && FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER != a_nAdapterMode && FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER != a_nAdapterMode) 
			m_oCurrentOperator = oFileOperator;
		
		return oFileOperator;
	}

	/**
	 * Only LOCAL, WEB_FOLDER and LOCAL_FOLDER are cached at creation. WEB_STORAGE, RECENT_FILES
	 * and ZIP fill their slot only through releaseOperator. The two sync modes have no slot, so
	 * getOperator never returns them. An unknown mode returns null.
	 */
	public FmFileOperator createOperator(Activity a_oContext, int a_nAdapterMode) 
	{
		FmFileOperator oFileOperator = null;
	    switch(a_nAdapterMode)
	    {
			case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			{
				// This replaces any cached local operator. The second argument is true only for
				// the folder modes.
				oFileOperator = new FmLocalFileOperator(a_oContext, false);
				m_oLocalFileOperator = oFileOperator;
				break;
			}
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE:
		    {
		    	oFileOperator = new FmWebFileOperator(a_oContext, false);
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
		    {
		    	oFileOperator = new FmRecentFileOperator(a_oContext);
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP:
		    {
		    	oFileOperator = new FmZipFileOperator(a_oContext);
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_SYNC:
		    {
		    	oFileOperator = new FmLocalFileSyncOperator(a_oContext, false);
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE_SYNC:
		    {
		    	oFileOperator = new FmWebFileOperatorSync(a_oContext, false);
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER:
		    {
		    	oFileOperator = new FmWebFileOperator(a_oContext, true);
		    	m_oWebFolderOperator = oFileOperator;
		    	break;
		    }
		    case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
		    {
		    	oFileOperator = new FmLocalFileOperator(a_oContext, true);	
		    	m_oLocalFolderOperator = oFileOperator;
		    	break;
		    }	
	    }
	    
	    if(oFileOperator != null && FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER != a_nAdapterMode && FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER != a_nAdapterMode) 
	    	m_oCurrentOperator = oFileOperator;
    
		return oFileOperator;
	}
	
	public FmFileOperator getCurrentOperator()
	{
		return m_oCurrentOperator;
	}
}
