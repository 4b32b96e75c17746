/*
 * Runs an app-version check over whichever network the user allows and, when the result says a
 * newer version exists, posts a notification that opens the settings screen. checkVersion picks a
 * network rule and either binds FmCheckVersionService or ends at once with a connection error. The
 * result comes back as a broadcast that FmUpdateReceiver passes to onStopService, which tears the
 * check down. A newer-version result then reaches onUpdateNotfication through the Handler. The
 * dialog commands in onCommand either start FmUpdateManager or end the check.
 */
package com.privenex.filemanager.liveupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.privenex.filemanager.FmUpdateManager;
import com.privenex.common.ServerUrl;
import com.privenex.filemanager.R;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Callers construct it on a thread with a Looper, usually the activity's main thread, because the
 * no-argument Handler created in the constructor attaches to the constructing thread's looper.
 */
public class FmVersionChecker implements UiUnitView.OnCommandListener
{
    // 업데이트 리턴값
    //---------------------------------------------------
    static final int UNKNOWN_FAIL			= -1;
    /**
     * onStopService treats only LATEST_VERSION and UPDATE_AVAILABLE specially; every other code,
     * including these errors, takes its default branch.
     */
    static final int LATEST_VERSION         = 1;
    static final int CONNECTION_ERROR		= 2;
    static final int NETWORK_ERROR			= 3;
    static final int SERVER_NOT_FOUND		= 4;
    static final int UPDATE_AVAILABLE		= 8;
    
    // Notification ID
    public static final int UPDATE_NOTIFICATION_ID = 2011;
    
    /**
     * Extra key set to true on the intent that the notification uses to open FmSettingActivity.
     */
    public static final String UPDATE_IMMEDIATELY	= "update_immediately";
    
    /**
     * Handler message codes used only within this class.
     */
    private static final int UPDATE_START		= 100;
    private static final int SHOW_ERROR			= 200;
    private static final int CHECK_COMPLETE		= 300;
    
    //---------------------------------------------------
    private Activity				m_oActivity = null;
    /**
     * Holds the service instance returned by the binder, not the IBinder itself; non-null means a
     * bind is live and onStopService must unbind.
     */
    private FmCheckVersionService   m_oUpdateBinder;
    private String					m_strVersion;
    private SharedPreferences       m_pref;
    private FmUpdateReceiver	    mUpdateReceiver;
    
    Handler							m_oHandler = null;
    int								m_nResorceMessage = 0;

    NotificationManager     		m_oNotificationMgr = null;
    Notification			  		m_oNotification = null;
    
