/*
 * Text view that, while its flag is set, draws two horizontal lines across its full width under
 * the text, using the text paint so the lines match the text colour.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privenex.common.Utils;

public class DoubleUnderlineTextView extends TextView {

	boolean mDrawDoubleUndlerline = false;
	
	public DoubleUnderlineTextView(Context context ) {
		super(context);
	}

	public DoubleUnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoubleUnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setDrawDoubleUnderline(boolean draw)
	{
		mDrawDoubleUndlerline = draw;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawDoubleUndlerline)
		{
			canvas.drawLine(0, canvas.getHeight()-1, canvas.getWidth(), canvas.getHeight()-1, getPaint() );
			// The first line is on the last pixel row (height-1). The second is offset by the
			// pixel value Utils returns for 3 dip, so both lines stay inside the canvas.
			int linediff = Utils.dipToPixel(getContext(), 3);
			canvas.drawLine(0, canvas.getHeight()-linediff, canvas.getWidth(), canvas.getHeight()-linediff, getPaint() );
		}
	}

}
