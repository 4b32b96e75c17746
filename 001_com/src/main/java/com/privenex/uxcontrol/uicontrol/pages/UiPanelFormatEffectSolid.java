/*
 * Lets the user choose a shape's 3D bevel ("solid") format from a grid of preset images, turn it
 * off with a "no solid" checkbox, and set a depth in points with a picker. A grid position maps to
 * the engine's bevel type by adding START_INDEX, and bevel type 0 means no bevel. refresh3DFormat
 * reads the engine's current format and pushes it into the widgets with m_bUpdateUI set, so
 * listeners fired by those calls return early instead of writing the value back. User actions send
 * SetShapeEffect3DFormat commands and update the apply flags on the shared effect property page.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.command.EP;
import com.privenex.office.R;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;

public class UiPanelFormatEffectSolid extends UiPanelFormatEffectTabContent implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, UiHorizontalNumberPicker.OnValueChangeListener, View.OnKeyListener, View.OnClickListener{
    private GridView    m_oBevelGridView;
    private CheckBox    m_oNoSolidCheckBox;
    private TextView    m_oNoSolidTextView;
    private UiHorizontalNumberPicker    m_oDepthPicker;
    private LinearLayout        m_oEffectHolder;
    /**
     * Zero-based grid position of the last chosen bevel; it is kept while "no solid" is checked,
     * so unchecking the box can restore and resend it.
     */
    private int m_nCurrentIndex = 0;
    /**
     * Last depth sent to or read from the engine; onValueChange compares against it to detect a
     * change away from zero.
     */
    private float m_nCurrentDepth = 0;
    /**
     * While true, the item, checkbox and picker listeners return at once.
     */
    private boolean m_bUpdateUI = false;
    /**
     * Offset from grid position to engine bevel type, which leaves type 0 for "no bevel": position
     * 0 is sent as type 1, and type 4 read back selects position 3.
     */
    private final int START_INDEX = 1;

    public UiPanelFormatEffectSolid(Activity a_oActivity) {
        m_oActivity = a_oActivity;
    }

    /**
     * Must run before any other method, because every widget field is assigned here; the depth
     * picker is limited to 0..200 and shows the rounded whole value, so 12.6 displays as "13".
     */
    public void onCreateView( View a_oParent ) {
        m_oView = PropertyViewFactory.getView(R.layout.frame_panel_effect_solid_layout);

        SolidEffectGridAdapter oSolidAdater = new SolidEffectGridAdapter(m_oActivity, R.array.array_effect_solid_image);

        m_oEffectHolder = (LinearLayout)m_oView.findViewById(R.id.effect_holder);

        m_oBevelGridView = (GridView)m_oView.findViewById(R.id.solid_effect_gridview);
        m_oBevelGridView.setAdapter( oSolidAdater );
        m_oBevelGridView.setOnItemClickListener(this);

        m_oNoSolidCheckBox = (CheckBox) m_oView.findViewById(R.id.checkbox_no_solid);
        m_oNoSolidCheckBox.setOnCheckedChangeListener(this);
        m_oNoSolidCheckBox.setOnKeyListener(this);
        m_oNoSolidCheckBox.setOnClickListener(this);

        m_oNoSolidTextView = (TextView) m_oView.findViewById(R.id.textview_no_solid);
        m_oDepthPicker = (UiHorizontalNumberPicker)m_oView.findViewById(R.id.solid_depth_numberpicker);
        m_oDepthPicker.setUnit("pt");
        m_oDepthPicker.setMinValue(0);
        m_oDepthPicker.setMaxValue(200);
        m_oDepthPicker.UpdateValues();

        UiHorizontalNumberPicker.Formatter oSizeFormatter = new UiHorizontalNumberPicker.Formatter()
        {
            public String format(float value)
            {
                return Integer.toString(Math.round(value));
            }
        };
        m_oDepthPicker.setFormatter(oSizeFormatter);
        m_oDepthPicker.setOnValueChangedListener(this);
    }

    /**
     * Re-reads the engine state each time this tab is shown, so the widgets match the currently
     * selected shape.
     */
    public void onTabChanged() {
        refresh3DFormat();
    }


    /**
     * Clearing the checkbox first matters: if it was checked, onCheckedChanged runs and re-enables
     * the grid, sending the stored index before the new position replaces it. The refresh
     * afterwards re-syncs the widgets with what the engine accepted.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(m_bUpdateUI == true)
            return;

    	m_oNoSolidCheckBox.setChecked(false);
    	m_nCurrentIndex = position;
    	getCoreInterface().SetShapeEffect3DFormat(EP.CMD.SHAPE_3DFORMAT, m_nCurrentIndex + START_INDEX, true);
    	refresh3DFormat();
    }

    /**
     * Checked sends bevel type 0, zeroes and dims the depth picker and clears the grid. Unchecked
     * re-selects m_nCurrentIndex and resends it as type m_nCurrentIndex + START_INDEX.
     */
    public void onCheckedChanged(CompoundButton vButton, boolean bCheck) {
    	if(m_bUpdateUI == true)
    		return;

    	if(vButton.isChecked()) {
    	    getPanelFormatEffectProperty().setbSolidApply(false);
            setAllEffectEnable(false);

            getCoreInterface().SetShapeEffect3DFormat(EP.CMD.SHAPE_3DFORMAT, 0, true);
            m_oDepthPicker.setValue(0);
            m_oDepthPicker.setAlpha(0.3f);
            m_oDepthPicker.setEnabled(false);
    	}
    	else {
    	    getPanelFormatEffectProperty().setbSolidApply(true);
            setAllEffectEnable(true);
            m_oBevelGridView.setItemChecked(m_nCurrentIndex, true);
    		getCoreInterface().SetShapeEffect3DFormat(EP.CMD.SHAPE_3DFORMAT, m_nCurrentIndex + START_INDEX, true);
    		m_oDepthPicker.setAlpha(1.0f);
            m_oDepthPicker.setEnabled(true);
    	}
    }

    /**
     * The depth apply flag changes only at zero crossings: 0 to 5 sets it true, 5 to 8 leaves it
     * unchanged, and 8 to 0 sets it false. Any non-zero depth unchecks "no solid". The value is
     * truncated when sent, so 12.7 goes out as 12.
     */
    public void onValueChange(View picker, float oldVal, float newVal) {

        if( m_bUpdateUI == true || !picker.equals( m_oDepthPicker) )
            return;

        if(newVal == 0) {
            getPanelFormatEffectProperty().setb3DDepthApply(false);
        }
        else if (m_nCurrentDepth == 0) {
            getPanelFormatEffectProperty().setb3DDepthApply(true);
        }
        if(newVal != 0)
        	m_oNoSolidCheckBox.setChecked(false);

    	m_nCurrentDepth = newVal;
        getCoreInterface().SetShapeEffect3DFormat(EP.CMD.SHAPE_3DFORMAT_DEPTH, (int)m_nCurrentDepth, true);
    }

    /**
     * Always clears every grid check first, so a caller that enables the grid must check the
     * wanted item again afterwards, as onCheckedChanged and refresh3DFormat do.
     */
    public void setAllEffectEnable(boolean bEnable) {
        setClearCheck();
    	if(bEnable) {
    	    m_oEffectHolder.setAlpha(1);
    	}
    	else {
    	    m_oEffectHolder.setAlpha(0.3f);
    	}
    	m_oBevelGridView.setEnabled(bEnable);
        m_oBevelGridView.setFocusable(bEnable);
    }

    public void setClearCheck() {
    	// Restores the previous flag instead of forcing false, so a call from inside
    	// refresh3DFormat keeps the guard active until the refresh finishes.
    	boolean bPrevUpdateUI = m_bUpdateUI;
    	m_bUpdateUI = true;
        for(int i = 0; i < m_oBevelGridView.getCount(); i++) {
            m_oBevelGridView.setItemChecked(i, false);
        }
        m_bUpdateUI = bPrevUpdateUI;
    }

    /**
     * If the engine returns null, the widgets keep their state. Bevel type 0 checks "no solid" and
     * zeroes the picker. Any other type selects position type - START_INDEX, so type 3 selects
     * position 2. The depth is then taken from nBackDepth, and the guard is reset to false at the
     * end without restoring any earlier value.
     */
    private void refresh3DFormat() {
    	m_bUpdateUI = true;
        EV.SHAPE_3D_FORMAT p3DFormat = getCoreInterface().GetShapeEffect3DFormat() ;
        if( p3DFormat != null) {
            
            if(p3DFormat.nBevelTopType == 0) {
            	m_oNoSolidCheckBox.setChecked(true);
                setAllEffectEnable(false);
                
                if(m_oNoSolidCheckBox.isChecked()) {
                	m_oDepthPicker.setValue(0);
                	m_oDepthPicker.setAlpha(0.3f);
                    m_oDepthPicker.setEnabled(false);
                }
                else {
                	m_oDepthPicker.setAlpha(1.0f);
                    m_oDepthPicker.setEnabled(true);
                }
            }
            else {
            	m_oNoSolidCheckBox.setChecked(false);
                setAllEffectEnable(true);
                m_nCurrentIndex = p3DFormat.nBevelTopType - START_INDEX;
                m_oBevelGridView.setItemChecked(m_nCurrentIndex, true);
            }
            m_nCurrentDepth = p3DFormat.nBackDepth;
            m_oDepthPicker.setValue(m_nCurrentDepth);
            
        }
        m_bUpdateUI = false;
    }

    /**
     * Grid adapter whose cells are checkable layouts, so the GridView's checked item shows as
     * selected; the images come from the drawable array resource passed in.
     */
    private class SolidEffectGridAdapter extends RadioGridImageArrayAdaptor {

        public SolidEffectGridAdapter(Activity oActivity, int nResID ) {
            super( oActivity, UiPropertyViewFactory.getDrawables( nResID ), 3 );
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell when one is given and inflates a new one only when
            // convertView is null; the image and background are set either way, so a reused cell
            // never shows a stale picture.
            CheckableLinearLayout v = (CheckableLinearLayout)convertView;
            if(v == null) {
                LayoutInflater oInflater = LayoutInflater.from(m_oActivity);
                
                v = (CheckableLinearLayout)oInflater.inflate(R.layout.custom_widget_gridview_solid_image_item, parent, false);
            }
            ImageView oImage = (ImageView)v.findViewById(R.id.image);
            oImage.setImageDrawable(m_arrResID[position]);
            oImage.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);

            return v;
        }
    }

    /**
     * Changes only the checkbox, its label and the grid; the depth picker and the effect holder's
     * alpha are left as they are.
     */
    @Override
    public void setEnabled(boolean a_bEnabled) {
        m_oNoSolidCheckBox.setEnabled(a_bEnabled);
        m_oNoSolidCheckBox.setFocusable(a_bEnabled);
        m_oNoSolidTextView.setAlpha(a_bEnabled? 1f : 0.3f);
        m_oBevelGridView.setEnabled(a_bEnabled);
        m_oBevelGridView.setFocusable(a_bEnabled);
        m_oBevelGridView.setAlpha(a_bEnabled? 1f : 0.3f);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {

        // Only the checkbox registers this listener; on key-down, Up returns focus to the effect
        // page's current tab, and Space toggles the box, which runs onCheckedChanged. Both keys
        // are consumed, and every other key falls through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && view instanceof CheckBox) {

            switch (i) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    requestFocusFormatEffectCurrentTabView();
                    return true;
                case KeyEvent.KEYCODE_SPACE:
                    boolean res = ((CheckBox) view).isChecked();
                    ((CheckBox) view).setChecked(!res);
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {

    }


}
