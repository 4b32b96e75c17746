/*
 * Drives one notice check from an activity. checkNotice tests whether any mobile, Wi-Fi, Bluetooth
 * or Ethernet network is connected. If one is, it registers a receiver for the service's
 * NOTICE_RESULT broadcast and binds FmCheckNoticeService, passing the notice URLs and carrier
 * codes as extras. When the broadcast arrives, onStopService clears the service's thread flag,
 * unbinds and unregisters. For result 0 it also records the check time in the same "notice_info"
 * preferences that the service writes.
 */
package com.privenex.registration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.privenex.common.ServerUrl;
import com.privenex.filemanager.R;

public class FmNoticeChecker {

    /**
     * These values match the service's "notice_result" extra (0 for a notice list found, 2 for no
     * list or failure); 1 is used locally for no connectivity and -1 when the extra is missing.
     */
    static final int UPDATE_NOTICE = 0;
    static final int CONNECTION_ERROR = 1;
    static final int NETWORK_ERROR = 2;
    static final int UNKNOWN_ERROR = -1;

    private Activity m_oActivity;
    
    private FmCheckNoticeService m_oNoticeService;
    private FmCheckNoticeReceiver m_oNoticeReceiver;

    /**
     * Holds bindService's return value, so that unbinding is attempted only after a successful
     * bind.
     */
    private boolean m_bBind = false;
    
    public FmNoticeChecker(Activity a_oActivity) {
        m_oActivity = a_oActivity;
    }

    public void checkNotice() {

        ConnectivityManager oManager = (ConnectivityManager)m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // getNetworkInfo can return null for network types the device lacks, hence the null checks
        // below.
        NetworkInfo mobile      = oManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi        = oManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo bluetooth   = oManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        NetworkInfo ethernet    = oManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        
        boolean bConnect = (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())
                        || (bluetooth != null && bluetooth.isConnected()) || (ethernet != null && ethernet.isConnected());

        if(bConnect) {
            bindCheckNoticeService();
        }else {
            // No service is bound on this path, so onStopService only runs its status switch,
            // which does nothing for CONNECTION_ERROR.
            onStopService(CONNECTION_ERROR);
        }
    }

    public void bindCheckNoticeService() {

        Intent oBindIntent = new Intent(m_oActivity, FmCheckNoticeService.class);
        oBindIntent.putExtra("NoticeInfo_URL", ServerUrl.get(m_oActivity, R.string.url_notice));
        oBindIntent.putExtra("NoticeInfo_Sub_URL", ServerUrl.get(m_oActivity, R.string.url_notice_sub));
        // Configuration mcc and mnc are sent as decimal strings; an undefined code is 0 and is
        // sent as "0".
        oBindIntent.putExtra("CURRENT_MCC", Integer.toString(m_oActivity.getResources().getConfiguration().mcc));
        oBindIntent.putExtra("CURRENT_MNC", Integer.toString(m_oActivity.getResources().getConfiguration().mnc));
        
        IntentFilter oFilter = new IntentFilter();
        oFilter.addAction(FmCheckNoticeService.NOTICE_RESULT);

        // The receiver is registered at most once at a time; onStopService unregisters it and
        // nulls the field, so a later check registers it again.
        if(m_oNoticeReceiver == null) {
            m_oNoticeReceiver = new FmCheckNoticeReceiver();
            m_oActivity.registerReceiver(m_oNoticeReceiver, oFilter);
        }
        
        m_bBind = m_oActivity.bindService(oBindIntent, m_oConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection m_oConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName a_oComponentName, IBinder a_oBinder) {
            // The cast only works in the same process, because it relies on the service's own
            // Binder subclass.
            m_oNoticeService = ((FmCheckNoticeService.UpdateBinder)a_oBinder).getService();
        }

        public void onServiceDisconnected(ComponentName a_oComponentName) {
            m_oNoticeService = null;
        }
    };

    public void onStopService(int a_nStatus) {

        // Unbinding and unregistering happen only once onServiceConnected has supplied the service
        // reference.
        if(m_oNoticeService != null) {
            // Clearing the flag makes a check still running in the service return -1 at its next
            // test of the flag.
            m_oNoticeService.m_bThreadStatus = false;
            
            if(m_bBind) {
                m_oActivity.unbindService(m_oConnection);
                m_bBind = false;
            }
            
            m_oNoticeService = null;
            
            if(m_oNoticeReceiver != null) {
                m_oActivity.unregisterReceiver(m_oNoticeReceiver);
                m_oNoticeReceiver = null;
            }
        }
        
        // Only a successful notice result records the check time; the error codes lead to no
        // action.
        switch(a_nStatus) {
        case UPDATE_NOTICE:
            setCheckTime();
            break;
        case UNKNOWN_ERROR:
            break;
        case NETWORK_ERROR:
            break;
        case CONNECTION_ERROR:
            break;
        }
    }

    private void setCheckTime() {   //공지사항 체크 시간 기록.
        // Stored as milliseconds since the epoch, in the same preferences file the service writes.
        SharedPreferences oPref = m_oActivity.getSharedPreferences("notice_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor oEdit = oPref.edit();
        oEdit.putLong("latest_notice_check_time", System.currentTimeMillis());
        oEdit.commit();
    }

    public class FmCheckNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context a_oContext, Intent a_oIntent) {

            String strAction = a_oIntent.getAction();

            // A missing extra defaults to -1, which is handled as UNKNOWN_ERROR.
            int nResult = a_oIntent.getIntExtra("notice_result", -1);
            
            if(strAction != null && strAction.equals(FmCheckNoticeService.NOTICE_RESULT)) {
                onStopService(nResult);
            }
        }
    }
}
