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

public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
			E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {
    static final int ACTION_DOWN_TEXT_ONLY = 1000;
    protected OBJECT_INFO mObjectInfo = null;		//객체 정보
   /************************************************** 
	 * 단일 객체 Info
	 **************************************************/
    protected OBJECT_TEXT_INFO mTextInfo = null;	//TextInfo
	protected OBJECT_RECT_INFO mRectInfo = null;	//사각 객체
	protected OBJECT_LINE_INFO mLineInfo = null;	//Line Obj
	protected OBJECT_CELL_INFO mCellInfo = null;	//Sheet Cell & Range
	protected OBJECT_MULTI_INFO mMultiInfo = null; //Multi Object 상태값 저장
	protected OBJECT_CARET_INFO mCaretInfo = null; //Caret Object 상태 값 저장

    protected OBJECT_GRAPATT_INFO mGrapAttInfo = null;
	
    private View mView = null;
    
    private UxDocViewerBase m_oViewer = null;
    

    private Point mTouchDown = new Point( -1, -1);      //	obj down move up
	private int mDocType = 4;
	public Rect rcVideoPlayBtn = null;
	protected boolean mIsCaretDisplay = false;	// Caret 사용 여부
    
    //FormulaRangeInfo
    private int[] mSheetFormulaRangeInfo = null;
    private int[] mSheetFormulaCursorRangeInfo = null;
    private int[] mSheetFormulaErrInfoRect = null;
    private int m_nSheetFormulaRangeCount = 0;
    private int m_nSheetFormulaErrInfoType = 0;
    private boolean bPressedFormulraErrInfoBtn = false;
    // Find Mode
    private boolean mfindMode = false;
    private boolean mShapeDrawingMode = false;
    // Indicator control
    protected UiPopupIndicator m_oIndicator = null;
    
	protected int m_nCurrentAction = 0;
	private int m_nEditMode = 0;
	
    private Point m_nTouchPos = new Point();
    boolean m_bMultiSelectionMode = false;
    protected int m_nEditingMode = 0;
    boolean bPressedFilterBtn = false;
    
    protected Rect mViewerVideoRect = null; 
    private Point m_nCellStartHidePos = new Point();
    private int ROTATE_CTRL_MARGIN = 40;
    private int m_nPrevWidth = 0;
    private int m_nPrevHeight = 0;
    private Rect m_nIndicatorRect = new Rect();

	public void setmShapeDrawingMode(boolean mShapeDrawingMode) { this.mShapeDrawingMode = mShapeDrawingMode; }
	public void setMultiSelectionMode(boolean a_bTrue) { m_bMultiSelectionMode = a_bTrue; }
	
    /**
     * After this call, drawObjectProc and unsetObjetInfo must not run, because both dereference
     * mObjectInfo.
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
    
    private class OBJECT_CARET_INFO 
    {
        public Point iconSize = new Point(0, 0);
        public Rect barRect = new Rect(0, 0, 0, 0);
        public Rect indicatorRect = new Rect(0, 0, 0, 0);
    	public int normalId = R.drawable.touch_txtselection_center_bottom_normal;
    	public int pressedId = R.drawable.touch_txtselection_center_bottom_pressed;
    	
    	/**
    	 * This resets to the bottom-centre handle drawables. iconSize is left as is because it is
    	 * measured once in the constructor.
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
	 * The view must have a context with resources. An a_nEditMode of 2 selects spreadsheet drawing
	 * in drawObjectProc.
	 */
	EvObjectProc(UxDocViewerBase a_oViewer, View view, int a_nEditMode)
	{
		m_oViewer = a_oViewer;
		m_nEditMode = a_nEditMode;
		
        // XHDPI uses twice the hidden cell start offset of other densities.
        if (TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI)
            m_nCellStartHidePos.set(76, 71);
        else 
            m_nCellStartHidePos.set(38, 36);

		Resources resources = view.getContext().getResources();
        mObjectInfo = new OBJECT_INFO();

		mTextInfo = new OBJECT_TEXT_INFO();
        // Each handle image is decoded only to read its size and is then recycled. Only the
        // dimensions are kept for layout.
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
        // Line end points reuse the width of the rect scale handle.
        mLineInfo.pointImageSize = mRectInfo.iconSize.x;
        mCellInfo = new OBJECT_CELL_INFO();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_selection_normal);
        // Integer halving rounds down, so a 41 px wide image gives 20.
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
    	// The switch reads mBaseType, so it must run before mObjectInfo is reset. Only the info of
    	// the current base type is cleared, while caret, object and graphic attribute info are
    	// always cleared.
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
    
    
	public void drawObjectProc(Canvas canvas, Bitmap aBitmap) {
		// Nothing is drawn in find mode or in shape drawing mode.
		if (mfindMode || mShapeDrawingMode)
			return;
		Rect ClipRect = null;
		
		// Handles and caret are confined to the object's clip area until the saved bounds are
		// applied again below.
		if ( mObjectInfo.bClipEnable ){
			ClipRect = canvas.getClipBounds();
            
			canvas.clipRect( mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y );    
		}
            
		Resources resources = mView.getResources();
		// In view mode only text marks are drawn, and only while searching. Infra pen, pen multi
		// and video cases draw in every mode.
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
				// Drawing has a side effect here: when multi objects are being edited,
				// m_nCurrentAction takes eEditing, even in view mode.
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
    
		// The caret is drawn after the object marks, still inside the object clip.
		if ( mIsCaretDisplay ) { // Caret
			drawCaret( canvas, resources );
		}
    
		if ( ClipRect != null ){
			canvas.clipRect( ClipRect );
		}
	
		// Spreadsheet edit mode
		if(m_nEditMode == 2) {
			UxSheetEditorActivity sheetEditor = (UxSheetEditorActivity)mView.getContext();
			// The formula cursor range needs both arrays set, a count above zero, a formula in the
			// edit text, and the helper in selection-function or edit-text mode.
			if(mSheetFormulaCursorRangeInfo != null &&
					mSheetFormulaRangeInfo != null &&
					getSheetFormulaRangeCount() > 0) {
				UxSheetCoreStatusHelper helper = (UxSheetCoreStatusHelper)sheetEditor.getToolBarUpdater();
				if(sheetEditor.getFormulaEditText().hasFormula() &&
						(helper.isSelectionFunctionMode() || helper.isEditTextMode())) {
					drawSheetFormulaCursorRange(canvas, resources);
				}
			}
			// The formula error info draws only outside viewer mode and only for a type above
			// zero.
			if(mSheetFormulaErrInfoRect != null && !sheetEditor.isViewerMode() && getSheetFormulaErrInfoType() > 0) {
				drawSheetFormulaErrInfo(canvas, resources);
			}
		}
	}

	
	/**
	 * Draws a box with corner handles for each pen object in the multi selection. mMultiItems must
	 * hold at least nObjectCount entries.
	 */
	private void drawInfraPenMulti(Canvas canvas, Resources resources) { // Multi-Obejct type
		for ( int nObjectNum = 0; nObjectNum < mMultiInfo.nObjectCount; ++nObjectNum )
		{
			int nObjectType = mMultiInfo.mMultiItems[nObjectNum].mObjectType;

			Point start;
			Point end;
			// While eEditing is 1 the box follows the edit points. Otherwise it follows the range
			// points.
			if ( mMultiInfo.eEditing == 1 ){
				start = mMultiInfo.mMultiItems[nObjectNum].editStartPoint;
				end = mMultiInfo.mMultiItems[nObjectNum].editEndPoint;
			} else {
				start = mMultiInfo.mMultiItems[nObjectNum].startRangePoint;
				end = mMultiInfo.mMultiItems[nObjectNum].endRangePoint;
			}
			 
			// The corners run clockwise from the left-top, so consecutive pairs form the edges.
			PointF pointF_1 = new PointF(start.x, start.y); // Left-Top
			PointF pointF_2 = new PointF(end.x, start.y); // Right-Top
			PointF pointF_3 = new PointF(end.x, end.y); // Right-Bottom
			PointF pointF_4 = new PointF(start.x, end.y); // Left-Bottom

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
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
    	
			// The half sizes centre each handle image on its corner. For example, a 30x30 icon is
			// drawn 15 px up and left of the corner.
			int nHalfIconSizeX = mRectInfo.iconSize.x / 2;
			int nHalfIconSizeY = mRectInfo.iconSize.y / 2;

			// The handle bitmaps are decoded for every object on every draw and recycled right
			// after use.
			if(isControllerVisible()) {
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
}
