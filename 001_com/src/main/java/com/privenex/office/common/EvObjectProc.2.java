package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

public abstract class EvObjectProc extends Observable implements 
														E.EV_EDIT_OBJECT_TYPE,
														E.EV_EDIT_OBJECT_BASE_TYPE,
														E.EV_EDIT_OBJECT_POINT_TYPE,
														E.EV_CARET_DIRECTION_TYPE,
														E.EV_TEXTMARK_DIRECTION_TYPE
{   	
    protected OBJECT_INFO mObjectInfo = null;

    protected OBJECT_RECT_INFO mRectInfo = null;
    protected OBJECT_LINE_INFO mLineInfo = null;
    protected OBJECT_MULTI_INFO mMultiInfo = null;
    
    
    private View mView = null;
    private UxDocViewerBase m_oViewer = null;
    
    private int ROTATE_CTRL_MARGIN = 40;
    
	/**
	 * Draws each item of a multi-selection (frame, handles, rotate knob) and then stores each
	 * item's hit area in actualRect. Line items go to drawBaseLine through the shared mLineInfo,
	 * which is overwritten for every line item.
	 */
	private void drawBaseMulti(Canvas canvas, Resources res)
	{
		for ( int i=0; i<mMultiInfo.nObjectCount; i++)
		{
			// Handle layout: 0 to 3 are the corners clockwise from the start point, 4 is the
			// rotate knob, and 5 to 8 are the edge midpoints (top, right, bottom, left before
			// rotation).
			PointF[] ptControls = new PointF[9];
			Point startPoint, endPoint;
			
			int nObjType = mMultiInfo.mMultiItems[i].mObjectType; 
			 
			if ( nObjType == 9 ) // 선일때
			{
				mLineInfo.startPoint.set ( mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y );
				mLineInfo.endPoint.set ( mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[i].endRangePoint.y );

				mLineInfo.startEditingPoint.set ( mMultiInfo.mMultiItems[i].editStartPoint.x, mMultiInfo.mMultiItems[i].editStartPoint.y );
				mLineInfo.endEditingPoint.set ( mMultiInfo.mMultiItems[i].editEndPoint.x, mMultiInfo.mMultiItems[i].editEndPoint.y );
				
				drawBaseLine ( canvas, res );
				continue;
			}

			if ( mMultiInfo.eEditing == 0 )// 초기 화면 처리 
			{					
				startPoint = mMultiInfo.mMultiItems[i].startRangePoint;
				endPoint = mMultiInfo.mMultiItems[i].endRangePoint;
			}
			else
			{
				startPoint = mMultiInfo.mMultiItems[i].editStartPoint;
				endPoint = mMultiInfo.mMultiItems[i].editEndPoint;
			}
			
			int nRotate = 0;
			
			if ( mMultiInfo.eEditing == 3 )// 회전 
				nRotate = mMultiInfo.mMultiItems[i].editRotateAngle;
			else
				nRotate = mMultiInfo.mMultiItems[i].rotateAngle;
			
			ptControls[0] = new PointF(startPoint.x, startPoint.y ); // Start
			ptControls[1] = new PointF(endPoint.x, startPoint.y ); // 모서리
			ptControls[2] = new PointF(endPoint.x, endPoint.y ); // End
			ptControls[3] = new PointF ( startPoint.x, endPoint.y ); // 모서리
			// The knob sits ROTATE_CTRL_MARGIN dip above the midpoint of the top edge. It is
			// placed before rotation so that it turns with the frame.
			ptControls[4] = new PointF ( (ptControls[0].x + ptControls[1].x) / 2, ptControls[0].y - Utils.dipToPixel(m_oViewer, ROTATE_CTRL_MARGIN) ); // rotate
			
			if ( nRotate != 0 )	// 회전일때 
			{			
				// This is the centre of the unrotated box. For start (10,20) and end (50,80) it is
				// (30,50). The corners and the knob all rotate about it.
				PointF centerPt = new PointF ( (ptControls[0].x + ptControls[1].x) / 2, (ptControls[1].y + ptControls[2].y ) / 2 );

				PointF rePt1 = getRotatePoint ( ptControls[0], centerPt, nRotate );
				PointF rePt2 = getRotatePoint ( ptControls[1], centerPt, nRotate );
				PointF rePt3 = getRotatePoint ( ptControls[2], centerPt, nRotate );
				PointF rePt4 = getRotatePoint ( ptControls[3], centerPt, nRotate );
				
				PointF rePt5 = getRotatePoint ( ptControls[4], centerPt, nRotate );
				
				ptControls[0] = rePt1;
				ptControls[1] = rePt2;
				ptControls[2] = rePt3;
				ptControls[3] = rePt4;
				
				ptControls[4] = rePt5;
			}
			
			// Midpoints are taken after rotation, so they already lie on the rotated edges and
			// need no rotation of their own.
			ptControls[5] = new PointF ( (ptControls[0].x + ptControls[1].x) / 2, (ptControls[0].y + ptControls[1].y) / 2 );
			ptControls[6] = new PointF ( (ptControls[1].x + ptControls[2].x) / 2, (ptControls[1].y + ptControls[2].y) / 2 );
			ptControls[7] = new PointF ( (ptControls[2].x + ptControls[3].x) / 2, (ptControls[2].y + ptControls[3].y) / 2 );
			ptControls[8] = new PointF ( (ptControls[3].x + ptControls[0].x) / 2, (ptControls[3].y + ptControls[0].y) / 2 );	
			
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setARGB(0, 0x77, 0xB5, 0xF0 );
			Path path = new Path();
			path.setFillType(Path.FillType.WINDING);
			path.moveTo ( ptControls[0].x, ptControls[0].y );
			path.lineTo ( ptControls[1].x, ptControls[1].y );
			path.lineTo ( ptControls[2].x, ptControls[2].y );
			path.lineTo ( ptControls[3].x, ptControls[3].y );
			path.lineTo ( ptControls[0].x, ptControls[0].y );
			path.close();
			canvas.drawPath ( path, paint );
			
			Paint paint2 = new Paint();
			paint2.setColor( 0xff878787 );
			paint2.setStrokeWidth ( 1 );
			
			canvas.drawLine ( ptControls[0].x, ptControls[0].y, ptControls[1].x, ptControls[1].y, paint2);
			canvas.drawLine ( ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint2);
			canvas.drawLine ( ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint2);
			canvas.drawLine ( ptControls[3].x, ptControls[3].y, ptControls[0].x, ptControls[0].y, paint2);
			
			// In view mode 1 only the frame is drawn. The return leaves the whole method, so later
			// items are not drawn and their actualRect is not updated.
			if ( m_oViewer.getViewMode() == 1 )	// 읽기에서는 여기까지면 됨 
				return;

            // No knob stem is drawn for types 8 and 4 or when rotation is disabled. The same test
            // decides whether the knob image is drawn below.
            if ( mMultiInfo.mMultiItems[i].isRotationEnabled != 0 && nObjType != 8 && nObjType != 4 )
			{
				paint2.setColor(0xff878787);
				canvas.drawLine ( ptControls[5].x, ptControls[5].y, ptControls[4].x, ptControls[4].y, paint2 );
			}
			
			int nHalfWidth = mRectInfo.iconSize.x/2;
			int nHalfHeight = mRectInfo.iconSize.y/2;
			
			if ( isControllerVisible() )
			{
				Bitmap ctrlFullNormal = BitmapFactory.decodeResource ( res, mRectInfo.edgeImageNormal );
				Bitmap ctrlFullPress = BitmapFactory.decodeResource ( res, mRectInfo.edgeImagePress );

				if ( mMultiInfo.eEditing == 1 )
				{
					canvas.drawBitmap(ctrlFullPress, ptControls[0].x-nHalfWidth, ptControls[0].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullPress, ptControls[1].x-nHalfWidth, ptControls[1].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullPress, ptControls[2].x-nHalfWidth, ptControls[2].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullPress, ptControls[3].x-nHalfWidth, ptControls[3].y-nHalfHeight, null);
				}
				else
				{
					canvas.drawBitmap(ctrlFullNormal, ptControls[0].x-nHalfWidth, ptControls[0].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullNormal, ptControls[1].x-nHalfWidth, ptControls[1].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullNormal, ptControls[2].x-nHalfWidth, ptControls[2].y-nHalfHeight, null);
					canvas.drawBitmap(ctrlFullNormal, ptControls[3].x-nHalfWidth, ptControls[3].y-nHalfHeight, null);
				}
				
				// Handle bitmaps are decoded again on every call and recycled as soon as they are
				// drawn.
				ctrlFullNormal.recycle();
				ctrlFullPress.recycle();
				
				
				// 수평, 수직 조절 Mode 
				Bitmap ctrlHalf = BitmapFactory.decodeResource ( res, mRectInfo.midImageNormal );
				
				// Only the edge-midpoint images are turned to follow the frame. The corner images
				// are drawn upright.
				if ( nRotate != 0 )
					ctrlHalf = rotate ( ctrlHalf, nRotate );
			
				Bitmap ctrlHalfPress = BitmapFactory.decodeResource ( res, mRectInfo.midImagePress );
				
				if ( nRotate != 0 )
					ctrlHalfPress = rotate ( ctrlHalfPress, nRotate );
				
				// Offsets come from the possibly rotated bitmap, so the image stays centred on its
				// midpoint.
				int nMidHalfWidth = ctrlHalf.getWidth() / 2;
				int nMidHalfHeight = ctrlHalf.getHeight() / 2;
				
				if ( mMultiInfo.eEditing == 1 )
				{
					canvas.drawBitmap(ctrlHalfPress, ptControls[5].x-nMidHalfWidth, ptControls[5].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalfPress, ptControls[6].x-nMidHalfWidth, ptControls[6].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalfPress, ptControls[7].x-nMidHalfWidth, ptControls[7].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalfPress, ptControls[8].x-nMidHalfWidth, ptControls[8].y-nMidHalfHeight, null);
				}
				else
				{
					canvas.drawBitmap(ctrlHalf, ptControls[5].x-nMidHalfWidth, ptControls[5].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalf, ptControls[6].x-nMidHalfWidth, ptControls[6].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalf, ptControls[7].x-nMidHalfWidth, ptControls[7].y-nMidHalfHeight, null);
					canvas.drawBitmap(ctrlHalf, ptControls[8].x-nMidHalfWidth, ptControls[8].y-nMidHalfHeight, null);
				}
					
				
				ctrlHalf.recycle();
				ctrlHalfPress.recycle();
				
				// 회전 
                if ( mMultiInfo.mMultiItems[i].isRotationEnabled != 0 && nObjType != 8 && nObjType != 4 )
				{						
					if ( mMultiInfo.eEditing == 3 )
					{
						ctrlFullPress = BitmapFactory.decodeResource (res, mRectInfo.rotateImagePress );
						canvas.drawBitmap (ctrlFullPress, ptControls[4].x-nHalfWidth, ptControls[4].y-nHalfHeight, null);
						ctrlFullPress.recycle();
					}
					else
					{
						ctrlFullNormal = BitmapFactory.decodeResource (res, mRectInfo.rotateImageNormal);
						canvas.drawBitmap (ctrlFullNormal, ptControls[4].x-nHalfWidth, ptControls[4].y-nHalfHeight, null);
						ctrlFullNormal.recycle();
					}
				}
			}

			// actualRect is the bounding box of all nine handle points, padded by half the icon
			// size. It starts at point 0 and grows in the loop, and it includes the knob point
			// even when no knob is drawn.
			mMultiInfo.mMultiItems[i].actualRect.set ( ( int ) ( ptControls[0].x - nHalfWidth ), ( int ) ( ptControls[0].y - nHalfHeight ), ( int ) ( ptControls[0].x + nHalfWidth ), ( int ) ( ptControls[0].y + nHalfHeight ) );
			
			for ( int j=1; j<ptControls.length; j++ )	// actual Rect를 다시 구하는 부분
			{
				mMultiInfo.mMultiItems[i].actualRect.left   = ( int ) ( mMultiInfo.mMultiItems[i].actualRect.left   <= ptControls[j].x - nHalfWidth  ? mMultiInfo.mMultiItems[i].actualRect.left   : ptControls[j].x - nHalfWidth );
				mMultiInfo.mMultiItems[i].actualRect.top    = ( int ) ( mMultiInfo.mMultiItems[i].actualRect.top    <= ptControls[j].y - nHalfHeight ? mMultiInfo.mMultiItems[i].actualRect.top    : ptControls[j].y - nHalfHeight );
				mMultiInfo.mMultiItems[i].actualRect.right  = ( int ) ( mMultiInfo.mMultiItems[i].actualRect.right  >= ptControls[j].x + nHalfWidth	 ? mMultiInfo.mMultiItems[i].actualRect.right  : ptControls[j].x + nHalfWidth );
				mMultiInfo.mMultiItems[i].actualRect.bottom = ( int ) ( mMultiInfo.mMultiItems[i].actualRect.bottom >= ptControls[j].y + nHalfHeight ? mMultiInfo.mMultiItems[i].actualRect.bottom : ptControls[j].y + nHalfHeight );
			}
		}
	}	
	
	
	/**
	 * Draws the two endpoint handles of mLineInfo, any adjust handles, and the animation order
	 * badges. mSelectedImage 1 or 2 shows the start or end handle as pressed.
	 */
	private void drawBaseLine( Canvas canvas, Resources res )
	{
		Bitmap ctrlFullNormal = BitmapFactory.decodeResource ( res, R.drawable.touch_scale_normal );
		Bitmap ctrlFullPress = BitmapFactory.decodeResource ( res, R.drawable.touch_scale_pressed );		
		Point  pt_sta = new Point(), pt_end = new Point(); 
		
		// This reads mObjectInfo.eEditing, including when it is called for a line item inside a
		// multi-selection.
		if(mObjectInfo.eEditing == 0) {
			pt_sta.set ( mLineInfo.startPoint.x, mLineInfo.startPoint.y );
			pt_end.set ( mLineInfo.endPoint.x, mLineInfo.endPoint.y );		
		} else {			
			pt_sta.set ( mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y );
			pt_end.set ( mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y );
		}
				
		if(mObjectInfo.mSelectedImage == 1) {
			canvas.drawBitmap(ctrlFullPress, pt_sta.x - mLineInfo.pointImageSize/2, pt_sta.y - mLineInfo.pointImageSize/2, null );
		} else {
			canvas.drawBitmap(ctrlFullNormal, pt_sta.x - mLineInfo.pointImageSize/2, pt_sta.y - mLineInfo.pointImageSize/2, null );
		}
		
		if(mObjectInfo.mSelectedImage == 2) {
			canvas.drawBitmap(ctrlFullPress, pt_end.x - mLineInfo.pointImageSize/2, pt_end.y - mLineInfo.pointImageSize/2, null );
		} else {
			canvas.drawBitmap(ctrlFullNormal, pt_end.x - mLineInfo.pointImageSize/2, pt_end.y - mLineInfo.pointImageSize/2, null );
		}
		
		ctrlFullNormal.recycle();
		ctrlFullPress.recycle();
		
		//조절 정점 그리는 부분
		if ( mLineInfo.nAdjustHandleCnt > 0 )
		{
			Bitmap nAjustNormal = BitmapFactory.decodeResource ( res, mRectInfo.adjustImageNormal );
			Bitmap nAjustPress = BitmapFactory.decodeResource ( res, mRectInfo.adjustImagePress );
			
			if ( mLineInfo.rotateAngle != 0 )	// 회전일때 
			{	
				nAjustNormal = rotate ( nAjustNormal, mRectInfo.rotateAngle );
				nAjustPress = rotate ( nAjustPress, mRectInfo.rotateAngle );
			}
			
			int nWidthTemp = nAjustNormal.getWidth() /2;
			int nHeightTemp = nAjustNormal.getHeight() /2;

			for ( int i=0; i<mLineInfo.nAdjustHandleCnt; i++)
			{
				// Any mSelectedImage from 10 to 20 draws every adjust handle pressed, not just
				// one.
				if ( mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20 )		
					canvas.drawBitmap ( nAjustPress, mLineInfo.ptAdjustControls[i].x-nWidthTemp, mLineInfo.ptAdjustControls[i].y-nHeightTemp, null );
				else
					canvas.drawBitmap ( nAjustNormal, mLineInfo.ptAdjustControls[i].x-nWidthTemp, mLineInfo.ptAdjustControls[i].y-nHeightTemp, null );
			}
			
			nAjustNormal.recycle();
			nAjustPress.recycle();
		}
		
		//애니메이션 순서를 그려주는 부분
		if ( mRectInfo.nAnimationOrderCnt > 0 )
		{
			// Tally of how many entries use each order number. Order numbers index this array as
			// order minus one, so they must be between 1 and 10.
			int[] ntemp = new int[10] ;
			Bitmap  AnimtionNormal = BitmapFactory.decodeResource (res, mRectInfo.AnimtionOrderNomal );
			Bitmap  AnimtionAdd = BitmapFactory.decodeResource (res, mRectInfo.AnimtionOrderAdd );
			// Badges stack downward to the left of the start point, 12.5 dip away. Each slot is
			// nBarY high: badge height plus an 11 dip gap.
			int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
			int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f) - AnimtionNormal.getWidth();
			int nBarY = AnimtionNormal.getHeight()  + (int) nMargine;

			Paint textPaint = new Paint();
			
	        int nText = (int)Utils.dipToPx(mView.getContext(), 12);
	        Rect r = new Rect();
	        textPaint.setTextSize(nText);
		    textPaint.setTextAlign(Paint.Align.CENTER);	        
		    textPaint.setColor(0xff282828);
		    // The bounds of the digit "1" give the text height, and half of it centres the number
		    // vertically on a badge.
		    textPaint.getTextBounds("1234567890", 0, 1, r);
		    
		    int rMargine = (r.bottom-r.top)/2;
		    
		    // When more than one entry shares an order number, the "add" image is drawn for it
		    // instead of the normal one.
		    for ( int i = 0; i < mRectInfo.nAnimationOrderCnt; i++ ) {
		    	ntemp[mRectInfo.ptAnimationOrder[i]-1]++;
		    }
		    
		    for ( int i = 0; i < mRectInfo.nAnimationOrderCnt; i++ ) {
		    	
		    	// When the next slot would pass the object's height, the previous slot is redrawn
		    	// with the add image and its number, and drawing stops.
		    	if ( ( (i+1) * nBarY - nMargine ) > ( mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y ) ) {
		    		
		    		canvas.drawBitmap ( AnimtionAdd, nBarX, mRectInfo.startRangePoint.y + (i-1) * nBarY, null );
		    		canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i-1]), AnimtionNormal.getWidth()/2 + nBarX, mRectInfo.startRangePoint.y + (i-1) * nBarY + AnimtionNormal.getHeight()/2+rMargine, textPaint);
		    		break;
		    	}
		    	
		    	if ( ntemp[mRectInfo.ptAnimationOrder[i]-1] > 1 )
		    	{
		    		canvas.drawBitmap ( AnimtionAdd, nBarX, mRectInfo.startRangePoint.y + nBarY * i, null );
		    		canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), AnimtionNormal.getWidth()/2 + nBarX, mRectInfo.startRangePoint.y + nBarY * i + AnimtionNormal.getHeight()/2+rMargine, textPaint);
		    	}
		    	else if ( ntemp[mRectInfo.ptAnimationOrder[i]-1] == 1 )
		    	{
		    		canvas.drawBitmap ( AnimtionNormal, nBarX, mRectInfo.startRangePoint.y + nBarY * i, null );
		    		canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), AnimtionNormal.getWidth()/2 + nBarX, mRectInfo.startRangePoint.y + nBarY * i + AnimtionNormal.getHeight()/2+rMargine, textPaint);
		    	}
		    		    	
		    }
		    
		    AnimtionNormal.recycle();
		    AnimtionAdd.recycle();
		}
		
	}
	
}
