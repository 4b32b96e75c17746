/*
 * Runs the viewer's zoom action mode. It inflates fit-to-page and fit-to-width items and titles
 * them by document type. On a click it sets the core engine's zoom mode and passes the resulting
 * ratio to the surface view's zoom bar. The zoom bar is fetched in onPrepareActionMode and used by
 * the click handler. Ending the mode, through the framework or finish, hides a visible zoom bar
 * and clears the flag that isShow reports.
 */
package com.privenex.uxcontrol.uicontrol;

import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;

public class UiZoomActionModeCallBack implements ActionMode.Callback {

    private UxDocViewerBase mContext;
    private UiZoomBar       mZoomBar;
    private Menu            mMenu;

    private ActionMode  m_oMode             = null;
    private boolean     m_bActionmodeShow   = false;

    private CoCoreFunctionInterface mCoreInterface;

    public UiZoomActionModeCallBack(UxDocViewerBase context) {
        mContext        = context;
        mCoreInterface  = CoCoreFunctionInterface.getInstance();
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Mode and menu must be stored before onLocale, which writes titles to both.
        m_oMode = mode;

        mode.getMenuInflater().inflate(R.menu.menu_zoom_actionmode, menu);
        mMenu = menu;

        onLocale();

        m_bActionmodeShow = true;
        return true;
    }

    public ActionMode getMode() {
        return m_oMode;
    }

    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Hide the zoom bar later on the message queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(null != mZoomBar){
                    if ( mZoomBar.isZoomBarVisible() ) {
                        mZoomBar.show(false);
                    }
                }
            }
        });
        m_bActionmodeShow = false;
        // With the mode cleared, a later finish does not call finish on a mode that has already
        // ended.
        m_oMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // The result tells the framework whether the menu was updated; it is false when the
        // surface view has no zoom bar.
        mZoomBar = mContext.getSurfaceView().getZoomBar();

        return mZoomBar != null;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.zoom_fit_to_page) {
            mCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
            // The ratio is read after the mode change, so the bar shows the zoom the engine chose
            // for the fit.
            int nZoomLevel = mCoreInterface.getCurrentZoomRatio();
            mZoomBar.setZoomRatio(nZoomLevel, true);
            return true;
        } else if (item.getItemId() == R.id.zoom_fit_to_width) {
            mCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);

            int nZoomLevel = mCoreInterface.getCurrentZoomRatio();
            mZoomBar.setZoomRatio(nZoomLevel, true);
            return true;
        }

        return false;
    }

    public void finish(){
        if ( m_oMode != null ) {
            // Finishing the mode makes the framework call onDestroyActionMode.
            m_oMode.finish();
            m_oMode = null;
        }

        if ( mZoomBar != null && mZoomBar.isZoomBarVisible() ) {
            mZoomBar.show(false);
        }
        m_bActionmodeShow = false;
    }

    public boolean isShow() {
        return m_bActionmodeShow;
    }


    // Applies localized titles to the action mode and its menu items
    public void onLocale(){
        // Needs m_oMode and mMenu from onCreateActionMode. Word titles are applied first. Types 5
        // and 20 then get the sheet fit-to-page title, and 1 and 19 get the slide title.
        int DocType = mContext.getDocExtensionType();
        String zoomMode = mContext.getResources().getString(R.string.string_common_zoom_mode);
        m_oMode.setTitle(zoomMode);

        mMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_word_subtoolbar_zoom_fit_to_page);
        mMenu.findItem(R.id.zoom_fit_to_width).setTitle(R.string.string_word_subtoolbar_zoom_fit_to_width);

        switch(DocType){
            case 5: case 20:
                mMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_sheet_subtoolbar_zoom_fit_to_page);
                break;
            case 1: case 19:
                mMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_slide_subtoolbar_zoom_fit_to_page);
                break;
        }
    }
}
