/*
 * Robolectric tests that drive the text editor activity end to end, from opening a file through
 * the intent the file list builds to editing, undo and redo, replace all, saving, preferences,
 * speech and printing. Each test writes its input under a shared directory, calls open to start a
 * fresh activity, waits with settle after each action that runs in the background, and ends with
 * close. The controller field holds only the latest activity, so each open needs a close before
 * the next open. Reads and writes go through UTF-8 or EUC-KR to check that the file's encoding
 * survives a load and a save.
 */
package com.privenex.office.texteditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UxTextEditorActivityTest
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset EUCKR = Charset.forName("EUC-KR");
	/**
	 * Repeated to build text whose EUC-KR bytes are not valid UTF-8, so a correct load shows the
	 * file was decoded as EUC-KR.
	 */
	private static final String KOREAN = "대한민국의 수도는 서울입니다. 오늘은 날씨가 맑고 따뜻합니다. ";

	private File m_oDir;
	private ActivityController<UxTextEditorActivity> m_oController;

	@Before
	public void setUp()
	{
		// mkdirs returns false if the directory already exists, which is harmless because the
		// result is ignored.
		m_oDir = new File(android.os.Environment.getExternalStorageDirectory(), "te_test");
		m_oDir.mkdirs();
	}

	private File write(String a_strName, byte[] a_aBytes) throws Exception
	{
		File f = new File(m_oDir, a_strName);
		// Files.write replaces any earlier content of the same name.
		Files.write(f.toPath(), a_aBytes);
		return f;
	}

	/** Opens the file with the intent the file list sends for a .txt file and waits for the load. */
	private UxTextEditorActivity open(File a_oFile)
	{
		// The host activity only serves as a Context for building the same intent the file list
		// would send.
		Activity oHost = Robolectric.buildActivity(Activity.class).setup().get();
		Intent oIntent = FmFileUtil.getIntentForExcuteFile(oHost, a_oFile.getPath(), FmFileUtil.getExtType(a_oFile.getName()));
		oIntent.putExtra("key_filename", a_oFile.getPath());
		// setup() runs create, start and resume, so loading has begun when this returns.
		m_oController = Robolectric.buildActivity(UxTextEditorActivity.class, oIntent).setup();
		UxTextEditorActivity a = m_oController.get();
		settle(a);
		return a;
	}

	/** Runs the main looper until the editor's worker threads are done. */
	private void settle(UxTextEditorActivity a)
	{
		// Polls up to 300 rounds of 10 ms, about three seconds; the i > 2 guard forces at least
		// three idle rounds even if loading reports false at once.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!a.getEditCtrl().getLoadingProgress() && i > 2)
				break;
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		// Advancing the clock one second also runs messages posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	private void close()
	{
		// Tears the activity down so the next open starts from a new controller.
		m_oController.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensUtf8AndLegacyFilesAndPagesThroughBlocks() throws Exception
	{
		String strUtf8 = "Grüße, café — naïve\nzweite Zeile";
		UxTextEditorActivity a = open(write("utf8.txt", strUtf8.getBytes(UTF8)));
		assertEquals(strUtf8, a.getEditCtrl().getText().toString());
		close();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 20; i++) sb.append(KOREAN);
		a = open(write("legacy.txt", sb.toString().getBytes(EUCKR)));
		assertEquals(sb.toString(), a.getEditCtrl().getText().toString());
		close();

		// 3000 characters a block: block n starts with its own marker
		StringBuilder big = new StringBuilder();
		// Each block is its marker plus filler up to index 2999; for b = 1, "<1>" takes 3
		// characters and k runs 3..2999, giving exactly 3000, with a newline at k = 49, 99 and so
		// on.
		for (int b = 1; b <= 4; b++) {
			String strMark = String.format("<%d>", b);
			big.append(strMark);
			for (int k = strMark.length(); k < 3000; k++) big.append(k % 50 == 49 ? '\n' : 'x');
		}
		a = open(write("big.txt", big.toString().getBytes(UTF8)));
		EditCtrl e = a.getEditCtrl();
		assertEquals(4, e.getBlockCount());
		// loadBlock runs in the background, so settle is needed before the text is read.
		e.loadBlock(4);
		settle(a);
		assertTrue(e.getText().toString().contains("<4>"));
		e.loadBlock(1);
		settle(a);
		assertTrue(e.getText().toString().startsWith("<1>"));
		close();
	}

	@Test
	public void typeDeleteUndoRedoAndReplaceAll() throws Exception
	{
		UxTextEditorActivity a = open(write("edit.txt", "one two one".getBytes(UTF8)));
		EditCtrl e = a.getEditCtrl();
		e.setSelection(e.length());
		e.getText().insert(e.length(), " three");
		// Removes "one " from "one two one three", leaving "two one three".
		e.getText().delete(0, 4);
		assertEquals("two one three", e.getText().toString());
		assertTrue(e.isChanged());

		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_undo);
		settle(a);
		// One undo restores only the deletion; the inserted " three" stays, so undo steps back one
		// edit at a time.
		assertEquals("one two one three", e.getText().toString());
		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_redo);
		settle(a);
		assertEquals("two one three", e.getText().toString());

		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_find);
		// The find and replace callback is a private field, reached by reflection to drive it
		// without touching the action bar.
		UiTextEditorFindReplaceActionModeCallBack cb = ReflectionHelpers.getField(a, "m_oFindReplaceCB");
		cb.setFindEditor("one");
		cb.getReplaceEditor().setText("1");
		cb.onActionItemClicked(null, cb.m_oMenu.findItem(R.id.replace_all));
		settle(a);
		// Replace all turns the only "one" left into "1".
		assertEquals("two 1 three", e.getText().toString());
		close();
	}

	@Test
	public void saveAndSaveAsKeepTheFileEncoding() throws Exception
	{
		File f = write("save.txt", (KOREAN + KOREAN + KOREAN).getBytes(EUCKR));
		UxTextEditorActivity a = open(f);
		EditCtrl e = a.getEditCtrl();
		e.getText().insert(e.length(), "끝");
		String strText = e.getText().toString();

		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_save);
		settle(a);
		// The saved bytes must match EUC-KR, not UTF-8, so a plain save keeps the encoding the
		// file was opened with.
		assertArrayEquals(strText.getBytes(EUCKR), Files.readAllBytes(f.toPath()));

		e.getText().insert(0, "새 ");
		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_saveas);
		UiFileSaveDialog d = ReflectionHelpers.getField(a, "m_oFileSaveDialog");
		assertNotNull(d);
		File target = new File(m_oDir, "saved_as.txt");
		// what the dialog's save button sends once a name is entered
		UiUnitView.OnCommandListener l = ReflectionHelpers.getField(d, "m_oCommandListener");
		// Sends the target path and then the current path, as the dialog's save button does.
		l.onCommand(null, UiEnum.EUnitCommand.eUC_File_SaveAs, target.getPath(), f.getPath());
		settle(a);
		assertArrayEquals(("새 " + strText).getBytes(EUCKR), Files.readAllBytes(target.toPath()));
		// The original keeps its earlier saved text, because the prefix added before Save As goes
		// only to the new file.
		assertArrayEquals(strText.getBytes(EUCKR), Files.readAllBytes(f.toPath()));
		close();
	}

	@Test
	public void fontSizeIsKeptAndTtsStartsAndStops() throws Exception
	{
		File f = write("pref.txt", "Hello world. This is read aloud.".getBytes(UTF8));
		UxTextEditorActivity a = open(f);
		UiTextEditorPreferenceFragment p = new UiTextEditorPreferenceFragment();
		p.show(a.getFragmentManager(), "TexteditorPreference");
		shadowOf(Looper.getMainLooper()).idle();
		((android.widget.RadioButton) p.getDialog().findViewById(R.id.btn_fontsize_16)).setChecked(true);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) p.getDialog()).getButtonPositive().performClick();
		// Closing and reopening checks that the chosen font size outlives the activity.
		close();

		a = open(f);
		assertEquals(16, a.getPrefFontSize());

		// the host's speech engine offers US English
		ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale("en", "US", "voice"));
		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_tts);
		settle(a);
		assertTrue(a.getTTSManager().isTTsPlay());
		// The engine starts only after onInit is called by hand, which is why the spoken text is
		// checked after this call.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);	// the engine is ready
		settle(a);
		assertEquals("Hello world. This is read aloud.", tts.getLastSpokenText());

		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_tts);
		settle(a);
		// A second menu click is expected to leave playback running, not toggle it off.
		assertTrue(a.getTTSManager().isTTsPlay());
		// Fetched again because the second click may have created a new speech instance.
		tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		a.getTTSManager().DoTTSStop();		// the stop button of the TTS bar
		settle(a);
		assertFalse(a.getTTSManager().isTTsPlay());
		assertTrue(tts.isStopped());
		close();
	}

	@Test
	public void printDrawsThePagesAndHandsThemToThePrintApp() throws Exception
	{
		UxTextEditorActivity a = open(write("print.txt", "A line to print".getBytes(UTF8)));
		shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_print);

		// the pages are drawn in the background, then the print app is asked to print their folder
		Intent oPrint = null;
		// The pages are drawn off the main thread, so the started activity is polled for up to
		// about three seconds.
		for (int i = 0; i < 300 && oPrint == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			oPrint = shadowOf(a).getNextStartedActivity();
		}
		assertEquals("com.sec.android.app.mobileprint.PRINT", oPrint.getAction());
		// EXTRA_STREAM carries the folder of rendered pages, and the first page is expected to be
		// 0.png.
		File oFolder = new File(oPrint.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(new File(oFolder, "0.png").length() > 0);
		close();
	}

	@Test
	public void opensAFileWithoutExtension() throws Exception
	{
		File f = write("notes", "plain notes".getBytes(UTF8));
		Activity oHost = Robolectric.buildActivity(Activity.class).setup().get();
		// The file has no extension, so the intent is built from the type of a .txt name to open
		// it as text.
		Intent oIntent = FmFileUtil.getIntentForExcuteFile(oHost, f.getPath(), FmFileUtil.getExtType("notes.txt"));
		oIntent.putExtra("key_filename", f.getPath());
		m_oController = Robolectric.buildActivity(UxTextEditorActivity.class, oIntent).setup();
		UxTextEditorActivity a = m_oController.get();
		settle(a);
		assertEquals("plain notes", a.getEditCtrl().getText().toString());
		close();
	}

	@Test
	public void savingAgainAfterEditsKeepsTheText() throws Exception
	{
		StringBuilder big = new StringBuilder();
		// 12000 characters, the size of four 3000-character blocks, with no markers.
		for (int k = 0; k < 4 * 3000; k++) big.append(k % 50 == 49 ? '\n' : 'x');
		File f = write("again.txt", big.toString().getBytes(UTF8));
		UxTextEditorActivity a = open(f);
		EditCtrl e = a.getEditCtrl();
		for (String strAdd : new String[] { "AB", "C", "D" }) {
			// The same insert goes into the editor and the expected builder, so each save is
			// compared against the text as it should stand after all edits so far.
			e.getText().insert(10, strAdd);
			big.insert(10, strAdd);
			shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_save);
			settle(a);
			assertEquals(big.toString(), new String(Files.readAllBytes(f.toPath()), UTF8));
		}
		close();
	}

	@Test
	public void aSaveOnFullStorageIsReportedAndTheTextStaysUnsaved() throws Exception
	{
		File f = write("full.txt", "short note".getBytes(UTF8));
		UxTextEditorActivity a = open(f);
		EditCtrl e = a.getEditCtrl();
		e.getText().insert(e.length(), " and more");
		// the storage is full: every write to the file fails
		f.delete();
		// On Linux any write to /dev/full fails with no space left, and the link makes the save
		// write there.
		Files.createSymbolicLink(f.toPath(), new File("/dev/full").toPath());
		try {
			shadowOf(a).clickMenuItem(R.id.mainmenu_texteditor_save);
			settle(a);
			// The save must end with the error toast and leave the changed flag set, so the edits
			// still count as unsaved.
			assertEquals(a.getString(R.string.string_common_filesave_resultmsg_error), ShadowToast.getTextOfLatestToast());
			assertTrue(e.isChanged());
			close();
		} finally {
			// Removes the link even when an assertion fails, so a later write of full.txt goes to
			// an ordinary file and not to /dev/full.
			f.delete();
		}
	}
}
