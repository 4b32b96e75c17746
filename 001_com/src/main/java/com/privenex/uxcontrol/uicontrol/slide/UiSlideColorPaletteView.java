/*
 * Shows a grid of preset slide background colors read from an array resource, inside a layout that
 * this LinearLayout adds to itself. The adapter gets its colors from a ColorStrategy, and each
 * cell shows either a swatch or, for the value 1, a color-picker icon. Tapping a swatch stores it
 * as the current color and reports it through OnColorSelected. Tapping the picker entry opens a
 * picker dialog seeded with the current color. The dialog's result comes back through
 * onColorChanged and takes the same reporting path. setSelectIfPossible marks the matching grid
 * cell as checked.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;

/**
 * A color palette view composed of multiple colors
 */
public class UiSlideColorPaletteView extends LinearLayout implements AdapterView.OnItemClickListener, UiColorPickerDialogFragment.OnColorChangeListener
{	
	/**
	 * Receives every chosen color, whether it came from a grid swatch or from the picker dialog.
	 */
	public interface OnColorSelected
	{
		public abstract void OnColorItemSelected(int a_nColor);
	}

	public interface ColorStrategy
	{
		/**
		 * Get the number of colors used in color palette view
		 * 
		 * @return the number of colors
		 */
		public int getCount();
		
		/**
		 * Get a color in the specific index
		 * 
		 * @param index Index to use
		 * @return The color corresponding to index
		 */
		public int getColor(int index);
		
		/**
		 * @param color The color
		 * @return true if the color is in the palette view, false otherwise
		 */
		public boolean hasColor(int color);
		
		/**
		 * Refresh the colors of the palette view
		 */
		public void refresh();
	}
	
	/**
	 * Copies the colors out of the typed array once, in the constructor; refresh does nothing, so
	 * the list stays fixed afterwards.
	 */
	public class PresetColorStrategy implements ColorStrategy
	{
		private int[] mColors;

		/**
		 * Implements an default color strategy using a preset colors
		 * 
		 * @param context Context to use
		 * @param presetColorArrayResrouceId Preset color array resource id
		 */
		public PresetColorStrategy(Context context, int presetColorArrayResrouceId)
		{
			TypedArray array = context.getResources().obtainTypedArray(presetColorArrayResrouceId);
			mColors = new int[array.length()];
			for( int index = 0; index < array.length(); ++index )
			{
				// An entry that does not resolve to a color is read as the default 0.
				mColors[index] = array.getColor(index, 0);
			}
			// The array is released once its values are copied, since nothing reads it later.
			array.recycle();
		}
		
		/**
		 * Implements an default color strategy using a preset colors
		 * 
		 * @param presetColorArrayResrouceId Preset color array resource id
		 */
		public PresetColorStrategy(int presetColorArrayResrouceId)
		{
			// Uses the enclosing view's resources, so it can only be built from an instance of
			// UiSlideColorPaletteView.
			TypedArray array = getResources().obtainTypedArray(presetColorArrayResrouceId);
			mColors = new int[array.length()];
			for( int index = 0; index < array.length(); ++index )
			{
				mColors[index] = array.getColor(index, 0);
			}
			array.recycle();
		}
		
		@Override
		public int getCount()
		{
			return mColors.length;
		}

		@Override
		public int getColor(int index)
		{
			// index must lie in 0 to getCount()-1, or the array access throws.
			return mColors[index];
		}

		@Override
		public boolean hasColor(int color)
		{
			boolean exist = false;
			
			// Linear scan that stops at the first match.
			for( int presetColor : mColors )
			{
				if( presetColor == color )
				{
					exist = true;
					break;
				}
			}
			
			return exist;
		}

		@Override
		public void refresh()
		{
			/* Currently nothing to do */
		}
	}
	
	public class UiSlideColorAdapter extends BaseAdapter
	{
		public static final int COLOR_PICKER_INDEX = 1;
		
		protected Context mContext;
		protected ColorStrategy mStrategy;
		
		public UiSlideColorAdapter(Context context, ColorStrategy strategy)
		{
			mContext = context;
			mStrategy = strategy;
		}
		
