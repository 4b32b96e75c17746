/*
 * Base popup for editing a drawing property, with a title, a point-size picker, and line and fill
 * color palettes. onCreateView inflates the layout and finds the widgets; onCreate then fills them
 * from subclass getters, so onCreateView must run first. A getter returning VIEW_GONE, or a null
 * title, hides its control. The change callbacks pass values to setColorUI and setSizeUI only once
 * m_bInitialized is set at the end of onCreate. This keeps values set during setup from echoing
 * back to the subclass.
 */
package com.privenex.uxcontrol.uicontrol.viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public abstract class UiPanelDrawingProperty extends UiPropertyEditPage 
															implements 
															UiColorPaletteView.OnColorChangedListener,
															UiHorizontalNumberPicker.OnValueChangeListener 
{
	/**
	 * Sentinel returned by the init getters to hide the matching control.
	 */
	public final static int VIEW_GONE  = -2; 
	private TextView m_oTitle;
	private UiHorizontalNumberPicker mSizePicker;
	private UiColorPaletteView m_oPalatteColor;
	private UiColorPaletteView m_oPalatteColorFill;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate( R.layout.frame_pdf_drawing_property_popup, container, false );
		
		m_oTitle = (TextView)view.findViewById(R.id.title);
		mSizePicker = (UiHorizontalNumberPicker)view.findViewById(R.id.size_picker);
		mSizePicker.setUnit("pt");
		mSizePicker.setMinValue(getMinValue()); 
		mSizePicker.setMaxValue(getMaxValue()); 
		mSizePicker.UpdateValues();

		// 정수로 반올림하여 표시
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter(){			
			@Override
			public String format(float value){
				// Math.round rounds half up, so 2.5 shows as 3 and 2.4 as 2.
				return Integer.toString(Math.round(value));
			}
		};
				
		mSizePicker.setFormatter(oFormatter);
		m_oPalatteColor = (UiColorPaletteView) view.findViewById(R.id.paletteview);
		m_oPalatteColorFill = (UiColorPaletteView) view.findViewById(R.id.paletteview_fill);

		return view;
	}
	
	
	@Override
	public void onCreate() {
		initTitle();
		initSizePicker();
		// The palette type is applied before the next two calls pick the initial selections.
		initColorPalatteType();
		initColorPicker();
		initColorFillPicker();
		// Set last, so any callbacks fired by setValue or setSelectIfPossible during setup are
		// ignored.
		m_bInitialized = true;		
	}
	
	private void initTitle(){ 
		String szTitle = getTitleText();
		if(szTitle != null)
			m_oTitle.setText(szTitle+"");
		else
			m_oTitle.setVisibility(View.GONE);
	}
	
	private void initSizePicker(){
		int nInitSize = getInitSize();
		
		if(nInitSize != VIEW_GONE)
		{
			// The value is set before this page is registered as listener, so setting it does not
			// report a change.
			mSizePicker.setValue(nInitSize);
			mSizePicker.setTitleId(R.string.string_panel_font_fontsize);
			mSizePicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
			mSizePicker.setOnValueChangedListener(this);
		}
		else
		{
			mSizePicker.setVisibility(View.GONE);
		}
	} 
	
	private void initColorPicker(){
		int nInitColor = getInitColor();
		
		if(nInitColor != VIEW_GONE){
			m_oPalatteColor.setSelectIfPossible(nInitColor);
			m_oPalatteColor.setOnColorChangedListener(this);
		}
		else{
			m_oPalatteColor.setVisibility(View.GONE);
		}
	}
	
	
	private void initColorFillPicker(){
		int nInitColor = getInitColorFill(); 
		
		if(nInitColor != VIEW_GONE){
			// The fill palette is made visible explicitly here; the line palette only ever has its
			// visibility turned off.
			m_oPalatteColorFill.setVisibility(View.VISIBLE);
			m_oPalatteColorFill.setSelectIfPossible(nInitColor);
			m_oPalatteColorFill.setOnColorChangedListener(this);
		}
		else{
			m_oPalatteColorFill.setVisibility(View.GONE);
		}
	}

	
	private void initColorPalatteType(){
		int nInitPalatteType = getInitColorPalatteType();

		// Both palettes share one type; true is passed here at setup, while the refresh in
		// OnColorChanged passes false.
		m_oPalatteColor.setPreferenceColors(nInitPalatteType, true);
		m_oPalatteColorFill.setPreferenceColors(nInitPalatteType, true);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////
	// UI Color Palette 콜백 	
	//////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		if(m_bInitialized){
			// Both palettes register this page, so line and fill changes both arrive at setColorUI
			// with the same color argument.
			setColorUI(nSelColor);
			int nInitPalatteType = getInitColorPalatteType();
			// Only the line palette is refreshed after a change.
			m_oPalatteColor.setPreferenceColors(nInitPalatteType, false); 	// For color palette refresh
		}
	}


	@Override
	public void onValueChange(View picker, float oldVal, float newVal) {
		if(m_bInitialized){
			// Both the old and new values are passed, so subclasses can tell the direction of the
			// change.
			setSizeUI(oldVal, newVal);
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////
	//   Sub Class에서 UI Callback 관련 구현 필요한 Method 
	//////////////////////////////////////////////////////////////////////////////////	
	abstract protected String getTitleText(); 										// DlgTitle
	/**
	 * These bound the size picker and are read once in onCreateView.
	 */
	abstract protected int getMinValue();											// SizeIsNumber
	abstract protected int getMaxValue();											// SizeIsNumber
	abstract protected int getInitColorPalatteType();
	/**
	 * Return VIEW_GONE from this or the color getters to hide that control.
	 */
	abstract protected int getInitSize();
	abstract protected int getInitColor();
	abstract protected int getInitColorFill();

	/**
	 * Called only after onCreate has finished setup.
	 */
	abstract protected void setColorUI(int nColor);
	abstract protected void setSizeUI(float oldVal, float newVal);

}
