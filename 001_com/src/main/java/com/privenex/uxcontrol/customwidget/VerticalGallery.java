/*
 * Shows adapter items as a vertical strip of equal-height rows around a centred selection, and
 * turns touch input into selection changes. Every movement goes through moveBy: drags call it
 * directly, while flings, animated selections and end-of-gesture snaps drive it frame by frame
 * from a Scroller in computeScroll. It keeps mSelectedPosition and the pixel offset mOffset so
 * that the offset stays within half a row, except at the first and last item where it is clamped
 * to 0. layoutItems rebuilds every child from that state on each move, reusing views through
 * mRecycler.
 */
package com.privenex.uxcontrol.customwidget;

import java.util.ArrayList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * A gallery that runs top to bottom: the selected item stays in the middle, a drag or fling
 * moves the items and the one that comes to rest in the middle becomes the selection. The
 * vertical twin of android.widget.Gallery, for UiVerticalNumberPicker.
 */
public class VerticalGallery extends UiAdapterView<SpinnerAdapter> implements GestureDetector.OnGestureListener {

	/**
	 * Length in milliseconds of the animated scroll used for snapping and for setSelection with
	 * animation.
	 */
	private static final int	SNAP_DURATION = 200;

	private SpinnerAdapter		mAdapter = null;
	private final GestureDetector	mGestureDetector;
	private final Scroller		mScroller;
	/**
	 * Views taken off the gallery and handed back to the adapter as convertView, newest first, so
	 * each layout can reuse the previous pass's rows.
	 */
	private final ArrayList<View>	mRecycler = new ArrayList<View>();
	// distance of the selected item's centre below the gallery's centre
	private int					mOffset = 0;
	/**
	 * Height of the selected row from the last layout, used as the height of every row; 0 until
	 * the first layout, which disables moveBy and animated selection.
	 */
	private int					mItemHeight = 0;
	/**
	 * Scroller Y already applied through moveBy; computeScroll passes only the difference, so this
	 * must be reset to 0 whenever a new scroll or fling starts at 0.
	 */
	private int					mLastScrollerY = 0;
	/**
	 * True while computeScroll should drive the Scroller, including the final snap; selection
	 * callbacks inside moveBy are held back during this time unless mCallbackDuringFling is set.
	 */
	private boolean				mFlinging = false;
	private boolean				mCallbackDuringFling = true;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clamps the selection into the new item count: a shrunk list selects its last item,
			// and a list that was empty selects item 0 once it has items.
			if( mSelectedPosition >= getCount() )
				mSelectedPosition = getCount() - 1;
			else if( mSelectedPosition < 0 && getCount() > 0 )
				mSelectedPosition = 0;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public VerticalGallery( Context context )
	{
		this( context, null );
	}

