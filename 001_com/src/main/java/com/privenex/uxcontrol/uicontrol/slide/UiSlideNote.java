/*
 * Manages the slide editor's notes panel: a toggle button that opens a multi-line note editor, and
 * the cycle that moves note text between that editor and the core engine. createView must run
 * before any other method, because it builds every view the rest of the class uses. Opening goes
 * through showSlideNote, which attaches the note view and calls setCurrentPage; that saves any
 * pending edit and posts a delayed message whose handler loads the page's note. Closing posts
 * another delayed message whose handler hides the keyboard and calls show(true), which saves the
 * note and detaches the view. Notes longer than 1024 characters are shown cut short with a
 * trailing ellipsis, and a text watcher tracks whether the user has really changed the text.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.customwidget.OnKeyPreImeListener;
import com.privenex.uxcontrol.customwidget.PreImeEditText;

public class UiSlideNote implements View.OnClickListener{
	
	private final String TAG = "UiSlideNote";


	/**
	 * Message codes for m_oHandler: one loads the note of a newly selected page, the other
	 * finishes closing the panel.
	 */
	private  final int MSG_CHANGE_SLIDENOTE = 1;
	private  final int MSG_CLOSE_SLIDENOTE = 2;

	/**
	 * Maximum note length kept by the editor; longer notes are cut to this size on load, and
	 * typing past it is undone in afterTextChanged.
	 */
	private final int SLIDENOTE_LIMITATION_LENGTH = 1024;
	
	/**
	 * Local page index of the loaded note; the core's page index is one greater, so calls to the
	 * core pass this value plus one. -1 means no note is loaded, which makes
	 * checkSlideNoteBtnState do nothing.
	 */
	private int m_nCurrentPageIndex = -1;
	/**
	 * The note text as last loaded or saved, capped at 1024 characters; m_DisplayString is what
	 * was put in the editor and differs only when an ellipsis replaced the tail.
	 */
	private String m_CurrentSlideNoteString;
	private String m_DisplayString;
	/**
	 * Set by the text watcher when the user changes the text; saveCurrentSlideNote writes to the
	 * core only while it is true, and each load clears it.
	 */
	private boolean mIsModified  = false;

	private String ABBREVIATION = "...";
	private UxSlideEditorActivity			mSlideActivity;
	private CoCoreFunctionInterface		m_oCoreInterface;
	private ImageButton						mIbSlideNote;
	private LinearLayout					mLlSlideNoteIsolate;
	private PreImeEditText						mEtSlideNote;

	FrameLayout                                     oSlideNoteBtnLayout;
	LinearLayout									oSlideNoteCloseBtnLayout;
	
	private InputMethodManager			m_oImm;
	private View							mSlideNoteView;
	
	private Toast m_oToast = null;	
	private GestureDetector mGestureDetector;
	/**
	 * When true, closing the panel in portrait shows the thumbnail panel again; changed through
	 * setThumbnailOverNote.
	 */
	private boolean thumbnailOverNote = true;
	
	
	public UiSlideNote(UxSlideEditorActivity a_oActivity)
	{
		mSlideActivity = a_oActivity;
		m_oCoreInterface = mSlideActivity.getCoreInterface();
	}

	public void createView()
	{
		CoLog.d(TAG, "createView");

		mIbSlideNote = new ImageButton(mSlideActivity);
		mIbSlideNote.setContentDescription(mSlideActivity.getApplicationContext().getString(R.string.string_slideeditor_mainmenu_view_slide_note));
		mIbSlideNote.setBackgroundResource(R.drawable.slide_slide_note01_selector);
		mIbSlideNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// While the horizontal thumbnail panel is visible, it is hidden first and showing
				// the note is posted to a later pass of the message loop; mSlideNoteCheck stays
				// false until the note actually opens.
				if(mSlideActivity.isSlideHPanelVisible()){
					mSlideActivity.mSlideNoteCheck = false;
					mSlideActivity.hideThumbnailPanelbySlideNote();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							mSlideActivity.mSlideNoteCheck = true;
							showSlideNote();
							mSlideActivity.onPrepareOptionsMenu(mSlideActivity.getMenu());
						}
					});
				}else{
					mSlideActivity.mSlideNoteCheck = true;
					showSlideNote();
					mSlideActivity.onPrepareOptionsMenu(mSlideActivity.getMenu());
				}
			}
		});

		/* ViewStub -> FrameLayout */
		ViewStub stub = (ViewStub) mSlideActivity.findViewById(R.id.stub_slide_note_btn);
		// Once inflated, the stub is no longer found by its id, so it is inflated only on the
		// first call.
		if (stub != null) stub.inflate();


		oSlideNoteBtnLayout = (FrameLayout)mSlideActivity.findViewById(R.id.UiSlideNoteBtn);
		oSlideNoteBtnLayout.setBackgroundResource(R.drawable.edit_view_mode_selector);
		FrameLayout.LayoutParams oBtnParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		oSlideNoteBtnLayout.addView(mIbSlideNote, oBtnParams);
		oSlideNoteBtnLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bRet = false;
				// Only key-down events are consumed; this flag starts true, so every key-down is
				// consumed unless a case below clears it.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					bRet = true;
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							// In portrait the thumbnails are in the horizontal panel, so focus
							// goes to that panel's close button; in landscape it goes to the
							// vertical panel's close button.
							if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
								mSlideActivity.getThumbnailHorizontalPanel().getSlideManageCloseButton().requestFocus();
							else
								mSlideActivity.getThumbnailPanel().getSlideManageCloseButton().requestFocus();
							v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
							break;
						case KeyEvent.KEYCODE_DPAD_UP:
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							// Down is consumed only in view mode 1, and focus moves to the
							// thumbnail list only in portrait; in other modes the event is passed
							// on.
							if(mSlideActivity.getViewMode() == 1)
							{
								if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
								{
									View sListView = mSlideActivity.getThumbnailHorizontalPanel().getListControl().getNativeView();
									sListView.requestFocus();	/* send the slideshow thumbnail list */
								} 
							}
							else
								bRet = false;
							break;
						case KeyEvent.KEYCODE_ENTER:
							// Enter opens the note as a click would, then makes the button layout
							// unfocusable so focus can move to the note's close button.
							mIbSlideNote.performClick();
							oSlideNoteBtnLayout.setFocusable(false);
							View oSlideNoteCloseBtn = mSlideNoteView.findViewById(R.id.slidenote_close_btn);
							oSlideNoteCloseBtn.requestFocus();
							break;
						default:
							bRet = false;
							break;
					}
				}
				return bRet;
			}
		});

		ViewStub stub1 = (ViewStub) mSlideActivity.findViewById(R.id.stub_slide_note_isolate_view);
		if (stub1 != null) stub1.inflate();

		mLlSlideNoteIsolate = (LinearLayout)mSlideActivity.findViewById(R.id.UiSlideNoteIsolateView);
		mSlideNoteView = mSlideActivity.getLayoutInflater().inflate(R.layout.frame_normal_slide_slidenoteview, null);
		mEtSlideNote = (PreImeEditText)mSlideNoteView.findViewById(R.id.edittext_slidenote_view);

		mEtSlideNote.setSingleLine(false);
		setEditCommonProperties(mEtSlideNote);		
		
		mEtSlideNote.setEnabled(true);		
		
		if(mSlideActivity.m_bPassword){
			mEtSlideNote.setFocusableInTouchMode(false);
			mEtSlideNote.setFocusable(false);
		}	

		oSlideNoteCloseBtnLayout = (LinearLayout) mSlideNoteView.findViewById(R.id.slidenote_close_btn);
		oSlideNoteCloseBtnLayout.setOnClickListener(this);
		oSlideNoteCloseBtnLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bRet = false;
				// Left moves focus into the note editor and up moves it to the thumbnail panel's
				// close button; other keys are left unconsumed.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							mEtSlideNote.requestFocus();
							v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
							bRet = true;
							break;
						case KeyEvent.KEYCODE_DPAD_UP:
							if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
								mSlideActivity.getThumbnailHorizontalPanel().getSlideManageCloseButton().requestFocus();
							}
							else{
								mSlideActivity.getThumbnailPanel().getSlideManageCloseButton().requestFocus();
							}
							v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
							bRet = true;
							break;
					}
				}
				return bRet;
			}
		});
		
		/* keep the current selection on double tap and long press */
		mGestureDetector = new GestureDetector(mSlideActivity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap( MotionEvent e ) { 
				// Double tap and long press both read the selection, request a layout of the slide
				// surface and then put the same selection back, so the relayout does not lose it.
				int Start = mEtSlideNote.getSelectionStart();
				int End = mEtSlideNote.getSelectionEnd();
				mSlideActivity.getSurfaceView().requestLayout();
				mEtSlideNote.setSelection(Start, End);

				return false;
			}		

			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
				
				int Start = mEtSlideNote.getSelectionStart();
				int End = mEtSlideNote.getSelectionEnd();
				mSlideActivity.getSurfaceView().requestLayout();
				mEtSlideNote.setSelection(Start, End);
			}	
		});
		
		mEtSlideNote.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The gesture detector's result decides whether the touch is consumed; onDoubleTap
				// returns false, so the editor still handles the tap itself.
				return mGestureDetector.onTouchEvent(event);
			}
		});		

		mEtSlideNote.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					
					// A plain Tab moves focus from the editor to the close button instead of
					// inserting a tab; with Ctrl, Shift or Alt held it is passed on.
					if(keycode == KeyEvent.KEYCODE_TAB){
						if(event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed())
						return false;
						else{
							View v;
							v = mSlideNoteView.findViewById(R.id.slidenote_close_btn);
							if(v != null)
								v.requestFocus();
							return true;
						}
					}else if(keycode == KeyEvent.KEYCODE_DPAD_UP){
						// Up is consumed in both orientations, but focus moves to the thumbnail
						// close button only in portrait.
						if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							View sListView = mSlideActivity.getThumbnailHorizontalPanel().getSlideManageCloseButton();

							sListView.requestFocus();
						}
						
							return true;
					}else if(keycode == KeyEvent.KEYCODE_DPAD_DOWN){
						return true;
					}else if(keycode == KeyEvent.KEYCODE_DPAD_LEFT){
						// Left is consumed in portrait, keeping focus in the editor, and passed on
						// in landscape.
						if(mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
							return true;
						else
							return false;
					}
				}
				return false;
			}

		});
		
		mEtSlideNote.setOnKeyPreImeListener(new OnKeyPreImeListener() {

			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				
				/* modifier flags: alt 2, ctrl 1, shift 4 */
				if (mSlideActivity.processCommonShortcutKey(mEtSlideNote , event.getAction(), (event.isAltPressed() ? 2 : 0) 
						| (event.isCtrlPressed() ? 1 : 0) 
						| (event.isShiftPressed() ? 4 : 0) , keyCode, true)){
					return true;
				}
				return false;
			}
			
		});

		// 화면 사이즈 변경시 background selector 를 적용하기 위함
		changeOrientation();
	}

	public void setEditCommonProperties(EditText a_oSlideNoteEditText)
	{		
		CoLog.d(TAG, "setEditCommonProperties");

		if (a_oSlideNoteEditText != null) {
			// 동일 Property 설정을 함수로 정의
			a_oSlideNoteEditText.setVerticalScrollBarEnabled(true);
			a_oSlideNoteEditText.setImeOptions(268435462);

			// ImeOptions 에 IME_ACTION_DONE 을 설정한다
			int nImeOptions = a_oSlideNoteEditText.getImeOptions();
			// Clearing these bits and then setting them leaves them set whatever the earlier
			// options held.
			nImeOptions &= ~6;
			nImeOptions |= 6;
			a_oSlideNoteEditText.setImeOptions(nImeOptions);

			a_oSlideNoteEditText.setSingleLine(false);
			a_oSlideNoteEditText.setLineSpacing(4.0f, 1.0f);
			// The filter lets one character beyond the limit in, so afterTextChanged sees length
			// 1025, shows the toast and removes that character.
			a_oSlideNoteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(SLIDENOTE_LIMITATION_LENGTH + 1) });
			a_oSlideNoteEditText.addTextChangedListener(new TextWatcher() {
				// Starts true and becomes false once the user edits the full-length,
				// ellipsis-ending display text; nothing here sets it back to true.
				boolean keepAbbreviation = true;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A change that leaves the text ending in the ellipsis does not count as an
					// edit, so text loaded in its shortened form is not marked as modified.
					if(!s.toString().endsWith(ABBREVIATION)){
						mIsModified = true;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Only fires when the text is exactly 1024 characters, is the abbreviated
					// display string, and the change alters its length or replaces characters.
					if( s.length() == SLIDENOTE_LIMITATION_LENGTH && count != after )
					{
						if(s.toString().equals(m_DisplayString) &&
								s.toString().endsWith(ABBREVIATION)){
							keepAbbreviation = false;
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					if ( s.length() > SLIDENOTE_LIMITATION_LENGTH)
					{
						// One toast is reused; if it is already on screen it is cancelled and
						// shown again, so repeated overflows restart it instead of queuing more.
						if ( m_oToast == null ) {
							m_oToast= Toast.makeText( mSlideActivity, mSlideActivity.getResources().  getString( R.string.string_slidenote_max_length, SLIDENOTE_LIMITATION_LENGTH ), Toast.LENGTH_SHORT ); 
						} else if ( m_oToast.getView().isShown() ){
							m_oToast.cancel();
						}
						m_oToast.show();

						// Removes the character just before the cursor, which is the one that
						// pushed the length over the limit when typing at the cursor.
						int mSelectPos = a_oSlideNoteEditText.getSelectionEnd();
						if ( mSelectPos > 0 ) {
							s.delete( mSelectPos - 1, mSelectPos );
						}
					}
					
					// When the user edits abbreviated text and it still ends with the ellipsis,
					// the three ellipsis characters are stripped and the result becomes both the
					// stored and the displayed note. With 1024 characters this gives 1021. setText
					// calls this watcher again, but mIsModified is now true so this branch does
					// not repeat.
					if(!mIsModified && !keepAbbreviation)
					{
						mIsModified = true;
						int nLen = s.length() - ABBREVIATION.length();
						if(nLen < 0)
							m_CurrentSlideNoteString = m_DisplayString = "";
						else
							m_CurrentSlideNoteString = m_DisplayString = s.toString().substring(0, s.length() - ABBREVIATION.length());
						mEtSlideNote.setText(m_DisplayString);
					}
				}
			});
		}
	}
	
	public void setSlidenoteEditable( boolean a_bEditable )
	{
		CoLog.d(TAG, "setSlidenoteEditable");

		// Reset the current page index when not editable.
		if (a_bEditable == false) {
			// With the index at -1, checkSlideNoteBtnState stops updating the button, and the next
			// setCurrentPage call with any index of 0 or more takes the delayed-load path.
			m_nCurrentPageIndex = -1;
		}
	}

	/**
	 * 화면 사이즈 변경시 background selector 를 적용하기 위함
	 */
	public void changeOrientation()
	{
		CoLog.d(TAG, "changeOrientation");

		LinearLayout oSlideNoteVeiw = (LinearLayout)mSlideNoteView.findViewById(R.id.frame_slide_slidenoteview);
		if (oSlideNoteVeiw != null) {			
				// Applied again on each showSlideNote call and whenever the owner calls this after
				// a screen size change; nothing changes if the note layout is not found.
				mEtSlideNote.setMinHeight(mSlideActivity.getResources().getDimensionPixelSize(R.dimen.slide_slidenote_text_maxheight));
			oSlideNoteVeiw.setBackgroundDrawable(mSlideActivity.getResources().getDrawable(R.drawable.slide_note_bg));
		}
	}


	public void show(boolean a_isShow)
	{		
		if (a_isShow)
		{
			updateEnable();
			mIbSlideNote.setVisibility(View.VISIBLE);
			// Showing the button saves any pending note edit first, so the button's icon reflects
			// the saved text.
			saveCurrentSlideNote();
			checkSlideNoteBtnState();
		}
		else
		{
			mIbSlideNote.setVisibility(View.GONE);
		}
		// Both branches hide the note view and detach it from the isolate container, but only if
		// it is that container's first child.
		mSlideNoteView.setVisibility(View.GONE);
		if (mLlSlideNoteIsolate.getChildCount() > 0 && mLlSlideNoteIsolate.getChildAt(0) == mSlideNoteView)
		{
			mLlSlideNoteIsolate.removeView(mSlideNoteView);
		}
	}

	public void updateEnable()
	{
		// View mode 1 makes the note read-only; any other mode makes it editable.
		if (mSlideActivity.getViewMode() == 1)
		{
			mEtSlideNote.setEnabled(false);
		}
		else
		{
			mEtSlideNote.setEnabled(true);
		}
	}

	public void checkSlideNoteBtnState()
	{
		CoLog.d(TAG, "checkSlideNoteBtnState");

		if (m_nCurrentPageIndex >= 0)
		{
			// The "has note" icon needs a non-empty stored string and a non-null note from the
			// core for its current page; otherwise the plain icon is used.
			if ( m_CurrentSlideNoteString != null && m_oCoreInterface.getSlideNote(m_oCoreInterface.getCurrentPageIndex()) != null
					&& m_CurrentSlideNoteString.length() > 0 )
			{
				mIbSlideNote.setBackgroundResource(R.drawable.slide_slide_note02_selector);
			}
			else
			{
				mIbSlideNote.setBackgroundResource(R.drawable.slide_slide_note01_selector);
			}
		}
	}

	public boolean isNoteVisible()
	{
		CoLog.d(TAG, "isNoteVisible");

		boolean isVisible = false;
		if (mSlideNoteView != null)
		{
			isVisible |= (mSlideNoteView.getVisibility() == View.VISIBLE);
		}
		return isVisible;
	}

	/*
	 * Saves the current note and loads the note of the given page with a delayed message.
	 */
	public void setCurrentPage(int nIndex)
	{
		CoLog.d(TAG, "setCurrentPage");

		// Saving uses the old index, so the edit is written to the page it was typed on before the
		// new page is loaded.
		saveCurrentSlideNote();
		checkSlideNoteBtnState();

		if (nIndex < 0)
		{
			// A negative index means no page: the editor is cleared if visible, and the stored
			// index and strings stay as they were.
			if (mEtSlideNote.getVisibility() == View.VISIBLE)
				mEtSlideNote.setText("");
		}
		else if (nIndex == m_nCurrentPageIndex)
		{
			// Reselecting the loaded page just restores the display text, discarding any edit the
			// save above did not keep.
			mEtSlideNote.setText(m_DisplayString);
		}
		else
		{
			// A different page is loaded 300 ms later by MSG_CHANGE_SLIDENOTE; rapid page changes
			// each queue their own message.
			Utils.sendUserMessageDelayed(m_oHandler, MSG_CHANGE_SLIDENOTE, "nIndex", nIndex, 300);
		}
	}	

	/*
	 * This function is only note saving. Callers are setCurrentPage, show
	 */
	public void saveCurrentSlideNote()
	{		
		CoLog.d(TAG, "saveCurrentSlideNote");

		if (mIsModified)
		{
			String szCurNote = m_CurrentSlideNoteString;
			String szNewNote = null;
			EditText oEditText = mEtSlideNote;
			if (oEditText.getText() != null)
			{
				szNewNote = oEditText.getText().toString();

				// An over-long editor text is cut to one less than the limit: 1025 characters are
				// saved as the first 1023.
				if (szNewNote.length() > SLIDENOTE_LIMITATION_LENGTH)
				{
					szNewNote = szNewNote.substring(0, SLIDENOTE_LIMITATION_LENGTH - 1);
				}
			}

			// With no stored note yet, only non-empty text is written; an empty editor leaves the
			// core unchanged.
			if (szCurNote == null)
			{
				// 페이지를 처음 열고 입력을 한 경우
				if (szNewNote != null && szNewNote.length() > 0)
				{
					m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, szNewNote);					
					m_CurrentSlideNoteString = szNewNote;					
					m_DisplayString = szNewNote;					
				}
			}
			else
			{
				// 원래 텍스트가 있어서 첫줄 삭제를 하던지 변경을 한 경우
				if (szNewNote != null && !szCurNote.equals(szNewNote))
				{
					// Clearing a note that had text sends null to the core and resets both strings
					// to empty.
					if (szNewNote.length() > 0)
					{
						m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, szNewNote);						
						m_CurrentSlideNoteString = szNewNote;						
						m_DisplayString = szNewNote;
					}
					else
					{
						m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, null);						
						m_CurrentSlideNoteString = "";						
						m_DisplayString = "";						
					}
				}
			}
			// The editor is refilled from the stored string, so text not saved is replaced.
			oEditText.setText(m_CurrentSlideNoteString);
		}
	}

	public void showSlideNote()
	{
		CoLog.d(TAG, "showSlideNote");

		mIbSlideNote.setVisibility(View.GONE);

		// Every child of the isolate container is removed first, so the note view is its only
		// child afterwards.
		mLlSlideNoteIsolate.removeAllViews();
		LinearLayout.LayoutParams oIsolateViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mSlideActivity.getResources().getDimensionPixelSize(R.dimen.slide_slidenote_maxheight) );
		mLlSlideNoteIsolate.addView(mSlideNoteView, oIsolateViewParams);

		changeOrientation();
		mSlideNoteView.setVisibility(View.VISIBLE);
		// The core's one-based page index is shifted down to the local index that setCurrentPage
		// and the handler expect.
		setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
		
	}
	
	public void closeSlideNote()
	{
		Message msg = m_oHandler.obtainMessage();
		msg.what = MSG_CLOSE_SLIDENOTE;
		// The close work runs 100 ms later through MSG_CLOSE_SLIDENOTE rather than in the click
		// callback.
		m_oHandler.sendMessageDelayed(msg, 100);
		
	}
	
	public boolean isFocused()
	{
		return mEtSlideNote.isFocused();
	}
	
	public EditText getSlideNoteEdit()
	{
		return mEtSlideNote;
	}

	public void reLoadSlidenote()
	{					
		CoLog.d(TAG, "reLoadSlidenote");

		// Unlike setCurrentPage, this reads the core's current page at once, passes that index
		// straight to getSlideNote, and stores it minus one as the local index.
		int nIndex = m_oCoreInterface.getCurrentPageIndex();
		m_CurrentSlideNoteString = m_oCoreInterface.getSlideNote(nIndex);		
		
		EditText oEditText = mEtSlideNote;

		if(m_CurrentSlideNoteString != null)
		{
			if (m_CurrentSlideNoteString.length() > SLIDENOTE_LIMITATION_LENGTH)
			{
				// A note over 1024 characters is stored as its first 1024 and shown as the first
				// 1021 plus "...", 1024 characters in all; for example, a 1500-character note is
				// shown as 1021 characters followed by the ellipsis.
				m_CurrentSlideNoteString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH);					
				m_DisplayString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH - 3);
				m_DisplayString = m_DisplayString + ABBREVIATION;
				oEditText.setText(m_DisplayString);
			}
			else
			{					
				m_DisplayString = m_CurrentSlideNoteString.substring(0);
				oEditText.setText(m_DisplayString);
			}
		}
		else
		{
			m_CurrentSlideNoteString = "";				
			m_DisplayString = "";
			oEditText.setText(m_DisplayString);
		}

		m_nCurrentPageIndex = nIndex - 1;
		checkSlideNoteBtnState();	
		// Cleared last, because the setText calls above trigger the text watcher, which may set it
		// to true.
		mIsModified = false;
	}
	
	@Override
	public void onClick(View paramView)
	{
		int nId = paramView.getId();
		if( nId == R.id.slidenote_close_btn )
		{
			mSlideActivity.mSlideNoteCheck = false;
			closeSlideNote();
		}
	}
	
	private Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_CHANGE_SLIDENOTE:
				{
					CoLog.d(TAG,"MSG_CHANGE_SLIDENOTE");
					Bundle oBundle = msg.getData();
					if (oBundle != null)
					{
						// The message carries the local index; the core is asked for the note at
						// that index plus one.
						int nIndex = oBundle.getInt("nIndex");						
						TextView oEditText = mEtSlideNote;
						m_CurrentSlideNoteString = m_oCoreInterface.getSlideNote(nIndex + 1);						
						if(m_CurrentSlideNoteString != null)
						{
							if (m_CurrentSlideNoteString.length() > SLIDENOTE_LIMITATION_LENGTH)
							{
								m_CurrentSlideNoteString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH);								
								m_DisplayString = m_CurrentSlideNoteString.substring(0, SLIDENOTE_LIMITATION_LENGTH - 3);
								m_DisplayString = m_DisplayString + ABBREVIATION;
								oEditText.setText(m_DisplayString);
							}
							else
							{								
								m_DisplayString = m_CurrentSlideNoteString.substring(0);
								oEditText.setText(m_DisplayString);
							}
						}
						else
						{
							m_CurrentSlideNoteString = "";
							m_DisplayString = "";
							oEditText.setText(m_DisplayString);
						}

						if (m_CurrentSlideNoteString != null && m_CurrentSlideNoteString.length() > 0) 
						{
							// The cursor goes to the end of the loaded text, capped at 1024, which
							// is also the length of an abbreviated display string.
							int cursorPos = Math.min(m_CurrentSlideNoteString.length(), SLIDENOTE_LIMITATION_LENGTH);
							mEtSlideNote.setSelection(cursorPos, cursorPos);
						}	
						// The button state is checked before the index is updated, so it is gated
						// on the previous page's index.
						checkSlideNoteBtnState();
						m_nCurrentPageIndex = nIndex;
						mIsModified = false;
					}
					break;
				}
				case MSG_CLOSE_SLIDENOTE:
				{
					CoLog.d(TAG,"MSG_CLOSE_SLIDENOTE");
					if (mEtSlideNote != null)
						Utils.hideIme(mSlideActivity, mEtSlideNote.getWindowToken());
					// show(true) saves any pending edit, restores the toggle button and detaches
					// the note view.
					show(true);
					
					mSlideActivity.mSlideNoteCheck = false;
					mSlideActivity.onPrepareOptionsMenu(mSlideActivity.getMenu());
					
					// 썸네일이 상단으로 오는 버전의 경우
					if ( thumbnailOverNote && mSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
						mSlideActivity.showThumbnailpanelbySlideNote();
					}
					break;
				}
			}
		}
	};

	public void requestFocus()
	{
		if(mEtSlideNote != null)
			mEtSlideNote.requestFocus();
	}
	
	public void setThumbnailOverNote( boolean overNote ) {
		thumbnailOverNote = overNote;
	}	
	
	public void onLocaleChange() {
		// Sets the button's accessibility text again from the string resource, so it follows the
		// new locale.
		mIbSlideNote.setContentDescription(mSlideActivity.getApplicationContext().getString(R.string.string_slideeditor_mainmenu_view_slide_note));
	}

	public FrameLayout getSlideNoteButton(){
		return oSlideNoteBtnLayout;
	}

	public LinearLayout getSlideNoteCloseBtn(){
		return oSlideNoteCloseBtnLayout;
	}

}
