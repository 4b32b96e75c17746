/*
 * Bridges Java code to a native document engine. A single shared instance starts the engine,
 * declares the native entry points for opening, editing, rendering, searching and printing
 * documents, and routes engine events back to registered listeners. Construction happens once,
 * through one of the two getInstance overloads: it lists usable system font files, starts the
 * native side with a code converter, an image helper and the app directory, and then installs an
 * interface handle. Most private callbacks forward to the listener that matches their event kind
 * and do nothing when that listener is null. A few of them first pass configuration, screen,
 * scroll and caret objects to native getters before notifying. The interface references are
 * static, so every getInstance call after the first only swaps the interface that the one instance
 * reports to.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * Implements E.EV_GUI_EVENT and keeps its one instance in m_oInstance; because the constructor is
 * private, getInstance is the only way to obtain it.
 */
public class EvNative implements E.EV_GUI_EVENT
{
	
	/**
	 * Tag for the CMLog calls in OnDrawBitmap and OnPrintCompleted; OnPDFAnnotationCount logs
	 * under its own literal tag instead.
	 */
	private String LOG_CAT = "EvNative";	
	
	/**
	 * Runs only from the first getInstance call, and each overload passes null for the interface
	 * it does not take. The steps are ordered so that the interfaces, the helper objects and the
	 * font list exist before IBeginNative starts the engine, and the interface handle is requested
	 * only after the engine has begun.
	 */
	private EvNative(EvInterface a_interface, EvInterfacePrev a_oPrevInterface, String appDir)
	{		
		// These asserts run only when assertions are enabled. They check that the static interface
		// fields are still unset, which holds on the first construction because nothing in this
		// class clears those fields once they are set.
		assert mInterface == null;
		assert mInterfacePrev == null;
		mInterface = a_interface;
		mInterfacePrev = a_oPrevInterface;
		// Both helpers come from their own static accessors, are kept in instance fields, and are
		// passed to IBeginNative below; no other method reads them.
		mEvCodeConversion = EvCodeConversion.getCodeConversion();
		mEvImageUtil = EvImageUtil.getEvImageUtil();
		// Fills mSystemFontFilePaths before IBeginNative runs, so GetFontFileList already returns
		// the finished array by the time the engine is started.
		MakeSystemFontFileNames();
		IBeginNative(mEvCodeConversion, mEvImageUtil, appDir);
		// A handle of zero counts as no handle and is not installed; any other value goes to
		// ISetInterfaceHandle, whose boolean result is ignored.
		int handle = IInitInterfaceHandle();
		if (handle != 0 )
			ISetInterfaceHandle(handle);
	}
	
	
	/**
	 * Builds mSystemFontFilePaths from the entries of /system/fonts. It collects every absolute
	 * path without duplicates, drops each path whose lower-cased file name matches an ignore
	 * pattern, then copies the survivors into an array. The result keeps the order that
	 * File.listFiles returns, and the platform does not guarantee that order.
	 */
	private void MakeSystemFontFileNames()
	{		
		List<String> fontPaths=new ArrayList<String>();
		File[] FileList = new File("/system/fonts/").listFiles();
		// A host without /system/fonts gets an empty font list.
		if (FileList == null)
			FileList = new File[0];
		File fontfile = null;
		
		int nArraySize = FileList.length;
		
		List<String> fontPriorityList = new ArrayList<String>();
		
		for(String strPriorityfont : fontPriorityList)
		{
			for(int i=0; i<nArraySize; i++)
			{
				if( FileList[i].getName().toLowerCase().matches("(?i).*" + strPriorityfont + ".*") &&
						FileList[i].getAbsolutePath() != null && fontPaths.contains(FileList[i].getAbsolutePath()) != true)
					fontPaths.add(FileList[i].getAbsolutePath());
			}
		}
		
		// Adds each directory entry once; the contains check keeps a path from appearing twice, so
		// after this loop the list matches the directory listing one to one.
		for(int i=0; i<nArraySize; i++)
		{
			if( FileList[i].getAbsolutePath() != null && fontPaths.contains(FileList[i].getAbsolutePath()) != true)
				fontPaths.add(FileList[i].getAbsolutePath());
		}
		
		// Each pattern is wrapped as a case-insensitive regex. An ignoreString entry may match
		// anywhere in the name, while an ignoreFontFile entry must match at its end. The name is
		// lower-cased and the patterns also carry (?i), so mixed-case entries such as Oblique
		// still match.
		int nStringMatchCount = ignoreString.length;
		int nFileMatch = ignoreFontFile.length;
		for(int i=0; i<nArraySize; i++)
		{		
			if( fontPaths.contains(FileList[i].getAbsolutePath()) == true)
			{
				boolean bMatch = false;					
				fontfile = FileList[i];
				String strName = fontfile.getName();
				strName = strName.toLowerCase();
				
				for(int j=0; j<nStringMatchCount; j++)
				{
					// Example: for Roboto-BoldItalic.ttf the loop stops at bold, the first entry
					// that matches; for Clockopia.ttf it stops at clockopia. A short entry such as
					// it matches any name that contains those two letters in a row.
					if( strName.matches("(?i).*" + ignoreString[j] + ".*") )
					{
						bMatch = true;
						break;
					}
				}
				
				for(int j=0; j<nFileMatch; j++)
				{
					// The suffix form drops droidsans.ttf but keeps droidsansfallback.ttf, since
					// the latter does not end with the pattern.
					if( strName.matches("(?i).*" + ignoreFontFile[j]) )
					{
						bMatch = true;
						break;
					}
				}
				
				// Removal is by path, and the loop walks FileList rather than fontPaths, so
				// removing entries does not disturb the iteration.
				if( bMatch == true && fontfile != null && fontfile.getAbsolutePath() != null)
					fontPaths.remove(fontfile.getAbsolutePath());				
			}
		}
		
		// Copies the filtered list into a new array. An empty or missing font directory yields a
		// zero-length array rather than null, so GetFontFileList returns a non-null value once
		// construction finishes.
		nArraySize = fontPaths.size();
		mSystemFontFilePaths = new String[nArraySize];
		for(int i=0; i<nArraySize; i++)
		{
			mSystemFontFilePaths[i] = fontPaths.get(i);
		}
	}
	
	
	/**
	 * Returns the single shared instance. The first call builds it with this interface and no
	 * preview interface. Later calls skip construction, ignore appDir and only replace the static
	 * mInterface. From then on the init, finalize and timer callbacks, and the configuration
	 * reads, go through the new interface.
	 */
	static EvNative getInstance(EvInterface oInterface, String appDir)
	{
		if( m_oInstance == null) 
			m_oInstance  = new EvNative(oInterface, null, appDir);
		else
			mInterface = oInterface;
		
		return m_oInstance;
	}
	
	
	/**
	 * Preview counterpart of the overload above: the first call builds the instance with only the
	 * preview interface, and later calls only replace mInterfacePrev. Whichever overload runs
	 * first fixes the appDir handed to IBeginNative, since m_oInstance is never reset in this
	 * class.
	 */
	static EvNative getInstance(EvInterfacePrev oPrevInterface, String appDir)
	{
		if( m_oInstance == null) 
			m_oInstance  = new EvNative(null, oPrevInterface, appDir);
		else
			mInterfacePrev = oPrevInterface;
		
		return m_oInstance;
	}
	
	
	/**
	 * Replaces all six document-type listeners in one call. Any argument left null silences that
	 * group of callbacks, because each forwarding method checks its listener first. The print, PDF
	 * annotation and preview listeners are stored separately and are not touched here.
	 */
	void SetListener(EvListener.ViewerListener DvL, EvListener.EditorListener EvL, 
						EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL,
						EvListener.SheetEditorListener EvSL, EvListener.PdfViewerListener EvPDFL)
	{
		mDvListener = DvL;
		mEvListener = EvL;
		mEvWordListener = EvWL;
		mEvPptListener = EvPL;
		mEvSheetListener = EvSL;
		mEvPdfViewerListener = EvPDFL;
	}	

	/**
	 * Once set, this listener takes precedence over every other listener in OnSaveDoc, even for
	 * non-print saves.
	 */
	void SetPrintListener(EvListener.PrintListener EvPrintL)
	{
		mPrintListener = EvPrintL;
	}
	
