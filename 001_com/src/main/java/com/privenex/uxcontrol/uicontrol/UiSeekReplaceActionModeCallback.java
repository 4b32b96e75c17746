/*
 * Extends the find action mode with a replace field and a find/replace mode switch, sending every
 * find, replace and replace-all request to the core through the private replace helper.
 * initializeData wires the replace field, separator and clear button. notifyTextChange enables
 * menu items from whether each field holds text. onFindModeChanged flips m_nMode and calls
 * updateLayout, which shows either the find menu group or the replace group and installs Enter-key
 * handlers that move focus from the find field to the replace field. For spreadsheet editors,
 * preparing and destroying the mode toggle the object handler's find mode, and checkReplaceOffered
 * reports false for protected or pivot-table sheets.
 */
package com.privenex.uxcontrol.uicontrol;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.sheet.UxSheetEditorActivity;

public class UiSeekReplaceActionModeCallback extends UiSeekActionModeCallback {

    /**
     * Replacement text last sent to the core, kept as a pair with mTextToFind; replace()
     * overwrites both only when either one changes.
     */
    private String mTextToReplace;

    /**
     * Holds MODE_FIND or MODE_REPLACE; initializeData resets it to find, and only
     * onFindModeChanged switches it afterwards.
     */
    private int m_nMode = 0;
    public static final int MODE_FIND = 0;
    public static final int MODE_REPLACE = 1;

    private EditText mReplaceEditText;
    private ImageButton mReplaceEditTextCancel;
    public EditText getmReplaceEditText() {
		return mReplaceEditText;
	}

	/**
	 * Set when Enter is released in the find field in replace mode; the replace field's Enter
	 * handler then clears it and only moves focus instead of running a search.
	 */
	private boolean m_bIsEnteredFindText = false;

    public UiSeekReplaceActionModeCallback(UxDocEditorBase context) {
        super(context);
    }

    public int getCurrentFindMode() {
        return m_nMode;
    }

    @Override
    protected void notifyTextChange() {
        super.notifyTextChange();

        boolean hasFindText = false;
        boolean hasReplaceText = false;

        // Find needs find text, while replace and replace all need both fields non-empty: with
        // find "cat" and an empty replace field only Find is enabled.
        if (mFindEditText.length() > 0) {
            hasFindText = true;
        }
        if (mReplaceEditText.length() > 0) {
            hasReplaceText = true;
        }

        mMenu.findItem(R.id.find).setEnabled(hasFindText);
        mMenu.findItem(R.id.replace).setEnabled(hasFindText && hasReplaceText);
        mMenu.findItem(R.id.replace_all).setEnabled(hasFindText && hasReplaceText);

        // The clear button tracks the replace text only while the replace field is shown and
        // cancel buttons are enabled.
        if (mReplaceEditText.getVisibility() == View.VISIBLE &&
        	m_bEnableCancelButton == true)
        {
            mReplaceEditTextCancel.setVisibility(hasReplaceText? View.VISIBLE: View.INVISIBLE);
        }
    }

    /**
     * Hides the keyboard, refreshes the cached find/replace pair if needed, then forwards the
     * cached pair to the core with the current match-case and whole-word settings; find-only calls
     * pass a null replacement, which also becomes the cached value.
     */
    private void replace(String textToFind, String textToReplace, UserClasses.REPLACE_MODE replaceMode) {
        Utils.hideIme(mContext, mReplaceEditText.getWindowToken());

        // The cache is refreshed when either cached string is null or either text differs; with
        // match case off the find comparison ignores case, so typing "Cat" after a cached "cat"
        // keeps sending "cat".
        if (   mTextToFind == null
            || mTextToReplace == null
            || (shouldMatchCase() && !mTextToFind.equals(textToFind))
            || (!shouldMatchCase() && !mTextToFind.equalsIgnoreCase(textToFind))
            || !mTextToReplace.equals(textToReplace)) {

            mTextToFind = textToFind;
            mTextToReplace = textToReplace;
        }

        mCoreInterface.replaceText(mTextToFind, shouldMatchCase(), shouldMatchWholeWord(), true, mTextToReplace, replaceMode);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        return true;
    }

