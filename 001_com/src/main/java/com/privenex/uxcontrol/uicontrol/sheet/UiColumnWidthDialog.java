/*
 * Shows a dialog with a numeric field for the sheet's column width and writes the confirmed value
 * back through the core interface. createView builds the dialog, fills the field with the width
 * read from the core, and attaches a TextWatcher that checks each edit. The watcher turns the OK
 * button on or off and clamps values that are too large. onCommand reacts when the dialog is
 * closed with OK and passes the field's value to setColWidth.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

public class UiColumnWidthDialog implements OnCommandListener
{
	private UxDocViewerBase m_oActivity;
	private UiUnit_Dialog m_oDialog;
	private UiUnit_Edit m_oWidthEdit;
	private CoCoreFunctionInterface m_oCoreInterface;

    /**
     * Stays 0 until the first non-empty edit, when the validator loads it from the same integer
     * resource that sets the field's maximum size.
     */
    private int m_nMaxEditTextLength = 0;

	/**
	 * Read from the core in createView. A negative value leaves the field empty with OK disabled.
	 * It is also the width applied if the field is empty when OK is chosen.
	 */
	private int m_nColumnWidth;

    public UiColumnWidthDialog(UxDocViewerBase a_oActivity)
    {
    	m_oActivity = a_oActivity;
    	m_oCoreInterface = m_oActivity.getCoreInterface();
    }

    /**
     * Must run before show or onCommand, because both use the dialog and edit unit created here.
     */
    public void createView() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);

        m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_simpleedit);
        m_oDialog.setTitle(R.string.string_sheet_columnwidth);
        m_oDialog.registerCommandListener(this);

        m_nColumnWidth = m_oCoreInterface.getSheetColWidth();

		m_oWidthEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oWidthEdit.getNativeView().setInputType(InputType.TYPE_CLASS_NUMBER);
		// A negative width from the core gets no text, so OK stays off until valid digits are
		// typed.
		if(m_nColumnWidth < 0)
		{
			m_oWidthEdit.setText("");
	      m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
		}
		else
			m_oWidthEdit.setText(Integer.toString(m_nColumnWidth));
		m_oWidthEdit.setSelectionAtEnd();
		m_oWidthEdit.setMaxEditSize(m_oActivity.getResources().getInteger(R.integer.max_edit_length_column_width));
		// Added after the initial setText, so filling the field from the core does not run the
		// validator.
		m_oWidthEdit.getNativeView().addTextChangedListener(new InputValidator());
		m_oDialog.addComponent(R.id.holder_edit_common_simpleedit_edit, m_oWidthEdit);
    }

    public void show(boolean show)
    {
        m_oDialog.show(show);
    }

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand)
        {
            case eUC_DialogPositiveDismiss :
                m_oDialog.show(false);
                int nWidth;

                // An empty field reapplies the width read in createView instead of parsing an
                // empty string.
                if(m_oWidthEdit.getNativeView().getText().length() == 0)
                    nWidth = m_nColumnWidth;
                else
                    nWidth = Integer.parseInt((m_oWidthEdit.getNativeView().getText().toString() ));

                m_oCoreInterface.setColWidth(nWidth, false); // wrap 아닌 걸로, Set해주는 부분.
                break;
            case eUC_DialogNegativeDismiss:
                break;
            default:
                break;
        }
	}

    private class InputValidator implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty or null text disables OK.
            if((s != null) && (s.length() != 0)) {
                if(m_nMaxEditTextLength == 0) {
                    m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_column_width);
                }

                // Any text longer than four digits is replaced with 1440. The replace runs this
                // method again with "1440", which is within range and turns OK on.
                if(s.length() > 4)
                {
                    s.replace(0, s.length(), Integer.toString(1440));
                    Utils.popupInputLimitationToast(m_oActivity, 0, 1440);
                }
                else
                {
                    int nValue = Integer.parseInt(s.toString());

                    if (nValue < 0) {
                        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                        Utils.popupInputLimitationToast(m_oActivity, 0, m_nMaxEditTextLength);
                    } else if (nValue > 1440) {
                        s.replace(0, s.length(), Integer.toString(1440));
                        Utils.popupInputLimitationToast(m_oActivity, 0, 1440);
                    } else {
                        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                    }
                }

            } else {
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
