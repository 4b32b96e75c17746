package com.privenex.office.sheet;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.chart.ChangeChartDataRangeCallback;
import com.privenex.uxcontrol.uicontrol.sheet.chart.UiChartDataRangeBar;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;
import com.privenex.uxcontrol.uiunit.UiEnum;

/**
 * Sheet editor screen that keeps the UI side of engine state: formula range rectangles, pivot
 * table flags, the chart data range mode and the cell edit box.
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements com.privenex.office.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, com.privenex.office.evengine.E.EV_SHEET_INPUT_CONFIRM, com.privenex.office.evengine.E.EV_SHEET_FORMAT, com.privenex.office.evengine.E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener {
	// UI
	protected LinearLayout mSheetTextbox;
    /**
     * The IME is closed and edit mode reset before the box is hidden. The engine is told the
     * textbox edit is off before the text is cleared.
     */
    public void SheetTextboxHide() {
	    onChangeImm(false);
	    m_oSheetCoreStatusHelper.setEditMode( 1 );
	    mSheetTextbox.setVisibility(View.GONE);
	    m_oCoreInterface.setSheetTextBoxEdit(0);
	    mTextboxEditText.getText().clear();
    }

	protected EditText mTextboxEditText;
	// UI : protected
	protected UiFormulaBar						m_oFormulaBar;
	protected UiSheetbar						m_oSheetbar;
	protected UiSheetKeypadManager				m_oSheetKeypadManager;
	protected UiFormulaEditText					m_etFormula = null;
	private boolean	m_bExistPivotTableInDocument;
	private boolean m_bExistPivotTableInCurrentSheet;
	private int m_nPivotSheetIndex = -1;

    protected UxSheetCoreStatusHelper		m_oSheetCoreStatusHelper = null;
    protected ICoSheetEditorCB				m_oSheetCB = null;

    private LinearLayout m_oCellLayout;

	protected EV.SHEET_CELL_INFO 	m_oCellRangeInfo		= null;
	protected EV.SHEET_FORMAT_INFO	m_oCellFormatInfo		= null;

	private UiFileSaveDialog m_oFileSaveDialog = null;

	// screen orientation
	private int m_nBeforeOrientationState = Configuration.ORIENTATION_UNDEFINED;
	protected UiChartDataRangeBar	m_oChartDataRangeBar;

	// chart
	private boolean m_bChangeChartDataRangeProcess = false;
	private boolean m_bChartLogYAxis = false;
	private boolean m_bChartDataChanged = false;

	private int getDelayTime() {
	    return 500;
	}

	@Override
	public void changeChartDataRangeActionMode() {
		// The callback is created on first use and reused after that.
		if(mChangeChartDataRangeCallback == null)
			mChangeChartDataRangeCallback = new ChangeChartDataRangeCallback(this);

		startActionMode(mChangeChartDataRangeCallback);
	}

	@Override
	public void showChartDataRangeBar(boolean bShow) {
		// The chart range bar and the function and sheet bars are shown alternately. The mode flag
		// changes first, so isChangeChartDataRangeMode matches the shown bar.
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

	// ChangeChartDataRange
	private ChangeChartDataRangeCallback mChangeChartDataRangeCallback = null;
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
		m_oSheetCoreStatusHelper.update();
	}

	public void OnSheetFormulaRangeRect(int nCount, int[] nRangeRect,int[] nCursorRangeRect){
		// Range rectangles are kept only while there is a formula, the count is non-zero and the
		// editor is in text edit or selection function mode. Otherwise they are cleared with count
		// 0 and null arrays, so old ranges are not kept.
		if( m_etFormula.hasFormula() && (0 != nCount) &&
			(m_oSheetCoreStatusHelper.isEditTextMode() ||
				m_oSheetCoreStatusHelper.isSelectionFunctionMode())){

		    mEvObjectProc.setSheetFormulaRangeCount(nCount);
		    mEvObjectProc.setSheetFormulaRangeRect(nRangeRect);
		    mEvObjectProc.setSheetFormulaCursorRangeRect(nCursorRangeRect);
		}else{
            mEvObjectProc.setSheetFormulaRangeCount(0);
            mEvObjectProc.setSheetFormulaRangeRect(null);
            mEvObjectProc.setSheetFormulaCursorRangeRect(null);
		}
	}

    private int m_nAutoFilterStart = 0;
	public void OnSheetAutoFilterStartStateCallBack( int nStart ) {
		m_nAutoFilterStart = nStart;
	}

	public void checkFormulaErrInfo() {
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		// The error indicator is reported only for error type above 0 while the current object
		// type is 1. Any other case sends 0 and null to clear it.
		if (m_oCellRangeInfo.oFormulaErrInfo.nErrorType > 0 && m_oCoreInterface.getCurrentObjectType() == 1) {
			// The order is left, top, right, bottom.
			final int[] a_aRangeRect = { m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nLeft, m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nTop,
									m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nRight, m_oCellRangeInfo.oFormulaErrInfo.tIndicatorPos.nBottom };

			m_oSheetCB.OnSheetFormulaErrInfoRect(m_oCellRangeInfo.oFormulaErrInfo.nErrorType, a_aRangeRect);
		} else {
			m_oSheetCB.OnSheetFormulaErrInfoRect(0, null);
		}
	}

	@Override
	public void onStartShapeDrawing(UiEnum.EDrawingMode drawingMode) {
		super.onStartShapeDrawing(drawingMode);

	    if(m_oFormulaBar != null)
	    	m_oFormulaBar.setEnable(false);
	}

	@Override
	public void onStopDrawingMode() {
		super.onStopDrawingMode();
	}

	private boolean m_bRenameSheetTab = false;
	public void onStartRenameSheetTab(boolean n_bRename) {
	    m_bRenameSheetTab = n_bRename;
	    if(n_bRename) {
	    	// Renaming a tab closes the sheet keypad and any open drawing toolbar before the
	    	// rename starts.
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
	    hidePropertyEditFragment();

		//hide KeyPad
		if (m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing()) {
			// Object types 0 and 1 keep the keypad. Any other type hides it and turns off its
			// automatic restore.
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

		// On type 1, a visible "Base Insert" fragment is dismissed and its back stack entry
		// popped. The base handler runs last.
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
	    if(m_oSheetbar != null ) {
		    // Dropping a queued message 0 before sending a new one merges repeated requests into a
		    // single sheetbar refresh.
		    if(m_oSheetbar.getHandler().hasMessages(0)) {
				m_oSheetbar.getHandler().removeMessages(0);
		    }
		    m_oSheetbar.getHandler().sendEmptyMessage(0);
	    }
	}

	private int m_nFormulaSheetIndex = -1;
	public void commitCellEditing(int nConfirm) {
		// A pending sheet switch from formula editing is applied once on the UI thread. It is then
		// reset to -1 so the next commit does not switch sheets again. The page sent to broadcast
		// is one-based: index 2 is sent as 3.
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
		// The engine gets the confirm code before the formula bar, edit mode and cell layout are
		// reset.
		m_oCoreInterface.sendSheetInputField(nConfirm);
		m_oFormulaBar.toggleOkBtnCarriageReturnBtn();

		m_etFormula.setFormulaBeingEditted(false);

		if(m_oSheetCoreStatusHelper != null)
			m_oSheetCoreStatusHelper.setEditMode( 1 );

		m_oCellLayout.setVisibility(View.GONE);
		m_oSurfaceView.requestFocus();
	}

    @Override
    public void cancelAnyOtherInlinePopup() {
    }

    private boolean m_bForceStartCellEditing = false;
    public void setForceStartCellEditing(boolean bForce) {
        m_bForceStartCellEditing = bForce;
    }

    public void onStartCellEditing() {
        CoLog.d("UxSheetEditorActivity", "onStartCellEditing()");
        if(m_oCoreInterface.isProtectSheet()) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            showToast(getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT);
        } else if(IsPivotTableInSheet()) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            showToast(getString(R.string.dm_cannot_modified_pivottable_sheet), Toast.LENGTH_SHORT);
        } else {
            EvObjectProc.OBJECT_INFO oCellInfo = getObjectHandler().getObjectInfo();
            if(null != oCellInfo && oCellInfo.mObjectType==1 &&
                (oCellInfo.startRangePoint.x >= getSurfaceView().getLeft() || oCellInfo.startRangePoint.y >= getSurfaceView().getTop()
                 || oCellInfo.endRangePoint.x <= getSurfaceView().getRight() || oCellInfo.endRangePoint.y <= getSurfaceView().getBottom()) ){

                // When the cell cannot be edited, edit mode 16 is set before the edit box is made.
                if(!canEditCell())
                    m_oSheetCoreStatusHelper.setEditMode( 16 );
                makeCellEdit(true);
                moveCellInlineEdit();
                m_oCoreInterface.sendSheetFocusEvent();
            }
        }
    }

    protected boolean canEditCell() {
        // Editing is refused during selection function mode, find, sheet rename, a protected sheet
        // or a sheet holding a pivot table.
        return (!m_oSheetCoreStatusHelper.isSelectionFunctionMode() && !mFindeStatus && !m_oSheetbar.isRenameMode() && !m_oCoreInterface.isProtectSheet() && !IsPivotTableInSheet());
    }

    @Override
    protected void onChangeZoomMode(boolean bFileSetZoom) {
        // The zoom is posted with a 1 ms delay so it runs after the current message. It is 5000
        // when the file gives no zoom or is a new template, and 10000 otherwise.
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
		if (nResId == R.string.string_sheet_subtoolbar_cell_insert_cell) {
			CoNotification.Error(this, nResId, R.string.string_sheet_error_msg_insert_cell_including_filter);
		} else if (nResId == R.string.string_contextmenu_object_delete_cell) {
			CoNotification.Error(this, nResId, R.string.string_sheet_error_msg_delete_cell_including_filter);
		}
	}

	/**
	 * Message -1313 is sent only when flicking stops, not when it starts.
	 */
	public void setOnFlickingStatus(boolean a_bProgress) {
		m_bProgressFlicking = a_bProgress;
		if(!m_bProgressFlicking)
			m_oHandler.sendEmptyMessage(-1313);

	}

	public boolean getFlickingStatus() {
		return m_bProgressFlicking;
	}

	public void callOnFlickingEnd() {
		m_oSheetCB.OnFlickingEnd();
	}

	public void checkRestoreEditStatus() {
		if(m_etFormula.isFocused()) {
			m_oSheetKeypadManager.openKeypad();

		}
	}

	public EV.SHEET_FORMAT_INFO updateCellFormatInfo() {
		m_oCellFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		return m_oCellFormatInfo;
	}

	@Override
	public void insertImage(Intent intent, int a_nX, int a_nY) {
		// An active image crop is applied and mask mode ended before inserting, so the two modes
		// never overlap.
		if(isImageMaskMode()){
			m_oCoreInterface.setApplyCrop();
			doneImageMaskMode();
		}
		super.insertImage(intent, a_nX, a_nY);
	}

	@Override
	public void setInsertShapeMode(int a_shapeId) {
		// The same crop handling applies before entering shape insert mode.
		if(isImageMaskMode()){
			m_oCoreInterface.setApplyCrop();
			doneImageMaskMode();
		}
		super.setInsertShapeMode(a_shapeId);
	}

	public void setActionBarBackground() {
		if (getViewMode() == 0)
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_n));
		else
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_sheet));
	}

	public boolean IsSingleCell(){
		boolean bRes = false;
		EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
		// A first column of -1 means nothing is selected, so the answer is false.
		if(oCellInfo.tSelectedRange.nCol1 == -1)
			return bRes;

		// A single cell has zero row and column span, for example rows 3..3 and cols 2..2. A
		// selection that exactly equals the active range also counts.
		if(oCellInfo.tSelectedRange.nRow2 - oCellInfo.tSelectedRange.nRow1 == 0 && oCellInfo.tSelectedRange.nCol2 - oCellInfo.tSelectedRange.nCol1 == 0 )
			bRes = true;
		else if(oCellInfo.tActiveRange.nRow1 == oCellInfo.tSelectedRange.nRow1 && oCellInfo.tActiveRange.nRow2 == oCellInfo.tSelectedRange.nRow2
				&& oCellInfo.tActiveRange.nCol1 == oCellInfo.tSelectedRange.nCol1 && oCellInfo.tActiveRange.nCol2 == oCellInfo.tSelectedRange.nCol2)
			bRes = true;

		return bRes;
	}

	public boolean isFindActionMode() {
	    // A null callback counts as not shown.
	    return mFindActionModeCallback != null ? mFindActionModeCallback.isShow() : false;
	}

	public boolean isFindReplaceActionMode() {
	    return mFindReplaceActionModeCallback.isShow();
	}

	@Override
	public void onImageMaskMode() {
		super.onImageMaskMode();
		UiBaseInsertFragment fragment = (UiBaseInsertFragment)getFragmentManager().findFragmentByTag("Base Insert");
		// Entering mask mode removes any "Base Insert" fragment.
		if(fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commit();
	}

	@Override
	public void doneImageMaskMode() {
		super.doneImageMaskMode();
		refreshOptionsMenu();
	}


	@Override
	protected void createFileMenu() {
		// Editing is committed with code 6 and the keypad hidden before the file menu opens.
		commitCellEditing(6);
		m_oSheetKeypadManager.hideCurrentKeypad();

		m_oFileMenuFragment = UiFileMenuFragment.newInstance(this);
		m_oFileMenuFragment.show(getFragmentManager(), "file menu");
	}

	private boolean m_bProgressFlicking = false;	//flicking status


	public void OnSheetSort(int nResult) {
		switch(nResult){
		case -6 : showToast(getResources().getString(R.string.string_common_msg_dialog_message_error), Toast.LENGTH_SHORT);break;
		}
	}

	/* (non-Javadoc)
	 * @see com.privenex.office.common.EvAutoSaveProc.OnAutoSaveFiredListener#OnAutoSaveFired()
	 */
	@Override
	public boolean OnAutoSaveFired() {
		// A false result from the base class is passed straight through, and the keypad is left
		// alone.
		if (false == super.OnAutoSaveFired()) {
			return false;
		} else {
			this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// The keypad is hidden only when the IME is not shown. The restore flag is set
					// so it comes back afterwards, and the UI change is posted to the UI thread.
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
		m_oViewerCB.OnDrawBitmap(a_nCallId, a_bShowAutomap);
	}

	public void showFormulaErrInfoPopup(Activity aActivity, int x, int y) {
		// The popup is created once, and later calls only move it.
		if(mFEPopup == null)
			mFEPopup = new SheetFormulaErrInfoPopupWindow(aActivity, x, y);
		else
			mFEPopup.setLocationXY(x, y);

		// Calling this while the popup is open closes it, so repeated calls toggle it.
		if(mFEPopup.isShowing())
			mFEPopup.dismiss();
		else
			mFEPopup.show();
	}

	// Thumbnail
	@Override
	public void savingCloseAfterCreateThumbnail() {
		// The engine is closed and the activity finished only when the save was made on close.
		if(m_bSavingOnClose) {
			m_oCoreInterface.closeEngine();
			finish();
		}
	}

	public void OnSheetChart(int EV_SHEET_EDITOR_STATUS) {
		// The -2 toast is shown only while the log Y axis flag is set.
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
		m_bExistPivotTableInDocument = bExistPivotTableInDocument;
		m_bExistPivotTableInCurrentSheet = bExistPivotTableInCurrentSheet;
		// The pivot sheet index is the current sheet at the time of this callback.
		m_nPivotSheetIndex = m_oCoreInterface.getCurrentSheetIndex();
		// A pivot table on the current sheet hides the keypad at once.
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
		boolean bResult = super.isFileMenuItemEnable(what);
		switch(what) {
		// Item 4 is disabled while the current sheet holds a pivot table. All other items keep the
		// base result.
		case 4:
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

	private SheetFormulaErrInfoPopupWindow mFEPopup = null;
	public class SheetFormulaErrInfoPopupWindow extends PopupWindow implements com.privenex.office.evengine.E.EV_SHEET_FORMULA_ERR_TYPE {

		private UxSheetEditorActivity mSheetActivity = null;
		TextView	errPopup;
		private int nX = 0;
		private int nY = 0;

		public SheetFormulaErrInfoPopupWindow(Activity aActivity, int x, int y) {
			super();
			// The activity must be a UxSheetEditorActivity, otherwise the cast throws
			// ClassCastException.
			mSheetActivity = (UxSheetEditorActivity)aActivity;
			nX = x;
			nY = y ;

			onCreate();
			onCreateView();
		}

		private void onCreate() {
			setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(mSheetActivity.getResources().getDrawable(R.drawable.transform_bg));

			// Being focusable and outside-touchable with a background set lets a touch outside the
			// popup dismiss it.
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
		}

		private void onCreateView() {
			LayoutInflater inflator = (LayoutInflater)mSheetActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
			preShow();

			// The position is in surface view window coordinates, with no gravity applied.
			showAtLocation(mSheetActivity.getSurfaceView(), Gravity.NO_GRAVITY, nX , nY);
			update();
		}

		public void setLocationXY(int x, int y) {
			nX = x;
			nY = y;
		}

	}

}
