/*
 * A FrameLayout that measures its child with no size limit, so the child may be larger than the
 * view. The scroll range is the child's size minus the padded view size, and scrollTo clamps every
 * scroll into it: drags, flings and setSelectedView. onInterceptTouchEvent takes a gesture away
 * from the child once it moves past the touch slop. onTouchEvent then drags with scrollBy and, on
 * lift, starts an OverScroller fling that computeScroll advances frame by frame.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A scroll view that scrolls its one child both across and down. setSelectedView brings a view
 * inside the child into sight.
 */
public class ScrollView2 extends FrameLayout {

	private final OverScroller	m_oScroller;
	private final int			m_nTouchSlop;
	private final int			m_nMinFling;
	private final int			m_nMaxFling;
	private VelocityTracker		m_oVelocityTracker = null;
	private float				m_fLastX, m_fLastY;
	private boolean				m_bDragging = false;
	private final Rect			m_oTempRect = new Rect();

	public ScrollView2( Context context )
	{
		this( context, null );
	}

	public ScrollView2( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public ScrollView2( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		m_oScroller = new OverScroller( context );
		ViewConfiguration oConfig = ViewConfiguration.get( context );
		m_nTouchSlop = oConfig.getScaledTouchSlop();
		m_nMinFling = oConfig.getScaledMinimumFlingVelocity();
		m_nMaxFling = oConfig.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void measureChild( View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec )
	{
		// UNSPECIFIED on both axes lets the child take its full wanted size; the parent's specs
		// are ignored.
		child.measure( MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ), MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
	}

	@Override
	protected void measureChildWithMargins( View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed )
	{
		// FrameLayout measures children through this method, so margins are ignored and the child
		// is measured unconstrained here too.
		measureChild( child, parentWidthMeasureSpec, parentHeightMeasureSpec );
	}

	private int getMaxScrollX()
	{
		if( getChildCount() == 0 )
			return 0;
		// Example: child 1200 wide, view 500 wide with padding 10 on each side gives 1200 - 480 =
		// 720. A narrower child gives 0.
		return Math.max( 0, getChildAt( 0 ).getWidth() - ( getWidth() - getPaddingLeft() - getPaddingRight() ) );
	}

	private int getMaxScrollY()
	{
		if( getChildCount() == 0 )
			return 0;
		return Math.max( 0, getChildAt( 0 ).getHeight() - ( getHeight() - getPaddingTop() - getPaddingBottom() ) );
	}

	@Override
	public void scrollTo( int x, int y )
	{
		// View.scrollBy calls scrollTo, so drags are clamped here as well.
		super.scrollTo( Math.max( 0, Math.min( x, getMaxScrollX() ) ), Math.max( 0, Math.min( y, getMaxScrollY() ) ) );
	}

	/**
	 * Scrolls the least distance that shows the whole view (or its top left part when it is
	 * bigger than this view).
	 */
	public void setSelectedView( View a_oView )
	{
		if( a_oView == null || a_oView.getParent() == null )
			return;
		// The rect ends up in this view's content coordinates, the same space as getScrollX and
		// getScrollY.
		a_oView.getDrawingRect( m_oTempRect );
		offsetDescendantRectToMyCoords( a_oView, m_oTempRect );
		int nX = getScrollX(), nY = getScrollY();
		int nWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int nHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Right is checked before left so that left wins for a view wider than the visible area.
		// Example: view 100..900, width 480, scrollX 0: the right check gives 420, the left check
		// then gives 100.
		if( m_oTempRect.right > nX + nWidth )
			nX = m_oTempRect.right - nWidth;
		if( m_oTempRect.left < nX )
			nX = m_oTempRect.left;
		if( m_oTempRect.bottom > nY + nHeight )
			nY = m_oTempRect.bottom - nHeight;
		if( m_oTempRect.top < nY )
			nY = m_oTempRect.top;
		// Stops a running fling; otherwise computeScroll would move away from the new position on
		// the next frame.
		m_oScroller.forceFinished( true );
		scrollTo( nX, nY );
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		switch( ev.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_fLastX = ev.getX();
			m_fLastY = ev.getY();
			// A touch down during a fling is intercepted at once, so it catches the fling instead
			// of reaching the child.
			m_bDragging = !m_oScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Slop on either axis starts a drag. Resetting the last point makes scrolling start
			// from where the slop was crossed, without a jump.
			if( Math.abs( ev.getX() - m_fLastX ) > m_nTouchSlop || Math.abs( ev.getY() - m_fLastY ) > m_nTouchSlop )
			{
				m_bDragging = true;
				m_fLastX = ev.getX();
				m_fLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			break;
		}
		return m_bDragging;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		// Obtained on the first event of a gesture and recycled on up or cancel.
		if( m_oVelocityTracker == null )
			m_oVelocityTracker = VelocityTracker.obtain();
		m_oVelocityTracker.addMovement( ev );

		switch( ev.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_oScroller.forceFinished( true );
			m_fLastX = ev.getX();
			m_fLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Content follows the finger: moving the finger 30 px left scrolls by +30. The int
			// cast drops fractions each step.
			scrollBy( (int)( m_fLastX - ev.getX() ), (int)( m_fLastY - ev.getY() ) );
			m_fLastX = ev.getX();
			m_fLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, capped at the system maximum fling speed.
			m_oVelocityTracker.computeCurrentVelocity( 1000, m_nMaxFling );
			int nVx = (int)m_oVelocityTracker.getXVelocity();
			int nVy = (int)m_oVelocityTracker.getYVelocity();
			if( Math.abs( nVx ) > m_nMinFling || Math.abs( nVy ) > m_nMinFling )
			{
				// Velocity is negated because the content moves against the finger. The bounds
				// keep the fling within the scroll range.
				m_oScroller.fling( getScrollX(), getScrollY(), -nVx, -nVy, 0, getMaxScrollX(), 0, getMaxScrollY() );
				postInvalidateOnAnimation();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			m_oVelocityTracker.recycle();
			m_oVelocityTracker = null;
			return true;
		}
		return super.onTouchEvent( ev );
	}

	@Override
	public void computeScroll()
	{
		// True while a fling runs: each frame scrolls and asks for another frame until the
		// scroller finishes.
		if( m_oScroller.computeScrollOffset() )
		{
			scrollTo( m_oScroller.getCurrX(), m_oScroller.getCurrY() );
			postInvalidateOnAnimation();
		}
	}
}
