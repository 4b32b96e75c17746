/*
 * Handles selection in a local file browser that runs in sync mode. Storage roots and folders are
 * opened by clearing the adapter, storing the new current path without its trailing separator,
 * rebuilding the list with makeLocalFileList and telling the update listener. Zip files open a zip
 * context menu, and other files go to excuteFile. onSelectFolder instead lists the parent folder
 * of a given path. Return codes seen here are 1 for nothing done, 3 for a zip menu shown and 8 for
 * no context; other values come from makeLocalFileList or excuteFile.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiZipContextMenu;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;

public class FmLocalFileSyncOperator extends FmLocalFileOperator {

	public FmLocalFileSyncOperator(Activity a_oContext, boolean a_bFolderOnly) {
		super(a_oContext, a_bFolderOnly);
	}
	
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex)
	{	
		// 1 stays the result when the index has no item, a storage path does not exist, or a
		// folder path resolves to null or is missing.
		int nRet = 1;
		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);

		if(oFileItem == null)
			return nRet;
		
		// Storage roots use the item's own path, while ordinary folders get their path from
		// getSubFolderPath for the index.
		if(oFileItem.m_nExtType == FmFileDefine.FileType.STORAGE) {
			String strNewPath = oFileItem.m_strPath;
			File oFile = new File(strNewPath);
			if( oFile.exists() ) {
				FmFileProgress.startTitleProgress();
				m_oFileListData.m_oFileAdapter.clearList();
				// Only the stored current path loses its trailing separator; the listener below
				// still receives strNewPath unchanged.
				m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strNewPath));
				nRet = makeLocalFileList(oFileItem);
				
				// The listener is told only when the rebuild returns 0 or 3; any other code is
				// returned to the caller without notification.
				if(nRet == 0 || nRet == 3) {
					if(m_oIUpdateListener != null)
						m_oIUpdateListener.onExpandFolder(strNewPath);
				}
			}
		} else if(oFileItem.m_bIsFolder) {
			String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
			if(strNewPath != null) {
				File oFile = new File(strNewPath);
				if( oFile.exists() ) {
					FmFileProgress.startTitleProgress();
					m_oFileListData.m_oFileAdapter.clearList();
					m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strNewPath));
					nRet = makeLocalFileList(oFileItem);
					
					if(nRet == 0 || nRet == 3) {
						if(m_oIUpdateListener != null)
							m_oIUpdateListener.onExpandFolder(strNewPath);
					}
				}
				else {
					// A folder that no longer exists shows a one-button error, then the local list
					// is refreshed; nRet stays 1.
					UiMessageDialog oDialog = new UiMessageDialog(m_oContext, m_oContext.getText(R.string.open), m_oContext.getText(R.string.filemanager_file_recent_open_error), UiEnum.EUnitStyle.eUS_Dialog1Button);
					oDialog.show(true);
					
					onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST,0,null);
					updateFileList();
				}
			}
		} else {

			String strAbsolutePath = oFileItem.getAbsolutePath();
			if(oFileItem.m_nExtType == FmFileDefine.FileType.ZIP)
			{
				// Without a context the call returns 8 and no zip menu is shown; the menu is
				// only built when m_oContext is present.
				if( m_oContext == null )
				{
					nRet = 8;
				}
				else
				{
					// The menu gets the list index and this operator as its command listener, and
					// the call reports 3.
					m_oUiZipContextMeneu = new UiZipContextMenu( m_oContext, strAbsolutePath, a_nIndex );

					m_oUiZipContextMeneu.createView();
					m_oUiZipContextMeneu.registerCommandListener(this);
					m_oUiZipContextMeneu.show(true);
					nRet = 3;
				}
			}
			else
			{
				// Non-zip files run with the item's own type, and excuteFile's result is returned
				// as is.
				nRet = excuteFile(a_oActivity,strAbsolutePath, oFileItem.m_nExtType, true, false);
			}
		}
		return nRet;
	}
	
	@Override
	public int onSelect(Activity a_oActivity, String a_strPath)
	{
		int nRet = 1;
		File oFileItem = new File(a_strPath);
		// A path that does not exist returns 1 with no feedback.
		if(oFileItem.exists())
		{
			String strAbsolutePath = oFileItem.getAbsolutePath();
			

			// The type comes from the file name here, not from a list item.
			if(FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP)
			{
				if( m_oContext == null )
				{
					nRet = 8;
				}
				else
				{
					FmFileListData FmFileList = this.getFileListData();
					// The menu position is looked up in the current list by full path so it
					// matches the list row.
					FmFileItem item = FmFileList.getFileItemWithFullName(a_strPath);
					int position = FmFileList.getPositionItem(item);
					m_oUiZipContextMeneu = new UiZipContextMenu( m_oContext, strAbsolutePath, position );

					m_oUiZipContextMeneu.createView();
					m_oUiZipContextMeneu.registerCommandListener(this);
					m_oUiZipContextMeneu.show(true);
					nRet = 3;
				}
			}
			else
			{
				nRet = excuteFile(a_oActivity,strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), true, false);
			}
		}
		return nRet;
	}
	
	@Override
	public int onSelectFolder(Activity a_oActivity, String a_strPath)
	{	
		int nRet = 1;

		File oFolderItem = new File(a_strPath);
		if(oFolderItem.exists())
		{
			String strParentPath = oFolderItem.getParent();
			// A path with no parent, such as a root, returns 1 and leaves the list untouched.
			if (strParentPath == null) return nRet;
			
			FmFileProgress.startTitleProgress();
			m_oFileListData.m_oFileAdapter.clearList();
			m_oFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strParentPath));
			// clearFileList runs in addition to clearing the adapter, and the list is rebuilt with
			// no item.
			clearFileList();
			int nListRet = makeLocalFileList(null);
			
			if(nListRet == 0 || nListRet == 3) {
				if(m_oIUpdateListener != null)
					m_oIUpdateListener.onExpandFolder(strParentPath);
			}
			// Once the parent exists the result is 0, whatever makeLocalFileList returned.
			nRet = 0;
		}
		
		return nRet;
	}
}
