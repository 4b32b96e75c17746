/*
 * Places this TextView as a tooltip next to an ImageButton. It sits centred above the button, or
 * to the button's left and vertically centred when the space between the button and a parent
 * view's top is too small. Placement reruns whenever layout reports a change, and update reads
 * both views, so setBaseView must be called before then.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class UiPopupTextView extends TextView {

	ImageButton baseView;
	View parent;
	
	/**
	 * Gap in pixels kept between the tooltip and the button, and counted twice in the room-above
	 * test.
	 */
	private final int TOAST_POPUP_MARGIN = 10;
	
    public UiPopupTextView(Context context) {
        this(context, null);
    }
    
    public UiPopupTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UiPopupTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);   
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// update runs before super.onLayout and uses the already measured width and height.
    	if (changed) {
    		update();
    	}
    	super.onLayout(changed, left, top, right, bottom);
    }
    
    public void setBaseView(View parent, ImageButton baseView) {
        this.baseView = baseView;
        this.parent = parent;
    }
    
    public void update() {
        int xPos;
        int yPos;

        int[] location = new int[2]; //x , y
        int[] mViewSize = new int[2]; //x , y 
        
        // The room above is the button's screen top minus the parent's screen top. For example, a
        // 40 px gap with a 30 px tall tooltip is less than 30 + 20 = 50, so the side placement is
        // used.
        parent.getLocationOnScreen(mViewSize);
        baseView.getLocationOnScreen(location); 
        
        // not enough room above the base view: place the popup to its left
        if ((location[1] - mViewSize[1]) < (getMeasuredHeight() + TOAST_POPUP_MARGIN * 2)) {
	        xPos = (int) (baseView.getX() - getMeasuredWidth() - TOAST_POPUP_MARGIN);
	        yPos = (int) (baseView.getY() + baseView.getHeight() / 2 - getMeasuredHeight() / 2);
        } else {
	         xPos = (int) (baseView.getX() + baseView.getWidth() / 2 - getMeasuredWidth() / 2);
	         yPos = (int) (baseView.getY() - getMeasuredHeight() - TOAST_POPUP_MARGIN);
        }
        
        setX(xPos);
        setY(yPos);
    }
}
