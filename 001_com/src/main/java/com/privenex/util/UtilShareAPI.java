/*
 * Offers a block of text to any app that accepts plain-text sharing, always through a chooser
 * titled with the localized share label. The intent carries a fixed subject line. Returns false
 * only when no activity is given.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Intent;

import com.privenex.uiframeworks.R;

public class UtilShareAPI
{

	/*********************************************
	 * Send Text
	 * **/
	public static boolean SendText(Activity a_oActivity, String a_strText)
	{
		if(a_oActivity == null)
			return false;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,	"Polaris Office Document Text");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, a_strText);
		
		CharSequence title = a_oActivity.getText(R.string.string_contextmenu_object_share);
		a_oActivity.startActivity(Intent.createChooser(intent, title));
		
		return true;
	}
}
