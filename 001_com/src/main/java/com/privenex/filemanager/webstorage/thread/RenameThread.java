/*
 * Renames an item by passing its file id, current path, full new path and folder flag to
 * WebStorageAPI.rename, then hands the result code to postResult. The private constructor means
 * instances come only from Builder, which fills the fields and refuses to build without a user id,
 * the current path and the new path.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.webstorage.WebStorageAPI;

/**
 * Renames a file or folder of an account; the new name is given as its full new path.
 */
public class RenameThread extends AbstractThread {
    private String fileId = null;
    private String renamePath = null;
    private boolean isFolder = false;

    private RenameThread() {
        super("RENAME");
        threadType = "RENAME";
    }

    @Override
    public void run() {
        // isFolder is passed on exactly as the caller gave it; this class never checks it against
        // the item itself.
        int nResult = WebStorageAPI.getInstance().rename(context, serviceType, userId, fileId, targetPath, renamePath, isFolder, this);
        postResult(nResult);
    }

    public static class Builder {
        private RenameThread thread = new RenameThread();

        public Builder(Context context) {
            thread.context = context;
        }

        public Builder account(int serviceType, String userId) {
            thread.serviceType = serviceType;
            thread.userId = userId;
            return this;
        }

        public Builder fileInfo(String fileId, String targetPath, String renamePath, boolean isFolder) {
            thread.fileId = fileId;
            thread.targetPath = targetPath;
            thread.renamePath = renamePath;
            thread.isFolder = isFolder;
            return this;
        }

        public Builder postProcess(Handler h, Runnable success, Runnable failure, Runnable cancel) {
            thread.setPostProcess(h, success, failure, cancel, thread.context);
            return this;
        }

        /**
         * Null when no account or paths were given.
         */
        public RenameThread build() {
            // fileId is not checked here and may reach rename as null.
            if (thread.userId == null || thread.targetPath == null || thread.renamePath == null)
                return null;
            return thread;
        }
    }
}
