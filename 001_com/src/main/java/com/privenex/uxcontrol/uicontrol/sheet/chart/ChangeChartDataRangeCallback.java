/*
 * Drives the sheet editor's chart data range editing through an ActionMode. The constructor clears
 * the activity's chart-data-changed flag, onPrepareActionMode tells the core to start range
 * changing and shows the range bar, and onDestroyActionMode ends range changing and hides the bar.
 * If setBackKeyPressed(true) was called before the mode closes and the flag was raised meanwhile,
 * the core's undo reverts the change. The activity must be a UxSheetEditorActivity, since the flag
 * is read and written through that cast.
 */
package com.privenex.uxcontrol.uicontrol.sheet.chart;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;

public class ChangeChartDataRangeCallback implements ActionMode.Callback {
    
    protected CoCoreFunctionInterface m_oCoreInterface;
    protected UxDocEditorBase m_oActivity;
    protected boolean m_bBackKeyPressed = false;
    
    public ChangeChartDataRangeCallback( UxDocEditorBase editorActivity )
    {
        m_oActivity = editorActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
        // The changed flag is reset on construction so that a flag left set by an earlier session
        // cannot trigger an undo in this one.
        m_bBackKeyPressed = false;  
        ((UxSheetEditorActivity)m_oActivity).setChartDataChanged(false);
    }
    
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) 
    {
        mode.setTitle( R.string.string_contextmenu_object_chart_change_data_range );
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) 
    {
        // The framework calls this on creation and again whenever the mode is invalidated, so each
        // invalidation repeats the core call and shows the bar again.
        m_oCoreInterface.changeChartDataRange();
        m_oActivity.showChartDataRangeBar( true );
        
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menu) 
    {    
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) 
    {
        // Back key means cancel: the range change is undone only if the bar actually reported a
        // new range, and both flags are cleared so the next session starts clean.
        if(m_bBackKeyPressed == true)
        {
            if(((UxSheetEditorActivity)m_oActivity).getChartDataChanged() == true)
            {
                m_oCoreInterface.unDo();
            }
            m_bBackKeyPressed = false;
            ((UxSheetEditorActivity)m_oActivity).setChartDataChanged(false);
        }
        
        // Runs on every exit, cancelled or not, so the core always leaves range-changing mode and
        // the bar is hidden.
        m_oCoreInterface.changeChartDataRangeEnd();
        m_oActivity.showChartDataRangeBar( false );
    }
    
    public void setBackKeyPressed( boolean a_bPressed )
    {
        m_bBackKeyPressed = a_bPressed;
    }
}
