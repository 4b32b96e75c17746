/*
 * Builds and drives the sheet editor's formula bar: a toolbar layout inflated into a holder view,
 * with a formula edit text and four buttons that share one click listener. createView must run
 * first, because almost every other method reads the view fields it sets, and several of them do
 * so without a null check. Other code shows or hides the bar by sending MSG_FORMULABAR_SHOW or
 * MSG_FORMULABAR_HIDE to getHandler(), which calls showFormulaBar. The buttons open the functions
 * dialog, insert a line break, commit the cell, or open a dropdown of automatic formulas whose
 * list positions are mapped to engine formula numbers.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uiunit.UiUnit_Toolbar;

import java.lang.reflect.Method;

public class UiFormulaBar  implements E.EV_SHEET_FUNCTION, E.EV_SHEET_EDITOR_STATUS
{
	private UxSheetEditorActivity m_oActivity;
	
	private static final String LOG_CAT_TAG = "UiFunctionbar";

	public final int MSG_FORMULABAR_SHOW = 0;
	public final int MSG_FORMULABAR_HIDE = 1;
	
	/**
	 * Handles only the two formula bar messages, and any other what value is ignored. Because it
	 * is built with the no-argument constructor, it uses the looper of the thread that creates
	 * this object, so the posted runnables below run there.
	 */
	private Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_FORMULABAR_SHOW:
				showFormulaBar(true);
				break;
			case MSG_FORMULABAR_HIDE:
				showFormulaBar(false);
				break;
			}
		}
	};

	private LinearLayout m_oToolbarLayout;
	private UiUnit_Toolbar m_oUnitToolbar;
	private ImageButton m_oAutoFormulaBtn;
	private ImageButton m_oFxButton;
	private UiFormulaEditText m_oFormulaEditText;
	private ImageButton m_oCarriageRetButton;
	
	private ImageButton m_oOkButton;
	public int			m_nCurrentSheetPosition = 0;
	
	private UiFunctionsDialog m_oFunctionsDialog;
	private UiFunctionsHelpPopup m_oHelpPopup;
	
	/**
	 * Holds the last value passed to setOkButtonNCarriageRetButtonEnable, so it changes together
	 * with the OK and return buttons.
	 */
	private boolean		m_bCarriageRetButtonEnabled = false;

	/**
	 * Created on the first dropdown request and then reused, so the adapter and listeners are
	 * built only once.
	 */
	protected PopupWindow mAutomaticFormulaPopupMenu;
	
	public UiFormulaBar(UxSheetEditorActivity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	public Handler getHandler()
	{
		return m_oHandler;
	}
	
	/**
	 * The stub is looked up by id and inflated only if it is still found, so after the first
	 * inflation a repeated call skips that step. The holder layout is made focusable so that
	 * requestDefaultFocus can later move focus onto it.
	 */
	public void createView()
	{
		m_oUnitToolbar = new UiUnit_Toolbar(m_oActivity, R.layout.frame_toolbar_sheet_functionbar);
		
		ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_function_bar);
		if (stub != null)
			stub.inflate();
		
		m_oToolbarLayout = (LinearLayout) m_oActivity.findViewById(R.id.holder_layout_functionbar);
		m_oToolbarLayout.setFocusable(true);
		m_oToolbarLayout.setFocusableInTouchMode(true);
		
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int) m_oActivity.getResources().getDimension(R.dimen.sheet_formulabar_height));
		// Index 0 places the toolbar before any existing children of the holder, with its height
		// taken from a dimension resource.
		m_oToolbarLayout.addView(m_oUnitToolbar.getNativeView(), 0, oLayoutParams);
		
		m_oAutoFormulaBtn = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_automatic);
		
		m_oFxButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_fx);
		m_oFormulaEditText = (UiFormulaEditText) m_oUnitToolbar.getNativeView().findViewById(R.id.sheet_function_edit);

		// The method is called through reflection with false, so focusing the edit text does not
		// bring up the system soft keyboard. If the lookup or the call throws, the error is only
		// logged and the rest of the setup still runs.
		try
		{
			Method setShowSoftInputOnFocus = TextView.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.invoke(m_oFormulaEditText, false);
		}
		catch (Exception e)
		{
			CoLog.e("Error", e.toString());
		}
		m_oCarriageRetButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_return);
		m_oOkButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_ok);
		
		m_oAutoFormulaBtn.setOnClickListener(mClickListener);
		m_oFxButton.setOnClickListener(mClickListener);
		m_oCarriageRetButton.setOnClickListener(mClickListener);
		m_oOkButton.setOnClickListener(mClickListener);
		// Returning true from a custom listener means the view's own drag handling never runs, so
		// dropped text is not inserted into the formula.
		m_oFormulaEditText.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(final View view, final DragEvent event)
			{
				// Consume every drag event on the formula edit text
				return true;
			}
		});
	}

	/**
	 * The OK and return buttons are enabled only while the activity reports that a cell is being
	 * edited.
	 */
	public void toggleOkBtnCarriageReturnBtn()
	{
		if (m_oActivity.isEditingCell()) {
			setOkButtonNCarriageRetButtonEnable(true);
		} else {
			setOkButtonNCarriageRetButtonEnable(false);
		}
	}
	
	
	/**
	 * The popup is created on the first call and the same instance is returned afterwards.
	 */
	public UiFunctionsHelpPopup getFuncntionHelpPopup()
	{
		if (m_oHelpPopup == null)
			m_oHelpPopup = new UiFunctionsHelpPopup(m_oActivity);
		
		return m_oHelpPopup;
	}
	
	public boolean isShowFormulaBar()
	{
		// Returns false before createView. isShown also returns false when any ancestor view is
		// hidden.
		return (m_oUnitToolbar == null) ? false : m_oUnitToolbar.getNativeView().isShown();		
	}
	
	/**
	 * The document background color is applied at once, and both posted runnables reset it to 0
	 * after the visibility change. The color therefore covers the surface until the handler runs
	 * the posted work, in the order it was posted.
	 */
	public void showFormulaBar(boolean a_bShow)
	{
		m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
		
		if(a_bShow)
		{				
			m_oHandler.post(new Runnable() {
				public void run() {
				    // Focusability is turned off while the holder and toolbar become visible and
				    // is restored afterwards, so the edit text cannot take focus during that
				    // change.
				    m_oFormulaEditText.setFocusable(false);
				    
				    if( m_oToolbarLayout.getVisibility() != View.VISIBLE )
				    	m_oToolbarLayout.setVisibility(View.VISIBLE);
				    m_oUnitToolbar.getNativeView().setVisibility(View.VISIBLE);
					
					m_oFormulaEditText.setFocusable(true);
					m_oFormulaEditText.setFocusableInTouchMode(true);
					
					m_oActivity.getSurfaceView().setBackgroundResource(0);
				}
			});
		}
		else
		{
			m_oHandler.post(new Runnable() {
				public void run() {
					m_oUnitToolbar.getNativeView().setVisibility(View.GONE);				
					m_oActivity.getSurfaceView().setBackgroundResource(0);
				}
			});
		}
	}
						
	public UiFormulaEditText getFormulaEditText()
	{
		return m_oFormulaEditText;
	}

	public UiFunctionsDialog getFunctionDlg()
	{
		return m_oFunctionsDialog;
	}
	
	/**
	 * The text is cleared only when it is not empty, so an empty field is left as it is.
	 */
	public void clearFxEdit()
	{
		if (m_oFormulaEditText != null && m_oFormulaEditText.getText().length() > 0)
			m_oFormulaEditText.setText(null);
	}
	
	/**
	 * While a sheet tab is being renamed, the bar is always disabled, whatever value the caller
	 * passes.
	 */
	public void setEnable(boolean a_bEnable)
	{
		if( m_oActivity.getRenamingSheetTab() )
			a_bEnable = false;
		
		if (m_oFormulaEditText != null) {
			m_oFormulaEditText.setEnabled(a_bEnable);
			m_oFormulaEditText.setFocusable(a_bEnable);
			m_oFormulaEditText.setFocusableInTouchMode(a_bEnable);
		}
				
		setFxButtonEnable(a_bEnable);
		setAutoFormulaBtnEnable(a_bEnable);
		setOkButtonNCarriageRetButtonEnable(a_bEnable);
	}
	
	public void setFxButtonEnable(boolean a_bEnable)
	{
		if (m_oFxButton != null)
			m_oFxButton.setEnabled(a_bEnable);
	}
	
	/**
	 * This method has no null check, so it is safe to call only after createView.
	 */
	public void setAutoFormulaBtnEnable(boolean a_bEnable)
	{
		m_oAutoFormulaBtn.setEnabled(a_bEnable);
	}
	
	public void setOkButtonNCarriageRetButtonEnable(boolean a_bEnable)
	{
		if( m_oOkButton != null )
			m_oOkButton.setEnabled(a_bEnable);		
		if( m_oCarriageRetButton != null )
			m_oCarriageRetButton.setEnabled(a_bEnable);
		
		m_bCarriageRetButtonEnabled = a_bEnable;
	}
	
	public ImageButton getCarriageRtnBtn()
	{
		return m_oCarriageRetButton;
	}

	public void onLocale()
	{
	}	
	
	/**
	 * The clicked view is matched by comparing view ids. On a protected sheet, the fx and OK
	 * buttons only send an error string id to the activity handler.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(m_oFxButton.getId() ==  v.getId())
			{
				if(((UxSheetCoreStatusHelper)m_oActivity.getToolBarUpdater()).isProtectSheet())
					m_oActivity.m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
				else 
				{
					m_oActivity.hideSheetKeypad();
					// The dialog is opened 150 ms after the keypad is hidden. Each press builds a
					// new dialog and stores it in m_oFunctionsDialog, replacing the one from the
					// previous press.
					m_oHandler.postDelayed(new Runnable() {
						public void run(){
						m_oFunctionsDialog = new UiFunctionsDialog(m_oActivity);
						m_oFunctionsDialog.createView();
						m_oFunctionsDialog.show(true);
						}
					}, 150);		
				}					
			 } else if(m_oCarriageRetButton.getId() ==  v.getId())
			 {
				if( m_oFormulaEditText != null)
				{
					Editable oText = m_oFormulaEditText.getEditableText();
					// The selection is replaced with a newline, and min and max allow for a
					// reversed selection. For example, with the text =A1+B1 and the cursor at 3,
					// the result is =A1, a newline, then +B1, with the cursor at 4. The minimum
					// line count is raised by one so that the field grows to show the new line.
					String sBegin = oText.toString().substring(0, Math.min(m_oFormulaEditText.getSelectionStart(), m_oFormulaEditText.getSelectionEnd()));
					String sEnd = oText.toString().substring(Math.max(m_oFormulaEditText.getSelectionStart(), m_oFormulaEditText.getSelectionEnd()), oText.toString().length());
					String sContents = new StringBuilder(sBegin).append('\n').append(sEnd).toString();
					m_oFormulaEditText.setMinLines(m_oFormulaEditText.getLineCount()+1);
					m_oFormulaEditText.setText(sContents);
					m_oFormulaEditText.setSelection(sBegin.length()+1);
				}
			 }
			 else if(m_oOkButton.getId() ==  v.getId())
			 {
				if(((UxSheetCoreStatusHelper)m_oActivity.getToolBarUpdater()).isProtectSheet())
					m_oActivity.m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
				else 
				{
					// The cell is committed with mode 2, and 200 ms later the activity is asked to
					// start editing a cell again.
					m_oActivity.setChangeKeypadReady(false);
					m_oActivity.commitCellEditing(2);
					m_oActivity.setOldActiveObjectInfo();
					m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 200);
				}
				 
			 }
			 else if(m_oAutoFormulaBtn.getId() ==  v.getId())
            {
				m_oActivity.hideSheetKeypad();
				m_oHandler.postDelayed(new Runnable() {
					public void run() {
						showAutomaticFormulaPopupMenu();
					}
				}, 150);
            }
		}
	};	
	
	/**
	 * The button stays selected while the dropdown is open, and the dismiss listener set in
	 * createDropdownListPopup clears that state.
	 */
	protected void showAutomaticFormulaPopupMenu()
	{
		if (mAutomaticFormulaPopupMenu == null) {
			mAutomaticFormulaPopupMenu = createDropdownListPopup();
		}

        mAutomaticFormulaPopupMenu.showAsDropDown(m_oAutoFormulaBtn);
        m_oAutoFormulaBtn.setSelected(true);
	}

	protected PopupWindow createDropdownListPopup() {
		View contentView = View.inflate(m_oActivity, R.layout.popover_dropdown_list, null);

		String[] list = m_oActivity.getResources().getStringArray(R.array.automatic_formulas);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_oActivity, R.layout.popover_dropdown_list_item, R.id.tv_popover_dropdown_list, list);

		ListView listView = (ListView) contentView.findViewById(R.id.lv_popover_dropdown);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onAutomaticFormulaItemClick(position);
			}
			
		});

		// The popup is focusable and has a transparent background. A touch outside it is caught by
		// the interceptor, which dismisses the popup and consumes the event.
		PopupWindow popup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(m_oActivity.getResources().getDrawable(android.R.color.transparent));
		popup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_OUTSIDE:
					mAutomaticFormulaPopupMenu.dismiss();
					return true;
				}
				return false;
			}
		});

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				m_oAutoFormulaBtn.setSelected(false);
			}
			
		});

		return popup;
	}

	protected void onAutomaticFormulaItemClick(int position) {
		CoLog.d(LOG_CAT_TAG, "onAutomaticFormulaItemClick: position = " + position);

		// The positions map as 0 to 0, 1 to 3, 2 to 4, 3 to 1 and 4 to 2. Any other position keeps
		// -1, so it is only logged and the engine is not called.
		int functionNum = -1;

		// Maps the list position to the engine's auto formula number
		switch (position) {
		case 0:
			functionNum = 0;
			break;
		case 1:
			functionNum = 3;
			break;
		case 2:
			functionNum = 4;
			break;
		case 3:
			functionNum = 1;
			break;
		case 4:
			functionNum = 2;
			break;
		}

		if (functionNum >= 0) {
			m_oActivity.getCoreInterface().setAutoFormula(functionNum);
		} else {
			CoLog.e(LOG_CAT_TAG, "onAutomaticFormulaItemClick: unhandled functionNum(" + functionNum + ")");
		}

		// The popup is dismissed whether or not a formula was applied.
		mAutomaticFormulaPopupMenu.dismiss();

		// 빈 셀인경우 꺼왔던 키패드 다시.. 보여줌.
		if( ((UxSheetCoreStatusHelper)m_oActivity.getToolBarUpdater()).getEditMode() == 16 ) {
			m_oActivity.getHandler().postDelayed(new Runnable() {
				public void run() {
					// The keypad is shown again only when the edit mode is 16, and only after 200
					// ms, and only on a device without a hardware keyboard.
					if (m_oActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS)
						m_oActivity.showSheetKeypad();
				}
			}, 200);
		}
	}

	/**
	 * Moves focus onto the focusable holder layout that createView set up, which takes focus off
	 * the edit text.
	 */
	public void requestDefaultFocus()
	{
		m_oToolbarLayout.requestFocus();
	}
}
