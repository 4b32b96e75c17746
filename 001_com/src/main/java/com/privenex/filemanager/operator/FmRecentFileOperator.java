/*
 * Shows the recent-files list as a flat view at "/" built from the recent file database. Each
 * build adds a ".." folder entry and then one entry per stored path, reading size and time from
 * disk. Picking ".." or pressing the clear key sends event 4096 to the event listener. Picking a
 * non-zip file runs it, or, if its size reads as 0, reports an error, drops it from the database
 * and rebuilds the list. Zip entries and path-based selection do nothing and return 1.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uiframeworks.R;

import java.io.File;

public class FmRecentFileOperator extends FmFileOperator {


	public FmRecentFileOperator(Activity a_oContext) {
		super();
		m_oContext = a_oContext;
		
		m_oFileListData = new FmFileListData(m_oContext);		
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES;
		m_oFileListData.setCurrentPath("/");

		FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
	}

	@Override
	public int makeFileList(String a_strExt)
	{
		// The ".." entry is marked as a folder, so onSelect routes it to the leave event rather
		// than to execution.
		FmFileItem oParentFileItem = new FmFileItem();

		oParentFileItem.m_bIsFolder = true;
		oParentFileItem.m_nType = 1;
		oParentFileItem.m_strPath = m_oFileListData.getCurrentPath();
		oParentFileItem.m_strName = "..";
		oParentFileItem.m_nUpdateTime = 0;

		m_oFileListData.m_oFileAdapter.addList(oParentFileItem);

		// The database is reloaded on every build so entries added after construction appear.
		FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
		
		for (int i = 0 ; i < FmFileRecent.getInstance().getRecentFileCount(m_oContext) ; i++)
		{
			FmFileItem item = new FmFileItem();

			item.m_bIsFolder = false;
			item.m_nType = 1;

			// A null entry ends the build with 1, leaving the items already added in the adapter.
			if (FmFileRecent.getInstance().m_strRecentFileList.get(i) == null)
					return 1;
			
			File f = new File(FmFileRecent.getInstance().m_strRecentFileList.get(i));

			// m_strPath keeps only the directory part; the name is set separately. For a missing
			// file, File.length and lastModified both give 0.
			item.m_strPath = FmFileUtil.getPath(f.getAbsolutePath());
			item.setName(f.getName(), "");
			item.m_nSize = f.length();
			item.m_nUpdateTime = f.lastModified();

			m_oFileListData.m_oFileAdapter.addList(item);
		}

		return 0;
	}
	
	@Override
	public int updateFileList()
	{
		clearFileList();
		// The result of makeFileList is ignored, so this always reports 0.
		makeFileList(null);
		return 0;
	}

	@Override
	public void updateListView()
	{
	}

	@Override
	public int onSelect(Activity a_oActivity, String a_strPath)
	{
		return 1;
	}

	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex)
	{
		int nRet = 1;
		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);

		if(oFileItem == null)
		{
			return nRet;
		}

		if(oFileItem.m_bIsFolder)
		{
			// The event listener is used without a null check here, so it must be set before a
			// folder row is picked.
			m_oIEventListener.onEvent(4096, 0, null);
			nRet = 0;
		}
		else
		{
			String strAbsolutePath = oFileItem.getAbsolutePath();
			// Zip entries fall through both branches and return 1.
			if(oFileItem.m_nExtType != FmFileDefine.FileType.ZIP)
			{
				// A size of 0 means the recent file has been removed
				long lFileSize = FmFileUtil.getFileSize(strAbsolutePath);
				
				if(lFileSize == 0)
				{
					CoNotification.Error(	m_oContext,
						R.string.string_filemanager_recentfile_nofile_title,
						R.string.filemanager_file_recent_open_error,
						FmFileUtil.getFileName( strAbsolutePath ));
					
					
					// After the entry is deleted, the list is rebuilt from the reloaded database;
					// nRet stays 1, so the caller sees no file opened.
					FmFileRecent.getInstance().deleteRecentDB(m_oContext, strAbsolutePath, true);
					FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
					updateFileList();

					// The options menu is invalidated so it is rebuilt for the changed list.
					if( m_oContext != null )
						m_oContext.invalidateOptionsMenu(); 
					
					if(m_oIEventListener != null)
						m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				}
				else
				{
					nRet = excuteFile(a_oActivity,strAbsolutePath, oFileItem.m_nExtType, true, false);
				}
			}
		}

		return nRet;
	}

	@Override
	public int onClrKey(Activity a_oActivity)
	{
		m_oIEventListener.onEvent(4096, 0, null);
		return 0;
	}

}
