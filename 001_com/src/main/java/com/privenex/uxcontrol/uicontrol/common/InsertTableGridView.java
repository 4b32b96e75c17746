package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.GridView;

/**
 * Grid used when inserting a table; it filters which item clicks reach the listener.
 */
public class InsertTableGridView extends GridView {

    public InsertTableGridView(Context context) {
        super(context);
    }


    /**
     * Constructor
     * @param context
     * @param attris
     * @param defStyle
     */
    public InsertTableGridView(Context context, AttributeSet attris, int defStyle) {
        super(context, attris, defStyle);
    }


    /**
     * Constructor
     * @param context
     * @param attris
     */
    public InsertTableGridView(Context context, AttributeSet attris) {
        super(context, attris);
    }


    /*
     *  Clicks on positions 1 and 2 are consumed without notifying the listener.
     *  Otherwise call AdapterView.OnItemClickListener if one is set.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean result = false;

        // Positions 1 and 2 report the click as handled but fire no listener and send no
        // accessibility event.
        if(position == 1 || position == 2){
            result = true;
        }else if ( getOnItemClickListener() != null ) {
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            getOnItemClickListener().onItemClick( this, view, position, id);
            // With no listener set, other positions return false, as unhandled.
            result = true;
        }
        return result;
    }
}
