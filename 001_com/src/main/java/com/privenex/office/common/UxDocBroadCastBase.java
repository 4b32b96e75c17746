/*
 * Adds a live document-sharing session on top of the document viewer. One device hosts (master)
 * and sends its orientation, resolution, view position, pen mode and drawing options through
 * ServerCommandManager. Joining devices (slaves) pull those commands from ClientCommandManager and
 * replay them on a PaintBoardView layered over the document surface. Both roles share one action
 * mode for choosing view, pointer, marker and eraser, and a single mode lets the user step out of
 * the session and browse alone. Two main-thread handlers connect the parts: mBroadcastHandler runs
 * connection events and the slave's command loop, and mMasterHandler takes updates from a
 * background polling thread; onEndBroadcast either closes the document or returns to normal
 * editing.
 */
package com.privenex.office.common;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.room.CreateRoomDialogFragment;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.HashMap;
import java.util.Map;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.privenex.broadcast.BroadcastDialogFragment;
import com.privenex.broadcast.BroadcastFileSelectDialogFragment;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.ChangeModeMessage;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.command.message.FilterCommandMessage;
import com.privenex.broadcast.command.message.HIDActionMessage;
import com.privenex.broadcast.command.message.MarkerOptionMessage;
import com.privenex.broadcast.command.message.OrientationMessage;
import com.privenex.broadcast.command.message.PageMoveMessage;
import com.privenex.broadcast.command.message.PenPositionMessage;
import com.privenex.broadcast.command.message.PointerEventMessage;
import com.privenex.broadcast.command.message.PointerOptionMessage;
import com.privenex.broadcast.command.message.ResolutionMessage;
import com.privenex.broadcast.command.message.ScreenDPIMessage;
import com.privenex.broadcast.command.message.ViewPositionMessage;
import com.privenex.broadcast.util.BCUtils;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.office.evengine.E.EV_KEY_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack.OnBroadCastActionListener;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModeConfigDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModePopupWindow;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

/**
 * Abstract: subclasses supply onPrepareBroadCastMode, which initBroadcastMode calls once the paint
 * board and action mode exist. Implementing the engine's scroll, scroll-factor and key type
 * interfaces brings their constants into scope unqualified.
 */
public abstract class UxDocBroadCastBase extends UxDocViewerBase implements UiBroadCastActionModeCallBack.OnBroadCastActionListener, com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE, com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE, com.privenex.office.evengine.E.EV_KEY_TYPE {
	/**
	 * Engine interface used for every pen-mode, scroll and redraw call here; initializeSurfaceView
	 * also hands it to the paint board.
	 */
	public EvInterface mEvInterface = EvInterface.getInterface();

	/**
	 * Participant polling thread, started only for the master; onEndBroadcast interrupts it.
	 */
	private Thread mBroadcastThread = null;
	
	/**
	 * Engine listener installed for the drawing modes and on slaves; it makes the engine draw into
	 * mPaintBoard and receives the save result.
	 */
	private DocBroadcastListener m_oListener;
	/**
	 * Private message code for mBroadcastHandler, posted by onAfterSaved to restore the pen state
	 * recorded in mSavedMode.
	 */
	private static final int BROADCAST_MESSAGE_CHANGE_MODE = 0xC9;
	/**
	 * True when the activity was launched in broadcast mode; onEndBroadcast uses it to choose
	 * between closing the document and returning to normal editing, and onLoadComplete uses it to
	 * lock the document.
	 */
	protected boolean m_bBroadcastOpen = false;
	/**
	 * Set by OnSaveDoc and cleared by onAfterSaved; while set, a slave with no further edits is
	 * not asked to save again when leaving.
	 */
	protected boolean m_bBroadcastSave = false;
	/**
	 * Set when the user chose to save before switching document; OnSaveDoc then continues into the
	 * file chooser.
	 */
	protected boolean m_bBroadcastChangeSaving = false;
	/**
	 * Marks a document switch in progress: on the master it triggers the file chooser from
	 * COMMAND, on a slave it makes the next COMMAND finish the activity, and in
	 * terminateBroadcastMode it keeps the connection open.
	 */
	protected boolean m_bBroadcastChange = false;
	/**
	 * Set when the host stopped or the user gave up the connection; a slave then finishes on the
	 * next COMMAND, and its save prompt drops the Cancel choice.
	 */
	protected boolean m_bBroadcastMasterEnd = false;
	protected ImageButton mIbMode;
	/**
	 * Snapshot shared by single mode and view syncing: mode, scroll X and Y, fit width and
	 * orientation. setViewPosition and onUpdateBitMap keep the position current, so leaving single
	 * mode can return to the last known view.
	 */
	private UxSlideShowActivity.PenMode mLastMode = UxSlideShowActivity.PenMode.NONE;
	private int mLastPosX = 0;
	private int mLastPosY = 0;
	private int mLastWidth = 0;
	private int mLastOrientation = Configuration.ORIENTATION_PORTRAIT;

	private String mConnectMessage = null;
	
	/**
	 * Confirm dialog reused by the document-change prompt and the master's close prompt; the slave
	 * branch of showClosePopup always builds a new one.
	 */
	private UiMessageDialog m_oSaveConfirmDialog;
	/**
	 * Path of the document the master picked next; onClosedDocument opens it in broadcast mode.
	 */
	private String m_strPath = null;
	/**
	 * Current pen mode; only setBoardCastMode and the marker fallback in OnDrawBitmap assign it.
	 */
	UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;
	/**
	 * Overlay view that shows the engine's rendering in broadcast modes and collects drawing
	 * input; it is inflated from a ViewStub.
	 */
	protected PaintBoardView mPaintBoard;

	protected UiProgressDialog    m_oConectionProgressDialog = null;
	private UiBroadCastActionModeCallBack m_oActionMode = null;
	/**
	 * Last orientation seen by onConfigurationChanged; it starts at 0, so the first landscape or
	 * portrait value reported differs from it and is sent.
	 */
	protected int m_nBroadScreenOrientation = 0;

	// broadcast mode
	public static final Map<Integer, Integer> MODE_POINT_COLOR_MAP = new HashMap<Integer, Integer>();

	static {
		// Keys are ARGB pointer colors and values the matching pointer button drawables;
		// onColorChanged looks up the chosen color here to update mIbMode.
		MODE_POINT_COLOR_MAP.put(0xFFE60F0F, R.drawable.slide_btn_pointer_red_selector);
		MODE_POINT_COLOR_MAP.put(0xFFFFCC00, R.drawable.slide_btn_pointer_yellow_selector);
		MODE_POINT_COLOR_MAP.put(0xFF44A000, R.drawable.slide_btn_pointer_green_selector);
		MODE_POINT_COLOR_MAP.put(0xFF005DD1, R.drawable.slide_btn_pointer_blue_selector);
		MODE_POINT_COLOR_MAP.put(0xFFA500DB, R.drawable.slide_btn_pointer_violet_selector);
	}
	/**
	 * Last pointer color chosen in the settings; the mode popup is opened with it.
	 */
	private int mPointColor;

	/**
	 * m_bWaitCommandLoop is true while a COMMAND_LOOP step is scheduled, so a COMMAND arriving in
	 * between cannot start a second chain; m_bRunningCommandLoop makes dispatchTouchEvent and
	 * dispatchKeyEvent drop input between replay steps.
	 */
	private boolean m_bWaitCommandLoop = false;
	private boolean m_bRunningCommandLoop = false;
	
	/**
	 * Blank margin in pixels when the engine's scroll position is negative; OnDrawBitmap sets
	 * both, and every replayed coordinate is shifted by them.
	 */
	public int m_nEdgeWidth = 0;
	public int m_nEdgeHeight = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CoLog.i( "[Document]" , null );
		// The role flags come from the launching intent and are set before super.onCreate, so they
		// are already in place while the base class builds the viewer.
		m_bBroadcastMode = getIntent().getBooleanExtra("key_broadcast_mode", false);
		m_bBroadcastMaster = getIntent().getBooleanExtra("key_broadcast_master", false);
		m_bBroadcastOpen = m_bBroadcastMode;
		super.onCreate(savedInstanceState);
		
