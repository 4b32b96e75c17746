/*
 * Signs in to a cloud storage service or authorizes an OAuth-style account, then routes the
 * asynchronous outcome back to the screen that asked. All state lives in static fields behind one
 * eagerly built instance. setLoginListener stores the activity and listener. login or authAccount
 * records the service and credentials, fetches or creates the web-folder operator, and starts a
 * worker thread with this object as its event listener. That thread later calls onResult. On
 * cancel or failure, onResult stops the progress display and picks a message through the stored
 * activity, so setLoginListener must be called first. After a successful authorization it saves
 * the account and reports to the listener.
 */
package com.privenex.filemanager.webstorage.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperatorThread;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uiframeworks.R;

import java.util.ArrayList;

/**
 * Web 클라우드 스토리지 계정 로그인 관련 클래스
 *
 */
public class FmLoginManager implements FmWebFileOperatorThread.IWebEventListener{
    
    // 계정 변경 intent 액션
    public static final String ACCOUNT_CHANGE = "polaris.filemanager.intent.account.change";    
    
    /**
     * Built when the class loads, so getInstance always returns this same object, and the private
     * constructor keeps other classes from making another.
     */
    private static FmLoginManager m_oLoginManager = new FmLoginManager();
    
    /**
     * Static and set only by setLoginListener; it may be null, and every call on it in onResult is
     * guarded by a null check.
     */
    static ILoginListener m_oLoginListener;
    public static interface ILoginListener 
    {
        public void onLogin(boolean a_bResult, String a_strMessage);    // 로그인 
        public void onAuth( boolean a_bResult, String a_strMessage);    // 인증(OAuth)
    }
    
    /* Activity */ 
    static Activity         m_oActivity;
    /**
     * One Toast reused by onToastText for every message; it is built from whichever activity is
     * stored when the first message arrives.
     */
    Toast                   m_oToast = null;
    
    /* Login data */
    static String           m_strID;
    /**
     * Together with m_strID and the fields below, this holds the request in flight; login and
     * authAccount overwrite them, and addAccount saves whatever they hold when it runs.
     */
    static String           m_strPW;
    static String           m_strServiceName;
    /**
     * Position in the WebStorageAPI service lists; onResult indexes WSUseOauth with it, so it must
     * belong to the last request made.
     */
    static int              m_nServiceType;
    /**
     * Static, so the flag is shared by every caller of getInstance and outlives any one activity.
     */
    static boolean          m_bIsNetworkConfirm = false;
    
    private FmLoginManager()
    {
    }
    
    public static FmLoginManager getInstance()
    {
        return m_oLoginManager;
    }
    
    // 로그인 결과를 받을 클래스를 정의 한다.
    public void setLoginListener(Activity a_oActivity, ILoginListener a_oLoginListener)
    {
        // Replaces any earlier pair, so a later caller receives all results, including those of a
        // request an earlier caller started.
        m_oActivity = a_oActivity;
        m_oLoginListener = a_oLoginListener;
    }
    
    /** 클라우드 서비스 로그인 수행 */
    public void login(int a_nServiceType, String a_sLoginId, String a_sPassWord)
    {
        ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
        // a_nServiceType must lie in 0..size-1 of WSNameList; otherwise ArrayList.get throws
        // IndexOutOfBoundsException before any stored field changes.
        m_strServiceName = nameList.get(a_nServiceType);
        m_nServiceType = a_nServiceType;
        m_strID = a_sLoginId;
        m_strPW = a_sPassWord;
        
        // 6 : 웹 스토리지 operator
        FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
        // Reuses the web-folder operator FmFileDomain already holds and creates one only when none
        // is returned.
        if(oFileOperator == null)
            oFileOperator = FmFileDomain.instance().createOperator( m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER );

        // The cast requires that operator to be an FmWebFileOperator, else ClassCastException; the
        // new thread reports back through the IWebEventListener methods of this object.
        FmWebFileOperatorThread oWebFileOperatorThread = ((FmWebFileOperator)oFileOperator).createWebFileOperatorThread(this);
        oWebFileOperatorThread.login(m_oActivity, m_strID, m_strPW, m_nServiceType, false);
        
    }
    
    /** OAuth 기반 계정에 대한 Auth 정보 획득 */
    public void authAccount(String a_strServiceName, String a_strID, String a_strPW)
    {
        // Both recognised names set the same current mode, and any other name leaves it as it was;
        // for the lookup below, every name except boxnet_account (ignoring case) is looked up as
        // the Google service.
        if      (a_strServiceName.equalsIgnoreCase("google_account"))
            FmWebStorageAccount.m_nCurrentMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;
        else if (a_strServiceName.equalsIgnoreCase("boxnet_account"))
            FmWebStorageAccount.m_nCurrentMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;
        
        // The service type is the place of the named service's plug-in in the service list; with
        // no such plug-in registered the authentication fails at once.
        m_nServiceType = WebStorageAPI.getInstance().getIndexByServiceName(a_strServiceName.equalsIgnoreCase("boxnet_account") ? WSDefine.ServiceName.WS_BOXNET_NAME : WSDefine.ServiceName.WS_GOOGLE_NAME);
        // On this early return the stored name and credentials keep their earlier values, and
        // onResult takes its authorization-failure path with error code 0.
        if (m_nServiceType < 0) {
            onResult(FmFileDefine.NETWORK_CALLBACK_FAIL, FmFileDefine.Operation.AUTH, 0);
            return;
        }
        m_strServiceName = a_strServiceName;
        m_strID = a_strID;
        m_strPW = a_strPW;
        
        // Published as the current account before the outcome is known; a failed authorization
        // does not clear them.
        FmWebStorageAccount.m_strCurrentID = m_strID;
        FmWebStorageAccount.m_strCurrentPW = m_strPW;
        
        FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
        if(oFileOperator== null)
            oFileOperator= FmFileDomain.instance().createOperator( m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER );

        FmWebFileOperatorThread oWebFileOperatorThread = ((FmWebFileOperator)oFileOperator).createWebFileOperatorThread(this);
        oWebFileOperatorThread.authAccount(m_strID, m_strPW, m_nServiceType, false);
    }
    
