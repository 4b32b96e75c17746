package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.Utils;
import com.privenex.office.R;

/**
 * <PRE>
 * 1. FileName  : UiColorPickerMainView.java
 * 2. package   : com.privenex.uxcontrol.uicontrol.common
 * 3. comment   : 색상 선택 Dialog > 확장 > 메인 뷰
 * </PRE>
 */
public class UiColorPickerMainView extends View implements GestureDetector.OnGestureListener
{
    private Point 	mTouchPoint	= new Point();				// 사용자가 선택한 좌표
    private int[] 	mMainColors	= new int[256];				// 메인컬러로 구성된 색상 배열
    private Paint 	mPaint;									// 메인컬러를 그리기 위한 페인트 객체
    
    private Rect 	mMainViewBgRect			= new Rect();	// 메인뷰 전체 사각형
    private Rect 	mMainViewRect			= new Rect();	// 메인컬러가 그려지는 영역의 사각형
    private Rect 	mMainViewBlackRect		= new Rect();	// 비교 컬러가 검은색을 기준으로 할때, 바가 그려지는 영역
    
    private Canvas 	mMainViewCanvas			= null;			// 메인 뷰를 그리기 위한 캔버스
    private Bitmap 	mMainViewBitmap			= null;			// 메인 뷰 전체 모습 비트맵
        
    private NinePatch mMainViewBg			= null;			// 메인 뷰 참조하는 비트맵에 대한 NinePatch 객체
    private Bitmap mPoint					= null;			// 선택한 좌표에 나타나는 좌표 표시

    private OnColorPickerMainListener mListener = null;		// 메인 뷰 리스너 

    private GestureDetector	mGestureDetector = null;		// 원활한 터치입력을 위한 GestureDetector
    
    /**
     * 선택된 색상을 리스너를 통해서 전달합니다.
     */
    public interface OnColorPickerMainListener
    {
        public void OnChangeColorAndValue(int a_nMainColor);
    }
    
    public UiColorPickerMainView(Context context)
    {
        super(context);
    }
    
    public UiColorPickerMainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public UiColorPickerMainView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 초기화 함수. 리스너와 메인 색상을 등록 해줍니다.
     * 
     * @param a_oListener
     * @param a_nMainColor
     */
    public void Init(OnColorPickerMainListener a_oListener, int a_nMainColor)
    {
        mListener = a_oListener;
        mGestureDetector = new GestureDetector(this);
        mPaint = new Paint();
        
        Bitmap oBmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.popup_colorpicker_colorbg);
        mMainViewBg = new NinePatch(oBmpBg, oBmpBg.getNinePatchChunk(), "");
        mPoint = BitmapFactory.decodeResource(getResources(), R.drawable.popup_colorpicker_indi_color);
        
