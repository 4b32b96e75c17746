/*
 * Shows a sheet cell's comment in a floating dialog placed beside the current selection, and
 * writes edits back to the core when the dialog closes. The constructor runs initView, initDialog
 * and initSizeValue in that order, then attaches the memo view to the dialog; initDialog builds
 * the dialog on mActivity, which is set only when the context is a UxSheetEditorActivity. show()
 * snapshots the core text into mFirstMemoText, positions the dialog and registers for surface
 * changes. Dismissal compares the edited text with that snapshot and saves only if it changed and
 * delete() was not used. While the dialog is open, surface and edit-box size changes both re-place
 * it.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;
import com.privenex.uxcontrol.uicontrol.common.memo.Memo;

/**
 * Acts as its own listener for surface size changes and edit-box size changes, both of which
 * re-run setMemoPosition.
 */
public class SheetMemo extends Memo implements UxSurfaceView.OnSurfaceChangedListener, DoubleTapEditText.OnSizeChangedListener {

    protected UxSheetEditorActivity mActivity;

    protected ImageButton mDeleteBtn;
    protected TextView mTitleTextView;
    protected LinearLayout mLayoutMemoContents;
    protected Dialog mMemoDialog;
    protected Window mMemoDialogWindow;
    protected WindowManager.LayoutParams mMemoLayoutParams;
    protected EvObjectProc mObjectHandler;
    /**
     * Set by delete() and cleared at the end of onDismissMemoDialog, so one delete suppresses
     * saving for exactly one dismissal.
     */
    protected boolean mWasDeleted;
    /**
     * Soft input mode saved in onShowMemoDialog and restored on dismissal.
     */
    protected int mPrevSoftInputMode;

    /**
     * Text read from the core when the dialog opens; wasModified compares the closing text against
     * it.
     */
    protected String mFirstMemoText;
    protected String mLastMemoText;

    /**
     * Static, so every instance shares the dimensions loaded by the most recent initSizeValue
     * call.
     */
    protected static int mMarginBetweenMemoAndCell;
    protected static int mMarginTopWhenPositioning;
    protected static int mMarginBottomWhenPositioning;
    protected static int mColumnLettersHeight;
    
    protected static int mMemoTitleHeight;
    protected static int mMemoContentTopBottomMargin;
    protected static int mMemoViewWidth;

    private InputMethodManager mImm;


	/***********************************************************************************************
     * constructor & init
     ***********************************************************************************************/
    public SheetMemo(Context context, int memoViewId) {
        super(context, memoViewId);
        // For any other context type, mActivity and mObjectHandler stay null.
        if (context instanceof UxSheetEditorActivity) {
            mActivity = (UxSheetEditorActivity) context;
            this.mObjectHandler = mActivity.getObjectHandler();
        }
        this.init();
    }

