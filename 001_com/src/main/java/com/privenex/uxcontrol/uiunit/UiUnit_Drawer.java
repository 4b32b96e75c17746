/*
 * Holds an inflated LinearLayout that is shown or hidden as a drawer: show(true) makes it VISIBLE
 * and show(false) makes it GONE. isVisible reports the last state set that way, not the view's
 * actual visibility.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class UiUnit_Drawer extends UiUnitViewContainer {

	
	private LinearLayout m_oContentHolder;
	private boolean m_bOpen;
	
    public UiUnit_Drawer( Activity a_oActivity ) {
    	super( a_oActivity );
    }

    public UiUnit_Drawer( Activity a_oActivity, int a_nResourceId) {
    	super( a_oActivity, a_nResourceId );
    }
    
    @Override
	protected void createNativeView(int a_nResourceId) {
		// With resource id 0 nothing is inflated, so the content holder stays null.
		if ( a_nResourceId == 0 )
			return;
		

		m_oContentHolder = (LinearLayout)m_oActivity.getLayoutInflater().inflate(a_nResourceId, null);
		setNativeView( m_oContentHolder );
	}
    
    public void setContentWidth(int a_nWidth){
    	if ( m_oContentHolder == null)
    		return;
    	
   		ViewGroup.LayoutParams oCenterParams = m_oContentHolder.getLayoutParams();
		// Only changes the existing LayoutParams object, without reapplying it through
		// setLayoutParams, so no new layout is requested here.
		oCenterParams.width = a_nWidth;
    }
    
    @Override
    public void show(boolean a_bShow) {
    	if ( a_bShow )
    		open();
    	else
    		close();
    }	
    
    @Override
    public boolean isVisible() {
    	return m_bOpen;    		
    }

    @Override
	public void setNativeView(View a_oView) {
		super.setNativeView(a_oView);
	}
    
    @Override
    public LinearLayout getNativeView() {
        return m_oContentHolder;
    }
    
    // Open the Drawer
    protected void open() {
        m_bOpen = true;
        m_oContentHolder.setVisibility(View.VISIBLE);
    }

    // Close the Drawer
    protected void close() {
        m_bOpen = false;
        m_oContentHolder.setVisibility(View.GONE);
    }
 
}
