package com.privenex.office.evengine;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.util.CMLog;

/**
 * Forwards each command to Native, logging its arguments on entry and an "[Out]" line on return;
 * it also drives the engine's periodic tick through HandlerTask.
 */
class EvCompInterfaceMsg extends EvInterface
{	
	/**
	 * Static, so one lock is shared by every instance; it serializes the thumbnail and property
	 * calls across all of them.
	 */
	private static Object mEvLock = new Object();
	
	/**
	 * Created with the default Handler constructor during instance construction, so ticks run on
	 * the Looper of the thread that builds this object, and that thread must have a Looper.
	 */
	protected final HandlerTask mHandler = new HandlerTask();
	
	/**
	 * One-shot callback that OnTimerStop runs after the tick loop has stopped.
	 */
	protected Runnable mNextRunOnTimerStop = null;
	
	protected EvCompInterfaceMsg(String appDir) {
		super(appDir);
		CMLog.d("[Engine]", "[Engine]");
	}
	
	/**
	 * Runs Native.ITimer repeatedly by re-posting RUNTIMER to itself with no delay. The chain
	 * continues only while mbAlive is true and mbSuspend is 0.
	 */
	protected class HandlerTask extends Handler
	{
		private static final int RUNTIMER = 0;
		
		private boolean mbAlive = false;
		
		/**
		 * true posts one tick to start the chain; false clears mbAlive and drops any queued tick,
		 * so no further ITimer call follows.
		 */
		void setOperationTimer(boolean bStart)
		{
			CMLog.d("[Engine]", "setOperationTimer");
			mbAlive = bStart;
			if (mbAlive)
			{
				sendEmptyMessage(RUNTIMER);
			}
			else
			{
				removeMessages(RUNTIMER);
			}
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			// Drops any other queued tick so at most one RUNTIMER is pending, even if
			// setOperationTimer(true) was called more than once.
			removeMessages(RUNTIMER);
			switch (msg.what)
			{
				case RUNTIMER:
					// A suspend ends the chain here. Setting mbSuspend back to 0 does not queue a
					// new tick; only setOperationTimer(true) restarts it.
					if (mbAlive && mbSuspend==0)
					{
						// Locks on Native so the tick does not overlap other code that
						// synchronizes on the same object.
						synchronized(Native)
						{
							Native.ITimer();
						}
					}
					// keep ticking while the timer is alive and the engine is not suspended
					if (mbAlive && mbSuspend==0)
						sendEmptyMessage(RUNTIMER);
					
					break;
			}
		}
	}
	

	@Override
	void OnTimerStart()
	{
		CMLog.d("[Engine]", "OnTimerStart");
		mHandler.setOperationTimer(true);
	}
	/**
	 * The timer is stopped before the pending callback runs, so the callback never sees a tick in
	 * flight.
	 */
	@Override
	void OnTimerStop()
	{
		CMLog.d("[Engine]", "OnTimerStop");
		mHandler.setOperationTimer(false);
		if (mNextRunOnTimerStop != null)
		{
			mNextRunOnTimerStop.run();
			// Cleared after run(). A callback that registers a new one from inside run() has it
			// wiped here. If run() throws, it stays set.
			mNextRunOnTimerStop = null;
		}
	}
	
	/**
	 * Replaces any callback not yet run. Null means nothing runs on the next stop.
	 */
	@Override
	public void setNextRunOnTimerStop(Runnable aNextRunOnTimerStop)
	{
		mNextRunOnTimerStop = aNextRunOnTimerStop;
	}
	 
