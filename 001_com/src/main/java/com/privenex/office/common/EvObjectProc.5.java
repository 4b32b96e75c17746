package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import com.privenex.common.Utils;
import com.privenex.office.evengine.E;
import java.util.Observable;

/**
 * Base for object selection drawing, holding object, text and rect state; as an Observable it can
 * notify observers of that state.
 */
abstract public class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE
{
	///////////////////////////////////////////////////////////////////////////
	// 변수정의
	///////////////////////////////////////////////////////////////////////////

	/** Observer 가 관찰할 객체의 정보 */
	protected OBJECT_INFO		mObjectInfo = null;

	/** Text객체에서만 사용할 정보 표현 */
	protected OBJECT_TEXT_INFO	mTextInfo = null;

	/** 객체의 영역정보를 표현 */
	protected OBJECT_RECT_INFO 	mRectInfo = null;

	/** Context 획득과 텍스트 마크 위치 판단에 사용하는 View */
	private View mView = null;

	/** 현재 문서의 타입 */
	private int mDocType 			= 4;
	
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
		// Alpha 0 makes the area fill fully transparent, so only the border lines below are
		// visible.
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
			line.setColor( 0xff5a767c );
			// The rotation guide joins mid point 5 to rotation point 9.
			canvas.drawLine( points[5].x , points[5].y, points[9].x, points[9].y, line );
		}

		//코너 컨트롤 포인트 그리기 (좌상, 우상, 하좌, 하우, - 안타잇 이미지 피봇)
		int half_x = mRectInfo.iconSize.x / 2;
		int half_y = mRectInfo.iconSize.y / 2;
		Bitmap edgeBitmap_normal    = BitmapFactory.decodeResource( resources, mRectInfo.edgeImageNormal );
		Bitmap edgeBitmap_press		= BitmapFactory.decodeResource( resources, mRectInfo.edgeImagePress );
		
		// The limit is the edge width plus the mid width. With a 20px edge and a 16px mid image it
		// is 36, so the mid handles appear only once the range is at least 18px.
		int nLimitWidth = 0;	// 그려줄지 말지 한계점 
		int nLimitHeight = 0;	
		
		nLimitWidth  += edgeBitmap_normal.getWidth();
		nLimitHeight += edgeBitmap_normal.getHeight();

		// 모서리 포인트가 선택되었거나 이동 중이면 눌린 이미지로 그림
		if( (mObjectInfo.mSelectedImage >= 1 && 
		     mObjectInfo.mSelectedImage <= 4) || mRectInfo.mIsMove )
		{
			// Edge handles are centred on the corners using iconSize halves, not the decoded
			// bitmap's size.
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
		// Handle bitmaps are decoded again on every draw and released as soon as they are drawn.
		edgeBitmap_normal.recycle();
		edgeBitmap_press.recycle();
			
		// 회전 이미지
		if(mRectInfo.bRotationEnabled != 0)
		{
			// Only index 9 selects the rotation handle.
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
		// Mid handles are turned by rotateAngle to follow the object's rotation; their half sizes
		// are taken after rotating.
		if(mRectInfo.rotateAngle != 0)
			midBitmap_normal = rotate(midBitmap_normal, mRectInfo.rotateAngle);
	
		Bitmap midBitmap_press = BitmapFactory.decodeResource( resources, mRectInfo.midImagePress );
		if(mRectInfo.rotateAngle != 0)
			midBitmap_press  = rotate(midBitmap_press, mRectInfo.rotateAngle);

		half_x2 =  midBitmap_normal.getWidth() / 2;
		half_y2 = midBitmap_normal.getHeight() / 2;
		
		nLimitWidth += midBitmap_normal.getWidth();
		nLimitHeight += midBitmap_normal.getHeight();
		
		// Mid-side handles are never drawn when mDocType is 5.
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
			// Dashes are 4px on and 2px off, starting 1px into the pattern.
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
			
			// half_x and half_y are reused here for the adjust-handle bitmap, which replaces the
			// corner icon offsets.
			half_x = adjustBitmapNomal.getWidth() / 2;
			half_y = adjustBitmapNomal.getHeight() / 2;
			
			for(int i=0; i < mRectInfo.nAdjustHandleCnt; i++)
			{
				// Any selected index from 10 to 20 draws every adjust handle as pressed.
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
			// The bar column sits left of the object's start, 12.5dp away plus one bar width.
			int nBarX = mRectInfo.startRangePoint.x-(int)Utils.dipToPx(mView.getContext(), 12.5f)-AnimtionNormalBitmap.getWidth();   // bar X좌표
			int nBarY = AnimtionNormalBitmap.getHeight()+nMargine;                                           // bar 세로 길이 + 간격
			int nText = (int)Utils.dipToPx(mView.getContext(), 12f);
			Rect rt = new Rect();
			mTextPaint.setTextSize(nText);
			mTextPaint.setTextAlign(Paint.Align.CENTER) ;
			mTextPaint.setColor(0xff282828);
			// Only the first character is measured, to get a digit's height; half of it is added
			// to the baseline so the number sits centred on the bar.
			mTextPaint.getTextBounds("1234567890", 0, 1, rt);
			int rMargine = (rt.bottom-rt.top)/2;

			for(int i=0; i< mRectInfo.nAnimationOrderCnt;i++)
			{
				// Counts how many effects share each order number; order values must lie in 1..10
				// to index this array.
				ntemp[mRectInfo.ptAnimationOrder[i]-1]++;
			}

			for(int i=0; i< mRectInfo.nAnimationOrderCnt;i++)
			{
				// Bar i ends at (i+1)*nBarY - nMargine below the object's top. With a 20px bar and
				// an 11px margin (nBarY 31) on a 70px-tall object, bars 0 and 1 end at 20 and 51,
				// but bar 2 would end at 82, so slot 1 is redrawn with the add image and drawing
				// stops.
				if((i+1)*nBarY - nMargine > mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y)              // 단위 길이가 객체 Rect 보다 큰지 체크
				{
					canvas.drawBitmap( AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(i-1)*nBarY, null );   // +메세지를 해야되는 시점.(아래쪽에 추가해야할것)
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i-1]), AnimtionNormalBitmap.getWidth()/2+nBarX,
							mRectInfo.startRangePoint.y+(i-1)*nBarY+AnimtionNormalBitmap.getHeight()/2+rMargine, mTextPaint);
					break;    
				}

				// An order number used by more than one effect is drawn with the add image, and a
				// unique one with the normal image.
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
		// Each RGB channel becomes 255 minus itself and alpha is kept, so the selected text is
		// drawn colour-inverted.
		ColorMatrix matrix   = new ColorMatrix
		(  	new float[] {
				-1,  0,  0,  0,  255,
				0, -1,  0,  0,  255,
				0,  0, -1,  0,  255,
				0,  0,  0,  1,  0,          	  
		} );
		bmppaint.setColorFilter( new ColorMatrixColorFilter(matrix) );

		
		// mTextRectInfos packs four shorts per rect (left, top, right, bottom), so it must hold at
		// least 4 * nTextRectCount entries.
		for(int i=0; i< mTextInfo.nTextRectCount; i++)
		{
			short l = mTextInfo.mTextRectInfos[(i*4)+0];
			short t = mTextInfo.mTextRectInfos[(i*4)+1];
			short r = mTextInfo.mTextRectInfos[(i*4)+2];
			short b = mTextInfo.mTextRectInfos[(i*4)+3];	

			// Clamping keeps the crop inside the canvas; a rect lying wholly outside ends up with
			// zero or negative size and is skipped below.
			if(l < 0) l = 0;
			if(t < 0) t = 0;
			if(r > canvas.getWidth()) r = (short)canvas.getWidth();
			if(b > canvas.getHeight()) b = (short)canvas.getHeight();				
			
			if(r-l > 0 && b-t > 0)
			{
				Bitmap tempbmp = Bitmap.createBitmap( src, l, t, r-l, b-t);
				canvas.drawBitmap( tempbmp, l, t, bmppaint ); 
			}					
		}

		// start bar 는 시작 rect 의 left 값을 기준으로 삼는다. view 밖으로 나가면 이미지를 좌우 반전해서 그린다.
		if(mTextInfo.mIsDrawBar) 
		{	
			// If either text handle (1 or 2) is selected, both handles use the pressed images.
			if(mObjectInfo.mSelectedImage == 1 || 
				mObjectInfo.mSelectedImage == 2)
			{
				Bitmap selecttopBitmap	= BitmapFactory.decodeResource( resources, mTextInfo.startPressedId );
				Bitmap selectbtmBitmap 	= BitmapFactory.decodeResource( resources, mTextInfo.endPressedId );			

				// At or left of the view's left edge, the start handle is mirrored and drawn one
				// width further right. For a 30px image at left -5 it lands at 25.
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

				// Near the right edge, the end handle is mirrored and drawn one width to the left
				// of endImageRect.left instead.
				if((mTextInfo.endImageRect.left + selecttopBitmap.getWidth()) < mView.getRight())
					canvas.drawBitmap( selectbtmBitmap, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
				else
				{
					Matrix matrix2 = new Matrix();
					matrix2.preScale(-1, 1);
					Bitmap bitmap_reverse = Bitmap.createBitmap(selectbtmBitmap, 0, 0, selecttopBitmap.getWidth(), selecttopBitmap.getHeight(), matrix2, false);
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

				// The end handle is mirrored once its right side would reach the view's right
				// edge.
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

}
