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

	static
	{
		// A key of -1 maps to None, as well as the three vertical-align buttons.
		ALIGN_MODE_MAP.append(-1, CoCoreFunctionInterface.AlignMode.None);
		ALIGN_MODE_MAP.append(R.id.valign_top, CoCoreFunctionInterface.AlignMode.VTop);
		ALIGN_MODE_MAP.append(R.id.valign_center, CoCoreFunctionInterface.AlignMode.VMiddle);
		ALIGN_MODE_MAP.append(R.id.valign_bottom, CoCoreFunctionInterface.AlignMode.VBottom);
	}

    protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;			
	protected UiCoreEventListener m_oEventListener	= null;
	protected ICoSheetEditorCB m_oSheetCB	= null;
		
	protected SheetMemo                 m_oMemo;
	protected UiSheetKeypadManager        m_oSheetKeypadManager;
	protected UiSheetbar				m_oSheetbar;
	protected UiFormulaBar        		m_oFormulaBar;
	protected ImageView                 m_oSheetbarIndicator;
	protected LinearLayout             mSheetTextbox;
	protected LinearLayout             mSheetSubTextbox;
	protected EditText                 mTextboxEditText;
	protected UiFunctionsDialog    	   mFunctionDlg;
	protected UiChartDataRangeBar    m_oChartDataRangeBar;

	protected EvObjectProc.OBJECT_RECT_INFO m_sTextboxInfo;
	protected EV.SHEET_CELL_INFO m_oCellRangeInfo = null;
	protected EV.SHEET_FORMAT_INFO m_oCellFormatInfo = null;	
	
	private UiFileSaveDialog m_oFileSaveDialog = null;
	private boolean m_bAutoFilterEnable = false;
	private UiAutoFilterDlg m_oAutoFilterDlg;
	private LinearLayout m_oCellLayout;
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;
	
	protected UiCondiFormatFragment     m_oConditionalFormattingDialogFragment;
	
	private UiZoomBar m_oZoomBar = null;
	
	EV.SHEET_AUTOFILTER_CONTEXT m_sAutoFilterContext = null;

	private int m_nOrientationState = 0;
	private int m_nBeforeOrientationState = 0;
	private ChangeChartDataRangeCallback mChangeChartDataRangeCallback = null;
	private boolean m_bisConfigurationChanged = false;
	protected UiFormulaEditText m_etFormula = null;
	protected EditText m_etCell = null;
	private boolean m_bMakeCellInit = true;
	private int m_nFormulaSheetIndex = -1;
	private boolean m_bChangeChartDataRangeProcess = false;
	private boolean m_bChartLogYAxis = false;
	private boolean m_bChartDataChanged = false;
	private boolean mIsPausedByOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;
	private String m_strOverwritePath = "";
	private boolean m_bDeleteBackSpace = false;
	/**
	 * Row and column indices start at 0 (column 0 is the leftmost), so -1 lies outside every valid
	 * index.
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

	private boolean m_bEditCellReady = true;
	private boolean m_bChangeKeypadReady = false;

	private boolean m_bExistPivotTableInDocument;
	private boolean m_bExistPivotTableInCurrentSheet;

	private int m_nPivotSheetIndex = -1;
	
	/**
	 * 자동필터 Start State
	 */
	private int m_nAutoFilterStart = 0;
	
	protected OnKeyPreImeListener m_oOnKeyPreImeListener = new OnKeyPreImeListener()
	{	
		@Override
		public boolean onKeyPreIme(int nKeyCode, KeyEvent oEvent) {

			boolean bRet = false;
			
			// 1 = Ctrl, 2 = Alt, 4 = Shift
			int nCommand = 0;
			// The modifier bits combine by OR, so Ctrl+Shift gives 1|4 = 5 and Ctrl+Alt+Shift
			// gives 7.
			if(oEvent.isAltPressed())
				nCommand |= 2;
			if(oEvent.isCtrlPressed())
				nCommand |= 1;
			if(oEvent.isShiftPressed())
				nCommand |= 4;
			// Common shortcuts get the key first; HOME and BACK below are handled only when no
			// shortcut consumed it, and only on ACTION_UP.
			bRet = processCommonShortcutKey(null, oEvent.getAction(), nCommand, nKeyCode, true);
			
			if(bRet == false)
			{
				if(oEvent.getAction() == KeyEvent.ACTION_UP)
				{
					ALog.e("+++ m_oOnKeyPreImeListener+++++++++++++++++++");
					
					switch( nKeyCode )
					{					
						case KeyEvent.KEYCODE_HOME:
							m_oSheetKeypadManager.hideCurrentKeypad();
							m_etFormula.clearFocus();
							break;
							
						case KeyEvent.KEYCODE_BACK:
							// This returns immediately, so the chart-range back flag below is
							// never set for a BACK ACTION_UP that reaches here; it is set only for
							// other BACK actions such as ACTION_DOWN.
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
	
    protected OnSheetKeypadListener m_OnSheetKeypadListener = new OnSheetKeypadListener()
	{
		@Override
		public void OnKeypadConfirm(String strKeyName) 
		{
			// 2 = 아래, 3 = 오른쪽, 4 = 위, 5 = 왼쪽, 6 = 제자리
			int nConfirm = 0;
			
			// Cell info is fetched again on every confirm, so the edge checks below use the core's
			// current selection.
			m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

			// Single Cell 이면 
			if(m_oCellRangeInfo.tSelectedRange.nCol1 == m_oCellRangeInfo.tSelectedRange.nCol2 && 
					m_oCellRangeInfo.tSelectedRange.nRow1 == m_oCellRangeInfo.tSelectedRange.nRow2)
			{
				// On a single cell, L in column 0 or T in row 0 cannot move. Editing is committed
				// in place (6), and the method returns before sendSheetInputField is called.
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
					m_oHandler.sendEmptyMessageDelayed(-1313, 100);
					return;
				}
			}
			// 멀티 선택이면.. 
			else
			{
				// With a multi-cell selection there is no edge check; every direction key is
				// passed to the core as is.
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
			
			// An unrecognised key name leaves nConfirm at 0, and 0 is still sent to the core.
			m_oCoreInterface.sendSheetInputField(nConfirm);
			m_oCoreInterface.sendSheetFocusEvent();
			
			// Only the four moves (2 to 5) save the old active object and end formula editing.
			// In-place confirm (6) and 0 do nothing more here.
			switch(nConfirm)
			{
			case 5 :
			case 4 :
			case 3 :
			case 2 :
				setOldActiveObjectInfo();
				m_etFormula.setFormulaBeingEditted(false);
				
				// 셀 편집 중이면 편집을 끝내고 키패드를 숨긴다.
				if(isEditingCell())
				{
					commitCellEditing(6);
					m_oHandler.sendEmptyMessageDelayed(-1313, 50);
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
			boolean bFormatApply = false;
			
			switch(item.mType)
			{
			// 통화 형식
			case 6:
				UserClasses.CELL_FORMAT_CURRENCY_TYPE eCurrencyType;
				eCurrencyType = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
				
				// This works as a toggle. When the current format already has accounting set,
				// pressing the button clears it back to general and the button is shown
				// unselected. m_oCellFormatInfo must be loaded before any format key is pressed.
				if(m_oCellFormatInfo.wFormat == 3 &&
						m_oCellFormatInfo.wAccounting > 0)				
				{
					m_oCoreInterface.setFormatGeneralInfo(true);
					bFormatApply = false;
					
					// The cell editor gets the formula bar text before the format change, so both
					// fields show the same content.
					m_etCell.setText(m_etFormula.getText());					
				}
				else
				{								
					// A symbol that matches none of these branches leaves CURRENCY_NONE, and it is
					// still applied as accounting format.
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
				// The button's selected state follows bFormatApply: selected when a format was
				// applied, unselected when it was cleared to general.
				m_oSheetKeypadManager.setCellFormatBtnSelected(item.mType, bFormatApply);
				break;
			// 백분율 형식
			case 7:	
				// Percent also toggles: a cell already in this format goes back to general.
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
				// Comma clears only when the separator is on and no accounting currency is set. A
				// cell with a currency gets the comma format applied instead of cleared.
				if(m_oCellFormatInfo.wFormat == 3 && 
						m_oCellFormatInfo.bSeparate > 0 && m_oCellFormatInfo.wAccounting <= 0)				
				{
					m_oCoreInterface.setFormatGeneralInfo(true);
					bFormatApply = false;
				}
				else
				{					
					// The accounting info keeps its defaults here; no currency is assigned, unlike
					// the currency case.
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
					// The keypad is shown after getDelayTime(). Focus is checked again inside run
					// because it may have left the text box during the delay.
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
				// The text is committed before the box is hidden and the keypad closed.
				SheetInputTextboxText();
				SheetTextboxHide();
				m_oSheetKeypadManager.hideAndroidKeypad(view);
			}
		}
	};

	private boolean m_bForceStartCellEditing = false;
	private boolean m_bProgressFlicking = false;
	private SheetFormulaErrInfoPopupWindow mFEPopup = null;
}
