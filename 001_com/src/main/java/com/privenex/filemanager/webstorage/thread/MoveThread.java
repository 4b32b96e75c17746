package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;

/**
 * Moves each item of the source list into the target folder of the same account, one at a time;
 * the first failure stops the batch.
 */
public class MoveThread extends AbstractThread {
    public MoveThread(int serviceType, String userId) {
        super("MOVE");
        threadType = "MOVE";
        this.serviceType = serviceType;
        this.userId = userId;
    }

    @Override
    public void run() {
        int nResult = 0;
        // With no source list or no target, nothing is moved and 0 is posted.
        if (sourceList != null && targetItem != null) {
            WebFileManager webFileManager = WebFileManager.getInstance(context);
            for (FmFileItem item : sourceList) {
                nResult = WebStorageAPI.getInstance().move(context, serviceType, userId, item, targetItem, this);
                if (nResult != 1)
                    break;
                // The moved item leaves the cached listing of its old folder.
                webFileManager.deleteFile(item, userId);
                if (item.m_bIsFolder)
                    webFileManager.deleteWebFiles(serviceType, userId, item.getAbsolutePath());
                FmFileOperatorSync.increaseSuccessCount();
                if (FmFileOperatorSync.hasListIteratorNext())
                    FmFileOperatorSync.advanceIterator();
            }
            // This also runs when the batch stopped early, so the target's next listing comes from
            // the plug-in.
            webFileManager.deleteWebFiles(serviceType, userId, targetItem.getAbsolutePath());
        }
        postResult(nResult);
    }
}
