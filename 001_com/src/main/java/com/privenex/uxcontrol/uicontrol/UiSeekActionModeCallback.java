/*
 * Runs a find-in-document bar inside an ActionMode, turning Enter presses and next/previous/option
 * menu taps into searches on the core engine. find starts a new engine search when the text or the
 * match-case/whole-word options change, and otherwise steps a wrapped position through the results
 * already found. The engine replies through OnSeekListResult: a command-1 reply carries the total
 * count and opens or refreshes the result list, and each command-3 reply delivers one result text,
 * after which the next index is requested through mHandler. onCreateActionMode must run before any
 * search, because it creates the views, the menu and the handler the other methods use.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.util.InputLengthFilter;
import com.privenex.uxcontrol.uicontrol.common.UiDocumentSearchResultFragment;

/**
 * Acts both as the ActionMode callback and as the option popup's listener, so option changes
 * arrive here and mark the next search as a new one.
 */
public class UiSeekActionModeCallback implements ActionMode.Callback, UiFindMenuFragment.OnConfigurationChangeListener
{
	protected View mCustomLayout;
	protected FrameLayout mFindLayout;
	protected EditText mFindEditText;
	protected ImageButton mFindEditTextCancel;
	protected ActionMode m_oActionmode;
	protected boolean m_bActionmodeShow;
	protected Menu mMenu;

	protected String mTextToFind;
	protected boolean mbMatchCase;
	protected boolean mbWholeWordOnly;
	protected CoCoreFunctionInterface mCoreInterface;
	
	protected UxDocViewerBase mContext;
	/**
	 * Index of the current result, -1 until a search begins; find resets it to 0, and the result
	 * list listener overwrites it when the user picks an item.
	 */
	private int m_nPosition = -1;
	/**
	 * Total matches from the last command-1 reply; a forward step wraps to 0 at this bound.
	 */
	private int m_nTotalCount = -1;
	/**
	 * Index of the last result text received; a backward step from 0 jumps here.
	 */
	private int m_nUpdatedCount = -1;
	/**
	 * Set by either option callback so that the next find restarts the search even when the text
	 * is unchanged.
	 */
	private boolean m_bSeekConfigChanged = false;
	protected UiFindMenuFragment mOptionFragment;
	protected UiDocumentSearchResultFragment mDocumentSearchResultFragment;
	
	/**
	 * Created in onCreateActionMode; command-3 replies post follow-up requests through it.
	 */
	public Handler mHandler;
	/**
	 * True only on displays larger than 8 inches; it enables the clear button and keeps the
	 * field's default padding.
	 */
	protected boolean m_bEnableCancelButton = false;

	public UiSeekActionModeCallback(UxDocViewerBase context)
	{
		mContext = context;
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		// The list fragment is created once and reused across action modes; its listener keeps
		// m_nPosition in step with list taps, and closing the list empties the field.
		mDocumentSearchResultFragment = UiDocumentSearchResultFragment.newInstance();
		mDocumentSearchResultFragment.setOnSearchResultListener( new UiDocumentSearchResultFragment.OnSearchResultListener()
		{
			
			
			@Override
			public void onPositionChanged( int a_nPosition )
			{
				m_nPosition = a_nPosition;
			}
			
			
			
			@Override
			public void onClosed()
			{
				clearEditText();
			}
		});
		
		if(TargetScreenDpi.getDisplayInch() > 8)
		{
			m_bEnableCancelButton = true;
		}
		
		
	}

	public EditText getmFindEditText()
	{
		// Null until onCreateActionMode binds the field.
		return mFindEditText != null ? mFindEditText : null;
	}

