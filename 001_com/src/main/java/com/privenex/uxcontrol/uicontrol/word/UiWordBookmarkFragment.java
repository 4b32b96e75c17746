/*
 * A panel fragment for the word editor that lists the document's bookmarks (book clips) held by
 * the core engine singleton, and lets the user add one under the name typed in a text field, jump
 * to one, or delete one. onCreateView inflates the panel, wires the add and close buttons, and
 * fills the field with the first unused default name. onViewCreated then builds the adapter, which
 * loads the core's list and sorts it with a collator. Add, apply and remove all work on the
 * adapter's item list by index or name, and call the core first so that the list keeps mirroring
 * it. View mode 0 allows editing; view mode 1 hides the add section and the delete buttons.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.ListFragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.word.UxWordCoreStatusHelper;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UiWordBookmarkFragment extends ListFragment implements OnClickListener, OnCommandListener
{
	/**
	 * Created in onViewCreated and null before then; add, apply and remove read its mBookmarkItems
	 * list directly.
	 */
	private BookmarkAdapter mBookmarkAdapter;
	/**
	 * Confirmation dialog for deleting a bookmark; it is set back to null once the delete is
	 * confirmed.
	 */
	private UiMessageDialog mBookmarkRemoveDlg;
	private UiMessageDialog mBookmarkOverwriteWarningDlg;
	private LinearLayout mBookmarkLayout;
	private LinearLayout mBookmarkLayoutNotification;

	private View mView;
	private EditText mEtBookmark;
	/**
	 * Created by the first onToastMessage call and reused by later calls.
	 */
	private Toast m_ToastMsg = null;
	/**
	 * Loaded from resources the first time the text changes; 0 means it has not been loaded yet.
	 */
	private int mBookmarkEditMaxLength;

	@Override
    public View onCreateView( LayoutInflater a_inflater, ViewGroup a_container, Bundle a_savedInstanceState )
	{
		mView =  a_inflater.inflate( R.layout.frame_panel_word_bookmark, a_container, false );

		{
			// When the add button loses focus, it also stops being focusable in touch mode.
			final ImageButton ibAdd = (ImageButton) mView.findViewById( R.id.frame_bookmark_dialog_add_btn );
			ibAdd.setOnClickListener( this );
			ibAdd.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus == false)
						ibAdd.setFocusableInTouchMode( false );
				}
			});

			ibAdd.setContentDescription("add bookmark");
			ImageButton ibClose = (ImageButton) mView.findViewById( R.id.popup_close );
			ibClose.setOnClickListener( this );

			mBookmarkLayout = (LinearLayout) mView.findViewById(R.id.bookmark_layout);
			mBookmarkLayoutNotification = (LinearLayout) mView.findViewById(R.id.bookmark_notification);
			// View mode 1 hides the whole add section, as modeChange does later.
			int viewMode = ((UxWordEditorActivity)getActivity()).getViewMode();
			if(viewMode == 1)
			{
				mBookmarkLayout.setVisibility(View.GONE);
			}

			// Prefills the first free default name and puts the cursor at its end.
			final String strBookmarkName = getAvailableBookmarkname();
			mEtBookmark = (EditText) mView.findViewById( R.id.edit_common_bookmarkname );
			mEtBookmark.setText( strBookmarkName );
			mEtBookmark.setSelection( strBookmarkName.length() );
			mEtBookmark.setMaxLines(1);
			mEtBookmark.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if(mBookmarkEditMaxLength == 0)
						mBookmarkEditMaxLength = getActivity().getResources().getInteger(R.integer.max_edit_length_edit_common_bookmarkname);

					// An empty field disables add. A lone space is cleared, which fires this
					// listener again with empty text. Otherwise add is enabled and the length is
					// checked.
					if(mEtBookmark.getText().toString() != null)
					{
						if(mEtBookmark.getText().toString().length() == 0)
						{
							ibAdd.setEnabled(false);
						}
						else if(mEtBookmark.getText().toString().equals(" ") && mEtBookmark.getText().toString().length() == 1)
						{
							ibAdd.setEnabled(false);
							mEtBookmark.setText("");
						}
						else
						{
							ibAdd.setEnabled(true);

							// The warning fires when the length reaches the limit, not only when
							// it goes past it. With a limit of 30, typing the 30th character shows
							// the toast and marks the field activated.
							int nValue = mEtBookmark.getText().length();
							if( nValue >= mBookmarkEditMaxLength )
							{
								onToastMessage(  String.format(getResources().getString(R.string.string_bookmark_name_size_exceed), mBookmarkEditMaxLength ) );
								mEtBookmark.setActivated(true);
							}
							else
							{
								mEtBookmark.setActivated(false);
							}
						}
					}
					else
					{
						ibAdd.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			mEtBookmark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Returns unhandled when the field is empty, or when there is no key event and
					// the action is not Done.
					if(v.length() == 0 || (event == null && actionId != EditorInfo.IME_ACTION_DONE))
						return handled;

					// Done clicks add. A hardware Enter press clicks add, and its release is only
					// marked handled, so a single Enter adds once.
					if( actionId ==  EditorInfo.IME_ACTION_DONE)
					{
						ibAdd.performClick();
						handled = true;
					}
					else
					{
						// The event can't be null here, because a null event returned earlier
						// unless the action was Done.
						if(event.getAction() == KeyEvent.ACTION_DOWN)
						{
							switch (event.getKeyCode())
							{
							case KeyEvent.KEYCODE_ENTER:
								ibAdd.performClick();
								handled = true;
								break;
							}
						}
						else if(event.getAction() == KeyEvent.ACTION_UP)
						{
							switch (event.getKeyCode())
							{
							case KeyEvent.KEYCODE_ENTER:
								handled = true;
								break;
							}
						}
					}
					return handled;
				}
			});
			return mView;
		}
	}

	@Override
	public void onViewCreated(View a_view, Bundle a_savedInstanceState)
	{
		// The adapter constructor pulls the bookmark list from the core. While the list is empty,
		// the notification layout is shown in its place.
		mBookmarkAdapter = new BookmarkAdapter();
		getListView().setAdapter( mBookmarkAdapter );
		getListView().setEmptyView(mBookmarkLayoutNotification);
		getListView().setItemsCanFocus(true);

		mEtBookmark.requestFocus();

		// Selects the whole prefilled name, so typing replaces it.
		if(mEtBookmark.getTextSize() > 0)
			mEtBookmark.selectAll();
		// Posted so it runs after the view is attached; the keyboard is only requested in view
		// mode 0.
		mEtBookmark.post(new Runnable() {
			@Override
			public void run() {
				if(((UxWordEditorActivity)getActivity()).getViewMode() == 0)
					showSoftInput();
			}
		});
	}

	@Override
    public void onClick( View a_view )
	{
        switch (a_view.getId()) {
            case R.id.frame_bookmark_dialog_add_btn:
                addBookMark();
                break;
            case R.id.popup_close:
                closeFragment();
                break;
            default:
                break;
        }
	}

	// locale 변경시 필요한 기능 추가...
    public void onLocale()
	{
		// The default name prefix comes from a localized string, so both the title and the
		// prefilled name are reloaded.
		TextView tv = (TextView) mView.findViewById( R.id.title_text );
		tv.setText( R.string.string_word_contextmenu_insert_bookmark );

		// locale에 따라서 bookmark사용 기본명이 다르기 때문에 다시 뿌려줌...
		String strBookmarkName = getAvailableBookmarkname();
		mEtBookmark.setText( strBookmarkName );
	}

    public void closeFragment()
	{
		// Hides the keyboard before the activity hides the panel, while the field still has a
		// window token.
		hideSoftInput();
		( (UxWordEditorActivity) getActivity() ).showBookmark( false );
	}

	private void addBookMark()
	{
		UxWordEditorActivity activity = ((UxWordEditorActivity) getActivity());

		// For doc type 1, adding needs canAddBookMark to be true and a caret mode of 1 or 2.
		// Otherwise it shows a toast made of the failure text plus a select prompt, and returns.
		if(activity.getDocType() == 1)
		{
			//	- 문서의 글자 선택 상태에서 가능.
	        int nCaretMode = activity.getCoreInterface().getCaretInfo().bCaret;

			if (((UxWordCoreStatusHelper)activity.getToolBarUpdater()).canAddBookMark() == false || (nCaretMode != 2 && nCaretMode != 1) )
			{
				String szMessage = activity.getString(R.string.string_common_bookmark_msg_add_fail)+" "+ String.format(activity.getString(R.string.string_common_select), activity.getString(R.string.string_common_small_text)) ;
				activity.showToast(szMessage, Toast.LENGTH_LONG );
				return;
			}
		}

		// Leading and trailing spaces are trimmed. The trimmed name is used both for the duplicate
		// check and for the core call.
		if(mEtBookmark.length() <= 0 || mBookmarkAdapter.mBookmarkItems == null)
			return;

		String strCurrentBookmarkName = mEtBookmark.getText().toString();

		if(strCurrentBookmarkName == null) return;

		String strCompressedString = strCurrentBookmarkName.trim();

		if( strCompressedString == null || strCompressedString.length() <= 0 )
			return;

		// The duplicate check is exact and case-sensitive. On a match, a one-button warning is
		// shown, nothing is added, and the dialog's positive dismiss sends eUC_BookclipExist to
		// onCommand, which reopens the keyboard.
		for(int i = 0; i < mBookmarkAdapter.mBookmarkItems.size(); i++)
		{
			if(strCompressedString.compareTo(mBookmarkAdapter.mBookmarkItems.get(i).m_strName) == 0)
			{
				final Resources oResource = activity.getResources();

				String strDeleteTitle = oResource.getString(R.string.string_common_bookmark_overwrite_title);
				String strDeleteMessage = oResource.getString(R.string.string_common_bookmark_overwrite_message);

				mBookmarkOverwriteWarningDlg = new UiMessageDialog( activity,strDeleteTitle, strDeleteMessage, EUnitStyle.eUS_Dialog1Button);
				mBookmarkOverwriteWarningDlg.createView();

				mBookmarkOverwriteWarningDlg.show(true);
				mBookmarkOverwriteWarningDlg.setPositiveDismissCommand(EUnitCommand.eUC_BookclipExist, 0);
				mBookmarkOverwriteWarningDlg.registerCommandListener(this);

				return;
			}
		}

		// Result 0 means success. Result 3 shows the failure toast and asks for the keyboard
		// again. Any other value only shows the toast.
		int nReturn = CoCoreFunctionInterface.getInstance().addBookClip(strCompressedString);
		switch( nReturn )
		{
		case 0:
			// The new item is appended at the end without re-sorting. After 100 ms the list
			// scrolls to the last row, which is the new item.
			mBookmarkAdapter.mBookmarkItems.add(new BookmarkItem( strCompressedString ));
			mBookmarkAdapter.notifyDataSetChanged();
			getListView().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					final int nSize = mBookmarkAdapter.mBookmarkItems.size();
					getListView().setSelection(nSize-1);
				}
			},100);
			break;
		case 3:
			Toast.makeText(activity, activity.getResources().getString(R.string.string_common_bookmark_msg_add_fail), Toast.LENGTH_SHORT).show();
			showSoftInput();
			break;
		default:
			Toast.makeText(activity, activity.getResources().getString(R.string.string_common_bookmark_msg_add_fail), Toast.LENGTH_SHORT).show();
			break;
		}

		// Whatever the result, the field is refilled with the next free name, focus is dropped and
		// taken back, and the keyboard is hidden.
		String strBookmarkName = getAvailableBookmarkname();
		mEtBookmark.setText( strBookmarkName );
		mEtBookmark.setSelection( strBookmarkName.length() );
		mEtBookmark.clearFocus();
		mEtBookmark.requestFocus();
		hideSoftInput();
	}

	private void showSoftInput()
	{
		showIme(mEtBookmark);
	}

	private void hideSoftInput()
	{
		 Utils.hideIme(getActivity(), mEtBookmark.getWindowToken());
	}

	private String getAvailableBookmarkname()
	{
		// Tries the prefix with 01 through 999, padding 1 to 9 with a zero, and returns the first
		// name not in the core list. For example, if 01 and 02 are taken, the loop stops at 03;
		// index 9 gives 10. If all 999 are taken, the last candidate, ending in 999, is returned.
		final String strBookmarkTitle = getActivity().getString( R.string.string_common_bookmark_hint_bookmark );
		String strBookmarkName = strBookmarkTitle;

		final ArrayList<String> oBookclipList = CoCoreFunctionInterface.getInstance().getBookClipList();

		if( oBookclipList.size() == 0 )
		{
			strBookmarkName = strBookmarkTitle + "01";
			return strBookmarkName;
		}

		for( int nIndex = 0; nIndex < 999; ++nIndex )
		{
			String strIndex = String.valueOf(nIndex+1);
			if( nIndex < 9 )
			{
				strBookmarkName = strBookmarkTitle + "0" + strIndex;
			}
			else
			{
				strBookmarkName = strBookmarkTitle + strIndex;
			}

			// The inner loop ends with i equal to the list size only when no existing name
			// matched.
			int i = 0;
			for( ; i < oBookclipList.size(); ++i )
			{
				if( oBookclipList.get(i).compareTo( strBookmarkName ) == 0 )
					break;
			}

			if( i >= oBookclipList.size() )
				break;
		}

		return strBookmarkName;
	}

	private void applyBookmark( int a_index )
	{
		// The core applies the bookmark by its name; the field then gets the next free name and
		// the editor cursor is shown. The row click that calls this also closes the panel.
		CoCoreFunctionInterface.getInstance().applyBookClip( mBookmarkAdapter.mBookmarkItems.get(a_index).m_strName );
		String strBookmarkName = getAvailableBookmarkname();
		mEtBookmark.setText( strBookmarkName );
		mEtBookmark.setSelection( strBookmarkName.length() );
		UxWordEditorActivity activity = (UxWordEditorActivity) getActivity();
		activity.showCursor();
	}

	private void removeBookMark( int a_index )
	{
		final Resources oResource = getActivity().getResources();

		String strDeleteTitle = oResource.getString(R.string.string_contextmenu_object_delete_bookmark);
		// The format string receives the quoted bookmark name as both of its arguments.
		String strDeleteMessage = String.format(oResource.getString(R.string.string_common_delete_confirm), "'" + mBookmarkAdapter.mBookmarkItems.get(a_index).m_strName + "'", "'" + mBookmarkAdapter.mBookmarkItems.get(a_index).m_strName + "'");

		mBookmarkRemoveDlg = new UiMessageDialog( getActivity(),strDeleteTitle, strDeleteMessage, EUnitStyle. eUS_Dialog2Button);
		// The row index passed here comes back to the listener as a_aoArgs[0].
		mBookmarkRemoveDlg.setPositiveDismissCommand(EUnitCommand.eUC_DialogPositiveDismiss, a_index);
		mBookmarkRemoveDlg.createView();

		mBookmarkRemoveDlg.show(true);
		mBookmarkRemoveDlg.registerCommandListener( new UiUnitView.OnCommandListener()
		{
			@Override public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
			{
				switch( a_eCommand )
				{
				case eUC_DialogPositiveDismiss:
					int nDelIndex = Integer.valueOf((Integer) a_aoArgs[0]);
					// The index was captured when the dialog was built. The core deletes by name
					// first, then the same position is removed from the local list.
					CoCoreFunctionInterface.getInstance().deleteBookClip( mBookmarkAdapter.mBookmarkItems.get(nDelIndex).m_strName );
					mBookmarkAdapter.mBookmarkItems.remove( nDelIndex );
					mBookmarkAdapter.notifyDataSetChanged();
					mBookmarkRemoveDlg.show(false);
					mBookmarkRemoveDlg = null;
					break;

				case eUC_DialogNegativeDismiss:
					break;
				}
			}
		});

		mBookmarkRemoveDlg.show(true);
	}

	@Override
	public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
	{
		// eUC_BookclipExist comes from the duplicate-name warning dialog built in addBookMark.
		switch (a_eCommand) {
            case eUC_BookclipExist:
                showSoftInput();
                break;
            case eUC_ProgressCancel:
                FmWebStorageAccount.cancelAccountOperation( getActivity() );
                FmWebStorageAccount.cancelLogin();
                break;
		}
	}

	private class BookmarkAdapter extends BaseAdapter implements OnKeyListener
	{
		/**
		 * Names mirrored from the core. They are sorted by collator when loaded, while items added
		 * later are appended at the end.
		 */
		private ArrayList<BookmarkItem> mBookmarkItems;

		public BookmarkAdapter()
		{
			mBookmarkItems = new ArrayList<BookmarkItem>();

			CoCoreFunctionInterface oCoreInterface = CoCoreFunctionInterface.getInstance();
			final ArrayList<String> oBookclipList  =  oCoreInterface.getBookClipList();
			for (String strBookmark:oBookclipList)
			{
				mBookmarkItems.add(new BookmarkItem( strBookmark ));
			}
			Collections.sort( mBookmarkItems, sDisplayNameComparator );
		}

		/**
		 * Rebuilds the list from the core and sorts it. The caller must notify the adapter, as the
		 * fragment's updateBookmarkItem does.
		 */
		public void updateBookmarkItem()
		{
			mBookmarkItems.clear();
			CoCoreFunctionInterface oCoreInterface = CoCoreFunctionInterface.getInstance();
			final ArrayList<String> oBookclipList  =  oCoreInterface.getBookClipList();
			for (String strBookmark:oBookclipList)
			{
				mBookmarkItems.add(new BookmarkItem( strBookmark ));
			}
			Collections.sort( mBookmarkItems, sDisplayNameComparator );
		}

		@Override
		public int getCount()
		{
			return mBookmarkItems.size();
		}

		@Override
		public Object getItem( int position )
		{
			return mBookmarkItems.get(position);
		}

		@Override
		public long getItemId( int position )
		{
			// The item id is just the position.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// Rows are recycled, so the tags and listeners are reset on every bind so that a
			// reused row carries its current position.
			View view = convertView;
			if( view == null )
			{
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				view = inflater.inflate(R.layout.bookmark_list_item, parent, false );
			}

			final BookmarkItem oBookmark = mBookmarkItems.get(position);
			final int nBookmarkIndex = position;

			TextView nameView = (TextView)view.findViewById( R.id.name );
			nameView.setText( oBookmark.m_strName );

			ViewGroup nameLayout = (ViewGroup)view.findViewById( R.id.namelayout );
			nameLayout.setTag(position);
			nameLayout.setOnKeyListener(this);
			nameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyBookmark( (Integer)v.getTag());
					closeFragment();
				}
			});

			ImageButton deleteButton = (ImageButton) view.findViewById( R.id.delete_button );
			// Delete buttons are hidden and unfocusable in view mode 1.
			if(((UxWordEditorActivity)getActivity()).getViewMode() == 1)
			{
				deleteButton.setVisibility(View.GONE);
				deleteButton.setFocusable(false);
			}
			else
			{
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setFocusable(true);
			}

			deleteButton.setTag( position );
			deleteButton.setContentDescription(getActivity().getString(R.string.string_contextmenu_object_delete));
			deleteButton.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					removeBookMark( nBookmarkIndex );
				}
			} );
			deleteButton.setOnKeyListener(this);
			return view;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// Releasing forward-delete on a row or a delete button removes that row's bookmark,
			// but only in view mode 0. It returns false, so the key event keeps propagating.
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				switch (keyCode)
				{
					case KeyEvent.KEYCODE_FORWARD_DEL:
					{
						if(((UxWordEditorActivity)getActivity()).getViewMode() == 0)
						{
							// The tag is the row position set in getView.
							int nDelIndex = (Integer)v.getTag();
							if( nDelIndex != -1 )
								removeBookMark( nDelIndex );
						}
					}
					break;
				}
			}
			return false;

		}
	}

	private class BookmarkItem
	{
		public String m_strName;

		public BookmarkItem( String a_strName )
		{
			m_strName = a_strName;
		}
	}

	/**
	 * Mode 0 shows the add section and mode 1 hides it; other values change nothing. The null
	 * check covers calls made before the view is built.
	 */
	public void modeChange(int EV_VIEW_MODE)
	{
		if(mBookmarkLayout != null)
		{
			if(EV_VIEW_MODE ==  0)
			{
				mBookmarkLayout.setVisibility(View.VISIBLE);
			}
			else if(EV_VIEW_MODE == 1)
			{
				mBookmarkLayout.setVisibility(View.GONE);
			}
		}
	}

	private void onToastMessage( String strMsg )
	{
		if( null == m_ToastMsg )
		{
			m_ToastMsg = Toast.makeText( getActivity(), strMsg, Toast.LENGTH_LONG );
		}
		m_ToastMsg.show();
	}

	/**
	 * Reloads the bookmarks from the core and redraws the list, and does nothing before
	 * onViewCreated has built the adapter.
	 */
	public void updateBookmarkItem()
	{
		if(mBookmarkAdapter != null)
		{
			mBookmarkAdapter.updateBookmarkItem();
			mBookmarkAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A Collator for the default locale, so names sort by locale rules rather than raw character
	 * codes.
	 */
	private final Comparator<BookmarkItem> sDisplayNameComparator = new Comparator<BookmarkItem>() {
		private final Collator collator = Collator.getInstance();
		@Override
		public int compare(BookmarkItem map1, BookmarkItem map2)
		{
			return collator.compare(map1.m_strName, map2.m_strName);
		}
	};

	/**
	 * Waits 100 ms on a Handler for the calling thread, then runs on the UI thread. The activity
	 * is captured at call time, and nothing runs if it was null.
	 */
	public void showIme(final View view)
	{
		final UxWordEditorActivity activity = (UxWordEditorActivity) getActivity();
		Handler nHandler = new Handler();
		nHandler.postDelayed(new Runnable()
		{
			@Override
			public void run() {
				if(activity != null)
				{
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// only show the soft keyboard when no hardware keyboard is present
							int keyboard = activity.getResources().getConfiguration().keyboard;
							if(keyboard == Configuration.KEYBOARD_NOKEYS) {
								Utils.showIme(activity, view);
							}
						}
					});
				}
			}
		}, 100);
	}
}
