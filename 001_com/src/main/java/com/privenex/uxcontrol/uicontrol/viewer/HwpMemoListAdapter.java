/*
 * Renders each memo row, binding a string item to a locked edit field and a hidden delete button.
 * Edits are written back into the shared WordMemo by row index. getView inflates a row only when
 * none is recycled and keeps a view cache in the row's tag. update then stamps the current
 * position onto the edit field and the button, and the focus and text listeners read that tag to
 * find which memo to change. So update must run before the user edits a recycled row.
 */
package com.privenex.uxcontrol.uicontrol.viewer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;
import com.privenex.uxcontrol.uicontrol.word.WordMemo;
import com.privenex.uxcontrol.uicontrol.word.WordMemoListAdapter;

public class HwpMemoListAdapter extends WordMemoListAdapter{
	private UiHwpMemoFragment mFragment;
	
	public HwpMemoListAdapter(UiHwpMemoFragment fragment, int resource, WordMemo wordMemo) {
		super(fragment, resource, wordMemo);
		this.mFragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row already holds its cache in the tag, so findViewById runs once per row
		// view, not once per bind.
		if( convertView == null ) {
			convertView = mLayoutInflater.inflate( mLayoutResourceId, parent, false );
			HwpMemoViewCache cache = new HwpMemoViewCache(convertView, mFragment);
			convertView.setTag(cache);
		}
		
		HwpMemoViewCache cache = (HwpMemoViewCache) convertView.getTag();	

		// The item is cast to String, so every item the base adapter returns must be a string.
		cache.update(position, (String)getItem(position));
		
		return convertView;
	}
	
	private class HwpMemoViewCache {
		View mMemoView;
		ImageButton mDeleteButton;
		DoubleTapEditText mContentView;
		UiHwpMemoFragment mFragment;
		
		public HwpMemoViewCache(View memoView, UiHwpMemoFragment fragment) {
			mMemoView = memoView;
			mFragment = fragment;
			mDeleteButton = (ImageButton)memoView.findViewById(R.id.ib_memo_delete);
			// The fragment receives delete clicks; the tag set in update gives it the row
			// position.
			mDeleteButton.setOnClickListener(fragment);
			// A focusable child in a ListView row would take clicks away from the row, so the
			// button is kept non-focusable.
			mDeleteButton.setFocusable(false);
			mDeleteButton.setVisibility(View.GONE);
			mContentView = (DoubleTapEditText)memoView.findViewById(R.id.et_memo_content);
			mContentView.setEnabled(false);
			mContentView.setClickable(false);
			
			mContentView.setOnFocusChangeListener( new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus saves the text at the tagged index, then locks the field again.
					if(hasFocus == false) {
						CoLog.e("MemoDebug","onFocusChange = " + mContentView.getText());
						String content = ((DoubleTapEditText)v).getText().toString();
						Integer posiiton = (Integer)v.getTag();
						mWordMemo.setContentByIndex(posiiton, content);
						mContentView.setEnabled(false);
						mContentView.setClickable(false);
						mContentView.onBackPressed();
					}
				}
			});
			
			mContentView.addTextChangedListener( new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every keystroke writes the full text back, so the memo stays current even if
					// focus is never lost.
					String content = mContentView.getText().toString();
					Integer posiiton = (Integer)mContentView.getTag();
					
					mWordMemo.setContentByIndex(posiiton, content);
				}
			});
		}
		
		public void update(int position, String content) {
			// Rows that are not activated are forced back to read-only before rebinding.
			if(!mMemoView.isActivated()) {
				mContentView.setEditable(false);
				mContentView.setClickable(false);
				mContentView.setEditable(false);
			}
			
			mContentView.setTag(position);
			mDeleteButton.setTag(position);
			
			// Text is replaced only when the field is not editable, so a memo being edited keeps
			// the user's typing across a refresh.
			if(!mContentView.isEditable())
				mContentView.setText(content);
		}
	}
}
