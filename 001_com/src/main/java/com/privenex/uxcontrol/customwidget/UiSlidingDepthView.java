package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * One pane (depth 1 to 3) of the file manager's sliding panes. Its content is shifted right by
 * a positive offset (ConvertNegativeNumscrollTo, a scroll to the negative value). A sideways drag
 * goes to the OnTouchSlidingListener, which moves the panes; UiSlidingDepthViewManager drives
 * them.
 */
public class UiSlidingDepthView extends LinearLayout {

	public interface OnTouchSlidingListener {
		public boolean OnTouchSliding( MotionEvent ev );
	}

	public interface OnLayoutChangedListener {
		public void OnLayoutChanged();
	}

	private OnTouchSlidingListener		m_oTouchSlidingListener = null;
	private OnLayoutChangedListener		m_oLayoutChangedListener = null;
	private final int					m_nTouchSlop;
	private float						m_fDownX, m_fDownY;
	private boolean						m_bSliding = false;
	// set by startAnotherDrag: the rest of this gesture belongs to the children
	private boolean						m_bAnotherDrag = false;

	public UiSlidingDepthView( Context context )
	{
		this( context, null );
	}

	public UiSlidingDepthView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public UiSlidingDepthView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		m_nTouchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
		// Children are not clipped to the right padding that ConvertNegativeNumscrollTo sets.
		setClipToPadding( false );
	}

	public void setOnTouchSlidingListener( OnTouchSlidingListener a_oListener )
	{
		m_oTouchSlidingListener = a_oListener;
	}

	public void setOnLayoutChangedListener( OnLayoutChangedListener a_oListener )
	{
		m_oLayoutChangedListener = a_oListener;
	}

	/**
	 * Shows the content a_nX pixels to the right of (and a_nY below) the pane's edge, in the room
	 * left beside it.
	 */
	public void ConvertNegativeNumscrollTo( int a_nX, int a_nY )
	{
		// A negative scroll moves the content right. For example, a_nX = 120 gives scrollX -120.
		scrollTo( -a_nX, -a_nY );
		// Right padding of the same size narrows the children's layout by a_nX, so the shifted
		// content still ends at the pane's right edge.
		setPadding( getPaddingLeft(), getPaddingTop(), a_nX, getPaddingBottom() );
	}

	public int getConvertNegativeNumScrollX()
	{
		return -getScrollX();
	}

	/**
	 * Leaves the gesture under way to the pane's children (a drag inside a list) instead of
	 * sliding the panes.
	 */
	public void startAnotherDrag()
	{
		// m_bSliding is also cleared so onInterceptTouchEvent stops taking the gesture.
		m_bAnotherDrag = true;
		m_bSliding = false;
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev )
	{
		// m_bAnotherDrag is cleared only after dispatching, so the ending up or cancel still goes
		// to the children. The next gesture can slide the panes again.
		boolean bResult = super.dispatchTouchEvent( ev );
		int nAction = ev.getActionMasked();
		if( nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL )
			m_bAnotherDrag = false;
		return bResult;
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		if( m_oTouchSlidingListener == null || m_bAnotherDrag )
			return false;

		switch( ev.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_fDownX = ev.getX();
			m_fDownY = ev.getY();
			m_bSliding = false;
			// The listener sees every down, even for gestures that are never taken, so it can note
			// the start point.
			m_oTouchSlidingListener.OnTouchSliding( ev );
			break;
		case MotionEvent.ACTION_MOVE:
			float fDx = Math.abs( ev.getX() - m_fDownX );
			// Sliding starts once the drag passes the touch slop and is more sideways than
			// vertical. With slop 16, dx 20 and dy 10 slides, but dx 20 and dy 25 does not.
			if( fDx > m_nTouchSlop && fDx > Math.abs( ev.getY() - m_fDownY ) )
				m_bSliding = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bSliding = false;
			break;
		}
		// True takes the gesture from the children. Its remaining events then go through
		// onTouchEvent to the listener.
		return m_bSliding;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		if( m_oTouchSlidingListener == null || m_bAnotherDrag )
			return super.onTouchEvent( ev );

		boolean bHandled = m_oTouchSlidingListener.OnTouchSliding( ev );
		int nAction = ev.getActionMasked();
		if( nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL )
			m_bSliding = false;
		// While sliding, the gesture is kept even when the listener declines an event.
		return bHandled || m_bSliding;
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
		if( m_oLayoutChangedListener != null )
			m_oLayoutChangedListener.OnLayoutChanged();
	}
}
