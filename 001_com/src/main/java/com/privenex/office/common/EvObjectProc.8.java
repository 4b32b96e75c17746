package com.privenex.office.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;
import java.util.Observable;

/**
 * Holds the state of the selected editor object. It answers hit tests and places the caret handle
 * and the move/size/rotate indicator.
 */
public abstract class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE
{
	protected	OBJECT_INFO				mObjectInfo			= null;
	protected	OBJECT_TEXT_INFO		mTextInfo			= null;
	protected	OBJECT_RECT_INFO		mRectInfo			= null;
	protected	OBJECT_CELL_INFO		mCellInfo			= null;
	protected	OBJECT_MULTI_INFO		mMultiInfo			= null;
	protected	OBJECT_CARET_INFO		mCaretInfo			= null;
	protected	boolean					mIsCaretDisplay		= false;
	private		int[]					mSheetFormulaRangeInfo			= null;
	private		int[]					mSheetFormulaCursorRangeInfo	= null;
	private		int[]					mSheetFormulaErrInfoRect		= null;
	private		int						m_nSheetFormulaRangeCount	= 0;
	private		int						m_nSheetFormulaErrInfoType	= 0;
	private		boolean					bPressedFormulraErrInfoBtn	= false;
	
	protected	UiPopupIndicator	m_oIndicator		= null;
	protected	int					m_nCurrentAction	= 0;
	
	private		Point				m_nTouchPos			= new Point();
	private		int					m_nPrevWidth		= 0;	//.. 이전 object width 값
	private		int					m_nPrevHeight		= 0;	//.. 이전 object height 값
	
	private Rect 					m_nIndicatorRect	= new Rect();
	
