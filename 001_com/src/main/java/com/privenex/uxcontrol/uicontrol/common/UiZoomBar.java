/*
 * Shows a vertical zoom slider with plus and minus buttons in a borderless dialog on the right
 * edge of the viewer. Slider progress is the zoom ratio minus the core's minimum ratio, and
 * createView reads the minimum, maximum and current ratios once. A user change to the slider calls
 * the core's setZoom unless the change is flagged as progress-only. The buttons step the progress
 * by one on touch release or on an Enter key release, and a fade-out message hides the bar.
 * show(false) dismisses the dialog and drops it and the action mode callback, so the next show
 * builds them again.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.customwidget.VerticalSeekBar;
import com.privenex.uxcontrol.uicontrol.UiZoomActionModeCallBack;

public class UiZoomBar implements View.OnKeyListener
{
    /**
     * Not read by any code in this class.
     */
    static final int DELAYED_TIME = -1;

    int m_nCurrentZoom;
    /**
     * Zoom ratio minus m_nMinZoom; for example, with a minimum of 25 and a current zoom of 100 the
     * progress is 75.
     */
    int m_nCurrentProgress;
    /**
     * Span of the slider, m_nMaxZoom - m_nMinZoom, and also the upper clamp for button steps.
     */
    int m_nMaxProgress;
    int m_nMinZoom;
    int m_nMaxZoom;
    
    ImageButton m_oIncreaseBtn;
    ImageButton m_oDecreaseBtn;
    LinearLayout m_oZoomBarHolder;
    LinearLayout.LayoutParams m_oHolderViewParams;
    VerticalSeekBar m_oSeekbar;
    Dialog m_oDialog = null;
    private UiZoomActionModeCallBack m_oZoomActionMode = null;
    
    private UxDocViewerBase m_oActivity;
    protected CoCoreFunctionInterface m_oCoreInterface;
    private UxPdfViewerActivity m_oPdfActivity = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, and only
     * the fade-out message is handled.
     */
    Handler m_oHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_FADEOUT_ZOOMBAR)
            {
                // If the bar is already hidden, a late fade-out message does nothing.
                if(isZoomBarVisible())
                {
                    showZoomBar(false);
                }
            }
        }
    };

    private View.OnTouchListener m_oOnTouchListener = new View.OnTouchListener() 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            int nId = v.getId();
            // Masking out the pointer index bits lets ACTION_UP match even when the action encodes
            // a pointer.
            int action = event.getAction()&MotionEvent.ACTION_MASK;

            switch(action){
                case MotionEvent.ACTION_UP:
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    m_nCurrentProgress = m_oSeekbar.getProgress();

                    // Any other view re-applies the slider's current progress unchanged.
                    if(nId == R.id.increase_zoom_btn)
                        m_nCurrentProgress++;
                    else if (nId == R.id.decrease_zoom_btn)
                        m_nCurrentProgress--;

                    // Only the upper limit is clamped here, so at progress 0 the decrease button
                    // passes -1 on to the seek bar.
                    if(m_nCurrentProgress > m_nMaxProgress)
                        m_nCurrentProgress = m_nMaxProgress;

                    setZoomBarProgress(m_nCurrentProgress, false);
                    break;
            }

            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    };
    
    public UiZoomBar(UxDocViewerBase a_oActivity )
    {
        m_oActivity = a_oActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
    }

    public void setZoomBarProgress(int a_nProgress, boolean a_bChangeProgressBarOnly)
    {
        // With a_bChangeProgressBarOnly true, the change listener returns early and the core zoom
        // is left alone.
        m_oSeekbar.setProgress( a_nProgress , a_bChangeProgressBarOnly);
    }
    
    public void setZoomRatio(int a_nZoomRatio, boolean a_bChangeProgressBarOnly)
    {
        // Converts a ratio to progress, for example ratio 150 with a minimum of 25 becomes
        // progress 125.
        m_oSeekbar.setProgress( a_nZoomRatio - m_nMinZoom , a_bChangeProgressBarOnly );
    }
    
    /**
     * Reuses an existing dialog or action mode callback, but inflates a new holder view on every
     * call, and the core interface must already report valid zoom ratios.
     */
    public void createView()
    {
        if(m_oDialog == null)
            m_oDialog = new Dialog(m_oActivity);
        
        if(m_oZoomActionMode == null)
            m_oZoomActionMode = new UiZoomActionModeCallBack(m_oActivity);
        
        LayoutInflater oInflater = m_oActivity.getLayoutInflater();
        m_oZoomBarHolder = (LinearLayout) oInflater.inflate(R.layout.vertical_zoom_seekbar,null);

        m_oIncreaseBtn = (ImageButton) m_oZoomBarHolder.findViewById(R.id.increase_zoom_btn);
        m_oIncreaseBtn.setOnTouchListener(m_oOnTouchListener);
        m_oIncreaseBtn.setOnKeyListener(this);
        
        m_oDecreaseBtn = (ImageButton) m_oZoomBarHolder.findViewById(R.id.decrease_zoom_btn);
        m_oDecreaseBtn.setOnTouchListener(m_oOnTouchListener);
        m_oDecreaseBtn.setOnKeyListener(this);
        
        m_oSeekbar = (VerticalSeekBar) m_oZoomBarHolder.findViewById(R.id.zoom_seekbar);
        
        m_nMinZoom = m_oCoreInterface.getMinZoomRatio();
        m_nMaxZoom = m_oCoreInterface.getMaxZoomRatio();
        m_nCurrentZoom = m_oCoreInterface.getCurrentZoomRatio();
        // For example, a minimum of 25 and a maximum of 400 give a slider range of 0 to 375.
        m_nMaxProgress = m_nMaxZoom - m_nMinZoom;
        m_nCurrentProgress = m_nCurrentZoom - m_nMinZoom;
        
        m_oSeekbar.setMax(m_nMaxProgress , false);
        setZoomBarProgress(m_nCurrentProgress, false);
        m_oSeekbar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress,
                    boolean fromUser, boolean a_bChangeProgressBarOnly

            )
            {
                // Progress-only updates, used to mirror a zoom that changed elsewhere, stop here
                // so the value is not sent back to the core.
                if(a_bChangeProgressBarOnly)
                    return;

                // Maps progress back to a ratio, for example 75 + 25 = 100.
                m_oCoreInterface.setZoom(m_oSeekbar.getProgress() + m_nMinZoom);
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar)
            {
            }
        });
        
        LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    
        // A cancel from the back key or from an outside touch goes through show(false), so the
        // fields are cleared and the PDF reflow button is updated just as for an explicit hide.
        m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface paramDialogInterface)
            {
                UiZoomBar.this.show(false);
            }
        });
        
        // Android requires requestFeature before any content is added to the window, so this call
        // comes before addContentView.
        m_oDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);   
        m_oDialog.setCanceledOnTouchOutside(true);
        m_oDialog.addContentView( m_oZoomBarHolder, oLayoutParams );

        // A transparent background and zero dim leave only the bar visible, with the document
        // behind it not darkened.
        m_oDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
        m_oDialog.getWindow().getAttributes().dimAmount = 0f;
    }
    
    public void showZoomBar(boolean a_bShow)
    {
        // show(false) nulls this callback, so it is rebuilt on the next show.
        if(m_oZoomActionMode == null)
            m_oZoomActionMode = new UiZoomActionModeCallBack(m_oActivity);
        
        if( a_bShow == true)
        {
            show(true);
            
            // show(true) runs first and builds m_oZoomBarHolder if there was no dialog, and the
            // action mode starts only when none is active.
            if(m_oZoomActionMode.getMode() == null)
                m_oZoomBarHolder.startActionMode(m_oZoomActionMode);
        }       
        else
        {
            show(false);
        }
        
    }
    public void setPdfContext(UxPdfViewerActivity a_oContext)
    {
        m_oPdfActivity = a_oContext;
    }
    
    public void onCalculatePosition()
    {
        // Pins the window to the right edge, vertically centered, and offsets it 50 from that
        // center through the y attribute.
        m_oDialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        
        m_oDialog.getWindow().getAttributes().y = 50;
    }
    
    public void show(boolean a_bShow){
        
        if( a_bShow )
        {
            // The dialog is built lazily, and its position is reapplied on every show.
            if(m_oDialog == null)
                createView();
            
            onCalculatePosition();
            m_oDialog.show();
        }
        else
        {
            if(m_oDialog != null)
            {   
                m_oDialog.dismiss();
            }

            // The PDF activity, when set, is told on every hide, even if no dialog was showing.
            if( m_oPdfActivity != null )
                m_oPdfActivity.onUpdateReflowButton();
            
            // Clearing the dialog makes isZoomBarVisible return false and forces createView on the
            // next show.
            m_oDialog = null;
            m_oZoomActionMode = null;
        }
    }
    
    public UiZoomActionModeCallBack getZoomActionModeCallback()
    {
        return m_oZoomActionMode;
    }
    
    public boolean isZoomBarVisible()
    {
        if(m_oDialog != null)
            return m_oDialog.isShowing();
        
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only a key release on one of the two zoom buttons can change progress, and other keys
        // return false so they keep their default handling.
        boolean bConsumed = false;
        int nGap = 0;


        if(event.getAction() == KeyEvent.ACTION_UP)
        {
            if(v.getId() == R.id.increase_zoom_btn)
                nGap++;
            else if(v.getId() == R.id.decrease_zoom_btn)
                nGap--;

            if(nGap != 0)
            {
                m_nCurrentProgress = m_oSeekbar.getProgress();
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_ENTER:

                        m_nCurrentProgress += nGap;

                        // As with touch, only the upper limit is clamped.
                        if(m_nCurrentProgress > m_nMaxProgress)
                            m_nCurrentProgress = m_nMaxProgress;

                        setZoomBarProgress(m_nCurrentProgress, false);
                        v.clearFocus();
                        v.requestFocus();

                        // The key is consumed only for Enter on a zoom button.
                        bConsumed = true;
                        break;


                }
            }
        }

        return bConsumed;
    }

}
