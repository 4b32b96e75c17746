/*
 * Runs the sheet editor's own keypad (a number page and two pages of formula symbols) alongside
 * the system soft keyboard, and picks which one to show from the focused cell's format and text.
 * Construction inflates the keypad into a holder layout and tags every key view with a KeypadItem.
 * Touch, click and long-click listeners pass those items back into the OnSheetKeypadActionListener
 * methods that this same class implements. Key actions edit the activity's focused EditText
 * directly, or call the activity and an optional OnSheetKeypadListener for confirm and format
 * keys. m_nCurrentKeypad holds the chosen keypad, m_bShowSheetKeypad holds whether one counts as
 * shown, and the sheet bar radio group mirrors the choice; switching usually hides the current
 * keypad first and shows the next one after a delay posted to the activity's handler.
 */
package com.privenex.uxcontrol.uicontrol.sheet.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Serves as its own OnSheetKeypadActionListener through m_oSheetKeypadActionListener, so the key
 * views dispatch into OnKeyClick, OnKeyLongClick and onKeyTouched on this instance.
 */
public class UiSheetKeypadManager implements OnSheetKeypadActionListener, E.EV_SHEET_FORMAT {

	private static final String	LOG_TAG = "UiSheetKeypadManager";
	/**
	 * The three pages inside m_oChangableKeypadLayout; each show*Keypad method leaves exactly one
	 * of them VISIBLE and sets the other two to GONE.
	 */
	private LinearLayout 	m_oNumberInputKeypadLayout;
	private LinearLayout 	m_oAFunctionInputKeypadLayout;
	private LinearLayout 	m_oBFunctionInputKeypadLayout;
	
	// Base Keypad	
	private LinearLayout m_oBaseKeypadLayout;
	private ImageButton m_oSpaceBtn;
	private ImageButton m_oDoneBtn;
	private ImageButton m_oDeleteBtn;

	/**
	 * Kept as fields so setCellFormatBtnSelected can mark the button matching the cell's number
	 * format.
	 */
	private Button m_oCurrencyBtn;
	private Button m_oPercentBtn;
	
	/**
	 * May be null until setOnSheetKeypadListener is called; every use is guarded.
	 */
	private OnSheetKeypadListener	m_oSheetKeypadListener;
	private LinearLayout			m_oChangableKeypadLayout;
	
	// 텍스트 키패드를 위한 멤버 변수
	private InputMethodManager m_oAndroidKeypad;
	/**
	 * Refreshed from the activity's focused EditText by updateCurrentEditText; OnKeyClick and
	 * OnKeyLongClick do nothing while it is null.
	 */
	private	EditText	m_oEditText;
	/**
	 * Because View.inflate is given a root, it returns that root, so this ends up holding
	 * m_oKeypadHolder itself; showing or hiding it shows or hides the whole holder.
	 */
	private LinearLayout m_oKeypadLayout = null;
	
	// 복원이 필요한지 체크하는 변수
	private boolean m_bIsKeypadRestoringNeeded = false;
	
	/**
	 * Logical "a keypad is up" flag, built-in or system, set through setSheetKeypadStatus; it does
	 * not read view visibility.
	 */
	private boolean	m_bShowSheetKeypad = false;
	/**
	 * While true, a request to hide the keypad type buttons only updates which button is checked
	 * (see setKeypadTypeButtonVisibility).
	 */
	private boolean	m_bIsKeypadToggle = false;
	private boolean	m_bIsTargetViewChanged = false;
	
