package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.CommonContext;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import java.util.Observable;

public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {

    protected OBJECT_INFO mObjectInfo = null;
    protected OBJECT_TEXT_INFO mTextInfo = null;
    protected OBJECT_RECT_INFO mRectInfo = null;
    protected OBJECT_LINE_INFO mLineInfo = null;
    protected OBJECT_CELL_INFO mCellInfo = null;
    protected OBJECT_MULTI_INFO mMultiInfo = null;
    protected OBJECT_CARET_INFO mCaretInfo = null;
    
    protected OBJECT_GRAPATT_INFO mGrapAttInfo = null;


    private View mView = null;
    private UxDocViewerBase m_oViewer = null;
    
    private Point mTouchDown = new Point(-1, -1);
    
    public Rect rcVideoPlayBtn = null;
    

    protected boolean mIsCaretDisplay = false;
    
    private int[] mSheetFormulaErrInfoRect = null;
    private boolean bPressedFormulraErrInfoBtn = false;
    
    /**
     * Slots 0 and 1 must be set before this is called. The bitmap's width and height then become
     * slots 2 and 3, so hit tests use the real icon size. The icon is drawn 2 px above slot 1, but
     * the stored rect keeps the unshifted top.
     */
    void drawSheetFormulaErrInfo(Canvas canvas, Resources resources) {
    	
    	Bitmap bmp;
    	if (bPressedFormulraErrInfoBtn) {
    		bmp = BitmapFactory.decodeResource(resources, R.drawable.ico_error_more_pressed);			
		} else {
			bmp = BitmapFactory.decodeResource(resources, R.drawable.ico_error_more_normal);
		}	
    	
    	int left = mSheetFormulaErrInfoRect[0];
    	int top = mSheetFormulaErrInfoRect[1];
    	
    	mSheetFormulaErrInfoRect[2] = mSheetFormulaErrInfoRect[0] + bmp.getWidth();
    	mSheetFormulaErrInfoRect[3] = mSheetFormulaErrInfoRect[1] + bmp.getHeight(); 	
    	    	
    	canvas.drawBitmap( bmp, left, top-2, null );
    	bmp.recycle();
    }
    //////////////////////////////////////////////////////////////////////////////////
	// split touch point according to object base type

	public int checkObjectPoint(int x, int y, Boolean bDown)
	{
		// FlingObjCtrl reads this down point. An up event resets it to (-1, -1).
		if( bDown )
			mTouchDown.set(x, y);
		else
			mTouchDown.set(-1, -1);
		
	    switch (mObjectInfo.mBaseType )
	    {
	    case 0:
	    	mObjectInfo.mSelectedImage = 0;
	    	break;
	    }
	    Rect rect;
	    int i;
	    boolean   bInvalidate;
	    int   sensitive;

	    Rect sDrawRect = new Rect(0, 0, 0, 0);
	    // Each branch clears this when nothing was hit, so only a hit repaints.
	    bInvalidate = true;
	    switch (mObjectInfo.mBaseType )
	    {
	    case 0:
			mObjectInfo.mSelectedImage = 0;
			if (bDown) 
			{ //start
				if (mIsCaretDisplay) 
				{
					// The caret indicator's hit area is grown by 5 px on every side.
					rect = new Rect(mCaretInfo.indicatorRect.left-5, mCaretInfo.indicatorRect.top-5, mCaretInfo.indicatorRect.right+5, mCaretInfo.indicatorRect.bottom+5);					
					if (rect.contains(x, y)) 
					{
						mObjectInfo.mSelectedImage = 1;
					}
				}
				
				if (mObjectInfo.mSelectedImage == 0) 
					{
					bInvalidate = false;
				}
			} 
			else 
			{	//up
				if (mObjectInfo.mSelectedImage < 1) 
				{
					bInvalidate = false;
				} 
				else 
				{
					mObjectInfo.mSelectedImage = 0;
				}
			}
			
			break;
	    case 1:
	    	if(mObjectInfo.mObjectType == 2){
	    		// Object type 2 gets a 25 dp radius, others 20 dp. At density 2, 20 dp is 40 px,
	    		// giving an 80 px square around each handle.
	    		sensitive = Utils.dipToPixel(m_oViewer, 25.0f);
	    	}
	    	else{
	    		sensitive = Utils.dipToPixel(m_oViewer, 20.0f);
	    	}
	    	
			if( bDown )
			{
				Rect rightRect = new Rect( mCellInfo.RightPoint.x - sensitive, mCellInfo.RightPoint.y - sensitive,
						mCellInfo.RightPoint.x + sensitive, mCellInfo.RightPoint.y + sensitive );
				Rect bottomRect = new Rect( mCellInfo.BottomPoint.x - sensitive, mCellInfo.BottomPoint.y - sensitive,
						mCellInfo.BottomPoint.x + sensitive, mCellInfo.BottomPoint.y + sensitive );
				Rect ltRegionRect = new Rect( mCellInfo.LTRegionPoint.x - sensitive, mCellInfo.LTRegionPoint.y - sensitive,
						mCellInfo.LTRegionPoint.x + sensitive, mCellInfo.LTRegionPoint.y + sensitive );
				Rect rbRegionRect = new Rect( mCellInfo.RBRegionPoint.x - sensitive, mCellInfo.RBRegionPoint.y - sensitive,
						mCellInfo.RBRegionPoint.x + sensitive, mCellInfo.RBRegionPoint.y + sensitive );
				
				// The first match wins where boxes overlap: right, then bottom, then left-top,
				// then right-bottom.
				if( rightRect.contains( x, y ) )
				{
					mObjectInfo.mSelectedImage = 1;									
					sDrawRect.set( rightRect );
				}
				else if( bottomRect.contains( x, y ) )
				{
					mObjectInfo.mSelectedImage = 2;									
					sDrawRect.set( bottomRect );
				}
				else if( ltRegionRect.contains( x, y ) )
				{
					mObjectInfo.mSelectedImage = 3;									
					sDrawRect.set( ltRegionRect );
				}
				else if( rbRegionRect.contains( x, y ) )
				{
					mObjectInfo.mSelectedImage = 4;									
					sDrawRect.set( rbRegionRect );
				}
				else
					bInvalidate = false;		
			}
			else
			{
				if( mObjectInfo.mSelectedImage < 1 )
				{
					bInvalidate = false;
				}
				else
				{
					mObjectInfo.mSelectedImage = 0;
				}
			}
	    	break;
	case 3:	/* text mark */
		if ( bDown) 
		{
			// The start box is 40 px wide, from right - barWidth - 35 to right - barWidth + 5. It
			// is 55 px tall and ends at the start image's bottom. The end box mirrors it, from
			// left + barWidth - 5, running 55 px down from the end image's top.
			Rect sSRect = new Rect ( mTextInfo.startImageRect.right - mTextInfo.barWidth - 35, 
										mTextInfo.startImageRect.bottom - 55,
										mTextInfo.startImageRect.right - mTextInfo.barWidth + 5,
										mTextInfo.startImageRect.bottom);
			Rect sERect = new Rect (	mTextInfo.endImageRect.left + mTextInfo.barWidth - 5,
										mTextInfo.endImageRect.top ,
										mTextInfo.endImageRect.left + mTextInfo.barWidth + 35,
										mTextInfo.endImageRect.top + 55);

			if (sSRect.contains(x, y)) 
			{
				mObjectInfo.mSelectedImage = 1;
				sDrawRect.set( sSRect );
			} 
			else if( sERect.contains( x, y ) ) 
			{
				mObjectInfo.mSelectedImage = 2;
				sDrawRect.set( sERect );
			} 
			else 
			{
				bInvalidate = false;
			}
		}
		else 
		{ //up
			if(mObjectInfo.mSelectedImage < 1 )
			{
				bInvalidate = false;
			}
			else
			{
				mObjectInfo.mSelectedImage = 0;
			}
		}
		break;
	case 4:	/* line */
		// Half the handle image plus 5 px. A 30 px image gives 20, which is a 40 px box.
		sensitive = mLineInfo.pointImageSize / 2 + 5;
	    if ( bDown )
	    {
			// Adjust handles are stored as i + 10 so they never clash with the endpoint values 1
			// and 2. A later index wins.
			for( i = 0; i < mLineInfo.nAdjustHandleCnt; i++ )
			{				
				rect = new Rect( mLineInfo.ptAdjustControls[i].x - sensitive, mLineInfo.ptAdjustControls[i].y - sensitive,
									mLineInfo.ptAdjustControls[i].x + sensitive, mLineInfo.ptAdjustControls[i].y + sensitive );		
				if( rect.contains( x, y ) )
				{
					mObjectInfo.mSelectedImage = i+10;
				}
			}
			Rect sSRect = new Rect( mLineInfo.startPoint.x - sensitive, mLineInfo.startPoint.y - sensitive,
									mLineInfo.startPoint.x + sensitive, mLineInfo.startPoint.y + sensitive );
			Rect sERect = new Rect( mLineInfo.endPoint.x - sensitive, mLineInfo.endPoint.y - sensitive,
									mLineInfo.endPoint.x + sensitive, mLineInfo.endPoint.y + sensitive );
			// An endpoint hit overrides an adjust-handle hit. An adjust-only hit keeps its value
			// but skips the repaint.
			if( sSRect.contains( x, y ) )
			{
				mObjectInfo.mSelectedImage = 1;
				sDrawRect.set( sSRect );
			}
			else if( sERect.contains( x, y ) )
			{
				mObjectInfo.mSelectedImage = 2;
				sDrawRect.set( sERect );
			}
			else
				bInvalidate = false;		
	    }
	    else
	    {
			if( mObjectInfo.mSelectedImage < 1 )
				bInvalidate = false;
			else
				mObjectInfo.mSelectedImage = 0;
	    }
		break;
		
	case 2:
	case 6:
	{	/* rect with control and adjust handles */
		sensitive = mRectInfo.iconSize.x / 2 + 5;
	    if ( bDown )
	    {
	    	mObjectInfo.mSelectedImage = 0;
			// This always scans 10 slots, so ptAdjustControls needs at least 10 entries.
			for( i = 0; i < 10; i++ )
			{				
				rect = new Rect( mRectInfo.ptAdjustControls[i].x - sensitive, mRectInfo.ptAdjustControls[i].y - sensitive,
									mRectInfo.ptAdjustControls[i].x + sensitive, mRectInfo.ptAdjustControls[i].y + sensitive );		
				if( rect.contains( x, y ) )
					mObjectInfo.mSelectedImage = i+10;					
			}

			// Control points 1 to 9 are checked only when no adjust handle was hit. Index 0 is
			// never tested.
			if(mObjectInfo.mSelectedImage == 0){
				for( i = 1; i < 10; i++ )
				{				
					rect = new Rect( mRectInfo.ptControls[i].x - sensitive, mRectInfo.ptControls[i].y - sensitive,
										mRectInfo.ptControls[i].x + sensitive, mRectInfo.ptControls[i].y + sensitive );		
					if( rect.contains( x, y ) )
						mObjectInfo.mSelectedImage = i;				
				}
			}
			
			// handle 9 is the rotation handle
			if(((mRectInfo.bRotationEnabled == 0) && (mObjectInfo.mSelectedImage == 9))){
				// With rotation disabled, a hit on handle 9 is dropped and falls through to the
				// move check below.
				mObjectInfo.mSelectedImage = 0;
			}
			
			if(mObjectInfo.mSelectedImage == 0)
			{
				rect = new Rect( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
						mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
				
				if(rect.contains(x, y))
				{
					// A touch on the body with no handle starts a move. Lifting clears both the
					// move flag and the selection.
					mRectInfo.mIsMove = true;
				}
				else
					bInvalidate = false;
			}
	    }
	    else
	    {
	    	mRectInfo.mIsMove = false;
	    	mObjectInfo.mSelectedImage = 0;
	    }
	   
		break;
	}
	} 
	if(bInvalidate)
		mView.invalidate( sDrawRect );

	// Returns 1 when the caret indicator is held, or when any handle is held in doc type 2.
	// Otherwise it returns 0.
	if ( mIsCaretDisplay && mObjectInfo.mSelectedImage == 1 )
		return 1;
	if ( m_oViewer.getDocType() == 2 && mObjectInfo.mSelectedImage != 0 )
		return 1;
	
	return 0;
	}

	public boolean IsInFilterRect( Rect a_FilterRect, int nX, int nY)
	{
		// The rect is widened by 5 dp and every edge is inclusive, unlike Rect.contains, which
		// excludes right and bottom.
		int nClientEdge = Utils.dipToPixel(CommonContext.getApplicationContext(), 5.0f);
		
		if( a_FilterRect.left - nClientEdge <= nX && nX <= a_FilterRect.right+nClientEdge && a_FilterRect.top - nClientEdge <= nY && nY <= a_FilterRect.bottom+nClientEdge )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isLongPressObjCtrl(int a_x, int a_y){
		Rect objRect = new Rect(0,0,0,0);
		boolean isLongPressed = false;
		// Types 2 and 9 use the object's range and the listed types use the rect range. Type 31
		// uses the union of the multi-selection. Any other type never counts as a long press.
		switch(mObjectInfo.mObjectType){
			case 2:
			case 9:
			{
				objRect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y,
						mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
				break;
			}
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 96:
			{
				objRect.set(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
						mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);				
				break;
			}
			case 31:{
				objRect = getMultiSelectRect();				
				break;
			}
			default:
				return isLongPressed;
		}
		if(objRect.contains(a_x, a_y)){
			isLongPressed = true;
		}
		return	isLongPressed;
	}
	public Boolean FlingObjCtrl() {
		// Type 0 counts only a held handle. Other types also count a touch-down inside the
		// object's range.
		if( mObjectInfo.mObjectType != 0 )
		{
			Rect objRect = new Rect(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y,
					mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			
			if(objRect.contains(mTouchDown.x, mTouchDown.y)){
				return true;
			}
			if(mObjectInfo.mSelectedImage > 0)
				return true;
		}else{
			
			if(mObjectInfo.mSelectedImage > 0)
				return true;
		}
		return false;
	}

    public boolean isCellObjMarkArea(int x, int y){
		switch(mObjectInfo.mObjectType){
		case 1:
		case 2:
		case 11:
		case 12:{
			// Only cell types 1, 2, 11 and 12 test against the selection span.
			Rect markRect = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y,
										mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
			if(markRect.contains(x, y)){
				return true;
			}
			break;
		}
		}
			return false;
	}

    public boolean isPointInObject(Point pt){
    	return isPointInObject(pt.x, pt.y);
    }
	
	/**
	 * Rotates pt about center by angle degrees. With y pointing down, positive angles turn
	 * clockwise: (10, 0) about (0, 0) at 90 gives (0, 10).
	 */
	public static PointF getRotatePoint( PointF pt, PointF center, int angle )
	{
		float nX = pt.x - center.x;
		float nY = pt.y - center.y;
		
		double nRadian = Math.PI * (double)angle / 180;
		PointF p = new PointF();
		
		p.x = (float)(center.x + (nX * Math.cos(nRadian) - nY * Math.sin(nRadian)));
		p.y = (float)(center.y + (nX * Math.sin(nRadian) + nY * Math.cos(nRadian)));
		
		return p;
	}
	
	public int getObjectType() {
		return mObjectInfo.mObjectType;
	}
	
    public OBJECT_INFO	getObjectInfo()
    {
    	return mObjectInfo;
    }
    
    public OBJECT_RECT_INFO getRectInfo() {
    	return mRectInfo;
    }
    
    public OBJECT_MULTI_INFO getMultiInfo() {
    	return mMultiInfo;
    }
    
    public OBJECT_GRAPATT_INFO getGrapAttInfo() {
    	return mGrapAttInfo;
    }
    
    public int getObjectBaseType( ) {
    	return mObjectInfo.mBaseType;
    }
    
    public Point getObjectSize( ) {
    	return mObjectInfo.sObjectSize;
    }
    
	public Rect getVideoPlayBtnRc(){
		return rcVideoPlayBtn;
	}
	
	public Rect getMultiSelectRect() {
		Rect rect = new Rect(0,0,0,0);
		// Only base type 5 carries multi items. Other base types, or a count of 0, give an empty
		// rect.
		if( mObjectInfo.mBaseType != 5 )
			return rect;
		
		for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
		{
			// The first item seeds the rect and each later item widens it.
			if( i == 0 )
			{
				rect.set( mMultiInfo.mMultiItems[0].startRangePoint.x, mMultiInfo.mMultiItems[0].startRangePoint.y,
						mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[0].endRangePoint.y);					
			}
			else
			{
				if(mMultiInfo.mMultiItems[i].startRangePoint.x < rect.left)
					rect.left = mMultiInfo.mMultiItems[i].startRangePoint.x;
				if(mMultiInfo.mMultiItems[i].startRangePoint.y < rect.top)
					rect.top = mMultiInfo.mMultiItems[i].startRangePoint.y;
				
				if(mMultiInfo.mMultiItems[i].endRangePoint.x > rect.right)
					rect.right = mMultiInfo.mMultiItems[i].endRangePoint.x;
				if(mMultiInfo.mMultiItems[i].endRangePoint.y > rect.bottom)
					rect.bottom = mMultiInfo.mMultiItems[i].endRangePoint.y;
			}
		}
			
		return rect;
	}

	public int getRotateAngle( ) {
		int rotationAngle = 0;
		if( mObjectInfo.mBaseType == 2 )
			rotationAngle = mRectInfo.rotateAngle;
		else if( mObjectInfo.mBaseType == 4 )
			rotationAngle = mLineInfo.rotateAngle;
		else if( mObjectInfo.mBaseType == 5 )
		{
			// differing angles among the selected items give 0
			for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
			{
				if( mMultiInfo.mMultiItems[0].rotateAngle != mMultiInfo.mMultiItems[i].rotateAngle )
				{
					return rotationAngle;
				}
			}
			// This reads item 0 even when the count is 0, so the array must hold at least one
			// entry.
			return mMultiInfo.mMultiItems[0].rotateAngle;
		}
	
		return rotationAngle;
	}
}
