/*
 * A TabHost that hands its current tab index to a listener when detached, and restores the index
 * the listener returns when it is attached again.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class MemorableTabHost extends TabHost
{
	public MemorableTabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MemorableTabHost(Context context)
	{
		super(context);
	}

	private OnRememberLastTabIndexListener mListener;
	
	// 내부 interface Class
	public interface OnRememberLastTabIndexListener
	{
		void onRememberLastSelectedTabIndex(int nLastSelectedTabIndex );
		int onRestoreLastSelectedTabIndex();
	}
	
	public void setOnRememberLastTabIndex( OnRememberLastTabIndexListener listener )
	{
		mListener = listener;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Requires a listener to be set before attachment, since it is asked for the index here.
		int lastSelectedTabIndex = mListener.onRestoreLastSelectedTabIndex();
		setCurrentTab( lastSelectedTabIndex );
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		// The index is saved before the base class handles the detach.
		mListener.onRememberLastSelectedTabIndex(getCurrentTab());
		super.onDetachedFromWindow();
	}

}
