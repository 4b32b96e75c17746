/*
 * Shared harness and end-to-end tests for the word editor. docx builds a one-paragraph document,
 * and open hands it to FmLauncherActivity, starts the editor activity it routes to and calls the
 * surface callbacks by hand so the editor lays out at 800 x 1200 and loads. The controller stays
 * in s_oOpen, and close tears it down after each test. Other test classes reuse the static
 * helpers: idle runs the main looper, menu and fileMenu click, called searches the engine trace in
 * ShadowLog, find looks up views and png writes screenshots.
 */
package com.privenex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.common.util.CMLog;
import com.privenex.office.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.splash.SplashActivityTest;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uiunit.UiEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opens a docx as the file list does and edits it in the word editor over the engine stand-in.
 * The engine calls are read back from the engine interface's own trace log.
 */
@RunWith(RobolectricTestRunner.class)
public class WordEditorTest
{
	/**
	 * Always writes the same memo.docx in the files folder, replacing any earlier one; the text
	 * goes into the XML unescaped, so callers pass plain words only.
	 */
	public static File docx(String a_szText) throws Exception
	{
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.docx");
		// The archive holds a single word/document.xml entry with one run of text.
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		oZip.putNextEntry(new ZipEntry("word/document.xml"));
		oZip.write(("<w:document><w:body><w:p><w:r><w:t>" + a_szText + "</w:t></w:r></w:p></w:body></w:document>").getBytes("UTF-8"));
		oZip.close();
		return oFile;
	}

	/**
	 * 600 ms of looper time, enough for posts delayed within that window; many steps below depend
	 * on it before reading results.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
	}

	/** Starts the program to its home screen, version and notices checked today so that no server is asked. */
	public static FmFileHomeActivity start()
	{
		// Stamping both check times with now makes the home screen treat the update and notice
		// checks as already done.
		long nNow = System.currentTimeMillis();
		RuntimeEnvironment.getApplication().getSharedPreferences("update_info", 0).edit().putLong("latest_check_time", nNow).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("notice_info", 0).edit().putLong("latest_notice_check_time", nNow).commit();
		return SplashActivityTest.toHome();
	}

	/**
	 * Only one editor is tracked; open replaces it, so each test opens at most one editor that
	 * close must clean up.
	 */
	private static org.robolectric.android.controller.ActivityController<UxWordEditorActivity> s_oOpen;

	@org.junit.After
	public void close()
	{
		// Tests that never open an editor leave this null, and close then does nothing.
		if (s_oOpen != null)
		{
			// finish comes before the lifecycle calls so the editor closes as it does when the
			// user leaves it.
			s_oOpen.get().finish();
			s_oOpen.pause().stop().destroy();
			s_oOpen = null;
		}
	}

	/** Opens the file through FmLauncherActivity and starts the editor it asks for. */
	public static UxWordEditorActivity open(File a_oFile) throws Exception
	{
		// A static switch set before the editor is built; it stays on for every later test in the
		// run.
		CMLog.DEBUG_ENGINE_EXTRACT = true;
		// Reports 100000 blocks with 50000 free and available on external storage, so free-space
		// checks made on open find room.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		FmLauncherActivity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(a_oFile))).setup().get();
		// The launcher only routes; the intent it would start is taken and run here by hand.
		Intent oIntent = shadowOf(oLauncher).getNextStartedActivity();
		assertEquals(UxWordEditorActivity.class.getName(), oIntent.getComponent().getClassName());
		s_oOpen = Robolectric.buildActivity(UxWordEditorActivity.class, oIntent).setup();
		UxWordEditorActivity oWord = s_oOpen.get();
		ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf(oWord.getSurfaceView()).getFakeSurfaceHolder();
		// The surface never gets a real window here, so each callback is told of creation and a
		// change to format 0 at 800 by 1200; without this the editor would not lay out or load.
		for (android.view.SurfaceHolder.Callback cb : oHolder.getCallbacks())
		{
			cb.surfaceCreated(oHolder);
			cb.surfaceChanged(oHolder, 0, 800, 1200);
		}
		idle();
		// m_bLoadComplete must already be true after one idle, so a slower load fails here instead
		// of in a later step.
		assertTrue(oWord.m_bLoadComplete);
		return oWord;
	}

