/*
 * Receives callbacks from the document engine and turns them into handler messages, delayed tasks
 * or direct calls on the editor activity that created it. The constructor casts the given Context
 * to UxDocEditorBase, so it must be that activity. The object handler receives shape point data,
 * and the clipboard helper serves copy, cut and paste text. Save results become one
 * MSG_SAVE_DOCUMENT_RESULT message with arg1 0 for success, and undo or redo actions become caret,
 * bookmark and thumbnail messages. Many other callbacks only log.
 */
package com.privenex.office.common;

import android.content.Context;
import android.os.Message;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.word.UxWordEditorActivity;

public class ICoDocEditorCB implements EvListener.EditorListener,
									   E.EV_ERROR_CODE,
									   UDM.USER_DEFINE_MESSAGE,
									   E,
									   E.EV_UNREDO_ACTION
{
	protected UxDocEditorBase m_oEditor 		= null;
	protected EvObjectProc m_oObjectHandler		= null;
	protected EvClipboardHelper m_oClipBoard	= null;

	public ICoDocEditorCB(Context a_context , EvObjectProc a_oObj , EvClipboardHelper a_oClipBoardHelper)
	{
		// Throws ClassCastException if the context is not a UxDocEditorBase.
		m_oEditor = (UxDocEditorBase)a_context;
		m_oObjectHandler = a_oObj;
		m_oClipBoard = a_oClipBoardHelper;
	}
	
	@Override
	public void OnSaveDoc(int bOk)
	{
		// bFailCheck starts true and arg1 starts at 1, so every code counts as a failure unless a
		// case below clears both; most cases only log.
		boolean bFailCheck = true;
		CMLog.d("[Engine]", "bOk:" + bOk);
		Message oMessage = new Message();
		oMessage.what = MSG_SAVE_DOCUMENT_RESULT;
		oMessage.arg1 = 1;
		
		switch(bOk)
		{
			default:
				{
					CMLog.d("[Engine]", "EV_INTERNAL_ERROR:" + EV_INTERNAL_ERROR);
					break;		
				}
			case EV_FILE_CREATE_ERROR:
				{
					CMLog.d("[Engine]", "EV_FILE_CREATE_ERROR:" + EV_FILE_CREATE_ERROR);
					break;
				}
				
			case EV_FILE_WRITE_ERROR:
				{
					CMLog.d("[Engine]", "EV_FILE_WRITE_ERROR:" + EV_FILE_WRITE_ERROR);
					break;
				}
				
			case EV_FILE_STORAGE_ERROR:
				{
					CMLog.d("[Engine]", "EV_FILE_STORAGE_ERROR:" + EV_FILE_STORAGE_ERROR);
					break;
				}
			case EV_DOCUMENT_TRUNCATED:
				{
					CMLog.d("[Engine]", "EV_DOCUMENT_TRUNCATED:" + EV_DOCUMENT_TRUNCATED);
					break;
				}
				
			case EV_REPAIRED_PAGE:
				{
					CMLog.d("[Engine]", "EV_REPAIRED_PAGE:" + EV_REPAIRED_PAGE);
					break;
				}
			case EV_FILE_NOT_MODEFIED:
			{
				CMLog.d("[Engine]", "EV_FILE_NOT_MODEFIED:" + EV_FILE_NOT_MODEFIED);
				// An unmodified file is reported as success only while mbSendEmailSave is set;
				// otherwise it is reported to the handler as a failed save.
				if(m_oEditor.mbSendEmailSave == true) {
					bFailCheck = false;
					oMessage.arg1 = 0;
				}
				break;
			}
			case EV_MEMORY_ERROR:
			{
				CMLog.d("[Engine]", "EV_MEMORY_ERROR:" + EV_MEMORY_ERROR);
				break;
			}
			case EV_PROCESS_SUCCESS:
				{
					CMLog.d("[Engine]", "EV_PROCESS_SUCCESS:" + EV_PROCESS_SUCCESS);
					oMessage.arg1 = 0;
					bFailCheck = false;
					
					//저장 후 미리보기 이미지 생성을 위한 처리.
					m_oEditor.m_oHandler.postDelayed(new Runnable() {
						String strTempSavePath = m_oEditor.m_strSavePath;
						@Override
						public void run() {
							m_oEditor.requestPreview( strTempSavePath );
						}
					}, 200);
					break;
				}
		}
		
		// Save_All is recorded for every result and Save_Failed is added when bFailCheck is still
		// true; neither is recorded when the helper is null.
		if(m_oEditor.m_oUserPatternHelper != null)
		{
			m_oEditor.m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, m_oEditor.getDocExtensionType());
			
			if(bFailCheck)
				m_oEditor.m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_Failed, m_oEditor.getDocExtensionType());
		}
		
		m_oEditor.m_oHandler.sendMessage(oMessage);
	}

	public void OnCloseDoc()
	{
		CMLog.d("[Engine]", "OnCloseDoc");
	}

	@Override
	public void OnBookMarkEditorMode() {
		CMLog.d("[Engine]", "OnBookMarkEditorMode");
	}

	@Override
	@Deprecated
	public void OnEditOrViewMode( int bEditMode, int EV_DOCTYPE )
	{
		CMLog.d("[Engine]", "bEditMode:" + bEditMode+"|EV_DOCTYPE:" + EV_DOCTYPE);
		// The engine's flag is inverted: bEditMode 1 passes 0, and any other value passes 1.
		m_oEditor.changeEditViewMode( bEditMode == 1 ? 0 : 1 , EV_DOCTYPE);
	}

	@Override
	public void OnNewDoc(int bOk) {
		CMLog.d("[Engine]", "bOk:" + bOk);
		// The flag is set at once on the calling thread, while onLoadComplete is posted to the
		// handler; bOk is only logged, so load completes even on a failure code.
		m_oEditor.m_bLoadComplete = true;
		
		m_oEditor.m_oHandler.post(new Runnable()
		{
			public void run()
			{
				m_oEditor.onLoadComplete();
			}
		} );
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		CMLog.d("[Engine]", "OnObjectPoints");
		m_oObjectHandler.setObjectInfo(param);
	}

	@Override
	public void OnHidAction( int EEV_HID_ACTION ) {
		CMLog.d("[Engine]", "EEV_HID_ACTION:" + EEV_HID_ACTION);
	}
	
	@Override
	public void OnInsertTableMode() {
		CMLog.d("[Engine]", "OnInsertTableMode");
	}

	@Override
	public void OnIMEInsertMode() {
		CMLog.d("[Engine]", "OnIMEInsertMode");
		
	}

	public void OnPaperLayoutMode() {
		CMLog.d("[Engine]", "OnPaperLayoutMode");
		
	}

	@Override
	public void OnUndoOrRedo( boolean bUndo, int nAction, int nPage1, int nPage2 ) {
		CMLog.d("[Engine]", "bUndo:" + bUndo+"|nAction:" + nAction+"|nPage1:" + nPage1+"|nPage2:" + nPage2);
		
		// Actions 0, 4, 5 and 6 end the loading progress and refresh the view; 1, 2 and 3 add,
		// delete or move a thumbnail; any other action is ignored.
		switch(nAction)
		{
		case 0:
		case 4:
		case 5:
		case 6:
			{
				{
					m_oEditor.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
					// The caret refresh is sent only for doc types 1 and 3, and the bookmark
					// refresh only for type 1.
					if(m_oEditor.getDocType() == 1
							||m_oEditor.getDocType() == 3)
					m_oEditor.m_oHandler.sendEmptyMessage(MSG_UPDATE_CARET);
					
					if(m_oEditor.getDocType() == 1)
						m_oEditor.m_oHandler.sendEmptyMessage(MSG_UPDATE_BOOKMARK);
					
					// Action 5 also refreshes the core edit info and hides the thumbnail at index
					// nPage1.
					if(nAction == 5)
					{
						m_oEditor.m_oHandler.sendEmptyMessage(MSG_UPDATE_CORE_EDIT_INFO);
						Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_HIDE, "nIndex", nPage1);
					}
				}
			}
			break;
		case 1:
			{
				Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_ADD, "nIndex", nPage1);
			}
			break;
			
		case 2:
			{
				Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_DEL, "nIndex", nPage1);
			}
			break;
			
		case 3:
			{
				// A move sends nPage1 as nFrom and nPage2 as nTo; the other thumbnail messages use
				// only nPage1.
				Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_MOVE, "nFrom", nPage1, "nTo", nPage2);
			}
			break;
			
		default:
			break;
		}
	}

	public void OnEditCopyMode() {
		CMLog.d("[Engine]", "OnEditCopyMode");
	}

	public void OnEditCutMode() {
		CMLog.d("[Engine]", "OnEditCutMode");
	}

	public void OnEditPasteMode() {
		CMLog.d("[Engine]", "OnEditPasteMode");
	}
	
	public String getClipBoardData() {
		CMLog.d("[Engine]", "getClipBoardData");
		
		CharSequence clipboardData = m_oClipBoard.getClipboardText();
		
		// Null and empty clipboard text both return null, so the engine never receives an empty
		// string.
		if(clipboardData == null || clipboardData.length() == 0) {
			return null;
		}
		
		return clipboardData.toString();
	}

	public void OnEditCopyCut(int caller, int nType, int nResult, String text, String data, int a_nRetMode)
	{
		CMLog.d("[Engine]", "caller:" + caller+"|nType:" + nType+"|nResult:" + nResult+"|text:" + text+"|data:" + data+"|a_nRetMode:" + a_nRetMode);
		if(m_oClipBoard != null)
		{
			// The result is forwarded unless the doc type is 3 and a_nRetMode is 2; a null editor
			// still forwards, and nothing happens without a clipboard helper.
			if(m_oEditor == null || !(m_oEditor.getDocType() == 3 && a_nRetMode == 2))
				m_oClipBoard.OnEditCopyCut(caller, nType, nResult, text, data, a_nRetMode);
		}
	}

	@Override
	public void OnCoreNotify(int a_notifyCode) {
		CMLog.d("[Engine]", "a_notifyCode:" + a_notifyCode);
		
		// Codes not listed here are only logged.
		switch(a_notifyCode){
			case 1 :
				Utils.showToast(m_oEditor, R.string.string_editor_exceed_multiselection, false );
				break;
			case 7:
				// Code 7 ends image mask mode only while the core is in crop mode.
				if( m_oEditor.getCoreInterface().getIsCropMode() == true )
					m_oEditor.doneImageMaskMode();
				break;
			case 9 :
				// Codes 9 and 10 act only on the word editor; 9 passes false and 10 passes true to
				// onHeaderFooterMode.
				if (m_oEditor instanceof UxWordEditorActivity)
					 ((UxWordEditorActivity) m_oEditor).onHeaderFooterMode(false);
				break;
			case 10 :
				if (m_oEditor instanceof UxWordEditorActivity)
					 ((UxWordEditorActivity) m_oEditor).onHeaderFooterMode(true);
				break;
			// Codes 11 and 12 map to toast types 2 and 1, in reverse order.
			case 11 : m_oEditor.OnCoreNotifyToast(2); break;
			case 12 : m_oEditor.OnCoreNotifyToast(1); break;
			case 13: Utils.showToast(m_oEditor, R.string.string_word_headerfooter_textover_message, false); break;
		}
	}
	
	@Override
	public void OnCoreNotify2(int a_notifyCode, int pData)
	{
		
		// Only pData is logged; a_notifyCode is neither logged nor acted on.
		CMLog.d("[Engine]", "pData:" + pData);
		
	}
	
	@Override
	public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) {
			CMLog.d("[Engine]", "pWordStr:" + pWordStr+"|nLen:" + nLen+"|bClass:" + bClass+"|nPageNum:" + nPageNum+"|nObjectID:" + nObjectID+"|nNoteNum:" + nNoteNum+"|nParaIndex:" + nParaIndex+"|nColIndex:" + nColIndex);
	}

	@Override
	public void OnChangeScreenEnd()
	{
	}

	@Override
	public void OnInsertFreeformShapes() {
		
		CMLog.d("[Engine]", "OnInsertFreeformShapes");
		// Reset to insert shape mode 0 once the engine reports the freeform shape as inserted.
		m_oEditor.setInsertShapeMode(0);
		
	}

	@Override
	public void OnFlickingEnd()
	{
		CMLog.d("[Engine]", "OnFlickingEnd");
	}
}
