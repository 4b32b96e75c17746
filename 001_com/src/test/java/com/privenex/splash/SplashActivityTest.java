package com.privenex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.R;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.stubs.ShadowNullTextToast;
import com.privenex.userright.LicenseContractActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The start from the launcher: licence, registration prompt and Back during the splash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNullTextToast.class)
public class SplashActivityTest
{
	/** Launches the splash as the launcher does, on a device with free storage and 16 ms frames. */
	static SplashActivity launch()
	{
		// With the choreographer paused, frame callbacks run only as the looper clock is advanced,
		// one every 16 ms, so the splash animation moves only as the test idles the looper.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// 100000 blocks with 50000 free and 50000 available on external storage, so a storage
		// query there finds free space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Intent oIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() takes the splash through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(SplashActivity.class, oIntent).setup().get();
	}

	/** Runs frames until the splash animation has ended and the splash started its next screen (or null). */
	static ShadowActivity.IntentForResult next(Activity a)
	{
		// Waits at most 200 steps of 20 ms, which is 4 s of looper time, for the splash to start a
		// screen.
		for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivityForResult() == null; i++)
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// Robolectric queues a start both as a plain start and as a start for result, so the plain
		// one is taken as well to keep the two queues in step.
		shadowOf(a).getNextStartedActivity();
		// This is null when nothing was started within the wait.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * If nothing was started, r is null and the assertion fails with a NullPointerException.
	 */
	static ShadowActivity.IntentForResult next(Activity a, Class<?> expected)
	{
		ShadowActivity.IntentForResult r = next(a);
		assertEquals(expected.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	/** Presses a button on the screen the splash started and hands its result back to the splash. */
	static void answer(SplashActivity splash, Class<? extends Activity> screen, int nButton, int nCheck)
	{
		ShadowActivity.IntentForResult r = next(splash, screen);
		// The screen is built from the intent the splash sent, so it sees the same extras.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, r.intent).setup();
		// nCheck 0 means no box is ticked. A box is ticked before the button so that its state
		// goes into the result.
		if (nCheck != 0)
			c.get().findViewById(nCheck).performClick();
		c.get().findViewById(nButton).performClick();
		assertTrue(c.get().isFinishing());
		// This hands the result to the splash's onActivityResult for the request that started this
		// screen.
		shadowOf(splash).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
		// Runs what the splash posted on receiving the result, such as starting its next screen.
		ShadowLooper.idleMainLooper();
	}

	/** Starts the program as a user does (the licence agreed when asked, registration "later") and returns the home screen. */
	public static FmFileHomeActivity toHome()
	{
		// Drops starts left over from earlier in the test, so the peek below sees only this
		// splash's first screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		SplashActivity splash = launch();
		for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivityForResult() == null; i++)
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// Once the licence has been agreed it is not asked again, so the first screen may already
		// be the registration prompt.
		if (shadowOf(splash).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(LicenseContractActivity.class.getName()))
			answer(splash, LicenseContractActivity.class, R.id.btn_agree, 0);
		answer(splash, UserRegistrationActivity.class, R.id.btn_later, 0);
		// From here, frames run without the test stepping the clock, so the home screen needs no
		// stepping.
		ShadowChoreographer.setPaused(false);
		FmFileHomeActivity home = Robolectric.buildActivity(FmFileHomeActivity.class, next(splash, FmFileHomeActivity.class).intent).setup().get();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return home;
	}

	/**
	 * Home is the final screen: the splash must have started it and also finished itself.
	 */
	static void assertHomeOpened(SplashActivity splash)
	{
		next(splash, FmFileHomeActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void disagreeEndsTheStartAndTheLicenceComesBack()
	{
		SplashActivity splash = launch();
		answer(splash, LicenseContractActivity.class, R.id.btn_disagree, 0);
		assertTrue(splash.isFinishing());
		assertNull(next(splash));

		// Disagreeing records nothing, so the next launch asks for the licence again.
		next(launch(), LicenseContractActivity.class);
	}

	@Test
	public void agreeLeadsToTheRegistrationPromptAndLaterToHome()
	{
		SplashActivity splash = launch();
		answer(splash, LicenseContractActivity.class, R.id.btn_agree, 0);
		answer(splash, UserRegistrationActivity.class, R.id.btn_later, 0);
		assertHomeOpened(splash);

		// Agreed once: the next start skips the licence, and "later" without postponing asks again.
		SplashActivity again = launch();
		answer(again, UserRegistrationActivity.class, R.id.btn_later, R.id.check_after_week);
		assertHomeOpened(again);

		// Postponed for a week: the start goes straight to home.
		assertHomeOpened(launch());
	}

	@Test
	public void backDuringTheSplashLeavesWithoutHome()
	{
		SplashActivity first = launch();
		answer(first, LicenseContractActivity.class, R.id.btn_agree, 0);
		answer(first, UserRegistrationActivity.class, R.id.btn_later, R.id.check_after_week);
		assertHomeOpened(first);

		SplashActivity splash = launch();
		// Back is pressed before the animation has run, while the splash is still showing.
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		assertNull(next(splash));
	}
}
