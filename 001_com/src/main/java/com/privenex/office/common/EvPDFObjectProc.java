/*
 * Adapts the shared object-editing overlay to the PDF viewer. updateIndicator turns engine range
 * data into a position or size label and positions it; setMultiBaseObjectInfo fills the
 * multi-selection info by asking the engine for each object's points; drawObjectProc adds a dashed
 * connector from a selected sticky-note annotation to its popup. The activity's selected
 * annotation decides both whether the controller is shown and whether the connector is drawn.
 */
package com.privenex.office.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;

public class EvPDFObjectProc extends EvViewerObjectProc
{
	private UxPdfViewerActivity m_oActivity;
	
	public EvPDFObjectProc(UxPdfViewerActivity activity, View view, int a_nEditMode)
	{
		super(activity, view, a_nEditMode);
		m_oActivity = activity;
	}
	
	@Override
	protected void updateIndicator(EV.EDITOR_OBJECT_POINTARRAY param)
	{
		EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE oRange = param.ptObjRange;
		int type = oRange.nObjectType;
		String szText = "";
		
		// eEditing 1 labels a position and 2 a size; any other value leaves the text empty. Page
		// values are divided by 10 and labelled cm, so x 125 gives "X : 12.5cm".
		switch(oRange.eEditing)
		{
			case 1:
			{
				int temp_i = oRange.startPointFromPage.x;
				String temp_s = Float.toString(temp_i/10.0f);
				szText = "X : "+temp_s+"cm ";
				
				temp_s = Float.toString(oRange.startPointFromPage.y/10.0f);
				szText += "Y : "+temp_s+"cm";
				break;
			}
			case 2:
			{
				// For object type 9 a single length is shown, the x/y magnitude truncated to int
				// before the division: 30 and 40 give 50, then "L : 5.0cm".
				if (type == 9) {
					int x_len = oRange.startPointFromPage.x;
					int y_len = oRange.startPointFromPage.y;
					int temp_i = (int)Math.pow((Math.pow(x_len,2) + Math.pow(y_len,2)),0.5);
					
					String temp_s = Float.toString(temp_i/10.0f);
					szText = "L : "+temp_s+"cm";
				} else {
					int temp_i = oRange.startPointFromPage.x;
					String temp_s = Float.toString(temp_i/10.0f);
					szText = "W : "+temp_s+"cm ";
					
					temp_s = Float.toString(oRange.startPointFromPage.y/10.0f);
					szText += "H : "+temp_s+"cm";
				}
				break;
			}
		}
		
		// Normalises the screen rectangle so the indicator anchors correctly whatever the drag
		// direction.
		int left = Math.min(oRange.startPoint.x, oRange.endPoint.x);
		int right = Math.max(oRange.startPoint.x, oRange.endPoint.x);
		int top = Math.min(oRange.startPoint.y, oRange.endPoint.y);
		int bottom = Math.max(oRange.startPoint.y, oRange.endPoint.y);
		
		m_oIndicator.setParentRect(new Rect(left, top, right, bottom));		
	
		m_oIndicator.setText(szText, 0);

		// The label is hidden when no editing action is active or when two or more objects are
		// selected.
		if(oRange.eEditing == 0 || (mMultiInfo != null && mMultiInfo.nObjectCount >= 2))	{
			m_oIndicator.show(false);
		} else {
			m_oIndicator.show(true);
		}
		
		m_nCurrentAction = oRange.eEditing;
	}
		
	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object)
	{
		super.setObjectInfo(object);
		
		// With more than one object, the multi-selection state is forced to editing value 0.
		if(object.nMultiObj > 1)
			mMultiInfo.eEditing = 0;
	}
	
	@Override
	protected boolean isControllerVisible() 
	{
		// The && binds tighter than the ||, so the controller is hidden for base type 5 or
		// whenever a sticky note is selected.
		if(	mObjectInfo.mBaseType == 5 || 
			m_oActivity.getSelectedAnnotation() != null && m_oActivity.getSelectedAnnotation().getStyle() == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE	)
			return false;
		else
			return true;
	}
	
	@Override
	protected void setMultiBaseObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) 
	{		
		mMultiInfo.setMultiObjectMaxCount(object.nMultiObj);
		mMultiInfo.eEditing = object.ptObjRange.eEditing;
		
		// One 13-int buffer is refilled by the engine for every index and passed to setData each
		// time.
		int[] pointarray = new int[13];
		
		for(int i = 0 ; i<mMultiInfo.nObjectCount ; i++)
		{
			EvInterface.getInterface().IGetMultiSelectPointInfo(i, pointarray);
			mMultiInfo.setData(i, pointarray);
		}
	}
	
	@Override
	public void drawObjectProc(Canvas canvas, Bitmap aBitmap) {
		super.drawObjectProc(canvas, aBitmap);
		// Drawn after super, so the connector lies on top of the base overlay.
		if(m_oActivity.getSelectedAnnotation() != null && m_oActivity.getSelectedAnnotation().getStyle() == UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE)
		{
			Rect oCurrentPopupRect = m_oActivity.getAnnotationCurrentPopupRect();
			
			if(oCurrentPopupRect != null &&
					oCurrentPopupRect.height() != 0 && oCurrentPopupRect.width() != 0)
			{
				Point oSrcPoint = new Point();
				Point oDestoint = new Point();
				
				Paint paint1 = new Paint();
				paint1.setColor(0xff1b80c7);
				paint1.setStrokeWidth(1.0f);
				
				// Dashes are 5 on and 5 off, with phase 1.
				DashPathEffect dashPath = new DashPathEffect(new float[]{5,5}, 1);
		        paint1.setPathEffect(dashPath);
		        
		        Rect oSrcRect = m_oActivity.getSelectedAnnotation().getRealRect();
		        
		        // The branches are tried in the order right, left, above, below; if the rectangles
		        // overlap on both axes, no branch runs and both points stay at (0,0).
		        if(oSrcRect.right < oCurrentPopupRect.left)	{	// 팝업이 주석의 오른쪽에 있다
		        	oSrcPoint.x = oSrcRect.right;
		        	oSrcPoint.y = oSrcRect.centerY();
		        	
		        	oDestoint.x = oCurrentPopupRect.left;
		        	oDestoint.y = oCurrentPopupRect.centerY();
		        }
		        else if(oSrcRect.left > oCurrentPopupRect.right)	{	// 팝업이 주석의 왼쪽에 있다
		        	oSrcPoint.x = oSrcRect.left;
		        	oSrcPoint.y = oSrcRect.centerY();
		        	
		        	oDestoint.x = oCurrentPopupRect.right;
		        	oDestoint.y = oCurrentPopupRect.centerY();
		        }
		        else if(oSrcRect.top > oCurrentPopupRect.bottom)	{	// 팝업이 주석의 상단에 있다
		        	oSrcPoint.x = oSrcRect.centerX();
		        	oSrcPoint.y = oSrcRect.top;
		        	
		        	oDestoint.x = oCurrentPopupRect.centerX();
		        	oDestoint.y = oCurrentPopupRect.bottom;
		        }
		        else if(oSrcRect.bottom < oCurrentPopupRect.top)	{	// 팝업이 주석의 하단에 있다
		        	oSrcPoint.x = oSrcRect.centerX();
		        	oSrcPoint.y = oSrcRect.bottom;
		        	
		        	oDestoint.x = oCurrentPopupRect.centerX();
		        	oDestoint.y = oCurrentPopupRect.top;
		        }
		        
		        canvas.drawLine(oSrcPoint.x, oSrcPoint.y, oDestoint.x, oDestoint.y, paint1);
			}
		}
	}
}
