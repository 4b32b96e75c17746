/*
 * Shows a floating memo editor for the word editor as a top-left-anchored dialog placed near the
 * caret. The dialog loads a memo's text from the core engine by ID and writes it back on dismiss
 * if it changed. The constructor's init builds the views, creates the dialog once and reads pixel
 * sizes from resources. show or show(id) prepares the content through onShowMemoDialog, then shows
 * the dialog and the engine's memo shade. While open, surface and edit-box size changes reposition
 * it and cap its height. m_nCurrentID links these steps: -1 means no memo is bound, so dismissing
 * saves nothing.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;
import com.privenex.uxcontrol.uicontrol.common.memo.Memo;

import java.util.LinkedHashMap;

public class UIWordMemo extends Memo implements UxSurfaceView.OnSurfaceChangedListener, DoubleTapEditText.OnSizeChangedListener {

	protected UxWordEditorActivity mActivity;

	/**
	 * These static sizes are shared by every instance, and each instance's initSizeValue
	 * overwrites them with the same resource values.
	 */
	protected static int mMarginTopWhenPositioning;
	protected static int mMarginBottomWhenPositioning;
	protected static int mMemoContentTopBottomMargin;
	protected static int mMarginBetweenMemoAndCell;
	protected static int mMarginBetweenMemoAndCaret;
	protected static int mColumnLettersHeight;
	protected static int mMemoTitleHeight;
	protected static int mMemoViewWidth;

	protected LinearLayout mLayoutMemoContents;
	protected ImageButton mDeleteBtn;
	protected EvObjectProc mObjectHandler;
	protected TextView mTitleTextView;
	
	protected boolean mWasDeleted;
	
	/**
	 * The ID of the memo being edited, or -1 after show() without an ID or after delete;
	 * onDismissMemoDialog writes text back only when it is 0 or more.
	 */
	private int m_nCurrentID = -1;
	/**
	 * Records the starting text for each ID returned by the engine's addMemo; the shown code only
	 * writes to it.
	 */
	private LinkedHashMap<Integer, String> mMemoTextMap;
	private InputMethodManager mImm;
	
	protected WindowManager.LayoutParams mMemoLayoutParams;
	protected Window mMemoDialogWindow;
	protected Dialog mMemoDialog;
	protected boolean mIsMemoShow;
	
	/**
	 * mFirstMemoText is loaded when showing with an ID, and mLastMemoText is read from the edit
	 * box on dismiss; wasModified compares the two.
	 */
	protected String mLastMemoText;
	protected String mFirstMemoText;
	/**
	 * Saved in onShowMemoDialog before forcing adjust-resize, and restored in onDismissMemoDialog.
	 */
	protected int mPrevSoftInputMode;
	
	public UIWordMemo(Context context, int layoutResourceID) {
		super(context, layoutResourceID);
		// The activity, object handler and text map are set only when the context is the word
		// editor activity.
		if(context instanceof UxWordEditorActivity) {
			mActivity = (UxWordEditorActivity)context;
			mObjectHandler = mActivity.getObjectHandler();
			mMemoTextMap = new LinkedHashMap<Integer, String>();
		}
		
		init();
	}

	@Override
	protected void init() {
		initView();
		initDialog();
		initSizeValue();
		// Must run after initDialog, which creates mMemoDialog.
		mMemoDialog.setContentView(mMemoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected void initView() {
		mTitleTextView = (TextView)mMemoView.findViewById(R.id.tv_memo_title);
		
		mMemoContent = (DoubleTapEditText)mMemoView.findViewById(R.id.et_memo_content);
		mMemoContent.setOnSizeChangedListener(this);

		mDeleteBtn = (ImageButton)mMemoView.findViewById(R.id.ib_memo_delete);
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		
		mLayoutMemoContents = (LinearLayout) mMemoView.findViewById(R.id.ll_memo_contents);
		mLayoutMemoContents.setFocusable(true);
		mLayoutMemoContents.setNextFocusDownId(R.id.et_memo_content);
		// Releasing forward-delete while the contents layout has focus deletes the memo, just like
		// the delete button.
		mLayoutMemoContents.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP) {
					switch(keyCode){
					case KeyEvent.KEYCODE_FORWARD_DEL:
						v.playSoundEffect(SoundEffectConstants.CLICK);
						delete();
						return true;
					} 
				}
				return false;
			}
		});
		
		// Every focus direction from the edit box leads back to the focusable contents layout.
		mMemoContent.setNextFocusUpId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusRightId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusLeftId(R.id.ll_memo_contents);
		mMemoContent.setNextFocusDownId(R.id.ll_memo_contents);
	}

	protected void initDialog() {
		// The dialog is created only once; TOP|LEFT gravity makes the x/y set in setMemoPosition
		// offsets from the window's top-left corner.
		if(mMemoDialog == null) {
			mMemoDialog = new Dialog(mActivity, R.style.office_memo_dialog);
			mMemoDialogWindow = mMemoDialog.getWindow();
			mMemoLayoutParams = mMemoDialogWindow.getAttributes();
			mMemoLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			mMemoDialogWindow.setAttributes(mMemoLayoutParams);
		}
		
		mMemoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dlgInterface, int keycode, KeyEvent keyevent) {
				
				// D-pad handling on key down. From the delete button, down, left or right move
				// focus to the text. From the text, up moves it to the delete button. From
				// anywhere else, up goes to the text and the other directions go to the delete
				// button. Keys not handled here return false, so default handling still runs.
				if(keyevent.getAction() == KeyEvent.ACTION_DOWN) {
					if(mDeleteBtn.hasFocus()) {
						switch(keycode) {
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							mMemoContent.requestFocus();
							return true;
						}
					} else if(mMemoContent.hasFocus()) {
						switch(keycode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							mDeleteBtn.requestFocus();
							return true;
						}
					} else {
						switch(keycode) {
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
		
		// Every way of closing the dialog, including hide(), back and delete(), ends in
		// onDismissMemoDialog, so saving happens in one place.
		mMemoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissMemoDialog();
			}
		});
	}
	
	protected void initSizeValue() {
		Resources res = mContext.getResources();
		mMarginBetweenMemoAndCell = res.getDimensionPixelSize(R.dimen.margin_between_memo_and_cell);
		mMarginTopWhenPositioning = res.getDimensionPixelSize(R.dimen.margin_top_when_memo_positioning);
		mMarginBottomWhenPositioning = res.getDimensionPixelSize(R.dimen.margin_bottom_when_memo_positioning);
		mColumnLettersHeight =  res.getDimensionPixelSize(R.dimen.sheet_column_letters_height);
		mMemoTitleHeight = res.getDimensionPixelSize(R.dimen.memo_title_height);
		mMemoContentTopBottomMargin = res.getDimensionPixelSize(R.dimen.margin_top_bottom_of_memo_content);
		mMemoViewWidth = res.getDimensionPixelSize(R.dimen.memo_view_width);
		mMarginBetweenMemoAndCaret = res.getDimensionPixelSize(R.dimen.margin_between_memo_and_caret);
	}
	
	@Override
	public synchronized void show() {
		// A show without an ID clears m_nCurrentID, so text typed there is never sent to the
		// engine on dismiss.
		if(mMemoDialog != null && !mMemoDialog.isShowing()) {
			m_nCurrentID = -1;
			onShowMemoDialog(-1);
			mMemoDialog.show();
			showMemoShade();
		}
	}
	
	public synchronized void show(int id) {
		// Negative IDs are ignored, and nothing happens while the dialog is already showing.
		if(mMemoDialog != null && !mMemoDialog.isShowing() && id >= 0) {
			m_nCurrentID = id;
			onShowMemoDialog(id);
			mMemoDialog.show();
			showMemoShade();
		}
	}
	
	protected void onShowMemoDialog(int id) {
		// First activates the memo in the engine, then loads its text, sets edit mode from viewer
		// mode, switches to adjust-resize input, positions the dialog, caps its height and
		// registers for surface changes.
		focusByID(id);
		
		if(id >= 0) {
			mFirstMemoText = m_oCoreInterface.getMemoText(id);
			mMemoContent.setMemoWithoutFilter(mFirstMemoText);
		} else {
			mMemoContent.setMemoWithoutFilter("");
		}
		
		mMemoContent.setIsViewerMode(mActivity.isViewerMode());	
		mMemoContent.setEditable(!mActivity.isViewerMode());
		mMemoContent.setEnabled(true);
		
		// Read from the cached window attributes before the override below, so dismiss can put
		// back the earlier mode.
		mPrevSoftInputMode = mMemoLayoutParams.softInputMode;
		mMemoDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		if(mImm == null)
			mImm = (InputMethodManager)mMemoContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The keyboard is forced up only when the activity's view mode is 0.
		if(mActivity.getViewMode() == 0)
			mImm.showSoftInput(mActivity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		
		setMemoPosition();
		setMemoMaxHeight(mActivity.getSurfaceRect().height());
		mActivity.getSurfaceView().setOnSurfaceChangedListener(this);
		
		if(mActivity.isViewerMode())
			mDeleteBtn.setVisibility(View.INVISIBLE);
		else
			mDeleteBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hide() {
		if(mMemoDialog != null && mMemoDialog.isShowing())
			mMemoDialog.dismiss();
	}
	
	protected void onDismissMemoDialog() {
		mMemoDialogWindow.setSoftInputMode(mPrevSoftInputMode);
		
		// Called before the text is read and the change is saved.
		mMemoContent.onBackPressed();
		mActivity.getSurfaceView().removeOnSurfaceChangedListener(this);
	
		mLastMemoText = mMemoContent.getText().toString();
		
		// Nothing is saved when no memo is bound, for example after delete() has reset the ID.
		if(m_nCurrentID >= 0 && wasModified())
			setMemoTextToEngine(mLastMemoText);
		
		mActivity.getSurfaceView().removeOnSurfaceChangedListener(this);
	}
	
	protected boolean wasModified() {
		boolean wasModified;
		
		// A null-tolerant inequality check. For example, first "abc" and last "abc" gives false,
		// while first null and last "" gives true because "".equals(null) is false.
		if(mLastMemoText != null && !mLastMemoText.equals(mFirstMemoText))
			wasModified = true;
		else if(mFirstMemoText != null && !mFirstMemoText.equals(mLastMemoText))
			wasModified = true;
		else
			wasModified = false;
	
		return wasModified;
	}
	
	@Override
	public void delete() {		
		m_oCoreInterface.deleteMemo(m_nCurrentID);
		// The ID is cleared before hide(), so the dismiss handler does not write text back to the
		// memo that was just deleted.
		m_nCurrentID = -1;
		hide();
	}

	@Override
	public boolean isShowing() {
		return (mMemoDialog != null && mMemoDialog.isShowing());
	}

	@Override
	protected String getMemoTextFromEngine() {
		return m_oCoreInterface.getCommentText();
	}

	@Override
	protected void setMemoTextToEngine(String memoText) {
		// Text over 500 characters is not stored; only a toast with the limit is shown. Empty text
		// is sent as a single space, so "" becomes " ".
		if(memoText.length() > 500) {
			String formattedString = mContext.getResources().getString(R.string.fm_err_limit_filelength);
			String errMsg = String.format(formattedString, 500);
			Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
		} else {
			String s = 0 < memoText.length() ? memoText: " ";
			m_oCoreInterface.setMemoText(m_nCurrentID, s);
		}
	}
	
	public void addNewMemo() {
		addMemo();
		setIsMemoShow(true);
	}

	/**
	 * Horizontally the dialog sits one margin right of the caret, or one margin left of it when
	 * its current width would pass the surface's right edge. Vertically it goes above the caret
	 * when the measured height would overflow. Example: top 0, column 40, margin 10, height 300,
	 * caret y 700, bottom 900 gives 1050 > 900, so y = 400, which is kept because it is above
	 * minTop 50.
	 */
	protected void setMemoPosition() {
		EV.CARET_INFO info = m_oCoreInterface.getCaretInfo();
		Rect docViewRect = mActivity.getSurfaceRect();
		Point startPoint	= new Point();
		
		mMemoView.measure(0, 0);
		
		int nHorizontalEndPosition = info.nX + mMarginBetweenMemoAndCaret + mMemoView.getWidth();

		if(nHorizontalEndPosition > docViewRect.right) {
			startPoint.x	= (info.nX - mMarginBetweenMemoAndCaret);
		} else {
			startPoint.x	= (info.nX + mMarginBetweenMemoAndCaret);
		}
		
		int minTop = docViewRect.top + mColumnLettersHeight + mMarginTopWhenPositioning;
		
		if(docViewRect.top + mMemoView.getMeasuredHeight() + info.nY + mColumnLettersHeight + mMarginTopWhenPositioning > docViewRect.bottom) {
			startPoint.y	= (info.nY - mMemoView.getMeasuredHeight());
			
			if(startPoint.y < minTop) {
				startPoint.y = minTop;
			}
		} else {
			startPoint.y	= (info.nY + mMemoView.getMeasuredHeight());
		}
		
		// Pulls the dialog up by the overflow. Example: y 750, height 300, bottom 900 gives an
		// overflow of 150, so y becomes 600.
		if(startPoint.y + mMemoView.getMeasuredHeight() > mActivity.getSurfaceRect().bottom) {
			int overheadValue = startPoint.y + mMemoView.getMeasuredHeight() - mActivity.getSurfaceRect().bottom;
			startPoint.y = startPoint.y - overheadValue;
		}
		
		if(mMemoDialog != null) {
			// The attributes are fetched again and set back so the new x and y take effect on the
			// window.
			mMemoLayoutParams = mMemoDialogWindow.getAttributes();
			mMemoLayoutParams.x = startPoint.x;
			mMemoLayoutParams.y = startPoint.y;
			mMemoDialogWindow.setAttributes(mMemoLayoutParams);
		}
	}

	protected void setMemoMaxHeight(int docViewHeight) {
		// The surface height minus title, content margin, column letters and both positioning
		// margins; for example 900 - 48 - 16 - 40 - 10 - 10 = 776.
		int maxContentHeight = docViewHeight - mMemoTitleHeight - mMemoContentTopBottomMargin - mColumnLettersHeight - mMarginTopWhenPositioning - mMarginBottomWhenPositioning;
		mMemoContent.setMaxHeight(maxContentHeight);
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
		// The height cap is reset before repositioning because the position depends on the
		// measured height.
		setMemoMaxHeight(a_nHeight);
		setMemoPosition();
	}
	
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Called as the edit box grows or shrinks with the text, so the dialog is placed again.
		setMemoPosition();
	}
	
	public void addMemo() {
		// The author falls back from the user name to the engine's modified-by value, and then to
		// the document author if that is null or a single space.
		String memoauthor = Utils.getUserName(mActivity);
		if(memoauthor == null)
			memoauthor = CoCoreFunctionInterface.getInstance().getModifiedBy();
		if(memoauthor == null || memoauthor.equals(" "))
			memoauthor = CoCoreFunctionInterface.getInstance().getAuthor();
		
		int id;
		if(memoauthor == null)
			id = add("");
		else 
			id = add("",memoauthor);
		
		focusByID(id);
		show(id);
	}
	
	/**
	 * Creates an empty memo in the engine and records the ID it returns.
	 */
	public synchronized int add(String text) {
		int newID = m_oCoreInterface.addMemo(text);
		mMemoTextMap.put(newID, text);
		return newID;
	}
	
	public synchronized int add(String text, String author) {
		int newID = m_oCoreInterface.addMemo(text, author);
		mMemoTextMap.put(newID, text);
		return newID;
	}
	
	public synchronized void focusByID(int ID) {
		// Scrolls the engine to the memo and activates it; addMemo calls this, and show then calls
		// it again through onShowMemoDialog.
		m_oCoreInterface.scrollToMemo(ID);
		m_oCoreInterface.setMemoActivated(ID);
	}
	
	public synchronized void showMemoShade() {
		m_oCoreInterface.showMemoShade();
	}
	
	public synchronized void hideMemoShade() {
		m_oCoreInterface.hideMemoShade();
	}
	
	public synchronized boolean isMemoShow() {
		return mIsMemoShow;
	}
	
	public synchronized void setIsMemoShow(boolean isMemoShow) {
		mIsMemoShow = isMemoShow;
	}
}
