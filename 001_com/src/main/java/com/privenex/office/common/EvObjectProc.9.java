package com.privenex.office.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Keeps the engine-reported state of the current selection: caret, text mark, shape rect, cell
 * range or multi object. Which state is read depends on getObjectType.
 */
public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, 
	E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {

	protected OBJECT_INFO mObjectInfo  = null;
	protected OBJECT_TEXT_INFO mTextInfo = null;
	protected OBJECT_RECT_INFO mRectInfo = null;
	protected OBJECT_CELL_INFO mCellInfo = null;
	protected OBJECT_MULTI_INFO mMultiInfo = null;
	protected OBJECT_CARET_INFO mCaretInfo = null;
    
	private View mView = null;

	private Point mTouchDown = new Point( -1, -1);

	private boolean mfindMode = false;
    
	private int m_nEditMode = 0;
	private Point m_nTouchPos = new Point();
	
	boolean	m_bMultiSelectionMode = false;			//  multi object selection mode
	
	// 전체 객체 영역을 알아오는 함수
	public Rect	getActuallObjectRect() {
		Rect rect = null;
		if (getObjectType() == 0) {
			// 캐럿 영역
			if ( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0 ) {
				rect = new Rect(mCaretInfo.barRect );
				rect.union(mCaretInfo.indicatorRect);
                
				// Only left and top are clamped to 0. Right and bottom may still go past the view.
				rect.left = rect.left >= 0 ? rect.left : 0;             
				rect.top = rect.top >= 0 ? rect.top : 0;              	
			} 
		} else if (getObjectType() == 3) {
			// 텍스트 마킹 영역
 	        if (mTextInfo.nTextRectCount >= 1) {               
	        	rect = new Rect(mTextInfo.mTextRectInfos[0], mTextInfo.mTextRectInfos[1], mTextInfo.mTextRectInfos[2], mTextInfo.mTextRectInfos[3]);
	          
	            for(int k = 1 ;k < mTextInfo.nTextRectCount; k++) {
	             	// Each marked rect takes four ints in mTextInfo.mTextRectInfos (left, top,
	             	// right, bottom). An entry equal to 0 is never taken, so a zero coordinate in
	             	// a later rect leaves the bound as it was.
	             	rect.left = (((rect.left > mTextInfo.mTextRectInfos[k*4]) && (mTextInfo.mTextRectInfos[k*4]!=0))?(int)mTextInfo.mTextRectInfos[k*4]:rect.left);
	             	rect.top = (((rect.top > mTextInfo.mTextRectInfos[k*4+1])&& (mTextInfo.mTextRectInfos[k*4+1]!=0))?(int)mTextInfo.mTextRectInfos[k*4+1]:rect.top);
	             	rect.right = (((rect.right > mTextInfo.mTextRectInfos[k*4+2])&& (mTextInfo.mTextRectInfos[k*4+2]!=0))?(int)mTextInfo.mTextRectInfos[k*4+2]:rect.right);
	             	rect.bottom = (((rect.bottom > mTextInfo.mTextRectInfos[k*4+3])&& (mTextInfo.mTextRectInfos[k*4+3]!=0))?(int)mTextInfo.mTextRectInfos[k*4+3]:rect.bottom);
	            }
	            
	            rect.union(mTextInfo.startImageRect);
	            rect.union(mTextInfo.endImageRect);	            
            
				rect.left = rect.left >= 0 ? rect.left : 0;             
				rect.top = rect.top >= 0 ? rect.top : 0;              
				return rect;
	        }
        	// With no marked rects, the area is just the two handle images.
        	rect = new Rect(mTextInfo.startImageRect);
			rect.union(mTextInfo.endImageRect);
            
			rect.left = rect.left >= 0 ? rect.left : 0;             
			rect.top = rect.top >= 0 ? rect.top : 0;              
		} else if (getObjectType() != 1 && getObjectType() != 2) {
			// 그림/도형 등 객체
        	if ( mObjectInfo.mBaseType == 5 ) {
                // A multi object with zero items falls through and the method returns null.
                if (mMultiInfo.nObjectCount >= 1) {
                	rect = new Rect(mMultiInfo.mMultiItems[0].actualRect.left, mMultiInfo.mMultiItems[0].actualRect.top,
                		mMultiInfo.mMultiItems[0].actualRect.right, mMultiInfo.mMultiItems[0].actualRect.bottom );
               
                    for(int k = 1 ;k < mMultiInfo.nObjectCount; k++) {
                    	rect.left = rect.left<=mMultiInfo.mMultiItems[k].actualRect.left?rect.left:mMultiInfo.mMultiItems[k].actualRect.left;
                    	rect.top = rect.top<=mMultiInfo.mMultiItems[k].actualRect.top?rect.top:mMultiInfo.mMultiItems[k].actualRect.top;
                    	rect.right = rect.right>=mMultiInfo.mMultiItems[k].actualRect.right?rect.right:mMultiInfo.mMultiItems[k].actualRect.right;
                    	rect.bottom = rect.bottom>=mMultiInfo.mMultiItems[k].actualRect.bottom?rect.bottom:mMultiInfo.mMultiItems[k].actualRect.bottom;
                    }
                	rect.left = rect.left >= 0 ? rect.left : 0;             
					rect.top = rect.top >= 0 ? rect.top : 0;              
					return rect;
                }
        	} else {
            	// Base types 1 and 4, and objects without control points, use getSelectionRect
            	// instead.
            	if(mRectInfo.ptControls.length >= 1 && mObjectInfo.mBaseType != 4 && mObjectInfo.mBaseType != 1) {       
	            	int half_x = mRectInfo.iconSize.x/2;
	            	int half_y = mRectInfo.iconSize.y/2;
	            	Point center = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2);
	          		// The box starts as a zero-size rect at the middle of the range and only grows
	          		// from there.
	          		rect = new Rect(center.x, center.y, center.x, center.y);
	               
	                for(int k = 0 ;k< mRectInfo.ptControls.length ; k++)
	                {
	                	 // Each control point widens the box by half the icon size. With iconSize
	                	 // (40,40) and a point at (100,50), the box reaches at least
	                	 // (80,30,120,70). A point with x or y equal to 0 is skipped on that axis.
	                	 rect.left = (((rect.left > mRectInfo.ptControls[k].x-half_x)  && (mRectInfo.ptControls[k].x!=0))?mRectInfo.ptControls[k].x-half_x:rect.left);
	                	 rect.top = (((rect.top > mRectInfo.ptControls[k].y-half_y)  && (mRectInfo.ptControls[k].y!=0))?mRectInfo.ptControls[k].y-half_y:rect.top);
	                	 rect.right = (((rect.right < mRectInfo.ptControls[k].x+half_x) && (mRectInfo.ptControls[k].x!=0))?mRectInfo.ptControls[k].x+half_x:rect.right);
	                	 rect.bottom = (((rect.bottom < mRectInfo.ptControls[k].y+half_y) && (mRectInfo.ptControls[k].y!=0))?mRectInfo.ptControls[k].y+half_y:rect.bottom);
	                }
                    
	            	rect.left = rect.left >= 0 ? rect.left : 0;             
	    			rect.top = rect.top >= 0 ? rect.top : 0;              
	    			return rect;
	            }
            	rect	= getSelectionRect();
        	}
		} else {
			// 셀 영역
        	rect	= new Rect(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
				   mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
				   mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize,  
				   mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize );
		}
		// This returns null when no caret is shown, or for a multi object with no items.
		return rect;
	}
	
	// 회전 핸들러 Rect 정보를 제공..
	public Rect getRotationHandleRectIfPossible() {
		// This is null when no rect info has been set.
		return mRectInfo != null ? mRectInfo.rotationHandleRect : null;
	}
    
    public void setTouchPosition(int a_nX, int a_nY)
    {
    	m_nTouchPos.set(a_nX, a_nY);
    }

	public Point getTouchPosition()
	{
		// This returns the live field, so a caller that changes the Point changes the stored touch
		// position.
		return m_nTouchPos;
	}
    
	public void setTouchDownPosition( int nX, int nY )
    {
      mTouchDown.x = nX;
      mTouchDown.y = nY;
    }

    // 1.MULTI객체인 경우 객체 여러개를 포함하니
    public int getMultiObjCount() {
        return mMultiInfo.nObjectCount;
    }

    // 2. multi객체 개수만큼 Rect List정보 
    public ArrayList<Rect> getMultiObjRects(){
        // Items are built from startRangePoint and endRangePoint, not actualRect. A count of 0
        // gives an empty list.
        ArrayList<Rect> oRect = new ArrayList<Rect>();
        for(int i = 0; i < mMultiInfo.nObjectCount; i ++){
            oRect.add(new Rect(
                    mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y
                    , mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[i].endRangePoint.y));
        }
        return oRect;
    }


    public boolean checkPopupShow()
    {
    	if(m_nEditMode == 2)
    	{
    		// In edit mode 2, the view's context must be a UxSheetEditorActivity and its updater a
    		// UxSheetCoreStatusHelper, or the cast throws.
    		UxSheetCoreStatusHelper oToolbarUpdater	= (UxSheetCoreStatusHelper) ((UxSheetEditorActivity)mView.getContext()).getToolBarUpdater();
        		
        	if (oToolbarUpdater != null)
        	{
        		if(oToolbarUpdater.isSelectionFunctionMode())
        		{
        			return false;		//   자동합계 모드에선 객체 popup 표시안되게..
        		}
        	}
    	}
    	return true;
    }
    
    public boolean isMultiselectionMode()
    {
    	return m_bMultiSelectionMode;   		
    }

    public void setFindMode(boolean a_find) {
    
    	mfindMode = a_find;
    }

    // 핸들 비트맵을 회전시켜 네 점에 그린다
    public void ctrlBitmapRotate( Canvas canvas, Bitmap ctrlBitmap, PointF pointA, PointF pointB, PointF pointC, PointF pointD )
    {    	
    	Matrix matrix = new Matrix();
    	matrix.setRotate( mRectInfo.rotateAngle, ctrlBitmap.getWidth() / 2, ctrlBitmap.getHeight() / 2 );
        
        // A new rotated bitmap is created on every call and shared by all four points.
        Bitmap bitmap = Bitmap.createBitmap( ctrlBitmap, 0, 0, ctrlBitmap.getWidth(), ctrlBitmap.getHeight(), matrix, true );
    	        
        // Rotation grows the bitmap bounds, so the offset uses the rotated width. A 20 px handle
        // at 45 degrees is about 28 px wide, an offset of 14. The y offset also uses the width, so
        // the handle is centred only if the bitmap is square.
        int size_2 = bitmap.getWidth() / 2;
        
    	canvas.drawBitmap( bitmap, pointA.x-size_2, pointA.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointB.x-size_2, pointB.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointC.x-size_2, pointC.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointD.x-size_2, pointD.y-size_2, null );
    }

    public boolean isPureImage()
    {
    	return mRectInfo.bPureImage == 1;
    }
    
    public void setAutoFilterRect(int[] a_aRects)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Object Info 처리 함수..
    ////////////////////////////////////////////////////////////////////////////////////		
	protected void setCellObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		
		// The selection is copied before the switch, so every case starts from the current range.
		mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
        mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
        
		switch ( mObjectInfo.mObjectType ) {
        case 1:
        	{
            	Point oRBPoint = new Point( 0, 0 );
            	Point oLTPoint = new Point( 0, 0 );
            	int nRBPointType = object.ptObjPoint[0].nObjectType;
            	int nLTPointType = object.ptObjPoint[1].nObjectType;
            	// ptObjPoint[0] is read as the right-bottom handle and [1] as the left-top one, so
            	// at least two entries are needed. Type 4 means auto fill. Any other type leaves
            	// the point at (0,0) and keeps the previous auto-fill flag.
            	if(	nRBPointType == 4 || nRBPointType == 7) {
            		oRBPoint.x = object.ptObjPoint[0].point.x;
            		oRBPoint.y = object.ptObjPoint[0].point.y;
            		mCellInfo.bRBAutoFill = nRBPointType == 4;
            	}
            	if(	nLTPointType == 4 || nLTPointType == 6) {
            		oLTPoint.x = object.ptObjPoint[1].point.x;
            		oLTPoint.y = object.ptObjPoint[1].point.y;
            		mCellInfo.bLTAutoFill = nLTPointType == 4;
            	}

            	mCellInfo.RBRegionPoint.set( oRBPoint.x, oRBPoint.y);
            	mCellInfo.LTRegionPoint.set( oLTPoint.x, oLTPoint.y);
        	}
            break;
        case 2:
        	{
	        	mCellInfo.LTRegionPoint.set(mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);

	        	// A non-zero count reads both ptObjPoint[0] and [1]. With no points, both handles
	        	// get the (-100,-100) placeholder.
	        	if (object.nObjPointCnt != 0)
	        		mCellInfo.RightPoint.set(object.ptObjPoint[0].point.x,
        					object.ptObjPoint[0].point.y);
	        	else
	        		mCellInfo.RightPoint.set(-100, -100);

	        	if (object.nObjPointCnt != 0)
	        		mCellInfo.BottomPoint.set(object.ptObjPoint[1].point.x,
	        				object.ptObjPoint[1].point.y);
	        	else
	        		mCellInfo.BottomPoint.set(-100, -100);

	            // Bit 0x1000 of the range type selects handle image 3.
	            if ( (object.ptObjRange.nObjectType&0x1000) != 0 )
	            	mObjectInfo.mSelectedImage	= 3;
	            
	            int rect_count = object.ptObjRange.nMarkingRectCount;
	            
	        	// The cap of 200 means mCellInfo.mCellRectInfos must hold at least 800 ints. The
	        	// stored count is the value the engine returns, not rect_count.
	        	if(rect_count > 0) {
	        		// Boundary 체크
	                if (rect_count > 200) rect_count = 200;
	                    
					mCellInfo.nCellRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos, rect_count * 4);
		       	} else
		       		mCellInfo.nCellRectCount = 0;
            }
            break;
        case 11: 
        	mCellInfo.BottomPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);    
            break;
        case 12: 
            	mCellInfo.RightPoint.set(object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
            break;
        case 32:
        case 80:
            	mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
                mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
        	break;
        case 48:         
        case 64:          
        	// When a range has zero width or height on an axis, both ends move 2 px back on that
        	// axis. This writes into mObjectInfo, and the ends stay equal, so each repeated call
        	// shifts them again.
        	if(mObjectInfo.startRangePoint.x == mObjectInfo.endRangePoint.x) {
        		mObjectInfo.startRangePoint.x -= 2;
        		mObjectInfo.endRangePoint.x -= 2;
        	}
        	if(mObjectInfo.startRangePoint.y == mObjectInfo.endRangePoint.y) {
        		mObjectInfo.startRangePoint.y -= 2;
        		mObjectInfo.endRangePoint.y -= 2;
        	}
        	
            mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
            mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
        	break;
        default:
        	break;
        }
	}
	
    protected void setTextMarkInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		
		////////////////////////////////////
		// First Text Mark Set
		////////////////////////////////////
		
		int start_x = object.ptObjRange.startPoint.x;
		int start_y = object.ptObjRange.startPoint.y;
		int start_direction = object.ptObjRange.startMarkDirection;
		
		if (start_direction == 3) {
        	// Sideways handles swap the icon sides: width is iconSize.y and height is iconSize.x.
        	// With iconSize (30,50), barWidth 2 and start (100,200), direction 3 gives
        	// (100,172,150,202).
        	mTextInfo.startImageRect.set(start_x, start_y - mTextInfo.iconSize.x + mTextInfo.barWidth, start_x + mTextInfo.iconSize.y, start_y + mTextInfo.barWidth);
        	mTextInfo.startNormalId = R.drawable.touch_txtselection_right_top_normal;
        	mTextInfo.startPressedId = R.drawable.touch_txtselection_right_top_pressedl;
		} else if (start_direction == 2) {
        	mTextInfo.startImageRect.set(start_x - mTextInfo.iconSize.y, start_y - mTextInfo.barWidth, start_x, start_y - mTextInfo.barWidth + mTextInfo.iconSize.x);
        	mTextInfo.startNormalId = R.drawable.touch_txtselection_left_bottom_normal;
        	mTextInfo.startPressedId = R.drawable.touch_txtselection_left_bottom_pressed;
		} else if (start_direction == 4) {
        	mTextInfo.startImageRect.set(start_x - mTextInfo.iconSize.y, start_y - mTextInfo.iconSize.x + mTextInfo.barWidth, start_x, start_y + mTextInfo.barWidth);
        	mTextInfo.startNormalId = R.drawable.touch_txtselection_left_top_normal;
        	mTextInfo.startPressedId = R.drawable.touch_txtselection_left_top_pressed;
		} else {
        	// The default handle sits above and left of the start point, shifted by barWidth. With
        	// iconSize (30,50), barWidth 2 and start (100,200) it gives (72,150,102,200).
        	mTextInfo.startImageRect.set(start_x - mTextInfo.iconSize.x + mTextInfo.barWidth, start_y - mTextInfo.iconSize.y, 
        			start_x + mTextInfo.barWidth, start_y);
        	mTextInfo.startNormalId = R.drawable.touch_txtselection_top_normal;
        	mTextInfo.startPressedId = R.drawable.touch_txtselection_top_pressed;
		}
		
		int end_x = object.ptObjRange.endPoint.x;
		int end_y = object.ptObjRange.endPoint.y;
		int end_direction = object.ptObjRange.endMarkDirection;
		
		if (end_direction == 2) {
        	mTextInfo.endImageRect.set(end_x - mTextInfo.iconSize.y, end_y - mTextInfo.barWidth, end_x, end_y - mTextInfo.barWidth + mTextInfo.iconSize.x);
        	mTextInfo.endNormalId = R.drawable.touch_txtselection_left_bottom_normal;
        	mTextInfo.endPressedId = R.drawable.touch_txtselection_left_bottom_pressed;
		} else if (end_direction == 3) {
        	mTextInfo.endImageRect.set(end_x, end_y - mTextInfo.iconSize.x + mTextInfo.barWidth, end_x + mTextInfo.iconSize.y, end_y + mTextInfo.barWidth);
        	mTextInfo.endNormalId = R.drawable.touch_txtselection_right_top_normal;
        	mTextInfo.endPressedId = R.drawable.touch_txtselection_right_top_pressedl;
		} else if (end_direction == 5) {
        	mTextInfo.endImageRect.set(end_x, end_y - mTextInfo.barWidth, end_x + mTextInfo.iconSize.y, end_y - mTextInfo.barWidth + mTextInfo.iconSize.x);
        	mTextInfo.endNormalId = R.drawable.touch_txtselection_right_bottom_normal;
        	mTextInfo.endPressedId = R.drawable.touch_txtselection_right_bottom_pressed;
		} else {
        	mTextInfo.endImageRect.set(end_x - mTextInfo.barWidth, end_y , end_x - mTextInfo.barWidth + mTextInfo.iconSize.x, end_y + mTextInfo.iconSize.y);
        	mTextInfo.endNormalId = R.drawable.touch_txtselection_bottom_normal;
        	mTextInfo.endPressedId = R.drawable.touch_txtselection_bottom_pressed;
		}
		
		// This only ever clears the bar flag; nothing in this method sets it back to true.
		if(object.ptObjPoint[0].nObjectType == 0) 	mTextInfo.mIsDrawBar = false;	

		int rect_count = object.ptObjRange.nMarkingRectCount;
		
	    if(rect_count > 0) {
    		// Boundary 체크
            if (rect_count > 300) rect_count = 300;

    		// The cap of 300 means mTextInfo.mTextRectInfos must hold at least 1200 ints.
    		mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextInfo.mTextRectInfos, rect_count * 4);
        } else
        	mTextInfo.nTextRectCount = 0;
		
	}
}
