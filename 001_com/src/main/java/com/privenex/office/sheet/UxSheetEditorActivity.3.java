package com.privenex.office.sheet;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UiCoreEventListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;
import java.io.FileOutputStream;

/**
* <pre>
* 
*    스프레드 시트 에디터 Activity.
*    
* </pre> 
*/

public class UxSheetEditorActivity extends UxDocEditorBase implements E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, E.EV_SHEET_INPUT_CONFIRM, E.EV_SHEET_FORMAT, E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener
{
	
	protected UiSheetbar m_oSheetbar;//하단에 있는 Sheet Bar
	protected UiFormulaBar m_oFormulaBar;
	protected UiSheetKeypadManager m_oSheetKeypadManager;
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;
	
	protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;
	protected UiCoreEventListener m_oEventListener = null;
	
	// 시트 전용 코어 콜백
	protected ICoSheetEditorCB m_oSheetCB = null;
	
	// 화면회전 상태
	private int m_nOrientationState = Configuration.ORIENTATION_UNDEFINED;
	private int m_nBeforeOrientationState = Configuration.ORIENTATION_UNDEFINED;
	
	
    // 시트에서 사용하는 formula editor, inline cell edit
    protected UiFormulaEditText m_etFormula = null;
	protected EditText m_etCell = null;
	private LinearLayout m_oCellLayout;
	private int m_nFormulaSheetIndex = -1;	// formular를 가진 sheet의 index
	private boolean m_bDeleteBackSpace = false;
	private boolean m_bRenameSheetTab = false;	// sheet tab edit 상태
	private boolean m_bEditCellReady = true;
	private boolean m_bChangeKeypadReady = false;
	protected EditText mTextboxEditText;
	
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
		// The document type must be set before super.onCreate runs, so the base class sees the
		// sheet type during its own setup.
		setDocType(2);

	    //Activity LifeCycle
	    m_oEventListener = new UiCoreEventListener(this);
	    
	    super.onCreate(savedInstanceState);
	    
	    // InlinePopup을 생성한다.
	    mInlinePopup = new UiInlinePopup(this, mEvObjectProc);
	    
