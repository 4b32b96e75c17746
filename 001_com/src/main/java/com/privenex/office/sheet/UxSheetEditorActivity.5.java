package com.privenex.office.sheet;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.PreImeEditText;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.chart.UiChartDataRangeBar;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;

/**
 * Sheet Editor Activity
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, E.EV_SHEET_INPUT_CONFIRM, E.EV_SHEET_FORMAT, E.EV_AUTOFILTER_START_STATE,
    EvAutoSaveProc.OnAutoSaveFiredListener {
    protected UiSheetbar          m_oSheetbar          = null;
    protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;

    protected UiFormulaBar        m_oFormulaBar        = null;
    
    private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;

    protected UiFormulaEditText   m_etFormula          = null;

    protected EditText            m_etCell             = null;

    // Textbox
    protected LinearLayout        mSheetTextbox;
    protected EditText            mTextboxEditText;

    // Chart Data Range Bar
    protected UiChartDataRangeBar m_oChartDataRangeBar;

    // Alignment Format
    private LinearLayout          m_oCellLayout;
    
    protected ImageView m_oSheetbarIndicator;
    
    protected UiSheetKeypadManager m_oSheetKeypadManager;
    
    protected UiFunctionsDialog mFunctionDlg;
    private UiFileSaveDialog m_oFileSaveDialog = null;
    
    private UiZoomBar            m_oZoomBar = null;
    
    private int                  m_nOrientationState = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Set on every configuration change and cleared by the next onPrepareOptionsMenu or
     * onMenuOpened. That one callback then skips hiding the keypad and committing the edit.
     */
    private boolean m_bisConfigurationChanged = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CoLog.i("[Document]", null);
        // config change 직후 메뉴 처리를 한 번 건너뛰기 위한 flag
        m_bisConfigurationChanged = true;
        // The orientation is stored before the base class handles the change.
        m_nOrientationState = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        
        if((mFindReplaceActionModeCallback != null) && mFindReplaceActionModeCallback.isShow()) {
            mFindReplaceActionModeCallback.onConfigurationChanged();
        }

        // 레이아웃 변경시 popup 요소들 dismiss
        if(m_oSheetbar != null) {
            m_oSheetbar.dissmissPopupButton();
            // The popups are dismissed first, then message 0 is posted to the sheet bar's handler
            // 500 ms later.
            m_oSheetbar.getHandler().sendEmptyMessageDelayed(0, 500);
        }

        // Keypad
        if(m_oSheetKeypadManager != null) {
            m_oSheetKeypadManager.onConfigurationChanged(newConfig);
        }
        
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
       
        // The base class locale update runs after the sheet widgets are refreshed.
        super.onLocale();
    }

    private void initializeSheetEngine() {
        // This needs m_etFormula, so initFormulaBar must run first.
        m_oCoreInterface.sheetDrawFormulaRange(true, false);
        m_oCoreInterface.sheetSetFormulaRangeColor(m_etFormula.getFormulaColorTable());
    }

    protected void initSheetBar() {
        // The sheet bar is created once and reused, but it is shown on every call.
        if(m_oSheetbar == null) {
            m_oSheetbar = new UiSheetbar(this,false);
            m_oSheetbar.createView();
        }
        m_oSheetbar.show(true);
        ViewStub stubSheetBarIndicator = (ViewStub)findViewById(R.id.stub_sheetbar_view_tab_indicator);
        // A ViewStub inflates once and is then replaced, so a later lookup returns null. The null
        // check lets this method run again.
        if(stubSheetBarIndicator != null)
            stubSheetBarIndicator.inflate();
        m_oSheetbarIndicator = (ImageView)findViewById(R.id.sheetbar_view_tab_indicator);
    }

    protected void initFormulaBar() {

        if(m_oFormulaBar == null) {
            m_oFormulaBar = new UiFormulaBar(this);
            m_oFormulaBar.createView();
        }
        // The formula bar starts hidden, and onEditViewModeChanged shows it in edit mode.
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
        // This runs once. m_etFormula and m_etCell must already be set, and m_etCell must be a
        // PreImeEditText or the cast throws.
        if(m_oSheetKeypadManager == null) {
            ViewStub stubKeypadHolder = (ViewStub)findViewById(R.id.stub_holder_layout_bottom);
            if(stubKeypadHolder != null)
                stubKeypadHolder.inflate();
            m_oSheetKeypadManager = new UiSheetKeypadManager(this, R.id.holder_layout_bottom);
            m_oSheetKeypadManager.setOnSheetKeypadListener(m_OnSheetKeypadListener);
            m_etFormula.setOnKeyPreImeListener(m_oOnKeyPreImeListener);
            ((PreImeEditText)m_etCell).setOnKeyPreImeListener(m_oOnKeyPreImeListener);
        }
    }
    
    /**
     * The back key is consumed only while the sheet keypad is showing. The keypad is hidden and
     * the cell edit is committed.
     */
    protected boolean onPreImeBackKeyPressed() {
        if(m_oSheetKeypadManager.isKeypadShowing()) {
            hideSheetKeypad();
            commitCellEditing(6);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(int a_nPosX, int a_nPosY) {

        // Long presses reach the core only in edit or selection-function mode, and
        // selection-function mode takes precedence when setting the edit mode.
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

        // An empty formula returns false here, before any charAt call could run on an empty
        // string.
        if(m_etFormula.getText().length() == 0) {
            return bResult;
        }

        {
            char ch;

            // With a collapsed caret inside the text, the character before the caret is checked,
            // or the first character when the caret is at 0. In "=SUM(|)" the '(' blocks the
            // commit so the tapped cell can fill the argument.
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
            // Only the last character decides whether to commit: a digit, an ASCII letter or ')'.
            // "=SUM(A1" ends in '1' and commits, while "=A1+" ends in '+' and does not, so a tap
            // can still add a reference.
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
        EV.SHEET_FORMAT_INFO oSheetFormatInfo = getCoreInterface().getSheetFormatInfo();
        // Format code 6 selects keypad button 7 and code 3 selects button 6. Any other format
        // clears the selection with -1.
        if(oSheetFormatInfo.wFormat == 6) {
            m_oSheetKeypadManager.setCellFormatBtnSelected(7, true);
        }  else if(oSheetFormatInfo.wFormat == 3) {
            m_oSheetKeypadManager.setCellFormatBtnSelected(6, true);
        } else {
            m_oSheetKeypadManager.setCellFormatBtnSelected(-1, false);
        }
    }
    
    private boolean isInsideCellRefIndicator(float a_fPosX, float a_fPosY) {
        boolean bRet = false;
        int[] anArea = mEvObjectProc.getSheetFormulaCursorRange();
        if(anArea != null) {                
            // The range array is read as packed groups of four ints (left, top, right, bottom),
            // and the bounds are inclusive. Integer division drops a trailing partial group, so a
            // length of 9 tests two rectangles. A null array means no reference box was hit.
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
            if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_etFormula.isFormulaBeingEditted()) {
                if(m_etFormula != null && m_etFormula.isFocused()) {
                    // Commit when the caret is collapsed at the end, or collapsed anywhere while a
                    // formula is being edited. Both cases also need checkCommitRule and a touch
                    // outside every reference box. A null event skips the hit test and commits.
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
        // m_nCreateOptionMenu records which menu was inflated. The prepare and open callbacks act
        // only while getViewMode() still matches it.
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
        // If the view mode changed since inflation, this returns false and the menu is not shown.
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
                    // Passing a null event makes onSheetViewTouched skip the reference-box hit
                    // test and hide the alignment layout and the auto-complete popup.
                    onSheetViewTouched(null);
                }
            } else {
                // This call only consumes the flag, so the keypad and the current edit stay as
                // they are after a rotation.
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
            boolean bSheetProtected = m_oCoreInterface.isProtectSheet();
            // Protection, a password or a pivot table takes precedence over the editing state when
            // choosing the menu set.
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
            // On a protected sheet, find mode 1 is switched off while the find/replace bar is
            // showing.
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

        // The textbox text is sent to the core before the textbox is hidden, and both happen
        // before the base class switches the mode.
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
        // An already frozen sheet, or object type 11 or 12, always allows freezing. Otherwise only
        // type 1 with non-null cell info allows it.
        boolean bResult = true;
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
        
        // This guard prevents a second fragment while one is showing, or before resume has
        // finished.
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
            	// A range with all four bounds at -1 selects the multi-chart sheet. A null range
            	// falls through to the single-chart sheet.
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
            
            // Object types not listed here open no property sheet.
            default:
                return;
                
        }
       
       if(bMultiObjSelected) {
           
           final int nMultiObjCount = mEvObjectProc.getMultiInfo().nObjectCount;
           
           boolean bIsCompatible = true;
           boolean bHasLine = false;
           boolean bHasShape = false;
           
           // The loop stops at the first incompatible item. Lines (9, 96) and shapes (6, 7) cannot
           // be mixed, and any image (5) or chart (8) gives the generic sheet. Other types are
           // ignored, so [6, 7] gives the multi-shape sheet, [9, 6] the generic one, and [9] the
           // multi-line one.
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
           
           // If only ignored types were selected, neither flag is set and the generic multi
           // configuration is used.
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
        m_oCoreInterface.setMultiObjectCount(mEvObjectProc.getMultiObjCount());
        
        // The view factory is prepared lazily and reused for every later property sheet.
        if(m_PropertyViewFactory == null) {
            OnPreparePropertyViewFactory();
        }
        
        // The configuration chosen above picks which property sheet the fragment builds.
        UiPropertyEditFragment dialog = UiPropertyEditFragment.newInstance(
                nXmlConfigration,
                false,
                bShowIndentUI,
                m_PropertyViewFactory);
        
        dialog.show(getFragmentManager(), "PropertyEditFragment");
    }
}
