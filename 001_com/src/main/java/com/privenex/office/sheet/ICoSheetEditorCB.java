/*
 * Receives the sheet engine's editor callbacks and turns them into changes on the sheet editor
 * activity. Edit modes go to the toolbar status helper, and error messages are posted as string
 * resource ids through the activity handler. Formula text, selection and cell alignment are
 * exchanged with the formula and inline cell EditTexts. The constructor casts its context to
 * UxSheetEditorActivity, so the object must be built from that activity. The two EditTexts and the
 * status helper are fetched from the activity when first needed and then cached, and several
 * callbacks return early while they are still null.
 */
package com.privenex.office.sheet;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.EditText;

import com.privenex.common.UDM;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.ICoDocEditorCB;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

import java.util.Arrays;
import java.util.Date;

public class ICoSheetEditorCB extends ICoDocEditorCB implements EvListener.SheetEditorListener, E.EV_SHEET_EDITOR_STATUS, E.EV_VIEW_MODE, E.EV_DOCTYPE, UDM.USER_DEFINE_MESSAGE, E.EV_SHEET_FORMAT {
	
	/**
	 * Both fields stay null until initEditText, OnSheetFocus or a formula selection callback
	 * fetches them from the activity.
	 */
	private EditText m_etFormula = null;
	private EditText m_etCell = null;
	private UxSheetEditorActivity m_oEditor = null;
	/**
	 * String resource id of the last error posted to the activity; -1 before any error.
	 */
	private int m_nErrMsgId = -1;
	private UxSheetCoreStatusHelper m_oUpdater = null;
	/**
	 * Hold the last strings produced by OnGetSystemTime and OnGetSystemDate.
	 */
	private String strSystemTime = null;
	private String strSystemDate = null;
	
