/*
 * Abstract base for a memo panel. The constructor stores the context, fetches the shared core
 * interface and inflates the memo view from the given layout. Subclasses supply setup,
 * show/hide/delete, and the transfer of the memo text to and from the engine.
 */
package com.privenex.uxcontrol.uicontrol.common.memo;

import android.content.Context;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.DoubleTapEditText;

public abstract class Memo {

	protected Context mContext;
	protected View mMemoView;
	protected DoubleTapEditText mMemoContent;
	protected static CoCoreFunctionInterface m_oCoreInterface;

	public Memo(Context context, int memoLayoutResId) {
		mContext = context;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		// createMemoView is overridable and runs inside this constructor, so an override runs
		// before the subclass's own field initializers.
		mMemoView = createMemoView(memoLayoutResId);
	}

	protected View createMemoView(int memoLayoutResId) {
		return View.inflate( mContext, memoLayoutResId, null );
	}
	
	protected abstract void init();
	
	public abstract void show();
	public abstract void hide();
	public abstract boolean isShowing();
	public abstract void delete();
	
	protected abstract String getMemoTextFromEngine();
	protected abstract void setMemoTextToEngine( String text );
}
