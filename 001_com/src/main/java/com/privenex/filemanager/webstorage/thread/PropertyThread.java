/*
 * Asks WebStorageAPI.getProperty about each item in turn and adds the reported folder count, file
 * count and size into running totals. It stops at the first result other than 1 or when cancelled.
 * Only when every item succeeded, and both a listener and a handler were set, are the totals
 * posted to the handler, and that happens before postResult is called. Instances come only from
 * Builder, which requires a user id and a non-empty item list.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.objects.WebFileProperty;

import java.util.ArrayList;

/**
 * Sums the folder count, file count and size of the given items as the plug-in reports them, and
 * hands the totals to the listener on the handler's thread before the success callback.
 */
public class PropertyThread extends AbstractThread {
    public interface OnPropertyDataListener {
        public void setData(int folderCount, int fileCount, long totalSize);
    }

    private ArrayList<FmFileItem> itemList = null;
    private OnPropertyDataListener listener = null;

    private PropertyThread() {
        super("PROPERTY");
        threadType = "PROPERTY";
    }

    @Override
    public void run() {
        // Starts at 1 so the loop's result stands as success unless some item fails; build never
        // allows an empty list, so the loop always runs at least once.
        int nResult = 1;
        int folderCount = 0;
        int fileCount = 0;
        long totalSize = 0;
        for (FmFileItem item : itemList) {
            if (isCancel())
                break;
            // A fresh property object per item keeps one item's counts from carrying into the
            // next.
            WebFileProperty property = new WebFileProperty();
            nResult = WebStorageAPI.getInstance().getProperty(context, serviceType, userId, item.m_strFileId, item.getAbsolutePath(), property, this);
            if (nResult != 1)
                break;
            // The property of a folder counts what it holds, so the folder itself is added here.
            if (item.m_bIsFolder)
                folderCount++;
            // Example: a folder item whose property reports 2 folders, 5 files and 1500 bytes adds
            // 1 + 2 = 3 folders, 5 files and 1500 bytes to the totals.
            folderCount += property.folderCount;
            fileCount += property.fileCount;
            totalSize += property.size;
        }
        // Checked again after the loop so a cancel during the last getProperty call also reports
        // -6, replacing either a success or an error code.
        if (isCancel())
            nResult = -6;

        if (nResult == 1 && listener != null && handler != null) {
            // Copied into final locals because the anonymous Runnable can only capture final or
            // effectively final variables.
            final int folders = folderCount;
            final int files = fileCount;
            final long size = totalSize;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.setData(folders, files, size);
                }
            });
        }
        postResult(nResult);
    }

    public static class Builder {
        private PropertyThread thread = new PropertyThread();

        public Builder(Context context) {
            thread.context = context;
        }

        public Builder account(int serviceType, String userId) {
            thread.serviceType = serviceType;
            thread.userId = userId;
            return this;
        }

        public Builder fileInfo(ArrayList<FmFileItem> itemList) {
            thread.itemList = itemList;
            return this;
        }

        public Builder listener(OnPropertyDataListener listener) {
            thread.listener = listener;
            return this;
        }

        public Builder postProcess(Handler h, Runnable success, Runnable failure, Runnable cancel) {
            thread.setPostProcess(h, success, failure, cancel, thread.context);
            return this;
        }

        /**
         * Null when no account or no items were given.
         */
        public PropertyThread build() {
            if (thread.userId == null || thread.itemList == null || thread.itemList.isEmpty())
                return null;
            return thread;
        }
    }
}
