/*
 * Draws and drives an upright slider. Progress is an int clamped to 0..max. It becomes a drawable
 * level for the track and a thumb position on a vertical track that runs from getTrackTop down for
 * getTrackLength pixels. That track is inset by m_nThumbOffset at each end so the thumb stays
 * inside the view. A touch maps its Y back to progress through the same track geometry, and each
 * change goes to the OnSeekBarChangeListener with the fromUser and bar-only flags.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.uiframeworks.R;

/**
 * A seek bar standing upright: progress 0 at the bottom, max at the top. Its track
 * (progressDrawable, a layer list with a progress layer or a plain drawable), thumb, size limits,
 * max and progress come from the Custom_ProgressBar and Custom_SeekBar attributes.
 */
public class VerticalSeekBar extends View {

	public interface OnSeekBarChangeListener {
		/**
		 * a_bChangeProgressBarOnly is the flag given to setProgress: the change only moves the bar.
		 */
		void onProgressChanged( VerticalSeekBar seekBar, int progress, boolean fromUser, boolean a_bChangeProgressBarOnly );
		void onStartTrackingTouch( VerticalSeekBar seekBar );
		void onStopTrackingTouch( VerticalSeekBar seekBar );
	}

	private Drawable	m_oProgressDrawable;
	private Drawable	m_oThumb;
	/**
	 * Inset at each end of the track; by default half the thumb's intrinsic height, so the thumb
	 * center can reach 0 and max without being clipped.
	 */
	private int			m_nThumbOffset;
	private int			m_nMinWidth, m_nMaxWidth, m_nMinHeight, m_nMaxHeight;
	private int			m_nMax;
	private int			m_nProgress;
	private OnSeekBarChangeListener m_oListener = null;

	public VerticalSeekBar( Context context )
	{
		this( context, null );
	}

