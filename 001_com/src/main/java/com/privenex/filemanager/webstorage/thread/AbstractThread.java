package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;

import java.util.ArrayList;

/**
 * Base for web storage worker threads. Cancellation is only a flag; subclasses poll isCancel()
 * themselves, and done() marks the end of run().
 */
public abstract class AbstractThread extends Thread {

    /**
     * Cancel Recording Instance Variable
     */
    private boolean isCancel = false;

    /**
     * Completion Recording Instance Variable
     */
    private boolean isDone = false;

    /**
     * Post Processing Instance Variables
     */
    protected Handler handler = null;
    /**
     * These are posted to handler, so they run on the handler's thread, not on this worker.
     */
    protected Runnable postSuccess = null;
    protected Runnable postFailure = null;
    protected Runnable postCancel = null;
    protected Context context = null;

    /*
     * Thread Type Value
     */
    public String threadType = null;

    /**
     * Account and job data
     */
    protected int serviceType = -1;
    protected String userId = null;
    protected String password = null;
    protected String targetPath = null;
    protected FmFileItem targetItem = null;
    protected FmFileItem parentItem = null;
    protected ArrayList<FmFileItem> sourceList = null;

    public AbstractThread(String name) {
        super(name);
    }

    /**
     * Post-processing method set.
     * @param h Activity Handler instance of Handler
     * @param success Task Success screen to be shown when Runnable
     * @param failure Task failure screen that will shown when Runnable
     * @param cancel Task cancellation screen to be shown when Runnable
     * @param context Context instance
     */
    public void setPostProcess(Handler h, Runnable success, Runnable failure, Runnable cancel, Context context) {
        // Builders pass their own context back in here, so the context passed in replaces any
        // context already set.
        this.handler = h;
        this.postSuccess = success;
        this.postFailure = failure;
        this.postCancel = cancel;
        this.context = context;
    }

    /**
     * Cancellation set method, sets the cancel flag to true.
     */
    public void cancel() {
        // Does not interrupt the thread; the flag is only read where run() checks isCancel().
        this.isCancel = true;
    }

    /**
     * Cancellation state get method.
     * @return true if the operation has been canceled, false otherwise
     */
    public boolean isCancel() {
        return this.isCancel;
    }

    /**
     * Complete settings method.
     */
    public void done(){
        this.isDone = true;
    }

    /**
     * Completing the status get method
     * @return true if the operation has been completed, false otherwise
     */
    public boolean isDone(){
        return this.isDone;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTargetItem(FmFileItem targetItem) {
        this.targetItem = targetItem;
    }

    public void setParentItem(FmFileItem parentItem) {
        this.parentItem = parentItem;
    }

    public void setSourceList(ArrayList<FmFileItem> sourceList) {
        this.sourceList = sourceList;
    }

    /**
     * Stores the result as the error code, marks the thread done and posts the success (1),
     * cancel (cancelled) or failure callback. Nothing is posted without a handler.
     */
    protected void postResult(int nResult) {
        // The error code is stored before any callback is posted, so the callback can read it.
        FmFileOperatorSync.setErrorCode(nResult);
        // Marked done before posting, so a callback already sees isDone() as true.
        done();
        // Example: a result of 1 posts postSuccess even after cancel(). Any other result posts
        // postCancel when cancelled, and postFailure otherwise.
        Runnable post = nResult == 1 ? postSuccess : (isCancel() ? postCancel : postFailure);
        if (handler != null && post != null)
            handler.post(post);
    }
}
