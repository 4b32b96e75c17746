/*
 * Presents a frameless dialog where a user finds broadcast hosts over Wi-Fi or Bluetooth, joins
 * one and opens the file it sends. Each time the fragment resumes, setNetworkType runs after a one
 * second delay. It checks the link for the chosen mode and starts a search. Wi-Fi results arrive
 * on mBroadcastHandler from WiFiFindServerThread, and Bluetooth results arrive through mReceiver.
 * Both fill per-mode lists that one BroadcastListAdapter shows. Tapping an entry connects through
 * ClientCommandManager, and the handler then steps through connect, room info, optional password,
 * client start and download before openBroadcastFile launches a viewer. startProgress and
 * stopProgress share mProgressDialogId and mProgressStatus, and the handler ignores every message
 * while no progress is active.
 */
package com.privenex.broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.message.BroadcastInfoMessage;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.data.BroadcastData;
import com.privenex.broadcast.room.CreateRoomDialogFragment;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.wifi.WiFiFindServerThread;
import com.privenex.common.Utils;
import com.privenex.common.util.CMLog;
import com.privenex.define.POTargetModelFeature;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.office.R;
import com.privenex.office.slide.UxBroadCastSlideShowActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;

/**
 * Acts as its own click and long-click listener, so onButtonClick and onLongClick both tell views
 * apart by their resource id.
 */
