/*
 * Treats ToggleButton's checked state as a choice between two sides, with left meaning unchecked.
 * The view listens to its own checked changes and passes each one on, inverted, to an
 * OnValueChangedListener.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * A two-sided switch: unchecked is the left side, checked the right side. Each change is
 * reported with the side now chosen.
 */
public class UiSlideButton extends ToggleButton implements CompoundButton.OnCheckedChangeListener {

	public interface OnValueChangedListener {
		public void onValueChanged( View view, boolean bLeft );
	}

	private OnValueChangedListener m_oOnValueChangedListener = null;

	public UiSlideButton( Context context )
	{
		super( context );
		// The button is its own checked-change listener. A later outside call to
		// setOnCheckedChangeListener replaces it, and value changes are then no longer reported.
		setOnCheckedChangeListener( this );
	}

	public UiSlideButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setOnCheckedChangeListener( this );
	}

	public void setOnValueChangedListener( OnValueChangedListener a_oListener )
	{
		m_oOnValueChangedListener = a_oListener;
	}

	public boolean isLeft()
	{
		return !isChecked();
	}

	public void setLeft( boolean a_bLeft )
	{
		setChecked( !a_bLeft );
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		// setLeft goes through setChecked too, so changes made in code are reported just like
		// taps.
		if( m_oOnValueChangedListener != null )
			m_oOnValueChangedListener.onValueChanged( this, !isChecked );
	}
}
