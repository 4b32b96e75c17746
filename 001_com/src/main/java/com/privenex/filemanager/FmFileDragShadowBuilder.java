/*
 * Draws the floating image shown while file rows are dragged: a nine-patch background, a move
 * icon, a title string truncated with an ellipsis, and the number of dragged items near the right
 * edge. The size, background, icon and count are fixed in the constructor, while the text and icon
 * positions are read from dimension resources on each draw. onProvideShadowMetrics reports the
 * same size and anchors the shadow's bottom-left corner at the touch point.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public final class FmFileDragShadowBuilder extends View.DragShadowBuilder 
{
    NinePatchDrawable m_oBackground;

    private String m_strName;
	
    private Bitmap m_oIcon;
    
    private int m_nWidth;
    
    private int m_nHeight;
    
    private int m_nItemCount;
    
    private Context m_oContext;

    
    public FmFileDragShadowBuilder(Context context, FmFileItem item, int itemCount) 
    {
        super();
        
        this.m_strName = (String)context.getText(R.string.string_filemanager_drag_shadow_title);
        
        m_oContext = context;
        
        m_nWidth = m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_width);
        
        m_nHeight = m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_height);

        // A different background is used when more than one item is dragged, and a count of 0 or 1
        // takes the single-item one.
        if(itemCount > 1)
        {
        	m_oBackground = (NinePatchDrawable)m_oContext.getResources().getDrawable(R.drawable.filemanager_move_file_bg_02);
        }
        else
        {
        	m_oBackground = (NinePatchDrawable)m_oContext.getResources().getDrawable(R.drawable.filemanager_move_file_bg_01);
        }
        
        // The bounds must be set because NinePatchDrawable.draw paints only inside its bounds,
        // which start empty, so nothing would show without them.
        Rect npdBounds = new Rect(0,0,m_nWidth,m_nHeight); 
        m_oBackground.setBounds(npdBounds);
        
        m_oIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filemanager_move_file_ico);

        m_nItemCount = itemCount;
    }

    @Override
    public void onDrawShadow(Canvas canvas)
    {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);

        m_oBackground.draw(canvas);
        
        canvas.drawBitmap( m_oIcon , 
        				   m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_fileico_x_position) , 
        				   m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_fileico_y_position) , 
        				   paint);
        
		// DRAW FILE NAME
		final TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textpaint.setColor(0xff5998CF);
		textpaint.setTextAlign(Paint.Align.LEFT);
		textpaint.setTextSize(	m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_filename_text_size) );

		// The title is cut with a trailing ellipsis to fit the configured name width, in pixels.
		String filerName = TextUtils.ellipsize( m_strName, 
											textpaint, 
											m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_filename_width) , 
											TextUtils.TruncateAt.END ).toString();
		
		// The y argument is the text baseline, so the glyphs sit above the vertical centre; for a
		// 60-pixel shadow the baseline is 30.
		canvas.drawText( filerName ,
				m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_filename_x_position),
				m_nHeight/2 , textpaint );
        
        
		textpaint.setTextSize(	m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_filename_number_size) );
		
		// With left alignment the count starts at the shadow width minus the right margin, and
		// extra digits extend toward the right edge.
		canvas.drawText( String.valueOf(m_nItemCount) ,
				m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_width) -m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_filelist_shadow_number_right_margin),
				m_nHeight/2 , textpaint );        
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) 
    {
    	 int width, height;

         width = m_nWidth;
         height = m_nHeight;
         
         shadowSize.set(width, height);
         // A touch point of (0, height) puts the finger at the bottom-left corner, so the shadow
         // appears above and to the right of it; for a height of 60 the point is (0, 60).
         shadowTouchPoint.set(0, height);
    }
}
