/*
 * Binds the shared WordMemo to list rows, one memo per row, for either a UiWordMemoViewFragment or
 * a UiWordMemoFragment. getView inflates or recycles a row and keeps the row's widgets in a
 * WordMemoViewCache stored as the view tag. It then fills the row's text and a title built from
 * the author's first letter and the row number. For a UiWordMemoFragment, each row also gets that
 * fragment's key listener and a touch handler that reports taps. With a hardware keyboard, the
 * fragment's focused, editable row gives focus to its text box. Edits in a text box are written
 * back to the WordMemo at the index held in the box's tag.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;

public class WordMemoListAdapter extends BaseAdapter {

	private IWordMemoFragment mFragment      = null;
	protected LayoutInflater mLayoutInflater = null;
	/**
	 * Stays -1 until the constructor stores the row layout.
	 */
	protected int mLayoutResourceId = -1;
	
	protected WordMemo mWordMemo = null;
	
	public WordMemoListAdapter(IWordMemoFragment fragment, int layoutResourceId, WordMemo memo) {
		
		mFragment         = fragment;
		mLayoutResourceId = layoutResourceId;
		mWordMemo 		  = memo;
		
		// The fragment must already be attached to an activity, which onViewCreated satisfies.
		mLayoutInflater  =
				(LayoutInflater)mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mWordMemo.size();
	}

	@Override
	public Object getItem(int position) {
		return mWordMemo.getTextByIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift when a memo above a row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		View view;
		WordMemoViewCache cache;
		
		if (convertView == null) { //<< 아직 view가 생성되지 않았다면 (View 를 만들어서 Cache 에 넣는다.)

			view = mLayoutInflater.inflate(mLayoutResourceId, parent, false);
			cache = new WordMemoViewCache(view, mFragment);
			view.setTag(cache);
		} 
		else { //<< 이미 생성되어있다면 Cache에서 뽑아온다.

			view = convertView;
			cache = (WordMemoViewCache)view.getTag();
		}
		
		// The author is fetched before update so the title can carry its first letter.
		String author = mWordMemo.getAuthorByIndex(position);
		cache.update(position, (String)getItem(position), author);
		DoubleTapEditText edit = (DoubleTapEditText)view.findViewById(R.id.et_memo_content);
        edit.setCursorVisible(true);

        if(mFragment instanceof UiWordMemoFragment) {
            view.setOnKeyListener(((UiWordMemoFragment)mFragment).getOnKeyListener());

            // Returning true consumes every touch. Only ACTION_DOWN reports a tap, and the row's
            // cached position is passed as both position and id.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ALog.e(">> onTouch -->" + event.getAction() );
                    if( event.getAction() == MotionEvent.ACTION_DOWN )
                        mFragment.OnSingleTap((AdapterView<?>)parent, v, ((WordMemoViewCache)v.getTag()).mPosition, ((WordMemoViewCache)v.getTag()).mPosition);
                    return true;
                }
            });

            // Runs only when a hardware keyboard is reported, meaning keyboard is not
            // KEYBOARD_NOKEYS.
            if(mFragment.getActivity().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                // In the focused, editable row, the row stops being clickable and focusable and
                // drops its key listener, so keys go to the text box. All other rows become
                // focusable again and their text boxes are made non-editable.
                if(((UiWordMemoFragment)mFragment).getfocusedindex() == position && edit.isEditable() == true) {
                    view.setClickable(false);

                    view.setFocusable(false);
                    view.setFocusableInTouchMode(false);

                    view.setOnKeyListener(null);

                    edit.requestFocus();
                }
                else {
                    view.setClickable(true);
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);

                    edit.setEditable(false);
                }
            }
        }

		return view;
	}

	/**Data가 변화되었을때
	 * @param mWordMemo */
	public void changedData(WordMemo mWordMemo) {
		// Replaces the data source and redraws. Rows reread text and author in getView, so nothing
		// else has to be reset.
		this.mWordMemo = mWordMemo;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Holds one row's widgets and its current position, and is stored as the row's tag so recycled
	 * rows are rebound.
	 */
	private class WordMemoViewCache {
		
		View mMemoView = null;
		ImageButton mDeleteButton = null;
		DoubleTapEditText mContentView  = null;
		TextView mTitleView = null;
		IWordMemoFragment mFragment = null;
		public int mPosition = -1;
		
		public WordMemoViewCache(View view, IWordMemoFragment fragment) {
			
			mMemoView = view;
			mFragment = fragment;
			
			// Only a UiWordMemoFragment gets a working delete button. Its clicks go to that
			// fragment, and the tag set in update carries the row position. Making it
			// non-focusable keeps the button from taking focus away from the row.
			if(mFragment instanceof UiWordMemoFragment == true) {
				mDeleteButton = (ImageButton)view.findViewById(R.id.ib_memo_delete);
				if(mDeleteButton != null) {
					mDeleteButton.setOnClickListener(fragment);
					mDeleteButton.setFocusable(false);
				}
			}
			
			mTitleView = (TextView)view.findViewById(R.id.tv_memo_title);
			
			mContentView = null;
			mContentView = (DoubleTapEditText)view.findViewById(R.id.et_memo_content);
			
			if (mContentView != null) {
				
				// The text box starts disabled, non-focusable and non-editable, and nothing in
				// this class enables it again.
				mContentView.setFocusable(false);
				mContentView.setFocusableInTouchMode(false);
				mContentView.setEnabled(false);
				mContentView.setClickable(false);
				mContentView.setEditable(false);
 
				mContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean focus) {

						// On losing focus, the text is saved only if a memo exists at the tagged
						// index and its stored text differs.
						if (focus == false) {

							String content = ((DoubleTapEditText) view).getText().toString();
							Integer posiiton = (Integer)view.getTag();
							String beforeText = mWordMemo.getTextByIndex(posiiton);

							if ((beforeText != null) && (beforeText.equals(content) == false)) {
								mWordMemo.setContentByIndex(posiiton, content);
							}
						}
					}
				});
				/**
				 * 편집시 Text변화를 감지한다.
				 */
				mContentView.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable edit) {}

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

					// Saves on every change, with the same checks as the focus listener. Because
					// update sets the tag before calling setText, rebinding a row writes text that
					// already matches the stored memo, so nothing is written back.
					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						String content = mContentView.getText().toString();
						Integer posiiton = (Integer)mContentView.getTag();
						String beforeText = mWordMemo.getTextByIndex(posiiton);

						if ((beforeText != null) && (beforeText.equals(content) == false)) {
							mWordMemo.setContentByIndex(posiiton, content);
						}
					}
				});
			}
		}
		
		public void update(int position, String content, String author) {
			
			mPosition = position;
			
			// A row that is not activated has editing and clicking switched off.
			if (mMemoView.isActivated() == false) {
				mContentView.setEditable(false);
				mContentView.setClickable(false);
			}
			
			// Viewer mode is set for the view fragment. Otherwise long clicks are turned off as
			// well.
			if(mFragment instanceof UiWordMemoViewFragment == true) {
				mContentView.setIsViewerMode(true);				
			} else {
				mContentView.setIsViewerMode(false);
				mContentView.setLongClickable(false);				
			}
			
			/**
			 * 리스트 뷰에서 position을 알 수 있도록 Tag를 설정한다.
			 */
			mContentView.setTag(Integer.valueOf(position));
			if (mDeleteButton != null) {
			    mDeleteButton.setTag(Integer.valueOf(position));
			}
			// setText runs only when the text differs, which avoids extra TextWatcher calls on
			// rebind.
			if (mContentView.getText().toString().equals(content) == false) {
				mContentView.setText(content);
			}			
			
			// Title 이 없음으로 메모 순서와 Author 이니셜을 붙이기 위한 코드 삽입.
			if (author != null && author.length() != 0) {
				// For example, an author starting with A at position 0 gives the title A1. With a
				// null or empty author the title is left unchanged.
				String authID = new StringBuilder(author.substring(0, 1)).append(position+1).toString();
				mTitleView.setText(authID);
			}
		}
		
	}
}
