/*
 * Lists the cloud storage plug-ins named in CommonContext.m_oPackageList in a floating dialog and
 * runs the add-account flow for the row the user taps. A tap on a row leads to one of several
 * outcomes: installing or updating the plug-in, asking for mobile-data consent, a system account
 * add, a sign-in broadcast, a direct OAuth login, or a credential dialog whose OnAccountAdded
 * callback leads to checkAccount and FmLoginManager.login. The result arrives in onLogin, which
 * stores the account through FmWebStorageAccount and reports to the OnLoginNotifyListener. In
 * parallel, a broadcast receiver stores auth tokens and resumes the waiting WebStorageData
 * listener. The fields m_nServiceType, m_strLoginId, m_strPassWord and m_bUseOauth are set before
 * login starts and are read later by both of those callbacks.
 */
package com.privenex.uxcontrol.uicontrol;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.R;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.webstorage.WebPackageManager;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.Account;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UiNaviAddCloudListDialog extends DialogFragment implements AdapterView.OnItemClickListener, OnCommandListener,
																		UiCloudAccountAddDialogFragment.OnAccountAddListener,
																		FmLoginManager.ILoginListener
{
	/**
	 * Bit ORed into nCtrlSFlag by the list's key listener while either Ctrl key is held down.
	 */
	public static final int CTRL_KEY = 1;
	public static final String TAG = "addcloud";
	
	/**
	 * Keyed by ServiceType constants; the static block below fills it once, at class load, with
	 * four drawable ids.
	 */
	public static final SparseIntArray CLOUD_ICON_MAP = new SparseIntArray();
	static
	{
		CLOUD_ICON_MAP.append(ServiceType.WS_GOOGLE, R.drawable.ico_file_google);
		CLOUD_ICON_MAP.append(ServiceType.WS_BOXNET, R.drawable.ico_file_box);
		CLOUD_ICON_MAP.append(ServiceType.WS_DROPBOX, R.drawable.ico_file_dropbox);
		CLOUD_ICON_MAP.append(ServiceType.WS_SELVAFEN, R.drawable.ico_file_selvafen);
	}
	
	/**
	 * Fills the fragment's mAccounts list rather than a list of its own, so the row index used
	 * here is the same index that onItemClick reads back from each row's tag.
	 */
	private class ServiceListAdapter extends BaseAdapter
	{
		private Context															mContext;
		private final ArrayList<Bitmap>											mIcons = new ArrayList<Bitmap>();
		private WebStorageAccountDatabaseAdapter								mDatabase;
		
		private ArrayList<CloudListItem>	m_oItemList = new ArrayList<CloudListItem>();
		
		/**
		 * Also sets the fragment's m_oContext and m_oPackageManager, which onItemClick later uses
		 * to resolve package and service names.
		 */
		public ServiceListAdapter(Context context)
		{
			mContext = context;
			m_oContext = context;
			initIcons();
			m_oPackageManager = WebPackageManager.getInstance(mContext);
			
			boolean bregisterDropBox = false;
			
			// With no package list the adapter adds nothing, so the dialog shows an empty list.
			if(CommonContext.m_oPackageList == null || CommonContext.m_oPackageList.isEmpty())
				return;
			
			for(int i = 0; i < CommonContext.m_oPackageList.size(); i++)
			{
				// The WSDropbox.apk entry is skipped only when device cloud is on, a stored
				// account of type WS_DROPBOX exists, and the installed plug-in is not reported as
				// a former version.
				if(CommonContext.m_oPackageList.get(i).equals("WSDropbox.apk") )
				{
					mDatabase = WebStorageAccountDatabaseAdapter.getInstance(mContext);
					List<Account> oCurrentAccounts = mDatabase.getAccounts();

					if(DeviceConfig.DeviceCloud.useDeviceCloud())
					{
						for (final Account oAccount : oCurrentAccounts)
						{
							if (oAccount.getType() != WSDefine.ServiceType.WS_DROPBOX)
								continue;
							// An outdated plug-in stops the scan with the flag still false, so the
							// row stays listed and a tap on it offers the update.
							if(Utils.isFormerVersion(mContext, "com.privenex.filemanager.webstorage.dropbox", Utils.getCloudAPKVersion(mContext, "WSDropbox.apk")))
								break;
							bregisterDropBox = true;
							break;
						}								
					}
					if(bregisterDropBox)
						continue;
				}
				// Each remaining package file name becomes a WS_LOCAL Account whose id is that
				// file name; getView and onItemClick resolve everything else from this id.
				Account account = new Account( WSDefine.ServiceType.WS_LOCAL, CommonContext.m_oPackageList.get(i), "");
				mAccounts.add(account);
			}
		}
		
		/**
		 * Copies WSIcon1List element by element, so later additions to or removals from the shared
		 * list do not change mIcons.
		 */
		private void initIcons()
		{
			mIcons.clear();
			ArrayList<Bitmap> list = WebStorageAPI.getInstance().WSIcon1List;
			for(int i=0; i<list.size(); i++){
				mIcons.add(list.get(i));
			}
		}
		
		@Override
		public int getCount()
		{
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			Account account = mAccounts.get(position);

			if (view == null)
			{
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.frame_navi_add_cloud_listitem, parent, false);
			}
			// The tag is set before the early return below, so hidden rows still carry their
			// index.
			view.setTag(position);
			
			
			if(m_oPackageManager == null)
				m_oPackageManager = WebPackageManager.getInstance(mContext);
			
			// Rows with a null or empty id stay in the count but are collapsed with GONE.
			if(account.getId() ==  null || account.getId().equals("")){
				view.setVisibility(View.GONE);
				return view;
			}
			
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			TextView nameView = (TextView) view.findViewById(R.id.name);
			
			Bitmap bitmap;
			
			if(m_oPackageManager == null)
				m_oPackageManager = WebPackageManager.getInstance(mContext);
			
			String strPackageName = m_oPackageManager.getPackageName(account.getId());
			
			// An installed, current plug-in shows its service icon. Otherwise the uninstall icon
			// is shown, which matches the condition under which onItemClick starts an install
			// instead of a login.
			if(Utils.isInstalled(mContext, strPackageName) && !Utils.isFormerVersion(mContext, strPackageName, Utils.getCloudAPKVersion(mContext, account.getId())))
			{	
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), m_oPackageManager.getServiceIcon(account.getId()));
			}else	
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), m_oPackageManager.getUnInstallIcon(account.getId()));
			
			iconView.setImageBitmap(bitmap);
			iconView.setScaleType(ScaleType.FIT_START);
			
			nameView.setText(m_oPackageManager.getServiceName(account.getId()));
			
			return view;
		}
	}
	

	
	/**
	 * Plain holder for a name, a storage type and an OAuth flag; the no-argument form gives an
	 * empty name, WS_LOCAL and no OAuth.
	 */
	public static class CloudListItem
	{
		public CloudListItem ()
		{
			this.m_strName = "";
			this.m_nStorageType = WSDefine.ServiceType.WS_LOCAL;
			this.m_bUseOauth = false;
		}
		
		public CloudListItem (String a_strName, int a_nStorageType, boolean a_bUseOauth)
		{
			this.m_strName = a_strName;
			this.m_nStorageType = a_nStorageType;
			this.m_bUseOauth = a_bUseOauth;
		}
		
		public String	m_strName;
		public int		m_nStorageType;
		public boolean	m_bUseOauth;	
	}
	
	
	private Toast								m_oToast;
	private Handler								m_oHandler;
	private Context								m_oContext;
	/**
	 * Creates the fragment without an arguments bundle; its state comes entirely from the
	 * lifecycle methods and from the listener set afterwards.
	 */
	public static UiNaviAddCloudListDialog		newInstance()
	{
		UiNaviAddCloudListDialog oFragment = new UiNaviAddCloudListDialog();
		return oFragment;
	}
	protected						View	m_oView;
	private final int				REPEAT_DELAY_MSEC = 300;
	Activity						m_oActivity = null;
	private ListView				m_oListView = null;
	/**
	 * Index into WebStorageAPI's WSNameList, chosen in onItemClick by matching service names; used
	 * as the service type for login, account storage and WebStorageData lookups.
	 */
	private int						m_nServiceType;
	/**
	 * Besides choosing the login style, this flag keeps the dialog open in onPause and after a
	 * failed login. The receiver clears it when an OAuth login fails.
	 */
	private boolean					m_bUseOauth = false;
	String							m_strLoginId;
	String							m_strPassWord;
	private boolean					isCloudAgentInstalled = false;
	/**
	 * Rows of the list, appended by ServiceListAdapter's constructor and indexed by the tag of
	 * each row view.
	 */
	private ArrayList<Account>		mAccounts = new ArrayList<Account>();
	private ServiceListAdapter		m_oServiceListAdapter;
	/**
	 * Set only by the receiver's LOGIN branch in OAuth mode, from the broadcast's login id;
	 * onLogin stores it as the account name.
	 */
	private String 					m_strAccountName;
	/**
	 * OnLoginNotify follows a stored id/password or OAuth account; OnGoogleLoginNotify follows a
	 * successful system account add. The return values are not read here.
	 */
	public interface  OnLoginNotifyListener
	{
		boolean OnLoginNotify( int a_nStorageType, String a_strUserId);
		boolean OnGoogleLoginNotify();
	}
	private OnLoginNotifyListener mOnLoginNotifyListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		
		isCloudAgentInstalled = DeviceConfig.DeviceCloud.useDeviceCloud();
		// Created in onCreate, so it posts to that thread; registGoogleAccount uses it to delay
		// its dismiss calls.
		m_oHandler = new Handler();
	} 
	
	@Override
	public void onPause()
	{
		super.onPause();
		// During an OAuth login the dialog is kept so that onLogin and the receiver still find its
		// fields; any other pause closes it.
		if( !m_bUseOauth)
		{
			this.dismiss();
		}		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// A throwaway FrameLayout parent lets the root's layout params resolve without attaching
		// the view to anything.
		m_oView = inflater.inflate(R.layout.frame_add_cloud_popup_layout, new FrameLayout(getActivity()), false);

		StyleableDialog oStyleableDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel_Background)
				.setView(m_oView)
				.create();

		oStyleableDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		oStyleableDialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.file_cloud_list_width), WindowManager.LayoutParams.WRAP_CONTENT);
		// Top-left gravity makes the x and y set in onActivityCreated offsets from the window's
		// top-left corner.
		oStyleableDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		
		return oStyleableDialog;

	}
	  
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		m_oActivity = getActivity();
		// Only senders holding WSMessage.Data.PERMISSION can reach the receiver. onDestroy
		// unregisters it, so the two calls must stay paired.
		m_oActivity.registerReceiver(onBroadcastReceiver, new IntentFilter("com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION"), WSMessage.Data.PERMISSION, null);
		
		if (FmLoginManager.getInstance() != null)
		{
			// Routes onLogin and onAuth from the login manager to this fragment.
			FmLoginManager.getInstance().setLoginListener(m_oActivity, this);
		}
		
		
		m_oListView = (ListView)m_oView.findViewById(R.id.add_cloud_listview);

		m_oServiceListAdapter = new ServiceListAdapter(m_oActivity);

		m_oListView.setAdapter(m_oServiceListAdapter);
		m_oListView.setOnItemClickListener(this);
		
		int		nXPos;
		int		nYPos;


		// The activity must contain a LinearLayout with id depth2 and must have an action bar. For
		// example, a scrollX of 120 with a 16 px margin gives x = -104, so the dialog follows the
		// panel's horizontal scroll.
		LinearLayout oParentView = (LinearLayout) m_oActivity.findViewById(R.id.depth2);
		nXPos = -oParentView.getScrollX();
		nXPos = nXPos + getResources().getDimensionPixelSize(R.dimen.file_cloud_left_margin);


		// Places the dialog just below the action bar.
		nYPos = m_oActivity.getActionBar().getHeight();
		
		Dialog oDialog = getDialog();
		oDialog.getWindow().getAttributes().x = nXPos;
		oDialog.getWindow().getAttributes().y = nYPos;
		
		// Tracks Ctrl state and dismisses on Ctrl+Tab. It returns false in every branch, so the
		// list still handles each key itself.
		m_oListView.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				int keyAction = event.getAction();
				int key = event.getKeyCode();
				
				// Ctrl keys only update m_bCtrlPressed and are not checked against other
				// shortcuts.
				if( KeyEvent.KEYCODE_CTRL_LEFT == key || KeyEvent.KEYCODE_CTRL_RIGHT == key )
				{
					
					if( keyAction == KeyEvent.ACTION_DOWN )
					{
						m_bCtrlPressed = true;
						ALog.e("__ ctrl _pressed");
					}
					else if( keyAction == KeyEvent.ACTION_UP )
					{
						m_bCtrlPressed = false;
					}
					
					ALog.e("__ ctrl _pressed up");
					
					return false;
				}
				// Events other than down and up, such as ACTION_MULTIPLE, end here.
				if( keyAction != KeyEvent.ACTION_DOWN && keyAction != KeyEvent.ACTION_UP )
					return false;
				
				int	nCtrlSFlag = 0;
				if( m_bCtrlPressed )
					nCtrlSFlag|=CTRL_KEY;
				
				if( nCtrlSFlag != 0 )
				{
					switch( key )
					{
					// Tab with Ctrl held calls dismiss on the key down and again on the key up.
					case KeyEvent.KEYCODE_TAB:
						dismiss();
						break;
					}
				}					
				
				return false;
			}
		});
	}
	
	@Override
	public void	onDestroy()
	{
		super.onDestroy();
		// The flag is reset so a Ctrl key released while the dialog is gone does not leave a stale
		// pressed state.
		m_bCtrlPressed = false;
		m_oActivity.unregisterReceiver(onBroadcastReceiver);
	}
	private boolean					m_bCtrlPressed = false;
	public void setOnLoginNotifyListener(OnLoginNotifyListener oOnLoginNotifyListener)
	{
		mOnLoginNotifyListener = oOnLoginNotifyListener;
	}
	
	/**
	 * Reuses a single Toast, so a later message replaces the text of an earlier one instead of
	 * queueing behind it. A toast still on screen is cancelled and shown again. Nothing is shown
	 * before onActivityCreated sets m_oActivity.
	 */
	public void			showToast(String strMessage)
	{
		if( m_oActivity != null )
		{
			if(m_oToast == null)
				m_oToast = Toast.makeText(m_oActivity, strMessage, Toast.LENGTH_SHORT);
			else
			{
				m_oToast.setText(strMessage);
				
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				
			}
			
			m_oToast.show();
		}		
	}
	
	private WebPackageManager	m_oPackageManager;
	private long 				m_nDownTime = 0;

	/**
	 * Runs in two stages: first whether any of four network types is available, then whether
	 * mobile, Wi-Fi or Bluetooth is connected. Each failure shows its own toast and returns false.
	 * For example, Wi-Fi available but not connected passes the first stage and fails the second
	 * with the disconnected toast.
	 */
	public boolean isNetworkConnectionAvailable()
	{
		boolean bNetworkConnectionInfo = true;

		ConnectivityManager connectivity = (ConnectivityManager) m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo bluetoothInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		NetworkInfo ethernetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		boolean bAvailable = false;
		if( mobileInfo != null && (mobileInfo == null || mobileInfo.isAvailable() == true) )
			bAvailable = true;

		if( wifiInfo != null && (wifiInfo == null || wifiInfo.isAvailable() == true) )
			bAvailable = true;

		if( bluetoothInfo != null && (bluetoothInfo == null || bluetoothInfo.isAvailable() == true) )
			bAvailable = true;

		if( ethernetInfo != null && (ethernetInfo == null || ethernetInfo.isAvailable() == true) )
			bAvailable = true;

		if( bAvailable == false )
		{
			showToast(m_oActivity.getString(R.string.string_filemanager_network_not_available));
			bNetworkConnectionInfo = false;
		}
		else
		{
			// ethernet counts for availability only, not as a connection
			boolean bConnected = false;
			if( mobileInfo != null && mobileInfo.isConnected() == true )
				bConnected = true;

			if( wifiInfo != null && wifiInfo.isConnected() == true )
				bConnected = true;

			if( bluetoothInfo != null && bluetoothInfo.isConnected() == true )
				bConnected = true;

			if( bConnected == false )
			{
				showToast(m_oActivity.getString(R.string.string_filemanager_network_disconnected));
				bNetworkConnectionInfo = false;
			}
		}

		return bNetworkConnectionInfo;
	}
	
	private boolean checkAccount()
	{
		
		// The shared Toast means this message replaces the one already shown by
		// isNetworkConnectionAvailable.
		if( isNetworkConnectionAvailable() == false)
		{
			showToast(m_oActivity.getString(R.string.string_filemanager_webstorage_wait));
			return false;
		}
		
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		
		// m_nServiceType must be a valid index into WSNameList. Every service except the one named
		// "Box.net" gets a progress spinner, whose cancel reaches onCommand as eUC_ProgressCancel.
		if( !(nameList.get(m_nServiceType).equals("Box.net")) )
		{
			String strProgressMsg;
			if( m_bUseOauth )
				strProgressMsg = m_oActivity.getText(R.string.string_boxnet_progress_loding).toString();
			else
				strProgressMsg = String.format(m_oActivity.getText(R.string.string_progress_login).toString(), m_strLoginId);
			FmFileProgress.setProgressText(null, strProgressMsg);
			FmFileProgress.startProgress();
			FmFileProgress.registerCommandListener(this);
		}
		
		// The result arrives later in onLogin; returning true means only that the login was
		// started.
		FmLoginManager.getInstance().login(m_nServiceType, m_strLoginId, m_strPassWord);
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		ArrayList<Boolean> oauthList = WebStorageAPI.getInstance().WSUseOauth;
		
		// The row index comes from the tag set in getView, not from the position argument.
		int nPos = (Integer)view.getTag();
		int nServiceType = -1;
		boolean bUseoauth = false;
		
		Account oAccount = mAccounts.get(nPos);
		
		 if(m_oPackageManager == null)
				m_oPackageManager = WebPackageManager.getInstance(m_oContext);		 

		String strPackageName = m_oPackageManager.getPackageName(oAccount.getId());
		String strServiceName = m_oPackageManager.getServiceName(oAccount.getId());
		
		// The service index is the first WSNameList entry equal to the plug-in's service name, or
		// -1 if there is none. The OAuth flag is read from WSUseOauth at that same index.
		for(int i=0; i<nameList.size(); i++){
			if(nameList.get(i).equals(strServiceName)){
				nServiceType = i;
				bUseoauth = oauthList.get(i);
				break;
			}
		}
		
		// Checked before the network, so a missing or outdated plug-in leads to install and
		// dismissal even when offline.
		if( !Utils.isInstalled(m_oContext, strPackageName) || Utils.isFormerVersion(m_oContext, strPackageName, Utils.getCloudAPKVersion(m_oContext, oAccount.getId())) ){
			CommonContext.installService(m_oActivity, oAccount.getId());
			this.dismiss();		
			return;
		}
		
		if( !isNetworkConnectionAvailable() )
		{
			showToast( m_oActivity.getString(R.string.cm_err_network_connect) );
			return;
		}
		
		int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);
			
		// On mobile data without the consent setting, a two-button dialog is shown and this tap
		// ends. OK sends eUC_Setting_DataNetWork_check to onCommand, and the user must tap the row
		// again to continue.
		if( nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED && !FmFileUtil.isSettingDataNetwork(m_oActivity))
		{
			CharSequence szTitle = getString( R.string.cm_setting_network );
			CharSequence szMessage = getString( R.string.cm_setting_network_summary );
			
			UiMessageDialog oNetWorkSettingDialg = new UiMessageDialog(m_oActivity, szTitle, szMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
			
			oNetWorkSettingDialg.createView();
			
			oNetWorkSettingDialg.setTitle(szTitle);
			oNetWorkSettingDialg.setTextMessage(szMessage);
			oNetWorkSettingDialg.setPositiveText(R.string.string_common_button_ok);
			oNetWorkSettingDialg.setNagativeText(R.string.string_common_button_cancel);
			oNetWorkSettingDialg.setPositiveDismissCommand(EUnitCommand.eUC_Setting_DataNetWork_check, 0);
			oNetWorkSettingDialg.setNagativeDismissCommand(EUnitCommand.eUC_Setting_DataNetWork_Uncheck, 0);
			oNetWorkSettingDialg.registerCommandListener(this);
			
			oNetWorkSettingDialg.show(true);
			return;
			
			
		}
		else			
		{				
			// An unmatched service name gives an error toast and a call to Utils.addWebStorage,
			// and the dialog stays open.
			if( nServiceType < 0 ){
				showToast(m_oActivity.getString(R.string.string_filemanager_webstorage_error));
				Utils.addWebStorage(m_oActivity);
			}else if( oAccount.getId().equals("WSGoogle.apk") ){
				// The WSGoogle.apk entry uses the system AccountManager flow instead of
				// FmLoginManager.
				registGoogleAccount();
				this.dismiss();
				return;
			}else if(oAccount.getId().equals("WSDropbox.apk") && DeviceConfig.DeviceCloud.useDeviceCloud()){
				Intent intent = new Intent(DeviceConfig.DeviceCloud.getRequestSignInAction());
				m_oActivity.sendBroadcast(intent);
			}
			else if( bUseoauth )
			{
				// OAuth services skip the credential dialog and log in with an empty id and
				// password.
				OnAccountAdded( nServiceType, "", "", true);
			}
			else {
				// The credential dialog reports back through OnAccountAdded with the service index
				// passed here.
				final UiCloudAccountAddDialogFragment oDialogFragment = UiCloudAccountAddDialogFragment.newInstance(nServiceType, nPos, strServiceName);
				oDialogFragment.setOnAccountAddListener(this);

				oDialogFragment.show(m_oActivity.getFragmentManager(), "cloud account add");
			}
		}
		
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		// Only the data-network OK and progress cancel are acted on; every other command,
		// including eUC_Setting_DataNetWork_Uncheck, is ignored.
		switch( a_eCommand )
		{
			case eUC_Setting_DataNetWork_check:		
				FmFileUtil.setDataNetworkPref(m_oActivity, a_eCommand);
				break;
			
			case eUC_ProgressCancel:
				FmWebStorageAccount.cancelAccountOperation(m_oActivity);
				FmWebStorageAccount.cancelLogin();
				break;
		}
		return;
	}
	
	
	@Override
	public void OnAccountAdded(int a_nServiceType, String a_sID, String a_sPW, boolean a_bUseOauth)
	{
		// These are stored before checkAccount because onLogin and the receiver read them after
		// the asynchronous login returns.
		m_nServiceType = a_nServiceType;
		m_strLoginId = a_sID;
		m_strPassWord = a_sPW;
		m_bUseOauth = a_bUseOauth;
		
		checkAccount();
	}
	
	@Override
	public void			onLogin(boolean bSuccess, String errorMessage)
	{
		// Stops the spinner that checkAccount started, which is shown for every service except
		// "Box.net".
		FmFileProgress.stopProgress();
		
		if( bSuccess == true )
		{
			int nResult;
			// In OAuth mode, m_strAccountName is only set by the receiver's LOGIN branch, so that
			// broadcast must have been handled first for the account to carry a name.
			if( m_bUseOauth == true )
				nResult = FmWebStorageAccount.addAccount(m_oActivity, m_nServiceType, m_strAccountName, m_bUseOauth);
			else
				nResult = FmWebStorageAccount.addAccount(m_oActivity, m_nServiceType, m_strLoginId);
			
			// A result of -3 means the account already exists, any other nonzero value gives a
			// generic error, and 0 notifies the listener and closes the dialog.
			if( nResult == -3)
				showToast(m_oActivity.getString(R.string.string_accountlist_account_error_already_exist));
			else if( nResult != 0  )
			{
				showToast(m_oActivity.getString(R.string.cm_error_title));
			}
			else
			{
				if(mOnLoginNotifyListener != null)
					mOnLoginNotifyListener.OnLoginNotify(m_nServiceType, m_strLoginId);
				showToast(m_oActivity.getString(R.string.string_accountlist_mainmenu_addaccount_succes));
				// Allowing state loss lets the dialog close even when this callback arrives after
				// the activity has saved its state.
				this.dismissAllowingStateLoss();
			}
		}
		else
		{
			showToast(errorMessage);
			WebStorage webStorage = WebStorage.getInstance();
			// Drops the cached WebStorageData for the failed service and id. In OAuth mode the
			// dialog stays open for another attempt.
			webStorage.removeData(m_nServiceType, m_strLoginId);
			if(!m_bUseOauth)
				this.dismissAllowingStateLoss();
		}
	}
	
	@Override
	public void			onAuth(boolean bSuccess, String errorMessage)
	{
		FmFileProgress.stopProgress();
	}
	
	
	private void registGoogleAccount()
	{
		AccountManager am = (AccountManager) m_oActivity.getSystemService(Context.ACCOUNT_SERVICE);
		// Passing the activity lets the system show its own account UI. With a null handler, the
		// callback runs on the main thread.
		am.addAccount("com.google", "my_auth_token", null, null, m_oActivity,
		new AccountManagerCallback < Bundle > ()
		{
			@Override
			public void run(AccountManagerFuture < Bundle > future)
			{
				// Any of the three exceptions leaves accountName null; the catch block and the
				// else branch below each post a dismiss.
				String accountName = null;
				try 
				{
					accountName = future.getResult().getString(AccountManager.KEY_ACCOUNT_NAME);
				} 
				catch (OperationCanceledException e) 
				{
					m_oHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dismiss();
						}
					}, 400);
				} 
				catch (AuthenticatorException e) 
				{
					m_oHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dismiss();
						}
					}, 400);
				} 
				catch (IOException e) 
				{
					m_oHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dismiss();
						}
					}, 400);
				}
	

				// On success, the account is handed to DeviceConfig.GoogleDrive.manageAccount and
				// the listener is told; both outcomes dismiss after 400 ms.
				if (accountName != null) 
				{
					DeviceConfig.GoogleDrive.manageAccount(m_oActivity);
					if(mOnLoginNotifyListener != null)
						mOnLoginNotifyListener.OnGoogleLoginNotify();

					m_oHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dismiss();
						}
					}, 400);
				} 
				else 
				{
					m_oHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dismiss();
						}
					}, 400);
				}
			}
		}, null);
	}	
	
	/**
	 * Handles the account action broadcast. The first two switches only log the request and
	 * response codes; the third acts on LOGIN and REGISTER_ACCOUNT.
	 */
	private BroadcastReceiver onBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			int									serviceType, resMsg, reqMsg;
			WebStorageData						webData;
			String								userId;
			
			reqMsg = intent.getIntExtra( "com.privenex.filemanager.webstorage.REQUEST", -1 );
			resMsg = intent.getIntExtra( "com.privenex.filemanager.webstorage.RESPONSE", -1 );
			serviceType = intent.getIntExtra( "com.privenex.filemanager.webstorage.SERVICE", -1 );
			userId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
			
			
			WebStorage webStorage = WebStorage.getInstance();
			// The lookup uses the fragment's own service index and login id, not the broadcast's
			// extras.
			webData = webStorage.getData(m_nServiceType, m_strLoginId);
			
			switch( reqMsg )
			{
				case WSMessage.Request.LOGIN:				
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId LOGIN");
					break;
					
				case WSMessage.Request.LOGOUT:
					CoLog.i("webstorage debug" ,"onReceive uiCloudAccountListId LOGOUT");
					break;
					
				case WSMessage.Request.REGISTER_ACCOUNT:
					CoLog.i("webstorage debug" ,"onReceive uiCloudAccountListId REGISTER_ACCOUNT");
					break;
				default:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId default?");
			}
			
			CoLog.d("webstorage debuge", "onReceive responseMsg : " + resMsg);
			switch( resMsg )
			{
				case WSMessage.Response.SUCCESS:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response SUCCESS");
					break;
					
				case WSMessage.Response.FAILURE:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response FAILURE");
					break;
					
				case WSMessage.Response.UPLOADING:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response UPLOADING");
					break;
					
				case WSMessage.Response.UNAUTHORIZED:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response UNAUTHORIZED");
					break;
					
				case WSMessage.Response.UPLOAD_LIMIT:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response UPLOAD_LIMIT");
					break;
					
				case WSMessage.Response.BAD_REQUEST:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response BAD_REQUEST");
					break;
					
				case WSMessage.Response.TIMEOUT:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response TIMEOUT");
					break;
					
				default:
					CoLog.i("webstorage debug" , "onReceive uiCloudAccountListId response unkonwn");
			}
			
			try {				
				switch( reqMsg )
				{
					case WSMessage.Request.LOGIN:				
						
						if(m_bUseOauth)
						{
							// In OAuth mode the data is stored under an empty id, and the real
							// account name arrives in the broadcast.
							webData = webStorage.getData(m_nServiceType, "");
							String userId1 = intent.getStringExtra( "com.privenex.filemanager.webstorage.LOGINID" );
							m_strAccountName = userId1;
							WebStorageAPI.accountName = userId1;
						}
						
						if(resMsg == WSMessage.Response.SUCCESS && webData != null)
						{
							String authToken1 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1");
							String authToken2 = intent.getStringExtra( "com.privenex.filemanager.webstorage.AUTHTOKEN2");
							// A missing or empty second token is replaced with "<blank>" before
							// both tokens are stored.
							if(authToken2 == null || authToken2.length() == 0)
								authToken2 = "<blank>";
							webData.setAuthToken(authToken1, authToken2);
						}
						else
						{
							// Removal uses the broadcast's service type and id. Clearing the OAuth
							// flag lets the next onPause dismiss the dialog.
							webStorage.removeData(serviceType, userId);
							m_bUseOauth = false;
						}
						// fall through: login also resumes the waiting listener
					case WSMessage.Request.REGISTER_ACCOUNT:
						if(webData != null)
						{
							// Hands the response code to the waiting listener and wakes it, for
							// both LOGIN and REGISTER_ACCOUNT.
							webData.wsListener.result = resMsg;
							webData.wsListener.resumeWebStorageData();							
						}

						break;
				}
			}
			catch(Exception e){
				// Exceptions are logged together with the fragment's current service index and
				// login id, plus which object was null, and are not rethrown.
				CoLog.e("webstorage debug" , "exception serviceType : " + m_nServiceType + " userId : " + m_strLoginId);
				if(webData == null)
					CoLog.e("webstorage debug" , "exception webData is null");
				else
					if(webData.wsListener == null)
						CoLog.e("webstorage debug" , "exception wsListener is null");
				
				e.printStackTrace();
			}
		}
	};
	


	
	/**
	 * Writes fm_setting_data_network to the private FmSetting preferences: true for Check, and
	 * false for Uncheck or any other command. commit writes synchronously.
	 */
	protected void setDataNetworkPref(EUnitCommand a_eCommand)
	{
		
		SharedPreferences pref = m_oActivity.getSharedPreferences( "FmSetting", Context.MODE_PRIVATE );
		boolean bUseNetwork = false;
		
		if(a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_check)
			bUseNetwork = true;
		else if(a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_Uncheck)
			bUseNetwork = false;
			        
		SharedPreferences.Editor editor = pref.edit();
		        
		editor.putBoolean( "fm_setting_data_network", bUseNetwork );
		        
		editor.commit();
		
	}	

	
	
}