    /**
     * The service connection is shared by bindService and unbindService, so one instance must be
     * used for both calls.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Assumes the service is in the same process, since the IBinder is cast directly to
            // FmCheckVersionService.UpdateBinder.
            m_oUpdateBinder = ((FmCheckVersionService.UpdateBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        	// Clearing the field here makes a later onStopService skip unbindService and the
        	// receiver cleanup.
        	m_oUpdateBinder = null;
        }
    };
    
    //---------------------------------------------------
    //	생성자
    //---------------------------------------------------
    public FmVersionChecker (Activity a_oActivity)
    {
        m_oActivity = a_oActivity;
        
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                
                // CHECK_COMPLETE arrives from onStopService, and UPDATE_START from a positive
                // dialog dismissal, each after 100 ms.
                switch (msg.what)
                {
                    case UPDATE_START :
                    	onUpdate();
                    	break;
                    case CHECK_COMPLETE :
                    	onUpdateNotfication();
                    	break;
	                default :
	                	break;
                }
            }
        };
   
        m_oNotificationMgr = (NotificationManager)m_oActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        //----------------------------------------------------------------
        // notification message
        // <!----------------------->
        // Icon	Title					(time)
        // Message
        //
        // Title : Application name (Application label)
        // Message : "Update is available."
        //-----------------------------------------------------------------
        CharSequence strTitle 	= "office notification";
        // The ticker shows strTitle, while the app name and the update-available string form the
        // title and body lines.
        CharSequence strTickerText 	= m_oActivity.getString(R.string.app_name);
        CharSequence strContentText	= m_oActivity.getString(R.string.string_filemanager_setting_live_update_available);

        Intent oIntent = new Intent(m_oActivity, FmSettingActivity.class); 
        oIntent.putExtra(FmVersionChecker.UPDATE_IMMEDIATELY , true);
        PendingIntent oPendingIntent;
        
        // FLAG_UPDATE_CURRENT with request code 0 reuses any matching pending intent and refreshes
        // its extras instead of creating a second one.
        oPendingIntent = PendingIntent.getActivity(m_oActivity, 0, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder oBuilder = new Notification.Builder(m_oActivity);
        oBuilder.setAutoCancel(true);
        oBuilder.setSmallIcon(R.drawable.launcher_small).setTicker(strTitle);
        oBuilder.setContentTitle(strTickerText).setContentText(strContentText);
        oBuilder.setContentIntent(oPendingIntent);
        oBuilder.setDefaults(Notification.DEFAULT_SOUND);
        
        // The notification is built once here and reused for every later notify call.
        m_oNotification =  oBuilder.getNotification();
        
        m_pref = m_oActivity.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
        // Joins three version resource strings with dots, e.g. "5", "2" and "7" give "5.2.7",
        // which is sent to the service as CURRENT_VER.
        m_strVersion = m_oActivity.getResources().getString(R.string.app_string_ver_number) + "." + m_oActivity.getResources().getString(R.string.app_minor_version) + "." + m_oActivity.getResources().getString(R.string.app_minor_version_number);
    }
    
    /**
     * Notifies once for each connected network type, but all calls use UPDATE_NOTIFICATION_ID.
     * Each call therefore replaces the previous one, and at most one notification is shown. With
     * no network connected, nothing is posted.
     */
    public void onUpdateNotfication() {
    	ConnectivityManager oConnectManager	= null;
    	NetworkInfo oWifiState				= null;
    	NetworkInfo oMobileState			= null;
    	NetworkInfo EthernetIsConnect		= null;

    	oConnectManager	= (ConnectivityManager) m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	oWifiState		= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (oWifiState != null && oWifiState.isConnected()) {// Wi-Fi 사용 가능할 경우
        	m_oNotificationMgr.notify(UPDATE_NOTIFICATION_ID, m_oNotification);
        }
        
        oMobileState	= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (oMobileState != null && oMobileState.isConnected()) {// 이동 통신망 사용 가능할 경우(3G, LTE, 4G)
        	m_oNotificationMgr.notify(UPDATE_NOTIFICATION_ID, m_oNotification);
        }
        
        EthernetIsConnect	= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (EthernetIsConnect != null && EthernetIsConnect.isConnected()) {// Ethernet 사용 가능할 경우
        	m_oNotificationMgr.notify(UPDATE_NOTIFICATION_ID, m_oNotification);
        }
        
    }
    
    public void onUpdate()
    {
        // A new FmUpdateManager is created on each call and is given this checker's Handler.
        FmUpdateManager oUpdateManager = new FmUpdateManager(m_oActivity, m_oHandler);
        oUpdateManager.startUpdate();
    }
    
    //---------------------------------------------------
    //	업데이트 확인
    //---------------------------------------------------
    public boolean checkVersion()
    {
        ConnectivityManager oConnectManager		= null;
        NetworkInfo 		oMobileState		= null;
        NetworkInfo 		oWifiState			= null;
        NetworkInfo 		EthernetIsConnect	= null;

        // 1: Wi-Fi only, 2: Wi-Fi + mobile data
        int nliveupdate = m_pref.getInt("fm_setting_liveupdate", 1);
        
        oConnectManager	= (ConnectivityManager) m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        oMobileState	= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        oWifiState		= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        EthernetIsConnect		= oConnectManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        // Ethernet overrides the preference, so a wired link always starts the check, even when
        // the preference is 1.
        if ( EthernetIsConnect != null && EthernetIsConnect.isConnected()) {
        // 유선망 연결이 가능할 경우 
        	bindCheckVersionService();
        }else{
	        // Example: preference 2 with only mobile data connected binds the service. With
	        // preference 1, the same state falls through to CONNECTION_ERROR.
	        if(nliveupdate == 2 && ((oMobileState != null && oMobileState.isConnected()) || (oWifiState != null && oWifiState.isConnected()))) {
	        // 설정값이 Wifi + 3G가 켜져있고, (Wifi + MobileData)가 접속 되었을 경우
	        	bindCheckVersionService();
	        } else if(nliveupdate == 1 && oWifiState != null && oWifiState.isConnected()) {
	        // 설정값이 Wifi만 켜져있고, wifi가 접속되었을 경우
	        	bindCheckVersionService();
	        } else {
	        	// No bind has happened, so onStopService finds no binder and no receiver to
	        	// release. CONNECTION_ERROR takes the default branch, so no check time is stored.
	        	// A preference value other than 1 or 2 always lands here unless Ethernet is
	        	// connected.
	        	onStopService(CONNECTION_ERROR);
	        }
        }
        
        // Returns true on every path; callers learn the outcome only through onStopService.
        return true;
    }
    
