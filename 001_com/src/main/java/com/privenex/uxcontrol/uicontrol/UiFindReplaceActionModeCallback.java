/*
 * Runs the find and replace bar of the document editor as an action mode, extending the find-only
 * callback with a second text field, a separator and a replace menu group. The field m_nMode picks
 * which layout and menu group updateLayout shows, and onFindModeChanged switches it and then
 * refreshes the layout, the enabled menu items and the options menu. Menu clicks and the Enter key
 * read both fields and go through replace, which passes the stored texts and a REPLACE_MODE to the
 * core interface. In a sheet editor the callback disables the formula bar and puts the object
 * handler in find mode while the bar is shown, and undoes this when it is destroyed.
 */
package com.privenex.uxcontrol.uicontrol;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UserClasses.REPLACE_MODE;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.util.InputLengthFilter;

@SuppressLint("InflateParams")
public class UiFindReplaceActionModeCallback extends UiFindActionModeCallback {

	public static final int MODE_FIND		= 0;
	public static final int MODE_REPLACE 	= 1;
	
	/**
	 * Decides the layout in updateLayout and which menu the options popup builds; initializeData
	 * sets it from m_bIsReplaceMode, and onFindModeChanged changes it later.
	 */
	private int m_nMode = MODE_FIND;
	/**
	 * Records the last action taken from the menu, so getReplaceMode reports find-only until a
	 * replace item is clicked.
	 */
	private REPLACE_MODE m_oReplaceMode = REPLACE_MODE.FIND_ONLY;
	
	/**
	 * Read only once, in initializeData, to choose the starting mode.
	 */
	private boolean m_bIsReplaceMode = false;
	private String mTextToReplace;
	private EditText  mReplaceEditText;
	private ImageButton mReplaceEditTextCancel;
	/**
	 * Set by Enter on the find field and cleared by the next Enter on the replace field, so that
	 * Enter does not also start a search.
	 */
	private boolean m_bIsEnteredFindText= false;
	
	public EditText getmReplaceEditText() {
		return mReplaceEditText;
	}

	private View m_oSeperator;
	
	public UiFindReplaceActionModeCallback(UxDocEditorBase context) {
		super(context);
	}

	public UiFindReplaceActionModeCallback(UxDocEditorBase context, boolean isReplaceMode) {
		super(context);	
		// Marks the callback to open in replace mode; initializeData turns this flag into
		// MODE_REPLACE.
		m_bIsReplaceMode = true;
	}

	public int getCurrentFindMode() {
		return m_nMode;
	}
	
	public REPLACE_MODE getReplaceMode() {
		return m_oReplaceMode;
	}	
	
	@Override
	protected void notifyTextChange() {
		
		super.notifyTextChange();
		
		// Find needs only a non-empty find text, but both replace items also need a non-empty
		// replace text.
		boolean bIsFindTextValid	= (mFindEditText.length() > 0);
		boolean bIsReplaceTextValid = (mReplaceEditText.length() > 0);
		
		mMenu.findItem(R.id.find)			.setEnabled(bIsFindTextValid);
		mMenu.findItem(R.id.replace)		.setEnabled(bIsFindTextValid && bIsReplaceTextValid);
		mMenu.findItem(R.id.replace_all)	.setEnabled(bIsFindTextValid && bIsReplaceTextValid);
		
		// The cancel button follows the replace text only while that field is shown and cancel
		// buttons are enabled; INVISIBLE keeps its space in the row.
		if(mReplaceEditText.getVisibility() == View.VISIBLE && m_bEnableCancelButton)
			mReplaceEditTextCancel.setVisibility(bIsReplaceTextValid ? View.VISIBLE: View.INVISIBLE);
	}
		
