/*
 * Page with a 0..100 percent transparency picker. On creation it registers itself as the static
 * instance, loads either fill or line opacity depending on the shape's fill effect type, and
 * disables the picker when a 3D rotation preset is set. The picker's variation value is 10 at
 * either end of the range and 1 anywhere inside it. A one-shot flag, set by
 * updateFillTransparencyVaule, is passed to the next SetShapeOpacity call and then cleared.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatTransparencyPropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener
{
    private UiHorizontalNumberPicker m_oTransparencyPicker;

    /**
     * Assigned only in onCreateView, so getInstance returns null until this page's view has been
     * built.
     */
    private static UiPanelFormatTransparencyPropertyEditPage    m_oInstance = null;
    public static UiPanelFormatTransparencyPropertyEditPage getInstance()
    {
        return m_oInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        m_oInstance = this;

        View oView = PropertyViewFactory.getView(R.layout.frame_panel_transparency_property);

        m_oTransparencyPicker = (UiHorizontalNumberPicker)oView.findViewById(R.id.transparency);
        m_oTransparencyPicker.setUnit("%");
        m_oTransparencyPicker.setMinValue(0);
        m_oTransparencyPicker.setMaxValue(100);
        m_oTransparencyPicker.UpdateValues();

        UiHorizontalNumberPicker.Formatter oTransFormatter = new UiHorizontalNumberPicker.Formatter()
        {
            public String format(float value)
            {
                return Integer.toString(Math.round(value));
            }
        };

        m_oTransparencyPicker.setFormatter(oTransFormatter);
        m_oTransparencyPicker.setOnValueChangedListener(this);

        // Type 1 loads fill opacity, types 2 and 3 load line opacity, and any other value leaves
        // the picker at its initial value.
        int nSelectedFillType = getCoreInterface().getShapeFillEffectType();

        if( nSelectedFillType ==  1)
        {
            refreshTransparency();
        }
        else if(nSelectedFillType ==  2 || nSelectedFillType ==  3)
        {
            refreshLineTransparency();
        }

        EV.SHAPE_3D_ROTATION p3DRotationFormat = getCoreInterface().GetShapeEffect3DRotation();
        if(p3DRotationFormat != null)
        {
            // Any non-zero rotation preset disables the picker; a null result or preset 0 leaves
            // it enabled.
            if( p3DRotationFormat.nPreset != 0 )
                setEnable(false);
        }

        return oView;
    }

    /**
     * Set by updateFillTransparencyVaule and cleared by updateLineTransparencyVaule or after the
     * next value change, so it affects at most one SetShapeOpacity call.
     */
    private boolean  m_bMaintainedLineTransparency = false;

    private void refreshTransparency()
    {
        int nCurrentTransparency = getCoreInterface().getShapeOpacity();
        int nVar = 1;

        // At the bounds the variation value is 10, so a value of 0 or 100 gets 10 and 37 gets 1.
        if( nCurrentTransparency == 0 || nCurrentTransparency == 100 )
            nVar = 10;

        m_oTransparencyPicker.setVariationValue( nVar );
        m_oTransparencyPicker.setValue(nCurrentTransparency);
    }

    private void refreshLineTransparency()
    {
        int nCurrentTransparency = getCoreInterface().getLineOpacity();
        int nVar = 1;

        if( nCurrentTransparency == 0 || nCurrentTransparency == 100 ) nVar = 10;
        m_oTransparencyPicker.setVariationValue( nVar );
        m_oTransparencyPicker.setValue(nCurrentTransparency);

    }

    @Override
    public void onValueChange(View picker, float oldVal, float newVal)
    {

        // Repeats the bound rule for the new value, so moving from 100 down to 90 switches the
        // variation value back to 1.
        if( newVal == 0 || newVal == 100 ) m_oTransparencyPicker.setVariationValue(10);
        else                                m_oTransparencyPicker.setVariationValue(1);

        // The value is truncated when sent, so 45.6 becomes 45; this same call is made whether the
        // picker was loaded from fill or line opacity.
        getCoreInterface().SetShapeOpacity((int)newVal, m_bMaintainedLineTransparency, true);

        if( m_bMaintainedLineTransparency )
            m_bMaintainedLineTransparency = false;
    }

    public void setEnable(boolean bEnable)
    {
        m_oTransparencyPicker.setEnabled( bEnable );
        m_oTransparencyPicker.setAlpha( bEnable ? 1f:0.3f );
    }

    /**
     * Raises the one-shot flag before reloading the fill opacity, so the next value change passes
     * true to SetShapeOpacity.
     */
    public void updateFillTransparencyVaule()
    {
        m_bMaintainedLineTransparency = true;
        refreshTransparency();
    }

    public void updateLineTransparencyVaule()
    {


        m_bMaintainedLineTransparency = false;
        refreshLineTransparency();
    }

}
