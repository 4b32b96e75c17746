/*
 * Handles account commands from the cloud account UI, reacts to web storage login and registration
 * results sent as broadcasts, and keeps a cached list of stored accounts. Commands from a
 * UiUnitView either set the login manager's network confirmation or cancel the pending account
 * operation and login. The receiver reads request, response, service and login id from the intent,
 * looks up the matching WebStorageData, logs both codes, and then for LOGIN and REGISTER_ACCOUNT
 * passes the response code to the data's listener and resumes it. The nested adapter is a lazily
 * created singleton whose list is filled from FmWebStorageAccount and refilled on demand.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

public class UiCloudAccountListDialogFragment implements UiUnitView.OnCommandListener
{
	public static final String TAG = "cloud account list";
	public static final int ACCOUNT_ACTION_CHECK			= 100;
	public static final int ACCOUNT_ACTION_CLOSE			= 200;	
	
	private int m_nMaxHeight;
	private Button mAddButton;
	private ListView mListView;
	Activity m_oActivity;
	
	private int m_nServiceType;
	String m_strPassWord;
	String m_strLoginId;
	Toast m_oToast = null;
	
	/**
	 * Id and password start as empty strings instead of null, so the error log in the receiver
	 * prints text rather than "null".
	 */
	public UiCloudAccountListDialogFragment( Activity a_oActivity  )
	{
		m_oActivity    = a_oActivity;
		m_strLoginId   = "";
		m_strPassWord  = "";
	}

	@Override
	public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object...a_aoParams)
	{
		 
		 // Only two commands do anything and every other command is ignored; on cancel the account
		 // operation for this activity is cancelled before the login itself.
		 switch( a_eCommand )
		 {
			 
			case    eUC_Account_Login : 
				FmLoginManager.getInstance().setNetworkConfirm(true);
				break;
			case    eUC_ProgressCancel : 
				FmWebStorageAccount.cancelAccountOperation( m_oActivity );
				FmWebStorageAccount.cancelLogin();
				break;
			default:
				break;
		}
	}
	
	private Handler m_oEventHandler = new Handler(){
		@Override
		public void handleMessage( Message a_oMsg )
		 {
			super.handleMessage( a_oMsg );
			switch( a_oMsg.what )
			{
		
			}
	     }
     };
    
     private BroadcastReceiver onBroadcastReceiver = new BroadcastReceiver()
 	{
 		@Override
 		public void onReceive(Context context, Intent intent)
 		{
 			// Each integer extra defaults to -1, so an intent without a request or response code
 			// falls into the default branches below and no listener is resumed.
 			int requestMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1);
 			int responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
 			int serviceType = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
 			String userId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
 			WebStorage webStorage = WebStorage.getInstance();
 			// The lookup uses the service and id carried by the intent.
 			WebStorageData webData = webStorage.getData(serviceType, userId);
 			// This switch and the next one only log; the state changes happen in the third switch.
 			switch (requestMsg)
 			{
 				case WSMessage.Request.LOGIN:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGIN");
 					break;
 				case WSMessage.Request.REGISTER_ACCOUNT:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId REGISTER_ACCOUNT");
 					break;
 				case WSMessage.Request.LOGOUT:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGOUT");
 					break;
 				default:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId default?");
 					break;
 			}
 			CoLog.d("webstorage debuge", "onReceive responseMsg : " +  responseMsg );
 			switch (responseMsg)
 			{
 				case WSMessage.Response.SUCCESS:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response SUCCESS");						
 					break;	
 				case WSMessage.Response.FAILURE:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response FAILURE");
 					break;
 				case WSMessage.Response.UPLOADING:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOADING");
 					break;	
 				case WSMessage.Response.BAD_REQUEST:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response BAD_REQUEST");
 					break;
 				case WSMessage.Response.UNAUTHORIZED:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UNAUTHORIZED");	
 					break;	
 				case WSMessage.Response.TIMEOUT:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response TIMEOUT");
 					break;
 				case WSMessage.Response.UPLOAD_LIMIT:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOAD_LIMIT");
 					break;
 				default:
 					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response unkonwn");
 					break;
 			}
 			// With no stored data for the service and id, only an error is logged and no listener
 			// is resumed.
 			if( webData == null )
 			{
 				CoLog.e("webstorage debug", "exception webData is null");
 			}
 			else
 			{
 				try
 				{
		 			switch (requestMsg)
		 			{
		 				case WSMessage.Request.LOGIN:
		 					if (responseMsg == WSMessage.Response.SUCCESS && webData != null)
		 					{		 						
		 						String authToken1 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1");
		 						String authToken2 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2");
		 						// An absent or empty second token is replaced by the "<blank>"
		 						// placeholder, so a "" token reaches setAuthToken as "<blank>";
		 						// the first token is passed as received.
		 						if (authToken2 == null || authToken2.length() == 0)
		 							authToken2 = "<blank>";
		 						
		 						webData.setAuthToken(authToken1, authToken2);
		 					} else {
		 						// Any login outcome other than SUCCESS, such as FAILURE, TIMEOUT
		 						// or a missing code of -1, removes the stored data, but the local
		 						// webData still points to it so its listener is resumed below.
		 						webStorage.removeData(serviceType, userId);
		 					}
		 					// The result must be set before resuming so the listener sees the
		 					// response code of this broadcast.
		 					webData.wsListener.result = responseMsg;
		 					webData.wsListener.resumeWebStorageData();
		 					break;		 					
		 				case WSMessage.Request.REGISTER_ACCOUNT:
		 					// Registration copies the response code whatever it is, with no token
		 					// handling or data removal.
		 					webData.wsListener.result = responseMsg;
		 					webData.wsListener.resumeWebStorageData();
		 					break;
		 				case WSMessage.Request.LOGOUT:
		 					break;
		 				default:
		 					break;
		 			}
 				}
 				catch( Exception e )
 				{
 					// The logged service type and login id come from this object's fields, not
 					// from the intent being handled.
 					CoLog.e("webstorage debug", "exception serviceType : " + m_nServiceType + " userId : " + m_strLoginId);
 					if( webData.wsListener == null )
 					{
 						CoLog.e("webstorage debug", "exception wsListener is null");
 					}
 					e.printStackTrace();
 				}
 			}
 		}
 	};
    
	/**
	 * Holds one stored account as service type, id and a secret string; the adapter fills the
	 * secret with the stored account token.
	 */
	public static class Account
	{
		private String mId;
		private String mPassword;
		private int mType;
		
		public Account( int a_nType, String accountId, String accountPassword)
		{
			mType = a_nType;
			mId = accountId;
			mPassword = accountPassword;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof Account)
			{
				Account account = (Account) obj;
				// Two accounts are equal only when id, secret and type all match; a null id or
				// secret on this object throws.
				return (mId.equals(account.mId) && mPassword.equals(account.mPassword) && mType == account.mType);
			}
			else
				return false;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setId(String accountId)
		{
			mId = accountId;
		}
		
		public String getId()
		{
			return mId;
		}
		
		public void setPassword(String accountPassword)
		{
			mPassword = accountPassword;
		}
		
		public String getPassword()
		{
			return mPassword;
		}		
	}
	
	public static class WebStorageAccountDatabaseAdapter
	{
		private List<Account> mAccounts = new ArrayList<Account>();
		private Context mContext;
		private static WebStorageAccountDatabaseAdapter sInstance;
		
		private WebStorageAccountDatabaseAdapter(Context context)
		{
			mContext = context;
			generateAccounts();
		}
		
		/**
		 * The context from the first call is kept for the life of the singleton; contexts passed
		 * to later calls are ignored.
		 */
		public static WebStorageAccountDatabaseAdapter getInstance(Context context)
		{
			if (sInstance == null)
			{
				sInstance = new WebStorageAccountDatabaseAdapter(context);
			}
			return sInstance;
		}
		
		/**
		 * Copies entries 0 to count-1 by index after reloading the list, so a count of 0 leaves
		 * the list empty; entries are appended, not replaced.
		 */
		private void generateAccounts()
		{
			FmWebStorageAccount.loadAccountList(mContext);
			int nCount = FmWebStorageAccount.getAllAccountCount();			
			
			for( int i=0; i < nCount; i++)
			{
				mAccounts.add(new Account(FmWebStorageAccount.getAccountServerType(i), FmWebStorageAccount.getAccountId(i), FmWebStorageAccount.getAccountToken(i)));
			}
		}
		
		public void regenerateAccounts()
		{
			// Clearing first keeps the reload from appending duplicates of accounts already held.
			mAccounts.clear();
			generateAccounts();
		}
		
		public List<Account> getAccounts()
		{
			// Returns the internal list itself, so changes by a caller alter the cache.
			return mAccounts;
		}

		public void addAccount( int a_nType, String userName, String password) 
		{
			
		}
		
		public void deleteAccount(Account account)
		{
			// Removes the stored account by type and id only; the cached list still holds it until
			// regenerateAccounts is called.
			FmWebStorageAccount.deleteAccount(mContext , account.getType(), account.getId());
		}
	}
}
