/*
 * Fills an empty storage root with two files through LocalFileListTest's helpers and opens the
 * local list from the home screen. It then taps the check box of each row and expects the
 * action-mode title "2 selected" somewhere in the window. find, shared with other tests, walks the
 * view tree depth-first.
 */
package com.privenex.filemanager;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The local file list's action mode shows how many rows the user has checked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class ActionModeCountTest
{
	@Test
	public void titleCountsTheCheckedRows() throws Exception
	{
		new LocalFileListTest().emptyRoot();
		LocalFileListTest.write(new File(LocalFileListTest.ROOT, "alpha.txt"), "a", 0);
		LocalFileListTest.write(new File(LocalFileListTest.ROOT, "beta.txt"), "b", 0);
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		ListView lv = a.getLocalFileList().getNativeView();
		for (int i = 0; i < 2; i++) {
			View oRow = lv.getChildAt(i);
			// Looping idles the main looper after each tap so the action mode updates before the
			// next row.
			find(oRow, CheckBox.class, null).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(find(a.getWindow().getDecorView(), TextView.class, "2 selected"));
	}

	/** The first view of the class under v, with the text when one is given. */
	static <T extends View> T find(View v, Class<T> c, String strText)
	{
		// Text is compared only when strText is given, and that cast needs c to be a TextView
		// type.
		if (c.isInstance(v) && (strText == null || strText.equals(((TextView)v).getText().toString())))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
			T o = find(((ViewGroup)v).getChildAt(i), c, strText);
			if (o != null)
				return o;
		}
		// null means no match in this subtree, so the search goes on with the next sibling.
		return null;
	}
}
