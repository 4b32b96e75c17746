package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import java.util.Observable;

/**
 * Draws the selection frame and handles of the edited object from the points in mRectInfo.
 * mObjectInfo supplies the object type and which handle is selected, and m_oViewer supplies the
 * view and mask modes.
 */
public abstract class EvObjectProc extends Observable implements
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
		E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE{
	
	protected OBJECT_INFO mObjectInfo = null;
	protected OBJECT_RECT_INFO mRectInfo = null;
	
	private View mView = null;
	private UxDocViewerBase m_oViewer = null;
	
	// Control points: 1 left-top, 2 right-top, 3 right-bottom, 4 left-bottom,
	// 5 top-mid, 6 right-mid, 7 bottom-mid, 8 left-mid, 9 rotation handle.
	private void drawBaseRectAngle(Canvas canvas, Resources resources)
	{
		
		// mRectInfo, mObjectInfo and m_oViewer must be set before drawing. ptControls needs at
		// least ten entries because p[1] to p[9] are read; p[0] is not used here.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL );
		// Alpha is 0, so this fill traces the frame without changing any pixels.
		paint.setARGB(0, 119, 181, 240);
		
		
		Point []p = mRectInfo.ptControls;
		Path path = new Path();
		path.setFillType(Path.FillType.WINDING);
		// The quad is built from the four corner points rather than from a Rect, so it follows the
		// frame when the object is rotated.
		path.moveTo(p[1].x, p[1].y);
		path.lineTo(p[2].x, p[2].y);
		path.lineTo(p[3].x, p[3].y);
		path.lineTo(p[4].x, p[4].y);
		path.lineTo(p[1].x, p[1].y);
		path.close();
		canvas.drawPath(path, paint);

		Paint borderPaint = new Paint();
		borderPaint.setColor( 0xFF1B80C7 );
		int linePaintWidth1 = 1, linePaintWidth2 = 1;
		// Within 15 degrees of horizontal (exclusive), the p1-p2 and p3-p4 edges are widened to
		// 2px; within 15 degrees of vertical, the p2-p3 and p4-p1 edges are. Exactly 0, 90, 180
		// and 270 keep 1px on every edge, as do angles outside these ranges. For example, an angle
		// of 10 gives 2px on p1-p2 and p3-p4 and 1px on the other two edges.
		if((mRectInfo.rotateAngle > 345 && mRectInfo.rotateAngle < 360) 
				|| (mRectInfo.rotateAngle > 0 && mRectInfo.rotateAngle < 15)
				|| (mRectInfo.rotateAngle > 165 && mRectInfo.rotateAngle < 180)
				|| (mRectInfo.rotateAngle > 180 && mRectInfo.rotateAngle < 195))
		{
			linePaintWidth1 = 2;
		}
		else if((mRectInfo.rotateAngle > 75 && mRectInfo.rotateAngle < 90)
				|| (mRectInfo.rotateAngle > 90 && mRectInfo.rotateAngle < 105)
				|| (mRectInfo.rotateAngle > 255 && mRectInfo.rotateAngle < 270)
				|| (mRectInfo.rotateAngle > 270 && mRectInfo.rotateAngle < 285))
		{
			linePaintWidth2 = 2;
		}
		
		borderPaint.setStrokeWidth(linePaintWidth1);
		canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, borderPaint);
		canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, borderPaint);

		borderPaint.setStrokeWidth(linePaintWidth2);
		canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, borderPaint);
		canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, borderPaint);
		
		// In view mode 1, when the extension type is not 6, a type 16 object gets only its
		// indicator, mid handles and play button. It returns before the corner, rotation, guide,
		// adjust and animation-order drawing. Other object types fall through.
		if(m_oViewer.getViewMode() == 1 && m_oViewer.getDocExtensionType() != 6)
		{
			borderPaint = null;
			if(this.mObjectInfo.mObjectType == 16)
			{
				drawVideoIndicator(canvas, resources, p);
				
				// Handle bitmaps are rotated by the object's angle so they line up with the frame.
				// At angle 0 the decoded bitmap is used as is.
				Bitmap midImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImageNormal);
				if(this.mRectInfo.rotateAngle != 0)
				{
				    midImageBitmap1 = rotate(midImageBitmap1, this.mRectInfo.rotateAngle);
				}
				
				Bitmap midImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImagePress);
				if(this.mRectInfo.rotateAngle != 0)
				{
				    midImageBitmap2 = rotate(midImageBitmap2, this.mRectInfo.rotateAngle);
				}

				// draw resizing mid controller.
				if((this.mObjectInfo.mSelectedImage >= 5 
						&& this.mObjectInfo.mSelectedImage <= 8)
						|| this.mRectInfo.mIsMove)
				{
				    drawResizeVideoMidRcIndicator(canvas, midImageBitmap2, resources, p);
				}
				else
				{
				    drawResizeVideoMidRcIndicator(canvas, midImageBitmap1, resources, p);
				}
				
				drawVideoPlayBtn(canvas, resources, p);
				
				return;
			}
		}
		
		if(this.isControllerVisible())
		{
			// rotation line
			if(this.mRectInfo.bRotationEnabled != 0)
			{
				borderPaint.setColor( 0xFF878787 );
				canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, borderPaint);
			}
			// guide line while rotating at multiples of 10 or 45 degrees
			if(this.mRectInfo.bRotationEnabled != 0)
			{

				// The guide appears only while the rotation handle (9) is selected and the angle
				// is a multiple of 10 or 45. For example, 45 and 135 qualify even though they are
				// not multiples of 10.
				if(this.mObjectInfo.mSelectedImage == 9	
						&&
						(this.mRectInfo.rotateAngle % 10 == 0
								|| this.mRectInfo.rotateAngle % 45 == 0
							)
						)
				{
					Paint guidesPaint = new Paint();
					DashPathEffect guidesDP= new DashPathEffect(new float[] {4, 2}, 1);
					guidesPaint.setPathEffect( guidesDP );
					guidesPaint.setARGB( 255 , 208, 137, 120 );
					guidesPaint.setStyle( Paint.Style.FILL );
					guidesPaint.setStrokeWidth( 1f );
					guidesPaint.setAntiAlias(true);
					// The guide target is 120px below the middle of the unrotated bottom edge,
					// then turned about the range centre. For example, range (100,100)-(300,200)
					// gives target (200,320) and centre (200,150).
					PointF ptPointF = new PointF((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2
							, mRectInfo.endRangePoint.y + 120);
					if(this.mRectInfo.rotateAngle != 0)
					{
						PointF centerPointF = new PointF(ptPointF.x , (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2 );
						ptPointF = getRotatePoint(ptPointF, centerPointF, this.mRectInfo.rotateAngle);
					}
					
					// Adding 0.5 before the int cast rounds non-negative coordinates to the
					// nearest pixel.
					canvas.drawLine( p[5].x, p[5].y, (int)(ptPointF.x + 0.5), (int)(ptPointF.y + 0.5), guidesPaint);
				}
				
			}
			

			
			// These half sizes place the corner and rotation handles outside mask mode. They are
			// overwritten for the adjust handles further down, so rotationHandleRect has to be set
			// before that happens.
			int half_x = mRectInfo.iconSize.x / 2;
			int half_y = mRectInfo.iconSize.y / 2;
			
			int outLimitWidth = 0;
			int outLimitHeight = 0;
			// Mask mode uses a separate drawable for each corner. All four are offset by the
			// left-top bitmap's half size, which assumes the four have equal size.
			if(this.m_oViewer.isImageMaskMode())
			{
			    if((this.mObjectInfo.mSelectedImage >= 1 
				        && this.mObjectInfo.mSelectedImage <= 4)
				        || this.mRectInfo.mIsMove)
			    {
			        Bitmap left_top_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_top_p);
	                Bitmap right_top_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_top_p);
	                Bitmap left_bottom_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_bottom_p);
	                Bitmap right_bottom_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_bottom_p);
	                
	                if( this.mRectInfo.rotateAngle != 0 ) {
	                    left_top_pressBitmap = rotate(left_top_pressBitmap, this.mRectInfo.rotateAngle);
	                    right_top_pressBitmap = rotate(right_top_pressBitmap, this.mRectInfo.rotateAngle);
	                    left_bottom_pressBitmap = rotate(left_bottom_pressBitmap, this.mRectInfo.rotateAngle);
	                    right_bottom_pressBitmap = rotate(right_bottom_pressBitmap, this.mRectInfo.rotateAngle);
	                }
	                
	                // The offsets are measured after rotation so the handle is centred on its
	                // control point.
	                int crop_half_x = left_top_pressBitmap.getWidth()/ 2;
	                int crop_half_y = left_top_pressBitmap.getHeight()/ 2;
	                
	                
	                // outLimit starts at one corner handle's size. The mid-handle size is added
	                // later, and the mid handles are drawn only when the frame is at least that
	                // wide or high.
	                outLimitWidth = left_top_pressBitmap.getWidth();
	                outLimitHeight = left_top_pressBitmap.getHeight();
	                
	                canvas.drawBitmap(left_top_pressBitmap, p[1].x - crop_half_x, p[1].y - crop_half_y, null); 
	                canvas.drawBitmap(right_top_pressBitmap, p[2].x - crop_half_x, p[2].y - crop_half_y, null); 
	                canvas.drawBitmap(right_bottom_pressBitmap, p[3].x - crop_half_x, p[3].y - crop_half_y, null); 
	                canvas.drawBitmap(left_bottom_pressBitmap, p[4].x - crop_half_x, p[4].y - crop_half_y, null); 
	                
	                // The bitmaps are decoded on every draw and not kept, so they are recycled
	                // here. Drawing a recycled bitmap throws, so no draw call may move below these
	                // lines.
	                left_top_pressBitmap.recycle();
	                right_top_pressBitmap.recycle();
	                left_bottom_pressBitmap.recycle();
	                right_bottom_pressBitmap.recycle();
			    }
			    else
			    {
	                Bitmap left_top_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_top_n);
	                Bitmap right_top_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_top_n);
	                Bitmap left_bottom_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_bottom_n);
	                Bitmap right_bottom_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_bottom_n);
	                
	                if( this.mRectInfo.rotateAngle != 0 ) {
	                    left_top_normalBitmap = rotate(left_top_normalBitmap, this.mRectInfo.rotateAngle);
	                    right_top_normalBitmap = rotate(right_top_normalBitmap, this.mRectInfo.rotateAngle);
	                    left_bottom_normalBitmap = rotate(left_bottom_normalBitmap, this.mRectInfo.rotateAngle);
	                    right_bottom_normalBitmap = rotate(right_bottom_normalBitmap, this.mRectInfo.rotateAngle);
	                }
	                
	                int crop_half_x = left_top_normalBitmap.getWidth()/ 2;
	                int crop_half_y = left_top_normalBitmap.getHeight()/ 2;
	                
	                
	                outLimitWidth = left_top_normalBitmap.getWidth();
	                outLimitHeight = left_top_normalBitmap.getHeight();
	                
	                canvas.drawBitmap(left_top_normalBitmap, p[1].x - crop_half_x, p[1].y - crop_half_y, null); 
	                canvas.drawBitmap(right_top_normalBitmap, p[2].x - crop_half_x, p[2].y - crop_half_y, null); 
	                canvas.drawBitmap(right_bottom_normalBitmap, p[3].x - crop_half_x, p[3].y - crop_half_y, null); 
	                canvas.drawBitmap(left_bottom_normalBitmap, p[4].x - crop_half_x, p[4].y - crop_half_y, null); 
	                
	                left_top_normalBitmap.recycle();
	                right_top_normalBitmap.recycle();
	                left_bottom_normalBitmap.recycle();
	                right_bottom_normalBitmap.recycle();
			    }
			}
			else
			{
	            Bitmap edgeImageBitmap1 = BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
	            Bitmap edgeImageBitmap2 = BitmapFactory.decodeResource(resources, mRectInfo.edgeImagePress);
	            
	            // The limit is taken from the normal bitmap; the pressed bitmap is assumed to be
	            // the same size.
	            outLimitWidth = edgeImageBitmap1.getWidth();
	            outLimitHeight = edgeImageBitmap1.getHeight();
	            
	            if((this.mObjectInfo.mSelectedImage >= 1 
	                    && this.mObjectInfo.mSelectedImage <= 4)
	                    || this.mRectInfo.mIsMove)
	            {
	                // draw resizing edge controller.
	                canvas.drawBitmap(edgeImageBitmap2, p[1].x - half_x, p[1].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap2, p[2].x - half_x, p[2].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap2, p[3].x - half_x, p[3].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap2, p[4].x - half_x, p[4].y - half_y, null); 
	            }
	            else
	            {
	                canvas.drawBitmap(edgeImageBitmap1, p[1].x - half_x, p[1].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap1, p[2].x - half_x, p[2].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap1, p[3].x - half_x, p[3].y - half_y, null); 
	                canvas.drawBitmap(edgeImageBitmap1, p[4].x - half_x, p[4].y - half_y, null); 
	            }
	            
	            edgeImageBitmap1.recycle();
	            edgeImageBitmap2.recycle();
			}
			
			if(this.mObjectInfo.mObjectType != 16)
			{
			    if(this.m_oViewer.isImageMaskMode())
			    {
			        if((this.mObjectInfo.mSelectedImage >= 5 
	                        && this.mObjectInfo.mSelectedImage <= 8)
	                        || this.mRectInfo.mIsMove)
			        {
			            Bitmap top_mid_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_middle_top_p);
	                    Bitmap left_mid_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_middle_p);
	                    Bitmap right_mid_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_middle_p);
	                    Bitmap bottom_mid_pressBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_middle_bottom_p);
	                    
	                    if( this.mRectInfo.rotateAngle != 0 ) {
	                        top_mid_pressBitmap = rotate(top_mid_pressBitmap, this.mRectInfo.rotateAngle);
	                        left_mid_pressBitmap = rotate(left_mid_pressBitmap, this.mRectInfo.rotateAngle);
	                        right_mid_pressBitmap = rotate(right_mid_pressBitmap, this.mRectInfo.rotateAngle);
	                        bottom_mid_pressBitmap = rotate(bottom_mid_pressBitmap, this.mRectInfo.rotateAngle);
	                    }
	                    
	                    // One horizontal offset (from left-mid) and one vertical offset (from
	                    // top-mid) are shared by all four mid bitmaps.
	                    int crop_half_x = left_mid_pressBitmap.getWidth()/ 2;
	                    int crop_half_y = top_mid_pressBitmap.getHeight()/ 2;
	                    
	                    outLimitWidth += left_mid_pressBitmap.getWidth();
	                    outLimitHeight += top_mid_pressBitmap.getHeight();
	                    
	                    // In mask mode the top and bottom mid handles need range width of at least
	                    // corner width plus mid width. For example, a 40px corner and a 30px mid
	                    // need at least 70px.
	                    if((this.mRectInfo.endRangePoint.x - this.mRectInfo.startRangePoint.x) >= outLimitWidth)
	                    {
	                        canvas.drawBitmap(top_mid_pressBitmap, p[5].x - crop_half_x, p[5].y - crop_half_y, null); 
	                        canvas.drawBitmap(bottom_mid_pressBitmap, p[7].x - crop_half_x, p[7].y - crop_half_y, null); 
	                    }
	                    
	                    if((this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) >= outLimitHeight)
	                    {
	                        canvas.drawBitmap(right_mid_pressBitmap, p[6].x - crop_half_x, p[6].y - crop_half_y, null); 
	                        canvas.drawBitmap(left_mid_pressBitmap, p[8].x - crop_half_x, p[8].y - crop_half_y, null); 
	                    }
	                    
	                    bottom_mid_pressBitmap.recycle();
	                    left_mid_pressBitmap.recycle();
	                    right_mid_pressBitmap.recycle();
	                    top_mid_pressBitmap.recycle();
			        }
			        else
			        {
			            Bitmap top_mid_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_middle_top_n);
	                    Bitmap left_mid_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_left_middle_n);
	                    Bitmap right_mid_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_right_middle_n);
	                    Bitmap bottom_mid_normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_crop_middle_bottom_n);
	                    
	                    if( this.mRectInfo.rotateAngle != 0 ) {
	                        top_mid_normalBitmap = rotate(top_mid_normalBitmap, this.mRectInfo.rotateAngle);
	                        left_mid_normalBitmap = rotate(left_mid_normalBitmap, this.mRectInfo.rotateAngle);
	                        right_mid_normalBitmap = rotate(right_mid_normalBitmap, this.mRectInfo.rotateAngle);
	                        bottom_mid_normalBitmap = rotate(bottom_mid_normalBitmap, this.mRectInfo.rotateAngle);
	                    }
	                    
	                    int crop_half_x = left_mid_normalBitmap.getWidth()/ 2;
	                    int crop_half_y = top_mid_normalBitmap.getHeight()/ 2;
	                    
	                    outLimitWidth += left_mid_normalBitmap.getWidth();
	                    outLimitHeight += top_mid_normalBitmap.getHeight();
	                    
	                    if((this.mRectInfo.endRangePoint.x - this.mRectInfo.startRangePoint.x) >= outLimitWidth)
	                    {
	                        canvas.drawBitmap(top_mid_normalBitmap, p[5].x - crop_half_x, p[5].y - crop_half_y, null); 
	                        canvas.drawBitmap(bottom_mid_normalBitmap, p[7].x - crop_half_x, p[7].y - crop_half_y, null); 
	                    }
	                    
	                    if((this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) >= outLimitHeight)
	                    {
	                        canvas.drawBitmap(right_mid_normalBitmap, p[6].x - crop_half_x, p[6].y - crop_half_y, null); 
	                        canvas.drawBitmap(left_mid_normalBitmap, p[8].x - crop_half_x, p[8].y - crop_half_y, null); 
	                    }
	                    
	                    top_mid_normalBitmap.recycle();
	                    left_mid_normalBitmap.recycle();
	                    right_mid_normalBitmap.recycle();
	                    bottom_mid_normalBitmap.recycle();
			        
			        }
			    }
			    else
			    {
			        Bitmap midImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImageNormal);
	                if(this.mRectInfo.rotateAngle != 0)
	                {
	                    midImageBitmap1 = rotate(midImageBitmap1, this.mRectInfo.rotateAngle);
	                }
	                
	                Bitmap midImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImagePress);
	                if(this.mRectInfo.rotateAngle != 0)
	                {
	                    midImageBitmap2 = rotate(midImageBitmap2, this.mRectInfo.rotateAngle);
	                }
	
	                int half_x1 = midImageBitmap1.getWidth()/ 2;
	                int half_y1 = midImageBitmap1 .getHeight()/ 2;
	                
	                outLimitWidth += midImageBitmap1.getWidth();
	                outLimitHeight += midImageBitmap1 .getHeight();
	                
	
	                // draw resizing mid controller.
	                if((this.mObjectInfo.mSelectedImage >= 5 
	                        && this.mObjectInfo.mSelectedImage <= 8)
	                        || this.mRectInfo.mIsMove)
	                {
	                    // Outside mask mode only half the summed size is required. For example, a
	                    // 40px corner and a 30px mid need at least 35px.
	                    if((this.mRectInfo.endRangePoint.x - this.mRectInfo.startRangePoint.x) >= (outLimitWidth / 2))
	                    {
	                        canvas.drawBitmap(midImageBitmap2, p[5].x - half_x1, p[5].y - half_y1, null); 
	                        canvas.drawBitmap(midImageBitmap2, p[7].x - half_x1, p[7].y - half_y1, null);
	                    }
	                    
	                    if((this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) >= (outLimitHeight / 2))
	                    {
	                        canvas.drawBitmap(midImageBitmap2, p[6].x - half_x1, p[6].y - half_y1, null); 
	                        canvas.drawBitmap(midImageBitmap2, p[8].x - half_x1, p[8].y - half_y1, null);
	                    }
	                }
	                else
	                {
	                    if((this.mRectInfo.endRangePoint.x - this.mRectInfo.startRangePoint.x) >= (outLimitWidth / 2))
	                    {
	                        canvas.drawBitmap(midImageBitmap1, p[5].x - half_x1, p[5].y - half_y1, null); 
	                        canvas.drawBitmap(midImageBitmap1, p[7].x - half_x1, p[7].y - half_y1, null);
	                    }
	                    
	                    if((this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) >= (outLimitHeight / 2))
	                    {
	                        canvas.drawBitmap(midImageBitmap1, p[6].x - half_x1, p[6].y - half_y1, null); 
	                        canvas.drawBitmap(midImageBitmap1, p[8].x - half_x1, p[8].y - half_y1, null);
	                    }   
	            
	                }
	                midImageBitmap1.recycle();
	                midImageBitmap2.recycle();
			    }
				
			}
			else
			{
				drawVideoIndicator(canvas, resources, p);
				
				Bitmap midImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImageNormal);
				if(this.mRectInfo.rotateAngle != 0)
				{
				    midImageBitmap1 = rotate(midImageBitmap1, this.mRectInfo.rotateAngle);
				}
				
				Bitmap midImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.midImagePress);
				if(this.mRectInfo.rotateAngle != 0)
				{
                    midImageBitmap2 = rotate(midImageBitmap2, this.mRectInfo.rotateAngle);
				}
				
				// draw resizing mid controller.
				if((this.mObjectInfo.mSelectedImage >= 5 
						&& this.mObjectInfo.mSelectedImage <= 8)
						|| this.mRectInfo.mIsMove)
				{
					drawResizeVideoMidRcIndicator(canvas, midImageBitmap2, resources, p);
				}
				else
				{
					drawResizeVideoMidRcIndicator(canvas, midImageBitmap1, resources, p);
				}
				
				drawVideoPlayBtn(canvas, resources, p);
				
			}
			
			// Handle 9 is the rotation handle, so its pressed image is shown while it is selected.
			if(this.mRectInfo.bRotationEnabled != 0)
			{
				if(this.mObjectInfo.mSelectedImage == 9)
				{
					Bitmap rotateImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.rotateImagePress);
	                canvas.drawBitmap(rotateImageBitmap2, p[9].x - half_x, p[9].y - half_y, null);
	                rotateImageBitmap2.recycle();
				}
				else
				{
					 Bitmap rotateImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.rotateImageNormal);
	                 canvas.drawBitmap(rotateImageBitmap1, p[9].x - half_x, p[9].y - half_y, null);
	                 rotateImageBitmap1.recycle();
				}
				
				// This rect is the rotation handle's area, iconSize wide and centred on p[9]. It
				// is only refreshed while rotation is enabled, so otherwise it keeps its last
				// value.
				this.mRectInfo.rotationHandleRect.set( p[9].x - half_x
            										 , p[9].y - half_y
            										 , p[9].x + half_x
            										 , p[9].y + half_y );

			}
			
			// ptSmartGuidesStart and ptSmartGuidesEnd must each hold at least nSmartGuidesCnt
			// points.
			if( mRectInfo.nSmartGuidesCnt > 0 )
			{
				Paint guidesPaint = new Paint();
				DashPathEffect guidesDP = new DashPathEffect(new float[] {4, 2}, 1);
				guidesPaint.setPathEffect( guidesDP );
				
				guidesPaint.setARGB( 255 , 208, 138, 120 );
				guidesPaint.setStyle( Paint.Style.FILL );
				guidesPaint.setStrokeWidth( 1f );
				guidesPaint.setAntiAlias( false );
				
				for(int i=0; i< mRectInfo.nSmartGuidesCnt; i++)
				{
					canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y
							, mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y , guidesPaint );
				}
			}
			
			//Adjust Handle
		    if( mRectInfo.nAdjustHandleCnt > 0 )
		    {
		    	Bitmap adjustImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.adjustImageNormal);
		    	Bitmap adjustImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.adjustImagePress);
				
				if(this.mRectInfo.rotateAngle != 0)
				{
					adjustImageBitmap1 = rotate(adjustImageBitmap1, this.mRectInfo.rotateAngle);
					adjustImageBitmap2 = rotate(adjustImageBitmap2, this.mRectInfo.rotateAngle);
				}
				// From here on, half_x and half_y hold the adjust bitmap's half size, not
				// iconSize.
				half_x = adjustImageBitmap1.getWidth() / 2;
	            half_y = adjustImageBitmap1.getHeight() / 2;
		    	
		    	for(int i =0; i<mRectInfo.nAdjustHandleCnt; i++)
		    	{
		            // Any selected index from 10 to 20 switches every adjust handle to the pressed
		            // image, not only the selected one.
		            if(( this.mObjectInfo.mSelectedImage >= 10) &&
		            ( this.mObjectInfo.mSelectedImage <= 20))
		            {
		                canvas.drawBitmap(adjustImageBitmap2, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
		            }
		            else
		            {
		                canvas.drawBitmap(adjustImageBitmap1, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
		            }
		    	}
		    	adjustImageBitmap1.recycle();
		    	adjustImageBitmap2.recycle();
		    }
		    
		 // Animation Order	
		    if( mRectInfo.nAnimationOrderCnt > 0)
		    {
		    	// Order badges form a column left of the frame. Its x is the frame's left edge
		    	// minus 12.5dp minus the badge width, and rows are spaced by the badge height plus
		    	// 11dp. For example, a 30px badge with 11dp equal to 33px gives a row pitch of
		    	// 63px.
		    	Bitmap AnimationOrderBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.AnimtionOrderNomal);
		    	Bitmap AnimationOrderBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.AnimtionOrderAdd);
		    	Paint paint1 = new Paint();
		    	int n, i;
		    	int temp[] = new int[10];
		    	int m = (int)Utils.dipToPx(mView.getContext(), 11);
		    	int x = (int)this.mRectInfo.startRangePoint.x - ((int)Utils.dipToPx(mView.getContext(), 12.5f)) - AnimationOrderBitmap1.getWidth();
		    	int y =  m + AnimationOrderBitmap1.getHeight();
		    	int j = (int)Utils.dipToPx(mView.getContext(), 12);
		    	Rect rt = new Rect(); 
		    	paint1.setTextSize(j);
		    	paint1.setTextAlign(Paint.Align.CENTER);
		    	paint1.setColor(0xFF282828);
		    	
		    	// The bounds of the single glyph "1" give a digit height. Half of it is added
		    	// below the badge centre so the digit's baseline sits it roughly centred.
		    	paint1.getTextBounds("1234567890", 0, 1, rt);
		    	int z = (rt.bottom - rt.top)/2;
		    	
		    	// temp counts how many entries share each order number. The order values are used
		    	// as temp[value - 1], so they must lie between 1 and 10.
		    	for(n = 0; n < this.mRectInfo.nAnimationOrderCnt; n++ )
		    	{
		    		temp[this.mRectInfo.ptAnimationOrder[n]-1] += 1;
		    	}
		    	
		    	for(i = 0; i < this.mRectInfo.nAnimationOrderCnt; i++)
		    	{
		    		// When row i would reach past the frame's height, row i-1 is redrawn with the
		    		// second bitmap and its order number, and no more rows are drawn. For example,
		    		// with a pitch of 63, m of 33 and a frame height of 150, row 2 gives 156, so
		    		// row 1 is redrawn and the loop stops.
		    		if( ((i+1) * y - m) > (this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) )
		    		{
		    			canvas.drawBitmap(AnimationOrderBitmap2, x, this.mRectInfo.startRangePoint.y + y*(i-1), null); 
		    			canvas.drawText(Integer.toString(this.mRectInfo.ptAnimationOrder[i-1]), AnimationOrderBitmap1.getWidth()/2 + x, this.mRectInfo.startRangePoint.y + y*(i-1) + AnimationOrderBitmap1.getHeight()/2 + z, paint1);
		    			break;
		    		}
		    		 
		    		// An order number shared by several entries gets the second bitmap, and a
		    		// number used once gets the normal one.
		    		if( temp[this.mRectInfo.ptAnimationOrder[i]-1] > 1)
		    		{
		    			canvas.drawBitmap(AnimationOrderBitmap2, x, this.mRectInfo.startRangePoint.y + y*i, null); 
		    			canvas.drawText(Integer.toString(this.mRectInfo.ptAnimationOrder[i]), AnimationOrderBitmap1.getWidth()/2 + x, this.mRectInfo.startRangePoint.y + y*i + AnimationOrderBitmap1.getHeight()/2 + z, paint1);
		    		}
		    		else if( temp[this.mRectInfo.ptAnimationOrder[i]-1] == 1)
		    		{
		    			canvas.drawBitmap(AnimationOrderBitmap1, x, this.mRectInfo.startRangePoint.y + y*i, null); 
		    			canvas.drawText(Integer.toString(this.mRectInfo.ptAnimationOrder[i]), AnimationOrderBitmap1.getWidth()/2 + x, this.mRectInfo.startRangePoint.y + y*i + AnimationOrderBitmap1.getHeight()/2 + z, paint1);
		    		}	    		
		    	}
		    	
		    	AnimationOrderBitmap1.recycle();
				AnimationOrderBitmap2.recycle();
		    }
		}
	}
	
}
