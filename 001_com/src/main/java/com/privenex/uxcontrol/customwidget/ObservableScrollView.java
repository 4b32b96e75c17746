/*
 * Passes each scroll offset change on to at most one listener. The listener gets only the view and
 * reads the offsets from it.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it has scrolled.
 */
public class ObservableScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onScrollChanged( ObservableScrollView view );
	}

	/**
	 * Null means no one is told; setting a new listener replaces the old one.
	 */
	private OnScrollListener m_oOnScrollListener = null;

	public ObservableScrollView( Context context )
	{
		super( context );
	}

	public ObservableScrollView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ObservableScrollView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void setOnScrollListener( OnScrollListener a_oListener )
	{
		m_oOnScrollListener = a_oListener;
	}

	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt )
	{
		super.onScrollChanged( l, t, oldl, oldt );
		// The base handling runs first; the listener can then read the new position with
		// getScrollX and getScrollY.
		if( m_oOnScrollListener != null )
			m_oOnScrollListener.onScrollChanged( this );
	}
}
