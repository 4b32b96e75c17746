/*
 * Runs the spreadsheet editing screen on top of UxDocEditorBase. onCreate builds the formula bar,
 * the inline cell box, the text-box editor, the sheet keypad, the sheet tab bar and the chart
 * data-range bar, and registers ICoSheetViewerCB and ICoSheetEditorCB with the core interface.
 * After that, work arrives through engine callbacks and through messages posted to m_oHandler and
 * handled in handleMessage. A cell edit lives in the formula EditText m_etFormula, whose focus is
 * what isEditingCell reports; its text is copied into the floating m_etCell box, and
 * commitCellEditing or cancelCellInputEdit hand the result to the engine and reset the edit mode
 * to 1. Saving, closing and the print, send, e-mail and upload follow-ups are chained through
 * m_bSavingOnClose, the mb...Save flags and the MSG_SAVE_DOCUMENT_RESULT, MSG_PROCESS_AFTER_SAVE
 * and MSG_THUMBNAIL_SAVED messages.
 */
package com.privenex.office.sheet;

import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UiCoreEventListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.OnKeyPreImeListener;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.SheetMemo;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.chart.ChangeChartDataRangeCallback;
import com.privenex.uxcontrol.uicontrol.sheet.chart.UiChartDataRangeBar;
import com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting.UiCondiFormatFragment;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.KeypadItem;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.OnSheetKeypadListener;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.ViewStub;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import java.io.FileOutputStream;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import com.privenex.common.TargetModelFeature;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.UiAddAccountMsgDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintSelectDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.customwidget.PreImeEditText;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;
import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetSortDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiColumnWidthDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiRowHeightDialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.gesture.UxSheetGestureDetector;
import com.privenex.office.gesture.UxSheetViewerGestureDetector;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting.CFItem;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;

/**
 * Many fields here are written by one method and read by another, often across a delayed message.
 * Examples are m_nFormulaSheetIndex, m_bSavingOnClose, the pivot-table flags and the old-selection
 * snapshot. A change to how one method sets such a field usually needs a matching check in the
 * handler that reads it.
 */
