package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import java.util.Observable;

public abstract class EvObjectProc extends Observable
		implements	E.EV_EDIT_OBJECT_TYPE,
					E.EV_EDIT_OBJECT_BASE_TYPE,
					E.EV_EDIT_OBJECT_POINT_TYPE,
					E.EV_CARET_DIRECTION_TYPE,
					E.EV_TEXTMARK_DIRECTION_TYPE{
	
	protected	OBJECT_INFO			mObjectInfo = null;
	protected	OBJECT_RECT_INFO 	mRectInfo = null;			// 오브젝트 Draw시 사용하기 위한 이미지들 보관
	
	/**
	 * Null until the play button is first handled; empty when the button did not fit.
	 */
	public Rect rcVideoPlayBtn = null;
	
	
	// 비디오 객체의 9방향에 있는 indicator 중 네 모서리의 Indicator 를 그린다.
	private void drawVideoIndicator(Canvas canvas, Resources resources, Point[] tempPoint)
	{
		Bitmap ctrlBitmap1 		= BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
		Bitmap ctrlBitmap2 		= BitmapFactory.decodeResource(resources, mRectInfo.edgeImagePress);
		
		// Halves are subtracted so each icon is centred on its point.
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

		// Bitmaps are decoded on every call and released here once drawn.
		ctrlBitmap1.recycle();
		ctrlBitmap2.recycle();
	}
	
	// 비디오 오브젝트의 사이즈가 작아질 경우. 가변적으로 기능 속성을 적용.
	public void drawResizeVideoMidRcIndicator(Canvas canvas, Bitmap bitamp, Resources resources, Point[] tempPoint) {
		Rect rcVideo = new Rect();
		// Rect.set does not sort, so if point 3 lies left of or above point 1, the width or height
		// is negative and counts as too small.
		rcVideo.set(tempPoint[1].x, tempPoint[1].y, tempPoint[3].x, tempPoint[3].y);
		int	nVideoWidth	 = rcVideo.width();
		int	nVideoHeight = rcVideo.height();
		
		Bitmap	ctrlBitmap1 = BitmapFactory.decodeResource(resources, mRectInfo.edgeImageNormal);
		Bitmap	midBitmap1 = BitmapFactory.decodeResource(resources, mRectInfo.midImageNormal);

		// The threshold is half the sum of the edge and mid bitmap sizes; edge 20 and mid 30 give
		// 25.
		int		nMaxWidth = (ctrlBitmap1.getWidth()+midBitmap1.getWidth())/2;;
		int		nMaxHeight = (ctrlBitmap1.getHeight()+midBitmap1.getHeight())/2;;

		ctrlBitmap1.recycle();
		midBitmap1.recycle();
		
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
		// Sorts the corner coordinates so x1 <= x2 and y1 <= y2 whichever way points 1 and 3 lie.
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
            // Both operands are int, so the quotient is truncated before widening: a rise of 3
            // over a run of 2 gives 1, so rad > 1 holds only from a ratio of 2. A run of 0 throws
            // and falls through to the catch.
            double rad = Math.abs( tempPoint[9].y - tempPoint[5].y )/Math.abs( tempPoint[9].x - tempPoint[5].x );	//..정수 기울기 (가로 차이가 0이면 ArithmeticException)
            if( rad > 1 ){	//..약 45도 이상 기울어진 경우
            	btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
                btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );
            } else {
                btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
                btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );                
            }
            // When tilted, the button's diagonal is used for both sides, so it must fit whichever
            // way it is rotated; a 60x40 button needs about 72.1 each way.
            btnPlayNomarWidth = Math.sqrt( Math.pow( oPlayBitmap.getWidth(),2 ) + Math.pow( oPlayBitmap.getHeight(), 2 ) );
            btnPlayPnormalHeight = btnPlayNomarWidth;
		} catch( ArithmeticException e ){	
            // Only a vertical line through points 5 and 9 reaches here, so the sides are read
            // unrotated and the button's own width and height apply.
            btnVideoMaxWidth = Math.sqrt( Math.pow( Math.abs( tempPoint[5].x - tempPoint[7].x ), 2) + Math.pow( Math.abs( tempPoint[5].y - tempPoint[7].y ), 2) );
            btnVideoMaxHeight= Math.sqrt( Math.pow( Math.abs( tempPoint[8].x - tempPoint[6].x ), 2) + Math.pow( Math.abs( tempPoint[8].y - tempPoint[6].y ), 2) );
			//..divide by zero 의 경우라면..			
            btnPlayNomarWidth = (double)oPlayBitmap.getWidth();
            btnPlayPnormalHeight = (double)oPlayBitmap.getHeight();
		}
        
		// An empty rect means the button was not drawn and leaves no hit area.
		if( btnVideoMaxWidth < btnPlayNomarWidth )
			rcVideoPlayBtn = new Rect( 0, 0, 0, 0 );								//..그려지지 않는 영역이다.
		else if ( btnVideoMaxHeight < btnPlayPnormalHeight )					//..play 버튼이 넘치면..
			rcVideoPlayBtn = new Rect( 0, 0, 0, 0 );								//..그려지지 않는 영역이다.
		else {
			// 실제 play 버튼 그린다. 가운데 정렬.
	        int	nPosX 	= ((x2-x1)/2 +x1)-oPlayBitmap.getWidth()/2;
	        int	nPosY 	= ((y2-y1)/2 +y1)-oPlayBitmap.getHeight()/2;
	        canvas.drawBitmap( oPlayBitmap, nPosX, nPosY, null );
	        // Reuses the rect from an earlier draw instead of allocating on every frame.
	        if( rcVideoPlayBtn == null )
	        	rcVideoPlayBtn = new Rect();
			rcVideoPlayBtn.set( nPosX, nPosY, oPlayBitmap.getWidth()+nPosX, oPlayBitmap.getHeight()+nPosY );
	        oPlayBitmap.recycle();				//..nor play btn.
	        oPlayPressedBitmap.recycle();		//..pre play btn.
		}
	}
}
