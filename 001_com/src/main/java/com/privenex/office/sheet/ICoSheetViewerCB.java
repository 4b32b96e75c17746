/*
 * Refreshes the sheet editor's toolbar and formula state in response to engine redraw callbacks,
 * then forwards each callback to the base viewer callback. For each call id, the first switch
 * picks which parts of the shared UxSheetCoreStatusHelper cache to reload (edit status, cell,
 * format or sheet info), whether to reset the edit mode and whether to recheck formula errors. All
 * of these refreshes happen before super.OnDrawBitmap runs. A second switch after that call may
 * schedule a delayed repositioning of the inline cell and textbox editors.
 */
package com.privenex.office.sheet;

import com.privenex.common.util.CMLog;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;

public class ICoSheetViewerCB extends ICoDocViewerCB implements E.EV_GUI_EVENT, E.EV_DOCTYPE, E.EV_SHEET_EDITOR_STATUS
{
	/**
	 * Holds the viewer passed to the constructor, cast to the sheet editor, so the viewer must be
	 * a UxSheetEditorActivity or construction throws ClassCastException.
	 */
	private UxSheetEditorActivity 		m_oEditor = null;
	UxSheetCoreStatusHelper 		m_oToolBarUpdater = null;
	
	public ICoSheetViewerCB(UxSurfaceView a_oView, EvViewerObjectProc a_oObj, UxDocViewerBase a_oViewer)
	{
		super(a_oView, a_oObj, a_oViewer);
		
		m_oEditor = (UxSheetEditorActivity)a_oViewer;
		// getToolBarUpdater can still return null at this point, so OnDrawBitmap fetches the
		// helper again while this field stays null.
		m_oToolBarUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
	}
	
	@Override
	public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap) 
	{
		CMLog.d("[Engine]", "a_nCallId:" + a_nCallId + "|a_bShowAutomap:" + a_bShowAutomap);
		
		if ( m_oToolBarUpdater == null )
			m_oToolBarUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();

		// With no helper, no status is refreshed, but the base callback still runs so drawing is
		// not skipped.
		if (m_oToolBarUpdater == null){
			super.OnDrawBitmap(a_nCallId, a_bShowAutomap);
			return;
		}
		
		// update toolbar state according to the engine GUI event id
		switch ( a_nCallId )
		{
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 45:
		case 256:
		case 261:
		case 263:
		case 264:
		case 773:
			// The mode is reset to 1 only when no cell is being edited and the selection-function
			// bit (0x10) is clear, so an in-progress formula entry keeps its mode; edit status and
			// the formula check run either way.
			if ( !m_oEditor.isEditingCell() && !m_oToolBarUpdater.isSelectionFunctionMode())		//when editing formula in cell, do not execute below code.
				m_oToolBarUpdater.setEditMode(1);
			m_oToolBarUpdater.updateEditInfo();//for updating Engine edit status..
			m_oEditor.checkFormulaErrInfo();
			break;
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 44:
			m_oEditor.checkFormulaErrInfo();
			break;
		case 33:
		case 262:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			// Unlike the first group, these ids set edit mode 1 unconditionally, after all three
			// caches are reloaded.
			m_oToolBarUpdater.setEditMode(1);
			m_oEditor.checkFormulaErrInfo();
			break;
		case 61:
			m_oEditor.checkFormulaErrInfo();
			break;
		case 265:
		case 266:
		case 267:
		case 268:
		case 269:
		case 270:
		case 271:
		case 285:
			m_oToolBarUpdater.updateEditInfo();
			break;
		case 272:
		case 273:
		case 274:
		case 276:
		case 277:
		case 278:
		case 279:
		case 280:
		case 281:
		case 282:
		case 283:
		case 286:
		case 287:
		case 288:
		case 289:
		case 768:
		case 769:
		case 772:
		case 777:
		case 778:
		case 779:
		case 780:
		case 781:
		case 785:
		case 787:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oEditor.checkFormulaErrInfo();
			break;			
		case 275:
		case 299:
		case 512:
		case 770:
		case 784:
		case 786:
		case 790:
		case 791:
			m_oToolBarUpdater.updateEditInfo();
			m_oEditor.checkFormulaErrInfo();
			break;
		case 284:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oEditor.checkFormulaErrInfo();
			break;
		case 771:
			CMLog.d("[Engine]", "eEV_GUI_SHEET_FUNCTION_EVENT:" + a_nCallId);
			
			// A focus request is posted only when a formula edit text exists and the helper is in
			// selection-function mode; otherwise the id only logs.
			if (m_oEditor.getFormulaEditText() == null ||
					!m_oToolBarUpdater.isSelectionFunctionMode())
			{
				break;
			}
			
			// if Selecting Function Mode by Formula Insert. InputText String 
			m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_INSERT_FUNCTION_REQ_FOCUS);
			break;

		case 774:
		case 775:
		case 776:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateSheetInfo();
			
			// Of the three ids, only 776 may switch the IME off, and only for an unprotected sheet
			// whose formula edit text exists and has focus.
			if (a_nCallId == 776)
			{
				if (!m_oToolBarUpdater.isProtectSheet() && 						//not protection
						(m_oEditor.getFormulaEditText() != null && 				//It is editable when it is selected formula range.
						 m_oEditor.getFormulaEditText().isFocused()))
					m_oEditor.onChangeImm(false);
			}
			
			break;
		case 782:
		case 783:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oEditor.checkFormulaErrInfo();
			break;
		case 788:
			CMLog.d("[Engine]", "eEV_GUI_SHEET_FOCUS_EVENT:" + a_nCallId);
			break;
		case 789:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oEditor.checkFormulaErrInfo();
			break;
		default:
			break;
		}
		
		// Every path that has a helper reaches this call, including unlisted ids that hit the
		// default case.
		super.OnDrawBitmap(a_nCallId, a_bShowAutomap);
		
		switch ( a_nCallId )
		{
		case 44:		
			CMLog.d("[Engine]", "eEV_GUI_CHANGESCREEN_EVENT:" + a_nCallId);
			// The work runs 300 ms later on the editor's handler, so it sees whatever viewer mode
			// and edit state hold at that time rather than at callback time.
			m_oEditor.m_oHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					m_oEditor.moveCellInlineEdit();
					// In viewer mode the textbox editor is hidden instead of moved.
					if(!m_oEditor.isViewerMode()) {
						m_oEditor.moveTextboxEditText();
					} else {
						m_oEditor.SheetTextboxHide();
					}
					
				}
			}, 300);
			break;
		default :
			break;
		}
	}
}
