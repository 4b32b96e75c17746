/*
 * Groups method sets by area: printing, viewing, the general editor, sheet, word and slide
 * editing, preview, PDF viewing and PDF annotation counts. The nested interfaces are implicitly
 * public and static, and their methods are implicitly abstract. Implementers receive calls through
 * them, and the methods that return Bitmap, String, int or int[] also hand values back. The only
 * registration shown is a PreviewListener passed to Native.SetPreViewListener by
 * EvInterfacePrev.ISetPreviewListener. Several method signatures repeat across interfaces, so a
 * class implementing more than one supplies a single method for each shared signature.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

public interface EvListener {

     /**
      * OnSaveDoc(int) here has the same signature as in the viewer, editor and PDF viewer
      * interfaces, so one implementation serves them all.
      */
     interface PrintListener
    {
    	public void OnSaveDoc(int result);
    }
    
    /**
     * The largest set; OnFlickingEnd and OnObjectPoints are shared with EditorListener, and
     * OnObjectPoints also with PdfViewerListener.
     */
    interface ViewerListener
    {
    	public void OnSearchMode(int type,int result,int pageIdx,int count);
    	public void OnProgress(int type,int param2);
    	public void OnProgressStart(int parm1);
    	public void OnLoadComplete(boolean success);
    	public void OnTotalLoadComplete();
    	public void OnPageMove(int x,int y,int pagecount);
    	public void OnSaveDoc(int param);
    	public void OnLoadFail(int fs);
    	public void OnSeekListResult(int result, int pageIdx,String viewText, int startRange, int endRange);
    	public void OnFlickingEnd();
    	public void OnPrintCompleted(int result);
    	public void OnCloseDoc();
    	public void OnTerminate();
    	public void OnPrintMode(String uri);
    	public void OnPrintedCount(int pageCount);
    	public void OnEditCopyCut(int result,int sublen,int startIdx, String startnode, String Endnode, int endIdx);
    	public void OnDrawThumbnailBitmap(int bIsSuccess);
    	public void OnDrawGetPageThumbnail(int pagenum);
    	public void OnDrawGetChartThumbnail(int pagenum);
    	public void OnDrawBitmap(int nIsSuccess, int Pagenum);
    	public void OnBFinalDrawBitmap(int nIsSuccess);
    	/**
    	 * Returns a String to the caller; its int argument carries no meaning in these
    	 * declarations.
    	 */
    	public String OnGetResID(int dummy);
    	public void OnTextToSpeachString(String pText);
    	/**
    	 * The Get... methods that return Bitmap expect the implementer to return a bitmap built
    	 * from the given sizes or options.
    	 */
    	public Bitmap GetBitmap(int Reserved, int direction);
    	public Bitmap GetThumbnailBitmap(int Reserved,int width , int heigth);
    	public Bitmap GetPageThumbnailBitmap(int Reserved,int w , int h);
    	public Bitmap GetPrintBitmap(int Reserved ,int options);
    	public Bitmap GetChartThumbnailBitmap(int width , int height, int FileType);
    	/**
    	 * Same signature in EditorListener and PdfViewerListener, so one method receives the point
    	 * array for all three.
    	 */
    	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints);
    }
    
    /**
     * OnUndoOrRedo takes a flag telling undo from redo, plus three ints.
     */
    interface EditorListener
    {
    	public void OnNewDoc(int bSuccess);
    	public void OnSaveDoc(int bSuccess);
    	public void OnBookMarkEditorMode();
    	public void OnIMEInsertMode();
    	public void OnFlickingEnd();
    	public void OnChangeScreenEnd();
    	public void OnUndoOrRedo(boolean isUndo,int x,int y,int z);
    	public void OnCoreNotify(int param);
    	public void OnEditOrViewMode(int param,int z);
    	public void OnInsertTableMode();
    	public void OnCoreNotify2(int type, int value);
    	public void OnHidAction(int start);
    	public void OnSpellCheck(String word, int startx,int starty,int startIdx,int endx,int endy,int endIdx,int option);
    	public void OnInsertFreeformShapes ();
    	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints);
    }
    
    /**
     * Many methods here return values to the caller: dates and times as String, and formula
     * selection and scroll info as int[].
     */
    interface SheetEditorListener
    {
    	public void OnSheetEdit(int pageidx, int start);
    	public void OnSheetPartialLoad(int pageidx);
    	public void OnSheetDynamicLoading(int Reserved);
    	public void OnSheetFocus();
    	public void OnSheetEditBlock();
    	public void OnSheetSort(int order);
    	public void OnSheetFunction(int start, int sheet, int width);
    	public void OnSheetCircularReferenceWarning();
    	public void OnSheetChart(int sheet);
    	/**
    	 * Takes four parallel int arrays; their lengths and how they pair are not fixed by this
    	 * declaration.
    	 */
    	public void OnSheetAutoFilterContext(int[] colcellrange,int[] rowcellrange, int[] Buttonwidth,int[] Buttonheight);
    	public void OnSetNameBoxText(String nametext);
    	public String OnGetSystemDate(int year, int month, int day);
    	public String OnGetSystemTime(int hh, int mm, double ss);
    	public void OnSetDataRange(int scol, int srow, int ecol, int erow);
    	public void OnSheetInputField(int start, int width);
    	public void OnSheetProtection(int start);
    	public void OnSheetMemoNavigate(int curindex);
    	/**
    	 * Passes parallel arrays of row texts, checked states and enabled states, plus an int
    	 * array of sort starts.
    	 */
    	public void OnSheetAutoFilterMenu(int startRow, int totalcount, String[] startRowTextlist, boolean[] checkItemlist, boolean[] EnableListItemlist, int start, int[] resultSortStart);
    	public void OnSheetAutoFilterStartStateCallBack(int total);
    	public void OnSheetAutoFilterIndexCellRect(int[] outcellRect);
    	public void OnSheetAutoFilterStatusChanged(int start);
    	public void OnSetFormulaFieldSelection(int startIdx, int endIdx);
    	public String OnGetFormulaFieldText();
    	public void OnSetFormulaFieldText(String formula);
    	/**
    	 * Returns an int array to the caller, the counterpart of OnSetFormulaFieldSelection, which
    	 * takes two indices.
    	 */
    	public int[] OnGetFormulaFieldSelection();
    	public void OnSetFormulaSelectionEnabled(int start);
    	public int[] OnGetSheetScrollIInfo();
    	public void OnSetSheetScrollIInfo(int scrollx, int scrolly, int width, int height, int time);
    	public void OnSheetFormulaErrInfoRect(int count, int[] Errcellrange);
    	public void OnSheetFormulaRangeRect(int count ,int[] Net_FormulaRangeRect ,int[] tableRange);
    	public void OnSheetPivotTableInDocument(boolean isPivotTable, boolean refresh);
    }
    
    /**
     * OnGetRulerbarBitmap is the only method here that returns a value, a Bitmap.
     */
    interface WordEditorListener
    {
    	public void OnWordPageLayout();
    	public void OnRenewBookmarkList();
    	public void OnWordOneSelectCellMode();
    	public void OnWordMultiSelectCellMode();
    	public void OnWordCellInsertMode();
    	public void OnWordCellDeleteMode();
    	public void OnPaperLayoutMode();
    	public void onRefNote(int pageIdx);
    	public void OnWordMemoViewMode(String memoPoint, int len);
    	public void OnWordInsertStringMode();
    	public Bitmap OnGetRulerbarBitmap(int len, int count);
    }
    
    /**
     * Mixes bitmap-returning methods for slides, notes and slide shows with notifications,
     * including next, previous and delete for slides.
     */
    interface PptEditorListener
    {     
    	public Bitmap OnPptGetSlidesBitmap(int currentPage,int w,int h,int index , boolean fullScreen,String szPath);
    	public void OnPptDrawSlidesBitmap(int bSuccess);
    	public void OnPptOnDrawSlidenote(int success);
    	public void OnPptSlidenoteStart();
    	public Bitmap OnPptGetSlidenoteBitmap(int width,int height);
    	public void OnPptSlideShowEffectEnd();
    	public void OnPptSlideexInsert();
    	public Bitmap OnPptSlideShowGetBitmap(int lWidth,int width);
    	public void OnPptSlideShowDrawBitmap();
    	public void OnPptInsertchart(int nInsertChartInflow);
    	
    	public void OnPptSlideMoveNext();
    	public void OnPptSlideMovePrev();
    	public void OnPptSlideDelete();
    }
    
    /**
     * This is the listener EvInterfacePrev forwards to Native through ISetPreviewListener.
     * OnGetPreviewBitmap must return the bitmap to draw into.
     */
    interface PreviewListener
    {
    	public void OnDrawPreviewBitmap();
    	public void OnExitPreviewMode(int param);
    	public Bitmap OnGetPreviewBitmap(int bIsSuccess,int options);
    }
    
    /**
     * Annotation methods pass bounds as either float edges or float x, y, w, h, depending on the
     * method.
     */
    interface PdfViewerListener
    {
    	public void OnSingleTap(int x, int y);
    	public void OnPDFHyperLink(String strString, int left, int top, int right, int bottom);
    	/**
    	 * Carries 21 positional arguments, so an implementer must match them by position.
    	 */
    	public void OnCreateAnnot(int pageIdx, int annotId, int type, int color, int x, int y, String w, String h, String tx, String mm, int dd, int hh, int ss, int ms, float zz, int xx, int yy, float l, float t, float r, float b);
    	public void OnSetCurrAnnot(int annotId, int type, int flag, int pageIdx, float lf, float tp, float rt, float bm, String date, int x,int y, int annotType, int border);
    	public void OnMoveAnnot(int annotId, float left, float top, float right, float bottom);
    	public void OnSelectAnnots(int x, int y, int pageIdx, int w);
    	public void OnReceiveAnnot();
    	public void OnReceivePrevAnnot(int annotId ,int type, int flag, int pageIdx, String uid, float x, float y, float w, float h, int a, int b, int c);
    	public void OnReceiveNextAnnot(int annotId ,int type, int flag, int pageIdx, String uid, float x, float y, float w, float h, int a, int b, int c);
    	public void OnSetPrevAnnot(int annotId ,int type, int flag, int pageIdx, float x, float y, float w, float h, String uid, int a, int b, int c,int d);
    	public void OnSetNextAnnot(int annotId ,int type, int flag, int pageIdx, float x, float y, float w, float h, String uid, int a, int b, int c,int d);
    	public void printAnnot();
    	/**
    	 * Has the same parameter types as ViewerListener.OnEditCopyCut despite different names, so
    	 * a class implementing both gets one method for both.
    	 */
    	public void OnEditCopyCut(int pagenum, int action, int sublen, String startnodeIdx, String endNodeIdx, int endidx);
    	public void OnSaveDoc(int param);
    	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints);
    }
    
    /**
     * The only method returns an int count for a page index, a value the implementer hands back.
     */
    interface PdfAnnotListener
    {
    	public int OnPDFAnnotationCount(int pageIdx);
    }
}
