/*
 * Drives the login and add-account flows for web-storage accounts. Each flow first checks the
 * network; on mobile data it asks for confirmation unless FmLoginManager already holds a
 * confirmation. It then shows a progress indicator and sends the request to FmLoginManager. This
 * instance is registered as FmLoginManager's listener and as the command listener for its dialogs
 * and the progress view, so results and button presses come back through onLogin, onAuth and
 * onCommand. The id from the last add attempt is kept so a failed attempt can reopen the add
 * dialog already filled in.
 */
package com.privenex.filemanager.webstorage.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.filemanager.webstorage.login.FmLoginManager.ILoginListener;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiAccountAddDetailDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class uiLogin implements UiUnitView.OnCommandListener, ILoginListener {
	
	static final String		LOG_TAG = "uiLogin" ;
	
	UiAccountAddDetailDialog 	m_oAddAccountDialog;
	UiMessageDialog 			m_oLoginFailDialog = null;
	String						m_strServiceName;
	/**
	 * Set by eUC_Account_Add and reused by eUC_Account_Login_Fail to refill the add dialog on
	 * retry.
	 */
	String						m_strTempId;
	String						m_strTempPw;
	Toast						m_oToast;
	Activity					m_oActivity;
	ILoginListener				m_oLoginListener;
	
	public uiLogin(Activity a_oActivity, ILoginListener a_oLoginListener) {
		m_oActivity = a_oActivity;
		m_oLoginListener = a_oLoginListener;
		// The toast is built once here so onToastText can reuse it through setText instead of
		// stacking new toasts.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
		// Without this registration, FmLoginManager's onLogin and onAuth callbacks would not reach
		// this instance.
		setLoginListener();
	}
	
	public void setLoginListener() {
		if(FmLoginManager.getInstance() != null)
			FmLoginManager.getInstance().setLoginListener(m_oActivity, this);
	}
	
	/**
	 * Returns true only when the login request was sent; the outcome arrives later through
	 * onLogin. It returns false when a mobile-data confirmation dialog was shown instead or no
	 * network is usable.
	 */
	public boolean Login(int a_nIndex) {
		boolean bResult = false;
		if(isAvailableNetwork(a_nIndex)) {
			String strAccountId = FmWebStorageAccount.getID(a_nIndex).toString();
			String strProgressMsg = String.format(m_oActivity.getText(R.string.string_progress_login).toString(), strAccountId);
			FmFileProgress.setProgressText(null, strProgressMsg);
			FmFileProgress.startProgress();
			FmFileProgress.registerCommandListener(this);
			// The server type, id and password are all read from the stored account at the same
			// index used for the progress text.
			FmLoginManager.getInstance().login(FmWebStorageAccount.getAccountServerType(a_nIndex), strAccountId, FmWebStorageAccount.getPW(a_nIndex));
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * A null email opens an empty add dialog, and a non-null one prefills it. Index -1 makes a
	 * mobile-data confirmation route back to eUC_Account_Add_Check_Network rather than to a login.
	 */
	public void Auth(String a_strEmail) {
		if(isAvailableNetwork(-1)) {
			if(a_strEmail == null)
				m_oAddAccountDialog = new UiAccountAddDetailDialog(m_oActivity, ServiceType.WS_LOCAL);
			else
				m_oAddAccountDialog = new UiAccountAddDetailDialog(m_oActivity, ServiceType.WS_LOCAL, a_strEmail);
			m_oAddAccountDialog.createView();
			m_oAddAccountDialog.registerCommandListener(this);
			m_oAddAccountDialog.show(true);
		}
	}	
	
	
	@Override
	public void onLogin(boolean a_bSuccess, String a_strErrorMessage) {
		FmFileProgress.stopProgress();
		m_oLoginListener.onLogin(a_bSuccess, null);
	}

	@Override
	public void onAuth(boolean a_bSuccess, String a_strErrorMessage) {
		FmFileProgress.stopProgress();
		if(a_bSuccess == false) {
			CharSequence szTitle = m_oActivity.getString(R.string.string_accountlist_mainmenu_addaccount);
			CharSequence szMessage = m_oActivity.getString(R.string.string_filemanager_web_login_fail);
			
			if(m_oLoginFailDialog == null) {
				m_oLoginFailDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, EUnitStyle.eUS_Dialog2Button);
				m_oLoginFailDialog.createView();
			}
			
			m_oLoginFailDialog.setPositiveDismissCommand(EUnitCommand.eUC_Account_Login_Fail, 0);
			m_oLoginFailDialog.registerCommandListener(this);
			m_oLoginFailDialog.show(true);
			
		}
		else {
			m_oLoginListener.onAuth(a_bSuccess, a_strErrorMessage);
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		CoLog.d(LOG_TAG, "onCommand:"+a_eCommand);

		switch( a_eCommand )
		{		
			case eUC_Account_Add:	// Account 추가	
			{
				// Marks mobile data as accepted so later isAvailableNetwork calls skip the
				// confirmation dialog.
				FmLoginManager.getInstance().setNetworkConfirm(true);
				// Arguments come from the add dialog in order: service name, id, password.
				m_strServiceName = (String)a_aoArgs[0];
				m_strTempId = a_aoArgs[1].toString();
				m_strTempPw = a_aoArgs[2].toString();
				
				// An account with the same service and id already exists, so only a toast is shown
				// and no request is sent.
				if(FmWebStorageAccount.isExist(m_oActivity, m_strServiceName, m_strTempId)) {	// webAccount Service 중복체크
					onToastText(m_oActivity.getResources().getString(R.string.string_filemanager_contextmenu_account_exist));
				}
				else {
					String strProgressMsg = String.format(m_oActivity.getText(R.string.string_progress_login).toString(), m_strTempId);
					FmFileProgress.setProgressText(null, strProgressMsg);
					FmFileProgress.startProgress();
					FmFileProgress.registerCommandListener(this);
					FmLoginManager.getInstance().authAccount(m_strServiceName, m_strTempId, m_strTempPw);
				}
			}
			break;
			
			case eUC_Account_Login:
			{
				FmLoginManager.getInstance().setNetworkConfirm(true);
				// The index is the argument the confirmation dialog attached to its positive
				// command.
				int nIndex = (Integer) a_aoArgs[0];
				Login(nIndex);
			}
				break;
				
			case eUC_ProgressCancel:
			{
				// Sent by the progress view's cancel, so both the pending account operation and
				// the login are stopped.
				FmWebStorageAccount.cancelAccountOperation(m_oActivity);
				FmWebStorageAccount.cancelLogin();
			}
				break;
				
			case eUC_Account_Login_Fail:
				Auth(m_strTempId);
				break;
				
			case eUC_Account_Add_Check_Network:
			{
				FmLoginManager.getInstance().setNetworkConfirm(true);
				Auth(null);
			}
			break;
		}
	}
	
	/**
	 * Example: on mobile data with no confirmation yet, Login(3) gets false and a dialog is shown.
	 * Its positive button sends eUC_Account_Login with 3, and onCommand sets the confirmation and
	 * calls Login(3) again, which now passes this check.
	 */
	public boolean isAvailableNetwork(final int nIndex) {
		boolean bResult = false;
		int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);
		CoLog.d(LOG_TAG, "MOBILE_CONNECTED:"+nNetworkInfo + ", NetworkConfirm:"+FmLoginManager.getInstance().getNetworkConfirm());
		if(nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED && !FmLoginManager.getInstance().getNetworkConfirm()) {
			CharSequence szTitle = m_oActivity.getResources().getString(R.string.string_progress_app_name_version);
			CharSequence szMessage = m_oActivity.getResources().getString(R.string.cm_update_message);
			EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
			
			UiMessageDialog oNetworkConfirmMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton);
			oNetworkConfirmMsgDialog.createView();
			oNetworkConfirmMsgDialog.show(true);
			
			if(nIndex == -1) {
				// The dialog is shown before its command and listener are attached; these are set
				// afterwards for both branches.
				oNetworkConfirmMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_Account_Add_Check_Network, nIndex);
			}
			else {		
				oNetworkConfirmMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_Account_Login, nIndex);
			}
			oNetworkConfirmMsgDialog.registerCommandListener(this);
		}
		else {
			ConnectivityManager connManager = (ConnectivityManager)m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo bluetoothInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			
			// network가 사용가능한지 여부
	        if((mobileInfo != null && mobileInfo.isAvailable()) || (wifiInfo != null && wifiInfo.isAvailable()) || (bluetoothInfo != null && bluetoothInfo.isAvailable())) {
	        	if((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected()) || (bluetoothInfo != null && bluetoothInfo.isConnected())) {
	        		bResult = true;
	        	}
	        	else {
	                onToastText(m_oActivity.getResources().getString(R.string.string_filemanager_network_disconnected));
	        	}
	        }
	        else {
	            onToastText(m_oActivity.getResources().getString(R.string.string_filemanager_network_not_available));
	        }
		}
		return bResult;
	}
	
	public void onToastText(String a_strToastText)
	{
		if(m_oActivity != null)
		{
			if(m_oToast == null)
			{
				m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToast.setText(a_strToastText);
				// A toast already on screen is cancelled first, so show() brings up the new text
				// instead of leaving the old one.
				if( m_oToast.getView().isShown() )
				{
					m_oToast.cancel();
				}
			}
			
			m_oToast.show();
		}
	}
	
	
	
	
	/**
	 * Recreates the login-fail dialog so its strings follow the new locale, and shows the new
	 * dialog only if the old one was visible. The add dialog updates its own text.
	 */
	public void onLocale() {
		if(m_oAddAccountDialog != null) {
			m_oAddAccountDialog.onLocale();
		}
		
		if(m_oLoginFailDialog != null) {
			boolean bShow = m_oLoginFailDialog.isVisiable();
			if(bShow == true)
				m_oLoginFailDialog.show(false);
			m_oLoginFailDialog = null;
			CharSequence szTitle = m_oActivity.getString(R.string.string_accountlist_mainmenu_addaccount);
			CharSequence szMessage = m_oActivity.getString(R.string.string_filemanager_web_login_fail);
			
			m_oLoginFailDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, EUnitStyle.eUS_Dialog2Button);
			m_oLoginFailDialog.createView();
			m_oLoginFailDialog.setPositiveDismissCommand(EUnitCommand.eUC_Account_Login_Fail, 0);
			m_oLoginFailDialog.registerCommandListener(this);
			m_oLoginFailDialog.show(bShow);
		}
	}
}
