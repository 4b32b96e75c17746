/*
 * Base for the file manager's broadcast receivers: subclasses give the intent filter, and each
 * broadcast becomes a listener callback carrying an integer token set by setReceiveListener; a
 * single reused Toast shows short messages.
 */
package com.privenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public abstract class IFmBroadcastReceiver extends BroadcastReceiver{
	
	private IBroadcastReceiverListener		m_oReceiverListener;
	protected UiLocalFileList m_oUIFileList = null;
	protected Context m_oContext			= null;
	
	Toast									m_oToast = null;
	/**
	 * Passed back unchanged on every callback, so one listener can tell which receiver fired.
	 */
	int 									m_nListenerVerification;
	
	public interface IBroadcastReceiverListener{
		void onBroadcastingReceived(int a_nVerification);
	}
	
	public IFmBroadcastReceiver(Context a_oContext, UiLocalFileList a_oUIFileList){
		m_oUIFileList = a_oUIFileList;
		m_oContext = a_oContext;
	}
	public IntentFilter getIntentFilter(){
		return null;
	}

	public void setReceiveListener(IBroadcastReceiverListener a_oListener, int a_nVerification) {
		m_oReceiverListener = a_oListener;
		m_nListenerVerification = a_nVerification;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts arriving before setReceiveListener is called are dropped silently.
		if(m_oReceiverListener != null){
			m_oReceiverListener.onBroadcastingReceived(m_nListenerVerification);
		}
	}
	
	public void onToastText(String a_strToastText) {
		
		if(m_oContext != null){
			
			if(m_oToast == null)
				m_oToast = Toast.makeText(m_oContext, a_strToastText, Toast.LENGTH_SHORT);
			else{
				m_oToast.setText(a_strToastText);
				// If the toast is on screen it is cancelled before show, so the new text replaces
				// it.
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
			}
			m_oToast.show();
		}
	}
}
