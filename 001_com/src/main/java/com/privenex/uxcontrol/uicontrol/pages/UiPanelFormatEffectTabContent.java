/*
 * Base class for one tab's content in the format-effect panel. It lazily fetches and caches the
 * core interface and the property-page singletons for subclasses. A subclass builds m_oView in
 * onCreateView, and getContentView hands that view to the host. PropertyViewFactory starts null
 * and is not assigned here.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;

public abstract class UiPanelFormatEffectTabContent
{
    private CoCoreFunctionInterface mCoreInterface = null;
    private UiPanelFormatEffectPropertyEditPage mPanelFormatEffectProperty = null;
    private UiPanelShapeFormatFillPropertyEditPage mPanelShapeFormatFillProperty = null;
    protected UiPropertyViewFactory PropertyViewFactory  = null;
    protected View m_oView;
    protected Activity m_oActivity;
    /**
     * Caches the instance on first use; if getInstance returns null, the next call tries again.
     */
    public final CoCoreFunctionInterface getCoreInterface()
    {
        if(mCoreInterface == null)
            mCoreInterface = CoCoreFunctionInterface.getInstance();

        return mCoreInterface;
    }

    public final UiPanelFormatEffectPropertyEditPage getPanelFormatEffectProperty()
    {
        if(mPanelFormatEffectProperty == null)
        	mPanelFormatEffectProperty = UiPanelFormatEffectPropertyEditPage.getInstance();

        return mPanelFormatEffectProperty;
    }

    public final UiPanelShapeFormatFillPropertyEditPage getPanelShapeFormatLineProperty()
    {
        if(mPanelShapeFormatFillProperty == null)
            mPanelShapeFormatFillProperty = UiPanelShapeFormatFillPropertyEditPage.getInstance();

        return mPanelShapeFormatFillProperty;
    }

    public abstract void onCreateView( View a_oParent );
    public abstract void onTabChanged();

    public View getContentView()
    {
        return m_oView;
    }

    public abstract void setEnabled(boolean a_bEnabled);

    /**
     * Moves focus back to the selected tab of the effect page's tab host, for example when Up is
     * pressed at the top of a tab.
     */
    public void requestFocusFormatEffectCurrentTabView()
    {
        getPanelFormatEffectProperty().getEffectTabHost().getCurrentTabView().requestFocus();
    }

    public void requestFocusFormatFillCurrentTabView()
    {
        getPanelShapeFormatLineProperty().getEffectTabHost().getCurrentTabView().requestFocus();
    }

    /**
     * Delegates to the effect property page whenever one exists; otherwise it does nothing.
     */
    public void onRefresh()
    {
        if(getPanelFormatEffectProperty() != null)
            getPanelFormatEffectProperty().onRefresh();
    }
}