public class UxSheetEditorActivity extends UxDocEditorBase
														implements E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, 
																		E.EV_SHEET_INPUT_CONFIRM, E.EV_SHEET_FORMAT, E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener
{
	private static final String LOG_CAT_TAG = "UxSheetEditorActivity";

	public static final int SHEET_KEYPAD_TEXT = 1;
	public static final int SHEET_KEYPAD_NUMBER = 2;
	public static final int SHEET_KEYPAD_FUNCTION_A = 3;
	public static final int SHEET_KEYPAD_FUNCTION_B = 4;
	
	// 세로 정렬 버튼 id -> AlignMode 매핑
	private static final SparseArray<CoCoreFunctionInterface.AlignMode> ALIGN_MODE_MAP = new SparseArray<CoCoreFunctionInterface.AlignMode>();

	/**
	 * The keys are the three vertical-alignment button ids plus -1. SparseArray keeps its entries
	 * sorted by key. setTextBoxParagraphInfo looks entries up by position with indexOfValue, so
	 * None sits at position 0 because -1 is below the positive resource ids. The other three
	 * positions follow the numeric order of those ids.
	 */
	static
	{
		ALIGN_MODE_MAP.append(-1, CoCoreFunctionInterface.AlignMode.None);
		ALIGN_MODE_MAP.append(R.id.valign_top, CoCoreFunctionInterface.AlignMode.VTop);
		ALIGN_MODE_MAP.append(R.id.valign_center, CoCoreFunctionInterface.AlignMode.VMiddle);
		ALIGN_MODE_MAP.append(R.id.valign_bottom, CoCoreFunctionInterface.AlignMode.VBottom);
	}

    /**
     * Stays null until onLoadComplete casts m_oCoreStatusHelper into it. Methods that dereference
     * it without a null check, such as onChangeImm, onLongPress and canEditCell, must only run
     * after the document has loaded.
     */
    protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;			
	/**
	 * Created in onCreate before super.onCreate. setGestureDetector passes it to
	 * UxSheetGestureDetector when it builds the Editor detector, so it must exist before any
	 * editor gesture detector is made.
	 */
	protected UiCoreEventListener m_oEventListener	= null;
	/**
	 * Registered with the core interface in two listener slots, both in onCreate and again in
	 * setEvListener. checkFormulaErrInfo and callOnFlickingEnd also call it directly.
	 */
	protected ICoSheetEditorCB m_oSheetCB	= null;
		
	protected SheetMemo                 m_oMemo;
	protected UiSheetKeypadManager        m_oSheetKeypadManager;
    protected UiSheetbar          m_oSheetbar          = null;

    protected UiFormulaBar        m_oFormulaBar        = null;
	protected ImageView                 m_oSheetbarIndicator;
	protected LinearLayout             mSheetTextbox;
	protected LinearLayout             mSheetSubTextbox;
	protected EditText                 mTextboxEditText;
	protected UiFunctionsDialog    	   mFunctionDlg;
	protected UiChartDataRangeBar    m_oChartDataRangeBar;

	/**
	 * Refreshed from mEvObjectProc.getRectInfo() just before makeTextboxRect reads its
	 * startRangePoint. makeTextboxRect changes that point in place to keep the box clear of the
	 * row and column headers.
	 */
	protected EvObjectProc.OBJECT_RECT_INFO m_sTextboxInfo;
	/**
	 * Cache of the last getSheetCellInfo result. Most methods overwrite it before they read it, so
	 * between calls it holds whatever the method that ran last fetched.
	 */
	protected EV.SHEET_CELL_INFO m_oCellRangeInfo = null;
	/**
	 * Refreshed by cellInlineEditStyle, makeCellRect and updateCellFormatInfo. OnKeypadFormat and
	 * moveCellInlineEdit read it without fetching again, so they see the format cached by the last
	 * of those calls.
	 */
	protected EV.SHEET_FORMAT_INFO m_oCellFormatInfo = null;	
	
	private boolean m_bAutoFilterEnable = false;
	private UiAutoFilterDlg m_oAutoFilterDlg;
	private LinearLayout m_oCellLayout;
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;
	
	protected UiCondiFormatFragment     m_oConditionalFormattingDialogFragment;
	
	private UiZoomBar m_oZoomBar = null;
	
	/**
	 * Fetched from the engine on the first OnSheetAutoFilterContext call and updated in place
	 * after that. While it is null, isIncludeAutofilterInSelectedCellRange returns false.
	 */
	EV.SHEET_AUTOFILTER_CONTEXT m_sAutoFilterContext = null;

	/**
	 * Updated on every configuration change. m_nBeforeOrientationState catches up only inside
	 * makeCellRect when the cell box has a positive size, so the two differ between a rotation and
	 * the next such layout pass.
	 */
	private int m_nOrientationState = 0;
	private int m_nBeforeOrientationState = 0;
	/**
	 * Created on first use by changeChartDataRangeActionMode. The pre-IME key listener tells it
	 * about a Back key that nothing else handled.
	 */
	private ChangeChartDataRangeCallback mChangeChartDataRangeCallback = null;
	/**
	 * Set by onConfigurationChanged. The next onPrepareOptionsMenu or onMenuOpened then skips its
	 * keypad-hide and commit step once, and clears the flag.
	 */
	private boolean m_bisConfigurationChanged = false;
	protected UiFormulaEditText m_etFormula = null;
	protected EditText m_etCell = null;
	/**
	 * Cleared by makeCellRect when the active range has no height (nBottom <= nTop).
	 * moveCellInlineEdit then hides the inline cell box once and sets this back to true, so the
	 * box stays hidden for exactly one move.
	 */
	private boolean m_bMakeCellInit = true;
	/**
	 * -1 while no formula edit is tied to a sheet. Otherwise it holds the sheet the formula
	 * belongs to; commitCellEditing selects that tab again and resets this to -1.
	 * getFormulaSheetIndex reports -1 as 0.
	 */
	private int m_nFormulaSheetIndex = -1;
	/**
	 * True between showChartDataRangeBar(true) and showChartDataRangeBar(false). While it is set,
	 * CheckFunctionBar shows the chart range bar in place of the sheet tab bar.
	 */
	private boolean m_bChangeChartDataRangeProcess = false;
	private boolean m_bChartLogYAxis = false;
	private boolean m_bChartDataChanged = false;
	private boolean mIsPausedByOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;
	/**
	 * Set when a save in the older format finds an existing file at the shortened path. Confirming
	 * eUC_File_SaveAsOverwite then saves to this path.
	 */
	private String m_strOverwritePath = "";
	private boolean m_bDeleteBackSpace = false;
	/**
	 * The four row and column fields and m_nOldActiveObjectRect form the snapshot taken by
	 * setOldActiveObjectInfo. It holds the active cell range for object types 0 and 1, or the
	 * selection rectangle for types 5, 6, 8 and 9. isSelectActiveObject compares the current
	 * selection with it, and -1 means no cell snapshot has been taken yet.
	 */
	private int m_nOldActiveCellRangeRow1 = -1;
	private int m_nOldActiveCellRangeCol1 = -1;
	private int m_nOldActiveCellRangeRow2 = -1;
	private int m_nOldActiveCellRangeCol2 = -1;
	private Rect m_nOldActiveObjectRect = new Rect();

	/**
	 * 시트 이름 바꾸기 
	 */
	private boolean m_bRenameSheetTab = false;

	/**
	 * MSG_SHEET_EDIT_CELL_START starts cell editing only while this is true. Callers can use
	 * setEditCellReady(false) to hold back the delayed restarts that several commit paths post.
	 */
	private boolean m_bEditCellReady = true;
	private boolean m_bChangeKeypadReady = false;

	/**
	 * Both flags are set only by OnSheetPivotTableInDocument. While the current-sheet flag is
	 * true, the keypad, cell editing, the formula bar, the broadcast file menu item and most menu
	 * items stay off.
	 */
	private boolean m_bExistPivotTableInDocument;
	private boolean m_bExistPivotTableInCurrentSheet;

	/**
	 * Sheet index that was current when the pivot-table flags were last reported; -1 before the
	 * first report.
	 */
	private int m_nPivotSheetIndex = -1;
	
	/**
	 * 자동필터 Start State
	 */
	private int m_nAutoFilterStart = 0;
	
	/**
	 * Attached to the surface view, the formula EditText and the inline cell EditText. This lets
	 * shortcuts and Back be seen before an input method takes the key in any of the three views.
	 */
	protected OnKeyPreImeListener m_oOnKeyPreImeListener = new OnKeyPreImeListener()
	{	
		@Override
		public boolean onKeyPreIme(int nKeyCode, KeyEvent oEvent) {

			boolean bRet = false;
			
			// 1 = Ctrl, 2 = Alt, 4 = Shift
			int nCommand = 0;
			// Example: Ctrl with Shift gives 1 | 4 = 5, and Alt alone gives 2. The bit sum is the
			// command value passed to processCommonShortcutKey.
			if(oEvent.isAltPressed())
				nCommand |= 2;
			if(oEvent.isCtrlPressed())
				nCommand |= 1;
			if(oEvent.isShiftPressed())
				nCommand |= 4;
			// Common shortcuts get the first chance on every key action. Home and Back are handled
			// here only when no shortcut claims the key, and only on key up.
			bRet = processCommonShortcutKey(null, oEvent.getAction(), nCommand, nKeyCode, true);
			
			if(bRet == false)
			{
				if(oEvent.getAction() == KeyEvent.ACTION_UP)
				{
					ALog.e("+++ m_oOnKeyPreImeListener+++++++++++++++++++");
					
					switch( nKeyCode )
					{					
						case KeyEvent.KEYCODE_HOME:
							// Home hides the keypad and drops focus from the formula field without
							// committing the text typed so far.
							m_oSheetKeypadManager.hideCurrentKeypad();
							m_etFormula.clearFocus();
							break;
							
						case KeyEvent.KEYCODE_BACK:
							// On key up, Back returns the result of onPreImeBackKeyPressed
							// directly. The chart-range callback below is therefore only told
							// about Back on key down, or on key up after a shortcut handled it.
							return UxSheetEditorActivity.this.onPreImeBackKeyPressed();
					}
				}
			}
			
			if(	bRet == false ) 
			{
			 	if(	mChangeChartDataRangeCallback != null && nKeyCode == KeyEvent.KEYCODE_BACK )
					mChangeChartDataRangeCallback.setBackKeyPressed(true);
			}		
						 
			return bRet;
		}		
	};
	
    /**
     * Receives the sheet keypad's confirm and format buttons. Confirm keys are named "L", "T",
     * "R", "B" and "N" and become engine confirm codes 5, 4, 3, 2 and 6.
     */
    protected OnSheetKeypadListener m_OnSheetKeypadListener = new OnSheetKeypadListener()
	{
		@Override
		public void OnKeypadConfirm(String strKeyName) 
		{
			// 2 = 아래, 3 = 오른쪽, 4 = 위, 5 = 왼쪽, 6 = 제자리
			int nConfirm = 0;
			
			// Fetched again here because the edge checks below need the selection as it is at the
			// moment of the key press.
			m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

			// Single Cell 이면 
			if(m_oCellRangeInfo.tSelectedRange.nCol1 == m_oCellRangeInfo.tSelectedRange.nCol2 && 
					m_oCellRangeInfo.tSelectedRange.nRow1 == m_oCellRangeInfo.tSelectedRange.nRow2)
			{
				// A single cell at column 0 or row 0 cannot move further left or up. In that case
				// the edit is committed in place (6) and editing restarts after 100 ms, and no
				// move is sent. Example: "L" on A1 takes this path, while "L" on B1 sends code 5.
				boolean bNoMoved = false;
				// 맨 왼쪽 이면
				if(strKeyName.equals("L") == true)
				{
					if(m_oCellRangeInfo.tSelectedRange.nCol1 == 0)
						bNoMoved = true;
					else
						nConfirm = 5;
				}
				else if(strKeyName.equals("T") == true)
				{
					// 맨 위 이면
					if(m_oCellRangeInfo.tSelectedRange.nRow1 == 0)
						bNoMoved = true;
					else
						nConfirm = 4;
				}
				else if(strKeyName.equals("R") == true)
					nConfirm = 3;
				else if(strKeyName.equals("B") == true)
					nConfirm = 2;
				else if(strKeyName.equals("N") == true)
					nConfirm = 6;
				
				if(bNoMoved == true)
				{
					commitCellEditing(6);
					m_oHandler.sendEmptyMessageDelayed(MSG_SHEET_EDIT_CELL_START, 100);
					return;
				}
			}
			// 멀티 선택이면.. 
			else
			{
				// A multi-cell selection has no edge check, so the engine gets the direction code
				// even at row or column 0.
				if(strKeyName.equals("L") == true)
					nConfirm = 5;
				else if(strKeyName.equals("T") == true)
					nConfirm = 4;
				else if(strKeyName.equals("R") == true)
					nConfirm = 3;
				else if(strKeyName.equals("B") == true)
					nConfirm = 2;
				else if(strKeyName.equals("N") == true)
					nConfirm = 6;
			}
			
			// An unknown key name leaves nConfirm at 0. The 0 is still sent to the engine, and the
			// switch below does nothing for it.
			m_oCoreInterface.sendSheetInputField(nConfirm);
			m_oCoreInterface.sendSheetFocusEvent();
			
			switch(nConfirm)
			{
			case 5 :
			case 4 :
			case 3 :
			case 2 :
				// The selection is recorded right after the move is sent, so isSelectActiveObject
				// can later compare against it. If the formula field still has focus, the edit is
				// committed and restarted 50 ms later on the cell the engine moved to.
				setOldActiveObjectInfo();
				m_etFormula.setFormulaBeingEditted(false);
				
				// 셀 편집 중이면 편집을 끝내고 키패드를 숨긴다.
				if(isEditingCell())
				{
					commitCellEditing(6);
					m_oHandler.sendEmptyMessageDelayed(MSG_SHEET_EDIT_CELL_START, 50);
				}
				
				break;
			}
		}

		@Override
		public void OnKeypadAction(String strKey) 
		{
		}

		@Override
		public void OnKeypadFormat(KeypadItem item) 
		{
			// Each format button works as a toggle. If the cached format already matches, the cell
			// goes back to general format and the button shows unselected; otherwise the format is
			// applied and the button shows selected. The check reads m_oCellFormatInfo as last
			// cached, not a fresh engine query.
			boolean bFormatApply = false;
			
			switch(item.mType)
			{
			// 통화 형식
			case 6:
				UserClasses.CELL_FORMAT_CURRENCY_TYPE eCurrencyType;
				eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
				
				// Format 3 with a positive wAccounting counts as a currency already applied.
				// Pressing any currency symbol then clears the format rather than switching to
				// another currency.
				if(m_oCellFormatInfo.wFormat == 3 &&
						m_oCellFormatInfo.wAccounting > 0)				
				{
					m_oCoreInterface.setFormatGeneralInfo(true);
					bFormatApply = false;
					
					// The inline cell box is refilled from the formula text after the format is
					// cleared, so the two show the same content.
					m_etCell.setText(m_etFormula.getText());					
				}
				else
				{								
					// The symbol is matched by exact string. A value matching none of the branches
					// keeps CURRENCY_NONE, which is still applied as an accounting format below.
					if(item.mValue.equals("￦"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;
					else if(item.mValue.equals("\uff04"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;
					else if(item.mValue.equals("￡"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;
					else if(item.mValue.equals("€"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;
					else if(item.mValue.equals("￥"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;
					else if(item.mValue.equals("￥"))
						eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;
					
					m_etCell.setText(m_etFormula.getText());
					
					UserClasses.CellFormatAccountingInfo infoCurrency = new UserClasses.CellFormatAccountingInfo();
					infoCurrency.m_eAccounting = eCurrencyType;
					m_oCoreInterface.setFormatAccountingInfo(infoCurrency, true);
					
					bFormatApply = true;					
				}
				m_oSheetKeypadManager.setCellFormatBtnSelected(item.mType, bFormatApply);
				break;
			// 백분율 형식
			case 7:	
				// Format 6 counts as percent already applied and is cleared. Otherwise
				// setFormatPercentInfo is called with 0 as its first argument.
				if(m_oCellFormatInfo.wFormat == 6)
				{
					m_oCoreInterface.setFormatGeneralInfo(true);
					bFormatApply = false;
				}
				else
				{
					m_oCoreInterface.setFormatPercentInfo(0, true);
					bFormatApply = true;
				}
				m_oSheetKeypadManager.setCellFormatBtnSelected(item.mType, bFormatApply);
				break;
				
			// 쉼표 형식
			case 8:
				// Counts as the comma style only for format 3 with bSeparate set and no currency
				// (wAccounting <= 0). A cell with a currency therefore gets the comma format
				// applied instead of cleared. A default CellFormatAccountingInfo, with no currency
				// set, applies it.
				if(m_oCellFormatInfo.wFormat == 3 && 
						m_oCellFormatInfo.bSeparate > 0 && m_oCellFormatInfo.wAccounting <= 0)				
				{
					m_oCoreInterface.setFormatGeneralInfo(true);
					bFormatApply = false;
				}
				else
				{					
					UserClasses.CellFormatAccountingInfo infoComma = new UserClasses.CellFormatAccountingInfo();
					m_oCoreInterface.setFormatAccountingInfo(infoComma, true);
					bFormatApply = true;
				}
				m_oSheetKeypadManager.setCellFormatBtnSelected(item.mType, bFormatApply);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Losing focus ends a text-box edit. The text is written to the engine, the box is hidden and
	 * the soft keyboard is closed, in that order.
	 */
	protected View.OnFocusChangeListener mTextBoxOnFoucsChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{
			CoLog.d(LOG_CAT_TAG, "mTextBoxOnFoucsChangeListener.onFocusChange: hasFocus = " + hasFocus);
			if(hasFocus)
			{
				// 하드웨어 키보드가 없을 때만 소프트 키패드를 띄운다.
				if(getResources().getConfiguration().keyboard == 1)
				{
					// Waits getDelayTime (500 ms) so the box can become visible first. Focus is
					// checked again when the delay ends, so a box that lost focus in the meantime
					// gets no keyboard.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if(mTextboxEditText.isFocused())
								m_oSheetKeypadManager.showAndroidKeypad(mTextboxEditText);
						}
					}, getDelayTime());
				}
			}
			else
			{
				// SheetInputTextboxText must run before SheetTextboxHide, because SheetTextboxHide
				// clears the EditText.
				SheetInputTextboxText();
				SheetTextboxHide();
				m_oSheetKeypadManager.hideAndroidKeypad(view);
			}
		}
	};

	/**
	 * Set through setForceStartCellEditing and cleared by makeCellEdit whenever the cell needs
	 * styling. While it is true and a hardware keyboard is present, makeCellEdit does not move
	 * focus into the formula field.
	 */
	private boolean m_bForceStartCellEditing = false;
	/**
	 * True while the sheet is flicking. Clearing it through setOnFlickingStatus posts
	 * MSG_SHEET_EDIT_CELL_START.
	 */
	private boolean m_bProgressFlicking = false;
	/**
	 * Created on the first showFormulaErrInfoPopup call and reused after that, with only its
	 * coordinates updated.
	 */
	private SheetFormulaErrInfoPopupWindow mFEPopup = null;
	
	public UiFunctionAutoCompleteList getFunctionAutoCompletePopup()
	{
		return m_oFunctionAutoCompletePopup;
	}
    
    public UiSheetKeypadManager getSheetKeypadManager()
    {
    	return m_oSheetKeypadManager;
    }
    
    public UiFormulaBar getFormulaBar()
    {
    	return m_oFormulaBar;
    }

    public UiFormulaEditText getFormulaEditText()
    {
    	// Reads through the formula bar instead of m_etFormula, and returns null before
    	// initFormulaBar has run.
    	return m_oFormulaBar != null ? m_oFormulaBar.getFormulaEditText() : null;
    }

    public EditText getCellInlineEditText()
    {
		return m_etCell;
    }
    
	public void setFormulaSheetIndex(int a_nFormulaSheetIndex)
	{
		m_nFormulaSheetIndex = a_nFormulaSheetIndex;
	}

	public int getFormulaSheetIndex()
	{
		// Returns 0 when no sheet is tracked (-1), so callers always get a usable sheet index.
		return m_nFormulaSheetIndex != -1 ? m_nFormulaSheetIndex : 0;
	}
	
	public UiSheetbar getSheetbar()
	{
		return m_oSheetbar;
	}
	
	public Handler getHandler()
	{
		return m_oHandler;
	}
	
	public boolean getDeletedBackSpace()
	{
		return m_bDeleteBackSpace;
	}
	
	public void setDeletedBackSpace(boolean a_bDeletedBackSpace)
	{
		m_bDeleteBackSpace = a_bDeletedBackSpace;
	}

	public boolean getRenamingSheetTab()
	{
		return m_bRenameSheetTab;
	}
	
	public void setEditCellReady(boolean ready)
	{
		m_bEditCellReady = ready;
	}
	
	public void setChangeKeypadReady(boolean ready)
	{
		m_bChangeKeypadReady = ready;
	}
	
	public boolean getChangeKeypadReady()
	{
		return m_bChangeKeypadReady;
	}
	
	@Override
	protected int getContexResID()
	{
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    CoLog.i("[Document]", null);
		// The document type is set before super.onCreate runs.
		setDocType(2);

	    //Activity LifeCycle
	    m_oEventListener = new UiCoreEventListener(this);
	    
	    // m_oEventListener has to exist before this call. The lines below use m_oSurfaceView,
	    // mEvObjectProc, m_oCoreInterface and m_oClipBoard, none of which this class creates.
	    super.onCreate(savedInstanceState);
	    
	    // InlinePopup을 생성한다.
	    mInlinePopup = new UiInlinePopup(this, mEvObjectProc);
	    
	    // CoreEvent Listener를 생성하고, 엔진에 등록해준다.
	    m_oViewerCB = new ICoSheetViewerCB(m_oSurfaceView, mEvViewerObjectProc, this);
	    // The editor callback is stored both as m_oSheetCB and as the base m_oEditorCB.
	    // setListener then gets it in two slots next to the viewer callback, and setEvListener
	    // later repeats the same registration.
	    m_oSheetCB = new ICoSheetEditorCB(this, mEvObjectProc, m_oClipBoard);
	    m_oEditorCB = m_oSheetCB;
	    m_oSurfaceView.setObjectHandler(mEvObjectProc);
	    m_oCoreInterface.setListener(m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
	    
	    m_oSurfaceView.setOnCreateContextMenuListener(this);
	    // The document opens only when the surface reports it is ready, not straight from
	    // onCreate.
	    m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener(){
			@Override
			public void onReadyToOpenDocument()
			{
				openDocument();
			}
		});
	    m_oSurfaceView.setOnKeyPreImeListener(m_oOnKeyPreImeListener);
	    
	    // 현재 화면 회전 상태 저장
	    m_nOrientationState = this.getResources().getConfiguration().orientation;
	    m_nBeforeOrientationState = m_nOrientationState;
	    
	    // Order matters. initFormulaBar sets m_etFormula and initCellInlineEdit sets m_etCell, and
	    // initSheetKeypad attaches the pre-IME listener to both, so those two must run first.
	    // initSheetBar follows because the keypad manager is created inside the holder that
	    // initSheetKeypad inflates.
	    initFormulaBar();
	    initCellInlineEdit();
	    initTextBoxView();
	    initSheetKeypad();
	    initSheetBar();
	    initChartDataRangeBar();
	    
	    // 액션바 back 버튼 활성화
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Ctrl+Tab cycles through these three view groups. The listener below moves focus to a
		// useful child inside each one.
		int[] groupIds = {R.id.holder_layout_word_document_view, R.id.frame_sheetbar_scroll, R.id.holder_frame_fragment_common_insert_gallery};
		setCtrlTabGroups(groupIds);
		
		m_oKeyboardHandler.setOnCtrlTabFocusListener(new KeyboardHandler.OnCtrlTabFocusListener() {
			@Override
			public void onCtrlTabFocus(int focusGroupId, View focusedChild) {
				
				if(focusGroupId == R.id.frame_sheetbar_scroll) {
					
					// For the tab bar group, focus goes to the tab bar layout when it exists and
					// to the group itself otherwise. If the group view is missing, the handler
					// returns.
					View groupView = findViewById(focusGroupId);
					if(groupView == null)
						return;
					
					View child = groupView.findViewById(R.id.holder_layout_sheetbar);
					if(child != null)
						child.requestFocus();
					else
						groupView.requestFocus();
				}
				else if(focusGroupId == R.id.holder_frame_fragment_common_insert_gallery) {
					
					View groupView = findViewById(focusGroupId);
					
					// In the gallery group only its grid takes focus, and only when the grid
					// exists.
					View child = groupView.findViewById(R.id.panel_gridview_gallery);
					if(child != null)
						child.requestFocus();
				}
				else if(focusGroupId == R.id.holder_layout_word_document_view) {
					UxSheetEditorActivity.this.m_oSurfaceView.requestFocus();
				}
			}
		});	
		
		// The engine receives file paths to the filter button images, not bitmaps, so
		// getBitmapPath writes them to disk first.
		String[] path = getBitmapPath();
		if (mEvInterface != null)
			mEvInterface.ISetAutoFilterButtonConfiguration(path[0], path[1]);
		
	}
	
	
	/**
	 * Decodes the normal and pressed filter button drawables, writes each one as a PNG into
	 * ENGINE_TEMP_PATH, and returns {normal, pressed}. The quality value 90 has no effect for PNG,
	 * which is lossless. If a write throws, the exception is only printed. A path assigned before
	 * the failure is still returned, and one not yet assigned stays null.
	 */
	public String[] getBitmapPath() {
		
		Bitmap NormalIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.sheet_btn_filter_more_normal);
		Bitmap PressedIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.sheet_btn_filter_more_pressed);
		
		String Normal_path = null;
		String Pressed_path = null;
		
		try {

			Normal_path = FmFileDefine.ENGINE_TEMP_PATH + "SheetAutofilterNormal.png";
	        FileOutputStream out = new FileOutputStream(Normal_path);
	        NormalIcon.compress(Bitmap.CompressFormat.PNG, 90, out);
	        
	        Pressed_path = FmFileDefine.ENGINE_TEMP_PATH + "SheetAutofilterPressed.png"; 
	        FileOutputStream out2 = new FileOutputStream(Pressed_path); 
	        PressedIcon.compress(Bitmap.CompressFormat.PNG, 90, out2);
	        
	    } catch(Exception e) {
	      e.printStackTrace();
	    }
		
		String[] path = {Normal_path, Pressed_path};
		return path;
	}
	
	@Override
	public void onDestroy()
	{
		CoLog.i("[Document]", null);
		super.onDestroy();
	}
	
	/**
	 * Called with the input method's new visibility. During a cell or formula-bar edit it shows or
	 * hides the sheet keypad to match. During a text-box edit it shows the system keyboard for the
	 * box, or hides the current keypad.
	 */
	public void onChangeImm(boolean showStatus)
	{
		CoLog.d("UxSheetEditorActivity", "onChangeImm: showStatus = " + showStatus);
		if(m_oSheetCoreStatusHelper.isEditFormulaBarMode() || m_oSheetCoreStatusHelper.isEditInlineCellMode())
		{
			if(m_oSheetKeypadManager != null && (m_oSheetKeypadManager.getCurrentKeypad() != UiSheetKeypadManager.SHEET_KEYPAD_NUMBER || m_oSheetKeypadManager.getCurrentKeypad() != UiSheetKeypadManager.SHEET_KEYPAD_FUNCTION_A || m_oSheetKeypadManager.getCurrentKeypad() != UiSheetKeypadManager.SHEET_KEYPAD_FUNCTION_B))
			{
				if(showStatus)
					showSheetKeypad();
				else
					hideSheetKeypad();
			}				
		}
		if(m_oSheetCoreStatusHelper.IsEditInTextboxMode())
		{
			if(showStatus)
				m_oSheetKeypadManager.showAndroidKeypad(mTextboxEditText);
			else
				m_oSheetKeypadManager.hideCurrentKeypad();
		}
	}
	
	/**
	 * Closes the insert and property panels first. The keypad then opens only when the sheet is
	 * not protected, the keypad is not already open and the current sheet has no pivot table. A
	 * null manager is only logged.
	 */
	public void showSheetKeypad()
	{
		CoLog.d("UxSheetEditorActivity", "showSheetKeypad()");
		if(m_oSheetKeypadManager == null)
			CoLog.e("UxSheetEditorActivity", "showSheetKeypad(): m_oSheetKeypadManager => null pointer error!");
		else
		{
			hideInsertFragment();
			hidePropertyEditFragment();
			if(!m_oCoreInterface.isProtectSheet()){
				if(!m_oSheetKeypadManager.isKeypadShowing())
				{
					if(! IsPivotTableInSheet()){
						m_oSheetKeypadManager.openKeypad();
					}					
				}					
			}				
		}
	}
	
	/**
	 * Hides whichever keypad is current; a null manager is only logged.
	 */
	public void hideSheetKeypad()
	{
		if(m_oSheetKeypadManager == null)
			CoLog.e("UxSheetEditorActivity", "showSheetKeypad(): m_oSheetKeypadManager => null pointer error!");
		else
			m_oSheetKeypadManager.hideCurrentKeypad();
	}
	
	/**
	 * 현재 포커스를 가진 EditText를 return한다. 없으면 formula EditText를 return
	 */
	public EditText getCurrentFocusedEditText()
	{
		// Checks the text box, then the find bar's field, then the replace dialog's find and
		// replace fields. The formula field is returned as the fallback even when it does not have
		// focus.
		if(mTextboxEditText.isFocused())
			return mTextboxEditText;
		else if(mFindActionModeCallback != null && mFindActionModeCallback.getmFindEditText() != null && mFindActionModeCallback.getmFindEditText().isFocused())
			return mFindActionModeCallback.getmFindEditText();
		else if(mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.getmFindEditText() != null && mFindReplaceActionModeCallback.getmFindEditText().isFocused())
			return mFindReplaceActionModeCallback.getmFindEditText();
		else if(mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.getmReplaceEditText() != null && mFindReplaceActionModeCallback.getmReplaceEditText().isFocused())
			return mFindReplaceActionModeCallback.getmReplaceEditText();
		else
		return m_etFormula;
	}
	
	
	@Override
	public void finish()
	{
		// Removes this activity as a surface listener before the base finish runs, so later
		// surface callbacks no longer reach it.
		m_oSurfaceView.removeOnSurfaceChangedListener(this);
		
		super.finish();
	}
	
	// cell inline edit view를 초기화한다
	private void initCellInlineEdit()
	{
		// The stub is inflated only on the first call. Later calls find no stub and look up the
		// views that are already inflated.
		ViewStub stub = (ViewStub)findViewById(R.id.stub_sheet_cell_inline_edit_text_layout);
		if(stub != null)
		{
			stub.inflate();
		}
		
		m_oCellLayout = (LinearLayout) findViewById(R.id.sheet_cell_inline_edit_text_layout);
		m_etCell = (EditText)findViewById(R.id.sheet_cell_inline_edit);
		POSFeatureWrapper.getInstance().turnOffWritingBuddy(m_etCell);
		// Returning true claims every drag event, so the box's own drop handling never runs and
		// dropped content is not inserted.
		m_etCell.setOnDragListener(new View.OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				return true;
			}
		});
		// With no key listener and no touch focus, the inline box only displays text. Typing goes
		// into m_etFormula, whose text moveCellInlineEdit and the message handlers copy across.
		m_etCell.setKeyListener(null);
		m_etCell.setFocusableInTouchMode(false);
		m_etCell.setSingleLine(false);
		// Tapping the box reopens the sheet keypad, but only when the formula field already has
		// focus and the keypad is hidden.
		m_etCell.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(!m_oSheetKeypadManager.isKeypadShowing())
				{
					if(m_etFormula.isFocused())
						showSheetKeypad();
				}
			}
		});
	}
	
	public void makeFunctionAutoCompleteList()
	{
		// Works on the inline box text. It needs at least two characters and a leading '=';
		// anything else only hides a visible popup.
		String strFuncName = m_etCell.getText().toString();
		int nTextSize = m_etCell.getText().length();			
		if (nTextSize >= 2 && strFuncName.charAt(0) == '=') 
		{
			// Example: "=SUM(A" has '(' at index 4, which gives "SUM". "=SU" has no '(', so
			// FunctionUtil.getFunctionName receives "SU".
			if(strFuncName.indexOf("(") >  0)				
				strFuncName = strFuncName.substring(1, strFuncName.indexOf("("));
			else
				strFuncName = FunctionUtil.getFunctionName(strFuncName.substring(1, nTextSize));

			Rect oRect = new Rect();
			// The popup is placed from the formula field's on-screen rectangle, not from the
			// inline cell box.
			m_etFormula.getGlobalVisibleRect(oRect);
			
			// A ')' anywhere after the first character hides the popup. Otherwise the popup is
			// built on first use and only refreshed with the new name afterwards, and its show
			// state follows what createView or updateListData returned.
			if (m_etCell.getText().toString().indexOf(')') > 0 && m_oFunctionAutoCompletePopup != null)
				m_oFunctionAutoCompletePopup.show(false);
			else
			{
				Boolean bShow;
				if (m_oFunctionAutoCompletePopup == null)
				{
					m_oFunctionAutoCompletePopup = new UiFunctionAutoCompleteList(this);
					bShow = m_oFunctionAutoCompletePopup.createView(oRect, strFuncName);
				}				
				else					
					bShow = m_oFunctionAutoCompletePopup.updateListData(oRect, strFuncName);
				m_oFunctionAutoCompletePopup.show(bShow);
			}
		}
		else if (m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible())
			m_oFunctionAutoCompletePopup.show(false);			
	}


	/**
	 * super.handleMessage runs first for every message. Cases left empty here, such as
	 * MSG_SHEET_EDITOR_UI_SHOW or MSG_THUMBNAIL_UPDATE, are handled only by the base class.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		Bundle oBundle = msg.getData();
		// szTitle and szContent are defaults for the progress cases below. MSG_IMAGE_PROCESSING
		// replaces both, and the search wait case fills in szContent.
		String szTitle = getResources().getString(R.string.string_progress_app_name_version);
		String szContent = "";

		switch( msg.what )
		{
			case MSG_SHEET_EDIT_CELL_START:
				// Editing starts only when the selected object is type 1, the keypad is open,
				// m_bEditCellReady is set and no tab is being renamed. Many paths post this
				// message with a delay after a commit, so these checks see the state as it is once
				// the delay has passed.
				if (	m_oCoreInterface.getCurrentObjectType() == 1
					&&	m_oSheetKeypadManager.isKeypadShowing()
					&&	m_bEditCellReady
					&& !m_bRenameSheetTab
					)
				{
					setForceStartCellEditing(false);
					onStartCellEditing();

					// Outside range-picking mode, a cell with plain text gets its caret moved to
					// the end. A formula's caret is left where it is.
					if ( !m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
					{
						if ( !getFormulaEditText().hasFormula() )
						{
							getFormulaEditText().setSelection(getFormulaEditText().length());
						}
					}
				}
				break;
				
			case MSG_UPDATE_CORE_EDIT_INFO:
				// Ignored while a gesture is in progress. Otherwise the keypad format buttons are
				// synced and the status helper is updated.
				if( m_oGestureDetector.getGestureStatus() == UxGestureDetector.GESTURE_NONE)
				{
					syncKeypadWithSelectedCellFormat();
					
					onCommitAnythingToEngine();
				}
				break;
				
			case MSG_SHOW_SOFTKEYBOARD_FIND_MODE:
				// The keyboard is shown only if, by the time the message arrives, the find bar is
				// still open and its field still has focus.
				if (	mFindActionModeCallback != null
					&&	mFindActionModeCallback.isShow()
					&&	mFindActionModeCallback.isEditTextFocused())
				{
					m_oSheetKeypadManager.showAndroidKeypad(mFindActionModeCallback.getmFindEditText());
				}
				break;
				
			// Ends the print-save progress, clears g_bProgressFlag and registers this activity's
			// engine listeners again through setEvListener.
			case MSG_PRINTSAVINGPROGRESS_END:
				if(m_oProgressDialog.isShow())
				{
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				setEvListener();
				break;

			// The surface is made focusable first because requestFocus has no effect on a view
			// that is not focusable.
			case MSG_REQUEST_FOCUS_SURFACE:
				if (m_oSurfaceView != null)
				{
					if (m_oSurfaceView.isFocusable() == false)
					{
						m_oSurfaceView.setFocusable(true);
						m_oSurfaceView.setFocusableInTouchMode(true);
					}

					m_oSurfaceView.requestFocus();
				}
				break;

			case MSG_PROCESS_AFTER_SAVE:
				// Each pending follow-up whose flag is set runs here and clears its flag first.
				// Several can run from one message, in the order print, send, e-mail and upload.
				if ( mbPrintSave )
				{
					mbPrintSave = false;
					// One vendor number goes straight to the printer chooser. Everywhere else a
					// dialog offers a print range (item 0) or cloud print (item 1).
					if (TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER)
					{
						m_oPrintHelper.choosePrinter();
					}
					else
					{
						final UiPrintSelectDialog oPrintSelectDialog = new UiPrintSelectDialog(UxSheetEditorActivity.this);
						oPrintSelectDialog.createView();
						oPrintSelectDialog.setOnPrinterClickListener(new UiPrintSelectDialog.OnPrinterClickListener() {
							@Override
							public void onClick(int which)
							{
								switch (which)
								{
									case 0:
									    oPrintRangeDialog = new UiPrintRangeDialog( UxSheetEditorActivity.this,
								                getString( R.string.string_viewer_print_print_range ),
								                UiEnum.EUnitStyle.eUS_Dialog2Button,
								                getDocType() );
										oPrintRangeDialog.createView();
										oPrintRangeDialog.show(true);
										break;
									case 1:
										// Cloud print needs an account. If the device has no
										// account of that type and the local account database is
										// empty, an add-account prompt appears instead of the
										// account dialog.
										AccountManager am = AccountManager.get(getApplicationContext());
										Account[] m_oAccountArray = am.getAccountsByType("com.google");
										AccountDbHelper mAccountDbOpenHelper = new AccountDbHelper(getApplicationContext());
										mAccountDbOpenHelper.open();
										Cursor mCursor = mAccountDbOpenHelper.getAllColumns();
										int dbCount = 0;
										if(mCursor != null)
										{
											dbCount = mCursor.getCount();
											mCursor.close();
										}
										mAccountDbOpenHelper.close();
										if((m_oAccountArray.length < 1) && (dbCount < 1))
										{
											UiAddAccountMsgDialog oAddAccountMsgDialog = new UiAddAccountMsgDialog(UxSheetEditorActivity.this);
											oAddAccountMsgDialog.createView();
										}
										else
										{
										    oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( UxSheetEditorActivity.this,
									    				getResources().getString(R.string.string_cloudprint_print),
									    				UiEnum.EUnitStyle.eUS_DialogNoButton);
									    	oCloudPrintAccountDialog2.createView();
									    	oCloudPrintAccountDialog2.show(true);
									    	oCloudPrintAccountDialog2.setSelectedItem();
										}
										break;
									default:
										break;
								}

								oPrintSelectDialog.show(false);
							}
						});
						oPrintSelectDialog.show(true);
					}
				}

				if( mbSendSave )
				{
					mbSendSave = false;
					FmFileUtil.onAttachFile(UxSheetEditorActivity.this, m_strOpenPath);
				}

				if( mbSendEmailSave )
				{
					mbSendEmailSave = false;
					sendEmail() ;
				}

				if (mbUploadSave)
				{
					mbUploadSave = false;
					// The upload reads m_strSavePath, and the path is cleared once the upload has
					// started.
					startUpload(m_strSavePath, m_strUploadSavePath);
					updateForUpload();

					m_strSavePath = null;
				}
				break;


			case MSG_SHEET_VIEWER_UI_SHOW:
			case MSG_SHEET_EDITOR_UI_SHOW:
			case MSG_SHEET_PROTECTION_CHANGED:
			case MSG_THUMBNAIL_UPDATE:
			case MSG_WHOLEPAGE_LOADED:
				break;

			case MSG_SEARCH_MOVE:
			{
				// A search can land on another sheet. The tab bar and page index therefore follow
				// the engine's current sheet, with the page index 1-based, hence the +1.
				if( m_oProgressDialog.isShow() )
				{
					m_oProgressDialog.show(false);
				}

				if ( m_oSheetbar != null )
				{
					m_oSheetbar.setSelectedSheet(m_oCoreInterface.getCurrentSheetIndex());
				}

				syncPageIndex(m_oCoreInterface.getCurrentSheetIndex()+1);

				// MSG_SHEET_PROTECTION_CHANGED has an empty case here and is handled only by super.handleMessage.
				m_oHandler.sendEmptyMessage(MSG_SHEET_PROTECTION_CHANGED);
				break;
			}

			case MSG_SAVE_DOCUMENT_RESULT:
			{
				// Branches in a fixed order: the auto-save result is handled first and the case
				// ends, then e-mail sending, then arg1 == 0 as success and anything else as
				// failure. Only the success and failure paths reach CheckFunctionBar and the
				// clearing of m_strSavePath at the end.
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
	            if( m_oPDFExportProgressDialog.isShow() ) {
	                m_oPDFExportProgressDialog.show(false);
	            }

				g_bProgressFlag = false;

				// An auto-save does not rename or re-register the document. It records the
				// auto-save file in the restore database against the open path, or against the
				// default folder for documents with a file option, and schedules follow-ups that
				// are already pending.
				if( m_bAutoSaveMode )
				{
					m_bAutoSaveMode = false;

					if ( mbPrintSave || mbSendSave || mbSendEmailSave )
						m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );

					String filePath = m_strOpenPath;
					// Example: a default folder "/x/Docs" becomes "/x/Docs/", so the database
					// always gets a folder path that ends in a slash.
					if( m_nFileOption != UxDocViewerBase.FILE_OPTION.OPTION_NONE)
					{
						filePath = FmFileUtil.getDefaultFolderPath(UxSheetEditorActivity.this);
						if(!filePath.endsWith("/"))
							filePath= filePath+"/";
					}

					FmAutoRestoreDataBase.getInstance().addAutoRestoreDB(UxSheetEditorActivity.this, m_szAutoSavePath, filePath);

					// After 500 ms, either the system keyboard is toggled back if it had been
					// shown, or the sheet keypad that OnAutoSaveFired hid is reopened and its
					// restore flag cleared.
					m_oHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							if (m_bShowIME)
							{
								InputMethodManager Imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								Imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
							else
							{
								if (m_oSheetKeypadManager.isKeypadRestoringNeeded() == true)
								{
									showSheetKeypad();
									m_oSheetKeypadManager.setKeypadRestoringNeeded(false);
								}
							}
						}
					}, 500);
					break;
				}

				if( m_bEmailSendingMode )
				{
					sendEmailIntent();
					break;
				}

				// arg1 == 0 means the save succeeded.
				if( msg.arg1 == 0 )
				{
					showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);

					// A successful save resets the undo history, and the surface is laid out
					// again.
					m_oCoreInterface.SetResetUndoData();
					m_oSurfaceView.requestLayout();
					// The upload follow-up breaks before m_strSavePath is cleared at the end of
					// this case, because the MSG_PROCESS_AFTER_SAVE handler still passes it to startUpload and
					// nulls it itself.
					if(mbUploadSave)
					{
						m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);
						break;
					}

					// If an auto-save copy exists for this document, its restore entry is pointed
					// at the newly saved path.
					if (m_szAutoSavePath != null)
					{
						if (FmAutoRestoreDataBase.getInstance().isExistAutoRestoreDoc(UxSheetEditorActivity.this, m_szAutoSavePath))
						{
							FmAutoRestoreDataBase.getInstance().updateAutoRestoreOriginalPath(UxSheetEditorActivity.this, m_szAutoSavePath, m_strSavePath);
						}
					}

					boolean bIsPdfFileSaved = false;

					// A PDF export skips the recent list and the file-option handling. In the
					// branch below it also leaves m_strOpenPath alone, and only the media database
					// is told about the new file.
					if ( m_strSavePath != null )
						bIsPdfFileSaved = FmFileUtil.getFileExtString(m_strSavePath).equalsIgnoreCase("pdf");

					if ( !bIsPdfFileSaved )
						FmFileRecent.getInstance().addRecentDB(this, m_strSavePath);

					if( !bIsPdfFileSaved )
					{
						// Skipped when the save was made for e-mail sending.
						if( !mbSendEmailSave )
						{
							// Every file option tells the media database about the saved file,
							// except a web or external file saved over its own open path when that
							// file has not been deleted. The new, template, web and external
							// options reset to OPTION_NONE, and a restore file first deletes the
							// file it was opened from.
							switch (m_nFileOption)
							{
								case OPTION_NEW_FILE:
								case OPTION_NEW_TEMPLATE_FILE:
								{
									m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								case OPTION_WEB_FILE:
								case OPTION_EXTERNAL_FILE:
								{
									m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;

									if( m_strOpenPath.equals( m_strSavePath ) && !m_bDeletedFile)
										break;

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								case OPTION_RESTORE_FILE:
								{
									File oFile = new File(m_strOpenPath);
									oFile.delete();

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								default:
								{
									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;
							}

							if( isGuideFile() )
								setGuideFile(false);

							if( FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) == null )
								FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
						}
					}

					if ( m_strSavePath != null && bIsPdfFileSaved )
					{
						if ( m_oFileSaveDialog != null )
							m_oFileSaveDialog.setFixedExtension(null);

						MTPSyncManager.createDataBaseInstance(this);
						MTPSyncManager.updateFileCreated( m_strSavePath );
						MTPSyncManager.releaseDataBaseInstance();
					}
					else if( m_strSavePath != null )
					{
						// Saving under a new name copies m_strOpenPath to the new path with
						// BookClipHelper. The new path then becomes the open path, the
						// format-template flag is dropped and the action bar is rebuilt.
						if (!m_strSavePath.equals(m_strOpenPath))
							new BookClipHelper().CopyFile(m_strOpenPath, m_strSavePath);

						m_strOpenPath = m_strSavePath;

						m_bFormatTemplateFile = false;
						setCustomActionBar();
					}

					// Closing after a save breaks here. That skips the follow-up actions, the menu
					// refresh, CheckFunctionBar and the clearing of m_strSavePath; the MSG_THUMBNAIL_SAVED
					// message then closes the engine.
					if (m_bSavingOnClose)
					{
						break;
					}

					// Print, send and e-mail follow-ups continue through MSG_PROCESS_AFTER_SAVE,
					// and the menu is rebuilt for the saved state.
					if ( mbPrintSave || mbSendSave || mbSendEmailSave )
						m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );

					invalidateOptionsMenu();
				}
				else
				{
					// On failure the save dialog's fixed extension is cleared and an error toast
					// is shown.
					if ( m_oFileSaveDialog != null )
						m_oFileSaveDialog.setFixedExtension(null);

					showToast(getResources().getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
				}

				CheckFunctionBar();
				m_strSavePath = null;

				break;
			}

			case MSG_SEARCH_LOADINGPROGRESS_WAIT:
			{
				// Shown only while g_bProgressFlag is set. The text follows the replace mode of
				// the find/replace bar, and cancelling the dialog calls findTextStop.
				if(g_bProgressFlag)
				{
					if(mFindReplaceActionModeCallback != null)
					{
						if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.FIND_ONLY)
							szContent = getResources().getString(R.string.string_progress_searching);
						else if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY)
							szContent = getResources().getString(R.string.string_progress_replacing);
						else if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_ALL)
							szContent = getResources().getString(R.string.string_progress_all_replacing);
					}

					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.setCancelable(true);
					m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
						public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							if( a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel )
								m_oCoreInterface.findTextStop();
						}
					});
					m_oProgressDialog.show(true);
				}
				break;
			}

			// When closing after a save, the engine is closed and the activity finished once the
			// thumbnail has been written.
			case MSG_THUMBNAIL_SAVED:
				if( m_bSavingOnClose )
				{
					m_oCoreInterface.closeEngine();
					finish();
				}
				break;

			case MSG_FINISH_ACTIVITY:
				finish();
				break;

			case MSG_SEARCH_FAIL:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
				break;
			}

			case MSG_SEARCH_END:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
				break;
			}

			case MSG_SEARCH_NO:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
				break;
			}

			case MSG_REPLACEALL_DONE:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;

				// Example: nCount 0 gives the no-replacement text, exactly 100 gives the
				// replace-all-again text, and 37 gives the replaced-count text formatted with 37.
				if(oBundle != null)
				{
					int nCount = oBundle.getInt("Count", 0);
					String strMessage = "";

					if(nCount == 0)
						strMessage = getResources().getString(R.string.string_search_no_replaced);
					else if (nCount == 100)
						strMessage = getString(R.string.string_text_editor_replace_all_again);
					else
						strMessage = getString(R.string.string_search_replaced, nCount);
					showToast(strMessage, Toast.LENGTH_SHORT);
				}
				break;
			}

			case MSG_SYNC_ZOOM_MODE:
			{
				// Sets the current fit mode again, whole page or width. Any other view mode is
				// left unchanged.
				if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
				else if(m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
				break;
			}

			case MSG_UPDATE_CARET:
			{
				m_oCaretHandler.updateCaret();
				break;
			}

			case MSG_SHOW_SOFTKEYBOARD:
				m_oSheetKeypadManager.showAndroidKeypad(m_oSurfaceView);
				break;

			case MSG_PAGE_CHANGED:
			{
				if( m_oSheetbar != null )
				{
					// A negative nIndex leaves the selected tab unchanged.
					int nIndex = oBundle.getInt("nIndex");
					if( nIndex >= 0 )
						m_oSheetbar.setSelectedSheet(nIndex);

				}

				if( m_oProgressDialog != null && m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);
				g_bProgressFlag = false;

				refreshOptionsMenu();

				hideInlinePopup();

				// A protected sheet closes the keypad and the drawing toolbar unless the
				// find/replace bar is open. A sheet with a pivot table does the same with no such
				// exception.
				if(m_oCoreInterface.isProtectSheet() && !mFindReplaceActionModeCallback.isShow())
				{
					if(getSheetKeypadManager().isKeypadShowing())
						hideSheetKeypad();

					if(m_oDrawingToolbar != null)
					{
						if(m_oDrawingToolbar.isShowing())
						{
							m_oDrawingToolbar.show(false);
							onStopDrawingMode();
						}
					}
				}
				if (IsPivotTableInSheet())
				{
					if(getSheetKeypadManager().isKeypadShowing())
						hideSheetKeypad();

					if(m_oDrawingToolbar != null)
					{
						if(m_oDrawingToolbar.isShowing())
						{
							m_oDrawingToolbar.show(false);
							onStopDrawingMode();
						}
					}
				}


				// The 100 ms delay lets the sheet change settle before cell editing restarts
				// through MSG_SHEET_EDIT_CELL_START.
				m_oHandler.sendEmptyMessageDelayed(MSG_SHEET_EDIT_CELL_START, 100);


				break;
			}

			case MSG_SHEET_CHECK_FUNCTION_BAR:
				CheckFunctionBar();
				break;

			case MSG_SHEET_FUNTION_CONFIRM:
				// Cell editing restarts through MSG_SHEET_EDIT_CELL_START after the same 100 ms delay as a sheet
				// change.
				commitCellEditing(6);
				m_oHandler.sendEmptyMessageDelayed(MSG_SHEET_EDIT_CELL_START, 100);
				break;
			case MSG_SHEET_RECALCULATED:
				showToast(R.string.string_progress_recalculation_completed, Toast.LENGTH_SHORT);
				break;
			case MSG_SHEET_RECALCULATING:
				m_oProgressDialog.setCancelable(true);
				m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
															public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
																if( a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel )
																	showToast(getResources().getString(R.string.string_progress_recalculation_failed), Toast.LENGTH_SHORT);
															}});

				m_oProgressDialog.show(true);
				break;

			case MSG_SHEET_EDITMODE_CHANGED:
				{
					// Edit mode 1 hides the inline cell box and removes the function help popup.
					// The tab bar is rebuilt when a formula's sheet differs from the selected tab,
					// and the new-sheet button is disabled in edit modes 4, 8 and 16.
					int nEditMode = m_oSheetCoreStatusHelper.getEditMode();
					if( nEditMode == 1 )
					{
						m_oCellLayout.setVisibility(View.GONE);

						if( m_oFormulaBar.getFuncntionHelpPopup() != null )
							m_oFormulaBar.getFuncntionHelpPopup().deleteView();

					}
					if( m_nFormulaSheetIndex != -1 && m_nFormulaSheetIndex != m_oSheetbar.getSelectedIndex() )
					{
						m_oSheetbar.constructSheetbar();
					}

					if( nEditMode == 4 || nEditMode == 8 || nEditMode == 16 )
					{
						m_oSheetbar.setNewSheetBtnEnabled(false);
					}
					else
						m_oSheetbar.setNewSheetBtnEnabled(true);
				}
				break;

			case MSG_SHEET_INSERT_FUNCTION:
			{
				int currentEditStatus = m_oSheetCoreStatusHelper.getEditMode();
				String currentText = null;

				// The current text is kept only in edit mode 16 while the formula field has focus.
				// Otherwise the field is cleared and the function name becomes the whole text.
				if( currentEditStatus == 16 && isEditingCell() )
					currentText = m_etFormula.getText().toString();
				else
					m_etFormula.setText("");

				// If a formula was already being edited, sheetCharInput is sent before the text
				// changes.
				if (m_etFormula.isFormulaBeingEditted())
				{
					m_oCoreInterface.sheetCharInput();
				}

				String szFuncName = oBundle.getString("szName");
				final int idx;
				{
					// idx is the length of the name as received, taken before any splicing.
					idx = szFuncName.length();
					m_oSheetCoreStatusHelper.setEditMode(16);

					// The selection is replaced and the name's first character is dropped.
					// Example: text "=A1+" with the caret at 4 and the name "=SUM()" gives "=A1+"
					// + "SUM()" + "" = "=A1+SUM()".
					if( currentText != null && currentText.length() > 0 )
						szFuncName = currentText.substring(0, Math.min(m_etFormula.getSelectionStart(), m_etFormula.getSelectionEnd())) + szFuncName.substring( 1, szFuncName.length() ) + currentText.substring(Math.max(m_etFormula.getSelectionStart(), m_etFormula.getSelectionEnd()));

					m_etFormula.setText(szFuncName);
					m_etFormula.requestFocus();
					m_oCoreInterface.sendSheetFocusEvent();

					// Caret placement is posted so it runs after setText and the focus change have
					// been processed. If the text is no longer than idx the caret goes to idx;
					// otherwise it goes to the end.
					m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if( m_etFormula.length() <= idx)
								{
									int index = idx;
									m_etFormula.setSelPosition(new int[]{index,index});
									m_etFormula.setSelection(index);
								}
								else
								{
									m_etFormula.setSelection(m_etFormula.length());
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				break;
			}

			case MSG_SHEET_ET_SET_CURSOR_POS:
			{
				int				nPos	= oBundle.getInt("nPos", -1);

				// setSelection runs only when 0 <= nPos <= length. setSelPosition below always
				// receives nPos, including the -1 default when the key is missing.
				if( nPos >= 0 && m_etFormula.getText() != null && m_etFormula.getText().length() >= nPos )
				{
					m_etFormula.setSelection(nPos);
				}

				m_etFormula.setSelPosition(new int[]{nPos,nPos});

				break;
			}

			case MSG_SHEET_FORMULA_REQ_FOCUS:
			{
				m_etFormula.requestFocus();
				break;
			}

			case MSG_SHEET_INSERT_FUNCTION_REQ_FOCUS:
			{
				m_etFormula.requestFocus();
				break;
			}

			case MSG_SHEET_ETFUNCTION_SELECTION:
			{
				if(oBundle == null)
					break;

				// Missing or negative positions are clamped to 0 before they are stored.
				int nStartPos	= oBundle.getInt("nStart", -1);
				int nEndPos		= oBundle.getInt("nEnd", -1);

				if( nStartPos < 0)
				{
					nStartPos = 0;
				}

				if( nEndPos < 0)
				{
					nEndPos = 0;
				}

				// The stored selection reaches the field only when the field has focus or
				// range-picking mode is on, and then through a posted runnable. If that throws
				// IllegalAccessError, the selection is reset to {0, 0}, which is what new int[2]
				// holds.
				m_etFormula.setSelPosition(new int[]{nStartPos,nEndPos});
				try
				{
					if(!m_etFormula.isFocused() && !m_oSheetCoreStatusHelper.isSelectionFunctionMode())
						break;

					m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							m_etFormula.onSetEditSelection();
						}
					});
				}
				catch (IllegalAccessError e)
				{
					m_etFormula.setSelPosition(new int[2]);
				}

				break;
			}

			case MSG_SHEET_ETFUNCTION_CHANGED:
			{
				if(oBundle == null)
					break;

				if( m_etFormula == null )
					break;

				// Marks the following setText calls as input from the engine. Null text clears
				// both the formula field and the inline box.
				m_etFormula.onInputFromEngine(true);

				String CellText = oBundle.getString( "CellString" );

				if ( CellText == null )
				{
					m_etFormula.setText("");
					m_etCell.setText("");
				}
				else
				{
					m_etFormula.setText(CellText);
					m_etCell.setText(CellText);
				}

				break;
			}

			case MSG_THUMBNAIL_UNREDO_MOVE:
			case MSG_THUMBNAIL_UNREDO_DEL:
			case MSG_THUMBNAIL_UNREDO_ADD:
				if( m_oProgressDialog != null && m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				break;

			case MSG_REPLACEONE_DONE:
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				break;

			case MSG_IMAGE_INSERT_FAIL:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				int nStrId = R.string.string_err_image_insert_fail;
				m_oMsgDialog =  new UiMessageDialog( UxSheetEditorActivity.this,
						getResources().getString(R.string.string_errmsg_title_error),
						getResources().getString(nStrId),
						UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						m_oMsgDialog.show(false);
					}});
				m_oMsgDialog.show(true);
				break;
			}

			case MSG_IMAGE_CANNOT_WRITE:
			{
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				int nStrId = R.string.string_err_cannot_write_on_sdcard;
				m_oMsgDialog =  new UiMessageDialog( UxSheetEditorActivity.this,
						getResources().getString(R.string.string_errmsg_title_error),
						getResources().getString(nStrId),
						UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None, 0);
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						m_oMsgDialog.show(false);
					}});
				m_oMsgDialog.show(true);
				break;
			}

			case MSG_IMAGE_PROCESSING:
				// The title uses the app name instead of the version string in szTitle.
				szTitle = getResources().getString(R.string.app_name);
				szContent = getResources().getString(R.string.string_info_inserting_image);
				m_oProgressDialog.setProgressText(szTitle, szContent);
				m_oProgressDialog.show(true);

				break;

			case MSG_SURFACE_CHANGED:
			{
				// The surface size changed, so the inline cell box is placed again over the active
				// cell.
				moveCellInlineEdit();
				break;
			}

			case MSG_SHEET_ETFUNCTION_DISABLE:
				if( m_oFormulaBar != null) {
					m_oFormulaBar.setEnable(false);
				}
				break;

			case MSG_SHEET_ETFUNCTION_ENABLE:
				// The formula bar is enabled again only on an unprotected sheet.
				if( m_oFormulaBar != null && m_oSheetCoreStatusHelper.isProtectSheet() == false) {
					m_oFormulaBar.setEnable( true );
				}
				break;

			default:
				// Any other positive what is passed to the int overload of showToast, the same
				// overload other cases call with string resource ids.
				if( msg.what > 0 )
					showToast(msg.what, Toast.LENGTH_SHORT);
				break;
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both fields are set before the base class handles the change, and the flag makes the
        // next menu preparation skip its commit step.
        CoLog.i("[Document]", null);
        // config change 직후 메뉴 처리를 한 번 건너뛰기 위한 flag
        m_bisConfigurationChanged = true;
        m_nOrientationState = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        
        if((mFindReplaceActionModeCallback != null) && mFindReplaceActionModeCallback.isShow()) {
            mFindReplaceActionModeCallback.onConfigurationChanged();
        }

        // 레이아웃 변경시 popup 요소들 dismiss
        if(m_oSheetbar != null) {
            m_oSheetbar.dissmissPopupButton();
            // Tab bar popups are dismissed, and message 0 refreshes the tab bar 500 ms later,
            // after the new layout.
            m_oSheetbar.getHandler().sendEmptyMessageDelayed(0, 500);
        }

        // Keypad
        if(m_oSheetKeypadManager != null) {
            m_oSheetKeypadManager.onConfigurationChanged(newConfig);
        }
        
        // The function dialog is fetched from the formula bar while mFunctionDlg is null, and it
        // is notified if it exists.
        if(mFunctionDlg == null) {
            mFunctionDlg = m_oFormulaBar.getFunctionDlg();
            if(mFunctionDlg != null) {
                mFunctionDlg.onConfigurationChanged();
            }
        }
        if((m_oFileSaveDialog != null) && m_oFileSaveDialog.isShow()) {
            m_oFileSaveDialog.onConfigurationChanged();
        }
    }
    
    @Override
    public void onLocale() {
        
        // Refreshes text on the menu, the status helper, the formula bar, the tab bar and an open
        // zoom bar, then lets the base class refresh its own views.
        invalidateOptionsMenu();
        
        if(m_oCoreStatusHelper != null) {
            m_oCoreStatusHelper.update();
        }
        
        if(m_oFormulaBar != null) {
            m_oFormulaBar.onLocale();
        }
        
        if(m_oSheetbar != null) {
            m_oSheetbar.onLocale();
        }
        
        if(m_oZoomBar != null && m_oZoomBar.isZoomBarVisible()) {
            m_oZoomBar.getZoomActionModeCallback().onLocale();
        }
       
        super.onLocale();
    }

    private void initializeSheetEngine() {
        // Turns on drawing of formula reference ranges in the engine and gives it the colour table
        // taken from the formula field, so both use one table.
        m_oCoreInterface.sheetDrawFormulaRange(true, false);
        m_oCoreInterface.sheetSetFormulaRangeColor(m_etFormula.getFormulaColorTable());
    }

    protected void initSheetBar() {
        // The tab bar is created only once, and later calls just show it. The indicator stub
        // inflates on the first call.
        if(m_oSheetbar == null) {
            m_oSheetbar = new UiSheetbar(this,false);
            m_oSheetbar.createView();
        }
        m_oSheetbar.show(true);
        ViewStub stubSheetBarIndicator = (ViewStub)findViewById(R.id.stub_sheetbar_view_tab_indicator);
        if(stubSheetBarIndicator != null)
            stubSheetBarIndicator.inflate();
        m_oSheetbarIndicator = (ImageView)findViewById(R.id.sheetbar_view_tab_indicator);
    }

    protected void initFormulaBar() {

        if(m_oFormulaBar == null) {
            m_oFormulaBar = new UiFormulaBar(this);
            m_oFormulaBar.createView();
        }
        // Starts with the function bar hidden. onLoadComplete and onEditViewModeChanged show it in
        // edit mode.
        showFunctionbar(false);
        m_etFormula = m_oFormulaBar.getFormulaEditText();
    }

    protected void initChartDataRangeBar() {
        if(m_oChartDataRangeBar == null) {
            m_oChartDataRangeBar = new UiChartDataRangeBar(this);
            m_oChartDataRangeBar.createView();
        }
    }

    protected void initSheetKeypad() {
        if(m_oSheetKeypadManager == null) {
            ViewStub stubKeypadHolder = (ViewStub)findViewById(R.id.stub_holder_layout_bottom);
            if(stubKeypadHolder != null)
                stubKeypadHolder.inflate();
            // The manager needs the holder that the stub inflates. The pre-IME listener goes on
            // both edit fields, so m_etFormula and m_etCell must already exist.
            m_oSheetKeypadManager = new UiSheetKeypadManager(this, R.id.holder_layout_bottom);
            m_oSheetKeypadManager.setOnSheetKeypadListener(m_OnSheetKeypadListener);
            m_etFormula.setOnKeyPreImeListener(m_oOnKeyPreImeListener);
            ((PreImeEditText)m_etCell).setOnKeyPreImeListener(m_oOnKeyPreImeListener);
        }
    }
    
    protected boolean onPreImeBackKeyPressed() {
        // Back is consumed only when the keypad is open: the keypad is hidden and the edit is
        // committed in place (6).
        if(m_oSheetKeypadManager.isKeypadShowing()) {
            hideSheetKeypad();
            commitCellEditing(6);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(int a_nPosX, int a_nPosY) {

        // A long press reaches the engine only during editing or range picking. Range picking sets
        // edit mode 16, and other editing sets mode 2.
        if(m_oSheetCoreStatusHelper.isEditMode() || m_oSheetCoreStatusHelper.isSelectionFunctionMode()) {
            if(m_oSheetCoreStatusHelper.isSelectionFunctionMode()) {
                m_oSheetCoreStatusHelper.setEditMode(16);
            } else {
                m_oSheetCoreStatusHelper.setEditMode(2);
            }
            m_oCoreInterface.sendHidLongEvent(a_nPosX, a_nPosY);
        }
    }

    public boolean checkCommitRule() {
        boolean bResult = false;

        // Empty text never commits.
        if(m_etFormula.getText().length() == 0) {
            return bResult;
        }

        {
            char ch;

            // When the caret is a single point not at the end, the character before it decides: it
            // is the first character when the caret is at 0. A '(' blocks the commit. Example:
            // "=SUM(A1)" with the caret at 5 has '(' before it, so the result is false.
            if(m_etFormula.getSelectionStart() == m_etFormula.getSelectionEnd() && m_etFormula.getSelectionStart() < m_etFormula.length()) {

                if(m_etFormula.getSelectionStart() > 0) {
                    ch = m_etFormula.getText().toString().charAt(m_etFormula.getSelectionStart() - 1);

                } else {
                    ch = m_etFormula.getText().toString().charAt(0);
                }

                if(Integer.valueOf(ch) == '(') {
                    return bResult;
                }
            }
        }

        {
            // Otherwise the last character decides: a digit, an ASCII letter or ')' allows the
            // commit. Example: "=A1+" ends with '+' and gives false, while "=A1+B2" ends with '2'
            // and gives true.
            char last = m_etFormula.getText().toString().charAt(m_etFormula.length() - 1);
            int ich = Integer.valueOf(last);

            if(ich >= '0' && ich <= '9') {
                bResult = true;

            } else if(ich >= 'A' && ich <= 'Z') {
                bResult = true;

            } else if(ich >= 'a' && ich <= 'z') {
                bResult = true;

            } else if(ich == ')') {
                bResult = true;
            }
        }

        return bResult;
    }
    
    public void syncKeypadWithSelectedCellFormat() {
        // Queries fresh format info from the engine rather than reading the cached
        // m_oCellFormatInfo.
        EV.SHEET_FORMAT_INFO oSheetFormatInfo = getCoreInterface().getSheetFormatInfo();
        // Format code 6 selects the percentage button and code 3 the accounting button. Any other
        // format clears the selection.
        if(oSheetFormatInfo.wFormat == 6) {
            m_oSheetKeypadManager.setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_CELL_FORMAT_PERCENTAGE, true);
        }  else if(oSheetFormatInfo.wFormat == 3) {
            m_oSheetKeypadManager.setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_CELL_FORMAT_ACCOUNTING, true);
        } else {
            m_oSheetKeypadManager.setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_NONE, false);
        }
    }
    
    private boolean isInsideCellRefIndicator(float a_fPosX, float a_fPosY) {
        boolean bRet = false;
        int[] anArea = mEvObjectProc.getSheetFormulaCursorRange();
        if(anArea != null) {                
            // The array holds one left, top, right, bottom group per reference indicator. Example:
            // 8 values give 2 rectangles, and values beyond a multiple of 4 are ignored. A point
            // on an edge counts as inside.
            int nCount = anArea.length / 4;
            for(int i = 0; i < nCount; i++) {
                if( (anArea[ (i * 4) + 0]) <= a_fPosX && (anArea[ (i*4) + 2 ]) >= a_fPosX &&
                        (anArea[ (i*4) + 1 ]) <= a_fPosY && (anArea[(i*4) + 3 ])>= a_fPosY) {
                    return true;
                }
            }
        }
        return bRet;
    
    }

    @Override
    public void onSheetViewTouched(MotionEvent event) {
        // Selection Function Mode로 진입하면 Touch하면 선택 Area 설정모드가 됨.
        if(m_oSheetCoreStatusHelper != null) {
            // During formula entry a touch commits only when checkCommitRule passes and either the
            // caret is at the end or a formula is being edited with a single-point caret. A touch
            // on a reference indicator keeps the edit open. A null event, as passed after menu
            // commits, skips the indicator check.
            if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_etFormula.isFormulaBeingEditted()) {
                if(m_etFormula != null && m_etFormula.isFocused()) {
                    if(m_etFormula.length() == m_etFormula.getSelectionStart() && m_etFormula.length() == m_etFormula.getSelectionEnd()) {
                        if(checkCommitRule()) {
                            if(event == null || false == isInsideCellRefIndicator(event.getX(), event.getY())){
                                commitCellEditing(6);
                            }
                        }
                    } else if(m_etFormula.isFormulaBeingEditted() && m_etFormula.getSelectionStart() == m_etFormula.getSelectionEnd()) {
                        if(checkCommitRule()) {
                            if(event == null || false == isInsideCellRefIndicator(event.getX(), event.getY())){
                                commitCellEditing(6);
                            }
                        }
                    }
                }
            } else {
                // Outside formula entry a touch returns to edit mode 1 and gives the surface
                // focus, unless the find/replace bar's field has focus.
                m_oSheetCoreStatusHelper.setEditMode(1);
                if(!m_oSurfaceView.isFocusable()) {
                    m_oSurfaceView.setFocusable(true);
                    m_oSurfaceView.setFocusableInTouchMode(true);
                }
                if((mFindReplaceActionModeCallback != null) && mFindReplaceActionModeCallback.isShow() && mFindReplaceActionModeCallback.isEditTextFocused()){
                }
                else{
                    m_oSurfaceView.requestFocus();
                }
            }
        }

        // Alignment Button Layout을 종료한다.
        m_oCellLayout.setVisibility(View.GONE);

        // AutoInput 가능 목록을 담고 있는 Layer 제거
        if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible()) {
            m_oFunctionAutoCompletePopup.show(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int nMenuID;
        // Records which menu was inflated (1 for view mode, 0 for edit mode). onPrepareOptionsMenu
        // and onMenuOpened act only while the view mode still matches it.
        if(getViewMode() == 1) {
            m_nCreateOptionMenu = 1;
            nMenuID = R.menu.sheet_editor_viewmode_activity;
        } else {
            m_nCreateOptionMenu = 0;
            nMenuID = R.menu.sheet_editor_activity;
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(nMenuID, menu);
        m_oMenu = menu;
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean bResult = false;
        // With a mismatched menu the base class is not called and false is returned, so the menu
        // is not shown.
        if(getViewMode() == m_nCreateOptionMenu) {
            if(false == m_bisConfigurationChanged) {
                // when a menu is selected, hide Android IME
                m_oSheetKeypadManager.hideCurrentKeypad();

                // hide Formula Auto Input popup
                hideInlinePopup();

                if(m_etFormula.isFormulaBeingEditted()) {
                    commitCellEditing(6);

                } else if(isEditingCell()) {
                    // commit cell edit status to Core
                    m_oCoreInterface.sendSheetInputField(6);
                    onSheetViewTouched(null);
                }
            } else {
                m_bisConfigurationChanged = false;
            }
            bResult =  super.onPrepareOptionsMenu(menu);
        }
        return bResult;
    }
    
    @Override
    protected void refreshOptionsMenu() {
        super.refreshOptionsMenu();
        // if menu is ready
        if(m_bLoadComplete && m_oMenu != null && m_oMenu.findItem(R.id.insert) != null) {
            // Runs only once the document is loaded and the inflated menu contains an insert item.
            // Protection, a password or a pivot table gives the protected menu; an open edit
            // disables all items.
            boolean bSheetProtected = m_oCoreInterface.isProtectSheet();
            if(bSheetProtected || m_oCoreInterface.isPasswordDoc() || IsPivotTableInSheet()) {
                // when doc is protected
                OnProtectedMenu();
            } else {
                if(m_etFormula.isFormulaBeingEditted() || isEditingCell()) {
                    OnDisableAllMenu();
                } else {
                    OnEnableMenu();
                }
            }
            // On a protected sheet, a find/replace bar in find mode 1 is switched with
            // onFindModeChanged(false).
            if((mFindReplaceActionModeCallback != null) && bSheetProtected && mFindReplaceActionModeCallback.isShow() && mFindReplaceActionModeCallback.getCurrentFindMode() == 1) {
                mFindReplaceActionModeCallback.onFindModeChanged(false);
            }
        }
    }
    
    @Override
    public boolean onMenuOpened(int a_nFeatureId, Menu a_oMenu) {
        boolean bResult = false;
        
        if(getViewMode() == m_nCreateOptionMenu) {
            if(false == m_bisConfigurationChanged) {

                // when a menu is selected, hide Android IME
                m_oSheetKeypadManager.hideCurrentKeypad();

                // hide Formula Auto Input popup
                hideInlinePopup();

                // formula 입력 중이면 formula를 먼저 commit
                if(m_etFormula.isFormulaBeingEditted()) {
                    commitCellEditing(6);
                } else if(isEditingCell()) {
                    // commit cell edit status to Core
                    m_oCoreInterface.sendSheetInputField(6);
                    onSheetViewTouched(null);
                }
            } else {
                m_bisConfigurationChanged = false;
            }
            bResult = super.onMenuOpened(a_nFeatureId, a_oMenu);
            
        }
        
        return bResult;
    }

    @Override
    protected void onEditViewModeChanged() {

        // An open text-box edit is saved and closed before the base class switches mode.
        if(mTextboxEditText != null && mSheetTextbox != null && m_oSheetCoreStatusHelper != null) {
            if(m_oSheetCoreStatusHelper.IsEditInTextboxMode()) {
                SheetInputTextboxText();
                SheetTextboxHide();
            }
        }
        super.onEditViewModeChanged();
        setActionBarBackground();
        if(isViewerMode()) {
            hideSheetKeypad();
            showFunctionbar(false);
        } else {
            showFunctionbar(true);
        }
        m_oSheetbar.onEditViewModeChanged(isViewerMode());
    }

    protected void showFunctionbar(boolean a_bShow) {
        // Messages 0 and 1 to the formula bar's handler show and hide the bar. When shown with no
        // selected column (nCol1 == -1), the bar stays disabled.
        if(a_bShow) {
            m_oFormulaBar.getHandler().sendEmptyMessage(0);
            m_oFormulaBar.toggleOkBtnCarriageReturnBtn();
            // FormulaBar 초기화
            if(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1) {
                m_oFormulaBar.setEnable(false);
            }
        } else {
            m_oFormulaBar.getHandler().sendEmptyMessage(1);
        }
    }
    
    public int getSelectedObjectType() {
    	
    	return mEvObjectProc.getObjectType();
    }
    
    private boolean isFreezeAvailable() {
        boolean bResult = true;
        // Returns true when the sheet is already frozen or the object type is 11 or 12. Otherwise
        // it needs object type 1 with cell info from the engine.
        if(!m_oCoreInterface.isFreezeSheet() &&
                (mEvObjectProc.getObjectType() != 11) &&
                (mEvObjectProc.getObjectType() != 12)) {
            if(mEvObjectProc.getObjectType() != 1) {
                bResult = false;
            } else {
                EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
                if(oCellInfo == null){
                    bResult = false;
                }
            }
        }
        return bResult;
    }
    
    @Override
    public void showPropertyEditFragment() {
        
        final boolean bShowIndentUI = true;
        boolean bMultiObjSelected = false;
        
        // Does nothing when the panel is already open or resume has not finished.
        if(isShowPropertyEditFragment() || m_bIsFinishedResume == false)
        {return;}
        
        int nXmlConfigration = 0;
        
        switch(mEvObjectProc.getObjectType()) {
            case 1:
            case 11:
            case 12:
                nXmlConfigration = R.xml.sheet_cell_property_configuration;
                break;
                
            case 5:
            	if(m_oCoreInterface.getDocumentExtType() == 5){
            		nXmlConfigration = R.xml.common_image_property_no_style_conguration;
            	} else {
            		nXmlConfigration = R.xml.common_image_property_configuration;
            	}
                break;
                
            case 6:
            case 7:
                nXmlConfigration = R.xml.sheet_shape_property_configuration;
                break;
                
            case 8:
            	final CoCoreChartProperty.ChartProperty chartProperty =  getCoreInterface().getChartProperty();
            	final EV.RANGE chartRange = chartProperty.oRange;
            	// A chart range whose four bounds are all -1 selects the multi-chart
            	// configuration.
            	if( chartRange != null &&
            		chartRange.nCol1 == -1 && chartRange.nRow1 == -1 && chartRange.nCol2 == -1 && chartRange.nRow2 == -1){
            		// 멀티 차트 선택 
                	nXmlConfigration = R.xml.sheet_multi_chart_property_configuration;
            	} else {
            		// 단순 차트 선택
                	nXmlConfigration = R.xml.sheet_chart_property_configuration;
            	}
                break;
                
            case 9:
            case 96:
                nXmlConfigration = R.xml.common_line_property_configuration;
                break;
                
            case 31:
                bMultiObjSelected = true;
                break;
            
            // Other object types open no panel.
            default:
                return;
                
        }
       
       if(bMultiObjSelected) {
           
           final int nMultiObjCount = mEvObjectProc.getMultiInfo().nObjectCount;
           
           boolean bIsCompatible = true;
           boolean bHasLine = false;
           boolean bHasShape = false;
           
           // Lines (types 9 and 96) and shapes (6 and 7) cannot be mixed, and any type 5 or 8 ends
           // the loop as incompatible. Example: {6, 7} gives the multi-shape panel, {9} the
           // multi-line panel, and {9, 6} or {6, 8} the generic panel. Items of other types leave
           // both flags unchanged.
           for(int i = 0; i < nMultiObjCount && bIsCompatible == true; i++) {
               switch(mEvObjectProc.getMultiInfo().mMultiItems[i].mObjectType) {
               
               case 9:
               case 96:
                   if(bHasShape == true) {
                       bIsCompatible = false;
                       break;
                   } else {
                       bHasLine = true;
                   }
                   break;
               case 6:
               case 7:
                   if(bHasLine == true) {
                       bIsCompatible = false;
                       break;
                   } else {
                       bHasShape = true;
                   }
                   break;
                   
               case 5:
                   bIsCompatible = false;
                   bHasShape = bHasLine = false;
                   break;
               case 8:
                   bIsCompatible = false;
                   bHasShape = bHasLine = false;
                   break;
                   
               default:
                    
               }
           }
           
           if(bIsCompatible && bHasShape) {
               nXmlConfigration = R.xml.sheet_multi_shape_property_configuration;
           } else if(bIsCompatible && bHasLine){
               nXmlConfigration = R.xml.common_multi_line_property_configuration;
           } else {
               nXmlConfigration = R.xml.common_multi_property_configuration;
           }
       }
        
        // 프로퍼티 종류와 어댑터를 설정하고 불러온다.
        m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
        // The core interface gets the object type and count before the fragment is built. The
        // property view factory is prepared only on first use.
        m_oCoreInterface.setMultiObjectCount(mEvObjectProc.getMultiObjCount());
        
        if(m_PropertyViewFactory == null) {
            OnPreparePropertyViewFactory();
        }
        
        UiPropertyEditFragment dialog = UiPropertyEditFragment.newInstance(
                nXmlConfigration,
                false,
                bShowIndentUI,
                m_PropertyViewFactory);
        
        dialog.show(getFragmentManager(), "PropertyEditFragment");
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// 액션 모드 사용 중에는 메뉴 실행을 무시한다.
		if(isActionModeEnabled())
			return false;
		
		// 진행 중에는 메뉴아이템 동작을 막는다.
		if(true == g_bProgressFlag)	{
			return false;
		}
		
        // Before any action a pending image crop is applied, the property panel closed, any cell
        // or formula edit committed and an open text-box edit saved, so each menu action sees
        // committed data.
        if (isImageMaskMode()) {
            m_oCoreInterface.setApplyCrop();
            doneImageMaskMode();
        }

        // 주 메뉴 눌렀을때 속성창은 닫아 줘야 한다.
        hidePropertyEditFragment();
		
		// 주 메뉴 눌렀을때 수식 입력 도중이면.. commit 시켜 준다.
		if(m_etCell	!=	null	&&	m_etFormula	!=	null	&&	m_oSheetCoreStatusHelper	!=	null	&& 
				(m_etFormula.isFocused()	|| m_oSheetCoreStatusHelper.isSelectionFunctionMode()))	{	
            if (m_etFormula.isFormulaBeingEditted())
                commitCellEditing(6);
            else if (isEditingCell()) {
                m_oCoreInterface.sendSheetInputField(6);
                onSheetViewTouched(null);
            }
		}

        if(mTextboxEditText != null && mSheetTextbox != null && m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.IsEditInTextboxMode()) {
            SheetInputTextboxText();
            SheetTextboxHide();
        }
		
		int itemId = item.getItemId();	
		if(itemId == R.id.undo) {
			// Undo and redo set g_bProgressFlag, which blocks further menu actions until a message
			// handler clears it, for example the MSG_THUMBNAIL_UNREDO cases.
			g_bProgressFlag = true;
			m_oCoreInterface.unDo();
		} else if(itemId == R.id.redo) {
			g_bProgressFlag = true;
			m_oCoreInterface.reDo();
		} else if(itemId == R.id.insert) {
            m_oSheetKeypadManager.hideCurrentKeypad();
			createInsertMenu();
		} else if(itemId == R.id.change_mode) {
			changeEditViewMode(getViewMode() == 1 ? 0 : 1, 2);
		} else if(itemId == R.id.find_replace) {
			if(getViewMode() == 1)
				startActionMode(mFindActionModeCallback);
			else
				mFindReplaceController.show();
		} else if(itemId == R.id.edit) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            if (!m_oCoreStatusHelper.canEditProperty())
                showToast(R.string.string_panel_edit_disabled, Toast.LENGTH_LONG);
            else
                showPropertyEditFragment();
		} else if(itemId == R.id.protect_sheet) {
			// After protection is toggled, the tab bar's editable state follows it and the bar is
			// rebuilt. The toast names the sheet at getTotalSheetIndex.
			m_oCoreInterface.setSheetProtection();
			if(null != m_oSheetbar) {
				m_oSheetbar.setSheetEditable(!m_oCoreInterface.isProtectSheet(), m_oCoreInterface.getSheetInfo().nCurrentSheetIndex);
				m_oSheetbar.constructSheetbar();
				if(m_oCoreInterface.isProtectSheet()) {
					showToast(m_oSheetbar.getSheetItem().get(m_oSheetbar.getTotalSheetIndex()).m_aszSheetName+" "+getResources().getString( R.string.string_sheet_protect_toast ),Toast.LENGTH_LONG);
				}else{
					showToast(m_oSheetbar.getSheetItem().get(m_oSheetbar.getTotalSheetIndex()).m_aszSheetName+" "+getResources().getString( R.string.string_sheet_unprotect_toast ),Toast.LENGTH_LONG);
				}
			}
			refreshOptionsMenu();
		} else if(itemId == R.id.freeze_frame) {
			m_oCoreInterface.setFixFrame();
		} else if(itemId == R.id.recalculate) {
            m_oCoreInterface.recalculate();
            m_oHandler.sendEmptyMessage(MSG_SHEET_RECALCULATED);
        } else if (itemId == R.id.sort){
        	UiSheetSortDlg oSheetSortDlg = new UiSheetSortDlg(this);
        	UxPopupPositionHelper.getInstance().setSelectedObjectArea(getObjectHandler().getActuallObjectRect());
        	oSheetSortDlg.createView();
        } else if (itemId == R.id.column_width) {
        	UiColumnWidthDialog oColumnWidthDlg = new UiColumnWidthDialog(this);
        	oColumnWidthDlg.createView();
        	oColumnWidthDlg.show(true);
        } else if (itemId == R.id.row_height) {
        	UiRowHeightDialog oRowHeightDlg = new UiRowHeightDialog(this);
        	oRowHeightDlg.createView();
        	oRowHeightDlg.show(true);
        	} else if (itemId == R.id.filter) {

        		// If filtering was off and is still off after the toggle, the engine did not
        		// accept the range, and an error toast is shown.
        		boolean IsSheetFilter = this.m_oCoreInterface.getIsSheetFilterEnable();
        		this.m_oCoreInterface.setSheetFilter();
				if( !IsSheetFilter && !m_oCoreInterface.getIsSheetFilterEnable() )
        		{
            		showToast(getString(R.string.string_cloudprint_err_range), Toast.LENGTH_SHORT);
        		}
			
		}
        // If a flick was in progress, clearing its status posts MSG_SHEET_EDIT_CELL_START, and the
        // engine then gets an empty press event.
        if (getFlickingStatus()) {
            setOnFlickingStatus(false);
            m_oCoreInterface.sendSheetEmptyPressEvent();
        }
		
		// 부모 클래스에도 메뉴 선택을 알린다.
		super.onOptionsItemSelected(item);
		// Always returns true, including for items only the base class handles.
		return true;

	}
	
	@Override
	public void insertSymbol(int a_wCode)
	{
		// Character.toChars turns the code point into one char or a surrogate pair.
		char[] cCode = Character.toChars(a_wCode);
		String strSymbol = new String(cCode);
		
		if (strSymbol.equals("") == false)
		{
			// Object type 1 takes the code through inputChar. Types 6 and 7 append the symbol to
			// the text-box text only when the engine reports a sheet text box, and other types go
			// through CharInsert.
			if (mEvObjectProc.getObjectType() == 1 )
			{
				m_oCoreInterface.inputChar(a_wCode);
			}	
			else if ( mEvObjectProc.getObjectType() == 6 || mEvObjectProc.getObjectType() == 7 )
			{
				if(m_oCoreInterface.isSheetTextBox())
				{
					String strText = m_oCoreInterface.getTextBoxTextInSheet();
	
					if( strText == null){
						m_oCoreInterface.setTextBoxTextInSheet(strSymbol);
					} else {
						m_oCoreInterface.setTextBoxTextInSheet(strText + strSymbol);
					}
				}
			}
			else {
				m_oCoreInterface.CharInsert(0, a_wCode, 0);
			}
		}
	}

	public void cancelCellInputEdit() {
        // 수식바 초기화
        m_etFormula.setFormulaBeingEditted(false);
        m_oSheetCoreStatusHelper.setEditMode(1);
        // Sends confirm code 1 rather than the 6 used by commitCellEditing. m_nFormulaSheetIndex
        // is left as it is.
        m_oCoreInterface.sendSheetInputField(1);

        m_oSheetbar.show(true);
        m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
        onSheetViewTouched(null);
    }	
	
	@Override
	public void onBackPressed() {
        // Set even when the lock or an unfinished load makes the method return early.
        mIsPausedByOnBackPressed = true;
		// One step runs per press, in this order: keypad, text box, drawing suggestion popup,
		// inline popup, tab rename, drawing toolbar, formula cancel, fragment back stack, selected
		// object. The engine closes only when nothing applies and no close confirmation is shown.
		if(m_bBackpressLock || !m_bLoadComplete)
			return;
		
		if ( m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing() ) {
			hideSheetKeypad();
        }
        else if(m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.IsEditInTextboxMode()) {
            SheetInputTextboxText();
            SheetTextboxHide();
        }
		else
		{
            if ( m_oEditorDrawingToolbar != null )
            {
                ShapeDrawingView sdv = m_oEditorDrawingToolbar.getShapeDrawingView();
                if ( sdv != null && sdv.isShowSuggestPopup() )
                {
                    sdv.dismissPopup();
                    return;
                }
            }
            if ( mInlinePopup != null && mInlinePopup.isShow() )
            {
                mInlinePopup.hide();
            }
            else if ( m_oSheetbar.isRenameMode() )
            {
                // Back during a rename keeps the old sheet name.
                m_oSheetbar.setOldNameCommit(true);
                m_oSheetbar.endRenameEditMode();
            }
            else if ( m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing() )
            {
                toggleDrawingOnOff();
            }
            // 백버튼으로 수식 입력 취소
            else if ( (m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.isEditFormulaBarMode() ) || m_etFormula.isFormulaBeingEditted() ||(m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.getEditMode() == 8) )
            {
                cancelCellInputEdit();
            }
            else if( getFragmentManager().getBackStackEntryCount() > 0 )
            {
            	// Popping a fragment also gives focus back to the surface and recalculates the
            	// sheet.
            	getFragmentManager().popBackStack();
            	getSurfaceView().requestFocus();
            	m_oCoreInterface.recalculate();
            }
            else if ( !releaseObject() && showCloseConfirm() == false )
            {
                // The engine is closed before the file option is handled, and the base
                // onBackPressed runs last.
                m_oCoreInterface.closeEngine();
                switch( m_nFileOption )
                {
                // Web documents (temporary copies) are deleted after the engine is closed and before the
                // activity finishes.
                case OPTION_WEB_FILE:   // 임시 문서는 삭제
                    m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                    FmFileUtil.deleteFile(m_strOpenPath);
                    break;

                case OPTION_NEW_FILE:
                    // 문서의 옵션 초기화
                    m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                    break;

                case OPTION_NEW_TEMPLATE_FILE:
                    m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                    break;
                }
                super.onBackPressed();
            }
		}
	}
	
	@Override
	public void onPause()
	{
		CoLog.i("[Document]", null);
		
        // When the surface has focus and the text keypad is not open, default focus moves to the
        // formula bar.
        if (m_oSurfaceView.isFocused() && !(m_oSheetKeypadManager.getCurrentKeypad() == UiSheetKeypadManager.SHEET_KEYPAD_TEXT && m_oSheetKeypadManager.isKeypadShowing())) {
            m_oFormulaBar.requestDefaultFocus();
        }

        // An edit in the formula field with the keypad open is committed and the keypad hidden
        // before the pause.
        if (m_etFormula.isFocused() && m_oSheetKeypadManager.isKeypadShowing()) {
            commitCellEditing(6);
            m_oSheetKeypadManager.hideCurrentKeypad();
        }

        if (m_oMenu != null) {
            m_oMenu.close();
        }

		super.onPause();
		
	}
	
	@Override
	public void onResume()
	{
		CoLog.i("[Document]", null);

		// The tab bar is refreshed before super.onResume. A keypad still marked as showing is
		// reopened through showSheetKeypad, which checks protection and pivot tables again.
		updateSheetbar();
        if ( m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing() ) {
            showSheetKeypad();
        }
		super.onResume();
		
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		
		switch ( a_eCommand )
		{
		case eUC_File_SaveDialog_Dismiss:
		{
			// Dismissing the save dialog cancels every pending follow-up, including closing.
			mbPrintSave = false;
			mbSendSave = false;
			m_bSavingOnClose = false;
			mbSendEmailSave = false;
			break;
		}
		
		case eUC_File_SaveAs: 	{
			
			String strFullPath = new String((String)a_aoArgs[0]);
			
			if( m_oCoreInterface != null )
			{
				// The path is recorded and progress shown; MSG_SAVE_DOCUMENT_RESULT finishes the
				// save.
				setSavePath(strFullPath);
				
				// 저장 중 로딩바 표시.
				showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);		
				m_oCoreInterface.saveDocumentAs(this, strFullPath);							
			}
			
			break;	
		}
		
		case eUC_File_SaveAsOverwite:
		{
			setSavePath(m_strOverwritePath);
			
			// 저장 중 로딩바 표시.
			showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
			m_oCoreInterface.saveDocument(this, m_strOverwritePath);
			break;
		}
		
		case eUC_File_SaveWebUpload: {
            String strFullPath = new String((String)a_aoArgs[0]);
			
			setWebUploadSavePath(strFullPath);
			break;
		}

		case eUC_Doc_Close_Save_Confirm:
		{
			// A document matching any of these checks is closed through Save As. m_bSavingOnClose
			// is set only when this call opens the dialog, not when it is already showing.
			if( isGuideFile() || isNewFile() || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bPreviewTempFile || FmFileUtil.isFormatDocumentsType(m_strOpenPath) || m_bBroadcastMode || isRestoreFile() || Utils.isExtSdCardPathOnKK(m_strOpenPath) )	
			{
				if (m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow())
				{
					doSaveAs();
					
					// m_bSavingOnClose marks that closing follows this save.
					// eUC_Doc_Close_Save_No then only closes the engine.
					m_bSavingOnClose = true;
				}
				
			} else {
				if(m_oCoreInterface != null) {
					// Password documents always go through Save As, and the rest save in place;
					// closing follows the save in both cases.
					if(m_bPasswordDoc) {
						doSaveAs();
					} else {
						onSave();
					}
				}
				
				m_bSavingOnClose = true;
			}
			break;
		}
		
		case eUC_Doc_Close_Save_No:
		{
			if( m_bSavingOnClose )
			{
                mIsPausedByDontSave = true;
				m_oCoreInterface.closeEngine();
			}
			  else
			{
				// Without a pending save-and-close, a restore file is deleted, then the engine
				// closes and the activity finishes.
				if ( isRestoreFile() ) {
					File file = new File ( m_strOpenPath );
					file.delete();
				}
				m_oCoreInterface.closeEngine();
				finish();			
			}
			break; 
		}
		
		case eUC_Doc_Close_Save_Cancel:
		{
			m_bSavingOnClose = false;
			onSaveConfirmCancel();
			break; 
		}
		
		case eUC_Doc_Edit_Print_Save_Confirm:
		{
			// The print and send confirmations set their flag and open the one shared
			// UiFileSaveDialog. The default folder depends on the kind of file.
			mbPrintSave = true;
			
			if ((m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow()))
			{
				if (m_oFileSaveDialog == null)
				{
					m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
				}
								
				if ( isNewTemplateFile() )
				{
                     m_oFileSaveDialog.setDefaultSavePath( m_strCurrentPath );
					
				}
				else if ( isRestoreFile() ) {
			         m_oFileSaveDialog.setDefaultSavePath( FmFileUtil.getDefaultFolderPath(this) );
			         
				}
                else
                {
                	 m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath ) );
                }
				
				m_oFileSaveDialog.createView();
				m_oFileSaveDialog.registerCommandListener(this);
				m_oFileSaveDialog.show(true);
			}
			
			break; 
		}
		
		case eUC_Doc_Edit_Send_Save_Confirm:
		{
			mbSendSave = true;
			
			if ((m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow()))
			{
				if (m_oFileSaveDialog == null)
				{
					m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
				}
				
				if ( isNewTemplateFile() || isNewFile() || isWebFile() || isGuideFile() || isRestoreFile())
				{
					m_oFileSaveDialog.setDefaultSavePath( FmFileUtil.getDefaultFolderPath(this) );
				}
				else
				{
					m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath ) );
				}				
			
				m_oFileSaveDialog.createView();
				m_oFileSaveDialog.registerCommandListener(this);
				m_oFileSaveDialog.show(true);
			}
			
			break; 
		}
		
		case eUC_Save_to_2003_format_Confirm:	{
			// 확장자가 4글자이면 마지막 글자를 뺀 경로의 파일이 있는지 확인한다.
			String szExt = FmFileUtil.getFileExtString(m_strOpenPath);
			
			// Example: "/d/book.xlsx" has a 4-letter extension, so "/d/book.xls" is checked. If
			// that file exists, the user is asked to overwrite and the save goes there through
			// eUC_File_SaveAsOverwite.
			if(szExt.length() ==4)
			{
				//잘못된 확장자의 파일이 있는지 체크
				String szTmpFilePath = m_strOpenPath.substring(0, m_strOpenPath.length() - 1);
				if(FmFileUtil.isExist(szTmpFilePath))
				{
					//이미 존재하는 파일이다. overwrite여부를 확인
					CoNotification.Confirm( this, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAsOverwite);
					m_strOverwritePath = szTmpFilePath;
					break;
				}
			}
			
			// With no conflicting file, the document saves to its open path.
			setSavePath(m_strOpenPath);

			// 저장 중 로딩바 표시.
			showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
			m_oCoreInterface.saveDocument(this, m_strOpenPath);
			break;	
		}
		}
	}

	public void syncPageIndex(int a_nIndex)
	{
		// Callers pass a 1-based page number, as MSG_SEARCH_MOVE does by adding 1 to the sheet
		// index.
		m_oViewerCB.changeCurrentPageIndex(a_nIndex);
	}
	
	public void setInitText(CharSequence text) {
		setInitText(text, text);
	}
	
	public void setInitText(CharSequence cell, CharSequence formula) {
		String  szText = cell.toString();
		m_etCell.setText(szText);

		szText = formula.toString();
		m_etFormula.setText(szText);
		// The formula caret is placed at the end of the new text.
		m_etFormula.setSelection(szText.length());
	}
	
	public void makeCellEdit(Boolean isCell) {
		// Any pending long click is cancelled, so starting an edit is not followed by a long-press
		// action.
		getSurfaceView().cancelPerformLongClick();
		
		if( cellInlineEditStyle() ) {

            // 소프트 키보드를 올린다.
			if (( getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS || !m_bForceStartCellEditing ) && !m_etFormula.isFocused() ) {
				m_etFormula.requestFocus();
			}
			// Focus moves to the formula field only when the cell needed styling, the field does
			// not have focus yet, and either no hardware keyboard is present or editing was not
			// forced. The force flag is cleared after every styled call.
			m_bForceStartCellEditing = false;
		}
	}

    protected boolean cellInlineEditStyle() {
        // Returns false when both font and fill colours are 0, and then applies only a white
        // background. Otherwise it copies bold, underline, strike-through, italic, colours and
        // size onto the inline box, sizes it and returns true.
        m_oCellFormatInfo = m_oCoreInterface.getSheetFormatInfo();

        boolean nRet = false;
        if(m_oCellFormatInfo.dwFontColor == 0 && m_oCellFormatInfo.dwFillColor == 0) {
            if(m_etCell != null){
                m_etCell.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Clearing to 0 drops flags left over from the previous cell before the new ones are
            // added. The box accepts at most 1024 characters.
            m_etCell.setPaintFlags(0);
            m_etCell.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
            m_etCell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});

            if(m_oCellFormatInfo.bBold != 0)
                m_etCell.setPaintFlags(m_etCell.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

            if(m_oCellFormatInfo.bUnderLine != 0)
                m_etCell.setPaintFlags(m_etCell.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            if(m_oCellFormatInfo.bStrikeout != 0)
                m_etCell.setPaintFlags(m_etCell.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if(m_oCellFormatInfo.bItalic != 0)
                m_etCell.setTypeface(m_etCell.getTypeface(), Typeface.ITALIC);

            m_etCell.setPaintFlags(m_etCell.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
            m_etCell.setTextColor(m_oCellFormatInfo.dwFontColor);

            // A fill colour of 0 is drawn as white.
            if(m_oCellFormatInfo.dwFillColor == 0)
                m_etCell.setBackgroundColor(Color.WHITE);
            else
                m_etCell.setBackgroundColor(m_oCellFormatInfo.dwFillColor);

            makeCellRect(false);
            m_etCell.setPadding(0, 0, 0, 0);
            nRet = true;
        }
        return nRet;
    }

	protected void makeCellRect(boolean a_bMove)
	{
		int widthMargin = Utils.dipToPixel(this, 2.0f);
		int heightMargin = Utils.dipToPixel(this, 5.0f);
		
		m_oCellFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		// A range with no height clears m_bMakeCellInit, and moveCellInlineEdit then hides the box
		// once.
		if(m_oCellRangeInfo.tActiveRange.nBottom <= m_oCellRangeInfo.tActiveRange.nTop)
		{
			m_bMakeCellInit = false;
        }

        // Example: a ratio of 10000 gives zoomRatio 100 and a factor of 2.0, so font size 10
        // becomes (10 + 1) * 2 = 22 dip. Integer division drops remainders, so 9950 gives 99.
        int zoomRatio = m_oCoreInterface.getCurrentZoomRatio() / 100;
        int nCoreFontSize = m_oCellFormatInfo.nFontSize+1;
        Float nUiFontSize = nCoreFontSize * (zoomRatio/100.f*2.f);
        m_etCell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nUiFontSize.intValue());
		// Width and height come from the engine's edit-text range plus margins of 2 dp and 5 dp.
		int nWidth = m_oCellRangeInfo.tEditTextRange.nRight - m_oCellRangeInfo.tEditTextRange.nLeft + widthMargin;	
		int nHeight = m_oCellRangeInfo.tEditTextRange.nBottom - m_oCellRangeInfo.tEditTextRange.nTop + heightMargin;
			
		int nMinWidth = nWidth;
		int nMinHeight = nHeight;

        Point outSize = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        display.getSize(outSize);

		if(nWidth > 0 && nHeight > 0) {
			// A wrapped cell cannot grow past its own width. Other cells can grow up to the
			// screen's right edge, measured from the active range's left.
			if(m_oCellFormatInfo.bWrap)
				m_etCell.setMaxWidth(nMinWidth);
			else{
                m_etCell.setMaxWidth(outSize.x - (m_oCellRangeInfo.tActiveRange.nLeft) + widthMargin);
            }

			m_etCell.setMinimumWidth(nMinWidth);
			m_etCell.setMinimumHeight(nMinHeight);
			// This only brings m_nBeforeOrientationState up to the current orientation; the
			// condition decides when that happens.
			if (!a_bMove || m_etCell.length() == 0 || m_nBeforeOrientationState != m_nOrientationState)
			{
				m_nBeforeOrientationState = m_nOrientationState;
			}
		} else {
			// A non-positive size collapses the box to zero.
			m_etCell.setMinimumWidth(0);
			m_etCell.setMinimumHeight(0);
			m_etCell.setWidth(0);
			m_etCell.setHeight(0);
		}
	}

	
	public void moveCellInlineEdit()
	{
		int nAddLeft = Utils.dipToPixel(this, 4.0f);

		if(m_etCell != null && m_etFormula != null)
		{
			// The box is placed only while the formula field has focus.
			if(m_etFormula.isFocused() && m_etFormula.isFocused())
			{
				m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
				
				int l, t;
				l = 0;
				t = 0;
				
				makeCellRect(true);

				// For horizontal alignments 266 and 267, the box moves to the edit-text range only
				// when that range is wider than the active range; otherwise it stays at (0, 0).
				// For other alignments, the active range's corner is used when both of its
				// coordinates exceed 1, and the selected range's corner otherwise.
				if(m_oCellFormatInfo.wHorizontalAlignment == 266 || m_oCellFormatInfo.wHorizontalAlignment == 267)
				{
	            	int nCurrentCellWidth =  m_oCellRangeInfo.tEditTextRange.nRight - m_oCellRangeInfo.tEditTextRange.nLeft;			            		            	
					
	            	if(nCurrentCellWidth > ((m_oCellRangeInfo.tActiveRange.nRight - m_oCellRangeInfo.tActiveRange.nLeft)))
	            	{
	            		l = m_oCellRangeInfo.tEditTextRange.nLeft;
	            		t = m_oCellRangeInfo.tEditTextRange.nTop;
	            	}						
				}
				else
				{
					//선택된 셀이 붙어있는경우
	            	if(m_oCellRangeInfo.tActiveRange.nLeft > 1 && m_oCellRangeInfo.tActiveRange.nTop > 1)
	            	{
	            		l = m_oCellRangeInfo.tActiveRange.nLeft;
	            		t = m_oCellRangeInfo.tActiveRange.nTop;
	            	}
	            	else
	            	{
	            		l = m_oCellRangeInfo.tSelectedRange.nLeft;
	            		t = m_oCellRangeInfo.tSelectedRange.nTop;
	            	}
				}

	            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) m_oCellLayout.getLayoutParams();

	            // Both offsets are pulled back by 4 dp when they are larger than that, so a margin
	            // never goes below zero.
	            if(l > nAddLeft)
	            	l = l - nAddLeft;
	            
	            if(t > nAddLeft)
	            	t = t - nAddLeft;
	            
	            lp.setMargins(l, t, 0, 0);
	            m_oCellLayout.setLayoutParams(lp);  
	            
	            // The box is hidden while a formula is edited on a sheet other than its own, and
	            // once after makeCellRect reported no height.
	            if(m_nFormulaSheetIndex != -1 && m_oCoreInterface.getCurrentSheetIndex() != m_nFormulaSheetIndex && m_etFormula.isFocused() &&
	            	(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_etFormula.hasFormula()))	            	
	            {
	            	m_oCellLayout.setVisibility(View.GONE);
	            }
	            else if(m_bMakeCellInit == false)	//Key입력시 초기값 지정
	            {
	            	m_oCellLayout.setVisibility(View.GONE);
	            	m_bMakeCellInit = true;
	            }
	            else
	            	m_oCellLayout.setVisibility(View.VISIBLE);
	            
				// The box always ends up showing the formula field's current text.
				m_etCell.setText(m_etFormula.getText());
				m_oCellLayout.requestLayout();
			}	
		}
	}

    public void setIndicatorX(float a_nX)
	{

		// Places the tab drag indicator 4 dp left of a_nX and 5 dp above the surface view's
		// bottom.
		m_oSheetbarIndicator.setX(a_nX - Utils.dipToPixel(UxSheetEditorActivity.this, 4.0f));
		m_oSheetbarIndicator.setY(m_oSurfaceView.getBottom() - Utils.dipToPixel(this, 5.0f));
	}

    public void showSheetbarIndicator(boolean a_bShow)
	{
        if(a_bShow)
        	m_oSheetbarIndicator.setVisibility(View.VISIBLE);
        else
        	m_oSheetbarIndicator.setVisibility(View.GONE);
	}

    @Override
    public boolean processShortcutKey(View v, int action, int cmdkey, int subkey) {

        switch(subkey)
        {
        // add a sheet
        case KeyEvent.KEYCODE_F11 :
            // Shift+F11 adds a sheet at the current sheet index and refreshes the tab bar's cell
            // info.
            if(cmdkey == KeyboardHandler.SHIFT_KEY)
            {
                //get sheet index cell cursor.
                int nSheetIndex = m_oCoreInterface.getCurrentSheetIndex();
                m_oSheetbar.addSheet(nSheetIndex);
                m_oSheetbar.initializeSheetCellInfo();
                
                return true;
            }
        // When cmdkey is not 4 this case falls through to the default branch, so the base class
        // still handles every other key for subkey 141.
        default :
            return super.processShortcutKey(v, action, cmdkey, subkey);
        }
    }

    @Override
    public void sendDummyEvent() {
        // The surface becomes focusable again before the base sends its dummy event.
        toolbarDefocus();
        super.sendDummyEvent();
    }

    @Override
    public void toolbarDefocus()
    {
        m_oSurfaceView.setFocusable(true);
    }

	@Override
    protected void setGestureDetector(UxDocViewerBase.GestureStatus type)
    {
		// The viewer and free-draw detectors use the viewer object handler. The editor detector
		// uses the editor handler, the caret handler and m_oEventListener.
		switch(type)
		{
		case Viewer:
			m_oGestureDetector = new UxSheetViewerGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
			break;
		case Editor:
			m_oGestureDetector = new UxSheetGestureDetector(this, m_oSurfaceView, m_oEventListener, m_oCaretHandler, mEvObjectProc, this);
			break;
		case FreeDraw:
			m_oGestureDetector = new UxFreeDrawGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
			break;
		default:
			// Other types go to the base class and return before setGestureHandler is called here.
			super.setGestureDetector(type);
			return;
		}
        m_oSurfaceView.setGestureHandler(m_oGestureDetector);
    }

    @Override
    protected void onLoadComplete()
    {
        super.onLoadComplete();
        setActionBarBackground();
        // The engine's formula range settings need m_etFormula, which onCreate has already set up.
        initializeSheetEngine();

        if(m_oCoreStatusHelper == null)
        {
        	// The sheet status helper is created here, after loading, and both helper fields point
        	// to the same object.
        	m_oCoreStatusHelper = new UxSheetCoreStatusHelper(this, m_oClipBoard, mEvObjectProc);
        	m_oSheetCoreStatusHelper = (UxSheetCoreStatusHelper) m_oCoreStatusHelper;
        }

		if(m_bProcessingError == false)
        {
			// A new file and a new template file each delete the open path and post message MSG_REQUEST_FOCUS_SURFACE
			// after 500 ms; both checks run, so both may post.
			if(isNewFile())
			{
				// For both new files and new templates, the open path is deleted and the surface
				// is given focus 500 ms later.
				new BookClipHelper().DeleteFile(m_strOpenPath);						// 빈문서 생성 진입
				m_oHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_SURFACE, 500);
			}

            if(isNewTemplateFile())
            {
                new BookClipHelper().DeleteFile(m_strOpenPath);
                m_oHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_SURFACE, 500);
            }
			
			// View mode 1 hides the function bar and edit mode 0 shows it.
			if( getViewMode() == 1 )
			{
				showFunctionbar(false);
			}
			else if( getViewMode() == 0 )
			{
				showFunctionbar(true);
			}
			
			// Every sheet starts editable and the tab bar is built. From here on this activity
			// receives surface-size callbacks.
			m_oSheetbar.setSheetEditable(true, -1);
		    m_oSheetbar.constructSheetbar();
	        m_oSurfaceView.setOnSurfaceChangedListener(this);
            m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

            // In edit mode the zoom follows the file's zoom flag, or the FmSetting auto-fit
            // preference, which defaults to true.
            if (getViewMode() == 0) {
                SharedPreferences oPref = getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
                onChangeZoomMode(m_bOpenFileSetZoom || oPref.getBoolean("fm_setting_auto_fit", true));
            }
        }
    }

    @Override
    public void onTotalLoadComplete()
    {
    	super.onTotalLoadComplete();
    	m_oSheetbar.constructSheetbar();

    	// Without a search key from the opener, loading ends here.
    	if(m_sOpenSearchKey == null || m_sOpenSearchKey.length() == 0)
    		return;
    	
    	Runnable findnext = new Runnable()
		{
			
			@Override
			public void run()
			{
				m_oCoreInterface.findText(m_sOpenSearchKey, false, false, true, true);
				mFindReplaceController.show();
				mFindReplaceController.setFindEditText(m_sOpenSearchKey);
				
			}
		};

		// 100 ms after loading, the search runs and the find/replace bar opens with the key filled
		// in.
		new Handler().postDelayed(findnext, 100);
		
    }
    
    public void onAutoFiltered(int a_nCount, String[] a_szfilterObjArr,
			int a_nFocusedIndex, boolean[] a_baCheckedItemArr, int[] a_nCellPos)
	{
    	// A new filter dialog is built only when none is visible; a call while one is open is
    	// ignored.
    	if(m_oAutoFilterDlg == null || m_oAutoFilterDlg.isVisible() == false)
		{
    		m_oAutoFilterDlg = new UiAutoFilterDlg(this, a_szfilterObjArr, a_nFocusedIndex, a_baCheckedItemArr, a_nCellPos);
    		m_oAutoFilterDlg.createView();
    		m_oAutoFilterDlg.show(true);
		}
	}
    
    public void OnDisableAllMenu()
    {
    	if( m_oMenu != null )
    	{
    		// In edit mode the whole default group and the mode title are disabled, and the title
    		// is dimmed to 30% alpha. In view mode only find and freeze are disabled.
    		if( getViewMode() == 0 )
			{
    			titleEditViewMode.setEnabled(false);
    			titleEditViewMode.setAlpha(0.3f);
    			m_oMenu.setGroupEnabled(R.id.default_group, false);
			}
    		else if( getViewMode() == 1 )
    		{
    			m_oMenu.findItem(R.id.find_replace).setEnabled(false);
    			m_oMenu.findItem(R.id.freeze_frame).setEnabled(false);
    		}
			
    	}
    }
    
    public void OnEnableMenu()
    {
    	int objecttype = 0;
    	if(mEvObjectProc != null)
    		objecttype = mEvObjectProc.getObjectType();
    	
    	if( m_oCoreStatusHelper != null && m_oMenu != null )
        {
    		// Edit-mode items are touched only when the edit menu was inflated
    		// (m_nCreateOptionMenu 0), and view-mode items only when the view menu was.
    		if( getViewMode() == 0 && m_nCreateOptionMenu == 0)
			{
    			
    			titleEditViewMode.setEnabled(true);
    			titleEditViewMode.setAlpha(1.0f);
    			
    			m_oMenu.findItem(R.id.insert).setEnabled(true);
    			m_oMenu.findItem(R.id.change_mode).setEnabled(true);
    			m_oMenu.findItem(R.id.about).setEnabled(true);
    			m_oMenu.findItem(R.id.help).setEnabled(true);
    			
    			m_oMenu.findItem(R.id.undo).setEnabled(m_oCoreStatusHelper.canUndo());
    			m_oMenu.findItem(R.id.redo).setEnabled(m_oCoreStatusHelper.canRedo());
                m_oMenu.findItem(R.id.change_drawing_mode).setEnabled(true);

                if(m_oCoreStatusHelper.canEditProperty())
                    m_oMenu.findItem(R.id.edit).setEnabled(true);
                else
                    m_oMenu.findItem(R.id.edit).setEnabled(false);
                
            	// A password document keeps insert disabled.
            	if(m_oCoreInterface.isPasswordDoc())
            	{
            		m_oMenu.findItem(R.id.insert).setEnabled(false);
            	}
            	
            	m_oMenu.findItem(R.id.recalculate).setEnabled( true );
            	m_oMenu.findItem(R.id.sort).setEnabled( m_oSheetCoreStatusHelper.canSort() );
            	
            	setCheckedMenuItem(R.id.protect_sheet, m_oCoreInterface.isProtectSheet());
            	// Protect is enabled only while the sheet is not protected.
            	m_oMenu.findItem(R.id.protect_sheet).setEnabled((!m_oCoreInterface.isProtectSheet()));
            	
            	setCheckedMenuItem(R.id.filter, m_oCoreInterface.getIsSheetFilterEnable());
            	// Filter needs a selection, meaning nCol1 > -1.
            	m_oMenu.findItem(R.id.filter).setEnabled(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 > -1  ? true : false);
            	
            	setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
            	// Freeze follows isFreezeAvailable, and its title follows the current frozen
            	// state.
            	m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
            	
            	m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find_n_replace);
            	m_oMenu.findItem(R.id.find_replace).setEnabled(true);
			}
    		else if( getViewMode() == 1 && m_nCreateOptionMenu == 1)
    		{
    			setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
            	m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
            	    			
            	m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find);
            	m_oMenu.findItem(R.id.find_replace).setEnabled(true);

                m_oMenu.findItem(R.id.change_drawing_mode).setEnabled(true);
    		}
    			
        }
		
        // Runs even when the menu is not ready. The formula bar is enabled only when no cell edit
        // is open, the object is neither type 8 nor 5, and neither the find/replace bar nor the
        // drawing toolbar is showing.
        if(!isEditingCell() && objecttype != 8 && objecttype != 5 &&
		   (mFindReplaceActionModeCallback == null || !mFindReplaceActionModeCallback.isShow()) &&
		   (m_oDrawingToolbar == null || !m_oDrawingToolbar.isShowing()))
        	m_oFormulaBar.setEnable(true);
    }
    
    public void OnProtectedMenu()
    {
    	// Edit mode turns off insert, edit, undo, redo, filter, drawing, recalculate and sort.
    	// Freeze and find stay usable, and the find item is renamed to find only.
    	if( getViewMode() == 0 )
		{
    		m_oMenu.findItem(R.id.insert).setEnabled(false);
        	m_oMenu.findItem(R.id.edit).setEnabled(false);
        	m_oMenu.findItem(R.id.undo).setEnabled(false);
        	m_oMenu.findItem(R.id.redo).setEnabled(false);
        	m_oMenu.findItem(R.id.filter).setEnabled(false);
        	setCheckedMenuItem(R.id.filter, m_oCoreInterface.getIsSheetFilterEnable());
        	m_oMenu.findItem(R.id.change_drawing_mode).setEnabled(false);
        	
        	m_oMenu.findItem(R.id.recalculate).setEnabled(false);
        	m_oMenu.findItem(R.id.sort).setEnabled(false);
        	
        	setCheckedMenuItem(R.id.protect_sheet, true);
        	
        	// Protect stays enabled unless the document has a password or the sheet has a pivot
        	// table.
        	if( m_oCoreInterface.isPasswordDoc() || IsPivotTableInSheet() )
        	{
        		m_oMenu.findItem(R.id.protect_sheet).setEnabled(false);
        	}
        	
        	setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
        	m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
        	
        	m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find);
        	m_oMenu.findItem(R.id.find_replace).setEnabled(true);			
		}
    	
    	// View mode disables drawing and keeps freeze and find.
    	if( getViewMode() == 1 )
		{
			m_oMenu.findItem(R.id.change_drawing_mode).setEnabled(false);	
			
			setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
			m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
			
			m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find);
			m_oMenu.findItem(R.id.find_replace).setEnabled(true);
		}

		// On a protected sheet the formula bar always ends disabled.
		if(m_oFormulaBar != null)
			m_oFormulaBar.setEnable(false);
    }
    
    private void setCheckedMenuItem(int nId, boolean bChecked)
	{
    	// Besides the check mark, the title switches between the on and off wording for freeze,
    	// protect and filter. Other ids are ignored.
    	MenuItem oMenuItem = m_oMenu.findItem(nId);
    	
    	if(nId == R.id.freeze_frame)
		{
			if(bChecked == true)
			{
				oMenuItem.setChecked(true);
				oMenuItem.setTitle(R.string.string_sheet_contextmenu_tools_unfreeze);
			}
			else
			{
				oMenuItem.setChecked(false);
				oMenuItem.setTitle(R.string.string_sheet_contextmenu_tools_freeze);
			}
		}
    	else if(nId == R.id.protect_sheet)
		{
			if(bChecked == true)
			{
				oMenuItem.setChecked(true);
				oMenuItem.setTitle(R.string.string_sheeteditor_mainmenu_unprotect);
			}
			else
			{
				oMenuItem.setChecked(false);
				oMenuItem.setTitle(R.string.string_sheeteditor_mainmenu_protect);
			}
		}
    	else if(nId == R.id.filter)
		{
			if(bChecked == true)
			{
				oMenuItem.setChecked(true);
				oMenuItem.setTitle(R.string.string_sheet_contextmenu_tools_unfilter);
			}
			else
			{
				oMenuItem.setChecked(false);
				oMenuItem.setTitle(R.string.string_sheet_contextmenu_tools_filter);
			}
		}
	}


    public void CheckFunctionBar()
    {
    	// Does nothing until loading completes.
    	if(m_bLoadComplete == false)
    		return;

        // Protected, password and pivot sheets always get a disabled bar.
        if(!m_oCoreInterface.isProtectSheet() && !m_oCoreInterface.isPasswordDoc() && (!IsPivotTableInSheet()))
        {
        	// An open formula edit only toggles the OK/return button. With no selection and an
        	// object type outside 0, 5, 6, 7, 8 and 9, the bar is disabled. Types 11 and 12
        	// disable it too. Any other type shows the chart range bar while range editing, and
        	// otherwise the tab bar with the button toggled.
        	if (m_etFormula.isFormulaBeingEditted())
                m_oFormulaBar.toggleOkBtnCarriageReturnBtn();
            else if( m_oFormulaBar != null && ( m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 &&
    									   (mEvObjectProc.getObjectType() != 8) &&
    									   (mEvObjectProc.getObjectType() != 5) &&
                                           (mEvObjectProc.getObjectType() != 9) &&
                                           (mEvObjectProc.getObjectType() != 7) &&
                                           (mEvObjectProc.getObjectType() != 6) &&
                                           (mEvObjectProc.getObjectType() != 0)))
    			m_oFormulaBar.setEnable(false);
            else if(	mEvObjectProc.getObjectType() != 8 &&
                        mEvObjectProc.getObjectType() != 5 &&
                        mEvObjectProc.getObjectType() != 9 &&
                        mEvObjectProc.getObjectType() != 7 &&
                        mEvObjectProc.getObjectType() != 6 &&
                        mEvObjectProc.getObjectType() != 0)
			{
				if(mEvObjectProc.getObjectType() != 12 && mEvObjectProc.getObjectType() != 11)
				{
					if(mEvObjectProc.getObjectType() == 12 && Math.abs(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol2 - m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1) > 0)
					{
						//세로방향 도형 선택 
						m_oFormulaBar.setEnable(false);
					}
					else if(mEvObjectProc.getObjectType() == 11 && Math.abs(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nRow2 - m_oCoreInterface.getSheetCellInfo().tSelectedRange.nRow1) > 0)
					{
						//가로방향 텍스트박스 선택 
						m_oFormulaBar.setEnable(false);
					}
					else if(m_bChangeChartDataRangeProcess)
	                {
	                    showChartDataRangeBar(true);
	                }
					else 
					{
						m_oSheetbar.show(true);
	                    m_oFormulaBar.toggleOkBtnCarriageReturnBtn();
					}
				}
				else
				{
					m_oFormulaBar.setEnable(false);
				}

			}
			else
			{
                // Types 0, 5, 6, 7, 8 and 9 disable the bar, and all of them except 0 also clear
                // the fx field.
                m_oFormulaBar.setEnable(false);

                if(mEvObjectProc.getObjectType() != 0)
                    m_oFormulaBar.clearFxEdit();
			}
        }
        else
            m_oFormulaBar.setEnable(false);
    }

    public void hideCellEditText()
    {
    	if(m_oCellLayout.getVisibility() != View.GONE)
    		m_oCellLayout.setVisibility(View.GONE);
    }
    
    public void OnSetFormulaFieldText(String text)
    {
    	// Null text clears both fields.
    	if (m_etFormula != null)
    	{
        	String CellText = text;
            if (CellText == null)
            {
                m_etFormula.setText("");
                m_etCell.setText("");
            } else
            {
                try
                {
                    // Non-empty text from the engine sets edit mode 16 for a formula or 4
                    // otherwise while editing, and is marked as engine input. Empty text clears
                    // only the formula field.
                    if (CellText.length() > 0)
                    {
                        if (isEditingCell())
                        {
                            if(m_etFormula.hasFormula()) ///////수식!
                                m_oSheetCoreStatusHelper.setEditMode(16);
                            else
                                m_oSheetCoreStatusHelper.setEditMode(4);
                        }
                        
                        m_etFormula.onInputFromEngine(true);
                        
                        m_etFormula.setText(CellText);
                        m_etCell.setText(CellText);
                    }
                    else
                    {
                        // clear the field without the text change listener
                        m_etFormula.removeTextChangeListener();
                        m_etFormula.setText("");
                        m_etFormula.resetTextChangeListener();
                    }
                    
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
    	}

    }

    public void OnSetFormulaFieldSelection(int nStartPos, int nEndPos)
    {
        if(m_oFormulaBar == null || m_etCell == null || m_oSheetCoreStatusHelper == null)
        	return;

        // Negative positions are clamped to 0 and stored.
        if(nStartPos < 0)
            nStartPos = 0;

        if(nEndPos < 0)
            nEndPos = 0;

        m_etFormula.setSelPosition(new int[]{nStartPos, nEndPos});
        
        try 
        {
        	// The stored selection is applied to the field only when it has focus and either range
        	// picking is on or the text is a formula.
        	if(m_etFormula.isFocused() && (m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_etFormula.hasFormula()))
        	{
        		m_etFormula.onSetEditSelection();			// used for pointing when editing formula
        	}
        }
        catch (IllegalAccessError e)
        {
        	m_etFormula.setSelPosition(new int[]{0, 0});
        }
    }


    public void OnSetFormulaSelectionEnabled(int nEnabled)
    {
        m_etFormula.setSelectionEnabled(nEnabled > 0);
    }

    public boolean isEditingCell() {
        // Cell editing is defined only by the formula field having focus.
        return m_etFormula.isFocused();
    }

	@Override
	public void setEvListener()
	{
		// Repeats the registration from onCreate; MSG_PRINTSAVINGPROGRESS_END calls this.
		m_oCoreInterface.setListener(m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight)
	{
		if(m_nBeforeOrientationState != m_nOrientationState && m_etCell != null && m_etFormula != null 
				&& !m_oSheetCoreStatusHelper.isSelectionFunctionMode())
		{
			m_oCellLayout.getVisibility();
		}
		
		super.onSurfaceChanged(a_bHorizontal, a_nWidth, a_nHeight);
	}

	public boolean toggleInlineCellMode()
	{
		// Returns false when the formula field is disabled, and then no focus change happens.
		if (m_etFormula.isEnabled()) 
		{
		    m_etFormula.requestFocus();
		    return true;
		}
		
		return false;
	}
	
	public void sheetFilterCommand(int indexedCell, boolean fixedItem, String commandString)
	{
		if( getCoreInterface() != null )
		{
			getCoreInterface().setSheetFilterCommand(indexedCell, fixedItem, commandString);
			
			// In broadcast master mode the same filter command is also sent through
			// ServerCommandManager.
			if( isBroadcastMaster() )
				ServerCommandManager.getInstance().sendFilterCommand(indexedCell, fixedItem, commandString);
		}
	}
	
	public void OnSheetAutoFilterContext( int[] filterRange, int[] indexRange, int[] dataRange, int[] startRange )
	{
		// The context is fetched once and then overwritten field by field.
		if ( m_sAutoFilterContext == null )
			m_sAutoFilterContext = m_oCoreInterface.getSheetAutoFilterContext();
		
		// Each array is row1, col1, row2, col2. Example: filterRange {1, 0, 20, 3} covers rows 1
		// to 20 and columns 0 to 3.
		m_sAutoFilterContext.tFilterRange.nRow1 = filterRange[0];
		m_sAutoFilterContext.tFilterRange.nCol1 = filterRange[1];
		m_sAutoFilterContext.tFilterRange.nRow2 = filterRange[2];
		m_sAutoFilterContext.tFilterRange.nCol2 = filterRange[3];
		
		m_sAutoFilterContext.tIndexRange.nRow1 = indexRange[0];
		m_sAutoFilterContext.tIndexRange.nCol1 = indexRange[1];
		m_sAutoFilterContext.tIndexRange.nRow2 = indexRange[2];
		m_sAutoFilterContext.tIndexRange.nCol2 = indexRange[3];
		
		m_sAutoFilterContext.tDataRange.nRow1 = dataRange[0];
		m_sAutoFilterContext.tDataRange.nCol1 = dataRange[1];
		m_sAutoFilterContext.tDataRange.nRow2 = dataRange[2];
		m_sAutoFilterContext.tDataRange.nCol2 = dataRange[3];
		
		m_sAutoFilterContext.tStartRange.nRow1 = startRange[0];
		m_sAutoFilterContext.tStartRange.nCol1 = startRange[1];
		m_sAutoFilterContext.tStartRange.nRow2 = startRange[2];
		m_sAutoFilterContext.tStartRange.nCol2 = startRange[3];
	}
	
	public boolean isIncludeAutofilterInSelectedCellRange()
	{
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		
		// True only when the whole selected range lies inside the filter range, bounds included.
		if ( m_oCellRangeInfo != null && m_sAutoFilterContext != null &&
				m_oCellRangeInfo.tSelectedRange.nCol1 >= m_sAutoFilterContext.tFilterRange.nCol1 &&
				m_oCellRangeInfo.tSelectedRange.nCol2 <= m_sAutoFilterContext.tFilterRange.nCol2 &&
				m_oCellRangeInfo.tSelectedRange.nRow1 >= m_sAutoFilterContext.tFilterRange.nRow1 &&
				m_oCellRangeInfo.tSelectedRange.nRow2 <= m_sAutoFilterContext.tFilterRange.nRow2 )
		{
			return true;
		}
		
		return false;
	}
	
	public void setOldActiveObjectInfo()
	{
		// If the keypad is open and the selection has moved since the last snapshot, the keypad is
		// told its target view changed. The snapshot is then taken again.
		if( m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing() && !isSelectActiveObject() )
			m_oSheetKeypadManager.setIsTargetViewChanged(true);
		
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

		int nObjectType = mEvObjectProc.getObjectType();
		
		// Object types other than 0, 1, 5, 6, 8 and 9 leave the snapshot unchanged.
		if ( nObjectType == 1 || nObjectType == 0 )
		{
			m_nOldActiveCellRangeRow1 = m_oCellRangeInfo.tActiveRange.nRow1;
			m_nOldActiveCellRangeCol1 = m_oCellRangeInfo.tActiveRange.nCol1;
			m_nOldActiveCellRangeRow2 = m_oCellRangeInfo.tActiveRange.nRow2;
			m_nOldActiveCellRangeCol2 = m_oCellRangeInfo.tActiveRange.nCol2;
		}
		else if ( nObjectType == 8 || nObjectType == 5
				|| nObjectType == 6 || nObjectType == 9
				)
		{
			m_nOldActiveObjectRect = mEvObjectProc.getSelectionRect();
		}
		
	}
	
	public boolean isSelectActiveObject()
	{
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		int nObjectType = mEvObjectProc.getObjectType();
		
		if ( nObjectType == 1 || nObjectType == 0 )
		{

			// Cells compare all four active-range bounds with the snapshot; objects compare
			// rectangles with equals.
			return (m_oCellRangeInfo.tActiveRange.nCol2 == m_nOldActiveCellRangeCol2
					&& m_oCellRangeInfo.tActiveRange.nRow2 == m_nOldActiveCellRangeRow2
					&& m_oCellRangeInfo.tActiveRange.nRow1 == m_nOldActiveCellRangeRow1
					&& m_oCellRangeInfo.tActiveRange.nCol1 == m_nOldActiveCellRangeCol1 );
		}
		else if ( nObjectType == 8 || nObjectType == 5
				|| nObjectType == 6 || nObjectType == 9
				)
		{
			return m_nOldActiveObjectRect.equals(mEvObjectProc.getSelectionRect()); 
		}
		
		// Any other object type gives false.
		return false;
	}
	
	@Override
	public void showMemoInViewerMode()
	{	
		// The memo opens only for a type 1 object whose selection still matches the snapshot and
		// that has memo text.
		if ( isSelectActiveObject() && getbMemoText() )
		{
			if ( mEvObjectProc.getObjectType() == 1 )
				showMemo();
		}	
	}
	
	@Override
	public void showHyperLinkInViewerMode()
	{
		// The link runs only when the selection still matches the snapshot from
		// setOldActiveObjectInfo.
		if ( isSelectActiveObject() )
		{
			runHyperlink();
		}
	}
	
	@Override
	public void openObjectToastMenu(boolean bFocusable)
	{
		// Suppressed while a formula is being edited or the auto-filter dialog is visible.
		if ( m_etFormula.isFormulaBeingEditted() == false && !( m_oAutoFilterDlg != null && m_oAutoFilterDlg.isVisible() ) )
		{
			// In edit mode a selected cell, row or column gets the sheet's inline menu (insert,
			// delete, clear...); view mode and other objects keep the viewer's memo and link menu.
			int nObjectType = mEvObjectProc.getObjectType();
			// Example: type 11 opens SHEET_ROW and type 12 opens SHEET_COLUMN. The popup shows
			// only if create accepts the type's ordinal.
			if ( getViewMode() == 0 && ( nObjectType == 1 || nObjectType == 11 || nObjectType == 12 ) )
			{
				UiInlineFunction.InlineType eType = nObjectType == 1 ? UiInlineFunction.InlineType.SHEET_CELL
						: nObjectType == 11 ? UiInlineFunction.InlineType.SHEET_ROW : UiInlineFunction.InlineType.SHEET_COLUMN;
				if ( mInlinePopup.create(eType.ordinal()) )
					mInlinePopup.show(bFocusable);
			}
			else
				super.openObjectToastMenu(bFocusable);
		}
	}
	
	@Override
	public void onConditionalFormatting( boolean show )
	{
		// Showing adds the fragment over the document view and puts it on the back stack, so
		// onBackPressed's back-stack branch can close it.
		if ( show )
		{
			if ( m_oConditionalFormattingDialogFragment == null )
				m_oConditionalFormattingDialogFragment = new UiCondiFormatFragment();
			
			if ( m_oConditionalFormattingDialogFragment.isVisible() == false )
			{
				getFragmentManager().beginTransaction()
					.add(R.id.holder_layout_word_document_view, m_oConditionalFormattingDialogFragment, "UiConditionalFormattingDialogFragment")
					.addToBackStack(null)
					.commit();
			}
		}
		else
		{
			// Hiding pops the back stack only when the fragment is added.
			if ( m_oConditionalFormattingDialogFragment != null && m_oConditionalFormattingDialogFragment.isAdded() )
			{
				getFragmentManager().popBackStack();
			}
		}
		
		super.onConditionalFormatting( show );
	}
	
	public void onEditConditionalFormat( CFItem item )
	{
	    // The status helper is updated after the engine edits the rule.
	    m_oCoreInterface.editConditionalFormat(item.nCFRuleType, item.getRuleValue());
	    m_oSheetCoreStatusHelper.update();
	}
	
	@Override
	public void showMemo()
	{
		// The memo is created on first use and reused afterwards.
		if( m_oMemo == null )
			m_oMemo = createMemo();
		
		m_oMemo.show();
	}
	
	@Override
	public void addMemo()
	{
		if(m_oMemo == null)
			m_oMemo = createMemo();
		
		m_oMemo.addNewMemo();
	}
	
	protected SheetMemo createMemo()
	{	
		return new SheetMemo(this, R.layout.memo);
	}
		
	private int checkSheetReference(String link)
	{
		// Returns the index of the first tab whose name the link starts with, or -1. Example: with
		// tabs "Sheet1" and "Sheet10", the link "Sheet10!A1" matches "Sheet1" at index 0 first.
		int nIdx = -1;
		
		for(int i = 0; i < m_oSheetbar.getSheetItem().size(); i++)
		{
			if(link.startsWith(m_oSheetbar.getSheetItem().get(i).m_aszSheetName))
			{
				nIdx = i;
				break;
			}
		}
		
		return nIdx;
	}
	
	@Override
	public void runHyperlink()
	{
		// Nothing happens unless the engine reports a non-empty link.
		EV.SHEET_HYPERLINK_INFO oSheetInfo  = m_oCoreInterface.GetSheetHyperLinkInfo();
		Intent intent;
		
		if(oSheetInfo != null && oSheetInfo.szHyperLink != null && oSheetInfo.szHyperLink.length() > 0)
		{
			int index;
			String szHyperLink = oSheetInfo.szHyperLink;
			
			try
			{
				intent = new Intent();
				intent.setData(Uri.parse(szHyperLink));
				
				// Web links get ACTION_VIEW and mailto links ACTION_SENDTO. A sheet reference
				// redraws the surface and switches the displayed sheet.
				if (szHyperLink.startsWith("http://") || szHyperLink.startsWith("https://")) // Internet link
					intent.setAction("android.intent.action.VIEW");
				else if(szHyperLink.startsWith("mailto:")) // E-mail
					intent.setAction(Intent.ACTION_SENDTO);
				else if((index = checkSheetReference(szHyperLink)) != -1) // Sheet reference
				{
					m_oSurfaceView.drawAllContents();
					m_oCoreInterface.setDisplaySheet(index);
				}
				
				// startActivity is called for every case, and any exception it throws is only
				// logged.
				startActivity(intent);
			}
			catch(Exception ex)
			{
				CoLog.d("UxSheetEditorActivity", ex.getMessage());
			}
		}
	}
	
	@Override
	public void setbMemoText()
	{
		// The memo flag changes only for document ext types 5 and 20; other types keep the
		// previous value.
		if (m_oCoreInterface.getDocumentExtType() == 5 || m_oCoreInterface.getDocumentExtType() == 20 )
			this.m_bMemoText = m_oSheetCoreStatusHelper.hasMemoInCell();
	}
	
	@Override
	public void setbAddMemoText()
	{
		// Adding a memo is offered only when the cell has none.
		if (m_oSheetCoreStatusHelper.hasMemoInCell())
			this.m_bAddMemoText = false;
		 else
			this.m_bAddMemoText = true;
	}
	
	@Override
	public void setbHyperLink()
	{
		this.m_bHyperLink = m_oSheetCoreStatusHelper.hasHyperlinkInCell();
	}
	
	protected void initTextBoxView()
	{
		// The stub is inflated only on the first call; the view lookups below run on every call.
		ViewStub stub = (ViewStub)findViewById( R.id.stub_sheet_textbox_edit);
	
		if(stub != null)
			stub.inflate();
	
			mSheetTextbox = (LinearLayout) findViewById(R.id.sheetTextboxEdit);
			mSheetSubTextbox = (LinearLayout) findViewById(R.id.sheetSubTextboxEdit);
			mTextboxEditText = (EditText) findViewById(R.id.sheet_Textbox_inline_edit);
			mTextboxEditText.setBackgroundColor(Color.WHITE);
					
			mTextboxEditText.setOnFocusChangeListener(mTextBoxOnFoucsChangeListener);
			
			// Consume cursor keys that would move the caret out of the text box
			mTextboxEditText.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View view, int keycode, KeyEvent keyevent)
				{
					// true means the key is consumed, which stops the caret from leaving the box.
					boolean handled = true;
					
					// Only ACTION_DOWN is examined; other actions go to default handling.
					if(keyevent.getAction() != KeyEvent.ACTION_DOWN)
						return false;
					
					switch(keycode)
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							// Left at offset 0 is consumed.
							if(mTextboxEditText.getSelectionStart() == 0)
								return handled;
						break;
						
						case KeyEvent.KEYCODE_DPAD_UP:
						{
							// split drops trailing empty strings, so text made only of newlines
							// splits to no elements and its first line is empty.
							String[] arr_text = mTextboxEditText.getText().toString().split("\n");
							int firstlinelength = arr_text.length > 0 ? arr_text[0].length() : 0;
							
							// Up is consumed while the caret is on the first line, meaning at or
							// before that line's length. Example: in "ab\ncd", caret 2 is consumed
							// and caret 4 is not.
							if(mTextboxEditText.getSelectionStart() <= firstlinelength)
								return handled;
						}
						break;
						
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							// Right at the end of the text is consumed.
							if(mTextboxEditText.length() == mTextboxEditText.getSelectionStart()) 
								return handled;
						break;
						
						case KeyEvent.KEYCODE_DPAD_DOWN:
						{
							String[] arr_text = mTextboxEditText.getText().toString().split("\n");
							int text_len = mTextboxEditText.length();
							
							
							if(mTextboxEditText.getLineCount() != arr_text.length)
							{
								if(text_len == mTextboxEditText.getSelectionStart())
									return handled;
							}
							else
							{
								int lastlinelength = arr_text[arr_text.length-1].length();
								if(text_len-lastlinelength <= mTextboxEditText.getSelectionStart())
									return handled;
							}
						}
						break;
					}
					return false;
				}
			});
	}
	
	@Override
	public void onInsertTextBox( boolean bVertical )
	{
		// The engine inserts the box before makeTextboxEdit reads its rectangle, and focus then
		// triggers the delayed keyboard.
		m_oCoreInterface.insertTextbox( bVertical );
		mSheetTextbox.setVisibility(View.VISIBLE);
	
		makeTextboxEdit(true);
		
		mTextboxEditText.requestFocus();
		
		CoLog.d("UxSheetEditorActivity", "onInsertTextBox(): requestFocus()");
	}
	
	public void onSheetEditTextBox(){
	
		// Acts only when the selection is a sheet text box.
		if(m_oSheetCoreStatusHelper.isSheetTextBox() )
		{
			CoLog.d("UxSheetEditorActivity", "onSheetEditTextBox");
			m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
			makeTextboxEdit(true);
					
			// Example: ratio 10000 with font size 10 gives 10 * 2 = 20 dip. Unlike makeCellRect,
			// no 1 is added to the font size.
			int zoomRatio = m_oCoreInterface.getCurrentZoomRatio()/100;
			int nCoreFontSize = m_oCoreInterface.getFontInfo().nFontSize;
			Float nUiFontSize = nCoreFontSize * ((zoomRatio/100f)*2);
			mTextboxEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  nUiFontSize.intValue());
		
			String strText = m_oCoreInterface.getTextBoxTextInSheet();
	
			// The engine's text is loaded with the caret at its end; no text clears the field.
			if(strText != null)
			{
				EvInterface.getInterface().IReDraw();
				
				mTextboxEditText.setText(strText);
				mTextboxEditText.setSelection(strText.length());
			}
			else
				mTextboxEditText.setText("");	
	
			mTextboxEditText.requestFocus();
					
			mSheetTextbox.setVisibility(View.VISIBLE);
		}
	}

	public void makeTextboxEdit(Boolean isTextbox)
	{
		// Puts the engine into text-box edit with 1; SheetInputTextboxText and SheetTextboxHide
		// set it back to 0.
		m_oCoreInterface.setSheetTextBoxEdit( 1 );

		m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
		TextboxInlineEditStyle();
		
		// Edit mode 64 is what IsEditInTextboxMode-driven paths such as onBackPressed and
		// onOptionsItemSelected later check.
		m_oSheetCoreStatusHelper.setEditMode( 64 );
	}
	
	public void TextboxInlineEditStyle()
	{
		if(mTextboxEditText == null)
			return;
		
		try
		{
			// A NullPointerException from missing rectangle or font info is logged and leaves the
			// box partly styled.
			m_sTextboxInfo = mEvObjectProc.getRectInfo();
		
			// Clearing to 0 drops flags left from the previous box. The text is limited to 1024
			// characters.
			mTextboxEditText.setPaintFlags(0);
			mTextboxEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1024)});
			mTextboxEditText.setImeOptions(mTextboxEditText.getImeOptions());
		
			CoCoreFunctionInterface.FontInfo info = m_oCoreInterface.getFontInfo();
			int nFontSize = info.nFontSize;
			int objFontColor = info.nFontColor;
			
			// A font colour of 0 would be fully transparent, so it is replaced with opaque black
			// 0xff000000.
			if(objFontColor == 0x00)
				objFontColor = 0xff000000;
		
			int objFontAttr = info.makeFontAtt(info);
		
			// The attribute bits map as 0x200 italic, 0x400 bold, 0x100 underline and 0x80
			// strike-through.
			if((objFontAttr & 0x200) != 0)
			{
				mTextboxEditText.setTypeface(mTextboxEditText.getTypeface(), Typeface.ITALIC);
			}
			else
			{
				// A non-italic font resets the typeface to the default normal face.
				mTextboxEditText.setTypeface(null,Typeface.NORMAL);
			}
		
			if((objFontAttr & 0x400) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		
			if((objFontAttr & 0x100) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		
			if((objFontAttr & 0x80) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		
			mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
			mTextboxEditText.setTextColor(objFontColor);
	
			// Same size rule as onSheetEditTextBox: core size times zoomRatio / 100 times 2, with
			// no +1.
			int zoomRatio = m_oCoreInterface.getCurrentZoomRatio()/100;
			int nCoreFontSize = m_oCoreInterface.getFontInfo().nFontSize;
			Float nUiFontSize = nCoreFontSize * ((zoomRatio/100f)*2);
			mTextboxEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nUiFontSize.intValue());
	
			makeTextboxRect();
			setTextBoxParagraphInfo();
		}
		catch(NullPointerException npe)
		{
			CoLog.w("UxSheetEditorActivity", "NullPointerException");
			npe.printStackTrace();
		}
	}
	
	private void makeTextboxRect()
	{
		// The 8 dp margin is taken off both the width and the height below.
		int nMargin = Utils.dipToPixel(this, 8.0F);
		
		LinearLayout.LayoutParams pTextboxLayoutParams = (LinearLayout.LayoutParams) mSheetSubTextbox.getLayoutParams();
		
		int nRect[] = new int[4];
		Point startRangePoint = m_sTextboxInfo.startRangePoint;
		
		// Object type 6 takes its rectangle from the object handler's range points. Other types
		// let the engine fill nRect as left, top, right, bottom.
		if(getSelectedObjectType() == 6)
		{
			nRect = new int[]{ mEvObjectProc.getRectInfo().startRangePoint.x, mEvObjectProc.getRectInfo().startRangePoint.y, mEvObjectProc.getRectInfo().endRangePoint.x, mEvObjectProc.getRectInfo().endRangePoint.y };
		}
		else
		{
			EvInterface.getInterface().IGetSheetTextboxRectInfo(nRect);
		}
		
		// The headers are measured so the box can be kept clear of them.
		int nSheetHeaderWidth = m_oCoreInterface.getSheetHeaderWidth( false );
		int nSheetHeaderHeight = m_oCoreInterface.getSheetHeaderHeight( false );
		
		// Keep the edit box clear of the row and column headers
		if ( startRangePoint.x < nSheetHeaderWidth )
		{
			nRect[2] -= (nSheetHeaderWidth - startRangePoint.x);
			startRangePoint.x = nSheetHeaderWidth;
		}
		
		if ( startRangePoint.y < nSheetHeaderHeight )
		{
			nRect[3] -= (nSheetHeaderHeight - startRangePoint.y);
			startRangePoint.y = nSheetHeaderHeight;
		}
		
		// The left margin is offset by 4 px. Example: start x 20 with header width 50 first
		// shrinks nRect[2] by 30 and moves x to 50, so the margin becomes 54.
		pTextboxLayoutParams.setMargins(startRangePoint.x+4, startRangePoint.y, 0, 0);
		mTextboxEditText.setPadding(10, 0, 0, 1);
		
		// Example: a rectangle from 100 to 300 with an 8 dp margin of 16 px gives a width of 184.
		int nWidth = nRect[2] - nRect[0] - nMargin;
		int nHeight = nRect[3] - nRect[1] - nMargin;
		
		mTextboxEditText.setWidth(nWidth);
		mTextboxEditText.setHeight(nHeight);
		mTextboxEditText.setSingleLine(false);
	}
	
	private void setTextBoxParagraphInfo()
	{
		int nObjectType = getCoreInterface().getCurrentObjectType();
		int nGravity = 0;
		
		// Only object types 6, 9 and 96 get paragraph alignment; every other type resets gravity
		// to 0.
		if (nObjectType == 9 ||
			nObjectType == 96 ||
			nObjectType == 6)
		{
			CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
			
			if ( oInfo.eVAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() )
			{
				// indexOfValue gives the entry's position in key order, not its key. Positions 1
				// to 3 map to top, centre and bottom gravity, and position 0 or -1 gives 0.
				int index = ALIGN_MODE_MAP.indexOfValue(oInfo.eVAlignMode);
				
				switch ( index )
				{
					case 1:
						nGravity = Gravity.TOP;
						break;
						
					case 2:
						nGravity = Gravity.CENTER_VERTICAL;
						break;
						
					case 3:
						nGravity = Gravity.BOTTOM;
						break;
						
					default:
						nGravity = 0;
						break;
				}
			}
			
			// Horizontal alignment is chosen by enum ordinal: 2, 3 and 4 add left, right and
			// centre, and other ordinals add nothing.
			if ( oInfo.eHAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() )
			{
				switch ( oInfo.eHAlignMode.ordinal() )
				{
					case 2:
						nGravity |= Gravity.LEFT;
						break;
		
					case 3:
						nGravity |= Gravity.RIGHT;
						break;
		
					case 4:
						nGravity |= Gravity.CENTER_HORIZONTAL;
						break;
				}
			}
		}
		
		mSheetSubTextbox.setGravity(nGravity);
		mTextboxEditText.invalidate();
	}
	
	public void moveTextboxEditText()
	{
		// Only a box with focus is moved.
		if( mTextboxEditText.isFocused() )
		{
			m_sTextboxInfo = mEvObjectProc.getRectInfo();
	
			makeTextboxRect();
			setTextBoxParagraphInfo();
		
			// Show the text box only after the layout has been updated
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mTextboxEditText.isFocused())
						mSheetTextbox.setVisibility(View.VISIBLE);
				}
			}, getDelayTime());
				
			mSheetTextbox.invalidate();
		}
	}
	
	public void SheetInputTextboxText()
	{
		// Call this before SheetTextboxHide, which clears the box text.
		m_oCoreInterface.setTextBoxTextInSheet(mTextboxEditText.getText().toString());
		m_oCoreInterface.setSheetTextBoxEdit(0);
	}
    public void SheetTextboxHide() {
	    // Runs before the edit mode is reset to 1, so onChangeImm still sees text-box mode and
	    // hides the current keypad.
	    onChangeImm(false);
	    m_oSheetCoreStatusHelper.setEditMode( 1 );
	    mSheetTextbox.setVisibility(View.GONE);
	    m_oCoreInterface.setSheetTextBoxEdit(0);
	    mTextboxEditText.getText().clear();
    }

	private int getDelayTime() {
	    // Shared 500 ms delay for the keyboard and text-box show runnables.
	    return 500;
	}

	@Override
	public void changeChartDataRangeActionMode() {
		// The callback is created on first use and reused for later action modes.
		if(mChangeChartDataRangeCallback == null)
			mChangeChartDataRangeCallback = new ChangeChartDataRangeCallback(this);

		startActionMode(mChangeChartDataRangeCallback);
	}

	@Override
	public void showChartDataRangeBar(boolean bShow) {
		// Range editing swaps the formula bar and tab bar for the chart range bar, and ending it
		// swaps them back.
		if(bShow){
			m_bChangeChartDataRangeProcess = true;
			m_oChartDataRangeBar.initEditTextDataRange();
			m_oChartDataRangeBar.show(true);
			showFunctionbar(false);
			m_oSheetbar.show(false);
		}else{
			m_bChangeChartDataRangeProcess = false;
			showFunctionbar(true);
			m_oSheetbar.show(true);
			m_oChartDataRangeBar.show(false);
		}
	}

	public void setChartDataRangeBar(int row1, int col1, int row2, int col2) {
	}
	public boolean isChangeChartDataRangeMode() {
		return m_bChangeChartDataRangeProcess;
	}
	public void setChartDataChanged(boolean a_bChanged) {
		m_bChartDataChanged = a_bChanged;
	}
	public boolean getChartDataChanged() {
		return m_bChartDataChanged;
	}

	@Override
	public void onUnRegisterDoublePageMode() {
	}

	private boolean isMultiScreenSplitEnabled() {
		return false;
	}

	public void onCommitAnythingToEngine() {
		// Refreshes the status helper after the engine has taken an edit;
		// MSG_UPDATE_CORE_EDIT_INFO calls this.
		m_oSheetCoreStatusHelper.update();
	}

	public void OnSheetFormulaRangeRect(int nCount, int[] nRangeRect,int[] nCursorRangeRect){
		// Range rectangles are kept only while the text is a formula, the engine reports at least
		// one range, and text editing or range picking is on.
		if( m_etFormula.hasFormula() && (0 != nCount) &&
			(m_oSheetCoreStatusHelper.isEditTextMode() ||
				m_oSheetCoreStatusHelper.isSelectionFunctionMode())){

		    mEvObjectProc.setSheetFormulaRangeCount(nCount);
		    mEvObjectProc.setSheetFormulaRangeRect(nRangeRect);
		    mEvObjectProc.setSheetFormulaCursorRangeRect(nCursorRangeRect);
		}else{
            // Otherwise they are cleared, so isInsideCellRefIndicator finds no indicators.
            mEvObjectProc.setSheetFormulaRangeCount(0);
            mEvObjectProc.setSheetFormulaRangeRect(null);
            mEvObjectProc.setSheetFormulaCursorRangeRect(null);
		}
	}
	public void OnSheetAutoFilterStartStateCallBack( int nStart ) {
		m_nAutoFilterStart = nStart;
	}

	public void checkFormulaErrInfo() {
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		// A positive error type on a type 1 object passes the indicator as left, top, right,
		// bottom. Any other case passes error type 0 and null.
		if (m_oCellRangeInfo.oFormulaErrInfo.nErrorType > 0 && m_oCoreInterface.getCurrentObjectType() == 1) {
			final int[] a_aRangeRect = { m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nLeft, m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nTop,
									m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nRight, m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nBottom };

			m_oSheetCB.OnSheetFormulaErrInfoRect(m_oCellRangeInfo.oFormulaErrInfo.nErrorType, a_aRangeRect);
		} else {
			m_oSheetCB.OnSheetFormulaErrInfoRect(0, null);
		}
	}

	@Override
	public void onStartShapeDrawing(UiEnum.EDrawingMode drawingMode) {
		// Drawing a shape also disables the formula bar.
		super.onStartShapeDrawing(drawingMode);

	    if(m_oFormulaBar != null)
	    	m_oFormulaBar.setEnable(false);
	}

	@Override
	public void onStopDrawingMode() {
		super.onStopDrawingMode();
	}
	public void onStartRenameSheetTab(boolean n_bRename) {
	    // While renaming, MSG_SHEET_EDIT_CELL_START does nothing.
	    m_bRenameSheetTab = n_bRename;
	    // Starting a rename also closes the keypad and the drawing toolbar.
	    if(n_bRename) {
	    	if(m_oSheetKeypadManager.isKeypadShowing()) {
	    		hideSheetKeypad();
	    	}

	        if(m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing()) {
				m_oDrawingToolbar.show(false);
				onStopDrawingMode();
	        }
	    }
	}

	@Override
	protected void OnStartDrawing() {
		super.OnStartDrawing();

		if(m_oSheetKeypadManager.isKeypadShowing()){
			hideSheetKeypad();
		}
	}

	@Override
	public void onObjectTypeChanged(int a_nNewObjType) {
	    // Any object type change closes the property panel.
	    hidePropertyEditFragment();

		//hide KeyPad
		if (m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing()) {
			// Types 0 and 1 keep the keypad. Other types hide it and tell the manager the target
			// view did not change.
			switch (a_nNewObjType) {
				case 0:
				case 1:
					break;
				default:
					hideSheetKeypad();
					//if current objectType is not cell, all sheet keypad must not be auto restored.
					m_oSheetKeypadManager.setIsTargetViewChanged(false);
					break;
			}
		}

		// Switching to a type 1 object dismisses a visible insert fragment and pops the back
		// stack.
		if (1 == a_nNewObjType) {
			FragmentManager oFragmentManager = getFragmentManager();
			Fragment fm = oFragmentManager.findFragmentByTag("Base Insert");

			if( null != fm && fm.isVisible() ){
				((UiBaseInsertFragment)fm).dismiss();
				oFragmentManager.popBackStack();
			}
		}


		super.onObjectTypeChanged(a_nNewObjType);
	}

	public void updateSheetbar() {
	    // A pending message 0 is removed first, so only one refresh is queued.
	    if(m_oSheetbar != null ) {
		    if(m_oSheetbar.getHandler().hasMessages(0)) {
				m_oSheetbar.getHandler().removeMessages(0);
		    }
		    m_oSheetbar.getHandler().sendEmptyMessage(0);
	    }
	}
	public void commitCellEditing(int nConfirm) {
		// When called on the UI thread, runOnUiThread runs the block at once, so it still sees the
		// index before it is reset to -1. Example: a formula begun on sheet index 2 selects tab 2
		// again and, for a broadcast master, sends page 3.
		if( m_nFormulaSheetIndex >= 0 ) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_oSheetbar.setSelectedSheet(m_nFormulaSheetIndex);
					m_oSheetbar.getNativeView().invalidate();
					if (isBroadcastMaster())
						ServerCommandManager.getInstance().sendPageMove(m_nFormulaSheetIndex+1);
				}
			});
			m_nFormulaSheetIndex = -1;
		}
		// The engine gets the confirm code, which is 6 in most callers here, and the OK/return
		// button is toggled.
		m_oCoreInterface.sendSheetInputField(nConfirm);
		m_oFormulaBar.toggleOkBtnCarriageReturnBtn();

		// The formula flag and edit mode reset to idle (1), the inline box hides and the surface
		// takes focus, so isEditingCell returns false afterwards.
		m_etFormula.setFormulaBeingEditted(false);

		if(m_oSheetCoreStatusHelper != null)
			m_oSheetCoreStatusHelper.setEditMode( 1 );

		m_oCellLayout.setVisibility(View.GONE);
		m_oSurfaceView.requestFocus();
	}

    @Override
    public void cancelAnyOtherInlinePopup() {
    }
    public void setForceStartCellEditing(boolean bForce) {
        // Read once by makeCellEdit and cleared there.
        m_bForceStartCellEditing = bForce;
    }

    public void onStartCellEditing() {
        CoLog.d("UxSheetEditorActivity", "onStartCellEditing()");
        // Protected and pivot sheets close the keypad and show a toast instead of editing.
        if(m_oCoreInterface.isProtectSheet()) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            showToast(getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT);
        } else if(IsPivotTableInSheet()) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            showToast(getString(R.string.dm_cannot_modified_pivottable_sheet), Toast.LENGTH_SHORT);
        } else {
            EvObjectProc.OBJECT_INFO oCellInfo = getObjectHandler().getObjectInfo();
            // Editing starts for a type 1 object when any one of its four edges passes its
            // comparison with the surface bounds.
            if(null != oCellInfo && oCellInfo.mObjectType==1 &&
                (oCellInfo.startRangePoint.x >= getSurfaceView().getLeft() || oCellInfo.startRangePoint.y >= getSurfaceView().getTop()
                 || oCellInfo.endRangePoint.x <= getSurfaceView().getRight() || oCellInfo.endRangePoint.y <= getSurfaceView().getBottom()) ){

                // When canEditCell is false, edit mode 16 is set before the edit opens.
                if(!canEditCell())
                    m_oSheetCoreStatusHelper.setEditMode( 16 );
                makeCellEdit(true);
                moveCellInlineEdit();
                m_oCoreInterface.sendSheetFocusEvent();
            }
        }
    }

    protected boolean canEditCell() {
        // Editing is blocked during range picking, search, tab renaming, protection or a pivot
        // table.
        return (!m_oSheetCoreStatusHelper.isSelectionFunctionMode() && !mFindeStatus && !m_oSheetbar.isRenameMode() && !m_oCoreInterface.isProtectSheet() && !IsPivotTableInSheet());
    }

    @Override
    protected void onChangeZoomMode(boolean bFileSetZoom) {
        // The zoom is set after a 1 ms post. It uses 5000 when a non-guide file has no file zoom
        // or the file is a new template, and 10000 otherwise.
        if( (!isGuideFile() && !bFileSetZoom) || isNewTemplateFile() ) {
            // no zoom from the file, or a new template: default zoom
            new Handler().postDelayed( new Runnable() {
                public void run() {
                    m_oCoreInterface.setZoom(5000);
                }
            }, 1);
        } else {
            new Handler().postDelayed( new Runnable() {
                public void run() {
                    m_oCoreInterface.setZoom(10000);
                }
            }, 1);
        }
    }

	private void hideInlinePopup(){
	    if(mInlinePopup != null && mInlinePopup.isShow()){
		    CoLog.d("UxSheetEditorActivity", "hideInlinePopup");
	    	mInlinePopup.hide();
	    }
	}

    public int getPrevOrientationStatus() {
        return m_nBeforeOrientationState;
    }

	public void CreateCellEventDialog(int nResId) {
		// Only the insert-cell and delete-cell resources produce an error dialog; others are
		// ignored.
		if (nResId == R.string.string_sheet_subtoolbar_cell_insert_cell) {
			CoNotification.Error(this, nResId, R.string.string_sheet_error_msg_insert_cell_including_filter);
		} else if (nResId == R.string.string_contextmenu_object_delete_cell) {
			CoNotification.Error(this, nResId, R.string.string_sheet_error_msg_delete_cell_including_filter);
		}
	}

	/**
	 * Message MSG_SHEET_EDIT_CELL_START is sent only when flicking stops, not when it starts.
	 */
	public void setOnFlickingStatus(boolean a_bProgress) {
		// Any call with false also posts the edit restart, even if no flick was running.
		m_bProgressFlicking = a_bProgress;
		if(!m_bProgressFlicking)
			m_oHandler.sendEmptyMessage(MSG_SHEET_EDIT_CELL_START);

	}

	public boolean getFlickingStatus() {
		return m_bProgressFlicking;
	}

	public void callOnFlickingEnd() {
		m_oSheetCB.OnFlickingEnd();
	}

	public void checkRestoreEditStatus() {
		// Reopens the keypad when the formula field still has focus.
		if(m_etFormula.isFocused()) {
			m_oSheetKeypadManager.openKeypad();

		}
	}

	public EV.SHEET_FORMAT_INFO updateCellFormatInfo() {
		// Refreshes the shared format cache and returns it.
		m_oCellFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		return m_oCellFormatInfo;
	}

	@Override
	public void insertImage(Intent intent, int a_nX, int a_nY) {
		// A pending image crop is applied and mask mode ended before the insert.
		if(isImageMaskMode()){
			m_oCoreInterface.setApplyCrop();
			doneImageMaskMode();
		}
		super.insertImage(intent, a_nX, a_nY);
	}

	@Override
	public void setInsertShapeMode(int a_shapeId) {
		if(isImageMaskMode()){
			m_oCoreInterface.setApplyCrop();
			doneImageMaskMode();
		}
		super.setInsertShapeMode(a_shapeId);
	}

	public void setActionBarBackground() {
		// Edit mode 0 uses one background and every other view mode the sheet background.
		if (getViewMode() == 0)
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_n));
		else
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_sheet));
	}

	public boolean IsSingleCell(){
		boolean bRes = false;
		// Returns false with no selection (nCol1 -1). It returns true for a 1x1 selection or when
		// the selected range equals the active range. Example: selected B2:C3 with active B2:C3
		// gives true.
		EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
		if(oCellInfo.tSelectedRange.nCol1 == -1)
			return bRes;

		if(oCellInfo.tSelectedRange.nRow2 - oCellInfo.tSelectedRange.nRow1 == 0 && oCellInfo.tSelectedRange.nCol2 - oCellInfo.tSelectedRange.nCol1 == 0 )
			bRes = true;
		else if(oCellInfo.tActiveRange.nRow1 == oCellInfo.tSelectedRange.nRow1 && oCellInfo.tActiveRange.nRow2 == oCellInfo.tSelectedRange.nRow2
				&& oCellInfo.tActiveRange.nCol1 == oCellInfo.tSelectedRange.nCol1 && oCellInfo.tActiveRange.nCol2 == oCellInfo.tSelectedRange.nCol2)
			bRes = true;

		return bRes;
	}

	public boolean isFindActionMode() {
	    return mFindActionModeCallback != null ? mFindActionModeCallback.isShow() : false;
	}

	public boolean isFindReplaceActionMode() {
	    return mFindReplaceActionModeCallback.isShow();
	}

	@Override
	public void onImageMaskMode() {
		super.onImageMaskMode();
		// Entering mask mode removes the insert fragment.
		UiBaseInsertFragment fragment = (UiBaseInsertFragment)getFragmentManager().findFragmentByTag("Base Insert");
		if(fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commit();
	}

	@Override
	public void doneImageMaskMode() {
		super.doneImageMaskMode();
		// The menu is refreshed once mask mode ends.
		refreshOptionsMenu();
	}


	@Override
	protected void createFileMenu() {
		// Any cell edit is committed and the keypad hidden before the file menu opens.
		commitCellEditing(6);
		m_oSheetKeypadManager.hideCurrentKeypad();

		m_oFileMenuFragment = UiFileMenuFragment.newInstance(this);
		m_oFileMenuFragment.show(getFragmentManager(), "file menu");
	}	//flicking status


	public void OnSheetSort(int nResult) {
		// Only result -6 shows an error toast.
		switch(nResult){
		case -6 : showToast(getResources().getString(R.string.string_common_msg_dialog_message_error), Toast.LENGTH_SHORT);break;
		}
	}

	/* (non-Javadoc)
	 * @see com.privenex.office.common.EvAutoSaveProc.OnAutoSaveFiredListener#OnAutoSaveFired()
	 */
	@Override
	public boolean OnAutoSaveFired() {
		// When the base starts an auto-save, an open sheet keypad without the system keyboard is
		// hidden on the UI thread and flagged for restore. The auto-save branch of
		// MSG_SAVE_DOCUMENT_RESULT reopens it.
		if (false == super.OnAutoSaveFired()) {
			return false;
		} else {
			this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (!m_bShowIME && m_oSheetKeypadManager.isKeypadShowing()) {
						hideSheetKeypad();
						m_oSheetKeypadManager.setKeypadRestoringNeeded(true);
					}
				}
			});
			return true;
		}
	}

	public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap) {
		// Forwards to the viewer callback.
		m_oViewerCB.OnDrawBitmap(a_nCallId, a_bShowAutomap);
	}

	public void showFormulaErrInfoPopup(Activity aActivity, int x, int y) {
		// Works as a toggle: an open popup is dismissed and a closed one is shown at the latest
		// coordinates.
		if(mFEPopup == null)
			mFEPopup = new SheetFormulaErrInfoPopupWindow(aActivity, x, y);
		else
			mFEPopup.setLocationXY(x, y);

		if(mFEPopup.isShowing())
			mFEPopup.dismiss();
		else
			mFEPopup.show();
	}

	// Thumbnail
	@Override
	public void savingCloseAfterCreateThumbnail() {
		// Same close-after-save step as MSG_THUMBNAIL_SAVED.
		if(m_bSavingOnClose) {
			m_oCoreInterface.closeEngine();
			finish();
		}
	}

	public void OnSheetChart(int EV_SHEET_EDITOR_STATUS) {
		// -1 shows the insert failure toast; -2 shows the log-axis toast only after
		// setChartLogYAxis(true).
		if (EV_SHEET_EDITOR_STATUS == -1)
			showToast(getResources().getString(R.string.toastpopup_fail_insert_chart_surface), Toast.LENGTH_SHORT);
		else if (EV_SHEET_EDITOR_STATUS == -2 && m_bChartLogYAxis)
			showToast(getResources().getString(R.string.toastpopup_chart_logY_axis), Toast.LENGTH_SHORT);
	}

	public void setChartLogYAxis(boolean check) {
		m_bChartLogYAxis = check;
	}

	public boolean isShowProgress() {
		return m_oProgressDialog.isShow();
	}

	public void OnSheetPivotTableInDocument(boolean bExistPivotTableInDocument, boolean bExistPivotTableInCurrentSheet) {
		// The current sheet index is recorded with the flags, and a pivot table on this sheet
		// hides the keypad.
		m_bExistPivotTableInDocument = bExistPivotTableInDocument;
		m_bExistPivotTableInCurrentSheet = bExistPivotTableInCurrentSheet;
		m_nPivotSheetIndex = m_oCoreInterface.getCurrentSheetIndex();
		if(m_bExistPivotTableInCurrentSheet)
			hideSheetKeypad();
	}

	public boolean IsPivotTableInDoc() {
		return m_bExistPivotTableInDocument;
	}

	public boolean IsPivotTableInSheet() {
		return m_bExistPivotTableInCurrentSheet;
	}

	public int getPivotTableSheetIndex() {
		return m_nPivotSheetIndex;
	}

	public int getAutoFilterStartState() {
		return m_nAutoFilterStart;
	}

	@Override
	public boolean isFileMenuItemEnable(int what) {
		// Broadcasting is disabled on a sheet with a pivot table, on top of the base class's
		// rules.
		boolean bResult = super.isFileMenuItemEnable(what);
		switch(what) {
		case UiFileMenuFragment.FileMenuListener.BROADCAST:
			if(IsPivotTableInSheet())
				bResult = false;
			break;
		default:
			break;
		}
		return bResult;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onInsertItemSelected(int what) {
		super.onInsertItemSelected(what);
	}

	@Override
	protected void onPrepareBroadCastMode() {
	}

	@Override
	public boolean isFileSaveDialogShow() {
		return m_oFileSaveDialog != null && m_oFileSaveDialog.isShow();
	}
	/**
	 * A popup that takes focus and closes on outside touches, shown at absolute coordinates over
	 * the surface view.
	 */
	public class SheetFormulaErrInfoPopupWindow extends PopupWindow implements com.privenex.office.evengine.E.EV_SHEET_FORMULA_ERR_TYPE {

		private UxSheetEditorActivity mSheetActivity = null;
		TextView	errPopup;
		private int nX = 0;
		private int nY = 0;

		public SheetFormulaErrInfoPopupWindow(Activity aActivity, int x, int y) {
			// The constructor calls onCreate before onCreateView, and errPopup exists only after
			// onCreateView.
			super();
			mSheetActivity = (UxSheetEditorActivity)aActivity;
			nX = x;
			nY = y ;

			onCreate();
			onCreateView();
		}

		private void onCreate() {
			// Both sizes wrap the content.
			setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(mSheetActivity.getResources().getDrawable(R.drawable.transform_bg));

			// Focusable and outside-touchable together let a tap outside close the popup.
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
		}

		private void onCreateView() {
			LayoutInflater inflator = (LayoutInflater)mSheetActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated without a parent; the popup becomes its container.
			View popupView = inflator.inflate(R.layout.sheet_formula_errinfo_popup, null);

	        errPopup	= (TextView)popupView.findViewById(R.id.formulaerrinfopopup);
	        setContentView(popupView);
		}

		public void preShow() {

			errPopup.setSelected(false);

			setErrMsg();
		}

		public void setErrMsg() {
			int nType = mSheetActivity.getCoreInterface().getSheetCellInfo().oFormulaErrInfo.nErrorType;
			switch(nType) {
				default:
					return;
			}
		}

		public void show()	{
			// preShow resets the text view's selected state before the popup appears.
			preShow();

			showAtLocation(mSheetActivity.getSurfaceView(), Gravity.NO_GRAVITY, nX , nY);
			// update() after showAtLocation applies the current window attributes.
			update();
		}

		public void setLocationXY(int x, int y) {
			// Only stores the coordinates; a popup that is already open is not moved until it is
			// shown again.
			nX = x;
			nY = y;
		}

	}

}
