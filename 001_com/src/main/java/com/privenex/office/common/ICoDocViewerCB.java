/*
 * Receives the document engine's callbacks and turns them into work for the owning
 * UxDocViewerBase. Load, close and page events are posted as Runnables to its m_oHandler, while
 * progress, search, page and save results go to that handler as numbered messages. Bitmap requests
 * hand the engine buffers to draw into: the page thumbnail buffer is recycled and replaced on each
 * request, and chart buffers sit in a 24-slot array read back through getChartThumbnailBitmap.
 * OnDrawBitmap keeps the last page index, page count and background-load flag, so page and count
 * messages go out only when a value changes. Replace-all counting needs setReplaceMode(true)
 * before the search starts, and it ends on the next search result of type 0 or 2.
 */
package com.privenex.office.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;

import java.io.File;

/**
 * Editor Callback Listener
 */
public class ICoDocViewerCB implements	EvListener.ViewerListener, 	// 에디터 콜백 인터페이스
									UDM.USER_DEFINE_MESSAGE, 	// 업데이트 메시지 정의
									E.EV_ERROR_CODE, 		// 에디터업데이트 정의
									E.EV_GUI_EVENT,							// 에디터업데이트 정의
									E.EV_SEARCH_TYPE,						// 에디터업데이트 정의
									E.EV_PROGRESS_TYPE,						// 에디터업데이트 정의
									E.EV_RES_STRING_ID,						// 에디터업데이트 정의
									E.EV_UNREDO_ACTION
{
	/**
	 * Surface the engine draws into; after draw events it gets the callback ID and a
	 * drawAllContents call.
	 */
	protected UxSurfaceView		m_oCoreView  			= null;
	protected UxDocViewerBase	m_oViewer 				= null;
	protected Bitmap 			m_oThumbnailBitmap 		= null;
	/**
	 * Chart thumbnail buffers indexed by the engine's chart index, so an index must lie in 0..23;
	 * a slot is overwritten, not recycled, on each request.
	 */
	protected Bitmap[]			m_oThumbnailChart 		= new Bitmap[24];
	/**
	 * One-based index last reported; MSG_PAGE_CHANGED carries this value minus one. It starts at
	 * 1, so a first core index of 1 sends no change.
	 */
	private   int				m_nCurrentPageIndex		= 1;			// Page
	/**
	 * Scratch index read from the core in OnDrawBitmap; for case 27 with viewers other than PDF or
	 * slide, it keeps the value from the previous draw event.
	 */
	private   int				m_nTmpPageIndex			= 0;
	/**
	 * Fetched lazily from CoCoreFunctionInterface.getInstance() the first time a callback needs
	 * it.
	 */
	private   CoCoreFunctionInterface m_oCoreInterface 	= null;			// 코어 인터페이스
	/**
	 * Latches once background loading ends, so MSG_WHOLEPAGE_LOADED goes out a single time.
	 */
	private   boolean 			m_bBGLoadingComplete	= false;
	
	/**
	 * When true, OnSearchMode tallies replacements in m_nReplaceCount instead of reporting each
	 * one; setReplaceMode sets it and clears the count.
	 */
	private   boolean 			m_bReplaceMode   		= false;
	private   int				m_nReplaceCount			= 0;			// 바꾸기 카운트
	
	/**
	 * Last page count seen; a change sends MSG_PAGE_COUNT_CHANGED.
	 */
	private   int				m_nPageCount			= 0;		
	
	/**
	 * Delay in milliseconds for queued search messages.
	 */
	protected final int DEFAULT_MSG_DELAY_TIME 			= 300;			// 메시지 큐잉 딜레이 타임
	
	public Context a_aEditor	= null;

	protected EvViewerObjectProc m_oObjectHandler		= null;
	
	/**
	 * 콜백 리스너 생성자
	 * 
	 * @param a_oView
	 * @param a_oObj
	 * @param a_oViewer
	 */
	public ICoDocViewerCB(UxSurfaceView a_oView, EvViewerObjectProc a_oObj, Context a_oViewer) {
		CMLog.d("[Engine]", "ICoDocViewerCB");
		m_oCoreView = a_oView;
		m_oObjectHandler = a_oObj;
		// A Context that is not a UxDocViewerBase throws ClassCastException here.
		m_oViewer =(UxDocViewerBase)a_oViewer;
	}

	/* ***************************************************
	 * 에디터 콜백
	 * ***************************************************/
	@Override
	public void OnLoadComplete(boolean bookmarkExist) {
		CMLog.d("[Engine]", "bookmarkExist:"+bookmarkExist);
		// 로딩 중 플래그 변경
		m_oViewer.m_bLoadComplete = true;

		// onLoadComplete runs later on the handler's thread; m_bLoadComplete is set beforehand, so
		// it is already true when that runs.
		m_oViewer.m_oHandler.post(new Runnable() {
		    @Override
			public void run() 
		    {
		    	m_oViewer.onLoadComplete();
		    }
		});
	}

	@Override
	public void OnLoadFail(final int nErrorCode) {
		CMLog.d("[Engine]", "EEV_ERROR_CODE:"+nErrorCode);
		m_oViewer.m_oHandler.post(new Runnable() {
		    @Override
			public void run() 	
		    {
		    	m_oViewer.onLoadFail(nErrorCode);
		    }
		});
	}

	@Override
	public void OnCloseDoc() {
		CMLog.d("[Engine]", "OnCloseDoc");
		
		m_oViewer.m_oHandler.post(new Runnable() {
		    @Override
			public void run() 		 
		    {
		    	m_oViewer.onClosedDocument();
		    }
		});
	}
	
	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {
		CMLog.d("[Engine]", "nCurrentPage:"+nCurrentPage+"|nTotalPage:"+nTotalPage+"|nErrorCode:"+nErrorCode);
		
		final int nErrorCodeTrencated = nErrorCode;
		
		// The viewer's OnPageMove is queued, but notifyWillPageMove and the redraw below run at
		// once in this callback, so they happen before it.
		m_oViewer.m_oHandler.post(new Runnable() {			
			@Override
			public void run()  
		    {
		    	m_oViewer.OnPageMove(nErrorCodeTrencated);
		    }
		});
		
		m_oViewer.notifyWillPageMove();
			
		m_oCoreView.m_nCallBackID = 11;	// 뷰어로 콜백ID 전달
		m_oCoreView.drawAllContents();
	}

	@Override
	public void OnProgress(int nProgressType, int nProgressValue) {
		CMLog.d("[Engine]", "EV_PROGRESS_TYPE:"+nProgressType+"|nProgressValue:"+nProgressValue);
		if(m_oViewer.m_oHandler != null) {
			// The progress value goes under the key "count"; the progress type is only logged.
			m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_LOADINGPROGRESS_COUNT, "count", nProgressValue));		
		}	
	}

	@Override
	public void OnProgressStart(final int nProgressType) {
		CMLog.d("[Engine]", "EV_PROGRESS_TYPE:"+nProgressType);		
		// Only type 1 acts, and it sets g_bProgressFlag only when a handler exists.
		switch(nProgressType){
			case 1:
				if (m_oViewer.m_oHandler != null) {
					m_oViewer.g_bProgressFlag = true;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void OnTerminate() {
		CMLog.d("[Engine]", "OnTerminate");
		// With a handler, the viewer gets an insufficient-memory error as a string resource ID.
		// Without one, this path shows a toast, closes the engine and finishes the activity
		// itself.
		if(m_oViewer.m_oHandler != null) {
			int nStrID = R.string.fm_err_insufficient_memory;
			m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_LOADINGPROGRESS_ERROR, "ErrorCode", nStrID));	
		}else{
			final UxDocViewerBase finalViewer = m_oViewer;
			Toast.makeText(m_oViewer, m_oViewer.getResources().getText(R.string.string_filemanager_web_upload_fail_not_support), Toast.LENGTH_SHORT).show();					
			// m_oCoreInterface is filled lazily in OnDrawBitmap; if no draw callback has run yet
			// it is fetched here.
			if(m_oCoreInterface == null)
				m_oCoreInterface = CoCoreFunctionInterface.getInstance();
			m_oCoreInterface.closeEngine();
			finalViewer.finish();
		}	
	}

	@Override
	public void OnSearchMode(int nSearchType, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
		CMLog.d("[Engine]", "EEV_SEARCH_TYPE:"+nSearchType+"|nCurrentPage:"+nCurrentPage+"|nTotalPage:"+nTotalPage+"|nReplaceAllCount:"+nReplaceAllCount);
		// The progress dialog is hidden on every search result; case 3 below may show it again.
		m_oViewer.setProgressDialogEnable(false);

		// In replace mode, type 51 only counts and type 0 ends the run. For example, a count of 3
		// sends MSG_REPLACEALL_DONE with 3, and a count of 0 sends MSG_SEARCH_FAIL.
		if(m_bReplaceMode) {
			switch(nSearchType) {
				case 0:
					m_bReplaceMode = false;
					if(m_nReplaceCount > 0) {
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_REPLACEALL_DONE, "Count", m_nReplaceCount));
					} else {
						m_oViewer.m_oHandler.sendEmptyMessage(MSG_SEARCH_FAIL);
					}
					break;
				case 2:
					m_bReplaceMode = false;
					m_oViewer.m_oHandler.sendEmptyMessage(MSG_SEARCH_NO);
					break;
				case 51:
					m_nReplaceCount++;
					break;
				default :
					break;
			}
		} else {	
			// Outside replace mode, each result type maps to one viewer message; types 0, 2 and 49
			// also clear the viewer's m_bReplaceAll.
			switch(nSearchType) {
				case 0:
					m_oViewer.m_bReplaceAll = false;
					m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_FAIL, "Fail",""));	
					break;
				case 1:
					if(m_oViewer.m_oHandler != null) {
						// The page-move message waits DEFAULT_MSG_DELAY_TIME before delivery.
						m_oViewer.m_oHandler.sendMessageDelayed(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_MOVE, "Page move occurred", null), DEFAULT_MSG_DELAY_TIME);	
					}			
					break;
				case 3:
					// While a replace-all runs, no wait progress is shown for type 3.
					if(!m_oViewer.m_bReplaceAll) {
						m_oViewer.setProgressDialogEnable(true);
						m_oViewer.m_oHandler.sendEmptyMessageDelayed(MSG_SEARCH_LOADINGPROGRESS_WAIT, DEFAULT_MSG_DELAY_TIME);	
					}	
					break;
				case 16:	// 마지막 단어 입니다.
					if(m_oViewer.m_oHandler != null) {	
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_END, "Last Word",""));	
					}			
					break;
				case 2:
					m_oViewer.m_bReplaceAll = false;	
					if(m_oViewer.m_oHandler != null){
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_NO, "Cannot Search",""));	
					}
					break;
				case 49:
					m_oViewer.m_bReplaceAll = false;	
					if(m_oViewer.m_oHandler != null) {
						// Here the count comes from the engine's nReplaceAllCount, not from
						// m_nReplaceCount.
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_REPLACEALL_DONE, "Count", nReplaceAllCount));	
					}
					break;
				case 51:
					m_oViewer.m_oHandler.sendEmptyMessage(MSG_REPLACEONE_DONE);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public Bitmap GetThumbnailBitmap(int a_nPageNum, int w, int h) {
		Bitmap rec = null;
		CMLog.d("[Engine]", "a_nPageNum:"+a_nPageNum+"|w:"+w+"|h:"+h);
		// The previous buffer is recycled before a new one is made, so only one page thumbnail
		// buffer is held at a time.
		if(m_oThumbnailBitmap != null && m_oThumbnailBitmap.isRecycled() == false)
			m_oThumbnailBitmap.recycle();
		m_oThumbnailBitmap = null;
		
		// A zero or negative size returns null and leaves no buffer.
		if(w > 0 && h > 0) {
			m_oThumbnailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			rec = m_oThumbnailBitmap;
		}
		return rec;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
		CMLog.d("[Engine]", "nPageNum:"+nPageNum);
		// A copy is sent to the viewer and the drawn buffer is recycled, so each buffer from
		// GetThumbnailBitmap serves one draw.
		if( (m_oThumbnailBitmap.getWidth() > 0) && (m_oThumbnailBitmap.getHeight() > 0))
		{
			Utils.sendThumbnailMessage(m_oViewer.m_oHandler, MSG_THUMBNAIL_UPDATE, nPageNum, Bitmap.createBitmap(m_oThumbnailBitmap));
			m_oThumbnailBitmap.recycle();
			m_oThumbnailBitmap = null;
		}
	}

	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {
		CMLog.d("[Engine]", "nPageNum:"+nPageNum);
		String strFilePath;
		
		// An editor with a save path names the thumbnail by that path's recent ID; otherwise the
		// opened path is used.
		if(m_oViewer instanceof UxDocEditorBase && ((UxDocEditorBase)m_oViewer).m_strSavePath != null) {
			strFilePath = ((UxDocEditorBase)m_oViewer).m_strSavePath;
		} else {
			strFilePath = m_oViewer.m_strOpenPath;
		}
		
		int nId = FmFileRecent.getInstance().getRecentID(m_oViewer, strFilePath);
		File oFile = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH+"thumb_img001.png");
		
		// RECENT ID를 파일명으로 변경
		if(oFile.exists()) {
			// The fixed-name thumbnail is renamed to the recent ID, e.g. ID 7 gives 7.png in the
			// same folder.
			oFile.renameTo(new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH+Integer.toString(nId)+".png"));
		}
		
		// savingCloseAfterCreateThumbnail is posted whether or not the file existed.
		m_oViewer.m_oHandler.post(new Runnable() {
		    @Override
			public void run()  
		    {
		    	m_oViewer.savingCloseAfterCreateThumbnail();
		    }
		});
	}

	@Override
	public Bitmap GetBitmap(int w, int h)  {
		Bitmap oCurrBitmap = null;
		// Any exception from the surface yields null to the engine.
		try{
			oCurrBitmap = m_oCoreView.getBitmap(w, h);
		} 
		catch (Exception e) {}
		
		return oCurrBitmap;
	}
	
	@Override
	public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap) {
		CMLog.d("[Engine]", "a_nCallId:"+a_nCallId+"|a_bShowAutomap:"+a_bShowAutomap);
		
		m_oCoreView.m_nCallBackID = a_nCallId;	// 뷰어로 콜백ID 전달
		
		// Only the cases below read page state; every call ID then reaches the count check, ruler,
		// bitmap update and redraw after the switch.
		switch(a_nCallId){
			case 27:
				if(m_oViewer.m_oHandler != null) {
					// PDF, 슬라이드는 코어에서 현재 페이지 인덱스를 가져온다
					if(m_oViewer instanceof UxPdfViewerActivity ||
					   m_oViewer instanceof UxSlideEditorActivity) {
						if(m_oCoreInterface == null)
							m_oCoreInterface = CoCoreFunctionInterface.getInstance();
						
						m_nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
					}
					
					// For 27 only the index is compared; a change from 3 to 4 sends nIndex 3.
					if(m_nCurrentPageIndex != m_nTmpPageIndex) {
						m_nCurrentPageIndex = m_nTmpPageIndex;
						Utils.sendUserMessage(m_oViewer.m_oHandler, MSG_PAGE_CHANGED, "nIndex", m_nCurrentPageIndex-1);
					}
				}
				break;
				
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 45:
			case 50:
			case 60:
			case 61:
			case 263:
			case 264:
			case 284:
			case 773:
			case 1025:
			if(m_oViewer.m_oHandler != null) {	
				if(m_oCoreInterface == null)
					m_oCoreInterface = CoCoreFunctionInterface.getInstance();
				
				// Sheets give a zero-based index, so 1 is added to match the one-based page index:
				// sheet 0 becomes 1 and sends nIndex 0.
				if(m_oViewer instanceof UxSheetEditorActivity) 
					m_nTmpPageIndex = m_oCoreInterface.getCurrentSheetIndex()+1;	
				else
					m_nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
					
				// A changed page count alone also sends MSG_PAGE_CHANGED, because m_nPageCount is
				// only updated after the switch.
				if( m_nCurrentPageIndex != m_nTmpPageIndex || 
					m_nPageCount != m_oCoreInterface.getPageCount() ) {
					m_nCurrentPageIndex = m_nTmpPageIndex;
					Utils.sendUserMessage(m_oViewer.m_oHandler, MSG_PAGE_CHANGED, "nIndex", m_nCurrentPageIndex-1);
				}
			
				if(!m_bBGLoadingComplete && m_oCoreInterface.isBGLoadingEnd()) {
					m_bBGLoadingComplete = true;
					m_oViewer.m_oHandler.sendEmptyMessage(MSG_WHOLEPAGE_LOADED);
				}	
			}
			break;

			case 44:
				if(m_oCoreInterface == null)
					m_oCoreInterface = CoCoreFunctionInterface.getInstance();
				
				// For 44, the core is asked to redraw the edit page bitmap before the common steps
				// below.
				m_oCoreInterface.IEditPageRedrawBitmap();
				CMLog.d("[Engine]", "eEV_GUI_CHANGESCREEN_EVENT:44");
				break;

			case 262:
			{
				// 화면 크기와 비트맵 크기가 다르면 비트맵을 다시 만든다
				UxSurfaceView oSurfaceView = m_oViewer.m_oSurfaceView;
				if(oSurfaceView != null && (oSurfaceView.getWidth() != oSurfaceView.m_oBitmap.getWidth() ||
						oSurfaceView.getHeight() != oSurfaceView.m_oBitmap.getHeight())) {
					oSurfaceView.mHandler.sendEmptyMessage(MSG_SCREEN_SIZE_MISMATCH);
				}
				break;
			}

			case 788:
				CMLog.d("[Engine]", "eEV_GUI_SHEET_FOCUS_EVENT:788");
				break;
		    	
			default:
				break;
		}
		
		// 화면 재설정
		if(m_oCoreInterface == null)
			m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		
		// Runs for every call ID; updating m_nPageCount here makes the message go once per change.
		if(m_oViewer != null && m_oViewer.m_oHandler != null && m_nPageCount != m_oCoreInterface.getPageCount()) {	
			m_nPageCount = m_oCoreInterface.getPageCount();
			m_oViewer.m_oHandler.sendEmptyMessage(MSG_PAGE_COUNT_CHANGED);
		}

		// 눈금자 
		if(a_bShowAutomap==0 && m_oViewer.getDocType()==1)
			m_oViewer.onUpdateRuler();

		// 비트맵 업데이트
		if (m_oViewer != null)
			m_oViewer.onUpdateBitMap();

		// 화면을 그린다.
		m_oCoreView.drawAllContents();
	}
	
	@Override
	public void OnPrintedCount(int nTotalCount) {
		CMLog.d("[Engine]", "nTotalCount:"+nTotalCount);
		// Results go to the print helper while printing or when no screen capture helper exists;
		// otherwise the capture helper gets them after the progress is removed.
		if( m_oViewer.getPrintHelper().isPrint() || m_oViewer.getScreenCaptureHelper()==null) {
			m_oViewer.getPrintHelper().OnPrintedCount(nTotalCount);
		} else {
			m_oViewer.removeProgress();
			m_oViewer.getScreenCaptureHelper().OnPrintedCount(nTotalCount);
		}
	}

	@Override
	public void OnPrintMode(String strPrintFile) {
		CMLog.d("[Engine]", "strPrintFile:"+strPrintFile);
		if( m_oViewer.getPrintHelper().isPrint() || m_oViewer.getScreenCaptureHelper()==null) {
			m_oViewer.getPrintHelper().OnPrintMode(strPrintFile);
		} else {
			m_oViewer.getScreenCaptureHelper().OnPrintMode(strPrintFile);
		}
	}

	@Override
	public void OnTextToSpeachString(String strTTS) {
		CMLog.d("[Engine]", "strTTS:"+strTTS);
		m_oViewer.OnTextToSpeachString(strTTS);
	}
	
	/**
	 * Resets the count on every call, so turning the mode on starts a new replace-all tally.
	 */
	public void setReplaceMode(boolean a_bMode) {
		m_bReplaceMode = a_bMode;
		m_nReplaceCount = 0;
	}

	@Override
	public Bitmap GetPrintBitmap(int w, int h) { 		return null;	}
	@Override
	public void OnPrintCompleted(int zoomScale) { 		CMLog.d("[Engine]", "zoomScale:"+zoomScale); }

	@Override
	public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) { return null;	}

	@Override
	public String OnGetResID(int nStrID) 
	{
		CMLog.d("[Engine]", "nStrID:"+nStrID);
		String strID = null;
		
		// IDs 1 to 3 map to slide placeholder texts; any other ID returns null.
		switch(nStrID)
		{
			case	1:
				strID = m_oViewer.getResources().getString(R.string.string_slide_title_text);
				break; 										
			case	2:												
				strID = m_oViewer.getResources().getString(R.string.string_slide_subtitle_text);
				break; 										
			case	3:												
				strID = m_oViewer.getResources().getString(R.string.string_slide_textbox_text);
				break; 											

			default :

				break; 										
		}
		
		return strID;
		
	}

	/**
	 * Sets the index that OnDrawBitmap compares against, so the next draw sends MSG_PAGE_CHANGED
	 * only if the core's index differs from a_nIndex.
	 */
	public void changeCurrentPageIndex(int a_nIndex) {
		m_nCurrentPageIndex = a_nIndex;
	}
	
	@Override
	public void OnTotalLoadComplete() {
		CMLog.d("[Engine]", "OnTotalLoadComplete");
		
		m_oViewer.m_oHandler.post(new Runnable() {
		    @Override
			public void run() 		 
		    {
		    	m_oViewer.onTotalLoadComplete();
		    }
		});
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		CMLog.d("[Engine]", "OnObjectPoints");
		
		if (m_oObjectHandler != null) {
			m_oObjectHandler.setObjectInfo(param);
		}
	}
	
	@Override
	public void OnEditCopyCut(int caller, int nType, int nResult, String text, String data, int a_nRetMode) {
		CMLog.d("[Engine]", "caller:"+caller+"|nType:"+nType+"|nResult:"+nResult+"|text:"+text+"|data:"+data+"|a_nRetMode:"+a_nRetMode);
		
		EvClipboardHelper m_oClipBoard	= EvClipboardHelper.getInstance();
		
		if(m_oClipBoard != null) {
			// 문서뷰어의 객체복사일 경우는 반환하지 않는다.
			if( m_oViewer == null || (m_oViewer.getDocType() != 3 || a_nRetMode != 2 ))
				m_oClipBoard.OnEditCopyCut(caller, nType, nResult, text, data, a_nRetMode);
		}
	}

	@Override
	public void OnBFinalDrawBitmap(int nReserved) {
		CMLog.d("[Engine]", "nReserved:"+nReserved);
	}

	@Override
	public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
		Bitmap rec = null;
		// A zero size returns null and leaves the slot unchanged.
		if( w != 0 && h != 0 ) {
			m_oThumbnailChart[index] = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			rec = m_oThumbnailChart[index];
		}	
		return rec;
	}		

	@Override
	public void OnDrawGetChartThumbnail(int index) { 	CMLog.d("[Engine]", "index:"+index);	}
	
	public Bitmap[] getChartThumbnailBitmap(){
		return m_oThumbnailChart;		
	}	
	
	@Override
	public void OnSaveDoc(int bOk) {
		CMLog.d("[Engine]", "bOk:"+bOk);
		
		Message oMeg = new Message();
		oMeg.what    = MSG_SAVE_DOCUMENT_RESULT;
		// arg1 stays 1 for every code other than EV_PROCESS_SUCCESS, which sets 0; the other cases
		// only log.
		oMeg.arg1 	 = 1;
		
		switch( bOk )
		{
			case EV_PROCESS_SUCCESS:
				CMLog.d("[Engine]", "EV_PROCESS_SUCCESS:1");
				oMeg.arg1 = 0;
				break;
			case EV_MEMORY_ERROR:
				CMLog.d("[Engine]", "EV_MEMORY_ERROR:-1");
	     		break;
			default:
				CMLog.d("[Engine]", "EV_INTERNAL_ERROR:0");
	     		break;
			case EV_REPAIRED_PAGE:
				CMLog.d("[Engine]", "EV_REPAIRED_PAGE:48");
	     		break;
			case EV_DOCUMENT_TRUNCATED:
				CMLog.d("[Engine]", "EV_DOCUMENT_TRUNCATED:32");
	     		break;
			case EV_FILE_CREATE_ERROR:
				CMLog.d("[Engine]", "EV_FILE_CREATE_ERROR:-16");
	     		break;
			case EV_FILE_WRITE_ERROR:
				CMLog.d("[Engine]", "EV_FILE_WRITE_ERROR:-17");
	     		break;
			case EV_FILE_STORAGE_ERROR:
				CMLog.d("[Engine]", "EV_FILE_STORAGE_ERROR:-18");
	     		break;
			case EV_FILE_NOT_MODEFIED:
				CMLog.d("[Engine]", "EV_FILE_NOT_MODEFIED:-19");
	     		break;
		}
		
		m_oViewer.m_oHandler.sendMessage(oMeg);
	}
	
	@Override
	public void OnFlickingEnd() {
		CMLog.d("[Engine]", "OnFlickingEnd");
	}
	
	@Override
	public void OnSeekListResult(int command, int index, String result, int totalcount, int nTextDataStart) {
		CMLog.d("[Engine]", "command:"+command+"|index:"+index+"|result:"+result+"|totalcount:"+totalcount+"|nTextDataStart:"+nTextDataStart);
		// Seek-list results reach the viewer only for doc type 1.
		if(m_oViewer != null && m_oViewer.getDocType() == 1)
			m_oViewer.OnSeekListResult(command, index, result, totalcount, nTextDataStart);
	}
}
