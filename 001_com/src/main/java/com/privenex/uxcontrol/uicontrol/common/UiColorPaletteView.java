/*
 * Shows a grid of preset colors picked by a layout attribute and, once setPreferenceColors enables
 * it, a grid of recently used colors persisted in SharedPreferences under one of seven keys chosen
 * by a position index. Taps on either grid, and colors returned by the picker dialog, go through
 * setColor. setColor stores the value, notifies the OnColorChangedListener, appends a new custom
 * color to the stored recent list, then re-checks the matching cell. In the adapters the values 0
 * and 1 are drawn as special images, and tapping 1 opens the picker dialog instead of selecting a
 * color.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;

import java.util.ArrayList;

public class UiColorPaletteView extends LinearLayout	implements AdapterView.OnItemClickListener,  UiColorPickerDialogFragment.OnColorChangeListener
{
    /**
     * Drawing mode read from the layout attribute. It picks the preset color array, and in
     * eUnderLineColor mode color 0 gets the line variant of its image. eTextColor is the only mode
     * in which a current color of 0 skips the grid search in checkColorsInGridView.
     */
    enum ColorPaletteType
    {
        eTextColor,
        eForeGroundColor,
        eBackGroundColor,
        eUnderLineColor,
        eGradientColor,
    };

	public static interface OnColorChangedListener
	{
		public void OnColorChanged( UiColorPaletteView view, int a_nColor );
	}
	
	/**
	 * Upper bound on entries kept per preference key when a color is appended, and on entries
	 * loaded by RecentColorStrategy.refresh.
	 */
	private static final int MAX_RECENT_COLOR_COUNT = 8;
    
    OnColorChangedListener m_oListener = null;

    /**
     * Stays null until setPreferenceColors is called with a_bRecent true. setPaletteEnabled uses
     * it without a null check, so it needs that call first.
     */
    GridView m_oGridRecent = null;
    GridView m_oGridPreset = null;
    LinearLayout m_oPresetColorDivider;
    Button m_oBtnPicker = null;
    CoCoreFunctionInterface m_oCoreInterface = null;
    ColorPaletteType    m_PalettTypeMode = null;
    /**
     * Last selected ARGB color. The adapter also gives 0 and 1 special images, and onItemClick
     * treats 1 as the picker entry.
     */
    private int m_nCurrentColor = 0;

    private Context	m_oContext = null;
	private View m_oView = null;
    //preference 의 색상 position
    private int m_nPosition = -1;

    /**
     * SharedPreferences file for recent colors. The seven keys below are selected by m_nPosition 0
     * to 6 in declaration order, and each holds entries such as "#ff336699;" with the oldest
     * first.
     */
    private static final String PREFERENCES_RECENT_COLORS = "recentColors";
    private static final String PREFERENCE_FONT_COLORS = "fontColors";
    private static final String PREFERENCE_FONT_HIGHLIGHT_COLORS = "fontHighlightColors";
    private static final String PREFERENCE_FILL_COLORS = "fillColors";
    private static final String PREFERENCE_LINE_COLORS = "lineColors";
    private static final String PREFERENCE_SHAPE_LINE_COLORS = "shapeLineColors";
    private static final String PREFERENCE_TABLE_FILL_COLORS = "tableFillColors";
    private static final String PREFERENCE_TABLE_LINE_COLORS = "tableLineColors";

    private static final int COLOR_COLUMN_COUNT = 8;

    public GridView getGridRecent()
    {
        return m_oGridRecent;
    }
    public GridView getGridPreset()
    {
        return m_oGridPreset;
    }
    public UiColorPaletteView( Context context )
    {
        this( context, null, 0);
    }
    
    public UiColorPaletteView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public UiColorPaletteView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        //attrs Mode 확인
        TypedArray ta = context.obtainStyledAttributes( attrs, R.styleable.ColorPalletteView );
        // Reads index 0 of the styleable array. A missing attribute, or any value other than the
        // four strings below, leaves the foreground mode.
        final String szTypeMode = ta.getString(0);
        if ( szTypeMode != null && szTypeMode.equals( "text" ) )
        {
            m_PalettTypeMode = ColorPaletteType.eTextColor;
        }
        else if ( szTypeMode != null && szTypeMode.equals( "background" ) )
        {
            m_PalettTypeMode = ColorPaletteType.eBackGroundColor;
        }
        else if ( szTypeMode != null && szTypeMode.equals( "gradient" ) )
        {
            m_PalettTypeMode = ColorPaletteType.eGradientColor;
        }
        else if ( szTypeMode != null && szTypeMode.equals( "underline" ) )
        {
            m_PalettTypeMode = ColorPaletteType.eUnderLineColor;
        }
        else
        {
            m_PalettTypeMode = ColorPaletteType.eForeGroundColor;
        }

        ta.recycle();

        m_oContext = context;

        // Inflated without attaching so its children can be looked up before addView at the end of
        // the constructor attaches it.
        m_oView = (LinearLayout)LayoutInflater.from( context ).inflate( R.layout.custom_widget_color_palette, this, false);

        m_oGridPreset = (GridView) m_oView.findViewById( R.id.preset_color_grid );
        m_oPresetColorDivider = (LinearLayout) m_oView.findViewById( R.id.preset_color_divider );
        
        // eTextColor has no branch of its own and falls through to the text preset array.
        if ( m_PalettTypeMode == ColorPaletteType.eForeGroundColor )
        {
            m_oGridPreset.setAdapter( new UiColorAdapterExt( context, new UiColorAdapter.PresetColorStrategy( context, R.array.preset_fore_colors ) ) );
        }
        else if ( m_PalettTypeMode == ColorPaletteType.eBackGroundColor )
        {
            m_oGridPreset.setAdapter( new UiColorAdapterExt( context, new UiColorAdapter.PresetColorStrategy( context, R.array.preset_back_colors ) ) );
        }
        else if ( m_PalettTypeMode == ColorPaletteType.eGradientColor )
        {
            m_oGridPreset.setAdapter( new UiColorAdapterExt( context, new UiColorAdapter.PresetColorStrategy( context, R.array.preset_gradient_colors ) ) );
        }
        else if ( m_PalettTypeMode == ColorPaletteType.eUnderLineColor )
        {
            m_oGridPreset.setAdapter( new UiColorAdapterExt( context, new UiColorAdapter.PresetColorStrategy( context, R.array.preset_underline_colors ) ) );
        }
        else
        {
            m_oGridPreset.setAdapter( new UiColorAdapterExt( context, new UiColorAdapter.PresetColorStrategy( context, R.array.preset_text_colors ) ) );
        }

        // The recent grid later registers this same listener, and onItemClick tells the two grids
        // apart by view id.
        m_oGridPreset.setOnItemClickListener( this );

        addView(m_oView);
    }
    
    /**
     * Disabling dims both grids to 30% opacity and stops focus. m_oGridRecent is dereferenced
     * unchecked, so setPreferenceColors with a_bRecent true must have run first.
     */
    public void setPaletteEnabled( boolean bEnabled )
    {
        m_oGridRecent.setEnabled( bEnabled );
        m_oGridRecent.setFocusable( bEnabled );
        m_oGridRecent.setAlpha( bEnabled ? 1.0f : 0.3f );
        
        m_oGridPreset.setEnabled( bEnabled );
        m_oGridPreset.setFocusable( bEnabled );
        m_oGridPreset.setAlpha( bEnabled == false ? 0.3f : 1.0f );
    }

    /**
     * Despite the name, this is not purely visual. If nColor is in neither grid,
     * checkColorsInGridView notifies the listener and may add the color to the stored recent list.
     */
    public void setSelectIfPossible( int nColor )
    {
        m_nCurrentColor = nColor;
        checkColorsInGridView();
    }

    public int getCurrentColor()
    {
        return m_nCurrentColor;
    }

    /**
     * Searches the preset grid first, then the recent grid, and checks the first matching cell.
     * Any match also shows the recent row, but a preset match does so only when recent colors
     * exist. When nothing matches, preset cell 0 is checked, the listener is told about
     * m_nCurrentColor, and the color is offered to the recent list.
     */
    private void checkColorsInGridView()
    {
        Utils.clearChoice( m_oGridRecent );
        Utils.clearChoice( m_oGridPreset );

        boolean bResult = false;
        boolean bExistColor = false;
        // The only case that skips the search is a current color of 0 in eTextColor mode, where
        // both grids are simply left cleared.
        if ( m_nCurrentColor != 0 || m_PalettTypeMode == ColorPaletteType.eBackGroundColor || m_PalettTypeMode == ColorPaletteType.eGradientColor
                || m_PalettTypeMode == ColorPaletteType.eForeGroundColor || m_PalettTypeMode == ColorPaletteType.eUnderLineColor)
        {
            for ( int nPosition = 0 ; nPosition < m_oGridPreset.getCount(); nPosition++ )
            {
                // getItemAtPosition returns an Object that is unboxed as int, so the adapter must
                // hand back Integer items.
                final int nColor = (int) m_oGridPreset.getItemAtPosition( nPosition );
                if ( nColor == m_nCurrentColor )
                {
                    m_oGridPreset.setItemChecked( nPosition, true );
                    bResult = true;
                    if ( m_oGridRecent != null && m_oGridRecent.getCount() > 0 )
                    {
                        m_oPresetColorDivider.setVisibility( View.VISIBLE );
                        m_oGridRecent.setVisibility( View.VISIBLE );
                    }
                    break;
                }
            }

            if ( bResult == false )
            {
                for (int nPosition = 0; m_oGridRecent != null && nPosition < m_oGridRecent.getCount(); nPosition++)
                {
                    final int nColor = (int) m_oGridRecent.getItemAtPosition( nPosition );
                    if (nColor == m_nCurrentColor)
                    {
                        bExistColor = true;
                        m_oGridRecent.setItemChecked( nPosition, true );
                        m_oPresetColorDivider.setVisibility( View.VISIBLE );
                        m_oGridRecent.setVisibility( View.VISIBLE );
                        break;
                    }
                }

                // Not found in either grid. Preset cell 0 becomes the fallback checked cell, while
                // the listener still receives the unmatched color.
                if ( !bExistColor )
                {
                    m_oGridPreset.setItemChecked( 0, true );
                    if (m_oListener != null)
                    {
                        m_oListener.OnColorChanged(this, m_nCurrentColor );
                    }
                    m_oPresetColorDivider.setVisibility( View.VISIBLE );
                    if ( m_oGridRecent != null )
                        m_oGridRecent.setVisibility( View.VISIBLE );
                    // A true result means the color was written and the recent adapter notified.
                    // The search then runs again, and a pass that finds the new entry in the
                    // recent grid never reaches this branch.
                    if ( updateRecentColorsIfNeeded() )
                        checkColorsInGridView();
                }
            }
        }
    }
	
	/**
	 * Handles taps on both grids. Only the tapped grid's checks are cleared here. The picker entry
	 * stops there, while any other color goes through setColor, which re-runs
	 * checkColorsInGridView over both grids.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
        final int color = (int) parent.getItemAtPosition( position );

        if ( parent.getId() == R.id.recent_color_grid )
        {
            Utils.clearChoice( m_oGridRecent );
        }
        else if ( parent.getId() == R.id.preset_color_grid )
        {
            Utils.clearChoice( m_oGridPreset );
            if ( m_oGridRecent != null )
            {
                // Tapping a preset while no recent colors are stored hides the empty recent row
                // and its divider.
                if ( m_oGridRecent.getCount() == 0 )
                {
                    m_oPresetColorDivider.setVisibility( View.GONE );
                    m_oGridRecent.setVisibility( View.GONE );
                }
            }

        }
		
		// color 1 is the entry that opens the color picker
		if (color == 1)
		{
            showColorPickerDialog();
        }
		else
		{
	        setColor(color);
		}
	}

    /**
     * Receives the color confirmed in the picker dialog and applies it the same way as a grid tap.
     */
    @Override
    public void onColorChanged( int color )
    {
        Utils.clearChoice( m_oGridRecent );
        Utils.clearChoice( m_oGridPreset );
        setColor(color);
    }

    /**
     * Order matters. The listener hears the new color first, then the color is appended to the
     * recent list if it is new. Only then are cells re-checked, so the search can find it among
     * the recent colors. The listener may be called a second time from checkColorsInGridView if
     * the color still ends up in neither grid.
     */
    private void setColor(int color)
    {
    	m_nCurrentColor = color;

    	if (m_oListener != null)
    	{
    		m_oListener.OnColorChanged(this, m_nCurrentColor);
    	}
        updateRecentColorsIfNeeded();
        checkColorsInGridView();
    }
	
	public void setOnColorChangedListener( OnColorChangedListener a_oListener )
	{
		m_oListener = a_oListener;
	}

    /**
     * Sets the preference key index: 0 to 6 select a key, and other values make storing and
     * loading do nothing. When a_bRecent is true it also wires up the recent grid. m_nPosition is
     * assigned before the strategy is built because the strategy's constructor reads the stored
     * list through it.
     */
    public void setPreferenceColors( int a_nPosition, boolean a_bRecent )
    {
        m_nPosition = a_nPosition;

        if ( a_bRecent )
        {
            m_oGridRecent = (GridView)m_oView.findViewById( R.id.recent_color_grid );
            m_oGridRecent.setAdapter( new UiColorAdapterExt( m_oContext, new RecentColorStrategy( m_oContext ) ) );
            m_oGridRecent.setOnItemClickListener( this );
            // The recent row and its divider are shown only when stored colors exist for this key.
            if ( m_oGridRecent.getCount() == 0 )
            {
                m_oPresetColorDivider.setVisibility( View.GONE );
                m_oGridRecent.setVisibility( View.GONE );
            }
            else
            {
                m_oPresetColorDivider.setVisibility( View.VISIBLE );
                m_oGridRecent.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Appends m_nCurrentColor to the stored list for m_nPosition. Returns true only when the
     * written string reads back unchanged and the recent adapter has been notified. Nothing is
     * done without a recent grid, for color 0, or for a color already present in either grid.
     */
    private boolean updateRecentColorsIfNeeded()
    {
        boolean bUpdated = false;

        if ( m_oGridRecent != null )
        {
            UiColorAdapterExt oPresetAdapter = (UiColorAdapterExt) m_oGridPreset.getAdapter();
            UiColorAdapterExt oRecentAdapter = (UiColorAdapterExt) m_oGridRecent.getAdapter();
            if ( !oPresetAdapter.hasColor( m_nCurrentColor ) && !oRecentAdapter.hasColor( m_nCurrentColor ) && m_nCurrentColor != 0 )
            {
                SharedPreferences preferences = getContext().getSharedPreferences( PREFERENCES_RECENT_COLORS, Context.MODE_PRIVATE );
                String szColors = null;
                // Positions 0 to 6 select the key. Any other value leaves szColors null here and
                // writes nothing below.
                if ( m_nPosition == 0 )
                    szColors = preferences.getString( PREFERENCE_FONT_COLORS, null ); // If any, output colors are ARGB formatted.
                else if ( m_nPosition == 1 )
                    szColors = preferences.getString( PREFERENCE_FONT_HIGHLIGHT_COLORS, null );
                else if ( m_nPosition == 2 )
                    szColors = preferences.getString( PREFERENCE_FILL_COLORS, null );
                else if ( m_nPosition == 3 )
                    szColors = preferences.getString( PREFERENCE_LINE_COLORS, null );
                else if ( m_nPosition == 4 )
                    szColors = preferences.getString( PREFERENCE_SHAPE_LINE_COLORS, null );
                else if ( m_nPosition == 5 )
                    szColors = preferences.getString( PREFERENCE_TABLE_FILL_COLORS, null );
                else if ( m_nPosition == 6 )
                    szColors = preferences.getString( PREFERENCE_TABLE_LINE_COLORS, null );

                // toHexString drops leading zeros, e.g. 0x0000FF00 gives "ff00", which
                // Color.parseColor would not read as ARGB; the value is always padded here to
                // eight hex digits.
                String szTempColor = String.format("%08x", m_nCurrentColor);
                String szBuilder;
                // With no stored list the string starts with this single entry, e.g. 0xFF336699
                // becomes "#ff336699;".
                if ( szColors == null )
                {
                    szBuilder = new StringBuilder().append( "#" ).append( szTempColor ).append( ";" ).toString();
                }
                else
                {
                    String[] oColors = szColors.split( ";" );
                    // split drops the trailing empty piece, so "#ff000000;#ff00ff00;" counts as 2
                    // entries.
                    if ( oColors.length < MAX_RECENT_COLOR_COUNT )
                    {
                        szBuilder = new StringBuilder().append( szColors ).append( "#" ).append( szTempColor ).append( ";" ).toString();
                    }
                    else
                    {
                        // At eight entries, the oldest (first) entry is cut after its ';' and the
                        // new one appended, so the list stays at eight: "#a;#b;...#h;" becomes
                        // "#b;...#h;#new;".
                        szBuilder = new StringBuilder().append( szColors.substring( szColors.indexOf( ";" ) + 1 ) ).append( "#" ).append( szTempColor ).append( ";" ).toString();
                    }
                }

                // Writes to the same key that was read above, chosen by the same m_nPosition
                // mapping.
                SharedPreferences.Editor editor = preferences.edit();
                if ( m_nPosition == 0 )
                    editor.putString(PREFERENCE_FONT_COLORS, szBuilder );
                else if ( m_nPosition == 1 )
                    editor.putString(PREFERENCE_FONT_HIGHLIGHT_COLORS, szBuilder );
                else if ( m_nPosition == 2 )
                    editor.putString(PREFERENCE_FILL_COLORS, szBuilder );
                else if ( m_nPosition == 3 )
                    editor.putString(PREFERENCE_LINE_COLORS, szBuilder );
                else if ( m_nPosition == 4 )
                    editor.putString(PREFERENCE_SHAPE_LINE_COLORS, szBuilder );
                else if ( m_nPosition == 5 )
                    editor.putString(PREFERENCE_TABLE_FILL_COLORS, szBuilder );
                else if ( m_nPosition == 6 )
                    editor.putString(PREFERENCE_TABLE_LINE_COLORS, szBuilder );
                // apply writes to disk asynchronously but updates the in-memory values at once, so
                // the read-back below already sees szBuilder.
                editor.apply();

                if ( m_nPosition == 0 )
                    szColors = preferences.getString(PREFERENCE_FONT_COLORS, null);
                else if ( m_nPosition == 1 )
                    szColors = preferences.getString(PREFERENCE_FONT_HIGHLIGHT_COLORS, null);
                else if ( m_nPosition == 2 )
                    szColors = preferences.getString(PREFERENCE_FILL_COLORS, null);
                else if ( m_nPosition == 3 )
                    szColors = preferences.getString(PREFERENCE_LINE_COLORS, null);
                else if ( m_nPosition == 4 )
                    szColors = preferences.getString(PREFERENCE_SHAPE_LINE_COLORS, null);
                else if ( m_nPosition == 5 )
                    szColors = preferences.getString(PREFERENCE_TABLE_FILL_COLORS, null);
                else if ( m_nPosition == 6 )
                    szColors = preferences.getString( PREFERENCE_TABLE_LINE_COLORS, null);
                // A match confirms the key was written. For an out-of-range m_nPosition the
                // read-back is null, so the method reports no update.
                if (szBuilder.equals(szColors))
                {
                	oRecentAdapter.notifyDataSetChanged();
                	bUpdated = true;
                }
            }
        }
        return bUpdated;
    }
	
	/**
	 * Opens the picker seeded with the current color, and the result comes back through
	 * onColorChanged. The view's Context must be an Activity for the cast to succeed.
	 */
	@SuppressWarnings("deprecation")
	public void showColorPickerDialog()
	{
		UiColorPickerDialogFragment colorPickerDialog = UiColorPickerDialogFragment.newInstance( m_nCurrentColor );
		colorPickerDialog.setOnColorChangeListener( this );
		colorPickerDialog.show
		(
			( (Activity)getContext() ).getFragmentManager(),
		    "color picker"
		);
	}

    public int getColorColumnCount()
    {
        return COLOR_COLUMN_COUNT;
    }

    /**
     * Renders each color cell, using the mContext and mStrategy fields inherited from
     * UiColorAdapter, so presets and recent colors share one cell layout.
     */
    private class UiColorAdapterExt extends UiColorAdapter
    {
        public UiColorAdapterExt( Context context, ColorStrategy strategy )
        {
            super( context, strategy );
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	// A recycled convertView is reused as is. Its image is reset below on every call
        	// because it may still show a previous color.
        	if (convertView == null)
        	{
        		convertView = (CheckableFrameLayout) LayoutInflater.from( mContext ).inflate( R.layout.custom_widget_gridview_color_item, parent, false );
        	}

            ImageView oButton = (ImageView)convertView.findViewById( R.id.color );
            final int nColor = mStrategy.getColor(position);
            // 0 draws a none image (the line variant in underline mode), and 1 draws the picker
            // icon that onItemClick treats as "open dialog". Every other int is drawn as an ARGB
            // fill.
            if (nColor == 0)
            {
            	if (m_PalettTypeMode == ColorPaletteType.eUnderLineColor)
            		oButton.setImageResource(R.drawable.color_none_line);
            	else
            		oButton.setImageResource(R.drawable.color_none_color);
            }
            else if (nColor == 1)
            {
            	oButton.setImageResource(R.drawable.color_picker);
            }
            else
            {
            	oButton.setImageDrawable( new ColorDrawable( nColor ) );
            }
        	return convertView;
        }
    }

    /**
     * Supplies the recent colors stored under m_nPosition's key, newest first. They are cached in
     * mColors until refresh runs again.
     */
    private class RecentColorStrategy implements UiColorAdapter.ColorStrategy
    {
        private SharedPreferences mPreferences;
        private ArrayList<Integer> mColors = new ArrayList<Integer>( 8 );

        public RecentColorStrategy( Context context )
        {
            mPreferences = context.getSharedPreferences( PREFERENCES_RECENT_COLORS, Context.MODE_PRIVATE );
            // Loads the stored list at construction, which is why m_nPosition must already be set.
            refresh();
        }

        @Override
        public int getCount()
        {
            return mColors.size();
        }

        @Override
        public int getColor( int a_nPosition )
        {
            return mColors.get( a_nPosition );
        }

        @Override
        public boolean hasColor( int a_nColor )
        {
            for ( int nRecentColor : mColors )
            {
                if ( nRecentColor == a_nColor )
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void refresh()
        {
            String szColors = null;
            if ( m_nPosition == 0 )
                szColors = mPreferences.getString(PREFERENCE_FONT_COLORS, null);
            else if ( m_nPosition == 1 )
                szColors = mPreferences.getString(PREFERENCE_FONT_HIGHLIGHT_COLORS, null);
            else if ( m_nPosition == 2 )
                szColors = mPreferences.getString(PREFERENCE_FILL_COLORS, null);
            else if ( m_nPosition == 3 )
                szColors = mPreferences.getString(PREFERENCE_LINE_COLORS, null);
            else if ( m_nPosition == 4 )
                szColors = mPreferences.getString(PREFERENCE_SHAPE_LINE_COLORS, null);
            else if ( m_nPosition == 5 )
                szColors = mPreferences.getString(PREFERENCE_TABLE_FILL_COLORS, null);
            else if ( m_nPosition == 6 )
                szColors = mPreferences.getString(PREFERENCE_TABLE_LINE_COLORS, null);
            if ( szColors != null )
            {
                final String[] oColors = szColors.split( ";" );
                int nCount = MAX_RECENT_COLOR_COUNT;
                if ( nCount > oColors.length )
                {
                    nCount = oColors.length;
                }
                mColors.clear();
                // Reads up to the first eight entries backwards so the most recently appended
                // color comes first: "#ff000000;#ffff0000;" yields red, then black.
                for ( int i = nCount - 1; i >= 0; --i )
                {
                    mColors.add( Color.parseColor( oColors[ i ] ) );
                }
            }
        }

    }
}
