/*
 * Shows a floating, spreadsheet-style dialog for editing a chart's data: a 20 by 20 grid of
 * TextViews and one shared EditText that edits whichever cell is selected. The grid is loaded from
 * the engine's chart property. Row 1 holds series names, column A holds item names, and the rest
 * holds values. Once an edit has been committed, each cell click or Done action trims trailing
 * empty rows and columns and writes the whole grid back into the chart through the engine. OK
 * applies once more and closes, while Cancel or Back reinserts the property fetched at load time.
 * The fragment is a single shared instance that places itself beside the chart on the editor's
 * surface view, repositions when that surface changes, and can be dragged within it.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.privenex.common.CoLog;
import com.privenex.common.ScrollView2;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.common.UxSurfaceView.OnSurfaceChangedListener;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

/**
 * Acts as its own listener for focus changes, cell clicks, the OK/Cancel buttons, surface size
 * changes and drag touches, so all these handlers share the selection and count fields below.
 */
public class UiDataSheetFragment extends DialogFragment implements OnFocusChangeListener, OnClickListener, DialogInterface.OnClickListener, OnSurfaceChangedListener, OnTouchListener {

	/**
	 * Shared instance returned by both newInstance overloads; onDismiss clears it so the next
	 * request builds a fresh fragment.
	 */
	private static UiDataSheetFragment mDataSheetFragment = null;
	public static final String TAG = "Data Sheet";
	/**
	 * Sizes in dp for the row-number column, the data columns and the row height; HEADER_TEXT_SIZE
	 * goes to setTextSize, which takes scaled pixels by default.
	 */
	private final double HEADER_ROW_WIDTH = 43.33;
	private final double HEADER_COLUMN_WIDTH = 73.33;
	private final double HEADER_ROW_COLUMN_HEIGHT = 39.33;
	private final double HEADER_TEXT_SIZE = 13;
	/**
	 * Cell ids encode position as BASE_ID + row * 100 + col, with rows 1 to 20 and columns 0 to
	 * 19, where column 0 is the row-number header; e.g. id 10203 is row 2, column 3, shown as C2.
	 * Column headers use 9900 - col instead, so they never collide with cell ids.
	 */
	private final int BASE_ID = 10000;
	/**
	 * Column n (1-based) is labelled ALPHABET[n - 1]; the 20-column grid only reaches the first 19
	 * letters.
	 */
	private final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Default names written back for an empty series-name or item-name cell, numbered from 1; e.g.
	 * an empty C1 becomes Col2.
	 */
	public final static String STR_COL = "Col";
	public final static String STR_ITEM = "Item";

	/**
	 * Item (row) and series (column) counts of the data region: loaded from the chart property,
	 * grown by inputBtnChartData, trimmed by examineChartData, and -1 while nothing is loaded.
	 */
	private int mRowId = -1;
	private int mColId = -1;
	/**
	 * Last raw touch point and move-event counter, used by onTouch to throttle drags.
	 */
	private int mInitX = -1;
	private int mInitY = -1;
	private int mFrameCount = -1;
	/**
	 * Measured in onCalculatePosition and reused by onMoveDialog, so a drag relies on a position
	 * having been calculated first.
	 */
	private int mStatusBarHeight = -1;
	/**
	 * Title text as inflated; selectCell appends the cell reference to this saved text rather than
	 * to the live title, so suffixes never pile up.
	 */
	private String mStrTitle;
	/**
	 * Set once a committed edit actually changes a cell; until then ApplyChartData writes nothing
	 * to the chart.
	 */
	private boolean mIsFixed;
	/**
	 * True right after a click selected a cell's whole text, so the next left or right arrow only
	 * collapses that selection instead of moving to another cell.
	 */
	private boolean mIsClickedCell = false;

	/**
	 * Currently selected cell; the editor's text is committed into it before any selection change.
	 */
	private TextView mTvPrevSelected;
	private TextView mTvTitle;
	private EditText mEtInputField;
	private EvObjectProc mEvObjectProc;
	private View mMainView;
	private ScrollView2 mScrollView;
	private UxSurfaceView mUxSurfaceView;
	private DialogInterface.OnShowListener m_oOnShowListener;
	private CoCoreChartProperty.WordSlideChartProperty mChartProperty;
	/**
	 * Property as fetched when data was loaded; restoreChartProperty reinserts it on cancel.
	 */
	private CoCoreChartProperty.WordSlideChartProperty mChartPropertyOrg;

	/**
	 * Returns the shared instance and creates one only if none exists.
	 */
	public synchronized static UiDataSheetFragment newInstance() {
		if (mDataSheetFragment == null) {
			mDataSheetFragment = new UiDataSheetFragment();
		}
		return mDataSheetFragment;
	}

	/**
	 * The processor is set only when a new instance is created; an existing instance keeps the one
	 * it already has.
	 */
	public synchronized static UiDataSheetFragment newInstance(EvObjectProc aEvObjectProc) {
		if (mDataSheetFragment == null) {
			mDataSheetFragment = new UiDataSheetFragment();
			mDataSheetFragment.setEvObjectProc(aEvObjectProc);
		}
		return mDataSheetFragment;
	}

