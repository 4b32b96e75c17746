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
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.HashMap;
import java.util.Map;

/**
 * Viewer base for broadcast sessions, where one master device drives the document and slave
 * devices mirror it; single mode is a slave that has left the shared view.
 */
public abstract class UxDocBroadCastBase extends UxDocViewerBase implements UiBroadCastActionModeCallBack.OnBroadCastActionListener, com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE, com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE, com.privenex.office.evengine.E.EV_KEY_TYPE {
	public EvInterface mEvInterface = EvInterface.getInterface();

	private Thread mBroadcastThread = null;
	
	private DocBroadcastListener m_oListener;
	private static final int BROADCAST_MESSAGE_CHANGE_MODE = 0xC9;
	protected boolean m_bBroadcastOpen = false;
	protected boolean m_bBroadcastSave = false;
	protected boolean m_bBroadcastChangeSaving = false;
	protected boolean m_bBroadcastChange = false;
	protected boolean m_bBroadcastMasterEnd = false;
	protected ImageButton mIbMode;
	private UxSlideShowActivity.PenMode mLastMode = UxSlideShowActivity.PenMode.NONE;
	private int mLastPosX = 0;
	private int mLastPosY = 0;
	private int mLastWidth = 0;
	private int mLastOrientation = Configuration.ORIENTATION_PORTRAIT;

	private String mConnectMessage = null;
	
	private UiMessageDialog m_oSaveConfirmDialog;
	private String m_strPath = null;
	UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;
	protected PaintBoardView mPaintBoard;

	protected UiProgressDialog    m_oConectionProgressDialog = null;
	private UiBroadCastActionModeCallBack m_oActionMode = null;
	protected int m_nBroadScreenOrientation = 0;

	// broadcast mode
	public static final Map<Integer, Integer> MODE_POINT_COLOR_MAP = new HashMap<Integer, Integer>();

	static {
		MODE_POINT_COLOR_MAP.put(0xFFE60F0F, R.drawable.slide_btn_pointer_red_selector);
		MODE_POINT_COLOR_MAP.put(0xFFFFCC00, R.drawable.slide_btn_pointer_yellow_selector);
		MODE_POINT_COLOR_MAP.put(0xFF44A000, R.drawable.slide_btn_pointer_green_selector);
		MODE_POINT_COLOR_MAP.put(0xFF005DD1, R.drawable.slide_btn_pointer_blue_selector);
		MODE_POINT_COLOR_MAP.put(0xFFA500DB, R.drawable.slide_btn_pointer_violet_selector);
	}
	private int mPointColor;

	private boolean m_bWaitCommandLoop = false;
	private boolean m_bRunningCommandLoop = false;
	
