/*
 * Checks a remote XML version feed for a newer build that suits this device model and Android
 * major version, then downloads that build with resumable ranged HTTP requests. onBind stores the
 * feed URL, current version, target directory and temp name from the intent, then starts the check
 * on a worker thread. The check fills the static fields (new version, download URL, file name) and
 * broadcasts a "result" code on DOCMASTER_UPDATE_RESULT. A client then reaches the service through
 * UpdateBinder and calls downloadProcess, which runs onDownloadApk on a second thread using what
 * the check stored. Both worker loops poll mThreadStatus to cancel, and the static fields keep the
 * resume offset for as long as the process lives.
 */
package com.privenex.filemanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.util.CMLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FmUpdateService extends Service
{
    /**
     * Every outcome of the check or the download is broadcast with this action, and an int extra
     * "result" carries the outcome code.
     */
    public static final String DOCMASTER_UPDATE_RESULT		= "com.privenex.polaris.office.ACTION_UPDATE_RESULT";
    
    /**
     * These constants say which element's text the parser is inside; the state resets to eXML_NONE
     * at every END_TAG.
     */
    static final int eXML_NONE = 0;
    static final int eXML_VERSION = 1;
    static final int eXML_FILENAME = 2;
    static final int eXML_DOWNLOADURL = 3;
    static final int eXML_DEVICEINFO = 4;
    static final int eXML_ANDROIDMAJORVERSION = 5;
    
    /**
     * These are static, so all service instances in the process share them; onBind fills some and
     * the feed parse fills the rest.
     */
    static String mstrCurVersion = null;			
    static String mstrNewVersion = null;
    static String mstrDownloadURL = null;
    static String mstrFileName = null;
    static String mstrFileSize = null;
    static String mstrDeviceInfo = null;
    static String mstrDeviceMCC = null;	
    static String mstrDeviceMNC = null;
    static String mstrDeviceSDK = null;
    static String mstrDeviceProduct = null;
    static String mstrTargetDir = null;
    static String mstrTempFileName = null;
    
    public static final String UPDATE_ATTR_UNUSABLE			= "unusable";
    public static final int UPDATER_ATTRIBUTES_COUNT = 5;
    static String mstrPrevDownloadVersion = null;
    /**
     * Byte offset already written to the target file. It is the start of the Range header and the
     * seek position, and it goes back to 0 after a complete download or a non-206 response.
     */
    static int    m_nRangePrevDownload = 0;
    
    /**
     * Matches the first run of four or more digits; loadCurrentVersion uses it.
     */
    private static Pattern parseVersion = Pattern.compile("\\d{4,}");
    
    /**
     * Runs the check; a URL or IO failure is broadcast as result 4 and the service stops itself.
     */
    private Runnable backgroundUpdate = new Runnable()
    {
		@Override public void run()
		{
			try
			{
				onUpdateApk();
			}
			catch (MalformedURLException e)
			{
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
				oIntent.putExtra("result", 4);
				sendBroadcast(oIntent);
				stopSelf();
			}
			catch (IOException e)
			{
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
				oIntent.putExtra("result", 4);
				sendBroadcast(oIntent);
				stopSelf();
				e.printStackTrace();
			}
		}
	};
    
	/**
	 * Runs the download; an IllegalArgumentException comes from the file name check. Every failure
	 * clears mThreadStatus, broadcasts 4 and stops the service.
	 */
	private Runnable backgroundDownload = new Runnable()
	{
		@Override
		public void run() 
		{
			try
			{
				onDownloadApk();
			}
			catch (MalformedURLException e)
			{
				Intent intent = new Intent(DOCMASTER_UPDATE_RESULT);
				intent.putExtra("result", 4);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
			}
			catch (IOException e)
			{
				Intent intent = new Intent(DOCMASTER_UPDATE_RESULT);
				intent.putExtra("result", 4);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();
			}
			catch ( IllegalArgumentException e)
			{
				Intent intent = new Intent(DOCMASTER_UPDATE_RESULT);
				intent.putExtra("result", 4);
				sendBroadcast(intent);
				mThreadStatus = false;
				stopSelf();
				e.printStackTrace();
			}
		}
	};

	private Thread updateThread;
	private Thread downloadThread;
	
    // 현재의 Android Major Version
    private String mstrCurAndroidMajorVersion = null;
    // 새 버전의 Android Major Version
    private String mstrNewAndroidMajorVersion = null;
    // version 체크 완료 시 새 버전의 Android Major Version이 현재 Android Major Version과 같은지 여부를 저장한다.
    private boolean m_isCorrectAndroidVersion = false;
	/**
	 * Becomes true only when a Version entry passes every comparison in httpToData.
	 */
	private boolean m_needUpdate = false;

	String mstrCheckVersionURL = null;
	
	private final IBinder mBinder = new UpdateBinder();
	
	/**
	 * True while a worker should keep going; a client sets it to false to cancel, and each loop
	 * checks it once per chunk or parser event.
	 */
	public boolean mThreadStatus = false;
	/**
	 * Set when a loop exits because mThreadStatus went false; downloadProcess clears it before
	 * each new download.
	 */
	public boolean mDownloadStop = false;

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// service
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate() 
	{
	}

	@Override
	public void onStart(Intent intent, int startid) 
	{
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// 버전 체크할 서버 주소 설정
		mstrCheckVersionURL = intent.getStringExtra("DOWNLOAD_URL");
		// 현재 버전값 설정
		mstrCurVersion = intent.getStringExtra("CURRENT_VER");
		// 업데이트 할 파일의 디렉토리 설정
		mstrTargetDir = intent.getStringExtra("TARGET_DIRECTORY");
		// 임시 파일 이름
		mstrTempFileName = intent.getStringExtra("Temp APK Name");	
		// 현재 Android Major Version 설정
		mstrCurAndroidMajorVersion = getAndroidMajorVersion();

		// binded된 첫번째 커넥션에서만 체크 작업만 진행
		updateProcess();
		
		// The extras must be stored before updateProcess, because the worker thread reads them at
		// once. A missing CURRENT_VER leaves mstrCurVersion null.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Returning true makes the system call onRebind for later clients, not onBind, so those
		// binds do not start another check.
		return true;
	}
	
	@Override
	public void onDestroy() 
	{
	}
	
	/**
	 * A local binder; clients in the same process cast it and call getService to reach
	 * downloadProcess and the flags.
	 */
	public class UpdateBinder extends Binder
	{
		public FmUpdateService getService()
		{
			return FmUpdateService.this;
		}
	}
	
	private void updateProcess() 
	{
		// mThreadStatus must be true before start, or the parse loop would stop at its first
		// event.
		updateThread = new Thread(null, backgroundUpdate, "update_docMaster");
		mThreadStatus = true;
		updateThread.start();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Update
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void onUpdateApk() throws MalformedURLException, IOException
	{
		// 체크 작업 결과는 FmUpdateService.DOCMASTER_UPDATE_RESULT 로 Broadcasting 한다.
		Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
		
		// 버전 Check서버와 URL Connection 옵션 설정
	    getVersionCheck(mstrCheckVersionURL);
	    // Stays 0 when the feed supplied no version; this decides between results 4 and 2 below.
	    int newVersion = 0;

	    //새 버전값이 있을 경우에만 업데이트 버전 체크
	    if(mstrNewVersion != null)
	    {
	    	// 입수된 버전값의 Major 버전만 추출
		    newVersion = getOfficeMajorVersion(mstrNewVersion);
		    String strCurVersionCheck = loadCurrentVersion();
		    Integer.parseInt(strCurVersionCheck);	
	    }
	    
		 // 현재와 같은 Android Major Version을 가진 버전에 대해서만 Update를 진행한다.
		if(m_isCorrectAndroidVersion)
		{
			// Result 8 with NEW_VERSION is sent only when the Android major version matched and a
			// newer build was found. If it matched but nothing is newer, nothing is broadcast.
			if(m_needUpdate)
			{
				//				Update를 해야 하는 경우에는 새 버전 값을 Broadcast 에 같이 실는다.
				oIntent.putExtra("result", 8);
				oIntent.putExtra("NEW_VERSION", mstrNewVersion);
				sendBroadcast(oIntent);
			}
			// else 는 현재 Android Major Version과 새 버전 Android Major Version이 같고
			// Office Version도 최신인 경우. 아무것도 하지 않는다.
		}
		else
		{
			// Example: the fallback version "1" gives newVersion '1'-48 = 1, so a device with no
			// matching entry gets result 2. With no version at all, newVersion is 0 and the result
			// is 4.
			if (newVersion == 0)
			{
				oIntent.putExtra("result", 4);
				sendBroadcast(oIntent);
			}
			else
			{
				oIntent.putExtra("result", 2);
				sendBroadcast(oIntent);
			}
		}
		// Called from the worker thread. A bound service keeps running until its clients unbind.
		stopSelf();
	}
	
    private void onDownloadApk() throws MalformedURLException, IOException, IllegalArgumentException
    {
    	// 체크 작업 결과를 Update Result 로 Broadcasting 처리할 변수
    	Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
    	// The feed may omit FileName; in that case the fixed default name is used.
    	if (mstrFileName == null)
    		mstrFileName = "update.temp";
    	// The name comes from the feed. Rejecting separators and dot names makes the file land
    	// directly in mstrTargetDir, which is joined without a separator and so must end with one.
    	if (!isPlainFileName(mstrFileName))
    		throw new IllegalArgumentException("Invalid file name: " + mstrFileName);
    	
    	// 업데이트 파일을 생성
	    File oFile = new File(mstrTargetDir + mstrFileName);
	    
	    // 파일이 없었으면 다운로드 범위를 0으로 설정.
	    if (!oFile.exists() )
	    {
	    	m_nRangePrevDownload = 0;	    	
	    }
	    else
	    {
	    	// 파일이 존재하는데 다운로드 범위가 0이면 다운로드하다가 중지되었으므로 받은 파일을 지운다.
	    	if (oFile.exists() && m_nRangePrevDownload == 0)
	    	{
	    		oFile.delete();
	    	}
	    	
	    }
	    
	    URL url = new URL(mstrDownloadURL);
	    HttpURLConnection urlConnection;
	    
	    // 다운로드한 범위를 기억하고 그다음부터 다시 다운로드 요청한다.
	    try
	    {
	    	urlConnection = (HttpURLConnection)url.openConnection();
	    	// "bytes=N-" asks for everything from N to the end. Example: after 3072 bytes were
	    	// written the header is "bytes=3072-".
	    	urlConnection.setRequestProperty("Range", "bytes=" + m_nRangePrevDownload + "-");	
	    }
	    catch (IOException e)
	    {
	    	throw e;
	    }
	    
	    urlConnection.setRequestMethod("GET");
	    
	    // 연결을 기다린다.
	    try
	    {
	    	urlConnection.connect();
	    }
	    catch (IOException e)
	    {
	    	throw e;
	    }	    

	    // 정상적인 다운로드 요청 응답 코드는 206 Partial Content 가 정상. 만약 그렇지 않으면 이어 받기 범위를 0으로 설정.
	    if (urlConnection.getResponseCode() != 206)
	    	m_nRangePrevDownload = 0;
	    
	    // 받을 file을 random 읽기/쓰기 모드로 연다
	    RandomAccessFile file = new RandomAccessFile(oFile, "rw");
	    
	    // 다운로드 범위만큼 이동한다.
	    file.seek(m_nRangePrevDownload);
	    InputStream is = urlConnection.getInputStream();	    
	    
	    // Each read takes up to 1024 bytes. The offset grows only by the bytes written, so a
	    // cancelled download resumes at exactly the file's written length.
	    byte[] buffer = new byte[1024];
	    int bufferLength = 0;
	    while ((bufferLength = is.read(buffer)) > 0)
	    {
		    // The chunk just read is dropped before it is written or counted, which keeps the
		    // offset equal to the data on disk.
		    if (!mThreadStatus)
		    {
		    	mDownloadStop = true;
		    	break;
		    }
		    file.write(buffer, 0, bufferLength);
		    m_nRangePrevDownload += bufferLength;
	    }
	    
	    file.close();    
	    
	    // 다운로드가 중지된 경우.
	    // result값을 1 로 Broadcasting한다.
    	if (mDownloadStop)
    	{
    		oIntent.putExtra("result", 1);
    	}
    	// 정상적으로 download 완료된 경우에는 0 값을 Broadcasting
    	else
    	{
		    mstrPrevDownloadVersion = null;
		    m_nRangePrevDownload = 0;
		    oIntent.putExtra("result", 0);
    	}
		sendBroadcast(oIntent);
    	stopSelf();
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // 업데이트 버전 체크
    //    버전체크 서버에서 버전 파일(.xml)을 읽어와서 버전을 체크한다.
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    
	public int getVersionCheck(String downloadURL)
	{
		try
		{
			// 업데이트 서버에서 버전정보 받아오기
			   httpToData(getApplicationContext(), downloadURL);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
     public String httpToData(Context context, String downloadURL) throws Exception {
			HttpURLConnection c = null;
			InputStream in = null;

			boolean isOfficeVersionCheckOK = false;

			// 현재 버전값을 기준으로 하여 새 버전 판단

				int nCurMajorVersion = getOfficeMajorVersion(mstrCurVersion);
				// The current version is read by position. Example "5.0.1123.45" gives major 5
				// (char 0), minor 0 (char 2), type 1 (char 4), build 123 (chars 5-7) and UI 45
				// (from char 9).
				int nCurMinorVersion = getOfficeMinorVersion(mstrCurVersion);
				int nCurBuildType = getOfficeBuildVersionType(mstrCurVersion);
				int nCurBuildNumber = getOfficeBuildVersionNumber(mstrCurVersion);
				int nCurBuildUiNumber = getOfficeBuildUiVersionNumber(mstrCurVersion);

				XmlPullParser parser = null;
				
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					parser = factory.newPullParser();
					
					ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo EthNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

					// 2. 네트워크가 연결 되었는지 확인
					if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
							||
							(wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) 
							||
							EthNetworkInfo != null && EthNetworkInfo.isConnected())
					{
						// 3. 버전 체크 URL 설정
						URL url = new URL(downloadURL);

						// 4. URL을 연결한 뒤 접속한다.
						c = (HttpURLConnection) url.openConnection();
						
						if(c==null)
						{
							return null;
						}
						
						// 5. [GET|POST] 방식 설정
						c.setRequestMethod("GET");
						
						// 6. 타임아웃 지연시간 설정(millsec)
						c.setConnectTimeout(30000);
						c.connect();

						// 7. 서버의 응답을 받아온다.
						int responseCode = c.getResponseCode();
						if (responseCode == HttpURLConnection.HTTP_OK) 
						{
							// 8. XML 파싱
							in = url.openStream();
							
							parser.setInput(in, null);
							int parserEvent = parser.getEventType();

							int xmlStatus = eXML_NONE;

							// 9. XML 파일이 END_DOCUMENT 일때 까지 파싱한다.
							while (parserEvent != XmlPullParser.END_DOCUMENT) 
							{
							    // Cancelling stops parsing; fields set so far are kept.
							    if (!mThreadStatus)
							    {
							    	mDownloadStop = true;
							    	break;
							    }
								 switch (parserEvent) 
								 {
									case XmlPullParser.START_TAG: // 10. 앨리먼트의 시작 태그를 만났을 경우
										// 10.1 디바이스 속성 체크
										if (parser.getName().equals("Device")) 						//Device항목일때
										{
											xmlStatus = eXML_DEVICEINFO;
											// The Device tag's first attribute is kept until the
											// next Device tag, so the elements that follow are
											// judged against the last Device seen.
											mstrDeviceInfo = parser.getAttributeValue(0);
										}
										// 10.2 Android Major Version 속성 체크
										else if (parser.getName().equals("AndroidMajorVersion")) 	// Major Version항목일때	
										{
											xmlStatus = eXML_ANDROIDMAJORVERSION;
										}
										// 10.3 버전 속성 체크
										else if (parser.getName().equals("Version"))
										{
											xmlStatus = eXML_VERSION;
										}
										// 10.4 다운로드 주소 속성 체크
										else if (parser.getName()
												.equals("DownloadURL")) {
											xmlStatus = eXML_DOWNLOADURL;
										}
										// 10.5 파일이름 속성 체크
										else if (parser.getName().equals(
												"FileName")) {
											xmlStatus = eXML_FILENAME;
										}
										break;
									case XmlPullParser.END_TAG: // 12. 엘리먼트의 끝
															// 태그를 만났을 경우
										xmlStatus = eXML_NONE;
										break;
									case XmlPullParser.TEXT: // 13. 앨리먼트의 텍스트를 만났을 경우
										// 13.1 디바이스 정보가 있을경우
										if (mstrDeviceInfo != null && mstrDeviceInfo.equalsIgnoreCase(Build.MODEL)) {
											if (xmlStatus == eXML_ANDROIDMAJORVERSION) {
												mstrNewAndroidMajorVersion = parser.getText();

												// 가장 먼저 Android Major Version 이 일치하는지 여부를 판단한다.
												m_isCorrectAndroidVersion = mstrNewAndroidMajorVersion.equals(mstrCurAndroidMajorVersion);
												break; // TEXT를 처리하고 switch문 빠져나온다.
											} 
											
											if (m_isCorrectAndroidVersion && xmlStatus == eXML_VERSION) {
												// 수신된 버전 확인
												String strTempNewVersion = parser.getText();

												// An update needs equal major, minor and build type,
												// plus either a higher build number or an equal one
												// with a higher UI number. Example: current
												// "5.0.1123.45" and feed "5.0.1123.50" give 123 ==
												// 123 and 45 < 50, so an update is needed;
												// "5.1.1200.01" fails on the minor version.
												boolean isCorrectOfficeMajorVersion =
														(nCurMajorVersion == getOfficeMajorVersion(strTempNewVersion)) ? true : false;
												boolean isCorrectOfficeMinorVersion =
														(nCurMinorVersion == getOfficeMinorVersion(strTempNewVersion)) ? true : false;
												boolean isCorrectOfficeBuildType 	=
														(nCurBuildType == getOfficeBuildVersionType(strTempNewVersion)) ? true : false;
												boolean needMinorVersionUpdate =
														(nCurBuildNumber < getOfficeBuildVersionNumber(strTempNewVersion) ||
																(nCurBuildNumber == getOfficeBuildVersionNumber(strTempNewVersion) &&
																 nCurBuildUiNumber < getOfficeBuildUiVersionNumber(strTempNewVersion))) ? true : false;

												if(isCorrectOfficeBuildType == true && isCorrectOfficeMajorVersion
														&& isCorrectOfficeMinorVersion && needMinorVersionUpdate)
													isOfficeVersionCheckOK = true;
												else
													isOfficeVersionCheckOK = false;
												// Each Version entry recomputes the flag, so a later
												// failing entry blocks the URL and name that follow
												// it, while mstrNewVersion keeps the last passing
												// value.
												if(isOfficeVersionCheckOK)
												{
													mstrNewVersion = strTempNewVersion;
													m_needUpdate = isOfficeVersionCheckOK;
												}
												break;
											} 
											 
											if (m_isCorrectAndroidVersion && isOfficeVersionCheckOK && (xmlStatus == eXML_DOWNLOADURL)) 
											{
												// 파일 다운로드 주소 설정
												mstrDownloadURL = parser.getText();
												break;
											}

											// 맨처음 새이름으로 저장할때 쓰이는 파일
											if (m_isCorrectAndroidVersion && isOfficeVersionCheckOK && xmlStatus == eXML_FILENAME) 
											{
												mstrFileName = parser.getText();
											}
										} 
										else 
										{
											// 디바이스 정보가 없을 경우 Default를 1로
											// 설정한다.
											if (mstrNewVersion == null) 
											{
												mstrNewVersion = "1";
											}
										}
										break;
									default:
										break;
								 }
								parserEvent = parser.next(); 	// 다음 이벤트를 받아온다.
							} // end while
							if(c != null) // 13. 커넥션 해제
								c.disconnect();
						} 
						else // 8-2. 응답값이 정상이 아닐때
						{
							if(c != null) // 13. 커넥션 해제
								c.disconnect();
						}
					} 
				}
				catch (Exception e) 
				{	
					// Cleans up and sets the same fallback version, then rethrows; the original
					// exception reaches getVersionCheck.
					try
					{
						if(c != null) // 13. 커넥션 해제
							c.disconnect();
						
						if (in!=null)
							in.close();
						
						if (mstrNewVersion == null) 
						{
							mstrNewVersion = "1";
						}
					}
					catch (Exception e2) 
					{
					}
					
					throw e;
				}
			return mstrNewVersion;
	    }
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Download
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void downloadProcess()
	{
		CMLog.d("UPDATE_SERVICE", "downloadProcess()");
		// A second call while a download thread is alive is ignored. Otherwise both flags are
		// reset so the new loop runs.
		if (downloadThread != null && downloadThread.isAlive()) return;
		downloadThread = new Thread(null, backgroundDownload, "download_docMaster");
		mDownloadStop = false;
		mThreadStatus = true;
		downloadThread.start();
    }
    
    /**
     * Copies one byte at a time and stops when mThreadStatus goes false. A null input stream is
     * broadcast as result 5 and the service stops.
     */
    public void writeFile(InputStream is, OutputStream os) throws IOException
    {
    	if (is != null) 
        {
    		int temp = 0;
    		while ((temp = is.read()) != -1)
    		{
    		    if (!mThreadStatus)
    		    {
    		    	mDownloadStop = true;
    		    	break;
    		    }
                os.write(temp);
    		}
    		os.flush();
    	}
    	else
    	{
    	    // 연결실패
    		Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
    		oIntent.putExtra("result", 5);
    		sendBroadcast(oIntent);
    		stopSelf();
    	}
    }
    
    // 현재의 Android Major Version을 구한다.
    // 예를 들어 android-2.2, android-2.3.2 이면 그 Major Version 은 2이다.
    private String getAndroidMajorVersion()
    {
    	String strCurrentAndroidVersion = android.os.Build.VERSION.RELEASE;
    	// 2.2 나 2.3.2 에서 마침표를 기준으로 끊는다.
    	String[] MajorNumber = strCurrentAndroidVersion.split("\\.");
    	// The result is compared as an exact string with the feed's AndroidMajorVersion text, so
    	// surrounding whitespace in the feed prevents a match.
    	if (MajorNumber.length != 0)
    		return MajorNumber[0];
    	else
    	    return null;
    }

    public int getOfficeMajorVersion(String Version)
    {
    	if( Version == null)
    	{
    		return -1;
    	}
    	else
    	{
    		// Subtracting 48, the code of '0', turns a digit character into its value, so '5'
    		// gives 5. A non-digit gives some other number, and an empty string throws.
    		return (Version.charAt(0)-48);		//0번째 글자에 해당함
    	}
    }
    
    public int getOfficeMinorVersion(String Version)
    {
    	if( Version == null)
    	{
    		return -1;
    	}
    	else
    	{	
    		return (Version.charAt(2)-48);		//2번째 글자에 해당함
    	}
    }
    
    public int getOfficeBuildVersionType(String Version)
    {
    	if( Version == null)
    	{
    		return -1;
    	}
    	else
    	{
    		return (Version.charAt(4)-48);		//4번째 글자에 해당함
    	}
    }
    
    // 서비스 버전정보 3자리수 (5~7번째 글자)
    public int getOfficeBuildVersionNumber(String Version)
    {
    	if( Version == null)
    	{
    		return -1;
    	}
    	else
    	{
    		// Exactly three characters at indexes 5 to 7. A shorter string throws
    		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
    		return Integer.parseInt(Version.substring(5, 8));
    	}
    }
    
    public int getOfficeBuildUiVersionNumber(String Version)
    {
    	if( Version == null)
    	{
    		return -1;
    	}
    	else
    	{
    		// Everything from index 9 to the end, so "5.0.1123.45" gives 45.
    		return Integer.parseInt(Version.substring(9, Version.length()));
    	}
    }
    
    public String loadCurrentVersion()
    {
    	// 앞에서 주입된 Version 정보에서 버전값을 추출하여 반환한다. 
        String returnVersion = null;
        // Example: "5.0.1123.45" yields "1123"; with no run of four or more digits the result is
        // null.
        Matcher m = parseVersion.matcher(mstrCurVersion);
        if (m.find()) 
        {
        	returnVersion = m.group();
        }
        return returnVersion;
    }

    public int convertVersion(String version)
    {
    	int ver = 0;
    	// Only four-character strings are converted, using the digits at 0 and 2, so "2.30" gives
    	// 2*10 + 3 = 23. Anything else gives 0.
    	if (version != null &&
    			version.length() == 4)
    	{
    		ver = Integer.parseInt(version.substring(0, 1)) * 10 +
    				Integer.parseInt(version.substring(2, 3));
    	}
    	return ver;
    }
    

    public boolean isAliveUpdateThread ()
    {
    	// updateThread is assigned only in updateProcess, so this needs a prior bind.
    	return updateThread.isAlive();
    }

    // 파일 이름에 디렉토리 구분자나 상위 디렉토리 참조가 없는지 확인한다.
    private static boolean isPlainFileName(String name)
    {
    	// The empty name is rejected too, since it would make the path the target directory
    	// itself.
    	return name.length() > 0
    			&& !name.equals(".") && !name.equals("..")
    			&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
    			&& name.indexOf(File.separatorChar) < 0
    			&& name.indexOf('\0') < 0;
    }

}