        UpdateMainColors(a_nMainColor);
    }
    
	/**
	 * 메인 색상을 변경한다.
	 * 
	 * @param a_nNewMainColor
	 */
    public void UpdateMainColors(int a_nNewMainColor)
    {
        for (int i = 0; i < 256; i++)
        {
            // Entry i blends from white (i = 0) to the main color (i = 255); with red 100, entry
            // 128 has red 255 - 155*128/255 = 178, using integer division.
            mMainColors[i] = Color.rgb((255) - (255 - Color.red(a_nNewMainColor)) * i / 255,(255) - (255 - Color.green(a_nNewMainColor)) * i / 255,(255) - (255 - Color.blue(a_nNewMainColor)) * i / 255);
        }
        DrawMainView();
    }
    
    /**
     * 가로로 256개의 세로 선을 그리며, 각 선은 메인 색상 배열의 색에서 검은색으로 변하는 그레디언트로 채운다.
     */
    private void DrawMainView()
    {
        // The canvas exists only after onSizeChanged, so calls from Init before layout draw
        // nothing and the first real draw happens on sizing.
        if (mMainViewCanvas != null)
        {
            // One vertical line per array entry spread across the width; a 511 px wide area gives
            // a stroke of 2.0 px per line.
            float nGradLineWidth = (float) (mMainViewRect.width() + 1) / 256;
            mPaint.setStrokeWidth(nGradLineWidth);
            for (int i = 0; i < 256; i++)
            {
                int[] nColors = new int[2];
                nColors[0] = mMainColors[i];
                nColors[1] = Color.rgb(0, 0, 0);

                // The gradient runs top to bottom from the entry's color to black, so the pixel
                // under the touch point mixes the horizontal blend with darkness.
                Shader gradientShader = new LinearGradient(0, 0, 0, mMainViewRect.height(), nColors, null, Shader.TileMode.REPEAT);
                mPaint.setShader(gradientShader);
                mMainViewCanvas.drawLine(i * nGradLineWidth, 0, i * nGradLineWidth, mMainViewRect.height(), mPaint);
            }

            // Redrawing changes the pixels under the current touch point, so the listener is told
            // the new color at the same spot.
            ChangeMainViewColor();
            invalidate();
        }
    }
    
    /**
     * 선택된 좌표의 색을 리스너에 전달한다.
     */
    private void ChangeMainViewColor()
    {
        // Touch coordinates are in view space while the bitmap starts at the main area's corner,
        // hence the offset subtraction in the next line.
        if(mMainViewRect.contains(mTouchPoint.x, mTouchPoint.y))
        {
            int selectColor = mMainViewBitmap.getPixel(mTouchPoint.x - mMainViewRect.left, mTouchPoint.y - mMainViewRect.top);
            // mListener is set only in Init, so this needs Init to have run before any touch or
            // resize.
            mListener.OnChangeColorAndValue(selectColor);
        }
    }
     
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        int nMargin 		= (int)Utils.dipToPx(getContext(), 4);			// 메인칼라 영역의 여백
        int nBlackWidth 	= (int)Utils.dipToPx(getContext(), 133.33f);	// 검은색 영역의 넓이
        int nBlackHeight 	= (int)Utils.dipToPx(getContext(), 118.67f);	// 검은색 영역의 높이
        
        // 전체 위젯의 사각형 범위 = 전체 사각형 계산 - 패딩
        mMainViewBgRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // 메인칼라 영역 사각형 범위 = 전체 사각형 - 여백
        mMainViewRect.set(mMainViewBgRect);
        mMainViewRect.inset(nMargin, nMargin);
        // 검은색 영역 사각형 범위 = 메인칼라 영역의 왼쪽 위를 기준으로 한 고정 크기
        mMainViewBlackRect.set(mMainViewRect.left, mMainViewRect.top, mMainViewRect.left + nBlackWidth, mMainViewRect.top + nBlackHeight); 
        // The selection starts at the view centre, so the first draw reports the centre color.
        mTouchPoint.set(w / 2, h / 2);
        
        
        // 메인칼라 영역 크기의 비트맵과 캔버스를 만들어 놓자.
        mMainViewBitmap = Bitmap.createBitmap(mMainViewRect.width(), mMainViewRect.height(), Bitmap.Config.ARGB_8888);
        mMainViewCanvas = new Canvas(mMainViewBitmap);
        
        
        DrawMainView();
        
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        mMainViewBg.draw(canvas, mMainViewBgRect);
        // mMainViewBitmap and mMainViewBg are created only after onSizeChanged and Init, so both
        // must have run before the first draw.
        canvas.drawBitmap(mMainViewBitmap, mMainViewRect.left, mMainViewRect.top, null);
        if (mMainViewRect.contains(mTouchPoint.x, mTouchPoint.y))
        	canvas.drawBitmap(mPoint, mTouchPoint.x, mTouchPoint.y, null);
    }
    
    /**
     * dispatchTouchEvent > gestureDetector 이벤트 처리
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every event goes to the GestureDetector and is reported as consumed, so child-style
        // dispatch never happens; only single taps change the selection.
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        int 	x	= (int)e.getX();
        int  	y 	= (int)e.getY();
        
        // Taps outside the color area are still consumed but leave the selection unchanged.
        if (mMainViewRect.contains(x,y))
        {
            mTouchPoint.set(x,y);
            ChangeMainViewColor();
            invalidate();
        } 
		return true;
	}
}
