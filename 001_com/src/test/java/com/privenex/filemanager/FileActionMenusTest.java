package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Items of the file lists' action modes, picked from the menus the modes show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class FileActionMenusTest
{
	@Before
	public void emptyRoot()
	{
		new LocalFileListTest().emptyRoot();
	}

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
		ListView lv = (ListView) l.getNativeView();
		int n = LocalFileListTest.names(l).indexOf("memo");
		find(lv.getAdapter().getView(n, null, lv), CheckBox.class).performClick();
		LocalFileListTest.settle();
		assertTrue(l.getActionMode().getActionMenu().performIdentifierAction(R.id.menu_filemanager_actionmode_properties, 0));
		LocalFileListTest.settle();
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("property");
		assertEquals("memo", ((TextView) f.getDialog().findViewById(R.id.name)).getText().toString());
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
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.name) != null)
				lv.setItemChecked(i, true);
		ActionMode oMode = ReflectionHelpers.getField(a.getSectionListView(), "mMode");
		assertTrue(oMode.getMenu().performIdentifierAction(R.id.move, 0));
		LocalFileListTest.pick(a, "Box");
		assertTrue(new File(LocalFileListTest.ROOT, "Box/memo.txt").exists());
		assertFalse(new File(LocalFileListTest.ROOT, "memo.txt").exists());
	}
}
