/*
 * Drives a pen settings dropdown made of a color grid, a width seekbar, six preset thickness
 * buttons and a stroke preview. The constructor scales the engine pen size into seekbar units,
 * wires the controls, then passes the starting thickness and color to subclass hooks. Thickness
 * changes flow through the seekbar listener, which preset buttons reach by setting the progress.
 * The last palette cell is an "others" slot that holds the starting or picked color and opens a
 * positioned color picker. Subclasses supply the color array resource and apply the pen mode,
 * thickness, color and transparency.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiToolbarDropdown;
import com.privenex.uxcontrol.uicontrol.UiViewerDrawingStrokePreView;

public abstract class UiPenSettingDialog extends UiToolbarDropdown
{
	// UI
	protected GridView			mPenColorGrid;
	protected UiViewerDrawingStrokePreView m_oStrokePreveiw;
	protected SeekBar 			m_oWidthSeekbar;
	
	protected ImageView			m_oLineThicknesslevel01;
	protected ImageView			m_oLineThicknesslevel02;
	protected ImageView			m_oLineThicknesslevel03;
	protected ImageView			m_oLineThicknesslevel04;
	protected ImageView			m_oLineThicknesslevel05;
	protected ImageView			m_oLineThicknesslevel06;

	protected LinearLayout		m_oLineThicknessHolder;
	public	 int				m_nPosX = -1;
	public	 int				m_nPosY = -1;
	
	//	view
	protected	Activity 			m_oActivity;
	protected	CoCoreFunctionInterface	m_oCoreInterface;
	protected	UxSurfaceView		m_oSurfaceView;

	protected int[]	m_oColorPalette;
	
	/**
	 * Preset sizes are in seekbar units, so the largest preset equals SEEKBAR_MAX and lands at the
	 * seekbar's end.
	 */
	public static final int PEN_SIZE_LEVEL_1 	= 2;
	public static final int PEN_SIZE_LEVEL_2 	= 8;
	public static final int PEN_SIZE_LEVEL_3 	= 16;
	public static final int PEN_SIZE_LEVEL_4 	= 24;
	public static final int PEN_SIZE_LEVEL_5 	= 32;
	public static final int PEN_SIZE_LEVEL_6 	= 40;
	public static final int PEN_SIZE_MAX_PROGRESS_VALRUE = 40;
	public static final int PEN_SIZE_MIN 		= 2;

	public static final int SEEKBAR_MAX				= 40;
	/**
	 * Engine-side pen size that maps onto SEEKBAR_MAX when the constructor converts sizes.
	 */
	public static final int CORE_PEN_SIZE_MAX			= 500;
	
	public UiPenSettingDialog(Activity a_oActivity, UxSurfaceView a_oSurface, int a_nSelectId, int a_nWidth, int initPenSize, int initPenColor)
	{
		super(a_oActivity, a_nSelectId, a_nWidth);
		m_oActivity		= a_oActivity;
		m_oSurfaceView	= a_oSurface;

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();

		// Integer division truncates: 250 gives 250*40/500 = 20, while 10 gives 0, which is passed
		// unclamped to setThickness below.
		int seekProgress	= initPenSize * SEEKBAR_MAX /CORE_PEN_SIZE_MAX;
		initControler(seekProgress, initPenColor);
		// Called directly because the seekbar listener is not guaranteed to fire when setProgress
		// leaves the progress unchanged.
		setThickness(seekProgress);
		setColorPalette(initPenColor);
	}
	
	/**
	 * Pen mode is applied only after all controls, thickness and color are set up by the other
	 * constructor.
	 */
	public UiPenSettingDialog(Activity a_oActivity, UxSurfaceView a_oSurface, int a_nSelectId, int a_nWidth, int initPenSize, int initPenColor, int initPenMode)
	{
		this(a_oActivity, a_oSurface, a_nSelectId, a_nWidth, initPenSize, initPenColor );
		setPenMode(initPenMode);
	}
	
	
	@Override
	protected View onCreateView()
	{
		LayoutInflater oInflater = LayoutInflater.from(getActivity());
		
		// Inflated without a parent; the dropdown base class places the returned view.
		View 		oView 		= oInflater.inflate(R.layout.frame_viewer_drawing_dialog_layout, null , false);		
		mPenColorGrid				= (GridView)	oView.findViewById(R.id.pen_colors);
		m_oStrokePreveiw			= (UiViewerDrawingStrokePreView)	oView.findViewById(R.id.stroke_preview);
		m_oWidthSeekbar 			= (SeekBar)		oView.findViewById(R.id.zoom_seekbar);
		
		m_oLineThicknessHolder 		= (LinearLayout)oView.findViewById(R.id.line_thickness_settings);
		m_oLineThicknesslevel01 	= (ImageView)oView.findViewById(R.id.line_thickness_01);
		m_oLineThicknesslevel02 	= (ImageView)oView.findViewById(R.id.line_thickness_02);
		m_oLineThicknesslevel03 	= (ImageView)oView.findViewById(R.id.line_thickness_03);
		m_oLineThicknesslevel04 	= (ImageView)oView.findViewById(R.id.line_thickness_04);
		m_oLineThicknesslevel05 	= (ImageView)oView.findViewById(R.id.line_thickness_05);
		m_oLineThicknesslevel06 	= (ImageView)oView.findViewById(R.id.line_thickness_06);
		
		return oView;
	}
	
	/**
	 * Every step dereferences the view fields, so onCreateView must have bound them before this
	 * runs.
	 */
	private void initControler(int initPenSize, int initPenColor)
	{
		initSeekBar(initPenSize);
		initColorPalette(initPenColor);
		initThicknessbutton();
	}
	
	private void initSeekBar(int initPenSize)
	{
		m_oStrokePreveiw.updatePreview();
		m_oWidthSeekbar.setMax(SEEKBAR_MAX);
		
		// Single path for thickness changes: drags and preset buttons both end here, so clamping
		// and button selection stay in one place.
		m_oWidthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}			
			@Override
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// custom thickness option value upper PEN_SIZE MIN
				if( progress < PEN_SIZE_MIN)
					progress = PEN_SIZE_MIN;
					
				setThickness( progress );
				setSelectedLevel(progress);
			}
		});		
		// Set after the listener is registered so the starting value can reach setThickness and
		// the button selection.
		m_oWidthSeekbar.setProgress(initPenSize);
	}

	private void initColorPalette(final int initPenColor)
	{
		TypedArray oTypedArray 	= getActivity().getResources().obtainTypedArray(getInitArrayColor());
		// Defaults to the last ("others") cell when no palette entry matches; if the color appears
		// more than once, the last matching index wins.
		int currentColorPosition= oTypedArray.length()-1;
		
		// After the loop the last entry is overwritten with initPenColor, so the others cell
		// always carries the starting color, even when it matched an earlier entry.
		m_oColorPalette	= new int[oTypedArray.length()];
		
		for(int ii = 0; ii <oTypedArray.length(); ii++)
		{
			// Entries that cannot be read as colors fall back to black.
			m_oColorPalette[ii] = oTypedArray.getColor(ii, Color.BLACK);
			if(m_oColorPalette[ii] == initPenColor)
				currentColorPosition = ii;
			
		}
		// add others color
		m_oColorPalette[m_oColorPalette.length-1] = initPenColor;
		
		mPenColorGrid.setAdapter(new ViewerPenColorAdapter());
		mPenColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// A normal cell changes only the preview color; the others cell opens the picker
				// instead.
				if( position != m_oColorPalette.length - 1)
					m_oStrokePreveiw.setCurColor( m_oColorPalette[position]);
				else
					showColorPickDialog();
			}
		});
		
		mPenColorGrid.setItemChecked(currentColorPosition, true);
	}
	
	/**
	 * Maps a preset button to its size and sets the seekbar progress, which runs the seekbar
	 * listener; an unrecognised id falls back to level 1.
	 */
	View.OnClickListener m_oThicknessLevelListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int nId = v.getId();
			int nPenSize = PEN_SIZE_LEVEL_1;
			
			if (nId == R.id.line_thickness_01)		nPenSize = PEN_SIZE_LEVEL_1;
			else if (nId == R.id.line_thickness_02)	nPenSize = PEN_SIZE_LEVEL_2;
			else if (nId == R.id.line_thickness_03)	nPenSize = PEN_SIZE_LEVEL_3;
			else if (nId == R.id.line_thickness_04)	nPenSize = PEN_SIZE_LEVEL_4;
			else if (nId == R.id.line_thickness_05)	nPenSize = PEN_SIZE_LEVEL_5;
			else if (nId == R.id.line_thickness_06)	nPenSize = PEN_SIZE_LEVEL_6;
			
			m_oWidthSeekbar.setProgress(nPenSize);
		}
	};
	
	private void initThicknessbutton()
	{
		m_oLineThicknesslevel01.setOnClickListener(m_oThicknessLevelListener);
		m_oLineThicknesslevel02.setOnClickListener(m_oThicknessLevelListener);
		m_oLineThicknesslevel03.setOnClickListener(m_oThicknessLevelListener);
		m_oLineThicknesslevel04.setOnClickListener(m_oThicknessLevelListener);
		m_oLineThicknesslevel05.setOnClickListener(m_oThicknessLevelListener);
		m_oLineThicknesslevel06.setOnClickListener(m_oThicknessLevelListener);
	}
	
	private void showColorPickDialog()
	{
		setColorPickerPosition();
		
		// Positions start at -1 and stay there while the picker is wider than the surface, so the
		// picker is not shown until a positive position has been computed; later calls reuse the
		// last stored position if it is not recomputed.
		if (m_nPosX > 0 && m_nPosY > 0)
		{
			UiViewerDrawingColorPickerDialogFragment oColorPickerDialog =new UiViewerDrawingColorPickerDialogFragment(m_nPosX, m_nPosY);

			oColorPickerDialog.setOnColorChangeListener(new UiColorPickerDialogFragment.OnColorChangeListener() {
				
				@Override
				public void onColorChanged(int color)
				{
					// The subclass hook runs first, then the picked color replaces the others slot
					// so the grid's last entry tracks the newest choice.
					setColorPalette(color);

					// 마지막 others값은 핸드폰마다 색상이 다를 수 있으므로 최신 컬러를 유지하도록한다
					m_oColorPalette[m_oColorPalette.length-1] = color;
				}
			});
			
			Bundle args = new Bundle();
			// The picker opens on the preview's current color, not on the palette entry.
			args.putInt("defaultColor", m_oStrokePreveiw.getCurColor());
			oColorPickerDialog.setArguments(args);
			
	  		oColorPickerDialog.show(getActivity().getFragmentManager(), "color picker");			
		}
	}
	
	private void setColorPickerPosition()
	{
		int nColorPickerWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.common_color_picker_popup_width);
		
		// Position is recomputed only when the picker fits inside the surface width; otherwise the
		// previous values are kept.
		if ( nColorPickerWidth <= m_oSurfaceView.getWidth() )
		{
			WindowManager.LayoutParams oLayoutParams = getDialogView().getWindow().getAttributes();
			
			// First try just right of the dialog, 8 px below its top edge.
			m_nPosX = oLayoutParams.x + oLayoutParams.width + 1;
			m_nPosY = oLayoutParams.y + 8;
			
			// Example: surface 1080, picker 400, dialog x 600 width 300 gives 901, and 901+400
			// exceeds 1080, so x becomes 600-400 = 200 (left of the dialog).
			if (m_nPosX + nColorPickerWidth > m_oSurfaceView.getWidth())
				m_nPosX = oLayoutParams.x - nColorPickerWidth;

			// Example: dialog x 100 width 700 gives 801, which overflows, then 100-400 = -300, so
			// x falls back to the dialog's own x of 100.
			if (m_nPosX < 0)
				m_nPosX = oLayoutParams.x;
		}
	}
	
	/**
	 * Serves m_oColorPalette by index; the last cell shows the picker icon instead of its color
	 * swatch.
	 */
	public class ViewerPenColorAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return m_oColorPalette.length;
		}

		@Override
		public Integer getItem(int position)
		{
			return m_oColorPalette[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View	view = convertView;
			ImageView	oImgView;

			// Reuses convertView when the grid recycles a cell, so both branches below must set
			// the image each time.
			if(view == null)
			{
				LayoutInflater	oInflator = LayoutInflater.from(getActivity()); 		
				view = oInflator.inflate(R.layout.custom_widget_gridview_slideshow_color_item, parent, false);
			}
			
			if(position != m_oColorPalette.length - 1)
			{
				oImgView = (ImageView)view.findViewById(R.id.color);
				oImgView.setImageDrawable(new ColorDrawable(m_oColorPalette[position]));
			}
			else 
			{
				oImgView = (ImageView)view.findViewById(R.id.color);
				oImgView.setImageResource(R.drawable.color_picker);
			}
			
			((CheckBox)view.findViewById(R.id.checkbox)).setContentDescription(getDescript(position));
			return view;
		}
	}
	
	/**
	 * Accessibility text is chosen by grid position, not by color value; positions 0 to 11 have
	 * names and any other position yields an empty string.
	 */
	private String getDescript(int ColorPalette)
	{
		String nDescrpit = "";
		
		switch(ColorPalette)
		{
		case	0:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_black);
			break;
		case	1:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_red);
			break;
		case	2:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_orange);
			break;	
		case 3:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_green);
			break;
		case 4:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_blue);
			break;
		case 5:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_violet);
			break;
		case 6:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_white);
			break;
		case 7:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_dark_red);
			break;
		case 8:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_yellow);
			break;
		case 9:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_bright_green);
			break;
		case 10:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_bright_blue);
			break;
		case 11:
			nDescrpit = m_oActivity.getResources().getString(R.string.cm_color_others);
			break;
					
		default:
			break;
	}
		return nDescrpit;
	}
	
	
	/**
	 * Repositions the dropdown after a configuration change such as rotation.
	 */
	public void onConfigurationChanged()
	{
		super.setDialogPosition();
	}

	/**
	 * 선굵기 설정 버튼 활성화
	 */
	private void setSelectedLevel(int a_nPenSize)
	{

		// Each button is touched only when its state differs; a size between presets, such as 20,
		// leaves all six deselected.
		if(m_oLineThicknesslevel01.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_1))
			m_oLineThicknesslevel01.setSelected(a_nPenSize == PEN_SIZE_LEVEL_1);

		if(m_oLineThicknesslevel02.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_2))
			m_oLineThicknesslevel02.setSelected(a_nPenSize == PEN_SIZE_LEVEL_2);

		if(m_oLineThicknesslevel03.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_3))
			m_oLineThicknesslevel03.setSelected(a_nPenSize == PEN_SIZE_LEVEL_3);

		if(m_oLineThicknesslevel04.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_4))
			m_oLineThicknesslevel04.setSelected(a_nPenSize == PEN_SIZE_LEVEL_4);

		if(m_oLineThicknesslevel05.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_5))
			m_oLineThicknesslevel05.setSelected(a_nPenSize == PEN_SIZE_LEVEL_5);

		if(m_oLineThicknesslevel06.isSelected() != (a_nPenSize == PEN_SIZE_LEVEL_6))
			m_oLineThicknesslevel06.setSelected(a_nPenSize == PEN_SIZE_LEVEL_6);
	}

	/**
	 * Hooks each subclass must implement; setTransparency is declared here but not called by this
	 * class.
	 */
	protected abstract void setPenMode(int penMode);
	protected abstract void setThickness(int penSize);
	protected abstract int getInitArrayColor();
	protected abstract void setColorPalette(int color);
	protected abstract void setTransparency(int value);

}
