package com.privenex.office.sheet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UiCoreEventListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxSheetGestureDetector;
import com.privenex.office.gesture.UxSheetViewerGestureDetector;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;

public class UxSheetEditorActivity extends UxDocEditorBase implements E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, E.EV_SHEET_INPUT_CONFIRM, E.EV_SHEET_FORMAT, E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener
{
    protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper  = null;

    //user define event custom listener
    protected UiCoreEventListener m_oEventListener = null;

    //engine notify callback
    protected ICoSheetEditorCB m_oSheetCB = null;

    //sheetbar
    protected UiSheetbar m_oSheetbar;

    protected ImageView m_oSheetbarIndicator;
    protected EV.SHEET_CELL_INFO m_oCellRangeInfo = null;
    protected EV.SHEET_FORMAT_INFO  m_oCellFormatInfo = null;

    private int m_nOrientationState = 0;
    private int m_nBeforeOrientationState = 0;

    //formula bar
    protected UiFormulaBar m_oFormulaBar;
    
    protected UiFormulaEditText m_etFormula = null; // 수식을 펼치는 EditText
    protected EditText m_etCell = null; // 수식을 접는 EditText
    private LinearLayout m_oCellLayout;
    
	private boolean m_bMakeCellInit = true; //cell text 초기 셋팅 플래그
	private UiAutoFilterDlg m_oAutoFilterDlg;
	
	/**
	 * Stays -1 until formula editing records a sheet.
	 */
	private int m_nFormulaSheetIndex = -1; //편집이 시작된 Sheet 인덱스 
	
	private boolean m_bChangeChartDataRangeProcess = false;

	
	/**
	 * Places the inline cell editor over the current cell from the engine's cell info, and only
	 * while the formula edit text has focus.
	 */
	public void moveCellInlineEdit()
	{
		int nAddLeft = Utils.dipToPixel(this, 4.0f);

		if(m_etCell != null && m_etFormula != null)
		{
			if(m_etFormula.isFocused() && m_etFormula.isFocused())
			{
				m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
				
				int l, t;
				l = 0;
				t = 0;
				
				makeCellRect(true);

				// For these two alignment values the edit text range is used only when it is wider
				// than the active range; otherwise the layout stays at 0,0.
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

	            // Each offset is pulled back by nAddLeft only when it is larger than nAddLeft, so
	            // the margin never goes negative; with nAddLeft 8, l = 20 becomes 12 while l = 5
	            // stays 5.
	            if(l > nAddLeft)
	            	l = l - nAddLeft;
	            
	            if(t > nAddLeft)
	            	t = t - nAddLeft;
	            
	            lp.setMargins(l, t, 0, 0);
	            m_oCellLayout.setLayoutParams(lp);  
	            
	            // Hides the inline cell while a formula that began on another sheet is being
	            // pointed or edited; -1 means no starting sheet is recorded.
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
	            
				// The inline cell always mirrors the formula bar text, whichever visibility was
				// chosen above.
				m_etCell.setText(m_etFormula.getText());
				m_oCellLayout.requestLayout();
			}	
		}
	}

