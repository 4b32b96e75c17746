package com.privenex.filemanager.localstorage.thread;

import android.content.Context;
import android.os.Handler;

/**
 * Base for local storage worker threads. Cancellation is only a flag; subclasses must poll
 * isCancel() themselves, and done() marks the end of run().
 */
public abstract class LocalAbstractThread extends Thread {

	/**
	 * Thread Type Declaration
	 */
	public static final String THREAD_TYPE_FILE_OPERATION = "FILE OPERATION";
	public static final String THREAD_TYPE_PROPERTY = "PROPERTY";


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
    protected Runnable postSuccess = null;
    protected Runnable postFailure = null;
    protected Runnable postCancel = null;
    protected Context context = null;

    /*
     * Thread Type Value
     */
    public String threadType = null;

    public LocalAbstractThread(String name) {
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
    protected void done(){
        // Set as the last step of run(), so isDone() stays false while results are still being
        // reported.
        this.isDone = true;
    }

    /**
     * Completing the status get method
     * @return true if the operation has been completed, false otherwise
     */
    public boolean isDone(){
        return this.isDone;
    }   
}
