package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import java.util.Observable;

public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE
{
	protected OBJECT_INFO mObjectInfo = null;
	protected OBJECT_TEXT_INFO mTextInfo = null;
	protected OBJECT_RECT_INFO mRectInfo = null;	
	protected OBJECT_LINE_INFO mLineInfo = null;
	protected OBJECT_MULTI_INFO mMultiInfo = null;
	
	private View mView = null;
	private int mDocType = 4;	
	// Sheet 의 오류메시지 표시 Rect.
	private int[] mSheetFormulaErrInfoRect = null;
	private int ROTATE_CTRL_MARGIN = 40;

	protected void setRectangleObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
		mRectInfo.bPureImage = object.ptObjRange.bPureImage;
		
		// eEditing picks the source range: 0 and 3 use the committed range, while 1 and 2 use the
		// live edit range. Only 3 takes nEditingAngle instead of nRotateAngle. Any other value
		// leaves the previous range and angle in place.
		if( mObjectInfo.eEditing == 0 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
		else if( mObjectInfo.eEditing == 1 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
		else if( mObjectInfo.eEditing == 2 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
		else if( mObjectInfo.eEditing == 3 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
		}
							
		PointF rPt = new PointF( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
		PointF rPt1 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
		PointF rPt2 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
		PointF rPt3 = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );
		// The margin is in dp and is converted to pixels, so the handle keeps the same physical
		// distance on every screen. At density 2.0, 40 dp becomes 80 px, so a top edge at y=100
		// puts the handle centre at y=20 before rotation.
		int rotatePointDistance = (int) Utils.dipToPx(mView.getContext(), ROTATE_CTRL_MARGIN);
		PointF rotateRectCenter = new PointF( (rPt.x+rPt1.x)/2.0f, rPt.y -  rotatePointDistance );
		
		PointF cPt = new PointF( rPt.x, rPt.y);
		PointF cPt1 = new PointF( rPt1.x, rPt1.y );
		PointF cPt2 = new PointF( rPt2.x, rPt2.y );
		PointF cPt3 = new PointF( rPt3.x, rPt3.y );
		PointF cRotateRectCenter = new PointF( rotateRectCenter.x, rotateRectCenter.y );					

		if( mRectInfo.rotateAngle != 0 )
		{
			// rotate all corners and the rotate handle around the rectangle's center
			PointF rotatePoint = new PointF( (rPt.x + rPt1.x)/2.0f, (rPt1.y + rPt2.y)/2.0f );
			cPt = getRotatePoint( cPt, rotatePoint, mRectInfo.rotateAngle);
			cPt1 = getRotatePoint(cPt1, rotatePoint, mRectInfo.rotateAngle);
			cPt2 = getRotatePoint(cPt2, rotatePoint, mRectInfo.rotateAngle);
			cPt3 = getRotatePoint(cPt3, rotatePoint, mRectInfo.rotateAngle);
			cRotateRectCenter = getRotatePoint( cRotateRectCenter, rotatePoint, mRectInfo.rotateAngle);
		}									

		// Edge midpoints are taken after rotation so the edge handles stay on the rotated edges.
		PointF sCPt = new PointF( (cPt.x + cPt1.x)/2.0f, (cPt.y + cPt1.y)/2.0f );
		PointF sCPt2 = new PointF( (cPt1.x + cPt2.x)/2.0f, (cPt1.y + cPt2.y)/2.0f );
		PointF sCPt4 = new PointF( (cPt2.x + cPt3.x)/2.0f, (cPt2.y + cPt3.y)/2.0f );
		PointF sCPt6 = new PointF( (cPt3.x + cPt.x)/2.0f, (cPt3.y + cPt.y)/2.0f );

		// Slots 1-4 hold the corners in order start, (end.x, start.y), end, (start.x, end.y).
		// Slots 5-8 hold the edge midpoints and slot 9 the rotate handle; slot 0 is not written
		// here. Adding 0.5 before the int cast rounds half up for non-negative values (10.5
		// becomes 11). Negative values still truncate toward zero (-2.7 becomes -2).
		mRectInfo.ptControls[1].set( (int)(cPt.x + 0.5f), (int)(cPt.y + 0.5f) );
		mRectInfo.ptControls[2].set( (int)(cPt1.x + 0.5f), (int)(cPt1.y + 0.5f) );
		mRectInfo.ptControls[3].set( (int)(cPt2.x + 0.5f), (int)(cPt2.y + 0.5f) );
		mRectInfo.ptControls[4].set( (int)(cPt3.x + 0.5f), (int)(cPt3.y + 0.5f) );
		mRectInfo.ptControls[5].set( (int)(sCPt.x + 0.5f), (int)(sCPt.y + 0.5f) );
		mRectInfo.ptControls[6].set( (int)(sCPt2.x + 0.5f), (int)(sCPt2.y + 0.5f) );
		mRectInfo.ptControls[7].set( (int)(sCPt4.x + 0.5f), (int)(sCPt4.y + 0.5f) );
		mRectInfo.ptControls[8].set( (int)(sCPt6.x + 0.5f), (int)(sCPt6.y + 0.5f) );
		mRectInfo.ptControls[9].set( (int)(cRotateRectCenter.x + 0.5f), (int)(cRotateRectCenter.y + 0.5f) );
		
		mRectInfo.nSmartGuidesCnt = object.nSmartGuidesCnt;
		// All 6 slots are always copied whatever nSmartGuidesCnt says, so the source arrays need
		// at least 6 entries. Readers must rely on the count.
		for( int i = 0 ; i < 6 ; i++ )
		{
			mRectInfo.ptSmartGuidesType[i] = object.ptSmartGuidesType[i];
			mRectInfo.ptSmartGuidesStart[i].x = object.ptSmartGuidesStart[i].x;
			mRectInfo.ptSmartGuidesStart[i].y = object.ptSmartGuidesStart[i].y;
			mRectInfo.ptSmartGuidesEnd[i].x = object.ptSmartGuidesEnd[i].x;
			mRectInfo.ptSmartGuidesEnd[i].y = object.ptSmartGuidesEnd[i].y;
		}
		
		mRectInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
			mRectInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y; 
		}
		
		mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
		}
		
		// The counts are overwritten with -1 after the copy, so during any edit the copied points
		// remain but the count no longer reports them.
		if( mObjectInfo.eEditing != 0 )
		{
			mRectInfo.nAdjustHandleCnt = -1;
			mRectInfo.nAnimationOrderCnt = -1;
		}
		
	}
	
	/**
	 * The range is normalised with min/max so it runs from top-left to bottom-right whatever the
	 * line's direction, while startPoint/endPoint keep the direction. Start (50,10) and end
	 * (20,40) give the range (20,10)-(50,40). Smart guides and animation order go into mRectInfo;
	 * adjust handles go into mLineInfo.
	 */
	protected void setLineObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		mLineInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		
		float left = Math.min( object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
		float right = Math.max( object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
		float top = Math.min( object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );
		float bottom = Math.max( object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );
		
		PointF startPt = new PointF( object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y );
		PointF endPt = new PointF( object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y );
		// Plain int casts truncate here, unlike the rounded rectangle handles.
		mLineInfo.startPoint.set( (int)startPt.x , (int)startPt.y );
		mLineInfo.endPoint.set( (int)endPt.x, (int)endPt.y );		
		mObjectInfo.startRangePoint.set( (int)left,  (int)top );
		mObjectInfo.endRangePoint.set( (int)right, (int)bottom );
		
		
		float l = Math.min( object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingEndPoint.x );
		float r = Math.max( object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingEndPoint.x );
		float t = Math.min( object.ptObjRange.editingStartPoint.y, object.ptObjRange.editingEndPoint.y );
		float b = Math.max( object.ptObjRange.editingStartPoint.y, object.ptObjRange.editingEndPoint.y );
		
		PointF ePt = new PointF( object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y );
		PointF eePt = new PointF( object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y );
		mLineInfo.startEditingPoint.set( (int)ePt.x, (int)ePt.y );
		mLineInfo.endEditingPoint.set( (int)eePt.x, (int)eePt.y );	
				
		mRectInfo.nSmartGuidesCnt = object.nSmartGuidesCnt;
		for( int i = 0 ; i < 6 ; i++ )
		{
			mRectInfo.ptSmartGuidesType[i] = object.ptSmartGuidesType[i];
			mRectInfo.ptSmartGuidesStart[i].x = object.ptSmartGuidesStart[i].x;
			mRectInfo.ptSmartGuidesStart[i].y = object.ptSmartGuidesStart[i].y;
			mRectInfo.ptSmartGuidesEnd[i].x = object.ptSmartGuidesEnd[i].x;
			mRectInfo.ptSmartGuidesEnd[i].y = object.ptSmartGuidesEnd[i].y;
		}
		
		mLineInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mLineInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
			mLineInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y;
		}
		
		mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
		}
	}
	
	/**
	 * Only the animation order is taken for this kind; range and handles are left untouched.
	 */
	protected void setMultiInfraPenInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
		}
	}
	
	protected void setMultiBaseObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		mMultiInfo.nObjectCount = object.nMultiObj;
		mMultiInfo.eEditing = object.ptObjRange.eEditing;
		
		// The count is clamped so the loop never asks for more items than mMultiInfo can store.
		if( mMultiInfo.nObjectCount > mMultiInfo.MAX_OBJECT_MULTIITEM_INFO )
			mMultiInfo.nObjectCount = mMultiInfo.MAX_OBJECT_MULTIITEM_INFO;
		
		int sPtInfor[] = new int[13]; // per-object point info filled by the engine
		// The same buffer is refilled for every index, so setData must copy whatever it keeps
		// before the next call.
		for( int i = 0 ; i < mMultiInfo.nObjectCount ; i++ )
		{
			EvInterface.getInterface().IGetMultiSelectPointInfo( i, sPtInfor );
			mMultiInfo.setData(i, sPtInfor);
		}
	}
	
	/**
	 * Pen objects never rotate: rotation is forced off, no rotation is applied, and slot 9 (rotate
	 * handle) is not updated. eEditing 3 is not handled here.
	 */
	protected void setInfraPenObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		CoLog.d("DEVTAG", "eEV_OBJECT_INFRA_PEN ");
		// This logs the range held before this call updates it.
		CoLog.d("DEVTAG", "X = " + mRectInfo.startRangePoint.x + "   Y = " + mRectInfo.startRangePoint.y );

		mRectInfo.bRotationEnabled = 0;
		
		if( mObjectInfo.eEditing == 0 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
		else if( mObjectInfo.eEditing == 1 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
		else if( mObjectInfo.eEditing == 2 )
		{
			mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
			mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
			
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		}
							
		PointF rPt = new PointF( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
		PointF rPt1 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
		PointF rPt2 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
		PointF rPt3 = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );
		
		PointF cPt = new PointF( rPt.x, rPt.y);
		PointF cPt1 = new PointF( rPt1.x, rPt1.y );
		PointF cPt2 = new PointF( rPt2.x, rPt2.y );
		PointF cPt3 = new PointF( rPt3.x, rPt3.y );
		
		PointF sCPt = new PointF( (cPt.x + cPt1.x)/2.0f, (cPt.y + cPt1.y)/2.0f );
		PointF sCPt2 = new PointF( (cPt1.x + cPt2.x)/2.0f, (cPt1.y + cPt2.y)/2.0f );
		PointF sCPt4 = new PointF( (cPt2.x + cPt3.x)/2.0f, (cPt2.y + cPt3.y)/2.0f );
		PointF sCPt6 = new PointF( (cPt3.x + cPt.x)/2.0f, (cPt3.y + cPt.y)/2.0f );

		mRectInfo.ptControls[1].set( (int)(cPt.x + 0.5f), (int)(cPt.y + 0.5f) );
		mRectInfo.ptControls[2].set( (int)(cPt1.x + 0.5f), (int)(cPt1.y + 0.5f) );
		mRectInfo.ptControls[3].set( (int)(cPt2.x + 0.5f), (int)(cPt2.y + 0.5f) );
		mRectInfo.ptControls[4].set( (int)(cPt3.x + 0.5f), (int)(cPt3.y + 0.5f) );
		mRectInfo.ptControls[5].set( (int)(sCPt.x + 0.5f), (int)(sCPt.y + 0.5f) );
		mRectInfo.ptControls[6].set( (int)(sCPt2.x + 0.5f), (int)(sCPt2.y + 0.5f) );
		mRectInfo.ptControls[7].set( (int)(sCPt4.x + 0.5f), (int)(sCPt4.y + 0.5f) );
		mRectInfo.ptControls[8].set( (int)(sCPt6.x + 0.5f), (int)(sCPt6.y + 0.5f) );
		
		mRectInfo.nSmartGuidesCnt = object.nSmartGuidesCnt;
		for( int i = 0 ; i < 6 ; i++ )
		{
			mRectInfo.ptSmartGuidesType[i] = object.ptSmartGuidesType[i];
			mRectInfo.ptSmartGuidesStart[i].x = object.ptSmartGuidesStart[i].x;
			mRectInfo.ptSmartGuidesStart[i].y = object.ptSmartGuidesStart[i].y;
			mRectInfo.ptSmartGuidesEnd[i].x = object.ptSmartGuidesEnd[i].x;
			mRectInfo.ptSmartGuidesEnd[i].y = object.ptSmartGuidesEnd[i].y;
		}
		
		mRectInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
			mRectInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y; 
		}
	}
	
	/**
	 * This always returns true here; subclasses may override it.
	 */
	protected boolean isControllerVisible()
	{
		return true;
	}
	
	public Rect getTextMarkRectStartControl()
	{
		// An empty rect is returned when there is no text selection.
		Rect sSRect = new Rect( 0, 0, 0, 0 );
		if(  mTextInfo != null )
		{
			// The start-handle hit box is 40 px wide and 55 px tall, ending 5 px past the bar edge
			// and resting on the image bottom. With right=200 and barWidth=10 it spans x 155-195.
			// The offsets are raw pixels, not dp.
			sSRect = new Rect( mTextInfo.startImageRect.right - mTextInfo.barWidth - 35,
					mTextInfo.startImageRect.bottom - 55,
					mTextInfo.startImageRect.right - mTextInfo.barWidth + 5,
					mTextInfo.startImageRect.bottom );
		}
		return sSRect;
	}
	
	public Rect getTextMarkRectEndControl()
	{
		Rect sERect = new Rect( 0, 0, 0, 0 );
		if( mTextInfo != null )
		{
			// This mirrors the start handle: it starts 5 px before the bar edge, extends 35 px
			// beyond it, and hangs 55 px down from the image top.
			sERect = new Rect( mTextInfo.endImageRect.left + mTextInfo.barWidth - 5,
					mTextInfo.endImageRect.top,
					mTextInfo.endImageRect.left + mTextInfo.barWidth + 35,
					mTextInfo.endImageRect.top + 55 );
		}
		return sERect;
	}
	
	public Rect getTextMarkRectWithControl()
	{
		Rect textmarkRectWithControl = new Rect( 0, 0, 0, 0 );
		if( mTextInfo != null )
		{
			// The rect spans from the start image's top-left to the end image's bottom-right.
			textmarkRectWithControl.left = mTextInfo.startImageRect.left;
			textmarkRectWithControl.top = mTextInfo.startImageRect.top;
			textmarkRectWithControl.right = mTextInfo.endImageRect.right;
			textmarkRectWithControl.bottom = mTextInfo.endImageRect.bottom;
		}
		return textmarkRectWithControl;
	}
	
	protected void setDocType( int editModeType )
	{
		mDocType = editModeType;
	}
	
	public boolean isPointInErrInfo( int x, int y )
	{
		boolean bResult = false;
		
		// The array is read as left, top, right, bottom; null means no error box and gives false.
		// Rect.contains excludes the right and bottom edges.
		if ( mSheetFormulaErrInfoRect != null )
		{
			Rect errRect = new Rect();
			errRect.set( mSheetFormulaErrInfoRect[0], mSheetFormulaErrInfoRect[1], mSheetFormulaErrInfoRect[2], mSheetFormulaErrInfoRect[3] );
			bResult = errRect.contains( x, y );
		}
		
		return bResult;
	}

	public int getStatusBarHeight() {
		
		Rect rect = new Rect();

		// The view's context must be a UxSheetEditorActivity, otherwise the cast throws
		// ClassCastException. The top of the visible display frame is the height taken by the
		// status bar.
		Window wnd = ((UxSheetEditorActivity)mView.getContext()).getWindow();

		wnd.getDecorView().getWindowVisibleDisplayFrame(rect);

		return rect.top;   
		 
	}
	
	/**
	 * The touch point is rotated by the negative angle around the centre, back into the unrotated
	 * frame, and then tested against the plain range. The centre uses integer division, so (0+5)/2
	 * gives 2.
	 */
	private boolean isContains( OBJECT_RECT_INFO rectInfo, int x, int y )
	{
		PointF center = new PointF( (rectInfo.startRangePoint.x + rectInfo.endRangePoint.x) / 2, 
				(rectInfo.startRangePoint.y + rectInfo.endRangePoint.y) / 2);
		PointF pt = new PointF( x, y );
		PointF pt1 = getRotatePoint( pt, center, -rectInfo.rotateAngle );
		Rect rect = new Rect( rectInfo.startRangePoint.x, rectInfo.startRangePoint.y, rectInfo.endRangePoint.x, rectInfo.endRangePoint.y );
		
		return rect.contains( (int)pt1.x, (int)pt1.y );
	}
	
	public boolean getIsRotateEnable()
	{
		// Any non-zero engine flag counts as enabled.
		return (mRectInfo.bRotationEnabled == 0 ? false : true);
	}

	protected abstract int GetObjectBaseType( int objectType );

	public abstract void drawVideoPlayer( Canvas canvas, Resources resources );
}
