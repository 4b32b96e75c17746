package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;

/**
 * Copies each item of the source list into the target folder of the same account, one at a time;
 * the first failure stops the batch.
 */
public class CopyThread extends AbstractThread {
    public CopyThread(int serviceType, String userId) {
        super("COPY");
        threadType = "COPY";
        this.serviceType = serviceType;
        this.userId = userId;
    }

    @Override
    public void run() {
        int nResult = 0;
        // With no source list or no target, nResult stays 0 and the failure or cancel callback
        // runs.
        if (sourceList != null && targetItem != null) {
            for (FmFileItem item : sourceList) {
                nResult = WebStorageAPI.getInstance().copy(context, serviceType, userId, item, targetItem, this);
                // The failing result is what postResult reports, and the items after it are not
                // tried. The loop itself does not check isCancel().
                if (nResult != 1)
                    break;
                // The success count and the iterator move only for items that were copied.
                FmFileOperatorSync.increaseSuccessCount();
                if (FmFileOperatorSync.hasListIteratorNext())
                    FmFileOperatorSync.advanceIterator();
            }
            // The target folder's cached listing is dropped so its next listing comes from the
            // plug-in.
            WebFileManager.getInstance(context).deleteWebFiles(serviceType, userId, targetItem.getAbsolutePath());
        }
        postResult(nResult);
    }
}
