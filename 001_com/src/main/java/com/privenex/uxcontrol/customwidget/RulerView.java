/*
 * Draws a horizontal ruler for a document editor and lets the user drag three paragraph markers:
 * the first-line indent in the top half, and the left and right margins in the bottom half.
 * updateFromEngine reads page geometry in twips and the current paragraph's margins, then converts
 * them to pixel x positions through mTwipPerPixel. onTouchEvent moves the pressed marker, snaps it
 * to a centimetre grid measured from the text's left edge, and clamps it. On release, uiChangeInfo
 * sends the new margins to the engine and reads them back. Init must run after the view sits
 * inside its FrameLayout parent, because dragging uses the balloon and surface view that it sets.
 */
package com.privenex.uxcontrol.customwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class RulerView extends View
{
    private final String LOG_CAT = "RulerView";
    
    // Bitmap handle.
    private Bitmap mBmpMain = null;
    private Bitmap mBmpIndent = null;
    private Bitmap mBmpIndent_p = null;
    private Bitmap mBmpLeft = null;
    private Bitmap mBmpLeft_p = null;
    private Bitmap mBmpRight = null;
    private Bitmap mBmpRight_p = null;
    private Bitmap mBmpGuideDot = null;
    
    private Point mTouchPos = new Point(0, 0);
    
    /**
     * Marker under the finger: 0 none, 1 indent, 2 left margin, 3 right margin; onDraw and
     * displayBalloon key off the same codes.
     */
    private int mPressType = 0;
    /**
     * Offset from the touch x to the marker's centre, kept so the marker does not jump to the
     * finger on the first move.
     */
    private int mDiff;
    /**
     * Marker x at ACTION_DOWN; uiChangeInfo compares it with the final x to skip unchanged drags.
     */
    private int mOldPos;
    /**
     * 0 draws nothing, 2 draws the ruler without markers, 1 draws the ruler and markers; set only
     * in updateFromEngine.
     */
    private int mReturnType = 0;
    private boolean mRulerModeFlag = false;

    /**
     * The Logical/Right pixel fields are view x coordinates, while mTextLeftPos, mTextRightPos,
     * mPageRightPos and the *TwipPos fields are twips from the page's left edge.
     */
    int mPageLeftLogical = 0;
    int mTextLeftPos = 0;
    int mTextRightPos = 0;
    int mPageRightPos = 0;
    int mPageRightLogical = 0;
    int mLeftTwipPos = 0;
    int mRightTwipPos = 0;
    int mIndentTwipPos = 0;
    float mTwipPerPixel = 1;
    double m1dippixel = 1;
    
    /**
     * Pixel x positions of the three markers; -100 places them off the left edge when there is no
     * editable paragraph.
     */
    private int mLeft;
    private int mRight;
    private int mIndent;
    
    // other
    private Activity mActivity = null;    
    private UxSurfaceView mBaseView = null;
    private FrameLayout mContainer = null;
    private TextView mBalloon = null;
    
    public RulerView(Context context)
    {
        super(context);        
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int     x = (int)event.getX();
        int     y = (int)event.getY();
        int     height = this.getHeight();
        // 20 dip, rounded to whole pixels, on each side of a marker's centre counts as a hit.
        int     hitRange = (int)(20 * m1dippixel + 0.5);        
        mTouchPos.set(x, y);
        
        Rect tempRect = new Rect();            
        switch ( event.getAction() ) 
        {
            case MotionEvent.ACTION_DOWN:
                // The indent marker is tested first and only in the top half; left then right are
                // tested in the bottom half, so where left and right overlap, left wins.
                tempRect.set(mIndent-hitRange, 0, mIndent+hitRange, height/2);
                mPressType = 0;
                mOldPos = 0;
                if (tempRect.contains(x, y)) 
                {
                    mDiff = mIndent - x;
                    mPressType = 1;
                    mOldPos = mIndent;
                }
                else
                {
                    tempRect.set(mLeft-hitRange, height/2+1, mLeft+hitRange, height);
                    if (tempRect.contains(x, y)) 
                    {
                        mDiff = mLeft - x;
                        mPressType = 2;
                        mOldPos = mLeft;
                    }
                    else
                    {
                        tempRect.set(mRight-hitRange, height/2+1, mRight+hitRange, height);
                        if (tempRect.contains(x, y)) 
                        {
                            mDiff = mRight - x;
                            mPressType = 3;
                            mOldPos = mRight;
                        }
                    }
                }
                
                // A press that misses every marker is consumed without redrawing or touching the
                // surface view.
                if (mPressType == 0)
                    return true;
                break;
                
            case MotionEvent.ACTION_MOVE:
                switch (mPressType)
                {
                    case 1:
                        mIndent = mDiff + x;
                        break;
                    case 2:
                        mLeft = mDiff + x;
                        break;
                    case 3:
                        mRight = mDiff + x;
                        break;
                }
                if (mPressType == 0)
                    return true;
                break;
                
            case MotionEvent.ACTION_UP:
                // uiChangeInfo receives the x already snapped by earlier events; clearing
                // mPressType afterwards makes the blocks below hide the balloon and clear the
                // guide line.
                if (mPressType != 0)
                {
                    uiChangeInfo(mPressType, mOldPos);
                    mPressType = 0;
                    mOldPos = 0;
                }
                else
                    return true;
                break;
        }
        
        if (mPressType != 0 && mBaseView != null) 
        {
        	// Pixels spanning 5669.29 twips, which is ten centimetres at 1440 twips per inch; for
        	// example, 10 twips per pixel gives 567.
        	int oneCmPixel = (int)(5669.291338582677/mTwipPerPixel + 0.5);
            switch (mPressType)
            {                
                case 1:
                	int nowTwipPos = getTwipPos(mIndent);
                	int diff = Math.abs(nowTwipPos - mTextLeftPos);
                	
                	// Below 1000 pixels per ten centimetres the grid step is half a centimetre
                	// (283.46 twips), otherwise a millimetre (56.69 twips); e.g. 567 px with the
                	// finger 700 twips right of the text edge gives count (int)(2.47+0.5)=2, so
                	// the marker lands 567 twips right.
                	double twipUnit = (oneCmPixel < 1000) ?  283.46456692913387 : 56.69291338582678;
                	int count = (int)((double)diff / twipUnit + 0.5);
                	
                	if (nowTwipPos > mTextLeftPos)
                		mIndent = getPixelPos( mTextLeftPos + (int)((double)count * twipUnit + 0.5) );
                	else
                		mIndent = getPixelPos( mTextLeftPos - (int)((double)count * twipUnit + 0.5) );
                	
                	if (mIndent < mPageLeftLogical)
                		mIndent = mPageLeftLogical;
                    
                    // oneCmPixel/10 is one centimetre in pixels, so the indent stays at least one
                    // centimetre left of the right marker.
                    if (mIndent > mRight - oneCmPixel/10)
                    	mIndent = mRight - oneCmPixel/10;
                    break;
                case 2:
                	nowTwipPos = getTwipPos(mLeft);
                	diff = Math.abs(nowTwipPos - mTextLeftPos);
                	
                	twipUnit = (oneCmPixel < 1000) ?  283.46456692913387 : 56.69291338582678;
                	count = (int)((double)diff / twipUnit + 0.5);
                	
                	if (nowTwipPos > mTextLeftPos)
                		mLeft = getPixelPos( mTextLeftPos + (int)((double)count * twipUnit + 0.5) );
                	else
                		mLeft = getPixelPos( mTextLeftPos - (int)((double)count * twipUnit + 0.5) );
                    
                	if (mLeft < mPageLeftLogical)
                		mLeft = mPageLeftLogical;
                    
                    // The left margin obeys the same rules as the indent: not left of the page,
                    // and at least one centimetre short of the right marker.
                    if (mLeft > mRight - oneCmPixel/10)
                    	mLeft = mRight - oneCmPixel/10;
                    break;
                case 3:
                	nowTwipPos = getTwipPos(mRight);
                	diff = Math.abs(nowTwipPos - mTextLeftPos);
                	
                	twipUnit = (oneCmPixel < 1000) ?  283.46456692913387 : 56.69291338582678;
                	count = (int)((double)diff / twipUnit + 0.5);
                	
                	if (nowTwipPos > mTextLeftPos)
                		mRight = getPixelPos( mTextLeftPos + (int)((double)count * twipUnit + 0.5) );
                	else
                		mRight = getPixelPos( mTextLeftPos - (int)((double)count * twipUnit + 0.5) );
                	
                	// The right marker keeps one centimetre clear of whichever of left and indent
                	// lies further right; the page-edge clamp runs second, so it wins if both
                	// cannot hold.
                	int nMax = Math.max(mLeft, mIndent);
                    if (mRight < (nMax+oneCmPixel/10))
                    	mRight = nMax + oneCmPixel/10;
                    if (mRight > mPageRightLogical)
                    	mRight = mPageRightLogical;
                    break;
            }
        }
       
        invalidate();
        
        displayBalloon();

        // The surface view draws a guide line at the dragged marker's x; -1 is passed when nothing
        // is pressed.
        if (mPressType != 0 && mBaseView != null) 
        {
            switch (mPressType)
            {
                case 1:
                    mBaseView.setRulerGuideLinePosition(mIndent);
                    mBaseView.drawAllContents();
                    break;
                case 2:
                    mBaseView.setRulerGuideLinePosition(mLeft);
                    mBaseView.drawAllContents();
                    break;                
                case 3:
                    mBaseView.setRulerGuideLinePosition(mRight);
                    mBaseView.drawAllContents();
                    break;
            }
        }
        else if (mBaseView != null) 
        {
            mBaseView.setRulerGuideLinePosition(-1);
            mBaseView.drawAllContents();
        }
        
        return true;
    }
    
    /**
     * Shows the dragged marker's distance from the text's left edge in centimetres with one
     * decimal, placed beside the marker, and hides the balloon when no drag is active.
     */
    private void displayBalloon()
    {
        // ruler drag인 경우
        if (mPressType == 1 || mPressType == 2 || mPressType == 3) 
        {            
            int xpos = 0;
            int ypos = 0;
            
            // The balloon sits 62 dip away from the marker so the finger does not cover it.
            int dip62 = (int)(62 * m1dippixel + 0.5);
            if (mPressType == 1)
            {                
                int twip = getTwipPos(mIndent);
                // 1440 twips per inch and 2.54 cm per inch; e.g. 850 twips gives 1.499 cm,
                // intValue 15, text "1.5", while 1134 twips gives 20 and just "2".
                double cm = (double)(Math.abs(twip - mTextLeftPos))/1440.0 * 2.54;
                int intValue = (int)(cm*10 + 0.5);
                int intCm = intValue/10;
                int intMm = intValue%10;
                
                String s;                
                if(intMm == 0) s = new StringBuilder().append(intCm).toString();
                else s = new StringBuilder().append(intCm).append(".").append(intMm).toString();
                        
                mBalloon.setText(s);
                // measure(0, 0) gives the text's natural size, needed before the width is used for
                // placement.
                mBalloon.measure(0, 0);
                    
                // Prefers the left side of the marker; if that would start before x 0 it flips to
                // the right side.
                xpos = mIndent - mBalloon.getMeasuredWidth() - dip62;
                if(xpos < 0)
                {
                    xpos = mIndent + dip62;
                }
                
                ypos = (getHeight() - mBalloon.getMeasuredHeight()) / 2 - 10;
            }
            else if (mPressType == 2)
            {                
                int twip = getTwipPos(mLeft);
                double cm = (double)(Math.abs(twip - mTextLeftPos))/1440.0 * 2.54;
                int intValue = (int)(cm*10 + 0.5);
                int intCm = intValue/10;
                int intMm = intValue%10;
                
                String s;                
                if(intMm == 0) s = new StringBuilder().append(intCm).toString();
                else s = new StringBuilder().append(intCm).append(".").append(intMm).toString();
                
                mBalloon.setText(s);
                mBalloon.measure(0, 0);

                xpos = mLeft - mBalloon.getMeasuredWidth() - dip62; 
                if(xpos < 0)
                {
                    xpos = mLeft + dip62;
                }

                ypos = (getHeight() - mBalloon.getMeasuredHeight()) / 2 - 10;
            }
            else if (mPressType == 3)
            {                
                int twip = getTwipPos(mRight);
                double cm = (double)(Math.abs(twip - mTextLeftPos))/1440.0 * 2.54;
                int intValue = (int)(cm*10 + 0.5);
                int intCm = intValue/10;
                int intMm = intValue%10;
                
                String s;                
                if(intMm == 0) s = new StringBuilder().append(intCm).toString();
                else s = new StringBuilder().append(intCm).append(".").append(intMm).toString();
                
                mBalloon.setText(s);
                mBalloon.measure(0, 0);

                xpos = mRight - mBalloon.getMeasuredWidth() - dip62; 
                if(xpos < 0)
                {
                    xpos = mRight + dip62;
                }

                ypos = (getHeight() - mBalloon.getMeasuredHeight()) / 2 - 10;
            }
            
            // The margins are changed in place on the existing layout params, so the balloon's
            // parent must be a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mBalloon.getLayoutParams();
            lp.leftMargin = xpos;
            lp.topMargin = ypos;

            if (mBalloon.isShown() == false)
                mBalloon.setVisibility(View.VISIBLE);
        }
        else 
        {
            if (mBalloon.isShown())
                mBalloon.setVisibility(View.GONE);
        }
    }
    
    public void updateFromEngine()
    {
        // Gets a page-info struct from the engine object and then has the interface fill it.
        EV.RULERBAR_PAGE_INFO aRulerbarPgInfo = EvInterface.getInterface().EV().getRulerbarPgInfo();
        EvInterface.getInterface().IGetRulerbarPgInfo(aRulerbarPgInfo);      
        
        
        // nReturn 0 means no ruler: markers go off-screen and onDraw paints nothing.
        if (aRulerbarPgInfo.nReturn == 0) 
        {
            mRight = -100; 
            mLeft = -100; 
            mIndent = -100;
            
            mReturnType = 0;
            invalidate();
        }
        else
        {
            mPageLeftLogical = aRulerbarPgInfo.nPageLeftLogical;
            mTextLeftPos = aRulerbarPgInfo.nTextLeftPos;
            mTextRightPos = aRulerbarPgInfo.nTextRightPos;
            mPageRightPos = aRulerbarPgInfo.nPageRightPos;
            mPageRightLogical = aRulerbarPgInfo.nPageRightLogical;
            // nTwipPerPixel = PageRightPos / (PageRightLogical - PageLeftLogical);
            mTwipPerPixel = (float)aRulerbarPgInfo.nPageRightPos / (float)(aRulerbarPgInfo.nPageRightLogical - aRulerbarPgInfo.nPageLeftLogical);
            // nReturn 2 keeps the page geometry so the scale is still drawn, but hides the
            // markers.
            if (aRulerbarPgInfo.nReturn == 2)
            {
                mRight = -100; 
                mLeft = -100; 
                mIndent = -100;
                
                mReturnType = 2;
                invalidate();
            }
            else 
            {
                mReturnType = 1;
                EV.SET_PARAATT_INFO pi = EvInterface.getInterface().IGetParaAttInfo_Editor();            
                // The engine's margin values are multiplied by 20 to get the twips used here;
                // uiChangeInfo divides by 20 when sending them back.
                int twipLeft    = pi.nLeftMarginValue * 20;
                int twipRight    = pi.nRightMarginValue * 20;
                int twipIndent    = pi.FirstLineValue * 20;

                // 처음줄 들여쓰기 > 0 일 경우 처음줄 들여쓰기의 위치가 Indent가 된다.
                if (twipIndent > 0)
                	mIndentTwipPos = mTextLeftPos + twipLeft + twipIndent;
                else
                	mIndentTwipPos = mTextLeftPos + twipLeft;
                
                // With a hanging or zero first-line indent the indent marker stays at the engine's
                // left margin and the left marker moves right by the hang; e.g. left 720, indent
                // -360 puts indent at textLeft+720 and left at textLeft+1080.
                if (twipIndent > 0)
                	mLeftTwipPos = mTextLeftPos + twipLeft;
                else
                	mLeftTwipPos = mTextLeftPos + twipLeft - twipIndent;

                mRightTwipPos = mTextRightPos - twipRight;
                
                mIndent    = getPixelPos(mIndentTwipPos);
                mLeft    = getPixelPos(mLeftTwipPos);
                mRight    = getPixelPos(mRightTwipPos);
                
                invalidate();
            }
        }
    }
    
    /**
     * Twips to view x; e.g. page left at 40 px, 10 twips per pixel and 1000 twips gives 140.
     */
    private int getPixelPos(int nTwip)
    {
        int logical_pos = (int)(mPageLeftLogical + (nTwip/mTwipPerPixel) + 0.5);
        return logical_pos;        
    }
    
    /**
     * Inverse of getPixelPos: 140 px with the same page gives (140-40)*10 = 1000 twips.
     */
    private int getTwipPos(int nPixel)
    {
        int twip_pos = (int)((nPixel - mPageLeftLogical)*mTwipPerPixel + 0.5);
        return twip_pos;
        
    }
    
    /**
     * Turns the dragged marker's new position back into the engine's left, right and first-line
     * values and a mask of which ones to apply, then re-reads the engine so the markers reflect
     * what was stored.
     */
    private void uiChangeInfo(int type, int old_pos)
    {
        int twipIndent = 0;
        int twipLeft  = 0;
        int twipRight  = 0;
        int mask = 0;
        
        if (type == 1 && old_pos != mIndent)
        {
            // Indent
            int nTwipCurIndent = getTwipPos(mIndent);
            
            // When the indent ends right of the left marker from an indent that was already
            // positive, only the first-line value changes (mask 32).
            if (nTwipCurIndent > mLeftTwipPos)
            {
                if(mIndentTwipPos > mLeftTwipPos)
                {
                    twipIndent = nTwipCurIndent - mLeftTwipPos;
                    mask = 32;
                }
                else
                {
                    // From a hanging state, both values are sent; 96 is 32|64, so the left-margin
                    // bit is set alongside the indent bit.
                    twipIndent    = nTwipCurIndent - mLeftTwipPos;
                    twipLeft    = mLeftTwipPos - mTextLeftPos;
                    mask = 96;
                }
            }
            else
            {
                // At or left of the left marker the indent becomes negative, and the engine's left
                // margin is set to the indent marker's own position, matching how updateFromEngine
                // reads a hanging indent.
                twipIndent = nTwipCurIndent - mLeftTwipPos;
                twipLeft  = nTwipCurIndent - mTextLeftPos;
                mask = 96;
            }
        }
        else if (type == 2 && mLeft != old_pos)
        {
            // Left
            int nTwipCurLM = getTwipPos(mLeft);
            // Left moved left of the indent marker: the indent becomes positive, measured from the
            // new left.
            if (nTwipCurLM < mIndentTwipPos)
            {
                twipIndent = mIndentTwipPos - nTwipCurLM;
                twipLeft  = nTwipCurLM - mTextLeftPos;
                mask = 96;
            }
            else
            {
                // Left moved right of or onto the indent marker: a hanging indent results, with
                // the left margin value taken from the indent marker's position.
                twipIndent = mIndentTwipPos - nTwipCurLM;
                twipLeft  = mIndentTwipPos - mTextLeftPos;
                mask = 96;
            }
        }
        else if (type == 3 && mRight != old_pos)
        {
            // Right
            int nTwipCurRM = getTwipPos(mRight);
            // The right margin is measured inward from the text's right edge.
            twipRight = mTextRightPos - nTwipCurRM;
            mask = 128;
        }

        // twipIndent, twipLeft, twipRight를 호출하는 함수에 넣어주려면 20으로 나눈다.
        EvInterface.getInterface().ISetParaAttributeMask(mask, 0, 0, twipLeft/20, twipRight /20,
                0, twipIndent/ 20, 0, 0, 0, 0, 0, 0, false);            
        
        // If the drag returned to its start position, mask stays 0 and all values are 0, but the
        // call and the re-read still happen.
        updateFromEngine();
    }
    
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Skips zero sizes and any size change before Init has set mActivity.
        if (w > 0 && h > 0)
        {
            if (mActivity != null)
                updateFromEngine();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (mReturnType != 0)
        {
            // Ruler bar를 그린다.
            drawRuler(canvas);
            
            if (mBmpMain != null) 
            {
                // mBmpMain is RGB_565, which has no alpha, so wherever it is set it covers the
                // ruler painted just above.
                canvas.drawBitmap(mBmpMain, 0, 0, null);
            }

            if (mReturnType != 2)
            {                
                // All three markers are centred and aligned using the indent bitmap's size; the
                // left and right markers sit flush with the view's bottom.
                int half = mBmpIndent.getWidth() / 2;
                int bm_h = mBmpIndent.getHeight();
                int height = this.getHeight();
                
                Bitmap indentBitmap = (mPressType == 1) ? mBmpIndent_p : mBmpIndent;  
                Bitmap leftBitmap = (mPressType == 2) ? mBmpLeft_p : mBmpLeft;
                Bitmap rightBitmap = (mPressType == 3) ? mBmpRight_p : mBmpRight;

                canvas.drawBitmap(indentBitmap, mIndent-half, 0, null);
                canvas.drawBitmap(leftBitmap, mLeft-half, height-bm_h, null);
                canvas.drawBitmap(rightBitmap, mRight-half, height-bm_h, null);
                
                if (mPressType == 1)
                {
                    drawGuidline(canvas);
                }
            }
        }
    }
    
    /**
     * Draws a dotted vertical line under the indent marker, one dot height apart, starting one dot
     * down; e.g. height 40 and dots 8 high gives dots at 8, 16, 24 and 32.
     */
    public void drawGuidline(Canvas canvas)
    {
        int height = this.getHeight();
        int xpos = mIndent - mBmpGuideDot.getWidth() / 2;
        int guide_height = mBmpGuideDot.getHeight();
        int ypos = guide_height;
        while (ypos < height)
        {
            canvas.drawBitmap(mBmpGuideDot, xpos, ypos, null);
            ypos += guide_height;
        }
    }

    
    protected void init()
    {
        mBmpMain = null;
        mBmpIndent = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_top_n);
        mBmpIndent_p = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_top_p);
        mBmpLeft = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_bottom_n);
        mBmpLeft_p = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_bottom_p);
        // The right marker uses the same drawables as the left marker.
        mBmpRight = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_bottom_n);
        mBmpRight_p = BitmapFactory.decodeResource(getResources(),
                R.drawable.ruler_controller_bottom_p);
        mBmpGuideDot = BitmapFactory.decodeResource(getResources(),
                R.drawable.img_guide);
        
        // Pixels per dip, used to turn dip sizes into pixels throughout.
        m1dippixel = Utils.dipToPx(getContext(), 1.0f);
    }
    
    public void Init(Activity evActivity, UxSurfaceView surfaceView)
    {
        mActivity = evActivity;
        mBmpMain = null;        
        // Must be called after the view is attached, since the parent is cast to FrameLayout and
        // searched for the balloon.
        mContainer = (FrameLayout) getParent();
        mBaseView = surfaceView;
        mBalloon = (TextView)mContainer.findViewById(R.id.ruler_balloon);
    }
    
    /**
     * Returns a bitmap of the requested size for onDraw to overlay, reusing the current one when
     * the size matches and recycling it otherwise; a zero width or height returns null and leaves
     * mBmpMain unchanged.
     */
    public Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight)
    {
        Bitmap bitmap = null;
        
        if (nWidth == 0 || nHeight == 0)
        {
            bitmap = null;
        }
        else
        {
            if (mBmpMain == null)
            {
                mBmpMain = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
            }
            else
            {
                if (mBmpMain.getWidth() != nWidth || mBmpMain.getHeight() != nHeight)
                {
                    mBmpMain.recycle();
                    mBmpMain = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
                }
            }
            bitmap = mBmpMain;
        }
        return bitmap;        
    }
    
    /**
     * Visibility follows the container once Init has set it, matching show and hide.
     */
    @Override
    public boolean isShown()
    {
        if (mContainer != null)
            return mContainer.isShown();
        
        return super.isShown();
    }
    
    public void show()
    {
        if (mContainer != null)
            mContainer.setVisibility(View.VISIBLE);        
    }
    
    public void hide()
    {
        if (mContainer != null)
            mContainer.setVisibility(View.GONE);        
    }
    
    private void drawRuler(Canvas canvas)
    {
        if (mReturnType == 1 || mReturnType == 2)
        {
            int w = getWidth();
            int h = getHeight();
            
            if (w < 1 || h <  1)
                return;
            
            // 실제 Text영역의 Rect를 계산한다.
            int nTextLeftLogical = getPixelPos(mTextLeftPos);
            int nTextRifhtLogical = getPixelPos(mTextRightPos);
            
            int dip9 = (int)(9 * m1dippixel + 0.5);
            Paint p = new Paint(); 
            p.setColor(0xFFDADADA);
            p.setStyle(Paint.Style.FILL);
            // Fills the whole view, then the page span, then the lighter text span, then an
            // 8-pixel strip at the bottom where the ticks go.
            canvas.drawRect(0, 0, w, h, p);
            p.setColor(0xFFDADADA);
            canvas.drawRect(mPageLeftLogical, 0, mPageRightLogical, h, p);
            p.setColor(0xFFF2F2F2);
            canvas.drawRect(nTextLeftLogical, 0, nTextRifhtLogical, h, p);            
            p.setColor(0xFFFCFCFC); 
            canvas.drawRect(mPageLeftLogical, h-8, mPageRightLogical, h, p);
            
            // 눈금을 설정한다.
            Paint p_line = new Paint();             
            p_line.setStyle(Paint.Style.STROKE);
            p_line.setStrokeWidth(1);
            p_line.setColor(0xFFCACACA);            

            // 폰트의 사이즈를 계산한다.
            int nHeight = getResources().getDimensionPixelSize(R.dimen.word_ruler_font_size);            
            
            // cm 단위 텍스트를 출력한다.
            Paint p_text = new Paint();
            p_text.setTextSize(nHeight);
            p_text.setColor(0xFF282828);
            
            int number = 0;            
            // cm 눈금선을 표시한다.
            int unit = 1;
            // 566.93 twips per centimetre; below 30 pixels per centimetre, labels are drawn every
            // 2 cm so they do not crowd.
            double dPixelPerCM = 566.9291338582677 / mTwipPerPixel;             
            
            if (dPixelPerCM < 30)
                unit = 2;
            
            int temp = nTextLeftLogical;            
            int c_h = dip9;
            int y_pos = (int)((h + c_h)/2.0f);
            int c_w;

            // Text의 오른쪽으로 눈금을 긋는다.
            while (temp < mPageRightLogical) 
            {
                String strNum = new StringBuilder().append(number).toString();
                c_w = (int)p_text.measureText(strNum);
                canvas.drawText(strNum, temp - c_w / 2.0f, y_pos, p_text);
                
                canvas.drawLine(temp, h-8, temp, h, p_line);
                number += unit;
                temp = (int)(nTextLeftLogical + (number * dPixelPerCM) + 0.5);
            }
            
            // Text의 왼쪽으로 눈금을 긋는다.
            number = unit;
            // Leftward ticks start one unit out and count upward, so distances left of the text
            // edge are labelled as positive.
            temp = (int)(nTextLeftLogical - (unit * dPixelPerCM));
            while (temp > mPageLeftLogical) 
            {
                String strNum = new StringBuilder().append(number).toString();
                c_w = (int)p_text.measureText(strNum);
                canvas.drawText(strNum, temp - c_w / 2.0f, y_pos, p_text);

                canvas.drawLine(temp, h-8, temp, h, p_line);
                number += unit;
                temp = (int)(nTextLeftLogical - (number * dPixelPerCM) + 0.5);
            }
            
            // guide line을 그린다.
            p_line.setColor(0xFFE7E7E7);
            canvas.drawLine(mPageLeftLogical, h-8, mPageRightLogical, h-8, p_line);
            canvas.drawLine(mPageLeftLogical, h-1, mPageRightLogical, h-1, p_line);         
        }
    }    
    
    /**
     * The ruler-mode flag is only stored and returned here; nothing else in this view reads it.
     */
    public boolean isRulerMode()
    {
        return mRulerModeFlag;
    }   
    
    public void setRulerMode(boolean b)
    {
        mRulerModeFlag = b;
    }
}