    /**
     * 계정 정보를 저장한다.
     */
    public int addAccount( Context a_oContext )
    {
        // Saves the name, ID and password from the last login or authAccount call, then reloads
        // the account list; the save's own result code is returned unchanged.
        int nResult = FmWebStorageAccount.addAccount(a_oContext, m_strServiceName, m_strID, m_strPW);
        FmWebStorageAccount.loadAccountList(a_oContext);
        return nResult;
    }
    
    /**
     * Login start, state reset, update and download events need no handling here, so these
     * callbacks are empty.
     */
    @Override
    public void onInitLogin() {
    }

    @Override
    public void onInitState() {
    }    
    
    @Override
    public void onToastText(String a_strMessage) {
        // With no activity there is no context to build a Toast from, so the message is dropped.
        if(m_oActivity == null)
            return;

        if( m_oToast == null)
        {
            m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
        }
        else
        {
            m_oToast.setText(a_strMessage);
            // If the previous message is still on screen it is cancelled and the same Toast is
            // shown again with the new text, so the new message replaces it.
            if( m_oToast.getView().isShown() )
            {
                m_oToast.cancel();
            }
        }
        m_oToast.show();
    }
    
    @Override
    public void onUpdate() {
    }
    
    @Override
    public void onDownload(String a_strPath) {
    }
    
    /**
     * a_nCallbackResult : 1 성공, 3 취소, 그 외 실패
     * a_nOperationMode  : 10 로그인, 21 계정 인증
     */
    @Override
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {
        String strToastMessage = null;
        if(a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_SUCCESS)
        {
            // Only LOGIN and AUTH are acted on; any other operation mode passes through this
            // branch with no effect.
            switch(a_nOperationMode)
            {
            case FmFileDefine.Operation.LOGIN:
                if( m_oLoginListener != null )
                    m_oLoginListener.onLogin(true, null);
                break;
                
            case FmFileDefine.Operation.AUTH:
                // The account is saved before onAuth runs, using the name and credentials stored
                // by authAccount, so the listener sees the reloaded list.
                addAccount(m_oActivity);
                if( m_oLoginListener != null )
                    m_oLoginListener.onAuth(true, null);
                break;
            }
        }
        else if(a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_CANCEL)
        {
            // A cancel of either operation, authorization included, is reported through onLogin
            // with the cancel text.
            if( a_nOperationMode == FmFileDefine.Operation.LOGIN
            ||  a_nOperationMode == FmFileDefine.Operation.AUTH )
            {
                FmFileProgress.stopProgress();
                strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_login_cancel);

                if( m_oLoginListener != null )
                    m_oLoginListener.onLogin(false, strToastMessage);
            }
        }
        else 
        {
            if( a_nOperationMode == FmFileDefine.Operation.LOGIN )
            {
                switch( a_nErrorCode )
                {
                case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION:    // 네트워크 연결 실패
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
                    FmFileProgress.stopProgress();
                    break;
                case FmFileDefine.webhardResult.FAIL_LOGIN:    // 잘못된 계정
                    // WSUseOauth is indexed by the same service type as WSNameList; for an OAuth
                    // service no invalid-account text is chosen.
                    if( !WebStorageAPI.getInstance().WSUseOauth.get(m_nServiceType) )
                        strToastMessage = (String) m_oActivity.getText(R.string.cm_err_invalid_account);
                    FmFileProgress.stopProgress();
                    break;
                case -7:    // 이미 진행 중
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();
                    break;
                // Only the progress display is stopped; no message is set, so the listener is not
                // told.
                case -21:
                    FmFileProgress.stopProgress();
                    break;
                default:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                }

                // Failures that chose no message end silently here, with only the progress display
                // stopped.
                if (strToastMessage != null && m_oLoginListener != null) {
                    m_oLoginListener.onLogin(false, strToastMessage);
                }
            }
            else if( a_nOperationMode == FmFileDefine.Operation.AUTH)
            {
                switch( a_nErrorCode )
                {
                case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
                    FmFileProgress.stopProgress();
                    break;
                // This case calls onAuth itself with a null message and leaves strToastMessage
                // null, so the call below is skipped and the listener hears once.
                case FmFileDefine.webhardResult.FAIL_LOGIN:
                    FmFileProgress.stopProgress();
                    if(m_oLoginListener != null)
                        m_oLoginListener.onAuth(false, null);
                    break;
                case -7:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();
                    break;
                default:
                    // Any error code not listed above is reported as an invalid account.
                    strToastMessage = (String) m_oActivity.getText(R.string.cm_err_invalid_account);
                    FmFileProgress.stopProgress();
                    break;
                }
                if (strToastMessage != null && m_oLoginListener != null) {
                    m_oLoginListener.onAuth(false, strToastMessage);
                }
            }
        }
    }

    public void setNetworkConfirm(boolean a_bConfirm)
    {
        m_bIsNetworkConfirm = a_bConfirm;
    }
    
    /**
     * 네트워크 확인 여부를 반환한다.
     */
    public boolean getNetworkConfirm()
    {
        return m_bIsNetworkConfirm;
    }
}