	public VerticalGallery( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public VerticalGallery( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		// The gallery is its own gesture listener; long press is switched off so a held finger
		// still produces onScroll.
		mGestureDetector = new GestureDetector( context, this );
		mGestureDetector.setIsLongpressEnabled( false );
		mScroller = new Scroller( context );
	}

	@Override
	public SpinnerAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter( SpinnerAdapter adapter )
	{
		if( mAdapter != null )
			mAdapter.unregisterDataSetObserver( mObserver );
		mAdapter = adapter;
		// Views recycled from the old adapter are dropped so they are never passed to the new one
		// as convertView.
		mRecycler.clear();
		removeAllViewsInLayout();
		if( mAdapter != null )
			mAdapter.registerDataSetObserver( mObserver );
		// The selection restarts at 0, or INVALID_POSITION when the new adapter is empty, which
		// makes layoutItems lay out nothing.
		mSelectedPosition = getCount() > 0 ? 0 : INVALID_POSITION;
		mOffset = 0;
		requestLayout();
	}

	/**
	 * Whether the selection is reported while a fling is still moving (else only when it stops).
	 */
	public void setCallbackDuringFling( boolean shouldCallback )
	{
		mCallbackDuringFling = shouldCallback;
	}

	@Override
	public void setSelection( int position )
	{
		setSelection( position, false );
	}

	public void setSelection( int position, boolean animate )
	{
		if( getCount() == 0 )
			return;
		// Out-of-range positions are clamped, so with 10 items a request for 15 selects 9 and a
		// request for -2 selects 0.
		position = Math.max( 0, Math.min( getCount() - 1, position ) );
		if( animate && mItemHeight > 0 )
		{
			// The distance is whole rows plus the current offset, so the scroll ends centred: from
			// position 2 with offset 10 to position 4 with 100-pixel rows it scrolls 210, and
			// moveBy turns offset -200 into two steps down and offset 0.
			scrollBy( ( position - mSelectedPosition ) * mItemHeight + mOffset, true );
			return;
		}
		mScroller.forceFinished( true );
		mFlinging = false;
		mSelectedPosition = position;
		mOffset = 0;
		requestLayout();
		invalidate();
		fireOnSelected();
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int nWidth = 0, nHeight = 0;
		if( getCount() > 0 )
		{
			// One item measures the whole gallery; its view goes into mRecycler afterwards so the
			// next layout reuses it.
			View oChild = obtainView( Math.max( 0, mSelectedPosition ) );
			measureItem( oChild, widthMeasureSpec );
			nWidth = oChild.getMeasuredWidth();
			// The wanted height is three rows: the selection and one neighbour above and below.
			nHeight = oChild.getMeasuredHeight() * 3;
			mRecycler.add( oChild );
		}
		nWidth += getPaddingLeft() + getPaddingRight();
		nHeight += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension( resolveSize( Math.max( nWidth, getSuggestedMinimumWidth() ), widthMeasureSpec ),
				resolveSize( Math.max( nHeight, getSuggestedMinimumHeight() ), heightMeasureSpec ) );
	}

	private void measureItem( View a_oChild, int widthMeasureSpec )
	{
		LayoutParams oParams = a_oChild.getLayoutParams();
		// An exact height from the item's layout params is respected; otherwise the item picks its
		// own height.
		int nHeightSpec = ( oParams != null && oParams.height > 0 ) ? MeasureSpec.makeMeasureSpec( oParams.height, MeasureSpec.EXACTLY )
				: MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		int nWidthSpec = getChildMeasureSpec( widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
				oParams != null ? oParams.width : LayoutParams.MATCH_PARENT );
		a_oChild.measure( nWidthSpec, nHeightSpec );
	}

	private View obtainView( int a_nPosition )
	{
		// Takes the most recently recycled view, or null when none is left, so the adapter
		// inflates a new one.
		View oConvert = mRecycler.isEmpty() ? null : mRecycler.remove( mRecycler.size() - 1 );
		return mAdapter.getView( a_nPosition, oConvert, this );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		layoutItems();
	}

	private void layoutItems()
	{
		// Every current child goes to the recycler before all are removed, because the whole strip
		// is rebuilt from mSelectedPosition and mOffset on each pass.
		for( int i = 0; i < getChildCount(); i++ )
			mRecycler.add( getChildAt( i ) );
		removeAllViewsInLayout();
		if( mAdapter == null || getCount() == 0 || mSelectedPosition < 0 )
		{
			mFirstPosition = 0;
			return;
		}

		int nWidthSpec = MeasureSpec.makeMeasureSpec( getWidth(), MeasureSpec.EXACTLY );
		int nCenter = getPaddingTop() + ( getHeight() - getPaddingTop() - getPaddingBottom() ) / 2;

		View oSelected = obtainView( mSelectedPosition );
		measureItem( oSelected, nWidthSpec );
		// At least 1, so later row arithmetic always has a non-zero row height.
		mItemHeight = Math.max( 1, oSelected.getMeasuredHeight() );
		int nTop = nCenter + mOffset - mItemHeight / 2;

		// items above the selection, up to the top edge
		int nFirst = mSelectedPosition;
		int nUpTop = nTop;
		// Walks up from the selected row until it reaches the top edge or item 0: with a 300-pixel
		// gallery, 100-pixel rows and offset 0, the selected top is 100, one step gives first =
		// selection - 1 at 0, and rows then fill 0, 100 and 200.
		while( nFirst > 0 && nUpTop > 0 )
		{
			nFirst--;
			nUpTop -= mItemHeight;
		}
		// Children are added in position order from here, so child i always shows adapter position
		// mFirstPosition + i; onSingleTapUp depends on this.
		mFirstPosition = nFirst;
		int nY = nUpTop;
		for( int nPos = nFirst; nPos < getCount() && nY < getHeight(); nPos++ )
		{
			View oChild = nPos == mSelectedPosition ? oSelected : obtainView( nPos );
			if( oChild != oSelected )
				measureItem( oChild, nWidthSpec );
			addViewInLayout( oChild, -1, oChild.getLayoutParams() != null ? oChild.getLayoutParams() : generateDefaultLayoutParams(), true );
			int nLeft = getPaddingLeft() + ( getWidth() - getPaddingLeft() - getPaddingRight() - oChild.getMeasuredWidth() ) / 2;
			// Each row gets mItemHeight whatever its own measured height, and is centred
			// horizontally inside the padding.
			oChild.layout( nLeft, nY, nLeft + oChild.getMeasuredWidth(), nY + mItemHeight );
			oChild.setSelected( nPos == mSelectedPosition );
			nY += mItemHeight;
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
	}

	/**
	 * Moves the items up by a_nDy pixels, changing the selection as items pass the middle.
	 */
	private void moveBy( int a_nDy )
	{
		if( getCount() == 0 || mItemHeight == 0 )
			return;
		// A positive delta (finger moving up) lowers the offset; each half-row crossed moves the
		// selection one step, e.g. with 100-pixel rows, offset 0 and delta 70 the offset becomes
		// -70, then selection + 1 and offset 30.
		mOffset -= a_nDy;
		while( mOffset <= -mItemHeight / 2 && mSelectedPosition < getCount() - 1 )
		{
			mSelectedPosition++;
			mOffset += mItemHeight;
		}
		while( mOffset >= mItemHeight / 2 && mSelectedPosition > 0 )
		{
			mSelectedPosition--;
			mOffset -= mItemHeight;
		}
		// no further than the first and the last item
		if( mSelectedPosition == 0 && mOffset > 0 )
			mOffset = 0;
		if( mSelectedPosition == getCount() - 1 && mOffset < 0 )
			mOffset = 0;
		layoutItems();
		invalidate();
		if( !mFlinging || mCallbackDuringFling )
			fireOnSelected();
	}

	private void scrollBy( int a_nDy, boolean a_bAnimate )
	{
		mScroller.forceFinished( true );
		mLastScrollerY = 0;
		// The scroll always runs from 0 to a_nDy, which matches the reset of mLastScrollerY;
		// without animation the duration is 0 and the whole distance is applied on the next frame.
		mScroller.startScroll( 0, 0, 0, a_nDy, a_bAnimate ? SNAP_DURATION : 0 );
		mFlinging = true;
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll()
	{
		if( !mFlinging )
			return;
		// While the Scroller runs, its position change since the last frame is fed to moveBy and
		// another frame is requested.
		if( mScroller.computeScrollOffset() )
		{
			int nY = mScroller.getCurrY();
			moveBy( nY - mLastScrollerY );
			mLastScrollerY = nY;
			postInvalidateOnAnimation();
		}
		else if( mOffset != 0 )
		{
			// come to rest with the selection in the middle
			scrollBy( mOffset, true );
		}
		else
		{
			// Only after the snap has also finished does the gallery leave the flinging state and
			// report the final selection.
			mFlinging = false;
			fireOnSelected();
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		boolean bHandled = mGestureDetector.onTouchEvent( event );
		int nAction = event.getActionMasked();
		// A drag that ended without a fling is snapped so the nearest item comes to rest in the
		// middle.
		if( ( nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL ) && !mFlinging && mOffset != 0 )
			scrollBy( mOffset, true );
		// Returning true for ACTION_UP keeps the event consumed even when the detector did not use
		// it.
		return bHandled || nAction == MotionEvent.ACTION_UP;
	}

	@Override
	public boolean onDown( MotionEvent e )
	{
		mScroller.forceFinished( true );
		mFlinging = false;
		// Stops a scrolling parent from taking over vertical drags that belong to the gallery.
		getParent().requestDisallowInterceptTouchEvent( true );
		// Returning true makes onTouchEvent consume ACTION_DOWN, so the gallery receives the rest
		// of the gesture.
		return true;
	}

	@Override
	public void onShowPress( MotionEvent e )
	{
	}

	/**
	 * A tap on an item other than the selection brings it to the middle.
	 */
	@Override
	public boolean onSingleTapUp( MotionEvent e )
	{
		int nY = (int)e.getY();
		for( int i = 0; i < getChildCount(); i++ )
		{
			View oChild = getChildAt( i );
			if( nY >= oChild.getTop() && nY < oChild.getBottom() )
			{
				// Child index maps to adapter position through mFirstPosition because layoutItems
				// adds rows in order.
				int nPosition = mFirstPosition + i;
				if( nPosition != mSelectedPosition )
					setSelection( nPosition, true );
				performItemClick( oChild, nPosition, getItemIdAtPosition( nPosition ) );
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		// distanceY is positive when the finger moves up, the same sign moveBy expects.
		moveBy( (int)distanceY );
		return true;
	}

	@Override
	public void onLongPress( MotionEvent e )
	{
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		mScroller.forceFinished( true );
		mLastScrollerY = 0;
		// Velocity is negated so an upward fling, which has negative velocityY, gives a growing
		// Scroller Y; the limits are left open because moveBy clamps at the first and last item.
		mScroller.fling( 0, 0, 0, (int)-velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE );
		mFlinging = true;
		postInvalidateOnAnimation();
		return true;
	}
}
