/*
 * Drives a text editor and a word editor to look up a selected word through the selection's search
 * menu, then checks what the dictionary panel shows. Each test installs DictService or leaves it
 * out, opens a document, selects a range and picks the third search entry. It then reads the
 * panel's views and the page last loaded into its WebView. Statics are cleared before every test
 * and the text editor is torn down after it, so tests can run in any order.
 */
package com.privenex.common.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.word.PropertyPanelsTest;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.office.word.WordEditorTest;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.stubs.dict.DictService;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Looks up a selected word of an open text document in the dictionary panel, through the
 * search menu the selection offers, with and without the stand-in dictionary app; and one of a
 * word document through the inline popup's search entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DictionarySearchControlTest {

	/**
	 * Set by open() and torn down in close(); null when a test opened no text editor or has
	 * already destroyed it.
	 */
	private ActivityController<UxTextEditorActivity> m_oController;

	/**
	 * The statics are written by name through reflection, so renaming one of them fails here at
	 * run time, not at compile time.
	 */
	@Before
	public void resetShared() {
		// the checker and the control keep their state in statics, which outlive a test in the sandbox
		DictionaryInstallChecker.m_oThis = null;
		ReflectionHelpers.setStaticField(DictionarySearchControl.class, "instance", null);
		ReflectionHelpers.setStaticField(DictionarySearchControl.class, "mDioDictService", null);
		ReflectionHelpers.setStaticField(DictionarySearchControl.class, "isBinding", false);
		ReflectionHelpers.setStaticField(DictionarySearchControl.class, "mCurDicType", 2820);
	}

	@After
	public void close() {
		// The word document test never sets the controller, and the restart test nulls it after
		// destroying it, so the guard stops a second teardown.
		if (m_oController != null)
			m_oController.pause().stop().destroy();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens "apple xylophone" with the intent the file list sends for a .txt file. */
	private UxTextEditorActivity open() throws Exception {
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.txt");
		Files.write(oFile.toPath(), "apple xylophone".getBytes("UTF-8"));
		Activity oHost = Robolectric.buildActivity(Activity.class).setup().get();
		Intent oIntent = FmFileUtil.getIntentForExcuteFile(oHost, oFile.getPath(), FmFileUtil.getExtType(oFile.getName()));
		oIntent.putExtra("key_filename", oFile.getPath());
		m_oController = Robolectric.buildActivity(UxTextEditorActivity.class, oIntent).setup();
		UxTextEditorActivity a = m_oController.get();
		// Loading runs off the main thread, so the loop idles at least three times and then until
		// getLoadingProgress turns false. It gives up without failing after 100 rounds, about one
		// second of sleeping.
		for (int i = 0; i < 100 && (i < 3 || a.getEditCtrl().getLoadingProgress()); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
		return a;
	}

	/** Selects the text and opens the selection's search menu; returns its list. */
	private static ListView search(EditCtrl e, int a_nStart, int a_nEnd) {
		e.setSelection(a_nStart, a_nEnd);
		e.onInlineMenuClick(UiInlineFunction.FunctionType.SEARCH.getTextId());
		// The menu is the UiUnit_Dialog held in EditCtrl's private oDialog field, read by
		// reflection to reach its list.
		UiUnit_Dialog oDialog = ReflectionHelpers.getField(e, "oDialog");
		return (ListView) oDialog.getNativeDialog().findViewById(R.id.dialog_search_list);
	}

	/** Picks the menu's dictionary entry. */
	private static void lookUp(EditCtrl e, int a_nStart, int a_nEnd) {
		ListView oList = search(e, a_nStart, a_nEnd);
		// Three entries are expected when the dictionary is installed, and position 2 is the
		// dictionary; without it the menu has only two entries.
		assertEquals(3, oList.getAdapter().getCount());
		oList.performItemClick(null, 2, 2);
		idle();
	}

	private static String shown(WebView a_oWebView) {
		// Returns only the data of the latest loadDataWithBaseURL call, so it reflects the most
		// recent lookup.
		return shadowOf(a_oWebView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void textDocumentLooksUpTheSelectedWord() throws Exception {
		DictService.install(RuntimeEnvironment.getApplication());
		UxTextEditorActivity a = open();
		assertEquals(DictionaryInstallChecker.INSTALLED, DictionaryInstallChecker.getInstance().isInstallDictionary());
		EditCtrl e = a.getEditCtrl();

		// a word the list lacks takes the "not found" path
		lookUp(e, 6, 15);
		// Range 6-15 of "apple xylophone" is "xylophone". The panel still shows, but its WebView
		// is gone and the no-result text names the word.
		View oPanel = a.findViewById(R.id.lvDictionary);
		assertEquals(View.VISIBLE, oPanel.getVisibility());
		WebView oWebView = (WebView) oPanel.findViewById(R.id.webview1);
		assertEquals(View.GONE, oWebView.getVisibility());
		assertEquals("No results for \"xylophone\"", ((TextView) oPanel.findViewById(R.id.no_result_text)).getText().toString());

		// Range 0-5 is "apple", which has an entry, so the WebView is visible again and its page
		// holds the entry.
		lookUp(e, 0, 5);
		assertEquals(View.VISIBLE, oWebView.getVisibility());
		assertTrue(shown(oWebView).contains("\uc0ac\uacfc"));

		// the panel's setting button lists both dictionaries; the other one looks the word up again
		oPanel.findViewById(R.id.btn_chg_setting).performClick();
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, oDialog.getListView().getAdapter().getCount());
		shadowOf(oDialog).clickOnItem(1);
		idle();
		assertTrue(shown(oWebView).contains("rose family"));
	}

	@Test
	public void theChosenDictionaryIsStillUsedAfterARestart() throws Exception {
		DictService.install(RuntimeEnvironment.getApplication());
		UxTextEditorActivity a = open();
		lookUp(a.getEditCtrl(), 0, 5);
		a.findViewById(R.id.lvDictionary).findViewById(R.id.btn_chg_setting).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// resetShared clears the statics as a new process would, so the later lookup only finds
		// "rose family" if the choice was stored outside them.
		m_oController.pause().stop().destroy();
		m_oController = null;
		resetShared();

		a = open();
		lookUp(a.getEditCtrl(), 0, 5);
		assertTrue(shown((WebView) a.findViewById(R.id.lvDictionary).findViewById(R.id.webview1)).contains("rose family"));
	}

	@Test
	public void wordDocumentLooksUpTheSelectedWord() throws Exception {
		DictService.install(RuntimeEnvironment.getApplication());
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("apple pie"));
		shadowOf(oWord).clickMenuItem(R.id.change_mode);
		ShadowEvNative.s_szMarked = "apple";
		ShadowEvNative.select(3, 100, 100, 160, 120);
		idle();
		ListView oList = (ListView) PropertyPanelsTest.popup(oWord, UiInlineFunction.FunctionType.SEARCH).findViewById(R.id.dialog_search_list);
		oList.performItemClick(null, 2, 2);
		idle();
		// The word editor hosts the panel in holder_dictionary, not in lvDictionary as the text
		// editor does.
		View oPanel = oWord.findViewById(R.id.holder_dictionary);
		assertEquals(View.VISIBLE, oPanel.getVisibility());
		assertTrue(shown((WebView) oPanel.findViewById(R.id.webview1)).contains("\uc0ac\uacfc"));
	}

	@Test
	public void withoutTheDictionaryAppTheSearchMenuOffersNoDictionary() throws Exception {
		// Without DictService.install the checker reports NOT_INSTALL, and the menu drops to two
		// entries with Wikipedia second.
		UxTextEditorActivity a = open();
		assertEquals(DictionaryInstallChecker.NOT_INSTALL, DictionaryInstallChecker.getInstance().isInstallDictionary());
		ListView oList = search(a.getEditCtrl(), 0, 5);
		assertEquals(2, oList.getAdapter().getCount());
		assertEquals(a.getString(R.string.string_contextmenu_object_wikipedia), oList.getAdapter().getItem(1).toString());
	}
}
