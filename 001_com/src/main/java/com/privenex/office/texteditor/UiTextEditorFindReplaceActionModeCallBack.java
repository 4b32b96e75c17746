/*
 * Runs the text editor's find/replace action-mode bar. onCreateActionMode inflates the menu and a
 * custom view with find and replace fields, wires their text, key and click listeners, then
 * updateLayout shows or hides the replace field and the menu groups according to m_nMode. Every
 * edit in either field goes through the shared TextWatcher to notifyTextChange, which enables menu
 * items only when the fields they need hold text. Menu clicks and Enter keys call find or replace,
 * which record the strings and hand the work to UxTextEditorActivity. Option and mode changes come
 * back from a UiFindMenuFragment popup through the listener callbacks, and most methods need
 * onCreateActionMode to have run first because they use m_oMenu and the views it sets.
 */
package com.privenex.office.texteditor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.util.InputLengthFilter;
import com.privenex.uxcontrol.uicontrol.UiFindMenuFragment;

import java.util.ArrayList;

public class UiTextEditorFindReplaceActionModeCallBack implements ActionMode.Callback, AdapterView.OnItemSelectedListener, UiFindMenuFragment.OnConfigurationChangeListener, View.OnClickListener
{
	/**
	 * Stays null until onCreateActionMode assigns it, so notifyTextChange, setFindNextEnable and
	 * the other menu updaters must not run before the action mode is created.
	 */
	Menu m_oMenu = null;
	UxTextEditorActivity m_oEditor = null ;
	private Context m_oContext;
	private ActionMode m_oActionmode;
	/**
	 * Holds MODE_FIND or MODE_REPLACE. The constructor sets it, onItemSelected and
	 * onFindModeChanged change it, and updateLayout and showOptionMenu read it.
	 */
	private int m_nMode = MODE_FIND;
	private boolean m_bActionmodeShow = false;
	private EditText m_oFindEditText;
	private EditText m_oReplaceEditText;
	private ImageView m_oSeperator;
	private ImageButton m_oFindEditTextCancel;
	private ImageButton m_oReplaceEditTextCancel;
	/**
	 * Only read and written through getReplaceCnt and setReplaceCnt; replace itself never touches
	 * it.
	 */
	private int m_nReplaceCnt = 0;
	/**
	 * The strings from the last find or replace call; both stay null until the first such call.
	 */
	private String m_oTextToFind;
	private String m_oTextToReplace;
	private ArrayList<String> m_oItem;
	/**
	 * Set only in the constructor; decides whether the clear buttons beside the fields may ever
	 * become visible.
	 */
	protected boolean m_bEnableCancelButton = false;
	private FrameLayout m_oFindLayout;
	
	
	private static final int MODE_FIND = 0;
	private static final int MODE_REPLACE = 1;	
	
	/**
	 * Both options start false and change only through the popup's callbacks; showOptionMenu
	 * passes their current values back into a new popup.
	 */
	protected boolean mbMatchCase;
	protected boolean mbWholeWordOnly;
	
	protected UiFindMenuFragment mOptionFragment;
	
	public UiTextEditorFindReplaceActionModeCallBack( UxTextEditorActivity a_oEditor, boolean bReplace)
	{
		m_oEditor	= a_oEditor;
		m_oContext = a_oEditor;
		
		// The check is strict, so a 10-inch display enables the clear buttons while a display of
		// exactly 8 inches does not.
		if(TargetScreenDpi.getDisplayInch() > 8)
		{
			m_bEnableCancelButton = true;
		}
		
		if(true == bReplace)
		{
			m_nMode = MODE_REPLACE;
		}
		else
		{
			m_nMode = MODE_FIND;
		}
	}
	
