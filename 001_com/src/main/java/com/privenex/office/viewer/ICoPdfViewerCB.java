/*
 * Receives PDF-viewer and annotation callbacks from the document engine, logs them, and forwards
 * selection, creation, move, copy/cut, tap and count events to the viewer activity. OnSetCurrAnnot
 * and OnSetNextAnnot share state: the first builds and stores an Annotation with its style, and
 * the second hands that stored annotation to the activity. A selection is therefore reported only
 * if a "current" callback has arrived at some point before a "next" one. Save results become a
 * handler message whose arg1 flags success, and a successful save also schedules a delayed preview
 * of the opened path.
 */
package com.privenex.office.viewer;

import android.os.Message;

import com.privenex.common.objects.Annotation;
import com.privenex.common.util.CMLog;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

public class ICoPdfViewerCB extends ICoDocViewerCB
										implements EvListener.PdfViewerListener, EvListener.PdfAnnotListener
{
	/**
	 * Tag used for save and annotation-count logging; the other callbacks log under "[Engine]".
	 */
	public static final String CMLog_CAT = "ICoPdfViewerCB";

	/**
	 * Package-private so code in the same package can reach the activity that receives forwarded
	 * events.
	 */
	UxPdfViewerActivity m_oActivity = null;
	private EvPDFObjectProc m_oPDFObjectHandler;
	
	/**
	 * Last annotation built by OnSetCurrAnnot and read by OnSetNextAnnot; it is replaced on each
	 * current callback.
	 */
	private Annotation m_oAnnotation;
	/**
	 * -1 means no current annotation has been recorded yet; the shown code never sets it back to
	 * -1, so once set, each later next callback re-reports the stored annotation.
	 */
	private int m_nCurrentAnnotationStyle = -1;
	
	public ICoPdfViewerCB( UxSurfaceView a_oView, UxPdfViewerActivity a_oActivity, EvPDFObjectProc a_oPDFObjectHandler )
	{
		// The base receives the view and activity, with null as its second argument.
		super( a_oView, null, a_oActivity );
		m_oActivity = a_oActivity;
		m_oPDFObjectHandler = a_oPDFObjectHandler;
	}

	@Override
	public void OnSetPrevAnnot(int nPageNum, int nIndex, int nType, int nStyle, 
			float left, float top, float right, float bottom, String strString, 
			int AnnotItem, int color, int Thickness, int fillColor ) 
	{
		// Only sticky-note annotations are traced, so other styles pass through this callback
		// silently.
		if( nStyle == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "nPageNum:" + nPageNum + "|nIndex:" + nIndex + "|nType:" + nType + "|nStyle:" + nStyle + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom + "|strString:" + strString + "|AnnotItem:" + AnnotItem + "|color:" + color + "|Thickness:" + Thickness + "|fillColor:" + fillColor );
		}
	}

	
	@Override
	public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType,	int nStyle, 
			float left, float top, float right, float bottom, String strString, int AnnotItem, 
			int color, int Thickness, int fillColor ) 
	{
		if( nStyle == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "nPageNum:" + nPageNum + "|nIndex:" + nIndex + "|nType:" + nType + "|nStyle:" + nStyle + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom + "|strString:" + strString + "|AnnotItem:" + AnnotItem + "|color:" + color + "|Thickness:" + Thickness + "|fillColor:" + fillColor );
		}
		
		// The Annotation constructor takes fill colour before thickness, so the order differs from
		// this callback's parameters; the last two arguments are fixed at 0.
		m_oAnnotation = new Annotation(nPageNum, nIndex, nType, nStyle, left, top, right, bottom, strString, AnnotItem, 
				color, fillColor, Thickness, 0, 0);
		m_nCurrentAnnotationStyle = nStyle;
	}

	@Override
	public void OnSetNextAnnot(int nPageNum, int nIndex, int nType,	int nStyle, 
			float left, float top, float right, float bottom, String strString, int AnnotItem,
			int color, int Thickness, int fillColor ) 
	{
		if( nStyle == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "nPageNum:" + nPageNum + "|nIndex:" + nIndex + "|nType:" + nType + "|nStyle:" + nStyle + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom + "|strString:" + strString + "|AnnotItem:" + AnnotItem + "|color:" + color + "|Thickness:" + Thickness + "|fillColor:" + fillColor );
		}
		
		// Guards against reporting before any current annotation exists, when m_oAnnotation would
		// still be null.
		if(m_nCurrentAnnotationStyle != -1)
		{
			m_oActivity.onSelectAnnotation(m_oAnnotation, m_nCurrentAnnotationStyle);
		}
	}

	@Override
	public void OnReceivePrevAnnot(int nPageNum, int nIndex, int nType, int nStyle, 
			String strString, float left, float top, 
			float right, float bottom, int AnnotItem,
			int color, int Thickness ) 
	{
		if( nStyle == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "nPageNum:" + nPageNum + "|nIndex:" + nIndex + "|nType:" + nType + "|nStyle:" + nStyle + "|strString:" + strString + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom + "|AnnotItem:" + AnnotItem + "|color:" + color + "|Thickness:" + Thickness );
		}
	}

	@Override
	public void OnReceiveNextAnnot(int nPageNum, int nIndex, int nType,
			int nStyle, String strString, 
			float left, float top, float right, float bottom,
			int AnnotItem, int color, int Thickness) 
	{
		if( nStyle == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "nPageNum:" + nPageNum + "|nIndex:" + nIndex + "|nType:" + nType + "|nStyle:" + nStyle + "|strString:" + strString + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom + "|AnnotItem:" + AnnotItem + "|color:" + color + "|Thickness:" + Thickness );
		}
	}

	@Override
	public void printAnnot() {
	}

	@Override
	public void OnPDFHyperLink(String strString, int left, int top, int right, int bottom) {
		CMLog.d("[Engine]",  "strString:" + strString + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom );
	}

	@Override
	public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY param) {
		CMLog.d("[Engine]",  "OnObjectPoints" );
		// With no object handler, the point array is logged and dropped.
		if( m_oPDFObjectHandler != null )
			m_oPDFObjectHandler.setObjectInfo(param);
	}

	@Override
	public void OnEditCopyCut(int caller, int nType, int nResult, String text, String data, int AnnotItem) {
		CMLog.d("[Engine]",  "caller:" + caller + "|nType:" + nType + "|nResult:" + nResult + ":text:" + text + "|data:" + data + "|AnnotItem:" + AnnotItem);
		m_oActivity.OnEditCopyCut(caller, nType, nResult, text, data, AnnotItem);
	}
	
	@Override
	public void OnSingleTap(int posX, int posY) {
		CMLog.d("[Engine]",  "posX:" + posX + "|posY:" + posY );
		m_oActivity.setSingleTapInPDF( true );
	}

	@Override
    public void OnSaveDoc( int bOk )
    {
		CMLog.d(CMLog_CAT, "bOk:" + bOk);
		
		// The message starts as a failure, and only the success case below changes arg1, so every
		// other result code, including unlisted ones caught by default, reports failure.
		Message oMessage = new Message();
		oMessage.what = MSG_SAVE_DOCUMENT_RESULT;
		// 1 = failed, 0 = succeeded
		oMessage.arg1 = 1;
		
    	switch( bOk )
    	{
    	case EV_FILE_NOT_MODEFIED:
			CMLog.d(CMLog_CAT, "EV_FILE_NOT_MODEFIED:-19" );
    		break;
    	case EV_FILE_STORAGE_ERROR:
			CMLog.d(CMLog_CAT, "EV_FILE_STORAGE_ERROR:-18" );
    		break;
    	case EV_FILE_WRITE_ERROR:
			CMLog.d(CMLog_CAT, "EV_FILE_WRITE_ERROR:-17" );
    		break;
    	case EV_FILE_CREATE_ERROR:
			CMLog.d(CMLog_CAT, "EV_FILE_CREATE_ERROR:-16" );
    		break;
    	case EV_DOCUMENT_TRUNCATED:
			CMLog.d(CMLog_CAT, "EV_DOCUMENT_TRUNCATED:32" );
    		break;
    	case EV_PROCESS_SUCCESS:
			CMLog.d(CMLog_CAT, "EV_PROCESS_SUCCESS:1" );
			oMessage.arg1 = 0;
			
			// The Runnable's field initializer reads m_strOpenPath when the Runnable is created,
			// not when it runs 200 ms later, so a path change in between does not affect the
			// preview.
			m_oActivity.m_oHandler.postDelayed(new Runnable()
			{
				String strTempSavePath = m_oActivity.m_strOpenPath;
				@Override
				public void run()
				{
					m_oActivity.requestPreview( strTempSavePath );
				}
			}, 200);
    		break;
    	case EV_REPAIRED_PAGE:
			CMLog.d(CMLog_CAT, "EV_REPAIRED_PAGE:48" );
    		break;
    	case EV_MEMORY_ERROR:
			CMLog.d(CMLog_CAT, "EV_MEMORY_ERROR:-1" );
    		break;
    	default:
			CMLog.d(CMLog_CAT, "EV_INTERNAL_ERROR:0" );
    		break;
    	}
    	
    	// Sent in every case; since it goes to the same handler with no delay, it is queued ahead
    	// of the 200 ms preview.
    	m_oActivity.m_oHandler.sendMessage(oMessage);
    }

	@Override
	public void OnReceiveAnnot() {
		CMLog.d(CMLog_CAT, "OnReceiveAnnot");
	}

	@Override
	public void OnSelectAnnots( int left, int top, int right, int bottom ) 
	{
		CMLog.d("[Engine]",  "left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom );
		m_oActivity.OnSelectAnnots( left, top, right, bottom );
	}

	@Override
	public void OnCreateAnnot(int AnnotItem, int nIndex, int nType,
			int nSubType, int nPageNum, int nTime, String text, String contents, 
			String author, String subject,
			int style, int color, int fillColor, int thickness, float opacity,
			int posX, int posY, float left, float top, float right, float bottom) 
	{
		if( style == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE )
		{
			CMLog.d("[Engine]",  "AnnotItem:" + AnnotItem + "|nIndex:" + nIndex + "|nType:" + nType + "|nSubType:" + nSubType + "|nPageNum:" + nPageNum
					+ "|nTime:" + nTime + "|text:" + text + "|contents:" + contents + "|author:" + author + "|subject:" + subject 
					+ "|style:" + style + "|color:" + color + "|fillColor:" + fillColor + "|thickness:" + thickness + "|opacity:" + opacity
					+ "|posX:" + posX + "|posY:" + posY + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom );
		}

		// Only part of the callback reaches the Annotation: nSubType fills its subtype slot and
		// nTime is passed separately, while contents, author, subject, opacity and posX/posY are
		// logged but not forwarded.
		m_oActivity.onCreateAnnotation(new Annotation(nPageNum, nIndex, nType, style, left, top, right, bottom, text, AnnotItem, 
				color, fillColor, thickness, nSubType, 0), nTime);
	}

	@Override
	public void OnMoveAnnot(int AnnotItem, float left, float top, 
		float right, float bottom) 
	{
		CMLog.d(CMLog_CAT, "AnnotItem:" + AnnotItem + "|left:" + left + "|top:" + top + "|right:" + right + "|bottom:" + bottom );
		m_oActivity.onMoveAnnotation( AnnotItem, left, top, right, bottom );
	}

	@Override
	public int OnPDFAnnotationCount(int nAnnotCnt) {
		CMLog.d(CMLog_CAT, "nAnnotCnt:" + nAnnotCnt);
		// The count the activity returns is passed straight back to the engine as this callback's
		// result.
		return m_oActivity.OnPDFAnnotationCount(nAnnotCnt);
	}
}