    public void setIndicatorX(float a_nX)
	{

		// The indicator sits 4 dp left of the given x and 5 dp above the surface bottom.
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
    public boolean processShortcutKey(View v, int cmd, int keycode, int selectedMenu) {

        switch(selectedMenu)
        {
        // add a sheet
        case 141 :
            if(keycode == 4)
            {
                //get sheet index cell cursor.
                int nSheetIndex = m_oCoreInterface.getCurrentSheetIndex();
                m_oSheetbar.addSheet(nSheetIndex);
                m_oSheetbar.initializeSheetCellInfo();
                
                return true;
            }
        // When keycode is not 4 this case falls through to the default branch, so the base class
        // still handles every other key for selected menu 141.
        default :
            return super.processShortcutKey(v, cmd, keycode, selectedMenu);
        }
    }

    @Override
    public void sendDummyEvent() {
        // Focus is handed back to the surface before the base class sends the event.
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
		switch(type)
		{
		case VIEWER:
			m_oGestureDetector = new UxSheetViewerGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
			break;
		case EDITOR:
			m_oGestureDetector = new UxSheetGestureDetector(this, m_oSurfaceView, m_oEventListener, m_oCaretHandler, mEvObjectProc, this);
			break;
		case FREEDRAW:
			m_oGestureDetector = new UxFreeDrawGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
			break;
		// Other gesture types are left to the base class, which installs its own handler, so the
		// return skips the install below.
		default:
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
        initializeSheetEngine();

        // The status helper is created only once, and its sheet-typed alias is kept in step with
        // the base field.
        if(m_oCoreStatusHelper == null)
        {
        	m_oCoreStatusHelper = new UxSheetCoreStatusHelper(this, m_oClipBoard, mEvObjectProc);
        	m_oSheetCoreStatusHelper = (UxSheetCoreStatusHelper) m_oCoreStatusHelper;
        }

		if(m_bProcessingError == false)
        {
			// A new file and a new template file each delete the open path and post message -1301
			// after 500 ms; both checks run, so both may post.
			if(isNewFile())
			{
				new BookClipHelper().DeleteFile(m_strOpenPath);						// 빈문서 생성 진입
				m_oHandler.sendEmptyMessageDelayed(-1301, 500);
			}

            if(isNewTemplateFile())
            {
                new BookClipHelper().DeleteFile(m_strOpenPath);
                m_oHandler.sendEmptyMessageDelayed(-1301, 500);
            }
			
			if( getViewMode() == 1 )
			{
				showFunctionbar(false);
			}
			else if( getViewMode() == 0 )
			{
				showFunctionbar(true);
			}
			
			m_oSheetbar.setSheetEditable(true, -1);
		    m_oSheetbar.constructSheetbar();
	        m_oSurfaceView.setOnSurfaceChangedListener(this);
            m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

            // Zoom is set only in mode 0, and auto-fit is forced when m_bOpenFileSetZoom is set,
            // otherwise the "fm_setting_auto_fit" preference decides, defaulting to true.
            if (getViewMode() == 0) {
                SharedPreferences oPref = getSharedPreferences("FmSetting", 0);
                onChangeZoomMode(m_bOpenFileSetZoom || oPref.getBoolean("fm_setting_auto_fit", true));
            }
        }
    }

    @Override
    public void onTotalLoadComplete()
    {
    	super.onTotalLoadComplete();
    	m_oSheetbar.constructSheetbar();

    	// A null or empty search key ends here, after the sheet bar is rebuilt.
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

		// The search runs 100 ms later on this thread's looper.
		new Handler().postDelayed(findnext, 100);
		
    }
    
    public void onAutoFiltered(int a_nCount, String[] a_szfilterObjArr,
			int a_nFocusedIndex, boolean[] a_baCheckedItemArr, int[] a_nCellPos)
	{
    	// A new filter dialog is built only when none is showing; while one is visible the event
    	// is dropped.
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
    		// Items are updated only when the built menu matches the view mode: mode 0 with menu
    		// 0, mode 1 with menu 1.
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
                
            	// A password document disables insert again after it was enabled above.
            	if(m_oCoreInterface.isPasswordDoc())
            	{
            		m_oMenu.findItem(R.id.insert).setEnabled(false);
            	}
            	
            	m_oMenu.findItem(R.id.recalculate).setEnabled( true );
            	m_oMenu.findItem(R.id.sort).setEnabled( m_oSheetCoreStatusHelper.canSort() );
            	
            	setCheckedMenuItem(R.id.protect_sheet, m_oCoreInterface.isProtectSheet());
            	m_oMenu.findItem(R.id.protect_sheet).setEnabled((!m_oCoreInterface.isProtectSheet()));
            	
            	setCheckedMenuItem(R.id.filter, m_oCoreInterface.getIsSheetFilterEnable());
            	// Filter is enabled only when the selection has a column, that is nCol1 above -1.
            	m_oMenu.findItem(R.id.filter).setEnabled(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 > -1  ? true : false);
            	
            	setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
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
		
        // This method only ever enables the formula bar: never while a cell is being edited, for
        // object types 8 or 5, or while find/replace or the drawing toolbar is shown.
        if(!isEditingCell() && objecttype != 8 && objecttype != 5 &&
		   (mFindReplaceActionModeCallback == null || !mFindReplaceActionModeCallback.isShow()) &&
		   (m_oDrawingToolbar == null || !m_oDrawingToolbar.isShowing()))
        	m_oFormulaBar.setEnable(true);
    }
    
    public void OnProtectedMenu()
    {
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
        	
        	// Protect sheet stays enabled, checked, so the sheet can be unprotected, unless the
        	// document has a password or the sheet has a pivot table.
        	if( m_oCoreInterface.isPasswordDoc() || IsPivotTableInSheet() )
        	{
        		m_oMenu.findItem(R.id.protect_sheet).setEnabled(false);
        	}
        	
        	setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
        	m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
        	
        	m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find);
        	m_oMenu.findItem(R.id.find_replace).setEnabled(true);			
		}
    	
    	if( getViewMode() == 1 )
		{
			m_oMenu.findItem(R.id.change_drawing_mode).setEnabled(false);	
			
			setCheckedMenuItem(R.id.freeze_frame, m_oCoreInterface.isFreezeSheet());
			m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());
			
			m_oMenu.findItem(R.id.find_replace).setTitle(R.string.string_mainmenu_find);
			m_oMenu.findItem(R.id.find_replace).setEnabled(true);
		}

		if(m_oFormulaBar != null)
			m_oFormulaBar.setEnable(false);
    }
    
    /**
     * Only the freeze, protect and filter items are handled; any other id is left unchanged.
     */
    private void setCheckedMenuItem(int nId, boolean bChecked)
	{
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
    	// Nothing is done before the document has finished loading.
    	if(m_bLoadComplete == false)
    		return;

        // A protected sheet, a password document or a pivot table always disables the formula bar.
        if(!m_oCoreInterface.isProtectSheet() && !m_oCoreInterface.isPasswordDoc() && (!IsPivotTableInSheet()))
        {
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
                m_oFormulaBar.setEnable(false);

                // Object type 0 keeps the formula text; other types also clear it.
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
                    // A non-empty text switches the edit mode to 16 when it holds a formula and to
                    // 4 otherwise, and is marked as engine input before both fields are set.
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

        // Negative positions are clamped to zero before use, so (-1, 3) becomes (0, 3).
        if(nStartPos < 0)
            nStartPos = 0;

        if(nEndPos < 0)
            nEndPos = 0;

        m_etFormula.setSelPosition(new int[]{nStartPos, nEndPos});
        
        try 
        {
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

    /**
     * Cell editing is defined purely as the formula edit text holding focus.
     */
    public boolean isEditingCell() {
        return m_etFormula.isFocused();
    }

	@Override
	public void setEvListener()
	{
		// The sheet callback fills two listener slots.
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

	/**
	 * Returns true only when the formula field is enabled and focus was requested.
	 */
	public boolean toggleInlineCellMode()
	{
		if (m_etFormula.isEnabled()) 
		{
		    m_etFormula.requestFocus();
		    return true;
		}
		
		return false;
	}

}
