/*
 * Robolectric tests that drive the live update flow from the home screen to the package installer.
 * setUp starts the NetStandIns network services and leaves Wi-Fi as the only connected network,
 * and tearDown stops them. Each test publishes a build one minor version above the app's own on
 * m_oNet.liveUpdate, accepts the offer dialog in FmSettingActivity, and waits for the installer to
 * be started for result. The first test reaches the settings through the update notification. The
 * second goes through the home menu and cancels once with Back before retrying. The polling
 * helpers run the main looper while real threads sleep, so work on other threads can finish.
 */
package com.privenex.filemanager.liveupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ListView;

import com.privenex.splash.SplashActivityTest;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.R;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.stubs.net.NetStandIns;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The home screen finds a newer version on the live update stand-in and notifies; the
 * notification opens the settings, which download the package (Range / 206) and hand it to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class LiveUpdateTest
{
	private NetStandIns m_oNet;

	@Before
	public void setUp() throws Exception
	{
		// Set before the services start, and cleared in tearDown so it does not carry over into
		// other test classes.
		System.setProperty("robolectric.bindRealServices", "true");
		Application oApp = RuntimeEnvironment.getApplication();
		m_oNet = NetStandIns.startAll(oApp);
		// on Wi-Fi only, the default live update setting
		ConnectivityManager oManager = (ConnectivityManager)oApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is registered as disconnected and Wi-Fi as connected, so the Wi-Fi-only condition
		// holds.
		shadowOf(oManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(oManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.bindRealServices");
		m_oNet.stopAll();
	}

	/**
	 * Polls at most 200 rounds of a 25 ms sleep plus 25 ms of main-looper time, about 5 s of
	 * wall-clock sleep in all. It returns quietly on timeout, so each caller asserts the condition
	 * afterwards.
	 */
	private static void idleUntil(java.util.concurrent.Callable<Boolean> a_oDone) throws Exception
	{
		for (int i = 0; i < 200 && !a_oDone.call(); i++) {
			// The real sleep lets other threads make progress between looper runs.
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void findsANewerVersionAndDownloadsIt() throws Exception
	{
		final Application oApp = RuntimeEnvironment.getApplication();
		// the next build after the one the resources name (M.m.TNNN.U)
		String strNewVersion = oApp.getString(R.string.app_string_ver_number) + "." + (Integer.parseInt(oApp.getString(R.string.app_minor_version)) + 1) + ".0";
		// The bytes vary with position so that the comparison at the end catches truncation or
		// reordering. For example, i = 9 gives 279, which wraps to 23.
		byte[] aPackage = new byte[5000];
		for (int i = 0; i < aPackage.length; i++)
			aPackage[i] = (byte)(i * 31);
		// Only the major part of the release is sent, so "4.4.2" gives "4".
		m_oNet.liveUpdate.publish(Build.MODEL, Build.VERSION.RELEASE.split("\\.")[0], strNewVersion, "office_update.apk", aPackage);
		// Marks the notice check as having just run, while update_info's latest_check_time stays
		// unset until the home screen's check stores it.
		oApp.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", System.currentTimeMillis()).commit();

		// 1. the home screen's check finds it and posts a notification
		SplashActivityTest.toHome();
		final NotificationManager oNotifications = (NotificationManager)oApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for any notification to appear, then looks up the one posted under
		// UPDATE_NOTIFICATION_ID.
		idleUntil(() -> !shadowOf(oNotifications).getAllNotifications().isEmpty());
		Notification oNotification = shadowOf(oNotifications).getNotification(FmVersionChecker.UPDATE_NOTIFICATION_ID);
		assertNotNull(oNotification);
		// A stored check time shows that the update check itself ran.
		assertTrue(oApp.getSharedPreferences("update_info", 0).getLong("latest_check_time", 0) > 0);

		// 2. the notification opens the settings, which fetch the update list and ask to confirm
		Intent oSettings = shadowOf(oNotification.contentIntent).getSavedIntent();
		assertEquals(FmSettingActivity.class.getName(), oSettings.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, which starts fetching the
		// update list.
		final ActivityController<FmSettingActivity> oController = Robolectric.buildActivity(FmSettingActivity.class, oSettings).setup();
		confirm(oApp);
		// The settings record latest_update_time once OK has been pressed on the offer.
		assertTrue(oApp.getSharedPreferences("update_info", 0).getLong("latest_update_time", 0) > 0);

		// 3. the package comes down with a Range request and goes to the installer
		final ShadowActivity oShadow = shadowOf(oController.get());
		// A one-element array, because the lambda can only capture effectively final locals. It
		// acts as the slot the condition fills in.
		final ShadowActivity.IntentForResult[] aInstall = new ShadowActivity.IntentForResult[1];
		idleUntil(() -> (aInstall[0] = oShadow.getNextStartedActivityForResult()) != null);
		assertNotNull(aInstall[0]);
		assertEquals("application/vnd.android.package-archive", aInstall[0].intent.getType());
		// A single "bytes=0-" request means one download from offset 0, with no resumed part.
		assertEquals(Collections.singletonList("bytes=0-"), m_oNet.liveUpdate.downloadRanges());
		// the package lies in the app's private files: the installer reads it through a content URI it is granted
		assertEquals("content", aInstall[0].intent.getData().getScheme());
		assertTrue((aInstall[0].intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading back through the content resolver proves the URI serves exactly the published
		// bytes.
		assertTrue(Arrays.equals(aPackage, readAll(oApp.getContentResolver().openInputStream(aInstall[0].intent.getData()))));
	}

	private static byte[] readAll(java.io.InputStream a_oIn) throws Exception
	{
		// try-with-resources closes the stream even when a read throws.
		try (java.io.InputStream oIn = a_oIn) {
			java.io.ByteArrayOutputStream oOut = new java.io.ByteArrayOutputStream();
			byte[] aBuffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = oIn.read(aBuffer)) > 0; )
				oOut.write(aBuffer, 0, n);
			return oOut.toByteArray();
		}
	}

	/** Waits for the dialog that offers the newer version and presses its OK. */
	private static void confirm(final Context a_oContext) throws Exception
	{
		idleUntil(() -> isConfirm(a_oContext, ShadowDialog.getLatestDialog()));
		// Repeats the check because idleUntil gives up silently. A missing dialog then fails here
		// instead of at the click.
		assertTrue(isConfirm(a_oContext, ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void aDownloadCancelledWithBackInstallsOnTheNextTry() throws Exception
	{
		Application oApp = RuntimeEnvironment.getApplication();
		String strNewVersion = oApp.getString(R.string.app_string_ver_number) + "." + (Integer.parseInt(oApp.getString(R.string.app_minor_version)) + 1) + ".0";
		m_oNet.liveUpdate.publish(Build.MODEL, Build.VERSION.RELEASE.split("\\.")[0], strNewVersion, "office_update.apk", new byte[5000]);
		// Both check times are set to now, and the update is reached through the menu instead of a
		// notification.
		oApp.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", System.currentTimeMillis()).commit();
		oApp.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", System.currentTimeMillis()).commit();
		FmFileHomeActivity oHome = SplashActivityTest.toHome();
		shadowOf(oHome).clickMenuItem(R.id.menu_home_mainmenu_settings);
		FmSettingActivity oSettings = Robolectric.buildActivity(FmSettingActivity.class, shadowOf(oHome).getNextStartedActivity()).setup().get();
		// Clears the queue so later checks see only activities the settings start.
		shadowOf(oApp).clearNextStartedActivities();
		oSettings.findViewById(R.id.filemanager_setting_application_setting).performClick();
		ListView lv = ((android.app.ListFragment)oSettings.getFragmentManager().findFragmentById(R.id.file_list_fragment)).getListView();
		int nUpdate = 0;
		// Scans the rows in order, building each with a null convertView, until one holds the
		// update title.
		while (!containsText(lv.getAdapter().getView(nUpdate, null, lv), oApp.getString(R.string.cm_update_title)))
			nUpdate++;

		// Update, OK on the offer, then back while it downloads (the stand-in holds the package until back is handled): nothing goes to the installer.
		lv.performItemClick(null, nUpdate, nUpdate);
		idleUntil(() -> isConfirm(oApp, ShadowDialog.getLatestDialog()));
		// The lock on m_oNet.liveUpdate is held until after OK, Back and the looper run, which is
		// how the download is kept from completing first.
		synchronized (m_oNet.liveUpdate) {
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			ShadowDialog.getLatestDialog().onBackPressed();
			// Runs the tasks that OK and Back posted, so the cancel is handled inside the lock.
			ShadowLooper.idleMainLooper();
		}
		// Null means the cancelled download never reached the installer.
		assertNull(shadowOf(oSettings).getNextStartedActivityForResult());

		// Update again: this download goes to the installer.
		lv.performItemClick(null, nUpdate, nUpdate);
		// The second offer is awaited and accepted with the same helper as the first test.
		confirm(oApp);
		final ShadowActivity oShadow = shadowOf(oSettings);
		final ShadowActivity.IntentForResult[] aInstall = new ShadowActivity.IntentForResult[1];
		idleUntil(() -> (aInstall[0] = oShadow.getNextStartedActivityForResult()) != null);
		assertNotNull(aInstall[0]);
		assertEquals("application/vnd.android.package-archive", aInstall[0].intent.getType());
	}

	private static boolean isConfirm(Context a_oContext, Dialog a_oDialog)
	{
		// A dialog counts only if it exists, is showing and has a view whose text equals the live
		// update string.
		return a_oDialog != null && a_oDialog.isShowing() && containsText(a_oDialog.getWindow().getDecorView(), a_oContext.getString(R.string.string_filemanager_setting_live_update_available));
	}

	private static boolean containsText(android.view.View a_oView, String a_strText)
	{
		// contentEquals compares the whole text, so a label that merely contains the string does
		// not match.
		if (a_oView instanceof android.widget.TextView && a_strText.contentEquals(((android.widget.TextView)a_oView).getText()))
			return true;
		// The search goes depth first through every child.
		if (a_oView instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup)a_oView).getChildCount(); i++)
				if (containsText(((android.view.ViewGroup)a_oView).getChildAt(i), a_strText))
					return true;
		return false;
	}
}