public class BroadcastDialogFragment extends DialogFragment implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "broadcast dialog fragment";

    /**
     * Ids 0 and 1 mean a search shown by the inline title spinner, ids 2 to 4 mean a modal
     * ProgressDialog, and -1 means nothing is in progress; stopProgress picks its teardown from
     * this split.
     */
    private static final int DIALOG_ID_FIND_WIFI = 0;
    private static final int DIALOG_ID_FIND_BLUETOOTH = 1;
    private static final int DIALOG_ID_ENABLE_BLUETOOTH = 2;
    private static final int DIALOG_ID_DOWNLOAD = 3;
    private static final int DIALOG_ID_CONNECT = 4;
    private static final int DIALOG_ID_NONE = -1;

    /**
     * While the status is NONE, mBroadcastHandler returns at once, so late search results and
     * connection replies are dropped after a cancel.
     */
    private static final int PROGRESS_STATUS_NONE = 0;
    private static final int PROGRESS_STATUS_START = 1;

    // View
    private LinearLayout mListLayout = null;
    private LinearLayout mNotConnectedLayout = null;
    private LinearLayout mLayoutTitle = null;
    private LinearLayout mLayoutButton = null;

    private int m_nStorageType = 1;
    private int m_nServiceType = WSDefine.ServiceType.WS_LOCAL;
    private String m_strCurrentPath = null;
    private String m_strFolderId = null;
    private String m_strAccountId = null;

    /**
     * Only its width and height are read, and they are passed to startClient when the broadcast
     * starts.
     */
    private Display mDisplay = null;
    /**
     * Holds the locale type from onCreateView so onConfigurationChanged can tell a real locale
     * change from other configuration changes.
     */
    private int m_nLocaleCode = 0;

    /**
     * Shows which progress is running; the refresh button sets it before calling stopProgress so
     * the matching search is torn down.
     */
    private int mProgressDialogId = DIALOG_ID_NONE;
    private int mProgressStatus = PROGRESS_STATUS_NONE;

    private TextView mNotConnectedTextView = null;
    private ListView mBroadcastListView = null;
    private TextView mBroadcastEmptyView = null;
    private BroadcastListAdapter mBroadcastListAdapter = null;
    /**
     * Kept between taps so the picker is not shown twice; the picker's dismiss and cancel
     * callbacks reset it to null, so the next tap builds a new one.
     */
    private BroadcastFileSelectDialogFragment mSelectFragment = null;

    private ProgressDialog mProgressDialog = null;

    private ProgressBar mFindProgress;
    private ImageButton mRefreshButton = null;
    private ImageButton mRoomButton = null;
    private TextView mTitleTextView = null;
    private Button mWiFiButton = null;
    private Button mBluetoothButton = null;
    private Button mSettingButton = null;

    private StyleableDialog mPasswordDialog = null;

    /**
     * Set only while a Wi-Fi search runs; stopProgress stops it and clears the reference.
     */
    private WiFiFindServerThread mWiFIFindServerThread = null;
    private WifiManager mWiFiManager = null;

    // 0: WiFi, 1: Bluetooth
    private int mNetworkType;
    /**
     * Guard flags that keep findWiFiServer and findBluetoothDevice from starting a second search;
     * only stopProgress clears them.
     */
    private boolean mIsFindWiFi = false;
    private boolean mIsFindBluetooth = false;

    /**
     * Counts Wi-Fi replies and non-replies alike; when it reaches 254 the handler ends the Wi-Fi
     * search spinner.
     */
    private int mWiFiResponseCount = 0;

    /**
     * Taken from the tapped list entry and handed to connectSocket inside a posted runnable, so it
     * must not change between the tap and that runnable.
     */
    private String mAccessInfo = null;
    /**
     * Written by the worker thread that fetches room info and later read as the password dialog
     * title.
     */
    private String mRoomTitle = null;
    /**
     * Updated by the password field's text watcher and read by the worker thread that checks the
     * password.
     */
    private String mPassword = null;

    /**
     * One list per mode; the adapter points at whichever list matches mNetworkType, and each new
     * search clears only its own list.
     */
    private ArrayList<BroadcastData> mWiFiList;
    private ArrayList<BroadcastData> mBluetoothList;

    /**
     * Set from the CONNECT_SUCCESS message and reused for the room info request, the password
     * check and startClient.
     */
    private ConnectedSocket mConnectedSocket = null;

    private int mSelectedItem = -1;

    /**
     * Notified from onDestroy rather than when the dialog closes.
     */
    private PopupWindow.OnDismissListener m_oOnDismissListener;

    /**
     * Refers to the label inside the latest password dialog so onLocaleChanged can reset its text.
     */
    private TextView m_oPWDialogTextView = null;

    public static BroadcastDialogFragment newInstance() {
        BroadcastDialogFragment oDialogFragmentf = new BroadcastDialogFragment();
        return oDialogFragmentf;
    }

    /**
     * The frameless style is set here, before the dialog is created, because setStyle has no
     * effect once the dialog exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * show the dialog without a frame
         */
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Inflates through a light device-default theme wrapper, so the layout keeps that theme
     * whatever the host activity uses, then wires the views and registers the Bluetooth receiver.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Light);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.bc_channel_dialog, container, false);

        // Saved for comparison in onConfigurationChanged.
        m_nLocaleCode = Utils.getCurrentLocaleType(getResources());

        mDisplay = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mWiFiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        mListLayout = (LinearLayout) v.findViewById(R.id.bc_list);
        mNotConnectedLayout = (LinearLayout) v.findViewById(R.id.bc_not_connected);

        mNotConnectedTextView = (TextView) v.findViewById(R.id.bc_not_connected_text);

        mWiFiButton = (Button) v.findViewById(R.id.bc_wifi_selection_button);

        // Chinese target builds swap in their own Wi-Fi wording for the label and the mode button.
        if (POTargetModelFeature.isChineseTarget())
        {
            mNotConnectedTextView.setText(R.string.bc_msg_wifi_not_connected_cn);
            mWiFiButton.setText(R.string.bc_network_mode_wifi_cn);
        }

        mTitleTextView = (TextView) v.findViewById(R.id.title);
        mTitleTextView.setText(R.string.bc_title_broadcast);
        // 13 dp of left padding is converted to pixels for the current screen density.
        mTitleTextView.setPadding((int) Utils.dipToPx(getActivity(), 13.0F), 0, 0, 0);

        mFindProgress = (ProgressBar) v.findViewById(R.id.cm_title_progress);
        // The search spinner stays hidden until startProgress is called with a find id.
        mFindProgress.setVisibility(View.GONE);

        mRefreshButton = (ImageButton) v.findViewById(R.id.title_menu_refresh);
        // INVISIBLE keeps the title row's spacing, and the button reappears from
        // showNotConnectedLayout(true) or stopProgress.
        mRefreshButton.setVisibility(View.INVISIBLE);
        mRefreshButton.setOnClickListener(this);
        mRefreshButton.setOnLongClickListener(this);

        mRoomButton = (ImageButton) v.findViewById(R.id.title_menu_room);
        mRoomButton.setVisibility(View.VISIBLE);
        mRoomButton.setOnClickListener(this);
        mRoomButton.setOnLongClickListener(this);

        mBluetoothButton = (Button) v.findViewById(R.id.bc_bluetooth_selection_button);
        mSettingButton = (Button) v.findViewById(R.id.bc_setting_button);

        mWiFiButton.setOnClickListener(this);
        mBluetoothButton.setOnClickListener(this);
        mSettingButton.setOnClickListener(this);

        // The lists must exist before the adapter is built, since the adapter starts on the Wi-Fi
        // list while mNetworkType still holds its default.
        mWiFiList = new ArrayList<BroadcastData>();
        mBluetoothList = new ArrayList<BroadcastData>();

        mBroadcastListAdapter = new BroadcastListAdapter(getActivity(), mWiFiList, mNetworkType);
        mBroadcastListView = (ListView) v.findViewById(R.id.bc_list_view);
        mBroadcastListView.setOnItemClickListener(mItemClickListener);
        mBroadcastListView.setAdapter(mBroadcastListAdapter);

        mBroadcastEmptyView = (TextView) v.findViewById(R.id.bc_empty_text);

        // The list starts visible and the not-connected panel starts hidden; the delayed
        // setNetworkType from onResume then sets the real state.
        mListLayout.setVisibility(View.VISIBLE);
        mNotConnectedLayout.setVisibility(View.GONE);
        mBroadcastListView.setVisibility(View.VISIBLE);
        mBroadcastEmptyView.setVisibility(View.GONE);

        // When checkBluetoothState reports 0, the Bluetooth mode cannot be chosen at all.
        if (BluetoothManager.checkBluetoothState() == 0)
            mBluetoothButton.setEnabled(false);

        // ACTION_FOUND feeds mBluetoothList, and ACTION_DISCOVERY_FINISHED ends the Bluetooth
        // search spinner.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered on the activity, not on the fragment, so it is unregistered
        // in onDestroyView.
        getActivity().registerReceiver(mReceiver, filter);

        // Touching outside the panel closes the dialog.
        getDialog().setCanceledOnTouchOutside(true);

        return v;
    }

    @Override
    public void onClick(View v) {
        onButtonClick(v);
    }

    /**
     * The two mode buttons act only when the mode really changes, and stopProgress runs first so a
     * search or dialog from the old mode is torn down before setNetworkType starts the new one.
     */
    public void onButtonClick(View v) {
        if (v.getId() == R.id.bc_wifi_selection_button) {
            if (mNetworkType != BCDefine.NetworkType.WIFI) {

                stopProgress();

                mBroadcastListAdapter.setNetworkType(mWiFiList, BCDefine.NetworkType.WIFI);
                setNetworkType(BCDefine.NetworkType.WIFI);
            }
        } else if (v.getId() == R.id.bc_bluetooth_selection_button) {
            if (mNetworkType != BCDefine.NetworkType.BLUETOOTH) {

                stopProgress();

                mBroadcastListAdapter.setNetworkType(mBluetoothList, BCDefine.NetworkType.WIFI);
                setNetworkType(BCDefine.NetworkType.BLUETOOTH);
            }
        } else if (v.getId() == R.id.bc_setting_button) {

            // Ends any running progress before leaving for system settings or asking to turn on
            // Bluetooth.
            stopProgress();

            switch (mNetworkType) {
                case BCDefine.NetworkType.WIFI:
                    try {
                        // onActivityResult does not handle this request code; when the user comes
                        // back, onResume re-applies the mode and checks the link again.
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), BCDefine.Request.DIALOG_SETTING_WIFI);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no activity on the device can open the Wi-Fi settings screen.
                        Toast.makeText(getActivity(), "no wifi setting", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BCDefine.NetworkType.BLUETOOTH:
                    // The progress dialog for turning on Bluetooth is shown only when
                    // setEnableBluetooth returns true.
                    if (BluetoothManager.setEnableBluetooth(getActivity(), 4216) == true) {
                        startProgress(DIALOG_ID_ENABLE_BLUETOOTH);
                    }
                    break;
            }
        } else if (v.getId() == R.id.title_menu_refresh) {
            // Both checks also switch the not-connected panel as a side effect. The id is set
            // before stopProgress so the active search is stopped and its guard flag is cleared.
            // Example: with Wi-Fi up the id becomes FIND_WIFI, stopProgress stops the thread and
            // clears mIsFindWiFi, and findWiFiServer can then start a new search.
            if (checkWiFiStatus()) {
                mProgressDialogId = DIALOG_ID_FIND_WIFI;
            } else if (checkBluetoothStatus()) {
                mProgressDialogId = DIALOG_ID_FIND_BLUETOOTH;
            } else {
                mProgressDialogId = DIALOG_ID_NONE;
            }

            stopProgress();

            // A connected link restarts the search for the current mode, and no link shows the
            // not-connected panel instead.
            if (checkNetworkStatus()) {
                findNetworkServer();
            } else {
                showNotConnectedLayout(false);
            }
        } else if (v.getId() == R.id.title_menu_room) {

            if (mSelectFragment == null) {
                mSelectFragment = BroadcastFileSelectDialogFragment.newInstance();
            }

            // Shows the picker only if it is neither added nor visible, so repeated taps do not
            // stack copies.
            if (!(mSelectFragment.isAdded() || mSelectFragment.isVisible())) {
                mSelectFragment.show(getActivity().getFragmentManager(), "broadcastFileSelect");

                mSelectFragment.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {

                    @Override
                    public void OnItemSelected(NavigationListItem a_oStorageItem, String a_szPath) {

                        // Once a file is picked, any running progress is stopped and the
                        // room-creation dialog is opened with that file's path.
                        stopProgress();

                        CreateRoomDialogFragment fragment = new CreateRoomDialogFragment();
                        fragment.setContext(getActivity());
                        fragment.setBroadcastFilePath(a_szPath);
                        fragment.show(getActivity().getFragmentManager(), null);
                    }

                    @Override
                    public void OnDialogDismiss() {

                        // Clearing the reference lets the next room button tap build a fresh
                        // picker.
                        mSelectFragment = null;
                    }

                    @Override
                    public void OnCancel() {

                        mSelectFragment = null;
                    }

                });
            }
        }
    }

    /**
     * Lets outside code preset the password that the OK handler of the password dialog sends.
     */
    public void setPassword(String a_szPw) {
        mPassword = a_szPw;
    }

    /**
     * Marks the chosen mode button, points the adapter at that mode's list and checks the link. If
     * the link is up, a search starts; if not, the empty text shows only when the list has no
     * entries. Example: switching to Bluetooth while it is off with three old entries leaves those
     * three visible under the not-connected panel state set by checkBluetoothStatus.
     */
    private void setNetworkType(int type) {
        mNetworkType = type;

        switch (mNetworkType) {
            case BCDefine.NetworkType.WIFI:
                mWiFiButton.setSelected(true);
                mBluetoothButton.setSelected(false);
                mBroadcastListAdapter.setNetworkType(mWiFiList, BCDefine.NetworkType.WIFI);
                mBroadcastListAdapter.notifyDataSetChanged();
                if (checkNetworkStatus())
                    findNetworkServer();
                else {
                    if (mWiFiList.size() == 0)
                        showEmptyLayout(true);
                    else
                        showEmptyLayout(false);
                }
                break;
            case BCDefine.NetworkType.BLUETOOTH:
                mWiFiButton.setSelected(false);
                mBluetoothButton.setSelected(true);
                mBroadcastListAdapter.setNetworkType(mBluetoothList, BCDefine.NetworkType.BLUETOOTH);
                mBroadcastListAdapter.notifyDataSetChanged();
                if (checkNetworkStatus())
                    findNetworkServer();
                else {
                    if (mBluetoothList.size() == 0)
                        showEmptyLayout(true);
                    else
                        showEmptyLayout(false);
                }
                break;
        }
    }

    /**
     * Only the search for the current mode is started; any other value of mNetworkType does
     * nothing.
     */
    private void findNetworkServer() {
        switch (mNetworkType) {
            case BCDefine.NetworkType.WIFI:
                findWiFiServer();
                break;
            case BCDefine.NetworkType.BLUETOOTH:
                findBluetoothDevice();
                break;
        }
    }

    /**
     * Clears old results and the reply counter before the thread starts, so the 254 threshold
     * counts only this search. startProgress sets the status to START, without which
     * mBroadcastHandler drops every result.
     */
    private void findWiFiServer() {
        if (mIsFindWiFi == false) {
            mIsFindWiFi = true;

            mWiFiList.clear();
            mBroadcastListAdapter.notifyDataSetChanged();
            showEmptyLayout(false);

            mWiFiResponseCount = 0;
            mWiFIFindServerThread = new WiFiFindServerThread(mBroadcastHandler, mWiFiManager);
            mWiFIFindServerThread.start();

            startProgress(DIALOG_ID_FIND_WIFI);

        }
    }

    /**
     * Results come through mReceiver rather than the handler, so found devices are added whatever
     * the progress status.
     */
    private void findBluetoothDevice() {
        if (mIsFindBluetooth == false) {
            mIsFindBluetooth = true;

            mBluetoothList.clear();
            mBroadcastListAdapter.notifyDataSetChanged();
            showEmptyLayout(false);

            BluetoothManager.startDiscovery();

            startProgress(DIALOG_ID_FIND_BLUETOOTH);
        }
    }

    /**
     * Shows either the list or a mode-specific empty message in the same area, never both.
     */
    private void showEmptyLayout(boolean a_bEmpty) {
        if (a_bEmpty == true) {
            mBroadcastListView.setVisibility(View.GONE);
            mBroadcastEmptyView.setVisibility(View.VISIBLE);

            switch (mNetworkType) {
                case BCDefine.NetworkType.WIFI:
                    mBroadcastEmptyView.setText(R.string.bc_msg_wifi_empty);
                    break;
                case BCDefine.NetworkType.BLUETOOTH:
                    mBroadcastEmptyView.setText(R.string.bc_msg_bluetooth_empty);
                    break;
            }
        } else {
            mBroadcastListView.setVisibility(View.VISIBLE);
            mBroadcastEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is true when the link is connected; only the disconnected branch changes the
     * message text, and the connected branch also hides the search spinner.
     */
    private void showNotConnectedLayout(boolean a_bConnected) {
        if (a_bConnected == true) {
            mListLayout.setVisibility(View.VISIBLE);
            mRefreshButton.setVisibility(View.VISIBLE);
            mFindProgress.setVisibility(View.GONE);
            mNotConnectedLayout.setVisibility(View.GONE);
        } else {
            mListLayout.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.INVISIBLE);
            mNotConnectedLayout.setVisibility(View.VISIBLE);

            TextView tvNotConnected = mNotConnectedTextView;
            switch (mNetworkType) {
                case BCDefine.NetworkType.WIFI:
                    if (POTargetModelFeature.isChineseTarget())
                        tvNotConnected.setText(R.string.bc_msg_wifi_not_connected_cn);
                    else
                        tvNotConnected.setText(R.string.bc_msg_wifi_not_connected);
                    break;
                case BCDefine.NetworkType.BLUETOOTH:
                    tvNotConnected.setText(R.string.bc_msg_bluetooth_not_connected);
                    break;
            }
        }
    }

    /**
     * Clears any stale progress, then re-applies the current mode after one second, which checks
     * the link again and searches; this is how a return from the settings screens refreshes the
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();

        stopProgress();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Either branch re-applies the current mode.
                if (mNetworkType == BCDefine.NetworkType.WIFI)
                    setNetworkType(BCDefine.NetworkType.WIFI);
                else
                    setNetworkType(mNetworkType);
            }
        }, 1000);
    }

    /**
     * Returns false for an unknown mode; the status checks it calls also update the not-connected
     * panel.
     */
    private boolean checkNetworkStatus() {
        boolean bConnected = false;
        switch (mNetworkType) {
            case BCDefine.NetworkType.WIFI:
                bConnected = checkWiFiStatus();
                break;
            case BCDefine.NetworkType.BLUETOOTH:
                bConnected = checkBluetoothStatus();
                break;
        }
        return bConnected;
    }

    /**
     * Returns false without touching any views while the fragment has no activity.
     */
    private boolean checkWiFiStatus() {
        boolean bConnected = false;
        if (getActivity() == null)
            return bConnected;
        bConnected = Utils.isWiFiConnected(getActivity());
        showNotConnectedLayout(bConnected);
        return bConnected;
    }

    /**
     * Only state 2 counts as connected; 0, 1 and any other value give false.
     */
    private boolean checkBluetoothStatus() {
        boolean bConnected = false;

        switch (BluetoothManager.checkBluetoothState()) {
            case 0:
                bConnected = false;
                break;
            case 1:
                bConnected = false;
                break;
            case 2:
                bConnected = true;
                break;
        }

        showNotConnectedLayout(bConnected);
        return bConnected;
    }

    /**
     * Reads the tapped entry from the list of the current mode, which is the list the adapter is
     * showing, and connects to its access info.
     */
    private ItemClickListener mItemClickListener = new ItemClickListener();
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CMLog.d(TAG, "BroadcastListItem(" + Integer.toString(position) + "): Clicked");

            mSelectedItem = position;

            switch (mNetworkType) {
                case BCDefine.NetworkType.WIFI:
                    mAccessInfo = mWiFiList.get(mSelectedItem).getAccessInfo();
                    if (mAccessInfo != null) {
                        // The old progress is stopped first, and the download progress is started
                        // inside the posted runnable just before connectSocket, so the status is
                        // START when connection results reach the handler.
                        stopProgress();
                        mBroadcastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startProgress(DIALOG_ID_DOWNLOAD);

                                ClientCommandManager.getInstance().connectSocket(BCDefine.NetworkType.WIFI, mAccessInfo, mBroadcastHandler);
                            }
                        });
                    }
                    break;
                case BCDefine.NetworkType.BLUETOOTH:
                    // Discovery is cancelled before connecting to the chosen device.
                    BluetoothManager.cancelDiscovery();
                    mAccessInfo = mBluetoothList.get(mSelectedItem).getAccessInfo();
                    if (mAccessInfo != null) {
                        stopProgress();
                        mBroadcastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startProgress(DIALOG_ID_DOWNLOAD);

                                ClientCommandManager.getInstance().connectSocket(BCDefine.NetworkType.BLUETOOTH, mAccessInfo, mBroadcastHandler);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Drives both searching and joining. Search results update the lists; connection results move
     * through room info, password and client start to the download. Every message is ignored while
     * no progress is active.
     */
    Handler mBroadcastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mProgressStatus == PROGRESS_STATUS_NONE) {
                return;
            }

            switch (msg.what) {
                case 0: /* WiFi에서 socket 연결 시도후 응답시 */
                    // A reply with arg1 0 is a Wi-Fi host; it is stored and counted toward the 254
                    // threshold.
                    if (msg.arg1 == 0) {
                        mWiFiList.add((BroadcastData) msg.obj);
                        mWiFiResponseCount++;
                    } else if (msg.arg2 == 1) {
                        mBluetoothList.add((BroadcastData) msg.obj);
                    }
                    mBroadcastListAdapter.notifyDataSetChanged();
                    break;
                case 1: /* WiFi에서 socket 연결 시도후 무응답시 */
                    // Non-replies count toward the threshold too, so the Wi-Fi spinner can end
                    // even when no host answers.
                    if (msg.arg1 == 0) {
                        mWiFiResponseCount++;
                    }
                    break;
                case BCDefine.Action.CONNECT_SUCCESS: /* IP and port 정보 수신 후 연결시도 결과 */
                    // The room info request runs on its own thread. Its result comes back as one
                    // message: CONNECT_FAIL when the reply is null, INPUT_PASSWORD when a password
                    // is required, START_BROADCAST otherwise.
                    mConnectedSocket = (ConnectedSocket) msg.obj;
                    Thread t = new Thread() {
                        public void run() {
                            BroadcastInfoMessage reply = ClientCommandManager.getInstance().getBroadcastInfo(mConnectedSocket);
                            if (reply == null) {
                                mBroadcastHandler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
                            } else {
                                mRoomTitle = reply.getSubject();
                                if (reply.isRequiredPassword() == true) {
                                    mBroadcastHandler.sendEmptyMessage(BCDefine.Action.INPUT_PASSWORD);
                                } else {
                                    mBroadcastHandler.sendEmptyMessage(BCDefine.Action.START_BROADCAST);
                                }
                            }
                        }
                    };
                    t.start();
                    break;
                case BCDefine.Action.CONNECT_FAIL: // connection failed
                    // Resetting the progress here makes later messages from this connection
                    // attempt be ignored.
                    stopProgress();
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
                    alertDlg.setMessage(R.string.bc_err_connection_fail);
                    alertDlg.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            return;
                        }
                    }).create();
                    alertDlg.show();
                    break;
                case BCDefine.Action.INPUT_PASSWORD: // password required
                    showPasswordDialog();
                    break;
                case BCDefine.Action.START_BROADCAST: // join the broadcast
                    // The progress stays active, so the DOWNLOAD_DONE message that follows still
                    // passes the gate at the top.
                    ClientCommandManager.getInstance().startClient(getActivity(), mBroadcastHandler, mConnectedSocket,
                                                                   mDisplay.getWidth(), mDisplay.getHeight());
                    break;
                case BCDefine.Action.DOWNLOAD_DONE: // broadcast file received, obj holds its path
                    // The file path arrives in obj; when it is null the handler returns early and
                    // skips the reply-count check.
                    stopProgress();

                    if (msg.obj != null) {
                        openBroadcastFile(getActivity(), BroadcastDialogFragment.this, msg.obj.toString(), false);
                        break;
                    }
                    return;
                case BCDefine.Action.CHECK_PASSWORD: // wrong password
                    // A fresh password dialog is built and shown again, with a toast asking the
                    // user to retry.
                    showPasswordDialog();

                    String strMessage = getResources().getString(R.string.bc_err_different_password);
                    strMessage +=  "\n" + getResources().getString(R.string.bc_msg_retry_password);
                    Toast.makeText(getActivity(), strMessage, Toast.LENGTH_SHORT).show();

                    break;
            }

            // Checked after every processed message. Example: 250 replies plus 4 non-replies make
            // 254, so the counter resets and the spinner stops if a Wi-Fi search is still the
            // active progress.
            if (mWiFiResponseCount >= 254) {
                mWiFiResponseCount = 0;
                if (mProgressDialogId == DIALOG_ID_FIND_WIFI)
                    stopProgress();
            }
        }
    };

    /**
     * Builds a new password dialog on each call. OK checks mPassword over mConnectedSocket on a
     * worker thread and reports back as START_BROADCAST, CHECK_PASSWORD or CONNECT_FAIL; Cancel,
     * back and tapping outside all end the progress.
     */
    private void showPasswordDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View passwordDialog = layoutInflater.inflate(R.layout.bc_input_password_dialog, null);
        EditText password = (EditText)passwordDialog.findViewById(R.id.bc_popup_password_text);

        mPasswordDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
                                    .setView(passwordDialog)
                                    .setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
                                          public void onClick(DialogInterface dialog, int id) {
                                              Thread t = new Thread() {
                                                public void run() {
                                                  int result = ClientCommandManager.getInstance().checkBroadcastPassword(mConnectedSocket, mPassword);
                                                  if (result == ClientCommandManager.RESULT_SUCCESS) {
                                                    mBroadcastHandler.sendEmptyMessage(BCDefine.Action.START_BROADCAST);
                                                  } else if (result == ClientCommandManager.RESULT_FAIL_PASSWORD) {
                                                    mBroadcastHandler.sendEmptyMessage(BCDefine.Action.CHECK_PASSWORD);
                                                  } else {
                                                    mBroadcastHandler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
                                                  }
                                                }
                                              };
                                              t.start();

                                          }
                                    })
                                    .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                        stopProgress();
                                      }
                                    })
                                    .setCancelable(true)
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                      @Override
                                      public void onCancel(DialogInterface dialog) {
                                        stopProgress();
                                      }
                                    })
                                    .setTitle(mRoomTitle)
                                    .create();

        // Dims the screen behind by 0.75 and sets the width from a dimension resource while
        // letting the height wrap.
        WindowManager.LayoutParams lpWindow = mPasswordDialog.getWindow().getAttributes();
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount=0.75f;
        mPasswordDialog .getWindow().setAttributes(lpWindow);
        mPasswordDialog .getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_filemanager_broadcast_width),
                                             WindowManager.LayoutParams.WRAP_CONTENT);

        m_oPWDialogTextView = (TextView) passwordDialog.findViewById(R.id.passwordTextview);

        mPasswordDialog.setCanceledOnTouchOutside(true);

        // OK starts disabled and the text watcher enables it only for non-empty input, so this
        // dialog never submits an empty password.
        mPasswordDialog.show();
        mPasswordDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, false);
        mPasswordDialog.setButtonFocusable(DialogInterface.BUTTON_POSITIVE, false);

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mPassword follows every edit, so OK sends the text as it stands when pressed.
                mPassword= s.toString();
                if(mPassword == null || mPassword.length() == 0)
                {
                    mPasswordDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, false);
                    mPasswordDialog.setButtonFocusable(DialogInterface.BUTTON_POSITIVE, false);
                }
                else
                {
                    mPasswordDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, true);
                    mPasswordDialog.setButtonFocusable(DialogInterface.BUTTON_POSITIVE, true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Turns discovered devices into list entries. Desktops and laptops are skipped, phone classes
     * are marked PHONE and every other class is marked TABLET. Each ACTION_FOUND appends an entry,
     * and the list is cleared only when a new search starts.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass bc = device.getBluetoothClass();
                BroadcastData item = null;
                int deviceClass = bc.getDeviceClass();

                // desktop and laptop computers are not listed
                if (deviceClass != BluetoothClass.Device.COMPUTER_DESKTOP && deviceClass != BluetoothClass.Device.COMPUTER_LAPTOP) {
                    if (deviceClass == BluetoothClass.Device.PHONE_CELLULAR || deviceClass == BluetoothClass.Device.PHONE_CORDLESS
                        || deviceClass == BluetoothClass.Device.PHONE_ISDN || deviceClass == BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY
                        || deviceClass == BluetoothClass.Device.PHONE_SMART || deviceClass == BluetoothClass.Device.PHONE_UNCATEGORIZED) {
                        item = new BroadcastData(device.getAddress(), BCDefine.DeviceType.PHONE, device.getName());
                    } else {
                        item = new BroadcastData(device.getAddress(), BCDefine.DeviceType.TABLET, device.getName());
                    }
                    mBluetoothList.add(item);
                    mBroadcastListAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Ends the spinner only when a Bluetooth search is the active progress, so a
                // finish that arrives during a download leaves its dialog alone.
                if (mProgressDialogId == DIALOG_ID_FIND_BLUETOOTH) {
                    stopProgress();
                }
            }
        }
    };

    /**
     * Texts are refreshed only when the locale type differs from the stored one; other
     * configuration changes pass straight through.
     */
    @Override
    public void onConfigurationChanged(Configuration _newConfig) {
        int nLocale = Utils.getLocaleType(_newConfig.locale);

        if (m_nLocaleCode != nLocale) {
            m_nLocaleCode = nLocale;
            onLocaleChanged();
        }
        super.onConfigurationChanged(_newConfig);

    }

    /*************************************************************************************
     * startActivityForResult
     *************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a broadcast file with the client paused waits one second, shows the
        // download progress and receives the next file on a worker thread. Its DOWNLOAD_DONE
        // reopens a file through openBroadcastFile, which starts the same request again and
        // repeats the cycle.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case BCDefine.Request.DIALOG_ENTER_BROADCAST:
                if (ClientCommandManager.getInstance().isPause()) {
                    mBroadcastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            startProgress(DIALOG_ID_DOWNLOAD);

                            Thread t = new Thread() {
                                public void run() {
                                    ClientCommandManager.getInstance().recvBroadcastFile(mBroadcastHandler);
                                }
                            };
                            t.start();
                        }
                    }, 1000);
                }
                break;
        }
    }

    /**
     * Views keep the strings they were given, so every visible label and content description is
     * set again from resources for the new locale.
     */
    private void onLocaleChanged() {
        if (POTargetModelFeature.isChineseTarget()) {
            mWiFiButton.setText(R.string.bc_network_mode_wifi_cn);
        } else {
            mWiFiButton.setText(R.string.bc_network_mode_wifi);
        }
        mBluetoothButton.setText(R.string.bc_network_mode_bluetooth);
        mSettingButton.setText(R.string.cm_btn_setting);
        mTitleTextView.setText(R.string.bc_title_broadcast);
        mRoomButton.setContentDescription(getActivity().getResources().getString(R.string.bc_title_create_room));
        mRefreshButton.setContentDescription(getActivity().getResources().getString(R.string.string_webfilelist_mainmenu_refresh));

        // The password label is reset only when the password dialog is showing.
        if(mPasswordDialog != null && mPasswordDialog.isShowing()) {
            m_oPWDialogTextView.setText(R.string.bc_msg_input_password);
        }
    }

    /**
     * Search ids show the inline spinner, and tapping the spinner stops the search. Other known
     * ids open a modal ProgressDialog. An unknown id stores the id and returns before the status
     * changes, so the handler still ignores messages. Example: DIALOG_ID_NONE sets the id to -1
     * and returns at the default case.
     */
    private void startProgress(int a_nId) {
        String strMessage = "";

        if (a_nId == DIALOG_ID_FIND_WIFI || a_nId == DIALOG_ID_FIND_BLUETOOTH) {
            mFindProgress.setVisibility(View.VISIBLE);
            mRefreshButton.setVisibility(View.GONE);
            mProgressDialogId = a_nId;
            mProgressStatus = PROGRESS_STATUS_START;

            mFindProgress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    stopProgress();
                }
            });
        } else {
            mProgressDialogId = a_nId;

            switch (mProgressDialogId) {
                case DIALOG_ID_DOWNLOAD:
                    strMessage = getResources().getString(R.string.bc_msg_progress_download);
                    break;
                case DIALOG_ID_ENABLE_BLUETOOTH:
                    strMessage = getResources().getString(R.string.bc_msg_progress_bluetooth_on);
                    break;
                case DIALOG_ID_CONNECT:
                    strMessage = getResources().getString(R.string.bc_msg_progress_connect);
                    break;
                default:
                    return;
            }

            // Non-download dialogs can be cancelled with back, and that only clears the dialog and
            // status; the download dialog gets a Cancel button that runs the full stopProgress.
            if (mProgressDialogId != DIALOG_ID_DOWNLOAD) {
                mProgressDialog = ProgressDialog.show(getActivity(), "", strMessage, true, true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressDialog = null;
                        mProgressStatus = PROGRESS_STATUS_NONE;
                    }
                });
            } else {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage(strMessage);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopProgress();
                    }
                });
            }

            mProgressStatus = PROGRESS_STATUS_START;
            mProgressDialog.show();
        }
    }

    /**
     * A search ends by stopping the Wi-Fi thread or Bluetooth discovery, showing the empty text if
     * the adapter has no entries and clearing the guard flag. Anything else dismisses the modal
     * dialog. Both paths reset the id and status to NONE, and with nothing active only that reset
     * happens.
     */
    private void stopProgress() {
        if (mProgressDialogId == DIALOG_ID_FIND_WIFI || mProgressDialogId == DIALOG_ID_FIND_BLUETOOTH) {
            mFindProgress.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.VISIBLE);
            switch (mProgressDialogId) {
                case DIALOG_ID_FIND_WIFI:
                    if (mWiFIFindServerThread != null) {
                        mWiFIFindServerThread.stopThread();
                        mWiFIFindServerThread = null;
                    }
                    if (mBroadcastListAdapter.getCount() == 0) {
                        showEmptyLayout(true);
                    }
                    mIsFindWiFi = false;
                    break;
                case DIALOG_ID_FIND_BLUETOOTH:
                    BluetoothManager.cancelDiscovery();
                    if (mBroadcastListAdapter.getCount() == 0) {
                        showEmptyLayout(true);
                    }
                    mIsFindBluetooth = false;
                    break;
            }

            mProgressDialogId = DIALOG_ID_NONE;
            mProgressStatus = PROGRESS_STATUS_NONE;
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
            mProgressDialogId = DIALOG_ID_NONE;
            mProgressStatus = PROGRESS_STATUS_NONE;
        }
    }

    /**
     * Builds the viewer intent for the file's extension, sends slide show types to
     * UxBroadCastSlideShowActivity, adds the broadcast extras and the action bar height, and
     * starts it from the activity for DIALOG_ENTER_BROADCAST. A null intent does nothing, and any
     * exception while starting is swallowed.
     */
    public static void openBroadcastFile(Activity a_oActivity, String a_strFileName, boolean a_bMaster) {
        final int nExtType = FmFileUtil.getExtType(a_strFileName);
        Intent oIntent = FmFileUtil.getIntentForExcuteFile(a_oActivity, a_strFileName, nExtType);

        TypedValue typeValue = new TypedValue();
        // The theme's action bar size attribute is converted to pixels for the display metrics of
        // this activity.
        a_oActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typeValue, true);
        int height = TypedValue.complexToDimensionPixelSize(typeValue.data, a_oActivity.getResources().getDisplayMetrics());

        if (oIntent != null) {
            // slide show file types open in the broadcast slide show
            if (nExtType == FmFileDefine.FileType.POT || nExtType == FmFileDefine.FileType.PPT ||
                    nExtType == FmFileDefine.FileType.POTX || nExtType == FmFileDefine.FileType.PPTX ||
                    nExtType == FmFileDefine.FileType.PPSX || nExtType == FmFileDefine.FileType.PPS) {
                oIntent.setClass(a_oActivity, UxBroadCastSlideShowActivity.class);
            }
            oIntent.putExtra("key_filename", a_strFileName);
            oIntent.putExtra("key_broadcast_mode", true);
            oIntent.putExtra("key_broadcast_master", a_bMaster);
            oIntent.putExtra("key_pps", true);
            oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);
            oIntent.putExtra("actionbar_height", height);

            try {
                Class<?> c = Class.forName("com.privenex.filemanager.FmLauncherActivity");
                Intent intent = new Intent(a_oActivity, c);
                intent.putExtra("runIntent", oIntent);
                a_oActivity.startActivityForResult(oIntent, BCDefine.Request.DIALOG_ENTER_BROADCAST);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Same intent setup as the static version without the action bar height, but started through
     * the fragment so the result reaches this fragment's onActivityResult and the next-file cycle
     * can run.
     */
    public void openBroadcastFile(Activity a_oActivity, Fragment a_oFragment, String a_strFileName, boolean a_bMaster) {
        final int nExtType = FmFileUtil.getExtType(a_strFileName);
        Intent oIntent = FmFileUtil.getIntentForExcuteFile(a_oActivity, a_strFileName, nExtType);

        if (oIntent != null) {
            // slide show file types open in the broadcast slide show
            if (nExtType == FmFileDefine.FileType.POT || nExtType == FmFileDefine.FileType.PPT
                    || nExtType == FmFileDefine.FileType.POTX || nExtType == FmFileDefine.FileType.PPTX
                    || nExtType == FmFileDefine.FileType.PPSX || nExtType == FmFileDefine.FileType.PPS) {
                oIntent.setClass(a_oActivity, UxBroadCastSlideShowActivity.class);
            }
            oIntent.putExtra("key_filename", a_strFileName);
            oIntent.putExtra("key_broadcast_mode", true);
            oIntent.putExtra("key_broadcast_master", a_bMaster);
            oIntent.putExtra("key_pps", true);

            oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);

            try {
                Class<?> c = Class.forName("com.privenex.filemanager.FmLauncherActivity");
                Intent intent = new Intent(a_oActivity, c);
                intent.putExtra("runIntent", oIntent);
                a_oFragment.startActivityForResult(oIntent, BCDefine.Request.DIALOG_ENTER_BROADCAST);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The listener is kept and called once from onDestroy.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener a_oDismissListener) {
        m_oOnDismissListener = a_oDismissListener;
    }

    /**
     * Pairs with the registration in onCreateView, so each created view registers and unregisters
     * the receiver exactly once.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Notifies the listener that the dialog is going away, if one was set.
        if (m_oOnDismissListener != null)
            m_oOnDismissListener.onDismiss();
        super.onDestroy();
    }

    /**
     * Long presses on the room and refresh buttons show a tooltip and consume the event; any other
     * view returns false so default handling goes on.
     */
    @Override
    public boolean onLongClick(View v) {
        int nTooltip = 0;

        if (v.getId() == R.id.title_menu_room) {
            nTooltip = R.string.bc_title_create_room;
        } else if (v.getId() == R.id.title_menu_refresh) {
            nTooltip = R.string.string_webfilelist_mainmenu_refresh;
        }

        if (nTooltip != 0) {
            Utils.showToolTip(getActivity(), v, nTooltip);
            return true;
        }
        return false;
    }
}
