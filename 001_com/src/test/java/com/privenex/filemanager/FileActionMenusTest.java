/*
 * Exercises items of the file lists' action modes end to end: properties from the local list,
 * re-reading a zip with a chosen name encoding and extracting it, and moving from the
 * documents-by-type list. Each test starts from an empty root, builds its files there and opens a
 * list from home. It then fires a menu item and checks the dialog, the list or the disk.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Items of the file lists' action modes, picked from the menus the modes show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class FileActionMenusTest
{
	/**
	 * Reuses LocalFileListTest's setup, so each test begins with nothing under ROOT.
	 */
	@Before
	public void emptyRoot()
	{
		new LocalFileListTest().emptyRoot();
	}

	/**
	 * Searches depth first, children before the view itself, and returns the first match or null;
	 * for a non-ViewGroup the loop never runs and only the view's own class is tested.
	 */
	private static View find(View a_oView, Class<?> a_oClass)
	{
		for (int i = 0; a_oView instanceof ViewGroup && i < ((ViewGroup) a_oView).getChildCount(); i++)
		{
			View oFound = find(((ViewGroup) a_oView).getChildAt(i), a_oClass);
			if (oFound != null)
				return oFound;
		}
		return a_oClass.isInstance(a_oView) ? a_oView : null;
	}

	@Test
	public void propertiesFromTheLocalListsActionMode() throws Exception
	{
		LocalFileListTest.write(new File(LocalFileListTest.ROOT, "memo.txt"), "memo", 0);
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();
		ListView lv = l.getNativeView();
		int n = LocalFileListTest.names(l).indexOf("memo");
		// Ticking the row's checkbox starts the action mode whose menu is used next.
		find(lv.getAdapter().getView(n, null, lv), CheckBox.class).performClick();
		LocalFileListTest.settle();
		assertTrue(l.getActionMode().getActionMenu().performIdentifierAction(R.id.menu_filemanager_actionmode_properties, 0));
		LocalFileListTest.settle();
		// The dialog is a DialogFragment tagged "property"; its name field shows memo without the
		// .txt.
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("property");
		assertEquals("memo", ((TextView) f.getDialog().findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void zipPreviewReadAgainWithAnEncoding() throws Exception
	{
		String strName = "\u041F\u0438\u0441\u044C\u043C\u043E";	// "Письмо", stored in windows-1251 as old zip tools do
		// Names are stored in windows-1251, so a read in another charset gives a different string,
		// which the first assertFalse relies on.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(LocalFileListTest.ROOT, "letters.zip")), Charset.forName("windows-1251")))
		{
			z.putNextEntry(new ZipEntry(strName + ".txt"));
			z.write("text".getBytes());
		}
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		UiLocalFileList l = a.getLocalFileList();
		LocalFileListTest.click(l.getNativeView(), LocalFileListTest.names(l).indexOf("letters"));
		// The neutral button shows the zip's entries in the list instead of extracting them.
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		LocalFileListTest.settle();
		assertFalse(LocalFileListTest.names(l).contains(strName));

		// the zip menu's encoding list, then Russian: the preview shows the name as it was written,
		// and the menu's Extract writes it so on disk
		Menu oMenu = l.getActionMode().getActionMenu();
		// Every submenu is opened first so the encoding items inside it can be reached by
		// performIdentifierAction.
		for (int i = 0; i < oMenu.size(); i++)
			if (oMenu.getItem(i).hasSubMenu())
				oMenu.performIdentifierAction(oMenu.getItem(i).getItemId(), 0);
		assertTrue(oMenu.performIdentifierAction(R.id.menu_zipfilelist_mainmenu_extract_euc_russian, 0));
		LocalFileListTest.settle();
		assertTrue(LocalFileListTest.names(l).contains(strName));
		// Extract writes the entries into a folder named after the zip, using the Russian encoding
		// picked just before.
		assertTrue(oMenu.performIdentifierAction(R.id.menu_zipfilelist_mainmenu_extract, 0));
		LocalFileListTest.settle();
		assertTrue(new File(LocalFileListTest.ROOT, "letters/" + strName + ".txt").exists());
	}

	@Test
	public void moveFromTheDocumentsByTypeActionMode() throws Exception
	{
		new File(LocalFileListTest.ROOT, "Box").mkdir();
		LocalFileListTest.scanned("memo.txt");
		FmDocumentTypeFileListActivity a = LocalFileListTest.fromHome(R.id.btn_document_type, FmDocumentTypeFileListActivity.class);
		a.getTabHost().setCurrentTab(3);
		LocalFileListTest.settle();
		ListView lv = a.getSectionListView().getListView();
		// Only rows that have a name view are file rows, and only those get checked.
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.name) != null)
				lv.setItemChecked(i, true);
		// The mode is read from the section list's private mMode field by reflection.
		ActionMode oMode = ReflectionHelpers.getField(a.getSectionListView(), "mMode");
		assertTrue(oMode.getMenu().performIdentifierAction(R.id.move, 0));
		// pick chooses Box in the folder list that Move opens; afterwards memo.txt must exist only
		// inside Box.
		LocalFileListTest.pick(a, "Box");
		assertTrue(new File(LocalFileListTest.ROOT, "Box/memo.txt").exists());
		assertFalse(new File(LocalFileListTest.ROOT, "memo.txt").exists());
	}
}
