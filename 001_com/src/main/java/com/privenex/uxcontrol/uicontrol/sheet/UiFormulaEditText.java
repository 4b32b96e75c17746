/*
 * A sheet input field that mirrors its text into the activity's inline cell editor, colours the
 * segments of a formula, and hands focus, touch, click and hardware key events to the host sheet
 * activity and its core interface. init casts the constructing Context to UxSheetEditorActivity
 * and registers this view as its own touch, click, focus and key listener, plus the mTextListener
 * watcher; the callbacks reach the activity through that reference. m_bIsFormulaBeingEditted,
 * mSelPosition and m_bInputFromEngine are shared across the focus, key and text callbacks. A
 * caller that pushes text from the engine calls onInputFromEngine(true) first, so the next text
 * change neither overwrites the saved selection nor calls sheetCharInput. removeTextChangeListener
 * and resetTextChangeListener let callers change the text without the watcher running.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.PreImeEditText;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;

/**
 * Must be built with an UxSheetEditorActivity as its Context, because init casts the context; any
 * other Context makes construction throw ClassCastException.
 */
public class UiFormulaEditText extends PreImeEditText implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

	private static final String LOG_CAT_TAG = "UiFormulaEditText";

	private UxSheetEditorActivity m_oActivity = null;
	/**
	 * Action of the previous mouse MotionEvent. On release it is compared with
	 * KeyEvent.ACTION_MULTIPLE, which has the same value as MotionEvent.ACTION_MOVE, so the check
	 * passes when a mouse move came just before the release.
	 */
	private int preEvent;
	/**
	 * True between a mouse press and its release; mStartPos and mEndPos hold the text offsets
	 * under the press and the release.
	 */
	private boolean isSelectMode = false;
	private int mStartPos;
	private int mEndPos;

	/**
	 * Seven colours used in turn for formula segments; onTextChanged indexes the table with
	 * nColorIndex % 7, so the modulus must change if the table length does.
	 */
	private final int[] m_nFormulaColorTable = { -10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066 };
	/**
	 * Set in beforeTextChanged as start + after - 1. Typing one character at offset 5 gives 5 + 1
	 * - 1 = 5, the new character's offset; deleting one character at offset 5 gives 4.
	 */
	private int m_nCurrentInputPosition = 0;

	/**
	 * Saved selection as {start, end}. It is restored by onSetEditSelection and sent to the
	 * activity on focus. setSelPosition stores the caller's array itself, so the in-place clamping
	 * in onSetEditSelection is visible to that caller.
	 */
	private int[] mSelPosition = new int[2];

	// check formula input
	protected boolean m_bIsFormulaBeingEditted = false;
	/**
	 * Set by onInputFromEngine and cleared by onTextChanged after one formula or non-formula
	 * change, so it covers a single text update.
	 */
	private boolean m_bInputFromEngine = false;
	private boolean m_bSelectionEnabled = false;

	/**
	 * Each constructor runs init after the superclass constructor, so every instance gets the same
	 * listeners.
	 */
	public UiFormulaEditText(Context context) {
		super(context);
		init(context);
	}
	public UiFormulaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public UiFormulaEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Returns the live table, not a copy, so writes by a caller change the colours this view uses.
	 */
	public int[] getFormulaColorTable() { return m_nFormulaColorTable; }

	public int getCurrentInputPosition() { return m_nCurrentInputPosition; }

	public int[] getSelPosition() { return mSelPosition; }

	public void setSelPosition(int[] selPosition) { mSelPosition = selPosition; }

	public boolean isFormulaBeingEditted() { return m_bIsFormulaBeingEditted; }

	public void setFormulaBeingEditted(boolean a_bFormulaBeingEditted) { m_bIsFormulaBeingEditted = a_bFormulaBeingEditted; }

	public void setSelectionEnabled(boolean a_bSelectionEnabled) { m_bSelectionEnabled = a_bSelectionEnabled; }

	/**
	 * Registers this view for its own events. The watcher is added here once;
	 * removeTextChangeListener and resetTextChangeListener later take it off and put it back.
	 */
	private void init(Context context) {
		m_oActivity = (UxSheetEditorActivity) context;
		this.setOnTouchListener(this);
		this.setOnClickListener(this);
		this.setOnFocusChangeListener(this);
		this.setOnKeyListener(this);
		addTextChangedListener(mTextListener);
	}

	/**
	 * Runs when the field gains focus. It switches the sheet keypad if needed, updates the formula
	 * bar buttons, enters formula mode for a formula text, and sends the saved selection and a
	 * focus event to the core.
	 */
	private void onCatchFocus(View v) {
		if(m_oActivity != null) {
			final UiSheetKeypadManager sheetKeypadManager = m_oActivity.getSheetKeypadManager();
			UxSheetCoreStatusHelper coreStatus = (UxSheetCoreStatusHelper) m_oActivity.getToolBarUpdater();
			CoCoreFunctionInterface coEvent = m_oActivity.getCoreInterface();

			//Chagne Keypad when Cell or Func Text focus is changed
			if(	sheetKeypadManager.isKeypadShowing() && m_oActivity.getChangeKeypadReady() && sheetKeypadManager.isTargetViewChanged() &&
					sheetKeypadManager.getKeypadTypeOfCell() != sheetKeypadManager.getCurrentKeypad()) {

				int delayTime = 0;
				sheetKeypadManager.setIsSheetKeypadToggle(true);

				// The text keypad is hidden first, and checkKeypadType then runs 500 ms later; for
				// other keypads the delay is 0. The runnable also clears the toggle and
				// target-changed flags set here.
				if(sheetKeypadManager.getCurrentKeypad() == UiSheetKeypadManager.SHEET_KEYPAD_TEXT ) {
					sheetKeypadManager.hideCurrentKeypad();
					delayTime = 500;
				}

				m_oActivity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						sheetKeypadManager.checkKeypadType();
						sheetKeypadManager.setIsSheetKeypadToggle(false);
						sheetKeypadManager.setIsTargetViewChanged(false);
					}
				}, delayTime);
			}

			m_oActivity.getFormulaBar().setAutoFormulaBtnEnable(false);
			// The Fx button follows a leading '='. Its state is left unchanged when the field is
			// empty.
			if (this.getText().length() > 0) {
				if (this.getText().charAt(0) == '=') {
					m_oActivity.getFormulaBar().setFxButtonEnable(true);
				} else {
					m_oActivity.getFormulaBar().setFxButtonEnable(false);
				}
			}

			// Text that hasFormula accepts switches on formula mode even when focus arrives
			// without typing.
			if (hasFormula() && !m_bIsFormulaBeingEditted) {
				m_bIsFormulaBeingEditted = true;
			}

			if (m_bIsFormulaBeingEditted) {
				// formula start check
				m_oActivity.setFormulaSheetIndex(coEvent.getCurrentSheetIndex());
				m_oActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_CHECK_FUNCTION_BAR);
			}

			// check cell selection after formula input
			if (coEvent.getSheetCellInfo().tSelectedRange.nCol1 == -1) return;

			if (!m_bIsFormulaBeingEditted) {
				if (coreStatus != null) {
					// Edit mode 8 is left without calling makeCellEdit(false); in every case the
					// mode then becomes 4.
					if (coreStatus.getEditMode() != 8)
						m_oActivity.makeCellEdit(false);
					coreStatus.setEditMode(4);
				}

			}

			setMaxLines(2);

			// The saved selection is sent only when both ends are above 0 and end >= start. A
			// selection starting at offset 0, such as {0, 3}, is not sent.
			if (mSelPosition[1] > 0 && mSelPosition[0] > 0 && mSelPosition[1] >= mSelPosition[0]) {
				Utils.sendUserMessage(m_oActivity.getHandler(), UDM.USER_DEFINE_MESSAGE.MSG_SHEET_ETFUNCTION_SELECTION, "nStart", mSelPosition[0], "nEnd", mSelPosition[1]);
			}

			coEvent.sendSheetFocusEvent();
			if (m_bIsFormulaBeingEditted) {
				coEvent.sheetCharInput();
			}
		}
	}

	/**
	 * Runs when focus leaves the field. Outside formula mode it saves the selection and re-enables
	 * the menu, then sends input field 6 to the core. The call is skipped while a formula is being
	 * edited and either the text holds a formula or the core is in selection-function mode.
	 */
	private void onLoseFocus(View v) {

		CoCoreFunctionInterface coEvent = m_oActivity.getCoreInterface();
		UxSheetCoreStatusHelper coreStatus = (UxSheetCoreStatusHelper) m_oActivity.getToolBarUpdater();

		if (coreStatus != null) {
			setMaxLines(2);
			if (!m_bIsFormulaBeingEditted) {
				mSelPosition = new int[] { getSelectionStart(), getSelectionEnd() };
				m_oActivity.OnEnableMenu();
			}
			setMaxLines(2);
			if (hasFormula() || coreStatus.isSelectionFunctionMode()) {
				if (m_bIsFormulaBeingEditted) return;
			}
			coEvent.sendSheetInputField(6);
		}
	}

	@Override public void onFocusChange(View v, boolean hasFocus) {
		CoLog.d(LOG_CAT_TAG, "mFocusChangeListener.onFocusChange(): hasFocus = " + hasFocus);
		if (hasFocus) {
			onCatchFocus(v);
		} else {
			onLoseFocus(v);
		}
	}

	/**
	 * For mouse sources, a press records a start offset and a release after a move selects from
	 * that offset to the release point. For every source and action, onClick runs, and false is
	 * returned so EditText's own touch handling still takes place.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (event.getSource() == InputDevice.SOURCE_MOUSE)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN: {
					isSelectMode = true;
					 mStartPos = getTouchOffset((int) event.getX(), (int) event.getY());
					System.out.println("mStartPos"+mStartPos);
				}
					break;

				case MotionEvent.ACTION_UP: {
					if (isSelectMode && preEvent == KeyEvent.ACTION_MULTIPLE) {
						System.out.println("if(isSelection && preEvent == KeyEvent.ACTION_MULTIPLE){");
						mEndPos = getTouchOffset((int) event.getX(), (int) event.getY());
						this.setSelection(mStartPos,mEndPos);
					}
					System.out.println("mEndPos"+mEndPos);
					isSelectMode = false;

				}
					break;

			}
			preEvent = event.getAction();
		}
		onClick(v);
		return false;
	}

	/**
	 * Turns view coordinates into a text offset. It adds the drawing rect's top and left, which
	 * include the scroll position, and subtracts the total padding before asking the layout. For
	 * example, y = 40 with no scroll and top padding 10 looks up the line at 30. It returns 0
	 * while no layout exists.
	 */
	public int getTouchOffset(int ax, int ay) {
		int x;
		int y;
		int off;
		int lineForVertical;
		Layout layout = null;

		x = ax;
		y = ay;

		int mPaddingTop = getTotalPaddingTop();
		int mPaddingLeft = getTotalPaddingLeft();
		Rect mRect = new Rect();

		this.getDrawingRect(mRect);

		layout = getLayout();
		off = 0;
		if (layout != null) {
			lineForVertical = getLayout().getLineForVertical((mRect.top + y) - mPaddingTop);
			off = getLayout().getOffsetForHorizontal(lineForVertical, (mRect.left + x) - mPaddingLeft);
		}
		return off;
	}

	/**
	 * Sets edit mode 4, points the keypad manager at the current edit text and shows the keypad if
	 * it is hidden. The selection is saved only while focused. coreStatus is used without a null
	 * check here, unlike in the focus handlers.
	 */
	@Override
	public void onClick(View v) {
		CoLog.d(LOG_CAT_TAG, "m_etFunction: onClick");
		UxSheetCoreStatusHelper coreStatus = (UxSheetCoreStatusHelper) m_oActivity.getToolBarUpdater();
		coreStatus.setEditMode(4);

		UiSheetKeypadManager sheetKeypadManager = m_oActivity.getSheetKeypadManager();
		if(sheetKeypadManager != null) {
			sheetKeypadManager.updateCurrentEditText();
			if(!sheetKeypadManager.isKeypadShowing())
				m_oActivity.showSheetKeypad();
		}

		if (this.isFocused()) {
			this.setSelPosition(new int[] { this.getSelectionStart(), this.getSelectionEnd() });
		}
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
	}

	/**
	 * Acts only while focused and after a layout exists. A true return consumes the key, and false
	 * lets EditText's default handling run.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v != null && isFocused() == true) {
			Layout layout = getLayout();
			if (layout == null) return false;
			int pos = getSelectionStart();
			int line = layout.getLineForOffset(pos);
			CoCoreFunctionInterface coEvent = m_oActivity.getCoreInterface();
			boolean shiftPressed = event.isShiftPressed();
			boolean altPressed = event.isAltPressed();

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Any key press clears the activity's change-keypad-ready flag, which the keypad
				// swap in onCatchFocus requires.
				m_oActivity.setChangeKeypadReady(false);
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						// On the first line, with either no Shift or a selection within one line,
						// Up moves the caret to 0, or with Shift extends the selection to 0. The
						// key is consumed so it goes no further.
						if (line <= 0 && (!shiftPressed || layout.getLineForOffset(getSelectionStart()) == layout.getLineForOffset(getSelectionEnd()))) {
							if (shiftPressed)
								setSelection(getSelectionStart(), 0);
							else
								setSelection(0);
							return true;
						}
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:

						// A visible autocomplete popup takes focus on Down ahead of any caret
						// movement.
						if (m_oActivity.getFunctionAutoCompletePopup() != null) {
							if (m_oActivity.getFunctionAutoCompletePopup().isVisible()) {
								m_oActivity.getFunctionAutoCompletePopup().setFocus();
								return true;
							}
						}

						// Mirror of the Up case: on the last line Down moves the caret, or extends
						// the selection, to the end of the text and consumes the key.
						if (line >= getLineCount() - 1 && (!shiftPressed || layout.getLineForOffset(getSelectionStart()) == layout.getLineForOffset(getSelectionEnd()))) {
							if (shiftPressed)
								setSelection(getSelectionStart(), getText().length());
							else
								setSelection(getText().length());
							return true;
						}
						break;

					case KeyEvent.KEYCODE_DPAD_LEFT:
						// At offset 0 with a non-empty selection, Left is passed on so the default
						// handling can act on the selection. With only a caret at 0, it is
						// consumed and nothing moves.
						if (getSelectionStart() == 0 && getSelectionStart() != getSelectionEnd())
							return false;
						if (getSelectionStart() <= 0)
							return true;
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Right is consumed once the selection end reaches the text length, so it
						// never moves past the end.
						if (getSelectionEnd() >= getText().length())
							return true;
						break;

					// Commits any cell edit, then sends input field 5 for Shift+Tab when the
					// selected column is above 0, or 3 for Tab. The sheet-view touch is posted so
					// it runs after this key event is finished.
					case KeyEvent.KEYCODE_TAB: {
						EV.SHEET_CELL_INFO cellinfo = coEvent.getSheetCellInfo();

						if (m_oActivity.isEditingCell())
							m_oActivity.commitCellEditing(6);

						if (shiftPressed) {

							if (cellinfo.tSelectedRange.nCol1 > 0)
								coEvent.sendSheetInputField(5);

						} else {

							coEvent.sendSheetInputField(3);
						}

						m_oActivity.setOldActiveObjectInfo();
						m_oActivity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								m_oActivity.onSheetViewTouched(null);
							}
						});

						return true;
					}
					case KeyEvent.KEYCODE_ENTER:

						if (m_oActivity.getFunctionAutoCompletePopup() != null) {
							if (m_oActivity.getFunctionAutoCompletePopup().isVisible())
								m_oActivity.getFunctionAutoCompletePopup().show(false);
						}


						// Without a hardware keyboard, Alt+Enter inserts a line break instead of
						// committing.
						if (m_oActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {

							if (altPressed) {
								Editable mtext = this.getEditableText();

								if (this.getSelectionStart() != this.getSelectionEnd())
									mtext.delete(this.getSelectionStart(), this.getSelectionEnd());

								mtext.insert(this.getSelectionStart(), "\n");
								// setText replaces the whole text, which runs the watcher again.
								// The caret then goes to the end, not to just after the new line
								// break.
								this.setText(mtext.toString());
								this.setSelection(mtext.length());

								return true;
							}

							m_oActivity.commitCellEditing(2);
							m_oActivity.setOldActiveObjectInfo();

						} else {

							// With a hardware keyboard, the commit is followed 100 ms later by a
							// message to start editing the next cell.
							m_oActivity.commitCellEditing(2);
							m_oActivity.setOldActiveObjectInfo();
							m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 100L);
						}

						return true;

					case KeyEvent.KEYCODE_DEL:
					{
						// Flags a backspace on non-empty text. onTextChanged reads the flag to
						// refresh mSelPosition and then clears it. The key itself is not consumed.
						if (this.getEditableText().toString().length() != 0) {
							m_oActivity.setDeletedBackSpace(true);
						}
					}

					break;
				}

			} else if (event.getAction() == KeyEvent.ACTION_UP) {

				switch (keyCode) {

					// Escape and F2 act on key release, unlike the keys above, which act on press.
					case KeyEvent.KEYCODE_ESCAPE: {
						coEvent.sendSheetInputField(1);
						m_oActivity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								m_oActivity.onSheetViewTouched(null);
							}
						});
						return true;
					}
					case KeyEvent.KEYCODE_F2:
						// F2 is consumed only when the activity reports that it toggled inline
						// cell mode.
						if (this.m_oActivity.toggleInlineCellMode()) {
							return true;
						}
						break;
				}
			}
		}
		return false;
	}

	TextWatcher mTextListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			CoCoreFunctionInterface coEvent = m_oActivity.getCoreInterface();
			UxSheetCoreStatusHelper coreStatus = (UxSheetCoreStatusHelper) m_oActivity.getToolBarUpdater();

			if (s.length() > 0) {
				if (s.charAt(0) == '=' && start == 0 && after == 0 && count == 1) { // handling removing = only.

					mSelPosition = new int[2];
					m_bIsFormulaBeingEditted = false;
					m_oActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_CHECK_FUNCTION_BAR);
					m_oActivity.setDeletedBackSpace(false);

					if (m_bIsFormulaBeingEditted) {
						coEvent.sheetCharInput();
					}

					if (m_oActivity.isEditingCell()) {
						coreStatus.setEditMode(4);
					}
				}
				else if(s.charAt(0) != '=') {
					m_bIsFormulaBeingEditted = false;
					m_oActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_CHECK_FUNCTION_BAR);
				}

				m_nCurrentInputPosition = start + after - 1;
				// When the function help popup is showing and the change shrinks the text (after <
				// count), the popup is removed if the old text has no '('.
				if ((m_oActivity.getFormulaBar().getFuncntionHelpPopup() != null && m_oActivity.getFormulaBar().getFuncntionHelpPopup().isShowFunctionPopup()) && after < count) {
					boolean isDeleteFuntionPopup = true;
					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == '(') {
							isDeleteFuntionPopup = false;
							break;
						}
					}
					if (isDeleteFuntionPopup)
						m_oActivity.getFormulaBar().getFuncntionHelpPopup().deleteView();
				}

			} else {
				m_bIsFormulaBeingEditted = false;
				m_oActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_CHECK_FUNCTION_BAR);
			}

		}

		// Work is done only when this text differs from the inline cell editor's text. After this
		// method copies its text across, the two match, so a change that leaves them equal does
		// nothing here.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			int nColorIndex = 0;
			int nEndIndex = 0;
			int nStartIndex = 0;
			int nTextLength = 0;

			CoCoreFunctionInterface coEvent = m_oActivity.getCoreInterface();
		    if ((getText().toString().compareTo(m_oActivity.getCellInlineEditText().getText().toString()) !=0)) {

		        if (isFocused()) {
		        	// On the number keypad, a lone "." becomes "0." in both fields. The caret is
		        	// moved to the end in a posted runnable, after the nested setText has
		        	// finished.
		        	if(m_oActivity.getSheetKeypadManager().isKeypadShowing() && m_oActivity.getSheetKeypadManager().getCurrentKeypad() == UiSheetKeypadManager.SHEET_KEYPAD_NUMBER && getText().toString().equals(".")) {
		        		setText("0.") ;
		        		m_oActivity.getCellInlineEditText().setText("0.");
		        		m_oActivity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								setSelection(getText().length());
							}
						});
		        	}else {
			        	m_oActivity.getCellInlineEditText().setText(getText().toString());
			            if (getText().toString().length() == 0) {
			            	coEvent.sheetCharInput();
			            }
		        	}


					if (m_bInputFromEngine == false) {
						// Saves the caret just past the inserted text unless the change came from
						// the engine; start 3 with count 2 gives {5, 5}.
						mSelPosition = new int[] { start + count, (start + count) };
					}

					m_oActivity.makeFunctionAutoCompleteList();

		        } else {

		        	m_oActivity.getCellInlineEditText().setText(getText().toString());

		        	// Unfocused changes to empty text call sheetCharInput only outside find and
		        	// find-replace modes.
		        	if (getText().toString().length() == 0 && !m_oActivity.isFindActionMode() && !m_oActivity.isFindReplaceActionMode()) {
		    				coEvent.sheetCharInput();
		    		}
		        }

				if (hasFormula()) {

					if (isFocused() && !m_bIsFormulaBeingEditted)
		            {
		                m_bIsFormulaBeingEditted = true;
		            }

					if (m_bIsFormulaBeingEditted)
		            {
		                m_oActivity.getHandler().sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_CHECK_FUNCTION_BAR);
		            }

					Spannable espan = getText();

					// Colouring starts after the first '(' if there is one, otherwise at index 1,
					// past the leading '='. Each stretch up to the next separator from
					// FunctionColorIndex gets the next table colour, and separators stay
					// uncoloured. For example, with length 12, '(' at 4 and one separator at 7,
					// indices 5 to 6 get colour 0 and indices 8 to 11 get colour 1.
					nStartIndex = getText().toString().indexOf('(');
					nTextLength = getText().toString().length();

					if (nStartIndex != -1 && nStartIndex != getText().toString().length()) {
						nStartIndex++;
						nEndIndex = FunctionColorIndex(nStartIndex);
						nColorIndex = 0;

						while (nStartIndex < nTextLength) {

							if (nEndIndex == -1) {

								nEndIndex = nTextLength;

								if (getText().toString().indexOf(')') != -1 && getText().toString().indexOf(')') == nTextLength)
									nEndIndex--;

								if (nStartIndex != nEndIndex) {
									espan.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nColorIndex % 7]), nStartIndex, nEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									nColorIndex++;
								}
								break;
							}

							if (nStartIndex < nEndIndex) {
								espan.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nColorIndex % 7]), nStartIndex, nEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								nColorIndex++;
							}

							// Resumes just after the separator just found; when no separator
							// remains, the -1 branch colours the rest and leaves the loop.
							nStartIndex = nEndIndex + 1;
							nEndIndex = FunctionColorIndex(nStartIndex);
						}

					} else { // no parenthesis

						nStartIndex = 1;
						nEndIndex = FunctionColorIndex(nStartIndex);
						nColorIndex = 0;

						while (nStartIndex < nTextLength) {

							if (nEndIndex == -1) {
								nEndIndex = nTextLength;
								if (nStartIndex != nEndIndex) {
									espan.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nColorIndex % 7]), nStartIndex, nEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									nColorIndex++;
								}
								break;
							}

							if (nStartIndex < nEndIndex) {
								espan.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nColorIndex % 7]), nStartIndex, nEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								nColorIndex++;
							}

							nStartIndex = nEndIndex + 1;
							nEndIndex = FunctionColorIndex(nStartIndex);
						}
					}

					// Refreshes the saved selection after a backspace: the current selection while
					// focused, otherwise the end of the text. Then it clears the flag.
					if (m_oActivity.getDeletedBackSpace()) {
						if (isFocused())
							mSelPosition = new int[] { getSelectionStart(), getSelectionEnd() };
						else
							mSelPosition = new int[] { getText().length(), getText().length() };

						m_oActivity.setDeletedBackSpace(false);
					}

					// Only user edits in formula mode notify the core. Any other case clears the
					// engine flag, so it lasts for a single change.
					if (!m_bInputFromEngine && m_bIsFormulaBeingEditted) {
						coEvent.sheetCharInput();
					} else {
						m_bInputFromEngine = false;
					}
				} else {

					m_oActivity.getFormulaBar().setFxButtonEnable(false);

					m_bInputFromEngine = false;
				}

				// While a cell is being edited, moves the inline editor and sets the formula bar
				// buttons. A text of just "=" records the sheet where the formula started, and
				// empty text enables the Fx button.
				if (m_oActivity.isEditingCell())
				{
					m_oActivity.moveCellInlineEdit();

					final int nseqLen = getText().length();

					if( nseqLen > 0 )
					{
						if(getText().charAt(0) == '=') {

							if( nseqLen == 1 )
								m_oActivity.setFormulaSheetIndex( coEvent.getCurrentSheetIndex() );

							m_oActivity.getFormulaBar().setFxButtonEnable(true);
							m_oActivity.getFormulaBar().setAutoFormulaBtnEnable(false);
						} else {
							m_oActivity.getFormulaBar().setFxButtonEnable(false);
							m_oActivity.getFormulaBar().setAutoFormulaBtnEnable(false);
						}
					} else if( nseqLen == 0 ) {
						m_oActivity.getFormulaBar().setFxButtonEnable(true);
						m_oActivity.getFormulaBar().setAutoFormulaBtnEnable(false);
					}
				}
		    }
		}
	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	};

	/**
	 * Returns the smallest index at or after nIndex of any of six separator characters, given by
	 * their code points, or -1 if none is found. Because && binds tighter than ||, a new hit
	 * replaces the result only when there is no result yet or the hit is closer. For example,
	 * searches giving -1, then 9, then 6, then -1 leave 6.
	 */
	public int FunctionColorIndex(int nIndex) {
		int nResultIndex = getText().toString().indexOf((char) 43, nIndex);
		int nTempIndex = getText().toString().indexOf((char) 45, nIndex);

		if (nResultIndex == -1 || nResultIndex > nTempIndex && nTempIndex != -1)
			nResultIndex = nTempIndex;

		nTempIndex = getText().toString().indexOf((char) 42, nIndex);

		if (nResultIndex == -1 || nResultIndex > nTempIndex && nTempIndex != -1)
			nResultIndex = nTempIndex;

		nTempIndex = getText().toString().indexOf((char) 47, nIndex);

		if (nResultIndex == -1 || nResultIndex > nTempIndex && nTempIndex != -1)
			nResultIndex = nTempIndex;

		nTempIndex = getText().toString().indexOf((char) 44, nIndex);

		if (nResultIndex == -1 || nResultIndex > nTempIndex && nTempIndex != -1)
			nResultIndex = nTempIndex;

		nTempIndex = getText().toString().indexOf((char) 41, nIndex);

		if (nResultIndex == -1 || nResultIndex > nTempIndex && nTempIndex != -1)
			nResultIndex = nTempIndex;

		return nResultIndex;
	}

	/**
	 * Restores the saved selection and clamps only the end to the text length. For example, {3,
	 * 10} on 6 characters becomes {3, 6}. {8, 10} becomes {8, 6}; Selection then throws
	 * IndexOutOfBoundsException, and the saved pair is reset to {0, 0} without changing the
	 * selection.
	 */
	public void onSetEditSelection ()
	{
		if(mSelPosition[1]>=0&&mSelPosition[0]>=0){
			if (length() < mSelPosition[1]){
				mSelPosition[1] = length();
			}

			try{
				setSelection(mSelPosition[0], mSelPosition[1]);
			}catch (IllegalAccessError e) {
				mSelPosition[0] = mSelPosition[1] = 0;
			}catch (IndexOutOfBoundsException e) {
				mSelPosition[0] = mSelPosition[1] = 0;
			}
		}
	}

	/**
	 * Textview 가 formula string 을 가지고 있는지 판단.
	 *
	 * @return 포뮬라 스트링 여부
	 */
	public boolean hasFormula()
	{
		// True only for text that starts with "=" while the activity's refreshed cell format has
		// wFormat other than 9. Each call runs updateCellFormatInfo on the activity.
		if( getText().toString() != null && getText().toString().startsWith("=")) {
			EV.SHEET_FORMAT_INFO cellFormat = m_oActivity.updateCellFormatInfo();
			return cellFormat.wFormat != 9;
		}

		return false;
	}

	/**
	 * Set to true just before pushing engine text, so the next onTextChanged skips the selection
	 * save and sheetCharInput; it clears the flag afterwards.
	 */
	public void onInputFromEngine( boolean a_bFromEngine )
	{
		m_bInputFromEngine = a_bFromEngine;
	}


	/**
	 * Each currency case puts its prefix in front of the current text through setText, which runs
	 * the watcher. KRW and USD share one string resource, and JPY and CNY share one prefix. For
	 * example, "12" with GBP becomes "￡12", and a second call adds another prefix.
	 */
	public void applyCellFormat( UserClasses.CELL_FORMAT_CURRENCY_TYPE a_formatType )
	{
		switch ( a_formatType )
		{
			case CURRENCY_NONE:
			{
				// Drops the currency prefix the cases below put in front, one or two characters
				// long; text without one of them is left as it is.
				String szText = getText().toString();
				for( String szPrefix : new String[] { (String)m_oActivity.getText(R.string.string_sheet_format_currency), "￡", "€ ", "￥ " } )
				{
					if( szText.startsWith( szPrefix ) )
					{
						setText( szText.substring( szPrefix.length() ) );
						break;
					}
				}
			}
			break;
			case CURRENCY_KRW:
			{
				setText( new StringBuilder((String)m_oActivity.getText(R.string.string_sheet_format_currency)) .append(getText().toString() ).toString());
			}
			break;
			case CURRENCY_USD:
			{
				setText(new StringBuilder((String) m_oActivity.getText(R.string.string_sheet_format_currency)).append(getText().toString()).toString());
			}
			break;
			case CURRENCY_GBP:
			{
				setText("￡"+ getText().toString());
			}
			break;
			case CURRENCY_EUR:
			{
				setText("€ "+ getText().toString());
			}
			break;
			case CURRENCY_JPY:
			{
				setText("￥ "+ getText().toString());
			}
			break;
			case CURRENCY_CNY:
			{
				setText("￥ "+ getText().toString());
			}
			break;
			default:
			break;
		}
	}



	/**
	 * -1 drops the last character when there is one, so "50%" becomes "50". 6 appends "%". Other
	 * values leave the text as it is.
	 */
	public void applyCellFormat( int a_formatType )
	{
		switch ( a_formatType )
		{
			case -1:
			{
				if( getText().toString().length() > 0 )
				{
					setText( getText().toString().substring( 0 , getText().toString().length() - 1  ) );
				}
			}
			break;
			case 6:
			{
				setText( getText()+ "%");
			}
			break;
		}
	}

	/**
	 * Used around text changes that must not run the watcher. Pair it with resetTextChangeListener
	 * so the watcher is put back.
	 */
	public void removeTextChangeListener() {
		this.removeTextChangedListener(mTextListener);
	}

	/**
	 * Re-adds mTextListener. Call it only after removeTextChangeListener, so the watcher stays
	 * registered once.
	 */
	public void resetTextChangeListener() {
		this.addTextChangedListener(mTextListener);
	}
}
