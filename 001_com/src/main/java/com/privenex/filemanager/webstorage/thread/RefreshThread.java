package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;

import java.util.ArrayList;

/**
 * Lists one folder of an account through its plug-in and stores the listing in the web file
 * database, from which the operator builds its list.
 */
public class RefreshThread extends AbstractThread {
    private FmFileListData fileListData = null;
    private String fileId = null;
    /**
     * With useOnlyDB the caller reads the listing back from the database, and fileListData is not
     * touched.
     */
    private boolean useOnlyDB = false;
    /**
     * The default keeps earlier rows. keepPreviousData(false) makes a refresh replace them.
     */
    private boolean keepPreviousData = true;

    private RefreshThread() {
        super("REFRESH");
        threadType = "REFRESH";
    }

    @Override
    public void run() {
        ArrayList<FmFileItem> subItems = new ArrayList<FmFileItem>();
        // fileId may be null, because build() checks only the user id and the path.
        int nResult = WebStorageAPI.getInstance().getFileList(context, serviceType, userId, fileId, targetPath, subItems, this);
        if (nResult == 1) {
            WebFileManager webFileManager = WebFileManager.getInstance(context);
            // A refresh drops the folder's earlier rows so removed entries do not linger.
            if (!keepPreviousData)
                webFileManager.deleteWebFiles(serviceType, userId, targetPath);
            // Rows are written only when the plug-in returned 1. A failed listing leaves the
            // database as it was.
            webFileManager.insertWebFiles(subItems, userId, targetPath);
            // Without useOnlyDB the items also go straight into the given list.
            if (!useOnlyDB && fileListData != null) {
                // addList runs here on the worker thread, not on the handler's thread.
                for (FmFileItem item : subItems)
                    fileListData.m_oFileAdapter.addList(item);
            }
        }
        postResult(nResult);
    }

    public static class Builder {
        private RefreshThread thread = new RefreshThread();

        public Builder(Context context) {
            thread.context = context;
        }

        public Builder account(int serviceType, String userId) {
            thread.serviceType = serviceType;
            thread.userId = userId;
            return this;
        }

        public Builder fileInfo(FmFileListData fileListData, String path, String fileId) {
            thread.fileListData = fileListData;
            thread.targetPath = path;
            thread.fileId = fileId;
            return this;
        }

        public Builder useOnlyDB(boolean useOnlyDB) {
            thread.useOnlyDB = useOnlyDB;
            return this;
        }

        public Builder keepPreviousData(boolean keepPreviousData) {
            thread.keepPreviousData = keepPreviousData;
            return this;
        }

        public Builder postProcess(Handler h, Runnable success, Runnable failure, Runnable cancel) {
            thread.setPostProcess(h, success, failure, cancel, thread.context);
            return this;
        }

        /**
         * Null when no account or folder was given.
         */
        public RefreshThread build() {
            // fileListData and fileId are optional.
            if (thread.userId == null || thread.targetPath == null)
                return null;
            return thread;
        }
    }
}