	public boolean isPointInObject(int x, int y)
	{
		// Rect.contains treats the right and bottom edges as outside and returns false for an
		// empty rect.
		Rect rect = new Rect();

		switch(mObjectInfo.mBaseType)
		{
		case 1:
			// check object type second.
			switch(mObjectInfo.mObjectType)
			{
				case 1:
					// The cell selection box grows by halfIconSize on every side, so touches on
					// the corner handles still count.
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
				if( i == 0 )
				{
					rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x,
							 mMultiInfo.mMultiItems[i].startRangePoint.y,
							 mMultiInfo.mMultiItems[i].endRangePoint.x,
							 mMultiInfo.mMultiItems[i].endRangePoint.y);
					if( rect.contains(x, y))
						return true;
				}
			}
			break;
		}
		return false;
	}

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
					
	    	// Ratio of on-screen width to stored object width, e.g. 300 px over a stored 150 gives
	    	// 2.0. Dividing screen lengths by it turns them back into object units.
	    	float fZoomRatio = (float)(endPoint.x - staPoint.x) / oSize.x;	
	    	int temp_i;
	    	String temp_s;
			
	    	switch(a_oObject.ptObjRange.eEditing)
	    	{
	    		case 1:	// move
					// Page-relative start plus drag offset, in object units. The label shows the
					// value divided by 10 with "cm", so 125 displays as "12.5cm".
					temp_i = (int) (((float)fromPagePoint.x * fZoomRatio - staPoint.x + editingStart.x)/ fZoomRatio);
					temp_s = Float.toString(temp_i / 10.0f);
	    			szText = "X : " + temp_s + "cm ";
	    			
					temp_i = (int) (((float)fromPagePoint.y * fZoomRatio - staPoint.y + editingStart.y)/ fZoomRatio);
					temp_s = Float.toString(temp_i / 10.0f);
					szText += "Y : " + temp_s + "cm";
	    			break;
					
	    		case 2:	// size
	    			if( type == 9 )
					{
	    				int x_len = editingEnd.x - editingStart.x;
	    				int y_len = editingEnd.y - editingStart.y;
						// Straight-line length between the editing points, e.g. a 30 by 40 px drag
						// gives 50. It is truncated to an int before scaling.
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
						// Width last shown, in object units, before the divide by 10.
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
					
	    		case 3:	// rotate
					szText = Integer.toString(rotate);
	    			szText += "\u00B0";
	    			break;
	    		default:
	    			break;
	    	}
	    				
			// The anchor rect and mode change only when both editing points are non-zero.
			// Otherwise the rect kept in m_nIndicatorRect from an earlier call is reused.
			if( editingStart.equals(0,0) == false && editingEnd.equals(0,0) == false )
			{
				m_nIndicatorRect.set(editingStart.x, editingStart.y, editingEnd.x, editingEnd.y);
				
				m_oIndicator.setEditingMode(a_oObject.ptObjRange.eEditing, a_oObject.ptObjRange.nObjectType);
			}
			
			m_oIndicator.setParentRect(m_nIndicatorRect);
			
			m_oIndicator.setText(szText, rotate);
			
			// Hidden when no edit is running (eEditing 0), when two or more objects are selected,
			// or when a base type 1 selection applies to more than one cell.
			boolean bEnable = true;
			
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
			
			// Recorded only while an indicator is set, even if it ends up hidden.
			m_nCurrentAction = a_oObject.ptObjRange.eEditing;
		}
	}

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
	
	public void setCaretInfo(EV.CARET_INFO ci)
	{
		if(ci != null)
		{
			this.mIsCaretDisplay = true;

			if(ci.nDirection == 0)
			{
				// The bar is 2 px wider than the caret and centred on nX, e.g. nX 100 and nWidth 2
				// give a 4 px bar from 98 to 102.
				int barWidth = ci.nWidth + 2;
				this.mCaretInfo.barRect.set(ci.nX -barWidth/2, ci.nY, ci.nX -barWidth/2 +barWidth, ci.nY +ci.nHeight);
				// The handle hangs below the caret and overlaps it by mTextInfo.barWidth.
				this.mCaretInfo.indicatorRect.set(	ci.nX -mCaretInfo.iconSize.x/2,					// left
								 					ci.nY +ci.nHeight -mTextInfo.barWidth,				// top
								 					ci.nX -mCaretInfo.iconSize.x/2 +mCaretInfo.iconSize.x,	// right
								 					ci.nY +ci.nHeight -mTextInfo.barWidth +mCaretInfo.iconSize.y);	// bottom
				this.mCaretInfo.normalId = R.drawable.touch_txtselection_center_bottom_normal;
				this.mCaretInfo.pressedId = R.drawable.touch_txtselection_center_bottom_pressed;
			}
			else
			{
				// Sideways caret: the bar is 2 px taller and centred on nY. The icon's y size
				// serves as its width here. Directions other than 1 and 2 leave the handle rect
				// and drawables as they were.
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
			// A null caret hides the caret and clears the selected image.
			this.mObjectInfo.mSelectedImage = 0;
		}
	}

	public boolean isCaretDisplay()
	{
		return this.mIsCaretDisplay;
	}

	public void moveCaret(EvInterface eif, int x, int y)
	{
		EV.CARET_INFO info = eif.IGetCaretInfo_Editor();
		
		// y is pinned to the caret's vertical centre, so only the caller's x moves it.
		int newY = info.nY +info.nHeight/2;
		// press then move at the caret's vertical center
		eif.IHIDAction(0 , x, newY, 1000, 0, 0);
		eif.IHIDAction(2 , x, newY, 0, 0, 0);
	}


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
	    // Zero degrees or a null bitmap returns the input as is.
	    if (degrees != 0 && b != null) {
	        Matrix m = new Matrix();
	        m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
	        try
	        {
	            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	            // createBitmap may hand back the same object. The input is recycled only when a
	            // new bitmap was made, so callers must use the returned bitmap.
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
		// Hit zones are squares of 80 px per side around the centre of mRectInfo. Type 17 has one
		// zone (1). Type 18 has two side-by-side zones (1, 2) for 2003 documents; otherwise it has
		// a 2x2 grid numbered row by row (1 to 4). 0 means no zone was hit.
		Point center = new Point((mRectInfo.startRangePoint.x+mRectInfo.endRangePoint.x)/2, (mRectInfo.startRangePoint.y+mRectInfo.endRangePoint.y)/2);
		if(mObjectInfo.mObjectType == 17)
		{
			Rect rect = new Rect(center.x-40, center.y-40, center.x+40, center.y+40);
				
			if(rect.contains(x, y))
				return 1;
		}
		else if(mObjectInfo.mObjectType == 18)
		{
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
	
	public Point getSelectionStartPoint()
	{
		Point oPoint = null;
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			// Base type 0 reports the last touch position as both start and end.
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
	
	public Point getSelectionEndPoint()
	{
		Point oPoint = null;
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			oPoint = new Point(m_nTouchPos);
			break;
			
		// Placing default ahead of case 3 changes nothing, since every branch ends in break.
		default:
			oPoint = new Point(0, 0);
			break;
			
		case 3:
			// The end handle's top is used only when it lies at least one handle height, the
			// smaller of the two, below the start handle. A smaller gap counts as the same line. x
			// always comes from the touch position.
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
			
		// Every branch ends in break, so default still applies only to unmatched types.
		default:
			oRect = new Rect();
			break;
			
		// Rect.union skips empty rects and adopts the first non-empty one, so starting empty
		// yields the bounding box of all items. Zero items yields an empty rect.
		case 5:
			oRect = new Rect();
			for(int i = 0; i < mMultiInfo.nObjectCount; i++)
			{
				OBJECT_MULTIITEM_INFO item = mMultiInfo.mMultiItems[i];
				Rect itemRc = new Rect(item.startRangePoint.x, item.startRangePoint.y, item.endRangePoint.x, item.endRangePoint.y);
				oRect.union(itemRc);
			}
		}
		
		return oRect;
	}
}
