/*
 * Bound service that checks a remote XML feed for a newer build. onBind stores the feed URL, the
 * current version string and MCC/MNC from the intent, then starts a worker thread that calls
 * onCheckApkVersion. That method fetches and parses the feed through getVersionCheck and
 * httpToData, which leave the best matching Version text in the static mstrNewVersion. It then
 * compares that with the digits taken from the current version and broadcasts
 * DOCMASTER_UPDATE_RESULT with a result code. Broadcasts and stopSelf happen only while a client
 * is bound, and mThreadStatus lets the fetch be abandoned between steps.
 */
package com.privenex.filemanager.liveupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.PlatformVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FmCheckVersionService extends Service
{
    /**
     * Parse modes that record which element's text the parser is currently inside.
     */
    static final int eXML_NONE				= 0x00;
    static final int eXML_VERSION  			= 0x01;
    static final int eXML_DEVICEINFO		= 0x02;  
    
    private Thread updateThread;
	String mstrCheckVersionURL = null;

	public static final String 		DOCMASTER_UPDATE_RESULT = "com.privenex.polaris.office.ACTION_UPDATE_RESULT";
	
	/**
	 * These are static, so they outlive one binding within the process. Nothing in this class
	 * resets mstrNewVersion, so a value found earlier is still there on a later check.
	 */
	static String mstrCurVersion = null;
	static String mstrNewVersion = null;	
	
	private final IBinder mBinder = new UpdateBinder();
	
	public static final String 		UPDATE_ATTR_UNUSABLE = "unusable";

	
	// For UPDATE XML DATA's Attribute Count
	public static final int		UPDATER_ATTRIBUTES_COUNT = 5;
    static String mstrDeviceInfo = null;
	static String mstrDeviceMCC = null;
	static String mstrDeviceMNC = null;
	static String mstrDeviceSDK = null;
	static String mstrDeviceProduct = null;


	static String mstrMCC = null;
	static String mstrMNC = null;
	/**
	 * Finds the first run of four or more digits, for example 1240 in a string such as v1.2.1240.
	 */
	private static Pattern parseVersion = Pattern.compile("\\d{4,}");
	
	public class UpdateBinder extends Binder {
		public FmCheckVersionService getService() {
			return FmCheckVersionService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Set before the worker starts so its result can be broadcast; onUnbind clears it.
		mServiceonBind = true;
		
		mstrCheckVersionURL = intent.getStringExtra("DOWNLOAD_URL");

		mstrCurVersion = intent.getStringExtra("CURRENT_VER");
		mstrMCC = intent.getStringExtra("CURRENT_MCC");
		mstrMNC = intent.getStringExtra("CURRENT_MNC");
		
		// Runs after the extras are stored, because the worker reads these fields.
		updateProcess();
		
		return mBinder;
	}
	
	private Runnable backgroundUpdate = new Runnable()
	{
		public void run()
		{
			// URL and I/O exceptions thrown by onCheckApkVersion are reported as result 3 and stop
			// the service, but only while it is still bound.
			try
			{
				onCheckApkVersion();
			}			
			catch (MalformedURLException e)
			{			
				if( mServiceonBind )
				{
					Intent oIntent = new Intent( DOCMASTER_UPDATE_RESULT );
					oIntent.putExtra( "result", 3 );
					FmCheckVersionService.this.sendBroadcast( oIntent );
					stopSelf();
				}
			}
			catch (IOException e)
			{
				if( mServiceonBind )
				{
					Intent oIntent = new Intent( DOCMASTER_UPDATE_RESULT );
					oIntent.putExtra( "result", 3 );
					FmCheckVersionService.this.sendBroadcast( oIntent );
					stopSelf();
					e.printStackTrace();
				}
			}
		}
	}; 

	public void onCreate()
	{
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
	}

	public boolean mThreadStatus = false;

	
	@Override
	public boolean onUnbind(Intent intent)
	{
		mServiceonBind = false;
		// Returning true makes the system call onRebind rather than onBind when a client binds
		// again.
		return true;
	}
	
	@Override
	public void onDestroy()
	{
	}
	private void updateProcess()
	{
		updateThread = new Thread(null, backgroundUpdate, "update_docMaster");
		// httpToData polls mThreadStatus. Clearing it makes the fetch return -1 or stop parsing.
		mThreadStatus = true;
		updateThread.start();
	}

	public void onCheckApkVersion() throws MalformedURLException, IOException
	{
		int nNewVer = 0;
		int nCurVer = 0;
		String strCurVersionCheck = null;
		
		Intent oIntent = new Intent( DOCMASTER_UPDATE_RESULT );
		// Fills mstrNewVersion as a side effect; the returned code is not read here.
		getVersionCheck(mstrCheckVersionURL);
		
		if( mstrNewVersion != null )
		{
			// Text in the matched Version tag that is not numeric leaves nNewVer at 0.
			try
			{
				nNewVer = Integer.parseInt(mstrNewVersion);
			}
			catch (NumberFormatException e)
			{
				nNewVer = 0;
			}
			// The current version is the first run of four or more digits in CURRENT_VER, or null
			// when there is none.
			strCurVersionCheck = loadCurrentVersion();
			
			if( strCurVersionCheck != null )
			{
				nCurVer = Integer.parseInt( strCurVersionCheck );
			}
			else
			{
				oIntent.putExtra( "result", 1 );
			}
		}
		
		// Result 8 means the feed number is higher, for example 1250 against 1240. Result 3 means
		// the feed gave non-numeric text, which becomes 0. Otherwise the result is 1, including
		// when there is no feed version. A putExtra with the same key replaces the earlier value.
		if( nNewVer > nCurVer )
		{
			oIntent.putExtra( "result", 8 );
		}
		else if( mstrNewVersion != null && nNewVer == 0 )
		{
			oIntent.putExtra( "result", 3 );
		}
		else
		{
			oIntent.putExtra( "result", 1 );
		}
		
		// After unbinding, nothing is broadcast and the service is not stopped here.
		if( mServiceonBind )
		{
			sendBroadcast( oIntent );
			stopSelf();
		}
	}

	public int getVersionCheck(String path)
	{
		// Any exception from the fetch or parse is printed and becomes -1, so it never reaches
		// onCheckApkVersion.
		int reCode = -1; 
		try {
			reCode = httpToData(FmCheckVersionService.this.getApplicationContext(), path);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return reCode;		
	}
	
	public int httpToData(Context context, String path) throws Exception
	{
		int responseCode = 0;
		InputStream is = null;
		HttpURLConnection connection = null;
		
		try {
			URL u = null;			
			int eventType = 0;

			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();			
			XmlPullParser parser = parserFactory.newPullParser();
						
			ConnectivityManager connManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// If neither mobile nor Wi-Fi is connected, returns 0 without contacting the server.
			if((mobile == null) || ((mobile != null) && (mobile.isConnected() == false)))
			{
				if((wifi == null) || ((wifi != null) && (wifi.isConnected() == false)))
				{
					return responseCode;
				}
			}

			u = new URL(path);

			connection = (HttpURLConnection) u.openConnection();
			if (connection == null) {
				return -1;
			}

			connection.setRequestMethod("GET");

			if (!mThreadStatus)
				return -1;

			try {
				connection.connect();
			} catch (Exception e) {
				return -1;
			}

			String def = "";
			Process mSetProp = null;

			// Reads the ro.build.product system property through getprop for the later product
			// match. A failed read leaves def at its initial value.
			try {
				String SYSTEMPROPERTY_PRODUCT = "getprop ro.build.product";

				mSetProp = Runtime.getRuntime().exec(SYSTEMPROPERTY_PRODUCT);
				BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader(mSetProp.getInputStream()));
				def = bufferReader.readLine();

			} catch (IOException ex) {
			} finally {
				if (mSetProp != null) {
					mSetProp.destroy();
				}
			}

			// Only HTTP 200 is parsed; any other status disconnects and is returned as it is. The
			// XML is read through a fresh u.openStream request, not the connection probed above.
			responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				if (!mThreadStatus)
					return -1;

				try {
					is = u.openStream();
				} catch (Exception exception) {
					return -1;
				}
				parser.setInput(is, null);

				eventType = parser.getEventType();
				int nXmlMode = 0;
				int nMatchAttr = 0;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (!mThreadStatus) {
						mDownloadStop = true;
						break;
					}
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// A Device tag with exactly five attributes sets the candidate model, MCC,
						// MNC, SDK level and product, in that order. A tag with any other count is
						// skipped and the previous candidate stays.
						if (parser.getName().equals("Device")) {
							int nParserCount = parser.getAttributeCount();

							// Compare the UPDATE XML DATA
							// We should compare DeviceName, MCC, MNC, SDK Version, product name
							if (nParserCount == UPDATER_ATTRIBUTES_COUNT) {
								nXmlMode = eXML_DEVICEINFO;

								mstrDeviceInfo = parser.getAttributeValue(0);
								mstrDeviceMCC = parser.getAttributeValue(1);
								mstrDeviceMNC = parser.getAttributeValue(2);
								mstrDeviceSDK = parser.getAttributeValue(3);
								mstrDeviceProduct = parser.getAttributeValue(4);
							} else {
								eventType = parser.next();
								continue;
							}

						} else if (parser.getName().equals("Version")) {
							nXmlMode = eXML_VERSION;
						}
						break;

					case XmlPullParser.END_TAG:
						// Any closing tag leaves Version mode, so only text directly inside a
						// Version element is taken.
						nXmlMode = eXML_NONE;
						break;

					case XmlPullParser.TEXT:
							// Check all attributes.
							if (mstrDeviceInfo != null && mstrDeviceMCC != null 
									&& mstrDeviceMNC != null && mstrDeviceSDK != null 
									&&	mstrDeviceProduct	!=	null
									&& (mstrDeviceInfo.equalsIgnoreCase(UPDATE_ATTR_UNUSABLE) || mstrDeviceInfo.equalsIgnoreCase(Build.MODEL)) &&
									(mstrDeviceMCC.equalsIgnoreCase(UPDATE_ATTR_UNUSABLE) || mstrDeviceMCC.equalsIgnoreCase(mstrMCC)) &&
									(mstrDeviceMNC.equalsIgnoreCase(UPDATE_ATTR_UNUSABLE) || mstrDeviceMNC.equalsIgnoreCase(mstrMNC)) &&
									(mstrDeviceSDK.equalsIgnoreCase(UPDATE_ATTR_UNUSABLE) || mstrDeviceSDK.equalsIgnoreCase(Integer.toString(PlatformVersion.getPlatformVersion()))) &&
									(mstrDeviceProduct.equalsIgnoreCase(UPDATE_ATTR_UNUSABLE) || mstrDeviceProduct.equalsIgnoreCase(def)))
							{
								// Each attribute either matches exactly or is "unusable"
								
								// Prefer the entry with the most explicitly matched attributes
								int	nChecked = 0;
								if ( !mstrDeviceInfo.equalsIgnoreCase( UPDATE_ATTR_UNUSABLE ))		nChecked++;
								if ( !mstrDeviceMCC.equalsIgnoreCase( UPDATE_ATTR_UNUSABLE ))		nChecked++;
								if ( !mstrDeviceMNC.equalsIgnoreCase( UPDATE_ATTR_UNUSABLE ))		nChecked++;
								if ( !mstrDeviceSDK.equalsIgnoreCase( UPDATE_ATTR_UNUSABLE ))		nChecked++;
								if ( !mstrDeviceProduct.equalsIgnoreCase( UPDATE_ATTR_UNUSABLE ))	nChecked++;
								
								// Candidates with fewer explicit matches than the best so far are
								// ignored, while ties replace it, so a later entry of equal
								// specificity wins. For example, after a model and SDK match (2),
								// an all-wildcard entry (0) is skipped.
								if ( nMatchAttr > nChecked )
								{
									eventType = parser.next();
									continue;
								}
								nMatchAttr = nChecked;
								
								if (nXmlMode == eXML_VERSION) {
									mstrNewVersion = parser.getText();
								}									
							}
							else if(mstrNewVersion == null)
							{
								// If the candidate does not match and no version has been taken
								// yet, the version becomes "1". onCheckApkVersion then compares it
								// like any other feed number.
								mstrNewVersion = "1";
							}
						
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
			else
			{
				if (connection != null) {
					connection.disconnect();
				}
				
				return responseCode;
			}

		} catch (Exception e) {
			// On any failure the connection and stream are released before the exception is
			// rethrown to getVersionCheck.
			try {
				if (connection != null)
					connection.disconnect();

				if (is != null)
					is.close();

			} catch (Exception e2) {
				// Cleanup failures are ignored; the original exception is rethrown.
			}
			throw e;
		}
			return responseCode;
	}
	
	public String loadCurrentVersion()
	{	
		// Scans the CURRENT_VER extra stored by onBind.
		Matcher parser = parseVersion.matcher(mstrCurVersion);
		String returnVersion = null;
		if(parser.find())
		{
			returnVersion = parser.group();		
		}
		return returnVersion;
	}	

	/**
	 * A four-character string gives ten times the digit at index 0 plus the digit at index 2, so
	 * "2.31" gives 23. Null or any other length gives 0, and a non-digit at those positions throws
	 * NumberFormatException.
	 */
	public int convertVersion(String version)
	{
		int returnVersion = 0;
		if(version != null)
		{		
			if(version.length() == 4)
			{
				returnVersion	= Integer.parseInt(version.substring(0, 1)) * 10 + Integer.parseInt(version.substring(2, 3));  
			}
		}	
		return returnVersion;
	}
	
	public boolean isAliveUpdateThread()
	{
		// Reports whether the worker started by the last onBind is still running.
		return updateThread.isAlive();
	}
	
	/**
	 * Set when parsing stops because mThreadStatus was cleared.
	 */
	public boolean mDownloadStop = false;
	private boolean mServiceonBind = false;	
}
