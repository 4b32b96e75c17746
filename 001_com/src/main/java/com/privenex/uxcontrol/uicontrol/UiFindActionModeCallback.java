/*
 * Drives a find bar shown as an Android action mode. onCreateActionMode inflates the menu and a
 * custom layout holding the search field and cancel button, wires their listeners, then puts the
 * viewer, gesture detector and engine into search mode. Enter on a hardware keyboard, the next and
 * previous menu items and findNext all go through find, which hides the soft keyboard and asks the
 * core interface to search with the current match-case and whole-word flags. Those flags change
 * only through the option popup, which calls back into this class as its configuration listener.
 * Most methods use the views set up in onCreateActionMode, so they belong after that call.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.util.InputLengthFilter;

public class UiFindActionModeCallback implements ActionMode.Callback, UiFindMenuFragment.OnConfigurationChangeListener
{
	protected UxDocViewerBase mContext = null;
	protected CoCoreFunctionInterface   mCoreInterface   = null;
	protected FrameLayout 				mFindLayout = null;
	protected EditText 	mFindEditText = null;
	/**
	 * Set in the constructor only when the display is larger than 8 inches; when false the cancel
	 * button stays invisible and the search field gets 8 dp side padding instead.
	 */
	protected boolean m_bEnableCancelButton = false;
	protected ImageButton 	mFindEditTextCancel = null;
	protected View mCustomLayout = null;

	protected Menu mMenu = null;
	protected ActionMode m_oActionmode = null;
	/**
	 * True between onCreateActionMode and onDestroyActionMode; read through isShow.
	 */
	protected boolean m_bActionmodeShow = false;

	protected boolean	mbWholeWordOnly  = false;
	protected boolean	mbMatchCase = false;

    /**
     * Text of the last search request; find replaces it only when the new text differs under the
     * current case rule.
     */
    protected String mTextToFind = null;

    protected UiFindMenuFragment mOptionFragment = null;

	public UiFindActionModeCallback( UxDocViewerBase a_oContext )
	{
		mContext = a_oContext;
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		if( TargetScreenDpi.getDisplayInch() > 8 ) {
			m_bEnableCancelButton = true;
		}
	}

	public EditText getmFindEditText() {
		return mFindEditText != null ? mFindEditText : null;
	}

    /**
     * Null or empty text leaves the field unchanged; otherwise the cursor moves to the end of the
     * new text.
     */
    public void setFindEditText( String find )    {
        if(find == null || find.length() == 0 )
            return;

        mFindEditText.setText(find);
        mFindEditText.setSelection( find.length() );
    }

    /**
     * Enables next and previous only while the field holds text, and shows the cancel button only
     * when that is true and the button is enabled for this screen size; mMenu and
     * mFindEditTextCancel must already be set.
     */
    protected void notifyTextChange()
	{
		boolean bEnable = mFindEditText.length() > 0;
		mMenu.findItem( R.id.find_next ).setEnabled( bEnable );
		mMenu.findItem( R.id.find_previous ).setEnabled( bEnable );

		if( bEnable && m_bEnableCancelButton ) {
			mFindEditTextCancel.setVisibility( View.VISIBLE );
		} else {
			mFindEditTextCancel.setVisibility( View.INVISIBLE );
		}
	}

	protected void find( String a_strFindText, boolean a_FindNext )
	{
		Utils.hideIme( mContext ,mFindEditText.getWindowToken() );

        // Example: with match case off and stored text "Apple", a request for "apple" keeps
        // "Apple" while "apples" replaces it; with match case on, "apple" replaces it.
        if( mTextToFind == null
                || (shouldMatchCase() && !mTextToFind.equals( a_strFindText ) )
                || (!shouldMatchCase() && !mTextToFind.equalsIgnoreCase( a_strFindText ) ) ) {
            mTextToFind = a_strFindText;
        }

        mCoreInterface.findText( mTextToFind, shouldMatchCase(), shouldMatchWholeWord(), a_FindNext, false );
	}

	protected boolean shouldMatchWholeWord()
	{
		return mbWholeWordOnly;
	}

	protected boolean shouldMatchCase()
	{
		return mbMatchCase;
	}

	/**
	 * Order matters: mMenu and the custom layout must exist before initializeData, updateLayout
	 * and notifyTextChange use them.
	 */
	@Override
	public boolean onCreateActionMode( ActionMode mode, Menu menu )    {
		mode.getMenuInflater().inflate( R.menu.find_actionmode, menu );

		LayoutInflater inflater = LayoutInflater.from( mContext );
		mCustomLayout = inflater.inflate( R.layout.frame_actionmode_common_find, null );

		m_oActionmode = mode;
		mMenu = menu;
		m_bActionmodeShow = true;

		initializeData();
		updateLayout();
		showSearchResultList();

		// The 40-character length filter is applied only after initializeData has located the
		// field.
		InputLengthFilter filter = new InputLengthFilter( mContext, 40 );
		mFindEditText.setFilters( filter.getFilters() );

		mode.setCustomView( mCustomLayout );
		notifyTextChange();
		mContext.getGestureDetector().setSearchMode( true );
		EvInterface.getInterface().ISetFindModeChange( 1 );

		this.setHintIcon();
		return true;
	}

	/**
	 * Builds a three-space hint and covers its middle character (index 1 to 2) with the search
	 * icon, 30 dp wide and drawn from 4 dp above the top to 30 dp down, so the hint shows only the
	 * icon.
	 */
	protected void setHintIcon()
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder( "   " );
		final int iconsize = (int)Utils.dipToPx( mContext, 30);
		if( mFindEditText != null ) {
            final int top_margin = (int)Utils.dipToPx( mContext, -4);
	        Drawable icon = mContext.getResources().getDrawable( R.drawable.actionbar_icon_find_n );
			icon.setBounds(0, top_margin, iconsize, iconsize);
			ssb.setSpan( new ImageSpan(icon), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        mFindEditText.setHint(ssb);
		}

	}

	/**
	 * 컨트롤에 데이터를 설정한다.
	 */
	protected void initializeData()
	{
		 mFindLayout = ( FrameLayout )mCustomLayout.findViewById( R.id.find_layout );
		 mFindEditText = (EditText) mCustomLayout.findViewById( R.id.find );
		 // The watcher keeps the menu items and cancel button in step with the field on every
		 // edit.
		 mFindEditText.addTextChangedListener( mTextWatcher );
		 mFindEditText.setPrivateImeOptions( "inputType=DisableEmoji" );
		 mFindEditText.requestFocus();

		 mFindEditText.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
			}
		 });

		// 키보드(HW키보드)에 대한 액션을 설정
		mFindEditText.setOnKeyListener( new View.OnKeyListener() {

			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event) {
				// Only the release of Enter starts a search, so one key press searches once;
				// returning false lets the key reach the field's own handling as well.
				switch( keyCode ) {
					case KeyEvent.KEYCODE_ENTER:
						if( event.getAction() == KeyEvent.ACTION_UP ) {
							boolean bEnable = mFindEditText.length() > 0;
							if( bEnable == true ) {
								String strFindtext = mFindEditText.getText().toString();
								find( strFindtext, true );
							}
						}
						break;
					default:
						break;
				}
				return false;
			}
		});

		if( m_bEnableCancelButton == false ) {
			int padding = Utils.dipToPixel(mContext, 8);
			mFindEditText.setPadding( padding , 0, padding, 0);
		}

		mFindEditTextCancel = (ImageButton) mCustomLayout.findViewById( R.id.find_cancel);
		// Clearing the text fires the watcher, which disables next and previous and hides this
		// button before the keyboard is reopened.
		mFindEditTextCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				mFindEditText.setText("");
				mFindEditText.requestFocus();
				showIme(mFindEditText);
			}
		} );
	}


	/**
	 * Makes the find layout fill the width of its parent and wrap its height.
	 */
	protected void updateLayout()
	{
		mFindLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}

	/**
	 * Reopens the soft keyboard 100 ms later if the field still holds focus; showIme adds its own
	 * 100 ms delay on top.
	 */
	@Override
	public boolean onPrepareActionMode( ActionMode mode, Menu menu )
	{
		mContext.setSearchMode( true );

		if( null != mFindEditText ) {
			mFindEditText.postDelayed( new Runnable() {

				@Override
				public void run() {
					if( null != mFindEditText && mFindEditText.isFocused() ) {
						showIme(mFindEditText);
					}
				}
			}, 100 );

		}
		return true;
	}

	public void findNext() {
		String strFindtext = mFindEditText.getText().toString();
		find( strFindtext , true );
	}

	/**
	 * Always reports the click as handled, including for unknown items.
	 */
	@Override
	public boolean onActionItemClicked( ActionMode mode, MenuItem item )
	{
		String strFindtext = mFindEditText.getText().toString();
		if( item.getItemId() ==  R.id.find_next ) {
			find( strFindtext, true );
		} else if( item.getItemId() == R.id.find_previous ) {
			find( strFindtext, false );
		}
		else if(item.getItemId() == R.id.option_button) {
			// The keyboard is hidden first and the option popup is shown 500 ms later.
			Utils.hideIme( mContext ,mContext.getSurfaceView().getWindowToken() );

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOptionMenu();
                }
            }, 500 );
		}
		return true;
	}

    /**
     * A new popup is made only when none exists or the last one is no longer showing, so repeated
     * taps do not stack popups; it opens with the current match-case and whole-word flags.
     */
    protected void showOptionMenu() {
        if(mOptionFragment == null || !mOptionFragment.isPopupShowing()) {
            mOptionFragment = new UiFindMenuFragment(mContext, false, this);
            mOptionFragment.onCreateView(mContext.getSurfaceView(), mbMatchCase, mbWholeWordOnly );
        }
    }


	/**
	 * Undoes the search mode set in onCreateActionMode, stops the engine search and hides the
	 * keyboard; sheet editors also get focus back on their surface view.
	 */
	@Override
	public void onDestroyActionMode( ActionMode mode )
	{
		mContext.setSearchMode( false );
		mContext.getGestureDetector().setSearchMode( false );

		mCoreInterface.findTextStop();

		Utils.hideIme( mContext ,mContext.getSurfaceView().getWindowToken() );
		hideSearchResultList();

		mCoreInterface.sendEmptyPressEvent();

		if( mContext instanceof UxSheetEditorActivity) {
			((UxSheetEditorActivity)mContext).getSurfaceView().requestFocus();
		}
		m_bActionmodeShow = false;
	}

	public boolean isShow() {
		return m_bActionmodeShow;
	}

	/**
	 * Needs an action mode created earlier; ending it leads the system to call
	 * onDestroyActionMode.
	 */
	public void finish() {
		m_oActionmode.finish();
	}

	/**
	 * Empty in this class; onCreateActionMode, onDestroyActionMode and onFindModeChanged call the
	 * two list hooks below.
	 */
	public void updateFindOptionMenu( boolean a_enable ) 
	{
	}

	public void showSearchResultList()	{
	}

	public void hideSearchResultList()	{
	}

	/**
	 * Loads the hint from a string resource, replacing the icon hint set by setHintIcon, and
	 * closes an open option popup.
	 */
	public void onLocale() {
		mFindEditText.setHint( R.string.string_word_contextmenu_view_find );
        if(mOptionFragment != null && mOptionFragment.isPopupShowing()) {
            mOptionFragment.onLocale();
        }
    }

	/**
	 * Any key event passed here closes an open option popup.
	 */
	public void dispatchKeyEvent()
	{
        if(mOptionFragment != null && mOptionFragment.isPopupShowing()) {
            mOptionFragment.dispatchKeyEvent();
        }
	}


	/**
	 * New flags take effect on the next find call; no search is rerun here.
	 */
	@Override
	public void onWholeWordConfigChanged(boolean bWholeWordOnly) {
		mbWholeWordOnly = bWholeWordOnly;
	}

	@Override
	public void onMatchCaseConfigChanged(boolean bMatchCase) {
		mbMatchCase = bMatchCase;
	}

	@Override
	public void onFindModeChanged(boolean bReplaceMode)
	{
		if(bReplaceMode) {
			showSearchResultList();
		}
		else {
			hideSearchResultList();
		}
	}

	/**
	 * Replace is never offered from this class, so the popup keeps its mode button hidden.
	 */
	@Override
	public boolean checkReplaceOffered() {
		return false;
	}

	/**
	 * Called by the popup after it closes; waits 300 ms, plus the 100 ms in showIme, and reopens
	 * the keyboard only if the field still has focus.
	 */
	@Override
	public void onRaiseKeypad() {
		mFindEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mFindEditText.isFocused()) showIme(mFindEditText);
			}
		} , 300);
	}

    public boolean isEditTextFocused() {
        return mFindEditText.isFocused();
    }

	protected TextWatcher mTextWatcher = new TextWatcher()	{

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count ) {
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
		}

		@Override
		public void afterTextChanged( Editable s ) {
			notifyTextChange();
		}
	};

	/**
	 * Posted on a Handler tied to the calling thread, then run on the UI thread; the keyboard is
	 * shown only when the configuration reports no hardware keyboard.
	 */
	public void showIme(final View view) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mContext.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
							Utils.showIme(mContext, view);
						}
					}
				});
			}
		}, 100);
	}

    /**
     * Reopens an open option popup so it is placed again for the new layout; a closed popup stays
     * closed.
     */
    public void onCalculatePosition()
    {
        if( mOptionFragment != null && mOptionFragment.isPopupShowing() ) {
            mOptionFragment.close();
            showOptionMenu();
        }
    }
}
