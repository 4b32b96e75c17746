/*
 * Shows the memos of a word document as a list backed by a WordMemo model. The user can select a
 * memo, edit it, add and delete memos, and a listener is told when the panel starts or closes.
 * m_nFocusedIndex holds the selected list position and is kept in step with the list's checked
 * item and with WordMemo's focus. Edit mode turns on when an already selected row is tapped again,
 * when Enter is pressed, or through editMemo. It turns off when another row is picked or
 * commitText runs. addMemo only creates a memo and records its ID; refreshMemoData later refreshes
 * the list and scrolls to that memo. Several steps are posted with a delay so they run after the
 * list has laid out its rows.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;

public class UiWordMemoFragment extends IWordMemoFragment {

	/**
	 * A list position, not a memo ID, where -1 means no memo is selected. Because enableEditMode
	 * only reaches on-screen rows, it works against the visible rows.
	 */
	private int m_nFocusedIndex = -1;
	/**
	 * The ID returned by the last addMemo, kept until refreshMemoData turns it into a position. It
	 * is -1 when nothing is pending.
	 */
	private int m_nAddedID = -1;
	protected WordMemoListAdapter mAdapter;
	protected WordMemo mWordMemo;
	private View mView;
	protected OnWordMemoEventListener	mOnWordMemoEventListener;
	
	public int getfocusedindex()
	{
		return this.m_nFocusedIndex;
	}

	
	/**
	 * 메모 리스트 프레그먼트 객체를 반환한다. 
	 * @return	메모 리스트 객체. 
	 */	
	public static UiWordMemoFragment newInstance() {
		UiWordMemoFragment memolistfragment = new UiWordMemoFragment();
		return memolistfragment;
	}
	
	public UiWordMemoFragment()
	{
		// The model is created in the constructor, so methods that check it for null find it even
		// before a view exists.
		mWordMemo = new WordMemo();
	}
	
	/**
	 * 메모 이벤트 리스너를 설정한다. 
	 */
	@Override
	public void setOnWordMemoEventListener(OnWordMemoEventListener listener)
	{
		mOnWordMemoEventListener = listener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		((ViewGroup)mView).removeAllViews();
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with mWordMemo.show() in onViewCreated.
		mWordMemo.hide();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if(mOnWordMemoEventListener != null)
		{// 프래그먼트가 추가될 때  이벤트를 날린다.
			// onStart runs each time the fragment starts again, for example after the activity
			// returns to the foreground, so the listener can receive onAttached more than once.
			mOnWordMemoEventListener.onAttached();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView	= inflater.inflate( R.layout.frame_panel_memo_list, container, false);
		ImageButton ibClose = (ImageButton)mView.findViewById(R.id.popup_close);
		ibClose.setOnClickListener(this);

		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {	
		// Single-choice mode makes the checked position the selected memo, and the key listener
		// reads it as that.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		mAdapter = new WordMemoListAdapter(this, R.layout.frame_listcontrol_wordmemo_listitem, mWordMemo);
		getListView().setAdapter( mAdapter );

		showEmptyView(isEmpty());
				
		mWordMemo.show();
	}
	
	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		
		if (viewId == R.id.ib_memo_delete )
		{
			// The delete button's tag holds the row's list position. It is converted to a memo ID
			// because deleteMemo works with IDs.
			int id = mWordMemo.indexToID((Integer)view.getTag());
			deleteMemo(id);
		}
		else if (viewId == R.id.popup_close)
		{
			closeFragment();
		}

		// After any click, the focused row's editor gets onBackPressed to end editing. Example:
		// focused index 12 with first visible position 10 gives child 2. If the row is off screen
		// or nothing is focused, getChildAt returns null and this step is skipped.
		int posi = m_nFocusedIndex - getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(posi);
		
		if( v != null ) {
			DoubleTapEditText editText = (DoubleTapEditText) v.findViewById(R.id.et_memo_content);
			editText.onBackPressed();
		}
	}
	
	public void closeFragment()
	{
		// This does not remove the fragment itself; closing the panel is left to the listener.
		if(mOnWordMemoEventListener != null)
		{
			mOnWordMemoEventListener.onDetached();	// 닫기 버튼 클릭 시 프래그먼트 내려가는 이벤트 발생
			mOnWordMemoEventListener.onInitListener();
		}
	}
	
	@Override
	public void commitText()
	{
		clearFocus();
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// {{ DoubleTap Method
	
	@Override
	public void OnDoubleTap(AdapterView<?> parent, View view, int position, long id) {
	}
	
	/**
	 * This listener is not attached here; callers get it from getOnKeyListener. Only ACTION_DOWN
	 * events are handled, so key-up events return false.
	 */
	private View.OnKeyListener m_oListKeyListener = new View.OnKeyListener()
	{

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			ALog.d(">> onKey.. action=" + event.getAction() + ", focusView=" + getActivity().getCurrentFocus());
			ALog.d(">> selected pos =" + getListView().getSelectedItemPosition());
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				int pos;
				int count;
				
				switch(keyCode)
				{
				// Left and right are consumed without doing anything.
				case KeyEvent.KEYCODE_DPAD_LEFT:				
				case KeyEvent.KEYCODE_DPAD_RIGHT:				
					return true;			
					
				case KeyEvent.KEYCODE_DPAD_UP:					// 위,  아래 방향키를 누를 시 top or bottom position 으로 부터 한칸씩 움직임
					// Up moves only from position 1 or above, so position 0 stays where it is.
					// With nothing checked the position is -1 and nothing moves.
					pos = getListView().getCheckedItemPosition();
					if(pos >= 0 && pos -1 >= 0)
					{
						getListView().smoothScrollToPosition(pos - 1);							
						getListView().setItemChecked(pos -1, true);
						mWordMemo.focusByIndex(pos - 1);
						mAdapter.notifyDataSetChanged();
						
						m_nFocusedIndex = pos - 1;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					pos = getListView().getCheckedItemPosition();
					ALog.d(">> pos =" + pos);
					count = getListView().getCount();

					// Example: with 5 rows and position 4 checked, Down does nothing.
					if(pos >= 0 && pos + 1 < count)
					{
						getListView().smoothScrollToPosition(pos + 1);
						getListView().setItemChecked(pos + 1, true);
						mWordMemo.focusByIndex(pos + 1);
						mAdapter.notifyDataSetChanged();
						
						m_nFocusedIndex = pos + 1;
					}
					
					return true;
				case KeyEvent.KEYCODE_ENTER:		
					if( m_nFocusedIndex >= 0) {
						enableEditMode(m_nFocusedIndex, true);
					}
					return true;					
					
				case KeyEvent.KEYCODE_FORWARD_DEL:
					// After deleting, the row above is selected. Deleting row 3 selects row 2, and
					// deleting row 0 selects row 0, which now holds the next memo.
					pos = getListView().getCheckedItemPosition();
					if(pos >= 0)
					{
						int id = mWordMemo.indexToID(pos);
						deleteMemo(id);
						
						pos -= 1;
						
						if(pos < 0)
						{
							pos = 0;
						}
						getListView().smoothScrollToPosition(pos);
						getListView().setItemChecked(pos, true);
						mWordMemo.focusByIndex(pos);
						mAdapter.notifyDataSetChanged();
						
						m_nFocusedIndex = pos;
					}
					
					return true;					
				}
			}
			
			return false;
		}
	};
	
	public View.OnKeyListener getOnKeyListener()
	{
		return m_oListKeyListener;
	}
	
	/**
	 * Works on list positions and only on rows currently on screen; for an off-screen index it
	 * returns without changes. Disabling reverses each flag that enabling sets and ends editing
	 * through onBackPressed.
	 */
	private void enableEditMode(int index, boolean bEnable) {
		
		if( index >= 0 ) {
			int first = getListView().getFirstVisiblePosition();
			final int posi = index - first;
			
			View v = getListView().getChildAt(posi);
			if( v == null )	return;
			final DoubleTapEditText editText = (DoubleTapEditText) v.findViewById(R.id.et_memo_content);

		if( bEnable ) {
			View ibDelete = v.findViewById(R.id.ib_memo_delete);
			ibDelete.setFocusable(true);
			editText.setEnabled(true);			
			editText.setClickable(true);
			editText.setEditable(true);
	
			editText.requestFocus();
		
			
			// After 500 ms the row is looked up again by the same offset instead of reusing v. The
			// block then acts on whatever view is in that slot at that moment and reapplies the
			// edit flags.
			getListView().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getListView().requestFocus();
						View v = getListView().getChildAt(posi);
						if( v == null )	return;
						final DoubleTapEditText editText = (DoubleTapEditText) v.findViewById(R.id.et_memo_content);
						
						editText.setEnabled(true);			
						editText.setClickable(true);
						editText.setEditable(true);
						
						// If the memo is empty and there is no hardware keyboard, the text is only
						// reset. Otherwise all text is selected, so typing replaces it.
						if( editText.getText().toString().length() == 0  && getActivity().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS ) {
							editText.setText("");
						} else {
							editText.selectAll();
						}
						
						editText.requestFocus();
					}
				}, 500 );
			
			// 하드웨어 키보드가 없을 때만 소프트 키보드를 띄운다.
			if (getActivity().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS)
				Utils.showIme(getActivity(), editText);
		} else {
			View ibDelete = v.findViewById(R.id.ib_memo_delete);
			ibDelete.setFocusable(false);
			editText.setEnabled(false);
			editText.setClickable(false);
			editText.setEditable(false);
			editText.onBackPressed();
		}
		}
	}
	// }} DoubleTap Method
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	// {{ SingleTap Method
	@Override
	public void OnSingleTap(AdapterView<?> parent, View view, final int position, long id) {
		// The first tap on a row selects it and the second tap edits it. Example: with row 2
		// focused, tapping row 5 ends editing on row 2 and checks row 5. Tapping row 5 again
		// enables editing there.
		if(position >= 0 )
		{
			if( position != m_nFocusedIndex ) {
				enableEditMode(m_nFocusedIndex, false);
				
				getListView().setItemChecked(position, true);
				mWordMemo.focusByIndex(position);
				
				mAdapter.notifyDataSetChanged();
				m_nFocusedIndex = position;
				
				getListView().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view.requestFocus();						
					}
				}, 100);
			} else {
				enableEditMode(m_nFocusedIndex, true);
			}
		}
	}
	
	/****************************************
	 * @brief 	선택된 index edit mode
	 * @return	edit mode 여부
	 */	
	public boolean editMemo(int id)
	{
		boolean result = true;	
		
		///////////////////////////////////
		//	1. edit 모드 변경
		//	2. 포커스 위치 저장
		//	3. 해당 item edit 문구 표시
		//	4. 해당 item으로 scroll
		///////////////////////////////////
		
		if( mWordMemo == null || isAdded() == false || id < 0 ) {
			result = false;
		}
		else {
    		mWordMemo.focusByID(id);
    		m_nFocusedIndex = mWordMemo.IDtoIndex(id);
			
    		mAdapter.notifyDataSetChanged();
    		getListView().setItemChecked(m_nFocusedIndex, true);
    		// The scroll is posted so it runs after the data change. Edit mode waits another 300
    		// ms so the row has time to come on screen, since enableEditMode skips rows that are
    		// not visible.
    		getListView().post(new ListScrollRunnable(m_nFocusedIndex));
        	
			showEmptyView(false);
    		getListView().postDelayed(new Runnable() {						
				@Override
				public void run() {
					enableEditMode(m_nFocusedIndex, true);
				}
			}, 300);
		}
		
		return	result;
	}
	
	
	// }} SingleTap Method
	//////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////// memo add & modify & delete & close //////////////////////////////////
	
	/****************************************
	 * @brief 	메모를 추가하고 추가된 메모의 ID를 변수로 받아둔다.
	 * 			리스트 새로고침과 스크롤은 refreshMemoData()에서 처리한다.
	 * @return	추가 여부
	 */	
	@Override
	public boolean addMemo() {
		boolean result = true;
		
		if(mWordMemo == null || isAdded() == false) {
			result = false;
		}
		else {
			// The author falls back in order: the user name setting, then the document's
			// modified-by value, then the document author if that value is null or a single space.
			// If all of them are null, the memo is added with no author.
			String memoauthor = Utils.getUserName(getActivity());  //common setting
			if( memoauthor == null )
				memoauthor = CoCoreFunctionInterface.getInstance().getModifiedBy();
			if( memoauthor == null ||  memoauthor.equals(" ") )
				memoauthor = CoCoreFunctionInterface.getInstance().getAuthor();

			int nId;
			if( memoauthor == null )
        		nId = mWordMemo.add("");
			else
        		nId = mWordMemo.add("", memoauthor);
        		
        	mWordMemo.focusByID(nId);
        	// Nothing is refreshed here. refreshMemoData uses this ID to select and scroll to the
        	// new memo.
        	m_nAddedID = nId;
		}
		
		return result;
	}

	/****************************************
	 * @brief 	메모 추가 편집 완료 후 리스트 변경 사항을 적용한다.  	 
	 */
	@Override
	public boolean refreshMemoData() {
		boolean result = false;
		
		if( mWordMemo != null ) {
			mWordMemo.refreshMemoData();
	   		
	   		if(mAdapter != null) {
	   			// The adapter update is posted rather than run inline. The result is true only
	   			// when both the model and the adapter exist.
	   			new Handler().post(new Runnable() {
	   				@Override
	   				public void run() {
			   			mAdapter.changedData(mWordMemo);
	   				}
	   			});
	   			
		   		if( m_nAddedID >= 0 ) {
		   			// The pending ID is turned into a position after the model refresh, then
		   			// cleared so a later refresh does not scroll to it again.
		   			m_nFocusedIndex = mWordMemo.IDtoIndex(m_nAddedID);
		   			getListView().setItemChecked(m_nFocusedIndex, true);		
		   			getListView().post(new ListScrollRunnable(m_nFocusedIndex));
		   			
		   			m_nAddedID = -1;
		   		}
	   			
	   			//	리스트 아이템이 없을 경우, content_layou을 가린다. 
	   			showEmptyView(isEmpty());
	   			
	   			result = true;
	   		}
		}
		
   		return result;
	}
	
	/****************************************
	 * @brief 	데이터가 없는지 확인한다. 
	 */	
	@Override
	public boolean isEmpty(){
		// A missing model counts as empty, so the empty view is shown.
		if(mWordMemo == null || mWordMemo.size() <= 0) {
			return true;
		}
		return false;
	}
	
	/****************************************
	 * @brief 	모든 선택 상태가 해제된다.
	 */	
	private void clearFocus(){
		// Only edit mode is turned off; m_nFocusedIndex keeps its value.
		enableEditMode(m_nFocusedIndex, false);
	}
	
	/****************************************
	 * @brief 	특정 id의 메모를 삭제한다. 
	 * @param 	id 삭제할 id		 
	 */	
	@Override
	public void deleteMemo(int id) {
		if(mWordMemo != null && isAdded())
		{
			//1. 리스트 아이템 선택을 모두 해제한다.
			getListView().clearChoices();
			//2. 메모리스트에서 해당 id의 아이템을 삭제한다
	        mWordMemo.deleteByID(id);
	        //3. refresh view
	        mAdapter.notifyDataSetChanged();
	        
	        showEmptyView(isEmpty());
		}
	}
	
	/****************************************
	 * @brief 	현재 메모를 포커스 한다. currentIndex = 0
	 */	
	@Override
	public void activateCurrentMemo()
	{
		//해당 위치로 스크롤이 이동하도록.. 
		if( m_nFocusedIndex < 0 ) {
			// Row 0 is selected only when nothing is focused yet; if a row is already focused,
			// nothing changes.
			getListView().smoothScrollToPosition( 0 );
            getListView().setItemChecked( 0, true);
            mWordMemo.focusByIndex(0);
            mAdapter.notifyDataSetChanged();
            m_nFocusedIndex = 0;
		}
	}
	
	@Override
	public void showEmptyView(boolean empty) {
		
		// The method returns quietly if the view has not been created or the layout lacks either
		// view, so it can be called before onCreateView.
		if (mView == null)
		{
			return;
		}
		
		View treeView = mView.findViewById(R.id.tree);
		View no_contentView = mView.findViewById(R.id.no_content_layout);
		
		if (treeView == null || no_contentView == null)
		{
			return;
		}
		

		if (empty )
		{
			treeView.setVisibility(View.GONE);
			no_contentView.setVisibility(View.VISIBLE);
		} 
		else
		{
			treeView.setVisibility(View.VISIBLE);
			no_contentView.setVisibility(View.GONE);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// Classes..
	//////////////////////////////////////////////////////////////////////////////
	
	private class ListScrollRunnable implements Runnable {
		/**
		 * Holds the position captured when the runnable was posted, so later changes to
		 * m_nFocusedIndex do not affect this scroll.
		 */
		private int mScrollPosition;
		
		public ListScrollRunnable(int position) {
			mScrollPosition = position;
		}
		
		@Override
		public void run() {
			getListView().smoothScrollToPosition(mScrollPosition);
		}
	}
}
