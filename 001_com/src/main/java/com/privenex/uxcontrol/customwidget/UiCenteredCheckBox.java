/*
 * Draws the checkbox's button image in the center of the view. The constructor reads the
 * android:button drawable from the style, swaps the real button for a transparent one and keeps
 * the image in m_oDrawable. From then on the view copies its own drawable state (checked, pressed
 * and so on) to that drawable and paints it after the normal CheckBox drawing, so it sits on top.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

import com.privenex.uiframeworks.R;

/**
 * A CheckBox whose button drawable (android:button) is drawn in the middle of the view instead of
 * at its start.
 */
public class UiCenteredCheckBox extends CheckBox {

	private Drawable m_oDrawable = null;

	public UiCenteredCheckBox( Context context )
	{
		this( context, null );
	}

	public UiCenteredCheckBox( Context context, AttributeSet attrs )
	{
		this( context, attrs, android.R.attr.checkboxStyle );
	}

	public UiCenteredCheckBox( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		// The button attribute is read before the button is replaced, so the styled image can be
		// kept.
		TypedArray oArray = context.obtainStyledAttributes( attrs, R.styleable.CompoundButton, defStyle, 0 );
		Drawable oDrawable = oArray.getDrawable( R.styleable.CompoundButton_android_button );
		oArray.recycle();
		// Blanks the built-in button, leaving only the centered copy visible.
		setButtonDrawable( android.R.color.transparent );
		if( oDrawable != null )
			setDrawable( oDrawable );
	}

	public void setDrawable( int a_nResId )
	{
		setDrawable( getResources().getDrawable( a_nResId, getContext().getTheme() ) );
	}

	private void setDrawable( Drawable a_oDrawable )
	{
		if( m_oDrawable != null )
		{
			// Detaches the old drawable so its animations and invalidations no longer reach this
			// view.
			m_oDrawable.setCallback( null );
			unscheduleDrawable( m_oDrawable );
		}
		m_oDrawable = a_oDrawable;
		if( m_oDrawable != null )
		{
			m_oDrawable.setCallback( this );
			// The new drawable takes the current state at once, so it shows the right checked look
			// before the next state change.
			m_oDrawable.setState( getDrawableState() );
		}
		invalidate();
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		if( m_oDrawable != null )
		{
			m_oDrawable.setState( getDrawableState() );
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable( Drawable who )
	{
		// Without this, invalidations from m_oDrawable would be ignored and animated state changes
		// would not redraw.
		return super.verifyDrawable( who ) || who == m_oDrawable;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		if( m_oDrawable == null )
			return;
		int nWidth = m_oDrawable.getIntrinsicWidth();
		int nHeight = m_oDrawable.getIntrinsicHeight();
		// A negative intrinsic size means the drawable has none, so it fills that axis. Example: a
		// 40x40 view and a 24x24 drawable give bounds 8,8 to 32,32.
		if( nWidth < 0 )	nWidth = getWidth();
		if( nHeight < 0 )	nHeight = getHeight();
		int nLeft = ( getWidth() - nWidth ) / 2;
		int nTop = ( getHeight() - nHeight ) / 2;
		m_oDrawable.setBounds( nLeft, nTop, nLeft + nWidth, nTop + nHeight );
		m_oDrawable.draw( canvas );
	}
}
