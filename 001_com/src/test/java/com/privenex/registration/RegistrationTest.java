/*
 * Tests the user registration screen under Robolectric against registration services started for
 * each test. The tests cover four outcomes: a registered email closes the screen, a rejected one
 * shows the server's message, a blank one is refused before any request, and the "later" path
 * records a one-week postponement. Each check reads both what the service stored and the
 * "user_registration" shared preferences the screen wrote. setUp starts the services before
 * building the activity, and tearDown stops them after every test.
 */
package com.privenex.registration;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.privenex.filemanager.R;
import com.privenex.stubs.net.NetStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The registration screen against the registration stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class RegistrationTest
{
	private NetStandIns m_oNet;
	private ActivityController<UserRegistrationActivity> m_oController;

	@Before
	public void setUp() throws Exception
	{
		// The services run before setup() takes the activity through its create, start and resume
		// steps, so every request the screen makes finds them running.
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
		m_oController = Robolectric.buildActivity(UserRegistrationActivity.class).setup();
	}

	@After
	public void tearDown()
	{
		m_oNet.stopAll();
	}

	/**
	 * Types the address, clicks register and requires a progress dialog, then waits until the
	 * screen finishes or another dialog replaces the progress one.
	 */
	private void register(String a_strEmail) throws Exception
	{
		UserRegistrationActivity oActivity = m_oController.get();
		((EditText)oActivity.findViewById(R.id.et_email)).setText(a_strEmail);
		oActivity.findViewById(R.id.btn_register).performClick();
		AlertDialog oProgress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(oProgress);
		// the probe and the POST run on worker threads and answer through the handler
		for (int i = 0; i < 200 && !oActivity.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == oProgress; i++) {
			// Each round sleeps 25 ms so the workers advance, then idles the main looper so their
			// posted results are handled; 200 rounds cap the wait at about 5 seconds.
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void registersAnEmail() throws Exception
	{
		register("reader@example.com");
		assertTrue(m_oController.get().isFinishing());
		assertTrue(m_oNet.registration.users().containsKey("reader@example.com"));
		// The record the service kept for this address carries the kfield value the screen sent.
		assertEquals("dummy", m_oNet.registration.users().get("reader@example.com").get("kfield"));
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences oPref = RuntimeEnvironment.getApplication().getSharedPreferences("user_registration", 0);
		assertTrue(oPref.getBoolean("UserRegisterSuccess", false));
		assertEquals("reader@example.com", oPref.getString("UserRegisterEmail", null));
	}

	@Test
	public void registersAnEmailWithAHyphenatedDomainAndLongTopLevelDomain() throws Exception
	{
		UserRegistrationActivity oActivity = m_oController.get();
		((EditText)oActivity.findViewById(R.id.et_email)).setText("reader@my-office.example");
		// The button is already enabled from the typed text, so the screen's check accepts the
		// hyphen and the longer top-level domain.
		assertTrue(oActivity.findViewById(R.id.btn_register).isEnabled());
		register("reader@my-office.example");
		assertTrue(oActivity.isFinishing());
		assertTrue(m_oNet.registration.users().containsKey("reader@my-office.example"));
	}

	@Test
	public void showsTheServerErrorCode() throws Exception
	{
		// the screen's pattern lets a leading dot through; the server answers ERROR=112
		register(".reader@example.com");
		// After register() returns, the latest dialog is the error one that replaced the progress
		// dialog.
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(m_oController.get().isFinishing());
		assertEquals(m_oController.get().getString(R.string.string_user_registration_error_regist_email_exist),
				org.robolectric.Shadows.shadowOf(oDialog).getMessage().toString());
		assertTrue(m_oNet.registration.users().isEmpty());
	}

	@Test
	public void refusesAnEmptyEmail() throws Exception
	{
		UserRegistrationActivity oActivity = m_oController.get();
		((EditText)oActivity.findViewById(R.id.et_email)).setText("   ");
		assertFalse(oActivity.findViewById(R.id.btn_register).isEnabled());
		// The click is made even though the button is disabled, to prove that no dialog appears
		// and nothing reaches the service.
		oActivity.findViewById(R.id.btn_register).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(m_oNet.registration.users().isEmpty());
	}

	@Test
	public void postponesForAWeek() throws Exception
	{
		UserRegistrationActivity oActivity = m_oController.get();
		oActivity.findViewById(R.id.check_after_week).performClick();
		oActivity.findViewById(R.id.btn_later).performClick();
		assertTrue(oActivity.isFinishing());
		SharedPreferences oPref = RuntimeEnvironment.getApplication().getSharedPreferences("user_registration", 0);
		assertTrue(oPref.getBoolean("UserRegisterShowAfterWeek", false));
		// The time is stored as a string of milliseconds and must lie within the last minute; the
		// "0" default makes a missing value fail.
		assertTrue(System.currentTimeMillis() - Long.parseLong(oPref.getString("UserRegisterCurTime", "0")) < 60000);
		assertTrue(m_oNet.registration.users().isEmpty());
	}
}
