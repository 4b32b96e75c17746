/*
 * Page with one checkbox that mirrors the sheet's wrap-text setting and writes each change through
 * setSheetLineBreak. onCreateView must run before onCreate, because onCreate uses the checkbox it
 * assigns. The change listener is attached before the stored value is loaded, so if loading
 * changes the box's state, setSheetLineBreak is called with that same value.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatWrapTextPropertyEditPage extends UiPropertyEditPage implements CompoundButton.OnCheckedChangeListener
{
    private CheckBox				m_oDataBevelCheckOnOff;	

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
		View oView = PropertyViewFactory.getView(R.layout.frame_page_sheet_property_cell_wrap_text);	
		m_oDataBevelCheckOnOff = (CheckBox) oView.findViewById(R.id.wrap_text_onoff_check);
		// On key-down, Space toggles the box, which runs onCheckedChanged, and the key is
		// consumed; every other key returns false so normal handling continues.
		m_oDataBevelCheckOnOff.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean bReturn = false;
                
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_SPACE:
                            boolean bChecked = m_oDataBevelCheckOnOff.isChecked();
                            m_oDataBevelCheckOnOff.setChecked(bChecked ? false : true);
                            bReturn = true;
                            break;
                    }
                }
                return bReturn;
            }
        });
		m_oDataBevelCheckOnOff.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
            }
        });
		return oView;
    }

	@Override
	public void onCreate()
	{
		m_oDataBevelCheckOnOff.setOnCheckedChangeListener(this);
		m_oDataBevelCheckOnOff.setChecked(getCoreInterface().getSheetWrap());
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
       getCoreInterface().setSheetLineBreak( isChecked, true );        
    }
}