    @Override
    protected void setHintIcon() {
        super.setHintIcon();

        // The hint is three spaces with the replace icon spanned over the middle one; the icon is
        // 30dp wide and its bounds run vertically from -7dp to 30dp, lifting it above the text
        // line.
        SpannableStringBuilder ssb2 = new SpannableStringBuilder("   ");
        int iconsize =  (int)Utils.dipToPx(mContext, 30);
        if (mReplaceEditText != null) {
            int left = (int)Utils.dipToPx(mContext, -7);
            Drawable replaceicon = mContext.getResources().getDrawable(R.drawable.actionbar_icon_replace_n);
            replaceicon.setBounds(0, left, iconsize, iconsize);
            ssb2.setSpan(new ImageSpan(replaceicon), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReplaceEditText.setHint(ssb2);
        }
    }

    private View m_oSeperator;


    @Override
    protected void initializeData() {
        super.initializeData();

        mReplaceEditText = (EditText) mCustomLayout.findViewById(R.id.replace);
        m_oSeperator = mCustomLayout.findViewById(R.id.seperator);

        // The replace field uses the inherited text watcher, and the mode starts in find.
        mReplaceEditText.addTextChangedListener(mTextWatcher);
        m_nMode = 0;
        
        mReplaceEditText.setPrivateImeOptions("inputType=DisableEmoji");
        mReplaceEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
        });
		// Without cancel buttons there is no space to reserve for one, so the field gets an even
		// 8dp padding on both sides.
		if(m_bEnableCancelButton == false)
		{
			int margin = Utils.dipToPixel(mContext, 8);
			mReplaceEditText.setPadding(margin, 0, margin, 0);
		}
		
        mReplaceEditTextCancel = (ImageButton) mCustomLayout.findViewById(R.id.replace_cancel);

        // Clearing empties the replace field, gives it focus and reopens the keyboard so typing
        // can continue at once.
        mReplaceEditTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplaceEditText.setText("");
                mReplaceEditText.requestFocus();

