/*
 * Opens a pen settings dialog for the viewer on top of UiPenSettingDialog, and each thickness,
 * color, transparency or mode change goes to the stroke preview rather than to the core. The
 * constructor shows the thickness row and derives the preview's transparency from the starting pen
 * mode. On dismissal the preview's size, scaled by 500/40, and its color are written to the core
 * interface, and the same scaled size and color are reported to the optional listener.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;

public class UiViewerDrawingSettingDialog extends UiPenSettingDialog 
{
    /**
     * Called from onDismiss(DialogInterface) with the scaled thickness (preview size * 500 / 40)
     * and the preview color.
     */
    public interface OnDismissDialogListener
    {
        public void onDismiss(int a_nThickness, int a_nColor);
    }
    
    private OnDismissDialogListener m_oOnDismissDialogListener;
    /**
     * Full opacity, used for every starting pen mode except 4.
     */
    private final int PEN_TRANSPARENCY = 255;
    
    
    public UiViewerDrawingSettingDialog(Activity a_oActivity, UxSurfaceView a_oSurface, int a_nSelectId, int a_nWidth,
            int initPenSize, int initPenColor, int initPenMode, OnDismissDialogListener a_oListener)
    {
        super(a_oActivity, a_oSurface, a_nSelectId, a_nWidth, initPenSize, initPenColor);
        m_oLineThicknessHolder.setVisibility(View.VISIBLE);
        m_oOnDismissDialogListener = a_oListener;
        
        // Mode 4 starts at 127, about half of 255, and any other mode starts fully opaque.
        if(initPenMode == 4)
            this.setTransparency( 127 );
        else
            this.setTransparency( PEN_TRANSPARENCY );
            
        this.setPenMode(initPenMode);
        
        // mDialog is checked here because the base class may not have built it.
        if( mDialog != null )
            mDialog.setCanceledOnTouchOutside(true);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        
        this.applyPenAttribute();
    }   
    
    private void applyPenAttribute()
    {
        // Integer maths multiplies before dividing so small sizes survive, for example size 4
        // gives 2000 / 40 = 50, while 4 / 40 * 500 would be 0.
        m_oCoreInterface.setPenSize(m_oStrokePreveiw.getPenSize()*500/40);
        m_oCoreInterface.setSlideShowPenColor(m_oStrokePreveiw.getPenColor());
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.applyPenAttribute();

        // The listener gets the same scaled value that was just sent to setPenSize, for example
        // preview size 10 reports 125.
        if (m_oOnDismissDialogListener != null)
            m_oOnDismissDialogListener.onDismiss(m_oStrokePreveiw.getPenSize()*500/40, m_oStrokePreveiw.getPenColor());
    }

    @Override
    protected int getInitArrayColor() 
    {
        return R.array.viewer_pen_colors;
    }

    @Override
    protected void setThickness( int a_nProgress )
    {
        // Slider progress is stored unscaled and is only converted to the core's range in
        // applyPenAttribute.
        m_oStrokePreveiw.setPenSize( a_nProgress );
    }

    @Override
    protected void setColorPalette(int a_nColor) 
    {
        m_oStrokePreveiw.setCurColor(a_nColor);
    }

    @Override
    protected void setTransparency(int a_nTransparency)
    {
        m_oStrokePreveiw.setPenTransparency(a_nTransparency);
    }
    
    @Override
    protected void setPenMode(int initPenMode)
    {
        m_oStrokePreveiw.setPenMode(initPenMode);
    }
    
    /**
     * Unlike the constructor, this reads mDialog without a null check, so the base dialog must
     * exist.
     */
    public boolean isShow()
    {
        return mDialog.isShowing();
    }
}