	public ICoSheetEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_ClipBoardHelper) {
		super(a_context, a_oObj, a_ClipBoardHelper);
		// Throws ClassCastException unless the context is a UxSheetEditorActivity. If the toolbar
		// updater is null here, setEditMode, OnSheetFocus and OnObjectPoints fetch it again later.
		m_oEditor = (UxSheetEditorActivity) a_context;
		m_oUpdater = (UxSheetCoreStatusHelper) m_oEditor.getToolBarUpdater();
	}
	
	/**
	 * Fetches only the fields that are still null; either may remain null if the activity returns
	 * null for it.
	 */
	private void initEditText() {
		if( m_etFormula == null ) m_etFormula = m_oEditor.getFormulaEditText();
		if( m_etCell == null ) m_etCell = m_oEditor.getCellInlineEditText();
	}
	
	@Override
	public void OnSheetFunction(int SHEET_EDITOR_STATUS, int EEV_SHEET_FUNCTION_ERROR, int EEV_SHEET_FUNCTION_ERROR_CODE) {
		CMLog.d("[Engine]", "SHEET_EDITOR_STATUS:"+SHEET_EDITOR_STATUS+
				"|EEV_SHEET_FUNCTION_ERROR:"+EEV_SHEET_FUNCTION_ERROR
				+"|EEV_SHEET_FUNCTION_ERROR_CODE:"+EEV_SHEET_FUNCTION_ERROR_CODE);
				
		initEditText();

		// Status 16 is passed straight through as edit mode 16. Any other status picks mode 4 when
		// the formula field has focus and mode 1 otherwise, which needs m_etFormula to have been
		// set by initEditText.
		if(SHEET_EDITOR_STATUS == 16) {
			setEditMode( 16 );
			// The error flag and the error code must both be positive before the cell input is
			// cancelled and the invalid formula message is posted.
			if( EEV_SHEET_FUNCTION_ERROR > 0 && EEV_SHEET_FUNCTION_ERROR_CODE > 0 ) {
				m_oEditor.cancelCellInputEdit();
				m_nErrMsgId = R.string.string_errmsg_invalid_formula;
				sendMessageToActivity(m_nErrMsgId);
			}
		}else{
			if( !m_etFormula.isFocused() ){
				setEditMode(1);
			}else{
				setEditMode(4);
			}
		}
	}

	@Override
	public void OnSheetEdit(int EEV_SHEET_EDIT, int EEV_SHEET_EDITOR_RESULT) {
		CMLog.d("[Engine]", "EEV_SHEET_EDIT:"+EEV_SHEET_EDIT+
				"|EEV_SHEET_EDITOR_RESULT:"+EEV_SHEET_EDITOR_RESULT);
	}

	@Override
	public void OnSheetProtection(int EEV_SHEET_EDITOR_RESULT) {
		CMLog.d("[Engine]", "EEV_SHEET_EDITOR_RESULT:"+EEV_SHEET_EDITOR_RESULT);
		// Result -5 shows the password message, and result 1 posts message MSG_SHEET_PROTECTION_CHANGED to the activity
		// handler. Every other result is ignored.
		switch(EEV_SHEET_EDITOR_RESULT){
		case -5:
			m_nErrMsgId = R.string.string_errmsg_change_protection_with_password;
			sendMessageToActivity(m_nErrMsgId);
			break;
		case 1:
			m_oEditor.m_oHandler.sendEmptyMessage(MSG_SHEET_PROTECTION_CHANGED);
			break;
		}
	}

	@Override
	public void OnSheetSort(int EEV_SHEET_EDITOR_RESULT) {
		CMLog.d("[Engine]", "EEV_SHEET_EDITOR_RESULT:"+EEV_SHEET_EDITOR_RESULT);
		// The result reaches the activity only for doc type 2; the formula field callbacks below
		// use the same check.
		if( m_oEditor.getDocType() == 2 ) {
			m_oEditor.OnSheetSort(EEV_SHEET_EDITOR_RESULT);
		}
	}

	@Override
	public void OnSheetFocus() {
		CMLog.d("[Engine]", "OnSheetFocus");
		// 인라인 셀 에디트 스타일 조정
		if( m_etFormula == null ) m_etFormula = m_oEditor.getFormulaEditText();
		if( m_etFormula == null )  return;
		
		if( m_etCell == null ) m_etCell = m_oEditor.getCellInlineEditText();
		if( m_etCell == null )  return;
		
		if( m_oUpdater == null ) m_oUpdater = (UxSheetCoreStatusHelper) m_oEditor.getToolBarUpdater();
		if( m_oUpdater == null || m_oUpdater.m_sFormatInfo == null ) return;
		int nHAlign, nVAlign;
		// The switch has only a default branch, so every wFormat value takes the same path.
		switch(m_oUpdater.m_sFormatInfo.wFormat){
		default: 
			nHAlign = m_oUpdater.m_sFormatInfo.wHorizontalAlignment;
			nVAlign = m_oUpdater.m_sFormatInfo.wVerticalAlignment;
			// 셀 포커스를 얻었을 때 cellinlineedittext의 style을 조정
			// 가로 정렬 265/266/267 = 왼쪽/가운데/오른쪽, 세로 정렬 269/270/271 = 위/가운데/아래
			switch (nHAlign) {
			// With a known horizontal alignment and any vertical value outside 269 to 271, the
			// gravity is left as it was. For example, 266 with 270 gives Gravity.CENTER, while 266
			// with any other vertical value changes nothing.
			case 265:
				if(nVAlign == 269) m_etCell.setGravity(Gravity.LEFT | Gravity.TOP);
				else if(nVAlign == 271) m_etCell.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				else if(nVAlign == 270) m_etCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;

			case 266:
				if(nVAlign == 269) m_etCell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				else if(nVAlign == 271) m_etCell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				else if(nVAlign == 270) m_etCell.setGravity(Gravity.CENTER);
				break;
				
			case 267:
				if(nVAlign == 269) m_etCell.setGravity(Gravity.RIGHT | Gravity.TOP);
				else if(nVAlign == 271) m_etCell.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				else if(nVAlign == 270) m_etCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;
				
			// An unknown horizontal alignment falls back to left and vertically centred, whatever
			// the vertical value.
			default:
				m_etCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;
			}
			
			m_oEditor.cellInlineEditStyle();
			
			// The formula field is switched to multi-line with at most two lines each time this
			// focus callback gets this far.
			m_etFormula.setSingleLine(false);
			m_etFormula.setMaxLines(2);
			
			m_oEditor.moveCellInlineEdit();
			
			// The formula field's selection is refreshed only while the inline cell field holds
			// focus.
			if( m_etCell.isFocused() ) m_oEditor.getFormulaEditText().onSetEditSelection();
		}
	}

	@Override
	public void OnSheetInputField(int EEV_SHEET_EDITOR_RESULT, int EV_SHEET_INPUTFIELD_RESULT) {
		CMLog.d("[Engine]", "EEV_SHEET_EDITOR_RESULT:"+EEV_SHEET_EDITOR_RESULT+
				"|EV_SHEET_INPUTFIELD_RESULT:"+EV_SHEET_INPUTFIELD_RESULT);
		
		// Only editor result 1 is acted on; other results are just logged.
		if(EEV_SHEET_EDITOR_RESULT == 1) {
			if(EV_SHEET_INPUTFIELD_RESULT == 1) {			
				setEditMode(1);
			} else {
				// Input field results 1 and 6 both return to mode 1, but only 6 also reaches the
				// recalculation below.
				if( EV_SHEET_INPUTFIELD_RESULT == 6 ) {
					setEditMode(1);
				}else if(m_oUpdater.isSelectionFunctionMode()) {
					m_oEditor.onChangeImm(false);
				}else{
					// Outside that mode, mode 4 is set while a cell is being edited and mode 1
					// otherwise.
					if(m_oEditor.isEditingCell()) {
						setEditMode(4);
					}else {
						setEditMode(1);											
					}
				}
				m_oEditor.getCoreInterface().recalculate();
			}
		}
	}

	@Override
	public void OnSheetChart(int EV_SHEET_EDITOR_STATUS) {
		CMLog.d("[Engine]", "EV_SHEET_EDITOR_STATUS:"+EV_SHEET_EDITOR_STATUS);
		m_oEditor.OnSheetChart(EV_SHEET_EDITOR_STATUS);		
	}

	@Override
	public void OnSheetMemoNavigate(int EEV_SHEET_EDITOR_STATUS) {
		CMLog.d("[Engine]", "EEV_SHEET_EDITOR_STATUS:"+EEV_SHEET_EDITOR_STATUS);
		
	}

	@Override
	public void OnSetNameBoxText(String str) {
		CMLog.d("[Engine]", "str:"+str);
	}

	@Override
	public String OnGetSystemTime(int nHour, int nMinute, double nSecond) {
		CMLog.d("[Engine]", "nHour:"+nHour+
				"|nMinute:"+nMinute+"|nSecond:"+nSecond);
		// Starts from the current date and overwrites the clock fields. The fractional seconds are
		// truncated, so 30.9 becomes 30, and the result uses the device's time format from
		// DateFormat.getTimeFormat.
		Date currentTime = new Date();
		currentTime.setHours(nHour);
		currentTime.setMinutes(nMinute);
		currentTime.setSeconds((int)nSecond);
		strSystemTime = DateFormat.getTimeFormat(m_oEditor).format(currentTime).toString();		
		return (strSystemTime != null) ? strSystemTime:null;
	}

	
	@Override
	public String OnGetSystemDate(int nYear, int nMonth, int nDay) {
		CMLog.d("[Engine]", "nYear:"+nYear+
				"|nMonth:"+nMonth+"|nDay");		
		Date date = new Date();
		// Setting the day to 1 first keeps the month change from rolling over. If today is the
		// 31st and nMonth is 4, setMonth(3) alone would move the date into the next month before
		// setDate(nDay) runs.
		date.setDate(1);
		// Date.setYear takes years since 1900 and months are 0-based, so nYear is offset by 1900
		// and a 1-based nMonth is shifted down; nMonth 4 becomes 3.
		date.setYear(nYear-1900);
		date.setMonth(nMonth-1);
		date.setDate(nDay);
		// Formatted with the device's long date format from DateFormat.getLongDateFormat.
		strSystemDate = DateFormat.getLongDateFormat(m_oEditor).format(date).toString();
		
		return (strSystemDate != null) ? strSystemDate:null;
	}

	@Override
	public String OnGetFormulaFieldText() {
		String szCellText = null;
		CMLog.d("[Engine]", "OnGetFormulaFieldText");

		// The inline cell text is used while that field has focus; otherwise the formula field
		// text is used. The result is null when neither field has been fetched yet.
		if( m_etCell != null && m_etCell.isFocused() ) szCellText = m_etCell.getText().toString();
		else if( m_etFormula != null ) szCellText = m_etFormula.getText().toString();
		
		if(szCellText == null) szCellText = null;
		return szCellText;
	}

	@Override
	public void OnSetFormulaFieldText(String str) {
		CMLog.d("[Engine]", "str:"+str);
		
		// Text is forwarded only for doc type 2; for other doc types it is ignored.
		if( m_oEditor.getDocType() == 2 ) m_oEditor.OnSetFormulaFieldText(str);		
		
	}

	@Override
	public int[] OnGetFormulaFieldSelection() {
		int[] ptCellPostion = null;
		CMLog.d("[Engine]", "OnGetFormulaFieldSelection");
		
		if( m_oEditor.getDocType() == 2 ) {
			if(m_etFormula == null) m_etFormula = m_oEditor.getFormulaEditText();
			// Returns a zeroed two-element array, {0, 0}, when the formula field is unavailable,
			// and the else branch does the same for doc types other than 2.
			if( m_etFormula == null  ) return new int[2];
			// Reads the selection from a fresh getFormulaEditText call rather than from the cached
			// field.
			ptCellPostion = m_oEditor.getFormulaEditText().getSelPosition();
			CMLog.d("[Engine]", "OnGetFormulaFieldSelection::int[0]="+ptCellPostion[0]+",int[1]="+ptCellPostion[1]);
		} else {
			return new int[2];
		}
		return ptCellPostion;
	}

	@Override
	public void OnSetFormulaFieldSelection(int nStartPos, int nEndPos) {
		CMLog.d("[Engine]", "nStartPos:"+nStartPos+
				"|nEndPos:"+nEndPos);
		
		if( m_oEditor.getDocType() == 2 ) {
			// Forwarded to the activity only when the formula field exists; otherwise the request
			// is dropped.
			if(m_etFormula == null) m_etFormula = m_oEditor.getFormulaEditText();
			if( m_etFormula == null  ) return;
			m_oEditor.OnSetFormulaFieldSelection(nStartPos, nEndPos);
		}
	}

	@Override
	public void OnSetFormulaSelectionEnabled(int nEnabled) {
		CMLog.d("[Engine]", "nEnabled:"+nEnabled);
		
		if( m_oEditor.getDocType() == 2 ) {
			// Uses the same guard as OnSetFormulaFieldSelection before handing the flag to the
			// activity.
			if(m_etFormula == null) m_etFormula = m_oEditor.getFormulaEditText();
			if( m_etFormula == null  ) return;
			m_oEditor.OnSetFormulaSelectionEnabled(nEnabled);
		}		
	}

	@Override
	public int[] OnGetSheetScrollIInfo() {
		CMLog.d("[Engine]", "OnGetSheetScrollIInfo");
		// Returns null on every call; no scroll info is supplied to the engine.
		return null;
	}

	@Override
	public void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax,
			int nSize, int bHorizontal) {
		CMLog.d("[Engine]", "nValue:"+nValue+
				"|nMin:"+nMin+"|nMax:"+nMax+"|nSize:"+nSize+"|bHorizontal");
	}



	public void setEditMode(int editmode){
		CMLog.d("[Engine]", "editmode:"+editmode);
		
		// When no status helper can be obtained, the requested mode is dropped without error.
		if( m_oUpdater == null ) m_oUpdater = (UxSheetCoreStatusHelper) m_oEditor.getToolBarUpdater();
		if( m_oUpdater != null ) m_oUpdater.setEditMode( editmode );
	}
	
	private void sendMessageToActivity(int a_nMsg) {
		CMLog.d("[Engine]", "a_nMsg:"+a_nMsg);
		// The string resource id itself is sent as the message code, so the activity handler
		// receives it in Message.what.
		m_oEditor.getHandler().sendEmptyMessage(a_nMsg);
	}

	@Override
	public void OnSheetAutoFilterMenu(final int nHandleId, final int nFocusedIndex,
			final String[] filterObjArr, final boolean[] nFixedItem,
			final boolean[] nCheckedItem, final int nCount,
			final int[] nCellPos) {
		CMLog.d("[Engine]", "nHandleId:"+nHandleId
			+"|nFocusedIndex:"+nFocusedIndex
			+"|filterObjArr:"+Arrays.toString(filterObjArr)
			+"|nFixedItem:"+Arrays.toString(nFixedItem)
			+"|nCheckedItem:"+Arrays.toString(nCheckedItem)
			+"|nCount:"+nCount
			+"|nCellPos:"+nCellPos);
		// onAutoFiltered runs later on the activity handler's looper thread, not inside this
		// engine callback; the final parameters are captured by the Runnable.
		m_oEditor.getHandler().post(new Runnable() {
			@Override
			public void run() {
				m_oEditor.onAutoFiltered(nCount,filterObjArr,nFocusedIndex, nCheckedItem, nCellPos);
			}
		});
	}

	@Override
	public void OnSheetAutoFilterIndexCellRect(int[] a_aRects) {
		
	}
	
	@Override
	public void OnSheetPartialLoad(int EEV_SHEET_LOAD_PAGE) {
		CMLog.d("[Engine]", "EEV_SHEET_LOAD_PAGE:"+EEV_SHEET_LOAD_PAGE);
	}

	@Override
	public void OnSheetAutoFilterStatusChanged(int nAutoFilterResult) {
		CMLog.d("[Engine]", "nAutoFilterResult:"+nAutoFilterResult);
	}

	@Override
	public void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect,
			int[] a_aCurRect) {
		CMLog.d("[Engine]", "a_nCount:"+a_nCount+"|a_aRangeRect:"+Arrays.toString(a_aRangeRect)+"|a_aCurRect:"+Arrays.toString(a_aCurRect));
		m_oEditor.OnSheetFormulaRangeRect(a_nCount, a_aRangeRect, a_aCurRect);
	}

	@Override
	public void OnSheetFormulaErrInfoRect(int nType, int[] a_aRangeRect) {
		CMLog.d("[Engine]", "nType:"+nType+"|a_aRangeRect:"+Arrays.toString(a_aRangeRect));
		// Error info is stored only when the inherited object handler exists.
		if( m_oObjectHandler != null ) {
			m_oObjectHandler.setSheetFormulaErrInfoType(nType);
			m_oObjectHandler.setSheetFormulaErrInfoRect(a_aRangeRect);
		}
	}

	@Override
	public void OnSheetEditBlock() {
		CMLog.d("[Engine]", "OnSheetEditBlock");
	}

	@Override
	public void OnSheetDynamicLoading(int a_aProgress) {
		CMLog.d("[Engine]", "a_aProgress:"+a_aProgress);
	}

	@Override
	public void OnSheetCircularReferenceWarning() {
		CMLog.d("[Engine]", "OnSheetCircularReferenceWarning");
		// Circular references are reported through the same handler message path as invalid
		// formulas.
		m_nErrMsgId = R.string.string_errmsg_circular_referencing;
		sendMessageToActivity(m_nErrMsgId);
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
		CMLog.d("[Engine]", "OnObjectPoints");
		if( m_oUpdater == null ) m_oUpdater = (UxSheetCoreStatusHelper) m_oEditor.getToolBarUpdater();
		// super.OnObjectPoints runs only when a status helper is available; otherwise the points
		// are ignored.
		if( m_oUpdater != null ) {
			super.OnObjectPoints(param);
			// Removing any pending MSG_UPDATE_CORE_EDIT_INFO before sending a new one keeps at most one queued, so
			// fast point updates cause a single refresh.
			if (m_oEditor.getHandler().hasMessages(MSG_UPDATE_CORE_EDIT_INFO)) m_oEditor.getHandler().removeMessages(MSG_UPDATE_CORE_EDIT_INFO);		
			m_oEditor.getHandler().sendEmptyMessage(MSG_UPDATE_CORE_EDIT_INFO);
		}
	}

	@Override
	public void OnSetDataRange(int row1, int col1, int row2, int col2) {
		CMLog.d("[Engine]", "row1:"+row1+"|col1:"+col1+"|row2:"+row2+"|col2:"+col2);
		m_oEditor.setChartDataRangeBar(row1, col1, row2, col2);
	}

	@Override
	public void OnSheetAutoFilterContext(int[] a_aFilterRange,
			int[] a_aIndexRange, int[] a_aDataRange, int[] a_aStartRange) {
		CMLog.d("[Engine]", "OnSheetAutoFilterContext");
		m_oEditor.OnSheetAutoFilterContext(a_aFilterRange, a_aIndexRange, a_aDataRange, a_aStartRange);
	}

	@Override
	public void OnFlickingEnd() {
		CMLog.d("[Engine]", "OnFlickingEnd");
		// Clears the flicking flag only when it is currently set.
		if(m_oEditor.getFlickingStatus()) m_oEditor.setOnFlickingStatus(false);
	}

	@Override
	public void OnSheetPivotTableInDocument(boolean bExistPivotTableInDocument, boolean bExistPivotTableInCurrentSheet) {
		CMLog.d("[Engine]", "bExistPivotTableInDocument:"+bExistPivotTableInDocument+"|bExistPivotTableInCurrentSheet:"+bExistPivotTableInCurrentSheet);
		m_oEditor.OnSheetPivotTableInDocument(bExistPivotTableInDocument, bExistPivotTableInCurrentSheet);
	}

	@Override
	public void OnSheetAutoFilterStartStateCallBack(int nStart) {
		CMLog.d("[Engine]", "nStart:nStart:"+nStart);
	}
}
