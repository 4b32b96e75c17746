/*
 * Builds the line-format property panel, which edits a line's color, width, dash style and, for
 * some object types, its transparency. onCreateView inflates the layout and picks one of two modes
 * from the current object type: sheet-cell mode edits cell borders through UiCellInfo, and shape
 * mode edits the shape line through the core interface. It then sets up the pickers, palette and
 * dash grid and fills them through updateUI. While the page itself sets control values,
 * mIsUpdateUI is true, so the listener callbacks write nothing back. User changes in the palette,
 * pickers or grid are written out and then read back through updateUI; setEnable greys out
 * controls, and the key listener moves focus to the tab bar on D-pad up.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.UDM.DocumentType;
import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreShape;
import com.privenex.office.evengine.EV.SHAPE_3D_ROTATION;
import com.privenex.office.evengine.EV.SHAPE_LINE_COLOR;
import com.privenex.office.evengine.EV.SHAPE_LINE_STYLE;
import com.privenex.office.evengine.EV.SHEET_FORMAT_INFO;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.OnValueChangeListener;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView.OnColorChangedListener;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelShapeFormatLinePropertyEditPage extends UiPropertyEditPage implements OnColorChangedListener, OnValueChangeListener, OnItemClickListener{
	/**
	 * Set to the most recent page in onCreateView and returned by getInstance; it stays null until
	 * a view has been created.
	 */
	private static UiPanelShapeFormatLinePropertyEditPage mInstance = null;

	protected GridView mDashStyleGridView;
	protected DashStyleArrayAdaptor mDashStyleAdapter;
	protected LinearLayout mLlWidthHolder;
	protected LinearLayout mLlTransparencyHolder;
	protected UiColorPaletteView mLlPalette;
	protected UiHorizontalNumberPicker mLlWidthValue;
	protected UiHorizontalNumberPicker mLlTransparencyPicker;
	/**
	 * True while the page fills its own controls; every listener checks it so that values set in
	 * code are not sent back to the core as edits.
	 */
	protected boolean mIsUpdateUI;

	private boolean mIsTransparncyObject = false;
	private boolean mIsNoColor;              //노선 색상이 "색상없음"인 상태 
	private ViewGroup mContainer = null;
	/**
	 * Set only in onCreateView for a sheet document with object type 1, 11 or 12, and never
	 * cleared afterwards.
	 */
	private boolean mIsSheetCell;
	private int mObjectType;
	private static final int DASH_COLUMN_COUNT = 4;
	

	public static UiPanelShapeFormatLinePropertyEditPage getInstance()
	{
		return mInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) 
	{
		mContainer = container;
		mIsUpdateUI = true;
		mInstance=this;
		View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_format_shape_line);

		mLlWidthHolder = (LinearLayout)view.findViewById(R.id.line_width_holder);
		mObjectType = getCoreInterface().getCurrentObjectType();
		if(getType() == DocumentType.SHEET)
		{
			// For these object types the width row is hidden and the page works on cell borders
			// instead of a shape line.
			if(mObjectType==1 || mObjectType==11 || mObjectType == 12){
				mLlWidthHolder.setVisibility(View.GONE);
				mIsSheetCell = true;
			}
			else{
				mLlWidthHolder.setVisibility(View.VISIBLE);
			}
		}
		mDashStyleGridView = (GridView) view.findViewById(R.id.dash_style_gridview);
		
		if(mIsSheetCell)
		{
			// Cell mode uses a six-column border table with no width picker, so mLlWidthValue
			// stays null here; setEnable relies on that null to return early.
			mDashStyleAdapter = new DashStyleArrayAdaptor(getActivity(), R.array.style_dash_table,6);
			mDashStyleGridView.setNumColumns(6);
		}
		else
		{
			mDashStyleAdapter = new DashStyleArrayAdaptor(getActivity(), R.array.style_dash,DASH_COLUMN_COUNT);
			
			mLlWidthValue = (UiHorizontalNumberPicker)view.findViewById(R.id.line_width);
			mLlWidthValue.setUnit("pt");
			// The width runs from 0.25 to 50 pt in 0.25 steps and is shown with two decimals.
			mLlWidthValue.setPointValue(2); // 소수점자리수!
			mLlWidthValue.setMinValue((float) 0.25); // 최소값
			mLlWidthValue.setMaxValue((float)50.0); // 최대값
			mLlWidthValue.setStep((float)0.25); // 변경값
			mLlWidthValue.setVariationValue(1);
			mLlWidthValue.UpdateValues();
			mLlWidthValue.setShowKeypad(false);
			
			Formatter oFormatter = new Formatter() {
				@Override
				public String format(float value) {
					// Rounds to hundredths; for example 1.756 becomes 175.6 + 0.5 = 176.1,
					// truncates to 176, then divides to 1.76.
					return Double.toString((int)(value * 100.0f + 0.5f) / 100.0f);
				}
			};	
			mLlWidthValue.setFormatter(oFormatter);
			mLlWidthValue.setOnValueChangedListener(this);
		}
		
		mDashStyleGridView.setAdapter(mDashStyleAdapter);
		mDashStyleGridView.setOnItemClickListener(this);
		mDashStyleGridView.setOnKeyListener(mOnKeyListener);
		
		// 투명도 조절을 지원하는 개체 유형
		mIsTransparncyObject = mObjectType == 5 || mObjectType == 16;
		
		if(mIsTransparncyObject)
		{
			mLlTransparencyHolder = (LinearLayout)view.findViewById(R.id.transparency_holder);
			mLlTransparencyHolder.setVisibility(View.VISIBLE);
			mLlTransparencyPicker = (UiHorizontalNumberPicker)view.findViewById(R.id.transparency);
			mLlTransparencyPicker.setUnit("%");
			mLlTransparencyPicker.setMinValue((float) 0);
			mLlTransparencyPicker.setMaxValue((float) 100);
			mLlTransparencyPicker.UpdateValues();
			
			Formatter oTransFormatter = new Formatter() {
				@Override
				public String format(float value) {
					// Shows the transparency as a whole percent, so 37.6 shows as 38.
					return Integer.toString(Math.round(value));
				}
			};
			
			mLlTransparencyPicker.setFormatter(oTransFormatter);
			mLlTransparencyPicker.setOnValueChangedListener(this);
			mLlTransparencyPicker.setOnKeyListener(mOnKeyListener);
		}
		else
		{
			mLlTransparencyHolder = (LinearLayout)view.findViewById(R.id.transparency_holder);
			mLlTransparencyHolder.setVisibility(View.GONE);
		}
		
		mLlPalette = (UiColorPaletteView)view.findViewById(R.id.paletteview);
		mLlPalette.setOnColorChangedListener(this);
		mLlPalette.setPreferenceColors(4, true);
		mLlPalette.getGridPreset().setOnKeyListener(mOnKeyListener);
		
		//현재 문서의 테두리 색상을 적용한다.
		SHEET_FORMAT_INFO sheetFormatinfo = getCoreInterface().getSheetFormatInfo();
		if(getType() == DocumentType.SHEET){
			// Selects the first border color among left, top, bottom and right that differs from
			// 0xff000000, and otherwise 0xff000000 itself.
			if(sheetFormatinfo.dwBorderLeftColor != 0xff000000)
				mLlPalette.setSelectIfPossible(sheetFormatinfo.dwBorderLeftColor);
			else if(sheetFormatinfo.dwBorderTopColor != 0xff000000)
				mLlPalette.setSelectIfPossible(sheetFormatinfo.dwBorderTopColor);
			else if(sheetFormatinfo.dwBorderBottomColor != 0xff000000)
				mLlPalette.setSelectIfPossible(sheetFormatinfo.dwBorderBottomColor);
			else if(sheetFormatinfo.dwBorderRightColor != 0xff000000)
				mLlPalette.setSelectIfPossible(sheetFormatinfo.dwBorderRightColor);
			else
				mLlPalette.setSelectIfPossible(0xff000000);
		}
		

		SHAPE_3D_ROTATION p3DRotation = getCoreInterface().GetShapeEffect3DRotation();
		// A nonzero 3D rotation preset disables the controls; the check runs after all widgets
		// exist because setEnable touches every one of them.
		if(p3DRotation!= null &&p3DRotation.nPreset!=0){
			setEnable(false);
		}
		
		// updateUI sets mIsUpdateUI to true and back to false itself, so the flag is false once
		// the view is returned.
		updateUI();
		mIsUpdateUI = false;
		return view;
	}

	
	
	@Override
	public void onCreate() {
		mObjectType = getCoreInterface().getCurrentObjectType();
	}


	@Override
	public void OnColorChanged(UiColorPaletteView a_view, int a_selColor) 
	{
		// Acts only on user picks. Cell mode stores the border color in UiCellInfo; any other mode
		// sends it to the core as the line color.
		if (!mIsUpdateUI)
		{
			if(mIsSheetCell){
				UiCellInfo.getInstance().setBorderColor(a_selColor);
			}
			else{
				getCoreInterface().SetShapeLineColor(EP.CMD.LINE_COLOR, a_selColor, true);
			}
			mLlPalette.setPreferenceColors(4, false);
			updateUI();
		}
	}

	@Override
	public void onRefresh() 
	{
		super.onRefresh();
		updateUI();
	}

	@SuppressWarnings("deprecation")
	private void updateUI()
	{
		mIsUpdateUI = true;
		int nColor=0;
		boolean bShapeUpdateUI = true;  

		// Uses the same cell-mode test as onCreateView, but checks it against mObjectType, which
		// onCreate may have re-read.
		if(getType()!=DocumentType.SHEET || (mObjectType!=1&&mObjectType!=11 && mObjectType != 12))
		{
			bShapeUpdateUI = true;
		}
		else{    //sheet셀인 경우
			nColor = UiCellInfo.getInstance().getBorderColor();
			mDashStyleGridView.setItemChecked(UiCellInfo.getInstance().getSheetBorderStyle(), true);
			bShapeUpdateUI = false;
		}
		
		if(bShapeUpdateUI){
			SHAPE_LINE_COLOR oShapelineColor = getCoreInterface().getShapeLineColor();
			SHAPE_LINE_STYLE oShapeline = getCoreInterface().getShapeLineStyle();
			
			SHAPE_3D_ROTATION p3DRotation = getCoreInterface().GetShapeEffect3DRotation();
			// A color counts as set only when the 3D rotation is known with preset 0 and both the
			// color selector and the solid color are nonzero; any other case, including a null
			// rotation, takes the no-color branch.
			if(p3DRotation!= null &&p3DRotation.nPreset==0 && oShapelineColor.nLineColorSelector != 0 && oShapelineColor.nSolidColor != 0L)	
			{
				nColor = oShapelineColor.nSolidColor;
				// The stored width is divided by 20 for display, so a stored 40 shows as 2.0 pt.
				float nWidth =(float)(oShapeline.nWidth)/20;
				mLlWidthValue.setEnabled(true);
				mLlWidthValue.setFocusable(true);
				mLlWidthValue.setDecrementEnabled(true);
				mLlWidthValue.setIncrementEnabled(true);
				mLlWidthHolder.setAlpha(1.0f);
				// Word 2003 documents show at most 6.0 pt, and a zero width shows as the 0.25
				// minimum.
				if(getType() == DocumentType.WORD && getCoreInterface().isDocType2003() && nWidth > 6.0f)
				     mLlWidthValue.setValue(6.0f);	
			   else mLlWidthValue.setValue((nWidth==0 )? (float) 0.25 : nWidth);
				mIsNoColor =false;
			}
			else
			{
				// In the no-color state the width and transparency controls are disabled and
				// dimmed, and the palette is given color 0.
				float nWidth =(float)(oShapeline.nWidth)/20;
				nColor = 0;
				mLlWidthValue.setEnabled(false);
				mLlWidthValue.setFocusable(false);
				mLlWidthValue.setDecrementEnabled(false);
				mLlWidthValue.setIncrementEnabled(false);
				mLlWidthHolder.setAlpha(0.3f);
				mIsNoColor = true;
			}
			
			// 투명도
			if(mIsTransparncyObject)
			{

				if(!mIsNoColor)
				{
					// Shows the line's stored transparency and lets the user edit it, since a line
					// color is set.
					mLlTransparencyPicker.setValue(oShapelineColor.nSolidTransparency);
					mLlTransparencyPicker.setEnabled(true);
					mLlTransparencyPicker.setFocusable(true);
					mLlTransparencyHolder.setAlpha(1.0f);
					
				}
				else
				{
					mLlTransparencyPicker.setEnabled(false);
					mLlTransparencyPicker.setFocusable(false);
					mLlTransparencyHolder.setAlpha(0.3f);
				}
				
			}
			// 선 종류 
			mDashStyleGridView.setItemChecked(oShapeline.nDashType-1, true);
			
		}
		// In the no-color state nColor is 0 here, so the palette is asked to select color 0.
		mLlPalette.setSelectIfPossible(nColor);
		
		
		mIsUpdateUI = false;
	}
	
	//Width, Transparancy picker의 값이 변경 될 때 불림.
	@Override
	public void onValueChange(View picker, float oldVal, float newVal)
	{
		if(!mIsUpdateUI)
		{
			if(picker==mLlWidthValue){
				// Sends the width times 100 as an int, so 1.5 pt goes out as 150.
				getCoreInterface().SetShapeLineStyle(EP.CMD.LINE_WIDTH, (int)(newVal*100.0f), true);
			}
			else if(picker==mLlTransparencyPicker){
				// Truncates the opacity to an int, so 37.9 goes out as 37.
				getCoreInterface().SetShapeLineColor(EP.CMD.LINE_OPACITY, (int)newVal, true);
			}
			updateUI();
		}
	}
	
	
	/**
	 * Grid adapter that shows the dash images from a drawable array in two rows of mItemCountInRow
	 * cells.
	 */
	public static class DashStyleArrayAdaptor extends RadioGridImageArrayAdaptor {
		private int mItemCountInRow;
		public DashStyleArrayAdaptor(Activity a_activity,
				int a_arrayId,int a_itemCountInRow) {
			super(a_activity, UiPropertyViewFactory.getDrawables(a_arrayId),a_itemCountInRow);
			mItemCountInRow = a_itemCountInRow;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			CheckableLinearLayout view = (CheckableLinearLayout)convertView;
			if(view == null)
			{
				// Reuses the recycled cell when one is given and inflates a new one only when it
				// is null.
				view = (CheckableLinearLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_dash_item, parent, false);
			}

			ImageView oView = (ImageView)view.findViewById(R.id.image);
			oView.setImageDrawable(m_arrResID[position]);
			oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return view;
		}

		public int getCount() 
		{
			// Always two rows: 4 columns give 8 cells and 6 columns give 12. The drawable array
			// must hold at least that many entries, or getView goes past its end.
			return mItemCountInRow*2;	
		}

		public Object getItem(int position) 
		{
			synchronized(this)
			{
				// Maps a position to the BorderStyle constant of the same ordinal; a position past
				// the last constant throws ArrayIndexOutOfBoundsException.
				return CoCoreShape.BorderStyle.values()[position];
			}
		}

		public long getItemId(int position) 
		{
			return 0; 
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions start at 0 and dash types at 1, so position 2 is stored as dash 3;
		// updateUI maps back with nDashType - 1.
		if(!mIsUpdateUI)
		{
			boolean bShapeItemClick = true; 
			if(getType()!=DocumentType.SHEET || (mObjectType!=1&&mObjectType!=11 && mObjectType != 12))
			{
				bShapeItemClick = true;
			}
			else{    //sheet셀인 경우
				UiCellInfo.getInstance().setSheetBorderStyle(position+1);
				bShapeItemClick = false;
			}
			
			if(bShapeItemClick){
				// In the no-color state the picker's current width is sent first, before the dash
				// type.
				if(mIsNoColor){
					getCoreInterface().SetShapeLineStyle(EP.CMD.LINE_WIDTH, (int)(mLlWidthValue.getValue()*100.0f), true);	
				}
				getCoreInterface().SetShapeLineStyle(EP.CMD.LINE_DASH, position+1, true);
			}
			updateUI();
		}
	}
	
	public void setEnable(boolean enable)
	{
		// In cell mode the width picker is null, so nothing below runs, including the palette and
		// the grid.
		if(mLlWidthValue==null || mLlWidthHolder==null) return;
		SHAPE_LINE_COLOR oShapelineColor = getCoreInterface().getShapeLineColor();
		// When no line color is set, the width stays disabled whatever enable is.
		if(oShapelineColor.nLineColorSelector == 0 || oShapelineColor.nSolidColor == 0L){
			
			mLlWidthValue.setEnabled(false);
			mLlWidthValue.setFocusable(false);
			mLlWidthHolder.setAlpha(0.3f);
		}else{
			mLlWidthValue.setEnabled(enable);
			mLlWidthValue.setFocusable(enable);
			mLlWidthHolder.setAlpha(enable ? 1.0f : 0.3f);
		}
		
		mLlPalette.setPaletteEnabled(enable);
		mDashStyleGridView.setEnabled(enable);
		mDashStyleGridView.setFocusable(enable);
		mDashStyleGridView.setAlpha(enable ? 1.0f : 0.3f);
		// Transparency is left alone when it was never created, or when updateUI has already
		// disabled it for the no-color state.
		if(mLlTransparencyPicker==null || mIsNoColor) return;
		mLlTransparencyPicker.setAlpha(enable ? 1.0f : 0.3f);
		mLlTransparencyPicker.setEnabled(enable);
		mLlTransparencyPicker.setFocusable(enable);
		
	}

	
	
	// 이벤트 처리
	public OnKeyListener mOnKeyListener = new OnKeyListener()
	{@Override public boolean onKey(View v, int nKeyCode, KeyEvent event)
	{
		boolean res = false;
		// With a non-null container only the transparency picker's keys are handled, by passing
		// them to the picker; the D-pad handling below runs only when the container is null.
		if(mContainer!=null){
			if ( v == mLlTransparencyPicker ) res = mLlTransparencyPicker.onKey(v, nKeyCode, event);
		}else
		{
			if ( event.getAction() != KeyEvent.ACTION_DOWN ) return res;
			switch ( nKeyCode )
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					// On D-pad up from the palette grid, dash grid or transparency picker, focus
					// moves to the current tab when that view's nested condition holds; any other
					// view is left alone.
					if ( v == mLlPalette.getGridPreset() ? mLlWidthValue.isEnabled() || !mLlWidthValue.isEnabled() && mLlPalette.getGridPreset().getSelectedItemPosition() > mLlPalette.getColorColumnCount() :
						                             v == mDashStyleGridView ? mLlPalette.getGridPreset().isEnabled() || mLlWidthValue.isEnabled() || mDashStyleGridView.getSelectedItemPosition() > DASH_COLUMN_COUNT :
		                                           v == mLlTransparencyPicker ? mLlPalette.getGridPreset().isEnabled() || mLlWidthValue.isEnabled() || mDashStyleGridView.isEnabled() : false )
					{
						v.playSoundEffect(SoundEffectConstants.CLICK);
						mTabHost.getCurrentTabView().requestFocus();
						res = true;
					}
					break;
				}
			}
		}
		return res;
	}};
	
}
