/*
 * An ImageView that, while marker mode is on, paints a filled bar over its image after the normal
 * image draw. The bar spans 10 to 50 dp across and 42 to 44 dp down, converted to pixels through
 * Utils.dipToPx. setColor and setMarker change what the next onDraw paints.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.common.Utils;

public class MarkerModeImageView extends ImageView {

	private Paint mPaint = null;
	private Rect mColorRect = null;
	private boolean mbMarker = true;
	
	public MarkerModeImageView(Context context) {
		super(context);

		init();
	}

	public MarkerModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}
	
	/**
	 * Every constructor runs this, so mPaint and mColorRect exist before the first draw or size
	 * change. The fill color set here stays in use until setColor replaces it.
	 */
	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFFE32D0F);
		
		mColorRect = new Rect(); 
		mColorRect.set((int)Utils.dipToPx(getContext(), 10), 
					   (int)Utils.dipToPx(getContext(), 42), 
					   (int)Utils.dipToPx(getContext(), 50), 
					   (int)Utils.dipToPx(getContext(), 44));
	}
	
	/**
	 * Only stores the flag; the bar appears or disappears on the next onDraw.
	 */
	public void setMarker(boolean bMarker) {
		mbMarker = bMarker;
	}
	
	public void setColor(int color) {
		mPaint.setColor(color);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mColorRect != null) {
			// A square new size leaves the rectangle as it was; any other size resets it to the
			// same dp bounds used in init.
			if (w != h)
				mColorRect.set((int)Utils.dipToPx(getContext(), 10), 
							   (int)Utils.dipToPx(getContext(), 42), 
							   (int)Utils.dipToPx(getContext(), 50), 
							   (int)Utils.dipToPx(getContext(), 44));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mbMarker)
			canvas.drawRect(mColorRect, mPaint);		
	}
}
