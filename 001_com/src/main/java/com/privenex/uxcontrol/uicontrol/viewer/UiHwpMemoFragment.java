/*
 * Sets up a memo list with a spacer header, single-choice mode and the row adapter, and moves memo
 * focus on single or double taps. Both tap handlers shift the position past the header, clamp it
 * at zero, ask WordMemo to focus that index and redraw the rows.
 */
package com.privenex.uxcontrol.uicontrol.viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.DoubleTapListView;
import com.privenex.uxcontrol.uicontrol.word.UiWordMemoFragment;
import com.privenex.uxcontrol.uicontrol.word.WordMemo;

public class UiHwpMemoFragment extends UiWordMemoFragment {
	
	public static UiWordMemoFragment newInstance() 
	{ 
		// Returns the same new instance as newInstance_2, typed as the base fragment.
		return newInstance_2();
	}
		
	public static UiHwpMemoFragment newInstance_2() { return new UiHwpMemoFragment(); };
	
	public UiHwpMemoFragment() {};
	
	@Override
	public void OnDoubleTap(AdapterView<?> parent, View view, int position, long id) {
		// DoubleTapListView의 이벤트를 받을 경우 Header가 있으므로 1보다 작을 수 없다.
		position = position-1 < 0 ? 0 : position-1;
		// With the header at position 0, a tap on the first memo arrives as 1 and becomes index 0;
		// a tap on the header itself also maps to 0.
		mWordMemo.focusByIndex(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnSingleTap(AdapterView<?> parent, View view, int position, long id) {
		// DoubleTapListView의 이벤트를 받을 경우 Header가 있으므로 1보다 작을 수 없다.
		position = position-1 < 0 ? 0 : position-1;
		mWordMemo.focusByIndex(position);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// List Header Status bar와 tool bar에 가려질정도 크기(20dp)를 ListHeader로 대체함.
		TextView headerPaddingView = new TextView(getActivity());
		headerPaddingView.setHeight( (int)Utils.dipToPx(getActivity(), 20.0f) );
		// The header is added before setAdapter, which older ListView versions require.
		getListView().addHeaderView(headerPaddingView);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mWordMemo = new WordMemo();
		mAdapter = new HwpMemoListAdapter(this, R.layout.frame_listcontrol_wordmemo_listitem, mWordMemo);
		getListView().setAdapter(mAdapter);

		((DoubleTapListView)getListView()).setOnItemDoubleClickListener(this);
		
		// show runs only after the adapter is attached to the list.
		mWordMemo.show();
	}
	
	@Override
	public void closeFragment() {
		// commit is asynchronous, so the fragment is removed on a later pass of the main thread.
		getActivity().getFragmentManager().beginTransaction().remove(this).commit();
	}
}
