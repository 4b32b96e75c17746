/*
 * Opens a document through other tests' helpers, reaches a panel or dialog from menus or taps, and
 * checks that the screen built from resources shows the expected cells, pages or engine calls.
 * idle advances the main looper's clock by 600 ms, so work posted with a delay also runs before
 * the next step. sheet and panel chain a workbook, a selection of a given type in ShadowEvNative
 * and the property panel opened from the Edit item on a chosen tab.
 */
package com.privenex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.office.sheet.SheetEditorTest;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.viewer.ViewerOpenTest;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.office.word.WordEditorTest;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.uxcontrol.customwidget.UiTreeListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Screens that read arrays, layouts and images as the code reads them: the insert panel's Chart
 * tab, the border page, the shape replace page, a PDF's table of contents and the proofreading
 * help's animations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceJobsTest
{
	/** Each test opens its document as the first one (an editor left open by another test would be asked about). */
	@Before
	public void noOpenDocument()
	{
		com.privenex.CommonContext.setEditViewer(null);
	}

	private static void idle()
	{
		// idleFor moves the clock forward and runs tasks due within 600 ms, not only those already
		// due, so delayed layout and animations happen before the next lookup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void menu(Activity a_oActivity, int a_nId)
	{
		// clickMenuItem reports whether the item was handled; asserting it makes a missing or
		// unhandled item fail at this point.
		assertTrue(shadowOf(a_oActivity).clickMenuItem(a_nId));
		idle();
	}

	/** A workbook opened from the file list with an object of the type selected (1 cells, 6 a shape). */
	private static UxSheetEditorActivity sheet(int a_nType) throws Exception
	{
		UxSheetEditorActivity oSheet = SheetEditorTest.open();
		// ShadowEvNative is told a selection of a_nType exists at the given four coordinates; the
		// idle lets the editor react to it.
		ShadowEvNative.select(a_nType, 100, 100, 300, 300);
		idle();
		return oSheet;
	}

	/** The property panel of the selection, from the Edit menu item, on its tab. */
	private static Dialog panel(Activity a_oActivity, int a_nTab)
	{
		menu(a_oActivity, R.id.edit);
		// The panel only exists once the Edit item has been handled, and it is found by its
		// fragment tag.
		Dialog oPanel = ((DialogFragment) a_oActivity.getFragmentManager().findFragmentByTag("PropertyEditFragment")).getDialog();
		((TabHost) oPanel.findViewById(android.R.id.tabhost)).setCurrentTab(a_nTab);
		idle();
		return oPanel;
	}

	private static <T extends View> T find(ViewGroup a_oGroup, Class<T> a_oClass)
	{
		for (int i = 0; i < a_oGroup.getChildCount(); i++)
		{
			View oChild = a_oGroup.getChildAt(i);
			// A child of the class is returned as it is without searching inside it; otherwise
			// only a ViewGroup is searched further, and the first match in child order wins.
			View oFound = a_oClass.isInstance(oChild) ? oChild : oChild instanceof ViewGroup ? find((ViewGroup) oChild, a_oClass) : null;
			if (oFound != null)
				return a_oClass.cast(oFound);
		}
		return null;
	}

	@Test
	public void insertChartTab() throws Exception
	{
		UxSheetEditorActivity oSheet = sheet(1);
		// Insert, then Chart in its drop-down: the insert panel opens on its Chart tab, one cell per chart type
		menu(oSheet, R.id.insert);
		ListView oItems = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The item at position 3 of the popup list is clicked, with a null view.
		oItems.performItemClick(null, 3, 3);
		idle();
		GridView oTypes = (GridView) oSheet.getFragmentManager().findFragmentByTag("Base Insert").getView().findViewById(R.id.type);
		// 20 cells are expected, the same count the chart panel's type grid shows.
		assertEquals(20, oTypes.getCount());
	}

	@Test
	public void chartPanel() throws Exception
	{
		// The assertion at the end looks for the engine call in ShadowLog, and this flag is set
		// before anything opens for that reason.
		com.privenex.common.util.CMLog.DEBUG_ENGINE_EXTRACT = true;
		// a selected chart's panel opens on its type page, one cell per chart type, and its label page beside it
		Dialog oPanel = panel(sheet(8), 0);
		assertEquals(20, ((GridView) oPanel.findViewById(R.id.style_grid)).getCount());
		// its Format tab opens, and its Style tab, where a picked style goes to the engine
		TabHost oTabs = (TabHost) oPanel.findViewById(android.R.id.tabhost);
		// Tab 2 is shown first so its page is built; tab 1 is left current.
		oTabs.setCurrentTab(2);
		oTabs.setCurrentTab(1);
		idle();
		// The lookup goes through the current tab's view because the type page also holds a view
		// with R.id.style_grid, which oPanel.findViewById could return instead.
		GridView oStyles = (GridView) oTabs.getCurrentView().findViewById(R.id.style_grid);
		oStyles.performItemClick(oStyles.getChildAt(4), 4, 4);
		// The logged style is getChartStyleIdPosition(4), not the raw position 4, so the grid
		// position is translated before it reaches the engine.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(o -> o.msg.contains("IChartTitleInfo") && o.msg.contains("a_nChartStyle:" + CoCoreChartProperty.getChartStyleIdPosition(4))));
	}

	@Test
	public void borderPage() throws Exception
	{
		Dialog oPanel = panel(sheet(1), 3);
		GridView oBorders = (GridView) oPanel.findViewById(R.id.border_1);
		assertEquals(6, oBorders.getCount());
	}

	@Test
	public void penColourPicker() throws Exception
	{
		// a viewer's pen settings: the last colour cell opens the colour picker (its frames are nine-patches)
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello world"));
		menu(oWord, R.id.change_drawing_mode);
		oWord.findViewById(R.id.drawing_setting).performClick();
		idle();
		GridView oColours = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.pen_colors);
		// The last cell is at getCount() - 1; the clicked view is passed as null.
		oColours.performItemClick(null, oColours.getCount() - 1, 0);
		idle();
		// isShown is true only when the picker and all its ancestors are visible.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.color_picker).isShown());
	}

	@Test
	public void shapeReplacePage() throws Exception
	{
		Dialog oPanel = panel(sheet(6), 3);
		ExpandableListView oShapes = find((ViewGroup) oPanel.getWindow().getDecorView(), ExpandableListView.class);
		// the basic shapes' first row: its first shape, the oval, replaces the selected shape
		ViewGroup oRow = (ViewGroup) oShapes.getExpandableListAdapter().getChildView(1, 0, false, null, oShapes);
		oRow.getChildAt(0).performClick();
		// Only the start of the last shape call to the engine is compared.
		assertTrue(ShadowEvNative.s_szLastShapeCall.startsWith("ISetShapeProperty 8192"));
	}

	@Test
	public void insertedShapeShowsAmongTheRecent() throws Exception
	{
		// the first shape ever inserted from the insert panel's Shape tab appears in its recent row
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello world"));
		// Index 4 opens the insert panel, found below by the tag "Base Insert".
		oWord.onInsertItemSelected(4);
		idle();
		android.app.Fragment oInsert = oWord.getFragmentManager().findFragmentByTag("Base Insert");
		((TabHost) oInsert.getView().findViewById(R.id.tabHost)).setCurrentTab(1);
		idle();
		ExpandableListView oShapes = (ExpandableListView) oInsert.getView().findViewById(R.id.shape_listview);
		// Group 3's first row is built from the adapter, and its second shape is inserted.
		ViewGroup oRow = (ViewGroup) oShapes.getExpandableListAdapter().getChildView(3, 0, false, null, oShapes);
		oRow.getChildAt(1).performClick();
		idle();
		// Once laid out, child 1 of the shape list is the recent row, with 6 slots.
		ViewGroup oRecent = (ViewGroup) oShapes.getChildAt(1);
		assertEquals(6, oRecent.getChildCount());
		// Only the first slot carries a tag after one insert, so exactly one recent shape is
		// recorded.
		assertTrue(oRecent.getChildAt(0).getTag() != null && oRecent.getChildAt(1).getTag() == null);
	}

	@Test
	public void pdfTableOfContents() throws Exception
	{
		// ISO-8859-1 maps each character to one byte, so the file holds exactly these bytes: a
		// single page object and no outline.
		UxPdfViewerActivity oViewer = ViewerOpenTest.open(UxPdfViewerActivity.class, ViewerOpenTest.write("toc.pdf",
				"%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n%%EOF\n".getBytes("ISO-8859-1")));
		menu(oViewer, R.id.table_of_contents);
		View oToc = oViewer.findViewById(R.id.holder_pdf_table_contents);
		assertTrue(oToc.findViewById(R.id.tree) instanceof UiTreeListView);
	}

	@Test
	public void proofreadingHelpAnimates() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello world"));
		menu(oWord, R.id.change_mode);
		menu(oWord, R.id.change_drawing_mode);
		oWord.findViewById(R.id.drawing_text_correction).performClick();
		idle();
		// The help is the dialog that the text-correction tool opened last.
		Dialog oHelp = ShadowDialog.getLatestDialog();
		// the help shows a mark's animation (a GIF played as a Movie) as the window draws
		oHelp.findViewById(R.id.help_enter).performClick();
		View oDecor = oHelp.getWindow().getDecorView();
		// No assertion here: the test fails only if drawing the decor through
		// WordEditorTest.picture throws or fails.
		WordEditorTest.picture(oDecor);
	}
}
