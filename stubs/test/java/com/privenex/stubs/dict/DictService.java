// Stand-in for the dictionary app's bound service (com.cylazo.diodict3.service / com.cylazo.diodict3.phone.service.DioDictService): two small dictionaries from an in-file word list; install(Application) makes Robolectric's host see the app and bind to it.
package com.privenex.stubs.dict;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.ExMeanInfo;
import com.cylazo.diodict3.phone.service.ExMeanResult;
import com.cylazo.diodict3.phone.service.ExSearchInfo;
import com.cylazo.diodict3.phone.service.ExSearchResult;
import com.cylazo.diodict3.phone.service.IDioDictService;
import com.cylazo.diodict3.phone.service.IDioDictServiceCallback;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Result codes as the app reads them through reqLastError: 2 success, 1 failure (no entry),
 * 0 not supported, -1 invalid parameter (unknown dictionary type).
 * A search answers the whole (sorted) word list of the dictionary, positioned at the first
 * headword not before the keyword, as a dictionary's word list scrolls; a keyword the list lacks
 * so lands on a neighbouring headword.
 * A meaning is HTML for result type 1 and the tagged text "<key>headword</key><mean>meaning</mean>"
 * (read by the stand-in TagConverter) for result type 0.
 */
public class DictService extends Service {
	public static final String PACKAGE = "com.cylazo.diodict3.service";
	public static final String CLASS = "com.cylazo.diodict3.phone.service.DioDictService";

	public static final int DICTYPE_ENG_KOR = 2820;
	public static final int DICTYPE_ENG_ENG = 2821;

	private static final int LANG_ENGLISH = 7;
	private static final int LANG_KOREAN = 14;

	/** { db_type, db_name, language_name, source language, target language } */
	private static final Object[][] DICTIONARIES = {
		{ DICTYPE_ENG_KOR, "Stand-in English-Korean", "English/Korean", LANG_ENGLISH, LANG_KOREAN },
		{ DICTYPE_ENG_ENG, "Stand-in English", "English/English", LANG_ENGLISH, LANG_ENGLISH },
	};

	/** Headword and meaning, sorted by headword, one table per dictionary in DICTIONARIES order. */
	private static final String[][][] WORDS = {
		{
			{ "apple", "\uc0ac\uacfc (a round fruit)" },
			{ "book", "\ucc45 (pages bound together)" },
			{ "document", "\ubb38\uc11c (a written paper)" },
			{ "office", "\uc0ac\ubb34\uc2e4 (a place of work)" },
			{ "water", "\ubb3c (the clear liquid)" },
		},
		{
			{ "apple", "the round fruit of a tree of the rose family" },
			{ "book", "a set of printed pages fastened together" },
			{ "dictionary", "a book that lists the words of a language with their meanings" },
			{ "office", "a room or building where people work at desks" },
			{ "window", "an opening in a wall that lets in light" },
		},
	};

