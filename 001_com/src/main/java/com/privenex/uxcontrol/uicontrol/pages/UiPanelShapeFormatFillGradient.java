/*
 * Offers two 3x3 grids of two-color gradient previews, a lighter and a darker variation built from
 * one base color, plus a palette to choose that base color. The colors for each grid come from the
 * core, either from the shape's stored gradient or from a selected color. A grid click maps its
 * position to a gradient type, direction and angle and applies it to the shape. Documents where
 * isDocType2003() is true use a direction-only mapping; others use an angle mapping. m_bUpdateUI
 * is set while grids, adapters and checks are changed in code, so click and color callbacks fired
 * then are ignored.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelShapeFormatFillGradient extends UiPanelFormatEffectTabContent 
																			implements UiColorPaletteView.OnColorChangedListener
																						, AdapterView.OnItemClickListener
																						, E.EV_SHAPE_GRADIENT_DIRECTION
																						, View.OnKeyListener {
	
	
	/**
	 * Read once in onCreateView(); selects which position mapping getGradientToPosition() and
	 * setFillGradient() use.
	 */
	private boolean m_bDoctype2003 = false;
	private static final int GRADIENT_GRID_NUM = 9;

	private UiColorPaletteView m_oPaletteView;
	
	private LinearLayout m_oLightVariationsHolder;
	private LinearLayout m_oDarkVariationsHolder;
	private LinearLayout m_oVariationsHolderDivider;
	
	private GridView m_oLightGridView;
	private GridView m_oDarkGridView;
	
	/**
	 * Matches the 3x3 layout: positions 0 to 2 are the top row in onKey().
	 */
	private static final int GRIDVIEW_COLUMN_NUM = 3;
	
	private boolean m_bUpdateUI = false;
	/**
	 * True when the shape currently has a gradient fill or the user picked a grid item; a later
	 * palette pick then re-applies the gradient with the new colors.
	 */
	private boolean m_bFillGradient = false;
	
	/**
	 * Start/end colors last loaded into the light grid; setFillGradient() sends them when the
	 * light variation is chosen.
	 */
	private long m_lGradientBrightStartColor;
	private long m_lGradientBrightEndColor;
	/**
	 * Start/end colors last loaded into the dark grid, used the same way for the dark variation.
	 */
	private long m_lGradientStartColor;
	private long m_lGradientEndColor;
	private boolean m_bBrightGradient = false;
	/**
	 * Grid cell 0..8 of the current gradient; 4 is the centre (radial) cell, the others are linear
	 * directions around it.
	 */
	private int m_nGridViewPosition = 0;
	
	public UiPanelShapeFormatFillGradient(Activity a_oActivity) {
		m_oActivity = a_oActivity;
	}
	
	@Override
	public void onCreateView(View a_oParent) {
		m_oView = PropertyViewFactory.getView(R.layout.frame_page_common_property_shape_format_gradient);
		
		m_oLightVariationsHolder = (LinearLayout)m_oView.findViewById(R.id.light_variations);
		m_oDarkVariationsHolder = (LinearLayout)m_oView.findViewById(R.id.dark_variations);
		m_oVariationsHolderDivider = (LinearLayout)m_oView.findViewById(R.id.variations_divider);
		
		m_oLightGridView = (GridView)m_oView.findViewById(R.id.light_gridview);
		m_oLightGridView.setOnItemClickListener(this);
		
		m_oDarkGridView = (GridView)m_oView.findViewById(R.id.dark_gridview);
		m_oDarkGridView.setOnItemClickListener(this);
		
		// Preference Palette
		m_oPaletteView = (UiColorPaletteView)m_oView.findViewById(R.id.palette);
		m_oPaletteView.setOnColorChangedListener(this);
		m_oPaletteView.setPreferenceColors(2, true);
		
		m_bDoctype2003 = getCoreInterface().isDocType2003();

		m_oLightGridView.setOnKeyListener(this);
		m_oDarkGridView.setOnKeyListener(this);
	}

	@Override
	public void onTabChanged() {
		updateUI();
	}

	private void updateUI() {
		m_bUpdateUI = true;
		int nSelectedColor = getCoreInterface().getShapeFillInfo().nSolidColor;
		
		EV.SHAPE_FILL pFillInfo = getCoreInterface().getShapeFillInfo();
		// Only a fill selector of 2 is handled as a gradient fill; the branches for 3 and for
		// every other value do the same thing, building both grids from the solid color.
		if(pFillInfo.nFillSelector == 2){
			// With a gradient fill the palette is set to 0 rather than to a solid color.
			m_oPaletteView.setSelectIfPossible(0);
			m_bFillGradient = true;
			m_bBrightGradient = pFillInfo.bBright;
			
			// The position must be computed before changeGradientGridView(), which checks the grid
			// item at m_nGridViewPosition.
			getGradientToPosition(pFillInfo);
			
			changeGradientGridView(pFillInfo);
		}else if(pFillInfo.nFillSelector == 3){
			m_oPaletteView.setSelectIfPossible(nSelectedColor);
			m_bFillGradient = false;
			changeGradientGridView(nSelectedColor);
		}else{
			m_oPaletteView.setSelectIfPossible(nSelectedColor);
			m_bFillGradient = false;
			changeGradientGridView(nSelectedColor);
		}
		m_bUpdateUI = false;
	}
	
	//=========================================
	// UiColorPaletteView.OnColorChangedListener
	//=========================================
	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		if(!m_bUpdateUI){
			getCoreInterface().setShapeFillColor(nSelColor, true);
			changeGradientGridView(nSelColor);
			// A color of 0 only rebuilds the grids and sets the solid color; any other color
			// re-applies the last chosen gradient cell using the freshly computed variation
			// colors.
			if(m_bFillGradient && nSelColor != 0){
				setFillGradient(m_bBrightGradient, m_nGridViewPosition);
			}
			m_oPaletteView.setPreferenceColors(2, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(!m_bUpdateUI){
			m_bFillGradient = true;
			m_nGridViewPosition = position;
			// Choosing a cell in one grid unchecks all cells in the other, so only one variation
			// appears selected.
			if(parent == m_oLightGridView){
				gridviewItemCheckedClear(m_oDarkGridView);
				m_bBrightGradient = true;
			}else if(parent == m_oDarkGridView){				
				gridviewItemCheckedClear(m_oLightGridView);
				m_bBrightGradient = false;
			}
			setFillGradient(m_bBrightGradient, m_nGridViewPosition);
			onRefresh();
		}
	}
	
	private void gridviewItemCheckedClear(GridView oGridView){
		// Guarded like updateUI(), so unchecking items is not handled as a user action.
		m_bUpdateUI = true;
		for (int i = 0; i < oGridView.getCount(); i++) {
			oGridView.setItemChecked(i, false);
		}
		
		m_bUpdateUI = false;
	}
	
	/**
	 * Checks the cell in the grid that is visible. If the requested variation's holder is hidden,
	 * the cell is checked in the other grid and m_bBrightGradient is flipped to match.
	 */
	private void checkedGridviewItem(boolean bBrightGradient, int nPosition){
		if(m_bFillGradient){
			if(bBrightGradient){
				if(m_oLightVariationsHolder.getVisibility() == View.VISIBLE){
					m_oLightGridView.setItemChecked(nPosition, true);
				}else{
					m_bBrightGradient = false;
					m_oDarkGridView.setItemChecked(nPosition, true);
				}
			}else{
				if(m_oDarkVariationsHolder.getVisibility() == View.VISIBLE){
					m_oDarkGridView.setItemChecked(nPosition, true);
				}else{
					m_bBrightGradient = true;
					m_oLightGridView.setItemChecked(nPosition, true);
				}
			}
		}
	}
	
	/**
	 * Reverse of setFillGradient(): the shape's stored direction or angle is turned back into a
	 * grid cell. Example for 2003 documents: direction 2 gives cell 7, and cell 7 gives direction
	 * 2 again. Values not listed leave m_nGridViewPosition unchanged.
	 */
	private void getGradientToPosition(EV.SHAPE_FILL pFillInfo){
		if(m_bDoctype2003){
			switch(pFillInfo.nGradientDirection){
			case 1:
				m_nGridViewPosition = 1;
				break;
			case 2:
				m_nGridViewPosition = 7;
				break;
			case 3:
				m_nGridViewPosition = 5;
				break;
			case 4:
				m_nGridViewPosition = 3;
				break;
			case 5:
				m_nGridViewPosition = 0;
				break;
			case 6:
				m_nGridViewPosition = 2;
				break;
			case 7:
				m_nGridViewPosition = 6;
				break;
			case 8:
				m_nGridViewPosition = 8;
				break;
			case 9:
				m_nGridViewPosition = 4;
				break;
			}
		}else{
			switch(pFillInfo.nGradientAngle){
			case 0:
				// Angle 0 is shared by the radial fill, which setFillGradient() stores with
				// direction 9 and angle 0. Direction 9 therefore maps to centre cell 4; any other
				// direction maps to left-to-right cell 3.
				if(pFillInfo.nGradientDirection == 9){
					m_nGridViewPosition = 4;
				}else
					m_nGridViewPosition = 3;
				break;
			case 45:
				m_nGridViewPosition = 0;
				break;
			case 90:
				m_nGridViewPosition = 1;
				break;
			case 135:
				m_nGridViewPosition = 2;
				break;
			case 180:
				m_nGridViewPosition = 5;
				break;
			case 225:
				m_nGridViewPosition = 8;
				break;
			case 270:
				m_nGridViewPosition = 7;
				break;
			case 315:
				m_nGridViewPosition = 6;
				break;
			}
		}
	}
	
	/**
	 * Turns a grid cell into gradient type, direction and angle and applies it with the light or
	 * dark colors. Type starts at 1 and angle at 0; only the centre cell changes the type. A
	 * position outside 0..8 falls to the default case, which sends type 0 and direction 0.
	 */
	private void setFillGradient(boolean bBrightGradient, int nPosition){
		long nGradientStartColor;
		long nGradientEndColor;
		int nGradientAngle = 0;
		int nGradientType = 1;
		int nGradientDirection;
		if(bBrightGradient){
			nGradientStartColor = m_lGradientBrightStartColor;
			nGradientEndColor = m_lGradientBrightEndColor;
		}else{
			nGradientStartColor = m_lGradientStartColor;
			nGradientEndColor = m_lGradientEndColor;
		}
		
		// In 2003 documents only a direction code is sent and the angle stays 0; cell 4 uses type
		// 3 with direction 9.
		if(m_bDoctype2003){
			switch (nPosition) {
			case 0:
				nGradientDirection = 5;
				break;
			case 1:
				nGradientDirection = 1;
				break;
			case 2:
				nGradientDirection = 6;
				break;
			case 3:
				nGradientDirection = 4;
				break;
			case 4:
				nGradientType = 3;
				nGradientDirection = 9;
				break;
			case 5:
				nGradientDirection = 3;
				break;
			case 6:
				nGradientDirection = 7;
				break;
			case 7:
				nGradientDirection = 2;
				break;
			case 8:
				nGradientDirection = 8;
				break;

			default:
				nGradientDirection = 0;
				nGradientType = 0;
				break;
			}
		}else{
			// Linear cells share direction 14 and differ only by angle. Example: cell 5 sends
			// angle 180, which getGradientToPosition() maps back to cell 5.
			nGradientDirection = 14;
			switch (nPosition) {
			case 0:
				nGradientAngle = 45;
				break;
			case 1:
				nGradientAngle = 90;
				break;
			case 2:
				nGradientAngle = 135;
				break;
			case 3:
				nGradientAngle = 0;
				break;
			case 4:
				nGradientType = 2;		// 방사형
				nGradientDirection = 9;
				break;
			case 5:
				nGradientAngle = 180;
				break;
			case 6:
				nGradientAngle = 315;
				break;
			case 7:
				nGradientAngle = 270;
				break;
			case 8:
				nGradientAngle = 225;
				break;
			default:
				nGradientDirection = 0;
				nGradientType = 0;
				break;
			}
		}
		getCoreInterface().setShapeFillGradient(nGradientStartColor, nGradientEndColor, nGradientType, nGradientDirection, nGradientAngle, true, m_bBrightGradient);
		
		UiPanelFormatTransparencyPropertyEditPage instance = UiPanelFormatTransparencyPropertyEditPage.getInstance();
		instance.updateLineTransparencyVaule();
	}
	
	/**
	 * Builds only the grid named by the stored fill's bBright flag, using the stored start and end
	 * colors. Only that variation is shown, since the other one's colors are not known here.
	 */
	private void changeGradientGridView(EV.SHAPE_FILL pFillInfo){
		m_bUpdateUI = true;
		boolean bBrightSupport = false;
		boolean bDarkSupport = false;
		if(pFillInfo.bBright){
			bBrightSupport = true;
		}else{
			bDarkSupport = true;
		}
		// Gradient Grid Image를 바꾼다.
		if(bBrightSupport){
			m_lGradientBrightStartColor = pFillInfo.nGradientStartColor;
			m_lGradientBrightEndColor = pFillInfo.nGradientEndColor;
			m_oLightGridView.setAdapter(new GradientGridAdapter((int)m_lGradientBrightStartColor, (int)m_lGradientBrightEndColor));
		}else{
			m_lGradientStartColor = pFillInfo.nGradientStartColor;
			m_lGradientEndColor = pFillInfo.nGradientEndColor;
			m_oDarkGridView.setAdapter(new GradientGridAdapter((int)m_lGradientStartColor, (int)m_lGradientEndColor));
		}

		// Gradient Gridview의 표시부를 변경
		if(bBrightSupport && !bDarkSupport){
			m_oLightVariationsHolder.setVisibility(View.VISIBLE);
			m_oVariationsHolderDivider.setVisibility(View.GONE);
			m_oDarkVariationsHolder.setVisibility(View.GONE);
		}else if(!bBrightSupport && bDarkSupport){
			m_oLightVariationsHolder.setVisibility(View.GONE);
			m_oVariationsHolderDivider.setVisibility(View.GONE);
			m_oDarkVariationsHolder.setVisibility(View.VISIBLE);
		}
		// Gridview Item update
		checkedGridviewItem(m_bBrightGradient, m_nGridViewPosition);
		
		m_bUpdateUI = false;
	}
	
	/**
	 * Asks the core twice, reusing one info object: first for the lighter variation of nColor,
	 * then for the darker one. Each supported result sets that grid's colors, using lColor3 as the
	 * start and lColor1 as the end, and rebuilds its adapter.
	 */
	private void changeGradientGridView(int nColor){
		m_bUpdateUI = true;
		
		// 선택한 색상 기준 Gradient Item Grid Image 변경
		EV.DRAW_GRADIENTCOLOR_INFO oGradientCtrlInfo = getCoreInterface().getGradientDrawInfo();
		
		oGradientCtrlInfo.lSelectedColor = nColor;
		
		// Lighter
		oGradientCtrlInfo.bBright = true;
		oGradientCtrlInfo = getCoreInterface().getGradientDrawColorInfo(oGradientCtrlInfo);		
		boolean bBrightSupport = oGradientCtrlInfo.bSupport;
		if(bBrightSupport){
			m_lGradientBrightStartColor = oGradientCtrlInfo.lColor3;
			m_lGradientBrightEndColor = oGradientCtrlInfo.lColor1;
			m_oLightGridView.setAdapter(new GradientGridAdapter((int)m_lGradientBrightStartColor, (int)m_lGradientBrightEndColor));
		}
		// Clears the lighter results before the darker query, so stale colors or a stale bSupport
		// cannot carry over.
		oGradientCtrlInfo.lColor3 = 0;
		oGradientCtrlInfo.lColor2 = 0;
		oGradientCtrlInfo.lColor1 = 0;
		oGradientCtrlInfo.bSupport = false;
		// Darker
		oGradientCtrlInfo.bBright = false;
		oGradientCtrlInfo = getCoreInterface().getGradientDrawColorInfo(oGradientCtrlInfo);		
		boolean bDarkSupport = oGradientCtrlInfo.bSupport;
		if(bDarkSupport){
			m_lGradientStartColor = oGradientCtrlInfo.lColor3;
			m_lGradientEndColor = oGradientCtrlInfo.lColor1;
			m_oDarkGridView.setAdapter(new GradientGridAdapter((int)m_lGradientStartColor, (int)m_lGradientEndColor));
		}
			
		// Gradient Gridview의 표시부를 변경
		if(bBrightSupport && bDarkSupport){
			m_oLightVariationsHolder.setVisibility(View.VISIBLE);
			m_oVariationsHolderDivider.setVisibility(View.VISIBLE);
			m_oDarkVariationsHolder.setVisibility(View.VISIBLE);
		}else if(bBrightSupport && !bDarkSupport){
			m_oLightVariationsHolder.setVisibility(View.VISIBLE);
			m_oVariationsHolderDivider.setVisibility(View.GONE);
			m_oDarkVariationsHolder.setVisibility(View.GONE);
		}else if(!bBrightSupport && bDarkSupport){
			m_oLightVariationsHolder.setVisibility(View.GONE);
			m_oVariationsHolderDivider.setVisibility(View.GONE);
			m_oDarkVariationsHolder.setVisibility(View.VISIBLE);
		}
		// Gridview Item Checked
		checkedGridviewItem(m_bBrightGradient, m_nGridViewPosition);
		
		m_bUpdateUI = false;
	}
	
	@Override
	public void setEnabled(boolean a_bEnabled) {
	}
			
	/**
	 * Builds nine previews, one per grid cell, whose orientations match the cell-to-angle mapping.
	 * Examples: cell 0 is top-left to bottom-right for 45 degrees, and cell 5 is right to left for
	 * 180.
	 */
	private class GradientGridAdapter extends BaseAdapter{
		
		GradientDrawable[] GradientArray = new GradientDrawable[GRADIENT_GRID_NUM];
		
		/**
		 * uses only two-color gradients.
		 */
		public GradientGridAdapter(int nGradientStartColor, int nGradientEndColor) {
			
			int[] colorsTable;
			
			colorsTable = new int[] {nGradientStartColor, nGradientEndColor};
			GradientArray[0] =  new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsTable);
			GradientArray[1] =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsTable);
			GradientArray[2] =  new GradientDrawable(GradientDrawable.Orientation.TR_BL, colorsTable);
			GradientArray[3] =  new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsTable);
			// Created with an orientation only as a placeholder; it is made radial below.
			GradientArray[4] =  new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsTable);
			GradientArray[5] =  new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colorsTable);
			GradientArray[6] =  new GradientDrawable(GradientDrawable.Orientation.BL_TR, colorsTable);
			GradientArray[7] =  new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsTable);
			GradientArray[8] =  new GradientDrawable(GradientDrawable.Orientation.BR_TL, colorsTable);

			float diagonal_len;	// 대각선의 길이를 구함.
			int nWidth = 40;
			int nHeghit = 37;
			// Half the diagonal of a 40x37 cell: sqrt(1600 + 1369) = sqrt(2969) ≈ 54.5, giving a
			// radius of about 27.2. This lets the radial preview reach the corners.
			diagonal_len = (float) Math.pow(Math.pow(nWidth, 2) + Math.pow(nHeghit, 2), 0.5);
			/* 방사형 */
			GradientArray[4].setGradientType(GradientDrawable.RADIAL_GRADIENT);
			GradientArray[4].setGradientRadius(diagonal_len/2); // 대각선 길이의 반지름
			
			for(int i = 0; i < GRADIENT_GRID_NUM ; i++){
				GradientArray[i].setDither(true);
			}
		}

		@Override
		public int getCount() {
			return GradientArray.length;
		}

		@Override
		public Object getItem(int position) {
			return GradientArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses a recycled item view when the grid passes one and inflates a new item only
			// when it is null.
			CheckableFrameLayout view = (CheckableFrameLayout)convertView;
			if(view == null){		
				LayoutInflater vi = LayoutInflater.from(m_oActivity);
				view = (CheckableFrameLayout)vi.inflate(R.layout.custom_widget_gridview_color_item,  parent, false);
			}
			
			ImageView oImageView = (ImageView)view.findViewById(R.id.color);
			if(oImageView != null)
				oImageView.setImageDrawable(GradientArray[position]);

			return view;
		}
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                	GridView gview = (GridView)v;
                	// Up on the top row (positions 0, 1, 2) moves focus out to the tab view and
                	// consumes the key; other rows keep the GridView's normal handling.
                	if(gview.getSelectedItemPosition() < UiPanelShapeFormatFillGradient.GRIDVIEW_COLUMN_NUM){
                		v.playSoundEffect(SoundEffectConstants.CLICK);
	                	requestFocusFormatFillCurrentTabView();
                		ret = true;
                	}
                    break;
            }
        }
		
		return ret;
	}
}
