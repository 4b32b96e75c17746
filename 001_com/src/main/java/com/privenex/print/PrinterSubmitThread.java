/*
 * Submits a local file as a cloud print job on a background thread and tells a handler how it
 * went. run creates the reply buffer, then makeSubmitRequest posts a UTF-8 multipart form to the
 * configured cloud print URL plus "/submit?output=json" and reads the reply into that buffer. The
 * form carries the printer id, the content type, a copies capability, the file path as title and
 * the file itself. resultJsonParsing then reads the job fields from the reply. An exception from
 * the request or from parsing the outer object marks the submit as failed.
 */
package com.privenex.print;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privenex.common.ServerUrl;
import com.privenex.office.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterSubmitThread extends Thread
{
	private final String TAG = "PrinterSubmitThread";
	
	private Handler mHandler = null;
	private Context mContext;
	private String Token;
	/**
	 * Printer id, sent as the "printerid" form field.
	 */
	private String id;
	private String mContentType;
	private String mFileName;
	/**
	 * Raw text of the last reply.
	 */
	private String result = null;
	private int m_nCopy;	
	
	/**
	 * Filled by makeSubmitRequest, so run must create it before calling that method.
	 */
	private ByteArrayOutputStream mByteArrayOutputStream;

	public PrinterSubmitThread( )
	{
		
	}
		
	/**
	 * aCpoies is the copy count written into the capabilities field.
	 */
	public PrinterSubmitThread(Context aContext, Handler aHandler, String aToken, String aId, String aContentType, String aFileName, int aCpoies)
	{
		mContext = aContext;
		mHandler = aHandler;
		Token = aToken;
		id = aId;
		mContentType = aContentType;
		mFileName = aFileName;
		m_nCopy = aCpoies;
	}
	
	/**
	 * The finally block sends 1002 after success and after failure alike; arg1 is 1 when the
	 * submit failed and 0 otherwise.
	 */
	public void run()
	{
		boolean failed = false;
		try
		{
			mByteArrayOutputStream = new ByteArrayOutputStream();
			
			result = makeSubmitRequest();
			resultJsonParsing( result );			
			
			// Closed only on the success path; the catch returns without reaching it.
			mByteArrayOutputStream.close();
		}
		catch (Exception e)
		{	
			Log.e(TAG, "Submit failed", e);
			failed = true;
			return;
		}
		finally
		{			
			if( mHandler != null )
			{
				Message msg = new Message();
				msg.what = CommonConstants.MESSAGE_GET_PRINT_SUBMIT;
				msg.arg1 = failed ? 1 : 0;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Expects a reply shaped like {"job":{...}} and reads id, status, errorCode and message into
	 * locals. A missing key or malformed text raises JSONException, which is swallowed here, so
	 * run does not count it as a failure.
	 */
	public void resultJsonParsing(String aJsonData)
	{
		try
		{
			JSONObject jObject = new JSONObject(aJsonData);
			String jJob = jObject.getString("job");
			
			// getString on a nested object returns its JSON text, which is parsed again to reach
			// the job fields.
			JSONObject jsJobId = new JSONObject(jJob);
			String result = jsJobId.getString("id");
			String status = jsJobId.getString("status");
			String errorCode = jsJobId.getString("errorCode");
			String message = jsJobId.getString("message");
		}
		catch (JSONException e)
		{
		}
	}
	
	/**
	 * ClientProtocolException and IOException pass up to run, where they mark the submit as
	 * failed.
	 */
	public String makeSubmitRequest() throws ClientProtocolException, IOException
	{
        HttpClient oHttpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(ServerUrl.get(mContext, R.string.url_cloud_print) + "/submit?output=json");
        httppost.setHeader("Authorization", "GoogleLogin auth=" + Token);
        
        MultipartEntity oEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		oEntity.addPart("printerid", new StringBody(id, "text/plain", Charset.forName("UTF-8")));		
		oEntity.addPart("contentType", new StringBody( mContentType, "text/plain", Charset.forName("UTF-8")));
		
		String strFront = "{\"capabilities\":[{\"name\":\"psk:JobCopiesAllDocuments\",\"type\":\"ParameterDef\",\"value\":\"";
		String strEnd = "\"}]}";
		// For m_nCopy = 3 this builds
		// {"capabilities":[{"name":"psk:JobCopiesAllDocuments","type":"ParameterDef","value":"3"}]}.
		strFront += String.format("%d", m_nCopy);
		strFront += strEnd;
		StringBody strCapabilities = new StringBody( strFront, Charset.forName("UTF-8") );
		
		oEntity.addPart("capabilities", strCapabilities );
		// mFileName is a file path: it is sent as the job title and used to open the file for the
		// content part.
		oEntity.addPart("title", new StringBody(mFileName.toString(), "text/plain", Charset.forName("UTF-8")));
			
        FileBody oFileBody = new FileBody(new File(mFileName), mContentType);
        oEntity.addPart("content", oFileBody);

        httppost.setEntity(oEntity);
        HttpResponse resp = oHttpClient.execute(httppost);
        HttpEntity he = resp.getEntity();
        
        InputStream oContent = he.getContent();
        int Read;
        byte[]	buf = new byte[1024];
        String SubmitResult = null;
        
        while( (Read = oContent.read(buf)) != -1 )
        {		        	
        	mByteArrayOutputStream.write(buf, 0, Read);
        }
        // The reply is decoded as EUC-KR, whatever charset the server declares.
        SubmitResult =  new String(mByteArrayOutputStream.toByteArray(),"euc-kr");
        
        return SubmitResult;
	}
}
