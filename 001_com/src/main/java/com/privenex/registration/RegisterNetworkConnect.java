/*
 * Sends a device registration to a server and records the outcome as a GV code in mResult. Callers
 * fill the fields through the setters and may first probe reachability with
 * SyncConnectNetworkCheck, which runs on the calling thread. They then call connectNetwork, which
 * starts a RegistrWorker thread that POSTs the form and maps the first reply line to a code. Both
 * paths signal completion by calling yourTurn(true) on the SyncNetworkingStep given to setSyncher,
 * after which the caller reads getResult or getConnectNetwork.
 */
package com.privenex.registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RegisterNetworkConnect {
    
    /**
     * The worker currently tracked; read and replaced only through the synchronized methods below.
     */
    private RegistrWorker mWorker   = null;
    /**
     * Outcome of the last reachability probe.
     */
    private boolean   mConnect  = false;
    private SyncNetworkingStep mNs = null;

    private String mEmail       = null;
    private String mUrl         = null;
    private String mLocale      = null;
    private String mTimezone    = null;
    private String mIMEI        = null;
    private String mBrand       = null;
    private String mDevice      = null;
    private String mModel       = null;
    private String mOSVer       = null;
    
    public int mResult          = 0;   
    
    public RegisterNetworkConnect() {
        initialize();
    }
    
    /**
     * Resets every request field and sets the result to VALUE_FAIL_ERR; mNs is not touched.
     */
    private void initialize() {
        mWorker     = null;
        mConnect    = false;
        mEmail      = null;
        mUrl        = null;
        mLocale     = null;
        mTimezone   = null;
        mIMEI       = null;
        mBrand      = null;
        mDevice     = null;
        mModel      = null;
        mOSVer      = null;
        
        mResult     = GV.VALUE_FAIL_ERR;
    }
    
    public void setEmail(String value) {
        mEmail = value;
    }
    
    public void setLocale(String value) {
        mLocale = value;
    }
    
    public void setTimeZone(String value) {
        mTimezone = value;
    }
    
    public void setIMEI(String value) {
        mIMEI = value;
    }
    
    public void setBrand(String value) {
        mBrand = value;
    }
    
    public void setDevice(String value) {
        mDevice = value;
    }
    
    public void setModel(String value) {
        mModel = value;
    }
    
    public void setOSVer(String value) {
        mOSVer = value;
    }
    
    public int getResult() {
        return mResult; 
    }
    
    public boolean getConnectNetwork() {
        return mConnect;
    }
    
    /**
     * Interrupts the tracked worker and releases the waiting step at once; setSyncher must be
     * called first, since mNs is used here without a null check.
     */
    public void Stop() {
        stopCurrentWorker();
        mNs.yourTurn(true);
    }
    
    public void setSyncher(SyncNetworkingStep ns) {
        mNs = ns;
    }
    
    /**
     * The probe runs on the caller's thread, so this call blocks for up to the 10-second connect
     * timeout.
     */
    public void SyncConnectNetworkCheck(String url) {
        ConntectCheck worker = new ConntectCheck(url.toString());       
        worker.run();       
    }
    
    public synchronized void stopCurrentWorker() {
        if (null != mWorker) {
           // Dropping the reference makes isCurrentWorker() return false straight away.
           mWorker.interrupt();
           mWorker = null;
        }
    }
    
    /**
     * Replacing a worker interrupts the previous one first, so at most one worker is tracked at a
     * time.
     */
    public synchronized void setCurrentWorker(RegistrWorker worker) {
        if (null != mWorker) {
            mWorker.interrupt();
        }
        mWorker = worker;
    }
    
    public synchronized boolean isCurrentWorker() {
        return (mWorker != null);
    }
    
    public synchronized boolean isCurrentWorker(RegistrWorker worker) {
        return (mWorker == worker);
    }
    
    public void connectNetwork(String url){     
        
        // The worker's constructor stores url in this object's mUrl, so a later connectNetwork
        // changes the URL for any earlier worker that has not yet built its request.
        RegistrWorker worker = new RegistrWorker(url.toString());
        setCurrentWorker(worker);
        worker.start();
    }
    
    /**
     * A plain class, not a Thread: its run executes synchronously on whichever thread calls it.
     */
    class ConntectCheck {   
        String  testUrl         = null;
        
        ConntectCheck(String url) {
            // Reset before each probe, so the flag reflects only this attempt.
            mConnect    = false;
            
            testUrl = url;  
        }
        
        public void run() {                 
            try {
                // ping 날려서 상태를 기록함.
                URL url = new URL(testUrl);
                URLConnection connection = url.openConnection();   
                // Success here means a connection opened within 10 seconds; no response is read.
                connection.setConnectTimeout(10000);
                connection.connect();   
                // Success leaves mResult unchanged; only the failure path writes
                // VALUE_NETWORK_ERR.
                mConnect = true;
                
            } catch (Exception e) {
                // 접속 실패... 
                mResult = GV.VALUE_NETWORK_ERR;
                mConnect= false;
            }   
            
            // The step is released after both success and failure.
            if(mNs != null)
                mNs.yourTurn(true); 
        }
    }
    
    private class RegistrWorker extends Thread {
        public RegistrWorker(String url) {
            mUrl = url;
        }
        
        public void run() {
            try {
                //DeviceInfo 확인
                String devsInfo = mBrand + "/brand;" + mDevice + "/device;" + mModel + "/model;" + "Android" + "/os;" + mOSVer + "/os_version";
                HttpClient httpClient = new DefaultHttpClient();
                // Expect-continue is off, so the body is sent with the headers; connect and read
                // each time out after 5 seconds, and a timeout ends in
                // VALUE_NO_RESPONSE_SERVER_ERR.
                httpClient.getParams().setParameter("http.protocol.expect-continue", false);
                httpClient.getParams().setParameter("http.connection.timeout", 5000);
                httpClient.getParams().setParameter("http.socket.timeout", 5000);

                // set url....
                HttpPost httppost = new HttpPost(mUrl);

                //Add data
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                // The username is always the literal anonymous; kfield carries the value given to
                // setIMEI.
                postParameters.add(new BasicNameValuePair("username", "anonymous")); 
                postParameters.add(new BasicNameValuePair("email",    mEmail));
                postParameters.add(new BasicNameValuePair("locale",   mLocale));
                postParameters.add(new BasicNameValuePair("timezone", mTimezone));
                postParameters.add(new BasicNameValuePair("kfield",   mIMEI));  
                postParameters.add(new BasicNameValuePair("info",     devsInfo));

                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, "UTF-8");
                httppost.setEntity(formEntity);

                // The HTTP status is not checked; only the first line of the body decides the
                // result.
                HttpResponse response = httpClient.execute(httppost);
                
                //수신된 데이터를 문자로 
                BufferedReader in = null;
                String line;
                String result1;
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // Only the first line is read; anything after it is ignored.
                result1 = in.readLine();

                in.close();
                line = result1;

                // Exact, case-sensitive matches map to GV codes, and an empty body or any other
                // line gives VALUE_ETC_ERR; e.g. a reply of ERROR=112 gives 7.
                if ( line == null ) {
                    mResult = GV.VALUE_ETC_ERR;
                }
                else if ( line.compareTo("OK") == 0 ) {
                    mResult = GV.VALUE_SUCCESS;
                }
                else if ( line.compareTo("ERROR=100") == 0 ) {
                    mResult = GV.VALUE_NO_USERNAME_ERR;
                }
                else if ( line.compareTo("ERROR=101") == 0 ) {
                    mResult = GV.VALUE_OVER_USERNAME_LEN_ERR;
                }
                else if ( line.compareTo("ERROR=110") == 0 ) {
                    mResult = GV.VALUE_NO_EMAIL_ERR;
                }
                else if ( line.compareTo("ERROR=111") == 0 ) {
                    mResult = GV.VALUE_OVER_EMAIL_LEN_ERR;
                }
                else if ( line.compareTo("ERROR=112") == 0 ) {
                    mResult = GV.VALUE_TYPE_ERR_EMAIL_ERR;
                }
                else if ( line.compareTo("ERROR=200") == 0 ) {
                    mResult = GV.VALUE_NO_LOCALE_ERR;
                }
                else if ( line.compareTo("ERROR=201") == 0 ) {
                    mResult = GV.VALUE_TYPE_ERR_LOCALE_ERR;
                }
                else if ( line.compareTo("ERROR=210") == 0 ) {
                    mResult = GV.VALUE_NO_KFIELD_ERR;
                }
                else if ( line.compareTo("ERROR=211") == 0 ) {
                    mResult = GV.VALUE_TYPE_ERR_KFIELD_ERR;
                }
                else if ( line.compareTo("ERROR=220") == 0 ) {
                    mResult = GV.VALUE_NO_INFO_ERR;
                }
                else if ( line.compareTo("ERROR=221") == 0 ) {
                    mResult = GV.VALUE_TYPE_ERR_INFO_ERR;
                }
                else if ( line.compareTo("ERROR=300") == 0 ) {
                    mResult = GV.VALUE_SAME_USERNAME_EMAIL_ERR;
                }
                else if ( line.compareTo("ERROR=500") == 0 ) {
                    mResult = GV.VALUE_NONE_ERR;
                }
                else  {
                    mResult = GV.VALUE_ETC_ERR;
                }                               
            } catch (RuntimeException re) {
                throw re;       
            } catch (Exception e) {
                mResult = GV.VALUE_NO_RESPONSE_SERVER_ERR;
            } 
            
            // Releases the waiting step only after mResult holds this attempt's outcome.
            if(mNs != null)
                mNs.yourTurn(true);
        }
    }

}