	private final IDioDictService.Stub mBinder = new IDioDictService.Stub() {
		private int mLastError = 2;

		public String reqApiVersion() {
			mLastError = 2;
			return "1.0";
		}

		public int reqLastError() {
			return mLastError;
		}

		public int reqOpenApiLevel(String serial) {
			mLastError = 2;
			return 1;
		}

		public void setScanFinishedCallback(final IDioDictServiceCallback callback) {
			// The scan of the (in-file) dictionaries ends at once; the callback comes afterwards,
			// as from the service's own thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						callback.scanFinished();
					} catch (RemoteException e) {
					}
				}
			});
		}

		public ExSearchResult reqSearchWord(String serial, ExSearchInfo searchInfo) {
			int dic = indexOf(searchInfo.getDicType());
			if (dic < 0 || searchInfo.getKeyword() == null) {
				mLastError = -1;
				return null;
			}
			String[][] words = WORDS[dic];
			ArrayList<String> wordList = new ArrayList<String>();
			ArrayList<EntryId> entryIdList = new ArrayList<EntryId>();
			int pos = -1;
			for (int i = 0; i < words.length; i++) {
				wordList.add(words[i][0]);
				entryIdList.add(new EntryId(new int[] { i, 0, 0 }));
				if (pos < 0 && words[i][0].compareToIgnoreCase(searchInfo.getKeyword()) >= 0) {
					pos = i;
				}
			}
			if (pos < 0) {
				pos = words.length - 1;
			}
			mLastError = 2;
			return new ExSearchResult(searchInfo.getDicType(), wordList, entryIdList, pos,
					words[pos][0].equalsIgnoreCase(searchInfo.getKeyword()));
		}

		public ExMeanResult reqMeaning(String serial, ExMeanInfo meanInfo) {
			int dic = indexOf(meanInfo.getDicType());
			if (dic < 0) {
				mLastError = -1;
				return null;
			}
			String[] entry = null;
			int suid = meanInfo.getEntryId() != null ? meanInfo.getEntryId().getEntryNum() : -1;
			if (suid >= 0 && suid < WORDS[dic].length) {
				entry = WORDS[dic][suid];
			} else {
				for (String[] word : WORDS[dic]) {
					if (word[0].equalsIgnoreCase(meanInfo.getKeyword())) {
						entry = word;
					}
				}
			}
			if (entry == null) {
				mLastError = 1;
				return null;
			}
			mLastError = 2;
			if (meanInfo.getResultType() == 0) {
				return new ExMeanResult(entry[0], "<key>" + entry[0] + "</key><mean>" + entry[1] + "</mean>");
			}
			return new ExMeanResult(entry[0], "<html><body><p><b>" + TextUtils.htmlEncode(entry[0]) + "</b></p><p>"
					+ TextUtils.htmlEncode(entry[1]) + "</p></body></html>");
		}

		public String reqFontPath(String serial, int dicType) {
			// The stand-in uses the system font.
			mLastError = 1;
			return null;
		}

		public List<Map> reqProviderItem(String serial, int dbType, int count) {
			mLastError = 2;
			return new ArrayList<Map>();
		}

		public int reqIsDBEnable(String serial, int dicType) {
			mLastError = indexOf(dicType) >= 0 ? 2 : 1;
			return mLastError;
		}

		public String reqIntroduceDownloadMsg(String serial, boolean isPad) {
			mLastError = 2;
			return "Install more dictionaries from the dictionary app.";
		}

		public boolean isSameWord(int dicType, String word1, EntryId entryId1, String word2, EntryId entryId2) {
			mLastError = 2;
			return word1 != null && word1.equals(word2) && entryId1.getEntryNum() == entryId2.getEntryNum();
		}

		public String reqApplicationPackageName(String serial) {
			mLastError = 2;
			return PACKAGE;
		}

		public String reqApplicationActivityName(String serial) {
			// The stand-in has no screen of its own.
			mLastError = 0;
			return null;
		}

		public List<Map> reqAvailableDBList(String serial) {
			List<Map> list = new ArrayList<Map>();
			for (Object[] dictionary : DICTIONARIES) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("db_type", dictionary[0]);
				item.put("db_name", dictionary[1]);
				item.put("language_name", dictionary[2]);
				item.put("language_code_source", dictionary[3]);
				item.put("language_code_target", dictionary[4]);
				list.add(item);
			}
			mLastError = 2;
			return list;
		}

		public int reqSpeech(String serial, ExSearchInfo searchInfo, int sourceLang) {
			mLastError = 0;
			return 0;
		}

		public int reqProviderItemOperation(String serial, int operType, int sourceLang, ExSearchInfo searchInfo) {
			mLastError = 0;
			return 0;
		}

		public int reqProviderDataOperation(String serial, int operType) {
			mLastError = 0;
			return 0;
		}

		public int reqMeanDialog(String serial, ExSearchInfo searchInfo) {
			mLastError = 0;
			return 0;
		}
	};

	private static int indexOf(int dicType) {
		for (int i = 0; i < DICTIONARIES.length; i++) {
			if ((Integer) DICTIONARIES[i][0] == dicType) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Makes the dictionary app present for the app under Robolectric: the package with an icon
	 * (the app tests for the icon) and the service answering bindService for its component.
	 */
	public static void install(Application application) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = PACKAGE;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = PACKAGE;
		shadowOf(application.getPackageManager()).installPackage(packageInfo);
		shadowOf(application.getPackageManager()).setApplicationIcon(PACKAGE, new ColorDrawable(Color.BLUE));

		Intent intent = new Intent().setClassName(PACKAGE, CLASS);
		IBinder binder = Robolectric.buildService(DictService.class, intent).create().get().onBind(intent);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(PACKAGE, CLASS), binder);
	}
}