                showIme(mReplaceEditText);
            }
        });
    }

    @Override
    protected void updateLayout() {
        // Find mode hides every replace control and shows only the find menu group; replace mode
        // gives the find layout zero width and weight 1 so it shares the row with the replace
        // field.
        if (m_nMode == MODE_FIND) {
            super.updateLayout();

            mReplaceEditText.setVisibility(View.GONE);
            m_oSeperator.setVisibility(View.GONE);
            mReplaceEditTextCancel.setVisibility(View.INVISIBLE);

            mMenu.setGroupVisible(R.id.find_group, true);
            mMenu.setGroupVisible(R.id.replace_group, false);
        } else {
            mFindLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mReplaceEditText.setVisibility(View.VISIBLE);
            m_oSeperator.setVisibility(View.VISIBLE);

            mMenu.setGroupVisible(R.id.find_group, false);
            mMenu.setGroupVisible(R.id.replace_group, true);

            // Here the clear button appears only when replace text exists and the display measures
            // over 8 inches.
            if (mReplaceEditText.length() > 0 && (TargetScreenDpi.getDisplayInch() > 8))
                mReplaceEditTextCancel.setVisibility(View.VISIBLE);

            // setOnKeyListener replaces any earlier listener, so running this branch repeatedly
            // does not stack handlers.
            mFindEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean isConsumed = false;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Only the key-up event acts and is consumed; the key-down passes
                            // through unhandled.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                m_bIsEnteredFindText = true;
                                mReplaceEditText.requestFocus();
                                isConsumed = true;
                            }
                            break;
                    }
                    return isConsumed;
                }
            });

            mReplaceEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean isConsumed = false;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (event.getAction() == KeyEvent.ACTION_UP) {

                                // Enter in the replace field runs a find-only search for the find
                                // text instead of a replacement, and does nothing when the find
                                // field is empty.
                                if (m_bIsEnteredFindText) {
                                    mReplaceEditText.requestFocus();
                                    m_bIsEnteredFindText = false;
                                } else {
                                    String findText = mFindEditText.getText().toString();
                                    boolean hasFindText = false;

                                    if (mFindEditText.length() > 0) {
                                        hasFindText = true;
                                    }

                                    if (hasFindText) {
                                        replace(findText, null, UserClasses.REPLACE_MODE.FIND_ONLY);
                                    }
                                }
                                isConsumed = true;
                            }
                            break;
                    }
                    return isConsumed;
                }
            });
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

    	// While the mode is active in a sheet editor the formula bar is disabled and the object
    	// handler is put in find mode; onDestroyActionMode turns find mode off again.
    	if(mContext instanceof UxSheetEditorActivity)
		{
    		((UxSheetEditorActivity)mContext).getFormulaBar().setEnable(false);
    		((UxSheetEditorActivity)mContext).getObjectHandler().setFindMode(true);
		}
    	
        return super.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Both fields are read on every click; Find ignores the replace text and sends null, and
        // unknown items fall through to the base class.
        String textToFind = mFindEditText.getText().toString();
        String textToReplace = mReplaceEditText.getText().toString();

        if (item.getItemId() == R.id.find) {
            replace(textToFind, null, UserClasses.REPLACE_MODE.FIND_ONLY);
        } else if (item.getItemId() == R.id.replace) {
            replace(textToFind, textToReplace, UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY);
        } else if (item.getItemId() == R.id.replace_all) {
            replace(textToFind, textToReplace, UserClasses.REPLACE_MODE.REPLACE_ALL);
        } else {
            return super.onActionItemClicked(mode, item);
        }
        return true;
    }

    @Override
    protected void showOptionMenu() {
        // A new option popup is built only when none exists or the current one is not showing,
        // passing whether replace mode is on and the current case and whole-word settings.
        if (mOptionFragment == null || !mOptionFragment.isPopupShowing() ) {
            mOptionFragment = new UiFindMenuFragment(mContext, (m_nMode == MODE_REPLACE)?true:false, UiSeekReplaceActionModeCallback.this);
            mOptionFragment.onCreateView(mContext.getSurfaceView(), mbMatchCase, mbWholeWordOnly );
        }
    }

    @Override
    public boolean isEditTextFocused() {
        // True when the replace field has focus, otherwise whatever the base class reports for the
        // find field.
        return (mReplaceEditText.isFocused())? true: super.isEditTextFocused();
    }

    /**
     * Runs a find-only search for the current find text; an empty text is still sent.
     */
    public void sheetNextFind() {
    	if(mFindEditText != null &&	mFindEditText.getText() != null)
    	{
    		String textToFind = mFindEditText.getText().toString();
    		replace(textToFind, null, UserClasses.REPLACE_MODE.FIND_ONLY);
    	}
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        // After the base teardown the core receives an empty press event; sheet editors also
        // refresh the function bar, refocus the surface, leave find mode and hide the keyboard.
        mCoreInterface.sendEmptyPressEvent();

    	if(mContext instanceof UxSheetEditorActivity)
		{
    		((UxSheetEditorActivity)mContext).CheckFunctionBar();
    		((UxSheetEditorActivity)mContext).getSurfaceView().requestFocus();

    		((UxSheetEditorActivity)mContext).getObjectHandler().setFindMode(false);
			Utils.hideImeBroadcast(mContext);
		}
    }

    public void onConfigurationChanged() {	
    }
    
    @Override
    public void updateFindOptionMenu(boolean isFound) {
        super.updateFindOptionMenu(isFound);
    }

    @Override
    public void onFindModeChanged(boolean bReplace) {
        // Work happens only when the requested mode differs from the current one, but the base
        // class is notified in every case.
        boolean bCurrentMode = (m_nMode == MODE_REPLACE)?true:false;
        if (bCurrentMode != bReplace)
        {
            if (bReplace)
            {
                m_nMode = MODE_REPLACE;
                mFindEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            else
            {
                // On a protected sheet, or a sheet editor whose sheet holds a pivot table, a toast
                // is shown, yet the mode still switches to find.
                if(mCoreInterface.isProtectSheet() == true)
    			{
    				if(mContext instanceof UxSheetEditorActivity)
    				{
    					((UxSheetEditorActivity)mContext).showToast(mContext.getResources().getString(R.string.string_errmsg_cannot_modified_protect_sheet), android.widget.Toast.LENGTH_LONG);
    				}
    			}
                else if(mContext instanceof UxSheetEditorActivity && ((UxSheetEditorActivity)mContext).IsPivotTableInSheet() == true)
                {
                	((UxSheetEditorActivity)mContext).showToast(mContext.getResources().getString(R.string.dm_cannot_modified_pivottable_sheet), android.widget.Toast.LENGTH_LONG);
                }
                
                m_nMode = MODE_FIND;
                mFindEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
            // Layout and menu enable states are recomputed, search results are hidden, and the
            // options menu is invalidated before the layout is applied once more and the surface
            // view relaid out.
            updateLayout();
            notifyTextChange();
            hideSearchResultList();

            mContext.invalidateOptionsMenu();

            updateLayout();
            mContext.getSurfaceView().requestLayout();
        }

        super.onFindModeChanged(bReplace);
    }

    @Override
    public void onLocale() {
        super.onLocale();
        // The localized text hint replaces the icon hint that setHintIcon installed.
        if (mReplaceEditText != null) {
            mReplaceEditText.setHint(R.string.string_word_contextmenu_view_replace);
        }
    }

    @Override
    public boolean checkReplaceOffered() {
    	// Outside sheet editors replace is always offered; in a sheet editor it is refused when
    	// the sheet holds a pivot table, and otherwise refused when the current sheet is
    	// protected.
    	boolean bRef = true;
    	if(mContext instanceof UxSheetEditorActivity)
    	{
    		if(((UxSheetEditorActivity)mContext).IsPivotTableInSheet() == true)
    		{
    			bRef = !((UxSheetEditorActivity)mContext).IsPivotTableInSheet();
    		}
    		else 
    		{
    			int sheetIdx = ((UxSheetEditorActivity)mContext).getCoreInterface().getCurrentSheetIndex();
    			bRef = !((UxSheetEditorActivity)mContext).getCoreInterface().isProtectSheet(sheetIdx);
    		}
    	}
    	
		return bRef;
    }

}
