/*
 * Configures the shared drawing-property panel for a PDF shape's outline. The width ranges from 1
 * to 12, and the initial color and width come from the selected annotation in UxPdfViewerActivity,
 * or opaque red and 1 in any other activity. Color and width changes go to the core interface as
 * pen color and pen size, and the fill control is hidden. Unlike the free-drawing dialog, the
 * initial values do not check whether an annotation is selected.
 */
package com.privenex.uxcontrol.uicontrol.pdf;

import com.privenex.office.R;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.viewer.UiPanelDrawingProperty;

public class UiPdfShapePropertyDialog extends UiPanelDrawingProperty
{
	private static final int SAHPE_SIZE_MIN = 1;
	private static final int SAHPE_SIZE_MAX = 12;
	
	@Override
	protected int getMinValue()
	{
		return SAHPE_SIZE_MIN;
	}
	
	@Override
	protected int getMaxValue()
	{
		return SAHPE_SIZE_MAX;
	}
	
	@Override
	protected String getTitleText()
	{
		return getActivity().getResources().getString(R.string.string_panel_format_thickness);
	}
	
	@Override
	protected int getInitColor() {
		if(getActivity()==null || !(getActivity() instanceof UxPdfViewerActivity))
			return 0xFFFF0000;
		
		return ((UxPdfViewerActivity)getActivity()).getSelectedAnnotation().getColor();
	}
	
	@Override
	protected int getInitSize()
	{
		if(getActivity()==null || !(getActivity() instanceof UxPdfViewerActivity))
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
		// The picker value is truncated to a whole pen size, e.g. 2.9 becomes 2.
		getCoreInterface().setPenSize((int)newVal);
	}
	
	@Override
	protected int getInitColorPalatteType() {
		return 0;
	}
	
	@Override
	protected int getInitColorFill() {
		return VIEW_GONE;
	}
}
