/*
 * Configures the shared drawing-property panel for free drawing on a PDF. The pen width ranges
 * from 1 to 12, and the initial color and width come from the annotation selected in
 * UxPdfViewerActivity, or opaque red and 1 when there is none. Color and width changes go straight
 * to the core interface as pen color and pen size. The fill control is hidden.
 */
package com.privenex.uxcontrol.uicontrol.pdf;

import com.privenex.office.R;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.viewer.UiPanelDrawingProperty;

public class UiPdfFreeDrawingPropertyDialog extends UiPanelDrawingProperty
{
	private static final int DRWAING_SIZE_MIN = 1;
	private static final int DRWAING_SIZE_MAX = 12;
	
	@Override
	protected int getMinValue()
	{
		return DRWAING_SIZE_MIN;
	}
	
	@Override
	protected int getMaxValue()
	{
		return DRWAING_SIZE_MAX;
	}
	
	@Override
	protected String getTitleText()
	{
		return getActivity().getResources().getString(R.string.string_panel_format_thickness);
	}
	
	@Override
	protected int getInitColor() {
		if(getActivity()==null || !(getActivity() instanceof UxPdfViewerActivity) || ((UxPdfViewerActivity)getActivity()).getSelectedAnnotation() == null)
			return 0xFFFF0000;
		return ((UxPdfViewerActivity)getActivity()).getSelectedAnnotation().getColor();
	}
	
	@Override
	protected int getInitSize()
	{
		// Each condition is checked before the cast and the call, so any other activity, or no
		// selection, gives 1.
		if(getActivity()==null || !(getActivity() instanceof UxPdfViewerActivity) || ((UxPdfViewerActivity)getActivity()).getSelectedAnnotation() == null)
			return 1;
		return ((UxPdfViewerActivity)getActivity()).getSelectedAnnotation().getThickness();
	}
	
	@Override
	protected void setColorUI(int nColor)
	{
		getCoreInterface().setSlideShowPenColor(nColor);
	}
	
	@Override
	protected void setSizeUI(float oldVal, float newVal)
	{
		// The picker value is truncated, e.g. 3.7 sets a pen size of 3.
		getCoreInterface().setPenSize((int)newVal);
	}
	
	@Override
	protected int getInitColorPalatteType() {
		return 0;
	}
	
	@Override
	protected int getInitColorFill()
	{
		return VIEW_GONE;
	}
}