	/*
	 * Command 관련 구현
	 */
	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		// The base class records the size before the native call.
		super.ISetHeapSize(a_nHeapSize);
		CMLog.d("[Engine]", "[In]a_nHeapSize:" + a_nHeapSize);
		Native.ISetHeapSize(a_nHeapSize);
		CMLog.i("[Engine]", "[Out]");
	}
		
	@Override
	public void ISetListener(EvListener.ViewerListener DvL , EvListener.EditorListener EvL, EvListener.WordEditorListener EvWL,  
	 EvListener.PptEditorListener EvPL,  EvListener.SheetEditorListener EvSL , EvListener.PdfViewerListener EvPDFL)
	{
		CMLog.d("[Engine]", "ISetListener");
		Native.SetListener(DvL, EvL, EvWL, EvPL, EvSL, EvPDFL);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	protected void OnInitComplete(int  EEV_ERROR_CODE)
	{
		super.OnInitComplete(EEV_ERROR_CODE);
		
		
		CMLog.d("[Engine]", "OnInitComplete");
		
	}
	
	@Override
	public void IInitialize(int a_nWidth, int a_nHeight, int a_nDpi)
	{
		super.IInitialize(a_nWidth, a_nHeight, a_nDpi);
		CMLog.d("[Engine]", "[In]a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|a_nDpi:" + a_nDpi);
		Native.IInitialize((a_nWidth), (a_nHeight), 8, 1, 1, 16, 0, a_nDpi);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IFinalize()
	{
		CMLog.d("[Engine]", "IFinalize");
		// Native finalize is skipped when the engine was never initialized, so calling this twice
		// or before IInitialize makes no native call.
		if (isInit())
			Native.IFinalize();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IOpen( String a_sFilePath, int a_nWidth, int a_nHeight, int  EEV_FILE_LOAD_TYPE, int a_nLocale , int bLandScape, String a_sTempPath, String a_sBookMarkPath)
	{
		CMLog.d("[Engine]", "[In]a_sFilePath:" + a_sFilePath  + "|a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|EEV_FILE_LOAD_TYPE:" + EEV_FILE_LOAD_TYPE  + "|a_nLocale:" + a_nLocale  + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath + "|a_sBookMarkPath:" + a_sBookMarkPath);
		// The file is recorded in the open list before the native open starts, including when that
		// open later fails.
		this.AddOpendFileList(a_sFilePath, a_sTempPath);
	    	
		Native.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0, 0, 0, 0, 0, 0, a_nLocale, bLandScape,a_sTempPath, a_sBookMarkPath);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IOpenEx(String a_sFilePath, String a_sPassword, String a_sTempPath)
	{
		// The password is masked in the log and is not passed to AddOpendFileList.
		CMLog.d("[Engine]", "[In]a_sFilePath:" + a_sFilePath  + "|a_sPassword:****"  + "|a_sTempPath:" + a_sTempPath);
	    this.AddOpendFileList(a_sFilePath, a_sTempPath);
	    Native.IOpenEx(a_sFilePath, a_sPassword);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IClose()
	{
		CMLog.d("[Engine]", "IClose");
		Native.IClose();
		CMLog.i("[Engine]", "[Out]");
		// The tick loop is stopped only after the native close returns, and before the base class
		// runs its own close.
		mHandler.setOperationTimer(false);
		super.IClose();
	}
	
	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea)
	{
		CMLog.d("[Engine]", "[In]");
		Native.ISetFrameDetectionArea(frameDetectionArea);
		CMLog.i("[Engine]", "[Out]");

	}
	
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea()
	{
		CMLog.d("[Engine]", "IGetFrameDetectionArea");
		// Native fills the shared object held by Ev, which is also the object returned, so a later
		// call overwrites what an earlier caller holds.
		Native.IGetFrameDetectionArea(Ev.getFrameDetectionArea());
		CMLog.i("[Engine]", "[Out] Result:" + Ev.getFrameDetectionArea());
		return Ev.getFrameDetectionArea();
	}
	
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		CMLog.d("[Engine]", "[In]EEV_MOVE_TYPE:" + EEV_MOVE_TYPE  + "|a_nPage:" + a_nPage);
		Native.IMovePage( EEV_MOVE_TYPE, a_nPage);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IZoomInOut(int a_bI, int   EEV_KEY_TYPE)
	{
		CMLog.d("[Engine]", "[In]a_bI:" + a_bI + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);
		
		Native.IZoomInOut( a_bI, EEV_KEY_TYPE);
		CMLog.i("[Engine]", "[Out]");
	}
    
    

	
	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)
	{
		CMLog.d("[Engine]", "[In]a_nVelocityX:" + a_nVelocityX + "|a_nVelocityY:" + a_nVelocityY);
		Native.IFlick(a_nVelocityX, a_nVelocityY);
		CMLog.i("[Engine]", "[Out]");
		
	}
	
	private int m_BackupZoom =0;
	
	@Override
	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY)
	{
		CMLog.d("[Engine]", "[In]EEV_ZOOM_TYPE:" + EEV_ZOOM_TYPE  + "|a_nScale:" + a_nScale  + "|a_nSx:" + a_nSx  + "|a_nSy:" + a_nSy  + "|a_nEx:" + a_nEx  + "|a_nEy:" + a_nEy
				+ "|EEV_KEY_TYPE:" + EEV_KEY_TYPE  + "|a_bStep:" + a_bStep  + "|a_bHaveZoomCenter:" + a_bHaveZoomCenter  + "|a_nZoomCenterX:" + a_nZoomCenterX  + "|a_nZoomCenterY:" + a_nZoomCenterY);

		
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
		CMLog.i("[Engine]", "[Out]");
		
	}
	
	public EvInterface.OnZoomChangeListener m_oZoomChangedListener = null;
	@Override
	public void setOnZoomChangeListener(EvInterface.OnZoomChangeListener oListener)
	{
		CMLog.d("[Engine]", "setOnZoomChangeListener"); 
		m_oZoomChangedListener = oListener;
	}
	
	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY, int EEV_KEY_TYPE)
	{
		CMLog.d("[Engine]", "[In]EEV_SCROLL_COMMAND_TYPE:" + EEV_SCROLL_COMMAND_TYPE  + "|EEV_SCROLL_FACTOR_TYPE:" + EEV_SCROLL_FACTOR_TYPE  + "|a_nOffsetX:" + a_nOffsetX  + "|a_nOffsetY:" + a_nOffsetY  + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);
		Native.IScroll( EEV_SCROLL_COMMAND_TYPE, EEV_SCROLL_FACTOR_TYPE, a_nOffsetX, a_nOffsetY, EEV_KEY_TYPE);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IRotatePage(int EEV_ROTATE_TYPE, int a_nAngle)
	{
		CMLog.d("[Engine]", "[In]EEV_ROTATE_TYPE:" + EEV_ROTATE_TYPE  + "|a_nAngle:" + a_nAngle);
		Native.IRotatePage( EEV_ROTATE_TYPE, a_nAngle);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IRotateFrame(int a_nAngle)
	{
		CMLog.d("[Engine]", "[In]a_nAngle:" + a_nAngle);
		Native.IRotateFrame(a_nAngle);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IReDraw()
	{
		CMLog.d("[Engine]", "IReDraw");
		Native.IReDraw();
		CMLog.i("[Engine]", "[Out]");
	}
	
	
	@Override
	public void ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		CMLog.d("[Engine]", "[In]EEV_VIEWMODE_TYPE:" + EEV_VIEWMODE_TYPE);
		Native.ISetViewMode(EEV_VIEWMODE_TYPE);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		CMLog.d("[Engine]", "[In]bLandScape:" + bLandScape  + "|a_nWidth:" + a_nWidth  + "|a_nHeight" + a_nHeight);
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight,0,0);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IChangeDisplay(int EEV_DISPLAY_MODE_TYPE){
		
		CMLog.d("[Engine]", "IChangeDisplay");
			
	}
	
	@Override
	public void IPivotScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		CMLog.d("[Engine]", "[In]bLandScape:" + bLandScape + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		Native.IPivotScreen(bLandScape, a_nWidth, a_nHeight);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IScreenCaptureModeOnOff(int a_bOn)
	{
		CMLog.d("[Engine]", "IScreenCaptureModeOnOff");
	}
	
	@Override
	public void ISetPageMap(int EEV_PAGEMAP_COMMAND_TYPE,  int a_bDrawContents, int EEV_PAGEMAP_POSITION_TYPE, int a_bGenerateDrawEvt, int a_nRowMargin, int a_nColMargin)
	{
		CMLog.d("[Engine]", "[In]EEV_PAGEMAP_COMMAND_TYPE:" + EEV_PAGEMAP_COMMAND_TYPE  + "|a_bDrawContents:" + a_bDrawContents  + "|EEV_PAGEMAP_POSITION_TYPE:" + EEV_PAGEMAP_POSITION_TYPE  + "|a_bGenerateDrawEvt:" + a_bGenerateDrawEvt  + "|a_nRowMargin:" + a_nRowMargin  + "|a_nColMargin:" + a_nColMargin);
		Native.ISetPageMap(EEV_PAGEMAP_COMMAND_TYPE, a_bDrawContents, EEV_PAGEMAP_POSITION_TYPE, a_bGenerateDrawEvt, a_nRowMargin, a_nColMargin);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IThumbnail(int EEV_THUMBNAIL_MODE_TYPE, int a_nPages, int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		CMLog.d("[Engine]", "[In]EEV_THUMBNAIL_MODE_TYPE:" + EEV_THUMBNAIL_MODE_TYPE  + "|a_nPages:" + a_nPages  + "|a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|a_nStartPage:" + a_nStartPage);
		// Thumbnail generation holds the shared lock, so it cannot run at the same time as the
		// property calls or page thumbnails on any instance.
		synchronized (mEvLock)
		{
	        Native.IThumbnail(EEV_THUMBNAIL_MODE_TYPE, a_nPages, a_nWidth, a_nHeight, a_nStartPage);
		}
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IGetPageThumbnail(int a_nSaveMode, int a_nPageNum, int a_nWidth, int a_nHeight, String a_sOutputPath)
	{
		CMLog.d("[Engine]", "[In]a_nSaveMode:" + a_nSaveMode  + "|a_nPageNum:" + a_nPageNum  + "|a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|a_sOutputPath:" + a_sOutputPath);
		synchronized (mEvLock)
		{
			Native.IGetPageThumbnail(a_nSaveMode, a_nPageNum, a_nWidth, a_nHeight, a_sOutputPath, 0);
		}
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IBookMarkOnOff(int a_bOn)
	{
		CMLog.d("[Engine]", "[In]a_bOn:" + a_bOn);
		Native.IBookMarkOnOff(a_bOn);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISaveBookMark()
	{
		CMLog.d("[Engine]", "ISaveBookMark");
		Native.ISaveBookMark();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IApplyBookMark()
	{
		CMLog.d("[Engine]", "IApplyBookMark");
		Native.IApplyBookMark();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IRemoveBookMark(String a_sFilePath)
	{
		CMLog.d("[Engine]", "[In]a_sFilePath:" + a_sFilePath);
		Native.IRemoveBookMark(a_sFilePath);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IRemoveAllBookMark()
	{
		CMLog.d("[Engine]", "IRemoveAllBookMark");
		Native.IRemoveAllBookMark();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IHyperLink(int EEV_HYPERLIK_MODE, int a_nXPos, int a_nYPos)
	{
		CMLog.d("[Engine]", "[In]EEV_HYPERLIK_MODE:" + EEV_HYPERLIK_MODE  + "|a_nXPos:" + a_nXPos  + "|a_nYPos:" + a_nYPos);
		Native.IHyperLink( EEV_HYPERLIK_MODE, a_nXPos, a_nYPos);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IHyperLinkEnd()
	{
		CMLog.d("[Engine]", "IHyperLinkEnd");
		Native.IHyperLinkEnd();
		CMLog.i("[Engine]", "[Out]");
	}
	
	
	@Override
	public void ISearchStart(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, int a_bFixedZoom)
	{
		CMLog.d("[Engine]", "[In]a_sFind:" + a_sFind  + "|a_bMatchWord:" + a_bMatchWord  + "|a_bCase:" + a_bCase  + "|a_bDirUp:" + a_bDirUp  + "|a_bFixedZoom:" + a_bFixedZoom);
		Native.ISearchStart(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_bFixedZoom);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISearchStop()
	{
		CMLog.d("[Engine]", "ISearchStop");
		Native.ISearchStop();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IFindWordStart(int a_nXpos, int a_nYpos)
	{
		CMLog.d("[Engine]", "[In]a_nXpos:" + a_nXpos  + "|a_nYpos:" + a_nYpos);
		Native.IFindWordStart(a_nXpos, a_nYpos);
		CMLog.i("[Engine]", "[Out]");
	}
	 
	@Override
	public void IFindWordNext(int a_bDirUp)
	{
		CMLog.d("[Engine]", "[In]a_bDirUp:" + a_bDirUp);
		Native.IFindWordNext(a_bDirUp);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IFindWordNextByPos(int a_nXpos, int a_nYpos)
	{
		CMLog.d("[Engine]", "[In]a_nXpos" + a_nXpos   + "|a_nYpos:" + a_nYpos);
		Native.IFindWordNextByPos(a_nXpos, a_nYpos);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IFindWordStop()
	{
		CMLog.d("[Engine]", "IFindWordStop");
		Native.IFindWordStop();
		CMLog.i("[Engine]", "[Out]");
	}
	 
	@Override
	public void IMemo(int EEV_MEMO_TYPE, String a_sText, int a_nSelIndex, int a_nXpos, int a_nYpos, int a_nIconW, int a_nIconH)
	{
		CMLog.d("[Engine]", "IMemo");
	}
	
	@Override
	public void ITextPlay(int EEV_TEXTPLAY_TYPE, int a_bAction, int a_nSYPos, int a_nEYPos)
	{
		CMLog.d("[Engine]", "ITextPlay");
	}
	
	@Override
	public void IPrint(int EEV_PRIT_PAPER_TYPE, int a_nStartPage, int a_nEndPage, String a_sFilePath)
	{
		CMLog.d("[Engine]", "IPrint");
	}
	
	@Override
	public void IThreadSuspend(int a_bSuspend)
	{
		CMLog.d("[Engine]", "[In]a_bSuspend:" + a_bSuspend);
		// Stored before the native call so the next tick already sees the new value; any non-zero
		// value stops the tick chain.
		mbSuspend = a_bSuspend;
		Native.IThreadSuspend( a_bSuspend);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ICancel()
	{
		CMLog.d("[Engine]", "ICancel");
		Native.ICancel();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public EV.CONFIG_INFO IGetConfig()
	{
		// Returns Ev's stored config without asking the native side.
		return Ev.getConfigInfo();
	}
	
	@Override
	public EV.PROPERTIES IGetProperties()
	{
		CMLog.d("[Engine]", "IGetProperties");
		// Filling and returning happen under the lock, but the returned object is shared and a
		// later call or ISetProperties can change it.
		synchronized (mEvLock)
		{
			Native.IGetProperties(Ev.getProperties());
		    CMLog.i("[Engine]", "[Out] Result:" + Ev.getProperties());
		    return Ev.getProperties();
		}
	}
	
	@Override
	public void ISetProperties(EV.PROPERTIES a_Properties)
	{
		CMLog.d("[Engine]", "[In]a_Properties:" + a_Properties);
		synchronized (mEvLock)
		{
			Native.ISetProperties(a_Properties);
		}
		CMLog.i("[Engine]", "[Out]");
	}
	
	/*
	 * @Function : IChangeViewMode
	 * @Description : Excel의 View Mode를 Change한다.
	 */
	@Override
	public void IChangeViewMode(int EEV_VIEW_MODE, int nWidth, int nHeight, int bCanSelection, int bFixedHeader, int bDraw)
	{
		
		CMLog.d("[Engine]", "[In]EEV_VIEW_MODE:" + EEV_VIEW_MODE + "|nWidth:" + nWidth
										+ "|nHeight:" + nHeight + "|bCanSelection:" + bCanSelection
										+ "|bFixedHeader:" + bFixedHeader + "|bDraw:" + bDraw);
		Native.IChangeViewMode(EEV_VIEW_MODE, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		CMLog.i("[Engine]", "[Out]");
	}
	
}
