/*
 * Configures the shared drawing-property panel to set only a PDF shape's fill color. The range is
 * 0 to 0 and the line color and size return VIEW_GONE, so no size is offered and setSizeUI does
 * nothing. Palette type 2 is used, and the initial fill comes from the selected annotation in
 * UxPdfViewerActivity, or 0 in any other activity.
 */
package com.privenex.uxcontrol.uicontrol.pdf;

import com.privenex.office.R;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.viewer.UiPanelDrawingProperty;

public class UiPdfShapeFillPropertyDialog extends UiPanelDrawingProperty
{
	@Override
	protected int getMinValue()
	{
		return 0;
	}

	@Override
	protected int getMaxValue()
	{
		return 0;
	}

	@Override
	protected String getTitleText()
	{
		return getActivity().getResources().getString(R.string.string_panel_format_fill);
	}

	@Override
	protected int getInitColor()
	{
		return VIEW_GONE;
	}

	@Override
	protected int getInitSize()
	{
		return VIEW_GONE;
	}

	@Override
	protected void setColorUI(int nColor)
	{
		// Each color picked is sent to the core interface as the fill color.
		getCoreInterface().setFillColor(nColor);
	}

	@Override
	protected void setSizeUI(float oldVal, float newVal)
	{
	}

	@Override
	protected int getInitColorPalatteType()
	{
		return 2;
	}

	@Override
	protected int getInitColorFill()
	{
		if (getActivity() == null || !(getActivity() instanceof UxPdfViewerActivity))
			return 0;

	    return ((UxPdfViewerActivity) getActivity()).getSelectedAnnotation().getFillColor();
	}
}
