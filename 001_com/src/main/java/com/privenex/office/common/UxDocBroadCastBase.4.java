package com.privenex.office.common;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.Toast;
import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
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
import com.privenex.office.R;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModeConfigDialogFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class UxDocBroadCastBase extends UxDocViewerBase implements UiBroadCastActionModeCallBack.OnBroadCastActionListener,
        com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE, com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE,
        com.privenex.office.evengine.E.EV_KEY_TYPE {
    static public final Map<Integer,Integer> MODE_POINT_COLOR_MAP    = new HashMap<Integer, Integer>();


    public EvInterface mEvInterface = EvInterface.getInterface();
    protected PaintBoardView    mPaintBoard;
    protected ImageButton       mIbMode;        // 드로잉모드(ActionBar)
    private int                 mPointColor;
    protected boolean           m_bBroadcastChange = false;                 // 슬아쇼중 자신이 서버로 바뀌기 위해 클라이언트를 종료시킬때 'true'로 설정됨.
    protected boolean           m_bBroadcastMasterEnd = false;
    private int                 mLastPosX = 0, mLastPosY = 0, mLastWidth = 0;

    // 현재 드로잉 모드(Marker,Pen,Pointer)
    PenMode                     mMode = PenMode.NONE;

    // 액션바 관련
    private UiBroadCastActionModeCallBack m_oActionMode = null;
    // Broadcast 기능 관련 추가.
    private boolean             m_bWaitCommandLoop = false;
    private boolean             m_bRunningCommandLoop = false;

    public int                  m_nEdgeWidth = 0;
    public int                  m_nEdgeHeight = 0;

    private Handler             mBroadcastHandler;


    private boolean isSaving() {
        return (m_oProgressDialog != null && m_oProgressDialog.isShow())? true: false;
    }

    public void applyRemoteCommands() {
        m_bRunningCommandLoop = false;
        if (m_bWaitCommandLoop == true) return;
        CommandMessageResponse cmdMesg = ClientCommandManager.getInstance().getCommand();
        if (cmdMesg == null || mEvInterface == null) return;

        switch (cmdMesg.getCommandType()) {
            case 10: {

                PageMoveMessage pageMoveMessage = new PageMoveMessage();
                pageMoveMessage.convertStrToObj(cmdMesg.getCommandValueString());

                // 시트문서만
                if(this instanceof UxSheetEditorActivity) {
                    if(pageMoveMessage.getPageNumber() > 0)
                        mEvInterface.IMovePage(6, pageMoveMessage.getPageNumber());
                }

                break;
            }
            case 22: {

                ScreenDPIMessage screenDPIMessage = new ScreenDPIMessage();
                screenDPIMessage.convertStrToObj(cmdMesg.getCommandValueString());
                ClientCommandManager.getInstance().setServerDPI(screenDPIMessage.getDPI());

                break;
            }
            case 13: {

                HIDActionMessage hidActionMessage = new HIDActionMessage();
                hidActionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                hidActionMessage.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                mEvInterface.IHIDAction(hidActionMessage.getAction(),
                        hidActionMessage.getX() + m_nEdgeWidth,
                        hidActionMessage.getY() + m_nEdgeHeight,
                        0,
                        hidActionMessage.getTime(),
                        hidActionMessage.getPressLevel());

                if(!mPaintBoard.isPainted())
                    mPaintBoard.setPainted(true);
                break;
            }
            case 12: {

                MarkerOptionMessage markerOptionMessage = new MarkerOptionMessage();
                markerOptionMessage.convertStrToObj(cmdMesg.getCommandValueString());

                mEvInterface.ISetInfraPenDrawMode(1);
                mEvInterface.ISetPenMode(markerOptionMessage.getMode(), true);
                mPaintBoard.setMarkerPenColor(markerOptionMessage.getColor());
                mPaintBoard.setMarkerPenWidth(markerOptionMessage.getThickness());
                mPaintBoard.setMarkerOpacity(markerOptionMessage.getMode() == 2?100:128);
                break;
            }
            case 11: {

                ChangeModeMessage changeModeMessage = new ChangeModeMessage();
                changeModeMessage.convertStrToObj(cmdMesg.getCommandValueString());

                int modeIndex = changeModeMessage.getMode();
                PenMode[] penModes = PenMode.values();
                if (modeIndex >= 0 && modeIndex < penModes.length)
                    setBoardCastMode(penModes[modeIndex]);
                break;
            }
            case 17: {
                mEvInterface.IInfraPenAllErase();
                break;
            }

            case 14: {

                PenPositionMessage penPositionMesg = new PenPositionMessage();
                penPositionMesg.convertStrToObj(cmdMesg.getCommandValueString());
                penPositionMesg.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                int[] x = penPositionMesg.getX();
                int[] y = penPositionMesg.getY();
                int count = penPositionMesg.getCount();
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
            case 15: {

                PointerOptionMessage pointerOptionMessage = new PointerOptionMessage();
                pointerOptionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                int color = Integer.parseInt(cmdMesg.getCommandValueString());
                mPaintBoard.setPointerPenColor(color);

                break;
            }
            case 16: {

                PointerEventMessage pointerEventMessage = new PointerEventMessage();
                pointerEventMessage.convertStrToObj(cmdMesg.getCommandValueString());
                pointerEventMessage.correctResolution(m_nOrientation, mEvInterface.IGetConfig().nZoomRatio);
                MotionEvent event = MotionEvent.obtain(0, 0, pointerEventMessage.getAction(), pointerEventMessage.getX(), pointerEventMessage.getY(), 0);
                event.setAction(pointerEventMessage.getAction());
                event.setLocation(pointerEventMessage.getX() + m_nEdgeWidth, pointerEventMessage.getY() + m_nEdgeHeight);

                mPaintBoard.onDrawPoint(event);
                break;
            }

            case 18: {

                OrientationMessage orientationMessage = new OrientationMessage();
                orientationMessage.convertStrToObj(cmdMesg.getCommandValueString());
                setOrientation(orientationMessage.getOrientation());
                break;

            }

            case 106: {

                if(ClientCommandManager.getInstance().isRunning()) {
                    Toast.makeText(this, R.string.bc_err_connection_closed, Toast.LENGTH_SHORT).show();
                    m_bBroadcastMasterEnd = true;
                    onEndBroadcast();
                }
                break;
            }

            case 107: {
                if(ClientCommandManager.getInstance().isRunning()) {
                    Toast.makeText(this, R.string.bc_err_connection_except, Toast.LENGTH_SHORT).show();
                    m_bBroadcastMasterEnd = true;
                    onEndBroadcast();
                }

                break;
            }

            case 19: {

                ViewPositionMessage viewPositionMessage = new ViewPositionMessage();
                viewPositionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                setViewPosition(viewPositionMessage.getPosX(), viewPositionMessage.getPosY(), viewPositionMessage.getWidth());

                break;
            }

            case 104: {

                ResolutionMessage resolutionMessage = new ResolutionMessage();
                resolutionMessage.convertStrToObj(cmdMesg.getCommandValueString());
                ClientCommandManager.getInstance().setServerResolution(resolutionMessage.getWidth(), resolutionMessage.getHeight());
                break;

            }

            case 108: {

                if(ClientCommandManager.getInstance().isRunning()) {
                    m_bBroadcastChange = true;
                    ClientCommandManager.getInstance().pauseClient();
                    onEndBroadcast();
                }
                break;

            }

            case 21: {

                FilterCommandMessage filterCommandMessage = new FilterCommandMessage();
                filterCommandMessage.convertStrToObj(cmdMesg.getCommandValueString());
                if (this instanceof UxSheetEditorActivity) {
                    mEvInterface.ISheetAutoFilterMenuListUpdate(filterCommandMessage.getIndexedCell());
                    mEvInterface.ISheetFilterCommand(filterCommandMessage.getIndexedCell(), filterCommandMessage.getFixedItem(), filterCommandMessage.getCommandString());
                }
                break;

            }
        }
        m_bWaitCommandLoop = true;
        m_bRunningCommandLoop = true;
        mBroadcastHandler.sendEmptyMessageDelayed(101, 10);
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

    protected void Eraseall() {
        mEvInterface.IInfraPenAllErase();
        setBoardCastMode(PenMode.MARKER);
        broadcastEraseAll();
        broadcastChangeMode(mMode.ordinal());
    }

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
                        mEvInterface.ISetPenMode(i, true);
                        broadcastChangeMarker(i, mPaintBoard.getPenWidth(), mPaintBoard.getPenColor(), (int)nAlpha);
                    }
                }
            });

            // 다이얼로그 Show
            fragment.show(getFragmentManager(), "SlideShowModeConfig");
        }
    }
}
