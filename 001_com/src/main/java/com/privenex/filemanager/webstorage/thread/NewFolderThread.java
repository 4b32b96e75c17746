/*
 * Creates a folder by passing the account, the parent's file id and path, and the new name to
 * WebStorageAPI.createFolder, then hands the result code to postResult. The private constructor
 * means instances come only from Builder, which fills the inherited fields and refuses to build
 * without a user id and a folder name.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.webstorage.WebStorageAPI;

/**
 * Makes a folder inside a folder of an account.
 */
public class NewFolderThread extends AbstractThread {
    private String fileId = null;
    private String folderName = null;

    private NewFolderThread() {
        super("NEWFOLDER");
        threadType = "NEWFOLDER";
    }

    @Override
    public void run() {
        int nResult = WebStorageAPI.getInstance().createFolder(context, serviceType, userId, fileId, targetPath, folderName, this);
        postResult(nResult);
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one thread object, and build returns that same object every
         * time, so reusing a Builder yields the same thread rather than a new one.
         */
        private NewFolderThread thread = new NewFolderThread();

        public Builder(Context context) {
            thread.context = context;
        }

        public Builder account(int serviceType, String userId) {
            thread.serviceType = serviceType;
            thread.userId = userId;
            return this;
        }

        public Builder fileInfo(String fileId, String targetPath, String folderName) {
            thread.fileId = fileId;
            thread.targetPath = targetPath;
            thread.folderName = folderName;
            return this;
        }

        public Builder postProcess(Handler h, Runnable success, Runnable failure, Runnable cancel) {
            thread.setPostProcess(h, success, failure, cancel, thread.context);
            return this;
        }

        /**
         * Null when no account or folder name was given.
         */
        public NewFolderThread build() {
            // fileId and targetPath are not checked here and may reach createFolder as null.
            if (thread.userId == null || thread.folderName == null)
                return null;
            return thread;
        }
    }
}