	public void setEvObjectProc(EvObjectProc aEvObjectProc) {
		mEvObjectProc = aEvObjectProc;
	}

	/**
	 * Any message it receives dismisses the dialog; its queue is cleared whenever the cell
	 * editor's focus changes and before dismissing.
	 */
	private Handler mDelayHandler = new Handler() {
		@Override
		public void handleMessage(Message a_msg) {
			dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ALog.d("++ onCreateDialog");

		// Inflated against a throwaway FrameLayout without attaching, so the root's layout params
		// are resolved while the view stays free for setView below.
		mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_datasheet, new FrameLayout(getActivity()), false);
		mMainView.setFocusableInTouchMode(true);
		mMainView.setOnFocusChangeListener(this);
		((ViewGroup) mMainView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView = (ScrollView2) mMainView.findViewById(R.id.fullscrollview);

		mTvTitle = (TextView) mMainView.findViewById(R.id.alertTitle);
		// Captures the base title before selectCell starts appending cell references to it.
		mStrTitle = mTvTitle.getText().toString();

		mEtInputField = (EditText) mMainView.findViewById(R.id.et_cell_editor);
		mEtInputField.setPrivateImeOptions("inputType=DisableEmoji");
		mEtInputField.setOnEditorActionListener(mEditorActionListener);
		mEtInputField.setOnFocusChangeListener(this);
		mEtInputField.setOnKeyListener(mKeyListener);
		// Touching the editor reopens the keyboard unless A1 is selected, since A1's TYPE_NULL
		// input type blocks typing; returning false lets the EditText still place the caret.
		mEtInputField.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mEtInputField.setInputType(mEtInputField.getInputType());
				if (mEtInputField.getInputType() != InputType.TYPE_NULL) {
					Utils.showIme(getActivity(), mEtInputField);
					mEtInputField.setInputType(mEtInputField.getInputType());
					mEtInputField.requestFocus();
					mEtInputField.setFocusable(true);
				}
				return false;
			}
		});

		TableLayout tlMain = (TableLayout) mMainView.findViewById(R.id.tl_tablegrid);

		// Order matters: headers and cells must exist before initData looks them up by id, and
		// initRowColumn marks A1 as the prior selection.
		initHeader(tlMain);
		initRowColumn(tlMain);
		initData();
		// Posting the click on A1 (id 10101) defers it until the view is attached, so onClick runs
		// the normal selection path and sets up the title, highlight and input type.
		final TextView tvDefault = (TextView) mMainView.findViewById(10101);
		tvDefault.post(new Runnable() {
			public void run() {
				tvDefault.performClick();
			}
		});


		// OK and Cancel both route to onClick(DialogInterface, int).
		StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel).setView(mMainView).setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).create();

		// ---------------------------------------------------------------------
		// * Dialog Fix Size *
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the window's current attributes so only width and height change here;
		// onCalculatePosition later refines height and position.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = getResources().getDimensionPixelSize(R.dimen.dialog_data_sheet_width);
		lp.height = getResources().getDimensionPixelSize(R.dimen.dialog_data_sheet_height);

		// Outside touches neither cancel the dialog nor dim the document, so the chart behind
		// stays visible while editing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle a_savedInstanceState) {
		super.onActivityCreated(a_savedInstanceState);
		// Runs here because the dialog window from onCreateDialog now exists and the surface view
		// can be measured.
		onCalculatePosition();

		if (null != m_oOnShowListener) {
			// The listener is called with a null dialog argument.
			m_oOnShowListener.onShow(null);
		}
		((UxDocEditorBase) getActivity()).getSurfaceView().setOnSurfaceChangedListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the shared instance lets newInstance build a new fragment next time; the
		// surface listener added in onActivityCreated is removed to match.
		super.onDismiss(dialog);

		mDataSheetFragment = null;
		((UxDocEditorBase) getActivity()).getSurfaceView().removeOnSurfaceChangedListener(UiDataSheetFragment.this);
	}

	@Override
	public void dismiss() {
		// Only acts while resumed: it hides the keyboard and drops pending delayed messages, then
		// dismisses. Otherwise the call does nothing.
		if (isResumed()) {
			Utils.hideIme(getActivity(), mEtInputField.getWindowToken());
			mDelayHandler.removeCallbacksAndMessages(null);
			super.dismiss();
		}
	}

	public void setOnShowListener(DialogInterface.OnShowListener a_oOnShowListener){
		m_oOnShowListener = a_oOnShowListener;
	}

	@Override
	public void onFocusChange(View a_view, boolean a_hasFocus) {
		int id = a_view.getId();
		// Any focus change of the cell editor, gained or lost, cancels a pending delayed dismiss.
		switch (id) {
		case R.id.et_cell_editor:
			mDelayHandler.removeCallbacksAndMessages(null);
			break;
		}
	}

	@Override
	public void onClick(View a_view) {
		mEtInputField.requestFocus();
		mEtInputField.clearComposingText();
		mIsClickedCell = true;
		selectCell(a_view, false, false);
		ApplyChartData();
	}

	private void onCalculatePosition() {

		int[] nPoint = new int[2];

		if (null == mUxSurfaceView) {
			mUxSurfaceView = ((UxDocEditorBase) getActivity()).getSurfaceView();
		}

		// Surface bounds in screen coordinates.
		mUxSurfaceView.getLocationOnScreen(nPoint);
		Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0] + mUxSurfaceView.getWidth(), nPoint[1] + mUxSurfaceView.getHeight());

		Dialog dialog = getDialog();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// The visible frame's top is taken as the status bar height, because window y positions
		// are measured below it. The dialog's top is aligned to the surface top, and its height is
		// cut to the space left down to the surface bottom, capped by the fixed dimension.
		mStatusBarHeight = rectgle.top;

		// Height
		lp.y = viewArea.top - mStatusBarHeight; // Y point = Surface View's top
												// point;
		lp.height = Math.min(viewArea.bottom - lp.y - mStatusBarHeight, getResources().getDimensionPixelSize(R.dimen.dialog_data_sheet_height));

		// Get Chart Rect
		Rect chartrect = new Rect(mEvObjectProc.getRectInfo().startRangePoint.x, mEvObjectProc.getRectInfo().startRangePoint.y, mEvObjectProc.getRectInfo().endRangePoint.x, mEvObjectProc.getRectInfo().endRangePoint.y);

		// X location(semi horizontal center)
		int correctX = (lp.width - viewArea.right) / 2;
		// correctX turns a desired left edge into an offset from the horizontally centred position
		// that Gravity.TOP gives. E.g. with the surface spanning 0 to 1000 on a 1000-wide screen
		// and a 600-wide dialog, correctX is -200; a chart ending at 300 then gives lp.x = 100,
		// putting the dialog's left edge at 200 + 100 = 300. A chart starting in the left half
		// gets the dialog on its right; otherwise, one ending past the middle gets it on its left.
		if (chartrect.left < viewArea.right / 2)
			lp.x = chartrect.right + correctX + viewArea.left;
		else if (chartrect.right > viewArea.right / 2)
			lp.x = chartrect.left - lp.width + correctX + viewArea.left;

		dialog.getWindow().setGravity(Gravity.TOP);
		// Writing the attributes back is what moves and resizes the live window.
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Builds the column-header row with ids 9900 down to 9881: a blank corner at index 0, then
	 * letters from A onwards.
	 */
	private void initHeader(TableLayout tl) {
		TableRow trHeader = new TableRow(getActivity());
		trHeader.setBackgroundColor(getTableRowColor());

		for (int i = 0; i < getDefaultItem(); i++) {
			TextView tvHeader = new TextView(getActivity());
			tvHeader.setBackgroundColor(getHeaderBgColor());
			tvHeader.setId(9900 - i);
			tvHeader.setWidth((int) Utils.dipToPx(getActivity(), 74));

			// 첫번째 열
			if (i != 0) {
				// Header i shows letter i - 1, so header 1 is A, matching cells whose column
				// number is i.
				tvHeader.setText(ALPHABET.toCharArray(), i - 1, 1);
			} else {
				// The corner above the row numbers is 24dp wide instead of 74dp.
				tvHeader.setWidth((int) Utils.dipToPx(getActivity(), 24));
			}

			TableRow.LayoutParams txtParam = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			txtParam.setMargins(0, 0, 1, 1);
			tvHeader.setGravity(Gravity.CENTER);
			tvHeader.setLayoutParams(txtParam);
			tvHeader.setTextSize((float) (HEADER_TEXT_SIZE + 0.33));
			tvHeader.setTextColor(getTableRowTxtColor());
			tvHeader.setShadowLayer(0.2f, 0, 1, 0xFFFFFFFF);

			trHeader.addView(tvHeader);
		}
		tl.addView(trHeader, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds 20 rows of 20 TextViews. Column 0 shows the row number with header styling; columns 1
	 * to 19 are clickable, focusable data cells.
	 */
	private void initRowColumn(TableLayout tl) {
		for (int i = 0; i < getDefaultItem(); i++) {

			TableRow trColumn = new TableRow(getActivity());
			trColumn.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			trColumn.setBackgroundColor(getTableRowColor());

			for (int j = 0; j < getDefaultItem(); j++) {
				// E.g. i = 1, j = 3 gives 10203, which is row 2, column 3 (C2).
				int id = BASE_ID + (i + 1) * 100 + j;

				TextView tvColumn = new TextView(getActivity());
				tvColumn.setId(id);
				tvColumn.setGravity(Gravity.CENTER);

				TableRow.LayoutParams txtParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
				txtParam.setMargins(0, 0, 1, 1);
				tvColumn.setLayoutParams(txtParam);

				// 첫번째 열 (행 번호)
				if (j == 0) {
					tvColumn.setTextColor(getTableRowTxtColor());
					tvColumn.setText(Integer.toString(i + 1));
					tvColumn.setWidth((int) Utils.dipToPx(getActivity(), (float) HEADER_ROW_WIDTH));
					tvColumn.setBackgroundColor(getHeaderBgColor());
					tvColumn.setTextSize((float) HEADER_TEXT_SIZE);
					tvColumn.setShadowLayer(0.2f, 0, 1, 0xFFFFFFFF);
				} else {
					tvColumn.setOnClickListener(this);
					tvColumn.setWidth((int) Utils.dipToPx(getActivity(), (float) HEADER_COLUMN_WIDTH));
					tvColumn.setFocusable(true);
					tvColumn.setClickable(true);
					tvColumn.setTextColor(Color.BLACK);
					tvColumn.setBackgroundResource(R.drawable.data_sheet_row_bg_selector);
					tvColumn.setTextSize((float) HEADER_TEXT_SIZE);
					// On key release, a D-pad arrow reselects this same cell and returns focus to
					// the editor. Tab moves focus to the Cancel button when one exists and is
					// swallowed otherwise.
					tvColumn.setOnKeyListener(new OnKeyListener() {

						@Override
						public boolean onKey(final View a_view, int a_actionId, KeyEvent a_keyEvent) {
							boolean isEatKey = false;

							if (a_keyEvent.getAction() == KeyEvent.ACTION_UP) {
								switch (a_actionId) {
								case KeyEvent.KEYCODE_DPAD_UP:
								case KeyEvent.KEYCODE_DPAD_DOWN:
								case KeyEvent.KEYCODE_DPAD_RIGHT:
								case KeyEvent.KEYCODE_DPAD_LEFT:
									selectCell(a_view, false, true);
									mEtInputField.requestFocus();
									isEatKey = true;
									break;
								case KeyEvent.KEYCODE_TAB:
									if (null != ((StyleableDialog) getDialog()).getButtonNegative()) {
										((StyleableDialog) getDialog()).getButtonNegative().requestFocus();
										isEatKey = false;
									} else {
										isEatKey = true;
									}
									break;
								}
							}
							return isEatKey;
						}
					});
				}

				tvColumn.setHeight((int) Utils.dipToPx(getActivity(), (float) HEADER_ROW_COLUMN_HEIGHT));
				trColumn.addView(tvColumn);
			}
			tl.addView(trColumn, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// A1 becomes the prior selection, so the first selectCell has a cell to deselect and
			// commit into.
			mTvPrevSelected = (TextView) mMainView.findViewById(10101);
			mTvPrevSelected.setSelected(true);
		}
	}

	/**
	 * Fills the grid from the engine's chart property: series names across row 1 from B1, item
	 * names down column A from A2, and values in the block from B2. Returns without touching the
	 * grid or the counts when there is no property or no series names.
	 */
	private void initData() {

		mChartProperty = CoCoreFunctionInterface.getInstance().getWordSlideChartProperty();

		if (null == mChartProperty || null == mChartProperty.strArrName) {
			return;
		}

		// Fetched again and kept for restoring on cancel.
		mChartPropertyOrg = CoCoreFunctionInterface.getInstance().getWordSlideChartProperty();

		for (int i = 0; i < mChartProperty.strArrName.length; i++) {
			int id = BASE_ID + 102 + i;
			TextView tv = (TextView) mMainView.findViewById(id);
			tv.setText(mChartProperty.strArrName[i]);
		}

		mColId = mChartProperty.serialCount;
		mRowId = mChartProperty.itemCount;

		for (int i = 0; i < mChartProperty.itemCount; i++) {
			int id = BASE_ID + (100 * (i + 2)) + 1;
			TextView tv = (TextView) mMainView.findViewById(id);
			tv.setText(mChartProperty.strArrItemName[i]);
		}

		// Values are stored series by series, index = series * itemCount + item. E.g. with 3
		// items, strArrData[4] is series 1, item 1, and goes to id 10000 + 300 + 2 + 1 = 10303
		// (C3).
		int nIndex = 0;
		for (int j = 0; j < mChartProperty.serialCount; j++) {
			for (int i = 0; i < mChartProperty.itemCount; i++) {
				int id = BASE_ID + (100 * (i + 2)) + 2 + j;
				TextView tv = (TextView) mMainView.findViewById(id);
				tv.setText(mChartProperty.strArrData[nIndex]);
				nIndex++;
			}
		}
	}

	/**
	 * Moves the selection to a_view. If it differs from the previous cell, the editor text is
	 * committed into the previous cell and its highlight is removed. The editor is then loaded
	 * with the new cell's text, the headers are highlighted, the title and scroll position are
	 * updated, and the keyboard type is chosen from the cell's position.
	 */
	private void selectCell(View a_view, boolean isEnteredByKeyboard, boolean isMoveByKeyboardInCell) {
		a_view.setSelected(true);

		if (null != mTvPrevSelected && a_view.getId() != mTvPrevSelected.getId()) {
			// updateCell and inputBtnChartData both work on mTvPrevSelected, so they must run
			// before it is reassigned below.
			updateCell(false);
			mTvPrevSelected.setSelected(false);

			inputBtnChartData();
		}

		mTvPrevSelected = (TextView) a_view;
		mEtInputField.setText(mTvPrevSelected.getText());

		// An Enter-key move keeps focus on the cell; otherwise the editor takes focus with its
		// whole text selected, so typing replaces it.
		if (isEnteredByKeyboard) {
			mTvPrevSelected.requestFocus();
		} else {
			mEtInputField.requestFocus();
			mEtInputField.setSelection(0, mEtInputField.getText().length());
		}

		updateCell(true);

		if (isMoveByKeyboardInCell) {
			a_view.requestFocus();
		}

		// Decodes the cell reference for the title; e.g. id 10203 gives nRow 2, nCol 3 and "(C2)".
		int nID = mTvPrevSelected.getId() - BASE_ID;
		int nRow = nID / 100;
		int nCol = nID % 100;

		String strCurCell = "(" + ALPHABET.substring(nCol - 1, nCol) + Integer.toString(nRow) + ")";
		mTvTitle.setText(mStrTitle + " " + strCurCell);

		mScrollView.setSelectedView(mTvPrevSelected);

		// A1 takes no input. Row 1 (series names) and column A (item names) take text, and every
		// other cell takes signed decimal numbers. Because BASE_ID is a multiple of 100, the third
		// test is true exactly for column 1.
		if (a_view.getId() == BASE_ID + 101) {
			mEtInputField.setInputType(InputType.TYPE_NULL);
			Utils.hideIme(getActivity(), mEtInputField.getWindowToken());
		} else if ((a_view.getId() >= BASE_ID + 102) && (a_view.getId() <= BASE_ID + 120)) {
			mEtInputField.setInputType(InputType.TYPE_CLASS_TEXT);
			Utils.showIme(getActivity(), mEtInputField);
		} else if (((BASE_ID + a_view.getId()) % 100) == 1) {
			mEtInputField.setInputType(InputType.TYPE_CLASS_TEXT);
			Utils.showIme(getActivity(), mEtInputField);
		} else {
			mEtInputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			Utils.showIme(getActivity(), mEtInputField);
		}
	}

	/**
	 * Sets the highlight on the current cell's row header and column header, using the selected
	 * colour when a_isSelected is true and the plain header colour otherwise. The cell itself gets
	 * the selector drawable back and its selected state.
	 */
	private void updateCell(boolean a_isSelected) {

		int nHeaderBgColor = getHeaderBgColor();
		int nCellBgColor = getCellBgColor();

		if (a_isSelected) {
			nHeaderBgColor = getSelectedHeaderBgColor();
			nCellBgColor = getSelectedCellBgColor();
		}

		int nIndex = mTvPrevSelected.getId() - BASE_ID;
		int nRow = nIndex / 100;
		int nCol = nIndex % 100;
		int nFocusID;

		nFocusID = BASE_ID + (100 * nRow);
		TextView tvRow = (TextView) mMainView.findViewById(nFocusID);
		tvRow.setBackgroundColor(nHeaderBgColor);

		// Column header id is 9900 - nCol, matching initHeader; e.g. column 3 maps to 9897.
		nFocusID = BASE_ID - nCol - 100;
		TextView tvCol = (TextView) mMainView.findViewById(nFocusID);
		tvCol.setBackgroundColor(nHeaderBgColor);

		nFocusID = BASE_ID + nCol + (100 * nRow);
		TextView tvCell = (TextView) mMainView.findViewById(nFocusID);
		tvCell.setFocusable(true);
		tvCell.setBackgroundResource(R.drawable.data_sheet_row_bg_selector);

		if (a_isSelected)
			tvCell.setSelected(true);
		else
			tvCell.setSelected(false);

		// Gives the cell the same key handling as in initRowColumn, replacing the listener it had.
		tvCell.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(final View a_view, int a_actionId, KeyEvent a_keyEvent) {
				boolean isEatKey = false;

				if (a_keyEvent.getAction() == KeyEvent.ACTION_UP) {
					switch (a_actionId) {
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					case KeyEvent.KEYCODE_DPAD_LEFT:
						selectCell(a_view, false, true);
						mEtInputField.requestFocus();
						isEatKey = true;
						break;
					case KeyEvent.KEYCODE_TAB:
						if (null != ((StyleableDialog) getDialog()).getButtonNegative()) {
							((StyleableDialog) getDialog()).getButtonNegative().requestFocus();
							isEatKey = false;
						} else {
							isEatKey = true;
						}
						break;
					}
				}
				return isEatKey;
			}
		});
	}

	/**
	 * Done commits the editor, then moves the selection one row down (id + 100). It stays on the
	 * same cell when there is no row below, and then applies the grid to the chart. The move is
	 * skipped when the engine returns no property or no series names.
	 */
	private OnEditorActionListener mEditorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView a_view, int a_actionId, KeyEvent a_keyEvent) {
			boolean isHandled = false;
			switch (a_actionId) {
			case EditorInfo.IME_ACTION_DONE:
				inputBtnChartData();
				mChartProperty = CoCoreFunctionInterface.getInstance().getWordSlideChartProperty();

				if (null != mChartProperty && null != mChartProperty.strArrName) {
					TextView test = (TextView) mMainView.findViewById(mTvPrevSelected.getId() + 100);
					if (null == test) {
						test = mTvPrevSelected;
					}
					selectCell(test, false, false);
				}
				mEtInputField.requestFocus();
				ApplyChartData();
				isHandled = true;
				break;
			}
			return isHandled;
		}
	};

	/**
	 * Writes the whole grid into the chart property and inserts it through the engine, but only
	 * after a committed edit (mIsFixed) and with a property present. The region is first trimmed
	 * by examineChartData. Names and values are then read back using the same id layout and
	 * series-major order as initData, with empty names replaced by Col n or Item n and empty
	 * values by "0".
	 */
	private void ApplyChartData() {
		inputBtnChartData();
		if (null != mChartProperty && mIsFixed) {
			examineChartData();

			int nCol = mColId;
			int nRow = mRowId;

			// E.g. with mColId 2, B1 and C1 supply strArrName, and an empty C1 becomes Col2.
			String strData[] = new String[nCol];
			for (int i = 0; i < nCol; i++) {
				TextView tv = (TextView) mMainView.findViewById(BASE_ID + 102 + i);
				if (tv.getText().toString().length() == 0)
					strData[i] = STR_COL + Integer.toString(i + 1);
				else
					strData[i] = tv.getText().toString();
				CoLog.d("TestTable_Chart", "Result Ok Col string  = " + strData[i]);
			}
			mChartProperty.strArrName = strData;

			strData = new String[nRow];
			for (int i = 0; i < nRow; i++) {
				int id = BASE_ID + (100 * (i + 2)) + 1;
				TextView tv = (TextView) mMainView.findViewById(id);
				if (tv.getText().toString().length() == 0)
					strData[i] = STR_ITEM + Integer.toString(i + 1);
				else
					strData[i] = tv.getText().toString();
				CoLog.d("TestTable_Chart", "Result Ok Row string  = " + strData[i]);
			}
			mChartProperty.strArrItemName = strData;

			strData = new String[nCol * nRow];
			int nIndex = 0;
			for (int j = 0; j < nCol; j++) {
				for (int i = 0; i < nRow; i++) {
					int id = BASE_ID + (100 * (i + 2)) + 2 + j;
					TextView tv = (TextView) mMainView.findViewById(id);
					if (tv.getText().toString().length() == 0)
						strData[nIndex] = "0";
					else
						strData[nIndex] = tv.getText().toString();
					CoLog.d("TestTable_Chart", "Result Ok nIndex = " + nIndex + " serialData string  = " + strData[nIndex]);
					nIndex++;
				}
			}

			mChartProperty.strArrData = strData;
			CoCoreFunctionInterface.getInstance().insertWordSlideChart(mChartProperty, 896);
		}
	}

	/**
	 * Commits the editor text into the selected cell when it differs and grows the counts so the
	 * region covers that cell. Nothing happens when the text is unchanged, so mIsFixed only turns
	 * on after a real change.
	 */
	private void inputBtnChartData() {
		if (null == mTvPrevSelected || mTvPrevSelected.getText().toString().compareTo(mEtInputField.getText().toString()) == 0)
			return;

		mTvPrevSelected.setText(mEtInputField.getText());

		int nIndex = mTvPrevSelected.getId() - BASE_ID;
		int nCurRow = nIndex / 100;
		int nCurCol = nIndex % 100;

		// Row 1 and column A hold names, so a cell at row r, column c needs at least r - 1 items
		// and c - 1 series. E.g. editing D5 (id 10504) raises the counts to at least 4 items and 3
		// series. The counts only grow here.
		if (mRowId < (nCurRow - 1)) {
			mRowId = nCurRow - 1;
		}

		if (mColId < (nCurCol - 1)) {
			mColId = nCurCol - 1;
		}
		CoLog.d("TestTable_Chart", "Focus Input ID nRow = " + nCurRow + " nCol = " + nCurCol);
		CoLog.d("TestTable_Chart", "Max Input ID nRow = " + mRowId + " nCol = " + mColId);
		mIsFixed = true;
	}

	/**
	 * Shrinks the region by dropping trailing series whose value cells are all empty, scanning
	 * right to left and stopping at the first series with any value. Trailing items are then
	 * dropped the same way, bottom to top, within the remaining series. Only value cells are
	 * checked, not names; e.g. with 3 series and 2 items where series 3 is blank, nCol becomes 2.
	 */
	private void examineChartData() {
		int nCol = mColId;
		int nRow = mRowId;
		boolean bColisEmpty = false;
		boolean bRowisEmpty = false;

		for (int i = nCol - 1; i >= 0; i--) {
			for (int j = nRow - 1; j >= 0; j--) {
				int id = BASE_ID + (100 * (j + 2)) + 2 + i;
				TextView tv = (TextView) mMainView.findViewById(id);
				if (tv.getText().toString().length() != 0) {
					bColisEmpty = false;
					break;
				} else
					bColisEmpty = true;
			}

			if (bColisEmpty) {
				nCol--;
			} else {
				break;
			}
		}

		// When no column is left, the row scan carries over the column result
		bRowisEmpty = bColisEmpty;
		for (int i = nRow - 1; i >= 0; i--) {
			for (int j = nCol - 1; j >= 0; j--) {
				int id = BASE_ID + (100 * (i + 2)) + 2 + j;
				TextView tv = (TextView) mMainView.findViewById(id);
				if (tv.getText().toString().length() != 0) {
					bRowisEmpty = false;
					break;
				} else
					bRowisEmpty = true;
			}

			if (bRowisEmpty) {
				nRow--;
			} else {
				break;
			}
		}
		mColId = nCol;
		mRowId = nRow;
	}

	/**
	 * Key handler of the cell editor. Every key event first commits the editor text and refreshes
	 * the chart property, so any move leaves the committed value behind. While A1 is selected
	 * (TYPE_NULL), letter and digit keys are swallowed. Arrows, Enter and Tab act on key down, and
	 * cell moves happen only when the property has series names.
	 */
	private OnKeyListener mKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View a_view, int a_actionId, KeyEvent a_keyEvent) {

			inputBtnChartData();
			mChartProperty = CoCoreFunctionInterface.getInstance().getWordSlideChartProperty();
			if (mEtInputField.getInputType() == InputType.TYPE_NULL) {
				if (a_actionId >= KeyEvent.KEYCODE_A && a_actionId <= KeyEvent.KEYCODE_Z) {
					return true;
				} else if (a_actionId >= KeyEvent.KEYCODE_0 && a_actionId <= KeyEvent.KEYCODE_9) {
					return true;
				}
			}
			if (a_keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				switch (a_actionId) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (null != mChartProperty && null != mChartProperty.strArrName) {
						a_view.playSoundEffect(SoundEffectConstants.CLICK);
						nextFocusCell(mTvPrevSelected.getId() - 100, false);
					}
					return true;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (null != mChartProperty && null != mChartProperty.strArrName) {
						// Row 20 ids run from 12000 to 12019, so adding 100 reaches 12100 only
						// from the last row. There, Down passes focus to the Cancel button, or is
						// swallowed if there is none.
						if (mTvPrevSelected.getId() + 100 < 12100) {
							a_view.playSoundEffect(SoundEffectConstants.CLICK);
							nextFocusCell(mTvPrevSelected.getId() + 100, false);
							return true;
						} else {
							if(null == ((StyleableDialog) getDialog()).getButtonNegative()) {
								return true;
							}
							((StyleableDialog) getDialog()).getButtonNegative().requestFocus();
							return false;
						}
					} else {
						return false;
					}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					a_view.playSoundEffect(SoundEffectConstants.CLICK);
					// After a click has selected all the text, the first arrow only puts the caret
					// at the end, capped at 2000 characters.
					if (mIsClickedCell) {
						int nLastPos = Math.min(mEtInputField.getText().length(), 2000);
						mEtInputField.setSelection(nLastPos, nLastPos);
						mIsClickedCell = false;
						return true;
					}
					mEtInputField.requestFocus();
					// Right leaves the cell only when the caret is at the end of the text;
					// otherwise returning false lets the EditText move the caret.
					if (mEtInputField.getText().length() == mEtInputField.getSelectionEnd()) {
						if (null != mChartProperty && null != mChartProperty.strArrName) {
							nextFocusCell(mTvPrevSelected.getId() + 1, false);
						}
						return true;
					} else {
						return false;
					}
				case KeyEvent.KEYCODE_DPAD_LEFT:
					a_view.playSoundEffect(SoundEffectConstants.CLICK);
					if (mIsClickedCell) {
						int nLastPos = Math.min(mEtInputField.getText().length(), 2000);
						mEtInputField.setSelection(nLastPos, nLastPos);
						mIsClickedCell = false;
						return true;
					}
					mEtInputField.requestFocus();
					// Left leaves the cell only when the caret is at position 0.
					if (mEtInputField.getSelectionEnd() == 0) {
						if (null != mChartProperty && null != mChartProperty.strArrName) {
							nextFocusCell(mTvPrevSelected.getId() - 1, false);
						}
						return true;
					} else {
						return false;
					}
				case KeyEvent.KEYCODE_ENTER:
					if (null != mChartProperty && null != mChartProperty.strArrName) {
						a_view.playSoundEffect(SoundEffectConstants.CLICK);
						// Enter reselects the same cell with the keyboard flag set, so focus moves
						// from the editor onto the cell itself.
						nextFocusCell(mTvPrevSelected.getId(), true);
					}
					return true;
				case KeyEvent.KEYCODE_TAB:
					// Tab hands focus to the Cancel button and lets the event continue; without a
					// Cancel button it is swallowed.
					if (null != ((StyleableDialog) getDialog()).getButtonNegative()) {
						((StyleableDialog) getDialog()).getButtonNegative().requestFocus();
						return false;
					}
					return true;
				default:
					return false;
				}
			}
			return false;
		}
	};

	/**
	 * Selects the cell with id nextTag, falling back to the current cell when the target is the
	 * row-number column or no view has that id. E.g. moving up from C1 gives 10003, and moving
	 * right from column 19 gives an id with no view, so both stay on the current cell. Focus then
	 * goes to the chosen cell.
	 */
	private void nextFocusCell(int nextTag, boolean isByEnterKey) {
		int sourceTag = nextTag - BASE_ID;
		if ((sourceTag % 100) < 1) {
			nextTag = mTvPrevSelected.getId();
		}
		TextView next = (TextView) mMainView.findViewById(nextTag);

		if (null == next) {
			next = mTvPrevSelected;
		}
		selectCell(next, isByEnterKey, false);
		next.requestFocus();
	}

	private int getDelayTime() {
		return 30;
	}

	/**
	 * Grid size: 20 header views and 20 rows, each row holding 20 views including its row-number
	 * column.
	 */
	private int getDefaultItem() {
		return 20;
	}

	private int getHeaderBgColor() {
		return 0xffe4e2e5;
	}

	private int getCellBgColor() {
		return getResources().getColor(R.color.color_white);
	}

	private int getSelectedHeaderBgColor() {
		return 0xff8ab6ff;
	}

	private int getSelectedCellBgColor() {
		return 0xffced6ff;
	}

	private int getTableRowColor() {
		return 0xffc0c2bf;
	}

	private int getTableRowTxtColor() {
		return 0xff727471;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// OK commits and applies the grid once more before closing; Cancel reinserts the original
		// property before closing.
		if (arg1 == DialogInterface.BUTTON_POSITIVE) {
			ApplyChartData();
			dismiss();
		} else if (arg1 == DialogInterface.BUTTON_NEGATIVE) {
			restoreChartProperty();
			dismiss();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		restoreChartProperty();
	}

	/**
	 * Cancel, by button or by Back, restores the chart property captured when the dialog was
	 * created, undoing any changes already applied by cell clicks.
	 */
	private void restoreChartProperty() {
		if (null != mChartPropertyOrg) {
			CoCoreFunctionInterface.getInstance().insertWordSlideChart(mChartPropertyOrg, 896);
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Ignored while the fragment is already added, since newInstance can hand the same
		// instance to a second caller.
		if(!isAdded()){
			super.show(manager, tag);
		}
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
		// Recomputes position and height whenever the surface view reports a change.
		onCalculatePosition();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/*
	 * Move Top Layer ----------------------------------------------------------
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Drags the dialog. On down, the raw point becomes the origin. On move, only on every
		// third event and only when the point has moved more than 3 px on some axis, the dialog
		// shifts by the offset and the origin resets; e.g. a move from (100,100) to (110,102)
		// shifts it by (10,2). Every event is consumed.
		int nX = (int) event.getRawX();
		int nY = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitX = nX;
			mInitY = nY;
			mFrameCount = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int nTx = nX - mInitX;
			int nTy = nY - mInitY;
			if (mFrameCount % 3 == 0 && (Math.abs(nTx) > 3 || Math.abs(nTy) > 3)) {
				onMoveDialog(nTx, nTy);
				mInitX = nX;
				mInitY = nY;
			}
			mFrameCount++;
			break;
		default:
			break;
		}
		return true;
	}

	private void onMoveDialog(int x, int y) {

		int[] nPoint = new int[2];

		UxSurfaceView surfaceView = ((UxDocEditorBase) getActivity()).getSurfaceView();
		surfaceView.getLocationOnScreen(nPoint);
		Rect viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0] + surfaceView.getWidth(), nPoint[1] + surfaceView.getHeight());

		Dialog dialog = getDialog();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// Shifts the window, then clamps it inside the surface. Y stays between 0 and the surface
		// bottom less the height and status bar. X uses the same centred-offset conversion as
		// onCalculatePosition: with a 1000-wide surface on a 1000-wide screen and a 600-wide
		// dialog, correctX is -200 and lp.x is kept within -200 to 200, i.e. a left edge between 0
		// and 400.
		lp.x += x;
		lp.y += y;

		int correctX = (lp.width - viewArea.right) / 2;
		if (lp.y < 0)
			lp.y = 0;
		else if (lp.y + lp.height + mStatusBarHeight > viewArea.bottom)
			lp.y = viewArea.bottom - lp.height - mStatusBarHeight;

		// X location(semi horizontal center)
		if (lp.x < correctX)
			lp.x = correctX;
		else if (lp.x + lp.width - correctX > viewArea.right)
			lp.x = viewArea.right - lp.width + correctX;

		dialog.getWindow().setAttributes(lp);
	}
}