    /**
     * Tears down the check in a fixed order: stop the service worker, unbind, then drop the result
     * receiver. The receiver is only unregistered while a binder is held, so a result that arrives
     * before onServiceConnected leaves the receiver registered. Only UPDATE_AVAILABLE leads on to
     * a notification; every other result, including UNKNOWN_FAIL and CONNECTION_ERROR, just ends
     * the check. An answer from the server (latest or newer) records the check time that
     * FmFileHomeActivity.updateCheck reads.
     */
    public boolean onStopService(int result)
    {
        if (m_oUpdateBinder != null) {
            // Clears the service's mThreadStatus flag before unbinding; the flag's effect is read
            // inside FmCheckVersionService.
            m_oUpdateBinder.mThreadStatus = false;
            m_oActivity.unbindService(mConnection);
            m_oUpdateBinder = null;
            if (mUpdateReceiver != null)
            {
                m_oActivity.unregisterReceiver(mUpdateReceiver);
                mUpdateReceiver = null;
            }
        }
        switch (result)
        {
	        case LATEST_VERSION:
	        	setCheckTime();
	        	break;
	        case UPDATE_AVAILABLE:
            		setCheckTime();
            		// Posting the message instead of calling onUpdateNotfication directly lets the
            		// receiver callback return first, and the notification follows 100 ms later on
            		// the handler's thread.
            		m_oHandler.sendEmptyMessageDelayed(CHECK_COMPLETE, 100);
            		break;
	        default:
	        	break;
        }
        
        return true;
    }
    
    private void setCheckTime()
    {
        SharedPreferences oPref = m_oActivity.getSharedPreferences("update_info", Activity.MODE_PRIVATE);
        // Writes to the "update_info" file, not the "FmSetting" file that holds the network
        // preference. commit writes synchronously before returning.
        oPref.edit().putLong("latest_check_time", System.currentTimeMillis()).commit();
    }
    
    public void onLocale()
    {
    	
    }
    
    private void bindCheckVersionService()
    {
        Intent intent = new Intent(m_oActivity, FmCheckVersionService.class);
        intent.putExtra("DOWNLOAD_URL", ServerUrl.get(m_oActivity, R.string.url_version_check));
        intent.putExtra("CURRENT_VER", m_strVersion);
        // Configuration.mcc and mnc are 0 when no carrier code is known, so the service can
        // receive "0" for either value.
        intent.putExtra("CURRENT_MCC", Integer.toString(m_oActivity.getResources().getConfiguration().mcc));
        intent.putExtra("CURRENT_MNC", Integer.toString(m_oActivity.getResources().getConfiguration().mnc));
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.privenex.polaris.office.ACTION_UPDATE_RESULT");
        
	    // The null check keeps repeated checks from registering a second receiver while the first
	    // is still registered.
	    if (mUpdateReceiver == null)
	    {
	        mUpdateReceiver = new FmUpdateReceiver();
	        m_oActivity.registerReceiver(mUpdateReceiver, commandFilter);
	    }
        
        // BIND_AUTO_CREATE creates the service if it is not running; the result broadcast is
        // expected only after the receiver above is registered.
        m_oActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch (a_eCommand)
        {
            case eUC_DialogPositiveDismiss:
                // Defers onUpdate by 100 ms through the Handler rather than running it inside the
                // dialog callback.
                m_oHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
                break;
            case eUC_DialogNegativeDismiss:
                // UNKNOWN_FAIL takes onStopService's default branch, so a refusal or cancel
                // releases the service without recording a check time.
                onStopService(UNKNOWN_FAIL);
                break;
            case eUC_ProgressCancel:
            	onStopService(UNKNOWN_FAIL);
            	break;
            default:
                break;
        }
    }
    
    public class FmUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String strAction = intent.getAction();
            // A broadcast without a "result" extra yields -1, the same value as UNKNOWN_FAIL, so
            // it only ends the check.
            int nResult = intent.getIntExtra("result", -1);
            
            if (strAction != null)
            {
                if (strAction.equals("com.privenex.polaris.office.ACTION_UPDATE_RESULT"))
                {
                    // Every matching broadcast ends the check; a second result after teardown
                    // finds no binder and only repeats the result handling.
                    onStopService(nResult);
                }
            } 
        }
    }
}
