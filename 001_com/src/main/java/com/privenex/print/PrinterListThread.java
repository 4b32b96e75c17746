/*
 * Fetches the cloud print printer list on a background thread and reports it to a handler. When
 * mCount is "1", which is the default, it first gets a "cloudprint" auth token for the selected
 * account from AccountManager and blocks until it arrives; for any other count it uses the token
 * given to the constructor. It then POSTs to the configured cloud print URL plus "/search" with
 * that token and reads the whole reply as text. The finally block posts MESSAGE_GET_PRINT_LIST
 * with the token and the reply, which is null when no request finished, as long as a handler was
 * given.
 */
package com.privenex.print;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.ServerUrl;
import com.privenex.office.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PrinterListThread extends Thread
{
	private final String TAG = "PrinterListThread";
	
	private Handler mHandler = null;
	private Activity mContext;
	private AccountManager mAccountManager;	
	private Account[] mAccountArray;
	private String Token;
	private InputStream mInputStream;
	private HttpURLConnection conn;
	private ByteArrayOutputStream mByteArrayOutputStream;
	/**
	 * Only the exact value "1" makes run ask AccountManager for a token; any other value reuses
	 * Token unchanged.
	 */
	private String mCount = "1";
	/**
	 * Index into mAccountArray of the account whose token is fetched; 0 picks the first account.
	 */
	private int	selectAccount = 0;

	public PrinterListThread( )
	{
		
	}
	
	/**
	 * Leaves mCount at "1" and selectAccount at 0, so run always fetches a fresh token for the
	 * first account.
	 */
	public PrinterListThread(Activity aContext, AccountManager aManager, Account[] aAccountArray,  Handler aHandler, String aToken)
	{
		mContext = aContext;		
		mAccountManager = aManager;		
		mAccountArray = aAccountArray;
		mHandler = aHandler;
		Token = aToken;		
	}
	
	public PrinterListThread(Activity aContext, AccountManager aManager, Account[] aAccountArray,  Handler aHandler, String aToken, int aSelectAccount)
	{
		mContext = aContext;		
		mAccountManager = aManager;		
		mAccountArray = aAccountArray;
		mHandler = aHandler;
		Token = aToken;
		selectAccount = aSelectAccount;
	}
	
	/**
	 * A count other than "1" makes run skip AccountManager and send aToken as given.
	 */
	public PrinterListThread(Activity aContext, AccountManager aManager, Account[] aAccountArray,  Handler aHandler, String aToken, String aCount)
	{
		mContext = aContext;		
		mAccountManager = aManager;		
		mAccountArray = aAccountArray;
		mHandler = aHandler;
		Token = aToken;
		mCount = aCount;
	}	
	
	public void run()
	{
		super.run();
		
		String jsonData	= null;
		
		try
		{			
			mByteArrayOutputStream = new ByteArrayOutputStream();
			
			//AccountManager로 부터 토큰을 구해 오기 위한 부분...
			URL url = new URL( ServerUrl.get(mContext, R.string.url_cloud_print) + "/search" );
			
			if( mCount.equals("1") )
			{
	 			Bundle options = null;
	 			AccountManagerFuture<Bundle> future = mAccountManager.getAuthToken(mAccountArray[selectAccount] , "cloudprint", options , mContext, new GetAuthTokenCallback(), null);
	 			// getResult blocks this thread until the token request ends.
	 			// OperationCanceledException and AuthenticatorException are caught below, so the
	 			// message is still sent with whatever Token held before.
	 			Bundle bundle = future.getResult();
	 			Token = bundle.get(AccountManager.KEY_AUTHTOKEN).toString();
			}
 							
			// With no token, no request is made and jsonData stays null in the message.
			if( Token != null )
			{
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Authorization", "GoogleLogin auth=" + Token);
				conn.setRequestMethod("POST");
				// 5*1000 gives 5000 ms for both connect and read; a timeout arrives as an
				// IOException and ends the request.
				conn.setConnectTimeout(5*1000);				
				conn.setReadTimeout(5*1000);				
				conn.setDoOutput(true);						
				conn.setDoInput(true);
				
				mInputStream = conn.getInputStream();
				
				int nReadSize;
				byte[] buffer = new byte[1024];
				// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
				// stream.
				while ((nReadSize = mInputStream.read(buffer)) != -1)
				{
					mByteArrayOutputStream.write(buffer, 0, nReadSize);
				}
						
				mByteArrayOutputStream.flush();
				// Decodes with the platform default charset.
				jsonData = new String( mByteArrayOutputStream.toByteArray() );
			}									
		}
		catch (MalformedURLException e)
		{
			// The finally block still runs before this return, so the handler gets the message
			// with a null jsonData.
			return;
		}
		catch (IOException e)
		{
			return;
		}
		catch (OperationCanceledException e)
		{
			e.printStackTrace();
		}
		catch (AuthenticatorException e)
		{
			e.printStackTrace();
		}
		finally
		{			
			try
			{
				// The stream is created on the first line of the try, before anything that can
				// throw, so it is set here.
				mByteArrayOutputStream.close();
				Bundle bunder = new Bundle();
				bunder.putString("token", Token);
				bunder.putString("jsonData", jsonData);
				if( mHandler != null )
				{
					Message msg = new Message();
					msg.what = CommonConstants.MESSAGE_GET_PRINT_LIST;
					msg.setData(bunder);
					mHandler.sendMessage(msg);
				}
			}
			catch (IOException e)
			{
			}			
		}
	}	
	
	
	/**
	 * Passed to getAuthToken alongside the blocking getResult in run; it reads the KEY_INTENT
	 * entry of the result bundle into a local and prints any of the three exceptions.
	 */
	private class GetAuthTokenCallback implements AccountManagerCallback<Bundle>
	{
		public void run(AccountManagerFuture<Bundle> result)
		{
			Bundle bundle;
			try
			{
				bundle = result.getResult();
				Intent intent = (Intent)bundle.get(AccountManager.KEY_INTENT);
			}
			catch (OperationCanceledException e)
			{
				e.printStackTrace();
			}
			catch (AuthenticatorException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