	public int m_nEdgeWidth = 0;
	public int m_nEdgeHeight = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CoLog.i( "[Document]" , null );
		// The broadcast flags are read from the intent before super.onCreate so that base-class
		// setup already sees the broadcast role.
		m_bBroadcastMode = getIntent().getBooleanExtra("key_broadcast_mode", false);
		m_bBroadcastMaster = getIntent().getBooleanExtra("key_broadcast_master", false);
		// m_bBroadcastOpen starts as a copy of m_bBroadcastMode and is only set true when the
		// activity was opened in broadcast mode.
		m_bBroadcastOpen = m_bBroadcastMode;
		super.onCreate(savedInstanceState);
		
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
	 * Cancelling the save prompt brings the broadcast UI back: the master restarts the action mode
	 * with its current pen mode, and a slave goes through restoreBroadcastMode.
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
	 * Restarts the action mode if it is hidden, then reapplies mMode; with no pen mode the engine
	 * listener is reset and pen drawing is turned off.
	 */
	public void restoreBroadcastMode(){
		if(!m_oActionMode.isShow()) {
    		startActionMode(m_oActionMode);
    		Utils.customizeActionModeDoneButton(this, R.string.string_doc_close_save_confirm_Title, R.drawable.free_draw_ico_close_p);
    	}
    	
    	if ( mMode != UxSlideShowActivity.PenMode.NONE ){
    		// The mode change is posted so it runs after the action mode started above has been
    		// set up on this looper.
    		new Handler().post(new Runnable() {
				@Override
				public void run() {
					onChangeBroadcastMode(mMode);
				}
			});
		}else if ( mMode == UxSlideShowActivity.PenMode.NONE ){
			// A slave that is still following the master routes engine callbacks to m_oListener;
			// the master and single mode use the normal listener.
			if ( !isBroadcastSingle() && !isBroadcastMaster() )
				mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null, null);
			else
				setEvListener();
			mEvInterface.ISetPenMode(0, false);
			mEvInterface.IReDraw();
		}
	}
	
	/**
	 * Sets up the paint board, action mode and resolution/DPI reporting for either role; the
	 * screen is kept on for the whole session.
	 */
	private void initBroadcastMode(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ServerCommandManager.getInstance().sendOrientation(getResources().getConfiguration().orientation);
		
		// The surface view must be initialised first, because mPaintBoard and m_oListener are
		// created there and used below.
		initializeSurfaceView();
		
		mPaintBoard.setBroadCastInfo(true, m_bBroadcastMaster, m_bBroadcastSingle);
		m_oActionMode = new UiBroadCastActionModeCallBack(this, m_bBroadcastMaster);
		m_oActionMode.setOnBroadCastActionListener(this);
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		int densityDpi = displaymetrics.densityDpi;
		
		// The master sends its DPI to clients; a slave only records its own DPI locally.
		if(isBroadcastMaster())
			ServerCommandManager.getInstance().sendScreenDPI(densityDpi);
		else
			ClientCommandManager.getInstance().setClientDPI(densityDpi);
		
		if ( isBroadcastMaster() ){
			WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display d = w.getDefaultDisplay();
		    
		    BCConfig.setFilePath(m_strOpenPath);
		    BCConfig.setWidth(d.getWidth());
		    BCConfig.setHeight(d.getHeight());
		    
		    // A fresh master session is not a document change, so terminateBroadcastMode will shut
		    // the server down.
		    m_bBroadcastChange = false;
			
		    if ( BroadcastInfo.getInstance().useBluetooth() ) {
		    	// arg1 is 1 when the device is already discoverable, otherwise 0.
		    	mMasterHandler.sendMessage(mMasterHandler.obtainMessage(MASTER_MSG_BLUETOOTH_STATUS, BluetoothManager.isDiscoverable() ?1:0, 0));
				final int bluetoothOn = setDiscoverableBluetooth();
				mBroadcastHandler.post(new Runnable() {					
					@Override
					public void run() {
						m_oActionMode.setBlueToothStatus(bluetoothOn); 
					}
				});
		    }
		    // Only the master watches for participants joining.
		    startParticipantCheckThread();
		}
		mBroadcastHandler.post(new Runnable() {
			@Override
			public void run() {
				if( isBroadcastSlave() )
					m_oActionMode.setAllowSave(BroadcastInfo.getInstance().allowSave());				
			}
		});
	    
		mPaintBoard.setOnPaintBoardSurfaceViewChangedListener(new PaintBoardView.OnPaintBoardSurfaceViewChangedListener() {
			@Override
			public void OnPaintBoardSurfaceViewChanged(int width, int height) {
				if ( m_oSurfaceChagnedListner != null )
					m_oSurfaceChagnedListner.onSurfaceChanged(false, width, height);
			}
		});
		
		m_oSurfaceView.setOnSurfaceChangedListener(m_oSurfaceChagnedListner);
		
		mIbMode = (ImageButton) findViewById(R.id.mode_button);
		startActionMode(m_oActionMode);
		
		onPrepareBroadCastMode();
		
		customizeActionModeCloseButton();
		
		// Sheet documents send the current page to clients as soon as the master starts.
		if(this instanceof UxSheetEditorActivity && isBroadcastMaster() )
			ServerCommandManager.getInstance().sendPageMove( m_oCoreInterface.getCurrentPageIndex() );
		
		// If the document finished loading before broadcast began, the core is locked here.
		if(m_bLoadCompleted){
			m_oCoreInterface.setSPLForceLock(true);
		}
	}

	protected void initializeSurfaceView(){
		// The stub is present only the first time; after inflation the paint board is found by its
		// own id.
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
	 * The server or client is shut down only when the session is really ending; while the document
	 * is being changed (m_bBroadcastChange) the connection is kept for the next document.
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
	 * Turns a normal viewer into a broadcast master, then starts in view pen mode with a clean
	 * paint board.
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

	private Handler mBroadcastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Codes 10 and 40 only close the progress dialog; 11 also shows a retry prompt.
			case 10:
				stopProgress();
				break;
			case 11: 
				stopProgress();
				mConnectMessage = getString(R.string.bc_err_connection_fail) +"\n"+ getString(R.string.bc_msg_connect_retry);
				showConnectDialog();
				break;
			case 40:
				stopProgress();
				break;
			case 41: 
				// The toast about a document change is shown only to a user in single mode,
				// because a following slave closes instead.
				if ( isBroadcastSingle() ) {
					String strToast = getString(R.string.bc_msg_change_document) + "\n"+getString(R.string.bc_msg_change_document_info);
					Toast.makeText( UxDocBroadCastBase.this, strToast, Toast.LENGTH_SHORT).show();
				}

				break;
			case BROADCAST_MESSAGE_CHANGE_MODE: {
				// restore the mode saved for single use
				switch ( mSavedMode ){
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
			case 100 :
				// Code 100: the master opens the new document, a slave whose master changed or
				// ended closes, and otherwise a following slave that is not saving applies the
				// queued remote commands.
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
			case 101 :
				// Code 101 clears the wait flag before draining the commands, so a new wait can be
				// scheduled while they run.
				m_bWaitCommandLoop = false;
				applyRemoteCommands();
				break;
			}
		}
	};
	
	private int mSavedMode = 0;
	private int mSinglePenMode = 0;
	private int mSinglePenSize = 0;
	private int mSinglePenColor = 0;
	/**
	 * 0xFF is fully opaque.
	 */
	private int mSinglePenTransparency = 0xFF;
	
	protected boolean mbPenDraw = false;

	public void doSave() {}
	
	public void doSaveAs(){
		
	}
	
	private int mAloneMode = 0;
	private int mAlonePosX = 0;
	private int mAlonePosY = 0;
	private int mAloneWidth = 0;
	
	private UxSurfaceView.OnSurfaceChangedListener m_oSurfaceChagnedListner = new UxSurfaceView.OnSurfaceChangedListener() {
		@Override
		public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
			
			// The master's surface size is stored in BCConfig and sent to clients; a following
			// slave only records its own size.
			if (isBroadcastMaster()) {
				BCConfig.setWidth(a_nWidth);
				BCConfig.setHeight(a_nHeight);
				ServerCommandManager.getInstance().sendResolution(a_nWidth, a_nHeight);
			}
			else if (isBroadcastSlave() && !isBroadcastSingle()) {
				ClientCommandManager.getInstance().setClientResolution(a_nWidth, a_nHeight);
				// The last position is restored after the new size has been applied on the next
				// loop pass.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						setLastPosition();
					}
				});
			}
		}
	};
	
	final private int MASTER_MSG_BROADCAST_INFO = 0;
	final private int MASTER_MSG_BLUETOOTH_STATUS = 1;
	final private int MASTER_MSG_WIFI_CLOSED = 2;
	final private int MASTER_MSG_WIFI_CHANGED = 3;

	private Handler mMasterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case MASTER_MSG_BLUETOOTH_STATUS:
					m_oActionMode.setBlueToothStatus(msg.arg1 == 1);
					break;
					
				case MASTER_MSG_BROADCAST_INFO:
					m_oActionMode.updateCurrentClientTitle(msg.arg1);
					break;
					
				// Case 20 falls through into the Wi-Fi-changed case, so it also shows the
				// IP-changed toast.
				case 20:
					m_oActionMode.setBlueToothStatus(20);
					
				case MASTER_MSG_WIFI_CHANGED:
					String strToast = getString(R.string.bc_msg_info_ip_changed);
					Toast.makeText( UxDocBroadCastBase.this, strToast, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
}
