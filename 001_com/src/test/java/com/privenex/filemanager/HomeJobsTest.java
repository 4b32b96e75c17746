package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViewsService;

import com.privenex.splash.SplashActivityTest;
import com.privenex.filemanager.newfile.FmNewFileActivity;
import com.privenex.filemanager.recent.grid.UiRecentGridView;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.stubs.ShadowNullTextToast;
import com.privenex.stubs.net.NetStandIns;
import com.privenex.widget.OfficeDocumentWidgetService;
import com.privenex.widget.OfficeWidgetProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The home screen's jobs: open a recent, open from another app, new file, settings, widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = ShadowNullTextToast.class)
public class HomeJobsTest
{
	/**
	 * Filled in setUp for each test; file and the tests read assets and the recent database
	 * through it.
	 */
	private Application m_oApp;
	private NetStandIns m_oNet;

	@Before
	public void setUp() throws Exception
	{
		m_oApp = RuntimeEnvironment.getApplication();
		// Registers the storage as 100000 blocks, with 50000 free and 50000 available, so the
		// storage reads as half free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		System.setProperty("robolectric.bindRealServices", "true");
		m_oNet = NetStandIns.startAll(m_oApp);
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.bindRealServices");
		m_oNet.stopAll();
	}

	/** A document in device storage: a copy of a shipped template, or a text file. */
	private File file(String a_strName) throws Exception
	{
		// Documents are placed under the file manager's root path; mkdirs makes the parent folders
		// on first use.
		File oFile = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_strName);
		oFile.getParentFile().mkdirs();
		// A .txt name gets the five UTF-8 bytes of "Hello". Any other name gets a copy of the
		// Memo.docx asset whatever its extension. Files.copy without REPLACE_EXISTING throws if
		// the file is already there, whereas Files.write overwrites it.
		if (a_strName.endsWith(".txt"))
			Files.write(oFile.toPath(), "Hello".getBytes("UTF-8"));
		else try (InputStream in = m_oApp.getAssets().open("docx/Memo.docx")) {
			Files.copy(in, oFile.toPath());
		}
		return oFile;
	}

	/** Starts what the activity started, through FmLauncherActivity when it goes there, and checks the screen. */
	private Activity follow(Activity a_oFrom, Class<? extends Activity> a_oExpected)
	{
		// getNextStartedActivity pops the application's queue of started intents, so each call
		// sees the next start only once.
		Intent oIntent = shadowOf(m_oApp).getNextStartedActivity();
		assertNotNull(oIntent);
		// When the first hop is the launcher, the launcher is built and the intent it starts in
		// turn becomes the one checked.
		if (FmLauncherActivity.class.getName().equals(oIntent.getComponent().getClassName())) {
			Activity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, oIntent).setup().get();
			oIntent = shadowOf(oLauncher).getNextStartedActivity();
			assertNotNull(oIntent);
		}
		assertEquals(a_oExpected.getName(), oIntent.getComponent().getClassName());
		Activity oScreen = Robolectric.buildActivity(a_oExpected, oIntent).setup().get();
		// Runs the main looper's posted work before the check, so a screen that finishes itself
		// during start-up fails the assertion.
		ShadowLooper.idleMainLooper();
		assertFalse(oScreen.isFinishing());
		// the user closes it again
		oScreen.finish();
		// Returned so callers can inspect the intent that reached the screen.
		return oScreen;
	}

	private FmFileHomeActivity home()
	{
		return SplashActivityTest.toHome();
	}

	@Test
	public void recentTileOpensItsDocument() throws Exception
	{
		File oDoc = file("Recent.docx");
		FmFileRecent.getInstance().addRecentDB(m_oApp, oDoc.getAbsolutePath());
		FmFileHomeActivity oHome = home();
		UiRecentGridView oGrid = findGrid(oHome.getWindow().getDecorView());
		// Clicks only the tile whose name label matches. If no tile matches, nothing is started
		// and follow fails on its null check.
		for (int i = 0; i < oGrid.getChildCount(); i++)
			if (oDoc.getName().equals(((android.widget.TextView) oGrid.getChildAt(i).findViewById(R.id.home_screen_thumbnail_file_name)).getText().toString()))
				oGrid.performItemClick(oGrid.getChildAt(i), i, i);
		UxWordEditorActivity oWord = (UxWordEditorActivity) follow(oHome, UxWordEditorActivity.class);
		// The editor receives the document's absolute path in the key_filename extra.
		assertEquals(oDoc.getAbsolutePath(), oWord.getIntent().getStringExtra("key_filename"));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void homeDrawsAgainAfterATextFileFromItsTileIsClosed() throws Exception
	{
		File oDoc = file("Diary.txt");
		FmFileRecent.getInstance().addRecentDB(m_oApp, oDoc.getAbsolutePath());
		FmFileHomeActivity oHome = home();
		UiRecentGridView oGrid = findGrid(oHome.getWindow().getDecorView());
		oGrid.performItemClick(oGrid.getChildAt(0), 0, 0);
		// Takes the launcher hop without checks; the intent it starts goes to the text editor.
		Intent oIntent = shadowOf(Robolectric.buildActivity(FmLauncherActivity.class, shadowOf(m_oApp).getNextStartedActivity()).setup().get()).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<UxTextEditorActivity> oText = Robolectric.buildActivity(UxTextEditorActivity.class, oIntent).setup();
		// Gives the editor a second of looper time to finish loading.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		// Back closes the text file and its screen ends; home takes its new preview and draws its tile
		oText.get().onBackPressed();
		assertTrue(oText.get().isFinishing());
		// finish alone does not run the lifecycle under a controller, so pause, stop and destroy
		// are driven by hand.
		oText.pause().stop().destroy();
		// Three seconds of looper time let the home screen pick up the new preview after the
		// editor is gone.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		android.view.View oDecor = oHome.getWindow().getDecorView();
		// Clears the tile's animation so that drawing shows its final state.
		oGrid.getChildAt(0).clearAnimation();
		// Draws the whole window with native graphics before the tile's image drawable is checked.
		com.privenex.office.word.WordEditorTest.picture(oDecor);
		assertNotNull(((android.widget.ImageView) oGrid.getChildAt(0).findViewById(R.id.home_screen_thumbnail_img)).getDrawable());
	}

	@Test
	public void homeWithoutRecentsComesBackWhenTheUserReturns() throws Exception
	{
		// A first visit to the home screen, closed at once, before the recent list is emptied.
		home().finish();
		// the user removes every recent document, opens the home screen again, leaves it and comes back
		for (com.privenex.filemanager.recent.ThumbnailItem oItem : FmFileRecent.getInstance().getAllItems(m_oApp))
			FmFileRecent.getInstance().deleteRecentDB(m_oApp, oItem.getFullPath(), true);
		// A fresh home screen, built while the recent list is empty.
		org.robolectric.android.controller.ActivityController<FmFileHomeActivity> oHome = Robolectric.buildActivity(FmFileHomeActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// Leaves the screen and comes back through restart, the way a user returning to it would.
		oHome.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
		assertFalse(oHome.get().isFinishing());
	}

	/**
	 * Depth-first search of the view tree that returns the first UiRecentGridView it meets, or
	 * null when there is none.
	 */
	private static UiRecentGridView findGrid(android.view.View v)
	{
		if (v instanceof UiRecentGridView)
			return (UiRecentGridView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				UiRecentGridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
				if (g != null)
					return g;
			}
		return null;
	}

	@Test
	public void viewIntentsFromOtherAppsReachTheirScreens() throws Exception
	{
		for (String strName : new String[] { "Note.txt", "Letter.docx" }) {
			Intent oView = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file(strName)));
			Activity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, oView).setup().get();
			Intent oIntent = shadowOf(oLauncher).getNextStartedActivity();
			// The expected editor is chosen by extension: "Note.txt" goes to the text editor and
			// "Letter.docx" to the word editor.
			Class<? extends Activity> oScreen = strName.endsWith(".txt") ? UxTextEditorActivity.class : UxWordEditorActivity.class;
			assertEquals(oScreen.getName(), oIntent.getComponent().getClassName());
			Activity oOpened = Robolectric.buildActivity(oScreen, oIntent).setup().get();
			assertFalse(oOpened.isFinishing());
			oOpened.finish();
		}
	}

	@Test
	public void newDocxLandsInTheDefaultFolderAndOpens() throws Exception
	{
		FmFileHomeActivity oHome = home();
		shadowOf(oHome).clickMenuItem(R.id.menu_home_mainmenu_newfile);
		ShadowLooper.idleMainLooper();
		// The list of file types is the first child of the container in the "create" fragment.
		ListView oTypes = (ListView) ((android.view.ViewGroup) oHome.getFragmentManager().findFragmentByTag("create").getView().findViewById(R.id.new_fragment_container)).getChildAt(0);
		// Row 0 is the type the test expects to lead to the template screen.
		oTypes.performItemClick(oTypes.getChildAt(0), 0, 0);

		Intent oNew = shadowOf(m_oApp).getNextStartedActivity();
		assertEquals(FmNewFileActivity.class.getName(), oNew.getComponent().getClassName());
		FmNewFileActivity oTemplates = Robolectric.buildActivity(FmNewFileActivity.class, oNew).setup().get();
		GridView oGrid = (GridView) oTemplates.findViewById(R.id.gridview);
		// Scans the adapter for the Memo template. If it is missing, getItem runs past the end and
		// the test errors.
		int nMemo = 0;
		while (!"Memo.docx".equals(oGrid.getAdapter().getItem(nMemo)))
			nMemo++;
		// The grid's click handler is called with a null view, so it works from the position
		// alone.
		oGrid.performItemClick(null, nMemo, nMemo);

		UxWordEditorActivity oWord = (UxWordEditorActivity) follow(oTemplates, UxWordEditorActivity.class);
		// The new document's folder is the root path with a trailing slash.
		assertEquals(FmFileDefine.ROOT_FILE_MANAGER_PATH + "/", oWord.getIntent().getStringExtra("current_path"));
		assertTrue(new File(oWord.getIntent().getStringExtra("key_filename")).length() > 0);
	}

	@Test
	public void settingsChangeIsKept()
	{
		FmFileHomeActivity oHome = home();
		shadowOf(oHome).clickMenuItem(R.id.menu_home_mainmenu_settings);
		FmSettingActivity oSettings = (FmSettingActivity) follow(oHome, FmSettingActivity.class);
		ListView oList = (ListView) oSettings.findViewById(android.R.id.list);
		int n = position(oList, R.string.string_filemanager_setting_display_file_extension);
		// One click toggles the file-extension setting from its starting state.
		oList.performItemClick(oList.getChildAt(n), n, n);
		oSettings.finish();

		// A fresh settings screen must read the stored value, not the state of the closed screen.
		FmSettingActivity oAgain = Robolectric.buildActivity(FmSettingActivity.class).setup().get();
		ListView oList2 = (ListView) oAgain.findViewById(android.R.id.list);
		assertFalse(((android.widget.CheckBox) oList2.getChildAt(position(oList2, R.string.string_filemanager_setting_display_file_extension)).findViewById(R.id.check)).isChecked());
	}

	@Test
	public void customerSupportOpensTheSupportPageWithTheAccountEmail()
	{
		// the device's Google account has a '+' in its name
		shadowOf(android.accounts.AccountManager.get(m_oApp)).addAccount(new android.accounts.Account("reader+office@example.com", "com.google"));
		FmFileHomeActivity oHome = home();
		// Drops the starts queued while reaching home, so the next intent popped is the one from
		// the menu click.
		shadowOf(m_oApp).clearNextStartedActivities();
		shadowOf(oHome).clickMenuItem(R.id.menu_home_mainmenu_customer_support);

		// the browser gets a secure link that carries the account as it is
		Intent oView = shadowOf(m_oApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oView.getAction());
		assertEquals("https", oView.getData().getScheme());
		// The email parameter must decode back to the account name exactly as given, '+' included.
		assertEquals("reader+office@example.com", oView.getData().getQueryParameter("email"));
	}

	private int position(ListView a_oList, int a_nTitle)
	{
		// Compares the text of each visible row's R.id.title; rows scrolled out of view are not
		// searched.
		String strTitle = m_oApp.getString(a_nTitle);
		for (int i = 0; i < a_oList.getChildCount(); i++)
			if (strTitle.equals(((android.widget.TextView) a_oList.getChildAt(i).findViewById(R.id.title)).getText().toString()))
				return i;
		// Fails the test with the missing title instead of returning an invalid position.
		throw new AssertionError("no setting " + strTitle);
	}

	@Test
	public void widgetListsRecentsPerTypeAndOpensOne() throws Exception
	{
		File oDoc = file("Widget.docx");
		FmFileRecent.getInstance().addRecentDB(m_oApp, oDoc.getAbsolutePath());
		OfficeDocumentWidgetService oService = Robolectric.buildService(OfficeDocumentWidgetService.class).create().get();
		// The document is a .docx, so it must appear under "word" and not under "sheet".
		for (String strType : new String[] { "word", "sheet" }) {
			RemoteViewsService.RemoteViewsFactory oFactory = oService.onGetViewFactory(new Intent().putExtra("document_type", strType));
			oFactory.onCreate();
			// onDataSetChanged loads the recents; before it, getCount has nothing to report.
			oFactory.onDataSetChanged();
			StringBuilder oNames = new StringBuilder();
			for (int i = 0; i < oFactory.getCount(); i++) {
				android.view.View v = oFactory.getViewAt(i).apply(m_oApp, new android.widget.FrameLayout(m_oApp));
				oNames.append(((android.widget.TextView) v.findViewById(R.id.doc_name)).getText()).append(';');
			}
			// The message carries the type and the names listed, so a failure shows what the
			// widget actually listed.
			assertEquals(strType + ": " + oNames, "word".equals(strType), oNames.toString().contains(oDoc.getName()));
		}
		// The broadcast a tap on a widget row sends, carrying the path in key_filename.
		Intent oClick = new Intent("android.intent.action.office.DOC_CLICK").putExtra("key_filename", oDoc.getAbsolutePath());
		new OfficeWidgetProvider().onReceive(m_oApp, oClick);
		// The widget has no source activity, so null is passed; follow pops the start from the
		// application's queue.
		follow(null, UxWordEditorActivity.class);
	}
}
