/*
 * Delivers folder-size results to the listener of an FmFolderSize on this handler's thread,
 * dropping them while the static cancel flag is set.
 */
package com.privenex.filemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FolderSizeHandler extends Handler {
	final FmFileUtil.FmFolderSize folderSize;

	FolderSizeHandler(final FmFileUtil.FmFolderSize folderSize) {
		this.folderSize = folderSize;
	}

	@Override
	public void handleMessage(Message msg) {
		if (FmFileUtil.FmFolderSize.m_bCanceled == false) {
			int nResult = msg.what;
			if( nResult == 1 ) {
				// what 1 carries the size as a Long in obj and the counts in the bundle. Any other
				// value is reported as -1 with zeros.
				Long nFolderSize = (Long)msg.obj;
				Bundle oBundle = msg.getData();
				long nFileCount	= oBundle.getLong( "FileCount" );
				long nFolderCount = oBundle.getLong( "FolderCount" );
				folderSize.m_oIFolderSizeEventListener.onFolderSize( 0, nFolderSize, nFolderCount, nFileCount);
			} else {
				folderSize.m_oIFolderSizeEventListener.onFolderSize( -1, 0L, 0L, 0L );
			}
		}
	}
}
