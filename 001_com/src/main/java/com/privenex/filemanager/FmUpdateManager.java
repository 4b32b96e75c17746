/*
 * Runs an in-app update for the given activity by binding FmUpdateService and turning its results
 * into dialogs, error messages and an installer launch. startUpdate checks the network and either
 * asks the user first (mobile) or posts UPDATE_START (Wi-Fi or Ethernet). The handler then calls
 * onUpdateApk, which registers FmUpdateReceiver and binds the service with the download URL,
 * current version and target directory. Each result broadcast is passed to onStopService, which
 * either opens the confirm prompt, whose confirm calls downloadProcess, or tears down the binding
 * and reports the outcome. Errors go to the settings activity's handler as SHOW_ERROR messages.
 * The binder, the receiver and the cancel flag are the state these steps share.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.CoNotification;
import com.privenex.common.ServerUrl;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FmUpdateManager implements OnCommandListener {
	private Activity m_oActivity = null;
	/**
	 * Set by mConnection once the service is bound and cleared on disconnect or teardown; a
	 * non-null value is what tells teardown code there is a binding to undo.
	 */
	private FmUpdateService m_oUpdateBinder = null;
	private Handler m_oSettingActivityHandler = null;

	/**
	 * When true, onUpdateApk sends the sub update URL instead of the main one.
	 */
	private boolean mIsSubUpdate = false;

	/**
	 * Version sent to the service as major.minor.number built from three string resources, e.g.
	 * "3", "1" and "2" give "3.1.2".
	 */
	private String m_strVersion = null;

	private boolean m_isDownloadAccept = false;

	/**
	 * Set when the user cancels the progress dialog, so the next onStopService skips result
	 * handling, resets it and returns false.
	 */
	private boolean m_bCancel = false;

	/**
	 * Result codes carried in the "result" extra of the service's broadcast; UPDATE_AVAILABLE (8)
	 * leads to the confirm prompt rather than teardown, and -1 is also the receiver's default when
	 * the extra is absent.
	 */
	static final int DOWNLOAD_SUCCESS 			= 0;
	static final int DOWNLOAD_CANCEL			= 1;
	static final int DOWNLOAD_LATEST_VERSION 	= 2;
	static final int DOWNLOAD_CONNECTION_ERROR	= 3;
	static final int DOWNLOAD_NETWORK_ERROR		= 4;
	static final int DOWNLOAD_FILE_WRITE_ERROR	= 5;
	static final int DOWNLOAD_CONFIRM_ERROR		= 6;
	static final int DOWNLOAD_HTTP_404_ERROR	= 7;
	static final int DOWNLOAD_UNKNOWN_FAIL		= -1;
	static final int UPDATE_AVAILABLE			= 8;

	/** 파일 설치 완료 */
	static final int INSTALL_COMPLETED = 0;

	/**
	 * Created once with no text so startUpdate can reuse and restart the same toast.
	 */
	Toast m_oToast = null;

	/**
	 * The app's private files directory with a trailing slash; openFileInput, openFileOutput and
	 * deleteFile take bare names in that directory, so this path plus a name is the same file.
	 */
	private String m_strUpdateFilePath = null;
	/**
	 * Name the downloaded file is copied to before it is handed to the installer.
	 */
	static final String m_strUpdateAPK = "PolarisOffice.apk";

	private UiMessageDialog m_oNetworkConfirmMsgDialog;
	private UiMessageDialog m_oNetworkErrorMsgDialog;
	private UiProgressDialog m_oProgressDlg;
	private UiProgressDialog m_oDownLoadProgressDlg;

	private UiMessageDialog m_oCancelMsgDlg;

	/**
	 * Posts UPDATE_START so that onUpdateApk runs on this handler's thread 100 ms after the
	 * request.
	 */
	private Handler m_oHandler;
	private static final int UPDATE_START = 100;
	private static final int SHOW_ERROR = 200;

	/**
	 * Registered at most once in onUpdateApk and unregistered together with the service unbind.
	 */
	private FmUpdateReceiver mUpdateReceiver = null;
	public FmUpdateManager(Activity a_oActivity, Handler a_oHandler) {
		m_oActivity = a_oActivity;
		m_oSettingActivityHandler = a_oHandler;

		m_strVersion = m_oActivity.getResources().getString( R.string.app_string_ver_number ) + "." + 
					   m_oActivity.getResources().getString( R.string.app_minor_version ) + "." + 
					   m_oActivity.getResources().getString( R.string.app_minor_version_number );

		// Created without a looper argument, so it uses the looper of the thread that constructs
		// this manager.
		m_oHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case UPDATE_START:
						onUpdateApk(m_strVersion);
						break;
				}
			}
		};

		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT );
		String szTitle = m_oActivity.getResources().getString( R.string.cm_update_title );
		String szMessage = m_oActivity.getResources().getString( R.string.cm_update_message );
		EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;

		//-------------------------------------------------------------------- 
		// Common Dialogs
		//-------------------------------------------------------------------- 
 		m_oNetworkConfirmMsgDialog = new UiMessageDialog( m_oActivity, szTitle, szMessage, usButton );
		// Routes the negative button to onCommand as eUC_DialogNegativeDismiss, which cancels the
		// update.
		m_oNetworkConfirmMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_DialogNegativeDismiss, 0);
		m_oNetworkConfirmMsgDialog.createView();
		m_oNetworkConfirmMsgDialog.registerCommandListener(this);

		m_oNetworkErrorMsgDialog = new UiMessageDialog(m_oActivity, m_oActivity.getText(R.string.string_filemanager_setting_update), null, EUnitStyle.eUS_Dialog1Button);
		m_oNetworkErrorMsgDialog.createView();

		CharSequence strTitle = m_oActivity.getString(R.string.string_filemanager_setting_update);
		CharSequence strMessage = m_oActivity.getString(R.string.cm_setting_update_progress);
		m_oProgressDlg = new UiProgressDialog(m_oActivity);
		m_oProgressDlg.createView(strTitle, false);
		m_oProgressDlg.setProgressText(strTitle, strMessage);
		m_oProgressDlg.setCancelable(true);
		m_oProgressDlg.registerCommandListener(this);

		// The download dialog is titled with the build revision string.
		strTitle =  m_oActivity.getResources().getString( R.string.app_build_revision );
		strMessage = m_oActivity.getString(R.string.string_filemanager_web_downloading_files);
		m_oDownLoadProgressDlg = new UiProgressDialog(m_oActivity);
		m_oDownLoadProgressDlg.createView(strTitle, false);
		m_oDownLoadProgressDlg.setProgressText(strTitle, strMessage);
		m_oDownLoadProgressDlg.setCancelable(true);
		m_oDownLoadProgressDlg.registerCommandListener(this);

		szTitle = m_oActivity.getResources().getString( R.string.cm_update_title );
		szMessage = m_oActivity.getResources().getString( R.string.filemanager_file_copy_error_msg );
		m_oCancelMsgDlg = new UiMessageDialog( m_oActivity, szTitle, szMessage, EUnitStyle.eUS_Dialog1Button );
		m_oCancelMsgDlg.createView();

		File updateDirectory = m_oActivity.getFilesDir();
		m_strUpdateFilePath = updateDirectory.getAbsolutePath() + "/";
	}

	/**
	 * Broadcasts a "close" setting request to any receiver listening for the setting action.
	 */
	public void onSendBroadcastMsg(){

		Intent intent = new Intent("com.privenex.docMaster.ACTION_SETTING");
		intent.putExtra("setting", "close");				
		m_oActivity.sendBroadcast(intent);
	}

	/**
	 * Recomputes m_strVersion exactly as the constructor does.
	 */
	public void getCurtentVersionName(){
		m_strVersion = m_oActivity.getResources().getString( R.string.app_string_ver_number ) + "." + 
					   m_oActivity.getResources().getString( R.string.app_minor_version ) + "." + 
					   m_oActivity.getResources().getString( R.string.app_minor_version_number );
	}

	public void startUpdate(){
		// 업데이트 관련 대화상자가 떠 있는 동안에는 동작하지 않음
		if( m_oNetworkConfirmMsgDialog.isVisiable() || m_oProgressDlg.isShow() ||m_oNetworkErrorMsgDialog.isVisiable())
		{
			return;
		}

		// A running update thread gets only a wait toast; a toast already on screen is cancelled
		// first so showing it restarts its timer.
		if(m_oUpdateBinder != null && m_oUpdateBinder.isAliveUpdateThread())
		{
			if(m_oToast == null){
				m_oToast = Toast.makeText(m_oActivity, m_oActivity.getResources().getText(R.string.string_filemanager_webstorage_wait), Toast.LENGTH_SHORT );
			}
			else
			{
				m_oToast.setText(m_oActivity.getResources().getText(R.string.string_filemanager_webstorage_wait));
				if( m_oToast.getView().isShown() )
				{
					m_oToast.cancel();
				}
			}
			m_oToast.show();
		}
		else
		{
			// Mobile data asks the user first (its positive button posts UPDATE_START); Wi-Fi or
			// Ethernet starts after 100 ms; anything else reports a connection error and drops any
			// old binding.
			int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);
			if(nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED){
				m_oNetworkConfirmMsgDialog.show(true);
			}
			else if(nNetworkInfo == UiNetworkConnection.WIFI_CONNECTED || nNetworkInfo == UiNetworkConnection.ETHERNET_CONNECTED){
				m_oHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
			}
			// 인터넷 연결 안되면 종료한다.
			else
			{
				showError(R.string.cm_err_network_connect);

				if( m_oUpdateBinder != null )
				{
					m_oUpdateBinder.mThreadStatus = false;
					m_oActivity.unbindService(mConnection);
					m_oUpdateBinder = null;

					if(mUpdateReceiver != null){
						m_oActivity.unregisterReceiver(mUpdateReceiver);
						mUpdateReceiver = null;
					}
				}
			}
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView,EUnitCommand a_eCommand, Object... a_aoArgs) 
	{
		switch( a_eCommand )
		{
			//-------------------------------------------------------------------- 
			// Common Dialog
			//-------------------------------------------------------------------- 
		case eUC_DialogPositiveDismiss:
			// Same delayed start as the Wi-Fi path in startUpdate.
			m_oHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
		 break;
		// Both cancel paths pass DOWNLOAD_UNKNOWN_FAIL, which makes onStopService tear down and
		// hide dialogs without sending an error message.
		case eUC_DialogNegativeDismiss:
			// Cancel 로 인해 멈춤
			onStopService(DOWNLOAD_UNKNOWN_FAIL);

			m_oCancelMsgDlg.show(true);

			// 업데이트 알림에서 실행된 경우 액티비티를 종료한다
            boolean bIsFromUpdateNotification = m_oActivity.getIntent().getBooleanExtra("update_immediately", false);
            if(bIsFromUpdateNotification)
				m_oActivity.finish();

            break;
		case eUC_ProgressCancel:
			// Set before onStopService, which reads and clears it, so this call returns false and
			// skips the status switch.
			m_bCancel = true;
			// Cancel 로 인해 멈춤
			onStopService(DOWNLOAD_UNKNOWN_FAIL);

			m_oCancelMsgDlg.show(true);
			
			// 업데이트 알림에서 실행된 경우 액티비티를 종료한다
            boolean bIsFromUpdate = m_oActivity.getIntent().getBooleanExtra("update_immediately", false);
            if(bIsFromUpdate)
                m_oActivity.finish();
            
			break;
		case eUC_LiveUpdate_Confirm:
			// Relies on the service still being bound: the confirm prompt is only opened from
			// UPDATE_AVAILABLE, a status that leaves the binding in place.
			m_isDownloadAccept = true;
			// FmFileHomeActivity.updateCheck skips the check for a while after a confirmed update.
			m_oActivity.getSharedPreferences("update_info", Activity.MODE_PRIVATE).edit().putLong("latest_update_time", System.currentTimeMillis()).commit();
			m_oDownLoadProgressDlg.show(true);

			m_oUpdateBinder.downloadProcess(); 
			break;
		}
	}

	/**
	 * Starts the system installer with request code INSTALL_COMPLETED (0), which onActivityResult
	 * matches; any exception while starting it is swallowed and nothing is reported.
	 */
	public void onInstall(String installPath)
	{
		File apkFile		= null;
		apkFile	= new File(installPath);
		
		try
		{
			Intent intent = new Intent("android.intent.action.VIEW");
			// The installer cannot open the app's private files: from Android 7 it reads the update
			// through FmUpdateFileProvider with a read grant (a file URI would throw there), before
			// that through a file URI once the file is readable by all.
			Uri oUri = Uri.fromFile(apkFile);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				oUri = FmUpdateFileProvider.UPDATE_URI;
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			else
				apkFile.setReadable(true, false);
			intent.setDataAndType(oUri, "application/vnd.android.package-archive");
			m_oActivity.startActivityForResult(intent, INSTALL_COMPLETED);
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * For INSTALL_COMPLETED, deletes both the copied APK and the raw downloaded file whatever the
	 * result code, so nothing is left in private storage after the installer returns.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case INSTALL_COMPLETED:
			File tempFile = new File(m_strUpdateFilePath + m_strUpdateAPK);
			if(tempFile.exists())
				m_oActivity.deleteFile(m_strUpdateAPK); 

			File apkFile = new File(m_strUpdateFilePath + FmUpdateService.mstrFileName);
			if( apkFile.exists() )
				m_oActivity.deleteFile(FmUpdateService.mstrFileName);
			break;
		}
	}

	/**
	 * Shows the check dialog first so onStopService can hide it on any outcome. It then needs one
	 * of mobile, Wi-Fi or Ethernet to be connected. It always returns true; a failed check is
	 * reported through onStopService(DOWNLOAD_CONNECTION_ERROR).
	 */
	public boolean onUpdateApk(String strCurrentVersion)
	{
		//Progress Dialog 창을 보여준다
		m_oProgressDlg.show(true);

		//네트워크 연결 여부 체크
		ConnectivityManager netManager = (ConnectivityManager)m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = netManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = netManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo ethernet = netManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		
		if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()) || (ethernet != null && ethernet.isConnected())) 
		{
			Intent bindIntent = new Intent(m_oActivity, FmUpdateService.class);

			if(mIsSubUpdate)
				bindIntent.putExtra("DOWNLOAD_URL", ServerUrl.get(m_oActivity, R.string.url_update_sub));
			else
				bindIntent.putExtra("DOWNLOAD_URL", ServerUrl.get(m_oActivity, R.string.url_update));

			// The service gets the version to compare, the directory to write into and the
			// temporary APK name as extras.
			bindIntent.putExtra("CURRENT_VER", strCurrentVersion);
			bindIntent.putExtra("TARGET_DIRECTORY", m_strUpdateFilePath);
			bindIntent.putExtra("Temp APK Name", m_strUpdateAPK);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.privenex.polaris.office.ACTION_UPDATE_RESULT");

			// Registering only when the field is null keeps a second call from adding a duplicate
			// receiver.
			if(mUpdateReceiver == null){
				mUpdateReceiver = new FmUpdateReceiver();
				m_oActivity.registerReceiver(mUpdateReceiver, filter);
			}			
			// BIND_AUTO_CREATE creates the service if needed; m_oUpdateBinder is set only later,
			// when mConnection is called back.
			m_oActivity.bindService(bindIntent, mConnection, FmUpdateService.BIND_AUTO_CREATE);
		}

		// 인터넷 연결 안되면 종료한다.
		else 
			onStopService(DOWNLOAD_CONNECTION_ERROR);
		
		return true;
	}

	/**
	 * Hides the check dialog and shows a confirm prompt whose confirm comes back to onCommand as
	 * eUC_LiveUpdate_Confirm.
	 */
	public void onUpdateAvailable(){
		if(m_oProgressDlg!= null && m_oProgressDlg.isShow()){
			m_oProgressDlg.show(false);
		}

		CoNotification.Confirm(m_oActivity, (OnCommandListener)this, R.string.string_filemanager_setting_live_update_available, EUnitCommand.eUC_LiveUpdate_Confirm);
	}

	/**
	 * Handles a result code. UPDATE_AVAILABLE keeps the binding so the download can follow. Every
	 * other code unbinds, unregisters the receiver, hides both progress dialogs and, unless
	 * cancelled, reports the code. It returns false only after a cancel.
	 */
	public boolean onStopService(int status){
		boolean bResult = true;

		if(status == UPDATE_AVAILABLE){
			onUpdateAvailable();
		}else{
			if(m_oUpdateBinder != null){			
				m_oUpdateBinder.mThreadStatus = false;
				m_oActivity.unbindService(mConnection);
				m_oUpdateBinder = null;

				if(mUpdateReceiver != null){
					m_oActivity.unregisterReceiver(mUpdateReceiver);
					mUpdateReceiver = null;
				}
			}

			//Progress Dialog 창을 없애 준다.
			if(m_oProgressDlg!= null && m_oProgressDlg.isShow())
				m_oProgressDlg.show(false);

			if(m_oDownLoadProgressDlg!= null && m_oDownLoadProgressDlg.isShow())
				m_oDownLoadProgressDlg.show(false);

			if(m_bCancel){
				m_bCancel = false;
				bResult = false;
			}
			else
			{
				switch(status)
				{
				// Copies the download in 1024-byte chunks to the fixed APK name, stopping when
				// read returns -1 at end of stream. It then deletes the raw file and installs the
				// copy.
				case DOWNLOAD_SUCCESS:
					FileInputStream fis = null;
					try {
						fis = m_oActivity.openFileInput(FmUpdateService.mstrFileName);
						FileOutputStream fos = m_oActivity.openFileOutput(m_strUpdateAPK, Context.MODE_PRIVATE);
						byte[] buffer = new byte[1024];
						int bufferLength = 0 ;
						try {
							while((bufferLength = fis.read(buffer))> 0)
								fos.write(buffer, 0 , bufferLength);
						} catch (IOException e) {
							e.printStackTrace();
						}

						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					File tempFile = new File(m_strUpdateFilePath + FmUpdateService.mstrFileName);
					if(tempFile.exists())
						m_oActivity.deleteFile(FmUpdateService.mstrFileName);

					onInstall(m_strUpdateFilePath + m_strUpdateAPK);

					return bResult;

				// Falls through to the generic cm_error_title message after the switch.
				case DOWNLOAD_CANCEL:
					break;

				case DOWNLOAD_LATEST_VERSION:
					showError(R.string.cm_msg_latest_ver);
					return bResult;

				case DOWNLOAD_CONNECTION_ERROR:
					showError(R.string.cm_err_network_connect);
					return bResult;

				case DOWNLOAD_NETWORK_ERROR:
					if(!mIsSubUpdate)
					{
						showError(R.string.cm_err_network_fail);

						return bResult;
					}
					showError(R.string.cm_err_network_fail);
					return bResult;

				// Breaks instead of returning, so two messages are sent: cm_err_file_write, then
				// cm_error_title.
				case DOWNLOAD_FILE_WRITE_ERROR:
					showError(R.string.cm_err_file_write);
					break;

				case DOWNLOAD_CONFIRM_ERROR:
					showError(R.string.cm_err_network_fail);
					return bResult;

				// A 404 from the server is shown as the latest version message.
				case DOWNLOAD_HTTP_404_ERROR:
					showError(R.string.cm_msg_latest_ver);
					return bResult;

				// Unknown failures and any code not listed end with no message, as the cancel
				// paths need.
				case DOWNLOAD_UNKNOWN_FAIL:
				default:
					return bResult;
				}

				showError(R.string.cm_error_title);			
			}
		}

		return bResult;
	}


	/**
	 * Sends what=SHOW_ERROR (200) with the string resource id in arg1; the handler given to the
	 * constructor must be non-null.
	 */
	public void showError( int a_nResourceID )
	{
		// 에러가 발생하면 SettingActicity 에 연결된 Handler 에 에러 발생 Message 를 전송한다
		Message oMessage = Message.obtain();
		oMessage.what = SHOW_ERROR;
		oMessage.arg1 = a_nResourceID;
		m_oSettingActivityHandler.sendMessage( oMessage );
	}

	/**
	 * 지역변경 적용
	 */
	public void onLocale()
	{
		if( m_oNetworkErrorMsgDialog != null )
		{
			CharSequence strTitle	= m_oActivity.getString(R.string.string_filemanager_setting_update);
			CharSequence strMessage = m_oActivity.getString(R.string.cm_setting_update_progress);
			// Reapplies the progress text from the current locale's resources.
			m_oProgressDlg.setProgressText(strTitle, strMessage);
		}
		if( m_oCancelMsgDlg != null )
		{
			String szTitle = m_oActivity.getResources().getString( R.string.cm_update_title );
			String szMessage = m_oActivity.getResources().getString( R.string.filemanager_file_copy_error_msg );
			m_oCancelMsgDlg.setTitle(szTitle);
			m_oCancelMsgDlg.setTextMessage(szMessage);
			// Rebuilds the dialog with the same one-button style it was created with so the new
			// texts take effect.
			m_oCancelMsgDlg.onLocale( EUnitStyle.eUS_Dialog1Button );
		}
		if( m_oNetworkConfirmMsgDialog != null )
		{
			String szTitle = m_oActivity.getResources().getString( R.string.cm_update_title );
			String szMessage = m_oActivity.getResources().getString( R.string.cm_update_message );
			m_oNetworkConfirmMsgDialog.setTitle( szTitle );
			m_oNetworkConfirmMsgDialog.setTextMessage( szMessage );
			// Uses the two-button style, matching how this dialog was built.
			m_oNetworkConfirmMsgDialog.onLocale( EUnitStyle.eUS_Dialog2Button );
		}
	}

	// 업데이트 취소
	public void cancelUpdate(){
		// Same teardown as onStopService but with no result handling; only the check dialog is
		// hidden, and the download dialog is left as it is.
		if(m_oUpdateBinder != null){			
			m_oUpdateBinder.mThreadStatus = false;
			m_oActivity.unbindService(mConnection);
			m_oUpdateBinder = null;

			if(mUpdateReceiver != null){
				m_oActivity.unregisterReceiver(mUpdateReceiver);
				mUpdateReceiver = null;
			}
		}

		//Progress Dialog 창을 없애 준다.
		if(m_oProgressDlg!= null && m_oProgressDlg.isShow())
			m_oProgressDlg.show(false);
	}
	//-------------------------------------------------------------
	//		ServiceConnection class
	//-------------------------------------------------------------
	private ServiceConnection  mConnection = new ServiceConnection() 
	{
		// The IBinder is cast to FmUpdateService.UpdateBinder, so this works only for a binding to
		// FmUpdateService in the same process.
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			m_oUpdateBinder = ((FmUpdateService.UpdateBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			// Clearing the field means the teardown paths will not call unbindService after the
			// service has gone away.
			m_oUpdateBinder = null;
		}

	};

	//-------------------------------------------------------------
	//		BroadCastReceiver class 
	//-------------------------------------------------------------
	public class FmUpdateReceiver extends BroadcastReceiver
	{
		/**
		 * Passes any result of the update action to onStopService; a missing "result" extra reads
		 * as -1, DOWNLOAD_UNKNOWN_FAIL, which tears down without a message.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			int nResult = intent.getIntExtra("result", -1);

			if(strAction != null && strAction.equals("com.privenex.polaris.office.ACTION_UPDATE_RESULT"))
			{
				onStopService(nResult);
			}
		}

	}

}
