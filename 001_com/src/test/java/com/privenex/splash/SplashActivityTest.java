package com.privenex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.R;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.userright.LicenseContractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The start from the launcher: licence, registration prompt and Back during the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	/** Launches the splash as the launcher does. */
	static ActivityController<SplashActivity> launch()
	{
		Intent oIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(SplashActivity.class, oIntent).setup();
	}

	/** Lets the splash animation run to its end, drawing frames as the screen would. */
	static void playSplash(Activity a)
	{
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (shadowOf(a).peekNextStartedActivity() != null)
				break;
		}
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The activity the splash asked for next, for a result, or null. */
	static ShadowActivity.IntentForResult nextForResult(Activity a, Class<?> expected)
	{
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		if (r != null)
			assertEquals(expected.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	/** Answers the licence screen the way the user does, and hands its result back to the splash. */
	static void answerLicence(SplashActivity splash, ShadowActivity.IntentForResult r, int nButton)
	{
		ActivityController<LicenseContractActivity> c = Robolectric.buildActivity(LicenseContractActivity.class, r.intent).setup();
		c.get().findViewById(nButton).performClick();
		assertTrue(c.get().isFinishing());
		shadowOf(splash).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	/** Answers the registration prompt with "later", with or without "don't show for a week". */
	static void registrationLater(SplashActivity splash, ShadowActivity.IntentForResult r, boolean bPostpone)
	{
		ActivityController<UserRegistrationActivity> c = Robolectric.buildActivity(UserRegistrationActivity.class, r.intent).setup();
		if (bPostpone)
			c.get().findViewById(R.id.check_after_week).performClick();
		c.get().findViewById(R.id.btn_later).performClick();
		assertTrue(c.get().isFinishing());
		shadowOf(splash).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	private static void assertHomeOpened(SplashActivity splash)
	{
		Intent oHome = shadowOf(splash).getNextStartedActivity();
		assertNotNull(oHome);
		assertEquals(FmFileHomeActivity.class.getName(), oHome.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void disagreeEndsTheStartAndTheLicenceComesBack()
	{
		SplashActivity splash = launch().get();
		playSplash(splash);
		answerLicence(splash, nextForResult(splash, LicenseContractActivity.class), R.id.btn_disagree);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		SplashActivity again = launch().get();
		playSplash(again);
		assertNotNull(nextForResult(again, LicenseContractActivity.class));
	}

	@Test
	public void agreeLeadsToTheRegistrationPromptAndLaterToHome()
	{
		SplashActivity splash = launch().get();
		playSplash(splash);
		answerLicence(splash, nextForResult(splash, LicenseContractActivity.class), R.id.btn_agree);
		registrationLater(splash, nextForResult(splash, UserRegistrationActivity.class), false);
		assertHomeOpened(splash);

		// Agreed once: the next start skips the licence, and "later" without postponing asks again.
		SplashActivity again = launch().get();
		playSplash(again);
		registrationLater(again, nextForResult(again, UserRegistrationActivity.class), true);
		assertHomeOpened(again);

		// Postponed for a week: the start goes straight to home.
		SplashActivity third = launch().get();
		playSplash(third);
		assertNull(shadowOf(third).getNextStartedActivityForResult());
		assertHomeOpened(third);
	}

	@Test
	public void backDuringTheSplashLeavesWithoutHome()
	{
		// A start that would go straight home: licence agreed and registration postponed on their screens.
		SplashActivity first = launch().get();
		playSplash(first);
		answerLicence(first, nextForResult(first, LicenseContractActivity.class), R.id.btn_agree);
		registrationLater(first, nextForResult(first, UserRegistrationActivity.class), true);
		assertHomeOpened(first);

		SplashActivity splash = launch().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		playSplash(splash);
		assertTrue(splash.isFinishing());
		Intent oNext = shadowOf(splash).getNextStartedActivity();
		assertTrue(oNext == null || !FmFileHomeActivity.class.getName().equals(oNext.getComponent().getClassName()));
	}
}
