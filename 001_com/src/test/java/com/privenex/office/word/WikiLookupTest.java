package com.privenex.office.word;

import static org.junit.Assert.*;

import com.privenex.stubs.net.NetStandIns;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;

import java.util.Collections;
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
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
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
		// Polls at most 200 rounds of a 25 ms sleep plus 25 ms of main-looper time, about 5 s in
		// all. The lookup answers off the main thread, so the looper must be advanced for the
		// result to land. The loop stops once a non-empty result is in and the manager is idle.
		for (int i = 0; i < 200 && (oWiki.getResult() == null || oWiki.getResult().length() == 0 || oWiki.isManagerDoingSomething); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		// Exactly one search is expected, so a second lookup of the same word would fail here.
		assertEquals(Collections.singletonList("en:Android"), m_oNet.wikipedia.searches());
		assertTrue(oWiki.getResult().contains("<Text xml:space=\"preserve\">Android (operating system)</Text>"));
		assertTrue(oWiki.isShowing());
	}
}
