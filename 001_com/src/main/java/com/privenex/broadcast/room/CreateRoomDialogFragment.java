/*
 * Collects the settings for a broadcast room: title, Wi-Fi and/or Bluetooth, whether attendees may
 * save the file, and an optional password. On OK it checks them, writes them into the shared
 * BroadcastInfo singleton and ServerCommandManager, and then either calls the dismiss listener or
 * opens the broadcast file. setBroadcastFilePath must run before the dialog is shown; a null or
 * empty path keeps OK disabled. Views are inflated in onCreateDialog but bound in
 * onActivityCreated, so every handler that touches them relies on that order.
 * checkCreateRoomButton recomputes OK's state and is re-run from text watchers, checkbox clicks,
 * the Wi-Fi prompt, the settings result and a queued handler message.
 */
package com.privenex.broadcast.room;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.broadcast.BroadcastDialogFragment;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.common.Utils;
import com.privenex.define.POBroadcastDefine;
import com.privenex.define.POTargetModelFeature;
import com.privenex.office.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

/**
 * The fragment is itself the click, key and focus listener for its child views, and it routes them
 * by view id.
 */
public class CreateRoomDialogFragment extends DialogFragment implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {
	
	/**
	 * Locale type captured when the dialog is built; onConfigurationChanged compares against it so
	 * only a real locale change reloads the texts.
	 */
	private int m_nLocaleCode			= 0;
	
	/**
	 * Null or empty disables OK in checkCreateRoomButton and skips opening the file in
	 * startBroadcast.
	 */
	private String m_strBroadcastFilePath;

	private View m_oView;
	/**
	 * Holds the Wi-Fi prompt most recently built; each showWiFiDialog call replaces it.
	 */
	private AlertDialog m_oConfirmDialog;
	/**
	 * When set, its onDismiss is called after a successful start instead of opening the broadcast
	 * file.
	 */
	private PopupWindow.OnDismissListener m_oListener;
	
	private TextView m_tvRoomTitleName;
	private TextView m_tvFileSave;
	private TextView m_tvPassword;
	
	private CheckBox m_cbBluetooth;
	private CheckBox m_cbWiFi;
	private CheckBox m_cbSaveFile;
	private CheckBox m_cbUsePassword;
	
	private EditText m_etRoomTitle;	
	private EditText m_etPassword;
	private EditText m_etPasswordConfirm;
	