		@Override
		public int getCount()
		{
			return mStrategy.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			return mStrategy.getColor(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled cell is reused as is; only a missing one is inflated.
			if( convertView == null )
			{
				convertView = (CheckableFrameLayout)LayoutInflater.from(mContext).inflate(R.layout.custom_widget_gridview_slideshow_color_item, parent, false);
			}
			
			ImageView oButton = (ImageView) convertView.findViewById(R.id.color);
			final int nColor = mStrategy.getColor(position);
			
			// A color value of 1 marks the color picker entry
			if( nColor == 1 )
			{
				oButton.setImageResource(R.drawable.color_picker);
			}
			else
			{
				oButton.setImageDrawable(new ColorDrawable(nColor));
			}
			
			return convertView;
		}
		
		/**
		 * The strategy is refreshed first, so the grid redraws from the updated colors.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			mStrategy.refresh();
			super.notifyDataSetChanged();
		}
		
		public boolean hasColor(int color)
		{
			return mStrategy.hasColor(color);
		}
	}
	// 그리드뷰 
	GridView m_oGridPreset	= null;
	/**
	 * A no-op default lets setColor call the listener without a null check; the setter below keeps
	 * it when given null.
	 */
	protected OnColorSelected mListener = new OnColorSelected()
	{
		@Override
		public void OnColorItemSelected(int a_nColor) {
		}
	}; 

	/**
	 * Last chosen or requested color; it seeds the picker dialog and is matched against the grid.
	 */
	protected int m_nCurrentColor;
	
	private View m_oView = null;

	public UiSlideColorPaletteView(Context context)
	{
		this(context, null);
	}

	public UiSlideColorPaletteView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public UiSlideColorPaletteView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Inflated without attaching to this view, then added explicitly by addView below.
		m_oView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.custom_widget_color_palette_slide_background, this, false);
		m_oGridPreset	= (GridView) m_oView.findViewById(R.id.preset_color_grid);
		m_oGridPreset.setAdapter(new UiSlideColorAdapter(context, new PresetColorStrategy(context,R.array.preset_slide_background_colors)));
		m_oGridPreset.setOnItemClickListener(this);
		addView(m_oView);	
	}
	

	/**
	 * The color is stored even when no preset matches; in that case no grid cell ends up checked.
	 */
	public void setSelectIfPossible(int a_nColor)
	{
		m_nCurrentColor = a_nColor;
		checkColorsInGridView();
	}

	private void checkColorsInGridView()
	{		
		// Cleared first, so at most one cell is checked after the scan.
		Utils.clearChoice(m_oGridPreset);
		for (int nIndex = 0; nIndex < m_oGridPreset.getCount(); ++nIndex)
		{
			int nColor = (Integer) m_oGridPreset.getItemAtPosition(nIndex);
			if( nColor == m_nCurrentColor)
			{				
				m_oGridPreset.setItemChecked(nIndex, true);
				m_nCurrentColor = nColor;
				break;
			}
		}
	}
	
	public void setOnColorSelectedListener(OnColorSelected a_oListener)
	{
		if(a_oListener != null)
			mListener = a_oListener ;
	}

	
	@Override
	public void onColorChanged(int color)
	{
		// A picked color need not be one of the presets, so the grid check is dropped before
		// reporting it.
		Utils.clearChoice(m_oGridPreset);
		setColor(color);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{	
		int color = (Integer) parent.getItemAtPosition(position);
		if( color == 1 )
		{
			Bundle args = new Bundle();
			// The picker opens on the current color under the key "defaultColor".
			args.putInt("defaultColor", m_nCurrentColor);
			
			UiSlideColorPickerDialogFragment fragment = new UiSlideColorPickerDialogFragment();
			fragment.setArguments(args);
			fragment.setOnColorChangeListener(this);
			// The cast requires this view's context to be an Activity.
			fragment.show(((Activity)getContext()).getFragmentManager(), "color picker");
		}
		else
		{			
			setColor(color);
		}
	}

	/**
	 * Reports the color without changing which grid cell is checked.
	 */
	protected void setColor(int color)
	{
		m_nCurrentColor = color;
		mListener.OnColorItemSelected(color);
	}
	
	/**
	 * When shown as a dialog, titles it and pins it to the top-left at a fixed x offset. It goes
	 * below the action bar plus 2 plus a subpanel height when the activity has an action bar.
	 */
	public static class UiSlideColorPickerDialogFragment extends UiColorPickerDialogFragment
	{    
		@Override
		public void onCalculatePosition()
		{      
			if (getShowsDialog() == true)
		    {
		    	Dialog dialog = getDialog();
		    	String dlgTitle = this.getResources().getString(R.string.string_panel_font_color_picker);
		    	dialog.setTitle(dlgTitle);
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		        dialog.getWindow().getAttributes().x = getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_width);
		        
		        if (this.getActivity().getActionBar() != null)
		        	dialog.getWindow().getAttributes().y = this.getActivity().getActionBar().getHeight() + 2 + getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_subpanel_height);
		    }
		}
	}
}
