/*
 * Refreshes the file-list screen that created it when storage is mounted, unmounted or ejected, or
 * when a media scan finishes. getIntentFilter supplies the actions to register for. onReceive
 * branches on the action, records the mount state and re-runs the host activity's onResume so its
 * list is rebuilt; for the favorites screen it also resumes the list fragment. The concrete
 * activity is found at runtime with instanceof checks on the context given to the constructor.
 */
package com.privenex.filemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class MediaActionReceiver extends IFmBroadcastReceiver {

	/**
	 * Holds the last mount event seen: false after eject or unmount, true after mount.
	 */
	private boolean bMounted = false;
	private TreeListView treeListView = null;
	/**
	 * Holds the context passed to the constructor and is used for the casts to the concrete
	 * activity classes in onReceive.
	 */
	private Context m_context = null;
	
	// constructor
	public MediaActionReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
		m_context = a_oContext;
	}

	public void setTreeListView(TreeListView treeListView) {
		this.treeListView = treeListView;
	}

	@Override
	public IntentFilter getIntentFilter() {

		// intent filter
		IntentFilter intentFilter = new IntentFilter(

		Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry the affected volume as a file: URI, so without this data scheme
		// the filter would match none of the listed actions.
		intentFilter.addDataScheme("file");
		
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		String strAction = intent.getAction();
		Uri data = intent.getData();
		// The volume path is used only in the log line below.
		String StoragePath = data.getPath();

		CoLog.i("MediaActionReceiver",
				"MediaActionReceiver onReceive action : " + strAction
						+ " path:" + StoragePath);

		// Eject only clears the mount flag; it refreshes no screen here.
		if (Intent.ACTION_MEDIA_EJECT.compareTo(strAction) == 0) {
			bMounted = false;
			if (m_oUIFileList == null) {
				return;
			}
		}
		else if (Intent.ACTION_MEDIA_UNMOUNTED.compareTo(strAction) == 0) {
			try {
				// Blocks the receiving thread for one second before the screen is refreshed; an
				// interrupt is printed and the refresh still goes ahead.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bMounted = false;
			// The tree list is marked unmounted and then reloaded through onResume, but only when
			// a file list was supplied to the constructor.
			if (m_oContext instanceof FmFileTreeListActivity) {
				if (m_oUIFileList != null) {
					((FmFileTreeListActivity)m_context).unMounted();
					((FmFileTreeListActivity) m_context).onResume();
				}
			}
			else  if(m_oContext instanceof FmDocumentTypeFileListActivity) {
				((FmDocumentTypeFileListActivity) m_context).onResume();
			}
			else if(m_context instanceof FmFavoriteFileListActivity) {
				((FmFavoriteFileListActivity) m_context).onResume();
				((FmFavoriteFileListActivity) m_context).getUiFileListFragment().onResume();
			}

		}
		else if (Intent.ACTION_MEDIA_MOUNTED.compareTo(strAction) == 0) {
			try {
				// Same one-second wait as the unmount branch, then the host screen is reloaded
				// with the volume now available.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bMounted = true;
			if (m_oContext instanceof FmFileTreeListActivity) {
				if (m_oUIFileList != null) {
					((FmFileTreeListActivity) m_context).onResume();
				}
			}
			else if(m_context instanceof FmFavoriteFileListActivity) {
				((FmFavoriteFileListActivity) m_context).onResume();
				((FmFavoriteFileListActivity) m_context).getUiFileListFragment().onResume();
			}
			else if(m_oContext instanceof FmDocumentTypeFileListActivity) {
				((FmDocumentTypeFileListActivity) m_context).onResume();
			}
		}
		else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.compareTo(strAction) == 0) {
			
			//재검색해야함.
			if(m_context instanceof FmFavoriteFileListActivity) {
				((FmFavoriteFileListActivity) m_context).getUiFileListFragment().onResume();
			}
			else if(m_context instanceof FmFileHomeActivity) {
				((FmFileHomeActivity) m_context).onResume();
			}
			else if(m_oContext instanceof FmDocumentTypeFileListActivity) {
				((FmDocumentTypeFileListActivity) m_context).onResume();
			}
			else {
				// This is the fallback for any other host: a tree list activity is reloaded, and
				// the remaining checks return early when no file list was supplied.
				if (m_oContext instanceof FmFileTreeListActivity) {
					((FmFileTreeListActivity) m_context).onResume();
				}

				if (m_oUIFileList == null) {
					return;
				}
				if (m_oUIFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
				}
			}
		}
	}
}