	/** The view (a window's decor view) drawn as it shows. */
	public static android.graphics.Bitmap picture(View a_oView)
	{
		// The view must already be laid out: createBitmap throws for a width or height of zero.
		android.graphics.Bitmap oBitmap = android.graphics.Bitmap.createBitmap(a_oView.getWidth(), a_oView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		a_oView.draw(new android.graphics.Canvas(oBitmap));
		return oBitmap;
	}

	/** Draws the view (a window's decor view) as it shows into target/screens/NAME.png, to be looked at. */
	public static void png(View a_oView, String a_szName) throws Exception
	{
		android.graphics.Bitmap oBitmap = picture(a_oView);
		// The path is relative to the working folder of the test run.
		File oDir = new File("target/screens");
		oDir.mkdirs();
		try (FileOutputStream oOut = new FileOutputStream(new File(oDir, a_szName + ".png")))
		{
			// PNG is lossless, so the quality argument does not change the output.
			oBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, oOut);
		}
	}

	/** True when the engine got the call with a trace containing the text. */
	static boolean called(String a_szMethod, String a_szText)
	{
		// Both texts must occur in the same trace message; an empty second text matches any
		// message that contains the first.
		for (ShadowLog.LogItem oItem : ShadowLog.getLogs())
			if (oItem.msg.contains(a_szMethod) && oItem.msg.contains(a_szText))
				return true;
		return false;
	}

	static void menu(Activity a_oActivity, int a_nId)
	{
		shadowOf(a_oActivity).clickMenuItem(a_nId);
		idle();
	}

	/** Taps the action bar's file button and the File menu's row (0 Save, 1 Save as, 4 Broadcast in an editor's menu). */
	public static void fileMenu(Activity a_oActivity, int a_nRow)
	{
		// The icon area in the action bar's custom view opens the "file menu" fragment.
		a_oActivity.getActionBar().getCustomView().findViewById(R.id.actionbar_icon_lay).performClick();
		idle();
		android.app.Fragment oMenu = a_oActivity.getFragmentManager().findFragmentByTag("file menu");
		ListView oList = find(oMenu.getView(), ListView.class);
		// The row view, its position and its id are all passed, so a listener that reads any of
		// them sees the same row.
		oList.performItemClick(oList.getChildAt(a_nRow), a_nRow, a_nRow);
		idle();
	}

