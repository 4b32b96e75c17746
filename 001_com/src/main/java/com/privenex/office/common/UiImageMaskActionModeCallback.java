/*
 * Runs the image mask (crop) action mode for a document viewer, linking the framework callbacks to
 * the core engine. Creating the mode hands it to the viewer, and each prepare sets the title and
 * puts the core into crop mode. When the mode ends, the crop is applied, or with m_bCancel set the
 * crop mode is just closed. After that the viewer's reference is cleared. Both public finishing
 * methods need onCreateActionMode to have run, since they call m_oActionmode directly.
 */
package com.privenex.office.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public class UiImageMaskActionModeCallback implements ActionMode.Callback
{
    protected ActionMode                m_oActionmode;

    protected Menu                      m_oMenu;

    protected UxDocViewerBase           m_oContext;
    protected CoCoreFunctionInterface   m_oCoreInterface;

    private boolean                     m_bIsImageMaskMode;
    private boolean                     m_bCancel;

    public UiImageMaskActionModeCallback(UxDocViewerBase a_oContext)
    {
        m_oContext = a_oContext;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    /**
     * The core's crop mode is set again before finishing, and the destroy callback still runs its
     * usual apply-or-done step afterwards.
     */
    public void finishWithoutCropImage()
    {
        m_oCoreInterface.setImageCropMode();
        m_oActionmode.finish();
    }

    public void cancelCropActionMode()
    {
        // The flag must be set before finish(), because finish() runs onDestroyActionMode, which
        // reads it to choose doneImageCropMode over setApplyCrop.
        m_bCancel = true;
        m_oActionmode.finish();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        // The menu inflated for this mode is the empty one, so no item is handled here.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        m_oActionmode = mode;
        m_oMenu = menu;
        
        mode.getMenuInflater().inflate(R.menu.menu_empty_actionmode, menu); 
        // The viewer keeps this mode until onDestroyActionMode passes null.
        m_oContext.setImageCropMode(mode);

        
        m_bIsImageMaskMode = true;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // A normal finish applies the crop; only cancelCropActionMode takes the other branch.
        if(!m_bCancel)
            m_oCoreInterface.setApplyCrop();
        else
            m_oCoreInterface.doneImageCropMode();
        m_oContext.setImageCropMode(null);
        m_bIsImageMaskMode = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        mode.setTitle(m_oContext.getResources().getString(R.string.string_contextmenu_object_mask));
        // Prepare can run more than once during a mode, and each run calls setImageCropMode on the
        // core again.
        m_oCoreInterface.setImageCropMode();
        return true;
    }
    
    public boolean isImageMaskMode()
    {
        return m_bIsImageMaskMode;
    }

}
