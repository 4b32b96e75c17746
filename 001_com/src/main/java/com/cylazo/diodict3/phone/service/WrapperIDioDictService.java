/*
 * Binds to a dictionary service in another package and turns its binder calls into plain methods.
 * These methods search words, fetch meanings, list installed dictionary databases and provider
 * items, and show a meaning in a WebView. A caller constructs the wrapper on a thread with a
 * Looper, calls bindservice and waits for its RunnableCallback. On connection a scan callback is
 * registered; when the service reports the scan finished, the database list is fetched and
 * run(true) is posted back. Requests reuse the shared mSearchInfo and mMeanInfo and keep their
 * answers in mSearchResult and mMeanResult, which the getters read, so each request replaces what
 * earlier getters returned. Meaning HTML and JavaScript calls reach the WebView through two
 * Handlers, and exceptions passed to printExceptionLog also unbind the service.
 */
package com.cylazo.diodict3.phone.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict.mean.TagConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrapperIDioDictService {
    private static final String TAG = "WrapperIDioDictService";
    /**
     * Static and not final, so enableDebugMessage switches logging for every instance; it gates
     * most logs, but the scan-completed, bind-failure, service-version, callback-error and
     * database-list logs print regardless.
     */
    private static boolean DEBUG = false;
    private Context mContext = null;
    /**
     * Set by onServiceConnected and cleared only by recycleObject; a disconnect leaves the stale
     * proxy in place, which is why isActiveService also checks mIsServiceBinded and the binder's
     * liveness.
     */
    private IDioDictService mService = null;
    /**
     * Sent as the caller identifier to every service request that takes one; the constructor fills
     * it with the host package name.
     */
    private String mSerial;

    /**
     * Filled by requestProviderItem; each map is read by position through the keys DictType,
     * keyword, suid and bookmark.
     */
    private List<Map> mProviderTableItem = null;
    private Bitmap mBitmap = null;
    /**
     * Receives run(true) after the service scan finishes and the database list is fetched, and
     * run(false) when the connection drops.
     */
    private RunnableCallback mCallback = null;

    // default dictionary type
    private int mDicType = 2820;
    /**
     * True from onServiceConnected until onServiceDisconnected or unbindService clears it.
     */
    private boolean mIsServiceBinded = false;
    /**
     * Maps from reqAvailableDBList with the keys db_name, language_name, db_type,
     * language_code_source and language_code_target; null until the first successful reqDBList.
     */
    private List<Map> mAvailableDBList = null;
    /**
     * Keyed by db_type and rebuilt by makeDBHashMap; getAvailableDicType checks requested types
     * against its keys.
     */
    private HashMap<Integer, DbInfo> mDBListMap = new HashMap<Integer, DbInfo>();
    /**
     * Per-database details from one entry of the service list, stored in mDBListMap under that
     * entry's db_type.
     */
    private class DbInfo {
        private int source_lang;
        private int target_lang;
        private String db_name;
        private String lang_name;
        public DbInfo(int sLang, int tLang, String dbName, String LangName) {
            source_lang = sLang;
            target_lang = tLang;
            db_name = dbName;
            lang_name = LangName;
        }
    }

    /**
     * The two info objects are created once and refilled by setSearchInfo and setMeanInfo; the two
     * result objects hold the last answers, which the getters and getMeaning(int) read.
     */
    private ExSearchInfo mSearchInfo = null;
    private ExMeanInfo mMeanInfo = null;
    private ExSearchResult mSearchResult = null;
    private ExMeanResult mMeanResult = null;
    /**
     * Reused by reqMeaning for converted spans. mMeanResult is given these very builders, so a
     * CharSequence returned by getMeaning(0) or getMeaning(1) changes when the next converted
     * request clears and refills them.
     */
    private SpannableStringBuilder mKeywordBuilder = new SpannableStringBuilder();
    private SpannableStringBuilder mContentsBuilder = new SpannableStringBuilder();

    /**
     * Copied into mMeanInfo as the summary flag on every setMeanInfo call, so a change applies to
     * the next meaning request only.
     */
    private boolean mIsImportantMeaning = false;

    /**
     * Meaning filters used by changeMeanType and getDisplayMode; changeMeanType rejects any value
     * outside 0 to 3.
     */
    private static final int MEANTYPE_ALL = 0;
    private static final int MEANTYPE_PURE = 1;
    private static final int MEANTYPE_IDIOM = 2;
    private static final int MEANTYPE_EXAMPLE = 3;

    /**
     * Created on the first connection and reused after reconnects; each onServiceConnected
     * registers it with the service again.
     */
    private IDioDictServiceCallback mServiceCallback = null;

    /**
     * The view both Handlers load into. Every update call replaces it, so a message still queued
     * loads into whichever view was set last.
     */
    private WebView mMeanWebView = null;
    /**
     * Created during construction, so it is bound to the constructing thread's Looper (Handler()
     * requires one), and the caller callback runs on that thread rather than on the binder thread.
     */
    private Handler mStartCallbackHandler = new Handler();

    /**
     * Only stores references; nothing is bound until bindservice is called.
     */
    public WrapperIDioDictService(Context context, String serial, RunnableCallback callback) {
        mContext = context;
        mCallback = callback;
        mSerial = mContext.getPackageName(); 

        if(DEBUG) Log.i(TAG, "mSerial = " + mSerial);
    }

    private final String SAMSUNG_OCR_PACKAGE_NAME = "com.sec.android.app.ocr"; 
    /**
     * Bundle key under which both Handlers expect their HTML or javascript: URL; a message without
     * it falls through to Handler's default handling.
     */
    private static final String WEBVIEW_NAVIGATE_MESSAGE_KEY = "webview_navigate_message_key"; 

    /**
     * Called with true once the database list is ready, and with false on disconnection.
     */
    public interface RunnableCallback {
        public void run(boolean bSucceed);
    }

    /**
     * Forwarded from the WebViewClient that settingWebView installs: startLoad before
     * super.onPageStarted, finishLoad after super.onPageFinished.
     */
    public interface WebViewLoadCallback {
        public void finishLoad(WebView webView, String url);
        public void startLoad(WebView webView, String url);
    }

    private WebViewLoadCallback mLoadCallback = null;

    /**
     * Read at each page event rather than when the client is installed, so it can be set before or
     * after a meaning loads; null stops forwarding.
     */
    public void registerWebViewLoadCallback(WebViewLoadCallback callback) {
        mLoadCallback = callback;
    }

    /**
     * Recycles the bitmap and the request and result objects and drops the context and service
     * references. Call unbindService first: it does nothing once mContext is null. Afterwards
     * isActiveService returns false because mService is null.
     */
    public void onDestroy() {
        recyleBitmap();
        recycleObject();
    }

    /**
     * Stores the view first because settingWebView and the load Handler work on mMeanWebView, not
     * on the argument.
     */
    public boolean updateMeaing(WebView webview, int dicType, String keyword, EntryId entryId, int contentsType, int meanKinds) {
        mMeanWebView = webview;
        return loadMeanInWebView(webview, dicType, keyword, entryId, contentsType, meanKinds);
    }

    /**
     * Looks up by language pair: the EntryId carries source code, target code and 0, with
     * dictionary type -1000 and meanKinds 15, which getDisplayMode maps to 15 through its default
     * branch. A null language returns false without touching the view.
     */
    public boolean updateMeaningForWordbank(WebView webview, String keyword, ExSupportLanguage srcLanguage, ExSupportLanguage targetLanguage) {
        boolean bResult = false;
        mMeanWebView = webview;

        if(srcLanguage == null || targetLanguage == null) {
            if(DEBUG) Log.e(TAG, "Argument is null");
        } else {
            EntryId entryId = new EntryId(new int[] { srcLanguage.getCode(), targetLanguage.getCode(), 0 });
            bResult = loadMeanInWebView(webview, -1000, keyword, entryId, 
                    0, 15);
        }

        return bResult;
    }

    /**
     * Same as the four-argument form with useOriginSearch 0.
     */
    public boolean getMeaningForWordbank(String keyword, ExSupportLanguage srcLanguage, ExSupportLanguage targetLanguage) {
        return getMeaningForWordbank(keyword, srcLanguage, targetLanguage, 0);
    }

    /**
     * Fetches the meaning into mMeanResult without a WebView, with useOriginSearch in the third
     * EntryId slot. Result string type 0 makes reqMeaning run TagConverter, so on success
     * mMeanResult may hold converted spans instead of raw text. A null or empty keyword or a null
     * language returns false with no service call.
     */
    public boolean getMeaningForWordbank(String keyword, ExSupportLanguage srcLanguage, ExSupportLanguage targetLanguage, int useOriginSearch) {
        boolean bResult = false;

        if(keyword == null || keyword.isEmpty() || srcLanguage == null || targetLanguage == null ){
            bResult = false;
        } else {
            EntryId entryId = new EntryId(new int[] { srcLanguage.getCode(), targetLanguage.getCode(), useOriginSearch });
            bResult = getMeaning(keyword, entryId, -1000, 
                    0, 0, 15);
        }
        return bResult;
    }

    /**
     * Uses the one language as both source and target.
     */
    public String[] getOriginWordList(String keyword, ExSupportLanguage language) {
        return getOriginWordList(keyword, language, language);
    }

    /**
     * Two service steps: a probe search checks that the source language is supported for type
     * -1001, then a meaning request for that type returns the origin words as one delimited
     * string. Null is returned for bad arguments, an inactive service, an unsupported language or
     * a failed request.
     */
    public String[] getOriginWordList(String keyword, ExSupportLanguage srcLanguage, ExSupportLanguage targetLanguage) {
        String[] originWordList = null;

        if(keyword == null || keyword.isEmpty() || srcLanguage == null || targetLanguage == null ){
            if(DEBUG) Log.e(TAG, "Please check request originword argument");
            return originWordList;
        }

        if(isActiveService() == false) {
            if(DEBUG) Log.e(TAG, "DioDict Service not actived.");
            return originWordList;
        }

        boolean bRes = false;
        EntryId entryId = new EntryId(new int[] { srcLanguage.getCode(), targetLanguage.getCode(), 0 });
        int dictType = -1001;

        try {
            // original word list를 요청.
            ExSearchInfo searchInfo = new ExSearchInfo();
            // This probe search is used only for its suid list, which the check below treats as
            // the source-language codes the service handles for type -1001.
            searchInfo.setSearchInfo(dictType, keyword, new EntryId(new int[] { 
                    0, 0, 0, }));
            ExSearchResult searchResult = mService.reqSearchWord(mSerial, searchInfo);

            // service가 처리할 수 있는 언어인지 확인.
            // original word result, original word list를 얻을 때 사용하는 언어 리스트에 포함되어 있으면
            // 해당 source 언어로 처리할 수 있다.
            if(searchResult != null) {
                // An unsupported language returns null at once. A null result only logs the last
                // status and the flow still reaches the meaning request, as it does after a caught
                // exception, though printExceptionLog has then unbound the service and getMeaning
                // will fail.
                final int[] langList = searchResult.getSuidList();
                if(!contains(langList, srcLanguage.getCode())) {
                    if(DEBUG) Log.e(TAG, "Original Source language not supported!");
                    return originWordList;
                }
            } else {
                printError(mService.reqLastError());
            }
        } catch (Exception e) {
            printExceptionLog(e);
        }

        // Result type 0, contain-content 0 and meanKinds 15 ask for the origin words; the meaning
        // text is then split on "###", e.g. "went###go" becomes {"went", "go"}.
        bRes = getMeaning(keyword, entryId, dictType, 
                0, 0, 15);

        if(bRes == false) {
            if(DEBUG) Log.e(TAG, "GetOriginWord failed");
        } else if(mMeanResult == null) {
            if(DEBUG) Log.e(TAG, "OriginWord is null");
        } else {
            CharSequence originWordBuffer = mMeanResult.getMeaning();
            if(originWordBuffer == null) {
                if(DEBUG) Log.e(TAG, "OriginWord is null");
            } else {
                // buffer를 리스트 형식으로 나눔.
                originWordList = originWordBuffer.toString().split("###");
            }
        }

        return originWordList;
    }

    /**
     * Linear search that stops at the first match; a null array counts as not containing the
     * value.
     */
    private boolean contains(int[] arr, int value) {
        boolean res = false;
        if(arr != null) {
            for(int i = 0; i < arr.length; i++) {
                if(arr[i] == value) {
                    return true;
                }
            }
        }
        return res;
    }

    /**
     * Fetches the meaning as raw text, prepares the view, then hands the text to
     * mWebviewLoadDataHandler. It returns false if the fetch fails, the last status is not
     * success, or no view is set.
     */
    private boolean loadMeanInWebView(WebView webview, int dicType, String keyword, EntryId entryId, int contentsType, int meanKinds) {
        boolean bResult = false;
        if(entryId == null) {
            if(DEBUG) Log.e(TAG, "updatemeaning : entryid is null");
            return false;
        }

        if(DEBUG) {
            Log.i(TAG, String.format("Start update meaning dicType - %d,  keyword - %s, suid - %d, contentType - %d, meankinds - %d", 
                    dicType, keyword, entryId.getEntryNum(), contentsType, meanKinds));
        }

        // Result string type 1 skips TagConverter in reqMeaning, so the service's text is kept as
        // is and later loaded as text/html.
        bResult = getMeaning(keyword, entryId, dicType, 1, 
                contentsType, meanKinds, false, 0);

        if(bResult == false) {
            if(DEBUG) Log.e(TAG, "getmeaning is fail!!!!");
            return false;
        } else {
            // getMeaning(1) returns null unless the service's last status is 2, so a request that
            // produced a result with a different status stops here.
            CharSequence meaning = getMeaning(1);
            if(meaning == null) {
                return false;
            } else {
                // Runs before posting so that JavaScript and the load clients are in place when
                // the page loads.
                if(settingWebView() == false) {
                    return false;
                } else {
                    if(DEBUG) Log.i(TAG, "Success get meaning");
                    // The HTML goes through the Handler, so the load happens on that Handler's
                    // thread after this method returns; the view is made visible now, before the
                    // content arrives.
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString(WEBVIEW_NAVIGATE_MESSAGE_KEY, meaning.toString());
                    msg.setData(bundle);
                    mWebviewLoadDataHandler.sendMessage(msg);
                    webview.setVisibility(View.VISIBLE);
                }
            }
        }

        return true;
    }

    /**
     * Calls a page function chosen by filter; e.g. meanKinds 2 posts
     * "javascript:addStyleForIdiom();" which mWebviewLoadHandler runs in mMeanWebView. The
     * function must exist in the loaded page. Returns false only for a null view or a value
     * outside 0 to 3.
     */
    public boolean changeMeanType(final WebView webview, final int meanKinds) {
        if(webview == null || meanKinds < MEANTYPE_ALL || MEANTYPE_EXAMPLE < meanKinds){
            // 파라미터 체크.
            return false;
        }
        String functionName = null;
        switch (meanKinds) {
        case MEANTYPE_ALL:
            // 일반적으로 webview는 이 함수를 사용 할 수 없지만, html에서 찾아서 수행함.
            functionName = "addStyleForFullMeaning";
            break;
        case MEANTYPE_PURE:
            functionName = "addStyleForPureMeaning";
            break;
        case MEANTYPE_IDIOM:
            functionName = "addStyleForIdiom";
            break;
        case MEANTYPE_EXAMPLE:
            functionName = "addStyleForExample";
            break;
        default:
            break;
        }
        invokeJavaScript(functionName);
        return true;
    }

    /**
     * Null names are dropped; otherwise the javascript: URL is posted to mWebviewLoadHandler,
     * which calls loadUrl on mMeanWebView.
     */
    private void invokeJavaScript(final String functionName) {
        if(functionName != null) {
            String query = String.format("javascript:%s();", functionName);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(WEBVIEW_NAVIGATE_MESSAGE_KEY, query);
            msg.setData(bundle);
            mWebviewLoadHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the constructing thread's Looper. It loads the HTML with a file base URL in the
     * service package's files directory, so relative references in the page resolve there.
     */
    private Handler mWebviewLoadDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // webview load data 사용.
            // Web UI 튜닝한 부분엔 loadUrl 사용.
            Bundle bundle = msg.getData();
            if(bundle.containsKey(WEBVIEW_NAVIGATE_MESSAGE_KEY)) {
                String data = bundle.getString(WEBVIEW_NAVIGATE_MESSAGE_KEY);
                if(DEBUG) {
                    Log.i(TAG, String.format("Success get meaning data length : %d", data.length()));
                }
                if(mMeanWebView != null) {
                    if(DEBUG) Log.i(TAG, "Success get Webview");
                    mMeanWebView.loadDataWithBaseURL("file:///data/data/com.cylazo.diodict3.service/files/", 
                            data, "text/html", "utf-8", null);
                    if(DEBUG) Log.i(TAG, "load meaning");
                } else {
                    if(DEBUG) Log.e(TAG, "Webview is null!!!!");
                }
            } else {
                if(DEBUG) Log.e(TAG, "meaning data is null!!!!!");
                super.handleMessage(msg);
            }
        }

    };

    /**
     * Loads the posted URL, here a javascript: call, into mMeanWebView; does nothing when no view
     * has been set.
     */
    private Handler mWebviewLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if(bundle.containsKey(WEBVIEW_NAVIGATE_MESSAGE_KEY)) {
                String data = bundle.getString(WEBVIEW_NAVIGATE_MESSAGE_KEY);
                if(mMeanWebView != null) {
                    mMeanWebView.loadUrl(data);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Enables JavaScript, which the style functions used by changeMeanType need, and installs
     * fresh clients on every call; returns false only when no view is set.
     */
    private boolean settingWebView() {
        if(mMeanWebView == null) {
            if(DEBUG) Log.e(TAG, "webview is null!!!");
            return false;
        }

        final WebSettings setting = mMeanWebView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mMeanWebView.clearView();

        // Console messages from the page are logged only when DEBUG is on.
        mMeanWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if(DEBUG) Log.e(TAG, String.format("%s %d : %s", sourceID, lineNumber, message));
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });

        mMeanWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if(DEBUG) Log.i(TAG, "End load meaning");
                super.onPageFinished(view, url);
                if(mLoadCallback != null) {
                    mLoadCallback.finishLoad(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                    Bitmap favicon) {
                if(DEBUG) Log.i(TAG, "Start load meaning");
                if(mLoadCallback != null) {
                    mLoadCallback.startLoad(view, url);
                }
                super.onPageStarted(view, url, favicon);
            }
        });

        // A hardware-accelerated view is switched to a software layer; the check runs on each
        // call.
        if(mMeanWebView.isHardwareAccelerated()) {
            mMeanWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return true;
    }

    /**
     * Recycles the four request and result objects and clears both cached lists; mDBListMap keeps
     * its entries. With mCallback and mServiceCallback cleared, later connection events reach no
     * caller, and a reconnect would build a new service callback.
     */
    private void recycleObject() {
        if(mSearchInfo != null) {
            mSearchInfo.recycle();
            mSearchInfo = null;
        }
        if(mMeanInfo != null) {
            mMeanInfo.recycle();
            mMeanInfo = null;
        }

        if(mSearchResult != null) {
            mSearchResult.recycle();
            mSearchResult = null;
        }

        if(mMeanResult != null) {
            mMeanResult.recycle();
            mMeanResult = null;
        }

        if(mProviderTableItem != null) {
            mProviderTableItem.clear();
            mProviderTableItem = null;
        }

        if(mAvailableDBList != null) {
            mAvailableDBList.clear();
            mAvailableDBList = null;
        }

        // A null start handler makes the connection callback create a new one on the main thread
        // when the scan finishes.
        mStartCallbackHandler = null;
        mServiceCallback = null;

        mContext = null;
        mService = null;
        mCallback = null;
    }

    /**
     * Checks in order the bound flag, a non-null proxy, and a live binder; the binder check
     * rejects a dead remote process even before onServiceDisconnected has cleared the flag.
     */
    private boolean isActiveService() {
        if(mIsServiceBinded == false || mService == null) {
            if(DEBUG) Log.e(TAG, "Service is unbinded");
            return false;
        }

        IBinder binder = mService.asBinder();
        if(binder == null || binder.isBinderAlive() == false) {
            if(DEBUG) Log.e(TAG, "Service is unbinded");
            return false;
        }

        return true;
    }

    /**
     * Recycling frees the pixels, so a Bitmap obtained earlier from getResultBitmap must not be
     * drawn afterwards.
     */
    private void recyleBitmap() {
        if(mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private ServiceConnection m_connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the remote binder in a proxy; the flag is set only when that proxy
            // is non-null.
            mService = IDioDictService.Stub.asInterface(service);
            if(mService != null) {
                mIsServiceBinded = true;
                if(DEBUG) Log.d(TAG, "Service Connected!");

                getApiVersion();

                try {
                    if(mServiceCallback == null) {
                        mServiceCallback = new IDioDictServiceCallback.Stub() {
                            @Override
                            public void scanFinished() throws RemoteException {
                                if(DEBUG) Log.d(TAG, "start reqDBList");
                                // Runs on a binder thread, and reqDBList completes here before the
                                // post, so mAvailableDBList and mDBListMap are filled when
                                // run(true) arrives.
                                reqDBList();
                                Log.d(TAG, "Service Scan Completed!!!!!!");
                                if(mStartCallbackHandler == null) {
                                    if(DEBUG) Log.e(TAG, "mStartCallbackHandler is null");
                                    mStartCallbackHandler = new Handler(Looper.getMainLooper());
                                }
                                // An exception thrown by the caller's callback is caught and
                                // logged so it does not escape the posted Runnable.
                                mStartCallbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(DEBUG) Log.d(TAG, "Wrapper mStartCallbackHandler run start");
                                        try {
                                            if(mCallback != null) {
                                                mCallback.run(true);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "Error to call the callback function!!!");
                                        }
                                    }
                                });
                            }
                        };
                    }

                    if(mService == null) {
                        if(DEBUG) Log.e(TAG, "mService is null");
                    }

                    // Registers the callback on every connection, including reconnects; a
                    // RemoteException here is only printed and does not unbind.
                    mService.setScanFinishedCallback(mServiceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIsServiceBinded = false;
            if(DEBUG) Log.d(TAG, "Service disconnected!");
            if (mCallback != null) {
                mCallback.run(false);
            }
        }
    };

    public boolean isServiceBinded() {
        return isActiveService();
    }

    /**
     * Returns bindService's answer, which only says the request was accepted; the service is
     * usable after onServiceConnected. Returns false when the service package is not installed or
     * mContext is null.
     */
    public boolean bindservice() {
        boolean isResult = false;

        if (!chkPackage(mContext, "com.cylazo.diodict3.service")) {
            Log.e(TAG, "DioDict Service package not installed!!");
            isResult = false;
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.cylazo.diodict3.service", "com.cylazo.diodict3.phone.service.DioDictService");
            if (mContext != null) {
                isResult = mContext.bindService(intent, m_connection, Context.BIND_AUTO_CREATE);
                if (DEBUG) {
                    if (isResult) {
                        Log.d(TAG, "bind request success!");
                    } else {
                        Log.d(TAG, "bind request failed!");
                    }
                }
            }
        }
        return isResult;
    }

    /**
     * Installed-package test: getApplicationIcon throws NameNotFoundException for an unknown
     * package, which the catch turns into false.
     */
    private boolean chkPackage(Context ctx, String targetPackageName) {
        if (ctx == null || targetPackageName == null)
            return false;

        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm.getApplicationIcon(targetPackageName) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Unbinds only while bound and then clears the flag. The system does not call
     * onServiceDisconnected for an explicit unbind, so mCallback is not told. Exceptions from
     * unbinding are printed and swallowed.
     */
    public void unbindService() {
        if (mContext != null) {
            if (mIsServiceBinded == true) {
                try {
                    mContext.unbindService(m_connection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mIsServiceBinded = false;
        }
    }

    public void enableDebugMessage(boolean enable) {
        WrapperIDioDictService.DEBUG = enable;
    }

    /**
     * Called once per connection. With DEBUG on and a null version, the last status 0 logs "API
     * Not-supported", a negative one logs "Error Return", and a positive one logs an empty string.
     */
    private void getApiVersion() {
        if (isActiveService()) {
            try {
                String version = mService.reqApiVersion();
                String errStr = "";
                if (DEBUG) {
                    if (version == null) {
                        int result = mService.reqLastError();
                        if (result == 0) {
                            errStr = "API Not-supported";
                        } else if (result < 0) {
                            errStr = "Error Return";
                        }
                    }
                    Log.d(TAG, errStr);
                }
                if (version != null) {
                    Log.d(TAG, "Service Version : " + version);
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        } else if (DEBUG) {
            Log.d(TAG, "Service not active");
        }
    }

    /**
     * The level is logged only when DEBUG is on: 0 as unsupported, negative as an error, positive
     * as the level.
     */
    private void requestOpenApiLevel() {
        if (isActiveService()) {
            try {
                int openApiLevel = mService.reqOpenApiLevel(mSerial);
                String errStr = "";
                if (DEBUG) {
                    if (openApiLevel == 0) {
                        errStr = "API Not-supported";
                    } else if (openApiLevel < 0) {
                        errStr = "Error Return";
                    } else {
                        errStr = "Open API Level :  " + openApiLevel;
                    }
                    Log.d(TAG, errStr);
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        } else if (DEBUG) {
            Log.d(TAG, "Service not active");
        }
    }

    /**
     * Reuses the bitmap when the size matches and otherwise recycles and recreates it, so a
     * reference from getResultBitmap goes stale after a size change.
     */
    public void setBitmapConfiguration(int w, int h) {
        // recreate bitmap
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else if (mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            recyleBitmap();
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Creates the request object once and refills it afterwards; search calls pass suid -1, while
     * speech and item requests pass a real suid.
     */
    private void setSearchInfo(int dicType, String keyword, int suid) {
        if (mSearchInfo == null) {
            mSearchInfo = new ExSearchInfo(dicType, keyword, suid);
        } else {
            mSearchInfo.setSearchInfo(dicType, keyword, suid);
        }
    }

    /**
     * The summary flag is applied after filling, so every meaning request carries the current
     * mIsImportantMeaning.
     */
    private void setMeanInfo(int dicType, String keyword, EntryId entryId) {
        if (mMeanInfo == null) {
            mMeanInfo = new ExMeanInfo(dicType, keyword, entryId);
        } else {
            mMeanInfo.setMeanInfo(dicType, keyword, entryId);
        }
        mMeanInfo.setSummary(mIsImportantMeaning);
    }

    public void setImportantMeaning(boolean bImportantMeaning) {
        mIsImportantMeaning = bImportantMeaning;
    }

    public Bitmap getResultBitmap() {
        return mBitmap;
    }

    public List<Map> getProviderTableItem() {
        return mProviderTableItem;
    }

    /**
     * These getters read the last mSearchResult and fall back to "", -1, mDicType, false or null
     * when no search has produced one. The positional ones do no range check, so a position
     * outside the lists throws IndexOutOfBoundsException.
     */
    public String getKeyword() {
        return mSearchResult != null ? mSearchResult.getKeyword() : "";
    }

    public int getSuid() {
        return mSearchResult != null ? mSearchResult.getSuid() : -1;
    }

    public int getDicType() {
        return mSearchResult != null ? mSearchResult.getDicType() : mDicType;
    }

    public String getKeyword(int position) {
        return mSearchResult != null ? mSearchResult.getSearchWordList().get(position) : "";
    }

    public EntryId getEntryId(int position) {
        return mSearchResult != null ? mSearchResult.getEntryIdList().get(position) : null;
    }

    public int getSuid(int position) {
        return mSearchResult != null ? mSearchResult.getEntryIdList().get(position).getEntryNum() : -1;
    }

    public boolean isExactMatch() {
        return mSearchResult != null ? mSearchResult.isExactMatch() : false;
    }

    public ArrayList<String> getWordList() {
        return mSearchResult != null ? (ArrayList<String>)mSearchResult.getSearchWordList() : null;
    }

    private int[] getSuidList() {
        return mSearchResult != null ? mSearchResult.getSuidList() : null;
    }

    public int getKeywordPosition() {
        return mSearchResult != null ? mSearchResult.getKeywordPos() : -1;
    }

    /**
     * Uses mDicType, the type chosen by the last request; returns null when the service is
     * inactive or the call throws, and a throw also unbinds.
     */
    public String getFontPath() {
        if (isActiveService()) {
            try {
                return mService.reqFontPath(mSerial, mDicType);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    public String getFontPath(int dicType) {
        if (isActiveService()) {
            try {
                return mService.reqFontPath(mSerial, dicType);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    /**
     * Fills the shared mean info and returns the meaning only when the service's last status is 2,
     * otherwise null; no display mode or conversion is applied.
     */
    private CharSequence getMeaning(String keyword, EntryId entryId, int dicType, int resultType) {
        CharSequence entryString = null;
        if (isActiveService()) {
            setMeanInfo(dicType, keyword, entryId);
            try {
                mMeanResult = mService.reqMeaning(mSerial, mMeanInfo);
                if (mMeanResult != null) {
                    if (mService.reqLastError() == 2) {
                        entryString = mMeanResult.getMeaning();
                    }
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return entryString;
    }

    /**
     * Parameter roles: resultType sets contain-content and displayMode sets display mode, each
     * skipped when -1; returnType sets the result type. Returns true whenever the service returns
     * a result with a non-null meaning, whether or not conversion ran or produced spans.
     */
    private boolean reqMeaning(String keyword, EntryId entryId, int dicType, 
            int resultType, int displayMode, int returnType, int theme) {
        boolean bInvokeProcess = false;
        if (isActiveService()) {
            setMeanInfo(dicType, keyword, entryId);
            if (resultType != -1) {
                mMeanInfo.setContainContent(resultType);
            }
            if (displayMode != -1) {
                mMeanInfo.setDisplayMode(displayMode);
            }
            mMeanInfo.setResultType(returnType);  
            try {
                mMeanResult = mService.reqMeaning(mSerial, mMeanInfo);
                if (mMeanResult != null && mMeanResult.getMeaning() != null) {
                    // get mean for webview
                    if (returnType == 0) {
                        TagConverter converter = new TagConverter(mContext, 0, null);
                        converter.setTheme(theme);
                        if (converter.loadMeaning(mMeanResult.getMeaning().toString(), dicType) == true) {
                            if (converter.getMeanFieldSpan().length() > 0) {
                                converter.updateDispalyMode(displayMode);
                                mKeywordBuilder.clear();
                                mKeywordBuilder.append(converter.getKeyFieldSpan());
                                mMeanResult.setKeyword(mKeywordBuilder);
                                mContentsBuilder.clear();
                                mContentsBuilder.append(converter.getMeanFieldSpan());
                                mMeanResult.setMeaning(mContentsBuilder);
                                bInvokeProcess = true;
                            } else {
                                bInvokeProcess = true;
                            }
                        } else {
                            bInvokeProcess = true;
                        }
                    } else {
                        bInvokeProcess = true;
                    }
                } else if (DEBUG){
                    Log.e(TAG, "update meaing Result is null");
                }
            } catch (Exception e) {
                if (DEBUG) Log.e(TAG, "update meaing : occurred exception");
                printExceptionLog(e);
            }
        }
        return bInvokeProcess;
    }

    /**
     * Acts only when the host package equals the OCR package constant: appends the last search
     * keyword plus a space to mContentsBuilder and bolds characters 0 to that length, e.g. "run"
     * gives a four-character bold span.
     */
    private void addBoldKeywordForSamsungOCR() {
        // ocr은 키워드를 설정 해 줘야 한다.
        if(SAMSUNG_OCR_PACKAGE_NAME.compareTo(mSerial) == 0) {
            final String keyword = mSearchResult.getKeyword() + " ";
            if(keyword.length() > 0) {
                mContentsBuilder.append(keyword);
                mContentsBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 0 returns the keyword, 1 the meaning, and any other value keyword, newline, meaning. The
     * status is reread, so it reflects the latest service call: a search with a different status
     * after the meaning request makes this return null.
     */
    public CharSequence getMeaning(int meaningType) {
        try {
            if (mMeanResult != null && mService.reqLastError() == 2) {
                if (meaningType == 0) {
                    return mMeanResult.getKeyword();
                } else if (1 == meaningType) {
                    return mMeanResult.getMeaning();
                } else {
                    SpannableStringBuilder entryStr = new SpannableStringBuilder(mMeanResult.getKeyword());
                    entryStr.append("\n");
                    entryStr.append(mMeanResult.getMeaning());
                    return entryStr;
                }
            }
        } catch (Exception e) {
            printExceptionLog(e);
        }
        return null;
    }

    private CharSequence getMeaning(String keyword, int dicType, int resultType) {
        CharSequence entryString = null;

        if (isActiveService()) {
            if(checkDBTypeAvailable(dicType)) {
                mSearchResult = requestSearchWord(keyword, dicType);
                if (mSearchResult != null) {
                    entryString = getMeaning(mSearchResult.getKeyword(), mSearchResult.getSuid(), mSearchResult.getDicType());
                }
            }
        }
        return entryString;
    }

    /**
     * Maps dicType through changeDicType and stores it in mDicType before searching, so a type
     * missing from the map is replaced by an available one. Returns null when the service is
     * inactive or the call throws.
     */
    private ExSearchResult requestSearchWord(String keyword, int dicType) {
        if (isActiveService()) {
            mDicType = changeDicType(dicType, keyword);
            setSearchInfo(mDicType, keyword, -1);
            try {
                return mService.reqSearchWord(mSerial, mSearchInfo);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    /**
     * True only when the search returned a result and the last status is 2; mSearchResult is
     * replaced even when this returns false.
     */
    private boolean getWordList(String keyword, int dicType) {
        boolean bResult = false;
        if(checkDBTypeAvailable(dicType)) {
            mSearchResult = requestSearchWord(keyword, dicType);
            if (isActiveService()) {
                try {
                    if (mSearchResult != null) {
                        if (mService.reqLastError() == 2) {
                            bResult = true;
                        }
                    }
                } catch (Exception e) {
                    printExceptionLog(e);
                }
            }
        }
        return bResult;
    }

    /**
     * Replaces mProviderTableItem with the service's list. The callback runs synchronously on the
     * caller's thread before true is returned; a null list logs the status and returns false
     * without calling back.
     */
    public boolean requestProviderItem(int dbType, RunnableCallback callback) {
        if (isActiveService()) {
            try {
                mProviderTableItem = mService.reqProviderItem(mSerial, dbType, 3);
                if (mProviderTableItem != null) {
                    if (callback != null) {
                        callback.run(true);
                    }
                    return true;
                } else {
                    printError(mService.reqLastError());
                    return false;
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean isExistProviderItem() {
        return mProviderTableItem != null && mProviderTableItem.size() > 0;
    }

    /**
     * Each provider getter reads one key of the map at position; position is not range-checked. A
     * missing or mistyped value is caught and gives the fallback, e.g. a null suid fails unboxing
     * and getProviderItemSuid returns 0.
     */
    public int getProviderItemDicType(int position) {
        if (mProviderTableItem != null) {
            HashMap<String, Object> nItems = (HashMap) mProviderTableItem.get(position);
            try {
                return (Integer) nItems.get("DictType");
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public String getProviderItemKeyword(int position) {
        if (mProviderTableItem != null) {
            HashMap<String, Object> nItems = (HashMap)mProviderTableItem.get(position);
            try {
                return (String) nItems.get("keyword");
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Puts the suid in the first EntryId slot with 0 and 0; on failure it returns a
     * default-constructed EntryId, not null.
     */
    public EntryId getProviderItemEntryId(int position) {
        if (mProviderTableItem != null) {
            HashMap<String, Object> nItems = (HashMap) mProviderTableItem.get(position);
            try {
                final int result = (Integer) nItems.get("suid");
                return new EntryId(new int[] { result, 0, 0 });
            } catch (Exception e) {
            }
        }
        return new EntryId();
    }

    public int getProviderItemSuid(int position) {
        if (mProviderTableItem != null) {
            HashMap<String, Object> nItems = (HashMap) mProviderTableItem.get(position);
            try {
                return (Integer) nItems.get("suid");
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public boolean getProviderItemBookmark(int position) {
        if (mProviderTableItem != null) {
            HashMap<String, Object> nItems = (HashMap) mProviderTableItem.get(position);
            try {
                return (Boolean) nItems.get("bookmark");
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Status codes as labelled here: -2 not initialized, -1 invalid parameter, 0 unsupported, 1
     * failed, 2 succeeded; the rest of the class treats 2 as success. Logs only when DEBUG is on.
     */
    private void printError(int error) {
        if (DEBUG) {
            String errStr = "";
            if (error == -2) {
                errStr = "Service not initialization";
            } else if (error == 0) {
                errStr = "API Not-supported";
            } else if (error == -1) {
                errStr = "INVALID_PARAMETER";
            } else if (error == 1) {
                errStr = "Request FAILED";
            } else if (error == 2) {
                errStr = "Request Succeed";
            } else {
                errStr = "Unknown()" + error;
            }
            Log.d(TAG, errStr);
        }
    }

    /**
     * True only when reqIsDBEnable answers 2; an inactive service or an exception gives false.
     */
    private boolean checkDBTypeAvailable(int dicType) {
        if (isActiveService()) {
            try {
                if (mService.reqIsDBEnable(mSerial, dicType) == 2) {
                    return true;
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public int getDeaultDicType() {
        return mDicType;
    }

    /**
     * changeDicType picks the type, first fetching the database list if none was ever loaded. The
     * shared search info is refilled with suid -1, and the search type is set only when it
     * differs. On success mDicType takes the type the service reports for the result.
     */
    public boolean searchWord(String keyword, int dicType, int searchOpt) {
        if (isActiveService()) {
            mDicType = changeDicType(dicType, keyword);
            setSearchInfo(mDicType, keyword, -1);
            if (mSearchInfo.getSearchType() != searchOpt) {
                mSearchInfo.setSearchType(searchOpt);
            }
            try {                
                if(DEBUG) Log.i(TAG, String.format("Try Search word : keyword - %s, dicType - %d, searchType - %d", keyword, dicType, searchOpt));
                mSearchResult = mService.reqSearchWord(mSerial, mSearchInfo);
                if (mSearchResult != null) {
                    mDicType = mSearchResult.getDicType();
                    return true;
                } else {
                    if(DEBUG) Log.e(TAG, "Search result is null");
                    printError(mService.reqLastError());
                }
            } catch (Exception e) {
                if(DEBUG) Log.e(TAG, "Search word : occurred exception!!");
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean getMeaning(String keyword, EntryId entryId, int dicType, int resultStringType, 
            int containContent, int meanKinds) {
        return getMeaning(keyword, entryId, dicType, resultStringType, containContent, meanKinds, false, 0);
    }

    /**
     * The int-suid overloads wrap suid as EntryId {suid, 0, 0}; only the mergeSuid overload can
     * set the merge bit.
     */
    public boolean getMeaning(String keyword, int suid, int dicType, 
            int resultStringType, int containContent, int meanKinds, int theme) {
        EntryId entryId = new EntryId(new int[] { suid, 0, 0 });
        return getMeaning(keyword, entryId, dicType, resultStringType, containContent, meanKinds, false, theme);
    }

    public boolean getMeaning(String keyword, int suid, int dicType, int resultStringType, 
            int containContent, int meanKinds, boolean mergeSuid) {
        EntryId entryId = new EntryId(new int[] { suid, 0, 0 });
        return getMeaning(keyword, entryId, dicType, resultStringType, containContent, meanKinds, mergeSuid, 0);
    }

    /**
     * Converts meanKinds to a display mode, e.g. MEANTYPE_PURE gives 1, or 0x201 (513) with
     * mergeSuid. It then calls reqMeaning with containContent in its resultType slot and
     * resultStringType in its returnType slot.
     */
    private boolean getMeaning(String keyword, EntryId entryId, int dicType, int resultStringType, 
            int containContent, int meanKinds, boolean mergeSuid, int theme) {
        boolean bInvokeProcess = false;
        int displayMode = getDisplayMode(meanKinds);
        if (mergeSuid) {
            displayMode |= 0x200;
        }
        if (isActiveService()) {
            bInvokeProcess = reqMeaning(keyword, entryId, dicType, containContent, displayMode, resultStringType, theme);
        }
        return bInvokeProcess;
    }

    /**
     * Passes isPadDevice() to the service; returns null when the service is inactive or the call
     * fails.
     */
    public CharSequence getIntroduceDownloadMsg() {
        if (isActiveService()) {
            try {
                boolean bPad = isPadDevice(); 
                return mService.reqIntroduceDownloadMsg(mSerial, bPad);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    /**
     * Compares two entries of the last search by index. Both positions must be valid in the word
     * list and the EntryId list, else false without a service call; dicType is passed as given,
     * not through changeDicType.
     */
    public boolean isSameWord(int dicType, int pos1, int pos2) {
        boolean result = false;
        if (isActiveService() == false) {
            return result;
        }
        if(mSearchResult == null) {
            return result;            
        }
        List<String> wordList = mSearchResult.getSearchWordList();
        List<EntryId> entryIdList = mSearchResult.getEntryIdList();
        if(wordList == null || entryIdList == null) {
            return result;                        
        }        
        if (pos1 < 0 || pos1 >= entryIdList.size() || pos2 < 0 || pos2 >= entryIdList.size()
                || pos1 >= wordList.size() || pos2 >= wordList.size()) {
            return result;
        }
        try {
            result = mService.isSameWord(dicType, wordList.get(pos1), entryIdList.get(pos1), wordList.get(pos2), entryIdList.get(pos2));
        } catch (Exception e) {
            printExceptionLog(e);
        }
        return result;
    }

    /**
     * Maps the filter to 1, 2 or 4; MEANTYPE_ALL and any other value give 15, so e.g. meanKinds 15
     * also yields 15.
     */
    private int getDisplayMode(int meaningType) {
        int displayMode = 15;
        switch (meaningType) {
        case MEANTYPE_ALL:
            displayMode = 15;
            break;
        case MEANTYPE_PURE:
            displayMode = 1;
            break;
        case MEANTYPE_IDIOM:
            displayMode = 2;
            break;
        case MEANTYPE_EXAMPLE:
            displayMode = 4;
            break;
        default:
            break;
        }
        return displayMode;
    }

    /**
     * A null package name logs the last status and is returned as null.
     */
    public String getDictionaryPackageName() {
        if (isActiveService()) {
            try {
                String name = mService.reqApplicationPackageName(mSerial);
                if (name == null) {
                    printError(mService.reqLastError());
                }
                return name;
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    /**
     * Same pattern as getDictionaryPackageName, for the activity name.
     */
    public String getDictionaryActivityName() {
        if (isActiveService()) {
            try {
                String name = mService.reqApplicationActivityName(mSerial);
                if (name == null) {
                    printError(mService.reqLastError());
                }
                return name;
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return null;
    }

    /**
     * Replaces mAvailableDBList and rebuilds mDBListMap; it runs from the scan callback and lazily
     * from changeDicType. When the service returns null, the list becomes null but the map keeps
     * its previous entries.
     */
    public boolean reqDBList() {
        if (isActiveService()) {
            try {
                mAvailableDBList = mService.reqAvailableDBList(mSerial);
                if (mAvailableDBList != null) {
                    makeDBHashMap();
                    return true;
                } else {
                    printError(mService.reqLastError());
                }
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    /**
     * Clears and refills the map keyed by db_type; a repeated db_type keeps the later entry. A
     * missing language code fails unboxing with an exception that reqDBList's catch turns into an
     * unbind, leaving the map filled only up to that entry.
     */
    private void makeDBHashMap() {
        if(mDBListMap != null) {
            mDBListMap.clear();
        }

        if (mAvailableDBList != null && mDBListMap != null) {
            final int size = mAvailableDBList.size();
            Log.e(TAG, "size = " + size + "\n");
            for (int i = 0; i < size; ++i) {
                HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(i);
                String dbName = (String) nItems.get("db_name");
                String langName = (String) nItems.get("language_name");
                Integer dbType = (Integer) nItems.get("db_type");
                int srcLang = (Integer) nItems.get("language_code_source");
                int trgLang = (Integer) nItems.get("language_code_target");
                DbInfo info = new DbInfo(srcLang, trgLang, dbName, langName);
                mDBListMap.put(dbType, info);
            }
        }
    }

    public int getDBListSize() {
        return mAvailableDBList != null ? mAvailableDBList.size() : 0;
    }

    /**
     * One name per entry in list order, or null when no list is loaded; with includeLangName an
     * entry whose db_name is "A" and language_name "B" gives "A/B".
     */
    public CharSequence[] getDBListName(boolean includeLangName) {
        CharSequence[] dbListName = null;        
        if (mAvailableDBList != null) {
            final int size = getDBListSize();
            dbListName = new CharSequence[size];
            for (int i = 0; i < size; ++i) {
                HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(i);
                StringBuilder DbName = new StringBuilder((String) nItems.get("db_name"));
                if(includeLangName) {
                    String langName = (String) nItems.get("language_name");
                    DbName.append("/" + langName);                    
                }
                dbListName[i] = DbName.toString();
            }
        }
        return dbListName;
    }

    /**
     * Logs every entry's fields at error level whether or not DEBUG is on.
     */
    private void printDBList() {
        if (mAvailableDBList != null) {
            final int size = mAvailableDBList.size();
            Log.e(TAG, "size = " + size + "\n");
            for (int i = 0; i < size; ++i) {
                HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(i);
                String dbName = (String) nItems.get("db_name");
                String langName = (String) nItems.get("language_name");
                int dbType = (Integer) nItems.get("db_type");
                int srcLang = (Integer) nItems.get("language_code_source");
                int trgLang = (Integer) nItems.get("language_code_target");

                Log.e(TAG, "dbName = " + dbName + "\n" 
                        + "langName = " + langName + "\n" 
                        + "dbType=" + dbType + "\n" 
                        + "srcLang=" + srcLang + "\n" 
                        + "trgLang=" + trgLang);
            }
        }
    }

    /**
     * The positional getters read one field of the list entry at position without a range check; a
     * missing list or value gives the fallback (null, 45 or -1).
     */
    public String getAvailableDBName(int position) {
        if (mAvailableDBList != null) {
            HashMap<String, Object> nItems = (HashMap)mAvailableDBList.get(position);
            try {
                return (String) nItems.get("db_name");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public int getAvailableDBSourceLanguage(int position) {
        if (mAvailableDBList != null) {
            HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(position);
            try {
                return (Integer) nItems.get("language_code_source");
            } catch (Exception e) {
            }
        }
        return 45;
    }

    public int getAvailableDBTargetLanguage(int position) {
        if (mAvailableDBList != null) {
            HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(position);
            try {
                return (Integer) nItems.get("language_code_target");
            } catch (Exception e) {
            }
        }
        return 45;
    }

    /**
     * Linear scan returning the db_type of the first entry whose source and target codes both
     * match; entries with missing fields are skipped by the catch, and -1 means no match or no
     * list.
     */
    public int getAvailableDBType(int sourceLang, int targetLang) {
        if (mAvailableDBList != null) {
            for(int i = 0; i < mAvailableDBList.size(); i++) {
                HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(i);
                try {                    
                    int sLang = (Integer) nItems.get("language_code_source");
                    int tLang = (Integer) nItems.get("language_code_target");
                    int dbType = (Integer) nItems.get("db_type");
                    if(sourceLang == sLang && targetLang == tLang) {
                        return dbType;
                    }
                } catch (Exception e) {
                }
            }
        }
        return -1;
    }

    public String getAvailableDBLanguageName(int position) {
        if (mAvailableDBList != null) {
            HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(position);
            try {
                return (String) nItems.get("language_name");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public int getAvaliableDBType(int position) {
        if (mAvailableDBList != null) {
            HashMap<String, Object> nItems = (HashMap) mAvailableDBList.get(position);
            try {
                return (Integer) nItems.get("db_type");
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Same pattern as the item and dialog requests below: the type goes through changeDicType,
     * which also updates mDicType, and the shared search info carries keyword and suid. Only
     * status 2 counts as success, and other statuses go to printError.
     */
    public boolean requestSpeech(String keyword, int suid, int dicType, int source_lang) {
        if (isActiveService()) {
            mDicType = changeDicType(dicType, keyword);
            setSearchInfo(mDicType, keyword, suid);
            try {
                int result = mService.reqSpeech(mSerial, mSearchInfo, source_lang);
                if (result == 2) {
                    return true;
                }
                printError(result);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean requestProvideItemOperation(String keyword, int suid, int dicType, 
            int operType, int source_lang) {
        if (isActiveService()) {
            mDicType = changeDicType(dicType, keyword);
            setSearchInfo(mDicType, keyword, suid);
            try {
                int result = mService.reqProviderItemOperation(mSerial, operType, source_lang, 
                        mSearchInfo);
                if (result == 2) {
                    return true;
                }
                printError(result);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean requestProvideDataOperation(int operType) {
        if (isActiveService()) {
            try {
                int result = mService.reqProviderDataOperation(mSerial, operType);
                if (result == 2) {
                    return true;
                }
                printError(result);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    public boolean requestMeanDialog(String keyword, int suid, int dicType) {
        if (isActiveService()) {
            mDicType = changeDicType(dicType, keyword);
            setSearchInfo(mDicType, keyword, suid);
            try {
                int result = mService.reqMeanDialog(mSerial, mSearchInfo);
                if (result == 2) {
                    return true;
                }
                printError(result);
            } catch (Exception e) {
                printExceptionLog(e);
            }
        }
        return false;
    }

    /**
     * Fetches the database list on the calling thread when it was never loaded, then validates the
     * type against mDBListMap.
     */
    private int changeDicType(int oldDicType, String keyword) {
        if(mAvailableDBList == null) {
            if(DEBUG) Log.i(TAG, "available dblist is null. Service try reqDBList");
            reqDBList();
        }

        final int totalDicType = getAvailableDicType(oldDicType);
        return totalDicType;
    }

    /**
     * Returns dicType when it is a key of mDBListMap, otherwise the first key in HashMap iteration
     * order, which is unspecified, so the substitute does not follow list order. Returns -1 when
     * the map is empty, e.g. before any list has loaded.
     */
    private int getAvailableDicType(int dicType) {
        if(mDBListMap == null) {
            mDBListMap = new HashMap<Integer, DbInfo>();
        }        

        // 리스트에 없는 타입이면 첫 번째 사용 가능한 타입을 리턴.
        if(!mDBListMap.containsKey(dicType)) {
            // map이 비어있는지 확인.
            if(!mDBListMap.isEmpty()) {
                return mDBListMap.keySet().iterator().next();
            } else {
                if(DEBUG) Log.e(TAG, "Service hasn't dbList");
                return -1;
            }
        } else {
            return dicType;
        }
    }


    /**
     * True if any character, not all, is an ASCII letter or lies in U+00C0 to U+00F6 or U+00F8 to
     * U+00FF; an empty string gives false.
     */
    private boolean isEnglish(String query) {
        int length = query.length();

        for (int i = 0; i < length; i++) {
            if (('a' <= query.charAt(i) && query.charAt(i) <= 'z') || ('A' <= query.charAt(i) && query.charAt(i) <= 'Z')
                    || ('\u00c0' <= query.charAt(i) && query.charAt(i) <= '\u00f6') || ('\u00f8' <= query.charAt(i) && query.charAt(i) <= '\u00ff')) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any character is an ASCII letter; accented letters do not count.
     */
    private boolean isLatin(String query) {
        int length = query.length();

        for (int i = 0; i < length; i++) {
            if (('a' <= query.charAt(i) && query.charAt(i) <= 'z') || ('A' <= query.charAt(i) && query.charAt(i) <= 'Z')) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any character is a Hangul syllable (U+AC00 to U+D7A3) or a Hangul compatibility jamo
     * (U+3131 to U+318E).
     */
    private boolean isKorean(String query) {
        int length = query.length();

        for (int i = 0; i < length; i++) {
            if (('\uac00' <= query.charAt(i) && query.charAt(i) <= '\ud7a3') || ('\u3131' <= query.charAt(i) && query.charAt(i) <= '\u318e')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Besides logging, unbinds the service, so after an exception passed here isActiveService
     * returns false and requests fail until bindservice succeeds again.
     */
    private void printExceptionLog(Exception e) {
        if (DEBUG) {
            Log.e(TAG, (new Throwable().getStackTrace()[0].getClassName()
                    + ": " + new Throwable().getStackTrace()[0].getMethodName()
                    + ": " + new Throwable().getStackTrace()[0].getLineNumber()
                    + ": " + "Exception: " + "e = " + e));
        }
        unbindService();
    }

    /**
     * Needs an API level above GINGERBREAD_MR1 and a context; true when the screen size class is
     * LARGE or XLARGE, so a normal-size phone gives false.
     */
    boolean isPadDevice() {
        boolean isPad = false;
        if ( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 && mContext != null ) {
            // Verify that the screen size is LARGE or XLARGE.
            boolean isXLarge = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                              == Configuration.SCREENLAYOUT_SIZE_XLARGE;
            boolean isLarge = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                              == Configuration.SCREENLAYOUT_SIZE_LARGE;
            isPad = isXLarge || isLarge; 
        }
        return isPad;
    }     

}
