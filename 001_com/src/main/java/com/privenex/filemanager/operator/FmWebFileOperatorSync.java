/*
 * Refreshes the web file list in sync mode using the shared async state in FmFileOperatorSync.
 * With no async operation pending, it rebuilds and sorts the list, refreshes the async target
 * operator and reports the result. When a pending view-file command finishes, it clears that
 * state, stops progress and opens the downloaded temp file.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class FmWebFileOperatorSync extends FmWebFileOperator {
	
	public FmWebFileOperatorSync(Activity a_oContext, boolean a_bFolderOnly) {
		super(a_oContext, a_bFolderOnly);
	}
	
	@Override
	protected void updateList()
	{
		if(!FmFileOperatorSync.getAsyncOperation()) {
			m_oFileListData.m_oFileAdapter.clearList();
			int nRet = makeWebFileList();

			// A result of 0 is sent to the listener as 256; other codes pass through unchanged.
			if(nRet == 0)
				nRet = 256;
			
			FmFileOperator oTargetOperator = FmFileOperatorSync.getAsyncTargetOperator();
			if(oTargetOperator != null)
			{
				oTargetOperator.updateFileList();
				oTargetOperator.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
			}
			
			// Sorting is done only when the list has entries.
			if(m_oFileListData.m_oFileAdapter.getCount() > 0)
				m_oFileListData.m_oFileAdapter.sortFileList();
			
			if(m_oIEventListener != null)
				m_oIEventListener.onEvent(nRet, 0, null);
			
			onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
			
		}
		else {
			if(FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_ViewFile) {
				if(m_oIEventListener != null)
					m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
	
				// The async state is cleared before the temp file runs, so a later call takes the
				// rebuild branch. Other pending commands leave the state as it is.
				FmFileOperatorSync.clearAsyncOperation();
				
				FmFileProgress.stopProgress();
				
				String strTempPath = getWebTempFileName();
				// The temp file runs with type 0 and the flags false and true.
				if (strTempPath != null)
					excuteFile(m_oContext, strTempPath, 0, false, true);
			}
		}
	}
}
