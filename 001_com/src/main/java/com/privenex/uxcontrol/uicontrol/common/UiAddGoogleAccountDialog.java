/*
 * Collects a Google account email and password in a two-button dialog, exchanges them for an auth
 * token with a form POST on a worker thread, and passes the token to the caller's Handler.
 * createView must run before show or any other call, because it creates the dialog and looks up
 * the input fields that the rest of the class reads. Two TextWatchers re-check both fields on
 * every edit and enable OK only when both are non-empty and the id matches EMAIL_ADDRESS_PATTERN.
 * Pressing OK starts RetriveAccountTask, which calls getAccountToken and either shows an error
 * toast or sends an add-account message and closes the dialog. Every context lookup picks the
 * text-editor activity or the viewer activity by m_nDocType.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privenex.common.ServerUrl;
import com.privenex.common.Utils;
import com.privenex.filemanager.inputfilter.EmailInputFilter;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.print.CommonConstants;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class UiAddGoogleAccountDialog implements UiUnitView.OnCommandListener {

	private UiUnit_Dialog m_oDialog;
	UiUnitView.OnCommandListener m_oCommandListener;
	
	LayoutInflater m_oInflater;
	
	private UxDocViewerBase m_oViewerActivity;
	private RelativeLayout m_oLayout;

	/**
	 * Set only by the second constructor; the first leaves it at 0, so every branch then falls
	 * back to m_oViewerActivity.
	 */
	private int m_nDocType;
	private UxTextEditorActivity m_oTextViewerActivity;

	/**
	 * Shared by the password LengthFilter and the length toasts; the countdown toast starts 10
	 * characters below this limit.
	 */
	public final int MAX_INPUT_LENGTH = 50;
	
	/**
	 * One toast is created lazily and reused for validation errors and password-length messages,
	 * so each new message replaces the one on screen.
	 */
	private Toast m_oToast;

	private Handler mHandler;
	/**
	 * Written by the worker thread in RetriveAccountTask and read there to build the message
	 * bundle.
	 */
	private String mAccountToken = null;

	private EditText editGoogleAccountId;
	private EditText editGoogleAccountPassword;
	private RelativeLayout layoutWarning;	
	
	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
										"[a-zA-Z0-9+._%-+]{1,256}" + 
										"@" + 
										"[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + 
										"(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	int m_rPositiveId = android.R.string.ok;
	int m_rNegativeId = android.R.string.cancel;
	
	/**
	 * Neither constructor builds any views; createView does that later.
	 */
	public UiAddGoogleAccountDialog(UxDocViewerBase a_oViewerActivity, Handler a_oHandler) {
		m_oViewerActivity = a_oViewerActivity;
		mHandler = a_oHandler;
	}
	
	public UiAddGoogleAccountDialog(UxTextEditorActivity a_oViewerActivity, Handler a_oHandler, int a_nDocType) {
		m_oTextViewerActivity = a_oViewerActivity;
		mHandler = a_oHandler;
		m_nDocType = a_nDocType;
	}
	
	/**
	 * The dialog's native view must be set before the findViewById calls below, because they
	 * search the native dialog's view tree.
	 */
	public void createView() {
		// Document type 12 is the text editor, which uses m_oTextViewerActivity
		if (m_nDocType == 12) {
			m_oInflater = m_oTextViewerActivity.getLayoutInflater();
			m_oDialog = new UiUnit_Dialog(m_oTextViewerActivity, 0, UiEnum.EUnitStyle.eUS_Dialog2Button);
			m_oDialog.setTitle(m_oTextViewerActivity.getResources().getString(R.string.string_cloudprint_addgoogleaccount_title));
		} else {
			m_oInflater = m_oViewerActivity.getLayoutInflater();
			m_oDialog = new UiUnit_Dialog(m_oViewerActivity, 0, UiEnum.EUnitStyle.eUS_Dialog2Button);
			m_oDialog.setTitle(m_oViewerActivity.getResources().getString(R.string.string_cloudprint_addgoogleaccount_title));
		}
		m_oDialog.showButton(Dialog.BUTTON_POSITIVE, R.string.string_common_button_ok);
		m_oDialog.showButton(Dialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);

		View oView = m_oInflater.inflate(R.layout.frame_dialog_add_google_account, null);
		m_oDialog.setNativeView(oView);
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
		m_oDialog.registerCommandListener(this);
		editGoogleAccountId = (EditText) m_oDialog.getNativeDialog().findViewById(R.id.inputGoogleAccount);
		this.editGoogleAccountPassword = (EditText) m_oDialog.getNativeDialog().findViewById(R.id.inputGoogleAccountPassword);
		layoutWarning = (RelativeLayout) m_oDialog.getNativeDialog().findViewById(R.id.warning_layout);

		editGoogleAccountId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);  
		editGoogleAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		if(m_nDocType == 12){
			editGoogleAccountId.setFilters( new EmailInputFilter(m_oTextViewerActivity).getFilters());	
		}else{
			editGoogleAccountId.setFilters( new EmailInputFilter(m_oViewerActivity).getFilters());
		}
		
		// Caps typed and pasted password input at MAX_INPUT_LENGTH characters before the watcher
		// sees it.
		editGoogleAccountPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		
		editGoogleAccountId.addTextChangedListener(mGoogleIdFieldValidator);
		editGoogleAccountPassword.addTextChangedListener(mGooglePasswordFieldValidator);		
		editGoogleAccountId.requestFocus();
		
		// OK starts disabled and is enabled only by the two TextWatchers, once both fields pass
		// validation.
		m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, false);
		m_oDialog.getNativeDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);		
		
		editGoogleAccountId.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(m_nDocType == 12){
					if(m_oTextViewerActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) //Show SIP when the KEYBOARD is NoKeys
						Utils.showIme(m_oTextViewerActivity, editGoogleAccountId);
				}else{
					if(m_oViewerActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) //Show SIP when the KEYBOARD is NoKeys
						Utils.showIme(m_oViewerActivity, editGoogleAccountId);
				}
			}
		}, 300);
	}
	
	/**
	 * After each id edit, an empty field raises the empty-user-name toast, and OK is enabled only
	 * if the id is non-empty, the password is non-empty and the id matches the pattern.
	 */
	TextWatcher mGoogleIdFieldValidator = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			boolean isValidUserName = true;
			
			if (editGoogleAccountId.getText().length() == 0) {
				isValidUserName = false;
				setErrormessage(R.string.string_accountlist_account_email_error_empty_urser_name);
			} else {
				setErrormessage(0);
			}
			
			boolean bButtonEnable = (isValidUserName && hasValidPassword() && isValidEmailAddress(editGoogleAccountId.getText()));
			setButtonStatus(bButtonEnable);
		}
	};

	TextWatcher mGooglePasswordFieldValidator = new TextWatcher() {
		
		// Picks a toast from the new total length, giving a countdown, a limit notice or a cancel;
		// an empty field returns early and leaves any toast as it is.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (editGoogleAccountPassword.getText().length() == 0)
				return;
			
			if (m_oToast == null) {
				m_oToast = Toast.makeText(m_nDocType == 12 ? m_oTextViewerActivity : m_oViewerActivity, null, Toast.LENGTH_SHORT);
			}
				
			Editable edit = editGoogleAccountPassword.getText();
			int nPosition = start;
			// Net number of characters the edit added, so start plus this value is where the
			// inserted text ends.
			int nLength = count - before;
			if(edit.length() > MAX_INPUT_LENGTH){
				// Trims only the overflow from the end of the inserted run; with 48 characters and
				// a 5-character paste at 48, length 53 deletes from 48+5-3=50 to 53, leaving 50.
				edit.delete(nPosition + nLength - ( edit.length() - MAX_INPUT_LENGTH), nPosition + nLength);
				String strToastMsg = null;
				if (m_nDocType == 12) {
					strToastMsg = (String)m_oTextViewerActivity.getText(R.string.filemanager_password_limit_msg);
				} else {
					strToastMsg = (String)m_oViewerActivity.getText(R.string.filemanager_password_limit_msg);
				}
				m_oToast.setText(strToastMsg);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
			}
			else if(edit.length() < 40){
				if(m_oToast!=null && m_oToast.getView().isShown())
					m_oToast.cancel();
			}
			else if (edit.length() >= 40 && edit.length() < MAX_INPUT_LENGTH) {
				String strToastMsg = null;
				if (m_nDocType == 12) {
					// The remaining count is formatted into the message; at 45 characters it
					// inserts "5".
					strToastMsg = String.format(m_oTextViewerActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString( MAX_INPUT_LENGTH - edit.length()));
				} else {
					strToastMsg = String.format(m_oViewerActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString( MAX_INPUT_LENGTH - edit.length()));
				}
				m_oToast.setText(strToastMsg);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
			}
			else if(edit.length() == MAX_INPUT_LENGTH){
				String strToastMsg = null;
				if (m_nDocType == 12) {
					strToastMsg = (String)m_oTextViewerActivity.getText(R.string.filemanager_password_limit_msg);
				} else {
					strToastMsg = (String)m_oViewerActivity.getText(R.string.filemanager_password_limit_msg);
				}
				m_oToast.setText(strToastMsg);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		// Mirrors the id validator, but an empty password raises the empty-password toast; OK is
		// enabled under the same three conditions.
		@Override
		public void afterTextChanged(Editable s) {		

			boolean isValidPassword = true;
			
			if (editGoogleAccountPassword.getText().length() == 0) {
				isValidPassword = false;
				setErrormessage(R.string.string_accountlist_account_email_error_empty_password);
			} else {
				setErrormessage(0);
			}

			boolean bButtonEnable = (isValidPassword && hasValidPassword() && isValidEmailAddress(editGoogleAccountId.getText()));
			setButtonStatus(bButtonEnable);
		}
	};
	

	private boolean isValidEmailAddress(CharSequence address) {
		return EMAIL_ADDRESS_PATTERN.matcher(address).matches();
	}

	/**
	 * Only checks that the field is non-empty; the length ceiling is enforced by the filter and
	 * onTextChanged.
	 */
	private boolean hasValidPassword() {
		return editGoogleAccountPassword.getText().length() > 0;
	}

	public void show(boolean a_bShow) {
		m_oDialog.show(a_bShow);
	}

	/**
	 * The soft keyboard is hidden for every command before dispatch; OK does not close the dialog,
	 * which stays open until the token request succeeds.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		if (m_nDocType == 12) {
			Utils.hideIme(m_oTextViewerActivity, editGoogleAccountPassword.getWindowToken());	
		} else {
			Utils.hideIme(m_oViewerActivity, editGoogleAccountPassword.getWindowToken());	
		}
		
		switch (a_eCommand) {
		case eUC_DialogPositive:
			new RetriveAccountTask().start();
			break;
		case eUC_DialogNegative:
			show(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the blocking network call off the calling thread and sends the UI work back through
	 * handler.
	 */
	private class RetriveAccountTask extends Thread
	{
		/**
		 * Bound to the looper of the thread that constructs the task, so the posted toast and
		 * show(false) run there and not on the worker thread.
		 */
		Handler handler = new Handler();
		
		String result = null;
		int read = 0;
		@Override
		public void run() {
			super.run();
			
			try {
				// A null token covers every failure in getAccountToken, and also a response with
				// no Auth line.
				mAccountToken = getAccountToken();
				if (mAccountToken == null) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast m_ToastMsg = null;
					        if (m_nDocType == 12) {
					        	m_ToastMsg = Toast.makeText(m_oTextViewerActivity, 
					        			m_oTextViewerActivity.getText(R.string.string_viewer_add_account_print_error).toString(), Toast.LENGTH_SHORT);
							} else {
								m_ToastMsg = Toast.makeText(m_oViewerActivity, 
					        			m_oViewerActivity.getText(R.string.string_viewer_add_account_print_error).toString(), Toast.LENGTH_SHORT);
							}
					        m_ToastMsg.setGravity(Gravity.CENTER,0,0);
					        m_ToastMsg.show();
						}
					});
				} else {
					Bundle bundle = new Bundle();
					bundle.putString( "AccountToken", mAccountToken );
					bundle.putString( "GoogleAccount", editGoogleAccountId.getText().toString() );
					
					// With no caller Handler neither the message is sent nor the dialog closed, so
					// the token is dropped.
					if ( mHandler != null ) {
						// The bundle carries the token under "AccountToken" and the typed email
						// under "GoogleAccount" for the MESSAGE_ADD_ACCOUNT receiver.
						final Message message	= new Message();
						message.what			= CommonConstants.MESSAGE_ADD_ACCOUNT;
						message.setData( bundle );
						mHandler.sendMessage( message );
						
						handler.post(new Runnable() {
							@Override
							public void run() {
								show(false);
							}
						});
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts the credentials as a URL-encoded form to the login URL from ServerUrl and returns the
	 * value of the first "Auth" line in the reply.
	 */
	private String getAccountToken() throws IOException {
		URL url;
		String authCode = null;
		
		try {
			url = new URL(ServerUrl.get(m_nDocType == 12 ? m_oTextViewerActivity : m_oViewerActivity, R.string.url_client_login));
			// Email and password are URL-encoded as UTF-8 so characters such as "@", "&" or "=" do
			// not break the form fields.
			String body = "accountType=HOSTED_OR_GOOGLE&Email="
						+ URLEncoder.encode(editGoogleAccountId.getText().toString(), "UTF-8")
						+ "&Passwd=" + URLEncoder.encode(editGoogleAccountPassword.getText().toString(), "UTF-8")
						+ "&service=cloudprint" + "&source=ExampleCo-ExampleApp-1.0";
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			String result = readAll(conn.getInputStream());
			// Given "SID=abc\r\nAuth=xyz\r\n", the loop skips SID and returns "xyz"; a line with
			// more than one "=" splits into more than two parts and is skipped.
			String[] split = result.split("\r\n");
			for (String s : split) {
				String[] nvsplit = s.split("=");
				if (nvsplit.length == 2 && nvsplit[0].equals("Auth")) {
					authCode = nvsplit[1];
					break;
				}
			}
		}catch (Exception e) {
			// Any exception, including an HTTP error status raised by getInputStream, makes the
			// method return null instead of throwing.
			return null;
		}
		
		return authCode;
	}
	
	private String readAll(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// No charset is given, so the reply is decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		
		while (true) {
			String line = br.readLine();
			if (line == null) {
				break;
			}
			sb.append(line);
			// Lines are rejoined with "\r\n", and getAccountToken splits them on "\r\n" to walk the
			// response line by line.
			sb.append("\r\n");
		}
		br.close();
		return sb.toString();
	}
	
	/**
	 * Takes a boxed Boolean, so a null argument would throw on unboxing.
	 */
	private void setButtonStatus( Boolean bStatus ) {
		if (bStatus) {
			m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, true);	
		} else {
			m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, false);	
		}
	}
	
	/**
	 * Only stores the listener.
	 */
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;		
	}
	
	/**
	 * A zero id shows nothing and leaves any current toast in place, so clearing an error does not
	 * hide its message.
	 */
	private void setErrormessage(int a_nErrorID) {
		if (a_nErrorID != 0) {
			String strErrorMeeesage;
			if (m_nDocType == 12) {
				if(m_oToast == null){
					m_oToast = Toast.makeText(m_oTextViewerActivity, null,	Toast.LENGTH_SHORT);
				}
		    	strErrorMeeesage = m_oTextViewerActivity.getResources().getString(a_nErrorID);
			} else {
				if(m_oToast == null){
					m_oToast = Toast.makeText(m_oViewerActivity, null,	Toast.LENGTH_SHORT);
				}
		    	strErrorMeeesage = m_oViewerActivity.getResources().getString(a_nErrorID);
			}
            
			m_oToast.setText(strErrorMeeesage);
			// Cancelling a toast that is already showing before show() makes the new text appear
			// at once.
			if(m_oToast.getView().isShown())
				m_oToast.cancel();
			m_oToast.show();
		}
	}
}
