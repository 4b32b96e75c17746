/*
 * Draws the selection handles, outlines and badges for whichever document object is selected, and
 * hit-tests touches against those same handles. Engine data in EV.EDITOR_OBJECT_POINTARRAY form is
 * copied by the protected set*Info methods into one holder per object kind: cell range, rectangle,
 * line, text mark, multi-selection and caret. On each frame drawObjectProc branches on
 * mObjectInfo.mBaseType to the matching draw routine. checkObjectPoint stores the touched handle
 * number in mObjectInfo.mSelectedImage, which the draw routines then show in its pressed image.
 * Handle bitmaps are decoded from resources at draw time and recycled right after use.
 * updateIndicator formats move, size and rotate readouts for a popup indicator, and a group of
 * sheet-only fields holds formula range and error-icon rectangles.
 */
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
import com.privenex.common.TargetScreenDpi;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;
import java.util.Observable;
import com.privenex.common.Utils;
import android.graphics.DashPathEffect;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.CommonContext;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import java.util.ArrayList;
import android.view.Window;
import com.privenex.common.CoLog;
import java.util.Arrays;

/**
 * Abstract base for object handling: subclasses must supply setObjectInfo, initialize,
 * GetObjectBaseType and drawVideoPlayer. The engine constant interfaces are implemented only so
 * their names are in scope.
 */
