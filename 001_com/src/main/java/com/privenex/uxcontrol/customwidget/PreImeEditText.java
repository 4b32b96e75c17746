/*
 * Lets an outside listener see each key before the input method does: onKeyPreIme asks the
 * listener first and stops there only when it returns true.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that offers each key to its OnKeyPreImeListener before the IME sees it.
 */
public class PreImeEditText extends EditText {

	private OnKeyPreImeListener m_oOnKeyPreImeListener = null;

	public PreImeEditText( Context context )
	{
		super( context );
	}

	public PreImeEditText( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public PreImeEditText( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void setOnKeyPreImeListener( OnKeyPreImeListener a_oListener )
	{
		m_oOnKeyPreImeListener = a_oListener;
	}

	@Override
	public boolean onKeyPreIme( int keyCode, KeyEvent event )
	{
		// With no listener set, or when it returns false, the key goes on to the normal EditText
		// handling, just as in a plain EditText.
		if( m_oOnKeyPreImeListener != null && m_oOnKeyPreImeListener.onKeyPreIme( keyCode, event ) )
			return true;
		return super.onKeyPreIme( keyCode, event );
	}
}
