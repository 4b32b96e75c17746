/*
 * Turns object-selection data from the document engine into on-screen handle geometry for a
 * read-only viewer, and draws a video frame with a play button. setObjectInfo is the entry point:
 * it maps the engine's object type to a base type through GetObjectBaseType, copies ranges into
 * the shared mObjectInfo, then dispatches to a per-type setter that fills mRectInfo, mLineInfo or
 * mTextInfo. For a video object it also builds mViewerVideoRect, which drawVideoPlayer needs, so
 * drawing must follow a setObjectInfo call for a video object. The position getters read those
 * shared structures back to place overlays.
 */
package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class EvViewerObjectProc extends EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE {

	private UxDocViewerBase m_oViewer = null;
	private View mView = null;
	private Point mStartRangePoint = new Point(0, 0);
	private Point mEndRangePoint = new Point(0, 0);
	public Point mObjectSize = new Point(0, 0);

	/**
	 * Last touch point; getTouchPosition hands out this same instance, so a caller that changes it
	 * changes the stored value.
	 */
	private Point m_nTouchPos = new Point();

	private int mSelectedImage;

	/**
	 * Heights of the text selection bars, computed in setObjectInfo for text objects and otherwise
	 * left at their last value.
	 */
	int startBarHeight;
	int endBarHeight;

	// [!] initialize Method -----------------------------------------------------------------------
	EvViewerObjectProc(UxDocViewerBase a_oEditor, View view, int a_nEditMode) {
		super(a_oEditor, view, a_nEditMode);

		m_oViewer = a_oEditor;
		mView = view;

		setDocType(a_nEditMode);
	}

	@Override
	public void EvObjectProcfinalize() {
		// Releases the viewer and view references taken in the constructor.
		mView = null;
		m_oViewer = null;
	}

	// [!] Object Method --------------------------------------------------------------------------

	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		// A null object means nothing is selected, so all object state is cleared.
		if (object == null) {
			unsetObjetInfo();
		} else {
			// Only the low 12 bits of the type are used; GetObjectBaseType masks the same way
			// again.
			int obj_type = (object.ptObjRange.nObjectType & 0xfff);
			int base_type = GetObjectBaseType(obj_type);
			m_nEditingMode = object.ptObjRange.eEditing;

			// several objects selected: treat them as a group
			if (object.nMultiObj > 1) {
				// Rectangles and lines in a multi-selection become base type 5 and infrapen
				// becomes 7; other base types keep their single-object value.
				if (base_type == 2 || base_type == 4) {
					base_type = 5;
					obj_type = 31;
				}
				else if (base_type == 6) {
					base_type = 7;
					obj_type = 31;
				}
			}

			// Base type 0 means GetObjectBaseType did not recognize the type, so the selection,
			// caret and indicator are all cleared instead of drawn.
			if (base_type == 0) {
				unsetObjetInfo();
				setCaretInfo(null);
				if (m_oIndicator != null)
					m_oIndicator.alwaysShow(false);
			} else {
				mIsCaretDisplay = false;

				// Switching to a different base type resets the previous object's state before the
				// new values are copied in.
				if (mObjectInfo.mBaseType != base_type) {
					unsetObjetInfo();
				}

				// This check must run before the fields below are overwritten, because it compares
				// the engine's new points with the stored ones; observers are notified only when
				// the start, end or editing start point moved.
				if( base_type != 0 
					&& ( ( mObjectInfo.startRangePoint.equals(object.ptObjRange.startPoint) == false) 
					|| (mObjectInfo.endRangePoint.equals(object.ptObjRange.endPoint) == false)	
					|| mObjectInfo.editStartPoint.equals(object.ptObjRange.editingStartPoint) == false ) ){
					setChanged();
					notifyObservers();
					}

				mObjectInfo.mObjectType = obj_type;
				mObjectInfo.mBaseType = base_type;
				mObjectInfo.startRangePoint.set(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
				mObjectInfo.endRangePoint.set(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
				mObjectInfo.sObjectSize.set(object.ptObjRange.sObjectSize.x, object.ptObjRange.sObjectSize.y);
				mObjectInfo.eEditing = object.ptObjRange.eEditing;
				mObjectInfo.editStartPoint.set(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
				mObjectInfo.editEndPoint.set(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);
				mObjectInfo.clipStartPoint.set(object.clipStart.x, object.clipStart.y);
				mObjectInfo.clipEndPoint.set(object.clipEnd.x, object.clipEnd.y);
				mObjectInfo.bClipEnable = (object.bClipEnable != 0) ? true : false;

				switch (mObjectInfo.mBaseType) {
				case 2: // rectangle
					setRectangleObjectInfo(object);
					break;

				case 6: // infrapen
					setInfraPenObjectInfo(object);
					break;

				// No break: a grouped infrapen also gets the grouped-object info from case 5.
				case 7: // grouped infrapen
					setMultiInfraPenInfo(object);
				case 5: // grouped objects
					setMultiBaseObjectInfo(object);
					break;

				case 3: // text
					setTextMarkInfo(object);

					// Bar heights run from the range edge to the text mark point plus 12; e.g.
					// mark y 140 and range start y 100 give a start bar height of 52.
					startBarHeight = object.ptObjPoint[0].point.y - mObjectInfo.startRangePoint.y + 12;
					endBarHeight = mObjectInfo.endRangePoint.y - object.ptObjPoint[1].point.y + 12;
					break;

				case 4: // line
					setLineObjectInfo(object);
					break;
					
				case 16: // video
					setRectangleVideoObjectInfo(object);
					break;
				}
				
				// The video rectangle is kept only while a video is selected, so drawVideoPlayer
				// is usable only for base type 16.
				if ( mObjectInfo.mBaseType != 16 )
					mViewerVideoRect = null;

				updateIndicator(object);
			}
		}
	}
	

	/**
	 * Builds the nine control points of a video object's frame, copies smart guides, adjust
	 * handles and animation order, and stores the axis-aligned box of two corners in
	 * mViewerVideoRect.
	 */
	protected void setRectangleVideoObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
		mRectInfo.bPureImage = object.ptObjRange.bPureImage;

		// eEditing picks which box and angle to show: 0 and 3 use the committed range, 1 and 2 use
		// the editing range, and 3 takes the in-progress nEditingAngle; any other value keeps the
		// previous mRectInfo range and angle.
		if (mObjectInfo.eEditing == 0) //EV_EDIT_EVENT_TYPE.EV_ET_NONE
		{
			mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
			mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		} else if (mObjectInfo.eEditing == 1) // MOVE
		{
			mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
			mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		} else if (mObjectInfo.eEditing == 2) {// Keep Rotation Angle - no rotation during resize
			mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
			mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);

			mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
		} else if (mObjectInfo.eEditing == 3) // Rotate
		{
			mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
			mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
		}

		// A to D are the corners clockwise from the start point, and P sits 55 units above the
		// middle of the top edge.
		PointF A, B, C, D, P;
		A = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
		B = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
		C = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
		D = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);
		P = new PointF((A.x + B.x) / 2, A.y - 55.0f);

		// With a nonzero angle every point is passed to getRotatePoint together with the
		// rectangle's center and rotateAngle.
		if (mRectInfo.rotateAngle != 0) {
			PointF startPoint = new PointF((A.x + B.x) / 2, (B.y + C.y) / 2);
			A = getRotatePoint(A, startPoint, mRectInfo.rotateAngle);
			B = getRotatePoint(B, startPoint, mRectInfo.rotateAngle);
			C = getRotatePoint(C, startPoint, mRectInfo.rotateAngle);
			D = getRotatePoint(D, startPoint, mRectInfo.rotateAngle);
			P = getRotatePoint(P, startPoint, mRectInfo.rotateAngle);
		}

		// E to H are the midpoints of the top, right, bottom and left edges, taken after rotation
		// so they follow the turned sides.
		PointF E, F, G, H;
		E = new PointF((A.x + B.x) / 2, (A.y + B.y) / 2);
		F = new PointF((B.x + C.x) / 2, (B.y + C.y) / 2);
		G = new PointF((C.x + D.x) / 2, (C.y + D.y) / 2);
		H = new PointF((D.x + A.x) / 2, (D.y + A.y) / 2);

		// Slots 1 to 9 hold A to H then P; adding 0.5 before the int cast rounds non-negative
		// values to the nearest integer, e.g. 12.6 becomes 13.
		mRectInfo.ptControls[1].set((int) (A.x + 0.5f), (int) (A.y + 0.5f));
		mRectInfo.ptControls[2].set((int) (B.x + 0.5f), (int) (B.y + 0.5f));
		mRectInfo.ptControls[3].set((int) (C.x + 0.5f), (int) (C.y + 0.5f));
		mRectInfo.ptControls[4].set((int) (D.x + 0.5f), (int) (D.y + 0.5f));
		mRectInfo.ptControls[5].set((int) (E.x + 0.5f), (int) (E.y + 0.5f));
		mRectInfo.ptControls[6].set((int) (F.x + 0.5f), (int) (F.y + 0.5f));
		mRectInfo.ptControls[7].set((int) (G.x + 0.5f), (int) (G.y + 0.5f));
		mRectInfo.ptControls[8].set((int) (H.x + 0.5f), (int) (H.y + 0.5f));
		mRectInfo.ptControls[9].set((int) (P.x + 0.5f), (int) (P.y + 0.5f));

		mRectInfo.nSmartGuidesCnt = object.nSmartGuidesCnt;
		// Six smart guides and ten adjust handles and animation entries are copied whatever the
		// counts say, so the engine's arrays must be at least that long.
		for (int i = 0; i < 6; i++) {
			mRectInfo.ptSmartGuidesType[i] = object.ptSmartGuidesType[i];
			mRectInfo.ptSmartGuidesStart[i].x = object.ptSmartGuidesStart[i].x;
			mRectInfo.ptSmartGuidesStart[i].y = object.ptSmartGuidesStart[i].y;
			mRectInfo.ptSmartGuidesEnd[i].x = object.ptSmartGuidesEnd[i].x;
			mRectInfo.ptSmartGuidesEnd[i].y = object.ptSmartGuidesEnd[i].y;
		}

		mRectInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;
		for (int i = 0; i < 10; i++) {
			mRectInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
			mRectInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y;
		}

		mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
		for (int i = 0; i < 10; i++) {
			mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
		}

		// while the object is being edited, adjust handles and animation order are not shown
		if (mObjectInfo.eEditing != 0) {
			// -1 marks both lists as hidden while editing.
			mRectInfo.nAdjustHandleCnt = -1;
			mRectInfo.nAnimationOrderCnt = -1;
		}


		int nLeft = 0;
		int nRight = 0;
		int nTop = 0;
		int nBottom = 0;

		// The box spans opposite corners A and C in sorted order; e.g. A (100, 50) and C (20, 90)
		// give left 20, top 50, right 100, bottom 90.
		Point[] p = mRectInfo.ptControls;
		if (p[1].x > p[3].x) {
			nLeft = p[3].x;
			nRight = p[1].x;
		} else {
			nLeft = p[1].x;
			nRight = p[3].x;
		}

		if (p[1].y > p[3].y) {
			nTop = p[3].y;
			nBottom = p[1].y;
		} else {
			nTop = p[1].y;
			nBottom = p[3].y;
		}

		mViewerVideoRect = new Rect();
		mViewerVideoRect.set(nLeft, nTop, nRight, nBottom);

	}
	
	
	public void setVideoPlayerRect( Rect rect ) {
	}
	
	/**
	 * Returns null unless the current selection is a video object.
	 */
	public Rect getVideoPlayerRect() {
		return mViewerVideoRect;
	}

	@Override
	public void setTouchPosition(int x, int y) {
		m_nTouchPos.set(x, y);
	}

	@Override
	public Point getTouchPosition() {
		return m_nTouchPos;
	}


	/**
	 * Center of the rectangle's top edge from the unrotated range; e.g. start (10, 40) and end
	 * (50, 20) give (30, 20).
	 */
	public Point getRectObjectCenterTopPosition() {
		return new Point(Math.min(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.x) + Math.abs(mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) / 2,
					     Math.min(mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.y));
	}


	/**
	 * Same center-top point for a line, using the editing end points while an edit is in progress.
	 */
	public Point getLineObjectCenterTopPointion() {
		return mObjectInfo.eEditing == 0 ? new Point(Math.min(mLineInfo.startPoint.x, mLineInfo.endPoint.x)	 + Math.abs(mLineInfo.startPoint.x - mLineInfo.endPoint.x) / 2,
																				 Math.min(mLineInfo.startPoint.y, mLineInfo.endPoint.y))
																	 : new Point(Math.min(mLineInfo.startEditingPoint.x, mLineInfo.endEditingPoint.x) + Math.abs(mLineInfo.startEditingPoint.x - mLineInfo.endEditingPoint.x) / 2,
																			 	 Math.min(mLineInfo.startEditingPoint.y, mLineInfo.endEditingPoint.y));
	}

	public Point getObjCtrlSPosition() {
		return new Point(mTextInfo.startImageRect.left, mTextInfo.startImageRect.top);
	}

	public Point getObjCtrlEPosition() {
		return new Point(mTextInfo.endImageRect.left, mTextInfo.endImageRect.bottom);
	}


	/**
	 * Returns the stored size Point itself, which the next setObjectInfo overwrites in place.
	 */
	public Point getObjCtrlSize() {
		return mObjectInfo.sObjectSize;
	}


	/**
	 * The start bar hangs from the bottom-right of the start image and the end bar from the
	 * top-left of the end image.
	 */
	public Point getTextSBarPosition() {
		return new Point(mTextInfo.startImageRect.right, mTextInfo.startImageRect.bottom );
	}


	public Point getTextEBarPosition() {
		return new Point(mTextInfo.endImageRect.left, mTextInfo.endImageRect.top);

	}

	public int getTextBarStartHeight(){
		return startBarHeight;
	}


	public int getTextBarEndHeight(){
		return endBarHeight;
	}

	// Utility Method ------------------------------------------------------------------------------

	@Override
	protected int GetObjectBaseType(int nObjType) {
		// Maps the masked engine type to a base type: 3 to text, 6 to rectangle, 9 to line, 16 to
		// video and 19 to infrapen, matching the case labels in setObjectInfo; anything else gives
		// 0.
		int nBaseType = 0;

		switch (nObjType & 0xfff) {
		case 3:
			nBaseType = 3;
			break;
		case 6:
			nBaseType = 2;
			break;
		case 9:
			nBaseType = 4;
			break;
		case 16:
			nBaseType = 16;
			break;
		case 19:
			nBaseType = 6;
			break;
		}

		return nBaseType;
	}


	@Override
	public void initialize() {
		// Clears both the object selection and the caret.
		unsetObjetInfo();
		setCaretInfo(null);
	}

	
	// [!] Draw Method -----------------------------------------------------------------------------
	@Override
	public void drawVideoPlayer(Canvas canvas, Resources res) {
		
		//선넣어주는 부분.
		Paint mPaintFillInside = new Paint();
		// A one-pixel border is drawn around mViewerVideoRect, extended one pixel past the corners
		// so the edges meet.
		mPaintFillInside.setStyle(Paint.Style.STROKE);
		mPaintFillInside.setARGB(255, 119, 181, 240);
		mPaintFillInside.setStrokeWidth(1.0f);
		canvas.drawLine(mViewerVideoRect.left - 1, mViewerVideoRect.top,
						mViewerVideoRect.right + 1, mViewerVideoRect.top, mPaintFillInside);
		canvas.drawLine(mViewerVideoRect.left, mViewerVideoRect.top - 1,
						mViewerVideoRect.left, mViewerVideoRect.bottom + 1, mPaintFillInside);
		canvas.drawLine(mViewerVideoRect.right, mViewerVideoRect.top - 1,
						mViewerVideoRect.right, mViewerVideoRect.bottom + 1, mPaintFillInside);
		canvas.drawLine( mViewerVideoRect.left - 1, mViewerVideoRect.bottom, mViewerVideoRect.right + 1,
						 mViewerVideoRect.bottom + 1, mPaintFillInside );
		
		// play button...
		drawVideoPlayBtn(canvas, res, mRectInfo.ptControls);
			
	}
	
	
	/**
	 * Draws the play bitmap centered in the video box and records its bounds in rcVideoPlayBtn, or
	 * sets empty bounds when the video is too small for the button.
	 */
	private void drawVideoPlayBtn(Canvas canvas, Resources res, Point[] ptControls) {
		
		Bitmap oPlayBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_play_normal);
		Bitmap oPlayPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_play_pressed);

		
		// The box is rebuilt from corners 1 and 3 the same way setRectangleVideoObjectInfo builds
		// it.
		mViewerVideoRect = new Rect();
		Point[] p = ptControls;
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		if (p[1].x > p[3].x) {
			left = p[3].x;
			right = p[1].x;
		} else {
			left = p[1].x;
			right = p[3].x;
		}

		if (p[1].y > p[3].y) {
			top = p[3].y;
			bottom = p[1].y;
		} else {
			top = p[1].y;
			bottom = p[3].y;
		}
	
		mViewerVideoRect.set(left, top, right, bottom);
		
		double btnWidth = oPlayBitmap.getWidth();
		double btnHeight = oPlayBitmap.getHeight();
		
		double videoWidth = 0;
		double videoHeight = 0;
		
		try {
			btnHeight = oPlayBitmap.getHeight();
			// Both operands are ints, so this is integer division, and a zero x difference between
			// P and the top midpoint, as with an unrotated video, throws ArithmeticException,
			// handled below.
			double result = Math.abs( p[9].y - p[5].y) / Math.abs( p[9].x - p[5].x );			
			// When the ratio exceeds 1, the top-to-bottom midpoint distance goes to videoWidth and
			// the left-to-right distance to videoHeight; otherwise they are swapped.
			if ( result > 1.0 ) {
				videoWidth = Math.sqrt( Math.pow( Math.abs( p[5].x -p[7].x ), 2.0 ) + Math.pow( Math.abs( p[5].y -p[7].y ), 2.0 ) ); 
				videoHeight =  Math.sqrt( Math.pow( Math.abs( p[8].x -p[6].x ), 2.0 ) + Math.pow( Math.abs( p[8].y -p[6].y ), 2.0 ) ); 
			} else {
				videoHeight = Math.sqrt( Math.pow( Math.abs( p[5].x -p[7].x ), 2.0 ) + Math.pow( Math.abs( p[5].y -p[7].y ), 2.0 ) ); 
				videoWidth =  Math.sqrt( Math.pow( Math.abs( p[8].x -p[6].x ), 2.0 ) + Math.pow( Math.abs( p[8].y -p[6].y ), 2.0 ) );
			}
			
			// In this path the button size is the bitmap's diagonal, e.g. a 30 by 40 bitmap counts
			// as 50 in both directions.
			btnWidth = Math.sqrt( Math.pow( oPlayBitmap.getWidth() , 2.0 ) + Math.pow( oPlayBitmap.getHeight() , 2.0 ) );
			btnHeight = btnWidth;
			
		} catch ( ArithmeticException e ) {
			//divide_by_zero
			videoWidth = Math.sqrt( Math.pow( Math.abs( p[5].x -p[7].x ), 2.0 ) + Math.pow( Math.abs( p[5].y -p[7].y ), 2.0 ) ); 
			videoHeight =  Math.sqrt( Math.pow( Math.abs( p[8].x -p[6].x ), 2.0 ) + Math.pow( Math.abs( p[8].y -p[6].y ), 2.0 ) );
			// Without a usable ratio, the bitmap's own width and height are the button size.
			btnWidth = oPlayBitmap.getWidth();
			btnHeight = oPlayBitmap.getHeight();
		}
		// An empty rcVideoPlayBtn marks that no button was drawn.
		if ( videoWidth < btnWidth ) {
			this.rcVideoPlayBtn = new Rect( 0, 0, 0, 0);
		} else if ( videoHeight < btnHeight ) {
			this.rcVideoPlayBtn = new Rect( 0, 0, 0, 0);
		} else {
			// Top-left corner that centers the bitmap; e.g. left 20, right 100 and a 40-wide
			// bitmap give x 40.
			int x = (right - left)/2 + left - oPlayBitmap.getWidth()/2;
			int y =	(bottom - top)/2 + top - oPlayBitmap.getHeight()/2;
			
			canvas.drawBitmap(oPlayBitmap, x, y, null);
			if ( this.rcVideoPlayBtn == null ) 
				this.rcVideoPlayBtn = new Rect();
			this.rcVideoPlayBtn.set(x, y, x +oPlayBitmap.getWidth(), y +oPlayBitmap.getHeight());
			
			
			oPlayBitmap.recycle();
			oPlayPressedBitmap.recycle();
		}
	
	}

}
