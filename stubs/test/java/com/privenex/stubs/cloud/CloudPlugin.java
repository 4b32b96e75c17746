// Stand-in for a cloud storage plug-in app (the missing assets/apk/WS*.apk): installs the plug-in's package, its CONNECTION receiver and its request service into the Robolectric host, keeps the accounts and hands the app's startService requests to the service.
package com.privenex.stubs.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

public final class CloudPlugin {
	/** The service name the plug-in registers under; the app maps it to PACKAGE. */
	public static final String SERVICE_NAME = "SelvaFen";
	/** The plug-in's APK as the app's assets/apk would bundle it. */
	public static final String APK = "WSSelvaFen.apk";
	public static final String PACKAGE = "com.privenex.filemanager.webstorage.selvafen";
	/** The action of the plug-in's request service, sent to the app as WS_ACTION. */
	public static final String ACTION = "com.privenex.stubs.cloud.SELVAFEN_SERVICE";

	static final String PREFIX = "com.privenex.filemanager.webstorage.";
	static final String CONNECTION = PREFIX + "CONNECTION";
	static final String PERMISSION = PREFIX + "PERMISSION";

	/** account id -> password */
	static final Map<String, String> s_oAccounts = new HashMap<String, String>();
	/** Each account's files live in s_oRoot/<account id>. */
	static File s_oRoot;
	private static CloudPluginService s_oService;

	private CloudPlugin() {
	}

	/**
	 * Installs the plug-in into the running Robolectric application with its files under a_oRoot.
	 * Call at test start, before the app broadcasts CONNECTION.
	 */
	public static void install(Application a_oApp, File a_oRoot) {
		s_oRoot = a_oRoot;
		s_oRoot.mkdirs();
		s_oAccounts.clear();

		PackageInfo oInfo = new PackageInfo();
		oInfo.packageName = PACKAGE;
		oInfo.versionCode = 1;
		oInfo.applicationInfo = new ApplicationInfo();
		oInfo.applicationInfo.packageName = PACKAGE;
		shadowOf(a_oApp.getPackageManager()).installPackage(oInfo);

		// CONNECTION is sent under the web storage permission, which the receiver must hold.
		shadowOf(a_oApp).grantPermissions(PERMISSION);
		a_oApp.registerReceiver(new CloudPluginReceiver(), new IntentFilter(CONNECTION));

		s_oService = Robolectric.buildService(CloudPluginService.class).create().get();
	}

	/** Adds an account the plug-in accepts, with its (empty) folder. */
	public static void addAccount(String a_strId, String a_strPassword) {
		s_oAccounts.put(a_strId, a_strPassword);
		new File(s_oRoot, a_strId).mkdirs();
	}

	/** The local folder that holds an account's files. */
	public static File accountRoot(String a_strId) {
		return new File(s_oRoot, a_strId);
	}

	/**
	 * Hands every request the app has started since the last call to the plug-in's service.
	 * Other started services are taken off the list and dropped. Returns the number handled.
	 */
	public static int serve(Application a_oApp) {
		int nCount = 0;
		Intent oIntent;
		while ((oIntent = shadowOf(a_oApp).getNextStartedService()) != null) {
			if (ACTION.equals(oIntent.getAction())) {
				// Start ids restart at 1 on each call, unlike Android, which gives each start of a
				// running service a new, increasing id.
				s_oService.onStartCommand(oIntent, 0, ++nCount);
			}
		}
		return nCount;
	}

	/**
	 * Serves requests and runs the main looper until a_oDone holds or a_lTimeoutMs passes; the
	 * app's worker threads wait on the plug-in's replies meanwhile. Returns a_oDone's last value.
	 */
	public static boolean runUntil(Application a_oApp, BooleanSupplier a_oDone, long a_lTimeoutMs) {
		long lEnd = System.currentTimeMillis() + a_lTimeoutMs;
		while (true) {
			serve(a_oApp);
			shadowOf(Looper.getMainLooper()).idle();
			if (a_oDone.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > lEnd)
				return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return a_oDone.getAsBoolean();
			}
		}
	}
}
