/*
 * Edits the default border used for tables: line color from a palette, width from a number picker,
 * and dash style from a grid. onCreateView builds the widgets, loads the last saved color, width
 * and dash style from the "TableBorderInfo" preferences, and pushes them into the UiTableInfo
 * singleton. Each listener updates one field and then calls setConfiguration, which saves all
 * three values, pushes them into UiTableInfo again and re-selects them in the widgets. The page's
 * own fields, the stored preferences and UiTableInfo therefore hold the same three values after
 * every change.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiTableInfo;

/**
 * <PRE>
 * 
 * Table 선 속성 설정 Page
 * - ColorPallete를 이용한 선 색상 설정 (No Line/Color picker)
 * - 선 두께 설정 UI
 * - 점선/실선 타입 변경 UI (점선/실선)
 * 
 */
public class UiPanelTableFormatLinePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener, UiColorPaletteView.OnColorChangedListener, UiHorizontalNumberPicker.OnValueChangeListener, AdapterView.OnItemClickListener
{
    private UiColorPaletteView mPaletteView;
    /**
     * Reuses the dash-style adapter of the shape line page, so a grid position is stored directly
     * as the dash type.
     */
    private UiPanelShapeFormatLinePropertyEditPage.DashStyleArrayAdaptor mDashStyleAdapter;
    private UiHorizontalNumberPicker mWidthValueView;

    private GridView mDashStyleGridView;
    
    /**
     * ARGB color; 0 is the "no line" choice from the palette.
     */
    private int mColor;
    /**
     * Width in picker units, from 0.25 to 50 in steps of 0.25.
     */
    private float mWidth;
    /**
     * Index of the checked cell in the dash-style grid.
     */
    private int mDashType;
    
    /**
     * Preference file and keys shared by onCreateView and setConfiguration; renaming one loses the
     * saved border.
     */
    private final String PREF_TABLE_BORDER_INFO	= "TableBorderInfo";
    private final String ATTR_BORDER_COLOR = "border_color";
    private final String ATTR_BORDER_WIDTH = "border_width";
    private final String ATTR_BORDER_DASH_TYPE = "border_dash_type";
    
    @Override
    public View onCreateView(LayoutInflater a_inflater, ViewGroup a_container)
    {
    	View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_format_shape_line);

		mDashStyleAdapter = new UiPanelShapeFormatLinePropertyEditPage.DashStyleArrayAdaptor(getActivity(), R.array.style_dash, 4);
		mDashStyleGridView = (GridView)view.findViewById(R.id.dash_style_gridview);
		mDashStyleGridView.setNumColumns(4);
		mDashStyleGridView.setAdapter(mDashStyleAdapter);
		mDashStyleGridView.setOnItemClickListener(this);
    	
        mPaletteView = (UiColorPaletteView)view.findViewById(R.id.paletteview);
        mPaletteView.setOnColorChangedListener(this);
        mPaletteView.setPreferenceColors(6, true);
        
        mWidthValueView = (UiHorizontalNumberPicker)view.findViewById(R.id.line_width);
        mWidthValueView.setMinValue(0.25f);
        mWidthValueView.setMaxValue(50);
        mWidthValueView.setStep(0.25f);
        mWidthValueView.setVariationValue(1);
        mWidthValueView.UpdateValues();
        mWidthValueView.setShowKeypad(false);
        
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter()
        {
        	@Override
        	public String format(float value)
        	{
        		// Rounds to two decimals before display, e.g. 1.5 gives (int)(150.0 + 0.5) = 150,
        		// then 150 / 100 = 1.5.
        		return Double.toString((int)((value * 100.0f)+ 0.5f) / 100.0f);
        	}
		};
		mWidthValueView.setFormatter(oFormatter);
        mWidthValueView.setOnValueChangedListener(this);

		// Defaults when nothing is stored: opaque black, 0.25 and dash index 0.
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_TABLE_BORDER_INFO, Context.MODE_PRIVATE);
		mColor = pref.getInt(ATTR_BORDER_COLOR, 0xff000000);
		mWidth = pref.getFloat(ATTR_BORDER_WIDTH, 0.25f);
		mDashType = pref.getInt(ATTR_BORDER_DASH_TYPE, 0);
		
		// Pushes the stored values into UiTableInfo as soon as the page is built, before the user
		// changes anything.
		UiTableInfo oTableInfo = UiTableInfo.getInstance();
		oTableInfo.setBorderColor(mColor);
		// UiTableInfo takes an int, 20 per picker unit, e.g. 0.25 becomes 5 and 1.5 becomes 30.
		oTableInfo.setBorderWidth((int)(mWidth * 20));
		oTableInfo.setBorderStyle(mDashType);
		
		mPaletteView.setSelectIfPossible(mColor);
		mWidthValueView.setValue(mWidth);
		mDashStyleGridView.setItemChecked(mDashType, true);
        
        return view;
    }
    
    @Override
    public void onCreate()
    {

    }


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{

	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor)
	{
		// The equality guards here and in the other listeners mean a repeated value, such as one
		// echoed back when setConfiguration re-selects it, writes nothing.
		if (mColor != nSelColor)
		{
			mColor = nSelColor;

			mPaletteView.setPreferenceColors(6, false);

			// No Color : Width disable
			if (nSelColor == 0)
			{
				mWidthValueView.setEnabled(false);
				mWidthValueView.setAlpha(0.3f);
			} else {
				mWidthValueView.setEnabled(true);
				mWidthValueView.setAlpha(1.0f);
			}
			setConfiguration();
		}
	}


	@Override
	public void onValueChange(View picker, float oldVal, float newVal)
	{
		if (mWidth != newVal)
		{
			mWidth = newVal;
			setConfiguration();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mDashType != position)
		{
			mDashType = position;
			setConfiguration();
		}
	}

	/**
	 * Writes all three fields at once whichever one changed; commit() writes synchronously before
	 * UiTableInfo is updated.
	 */
	private void setConfiguration()
	{
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_TABLE_BORDER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(ATTR_BORDER_COLOR, mColor);
		editor.putFloat(ATTR_BORDER_WIDTH, mWidth);
		editor.putInt(ATTR_BORDER_DASH_TYPE, mDashType);
		editor.commit();
		
		UiTableInfo oTableInfo = UiTableInfo.getInstance();
		oTableInfo.setBorderColor(mColor);
		oTableInfo.setBorderWidth((int)(mWidth * 20));
		oTableInfo.setBorderStyle(mDashType);
		mPaletteView.setSelectIfPossible(mColor);
		// While the picker is disabled for color 0, its shown value is left untouched.
		if (mWidthValueView.isEnabled())
			mWidthValueView.setValue(mWidth);
		mDashStyleGridView.setItemChecked(mDashType, true);
	}
}
