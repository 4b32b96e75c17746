/*
 * Adapts this engine interface to calls on the Native object. Most methods log their inputs, pass
 * them on unchanged or with fixed extra arguments, log the result and return it. Getters that
 * yield a structure pass Native the object an Ev getter returns, then hand back what that getter
 * returns, so the data is filled in place rather than built here. A HandlerTask drives the engine
 * timer: it reposts a tick that calls Native.ITimer until OnTimerStop, IClose or a non-zero
 * suspend flag ends the loop. Native, the class-wide mEvLock and the instance itself are three
 * separate monitors, and each guards its own group of calls.
 */
package com.privenex.office.evengine;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.util.CMLog;
import android.graphics.Bitmap;
import java.util.Arrays;
import android.graphics.Rect;

/**
 * The class is package-private and its constructor is protected, so it is built from inside this
 * package or by a subclass. Each instance owns one HandlerTask, created by a field initializer.
 * The no-argument Handler constructor binds that handler to the Looper of the thread running the
 * constructor, so that thread must have a Looper, or Android throws during construction. Every
 * tick then runs on that same thread.
 */
class EvCompInterfaceMsg extends EvInterface
{	
	/**
	 * The lock is static, so one monitor is shared by every instance in the process. It guards the
	 * thumbnail, property, last-slide, slide-effect and animation calls. It is a different object
	 * from Native, so holding it does not hold off a timer tick, which locks Native instead.
	 */
	private static Object mEvLock = new Object();
	
	/**
	 * The handler is final and created once per instance. Every start and stop of the tick loop
	 * goes through this one object, so the pending-message checks in HandlerTask see every tick
	 * this instance posts.
	 */
	protected final HandlerTask mHandler = new HandlerTask();
	
	/**
	 * This is a one-shot slot. OnTimerStop runs whatever it holds, then sets it back to null, so a
	 * runnable fires at most once per registration. The slot holds one runnable at a time, and no
	 * lock guards it.
	 */
	protected Runnable mNextRunOnTimerStop = null;
	
	/**
	 * Java runs super(appDir) before this class's instance initializers. So mHandler is still null
	 * while the superclass constructor runs, and an override here that touches it, if reached from
	 * that constructor, would throw a NullPointerException.
	 */
	protected EvCompInterfaceMsg(String appDir) {
		super(appDir);
		CMLog.d("[Engine]", "[Engine]");
	}
	
	/**
	 * The handler runs a self-reposting tick loop. Each tick calls Native.ITimer and then posts
	 * the next tick straight away with no delay, so ticks come as fast as the looper drains its
	 * queue, mixed with any other messages on it. Both handleMessage and the stop path remove
	 * queued ticks first, so at most one RUNTIMER stays queued.
	 */
	protected class HandlerTask extends Handler
	{
		/**
		 * This is the only message code the handler acts on. A message with any other what value
		 * still gets removeMessages(RUNTIMER) at the top of handleMessage and then falls out of
		 * the switch, so it drops a queued tick without running one.
		 */
		private static final int RUNTIMER = 0;
		
		/**
		 * The flag is written by setOperationTimer and read by handleMessage before and after each
		 * native tick. It is the only thing that stops a tick already taken from the queue from
		 * posting the next one once the loop is switched off.
		 */
		private boolean mbAlive = false;
		
		/**
		 * Passing true posts an immediate tick. Calling it twice in a row queues two ticks, but
		 * the first handleMessage removes the second, so the loop does not double. Passing false
		 * removes queued ticks. A tick that is already inside handleMessage still finishes its
		 * ITimer call, then sees mbAlive false and posts nothing more.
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
			// Pending ticks are cleared before anything else. This collapses a duplicate posted by
			// setOperationTimer(true) while another tick was queued, and it keeps the
			// single-pending-tick rule when this tick reposts itself below.
			removeMessages(RUNTIMER);
			switch (msg.what)
			{
				case RUNTIMER:
					// A tick calls the engine only when the loop is on and mbSuspend is 0. Any
					// non-zero value, as stored by IThreadSuspend, skips the native call and also
					// stops the repost that follows. The loop then stays idle until
					// setOperationTimer(true) posts a new tick.
					if (mbAlive && mbSuspend==0)
					{
						// Locking Native makes the tick wait for, and block, the slide-show
						// methods and ISlideObjStartEx, which lock the same object. It does not
						// exclude calls guarded only by mEvLock or by this instance.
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
	

	/**
	 * The engine asks for ticking to begin. Because setOperationTimer(true) posts one tick and
	 * handleMessage removes extra queued ones, a start that arrives while the loop already runs
	 * leaves one loop, not two.
	 */
	@Override
	void OnTimerStart()
	{
		CMLog.d("[Engine]", "OnTimerStart");
		mHandler.setOperationTimer(true);
	}
	/**
	 * The timer is stopped first, and only then does the one-shot runnable run, so the runnable
	 * never races a tick this handler had queued. The runnable runs on whichever thread called
	 * OnTimerStop, not necessarily the handler's Looper thread.
	 */
	@Override
	void OnTimerStop()
	{
		CMLog.d("[Engine]", "OnTimerStop");
		mHandler.setOperationTimer(false);
		// The runnable runs only when one is registered. A stop with no runnable just ends the
		// tick loop.
		if (mNextRunOnTimerStop != null)
		{
			mNextRunOnTimerStop.run();
			// The slot is cleared after run() returns, so a runnable that registers another
			// runnable from inside run() has that registration cleared too. If run() throws, this
			// line is skipped and the same runnable stays registered for the next stop.
			mNextRunOnTimerStop = null;
		}
	}
	
	/**
	 * A second call before the next OnTimerStop replaces the earlier runnable without running it.
	 * Passing null clears the slot, so the next stop runs nothing.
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
		// The superclass sees the new heap size before the engine is told, so superclass state is
		// already updated when Native.ISetHeapSize runs.
		super.ISetHeapSize(a_nHeapSize);
		CMLog.d("[Engine]", "[In]a_nHeapSize:" + a_nHeapSize);
		Native.ISetHeapSize(a_nHeapSize);
		CMLog.i("[Engine]", "[Out]");
	}
		
	/**
	 * All six listeners go to the engine in one SetListener call. To change one of them, a caller
	 * passes the whole set again.
	 */
	@Override
	public void ISetListener(EvListener.ViewerListener DvL , EvListener.EditorListener EvL, EvListener.WordEditorListener EvWL,  
	 EvListener.PptEditorListener EvPL,  EvListener.SheetEditorListener EvSL , EvListener.PdfViewerListener EvPDFL)
	{
		CMLog.d("[Engine]", "ISetListener");
		Native.SetListener(DvL, EvL, EvWL, EvPL, EvSL, EvPDFL);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The superclass handles the init result first. This override adds only a log line after it,
	 * so any behaviour on the error code comes from the superclass.
	 */
	@Override
	protected void OnInitComplete(int  EEV_ERROR_CODE)
	{
		super.OnInitComplete(EEV_ERROR_CODE);
		
		
		CMLog.d("[Engine]", "OnInitComplete");
		
	}
	
	/**
	 * The superclass takes width, height and dpi first. The engine call then places five fixed
	 * values between the height and the dpi. Only width, height and dpi come from the caller, so
	 * changing those constants changes every initialisation.
	 */
	@Override
	public void IInitialize(int a_nWidth, int a_nHeight, int a_nDpi)
	{
		super.IInitialize(a_nWidth, a_nHeight, a_nDpi);
		CMLog.d("[Engine]", "[In]a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|a_nDpi:" + a_nDpi);
		Native.IInitialize((a_nWidth), (a_nHeight), 8, 1, 1, 16, 0, a_nDpi);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The engine is finalised only while isInit() reports true. Calling this before
	 * initialisation, or calling it again, makes no native call and only logs.
	 */
	@Override
	public void IFinalize()
	{
		CMLog.d("[Engine]", "IFinalize");
		if (isInit())
			Native.IFinalize();
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Opening a file records it in the opened-file list before the engine sees it. The size, load
	 * type, locale, orientation, temp path and bookmark path are forwarded, with fixed zeros in
	 * between.
	 */
	@Override
	public void IOpen( String a_sFilePath, int a_nWidth, int a_nHeight, int  EEV_FILE_LOAD_TYPE, int a_nLocale , int bLandScape, String a_sTempPath, String a_sBookMarkPath)
	{
		CMLog.d("[Engine]", "[In]a_sFilePath:" + a_sFilePath  + "|a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|EEV_FILE_LOAD_TYPE:" + EEV_FILE_LOAD_TYPE  + "|a_nLocale:" + a_nLocale  + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath + "|a_sBookMarkPath:" + a_sBookMarkPath);
		// The path is recorded first, so the ITimer-independent bundle built by AddOpendFileList
		// takes Ev.clone() and the interface handle from before this open. A path that is already
		// listed makes AddOpendFileList return false, but that result is ignored here and the open
		// still goes ahead.
		this.AddOpendFileList(a_sFilePath, a_sTempPath);
	    	
		// Seven zeros sit between the load type and the locale. Callers cannot set those slots
		// through this method.
		Native.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0, 0, 0, 0, 0, 0, a_nLocale, bLandScape,a_sTempPath, a_sBookMarkPath);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The password is masked in the log as four asterisks and reaches only Native.IOpenEx. The
	 * temp path is used only for the opened-file list and is not passed to the engine, unlike
	 * IOpen.
	 */
	@Override
	public void IOpenEx(String a_sFilePath, String a_sPassword, String a_sTempPath)
	{
		CMLog.d("[Engine]", "[In]a_sFilePath:" + a_sFilePath  + "|a_sPassword:****"  + "|a_sTempPath:" + a_sTempPath);
	    this.AddOpendFileList(a_sFilePath, a_sTempPath);
	    Native.IOpenEx(a_sFilePath, a_sPassword);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The order is native close, then timer stop, then Ev.clear(). This method does not remove the
	 * path from the opened-file list; DeleteOpenedFileList does that, so a later IOpen of the same
	 * path is treated as a duplicate until it is called.
	 */
	@Override
	public void IClose()
	{
		CMLog.d("[Engine]", "IClose");
		Native.IClose();
		CMLog.i("[Engine]", "[Out]");
		// The tick loop is stopped only after the native close returns. The listeners stay
		// attached, so the OnCloseDoc that follows still reaches the document screen; the next
		// ISetListener replaces them.
		mHandler.setOperationTimer(false);
		Ev.clear();
	}
	
	/**
	 * The caller's area object goes to the engine in a single call. Nothing here keeps a copy, so
	 * IGetFrameDetectionArea reads back through the engine rather than from this argument.
	 */
	@Override
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea)
	{
		CMLog.d("[Engine]", "[In]");
		Native.ISetFrameDetectionArea(frameDetectionArea);
		CMLog.i("[Engine]", "[Out]");

	}
	
	/**
	 * Native fills the object returned by Ev.getFrameDetectionArea(). The log and the return both
	 * call that getter again, so the result reflects the fill only when the getter yields the same
	 * object it gave for the native call. The same fill-then-reread pattern is used by most
	 * structure getters below.
	 */
	@Override
	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea()
	{
		CMLog.d("[Engine]", "IGetFrameDetectionArea");
		Native.IGetFrameDetectionArea(Ev.getFrameDetectionArea());
		CMLog.i("[Engine]", "[Out] Result:" + Ev.getFrameDetectionArea());
		return Ev.getFrameDetectionArea();
	}
	
	/**
	 * The move type and page number pass through unchecked. Page bounds, and what happens to an
	 * out-of-range page, are decided by the engine.
	 */
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		CMLog.d("[Engine]", "[In]EEV_MOVE_TYPE:" + EEV_MOVE_TYPE  + "|a_nPage:" + a_nPage);
		Native.IMovePage( EEV_MOVE_TYPE, a_nPage);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * a_bI is an int flag forwarded as is, so the meaning of zero and non-zero is the engine's
	 * convention, not a Java boolean.
	 */
	@Override
	public void IZoomInOut(int a_bI, int   EEV_KEY_TYPE)
	{
		CMLog.d("[Engine]", "[In]a_bI:" + a_bI + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);
		
		Native.IZoomInOut( a_bI, EEV_KEY_TYPE);
		CMLog.i("[Engine]", "[Out]");
	}
    
    

	
	/**
	 * The two velocities go to the engine without scaling or clamping. Whatever units the caller
	 * measured in are the ones the engine receives.
	 */
	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)
	{
		CMLog.d("[Engine]", "[In]a_nVelocityX:" + a_nVelocityX + "|a_nVelocityY:" + a_nVelocityY);
		Native.IFlick(a_nVelocityX, a_nVelocityY);
		CMLog.i("[Engine]", "[Out]");
		
	}
	
	private int m_BackupZoom =0;
	
	/**
	 * All eleven arguments keep their order from this signature to the native call. The step flag
	 * and the zoom-centre flag are ints, not booleans, so callers pass 0 or non-zero.
	 */
	@Override
	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY)
	{
		CMLog.d("[Engine]", "[In]EEV_ZOOM_TYPE:" + EEV_ZOOM_TYPE  + "|a_nScale:" + a_nScale  + "|a_nSx:" + a_nSx  + "|a_nSy:" + a_nSy  + "|a_nEx:" + a_nEx  + "|a_nEy:" + a_nEy
				+ "|EEV_KEY_TYPE:" + EEV_KEY_TYPE  + "|a_bStep:" + a_bStep  + "|a_bHaveZoomCenter:" + a_bHaveZoomCenter  + "|a_nZoomCenterX:" + a_nZoomCenterX  + "|a_nZoomCenterY:" + a_nZoomCenterY);

		
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
		CMLog.i("[Engine]", "[Out]");
		
	}
	
	/**
	 * The field is public and assigned only through setOnZoomChangeListener in this class. Code
	 * that reads it must handle null, which is its initial value.
	 */
	public EvInterface.OnZoomChangeListener m_oZoomChangedListener = null;
	/**
	 * The listener is only stored. Registering it makes no native call, and a second call replaces
	 * the first listener.
	 */
	@Override
	public void setOnZoomChangeListener(EvInterface.OnZoomChangeListener oListener)
	{
		CMLog.d("[Engine]", "setOnZoomChangeListener"); 
		m_oZoomChangedListener = oListener;
	}
	
	/**
	 * The scroll command, factor type, offsets and key type are forwarded in signature order with
	 * no adjustment here.
	 */
	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY, int EEV_KEY_TYPE)
	{
		CMLog.d("[Engine]", "[In]EEV_SCROLL_COMMAND_TYPE:" + EEV_SCROLL_COMMAND_TYPE  + "|EEV_SCROLL_FACTOR_TYPE:" + EEV_SCROLL_FACTOR_TYPE  + "|a_nOffsetX:" + a_nOffsetX  + "|a_nOffsetY:" + a_nOffsetY  + "|EEV_KEY_TYPE:" + EEV_KEY_TYPE);
		Native.IScroll( EEV_SCROLL_COMMAND_TYPE, EEV_SCROLL_FACTOR_TYPE, a_nOffsetX, a_nOffsetY, EEV_KEY_TYPE);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Both the rotate type and the angle reach the engine unchanged. Unlike IRotateFrame, this
	 * call carries a type code as well as the angle.
	 */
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
	
	/**
	 * The method takes no arguments, so the redraw covers whatever the engine considers current.
	 */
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
	
	/**
	 * Two trailing zeros are appended after the caller's width and height. IPivotScreen, with the
	 * same three inputs, sends no extra values.
	 */
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		CMLog.d("[Engine]", "[In]bLandScape:" + bLandScape  + "|a_nWidth:" + a_nWidth  + "|a_nHeight" + a_nHeight);
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight,0,0);
		CMLog.i("[Engine]", "[Out]");
	}

	/**
	 * The method only logs. The display mode argument is not forwarded to the engine.
	 */
	@Override
	public void IChangeDisplay(int EEV_DISPLAY_MODE_TYPE){
		
		CMLog.d("[Engine]", "IChangeDisplay");
			
	}
	
