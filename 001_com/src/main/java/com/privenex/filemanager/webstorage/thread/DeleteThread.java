/*
 * Runs a batch delete of web storage items on its own thread. Builder fills in the context, the
 * account, the list and the result handlers. run() walks the list, deleting each item remotely and
 * then from WebFileManager, and passes the last result code to postResult.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;

import java.util.List;

/**
 * Deletes each item of a list from an account, one at a time; the first failure stops the batch.
 * Each deleted item also leaves the web file database.
 */
public class DeleteThread extends AbstractThread {
    private List<FmFileItem> deleteList = null;

    /**
     * The constructor is private, so Builder is the only way to get an instance.
     */
    private DeleteThread() {
        super("DELETE");
        threadType = "DELETE";
    }

    @Override
    public void run() {
        // The result stays 0 on cancel. A delete that returns anything other than 1 ends the loop,
        // and that code is what gets posted. Items after the failure are not touched, and the
        // deletions before it stay done.
        int nResult = 0;
        WebFileManager webFileManager = WebFileManager.getInstance(context);
        for (FmFileItem item : deleteList) {
            if (isCancel()) {
                nResult = 0;
                break;
            }
            nResult = WebStorageAPI.getInstance().delete(context, serviceType, userId, item.m_strFileId, item.getAbsolutePath(), item.m_bIsFolder, this);
            if (nResult != 1)
                break;
            webFileManager.deleteFile(item, userId);
            // Deleting a folder also drops the database rows of everything stored under its path.
            if (item.m_bIsFolder)
                webFileManager.deleteWebFiles(serviceType, userId, item.getAbsolutePath());
        }
        postResult(nResult);
    }

    public static class Builder {
        private DeleteThread thread = new DeleteThread();

        public Builder(Context context) {
            thread.context = context;
        }

        public Builder account(int serviceType, String userId) {
            thread.serviceType = serviceType;
            thread.userId = userId;
            return this;
        }

        public Builder fileInfo(List<FmFileItem> deleteList) {
            thread.deleteList = deleteList;
            return this;
        }

        /**
         * postProcess passes on the context that the Builder constructor stored.
         */
        public Builder postProcess(Handler h, Runnable success, Runnable failure, Runnable cancel) {
            thread.setPostProcess(h, success, failure, cancel, thread.context);
            return this;
        }

        /**
         * Null when no account or nothing to delete was given.
         */
        public DeleteThread build() {
            if (thread.userId == null || thread.deleteList == null || thread.deleteList.isEmpty())
                return null;
            return thread;
        }
    }
}
