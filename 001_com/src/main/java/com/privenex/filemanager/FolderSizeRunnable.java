/*
 * Calls getFolderSize on each path in the FmFolderSize's path list, in list order. This method
 * produces no result itself.
 */
package com.privenex.filemanager;

import java.io.File;

class FolderSizeRunnable implements Runnable {
	final FmFileUtil.FmFolderSize folderSize;

	FolderSizeRunnable(final FmFileUtil.FmFolderSize folderSize) {
		this.folderSize = folderSize;
	}

	public void run() {
		int nPathLength = folderSize.m_strFolderPath.size();

		for(int nIndex = 0; nIndex < nPathLength; nIndex++){
			File oPathFile = new File(folderSize.m_strFolderPath.get(nIndex));
			folderSize.getFolderSize(oPathFile);
		}
	}
}
