/*
 * Receives result broadcasts from the web-storage service and passes each result back to whatever
 * is waiting on the matching WebStorageData. onReceive reads the request and response codes and
 * logs both. It looks up the data object for the current service type and user held in
 * FmWebStorageAccount and stores any auth tokens in shared preferences. Then, by request type, it
 * copies the payload (file list, properties, upload or copy info) into that object, sets its
 * listener result and calls resumeWebStorageData. Byte-progress updates for downloads and uploads
 * go instead to the sync operator's handler and end processing early.
 */
package com.privenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;

import java.util.ArrayList;

public class WebStorageDataReceiver extends BroadcastReceiver {

	/**
	 * The context argument is not kept; the receiver holds no state of its own.
	 */
	public WebStorageDataReceiver(Context a_oContext) {
	}

	/**
	 * This is not an override, since BroadcastReceiver declares no such method; callers use it to
	 * register for the single file-action broadcast.
	 */
	public IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter(
				"com.privenex.filemanager.webstorage.FM_FILE_ACTION");
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String		action;
		int			requestMsg;
		int			responseMsg;
		
        action = intent.getAction(); //인텐트 액션값으로 받음.
        int serviceType, serviceTypeFromApk;
        String userId, loginIdFromApk;
        CoLog.d("webstorage debug", "onReceive action : " + action);
        // The action is matched case-insensitively, and any other action is ignored entirely.
        if (action.equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_FILE_ACTION")) {
        	//REQUEST 값으로 각 타입별로 구분함.
        	requestMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1); //요청타입
		    // Both codes read as -1 when the sender omits the extra.
		    responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1); //응답타입
		    
		    serviceTypeFromApk = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
		    loginIdFromApk = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
		    CoLog.d("webstorage debug", "onReceive serviceTypeFromApk : " + serviceTypeFromApk + " loginIdFromApk : " + loginIdFromApk);
		    // The account comes from the app's current state, not from the service type and login
		    // id in the broadcast. Those two are only logged, except that loginIdFromApk also
		    // becomes the preference key below.
		    serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		    userId = FmWebStorageAccount.m_strCurrentID;
		    CoLog.d("webstorage debug", "onReceive serviceType : " + serviceType + " userId : " + userId);
		    // This switch and the next only log; the real dispatch happens in the switch further
		    // down.
		    switch(requestMsg) {
		    	case WSMessage.Request.LOGOUT:
		    		CoLog.i("webstorage debug", "onReceive LOGOUT");
		    		break;
		        case WSMessage.Request.GET_FILE_LIST:
		        	CoLog.i("webstorage debug", "onReceive GET_FILE_LIST");
		        	break;
		        case WSMessage.Request.CREATE_FOLDER:
		        	CoLog.i("webstorage debug", "onReceive CREATE_FOLDER");
		        	break;
		        case WSMessage.Request.DELETE:
		        	CoLog.i("webstorage debug", "onReceive DELETE");
		        	break;
		        case WSMessage.Request.DOWNLOAD:
		        	CoLog.i("webstorage debug", "onReceive DOWNLOAD");
		        	break;
		        case WSMessage.Request.UPLOAD:
		        	CoLog.i("webstorage debug", "onReceive UPLOAD");
		        	break;
		        case WSMessage.Request.RENAME:
		        	CoLog.i("webstorage debug", "onReceive RENAME");
		        	break;
		        case WSMessage.Request.SEARCH:
		        	CoLog.i("webstorage debug", "onReceive SEARCH");
		        	break;
		        case WSMessage.Request.IS_EMPTY:
		        	CoLog.i("webstorage debug", "onReceive IS_EMPTY");
		        	break;
		        case WSMessage.Request.GET_PROPERTY:
		        	CoLog.i("webstorage debug", "onReceive GET_PROPERTY");
		        	break;
		        case WSMessage.Request.IS_ALIVE:
		        	CoLog.i("webstorage debug", "onReceive IS_ALIVE");
		        	break;
		        case WSMessage.Request.CANCEL_ACTION:
		        	CoLog.i("webstorage debug", "onReceive CANCEL_ACTION");
		        	break;
		        case WSMessage.Request.GET_FILE_PATH_ID:
		        	CoLog.i("webstorage debug", "onReceive GET_FILE_PATH_ID");
		        	break;
		        default :
		        	CoLog.i("webstorage debug", "onReceive default?");
			}
		    
		    CoLog.d("webstorage debuge", "onReceive responseMsg : " + responseMsg);
		    switch(responseMsg) {
		    	case WSMessage.Response.SUCCESS:
		    			CoLog.i("webstorage debug", "onReceive response SUCCESS");
			            break;
			    case WSMessage.Response.FAILURE:
			    		CoLog.i("webstorage debug", "onReceive response FAILURE");
			            break;
			    case WSMessage.Response.UPLOADING:
			    		CoLog.i("webstorage debug", "onReceive response UPLOADING");
			            break;
			    case WSMessage.Response.AUTHORIZATION_EXPIRE:
			    		CoLog.i("webstorage debug", "onReceive response AUTHORIZATION_EXPIRE");
			            break;
			    case WSMessage.Response.TIMEOUT:
			    		CoLog.i("webstorage debug", "onReceive response TIMEOUT");
			            break;
			    case WSMessage.Response.BAD_REQUEST:
			    		CoLog.i("webstorage debug", "onReceive response BAD_REQUEST");
			            break;
			    case WSMessage.Response.UPLOAD_LIMIT:
			    		CoLog.i("webstorage debug", "onReceive response UPLOAD_LIMIT");
			            break;
			    case WSMessage.Response.METHOD_NOT_ALLOWED:
			    		CoLog.i("webstorage debug", "onReceive response METHOD_NOT_ALLOWED");
			            break;
			    case WSMessage.Response.UNAUTHORIZED:
			    		CoLog.i("webstorage debug", "onReceive response UNAUTHORIZED");
			            break;
			    case WSMessage.Response.NOT_FOUND:
			    		CoLog.i("webstorage debug", "onReceive response NOT_FOUND");
			            break;
			    case WSMessage.Response.BYTE_PROGRESS:
			    		CoLog.i("webstorage debug", "onReceive response BYTE_PROGRESS");
			    		break;
			    default:
			    		CoLog.i("webstorage debug", "onReceive response unkonwn");
			}
		    
		    WebStorage oWebStorage = WebStorage.getInstance();
    	    
		    // This can be null when no data object is registered for this service and user; the
		    // tokens are then still saved, but no listener is resumed.
		    WebStorageData oStorageService = oWebStorage.getData(serviceType, userId);
		    WebStorageAPI storageAPI = WebStorageAPI.getInstance();
    	    ArrayList<String> strList = storageAPI.WSNameList;
    	    // serviceType indexes the service name list, and the chosen name becomes the
    	    // shared-preferences file name; for example, serviceType 2 picks the third name.
    	    String strService = strList.get(serviceType);
			
		    String authToken = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1");
		    String authTokenSecret = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2");
		    
		    // Tokens are stored only when the first token extra is present; a missing secret is
		    // joined into the string as the text "null".
		    if(authToken!=null){
			    SharedPreferences oPrefs = context.getSharedPreferences(strService, Context.MODE_PRIVATE);
			    SharedPreferences.Editor oEditor = oPrefs.edit();
			    // The stored entry is "loginId,token,secret,serviceName", keyed by the login id;
			    // commit writes it synchronously before the code goes on.
			    String authDataStr = loginIdFromApk + "," + authToken + "," + authTokenSecret + "," + WebStorageAPI.getInstance().WSNameList.get(serviceType);
			    oEditor.putString(loginIdFromApk, authDataStr);
			    oEditor.commit();
			    
			    if(oStorageService!=null){
			    	oStorageService.setAuthToken(authToken, authTokenSecret);
			    }
		    }
		    
		    if(oStorageService != null) {
	    		try {
	    			switch(requestMsg) {
	    					// List and search results both arrive under the FILE_LIST extra and
	    					// are handled the same way.
	    					case WSMessage.Request.GET_FILE_LIST: //파일, 폴더 목록 받았을 때 파일 정보들 set 함.
	    					case WSMessage.Request.SEARCH: // SEARCH
	    						if(responseMsg == WSMessage.Response.SUCCESS){
	    							try {
	    								// If reading the list throws, the listener is resumed with
	    								// FAILURE, and the common lines below then set the
	    								// received code and resume it again.
	    								oStorageService.fileInfoList = intent.getParcelableArrayListExtra("com.privenex.filemanager.webstorage.FILE_LIST");
	    							} catch (Exception e1) {
	    								oStorageService.wsListener.result = WSMessage.Response.FAILURE;
	    								oStorageService.wsListener.resumeWebStorageData();
	    								e1.printStackTrace();
	    							}
	    						}
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    						break;
	    					case WSMessage.Request.GET_PROPERTY: //파일, 폴더 정보 취득
	    						try {
	    							// Counts and size are copied only on success and only when a
	    							// property holder already exists; a missing extra reads as 0.
	    							if(responseMsg == WSMessage.Response.SUCCESS && oStorageService.property != null){
	    								oStorageService.property.folderCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FOLDER_COUNT", 0);
	    								oStorageService.property.fileCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FILE_COUNT", 0);
	    								oStorageService.property.size = intent.getLongExtra("com.privenex.filemanager.webstorage.SIZE", 0);
	    							}
	    						} catch (Exception e1) {
	    							oStorageService = new WebStorageData();
	    							oStorageService.wsListener.result = WSMessage.Response.FAILURE;
	    						}
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    		    			break;
	    					// IS_ALIVE resumes no listener.
	    					case WSMessage.Request.IS_ALIVE: // IS_ALIVE
	    						break;
	    					case WSMessage.Request.DOWNLOAD: //다운로드 진행 바이트를 핸들러로 전달함.
	    						// For progress updates, the byte total goes to the handler in arg1
	    						// of a COPYPROGRESS message (a SIZE extra of 40960 gives arg1
	    						// 40960). The method then returns, so only the final response
	    						// resumes the listener.
	    						if(responseMsg == WSMessage.Response.BYTE_PROGRESS) {
	    							int nReceivedTotalSize = intent.getIntExtra("com.privenex.filemanager.webstorage.SIZE", 0);
	    							Handler oHandler = FmFileOperatorSync.getHandler();
	    							if(oHandler != null){ 	
	    								Message oMsg = Message.obtain();
	    								oMsg.what = FmFileDefine.Operation.COPYPROGRESS;
	    								oMsg.arg1 = nReceivedTotalSize;
	    								oHandler.sendMessage(oMsg);
	    							}
	    							return;
	    						}
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    						break;
	    					case WSMessage.Request.UPLOAD: //업로드 요청에 의해 온 파일 정보를 저장함.
	    						if(responseMsg == WSMessage.Response.BYTE_PROGRESS) {
	    							int nReceivedTotalSize = intent.getIntExtra("com.privenex.filemanager.webstorage.SIZE", 0);
	    							Handler oHandler = FmFileOperatorSync.getHandler();
	    							if(oHandler != null){ 	
	    								Message oMsg = Message.obtain();
	    								oMsg.what = FmFileDefine.Operation.COPYPROGRESS;
	    								oMsg.arg1 = nReceivedTotalSize;
	    								oHandler.sendMessage(oMsg);
	    							}
	    							return;
	    						}
	    						// The uploaded file's info replaces uploadFileInfo only on
	    						// success; every response code is still passed to the listener.
	    						if(responseMsg == WSMessage.Response.SUCCESS && oStorageService != null){
	    							oStorageService.uploadFileInfo = intent.getParcelableExtra("com.privenex.filemanager.webstroage.FILE_INFO");
	    						}
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    						break;
	    					case WSMessage.Request.COPY: // COPY
	    						// The copy result is stored only on success, mirroring the upload
	    						// case.
	    						if(responseMsg == WSMessage.Response.SUCCESS && oStorageService != null){
	    							oStorageService.copyFileInfo = intent.getParcelableExtra("com.privenex.filemanager.webstroage.FILE_INFO");
	    						}
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    						break;
	    					// These requests carry no payload, so only the response code is passed
	    					// on.
	    					case WSMessage.Request.CREATE_FOLDER: 
	    					case WSMessage.Request.DELETE: 
	    					case WSMessage.Request.RENAME: 
	    					case WSMessage.Request.IS_EMPTY: 							
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    						break;
	    					case WSMessage.Request.CANCEL_ACTION: // CANCEL_ACTION
	    						// This acts only when the static cancel flag is set: it clears
	    						// queued sync work and the iterator, stops progress and resumes
	    						// the listener with FAILURE whatever the response code.
	    						if(WebStorageData.m_bCancel == true){
	    			    			FmFileOperatorSync.clearAsyncOperation();
	    			    			FmFileOperatorSync.DestroyListIterator();
	    			    			FmFileProgress.stopProgress();
	    			    			oStorageService.wsListener.result = WSMessage.Response.FAILURE;
	    			    			oStorageService.wsListener.resumeWebStorageData();
	    						};
	    						break;
	    					// Any other request, including unknown codes, passes the response code
	    					// straight through.
	    					default: 
	    						oStorageService.wsListener.result = responseMsg;
	    		    			oStorageService.wsListener.resumeWebStorageData();
	    			}
	    		} catch (Exception e) {
	    			
	    			// Any exception during dispatch, such as from a missing listener, is logged
	    			// with the current account and then swallowed, so onReceive returns normally.
	    			CoLog.e("webstorage debug", "exception serviceType : " + serviceType + " userId : " + userId);
	    			
	    			if(oStorageService == null){
	    				CoLog.e("webstorage debug", "exception webData is null");
	    			}
	    			else{
	    				if(oStorageService.wsListener == null)
		    				CoLog.e("webstorage debug", "exception wsListener is null");
	    			}
	    			e.printStackTrace();
	    		}
		    	CoLog.d("webstorage debug", "onReceive end");
		    }
        }
	}

}
