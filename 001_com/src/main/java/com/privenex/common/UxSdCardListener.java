/*
 * Tracks whether external storage is mounted and tells a UxSdCardHandler when that changes. The
 * constructor reads the current state and builds the intent filter, registerListener attaches this
 * receiver to the activity, onReceive updates the flag behind canUse and calls the handler, and
 * unRegisterListener detaches it and drops the handler; unregistering before registering makes
 * Android throw.
 */
package com.privenex.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

public class UxSdCardListener extends BroadcastReceiver {
	
	private UxSdCardHandler			m_oHandler = null;;
	private boolean					m_bSdCardAvaliable = false;;
	
	IntentFilter m_oIntentMediaFilter = null;
	Activity m_oActivity = null;
	
	public UxSdCardListener(Activity activity, UxSdCardHandler sdCardHandler ) {
		// Seeds the flag from the current state so canUse answers correctly before any broadcast
		// arrives.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			m_bSdCardAvaliable = true;
		} else {
			m_bSdCardAvaliable = false;
		}
		
		m_oActivity = activity;
		
		m_oHandler = sdCardHandler;
		m_oIntentMediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		m_oIntentMediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		
		m_oIntentMediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		m_oIntentMediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		
		m_oIntentMediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		
		// Media broadcasts carry a file URI as their data, and a filter without this scheme would
		// not match them.
		m_oIntentMediaFilter.addDataScheme("file");
	}
	
	
	/**<PRE>
	 * SdCard Mount/Unmount 변경시, 감지될 수 있도록 Receiver설정하는 루틴.
	 * </PRE>
	 */
	public void registerListener() {		
		m_oActivity.registerReceiver(this, m_oIntentMediaFilter);
	}
	
	/**<PRE>
	 * SD Card의 사용가능 유무리턴 루틴.
	 * </PRE>
	 * @return boolean
	 */
	public boolean canUse() {
		return m_bSdCardAvaliable;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (null == intent) {
			return;
		}

		final String strAction = intent.getAction();

		// Only unmount and mount change state; the scanner and eject actions registered above are
		// ignored here. The handler gets true for removal.
		if (strAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			m_bSdCardAvaliable = false;
			 if( m_oHandler != null) {
				m_oHandler.onSdCardStatusChanged(true);
			}
		} else if (strAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			m_bSdCardAvaliable = true;
			if( m_oHandler != null) {
				m_oHandler.onSdCardStatusChanged(false);
			}
		}
	}


	public void unRegisterListener() {
		m_oActivity.unregisterReceiver(this);
		m_oHandler = null;
	}
}
