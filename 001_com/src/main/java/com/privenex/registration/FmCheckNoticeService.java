/*
 * Runs as a bound Android service that, on each bind, reads the notice URLs and carrier codes from
 * the bind intent and starts a background thread. That thread POSTs a form describing the device
 * and app build to the primary notice URL, and tries the fallback URL when the first attempt
 * yields -1. The XML reply is scanned for main and notice URLs, a limit date and whether a
 * NoticeList element carries attributes, and those values are saved in the "notice_info"
 * preferences. The thread then broadcasts NOTICE_RESULT with "notice_result" 0 when a notice list
 * was seen, or 2 otherwise or on I/O failure, and stops the service. The public m_bThreadStatus
 * flag is shared with the binding client, which clears it so that a running check gives up at its
 * next test of the flag.
 */
package com.privenex.registration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.PlatformVersion;
import com.privenex.filemanager.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FmCheckNoticeService extends Service {

    /**
     * Broadcast action sent when a check finishes; its int extra "notice_result" is 0 when a
     * notice list was found and 2 for no list or a failed check.
     */
    public static final String NOTICE_RESULT = "com.privenex.polaris.office.ACTION.NOTICE.RESULT";

    /**
     * Keys and separators that buildPostParam joins into the POST body; model, product, mcc, mnc
     * and version are written as suffixes after a slash rather than as key=value pairs.
     */
    private static final String PARAM_STRING_PRODUCT_CODE = "product_code";
    private static final String PARAM_STRING_DEVICETYPE = "device_type";
    private static final String PARAM_STRING_MODEL = "model";
    private static final String PARAM_STRING_PRODUCT = "product";
    private static final String PARAM_STRING_MCC = "mcc";
    private static final String PARAM_STRING_MNC = "mnc";
    private static final String PARAM_STRING_LANG = "lang";
    private static final String PARAM_STRING_TABLET = "t";
    private static final String PARAM_STRING_SLASH = "/";
    private static final String PARAM_STRING_AND = "&";
    private static final String PARAM_STRING_HYPHEN = "-";
    private static final String PARAM_STRING_SEMICOLON = ";";
    private static final String PARAM_STRING_DOT = ".";
    private static final String PARAM_STRING_EQUAL ="=";
    private static final String PARAM_STRING_VERSION = "version";

    /**
     * Element names that httpToData looks for in the server's XML reply.
     */
    private static final String TAG_MAIN_URL = "MainURL";
    private static final String TAG_NOTICE_URL = "NoticeURL";
    private static final String TAG_NOTICE_LIST = "NoticeList";
    private static final String TAG_NOTICE_LIMIT_DATE = "NoticeLimitDate";

    /**
     * Primary and fallback notice endpoints, taken from the bind intent extras.
     */
    private String m_strNoticeURL = null;
    private String m_strNoticeSubURL = null;
    private String m_strBuildVersion = null;
    private String m_strMCC = null;
    private String m_strMNC = null;
    private String m_strLang = null;
    /**
     * Values parsed from a reply; they persist on this instance, so a fallback reply only
     * overwrites the ones it contains.
     */
    private String m_strNoticeUrl = null;
    private String m_strMainUrl = null;
    private String m_strNoticeLimitDate = null;

    /**
     * Set true when a NoticeList element with at least one attribute is parsed; nothing here
     * resets it, so it stays true for this instance and alone decides the broadcast result.
     */
    private boolean m_bNoticeList = false;

    private IBinder m_oBinder = new UpdateBinder();
    /**
     * Cleared by the client to cancel; httpToData tests it before connecting and again after a 200
     * response.
     */
    public boolean m_bThreadStatus = false;

    /**
     * Lets a client in the same process reach this instance by casting the binder that onBind
     * returns.
     */
    public class UpdateBinder extends Binder {
        public FmCheckNoticeService getService() {
            return FmCheckNoticeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent a_oIntent) {
        // Extras are kept as given; a null primary URL makes new URL throw, which getNoticeCheck
        // turns into -1, so the fallback URL is tried.
        m_strNoticeURL = a_oIntent.getStringExtra("NoticeInfo_URL");
        m_strNoticeSubURL = a_oIntent.getStringExtra("NoticeInfo_Sub_URL");
        // Product code has the form major.minor.minorNumber-codeTypeVendor; e.g. resource values
        // 3, 1, 2, A and 7 give "3.1.2-A7".
        m_strBuildVersion = getApplicationContext().getResources().getString(R.string.app_string_ver_number) + PARAM_STRING_DOT + getApplicationContext().getResources().getString(R.string.app_minor_version) + PARAM_STRING_DOT + getApplicationContext().getResources().getString(R.string.app_minor_version_number) 
                        + PARAM_STRING_HYPHEN + getApplicationContext().getResources().getString(R.string.app_code_type) + getApplicationContext().getResources().getString(R.string.app_vender_number);
        m_strMCC = a_oIntent.getStringExtra("CURRENT_MCC");
        m_strMNC = a_oIntent.getStringExtra("CURRENT_MNC");
        
        // Maps the default locale's language to the server's codes: ko becomes kr, ja becomes jp,
        // zh becomes ch, en stays en, and every other language becomes etc.
        String strLocale = Locale.getDefault().getLanguage();
        
        if(strLocale.equalsIgnoreCase("ko")) {
            m_strLang = "kr";
        } else if (strLocale.equalsIgnoreCase("en")) {
            m_strLang = "en";
        } else if (strLocale.equalsIgnoreCase("ja")) {
            m_strLang = "jp";
        } else if (strLocale.equalsIgnoreCase("zh")) {
            m_strLang = "ch";
        } else {
            m_strLang = "etc";
        }
        
        // Every bind starts a new check thread before the binder is returned, so the check runs
        // whether or not the client uses the binder.
        makeThread();
        return m_oBinder;
    }
    
    public void makeThread() {
        // Runs the blocking network work on its own thread rather than the main thread.
        Thread oThread = new Thread(null, backgroudCheck);
        // The flag is set before start, so httpToData sees true unless the client clears it.
        m_bThreadStatus = true;
        oThread.start();
    }

    /**
     * A MalformedURLException or IOException that escapes onCheckNotice is still reported as
     * result 2 and the service stops, so the client hears back on these paths too.
     */
    private Runnable backgroudCheck = new Runnable() {
        public void run() {
            try {
                onCheckNotice();
            } catch (MalformedURLException e) {
                Intent oIntent = new Intent(NOTICE_RESULT);
                oIntent.putExtra("notice_result", 2);
                sendBroadcast(oIntent);
                
                stopSelf();
            } catch (IOException e) {
                Intent oIntent = new Intent(NOTICE_RESULT);
                oIntent.putExtra("notice_result", 2);
                sendBroadcast(oIntent);
                
                stopSelf();
            }
        }
    };
    
    public void onCheckNotice() throws MalformedURLException, IOException {
        Intent oIntent = new Intent(NOTICE_RESULT);

        // The fallback runs only when the first attempt returns -1 (an exception, or the flag was
        // cleared); an HTTP code such as 404 does not trigger it. The fallback's return value is
        // ignored, and only m_bNoticeList decides the result.
        int nStatus = getNoticeCheck(m_strNoticeURL);
        if(nStatus == -1)   getNoticeCheck(m_strNoticeSubURL);
            
        if(m_bNoticeList) {
            oIntent.putExtra("notice_result", 0);
        } else {
            oIntent.putExtra("notice_result", 2);
        }
        
        sendBroadcast(oIntent);
        stopSelf();
    }

    /**
     * Turns any exception from httpToData, including a null or malformed URL, into -1 after
     * printing its stack trace.
     */
    public int getNoticeCheck(String a_strNoticeURL) {
        int nStatus = -1;
        try {
            nStatus = httpToData(getApplicationContext(), a_strNoticeURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nStatus;
    }
    
    /**
     * Returns -1 with no network access when the flag is cleared. Otherwise it POSTs the form, and
     * on HTTP 200 parses the reply and saves it to preferences, then returns the response code.
     * Exceptions are rethrown after the streams are closed and the connection is disconnected.
     */
    public int httpToData(Context context, String a_strNoticeURL) throws Exception {

        if(m_bThreadStatus) {
    	    HttpURLConnection oConnection = null;
    		URL oUrl = new URL(a_strNoticeURL);
    		DataOutputStream oOutStream = null;
    		InputStream oInStream = null;
    		try {
    			oConnection = (HttpURLConnection)oUrl.openConnection();
    			if(oConnection != null) {
    			    oConnection.setRequestMethod("POST");
    			    // The content type declares a form-encoded body, but buildPostParam appends
    			    // its values without URL encoding.
    			    oConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
    			    oConnection.setDoInput(true);
    			    oConnection.setDoOutput(true);
    			    oConnection.setUseCaches(false);

    			    // The body must be written and its stream closed before getResponseCode, which
    			    // sends the request and reads the status.
    			    oOutStream = new DataOutputStream(oConnection.getOutputStream());
    			    oOutStream.writeBytes(buildPostParam());
    			    oOutStream.flush();
    			    oOutStream.close();
                	if(oConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                	    // Second cancel check: if the client stopped waiting during the request,
                	    // nothing is parsed or saved.
                	    if(!m_bThreadStatus)    return -1;

                	    oInStream = oConnection.getInputStream();
                		BufferedReader oReader = new BufferedReader(new InputStreamReader(oInStream));
                		StringBuffer oReceiveData = new StringBuffer();
                		String strBuffer;
                		// Reads the whole body before parsing, joining lines with no separator
                		// between them.
                		while((strBuffer = oReader.readLine())!= null) {
                			oReceiveData.append(strBuffer);
                		} 
                		
                		XmlPullParser oParser = XmlPullParserFactory.newInstance().newPullParser();
                		oParser.setInput(new StringReader(oReceiveData.toString()));
                		int parserEvent = 0;
                		parserEvent = oParser.getEventType();
                		String sTag = null; 
                		// Only START_TAG events matter; nextText leaves the parser on the
                		// element's END_TAG, and the next() below moves past it.
                		while (parserEvent != XmlPullParser.END_DOCUMENT) {
                			switch(parserEvent){
                				case XmlPullParser.START_TAG:
                    				sTag = oParser.getName();
                    				if (sTag.equals(TAG_NOTICE_URL)){
                    					m_strNoticeUrl = oParser.nextText();
                    				} else if(sTag.equals(TAG_MAIN_URL)) {
                    					m_strMainUrl = oParser.nextText();
                    				} else if(sTag.equals(TAG_NOTICE_LIST)) {
                    					// Only the presence of an attribute counts; its value is
                    					// not read.
                    					if(oParser.getAttributeCount() >= 1)    m_bNoticeList = true;   //url 속성 값이 있는지 체크.
                    				} else if(sTag.equals(TAG_NOTICE_LIMIT_DATE)) {
                					    m_strNoticeLimitDate = oParser.nextText();
                    				}
                    				break;
                			}

                			parserEvent = oParser.next();
                		}
                		//공지사항 정보 Shared Preference에 저장.
                        SharedPreferences oPref = getSharedPreferences("notice_info", MODE_PRIVATE);
                        // Both URLs are written on every 200 reply, even when the reply lacked
                        // them; in that case the value left on this instance from an earlier
                        // reply, or null, is stored.
                        SharedPreferences.Editor oEdit = oPref.edit();
                        oEdit.putString("main_url", m_strMainUrl);
                        oEdit.putString("notice_url", m_strNoticeUrl);

                        // The limit date and a false notice_check are stored only when a notice
                        // list was seen; otherwise their older values are left in place.
                        if(m_bNoticeList) {
                            oEdit.putString("notice_limit_date", m_strNoticeLimitDate);
                            oEdit.putBoolean("notice_check", false);
                        }
                        // commit writes synchronously, which here happens on the worker thread
                        // rather than the main thread.
                        oEdit.commit();
                	}
                } 
    			if( oInStream != null)    oInStream.close();
    			if( oConnection == null)  throw new Exception();
    			oConnection.disconnect();
    			// Non-200 codes are returned as well; onCheckNotice treats any value other than -1
    			// as a finished attempt.
    			return oConnection.getResponseCode();
    		} catch (Exception e) {
    			// Cleans up before rethrowing; getNoticeCheck then catches the exception and
    			// returns -1.
    			if( oOutStream != null)   oOutStream.close();
    			if( oInStream != null)    oInStream.close();
    			if( oConnection != null) {
    			    oConnection.disconnect();
    			}
    			throw e;
    		}
        }
        return -1;
    }

    /**
     * Builds the POST body; e.g. MODEL X1, MCC 450, MNC 5, platform version 19 and language en
     * give device_type=t&product_code=<build>&model=X1/product;450/mcc;5/mnc;19/version&lang=en.
     */
    public String buildPostParam() {
        StringBuffer oBuffer = new StringBuffer();

        oBuffer.append(PARAM_STRING_DEVICETYPE).append(PARAM_STRING_EQUAL);
        oBuffer.append(PARAM_STRING_TABLET).append(PARAM_STRING_AND);
        oBuffer.append(PARAM_STRING_PRODUCT_CODE).append(PARAM_STRING_EQUAL);
        oBuffer.append(m_strBuildVersion).append(PARAM_STRING_AND);
        oBuffer.append(PARAM_STRING_MODEL).append(PARAM_STRING_EQUAL);
        oBuffer.append(Build.MODEL).append(PARAM_STRING_SLASH);
        oBuffer.append(PARAM_STRING_PRODUCT).append(PARAM_STRING_SEMICOLON);
        oBuffer.append(m_strMCC).append(PARAM_STRING_SLASH);
        oBuffer.append(PARAM_STRING_MCC).append(PARAM_STRING_SEMICOLON);
        oBuffer.append(m_strMNC).append(PARAM_STRING_SLASH);
        oBuffer.append(PARAM_STRING_MNC).append(PARAM_STRING_SEMICOLON);
        oBuffer.append(Integer.toString(PlatformVersion.getPlatformVersion())).append(PARAM_STRING_SLASH);
        oBuffer.append(PARAM_STRING_VERSION).append(PARAM_STRING_AND);
        oBuffer.append(PARAM_STRING_LANG).append(PARAM_STRING_EQUAL);
        oBuffer.append(m_strLang);

        return oBuffer.toString();
    }
}
