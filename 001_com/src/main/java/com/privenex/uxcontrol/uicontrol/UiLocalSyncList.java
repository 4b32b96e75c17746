/*
 * Shows one side of the file sync screen: the local or remote list, with a checkable row per file.
 * It builds a list control in a holder layout, gives it an adapter over the file operator's file
 * list, then refreshes that list. Which title view it writes to depends on the operator's adapter
 * mode.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

public class UiLocalSyncList extends UiLocalFileList {
	
	public UiLocalSyncList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderID)
    {
		super(a_oActivity, a_nAdapterMode, a_nHolderID);
		// Set after the parent constructor runs, so work done inside that constructor sees the
		// flag's earlier value.
		m_bSyncMode = true;
    }
	
	@Override
	protected void createListControl() {
		// The list goes in at index 0, above any other children of the holder layout.
		m_oLocalFileList = new UiUnit_ListControl(m_oActivity, 0, null);
		m_oLocalFileList.getNativeView().setSelector(R.drawable.dropdown_selector_common);
		m_oLocalFileList.getNativeView().setLongClickable(true);
		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(m_nHolderId);
		oMainLayout.addView(m_oLocalFileList.getNativeView(), 0);
		
		MakeHolderDragListener(oMainLayout);
		
		m_oLocalFileList.registerCommandListener(this);	
		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		
		// An adapter is created only if the control has none, so an existing adapter and its list
		// are kept.
		if(m_oLocalFileList.getAdapter() == null)
		{
			FileListAdapter oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList);
			m_oLocalFileList.setCustomAdapter(oAdapter);
			oAdapter.notifyDataSetChanged();
			m_oAdapter = oAdapter;
		}
		updateTitle();
		
		FmFileProgress.setProgressText(null, m_oActivity.getText(R.string.string_filemanager_progress_localfile_refresh_web_filelist).toString());
		getFileOperator().refresh(null);
		
		// After the refresh, the adapter is invalidated if the view's item count differs from the
		// adapter's.
		if(m_oLocalFileList.getNativeView() != null && m_oAdapter != null)
		if(m_oLocalFileList.getNativeView().getCount() != m_oAdapter.getCount())
			m_oAdapter.notifyDataSetInvalidated();
		
	}
	
    @Override
    public void setTitle(CharSequence a_szTitle) {
        TextView oTextView = getTitleTextView();
        if(oTextView != null) {
            // A null title clears the text shown but keeps m_strTitle. Nothing happens when the
            // current mode has no title view.
            if(a_szTitle == null)
                oTextView.setText(null);
            else {
                m_strTitle = a_szTitle.toString();
                oTextView.setText(a_szTitle);
            }
        }
    }
    
	protected TextView getTitleTextView() {
		TextView oTextView = null;
		// Local and zip modes share the local title view, web storage uses the remote one, and any
		// other mode returns null.
		switch(m_oFileOperator.getAdapterMode()) {
			case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			case FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP:
				oTextView = (TextView)m_oActivity.findViewById(R.id.frame_textview_filemanager_filesync_localfilelist_title);
				break;
			case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE:
				oTextView = (TextView)m_oActivity.findViewById(R.id.frame_textview_filemanager_filesync_remotefilelist_title);
				break;
			default :
				oTextView = null;
				break;
		}
		return oTextView;
	}
}