	/**
	 * The same three values as IChangeScreen are sent to a different engine entry, without the two
	 * extra zeros.
	 */
	@Override
	public void IPivotScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		CMLog.d("[Engine]", "[In]bLandScape:" + bLandScape + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		Native.IPivotScreen(bLandScape, a_nWidth, a_nHeight);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The on/off flag is logged by name only and is not forwarded.
	 */
	@Override
	public void IScreenCaptureModeOnOff(int a_bOn)
	{
		CMLog.d("[Engine]", "IScreenCaptureModeOnOff");
	}
	
	/**
	 * The six page-map values keep their order. The two flags are ints, so the engine decides how
	 * non-zero values are read.
	 */
	@Override
	public void ISetPageMap(int EEV_PAGEMAP_COMMAND_TYPE,  int a_bDrawContents, int EEV_PAGEMAP_POSITION_TYPE, int a_bGenerateDrawEvt, int a_nRowMargin, int a_nColMargin)
	{
		CMLog.d("[Engine]", "[In]EEV_PAGEMAP_COMMAND_TYPE:" + EEV_PAGEMAP_COMMAND_TYPE  + "|a_bDrawContents:" + a_bDrawContents  + "|EEV_PAGEMAP_POSITION_TYPE:" + EEV_PAGEMAP_POSITION_TYPE  + "|a_bGenerateDrawEvt:" + a_bGenerateDrawEvt  + "|a_nRowMargin:" + a_nRowMargin  + "|a_nColMargin:" + a_nColMargin);
		Native.ISetPageMap(EEV_PAGEMAP_COMMAND_TYPE, a_bDrawContents, EEV_PAGEMAP_POSITION_TYPE, a_bGenerateDrawEvt, a_nRowMargin, a_nColMargin);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The thumbnail request runs under the class-wide mEvLock. Two instances asking for thumbnails
	 * at once therefore queue behind each other and behind property and slide-effect calls, but
	 * not behind timer ticks.
	 */
	@Override
	public void IThumbnail(int EEV_THUMBNAIL_MODE_TYPE, int a_nPages, int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		CMLog.d("[Engine]", "[In]EEV_THUMBNAIL_MODE_TYPE:" + EEV_THUMBNAIL_MODE_TYPE  + "|a_nPages:" + a_nPages  + "|a_nWidth:" + a_nWidth  + "|a_nHeight:" + a_nHeight  + "|a_nStartPage:" + a_nStartPage);
		synchronized (mEvLock)
		{
	        Native.IThumbnail(EEV_THUMBNAIL_MODE_TYPE, a_nPages, a_nWidth, a_nHeight, a_nStartPage);
		}
	    CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The call runs under mEvLock like IThumbnail. The trailing 0 is fixed, and the output path
	 * goes to the engine as given.
	 */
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
	
	/**
	 * The flag is an int, not a boolean, and it reaches the engine unchanged.
	 */
	@Override
	public void IBookMarkOnOff(int a_bOn)
	{
		CMLog.d("[Engine]", "[In]a_bOn:" + a_bOn);
		Native.IBookMarkOnOff(a_bOn);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Saving takes no path. The bookmark target is whatever the engine tied to the current
	 * document, for example the bookmark path given to IOpen.
	 */
	@Override
	public void ISaveBookMark()
	{
		CMLog.d("[Engine]", "ISaveBookMark");
		Native.ISaveBookMark();
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Applying takes no arguments and works on the engine's current document.
	 */
	@Override
	public void IApplyBookMark()
	{
		CMLog.d("[Engine]", "IApplyBookMark");
		Native.IApplyBookMark();
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Unlike IRemoveAllBookMark, this names a file path, so the removal is aimed at that file's
	 * bookmark entry.
	 */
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
	
	/**
	 * The mode and the screen position are passed straight through. Any coordinate conversion
	 * belongs to the caller or the engine.
	 */
	@Override
	public void IHyperLink(int EEV_HYPERLIK_MODE, int a_nXPos, int a_nYPos)
	{
		CMLog.d("[Engine]", "[In]EEV_HYPERLIK_MODE:" + EEV_HYPERLIK_MODE  + "|a_nXPos:" + a_nXPos  + "|a_nYPos:" + a_nYPos);
		Native.IHyperLink( EEV_HYPERLIK_MODE, a_nXPos, a_nYPos);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * This takes no arguments and only forwards to the engine's end call.
	 */
	@Override
	public void IHyperLinkEnd()
	{
		CMLog.d("[Engine]", "IHyperLinkEnd");
		Native.IHyperLinkEnd();
		CMLog.i("[Engine]", "[Out]");
	}
	
	
	/**
	 * The four flags are ints, not booleans, so 0 or non-zero is the engine's choice. The find
	 * string is passed as is, including null or empty.
	 */
	@Override
	public void ISearchStart(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, int a_bFixedZoom)
	{
		CMLog.d("[Engine]", "[In]a_sFind:" + a_sFind  + "|a_bMatchWord:" + a_bMatchWord  + "|a_bCase:" + a_bCase  + "|a_bDirUp:" + a_bDirUp  + "|a_bFixedZoom:" + a_bFixedZoom);
		Native.ISearchStart(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_bFixedZoom);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * Stopping takes no arguments. It ends whatever search the engine has running.
	 */
	@Override
	public void ISearchStop()
	{
		CMLog.d("[Engine]", "ISearchStop");
		Native.ISearchStop();
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The word search starts from a screen position rather than from a text argument.
	 */
	@Override
	public void IFindWordStart(int a_nXpos, int a_nYpos)
	{
		CMLog.d("[Engine]", "[In]a_nXpos:" + a_nXpos  + "|a_nYpos:" + a_nYpos);
		Native.IFindWordStart(a_nXpos, a_nYpos);
		CMLog.i("[Engine]", "[Out]");
	}
	 
	/**
	 * The direction is an int flag forwarded unchanged.
	 */
	@Override
	public void IFindWordNext(int a_bDirUp)
	{
		CMLog.d("[Engine]", "[In]a_bDirUp:" + a_bDirUp);
		Native.IFindWordNext(a_bDirUp);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The next match is chosen by screen position instead of direction, unlike IFindWordNext.
	 */
	@Override
	public void IFindWordNextByPos(int a_nXpos, int a_nYpos)
	{
		CMLog.d("[Engine]", "[In]a_nXpos" + a_nXpos   + "|a_nYpos:" + a_nYpos);
		Native.IFindWordNextByPos(a_nXpos, a_nYpos);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * This forwards to the engine's stop call with no state of its own.
	 */
	@Override
	public void IFindWordStop()
	{
		CMLog.d("[Engine]", "IFindWordStop");
		Native.IFindWordStop();
		CMLog.i("[Engine]", "[Out]");
	}
	 
	/**
	 * The method only logs. None of its seven arguments reach the engine.
	 */
	@Override
	public void IMemo(int EEV_MEMO_TYPE, String a_sText, int a_nSelIndex, int a_nXpos, int a_nYpos, int a_nIconW, int a_nIconH)
	{
		CMLog.d("[Engine]", "IMemo");
	}
	
	/**
	 * The method logs its name. The play type, action and Y range are not forwarded.
	 */
	@Override
	public void ITextPlay(int EEV_TEXTPLAY_TYPE, int a_bAction, int a_nSYPos, int a_nEYPos)
	{
		CMLog.d("[Engine]", "ITextPlay");
	}
	
	/**
	 * This logs only. Printing in this class goes through ISetPrint and ISetPrintEx instead.
	 */
	@Override
	public void IPrint(int EEV_PRIT_PAPER_TYPE, int a_nStartPage, int a_nEndPage, String a_sFilePath)
	{
		CMLog.d("[Engine]", "IPrint");
	}
	
	/**
	 * mbSuspend is written before the engine call. A tick that runs after this line already sees
	 * the new value: non-zero skips the native tick and stops the loop from reposting. Writing 0
	 * posts no tick itself, so ticking resumes only through a later setOperationTimer(true).
	 */
	@Override
	public void IThreadSuspend(int a_bSuspend)
	{
		CMLog.d("[Engine]", "[In]a_bSuspend:" + a_bSuspend);
		mbSuspend = a_bSuspend;
		Native.IThreadSuspend( a_bSuspend);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * The cancel request goes to the engine with no argument and no local state change.
	 */
	@Override
	public void ICancel()
	{
		CMLog.d("[Engine]", "ICancel");
		Native.ICancel();
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * No engine call and no log happen here. The result is whatever Ev.getConfigInfo() returns at
	 * this moment.
	 */
	@Override
	public EV.CONFIG_INFO IGetConfig()
	{
		return Ev.getConfigInfo();
	}
	
	/**
	 * The fill, the log and the return all sit inside mEvLock. Another caller using ISetProperties
	 * under the same lock cannot run between this fill and the read-back.
	 */
	@Override
	public EV.PROPERTIES IGetProperties()
	{
		CMLog.d("[Engine]", "IGetProperties");
		synchronized (mEvLock)
		{
			Native.IGetProperties(Ev.getProperties());
		    CMLog.i("[Engine]", "[Out] Result:" + Ev.getProperties());
		    return Ev.getProperties();
		}
	}
	
	/**
	 * Writing properties takes the same mEvLock as IGetProperties, so a write and a read-back do
	 * not interleave. The log line runs outside the lock.
	 */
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
		// All six values keep signature order. The three trailing flags are ints, so the engine
		// interprets 0 and non-zero.
		Native.IChangeViewMode(EEV_VIEW_MODE, nWidth, nHeight, bCanSelection, bFixedHeader, bDraw);
		CMLog.i("[Engine]", "[Out]");
	}

	/***********************************************************************************************
	 * Interface 메시지 로그 출력용 메소드                         									   *
	 ***********************************************************************************************/	

	/* Document */
	@Override
	public void INewDocument(String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath) {					CMLog.d( "[Engine]", "[In]a_sFilePath:" + a_sFilePath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_eLoadType:" + a_eLoadType
																																																														 + "|a_eNewTemplatePPT:" + a_eNewTemplatePPT + "|a_nLocale:" + a_nLocale
																																																														 + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath
																																																														 + "|a_sBookMarkPath:" + a_sBookMarkPath );
																																																				// Unlike IOpen, creating a new document does not
																																																				// call AddOpendFileList, so a new document's path is
																																																				// not added to the opened-file list here.
																																																				Native.INewDocument(a_sFilePath, a_nWidth, a_nHeight, a_eLoadType, a_eNewTemplatePPT, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath);
																																																												CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISaveDocument(String a_pszFilePath, int nSaveOption) {											CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + nSaveOption);
																																																					// The path and save option go straight to the
																																																					// engine. ITempSaveDocument reuses this same native
																																																					// entry with a fixed option.
																																																					Native.ISaveDocument(a_pszFilePath, nSaveOption);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ITempSaveDocument(String a_pszFilePath) {														CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath);
																																																					// This is Native.ISaveDocument with nSaveOption
																																																					// fixed at 1. Calling ISaveDocument(path, 1) sends
																																																					// the same thing.
																																																					Native.ISaveDocument(a_pszFilePath, 1);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IExportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray) {											CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath + "|a_nCount:" + a_nCount
																																																																		 + "|a_nPageArray:" + Arrays.toString(a_nPageArray));
																																																				// a_nCount is sent separately from the array.
																																																				// Nothing here checks that it matches
																																																				// a_nPageArray.length, and a null array is logged as
																																																				// "null" by Arrays.toString.
																																																				Native.IExportPDF(a_pszFilePath, a_nCount, a_nPageArray);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IEditDocument(int EEV_EDIT_DOCUMENT, int nDataType, String data) {
																																																				CMLog.d( "[Engine]", "[In]EEV_EDIT_DOCUMENT" + EEV_EDIT_DOCUMENT + "|nDataType:" + nDataType + "|data:" + data);
																																																								// The edit code, data type and data string pass
																																																								// through. The string is logged in full before the
																																																								// call.
																																																								Native.IEditDocument(EEV_EDIT_DOCUMENT, nDataType, data);
																																																												CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetFontAttribute(String a_pszFont, int a_nFSize, int a_nUNum, int a_nMaskAtt, int a_nFontAtt, int a_nFColor, int a_nBColor, int a_nUColor, int a_nWidth, int a_nHeight, boolean aUndo) {	CMLog.d( "[Engine]", "[In]a_pszFont:" + a_pszFont + "|a_nFSize:" + a_nFSize + "|a_nUNum:" + a_nUNum
																																																																																																								+ "|a_nMaskAtt:" + a_nMaskAtt + "|a_nFontAtt:" + a_nFontAtt
																																																																																																								+ "|a_nFColor:" + a_nFColor + "|a_nBColor:" + a_nBColor
																																																																																																								+ "|a_nUColor:" + a_nUColor + "|a_nWidth:" + a_nWidth
																																																																																																								+ "|a_nHeight:" + a_nHeight + "|aUndo:" + aUndo );		
																																																																																															   // aUndo stays a Java boolean here, while several
																																																																																															   // sheet setters below turn their undo flag into 1 or
																																																																																															   // 0 before calling Native.
																																																																																															   Native.ISetFontAttribute(a_pszFont, a_nFSize, a_nUNum, a_nMaskAtt, a_nFontAtt, a_nFColor, a_nBColor, a_nUColor, a_nWidth, a_nHeight, aUndo);
																																																																																																													CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetObjectAttribute(int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean aUndo) {
																																																				CMLog.d( "[Engine]", "[In]aObjMastAtt:" + aObjMastAtt + "|aFillColor:" + aFillColor + "|aGradient:" + aGradient
																																																																												 + "|aBorderColor:" + aBorderColor + "|aBorderThick:" + aBorderThick
																																																																												 + "|aBorderStyle:" + aBorderStyle + "|aWidth:" + aWidth + "|aHeight:" + aHeight
																																																																												 + "|aArrowType:" + aArrowType + "|aRate:" + aRate + "|aUndo:" + aUndo);				
																																																																// The object attributes go through in the order
																																																																// logged, with aUndo kept as a boolean.
																																																																Native.ISetObjectAttribute(aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aUndo);	
																																																																								CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum) {							CMLog.d( "[Engine]", "[In]a_nRow:" + a_nRow + "|a_nCol:" + a_nCol + "|a_nStyleNum:" + a_nStyleNum);
																																																					// All four values reach the engine, including
																																																					// a_nColor.
																																																					Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IRedoUndo(int EEV_REDO_UNDO) {																CMLog.d( "[Engine]", "IRedoUndo" );
																																																									// One method serves both directions. The
																																																									// EEV_REDO_UNDO code chooses redo or undo in the
																																																									// engine.
																																																									Native.IRedoUndo(EEV_REDO_UNDO);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public int IGetTopUndoDataInfo() {																		CMLog.d( "[Engine]", "IGetTopUndoDataInfo" );
																								// The engine's int result is returned unchanged. Its
																								// encoding belongs to the engine.
																								int result = Native.IGetTopUndoDataInfo();
																										   CMLog.i( "[Engine]", "[Out] Result:" + result );
																													return result;
	}
	
	@Override
	public int IGetTopRedoDataInfo() {																	    CMLog.d( "[Engine]", "IGetTopRedoDataInfo" );
																								int result = Native.IGetTopRedoDataInfo();
																										   CMLog.i( "[Engine]", "[Out] Result:" + result );
																													return result; 
	}
	
	@Override
	public void IInputChar(int a_wCode) {																		CMLog.d( "[Engine]", "[In]a_wCode:" + a_wCode);
																																																					// The character code is an int, so a code point
																																																					// above 0xFFFF can be passed as one value.
																																																					Native.IInputChar(a_wCode);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICaretMove(int EEV_CARET_MOVE, int a_eFunctionKey) {										CMLog.d( "[Engine]", "[In]EEV_CARET_MOVE:" + EEV_CARET_MOVE + "|a_eFunctionKey:" + a_eFunctionKey);
																																																					// The move code and the function-key value are
																																																					// forwarded as a pair without checks.
																																																					Native.ICaretMove(EEV_CARET_MOVE, a_eFunctionKey);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICaretShow(int a_bCaret) {																	CMLog.d( "[Engine]", "[In]a_bCaret:" + a_bCaret);
																																																					// The show flag is an int and is forwarded
																																																					// unchanged.
																																																					Native.ICaretShow(a_bCaret);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public EV.CARET_POS IGetCaretPos() {
				CMLog.d( "[Engine]", "IGetCaretPos" );
																// The position is filled into the object from
																// Ev.getCaretPos() and then read back through that
																// getter, as in IGetFrameDetectionArea.
																Native.IGetCaretPos( Ev.getCaretPos() );
						  EV.CARET_POS result = Ev.getCaretPos();
							CMLog.i( "[Engine]", "[Out] Result:" + result );
									   return result;
	}

	@Override
	public void ICaretMark(int EEV_CARET_MARK, int nSelectMode) {										CMLog.d( "[Engine]", "[In]EEV_CARET_MARK:" + EEV_CARET_MARK + "|nSelectMode:" + nSelectMode);
																																																				// The mark code and the selection mode pass through
																																																				// unchanged.
																																																				Native.ICaretMark(EEV_CARET_MARK, nSelectMode);
																																																									CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IBulletNumbering(int EEV_BULLET_NUMBERIG, int EEV_BULLETNUMBER_TYPE, int bNumberReset) {	   CMLog.d( "[Engine]", "[In]EEV_BULLET_NUMBERIG:" + EEV_BULLET_NUMBERIG + "|EEV_BULLETNUMBER_TYPE:" + EEV_BULLETNUMBER_TYPE
																																																													  + "|bNumberReset:" + bNumberReset);
																																														// The bullet command, the numbering type and the
																																														// reset flag keep their order.
																																														Native.IBulletNumbering(EEV_BULLET_NUMBERIG, EEV_BULLETNUMBER_TYPE, bNumberReset);
																																																							CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IVideoInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, String strVideoPath, boolean bLinkedVideo) {	CMLog.d( "[Engine]", "[In]a_pImgPath:" + a_pImgPath + "|a_bitmap:" + a_bitmap + "|a_nWidth:" + a_nWidth
																																																																																			  + "|a_nHeight:" + a_nHeight + "|a_bReplace:" + a_bReplace
																																																																																			  + "|strVideoPath:" + strVideoPath + "|bLinkedVideo:" + bLinkedVideo);
													// Both an image path and a Bitmap are passed. This
													// method does not choose between them; the engine
													// receives both, along with the video path and the
													// linked flag.
													Native.IVideoInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, strVideoPath, bLinkedVideo);
																															CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY) {   CMLog.d( "[Engine]", "[In]a_pImgPath:" + a_pImgPath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight
																																																												 		  + "|a_bReplace:" + a_bReplace + "|a_bPosUse:" + a_bPosUse
																																																												 		  + "|a_nX:" + a_nX + "|a_nY:" + a_nY );
																																												 // The Bitmap is forwarded but left out of the log
																																												 // line, unlike IVideoInsert. a_bPosUse tells the
																																												 // engine whether a_nX and a_nY apply.
																																												 Native.IImageInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY);
																																																																		   CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IInsertString(String aszTemp, int nCompType, int nPos, int nStrLen) {							CMLog.d( "[Engine]", "[In]aszTemp:" + aszTemp + "|nCompType:" + nCompType
																																																					  + "|nPos:" + nPos + "|nStrLen:" + nStrLen);
																																											// The string, composition type, position and length
																																											// are sent together. nStrLen is not checked against
																																											// aszTemp.length() here.
																																											Native.IInsertString(aszTemp, nCompType, nPos, nStrLen);
																																																								CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IParagraphAlign(int EEV_PARAGRAPH_ALIGN) {												CMLog.d( "[Engine]", "[In]EEV_PARAGRAPH_ALIGN:" + EEV_PARAGRAPH_ALIGN);
																																																					// The alignment code passes through without a range
																																																					// check.
																																																					Native.IParagraphAlign(EEV_PARAGRAPH_ALIGN);
																																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetModeStatus(int EEV_VIEW_MODE) {														CMLog.d( "[Engine]", "[In]EEV_VIEW_MODE:" + EEV_VIEW_MODE);
																									   // The mode passes through with no local record of
																									   // it. IGetEditorMode asks the engine for its mode
																									   // afresh.
																									   Native.ISetModeStatus(EEV_VIEW_MODE);
																																			CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IEditPageRedrawBitmap() {																CMLog.d( "[Engine]", "IEditPageRedrawBitmap" );
																								   // This asks the engine to redraw the edit page
																								   // bitmap, with no arguments.
																								   Native.IEditPageRedrawBitmap();
																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IShowHideImage(int EEV_WORD_SHOW_HIDE) {												CMLog.d( "[Engine]", "[In]EEV_WORD_SHOW_HIDE:" + EEV_WORD_SHOW_HIDE);
																																									// The show/hide code passes through unchanged.
																																									Native.IShowHideImage(EEV_WORD_SHOW_HIDE);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IHIDAction(int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers, int a_nTime, int a_nPressure) { 	CMLog.d( "[Engine]", "[In]EEV_HID_ACTION:" + EEV_HID_ACTION + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos
																																																											+ "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime
																																																											+ "|a_nPressure:" + a_nPressure);
																									   // Pointer events carry position, modifiers, time and
																									   // pressure to the engine in one call, in the order
																									   // logged.
																									   Native.IHIDAction(EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers, a_nTime, a_nPressure);
																																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICharInsert(int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat) {					 CMLog.d( "[Engine]", "[In]EEV_CHAR_IPUT:" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode
																																																												+ "|a_nRepeat:" + a_nRepeat);
																											// a_nRepeat is sent as a count alongside the code;
																											// this method does not loop itself.
																											Native.ICharInsert(EEV_CHAR_IPUT, a_wCode, a_nRepeat);
																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellEdit(int EDIT_MODE, int EDIT_TYPE) {												  CMLog.d( "[Engine]", "[In]EDIT_MODE:" + EDIT_MODE + "|EDIT_TYPE:" + EDIT_TYPE);
																																				// The edit mode and edit type are forwarded as a
																																				// pair.
																																				Native.ICellEdit(EDIT_MODE, EDIT_TYPE);
																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellInsertDelete(int EEV_CELL_ISERT_DELETE, int a_nCellType) {				  CMLog.d( "[Engine]", "[In]EEV_CELL_ISERT_DELETE:" + EEV_CELL_ISERT_DELETE + "|a_nCellType:" + a_nCellType);
																																				 // The insert/delete code and cell type pass through
																																				 // unchanged.
																																				 Native.ICellInsertDelete(EEV_CELL_ISERT_DELETE, a_nCellType);
																																																		 CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol) {			CMLog.d( "[Engine]", "[In]EEV_WORD_CELL_MERGE_SEP:" + EEV_WORD_CELL_MERGE_SEP
																																										 + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
																														 // The merge/split code comes with a row and column
																														 // count.
																														 Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP, a_nRow, a_nCol);
																																																   CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT) {									 		 CMLog.d( "[Engine]", "[In]EEV_WORD_CELL_WIDTH_HEIGHT:" + EEV_WORD_CELL_WIDTH_HEIGHT );
																														// The single code chooses the equal-size operation
																														// in the engine.
																														Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
																																																		CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IIndentation(int EEV_IDENTATION) {														 CMLog.d( "[Engine]", "[In]EEV_IDENTATION:" + EEV_IDENTATION );
																									    // The indentation code passes through without local
																									    // state.
																									    Native.IIndentation(EEV_IDENTATION);
																																					CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IBookmarkEditor(int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark) {					 CMLog.d( "[Engine]", "[In]EEV_BOOKMARK_EDITOR_MODE:" + EEV_BOOKMARK_EDITOR_MODE + "|a_pszBookmark:" + a_pszBookmark);
																									   // The mode and bookmark name pass through. A null
																									   // name is logged as "null" and forwarded unchanged.
																									   Native.IBookmarkEditor(EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark);
																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IHyperlinkEditor(String a_pszHyperText, String a_pszHyperLink) {						  CMLog.d( "[Engine]", "[In]a_pszHyperText:" + a_pszHyperText + "|a_pszHyperLink:" + a_pszHyperLink);
																										// Display text and link target are passed together
																										// in that order.
																										Native.IHyperlinkEditor(a_pszHyperText, a_pszHyperLink);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IPopupOffset(int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom) {	CMLog.d( "[Engine]", "[In]EEV_POPUP_ONOFF:" + EEV_POPUP_ONOFF + "|a_nLeft:" + a_nLeft
																																																+ "|a_nRight:" + a_nRight + "|a_nTop:" + a_nTop + "|a_nBottom:" + a_nBottom );		
																																		  // The on/off code and four edge offsets keep their
																																		  // signature order.
																																		  Native.IPopupOffset(EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom);
																																																             CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetParaAttribute(int a_VAlign, int a_HAlign, int a_nLeftMargineValue, int a_nRightMarginValue, int a_nFirstLineType, int a_nFirstLineValue, int a_nLineSpace, int a_nLineSpaceValue, int a_nParaTopValue, int a_nParaBottomValue) {
																										CMLog.d( "[Engine]", "[In]a_VAlign:" + a_VAlign + "|a_HAlign:" + a_HAlign + "|a_nLeftMargineValue:" + a_nLeftMargineValue 
																																		  + "|a_nRightMarginValue:" + a_nRightMarginValue + "|a_nFirstLineType:" + a_nFirstLineType + "|a_nFirstLineValue:" + a_nFirstLineValue 
																																		  + "|a_nLineSpace:" + a_nLineSpace + "|a_nLineSpaceValue:" + a_nLineSpaceValue + "|a_nParaTopValue:" + a_nParaTopValue 
																																		  + "|a_nParaBottomValue:" + a_nParaBottomValue  );
																			   // All ten paragraph values go to the engine in
																			   // signature order, matching the log.
																			   Native.ISetParaAttribute(a_VAlign, a_HAlign, a_nLeftMargineValue, a_nRightMarginValue, a_nFirstLineType, a_nFirstLineValue, a_nLineSpace, a_nLineSpaceValue, a_nParaTopValue, a_nParaBottomValue);
																																	CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode) {
																									   CMLog.d( "[Engine]", "[In]a_sFind:" + a_sFind + "|a_bMathchWord:" + a_bMathchWord + "|a_bCase:" + a_bCase
																																									+ "|a_bDirUp:" + a_bDirUp + "|a_sReplace:" + a_sReplace + "|bReplaceMode:" + bReplaceMode );
																																		 // Find and replace travel together with their flags.
																																		 // bReplaceMode decides in the engine whether one
																																		 // match or more is replaced.
																																		 Native.ISetReplace(a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode);
																																																								 CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetWebMode() {																									CMLog.d( "[Engine]", "ISetWebMode" );
																																					  // This switches the engine to web mode. IsWebMode
																																					  // reads the state back from the engine.
																																					  Native.ISetWebMode();
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetPrintMode() {																								CMLog.d( "[Engine]", "ISetPrintMode" );
																																					// Print mode is set with no arguments, the
																																					// counterpart of ISetWebMode.
																																					Native.ISetPrintMode();
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISelectAll() {																									CMLog.d( "[Engine]", "ISelectAll" );
																																					 // This is a separate native entry from ISellectAll,
																																					 // which the sheet code below uses.
																																					 Native.ISelectAll();
																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetLineSpace( int a_LineSpaceType ) {																			CMLog.d( "[Engine]", "[In]a_LineSpaceType:" + a_LineSpaceType );
																																					// The line-space type passes through unchanged.
																																					Native.ISetLineSpace(a_LineSpaceType);
																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetLineShape( int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LIE_ARROW_TYPE, int a_LineColor ) {			    CMLog.d( "[Engine]", "[In]EEV_BORDER_STYLE:" + EEV_BORDER_STYLE + "|a_LineThickness:" + a_LineThickness
																																										 + "|EEV_LIE_ARROW_TYPE:" + EEV_LIE_ARROW_TYPE + "|a_LineColor:" + a_LineColor );
																														  // Style, thickness, arrow type and colour reach the
																														  // engine in signature order.
																														  Native.ISetLineShape(EEV_BORDER_STYLE, a_LineThickness, EEV_LIE_ARROW_TYPE, a_LineColor);
																																																				CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetTemplateShape(int a_nShapeType, int a_nShapeColor) {												 CMLog.d( "[Engine]", "[In]|a_nShapeType:" + a_nShapeType + "|a_nShapeColor:" + a_nShapeColor);
																																				// The shape type and colour pass straight through.
																																				Native.ISetTemplateShape(a_nShapeType, a_nShapeColor);
																																									  CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetColors(int nMask, int nForeColor, int nBackColor) {													 CMLog.d( "[Engine]", "[In]nMask:" + nMask + "|nForeColor:" + nForeColor + "|nBackColor:" + nBackColor);
																																				// nMask chooses in the engine which of the two
																																				// colours applies.
																																				Native.ISetColors(nMask, nForeColor, nBackColor);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISlideManage(int EV_SLIDE_MANAGE_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE) {		CMLog.d( "[Engine]", "[In]EV_SLIDE_MANAGE_TYPE:" + EV_SLIDE_MANAGE_TYPE + "|a_nCurrentPageNumber:" + a_nCurrentPageNumber 
																																											   + "|EEV_SLIDE_TEMPLATE_TYPE:" + EEV_SLIDE_TEMPLATE_TYPE);
																									      // This is the single engine entry for slide
																									      // commands. ISlideAddMove, ISlideCopy, ISlideCut,
																									      // ISlidePaste and ISetSlideLayout all reach the
																									      // engine through this method, and so get its
																									      // logging.
																									      Native.ISlideManage(EV_SLIDE_MANAGE_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE);
																																															CMLog.i( "[Engine]", "[Out]" );
	}	
	
	/**
	 * The add type is handed to ISlideManage as its command code. Any override of ISlideManage in
	 * a subclass also applies to these wrappers.
	 */
	@Override public void ISlideAddMove(int EV_SLIDE_ADD_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE) 	
	{ CMLog.d("[Engine]","ISlideAddMove"); ISlideManage(EV_SLIDE_ADD_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE); }	
	/**
	 * This sends command code 7 for the given page, with a template of 0.
	 */
	@Override public void ISlideCopy(int nPage)	{ CMLog.d("[Engine]","ISlideCopy"); ISlideManage(7, nPage, 0); }	
	/**
	 * This sends command code 8 for the given page, with a template of 0.
	 */
	@Override public void ISlideCut(int nPage)	{ CMLog.d("[Engine]","ISlideCut"); ISlideManage( 8, nPage, 0); } // cursor위치에 존재하는 page를 삭제하고, 삭제전 해당 page를 cilpboard에 저장
	/**
	 * This sends command code 9 for the given page, with a template of 0.
	 */
	@Override public void ISlidePaste(int nPage){ CMLog.d("[Engine]","ISlidePaste"); ISlideManage( 9, nPage, 0); } // 현재페이지(cursor 위치) 다음에 page를 붙임

 	@Override
	public void IInsertTextBox(boolean aHori) {
		CMLog.d("[Engine]", "[In]aHori:" + aHori);
		// aHori is a boolean passed to the engine as is.
		Native.IInsertTextBox(aHori);		// CURSOR POSITION 위치에 TEXT BOX를 생성한다.
		CMLog.i("[Engine]", "[Out]");
	}
	@Override
	public void ISetScreenMode(int EV_SCREENMODE_TYPE) {
		CMLog.d("[Engine]", "[In]EV_SCREENMODE_TYPE:" + EV_SCREENMODE_TYPE);
		
		// The screen-mode type passes through unchanged.
		Native.ISetScreenMode(EV_SCREENMODE_TYPE);
		
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void IInsertShape(int a_nShape) {
		CMLog.d("[Engine]", "[In]a_nShape:" + a_nShape);
		// The shape code goes to the engine with no style. IInsertShapeStyle adds a style number.
		Native.IInsertShape(a_nShape);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override	public void IInsertShapeStyle( int a_nShape, int a_nStyleNum ) {
		CMLog.d("[Engine]", "[In]a_nShape:" + a_nShape + "|a_nStyleNum:" + a_nStyleNum);
		// This is IInsertShape with a style number added.
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override	public void IShapeInsertEx(int nShape, int nStyle, int nX, int nY, int nWidth, int nHeight, int nAngle) {
		CMLog.d("[Engine]", "[In]nShape:" + nShape + "|nStyle:" + nStyle + "|nX:" + nX + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|nAngle:" + nAngle);
		// Position, size and angle are passed together with the shape and style. The log line
		// leaves out nY, though the call sends it.
		Native.IShapeInsertEx(nShape, nStyle, nX, nY, nWidth, nHeight, nAngle);	
		CMLog.i("[Engine]", "[Out]");
	}
	
	// slide show
	@Override public void ISlideShow( int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview )	{ 
		// This six-argument form holds Native while it starts the show, so it cannot overlap a
		// timer tick. It fixes the last engine argument, bIsSkipEffect, to false.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_StartPage:" + a_StartPage + "|a_DualViewWidth:" + a_DualViewWidth + "|a_bPreview:" + a_bPreview);	
			Native.ISlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview, false);
		}
		CMLog.i("[Engine]", "[Out]");
	}
	/**
	 * Unlike the six-argument form, this one does not lock Native, so it can run alongside a timer
	 * tick. The caller chooses bIsSkipEffect.
	 */
	@Override public void ISlideShow( int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview, boolean bIsSkipEffect ) 
	{
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_StartPage:" + a_StartPage + "|a_DualViewWidth:" + a_DualViewWidth + "|a_DualViewHeight:" + a_DualViewHeight + "|a_bPreview:" + a_bPreview + "|bIsSkipEffect:" + bIsSkipEffect);
		Native.ISlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview, bIsSkipEffect);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISlideShowPlay( int a_PlayType )	{ 
		// The lock on Native is taken here and then again by the overload it calls. Java monitors
		// are re-entrant, so the same thread takes it twice without blocking.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShow int a_PlayType");	
			// The defaults are page 1 and animation index -1; the three-argument form passes these
			// on to the engine.
			ISlideShowPlay(a_PlayType, 1, -1);
		}
	}
	@Override public void ISlideShowPlay( int a_PlayType, int nPage, int nAnimationIndex ) {
		// The play type, page and animation index go to the engine with a fixed false as the
		// fourth argument, under the Native lock.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "[In]a_PlayType:" + a_PlayType + "|nPage:" + nPage + "|nAnimationIndex:" + nAnimationIndex);	
			Native.ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, false);
			CMLog.i("[Engine]", "[Out]");
		}
	}
	@Override public int IGetSlideShowPlay( int nPageNum, int nAnimationIndex ) {
		// The query holds Native, so its answer cannot be read mid-tick.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShowPlay int nPageNum, int nAnimationIndex");
			final int result = Native.IGetSlideShowPlay( nPageNum, nAnimationIndex );
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}

	@Override public void ISlideShowContinue()	{ 
		// Continuing the show holds Native like starting it does.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShowContinue");
			Native.ISlideShowContinue();
			CMLog.i("[Engine]", "[Out]");
		}
	}
	@Override public String IGetSlideShowVideoInfo(int a_nX, int a_nY, Rect rcVideo) {
		CMLog.d("[Engine]", "IGetSlideShowVideoInfo");
		// No lock is taken here, and the Rect goes to the engine alongside the position. The
		// returned string is logged and handed back as is, null included.
		final String result = Native.IGetSlideShowVideoInfo( a_nX, a_nY, rcVideo );
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsNoneEffect(int a_PlayType, int a_nPage) {
		// The effect check locks Native, while IIsNextEffect below does not.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IIsNoneEffect int a_PlayType, int a_nPage");
			final boolean result = Native.IIsNoneEffect( a_PlayType, a_nPage );
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	@Override public boolean IIsNextEffect() { 
		CMLog.d("[Engine]", "IIsNextEffect"); 
		// This runs without the Native lock, so it can run while a tick is in progress.
		final boolean result = Native.IIsNextEffect();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsSlideShow() { 
		CMLog.d("[Engine]", "IIsSlideShow"); 
		// The query runs without the Native lock.
		final boolean result = Native.IIsSlideShow();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsSlideShowing() {
		CMLog.d("[Engine]", "IIsSlideShowing"); 
		// The query runs without the Native lock.
		final boolean result = Native.IIsSlideShowing();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsWaitingFlag() {
		CMLog.d("[Engine]", "IIsWaitingFlag");
		// The query runs without the Native lock, unlike IIsWaitingStatus.
		final boolean result = Native.IIsWaitingFlag();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsWaitingStatus() {
		// The status check locks Native, so it does not read while a tick runs.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IIsWaitingStatus");
			final boolean result = Native.IIsWaitingStatus();
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	@Override public void IStopSlideEffect() { 
		// Stopping an effect holds Native, so it waits for any tick in progress to finish.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IStopSlideEffect");
			Native.IStopSlideEffect();
			CMLog.i("[Engine]", "[Out]");
		}
	}
	@Override public int IIsLastSlideShow( boolean bInPage )	
	{ 
		CMLog.d("[Engine]", "IIsLastSlideShow");
		// The call locks mEvLock, not Native, so it is serialised with thumbnail and effect calls
		// but can run during a timer tick.
		synchronized(mEvLock) {
			final int result = Native.IIsLastSlideShow(bInPage);
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}

	@Override public void ISlideNote( int a_Width, int a_Height, int a_PageNum )	{
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height+ "|a_PageNum:" + a_PageNum);
		// The note size and page number pass through without a lock.
		Native.ISlideNote( a_Width, a_Height, a_PageNum );
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen) {
		CMLog.d("[Engine]", "[In]a_nSlidePage:" + a_nSlidePage + "|a_pszSlideNote:" + a_pszSlideNote + "|a_nLen:" + a_nLen);
		// a_nLen is sent alongside the string and is not checked against its length.
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
		CMLog.i("[Engine]", "[Out]");
	}	
	@Override public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt) {
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_PageCnt:" + a_PageCnt);
		// Slide objects are started with a size and page count, without a lock.
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
		CMLog.i("[Engine]", "[Out]");
	}
 	/**
 	 * The method is synchronized on this and then locks Native, so it takes the instance lock
 	 * before Native. Any code that needs both locks must take them in this order, or two threads
 	 * could each wait on the other.
 	 */
 	@Override public synchronized void ISlideObjStartEx(int a_Width, int a_Height, float thumbnail_quality, int a_PageNum, boolean a_bModified) {
 		synchronized (Native)
 		{
			CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|thumbnail:" + thumbnail_quality + "|a_PageNum:" + a_PageNum + "|a_bModified:" + a_bModified);
			Native.ISlideObjStartEx(a_Width, a_Height, thumbnail_quality, a_PageNum, a_bModified);
			CMLog.i("[Engine]", "[Out]");
 		}
	}
	@Override public void ISlideObjInsert( int a_Width, int a_Height, int a_PageCnt ) {
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_PageCnt:" + a_PageCnt);
		// The insert passes the same kind of size and page count as ISlideObjStart, with no lock.
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public boolean IGetIsSlideHide(int nPage) { 
		CMLog.d("[Engine]", "IGetIsSlideHide");
		// The hidden state comes back from the engine as a boolean for the given page.
		boolean result = Native.IGetIsSlideHide(nPage);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public void ISetSlideHide(int nPage, boolean bHide)	{
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|bHide:" + bHide);
		// The page and hide flag pass through. IGetIsSlideHide reads the flag back from the
		// engine.
		Native.ISetSlideHide(nPage, bHide);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public int  IGetSlideLayout(int nPage) {
		CMLog.d("[Engine]", "IGetSlideLayout");
		// The layout code for the page comes back unchanged from the engine.
		final int result = Native.IGetSlideLayout(nPage);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetSlideLayout(int nPage, int layoutType) {
		CMLog.d("[Engine]", "ISetSlideLayout");
   		// This sends command code 6 through ISlideManage, with the layout type in the template
   		// slot. ISlideManage(6, page, type) sends the same thing.
   		ISlideManage( 6, nPage, layoutType );
	}
	
	@Override public int IGetSlideBackgroundColor(int nPage) {
		CMLog.d("[Engine]", "IGetSlideBackgroundColor");
		// The colour is returned as an int from the engine, with no conversion.
		final int result = Native.IGetSlideBackgroundColor(nPage);
		
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override public void ISetSlideBackgroundColor(int nPage, int color) {
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|color:" + color);
		// The page and colour pass straight through.
		Native.ISetSlideBackgroundColor(nPage, color);
		CMLog.i("[Engine]", "[Out]");
	}

	// slide show 관련
	@Override public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nPage) {
		CMLog.d("[Engine]", "IGetSlideShowEffect");
		// The transition info for the page is filled into the object from Ev.getTransitionInfo()
		// and then read back through that getter. No lock is taken, unlike ISetSlideShowEffect.
		Native.IGetSlideShowEffect( nPage, Ev.getTransitionInfo() );
		final EV.SLIDE_TRANSITION_INFO result = Ev.getTransitionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) {
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|nEffectType:" + nEffectType + "|nOptionType:" + nOptionType + "|nDuration:" + nDuration + "|bAdvClick:" + bAdvClick + "|bAdvTime:" + bAdvTime + "|nAdvTime:" + nAdvTime);
		// Setting the effect holds mEvLock, so it cannot interleave with another mEvLock holder
		// such as a thumbnail request.
		synchronized(mEvLock) {
			Native.ISetSlideShowEffect(nPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
		}
		CMLog.i("[Engine]", "[Out]");
	}

	// animation
	@Override public void ISetSlideAnimation(final int nIndex, final int nAnimationType, 
			final int nDirectionType,final int nShapesType, final int nSpokesType, 
			final int nVanishingPointType, final int nPresetType,  final int nTriggerType) {
		CMLog.d("[Engine]", "ISetSlideAnimation");
		// The parameters are final, but only as a Java declaration; all eight are forwarded under
		// mEvLock.
		synchronized(mEvLock) {
			Native.ISetSlideAnimation(nIndex, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,  nTriggerType);
		}
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType,  int nTriggerType) {
		CMLog.d("[Engine]", "[In]nPageNum:" + nPageNum + "|nAnimationType:" + nAnimationType + "|nDirectionType:" + nDirectionType + "|nShapesType:" + nShapesType + "|nSpokesType:" + nSpokesType + "|nVanishingPointType:" + nVanishingPointType + "|nPresetType:" + nPresetType + "|nTriggerType:" + nTriggerType);
		// Adding an animation takes no lock, unlike ISetSlideAnimation.
		Native.ISetSlideAnimationAdd(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,  nTriggerType);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex) {
		CMLog.d("[Engine]", "ISetSlideAnimationAdd");
		// The fill and the read-back sit in one mEvLock block, so another mEvLock holder cannot
		// change the object between them.
		synchronized(mEvLock) {
			Native.IGetAnimationInfo(nIndex, Ev.getAnimationInfo());
			final EV.SLIDE_ANIMATION_INFO result = Ev.getAnimationInfo();
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	@Override public void ISetAnimationMove(int nIndex, int nMIndex) {
		CMLog.d("[Engine]", "[In]nIndex:" + nIndex + "|nMIndex:" + nMIndex);
		// The two indexes pass through to the engine unchanged.
		Native.ISetAnimationMove( nIndex, nMIndex );
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetAnimationDelete(int nIndex) {
		CMLog.d("[Engine]", "[In]nIndex:" + nIndex);
		// The index passes through without a range check here.
		Native.ISetAnimationDelete(nIndex);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override public void ISetSlideShowSetting(boolean bAnimation)
	{
		CMLog.d("[Engine]", "[In]bAnimation:" + bAnimation);
		// The animation switch is a boolean, and IGetSlideShowSetting reads it back from the
		// engine.
		Native.ISetSlideShowSetting(bAnimation);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public boolean IGetSlideShowSetting()
	{
		CMLog.d("[Engine]", "IGetSlideShowSetting");
		// The setting comes back from the engine, not from a field here.
		final boolean result = Native.IGetSlideShowSetting();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override public int IGetSlideAnimationList_Count() 
	{ 
		CMLog.d("[Engine]", "IGetSlideAnimationList_Count");
		// The count comes straight from the engine, with no caching.
		final int result = Native.IGetSlideAnimationList_Count(); 
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void IGetSlideAreaForSlideShow( Rect a_info )
	{
		CMLog.d("[Engine]", "[In]a_info:" + a_info);
		// The caller's Rect goes to the engine, which may write the slide area into it. Its
		// contents are logged before the call.
		Native.IGetSlideAreaForSlideShow(a_info);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override public void IGetVideoRect( Rect rcVideo )	{
		CMLog.d("[Engine]", "[In]rcVideo" + rcVideo);
		// The caller's Rect goes to the engine. The log shows its state before the call.
		Native.IGetVideoRect(rcVideo);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public String IGetVideoPath() {
		CMLog.d("[Engine]", "IGetVideoPath");
		// The path is returned as the engine gives it, null included.
		final String result = Native.IGetVideoPath();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetObjTextEdit() { 
		CMLog.d("[Engine]", "ISetObjTextEdit");
		// This takes no arguments and acts on whatever object the engine has selected.
		Native.ISetObjTextEdit();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override public void ISetObjDelete() { 
		CMLog.d("[Engine]", "ISetObjDelete");
		// Deleting takes no arguments, so it acts on the engine's current selection.
		Native.ISetObjDelete();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override public EV.SCREEN_INFO IGetScreenPos() {
		CMLog.d("[Engine]", "IGetScreenPos");
		// No engine call happens here. The result is whatever Ev.getScreenInfo() returns at this
		// moment.
		return Ev.getScreenInfo();
	}
	@Override public void ISetPreview( int a_nWidth, int a_nHeight, String a_szFilePath) {
		CMLog.d("[Engine]", "[In]a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_szFilePath:" + a_szFilePath);
		// The value 16 is fixed between the height and the path, and a trailing 0 follows. Callers
		// set only the size and the path.
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, 0);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetPreviewTimerCB() {
		CMLog.d("[Engine]", "ISetPreviewTimerCB");
		// This forwards to the engine's preview timer callback with no arguments.
		Native.ISetPreviewTimerCB();
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void IExitPreview() { 
		CMLog.d("[Engine]", "IExitPreview");
		// Exiting the preview takes no arguments.
		Native.IExitPreview();
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public EV.BOOKMARK_LABEL IGetBookmarkLabel(int a_nIndex) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		// The label at the index is filled into the object from Ev.getBookmarkLabel() and then
		// read back through that getter.
		Native.IGetBookmarkLabel(a_nIndex, Ev.getBookmarkLabel());
		final EV.BOOKMARK_LABEL result = Ev.getBookmarkLabel();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public void ISetBookmarkLabel(EV.BOOKMARK_LABEL a_pLabel, int a_bSaveBookmarkInfo) {
		CMLog.d("[Engine]", "[In]a_pLabel:" + a_pLabel + "|a_bSaveBookmarkInfo:" + a_bSaveBookmarkInfo);
		// The label and the save flag pass through. The flag is an int, not a boolean.
		Native.ISetBookmarkLabel(a_pLabel, a_bSaveBookmarkInfo);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetObjResize( int a_nSizeX, int a_nSizeY ) { 
		CMLog.d("[Engine]", "[In]a_nSizeX:" + a_nSizeX + "|a_nSizeY:" + a_nSizeY);
		// The two sizes pass through unchanged.
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
		CMLog.i("[Engine]", "[Out]");
	}	
	@Override public void ISetObjPos( int a_nSendToType ) { 
		CMLog.d("[Engine]", "[In]a_nSendToType:" + a_nSendToType);
		// The send-to type passes through unchanged.
		Native.ISetObjPos(a_nSendToType);
		CMLog.i("[Engine]", "[Out]");
	}
	/**
	 * No engine call and no log happen here. The result is whatever Ev.getCaretInfoEvent() returns
	 * now.
	 */
	@Override public EV.CARET_INFO IGetCaretInfo_Editor() { return Ev.getCaretInfoEvent(); }
	@Override public EV.FONT_INFO IGetFontAttInfo_Editor() { 
		CMLog.d("[Engine]", "IGetFontAttInfo_Editor");
		// The font attributes are filled into the object from Ev.getGuiFontEvent() and then read
		// back through that getter.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		final EV.FONT_INFO result = Ev.getGuiFontEvent();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		CMLog.d("[Engine]", "IGetBWPOpInfo_Editor");
		// The fill-then-reread pattern is the same as IGetFontAttInfo_Editor, using
		// Ev.getBwpOpInfo().
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		final EV.BWP_OP_INFO result = Ev.getBwpOpInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor() {
		CMLog.d("[Engine]", "IGetBWPSplitCellMaxNum_Editor");
		// The split limits are filled into the object from Ev.getBwpSplitCellMaxNum().
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		final EV.BWP_SPLITCELL_MAXNUM result = Ev.getBwpSplitCellMaxNum();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		CMLog.d( "[Engine]", "IGetBWPGrapAttrInfo_Editor" );
		// The graphic attributes are filled into the object from Ev.getBwpGrapAttrInfo() and then
		// re-read.
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		EV.BWP_GRAP_ATTR_INFO result = Ev.getBwpGrapAttrInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		CMLog.d( "[Engine]", "IGetInvalidRect_Editor" );
		// The invalid rect is filled into the object from Ev.getInvalidDrawInfo() and then read
		// back.
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		EV.INVALID_DRAW_INFO result = Ev.getInvalidDrawInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean IDocumentModified_Editor()
	{
		CMLog.d( "[Engine]", "IDocumentModified_Editor" );
		// The modified flag comes from the engine on each call; nothing is cached here.
		boolean result = Native.IDocumentModified();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean IPageModified_Editor(int a_nPageNum)
	{
		CMLog.d( "[Engine]", "IPageModified_Editor" );
		// Unlike IDocumentModified_Editor, this checks a single page.
		boolean result = Native.IPageModified(a_nPageNum);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public int IGetEditorMode_Editor()
	{
		CMLog.d( "[Engine]", "IGetEditorMode_Editor" );
		// No engine call happens here. The result is the inherited field mEditorMode, whereas
		// IGetEditorMode asks the engine directly.
		int result = mEditorMode;
		return result;
	}
	
	@Override
	public boolean ICanCellDelete_Editor()
	{
		CMLog.d( "[Engine]", "ICanCellDelete_Editor" );
		// The answer comes from the engine each time.
		boolean result = Native.ICanCellDelete();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean IGetHyperLinkInfo_Enable()
	{
		CMLog.d( "[Engine]", "IGetHyperLinkInfo_Enable" );

        // The engine fills the hyperlink object and its boolean is returned. The object keeps
        // whatever the engine wrote even when the result is false.
        EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
 		return Native.IGetHyperLinkInfo(hi);
	}
	
	@Override
	public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor()
	{
		CMLog.d( "[Engine]", "IGetHyperLinkInfo_Editor" );
        EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
 		// A false from the engine makes this method return null, so callers must check for null.
 		// IGetHyperLinkInfoEx never returns null and sets bUse instead.
 		if (Native.IGetHyperLinkInfo(hi) == false)
 				hi = null;
 		return hi;
	}
	
	@Override
	public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor()
	{
		CMLog.d( "[Engine]", "IGetParaAttInfo_Editor" );
		// Paragraph attributes are filled into the object from Ev.getGuiSetParaAttEvent() and then
		// read back.
		Native.IGetParaAttInfo(Ev.getGuiSetParaAttEvent());
		EV.SET_PARAATT_INFO result = Ev.getGuiSetParaAttEvent();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		// No engine call and no log happen here. The result is whatever Ev.getScrollInfoEditor()
		// returns now.
		return Ev.getScrollInfoEditor();
	}
	
	@Override
	public long IGetEditStauts_Editor()
	{
		CMLog.d( "[Engine]", "IGetEditStauts_Editor" );
		// The status is a long, so a value wider than 32 bits reaches the caller intact.
		long result = Native.IGetEditStauts();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.BULLET_TYPE IGetBulletType_Editor()
	{
		CMLog.d( "[Engine]", "IGetBulletType_Editor" );
		// The bullet type is filled into the object from Ev.getBulletType() and then read back.
		Native.IGetBulletType(Ev.getBulletType());
		EV.BULLET_TYPE result = Ev.getBulletType();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public EV.CELL_PROPERTY IGetCellProperty_Editor()
	{
		CMLog.d( "[Engine]", "IGetCellProperty_Editor" );
		// Cell properties are filled into the object from Ev.getCellProperty() and then read back.
		Native.IGetCellProperty(Ev.getCellProperty());
		EV.CELL_PROPERTY result = Ev.getCellProperty();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	//--------------------------------------------------------------------------------//
	// Editor IGetCmd Area
	//--------------------------------------------------------------------------------//

	
	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum)
	{
		CMLog.d( "[Engine]", "[In]a_nPageNum:" + a_nPageNum );
		// The note text for the page comes back as a string, null included.
		String result = Native.IGetSlideNoteString(a_nPageNum);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public int IGetBookmarkCount_Editor()
	{
		CMLog.d( "[Engine]", "IGetBookmarkCount_Editor" );
		// The count comes from the engine each call.
		int result = Native.IGetBookmarkCount_Editor();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		CMLog.d( "[Engine]", "[In]a_nIndex:" + a_nIndex );
		// The info string at the index comes from the engine, with no range check here.
		String result = Native.IGetBookmarkInfo_Editor(a_nIndex);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	//--------------------------------------------------------------------------------//
	// Editor IIs Area
	//--------------------------------------------------------------------------------//
	
	@Override
	public int IIsItalicAttr()
	{
		CMLog.d( "[Engine]", "IIsItalicAttr" );
		// The result is an int, not a boolean, so callers compare against the engine's values.
		int result = Native.IIsItalicAttr();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	//--------------------------------------------------------------------------------//
	// Sheet Compound Interface
	//--------------------------------------------------------------------------------//
	
	@Override
	public void ISellectAll()
	{
		CMLog.d( "[Engine]", "ISellectAll" );
		// This is a different native entry from ISelectAll above, used for sheets.
		Native.ISellectAll();
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISheetDrawFormulaRange(boolean a_bSelectRect, boolean a_bSelectIcon)
	{
		CMLog.d( "[Engine]", "[In]a_bSelectRect:" + a_bSelectRect + "|a_bSelectIcon:" + a_bSelectIcon);
		// The two booleans choose whether the engine draws the range rectangle and the range icon.
		Native.ISheetDrawFormulaRange(a_bSelectRect, a_bSelectIcon);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetFormulaRangeColor(int[] a_nFormulaRangeColors)
	{
		CMLog.d( "[Engine]", "[In]a_nFormulaRangeColors:" + Arrays.toString(a_nFormulaRangeColors));
		// The colour array goes to the engine as is. It is logged through Arrays.toString, which
		// prints "null" for a null array.
		Native.ISheetSetFormulaRangeColor(a_nFormulaRangeColors);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetIsWholeCols()
	{
		CMLog.d( "[Engine]", "ISheetIsWholeCols" );
		// The answer is a boolean straight from the engine.
		boolean result = Native.ISheetIsWholeCols();
		CMLog.i( "[Engine]", "[Out] Result:" +  result);
		return result;
	}
	
	@Override
	public boolean ISheetIsWholeRows()
	{
		CMLog.d( "[Engine]", "ISheetIsWholeRows" );
		// This is the row counterpart of ISheetIsWholeCols.
		boolean result = Native.ISheetIsWholeRows();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	//--------------------------------------------------------------------------------//
	// Sheet ISetCmd Area 
	//--------------------------------------------------------------------------------//
	
	@Override
	public void ISheetSetColor(int a_lColor, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_lColor:" + a_lColor + "|a_bUndo:" + a_bUndo);
		// The boolean undo flag becomes 1 or 0 here because this engine entry takes an int; for
		// example, true sends 1.
		Native.ISheetSetColor(a_lColor, (a_bUndo?1:0));
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_nHAlignment:" + a_nHAlignment + "|a_nVAlignment:" + a_nVAlignment +  "|a_bUndo:" + a_bUndo);
		// The undo flag is turned into 1 or 0 here, as in ISheetSetColor.
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment, (a_bUndo?1:0));
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetFormat(int a_nFormat, int a_nDecimalPlaces, int a_bSeparate,
			int a_nCurrency, int a_nNegative, int a_nAccounting, int a_nDate, int a_nTime, int a_nFraction, boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_nFormat:" + a_nFormat + "|a_nDecimalPlaces:" + a_nDecimalPlaces + "|a_bSeparate:" + a_bSeparate +
				"|a_nCurrency:" + a_nCurrency + "a_nNegative:" + a_nNegative + "|a_nAccounting:" + a_nAccounting +
				"|a_nDate:" + a_nDate + "|a_nTime:" + a_nTime + "|a_nFraction:" + a_nFraction + "|a_bUndo:" + a_bUndo);
		// Unlike ISheetSetColor and ISheetSetAlignment, a_bUndo goes to the engine as a boolean,
		// without turning it into 1 or 0.
		Native.ISheetFormat(a_nFormat, a_nDecimalPlaces, a_bSeparate, a_nCurrency, a_nNegative, a_nAccounting,
				a_nDate, a_nTime, a_nFraction, a_bUndo);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetFunction(int a_nFunctionIndex)
	{
		CMLog.d( "[Engine]", "[In]a_nFunctionIndex:" + a_nFunctionIndex );
		// The function index passes through unchanged.
		Native.ISheetFunction(a_nFunctionIndex);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetRecalculate()
	{
		CMLog.d( "[Engine]", "ISheetRecalculate" );
		// Recalculation takes no arguments.
		Native.ISheetRecalculate();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
    public void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy)
	{
		CMLog.d( "[Engine]", "[In]EEV_SHEET_EDIT" + EEV_SHEET_EDIT + "|a_szSheetName:" + a_szSheetName + "|a_nSheetIndex:" + a_nSheetIndex +
				"|a_nSheets:" + a_nSheets + "|a_nMoveIndex:" + a_nMoveIndex + "|a_bCopy:" + a_bCopy );
		// One entry covers several sheet operations, chosen by EEV_SHEET_EDIT. Unused arguments
		// are still sent for each operation.
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy);
        CMLog.i( "[Engine]", "[Out]" );
    }
	
	@Override
	public void ISheetFixFrame()
	{
		CMLog.d( "[Engine]", "ISheetFixFrame" );
		// Freezing panes takes no arguments.
		Native.ISheetFixFrame();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetPageBreak()
	{
		CMLog.d( "[Engine]", "ISheetPageBreak" );
		// The page break applies at the engine's current position.
		Native.ISheetPageBreak();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetProtection()
	{
		CMLog.d( "[Engine]", "ISheetProtection" );
		// This takes no arguments.
		Native.ISheetProtection();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert:" + a_bInsert + "|EEV_SHEET_ISERT_CELL:" + EEV_SHEET_ISERT_CELL );
		// The insert flag is an int, so the engine decides whether non-zero inserts.
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert:" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit );
		// The count and the auto-fit flag pass through unchanged.
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]a_bInsert" + a_bInsert + "|a_nCount:" + a_nCount + "|a_bAutoFit:" + a_bAutoFit );
		// This is the column counterpart of ISheetInsertRows.
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		CMLog.d( "[Engine]", "ISheetClear" );
		// The clear code passes through. The log prints only the method name.
		Native.ISheetClear(EEV_SHEET_CLEAR);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]EEV_SHEET_SHOW_ROWCOL:" + EEV_SHEET_SHOW_ROWCOL + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit );
		// The show/hide code, value and auto-fit flag pass through unchanged.
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		CMLog.d( "[Engine]", "[In]EV_GUI_EVENT:" + EV_GUI_EVENT + "|a_nValue:" + a_nValue + "|a_bAutoFit:" + a_bAutoFit );
		// The GUI event code chooses whether rows or columns are sized.
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		CMLog.d( "[Engine]", "[In]a_bSortByRow:" + a_bSortByRow + "|a_nKey1:" + a_nKey1 + "|a_nKey2:" + a_nKey2 + "|a_nKey3:" + a_nKey3 );
		// The three sort keys and the row/column flag keep their order.
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetGetSortKeyInfo(short[] a_shortArray)
	{
		CMLog.d( "[Engine]", "[In]a_shortArray:" + Arrays.toString(a_shortArray));
		// The caller's short array goes to the engine, which may write the sort keys into it. The
		// log shows the array before the call.
		boolean result = Native.ISheetGetSortKeyInfo(a_shortArray);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{		
		CMLog.d( "[Engine]", "[In]a_pszFindText:" + a_pszFindText + "|a_pszReplaceText:" + a_pszReplaceText + "|a_nFlag:" + a_nFlag);
		// Find text, replace text and flag pass through. The flag chooses the engine's mode.
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, a_nFlag);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	
	@Override
	public void ISheetFocus()
	{
		CMLog.d( "[Engine]", "ISheetFocus" );
		// Focus takes no arguments.
		Native.ISheetFocus();
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInputField(int a_bCancel)
    {
		CMLog.d( "[Engine]", "[In]a_bCancel:" + a_bCancel);
		// The cancel flag is an int forwarded unchanged.
		Native.ISheetInputField(a_bCancel);
		CMLog.i( "[Engine]", "[Out]");
    }
    
	@Override
	public void ISheetMerge()
	{
		CMLog.d( "[Engine]", "ISheetMerge" );
		// Merging acts on the engine's current selection.
		Native.ISheetMerge();
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetWrap(boolean a_bUndo)
	{
		CMLog.d( "[Engine]", "[In]a_bUndo:" + a_bUndo );
		// The undo flag is turned into 1 or 0 before the call.
		Native.ISheetWrap(a_bUndo?1:0);
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void ISheetFilter()
	{
		CMLog.d( "[Engine]", "ISheetFilter");
		// The filter is toggled with no arguments.
		Native.ISheetFilter();
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISheetFilterCommand(int a_nIndexedCell, int a_nFixedItem, String a_szCommandString )
	{
		CMLog.d( "[Engine]", "[In]a_nIndexedCell:" + a_nIndexedCell + "|a_nFixedItem:" + a_nFixedItem + "|a_szCommandString:" + a_szCommandString);
		// The cell index, the item and the command string pass through unchanged.
		Native.ISheetFilterCommand(a_nIndexedCell, a_nFixedItem, a_szCommandString);
		CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public boolean ISheetFilterIsRunning()
	{
		CMLog.d( "[Engine]", "ISheetFilterIsRunning");
		// The running state comes from the engine on each call.
		boolean result = Native.ISheetFilterIsRunning();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public void ISheetAutoFilterMenuListUpdate( int a_nIndexOfIndexCell )
	{
		// This is one of the few methods here with no logging at all; the index goes straight to
		// the engine.
		Native.ISheetAutoFilterMenuListUpdate(a_nIndexOfIndexCell);
	}
	
	@Override
	public void ISheetEditCF(EV.RANGE a_tRange, int nRuleType, int nDeleteRuleIndex, int nRuleValueLen, char[] szCFRuleValue)
	{
		CMLog.d( "[Engine]", "[In]a_tRange:" + a_tRange + "|nRuleType:" + nRuleType + "|nDeleteRuleIndex:" + nDeleteRuleIndex +
				"|nRuleValueLen:" + nRuleValueLen + "|szCFRuleValue:" + Arrays.toString(szCFRuleValue));
		// nRuleValueLen travels separately from the char array and is not checked against
		// szCFRuleValue.length.
		Native.ISheetEditCF(a_tRange, nRuleType, nDeleteRuleIndex, nRuleValueLen, szCFRuleValue);
		CMLog.i( "[Engine]", "[Out]");
	}
	    
	@Override
	public void ISheetSetTextboxText(String strText, int nLength)
	{
		CMLog.d( "[Engine]", "[In]strText:" + strText + "|nLength:" + nLength);
		// The text and its length are sent together without a check that they agree.
		Native.ISheetSetTextboxText(strText, nLength);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public String ISheetGetTextBoxText()
	{
		CMLog.d( "[Engine]", "ISheetGetTextBoxText" );
		// The text box content comes back as a string, null included.
		String result = Native.ISheetGetTextBoxText();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean ISheetIsTextBox()
	{
		CMLog.d( "[Engine]", "ISheetIsTextBox" );
		// The answer is a boolean from the engine.
		boolean result = Native.ISheetIsTextBox();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public int IGetSheetTextboxRectInfo(int[] a_rect)
	{
		CMLog.d( "[Engine]", "IGetSheetTextboxRectInfo" );
		// The caller's int array goes to the engine, which may write the rectangle into it. The
		// int result is returned unchanged.
		int result = Native.IGetSheetTextboxRectInfo(a_rect);
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetSetTextboxEditMode(int bTextEdit)
	{
		CMLog.d( "[Engine]", "[In]bTextEdit:" + bTextEdit);
		// The edit flag is an int forwarded unchanged.
		Native.ISheetSetTextboxEditMode(bTextEdit);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public boolean ISheetIsSameObjSelected()
	{
		CMLog.d( "[Engine]", "ISheetIsSameObjSelected" );
		// The answer is a boolean from the engine.
		boolean result = Native.ISheetIsSameObjSelected();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}

	@Override
	public boolean ISheetIsClipboardData()
	{
		CMLog.d( "[Engine]", "ISheetIsClipboardData" );
		// The clipboard check is asked of the engine on each call.
		boolean result = Native.ISheetIsClipboardData();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public boolean ISheetIsObjClicked()
	{
		CMLog.d( "[Engine]", "ISheetIsObjClicked" );
		// The answer is a boolean from the engine.
		boolean result = Native.ISheetIsObjClicked();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetSetAutoFormula(int nFunction)
	{
		CMLog.d( "[Engine]", "[In]nFunction:" + nFunction);
		// The function code passes through unchanged.
		Native.ISheetSetAutoFormula(nFunction);
		CMLog.i( "[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_CF_INFO ISheetGetCFInfo()
	{
		CMLog.d( "[Engine]", "ISheetGetCFInfo" );
		// The conditional-format info is filled into the object from Ev.getSheetCFInfo() and then
		// read back.
		Native.ISheetGetCFInfo(Ev.getSheetCFInfo());
		EV.SHEET_CF_INFO result = Ev.getSheetCFInfo();
		CMLog.i( "[Engine]", "[Out] Result:" + result );
		return result;
	}
	
	@Override
	public void ISheetInsertChart(int a_nChartType, EV.RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nDimension, boolean a_bStacked, boolean a_bPercent, boolean a_bCluster, int a_nChartStyle, boolean a_bExternData, boolean a_bPlotVisOnly)
	{
		CMLog.d( "[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nSeriesIn:" + a_nSeriesIn + "|a_szTitle:" + a_szTitle + "|a_szXAxis:" + a_szXAxis + "|a_szYAxis:" + a_szYAxis + "|a_nLegend:" + a_nLegend + "|a_nDimension:" + a_nDimension + "|a_bStacked:" + a_bStacked + "|a_bPercent:" + a_bPercent + "|a_bCluster:" + a_bCluster + "|a_nChartStyle:" + a_nChartStyle + "|a_bExternData:" + a_bExternData + "|a_bPlotVisOnly:" + a_bPlotVisOnly);
		// The chart settings go to the engine in signature order. a_tRange reaches the engine but
		// is not in the log line.
		Native.ISheetInsertChart(a_nChartType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis, a_szYAxis, a_nLegend, a_nDimension, a_bStacked, a_bPercent, a_bCluster, a_nChartStyle, a_bExternData, a_bPlotVisOnly);
		CMLog.i( "[Engine]", "[Out]");
	}

	@Override
	public void IChartTitleInfo(int a_nChartType, int a_nChartStyle, boolean a_bShowTitle, boolean a_bShowPlotBorder, boolean a_bPlotVisOnly, boolean a_bShowChartBorder) {
		
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nChartStyle:" + a_nChartStyle + "|a_bShowTitle:" + a_bShowTitle
			+ "|a_bShowPlotBorder:" + a_bShowPlotBorder + "|a_bPlotVisOnly:" + a_bPlotVisOnly + "|a_bShowChartBorder:" + a_bShowChartBorder);
		// The type, style and four booleans pass through in signature order.
		Native.IChartTitleInfo(a_nChartType, a_nChartStyle, a_bShowTitle, a_bShowPlotBorder, a_bPlotVisOnly, a_bShowChartBorder);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartAxesInfo(int a_nChartType, char[] a_bExistAxes, char[] a_bAxesInfo,
								int[] a_nAlignment, char[] a_bScaleInfo, double[] a_dLogBase, int[] a_nUnitIndex) {
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_bExistAxes:" + Arrays.toString(a_bExistAxes)
			+ "|a_bAxesInfo:" + Arrays.toString(a_bAxesInfo)
			+ "|a_nAlignment:" + Arrays.toString(a_nAlignment)
			+ "|a_bScaleInfo:" + Arrays.toString(a_bScaleInfo)
			+ "|a_dLogBase:" + Arrays.toString(a_dLogBase)
			+ "|a_nUnitIndex:" + Arrays.toString(a_nUnitIndex));
		// A fixed '0' character is appended after the caller's arrays, so callers set only the
		// seven values before it.
		Native.IChartAxesInfo(a_nChartType, a_bExistAxes, a_bAxesInfo, a_nAlignment, a_bScaleInfo, a_dLogBase, a_nUnitIndex, '0');
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartFontInfo(String a_fName, float a_fRatio) {
		CMLog.d("[Engine]", "[In]a_fName:" + a_fName + "|a_fRatio:" + a_fRatio);
		// The font name and ratio pass through unchanged.
		Native.IChartFontInfo(a_fName, a_fRatio);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartDataLabelInfo(int a_nChartType, int a_nFlag, int a_nLabelPos, int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType) {
		CMLog.d("[Engine]", "[In]a_nChartType:" + a_nChartType + "|a_nFlag:" + a_nFlag + "|a_nLabelPos:" + a_nLabelPos
			+ "|a_bEnableNumFmt:" + a_bEnableNumFmt + "|a_nDecPlaces:" + a_nDecPlaces
			+ "|a_nNegativeType:" + a_nNegativeType);
		// The label settings keep their signature order.
		Native.IChartDataLabelInfo(a_nChartType, a_nFlag, a_nLabelPos, a_bEnableNumFmt, a_nDecPlaces, a_nNegativeType);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartStyleInfo(int a_nChartStyle, int a_nCharteffect) {
		CMLog.d("[Engine]", "[In]a_nChartStyle:" + a_nChartStyle + "|a_nCharteffect:" + a_nCharteffect);
		// The style and effect pass through unchanged.
		Native.IChartStyleInfo(a_nChartStyle, a_nCharteffect);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartChangeDataRange() {
		CMLog.d("[Engine]", "IChartChangeDataRange");
		// The engine receives a fixed false, so callers cannot choose that argument here.
		// IChartChangeDataRangeEnd follows as the matching end call.
		Native.IChartChangeDataRange(false);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IChartChangeDataRangeEnd() {
		CMLog.d("[Engine]", "IChartChangeDataRangeEnd");
		// This takes no arguments and pairs with IChartChangeDataRange.
		Native.IChartChangeDataRangeEnd();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetInsertAllChart(int a_nMainType, int a_nSubType, EV.RANGE a_tRange, int a_nSeriesIn,
										String a_szTitle, String a_szXAxis, String a_szYAxis,
										int a_nLegend, int a_nChartStyle, boolean a_bExternData, boolean a_bPlotVisOnly) {
		CMLog.d("[Engine]", "[In]a_nMainType:" + a_nMainType + "|a_nSubType:" + a_nSubType + "|a_tRange:" + a_tRange
				+ "|a_nSeriesIn:" + a_nSeriesIn + "|a_szTitle:" + a_szTitle + "|a_szXAxis:" + a_szXAxis
				+ "|a_szYAxis:" + a_szYAxis + "|a_nLegend:" + a_nLegend + "|a_nChartStyle:" + a_nChartStyle
				+ "|a_bExternData:" + a_bExternData + "|a_bPlotVisOnly:" + a_bPlotVisOnly);
		// The main and sub chart types replace the single type used by ISheetInsertChart.
		Native.ISheetInsertAllChart(a_nMainType, a_nSubType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis,
									a_szYAxis, a_nLegend, a_nChartStyle, a_bExternData, a_bPlotVisOnly);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IGetChartThumbnail(int a_nTotalStyleNum, int a_nWidth, int a_nHeight) {
		CMLog.d("[Engine]", "[In]a_nTotalStyleNum:" + a_nTotalStyleNum + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight);
		// The style count and size pass through unchanged.
		Native.IGetChartThumbnail(a_nTotalStyleNum, a_nWidth, a_nHeight);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ICharInput() {
		CMLog.d("[Engine]", "ICharInput");
		// This takes no arguments.
		Native.ICharInput();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISheetBorder(EV.SHEET_FORMAT_INFO a_pInfo) {
		CMLog.d("[Engine]", "[In]a_pInfo:" + a_pInfo);
		// The format info object is forwarded as is, after being logged.
		Native.ISheetBorder(a_pInfo);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetSheetCount() {
		CMLog.d("[Engine]", "IGetSheetCount");
		int result = 0;
		// The initial 0 is overwritten at once by the engine's count.
		result = Native.IGetSheetCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public int IGetCurrentSheetIndex() {
		CMLog.d("[Engine]", "IGetCurrentSheetIndex");
		int result = 0;
		// The initial 0 is replaced by the engine's index.
		result = Native.IGetCurrentSheetIndex();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String[] IGetSheetNameList() {
		CMLog.d("[Engine]", "IGetSheetNameList");
		String[] result = null;
		// The list may be null. Arrays.toString logs a null array as "null", so the log line does
		// not throw.
		result = Native.IGetSheetNameList();
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public void ICanExtendSortRange() {
		CMLog.d("[Engine]", "ICanExtendSortRange");
		// This takes no arguments and returns nothing here.
		Native.ICanExtendSortRange();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetSortRange(EV.RANGE a_ppRange, int a_bExtendRange) {
		CMLog.d("[Engine]", "IGetSortRange");
		int result = 0;
		// The caller's range object goes to the engine along with the extend flag, and the int
		// result is returned.
		result = Native.IGetSortRange(a_ppRange, a_bExtendRange);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetSortRange(EV.RANGE a_pRange) {
		CMLog.d("[Engine]", "[In]");
		// The range object is forwarded but not logged.
		Native.ISetSortRange(a_pRange);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_AUTOFILTER_CONTEXT IGetSheetAutoFilterContext(){
		CMLog.d("[Engine]", "IGetSheetAutoFilterContext");
		EV.SHEET_AUTOFILTER_CONTEXT result;
		// No engine call happens here. The result is whatever Ev.getSheetAutoFilterContext()
		// returns now.
		result = Ev.getSheetAutoFilterContext();
		return result;
	}
	
	@Override
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		CMLog.d("[Engine]", "IGetCellInfo");
		EV.SHEET_CELL_INFO result = null;
		// The cell info is filled into the object from Ev.getSheetCellInfo() and then read back.
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		result = Ev.getSheetCellInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		CMLog.d("[Engine]", "IGetFormatInfo");
		EV.SHEET_FORMAT_INFO result = null;
		// The format info is filled into the object from Ev.getSheetFormatInfo() and then read
		// back.
		Native.IGetFormatInfo(Ev.getSheetFormatInfo());
		result = Ev.getSheetFormatInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IGetSheetInfo(EV.SHEET_INFO a_pSheetInfo, int a_nIndex) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		// The caller provides the object the engine writes into, so nothing from Ev is involved.
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO a_Info) {
		CMLog.d("[Engine]", "[In]");
		// The hyperlink info object is forwarded but not logged.
		Native.ISetSheetHyperLinkInfo(a_Info);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo() {
		CMLog.d("[Engine]", "IGetSheetHyperLinkInfo");
		EV.SHEET_HYPERLINK_INFO result = null;
		// The fill-then-reread pattern is the same, using Ev.getSheetHyperLinkInfo().
		Native.IGetSheetHyperLinkInfo(Ev.getSheetHyperLinkInfo());
		result = Ev.getSheetHyperLinkInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_EVENT IGetChartInfo() {
		CMLog.d("[Engine]", "IGetChartInfo");
		// The object is taken once, filled and returned as the same reference. So the caller
		// always gets exactly the object the engine wrote, unlike the getters that call their Ev
		// getter again.
		EV.GUI_SHEET_CHART_EVENT chartInfo = Ev.getGuiSheetChartEvent();
		Native.IGetChartInfo(chartInfo);
		EV.GUI_SHEET_CHART_EVENT result = chartInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo() {
		CMLog.d("[Engine]", "IGetChartTitleInfo");
		// The object is held in a local, filled and returned, as in IGetChartInfo.
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT chartData = Ev.getGuiSheetChartTitleInfoEvent();
		Native.IGetChartTitleInfo(chartData);
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo() {
		CMLog.d("[Engine]", "IGetChartAxesInfo");
		// The object is held in a local, so the filled object is the one returned.
		EV.GUI_SHEET_CHART_AXESINFO_EVENT chartData = Ev.getGuiSheetChartAxesInfoEvent();
		Native.IGetChartAxesInfo(chartData);
		EV.GUI_SHEET_CHART_AXESINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.CHART_FONTDATA IGetChartFontData() {
		CMLog.d("[Engine]", "IGetChartFontData");
		// Font data is filled into the object from Ev.getFontData() and returned as that same
		// reference.
		EV.CHART_FONTDATA chartData = Ev.getFontData();
		Native.IGetChartFontData(chartData);
		EV.CHART_FONTDATA result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo() {
		CMLog.d("[Engine]", "IGetChartDataLabelInfo");
		// The label info object is filled and then returned as the same reference.
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT chartData = Ev.getGuiSheetChartDataLabelInfoEvent();
		Native.IGetChartDataLabelInfo(chartData);
		EV.GUI_SHEET_CHART_DATALABELINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_CHART_STYLEINFO_EVENT IGetChartStyleInfo() {
		CMLog.d("[Engine]", "IGetChartStyleInfo");
		// The style info object is filled and then returned as the same reference.
		EV.GUI_SHEET_CHART_STYLEINFO_EVENT chartData = Ev.getGuiSheetChartStyleInfoEvent();
		Native.IGetChartStyleInfo(chartData);
		EV.GUI_SHEET_CHART_STYLEINFO_EVENT result = chartData;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public EV.GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo() {
		CMLog.d("[Engine]", "IGetAllChartInfo");
		// The object is filled and returned as the same reference, as in IGetChartInfo.
		EV.GUI_SHEET_ALL_CHART_EVENT chartInfo = Ev.getGuiSheetAllChartEvent();
		Native.IGetAllChartInfo(chartInfo);
		EV.GUI_SHEET_ALL_CHART_EVENT result = chartInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetCommentText() {
		CMLog.d("[Engine]", "IGetCommentText");
		// The empty default is replaced by the engine's string, which may be null.
		String result = "";
		result = Native.IGetCommentText();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISheetInsertCommentText(String comment) {
		CMLog.d("[Engine]", "[In]comment:" + comment);
		// The comment string passes through unchanged.
		Native.ISheetInsertCommentText(comment);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISheetDeleteCommentText() {
		CMLog.d("[Engine]", "ISheetDeleteCommentText");
		// Deleting takes no arguments.
		Native.ISheetDeleteCommentText();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPrevCommentText() {
		CMLog.d("[Engine]", "IGetPrevCommentText");
		// This returns nothing; it only asks the engine to move to the previous comment.
		Native.IGetPrevCommentText();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetNextCommentText() {
		CMLog.d("[Engine]", "IGetNextCommentText");
		// This is the forward counterpart of IGetPrevCommentText.
		Native.IGetNextCommentText();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetUseFontCount() {
		CMLog.d("[Engine]", "IGetUseFontCount");
		int result = 0;
		// The initial 0 is replaced by the engine's count.
		result = Native.IGetUseFontCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public String[] IGetUseFontNames() {
		CMLog.d("[Engine]", "IGetUseFontNames");
		String[] result = null;
		// A null list logs as "null" through Arrays.toString.
		result = Native.IGetUseFontNames();
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public int IGetSystemFontCount() {
		CMLog.d("[Engine]", "IGetSystemFontCount");
		int result = 0;
		// The initial 0 is replaced by the engine's count.
		result = Native.IGetSystemFontCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public String[] IGetSystemFontNames() {
		CMLog.d("[Engine]", "IGetSystemFontNames");
		String[] result = null;
		// This is the system-font counterpart of IGetUseFontNames.
		result = Native.IGetSystemFontNames();
		CMLog.i("[Engine]", "[Out] Result:" + Arrays.toString(result));
		return result;
	}
	
	@Override
	public EV.GUI_BORDER_EVENT IGetBorderProperty() {
		CMLog.d("[Engine]", "IGetBorderProperty");
		// Border properties are filled into the object from Ev.getGuiBorderEvent() and then read
		// back.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		EV.GUI_BORDER_EVENT result = Ev.getGuiBorderEvent();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public int ISetBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "ISetBookClip");
		int result = 0;
		// The clip object is forwarded and the engine's int result is returned.
		result = Native.ISetBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IGetBookClipName(int a_nIndex, EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		// The caller's clip object goes to the engine together with the index.
		Native.IGetBookClipName(a_nIndex, a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IGetBookClipCount(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "IGetBookClipCount");
		int result = 0;
		// The count comes from the engine for the given clip object.
		result = Native.IGetBookClipCount(a_pClip);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override
	public void IApplyBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]");
		// The clip object is forwarded but not logged.
		Native.IApplyBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void IDeleteBookClip(EV.BOOK_CLIP a_pClip) {
		CMLog.d("[Engine]", "[In]");
		// The clip object is forwarded but not logged.
		Native.IDeleteBookClip(a_pClip);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public int IsInsertBookmark_Editor() {
		CMLog.d("[Engine]", "IsInsertBookmark_Editor");
		int result = 0;
		// Java's IsInsertBookmark_Editor maps to the engine's IIsInsertBookmark_Editor, with the
		// result passed through.
		result = Native.IIsInsertBookmark_Editor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IsStartOfSentence_Editor() {
		CMLog.d("[Engine]", "IsStartOfSentence_Editor");
		int result = 0;
		// The int result passes through from the engine.
		result = Native.IIsStartOfSentence_Editor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetColumn(int a_nColCnt, int a_bAllPage) {
		CMLog.d("[Engine]", "[In]a_nColCnt:" + a_nColCnt + "|a_bAllPage:" + a_bAllPage);
		// The column count and all-pages flag pass through unchanged.
		Native.ISetColumn(a_nColCnt, a_bAllPage);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetColumn() {
		CMLog.d("[Engine]", "IGetColumn");
		int result = 0;
		// The initial 0 is replaced by the engine's column count.
		result = Native.IGetColumn();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex) {
		// This locks this instance, the same monitor as ISlideObjStartEx's synchronized method.
		// The two cannot overlap on one instance, but a timer tick can still run, since it locks
		// Native.
		synchronized(this) {
			CMLog.d("[Engine]", "[In]a_nStart1:"+ a_nStart1 + "|a_nEnd1:" + a_nEnd1 + "|a_nStart2:" + a_nStart2 + "|a_nEnd2:" + a_nEnd2 + "|a_dwColor1:" + a_dwColor1
				+ "|a_dwColor2:" + a_dwColor2 + "|a_bApplyFlag:" + a_bApplyFlag + "|a_bDirectDraw:" + a_bDirectDraw + "|a_nFakeCaretIndex:" + a_nFakeCaretIndex);
			Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex);
			CMLog.i("[Engine]", "[Out]");
		}
	}
	
	@Override
	public EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int a_nX, int a_nY) {
		CMLog.d("[Engine]", "IGetHyperLinkInfoEx");
		EV.HYPERLINK_INFO hi = Ev.getHyperLinkInfo();
		// The hyperlink object from Ev is filled at the given position and is returned even on
		// failure, with bUse set to 0. A success sets bUse to 1. Unlike IGetHyperLinkInfo_Editor,
		// this never returns null.
		if (!Native.IGetHyperLinkInfoEx(a_nX, a_nY, hi))
			hi.bUse = 0;
		else
			hi.bUse = 1;
		
		return hi;
	}

	@Override
	public String IGetCaretBeforeString(int a_length) {
		CMLog.d("[Engine]", "[In]a_length:" + a_length);
		String result = "";
		// The empty default is replaced by the engine's text before the caret, up to a_length.
		result = Native.IGetCaretBeforeString(a_length);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetCaretAfterString(int a_length) {
		CMLog.d("[Engine]", "[In]a_length:" + a_length);
		String result = "";
		// This is the after-caret counterpart of IGetCaretBeforeString.
		result = Native.IGetCaretAfterString(a_length);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetPrint(int a_PaperSize, int a_StartPage, int a_EndPage, String a_szFilePath, int a_ReturnType) {
		CMLog.d("[Engine]", "[In]a_PaperSize:" + a_PaperSize + "|a_StartPage:" + a_StartPage + "|a_EndPage:" + a_EndPage + "|a_szFilePath:" + a_szFilePath
			+ "|a_ReturnType:" + a_ReturnType);
		// The print request passes through. a_ReturnType chooses the engine's output mode.
		Native.ISetPrint(a_PaperSize, a_StartPage, a_EndPage, a_szFilePath, a_ReturnType);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IHasPDFAnnots() {
		CMLog.d("[Engine]", "IHasPDFAnnots");
		// The answer is a boolean from the engine.
		boolean result = Native.IHasPDFAnnots();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ICreatePDFAnnotation(int style) {
		CMLog.d("[Engine]", "[In]style:" + style);
		// The style code passes through unchanged.
		Native.ICreatePDFAnnotation(style);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IModifyPDFAnnotation(int AnnotItem, String text, int color) {
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem + "|text:" + text + "|color:" + color);
		// The item handle, text and colour pass through unchanged.
		Native.IModifyPDFAnnotation(AnnotItem, text, color);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IRemovePDFAnnotation(int AnnotItem) {
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem);
		// The item handle passes through unchanged.
		Native.IRemovePDFAnnotation(AnnotItem);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IRemoveAllPDFAnnotation() {
		CMLog.d("[Engine]", "IRemoveAllPDFAnnotation");
		// Removing all annotations takes no arguments.
		Native.IRemoveAllPDFAnnotation();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ICreatePDFStickyNote(int posX, int posY) {
		CMLog.d("[Engine]", "[In]posX:" + posX + "|posY:" + posY);
		// The position passes through unchanged.
		Native.ICreatePDFStickyNote(posX, posY);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IPDFUpdated() {
		CMLog.d("[Engine]", "IPDFUpdated");
		// The updated state comes from the engine on each call.
		boolean result = Native.IPDFUpdated();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IPDFSaveAnnot() {
		CMLog.d("[Engine]", "IPDFSaveAnnot");
		// Saving annotations takes no arguments.
		Native.IPDFSaveAnnot();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IIsPDFSaveAble() {
		CMLog.d("[Engine]", "IIsPDFSaveAble");
		// The answer is a boolean from the engine.
		boolean result = Native.IIsPDFSaveAble();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IPDFMapRectToView(int pageNum, int pageRectLeft, int pageRectTop, int pageRectRight, int pageRectBottom,
			int style, int[] tempobj) {
		CMLog.d("[Engine]",
				"[In]pageNum:" + pageNum + "|pageRectLeft:" + pageRectLeft + "|pageRectTop:" + pageRectTop
						+ "|pageRectRight:" + pageRectRight + "|pageRectBottom:" + pageRectBottom + "|style:" + style
						+ "|tempobj:" + Arrays.toString(tempobj));
		// The caller's tempobj array goes to the engine, which may write the mapped rectangle into
		// it. The log shows its contents before the call.
		Native.IPDFMapRectToView(pageNum, pageRectLeft, pageRectTop, pageRectRight, pageRectBottom, style, tempobj);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IPDFMapRectToViewEX(int AnnotItem, int[] tempobj) {
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem + "|tempobj:" + Arrays.toString(tempobj));
		// The mapping is chosen by annotation item rather than by page rectangle.
		Native.IPDFMapRectToViewEX(AnnotItem, tempobj);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IHasPDFText() {
		CMLog.d("[Engine]", "IHasPDFText");
		// The answer is a boolean from the engine.
		boolean result = Native.IHasPDFText();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean ISetPDFBgColor(int a_rgb) {
		CMLog.d("[Engine]", "ISetPDFBgColor");
		// The engine's boolean result is returned unchanged.
		boolean result = Native.ISetPDFBgColor(a_rgb);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetPDFAuthor() {
		CMLog.d("[Engine]", "IGetPDFAuthor");
		// The author string is returned as given, null included.
		String result = Native.IGetPDFAuthor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetPDFTitle() {
		CMLog.d("[Engine]", "IGetPDFTitle");
		// The title string is returned as given, null included.
		String result = Native.IGetPDFTitle();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean IHasDocComments() {
		CMLog.d("[Engine]", "IHasDocComments");
		// The answer is a boolean from the engine.
		boolean result = Native.IHasDocComments();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, int nBorderColor, int nFillColor,
			boolean a_bUndo) {
		CMLog.d("[Engine]",
				"[In]nMask:" + nMask + "|nBorderStyle:" + nBorderStyle + "|nBorderThickness:" + nBorderThickness
						+ "|nBorderColor:" + nBorderColor + "|nFillColor:" + nFillColor + "|a_bUndo:" + a_bUndo);
		// a_bUndo stays a boolean for this engine entry.
		Native.ISetCellProperty(nMask, nBorderStyle, nBorderThickness, nBorderColor, nFillColor, a_bUndo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, int nBorderColor,
			int nFillColor, boolean a_bUndo) {
		CMLog.d("[Engine]",
				"[In]nMask:" + nMask + "|nBorderMask:" + nBorderMask + "|nBorderStyle:" + nBorderStyle
						+ "|nBorderWidth:" + nBorderWidth + "|nBorderColor:" + nBorderColor + "|nFillColor:"
						+ nFillColor + "|a_bUndo:" + a_bUndo);
		// The mask and border mask travel with the style values. a_bUndo stays a boolean.
		Native.ISetTableProperty(nMask, nBorderMask, nBorderStyle, nBorderWidth, nBorderColor, nFillColor, a_bUndo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetMultiObjectAlign(int a_Align) {
		CMLog.d("[Engine]", "[In]a_Align:" + a_Align);
		// The alignment code passes through unchanged.
		Native.ISetMultiObjectAlign(a_Align);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetFontStyle() {
		CMLog.d("[Engine]", "IGetFontStyle");
		// The font style comes back as an int.
		int result = Native.IGetFontStyle();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetMultiSelect(int bMulti) {
		CMLog.d("[Engine]", "[In]bMulti:" + bMulti);
		// The multi-select flag is an int forwarded unchanged.
		Native.ISetMultiSelect(bMulti);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetCroppingMode(int bCrop, int bApply) {
		CMLog.d("[Engine]", "[In]bCrop:" + bCrop + "|bApply:" + bApply);
		// The crop and apply flags are ints passed as a pair.
		Native.ISetCroppingMode(bCrop, bApply);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetMultiSelectPointInfo(int index, int[] infoArray) {
		CMLog.d("[Engine]", "[In]index:" + index + "|infoArray:" + Arrays.toString(infoArray));
		// The caller's int array goes to the engine with the index.
		Native.IGetMultiSelectPointInfo(index, infoArray);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameGroup(int nGroupType) {
		CMLog.d("[Engine]", "[In]nGroupType" + nGroupType);
		// The group type passes through unchanged.
		Native.ISetFrameGroup(nGroupType);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IsWebMode() {
		CMLog.d("[Engine]", "IsWebMode");
		// The mode comes back as an int, not a boolean.
		int result = Native.IsWebMode();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetDocType() {
		CMLog.d("[Engine]", "IGetDocType");
		// The document type code comes back from the engine unchanged.
		int result = Native.IGetDocType();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetTextMarkRectInfo(short[] TextRectInfos, int short_len) {
		CMLog.d("[Engine]", "IGetTextMarkRectInfo");
		// short_len travels separately from the array and is not checked against
		// TextRectInfos.length here.
		int result = Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetCellMarkRectInfo(short[] CellRectInfos, int short_len) {
		CMLog.d("[Engine]", "IGetCellMarkRectInfo");
		// This is the cell counterpart of IGetTextMarkRectInfo, with the same separate length.
		int result = Native.IGetCellMarkRectInfo(CellRectInfos, short_len);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IClearFrameSet() {
		CMLog.d("[Engine]", "IClearFrameSet");
		// This takes no arguments.
		Native.IClearFrameSet();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] arr) {
		CMLog.d("[Engine]", "IGetCurrentTableMaxRowColInfo_Editor");
		// The caller's array goes to the engine, which may write the row and column info into it.
		// The boolean result is returned.
		boolean result = Native.IGetCurrentTableMaxRowColInfo_Editor(arr);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetLineSpaceUnitChange(int nUnit) {
		CMLog.d("[Engine]", "IGetLineSpaceUnitChange");
		// The unit passes through and the converted int comes back.
		int result = Native.IGetLineSpaceUnitChange(nUnit);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetViewOption() {
		CMLog.d("[Engine]", "IGetViewOption");
		// The view option comes from the engine on each call.
		int result = Native.IGetViewOption();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int ISetResetUndoData() {
		CMLog.d("[Engine]", "ISetResetUndoData");
		// The engine's result is returned directly, with no result log, unlike most getters here.
		return Native.ISetResetUndoData();
	}

	@Override
	public boolean CheckOpenedFileList(String mstrOpenFilePath) {
		CMLog.d("[Engine]", "CheckOpenedFileList");
		// The name is the reverse of the result: true means the path is not yet in the list, and
		// false means it is already listed. AddOpendFileList depends on this.
		if (SearchInterfaceVectorbyArg(mstrOpenFilePath) == null)
			return true;
		return false;
	}

	@Override
	public boolean DeleteOpenedFileList(String mstrOpenFilePath) {
		CMLog.d("[Engine]", "DeleteOpenedFileList");
		// When the path is not listed, the search yields null and that null is what gets passed to
		// remove. The return is whatever InterfaceVector.remove reports.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(mstrOpenFilePath));
	}

	@Override
	public boolean AddOpendFileList(String Path, String TempPath) {
		CMLog.d("[Engine]", "AddOpendFileList");
		// A new path gets a bundle holding Ev.clone(), the current interface handle value, the
		// path and the temp path. A path already listed returns false and leaves the list as it
		// was, so the first bundle for a path stays.
		if (CheckOpenedFileList(Path)) {
			InterfaceVector.add(new InterfaceBundle(Ev.clone(), Native.IGetInterfaceHandleValue(), Path, TempPath));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void IGetTouchInfo(EV.TOUCH_INFO a_info) {
		CMLog.d("[Engine]", "[In]");
		// The caller's touch-info object goes to the engine, which may write into it.
		Native.IGetTouchInfo(a_info);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetTouchInfoEX(EV.TOUCH_INFO a_info) {
		CMLog.d("[Engine]", "[In]");
		// This is the EX variant on the same caller-supplied object.
		Native.IGetTouchInfoEX(a_info);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetImgToPDF(String[] path_src, String path_dst) {
		CMLog.d("[Engine]", "[In]path_src:" + Arrays.toString(path_src) + "|path_dst:" + path_dst);
		// The source paths and the destination go to the engine together. A null source array is
		// logged as "null".
		Native.IGetImgToPDF(path_src, path_dst);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPageToBitmap(int w, int h, int page) {
		CMLog.d("[Engine]", "[In]w:" + w + "|h:" + h + "|page:" + page);
		// The size and page pass through unchanged.
		Native.IGetPageToBitmap(w, h, page);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPageMode(int bOnePageMode) {
		CMLog.d("[Engine]", "[In]bOnePageMode:" + bOnePageMode);
		// The one-page flag is an int forwarded unchanged.
		Native.ISetPageMode(bOnePageMode);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO oGradientDrawInfo) {
		CMLog.d("[Engine]", "IGetGradientDrawColorInfo");
		// The caller supplies the object, the engine fills it, and the same reference is returned.
		Native.IGetGradientDrawColorInfo(oGradientDrawInfo);
		EV.DRAW_GRADIENTCOLOR_INFO result = oGradientDrawInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetShapeProperty(int nSelector, boolean bUndo, EV.SHAPE_QUICK_STYLE pQuickStyle, EV.SHAPE_FILL pFill,
			EV.SHAPE_LINE_COLOR pLineColor, EV.SHAPE_LINE_STYLE pLineStyle, EV.SHAPE_SHADOW pShadow,
			EV.SHAPE_REFLECTION pReflection, EV.SHAPE_GLOW pGlow, EV.SHAPE_SOFTEDGE pSoftEdge, EV.SHAPE_3D_FORMAT p3DFormat,
			EV.SHAPE_3D_ROTATION p3DRotation, EV.SHAPE_PICTURE_CORRECTION pPictureCorrection, EV.SHAPE_PICTURE_COLOR pPictureColor,
			EV.SHAPE_ARTISTIC_EFFECT pArtisticEffect, EV.SHAPE_CROPPING pCropping, EV.SHAPE_SIZE pSize, EV.SHAPE_LOCATION pLocation,
			EV.SHAPE_TEXTBOX pTextbox) {
		CMLog.d("[Engine]", "[In]");
		// bUndo becomes 1 or 0 for the engine. nSelector and every shape structure follow in
		// signature order; the log records none of them.
		Native.ISetShapeProperty(nSelector, bUndo ? 1 : 0, pQuickStyle, pFill, pLineColor, pLineStyle, pShadow, pReflection, pGlow, 
				pSoftEdge, p3DFormat, p3DRotation, pPictureCorrection, pPictureColor, pArtisticEffect, pCropping, pSize, pLocation, pTextbox);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		CMLog.d("[Engine]", "IGetShapeQuickStyleInfo");
		// Quick-style info is filled into the object from Ev.getShapeQuickStyleInfo() and then
		// read back. The shape getters below follow this same pattern, each with its own Ev
		// getter.
		Native.IGetShapeQuickStyleInfo(Ev.getShapeQuickStyleInfo());
		EV.SHAPE_QUICK_STYLE result = Ev.getShapeQuickStyleInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_FILL IGetShapeFillInfo() {
		CMLog.d("[Engine]", "IGetShapeFillInfo");
		// Fill info is filled into the object from Ev.getShapeFillInfo() and then read back.
		Native.IGetShapeFillInfo(Ev.getShapeFillInfo());
		EV.SHAPE_FILL result = Ev.getShapeFillInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		CMLog.d("[Engine]", "IGetShapeLineColorInfo");
		// Line colour is filled into the object from Ev.getShapeLineColorInfo() and then read
		// back.
		Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());
		EV.SHAPE_LINE_COLOR result = Ev.getShapeLineColorInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		CMLog.d("[Engine]", "IGetShapeLineStyleInfo");
		// Line style is filled into the object from Ev.getShapeLineStyleInfo() and then read back.
		Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());
		EV.SHAPE_LINE_STYLE result = Ev.getShapeLineStyleInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		CMLog.d("[Engine]", "IGetShapeShadowInfo");
		// Shadow info is filled into the object from Ev.getShapeShadowInfo() and then read back.
		Native.IGetShapeShadowInfo(Ev.getShapeShadowInfo());
		EV.SHAPE_SHADOW result = Ev.getShapeShadowInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		CMLog.d("[Engine]", "IGetShapeReflectionInfo");
		// Reflection info is filled into the object from Ev.getShapeReflectionInfo() and then read
		// back.
		Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());
		EV.SHAPE_REFLECTION result = Ev.getShapeReflectionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		CMLog.d("[Engine]", "IGetShapeGlowInfo");
		// Glow info is filled into the object from Ev.getShapeGlowInfo() and then read back.
		Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());
		EV.SHAPE_GLOW result = Ev.getShapeGlowInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
		CMLog.d("[Engine]", "IGetShapeSoftEdgeInfo");
		// Soft-edge info is filled into the object from Ev.getShapeSoftEdgeInfo() and then read
		// back.
		Native.IGetShapeSoftEdgeInfo(Ev.getShapeSoftEdgeInfo());
		EV.SHAPE_SOFTEDGE result = Ev.getShapeSoftEdgeInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		CMLog.d("[Engine]", "IGetShape3DFormatInfo");
		// 3D format info is filled into the object from Ev.getShape3DFormatInfo() and then read
		// back.
		Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());
		EV.SHAPE_3D_FORMAT result = Ev.getShape3DFormatInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		CMLog.d("[Engine]", "IGetShape3DRotationInfo");
		// 3D rotation info is filled into the object from Ev.getShape3DRotationInfo() and then
		// read back.
		Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());
		EV.SHAPE_3D_ROTATION result = Ev.getShape3DRotationInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		CMLog.d("[Engine]", "IGetShapePictureCorrectionInfo");
		// Picture correction info is filled into the object from
		// Ev.getShapePictureCorrectionInfo() and then read back.
		Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());
		EV.SHAPE_PICTURE_CORRECTION result = Ev.getShapePictureCorrectionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
		CMLog.d("[Engine]", "IGetShapePictureColorInfo");
		// Picture colour info is filled into the object from Ev.getShapePictureColorInfo() and
		// then read back.
		Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());
		EV.SHAPE_PICTURE_COLOR result = Ev.getShapePictureColorInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo() {
		CMLog.d("[Engine]", "IGetShapeArtisticEffectInfo");
		// Artistic effect info is filled into the object from Ev.getShapeArtisticEffectInfo() and
		// then read back.
		Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());
		EV.SHAPE_ARTISTIC_EFFECT result = Ev.getShapeArtisticEffectInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_CROPPING IGetShapeCroppingInfo() {
		CMLog.d("[Engine]", "IGetShapeCroppingInfo");
		// Cropping info is filled into the object from Ev.getShapeCroppingInfo() and then read
		// back.
		Native.IGetShapeCroppingInfo(Ev.getShapeCroppingInfo());
		EV.SHAPE_CROPPING result = Ev.getShapeCroppingInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SIZE IGetShapeSizeInfo() {
		CMLog.d("[Engine]", "IGetShapeSizeInfo");
		// Size info is filled into the object from Ev.getShapeSizeInfo() and then read back.
		Native.IGetShapeSizeInfo(Ev.getShapeSizeInfo());
		EV.SHAPE_SIZE result = Ev.getShapeSizeInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LOCATION IGetShapeLocationInfo() {
		CMLog.d("[Engine]", "IGetShapeLocationInfo");
		// Location info is filled into the object from Ev.getShapeLocationInfo() and then read
		// back.
		Native.IGetShapeLocationInfo(Ev.getShapeLocationInfo());
		EV.SHAPE_LOCATION result = Ev.getShapeLocationInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() {
		CMLog.d("[Engine]", "IGetShapeTextBoxInfo");
		// Text box info is filled into the object from Ev.getShapeTextboxInfo() and then read
		// back.
		Native.IGetShapeTextBoxInfo(Ev.getShapeTextboxInfo());
		EV.SHAPE_TEXTBOX result = Ev.getShapeTextboxInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override	
	public void	 ISetTableEreaseMode ()
	{
	    CMLog.d("[Engine]", "ISetTableEreaseMode");
		// The three table-mode setters differ only in the code they send to ISetTableDrawMode:
		// erase sends 2, cancel sends 0 and draw sends 1. IGetTableMode reads the current code
		// back.
		Native.ISetTableDrawMode(2);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void	 ISetTableCancleMode 	()
	{
	    CMLog.d("[Engine]", "ISetTableCancleMode");
		// This sends 0, the value shared with no other setter here.
		Native.ISetTableDrawMode(0);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void	 ISetTableDrawMode 	()
	{
	    CMLog.d("[Engine]", "ISetTableDrawMode");
		// This sends 1.
		Native.ISetTableDrawMode (1);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  	 IGetTableMode ()
	{
	    CMLog.d("[Engine]", "IGetTableMode");
	    // The int comes from the engine's IGetTableDrawMode. With the setters above, 2 follows
	    // ISetTableEreaseMode, 0 follows ISetTableCancleMode and 1 follows ISetTableDrawMode.
	    int nResult = Native.IGetTableDrawMode ();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.DRAW_CELLLINE IGetDrawCellLine_Editor ()
	{
	    CMLog.d("[Engine]", "IGetDrawCellLine_Editor");
	    // Cell line properties are filled into the object from Ev.getDrawCellLine() and then read
	    // back.
	    Native.IGetDrawCellLineProperty (Ev.getDrawCellLine());
		EV.DRAW_CELLLINE mResult = Ev.getDrawCellLine();
	    CMLog.i("[Engine]", "[Out] Result:"+mResult);
		return mResult;
	}
	
	@Override	
	public void ISetDrawCellLineProperty (int nMask, int nType, int nWidth, int nColor, boolean aUndo)
	{
	    CMLog.d("[Engine]", "[In]nMask:"+nMask+"|nType:"+nType+"|nWidth:"+nWidth+"|nColor:"+nColor+"|aUndo:"+aUndo);
	    // aUndo stays a boolean for this engine entry.
	    Native.ISetDrawCellLineProperty (nMask, nType, nWidth, nColor, aUndo);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public EV.SHAPE_EFFECT IGetShapeEffect (int aMask)
	{
	    CMLog.d("[Engine]", "[In]aMask:"+aMask);
		// No engine call happens here; aMask is only logged. The result is whatever
		// Ev.getShapeEffect() returns now.
		return Ev.getShapeEffect();
	}
	
	@Override	
	public void ISetShapeEffect (int aMask, int aShadow, int aReflect, int nReflectTrans, int nReflectSize, int nNeon, int nNeonColor, int nNeonSize, int nCube,int DDD, boolean aUndo)
	{
	    CMLog.d("[Engine]", "[In]aMask:"+aMask+"|aShadow:"+aShadow+"|aReflect:"+aReflect+"|nReflectTrans:"+nReflectTrans+"|nReflectSize:"+nReflectSize+"|nNeon:"+nNeon+"|nNeonColor:"+nNeonColor+"|nNeonSize:"+nNeonSize+"|nCube:"+nCube);
	    // All eleven values go to the engine, including DDD and aUndo, which the log line leaves
	    // out.
	    Native.ISetShapeEffect(aMask, aShadow, aReflect, nReflectTrans, nReflectSize, nNeon, nNeonColor, nNeonSize, nCube,DDD,aUndo);
	    CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public void ISetPPTChartBorder (int nType, boolean b)
	{
	    CMLog.d("[Engine]", "[In]nType:"+nType+"|b:"+b);
	    // The type and flag pass through unchanged.
	    Native.ISetPPTChartBorder(nType, b);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public boolean IGetPPTChartBorder (int nType)
	{
	    CMLog.d("[Engine]", "IGetPPTChartBorder");
	    // The border state for the type comes back as a boolean.
	    boolean bResult = Native.IGetPPTChartBorder(nType);
	    CMLog.i("[Engine]", "[Out] Result:"+bResult);
	    return bResult;
	}
	
	@Override	
	public void ISetPPTChartRowColChange ()
	{
	    CMLog.d("[Engine]", "ISetPPTChartRowColChange");
		// This takes no arguments.
		Native.ISetPPTChartRowColChange ();
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetPPTChartEffect (int nEffect)
	{
	    CMLog.d("[Engine]", "[In]nEffect:"+nEffect);
	    // This is the same engine call that ISetChartEffect makes.
	    Native.ISetPPTChartEffect(nEffect);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  IGetChartEffect ()
	{
	    CMLog.d("[Engine]", "IGetChartEffect");
	    // The effect code comes from the engine on each call.
	    int nResult = Native.IGetChartEffect();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
    @Override
    public void ISetRefNote(int nMode, int nFormType)
    {
        CMLog.d("[Engine]", "[In]");
        // The mode and form type are forwarded but not logged.
        Native.ISetRefNote(nMode, nFormType);
        CMLog.i("[Engine]", "[Out]");
    }

	@Override	
	public void ISetInfraPenDrawMode (int bFlag)
	{
		CMLog.d("DEVLOG", "ISetInfraPenDrawMode = "+bFlag);
	    // This call logs its entry under a different tag from the rest of the class.
	    Native.ISetInfraPenDrawMode(bFlag);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  IGetInfraPenDrawMode ()
	{
	    CMLog.d("[Engine]", "IGetInfraPenDrawMode");
	    // The mode comes back as an int.
	    int nResult = Native.IGetInfraPenDrawMode();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.GUIDES_INFO IGetGuides()
	{
	    CMLog.d("[Engine]", "IGetGuides");
	    // Guides are filled into the object from Ev.getGuides() and then read back.
	    Native.IGetGuides(Ev.getGuides());
		EV.GUIDES_INFO tgt = Ev.getGuides();
	    CMLog.i("[Engine]", "[Out] Result:"+tgt);
		return tgt;
	}

	@Override	
	public EV.TABLE_GUIDES IGetTableGuides()
	{
	    CMLog.d("[Engine]", "IGetTableGuides");
	    // Table guides are filled into the object from Ev.getTableGuides() and then read back.
	    Native.IGetTableGuides(Ev.getTableGuides());
	    EV.TABLE_GUIDES  tgt = Ev.getTableGuides();
	    CMLog.i("[Engine]", "[Out] Result:"+tgt);
	    return tgt ;
	}
	
	@Override	
	public void ISetGuides (int	a_nMask, boolean bValue)
	{
	    CMLog.d("[Engine]", "[In]a_nMask:"+a_nMask+"|bValue:"+bValue);
		// The mask and value pass through unchanged.
		Native.ISetGuides(a_nMask,bValue);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetInfraPenShow (boolean bShow)
	{
	    CMLog.d("[Engine]", "[In]bShow:"+bShow);
	    // The boolean becomes 1 or 0 for the engine: true sends 1 and false sends 0.
	    if(bShow == true)
			Native.ISetInfraPenShow(1);
	    else
	    	Native.ISetInfraPenShow(0);
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public void IScrollAndFitToWidth(int nPosX, int nPosY, int nWidth)
	{
	    CMLog.d("[Engine]", "[In]nPosX:"+nPosX+"|nPosY:"+nPosY+"|nWidth:"+nWidth);	    
		// The position and width pass through unchanged.
		Native.IScrollAndFitToWidth(nPosX, nPosY, nWidth);
	    CMLog.i("[Engine]", "[Out]");	    
	}

	@Override	
	public int ISpellCheckWrong (String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex)
	{
	    CMLog.d("[Engine]", "ISpellCheckWrong");	    
	    // The word, its length and its location pass through. nLen is not checked against
	    // pWordStr.length().
	    int nResult = Native.ISpellCheckWrong(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);	    
	    return nResult;
	}
	
	@Override	
	public void ISetFindModeChange (int bFlag)
	{
	    CMLog.d("[Engine]", "[In]bFlag:"+bFlag);		    
		// The flag is an int forwarded unchanged.
		Native.ISetFindModeChange(bFlag);	
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public boolean IsPenDrawFrameShow ()
	{
	    CMLog.d("[Engine]", "IsPenDrawFrameShow");		    
	    // Only a return value of exactly 1 counts as true. A return of 2 or -1 gives false.
	    boolean bResult = Native.IsPenDrawFrameShow()==1;
		return bResult;
	}
	
	@Override	
	public void IInfraPenAllErase ()
	{
	    CMLog.d("[Engine]", "IInfraPenAllErase");		    
	    // Erasing takes no arguments.
	    Native.IInfraPenAllErase();
	    CMLog.i("[Engine]", "[Out]");	    
	}

	@Override	
	public String  IGetWrongSpell (int x, int y)
	{
	    CMLog.d("[Engine]", "IGetWrongSpell");		    
	    // The word at the position comes back as a string, null included.
	    String sResult = Native.IGetWrongSpell(x, y);
	    CMLog.i("[Engine]", "[Out] Result:"+sResult);		    
	    return sResult;
	}
	
	@Override	
	public void IReplaceWrongSpell (String wrongSpell, String ReplaceSpell)
	{
	    CMLog.d("[Engine]", "[In]wrongSpell:"+wrongSpell+"|ReplaceSpell:"+ReplaceSpell);		    
	    // Both words pass through unchanged.
	    Native.IReplaceWrongSpell(wrongSpell, ReplaceSpell);
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public void ISpellCheckScreen (boolean bMode)
	{
	    CMLog.d("[Engine]", "[In]bMode:"+bMode);		    
	    // The mode is a boolean forwarded unchanged.
	    Native.ISpellCheckScreen(bMode);
	    CMLog.i("[Engine]", "[Out]");	    

	}
	
	@Override	
	public void IChangeCase (int aType)
	{
	    CMLog.d("[Engine]", "[In]aType:"+aType);		    
	    // The case type passes through unchanged.
	    Native.IChangeCase (aType);
	    CMLog.i("[Engine]", "[Out]");	
	}
	
	@Override	
	public EV.SUMMARY_DATA IGetSummaryData ()
	{
	    CMLog.d("[Engine]", "IGetSummaryData");		    
	    // Summary data is filled into the object from Ev.getSummaryData() and then read back.
	    Native.IGetSummaryData(Ev.getSummaryData());
		EV.SUMMARY_DATA sData = Ev.getSummaryData();
	    CMLog.i("[Engine]", "[Out] Result:"+sData);
		return sData;
	}
	
	@Override	
	public void ISetSummaryData (int mask, String aTitle, String aAuthor, String aModifieBy)
	{
	    CMLog.d("[Engine]", "[In]mask:"+mask+"|aTitle:"+aTitle+"|aAuthor:"+aAuthor+"|aModifieBy:"+aModifieBy);		    
	    // The mask chooses in the engine which of the three strings apply.
	    Native.ISetSummaryData (mask, aTitle, aAuthor, aModifieBy);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public boolean IMemoCommand(int command_type, EV.MEMO_CMD_DATA memo)
	{
	    CMLog.d("[Engine]", "IMemoCommand");		    
	    // The command type and data object go to the engine, and its boolean result is returned.
	    boolean nResult = Native.IMemoCommand(command_type,memo);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);		    
	    return nResult;
	}

	
	@Override	
	public void ISetPPTChartShowHideData (boolean bShow)
	{
		CMLog.d("[Engine]", "[In]b:"+bShow);		    
	    // The flag is a boolean forwarded unchanged.
	    Native.ISetPPTChartShowHideData(bShow);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetPrintListener(EvListener.PrintListener EvPrintL)
	{
		CMLog.d("[Engine]", "ISetPrintListener");		    
		// Unlike ISetPdfAnnotListener, a null listener is passed through to the engine here.
		Native.SetPrintListener(EvPrintL);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL)
	{
		CMLog.d("[Engine]", "ISetPdfAnnotListener");		    
		// A null listener is ignored, so the engine keeps whatever listener it had before.
		if (EvPDFAL != null)
			Native.SetPdfAnnotListener(EvPDFAL);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public int IIsContinuePageView_Editor ()
	{
		CMLog.d("[Engine]", "IIsContinuePageView_Editor");		    
	    // The result is an int, not a boolean.
	    int nResult = Native.IIsContinuePageView_Editor();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);		    
	    return nResult;
	}

	@Override	
	public boolean IsLassoViewMode_Editor ()
	{
		CMLog.d("[Engine]", "IsLassoViewMode_Editor");		    
		// The answer is a boolean from the engine.
		boolean bResult = Native.IsLassoViewMode_Editor();
	    CMLog.i("[Engine]", "[Out] Result:"+bResult);		    
	    return bResult;
	}

	@Override	
	public void ISetPPTSlideGLSync()
	{
	    CMLog.d("[Engine]", "ISetPPTSlideGLSync");
		// This takes no arguments.
		Native.ISetPPTSlideGLSync();
	    CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public int  IGetObjectType (int x, int y)
	{
	    CMLog.d("[Engine]", "IGetObjectType");
	    // The object type at the position comes back as an int.
	    int nResult = Native.IGetObjectType(x, y);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public int  IGetEditorMode ()
	{
	    CMLog.d("[Engine]", "IGetObjectType");
	    // This asks the engine each time, whereas IGetEditorMode_Editor returns the inherited
	    // field mEditorMode.
	    int nResult = Native.IGetEditorMode();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.HeaderFooterOption IGetHeaderFooterOption()
	{
		CMLog.d("[Engine]", "IGetHeaderFooterOption");
		// Options are filled into the object from Ev.getHeaderFooterOption() without touching its
		// a_nTargetPageNum. If that getter yields the object an earlier
		// IGetHeaderFooterOption(int) used, the page set then is still in it.
		Native.IGetHeaderFooterOption(Ev.getHeaderFooterOption());
		EV.HeaderFooterOption result = Ev.getHeaderFooterOption();
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}
	@Override
	public EV.HeaderFooterOption IGetHeaderFooterOption( int nPageNum)
	{
		CMLog.d("[Engine]", "IGetHeaderFooterOption");
		EV.HeaderFooterOption result = Ev.getHeaderFooterOption();
		// The target page is written into the object before the engine call, so it acts as an
		// input to the fill. The same object is then returned.
		result.a_nTargetPageNum = nPageNum; 
		Native.IGetHeaderFooterOption(result);
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}
	
	@Override	
	public void ISetHeaderFooterOption(int a_linkToPrevHeader, int a_linkToPrevFooter, boolean a_diffFirstPage, boolean a_diffOddEvenPage)
	{
	    CMLog.d("[Engine]", "[In]a_linkToPrevFooter:"+a_linkToPrevFooter+"|a_diffFirstPage:"+a_diffFirstPage+"|a_diffOddEvenPage:"+a_diffOddEvenPage);
	    // The four values pass through in signature order.
	    Native.ISetHeaderFooterOption(a_linkToPrevHeader, a_linkToPrevFooter, a_diffFirstPage, a_diffOddEvenPage);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetHeaderFooterAction(int a_HeaderFooterType, int a_ActionType, int a_TemplateType)
	{
	    CMLog.d("[Engine]", "[In]a_HeaderFooterType:"+a_HeaderFooterType+ "|a_ActionType:"+a_ActionType+"|a_TemplateType:"+a_TemplateType);
		// The type, action and template pass through unchanged.
		Native.ISetHeaderFooterAction(a_HeaderFooterType, a_ActionType, a_TemplateType);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetHeaderFooterNavigation (int a_toFrame)
	{
	    CMLog.d("[Engine]", "[In]a_toFrame:"+a_toFrame);
		// The frame code passes through unchanged.
		Native.ISetHeaderFooterNavigation(a_toFrame);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetGestureEvent	(EV.GESTURE_EVENT gturEvent)
	{
	    CMLog.d("[Engine]", "ISetGestureEvent");
	    // The gesture object is forwarded but not logged.
	    Native.ISetGestureEvent(gturEvent);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetMarkingByPen(Rect rect)
	{
	    // The Rect must not be null, since toShortString() is called on it for the log. Its four
	    // edges are then sent to the engine as separate ints.
	    CMLog.d("[Engine]", "ISetMarkingByPen "+rect.toShortString());
	    Native.ISetMarkingByPen(rect.left, rect.top, rect.right, rect.bottom);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public EV.SECTION_INFO IGetSectionInfo()
	{
		CMLog.d("[Engine]", "IGetSectionInfo");
		// Section info is filled without setting nTargetPageNum, in contrast to the int overload.
		Native.IGetSectionInfo(Ev.getSectionInfo());
		EV.SECTION_INFO result = Ev.getSectionInfo();
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo(int nPageNum) {
		CMLog.d("[Engine]", "IGetSectionInfo"+ " int nPageNum");
		EV.SECTION_INFO result = Ev.getSectionInfo();
		// The target page is written before the fill and acts as the engine's input. The same
		// object is returned.
		result.nTargetPageNum = nPageNum;
		Native.IGetSectionInfo(result);
		CMLog.i("[Engine]", "[Out] Result:"+result);
		return result;
	}
	@Override
	public int IGetHeaderTemplateType() 
	{
		CMLog.d("[Engine]", "IGetHeaderTemplateType");
		// The template type comes back as an int.
		int nResult = Native.IGetHeaderTemplateType();
		CMLog.i("[Engine]", "[Out] Result:"+nResult);
		return nResult;
	}
	
	@Override
	public int IGetFooterTemplateType() 
	{
		CMLog.d("[Engine]", "IGetFooterTemplateType");
		// This is the footer counterpart of IGetHeaderTemplateType.
		int nResult = Native.IGetFooterTemplateType();
		CMLog.i("[Engine]", "[Out] Result:"+nResult);
		return nResult;
	}
	
	@Override	
	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo()
     {
		CMLog.d("[Engine]", "IGetPageDisplayInfo");
		// The array comes from Ev.getPageDisplayInfo() and must not be null, since its length is
		// read. An empty array skips the loop and goes to the engine as is.
		EV.PAGE_DISPLAY_INFO[] pageDispInfo = Ev.getPageDisplayInfo();
		
		for(int i=0; i<pageDispInfo.length; ++i) {
			// Every entry is cleared before the fill, so entries the engine does not write read as
			// cleared rather than keeping old data.
			pageDispInfo[i].clear();
		}
		Native.IGetPageDisplayInfo(pageDispInfo);
		EV.PAGE_DISPLAY_INFO[] result = pageDispInfo;
		CMLog.i("[Engine]", "[Out] Result:"+Arrays.toString(result));

		return result;
	}
	
    @Override
    public void ISetForceDocumentModified(boolean flagType) {
        CMLog.d("[Engine]", "[In]flagType:"+flagType);
        // The flag is a boolean forwarded unchanged.
        Native.ISetForceDocumentModified(flagType);
        CMLog.i("[Engine]", "[Out]");
    }

    @Override
    public void ISetTempPath(String tempPath) {
        CMLog.d("[Engine]", "[In]tempPath:"+tempPath);
        // A fixed 0 follows the path in the engine call.
        Native.setTempFolder (tempPath, 0);
        CMLog.i("[Engine]", "[Out]");
	}

    @Override
    public int IIsEnableScreenCapture() {
        CMLog.d("[Engine]", "IIsEnableScreenCapture");
        // The result is an int, not a boolean.
        int nResult = Native.IIsEnableScreenCapture();
        CMLog.i("[Engine]", "[Out] Result:"+nResult);
        return nResult;
    }
    
    /* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#IGetSheetHeaderWidth(boolean)
   	 */
   	@Override
   	public int	IGetSheetHeaderWidth(boolean a_bFixed) {
   		CMLog.d("[Engine]", "IGetSheetHeaderWidth");
   		// The fixed flag chooses which header width the engine reports.
   		int nResult = Native.IGetSheetHeaderWidth(a_bFixed);
   		CMLog.i("[Engine]", "[Out] Result:"+nResult);
   		return nResult;
   	}

   	/* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#IGetSheetHeaderHeight(boolean)
   	 */
   	@Override
   	public int	IGetSheetHeaderHeight(boolean a_bFixed) {
   		CMLog.d("[Engine]", "IGetSheetHeaderHeight");
   		// This is the height counterpart of IGetSheetHeaderWidth.
   		int nResult = Native.IGetSheetHeaderHeight(a_bFixed);
   		CMLog.i("[Engine]", "[Out] Result:"+nResult);
   		return nResult;
   	}
   	
   	/* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#ISetSheetScreenFirstSelection()
   	 */
   	@Override
   	public void	ISetSheetScreenFirstSelection() {
   		CMLog.d("[Engine]", "[In]");
   		// This takes no arguments.
   		Native.ISetSheetScreenFirstSelection();		
   		CMLog.i("[Engine]", "[Out]");
   	}

   	/**
   	 * The size, margins and options pass through. Unlike the other getters, no result is logged
   	 * before returning.
   	 */
   	@Override
   	public int	IGetSheetPrintTotalPage(int nPaperSize, int nWidth, int nHeight, int nLeftPrintMargin,
   				int nTopPrintMargin, int nRightPrintMargin, int nBottomPrintMargin, int nPrintOptions, int nPrintOptionsEx) {
   		CMLog.d("[Engine]", "IGetSheetPrintTotalPage");
   		int nResult = Native.IGetSheetPrintTotalPage(nPaperSize, nWidth, nHeight, 
   				nLeftPrintMargin, nTopPrintMargin, nRightPrintMargin, nBottomPrintMargin, 
   				nPrintOptions, nPrintOptionsEx);
   		return nResult;
   	}
   	
    @Override
    public void ISeekStart( int a_nCommand, int a_nIndex, int  a_nMatchCase
            , String a_sFindKey, int a_nWholeWord)
    {

 	    CMLog.d("[Engine]", "[In]a_nCommand:"+a_nCommand+"|a_nIndex:"+a_nIndex+"|a_nMatchCase:"+a_nMatchCase+"|a_sFindKey:"+a_sFindKey+"|a_nWholeWord:"+a_nWholeWord);		    
 	    // The command, index, match-case flag, key and whole-word flag pass through in signature
 	    // order.
 	    Native.ISeekStart( a_nCommand, a_nIndex, a_nMatchCase, a_sFindKey, a_nWholeWord);
 	    CMLog.i("[Engine]", "[Out]"); 
 	
    }
    
    @Override
    public void ISetTextGuideLineFlag( boolean flagType ){
        CMLog.d("[Engine]", "[In]flagType:"+flagType);		    
 	    // The flag is a boolean forwarded unchanged.
 	    Native.ISetTextGuideLineFlag (flagType);
 	    CMLog.i("[Engine]", "[Out]"); 
    }
    
    @Override
    public void ISetAutoFilterButtonConfiguration( String normal, String pressed)
    {
 	    CMLog.d("[Engine]", "[In]normal:"+normal+"|pressed:"+pressed);		    
 	    // The two strings pass through unchanged.
 	    Native.ISetAutoFilterButtonConfiguration( normal, pressed);
 	    CMLog.i("[Engine]", "[Out]"); 
    }
    
    @Override
    public void ISPLSetForceLock()
    {
        CMLog.d("[Engine]", "[In]");
        // This has no arguments and pairs with ISPLRelForceLock.
        Native.ISPLSetForceLock();
        CMLog.i("[Engine]", "[Out]");
    }
    
    @Override
    public void ISPLRelForceLock()
    {
        CMLog.d("[Engine]", "[In]");
        // This is the release counterpart of ISPLSetForceLock.
        Native.ISPLRelForceLock();
        CMLog.i("[Engine]", "[Out]");
    }

	@Override
	public void ISetPenPosition(int[] x, int[] y, int[] time, int[] pressure, int count)
	{
		CMLog.d("[Engine]", "[In]x:"+x+"|y:"+y+"|time:"+time+"|pressure:"+pressure+"|count:"+count);
		// count travels separately from the four arrays and is not checked against their lengths.
		// The log prints array references, not their contents.
		Native.ISetPenPosition(x, y, time, pressure, count);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISaveThumbnailAt(int page, int width, int height, int posx, int posy, String path, int quality)
	{
		CMLog.d("[Engine]", "[In]page:"+page+"|width:"+width+"|height:"+height+"|posx:"+posx+"|posy:"+posy+"|path:"+path+"|quality:"+quality);
		// The page, size, position, path and quality pass through unchanged.
		Native.ISaveThumbnailAt(page, width, height, posx, posy, path, quality);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetMasterSlideImage(int width, int height)
	{
		CMLog.d("[Engine]", "[In]width:"+width+"|height:"+height);
		// The size passes through unchanged.
		Native.IGetMasterSlideImage(width, height);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGotoAnnotation(int page, int type, int width, int height, float targetdpi, float offset_x, float offset_y, float dx, boolean desktop)
	{
		CMLog.d("[Engine]", "[In]page:"+page+"|type:"+type+"|width:"+width+"|height:"+height+"|targetdpi:"+targetdpi+"|offset_x:"+offset_x+"|offset_y:"+offset_y+"|dx:"+dx+"|desktop:"+desktop);
		// The page, type, size and float offsets pass through in signature order.
		Native.IGotoAnnotation(page, type, width, height, targetdpi, offset_x, offset_y, dx, desktop);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetRulerbarImage(int start, int end)
	{
		CMLog.d("[Engine]", "[In]start:"+start+"|end:"+end);
		// The start and end pass through unchanged.
		Native.IGetRulerbarImage(start, end);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pRulerbarPgInfo)
	{
		CMLog.d("[Engine]", "[In]pRulerbarPgInfo:"+pRulerbarPgInfo);
		// The caller's page info object goes to the engine.
		Native.IGetRulerbarPgInfo(pRulerbarPgInfo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IDeletePenDataForSlideShow()
	{
		CMLog.d("[Engine]", "IDeletePenDataForSlideShow");
		// This takes no arguments.
		Native.IDeletePenDataForSlideShow();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IIsComplexColumn()
	{
		CMLog.d("[Engine]", "IIsComplexColumn");
		// The answer is a boolean from the engine.
		boolean result = Native.IIsComplexColumn();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetParaAttributeMask(int maskFlag, int fSpaceFlag, int pair, int dhindent, int dindent, int dlindent, int dletLine, int dreLine, int angletLine, int aSpace, int aBack, int lspacing, int after, boolean b)
	{
		CMLog.d("[Engine]", "[In]maskFlag:"+maskFlag+"|fSpaceFlag:"+fSpaceFlag+"|pair:"+pair+"|dhindent:"+dhindent+"|dindent:"+dindent+"|dlindent:"+dlindent+"|dletLine:"+dletLine+"|dreLine:"+dreLine+"|angletLine:"+angletLine+"|aSpace:"+aSpace+"|aBack:"+aBack+"|lspacing:"+lspacing+"|after:"+after+"|b:"+b);
		// All fourteen values keep signature order, with b passed as a boolean.
		Native.ISetParaAttributeMask(maskFlag, fSpaceFlag, pair, dhindent, dindent, dlindent, dletLine, dreLine, angletLine, aSpace, aBack, lspacing, after, b);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetImageEffect(int nBright, int nContrast, int nMonochrome, int nFlip, int nInverse, int nTransparent, boolean bInit)
	{
		CMLog.d("[Engine]", "[In]nBright:"+nBright+"|nContrast:"+nContrast+"|nMonochrome:"+nMonochrome+"|nFlip:"+nFlip+"|nInverse:"+nInverse+"|nTransparent:"+nTransparent+"|bInit:"+bInit);
		// bInit stays a boolean for this engine entry.
		Native.ISetImageEffect(nBright, nContrast, nMonochrome, nFlip, nInverse, nTransparent, bInit);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetShapeStyle(int nShapeIndex)
	{
		CMLog.d("[Engine]", "[In]nShapeIndex:"+nShapeIndex);
		// The index passes through unchanged.
		Native.ISetShapeStyle(nShapeIndex);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetChartStyle(int nChartIndex)
	{
		CMLog.d("[Engine]", "[In]nChartIndex:"+nChartIndex);
		// The index passes through unchanged.
		Native.ISetChartStyle(nChartIndex);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetShapeStyleNum()
	{
		CMLog.d("[Engine]", "IGetShapeStyleNum");
		// The style number comes from the engine on each call.
		int result = Native.IGetShapeStyleNum();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetBWPChartStyle()
	{
		CMLog.d("[Engine]", "IGetBWPChartStyle");
		// The chart style comes back as an int.
		int result = Native.IGetBWPChartStyle();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetBWPCellStatusInfo()
	{
		CMLog.d("[Engine]", "IGetBWPCellStatusInfo");
		// The status comes back as an int.
		int result = Native.IGetBWPCellStatusInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetShapeStyleNum(int nCount)
	{
		CMLog.d("[Engine]", "[In]nCount:"+nCount);
		// The count passes through unchanged.
		Native.ISetShapeStyleNum(nCount);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetShadowStyle(int nShadowStyle)
	{
		CMLog.d("[Engine]", "[In]nShadowStyle:"+nShadowStyle);
		// The style passes through unchanged.
		Native.ISetShadowStyle(nShadowStyle);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetTextWrapType(int Type)
	{
		CMLog.d("[Engine]", "[In]Type:"+Type);
		// The wrap type passes through, and IGetTextWrapType reads it back.
		Native.ISetTextWrapType(Type);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetTextWrapType()
	{
		CMLog.d("[Engine]", "IGetTextWrapType");
		// The wrap type comes from the engine on each call.
		int result = Native.IGetTextWrapType();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetApplyCellCount()
	{
		CMLog.d("[Engine]", "IGetApplyCellCount");
		// The count comes from the engine on each call.
		int result = Native.IGetApplyCellCount();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IIsPenDataForSlideShow()
	{
		CMLog.d("[Engine]", "IIsPenDataForSlideShow");
		// The page is taken from Ev.getConfigInfo().nCurPage rather than from the caller. The int
		// overload below lets the caller name the page.
		int result = Native.IIsPenDataForSlideShow(Ev.getConfigInfo().nCurPage);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetMemoView(int BackColor,int LineColor,int LockState)
	{
		CMLog.d("[Engine]", "[In]BackColor:"+BackColor+"|LineColor:"+LineColor+"|LockState:"+LockState);
		// The three values pass through unchanged.
		Native.ISetMemoView(BackColor, LineColor, LockState);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPrintEx(int nCurPage, int nTotalPage, int nPageRange, String szRange, int nPrintPageMode, int nEnableThreadSuspendMode, String szPrintTitle, String szCurPage)
	{
		CMLog.d("[Engine]", "[In]nCurPage:"+nCurPage+"|nTotalPage:"+nTotalPage+"|nPageRange:"+nPageRange+"|szRange:"+szRange+"|nPrintPageMode:"+nPrintPageMode+"|nEnableThreadSuspendMode:"+nEnableThreadSuspendMode+"|szPrintTitle:"+szPrintTitle+"|szCurPage:"+szCurPage);
		// The engine takes both strings before the margin; its remaining three sizes are 0.
		Native.ISetPrintEx(nCurPage, nTotalPage, nPageRange, szRange, nPrintPageMode, szPrintTitle, szCurPage, nEnableThreadSuspendMode, 0, 0, 0);
		// The result is not logged beyond the exit line.
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetFormCopyPaste(int nMode)
	{
		CMLog.d("[Engine]", "[In]nMode:"+nMode);
		// The mode passes through unchanged.
		Native.ISetFormCopyPaste(nMode);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public String IGetTouchString(int nXPos, int nYPos)
	{
		CMLog.d("[Engine]", "[In]nXPos:"+nXPos+"|nYPos:"+nYPos);
		// The text at the position comes back as a string, null included.
		String result = Native.IGetTouchString(nXPos, nYPos);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetSeparateMarkString_Editor()
	{
		CMLog.d("[Engine]", "IGetSeparateMarkString_Editor");
		// The string comes from the engine on each call.
		String result = Native.IGetSeparateMarkString_Editor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetMarkString()
	{
		CMLog.d("[Engine]", "IGetMarkString");
		// The string comes from the engine on each call.
		String result = Native.IGetMarkString();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetClearAllPen()
	{
		CMLog.d("[Engine]", "ISetClearAllPen");
		// This takes no arguments.
		Native.ISetClearAllPen();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetCompatibilityModeVersion()
	{
		CMLog.d("[Engine]", "IGetCompatibilityModeVersion");
		// The version code comes back as an int.
		int result = Native.IGetCompatibilityModeVersion();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetChartEffect(int nChartEffect)
	{
		CMLog.d("[Engine]", "[In]nChartEffect:"+nChartEffect);
		// This uses the same engine entry as ISetPPTChartEffect, so the two methods send the same
		// thing for the same value.
		Native.ISetPPTChartEffect(nChartEffect);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPenMode(int mode, boolean isPenDataShow)
	{
		CMLog.d("[Engine]", "[In]mode:"+mode+"|isPenDataShow:"+isPenDataShow);
		// The mode and show flag pass through unchanged.
		Native.ISetPenMode(mode, isPenDataShow);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPenColor(int color)
	{
		CMLog.d("[Engine]", "[In]color:"+color);
		// The colour passes through unchanged.
		Native.ISetPenColor(color);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPenSize(int width)
	{
		CMLog.d("[Engine]", "[In]width:"+width);
		// The width passes through unchanged.
		Native.ISetPenSize(width);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPenTransparency(int transparency)
	{
		CMLog.d("[Engine]", "[In]transparency:"+transparency);
		// The transparency passes through unchanged.
		Native.ISetPenTransparency(transparency);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void INoMarginView()
	{
		CMLog.d("[Engine]", "INoMarginView");
		// This takes no arguments.
		Native.INoMarginView();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IAnnotationShow(boolean show)
	{
		CMLog.d("[Engine]", "[In]show:"+show);
		// The show flag is a boolean forwarded unchanged.
		Native.IAnnotationShow(show);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetBWPProtectStatusInfo()
	{
		CMLog.d("[Engine]", "IGetBWPProtectStatusInfo");
		// The status comes back as an int.
		int result = Native.IGetBWPProtectStatusInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.BWP_CHART IGetBwpChart()
	{
		CMLog.d("[Engine]", "IGetBwpChart");
		// The object is taken once, filled and returned as the same reference.
		EV.BWP_CHART result = Ev.getBwpChart();
		Native.IGetBwpChart(result);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetCellType()
	{
		CMLog.d("[Engine]", "IGetCellType");
		// The cell type comes back as an int.
		int result = Native.IGetCellType();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int width, int height)
	{
		CMLog.d("[Engine]", "[In]width:"+width+"|height:"+height);
		// The object is held in a local, filled with the given size and returned as the same
		// reference.
		EV.DUALVIEW_POS result = Ev.getDualViewPos();
		Native.IGetDualViewPosForSlideShow(width, height, result);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetPDFAnnotationCount()
	{
		CMLog.d("[Engine]", "IGetPDFAnnotationCount");
		// This asks the engine for the count, but the method itself returns nothing.
		Native.IGetPDFAnnotationCount();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item)
	{
		CMLog.d("[Engine]", "[In]index:"+index+"|item:"+item);
		// The caller's item object goes to the engine with the index.
		Native.IGetPDFAnnotationListItem(index, item);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetPDFBookmarkCount(long bookmarkItem)
	{
		CMLog.d("[Engine]", "[In]bookmarkItem:"+bookmarkItem);
		// The bookmark item handle is a long. The child count comes back as an int.
		int result = Native.IGetPDFBookmarkCount(bookmarkItem);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetPDFBookmarkList(long bookmarkItem, int count, EV.PDF_BOOKMARK_LIST_ITEM[] items)
	{
		CMLog.d("[Engine]", "[In]bookmarkItem:"+bookmarkItem+"|count:"+count+"|items:"+items);
		// The caller's array and the count are sent together. The log prints the array reference,
		// not its contents.
		Native.IGetPDFBookmarkList(bookmarkItem, count, items);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPaperInfo(EV.PAPER_INFO paperInfo)
	{
		CMLog.d("[Engine]", "[In]paperInfo:"+paperInfo);
		// The caller's paper info object goes to the engine.
		Native.IGetPaperInfo(paperInfo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public EV.TABLE_STYLE_INFO IGetTableStyleInfo()
	{
		CMLog.d("[Engine]", "IGetTableStyleInfo");
		// The object is held in a local, filled and returned as the same reference.
		EV.TABLE_STYLE_INFO result = Ev.getTableStyleInfo();
		Native.IGetTableStyleInfo(result);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IGetTextToSpeachString(int mode)
	{
		CMLog.d("[Engine]", "[In]mode:"+mode);
		// The mode passes through unchanged.
		Native.IGetTextToSpeachString(mode);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGotoPDFBookmark(long bookmarkItem)
	{
		CMLog.d("[Engine]", "[In]bookmarkItem:"+bookmarkItem);
		// The item handle passes through unchanged.
		Native.IGotoPDFBookmark(bookmarkItem);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IIsPenDataForFreeDraw()
	{
		CMLog.d("[Engine]", "IIsPenDataForFreeDraw");
		// The result is an int from the engine.
		int result = Native.IIsPenDataForFreeDraw();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IIsPenDataForSlideShow(int page)
	{
		CMLog.d("[Engine]", "[In]page:"+page);
		// The caller names the page here, unlike the no-argument overload, which reads nCurPage.
		int result = Native.IIsPenDataForSlideShow(page);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetBorder(int nBorderType, int nLineStyle, int nLineColor, int nLeft, int nTop, int nRight, int nBottom, int nInsideH, int nInsideV, int nDiagonalDown, int nDiagonalUp, boolean bApply)
	{
		CMLog.d("[Engine]", "[In]nBorderType:"+nBorderType+"|nLineStyle:"+nLineStyle+"|nLineColor:"+nLineColor+"|nLeft:"+nLeft+"|nTop:"+nTop+"|nRight:"+nRight+"|nBottom:"+nBottom+"|nInsideH:"+nInsideH+"|nInsideV:"+nInsideV+"|nDiagonalDown:"+nDiagonalDown+"|nDiagonalUp:"+nDiagonalUp+"|bApply:"+bApply);
		// All twelve values keep signature order, with bApply passed as a boolean.
		Native.ISetBorder(nBorderType, nLineStyle, nLineColor, nLeft, nTop, nRight, nBottom, nInsideH, nInsideV, nDiagonalDown, nDiagonalUp, bApply);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetBwpChart(int chartType, int style, String[] rowNames, String[] colNames, String[] values, int rowCount, int colCount, int legend, String title, String xTitle, String yTitle, int dataLabel, int gridLine, int option, int reserved)
	{
		CMLog.d("[Engine]", "[In]chartType:"+chartType+"|style:"+style+"|rowNames:"+rowNames+"|colNames:"+colNames+"|values:"+values+"|rowCount:"+rowCount+"|colCount:"+colCount+"|legend:"+legend+"|title:"+title+"|xTitle:"+xTitle+"|yTitle:"+yTitle+"|dataLabel:"+dataLabel+"|gridLine:"+gridLine+"|option:"+option+"|reserved:"+reserved);
		// rowCount and colCount travel separately from the three string arrays and are not checked
		// against their lengths. The log prints array references only.
		Native.ISetBwpChart(chartType, style, rowNames, colNames, values, rowCount, colCount, legend, title, xTitle, yTitle, dataLabel, gridLine, option, reserved);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetFillColor(int color)
	{
		CMLog.d("[Engine]", "[In]color:"+color);
		// The colour passes through unchanged.
		Native.ISetFillColor(color);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetFontStyle(int style)
	{
		CMLog.d("[Engine]", "[In]style:"+style);
		// The style passes through unchanged.
		Native.ISetFontStyle(style);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPaperInfo(int mask, EV.PAPER_INFO paperInfo)
	{
		// paperInfo must not be null, since its fields are read one by one for the engine call.
		// mask goes last.
		CMLog.d("[Engine]", "[In]mask:"+mask+"|paperInfo:"+paperInfo);
		// The engine takes the paper size, margin type, columns, orientation, the four margins, the
		// all-pages flag and the change mask.
		Native.ISetPaperInfo(paperInfo.a_SizeType, paperInfo.a_MarginType, paperInfo.a_Column, paperInfo.a_OrientationType, paperInfo.a_Left, paperInfo.a_Top, paperInfo.a_Right, paperInfo.a_Bottom, paperInfo.a_bAllPage, mask);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetTableStyleInfo(int style, int option, int color)
	{
		CMLog.d("[Engine]", "[In]style:"+style+"|option:"+option+"|color:"+color);
		// The engine takes the colour before the option, so these two arguments swap places
		// relative to this method's parameter order. For example, (3, 1, 255) sends 3, 255, 1.
		Native.ISetTableStyleInfo(style, color, option);
		CMLog.i("[Engine]", "[Out]");
	}
}
