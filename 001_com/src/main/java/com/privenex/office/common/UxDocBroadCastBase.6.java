package com.privenex.office.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.privenex.broadcast.BroadcastDialogFragment;
import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.broadcast.util.BCUtils;
import com.privenex.common.CoLog;
import com.privenex.office.evengine.E.EV_KEY_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;

public abstract class UxDocBroadCastBase extends UxDocViewerBase implements UiBroadCastActionModeCallBack.OnBroadCastActionListener , EV_SCROLL_COMMAND_TYPE , EV_SCROLL_FACTOR_TYPE , EV_KEY_TYPE
{
	// broadcast
	protected PaintBoardView mPaintBoard;
	private DocBroadcastListener m_oListener;
	public EvInterface mEvInterface = EvInterface.getInterface();
	
	private Thread mBroadcastThread = null;
	
	private Handler mMasterHandler;
	private Handler mBroadcastHandler;
	
	/**
	 * 참가자 수와 연결 상태를 주기적으로 확인하는 스레드 시작
	 */	
	private void startParticipantCheckThread()
	{
		// Polls every CHECK_CYCLE ms until the activity is finishing. Results are posted to
		// mMasterHandler rather than applied here, so any UI work runs on that handler's thread.
		// Message what codes: 0 attendee count (arg1), 1 Bluetooth discoverable (arg1 1 or 0), 2
		// WiFi off, 3 IP address changed.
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
					
					// Only a change in count is posted. mAttendeeCount starts at 0, so nothing is
					// sent until the first client joins.
					if(mAttendeeCount != currentAttendeeCount)
					{
						mAttendeeCount = currentAttendeeCount;
						// 0 : 참가자 수 변경
						mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
								0, currentAttendeeCount, 0));
					}
					
					// Discoverable state is posted on every cycle, even when it is unchanged.
					if(BroadcastInfo.getInstance().useBluetooth())
					{
						// 1 : 블루투스 검색 가능 상태
						mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
								1, BluetoothManager.isDiscoverable() ? 1 : 0, 0));
					}
					
					if(BroadcastInfo.getInstance().useWiFi())
					{
						WifiManager wifimanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
						String address = BCUtils.getIPAddress(wifimanager);
						
						// A null address is read as WiFi being off. Message 2 then repeats every
						// cycle until an address comes back.
						if(address == null)
						{
							// 2 : WiFi 꺼짐
							mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
									2));
						}
						else
						{
							// The new address is stored in BCConfig before message 3 is sent, so a
							// handler reading BCConfig.getIPAddress() gets the new value.
							if(!address.equals(BCConfig.getIPAddress()))
							{
								BCConfig.setIPAddress(address);
								// 3 : IP 주소 변경
								mMasterHandler.sendMessage(mMasterHandler.obtainMessage(
										3));
							}
						}
					}
					
					try
					{
						Thread.sleep(CHECK_CYCLE);
					}
					catch (InterruptedException e)
					{
						// An interrupt only logs and does not end the loop. The thread stops only
						// when isFinishing() turns true.
						e.printStackTrace();
					}
				}
			}
		};
		
		mBroadcastThread.start();
	}
	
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
	
	protected boolean m_bBroadcastChange = false;
	private String m_strPath = null;	// 원본 파일의 path 를 저장해둠..
	private int mLastPosX = 0;
	private int mLastPosY = 0;
	private int mLastWidth = 0;
	
	
	UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;	//펜 모드 체크용
	
	@Override
	public void onUpdateBitMap()
	{
		if(isBroadcastMaster())
		{
			EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
			// The view position is sent only when x, y or width has changed since the last update.
			if( mLastPosX != info.nX || mLastPosY != info.nY || mLastWidth != info.nWidth )
			{
				mLastPosX = info.nX;
				mLastPosY = info.nY;
				mLastWidth = info.nWidth;
				// The new values are cached even when width is 0, but a zero or negative width is
				// never sent.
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
		super.onDestroy();

		if(m_bBroadcastMode)
		{
			terminateBroadcastMode();
		}
	}
	
	

	@Override
	public void onBackPressed() 
	{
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

		// Runs 500 ms after loading completes, likely so the engine has finished its first layout.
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
					// The surface view is hidden 100 ms after the paint board is shown, so the
					// view does not go blank in between.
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
		
		if( m_bBroadcastMode )
		{
			// The listener is set again only in a drawing pen mode, not in VIEW or NONE.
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
		
		// Reopens the stored original path only when this device is master and a broadcast change
		// was flagged.
		if (isBroadcastMaster() && m_bBroadcastChange)
		{
			BroadcastDialogFragment.openBroadcastFile(this, m_strPath, true);
		}
	}
}
