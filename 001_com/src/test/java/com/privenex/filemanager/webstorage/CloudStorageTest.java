/*
 * Drives the file manager's cloud storage under Robolectric as a user would. openLocalStorage
 * installs CloudPlugin with an account folder, commits the start-up preferences, walks from the
 * home screen into FmFileTreeListActivity and keeps that activity in the field a. Every helper
 * acts on a's file list: it checks rows, presses keys, types into the latest dialog or picks a
 * destination in the select-folder dialog. Each assertion then waits through run until the
 * plug-in's asynchronous work shows up on disk or in the list, so openLocalStorage must run before
 * any helper.
 */
package com.privenex.filemanager.webstorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ListView;

import com.privenex.splash.SplashActivityTest;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.LocalFileListTest;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.stubs.cloud.CloudPlugin;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Cloud storage through the stand-in plug-in, from the home screen: account, lists and file jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class CloudStorageTest
{
	/**
	 * Serves as the account id given to the plug-in and as the name matched against getListName in
	 * the navigation list and the folder dialog's spinner, so copyTo and the navigation loops find
	 * the account by it.
	 */
	static final String ID = "user@example.com";
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned only in openLocalStorage; every helper below dereferences it, so none of them may
	 * run before that method.
	 */
	FmFileTreeListActivity a;

	/**
	 * Returns whatever CloudPlugin.runUntil returns for this condition with the bound 3000; the
	 * tests wrap it in assertTrue, so a false result fails them, while copyTo passes a condition
	 * that is never true just to let time pass.
	 */
	boolean run(BooleanSupplier b)
	{
		return CloudPlugin.runUntil(app, b, 3000);
	}

	static void write(File f, String s) throws Exception
	{
		// getBytes uses the platform default charset; try-with-resources closes the stream even
		// when write throws.
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(s.getBytes()); }
	}

	/**
	 * Lists the shown names in adapter order, so an index from this list is a row position for
	 * setSelection and performItemClick; the assertions expect "note" for note.txt and "up" for
	 * up.txt.
	 */
	List<String> names()
	{
		List<String> o = new ArrayList<String>();
		for (FmFileItem i : a.getLocalFileList().getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			o.add(i.getFileName());
		return o;
	}

	/**
	 * Depth-first search for the first ListView whose item 0 is a NavigationListItem; for a view
	 * that is not a ViewGroup the loop condition is false at once, so a leaf that doesn't match
	 * yields null.
	 */
	static ListView naviList(View v)
	{
		if (v instanceof ListView && ((ListView)v).getCount() > 0 && ((ListView)v).getItemAtPosition(0) instanceof NavigationListItem)
			return (ListView)v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
			ListView l = naviList(((ViewGroup)v).getChildAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	ListView list()
	{
		return a.getLocalFileList().getNativeView();
	}

	static String readFile(File f) throws Exception
	{
		return new String(java.nio.file.Files.readAllBytes(f.toPath()));
	}

	/**
	 * Writes the flag on every row, true only where the name matches, so one earlier check is
	 * cleared by the next; a name that is missing leaves no row checked.
	 */
	void check(String strName)
	{
		for (FmFileItem i : a.getLocalFileList().getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			i.m_bIsSelected = i.getFileName().equals(strName);
	}

	/** Checks one row and presses a key on the list. */
	void key(String strName, int nKey)
	{
		check(strName);
		// The list must hold focus or dispatchKeyEvent would not reach its key handling.
		list().setFocusableInTouchMode(true);
		list().requestFocus();
		// indexOf returns -1 for a missing name, which is passed to setSelection as it is.
		list().setSelection(names().indexOf(strName));
		// Only a key-up is sent; F2 and FORWARD_DEL in the tests act on it alone.
		list().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, nKey));
		// Runs the posted work so the dialog the key opens exists before typeName looks for it.
		ShadowLooper.idleMainLooper();
	}

	void typeName(String strName)
	{
		// Relies on the dialog just opened being the latest one; its first EditText found
		// depth-first gets the name, and positiveButton confirms it.
		Dialog d = ShadowDialog.getLatestDialog();
		EditText e = edit(d.getWindow().getDecorView());
		e.setText(strName);
		d.findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Depth-first, in child order; returns the first EditText found, or null when the tree holds
	 * none.
	 */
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

	/** Copies (or moves) one row through the folder dialog into a folder, or into an account's root. */
	void copyTo(String strName, boolean bMove, String strTarget)
	{
		check(strName);
		// The first argument is passed as null; the boolean picks move or copy of the checked row.
		a.getLocalFileList().onCommand(null, bMove ? EUnitCommand.eUC_File_CheckedMove : EUnitCommand.eUC_File_CheckedCopy);
		// Idling lets the "selectfolder" fragment be added before it is looked up by tag.
		ShadowLooper.idleMainLooper();
		DialogFragment f = (DialogFragment)a.getFragmentManager().findFragmentByTag("selectfolder");
		Spinner sp = f.getDialog().findViewById(R.id.storage_spinner);
		// The spinner is consulted only while visible; every entry whose name equals strTarget is
		// selected, so the last match wins and an account name switches the dialog to that
		// account.
		for (int i = 0; sp.getVisibility() == View.VISIBLE && i < sp.getCount(); i++)
			if (strTarget.equals(((NavigationListItem)sp.getItemAtPosition(i)).getListName()))
				sp.setSelection(i);
		ListView lv = f.getDialog().findViewById(R.id.select_folder_listview);
		// Waits for the newly chosen storage to list its folders before searching them.
		run(() -> lv.getCount() > 0);
		// A row whose name equals strTarget, such as "Docs", is opened; when strTarget is an
		// account name no row matches and the dialog stays at that account's root.
		for (int i = 0; i < lv.getCount(); i++)
			if (strTarget.equals(((FmFileItem)lv.getItemAtPosition(i)).getFileName()))
				lv.performItemClick(null, i, i);
		// The condition is never true, so this spends the full bound and lets the folder change
		// settle before confirming.
		run(() -> false);
		// button2 confirms the copy or move; callers wait for the result on disk.
		f.getDialog().findViewById(R.id.button2).performClick();
	}

	/** Opens the add-cloud list, picks the service and enters an account. */
	void addAccount(String strId, String strPassword)
	{
		a.findViewById(R.id.add_button_slide_off).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment f = (DialogFragment)a.getFragmentManager().findFragmentByTag("addcloud");
		ListView lv = f.getDialog().findViewById(R.id.add_cloud_listview);
		// Exactly one cloud service must be offered, namely the installed plug-in's.
		assertEquals(1, lv.getCount());
		// The clicked view is a row built from the adapter rather than null.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		ShadowLooper.idleMainLooper();
		// The account form is its own fragment, tagged "cloud account add".
		Dialog d = ((DialogFragment)a.getFragmentManager().findFragmentByTag("cloud account add")).getDialog();
		((EditText)d.findViewById(R.id.id)).setText(strId);
		((EditText)d.findViewById(R.id.password)).setText(strPassword);
		// Submits the form; callers learn the outcome from the "addcloud" fragment going away and
		// from the account count.
		d.findViewById(R.id.button2).performClick();
	}

	/**
	 * Installs the cloud plug-in with the account's folder Docs/note.txt, reaches home with today's
	 * checks done and opens Local storage; returns the account's root.
	 */
	private File openLocalStorage() throws Exception
	{
		// The plug-in keeps its accounts under filesDir/cloud.
		CloudPlugin.install(app, new File(app.getFilesDir(), "cloud"));
		CloudPlugin.addAccount(ID, "secret");
		File root = CloudPlugin.accountRoot(ID);
		// The folder and its file exist before any listing, so the first listing of the account
		// already shows them.
		new File(root, "Docs").mkdir();
		write(new File(root, "Docs/note.txt"), "note");

		long now = System.currentTimeMillis();
		// commit() writes synchronously, so toHome below starts with all three values in place.
		app.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", now).commit();
		app.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", now).commit();
		app.getSharedPreferences("FmSetting", 0).edit().putBoolean("fm_setting_data_network", true).commit();
		FmFileHomeActivity home = SplashActivityTest.toHome();
		// Waits until WebStorageAPI lists the plug-in's service name before any account work is
		// done.
		assertTrue(run(() -> WebStorageAPI.getInstance().WSNameList.contains("SelvaFen")));
		home.findViewById(R.id.btn_local).performClick();
		// Robolectric does not start activities on its own, so the Intent from btn_local is
		// replayed into a real FmFileTreeListActivity.
		Intent oIntent = shadowOf(home).getNextStartedActivity();
		a = Robolectric.buildActivity(FmFileTreeListActivity.class, oIntent).setup().get();
		ShadowLooper.idleMainLooper();
		return root;
	}

	@Test
	public void accountAndFiles() throws Exception
	{
		File root = openLocalStorage();
		// Created in the account's root before the account is added, so the first listing of that
		// root shows "a".
		write(new File(root, "a.txt"), "a");

		// A wrong password is refused; the right one adds the account to the navigation list.
		addAccount(ID, "wrong");
		// The "addcloud" fragment closes in both cases; only the count tells refusal (0) from
		// success (1).
		assertTrue(run(() -> a.getFragmentManager().findFragmentByTag("addcloud") == null));
		assertEquals(0, FmWebStorageAccount.getTotalAccountCount(a));
		addAccount(ID, "secret");
		assertTrue(run(() -> a.getFragmentManager().findFragmentByTag("addcloud") == null));
		assertEquals(1, FmWebStorageAccount.getTotalAccountCount(a));

		// Upload: a local file copied into the account's root through the folder dialog.
		write(new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, "up.txt"), "up");
		// Refreshing the list makes up.txt show as "up" before copyTo checks it.
		a.getLocalFileList().refresh(a);
		// ID as the target selects the account in the spinner, so the file lands in the account's
		// root.
		copyTo("up", false, ID);
		assertTrue(run(() -> new File(root, "up.txt").isFile()));

		// The account's root, then a subfolder.
		ListView navi = naviList(a.getWindow().getDecorView());
		for (int i = 0; i < navi.getCount(); i++)
			if (ID.equals(((NavigationListItem)navi.getItemAtPosition(i)).getListName()))
				navi.performItemClick(navi.getAdapter().getView(i, null, navi), i, i);
		assertTrue(run(() -> names().containsAll(Arrays.asList("a", "Docs"))));
		// Opening "Docs" relies on names() giving the row's position.
		list().performItemClick(null, names().indexOf("Docs"), 0);
		assertTrue(run(() -> names().contains("note")));

		// A file opened from the cloud is downloaded and opened.
		list().performItemClick(null, names().indexOf("note"), 0);
		assertTrue(run(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent open = shadowOf(a).getNextStartedActivity();
		// The started intent wraps the editor's intent in its "runIntent" extra.
		assertEquals(UxTextEditorActivity.class.getName(), ((Intent)open.getParcelableExtra("runIntent")).getComponent().getClassName());
		// The downloaded copy in WEB_TEMP_PATH holds the cloud file's text, "note".
		assertEquals("note", readFile(new File(FmFileDefine.WEB_TEMP_PATH, "note.txt")));
		// The ".." row goes back up to the account's root.
		list().performItemClick(null, names().indexOf(".."), 0);
		assertTrue(run(() -> names().contains("Docs")));

		// New folder, rename, copy, move and delete in the cloud.
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_newfolder);
		typeName("New");
		assertTrue(run(() -> new File(root, "New").isDirectory() && names().contains("New")));
		// The name typed for "a" is "b", and the file becomes b.txt, so the extension is kept.
		key("a", KeyEvent.KEYCODE_F2);
		typeName("b");
		assertTrue(run(() -> new File(root, "b.txt").isFile() && names().contains("b")));
		LocalFileListTest.drag(a.getLocalFileList(), "b", "New", false);
		// Without the move flag the drag copies, so b.txt is still in the root afterwards; the
		// next drag starts only once getAsyncOperation is false.
		assertTrue(run(() -> new File(root, "New/b.txt").isFile() && !FmFileOperatorSync.getAsyncOperation()));
		assertTrue(new File(root, "b.txt").isFile());
		LocalFileListTest.drag(a.getLocalFileList(), "up", "Docs", true);
		assertTrue(run(() -> new File(root, "Docs/up.txt").isFile() && !names().contains("up") && !FmFileOperatorSync.getAsyncOperation()));
		// After the move no row is left selected.
		assertFalse(LocalFileListTest.oneSelected(a));
		// FORWARD_DEL asks first; positiveButton confirms the deletion.
		key("New", KeyEvent.KEYCODE_FORWARD_DEL);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(run(() -> !new File(root, "New").exists() && !names().contains("New")));

		// The properties of a folder count what it holds.
		check("Docs");
		a.getLocalFileList().onCommand(null, EUnitCommand.eUC_File_ContextProperties);
		ShadowLooper.idleMainLooper();
		DialogFragment prop = (DialogFragment)a.getFragmentManager().findFragmentByTag("property");
		TextView files = prop.getDialog().findViewById(R.id.number_of_files);
		// Docs then holds note.txt and up.txt, moved in earlier, so the expected file count is 2.
		assertTrue(run(() -> files.getText().toString().trim().equals("2")));
	}

	@Test
	public void searchInTheCloudIgnoresCase() throws Exception
	{
		openLocalStorage();
		addAccount(ID, "secret");
		assertTrue(run(() -> a.getFragmentManager().findFragmentByTag("addcloud") == null));
		ListView navi = naviList(a.getWindow().getDecorView());
		for (int i = 0; i < navi.getCount(); i++)
			if (ID.equals(((NavigationListItem)navi.getItemAtPosition(i)).getListName()))
				navi.performItemClick(navi.getAdapter().getView(i, null, navi), i, i);
		assertTrue(run(() -> names().contains("Docs")));

		// The user types the name as it is written, with a capital letter.
		shadowOf(a).clickMenuItem(R.id.menu_webfilelist_mainmenu_dummy_search);
		ShadowLooper.idleMainLooper();
		((android.widget.SearchView)shadowOf(a).getOptionsMenu().findItem(R.id.menu_webfilelist_mainmenu_search).getActionView()).setQuery("Note", true);
		ListView lv = (ListView)((ViewGroup)a.findViewById(R.id.holder_search_file_list)).getChildAt(0);
		// "Note" finds note.txt, whose name is in lower case, so exactly one result is expected.
		assertTrue(run(() -> lv.getCount() == 1));
		assertEquals("note", ((FmFileItem)lv.getItemAtPosition(0)).getFileName());
	}
}