	/**
	 * Supplied through setContext; may stay null, in which case showIme falls back to the
	 * application context and the memo step is skipped.
	 */
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// The throwaway FrameLayout only lets the root's layout params resolve; attachToRoot false
		// leaves the view detached so setView can own it.
		m_oView = LayoutInflater.from(getActivity()).inflate(R.layout.bc_create_broadcast_room_dialog, new FrameLayout(getActivity()), false);
		StyleableDialog dlg = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
		.setView(m_oView)
		.setPositiveDismiss(false)
		.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// startBroadcast dismisses the dialog itself only on success; on a password error
				// or the Wi-Fi prompt it returns early and leaves the entries in place.
				startBroadcast();
			}
		})
		.setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getDialog().dismiss();
			}
		})
		.setTitle( R.string.bc_title_create_room )
		.create();
		
		android.view.WindowManager.LayoutParams lpWindow = dlg.getWindow().getAttributes();
		lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// Dims the activity behind to 75 percent; onCalculatePosition later reapplies width and
		// picks the height by orientation.
		lpWindow.dimAmount = 0.75f;
		dlg.getWindow().setAttributes(lpWindow);
		dlg.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_filemanager_broadcast_width), WindowManager.LayoutParams.WRAP_CONTENT);

		return dlg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Lookups happen here, not in onCreateDialog, but m_oView already exists because
		// onCreateDialog runs first.
		m_tvRoomTitleName = (TextView)m_oView.findViewById(R.id.bc_room_title_name);
		m_tvFileSave = (TextView)m_oView.findViewById(R.id.bc_allow_file_save_tv);
		m_tvPassword = (TextView)m_oView.findViewById(R.id.bc_use_password_tv);
		
		m_cbBluetooth = (CheckBox)m_oView.findViewById(R.id.bc_bluetooth_cb);
		m_cbWiFi = (CheckBox)m_oView.findViewById(R.id.bc_wifi_cb);
		m_cbSaveFile = (CheckBox)m_oView.findViewById(R.id.bc_allow_file_save_cb);
		m_cbUsePassword = (CheckBox)m_oView.findViewById(R.id.bc_use_password_cb);

		m_etRoomTitle = (EditText)m_oView.findViewById(R.id.bc_room_title);
		m_etRoomTitle.setOnClickListener(this);
		
		m_etPassword = (EditText)m_oView.findViewById(R.id.bc_password);
		m_etPassword.setOnClickListener(this);
		m_etPasswordConfirm = (EditText)m_oView.findViewById(R.id.bc_password_confirm);
		m_etPasswordConfirm.setOnClickListener(this);

		// Room title is limited to 60 characters; a toast is shown when the limit is hit
		InputFilter[] inputFilter = new InputFilter[1];
		// Toasts only when the title already holds 60 characters and the edit carries text. For
		// example, typing "a" gives start 0 and end 1, so it toasts and LengthFilter rejects it. A
		// deletion passes start = end = 0, so no toast appears.
		inputFilter[0] = new InputFilter.LengthFilter(60){
	
			// Replaced by a new toast on each rejected insertion.
			Toast m_oToast = null;
			 
		     @Override
		     public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		         if (dest.length() >= 60 && getActivity() != null &&  (start != 0 || end != 0)) {
		             m_oToast = Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.string_slidenote_max_length, 60), Toast.LENGTH_SHORT);
		             if( m_oToast.getView().isShown() )
		 				m_oToast.cancel();
		 			m_oToast.show();
		         }
		         return super.filter(source, start, end, dest, dstart, dend);
		     }
		 };
		 m_etRoomTitle.setFilters(inputFilter);

		 if(POTargetModelFeature.isChineseTarget()){
			TextView tv = (TextView) m_oView.findViewById(R.id.bc_wifi_tv);
			tv.setText(R.string.bc_network_mode_wifi_cn);
		 }
		 
		m_cbBluetooth.setOnClickListener(this);
		m_cbWiFi.setOnClickListener(this);
		m_cbSaveFile.setOnClickListener(this);
		m_cbUsePassword.setOnClickListener(this);
		
		m_tvFileSave.setOnClickListener(this);
		m_tvPassword.setOnClickListener(this);
		
		m_cbSaveFile.setOnKeyListener(this);
		m_cbUsePassword.setOnKeyListener(this);
		
		// Initial choices: Wi-Fi, file saving and password on, Bluetooth off.
		m_cbWiFi.setChecked(true);
		m_cbSaveFile.setChecked(true);
		m_cbUsePassword.setChecked(true);
		
		// Runs while the title is still empty, so OK starts disabled. The setText below comes
		// before the watcher is attached, so the state is re-evaluated only by usePassword and the
		// queued handler message.
		checkCreateRoomButton();
		// Title defaults to the file name without its extension, with the cursor placed after the
		// last character.
		m_etRoomTitle.setText(Utils.getFileNameWithoutExtension(m_strBroadcastFilePath));
		m_etRoomTitle.setSelection(m_etRoomTitle.getText().toString().length());
		
		m_etRoomTitle.setOnFocusChangeListener(this);
		m_etRoomTitle.addTextChangedListener(new TextWatcher() 
		{
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
							checkCreateRoomButton();
					}
		
					public void beforeTextChanged(CharSequence s, int start, int count, int after){	}
		
					public void afterTextChanged(Editable s){}
				});
		
		m_etPassword.setOnFocusChangeListener(this);
		m_etPassword.addTextChangedListener(new TextWatcher() 
		{
					public void onTextChanged(CharSequence s, int start, int before, int count){
						// Reaching exactly 4 characters moves focus to the confirm field. The
						// focus change is posted so it runs after this text callback has returned.
						if(m_etPassword.getText().toString().length() == 4){
							new Handler().post(new Runnable() {
								public void run() {
									m_etPasswordConfirm.requestFocus();
								}
							});
						}
						
						checkCreateRoomButton();
					}
		
					public void beforeTextChanged(CharSequence s, int start, int count, int after){	}
		
					public void afterTextChanged(Editable s){}
				});
		
		m_etPasswordConfirm.setOnFocusChangeListener(this);
		m_etPasswordConfirm.addTextChangedListener(new TextWatcher() 
		{
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						checkCreateRoomButton();
					}
		
					public void beforeTextChanged(CharSequence s, int start, int count, int after){	}
		
					public void afterTextChanged(Editable s){}
				});
		
		// getDialog is non-null by now, so the size and position can be applied.
		onCalculatePosition();
		// Applies the checked password state to both fields and re-evaluates OK, now that the
		// title has been filled.
		usePassword(m_cbUsePassword.isChecked());
		
		// Queues one more checkCreateRoomButton pass on the handler's looper, after this setup
		// method has finished.
		m_CheckHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onActivityResult(int requestCode , int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		
		// Any return from Wi-Fi settings re-checks the box whatever the result code.
		// startBroadcast still tests the connection before starting.
		case BCDefine.Request.DIALOG_SETTING_WIFI	:	// returned from Wi-Fi settings
			{
				m_cbWiFi.setChecked(true);
				checkCreateRoomButton();
			}
			break;
		// Any result for this request code closes the dialog.
		case 4217	:
			{
				getDialog().dismiss();
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Size is recomputed on every configuration change because the height depends on
		// orientation.
		onCalculatePosition();
		int nLocale = Utils.getLocaleType(newConfig.locale);
		if (m_nLocaleCode != nLocale){
			m_nLocaleCode = nLocale;
			onLocaleChanged();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reloads the title, button texts, labels and password hints from resources in the new locale;
	 * the entered text is left untouched.
	 */
	public void onLocaleChanged(){
		StyleableDialog dialog = (StyleableDialog) getDialog();
		dialog.setTitle( R.string.bc_title_create_room );
		dialog.setupButtons();
		
		m_tvRoomTitleName.setText( R.string.bc_room_title );
		m_tvFileSave.setText( R.string.bc_room_file_save );
		m_tvPassword.setText( R.string.bc_room_use_password ); 
		
		m_etPassword.setHint( R.string.cm_hint_password );
		m_etPasswordConfirm.setHint( R.string.cm_hint_confirm_password );
	}
	
	public void onCalculatePosition()
	{
		// getDialog is only used when the fragment shows as a dialog. Outside touches are disabled
		// so a stray tap cannot discard the entries. Landscape uses a fixed height dimension and
		// portrait wraps its content.
		if ( getShowsDialog() )	{
			Dialog dlg = getDialog();
			dlg.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams windowLayoutParams = dlg.getWindow().getAttributes();
			getActivity().getWindowManager().getDefaultDisplay();
			
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				windowLayoutParams.height = getResources().getDimensionPixelSize( R.dimen.dialog_filemanager_broadcast_height_land );
			else 
				windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			windowLayoutParams.width = getResources().getDimensionPixelSize( R.dimen.dialog_filemanager_broadcast_width );
			dlg.getWindow().setAttributes( windowLayoutParams );
			dlg.getWindow().setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * Checks run in order: an empty path disables OK, then having neither transport checked, then
	 * a title that is empty or exactly one or two spaces. For example, "   " with three spaces
	 * passes on to setCreateBtnState, which handles the password rule. Unlike setCreateBtnState
	 * there is no null check on getDialog, so call this only once the dialog exists.
	 */
	private void checkCreateRoomButton(){
		if(m_strBroadcastFilePath == null || m_strBroadcastFilePath.length() == 0)
		{
			((StyleableDialog)getDialog()).setButtonEnable(AlertDialog.BUTTON_POSITIVE, false);
			((StyleableDialog)getDialog()).setButtonFocusable(AlertDialog.BUTTON_POSITIVE, false);
		}
		else{
			if((!m_cbBluetooth.isChecked() && !m_cbWiFi.isChecked()))
			{
				((StyleableDialog)getDialog()).setButtonEnable(AlertDialog.BUTTON_POSITIVE, false);
				((StyleableDialog)getDialog()).setButtonFocusable(AlertDialog.BUTTON_POSITIVE, false);
			}
			else{
				String strTitle = m_etRoomTitle.getText().toString();
				if((strTitle == null || strTitle.length() == 0) 
						|| m_etRoomTitle.getText().toString().equals(" ") || m_etRoomTitle.getText().toString().equals("  "))
				{
					((StyleableDialog)getDialog()).setButtonEnable(AlertDialog.BUTTON_POSITIVE, false);
					((StyleableDialog)getDialog()).setButtonFocusable(AlertDialog.BUTTON_POSITIVE, false);
				}
				else
					setCreateBtnState();
			}
		}
	}
	
	/**
	 * Must be called before the dialog is created, since onActivityCreated derives the default
	 * title from this path.
	 */
	public void setBroadcastFilePath(String a_strFilePath)
	{
		m_strBroadcastFilePath = a_strFilePath;
	}
	
	@Override
	public void onClick(View v) {
		onButtonClick(v);
	}
	
	/**
	 * Handles both checkbox and label clicks. A label toggles its checkbox here, while a checkbox
	 * has already toggled itself. Clicks on the three EditTexts match none of the ids and do
	 * nothing.
	 */
	public void onButtonClick(View v) {
		int nID = v.getId();
		if (nID == R.id.bc_bluetooth_tv) {
			m_cbBluetooth.setChecked( !m_cbBluetooth.isChecked() );
		}
		if (nID == R.id.bc_wifi_tv) {
			m_cbWiFi.setChecked( !m_cbWiFi.isChecked() );
		}
		if (nID == R.id.bc_bluetooth_tv || nID == R.id.bc_bluetooth_cb) {
			checkCreateRoomButton();			
		}
		if (nID == R.id.bc_wifi_tv || nID == R.id.bc_wifi_cb) {
			// Turning Wi-Fi on while it is not connected opens the settings prompt; the box stays
			// checked.
			if(m_cbWiFi.isChecked() && !Utils.isWiFiConnected(getActivity())){
				showWiFiDialog();
			}

			checkCreateRoomButton();
		}
		if (nID == R.id.bc_allow_file_save_tv) {
			m_cbSaveFile.setChecked( !m_cbSaveFile.isChecked() );
		}
		if (nID == R.id.bc_use_password_tv) {
			m_cbUsePassword.setChecked( !m_cbUsePassword.isChecked() );
		}
		if (nID == R.id.bc_use_password_tv || nID == R.id.bc_use_password_cb) {
			usePassword( m_cbUsePassword.isChecked() );
		}
	}
	
	/**
	 * Enables or disables both password fields together with their focusability.
	 */
	private void usePassword(boolean bIsUse){
		m_etPassword.setEnabled(bIsUse);
		m_etPassword.setFocusable(bIsUse);
		m_etPassword.setFocusableInTouchMode(bIsUse);

		m_etPasswordConfirm.setEnabled(bIsUse);
		m_etPasswordConfirm.setFocusable(bIsUse);
		m_etPasswordConfirm.setFocusableInTouchMode(bIsUse);
				
		// Turning the password off clears both fields, so a stale password cannot be used later.
		// Each setText fires the watchers, which call checkCreateRoomButton().
		if(!bIsUse)
		{
			m_etPassword.setText("");
			m_etPasswordConfirm.setText("");
		}
		
		// Runs in both directions; when enabling, no setText has fired the watchers.
		checkCreateRoomButton();
	}
	
	public void setContext(Context context)
	{
		mContext = context;
	}
	
	private void startBroadcast()
	{
		// The singleton is reset before any check, even on the path that only shows the Wi-Fi
		// prompt.
		BroadcastInfo bcInfo = BroadcastInfo.getInstance();
		bcInfo.initInfo();
		if(m_cbWiFi.isChecked() && !Utils.isWiFiConnected(getActivity()))
		{
			showWiFiDialog();
		}
		else
		{
			boolean bIsPassword = m_cbUsePassword.isChecked();
			if(bIsPassword)
			{
				String strPassword = m_etPassword.getText().toString();
				String strRePassword = m_etPasswordConfirm.getText().toString();
				// Mismatch is tested before emptiness. "1234" against "123" shows the mismatch
				// toast, while "" against "" passes it and shows the enter-password toast. In both
				// cases the dialog stays open.
				if(!strPassword.equals(strRePassword)){
					Toast.makeText(getActivity(), R.string.bc_err_different_password, Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equals(strPassword))
				{
					Toast.makeText(getActivity(), POBroadcastDefine.string.cm_msg_enter_password, Toast.LENGTH_SHORT).show();
					return;
				}
				bcInfo.setPassword(strPassword);
			}
			// A TCP server is started only for Wi-Fi; nothing here starts anything for Bluetooth.
			if(m_cbWiFi.isChecked())
				ServerCommandManager.getInstance().startTCPServer();
			
			// Close Memo View
			if ( mContext != null && mContext instanceof UxWordEditorActivity ) {
				UxWordEditorActivity mActivity = ((UxWordEditorActivity)mContext);
				if ( mActivity.isShowMemo() ) 
					mActivity.hideMemo();
			}
			
			// When the password is off, setPassword is skipped and the password is whatever
			// initInfo left.
			bcInfo.setAllowSave(m_cbSaveFile.isChecked());
			bcInfo.setRoomTitle(m_etRoomTitle.getText().toString());
			bcInfo.setUsePassword(m_cbUsePassword.isChecked());
			bcInfo.setFilePath(m_strBroadcastFilePath);
			// the server sends attendees the file BCConfig names; a slide show opened from home sets no other
			BCConfig.setFilePath(m_strBroadcastFilePath);
			bcInfo.setUseWiFi(m_cbWiFi.isChecked());
			bcInfo.setUseBluetooth(m_cbBluetooth.isChecked());
				
			// Values are read back from bcInfo, so the server receives exactly what was stored
			// above.
			ServerCommandManager.getInstance().setBroadcastInfo(bcInfo.getRoomTitle(),
																bcInfo.getPassword(),
																bcInfo.allowSave(),
																bcInfo.useBluetooth(),
																bcInfo.useWiFi());
			// The listener takes precedence; the file is opened only when there is no listener and
			// the path is non-empty.
			if(m_oListener != null)
				m_oListener.onDismiss();
			else if(m_strBroadcastFilePath != null && m_strBroadcastFilePath.length() != 0)
				BroadcastDialogFragment.openBroadcastFile(getActivity(),m_strBroadcastFilePath,true);

			// Reached only on the success path.
			getDialog().dismiss();
		}
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Chinese targets get their own message. OK opens the system Wi-Fi settings for a result that
	 * onActivityResult handles. If no settings activity exists, the exception is swallowed and
	 * nothing happens. Cancel and back both re-run checkCreateRoomButton.
	 */
	private void showWiFiDialog(){
		int wifiMsgID = R.string.bc_msg_wifi_not_connected;
		
		if(POTargetModelFeature.isChineseTarget())
			wifiMsgID = R.string.bc_msg_wifi_not_connected_cn;
		
		m_oConfirmDialog = new AlertDialog.Builder(getActivity())
			.setMessage(wifiMsgID)
			.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{
						Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivityForResult(i, BCDefine.Request.DIALOG_SETTING_WIFI);
					}
					catch(ActivityNotFoundException e) { }
				}
			})
			.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					checkCreateRoomButton();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					checkCreateRoomButton();
				}
			})
			.create();
		m_oConfirmDialog.setCanceledOnTouchOutside(false);
		m_oConfirmDialog.show();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{			
		// Registered only on the save-file and password checkboxes. Space on key down toggles the
		// box, and for the password box it also updates the fields. Any space press on these views
		// is consumed, while other keys return false and get default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_SPACE:
					if(v.getId() == R.id.bc_allow_file_save_cb){
						m_cbSaveFile.setChecked( !m_cbSaveFile.isChecked() );
						return true;
					}
					
					if(v.getId() == R.id.bc_use_password_cb){
						m_cbUsePassword.setChecked( !m_cbUsePassword.isChecked() );
						usePassword(m_cbUsePassword.isChecked());
					}
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns without effect if the dialog or its positive button is absent. With the password on,
	 * both fields must be non-empty; for example "12" with an empty confirm leaves OK disabled.
	 * With it off, OK is enabled. Equality is checked only in startBroadcast.
	 */
	public void setCreateBtnState(){
		if(getDialog() == null || ((StyleableDialog)getDialog()).getButtonPositive() == null)
			return;

		int nLen 		= m_etPassword.getText().toString().length();
		int nConfirmLen = m_etPasswordConfirm.getText().toString().length();
		
		if(m_cbUsePassword.isChecked() && (nLen == 0 || nConfirmLen == 0)){
			((StyleableDialog)getDialog()).setButtonEnable(AlertDialog.BUTTON_POSITIVE, false);
			((StyleableDialog)getDialog()).setButtonFocusable(AlertDialog.BUTTON_POSITIVE, false);
		}
		else if(m_cbUsePassword.isChecked() == false || (nLen > 0 && nConfirmLen > 0)){
			((StyleableDialog)getDialog()).setButtonEnable(AlertDialog.BUTTON_POSITIVE, true);
			((StyleableDialog)getDialog()).setButtonFocusable(AlertDialog.BUTTON_POSITIVE, true);
		}
	}
	
	// Show the soft keyboard for the focused field when resumed
	@Override
	public void onResume() {
		super.onResume();
		// Runs 300 ms later and raises the keyboard for whichever of the three fields then holds
		// focus, checked in the order title, password, confirm.
		new Handler().postDelayed(new Runnable(){  
            @Override  
            public void run() {
            	if(m_etRoomTitle != null && m_etRoomTitle.hasFocus()){
            		showIme(mContext, m_etRoomTitle);
            	}
            	else if(m_etPassword != null && m_etPassword.hasFocus() )
            	{
            		showIme(mContext, m_etPassword);
            	}
            	else if(m_etPasswordConfirm != null && m_etPasswordConfirm.hasFocus()){
            		showIme(mContext, m_etPasswordConfirm);
            	}
            }  
        }, 300);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Fires on both focus gain and loss. The delayed check looks at which field has focus at
		// that moment, not at v.
		new Handler().postDelayed(new Runnable(){  
            @Override  
            public void run() {
            	if(m_etRoomTitle != null && m_etRoomTitle.hasFocus()){
            		showIme(mContext, m_etRoomTitle);
            	}
            	else if(m_etPassword != null && m_etPassword.hasFocus() )
            	{
            		showIme(mContext, m_etPassword);
            	}
            	else if(m_etPasswordConfirm != null && m_etPasswordConfirm.hasFocus()){
            		showIme(mContext, m_etPasswordConfirm);
            	}
            }  
        }, 300);
	}
	
	/**
	 * Asks for the keyboard with SHOW_IMPLICIT.
	 */
	public void showIme(Context a_oContext, View a_oView){
		Context nContext = a_oContext;
		if(a_oContext == null)
			nContext = CommonContext.getApplicationContext();

		InputMethodManager oImm = (InputMethodManager)nContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		oImm.showSoftInput(a_oView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Created when the fragment is constructed and bound to that thread's looper; any message,
	 * whatever its what, re-evaluates OK.
	 */
	private Handler m_CheckHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			checkCreateRoomButton();
		}
	};
}
