/*
 * Runs broadcast end to end under Robolectric, with host and attendee as activities in one process
 * that talk over a socket on the loopback address. The host opens a document, creates a room with
 * a password and must then report itself master. The attendee scans from a home screen, picks the
 * first room and enters a password. It then receives a started intent whose file must match the
 * host's byte for byte. Later host actions such as page turns, strokes and closing the room are
 * checked on the attendee's viewer. Socket work runs on real threads, so network-bound steps go
 * through waitFor, while pure UI steps only need idle.
 */
package com.privenex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.splash.SplashActivityTest;
import com.privenex.broadcast.room.CreateRoomDialogFragment;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.SlideEditorTest;
import com.privenex.office.word.WordEditorTest;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.slide.UxBroadCastSlideShowActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** A room on 127.0.0.1: the PDF viewer hosts it, the home screen's broadcast dialog joins and follows. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastCommandTest
{
	@Test
	public void attendeeJoinsWithPasswordReceivesThePdfAndFollowsTheHost() throws Exception
	{
		// Runs before any activity is built, so the launcher, viewer and scan all see a connected
		// Wi-Fi network at 127.0.0.1.
		Context oApp = wifi();

		// the host: File menu > Broadcast on an open PDF, a room with a password
		File oPdf = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, "lesson.pdf");
		// Creates the file manager root on the fresh test filesystem; Files.write would throw if
		// the parent were missing.
		oPdf.getParentFile().mkdirs();
		// A minimal PDF with three page objects, encoded as ISO-8859-1 so each character is one
		// byte; these exact bytes are later compared with the attendee's copy.
		Files.write(oPdf.toPath(), "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n2 0 obj<</Type /Page>>endobj\n3 0 obj<</Type /Page>>endobj\n%%EOF\n".getBytes("ISO-8859-1"));
		// Each root gets StatFs results of 100000 blocks, 50000 free and 50000 available, in place
		// of the shadow's defaults.
		for (Object oRoot : new Object[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory(), FmFileDefine.ROOT_FILE_MANAGER_PATH })
			ShadowStatFs.registerStats(oRoot.toString(), 100000, 50000, 50000);
		FmLauncherActivity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(oPdf))).setup().get();
		// The launcher handles the VIEW intent by starting the viewer; that intent is taken from
		// the shadow's queue and built by show().
		UxPdfViewerActivity oHost = show(shadowOf(oLauncher).getNextStartedActivity());
		// Picks the broadcast entry by its index; the room dialog arrives as a fragment, so the
		// looper must idle before it is fetched.
		oHost.onFileItemSelected(4);
		idle();
		// get(0) relies on the create-room fragment being the only fragment on the host's manager
		// here; any other fragment would break the cast.
		StyleableDialog oRoom = (StyleableDialog)((CreateRoomDialogFragment)oHost.getFragmentManager().getFragments().get(0)).getDialog();
		((EditText)oRoom.findViewById(R.id.bc_password)).setText("secret");
		((EditText)oRoom.findViewById(R.id.bc_password_confirm)).setText("secret");
		// Both password fields hold the same text before OK is pressed.
		oRoom.getButtonPositive().performClick();
		idle();
		assertTrue(oHost.isBroadcastMaster());

		// the attendee: the home screen's broadcast button, the scan, a wrong then the right password
		long nNow = System.currentTimeMillis(); // version and notices checked today: the home screen asks no server
		// commit writes synchronously, so both timestamps are stored before the home screen reads
		// them; mode 0 is private.
		oApp.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", nNow).commit();
		oApp.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", nNow).commit();
		FmFileHomeActivity oHome = join();
		// The refusal of a wrong password comes back over the socket, so the toast is awaited with
		// waitFor; startsWith lets the toast carry text after the message.
		enterPassword("wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(oHome.getString(R.string.bc_err_different_password)));
		enterPassword("secret");
		// Success shows only as the home screen starting an activity; peek waits without consuming
		// it, and the next line takes it.
		waitFor(() -> shadowOf(oHome).peekNextStartedActivity() != null);
		Intent oIntent = shadowOf(oHome).getNextStartedActivity();
		assertTrue(oIntent.getBooleanExtra("key_broadcast_mode", false));
		File oCopy = new File(oIntent.getStringExtra("key_filename"));
		// A byte-for-byte match shows the whole PDF reached the received file named in the intent.
		assertTrue(Arrays.equals(Files.readAllBytes(oPdf.toPath()), Files.readAllBytes(oCopy.toPath())));

		// the host moves a page and draws a stroke with the marker while the attendee opens the copy
		shadowOf(oHost).clickMenuItem(R.id.next_page);
		idle();
		// Switches the host board to ersaer_mode before drawing; the attendee check below expects
		// MARKER for the stroke drawn here.
		oHost.onActionItemSelected(R.id.ersaer_mode);
		PaintBoardView oBoard = (PaintBoardView)oHost.findViewById(R.id.paintboard);
		// ACTION_DOWN, ACTION_MOVE and ACTION_UP are 0, 2 and 1, so the stroke runs at x 100
		// through y 100, 140 and 120, all at time 0.
		for (int nAction : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			oBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, 100, 100 + nAction * 20, 0));
		idle();

		// Built only after the host moved and drew, so the checks below cover state reaching a
		// viewer that opened late.
		final UxPdfViewerActivity oAttendee = show(oIntent);
		final PaintBoardView oCopyBoard = (PaintBoardView)oAttendee.findViewById(R.id.paintboard);
		waitFor(() -> oCopyBoard.isPainted());
		// After one next_page on the host, the attendee's core reports index 2.
		assertEquals(2, oAttendee.getCoreInterface().getCurrentPageIndex());
		assertEquals(UxSlideShowActivity.PenMode.MARKER, oCopyBoard.getMode());

		// the host ends the room
		ShadowToast.reset();
		// Toasts were reset just before, since waitFor accepts any toast and a stale one would
		// pass at once; the expected text is the attendee's connection-closed message.
		oHost.onBackPressed();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(oAttendee.getString(R.string.bc_err_connection_closed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bluetoothOnlyRoomStartsWithoutWiFi() throws Exception
	{
		// no Wi-Fi: File menu > Broadcast on an open PDF, Wi-Fi unchecked and Bluetooth checked, OK
		File oPdf = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, "lesson.pdf");
		oPdf.getParentFile().mkdirs();
		Files.write(oPdf.toPath(), "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n%%EOF\n".getBytes("ISO-8859-1"));
		FmLauncherActivity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(oPdf))).setup().get();
		UxPdfViewerActivity oHost = show(shadowOf(oLauncher).getNextStartedActivity());
		oHost.onFileItemSelected(4);
		idle();
		StyleableDialog oRoom = (StyleableDialog)((CreateRoomDialogFragment)oHost.getFragmentManager().getFragments().get(0)).getDialog();
		// performClick toggles each checkbox from its initial state, so this relies on Wi-Fi
		// starting checked and Bluetooth unchecked.
		oRoom.findViewById(R.id.bc_wifi_cb).performClick();
		oRoom.findViewById(R.id.bc_bluetooth_cb).performClick();
		((EditText)oRoom.findViewById(R.id.bc_password)).setText("secret");
		((EditText)oRoom.findViewById(R.id.bc_password_confirm)).setText("secret");
		oRoom.getButtonPositive().performClick();
		idle();
		// wifi() is not called in this test, so the room is created under the shadows' default
		// network state.
		assertTrue(oHost.isBroadcastMaster());
	}

	/** From a new start's home screen: the broadcast button, the scan, the first room found. */
	private static FmFileHomeActivity join() throws Exception
	{
		// Each call builds a new home screen through the splash flow, separate from any host
		// activity.
		FmFileHomeActivity oHome = SplashActivityTest.toHome();
		oHome.findViewById(R.id.btn_broadcast).performClick();
		idle();
		final ListView oList = (ListView)((BroadcastDialogFragment)oHome.getFragmentManager().findFragmentByTag(BroadcastDialogFragment.TAG)).getView().findViewById(R.id.bc_list_view);
		// Rooms appear only once the scan's socket work ends, so the list count is polled with
		// waitFor.
		waitFor(() -> oList.getCount() > 0);
		// Clicks the first row with a null view and id 0.
		oList.performItemClick(null, 0, 0);
		return oHome;
	}

	/** The device is on Wi-Fi at 127.0.0.1. */
	private static Context wifi() throws Exception
	{
		Context oApp = org.robolectric.RuntimeEnvironment.getApplication();
		// Shadow.newInstanceOf builds a WifiInfo without a public constructor, and its shadow sets
		// the loopback address.
		WifiInfo oWifi = Shadow.newInstanceOf(WifiInfo.class);
		shadowOf(oWifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager)oApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(oWifi);
		// Marks TYPE_WIFI as available and CONNECTED with subtype 0.
		shadowOf((ConnectivityManager)oApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return oApp;
	}

	/** Starts the activity the intent names and lets its surfaces report their size. */
	private static Activity start(Intent a_oIntent) throws Exception
	{
		// The intent must name its component explicitly; the class is loaded by that name and must
		// extend Activity.
		Class<? extends Activity> oClass = Class.forName(a_oIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity oActivity = Robolectric.buildActivity(oClass, a_oIntent).setup().get();
		// Runs after setup so the views exist, and before idle so work posted by the surface
		// callbacks runs.
		SlideEditorTest.surfaces(oActivity.getWindow().getDecorView());
		idle();
		return oActivity;
	}

	/**
	 * A landscape 1280x800 mdpi screen with native graphics gives views real measured sizes, which
	 * the width and height checks below need.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slideDeckBroadcastFromHomeReachesTheAttendee() throws Exception
	{
		wifi();
		// The deck is placed under the file root so the host's file picker lists it.
		File oDeck = WordEditorTest.toRoot(SlideEditorTest.write("deck.pptx", 3));

		// the host: home's broadcast button, a new room, the deck from the file list, a password, OK
		FmFileHomeActivity oHome = WordEditorTest.start();
		android.app.ActivityManager.RunningTaskInfo oTask = new android.app.ActivityManager.RunningTaskInfo();
		oTask.topActivity = oHome.getComponentName(); // the task the device reports: home on top
		// The activity manager now reports one task with home on top.
		shadowOf((android.app.ActivityManager)oHome.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(oTask));
		oHome.findViewById(R.id.btn_broadcast).performClick();
		idle();
		// home's broadcast dialog stands on its own panel; its create-room button shows its word
		android.view.View oPanel = ((BroadcastDialogFragment)oHome.getFragmentManager().findFragmentByTag(BroadcastDialogFragment.TAG)).getView();
		android.widget.ImageButton oCreate = (android.widget.ImageButton)oPanel.findViewById(R.id.title_menu_room);
		// The panel has a background, and the create button has a drawable and a width over 24
		// pixels.
		assertTrue(oPanel.getBackground() != null && oCreate.getDrawable() != null && oCreate.getWidth() > 24);
		oCreate.performClick();
		idle();
		ListView oFiles = WordEditorTest.find(((android.app.DialogFragment)oHome.getFragmentManager().findFragmentByTag("broadcastFileSelect")).getDialog().getWindow().getDecorView(), ListView.class);
		int nDeck = 0;
		// Scans from row 0 by file name, so the deck must be in the list.
		while (!oDeck.getName().equals(((FmFileItem)oFiles.getItemAtPosition(nDeck)).getFullFileName()))
			nDeck++;
		oFiles.performItemClick(null, nDeck, nDeck);
		idle();
		// Other fragments share this manager, so the create-room fragment is found by type rather
		// than by position.
		CreateRoomDialogFragment oRoom = (CreateRoomDialogFragment)oHome.getFragmentManager().getFragments().stream().filter(o -> o instanceof CreateRoomDialogFragment).findFirst().get();
		// the create-room dialog opens with its password fields named and in view
		assertEquals(oHome.getString(R.string.cm_hint_password), String.valueOf(((EditText)oRoom.getDialog().findViewById(R.id.bc_password)).getHint()));
		assertEquals(oHome.getString(R.string.cm_hint_confirm_password), String.valueOf(((EditText)oRoom.getDialog().findViewById(R.id.bc_password_confirm)).getHint()));
		// A positive height shows the confirm field was laid out.
		assertTrue(oRoom.getDialog().findViewById(R.id.bc_password_confirm).getHeight() > 0);
		((EditText)oRoom.getDialog().findViewById(R.id.bc_password)).setText("deck");
		((EditText)oRoom.getDialog().findViewById(R.id.bc_password_confirm)).setText("deck");
		((StyleableDialog)oRoom.getDialog()).getButtonPositive().performClick();
		idle();
		// Home starts the host for a result; start() builds whichever activity class the intent
		// names.
		Activity oHost = start(shadowOf(oHome).getNextStartedActivityForResult().intent);

		// the attendee joins the room from its home screen and gets the deck
		FmFileHomeActivity oOther = join();
		enterPassword("deck");
		waitFor(() -> shadowOf(oOther).peekNextStartedActivity() != null);
		// its room row: the lock shows, the attendee count stands apart from the time
		android.view.View oRow = ((ListView)((BroadcastDialogFragment)oOther.getFragmentManager().findFragmentByTag(BroadcastDialogFragment.TAG)).getView().findViewById(R.id.bc_list_view)).getChildAt(0);
		android.widget.ImageView oLock = (android.widget.ImageView)oRow.findViewById(R.id.bc_list_item_lock);
		assertTrue(oLock.isShown() && oLock.getDrawable() != null && oLock.getWidth() > 0);
		android.widget.TextView oCount = (android.widget.TextView)oRow.findViewById(R.id.bc_list_item_count);
		// The count's text starts to the right of the date's right edge, padding included.
		assertTrue(oCount.getLeft() + oCount.getTotalPaddingLeft() > oRow.findViewById(R.id.bc_list_item_date).getRight());
		Intent oIntent = shadowOf(oOther).getNextStartedActivity();
		assertTrue(Arrays.equals(Files.readAllBytes(oDeck.toPath()), Files.readAllBytes(new File(oIntent.getStringExtra("key_filename")).toPath())));

		// the host shows the next slide; the attendee follows
		oHost.findViewById(R.id.next_slide_button).performClick();
		idle();
		// The attendee starts only after the host moved to the next slide.
		start(oIntent);
		// Polls the shared core instance, not the attendee activity, until it reports index 2.
		waitFor(() -> CoCoreFunctionInterface.getInstance().getCurrentPageIndex() == 2);
	}

	private static void enterPassword(String a_szPassword) throws Exception
	{
		// Waits for a showing dialog that holds the password field, since it opens only after the
		// host answers.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bc_popup_password_text) != null);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// Clears toasts so a later wait sees only the reply to this password.
		ShadowToast.reset();
		((EditText)oDialog.findViewById(R.id.bc_popup_password_text)).setText(a_szPassword);
		((StyleableDialog)oDialog).getButtonPositive().performClick();
		// Dismissing leaves the latest dialog not showing, so the next call waits for a new one.
		oDialog.dismiss();
	}

	private static UxPdfViewerActivity show(Intent a_oIntent)
	{
		UxPdfViewerActivity oViewer = Robolectric.buildActivity(UxPdfViewerActivity.class, a_oIntent).setup().get();
		// The fake holder only records callbacks, so each one is called here, created first, then
		// changed to format 0 at 800x1200.
		ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf(oViewer.getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : oHolder.getCallbacks())
		{
			cb.surfaceCreated(oHolder);
			cb.surfaceChanged(oHolder, 0, 800, 1200);
		}
		idle();
		return oViewer;
	}

	private static void idle()
	{
		// Runs every task due now without moving the clock; delayed tasks need idleFor, as in
		// waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, a little time at a time, until the socket threads have done their part. */
	private static void waitFor(Callable<Boolean> a_oDone) throws Exception
	{
		// Up to 300 rounds, each sleeping 20 ms of real time and moving the looper 100 ms, so
		// about 6 s real and 30 s looper time at most; a condition already true skips the loop.
		for (int i = 0; i < 300 && !a_oDone.call(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Fails the test if the condition is still false once the rounds run out.
		assertTrue(a_oDone.call());
	}
}