	private void replace(String findText, String replaceText, REPLACE_MODE replaceMode) {
		
		Utils.hideIme(mContext, mReplaceEditText.getWindowToken());
		
		// The stored texts are replaced only when they differ from the given ones. With match case
		// off, stored "Abc" and given "abc" count as equal, so the core gets "Abc" again. A
		// find-only call passes a null replace text, which always counts as different, so
		// mTextToReplace becomes null.
		if(mTextToFind	  == null		||
		   mTextToReplace == null 		||
		   shouldMatchCase() 	&& !mTextToFind			.equals		(findText)    || 
		   !shouldMatchCase()   && !mTextToFind			.equalsIgnoreCase(findText)   ||
		   !mTextToReplace.equals(replaceText)) 
		{
			mTextToFind 	= findText;
			mTextToReplace 	= replaceText;
		}
		
		// The core always receives the stored texts, not the arguments, together with the current
		// match-case and whole-word options.
		mCoreInterface.replaceText(	mTextToFind, shouldMatchCase(), shouldMatchWholeWord(),
								   	true ,
								   	mTextToReplace, replaceMode);	
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		super.onCreateActionMode(mode, menu);
		
		// The same 40-character filter applies to both fields, so a replace text can never be
		// longer than a find text can.
		int nMaxFindTextLength = 40;
		InputLengthFilter inputLengthfilter = new InputLengthFilter(mContext, nMaxFindTextLength);
	
		mFindEditText	.setFilters(inputLengthfilter.getFilters());
		mReplaceEditText.setFilters(inputLengthfilter.getFilters());

		mFindEditText   .setPrivateImeOptions("inputType=DisableEmoji");
		mReplaceEditText.setPrivateImeOptions("inputType=DisableEmoji");
		
		return true;
	}
	
	@Override
	protected void setHintIcon() {
		super.setHintIcon();
		
		// The hint is three spaces with the replace icon drawn over the middle one, index 1 to 2.
		// The icon is 30dp square and its top bound is -7dp, which shifts it up.
		SpannableStringBuilder oSso2 = new SpannableStringBuilder("   ");
		int iSize = (int)Utils.dipToPx(mContext, 30);
		// Skipped when the replace field has not yet been looked up from the layout.
		if(mReplaceEditText != null) {
			int nTopMargin = (int)Utils.dipToPx(mContext, -7);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.actionbar_icon_replace_n);
			drawable.setBounds(0, nTopMargin, iSize, iSize);
			oSso2.setSpan(new ImageSpan(drawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReplaceEditText.setHint(oSso2);
		}
	}
	
	@Override
	protected void initializeData() {	
		super.initializeData();
		
		mReplaceEditText = (EditText) mCustomLayout.findViewById(R.id.replace);
		mReplaceEditText.setPrivateImeOptions("inputType=DisableEmoji");
		m_oSeperator	 = mCustomLayout.findViewById(R.id.seperator);
		
		mReplaceEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Shares the parent's text watcher, so edits to either field reach the same handler.
		mReplaceEditText.addTextChangedListener(mTextWatcher);
		
		if(m_bIsReplaceMode)
			m_nMode = MODE_REPLACE;
		else
			m_nMode = MODE_FIND;
		
		// Without a cancel button the field gets an even 8dp horizontal padding.
		if(!m_bEnableCancelButton) {
			int nPadding = Utils.dipToPixel(mContext, 8);
			mReplaceEditText.setPadding(nPadding,0,nPadding,0);
		}
		
		mReplaceEditTextCancel = (ImageButton)mCustomLayout.findViewById(R.id.replace_cancel); 
		mReplaceEditTextCancel.setOnClickListener(new View.OnClickListener() {
			@Override
	   		public void onClick(View v) {
				// Clears the replace text, then returns focus and the keyboard to the field so the
				// user can type a new one.
				mReplaceEditText.setText("");
				mReplaceEditText.requestFocus();
				showIme(mReplaceEditText);
	   		}
		});
	}
	
	@Override
	protected void updateLayout() {
		// Find mode lets the parent lay out the find field, then hides every replace-only view and
		// swaps the menu groups.
		if(m_nMode == MODE_FIND) {
			super.updateLayout();
			
			mReplaceEditText.setVisibility(View.GONE);
			m_oSeperator	.setVisibility(View.GONE);
			mReplaceEditTextCancel.setVisibility(View.INVISIBLE);
			
			mMenu.setGroupVisible(R.id.find_group, true);
			mMenu.setGroupVisible(R.id.replace_group, false);
		}
		else {
			// Width 0 with weight 1 lets the find field share the row with the replace field.
			mFindLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mReplaceEditText.setVisibility(View.VISIBLE);
			m_oSeperator	.setVisibility(View.VISIBLE);
			
			mMenu.setGroupVisible(R.id.find_group, false);
			mMenu.setGroupVisible(R.id.replace_group, true);
			
			// On a replace-mode layout pass the cancel button is shown only for a non-empty
			// replace text on displays larger than 8 inches.
			if(mReplaceEditText.length() > 0 && TargetScreenDpi.getDisplayInch() > 8) {
				mReplaceEditTextCancel.setVisibility(View.VISIBLE);
			}
			
			mFindEditText.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean nResult = true;
					switch(keyCode) {
						case KeyEvent.KEYCODE_ENTER: 
							// Only the key-up of Enter is consumed, moving focus to the replace
							// field; a key-down falls through to default and is not consumed.
							if(event.getAction() == KeyEvent.ACTION_UP) {
								m_bIsEnteredFindText = true;
								mReplaceEditText.requestFocus();
								break;
							}
							// other actions of the enter key are not consumed
						default :
							nResult = false;
							break;
					}
					return nResult;
					
				}
			});
				
