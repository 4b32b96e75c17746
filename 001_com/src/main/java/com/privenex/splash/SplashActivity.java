/*
 * Runs the app's start-up screen: it checks free storage, plays a splash animation, and then takes
 * the user through licence agreement and optional registration before opening the file home
 * screen. Each step's state is read from shared preferences. Each gate is either a child activity
 * whose result returns through onActivityResult, or a runnable posted on the handler. The
 * back-pressed and next-activity flags are shared by the runnable, onBackPressed and onStop: a
 * back press cancels the pending home launch, and the splash finishes once the home screen is
 * started. When storage is short, an error notification is shown instead, and its command ends the
 * activity.
 */
package com.privenex.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.privenex.CommonContext;
import com.privenex.common.CoNotification;
import com.privenex.common.TargetModelFeature;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.userInfo.UserInfo;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.userright.LicenseContractActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SplashActivity extends Activity implements UiUnitView.OnCommandListener
{
	private final static int REQUEST_USER_REGISTRATION = 1;
	private final static int REQUEST_USER_RIGHT = 2;
	
	private Activity	m_oContext;
	LinearLayout	m_oMainLayout = null;
	BitmapDrawable	m_oBackgroundDrawable = null;
	Handler			m_oHandler;
	private boolean m_bIsBackPressed = false;
	private boolean	mCallNextActivityStart = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		// set layout
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		
		// The no-title feature has to be requested before any content is set, so this call must
		// stay after requestFeature.
		setContentView(R.layout.frame_activity_splash);
		super.onCreate(savedInstanceState);
		
		CommonContext.m_bIsOccureEngineCrash = false;
		
		m_oContext = this;
		m_oMainLayout = (LinearLayout)findViewById(R.id.frame_activity_splash);
		// In the low-storage branch no handler or animation is created, so m_oHandler stays null.
		// The error's eUS_NotEnoughSpace command comes back through onCommand, which finishes the
		// activity.
		if(FmFileUtil.isAvailableMemorySpace() == false)
		{
			CoNotification.Error(m_oContext, this, R.string.app_build_revision, R.string.string_err_onterminated_app_main, UiEnum.EUnitCommand.eUS_NotEnoughSpace);
		}
		else
		{
			m_oHandler = new Handler();
		
			Animation oAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
			oAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The licence has to be agreed on its screen before anything else; its result
					// comes back in onActivityResult.
					if (getStateUserRightAgree() == false) {
						Intent oIntent = new Intent(SplashActivity.this, LicenseContractActivity.class);
						startActivityForResult(oIntent, REQUEST_USER_RIGHT);
					} else {
						checkUserRegistration();
					}
				}
			});
			// The next step starts only from onAnimationEnd, so licence and registration checks
			// wait until the animation has finished.
			m_oMainLayout.startAnimation(oAnimation);
			
		}

		
	}
	
	/**
	 * Shows the registration prompt when it is due, otherwise posts the opening of the home screen.
	 */
	private void checkUserRegistration()
	{
		// vendor 6 skips user registration
		if( TargetModelFeature.getVenderNumber() != 6 ) {
			// The prompt appears only when registration has not succeeded and no one-week
			// postponement is running.
			if (getStateUserRegisterAdded() == false && isExpirationWeek() == false) {
				Intent oIntent = new Intent(SplashActivity.this, UserRegistrationActivity.class);
				startActivityForResult(oIntent, REQUEST_USER_REGISTRATION);
			} else {
				// Posting rather than calling directly gives onBackPressed a chance to remove the
				// runnable before it runs.
				m_oHandler.post(m_oRunnable);
			}
		}
		else {
			m_oHandler.post(m_oRunnable);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed(){
		m_bIsBackPressed = true;
		// m_oHandler is only created when memory space was available.
		if(m_oHandler != null)
			m_oHandler.removeCallbacks(m_oRunnable);
		super.onBackPressed();
	}
	
	/**
	 * Opens the home screen and finishes this one. mCallNextActivityStart is set first, so onStop
	 * also finishes this screen.
	 */
	Runnable m_oRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// This check covers a back press that the removeCallbacks in onBackPressed did not
			// catch.
			if(m_bIsBackPressed == false){
				mCallNextActivityStart = true;
				Intent oIntent = new Intent(SplashActivity.this, FmFileHomeActivity.class);
				startActivity(oIntent);
				finish();	
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
		case REQUEST_USER_RIGHT:
			// Agreeing goes on to registration; disagreeing ends the start.
			if(resultCode == Activity.RESULT_OK)
				checkUserRegistration();
			else
				finish();
			break;
		// Both OK and cancel from registration lead to the home screen; any other result code
		// leaves this screen where it is.
		case REQUEST_USER_REGISTRATION:
			if(resultCode == Activity.RESULT_OK)
			{
				mCallNextActivityStart = true;
				Intent oIntent = new Intent(SplashActivity.this, FmFileHomeActivity.class);
				startActivity(oIntent);
				finish();	
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				mCallNextActivityStart = true;
				Intent oIntent = new Intent(SplashActivity.this, FmFileHomeActivity.class);
				startActivity(oIntent);
				finish();	
			}
			break;
		}
	}
	
	/**
	 * As a side effect, stores the flag in the static UserInfo.hasDoneUserRegistration.
	 */
	private boolean getStateUserRegisterAdded() {
		
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		boolean bRegister = pref.getBoolean("UserRegisterSuccess", false);
		UserInfo.hasDoneUserRegistration = bRegister;
		return bRegister;
	}
	
	private boolean getStateUserRightAgree() {
		
		SharedPreferences pref = getSharedPreferences("user_right_contract", MODE_PRIVATE);
		boolean bRegister = pref.getBoolean("UserRightAgree", false);
		
		return bRegister;
	}
	
	/**
	 * True only when UserRegisterShowAfterWeek is set and the saved UserRegisterCurTime plus seven
	 * days is still later than now. For a time saved on day 0, a start on day 3 compares day 7
	 * with day 3, so it returns true and the prompt is skipped; on day 8 it returns false and the
	 * prompt shows again.
	 */
	private boolean isExpirationWeek() {
		
		boolean bExpiration = false;
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		boolean bWeekPassed = pref.getBoolean("UserRegisterShowAfterWeek", false);
		
		if (bWeekPassed) {
			Calendar cCurTime = new GregorianCalendar();
			// With no saved time, "0" is parsed as the epoch, and a week after that is long past,
			// so the result is false. A stored value that is not a decimal long makes
			// Long.parseLong throw NumberFormatException.
			String strOldTime = pref.getString("UserRegisterCurTime", "0");
			Calendar cOldTime = new GregorianCalendar();
			cOldTime.setTimeInMillis(Long.parseLong(strOldTime));
			cOldTime.add(Calendar.DATE, 7);
			if (cOldTime.compareTo(cCurTime) > 0) {
				bExpiration = true;
			}
		}
		
		return bExpiration;
	}
	
	private String getRegistration() {
		
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		// Returns null when no Notification value has been saved.
		String strNotification = pref.getString("Notification", null);
		
		return strNotification;
	}
	
	/**
	 * Runs the same one-week test as isExpirationWeek, but on NotificationCurTime and without a
	 * flag in front of it, so the date comparison is always made.
	 */
	private boolean checkExpirationWeek() {
		
		boolean bExpiration = false;
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		
		Calendar cCurTime = new GregorianCalendar();
		String strOldTime = pref.getString("NotificationCurTime", "0");
		Calendar cOldTime = new GregorianCalendar();
		cOldTime.setTimeInMillis(Long.parseLong(strOldTime));
		cOldTime.add(Calendar.DATE, 7);
		if (cOldTime.compareTo(cCurTime) > 0) {
			bExpiration = true;
		}
		
		
		return bExpiration;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) 
	{
		switch (a_eCommand) 
		{
			// Reached from the low-storage error raised in onCreate; other commands are ignored.
			case eUS_NotEnoughSpace:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Once the home screen launch has been requested, stopping this screen also finishes it.
		if( mCallNextActivityStart )
			finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
