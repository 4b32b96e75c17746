/*
 * Receiver for the "polaris.filemanager.intent.account.change" action; it adds no handling of its
 * own and only hands each broadcast to the base class listener callback.
 */
package com.privenex.filemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class AccountChangeReceiver extends IFmBroadcastReceiver{

	// constructor
	public AccountChangeReceiver(Context a_oContext, UiLocalFileList a_oUIFileList){
		super(a_oContext, a_oUIFileList);
	}
	@Override
	public IntentFilter getIntentFilter() {
		// intent filter
		IntentFilter    oIntentFilter = new IntentFilter("polaris.filemanager.intent.account.change");
        return oIntentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Delegating here keeps the registered listener notified; dropping this call would silence
		// account-change events.
		super.onReceive(context, intent);
	}
}