			mReplaceEditText.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean nResult = true;
					switch(keyCode) {
						case KeyEvent.KEYCODE_ENTER: 
							if(event.getAction() == KeyEvent.ACTION_UP) {
								// The first Enter after one on the find field only clears the
								// flag. Any later Enter runs a find-only search, never a
								// replacement, and only when the find text is non-empty.
								if (m_bIsEnteredFindText) {
									mReplaceEditText.requestFocus();
									m_bIsEnteredFindText = false;
								} else {
									String findText = mFindEditText.getText().toString();
									boolean bIsFindTextValid = (mFindEditText.length() > 0);

									if (bIsFindTextValid)
										replace(findText, null, REPLACE_MODE.FIND_ONLY);		
								}
								break;
							}
							// other actions of the enter key are not consumed
						default :
							nResult = false;
							break;
					}
					return nResult;
				}
			});			
		}		
	}
	
	@Override
	public boolean onPrepareActionMode (ActionMode mode, Menu menu) {
		// Only a sheet editor locks its formula bar and sets find mode on its object handler;
		// onDestroyActionMode resets both.
		if(mContext instanceof UxSheetEditorActivity) {
			((UxSheetEditorActivity) mContext).getFormulaBar().setEnable(false);
			((UxSheetEditorActivity) mContext).getObjectHandler().setFindMode(true);
		}
		return super.onPrepareActionMode(mode, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean ret = true;	
		
		String findText = mFindEditText.getText().toString();
		String replaceText = mReplaceEditText.getText().toString();
				
		// Each item stores its mode in m_oReplaceMode before calling replace; the find item passes
		// a null replace text. Items not handled here go to the parent.
		if(item.getItemId() == R.id.find) {
			m_oReplaceMode = REPLACE_MODE.FIND_ONLY;
			replace(findText, null, REPLACE_MODE.FIND_ONLY);	
		}
		else if(item.getItemId() == R.id.replace) {
			m_oReplaceMode = REPLACE_MODE.REPLACE_CURRENT_ONLY;
			replace(findText, replaceText, REPLACE_MODE.REPLACE_CURRENT_ONLY);
		}
		else if(item.getItemId() == R.id.replace_all) {
			m_oReplaceMode = REPLACE_MODE.REPLACE_ALL;
			replace(findText, replaceText, REPLACE_MODE.REPLACE_ALL);
		}
		else 
			ret = super.onActionItemClicked(mode, item);
		
		return ret;
	}
	
	@Override
	protected void showOptionMenu() {
		// A new options popup is built only when none exists or the last one is closed, so a
		// second tap does not open a second popup; it carries the current mode and options.
		if(mOptionFragment == null || !mOptionFragment.isPopupShowing()) {
			mOptionFragment = new UiFindMenuFragment(mContext, m_nMode == MODE_REPLACE, this);
			mOptionFragment.onCreateView(mContext.getSurfaceView(), mbMatchCase, mbWholeWordOnly);
		}
	}	
	
	@Override
	public boolean isEditTextFocused() {
		// The replace field is checked first, so focus in either field counts.
		return mReplaceEditText.isFocused() ? true : super.isEditTextFocused();
	}	
	
	public void sheetNextFind() {
		if (mFindEditText == null || mFindEditText.getText() == null) 	
			return;
		
		String findText = mFindEditText.getText().toString();	
		
		replace(findText, null, REPLACE_MODE.FIND_ONLY);
	}
	
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		super.onDestroyActionMode(mode);
		// Sends the core an empty press event when the bar closes. A sheet editor then gets its
		// function bar checked, focus back on the surface view, find mode cleared and the keyboard
		// hidden.
		mCoreInterface.sendEmptyPressEvent();
		if(mContext instanceof UxSheetEditorActivity) {
			((UxSheetEditorActivity)mContext).CheckFunctionBar();
			((UxSheetEditorActivity)mContext).getSurfaceView().requestFocus();
			((UxSheetEditorActivity) mContext).getObjectHandler().setFindMode(false);
			Utils.hideImeBroadcast(mContext);
		}
	}
	
	public void onConfigurationChanged() {

	}
	
	@Override
	public void updateFindOptionMenu(boolean isMulti) {
		super.updateFindOptionMenu(isMulti);

	}
	
	@Override
	public void onFindModeChanged(boolean bReplaceMode) {
		boolean bCurrentMode = (m_nMode == MODE_REPLACE);
		
		// When the mode does not change, only the parent is told.
		if (bCurrentMode == bReplaceMode) {
			super.onFindModeChanged(bReplaceMode);
			return;
		}

		if (bReplaceMode) {			
			m_nMode = MODE_REPLACE;		
			
			// In replace mode the find field's keyboard action becomes Next, because a replace
			// field follows; find mode sets it back to Search.
			mFindEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			
		} else {
			
			// A protected sheet or a sheet with a pivot table only shows a toast here; the switch
			// back to find mode still happens.
			if (mCoreInterface.isProtectSheet()) {
				if (mContext instanceof UxSheetEditorActivity)
					((UxSheetEditorActivity) mContext).showToast (mContext.getResources().getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_LONG);
			}
			else if(mContext instanceof UxSheetEditorActivity) {
				if (((UxSheetEditorActivity) mContext).IsPivotTableInSheet()) {
					((UxSheetEditorActivity) mContext).showToast (mContext.getResources().getString(R.string.dm_cannot_modified_pivottable_sheet), Toast.LENGTH_LONG);
				}
			} 			
			
			m_nMode = MODE_FIND;
			mFindEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}
		
		// The layout is updated before and again after the options menu is invalidated, with the
		// menu's enabled states refreshed in between.
		updateLayout();
		notifyTextChange();
		
        mContext.invalidateOptionsMenu();
        
		updateLayout();
		mContext.getSurfaceView().requestLayout();

		super.onFindModeChanged(bReplaceMode);
	}

	@Override
	public void onLocale() {
		super.onLocale();
		if(mReplaceEditText != null) {
			// Replaces the icon hint set in setHintIcon with a text hint.
			mReplaceEditText.setHint(R.string.string_word_contextmenu_view_replace);
		}
	}
	
	@Override
	public boolean checkReplaceOffered() {
		// True means replace is offered. Outside a sheet editor it always stays true.
		boolean bProtectSheet = true;
		if(mContext instanceof UxSheetEditorActivity) {
			if (((UxSheetEditorActivity) mContext).IsPivotTableInSheet()) {
				// A pivot table on the sheet makes this false.
				bProtectSheet = !((UxSheetEditorActivity) mContext).IsPivotTableInSheet();
			} else {
				int currentsheetIndex = ((UxSheetEditorActivity) mContext).getCoreInterface().getCurrentSheetIndex();	
				// Otherwise replace is offered only when the current sheet is not protected.
				bProtectSheet = ((UxSheetEditorActivity) mContext).getCoreInterface().isProtectSheet(currentsheetIndex)?
								false : true;
			}
		}
		
		return bProtectSheet;
	}
}
