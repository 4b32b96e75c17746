/*
 * Runs UiWikiDictionary lookups from an open word editor against the services that
 * NetStandIns.startAll brings up; these record every search they receive. A lookup works off the
 * main thread and reports through the main looper, so the tests alternate real sleeps with looper
 * idling until a result comes or a fixed budget runs out. setUp clears CommonContext's edit viewer
 * so that each open acts as the first document, and tearDown stops the services.
 */
package com.privenex.office.word;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.stubs.net.NetStandIns;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A word selected in the word editor looked up on the Wikipedia stand-in, as the inline popup does. */
@RunWith(RobolectricTestRunner.class)
public class WikiLookupTest
{
	private NetStandIns m_oNet;

	@Before
	public void setUp() throws Exception
	{
		// Started before any editor opens, so the first lookup already finds the services
		// listening.
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
		// each test opens its document as the first one
		com.privenex.CommonContext.setEditViewer(null);
	}

	@After
	public void tearDown()
	{
		m_oNet.stopAll();
	}

	@Test
	public void looksUpTheSelectedWord() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Android tablets"));
		UiWikiDictionary oWiki = oWord.getWikiDictionary();
		oWiki.operateDictionary("Android", null, 100, 163);
		// Up to 200 rounds of a 25 ms sleep and 25 ms of looper time. The loop stops once the
		// result is non-empty and the manager's busy flag has dropped, so the popup has been shown
		// by then.
		for (int i = 0; i < 200 && (oWiki.getResult() == null || oWiki.getResult().length() == 0 || oWiki.isManagerDoingSomething); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		// Exactly one search is recorded, with the language prefix ahead of the word, so the
		// lookup was neither repeated nor sent twice.
		assertEquals(Collections.singletonList("en:Android"), m_oNet.wikipedia.searches());
		assertTrue(oWiki.getResult().contains("<Text xml:space=\"preserve\">Android (operating system)</Text>"));
		assertTrue(oWiki.isShowing());
	}

	@Test
	public void closingThePopupStopsTheLookup() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Android office word"));
		UiWikiDictionary oWiki = oWord.getWikiDictionary();
		// the user closes the loading popup: the lookup ends and nothing comes back
		oWiki.operateDictionary("Android", null, 100, 163);
		// Dismissing the loading popup stands for the user closing it while the search is still
		// running.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		settle();
		assertFalse(oWiki.isShowing());
		assertEquals(Collections.singletonList("en:Android"), m_oNet.wikipedia.searches());
		// closed during a lookup and the next word looked up at once: only that word's matches show
		oWiki.operateDictionary("Office", null, 100, 163);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		oWiki.operateDictionary("Word", null, 100, 163);
		// The real sleep lets both background lookups reach their end before the looper is run.
		Thread.sleep(300);
		settle();
		List<String> oTexts = new ArrayList<String>();
		texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dic_contentholder), oTexts);
		assertEquals(Arrays.asList("Word", "Word processor"), oTexts);
	}

	private static void settle() throws Exception
	{
		// About two seconds of real time and two seconds of looper time, so late results have
		// every chance to appear before the checks.
		for (int i = 0; i < 80; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Depth-first walk that collects the dic_text views in layout order, so the list can be
	 * compared with the expected titles in sequence.
	 */
	private static void texts(View a_oView, List<String> a_oTexts)
	{
		if (a_oView.getId() == R.id.dic_text)
			a_oTexts.add(((TextView) a_oView).getText().toString());
		if (a_oView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) a_oView).getChildCount(); i++)
				texts(((ViewGroup) a_oView).getChildAt(i), a_oTexts);
	}
}
