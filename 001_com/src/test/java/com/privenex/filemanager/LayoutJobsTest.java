/*
 * Checks that file lists drawn on a 1280 x 800 landscape screen place their rows and columns
 * within the screen. Each test starts from an empty storage root and opens screens from home
 * through LocalFileListTest's helpers, whose settle lets the file worker and posted results
 * finish. The search results, a favourite row and the local list's star column are checked for
 * position. A tapped search result must reach the text editor with the file's path. The last test
 * reads pixels of a native drawing to check that the typed search word shows against a dark bar.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.office.texteditor.UxTextEditorActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** File lists as they show on a 1280 x 800 screen: the search results and the favourites are on screen and can be tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = com.privenex.stubs.ShadowNullTextToast.class)
public class LayoutJobsTest
{
	/**
	 * Reuses LocalFileListTest's setup: an empty, mounted storage root with free space registered.
	 */
	@Before
	public void emptyRoot()
	{
		new LocalFileListTest().emptyRoot();
	}

	/** True when the view is laid out with a size and its left edge lies on the screen. */
	private static boolean onScreen(View v)
	{
		int[] a = new int[2];
		v.getLocationOnScreen(a);
		// Only the left edge is tested against the 1280 width; the top edge is not checked.
		return v.getWidth() > 0 && v.getHeight() > 0 && a[0] >= 0 && a[0] < 1280;
	}

	@Test
	public void searchResultIsShownAndOpensByTap() throws Exception
	{
		LocalFileListTest.scanned("report.txt", "notes.txt");
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		shadowOf(a).clickMenuItem(R.id.menu_localfilelist_mainmenu_dummy_search);
		LocalFileListTest.settle();
		// Submitting the query (second argument true) runs the search, and settle waits for its
		// results.
		a.m_oSearchView.getNativeView().setQuery("rep", true);
		LocalFileListTest.settle();
		ListView lv = (ListView)((ViewGroup)a.findViewById(R.id.holder_search_file_list)).getChildAt(0);
		View oRow = lv.getChildAt(0);
		assertTrue(onScreen(oRow));

		oRow.findViewById(R.id.search_item_name_holder).performClick();
		Intent oIntent = shadowOf(a).getNextStartedActivity();
		// The tap may first start FmLauncherActivity; in that case the launcher is built and the
		// screen it starts next is taken instead.
		if (FmLauncherActivity.class.getName().equals(oIntent.getComponent().getClassName()))
			oIntent = shadowOf(Robolectric.buildActivity(FmLauncherActivity.class, oIntent).setup().get()).getNextStartedActivity();
		assertEquals(UxTextEditorActivity.class.getName(), oIntent.getComponent().getClassName());
		// key_filename carries the full path, so only its ending is compared.
		assertTrue(oIntent.getStringExtra("key_filename").endsWith("/report.txt"));
	}

	@Test
	public void favouriteIsShownOnScreen() throws Exception
	{
		LocalFileListTest.write(new File(LocalFileListTest.ROOT, "fav.txt"), "f", 0);
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		// F5 on the checked row marks it as a favourite before the favourites screen opens.
		LocalFileListTest.key(a.getLocalFileList(), "fav", KeyEvent.KEYCODE_F5);
		FmFavoriteFileListActivity f = LocalFileListTest.fromHome(R.id.btn_favorite, FmFavoriteFileListActivity.class);
		LocalFileListTest.settle();
		ListView lv = f.getUiFileListFragment().getListView();
		// Header views come first, so the first file row sits at the header count.
		assertTrue(onScreen(lv.getChildAt(lv.getHeaderViewsCount())));
	}

	@Test
	public void localListsLastColumnIsOnScreenOnEveryVisit() throws Exception
	{
		LocalFileListTest.write(new File(LocalFileListTest.ROOT, "memo.txt"), "m", 0);
		// The first three visits play the navigation guide, the fourth does not.
		for (int i = 0; i < 4; i++) {
			FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
			// The star is taken from the first row, the one for memo.txt.
			View oStar = a.getLocalFileList().getNativeView().getChildAt(0).findViewById(R.id.favorite);
			int[] p = new int[2];
			oStar.getLocationOnScreen(p);
			// The right edge must also fit, so a column cut off past 1280 fails, with the visit
			// number in the message.
			assertTrue("visit " + (i + 1), onScreen(oStar) && p[0] + oStar.getWidth() <= 1280);
		}
	}

	/**
	 * Native graphics make the drawn bitmap hold real pixels for the colour checks.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void typedSearchWordReadsOnTheSearchBar() throws Exception
	{
		FmFileTreeListActivity a = LocalFileListTest.fromHome(R.id.btn_local, FmFileTreeListActivity.class);
		View oDecor = a.getWindow().getDecorView();
		// Search on the action bar, then its magnifier; the word goes into the search field shown there.
		((View)ActionModeCountTest.find(oDecor, android.widget.TextView.class, a.getString(R.string.filelist_menu_search)).getParent()).performClick();
		LocalFileListTest.settle();
		oDecor.findViewById(R.id.menu_localfilelist_mainmenu_search).performClick();
		LocalFileListTest.settle();
		// The platform's search field is found by its resource name, since it has no app id.
		android.widget.TextView oText = oDecor.findViewById(a.getResources().getIdentifier("android:id/search_src_text", null, null));
		oText.setText("rep");
		LocalFileListTest.settle();

		// The word is drawn in white on the bar, which is dark enough for it.
		Bitmap b = com.privenex.office.word.WordEditorTest.picture(oDecor);
		int[] p = new int[2];
		oText.getLocationInWindow(p);
		// Counts near-white pixels, where the channel sum exceeds 3 x 230, inside the field's
		// rectangle clipped to the bitmap.
		int nWhite = 0;
		for (int x = Math.max(p[0], 0); x < Math.min(p[0] + oText.getWidth(), b.getWidth()); x++)
			for (int y = Math.max(p[1], 0); y < Math.min(p[1] + oText.getHeight(), b.getHeight()); y++)
				if (Color.red(b.getPixel(x, y)) + Color.green(b.getPixel(x, y)) + Color.blue(b.getPixel(x, y)) > 3 * 230)
					nWhite++;
		// The sample is taken two pixels in from the field's right edge at mid-height, where the
		// bar and not the word is drawn.
		int nBar = b.getPixel(p[0] + oText.getWidth() - 2, p[1] + oText.getHeight() / 2);
		assertTrue(nWhite > 0);
		// The bar counts as dark when its channel sum is below 3 x 128; the hex colour is shown if
		// it fails.
		assertTrue(Integer.toHexString(nBar), Color.red(nBar) + Color.green(nBar) + Color.blue(nBar) < 3 * 128);
	}
}
