/*
 * Uploads the files in the inherited sourceList one at a time through WebStorageAPI.upload into
 * targetItem and parentItem, treating a result of 1 as success and stopping at the first other
 * result. After each success it stores WebStorageAPI.uploadFileItem in the WebFileManager database
 * under the current account ID. When FmFileOperatorSync has a handler, it also updates that
 * class's success count, iterator and progress. Once the loop ends, the last result becomes
 * FmFileOperatorSync's error code, at most one of postSuccess, postCancel or postFailure is posted
 * on handler, and done() is called.
 */
package com.privenex.filemanager.webstorage.thread;

import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UploadThread extends AbstractThread {
    public UploadThread(int serviceType, String userId) {
        super("UPLOAD");
        threadType = "UPLOAD";
        this.serviceType = serviceType;
        this.userId = userId;
    }

    @Override
    public void run() {
        CoLog.d("webstorage debug", "uplaod thread start");
        int bResult = 1;

        if (sourceList != null && sourceList.size() > 0) {
            WebStorageAPI webManager = WebStorageAPI.getInstance();
            Handler oHandler = FmFileOperatorSync.getHandler();
            CoLog.i("webstorage debug", "uplaod thread upload file count : " + sourceList.size());

            for (int i = 0; i < sourceList.size(); i++) {
                FmFileItem item = sourceList.get(i);

                // Before each upload the sync handler gets message 19 carrying the item's absolute
                // path.
                if(oHandler != null)
                {
                    Message oMessage = Message.obtain();
                    oMessage.what = 19;
                    oMessage.obj = item.getAbsolutePath();

                    CoLog.i("webstorage debug", "uplaod thread upload complete file  : " + item.getAbsolutePath());
                    oHandler.sendMessage(oMessage);
                }

                CoLog.i("webstorage debug", "uplaod thread upload file  : " + item.getAbsolutePath());
                bResult = webManager.upload(context, serviceType, userId, targetItem, parentItem, item.getAbsolutePath(), this);
                CoLog.d("webstorage debug", "uplaod thread upload bResult  : " + bResult);

                // A failed or cancelled upload ends the loop, so the remaining files are not tried
                // and bResult keeps the non-1 code that picks the callback below.
                if (bResult != 1)
                    break;

                // The API leaves the uploaded item in a static field; when it is null the upload
                // still counts as a success, but no database row is written.
                if(WebStorageAPI.uploadFileItem != null) {
                    WebFileManager.getInstance(context).insertWebFile(WebStorageAPI.uploadFileItem, FmWebStorageAccount.m_strCurrentID);
                }

                if(oHandler != null)
                {
                    FmFileOperatorSync.increaseSuccessCount();
                    // For cloud-copy commands the iterator stays where it is; for other commands
                    // it moves only while a next element exists.
                    if(FmFileOperatorSync.getAsyncOperationCommand() != UiEnum.EUnitCommand.eUC_FileCloudCopy
                            && FmFileOperatorSync.hasListIteratorNext()) {
                        FmFileOperatorSync.advanceIterator();
                    }
                    Message oMessage = Message.obtain();
                    oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
                    oMessage.arg1 = -3;
                    oHandler.sendMessage(oMessage);
                }

                // Pauses 100 ms between files; an interrupt is only logged and the loop goes on.
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            FmFileOperatorSync.setErrorCode(bResult);
            if (bResult == 1) {
                if (postSuccess != null)
                    handler.post(postSuccess);
            } else {
                // A non-1 result counts as a cancel only when isCancel() reports it, and the
                // shared WebStorageData.m_bCancel flag is then cleared.
                if(isCancel()) {
                    if (postCancel != null)
                        handler.post(postCancel);
                    WebStorageData.m_bCancel = false;
                } else {
                    if (postFailure != null)
                        handler.post(postFailure);
                }

            }
            super.done();
            CoLog.d("webstorage debug", "uplaod thread");

        }
        else
        {
            // A null or empty list is reported as failure, and done() is still called.
            if (postFailure != null)
                handler.post(postFailure);
            super.done();
            CoLog.e("webstorage debug", "uplaod thread end" + " no item");
        }
    }
}