	/** The first view of the class in the tree. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View a_oView, Class<T> a_oClass)
	{
		// Pre-order search: the view itself is tested before its children, and the first match
		// found wins.
		if (a_oClass.isInstance(a_oView))
			return (T)a_oView;
		for (int i = 0; a_oView instanceof ViewGroup && i < ((ViewGroup)a_oView).getChildCount(); i++)
		{
			T oFound = find(((ViewGroup)a_oView).getChildAt(i), a_oClass);
			if (oFound != null)
				return oFound;
		}
		return null;
	}

	/** Moves the document to the file list's root, the folder the save dialog offers. */
	public static File toRoot(File a_oFile)
	{
		// The rename must succeed, and it fails across file systems, so the document ends up in
		// the folder the save dialog starts in.
		File oFile = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_oFile.getName());
		oFile.getParentFile().mkdirs();
		assertTrue(a_oFile.renameTo(oFile));
		// Storage stats for the data folder are registered as well, so a save there finds free
		// space.
		ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 50000, 50000);
		return oFile;
	}

	/** Saves with File > Save as under the typed name; returns the new file, which is in the document's folder. */
	public static File saveAs(Activity a_oActivity, File a_oFile, String a_szName)
	{
		// Row 1 of the File menu is Save as; its dialog is the latest one shown.
		fileMenu(a_oActivity, 1);
		android.app.Dialog oSave = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		find(oSave.getWindow().getDecorView(), EditText.class).setText(a_szName);
		oSave.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		String szName = a_oFile.getName();
		// The new name takes the extension of the old file from its last dot, so the file name
		// must contain a dot.
		return new File(a_oFile.getParentFile(), a_szName + szName.substring(szName.lastIndexOf('.')));
	}

	@Test
	public void editsFindsReplacesLaysOutAndSavesAs() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		// The editor opens in mode 1, and change_mode switches it to 0, the editing mode the later
		// steps need.
		assertEquals(1, oWord.getViewMode());
		menu(oWord, R.id.change_mode);
		assertEquals(0, oWord.getViewMode());

		// Committing text through the surface's input connection types as a keyboard would.
		oWord.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
		idle();
		assertTrue(called("IInsertString", "aszTemp:Hi"));
		menu(oWord, R.id.undo);
		menu(oWord, R.id.redo);
		// Undo and redo must each be traced, both with action 0.
		assertTrue(called("bUndo:true", "nAction:0") && called("bUndo:false", "nAction:0"));

		// find and replace "world" by "there"
		menu(oWord, R.id.find_replace);
		com.privenex.uxcontrol.uicontrol.UiFindReplaceActionModeCallback oFind = ReflectionHelpers.getField(oWord, "mFindReplaceActionModeCallback");
		oFind.getmFindEditText().setText("world");
		oFind.getmReplaceEditText().setText("there");
		// A RoboMenuItem carrying only the id is enough to reach the replace-all branch.
		oFind.onActionItemClicked(null, new RoboMenuItem(R.id.replace_all));
		idle();
		assertTrue(called("ISetReplace", "there"));

		// a 3 x 2 table and a memo
		oWord.onInsertItemSelected(4);
		idle();
		android.app.Fragment oInsert = oWord.getFragmentManager().findFragmentByTag("Base Insert");
		((android.widget.TabHost) oInsert.getView().findViewById(R.id.tabHost)).setCurrentTab(2);
		idle();
		java.util.List<?> aPanels = ReflectionHelpers.getField(oInsert, "mTabPanelItems");
		android.view.View oTable = ReflectionHelpers.getField(aPanels.get(2), "mView");
		oTable.findViewById(R.id.ok).performClick();
		idle();
		// An empty text matches any ICreateTable trace, so only the call itself is checked.
		assertTrue(called("ICreateTable", ""));
		oWord.addMemo();
		idle();
		assertTrue(called("IMemoCommand", ""));

		// landscape through the page layout screen
		menu(oWord, R.id.page_layout);
		// The editor starts page layout for a result; the test builds that activity from the
		// captured intent.
		Intent oLayoutIntent = shadowOf(oWord).getNextStartedActivityForResult().intent;
		UiWordPageLayoutActivity oLayout = Robolectric.buildActivity(UiWordPageLayoutActivity.class, oLayoutIntent).setup().get();
		idle();
		oLayout.findViewById(R.id.btn_orientation_horizontal).performClick();
		((ActionMode) ReflectionHelpers.getField(oLayout.getWindow().getDecorView(), "mPrimaryActionMode")).finish();
		idle();
		assertTrue(oLayout.isFinishing());
		assertTrue(called("ISetPaperInfo", ""));
		// The result is delivered by hand to close the round trip the editor started.
		shadowOf(oWord).receiveResult(oLayoutIntent, Activity.RESULT_OK, null);

		// save as a new file, then back until the editor closes (the first back closes what is still open)
		File oCopy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy.docx");
		// onCommand is called directly with the target path, bypassing the save dialog.
		oWord.onCommand(null, UiEnum.EUnitCommand.eUC_File_SaveAs, oCopy.getAbsolutePath());
		idle();
		assertTrue(oCopy.length() > 0);
		// At most three presses of Back, since each press may close a layer that is still open
		// before the editor itself.
		for (int i = 0; i < 3 && !oWord.isFinishing(); i++)
		{
			oWord.onBackPressed();
			idle();
		}
		assertTrue(oWord.isFinishing());
	}

	/** Page layout: the left margin dragged slowly, a pixel per move, changes the margin shown. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void slowMarginDragChangesTheMargin() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.change_mode);
		menu(oWord, R.id.page_layout);
		Intent oLayoutIntent = shadowOf(oWord).getNextStartedActivityForResult().intent;
		UiWordPageLayoutActivity oLayout = Robolectric.buildActivity(UiWordPageLayoutActivity.class, oLayoutIntent).setup().get();
		idle();
		View oLeft = oLayout.findViewById(R.id.left_margin_indicator);
		// The drag starts at (100, 100) on the left margin indicator, and the popup text shown
		// then is the baseline.
		oLeft.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		android.widget.TextView oPopup = ReflectionHelpers.getField(find(oLayout.getWindow().getDecorView(), com.privenex.uxcontrol.uicontrol.word.UiWordPageLayoutPreView.class), "mTvMarginToastPopup");
		String szBefore = oPopup.getText().toString();
		// Ten moves, each one pixel further left and 20 ms apart, ending ten pixels from the
		// start.
		for (int i = 1; i <= 10; i++)
			oLeft.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100 - i, 100, 0));
		// The message shows the text before and after, so a failure tells whether the popup
		// changed at all.
		assertTrue(szBefore + " -> " + oPopup.getText(), !szBefore.equals(oPopup.getText().toString()));
	}

	/** Header/footer mode (the engine's notice 10), its options menu open, the screen turned: the editor comes back with the menu. */
	@Test
	public void headerFooterOptionsComeBackAfterTurning() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.change_mode);
		// Entering header/footer mode directly creates the action mode whose callback is read
		// next.
		oWord.onHeaderFooterMode(true);
		idle();
		ActionMode.Callback oMode = ReflectionHelpers.getField(oWord, "mHeaderFooterActionmode");
		oMode.onActionItemClicked(null, new RoboMenuItem(R.id.actinobar_header_preference));
		idle();
		// The qualifier change and configurationChange rebuild the activity; s_oOpen.get() then
		// returns the instance after the change.
		RuntimeEnvironment.setQualifiers("+land");
		s_oOpen.configurationChange();
		idle();
		// The menu fragment must be found again by its tag and showing, so it survived the
		// rebuild.
		android.app.DialogFragment oMenu = (android.app.DialogFragment)s_oOpen.get().getFragmentManager().findFragmentByTag("UiHeaderFooterMenuFragment");
		assertTrue(oMenu.getDialog().isShowing());
	}

	/** View › Memo right after opening, before any mode change: the editor stays open. */
	@Test
	public void memoMenuRightAfterOpeningKeepsTheEditorOpen() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.memo);
		assertTrue(!oWord.isFinishing());
	}

	@Test
	public void longPressOnATableAddsARowFromItsCross() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(2, 100, 100, 400, 200); // the engine reports table cells selected
		idle();
		// Only the down event is sent first; a second of looper time lets the long press fire and
		// show the table cross popup before the up event at 1000.
		oWord.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 150, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View oCross = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		oWord.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 200, 150, 0));
		idle();
		// Tapping the cross's top arrow must produce an edit trace of mode 0 and type 2.
		oCross.findViewById(R.id.toast_popup_table_iv_top).performClick();
		assertTrue(called("EDIT_MODE:0|EDIT_TYPE:2", ""));
	}

	@Test
	public void fontColourPaletteOpensThePicker() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(3, 100, 100, 300, 120); // text selected
		idle();
		menu(oWord, R.id.edit);
		View oPanel = oWord.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
		android.widget.GridView oColours = (android.widget.GridView)oPanel.findViewById(R.id.paletteview).findViewById(R.id.preset_color_grid);
		// The last palette cell opens the colour picker instead of applying a colour.
		oColours.performItemClick(null, oColours.getCount() - 1, 0); // its last cell
		idle();
		assertTrue(oWord.getFragmentManager().findFragmentByTag("color picker") != null);
	}

	@Test
	public void fileMenuSavesAndSavesAs() throws Exception
	{
		start();
		File oFile = toRoot(docx("Hello"));
		// Setting the time to 0 means any save moves it forward, which the check below relies on.
		oFile.setLastModified(0);
		UxWordEditorActivity oWord = open(oFile);
		menu(oWord, R.id.change_mode);
		oWord.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
		idle();
		// Row 0 is Save; a second of looper time lets the write finish.
		fileMenu(oWord, 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(oFile.lastModified() > 0);
		assertTrue(saveAs(oWord, oFile, "renamed").length() > 0);
	}

	/** Insert › Chart, its first type: the new chart is selected; Edit, its legend Left goes to the engine with the chart's series and item names. */
	@Test
	public void insertedChartTakesALegendFromItsPanel() throws Exception
	{
		UxWordEditorActivity oWord = open(docx("Sales"));
		menu(oWord, R.id.change_mode);
		menu(oWord, R.id.insert);
		ListView oInsert = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		// Row 4 of the insert list opens the insert fragment; page 3 holds the chart types.
		oInsert.performItemClick(oInsert.getChildAt(4), 4, 4);
		idle();
		android.app.Fragment oPanel = oWord.getFragmentManager().findFragmentByTag("Base Insert");
		((android.widget.TabHost)oPanel.getView().findViewById(R.id.tabHost)).setCurrentTab(3);
		idle();
		java.util.List<?> aPanels = ReflectionHelpers.getField(oPanel, "mTabPanelItems");
		android.widget.GridView oTypes = (android.widget.GridView)((View)ReflectionHelpers.getField(aPanels.get(3), "mView")).findViewById(R.id.type);
		oTypes.performItemClick(oTypes.getChildAt(0), 0, 0);
		idle();
		menu(oWord, R.id.edit);
		// legend_1 is expected to set the legend to Left.
		oWord.getCurrentUiPropertyEditFragment().getDialog().findViewById(R.id.legend_1).performClick();
		idle();
		// the legend change (mask 32) carries the chart's 4 items and 3 series, and the legend
		assertTrue(called("chartType:32|", "|rowCount:4|colCount:3|") && called("chartType:32|", "|dataLabel:" + com.privenex.office.evengine.CoCoreChartProperty.ChartLegend.Left.ordinal() + "|"));
	}

	/** The first row of the list under the view shows its name and icon. */
	private static void assertFirstRowShown(View a_oRoot)
	{
		// Rows are found by the tags "name" and "image" rather than by ids.
		View oRow = find(a_oRoot, ListView.class).getChildAt(0);
		assertTrue(((android.widget.TextView)oRow.findViewWithTag("name")).getText().length() > 0);
		assertTrue(((android.widget.ImageView)oRow.findViewWithTag("image")).getDrawable() != null);
		// Over 20 pixels tall, so the row was laid out with content and not collapsed.
		assertTrue(oRow.getHeight() > 20);
	}

	@Test
	public void newFilePopupAndFileMenuShowTheirRows() throws Exception
	{
		FmFileHomeActivity oHome = start();
		// The new-file popup is a fragment tagged "create" on the home activity.
		menu(oHome, R.id.menu_home_mainmenu_newfile);
		assertFirstRowShown(oHome.getFragmentManager().findFragmentByTag("create").getView());
		UxWordEditorActivity oWord = open(docx("Hello"));
		oWord.getActionBar().getCustomView().findViewById(R.id.actionbar_icon_lay).performClick();
		idle();
		assertFirstRowShown(oWord.getFragmentManager().findFragmentByTag("file menu").getView());
	}

	@Test
	public void insertShowsItsList() throws Exception
	{
		start();
		UxWordEditorActivity oWord = open(docx("Hello"));
		menu(oWord, R.id.change_mode);
		menu(oWord, R.id.insert);
		View oList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The first row of the insert list must read the gallery string.
		assertEquals(oWord.getString(R.string.string_word_insert_gallery), ((android.widget.TextView)find(oList, ListView.class).getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
	}

	/** A chart's inline popup, More, Data sheet: the sheet opens, a typed value goes to the chart, and the sheet opens again with it. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartDataSheetEditsTheChart() throws Exception
	{
		start();
		UxWordEditorActivity oWord = open(docx("Sales"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(8, 100, 200, 300, 400); // a chart selected
		idle();
		android.app.Dialog oSheet = PropertyPanelsTest.popup(oWord, UiInlineFunction.FunctionType.DATA_SHEET);
		png(oSheet.getWindow().getDecorView(), "word_chart_data_sheet");
		oSheet.findViewById(10202).performClick(); // the first value cell, B2
		((EditText)oSheet.findViewById(R.id.et_cell_editor)).setText("42");
		oSheet.findViewById(R.id.button2).performClick(); // OK
		idle();
		// The OK must send the chart back to the engine with chart type 896 in its trace.
		assertTrue(called("ISetBwpChart", "chartType:896"));
		// Reopening the sheet reads the values back, so 42 must now show in B2.
		oSheet = PropertyPanelsTest.popup(oWord, UiInlineFunction.FunctionType.DATA_SHEET);
		assertEquals("42", ((android.widget.TextView)oSheet.findViewById(10202)).getText().toString());
	}

	/** A colour picked on the colour picker's field goes to the engine opaque. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedFontColourIsOpaque() throws Exception
	{
		start();
		UxWordEditorActivity oWord = open(docx("Hello world"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(3, 100, 100, 300, 120); // text selected
		idle();
		menu(oWord, R.id.edit);
		View oPanel = oWord.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
		android.widget.GridView oColours = (android.widget.GridView)oPanel.findViewById(R.id.paletteview).findViewById(R.id.preset_color_grid);
		oColours.performItemClick(null, oColours.getCount() - 1, 0);
		idle();
		android.app.Dialog oPicker = ((android.app.DialogFragment)oWord.getFragmentManager().findFragmentByTag("color picker")).getDialog();
		png(oPicker.getWindow().getDecorView(), "word_colour_picker");
		View oField = ((ViewGroup)oPicker.findViewById(R.id.color_picker)).getChildAt(0);
		View oNew = oPicker.findViewById(R.id.color);
		for (int x = 6; x < oField.getWidth() - 6; x += 7) // taps across the field: the new colour is opaque at each
		{
			oField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 60, 0));
			oField.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 60, 0));
			// The unsigned shift leaves the alpha byte as 0 to 255, so an opaque colour compares
			// equal to 0xff and not to -1.
			assertEquals("x " + x, 0xff, ((android.graphics.drawable.ColorDrawable)oNew.getBackground()).getColor() >>> 24);
		}
		// The colour from the last tap is the one OK should apply.
		int nColour = ((android.graphics.drawable.ColorDrawable)oNew.getBackground()).getColor();
		oPicker.findViewById(R.id.button2).performClick(); // OK
		idle();
		// The colour is traced as a decimal int with a trailing |, so the check matches the whole
		// value.
		assertTrue(called("ISetFontAttribute", "a_nFColor:" + nColour + "|"));
	}
}
