/*
 * Draws a sample pen stroke into a new 260 x 46 dp bitmap to preview the viewer's current pen.
 * Each setter stores its value and redraws at once with the inherited paint, canvas and path.
 * initPreview builds the curved path. Pen mode 7 draws a straight line instead, built on first use
 * and kept afterwards.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.privenex.common.Utils;

/**
 * Drawing view pen preiew for Viewer
 */
public class UiViewerDrawingStrokePreView extends UiStrokePreview {

    private static final int VIEWER_PREVIEW_WIDTH  = 260;
    private static final int VIEWER_PREVIEW_HEIGHT = 46;


    private int m_nPenSize;
    /**
     * Full opacity in Paint's 0 to 255 alpha range until setPenTransparency changes it.
     */
    private int m_nPenTransparency = 255;
    private int m_nPenMode = 0;

    private Path m_oPreviewPathLinear = null;

    /**
     * Constructor
     * @param context
     */
    public UiViewerDrawingStrokePreView(Context context) {
        super(context, null);
    }
    /**
     * Constructor
     * @param context
     * @param attr
     */
    public UiViewerDrawingStrokePreView(Context context, AttributeSet attr) {
        super(context, attr, 0);
    }
    /**
     * Constructor
     * @param context
     * @param attr
     * @param uiStyle
     */
    public UiViewerDrawingStrokePreView(Context context, AttributeSet attr, int uiStyle){
        super(context, attr, uiStyle);
    }

    @Override
    protected void initPreview() {
        m_oPreviewPath = new Path();
        m_oPreviewPath.reset();

        // The ends sit at y 23 dp, the middle of the 46 dp height, and span x 30 to 230 dp. The
        // control points at y -9 and 60 pull the curve to about 15 dp a quarter of the way along
        // and about 34 dp at three quarters, so it stays inside the bitmap.
        m_oPreviewPath.moveTo((int)Utils.dipToPx(m_oContext, 30), 	(int)Utils.dipToPx(m_oContext, 23)); 	//First line Start X,Y

        // Curve
        m_oPreviewPath.cubicTo(
                (int)Utils.dipToPx(m_oContext, 100), (int)Utils.dipToPx(m_oContext, -9),
                (int)Utils.dipToPx(m_oContext, 160),  (int)Utils.dipToPx(m_oContext, 60),
                (int)Utils.dipToPx(m_oContext, 230), (int)Utils.dipToPx(m_oContext, 23));
    }

    @Override
    public void updatePreview() {
        // A new bitmap on every update means each redraw starts from a blank image instead of
        // drawing over the previous stroke.
        Bitmap oBitmap = Bitmap.createBitmap((int)Utils.dipToPx(m_oContext, VIEWER_PREVIEW_WIDTH), (int)Utils.dipToPx(m_oContext, VIEWER_PREVIEW_HEIGHT), Bitmap.Config.ARGB_8888);

        // Integer division halves the pen size: a size of 5 gives a stroke width of 2.
        m_oPaint.setStrokeWidth(m_nPenSize / 2);
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oPaint.setAlpha(m_nPenTransparency);

        m_oCanvas.setBitmap(oBitmap);
        // Pen mode 7 draws a straight line
        if (m_nPenMode == 7){
            // Built once; later mode-7 updates reuse this path.
            if (m_oPreviewPathLinear == null ) 	makePreviewPathLinear();
            m_oCanvas.drawPath(m_oPreviewPathLinear, m_oPaint);
        } else {
            m_oCanvas.drawPath(m_oPreviewPath, m_oPaint);
        }
        this.setImageBitmap(oBitmap);
        invalidate();
    }

    private void makePreviewPathLinear(){
        m_oPreviewPathLinear = new Path();
        m_oPreviewPathLinear.reset();

        m_oPreviewPathLinear.moveTo((int)Utils.dipToPx(m_oContext, 30), 	(int)Utils.dipToPx(m_oContext, 23)); //First line Start X,Y
        // Uses the curve's endpoints, so switching modes keeps the stroke's start and end in
        // place.
        m_oPreviewPathLinear.lineTo((int)Utils.dipToPx(m_oContext, 230), 	(int)Utils.dipToPx(m_oContext, 23)); //end X,Y
    }

    @Override
    public void setPenSize(int nPenSize ) {
        m_nPenSize = nPenSize;
        updatePreview();
    }
    @Override
    public int getPenSize() {
        return m_nPenSize;
    }
    public void setPenTransparency(int nTransPer) {
        m_nPenTransparency = nTransPer;
        updatePreview();
    }
    public int getPenTransparency() {
        return m_nPenTransparency;
    }
    public void setPenMode(int nPenMode) {
        m_nPenMode = nPenMode;
        updatePreview();
    }
}