	/**
	 * Example: find "abc" with an empty replace field enables find, find_next and find_previous
	 * but leaves replace and replace_all disabled, because replacing needs both strings.
	 */
	protected void notifyTextChange()
	{
		boolean hasFindText = (m_oFindEditText.length() > 0);
		boolean hasReplaceText = (m_oReplaceEditText.length() > 0);
		
		m_oMenu.findItem( R.id.find ).setEnabled( hasFindText );
		m_oMenu.findItem( R.id.find_next ).setEnabled( hasFindText );
		m_oMenu.findItem( R.id.find_previous ).setEnabled( hasFindText );
		
		m_oMenu.findItem( R.id.replace ).setEnabled( hasFindText && hasReplaceText );
		m_oMenu.findItem( R.id.replace_all ).setEnabled( hasFindText && hasReplaceText );

			Configuration orientation = m_oContext.getResources().getConfiguration();
			
			if(orientation.smallestScreenWidthDp == 600 && orientation.orientation == Configuration.ORIENTATION_PORTRAIT && m_nMode != MODE_FIND)
				;

			// INVISIBLE rather than GONE keeps the button's space, so the field does not change
			// width when text appears or is cleared.
			if(hasFindText && m_bEnableCancelButton)
				m_oFindEditTextCancel.setVisibility( View.VISIBLE );
			else
				m_oFindEditTextCancel.setVisibility( View.INVISIBLE );
			
			// The replace clear button is only updated while the replace field is shown; in find
			// mode updateLayout has already hidden it.
			if(m_oReplaceEditText.getVisibility() == View.VISIBLE)
			{
				if(hasReplaceText && m_bEnableCancelButton)
					m_oReplaceEditTextCancel.setVisibility( View.VISIBLE );
				else
					m_oReplaceEditTextCancel.setVisibility( View.INVISIBLE );
			}
	}
	
