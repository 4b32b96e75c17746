/*
 * Shows a local file list and a web storage file list side by side and moves the checked files of
 * one list into the other. Both lists are built in onCreate, opened at an optional start path, and
 * paused and resumed together with the activity. A transfer takes the selection of the source list
 * and finds the drop folder in the destination list. It then gets or creates the file operator for
 * the transfer mode and hands all of this to a FmWebFileOperatorPrepare, which calls back into the
 * destination list.
 */
package com.privenex.filemanager;

import android.os.Bundle;
import android.view.MenuItem;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalSyncList;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.List;

/**
 * Sync view: the local files beside the web storage files; a drag from one list to the other
 * downloads or uploads the checked files.
 */
public class FmFileSyncActivity extends FmBaseActivity {

	private UiLocalSyncList m_oLocalList;
	private UiLocalSyncList m_oRemoteList;
	/**
	 * The loading dialog and the transfer dialog are each built only once, then handed to
	 * FmFileProgress again on every onCreate and onResume.
	 */
	private UiProgressDialog m_oProgressDialog = null;
	private UiProgressDialog m_oTransferProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_filemanager_filesync);
		setTitle(R.string.string_filemanager_filesync_title);
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		createProgressDialog();

		// When a start path is given, the adapter mode decides which of the two lists opens at it;
		// without one, neither list is moved.
		String strPath = getIntent().getStringExtra("path");
		int nAdapterMode = getIntent().getIntExtra("adaptermode", 0);

		// sync operators: 1 local, 5 web storage
		m_oLocalList = new UiLocalSyncList(this, 1, R.id.holder_filesync_localfilelist);
		m_oRemoteList = new UiLocalSyncList(this, 5, R.id.holder_filesync_remotefilelist);
		m_oLocalList.createView();
		m_oRemoteList.createView();
		if (strPath != null) {
			if (nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
				m_oRemoteList.setPath(strPath);
			else
				m_oLocalList.setPath(strPath);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		createProgressDialog();
		m_oLocalList.onResume(this);
		m_oRemoteList.onResume(this);
	}

	@Override
	protected void onPause() {
		// The lists are paused before super.onPause, the reverse of onResume, where they follow
		// super.
		m_oLocalList.onPause(this);
		m_oRemoteList.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void createProgressDialog() {
		if (m_oProgressDialog == null) {
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		if (m_oTransferProgressDialog == null) {
			m_oTransferProgressDialog = new UiListProgressDialog(this);
			m_oTransferProgressDialog.createView("", true);
			m_oTransferProgressDialog.registerCommandListener(this);
		}
		// This runs on every resume, so FmFileProgress is pointed back at this activity's dialogs
		// even when the dialogs already existed.
		FmFileProgress.setProgress(m_oProgressDialog, null);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}

	/** Target folder of a drop: the dropped-on folder, or the current folder of the list. */
	private String getDestPath(UiLocalSyncList a_oList, boolean a_bFolder) {
		// Only a drop onto a folder item that has a known target uses that item; any other drop,
		// such as one on empty space, goes to the list's current folder.
		if (a_bFolder && a_oList.getDragDestItem() != null)
			return a_oList.getDragDestItem().getAbsolutePath();
		return a_oList.getFileOperator().getCurrentPath();
	}

	/** The checked web storage files go to the local list. */
	public void DownloadFiles(UiEnum.EUnitCommand a_eCommand, boolean a_bFolder) {
		transfer(m_oRemoteList, m_oLocalList, a_eCommand, a_bFolder, 7);
	}

	/** The checked local files go to the web storage list. */
	public void UploadFiles(UiEnum.EUnitCommand a_eCommand, boolean a_bFolder) {
		transfer(m_oLocalList, m_oRemoteList, a_eCommand, a_bFolder, 6);
	}

	private void transfer(UiLocalSyncList a_oSrc, UiLocalSyncList a_oDest, UiEnum.EUnitCommand a_eCommand, boolean a_bFolder, int a_nTargetMode) {
		// An empty selection ends the transfer here, before anything is started.
		List<FmFileItem> oItems = a_oSrc.getSelectedFileItems();
		if (oItems.size() == 0)
			return;
		String strDest = getDestPath(a_oDest, a_bFolder);
		// The operator for the mode is reused when FmFileDomain already holds one, and is
		// otherwise created with this activity.
		FmFileOperator oTarget = FmFileDomain.instance().getOperator(a_nTargetMode);
		if (oTarget == null)
			oTarget = FmFileDomain.instance().createOperator(this, a_nTargetMode);
		// Any pending async work of the sync operator is cleared before the new transfer is set
		// up.
		FmFileOperatorSync.clearAsyncOperation();
		FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare(this, a_oSrc.getFileOperator(), oTarget);
		oPrepare.setSelectedFileList(oItems);
		oPrepare.setWebFileOperatorCallBack(a_oDest);
		// A download starts at once; an upload first checks the target folder for duplicate names,
		// under the Upload operation type.
		if (a_eCommand == UiEnum.EUnitCommand.eUC_FileDownload)
			oPrepare.startDownload(strDest);
		else
			oPrepare.checkUploadDuplication(FmFileDefine.WebOperationType.Upload, strDest);
	}
}
