/*
 * Holds one checked flag. When it changes, the new value goes first to the nested children and
 * then into the drawable state, so a state_checked selector redraws.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that a list or grid can check: the state shows in its drawables (state_checked) and
 * is passed to every checkable view inside it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	/**
	 * Added to the base drawable state only while m_bChecked is true.
	 */
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean m_bChecked = false;

	public CheckableLinearLayout( Context context )
	{
		super( context );
	}

	public CheckableLinearLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public CheckableLinearLayout( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	@Override
	public void setChecked( boolean checked )
	{
		// No work is done when the value is unchanged, so repeated calls from a list do not walk
		// the children again.
		if( m_bChecked == checked )
			return;
		m_bChecked = checked;
		setCheckedChildren( this, checked );
		refreshDrawableState();
	}

	@Override
	public boolean isChecked()
	{
		return m_bChecked;
	}

	@Override
	public void toggle()
	{
		setChecked( !m_bChecked );
	}

	@Override
	protected int[] onCreateDrawableState( int extraSpace )
	{
		// Asks for one more slot than the caller needs, which is where mergeDrawableStates puts
		// state_checked.
		final int[] anState = super.onCreateDrawableState( extraSpace + 1 );
		if( m_bChecked )
			mergeDrawableStates( anState, CHECKED_STATE_SET );
		return anState;
	}

	private static void setCheckedChildren( ViewGroup a_oGroup, boolean a_bChecked )
	{
		for( int i = 0; i < a_oGroup.getChildCount(); i++ )
		{
			View oChild = a_oGroup.getChildAt( i );
			// A Checkable child takes the state itself, and nothing below it is visited; a plain
			// ViewGroup is searched recursively.
			if( oChild instanceof Checkable )
				((Checkable)oChild).setChecked( a_bChecked );
			else if( oChild instanceof ViewGroup )
				setCheckedChildren( (ViewGroup)oChild, a_bChecked );
		}
	}
}
