/*
 * Contract for a memo list fragment. It receives view clicks and list double taps, reports setup,
 * attach and detach through an event listener, and exposes add, delete, refresh, empty-view,
 * emptiness and activation operations on the memos.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.ListFragment;
import android.view.View;

import com.privenex.uxcontrol.customwidget.DoubleTapListView;

abstract public class IWordMemoFragment extends ListFragment implements View.OnClickListener, DoubleTapListView.OnItemDoubleTapLister {
	public interface OnWordMemoEventListener 
	{
	    void onInitListener();
	    void onAttached();
	    void onDetached();
	}
	
	abstract public void setOnWordMemoEventListener( OnWordMemoEventListener listener );

	abstract public boolean addMemo();
	abstract public void deleteMemo(int position);
	abstract public boolean refreshMemoData();
	abstract public void showEmptyView(boolean bShow);
	abstract public boolean isEmpty();
	/**
	 * A no-op by default; subclasses override it only when they hold uncommitted text.
	 */
	public void commitText() {}
	abstract public void activateCurrentMemo();
}
