/*
 * Configures the shared drawing-property panel as a color-only picker for a sticky-note
 * annotation. It has no title, and its size range is 0 to 0 with size and fill hidden. The initial
 * color is the selected annotation's color in UxPdfViewerActivity, or opaque yellow in any other
 * activity.
 */
package com.privenex.uxcontrol.uicontrol.pdf;

import com.privenex.common.objects.Annotation;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.viewer.UiPanelDrawingProperty;

public class UiPdfStickyPropertyDialog extends UiPanelDrawingProperty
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
		return null;
	}
	
	@Override
	protected int getInitColor()
	{
		if (getActivity() == null || !(getActivity() instanceof UxPdfViewerActivity))
			return 0xFFFFFF00;
		
		return ((UxPdfViewerActivity) getActivity()).getSelectedAnnotation().getColor();
	}
	
	@Override
	protected int getInitSize()
	{
		return VIEW_GONE;
	}
	
	@Override
	protected void setColorUI(int nColor)
	{
		// The annotation is updated in place with its current text and the new color, so picking a
		// color keeps the note's text. Nothing is sent when no annotation is selected or the
		// activity is not UxPdfViewerActivity.
		Annotation oCurrentAnnotation = null;
		if (getActivity() != null && getActivity() instanceof UxPdfViewerActivity)
			oCurrentAnnotation = ((UxPdfViewerActivity) getActivity()).getSelectedAnnotation();
		
		if (oCurrentAnnotation != null)
			getCoreInterface().updateAnnotation(oCurrentAnnotation.getAnnotItem(), oCurrentAnnotation.getText(), nColor);
	}
	
	@Override
	protected void setSizeUI(float oldVal, float newVal)
	{
	}
	
	@Override
	protected int getInitColorPalatteType()
	{
		return 0;
	}
	
	@Override
	protected int getInitColorFill()
	{
		return VIEW_GONE;
	}
}