	/**
	 * OnPDFAnnotationCount calls this listener without a null check, so it must be set before the
	 * engine reports an annotation count.
	 */
	void SetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL)
	{
		mEvPdfAnnotListener = EvPDFAL;
	}	
	
	/**
	 * These getters return the current field as it is, which is null until the matching setter has
	 * run.
	 */
	EvListener.ViewerListener GetDvListener()
	{ 
		return mDvListener;
	}
	
	
	EvListener.EditorListener GetEvListener()
	{ 
		return mEvListener;
	}
	
	
	EvListener.WordEditorListener GetEvWListener()
	{ 
		return mEvWordListener;
	}

	
	EvListener.PptEditorListener GetEvPListener()
	{ 
		return mEvPptListener;
	}

	
	EvListener.SheetEditorListener GetEvSListener()
	{ 
		return mEvSheetListener;
	}	

	
	EvListener.PdfViewerListener GetEvPDFListener()
	{ 
		return mEvPdfViewerListener;
	}
	
	
	EvListener.PrintListener GetEvPrintListener()
	{ 
		return mPrintListener;
	}
	
	
	EvListener.PdfAnnotListener GetEvPdfAnnotListener()
	{
		return mEvPdfAnnotListener;
	}
	

	/**
	 * The preview listener feeds OnGetPreviewBitmap, OnDrawPreviewBitmap and OnExitPreviewMode;
	 * SetListener leaves it unchanged.
	 */
	void SetPreViewListener(EvListener.PreviewListener PvL)
	{
		mPvListener = PvL;
	}
	
	
	private void OnOLEFormatInfo(String oleFormatInfo)
	{
		
	}	
	
	
	/**
	 * Returns the array built in the constructor itself, not a copy, so a change made by one
	 * caller is seen by every later caller.
	 */
	String[] GetFontFileList()
	{
		return mSystemFontFilePaths;
	}
	
	
	/**
	 * Unlike most callbacks here, this one and OnFinalizeComplete call mInterface with no null
	 * check. They rely on the instance having been obtained, or later updated, through the
	 * EvInterface overload of getInstance.
	 */
	private void OnInitComplete(int EEV_ERROR_CODE)
	{
		mInterface.OnInitComplete(EEV_ERROR_CODE);
	}
	
	
	private void OnFinalizeComplete()
	{
		mInterface.OnFinalizeComplete();
	}	
	
	
	/**
	 * IGetConfig receives the interface's config object before the viewer is told, so the
	 * configuration update always comes first. bookmarkExist maps to true only when it equals 1;
	 * 0, 2 or any other value becomes false.
	 */
	private void OnLoadComplete(int bookmarkExist)
	{
		IGetConfig(mInterface.EV().getConfigInfo());
		
		if(mDvListener != null)
			mDvListener.OnLoadComplete(bookmarkExist == 1 ? true : false);
	}
	
	
	private void OnTotalLoadComplete()
	{
		if(mDvListener != null)
			mDvListener.OnTotalLoadComplete();
	}	
	
	
	/**
	 * Only code 2 is acted on, and only for the editor listener; every other value falls into the
	 * empty default branch.
	 */
	private void OnFlick(int nRetData)
	{
		switch(nRetData)
		{
			// flicking finished
			case 2:
				if(mEvListener != null)
					mEvListener.OnFlickingEnd();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * From here, viewer events pass their arguments unchanged to mDvListener and are dropped when
	 * it is null.
	 */
	private void OnLoadFail(int EEV_ERROR_CODE)
	{
		if(mDvListener != null)
			mDvListener.OnLoadFail(EEV_ERROR_CODE);
	}
	
	
	private void OnCloseDoc()
	{
		if(mDvListener != null)
			mDvListener.OnCloseDoc();
	}	
	
	
	/**
	 * Like OnLoadComplete, this calls IGetConfig before notifying, so the page numbers reach the
	 * viewer after the configuration refresh.
	 */
	private void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		IGetConfig(mInterface.EV().getConfigInfo());
		
		if(mDvListener != null)
			mDvListener.OnPageMove(nCurrentPage, nTotalPage, nErrorCode);
	}	
	
	
	/**
	 * Start and update events share the progress type value, so a listener can match each update
	 * to the start that opened it.
	 */
	private void OnProgressStart(int EV_PROGRESS_TYPE)
	{
		if(mDvListener != null)
			mDvListener.OnProgressStart(EV_PROGRESS_TYPE);
	}
	
	
	private void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue)
	{
		if(mDvListener != null)
			mDvListener.OnProgress(EV_PROGRESS_TYPE, nProgressValue);
	}	
	
	
	private void OnTerminate()
	{
		if(mDvListener != null)
			mDvListener.OnTerminate();
	}
	
	
	/**
	 * The search type, page position and replace-all count reach the viewer exactly as the engine
	 * sent them.
	 */
	private void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		if(mDvListener != null)
			mDvListener.OnSearchMode(EEV_SEARCH_TYPE, nCurrentPage, nTotalPage, nReplaceAllCount);		
	}
	
	
	/**
	 * Returns null whenever the viewer listener is missing or itself returns null. The same
	 * fallback holds for GetPageThumbnailBitmap, GetChartThumbnailBitmap, GetBitmap and
	 * GetPrintBitmap.
	 */
	private Bitmap GetThumbnailBitmap(int nPageNum, int w, int h)
	{	
		Bitmap bm = null;
		
		if( mDvListener != null )
			bm = mDvListener.GetThumbnailBitmap(nPageNum, w, h);
		
		return bm;
	}	

	private void OnDrawThumbnailBitmap(int nPageNum)
	{
		if(mDvListener != null)
			mDvListener.OnDrawThumbnailBitmap(nPageNum);
	}

	private Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h)
	{	
		Bitmap bm = null;
		
		if( mDvListener != null )
			bm = mDvListener.GetPageThumbnailBitmap(nPageNum, w, h);
		
		return bm;
	}	

	private void OnDrawGetPageThumbnail(int nPageNum)
	{
		if(mDvListener != null)
			mDvListener.OnDrawGetPageThumbnail(nPageNum);
		
	}	
	
	private Bitmap GetChartThumbnailBitmap(int index, int w, int h)
	{	
		Bitmap bm = null;
		
		if( mDvListener != null )
			bm = mDvListener.GetChartThumbnailBitmap(index, w, h);
		
		return bm;
	}

	private void OnDrawGetChartThumbnail(int index)
	{
		if(mDvListener != null)
			mDvListener.OnDrawGetChartThumbnail(index);
		
	}
	
	
	private void OnPrintMode(String strPrintFile)
	{
		if(mDvListener != null)
			mDvListener.OnPrintMode(strPrintFile);
	}
	
	private void OnPrintedCount(int nTotalCount)
	{
		if(mDvListener != null)
			mDvListener.OnPrintedCount(nTotalCount);
	}	
	
	
	private void OnTextToSpeachString(String strTTS)
	{
		if(mDvListener != null)
			mDvListener.OnTextToSpeachString(strTTS);
	}	
	
	
	/**
	 * The a_bTrue argument is not used; only the width and height reach the viewer listener.
	 */
	private Bitmap GetBitmap(int w, int h, boolean a_bTrue)
	{
		Bitmap bm = null;
		
		if( mDvListener != null )
			bm = mDvListener.GetBitmap(w, h);
		
		return bm;
	}
	
	
	private Object GetWindow(int nCallId, int bShowAutomap, int nCurrentMode)
	{
		return null;
	}
	
	private void PostGetWindow(int nCallId)
	{		
	}	
	
	
	/**
	 * Handles one draw. It first passes four objects from the interface's EV to native getters. It
	 * then tells the editor, and after that the viewer.
	 */
	private void OnDrawBitmap(int nCallId, int bShowAutomap, int nCurrentMode)
	{
		// The order is config, screen position, scroll info, then caret info, and all four calls
		// complete before any listener is notified.
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		
		if( mEvListener != null )
		{
			// The editor mode is pushed to the interface only when an editor listener exists, and
			// always before OnChangeScreenEnd fires.
			mInterface.ISetEditorMode_Editor(nCurrentMode);
			
			// change-screen end event
			if( nCallId == 44 )
			{
				mEvListener.OnChangeScreenEnd();			
			}
		}

		// 65535 is eEV_GUI_MAX_EVENT
		if(nCallId == 65535)
		{
			CMLog.d(LOG_CAT, "CallId == eEV_GUI_MAX_EVENT");
		}
		
		// The 65535 id is only logged, and the viewer gets OnDrawBitmap for every other id.
		// Example: nCallId 44 with both listeners set gives the editor OnChangeScreenEnd and then
		// the viewer OnDrawBitmap(44, bShowAutomap).
		if( mDvListener != null )
			if(nCallId != 65535)
			mDvListener.OnDrawBitmap(nCallId, bShowAutomap);
	}
	
	
	private Bitmap GetPrintBitmap(int w, int h)
	{		
		Bitmap bm = null;
		
		if( mDvListener != null )
			bm = mDvListener.GetPrintBitmap(w, h);
		
		return bm;
	}
	
	
	/**
	 * Logs at warning level on every completion, then forwards the zoom scale.
	 */
	private void OnPrintCompleted(int zoomScale)
	{
		CMLog.w(LOG_CAT,"print completed");
		if(mDvListener != null)
			mDvListener.OnPrintCompleted(zoomScale);
	}
	
	
	/**
	 * Zero and negative values are dropped; only a positive nReserved reaches the viewer.
	 */
	private void OnBFinalDrawBitmap(int nReserved)
	{
		if(mDvListener != null && nReserved > 0)
			mDvListener.OnBFinalDrawBitmap(nReserved);
	}
	
	
	/**
	 * Falls back to an empty string, not null, when no viewer listener exists. The sheet callbacks
	 * further down fall back to null instead.
	 */
	private String OnGetResStringID(int nStrID)
	{
		String lpszResSting = "";
		
		if( mDvListener != null )
			lpszResSting = mDvListener.OnGetResID(nStrID);
		
		return lpszResSting;
	}
	
	
	/**
	 * Answers with the device model string from android.os.Build, without consulting any listener.
	 */
	private String OnGetDeviceInfo()
	{
		return Build.MODEL;
	}
	
	
	/**
	 * Timer requests go to the main interface with a null check; the preview timer requests
	 * further down go to mInterfacePrev instead.
	 */
	private void OnTimerStart()
	{
		if( mInterface != null)
			mInterface.OnTimerStart();
	}
	
	
	private void OnTimerStop()
	{
		if( mInterface != null)
			mInterface.OnTimerStop();
	}
	
	
	/**
	 * Exactly one listener receives the save result, picked in the order print, editor, PDF
	 * viewer, viewer. Example: with both a print listener and an editor listener registered, only
	 * the print listener sees OnSaveDoc(1). After SetPrintListener(null), the editor listener gets
	 * the next result.
	 */
	private void OnSaveDoc(int bOk)
	{
		if( mPrintListener != null )
			mPrintListener.OnSaveDoc(bOk);
		else if (mEvListener != null )
			mEvListener.OnSaveDoc(bOk);
		else if (mEvPdfViewerListener != null )
			mEvPdfViewerListener.OnSaveDoc(bOk);
		else if(mDvListener != null)
			mDvListener.OnSaveDoc(bOk);
	}
	
	
	/**
	 * Editor events from here go to mEvListener alone and are dropped when it is null.
	 */
	private void OnBookMarkEditorMode()
	{
		if(mEvListener != null)
			mEvListener.OnBookMarkEditorMode();		
	}
	
	
	private void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE)
	{
		if(mEvListener != null)
			mEvListener.OnEditOrViewMode(bEditMode, EV_EDITMODETYPE);
	}
	
	
	/**
	 * Calls IGetConfig before notifying the editor, in the same way as the load and page-move
	 * callbacks.
	 */
	private void OnNewDoc(int bOk)
	{
		IGetConfig(mInterface.EV().getConfigInfo());
		
		if(mEvListener != null)
			mEvListener.OnNewDoc(bOk);
	}
	
	
	/**
	 * The same int array is applied to the interface's editor object point array once for each
	 * listener that is present, so up to three times. Each listener receives what setValue
	 * returns, in the order editor, viewer, PDF viewer.
	 */
	private void OnObjectPoints(int[] param)
	{
		if( mEvListener != null )
			mEvListener.OnObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(param));
		if( mDvListener != null )
			mDvListener.OnObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(param));
		if( mEvPdfViewerListener != null )
			mEvPdfViewerListener.OnObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(param));
	}
	
	
	private void OnHidAction(int EEV_HID_ACTION)
	{
		if(mEvListener != null)
			mEvListener.OnHidAction(EEV_HID_ACTION);
	}
	
	
	private void OnInsertTableMode()
	{
		if(mEvListener != null)
			mEvListener.OnInsertTableMode();		
	}
	
	
	private void OnIMEInsertMode()
	{
		if(mEvListener != null)
			mEvListener.OnIMEInsertMode();		
	}
	
	
	/**
	 * The undo flag, action code and both page numbers pass through unchanged.
	 */
	private void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2)
	{
		if(mEvListener != null)
		{
			mEvListener.OnUndoOrRedo(bUndo, nAction, nPage1, nPage2);			
		}
	}
	
	
	private void OnCoreNotify(int nNotifyCode)
	{
		if(mEvListener != null)
			mEvListener.OnCoreNotify(nNotifyCode);
	}
	
	
	private void OnCoreNotify2(int nNotifyCode, int nData)
	{
		if(mEvListener != null)
			mEvListener.OnCoreNotify2(nNotifyCode, nData);
	}	
	
	
	/**
	 * All eight word-location arguments pass through unchanged. ISpellCheckWrong further down
	 * takes the same parameter list.
	 */
	private void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex)
	{
		if(mEvListener != null)
			mEvListener.OnSpellCheck(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex);
	}	
	
	
	private void OnInsertFreeformShapes()
	{
		if(mEvListener != null)
		{
			mEvListener.OnInsertFreeformShapes();			
		}
	}	
	
	
	/**
	 * Only one listener receives the copy or cut result: the PDF viewer listener when it is set,
	 * otherwise the viewer listener.
	 */
	private void OnEditCopyCut(int caller, int nType, int nResult, String text, String data, int nMode)
	{
		if( mEvPdfViewerListener != null )
			mEvPdfViewerListener.OnEditCopyCut(caller, nType, nResult, text, data, nMode);
		else if(mDvListener != null)
			mDvListener.OnEditCopyCut(caller, nType, nResult, text, data, nMode);
	}
	
	
	/**
	 * Sheet events from here go only to mEvSheetListener and are ignored when it is null.
	 */
	private void OnSheetPartialLoad(int EEV_SHEET_LOAD_PAGE)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetPartialLoad(EEV_SHEET_LOAD_PAGE);
		
	}
	
	
	private void OnSheetFunction(int EEV_SHEET_EDITOR_STATUS, int EEV_SHEET_FUNCTION_ERROR, int EEV_SHEET_FUNCTION_ERROR_CODE)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetFunction(EEV_SHEET_EDITOR_STATUS, EEV_SHEET_FUNCTION_ERROR, EEV_SHEET_FUNCTION_ERROR_CODE);
	}	
	
	
	private void OnSheetEdit(int EEV_SHEET_EDIT, int EEV_SHEET_EDITOR_RESULT)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetEdit(EEV_SHEET_EDIT, EEV_SHEET_EDITOR_RESULT);
	}	
	
	
	private void OnSheetProtection(int EEV_SHEET_EDITOR_RESULT)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetProtection(EEV_SHEET_EDITOR_RESULT);
	}	
	
	
	private void OnSheetSort(int EEV_SHEET_EDITOR_RESULT)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetSort(EEV_SHEET_EDITOR_RESULT);
	}
	
	
	private void OnSheetFocus()
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetFocus();
	}
	
	
	private void OnSheetInputField(int EEV_SHEET_EDITOR_RESULT, int EEV_SHEET_IPUTFIELD_RESULT)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetInputField(EEV_SHEET_EDITOR_RESULT, EEV_SHEET_IPUTFIELD_RESULT);
	}
	
	
	private void OnSheetChart(int EEV_SHEET_EDITOR_STATUS)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetChart(EEV_SHEET_EDITOR_STATUS);
	}
	
	
	private void OnSheetMemoNavigate(int EEV_SHEET_EDITOR_STATUS)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetMemoNavigate(EEV_SHEET_EDITOR_STATUS);
	}
	
	
	private void OnSetNameBoxText(String str)
	{	
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetNameBoxText(str);
	}	
	
	
	/**
	 * Returns null when no sheet listener is registered. The other sheet callbacks below that
	 * return a String or an int array behave the same way.
	 */
	private String OnGetSystemTime(int nHour, int nMinute, double nSecond)
	{	
		String strRet = null;
		
		if(mEvSheetListener != null)
			strRet = mEvSheetListener.OnGetSystemTime(nHour, nMinute, nSecond);
			
		return strRet;
	}
	
	
	private String OnGetSystemDate(int nYear, int nMonth, int nDay)
	{		
		String strRet = null;
		
		if(mEvSheetListener != null)
			strRet = mEvSheetListener.OnGetSystemDate(nYear, nMonth, nDay);
			
		return strRet;
	}
	
	
	private void OnSetDataRange(int row1, int col1, int row2, int col2)
	{		
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetDataRange(row1, col1, row2, col2);
	}	
	
	
	private String OnGetFormulaFieldText()
	{		
		String strRet = null;
		
		if(mEvSheetListener != null)
			strRet = mEvSheetListener.OnGetFormulaFieldText();
			
		return strRet;
	}
	
	
	private void OnSetFormulaFieldText(String str)
	{	
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetFormulaFieldText(str);
	}
	
	
	private int[] OnGetFormulaFieldSelection()
	{		
		int[] arrayRet = null;
		
		if(mEvSheetListener != null)
			arrayRet = mEvSheetListener.OnGetFormulaFieldSelection();
			
		return arrayRet;
	}
	
	
	private void OnSetFormulaFieldSelection(int nStartPos, int nEndPos)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetFormulaFieldSelection(nStartPos, nEndPos);
	}
	
	
	private void OnSetFormulaSelectionEnabled(int nEnabled)
	{		
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetFormulaSelectionEnabled(nEnabled);
	}	
	
	
	private int[] OnGetSheetScrollIInfo()
	{
		int[] arrayRet = null;
		
		if(mEvSheetListener != null)
			arrayRet = mEvSheetListener.OnGetSheetScrollIInfo();
			
		return arrayRet;
	}	
	
	
	private void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSetSheetScrollIInfo(nValue, nMin, nMax, nSize, bHorizontal);
	}	
	
	
	private void OnSheetAutoFilterContext(int[] a_aFilterRange, int[] a_aIndexRange, int[] a_aDataRange, int[] a_aStartRange)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetAutoFilterContext(a_aFilterRange, a_aIndexRange, a_aDataRange, a_aStartRange);
	}
	
	
	private void OnSheetAutoFilterStatusChanged(int nAutoFilterResult)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetAutoFilterStatusChanged(nAutoFilterResult);
	}
	
	
	/**
	 * The filter labels, fixed flags and checked flags are parallel arrays that travel with nCount
	 * and the cell position; none of them is copied or checked here.
	 */
	private void OnSheetAutoFilterMenu(int nHandleId, int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount ,int[] nCellPos)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetAutoFilterMenu(nHandleId, nFocusedIndex, filterObjArr, nFixedItem, nCheckedItem, nCount, nCellPos);
	}
	
	
	private void OnSheetAutoFilterIndexCellRect(int[] a_aRect)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetAutoFilterIndexCellRect(a_aRect);
	}
	
	
	/**
	 * nSheetIndex is accepted but not forwarded; the listener receives only the two flags.
	 */
	private void OnSheetPivotTableInDocument(boolean bExistPivotTableInDocument, boolean bExistPivotTableInCurrentSheet, int nSheetIndex)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetPivotTableInDocument(bExistPivotTableInDocument,  bExistPivotTableInCurrentSheet);
	}
	
	
	private void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetFormulaRangeRect(a_nCount, a_aRangeRect, a_aCurRect);
	}
	
	
	private void OnSheetAutoFilterStartStateCallBack(int nStart)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetAutoFilterStartStateCallBack(nStart);
	}
	
	
	private void OnSheetEditBlock()
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetEditBlock();
	}
	
	
	private void OnSheetDynamicLoading(int a_aProgress)
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetDynamicLoading(a_aProgress);
	}
	
	
	private void OnSheetCircularReferenceWarning()
	{
		if(mEvSheetListener != null)
			mEvSheetListener.OnSheetCircularReferenceWarning();
	}	
	
	
	/**
	 * Presentation events from here go to mEvPptListener only, and the bitmap requests among them
	 * return null without it.
	 */
	private void OnPptInsertchart(int PPT_CHART_STAUTS)
	{
		if( mEvPptListener != null )
			mEvPptListener.OnPptInsertchart(PPT_CHART_STAUTS);
	}	
	
	
	private Bitmap OnPptGetSlidesBitmap(int bBitmapIamage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle)
	{		
		Bitmap bm = null;

		if( mEvPptListener != null )
			bm = mEvPptListener.OnPptGetSlidesBitmap(bBitmapIamage, nPageNum, w, h, isHideSlide, strSlideTitle);

		return bm;
	}
	
	
	private Bitmap OnPptGetSlidenoteBitmap(int w, int h)
	{		
		Bitmap bm = null;
		
		if(mEvPptListener != null)
			bm = mEvPptListener.OnPptGetSlidenoteBitmap(w, h);
			
		return bm;
	}
	
	
	private void OnPptOnDrawSlidenote(int pageNum)
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptOnDrawSlidenote(pageNum);
	}
	
	
	private void OnPptSlidenoteStart()
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptSlidenoteStart();
	}
	
	
	private void OnPptSlideexInsert()
	{
		if( mEvPptListener != null )
            mEvPptListener.OnPptSlideexInsert();
	}
	
	
	private void OnPptSlideMovePrev()
	{
		if( mEvPptListener != null )
			mEvPptListener.OnPptSlideMovePrev();
	}
	
	
	private void OnPptSlideMoveNext()
	{
		if( mEvPptListener != null )
			mEvPptListener.OnPptSlideMoveNext();
	}
	
	
	private void OnPptSlideDelete()
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptSlideDelete();
	}

	
	private Bitmap OnPptSlideShowGetBitmap(int w, int h)
	{		
		Bitmap bm = null;
		
		if(mEvPptListener != null)
			bm = mEvPptListener.OnPptSlideShowGetBitmap(w, h);
		
		return bm;
	}
	
	
	private void OnPptSlideShowDrawBitmap()
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptSlideShowDrawBitmap();
	}
	
	
	private void OnPptSlideShowEffectEnd()
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptSlideShowEffectEnd();
	}
	
	
	private void OnPptDrawSlidesBitmap(int pageNum)
	{
		if(mEvPptListener != null)
			mEvPptListener.OnPptDrawSlidesBitmap(pageNum);
	}	
	
	/**
	 * Word-processor events from here go to mEvWordListener only.
	 */
	private void OnPaperLayoutMode()
	{
		if( mEvWordListener != null )
			mEvWordListener.OnPaperLayoutMode();
	}
	
	
	private void OnWordCellInsertMode()
	{
		if( mEvWordListener != null )
			mEvWordListener.OnWordCellInsertMode();
	}
	
	
	private void OnWordCellDeleteMode()
	{
		if( mEvWordListener != null )
            mEvWordListener.OnWordCellDeleteMode();
	}
	
	
	private void OnWordOneSelectCellMode()
	{
		if( mEvWordListener != null )
			mEvWordListener.OnWordOneSelectCellMode();
	}
	
	
	private void OnWordMultiSelectCellMode()
	{
		if( mEvWordListener != null )
			mEvWordListener.OnWordMultiSelectCellMode();
	}

	
	private void OnWordMemoViewMode(String strMemo, int nExistDirection)
	{
		if(mEvWordListener != null)
			mEvWordListener.OnWordMemoViewMode(strMemo, nExistDirection);
	}	
	
	
	/**
	 * Forwards to the listener method spelled onRefNote with a lower-case o, unlike the methods
	 * around it.
	 */
	private void OnRefNote(int nRefType)
	{
		if(mEvWordListener != null)
			mEvWordListener.onRefNote(nRefType);
	}
	
	
	/**
	 * Returns null when no word listener is set, like the other bitmap requests.
	 */
	private Bitmap OnGetRulerbarBitmap(int w, int h)
	{		
		Bitmap bm = null;		
		
		if( mEvWordListener != null )
			bm = mEvWordListener.OnGetRulerbarBitmap(w, h);
		
		return bm;
	}
	
	
	private void OnRenewBookmarkList()
	{
		if(mEvWordListener != null)
			mEvWordListener.OnRenewBookmarkList();
	}		
	
	
	/**
	 * nPos selects which slot the annotation fills: 0 the previous, 1 the current, 2 the next.
	 * Only nPos 2 also calls OnReceiveAnnot, right after OnSetNextAnnot, so that call always
	 * follows the next-slot data. Any other nPos value is ignored.
	 */
	private void OnSetAnnotation(int nPos, int nPageNum, int nIndex, int nType, int nStyle, float left,
							  float top, float right, float bottom, String strString, 
							  int AnnotItem, int color, int Thickness, int fillColor)
	{
		if(nPos == 0)
		{
			if(mEvPdfViewerListener != null)
				mEvPdfViewerListener.OnSetPrevAnnot(nPageNum, nIndex, nType, nStyle, left, top, right, bottom, strString, AnnotItem, color, Thickness, fillColor);
		}
		else if(nPos == 1)
		{
			if(mEvPdfViewerListener != null)
				mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, nStyle, left, top, right, bottom, strString, AnnotItem, color, Thickness, fillColor);
		}
		else if(nPos == 2)
		{
			if(mEvPdfViewerListener != null)
			{
				mEvPdfViewerListener.OnSetNextAnnot(nPageNum, nIndex, nType, nStyle, left, top, right, bottom, strString, AnnotItem, color, Thickness, fillColor);
				mEvPdfViewerListener.OnReceiveAnnot();
			}
		}
	}
	
	
	/**
	 * PDF viewer events from here go to mEvPdfViewerListener and are dropped when it is null.
	 */
	private void OnPDFSingleTap(int posX, int posY)
	{
		if(mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSingleTap(posX, posY);
	}
	
	
	private void OnPDFSelectAnnots(int left, int top, int right, int bottom)
	{
		if(mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSelectAnnots(left, top, right, bottom);
	}	
	
	
	/**
	 * Answers the pen-complete event by calling straight back into the native ICreatePDFPendraw;
	 * no listener is involved.
	 */
	private void OnPDFPenComplete()
	{
		ICreatePDFPendraw();
	}
	
	
	/**
	 * nAction 1 reports the previous annotation and 2 the next, and any other value does nothing.
	 * The string comes before the rectangle here, unlike in OnSetAnnotation.
	 */
	private void OnUpdateAnnotation(int nAction, int nPageNum, int nIndex, int nType, int nStyle, String strString,
			float left, float top, float right, float bottom, int AnnotItem, int color, int Thickness)
	{
		if( nAction == 1)
		{
			if(mEvPdfViewerListener != null)
				mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nIndex, nType, nStyle, strString, left, top, right, bottom, AnnotItem, color, Thickness);
		}
		else if (nAction == 2)
		{
			if(mEvPdfViewerListener != null)						
				mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nIndex, nType, nStyle, strString, left, top, right, bottom, AnnotItem, color, Thickness);
		}
	}
	
	
	
	private void OnPDFCreateAnnotation(int AnnotItem, int nIndex, int nType, int nSubType, int nPageNum, int nTime,
			String text, String contents, String author, String subject, int style, int color, int fillColor,
			int thickness, float opacity, int posX, int posY, float left, float top, float right, float bottom)
	{
		if(mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnCreateAnnot(AnnotItem, nIndex, nType, nSubType, nPageNum, nTime, text, contents, author, subject, style,
											color, fillColor, thickness, opacity, posX, posY, left, top, right, bottom);
	}	
	
	
	private void OnPDFMoveAnnotation(int AnnotItem, float left, float top, float right, float bottom)
	{
		if(mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnMoveAnnot(AnnotItem, left, top, right, bottom);
	}	
	
	
	/**
	 * The link text and its integer rectangle reach the PDF viewer listener unchanged.
	 */
	private void OnPDFHyperLink(String strString, int left, int top, int right, int bottom)
	{
		if(mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFHyperLink(strString, left, top, right, bottom);
	}
	
	
	/**
	 * Logs the listener reference, then calls mEvPdfAnnotListener with no null check. The
	 * listener's answer becomes this method's int result.
	 */
	private int OnPDFAnnotationCount(int nAnnotCnt)
	{
		CMLog.d("sgtest", "EvNative PDF ANNOT Count Listener : " + mEvPdfAnnotListener);
		return mEvPdfAnnotListener.OnPDFAnnotationCount(nAnnotCnt);
	}
	
	
	/**
	 * Preview bitmaps come from mPvListener; the result is null when none is set.
	 */
	private Bitmap OnGetPreviewBitmap(int w, int h)
	{		
		Bitmap bm = null;
		
		if(mPvListener != null)
			bm = mPvListener.OnGetPreviewBitmap(w, h);
		
		return bm;
	}	
	
	private void OnDrawPreviewBitmap()
	{
		if(mPvListener != null)
			mPvListener.OnDrawPreviewBitmap();
	}		
	
	/**
	 * Preview timer requests go to the preview interface, not to mInterface.
	 */
	private void OnPreviewTimerStart()
	{
		if( mInterfacePrev != null)
			mInterfacePrev.OnTimerStart();
	}	
	
	private void OnPreviewTimerStop()
	{
		if( mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
	}		
	
	/**
	 * Stops the preview timer before telling the listener, so the timer is already halted when
	 * OnExitPreviewMode runs; a_nError is passed through.
	 */
	private void OnExitPreviewMode(int a_nError)
	{
		if( mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
		
		if(mPvListener != null)
			mPvListener.OnExitPreviewMode(a_nError);
	}

	private int OnEventMacroRunEvent(int nEvent, String sReserveString)
	{
		return 0;
	}
	

	private void OnEventMacroRunFinish()
	{
	}		

	/**
	 * The path argument is not read; every call returns the clipboard root path from FileUtils.
	 */
	private String OnGetString(int path)
	{
		String param = null;
		param = FileUtils.CLIPBOARD_ROOT_PATH;
		
		return param;
	}
	/**
	 * A nonzero bRecursive becomes true. Any exception from changing the permissions is printed
	 * and swallowed, so the caller always gets a normal return whether or not the change
	 * succeeded.
	 */
	private void OnPermission(String path, int nMode, int bRecursive)
	{
		File file = new File(path);
		try{
			boolean bRecursiveFlag = (bRecursive == 0 ? false : true );
			try{
				FileUtils.changePermissons(file, nMode, bRecursiveFlag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}finally {
		
		}
	}
	
	private void OnPDFIdleStatus()
	{
		
	}
	
	/**
	 * Calls mDvListener with no null check, so a viewer listener must be registered before a
	 * seek-list result arrives.
	 */
	private void OnSeekListResult(int nCommand, int nIndex, String szTextData, int nTotalCount, int nTextDataStart)
	{
		mDvListener.OnSeekListResult(nCommand, nIndex, szTextData, nTotalCount, nTextDataStart);
	}
	
	
	/**
	 * Private and called only from the constructor, so it runs once per instance with the two
	 * helpers and the app directory of the first getInstance call.
	 */
	private native int IBeginNative(EvCodeConversion codeConversion, EvImageUtil imageUtil, String appDir);
	
	/**
	 * The native declarations from here to the field block are bound at run time to the libraries
	 * loaded by the static initializer. The package-private ones are reachable from other classes
	 * in this package.
	 */
	native void ICancel();
	
	native void IThreadSuspend(int nSuspend);
	
	native void IOpen(String path, int nType, int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nOption, int nMode, 
			int nFlags, int nEncoding, int nPassword, int nReserved, String password, String extra);
	
	
	native void IOpenEx(String path,String strDocumentPath);
	
	native void IClose();
	
	native void IInitialize(int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nOption, int nMode, int nFlags);
	native int ISetResetUndoData();
								
	native void ISPLSetForceLock();					
	
	native void ISPLRelForceLock();
	
	native void IFinalize();
	
	/**
	 * IInitInterfaceHandle, IDeleteInterfaceHandle, IGetInterfaceHandleValue and
	 * ISetInterfaceHandle all pass the handle as an int; the constructor treats a returned 0 as no
	 * handle.
	 */
	native int IInitInterfaceHandle();
	
	native void IDeleteInterfaceHandle(int handle);
	
	native int	IGetInterfaceHandleValue();
	
	native boolean ISetInterfaceHandle(int handle);

	
	native void ISaveDocument(String path, int nType);
	
	native boolean IPDFUpdated();

	native void ISaveBookMark();
	
	native void IIndentation(int nIndent);
	
	native void 	ISetPrintMode();
	
	native void ITimer();

	native boolean IDocumentModified();

	native void ISetForceDocumentModified(boolean isModify);

	native boolean IPageModified(int nPage);

	native void INewDocument(String path, int nType, int nWidth, int nHeight, int nMargin, int nOption, int nLocale, String templatePath, String password);
	
	
	native void IBookmarkEditor(int nMode, String bookmark);
	
	
	native void IHyperlinkEditor(String szDispalyText, String szHyperLink);
	
	native void IHyperLink(int nType, int nX, int nY);
	
	native void IHyperLinkEnd();
	
	native boolean IHasDocComments();
		
	native String IGetCommentText();
		
	native void IGetNextCommentText();
		
	native void IGetPrevCommentText();
		
	native void IGetProperties(EV.PROPERTIES aProperties);
		
	native void ISetProperties(EV.PROPERTIES aProperties);
	
	native String IGetWrongSpell(int nIndex, int nLength);

	native int ISpellCheckWrong(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex);
	
	native void IReplaceWrongSpell(String szWrongWord, String szSuggestedWrod);
	
	native void ISpellCheckScreen(boolean bCheckScreen);
	
		
	native void IMovePage(int nFrom, int nTo);
	
	native void 	IGetPDFAnnotationCount();
	
	native void 	IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM itm);
	
	native void		IGetPageToBitmap(int nPage, int w, int h);
	
	native boolean 	ISetPDFBgColor(int nBgColor); 
	
	native void		ISetPenTransparency(int a_nTrans);
	
	native void		ISetPenColor(int a_nClr);
	
	native void		ISetPenSize(int a_nSize);
	
	native void		ISetClearAllPen();
	
	/**
	 * Also called by OnPDFPenComplete, so a pen-complete event from the engine leads straight back
	 * into this method.
	 */
	native void		ICreatePDFPendraw();
	
	native void		ICreatePDFStickyNote(int nPosX, int nPosY);
	
	native void		IDeletePenDataForFreeDraw();
	
	native void		IDeletePenDataForSlideShow();
	
	native void		IGotoAnnotation(int nPageNum, int nIndex, int nType, int nStyle, float left
			, float top, float right, float bottom, boolean  bShow);
	
	native void		IPDFSaveAnnot();
	
	native boolean	IPDFGetExtBitmap(EV.TOUCH_INFO oInfo);
	
	native int 		IIsPenDataForFreeDraw();
	
	native void		IRemovePDFAnnotation(int nAnnotItem);
	
	native void		IRemoveAllPDFAnnotation();
	
	native void		ISaveThumbnailAt(int nPage, int nNewWidth, int nNewHeight, int bType, int nReserved, String path, int nMode);
	
	native boolean	ISetSlideShowSetting(boolean enable);
	
	native boolean	IGetSlideShowSetting();
	
	
	native void 	IPDFMapRectToView(int left, int top, int right, int bottom, int pagenum, int zoomlevel, int[] a_pTransRect);
	
	native void		IPDFMapRectToViewEX(int nPageNum, int[] a_pTransRect);
	
		
		native int IGetViewOption();

		native void ISetViewMode(int nMode);

				
		native void ISetScreenMode(int nMode);
		
		native boolean IIsSlideShow();
		native boolean IIsWaitingFlag();
		native boolean IIsSlideShowing();
		native int IIsPenDataForSlideShow(int nSlide);
		native int IIsLastSlideShow(boolean bPrev);
		native boolean IIsNextEffect();
		native boolean IIsNoneEffect(int nIndex, int nSlide);
		native boolean IIsWaitingStatus();
		native void ISlideManage(int nIndex, int nSlide, int nType);
		native void ISlideObjStart(int nIndex, int nSlide, int nType);
		native void ISlideObjStartEx(int nIndex, int nSlide, float fValue, int nButtonId, boolean isPresetationPlay);
		native void ISlideObjInsert(int nIndex, int nSlide, int nObject);
		
		native void ISlideShow(int nSlide, int nX, int nY, int nWidth, int nHeight, boolean bNest, boolean nEvent);
		native void ISlideShowPlay(int nIndex, int nSlide, int nSkip, boolean bPrev);
		native void ISlideShowBegin();
		native void IStopSlideEffect();
		native void ISlideShowContinue();
		native int IGetShapeStyleNum();	
		native void ISetShapeStyleNum(int nIndex);
				
		native void ISetMultiObjectAlign(int nAlign);
		native void ISelectAll();
		native void IImageInsert(String szPath, Bitmap bmp, int nWidth, int nHeight, boolean bInsertMode, boolean bKeepRatio, int nPosX, int nPosY);
				
		native void IVideoInsert(String szPath, Bitmap bmp, int nWidth, int nHeight, boolean bInsertMode, String szVideoPath, boolean bKeepRatio);
		native void ISetBwpChart(int a_nChartIndex, int nType, String[] nLabel, String[] data, String[] nSerial, int nSeries, int nPoint, int nShow, String strTitle, String strXAxis, String strYAxis, int nOption1, int nOption2, int nOption3, int nOption4);
		native boolean IGetBwpChart(EV.BWP_CHART a_oChart);
		native void ISetChartStyle(int nIndex);
		native int IGetBWPChartStyle();
		
		native void IGetPaperInfo(EV.PAPER_INFO aPaperInfo);
									
		native int IGetFooterTemplateType();

		native int IGetHeaderTemplateType();

		native void ISetColumn(int nTabStop, int nFlags);
		native int IGetColumn();
		

		native void IInsertString(String text, int nOption, int nTabStop, int nFlags);
		native void ISellectAll();
		native void ICharInput();
		native void IAnnotationShow(boolean bShow);
		native void ICharInsert(int nKeyCode, int nMetaKey, int nExtended);
		native void IInputChar(int nKeyCode);
		native void ICellInsertDelete(int nIndex, int nInsert);
		native void ICaretMove(int nMetaKey, int nKeyCode);
		native void IZoomInOut(int nKeyCode, int nMetaKey);
		native void IThumbnail(int nPageNo, int width, int height, int bFile, int nWaitThumnailThread);
		native void IEditPageRedrawBitmap();
	
		native void IHIDAction(int nEventType, int nKeyCode, int nMetaKey, int bKeyDown, int nZoom, int bDrawingOnly);
	
		native void ISetPenPosition(int[] nX, int[] nY, int[] nWidth, int[] nHeight, int nCount);
	
		native void IScroll(int nScrollPos, int nScrollType, int bRedraw, int nOption, int nMaxPage);
	
		native void IStopFlicking();
		native void ISetGestureEvent(EV.GESTURE_EVENT aGestureEvent);
		
		native void IFlick(int nProgX, int nProgY);
		
		native void IInfraPenAllErase();
		native void ISetInfraPenShow(int bShow);
		native void ISetInfraPenDrawMode(int nInfraPenType);
		native int  IGetInfraPenDrawMode();
	
		native void ISetDrawCellLineProperty(int nRow, int nColumn, int nFunction, int nItem, boolean isFlush);
	
		native void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO aGradientInfo);
		
		native void ISetTemplateShape(int nType, int nCommand);
	
		native void IPopupOffset(int nScrollX, int nScrollY, int nViewWidth, int nViewHeight, int nType);
	
		native boolean IMemoCommand(int nCmd, EV.MEMO_CMD_DATA aMemoData);	
	
		native void ISetShapeProperty(int nType, int nFunction, EV.SHAPE_QUICK_STYLE aQuickStyle, EV.SHAPE_FILL aShapeFill,
										EV.SHAPE_LINE_COLOR aLineColor, EV.SHAPE_LINE_STYLE aLineStyle, EV.SHAPE_SHADOW aShadowStyle, 
										EV.SHAPE_REFLECTION aReflection, EV.SHAPE_GLOW aGlow, EV.SHAPE_SOFTEDGE aSoftEdge, 
										EV.SHAPE_3D_FORMAT a3DFormat, EV.SHAPE_3D_ROTATION a3DRotation, 
										EV.SHAPE_PICTURE_CORRECTION aPictureCorrection, EV.SHAPE_PICTURE_COLOR aPictureColor,
										EV.SHAPE_ARTISTIC_EFFECT aShapeArtistic, EV.SHAPE_CROPPING aShapeCropping,
										EV.SHAPE_SIZE aShapeSize, EV.SHAPE_LOCATION aShapeLocation, EV.SHAPE_TEXTBOX aShapeTextbox);
		
		native void ISetLineShape(int nType, int nColumn, int nRow, int nSize);
		
		native void ISetFontAttribute(String fontName, int nFontSize, int nColor, int nBold, int nItalic, int nUnderline, int nStrikeout, int nSuperSubScript, int nType, int nValue, boolean isApply);
	
		native void IParagraphAlign(int nAlign);
		
		native void IChaneCase(int nType);
		
		native void IChangeCase(int nType);
		
		native void INoMarginView();
		
		native void IFindWordStart(int nX, int nY);
		
		native void IFindWordNext(int nPage);
	
		native void IFindWordNextByPos(int nX, int nY);
		
		native void IFindWordStop();
		
		native void ISheetSetAlignment(int nVertical, int nHorizontal, int aAlginCBuff);
		
		native void ISheetSetAutoFormula(int result);
	
		native void ISheetSetColor(int nFontColor, int nCellColor);
		
		native void ISheetClear(int nItmType);
	
		native void ISheetSort(int nKey, int nReverse, int nOption, int nDirection);
	
		native boolean ISheetGetSortKeyInfo(short[] nsuccess);
	
		native void ISheetGetCFInfo(EV.SHEET_CF_INFO CFinfo);
								
		native void ISetPreview(int nMode, int nIndex, int nSlide, String path, int nWidth);
	
		native void ISetWebMode();
		
		native void IChangeDisplay(int nIndex);
		
		native String[] IGetBookmarkInfo();
								
		native void IEditDocument(int nMode, int nIndex, String text);

		native void IRedoUndo(int nUndo);
		
		native int IGetSlideAnimationList_Count();
	
		native void IGetAnimationInfo(int index, EV.SLIDE_ANIMATION_INFO slide);

		native void ISetAnimationMove(int startIndex, int destIndex);
		
		native void ISetAnimationDelete(int deleteIndex);		
		
		native void ISetAutoFilterButtonConfiguration(String normalResID, String dropDownResID);
				
		native void ISetSlideAnimation(int nType, int param1, int param2, int param3, int param4, int param5, int param6, int nAdd);

		native int IGetSlideBackgroundColor(int nIndex);

		native void ISetSlideBackgroundColor(int nIndex, int nColor);


		native void ISetSlideShowEffect(int nIndex, int nType, int nSpeed, int nTime, int nKind, int isAppy, int nSound);

		native String IGetSlideNoteString(int nSlide);

		native void	ISlideNoteInput(int a_nIndex, String nText, int nKeyCode);

		native boolean IGetPPTChartBorder(int nStyle);

		native void ISetPPTChartBorder(int nStyle, boolean bShow);

		native void ISetPPTChartEffect(int nType);
		
		native void ISetPPTChartShowHideData(boolean bShow);
	
		native void ISetPPTChartRowColChange();

		native boolean IGetIsSlideHide(int nPage);
		
		native void ISetSlideHide(int nPage, boolean bHide);
		
		native int IGetCompatibilityModeVersion();

		native void setTempFolder(String temp, int UserID);
		

	native void ISearchStart(String pFind, int nDirection, int nMode, int nStart, int bInReplace);

	native void ISeekStart(int nSeekMode, int nOption, int nStart, String pFind, int bInReplace);
	
	native void ISearchStop();
		
	native void ISheetFindReplace(String pFind, String pReplace, int nOption);
	
	native void ISheetEdit(int nEdit, String pBuff, int nFunction, int nEditCBuff, int nOffset, int nBuff_Length);
	
	native void ISheetProtection();
	
	native void ISheetWrap(int nCell);
	
	native void ISetTextGuideLineFlag(boolean bTextGuideLineFlag);
	
	native void ISheetMerge();
	
	native void ISheetFilter();
	
	native boolean ISheetFilterIsRunning();
	
	native void ISheetFormat(int nFormat, int nCellFormat, int nFormatCBuff, int nCol, int nRow, int nOption, int nUndo, int nDecimalPlaces, int nSymbol, boolean isFlush);
	
	native void ISheetSetRowColSize(int nRowCol, int nValue, int bCol);
	
	native boolean ISheetIsWholeRows();
	
	native boolean ISheetIsWholeCols();
	
	native boolean ISheetIsClipboardData();
	
	native void ISheetShowHideRowCol(int nValue, int nkey, int nOption);
	
	native boolean ISheetIsSameObjSelected();
	
	native void ISheetPageBreak();
	
	native void ISheetInsertRows(int nInsert, int nCount, int nObjectType);
	
	native void ISheetInsertColumns(int nInsert, int nCount, int nObjectType);
	
	native void ISheetInsertCommentText(String szText);
	
	native void ISheetDeleteCommentText();
	
	native void ISheetFixFrame();
		
	native void ISheetInsertChart(int nKey, EV.RANGE range, int nCType, String szChartName, String szXAxisTitle, String szYAxisTitle, int nCol, int nRow, boolean bPrev, boolean bOption, boolean isChartEditor, int nFrameOption, boolean bSeriesInRows, boolean bHasHeader);
		
	native void ISheetInsertAllChart(int nKey, int nKeyC, EV.RANGE range, int nCType2, String szChartName, String szXAxisTitle, String szYAxisTitle, int nType, int nCType, boolean bPrev, boolean bOption);
		
	native int IGetSheetTextboxRectInfo(int[] nCssArray);
		
	native void IDeleteBookClip(EV.BOOK_CLIP aClip);	

	native void IGetBookClipName(int nIndex, EV.BOOK_CLIP aClip);
			
	native int IGetBookClipCount(EV.BOOK_CLIP aClip);
			
	native int IGetTextWrapType();

	native int ISetBookClip(EV.BOOK_CLIP aClipInfo);
				
	native void IApplyBookClip(EV.BOOK_CLIP aClipInfo);

	native void ISetTableProperty(int nRow, int nColumn, int nValue, int nType, int nFlag, int nProperty, boolean isApply);			
			
	native void ISetCroppingMode(int nFunction, int nIndex);
	native void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA aFrame);	
	native void ISetFrameGroup(int nUndo);					

	native void ISetRefNote(int nGroup, int nIndex);
	
	native void ISetTextWrapType(int wrapType);

	native void IGetCellProperty(EV.CELL_PROPERTY aCell);
	
	native void ISetObjPos(int pos);	
	native void ISetObjDelete();
	native void ISetObjResize(int percent, int undo);
	native void ISetObjTextEdit();

	native void ISetMemoView(int nSaveMemo, int nEditMemo, int nExistDirection);
	
	native void ISetParaAttributeMask(int nAlign, int nLeftMargin, int nRightMargin, int nLineSpace, int nIndentType, int nIndent, int aParaPBuff, int aparaABuff, int nType, int nIndex, int nMSTATUS, int nColor, int aBackColor, boolean bParaMask);
	
	native void ISetParaAttribute(int nAlign, int nLeftMargin, int nRightMargin, int nFirstIndent, int nSpaceBefore, int nSpaceAfter, int nLineSpaceType, int nLineSpace, int nDirection, int nOption);

	native void IBulletNumbering(int bullet, int nType, int nValue);

	native void ISetGuides(int nFunction, boolean isFlush);

	native void ISetColors(int nTarget, int nColor, int nOption);
	
	native void ISetShapeStyle(int nIndex);
	native void ISheetDrawFormulaRange(boolean nRow, boolean nCol);

	native void ISetFontStyle(int nIndex);

	native void IExportPDF(String szFilePath, int nBatch, int[] nPgNum);

	native void IGetImgToPDF(String[] bwp, String szFilePath);
	
	native boolean IIsComplexColumn();

	native int IIsStartOfSentence_Editor();
	
	native void ISetFindModeChange(int result);
	
	native void ISetHeaderFooterAction(int nOption, int nFunction, int nSelectedPageNum);
	
	native void IInsertShape(int nKey);

	native boolean IHasPDFText();
	
	native void IGetPageThumbnail(int nPageNum, int bFit, int nWidth, int nHeight, String path, int nMode);

	native void ISetModeStatus(int nIndex);

	native void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] aPageInfo);
	
	native void IRemoveAllBookMark();
	
	native void IRemoveBookMark(String text);
	
	native boolean IHasPDFAnnots();
	
	native void IShapeInsertEx(int nCType, int nShapeId, int nObjectId, int nX, int nY, int nOption, int nKey);
	
	native void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO aRulerbarInfo);
	
	native void IGetSummaryData(EV.SUMMARY_DATA summaryData);

	native void ISetSummaryData(int nKey, String pTitle, String pAuthor, String pKeyNote);
	
	native void IGetFontAttInfo(EV.FONT_INFO aFontAtt);

	native void ISetPenMode(int nPenModeIndex, boolean nOrgDraw);
	
	native void ISetFormCopyPaste(int nIndex);

	native int IGetLineSpaceUnitChange(int nIndex);

	native void IChartFontInfo(String fontName, float fontSize);

	native void IChartStyleInfo(int a_nIndex, int a_Item);

	native void IChartAxesInfo(int nItem, char[] xAxisTitle, char[] yAxisTitle, int[] axisInfo, char[] unitInfo, double[] precisionInfo, int[] visibleInfo, char nIndex);

	native void IChartTitleInfo(int a_nType, int a_nPosition, boolean a_ShowTitle, boolean a_ShowAxisTitle, boolean a_bShowLegend, boolean a_bOverlay);

	native void IChartDataLabelInfo(int a_nSeriesIndex, int a_nPointIndex, int a_bShowSeriesName, int a_bShowCategoryName, int a_bShowSeriesValue, int a_bShowLabelPosition);

	native void IChartChangeDataRange(boolean bVisible);

	native void IChartChangeDataRangeEnd();

   native boolean IIsSupportFocusTextToSpeach();

   native void ISetImageEffect(int a_nBrightness, int a_nContrast, int a_nTransparency, int a_nRotate, int a_nRGBColor, int a_nGrayScale, boolean a_bFlush);

   native void IGetShapeQuickStyleInfo(EV.SHAPE_QUICK_STYLE aQuickStyleInfo);
   
   
   native int IIsContinuePageView_Editor();
   
   native void IGetPDFBookmarkList(long a_BookMarkItem, int a_BookMarkcount, EV.PDF_BOOKMARK_LIST_ITEM[] a_BookMarkListItem);
   
   	native int IGetPDFBookmarkCount(long a_BookMarkItem);
   	
   	
   	native String IGetPDFAuthor();
   	native String IGetPDFTitle();
   	native void IGotoPDFBookmark(long a_BookMarkItem);

   native void ISetShadowStyle(int a_nIndex);
   native String IGetSlideShowVideoInfo(int a_slideNo, int a_shapeID, Rect a_VideoShowRect);
   native int IIsEnableScreenCapture();
   native int IGetSheetCount();

   native String[] IGetSheetNameList();

   native int IGetCurrentSheetIndex();

   native void IShowHideImage(int bShow);

   native String IGetBookmarkInfo_Editor(int nIndex);
   native int IGetBookmarkCount_Editor();

   native void ISetSortRange(EV.RANGE range);

   native int IIsInsertBookmark_Editor();

   native boolean IsLassoViewMode_Editor();

   native void ISetZoom(int a_nZoomLevel, int a_bApply, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom, int a_nPageCount, int a_nLeftScrollPos, int a_nTopScrollPos, int a_nRightScrollPos, int a_nBottomScrollPos);

   native void IBookMarkOnOff(int a_onOff);

   native int IIsItalicAttr();
   
   native void ISetPageMap(int a_nPage, int a_nShowWidth, int a_nShowHeight, int a_nOn, int a_nIsDraw, int a_nUnionHeight);

   native void IPivotScreen(int a_nZoom, int a_nLeft, int a_nTop);

   native void ISheetSetFormulaRangeColor(int[] argb);
   
   native void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO aHyperLinkInfo);

   native void ISetTableStyleInfo(int styleIndex, int aUseColourFlag, int styleoptionFlag);
   native void IGetTableGuides(EV.TABLE_GUIDES a_oGuides);
   native void IGetBulletType(EV.BULLET_TYPE aBulletType);

   native void ISetCompBackColor(int nType, int nX, int nY, int nColor, long pSrcBitmap, long pAlphaBitmap, int nWidth, int nHeight, int nAlpha);

   native void ISetShapeEffect(int nIndex, int nAlpha, int nType, int nRadius, int nScale, int nAngle, int nWidth, int nHeight, int nColor, int nOption, boolean isFlush);

   native void IGetShapeEffect(EV.SHAPE_EFFECT aShapeEffect);

   native void ISetHeaderFooterNavigation(int direction);

   native int IGetUseFontCount();
   native int IGetSystemFontCount();

   native String[] IGetUseFontNames();
   native String[] IGetSystemFontNames();

   native void ISetMarkingByPen(int nVisible, int nDocType, int nErasible, int nMarking);
   
   native long IGetEditStauts();

   native void IGetShapeSizeInfo(EV.SHAPE_SIZE aShapeSizeInfo);

   native void IGetShapeLocationInfo(EV.SHAPE_LOCATION aShapeLocationInfo);

   native void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX aShapeTextBoxInfo);

   native void IGetShapeCroppingInfo(EV.SHAPE_CROPPING aShapeCroppingInfo);

   native int IGetSlideLayout(int nIndex);

   native void ISetMultiSelect(int nIndex);

   native void IMacroSetEnvInfo(int nFlag);

   native void IMacroRelease();

   native void IMacroRun_SetPause(int bPause);

   native void IMacroInit();

   native void IMacroRecording_Stop();

   native void IMacroRecording_Start(String fileName, String mode);

   native void IMacroBindFiles(String macroPath, String filePath);

   native void IMacroRun_FileOpen(String path);

   native void IInsertTextBox(boolean nType);

   native void IGetTextToSpeachString(int direction);
   
   native void IMacroRun_FileClose();
   
   native int IGetApplyCellCount();
   
   native void IGetCellInfo(EV.SHEET_CELL_INFO a_nCellInfo);

   native void ISetPDFAnnotationMoveable(boolean a_bMoveable);
   
   native int IIsLastSlideShow();
   
   native void ISheetInsertCell(int nValue, int nDirection);
   
   native boolean ICheckVideoObjInGroupShape();

   native void IApplyBookMark();

   native boolean ICanCellDelete();

   native int ICanExtendSortRange();

   native void ICaretMark(int nType, int nOption);

   native void ICaretShow(int bShow);

   native void ICellEdit(int nType, int nOption);

   native void ICellEqualWidthHeight(int nType);

   native void ICellMergeSeparate(int nType, int nColumn, int nRow);

   native void IChangeScreen(int nMode, int nWidth, int nHeight, int nOrientation, int nOption);

   native void IChangeViewMode(int nMode, int nWidth, int nHeight, int nZoom, int nOption, int bRedraw);

   native void IClearFrameSet();

   native void ICreatePDFAnnotation(int nType);

   native void ICreateTable(int nRow, int nColumn, int nColor, int nStyle);

   native void IExitPreview();

   native void IGetAllChartInfo(EV.GUI_SHEET_ALL_CHART_EVENT aChartEvent);

   native int IGetBWPCellStatusInfo();

   native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO aGrapAttrInfo);

   native void IGetBWPOpInfo(EV.BWP_OP_INFO aOpInfo);

   native int IGetBWPProtectStatusInfo();

   native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM aSplitCellMaxNum);

   native void IGetBookmarkLabel(int nIndex, EV.BOOKMARK_LABEL aLabel);

   native void IGetBorderProperty(EV.GUI_BORDER_EVENT aBorderEvent);

   native String IGetCaretAfterString(int nLength);

   native String IGetCaretBeforeString(int nLength);

   native void IGetCaretInfo(EV.CARET_INFO aCaretInfo);

   native void IGetCaretPos(EV.CARET_POS aCaretPos);

   native int IGetCellMarkRectInfo(short[] aRects, int nMaxCount);

   native int IGetCellType();

   native void IGetChartAxesInfo(EV.GUI_SHEET_CHART_AXESINFO_EVENT aAxesInfo);

   native void IGetChartDataLabelInfo(EV.GUI_SHEET_CHART_DATALABELINFO_EVENT aDataLabelInfo);

   native int IGetChartEffect();

   native void IGetChartFontData(EV.CHART_FONTDATA aFontData);

   native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT aChartEvent);

   native void IGetChartStyleInfo(EV.GUI_SHEET_CHART_STYLEINFO_EVENT aStyleInfo);

   native void IGetChartThumbnail(int nIndex, int nWidth, int nHeight);

   native void IGetChartTitleInfo(EV.GUI_SHEET_CHART_TITLEINFO_EVENT aTitleInfo);

   /**
    * Called with the interface's config object by OnLoadComplete, OnPageMove, OnNewDoc and
    * OnDrawBitmap before they notify listeners.
    */
   native void IGetConfig(EV.CONFIG_INFO aConfigInfo);

   native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] aMaxRowCol);

   native int IGetDocType();

   native void IGetDrawCellLineProperty(EV.DRAW_CELLLINE aCellLine);

   native void IGetDualViewPosForSlideShow(int nX, int nY, EV.DUALVIEW_POS aDualViewPos);

   native int IGetEditorMode();

   native int IGetFontStyle();

   native void IGetFormatInfo(EV.SHEET_FORMAT_INFO aFormatInfo);

   native void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA aFrame);

   native void IGetGuides(EV.GUIDES_INFO aGuidesInfo);

   native void IGetHeaderFooterOption(EV.HeaderFooterOption aOption);

   native boolean IGetHyperLinkInfo(EV.HYPERLINK_INFO aHyperLinkInfo);

   native boolean IGetHyperLinkInfoEx(int nX, int nY, EV.HYPERLINK_INFO aHyperLinkInfo);

   native void IGetInvalidRect(EV.INVALID_DRAW_INFO aInvalidInfo);

   native boolean IGetIsValidateScreenSlides();

   native String IGetMarkString();

   native void IGetMasterSlideImage(int nWidth, int nHeight);

   native void IGetMultiSelectPointInfo(int nCount, int[] aPoints);

   native int IGetObjectType(int nX, int nY);

   native boolean IGetParaAttInfo(EV.SET_PARAATT_INFO aParaAttInfo);

   native void IGetRulerbarImage(int nWidth, int nHeight);

   /**
    * OnDrawBitmap calls this, then IGetScrollInfo_Editor and IGetCaretInfo, right after IGetConfig
    * on every draw callback.
    */
   native void IGetScreenPos(EV.SCREEN_INFO aScreenInfo);

   native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR aScrollInfo);

   native void IGetSectionInfo(EV.SECTION_INFO aSectionInfo);

   native String IGetSeparateMarkString_Editor();

   native void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT a3DFormat);

   native void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION a3DRotation);

   native void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT aShapeArtistic);

   native void IGetShapeFillInfo(EV.SHAPE_FILL aShapeFill);

   native void IGetShapeGlowInfo(EV.SHAPE_GLOW aGlow);

   native void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR aLineColor);

   native void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE aLineStyle);

   native void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR aPictureColor);

   native void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION aPictureCorrection);

   native void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION aReflection);

   native void IGetShapeShadowInfo(EV.SHAPE_SHADOW aShadowStyle);

   native void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE aSoftEdge);

   native int IGetSheetHeaderHeight(boolean bScaled);

   native int IGetSheetHeaderWidth(boolean bScaled);

   native void IGetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO aHyperLinkInfo);

   native void IGetSheetInfo(EV.SHEET_INFO aSheetInfo, int nSheetIndex);

   native int IGetSheetPrintTotalPage(int nStartSheet, int nEndSheet, int nPaperSize, int nOrientation, int nScale, int nLeftMargin, int nTopMargin, int nRightMargin, int nBottomMargin);

   native void IGetSlideAreaForSlideShow(Rect aSlideRect);

   native String IGetSlideNoteStringEx(int nSlide);

   native void IGetSlideShowEffect(int nSlide, EV.SLIDE_TRANSITION_INFO aTransitionInfo);

   native int IGetSlideShowPlay(int nSlide, int nIndex);

   native int IGetSortRange(EV.RANGE range, int nOption);

   native int IGetTableDrawMode();

   native void IGetTableStyleInfo(EV.TABLE_STYLE_INFO aTableStyleInfo);

   native int IGetTextMarkRectInfo(short[] aRects, int nMaxCount);

   native int IGetTopRedoDataInfo();

   native int IGetTopUndoDataInfo();

   native void IGetTouchInfo(EV.TOUCH_INFO aTouchInfo);

   native void IGetTouchInfoEX(EV.TOUCH_INFO aTouchInfo);

   native String IGetTouchString(int nX, int nY);

   native String IGetVideoPath();

   native void IGetVideoRect(Rect aVideoRect);

   native void IInsertShapeStyle(int nKey, int nStyle);

   native boolean IIsPDFSaveAble();

   native int IIsShowMemoSetting();

   native int IMacroGetRecordingFlag();

   native void IModifyPDFAnnotation(int nAnnotItem, String text, int nColor);

   native void IReDraw();

   native void IRotateFrame(int nAngle);

   native void IRotatePage(int nPage, int nAngle);

   native void IScrollAndFitToWidth(int nScrollPos, int nScrollType, int nOption);

   native void ISetBookmarkLabel(EV.BOOKMARK_LABEL aLabel, int nIndex);

   native void ISetBorder(int nBorderType, int nLineStyle, int nLineColor, int nLeft, int nTop, int nRight, int nBottom, int nInsideH, int nInsideV, int nDiagonalDown, int nDiagonalUp, boolean isFlush);

   native void ISetCellProperty(int nType, int nRow, int nColumn, int nValue, int nOption, boolean isApply);

   native void ISetFillColor(int nColor);

   native void ISetHeaderFooterOption(int nOption, int nValue, boolean bDifferentFirst, boolean bDifferentOddEven);

   native void ISetHeapSize(int nSize);

   native void ISetLineSpace(int nLineSpace);

   native void ISetLocale(int nLocale);

   native void ISetObjectAttribute(int nType, int nFillColor, int nLineColor, int nLineWidth, int nLineStyle, int nArrowStart, int nArrowEnd, int nTransparency, int nShadow, int nOption, boolean isApply);

   native void ISetPPTSlideGLSync();

   native void ISetPageMode(int nMode);

   native void ISetPaperInfo(int nPaperSize, int nWidth, int nHeight, int nOrientation, int nLeftMargin, int nTopMargin, int nRightMargin, int nBottomMargin, int nHeaderMargin, int nFooterMargin);

   native void ISetPreviewTimerCB();

   native void ISetPrint(int nMode, int nStartPage, int nEndPage, String path, int nOption);

   native void ISetPrintEx(int nMode, int nStartPage, int nEndPage, String path, int nOption, String szTempPath, String szFileName, int nWidth, int nHeight, int nDpi, int nCopies);

   native void ISetReplace(String pFind, int nDirection, int nMode, int nStart, String pReplace, int bReplaceAll);

   native void ISetSheetScreenFirstSelection();

   native void ISetSlideAnimationAdd(int nType, int param1, int param2, int param3, int param4, int param5, int param6, int nAdd);

   native void ISetTableDrawMode(int nMode);

   native void ISheetAutoFilterMenuListUpdate(int nIndex);

   native void ISheetBorder(EV.SHEET_FORMAT_INFO aFormatInfo);

   native void ISheetEditCF(EV.RANGE range, int nType, int nOperator, int nFormat, char[] aValue);

   native void ISheetFilterCommand(int nCommand, int nIndex, String text);

   native void ISheetFocus();

   native void ISheetFunction(int nFunction);

   native String ISheetGetTextBoxText();

   native void ISheetInputField(int nInputField);

   native boolean ISheetIsObjClicked();

   native boolean ISheetIsTextBox();

   native void ISheetRecalculate();

   native void ISheetSetTextboxEditMode(int nMode);

   native void ISheetSetTextboxText(String text, int nLength);

   native void ISlideNote(int nIndex, int nWidth, int nHeight);

   native void ISlideNoteInputEx(int a_nIndex, String nText);

   native int IsPenDrawFrameShow();

   native int IsWebMode();
   

	/**
	 * Listener slots start null and stay null until a setter assigns them. Each forwarding method
	 * checks its slot first, except OnSeekListResult and OnPDFAnnotationCount.
	 */
	private EvListener.ViewerListener  		mDvListener = null;
	private EvListener.EditorListener  		mEvListener = null;
	private EvListener.PrintListener  		mPrintListener = null;	
	private EvListener.WordEditorListener  	mEvWordListener = null;
	private EvListener.PptEditorListener  	mEvPptListener = null;
	private EvListener.SheetEditorListener  mEvSheetListener = null;
	private EvListener.PdfViewerListener  	mEvPdfViewerListener = null;
	private EvListener.PdfAnnotListener		mEvPdfAnnotListener = null;
	/**
	 * Helpers created in the constructor and handed to IBeginNative; no other method reads them.
	 */
	private EvCodeConversion				mEvCodeConversion = null;
	private EvImageUtil						mEvImageUtil = null;
	/**
	 * Static, unlike the listener fields, so getInstance can swap it after the single instance
	 * exists. It is also one of the two fields the constructor asserts are still null.
	 */
	private static EvInterface				mInterface = null;
	
	/**
	 * Set by the preview overload of getInstance and read only by the preview timer and
	 * exit-preview callbacks.
	 */
	private static EvInterfacePrev	 		mInterfacePrev = null;
	
	private EvListener.PreviewListener  	mPvListener = null;
        
	/**
	 * Filled once by MakeSystemFontFileNames and returned as it is by GetFontFileList.
	 */
	private String []						mSystemFontFilePaths = null;
				
	/**
	 * The one shared instance; it is set on the first getInstance call and not reset anywhere in
	 * this class.
	 */
	private static EvNative 				m_oInstance = null;
	private String standardPriorityfont[] = {	
		"DroidSansFallBack",  		
		"DroidSans"};
	
	private String japanesePriorityfont[] = {	"MTLmr3m.ttf",
		"droidsansjapanese",
		"DroidSansFallBack", 
		"DroidSans"};
	
	
	/**
	 * Case-insensitive substrings: a font file whose name contains any of them is left out of
	 * mSystemFontFilePaths. Instance field initializers run before the constructor body, so this
	 * array is ready when MakeSystemFontFileNames reads it. Editing it later does not change the
	 * array already built.
	 */
	String ignoreString[] = {		
		"times",
		"androidclock",
		"clockopia",
		"bold",
		"code2000",
		"italic",
		"ebook",
		"iris",
		"subset",
		"it",
		"light",
		"medium",
		"helveticaregular",
		"helveticaul",
		"Oblique"		
	};
	/**
	 * Matched against the end of the lower-cased name, so this entry drops only a file whose name
	 * ends in DroidSans.ttf.
	 */
	String ignoreFontFile[] = {	"DroidSans.ttf"	};
	
	static {
    	// Runs when the class is initialized, before any instance exists or any native method is
    	// called, and loads the two libraries in this order. If either library is missing, class
    	// initialization fails and getInstance is never reached.
    	System.loadLibrary("EX_Engine5_tablet");
    	System.loadLibrary("polarisofficeSDK_tablet");
    }
}
