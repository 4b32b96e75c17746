/*
 * Checks small helpers and widgets the screens build on, each test standing alone with its own
 * values or a fresh Robolectric activity. The tests cover splitting a path into folder, name and
 * extension, and which extensions count as compatible. They also cover Message bundles built from
 * key/value pairs and delivered through the main looper, and charset detection from encoded bytes
 * with a language hint. The rest cover checkable rows that pass their state to a nested CheckBox,
 * a tree adapter that expands and collapses on a click, and the Alt key turned into click and
 * long-press callbacks.
 */
package com.privenex.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.privenex.util.text.CharsetDetector;
import com.privenex.uxcontrol.accessory.AccessoryActivity;
import com.privenex.uxcontrol.customwidget.*;
import com.privenex.uxcontrol.customwidget.UiTreeListAdapter.TreeEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.*;

/** Rules the screens rest on: names, messages, charsets, checkable rows, the tree list, Alt keys. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * The folder and the file name both contain dots, so the helpers must cut at the last slash
	 * and the last dot: the folder keeps its trailing slash, and the name loses only ".docx".
	 */
	@Test public void pathsAndNames() {
		String p = "/sdcard/my.docs/report.final.docx";
		assertEquals("/sdcard/my.docs/", Utils.getPath(p));
		assertEquals("report.final", Utils.getFileNameFromPath(p));
		assertEquals("report.final.docx", Utils.getFileNameWighPathFromPath(p));
		assertEquals("report.final.docx", Utils.getFullName(p));
		assertEquals("docx", Utils.getFileExtFromPath(p));
		// A name without a dot has no extension, and the result is null rather than an empty
		// string.
		assertNull(Utils.getFileExtFromPath("/sdcard/my.docs/README"));
		// The check ignores case ("DOTX" against "docx") and pairs pps with ppt, but doc and docx
		// do not match.
		assertTrue(Utils.isCompatibleExtType("pps", "ppt"));
		assertTrue(Utils.isCompatibleExtType("DOTX", "docx"));
		assertFalse(Utils.isCompatibleExtType("doc", "docx"));
		assertFalse(Utils.isCompatibleExtType("xls", "doc"));
	}

	@Test public void messagesKeepValueTypes() {
		var got = new ArrayList<Message>();
		// Each delivered message is copied with Message.obtain because the looper recycles the
		// original once handleMessage returns.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message m) { got.add(Message.obtain(m)); }
		};
		// createMessage takes alternating keys and values; an int value stays an int in the
		// bundle, so getInt finds 3 and 9 instead of the -1 default.
		Message m = Utils.createMessage(h, 7, "page", 3, "n", 9);
		assertEquals(7, m.what);
		assertEquals(3, m.getData().getInt("page", -1));
		assertEquals(9, m.getData().getInt("n", -1));
		assertEquals("a.doc", Utils.createMessage(h, 8, "name", "a.doc").getData().getString("name"));
		Utils.sendUserMessage(h, 5, "zoom", 150);
		Utils.sendUserMessageDelayed(h, 6, "path", "/x/y.txt", 100);
		// Idling 200 ms delivers the immediate message and the one delayed by 100 ms, in that
		// order, so exactly two arrive.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(2, got.size());
		assertEquals(5, got.get(0).what);
		assertEquals(150, got.get(0).getData().getInt("zoom", -1));
		assertEquals("/x/y.txt", got.get(1).getData().getString("path"));
	}

	private static String detect(String text, String charset, String lang) {
		return new CharsetDetector().setText(text.getBytes(Charset.forName(charset))).setDefaultLanguage(lang).detect().getName();
	}

	@Test public void charsetDetection() {
		String ko = "안녕하세요. 오늘은 날씨가 맑고 따뜻합니다. 문서를 저장하고 친구에게 보냅니다. 회의는 내일 오후 세 시에 시작합니다.";
		assertEquals("UTF-8", detect(ko, "UTF-8", null));
		// A leading U+FEFF encodes as a byte order mark, which tells LE from BE; the case after it
		// has no mark and mixes ASCII with Korean.
		assertEquals("UTF-16LE", detect("\uFEFF" + ko, "UTF-16LE", "ko"));
		assertEquals("UTF-16BE", detect("\uFEFF" + ko, "UTF-16BE", "ko"));
		assertEquals("UTF-16LE", detect("Hello world, " + ko, "UTF-16LE", "ko"));
		assertEquals("EUC-KR", detect(ko, "EUC-KR", "ko"));
	}

	@Test public void checkableRowsPassStateToChild() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The same steps run on both row kinds, and the CheckBox sits one level down inside a
		// LinearLayout, so the row must reach a descendant, not only a direct child.
		for (ViewGroup row : new ViewGroup[] { new CheckableLinearLayout(a), new CheckableFrameLayout(a) }) {
			LinearLayout inner = new LinearLayout(a);
			CheckBox box = new CheckBox(a);
			inner.addView(box);
			row.addView(inner);
			((Checkable) row).setChecked(true);
			assertTrue(((Checkable) row).isChecked());
			assertTrue(box.isChecked());
			// state_checked in the row's drawable state is what lets checked backgrounds apply.
			assertTrue(Arrays.stream(row.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
			((Checkable) row).toggle();
			assertFalse(box.isChecked());
		}
	}

	@Test public void treeExpandsAndCollapsesOnClick() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The second argument is the parent entry, and null marks a top-level one: 1 holds 1.1,
		// which holds 1.1.1, beside 2.
		TreeEntry<String> ch1 = new TreeEntry<>("1", null), ch2 = new TreeEntry<>("2", null);
		TreeEntry<String> s11 = new TreeEntry<>("1.1", ch1), s111 = new TreeEntry<>("1.1.1", s11);
		var all = new ArrayList<>(Arrays.asList(ch1, s11, s111, ch2));
		// The test clicks child 0 of what the positional getView returns, so it relies on the
		// adapter wrapping this view in a group whose first child is the expander.
		UiTreeListAdapter<String> ad = new UiTreeListAdapter<String>(a, all) {
			@Override public View getView(TreeEntry<String> e, View v, ViewGroup parent) { return v != null ? v : new View(getContext()); }
		};
		UiTreeListView list = new UiTreeListView(a);
		list.setAdapter(ad);
		// Only the two top-level entries show before anything is expanded.
		assertEquals(2, ad.getCount());
		clickExpander(ad, list, 0);
		assertEquals(Arrays.asList("1", "1.1", "2"), items(ad));
		clickExpander(ad, list, 1);
		assertEquals(Arrays.asList("1", "1.1", "1.1.1", "2"), items(ad));
		// Position 3 is "2", which has no children, so its click leaves the count at 4.
		clickExpander(ad, list, 3);
		assertEquals(4, ad.getCount());
		// Collapsing "1" hides its whole subtree, including 1.1.1 that was expanded.
		clickExpander(ad, list, 0);
		assertEquals(Arrays.asList("1", "2"), items(ad));
	}

	private static void clickExpander(UiTreeListAdapter<String> ad, ViewGroup list, int pos) {
		((ViewGroup) ad.getView(pos, null, list)).getChildAt(0).performClick();
	}

	private static List<String> items(UiTreeListAdapter<String> ad) {
		return java.util.stream.IntStream.range(0, ad.getCount()).mapToObj(ad::getItem).collect(java.util.stream.Collectors.toList());
	}

	/**
	 * The activity is public and static so Robolectric can build it; the counters record each
	 * callback.
	 */
	public static class AltActivity extends AccessoryActivity {
		int clicks, longPresses;
		@Override public void onAltClick() { clicks++; }
		@Override public void onAltLongPress() { longPresses++; }
	}

	@Test public void altKeyReachesActivity() {
		AltActivity a = Robolectric.buildActivity(AltActivity.class).setup().get();
		// A down followed at once by an up of Alt, with no idle between them, counts as one click.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT));
		assertEquals(1, a.clicks);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT));
		// 600 ms of looper time passes between down and up, which the activity takes as a long
		// press.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT));
		assertEquals(1, a.longPresses);
	}
}
