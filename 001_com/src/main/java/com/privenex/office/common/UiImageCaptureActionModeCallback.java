/*
 * Shows a previously saved capture image over the current activity while a contextual action bar
 * is open. Creating the mode inflates the holder stub on first use, decodes the image file into a
 * bitmap, shows it and stops touches from reaching the views beneath. Menu clicks and the end of
 * the mode go to an optional listener. Destroying the mode frees the bitmap, hides the holder and
 * restores the soft-input mode. finish() needs a mode to have been created first, while onLocale()
 * checks for that itself.
 */
package com.privenex.office.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.texteditor.UxTextEditorActivity;

public class UiImageCaptureActionModeCallback implements ActionMode.Callback
{
    protected Menu              m_oMenu;
    protected ActionMode        m_oActionmode;

    protected Activity            m_oContext;
    protected FrameLayout       m_oCaptureImageHolder;
    protected ImageView         m_oCaptureImageView;

    protected String            m_sCropImageFilePath;

    private Bitmap              bmp;

    private OnImageCaptureActionListener m_oListener;

    private boolean m_bIsActionMode = false;

    public interface OnImageCaptureActionListener
    {
        public void onActionItemClick(int nItemId);
        public void onActionModeFinished();
    }

    /**
     * m_oContext is set only for a UxDocViewerBase or a UxTextEditorActivity, so callers must pass
     * one of those; any other activity leaves it null and the first action-mode callback would
     * fail on it.
     */
    public UiImageCaptureActionModeCallback(Activity a_oContext, String a_CropImageFilePath)
    {
        if ( a_oContext instanceof UxDocViewerBase )
            m_oContext = (UxDocViewerBase)a_oContext;
        else if ( a_oContext instanceof UxTextEditorActivity )
            m_oContext = (UxTextEditorActivity)a_oContext;
        
        m_sCropImageFilePath = a_CropImageFilePath;
    }

    public void setOnImageCaptureActionListener(OnImageCaptureActionListener a_oListener)
    {
        m_oListener = a_oListener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        m_oActionmode = mode;
        m_oMenu = m_oActionmode.getMenu();
        m_bIsActionMode = true;

        mode.getMenuInflater().inflate(R.menu.image_capture_actionmode, menu);

        // After a ViewStub inflates it is replaced in the hierarchy, so this lookup returns null
        // on later modes and the holder inflated the first time is reused.
        ViewStub image_capture_holder_stub = (ViewStub) m_oContext.findViewById(R.id.stub_image_capture_holder);
        if (image_capture_holder_stub != null)
        {
            image_capture_holder_stub.inflate();
        }

        m_oCaptureImageHolder = (FrameLayout) m_oContext.findViewById(R.id.image_capture_holder);
        m_oCaptureImageView = (ImageView) m_oContext.findViewById(R.id.image_capture_view);

        // Returning true consumes every touch on the overlay so the document underneath does not
        // react while the capture is shown.
        m_oCaptureImageHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        m_oCaptureImageHolder.setVisibility(View.VISIBLE);
        // BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded, in
        // which case the view is simply given no image.
        bmp = BitmapFactory.decodeFile(m_sCropImageFilePath);
        m_oCaptureImageView.setImageBitmap(bmp);
        // ADJUST_NOTHING keeps the layout from resizing for the keyboard, and ALWAYS_HIDDEN keeps
        // the keyboard closed while the image is displayed.
        m_oContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        mode.setTitle(m_oContext.getResources().getString(R.string.string_mainmenu_screen_capture));
        // The title is reset on each prepare; returning false tells the framework the menu itself
        // was not changed.
        return false;
    }
    
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        if(m_oListener != null)
            m_oListener.onActionItemClick(item.getItemId());
        // Every click is reported as handled, even when no listener is set, so the framework takes
        // no default action.
        return true;
    }
    
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        m_bIsActionMode = false;
        if(m_oListener != null)
            m_oListener.onActionModeFinished();
        Utils.customizeActionModeDoneButton(m_oContext, R.string.cm_btn_done, R.drawable.done_btn);

        // Recycling frees the pixel memory at once, and clearing the field keeps a later destroy
        // from recycling the same bitmap twice.
        if(bmp != null)
        {
            bmp.recycle();
            bmp = null;
        }

        m_oCaptureImageHolder.setVisibility(View.GONE);
        // Puts back ADJUST_RESIZE, so the layout resizes for the keyboard again now that the
        // overlay is gone.
        m_oContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Ending the mode triggers onDestroyActionMode, which does the cleanup and notifies the
     * listener.
     */
    public void finish()
    {
        m_oActionmode.finish();
    }
    
    /**
     * True from onCreateActionMode until onDestroyActionMode.
     */
    public boolean IsActionMode()
    {
        return m_bIsActionMode;
    }

    /**
     * Reapplies the localized title after a language change; before any mode was created this does
     * nothing.
     */
    public void onLocale()
    {
        if (m_oActionmode != null)
        {        
            m_oActionmode.setTitle(m_oContext.getResources().getString(R.string.string_mainmenu_screen_capture));
        }
    }
}
