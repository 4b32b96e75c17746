/*
 * A sideways-scrolling AdapterView keeps its scroll state as two numbers, the adapter position of
 * the first shown item and that item's left offset, and rebuilds every child from them in
 * layoutChildren. Touch drags and flings, key presses and the selection setters all change these
 * two numbers and then call layoutChildren. layoutChildren parks the old children in a shared
 * recycle list, hands them back to the adapter as convert views, and clamps the scroll so no gap
 * is left at either end. The scroll listener is told about state changes and about the visible
 * range after each layout.
 */
package com.privenex.uxcontrol.customwidget;

import java.util.ArrayList;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls sideways. Items come from a ListAdapter and are
 * recycled; a tap clicks an item, a long press long-clicks it, the left and right keys move the
 * selection. Scroll state and position go to an AbsListView.OnScrollListener (its view argument
 * is null).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter				mAdapter = null;
	/**
	 * Views waiting to be handed back to the adapter as convert views; filled by layoutChildren,
	 * measureItemWidth and onMeasure, and emptied at the end of a full layout.
	 */
	private final ArrayList<View>	mRecycler = new ArrayList<View>();
	private final GestureDetector	mGestureDetector;
	private final Scroller			mScroller;
	private final int				mTouchSlop;
	private final Rect				mTempRect = new Rect();

	/**
	 * Adapter position of the leftmost child, so child index i always shows position
	 * mFirstPosition + i.
	 */
	private int		mFirstPosition = 0;
	// left edge of the first visible item, 0 or less
	private int		mFirstLeft = 0;
	private int		mSelectedPosition = INVALID_POSITION;
	/**
	 * Scroller X already applied; computeScroll scrolls only by the change since this value.
	 */
	private int		mLastScrollerX = 0;
	private float	mDownX, mDownY;
	/**
	 * Set once a horizontal drag or a running fling means this view takes the touch stream from
	 * its children.
	 */
	private boolean	mIntercepting = false;
	/**
	 * Starts idle; setScrollState reports only real changes.
	 */
	private int		mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private AbsListView.OnScrollListener mOnScrollListener = null;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the selection inside the new count; with an empty adapter this gives -1, which
			// is INVALID_POSITION.
			if( mSelectedPosition >= getCount() )
				mSelectedPosition = getCount() - 1;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		mScroller = new Scroller( context );
		mTouchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
		mGestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown( MotionEvent e ) {
				// A touch stops a running fling at once.
				mScroller.forceFinished( true );
				return true;
			}

			@Override
			public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
				// Once dragging starts, an enclosing scrolling parent must not take the gesture
				// over.
				getParent().requestDisallowInterceptTouchEvent( true );
				setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL );
				HorizontalListView.this.onScroll( (int)distanceX );
				return true;
			}

			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
				mLastScrollerX = 0;
				// The scroller runs from 0 with negated velocity, so a leftward fling (negative
				// velocityX) grows X and shows items further right; the bounds are open because
				// layoutChildren clamps at the ends.
				mScroller.fling( 0, 0, (int)-velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0 );
				setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_FLING );
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp( MotionEvent e ) {
				int nPosition = pointToPosition( (int)e.getX(), (int)e.getY() );
				if( nPosition == INVALID_POSITION )
					return false;
				View oChild = getChildAt( nPosition - mFirstPosition );
				playSoundEffect( android.view.SoundEffectConstants.CLICK );
				performItemClick( oChild, nPosition, mAdapter.getItemId( nPosition ) );
				return true;
			}

			@Override
			public void onLongPress( MotionEvent e ) {
				int nPosition = pointToPosition( (int)e.getX(), (int)e.getY() );
				// A long press without a listener does nothing, and haptic feedback plays only
				// when the listener reports it handled the press.
				if( nPosition == INVALID_POSITION || getOnItemLongClickListener() == null )
					return;
				View oChild = getChildAt( nPosition - mFirstPosition );
				if( getOnItemLongClickListener().onItemLongClick( HorizontalListView.this, oChild, nPosition, mAdapter.getItemId( nPosition ) ) )
					performHapticFeedback( android.view.HapticFeedbackConstants.LONG_PRESS );
			}
		} );
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter( ListAdapter adapter )
	{
		// The observer moves to the new adapter so that only its changes trigger a relayout.
		if( mAdapter != null )
			mAdapter.unregisterDataSetObserver( mObserver );
		mAdapter = adapter;
		if( mAdapter != null )
			mAdapter.registerDataSetObserver( mObserver );
		// Views made by the old adapter must not be handed to the new one as convert views.
		mRecycler.clear();
		removeAllViewsInLayout();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mSelectedPosition = INVALID_POSITION;
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount()
	{
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setOnScrollListener( AbsListView.OnScrollListener listener )
	{
		mOnScrollListener = listener;
	}

	@Override
	public int getFirstVisiblePosition()
	{
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition()
	{
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	public int getPositionForView( View view )
	{
		View oChild = view;
		// Walks up from a nested view to the ancestor that is a direct child; a view outside this
		// list gives INVALID_POSITION.
		while( oChild != null && oChild.getParent() != this )
			oChild = oChild.getParent() instanceof View ? (View)oChild.getParent() : null;
		if( oChild == null )
			return INVALID_POSITION;
		int nIndex = indexOfChild( oChild );
		return nIndex < 0 ? INVALID_POSITION : mFirstPosition + nIndex;
	}

	/**
	 * The position of the item at the point, or INVALID_POSITION.
	 */
	public int pointToPosition( int x, int y )
	{
		// Hidden children are skipped, so a point over one of them gives no position.
		for( int i = getChildCount() - 1; i >= 0; i-- )
		{
			View oChild = getChildAt( i );
			if( oChild.getVisibility() != VISIBLE )
				continue;
			oChild.getHitRect( mTempRect );
			if( mTempRect.contains( x, y ) )
				return mFirstPosition + i;
		}
		return INVALID_POSITION;
	}

	@Override
	public int getSelectedItemPosition()
	{
		return mSelectedPosition;
	}

	@Override
	public Object getSelectedItem()
	{
		return mSelectedPosition < 0 ? null : getItemAtPosition( mSelectedPosition );
	}

	@Override
	public View getSelectedView()
	{
		// Positions past the last child also give null, because getChildAt returns null outside
		// its range.
		if( mSelectedPosition < mFirstPosition )
			return null;
		return getChildAt( mSelectedPosition - mFirstPosition );
	}

	@Override
	public void setSelection( int position )
	{
		setSelectionFromLeft( position, 0 );
	}

	/**
	 * Selects the item and lays it out with its left edge a_nX pixels from the left.
	 */
	public void setSelectionFromLeft( int position, int a_nX )
	{
		if( getCount() == 0 )
			return;
		// Out-of-range positions are clamped, so -3 selects 0 and 99 with 10 items selects 9.
		position = Math.max( 0, Math.min( getCount() - 1, position ) );
		mScroller.forceFinished( true );
		mFirstPosition = position;
		mFirstLeft = a_nX;
		// The layout runs before the selection changes, so the listener's getSelectedView finds
		// the new child.
		layoutChildren();
		changeSelection( position );
		// A second layout is requested because the pass above set the children's selected state
		// from the old selection.
		requestLayout();
		invalidate();
	}

	/**
	 * Selects the item and lays it out with its right edge a_nX pixels from the right.
	 */
	public void setSelectionFromRight( int position, int a_nX )
	{
		if( getCount() == 0 )
			return;
		position = Math.max( 0, Math.min( getCount() - 1, position ) );
		int nRight = getWidth() - getPaddingRight() - a_nX;
		int nLeft = nRight;
		int nFirst = position;
		nLeft -= measureItemWidth( nFirst );
		// Walks left, adding earlier items until the left padding is reached. Example with width
		// 300, no padding, a_nX 0 and items 120 wide, selecting 5: nLeft goes 180, 60, -60, so the
		// first item is 3 at offset -60.
		while( nFirst > 0 && nLeft > getPaddingLeft() )
		{
			nFirst--;
			nLeft -= measureItemWidth( nFirst );
		}
		mScroller.forceFinished( true );
		mFirstPosition = nFirst;
		mFirstLeft = nLeft - getPaddingLeft();
		layoutChildren();
		changeSelection( position );
		requestLayout();
		invalidate();
	}

	private void changeSelection( int position )
	{
		// The listener is called only when the selection really changes.
		if( position == mSelectedPosition )
			return;
		mSelectedPosition = position;
		OnItemSelectedListener oListener = getOnItemSelectedListener();
		if( oListener != null )
		{
			if( position >= 0 )
				oListener.onItemSelected( this, getSelectedView(), position, mAdapter.getItemId( position ) );
			else
				oListener.onNothingSelected( this );
		}
	}

	/**
	 * Scrolls the items by a_nDx pixels; a positive value shows the items further right.
	 */
	public void onScroll( int a_nDx )
	{
		if( getCount() == 0 )
			return;
		// A positive delta moves items left; layoutChildren then clamps the result at both ends.
		mFirstLeft -= a_nDx;
		layoutChildren();
		invalidate();
	}

	private int measureItemWidth( int a_nPosition )
	{
		View oChild = obtainView( a_nPosition );
		measureChild( oChild );
		// The measured view is kept for reuse, so the next obtainView returns it through the
		// adapter instead of inflating again.
		mRecycler.add( oChild );
		return oChild.getMeasuredWidth();
	}

	private View obtainView( int a_nPosition )
	{
		// With more than one view type no convert view is passed, because a recycled view could be
		// of the wrong type.
		View oConvert = ( mRecycler.isEmpty() || mAdapter.getViewTypeCount() > 1 ) ? null : mRecycler.remove( mRecycler.size() - 1 );
		return mAdapter.getView( a_nPosition, oConvert, this );
	}

	private void measureChild( View a_oChild )
	{
		ViewGroup.LayoutParams oParams = a_oChild.getLayoutParams();
		// Before the first layout getHeight is 0, so the measured height is used instead.
		int nHeight = getHeight() > 0 ? getHeight() - getPaddingTop() - getPaddingBottom() : getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Height is exact for a fixed height, the inner height for MATCH_PARENT or missing params
		// once that is known, and unspecified otherwise.
		int nHeightSpec = ( oParams != null && oParams.height > 0 ) ? MeasureSpec.makeMeasureSpec( oParams.height, MeasureSpec.EXACTLY )
				: ( nHeight > 0 && ( oParams == null || oParams.height == ViewGroup.LayoutParams.MATCH_PARENT ) )
						? MeasureSpec.makeMeasureSpec( nHeight, MeasureSpec.EXACTLY ) : MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		int nWidthSpec = ( oParams != null && oParams.width > 0 ) ? MeasureSpec.makeMeasureSpec( oParams.width, MeasureSpec.EXACTLY )
				: MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		a_oChild.measure( nWidthSpec, nHeightSpec );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int nWidth = 0, nHeight = 0;
		if( getCount() > 0 )
		{
			// With an unspecified width every item is measured and their widths summed; otherwise
			// only item 0 is measured, and its height alone sets the wanted height.
			for( int i = 0; i < getCount() && ( MeasureSpec.getMode( widthMeasureSpec ) == MeasureSpec.UNSPECIFIED || i == 0 ); i++ )
			{
				View oChild = obtainView( i );
				oChild.measure( MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ), MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
				nWidth += oChild.getMeasuredWidth();
				nHeight = Math.max( nHeight, oChild.getMeasuredHeight() );
				mRecycler.add( oChild );
			}
		}
		nWidth += getPaddingLeft() + getPaddingRight();
		nHeight += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension( resolveSize( Math.max( nWidth, getSuggestedMinimumWidth() ), widthMeasureSpec ),
				resolveSize( Math.max( nHeight, getSuggestedMinimumHeight() ), heightMeasureSpec ) );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		layoutChildren();
	}

	/**
	 * Every child is removed and rebuilt on each call, so a scroll by one pixel also goes back
	 * through the adapter.
	 */
	private void layoutChildren()
	{
		for( int i = 0; i < getChildCount(); i++ )
			mRecycler.add( getChildAt( i ) );
		removeAllViewsInLayout();
		if( mAdapter == null || getCount() == 0 )
		{
			mFirstPosition = 0;
			mFirstLeft = 0;
			reportScroll();
			return;
		}
		// After the data shrinks, the last item is shown flush left.
		if( mFirstPosition >= getCount() )
		{
			mFirstPosition = getCount() - 1;
			mFirstLeft = 0;
		}

		int nInnerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// bring items in from the left while there is a gap before the first one
		while( mFirstLeft > 0 && mFirstPosition > 0 )
		{
			mFirstPosition--;
			mFirstLeft -= measureItemWidth( mFirstPosition );
		}
		// Item 0 never starts right of the left padding.
		if( mFirstPosition == 0 && mFirstLeft > 0 )
			mFirstLeft = 0;

		// drop items that have left on the left
		int nWidth0 = measureItemWidth( mFirstPosition );
		// Example with items 100 wide and an offset of -250: the loop skips items 0 and 1 and
		// stops at item 2 with an offset of -50.
		while( mFirstLeft + nWidth0 <= 0 && mFirstPosition < getCount() - 1 )
		{
			mFirstLeft += nWidth0;
			mFirstPosition++;
			nWidth0 = measureItemWidth( mFirstPosition );
		}

		int nX = mFirstLeft;
		int nPos = mFirstPosition;
		// Items are added until the right edge is passed or the data runs out.
		for( ; nPos < getCount() && nX < nInnerWidth; nPos++ )
			nX += addAndLayout( nPos, nX );

		// no gap after the last item while there are items before the first: shift and lay out again
		if( nPos >= getCount() && nX < nInnerWidth && ( mFirstPosition > 0 || mFirstLeft < 0 ) )
		{
			// The trailing gap is added to the offset and the layout runs again, so earlier items
			// come in from the left; the call stops recursing once item 0 sits at offset 0.
			mFirstLeft += nInnerWidth - nX;
			layoutChildren();
			return;
		}
		// Views not reused in this pass are dropped.
		mRecycler.clear();
		reportScroll();
	}

	private int addAndLayout( int a_nPosition, int a_nX )
	{
		View oChild = obtainView( a_nPosition );
		measureChild( oChild );
		addViewInLayout( oChild, -1, oChild.getLayoutParams() != null ? oChild.getLayoutParams() : generateDefaultLayoutParams(), true );
		layoutChildAt( oChild, a_nX, a_nPosition );
		return oChild.getMeasuredWidth();
	}

	private void layoutChildAt( View a_oChild, int a_nX, int a_nPosition )
	{
		int nLeft = getPaddingLeft() + a_nX;
		int nTop = getPaddingTop();
		a_oChild.layout( nLeft, nTop, nLeft + a_oChild.getMeasuredWidth(), nTop + a_oChild.getMeasuredHeight() );
		// The selected look is set from the current selection on every layout.
		a_oChild.setSelected( a_nPosition == mSelectedPosition );
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT );
	}

	private void reportScroll()
	{
		if( mOnScrollListener != null )
			mOnScrollListener.onScroll( null, mFirstPosition, getChildCount(), getCount() );
	}

	private void setScrollState( int a_nState )
	{
		if( mScrollState == a_nState )
			return;
		mScrollState = a_nState;
		if( mOnScrollListener != null )
			mOnScrollListener.onScrollStateChanged( null, a_nState );
	}

	@Override
	public void computeScroll()
	{
		// Each frame applies only the change since the previous frame; a finished fling drops the
		// state back to idle.
		if( mScroller.computeScrollOffset() )
		{
			int nX = mScroller.getCurrX();
			onScroll( nX - mLastScrollerX );
			mLastScrollerX = nX;
			postInvalidateOnAnimation();
		}
		else if( mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING )
		{
			setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_IDLE );
		}
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		switch( ev.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// A touch that lands during a fling is taken at once.
			mIntercepting = !mScroller.isFinished();
			mGestureDetector.onTouchEvent( ev );
			break;
		case MotionEvent.ACTION_MOVE:
			// Taken only once the horizontal travel passes the slop and is larger than the
			// vertical travel.
			if( Math.abs( ev.getX() - mDownX ) > mTouchSlop && Math.abs( ev.getX() - mDownX ) > Math.abs( ev.getY() - mDownY ) )
				mIntercepting = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ending a gesture the children kept cancels the detector, so a long press queued by
			// the down is not delivered.
			if( !mIntercepting )
			{
				MotionEvent oCancel = MotionEvent.obtain( ev );
				oCancel.setAction( MotionEvent.ACTION_CANCEL );
				mGestureDetector.onTouchEvent( oCancel );
				oCancel.recycle();
			}
			mIntercepting = false;
			break;
		}
		return mIntercepting;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		boolean bHandled = mGestureDetector.onTouchEvent( ev );
		int nAction = ev.getActionMasked();
		if( ( nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL ) && mScroller.isFinished() )
			setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_IDLE );
		// The up is always claimed.
		return bHandled || nAction == MotionEvent.ACTION_UP;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if( mSelectedPosition > 0 )
			{
				moveSelection( mSelectedPosition - 1 );
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if( mSelectedPosition < getCount() - 1 )
			{
				// With no selection, the right key selects the first visible item.
				moveSelection( mSelectedPosition < 0 ? mFirstPosition : mSelectedPosition + 1 );
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if( mSelectedPosition >= 0 )
			{
				performItemClick( getSelectedView(), mSelectedPosition, mAdapter.getItemId( mSelectedPosition ) );
				return true;
			}
			break;
		}
		return super.onKeyDown( keyCode, event );
	}

	/**
	 * Selects the item and scrolls just enough to show it whole.
	 */
	private void moveSelection( int a_nPosition )
	{
		// Items at or before the first visible one are aligned left, items at or after the last
		// visible one are aligned right, and the ones between only change selection.
		if( a_nPosition <= mFirstPosition )
			setSelectionFromLeft( a_nPosition, 0 );
		else if( a_nPosition >= getLastVisiblePosition() )
			setSelectionFromRight( a_nPosition, 0 );
		else
		{
			changeSelection( a_nPosition );
			// A layout is still needed to move the selected state to the new child.
			requestLayout();
		}
	}
}
