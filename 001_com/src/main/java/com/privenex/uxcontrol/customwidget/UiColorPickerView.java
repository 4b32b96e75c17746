package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.uxcontrol.uicontrol.common.UiColorPickerHueView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPickerMainView;

/**
 * The extended color picker: a main area (UiColorPickerMainView, white to the hue across and
 * to black down) above a hue bar (UiColorPickerHueView). The color picked in the main area goes
 * to the OnColorChangedListener.
 */
public class UiColorPickerView extends LinearLayout
		implements UiColorPickerMainView.OnColorPickerMainListener, UiColorPickerHueView.OnColorPickerHueListener {

	public interface OnColorChangedListener {
		public void onColorChanged( int color );
	}

	private final UiColorPickerMainView	m_oMainView;
	private final UiColorPickerHueView	m_oHueView;
	private OnColorChangedListener		m_oListener = null;
	// set while setColor redraws the parts, so the redraw is not reported as a pick
	private boolean						m_bSettingColor = false;

	public UiColorPickerView( Context context )
	{
		this( context, null );
	}

	public UiColorPickerView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setOrientation( VERTICAL );

		m_oMainView = new UiColorPickerMainView( context );
		// The main area takes the remaining height (weight 1), at least 160 dp. The hue bar is
		// fixed at 44 dp.
		m_oMainView.setMinimumHeight( Utils.dipToPixel( context, 160 ) );
		addView( m_oMainView, new LayoutParams( LayoutParams.MATCH_PARENT, 0, 1 ) );

		m_oHueView = new UiColorPickerHueView( context );
		addView( m_oHueView, new LayoutParams( LayoutParams.MATCH_PARENT, Utils.dipToPixel( context, 44 ) ) );

		m_oHueView.Init( this, Color.RED );
		m_oMainView.Init( this, Color.RED );
	}

	public void setOnColorChangedListener( OnColorChangedListener a_oListener )
	{
		m_oListener = a_oListener;
	}

	/**
	 * Shows the hue of the color in the main area.
	 */
	public void setColor( int a_nColor )
	{
		float[] afHsv = new float[3];
		Color.colorToHSV( a_nColor, afHsv );
		// Only the hue is kept. For example, (64,64,128) has hue 240, saturation 0.5 and value
		// 0.5, and becomes pure blue 0xFF0000FF.
		afHsv[1] = 1f;
		afHsv[2] = 1f;
		// The flag is cleared as soon as UpdateMainColors returns. Only callbacks made before it
		// returns are kept from the listener.
		m_bSettingColor = true;
		m_oMainView.UpdateMainColors( Color.HSVToColor( afHsv ) );
		m_bSettingColor = false;
	}

	@Override
	public void OnChangeHueBarColor( int a_nColor )
	{
		// Runs without m_bSettingColor, so any OnChangeColorAndValue this triggers reaches the
		// listener.
		m_oMainView.UpdateMainColors( a_nColor );
	}

	@Override
	public void OnChangeColorAndValue( int a_nMainColor )
	{
		if( !m_bSettingColor && m_oListener != null )
			m_oListener.onColorChanged( a_nMainColor );
	}
}