		// Only broadcast launches initialise here; a session started from an open document goes
		// through onStartBroadcast instead.
		if (m_bBroadcastMode)
			initBroadcastMode();
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		
	}
	
	@Override
	public void onUnRegisterDoublePageMode() {}

	@Override
	protected void setGestureDetector(UxDocViewerBase.GestureStatus status) {}

	@Override
	public void setEvListener() {}
	/**
	 * Runs when a slave dismisses the save prompt with Cancel. The master branch restarts the
	 * action mode with its close button and marks the current mode again, while a slave returns to
	 * its broadcast view through restoreBroadcastMode.
	 */
	protected void onSaveConfirmCancel(){
		if ( isBroadcastMaster() ){
			startActionMode(m_oActionMode);
    		Utils.customizeActionModeDoneButton(this, R.string.string_doc_close_save_confirm_Title, R.drawable.free_draw_ico_close_p);
			m_oActionMode.setSlideMode(mMode);
		}else if ( isBroadcastSlave() ){
			restoreBroadcastMode();
		}
	}
	
	/**
	 * Returns to the session view after a save or a cancelled prompt. The action mode is restarted
	 * only when it is not showing. A drawing mode is applied again on the next main-loop turn. For
	 * NONE, a slave that is not in single mode gets the broadcast listener and the others get the
	 * base listener, then pen mode 0 is set and the engine redraws.
	 */
	public void restoreBroadcastMode(){
		if(!m_oActionMode.isShow()) {
    		startActionMode(m_oActionMode);
    		Utils.customizeActionModeDoneButton(this, R.string.string_doc_close_save_confirm_Title, R.drawable.free_draw_ico_close_p);
    	}
    	
    	if ( mMode != UxSlideShowActivity.PenMode.NONE ){
    		new Handler().post(new Runnable() {
				@Override
				public void run() {
					onChangeBroadcastMode(mMode);
				}
			});
		}else if ( mMode == UxSlideShowActivity.PenMode.NONE ){
			if ( !isBroadcastSingle() && !isBroadcastMaster() )
				mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null, null);
			else
				setEvListener();
			mEvInterface.ISetPenMode(0, false);
			mEvInterface.IReDraw();
		}
	}
	
	/**
	 * Sets up a session for either role. Order matters: initializeSurfaceView must run before
	 * mPaintBoard is used, and m_oActionMode must exist before the posted runnables and
	 * startActionMode touch it. The screen stays on for the whole session until
	 * terminateBroadcastMode clears the flag.
	 */
	private void initBroadcastMode(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Only the master announces its orientation; slaves receive it as TP_ORIENTATION in
		// applyRemoteCommands.
		if (isBroadcastMaster())
			ServerCommandManager.getInstance().sendOrientation(getResources().getConfiguration().orientation);
		
		initializeSurfaceView();
		
		mPaintBoard.setBroadCastInfo(true, m_bBroadcastMaster, m_bBroadcastSingle);
		m_oActionMode = new UiBroadCastActionModeCallBack(this, m_bBroadcastMaster);
		m_oActionMode.setOnBroadCastActionListener(this);
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		int densityDpi = displaymetrics.densityDpi;
		
		// The master shares its density with clients; a slave stores its own density here and
		// receives the host's later through TP_SCREEN_DPI.
		if(isBroadcastMaster())
			ServerCommandManager.getInstance().sendScreenDPI(densityDpi);
		else
			ClientCommandManager.getInstance().setClientDPI(densityDpi);
		
		if ( isBroadcastMaster() ){
			WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display d = w.getDefaultDisplay();
		    
		    // The master publishes the open file path and the display size to BCConfig;
		    // onSurfaceChanged replaces the size with the real surface size once it is known.
		    BCConfig.setFilePath(m_strOpenPath);
		    BCConfig.setWidth(d.getWidth());
		    BCConfig.setHeight(d.getHeight());
		    
		    m_bBroadcastChange = false;
			
		    if ( BroadcastInfo.getInstance().useBluetooth() ) {
		    	// Reports the current Bluetooth discoverability at once (1 or 0 in arg1), then
		    	// requests 300 seconds (5*60) of discoverability and passes the result to the
		    	// action mode from a posted runnable.
		    	mMasterHandler.sendMessage(mMasterHandler.obtainMessage(MASTER_MSG_BLUETOOTH_STATUS, BluetoothManager.isDiscoverable() ?1:0, 0));
				final int bluetoothOn = setDiscoverableBluetooth();
				mBroadcastHandler.post(new Runnable() {					
					@Override
					public void run() {
						m_oActionMode.setBlueToothStatus(bluetoothOn); 
					}
				});
		    }
		    startParticipantCheckThread();
		}
		// Posted, so it runs after initBroadcastMode has returned; only slaves take the host's
		// save permission from the session info.
		mBroadcastHandler.post(new Runnable() {
			@Override
			public void run() {
				if( isBroadcastSlave() )
					m_oActionMode.setAllowSave(BroadcastInfo.getInstance().allowSave());				
			}
		});
	    
		// Paint board size changes feed the same listener as the document surface, so both drive
		// resolution syncing.
		mPaintBoard.setOnPaintBoardSurfaceViewChangedListener(new PaintBoardView.OnPaintBoardSurfaceViewChangedListener() {
			@Override
			public void OnPaintBoardSurfaceViewChanged(int width, int height) {
				if ( m_oSurfaceChagnedListner != null )
					m_oSurfaceChagnedListner.onSurfaceChanged(false, width, height);
			}
		});
		
		m_oSurfaceView.setOnSurfaceChangedListener(m_oSurfaceChagnedListner);
		
		mIbMode = (ImageButton) findViewById(R.id.mode_button);
		// Shows the session toolbar; its done button is restyled as a close button right after
		// onPrepareBroadCastMode.
		startActionMode(m_oActionMode);
		
		onPrepareBroadCastMode();
		
		customizeActionModeCloseButton();
		
		// A sheet master sends its current page index at start; clients act on it only when it is
		// above 0.
		if(this instanceof UxSheetEditorActivity && isBroadcastMaster() )
			ServerCommandManager.getInstance().sendPageMove( m_oCoreInterface.getCurrentPageIndex() );
		
		// If loading finished before the session started, the lock is applied here; for broadcast
		// launches onLoadComplete applies it.
		if(m_bLoadCompleted){
			m_oCoreInterface.setSPLForceLock(true);
		}
	}

	/**
	 * The stub is inflated only on the first call; after that findViewById no longer finds it,
	 * since an inflated ViewStub replaces itself, and the inflated board is reused. The board
	 * starts hidden and each mode setter decides when it shows. Board updates reach
	 * onUpdateBitMap, where the master broadcasts view moves.
	 */
	protected void initializeSurfaceView(){
		ViewStub preparingPaintBoardStub = (ViewStub) findViewById(R.id.stub_paint_board);
		if(preparingPaintBoardStub != null)
			preparingPaintBoardStub.inflate();
		
		mPaintBoard = (PaintBoardView)findViewById(R.id.paintboard);
		mPaintBoard.setVisibility(View.GONE);
		mPaintBoard.setEvInterface(mEvInterface);
		
		
		m_oListener = new DocBroadcastListener(this);
		
		
		mPaintBoard.setOnPaintBoardUpdateListener(new PaintBoardView.OnPaintBoardUpdateListener() {			
			@Override
			public void OnPaintBoardUpdate() {
				onUpdateBitMap();
			}
		});
	}

	/**
	 * Closes the connection for the current role, except during a document change, when the link
	 * is kept: a slave's client is paused by TP_CHANGE_DOCUMENT and resumed in
	 * onTotalLoadComplete.
	 */
	private void terminateBroadcastMode() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if( (this.isBroadcastMaster() && !m_bBroadcastChange) ){
			ServerCommandManager.getInstance().endServer();
			CommonContext.destoryBluetoothReceiver();
		}else if( (this.isBroadcastSlave() && !m_bBroadcastChange) ){
			ClientCommandManager.getInstance().endClient();
		}
		
	}
	
	/**
	 * Starts hosting from an already open document: the flags become master, the shared
	 * initialisation runs, the marker state is reset and VIEW mode is requested; setBoardCastMode
	 * applies it unless mMode already holds VIEW.
	 */
	protected void onStartBroadcast() {
		m_bBroadcastMode = true;
		m_bBroadcastMaster = true;
        initBroadcastMode();
        mPaintBoard.initMarkerSetting();
        mPaintBoard.setPainted(false);
    	mPaintBoard.setExtentionDoctype(this.getDocExtensionType());
    	setBoardCastMode(UxSlideShowActivity.PenMode.VIEW);
        onChangeScreen(m_nOrientation);
	}

	/**
	 * Main-thread handler for connection events and the slave command loop; ClientCommandManager
	 * gets it in onTotalLoadComplete.
	 */
	private Handler mBroadcastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case BCDefine.Action.CONNECT_SUCCESS:
				stopProgress();
				break;
			// A failed connection drops the progress dialog and shows a retry prompt, whose
			// positive choice reconnects and shows the progress again.
			case BCDefine.Action.CONNECT_FAIL: 
				stopProgress();
				mConnectMessage = getString(R.string.bc_err_connection_fail) +"\n"+ getString(R.string.bc_msg_connect_retry);
				showConnectDialog();
				break;
			case BCDefine.Action.CLOSED:
				stopProgress();
				break;
			case BCDefine.Action.CHANGE: 
				if ( isBroadcastSingle() ) {
					String strToast = getString(R.string.bc_msg_change_document) + "\n"+getString(R.string.bc_msg_change_document_info);
					Toast.makeText( UxDocBroadCastBase.this, strToast, Toast.LENGTH_SHORT).show();
				}

				break;
			case BROADCAST_MESSAGE_CHANGE_MODE: {
				// restore the mode saved for single use
				switch ( mSavedMode ){
				// The cases 0, 4 and 6 match NORMAL_MODE, PENDRAW_MODE and PENDRAW_ERASER_MODE in
				// BroadcastMode. The handler reads the mSavedMode field, not msg.arg1, and each
				// branch first needs the surface view and the engine to exist.
				case 0: 
					if ( m_oSurfaceView != null && mEvInterface != null){
						 setNormalMode(); 
					}
					break;
				case 4: 
					if ( m_oSurfaceView != null && mEvInterface != null){
						setPenDrawMode(mSinglePenMode, mSinglePenSize, mSinglePenColor, mSinglePenTransparency);
					}break;
				case 6: 
					if ( m_oSurfaceView != null && mEvInterface != null){
						setEraserMode();
					}
					break;
				}
				break;
			}
			// COMMAND means new commands are queued. A pending document change comes first: the
			// master opens the file chooser, and a slave whose host changed document or stopped
			// finishes. Otherwise commands are replayed unless the user is in single mode or a
			// save progress dialog is showing; onAfterSaved and changeSingleMode send COMMAND
			// again to resume.
			case BCDefine.Action.COMMAND :
				if ( isBroadcastMaster() && m_bBroadcastChange ){
					m_bBroadcastChange = false;
					OnChangeBroadcastDocument();
				}else if ( isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd) ){
					finish();
				}else{
					if ( !isBroadcastSingle() && !isSaving() )
						applyRemoteCommands();
				}
				break;
			// Next step of the loop scheduled by applyRemoteCommands; clearing the wait flag first
			// lets that call get past its guard.
			case BCDefine.Action.COMMAND_LOOP :
				m_bWaitCommandLoop = false;
				applyRemoteCommands();
				break;
			}
		}
	};
	
	/**
	 * Pen state restored by BROADCAST_MESSAGE_CHANGE_MODE; transparency starts fully opaque at
	 * 0xFF.
	 */
	private int mSavedMode = 0;
	private int mSinglePenMode = 0;
	private int mSinglePenSize = 0;
	private int mSinglePenColor = 0;
	private int mSinglePenTransparency = 0xFF;
	
	protected boolean mbPenDraw = false;

	public void doSave() {}
	
	public void doSaveAs(){
		
	}
	
	/**
	 * Shows the room creation dialog for the current file; broadcasting starts only from its
	 * dismiss listener.
	 */
	public void changeBroadcastMode()
	{
		//start::Broadcast mode
		
		CreateRoomDialogFragment oCreateRoomDialogFragment = new CreateRoomDialogFragment();
		oCreateRoomDialogFragment.setBroadcastFilePath( m_strOpenPath );
		oCreateRoomDialogFragment.show(getFragmentManager(), null);
		
		// The room dialog calls this listener only from its OK, once the room has passed its checks;
		// cancel and back close the dialog without it, so broadcasting does not start.
		oCreateRoomDialogFragment.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onStartBroadcast();
			}
		});
		//end::Broadcast mode
	}
	
	/**
	 * The file menu's BROADCAST item opens room creation; every other item keeps the base
	 * behaviour.
	 */
	@Override
	public void onFileItemSelected(int what)
	{
		switch( what )
		{
			case UiFileMenuFragment.FileMenuListener.BROADCAST:
				changeBroadcastMode();
				break;
				
				default:
					super.onFileItemSelected(what);
					break;
		}
		
	}
	
	private int mAloneMode = 0;
	private int mAlonePosX = 0;
	private int mAlonePosY = 0;
	private int mAloneWidth = 0;
	
	/**
	 * Keeps both sides' idea of the screen size current. A master stores and sends each new size;
	 * a slave outside single mode records its own size and, on the next loop turn, applies the
	 * last host view again for the new surface.
	 */
	private UxSurfaceView.OnSurfaceChangedListener m_oSurfaceChagnedListner = new UxSurfaceView.OnSurfaceChangedListener() {
		@Override
		public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
			
			if (isBroadcastMaster()) {
				BCConfig.setWidth(a_nWidth);
				BCConfig.setHeight(a_nHeight);
				ServerCommandManager.getInstance().sendResolution(a_nWidth, a_nHeight);
			}
			else if (isBroadcastSlave() && !isBroadcastSingle()) {
				ClientCommandManager.getInstance().setClientResolution(a_nWidth, a_nHeight);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						setLastPosition();
					}
				});
			}
		}
	};
	
	/**
	 * What codes for mMasterHandler, sent by the polling thread and by initBroadcastMode.
	 */
	final private int MASTER_MSG_BROADCAST_INFO = 0;
	final private int MASTER_MSG_BLUETOOTH_STATUS = 1;
	final private int MASTER_MSG_WIFI_CLOSED = 2;
	final private int MASTER_MSG_WIFI_CHANGED = 3;

	/**
	 * Runs on the main thread, so the polling thread can update the action mode and show toasts
	 * through it.
	 */
	private Handler mMasterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case MASTER_MSG_BLUETOOTH_STATUS:
					// arg1 is 1 when the device is discoverable and 0 otherwise.
					m_oActionMode.setBlueToothStatus(msg.arg1 == 1);
					break;
					
				case MASTER_MSG_BROADCAST_INFO:
					// arg1 carries the new participant count.
					m_oActionMode.updateCurrentClientTitle(msg.arg1);
					break;
					
				case 20:
					m_oActionMode.setBlueToothStatus(20);
					
				case MASTER_MSG_WIFI_CHANGED:
					String strToast = getString(R.string.bc_msg_info_ip_changed);
					Toast.makeText( UxDocBroadCastBase.this, strToast, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	

	/**
	 * Ends the session after releasing the document lock. For broadcast launches or a document
	 * change, the document closes, after a save prompt when needed: a slave allowed to save is
	 * asked unless it already saved and has no new edits, and a master is asked when edits exist
	 * and no change is under way. Otherwise the connection closes and editing resumes, with the
	 * surface view shown and the paint board hidden 100 ms later.
	 */
	protected void onEndBroadcast() {
		m_oCoreInterface.setSPLForceLock(false);

		if (m_bBroadcastOpen || m_bBroadcastChange) {
			setEvListener();
			mEvInterface.ISetPenMode(0, true);

			// Documents whose extension type is 6 take their own path, where a slave that may save
			// and has not saved is always prompted, with SavingThenClose so that the save ends in
			// closing.
			if (m_nDocExtensionType == 6) {
				if (isBroadcastSlave()
						&& BroadcastInfo.getInstance().allowSave()
						&& m_bBroadcastSave == false) {
					m_eSavingType = UxOfficeBaseActivity.SAVETYPE.SavingThenClose;
					showClosePopup();
					return;
				} else {
					if (m_bBroadcastChange) {
						Toast.makeText(this, R.string.bc_msg_change_document,
								Toast.LENGTH_SHORT).show();
					}
					m_oCoreInterface.closeEngine();
					finish();
					return;
				}
			} else {
				if (isBroadcastSlave()) {
					if (BroadcastInfo.getInstance().allowSave()
							&& (!m_bBroadcastSave || mEvInterface
									.IDocumentModified_Editor())) {
						showClosePopup();
					} else {
						if (m_bBroadcastChange) {
							Toast.makeText(this,
									R.string.bc_msg_change_document,
									Toast.LENGTH_SHORT).show();
						}
						m_oCoreInterface.closeEngine();
						finish();
					}
				} else {
					if (mEvInterface.IDocumentModified_Editor()
							&& !m_bBroadcastChange) {
						showClosePopup();
					} else {
						m_oCoreInterface.closeEngine();
						finish();
					}
				}
			}
		} else {
			terminateBroadcastMode();

			m_bBroadcastMode = false;
			m_bBroadcastMaster = false;
			mEvInterface.ISetPenMode(0, true);
			setEvListener();
			mEvInterface.IEditPageRedrawBitmap();
			m_oSurfaceView.setVisibility(View.VISIBLE);
			m_oSurfaceView.drawAllContents();
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					if (mPaintBoard != null)
						mPaintBoard.setVisibility(View.GONE);
				}
			}, 100);

		}

		// Runs in every case except the early return above; the interrupt only breaks the thread's
		// current sleep, and its loop ends when isFinishing becomes true.
		if (mBroadcastThread != null)
			mBroadcastThread.interrupt();
		m_oSurfaceView.removeOnSurfaceChangedListener(m_oSurfaceChagnedListner);
	}

	protected void onBeforeSave() {
	}

	/**
	 * After a save, restores the saved pen state and sends COMMAND, so the replay that was skipped
	 * while the progress dialog showed picks up the queued commands.
	 */
	protected void onAfterSaved() {
		mBroadcastHandler.sendMessage(mBroadcastHandler.obtainMessage(
				BROADCAST_MESSAGE_CHANGE_MODE, mSavedMode, 0));
		mBroadcastHandler.sendEmptyMessage(BCDefine.Action.COMMAND);
		m_bBroadcastSave = false;
	}

	// set broadcast mode
	protected void setBoardCastMode(UxSlideShowActivity.PenMode mode) {
		// Choosing the current mode again does nothing; restoreBroadcastMode calls
		// onChangeBroadcastMode directly when a mode must be applied again.
		if (mode != mMode) {
			mMode = mode;
			onChangeBroadcastMode(mode);
		}
	}

	// ---------------------------------------------------------
	// Function
	// ---------------------------------------------------------
	private void setNormalMode() {
		// Master and single users get direct editing: pen mode 0, base listener, surface view
		// shown and paint board hidden 100 ms later. A slave instead gets the broadcast listener
		// and pen mode 0 with the flag false, its page scroller is hidden, the paint board shows,
		// and the surface view is hidden 100 ms later.
		mEvInterface.ISetPenMode(0, true);
		if (isBroadcastSingle() || isBroadcastMaster()) { // master, single
			mEvInterface.ISetInfraPenDrawMode(0);
			setEvListener();
			m_oCoreInterface.IEditPageRedrawBitmap();
			m_oSurfaceView.setVisibility(View.VISIBLE);
			m_oSurfaceView.drawAllContents();
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					mPaintBoard.setVisibility(View.GONE);
				}
			}, 100);
		} else if (isBroadcastSlave()) { // client
			mEvInterface.ISetListener(m_oListener, m_oListener, null, null,
					null, null);
			mEvInterface.ISetPenMode(0, false);
			mEvInterface.IReDraw();

			// The page scroller may not exist yet, hence the null check.
			if (m_oSurfaceView.mPageScroller != null)
				m_oSurfaceView.mPageScroller.hide();

			mPaintBoard.setVisibility(View.VISIBLE);
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					m_oSurfaceView.setVisibility(View.GONE);
				}
			}, 100);
		}
	}

	// public functions
	public void onChangeBroadScreen(int nType) {
		// send screen orientation
		if (isBroadcastMaster())
			ServerCommandManager.getInstance().sendOrientation(nType);
	}

	/**
	 * Pointer mode: engine events go to the broadcast listener, pen mode 0 is kept and the paint
	 * board draws pointer marks. The surface swap runs only when the board was hidden, so repeated
	 * calls do not schedule another hide.
	 */
	private void setPointerMode() {
		// change event listener
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		// mode change
		mEvInterface.ISetPenMode(0, true);
		mEvInterface.IReDraw();
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.POINTER);

		if (mPaintBoard.getVisibility() == View.GONE) {
			mPaintBoard.setVisibility(View.VISIBLE);
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					m_oSurfaceView.setVisibility(View.GONE);
				}
			}, 100);
		}
	}

	/**
	 * Eraser: broadcast listener, engine pen mode 9, the paint board in ERASER mode shown at once,
	 * and the surface view hidden 100 ms later.
	 */
	private void setEraserMode() {
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		mEvInterface.ISetPenMode(9, true);
		mEvInterface.IReDraw();

		mPaintBoard.setVisibility(View.VISIBLE);
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.ERASER);

		mBroadcastHandler.postDelayed(new Runnable() {
			public void run() {
				m_oSurfaceView.setVisibility(View.GONE);
			}
		}, 100);
	}

	/**
	 * Marker: infra pen drawing on, then the engine pen mode follows the board's opacity percent.
	 * Example: opacity 100 gives 1.0 * 255 = 255, so mode 2; opacity 50 gives 127.5, so mode 4.
	 */
	private void setMarkerMode() {
		mEvInterface.ISetInfraPenDrawMode(1);
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		float fAlpha = ((float) mPaintBoard.getOpacity() / (float) 100) * 255;
		// fully opaque draws as pen, otherwise as highlighter
		mEvInterface.ISetPenMode(fAlpha == 255 ? 2 : 4, true);
		mEvInterface.IReDraw();

		mPaintBoard.setVisibility(View.VISIBLE);
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.MARKER);

		mBroadcastHandler.postDelayed(new Runnable() {
			public void run() {
				m_oSurfaceView.setVisibility(View.GONE);
			}
		}, 100);
	}

	private void setPenDrawMode(int penType, int t, int c, int a) {
	}

	/**
	 * Applies the last host view again; a width of 0 means no position has been recorded, so
	 * nothing happens.
	 */
	public void setLastPosition() {
		if (mLastWidth > 0)
			mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth); // set
																					// scroll
	}

	/**
	 * Toggles single mode, choosing the branch before the flag flips. Leaving restores the saved
	 * scroll and orientation; entering saves mode, scroll, width and orientation, then forces
	 * landscape. After the flip, single mode gets the normal view, while rejoining applies the
	 * saved mode again and sends COMMAND to replay what queued up meanwhile, because COMMAND skips
	 * replay during single mode.
	 */
	public void changeSingleMode() {
		if (isBroadcastSingle()) {
			// --------------------------------------------
			// change to Normal mode
			// --------------------------------------------
			mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth); // set
																					// scroll
			setOrientation(mLastOrientation);
		} else {
			// --------------------------------------------
			// change to Single mode
			// --------------------------------------------
			mLastMode = mMode;

			EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
			mLastPosX = info.nX;
			mLastPosY = info.nY;
			mLastWidth = info.nWidth;

			mLastOrientation = getResources().getConfiguration().orientation;

			setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
		// toggle single mode
		m_bBroadcastSingle = !m_bBroadcastSingle;

		// change draw mode
		if (isBroadcastSingle()) {
			// -----------------------------------------------------------
			// change to single mode
			// -----------------------------------------------------------
			setNormalMode();
		} else {
			// -----------------------------------------------------------
			// change to involving mode
			// -----------------------------------------------------------
			onChangeBroadcastMode(mLastMode);
			mBroadcastHandler.sendEmptyMessage(BCDefine.Action.COMMAND);
		}
	}

	/**
	 * Maps a pen mode to its setter; VIEW and NONE both give the normal view, and any other mode
	 * leaves the display as it is.
	 */
	private void onChangeBroadcastMode(UxSlideShowActivity.PenMode mode) {
		if (mode == UxSlideShowActivity.PenMode.VIEW || mode == UxSlideShowActivity.PenMode.NONE) {
			setNormalMode();
		} else if (mode == UxSlideShowActivity.PenMode.POINTER) {
			setPointerMode();
		} else if (mode == UxSlideShowActivity.PenMode.MARKER) {
			setMarkerMode();
		} else if (mode == UxSlideShowActivity.PenMode.ERASER) {
			setEraserMode();
		}
	}

	// on change document
	private void OnChangeBroadcastDocument() {
		// Master only: opens a file chooser in the current file's folder. Picking a file stores
		// its path, tells clients to change document, marks the change and ends the session;
		// onClosedDocument then opens the new file in broadcast mode. Dismissing or cancelling
		// leaves the session running.
		if (isBroadcastMaster()) {
			BroadcastFileSelectDialogFragment oselectFragment = BroadcastFileSelectDialogFragment
					.newInstance_2(Utils.getPath(m_strOpenPath));
			oselectFragment.setBroadcastFilePath(m_strOpenPath);
			oselectFragment.show(getFragmentManager(), "broadcastFileSelect");
			oselectFragment
					.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {

						@Override
						public void OnItemSelected(
								NavigationListItem a_oStorageItem,
								String a_szPath) {
							String strPath = a_szPath;
							BCConfig.setFilePath(strPath);
							ServerCommandManager.getInstance()
									.sendChangeDocument();
							m_strPath = strPath;

							m_bBroadcastChange = true;
							onEndBroadcast();
						}

						@Override
						public void OnDialogDismiss() {
						}

						@Override
						public void OnCancel() {
						}
					});
		}
	}

	/**
	 * Shows the connection progress dialog, building it only when none exists; cancelling it sets
	 * m_bBroadcastMasterEnd and finishes the activity.
	 */
	private void startProgress() {
		if (null == m_oConectionProgressDialog) {

			CharSequence szTitle = getText(R.string.string_progress_app_name_version);

			m_oConectionProgressDialog = new UiProgressDialog(this);
			m_oConectionProgressDialog.createView(szTitle, false);

			CharSequence szContent = getResources().getString(
					R.string.bc_msg_progress_connect);

			m_oConectionProgressDialog.setProgressText(szTitle, szContent);
			m_oConectionProgressDialog
					.registerCommandListener(new UiUnitView.OnCommandListener() {
						@Override
						public void onCommand(UiUnitView a_oView,
								UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							if (UiEnum.EUnitCommand.eUC_ProgressCancel == a_eCommand) {
								m_bBroadcastMasterEnd = true;
								finish();
							}
						}
					});
		}

		m_oConectionProgressDialog.show(true);
	}

	/**
	 * Hides and drops the dialog, so the next startProgress builds a new one.
	 */
	private void stopProgress() {
		if (m_oConectionProgressDialog != null
				&& m_oConectionProgressDialog.isShow()) {
			m_oConectionProgressDialog.show(false);
		}
		m_oConectionProgressDialog = null;
	}

	// Asks whether to reconnect: positive reconnects the socket, negative ends the broadcast and closes.
	private void showConnectDialog() {
		m_oMsgDialog = new UiMessageDialog( this, getText(R.string.string_progress_app_name_version), mConnectMessage, EUnitStyle.eUS_Dialog2Button);
		m_oMsgDialog.createView();
		m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

			@Override
			public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
				switch (a_eCommand) {
					case eUC_DialogPositiveDismiss:
						ClientCommandManager.getInstance().reconnectSocket();
						startProgress();
						break;
					case eUC_DialogNegativeDismiss:
						m_bBroadcastMasterEnd = true;
						finish();
						break;
					default:
						break;
				}
			}
		});
		m_oMsgDialog.show(true);
	}

    /**
     * A showing base progress dialog counts as a save in progress; COMMAND handling waits while it
     * is up.
     */
    private boolean isSaving() {
        return (m_oProgressDialog != null && m_oProgressDialog.isShow())? true: false;
    }

    /**
     * Replays one queued host command, then schedules itself again through COMMAND_LOOP after 10
     * ms; the chain stops when the queue returns null. While a step is pending, other calls return
     * at once. Example: with three commands queued, steps run at about 0, 10 and 20 ms, and the
     * fourth call finds nothing and returns with input allowed again.
     */
    public void applyRemoteCommands() {
        m_bRunningCommandLoop = false;
        if (m_bWaitCommandLoop == true) return;
        CommandMessageResponse cmdMesg = ClientCommandManager.getInstance().getCommand();
        if (cmdMesg == null || mEvInterface == null) return;

        switch (cmdMesg.getCommandType()) {
            case CmdDefine.Message.TP_PAGE_MOVE: {

                PageMoveMessage pageMoveMessage = new PageMoveMessage();
                pageMoveMessage.convertStrToObj(cmdMesg.getCommandValueString());

                // 시트문서만
                if(this instanceof UxSheetEditorActivity) {
                    // Page numbers of 0 or less are ignored.
                    if(pageMoveMessage.getPageNumber() > 0)
                        mEvInterface.IMovePage(6, pageMoveMessage.getPageNumber());
                }

                break;
            }
            case CmdDefine.Message.TP_SCREEN_DPI: {

                ScreenDPIMessage screenDPIMessage = new ScreenDPIMessage();
                screenDPIMessage.convertStrToObj(cmdMesg.getCommandValueString());
                ClientCommandManager.getInstance().setServerDPI(screenDPIMessage.getDPI());

                break;
            }
            case CmdDefine.Message.TP_HID_ACTION: {

                HIDActionMessage hidActionMessage = new HIDActionMessage();
                hidActionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                // Host coordinates are scaled for this device's orientation and zoom, then shifted
                // by the edge margins. Example: a scaled x of 100 with a 30 px left margin reaches
                // the engine as 130.
                hidActionMessage.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                mEvInterface.IHIDAction(hidActionMessage.getAction(),
                        hidActionMessage.getX() + m_nEdgeWidth,
                        hidActionMessage.getY() + m_nEdgeHeight,
                        0,
                        hidActionMessage.getTime(),
                        hidActionMessage.getPressLevel());

                // Marks the board as drawn on, so the save prompts use the drawing-specific title
                // and message.
                if(!mPaintBoard.isPainted())
                    mPaintBoard.setPainted(true);
                break;
            }
            case CmdDefine.Message.TP_MARKER_OPTION: {

                MarkerOptionMessage markerOptionMessage = new MarkerOptionMessage();
                markerOptionMessage.convertStrToObj(cmdMesg.getCommandValueString());

                mEvInterface.ISetInfraPenDrawMode(1);
                mEvInterface.ISetPenMode(markerOptionMessage.getMode(), true);
                mPaintBoard.setMarkerPenColor(markerOptionMessage.getColor());
                mPaintBoard.setMarkerPenWidth(markerOptionMessage.getThickness());
                // Opacity follows the mode: 100 for mode 2 and 128 for any other mode.
                mPaintBoard.setMarkerOpacity(markerOptionMessage.getMode() == 2?100:128);
                break;
            }
            case CmdDefine.Message.TP_CHANGE_MODE: {

                ChangeModeMessage changeModeMessage = new ChangeModeMessage();
                changeModeMessage.convertStrToObj(cmdMesg.getCommandValueString());

                int modeIndex = changeModeMessage.getMode();
                PenMode[] penModes = PenMode.values();
                // The mode arrives as a PenMode ordinal; values outside the enum are dropped.
                if (modeIndex >= 0 && modeIndex < penModes.length)
                    setBoardCastMode(penModes[modeIndex]);
                break;
            }
            case CmdDefine.Message.TP_ERASE_ALL: {
                mEvInterface.IInfraPenAllErase();
                break;
            }

            case CmdDefine.Message.TP_PEN_POSITION: {

                PenPositionMessage penPositionMesg = new PenPositionMessage();
                penPositionMesg.convertStrToObj(cmdMesg.getCommandValueString());
                penPositionMesg.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                int[] x = penPositionMesg.getX();
                int[] y = penPositionMesg.getY();
                int count = penPositionMesg.getCount();
                // Malformed stroke data is skipped: the count must be non-negative and fit both
                // arrays.
                if (x == null || y == null || count < 0 || count > x.length || count > y.length)
                    break;
                // 가장자리 여백만큼 좌표 보정
                if((m_nEdgeWidth != 0 || m_nEdgeHeight != 0)) {
                    for (int i=0;i< penPositionMesg.getCount();i++) {
                        x[i] += m_nEdgeWidth;
                        y[i] += m_nEdgeHeight;
                    }
                }

                mEvInterface.ISetPenPosition(x,y, penPositionMesg.getTime(), penPositionMesg.getPressLevel(), penPositionMesg.getCount());

                break;

            }
            case CmdDefine.Message.TP_POINTER_OPTION: {

                PointerOptionMessage pointerOptionMessage = new PointerOptionMessage();
                pointerOptionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                int color = Integer.parseInt(cmdMesg.getCommandValueString());
                mPaintBoard.setPointerPenColor(color);

                break;
            }
            case CmdDefine.Message.TP_POINTER_EVENT: {

                PointerEventMessage pointerEventMessage = new PointerEventMessage();
                pointerEventMessage.convertStrToObj(cmdMesg.getCommandValueString());
                pointerEventMessage.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                // A MotionEvent is built for the paint board; its location is then replaced with
                // the edge-adjusted point.
                MotionEvent event = MotionEvent.obtain(0, 0, pointerEventMessage.getAction(), pointerEventMessage.getX(), pointerEventMessage.getY(), 0);
                event.setAction(pointerEventMessage.getAction());
                event.setLocation(pointerEventMessage.getX() + m_nEdgeWidth, pointerEventMessage.getY() + m_nEdgeHeight);

                mPaintBoard.onDrawPoint(event);
                break;
            }

            case CmdDefine.Message.TP_ORIENTATION: {

                OrientationMessage orientationMessage = new OrientationMessage();
                orientationMessage.convertStrToObj(cmdMesg.getCommandValueString());
                setOrientation(orientationMessage.getOrientation());
                break;

            }

            case CmdDefine.Message.TP_STOP_SERVER: {

                // Acts only while the client is running; the master-end flag makes the save prompt
                // offer only Save and Don't save.
                if(ClientCommandManager.getInstance().isRunning()) {
                    Toast.makeText(this, R.string.bc_err_connection_closed, Toast.LENGTH_SHORT).show();
                    m_bBroadcastMasterEnd = true;
                    onEndBroadcast();
                }
                break;
            }

            case CmdDefine.Message.TP_EXCEPT_SERVER: {
                if(ClientCommandManager.getInstance().isRunning()) {
                    Toast.makeText(this, R.string.bc_err_connection_except, Toast.LENGTH_SHORT).show();
                    m_bBroadcastMasterEnd = true;
                    onEndBroadcast();
                }

                break;
            }

            case CmdDefine.Message.TP_VIEW_POSITION: {

                ViewPositionMessage viewPositionMessage = new ViewPositionMessage();
                viewPositionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                // Also stored as the last position, so surface changes and leaving single mode can
                // return to it.
                setViewPosition(viewPositionMessage.getPosX(), viewPositionMessage.getPosY(), viewPositionMessage.getWidth());

                break;
            }

            case CmdDefine.Message.TP_RESOLUTION: {

                ResolutionMessage resolutionMessage = new ResolutionMessage();
                resolutionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                ClientCommandManager.getInstance().setServerResolution(resolutionMessage.getWidth(), resolutionMessage.getHeight());
                break;

            }

            case CmdDefine.Message.TP_CHANGE_DOCUMENT: {

                // The client is paused, not ended, and the change flag keeps
                // terminateBroadcastMode from closing the link while this document closes.
                if(ClientCommandManager.getInstance().isRunning()) {
                    m_bBroadcastChange = true;
                    ClientCommandManager.getInstance().pauseClient();
                    onEndBroadcast();
                }
                break;

            }

            case CmdDefine.Message.TP_FILTER_COMMAND: {

                FilterCommandMessage filterCommandMessage = new FilterCommandMessage();
                filterCommandMessage.convertStrToObj(cmdMesg.getCommandValueString());
                // Filter commands apply only to sheets; the filter menu list is refreshed before
                // the filter runs.
                if (this instanceof UxSheetEditorActivity) {
                    mEvInterface.ISheetAutoFilterMenuListUpdate(filterCommandMessage.getIndexedCell());
                    mEvInterface.ISheetFilterCommand(filterCommandMessage.getIndexedCell(), filterCommandMessage.getFixedItem(), filterCommandMessage.getCommandString());
                }
                break;

            }
        }
        // Reached after every command type, known or not; the 10 ms gap lets other main-thread
        // work run between steps.
        m_bWaitCommandLoop = true;
        m_bRunningCommandLoop = true;
        mBroadcastHandler.sendEmptyMessageDelayed(BCDefine.Action.COMMAND_LOOP, 10);
    }

    private void setViewPosition(int posX, int posY, int width) {

        mLastPosX = posX;
        mLastPosY = posY;
        mLastWidth = width;
        mEvInterface.IScrollAndFitToWidth(posX, posY, width);
    }

    private int setDiscoverableBluetooth() {

        return BluetoothManager.setDiscoverableBluetooth(this, 5*60);    // 5분간 활성화

    }

    /**
     * Every role check requires broadcast mode; single mode is a separate flag and does not depend
     * on the role.
     */
    public boolean isBroadcastMaster()
    {
        return (m_bBroadcastMode && m_bBroadcastMaster);
    }

    @Override
    public boolean isBroadcastSlave()
    {
        return (m_bBroadcastMode && !m_bBroadcastMaster);
    }

    @Override
    public boolean isBroadcastSingle()
    {
        return (m_bBroadcastMode && m_bBroadcastSingle);
    }

    @Override
    public boolean isBroadcastMode()
    {
        return m_bBroadcastMode;
    }


    /**
     * The master sends the mode value; mode 2 also sends the pointer color and mode 4 the marker
     * settings, with the marker mode and alpha taken from the opacity. Example: opacity 50 gives
     * alpha 127.5, so mode 4 with transparency 127.
     */
    public void broadcastChangeMode(int mode) {

    	if(isBroadcastMaster())
    	    ServerCommandManager.getInstance().sendChangeMode(mode);

        switch(mode) {

            case 2:
            {
                broadcastChangePointerColor(mPaintBoard.getPenColor());
                break;
            }
            case 4:
            {
                float nAlpha = (255f * (mPaintBoard.getOpacity() / 100f));

                broadcastChangeMarker((nAlpha == 255)?2:4, mPaintBoard.getPenWidth(), mPaintBoard.getPenColor(), (int)nAlpha);
                break;
            }
        }
    }

    public void broadcastChangePointerColor(int color) {
    	if(isBroadcastMaster())
    		ServerCommandManager.getInstance().sendPointerOption(color);
    }

    /**
     * Color and mode are sent together, so clients switch mode along with the new color.
     */
    public void broadcastChangePointerColor(int color, PenMode mMode) {
        if(isBroadcastMaster()) {
            ServerCommandManager.getInstance().sendPointerOption(color);
            ServerCommandManager.getInstance().sendChangeMode(mMode.ordinal());
        }
    }

    public void broadcastChangeMarker(int mode, int thickness, int color, int transparency) {
    	if(isBroadcastMaster())
    		ServerCommandManager.getInstance().sendMarkerOption(mode, thickness, color, transparency);
	}

    public void broadcastEraseAll() {

    	if(isBroadcastMaster())
    		ServerCommandManager.getInstance().sendEraseAll();

    }

    /**
     * Clears strokes locally, falls back from eraser to marker, then tells clients to erase and to
     * take the new mode.
     */
    protected void Eraseall() {
        mEvInterface.IInfraPenAllErase();
        setBoardCastMode(PenMode.MARKER);
        broadcastEraseAll();
        broadcastChangeMode(mMode.ordinal());
    }

    /**
     * Opens the pen settings only when no visible one carries the tag. Eraser first changes to
     * marker and resets the eraser toggle. Width is shown in dialog units: board width times 10/72
     * in integer division, so 36 becomes 5, and onWidthChanged turns 5 back into 36. Changes go to
     * the board at once; in marker mode they go to clients as marker options, and a color change
     * in any other mode goes out as pointer color with the current mode.
     */
    protected void showSettingDialogFragment() {
        Fragment freedrawingFragment = getFragmentManager().findFragmentByTag("SlideShowModeConfig");

        if (freedrawingFragment == null || !freedrawingFragment.isVisible()) {

            if(mMode == PenMode.ERASER) {
                m_oActionMode.setToggleActionMenu(R.id.ersaer_mode);
            	setBoardCastMode(PenMode.MARKER);
            }

            // 펜설정 다이얼로그 생성
            UiSlideShowModeConfigDialogFragment fragment = UiSlideShowModeConfigDialogFragment.newInstance(
                    mMode,
                    R.id.paintboard,
                    mPaintBoard.getPenColor(),
                    mPaintBoard.getPenWidth() * 10 / 72,
                    mPaintBoard.getOpacity(),
                    m_bBroadcastMode,
                    getActionBar().getHeight());

            // 다이얼로그 종료 리스너
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // 다이얼로그 리스너
            fragment.setOnConfigurationChangeListener(new UiFreeDrawingConfigFragment.OnConfigurationChangeListener() {

                @Override
                public void onWidthChanged(int width) {
                    int i = width * 72 / 10;
                    mPaintBoard.setPenWidth(i);

                    if(mMode == PenMode.MARKER) {
                        float nAlpha = (255f * (mPaintBoard.getOpacity() / 100f));
                        broadcastChangeMarker((nAlpha == 255)?2:4, i, mPaintBoard.getPenColor(), (int)nAlpha);
                    }
                }

                @Override
                public void onColorChanged(int color) {

                    // 포인터펜색 변경시
                    if(mPaintBoard.getMode() == PenMode.POINTER) {
                        // In pointer mode the mode button takes the icon for the chosen color from
                        // MODE_POINT_COLOR_MAP.
                        if(mIbMode != null)
                            mIbMode.setImageResource(MODE_POINT_COLOR_MAP.get(color));
                        mPointColor = color;
                    }
                    mPaintBoard.setPenColor(color);

                    if(mMode == PenMode.MARKER) {
                        float nAlpha = (255f * (mPaintBoard.getOpacity() / 100f));
                        broadcastChangeMarker((nAlpha == 255)?2:4, mPaintBoard.getPenWidth(), mPaintBoard.getPenColor(), (int)nAlpha);
                    }
                    else {
                        broadcastChangePointerColor(mPaintBoard.getPenColor(), mMode);
                    }
                }

                @Override
                public void onOpacityChanged(int opacity) {
                    mPaintBoard.setOpacity(opacity);
                    if(mMode == PenMode.MARKER) {
                        float nAlpha = (255f * (mPaintBoard.getOpacity() / 100f));
                        int i = (nAlpha == 255)?2:4;
                        // Opacity decides pen versus highlighter, so the local engine mode is
                        // updated as well as the clients'.
                        mEvInterface.ISetPenMode(i, true);
                        broadcastChangeMarker(i, mPaintBoard.getPenWidth(), mPaintBoard.getPenColor(), (int)nAlpha);
                    }
                }
            });

            // 다이얼로그 Show
            fragment.show(getFragmentManager(), "SlideShowModeConfig");
        }
    }

	/**
	 * Handles the session toolbar. The select button goes from eraser straight to marker;
	 * otherwise it opens the mode popup, whose choice is applied, shown on the toolbar and
	 * broadcast. The eraser button switches marker to eraser and any other mode to marker.
	 * Changing document asks to save only when the document is modified.
	 */
	@Override
	public void  onActionItemSelected( int nId ){

		 if (nId == R.id.paper_save_mode) {
			doSaveAs();
		} else if (nId == R.id.alone_mode) { // 단독
			changeSingleMode();
		} else if (nId == R.id.select_mode) { // modify mode & draw mode changing
			if( this.mMode == UxSlideShowActivity.PenMode.ERASER )
			{
				setBoardCastMode(UxSlideShowActivity.PenMode.MARKER);
				broadcastChangeMode(mMode.ordinal());
			}
			else
			{
				final UiSlideShowModePopupWindow oModePopup = new UiSlideShowModePopupWindow(this, mPaintBoard, m_nDocExtensionType, this.getActionBar().getHeight());
				oModePopup.setBroadcastMode(true);
				oModePopup.initailize();
				oModePopup.setColor(mPointColor);
				oModePopup.setOnSlideModeSelectListener(new UiSlideShowModePopupWindow.OnSlideModeSelectListener() {

					@Override
					public void OnSlideModeSelect(UxSlideShowActivity.PenMode mode) {
						setBoardCastMode(mode);
	 					m_oActionMode.setSlideMode(mode);
						broadcastChangeMode(mMode.ordinal());
					}
				});
			}
		} else if (nId == R.id.setting_mode) {
			showSettingDialogFragment();
		} else if (nId == R.id.ersaer_mode) { // modify mode & erase mode changing
			if (this.mMode == UxSlideShowActivity.PenMode.MARKER) {
				setBoardCastMode(UxSlideShowActivity.PenMode.ERASER);
			} else {
				setBoardCastMode(UxSlideShowActivity.PenMode.MARKER);
			}
			broadcastChangeMode(mMode.ordinal());
		} else if (nId == R.id.ersaer_all_mode) {
			Eraseall();
		} else if (nId == R.id.room_search_mode) {
			setDiscoverableBluetooth();
		} else if (nId == R.id.paper_change_mode) {
			if (mEvInterface.IDocumentModified_Editor()) {

				if (m_oSaveConfirmDialog == null) {
					m_oSaveConfirmDialog = new UiMessageDialog(this,
							this.getResources().getString(R.string.string_filesave_save),
							this.getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save),
							UiEnum.EUnitStyle.eUS_Dialog2Button);
					m_oSaveConfirmDialog.createView();
				}

				// Title and message depend on whether the board was drawn on or a change is
				// pending; otherwise the dialog keeps its current texts.
				if (mPaintBoard.isPainted()) {
					m_oSaveConfirmDialog.setTitle( getResources().getString(R.string.string_doc_close_save_confirm_Title ));
					m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save ));
				} else if (this.m_bBroadcastChange) {
					m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
				}
				m_oSaveConfirmDialog.setPositiveText(R.string.cm_btn_yes);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_no);
				m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);

				m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object ... a_aoArgs) {
						switch (a_eCommand) {
						case eUC_Doc_Close_Save_Confirm:
							// save first; the document is switched once saving has finished
							m_bBroadcastChangeSaving = true;
							// The broadcast listener must receive the save result, since its
							// OnSaveDoc continues into the file chooser.
							mEvInterface.ISetListener(m_oListener,m_oListener , null , null , null , null);
							doSave();
							break;

						case eUC_Doc_Close_Save_Cancel:
							OnChangeBroadcastDocument();
							break;
						default:
							break;
						}
					}
				});
				m_oSaveConfirmDialog.show(true);
			} else {
				OnChangeBroadcastDocument();
			}
		}
	}

	/**
	 * 참가자 수와 연결 상태를 주기적으로 확인하는 스레드 시작
	 */	
	private void startParticipantCheckThread()
	{
		// Polls every 5000 ms until the activity is finishing and posts to mMasterHandler: the
		// participant count only when it differs from the last one (so the first post comes once
		// the count is non-zero), Bluetooth status on every pass, and Wi-Fi loss or a new IP
		// address, which is also stored in BCConfig.
		mBroadcastThread = new Thread("CheckParticipant")
		{
			private final int CHECK_CYCLE = 5000;
			private int mAttendeeCount = 0;

			@Override
			public void run()
			{
				while(!isFinishing())
				{
					int currentAttendeeCount = ServerCommandManager.getInstance().getCurrentClientCount();
					
					if(mAttendeeCount != currentAttendeeCount)
					{
						mAttendeeCount = currentAttendeeCount;
						// 0 : 참가자 수 변경
						mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
								MASTER_MSG_BROADCAST_INFO, currentAttendeeCount, 0));
					}
					
					if(BroadcastInfo.getInstance().useBluetooth())
					{
						// 1 : 블루투스 검색 가능 상태
						mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
								MASTER_MSG_BLUETOOTH_STATUS, BluetoothManager.isDiscoverable() ? 1 : 0, 0));
					}
					
					if(BroadcastInfo.getInstance().useWiFi())
					{
						WifiManager wifimanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
						String address = BCUtils.getIPAddress(wifimanager);
						
						if(address == null)
						{
							// 2 : WiFi 꺼짐
							mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
									MASTER_MSG_WIFI_CLOSED));
						}
						else
						{
							if(!address.equals(BCConfig.getIPAddress()))
							{
								BCConfig.setIPAddress(address);
								// 3 : IP 주소 변경
								mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
										MASTER_MSG_WIFI_CHANGED));
							}
						}
					}
					
					try
					{
						Thread.sleep(CHECK_CYCLE);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		
		mBroadcastThread.start();
	}
	
	/**
	 * Closing the action mode ends the session.
	 */
	@Override
	public void onActionModeFinished()
	{
		onEndBroadcast();
	}
	/**
	 * 화면 방향 설정
	 * @param rotation
	 */
	private void setOrientation( int rotation )
	{
		// Values follow the Configuration orientation constants: 2 (landscape) locks landscape, 0
		// releases the lock, and any other value, including 1 (portrait), locks portrait.
		if(rotation == 0)
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
		}
		else if(rotation == 2)
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		}
		else
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
	}

	@Override
	public void onUpdateBitMap()
	{
		// Master only: the cache is updated whenever scroll or width change, but a position is
		// sent only when the width is positive.
		if(isBroadcastMaster())
		{
			EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
			if( mLastPosX != info.nX || mLastPosY != info.nY || mLastWidth != info.nWidth )
			{
				mLastPosX = info.nX;
				mLastPosY = info.nY;
				mLastWidth = info.nWidth;
				if( info.nWidth > 0 )
				{
					ServerCommandManager.getInstance().sendViewPosition( info.nX, info.nY, info.nWidth );
				}
			}
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		CoLog.i("[Document]", null);
		// The connection closes after the base class is destroyed, and only if broadcast mode is
		// on.
		super.onDestroy();

		if(m_bBroadcastMode)
		{
			terminateBroadcastMode();
		}
	}
	
	

	@Override
	public void onBackPressed() 
	{
		// Back ends the session instead of leaving the activity directly.
		if(m_bBroadcastMode)
		{
			onEndBroadcast();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onTotalLoadComplete() 
	{
		super.onTotalLoadComplete();

		// Runs 500 ms after the full load. Broadcast mode resets the marker settings; a slave then
		// gives mBroadcastHandler to the client, resumes it, routes engine drawing to the paint
		// board, and hides the surface view 100 ms later.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				if( m_bBroadcastMode )
				{
					mPaintBoard.initMarkerSetting();
					mPaintBoard.setExtentionDoctype( getDocExtensionType() );
				}
				if(isBroadcastSlave())
				{
					ClientCommandManager.getInstance().setBroadcastHandler( mBroadcastHandler );
					ClientCommandManager.getInstance().resumeClient();
					mEvInterface.ISetListener( m_oListener, m_oListener , null, null, null, null );
					mEvInterface.ISetPenMode( 0 , false );
					mEvInterface.IReDraw();
					mPaintBoard.setVisibility( View.VISIBLE );
					mBroadcastHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							m_oSurfaceView.setVisibility( View.GONE );
						}
					}, 100);
				}
			};
		};
		handler.sendEmptyMessageDelayed(0, 500);
	}
	

	@Override
	protected void onResume()
	{
		CoLog.i("[Document]", null);
		super.onResume();
		
		// Drawing modes need the broadcast listener after resuming, so it is set again after
		// super.onResume.
		if( m_bBroadcastMode )
		{
			if( mMode != UxSlideShowActivity.PenMode.VIEW && mMode != UxSlideShowActivity.PenMode.NONE )
			{
				mEvInterface.ISetListener( m_oListener, m_oListener , null, null, null, null );
			}
		}
	}
	
	@Override
	public void onClosedDocument() 
	{
		super.onClosedDocument();
		
		// After the old document closes, the master starts the session again on the file chosen in
		// OnChangeBroadcastDocument.
		if (isBroadcastMaster() && m_bBroadcastChange)
		{
			BroadcastDialogFragment.openBroadcastFile(this, m_strPath, true);
		}
	}

	/**
	 * Returns true when a prompt is shown and false when the caller must close on its own. A
	 * master who launched in broadcast gets Yes and No, where Yes saves and No finishes; a master
	 * who started later gets no prompt. A slave gets a new dialog with Save, Don't save and Cancel
	 * while the session goes on, or only Save and Don't save once the host stopped or changed
	 * document; Save on a slave runs save-as.
	 */
	public boolean showClosePopup() {
		if (isBroadcastMaster() && m_bBroadcastOpen ) {
			if (m_oSaveConfirmDialog == null) {
				m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
						getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save), EUnitStyle.eUS_Dialog2Button);
				m_oSaveConfirmDialog.createView();
			}
			if(m_bBroadcastChange) {
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
			} else if(mPaintBoard.isPainted()) {
				m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save));
			}
			m_oSaveConfirmDialog.setPositiveText(R.string.cm_btn_yes);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_no);
			m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			m_oSaveConfirmDialog.registerCommandListener(new OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,Object... a_aoArgs) {
					switch (a_eCommand) {
					case eUC_File_SaveAs:
						m_bSavingOnClose = true;
						doSaveAs();
						break;
					case eUC_Doc_Close_Save_Confirm:
						m_bSavingOnClose = true;
						doSave();
						break;
					case eUC_Doc_Close_Save_Cancel:
						finish();
						break;
					default:
						break;
					}
				}
			});
			m_oSaveConfirmDialog.show(true);
			return true;
		} else if (isBroadcastMaster() && !m_bBroadcastOpen) {
			return false;
		} else if (isBroadcastSlave()) {
			if (m_oSaveConfirmDialog != null) {
				// Any earlier dialog is dropped, so the button set always matches the current
				// state.
				m_oSaveConfirmDialog = null;
			}
			if(m_oSaveConfirmDialog == null) {
				if(!m_bBroadcastMasterEnd && !m_bBroadcastChange) {
					m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
							getResources().getString(R.string.string_slideshow_save), EUnitStyle.eUS_Dialog3Button);
					m_oSaveConfirmDialog.createView();
				} else {
					m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
							getResources().getString(R.string.string_slideshow_save), EUnitStyle.eUS_Dialog2Button);
					m_oSaveConfirmDialog.createView();
				}
			}
			if(m_bBroadcastChange) {
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
			}
			if(!m_bBroadcastMasterEnd && !m_bBroadcastChange) {
				m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
				m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
				m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNeutralDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_File_SaveDialog_Dismiss, 0);
			} else {
				m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_filesave_nosave);
				m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			}
			m_oSaveConfirmDialog.registerCommandListener(new OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,Object... a_aoArgs) {
					switch (a_eCommand) {
					case eUC_File_SaveDialog_Dismiss:
						m_oSaveConfirmDialog.show(false);
						onSaveConfirmCancel();
						break;
					case eUC_Doc_Close_Save_Confirm:
						m_bSavingOnClose = true;
						doSaveAs();
						break;
					case eUC_Doc_Close_Save_Cancel:
						finish();
						break;
					default:
						break;
					}
				}
			});
			m_oSaveConfirmDialog.show(true);
			return true;
		}
		return false;
	}


    /**************************************************************************
     * Enumurator
     **************************************************************************/

    private class BroadcastMode {
        /**
         * The values 0, 4 and 6 are the ones mBroadcastHandler handles for mSavedMode.
         */
        public static final int NORMAL_MODE         = 0;    //! 일반 모드
        public static final int NORMAL_OPTION_MODE  = 1;    //! 일반 모드시  옵션 모드
        public static final int POINTER_MODE        = 2;    //! 포인터 모드
        public static final int POINTER_OPTION_MODE = 3;    //! 포인터모드시 옵션 모드
        public static final int PENDRAW_MODE        = 4;    //! 슬라이드 Draw
        public static final int PENDRAW_OPTION_MODE = 5;    //! 슬라이드  Draw Option 모드
        public static final int PENDRAW_ERASER_MODE = 6;    //! 슬라이드 Eraser 모드
    }
    
    @Override
    protected void handleMessage( Message msg )
    {
        super.handleMessage( msg );
    }
    
    
    @Override
    protected void onLoadComplete()
    {
        // Broadcast launches lock before the base load handling; sessions started after loading
        // get the lock in initBroadcastMode.
        if(m_bBroadcastOpen)
            m_oCoreInterface.setSPLForceLock(true);
        
        super.onLoadComplete();
    }
    

    @Override
    public void onLocale()
    {
        super.onLocale();
        
        // Reloads the localized texts of a visible save dialog, using the same role rules as
        // showClosePopup.
        if( m_oActionMode != null )
            m_oActionMode.onLocale();
        
        if ( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable() )
        {
            m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_filesave_save ) );

            if( isBroadcastMaster() )
            {
                if( mPaintBoard.isPainted() )
                {
                    m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_doc_close_save_confirm_Title ) );
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save ) );
                }
                
                m_oSaveConfirmDialog.setPositiveText( R.string.cm_btn_yes );
                m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_no );
            }
            else
            {
                if( m_bBroadcastChange )
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slideshow_document_change ) );
                else
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slideshow_save ) );
                
                if ( !m_bBroadcastMasterEnd && !m_bBroadcastChange )
                {
                    m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
                    m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
                    m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );
                }
                else
                {
                    m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
                    m_oSaveConfirmDialog.setNagativeText( R.string.string_filesave_nosave );
                }
            }
            
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        CoLog.i("[Document]", null);
        super.onConfigurationChanged(newConfig);

        // 가로 <-> 세로 바뀌는 시점에서 거리 계산이 달라져서 대응 해줌.
        if( m_nBroadScreenOrientation != newConfig.orientation)
        {
            // The new orientation is stored and sent if this is the master; the close button is
            // restyled on the next loop turn, after the configuration change has been handled.
            m_nBroadScreenOrientation = newConfig.orientation;
            onChangeBroadScreen( m_nBroadScreenOrientation );
            
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isBroadcastMode())
                        customizeActionModeCloseButton();
                }
            });

        }
    }
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        
        // Touches are dropped while remote commands are being replayed, so local input cannot mix
        // with them.
        if( m_bRunningCommandLoop==true )
            return true;

        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    { 
        if( m_bRunningCommandLoop==true )
            return true;
        
        return super.dispatchKeyEvent( event );
    }

    /**
     * Restyles the action mode's done button with the close title and icon.
     */
    public void customizeActionModeCloseButton()
    {
	    Utils.customizeActionModeDoneButton( this, R.string.string_doc_close_save_confirm_Title, R.drawable.free_draw_ico_close_p );
    }

    /**************************************************************************
     * Inner Classes
     **************************************************************************/

    protected abstract void onPrepareBroadCastMode();

    /**
     * Bitmap 전송용 oEvListener
     */
    class DocBroadcastListener implements EvListener.ViewerListener, EvListener.EditorListener
    {
        /**
         * The activity; OnDrawBitmap checks its type to choose sheet or page indexing.
         */
        private Context m_oViewer;

        DocBroadcastListener( Context a_oViewer )
        {
            m_oViewer = a_oViewer;
        }      
        
        @Override
        public void OnSaveDoc(int bOk)
        {
            // Closes the save progress, continues a pending document change, marks the session as
            // saved, and returns to the broadcast view.
            m_oProgressDialog.show( false );
            
            // broadcast 중 저장중이였으면,
            if( m_bBroadcastChangeSaving )
            {
                OnChangeBroadcastDocument();
            }
            
            m_bBroadcastSave = true;
            restoreBroadcastMode();
        }
        
        @Override
        public void OnNewDoc(int bOk){}
        
        @Override
        public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h){return null;}
        @Override
        public void OnDrawThumbnailBitmap(int nPageNum){}
        
        @Override
        public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h){return null;}
        @Override
        public void OnDrawGetPageThumbnail(int nPageNum){}
        
        @Override
        public Bitmap GetChartThumbnailBitmap(int index, int w, int h){return null;}
        @Override
        public void OnDrawGetChartThumbnail(int index){}
        
        @Override
        public Bitmap GetBitmap( int nWidth, int nHeight )
        {
            // The engine draws into the paint board's bitmap, not into the surface view.
            return mPaintBoard.getBitmap( nWidth, nHeight );
        }
        
        @Override
        public void OnDrawBitmap( int nCallId, int bShowAutomap )
        {
            int nTmpPageIndex = 0;
            
            // The board is redrawn first, then the page change is reported zero-based: a sheet
            // sends its sheet index (index + 1 - 1), and other documents send their page index
            // minus 1.
            mPaintBoard.drawAllContents();
            
            if( m_oViewer instanceof UxSheetEditorActivity)
                nTmpPageIndex = m_oCoreInterface.getCurrentSheetIndex() + 1;
            else
                nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
            
            Utils.sendUserMessage( m_oHandler, UDM.USER_DEFINE_MESSAGE.MSG_PAGE_CHANGED, "nIndex", nTmpPageIndex-1 );
            
            // 브로드 캐스트 모드일 때 Draw Bitembp 동작과 
            // 그리기 영역을 체크한다.
            if( m_bBroadcastMode )
            {
                // A negative scroll position means blank margin. Example: nCurPosX of -30 gives
                // m_nEdgeWidth 30, while zero or a positive value gives 0; the board receives both
                // margins too.
                EV.SCROLLINFO_EDITOR edInfo = mEvInterface.IGetScrollInfo_Editor();
                if( edInfo.nCurPosX < 0 )
                {
                    m_nEdgeWidth = edInfo.nCurPosX * -1;
                }
                else
                    m_nEdgeWidth = 0;

                if( edInfo.nCurPosY < 0 )
                {
                    m_nEdgeHeight = edInfo.nCurPosY * -1;
                }
                else
                    m_nEdgeHeight = 0;
                
                mPaintBoard.setEdge( m_nEdgeWidth, m_nEdgeHeight );
            }   

            // 지우개 모드에서 필기 데이터가 없으면 지우개 -> 마커로 버튼을 바꾼다
            if( isBroadcastMaster() && nCallId ==284 && mMode.ordinal() == 6 && mEvInterface != null && mEvInterface.IIsPenDataForFreeDraw() == 0 )
            {
            	// When the master is in mode ordinal 6, the call id is 284 and the engine reports
            	// no pen data, the mode falls back to marker locally, the eraser toggle is reset
            	// and clients are told.
            	mMode = UxSlideShowActivity.PenMode.MARKER;
                setMarkerMode();

                m_oActionMode.setToggleActionMenu(R.id.ersaer_mode);
                    
	            broadcastChangeMode( mMode.ordinal() );
           }
        }
        
        @Override
        public Bitmap GetPrintBitmap( int nWidth, int nHeight ){ return null;    }        

        @Override
        public void OnPrintCompleted(int zoomScale){}        
        @Override
        public void OnBFinalDrawBitmap(int nCallId){}
        @Override
        public void OnPrintMode( String strPrintFile ){}
        @Override
        public void OnPrintedCount( int nPageIndex ){}

        @Override
        public void OnUndoOrRedo(boolean bUndo, int nErrCode, int nPageIndex,
        						final int nInfo )
        {
        }
        
        @Override
        public void OnEditOrViewMode(int bEditMode, int nChangeFactor){}
        @Override
        public void OnBookMarkEditorMode(){}        
        @Override
        public void OnIMEInsertMode(){}        
        @Override
        public void OnInsertTableMode(){}
        
        // 텍스트 뷰어 모드 관령 method
        @Override
        public void OnSearchMode(int nViewMode, int nCurPage, int nTotalPage,int nCount){}
        @Override
        public void OnTextToSpeachString(String strTTS){}
        @Override
        public void OnSeekListResult(int nResult, int currentPage, String fileName, int scrollPos, int len){}
        /************************************************************************************
         * Editor Listener
         ************************************************************************************/
        @Override
        public String OnGetResID( int nResID )                                                {return null;}
        @Override
        public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY objectPoints )                   {}
        @Override
        public void OnEditCopyCut( int nWhat, int nType, int nErrCode, String a_str, String a_strList, int PageIndex){}
        @Override
        public void OnFlickingEnd(){}
        @Override
        public void OnChangeScreenEnd(){}
        
        @Override
        public void OnInsertFreeformShapes(){}
        
        @Override
        public void OnHidAction(int message){}
        @Override
        public void OnTerminate() {}
        @Override
        public void OnCloseDoc() {}
        @Override
        public void OnLoadComplete(boolean bookmarkExist) {}
        @Override
        public void OnTotalLoadComplete() {}
        @Override
        public void OnLoadFail(int failCode) {}
        @Override
        public void OnPageMove(int currentPageIndex, int totalPage, int mode) {}
        @Override
        public void OnProgressStart(int progressType) {}
        @Override
        public void OnProgress(int progressType, int progressValue) {}

        @Override
        public void OnCoreNotify(int callType) {}
        @Override
        public void OnSpellCheck(String wordString, int word_length
                , int index, int index_len, int index_section, int page_index
                , int paragraph_index, int list_index)
        {}

        
        @Override
        public void OnCoreNotify2( int callType, int nInfo ){}

    } // end of class DocBroadcastListener
}
