import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.R;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.splash.SplashActivity;
import com.privenex.stubs.ShadowNullTextToast;
import com.privenex.stubs.cloud.CloudPlugin;
import com.privenex.stubs.dict.DictService;
import com.privenex.stubs.net.NetStandIns;
import com.privenex.userright.LicenseContractActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The program's start (mvn -Pstart test): the launcher opens the splash, its animation plays out,
 * the licence is agreed on its screen, the registration prompt is answered "later", and the home
 * screen comes up. Each screen is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = ShadowNullTextToast.class)
public class ProgramStart
{
	/**
	 * The path is relative to the working directory of the test run.
	 */
	private static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception
	{
		SCREENS.mkdirs();
		// The device and the apps a user has: free storage, 16 ms frames, the dictionary app,
		// a cloud storage plug-in and the servers the program calls.
		Application oApp = RuntimeEnvironment.getApplication();
		System.setProperty("robolectric.bindRealServices", "true");
		// Blocks: 100000 in total, 50000 free and 50000 available, so storage checks at start find
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// With the choreographer paused, frames advance only as the main looper is idled, 16 ms
		// each.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		DictService.install(oApp);
		CloudPlugin.install(oApp, new File(oApp.getFilesDir(), "cloud"));
		NetStandIns oNet = NetStandIns.startAll(oApp);

		// 1. The launcher starts the splash.
		Intent oLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<SplashActivity> oSplashController = Robolectric.buildActivity(SplashActivity.class, oLaunch).setup();
		SplashActivity oSplash = oSplashController.get();
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		save(oSplash, "1_splash");

		// 2. The animation ends and the splash asks for the licence agreement.
		ShadowActivity.IntentForResult oLicence = playSplash(oSplash);
		assertEquals(LicenseContractActivity.class.getName(), oLicence.intent.getComponent().getClassName());
		ActivityController<LicenseContractActivity> oLicenceController = Robolectric.buildActivity(LicenseContractActivity.class, oLicence.intent).setup();
		save(oLicenceController.get(), "2_licence");
		// The click sets the licence screen's result. Robolectric does not carry results between
		// separately built activities, so it is handed to the splash by receiveResult.
		oLicenceController.get().findViewById(R.id.btn_agree).performClick();
		shadowOf(oSplash).receiveResult(oLicence.intent, shadowOf(oLicenceController.get()).getResultCode(), shadowOf(oLicenceController.get()).getResultIntent());
		oLicenceController.pause().stop().destroy();
		ShadowLooper.idleMainLooper();

		// 3. The registration prompt, answered "later".
		ShadowActivity.IntentForResult oRegistration = shadowOf(oSplash).getNextStartedActivityForResult();
		assertNotNull(oRegistration);
		assertEquals(UserRegistrationActivity.class.getName(), oRegistration.intent.getComponent().getClassName());
		ActivityController<UserRegistrationActivity> oRegistrationController = Robolectric.buildActivity(UserRegistrationActivity.class, oRegistration.intent).setup();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		save(oRegistrationController.get(), "3_registration");
		oRegistrationController.get().findViewById(R.id.btn_later).performClick();
		shadowOf(oSplash).receiveResult(oRegistration.intent, shadowOf(oRegistrationController.get()).getResultCode(), shadowOf(oRegistrationController.get()).getResultIntent());
		oRegistrationController.pause().stop().destroy();
		ShadowLooper.idleMainLooper();

		// 4. The home screen.
		Intent oHome = shadowOf(oSplash).getNextStartedActivity();
		assertNotNull(oHome);
		assertEquals(FmFileHomeActivity.class.getName(), oHome.getComponent().getClassName());
		// The splash is destroyed before the home screen is built, as it would be after starting
		// it.
		oSplashController.pause().stop().destroy();
		ActivityController<FmFileHomeActivity> oHomeController = Robolectric.buildActivity(FmFileHomeActivity.class, oHome).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		save(oHomeController.get(), "4_home");
		oNet.stopAll();
	}

	/** Runs frames until the splash's animation has ended and it started its next screen. */
	private static ShadowActivity.IntentForResult playSplash(Activity a)
	{
		// Up to 200 steps of 20 ms, 4 seconds of looper time, before the test fails.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			if (r != null)
				return r;
		}
		throw new AssertionError("the splash started nothing after its animation");
	}

	private static void endAnimations(View v)
	{
		v.clearAnimation();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				endAnimations(((ViewGroup) v).getChildAt(i));
	}

	/** Draws the activity's decor view into a bitmap and writes it as target/screens/NAME.png. */
	private static void save(Activity a, String strName) throws Exception
	{
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		View oDecor = a.getWindow().getDecorView();
		// The 1280x800 fallback is the configured w1280dp-h800dp at mdpi, where 1 dp is 1 px.
		int w = oDecor.getWidth() > 0 ? oDecor.getWidth() : 1280;
		int h = oDecor.getHeight() > 0 ? oDecor.getHeight() : 800;
		// Measured and laid out by hand when the host has not laid the window out.
		if (oDecor.getWidth() <= 0) {
			oDecor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			oDecor.layout(0, 0, w, h);
		}
		Bitmap oBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A first frame starts the layout animations, which the host never plays (no frame gets a
		// drawing time): the second frame shows the screen as they leave it.
		oDecor.draw(new Canvas(oBitmap));
		endAnimations(oDecor);
		// Cleared to transparent so pixels of the first frame do not remain under the second.
		oBitmap.eraseColor(0);
		oDecor.draw(new Canvas(oBitmap));
		try (FileOutputStream out = new FileOutputStream(new File(SCREENS, strName + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			oBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
