package com.privenex.office.common;

import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import java.util.Arrays;
import java.util.Observable;

/**
 * Holds the selection and handle state for edited objects as reusable structs that are reset in
 * place through SetInit. It extends Observable so views can be notified, and it implements the
 * engine constant interfaces so those enums can be used unqualified. Subclasses fill the state
 * from the engine in setObjectInfo.
 */
public abstract class EvObjectProc extends Observable	implements E.EV_EDIT_OBJECT_TYPE
																	, E.EV_EDIT_OBJECT_BASE_TYPE
																	, E.EV_EDIT_OBJECT_POINT_TYPE
																	, E.EV_CARET_DIRECTION_TYPE
																	, E.EV_TEXTMARK_DIRECTION_TYPE
{
	public interface BlankObject {
		static final int NONE		= 0;
		static final int IMAGE		= 1;
		static final int CAMERA		= 2;
		static final int MOVIE		= 3;
		static final int VEDIO		= 4;
		
	}
	
	private class OBJECT_CARET_INFO {
		public Point iconSize			= new Point(0,0);
		public Rect barRect				= new Rect(0,0,0,0);
		public Rect indicatorRect		= new Rect(0,0,0,0);
		
		public int normalId				= R.drawable.touch_txtselection_center_bottom_normal;
		public int pressedId			= R.drawable.touch_txtselection_center_bottom_pressed;
		
		/**
		 * iconSize is not reset and keeps its last value.
		 */
		public void SetInit(){
			barRect.set(0, 0, 0, 0);
			indicatorRect.set(0, 0, 0, 0);
			
			normalId				= R.drawable.touch_txtselection_center_bottom_normal;
			pressedId				= R.drawable.touch_txtselection_center_bottom_pressed;
		}
	}
	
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
		 * Each cell rect takes four shorts, so the buffer holds 200 rects, which is 800 entries.
		 * nCellRectCount says how many leading rects are valid.
		 */
		public final int 	MAX_OBJECT_CELLRECT_COUNT	= 200;
		public int			nCellRectCount				= 0;
		public short[]     	mCellRectInfos				= new short[MAX_OBJECT_CELLRECT_COUNT*4];
		
		/**
		 * halfIconSize and halfSheetIconSize are not reset here and keep their last values.
		 */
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
			Arrays.fill(mCellRectInfos, (short) 0);
			
		}
	};
	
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
        
		/**
		 * Because this is an inner class, SetInit below also clears the outer object's
		 * m_nPrevWidth and m_nPrevHeight, so resetting one OBJECT_INFO changes shared outer state.
		 */
		public OBJECT_INFO(){
		}
		
		/**
		 * clipStartPoint, clipEndPoint and bGroupEnabled are left as they are.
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
		
		/**
		 * bGroupEnabled is not compared, so two infos that differ only in it are equal. eEditing
		 * is compared, so the same object seen mid-edit and idle is not equal.
		 */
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

		/**
		 * Uses only the fields that equals compares, which keeps equal objects at equal hashes.
		 * For example, type 1, base 2 and startRangePoint (3,4) with everything else zero give 1 +
		 * 20 + (3*2+4)*2 = 41. Large coordinates silently wrap around the int range.
		 */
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

		/**
		 * Copies exactly the fields that equals compares, so the clone equals the original. The
		 * points are copied by value, so later edits to either object do not affect the other.
		 * bGroupEnabled stays at 0 in the copy.
		 */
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
	
	
	public class OBJECT_LINE_INFO {
		public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;

        public Point startPoint				= new Point(0,0);
        public Point endPoint				= new Point(0,0);
        public Point startEditingPoint		= new Point(0,0);
        public Point endEditingPoint		= new Point(0,0);
        public int rotateAngle				= 0;
        public int pointImageSize			= 35;
        
        /**
         * -1 is the reset value and is kept distinct from a real count of zero.
         */
        public int nAdjustHandleCnt			= -1;
        public int nSmartGuidesCnt			= -1;
        public Point ptAdjustControls[]		= new Point[MAX_ADJUSTHANDLE_ARRSIZE];
        
        public OBJECT_LINE_INFO(){
        	for ( int i= 0; i < MAX_ADJUSTHANDLE_ARRSIZE; i++){
        		ptAdjustControls[i]	= new Point(0, 0);
        	}
		}
        
        /**
         * ptAdjustControls points are not zeroed. Only the counts return to -1.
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
         * -1 in every side marks a rect that has not been set yet, as opposed to an empty rect at
         * the origin.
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
		 * Only ptControls are zeroed. ptAdjustControls, the smart-guide points and
		 * ptSmartGuidesType keep their values, while their counts return to -1. iconSize and
		 * rotationHandleRect are also kept.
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
		 * Slot order is: type, start range x/y, end range x/y, edit start x/y, edit end x/y,
		 * rotate angle, edit rotate angle, rotation flag, and group flag at index 12.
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
	
	public class OBJECT_MULTI_INFO
	{
		/**
		 * This is not final. setMultiObjectMaxCount replaces it along with the array, and every
		 * loop here bounds itself by the current value.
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
		 * Re-creates any null slot before resetting it, so every slot up to the current max is
		 * non-null afterwards.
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
		
		/**
		 * An index outside 0..max-1 is ignored without error.
		 */
		public void setData(int index, int[] point) {
			if (index >= 0 && index < MAX_OBJECT_MULTIITEM_INFO) {
				if (mMultiItems[index] == null){
					mMultiItems[index] = new OBJECT_MULTIITEM_INFO();
				}
				
				mMultiItems[index].setData(point);
			}
		}
		
		/**
		 * Returns true if any of the first nObjectCount items allows rotation. A count of zero
		 * gives false.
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
		 * Any item in the first nObjectCount that disallows grouping, or that has mObjectType 4,
		 * makes the whole set ungroupable. Grouping also needs at least two objects, so zero or
		 * one item gives false.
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
		 * Discards all current items and marks all max slots as in use. A max of zero leaves an
		 * empty array, and a negative max throws NegativeArraySizeException.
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
	
	/**
	 * Written from OBJECT_INFO.SetInit through the outer-instance reference.
	 */
	private int m_nPrevWidth		= 0;
	private int m_nPrevHeight	= 0;
	
	public abstract void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY a_oArray);
	public abstract void initialize();

	
	protected class OBJECT_TEXT_INFO {
		public Rect      startImageRect			= new Rect(0,0,0,0);	// startendHandle Image Range
        public Rect      endImageRect		    = new Rect(0,0,0,0);
        
		/**
		 * Each text rect takes four shorts, so the buffer holds 300 rects, which is 1200 entries.
		 * nTextRectCount says how many leading rects are valid.
		 */
		public final int MAX_OBJECT_TEXTRECT_COUNT	= 300;
		public int nTextRectCount					= 0;
		public short[]   mTextRectInfos				= new short[MAX_OBJECT_TEXTRECT_COUNT*4];
		public boolean   mIsDrawBar					= true;
		public int    barWidth						= 0;
		
		public Point     iconSize					= new Point(0,0);
		public int startNormalId = R.drawable.touch_txtselection_top_normal;
		public int startPressedId = R.drawable.touch_txtselection_top_pressed;

		public int endNormalId = R.drawable.touch_txtselection_bottom_normal;
		public int endPressedId = R.drawable.touch_txtselection_bottom_pressed;
		
		/**
		 * iconSize and barWidth are not reset and keep their last values.
		 */
		public void SetInit(){
			startImageRect.set(0, 0, 0, 0);
			endImageRect.set(0, 0, 0, 0);
			
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);
			
			// Drawing the bar is the default after a reset.
			mIsDrawBar				= true;
			
			startNormalId			= R.drawable.touch_txtselection_top_normal;			
			startPressedId			= R.drawable.touch_txtselection_top_pressed;	
			endNormalId				= R.drawable.touch_txtselection_bottom_normal;	
			endPressedId			= R.drawable.touch_txtselection_bottom_pressed;
		}
	};
}
