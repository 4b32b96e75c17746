package com.privenex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.uxcontrol.uicontrol.UiAutoRestoreDialog;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.office.word.WordEditorTest;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.splash.SplashActivityTest;
import com.privenex.stubs.ShadowNullTextToast;
import com.privenex.stubs.ShadowPrintSpooler;
import com.privenex.stubs.net.NetStandIns;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs that go through the engine stand-in's answers, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = ShadowNullTextToast.class)
public class EngineJobsTest
{
	private NetStandIns m_oNet;

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("robolectric.bindRealServices", "true");
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.bindRealServices");
		m_oNet.stopAll();
	}

	static void idle(long a_nMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a_nMillis));
	}

	/** A package file in the file list's root holding the given parts. */
	static File write(String a_szName, String... a_aParts) throws Exception
	{
		File oFile = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_szName);
		oFile.getParentFile().mkdirs();
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		for (int i = 0; i < a_aParts.length; i += 2)
		{
			oZip.putNextEntry(new ZipEntry(a_aParts[i]));
			oZip.write(a_aParts[i + 1].getBytes("UTF-8"));
		}
		oZip.close();
		return oFile;
	}

	/** Opens the file as another app's intent does, through FmLauncherActivity, and lays out its screen. */
	@SuppressWarnings("unchecked")
	static <T extends UxDocViewerBase> T open(String a_szAction, File a_oFile)
	{
		return open(new Intent(a_szAction, Uri.fromFile(a_oFile)));
	}

	@SuppressWarnings("unchecked")
	static <T extends UxDocViewerBase> T open(Intent a_oView)
	{
		FmLauncherActivity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, a_oView).setup().get();
		Intent oIntent = shadowOf(oLauncher).getNextStartedActivity();
		Class<T> oClass;
		try
		{
			oClass = (Class<T>)Class.forName(oIntent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
		T oDoc = Robolectric.buildActivity(oClass, oIntent).setup().get();
		shadowOf(oDoc).setIsTaskRoot(false);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf(oDoc.getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : oHolder.getCallbacks())
		{
			cb.surfaceCreated(oHolder);
			cb.surfaceChanged(oHolder, 0, 1280, 700);
		}
		idle(600);
		assertTrue(oDoc.m_bLoadComplete);
		return oDoc;
	}

	/** The toast a search with the find bar leaves: null when it found the text. */
	static String find(Activity a_oDoc, int a_nFindMenu, String a_szBar, String a_szText)
	{
		shadowOf(a_oDoc).clickMenuItem(a_nFindMenu);
		idle(300);
		EditText oFind = ((UiFindActionModeCallback)ReflectionHelpers.getField(a_oDoc, a_szBar)).getmFindEditText();
		ShadowToast.reset();
		oFind.setText(a_szText);
		oFind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle(600);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Back until the editor asks whether to save (the first Backs drop a selection), then Save: the editor saves and closes. */
	static void closeAndSave(UxDocViewerBase a_oDoc)
	{
		closeAnswering(a_oDoc, R.id.positiveButton);
	}

	/** Back until the editor asks whether to save, then the given answer (Save, Don't save): the editor closes. */
	static void closeAnswering(UxDocViewerBase a_oDoc, int a_nButton)
	{
		Dialog oAsk = null;
		for (int i = 0; i < 3 && oAsk == null; i++)
		{
			a_oDoc.onBackPressed();
			idle(300);
			oAsk = ShadowDialog.getLatestDialog();
			oAsk = oAsk != null && oAsk.isShowing() && oAsk.findViewById(R.id.positiveButton) != null ? oAsk : null;
		}
		oAsk.findViewById(a_nButton).performClick();
		idle(1500);
		assertTrue(a_oDoc.isFinishing());
	}

	/** Back until the screen closes. */
	static void close(Activity a_oDoc)
	{
		for (int i = 0; i < 4 && !a_oDoc.isFinishing(); i++)
		{
			a_oDoc.onBackPressed();
			idle(300);
		}
		assertTrue(a_oDoc.isFinishing());
	}

	@Test
	public void typedTextIsSavedOnCloseAndReopens() throws Exception
	{
		SplashActivityTest.toHome();
		File oDocx = write("Letter.docx", "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Dear reader</w:t></w:r></w:p></w:body></w:document>");
		UxWordEditorActivity oWord = typeInto(oDocx, "Hello ");
		idle(300);

		// Back asks whether to save; Save writes the file and closes the editor
		closeAndSave(oWord);

		UxWordEditorActivity oAgain = open(Intent.ACTION_VIEW, oDocx);
		assertNull(find(oAgain, R.id.find_replace, "mFindActionModeCallback", "Hello Dear"));
		close(oAgain);
	}

	/** Types into the sheet's formula bar and confirms with its OK button (the active cell moves down). */
	static void enter(UxSheetEditorActivity a_oSheet, String a_szText)
	{
		a_oSheet.getFormulaEditText().requestFocus();
		idle(100);
		a_oSheet.getFormulaEditText().setText(a_szText);
		a_oSheet.findViewById(R.id.btn_functiombar_button_ok).performClick();
		idle(300);
	}

	@Test
	public void sheetValuesAndSortAreSavedAndFound() throws Exception
	{
		SplashActivityTest.toHome();
		File oXlsx = write("Book.xlsx", "xl/worksheets/sheet1.xml", "<worksheet><sheetData/></worksheet>");
		UxSheetEditorActivity oSheet = open(Intent.ACTION_EDIT, oXlsx);
		enter(oSheet, "5");
		enter(oSheet, "1");
		enter(oSheet, "3");
		oSheet.getSurfaceView().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
		shadowOf(oSheet).clickMenuItem(R.id.sort);
		idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		idle(300);

		// a tap on the selection's corner opens the inline menu of its active cell A1: More › Insert ›
		// Entire row moves the cells a row down
		tap(oSheet.getSurfaceView(), 10, 10);
		more();
		popupItem(UiInlineFunction.FunctionType.INSERT).performClick();
		idle(300);
		popupItem(UiInlineFunction.FunctionType.SUB_INSERT_ENTIRE_ROW).performClick();
		idle(800);

		closeAndSave(oSheet);

		// opened again, Find in its menu: the sheet finds "5" where it now is
		UxSheetEditorActivity oAgain = open(Intent.ACTION_VIEW, oXlsx);
		assertNull(find(oAgain, R.id.find_replace, "mFindActionModeCallback", "5"));
		assertEquals(3, oAgain.getCoreInterface().getSheetCellInfo().tActiveRange.nRow1);

		// in edit mode a tap on each cell of column A shows its value in the formula bar
		oAgain.findViewById(R.id.change_mode).performClick();
		idle(300);
		String[] aColumn = { "", "1", "3", "5" };
		for (int i = 0; i < aColumn.length; i++)
		{
			tap(oAgain.getSurfaceView(), 30, i * 20 + 10);
			assertEquals(aColumn[i], oAgain.getFormulaEditText().getText().toString());
		}
		close(oAgain);
	}

	static File file(String a_szName, String a_szContent) throws Exception
	{
		File oFile = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_szName);
		oFile.getParentFile().mkdirs();
		java.nio.file.Files.write(oFile.toPath(), a_szContent.getBytes("ISO-8859-1"));
		return oFile;
	}

	@Test
	public void findsInACsvFile() throws Exception
	{
		SplashActivityTest.toHome();
		UxViewerActivity oCsv = open(Intent.ACTION_VIEW, file("Stock.csv", "item,count\napples,12\npears,7\n" + "nuts,1\n".repeat(60) + "quinces,4\n"));
		assertNull(find(oCsv, R.id.mainmenu_viewer_mainmenu_find, "m_oFindActionCB", "pears"));
		assertEquals(oCsv.getString(R.string.string_common_search_fail), find(oCsv, R.id.mainmenu_viewer_mainmenu_find, "m_oFindActionCB", "plums"));

		// Page down: a word on the second 50-line page is found from there
		oCsv.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
		idle(300);
		assertEquals(2, oCsv.getCoreInterface().getCurrentPageIndex());
		assertNull(find(oCsv, R.id.mainmenu_viewer_mainmenu_find, "m_oFindActionCB", "quinces"));
		close(oCsv);
	}

	@Test
	public void pdfOutlineIsItsTableOfContents() throws Exception
	{
		SplashActivityTest.toHome();
		UxPdfViewerActivity oPdf = open(Intent.ACTION_VIEW, file("Report.pdf", "%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R /Outlines 5 0 R>> endobj\n"
				+ "2 0 obj <</Type /Pages /Count 2>> endobj\n3 0 obj <</Type /Page /Parent 2 0 R>> endobj\n4 0 obj <</Type /Page /Parent 2 0 R>> endobj\n"
				+ "5 0 obj <</Type /Outlines /First 6 0 R>> endobj\n6 0 obj <</Title (Introduction) /Next 7 0 R /Dest [3 0 R /Fit]>> endobj\n"
				+ "7 0 obj <</Title (Results) /Dest [4 0 R /Fit]>> endobj\n%%EOF\n"));
		shadowOf(oPdf).clickMenuItem(R.id.table_of_contents);
		idle(500);
		android.widget.ListView oTree = (android.widget.ListView)oPdf.findViewById(R.id.tree);
		assertEquals(2, oTree.getAdapter().getCount());
		oTree.performItemClick(null, 1, 1);
		idle(500);
		assertEquals(2, oPdf.getCoreInterface().getCurrentPageIndex());
		oTree.performItemClick(null, 0, 0);
		idle(500);
		assertEquals(1, oPdf.getCoreInterface().getCurrentPageIndex());
		close(oPdf);
	}

	static void tap(View a_oView, int a_nX, int a_nY)
	{
		long nNow = android.os.SystemClock.uptimeMillis();
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, a_nX, a_nY, 0));
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_UP, a_nX, a_nY, 0));
		idle(600);
	}

	public static void longPress(View a_oView, int a_nX, int a_nY)
	{
		a_oView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a_nX, a_nY, 0));
		idle(1000);
		a_oView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, a_nX, a_nY, 0));
		idle(600);
	}

	public static View popupItem(UiInlineFunction.FunctionType a_eItem)
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(a_eItem.ordinal());
	}

	/** Opens the inline menu's More part. */
	public static void more()
	{
		View oMore = popupItem(UiInlineFunction.FunctionType.MORE);
		while (!oMore.hasOnClickListeners())
			oMore = (View)oMore.getParent();
		oMore.performClick();
		idle(300);
	}

	@Test
	public void selectedWordCanBeCutPastedAndLookedUp() throws Exception
	{
		SplashActivityTest.toHome();
		File oDocx = write("Tablets.docx", "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Android tablets</w:t></w:r></w:p></w:body></w:document>");
		UxWordEditorActivity oWord = open(Intent.ACTION_VIEW, oDocx);
		shadowOf(oWord).clickMenuItem(R.id.change_mode);
		idle(300);

		// a long press on the first word selects it: the inline menu offers Cut; after Copy it offers Paste
		longPress(oWord.getSurfaceView(), 170, 165);
		assertTrue(popupItem(UiInlineFunction.FunctionType.CUT).isEnabled());
		popupItem(UiInlineFunction.FunctionType.COPY).performClick();
		idle(300);
		longPress(oWord.getSurfaceView(), 170, 165);
		assertTrue(popupItem(UiInlineFunction.FunctionType.PASTE).isEnabled());

		// Search › Wikipedia (under More) looks the selected word up
		more();
		popupItem(UiInlineFunction.FunctionType.SEARCH).performClick();
		idle(300);
		((android.widget.ListView)ShadowDialog.getLatestDialog().findViewById(R.id.dialog_search_list)).performItemClick(null, 1, 1);
		for (int i = 0; i < 200 && m_oNet.wikipedia.searches().isEmpty(); i++)
		{
			Thread.sleep(25);
			idle(25);
		}
		assertEquals(java.util.Collections.singletonList("en:Android"), m_oNet.wikipedia.searches());
		close(oWord);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void recentDocxShowsItsFirstPageOnHome() throws Exception
	{
		File oDocx = write("Minutes.docx", "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Minutes</w:t></w:r></w:p></w:body></w:document>");
		File oXlsx = write("Budget.xlsx", "xl/workbook.xml", "<workbook/>");
		File[] aRecent = { oDocx, oXlsx, write("Deck.pptx", "ppt/presentation.xml", "<p:presentation/>"), file("Notes.txt", "Notes") };
		for (File oFile : aRecent)
			FmFileRecent.getInstance().addRecentDB(RuntimeEnvironment.getApplication(), oFile.getAbsolutePath());
		FmFileHomeActivity oHome = SplashActivityTest.toHome();
		idle(3000);

		// home draws with each tile's own preview: a page for the docx, landscape ones for the sheet and the slides
		draw(oHome);
		assertEquals(android.graphics.Color.WHITE, thumbnail(oHome, oDocx).getPixel(20, 20));
		assertEquals(java.util.Arrays.asList(1, -1, -1, 1), java.util.Arrays.asList(shape(oHome, oDocx), shape(oHome, oXlsx), shape(oHome, aRecent[2]), shape(oHome, aRecent[3])));

		// a long press on a tile shows its trash button; its tap removes the recent and home draws again, twice
		for (File oFile : new File[] { oXlsx, aRecent[2] })
		{
			View oTile = tile(oHome, oFile);
			longPress((View)oTile.getParent(), oTile.getLeft() + 20, oTile.getTop() + 20);
			oTile.findViewById(R.id.home_screen_thumbnail_trash_btn).performClick();
			idle(3000);
			draw(oHome);
			assertNull(tile(oHome, oFile));
		}
		assertEquals(java.util.Arrays.asList(1, 1), java.util.Arrays.asList(shape(oHome, oDocx), shape(oHome, aRecent[3])));
	}

	/** The home grid's cell of a recent file, found by its name; null when home shows none. */
	static View tile(Activity a_oHome, File a_oFile)
	{
		java.util.ArrayList<View> oNames = new java.util.ArrayList<View>();
		a_oHome.getWindow().getDecorView().findViewsWithText(oNames, a_oFile.getName(), View.FIND_VIEWS_WITH_TEXT);
		View oTile = oNames.isEmpty() ? null : oNames.get(0);
		while (oTile != null && !(oTile.getParent() instanceof android.widget.GridView))
			oTile = (View)oTile.getParent();
		return oTile;
	}

	static android.graphics.Bitmap thumbnail(Activity a_oHome, File a_oFile)
	{
		return ((android.graphics.drawable.BitmapDrawable)((android.widget.ImageView)tile(a_oHome, a_oFile).findViewById(R.id.home_screen_thumbnail_img)).getDrawable()).getBitmap();
	}

	/** The shape of a tile's preview: 1 a page (portrait), -1 a sheet or slide (landscape), 0 the square placeholder. */
	static int shape(Activity a_oHome, File a_oFile)
	{
		return Integer.signum(thumbnail(a_oHome, a_oFile).getHeight() - thumbnail(a_oHome, a_oFile).getWidth());
	}

	static void endAnimations(View a_oView)
	{
		a_oView.clearAnimation();
		for (int i = 0; a_oView instanceof android.view.ViewGroup && i < ((android.view.ViewGroup)a_oView).getChildCount(); i++)
			endAnimations(((android.view.ViewGroup)a_oView).getChildAt(i));
	}

	/** Draws the screen as the window does (a recycled bitmap throws); the second frame, after the tiles' layout animation. */
	static void draw(Activity a_oActivity)
	{
		View oDecor = a_oActivity.getWindow().getDecorView();
		android.graphics.Canvas oScreen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(oDecor.getWidth(), oDecor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		oDecor.draw(oScreen);
		endAnimations(oDecor);
		oDecor.draw(oScreen);
	}

	/** Opens the document, switches to edit mode and types the text at the caret. */
	static UxWordEditorActivity typeInto(File a_oDocx, String a_szText)
	{
		UxWordEditorActivity oWord = open(Intent.ACTION_VIEW, a_oDocx);
		shadowOf(oWord).clickMenuItem(R.id.change_mode);
		oWord.getSurfaceView().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(a_szText, 1);
		return oWord;
	}

	/** Opens the document, types into it and lets the auto-save run as its timer does once the set interval has passed. */
	static UxWordEditorActivity typeAndAutoSave(File a_oDocx, String a_szText)
	{
		UxWordEditorActivity oWord = typeInto(a_oDocx, a_szText);
		assertTrue(((com.privenex.office.common.EvAutoSaveProc.OnAutoSaveFiredListener)ReflectionHelpers.getField(com.privenex.office.common.EvAutoSaveProc.getInstance(), "m_oOnAutoSaveFiredListener")).OnAutoSaveFired());
		idle(500);
		return oWord;
	}

	@Test
	public void unsavedEditIsOfferedBackAtTheNextStart() throws Exception
	{
		SplashActivityTest.toHome();
		// auto-saved, then closed normally (Work's with Save, Home's with Don't save): the next start offers nothing
		closeAnswering(typeAndAutoSave(write("Work/Report.docx", "word/document.xml", "<w:document/>"), "Saved"), R.id.positiveButton);
		File oHome = write("Home/Report.docx", "word/document.xml", "<w:document/>");
		closeAnswering(typeAndAutoSave(oHome, "Dropped"), R.id.neutralButton);
		SplashActivityTest.toHome();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UiAutoRestoreDialog);

		// with auto recovery set to every minute in Settings, Home's is typed into, its timer saves it and the program dies:
		// the next start offers it under its name; Save puts its text beside it
		RuntimeEnvironment.getApplication().getSharedPreferences("FmSetting", 0).edit().putInt("fm_setting_recovery_cycle", 1).commit();
		UxWordEditorActivity oWord = typeInto(oHome, "Unsaved");
		File oRestore = new File(FmFileDefine.AUTO_RESTORE_PATH);
		for (int i = 0; i < 150 && !(oRestore.isDirectory() && oRestore.list().length > 0); i++)
		{
			Thread.sleep(500);
			idle(500);
		}
		idle(500);
		SplashActivityTest.toHome();
		UiAutoRestoreDialog oPrompt = (UiAutoRestoreDialog)ShadowDialog.getLatestDialog();
		assertTrue(oPrompt.isShowing());
		assertTrue(((android.widget.TextView)oPrompt.findViewById(R.id.text)).getText().toString().startsWith("Report.docx "));
		oPrompt.getButtonPositive().performClick();
		idle(500);
		String szRestored = "Report[" + oWord.getString(R.string.string_filemanager_auto_restore_suffix) + "].docx";
		java.util.zip.ZipFile oCopy = new java.util.zip.ZipFile(new File(oHome.getParentFile(), szRestored));
		assertTrue(new String(oCopy.getInputStream(oCopy.getEntry("word/document.xml")).readAllBytes(), "UTF-8").contains("Unsaved"));
		oCopy.close();
		assertFalse(new File(oHome.getParentFile().getParentFile(), "Work/" + szRestored).exists());
		oWord.finish();	// the editor of the earlier run ends with its process
	}

	/** Runs the main looper while the network stand-ins answer, until the view's list has rows. */
	static android.widget.ListView awaitRows(Dialog a_oDialog, int a_nList) throws Exception
	{
		android.widget.ListView oList = (android.widget.ListView)a_oDialog.findViewById(a_nList);
		for (int i = 0; i < 200 && (oList.getAdapter() == null || oList.getAdapter().getCount() == 0); i++)
		{
			Thread.sleep(25);
			idle(25);
		}
		return oList;
	}

	@Test
	public void cloudPrintOfADocumentSubmitsItAsPdf() throws Exception
	{
		m_oNet.cloudPrint.addAccount("reader@example.com", "secret");
		m_oNet.cloudPrint.addPrinter("reader@example.com", "printer-1", "Office Laser");
		android.accounts.Account oAccount = new android.accounts.Account("reader@example.com", "com.google");
		android.accounts.AccountManager oManager = android.accounts.AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(oManager).addAccount(oAccount);
		oManager.setAuthToken(oAccount, "cloudprint", m_oNet.cloudPrint.issueToken("reader@example.com"));
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("rtf", "application/rtf");	// as a device knows it
		SplashActivityTest.toHome();
		UxViewerActivity oRtf = open(Intent.ACTION_VIEW, file("Memo.rtf", "{\\rtf1\\ansi Hello printer\\par}"));

		// Print: the account, its printer, then All pages and OK
		shadowOf(oRtf).clickMenuItem(R.id.print);
		idle(300);
		Dialog oPrint = ShadowDialog.getLatestDialog();
		oPrint.findViewById(R.id.cloud_account_textview).performClick();
		((android.widget.ListView)oPrint.findViewById(R.id.cloud_account_list)).performItemClick(null, 0, 0);
		awaitRows(oPrint, R.id.cloud_printer_list).performItemClick(null, 0, 0);
		idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_cloud_print_all).performClick();
		Dialog oRange = ShadowDialog.getLatestDialog();
		oRange.findViewById(R.id.positiveButton).performClick();
		// the range dialog closes once the job is submitted
		for (int i = 0; i < 200 && (m_oNet.cloudPrint.jobs().isEmpty() || oRange.isShowing()); i++)
		{
			Thread.sleep(25);
			idle(25);
		}
		assertEquals("application/pdf", m_oNet.cloudPrint.jobs().get(0).contentType);
		assertTrue(new String(m_oNet.cloudPrint.jobs().get(0).content, "ISO-8859-1").startsWith("%PDF"));
		close(oRtf);
	}

	@Test
	public void printOfADocxHandsItsPagesToThePrinter() throws Exception
	{
		SplashActivityTest.toHome();
		File oDocx = write("Invoice.docx", "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Total due</w:t></w:r></w:p></w:body></w:document>");
		UxWordEditorActivity oWord = open(Intent.ACTION_VIEW, oDocx);

		// File > Print: the system's print dialog asks the editor for its pages as a PDF
		WordEditorTest.fileMenu(oWord, 5);
		idle(600);
		assertEquals(1, ShadowPrintSpooler.jobs().size());
		assertEquals("Invoice.pdf", ShadowPrintSpooler.jobs().get(0).name);
		String szPdf = new String(ShadowPrintSpooler.jobs().get(0).content, "UTF-8");
		assertTrue(szPdf.startsWith("%PDF") && szPdf.contains("Total due"));
		close(oWord);
	}

	@Test
	public void screenCaptureOfADocxStartsRenderingThePage() throws Exception
	{
		SplashActivityTest.toHome();
		File oDocx = write("Notes.docx", "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Capture me</w:t></w:r></w:p></w:body></w:document>");
		UxWordEditorActivity oWord = open(Intent.ACTION_VIEW, oDocx);

		// Screen capture: the page is rendered into the print folder while the capture progress shows
		shadowOf(oWord).clickMenuItem(R.id.capture);
		idle(300);
		Dialog oProgress = ShadowDialog.getLatestDialog();
		assertTrue(oProgress.isShowing());
		assertEquals(oWord.getString(R.string.string_progress_loading), ((android.widget.TextView)oProgress.findViewById(R.id.common_progressbar_textbox)).getText().toString());
		close(oWord);
	}
}