	/**
	 * Every edit, including setText from code and clearing, re-evaluates the arrows and the clear
	 * button.
	 */
	protected TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			notifyTextChange();
		}
	};

	public void setFindEditText(String strFindText)
	{
		mFindEditText.setText(strFindText);
	}

	

	/**
	 * Relies on mMenu and mFindEditTextCancel, so it is only usable after onCreateActionMode. An
	 * empty field disables both arrows and hides the clear button; on small screens the button
	 * stays invisible even with text.
	 */
	protected void notifyTextChange()
	{
		boolean hasFindText = mFindEditText.length() > 0 ? true : false;

		mMenu.findItem(R.id.find_next).setEnabled(hasFindText);
		mMenu.findItem(R.id.find_previous).setEnabled(hasFindText);

		if(hasFindText && m_bEnableCancelButton)
		{
			mFindEditTextCancel.setVisibility(View.VISIBLE);
		}
		else
		{
			mFindEditTextCancel.setVisibility(View.INVISIBLE);
		}
	}

	protected void find(String findText, boolean forward)
	{
		// The keyboard is hidden before searching so that it does not cover the results.
		Utils.hideIme(mContext, mFindEditText.getWindowToken());

		// A new search text or changed options start a new search; otherwise step through the results
		if (mTextToFind == null || (shouldMatchCase() && !mTextToFind.equals(findText)) || (!shouldMatchCase() && !mTextToFind.equalsIgnoreCase(findText))|| m_bSeekConfigChanged)
		{
			// Any running search is stopped and the list emptied before command 1 restarts with
			// the new text; the count and the texts then come back through OnSeekListResult.
			m_bSeekConfigChanged = false;
			mTextToFind = findText;
			mCoreInterface.seekStop();
			m_nPosition = 0;
			mDocumentSearchResultFragment.clear();
			mCoreInterface.seekStart( 1, 0, mTextToFind, shouldMatchCase(), shouldMatchWholeWord());
		}
		else
		{
			// Example with 5 results: position 4 forward becomes 5, which is at least 5, so it
			// wraps to 0; position 0 backward becomes -1 and jumps to m_nUpdatedCount, which is 4
			// once all five texts have arrived.
			if (forward)
				m_nPosition++;
			else
				m_nPosition--;
			
			if ( m_nPosition >= m_nTotalCount)
				m_nPosition = 0;
			else if ( m_nPosition < 0)
				m_nPosition = m_nUpdatedCount;
			
			// With the list showing, selection goes through the list, which reports back via
			// onPositionChanged; otherwise command 2 asks the engine to move to that position
			// directly.
			if(mDocumentSearchResultFragment.isVisible())
			{
				mDocumentSearchResultFragment.setItemClick(m_nPosition);
			}
			else
				mCoreInterface.seekStart( 2, m_nPosition, null, shouldMatchCase(), shouldMatchWholeWord());
		}
	}

	

	public boolean shouldMatchWholeWord()
	{
		return mbWholeWordOnly;
	}

	public boolean shouldMatchCase()
	{
		return mbMatchCase;
	}

	/**
	 * Order matters: the layout is inflated and the field bound in initializeData before
	 * notifyTextChange reads the menu and the views, and setHintIcon runs last because it needs
	 * the bound field.
	 */
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.find_actionmode, menu);

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		mCustomLayout = layoutInflater.inflate(R.layout.frame_actionmode_common_find, null);
		
		m_oActionmode = mode;
		mMenu = menu;
		m_bActionmodeShow = true;
		
		initializeData();
		updateLayout();

		mode.setCustomView(mCustomLayout);
		notifyTextChange();
		mContext.getGestureDetector().setSearchMode( true );
		EvInterface.getInterface().ISetFindModeChange(1);
		
		// Message 3 carries a result index in arg1 and asks the engine for that result's text,
		// which comes back as a command-3 OnSeekListResult.
		mHandler = new Handler()
		{
			@Override
            public void handleMessage(Message msg)
			{
				switch (msg.what)
	            {
					case 3:
	            		mCoreInterface.seekStart( 3, msg.arg1, null, shouldMatchCase(), shouldMatchWholeWord());
	            		break;					
				}
            }
		};
		
		setHintIcon();	

		return true;
	}
	
	/**
	 * The hint is three spaces with the search icon drawn over the middle one, sized 30dp and
	 * shifted up by 4dp. If the field is not bound yet, nothing is set.
	 */
	protected void setHintIcon() {
		SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
		int nIconsize = (int)Utils.dipToPx(mContext, 30.f);
		if(mFindEditText == null)
			return;
		int nTopPadding = (int)Utils.dipToPx(mContext, -4.f);
		Drawable icon = mContext.getResources().getDrawable(R.drawable.actionbar_icon_find_n);
		icon.setBounds(0, nTopPadding, nIconsize, nIconsize);
		
		ssb.setSpan(new ImageSpan(icon), 1, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mFindEditText.setHint(ssb);

	}
	
	protected void initializeData()
	{
		mFindLayout = (FrameLayout) mCustomLayout.findViewById(R.id.find_layout);
		mFindEditText = (EditText) mCustomLayout.findViewById(R.id.find);
		mFindEditText.addTextChangedListener(mTextWatcher);
		mFindEditText.requestFocus();
		mFindEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

			}
		});
		// Enter searches forward only on key-up, so one press searches once; returning false
		// leaves the key to default handling.
		mFindEditText.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				switch(keyCode)
				{
					case KeyEvent.KEYCODE_ENTER:	
					{
						if(event.getAction() == KeyEvent.ACTION_UP)
						{
							boolean hasFindText = mFindEditText.length() > 0 ? true : false;
							if(hasFindText)
							{
								String findText = mFindEditText.getText().toString();
								find(findText, true);
							}
						}
						break;
					}
				}
				return false;
			}
		});
		
		// Without a clear button, an 8dp padding is set on both sides instead.
		if(!m_bEnableCancelButton)
		{
			int nPadding = Utils.dipToPixel(mContext, 8);
			mFindEditText.setPadding(nPadding, 0, nPadding, 0);
		}

		// Input is limited to 40 characters, and the private IME option turns emoji off.
		InputLengthFilter filter = new InputLengthFilter(mContext, 40);
		mFindEditText.setFilters(filter.getFilters());
		mFindEditText.setPrivateImeOptions("inputType=DisableEmoji");
		mFindEditTextCancel = (ImageButton) mCustomLayout.findViewById(R.id.find_cancel);
		// The clear button empties the field, closes the result list and brings the keyboard back.
		mFindEditTextCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				clearEditText();
				hideSearchResultList();
				showIme(mFindEditText);
				
			}
		});
	}
	
	/**
	 * Resetting mTextToFind makes the next find a fresh search even when the same text is typed
	 * again.
	 */
	public void clearEditText()
	{
		if(mFindEditText != null)
		{
			mFindEditText.setText("");
			mTextToFind = null;
			mFindEditText.requestFocus();
		}
	}

	protected void updateLayout()
	{
		mFindLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Runs each time the mode is prepared. For doc type 5 the option button is hidden. After
	 * 100ms, if the field still has focus, the sheet editor swaps its own keypad by hiding and
	 * showing it; other viewers get the soft keyboard.
	 */
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{		
		mContext.setSearchMode( true );
		if(mContext.getDocType() == 5)
		{
			menu.findItem(R.id.option_button).setVisible(false);
		}
		
		if(mFindEditText != null)
		{
			mFindEditText.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					if(mFindEditText != null)
					{
						if(mFindEditText.isFocused())
						{
							if(mContext instanceof UxSheetEditorActivity)
							{
								((UxSheetEditorActivity)mContext).hideSheetKeypad();
								((UxSheetEditorActivity)mContext).showSheetKeypad();
							}							
							else
								showIme(mFindEditText);
						}
					}
					
				}
			}, 100);
		}
			
		return true;
	}
	
	public void findNext()
	{
		String findText = mFindEditText.getText().toString();
		find(findText, true);
	}

	/**
	 * All three items read the current field text; the option button hides the keyboard first and
	 * opens the popup 500ms later.
	 */
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		String findText = mFindEditText.getText().toString();

		if (item.getItemId() == R.id.find_next)
		{			
			find(findText, true);			
		}
		else if (item.getItemId() == R.id.find_previous)
		{			
			find(findText, false);
		}
		else if (item.getItemId() == R.id.option_button)
		{			
			Utils.hideIme(mContext, mContext.getSurfaceView().getWindowToken());
			new Handler().postDelayed( new Runnable() {
				
				@Override
				public void run()
				{
					showOptionMenu();
				}
			}, 500 );
		}

		return true;
	}
	
	/**
	 * A new popup is built only when none is showing, so repeated taps do not stack popups.
	 */
	protected void showOptionMenu()
	{
		if ( mOptionFragment == null || !mOptionFragment.isPopupShowing() ) {
			mOptionFragment = new UiFindMenuFragment( mContext, false, this );
			mOptionFragment.onCreateView( mContext.getSurfaceView(), mbMatchCase, mbWholeWordOnly );
		}
	}
	
	public boolean isEditTextFocused()
	{
		return mFindEditText.isFocused();
	}

	/**
	 * Always false in this class.
	 */
	public boolean checkReplaceOffered()
	{
		return false;
	}

	/**
	 * Undoes the search mode set in onCreateActionMode and onPrepareActionMode; clearing
	 * mTextToFind makes a reopened bar start a new search.
	 */
	public void onDestroyActionMode(ActionMode mode)
	{
		mContext.setSearchMode( false );
		mContext.getGestureDetector().setSearchMode( false );
		EvInterface.getInterface().ISetFindModeChange(0);
		Utils.hideIme(mContext,
				mContext.getSurfaceView().getWindowToken());
		mDocumentSearchResultFragment.clearSelection();
		hideSearchResultList();
		mCoreInterface.sendEmptyPressEvent();
		if(mContext instanceof UxSheetEditorActivity)
		{			
			((UxSheetEditorActivity)mContext).getSurfaceView().requestFocus();
		}
		
		m_bActionmodeShow = false;
		mTextToFind = null;
	}
	
	public boolean isShow()
	{
		return m_bActionmodeShow;
	}
	
	public void finish()
	{
		m_oActionmode.finish();
	}
	
	public void showSearchResultList()
	{
		FragmentManager fragmentManager = mContext.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace( R.id.holder_panel_common_right, mDocumentSearchResultFragment, UiDocumentSearchResultFragment.class.getSimpleName() );
        fragmentTransaction.commit();
	}
	
	/**
	 * Removes the list only while it is visible.
	 */
	public void hideSearchResultList()
	{
		if(mDocumentSearchResultFragment!=null && mDocumentSearchResultFragment.isVisible())
		{
			FragmentManager fragmentManager = mContext.getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove( mDocumentSearchResultFragment );
			fragmentTransaction.commit();
		}		
	}

	/**
	 * Does nothing in this class.
	 */
	public void updateFindOptionMenu( boolean isMulti ) {
	}

	/**
	 * Resets the hint to plain text, which replaces the icon hint set by setHintIcon.
	 */
	public void onLocale()
	{
		mFindEditText.setHint(R.string.string_word_contextmenu_view_find);
		if (mOptionFragment != null && mOptionFragment.isPopupShowing())
		{
			mOptionFragment.onLocale();
		}
	}
	
	public void dispatchKeyEvent()
	{
		if (mOptionFragment != null && mOptionFragment.isPopupShowing())
		{
			mOptionFragment.dispatchKeyEvent();
		}		
	}

	@Override
	public void onWholeWordConfigChanged(boolean bWholeWordOnly)
	{
		m_bSeekConfigChanged = true;
		mbWholeWordOnly = bWholeWordOnly;
	}

	@Override
	public void onMatchCaseConfigChanged(boolean bMatchCase)
	{
		m_bSeekConfigChanged = true;
		mbMatchCase = bMatchCase;
	}

	/**
	 * Replace mode closes the list; otherwise the remembered text is dropped so that findNext runs
	 * a fresh command-1 search with the field's current text.
	 */
	@Override
	public void onFindModeChanged(boolean bReplaceMode) {
		if(bReplaceMode == true)
		{
			hideSearchResultList();
		}
		else
		{
			mTextToFind = null;
			findNext();
		}
	}

	@Override
	public void onRaiseKeypad()
	{
		// After 300ms, and only if the field still has focus, the sheet keypad is hidden before
		// the soft keyboard is shown.
		mFindEditText.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(mFindEditText.isFocused())
				{
					if(mContext instanceof UxSheetEditorActivity)
					{
						((UxSheetEditorActivity)mContext).hideSheetKeypad();
					}
					showIme(mFindEditText);
				}
				
			}
		}, 300);		
	}
	
	/**
	 * Example for command 1: with a total of 7 and the list hidden, the list is shown and command
	 * 1 runs again after 500ms; that reply finds the list visible and asks for text 0 with command
	 * 3. With a total of 0, the list is hidden, find mode is toggled off and on around an empty
	 * press, and the activity receives MSG_SEARCH_NO.
	 */
	public void OnSeekListResult(int command, int index, String result, int totalcount, int nTextDataStart)
	{
		switch (command)
		{
			case 1:
				m_nTotalCount = totalcount;
				if ( totalcount>0 )
				{
					mDocumentSearchResultFragment.setKeyword(mTextToFind);
					mDocumentSearchResultFragment.setTotalCount(m_nTotalCount);
					if (mDocumentSearchResultFragment.isVisible())
					{
						mDocumentSearchResultFragment.updateHeader();
						mDocumentSearchResultFragment.clearSelection();
						mCoreInterface.seekStart( 3, 0, null, shouldMatchCase(), shouldMatchWholeWord());		
					}
					else
					{
						showSearchResultList();
						
						new Handler().postDelayed(new Runnable()
						{
							
							@Override
							public void run()
							{
								mCoreInterface.seekStart( 1, 0, mTextToFind, shouldMatchCase(), shouldMatchWholeWord());									
							}
						}, 500);
						
					}
															
					break;
				}
				else
				{
					hideSearchResultList();
				}
				
				EvInterface.getInterface().ISetFindModeChange(0);
				mCoreInterface.sendEmptyPressEvent();
				EvInterface.getInterface().ISetFindModeChange(1);
            	
            	if(mContext.m_oHandler != null)
            	{
					mContext.m_oHandler.sendMessage(Utils.createMessage(mContext.m_oHandler,
							UDM.USER_DEFINE_MESSAGE.MSG_SEARCH_NO,
							"Cannot Search", ""));
            	}
				
				break;

		// Each non-empty result text is appended to the list and its index recorded; index 0 also
		// selects the first row after 100ms and hides the keyboard.
		case 3:
			if ( result != null && result.length() != 0 )
			{
				mDocumentSearchResultFragment.addText( result, nTextDataStart );
				mDocumentSearchResultFragment.notifyDataSetChanged();
				m_nUpdatedCount = index;
				if ( index == 0 )
				{
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run( )
						{
							mDocumentSearchResultFragment.setItemClick(0);	
							Utils.hideIme(mContext, mFindEditText.getWindowToken());
						}
					}, 100);
				}
				
				// Request the next result text; the first 20 go at once, the rest are throttled
				if ( index+1 < totalcount )
				{
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = index+1;
					if ( index < 20 )
						mHandler.sendMessage(msg);	
					else
						mHandler.sendMessageDelayed(msg, 50);
				}
			}
			break;
		}
	}
	/**
	 * Waits 100ms, then on the UI thread shows the soft keyboard only when the device reports no
	 * hardware keyboard.
	 */
	public void showIme(final View view)
	{
		new Handler().postDelayed(new Runnable()
		{					
			
			@Override
			public void run()
			{			
				
				mContext.runOnUiThread( new Runnable() {
					
					@Override
					public void run()
					{			
						if ( mContext.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS )
							Utils.showIme(mContext, view);
					}
				});
			}
		}, 100);
	}
	
	/**
	 * A showing popup is closed and rebuilt so that it is placed for the new layout.
	 */
	public void onCalculatePosition()
	{
		if (mOptionFragment != null && mOptionFragment.isPopupShowing())
		{
			mOptionFragment.close();
			showOptionMenu();
		}				
	}
}