	/**
	 * Shared by both fields. It acts only on the key-up of Enter and returns false for every other
	 * key and action, so ordinary typing still reaches the EditText.
	 */
	private View.OnKeyListener m_oKeyListener = (new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			boolean bConsumedEvent = true;
			String 	sFindText;
			int 	nAction = event.getAction();
			
			if(keyCode == KeyEvent.KEYCODE_ENTER && nAction == KeyEvent.ACTION_UP)
			{
				// keypad의 next key -> replace mode-find Edit
				if(v.getId() == R.id.find)
				{
					if(m_nMode == MODE_FIND)
					{
						sFindText = m_oFindEditText.getText().toString();
						find(sFindText, true);
					}
					else
						m_oReplaceEditText.requestFocus();
				}
				else
				{
					// Enter in the replace field searches for the find field's text, not for the
					// replacement.
					sFindText = m_oFindEditText.getText().toString();
					find( sFindText, true ); // Replace-Edit
				}
			}
			else
			{
				bConsumedEvent = false;
			}
			return bConsumedEvent;
		}
	});	

	protected TextWatcher m_oTextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			notifyTextChange();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	
	/**
	 * Order matters here: m_oMenu and the views must be assigned before notifyTextChange and
	 * updateLayout run, because both dereference them. Returning true lets the action mode be
	 * created.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) 
	{
		mode.getMenuInflater().inflate( R.menu.find_actionmode, menu);
		m_oMenu = menu;
		m_oActionmode = mode;
		checkDirectionOption();

		// The copied strings back m_oItem, which TextEditorFindAdaptor.getView reads by position.
		String[] sFindMode = m_oEditor.getResources().getStringArray(R.array.find_replace_modes);
		m_oItem = new ArrayList<String>();
		for(int i=0;i<sFindMode.length;i++)
			m_oItem.add(sFindMode[i]);
		
		LayoutInflater inflater  = LayoutInflater.from( m_oEditor );
		
		View v = inflater.inflate(R.layout.frame_actionmode_common_find, null);
		m_oFindLayout = (FrameLayout) v.findViewById(R.id.find_layout);
		m_oFindEditText = (EditText) v.findViewById( R.id.find );
		m_oFindEditText.setPrivateImeOptions("inputType=DisableEmoji");
		m_oReplaceEditText = (EditText) v.findViewById( R.id.replace );
		m_oReplaceEditText.setPrivateImeOptions("inputType=DisableEmoji");
		m_oSeperator = (ImageView)v.findViewById(R.id.seperator);
		m_oFindEditTextCancel = (ImageButton)v.findViewById(R.id.find_cancel);
		m_oFindEditTextCancel.setOnClickListener(this);
		m_oReplaceEditTextCancel = (ImageButton)v.findViewById(R.id.replace_cancel);
		m_oReplaceEditTextCancel.setOnClickListener(this);
		m_oFindEditText.addTextChangedListener( m_oTextWatcher );
		m_oReplaceEditText.addTextChangedListener( m_oTextWatcher );
		m_oFindEditText.setOnKeyListener(m_oKeyListener);
		m_oReplaceEditText.setOnKeyListener(m_oKeyListener);
		
		// Without clear buttons, equal 8dp padding on both sides replaces the room the buttons
		// would take.
		if(m_bEnableCancelButton == false)
		{
			int nPadding = Utils.dipToPixel(m_oContext, 8);
			m_oFindEditText.setPadding(nPadding, 0, nPadding, 0);
			m_oReplaceEditText.setPadding(nPadding, 0, nPadding, 0);
			m_oReplaceEditTextCancel.setVisibility(View.INVISIBLE);
		}
		// One InputLengthFilter built with the value 40 supplies the filters for both fields.
		InputLengthFilter lengthFilter = new InputLengthFilter(m_oEditor, 40);
		m_oFindEditText.setFilters(lengthFilter.getFilters());
		m_oReplaceEditText.setFilters(lengthFilter.getFilters());
		updateLayoutWidth();
		
		mode.setCustomView( v );
		
		notifyTextChange();
		
		m_bActionmodeShow = true;
		setHintIcon();
		m_oFindEditText.requestFocus();
		updateLayout();
		return true;
	}

	protected void updateLayoutWidth()
	{
		m_oFindLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Waits 300 ms, then opens the soft keyboard only if the find field still has focus and the
	 * device has no hardware keyboard. It also puts the editor into search mode, which
	 * onDestroyActionMode turns off again.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		if ( m_oFindEditText != null )
		{
			m_oFindEditText.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					if ( m_oFindEditText != null ) // after Destroy this object ...
					{
						if ( m_oFindEditText.isFocused() )
						{
							if ( m_oEditor.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS )
								Utils.showIme( m_oEditor, m_oFindEditText );
						}
					}
				}
			}, 300 );
		}
		m_oEditor.setSearchMode(true);
		return true;
	}

	/**
	 * Lets the editor override the enabled state directly; the next text change runs
	 * notifyTextChange and resets it from whether the find field has text.
	 */
	public void setFindNextEnable(boolean a_bEnable)
	{
		m_oMenu.findItem(R.id.find_next).setEnabled(a_bEnable);
	}
	
	public void setFindPrevEnable(boolean a_bEnable)
	{
		m_oMenu.findItem(R.id.find_previous).setEnabled(a_bEnable);
	}
	
	/**
	 * Both fields are read fresh on every click, so the latest text is always used. find_next and
	 * find both search forward.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
	{
		String sFindText = m_oFindEditText.getText().toString();
		String sReplaceText = m_oReplaceEditText.getText().toString();
		
		if(item.getItemId() == R.id.find_next )
		{
			find( sFindText, true );
		}
		else if(item.getItemId() == R.id.find_previous )
		{
			find( sFindText, false );
		}
		else if(item.getItemId() == R.id.find )
		{
			find( sFindText, true );
		}
		else if(  item.getItemId() == R.id.replace ) 
		{
			replace( sFindText, sReplaceText, UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY);
		}
		else if( item.getItemId() == R.id.replace_all ) 
		{
			replace( sFindText, sReplaceText, UserClasses.REPLACE_MODE.REPLACE_ALL);
		}
		else if( item.getItemId() == R.id.option_button ) 
		{
			
			// The keyboard is hidden first and the popup opens 500 ms later through
			// showOptionMenu.
			Utils.hideIme( m_oContext, m_oEditor.getEditCtrl().getWindowToken());
			
			new Handler().postDelayed(
					new Runnable()
					{
						@Override
						public void run()
						{
							showOptionMenu();
						}
					}, 500);
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) 
	{
		m_oEditor.setSearchMode(false);
		m_bActionmodeShow = false;
	}

	/**
	 * Index 0 selects find mode, and any other index selects replace mode, which shows the replace
	 * field and the replace menu group.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int index, long id)
	{
		m_oReplaceEditText.setVisibility( index == MODE_FIND ? View.GONE : View.VISIBLE );
		m_oMenu.setGroupVisible(R.id.find_group, index == MODE_FIND ? true : false);
		m_oMenu.setGroupVisible(R.id.replace_group, index == MODE_REPLACE ? true : false);
		m_nMode = index == MODE_FIND ? MODE_FIND : MODE_REPLACE;
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Rows are filled from the outer m_oItem at the given position, and convertView is reused when
	 * supplied. Every row gets the same fixed text color.
	 */
	public class TextEditorFindAdaptor extends ArrayAdapter<String> 
	{
	    public TextEditorFindAdaptor(Context context, int textViewResourceId, ArrayList<String> objects) 
	    {
	        super(context, textViewResourceId, objects);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	TextView row = null;
	        if( convertView == null )
	        {
		        LayoutInflater inflater = LayoutInflater.from(getContext());
		        row = (TextView) inflater.inflate( R.layout.texteditor_findreplacemode_listitem, null, false );
		        convertView = row;
		    }
	        else
	        {
	        	row = (TextView)convertView;
	        }	        

			row.setTextColor( Color.rgb(119, 106, 103) );
			row.setText( m_oItem.get(position) );
	        return convertView;
	    }
	    
	    @Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}
	}	

	/**
	 * Keeps the stored text unless it is null or differs under the current case rule. Example:
	 * stored "Abc", new "abc", match case off gives equalsIgnoreCase true, so "Abc" stays.
	 * m_oEditor.find is called in every case.
	 */
	protected void find( String sFindValue, boolean bForward ) 
	{
		if( m_oTextToFind == null || 
				(
						( shouldMatchCase() && !m_oTextToFind.equals( sFindValue ) ) ||
						( !shouldMatchCase() && !m_oTextToFind.equalsIgnoreCase( sFindValue ) )
				)
		) 
		{
			m_oTextToFind = sFindValue;
		}
		
		m_oEditor.find(bForward);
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
	 * The find string is compared under the case rule, but the replacement is always compared
	 * case-sensitively, and any difference overwrites both. Example: with match case off, stored
	 * ("Abc","x") and new ("abc","x") changes nothing, while new ("abc","y") stores both new
	 * values.
	 */
	private void replace( String sFindValue, String sReplaceValue, UserClasses.REPLACE_MODE nReplaceMode ) 
	{
		if ( m_oTextToFind == null || m_oTextToReplace == null || 
				(
					( shouldMatchCase() && !m_oTextToFind.equals( sFindValue ) ) ||
					( !shouldMatchCase() && !m_oTextToFind.equalsIgnoreCase( sFindValue ) )
				) ||
				( !m_oTextToReplace.equals( sReplaceValue ) )
		)
		{
			m_oTextToFind = sFindValue;
			m_oTextToReplace = sReplaceValue;
		}
		
		if( nReplaceMode == UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY )
		{
			m_oEditor.replace(false);	// 선택된 부분을 대치.
		}
		else // Replace All
		{
			m_oEditor.replace(true);	// 검색된 부분을 모두대치.
		}	
	}

	public boolean ishow()
	{
		return m_bActionmodeShow;
	}
	

	/**
	 * Closing first is required because showOptionMenu returns early while a popup is still
	 * showing; the popup is then rebuilt for the new configuration.
	 */
	public void onConfigurationChange() 
	{
		checkDirectionOption();
		
		if( mOptionFragment != null && mOptionFragment.isPopupShowing() ) {
			mOptionFragment.close();
			showOptionMenu();
		}
	}	
	
	private void checkDirectionOption()
	{
		Configuration orientation = m_oContext.getResources().getConfiguration();
		
		if(orientation.smallestScreenWidthDp == 600 && orientation.orientation == Configuration.ORIENTATION_PORTRAIT && m_nMode != MODE_FIND)
			;
		else
			;
	}
	
	public EditText getFindEditor()
	{
		return m_oFindEditText;
	}
	
	/**
	 * Null or empty keywords are ignored. setText fires the TextWatcher, so the menu states
	 * update, and the cursor is placed after the last character.
	 */
	public void setFindEditor(String a_oKeyword)
	{
		if(a_oKeyword == null || a_oKeyword.length() == 0)
			return;
		
		m_oFindEditText.setText(a_oKeyword);
		m_oFindEditText.setSelection(a_oKeyword.length());
	}
	
	public EditText getReplaceEditor()
	{
		return m_oReplaceEditText;
	}

	public int getReplaceCnt() {
		return m_nReplaceCnt;
	}

	public void setReplaceCnt(int m_nReplaceCnt) {
		this.m_nReplaceCnt = m_nReplaceCnt;
	}
	
	/**
	 * Needs m_oActionmode, which only onCreateActionMode sets.
	 */
	public void finish()
	{
		m_oActionmode.finish();
	}
	
	/**
	 * When isMulti is true, all five items move to the overflow menu; otherwise they always show
	 * as actions. The icons are the same in both branches.
	 */
	public void updateFindOptionMenu(boolean isMulti)
	{
		if(isMulti)
		{
			m_oMenu.findItem( R.id.find_previous).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			m_oMenu.findItem( R.id.find_previous ).setIcon(R.drawable.actionbar_icon_previous_selector);
			m_oMenu.findItem( R.id.find_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			m_oMenu.findItem( R.id.find_next ).setIcon(R.drawable.actionbar_icon_next_selector);
			m_oMenu.findItem( R.id.find).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			m_oMenu.findItem( R.id.find ).setIcon(R.drawable.actionbar_icon_next_selector);
			m_oMenu.findItem(R.id.replace).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			m_oMenu.findItem(R.id.replace).setIcon(R.drawable.actionbar_icon_replace_selector);
			m_oMenu.findItem(R.id.replace_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			m_oMenu.findItem(R.id.replace_all).setIcon(R.drawable.actionbar_icon_replace_all_selector);
		}
		else
		{
			m_oMenu.findItem( R.id.find_previous).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			m_oMenu.findItem( R.id.find_previous ).setIcon(R.drawable.actionbar_icon_previous_selector);
			m_oMenu.findItem( R.id.find_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			m_oMenu.findItem( R.id.find_next ).setIcon(R.drawable.actionbar_icon_next_selector);
			m_oMenu.findItem( R.id.find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			m_oMenu.findItem( R.id.find ).setIcon(R.drawable.actionbar_icon_next_selector);
			m_oMenu.findItem(R.id.replace).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			m_oMenu.findItem(R.id.replace).setIcon(R.drawable.actionbar_icon_replace_selector);
			m_oMenu.findItem(R.id.replace_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			m_oMenu.findItem(R.id.replace_all).setIcon(R.drawable.actionbar_icon_replace_all_selector);
		}
		
	}
	
	/**
	 * The hint is three spaces, and an ImageSpan over index 1 to 2 replaces the middle space with
	 * a 30dp icon, leaving a space on each side. The negative top offsets, -4dp for find and -7dp
	 * for replace, shift each icon's top upward.
	 */
	private void setHintIcon()
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
		int iconsize = (int) Utils.dipToPx(m_oContext, 30);
		if(m_oFindEditText != null)
		{
			int y = (int) Utils.dipToPx(m_oContext, -4);
			Drawable find_image = m_oContext.getResources().getDrawable(R.drawable.actionbar_icon_find_n);
			find_image.setBounds(0, y, iconsize, iconsize);
		    ssb.setSpan(new ImageSpan(find_image), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_oFindEditText.setHint(ssb);	
		}
		
		SpannableStringBuilder ssb2 = new SpannableStringBuilder("   ");
		if(m_oReplaceEditText != null)
		{
			int y2 = (int) Utils.dipToPx(m_oContext, -7);
			Drawable replace_image = m_oContext.getResources().getDrawable(R.drawable.actionbar_icon_replace_n);
			replace_image.setBounds(0, y2, iconsize, iconsize);
		    ssb2.setSpan(new ImageSpan(replace_image), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_oReplaceEditText.setHint(ssb2);					
		}
	}	
	
	/**
	 * Does nothing while a popup is already showing. Otherwise a new popup gets the current mode,
	 * the match-case and whole-word flags, and this object as its listener.
	 */
	protected void showOptionMenu()
	{
		if( mOptionFragment != null && mOptionFragment.isPopupShowing() ) 
			return;
		
		Utils.hideIme( m_oContext, m_oEditor.getEditCtrl().getWindowToken());
		
		mOptionFragment = new UiFindMenuFragment( m_oEditor, m_nMode == MODE_REPLACE ? true : false, this);
		mOptionFragment.onCreateView( m_oEditor.getEditCtrl(), mbMatchCase, mbWholeWordOnly);
	}

	@Override
	public void onMatchCaseConfigChanged(boolean bMatchCase) 
	{
		mbMatchCase = bMatchCase;
	}

	@Override
	public void onWholeWordConfigChanged(boolean bWholeWordOnly) 
	{
		mbWholeWordOnly = bWholeWordOnly;
	}

	/**
	 * The bReplaceMode argument is ignored and the current mode is toggled. Replace mode sets the
	 * IME action to NEXT, matching the Enter handling that moves to the replace field; find mode
	 * sets it to SEARCH.
	 */
	@Override
	public void onFindModeChanged(boolean bReplaceMode) 
	{
		if( m_nMode == MODE_FIND )
		{
			m_nMode = MODE_REPLACE;
			m_oFindEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
		else if( m_nMode == MODE_REPLACE )
		{
			m_nMode = MODE_FIND;
			m_oFindEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}
		updateLayout();
		m_oEditor.invalidateOptionsMenu();
	}
	
	/**
	 * Always reports that replace is offered.
	 */
	@Override
	public boolean checkReplaceOffered() 
	{
		return true;
	}

	/**
	 * Find mode gives the find layout full width. Replace mode gives it zero width with weight 1
	 * so it shares the row with the replace field. In replace mode the replace clear button
	 * changes only when that field has text.
	 */
	protected void updateLayout()
	{
		if( m_nMode == MODE_FIND )
		{
			updateLayoutWidth();
			
			m_oReplaceEditText.setVisibility(View.GONE);
			m_oSeperator.setVisibility(View.GONE);
			m_oReplaceEditTextCancel.setVisibility(View.INVISIBLE);
			
			m_oMenu.setGroupVisible(R.id.find_group, true);
			m_oMenu.setGroupVisible(R.id.replace_group, false);
			
			if(false == m_oFindEditText.hasFocus()) {
				m_oFindEditText.requestFocus();
			}
		}
		else
		{
			m_oFindLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			
			m_oReplaceEditText.setVisibility(View.VISIBLE);
			m_oSeperator.setVisibility(View.VISIBLE);

			m_oMenu.setGroupVisible(R.id.find_group, false);
			m_oMenu.setGroupVisible(R.id.replace_group, true);
			
			if(m_oReplaceEditText.length() > 0)
			{
				if(m_bEnableCancelButton)
					m_oReplaceEditTextCancel.setVisibility(View.VISIBLE);
				else
					m_oReplaceEditTextCancel.setVisibility(View.INVISIBLE);
			}	
		}
	}
	
	/**
	 * Same 300 ms delayed keyboard request as onPrepareActionMode, without changing search mode.
	 */
	@Override
	public void onRaiseKeypad() {
		if ( m_oFindEditText != null )
		{
			m_oFindEditText.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					if ( m_oFindEditText != null ) // after Destroy this object ...
					{
						if ( m_oFindEditText.isFocused() )
						{
							if ( m_oContext.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS )
								Utils.showIme(m_oContext, m_oFindEditText );
						}
					}
				}
			}, 300);
		}
	}

	/**
	 * Forwarded only while the popup is showing.
	 */
	public void onLocale() {
		if( mOptionFragment != null && mOptionFragment.isPopupShowing()) {
			mOptionFragment.onLocale();
		}
	}

	/**
	 * Clearing the text fires the TextWatcher, which hides the clear button again. post lets focus
	 * settle before the keyboard is requested.
	 */
	@Override
	public void onClick(View v) {
		int nId = v.getId();
		if (nId == R.id.find_cancel)
		{
			m_oFindEditText.setText("");
			m_oFindEditText.requestFocus();
			m_oFindEditText.post(new Runnable()
			{	
				@Override
				public void run()
				{
					if ( m_oFindEditText != null ) // after Destroy this object ...
					{
						if ( m_oFindEditText.isFocused() )
						{
							Utils.showIme(m_oContext, m_oFindEditText);										
						}
					}
				}
			});					
		}
		else if (nId == R.id.replace_cancel)
		{
			m_oReplaceEditText.setText("");
			m_oReplaceEditText.requestFocus();
			m_oReplaceEditText.post(new Runnable()
			{	
				@Override
				public void run()
				{
					if ( m_oReplaceEditText != null ) // after Destroy this object ...
					{
						if ( m_oReplaceEditText.isFocused() )
						{
							Utils.showIme(m_oContext, m_oReplaceEditText);										
						}
					}
				}
			});	
		}
	}
}