	    // CoreEvent Listener를 생성하고, 엔진에 등록해준다.
	    m_oViewerCB = new ICoSheetViewerCB(m_oSurfaceView, mEvViewerObjectProc, this);
	    // One ICoSheetEditorCB instance serves as both the generic editor callback and the sheet
	    // callback, and is registered in two listener slots.
	    m_oSheetCB = new ICoSheetEditorCB(this, mEvObjectProc, m_oClipBoard);
	    m_oEditorCB = m_oSheetCB;
	    m_oSurfaceView.setObjectHandler(mEvObjectProc);
	    m_oCoreInterface.setListener(m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
	    
	    m_oSurfaceView.setOnCreateContextMenuListener(this);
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
	    // At creation the previous and current orientation are the same, so no rotation is seen on
	    // the first configuration check.
	    m_nBeforeOrientationState = m_nOrientationState;
	    
	    initFormulaBar();
	    initCellInlineEdit();
	    initTextBoxView();
	    initSheetKeypad();
	    initSheetBar();
	    initChartDataRangeBar();
	    
	    // 액션바 back 버튼 활성화
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		int[] groupIds = {R.id.holder_layout_word_document_view, R.id.frame_sheetbar_scroll, R.id.holder_frame_fragment_common_insert_gallery};
		setCtrlTabGroups(groupIds);
		
		m_oKeyboardHandler.setOnCtrlTabFocusListener(new KeyboardHandler.OnCtrlTabFocusListener() {
			@Override
			public void onCtrlTabFocus(int focusGroupId, View focusedChild) {
				
				// For the sheet bar group, focus goes to the inner sheet bar layout when it
				// exists, otherwise to the scroll frame itself.
				if(focusGroupId == R.id.frame_sheetbar_scroll) {
					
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
					
					View child = groupView.findViewById(R.id.panel_gridview_gallery);
					if(child != null)
						child.requestFocus();
				}
				else if(focusGroupId == R.id.holder_layout_word_document_view) {
					UxSheetEditorActivity.this.m_oSurfaceView.requestFocus();
				}
			}
		});	
		
		// Either entry may be null when writing the icons fails, and the engine is configured with
		// whatever paths came back.
		String[] path = getBitmapPath();
		if (mEvInterface != null)
			mEvInterface.ISetAutoFilterButtonConfiguration(path[0], path[1]);
		
	}
	
	
	/**
	 * Writes the autofilter button icons to the engine temp folder and returns {normal, pressed}
	 * paths. If the first write throws, both entries are null. If only the second throws, only the
	 * pressed entry is null.
	 */
	public String[] getBitmapPath() {
		
		Bitmap NormalIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.sheet_btn_filter_more_normal);
		Bitmap PressedIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.sheet_btn_filter_more_pressed);
		
		String Normal_path = null;
		String Pressed_path = null;
		
		try {

			// The same file names are reused on every call, so each call overwrites the previous
			// files. PNG is lossless, so the quality value 90 has no effect.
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
	
	public void onChangeImm(boolean showStatus)
	{
		CoLog.d("UxSheetEditorActivity", "onChangeImm: showStatus = " + showStatus);
		// In formula bar or inline cell edit mode, the sheet keypad follows the IME show/hide
		// state.
		if(m_oSheetCoreStatusHelper.isEditFormulaBarMode() || m_oSheetCoreStatusHelper.isEditInlineCellMode())
		{
			if(m_oSheetKeypadManager != null && (m_oSheetKeypadManager.getCurrentKeypad() != 2 || m_oSheetKeypadManager.getCurrentKeypad() != 3 || m_oSheetKeypadManager.getCurrentKeypad() != 4))
			{
				if(showStatus)
					showSheetKeypad();
				else
					hideSheetKeypad();
			}				
		}
		// Textbox editing uses the Android keypad attached to the textbox field instead of the
		// sheet keypad.
		if(m_oSheetCoreStatusHelper.IsEditInTextboxMode())
		{
			if(showStatus)
				m_oSheetKeypadManager.showAndroidKeypad(mTextboxEditText);
			else
				m_oSheetKeypadManager.hideCurrentKeypad();
		}
	}
	
	public void showSheetKeypad()
	{
		CoLog.d("UxSheetEditorActivity", "showSheetKeypad()");
		if(m_oSheetKeypadManager == null)
			CoLog.e("UxSheetEditorActivity", "showSheetKeypad(): m_oSheetKeypadManager => null pointer error!");
		else
		{
			// Insert and property panels are closed first. The keypad then stays closed on a
			// protected sheet, when it is already showing, or when the sheet holds a pivot table.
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
		// Checked in priority order: textbox, find field, find-replace find field, then replace
		// field. The formula field is returned when none of them has focus.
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
		// The surface view must stop calling back into this activity once it is finishing.
		m_oSurfaceView.removeOnSurfaceChangedListener(this);
		
		super.finish();
	}
	
	// cell inline edit view를 초기화한다
	private void initCellInlineEdit()
	{
		// A ViewStub leaves the hierarchy after inflate, so on a repeated call the lookup is null
		// and nothing is inflated twice.
		ViewStub stub = (ViewStub)findViewById(R.id.stub_sheet_cell_inline_edit_text_layout);
		if(stub != null)
		{
			stub.inflate();
		}
		
		m_oCellLayout = (LinearLayout) findViewById(R.id.sheet_cell_inline_edit_text_layout);
		m_etCell = (EditText)findViewById(R.id.sheet_cell_inline_edit);
		POSFeatureWrapper.getInstance().turnOffWritingBuddy(m_etCell);
		// Returning true accepts every drag event, which keeps the EditText's default drop
		// handling from inserting dragged content into the cell.
		m_etCell.setOnDragListener(new View.OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				return true;
			}
		});
		// The cell field takes no key input and does not take focus on touch, so its text changes
		// only through code.
		m_etCell.setKeyListener(null);
		m_etCell.setFocusableInTouchMode(false);
		m_etCell.setSingleLine(false);
		m_etCell.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// A tap opens the sheet keypad only when it is hidden and the formula field holds
				// focus.
				if(!m_oSheetKeypadManager.isKeypadShowing())
				{
					if(m_etFormula.isFocused())
						showSheetKeypad();
				}
			}
		});
	}
	
	/**
	 * Builds the function-name prefix from the cell text. For "=SUM(" the name is "SUM" (substring
	 * 1..4). The popup is created on first use and placed at the formula field's screen rectangle.
	 */
	public void makeFunctionAutoCompleteList()
	{
		String strFuncName = m_etCell.getText().toString();
		int nTextSize = m_etCell.getText().length();			
		// At least one character must follow '='. Otherwise, or without a leading '=', any visible
		// popup is hidden.
		if (nTextSize >= 2 && strFuncName.charAt(0) == '=') 
		{
			if(strFuncName.indexOf("(") >  0)				
				strFuncName = strFuncName.substring(1, strFuncName.indexOf("("));
			else
				strFuncName = FunctionUtil.getFunctionName(strFuncName.substring(1, nTextSize));

			Rect oRect = new Rect();
			m_etFormula.getGlobalVisibleRect(oRect);
			
			// Any ')' after the first character means the function call is closed, so "=SUM(A1)"
			// hides the popup.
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
}
