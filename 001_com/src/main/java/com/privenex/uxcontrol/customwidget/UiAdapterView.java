/*
 * Holds the bookkeeping shared by adapter-backed views with one selected child. Subclasses supply
 * the adapter and setSelection, and keep mFirstPosition and mSelectedPosition current as they lay
 * out children. An adapter position becomes a child index by subtracting mFirstPosition. The
 * selection listener hears of a change only when fireOnSelected runs, and only if the position
 * differs from the last one reported. Clicks on items are passed on through performItemClick.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of views whose children come from an Adapter and one of which is selected
 * (VerticalGallery). The first visible position and the selection are kept here; the
 * selection is reported to an OnItemSelectedListener.
 */
public abstract class UiAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;

	public interface OnItemSelectedListener {
		void onItemSelected( UiAdapterView<?> parent, View view, int position, long id );
		void onNothingSelected( UiAdapterView<?> parent );
	}

	public interface OnItemClickListener {
		void onItemClick( UiAdapterView<?> parent, View view, int position, long id );
	}

	protected int	mFirstPosition = 0;
	protected int	mSelectedPosition = INVALID_POSITION;
	/**
	 * Starts at INVALID_POSITION, so an initial selection of INVALID_POSITION is not reported as
	 * nothing selected.
	 */
	private int		mLastReportedPosition = INVALID_POSITION;
	private OnItemSelectedListener	mOnItemSelectedListener = null;
	private OnItemClickListener		mOnItemClickListener = null;

	public UiAdapterView( Context context )
	{
		super( context );
	}

	public UiAdapterView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public UiAdapterView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public abstract T getAdapter();

	public abstract void setAdapter( T adapter );

	public abstract void setSelection( int position );

	public int getCount()
	{
		return getAdapter() == null ? 0 : getAdapter().getCount();
	}

	public int getFirstVisiblePosition()
	{
		return mFirstPosition;
	}

	public int getLastVisiblePosition()
	{
		// Example: mFirstPosition 5 with 3 children gives 7; with no children it gives
		// mFirstPosition - 1.
		return mFirstPosition + getChildCount() - 1;
	}

	public int getSelectedItemPosition()
	{
		return mSelectedPosition;
	}

	public View getSelectedView()
	{
		if( mSelectedPosition == INVALID_POSITION )
			return null;
		// Turns the adapter position into a child index: selected position 7 with mFirstPosition 5
		// returns child 2.
		return getChildAt( mSelectedPosition - mFirstPosition );
	}

	public Object getItemAtPosition( int position )
	{
		T oAdapter = getAdapter();
		return ( oAdapter == null || position < 0 || position >= oAdapter.getCount() ) ? null : oAdapter.getItem( position );
	}

	public long getItemIdAtPosition( int position )
	{
		T oAdapter = getAdapter();
		// Long.MIN_VALUE stands for no adapter or an out-of-range position, as null does in
		// getItemAtPosition.
		return ( oAdapter == null || position < 0 || position >= oAdapter.getCount() ) ? Long.MIN_VALUE : oAdapter.getItemId( position );
	}

	public void setOnItemSelectedListener( OnItemSelectedListener listener )
	{
		mOnItemSelectedListener = listener;
	}

	public final OnItemSelectedListener getOnItemSelectedListener()
	{
		return mOnItemSelectedListener;
	}

	public void setOnItemClickListener( OnItemClickListener listener )
	{
		mOnItemClickListener = listener;
	}

	public boolean performItemClick( View view, int position, long id )
	{
		// Returns false when nobody listens, so the caller can tell the click went unhandled.
		if( mOnItemClickListener == null )
			return false;
		mOnItemClickListener.onItemClick( this, view, position, id );
		return true;
	}

	/**
	 * Tells the listener about the selection if it changed since it was last told.
	 */
	protected void fireOnSelected()
	{
		if( mSelectedPosition == mLastReportedPosition )
			return;
		// The position is recorded even with no listener, so a listener set later hears only of
		// the next change.
		mLastReportedPosition = mSelectedPosition;
		if( mOnItemSelectedListener == null )
			return;
		// Any negative position, INVALID_POSITION included, is reported as nothing selected.
		if( mSelectedPosition >= 0 )
			mOnItemSelectedListener.onItemSelected( this, getSelectedView(), mSelectedPosition, getItemIdAtPosition( mSelectedPosition ) );
		else
			mOnItemSelectedListener.onNothingSelected( this );
	}
}