    @Override
    protected void init() {
        this.initView();
		this.initDialog();
		this.initSizeValue();

		// WRAP_CONTENT lets the dialog window size itself to the memo view, whose measured size
		// setMemoPosition relies on.
		mMemoDialog.setContentView(mMemoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** memo view 초기화 */
    protected void initView() {
		// 타이틀 초기화.
        mTitleTextView = (TextView) mMemoView.findViewById(R.id.tv_memo_title);

		// 메모 초기화.
		mMemoContent = (DoubleTapEditText) mMemoView.findViewById(R.id.et_memo_content);
		// Size changes of the edit box re-place the dialog through onSizeChanged.
		mMemoContent.setOnSizeChangedListener(this);

		// 삭제 버튼 초기화.
		mDeleteBtn = (ImageButton) mMemoView.findViewById(R.id.ib_memo_delete);
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});

		// 메모 컨텐츠 레이아웃: 포커스를 받아 forward delete 키 입력 시 메모를 삭제한다.
		mLayoutMemoContents = (LinearLayout) mMemoView.findViewById(R.id.ll_memo_contents);
		// Makes the layout focusable so its key listener can receive forward delete.
		mLayoutMemoContents.setFocusable(true);
		mLayoutMemoContents.setNextFocusDownId(R.id.et_memo_content);
		mLayoutMemoContents.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				int action = event.getAction();

				// Acts on key release only, so one press deletes once.
				if( action == KeyEvent.ACTION_UP ){
					switch( keyCode ){
					case KeyEvent.KEYCODE_FORWARD_DEL:
						view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						delete();
						return true;
					}
				}
				return false;
			}
		});

		// Any arrow move out of the edit box lands on the contents layout.
		mMemoContent.setNextFocusUpId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusRightId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusLeftId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusDownId(R.id.ll_memo_contents);
    }

    /** dialog 초기화 */
	protected void initDialog() {
		// Created only once; later calls only replace the key and dismiss listeners.
		if (mMemoDialog == null) {
			mMemoDialog = new Dialog(mActivity, R.style.office_memo_dialog);
			mMemoDialogWindow = mMemoDialog.getWindow();
			mMemoLayoutParams = mMemoDialogWindow.getAttributes();
			// TOP|LEFT gravity makes the x and y set in setMemoPosition offsets from the window's
			// top-left corner.
			mMemoLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			mMemoDialogWindow.setAttributes(mMemoLayoutParams);
		}

		mMemoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dlgInterface, int keycode, KeyEvent keyevent) {
				// Directional keys move focus between the delete button and the edit box;
				// returning true consumes the key so the default focus search does not run.
				if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
					if (mDeleteBtn.hasFocus()) {
						switch (keycode) {
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							mMemoContent.requestFocus();
							return true;
						}
					} else if (mMemoContent.hasFocus()) {
						switch (keycode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							mDeleteBtn.requestFocus();
							return true;
						}
					} else {
						// Reached when neither the button nor the edit box has focus, for example
						// when the contents layout holds it.
						switch (keycode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							mMemoContent.requestFocus();
							return true;
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							mDeleteBtn.requestFocus();
							return true;
						}
					}
				}
				return false;
			}
		});

		// Saving lives in the dismiss listener so it runs whether the dialog closes through
		// hide(), delete() or a back press.
		mMemoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissMemoDialog();
			}
		});
	}

	/** value 초기화 */
	protected void initSizeValue() {
		Resources res = mContext.getResources();
        mMarginBetweenMemoAndCell = res.getDimensionPixelSize(R.dimen.margin_between_memo_and_cell);
        mMarginTopWhenPositioning = res.getDimensionPixelSize(R.dimen.margin_top_when_memo_positioning);
        mMarginBottomWhenPositioning = res.getDimensionPixelSize(R.dimen.margin_bottom_when_memo_positioning);
        mColumnLettersHeight = res.getDimensionPixelSize(R.dimen.sheet_column_letters_height);

        mMemoTitleHeight = res.getDimensionPixelSize(R.dimen.memo_title_height);
        mMemoContentTopBottomMargin = res.getDimensionPixelSize(R.dimen.margin_top_bottom_of_memo_content);
        mMemoViewWidth = res.getDimensionPixelSize(R.dimen.memo_view_width);
    }

	/***********************************************************************************************
	 * public method
	 ***********************************************************************************************/
	/*
	 * Dialog show
	 */
	@Override
	public void show() {
		// A second show while the dialog is visible is ignored, so the first-text snapshot is not
		// overwritten mid-edit.
		if (mMemoDialog == null || mMemoDialog.isShowing())
			return;

        onShowMemoDialog();
		mMemoDialog.show();
	}

	protected void onShowMemoDialog() {
		mFirstMemoText = getMemoTextFromEngine();

		// memo text는 필터링 없이 표시.
		mMemoContent.setMemoWithoutFilter(mFirstMemoText);
		mMemoContent.setIsViewerMode(mActivity.isViewerMode());
        mMemoContent.setEditable(! mActivity.isViewerMode());
        mMemoContent.setEnabled(true);

        // Saved before switching to ADJUST_RESIZE, which shrinks the surface when the keyboard
        // appears and so changes getSurfaceRect for positioning.
        mPrevSoftInputMode = mMemoLayoutParams.softInputMode;
        mMemoDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (mImm == null)
        	mImm = (InputMethodManager)mMemoContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // view mode 0 이면 soft keyboard를 강제로 표시.
        if (mActivity.getViewMode() == 0)
        	mImm.showSoftInput(mActivity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);

        setMemoPosition();
        // Caps the edit box by the surface height so the whole dialog fits vertically.
        setMemoMaxHeight(mActivity.getSurfaceRect().height());

        // Removed again in onDismissMemoDialog; while registered, keyboard-driven surface changes
        // re-place the dialog.
        mActivity.getSurfaceView().setOnSurfaceChangedListener(this);

        // INVISIBLE hides the button but keeps its space in the layout.
        if (mActivity.isViewerMode()) {
            mDeleteBtn.setVisibility(View.INVISIBLE);
        }
        else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
	}

	/*
	 * Dialog hide
	 */
	@Override
	public void hide() {
		if (mMemoDialog != null && mMemoDialog.isShowing())
			mMemoDialog.dismiss();
	}

	protected void onDismissMemoDialog() {

        // Restores the mode saved in onShowMemoDialog.
        mMemoDialogWindow.setSoftInputMode(mPrevSoftInputMode);

		mMemoContent.onBackPressed();
		mActivity.getSurfaceView().removeOnSurfaceChangedListener(this);

		// Captured before the comparison so wasModified sees the final text.
		mLastMemoText = mMemoContent.getText().toString();

		// A deleted memo is not written back, because the core comment was already removed.
		if (!mWasDeleted && wasModified()) {
		    setMemoTextToEngine(mLastMemoText);
		}

		mActivity.getSurfaceView().removeOnSurfaceChangedListener(this);

		// Reset so the next showing of this instance can save edits again.
		mWasDeleted = false;
	}

	/** memo text의 변경 여부를 판단한다. */
	protected boolean wasModified() {
	    // 메모를 추가한 경우 또는 메모의 내용을 변경한 경우.
	    boolean wasModified = (mLastMemoText != null && ! mLastMemoText.equals(mFirstMemoText))
                               || (mFirstMemoText != null && ! mFirstMemoText.equals(mLastMemoText));

	    // Example: with no stored comment (first null) and an empty edit box (last ""), the first
	    // clause is true, so the empty memo is saved and setMemoTextToEngine sends a single space;
	    // equal texts give false.
	    return wasModified;
	}

	@Override
	public void delete() {
		// The core comment is removed first, and mWasDeleted is set before hide() so the dismiss
		// handler skips saving.
		m_oCoreInterface.deleteCommentText();
		mWasDeleted = true;
		this.hide();
	}

	/*
	 * Dialog state flag
	 */
	@Override
	public boolean isShowing() {
		return mMemoDialog != null && mMemoDialog.isShowing();
	}

	@Override
	protected String getMemoTextFromEngine() {
		return m_oCoreInterface.getCommentText();
	}

    @Override
    protected void setMemoTextToEngine(String memoText) {
        // sheet comment 최대길이 제한.
        if (memoText.length() > 500) {
            String formattedString = mContext.getResources().getString(R.string.fm_err_limit_filelength);
            String errMsg = String.format(formattedString, 500);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        /* 코어에 전달하는 메모 길이가 0 이면 안되므로,
         * 빈 칸인 경우 space 문자를 하나 보내도록 함.
         * */
        String fixedMemoText = (memoText.length() > 0) ? memoText : " ";

        m_oCoreInterface.setCommentText(fixedMemoText);
    }

    public void addNewMemo() {
        // Adding a new memo and editing an existing one share the same show path.
        this.show();
    }

    /***********************************************************************************************
     * protected method
     ***********************************************************************************************/
    /**
     * Dialog가 show 될 때 위치 설정
     * - Dialog를 현재 선택 영역의 오른쪽에 위치시킨다.
     * - 가용 영역의 오른쪽에 Dialog를 위치시킬 수 없으면 왼쪽에 위치함.
     */
    protected void setMemoPosition() {
        // The selection rectangle is relative to the surface view, so it is offset by the
        // surface's left and top to match docViewRect's coordinates.
        Rect cellRect = mObjectHandler.getSelectionRect();

        Rect docViewRect = mActivity.getSurfaceRect();

        Rect absoluteCellRect = new Rect( docViewRect.left + cellRect.left,
                                          docViewRect.top + cellRect.top,
                                          docViewRect.left + cellRect.right,
                                          docViewRect.top + cellRect.bottom );

        Point startPoint = new Point();

        // 처음 dialog show 시에는 view의 layout이 갱신되지 않아서 measure를 호출함.
        mMemoView.measure(0, 0);

        // Example: surface right 1000, cell right 800, margin 10 and width 300 give 1110 > 1000,
        // so the memo goes to the cell's left at cell.left - 310.
        int nHorizontalEndPosition = absoluteCellRect.right + mMarginBetweenMemoAndCell + mMemoView.getWidth();
        if (nHorizontalEndPosition > docViewRect.right) {
            /* document view의 오른쪽 영역을 벗어나는 경우
             * cell의 왼쪽에 위치시킨다.
             */
            startPoint.x = absoluteCellRect.left - mMemoView.getWidth() - mMarginBetweenMemoAndCell;
        }
        else {
            startPoint.x = absoluteCellRect.right + mMarginBetweenMemoAndCell;
        }

        // Smallest allowed y, which keeps the memo below the column-letter header.
        int minTop = docViewRect.top + mColumnLettersHeight + mMarginTopWhenPositioning;
        // Example: surface bottom 1000, cell top 800 and measured height 300 give 1100 > 1000, so
        // y = 1000 - 300 - bottom margin, clamped to no less than minTop.
        if (mMemoView.getMeasuredHeight() + absoluteCellRect.top > docViewRect.bottom) {
            startPoint.y = docViewRect.bottom - mMemoView.getMeasuredHeight() - mMarginBottomWhenPositioning;
            if (startPoint.y < minTop)
                startPoint.y = minTop;
        }
        else {
            startPoint.y = absoluteCellRect.top;
        }

        /* keyboard를 size 축소 방식으로 사용할 경우, surface Rect는 size 축소가 일어남.
         * 이 경우 위에서 구한 위치 적용시 keyboard 보다 떨어진 위치에 memo dialog가 위치할 수 있으므로,
         * 다시 위치 보정 수행.
         */
        if (startPoint.y + mMemoView.getMeasuredHeight() > mActivity.getSurfaceRect().bottom) {
            // 이 경우, 화면 하단 keyboard 위에 위치하도록 y값 보정.
            startPoint.y -= ((startPoint.y + mMemoView.getMeasuredHeight()) - mActivity.getSurfaceRect().bottom);
        }

        // Reads the current attributes so that the soft input mode already set on the window is
        // kept when x and y are written back.
        if (mMemoDialog != null) {
            mMemoLayoutParams = mMemoDialogWindow.getAttributes();

            mMemoLayoutParams.x = startPoint.x;
            mMemoLayoutParams.y = startPoint.y;
            mMemoDialogWindow.setAttributes(mMemoLayoutParams);
        }
    }


    protected void setMemoMaxHeight(int docViewHeight) {
        // Example: a 1200-pixel surface with title 60, content margin 20, column letters 40 and
        // top and bottom margins of 10 each gives a 1060-pixel cap.
        int maxContentHeight = docViewHeight
                - mMemoTitleHeight
                - mMemoContentTopBottomMargin
                - mColumnLettersHeight
                - mMarginTopWhenPositioning
                - mMarginBottomWhenPositioning;

        mMemoContent.setMaxHeight(maxContentHeight);
    }

    /***********************************************************************************************
     * event handler
     ***********************************************************************************************/
    @Override
    public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
        // Updates the edit box cap from the new surface height first, then re-places the dialog
        // against the new surface rectangle.
        setMemoMaxHeight(a_nHeight);
        setMemoPosition();
    }

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Typing can grow or shrink the edit box, so the dialog is re-placed to stay within the
		// surface.
		setMemoPosition();
	}
}