public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
			E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {
    static final int ACTION_DOWN_TEXT_ONLY = 1000;
    /**
     * Shared selection state read by every draw and hit-test routine; mBaseType picks the holder
     * and draw path, and mSelectedImage records the handle under the finger (0 for none).
     */
    protected OBJECT_INFO mObjectInfo = null;		//객체 정보
   /************************************************** 
	 * 단일 객체 Info
	 **************************************************/
    protected OBJECT_TEXT_INFO mTextInfo = null;	//TextInfo
	/**
	 * Rectangle handle geometry: ptControls, smart guides, adjust handles and animation-order
	 * badges. Line, infra-pen and multi-item drawing also borrow its icon sizes and image ids.
	 */
	protected OBJECT_RECT_INFO mRectInfo = null;	//사각 객체
	protected OBJECT_LINE_INFO mLineInfo = null;	//Line Obj
	/**
	 * Cell range selection state; drawBaseCell and the cell hit-tests read it after
	 * setCellObjectInfo has filled it.
	 */
	protected OBJECT_CELL_INFO mCellInfo = null;	//Sheet Cell & Range
	/**
	 * Per-item state for a multi-object selection, filled by setMultiBaseObjectInfo from the
	 * engine one item at a time.
	 */
	protected OBJECT_MULTI_INFO mMultiInfo = null; //Multi Object 상태값 저장
	/**
	 * Caret bar and handle rectangles computed by setCaretInfo and painted by drawCaret.
	 */
	protected OBJECT_CARET_INFO mCaretInfo = null; //Caret Object 상태 값 저장

    /**
     * Graphic attribute flags that other code sets and reads through getGrapAttInfo; cleared by
     * unsetObjetInfo.
     */
    protected OBJECT_GRAPATT_INFO mGrapAttInfo = null;
	
    /**
     * Host view: it supplies resources and the context for dip conversion and is invalidated after
     * hit-tests. Sheet paths cast its context to UxSheetEditorActivity.
     */
    private View mView = null;
    
    /**
     * Viewer queried for view mode, search mode, document type, image mask mode and dip
     * conversion.
     */
    private UxDocViewerBase m_oViewer = null;
    

    /**
     * Last touch-down point recorded by checkObjectPoint or setTouchDownPosition; reset to (-1,
     * -1) on touch up so FlingObjCtrl stops matching it.
     */
    private Point mTouchDown = new Point( -1, -1);      //	obj down move up
	/**
	 * Document mode set through setDocType; 2 enables the protected-sheet check in drawBaseCell
	 * and 5 suppresses the middle handles in drawBaseInfraPen.
	 */
	private int mDocType = 4;
	/**
	 * Bounds of the last drawn video play button; drawVideoPlayBtn sets it to an empty rect when
	 * the button does not fit the object.
	 */
	public Rect rcVideoPlayBtn = null;
	/**
	 * True while setCaretInfo holds a caret; drawObjectProc then draws it and checkObjectPoint
	 * tests its handle.
	 */
	protected boolean mIsCaretDisplay = false;	// Caret 사용 여부
    
    //FormulaRangeInfo
    private int[] mSheetFormulaRangeInfo = null;
    /**
     * Flat int array, four values (left, top, right, bottom) per formula range, drawn as coloured
     * handles by drawSheetFormulaCursorRange.
     */
    private int[] mSheetFormulaCursorRangeInfo = null;
    /**
     * Error icon position; entries 0 and 1 come from the caller, entries 2 and 3 are filled by
     * drawSheetFormulaErrInfo from the icon size.
     */
    private int[] mSheetFormulaErrInfoRect = null;
    /**
     * Number of formula ranges; drawObjectProc needs it above zero before drawing the range
     * handles.
     */
    private int m_nSheetFormulaRangeCount = 0;
    /**
     * Error type; drawObjectProc draws the error icon only while this is above zero.
     */
    private int m_nSheetFormulaErrInfoType = 0;
    /**
     * Chooses the pressed or normal error icon in drawSheetFormulaErrInfo.
     */
    private boolean bPressedFormulraErrInfoBtn = false;
    // Find Mode
    private boolean mfindMode = false;
    /**
     * While true, drawObjectProc draws nothing, like find mode.
     */
    private boolean mShapeDrawingMode = false;
    // Indicator control
    protected UiPopupIndicator m_oIndicator = null;
    
	/**
	 * Last editing action or selected handle, written by the draw routines and updateIndicator and
	 * read back through getCurrentAction.
	 */
	protected int m_nCurrentAction = 0;
	/**
	 * Edit mode from the constructor; 2 selects the spreadsheet paths, which cast the view context
	 * to UxSheetEditorActivity.
	 */
	private int m_nEditMode = 0;
	
    /**
     * Touch position set by setTouchPosition; the selection start and end getters build their
     * points from it.
     */
    private Point m_nTouchPos = new Point();
    boolean m_bMultiSelectionMode = false;
    protected int m_nEditingMode = 0;
    boolean bPressedFilterBtn = false;
    
    protected Rect mViewerVideoRect = null; 
    /**
     * Cell handles are drawn only when their points lie strictly beyond these coordinates; the
     * constructor sets them from screen density.
     */
    private Point m_nCellStartHidePos = new Point();
    /**
     * Distance in dp from the top edge to the rotation handle, converted to pixels where used.
     */
    private int ROTATE_CTRL_MARGIN = 40;
    /**
     * Last width reported in the size indicator; cleared together with the object info.
     */
    private int m_nPrevWidth = 0;
    private int m_nPrevHeight = 0;
    /**
     * Rectangle handed to the indicator as its parent; kept between calls so the previous value is
     * reused while the editing points are (0,0).
     */
    private Rect m_nIndicatorRect = new Rect();

	public void setmShapeDrawingMode(boolean mShapeDrawingMode) { this.mShapeDrawingMode = mShapeDrawingMode; }
	public void setMultiSelectionMode(boolean a_bTrue) { m_bMultiSelectionMode = a_bTrue; }
	
    /**
     * Drops the references to the main holders, the view, the indicator and the viewer.
     * mMultiInfo, mCaretInfo and mGrapAttInfo keep their objects, but any later draw or hit-test
     * reaches a null holder, so this must be the last call.
     */
    public void EvObjectProcfinalize() 
    {
        mObjectInfo = null;
        mTextInfo = null;
        mRectInfo = null;
        mLineInfo = null;
        mCellInfo = null;
		mView = null;
        m_oIndicator = null;
        m_oViewer = null;
    }
    
    /**
     * Geometry for the caret: barRect is the thin caret bar and indicatorRect the drag handle
     * below or beside it; the drawable ids change with text direction in setCaretInfo.
     */
    private class OBJECT_CARET_INFO 
    {
        public Point iconSize = new Point(0, 0);
        public Rect barRect = new Rect(0, 0, 0, 0);
        public Rect indicatorRect = new Rect(0, 0, 0, 0);
    	public int normalId = R.drawable.touch_txtselection_center_bottom_normal;
    	public int pressedId = R.drawable.touch_txtselection_center_bottom_pressed;
    	
    	/**
    	 * Resets the rects and images to the bottom-handle defaults; iconSize stays because the
    	 * constructor measures it only once.
    	 */
    	public void SetInit()
    	{
    		barRect.set(0,0,0,0);
    		indicatorRect.set(0,0,0,0);
    		normalId = R.drawable.touch_txtselection_center_bottom_normal;
    		pressedId = R.drawable.touch_txtselection_center_bottom_pressed;
    	}
    }
    
	/**
	 * Decodes each handle bitmap once only to measure it, then recycles it; the draw routines
	 * decode fresh copies each frame. mView is assigned last, but the sizes are read from the view
	 * argument, so nothing here needs mView.
	 */
	EvObjectProc(UxDocViewerBase a_oViewer, View view, int a_nEditMode)
	{
		m_oViewer = a_oViewer;
		m_nEditMode = a_nEditMode;
		
        // On XHDPI the hide thresholds are twice the other densities' values: 76,71 against 38,36.
        if (TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI)
            m_nCellStartHidePos.set(76, 71);
        else 
            m_nCellStartHidePos.set(38, 36);

		Resources resources = view.getContext().getResources();
        mObjectInfo = new OBJECT_INFO();

		mTextInfo = new OBJECT_TEXT_INFO();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_top_normal);
        mTextInfo.iconSize.x = bitmap.getWidth();
        mTextInfo.iconSize.y = bitmap.getHeight();
        bitmap.recycle();
        mRectInfo = new OBJECT_RECT_INFO();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
        mRectInfo.iconSize.x = bitmap.getWidth();
        mRectInfo.iconSize.y = bitmap.getHeight();
        bitmap.recycle();
        mLineInfo = new OBJECT_LINE_INFO();
        // Line endpoints reuse the rectangle corner icon width, so checkObjectPoint hit areas for
        // lines (half of it plus 5) match the drawn handle. A 40 px icon gives 25 px each way.
        mLineInfo.pointImageSize = mRectInfo.iconSize.x;
        mCellInfo = new OBJECT_CELL_INFO();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_selection_normal);
        // Half widths are kept so handles can be centred by subtracting them; a 40 px wide
        // selection icon gives 20.
        mCellInfo.halfIconSize = bitmap.getWidth() / 2;
        bitmap.recycle();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.sheet_width_normal);
        mCellInfo.halfSheetIconSize = bitmap.getWidth() / 2;
        bitmap.recycle();
        mGrapAttInfo = new OBJECT_GRAPATT_INFO();
        mMultiInfo = new OBJECT_MULTI_INFO();
        mCaretInfo = new OBJECT_CARET_INFO();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_center_bottom_normal);
        mCaretInfo.iconSize.x = bitmap.getWidth();
        mCaretInfo.iconSize.y = bitmap.getHeight();
        bitmap.recycle();
        
		mView = view;
	}
	

	//객체 정보 초기화 메서드
    public void unsetObjetInfo()
    {
    	switch ( mObjectInfo.mBaseType )
    	{
	    	case 1:	// Cell Range
				mCellInfo.SetInit();
				break;
		    case 2:	// 도형 객체
		    	mRectInfo.SetInit();
				break;
			case 3:	// Text
				mTextInfo.SetInit();
				break;
		    case 4:	// Line
		    	mLineInfo.SetInit();
				break;
		    case 5:	// 다중객체
		    	mMultiInfo.SetInit();
				break;
			default:
				break;
    	}
    	mCaretInfo.SetInit();
    	mObjectInfo.SetInit();
    	mGrapAttInfo.SetInit();    	
    }
    
    
    public int getObjEditingMode()
    {
    	return m_nEditingMode;
    }
    
    
	/**
	 * Per-frame entry point. It does nothing in find or shape-drawing mode. It optionally clips to
	 * the editing clip rect, then draws the handles for the current base type. In view mode only
	 * text marks are drawn, and only when searching. The caret is drawn inside the clip; the sheet
	 * formula overlays are drawn after the clip is restored, so they are never cut by it. aBitmap
	 * is the page image that the text-mark inversion reads from.
	 */
	public void drawObjectProc(Canvas canvas, Bitmap aBitmap) {
		if (mfindMode || mShapeDrawingMode)
			return;
		Rect ClipRect = null;
		
		// save() must come before clipRect so the restore below drops only this clip and leaves
		// the caller's canvas state as it was.
		if ( mObjectInfo.bClipEnable ){
			ClipRect = canvas.getClipBounds();
			canvas.save();
            
			canvas.clipRect( mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y );    
		}
            
		Resources resources = mView.getResources();
		// View mode 1 hides all editing handles; base types 6, 7 and 16 below are drawn regardless
		// of it.
		boolean isViewMode = m_oViewer.getViewMode() == 1;
		boolean isSearchMode = m_oViewer.getSearchMode();
		
		switch ( mObjectInfo.mBaseType )
		{
			case 1:	// Cell Range
				if ( isViewMode == false ){
					drawBaseCell( canvas, resources );	// Object Information Image Display
				}
				break;
			case 2:	// 도형 객체
				if ( isViewMode == false ){
					drawBaseRectAngle( canvas, resources ); // Object Information Image Display
				}
				break;
			case 3:	// Text
				// Text selections are still shown in view mode while a search result is
				// highlighted.
				if ( isViewMode == false || (isViewMode && isSearchMode) ){
					drawBaseTextMark( canvas, resources, aBitmap );	// Object Information Image Display
				}
				break;
			case 4: // Line
				if ( isViewMode == false ){
					drawBaseLine( canvas, resources ); // Object Information Image Display
				}
				break;
			case 5: // 다중객체
				if ( isViewMode == false )
				{
					drawBaseMulti( canvas, resources ); // Object Information Image Display
				}
				// A multi selection that is being moved, sized or rotated publishes that action
				// for getCurrentAction.
				if ( mMultiInfo.eEditing > 0 )
				{
					m_nCurrentAction = mMultiInfo.eEditing;
				}
				break;
			case 6: // infra pen
				drawBaseInfraPen( canvas, resources ); // Object Information Image Display
				break;
			case 7: // infra pen 다중객체
				drawInfraPenMulti( canvas, resources );
				break;
			case 16: // Video
				drawVideoPlayer(canvas, resources);
				break;
		}
    
		// The caret is independent of the base type, so it is drawn even when another object kind
		// was handled above.
		if ( mIsCaretDisplay ) { // Caret
			drawCaret( canvas, resources );
		}
    
		// ClipRect is non-null only when save() ran above, so it doubles as the flag that a
		// restore is owed.
		if ( ClipRect != null ){
			canvas.restore();
		}
	
		// Spreadsheet edit mode
		if(m_nEditMode == 2) {
			// Sheet mode only; the cast fails in any other activity. Range handles need both
			// arrays, a positive count, a formula in the edit text and a toolbar in
			// selection-function or edit-text mode. The error icon needs its rect, an editor not
			// in viewer mode and a nonzero error type.
			UxSheetEditorActivity sheetEditor = (UxSheetEditorActivity)mView.getContext();
			if(mSheetFormulaCursorRangeInfo != null &&
					mSheetFormulaRangeInfo != null &&
					getSheetFormulaRangeCount() > 0) {
				UxSheetCoreStatusHelper helper = (UxSheetCoreStatusHelper)sheetEditor.getToolBarUpdater();
				if(sheetEditor.getFormulaEditText().hasFormula() &&
						(helper.isSelectionFunctionMode() || helper.isEditTextMode())) {
					drawSheetFormulaCursorRange(canvas, resources);
				}
			}
			if(mSheetFormulaErrInfoRect != null && !sheetEditor.isViewerMode() && getSheetFormulaErrInfoType() > 0) {
				drawSheetFormulaErrInfo(canvas, resources);
			}
		}
	}

	
	/**
	 * Outlines every item of an infra-pen multi selection as an axis-aligned box with four corner
	 * handles. During a move (eEditing 1) the live edit points are used instead of the stored
	 * range.
	 */
	private void drawInfraPenMulti(Canvas canvas, Resources resources) { // Multi-Obejct type
		for ( int nObjectNum = 0; nObjectNum < mMultiInfo.nObjectCount; ++nObjectNum )
		{
			int nObjectType = mMultiInfo.mMultiItems[nObjectNum].mObjectType;

			Point start;
			Point end;
			if ( mMultiInfo.eEditing == 1 ){
				start = mMultiInfo.mMultiItems[nObjectNum].editStartPoint;
				end = mMultiInfo.mMultiItems[nObjectNum].editEndPoint;
			} else {
				start = mMultiInfo.mMultiItems[nObjectNum].startRangePoint;
				end = mMultiInfo.mMultiItems[nObjectNum].endRangePoint;
			}
			 
			// Corner order left-top, right-top, right-bottom, left-bottom is also the order used
			// for the outline and the handles.
			PointF pointF_1 = new PointF(start.x, start.y); // Left-Top
			PointF pointF_2 = new PointF(end.x, start.y); // Right-Top
			PointF pointF_3 = new PointF(end.x, end.y); // Right-Bottom
			PointF pointF_4 = new PointF(start.x, end.y); // Left-Bottom

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			// With alpha 0 the fill path paints nothing visible; the outline comes from the lines
			// drawn next.
			fillPaint.setARGB( 0x00, 0x77, 0xb5, 0xf0 ); 
    	
			Path fillPath = new Path();
			fillPath.setFillType(Path.FillType.WINDING);
			fillPath.moveTo(pointF_1.x,pointF_1.y);
			fillPath.lineTo(pointF_2.x,pointF_2.y);
			fillPath.lineTo(pointF_3.x,pointF_3.y);
			fillPath.lineTo(pointF_4.x,pointF_4.y);
			fillPath.lineTo(pointF_1.x, pointF_1.y); 
			fillPath.close();
			canvas.drawPath(fillPath, fillPaint);
			
			Paint p = new Paint();
			p.setColor( -14974777 );
			int nLineWidth = 1;
			p.setStrokeWidth(nLineWidth);
			canvas.drawLine( pointF_1.x, pointF_1.y, pointF_2.x, pointF_2.y, p);
			canvas.drawLine( pointF_3.x, pointF_3.y, pointF_4.x, pointF_4.y, p);
			nLineWidth = 1;
			p.setStrokeWidth(nLineWidth);
			canvas.drawLine( pointF_2.x, pointF_2.y, pointF_3.x, pointF_3.y, p);
			canvas.drawLine( pointF_4.x, pointF_4.y, pointF_1.x, pointF_1.y, p);
    	
			// Each handle bitmap is offset by half its icon size so it is centred on the corner; a
			// 40x40 icon at (100,50) is drawn from (80,30).
			int nHalfIconSizeX = mRectInfo.iconSize.x / 2;
			int nHalfIconSizeY = mRectInfo.iconSize.y / 2;

			if(isControllerVisible()) {
				// Only the normal image is drawn here; the pressed copy is decoded and recycled
				// alongside it.
				Bitmap bitmapNormal = BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
				Bitmap bitmapPressed = BitmapFactory.decodeResource(resources, mRectInfo.edgeImagePress);
				
				canvas.drawBitmap( bitmapNormal, pointF_1.x-nHalfIconSizeX, pointF_1.y-nHalfIconSizeY, null );	// Left-Top
				canvas.drawBitmap( bitmapNormal, pointF_2.x-nHalfIconSizeX, pointF_2.y-nHalfIconSizeY, null );	// Right-Top
				canvas.drawBitmap( bitmapNormal, pointF_3.x-nHalfIconSizeX, pointF_3.y-nHalfIconSizeY, null );	// Right-Bottom
				canvas.drawBitmap( bitmapNormal, pointF_4.x-nHalfIconSizeX, pointF_4.y-nHalfIconSizeY, null );	// Left-Bottom
   		
				bitmapNormal.recycle();
				bitmapPressed.recycle();
			}
		}
	}
    
	/**
	 * Draws the box, rotation stem and handles for each multi-selected item and records each
	 * item's screen bounds in actualRect, which getActuallObjectRect later unions. Lines (type 9)
	 * are handed to drawBaseLine instead. Points come from the stored range when eEditing is 0 and
	 * from the edit points otherwise, and the angle is the live editRotateAngle only while
	 * rotating (eEditing 3).
	 */
	private void drawBaseMulti(Canvas canvas, Resources res)
	{
		for ( int i=0; i<mMultiInfo.nObjectCount; i++)
		{
			PointF[] ptControls = new PointF[9];
			Point startPoint, endPoint;
			
			int nObjType = mMultiInfo.mMultiItems[i].mObjectType; 
			 
			// The item's points are copied into the shared mLineInfo before delegating, so
			// mLineInfo holds the last line item afterwards. drawBaseLine reads
			// mObjectInfo.eEditing and mSelectedImage, not the multi state.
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
			// Rotation handle sits ROTATE_CTRL_MARGIN dp above the top-edge midpoint. Start
			// (100,200), end (300,400) and 40 dp at density 2 (80 px) give (200,120).
			ptControls[4] = new PointF ( (ptControls[0].x + ptControls[1].x) / 2, ptControls[0].y - Utils.dipToPixel(m_oViewer, ROTATE_CTRL_MARGIN) ); // rotate
			
			if ( nRotate != 0 )	// 회전일때 
			{			
				// Centre of the unrotated box: x from the top edge's midpoint, y from the right
				// edge's midpoint. The same example gives (200,300), and every corner and the
				// handle turn about it.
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
			
			// Edge midpoints are taken after rotation, so the middle handles stay on the rotated
			// edges without being rotated themselves.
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
			
			if ( m_oViewer.getViewMode() == 1 )	// 읽기에서는 여기까지면 됨 
				return;

            // The stem from the top-mid point to the rotation handle is drawn only for items the
            // engine marks rotatable, and never for object types 8 and 4.
            if ( mMultiInfo.mMultiItems[i].isRotationEnabled != 0 && nObjType != 8 && nObjType != 4 )
			{
				paint2.setColor(0xff878787);
				canvas.drawLine ( ptControls[5].x, ptControls[5].y, ptControls[4].x, ptControls[4].y, paint2 );
			}
			
			// Half sizes of the corner icon centre the corner and rotation bitmaps; the middle
			// handles use their own rotated sizes below.
			int nHalfWidth = mRectInfo.iconSize.x/2;
			int nHalfHeight = mRectInfo.iconSize.y/2;
			
			if ( isControllerVisible() )
			{
				Bitmap ctrlFullNormal = BitmapFactory.decodeResource ( res, mRectInfo.edgeImageNormal );
				Bitmap ctrlFullPress = BitmapFactory.decodeResource ( res, mRectInfo.edgeImagePress );

				// While the whole selection is being moved, every corner handle shows its pressed
				// image.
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
				
				ctrlFullNormal.recycle();
				ctrlFullPress.recycle();
				
				
				// 수평, 수직 조절 Mode 
				Bitmap ctrlHalf = BitmapFactory.decodeResource ( res, mRectInfo.midImageNormal );
				
				// rotate() may return a new bitmap and recycle the old one, so its result must
				// replace the variable; using the old reference afterwards would touch a recycled
				// bitmap.
				if ( nRotate != 0 )
					ctrlHalf = rotate ( ctrlHalf, nRotate );
			
				Bitmap ctrlHalfPress = BitmapFactory.decodeResource ( res, mRectInfo.midImagePress );
				
				if ( nRotate != 0 )
					ctrlHalfPress = rotate ( ctrlHalfPress, nRotate );
				
				// Measured after rotation because a rotated bitmap's bounds grow; a 30x10 image
				// turned 90 degrees becomes 10x30, so centring with the unrotated size would shift
				// it.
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
					// Rotation in progress (eEditing 3) shows the pressed rotation icon; any other
					// state shows the normal one.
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

			// actualRect starts as the icon-sized box around point 0, and the loop widens it to
			// cover every control point plus half an icon. Points spanning x 100..300 with a 20 px
			// half width give left 80 and right 320.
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
	 * Draws the two endpoint handles of a line, any adjust handles and the animation-order badges.
	 * Endpoints come from the stored points when mObjectInfo.eEditing is 0 and from the editing
	 * points otherwise. mSelectedImage 1 presses the start handle and 2 the end handle, matching
	 * checkObjectPoint's numbering.
	 */
	private void drawBaseLine( Canvas canvas, Resources res )
	{
		Bitmap ctrlFullNormal = BitmapFactory.decodeResource ( res, R.drawable.touch_scale_normal );
		Bitmap ctrlFullPress = BitmapFactory.decodeResource ( res, R.drawable.touch_scale_pressed );		
		Point  pt_sta = new Point(), pt_end = new Point(); 
		
		if(mObjectInfo.eEditing == 0) {
			pt_sta.set ( mLineInfo.startPoint.x, mLineInfo.startPoint.y );
			pt_end.set ( mLineInfo.endPoint.x, mLineInfo.endPoint.y );		
		} else {			
			pt_sta.set ( mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y );
			pt_end.set ( mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y );
		}
				
		if(mObjectInfo.mSelectedImage == 1) {
			// pointImageSize is the rectangle icon width copied in the constructor; subtracting
			// half of it centres the bitmap on the endpoint.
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
			// Adjust handles are drawn only for a positive count; SetInit and editing leave it at
			// -1.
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
				// Any adjust handle selected (10..20) draws every adjust handle pressed, not only
				// the touched one.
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
			// ntemp counts how many shapes share each animation order number, indexed by order
			// minus 1, so order values must lie in 1..10. Orders {1,1,2} give ntemp[0]=2 and
			// ntemp[1]=1.
			int[] ntemp = new int[10] ;
			Bitmap  AnimtionNormal = BitmapFactory.decodeResource (res, mRectInfo.AnimtionOrderNomal );
			Bitmap  AnimtionAdd = BitmapFactory.decodeResource (res, mRectInfo.AnimtionOrderAdd );
			// Badges stand in a column left of the object: nBarX is the left edge minus 12.5 dp
			// minus the badge width, and nBarY is one badge height plus an 11 dp gap.
			int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
			int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f) - AnimtionNormal.getWidth();
			int nBarY = AnimtionNormal.getHeight()  + nMargine;

			Paint textPaint = new Paint();
			
	        int nText = (int)Utils.dipToPx(mView.getContext(), 12);
	        Rect r = new Rect();
	        textPaint.setTextSize(nText);
		    textPaint.setTextAlign(Paint.Align.CENTER);	        
		    textPaint.setColor(0xff282828);
		    // The bounds of the single digit "1" give half a glyph height, which is added to the
		    // badge's centre line to centre the number vertically.
		    textPaint.getTextBounds("1234567890", 0, 1, r);
		    
		    int rMargine = (r.bottom-r.top)/2;
		    
		    for ( int i = 0; i < mRectInfo.nAnimationOrderCnt; i++ ) {
		    	ntemp[mRectInfo.ptAnimationOrder[i]-1]++;
		    }
		    
		    for ( int i = 0; i < mRectInfo.nAnimationOrderCnt; i++ ) {
		    	
		    	// Stops once a badge would extend below the object's height. For a 100 px tall
		    	// object, 30 px badges and 11 px gap (step 41), the third badge needs 112 > 100,
		    	// so slot two is redrawn with the "more" image and the loop ends.
		    	if ( ( (i+1) * nBarY - nMargine ) > ( mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y ) ) {
		    		
		    		canvas.drawBitmap ( AnimtionAdd, nBarX, mRectInfo.startRangePoint.y + (i-1) * nBarY, null );
		    		canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i-1]), AnimtionNormal.getWidth()/2 + nBarX, mRectInfo.startRangePoint.y + (i-1) * nBarY + AnimtionNormal.getHeight()/2+rMargine, textPaint);
		    		break;
		    	}
		    	
		    	// Order numbers used by more than one shape get the "more" image; unique ones get
		    	// the normal badge.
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
	
	
	// 비디오 객체의 9방향에 있는 indicator 중 네 모서리의 Indicator 를 그린다.
	private void drawVideoIndicator(Canvas canvas, Resources resources, Point[] tempPoint)
	{
		Bitmap ctrlBitmap1 		= BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
		Bitmap ctrlBitmap2 		= BitmapFactory.decodeResource(resources, mRectInfo.edgeImagePress);
		
		int half_x = mRectInfo.iconSize.x / 2;
		int half_y = mRectInfo.iconSize.y / 2;

		// ojbect move이거나 object 조절하고 있을 때는 follower가 pressed 상태임을 보여줘야 함
		if (mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4 || mRectInfo.mIsMove) {
			canvas.drawBitmap(ctrlBitmap2, tempPoint[1].x - half_x,	tempPoint[1].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap2, tempPoint[2].x - half_x,	tempPoint[2].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap2, tempPoint[3].x - half_x,	tempPoint[3].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap2, tempPoint[4].x - half_x,	tempPoint[4].y - half_y, null);
		} else {
			canvas.drawBitmap(ctrlBitmap1, tempPoint[1].x - half_x,	tempPoint[1].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap1, tempPoint[2].x - half_x,	tempPoint[2].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap1, tempPoint[3].x - half_x,	tempPoint[3].y - half_y, null);
			canvas.drawBitmap(ctrlBitmap1, tempPoint[4].x - half_x,	tempPoint[4].y - half_y, null);
		}

		ctrlBitmap1.recycle();
		ctrlBitmap2.recycle();
	}
	
	// 비디오 오브젝트의 사이즈가 작아질 경우. 가변적으로 기능 속성을 적용.
	public void drawResizeVideoMidRcIndicator(Canvas canvas, Bitmap bitamp, Resources resources, Point[] tempPoint) {
		Rect rcVideo = new Rect();
		// Width and height are taken from corner 1 to corner 3, so they are the unrotated extents
		// only when the object is not rotated.
		rcVideo.set(tempPoint[1].x, tempPoint[1].y, tempPoint[3].x, tempPoint[3].y);
		int	nVideoWidth	 = rcVideo.width();
		int	nVideoHeight = rcVideo.height();
		
		Bitmap	ctrlBitmap1 = BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
		Bitmap	midBitmap1 = BitmapFactory.decodeResource(resources, mRectInfo.midImageNormal);

		int		nMaxWidth = (ctrlBitmap1.getWidth()+midBitmap1.getWidth())/2;;
		int		nMaxHeight = (ctrlBitmap1.getHeight()+midBitmap1.getHeight())/2;;

		ctrlBitmap1.recycle();
		midBitmap1.recycle();
		
		// half_x and half_y come from the bitmap passed in, which the caller may have rotated, so
		// the centring matches that image.
		int half_x = bitamp.getWidth() / 2;
		int half_y = bitamp.getHeight() / 2;

		if(rcVideo != null ){
			if(nVideoWidth <= nMaxWidth && nVideoHeight <= nMaxHeight){					// 좌, 우, 상, 하 영역 모두 그리지 않음
				;	//..do nothing.
			} else if(nVideoWidth <= nMaxWidth){										// 상, 하 영역만 그림
				canvas.drawBitmap(bitamp, tempPoint[6].x - half_x,	tempPoint[6].y - half_y, null);
				canvas.drawBitmap(bitamp, tempPoint[8].x - half_x,	tempPoint[8].y - half_y, null);
			} else if (nVideoHeight <= nMaxHeight) {									// 좌, 우 영역만 그림
				canvas.drawBitmap(bitamp, tempPoint[5].x - half_x,	tempPoint[5].y - half_y, null);
				canvas.drawBitmap(bitamp, tempPoint[7].x - half_x,	tempPoint[7].y - half_y, null);
			} else {	// 좌, 우, 상, 하 영역 모두 그림.
				canvas.drawBitmap(bitamp, tempPoint[5].x - half_x,	tempPoint[5].y - half_y, null);
				canvas.drawBitmap(bitamp, tempPoint[6].x - half_x,	tempPoint[6].y - half_y, null);
				canvas.drawBitmap(bitamp, tempPoint[7].x - half_x,	tempPoint[7].y - half_y, null);
				canvas.drawBitmap(bitamp, tempPoint[8].x - half_x,	tempPoint[8].y - half_y, null);
			}
		} else {// 좌, 우, 상, 하 영역 모두 그림. ( rcVideo == null )
			canvas.drawBitmap(bitamp, tempPoint[5].x - half_x,	tempPoint[5].y - half_y, null);
			canvas.drawBitmap(bitamp, tempPoint[6].x - half_x,	tempPoint[6].y - half_y, null);
			canvas.drawBitmap(bitamp, tempPoint[7].x - half_x,	tempPoint[7].y - half_y, null);
			canvas.drawBitmap(bitamp, tempPoint[8].x - half_x,	tempPoint[8].y - half_y, null);
		}
	}

	
	//_______________________________________________________________  비 디 오   O L E
	// 비디오 객체 가운데에 play 버튼을 그리고, 그 영역을 rcVideoPlayBtn 에 보관한다.
	private void drawVideoPlayBtn(Canvas canvas, Resources resources, Point[] tempPoint) {
		
		Bitmap	oPlayBitmap 		= BitmapFactory.decodeResource(resources, R.drawable.btn_play_normal);
		Bitmap	oPlayPressedBitmap 	= BitmapFactory.decodeResource(resources, R.drawable.btn_play_pressed);
		Rect	rcVideo = new Rect();
		int x1, x2, y1, y2;
		x1 = ( tempPoint[1].x > tempPoint[3].x )? tempPoint[3].x: tempPoint[1].x;
		x2 = ( tempPoint[1].x > tempPoint[3].x )? tempPoint[1].x: tempPoint[3].x;
		y1 = ( tempPoint[1].y > tempPoint[3].y )? tempPoint[3].y: tempPoint[1].y;
		y2 = ( tempPoint[1].y > tempPoint[3].y )? tempPoint[1].y: tempPoint[3].y;
		rcVideo.set( x1, y1, x2, y2 );
        double btnPlayNomarMaxLength = oPlayBitmap.getWidth();
        
		double btnVideoMaxWidth = 0;
        double btnVideoMaxHeight = 0;
        double nVideoWidth 	= 0;
        double nVideoHeight = 0;
        double btnPlayNomarWidth = oPlayBitmap.getWidth();
        double btnPlayPnormalHeight = oPlayBitmap.getHeight();

		try{
            // Integer division of the absolute differences: a rotation handle straight above the
            // top-mid point gives a zero denominator and throws, sending control to the catch
            // block.
            double rad = Math.abs( tempPoint[9].y - tempPoint[5].y )/Math.abs( tempPoint[9].x - tempPoint[5].x );	//..정수 기울기 (가로 차이가 0이면 ArithmeticException)
            // Above 1, the object's two edge spans are assigned the other way round, and the
            // required button size becomes its diagonal so the button still fits when tilted.
            if( rad > 1 ){	//..약 45도 이상 기울어진 경우
            	btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
                btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );
            } else {
                btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
                btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );                
            }
            btnPlayNomarWidth = Math.sqrt( Math.pow( oPlayBitmap.getWidth(),2 ) + Math.pow( oPlayBitmap.getHeight(), 2 ) );
            btnPlayPnormalHeight = btnPlayNomarWidth;
		} catch( ArithmeticException e ){	
            // Zero horizontal difference: the spans between handles 5 and 7 and between 8 and 6
            // are compared with the button's plain width and height.
            btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
            btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );
			//..divide by zero 의 경우라면..			
            btnPlayNomarWidth = (double)oPlayBitmap.getWidth();
            btnPlayPnormalHeight = (double)oPlayBitmap.getHeight();
		}
        
		// An empty rect rather than null is stored so getVideoPlayBtnRc callers can test
		// containment without a null check.
		if( btnVideoMaxWidth < btnPlayNomarWidth )
			rcVideoPlayBtn = new Rect( 0, 0, 0, 0 );								//..그려지지 않는 영역이다.
		else if ( btnVideoMaxHeight < btnPlayPnormalHeight )					//..play 버튼이 넘치면..
			rcVideoPlayBtn = new Rect( 0, 0, 0, 0 );								//..그려지지 않는 영역이다.
		else {
			// 실제 play 버튼 그린다. 가운데 정렬.
	        int	nPosX 	= ((x2-x1)/2 +x1)-oPlayBitmap.getWidth()/2;
	        // Centred on the normalised box: x1 100, x2 300 and a 60 px button give nPosX 170.
	        int	nPosY 	= ((y2-y1)/2 +y1)-oPlayBitmap.getHeight()/2;
	        canvas.drawBitmap( oPlayBitmap, nPosX, nPosY, null );
	        if( rcVideoPlayBtn == null )
	        	rcVideoPlayBtn = new Rect();
			rcVideoPlayBtn.set( nPosX, nPosY, oPlayBitmap.getWidth()+nPosX, oPlayBitmap.getHeight()+nPosY );
	        oPlayBitmap.recycle();				//..nor play btn.
	        oPlayPressedBitmap.recycle();		//..pre play btn.
		}
	}
	
	// Control points: 1 left-top, 2 right-top, 3 right-bottom, 4 left-bottom,
	// 5 top-mid, 6 right-mid, 7 bottom-mid, 8 left-mid, 9 rotation handle.
	private void drawBaseRectAngle(Canvas canvas, Resources resources)
	{
		
		// Draws the selection frame and all handles of a single rectangular object from
		// mRectInfo.ptControls, which setRectangleObjectInfo already rotated. It then adds the
		// rotation guide, smart guides, adjust handles and animation-order badges. The fill paint
		// has alpha 0, so only the border lines are visible.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL );
		paint.setARGB(0, 119, 181, 240);
		
		
		Point []p = mRectInfo.ptControls;
		Path path = new Path();
		path.setFillType(Path.FillType.WINDING);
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
		// Edges within 15 degrees of horizontal, but not exactly level, get a 2 px stroke on the
		// top and bottom edges. Near-vertical angles widen the side edges instead. At 10 degrees
		// the top and bottom are 2 px; at 0, 90 or 180 every edge stays 1 px.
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
		
		// In view mode a video object shows only its indicator handles and play button, then
		// returns before the editing handles.
		if(m_oViewer.getViewMode() == 1 && m_oViewer.getDocExtensionType() != 6)
		{
			borderPaint = null;
			if(this.mObjectInfo.mObjectType == 16)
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
				
				return;
			}
		}
		
		if(this.isControllerVisible())
		{
			// rotation line
			if(this.mRectInfo.bRotationEnabled != 0)
			{
				// The rotation stem runs from the top-mid point (5) to the rotation handle (9).
				borderPaint.setColor( 0xFF878787 );
				canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, borderPaint);
			}
			// guide line while rotating at multiples of 10 or 45 degrees
			if(this.mRectInfo.bRotationEnabled != 0)
			{

				// While the rotation handle is held (9) and the angle is a multiple of 10 or 45, a
				// dashed guide is drawn through the object's vertical axis. A range
				// (100,100)-(300,200) at 0 degrees gives a line from (200,100) to (200,320); at
				// other angles the far point is rotated about the centre first.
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
					PointF ptPointF = new PointF((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2
							, mRectInfo.endRangePoint.y + 120);
					if(this.mRectInfo.rotateAngle != 0)
					{
						PointF centerPointF = new PointF(ptPointF.x , (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2 );
						ptPointF = getRotatePoint(ptPointF, centerPointF, this.mRectInfo.rotateAngle);
					}
					
					// Adding 0.5 before truncating rounds to the nearest pixel for the positive
					// coordinates expected here.
					canvas.drawLine( p[5].x, p[5].y, (int)(ptPointF.x + 0.5), (int)(ptPointF.y + 0.5), guidesPaint);
				}
				
			}
			

			
			int half_x = mRectInfo.iconSize.x / 2;
			int half_y = mRectInfo.iconSize.y / 2;
			
			// outLimitWidth and outLimitHeight add up the corner and middle handle sizes. Middle
			// handles are drawn only if the object's range reaches that sum in crop mode, or half
			// of it otherwise. A 40 px corner and 30 px middle need a width of 70 or 35.
			int outLimitWidth = 0;
			int outLimitHeight = 0;
			// Image mask (crop) mode uses separate bracket bitmaps for each corner, turned with
			// the object so they keep pointing outward.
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
	                
	                // Half of the left-top bitmap centres all four crop corners, so the four
	                // bitmaps are taken to share a size.
	                int crop_half_x = left_top_pressBitmap.getWidth()/ 2;
	                int crop_half_y = left_top_pressBitmap.getHeight()/ 2;
	                
	                
	                outLimitWidth = left_top_pressBitmap.getWidth();
	                outLimitHeight = left_top_pressBitmap.getHeight();
	                
	                canvas.drawBitmap(left_top_pressBitmap, p[1].x - crop_half_x, p[1].y - crop_half_y, null); 
	                canvas.drawBitmap(right_top_pressBitmap, p[2].x - crop_half_x, p[2].y - crop_half_y, null); 
	                canvas.drawBitmap(right_bottom_pressBitmap, p[3].x - crop_half_x, p[3].y - crop_half_y, null); 
	                canvas.drawBitmap(left_bottom_pressBitmap, p[4].x - crop_half_x, p[4].y - crop_half_y, null); 
	                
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
			
			// Video objects use drawVideoIndicator and drawResizeVideoMidRcIndicator plus the play
			// button instead of the generic middle handles.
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
	                    
	                    // The horizontal offset comes from the left-mid width and the vertical
	                    // from the top-mid height, and both are applied to all four crop middles.
	                    int crop_half_x = left_mid_pressBitmap.getWidth()/ 2;
	                    int crop_half_y = top_mid_pressBitmap.getHeight()/ 2;
	                    
	                    outLimitWidth += left_mid_pressBitmap.getWidth();
	                    outLimitHeight += top_mid_pressBitmap.getHeight();
	                    
	                    // Compares the unrotated range size, so a rotated object is measured along
	                    // its own axes.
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
	                    // Outside crop mode only half of the summed sizes is required before the
	                    // middle handles appear.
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
			
			// Records the rotation handle bounds, sized like a corner icon, for
			// getRotationHandleRectIfPossible. When rotation is disabled the rect is left as it
			// was, and SetInit does not reset it.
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
				
				this.mRectInfo.rotationHandleRect.set( p[9].x - half_x
            										 , p[9].y - half_y
            										 , p[9].x + half_x
            										 , p[9].y + half_y );

			}
			
			// Smart guides are dashed alignment lines between engine-supplied point pairs, up to
			// the six slots copied in setRectangleObjectInfo.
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
		    	// Adjust handles turn with the object; half_x and half_y are then reused for the
		    	// adjust bitmap's size, so the rotation handle code above must run first.
		    	Bitmap adjustImageBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.adjustImageNormal);
		    	Bitmap adjustImageBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.adjustImagePress);
				
				if(this.mRectInfo.rotateAngle != 0)
				{
					adjustImageBitmap1 = rotate(adjustImageBitmap1, this.mRectInfo.rotateAngle);
					adjustImageBitmap2 = rotate(adjustImageBitmap2, this.mRectInfo.rotateAngle);
				}
				half_x = adjustImageBitmap1.getWidth() / 2;
	            half_y = adjustImageBitmap1.getHeight() / 2;
		    	
		    	for(int i =0; i<mRectInfo.nAdjustHandleCnt; i++)
		    	{
		            // Any selected adjust handle (10..20) draws all of them pressed.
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
		    	// Same badge layout and overflow rule as in drawBaseLine: a column left of the
		    	// object, a "more" image for duplicated order numbers and at most as many slots as
		    	// fit the object's height.
		    	Bitmap AnimationOrderBitmap1 = BitmapFactory.decodeResource(resources, this.mRectInfo.AnimtionOrderNomal);
		    	Bitmap AnimationOrderBitmap2 = BitmapFactory.decodeResource(resources, this.mRectInfo.AnimtionOrderAdd);
		    	Paint paint1 = new Paint();
		    	int n, i;
		    	int temp[] = new int[10];
		    	int m = (int)Utils.dipToPx(mView.getContext(), 11);
		    	int x = this.mRectInfo.startRangePoint.x - ((int)Utils.dipToPx(mView.getContext(), 12.5f)) - AnimationOrderBitmap1.getWidth();
		    	int y =  m + AnimationOrderBitmap1.getHeight();
		    	int j = (int)Utils.dipToPx(mView.getContext(), 12);
		    	Rect rt = new Rect(); 
		    	paint1.setTextSize(j);
		    	paint1.setTextAlign(Paint.Align.CENTER);
		    	paint1.setColor(0xFF282828);
		    	
		    	paint1.getTextBounds("1234567890", 0, 1, rt);
		    	int z = (rt.bottom - rt.top)/2;
		    	
		    	for(n = 0; n < this.mRectInfo.nAnimationOrderCnt; n++ )
		    	{
		    		// temp counts uses of each order number, which must lie in 1..10 to index the
		    		// 10-slot array.
		    		temp[this.mRectInfo.ptAnimationOrder[n]-1] += 1;
		    	}
		    	
		    	for(i = 0; i < this.mRectInfo.nAnimationOrderCnt; i++)
		    	{
		    		// Once slot i would end below the object, slot i-1 is redrawn with the "more"
		    		// image and drawing stops.
		    		if( ((i+1) * y - m) > (this.mRectInfo.endRangePoint.y - this.mRectInfo.startRangePoint.y) )
		    		{
		    			canvas.drawBitmap(AnimationOrderBitmap2, x, this.mRectInfo.startRangePoint.y + y*(i-1), null); 
		    			canvas.drawText(Integer.toString(this.mRectInfo.ptAnimationOrder[i-1]), AnimationOrderBitmap1.getWidth()/2 + x, this.mRectInfo.startRangePoint.y + y*(i-1) + AnimationOrderBitmap1.getHeight()/2 + z, paint1);
		    			break;
		    		}
		    		 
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
	
	///////////////////////////////////////////////////////////////////////////
	// TextMark Draw 함수
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Object 의 영역, 컨트롤 포인트, 스마트 가이드, 조정점, 애니메이션 순서를 그려주는 기본 함수
	 * 컨트롤 포인트 인덱스: 1~4 모서리, 5~8 중간, 9 회전
	 * @param canvas	Canvas 정보
	 * @param resources Resources 정보
 	 */
	private void drawBaseInfraPen( Canvas canvas, Resources resources )
	{
		// Unlike drawBaseRectAngle, every border stays 1 px whatever the angle and there is no
		// crop-mode variant. The four middle handles are left out entirely when mDocType is 5.
		Paint area = new Paint();
		area.setStyle(Paint.Style.FILL);
		area.setARGB(0, 119, 181, 240);

		Point[] points = mRectInfo.ptControls;

		Path AreaPath = new Path();
		AreaPath.setFillType(Path.FillType.WINDING);
		AreaPath.moveTo(points[1].x , points[1].y );
		AreaPath.lineTo(points[2].x , points[2].y );
		AreaPath.lineTo(points[3].x , points[3].y );
		AreaPath.lineTo(points[4].x , points[4].y );
		AreaPath.lineTo(points[1].x , points[1].y );
		AreaPath.close();
		canvas.drawPath(AreaPath, area);

		Paint line = new Paint();
		line.setColor( 0xff1b80c7 );


		int strokeHori = 1;
		int strokeVert = 1;

		line.setStrokeWidth(strokeHori);
		canvas.drawLine( points[1].x	, points[1].y, points[2].x, points[2].y, line ); 
		canvas.drawLine( points[3].x	, points[3].y, points[4].x, points[4].y, line ); 
		line.setStrokeWidth(strokeVert);
		canvas.drawLine( points[2].x	, points[2].y, points[3].x, points[3].y, line ); 
		canvas.drawLine( points[4].x	, points[4].y, points[1].x, points[1].y, line ); 
		
		// 회전 가이드 라인
		if(mRectInfo.bRotationEnabled != 0)
		{
			// The rotation stem here uses its own colour, distinct from the rectangle path's grey.
			line.setColor( 0xff5a767c );
			canvas.drawLine( points[5].x , points[5].y, points[9].x, points[9].y, line );
		}

		//코너 컨트롤 포인트 그리기 (좌상, 우상, 하좌, 하우, - 안타잇 이미지 피봇)
		int half_x = mRectInfo.iconSize.x / 2;
		int half_y = mRectInfo.iconSize.y / 2;
		Bitmap edgeBitmap_normal    = BitmapFactory.decodeResource( resources, mRectInfo.edgeImageNormal );
		Bitmap edgeBitmap_press		= BitmapFactory.decodeResource( resources, mRectInfo.edgeImagePress );
		
		// The limit adds corner and middle bitmap sizes; a middle pair is drawn only when the
		// range side reaches half of it.
		int nLimitWidth = 0;	// 그려줄지 말지 한계점 
		int nLimitHeight = 0;	
		
		nLimitWidth  += edgeBitmap_normal.getWidth();
		nLimitHeight += edgeBitmap_normal.getHeight();

		// 모서리 포인트가 선택되었거나 이동 중이면 눌린 이미지로 그림
		if( (mObjectInfo.mSelectedImage >= 1 && 
		     mObjectInfo.mSelectedImage <= 4) || mRectInfo.mIsMove )
		{
			canvas.drawBitmap( edgeBitmap_press	, points[1].x - half_x	, points[1].y - half_y, null );
			canvas.drawBitmap( edgeBitmap_press	, points[2].x - half_x	, points[2].y - half_y, null );
			canvas.drawBitmap( edgeBitmap_press	, points[3].x - half_x	, points[3].y - half_y, null );
			canvas.drawBitmap( edgeBitmap_press	, points[4].x - half_x	, points[4].y - half_y, null );
		}
		else
		{
			canvas.drawBitmap( edgeBitmap_normal, points[1].x - half_x	, points[1].y - half_y, null );
			canvas.drawBitmap( edgeBitmap_normal, points[2].x - half_x	, points[2].y - half_y, null );					
			canvas.drawBitmap( edgeBitmap_normal, points[3].x - half_x	, points[3].y - half_y, null );
			canvas.drawBitmap( edgeBitmap_normal, points[4].x - half_x	, points[4].y - half_y, null );
		}
		edgeBitmap_normal.recycle();
		edgeBitmap_press.recycle();
			
		// 회전 이미지
		if(mRectInfo.bRotationEnabled != 0)
		{
			if(mObjectInfo.mSelectedImage == 9)
			{
				Bitmap rotateImg = BitmapFactory.decodeResource( resources, mRectInfo.rotateImagePress ); 
				canvas.drawBitmap( rotateImg, points[9].x - half_x, points[9].y - half_y, null );
				rotateImg.recycle();
			}
			else
			{
				Bitmap rotateImg = BitmapFactory.decodeResource( resources, mRectInfo.rotateImageNormal );
				canvas.drawBitmap( rotateImg, points[9].x - half_x, points[9].y - half_y, null );
				rotateImg.recycle();
			}
		}
		

		//중간 컨트롤 포인트 그리기 ( _H_L, _W_H, _H_R, _W_L - 기본이미지 피봇)
		int half_x2 = 0;
		int half_y2 = 0;
		Bitmap midBitmap_normal = BitmapFactory.decodeResource( resources, mRectInfo.midImageNormal );
		if(mRectInfo.rotateAngle != 0)
			midBitmap_normal = rotate(midBitmap_normal, mRectInfo.rotateAngle);
	
		Bitmap midBitmap_press = BitmapFactory.decodeResource( resources, mRectInfo.midImagePress );
		if(mRectInfo.rotateAngle != 0)
			midBitmap_press  = rotate(midBitmap_press, mRectInfo.rotateAngle);

		half_x2 =  midBitmap_normal.getWidth() / 2;
		half_y2 = midBitmap_normal.getHeight() / 2;
		
		nLimitWidth += midBitmap_normal.getWidth();
		nLimitHeight += midBitmap_normal.getHeight();
		
		// mDocType 5 drops the four middle handles while keeping corners, rotation handle and
		// guides.
		if( mDocType != 5 )
		{
			// 중간 포인트가 선택되었거나 이동 중이면 눌린 이미지로 그림
			if( (mObjectInfo.mSelectedImage >= 5 && 
				 mObjectInfo.mSelectedImage <= 8) || mRectInfo.mIsMove )
			{
				// 이미지 그려줄 한계점 이상으로 왔을떄만 그려줌 
				if(mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x >= nLimitWidth/2)	
				{
					canvas.drawBitmap( midBitmap_press	, points[5].x - half_x2, points[5].y - half_y2, null );
					canvas.drawBitmap( midBitmap_press	, points[7].x - half_x2, points[7].y - half_y2, null );
				}		
				if(mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y >= nLimitHeight/2)
				{
					canvas.drawBitmap( midBitmap_press	, points[6].x - half_x2, points[6].y - half_y2, null );
					canvas.drawBitmap( midBitmap_press	, points[8].x - half_x2, points[8].y - half_y2, null );	
				}
			}
			else
			{
				// 이미지 그려줄 한계점 이상으로 왔을떄만 그려줌 
				if(mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x >= nLimitWidth/2)	
				{
					canvas.drawBitmap( midBitmap_normal	, points[5].x - half_x2, points[5].y - half_y2, null );
					canvas.drawBitmap( midBitmap_normal	, points[7].x - half_x2, points[7].y - half_y2, null );
				}				
					
				if(mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y >= nLimitHeight/2)
				{
					canvas.drawBitmap( midBitmap_normal	, points[6].x - half_x2, points[6].y - half_y2, null );
					canvas.drawBitmap( midBitmap_normal	, points[8].x - half_x2, points[8].y - half_y2, null );
				}
			}
		}

		midBitmap_normal.recycle();
		midBitmap_press.recycle();
		
		//SmartGuide그리기
		if(mRectInfo.nSmartGuidesCnt > 0)
		{
			Paint paint = new Paint();
			DashPathEffect dashPath = new DashPathEffect(new float[]{4, 2}, 1);
			paint.setPathEffect(dashPath);
			paint.setARGB(255, 208, 138, 120);
			paint.setStyle(Paint.Style.FILL);//선의 모양을 결정한다.
			paint.setStrokeWidth(1);//선의 두께를 결정한다.
			paint.setAntiAlias(false); //안티앨리어싱을 사용하지 않는다.

			for(int i=0; i < mRectInfo.nSmartGuidesCnt; i++)
			{
				canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y, mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y, paint);
			}
		}
		
		//조정점 추가
		if(mRectInfo.nAdjustHandleCnt > 0)
		{
			Bitmap adjustBitmapNomal = BitmapFactory.decodeResource( resources, mRectInfo.adjustImageNormal );
			Bitmap adjustBitmapPressed = BitmapFactory.decodeResource( resources, mRectInfo.adjustImagePress );		
			
			if(mRectInfo.rotateAngle != 0)
			{
				adjustBitmapNomal = rotate(adjustBitmapNomal, mRectInfo.rotateAngle);
				adjustBitmapPressed = rotate(adjustBitmapPressed, mRectInfo.rotateAngle);
			}
			
			half_x = adjustBitmapNomal.getWidth() / 2;
			half_y = adjustBitmapNomal.getHeight() / 2;
			
			for(int i=0; i < mRectInfo.nAdjustHandleCnt; i++)
			{
				if( mObjectInfo.mSelectedImage >= 10 && 
					mObjectInfo.mSelectedImage <= 20) 
				{
					canvas.drawBitmap( adjustBitmapPressed, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null );
				}
				else
				{
					canvas.drawBitmap( adjustBitmapNomal, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null );
				}
			}
			
			adjustBitmapNomal.recycle();
		}		
		
		//애니메이션 순서    
		if(mRectInfo.nAnimationOrderCnt > 0)
		{
			Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource( resources, mRectInfo.AnimtionOrderNomal ); 
			Bitmap AnimtionAddBitmap = BitmapFactory.decodeResource( resources, mRectInfo.AnimtionOrderAdd );    
			Paint mTextPaint = new Paint();
			int ntemp[] = new int[10];    
			int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);   // bar 간 간격
			int nBarX = mRectInfo.startRangePoint.x-(int)Utils.dipToPx(mView.getContext(), 12.5f)-AnimtionNormalBitmap.getWidth();   // bar X좌표
			int nBarY = AnimtionNormalBitmap.getHeight()+nMargine;                                           // bar 세로 길이 + 간격
			int nText = (int)Utils.dipToPx(mView.getContext(), 12f);
			Rect rt = new Rect();
			mTextPaint.setTextSize(nText);
			mTextPaint.setTextAlign(Paint.Align.CENTER) ;
			mTextPaint.setColor(0xff282828);
			mTextPaint.getTextBounds("1234567890", 0, 1, rt);
			int rMargine = (rt.bottom-rt.top)/2;

			for(int i=0; i< mRectInfo.nAnimationOrderCnt;i++)
			{
				// Counts each order number (1..10) so duplicates can be shown with the "more"
				// badge below.
				ntemp[mRectInfo.ptAnimationOrder[i]-1]++;
			}

			for(int i=0; i< mRectInfo.nAnimationOrderCnt;i++)
			{
				if((i+1)*nBarY - nMargine > mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y)              // 단위 길이가 객체 Rect 보다 큰지 체크
				{
					canvas.drawBitmap( AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(i-1)*nBarY, null );   // +메세지를 해야되는 시점.(아래쪽에 추가해야할것)
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i-1]), AnimtionNormalBitmap.getWidth()/2+nBarX,
							mRectInfo.startRangePoint.y+(i-1)*nBarY+AnimtionNormalBitmap.getHeight()/2+rMargine, mTextPaint);
					break;    
				}

				if(ntemp[mRectInfo.ptAnimationOrder[i]-1] > 1)     
				{ 
					canvas.drawBitmap( AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+nBarY*i, null ); 
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), AnimtionNormalBitmap.getWidth()/2+nBarX, mRectInfo.startRangePoint.y+nBarY*i+AnimtionNormalBitmap.getHeight()/2+rMargine, mTextPaint);    
				}else if(ntemp[mRectInfo.ptAnimationOrder[i]-1] == 1)
				{    
					canvas.drawBitmap( AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y+nBarY*i, null );
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), AnimtionNormalBitmap.getWidth()/2+nBarX, mRectInfo.startRangePoint.y+nBarY*i+AnimtionNormalBitmap.getHeight()/2+rMargine, mTextPaint);
				}
			}

			AnimtionNormalBitmap.recycle();
			AnimtionAddBitmap.recycle();
		}
	
	}
	/**
	 * Object 의 TextMark를 그려주는 기본 함수
	 * @param canvas	Canvas 정보
	 * @param resources Resources 정보
	 * @param src		src Bitmap 정보
	 */
	private void drawBaseTextMark(Canvas canvas, Resources resources, Bitmap src)
	{		
		/* 선택된 텍스트 영역을 canvas 범위 안으로 잘라서 색반전하여 그린다. */
		Paint 		bmppaint = new Paint();
		// Highlights the selection by copying each marked rect out of the page bitmap and
		// redrawing it colour-inverted, then draws the start and end handles. The matrix maps each
		// RGB channel c to 255 minus c and leaves alpha alone, so (0,128,255) becomes (255,127,0).
		ColorMatrix matrix   = new ColorMatrix
		(  	new float[] {
				-1,  0,  0,  0,  255,
				0, -1,  0,  0,  255,
				0,  0, -1,  0,  255,
				0,  0,  0,  1,  0,          	  
		} );
		bmppaint.setColorFilter( new ColorMatrixColorFilter(matrix) );

		
		// Rects are stored flat, four shorts each. They are clamped to the canvas so createBitmap
		// stays in bounds, which holds only if src is at least canvas-sized.
		for(int i=0; i< mTextInfo.nTextRectCount; i++)
		{
			short l = mTextInfo.mTextRectInfos[(i*4)+0];
			short t = mTextInfo.mTextRectInfos[(i*4)+1];
			short r = mTextInfo.mTextRectInfos[(i*4)+2];
			short b = mTextInfo.mTextRectInfos[(i*4)+3];	

			if(l < 0) l = 0;
			if(t < 0) t = 0;
			if(r > canvas.getWidth()) r = (short)canvas.getWidth();
			if(b > canvas.getHeight()) b = (short)canvas.getHeight();				
			
			// Rects that end up empty after clamping are skipped, since createBitmap rejects zero
			// or negative sizes.
			if(r-l > 0 && b-t > 0)
			{
				Bitmap tempbmp = Bitmap.createBitmap( src, l, t, r-l, b-t);
				canvas.drawBitmap( tempbmp, l, t, bmppaint ); 
			}					
		}

		// start bar 는 시작 rect 의 left 값을 기준으로 삼는다. view 밖으로 나가면 이미지를 좌우 반전해서 그린다.
		if(mTextInfo.mIsDrawBar) 
		{	
			// While either handle is dragged (1 or 2), both handles show their pressed images.
			if(mObjectInfo.mSelectedImage == 1 || 
				mObjectInfo.mSelectedImage == 2)
			{
				Bitmap selecttopBitmap	= BitmapFactory.decodeResource( resources, mTextInfo.startPressedId );
				Bitmap selectbtmBitmap 	= BitmapFactory.decodeResource( resources, mTextInfo.endPressedId );			

				// A start handle at or left of the view's left edge is mirrored and drawn one
				// width further right, so it points into the view. Left -10 and width 40 draw the
				// flipped image from x 30.
				if(mTextInfo.startImageRect.left > mView.getLeft())
					canvas.drawBitmap( selecttopBitmap, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
				else
				{
					Matrix matrix2 = new Matrix();
					matrix2.preScale(-1, 1);
					Bitmap bitmap_reverse = Bitmap.createBitmap(selecttopBitmap, 0, 0, selecttopBitmap.getWidth(), selecttopBitmap.getHeight(), matrix2, false);	            	
					canvas.drawBitmap( bitmap_reverse, mTextInfo.startImageRect.left+bitmap_reverse.getWidth(), mTextInfo.startImageRect.top, null);
					bitmap_reverse.recycle();
				}

				// An end handle that would reach the view's right edge is mirrored and drawn one
				// width further left, the same way as the start handle.
				if((mTextInfo.endImageRect.left + selectbtmBitmap.getWidth()) < mView.getRight())
					canvas.drawBitmap( selectbtmBitmap, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
				else
				{
					Matrix matrix2 = new Matrix();
					matrix2.preScale(-1, 1);
					Bitmap bitmap_reverse = Bitmap.createBitmap(selectbtmBitmap, 0, 0, selectbtmBitmap.getWidth(), selectbtmBitmap.getHeight(), matrix2, false);
					canvas.drawBitmap( bitmap_reverse, mTextInfo.endImageRect.left-bitmap_reverse.getWidth(), mTextInfo.endImageRect.top, null);	                	
					bitmap_reverse.recycle();
				}
				selecttopBitmap.recycle();
				selectbtmBitmap.recycle();	
			}
			else
			{
				Bitmap normaltopBitmap	= BitmapFactory.decodeResource( resources, mTextInfo.startNormalId );
				Bitmap normalbtmBitmap 	= BitmapFactory.decodeResource( resources, mTextInfo.endNormalId );	

				if(mTextInfo.startImageRect.left > mView.getLeft())
					canvas.drawBitmap( normaltopBitmap, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
				else
				{
					Matrix matrix2 = new Matrix();
					matrix2.preScale(-1, 1);
					Bitmap bitmap_reverse = Bitmap.createBitmap(normaltopBitmap, 0, 0, normaltopBitmap.getWidth(), normaltopBitmap.getHeight(), matrix2, false);	            	
					canvas.drawBitmap( bitmap_reverse, mTextInfo.startImageRect.left+bitmap_reverse.getWidth(), mTextInfo.startImageRect.top, null);
					bitmap_reverse.recycle();
				}

				if((mTextInfo.endImageRect.left + normalbtmBitmap.getWidth()) < mView.getRight())
					canvas.drawBitmap( normalbtmBitmap, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
				else
				{
					Matrix matrix2 = new Matrix();
					matrix2.preScale(-1, 1);
					Bitmap bitmap_reverse = Bitmap.createBitmap(normalbtmBitmap, 0, 0, normalbtmBitmap.getWidth(), normalbtmBitmap.getHeight(), matrix2, false);
					canvas.drawBitmap( bitmap_reverse, mTextInfo.endImageRect.left-bitmap_reverse.getWidth(), mTextInfo.endImageRect.top, null);	                	
					bitmap_reverse.recycle();
				}
				normaltopBitmap.recycle();
				normalbtmBitmap.recycle();	
			}
		}
	}
	
	/**
	 * Draws sheet selection decorations by object type: autofill or scale handles for type 1, the
	 * bordered range with its four handles for type 2, plain lines or an outline for 32, 48, 64
	 * and 80, and row-height or column-width grips for 11 and 12. Afterwards a selected handle is
	 * copied into m_nCurrentAction.
	 */
	private void drawBaseCell(Canvas canvas, Resources rs)
	{
		Bitmap imgObject = null;
		
		switch( mObjectInfo.mObjectType )
		{
			case 1:
			{
				// Type 1 handles are shown unless a formula is being edited with focus on a
				// different sheet from the one displayed.
				UxSheetEditorActivity activity = (UxSheetEditorActivity)mView.getContext();
				// no handles while a formula on another sheet is being edited
				if( activity.getCoreInterface().getCurrentSheetIndex() == activity.getFormulaSheetIndex()
					|| !activity.getFormulaEditText().isFocused() || !activity.getFormulaEditText().hasFormula() )
				{
					if(	mObjectInfo.mSelectedImage == 3 
						|| mObjectInfo.mSelectedImage == 4 )
					{
						// Either autofill flag switches both handles to the autofill image,
						// pressed when region handle 3 or 4 is held.
						if(	mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill )
						{
							imgObject = BitmapFactory.decodeResource(rs, R.drawable.touch_autofill_pressed);
						}
						else
						{
							imgObject = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_pressed);
						}
					}
					else
					{					
						if(	mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill )
						{
							imgObject = BitmapFactory.decodeResource(rs, R.drawable.touch_autofill_normal);
						}
						else
						{
							imgObject = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_normal);
						}
					}
					
					if( imgObject != null )
					{
						// A handle is hidden while a cell is in edit mode, or when its point does
						// not lie beyond both hide thresholds, such as a point at (0,0) left unset
						// by setCellObjectInfo.
						if(	mCellInfo.LTRegionPoint.x > m_nCellStartHidePos.x && mCellInfo.LTRegionPoint.y > m_nCellStartHidePos.y
							&& !activity.isEditingCell())
						{
							canvas.drawBitmap(imgObject, mCellInfo.LTRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.LTRegionPoint.y - mCellInfo.halfIconSize, null);
						}
							
						if(	mCellInfo.RBRegionPoint.x > m_nCellStartHidePos.x && mCellInfo.RBRegionPoint.y > m_nCellStartHidePos.y
							&& !activity.isEditingCell())
						{
							canvas.drawBitmap(imgObject, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
						}
						
						imgObject.recycle();
					}
				}
			}
			break;

			case 2:
			{					
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setARGB(255, 49, 114, 187);				// 선 색
				// Each edge is drawn 1 px longer at both ends so the 3 px strokes overlap at the
				// corners instead of leaving notches.
				paint.setStrokeWidth(3.0f);	
								
				// edge at start y
				canvas.drawLine(mCellInfo.startSelectPoint.x - 1, mCellInfo.startSelectPoint.y,
								mCellInfo.endSelectPoint.x + 1, mCellInfo.startSelectPoint.y, paint);
				// left side
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y - 1,
								mCellInfo.startSelectPoint.x, mCellInfo.endSelectPoint.y + 1, paint);
				// right side
				canvas.drawLine(mCellInfo.endSelectPoint.x, mCellInfo.startSelectPoint.y - 1,
								mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y + 1, paint);
				// edge at end y
				canvas.drawLine(mCellInfo.startSelectPoint.x - 1, mCellInfo.endSelectPoint.y,
								mCellInfo.endSelectPoint.x + 1, mCellInfo.endSelectPoint.y, paint);
								
								
				// draw rect in image
				Paint fillColor = new Paint();
				fillColor.setARGB(0, 119, 187, 240);
				fillColor.setStyle(Paint.Style.FILL);

				// The translucent fill paints the engine's marked cell rects, up to the 200
				// fetched in setCellObjectInfo.
				for(int i=0; i<mCellInfo.nCellRectCount; i++)
				{
					short nLeft    = mCellInfo.mCellRectInfos[i * 4];
					short nTop     = mCellInfo.mCellRectInfos[i * 4 + 1];
					short nRight   = mCellInfo.mCellRectInfos[i * 4 + 2];
					short nBottom  = mCellInfo.mCellRectInfos[i * 4 + 3];

					canvas.drawRect(nLeft, nTop, nRight, nBottom, fillColor);
				}
				
				// left top right bottom image
				Bitmap leftTopImage = null;		
				Bitmap rightBottomImage = null;

				Bitmap leftTopRegionImage = null;	
				Bitmap rightBottomRegionImage = null;	

				// mSelectedImage picks the pressed image: 1 presses the right handle and 2 the
				// bottom handle, 3 and 4 press one of the two region handles.
				if(mObjectInfo.mSelectedImage == 1)
				{
					leftTopImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_pressed);
					rightBottomImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_normal);
					leftTopRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_normal);
				}
				else if(mObjectInfo.mSelectedImage == 2)
				{
					leftTopImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_normal);
					rightBottomImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_pressed); 
					leftTopRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_normal);
				}
				else if(mObjectInfo.mSelectedImage == 3)
				{
					leftTopImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_normal);
					rightBottomImage = null; 
					leftTopRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_pressed);
					rightBottomRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_normal);
				}
				else if(mObjectInfo.mSelectedImage == 4)
				{
					leftTopImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_normal);
					rightBottomImage = null; 
					leftTopRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_normal);
					rightBottomRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_pressed);
				}
				else
				{
					leftTopImage = BitmapFactory.decodeResource(rs, R.drawable.touch_scale_oneway_normal);
					rightBottomImage = null; 
					leftTopRegionImage = BitmapFactory.decodeResource(rs, R.drawable.touch_selection_normal);
				}

				// The scale handles at RightPoint and BottomPoint appear only in editing view mode
				// 0; the region handles below are drawn in every mode.
				if( m_oViewer.getViewMode() == 0)
				{
					canvas.drawBitmap(leftTopImage, 
						mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
					
					// With two distinct bitmaps each is recycled after its own draw; with one, it
					// is drawn at both points and recycled once.
					if( rightBottomImage != null )
					{
						leftTopImage.recycle();
						canvas.drawBitmap(rightBottomImage, 
							mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
						rightBottomImage.recycle();
					}
					else
					{
						canvas.drawBitmap(leftTopImage, 
							mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
						leftTopImage.recycle();
					}
				}
				
				// The "left top" region image is placed at endSelectPoint and the second region
				// image at startSelectPoint.
				canvas.drawBitmap(leftTopRegionImage, 
					mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);

				if( rightBottomRegionImage != null )
				{
					leftTopRegionImage.recycle();
					canvas.drawBitmap(rightBottomRegionImage, 
						mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
					rightBottomRegionImage.recycle();
				}
				else
				{
					canvas.drawBitmap(leftTopRegionImage, 
						mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
					leftTopRegionImage.recycle();
				}
			}
			break;

			case 32:
			{
				Paint paint = new Paint();						
				paint.setARGB(77, 40, 130, 206);	// 배경 색	
				paint.setStyle(Paint.Style.FILL);
				// Stroke widths differ per type: 5 px for 32 and 64, 10 px for 48 and 7 px for the
				// 80 outline.
				paint.setStrokeWidth(5.0f);						
				paint.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, 
								mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paint); 	
			}
			break;

			case 48:
			{
				Paint paint = new Paint();
				paint.setARGB(255, 128, 0, 128);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(10.0f);						
				paint.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, 
								mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paint); 
			}
			break;

			case 64:
			{
				Paint paint = new Paint();						
				paint.setARGB(77, 192, 192, 192);	// 배경 색	
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(5.0f);						
				paint.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, 
								mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paint); 
			}
			break;

			case 80:
			{
				// outlined selection rectangle
				Paint paint = new Paint();
				paint.setARGB(77, 40, 130, 206);
				paint.setStrokeWidth(7.0f);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, 
								mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paint);
			}
			break;

			case 11:
			{
				UxSheetEditorActivity activity = (UxSheetEditorActivity)mView.getContext();
				// The row-height grip appears only when BottomPoint lies below the vertical hide
				// threshold; mSelectedImage 2 shows it pressed.
				if( mCellInfo.BottomPoint.y > m_nCellStartHidePos.y)
				{
					if(	mObjectInfo.mSelectedImage == 2 )
					{
						imgObject = BitmapFactory.decodeResource(rs, R.drawable.sheet_height_pressed);
					}
					else
					{
						imgObject = BitmapFactory.decodeResource(rs, R.drawable.sheet_height_normal);
					}
				}
				
				// For doc type 2 the engine is asked whether the current sheet is protected; if so
				// no grip is drawn and the decoded image is released first.
				if (mDocType == 2) {
					EvInterface oEngineInterface = EvInterface.getInterface();
					EV.SHEET_INFO oInfo = oEngineInterface.EV().getSheetInfo();
					oEngineInterface.IGetSheetInfo(oInfo, oEngineInterface.IGetCurrentSheetIndex());

					if (oInfo.bProtectSheet != 0) {
						// 시트 보호 되었을 경우 핸들표시 x
						if (imgObject != null)
							imgObject.recycle();
						break;
					}
				}
				
				if( imgObject != null )
				{
					// The grip's x is half of startSelectPoint.x: a start x of 80 and a 12 px half
					// icon draw it at x 28.
					canvas.drawBitmap(imgObject, 
						mCellInfo.startSelectPoint.x / 2 - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
					imgObject.recycle();
				}	
			}
			break;

			case 12:
			{
				UxSheetEditorActivity activity = (UxSheetEditorActivity)mView.getContext();
				// The column-width grip appears only when RightPoint lies right of the horizontal
				// hide threshold; mSelectedImage 1 shows it pressed.
				if( mCellInfo.RightPoint.x > m_nCellStartHidePos.x)
				{
					if(	mObjectInfo.mSelectedImage == 1 )
					{
						imgObject = BitmapFactory.decodeResource(rs, R.drawable.sheet_width_pressed);
					}
					else
					{
						imgObject = BitmapFactory.decodeResource(rs, R.drawable.sheet_width_normal);
					}
				}

				if (mDocType == 2) {
					EvInterface oEngineInterface = EvInterface.getInterface();
					EV.SHEET_INFO oInfo = oEngineInterface.EV().getSheetInfo();
					oEngineInterface.IGetSheetInfo(oInfo, oEngineInterface.IGetCurrentSheetIndex());

					if (oInfo.bProtectSheet != 0) {
						// 시트 보호 되었을 경우 핸들표시 x
						if (imgObject != null)
							imgObject.recycle();
						break;
					}
				}
				
				if( imgObject != null )
				{
					canvas.drawBitmap(imgObject, 
						mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
					imgObject.recycle();	
				}
			}
			break;
		}

		// A held handle becomes the current action so getCurrentAction reports it during the drag.
		if( mObjectInfo.mSelectedImage > 0 )
			m_nCurrentAction = mObjectInfo.mSelectedImage;
	}
	
	/**
	 * Paints the caret bar, in a different colour while its handle is touched, and the handle
	 * image from setCaretInfo's drawable ids. Nothing is drawn in view mode.
	 */
	public void drawCaret(Canvas canvas, Resources rs){
		
		if( m_oViewer.getViewMode() != 1){
	        Paint paint = new Paint();
	        if( mObjectInfo.mSelectedImage == 0){
	            paint.setARGB(255, 49, 134, 173);	
	        }else{
	            paint.setARGB(255, 156, 52, 49);	 
	        }
	        paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(mCaretInfo.barRect, paint);
			
			// Selection 1 is the value checkObjectPoint sets when the caret handle is hit.
			if( mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2 ){
				Bitmap buttonImg= BitmapFactory.decodeResource(rs, mCaretInfo.pressedId);
				canvas.drawBitmap(buttonImg, mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
				buttonImg.recycle();
			}else{
				Bitmap buttonImg= BitmapFactory.decodeResource(rs, mCaretInfo.normalId);
				canvas.drawBitmap(buttonImg, mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
				buttonImg.recycle();
			}
		}
	}
	/**
	 * Returns the stored array itself, so changes made by the caller are seen by the next draw.
	 */
	public int[] getSheetFormulaCursorRange()
	{
		if (mSheetFormulaCursorRangeInfo != null)
		return mSheetFormulaCursorRangeInfo;
		
		return null;
	}
	
	/**
	 * Places a coloured handle at the top-left of each formula range, four ints per range, with
	 * colours cycling through seven. l=100, t=100, r=180, b=140 give cx 80 and cy 40; both checks
	 * pass (120 > 47, 110 > 44), so the handle is drawn at (90,95).
	 */
	private void drawSheetFormulaCursorRange(Canvas canvas, Resources rs)
	{
		int nNativeArrIndex = 0;
		for (int i = 0; i < mSheetFormulaCursorRangeInfo.length/4; i++)
		{
			Bitmap ctrlBitmap;
			Bitmap ctrlBitmapPressed;
			// seven range colors, cycled per range
			int nFormulaIndex = (nNativeArrIndex/4)%7; 
			
			switch (nFormulaIndex)
			{
				case 0:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_01_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_01_pressed);
				}
				break;
				case 1:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_02_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_02_pressed);
				}
				break;
				case 2:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_03_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_03_pressed);
				}
				break;
				case 3:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_04_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_04_pressed);
				}
				break;
				case 4:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_05_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_05_pressed);
				}
				break;
				case 5:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_06_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_06_pressed);
				}
				break;
				case 6:
				{
					ctrlBitmap = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_07_normal);
					ctrlBitmapPressed = BitmapFactory.decodeResource(rs, R.drawable.touch_fx_07_pressed);
				}
				break;
				default:
					return;
			}
					
			int l = mSheetFormulaCursorRangeInfo[nNativeArrIndex++];
			int t = mSheetFormulaCursorRangeInfo[nNativeArrIndex++];
			int r = mSheetFormulaCursorRangeInfo[nNativeArrIndex++];
			int b = mSheetFormulaCursorRangeInfo[nNativeArrIndex++];
			
			int cx = r - l;
			int cy = b - t;
			
			int nHalfLinkSize = 0;
			// On TVDPI the handle moves a further eighth of its bitmap width up and left.
			if (TargetScreenDpi.getDensityDpi() ==  TargetScreenDpi.DPI_MODE.TVDPI)
			{					
				nHalfLinkSize = ctrlBitmap.getWidth()/8;
			}
			
			// Only the normal image is drawn; the pressed copy is decoded and recycled with it.
			if( l + cx/4 > 47 && t + cy/4 > 44 )
				canvas.drawBitmap(ctrlBitmap, l-cx/8-nHalfLinkSize, t-cy/8-nHalfLinkSize, null);
			ctrlBitmap.recycle();
			ctrlBitmapPressed.recycle();
		}
	}
    
    /**
     * Draws the error icon at the stored left/top and writes right and bottom back into the same
     * array from the bitmap size, so isPointInErrInfo tests the icon's real bounds. The array
     * needs at least four entries.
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
    	    	
    	// The icon is drawn 2 px above the stored top; the stored hit rect is not shifted to
    	// match.
    	canvas.drawBitmap( bmp, left, top-2, null );
    	bmp.recycle();
    }
    //////////////////////////////////////////////////////////////////////////////////
	// split touch point according to object base type

	public int checkObjectPoint(int x, int y, Boolean bDown)
	{
		// Hit-tests a touch against the handles of the current object kind. On touch down it
		// records the hit handle in mSelectedImage; on touch up it clears a selection. The view is
		// invalidated only when something changed, using the handle's area where one was hit. The
		// result is 1 when the caret handle is held, or in document type 2 when any handle is
		// held, and 0 otherwise.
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
	    bInvalidate = true;
	    // sDrawRect stays empty unless a cell, text or line handle was hit, so caret and rectangle
	    // changes invalidate with an empty rect.
	    switch (mObjectInfo.mBaseType )
	    {
	    case 0:
			mObjectInfo.mSelectedImage = 0;
			if (bDown) 
			{ //start
				if (mIsCaretDisplay) 
				{
					// The caret handle's touch area is its drawn rect grown by 5 px on each side.
					rect = new Rect(mCaretInfo.indicatorRect.left-5, mCaretInfo.indicatorRect.top-5, mCaretInfo.indicatorRect.right+5, mCaretInfo.indicatorRect.bottom+5);					
					if (rect.contains(x, y)) 
					{
						mObjectInfo.mSelectedImage = 1;
					}
				}
				
				// A down that misses the caret handle needs no redraw.
				if (mObjectInfo.mSelectedImage == 0) 
					{
					bInvalidate = false;
				}
			} 
			else 
			{	//up
				// An up with nothing held needs no redraw; otherwise the selection is cleared so
				// the pressed image reverts.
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
	    	// Type 2 ranges get a 25 dp touch radius and other cell types 20 dp. Each handle's box
	    	// spans that radius around its point, with right and bottom exclusive, so a 40 px
	    	// radius at (300,200) accepts x 260..339.
	    	if(mObjectInfo.mObjectType == 2){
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
				
				// Order sets priority when boxes overlap: right, then bottom, then the left-top
				// region, then the right-bottom region.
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
			// Start handle box: 40 px wide and 55 px tall, ending 5 px right of the handle's right
			// edge less barWidth and at its bottom. getTextMarkRectStartControl returns the same
			// box.
			Rect sSRect = new Rect ( mTextInfo.startImageRect.right - mTextInfo.barWidth - 35, 
										mTextInfo.startImageRect.bottom - 55,
										mTextInfo.startImageRect.right - mTextInfo.barWidth + 5,
										mTextInfo.startImageRect.bottom);
			// End handle box mirrors it from the end handle's left edge and top;
			// getTextMarkRectEndControl builds the same rect.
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
		// A line endpoint is hit within half its image size plus 5 px.
		sensitive = mLineInfo.pointImageSize / 2 + 5;
	    if ( bDown )
	    {
			// Adjust handles are tested first, but an endpoint hit below overrides them. An adjust
			// hit that misses both ends keeps its 10+i value while skipping the invalidate.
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
		// Rectangle and infra-pen hits use half the corner icon width plus 5 px. All ten adjust
		// slots are tested, then control points 1..9 only if no adjust handle matched; when boxes
		// overlap, the highest index wins.
		sensitive = mRectInfo.iconSize.x / 2 + 5;
	    if ( bDown )
	    {
	    	mObjectInfo.mSelectedImage = 0;
			for( i = 0; i < 10; i++ )
			{				
				rect = new Rect( mRectInfo.ptAdjustControls[i].x - sensitive, mRectInfo.ptAdjustControls[i].y - sensitive,
									mRectInfo.ptAdjustControls[i].x + sensitive, mRectInfo.ptAdjustControls[i].y + sensitive );		
				if( rect.contains( x, y ) )
					mObjectInfo.mSelectedImage = i+10;					
			}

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
				mObjectInfo.mSelectedImage = 0;
			}
			
			if(mObjectInfo.mSelectedImage == 0)
			{
				// A touch inside the unrotated range but on no handle starts a body move; a touch
				// outside everything needs no redraw.
				rect = new Rect( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
						mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
				
				if(rect.contains(x, y))
				{
					mRectInfo.mIsMove = true;
				}
				else
					bInvalidate = false;
			}
	    }
	    else
	    {
	    	// Touch up on a rectangle always ends a move and clears the selection, without the
	    	// checks the other kinds make.
	    	mRectInfo.mIsMove = false;
	    	mObjectInfo.mSelectedImage = 0;
	    }
	   
		break;
	}
	} 
	if(bInvalidate)
		mView.invalidate( sDrawRect );

	// Caret first: with a caret shown and its handle held, 1 is returned whatever the document
	// type.
	if ( mIsCaretDisplay && mObjectInfo.mSelectedImage == 1 )
		return 1;
	if ( m_oViewer.getDocType() == 2 && mObjectInfo.mSelectedImage != 0 )
		return 1;
	
	return 0;
	}

	/**
	 * Inclusive test against the rect grown by 5 dp on every side. With rect (100,100,200,150) and
	 * 5 dp as 10 px, x from 90 to 210 and y from 90 to 160 are accepted.
	 */
	public boolean IsInFilterRect( Rect a_FilterRect, int nX, int nY)
	{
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
	
	/**
	 * Chooses the object's bounds by type: mObjectInfo's range for 2 and 9, mRectInfo's range for
	 * the shape-like types, and the union of multi items for 31. Any other type returns false at
	 * once.
	 */
	public boolean isLongPressObjCtrl(int a_x, int a_y){
		Rect objRect = new Rect(0,0,0,0);
		boolean isLongPressed = false;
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
	/**
	 * A fling belongs to the object when the recorded touch-down lay inside its range or a handle
	 * is held. After touch up mTouchDown is (-1,-1), so only a held handle can still return true.
	 */
	public Boolean FlingObjCtrl() {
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

    /**
     * True only for cell selection types whose range contains the point; Rect.contains excludes
     * the right and bottom edges.
     */
    public boolean isCellObjMarkArea(int x, int y){
		switch(mObjectInfo.mObjectType){
		case 1:
		case 2:
		case 11:
		case 12:{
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
	 * Rotates pt about center by angle degrees. With screen y pointing down, positive angles turn
	 * clockwise on screen: (10,0) about the origin at 90 degrees gives about (0,10).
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
	
	/**
	 * Bounding box of all multi items' stored ranges; returns an empty rect when the selection is
	 * not multi (base type 5) or holds no items.
	 */
	public Rect getMultiSelectRect() {
		Rect rect = new Rect(0,0,0,0);
		if( mObjectInfo.mBaseType != 5 )
			return rect;
		
		for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
		{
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

	/**
	 * Angle of the selected object by base type: the rectangle's for 2 and the line's for 4. For a
	 * multi selection the shared angle is returned, or 0 when items differ, so {30,30,45} gives 0.
	 * Any other base type gives 0.
	 */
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
			return mMultiInfo.mMultiItems[0].rotateAngle;
		}
	
		return rotationAngle;
	}
	
	/**
	 * Containment by base type. Cell ranges of types 1, 2, 11 and 12 are grown by half a handle
	 * icon so touches on edge handles count. Rectangles use mRectInfo's range, text and lines
	 * mObjectInfo's range. A multi selection matches if any item contains the point.
	 */
	public boolean isPointInObject(int x, int y)
	{
		Rect rect = new Rect();

		switch(mObjectInfo.mBaseType)
		{
		case 1:
			// check object type second.
			switch(mObjectInfo.mObjectType)
			{
				case 1:
					rect.set(	mCellInfo.startSelectPoint.x -mCellInfo.halfIconSize,
								mCellInfo.startSelectPoint.y -mCellInfo.halfIconSize,
								mCellInfo.endSelectPoint.x	+mCellInfo.halfIconSize,
								mCellInfo.endSelectPoint.y	+mCellInfo.halfIconSize );

					return rect.contains(x, y);

				case 2:
					rect.set(	mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
								mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
								mCellInfo.endSelectPoint.x	+ mCellInfo.halfIconSize,
								mCellInfo.endSelectPoint.y	+ mCellInfo.halfIconSize );

					return rect.contains(x, y);

				case 11:
					rect.set( mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							  mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							  mCellInfo.endSelectPoint.x	 + mCellInfo.halfIconSize,
							  mCellInfo.endSelectPoint.y	 + mCellInfo.halfIconSize );

					return rect.contains(x, y);

				case 12:
					rect.set( mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
							  mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
							  mCellInfo.endSelectPoint.x	 + mCellInfo.halfIconSize,
							  mCellInfo.endSelectPoint.y	 + mCellInfo.halfIconSize );

					return rect.contains(x, y);
				default:
					return false;
			}
			
		case 2:
			rect.set(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
			return rect.contains(x, y);

		case 3:
			int selTop = mObjectInfo.startRangePoint.y;
			int selBottom = mObjectInfo.endRangePoint.y;
			
			rect.set(mObjectInfo.startRangePoint.x, selTop, mObjectInfo.endRangePoint.x, selBottom );
			return rect.contains(x, y);

		case 4:
			rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			return rect.contains(x, y);

		case 5:
			for(int i=0; i < mMultiInfo.nObjectCount;i++)
			{
				rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x,
						 mMultiInfo.mMultiItems[i].startRangePoint.y,
						 mMultiInfo.mMultiItems[i].endRangePoint.x,
						 mMultiInfo.mMultiItems[i].endRangePoint.y);
				if( rect.contains(x, y))
					return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Cancels a held handle and any body move, so the next frame draws every handle in its normal
	 * image.
	 */
	public void setFastMoveAction()
	{
		this.mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;
	}
	
	public void setIndicator(UiPopupIndicator a_oIndicator)
	{
		m_oIndicator = a_oIndicator;
	}
	
	public int getCurrentAction()
	{
		return m_nCurrentAction;
	}
	
	public Point getEditingObjectSize()
	{
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * Builds the popup text for the current edit and shows the indicator only during a
	 * single-object edit. fZoomRatio is on-screen width over document width. Move prints the page
	 * position; oSize.x 200 at width 400 gives ratio 2, and fromPage.x 50, staPoint.x 100 and
	 * editingStart.x 140 give (100 - 100 + 140) / 2 = 70, shown as "X : 7.0cm ". A zero oSize.x
	 * gives a float Infinity or NaN ratio instead of an exception.
	 */
	protected void updateIndicator(EV.EDITOR_OBJECT_POINTARRAY a_oObject)
	{
		if( m_oIndicator != null )
		{
			Point endPoint = a_oObject.ptObjRange.endPoint;
			Point staPoint = a_oObject.ptObjRange.startPoint;
			int type = a_oObject.ptObjRange.nObjectType;
			Point oSize = a_oObject.ptObjRange.sObjectSize;
			Point fromPagePoint = a_oObject.ptObjRange.startPointFromPage;
			Point editingStart = a_oObject.ptObjRange.editingStartPoint;
			Point editingEnd = a_oObject.ptObjRange.editingEndPoint;
			int rotate = a_oObject.ptObjRange.nEditingAngle;
			String szText = "";
					
	    	float fZoomRatio = (float)(endPoint.x - staPoint.x) / oSize.x;	
	    	int temp_i;
	    	String temp_s;
			
	    	switch(a_oObject.ptObjRange.eEditing)
	    	{
	    		case 1:	// move
					temp_i = (int) (((float)fromPagePoint.x * fZoomRatio - staPoint.x + editingStart.x)/ fZoomRatio);
					temp_s = Float.toString(temp_i / 10.0f);
	    			szText = "X : " + temp_s + "cm ";
	    			
					temp_i = (int) (((float)fromPagePoint.y * fZoomRatio - staPoint.y + editingStart.y)/ fZoomRatio);
					temp_s = Float.toString(temp_i / 10.0f);
					szText += "Y : " + temp_s + "cm";
	    			break;
					
	    		case 2:	// size
	    			// Size readouts: length for type 9, width only for 12, height only for 11
	    			// (with a leading space) and both otherwise. Each is divided by the zoom ratio
	    			// and then by 10.
	    			if( type == 9 )
					{
	    				int x_len = editingEnd.x - editingStart.x;
	    				int y_len = editingEnd.y - editingStart.y;
						int line_len = (int) Math.pow( Math.pow(x_len, 2) + Math.pow(y_len, 2),0.5);

						temp_i = (int) ( line_len / fZoomRatio );
						temp_s = Float.toString(temp_i / 10.0f);
						szText = "L : " + temp_s + "cm";
					}					
					else if( type == 12 )
	    			{
						temp_i = (int) ((editingEnd.x - editingStart.x) / fZoomRatio);
						temp_s = Float.toString(temp_i / 10.0f);
						szText = "W : " + temp_s + "cm ";
						m_nPrevWidth = temp_i;
	    			}
					else if( type == 11 )
	    			{
						temp_i = (int) ((editingEnd.y - editingStart.y) / fZoomRatio);
						temp_s = Float.toString(temp_i / 10.0f);
						szText += " H : " + temp_s + "cm";
						m_nPrevHeight = temp_i;
	    			}
					else
	    			{
						temp_i = (int) ((editingEnd.x - editingStart.x) / fZoomRatio);
						temp_s = Float.toString(temp_i / 10.0f);
						szText = "W : " + temp_s + "cm ";
						m_nPrevWidth = temp_i;

						temp_i = (int) ((editingEnd.y - editingStart.y) / fZoomRatio);
						temp_s = Float.toString(temp_i / 10.0f);
						szText += " H : " + temp_s + "cm";
						m_nPrevHeight = temp_i;
	    			}
	    			break;
					
	    		// Rotation shows the live editing angle followed by a degree sign.
	    		case 3:	// rotate
					szText = Integer.toString(rotate);
	    			szText += "\u00B0";
	    			break;
	    		default:
	    			break;
	    	}
	    				
			// While either editing point is still (0,0) the previous parent rect and editing mode
			// are kept, so the indicator does not jump to the origin.
			if( editingStart.equals(0,0) == false && editingEnd.equals(0,0) == false )
			{
				m_nIndicatorRect.set(editingStart.x, editingStart.y, editingEnd.x, editingEnd.y);
				
				m_oIndicator.setEditingMode(a_oObject.ptObjRange.eEditing, a_oObject.ptObjRange.nObjectType);
			}
			
			m_oIndicator.setParentRect(m_nIndicatorRect);
			
			m_oIndicator.setText(szText, rotate);
			
			boolean bEnable = true;
			
			// Hidden when not editing, when two or more objects are selected, or for cells when
			// the engine applies to more than one cell.
			if( a_oObject.ptObjRange.eEditing == 0 )
				bEnable = false;
			else if( mMultiInfo != null && mMultiInfo.nObjectCount >= 2 )
				bEnable = false;
			else if( mObjectInfo.mBaseType == 1 )
			{
				if( EvInterface.getInterface().IGetApplyCellCount() > 1 )
					bEnable = false;
			}
			
			if( bEnable == true )
				m_oIndicator.show(true);
			else
				m_oIndicator.show(false);
			
			m_nCurrentAction = a_oObject.ptObjRange.eEditing;
		}
	}

	/**
	 * True if the object, or for types 31 and 10 any multi item, has the given type. The item scan
	 * follows the array rather than nObjectCount, stopping at the first null slot or type-0 item,
	 * so it relies on unused slots being cleared.
	 */
	public boolean isIncludedObjectType(int a_nObjectType)
	{
		boolean bForObject = false;
		
		if(mObjectInfo != null)
		{
			if(mObjectInfo.mObjectType == a_nObjectType)
				bForObject = true;
			else if( mObjectInfo.mObjectType == 31 || mObjectInfo.mObjectType == 10 )
			{
				if(mMultiInfo != null)
				{
					// scan the items up to the first empty slot
					for( int nIndex = 0; nIndex < mMultiInfo.MAX_OBJECT_MULTIITEM_INFO && mMultiInfo.mMultiItems[nIndex] != null && mMultiInfo.mMultiItems[nIndex].mObjectType != 0; nIndex++)
					{
						if( mMultiInfo.mMultiItems[nIndex].mObjectType == a_nObjectType )
						{
							bForObject = true;
							break;
						}
					}
				}
			}
		}
		
		return bForObject;
	}
	
	/**
	 * True when a multi selection (type 31) contains an item of type 10.
	 */
	public boolean isGroupInMulti()
	{
		if ( mObjectInfo.mObjectType == 31 )
		{
			for( int i = 0 ; i < mMultiInfo.nObjectCount ; i++ )
			{
				if ( mMultiInfo.mMultiItems[i].mObjectType == 10 )
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Stores the caret from the engine; null hides it and drops any held handle. Direction 0
	 * places a bar 2 px wider than the caret, centred on nX, with the handle just below: nX 100
	 * and nWidth 2 give a bar from 98 to 102. Directions 1 and 2 lay the bar across and put the
	 * handle left or right with the icon axes swapped. Any other nonzero direction updates only
	 * the bar.
	 */
	public void setCaretInfo(EV.CARET_INFO ci)
	{
		if(ci != null)
		{
			this.mIsCaretDisplay = true;

			if(ci.nDirection == 0)
			{
				int barWidth = ci.nWidth + 2;
				this.mCaretInfo.barRect.set(ci.nX -barWidth/2, ci.nY, ci.nX -barWidth/2 +barWidth, ci.nY +ci.nHeight);
				this.mCaretInfo.indicatorRect.set(	ci.nX -mCaretInfo.iconSize.x/2,					// left
								 					ci.nY +ci.nHeight -mTextInfo.barWidth,				// top
								 					ci.nX -mCaretInfo.iconSize.x/2 +mCaretInfo.iconSize.x,	// right
								 					ci.nY +ci.nHeight -mTextInfo.barWidth +mCaretInfo.iconSize.y);	// bottom
				this.mCaretInfo.normalId = R.drawable.touch_txtselection_center_bottom_normal;
				this.mCaretInfo.pressedId = R.drawable.touch_txtselection_center_bottom_pressed;
			}
			else
			{
				int barHeight = ci.nHeight +2;
				this.mCaretInfo.barRect.set(ci.nX, ci.nY -barHeight/2, ci.nX +ci.nWidth, ci.nY -barHeight/2 +barHeight);

				if(ci.nDirection == 1)
				{
					this.mCaretInfo.indicatorRect.set(	ci.nX -mCaretInfo.iconSize.y +mTextInfo.barWidth,
									 					ci.nY -mCaretInfo.iconSize.x/2,
									 					ci.nX +mTextInfo.barWidth,
									 					ci.nY -mCaretInfo.iconSize.x/2 +mCaretInfo.iconSize.x);
					this.mCaretInfo.normalId = R.drawable.touch_txtselection_center_left_normal;
					this.mCaretInfo.pressedId = R.drawable.touch_txtselection_center_left_pressed;
				}
				else if(ci.nDirection == 2)
				{
					this.mCaretInfo.indicatorRect.set(	ci.nX +ci.nWidth -mTextInfo.barWidth,
									 					ci.nY -mCaretInfo.iconSize.x/2,
									 					ci.nX +ci.nWidth -mTextInfo.barWidth +mCaretInfo.iconSize.y,
									 					ci.nY -mCaretInfo.iconSize.x/2 +mCaretInfo.iconSize.x);
					this.mCaretInfo.normalId = R.drawable.touch_txtselection_center_right_normal;
					this.mCaretInfo.pressedId = R.drawable.touch_txtselection_center_right_pressed;
				}
			}
		}
		else
		{
			this.mIsCaretDisplay = false;
			this.mObjectInfo.mSelectedImage = 0;
		}
	}

	public boolean isCaretDisplay()
	{
		return this.mIsCaretDisplay;
	}

	/**
	 * Replaces the finger's y with the caret's vertical centre, so only horizontal motion moves
	 * the caret: nY 200 and height 30 give 215. The x value is passed through unchanged.
	 */
	public void moveCaret(EvInterface eif, int x, int y)
	{
		EV.CARET_INFO info = eif.IGetCaretInfo_Editor();
		
		int newY = info.nY +info.nHeight/2;
		// press then move at the caret's vertical center
		eif.IHIDAction(0 , x, newY, 1000, 0, 0);
		eif.IHIDAction(2 , x, newY, 0, 0, 0);
	}


	/**
	 * Keeps the caller's array itself, not a copy; later changes to it show on the next draw.
	 */
	public void setSheetFormulaRangeRect(int[] info)
	{
		mSheetFormulaRangeInfo = info;
	}

	public void setSheetFormulaCursorRangeRect(int[] info)
	{
		mSheetFormulaCursorRangeInfo = info;
	}

	public void setSheetFormulaRangeCount(int a_nCount)
	{
		m_nSheetFormulaRangeCount = a_nCount;
	}

	public int getSheetFormulaRangeCount()
	{
		return m_nSheetFormulaRangeCount;
	}
	
	public void setSheetFormulaErrInfoRect(int[] info)
	{
		mSheetFormulaErrInfoRect = info;
	}
	
	public int[] getSheetFormulaErrInfoRect()
	{
		return mSheetFormulaErrInfoRect;
	}
	
	public void setSheetFormulaErrInfoType(int nType)
	{
		m_nSheetFormulaErrInfoType = nType;
	}
	
	public int getSheetFormulaErrInfoType()
	{
		return m_nSheetFormulaErrInfoType;
	}
	
	public void setPressedFormulaErrInfo(boolean isPressed)
	{
		bPressedFormulraErrInfoBtn = isPressed;
	}
	
	public boolean isPressedFormulaErrInfo()
	{
		return bPressedFormulraErrInfoBtn;
	}
	
	/**
	 * <bitmap rotate>
	 * @param b
	 * @param degrees
	 * @return rotated bitmap
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
	    // Turns a bitmap about its centre with filtering; the result's bounds grow to fit the
	    // turned image. When a new bitmap is made, the input is recycled, so callers must use only
	    // the returned reference. An angle of 0, a null input or an out-of-memory failure returns
	    // the input unchanged.
	    if (degrees != 0 && b != null) {
	        Matrix m = new Matrix();
	        m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
	        try
	        {
	            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	            if (b != b2) 
	            {
	                b.recycle();
	                b = b2;
	            }
	        }
	        catch (OutOfMemoryError ex)
	        {
	            // keep the original bitmap
	        }
	    }
	    return b;
	}
	
	public int getPlaceHolderIcon(int x, int y)
	{
		// Placeholder icon areas are fixed 40 and 80 px squares around the object's centre,
		// independent of density.
		Point center = new Point((mRectInfo.startRangePoint.x+mRectInfo.endRangePoint.x)/2, (mRectInfo.startRangePoint.y+mRectInfo.endRangePoint.y)/2);
		// Type 17 has one icon, 80x80 around the centre, reported as 1.
		if(mObjectInfo.mObjectType == 17)
		{
			Rect rect = new Rect(center.x-40, center.y-40, center.x+40, center.y+40);
				
			if(rect.contains(x, y))
				return 1;
		}
		else if(mObjectInfo.mObjectType == 18)
		{
			// For type 18, 2003-format documents have two side-by-side boxes (1 left, 2 right).
			// Others use a 2x2 grid numbered 1..4 left to right, top to bottom. Centre (200,200)
			// and touch (250,230) fall in box 4, which spans 200..279 both ways; a miss returns 0.
			if(CoCoreFunctionInterface.getInstance().isDocType2003())
			{
				Rect rect = new Rect(center.x-80, center.y-40, center.x, center.y+40);
				
				if(rect.contains(x, y))
					return 1;
				else
				{
					rect.set(center.x, center.y-40, center.x+80, center.y+40);
					if(rect.contains(x, y))
						return 2;
				}
			}
			else
			{
				Rect rect = new Rect(center.x-80, center.y-80, center.x, center.y);
				
				if(rect.contains(x, y))
					return 1;
				else
				{
					rect.set(center.x, center.y-80, center.x+80, center.y);
					if(rect.contains(x, y))
						return 2;
					else
					{
						rect.set(center.x-80, center.y, center.x, center.y+80);
						if(rect.contains(x, y))
							return 3;
						else
						{
							rect.set(center.x, center.y, center.x+80, center.y+80);
							if(rect.contains(x, y))
								return 4;
						}
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns a new Point each call, so callers may change it freely. Base type 0 uses the touch
	 * position, 3 the text selection start, and others (0,0).
	 */
	public Point getSelectionStartPoint()
	{
		Point oPoint = null;
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			oPoint = new Point(m_nTouchPos);
			break;
			
		case 3:
			oPoint = new Point(mObjectInfo.startRangePoint); 
			break;
			
		default:
			oPoint = new Point(0, 0);
			break;
		}
		
		return oPoint;
	}
	
	/**
	 * For a text mark, x is the touch position and y the top of the end handle when it lies at
	 * least one handle height below the start handle, otherwise the start handle's top. Start top
	 * 100, end top 140 and heights 40 and 50 give a distance of 40, so y is 140.
	 */
	public Point getSelectionEndPoint()
	{
		Point oPoint = null;
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			oPoint = new Point(m_nTouchPos);
			break;
			
		default:
			oPoint = new Point(0, 0);
			break;
			
		case 3:
			int nDist = mTextInfo.startImageRect.height();
			if(nDist > mTextInfo.endImageRect.height())
				nDist = mTextInfo.endImageRect.height();
			
			if(mTextInfo.endImageRect.top - mTextInfo.startImageRect.top >= nDist)
				oPoint = new Point(m_nTouchPos.x, mTextInfo.endImageRect.top);
			else
				oPoint = new Point(m_nTouchPos.x, mTextInfo.startImageRect.top);
			break;
		}
		
		return oPoint;
	}
	
	/**
	 * Cell, rectangle and line selections use mObjectInfo's range, and multi selections the union
	 * of item ranges. The default case's position in the switch changes nothing.
	 */
	public Rect getSelectionRect()
	{
		Rect oRect = null;
		switch(mObjectInfo.mBaseType)
		{
		case 1:
		case 2:
		case 4:
			oRect = new Rect(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			break;
			
		default:
			oRect = new Rect();
			break;
			
		case 5:
			oRect = new Rect();
			for(int i = 0; i < mMultiInfo.nObjectCount; i++)
			{
				OBJECT_MULTIITEM_INFO item = mMultiInfo.mMultiItems[i];
				Rect itemRc = new Rect(item.startRangePoint.x, item.startRangePoint.y, item.endRangePoint.x, item.endRangePoint.y);
				// Rect.union copies the first item into the empty rect and then grows, so an
				// all-zero start does not drag the result to the origin.
				oRect.union(itemRc);
			}
		}
		
		return oRect;
	}			//  multi object selection mode
	
	// 전체 객체 영역을 알아오는 함수
	public Rect	getActuallObjectRect() {
		// Screen area the selection covers, handles included, with left and top clamped to 0.
		// Caret: bar plus handle when the engine reports a caret, else null. Text: the mark rects
		// plus both handle images. Multi: the union of the actualRect values computed by
		// drawBaseMulti, so a draw must have run first. Shapes: the spread of their control
		// points. Cells: the range grown by half a handle.
		Rect rect = null;
		if (getObjectType() == 0) {
			// 캐럿 영역
			if ( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0 ) {
				rect = new Rect(mCaretInfo.barRect );
				rect.union(mCaretInfo.indicatorRect);
                
				rect.left = rect.left >= 0 ? rect.left : 0;             
				rect.top = rect.top >= 0 ? rect.top : 0;              	
			} 
		} else if (getObjectType() == 3) {
			// 텍스트 마킹 영역
 	        if (mTextInfo.nTextRectCount >= 1) {               
	        	rect = new Rect(mTextInfo.mTextRectInfos[0], mTextInfo.mTextRectInfos[1], mTextInfo.mTextRectInfos[2], mTextInfo.mTextRectInfos[3]);
	          
	            for(int k = 1 ;k < mTextInfo.nTextRectCount; k++) {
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
        	rect = new Rect(mTextInfo.startImageRect);
			rect.union(mTextInfo.endImageRect);
            
			rect.left = rect.left >= 0 ? rect.left : 0;             
			rect.top = rect.top >= 0 ? rect.top : 0;              
		} else if (getObjectType() != 1 && getObjectType() != 2) {
			// 그림/도형 등 객체
        	if ( mObjectInfo.mBaseType == 5 ) {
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
            	// Lines and cell-based objects skip the control point box and fall back to
            	// getSelectionRect.
            	if(mRectInfo.ptControls.length >= 1 && mObjectInfo.mBaseType != 4 && mObjectInfo.mBaseType != 1) {       
	            	int half_x = mRectInfo.iconSize.x/2;
	            	int half_y = mRectInfo.iconSize.y/2;
	            	Point center = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2);
	          		rect = new Rect(center.x, center.y, center.x, center.y);
	               
	                for(int k = 0 ;k< mRectInfo.ptControls.length ; k++)
	                {
	                	 // The box starts at the centre and grows by half an icon around each
	                	 // control point. Coordinates of 0 are skipped, so the unused slot 0,
	                	 // which stays (0,0), does not stretch it to the origin.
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
		return rect;
	}
	
	// 회전 핸들러 Rect 정보를 제공..
	public Rect getRotationHandleRectIfPossible() {
		// Returns the live rect that drawBaseRectAngle updates; it reads (-1,-1,-1,-1) until a
		// rotatable rectangle has been drawn.
		return mRectInfo != null ? mRectInfo.rotationHandleRect : null;
	}
    
    public void setTouchPosition(int a_nX, int a_nY)
    {
    	m_nTouchPos.set(a_nX, a_nY);
    }

	public Point getTouchPosition()
	{
		return m_nTouchPos;
	}
    
	public void setTouchDownPosition( int nX, int nY )
    {
      // Writes the point FlingObjCtrl tests without going through checkObjectPoint.
      mTouchDown.x = nX;
      mTouchDown.y = nY;
    }

    // 1.MULTI객체인 경우 객체 여러개를 포함하니
    public int getMultiObjCount() {
        // Count after setMultiBaseObjectInfo capped it at the item array size.
        return mMultiInfo.nObjectCount;
    }

    // 2. multi객체 개수만큼 Rect List정보 
    public ArrayList<Rect> getMultiObjRects(){
        // One new Rect per item from its stored range, not its live editing points.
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
    	// In sheet mode the object popup is suppressed while the toolbar is in selection-function
    	// mode; in any other mode it is allowed.
    	if(m_nEditMode == 2)
    	{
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
    	// Turns the bitmap by the rectangle's angle and centres it on four points. Half the turned
    	// width is used for both axes, so the handle bitmap is taken to be square.
    	Matrix matrix = new Matrix();
    	matrix.setRotate( mRectInfo.rotateAngle, ctrlBitmap.getWidth() / 2, ctrlBitmap.getHeight() / 2 );
        
        Bitmap bitmap = Bitmap.createBitmap( ctrlBitmap, 0, 0, ctrlBitmap.getWidth(), ctrlBitmap.getHeight(), matrix, true );
    	        
        int size_2 = bitmap.getWidth() / 2;
        
    	canvas.drawBitmap( bitmap, pointA.x-size_2, pointA.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointB.x-size_2, pointB.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointC.x-size_2, pointC.y-size_2, null );
    	canvas.drawBitmap( bitmap, pointD.x-size_2, pointD.y-size_2, null );
    }

    public boolean isPureImage()
    {
    	// The engine reports the flag as an int; only 1 counts as a pure image.
    	return mRectInfo.bPureImage == 1;
    }
    
    public void setAutoFilterRect(int[] a_aRects)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Object Info 처리 함수..
    ////////////////////////////////////////////////////////////////////////////////////		
	protected void setCellObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		
		// Depends on mObjectInfo's range being set for this object first, since that range becomes
		// the selected cell range.
		mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
        mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
        
		switch ( mObjectInfo.mObjectType ) {
        case 1:
        	{
            	Point oRBPoint = new Point( 0, 0 );
            	Point oLTPoint = new Point( 0, 0 );
            	// For type 1, point 0 gives the right-bottom region handle and point 1 the
            	// left-top one. Type 4 marks an autofill handle, 7 or 6 a plain one; any other
            	// type leaves the point at (0,0), which drawBaseCell then hides.
            	int nRBPointType = object.ptObjPoint[0].nObjectType;
            	int nLTPointType = object.ptObjPoint[1].nObjectType;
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
	        	// For a range, the left-top region handle sits on the range end, and the right and
	        	// bottom handles come from points 0 and 1. With no points they go to (-100,-100),
	        	// off screen.
	        	mCellInfo.LTRegionPoint.set(mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);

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

	            // Bit 0x1000 in the range's type makes the range start with handle 3 selected.
	            if ( (object.ptObjRange.nObjectType&0x1000) != 0 )
	            	mObjectInfo.mSelectedImage	= 3;
	            
	            int rect_count = object.ptObjRange.nMarkingRectCount;
	            
	        	// At most 200 rects are requested, matching the 800-short buffer; the engine
	        	// returns how many it filled.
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
        	// A zero-width range has both x values moved 2 px left, and a zero-height one both y
        	// values moved 2 px up, before being copied.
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
	
    /**
     * Places the start and end selection handles from the engine's mark points and directions and
     * picks matching drawables. Side directions swap the icon's width and height. In the default
     * case start (100,200), a 40x50 icon and barWidth 0 put the start handle at
     * (60,150)-(100,200), above and left of the start point.
     */
    protected void setTextMarkInfo(EV.EDITOR_OBJECT_POINTARRAY object) {
		
		////////////////////////////////////
		// First Text Mark Set
		////////////////////////////////////
		
		int start_x = object.ptObjRange.startPoint.x;
		int start_y = object.ptObjRange.startPoint.y;
		int start_direction = object.ptObjRange.startMarkDirection;
		
		if (start_direction == 3) {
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
        	mTextInfo.startImageRect.set(start_x - mTextInfo.iconSize.x + mTextInfo.barWidth, start_y - mTextInfo.iconSize.y, 
        			start_x + mTextInfo.barWidth, start_y);
        	mTextInfo.startNormalId = R.drawable.touch_txtselection_top_normal;
        	mTextInfo.startPressedId = R.drawable.touch_txtselection_top_pressed;
		}
		
		int end_x = object.ptObjRange.endPoint.x;
		int end_y = object.ptObjRange.endPoint.y;
		int end_direction = object.ptObjRange.endMarkDirection;
		
		// The default end handle hangs below and right of the end point, the mirror of the default
		// start.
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
		
		// Bars are switched off when the first point's type is 0; only SetInit turns them back on.
		if(object.ptObjPoint[0].nObjectType == 0) 	mTextInfo.mIsDrawBar = false;	

		int rect_count = object.ptObjRange.nMarkingRectCount;
		
	    if(rect_count > 0) {
    		// Boundary 체크
            if (rect_count > 300) rect_count = 300;

    		mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextInfo.mTextRectInfos, rect_count * 4);
        } else
        	mTextInfo.nTextRectCount = 0;
		
	}

	/**
	 * Builds the nine control points for a single rectangle. The range is the stored one when idle
	 * or rotating (0, 3) and the edit points when moving or sizing (1, 2); any other state keeps
	 * the previous range and angle. Rotation uses the live editing angle only while rotating.
	 * Smart guides, adjust handles and badge orders are copied from the engine arrays.
	 */
	protected void setRectangleObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
		mRectInfo.bPureImage = object.ptObjRange.bPureImage;
		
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
		// Converted with the view's density, so the rotation handle sits ROTATE_CTRL_MARGIN dp
		// above the top edge.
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

		PointF sCPt = new PointF( (cPt.x + cPt1.x)/2.0f, (cPt.y + cPt1.y)/2.0f );
		PointF sCPt2 = new PointF( (cPt1.x + cPt2.x)/2.0f, (cPt1.y + cPt2.y)/2.0f );
		PointF sCPt4 = new PointF( (cPt2.x + cPt3.x)/2.0f, (cPt2.y + cPt3.y)/2.0f );
		PointF sCPt6 = new PointF( (cPt3.x + cPt.x)/2.0f, (cPt3.y + cPt.y)/2.0f );

		// ptControls 1..4 are the corners and 5..8 the edge midpoints, computed after rotation so
		// they stay on the turned edges; 9 is the rotation handle. Adding 0.5 rounds positive
		// coordinates.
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
		// All six guide slots and ten adjust and order slots are copied; the counts decide how
		// many are drawn.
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
		
		// While the object is being edited the counts become -1, so adjust handles and animation
		// badges are hidden until it is idle again.
		if( mObjectInfo.eEditing != 0 )
		{
			mRectInfo.nAdjustHandleCnt = -1;
			mRectInfo.nAnimationOrderCnt = -1;
		}
		
	}
	
	/**
	 * Keeps the line's endpoints in their given direction for handle drawing, while mObjectInfo's
	 * range is normalised to min and max so Rect tests work. Start (300,100) and end (100,200)
	 * give the range (100,100)-(300,200). Smart guides and badge orders go into mRectInfo, adjust
	 * handles into mLineInfo.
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
	
	protected void setMultiInfraPenInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		// For an infra-pen multi selection only the animation order is kept; item geometry comes
		// from setMultiBaseObjectInfo.
		mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
		for( int i = 0 ; i < 10 ; i++ )
		{
			mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
		}
	}
	
	protected void setMultiBaseObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		// The engine's object count is capped at the item array size before any item is fetched.
		mMultiInfo.nObjectCount = object.nMultiObj;
		mMultiInfo.eEditing = object.ptObjRange.eEditing;
		
		if( mMultiInfo.nObjectCount > mMultiInfo.MAX_OBJECT_MULTIITEM_INFO )
			mMultiInfo.nObjectCount = mMultiInfo.MAX_OBJECT_MULTIITEM_INFO;
		
		// Thirteen ints per item, read by OBJECT_MULTIITEM_INFO.setData: type, range, edit range,
		// angles and the rotation and group flags.
		int sPtInfor[] = new int[13]; // per-object point info filled by the engine
		for( int i = 0 ; i < mMultiInfo.nObjectCount ; i++ )
		{
			EvInterface.getInterface().IGetMultiSelectPointInfo( i, sPtInfor );
			mMultiInfo.setData(i, sPtInfor);
		}
	}
	
	protected void setInfraPenObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
	{
		// Logs the start point held before this update.
		CoLog.d("DEVTAG", "eEV_OBJECT_INFRA_PEN ");
		CoLog.d("DEVTAG", "X = " + mRectInfo.startRangePoint.x + "   Y = " + mRectInfo.startRangePoint.y );

		// Infra-pen objects never rotate, so the rotation handle and stem are never drawn for
		// them.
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
							
		// Corners and midpoints are used unrotated and slot 9 is left unchanged. A state other
		// than 0, 1 or 2 keeps the previous range.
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
	 * Hook that hides every handle when overridden to return false; the base version always shows
	 * them.
	 */
	protected boolean isControllerVisible()
	{
		return true;
	}
	
	public Rect getTextMarkRectStartControl()
	{
		Rect sSRect = new Rect( 0, 0, 0, 0 );
		if(  mTextInfo != null )
		{
			// Same 40x55 box that checkObjectPoint tests for the start handle, for callers that
			// hit-test outside the touch flow.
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
			sERect = new Rect( mTextInfo.endImageRect.left + mTextInfo.barWidth - 5,
					mTextInfo.endImageRect.top,
					mTextInfo.endImageRect.left + mTextInfo.barWidth + 35,
					mTextInfo.endImageRect.top + 55 );
		}
		return sERect;
	}
	
	public Rect getTextMarkRectWithControl()
	{
		// Spans from the start handle's top-left to the end handle's bottom-right; with no text
		// info it is an empty rect.
		Rect textmarkRectWithControl = new Rect( 0, 0, 0, 0 );
		if( mTextInfo != null )
		{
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
		// Right and bottom are the values drawSheetFormulaErrInfo last wrote, so the test matches
		// the icon only after it has been drawn once.
		boolean bResult = false;
		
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

		// Top of the window's visible frame, which is the status bar height when it is shown; the
		// cast needs the sheet editor activity.
		Window wnd = ((UxSheetEditorActivity)mView.getContext()).getWindow();

		wnd.getDecorView().getWindowVisibleDisplayFrame(rect);

		return rect.top;   
		 
	}
	
	private boolean isContains( OBJECT_RECT_INFO rectInfo, int x, int y )
	{
		// Tests a point against a rotated rectangle by turning the point back about the centre.
		// For (0,0)-(200,100) at 90 degrees, the touch (100,-30) turns back to (20,50), which lies
		// inside.
		PointF center = new PointF( (rectInfo.startRangePoint.x + rectInfo.endRangePoint.x) / 2, 
				(rectInfo.startRangePoint.y + rectInfo.endRangePoint.y) / 2);
		PointF pt = new PointF( x, y );
		PointF pt1 = getRotatePoint( pt, center, -rectInfo.rotateAngle );
		Rect rect = new Rect( rectInfo.startRangePoint.x, rectInfo.startRangePoint.y, rectInfo.endRangePoint.x, rectInfo.endRangePoint.y );
		
		return rect.contains( (int)pt1.x, (int)pt1.y );
	}
	
	public boolean getIsRotateEnable()
	{
		// The engine stores the flag as an int; any nonzero value means rotatable.
		return (mRectInfo.bRotationEnabled == 0 ? false : true);
	}

	protected abstract int GetObjectBaseType( int objectType );

	public abstract void drawVideoPlayer( Canvas canvas, Resources resources );
	/**
	 * Placeholder content kinds as int codes, 0 for none.
	 */
	public interface BlankObject {
		static final int NONE		= 0;
		static final int IMAGE		= 1;
		static final int CAMERA		= 2;
		static final int MOVIE		= 3;
		static final int VEDIO		= 4;
		
	}
	
	/**
	 * Cell selection geometry: the range corners, four handle points and autofill flags, plus the
	 * marked cell rect buffer the engine fills.
	 */
	private class OBJECT_CELL_INFO
	{
		public Point  		startSelectPoint		= new Point(0 ,0);
		public Point  		endSelectPoint			= new Point(0 ,0);
		
		public Point		BottomPoint				= new Point(0 ,0);	// 컨트롤러 포지션
		public Point		RightPoint  			= new Point(0 ,0);
		
		public Point		LTRegionPoint			= new Point(0 ,0);
		public boolean		bLTAutoFill				= false;
		public Point		RBRegionPoint			= new Point(0 ,0);
		public boolean		bRBAutoFill				= false;
		
		public int			halfIconSize			= 0;
		public int			halfSheetIconSize		= 0;
		
		/**
		 * Buffer holds up to 200 rects of four shorts each; setCellObjectInfo caps its request to
		 * match.
		 */
		public final int 	MAX_OBJECT_CELLRECT_COUNT	= 200;
		public int			nCellRectCount				= 0;
		public short[]     	mCellRectInfos				= new short[MAX_OBJECT_CELLRECT_COUNT*4];
		
		public void SetInit(){				
			startSelectPoint.set(0, 0);	
			endSelectPoint.set(0, 0);	
			
			RightPoint.set(0, 0);	
			BottomPoint.set(0, 0);				
			
			LTRegionPoint.set(0 ,0);
			bLTAutoFill	= false;
			RBRegionPoint.set(0, 0);
			bRBAutoFill	= false;

			nCellRectCount=0;
			// Clearing the buffer keeps old rects from showing if a later fill returns fewer.
			Arrays.fill(mCellRectInfos, (short) 0);
			
		}
	};
	
	/**
	 * Graphic attribute flags with plain setters and getters; SetInit clears them all.
	 */
	public class OBJECT_GRAPATT_INFO {	// graphic attribute
		public boolean	bDML;
		public boolean	b2007DocxVML;
		public boolean bSupport3D;
		public boolean bSupport3DBevel; 
		public boolean b3D;
		public boolean b3DBevel;

		public void SetInit(){
			 bDML				= false;
			 b2007DocxVML		= false;
			 bSupport3D			= false;
			 bSupport3DBevel	= false;
			 b3D				= false;
			 b3DBevel			= false;
		}
		
		public void setDML(boolean bDML){
			this.bDML = bDML;
		}
		
		public void setSupport3D(boolean bSupport3D){
			this.bSupport3D = bSupport3D;
		}
		
		public void set2007DocxVML(boolean b2007DocxVML){
			this.b2007DocxVML = b2007DocxVML;
		}
		
		public void setSupport3DBevel(boolean bSupport3DBevel){
			this.bSupport3DBevel = bSupport3DBevel;
		}
		
		public void set3D(boolean b3D){
			this.b3D = b3D;
		}
		
		public void set3DBevel(boolean b3DBevel){
			this.b3DBevel = b3DBevel;
		}
		
		public boolean isSupport3D(){
			return bSupport3D;
		}
		
		public boolean isSupport3DBevel(){
			return bSupport3DBevel;
		}
		
		public boolean is3D(){
			return b3D;
		}
		
		public boolean is3DBevel(){
			return b3DBevel;
		}
		
		public boolean isDML(){
			return bDML;
		}
		
		public boolean is2007DocxVML(){
			return b2007DocxVML;
		}
	}
	
	/**
	 * Core selection record shared by every path. mObjectType and mBaseType drive dispatch,
	 * mSelectedImage holds the touched handle, the range and edit points track the object, and the
	 * clip fields limit drawing in drawObjectProc.
	 */
	public class OBJECT_INFO
	{
		public int 		mObjectType				= 0;		// EvInterface Object Enums (EV_EDIT_OBJECT_TYPE)
		public int 		mBaseType				= 0;		// EvInterface Object Base Type Enums (EV_EDIT_OBJECT_BASE_TYPE)
		public int		mSelectedImage			= 0;
		
		public Point 	startRangePoint			= new Point(0,0);		// 폼 좌표
		public Point 	endRangePoint			= new Point(0,0);   // 폼 좌표
		public Point 	sObjectSize				= new Point(0,0);		// 줌 비율에 따른 사이즈 변환
        
		public Point	editStartPoint			= new Point();			// 수정되는 좌표
		public Point 	editEndPoint			= new Point();			// 수정되고 있는끝 좌표

        public Point 	clipStartPoint			= new Point();			// 편집시 클립 좌표
        public Point 	clipEndPoint			= new Point();			// 편집시 클립 끝좌표
        public boolean	bClipEnable				= false;		
        
		public int 		bGroupEnabled			= 0;					// 그룹화 가능 여부
		public int		eEditing   				= 0;
        
		public OBJECT_INFO(){
		}
		
		/**
		 * Also clears the outer width and height readouts. The clip points are left alone, since
		 * bClipEnable false keeps drawObjectProc from using them.
		 */
		public void SetInit(){
			mObjectType		= 0;		
			mBaseType		= 0;		
			mSelectedImage	= 0;				

			startRangePoint.set(0, 0);	
			endRangePoint.set(0, 0);	
			sObjectSize.set(0, 0);	
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			
			eEditing		= 0;
			bClipEnable		= false;
            m_nPrevWidth	= 0;
            m_nPrevHeight	= 0;
		}
		
		public static final int mSelectedImageAdjustHandle0 = 10;
		
		@Override
		public boolean equals(Object a_oObjectInfo) {
			boolean bEqual = false;
			if( a_oObjectInfo instanceof OBJECT_INFO )
			{
				OBJECT_INFO oObjectInfo = (OBJECT_INFO) a_oObjectInfo;
				
				if(	this.mObjectType		== oObjectInfo.mObjectType 		
			    	&& this.mBaseType		== oObjectInfo.mBaseType 		
			    	&& this.mSelectedImage	== oObjectInfo.mSelectedImage 
					
			    	&& this.startRangePoint.equals(oObjectInfo.startRangePoint)
					&& this.endRangePoint.equals(oObjectInfo.endRangePoint)
					
					&& this.sObjectSize.equals(oObjectInfo.sObjectSize)
					&& this.editStartPoint.equals(oObjectInfo.editStartPoint)
					&& this.editEndPoint.equals(oObjectInfo.editEndPoint)
					
					&& this.clipStartPoint.equals(oObjectInfo.clipStartPoint)
					&& this.clipEndPoint.equals(oObjectInfo.clipEndPoint)
					&& this.bClipEnable		== oObjectInfo.bClipEnable 
										
			    	&& this.eEditing		== oObjectInfo.eEditing) {
					bEqual = true;
				}
			}
			
			return bEqual;
		}

		@Override
		public int hashCode() {
			int nHashCode = 0;
			
			nHashCode += (mObjectType 		   	   );
			nHashCode += (mBaseType	 		* 10   );
			nHashCode += (mSelectedImage 	* 100  );
			
			nHashCode += ((startRangePoint.x*2+startRangePoint.y)* 2  );
			nHashCode += ((  endRangePoint.x*2+  endRangePoint.y)* 3  );

			nHashCode += ((    sObjectSize.x*2+    sObjectSize.y)* 4  );
			nHashCode += ((   editStartPoint.x*2+   editStartPoint.y)* 5  );
			nHashCode += ((     editEndPoint.x*2+     editEndPoint.y)* 6  );
			
			nHashCode += ((   clipStartPoint.x*2+   clipStartPoint.y)* 7  );
			nHashCode += ((     clipEndPoint.x*2+     clipEndPoint.y)* 8  );
			nHashCode += (	   bClipEnable		!= false             ? 10000: 0);
			nHashCode += (	eEditing  		   				               );
			
			return nHashCode;
		}

		@Override
		public OBJECT_INFO clone() {
			OBJECT_INFO oObjectInfo = new OBJECT_INFO();
			
			oObjectInfo.mObjectType		    = this.mObjectType;
			oObjectInfo.mBaseType			= this.mBaseType;
			oObjectInfo.mSelectedImage      = this.mSelectedImage;
			
			oObjectInfo.startRangePoint.set(this.startRangePoint.x, this.startRangePoint.y);
			oObjectInfo.endRangePoint.set(this.endRangePoint.x, this.endRangePoint.y);
			oObjectInfo.sObjectSize.set(this.sObjectSize.x, this.sObjectSize.y);
			oObjectInfo.editStartPoint.set(this.editStartPoint.x, this.editStartPoint.y);
			oObjectInfo.editEndPoint.set(this.editEndPoint.x, this.editEndPoint.y);
			
			oObjectInfo.clipStartPoint.set(this.clipStartPoint.x, this.clipStartPoint.y);
			oObjectInfo.clipEndPoint.set(this.clipEndPoint.x, this.clipEndPoint.y);
			
			oObjectInfo.bClipEnable		    = this.bClipEnable;
			oObjectInfo.eEditing		    = this.eEditing;
			
			return oObjectInfo;
		}
	}
	
	
	/**
	 * Line handle state. A count of -1 means none, and pointImageSize is overwritten in the
	 * constructor from the rectangle icon width.
	 */
	public class OBJECT_LINE_INFO {
		public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;

        public Point startPoint				= new Point(0,0);
        public Point endPoint				= new Point(0,0);
        public Point startEditingPoint		= new Point(0,0);
        public Point endEditingPoint		= new Point(0,0);
        public int rotateAngle				= 0;
        public int pointImageSize			= 35;
        
        public int nAdjustHandleCnt			= -1;
        public int nSmartGuidesCnt			= -1;
        public Point ptAdjustControls[]		= new Point[MAX_ADJUSTHANDLE_ARRSIZE];
        
        public OBJECT_LINE_INFO(){
        	for ( int i= 0; i < MAX_ADJUSTHANDLE_ARRSIZE; i++){
        		ptAdjustControls[i]	= new Point(0, 0);
        	}
		}
        
        /**
         * Leaves pointImageSize and the adjust points as they are, since only the counts decide
         * what is drawn.
         */
        public void SetInit(){
			startPoint.set(0, 0);
			endPoint.set(0, 0);
			startEditingPoint.set(0, 0);
			endEditingPoint.set(0, 0);
			rotateAngle				= 0;			
			
			nAdjustHandleCnt		= -1;
			nSmartGuidesCnt			= -1;
		}
	}
	
	/**
	 * Rectangle handle state. The PT_ constants name the ptControls slots 1..9 used throughout
	 * drawing and hit-testing; slot 0 stays unused at (0,0). Counts of -1 mean nothing to draw.
	 */
	public class OBJECT_RECT_INFO {
        public final int PT_LeftTop			= 1;
        public final int PT_RightTop		= 2;
        public final int PT_RightBottom		= 3;
        public final int PT_LeftBottom		= 4;
        public final int PT_TopSide			= 5;
        public final int PT_RightSide		= 6;
        public final int PT_BottomSide		= 7;
        public final int PT_LeftSide		= 8;
        public final int PT_Rotate			= 9;

		public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;
		public static final int MAX_SMART_GUIDES = 6;

		public Point startRangePoint		= new Point(0,0);
        public Point endRangePoint			= new Point(0,0);
        public int rotateAngle				= 0;
        public int bPureImage				= 0;
        public int bRotationEnabled			= 0;
        public boolean mIsMove				= false;
        public Point iconSize				= new Point(0,0);

        public Point ptControls[]			= new Point[MAX_ADJUSTHANDLE_ARRSIZE];
        public int[] ptSmartGuidesType		= new int[MAX_SMART_GUIDES];
        public Point ptSmartGuidesStart[]	= new Point[MAX_SMART_GUIDES];
        public Point ptSmartGuidesEnd[]		= new Point[MAX_SMART_GUIDES];
        public int[] ptAnimationOrder= new int[MAX_ADJUSTHANDLE_ARRSIZE];
        
        public int nAdjustHandleCnt			= -1;
        public int nAnimationOrderCnt		= -1;
        public Point ptAdjustControls[]		= new Point[MAX_ADJUSTHANDLE_ARRSIZE];
		public int nSmartGuidesCnt			= -1;

        public final int edgeImageNormal		= R.drawable.touch_scale_normal;
        public final int edgeImagePress			= R.drawable.touch_scale_pressed;
		public final int edgeImageDisabled		= R.drawable.touch_scale_disabled;
        
        public final int midImageNormal			= R.drawable.touch_scale_oneway_normal;
        public final int midImagePress			= R.drawable.touch_scale_oneway_pressed;
		public final int midImageDisabled		= R.drawable.touch_scale_oneway_disabled;
        
        public final int rotateImageNormal		= R.drawable.touch_rotation_normal;
        public final int rotateImagePress		= R.drawable.touch_rotation_pressed;
        
        public final int adjustImageNormal		= R.drawable.touch_transform_normal;
        public final int adjustImagePress		= R.drawable.touch_transform_pressed;
        
        public final int AnimtionOrderNomal		= R.drawable.ico_ani_sequence_n;
        public final int AnimtionOrderAdd		= R.drawable.ico_ani_sequence_shape_02_n;
        /**
         * Stays at (-1,-1,-1,-1) until drawBaseRectAngle draws a rotation handle.
         */
        public Rect rotationHandleRect			= new Rect(-1,-1,-1,-1);

		public OBJECT_RECT_INFO(){
			for(int i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
				ptControls[i]			= new Point(0, 0);
			
			for(int i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
				ptAdjustControls[i]		= new Point(0, 0);
								
			for(int i=0; i<MAX_SMART_GUIDES; i++){
				ptSmartGuidesStart[i]	= new Point(0, 0);
				ptSmartGuidesEnd[i]		= new Point(0, 0);
			}
		}
		
		/**
		 * Resets geometry and counts; smart guide, adjust point and badge arrays keep old values
		 * because the -1 counts stop them being drawn.
		 */
		public void SetInit(){
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);			
			rotateAngle				= 0;			
		    bPureImage				= 0;			
		    bRotationEnabled		= 0;			
		    mIsMove					= false;		
			
            for ( int i= 0; i < MAX_ADJUSTHANDLE_ARRSIZE; i++){
        		ptControls[i].set(0, 0);
        	}
			
            nAnimationOrderCnt	= -1;
			nAdjustHandleCnt 	= -1;
			nSmartGuidesCnt		= -1;
		}
	}
	
	/**
	 * One item of a multi selection: type, stored and live ranges, angles, flags, and actualRect,
	 * the on-screen bounds written by drawBaseMulti.
	 */
	public class OBJECT_MULTIITEM_INFO
	{
		public int mObjectType					= 0;
        public Point startRangePoint			= new Point(0,0);
        public Point endRangePoint				= new Point(0,0);
        
        public Point editStartPoint				= new Point(0,0);
        public Point editEndPoint				= new Point(0,0);
        public int rotateAngle					= 0;
        public int editRotateAngle				= 0;
        public int isRotationEnabled			= 0;
        public int isGroupEnabled				= 0;
        public Rect actualRect					= new Rect(0,0,0,0);
        
        
		public OBJECT_MULTIITEM_INFO(){

		}
		/**
		 * actualRect is not cleared here; drawBaseMulti rewrites it for every drawn item.
		 */
		public void SetInit(){
			mObjectType				= 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			rotateAngle				= 0;
			editRotateAngle			= 0;
			isRotationEnabled		= 0;
			isGroupEnabled			= 0;
		}

		/**
		 * Unpacks the engine layout: 0 type, 1..4 range, 5..8 edit range, 9 angle, 10 editing
		 * angle, 11 rotatable flag and 12 groupable flag, so the array needs 13 entries as
		 * setMultiBaseObjectInfo supplies.
		 */
		public void setData(int[] point) {
			assert (point.length == 12);
			mObjectType						= point[0];	
			startRangePoint.set(point[1], point[2]);
			endRangePoint.set(point[3], point[4]);
			editStartPoint.set(point[5], point[6]);
			editEndPoint.set(point[7], point[8]);
			rotateAngle						= point[9];
			editRotateAngle					= point[10];
			isRotationEnabled				= point[11];
			isGroupEnabled					= point[12];

		}
	}
	
	/**
	 * Fixed-size item array plus a live count and shared editing state for a multi selection.
	 */
	public class OBJECT_MULTI_INFO
	{
		/**
		 * Not final: setMultiObjectMaxCount changes it and replaces the array to match.
		 */
		public int MAX_OBJECT_MULTIITEM_INFO = 10; //MAX_MULTI_OBJECT
        public int nObjectCount					= 0;
        public OBJECT_MULTIITEM_INFO[] mMultiItems	= new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];     
		public int eEditing						= 0;

		public OBJECT_MULTI_INFO(){
			for(int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++)
				mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
		}
		
		/**
		 * Recreates any null slot before clearing it, so every slot is usable afterwards.
		 */
		public void SetInit(){
			nObjectCount			= 0;
			eEditing				= 0;
			for( int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++){
				if( mMultiItems[i] == null)
					mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
				
				mMultiItems[i].SetInit();
			}
		}
		
		public void setData(int index, int[] point) {
			// Out-of-range indexes are ignored, and a null slot is filled before unpacking.
			if (index >= 0 && index < MAX_OBJECT_MULTIITEM_INFO) {
				if (mMultiItems[index] == null){
					mMultiItems[index] = new OBJECT_MULTIITEM_INFO();
				}
				
				mMultiItems[index].setData(point);
			}
		}
		
		/**
		 * True when at least one counted item allows rotation.
		 */
		public boolean isRotatable(){
			boolean bRotatable = false;
			for( int loop = 0 ; loop < nObjectCount; loop++ ){
				if( mMultiItems[loop].isRotationEnabled != 0 ) {
					bRotatable = true;
					break;
				}
			}
			return bRotatable;
		}
		
		/**
		 * Grouping needs at least two items, all groupable and none of type 4; an empty selection
		 * returns false.
		 */
		public boolean isGroupEnable(){	
			boolean bGroupEnable = false;
			for( int loop = 0 ; loop < nObjectCount; loop++ ){
				if( mMultiItems[loop].isGroupEnabled == 0 || mMultiItems[loop].mObjectType == 4 )
					return false;
			}
			
			if( nObjectCount > 1 )
				bGroupEnable = true;
			
			return bGroupEnable;
		}
		
		/**
		 * Replaces the array and sets the count to the new maximum, so every slot counts as
		 * selected with cleared data until filled.
		 */
		public void setMultiObjectMaxCount(int max){
			MAX_OBJECT_MULTIITEM_INFO = max;
			nObjectCount = max;
			eEditing	= 0;	
			
			mMultiItems = new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];  
			for( int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++){
				if( mMultiItems[i] == null)
					mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
				mMultiItems[i].SetInit();
			}
		}
	}
	
	public abstract void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY a_oArray);
	public abstract void initialize();

	
	/**
	 * Text selection state: the handle image rects and drawables set by setTextMarkInfo, the
	 * marked rect buffer, and whether handle bars are drawn.
	 */
	protected class OBJECT_TEXT_INFO {
		public Rect      startImageRect			= new Rect(0,0,0,0);	// startendHandle Image Range
        public Rect      endImageRect		    = new Rect(0,0,0,0);
        
		public final int MAX_OBJECT_TEXTRECT_COUNT	= 300;
		public int nTextRectCount					= 0;
		/**
		 * Room for 300 rects of four shorts; setTextMarkInfo caps its engine request at the same
		 * count.
		 */
		public short[]   mTextRectInfos				= new short[MAX_OBJECT_TEXTRECT_COUNT*4];
		public boolean   mIsDrawBar					= true;
		public int    barWidth						= 0;
		
		public Point     iconSize					= new Point(0,0);
		public int startNormalId = R.drawable.touch_txtselection_top_normal;
		public int startPressedId = R.drawable.touch_txtselection_top_pressed;

		public int endNormalId = R.drawable.touch_txtselection_bottom_normal;
		public int endPressedId = R.drawable.touch_txtselection_bottom_pressed;
		
		/**
		 * Restores the default top and bottom handle images and turns bars back on; iconSize and
		 * barWidth are kept.
		 */
		public void SetInit(){
			startImageRect.set(0, 0, 0, 0);
			endImageRect.set(0, 0, 0, 0);
			
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);
			
			mIsDrawBar				= true;
			
			startNormalId			= R.drawable.touch_txtselection_top_normal;			
			startPressedId			= R.drawable.touch_txtselection_top_pressed;	
			endNormalId				= R.drawable.touch_txtselection_bottom_normal;	
			endPressedId			= R.drawable.touch_txtselection_bottom_pressed;
		}
	};

}
