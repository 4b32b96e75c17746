/*
 * Runs one blocking download of targetItem to targetPath through WebStorageAPI, then hands the
 * result code to postResult, where 1 posts success. Both fields are read only when the thread
 * starts.
 */
package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.webstorage.WebStorageAPI;

/**
 * Downloads the target item to the target path.
 */
public class DownloadThread extends AbstractThread {
    public DownloadThread(int serviceType, String userId) {
        super("DOWNLOAD");
        threadType = "DOWNLOAD";
        this.serviceType = serviceType;
        this.userId = userId;
    }

    @Override
    public void run() {
        int nResult = WebStorageAPI.getInstance().download(context, serviceType, userId, targetItem, targetPath, this);
        postResult(nResult);
    }
}
