package com.privenex.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.privenex.splash.SplashActivityTest;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/** The local file list opened from the home screen: file and folder jobs, sort, search, favourites, documents by type (and a copy from them), zip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class LocalFileListTest
{
	static final File ROOT = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH);

	/** Each test starts on an empty storage root (the app and other tests may leave files there). */
	@Before
	public void emptyRoot()
	{
		clear(ROOT);
		ROOT.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ROOT, 100000, 50000, 50000);
	}

	static void clear(File f)
	{
		File[] a = f.listFiles();
		for (int i = 0; a != null && i < a.length; i++) {
			clear(a[i]);
			a[i].delete();
		}
	}

	/** Opens the home screen and starts the screen behind one of its buttons. */
	static <T extends Activity> T fromHome(int nButton, Class<T> c)
	{
		Context oContext = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		oContext.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", now).commit();
		oContext.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", now).commit();
		FmFileHomeActivity oHome = SplashActivityTest.toHome();
		oHome.findViewById(nButton).performClick();
		Intent oIntent = shadowOf(oHome).getNextStartedActivity();
		assertEquals(c.getName(), oIntent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, oIntent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static File write(File f, String s, long lTime) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(s.getBytes()); }
		f.setLastModified(lTime);
		return f;
	}

	static EditText edit(View v)
	{
		if (v instanceof EditText)
			return (EditText)v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup)v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/** Types a name into the latest dialog; answers whether its OK button takes it, and presses OK if so. */
	static boolean typeName(String strName) throws Exception
	{
		Dialog d = ShadowDialog.getLatestDialog();
		edit(d.getWindow().getDecorView()).setText(strName);
		View ok = d.findViewById(R.id.positiveButton);
		if (ok.isEnabled())
			ok.performClick();
		settle();
		return ok.isEnabled();
	}

	static List<String> names(UiLocalFileList l)
	{
		List<String> o = new java.util.ArrayList<String>();
		for (FmFileItem i : l.getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			o.add(i.getFileName());
		return o;
	}

	static void check(UiLocalFileList l, String... astrNames)
	{
		for (FmFileItem i : l.getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			i.m_bIsSelected = Arrays.asList(astrNames).contains(i.getFileName());
	}

	/** Clicks a row of a list as the user taps it. */
	static void click(android.widget.AdapterView<?> v, int n) throws Exception
	{
		v.performItemClick(null, n, n);
		settle();
	}

	static void ok() throws Exception
	{
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		settle();
	}

	/** Checks one row and presses a key on the list. */
	static void key(UiLocalFileList l, String strName, int nKey)
	{
		check(l, strName);
		int n = names(l).indexOf(strName);
		l.getNativeView().setFocusableInTouchMode(true);
		l.getNativeView().requestFocus();
		l.getNativeView().setSelection(n);
		l.getNativeView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, nKey));
		ShadowLooper.idleMainLooper();
	}

	/** Copies (or moves) one row through the action mode and the folder dialog. */
	static void copyTo(Activity a, UiLocalFileList l, String strName, boolean bMove, String strFolder) throws Exception
	{
		check(l, strName);
		l.onCommand(null, bMove ? EUnitCommand.eUC_File_CheckedMove : EUnitCommand.eUC_File_CheckedCopy);
		pick(a, strFolder);
	}

	/** Picks a folder of the storage root in the folder dialog. */
	static void pick(Activity a, String strFolder) throws Exception
	{
		ShadowLooper.idleMainLooper();
		android.app.DialogFragment f = (android.app.DialogFragment)a.getFragmentManager().findFragmentByTag("selectfolder");
		ListView lv = f.getDialog().findViewById(R.id.select_folder_listview);
		for (int i = 0; i < lv.getCount(); i++)
			if (strFolder.equals(((FmFileItem)lv.getItemAtPosition(i)).getFileName()))
				lv.performItemClick(null, i, i);
		ShadowLooper.idleMainLooper();
		f.getDialog().findViewById(R.id.button2).performClick();
		settle();
	}

	/** Drags a row by a long press onto a folder row (the events as the framework sends them) and answers the drag dialog: move or copy. */
	public static void drag(UiLocalFileList l, String strName, String strFolder, boolean bMove) throws Exception
	{
		ListView lv = l.getNativeView();
		View row = lv.getChildAt(names(l).indexOf(strName) - lv.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getTop() + 5, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, row.getWidth() / 2, row.getTop() + 5, 0));
		View folder = lv.getChildAt(names(l).indexOf(strFolder) - lv.getFirstVisiblePosition());
		int[] p = new int[2];
		folder.getLocationInWindow(p);
		ClipDescription d = new ClipDescription("file", new String[] { ClipDescription.MIMETYPE_TEXT_INTENT });
		for (int nAction : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED })
			l.getActivity().getWindow().getDecorView().dispatchDragEvent(DragEvent.obtain(nAction, p[0] + folder.getWidth() / 2, p[1] + folder.getHeight() / 2, 0, 0, 0, null, d, null, null, null, true));
		ShadowDialog.getLatestDialog().findViewById(bMove ? R.id.positiveButton : R.id.neutralButton).performClick();
		settle();
	}

	/** Lets the file operator's worker finish and its posted results run. */
	static void settle() throws Exception
	{
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void filesAndFolders() throws Exception
	{
		write(new File(ROOT, "beta.txt"), "b", 2000000000000L);
		write(new File(ROOT, "alpha.txt"), "a", 1000000000000L);
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// Sorted by name; a click on the name turns the order, the date sorts oldest then newest first.
		assertEquals(Arrays.asList("alpha", "beta"), names(l));
		a.findViewById(R.id.filelist_title_name).performClick();
		assertEquals(Arrays.asList("beta", "alpha"), names(l));
		a.findViewById(R.id.filelist_title_date).performClick();
		assertEquals(Arrays.asList("alpha", "beta"), names(l));
		a.findViewById(R.id.filelist_title_date).performClick();
		assertEquals(Arrays.asList("beta", "alpha"), names(l));

		// New folder: an empty name or the name of a folder there is refused.
		new File(ROOT, "Old").mkdir();
		l.refresh(a);
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_newfolder);
		assertFalse(typeName(""));
		assertFalse(typeName("old"));
		assertTrue(typeName("Box"));
		assertTrue(new File(ROOT, "Box").isDirectory());

		// Rename (F2) a file and a folder; a file name taken is refused.
		key(l, "alpha", KeyEvent.KEYCODE_F2);
		assertTrue(typeName("beta"));
		assertTrue(new File(ROOT, "alpha.txt").exists());
		key(l, "alpha", KeyEvent.KEYCODE_F2);
		assertTrue(typeName("gamma"));
		assertTrue(new File(ROOT, "gamma.txt").exists());
		key(l, "Old", KeyEvent.KEYCODE_F2);
		assertTrue(typeName("Older"));
		assertTrue(new File(ROOT, "Older").isDirectory());

		// Copy a file into Box and move one, through the folder dialog.
		copyTo(a, l, "gamma", false, "Box");
		assertTrue(new File(ROOT, "Box/gamma.txt").exists() && new File(ROOT, "gamma.txt").exists());
		copyTo(a, l, "beta", true, "Box");
		assertTrue(new File(ROOT, "Box/beta.txt").exists());
		assertFalse(new File(ROOT, "beta.txt").exists());

		// Copy a folder with its file; delete a file and a folder (Del, then OK in the confirm dialog).
		write(new File(ROOT, "Older/in.txt"), "i", 0);
		copyTo(a, l, "Older", false, "Box");
		assertTrue(new File(ROOT, "Box/Older/in.txt").exists() && new File(ROOT, "Older/in.txt").exists());
		check(l, "gamma", "Older");
		l.getNativeView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_FORWARD_DEL));
		ok();
		assertFalse(new File(ROOT, "gamma.txt").exists() || new File(ROOT, "Older").exists());
		assertEquals(Arrays.asList("Box"), names(l));
	}

	@Test
	public void propertiesShowWhoLastModifiedADocument() throws Exception
	{
		File f = write(new File(ROOT, "memo.docx"), "m", 1000000000000L);
		// as a document screen keeps them for a document it opened
		Context c = RuntimeEnvironment.getApplication();
		FmFileRecent.getInstance().addSummaryDB(c, f.getAbsolutePath());
		assertTrue(FmFileRecent.getInstance().updateSummaryData(c, f.getAbsolutePath(), "Ann", "Bob"));
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();
		check(l, "memo");
		l.onCommand(null, EUnitCommand.eUC_File_ContextProperties);
		settle();
		android.app.DialogFragment p = (android.app.DialogFragment)a.getFragmentManager().findFragmentByTag("property");
		assertEquals("Bob", ((TextView)p.getDialog().findViewById(R.id.last_modified_editor)).getText().toString());
	}

	@Test
	public void dragOntoAFolderRow() throws Exception
	{
		write(new File(ROOT, "memo.txt"), "m", 0);
		write(new File(ROOT, "note.txt"), "n", 0);
		new File(ROOT, "Box").mkdir();
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// A long press drags the row; dropped on Box, the drag dialog moves it, or copies it.
		drag(l, "memo", "Box", true);
		assertTrue(new File(ROOT, "Box/memo.txt").exists() && !new File(ROOT, "memo.txt").exists());
		drag(l, "note", "Box", false);
		assertTrue(new File(ROOT, "Box/note.txt").exists() && new File(ROOT, "note.txt").exists());
	}

	/** Ticks a row by a tap on its check box. */
	static void tick(UiLocalFileList l, String strName) throws Exception
	{
		ListView lv = l.getNativeView();
		lv.getChildAt(names(l).indexOf(strName) - lv.getFirstVisiblePosition()).findViewById(R.id.check).performClick();
		settle();
	}

	/** True while the action bar reads "1 selected". */
	public static boolean oneSelected(Activity a)
	{
		TextView t = ActionModeCountTest.find(a.getWindow().getDecorView(), TextView.class, "1 selected");
		return t != null && t.isShown();
	}

	@Test
	public void copyMoveDragAndDeleteLeaveSelectionMode() throws Exception
	{
		write(new File(ROOT, "memo.txt"), "m", 0);
		write(new File(ROOT, "note.txt"), "n", 0);
		new File(ROOT, "Box").mkdir();
		new File(ROOT, "Tray").mkdir();
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// A ticked row copied or moved into Box, or deleted, through the action mode's menu, or dragged onto Tray and copied: once done, the bar no longer reads "1 selected".
		tick(l, "memo");
		assertTrue(oneSelected(a));
		l.getActionMode().getActionMenu().performIdentifierAction(R.id.menu_filemanager_actionmode_copy, 0);
		pick(a, "Box");
		assertTrue(new File(ROOT, "Box/memo.txt").exists());
		assertFalse(oneSelected(a));
		tick(l, "note");
		l.getActionMode().getActionMenu().performIdentifierAction(R.id.menu_filemanager_actionmode_move, 0);
		pick(a, "Box");
		assertTrue(new File(ROOT, "Box/note.txt").exists());
		assertFalse(oneSelected(a));
		drag(l, "memo", "Tray", false);
		assertTrue(new File(ROOT, "Tray/memo.txt").exists());
		assertFalse(oneSelected(a));
		tick(l, "memo");
		l.getActionMode().getActionMenu().performIdentifierAction(R.id.menu_filemanager_actionmode_delete, 0);
		ok();
		assertFalse(new File(ROOT, "memo.txt").exists());
		assertFalse(oneSelected(a));
	}

	@Test
	public void searchAndSuggestions() throws Exception
	{
		scanned("report.txt", "notes.txt");
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_dummy_search);
		settle();
		a.m_oSearchView.getNativeView().setQuery("rep", true);
		settle();
		ListView lv = (ListView)((ViewGroup)a.findViewById(R.id.holder_search_file_list)).getChildAt(0);
		assertEquals(1, lv.getCount());
		assertEquals("report", ((FmFileItem)lv.getItemAtPosition(0)).getFileName());

		// The query is kept for the search view's suggestions (read as it reads them: Robolectric gives no SearchableInfo).
		Cursor c = a.getContentResolver().query(Uri.parse("content://" + FmSuggestionProvider1.AUTHORITY + "/suggestions"), new String[] { "display1" }, null, null, "date DESC LIMIT 5");
		assertTrue(c.moveToFirst());
		assertEquals("rep", c.getString(c.getColumnIndex("display1")));
	}

	/** Robolectric's search manager knows no searchable activity: this one reads the app's searchable.xml as the platform does. */
	@Implements(SearchManager.class)
	public static class SearchableStandIn
	{
		@Implementation
		protected SearchableInfo getSearchableInfo(ComponentName c)
		{
			Context o = RuntimeEnvironment.getApplication();
			return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData", ClassParameter.from(Context.class, o),
				ClassParameter.from(XmlPullParser.class, o.getResources().getXml(R.xml.searchable)), ClassParameter.from(ComponentName.class, c));
		}
	}

	@Test
	@Config(shadows = SearchableStandIn.class)
	public void searchSuggestionCanBeTappedAgain() throws Exception
	{
		scanned("report.txt");
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_dummy_search);
		settle();
		a.m_oSearchView.getNativeView().setQuery("rep", true);
		settle();
		a.onBackPressed();
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_dummy_search);
		settle();

		// The field's list of earlier searches (opened as typing opens it) offers "rep"; a tap puts it in the field, and the list still offers it for the next tap.
		SearchView v = a.m_oSearchView.getNativeView();
		AutoCompleteTextView t = v.findViewById(v.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		for (int i = 0; i < 2; i++) {
			v.setQuery("", false);
			t.showDropDown();
			ListView lv = (ListView)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals(1, lv.getCount());
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			settle();
			assertEquals("rep", v.getQuery().toString());
		}
	}

	@Test
	public void favourite() throws Exception
	{
		write(new File(ROOT, "fav.txt"), "f", 0);
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		key(a.getLocalFileList(), "fav", KeyEvent.KEYCODE_F5);
		FmFavoriteFileListActivity f = fromHome(R.id.btn_favorite, FmFavoriteFileListActivity.class);
		settle();
		ListView lv = f.getUiFileListFragment().getListView();
		assertEquals(1, lv.getCount());
		Cursor c = (Cursor)lv.getItemAtPosition(0);
		assertTrue(c.getString(c.getColumnIndex("filepath")).endsWith("/fav.txt"));

		// Selecting the row and its delete action (then OK) deletes the file, which leaves the favourites.
		lv.setItemChecked(0, true);
		f.getUiFileListFragment().onActionItemClicked(null, new org.robolectric.fakes.RoboMenuItem(R.id.delete));
		ok();
		assertFalse(new File(ROOT, "fav.txt").exists());
		assertEquals(0, lv.getCount());
	}

	@Test
	public void documentsByTypeOpenOne() throws Exception
	{
		new File(ROOT, "Sub").mkdir();
		new File(ROOT, "Box").mkdir();
		scanned("Sub/memo.txt", "memo.docx", "pic.png");
		FmDocumentTypeFileListActivity a = fromHome(R.id.btn_document_type, FmDocumentTypeFileListActivity.class);
		a.getTabHost().setCurrentTab(3);
		settle();
		ListView lv = a.getSectionListView().getListView();
		int n = -1;
		for (int i = 0; i < lv.getCount(); i++) {
			TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.name);
			if (t != null) {
				assertEquals(-1, n);
				assertTrue(t.getText().toString().startsWith("memo"));
				n = i;
			}
		}
		lv.setItemChecked(n, true);
		a.getSectionListView().onActionItemClicked(null, new org.robolectric.fakes.RoboMenuItem(R.id.copy));
		pick(a, "Box");
		assertTrue(new File(ROOT, "Box/memo.txt").exists());
		click(lv, n);
		Intent oIntent = shadowOf(a).getNextStartedActivity();
		if (FmLauncherActivity.class.getName().equals(oIntent.getComponent().getClassName()))
			oIntent = shadowOf(Robolectric.buildActivity(FmLauncherActivity.class, oIntent).setup().get()).getNextStartedActivity();
		assertEquals(UxTextEditorActivity.class.getName(), oIntent.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(UxTextEditorActivity.class, oIntent).setup().get().isFinishing());
	}

	@Test
	public void favouriteKeyOnADocumentsByTypeHeaderDoesNothing() throws Exception
	{
		scanned("memo.txt");
		FmDocumentTypeFileListActivity a = fromHome(R.id.btn_document_type, FmDocumentTypeFileListActivity.class);
		a.getTabHost().setCurrentTab(3);
		settle();
		ListView lv = a.getSectionListView().getListView();
		// row 0 is the storage header
		lv.setFocusableInTouchMode(true);
		lv.requestFocus();
		lv.setSelection(0);
		assertEquals(0, lv.getSelectedItemPosition());
		lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
		settle();
		assertFalse(a.isFinishing());
	}

	/** True when the star of a row is drawn gold (filled), not as the outline. */
	static boolean gold(View row)
	{
		return ((android.graphics.drawable.GradientDrawable)((android.widget.ImageView)row.findViewById(R.id.favorite)).getDrawable().getCurrent()).getColor() != null;
	}

	/** The row of a list on screen that shows the name. */
	static View row(ListView lv, String strName)
	{
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = lv.getChildAt(i).findViewById(R.id.name);
			if (t != null && t.getText().toString().startsWith(strName))
				return lv.getChildAt(i);
		}
		return null;
	}

	@Test
	public void favouritesStarIsGoldOnFavoritesAndDocumentsByType() throws Exception
	{
		scanned("draft.txt", "plan.txt");

		// Documents by type: a tap on draft's star makes it a favourite, and the star turns gold; plan's stays plain.
		FmDocumentTypeFileListActivity d = fromHome(R.id.btn_document_type, FmDocumentTypeFileListActivity.class);
		d.getTabHost().setCurrentTab(3);
		settle();
		ListView lv = d.getSectionListView().getListView();
		assertFalse(gold(row(lv, "draft")));
		row(lv, "draft").findViewById(R.id.holder_favorite_btn).performClick();
		settle();
		assertTrue(gold(row(lv, "draft")));
		assertFalse(gold(row(lv, "plan")));

		// Favorites lists it with a gold star.
		FmFavoriteFileListActivity f = fromHome(R.id.btn_favorite, FmFavoriteFileListActivity.class);
		settle();
		assertTrue(gold(row(f.getUiFileListFragment().getListView(), "draft")));
	}

	/** Marks files of the storage root as favourites (F5 on the local list) and opens the favourites screen. */
	static FmFavoriteFileListActivity favourites(String... astrNames) throws Exception
	{
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		for (String strName : astrNames)
			key(a.getLocalFileList(), strName, KeyEvent.KEYCODE_F5);
		FmFavoriteFileListActivity f = fromHome(R.id.btn_favorite, FmFavoriteFileListActivity.class);
		settle();
		return f;
	}

	@Test
	public void favouritesEnterWithNoRowSelectedOpensNothing() throws Exception
	{
		write(new File(ROOT, "fav.txt"), "f", 0);
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		FmFavoriteFileListActivity f = favourites("fav");
		ListView lv = f.getUiFileListFragment().getListView();
		assertEquals(1, lv.getCount());
		lv.setFocusableInTouchMode(true);
		lv.requestFocus();
		assertEquals(ListView.INVALID_POSITION, lv.getSelectedItemPosition());

		// Enter in touch mode, with no row selected, does nothing.
		lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void favouritesZipConfirmationNamesTheTappedZip() throws Exception
	{
		for (String strName : new String[] { "one.zip", "two.zip" })
			try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(ROOT, strName)))) {
				z.putNextEntry(new ZipEntry("a.txt"));
				z.write("a".getBytes());
			}
		FmFavoriteFileListActivity f = favourites("one", "two");
		ListView lv = f.getUiFileListFragment().getListView();
		assertEquals(2, lv.getCount());

		// A tap on each zip asks to open that zip, by its name.
		for (int i = 0; i < 2; i++) {
			Cursor c = (Cursor)lv.getItemAtPosition(i);
			String strName = new File(c.getString(c.getColumnIndex("filepath"))).getName();
			click(lv, i);
			Dialog d = ShadowDialog.getLatestDialog();
			assertNotNull(ActionModeCountTest.find(d.getWindow().getDecorView(), TextView.class, "Open the zip file " + strName + "?"));
			d.findViewById(R.id.negativeButton).performClick();
			settle();
		}
	}

	@Test
	public void favouritesExtractWithTwoCheckedLeavesDeleteWorking() throws Exception
	{
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(ROOT, "box.zip")))) {
			z.putNextEntry(new ZipEntry("a.txt"));
			z.write("a".getBytes());
		}
		write(new File(ROOT, "memo.txt"), "m", 0);
		FmFavoriteFileListActivity f = favourites("box", "memo");
		ListView lv = f.getUiFileListFragment().getListView();
		assertEquals(2, lv.getCount());

		// Extract with a zip and another file checked does nothing; delete afterwards still deletes them.
		lv.setItemChecked(0, true);
		lv.setItemChecked(1, true);
		f.getUiFileListFragment().onActionItemClicked(null, new org.robolectric.fakes.RoboMenuItem(R.id.extract));
		settle();
		f.getUiFileListFragment().onActionItemClicked(null, new org.robolectric.fakes.RoboMenuItem(R.id.delete));
		ok();
		assertFalse(new File(ROOT, "box.zip").exists() || new File(ROOT, "memo.txt").exists());
	}

	@Test
	public void unzip() throws Exception
	{
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(ROOT, "plain.zip")))) {
			z.putNextEntry(new ZipEntry("d/a.txt"));
			z.write("plain".getBytes());
		}
		try (FileOutputStream out = new FileOutputStream(new File(ROOT, "secret.zip"))) { out.write(encryptedZip("s.txt", "hidden".getBytes(), "pw")); }
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// The row opens the zip menu; its first button extracts beside the zip.
		click(l.getNativeView(), names(l).indexOf("plain"));
		ok();
		assertEquals("plain", new String(Files.readAllBytes(new File(ROOT, "plain/d/a.txt").toPath())));

		// An encrypted zip asks for the password: a wrong one is refused, the right one extracts.
		for (String strPassword : new String[] { "bad", "pw" }) {
			click(l.getNativeView(), names(l).indexOf("secret"));
			ok();
			edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(strPassword);
			ok();
			assertEquals(strPassword.equals("pw"), new File(ROOT, "secret/s.txt").exists());
		}
		assertEquals("hidden", new String(Files.readAllBytes(new File(ROOT, "secret/s.txt").toPath())));
	}

	@Test
	public void zipPasswordOkFollowsEveryEdit() throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(new File(ROOT, "secret.zip"))) { out.write(encryptedZip("s.txt", "hidden".getBytes(), "pw")); }
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();
		click(l.getNativeView(), names(l).indexOf("secret"));
		ok();

		// OK takes a typed password, not an emptied field, and a password typed again.
		Dialog d = ShadowDialog.getLatestDialog();
		EditText e = edit(d.getWindow().getDecorView());
		View okButton = d.findViewById(R.id.positiveButton);
		e.setText("p");
		assertTrue(okButton.isEnabled());
		e.setText("");
		assertFalse(okButton.isEnabled());
		e.setText("pw");
		assertTrue(okButton.isEnabled());
		ok();
		assertEquals("hidden", new String(Files.readAllBytes(new File(ROOT, "secret/s.txt").toPath())));
	}

	@Test
	public void favouriteEncryptedZipOpensWithItsPassword() throws Exception
	{
		// no document left open by another test (the launcher would ask about it first)
		com.privenex.CommonContext.setEditViewer(null);
		try (FileOutputStream out = new FileOutputStream(new File(ROOT, "secret.zip"))) { out.write(encryptedZip("s.txt", "hidden".getBytes(), "pw")); }
		FmFavoriteFileListActivity f = favourites("secret");

		// A tap on the zip and OK open the file list on it; the zip menu's preview asks for the password and then lists the zip.
		click(f.getUiFileListFragment().getListView(), 0);
		ok();
		Intent oIntent = shadowOf(Robolectric.buildActivity(FmLauncherActivity.class, shadowOf(f).getNextStartedActivity()).setup().get()).getNextStartedActivity();
		FmFileTreeListActivity a = Robolectric.buildActivity(FmFileTreeListActivity.class, oIntent).setup().get();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		settle();
		edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("pw");
		ok();
		assertEquals(Arrays.asList("s"), names(a.getLocalFileList()));
	}

	@Test
	public void zipFolder() throws Exception
	{
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(ROOT, "box.zip")))) {
			z.putNextEntry(new ZipEntry("d/a.txt"));
			z.write("a".getBytes());
			z.putNextEntry(new ZipEntry("top.txt"));
			z.write("t".getBytes());
		}
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// The zip menu's preview lists the zip; a tap on its folder lists the folder, ".." goes back.
		click(l.getNativeView(), names(l).indexOf("box"));
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		settle();
		assertEquals(Arrays.asList("d", "top"), names(l));
		click(l.getNativeView(), names(l).indexOf("d"));
		assertEquals(Arrays.asList("..", "a"), names(l));
		click(l.getNativeView(), 0);
		assertEquals(Arrays.asList("d", "top"), names(l));
	}

	@Test
	public void renameByDoubleTap() throws Exception
	{
		write(new File(ROOT, "alpha.txt"), "a", 0);
		new File(ROOT, "Box").mkdir();
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();

		// Two quick taps on the row open the rename dialog, not the file; a folder's name is refused there.
		ListView lv = l.getNativeView();
		View row = lv.getChildAt(names(l).indexOf("alpha") - lv.getFirstVisiblePosition());
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getTop() + 5, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2, row.getTop() + 5, 0));
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		}
		settle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(typeName("box"));
		assertTrue(typeName("gamma"));
		assertTrue(new File(ROOT, "gamma.txt").exists() && !new File(ROOT, "alpha.txt").exists());
	}

	@Test
	public void tickedRowsStarStaysPlainUntilItIsAFavourite() throws Exception
	{
		write(new File(ROOT, "memo.txt"), "m", 0);
		FmFileTreeListActivity a = fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		ListView lv = a.getLocalFileList().getNativeView();

		// A tap on the row's check box ticks it; its star keeps the plain outline, and turns gold once the star is tapped.
		tick(a.getLocalFileList(), "memo");
		assertTrue(lv.getChildAt(0).isActivated());
		assertFalse(gold(lv.getChildAt(0)));
		lv.getChildAt(0).findViewById(R.id.favorite).performClick();
		settle();
		assertTrue(gold(lv.getChildAt(0)));
	}

	/** Robolectric has no media store: a stand-in of its files table, which the device's scanner fills. */
	public static class MediaStandIn extends ContentProvider
	{
		SQLiteDatabase m_oDb;
		@Override public boolean onCreate() {
			m_oDb = SQLiteDatabase.create(null);
			m_oDb.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, format INTEGER, parent INTEGER, date_added INTEGER,"
				+ " date_modified INTEGER, mime_type TEXT, title TEXT, bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER)");
			return true;
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return m_oDb.query("files", p, s, a, null, null, o); }
		@Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, m_oDb.insert("files", null, v)); }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return m_oDb.update("files", v, s, a); }
		@Override public int delete(Uri u, String s, String[] a) { return m_oDb.delete("files", s, a); }
		@Override public String getType(Uri u) { return null; }
	}

	/** Makes files and enters them in the media store as the scanner does. */
	static void scanned(String... astrNames) throws Exception
	{
		Robolectric.buildContentProvider(MediaStandIn.class).create("media");
		for (String strName : astrNames) {
			File f = write(new File(ROOT, strName), strName, 1000000000000L);
			ContentValues v = new ContentValues();
			v.put("_data", f.getAbsolutePath());
			v.put("_size", f.length());
			v.put("format", 12288);
			v.put("date_modified", f.lastModified() / 1000);
			v.put("title", f.getName().substring(0, f.getName().lastIndexOf('.')));
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
		}
	}

	/** A zip of one stored entry encrypted the traditional PKWARE way. */
	static byte[] encryptedZip(String strName, byte[] aData, String strPassword)
	{
		CRC32 c = new CRC32();
		c.update(aData);
		int nCrc = (int)c.getValue();
		int[] k = { 305419896, 591751049, 878082192 };
		for (byte b : strPassword.getBytes())
			keys(k, b & 0xff);
		byte[] aPlain = new byte[12 + aData.length];
		aPlain[11] = (byte)(nCrc >>> 24);
		System.arraycopy(aData, 0, aPlain, 12, aData.length);
		byte[] aEnc = new byte[aPlain.length];
		for (int i = 0; i < aPlain.length; i++) {
			int t = (k[2] | 2) & 0xffff;
			aEnc[i] = (byte)(aPlain[i] ^ ((t * (t ^ 1)) >>> 8));
			keys(k, aPlain[i] & 0xff);
		}
		byte[] aName = strName.getBytes();
		ByteBuffer o = ByteBuffer.allocate(200 + aEnc.length).order(ByteOrder.LITTLE_ENDIAN);
		o.putInt(0x04034b50).putShort((short)20).putShort((short)1).putInt(0).putShort((short)0)
			.putInt(nCrc).putInt(aEnc.length).putInt(aData.length).putShort((short)aName.length).putShort((short)0).put(aName).put(aEnc);
		int nDir = o.position();
		o.putInt(0x02014b50).putShort((short)20).putShort((short)20).putShort((short)1).putInt(0).putShort((short)0)
			.putInt(nCrc).putInt(aEnc.length).putInt(aData.length).putShort((short)aName.length).putLong(0).putInt(0).putInt(0).put(aName);
		int nEnd = o.position();
		o.putInt(0x06054b50).putInt(0).putShort((short)1).putShort((short)1).putInt(nEnd - nDir).putInt(nDir).putShort((short)0);
		return Arrays.copyOf(o.array(), o.position());
	}

	static void keys(int[] k, int b)
	{
		k[0] = crc(k[0], b);
		k[1] = (k[1] + (k[0] & 0xff)) * 134775813 + 1;
		k[2] = crc(k[2], k[1] >>> 24);
	}

	static int crc(int n, int b)
	{
		int r = (n ^ b) & 0xff;
		for (int i = 0; i < 8; i++)
			r = (r & 1) != 0 ? (r >>> 1) ^ 0xedb88320 : r >>> 1;
		return (n >>> 8) ^ r;
	}
}
