/*
 * Runs a registration screen where the user enters an email address and either registers it or
 * puts the prompt off with Later. Register shows a progress dialog and posts EH_CONNECT_CHECK to
 * mEventHandler. The handler runs a network probe, then the registration request, each on its own
 * worker thread, and each thread posts its outcome back to the handler on the UI thread. The
 * outcome becomes a finish, an error popup or a network-error choice, and SetRegistryData records
 * it in the "user_registration" preferences, which GetRegistryData reads back at the next start.
 * Dialogs go through the managed showDialog, onCreateDialog and onPrepareDialog path.
 */
package com.privenex.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.ServerUrl;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmBaseActivity;
import com.privenex.filemanager.R;
import com.privenex.filemanager.inputfilter.EmailInputFilter;
import com.privenex.filemanager.userInfo.UserInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class UserRegistrationActivity extends FmBaseActivity
{
	/**
	 * Message codes for mEventHandler. A success runs 900 then 1000 then 1100; the other codes are
	 * the failure exits of that chain, and 1500 closes the screen.
	 */
	private static final int EH_CONNECT_CHECK = 900;
	private static final int EH_CONNECT_NETWORK = 1000;
	private static final int EH_USER_REGISTER_SUCCESS = 1100;
	private static final int EH_USER_REGISTER_FAIL = 1200;
	private static final int EH_NETWORK_ERROR = 1300;
	private static final int EH_NO_RESPONSE_SERVER_ERROR = 1400;
	private static final int EH_FORM_CLOSE = 1500;

	private EditText m_etEmail = null;
	/**
	 * Loaded from a resource on the first text change; 0 means not yet loaded.
	 */
	private int			m_nEmailMaxLength			= 0;

	private TextView m_tvInfo1 = null;
	private TextView m_tvInfo2 = null;
	private CheckBox m_checkAfterWeek = null;
	private Button m_btnLater = null;
	private Button m_btnRegister = null;
	

	private TextView m_tvRegistringMsg = null;

	private String m_strEmail = "";

	private boolean m_bAfterWeekCheck = false;
	public Activity m_oContext;

	public Handler mEventHandler = null;

	private AlertDialog mUserRegisterDialog = null;
	private AlertDialog mNetErrDialog = null;
	private AlertDialog mPopupDialog = null;
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog, onPrepareDialog and onLocale.
	 */
	private final int POPUP_USER_REGISTER = 2000;
	private final int POPUP_NETWORK_ERROR = 3000;
	private final int POPUP_MSG = 4000;

	/**
	 * These two flags decide whether SetRegistryData(false) keeps or clears the stored email.
	 */
	private boolean m_bUserRegisterSuccess = false;
	private boolean m_bNetErrAutoRegister = false;

	/**
	 * Written by the registration worker thread before it posts EH_USER_REGISTER_FAIL, so the
	 * handler reads the server code that belongs to that message.
	 */
	private int m_nFailValue = 0;
	/**
	 * String resource id shown by the next failure dialog; it is set just before showDialog and
	 * reused by onLocale.
	 */
	private int mPopupMsg = 0;
	
	/**
	 * Counts how often m_tvInfo2 has turned focus into a synthetic DPAD_DOWN, which limits that to
	 * the first time.
	 */
	private int m_ncount =0;
	private Locale m_oLocaleType = null;

	Toast m_oToast = null;
	private ColorStateList mLinkTextColor;
	private InputMethodManager m_oInputMethodManager = null;
	/**
	 * True between onResume and onPause; checkResumed reports it to onPrepareDialog.
	 */
	private boolean mbResumed = false;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		// Views must exist before setControlAction attaches listeners to them, and the handler
		// must exist before the Register button can post to it.
		setContentView(R.layout.frame_activity_user_registration);
		initUI();
		m_oInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		m_oContext = this;
		m_oLocaleType = getResources().getConfiguration().locale;
		
		m_oToast		= Toast.makeText(m_oContext, null, Toast.LENGTH_SHORT);
		
		setControlAction();
		SetEventHandler();
		// GetRegistryData also loads the stored email into m_strEmail as a side effect.
		boolean bAutoRegister = GetRegistryData();
		
		if (bAutoRegister == true && m_strEmail.length() > 0)
			m_etEmail.setText(m_strEmail);
			
		// If no email is stored, the device account email is used and fully selected, so typing
		// replaces it. If an email is stored but auto-register is off, the field stays empty and
		// the device account is not tried.
		if (m_strEmail != null && m_strEmail.length() < 1)
		{
			m_strEmail = Utils.getSystemEmail(this);
			if (m_strEmail != null && m_strEmail.length() > 0)
			{
				m_etEmail.setText(m_strEmail);
				m_etEmail.setSelection(0, m_etEmail.length());
			}
		}
	
		// Called explicitly because onTextChanged returns early on empty text, so an empty field
		// would otherwise leave the button state unset.
		SetAddBtnStatus();
		
		final int[]		CONTROL_TAB_GROUP	= { R.id.registration};
		setCtrlTabGroups(CONTROL_TAB_GROUP);
		
		findViewById(R.id.launcher_image).requestFocus();
		
		if (CommonContext.isDebuggable())
		{
			final AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(this);
			oDialogBuilder.setTitle("warning");
			oDialogBuilder.setMessage("android debuggable option is true, be careful when you release apk");
			oDialogBuilder.setPositiveButton(android.R.string.ok, null);
			oDialogBuilder.setNegativeButton(android.R.string.no, null);
			oDialogBuilder.setNeutralButton("Debug", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					Utils.showDebuggingLogDialog(UserRegistrationActivity.this);
					dialog.dismiss();
				}
			});
			oDialogBuilder.create();
			oDialogBuilder.show();
		}		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(m_etEmail.hasFocus()) {
			// After a 300 ms delay, the soft keyboard is shown when the configuration reports a
			// keyboard type other than KEYBOARD_NOKEYS, and hidden otherwise.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS)
						Utils.showIme(m_oContext, m_etEmail);
					else
						Utils.hideIme(m_oContext, m_etEmail.getWindowToken());
				}
			}, 300);
		}
			
		mbResumed= true;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Removing the saved-dialogs bundle after super has run means the framework finds no
		// managed dialogs to recreate, so a restart does not bring back a progress or error dialog
		// for a request that no longer exists.
		Bundle savedDialogs = savedInstanceState.getBundle("android:savedDialogs");
		if(savedDialogs != null) {
			savedInstanceState.remove("android:savedDialogs");
		}
	}

	//--------------------------------------------------------------------------------------------------
	//Set Handler
	//--------------------------------------------------------------------------------------------------
	private void SetEventHandler()
	{
		mEventHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch(msg.what)
				{
					case EH_CONNECT_CHECK:
					{
						// The probe blocks, so it runs off the UI thread. The null checks skip
						// posting once onDestroy has cleared the handler.
						new Thread(new Runnable()
						{
							public void run()
							{
								String url = ServerUrl.get(UserRegistrationActivity.this, R.string.url_network_probe);

								RegisterNetworkConnect network = new RegisterNetworkConnect();
								network.SyncConnectNetworkCheck(url);
								if (network.getConnectNetwork())
								{
									if(mEventHandler != null)
										mEventHandler.sendEmptyMessage(EH_CONNECT_NETWORK);
								}
								else
								{
									if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing() == true)
										mUserRegisterDialog.cancel();
									if(mEventHandler != null)
										mEventHandler.sendEmptyMessage(EH_NETWORK_ERROR);
								}
							}
						}).start();
					}
					break;

					case EH_CONNECT_NETWORK:
					{
						new Thread(new Runnable()
						{
							public void run()
							{
								String url = ServerUrl.get(UserRegistrationActivity.this, R.string.url_user_registration);
								String locale = Locale.getDefault().toString();

								// Only the zone id string is sent, not an offset.
								TimeZone tzone = Calendar.getInstance().getTimeZone();
								String ttime = tzone.getID();
								String brand = Build.BRAND;
								String device = Build.DEVICE;
								String model = Build.MODEL;
								String soft_ver = Build.VERSION.RELEASE;

								SyncNetworkingStep netSync = new SyncNetworkingStep();
								RegisterNetworkConnect network = new RegisterNetworkConnect();
								network.setEmail(m_strEmail);
								network.setLocale(locale);
								network.setTimeZone(ttime);
								network.setIMEI("dummy");
								network.setBrand(brand);
								network.setDevice(device);
								network.setModel(model);
								network.setOSVer(soft_ver);
								network.setSyncher(netSync);
								network.connectNetwork(url);

								// 후속 처리를 위해 결과 처리 까지 끝날때 까지 대기.
								netSync.waitTurn();

								// Result 1 means success and 17 means the server did not respond;
								// any other value goes to EH_USER_REGISTER_FAIL. For example, 7
								// becomes the email-exists message.
								int nResult = network.getResult();

								if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing() == true) {
									mUserRegisterDialog.cancel();
									}

								if(nResult == 1)
								{
									m_bUserRegisterSuccess = true;
									if(mEventHandler != null)
										mEventHandler.sendEmptyMessage(EH_USER_REGISTER_SUCCESS);
								}
								else
								{
									if(nResult == 17)
									{
										m_nFailValue = nResult;
										m_bUserRegisterSuccess = false;
										if(mEventHandler != null)
											mEventHandler.sendEmptyMessage(EH_NO_RESPONSE_SERVER_ERROR);
									}
									else
									{
										m_nFailValue = nResult;
										m_bUserRegisterSuccess = false;
										if(mEventHandler != null)
											mEventHandler.sendEmptyMessage(EH_USER_REGISTER_FAIL);
									}
								}
							}
						}).start();
					}
					break;

					case EH_USER_REGISTER_SUCCESS:
					{
						// Saves the email with the success flag set before the screen closes.
						SetRegistryData(false);
						// A registered user's usage counters start from 0.
						UserPatternConfig.getInstance().initializeSettings(UserRegistrationActivity.this);
						finish();
					}
					break;

					case EH_USER_REGISTER_FAIL:
					{
						// A code with no case here falls to the unknown-error message.
						switch(m_nFailValue)
						{
							case 3:
							{	
								mPopupMsg = R.string.string_user_registration_error_regist_username;
							}
							break;
							case 4:
							{
								mPopupMsg = R.string.string_user_registration_error_regist_username_over;
							}
							break;
							case 5:
							{
								mPopupMsg = R.string.string_user_registration_error_regist_email;
							}
							break;
							case 6:
							{
								mPopupMsg = R.string.string_user_registration_error_regist_email_over;
							}
							break;
							
							case 7:
							{
								mPopupMsg = R.string.string_user_registration_error_regist_email_exist;
							}
							break;
							case 8:
							case 9:
							case 10:
							case 11:
							case 12:
							case 13:
							case 15:
							case 16:
							default:
							{
								mPopupMsg = R.string.string_user_registration_error_regist_unknown;
							}
							break;
							
							case 14:
							{
								m_bUserRegisterSuccess = true;
								if(mEventHandler != null)
									mEventHandler.sendEmptyMessage(EH_USER_REGISTER_SUCCESS);

								return;
							}
							
						}

						showDialog(POPUP_MSG);
					}
							
					break;

					// Both network failures share one dialog that differs only in its message; its
					// buttons decide whether the email is kept for automatic registration later.
					case EH_NETWORK_ERROR:
					{
						mPopupMsg = R.string.string_user_registration_error_regist_network;
						showDialog(POPUP_NETWORK_ERROR);
						}
					break;

					case EH_NO_RESPONSE_SERVER_ERROR:
					{
						mPopupMsg = R.string.string_user_registration_error_regist_server;
						showDialog(POPUP_NETWORK_ERROR);
					}
					break;

					case EH_FORM_CLOSE:
					{
						// Reached from the error dialog's Back key, which posts this message 100
						// ms after cancelling the dialog.
						finish();
					}
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy()	{
		// Cleared before super so that worker threads finishing afterwards find a null handler and
		// post nothing.
		this.mEventHandler = null;

		super.onDestroy();
	}

	@Override
	public void onPause() {
		setKeypadDown();
		mbResumed = false;
		super.onPause();
	}

	//--------------------------------------------------------------------------------------------------
	//UI Control
	//--------------------------------------------------------------------------------------------------
	private void initUI() {
		m_etEmail = (EditText) findViewById(R.id.et_email);
		m_etEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_etEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		m_tvInfo1 = (TextView) findViewById(R.id.tv_user_info1);
		m_tvInfo2 = (TextView) findViewById(R.id.tv_user_info2);
		m_tvInfo2.setMovementMethod(LinkMovementMethod.getInstance());
		mLinkTextColor = m_tvInfo2.getLinkTextColors();
		// While m_tvInfo2 has focus its links are drawn white, and the saved colors come back when
		// focus leaves. The first time it gains focus, one DPAD_DOWN key event moves focus onward;
		// later visits keep focus.
		m_tvInfo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					m_tvInfo2.setLinkTextColor(0xffffffff);
					if(m_ncount < 1)
					{
						KeyEvent kev = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 1);
						dispatchKeyEvent(kev);
						
						m_ncount++;
					}
				}
				else
					m_tvInfo2.setLinkTextColor(mLinkTextColor);
			}
		});
		m_checkAfterWeek = (CheckBox) findViewById(R.id.check_after_week);
		m_btnLater = (Button) findViewById(R.id.btn_later);
		m_btnRegister = (Button) findViewById(R.id.btn_register);
	}

	private void setControlAction() { 
		InputFilter[] FilterArray = new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence filterStr = null;
				int rest = 30 - (dest.length() - (dend - dstart));

				if ((source.length() > rest)) {
					onToastMessage(getString(R.string.string_user_registration_error_regist_username_over));

					filterStr = source.subSequence(0, rest);
				}
				return filterStr;
			}
		} };
		
		EmailInputFilter emailFilter = new EmailInputFilter(getBaseContext());
		// Only the EmailInputFilter filters are installed on the email field.
		m_etEmail.setFilters(emailFilter.getFilters());
		
		m_etEmail.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (m_nEmailMaxLength == 0)
					m_nEmailMaxLength = getResources().getInteger(R.integer.max_edit_length_bookmark_edit_text);
				
				// Empty text returns here, so neither the activated state nor the button is
				// updated for it.
				if (m_etEmail.getText().toString() == null || m_etEmail.getText().toString().length() == 0)
					return;
				
				// The field is marked activated once its length reaches the resource limit, e.g.
				// at 30 characters with a limit of 30.
				if (m_etEmail.getText().toString().length() >= m_nEmailMaxLength) {
					m_etEmail.setActivated(true);
				} else {
					m_etEmail.setActivated(false);
				}
					
				SetAddBtnStatus();
			}
		});
		
		m_checkAfterWeek.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.playSoundEffect(SoundEffectConstants.CLICK);
				// Only recorded here; it takes effect when Later calls SetRegistryData(true).
				m_bAfterWeekCheck = isChecked;
			}
		});
		
		m_btnLater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores only the put-off choice and its time; email and success flags stay as
				// they were.
				SetRegistryData(true);
				finish();
			}
		});
		
		m_btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = m_etEmail.getText().toString();
				// Trimmed so the request carries no surrounding spaces. Blank input does nothing,
				// though the button is normally disabled then anyway.
				m_strEmail = str.trim();
				if (m_strEmail.length() > 0) {
					setKeypadDown();
					// The progress dialog opens before the check is posted, so worker threads find
					// it showing when they cancel it.
					showDialog(POPUP_USER_REGISTER);

					if (mEventHandler != null)
						mEventHandler.sendEmptyMessage(EH_CONNECT_CHECK);
				}
			}
		});
	}

	public void setKeypadDown() {
		if (m_etEmail.isFocused())
			m_oInputMethodManager.hideSoftInputFromWindow(m_etEmail.getWindowToken(), 0);
	}

	private void SetAddBtnStatus() {
		String str = m_etEmail.getText().toString();
		str = str.trim();
		
		// Enabled and focusable change together, so a disabled button is also left out of focus
		// navigation.
		if (str.length() > 0 && isValidEmailAddress(str)){
			m_btnRegister.setEnabled(true);
			m_btnRegister.setFocusable(true);
		}
		else{
			m_btnRegister.setEnabled(false);
			m_btnRegister.setFocusable(false);
		}
			
	}
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[A-Za-z0-9_.-]+@([A-Za-z0-9_-]+\\.)+[A-Za-z]{2,}");
	public boolean isValidEmailAddress(String emailAddress) {
		return EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches();
	}

	private void SetRegistryData(boolean bShowAfterWeek) {
		SharedPreferences pref = getSharedPreferences("user_registration", 0);
		SharedPreferences.Editor edit = pref.edit();

		// With true, only the put-off choice is written, and a timestamp in milliseconds is
		// written only when the box is checked. Unchecking leaves any earlier timestamp in place.
		if (bShowAfterWeek) {
			edit.putBoolean("UserRegisterShowAfterWeek", m_bAfterWeekCheck);
			if (m_bAfterWeekCheck) {
				Calendar cCurTime = new GregorianCalendar();
				String strCurTime = String.valueOf(cCurTime.getTimeInMillis());
				edit.putString("UserRegisterCurTime", strCurTime);
			}
		}
		else {
			// With false, the email survives only after a success or an accepted auto-register;
			// otherwise the stored name and email are blanked.
			if (m_bNetErrAutoRegister == true || m_bUserRegisterSuccess == true)
				edit.putString("UserRegisterEmail", m_strEmail);
			else {
				edit.putString("UserRegisterName", "");
				edit.putString("UserRegisterEmail", "");
			}
			
			edit.putBoolean("UserRegisterSuccess", m_bUserRegisterSuccess);
			edit.putBoolean("AutoUserRegister", m_bNetErrAutoRegister);
			
			// Mirrors the result into a static flag so other screens see it without reading
			// preferences.
			UserInfo.hasDoneUserRegistration = m_bUserRegisterSuccess;
		}
		// commit writes synchronously, so the data is stored before the finish() calls that
		// follow.
		edit.commit();
	}

	private boolean GetRegistryData()
	{
		SharedPreferences pref = getSharedPreferences("user_registration", 0);
		m_strEmail = pref.getString("UserRegisterEmail", "");
		boolean bAutoRegister = pref.getBoolean("AutoUserRegister", false);

		// Returns the auto-register flag, which onCreate uses to decide whether to prefill the
		// stored email.
		return bAutoRegister;
	}
	
	//--------------------------------------------------------------------------------------------------
	//On Dialog
	//--------------------------------------------------------------------------------------------------
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch(id)
		{
			case POPUP_USER_REGISTER:
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = vi.inflate(R.layout.frame_dialog_user_registration, null);
				m_tvRegistringMsg = (TextView) v.findViewById(R.id.tv_registing);

				mUserRegisterDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.string_user_registration_register_title)
				.setView(v)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Back is consumed with a toast, so the progress dialog cannot be dismissed
					// while a request is running; only the worker threads cancel it.
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean bResult = false;
						switch(keyCode)
						{
							case KeyEvent.KEYCODE_BACK:
							{
								onToastMessage(getString(R.string.string_user_registration_msg_regist_progress));
								bResult = true;
							}
							break;
						}
						return bResult;
					}
				})
				.create();
				
				dialog = mUserRegisterDialog;
			}
			break;
		
			case POPUP_NETWORK_ERROR:
			{
				mNetErrDialog = new AlertDialog.Builder(this).setTitle(R.string.string_user_registration_register_fail_title)
				.setMessage(mPopupMsg)
				.setCancelable(false)
				.setPositiveButton(R.string.string_user_registration_btn_yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						m_bNetErrAutoRegister = true;
						SetRegistryData(false);
						finish();
					}
					
				})
				.setNegativeButton(R.string.string_user_registration_btn_no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						m_bNetErrAutoRegister = false;
						SetRegistryData(false);
						dialog.cancel();
						finish();
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean bResult = false;
						switch(keyCode)
						{
							// Back acts like No, but the screen closes through a delayed
							// EH_FORM_CLOSE instead of a direct finish.
							case KeyEvent.KEYCODE_BACK:
							{
								m_bNetErrAutoRegister = false;
								SetRegistryData(false);
								dialog.cancel();
								if(mEventHandler != null)
									mEventHandler.sendEmptyMessageDelayed(EH_FORM_CLOSE, 100);
								bResult = true;
							}
							break;
						}
						return bResult;
					}
				})
				.create();
				
				dialog = mNetErrDialog;
			}
			break;
		
			case POPUP_MSG:
			{
				mPopupDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.string_user_registration_register_fail_title)
				.setMessage(mPopupMsg)
				.setPositiveButton(R.string.string_user_registration_btn_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton) {}
				})
				.create();
				
				dialog = mPopupDialog;
			}
			break;
		}

		return dialog;
	}

	// dialog가 띄워지기전에 호출, dialog내용을 변경할때등에 사용
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		
		switch(id)
		{
			case POPUP_USER_REGISTER:
			{
				// removeDialog drops the activity's cached instance, so the next showDialog for
				// this id builds a new dialog with the current mPopupMsg; this only happens while
				// resumed.
				if(checkResumed())
					removeDialog(POPUP_USER_REGISTER);
			}
			break; 
			
			case POPUP_NETWORK_ERROR:
			{
				if(checkResumed())
					removeDialog(POPUP_NETWORK_ERROR);
			}
			break;
		
			case POPUP_MSG:
			{
				if(checkResumed())
					removeDialog(POPUP_MSG);
			}
			break;
		}
	}
	
	private void onToastMessage(String a_strToastText)
	{
		if( m_oContext != null )
		{
			// One Toast is reused so a new message replaces the old one instead of queueing. It
			// was created in onCreate, so this branch runs only if that reference is null.
			if( m_oToast == null)
			{
				m_oToast		= Toast.makeText(m_oContext, a_strToastText, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToast.setText(a_strToastText);
				
				// A toast that is still showing is cancelled first, so show() restarts it with the
				// new text.
				if( m_oToast.getView().isShown() )
					m_oToast.cancel();
			}

			m_oToast.show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig)	{
		super.onConfigurationChanged(_newConfig);
		// Only a real locale change triggers onLocale; other configuration changes leave the views
		// alone.
		if(m_oLocaleType == null)
			m_oLocaleType = _newConfig.locale;		
		else 
			if(!m_oLocaleType.equals(_newConfig.locale))
			{
				m_oLocaleType = _newConfig.locale;
				onLocale();
			}
	}
	
	/**
	 * Reapplies every localized string by hand, including on dialogs that are open, using the
	 * stored mPopupMsg for their messages.
	 */
	private void onLocale() {
		invalidateOptionsMenu();
		setTitle(R.string.app_name);
		m_etEmail.setHint(R.string.string_user_registration_hint_email_s);
		m_tvInfo1.setText(R.string.string_user_registration_msg_regist_info1);
		m_tvInfo2.setText(R.string.string_user_registration_msg_regist_info2);
		m_checkAfterWeek.setText(R.string.string_user_registration_msg_regist_not_show);
		m_btnLater.setText(R.string.string_filemanager_web_download_overriding_neutral);
		m_btnRegister.setText(R.string.string_user_registration_btn_register);
		
		if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing() == true) {
			m_tvRegistringMsg.setText(R.string.string_user_registration_msg_regist_progress);
			mUserRegisterDialog.setTitle(R.string.string_user_registration_register_title);
			}
		if(mNetErrDialog != null && mNetErrDialog.isShowing() == true)
		{
			mNetErrDialog.setTitle(R.string.string_user_registration_register_fail_title);
			mNetErrDialog.setMessage(getString(mPopupMsg));
			mNetErrDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_user_registration_btn_yes);
			mNetErrDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_user_registration_btn_no);
		}
		if(mPopupDialog != null && mPopupDialog.isShowing() == true)
		{
			mPopupDialog.setTitle(R.string.string_user_registration_register_fail_title);
			mPopupDialog.setMessage(getString(mPopupMsg));
			mPopupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_user_registration_btn_ok);
		}
	}
	
    class MyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return false;
        }
    }
    
	/**
	 * Lets onPrepareDialog act only between onResume and onPause.
	 */
	private boolean checkResumed()
	{
		return mbResumed;
	}
}
