/*
 * Shows the document's memos as a list panel and focuses the memo picked in it. A WordMemo made
 * with the fragment loads all memos from the engine. onViewCreated binds that WordMemo to a
 * WordMemoListAdapter, chooses between the list and an empty layout, and asks the engine to show
 * the memo shade. onDetach hides the shade again. A tap on a row focuses that memo through the
 * shared WordMemo, and the close button reports to the listener given to
 * setOnWordMemoEventListener. Adding, deleting and activating memos do nothing here.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.DoubleTapListView;

public class UiWordMemoViewFragment extends IWordMemoFragment {

    protected WordMemoListAdapter mAdapter;
    /**
     * Built with the fragment, so memos are read from the engine once; nothing in this class
     * reloads them.
     */
    protected WordMemo mWordMemo = new WordMemo();
    private View mView;

    protected IWordMemoFragment.OnWordMemoEventListener mOnWordMemoEventListener;

    public static UiWordMemoViewFragment newInstance() {
        return new UiWordMemoViewFragment();
    }

    @Override
    public void setOnWordMemoEventListener(IWordMemoFragment.OnWordMemoEventListener listener) {
        mOnWordMemoEventListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with show() in onViewCreated so the memo shade does not stay up once the panel is
        // gone.
        mWordMemo.hide();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener may still be unset here. onStart runs after onViewCreated, so the list is
        // already bound when onAttached fires.
        if (mOnWordMemoEventListener != null) {
            mOnWordMemoEventListener.onAttached();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in mView so showEmptyView can find the list and empty layouts later; attachToRoot
        // is false because the fragment manager adds the view itself.
        mView = inflater.inflate(R.layout.frame_panel_memo_list, container, false);

        ImageButton ibClose = (ImageButton)mView.findViewById(R.id.popup_close);
        ibClose.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Single choice keeps at most one row checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The adapter reads the same WordMemo instance, so focus changes and list rows see the
        // same memo order.
        mAdapter = new WordMemoListAdapter(this, R.layout.frame_listcontrol_viewer_wordmemo_listitem, mWordMemo);
        getListView().setAdapter(mAdapter);
        ((DoubleTapListView)getListView()).setOnItemDoubleClickListener(this);

        // Uses the memo count loaded at construction to pick the list or the empty layout.
        showEmptyView(isEmpty());

        mWordMemo.show();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if( viewId == R.id.popup_close) {
            closeFragment();
        }
    }

    public void closeFragment(){
        // Needs setOnWordMemoEventListener to have been called first, because the listener is used
        // here without a check.
        mOnWordMemoEventListener.onDetached();
        mOnWordMemoEventListener.onInitListener();
    }

    @Override
    public void OnDoubleTap(AdapterView<?> parent, View view, int position, long id) {
        // A double tap behaves the same as a single tap.
        OnSingleTap(parent, view, position, id);
    }

    @Override
    public void OnSingleTap(AdapterView<?> parent, View view, int position, long id) {
        // A negative position such as -1 becomes 0, so the first memo gets focus. focusByIndex
        // then maps the index to a memo ID and scrolls the document there.
        int focusIndex = (position < 0) ? 0 : position;
        mAdapter.notifyDataSetChanged();
        mWordMemo.focusByIndex(focusIndex);
    }

    @Override
    public boolean addMemo() {
        return false;
    }

    @Override
    public boolean refreshMemoData() {
        // Only rechecks the empty view against memos already loaded. It does not reload from the
        // engine and always reports false.
        showEmptyView(isEmpty());
        return false;
    }

    @Override
    public boolean isEmpty() {
        // A null WordMemo and a WordMemo with zero memos both count as empty.
        return mWordMemo == null || mWordMemo.size() <= 0;
    }

    @Override
    public void deleteMemo(int id) {}

    @Override
    public void activateCurrentMemo() {}

    @Override
    public void showEmptyView(boolean isEmpty) {

        // Before onCreateView, mView is null and the call does nothing. It also does nothing if
        // the layout lacks either child view.
        if(mView != null) {
            View treeView = mView.findViewById(R.id.tree);
            View no_contentView = mView.findViewById(R.id.no_content_layout);

            if( treeView == null || no_contentView == null ) {
                return;
            }

            if( isEmpty ) {
                treeView.setVisibility(View.GONE);
                no_contentView.setVisibility(View.VISIBLE);
            }
            else {
                treeView.setVisibility(View.VISIBLE);
                no_contentView.setVisibility(View.GONE);
            }
        }
    }
}
