package com.privenex.common.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.privenex.stubs.dict.DictService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Looks words up through DictionarySearchControl as the dictionary panel does, after the install
 * check the document screens run, with and without the stand-in dictionary app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DictionarySearchControlTest {

	private final ArrayList<Integer> m_oMessages = new ArrayList<Integer>();

	private final Handler m_oHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			m_oMessages.add(msg.what);
		}
	};

	@Before
	public void resetShared() throws Exception {
		// the checker and the control keep one shared state in statics, which outlive a test in the sandbox
		DictionaryInstallChecker.m_oThis = null;
		setStatic("instance", null);
		setStatic("mDioDictService", null);
		setStatic("isBinding", false);
		setStatic("mCurDicType", 2820);
	}

	private static void setStatic(String a_szName, Object a_oValue) throws Exception {
		Field field = DictionarySearchControl.class.getDeclaredField(a_szName);
		field.setAccessible(true);
		field.set(null, a_oValue);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int lastMessage() {
		return m_oMessages.get(m_oMessages.size() - 1);
	}

	@Test
	public void withoutDictionaryAppStatusIsNotInstalled() {
		DictionaryInstallChecker.getInstance().checkInstallDictionary();
		idle();
		assertEquals(DictionaryInstallChecker.NOT_INSTALL, DictionaryInstallChecker.getInstance().isInstallDictionary());
	}

	@Test
	public void looksUpWordsInTheStandInDictionaries() {
		Application app = RuntimeEnvironment.getApplication();
		DictService.install(app);
		DictionaryInstallChecker.getInstance().checkInstallDictionary();
		idle();
		assertEquals(DictionaryInstallChecker.INSTALLED, DictionaryInstallChecker.getInstance().isInstallDictionary());

		// as UiDictionaryFragment: shared control, its handler, its web view, then the selected word
		DictionarySearchControl control = DictionarySearchControl.getInstance(app);
		control.setContext(app);
		control.getDicListNSortFromCylazo();
		control.setHandler(m_oHandler);
		WebView webView = new WebView(app);
		control.setWebView(webView);

		assertTrue(control.setKeywordSearch("apple"));
		idle();
		assertEquals(1, lastMessage());
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("\uc0ac\uacfc"));

		assertTrue(control.setKeywordSearch("xylophone"));
		idle();
		assertEquals(0, lastMessage());
		assertNotNull(control.getMeaning());

		// the settings list offers both dictionaries; choosing the second one looks words up there
		assertEquals(2, control.getSortedAllList().length);
		assertTrue(control.setUserSelectDictionary(1));
		assertTrue(control.setKeywordSearch("apple"));
		idle();
		assertEquals(1, lastMessage());
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("rose family"));
	}
}