	public static final int	SHEET_KEYPAD_TEXT = 1;
	public static final int	SHEET_KEYPAD_NUMBER = 2;
	public static final int	SHEET_KEYPAD_FUNCTION_A = 3;
	public static final int	SHEET_KEYPAD_FUNCTION_B = 4;
	/**
	 * Starts as SHEET_KEYPAD_NUMBER (set in the constructor) and is changed by toggles, cell
	 * checks and soft keyboard results.
	 */
	private int m_nCurrentKeypad;
	private RadioGroup m_oSheetbarKeypadTypeRadioGroup;
	/**
	 * Maps the three sheet bar buttons to keypad types; an unknown id falls back to
	 * SHEET_KEYPAD_NUMBER.
	 */
	private View.OnClickListener	mKeypadTypeButtonOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int nKeypad = SHEET_KEYPAD_NUMBER;
			if(v.getId() == R.id.ib_keypad_toggle_menu_number) {
				nKeypad = SHEET_KEYPAD_NUMBER;
			} else if(v.getId() == R.id.ib_keypad_toggle_menu_text) {
				nKeypad = SHEET_KEYPAD_TEXT;
			} else if(v.getId() == R.id.ib_keypad_toggle_menu_formula) {
				nKeypad = SHEET_KEYPAD_FUNCTION_A;
			}
			CoLog.i(LOG_TAG, "mKeypadTypeButtonOnClickListener::onClick(" + nKeypad + ")");
			onKeypadToggle(nKeypad);

		}
	};
	
	/**
	 * Receives the system keyboard's show and hide results; the Handler is created on the
	 * constructing thread, so results arrive on that thread's looper.
	 */
	private ResultReceiver 	mReceiver 	= new ResultReceiver(new Handler())
	{
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			CoLog.i(LOG_TAG, "onReceiveResult(" + resultCode + ")");
			super.onReceiveResult(resultCode, resultData);
			switch (resultCode) {
				case InputMethodManager.RESULT_UNCHANGED_SHOWN:
				case InputMethodManager.RESULT_SHOWN:
					
					// Records that the system keyboard is up, so a later showKeypad for a built-in
					// type skips showing that page until this receiver sees the hide result.
					m_nCurrentKeypad = SHEET_KEYPAD_TEXT;
					break;
					
				case InputMethodManager.RESULT_HIDDEN:
				case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
					
					// After the system keyboard goes away for object type 0 or 1, the remembered
					// built-in keypad is reopened 50 ms later; if it is SHEET_KEYPAD_TEXT,
					// openKeypadDelayed has no case for it and shows nothing.
					if(m_oActivity.getSelectedObjectType() == 0
							|| m_oActivity.getSelectedObjectType() == 1) {
						openCurrentKeypadDelayed(50);
					}
					break;
			}
			
			// Runs for every result code, including ones not handled above.
			m_oActivity.updateSheetbar();
		}
	};
	
	private UxSheetEditorActivity	m_oActivity;
	
	/**
	 * The stub is inflated only when present, because an inflated ViewStub removes itself and
	 * findViewById then returns null; the holder must be found before createView, which inflates
	 * into it.
	 */
	public UiSheetKeypadManager(UxSheetEditorActivity a_oActivity, int layoutResoureId) {
		
		m_oActivity = a_oActivity;
		ViewStub stub = (ViewStub)a_oActivity.findViewById(R.id.stub_sheetbar_holder);
		if(stub != null) {
			stub.inflate();
		}
		m_oKeypadHolder = (LinearLayout)a_oActivity.findViewById(layoutResoureId);
		createView();
		
		// 기본 자판은 숫자 키패드
		m_nCurrentKeypad = SHEET_KEYPAD_NUMBER;
		m_oSheetbarKeypadTypeRadioGroup = (RadioGroup)m_oActivity.findViewById(R.id.radiogroup_keypad_type);
		m_oActivity.findViewById(R.id.ib_keypad_toggle_menu_number).setOnClickListener(mKeypadTypeButtonOnClickListener);
		m_oActivity.findViewById(R.id.ib_keypad_toggle_menu_text).setOnClickListener(mKeypadTypeButtonOnClickListener);
		m_oActivity.findViewById(R.id.ib_keypad_toggle_menu_formula).setOnClickListener(mKeypadTypeButtonOnClickListener);
	}
	
	private LinearLayout	m_oKeypadHolder;
	
	/**
	 * Rebuilds the keypad views from the layouts; also called from onConfigurationChanged.
	 * Removing the holder's children first keeps a repeat call from stacking a second copy of the
	 * layout.
	 */
	private void createView() {
		
		if(m_oKeypadLayout != null) {
			m_oKeypadLayout.removeAllViews();
		}
		
		m_oKeypadLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.sheet_keypad_layout, m_oKeypadHolder);
		
		m_oBaseKeypadLayout = (LinearLayout) m_oKeypadLayout.findViewById(R.id.sheet_keypad_layout_base);
		m_oChangableKeypadLayout = (LinearLayout) m_oKeypadLayout.findViewById(R.id.sheet_keypad_layout_changable);
		
		// Base keys (digits, space, delete, moves, commit) and the three switchable pages are
		// inflated into their own containers.
		View.inflate(m_oActivity, R.layout.sheet_keypad_layout_base, m_oBaseKeypadLayout);
		View.inflate(m_oActivity, R.layout.sheet_keypad_layout_changable, m_oChangableKeypadLayout);
		
		m_oNumberInputKeypadLayout = (LinearLayout) m_oChangableKeypadLayout.findViewById(R.id.sheet_keypad_layout_number_input);
		m_oAFunctionInputKeypadLayout = (LinearLayout) m_oChangableKeypadLayout.findViewById(R.id.sheet_keypad_layout_function_input_a);
		m_oBFunctionInputKeypadLayout = (LinearLayout) m_oChangableKeypadLayout.findViewById(R.id.sheet_keypad_layout_function_input_b);
		
		// Must follow the inflation above, since it finds the key views by id in the new views and
		// rebinds tags and listeners after each rebuild.
		initKeypadBtn();
	}
	
	/**
	 * Tags each key with the KeypadItem that OnKeyClick switches on, then gives all of them the
	 * same three listeners. Each id must exist in the inflated layouts, since lookups are cast and
	 * used without a null check.
	 */
	private void initKeypadBtn() {
		Button btn;
		
		if(m_oKeypadLayout != null) {
			ArrayList<View> mKeyList = new ArrayList<View>();
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_0);
			btn.setTag(KeypadItem.createInsertItem("0"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_1);
			btn.setTag(KeypadItem.createInsertItem("1"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_2);
			btn.setTag(KeypadItem.createInsertItem("2"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_3);
			btn.setTag(KeypadItem.createInsertItem("3"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_4);
			btn.setTag(KeypadItem.createInsertItem("4"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_5);
			btn.setTag(KeypadItem.createInsertItem("5"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_6);
			btn.setTag(KeypadItem.createInsertItem("6"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_7);
			btn.setTag(KeypadItem.createInsertItem("7"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_8);
			btn.setTag(KeypadItem.createInsertItem("8"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_num_9);
			btn.setTag(KeypadItem.createInsertItem("9"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_dot);
			btn.setTag(KeypadItem.createInsertItem("."));
			mKeyList.add(btn);
			
			// Space, delete and done are kept in fields as well as being tagged.
			m_oSpaceBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_space);
			m_oSpaceBtn.setTag(KeypadItem.createInsertItem(" "));
			mKeyList.add(m_oSpaceBtn);
			
			m_oDeleteBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_delete);
			m_oDeleteBtn.setTag(KeypadItem.createDeleteItem());
			mKeyList.add(m_oDeleteBtn);
			
			// Switches to the system text keyboard through TYPE_CONVERT_TEXT_KEYPAD.
			btn = (Button) m_oKeypadLayout.findViewById(R.id.keypad_btn_text);
			btn.setTag(KeypadItem.createConvertTextKeypadItem());
			mKeyList.add(btn);
			
			m_oDoneBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_done);
			m_oDoneBtn.setTag(KeypadItem.createCommitKeypadItem());
			mKeyList.add(m_oDoneBtn);
			
			// The four move keys carry "L", "T", "R" and "B" as the direction string handed to
			// OnKeypadConfirm.
			ImageButton imgBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_cell_move_to_left);
			imgBtn.setTag(KeypadItem.createConfirmItem("L"));
			mKeyList.add(imgBtn);
			
			imgBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_cell_move_to_above);
			imgBtn.setTag(KeypadItem.createConfirmItem("T"));
			mKeyList.add(imgBtn);
			
			imgBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_cell_move_to_right);
			imgBtn.setTag(KeypadItem.createConfirmItem("R"));
			mKeyList.add(imgBtn);
			
			imgBtn = (ImageButton) m_oKeypadLayout.findViewById(R.id.keypad_btn_cell_move_to_below);
			imgBtn.setTag(KeypadItem.createConfirmItem("B"));
			mKeyList.add(imgBtn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.number_keypad_btn_plus_minus);
			btn.setTag(KeypadItem.createPosNevItem());
			mKeyList.add(btn);
			
			// The currency key's value is its own label text, read at the moment the views are
			// built.
			btn = m_oCurrencyBtn = (Button) m_oKeypadLayout.findViewById(R.id.number_keypad_btn_currency);
			btn.setTag(KeypadItem.createFormatItem(KeypadItem.KeypadType.TYPE_CELL_FORMAT_ACCOUNTING, m_oCurrencyBtn.getText().toString()));
			mKeyList.add(btn);
			
			btn = m_oPercentBtn = (Button) m_oKeypadLayout.findViewById(R.id.number_keypad_btn_percent);
			btn.setTag(KeypadItem.createFormatItem(KeypadItem.KeypadType.TYPE_CELL_FORMAT_PERCENTAGE, null));
			mKeyList.add(btn);

			// Function A Keypad
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_puls);
			btn.setTag(KeypadItem.createInsertItem("+"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_minus);
			btn.setTag(KeypadItem.createInsertItem("-"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_asterisk);
			btn.setTag(KeypadItem.createInsertItem("*"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_slash);
			btn.setTag(KeypadItem.createInsertItem("/"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_open_parenthesis);
			btn.setTag(KeypadItem.createInsertItem("("));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_close_parenthesis);
			btn.setTag(KeypadItem.createInsertItem(")"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_equal);
			btn.setTag(KeypadItem.createInsertItem("="));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_less_than);
			btn.setTag(KeypadItem.createInsertItem("<"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_greater_than);
			btn.setTag(KeypadItem.createInsertItem(">"));
			mKeyList.add(btn);
			
			// The toggle on page A carries "&", which toggleFunctionKeypad maps to page B; the
			// toggle on page B at the end carries "+", which maps back to page A.
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_toggle_a);
			btn.setTag(KeypadItem.createToggleItem("&"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_comma_a);
			btn.setTag(KeypadItem.createInsertItem(","));
			mKeyList.add(btn);
			
			// Function B Keypad
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_ampersand);
			btn.setTag(KeypadItem.createInsertItem("&"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_caret);
			btn.setTag(KeypadItem.createInsertItem("^"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_percent);
			btn.setTag(KeypadItem.createInsertItem("%"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_colon);
			btn.setTag(KeypadItem.createInsertItem(":"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_true);
			btn.setTag(KeypadItem.createInsertItem("TRUE"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_false);
			btn.setTag(KeypadItem.createInsertItem("FALSE"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_not_equal);
			btn.setTag(KeypadItem.createInsertItem("<>"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_less_or_equal);
			btn.setTag(KeypadItem.createInsertItem("<="));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_greater_or_equal);
			btn.setTag(KeypadItem.createInsertItem(">="));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_toggle_b);
			btn.setTag(KeypadItem.createToggleItem("+"));
			mKeyList.add(btn);
			
			btn = (Button) m_oKeypadLayout.findViewById(R.id.function_keypad_btn_comma_b);
			btn.setTag(KeypadItem.createInsertItem(","));
			mKeyList.add(btn);
			
			
			// Every key gets the same click, long-click and touch listeners; the tag alone decides
			// what the key does.
			for(View bt : mKeyList) {
				bt.setOnClickListener(m_oOnClickListener);
				bt.setOnLongClickListener(m_oOnLongClickListener);
				bt.setOnTouchListener(m_oTouchListener);
			}
		}
	}
	
	/**
	 * Reopens whatever type m_nCurrentKeypad holds when the delay runs out.
	 */
	private void	openCurrentKeypadDelayed(int delay)
	{
		CoLog.i(LOG_TAG, "openCurrentKeypadDelayed(" + delay + ")");
		openKeypadDelayed(m_nCurrentKeypad, delay);
	}
	
	/**
	 * Posts to the activity's handler; only the three built-in types are handled, and
	 * SHEET_KEYPAD_TEXT or any other value does nothing.
	 */
	private void openKeypadDelayed(final int keypad, int delay) {
		
		CoLog.i(LOG_TAG, "openKeypadDelayed(" + keypad + "," + delay + ")");
		
		m_oActivity.getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				switch (keypad) {
				case SHEET_KEYPAD_NUMBER:
					
					showNumberKeypad();
					break;
					
				case SHEET_KEYPAD_FUNCTION_A:
					
					showFunctionAKeypad();
					break;
					
				case SHEET_KEYPAD_FUNCTION_B:
					
					showFunctionBKeypad();
					break;
					
				default:
					break;
				}
			}
		}, delay);

	}
	/**
	 * The hide-then-show pair leaves the keypad VISIBLE whatever its prior state, briefly setting
	 * it GONE if it was already showing. The number page also refreshes the currency and percent
	 * highlights from the cell format before being marked shown.
	 */
	private void showNumberKeypad() {
		
		CoLog.i(LOG_TAG, "showNumberKeypad()");
		setSheetKeypadVisibility(false);
		setSheetKeypadVisibility(true);
		m_oNumberInputKeypadLayout.setVisibility(View.VISIBLE);
		m_oAFunctionInputKeypadLayout.setVisibility(View.GONE);
		m_oBFunctionInputKeypadLayout.setVisibility(View.GONE);
		
		updateNumberKeypad();
		setSheetKeypadStatus(true);
		setKeypadTypeButtonVisibility(true);
	}
	
	/**
	 * Same sequence as showNumberKeypad but with page A visible and no format refresh.
	 */
	private void showFunctionAKeypad() {

		CoLog.i(LOG_TAG, "showFunctionAKeypad()");
		setSheetKeypadVisibility(false);
		setSheetKeypadVisibility(true);
		m_oNumberInputKeypadLayout.setVisibility(View.GONE);
		m_oAFunctionInputKeypadLayout.setVisibility(View.VISIBLE);
		m_oBFunctionInputKeypadLayout.setVisibility(View.GONE);
		setSheetKeypadStatus(true);
		setKeypadTypeButtonVisibility(true);
	}
	
	/**
	 * Same sequence with page B visible.
	 */
	private void showFunctionBKeypad() {

		CoLog.i(LOG_TAG, "showFunctionBKeypad()");
		setSheetKeypadVisibility(false);
		setSheetKeypadVisibility(true);
		m_oNumberInputKeypadLayout.setVisibility(View.GONE);
		m_oAFunctionInputKeypadLayout.setVisibility(View.GONE);
		m_oBFunctionInputKeypadLayout.setVisibility(View.VISIBLE);
		setSheetKeypadStatus(true);
		setKeypadTypeButtonVisibility(true);
	}

	
	/**
	 * Shows the requested keypad for the focused EditText. The find and replace fields always get
	 * the system keyboard, and m_nCurrentKeypad is left as it was.
	 */
	private void showKeypad(int nKeypadType)
	{
		CoLog.i(LOG_TAG, "showKeypad(" + nKeypadType + ")");
		updateCurrentEditText();
		// Focus is needed before the system keyboard is asked to show for this view.
		if(!m_oEditText.isFocused()) {
			m_oEditText.requestFocus();
		}
		
		if(m_oEditText.getId() == R.id.find || m_oEditText.getId() == R.id.replace) {
			if(m_oAndroidKeypad == null)
				m_oAndroidKeypad = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			m_oAndroidKeypad.showSoftInput(m_oEditText, 0);
		} else {
			// For a built-in type the system keyboard is hidden first. If it was the current one,
			// the page is not shown here; instead the hide result in mReceiver reopens it.
			// Example: current TEXT, request NUMBER, so the hide is sent, m_nCurrentKeypad becomes
			// NUMBER below, and about 50 ms after the result showNumberKeypad runs.
			switch (nKeypadType) {
				case SHEET_KEYPAD_TEXT:
					showAndroidKeypad(m_oEditText);
					break;
					
				case SHEET_KEYPAD_NUMBER:
					hideAndroidKeypad(null);
					if(m_nCurrentKeypad != SHEET_KEYPAD_TEXT)
						showNumberKeypad();
					break;
				
				case SHEET_KEYPAD_FUNCTION_A:
					hideAndroidKeypad(null);
					if(m_nCurrentKeypad != SHEET_KEYPAD_TEXT)
						showFunctionAKeypad();
					break;
					
				case SHEET_KEYPAD_FUNCTION_B:
					hideAndroidKeypad(null);
					if(m_nCurrentKeypad != SHEET_KEYPAD_TEXT)
						showFunctionBKeypad();
					break;
			}
			
			// Set after the switch so the tests above still see the previous type.
			m_nCurrentKeypad = nKeypadType;
		}
	}

	
	/**
	 * Rebuilds the views after a configuration change, then restores the keypad only when a
	 * built-in one was showing. It reuses the saved type when restoring is flagged or the
	 * orientation differs from the activity's previous one; otherwise it derives the type from the
	 * cell again.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		createView();
		
		if(m_nCurrentKeypad == SHEET_KEYPAD_TEXT || !isKeypadShowing()) {
			return;
		}
		
		if(isKeypadShowing()) {
			if(m_bIsKeypadRestoringNeeded || m_oActivity.getPrevOrientationStatus() != newConfig.orientation) {
				showKeypad(m_nCurrentKeypad);
			} else {
				m_nCurrentKeypad = getKeypadTypeOfCell();
				showKeypad(m_nCurrentKeypad);
			}
		} else {
			hideCurrentKeypad();
		}
	}

	/**
	 * The toggle flag is held during showKeypad so the hideAndroidKeypad call inside it keeps the
	 * sheet bar type buttons visible. Any command other than "+" or "&" does nothing.
	 */
	private void toggleFunctionKeypad(String cmd) {
		CoLog.i(LOG_TAG, "toggleFunctionKeypad(" + cmd + ")");
		setIsSheetKeypadToggle(true);
		if(cmd.equals("+")) {
			// A키패드 호출
			showKeypad(SHEET_KEYPAD_FUNCTION_A);
		} else if(cmd.equals("&")) {
			// B키패드 호출
			showKeypad(SHEET_KEYPAD_FUNCTION_B);
		}
		setIsSheetKeypadToggle(false);
	}
	
	public int getCurrentKeypad() {
		CoLog.i(LOG_TAG, "getCurrentKeypad(" + m_nCurrentKeypad + ")");
		return m_nCurrentKeypad;
	}
	/**
	 * Ignored unless a keypad is showing. Ends flicking, sends a focus event for object type 0,
	 * and hides the current keypad only when the type changes.
	 */
	private void onKeypadToggle(int a_nKeypad) {
		
		CoLog.i(LOG_TAG, "onKeypadToggle(" + a_nKeypad + ")");
		if(!isKeypadShowing()) {
			return;
		}
		
		setIsSheetKeypadToggle(true);
		
		if(m_oActivity.getFlickingStatus()) {
			m_oActivity.setOnFlickingStatus(false);
			m_oActivity.getCoreInterface().sendSheetEmptyPressEvent();
		}
		if(m_oActivity.getSelectedObjectType() == 0) {
			m_oActivity.getCoreInterface().sendSheetFocusEvent();
		}
		
		if(m_nCurrentKeypad != a_nKeypad) {
			hideCurrentKeypad();
			m_nCurrentKeypad = a_nKeypad;
		}
		
		// The new keypad is shown 100 ms later; the toggle flag stays set across that gap so hides
		// in between leave the type buttons up.
		m_oActivity.getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				m_oActivity.setChangeKeypadReady(false);
				showKeypad(m_nCurrentKeypad);
				setIsSheetKeypadToggle(false);
			}
		}, 100);
	}
	
	public void openKeypad() {
		
		openKeypad(false);
	}
	
	/**
	 * Derives the keypad from the cell and hides a differing one at once. The type is recorded and
	 * shown 100 ms later on the activity's handler.
	 */
	private void openKeypad(boolean a_bForced) {
		
		CoLog.i(LOG_TAG, "showKeypad()");
		final int keypadTypeUsingCellData = getKeypadTypeOfCell();
		
		if(m_nCurrentKeypad != keypadTypeUsingCellData ) {
			if(isKeypadShowing()) {
				hideCurrentKeypad();
			}
		}
		m_oActivity.getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				m_nCurrentKeypad = keypadTypeUsingCellData;
				showKeypad(m_nCurrentKeypad);
			}
		}, 100);
	}
	

	/**
	 * Prefers the EditText when it has focus; otherwise the sheet surface view supplies the window
	 * token for the input method calls.
	 */
	private View getTargetView() 
	{
		CoLog.i(LOG_TAG, "getTargetView()");
		return m_oEditText != null && m_oEditText.isFocused() ? m_oEditText : m_oActivity.getSurfaceView();
	}
	
	/**
	 * Hides the built-in keypad, then asks the input method to show for the target view, with
	 * results going to mReceiver. When the formula field holds a formula, the EditText gets the
	 * private IME option for English input mode; otherwise it gets the default mode.
	 */
	public void showAndroidKeypad(View view) {
		
		CoLog.i(LOG_TAG, "showAndroidKeypad()");
		setSheetKeypadVisibility(false);
		
		if(null == m_oAndroidKeypad)
			m_oAndroidKeypad = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(m_oEditText == null) {
			updateCurrentEditText();
		}
		
		if(view == null) {
			view = getTargetView();
		}

		
		if(m_oActivity.getFormulaEditText().hasFormula()) {
			m_oEditText.setPrivateImeOptions("defaultInputmode=english;");
		} else {
			m_oEditText.setPrivateImeOptions("defaultInputmode=default;");
		}
		
		m_oAndroidKeypad.showSoftInput(view, 0, mReceiver);
		setSheetKeypadStatus(true);
		setKeypadTypeButtonVisibility(true);
	}
	
	/**
	 * Hides through the target view's window token with HIDE_NOT_ALWAYS and reports to mReceiver.
	 * It marks no keypad shown at once, without waiting for the result.
	 */
	public void hideAndroidKeypad(View view) {
		
		CoLog.i(LOG_TAG, "hideAndroidKeypad()");
		if(view == null) {
			view = getTargetView();
		}
		
		if(null == m_oAndroidKeypad)
			m_oAndroidKeypad = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		m_oAndroidKeypad.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, mReceiver);	
		
		setSheetKeypadStatus(false);
		
		setKeypadTypeButtonVisibility(false);
	}
	
	/**
	 * Touches the view only when its visibility actually changes.
	 */
	private void setSheetKeypadVisibility(boolean show)
	{
		CoLog.i(LOG_TAG, "setSheetKeypadVisibility(" + show + ")");
		if(show && m_oKeypadLayout.getVisibility() != View.VISIBLE) {
			m_oKeypadLayout.setVisibility(View.VISIBLE);
		} else if(!show && m_oKeypadLayout.getVisibility() == View.VISIBLE) {
			m_oKeypadLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the view that matches the current type only when a keypad counts as shown, but always
	 * clears the shown flag and the type buttons.
	 */
	public void hideCurrentKeypad() {
		
		CoLog.i(LOG_TAG, "hideCurrentKeypad()");
		if(m_oKeypadLayout != null && isKeypadShowing()) {
			switch (m_nCurrentKeypad) {
				case SHEET_KEYPAD_TEXT:
					hideAndroidKeypad(null);
					break;
					
				case SHEET_KEYPAD_NUMBER:
				case SHEET_KEYPAD_FUNCTION_A:
				case SHEET_KEYPAD_FUNCTION_B:
					setSheetKeypadVisibility(false);
					break;
			}
		}
		setSheetKeypadStatus(false);
		setKeypadTypeButtonVisibility(false);
	}
	
	public void updateCurrentEditText() {
		
		CoLog.i(LOG_TAG, "updateCurrentEditText()");
		m_oEditText = m_oActivity.getCurrentFocusedEditText();
	}
	
	
	/**
	 * Reads the engine's format info. Code 3 with accounting set highlights the currency key; code
	 * 3 with only the separator set asks for the comma type, which leaves both keys unselected;
	 * code 3 with neither leaves them as they were. Code 6 highlights percent, and any other code
	 * clears both.
	 */
	private void updateNumberKeypad() {
		
		CoLog.i(LOG_TAG, "updateNumberKeypad()");
		EV.SHEET_FORMAT_INFO oSheetFormatInfo = m_oActivity.getCoreInterface().getSheetFormatInfo();

		if(oSheetFormatInfo.wFormat == 3) {
			if(oSheetFormatInfo.wAccounting > 0) {
				setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_CELL_FORMAT_ACCOUNTING, true);
			} else if(oSheetFormatInfo.bSeparate > 0) {
				setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_CELL_FORMAT_COMMA, true);
			}
		} else if(oSheetFormatInfo.wFormat == 6) {
			setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_CELL_FORMAT_PERCENTAGE, true);
		} else {
			setCellFormatBtnSelected(KeypadItem.KeypadType.TYPE_NONE, false);
		}
	}
	
	public boolean isKeypadShowing(){
		
		CoLog.i(LOG_TAG, "isKeypadShowing() : " + m_bShowSheetKeypad);
		return m_bShowSheetKeypad;
	}
	
	private void	setSheetKeypadStatus(boolean a_bShow)
	{
		CoLog.i(LOG_TAG, "setSheetKeypadStatus(" + a_bShow + ")");
		m_bShowSheetKeypad = a_bShow;
	}
	
	public void setIsTargetViewChanged(boolean bChanged) {
		
		CoLog.i(LOG_TAG, "setIsTargetViewChanged(" + bChanged + ")");
		m_bIsTargetViewChanged = bChanged;
	}
	
	public boolean isTargetViewChanged() {
		
		CoLog.i(LOG_TAG, "isTargetViewChanged : " + m_bIsTargetViewChanged);
		return m_bIsTargetViewChanged;
	}
	
	public void setIsSheetKeypadToggle(boolean bToggle) {
		
		CoLog.i(LOG_TAG, "setIsSheetKeypadToggle(" + bToggle + ")");
		m_bIsKeypadToggle = bToggle;
	}
	
	/**
	 * When hiding during a toggle, only the checked button is updated. Otherwise, for object type
	 * 0 or 1, the change is posted back to the calling thread's looper through a short-lived
	 * thread. The runnable checks isKeypadShowing again when it runs, so a keypad hidden in the
	 * meantime still hides the group. Other object types hide the group at once.
	 */
	private void setKeypadTypeButtonVisibility(final boolean a_bVisible) {
		
		CoLog.i(LOG_TAG, "setKeypadTypeButtonVisibility(" + a_bVisible + ")");
		if(!a_bVisible && m_bIsKeypadToggle) {
			updateKeypadTypeButton();
		} else {
			if(m_oActivity.getSelectedObjectType() == 0 || m_oActivity.getSelectedObjectType() == 1) {
				final Handler handler = new Handler();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								if(!a_bVisible || !isKeypadShowing()) {
									if (m_oSheetbarKeypadTypeRadioGroup.getVisibility() != View.GONE) {
										CoLog.i(LOG_TAG, "setKeypadTypeButtonVisibility(" + a_bVisible + ") : set GONE");
										m_oSheetbarKeypadTypeRadioGroup.setVisibility(View.GONE);
									}
								} else {
									updateKeypadTypeButton();
									if (m_oSheetbarKeypadTypeRadioGroup.getVisibility() != View.VISIBLE) {
										CoLog.i(LOG_TAG, "setKeypadTypeButtonVisibility(" + a_bVisible + ") : set VISIBLE");
										m_oSheetbarKeypadTypeRadioGroup.setVisibility(View.VISIBLE);
									}
								}
								m_oActivity.updateSheetbar();
							}
						});
					}
				}).start();
			} else {
				m_oSheetbarKeypadTypeRadioGroup.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Page B has no button of its own, so for SHEET_KEYPAD_FUNCTION_B the checked button is left
	 * unchanged.
	 */
	private void updateKeypadTypeButton() {
		
		if(m_nCurrentKeypad == SHEET_KEYPAD_NUMBER) {
			m_oSheetbarKeypadTypeRadioGroup.check(R.id.ib_keypad_toggle_menu_number);
		} else if(m_nCurrentKeypad == SHEET_KEYPAD_TEXT) {
			m_oSheetbarKeypadTypeRadioGroup.check(R.id.ib_keypad_toggle_menu_text);
		} else if(m_nCurrentKeypad == SHEET_KEYPAD_FUNCTION_A) {
			m_oSheetbarKeypadTypeRadioGroup.check(R.id.ib_keypad_toggle_menu_formula);
		}
	}
	
	/**
	 * Inserts a key's text into the focused cell editor, only when there is an EditText and the
	 * object handler reports type 1. Editing starts without clearing text if the field lacks
	 * focus.
	 */
	private void onClickInsertKey(String value) {
		
		CoLog.i(LOG_TAG, "onClickInsertKey(" + value + ")");
		if(m_oEditText != null && m_oActivity.getObjectHandler().getObjectType() == 1) {
			if(m_oEditText instanceof UiFormulaEditText) {
				((UiFormulaEditText)m_oEditText).onInputFromEngine(false);
			}
			
			if(m_oActivity.getFlickingStatus()) {
				m_oActivity.setOnFlickingStatus(false);
				m_oActivity.getCoreInterface().sendSheetEmptyPressEvent();
			}
			if(!m_oEditText.isFocused()) {
				onStartCellEditing(false);
			}
			
			String inputText = m_oEditText.getText().toString();
			String total;
			int selectStart = m_oEditText.getSelectionStart();
			int selectEnd = m_oEditText.getSelectionEnd();
			
			// A selection of two or more characters in text starting with "=" is not replaced; the
			// value is appended at the end. Example: "=A1+B1" with "A1" selected plus "+" gives
			// "=A1+B1+", cursor at 7.
			if ((selectEnd - selectStart) > 0) {
				
				if(((selectEnd - selectStart) >= 2) && inputText.startsWith("=")) {
					if(((selectEnd - selectStart) >= 2) && inputText.startsWith("=")) {
						total = inputText + value;
						m_oEditText.setText(total);
						m_oEditText.setSelection(total.length());
					}
				} else {
					// Other selections are removed and the value goes in at the selection start.
					// Example: "1234" with 1..3 selected plus "9" gives "14" and then "194",
					// cursor at 2.
					inputText = getSelectRemoveString(inputText, selectStart, selectEnd);
					
					total = inputText.substring(0, selectStart) + value + inputText.substring(selectStart, inputText.length());
					m_oEditText.setText(total);
					m_oEditText.setSelection(selectStart + value.length());
				}
			} else {
				// With no selection the value goes in at the cursor. Example: "1234" with the
				// cursor at 2 plus "5" gives "12534", cursor at 3.
				String left = inputText.substring(0, selectStart);
				String right = inputText.substring(selectStart, inputText.length());
				total = left + value + right;
				m_oEditText.setText(total);
				
				m_oEditText.setSelection(selectStart + value.length());
			}
		}
	}

	// 선택한 문자열 지우기
	private static String getSelectRemoveString(String inputText, int selectStart, int selectEnd) {
		
		CoLog.i(LOG_TAG, "getSelectRemoveString(" + inputText + "," + selectStart + "," + selectEnd + ")");
		int selectLength = selectEnd - selectStart;
		char[] inputArray = inputText.toCharArray();
		char[] replaceArray = new char[inputText.length() - (selectEnd - selectStart)];
		for(int i = 0; i < inputText.length(); i++) {
			if(i < selectStart) {
				replaceArray[i] = inputArray[i];
			} else if(selectStart > i || i >= selectEnd) {
				replaceArray[i - selectLength] = inputArray[i];
			}
		}
		
		return String.copyValueOf(replaceArray);
	}
	
	/**
	 * Runs under the same guards as insert. If the field lacks focus, editing starts with the text
	 * cleared first.
	 */
	private void onClickDeleteKey() {
		
		CoLog.i(LOG_TAG, "onClickDeleteKey()");
		if(m_oEditText != null && m_oActivity.getObjectHandler().getObjectType() == 1) {
			if(m_oActivity.getFlickingStatus()) {
				m_oActivity.setOnFlickingStatus(false);
				m_oActivity.getCoreInterface().sendSheetEmptyPressEvent();
			}
			if(!m_oEditText.isFocused()) {
				onStartCellEditing(true);
			}
			
			String inputText;
			int selectStart = m_oEditText.getSelectionStart();
			int selectEnd = m_oEditText.getSelectionEnd();
			
			// With empty text or a selection, the selection (if any) is removed and the cursor
			// goes to its start. Otherwise one character before the cursor is deleted, and nothing
			// happens at position 0.
			if (m_oEditText.getText().length() == 0 || selectStart != selectEnd ) {
	
				inputText = m_oEditText.getText().toString();
				if ((selectEnd - selectStart) > 0) {
					inputText = getSelectRemoveString(inputText, selectStart, selectEnd);
				}
				
				m_oEditText.setText(inputText);
				m_oEditText.setSelection(selectStart);
				
			} else if (selectStart != 0) {
				
				m_oEditText.getText().delete(selectStart - 1, selectStart);
			}
		}
	}
	/**
	 * Written by onKeyTouched on the UI thread and polled by DeleteAsyncTask's background loop.
	 */
	private boolean isLongPressed;

	/**
	 * Cancels the repeater only if it is still running, then drops the reference either way.
	 */
	private void clearAllTasks()
	{
		CoLog.i(LOG_TAG, "clearAllTasks()");
		if(mDelTask != null)
		{
			if(mDelTask.getStatus() == AsyncTask.Status.RUNNING)
				mDelTask.cancel(true);
			mDelTask = null;
		}
	}
	
	// 길게 누르는 동안 일정 간격으로 삭제 키를 반복 실행
	private class DeleteAsyncTask extends AsyncTask<Void, Void, String>
	{
		/**
		 * A 70 ms pause gives roughly 14 deletions per second (1000 / 70 ≈ 14.3) while delete is
		 * held.
		 */
		private static final int DELAY_TIME = 70;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... voids) {
			while(isLongPressed)
			{
				publishProgress();
				SystemClock.sleep(DELAY_TIME);
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			onClickDeleteKey();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	private DeleteAsyncTask mDelTask;

	public void setOnSheetKeypadListener(OnSheetKeypadListener aListener) {
		m_oSheetKeypadListener = aListener;
	}
	
	/**
	 * Points at this instance; the listeners below still check it for null.
	 */
	private OnSheetKeypadActionListener	m_oSheetKeypadActionListener = this;
	
    /**
     * Each click passes the key's tag on and then clears the activity's change-keypad-ready flag.
     */
    private View.OnClickListener	m_oOnClickListener	= new View.OnClickListener()
    {
		@Override
		public void onClick(View aView)
		{
			KeypadItem item = (KeypadItem)aView.getTag();
			if(m_oSheetKeypadActionListener != null) {
				m_oSheetKeypadActionListener.OnKeyClick(item);
				m_oActivity.setChangeKeypadReady(false);
			}
		}
    };
    
    private View.OnLongClickListener	m_oOnLongClickListener	= new View.OnLongClickListener()
    {
    	
    	@Override
    	public boolean onLongClick(View aView)
    	{
    		KeypadItem item = (KeypadItem)aView.getTag();
    		if(m_oSheetKeypadActionListener != null) {
    			m_oSheetKeypadActionListener.OnKeyLongClick(item);
    			m_oActivity.setChangeKeypadReady(false);
    		}
    		// Returning false leaves the long press unconsumed, so the view still delivers a click
    		// when the finger lifts.
    		return false;
    	}
    };
    private View.OnTouchListener m_oTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			KeypadItem item = (KeypadItem)v.getTag();
    		if(m_oSheetKeypadActionListener != null) {
    			m_oSheetKeypadActionListener.onKeyTouched(item, event.getAction());
    		}
			// Returning false lets the view's own touch handling go on, so click and long click
			// still fire.
			return false;
		}
	};
    
	/**
	 * Central dispatcher for key taps; does nothing until an EditText has been found.
	 */
	@Override
	public void OnKeyClick(KeypadItem aItem)
	{
		CoLog.d(LOG_TAG, "onKeyClick : type : "+aItem.mType+" , mValue = "+aItem.mValue);
		if(m_oEditText != null) {
			switch(aItem.mType)
			{
				case KeypadItem.KeypadType.TYPE_INSERT:
					
					onClickInsertKey(aItem.mValue);
					break;
					
				case KeypadItem.KeypadType.TYPE_DELETE:
					
					onClickDeleteKey();
					break;
					
				case KeypadItem.KeypadType.TYPE_TOGGLE:
					
					String cmd = aItem.mValue;
					// Only the two known toggle values switch pages; any other value is ignored.
					if(cmd.equals("+") || cmd.equals("&")) 
						toggleFunctionKeypad(cmd);
					break;
					
				case KeypadItem.KeypadType.TYPE_POS_NEV:

					// The sign toggle applies only to object type 1, after editing has started
					// without clearing the text.
					if(m_oActivity.getObjectHandler().getObjectType() == 1) {
						onStartCellEditing(false);
						Utils.togglePlusMinusInSheetEditText(m_oEditText);
					}
					break;
					
				case KeypadItem.KeypadType.TYPE_CONFIRM:

					String nDirection = aItem.mValue;
					// The direction string goes to the listener first. The zero-delay post then
					// runs after the current message, placing the cursor at the end of any
					// non-empty text.
					if(m_oSheetKeypadListener != null) {
						m_oSheetKeypadListener.OnKeypadConfirm(nDirection);
					}

					m_oActivity.getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							//현재 커서 마지막에 위치 하도록 한다. 
							if(m_oEditText.getText().length() > 0) {
								m_oEditText.setSelection(m_oEditText.length());
							}
						}
					}, 0L);
					break;
					
				case KeypadItem.KeypadType.TYPE_CELL_FORMAT_ACCOUNTING:
				case KeypadItem.KeypadType.TYPE_CELL_FORMAT_PERCENTAGE:
				case KeypadItem.KeypadType.TYPE_CELL_FORMAT_COMMA:
				case KeypadItem.KeypadType.TYPE_CELL_FORMAT_NUMBER_INC:
				case KeypadItem.KeypadType.TYPE_CELL_FORMAT_NUMBER_DEC:
					
					// Format keys are forwarded only for object type 1 and only when a listener is
					// set.
					if(m_oActivity.getObjectHandler().getObjectType() == 1) {
						if(m_oSheetKeypadListener != null) {
							m_oSheetKeypadListener.OnKeypadFormat(aItem);
						}
					}
					break;
					
				// For object type 0 or 1: outside editing, non-empty formula text is committed;
				// empty text re-checks the keypad type and starts editing. While editing, the cell
				// is committed and MSG_SHEET_EDIT_CELL_START is sent 50 ms later.
				case KeypadItem.KeypadType.TYPE_COMMIT:
					if(m_oActivity.getObjectHandler().getObjectType() == 0 || m_oActivity.getObjectHandler().getObjectType() == 1) {
						if(!m_oActivity.isEditingCell()) {
							if(m_oActivity.getFormulaEditText().getText().toString().length() > 0) {
								m_oActivity.commitCellEditing(2);
								m_oActivity.setOldActiveObjectInfo();
							} else {
								m_oActivity.getSheetKeypadManager().checkKeypadType();
								m_oActivity.onStartCellEditing();
							}

						} else {
							m_oActivity.commitCellEditing(2);
							m_oActivity.setOldActiveObjectInfo();

							m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 50);
						}
					}
					break;
					
				case KeypadItem.KeypadType.TYPE_CONVERT_TEXT_KEYPAD:
					
					onKeypadToggle(SHEET_KEYPAD_TEXT);
					break;
			}
		}
	}

	/**
	 * Starts the delete repeater only for the delete key and only while the finger is still down;
	 * any earlier repeater is cancelled and replaced.
	 */
	@Override
	public void OnKeyLongClick(KeypadItem aItem)
	{
		CoLog.d(LOG_TAG, "onKeyLongClick : type : "+aItem.mType+" , mValue = "+aItem.mValue);
		if(m_oEditText != null) {
			switch(aItem.mType)
			{
			case KeypadItem.KeypadType.TYPE_DELETE:
				if(isLongPressed)
				{
					if(mDelTask != null)
						clearAllTasks();
					
					mDelTask = new DeleteAsyncTask();
					mDelTask.execute();
				}
				break;
			}
		}
	}
	/**
	 * Tracks the press state that the delete repeater polls. DOWN sets it; UP and CANCEL (a press
	 * the view gives up, which sends no UP) clear it; other actions such as MOVE leave it unchanged.
	 */
	@Override
	public void onKeyTouched(KeypadItem aItem, int aAction) {
		
		CoLog.i(LOG_TAG, "onKeyTouched()");
		if(aAction == MotionEvent.ACTION_UP || aAction == MotionEvent.ACTION_CANCEL) {		
			isLongPressed = false;
		}else if(aAction == MotionEvent.ACTION_DOWN)
		{
			isLongPressed = true;
		}
	}
	
	/**
	 * Both buttons are cleared first, so only a currency or percent type can leave one selected.
	 * Example: (TYPE_CELL_FORMAT_COMMA, true) leaves both unselected.
	 */
	public void setCellFormatBtnSelected(int formatType, boolean selected) {

		CoLog.i(LOG_TAG, "setCellFormatBtnSelected(" + formatType + "," + selected + ")");
		m_oCurrencyBtn.setSelected(false);
		m_oPercentBtn.setSelected(false);
		
		switch (formatType) {
		case KeypadItem.KeypadType.TYPE_CELL_FORMAT_ACCOUNTING:
			m_oCurrencyBtn.setSelected(selected);
			break;
			
		case KeypadItem.KeypadType.TYPE_CELL_FORMAT_PERCENTAGE:
			m_oPercentBtn.setSelected(selected);
			break;
		}
	}
	
	
	/**
	 * Needs a non-null m_oEditText. It acts only when the field lacks focus, optionally clearing
	 * its text before the activity starts editing.
	 */
	private void onStartCellEditing(boolean bTextClear) {
		
		CoLog.i(LOG_TAG, "onStartCellEditing()");
		if(!m_oEditText.hasFocus()) {
			if(bTextClear) {
				m_oEditText.setText(null);
			}
			m_oActivity.onStartCellEditing();
		}
	}

	/**
	 * True for all digits, or for exactly one dot with digits on both sides. "42" and "12.5" pass;
	 * ".5", "12.", "1.2.3" and "" fail.
	 */
	private boolean isNumericString(String a_strData) {
		
		boolean isNumeric = true;
		
		if(!Pattern.matches("^[0-9]+$",a_strData.toString())) {
			int dotPos 		= a_strData.indexOf(".");
			int lastDosPos	= a_strData.lastIndexOf(".");
			
			if(dotPos != -1 && dotPos == lastDosPos) {
				String strForward	= a_strData.substring(0, dotPos);
				String strBackword	= a_strData.substring(dotPos+1);
				
				if(!Pattern.matches("^[0-9]+$", strForward.toString()) || !Pattern.matches("^[0-9]+$", strBackword.toString())) {
					isNumeric = false;
				}
			} else {
				isNumeric = false;
			}
		}
		
		return isNumeric;
	}
	
	/**
	 * Begins with the type that getKeypadTypeUsingCellFormat gives for the cell's format, and
	 * overrides it only for the general format. There, text starting with "=" gives FUNCTION_A,
	 * "-12.5" or "42" gives NUMBER, and other text keeps that starting type (TEXT for general).
	 */
	public int getKeypadTypeOfCell() {
		
		CoLog.i(LOG_TAG, "getKeypadTypeUsingCellData()");
		if(m_oEditText == null) {
			updateCurrentEditText();
		}
        UserClasses.CELL_FORMAT nNumberFormatType = m_oActivity.getCoreInterface().getCellFormat();
        
        int nFormatKeypad = getKeypadTypeUsingCellFormat();
        if (nNumberFormatType == UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL) {
            String strCellData	= m_oEditText.getText().toString();

			if(strCellData != null && !strCellData.isEmpty()) {
				if (strCellData.startsWith("=")) {
					nFormatKeypad = SHEET_KEYPAD_FUNCTION_A;
				} else if (strCellData.startsWith("-") && isNumericString(strCellData.substring(1))) {
					nFormatKeypad = SHEET_KEYPAD_NUMBER;
				} else if (isNumericString(strCellData)) {
					nFormatKeypad = SHEET_KEYPAD_NUMBER;
				}
			} else {
				// For an empty cell, a keypad that is already showing keeps its type; otherwise
				// the format decides.
				if(isKeypadShowing()) {
					nFormatKeypad = m_nCurrentKeypad;
				} else {
					nFormatKeypad = getKeypadTypeUsingCellFormat();
				}
			}
        }
        
        return nFormatKeypad;
	}
	
	/**
	 * Numeric formats (number, currency, accounting, percentage, fraction, scientific) map to the
	 * number keypad; every other format, including ones not listed, maps to the text keyboard.
	 */
	private int getKeypadTypeUsingCellFormat() {
		
		CoLog.i(LOG_TAG, "getKeypadTypeUsingCellFormat()");
		UserClasses.CELL_FORMAT nNumberFormatType = m_oActivity.getCoreInterface().getCellFormat();
		int nKeypad = SHEET_KEYPAD_TEXT;
		
		switch (nNumberFormatType) {
		case CELL_FORMAT_GENERAL:
		case CELL_FORMAT_DATE:
		case CELL_FORMAT_TIME:
		case CELL_FORMAT_TEXT:
		case CELL_FORMAT_COMBINED:
			nKeypad = SHEET_KEYPAD_TEXT;
			break;
			
		case CELL_FORMAT_NUMBER:
		case CELL_FORMAT_CURRENCY:
		case CELL_FORMAT_ACCOUNTING:
		case CELL_FORMAT_PERCENTAGE:
		case CELL_FORMAT_FRACTION:
		case CELL_FORMAT_SCIENTIFIC:
			nKeypad = SHEET_KEYPAD_NUMBER;
			break;

		default:
			nKeypad = SHEET_KEYPAD_TEXT;
			break;
		}
		
		return nKeypad;
	}
	
	/**
	 * Refreshes the EditText and derives the type. For NUMBER it updates the format highlights. It
	 * shows the keypad when the type changed or nothing is showing.
	 */
	public void checkKeypadType() {
		
		CoLog.i(LOG_TAG, "checkKeypadType()");
		updateCurrentEditText();
		
		int nKeypad = getKeypadTypeOfCell();
		
		if(nKeypad == SHEET_KEYPAD_NUMBER) {
			updateNumberKeypad();
		}
		
		if(m_nCurrentKeypad != nKeypad || !isKeypadShowing()) {
			m_nCurrentKeypad = nKeypad;
			showKeypad(m_nCurrentKeypad);
		}
	}
	
	// 회전했을때 복원이 필요한지 판단해주는 함수
	public void setKeypadRestoringNeeded(boolean a_bIsNeeded) {
		
		CoLog.i(LOG_TAG, "setKeypadRestoringNeeded(" + a_bIsNeeded + ")");
		m_bIsKeypadRestoringNeeded = a_bIsNeeded;
	}
	
	public boolean isKeypadRestoringNeeded() {
		
		CoLog.i(LOG_TAG, "isKeypadRestoringNeeded()");
		return m_bIsKeypadRestoringNeeded;
	}
	
}
