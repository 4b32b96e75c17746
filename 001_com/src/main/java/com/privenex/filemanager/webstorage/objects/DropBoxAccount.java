/*
 * Plain data holder for one Dropbox account: service type preset to the Dropbox constant, display
 * name, two auth token strings, an account flag and a sync path.
 */
package com.privenex.filemanager.webstorage.objects;

import com.privenex.filemanager.webstorage.define.WSDefine;

public class DropBoxAccount {

    private static final long   serialVersionUID = -9102543479722770941L;

    public int                  serviceType = WSDefine.ServiceType.WS_DROPBOX;
    public String               name        = "";
    public String               authToken1  = "";
    public String               authToken2  = "";
    public boolean              isAccount   = true;
    public String               syncPath    = "";          // 동기화 경로
}
