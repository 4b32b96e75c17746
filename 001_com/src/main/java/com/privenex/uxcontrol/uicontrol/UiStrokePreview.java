/*
 * Shows a stroke sample: an S-shaped cubic curve drawn into a fresh bitmap with the current pen
 * color, opacity and size. The constructors build the fixed path and a round-capped anti-aliased
 * paint, and each setter updates the paint and then redraws through updatePreview.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.common.Utils;

public class UiStrokePreview extends ImageView {

	protected Path m_oPreviewPath = null;

	protected Paint m_oPaint = null;
	protected Canvas m_oCanvas = null;
	private int m_nPenSize = 10;
	private int m_nCurColor = 0xFFFF0000;
	private int m_nOpacity = 100;
	/**
	 * Bitmap size in dp, converted to pixels when each preview is drawn.
	 */
	private final int PREVIEW_WIDTH = 260;
	private final int PREVIEW_HEIGHT = 46;

	protected Context m_oContext = null;

	public UiStrokePreview(Context context) {
		// Both shorter constructors chain to the three-argument one, which already stores the
		// context and builds the path and paint.
		this(context, null);
		m_oContext = context;
	}

	public UiStrokePreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		m_oContext = context;
	}

	/**
	 * Constructor
	 */
	public UiStrokePreview( Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_oContext = context;
		initPreview();
		initPaintandCanvas();
	}


	protected void initPreview()
	{
		m_oPreviewPath = new Path();
		m_oPreviewPath.reset();

		// The curve runs from (32,26)dp through control points (100,-14) and (130,66) to
		// (228,16)dp, inside the 260 by 46dp bitmap.
		m_oPreviewPath.moveTo( (int)Utils.dipToPx(m_oContext,32), (int)Utils.dipToPx(m_oContext,26) );
		m_oPreviewPath.cubicTo( (int)Utils.dipToPx(m_oContext,100), (int)Utils.dipToPx(m_oContext,-14), (int)Utils.dipToPx(m_oContext,130), (int)Utils.dipToPx(m_oContext,66), (int)Utils.dipToPx(m_oContext,228), (int)Utils.dipToPx(m_oContext,16));
	}

	private void initPaintandCanvas(){
		m_oPaint = new Paint();
		m_oPaint.setStrokeCap(Paint.Cap.ROUND);
		m_oPaint.setAntiAlias(true);
		m_oCanvas = new Canvas();
	}

	public void updatePreview()
	{
		// A new bitmap is created on each call, so no earlier stroke remains in the image.
		Bitmap bitmapResult = Bitmap.createBitmap((int)Utils.dipToPx(m_oContext,PREVIEW_WIDTH), (int)Utils.dipToPx(m_oContext, PREVIEW_HEIGHT), Bitmap.Config.ARGB_8888);

		// Stroke width is the pen size in dp divided by 2.5, so the default size 10 draws a 4dp
		// line; this overrides the raw width set in setPenSize.
		m_oPaint.setStrokeWidth( (float)(Utils.dipToPx(m_oContext,m_nPenSize) /2.5) );

		m_oPaint.setStyle(Paint.Style.STROKE);

		m_oCanvas.setBitmap(bitmapResult);
		m_oCanvas.drawPath(m_oPreviewPath, m_oPaint);

		setImageBitmap(bitmapResult);
		this.invalidate();
	}


	public void setCurColor( int nColor ) {
		m_nCurColor = nColor;
		m_oPaint.setColor(m_nCurColor);
		// Setting the color also replaces the paint's alpha, so the opacity percentage is applied
		// again afterwards: 50 percent gives 127.5, truncated to 127.
		float nAlpha = 255 * (m_nOpacity/100f);
		m_oPaint.setAlpha((int)nAlpha);
		updatePreview();
	}
	public int getCurColor() {
		return m_nCurColor;
	}


	public void setPenSize( int nPenSize ) {
		m_nPenSize = nPenSize;
		m_oPaint.setStrokeWidth(m_nPenSize);
		updatePreview();
	}

	public void setOpacity( int Opacity ) {
		m_nOpacity = Opacity;
		float nAlpha = 255 * (m_nOpacity/100f);
		m_oPaint.setAlpha((int)nAlpha);
		updatePreview();
	}


	public int getPenSize() {
		return m_nPenSize;
	}

	public int getPenColor() {
		return m_nCurColor;
	}
}
