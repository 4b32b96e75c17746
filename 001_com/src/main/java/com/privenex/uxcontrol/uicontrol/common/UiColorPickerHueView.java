/*
 * Draws a horizontal hue bar with one color per pixel column and an indicator bitmap over the
 * selected column, and reports the color under the finger to a listener. Init supplies the
 * listener, paint and bitmaps. onSizeChanged lays out the bar and builds the color table, which
 * onDraw and the touch handler index by column offset.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.Utils;
import com.privenex.office.R;

public class UiColorPickerHueView extends View
{
	/**
	 * Holds one color per pixel column of mHueBarRect. It stays null until the first
	 * onSizeChanged.
	 */
	private int mHueBarColors[];

	private Rect mHueViewRect = new Rect();

	private Rect mHueBarBgRect = new Rect();
	private Rect mHueBarRect = new Rect();

	private NinePatch mHueBarBg = null;
	private Bitmap mHuePoint = null;
	private Paint mPaint;
	/**
	 * Selected column as an offset from mHueBarRect.left. It is a float but is only ever assigned
	 * whole numbers.
	 */
	private float mCurrentHue = 0;

	private OnColorPickerHueListener mListener = null;

	public interface OnColorPickerHueListener
	{
		public void OnChangeHueBarColor( int a_nColor );
	}

	public UiColorPickerHueView( Context context )
	{
		super( context );
		mHueBarColors = null;
	}

	public UiColorPickerHueView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		mHueBarColors = null;
	}

	public UiColorPickerHueView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		mHueBarColors = null;
	}

	/**
	 * Must be called before the view is drawn or touched: onDraw needs mPaint and both bitmaps,
	 * and onTouchEvent calls mListener unchecked.
	 */
	public void Init( OnColorPickerHueListener a_listener, int a_basicColor )
	{
		mListener = a_listener;
		mPaint = new Paint();
		mPaint.setStrokeWidth( 1 );

		Bitmap bmp = BitmapFactory.decodeResource( getResources(), R.drawable.popup_colorpicker_colorbg );
		mHueBarBg = new NinePatch( bmp, bmp.getNinePatchChunk(), "" );
		mHuePoint = BitmapFactory.decodeResource( getResources(), R.drawable.popup_colorpicker_indi_hue );
	}

	/**
	 * Splits a_nLineCount columns into six ramps of a_nLineCount / 6 cells each: red to yellow,
	 * yellow to green, green to cyan, cyan to blue, blue to magenta, magenta to red. The remainder
	 * (at most 5) becomes single pure cells after the first ramps, so the array fills exactly. For
	 * 100 columns: 16 cells per ramp and step 17, so green runs 0, 17, ..., 255, plus 4 extra
	 * cells for 96 + 4 = 100.
	 */
	private void SetHueBarColors( int a_nLineCount )
	{
		mHueBarColors = new int[a_nLineCount];

		int nIndex = 0;
		int nAreaCount = a_nLineCount / 6;
		int nRemain = a_nLineCount % 6;
		// Dividing by nAreaCount - 1 lets the last cell of each ramp reach the top of the channel
		// range, up to float rounding.
		float step = 255.0f / ( nAreaCount - 1 );

		int r = 0, g = 0, b = 0;
		int alpha = 255;

		for ( int i = 0; i < nAreaCount; ++i )
		{
			g = (int) ( i * step );
			r = 255;
			b = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		if ( nRemain > 0 )
		{
			g = 255;
			r = 255;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		for ( int i = 0; i < nAreaCount; ++i )
		{
			g = 255;
			r = 255 - (int) ( i * step );
			b = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		if ( nRemain > 1 )
		{
			g = 255;
			b = 0;
			r = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		for ( int i = 0; i < nAreaCount; ++i )
		{
			g = 255;
			b = (int) ( i * step );
			r = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		if ( nRemain > 2 )
		{
			b = 255;
			g = 255;
			r = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		for ( int i = 0; i < nAreaCount; ++i )
		{
			b = 255;
			g = 255 - (int) ( i * step );
			r = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		if ( nRemain > 3 )
		{
			b = 255;
			g = 0;
			r = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		for ( int i = 0; i < nAreaCount; ++i )
		{
			r = (int) ( i * step );
			b = 255;
			g = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		if ( nRemain > 4 )
		{
			b = 255;
			g = 0;
			r = 255;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}

		for ( int i = 0; i < nAreaCount; ++i )
		{
			r = 255;
			b = 255 - (int) ( i * step );
			g = 0;
			mHueBarColors[nIndex++] = Color.argb( alpha, r, g, b );
		}
	}

	/**
	 * Returns the table entry at the selected column, or Color.RED when mCurrentHue matches no
	 * index.
	 */
	private int getCurrentHueColor()
	{
		for ( int i = 0; i < mHueBarColors.length; i++ )
		{
			if ( mCurrentHue == i )
			{
				return mHueBarColors[i];
			}
		}

		return Color.RED;
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		int nMargin = (int) Utils.dipToPx( getContext(), 4 );
		int nIndiHeight = (int) Utils.dipToPx( getContext(), 14.67f );

		// The bar background is inset from the view by nMargin horizontally and nIndiHeight
		// vertically. The bar is then inset by nMargin again inside it.
		mHueViewRect.set( getPaddingLeft(), getPaddingTop(), w, h );
		mHueBarBgRect.set( mHueViewRect.left + nMargin, mHueViewRect.top + nIndiHeight, mHueViewRect.right - nMargin, mHueViewRect.bottom - nIndiHeight );
		mHueBarRect.set( mHueBarBgRect );
		mHueBarRect.inset( nMargin, nMargin );
		// Rebuilding here keeps the table length equal to the bar width in pixels, which the
		// column indexing in onDraw and onTouchEvent relies on.
		SetHueBarColors( mHueBarRect.width() );
		super.onSizeChanged( w, h, oldw, oldh );
	}

	protected void onDraw( Canvas canvas )
	{

		mHueBarBg.draw( canvas, mHueBarBgRect );

		// The indicator is centered horizontally on the selected column (x 0 if no column matches)
		// and vertically within the whole view.
		int nHuePointXPos = 0;
		for ( int i = 0; i < mHueBarColors.length; i++ )
		{
			mPaint.setColor( mHueBarColors[i] );
			canvas.drawLine( mHueBarRect.left + i, mHueBarRect.top, mHueBarRect.left + i, mHueBarRect.bottom, mPaint );

			if ( mCurrentHue == i )
			{
				nHuePointXPos = mHueBarRect.left + i;
			}
		}
		canvas.drawBitmap( mHuePoint, nHuePointXPos - ( mHuePoint.getWidth() / 2 ), ( mHueViewRect.height() - mHuePoint.getHeight() ) / 2, null );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		switch ( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		{
			// Clamps the touch to [left, right - 1] so the offset always falls inside the color
			// table. For example, a touch left of the bar selects column 0.
			int x = Math.max( (int) event.getX(), mHueBarRect.left );
			x = Math.min( x, mHueBarRect.right - 1 );

			mCurrentHue = x - mHueBarRect.left;
			mListener.OnChangeHueBarColor( getCurrentHueColor() );
			invalidate();
		}
		break;
		}

		// Returning true for every event keeps ACTION_MOVE events arriving after the initial
		// ACTION_DOWN.
		return true;
	}

}
