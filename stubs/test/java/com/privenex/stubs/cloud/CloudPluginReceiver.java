// Stand-in plug-in's CONNECTION receiver: answers the file manager's discovery broadcast with the plug-in's name, icons, service action and URLs.
package com.privenex.stubs.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.privenex.CommonContext;

public class CloudPluginReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context a_oContext, Intent a_oIntent) {
		String strReplyAction = a_oIntent.getStringExtra(CloudPlugin.PREFIX + "FM_ACTION");
		if (!CloudPlugin.CONNECTION.equals(a_oIntent.getAction()) || strReplyAction == null)
			return;

		// The app lists a service when its plug-in APK is bundled in assets/apk; the list has just
		// been read from there, so the missing bundled WSSelvaFen.apk is added to it here.
		synchronized (CommonContext.m_oPackageList) {
			if (!CommonContext.m_oPackageList.contains(CloudPlugin.APK))
				CommonContext.m_oPackageList.add(CloudPlugin.APK);
		}

		Intent oReply = new Intent(strReplyAction);
		oReply.setPackage(a_oIntent.getStringExtra(CloudPlugin.PREFIX + "FM_PACKAGE"));
		oReply.putExtra(CloudPlugin.PREFIX + "WS_NAME", CloudPlugin.SERVICE_NAME);
		for (int i = 1; i <= 5; i++)
			oReply.putExtra(CloudPlugin.PREFIX + "WS_ICON" + i, icon(i));
		oReply.putExtra(CloudPlugin.PREFIX + "WS_ACTION", CloudPlugin.ACTION);
		oReply.putExtra(CloudPlugin.PREFIX + "WS_NO_SIZE", false);
		oReply.putExtra(CloudPlugin.PREFIX + "WS_URL_SIGNUP", "http://127.0.0.1/signup");
		oReply.putExtra(CloudPlugin.PREFIX + "WS_URL_TERMS", "http://127.0.0.1/terms");
		oReply.putExtra(CloudPlugin.PREFIX + "WS_USE_OAUTH", false);
		a_oContext.sendBroadcast(oReply);
	}

	private static Bitmap icon(int a_nIndex) {
		Bitmap oIcon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		oIcon.eraseColor(Color.rgb(40 * a_nIndex, 120, 200));
		return oIcon;
	}
}