	public VerticalSeekBar( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public VerticalSeekBar( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		TypedArray oArray = context.obtainStyledAttributes( attrs, R.styleable.Custom_ProgressBar, defStyle, 0 );
		m_oProgressDrawable = oArray.getDrawable( R.styleable.Custom_ProgressBar_progressDrawable );
		m_nMinWidth = oArray.getDimensionPixelSize( R.styleable.Custom_ProgressBar_minWidth, 24 );
		m_nMaxWidth = oArray.getDimensionPixelSize( R.styleable.Custom_ProgressBar_maxWidth, 48 );
		m_nMinHeight = oArray.getDimensionPixelSize( R.styleable.Custom_ProgressBar_minHeight, 24 );
		m_nMaxHeight = oArray.getDimensionPixelSize( R.styleable.Custom_ProgressBar_maxHeight, Integer.MAX_VALUE );
		m_nMax = oArray.getInt( R.styleable.Custom_ProgressBar_max, 100 );
		m_nProgress = oArray.getInt( R.styleable.Custom_ProgressBar_progress, 0 );
		oArray.recycle();

		oArray = context.obtainStyledAttributes( attrs, R.styleable.Custom_SeekBar, defStyle, 0 );
		m_oThumb = oArray.getDrawable( R.styleable.Custom_SeekBar_thumb );
		m_nThumbOffset = oArray.getDimensionPixelOffset( R.styleable.Custom_SeekBar_thumbOffset, m_oThumb != null ? m_oThumb.getIntrinsicHeight() / 2 : 0 );
		oArray.recycle();

		if( m_oProgressDrawable != null )
			m_oProgressDrawable.setCallback( this );
		if( m_oThumb != null )
			m_oThumb.setCallback( this );
		setFocusable( true );
		// The styled progress was assigned directly, so the drawable level is set here to match
		// it.
		updateLevel();
	}

	public void setOnSeekBarChangeListener( OnSeekBarChangeListener a_oListener )
	{
		m_oListener = a_oListener;
	}

	public int getMax()
	{
		return m_nMax;
	}

	public int getProgress()
	{
		return m_nProgress;
	}

	public void setMax( int a_nMax, boolean a_bChangeProgressBarOnly )
	{
		// A negative max becomes 0. Lowering max below the current progress clamps progress
		// through setProgress, which also tells the listener, with fromUser false.
		m_nMax = Math.max( 0, a_nMax );
		if( m_nProgress > m_nMax )
			setProgress( m_nMax, false, a_bChangeProgressBarOnly );
		else
			updateLevel();
		invalidate();
	}

	public void setProgress( int a_nProgress, boolean a_bChangeProgressBarOnly )
	{
		setProgress( a_nProgress, false, a_bChangeProgressBarOnly );
	}

	private void setProgress( int a_nProgress, boolean a_bFromUser, boolean a_bChangeProgressBarOnly )
	{
		// An unchanged value returns early, so repeated touches at one spot cause no redraw or
		// callback.
		a_nProgress = Math.max( 0, Math.min( m_nMax, a_nProgress ) );
		if( a_nProgress == m_nProgress )
			return;
		m_nProgress = a_nProgress;
		updateLevel();
		invalidate();
		if( m_oListener != null )
			m_oListener.onProgressChanged( this, m_nProgress, a_bFromUser, a_bChangeProgressBarOnly );
	}

	private void updateLevel()
	{
		if( m_oProgressDrawable == null )
			return;
		// Drawable levels run from 0 to 10000: progress 30 of max 120 gives 2500. The long product
		// keeps large progress from overflowing, and max 0 gives level 0.
		int nLevel = m_nMax > 0 ? (int)( 10000L * m_nProgress / m_nMax ) : 0;
		Drawable oProgress = m_oProgressDrawable;
		// In a layer list only the layer with id progress gets the level, so the background layer
		// stays whole; any other drawable takes the level itself.
		if( m_oProgressDrawable instanceof android.graphics.drawable.LayerDrawable )
		{
			Drawable oLayer = ((android.graphics.drawable.LayerDrawable)m_oProgressDrawable).findDrawableByLayerId( android.R.id.progress );
			if( oLayer != null )
				oProgress = oLayer;
		}
		oProgress.setLevel( nLevel );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int nWidth = m_nMinWidth;
		if( m_oProgressDrawable != null )
			nWidth = Math.max( nWidth, m_oProgressDrawable.getIntrinsicWidth() );
		if( m_oThumb != null )
			nWidth = Math.max( nWidth, m_oThumb.getIntrinsicWidth() );
		// The width is the largest of minWidth and the drawables' intrinsic widths, capped at
		// maxWidth before padding is added. The height asks only for minHeight and is capped at
		// maxHeight after resolving.
		nWidth = Math.min( nWidth, m_nMaxWidth ) + getPaddingLeft() + getPaddingRight();
		int nHeight = m_nMinHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension( resolveSize( nWidth, widthMeasureSpec ), Math.min( resolveSize( nHeight, heightMeasureSpec ), m_nMaxHeight ) );
	}

	private int getTrackTop()
	{
		return getPaddingTop() + m_nThumbOffset;
	}

	private int getTrackLength()
	{
		// The length is at least 1, so the ratio in trackTouch stays finite on a very small view.
		return Math.max( 1, getHeight() - getPaddingTop() - getPaddingBottom() - 2 * m_nThumbOffset );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		int nCenterX = getPaddingLeft() + ( getWidth() - getPaddingLeft() - getPaddingRight() ) / 2;
		if( m_oProgressDrawable != null )
		{
			// the track is drawn lying down and turned, so a horizontal progress drawable fills upward
			canvas.save();
			// The drawable's intrinsic height is the track's thickness before it is turned,
			// limited to the view width.
			int nTrackWidth = Math.min( m_oProgressDrawable.getIntrinsicHeight() > 0 ? m_oProgressDrawable.getIntrinsicHeight() : getWidth(), getWidth() );
			// The pivot is the bottom center of the track. Bounds that start there and run right
			// for the track length end up rising up the track after the turn.
			canvas.rotate( -90, nCenterX, getTrackTop() + getTrackLength() );
			m_oProgressDrawable.setBounds( nCenterX, getTrackTop() + getTrackLength() - nTrackWidth / 2,
					nCenterX + getTrackLength(), getTrackTop() + getTrackLength() + nTrackWidth - nTrackWidth / 2 );
			m_oProgressDrawable.draw( canvas );
			canvas.restore();
		}
		if( m_oThumb != null )
		{
			// The thumb center rises from the track bottom by the progress share of the length.
			// Example: length 200 and progress 25 of 100 put it 50 px above the bottom.
			int nThumbY = getTrackTop() + getTrackLength() - ( m_nMax > 0 ? (int)( (long)getTrackLength() * m_nProgress / m_nMax ) : 0 );
			int nW = m_oThumb.getIntrinsicWidth(), nH = m_oThumb.getIntrinsicHeight();
			m_oThumb.setBounds( nCenterX - nW / 2, nThumbY - nH / 2, nCenterX - nW / 2 + nW, nThumbY - nH / 2 + nH );
			m_oThumb.draw( canvas );
		}
	}

	@Override
	protected boolean verifyDrawable( Drawable who )
	{
		return who == m_oThumb || who == m_oProgressDrawable || super.verifyDrawable( who );
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		if( m_oThumb != null && m_oThumb.isStateful() )
			m_oThumb.setState( getDrawableState() );
		if( m_oProgressDrawable != null && m_oProgressDrawable.isStateful() )
			m_oProgressDrawable.setState( getDrawableState() );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if( !isEnabled() )
			return false;
		switch( event.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			setPressed( true );
			// Keeps scrolling parents from taking the drag away once it has started on the bar.
			getParent().requestDisallowInterceptTouchEvent( true );
			if( m_oListener != null )
				m_oListener.onStartTrackingTouch( this );
			trackTouch( event );
			return true;
		case MotionEvent.ACTION_MOVE:
			trackTouch( event );
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release point still sets progress before stop tracking is reported, so the
			// listener sees the final value.
			trackTouch( event );
			setPressed( false );
			if( m_oListener != null )
				m_oListener.onStopTrackingTouch( this );
			return true;
		}
		return super.onTouchEvent( event );
	}

	private void trackTouch( MotionEvent event )
	{
		// Y at the track bottom gives 0 and at the top gives 1. Example: top 10, length 200 and Y
		// 60 give (210 - 60) / 200 = 0.75, so progress 75 of 100.
		float fRatio = ( getTrackTop() + getTrackLength() - event.getY() ) / getTrackLength();
		fRatio = Math.max( 0f, Math.min( 1f, fRatio ) );
		// Touches beyond either end are clamped, and a touch change is always marked fromUser and
		// never bar-only.
		setProgress( Math.round( fRatio * m_nMax ), true, false );
	}
}
