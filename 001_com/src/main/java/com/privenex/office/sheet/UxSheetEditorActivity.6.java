package com.privenex.office.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetSortDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

public class UxSheetEditorActivity extends UxDocEditorBase implements 
	E.EV_SHEET_EDITOR_STATUS,
	UDM.USER_DEFINE_MESSAGE,
	UxSurfaceView.OnSurfaceChangedListener,
	E.EV_SHEET_INPUT_CONFIRM,
	E.EV_SHEET_FORMAT,
	E.EV_AUTOFILTER_START_STATE,
	EvAutoSaveProc.OnAutoSaveFiredListener{

	protected UiFormulaBar		m_oFormulaBar;
	protected UiSheetbar 		m_oSheetbar;
	protected UxSheetCoreStatusHelper		m_oSheetCoreStatusHelper = null;
    protected LinearLayout 		mSheetTextbox;
    protected EditText          mTextboxEditText;
	protected EV.SHEET_CELL_INFO m_oCellRangeInfo = null;
	protected EV.SHEET_FORMAT_INFO m_oCellFormatInfo = null;
	private UiFileSaveDialog 	m_oFileSaveDialog = null;
	
	private int m_nOrientationState = Configuration.ORIENTATION_UNDEFINED;
	private int m_nBeforeOrientationState = Configuration.ORIENTATION_UNDEFINED;
	
    protected UiSheetKeypadManager m_oSheetKeypadManager;
    protected UiFormulaEditText	m_etFormula = null; // FORMULA EDIT TEXT
	protected EditText			m_etCell = null; // CELL EDIT TEXT
	
	private boolean m_bMakeCellInit = true;

	private boolean mIsPausedByOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;

	private String m_strOverwritePath ="";
	
	private boolean m_bForceStartCellEditing = false;
	/**
	 * Returns false without acting while action mode or a progress operation is active. Otherwise
	 * pending cell, formula and textbox input is committed before the item runs, and true is
	 * always returned after super is notified.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// 액션 모드 사용 중에는 메뉴 실행을 무시한다.
		if(isActionModeEnabled())
			return false;
		
		// 진행 중에는 메뉴아이템 동작을 막는다.
		if(true == g_bProgressFlag)	{
			return false;
		}
		
        if (isImageMaskMode()) {
            m_oCoreInterface.setApplyCrop();
            doneImageMaskMode();
        }

        // 주 메뉴 눌렀을때 속성창은 닫아 줘야 한다.
        hidePropertyEditFragment();
		
		// 주 메뉴 눌렀을때 수식 입력 도중이면.. commit 시켜 준다.
		if(m_etCell	!=	null	&&	m_etFormula	!=	null	&&	m_oSheetCoreStatusHelper	!=	null	&& 
				(m_etFormula.isFocused()	|| m_oSheetCoreStatusHelper.isSelectionFunctionMode()))	{	
            // A formula being edited is committed. Otherwise an open cell edit is sent to the core
            // and handled like a touch on the sheet view.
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
			// Setting the progress flag makes later menu selections return early while it stays
			// set.
			g_bProgressFlag = true;
			m_oCoreInterface.unDo();
		} else if(itemId == R.id.redo) {
			g_bProgressFlag = true;
			m_oCoreInterface.reDo();
		} else if(itemId == R.id.insert) {
            m_oSheetKeypadManager.hideCurrentKeypad();
			createInsertMenu();
		} else if(itemId == R.id.edit) {
            m_oSheetKeypadManager.hideCurrentKeypad();
            if (!m_oCoreStatusHelper.canEditProperty())
                showToast(R.string.string_panel_edit_disabled, Toast.LENGTH_LONG);
            else
                showPropertyEditFragment();
		} else if(itemId == R.id.protect_sheet) {
			m_oCoreInterface.setSheetProtection();
			if(null != m_oSheetbar) {
				m_oSheetbar.setSheetEditable(!m_oCoreInterface.isProtectSheet(), m_oCoreInterface.getSheetInfo().nCurrentSheetIndex);
				m_oSheetbar.constructSheetbar();
				if(m_oCoreInterface.isProtectSheet()) {
					showToast(((UiSheetbar.SheetItem) m_oSheetbar.getSheetItem().get(m_oSheetbar.getTotalSheetIndex())).m_aszSheetName+" "+getResources().getString( R.string.string_sheet_protect_toast ),Toast.LENGTH_LONG);
				}else{
					showToast(((UiSheetbar.SheetItem) m_oSheetbar.getSheetItem().get(m_oSheetbar.getTotalSheetIndex())).m_aszSheetName+" "+getResources().getString( R.string.string_sheet_unprotect_toast ),Toast.LENGTH_LONG);
				}
			}
			refreshOptionsMenu();
		} else if(itemId == R.id.freeze_frame) {
			m_oCoreInterface.setFixFrame();
		} else if(itemId == R.id.recalculate) {
            m_oCoreInterface.recalculate();
            m_oHandler.sendEmptyMessage(-1028);
        } else if (itemId == R.id.sort){
        	UiSheetSortDlg oSheetSortDlg = new UiSheetSortDlg(this);
        	UxPopupPositionHelper.getInstance().setSelectedObjectArea(getObjectHandler().getActuallObjectRect());
        	oSheetSortDlg.createView();
        	} else if (itemId == R.id.filter) {

        		// The filter state is read before toggling. If it was off and is still off
        		// afterwards, the toggle did not take effect and the range error toast is shown.
        		boolean IsSheetFilter = this.m_oCoreInterface.getIsSheetFilterEnable();
        		this.m_oCoreInterface.setSheetFilter();
				if( !IsSheetFilter && !m_oCoreInterface.getIsSheetFilterEnable() )
        		{
            		showToast(getString(R.string.string_cloudprint_err_range), Toast.LENGTH_SHORT);
        		}
			
		}
        if (getFlickingStatus()) {
            setOnFlickingStatus(false);
            m_oCoreInterface.sendSheetEmptyPressEvent();
        }
		
		// 부모 클래스에도 메뉴 선택을 알린다.
		super.onOptionsItemSelected(item);
		return true;

	}
	
	@Override
	public void insertSymbol(int a_wCode)
	{
		// Supplementary code points become a surrogate pair, so strSymbol may hold two chars. An
		// invalid code point throws here.
		char[] cCode = Character.toChars(a_wCode);
		String strSymbol = new String(cCode);
		
		if (strSymbol.equals("") == false)
		{
			// Input is routed by object type. Types 6 and 7 append to the sheet textbox text,
			// treating a null text as empty.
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
        m_oCoreInterface.sendSheetInputField(1);

        m_oSheetbar.show(true);
        m_oHandler.sendEmptyMessage(-1030);
        onSheetViewTouched(null);
    }	
	
	@Override
	public void onBackPressed() {
        // The flag is set before the lock check, so it is recorded even when the press is ignored.
        mIsPausedByOnBackPressed = true;
		if(m_bBackpressLock || !m_bLoadComplete)
			return;
		
		// Each back press handles exactly one layer, in this order: keypad, textbox edit, suggest
		// popup, inline popup, rename, drawing toolbar, formula edit, fragment back stack, close.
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
            	getFragmentManager().popBackStack();
            	getSurfaceView().requestFocus();
            	m_oCoreInterface.recalculate();
            }
            else if ( !releaseObject() && showCloseConfirm() == false )
            {
                m_oCoreInterface.closeEngine();
                switch( m_nFileOption )
                {
                // Temporary documents are deleted after the engine is closed and before the
                // activity finishes.
                case OPTION_TEMP:   // 임시 문서는 삭제
                    m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                    FmFileUtil.deleteFile(m_strOpenPath);
                    break;

                case OPTION_SAVE_AS_PDF:
                    // 문서의 옵션 초기화
                    m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                    break;

                case OPTION_SAVE_AS_EXTRA_EXT:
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
		
        if (m_oSurfaceView.isFocused() && !(m_oSheetKeypadManager.getCurrentKeypad() == 1 && m_oSheetKeypadManager.isKeypadShowing())) {
            m_oFormulaBar.requestDefaultFocus();
        }

        // A formula edit in progress is committed on pause so the typed input is not lost when the
        // keypad is hidden.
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

		updateSheetbar();
        // A keypad that was showing before the pause is shown again.
        if ( m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing() ) {
            showSheetKeypad();
        }
		super.onResume();
		
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		
		switch ( a_eCommand )
		{
		case eUC_File_Save:
		{
			mbPrintSave = false;
			mbSendSave = false;
			m_bSavingOnClose = false;
			mbSendEmailSave = false;
			break;
		}
		
		case eUC_File_SaveAs: 	{
			
			// a_aoArgs[0] must be a String path.
			String strFullPath = new String((String)a_aoArgs[0]);
			
			if( m_oCoreInterface != null )
			{
				setSavePath(strFullPath);
				
				// 저장 중 로딩바 표시.
				showSaveProgressBar(-272);		
				m_oCoreInterface.saveDocumentAs(this, strFullPath);							
			}
			
			break;	
		}
		
		case eUC_File_SaveAsOverwite:
		{
			setSavePath(m_strOverwritePath);
			
			// 저장 중 로딩바 표시.
			showSaveProgressBar(-272);
			m_oCoreInterface.saveDocument(this, m_strOverwritePath);
			break;
		}
		
		case eUC_File_SaveShareAs: {
            String strFullPath = new String((String)a_aoArgs[0]);
			
			setWebUploadSavePath(strFullPath);
			break;
		}

		case eUC_File_Open_Save:
		{
			// Any of these conditions sends the save through the file save dialog instead of
			// saving in place.
			if( isGuideFile() || isNewFile() || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bPreviewTempFile || FmFileUtil.isFormatDocumentsType(m_strOpenPath) || m_bBroadcastMode || isRestoreFile() || Utils.isExtSdCardPathOnKK(m_strOpenPath) )	
			{
				// The dialog is created once and reused, and it is not opened again while showing.
				if (m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow())
				{
					if( m_oFileSaveDialog == null )
					{
						m_oFileSaveDialog = new UiFileSaveDialog( this, getResources().getConfiguration().orientation );
					}
					
					if (isNewTemplateFile() || isNewFile() || isWebFile() || isGuideFile() || isRestoreFile()) {
						String path = Utils.getPath(m_strCurrentPath);
						if( path == null ) {
							path = FmFileUtil.getDefaultFolderPath(this);
						}

                        m_oFileSaveDialog.setDefaultSavePath(path);
					} else {
						if ( m_bPreviewTempFile )
                            m_oFileSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
						else
							m_oFileSaveDialog.setDefaultSavePath( Utils.getPath(m_strOpenPath) );
					}
					
					m_oFileSaveDialog.createView();
					m_oFileSaveDialog.registerCommandListener(this);
					m_oFileSaveDialog.show(true);
					
					// m_bSavingOnClose marks that closing follows this save.
					// eUC_File_Open_Dont_Save then only closes the engine.
					m_bSavingOnClose = true;
				}
				
			} else {
				if(m_oCoreInterface != null) {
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
		
		case eUC_File_Open_Dont_Save:
		{
			// Without a pending save-on-close, a restore file is deleted and the activity finishes
			// after the engine closes.
			if( m_bSavingOnClose )
			{
                mIsPausedByDontSave = true;
				m_oCoreInterface.closeEngine();
			}
			  else
			{
				if ( isRestoreFile() ) {
					File file = new File ( m_strOpenPath );
					file.delete();
				}
				m_oCoreInterface.closeEngine();
				finish();			
			}
			break; 
		}
		
		case eUC_File_Open_Cancel:
		{
			m_bSavingOnClose = false;
			onSaveConfirmCancel();
			break; 
		}
		
		case eUC_File_Print:
		{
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
		
		case eUC_File_Open_AfterSendEmail:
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
		
		case eUC_File_Save_SaveAsOverwite:	{
			// 확장자가 4글자이면 마지막 글자를 뺀 경로의 파일이 있는지 확인한다.
			String szExt = FmFileUtil.getFileExtString(m_strOpenPath);
			
			// An extension of exactly four characters has its last character dropped and that path
			// is checked. For example "a.xlsx" checks "a.xls". If that file exists, the user is
			// asked to confirm the overwrite instead of saving now. The path is kept in
			// m_strOverwritePath for the eUC_File_SaveAsOverwite case.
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
			
			setSavePath(m_strOpenPath);

			// 저장 중 로딩바 표시.
			showSaveProgressBar(-272);
			m_oCoreInterface.saveDocument(this, m_strOpenPath);
			break;	
		}
		}
	}

	public void syncPageIndex(int a_nIndex)
	{
		m_oViewerCB.changeCurrentPageIndex(a_nIndex);
	}
	
	public void setInitText(CharSequence text) {
		// The same text is shown in the cell editor and the formula bar.
		setInitText(text, text);
	}
	
	public void setInitText(CharSequence cell, CharSequence formula) {
		String  szText = cell.toString();
		m_etCell.setText(szText);

		szText = formula.toString();
		m_etFormula.setText(szText);
		// The caret is placed at the end of the formula text.
		m_etFormula.setSelection(szText.length());
	}
	
	public void makeCellEdit(Boolean isCell) {
		getSurfaceView().cancelPerformLongClick();
		
		if( cellInlineEditStyle() ) {

            // 소프트 키보드를 올린다.
			if (( getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS || !m_bForceStartCellEditing ) && !m_etFormula.isFocused() ) {
				m_etFormula.requestFocus();
			}
			m_bForceStartCellEditing = false;
		}
	}

    protected boolean cellInlineEditStyle() {
        m_oCellFormatInfo = m_oCoreInterface.getSheetFormatInfo();

        boolean nRet = false;
        // When both font and fill colour are zero, only a white background is set and false is
        // returned, so makeCellEdit does not move focus to the formula field.
        if(m_oCellFormatInfo.dwFontColor == 0 && m_oCellFormatInfo.dwFillColor == 0) {
            if(m_etCell != null){
                m_etCell.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Clearing all paint flags first drops bold, underline and strikeout left over from a
            // previously edited cell before this cell's flags are ORed in.
            m_etCell.setPaintFlags(0);
            m_etCell.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
            // Cell input is limited to 1024 characters.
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
		// A range whose bottom is not below its top clears m_bMakeCellInit.
		if(m_oCellRangeInfo.tActiveRange.nBottom <= m_oCellRangeInfo.tActiveRange.nTop)
		{
			m_bMakeCellInit = false;
        }

        // Integer division truncates here, and the result is scaled by ratio/100*2. For example,
        // 15000 gives 150, then 1.5*2 = 3.0. A core font size of 10 becomes (10+1)*3 = 33 dip.
        int zoomRatio = m_oCoreInterface.getCurrentZoomRatio() / 100;
        int nCoreFontSize = m_oCellFormatInfo.nFontSize+1;
        Float nUiFontSize = nCoreFontSize * (zoomRatio/100.f*2.f);
        m_etCell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nUiFontSize.intValue());
		// Size is the edit text range plus margins of 2 dp wide and 5 dp high.
		int nWidth = m_oCellRangeInfo.tEditTextRange.nRight - m_oCellRangeInfo.tEditTextRange.nLeft + widthMargin;	
		int nHeight = m_oCellRangeInfo.tEditTextRange.nBottom - m_oCellRangeInfo.tEditTextRange.nTop + heightMargin;
			
		int nMinWidth = nWidth;
		int nMinHeight = nHeight;

        Point outSize = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        display.getSize(outSize);

		// A non-positive width or height collapses the cell editor to zero size.
		if(nWidth > 0 && nHeight > 0) {
			if(m_oCellFormatInfo.bWrap)
				m_etCell.setMaxWidth(nMinWidth);
			else{
                // Unwrapped cells may widen up to the screen's right edge, measured from the
                // active range's left.
                m_etCell.setMaxWidth(outSize.x - (m_oCellRangeInfo.tActiveRange.nLeft) + widthMargin);
            }

			m_etCell.setMinimumWidth(nMinWidth);
			m_etCell.setMinimumHeight(nMinHeight);
			// Only the stored orientation is updated here. Width and height were set above in
			// every case.
			if (!a_bMove || m_etCell.length() == 0 || m_nBeforeOrientationState != m_nOrientationState)
			{
				m_nBeforeOrientationState = m_nOrientationState;
			}
		} else {
			m_etCell.setMinimumWidth(0);
			m_etCell.setMinimumHeight(0);
			m_etCell.setWidth(0);
			m_etCell.setHeight(0);
		}
	}
	
}
