package com.privenex.registration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.R;
import com.privenex.splash.SplashActivityTest;
import com.privenex.stubs.net.NetStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's notice check against the notice stand-in, and the help page it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class NoticeTest
{
	private NetStandIns m_oNet;

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("robolectric.bindRealServices", "true");
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.bindRealServices");
		m_oNet.stopAll();
	}

	@Test
	public void receivesANoticeAndUsesItsHelpPage() throws Exception
	{
		Application oApp = RuntimeEnvironment.getApplication();
		m_oNet.notice.addNotice("en", "t", "New templates", "20991231");
		// Two notices for the same language and device type; the stored limit date must be the
		// later one, 20991231.
		m_oNet.notice.addNotice("en", "t", "Old notice", "20000101");
		// the version check is not part of this test
		oApp.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", System.currentTimeMillis()).commit();

		FmFileHomeActivity oHome = SplashActivityTest.toHome();
		SharedPreferences oNotice = oApp.getSharedPreferences("notice_info", 0);
		// latest_notice_check_time stays 0 until the check finishes, so it marks completion; up to
		// 200 rounds of 25 ms plus a looper idle.
		for (int i = 0; i < 200 && oNotice.getLong("latest_notice_check_time", 0) == 0; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Exactly one request shows the check ran once during the start.
		assertEquals(1, m_oNet.notice.requests().size());
		assertEquals("t", m_oNet.notice.requests().get(0).get("device_type"));
		assertEquals(m_oNet.notice.helpUrl("en"), oNotice.getString("main_url", null));
		assertEquals("20991231", oNotice.getString("notice_limit_date", null));
		assertTrue(oNotice.getLong("latest_notice_check_time", 0) > 0);

		// the help menu opens the page the notice server named
		shadowOf(oHome).clickMenuItem(R.id.menu_home_mainmenu_help);
		Intent oBrowser = shadowOf(oHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oBrowser.getAction());
		assertEquals(m_oNet.notice.helpUrl("en"), oBrowser.getDataString());
	}
}
