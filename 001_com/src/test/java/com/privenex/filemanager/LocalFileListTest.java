package com.privenex.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The local file list opened from the home screen: file and folder jobs, sort, search, favourites, documents by type, zip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class LocalFileListTest
{
	static final File ROOT = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH);

	/** Opens the home screen and starts the screen behind one of its buttons. */
	static <T extends Activity> T fromHome(int nButton, Class<T> c)
	{
		Context oContext = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		oContext.getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", now).commit();
		oContext.getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", now).commit();
		FmFileHomeActivity oHome = Robolectric.buildActivity(FmFileHomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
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

	static void check(UiLocalFileList l, String strName)
	{
		for (FmFileItem i : l.getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			i.m_bIsSelected = i.getFileName().equals(strName);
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
		ShadowLooper.idleMainLooper();
		android.app.DialogFragment f = (android.app.DialogFragment)a.getFragmentManager().findFragmentByTag("selectfolder");
		android.widget.ListView lv = f.getDialog().findViewById(R.id.select_folder_listview);
		for (int i = 0; i < lv.getCount(); i++)
			if (strFolder.equals(((FmFileItem)lv.getItemAtPosition(i)).getFileName()))
				lv.performItemClick(null, i, i);
		ShadowLooper.idleMainLooper();
		f.getDialog().findViewById(R.id.button2).performClick();
		settle();
	}

	/** Lets the file operator's worker finish and its posted results run. */
	static void settle() throws Exception
	{
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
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
		assertEquals(java.util.Arrays.asList("alpha", "beta"), names(l));
		a.findViewById(R.id.filelist_title_name).performClick();
		assertEquals(java.util.Arrays.asList("beta", "alpha"), names(l));
		a.findViewById(R.id.filelist_title_date).performClick();
		assertEquals(java.util.Arrays.asList("alpha", "beta"), names(l));
		a.findViewById(R.id.filelist_title_date).performClick();
		assertEquals(java.util.Arrays.asList("beta", "alpha"), names(l));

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
	}
}
