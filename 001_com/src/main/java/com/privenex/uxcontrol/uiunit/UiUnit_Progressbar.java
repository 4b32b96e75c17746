/*
 * Wraps an Android ProgressBar as a UI unit. Each constructor calls the style-taking
 * createNativeView after the super constructor returns, using the horizontal or the default style
 * attribute. The single-argument override is empty. The setters write straight to the bar that was
 * built.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.widget.ProgressBar;

public class UiUnit_Progressbar extends UiUnitView {

    public UiUnit_Progressbar(Activity a_oActivity, int a_nResourceId, boolean IsHorizontal) {
        super(a_oActivity, a_nResourceId);
        if( IsHorizontal )
            createNativeView(a_nResourceId,android.R.attr.progressBarStyleHorizontal);
        else
            createNativeView(a_nResourceId,android.R.attr.progressBarStyle);
    }

    public UiUnit_Progressbar(Activity a_oActivity, int a_nResourceId) {
        super(a_oActivity, a_nResourceId);
        createNativeView(a_nResourceId,android.R.attr.progressBarStyle);
    }

    @Override
    protected void createNativeView(int a_nResourceId) {

    }
    /**
     * A resource id of 0 keeps the style's own progress drawable; otherwise that drawable is
     * replaced. The bar is stored in m_oView before being registered as the native view.
     */
    protected void createNativeView(int a_nResourceId,int a_nProgressbar_Style) {

        m_oView = new ProgressBar(m_oActivity,null, a_nProgressbar_Style);
        if( a_nResourceId != 0 )
            ((ProgressBar)m_oView).setProgressDrawable(m_oActivity.getResources().getDrawable(a_nResourceId));
        setNativeView(m_oView);
    }

    @Override
    public ProgressBar getNativeView() { return (ProgressBar)super.getNativeView(); }

    @Override
    protected void constructEvent() {
        // No events are wired for this unit; every mapped event falls through to default.
        for (UiEnum.EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
            UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);

            switch (eUnitEvent) {
                default:
                    break;
            }
        }

    }
    /**
     * Returns the bar's left edge relative to its parent, in pixels.
     */
    public int getXPosition(){
        return getNativeView().getLeft();
    }

    public void setProgress(int a_nProgressState){
        ((ProgressBar)m_oView).setProgress(a_nProgressState);
    }
    public void setMax(int a_nMax){
        ((ProgressBar)m_oView).setMax(a_nMax);
    }
    public void setIndeterminate(boolean Value){
        ((ProgressBar)m_oView).setIndeterminate(Value);
    }
}
