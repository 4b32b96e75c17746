/*
 * Static helpers that hand phone actions to other apps through intents: placing a call, opening an
 * SMS composer, sending an attachment with a message body, and opening the new-contact editor.
 * Each returns false only when no activity is given, and true once it has tried to start the
 * intent.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.privenex.uiframeworks.R;

public class UtilPhoneAPI
{
	/*********************************************
	 * MakeCall
	 * **/
	public static boolean MakeCall(Activity a_oActivity, String a_strPhoneNumber)
	{
		final String			strPrefix	= "tel:";
		
		if(a_oActivity == null)
			return false;
		
		Uri		oUri		= Uri.parse(strPrefix + a_strPhoneNumber);
		// ACTION_CALL dials at once instead of opening the dialer, so the app needs the call-phone
		// permission.
		Intent	oIntent		= new Intent(Intent.ACTION_CALL, oUri);
		a_oActivity.startActivity(oIntent);
		
		return true;
	}
	
	/*********************************************
	 * Send Short message service action view
	 * **/
	public static boolean SendSMS(Activity a_oActivity, String a_strPhoneNumber, String a_strSendMessage)
	{
		final String			strPrefix	= "smsto:";
		
		if(a_oActivity == null)
			return false;
	
		Uri		oUri			= Uri.parse( strPrefix + a_strPhoneNumber);
		Intent	oIntent			= new Intent( Intent.ACTION_SENDTO, oUri);
		
		try{
			if(a_strSendMessage != null && a_strSendMessage.length() > 0)					
				oIntent.putExtra("sms_body", a_strSendMessage);					
			
			// setDataAndType keeps the smsto: URI as the data and adds the SMS/MMS directory MIME
			// type.
			oIntent.setDataAndType(oUri, "vnd.android-dir/mms-sms");
			a_oActivity.startActivity(oIntent);
			
		}catch (Exception exception) {
			// If starting the intent fails, for example because no app handles it, an error toast
			// is shown. The method still returns true.
			Toast.makeText(a_oActivity,	a_oActivity.getText(R.string.string_error_send_sms), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	
	/*********************************************
	 * Send multimedia messaging service action view
	 * **/
	public static boolean SendMMS(Activity a_oActivity, String a_strPhoneNumber, String a_strSendMessage, String a_strFileURI)
	{
		if(a_oActivity == null)
			return false;
		
		Intent	oIntent			= new Intent( Intent.ACTION_SEND);
		
		if(a_strFileURI != null && a_strFileURI.length() > 0)
		{
			Uri oUri = Uri.parse(a_strFileURI);
			oIntent.putExtra(Intent.EXTRA_STREAM, oUri);
			// The MIME type is set only when a file is attached. A text-only call therefore sends
			// ACTION_SEND with no type.
			oIntent.setType("image/png");
		}
		
		if(a_strSendMessage != null && a_strSendMessage.length() > 0)					
			oIntent.putExtra("sms_body", a_strSendMessage);		
		
		a_oActivity.startActivity(oIntent);
		return true;
	}
	

	
	/*********************************************
	 * Add contact
	 * **/
	public static boolean AddContact(Activity a_oActivity, String a_strPhoneNumber)
	{
		if(a_oActivity == null)
			return false;				
		
		Intent oAddContactIntent = new Intent(Intent.ACTION_INSERT);
		// ACTION_INSERT with the Contacts content type opens the contacts app's new-contact editor
		// with the phone field filled in; the user still has to save it.
		oAddContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		oAddContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, a_strPhoneNumber);
		a_oActivity.startActivity(oAddContactIntent);
		return true;
	}
}
