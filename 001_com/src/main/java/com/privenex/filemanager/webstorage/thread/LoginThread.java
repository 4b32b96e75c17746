package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;

/**
 * Logs one account in through its plug-in and reports the result through the post-process
 * callbacks.
 */
public class LoginThread extends AbstractThread {
    /**
     * WSDefine.LoginMode value; a check (0) shows no toast.
     */
    private int mode = WSDefine.LoginMode.WS_NORMAL;

    public LoginThread(int serviceType, String userId) {
        super("LOGIN");
        threadType = "LOGIN";
        this.serviceType = serviceType;
        this.userId = userId;
    }

    /**
     * Call before start(). run() reads the mode once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only WS_CHECK turns the toast flag off. Every other mode passes true.
        int nResult = WebStorageAPI.getInstance().login(context, serviceType, userId, password, mode != WSDefine.LoginMode.WS_CHECK, this);
        postResult(nResult);
    }
}
