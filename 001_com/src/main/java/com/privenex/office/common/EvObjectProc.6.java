package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import com.privenex.common.TargetScreenDpi;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import java.util.Observable;

/**
 * Draws selection, caret and formula-range handles onto a canvas for the current edit object.
 */
abstract public class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE
{	
	protected OBJECT_INFO mObjectInfo = null;
	protected OBJECT_CELL_INFO mCellInfo = null;
	protected OBJECT_CARET_INFO mCaretInfo = null;
	private View mView = null;
	private UxDocViewerBase m_oViewer = null;
	private int mDocType = 4;
	protected int m_nCurrentAction = 0;
	private Point m_nCellStartHidePos = new Point();
	
	/**
	 * Draws the handles for the object type in mObjectInfo, using mCellInfo for positions. Both
	 * must be set before the call, and types not listed draw nothing.
	 */
	private void drawBaseCell(Canvas canvas, Resources rs)
	{
		Bitmap imgObject = null;
		
		switch( mObjectInfo.mObjectType )
		{
			case 1:
			{
				// This cast requires the view's context to be a UxSheetEditorActivity, otherwise
				// it throws ClassCastException.
				UxSheetEditorActivity activity = (UxSheetEditorActivity)mView.getContext();
				// no handles while a formula on another sheet is being edited
				if( activity.getCoreInterface().getCurrentSheetIndex() == activity.getFormulaSheetIndex()
					|| !activity.getFormulaEditText().isFocused() || !activity.getFormulaEditText().hasFormula() )
				{
					if(	mObjectInfo.mSelectedImage == 3 
						|| mObjectInfo.mSelectedImage == 4 )
					{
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
						// A handle is hidden while a cell is being edited or when it lies at or
						// before m_nCellStartHidePos on either axis. The test is strict, so a
						// point exactly on the hide position is hidden.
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
						
						// The bitmap is decoded on every draw and released once both handles are
						// done.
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

				// mCellRectInfos holds four shorts per rectangle, so it needs at least
				// nCellRectCount * 4 entries.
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

				// Values 1 and 2 mark the pressed scale handle. With 3 the pressed region image is
				// drawn at endSelectPoint, and with 4 it is drawn at startSelectPoint. Any other
				// value shows every handle in its normal state.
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

				// Scale handles appear only in view mode 0, while the region handles below are
				// always drawn.
				if( m_oViewer.getViewMode() == 0)
				{
					canvas.drawBitmap(leftTopImage, 
						mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
					
					// Without a second scale image, the same bitmap is drawn at both points. It
					// may only be recycled after its last draw, so each branch recycles at a
					// different step.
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
				
				canvas.drawBitmap(leftTopRegionImage, 
					mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);

				// As above, a missing second region image means leftTopRegionImage is reused for
				// startSelectPoint, so it is recycled only after that second draw.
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
				// When the bottom is at or above the hide line, no bitmap is decoded, so imgObject
				// stays null and nothing is drawn.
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
				
				// On a protected sheet no handle is drawn. The bitmap is recycled before break,
				// which still lets the update of m_nCurrentAction run.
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
					// The x position is half of startSelectPoint.x. For x = 120 and
					// halfSheetIconSize = 16 the icon is drawn at 44.
					canvas.drawBitmap(imgObject, 
						mCellInfo.startSelectPoint.x / 2 - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
					imgObject.recycle();
				}	
			}
			break;

			case 12:
			{
				UxSheetEditorActivity activity = (UxSheetEditorActivity)mView.getContext();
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

		// m_nCurrentAction keeps the last positive selection, and a value of 0 leaves it
		// unchanged.
		if( mObjectInfo.mSelectedImage > 0 )
			m_nCurrentAction = mObjectInfo.mSelectedImage;
	}
	
	public void drawCaret(Canvas canvas, Resources rs){
		
		// The caret is drawn in every view mode except 1. The bar colour changes when any handle
		// is selected.
		if( m_oViewer.getViewMode() != 1){
	        Paint paint = new Paint();
	        if( mObjectInfo.mSelectedImage == 0){
	            paint.setARGB(255, 49, 134, 173);	
	        }else{
	            paint.setARGB(255, 156, 52, 49);	 
	        }
	        paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(mCaretInfo.barRect, paint);
			
			// Only selections 1 and 2 show the pressed indicator image.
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
	
	private int[] mSheetFormulaCursorRangeInfo = null;
	public int[] getSheetFormulaCursorRange()
	{
		if (mSheetFormulaCursorRangeInfo != null)
		return mSheetFormulaCursorRangeInfo;
		
		return null;
	}
	
	private void drawSheetFormulaCursorRange(Canvas canvas, Resources rs)
	{
		int nNativeArrIndex = 0;
		// Each pass reads four ints (left, top, right, bottom), so nNativeArrIndex/4 equals i. The
		// colour index cycles every seven ranges; for example, the ninth range (i = 8) gives 8 % 7
		// = 1 and uses the touch_fx_02 pair. Ints beyond the last full group of four are ignored,
		// and the array must not be null here.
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
			if (TargetScreenDpi.getDensityDpi() ==  TargetScreenDpi.DPI_MODE.TVDPI)
			{					
				// On TVDPI screens the handle moves a further eighth of its bitmap width up and
				// left.
				nHalfLinkSize = ctrlBitmap.getWidth()/8;
			}
			
			// The handle is drawn only when the point a quarter into the range lies past 47 and
			// 44. It sits an eighth of the range up and left of the corner. For a range from 40 to
			// 80, the test value is 40 + 10 = 50 and the handle goes at 40 - 5 = 35, less any
			// TVDPI shift.
			if( l + cx/4 > 47 && t + cy/4 > 44 )
				canvas.drawBitmap(ctrlBitmap, l-cx/8-nHalfLinkSize, t-cy/8-nHalfLinkSize, null);
			ctrlBitmap.recycle();
			ctrlBitmapPressed.recycle();
		}
	}
	
}
