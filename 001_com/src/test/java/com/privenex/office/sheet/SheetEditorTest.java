/*
 * Robolectric tests that write small xlsx zip files into the app's files directory and open each
 * one the way a user would: the file manager activity receives a view or edit intent and starts
 * the sheet editor. The tests then drive the editor through its formula bar, dialogs, menus, sheet
 * bar, keypad and touches on its surface, and check cell text through ShadowEvNative.cell(row,
 * column) and sheet names through the core interface. The main looper is paused, so every action
 * is followed by an idle step that runs the work it posted. Timed idles advance the clock so that
 * delayed work also runs. Each test opens one editor through open, which records its controller in
 * a static field, and the @After method tears that editor down.
 */
package com.privenex.office.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.privenex.common.UserClasses;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.office.R;
import com.privenex.office.word.WordEditorTest;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/** Opens an xlsx from the file list and works on it through the sheet editor's own controls. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the engine stand-in keeps the cells typed: the test from A1 runs first
public class SheetEditorTest
{
	/**
	 * Runs the tasks already due on the paused main looper without moving the clock, so work
	 * posted with a delay stays queued.
	 */
	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a minimal workbook: a zip with a single empty worksheet part and no workbook part.
	 * Each call overwrites the same book.xlsx.
	 */
	private static File book() throws Exception
	{
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		oZip.putNextEntry(new ZipEntry("xl/worksheets/sheet1.xml"));
		oZip.write("<worksheet><sheetData/></worksheet>".getBytes("UTF-8"));
		oZip.close();
		return oFile;
	}

	/**
	 * The common case: a fresh empty book opened for editing.
	 */
	public static UxSheetEditorActivity open() throws Exception
	{
		return open(book(), Intent.ACTION_EDIT);
	}

	/**
	 * Controller of the editor opened last. Each open replaces it, so close tears down only the
	 * most recent editor.
	 */
	private static org.robolectric.android.controller.ActivityController<UxSheetEditorActivity> m_oOpen;

	/**
	 * Runs after every test: finish, then the pause, stop and destroy lifecycle steps, then an
	 * idle so the work they post runs before the next test starts.
	 */
	@org.junit.After
	public void close()
	{
		m_oOpen.get().finish();
		m_oOpen.pause().stop().destroy();
		idle();
	}

	/**
	 * The file manager is launched with the intent, and the editor is built from the activity
	 * intent the file manager starts, not from the test's own intent.
	 */
	private static UxSheetEditorActivity open(File oFile, String a_szAction) throws Exception
	{
		// Gives external storage a fixed block count and free count, so StatFs queries on it
		// return these numbers and not zeros.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		FmLauncherActivity oList = Robolectric.buildActivity(FmLauncherActivity.class,
				new Intent(a_szAction, Uri.fromFile(oFile))).setup().get();
		Intent oIntent = shadowOf(oList).getNextStartedActivity();
		m_oOpen = Robolectric.buildActivity(UxSheetEditorActivity.class, oIntent).setup();
		UxSheetEditorActivity oSheet = m_oOpen.get();
		// Robolectric never creates a real surface, so the holder's callbacks are called by hand
		// with an 800 by 1200 size. The touch points in the tests, such as 10,10 for A1, fall
		// inside this size.
		ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf(oSheet.getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback oCallback : oHolder.getCallbacks())
		{
			oCallback.surfaceCreated(oHolder);
			oCallback.surfaceChanged(oHolder, 0, 800, 1200);
		}
		idle();
		return oSheet;
	}

	/**
	 * Moves the main looper's clock forward by the given time and runs every task that falls due
	 * on the way, including delayed ones.
	 */
	private static void idle(long a_nMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a_nMillis));
	}

	/**
	 * The idle after requestFocus lets focus handling finish before the text is set. The OK click
	 * commits the cell and moves the cursor down, so successive calls fill one column downward.
	 * For example, "3" and then "=A1*2" end up in rows 0 and 1 of column 0.
	 */
	private static void enter(UxSheetEditorActivity a_oSheet, String a_szText)
	{
		UiFormulaEditText oFormula = a_oSheet.getFormulaEditText();
		oFormula.requestFocus();
		idle();
		oFormula.setText(a_szText);
		a_oSheet.findViewById(R.id.btn_functiombar_button_ok).performClick();
		idle();
	}

	/**
	 * The format row's parent must be a ListView, because the click goes through that list at the
	 * row's own position. The 300 ms idle lets the format's dialog open.
	 */
	private static void pickFormat(Dialog a_oPanel, int a_nFormatId)
	{
		View oRow = a_oPanel.findViewById(a_nFormatId);
		ListView oList = (ListView)oRow.getParent();
		oList.performItemClick(oRow, oList.getPositionForView(oRow), 0);
		idle(300);
	}

	@Test
	public void editsASheet() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		// The flag is set once the document has finished loading. The checks that follow depend on
		// it.
		assertTrue(oSheet.m_bLoadComplete);

		// a value and a formula through the formula bar; OK moves down
		UiFormulaEditText oFormula = oSheet.getFormulaEditText();
		enter(oSheet, "3");
		enter(oSheet, "=A1*2");
		assertEquals("3", ShadowEvNative.cell(0, 0));
		assertEquals("=A1*2", ShadowEvNative.cell(1, 0));

		// fx: search the functions dialog and pick SUM, which starts the formula
		oFormula.requestFocus();
		// The fx button opens the functions dialog. The 200 ms idle lets the dialog appear before
		// ShadowDialog reads it.
		oSheet.findViewById(R.id.btn_functiombar_button_fx).performClick();
		idle(200);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((EditText)oDialog.findViewById(R.id.edittext_for_search)).setText("SUM");
		ListView oList = (ListView)oDialog.findViewById(R.id.listview_function_list);
		// With the search set to "SUM", the first row of the filtered list is the one picked.
		oList.performItemClick(null, 0, 0);
		idle(600);
		assertEquals("=SUM(", oFormula.getText().toString());
		// The full formula replaces the started text. It lands in the third row because each
		// earlier OK moved the cursor down.
		enter(oSheet, "=SUM(A1:A2)");
		assertEquals("=SUM(A1:A2)", ShadowEvNative.cell(2, 0));

		// sheet bar: add a sheet, then rename it; an empty name is refused with a message
		oSheet.findViewById(R.id.add_button).performClick();
		idle(300);
		UiSheetbar oBar = oSheet.getSheetbar();
		assertEquals(2, oBar.getSheetItem().size());
		oBar.startRenameEditMode(oBar.getSheetItem().get(1).m_oSheetButton.getNativeView());
		EditText oName = (EditText)oBar.getSheetItem().get(1).m_oSheetButton.getNativeView().findViewById(R.id.edittext_sheet_rename);
		// An empty name keeps rename mode on, shows a message dialog, and leaves the stored name
		// as "Sheet2".
		oName.setText("");
		oName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(oBar.isRenameMode());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Sheet2", oSheet.getCoreInterface().getSheetInfo().aszSheetNameList.get(1));
		// The message dialog is dismissed first, so the next Done on the field is handled.
		ShadowDialog.getLatestDialog().dismiss();
		oName.setText("Totals");
		oName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(300);
		assertEquals("Totals", oSheet.getCoreInterface().getSheetInfo().aszSheetNameList.get(1));

		// sort the new sheet's column (select all, Sort, OK: ascending by its column), then filter
		enter(oSheet, "5");
		enter(oSheet, "1");
		enter(oSheet, "3");
		// Ctrl+A sent to the surface selects the whole sheet before the Sort menu item is used.
		oSheet.getSurfaceView().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
		shadowOf(oSheet).clickMenuItem(R.id.sort);
		idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		idle(300);
		assertEquals("1", ShadowEvNative.cell(0, 0));
		assertEquals("5", ShadowEvNative.cell(2, 0));
		shadowOf(oSheet).clickMenuItem(R.id.filter);
		assertTrue(oSheet.getCoreInterface().getIsSheetFilterEnable());

		// conditional formatting: a colour scale applies to the selection at once
		oSheet.onConditionalFormatting(true);
		idle(300);
		GridView oScales = (GridView)oSheet.findViewById(R.id.gv_conditional_formatting_color_scales);
		oScales.performItemClick(oScales.getChildAt(0), 0, 0);
		idle(300);
		assertEquals(1, ShadowEvNative.rules().size());

		// save as a new path, as the save dialog sends it: the file appears
		File oCopy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved/copy.xlsx");
		// The path has a "saved" subdirectory that the test never creates. The 1000 ms idle lets
		// the save finish before the file length is checked.
		oSheet.onCommand(null, UiEnum.EUnitCommand.eUC_File_SaveAs, oCopy.getAbsolutePath());
		idle(1000);
		assertTrue(oCopy.length() > 0);

		// number formats from the Number tab of the cell panel: time (hh:mm:ss), scientific (2 places)
		shadowOf(oSheet).clickMenuItem(R.id.edit);
		idle(600);
		Dialog oPanel = ((DialogFragment)oSheet.getFragmentManager().findFragmentByTag("PropertyEditFragment")).getDialog();
		((TabHost)oPanel.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		idle(600);
		// The time row opens a sub-dialog. Choosing hh_mm_ss and then button2 stores
		// TIME_TYPE_TIME_3 as the format's time type.
		pickFormat(oPanel, R.id.time);
		Dialog oTime = ShadowDialog.getLatestDialog();
		((RadioButton)oTime.findViewById(R.id.hh_mm_ss)).performClick();
		oTime.findViewById(R.id.button2).performClick();
		idle(300);
		assertEquals(UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3, oSheet.getCoreInterface().getFormatTimeInfo());
		pickFormat(oPanel, R.id.scientific);
		Dialog oScientific = ShadowDialog.getLatestDialog();
		// Two increment clicks give 2 decimal places, so the count starts at 0 here.
		oScientific.findViewById(R.id.increment).performClick();
		oScientific.findViewById(R.id.increment).performClick();
		oScientific.findViewById(R.id.button2).performClick();
		idle(300);
		assertEquals(2, oSheet.getCoreInterface().getFormatScientificInfo());
		// The panel is dismissed and idled away before teardown.
		oPanel.dismiss();
		idle(300);
	}

	/** A1:B3 filled and selected: the menu's Sort is enabled, and sorting by Column A moves each row's cells together. */
	@Test
	public void sortsASelectedRangeByItsFirstColumn() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		// Pear, Apple and Fig fill A1 to A3.
		for (String szCell : new String[] { "Pear", "Apple", "Fig" })
			enter(oSheet, szCell);
		// A press and lift at 90,10 moves the cursor to B1. The 600 ms idle lets the tap's delayed
		// handling run before the next entry.
		oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 10, 0)); // B1
		oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 90, 10, 0));
		idle(600);
		for (String szCell : new String[] { "3", "1", "2" })
			enter(oSheet, szCell);
		oSheet.getSurfaceView().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
		idle(300);
		// The editor's menu is a private field read by reflection, to check that Sort is enabled
		// while a range is selected.
		assertTrue(((android.view.Menu)org.robolectric.util.ReflectionHelpers.getField(oSheet, "m_oMenu")).findItem(R.id.sort).isEnabled());
		shadowOf(oSheet).clickMenuItem(R.id.sort);
		idle(300);
		android.widget.Spinner oKey = (android.widget.Spinner)ShadowDialog.getLatestDialog().findViewById(R.id.spinner_primary);
		// Index 1 of the primary key spinner is the "Column A" entry, which the next line
		// confirms.
		oKey.setSelection(1);
		idle(300);
		assertEquals("Column A", oKey.getSelectedItem().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		idle(300);
		// The pairs before sorting are Pear 3, Apple 1 and Fig 2. Ordered by column A they become
		// Apple 1, Fig 2, Pear 3, which shows that each B value moved with its row.
		String[] aRows = { "Apple 1", "Fig 2", "Pear 3" };
		for (int i = 0; i < 3; i++)
			assertEquals(aRows[i], ShadowEvNative.cell(i, 0) + " " + ShadowEvNative.cell(i, 1));
	}

	@Test
	public void savesFromTheFileMenuAfterEditMode() throws Exception
	{
		WordEditorTest.start();
		File oFile = WordEditorTest.toRoot(book());
		// The time stamp is set to 0, so any write by the save makes lastModified greater than 0.
		oFile.setLastModified(0);
		// A view intent opens the editor in view mode 1. The Edit mode button switches it to 0 so
		// that typing is accepted.
		UxSheetEditorActivity oSheet = open(oFile, Intent.ACTION_VIEW);
		assertEquals(1, oSheet.getViewMode());
		oSheet.findViewById(R.id.change_mode).performClick(); // the action bar's Edit mode button
		idle();
		assertEquals(0, oSheet.getViewMode());
		enter(oSheet, "7");
		assertEquals("7", ShadowEvNative.cell(0, 0));
		// Uses the first entry of the File menu. The check after it shows that this entry writes
		// the file back.
		WordEditorTest.fileMenu(oSheet, 0);
		idle(1000);
		assertTrue(oFile.lastModified() > 0);
		// The helper's result must be a file with some content.
		assertTrue(WordEditorTest.saveAs(oSheet, oFile, "renamed").length() > 0);
	}

	/** "=A1+SUM" typed in the formula bar: the completion list's SUM keeps "=A1+" before it. */
	@Test
	public void functionListKeepsTheTypedFormula() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		UiFormulaEditText oFormula = formulaOfA1(oSheet);
		oFormula.setText("=A1+SUM");
		idle();
		// The completion list is the first child of its holder. It appears once the typed text
		// ends in a function-name prefix.
		ListView oList = (ListView)((ViewGroup)oSheet.findViewById(R.id.holder_function_auto_list)).getChildAt(0);
		assertTrue(oList.isShown());
		oList.performItemClick(null, 0, 0);
		idle();
		assertEquals("=A1+SUM(", oFormula.getText().toString());
	}

	/** "abcd" with "bc" selected from right to left: the return button puts one line break in its place. */
	@Test
	public void returnReplacesASelectionMadeBackwards() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		UiFormulaEditText oFormula = formulaOfA1(oSheet);
		oFormula.setText("abcd");
		idle();
		// The selection starts at 3 and ends at 1, so it covers "bc" with its anchor on the right.
		// The return button must replace that range whichever way round it was made.
		oFormula.setSelection(3, 1);
		View oReturn = oSheet.findViewById(R.id.btn_functiombar_button_return);
		assertTrue(oReturn.isShown() && oReturn.isEnabled());
		oReturn.performClick();
		idle();
		assertEquals("a\nd", oFormula.getText().toString());
	}

	/** A workbook whose second sheet was renamed "Sheet1(3)": Sheet1's tab tapped twice, Duplicate: the copy "Sheet1(4)" comes right after "Sheet1(3)". */
	@Test
	public void sheetCopyGoesRightAfterTheCopyItsNumberFollows() throws Exception
	{
		// The workbook part names four sheets, and one worksheet part is written for each. This
		// makes the second sheet's name "Sheet1(3)" the highest copy number of Sheet1.
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copies.xlsx");
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		oZip.putNextEntry(new ZipEntry("xl/workbook.xml"));
		oZip.write("<workbook><sheets><sheet name=\"Sheet1\"/><sheet name=\"Sheet1(3)\"/><sheet name=\"Sheet3\"/><sheet name=\"Sheet4\"/></sheets></workbook>".getBytes("UTF-8"));
		for (int i = 1; i <= 4; i++)
		{
			oZip.putNextEntry(new ZipEntry("xl/worksheets/sheet" + i + ".xml"));
			oZip.write("<worksheet><sheetData/></worksheet>".getBytes("UTF-8"));
		}
		oZip.close();
		UxSheetEditorActivity oSheet = open(oFile, Intent.ACTION_EDIT);
		View oTab = oSheet.getSheetbar().getSheetItem().get(0).m_oSheetButton.getNativeView();
		oTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		oTab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(1000);
		// The popup item tagged 1 is Duplicate. The next check compares the whole name list
		// through List.toString, in its "[a, b]" form.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(1).performClick();	// Duplicate
		idle(300);
		assertEquals("[Sheet1, Sheet1(3), Sheet1(4), Sheet3, Sheet4]", oSheet.getCoreInterface().getSheetInfo().aszSheetNameList.toString());
	}

	/** "12345" in A1, the number keypad's delete key held until its repeat starts, then the touch cancelled (no lift): the repeat deletes nothing more. */
	@Test
	public void keypadDeleteStopsRepeatingWhenThePressIsCancelled() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		UiFormulaEditText oFormula = formulaOfA1(oSheet);
		// The cursor is at the end, so each delete removes the last digit.
		oFormula.setText("12345");
		oFormula.setSelection(5);
		oFormula.performClick();	// the number keypad opens for it
		idle(300);
		List<Runnable> oRepeater = new ArrayList<Runnable>();
		// Every AsyncTask started from here on is collected into the list instead of run, so the
		// repeater can be started by hand at a known moment.
		ShadowPausedAsyncTask.overrideExecutor(oRepeater::add);	// the repeater's 70 ms pause takes no time here, so it is started by hand after the cancel
		View oDelete = oSheet.findViewById(R.id.keypad_btn_delete);
		oDelete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);	// held: the long press starts the repeater
		// The press ends with a cancel and no lift.
		oDelete.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		// The repeater runs on a daemon thread, so a loop that never ends cannot keep the JVM
		// alive. The 100 ms join gives it time to check whether the press is still held.
		Thread oThread = new Thread(oRepeater.get(0));
		oThread.setDaemon(true);
		oThread.start();
		oThread.join(100);
		oDelete.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 5, 5, 0));	// a late lift ends a repeater the cancel left running
		// This join has no timeout. It returns only once the repeater has ended after the late
		// lift.
		oThread.join();
		idle();
		assertEquals("12345", oFormula.getText().toString());
	}

	/** A1 tapped, the formula bar focused. */
	private static UiFormulaEditText formulaOfA1(UxSheetEditorActivity a_oSheet)
	{
		// A press and lift at 10,10, inside the first cell of the 800 by 1200 surface. The 600 ms
		// idle lets the tap's handling finish before the formula bar takes focus.
		a_oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		a_oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		idle(600);
		UiFormulaEditText oFormula = a_oSheet.getFormulaEditText();
		oFormula.requestFocus();
		idle();
		return oFormula;
	}

	/** Column width: a typed width above 1440 becomes 1440. */
	@Test
	public void columnWidthAboveTheMaximumBecomesTheMaximum() throws Exception
	{
		UxSheetEditorActivity oSheet = open();
		shadowOf(oSheet).clickMenuItem(R.id.column_width);
		idle();
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// The width field is the first child of its holder. The clamp happens while the text is
		// being set, so after 1500 is typed the field reads 1440.
		EditText oWidth = (EditText)((ViewGroup)oDialog.findViewById(R.id.holder_edit_common_simpleedit_edit)).getChildAt(0);
		oWidth.setText("1500");
		idle();
		assertEquals("1440", oWidth.getText().toString());
	}

	/** The shown buttons of one bar or list: each has its art and no two are alike. */
	private static void labelled(List<View> a_oButtons)
	{
		// Each visible button must be an ImageButton with a bitmap drawable. Each bitmap is
		// compared pixel by pixel with every one seen before. The final check fails a bar with
		// fewer than two visible buttons.
		List<Bitmap> oSeen = new ArrayList<Bitmap>();
		for (View oButton : a_oButtons)
		{
			if (oButton.getVisibility() != View.VISIBLE)
				continue;
			Bitmap oArt = ((BitmapDrawable)((ImageButton)oButton).getDrawable()).getBitmap();
			for (Bitmap oOther : oSeen)
				assertFalse(oOther.sameAs(oArt));
			oSeen.add(oArt);
		}
		assertTrue(oSeen.size() > 1);
	}

	/**
	 * Looks each id up under the root. An id that is not found gives null, and labelled would then
	 * fail on it.
	 */
	private static List<View> views(View a_oRoot, int... a_aIds)
	{
		List<View> oViews = new ArrayList<View>();
		for (int nId : a_aIds)
			oViews.add(a_oRoot.findViewById(nId));
		return oViews;
	}

	/**
	 * Walks the tree depth first and collects ImageButtons at any depth. The loop runs only for
	 * ViewGroups, so leaf views end the recursion.
	 */
	private static void imageButtons(View a_oView, List<View> a_oFound)
	{
		if (a_oView instanceof ImageButton)
			a_oFound.add(a_oView);
		for (int i = 0; a_oView instanceof ViewGroup && i < ((ViewGroup)a_oView).getChildCount(); i++)
			imageButtons(((ViewGroup)a_oView).getChildAt(i), a_oFound);
	}

	/**
	 * Native graphics mode draws real pixels, so sameAs compares the buttons' actual art.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void labelsEachButtonWithItsWord() throws Exception
	{
		// the zoom bar, the formula bar and the number keypad's keys
		UxSheetEditorActivity oSheet = open();
		oSheet.getFormulaEditText().requestFocus();
		// Opens the number keypad so that its keys are laid out and can be checked.
		oSheet.findViewById(R.id.ib_keypad_toggle_menu_number).performClick();
		idle(300);
		View oScreen = oSheet.getWindow().getDecorView();
		labelled(views(oScreen, R.id.twopage_btn, R.id.fitpage_btn, R.id.fitwidth_btn));
		labelled(views(oScreen, R.id.btn_functiombar_button_automatic, R.id.btn_functiombar_button_fx, R.id.btn_functiombar_button_return, R.id.btn_functiombar_button_ok));
		labelled(views(oScreen, R.id.keypad_btn_cell_move_to_above, R.id.keypad_btn_cell_move_to_below, R.id.keypad_btn_cell_move_to_left,
				R.id.keypad_btn_cell_move_to_right, R.id.keypad_btn_delete, R.id.keypad_btn_space, R.id.keypad_btn_done));

		// a tap on the active cell: its inline menu
		oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// This press lasts 100 ms. The 600 ms idle lets the cell's inline menu open as a popup
		// window, which is then searched for its buttons.
		oSheet.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		idle(600);
		List<View> oInline = new ArrayList<View>();
		imageButtons(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), oInline);
		labelled(oInline);

		// the drawing toolbar's tools
		shadowOf(oSheet).clickMenuItem(R.id.change_drawing_mode);
		idle(300);
		labelled(views(oScreen, R.id.drawing_text_selection, R.id.drawing_lasso, R.id.drawing_panning, R.id.drawing_shape, R.id.drawing_table,
				R.id.drawing_erase_table, R.id.drawing_text_format, R.id.drawing_cell_format, R.id.drawing_text_correction, R.id.drawing_close));
	}

	/** Sort: the dialog shows its direction, keys, Cancel and OK; descending and OK sort the selected column. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void sortsDescendingFromTheSortDialog() throws Exception
	{
		// The configuration gives a landscape 1280 by 800 screen at mdpi. Together with native
		// graphics mode, the sort dialog is laid out and drawn at that size before it is saved as
		// an image.
		WordEditorTest.start();
		UxSheetEditorActivity oSheet = open();
		enter(oSheet, "1");
		enter(oSheet, "5");
		enter(oSheet, "3");
		oSheet.getSurfaceView().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
		shadowOf(oSheet).clickMenuItem(R.id.sort);
		idle(300);
		Dialog oSort = ShadowDialog.getLatestDialog();
		WordEditorTest.png(oSort.getWindow().getDecorView(), "sheet_sort");
		// Descending on the first key turns 1, 5, 3 into 5, 3, 1, so row 0 holds 5 and row 2 holds
		// 1.
		oSort.findViewById(R.id.btn_descending_1).performClick();
		oSort.findViewById(R.id.button2).performClick();
		idle(300);
		assertEquals("5", ShadowEvNative.cell(0, 0));
		assertEquals("1", ShadowEvNative.cell(2, 0));
	}
}
