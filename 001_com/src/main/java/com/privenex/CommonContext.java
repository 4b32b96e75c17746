/*
 * Holds process-wide static state: the application Context, a NotificationCenter, the current edit
 * viewer activity, a connection flag, a Bluetooth state receiver and a list of package file names
 * found under the "apk" assets folder. initialize must run first, because most accessors throw
 * UnsupportedOperationException while the stored context is null. terminate reverses initialize by
 * stopping observation, clearing the flag and unregistering the receiver. makeServiceList fills
 * the package list on a background thread; installService then copies a chosen entry from assets
 * into a temporary folder and asks the system to open it as a package archive.
 */
package com.privenex;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.util.BCLog;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetScreenDpi;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CommonContext {
	/**
	 * Set by initialize and cleared by terminate; its null state is the "not initialized" test
	 * used by the guarded methods.
	 */
	private static Context mContext;
	protected static NotificationCenter mNotiCenter;
	protected static Activity mEditViewer = null;
	public static boolean m_bIsConnectedToAllShare = false;		// 전역적인 AllShareCast 연결 여부. true : 연결상태 / false : 연결해제 상태.
	private static BluetoothReceiver onBluetoothReceiver = null;
	public static boolean m_bIsOccureEngineCrash = true;
	
	public static boolean init_web_registered = false;
	
	/**
	 * Null means either the list was never built or the last listing failed; installService does
	 * nothing while it is null.
	 */
	public static ArrayList<String> m_oPackageList = null;
	
	public static void initialize(Context context) {
		mContext = context;
		// Obtains the engine interface with the app's private data directory; the returned value
		// is not kept here.
		EvInterface.getInterface(mContext.getApplicationInfo().dataDir);
		mNotiCenter = new NotificationCenter();
		mNotiCenter.StartObserving(mContext);
		
		// The observer copies the first argument, cast to Boolean, into the connection flag, so
		// this notification must always carry a Boolean as args[0].
		mNotiCenter.addObserver(NotificationCenter.NOTIFY_ALLSHARECAST_CONNECTED, new NotificationCenter.OnNotiFromNotiCenter() {
			@Override
			public void onNotiFromNotiCenter(int what, Object... args) {
				switch( what ){
				case NotificationCenter.NOTIFY_ALLSHARECAST_CONNECTED:
					m_bIsConnectedToAllShare = (Boolean)args[0];
					break;
				}
			}
		});
		
		TargetScreenDpi.setDensityDpi(mContext);
	}
	/**
	 * A second call without a new initialize throws, since mContext is already null. Observers are
	 * stopped and the receiver is unregistered before mContext is cleared, because both steps
	 * still need the context.
	 */
	public synchronized static void terminate() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		
		mNotiCenter.StopObserving(mContext);
		mNotiCenter = null;
		m_bIsConnectedToAllShare = false;
		
		destoryBluetoothReceiver();
		
		mContext = null;
	}
	public static Context getApplicationContext() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		return mContext;
	}
	public static boolean isEditViewerRunning() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		return mEditViewer != null;
	}
	public static void setEditViewer(Activity editViewer) {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		mEditViewer = editViewer;
	}
	public static Activity getEditViewer() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		return mEditViewer;
	}
	public static NotificationCenter getNotiCenter() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		return mNotiCenter;
	}
	public static boolean isDebuggable() {
		if(mContext == null) {
			throw new UnsupportedOperationException("Required initalize was not excuted");
		}
		// Bit test of FLAG_DEBUGGABLE in the stored context's ApplicationInfo flags.
		return (( mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) == ApplicationInfo.FLAG_DEBUGGABLE);
	}
	
	public static void initPackageList() {
		m_oPackageList = new ArrayList<String>();
	}
	
	public static void makeServiceList(Context context){
		
		// Runs on a new thread so that asset listing does not block the caller. The method returns
		// before the list is filled, so an installService call made right after it may still find
		// the list empty or null.
		new Thread(new Runnable() {
			@Override
			public void run() {
		
				AssetManager assetManager = context.getResources().getAssets();
				
				try {
					if(m_oPackageList == null)
						initPackageList();

					// Locks on the list object itself. The list is cleared before being refilled,
					// so repeated calls rebuild it rather than adding duplicate entries.
					synchronized (m_oPackageList) {
						// apk 파일 목록 생성
						m_oPackageList.clear();
						String[] list = assetManager.list("apk");
						if( list != null ){
							for( int i=0; i<list.length; ++i ){
								m_oPackageList.add( list[i] );
							}
						}
					}
					
				} catch (IOException e) {
					// Any failure drops the list to null, which makes installService a no-op until
					// a later listing succeeds.
					m_oPackageList = null;
					e.printStackTrace();
				} catch (Exception e) {
					m_oPackageList = null;
					e.printStackTrace();
				}
				
				// The connection broadcast is sent whether or not the listing succeeded.
				AddWebStorage();
			}
			
			private void AddWebStorage() {
				Intent i = new Intent("com.privenex.filemanager.webstorage.CONNECTION");
				i.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", context.getPackageName());	
				i.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", "com.privenex.filemanager.webstorage.FM_INIT_ACTION");	
								
				// Above platform version 11 the intent also reaches packages in the stopped state;
				// only receivers holding the named permission get the broadcast.
				if(PlatformVersion.getPlatformVersion() > 11) {
					 i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				 }
				context.sendBroadcast(i, "com.privenex.filemanager.webstorage.PERMISSION");
			}
		}).start();
	}

	/**
	 * data must equal an asset file name exactly, compared with a case-sensitive equals; an
	 * unknown name returns early without copying anything or reporting an error.
	 */
	public static void installService(Activity activity, String data) {
		
		if(m_oPackageList == null)
			return;

		// 설치파일을 임시 폴더에 복사
		File apkFile = new File(FmFileDefine.WEB_TEMP_PATH);
		// Creates the temporary folder and any missing parents before the copy.
		if(apkFile.exists() ==false) {
			apkFile.mkdirs();
		}		
		
		int index = -1;
		
		// assets에서 apk파일을 읽어 파일을 임시 저장
		AssetManager assetManager = activity.getResources().getAssets();
		try {
			for(int i = 0 ; i < m_oPackageList.size() ; ++i) {
				if(m_oPackageList.get(i).equals(data)) {
					index = i;
					break;
				}
			}
			if(index == -1)
				return; 
			String apkName = m_oPackageList.get(index);
			InputStream oInputStream = assetManager.open("apk/" + apkName);
			apkFile = new File( FmFileDefine.WEB_TEMP_PATH + apkName);
			FileOutputStream oOutputStream = new FileOutputStream(apkFile);
			byte[] buf = new byte[1024];
			int numread;
			// Copies the asset in 1024-byte chunks until read returns no more bytes.
			while((numread = oInputStream.read(buf)) > 0) {
				oOutputStream.write(buf, 0, numread);
			}
			oInputStream.close();
			oOutputStream.close();
	
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		
		// A missing destination file resets the package list to null, so a later install attempt
		// has to wait for makeServiceList to run again.
		if(apkFile == null || apkFile.exists() == false){
			m_oPackageList = null;
		}
		else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"); 
			// Uses 0x11 as the request code, so the calling activity's onActivityResult receives
			// that value when the installer returns.
			activity.startActivityForResult(intent, 0x11);
		}
	}
	
	
	/**
	 * Registers only when no receiver exists yet, so repeated calls never register a second one.
	 * It uses mContext, so it must follow initialize.
	 */
	public synchronized static void createBluetoothReceiver() {
		if( onBluetoothReceiver == null ){
			onBluetoothReceiver = new BluetoothReceiver();
			IntentFilter intentFilter = new IntentFilter();
					     intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			mContext.registerReceiver(onBluetoothReceiver, intentFilter);
		}
	}
	public synchronized static void destoryBluetoothReceiver() {
		if( onBluetoothReceiver != null ){
			// From ECLAIR_MR1 onward, an IllegalArgumentException raised when unregistering a
			// receiver that is not registered is swallowed; on older versions it propagates.
			if( PlatformVersion.getPlatformVersion() >= android.os.Build.VERSION_CODES.ECLAIR_MR1  ){
				try{
					mContext.unregisterReceiver(onBluetoothReceiver);
				}
				catch(IllegalArgumentException e){ }
			}
			else{
				mContext.unregisterReceiver(onBluetoothReceiver);
			}
			// Cleared so that createBluetoothReceiver can register a fresh receiver later.
			onBluetoothReceiver = null;
		}
	}
	private static class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int state = bundle.getInt(BluetoothAdapter.EXTRA_STATE);
			int prevState = bundle.getInt(BluetoothAdapter.EXTRA_PREVIOUS_STATE);

			BCLog.d("BluetoothReceiver", "state : "+state+", prevState : "+prevState);
			// Restarts listening only on a transition into STATE_ON. For example, STATE_TURNING_ON
			// followed by STATE_ON triggers a restart, while an off state, or STATE_ON reported
			// again with the same previous state, does nothing.
			if( state == BluetoothAdapter.STATE_ON && state != prevState ){		// 블루투스 켜졌을 경우.
				BluetoothManager.reStartListen();
			}
		}
	}
}
