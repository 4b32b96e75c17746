/*
 * Builds and drives a print-range dialog for the viewer's document, where the user picks all
 * pages, the current page, or a custom start–end range, and confirming sends that range to the
 * activity's print helper. The constructor reads the page count once and decides whether the
 * custom-range row is offered. createView must run before show, isVisiable, onLocale or onCommand,
 * because those use the dialog and views it creates. The three rows act as a hand-managed radio
 * group: each row's click handler checks its own box, clears the others and then calls
 * updatePositiveButton. Text watchers clamp typed page numbers into 1..m_pageMax and keep the
 * confirm button's enabled state in step with the fields.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.CoNotification;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordPageLayoutInfo;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

/**
 * Registers itself as its own dialog's command listener in createView, so the positive-button
 * dismissal arrives in onCommand below.
 */
public class UiPrintRangeDialog implements UiUnitView.OnCommandListener {

    private UxDocViewerBase m_oViewerActivity;
    private UiUnit_Dialog m_oDialog;

    private CharSequence m_szTitle;
    private UiEnum.EUnitStyle m_usButton;

    private CheckBox m_oAllPageCheckBox;
    private CheckBox m_oCurrentPageCheckBox;
    private CheckBox m_oSelectPageCheckBox;
    private EditText m_oBeforePageEdit;
    private EditText m_oAfterPageEdit;

    private CoCoreFunctionInterface m_oCoreInterface;
    /**
     * Page count read once in the constructor; it is the upper clamp for both edit fields and the
     * end page when printing all pages.
     */
    private int m_pageMax;
    /**
     * When false, the select checkbox and both edit fields are never looked up and stay null, so
     * every other use of them checks this flag first, except updatePositiveButton, which checks
     * for null instead.
     */
    private boolean m_bUseSelectPageMode = true;
    private TextView printPageText;
    private TextView docAllPrintText;
    private TextView currentPageText;
    private int m_nDocType;

    /**
     * Looked up only when the custom-range row is hidden.
     */
    private LinearLayout m_oLayoutPrintSelect;

    public UiPrintRangeDialog( UxDocViewerBase a_oActivity,
                                    CharSequence a_szTitle,
                                    EUnitStyle a_usButton,
                                    int a_nDocType) {

        m_oViewerActivity = a_oActivity;
        m_szTitle = a_szTitle;
        m_usButton = a_usButton;

        m_oCoreInterface = m_oViewerActivity.getCoreInterface();
        m_pageMax = m_oCoreInterface.getPageCount();

        m_nDocType = a_nDocType;
        // For doc type 2, the custom-range row is dropped unless the vendor number equals the one
        // vendor constant tested here.
        if( m_nDocType == 2 ){
            if( TargetModelFeature.getVenderNumber() != TargetModelFeature.ACER )
                m_bUseSelectPageMode = false;
        }
    }

    public void createView() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oViewerActivity);
        m_oDialog = oBuilder.createDialog(m_usButton, R.layout.frame_dialog_print_range);

        m_oDialog.setTitle(m_szTitle);
        m_oDialog.registerCommandListener(this);

        // Removes the left and right padding of the dialog content's parent so the rows span its
        // full width, while keeping its top and bottom padding.
        View parentview = (View) m_oDialog.getNativeView().getParent();
        parentview.setPadding(0, parentview.getPaddingTop(), 0, parentview.getPaddingBottom());

        m_oAllPageCheckBox = (CheckBox) m_oDialog.getNativeDialog().findViewById(R.id.radio_print_all);
        m_oCurrentPageCheckBox = (CheckBox) m_oDialog.getNativeDialog().findViewById(R.id.radio_print_currunt);
        printPageText = (TextView) m_oDialog.getNativeDialog().findViewById(R.id.print_page_textview);
        docAllPrintText = (TextView) m_oDialog.getNativeDialog().findViewById(R.id.doc_all_textview);
        currentPageText = (TextView) m_oDialog.getNativeDialog().findViewById(R.id.current_page_textview);
        View oDividerView = m_oDialog.getNativeDialog().findViewById(R.id.divider);

        View oPrintSelect = m_oDialog.getNativeDialog().findViewById(R.id.layout_print_select);
        View oPrintCurrent = m_oDialog.getNativeDialog().findViewById(R.id.layout_print_currunt);
        View oPrintAll = m_oDialog.getNativeDialog().findViewById(R.id.layout_print_all);

        setTitle();

        // Hides the divider under the same condition that turns off select mode, but this check
        // reads the activity's getDocType() rather than the constructor's a_nDocType argument.
        if ( m_oViewerActivity.getDocType() == 2 && TargetModelFeature.getVenderNumber() != TargetModelFeature.ACER ) {
            oDividerView.setVisibility(View.GONE);
        }

        // All pages starts as the selected option.
        m_oAllPageCheckBox.setChecked(true);

        if( m_bUseSelectPageMode ){

            m_oSelectPageCheckBox = (CheckBox) m_oDialog.getNativeDialog().findViewById(R.id.radio_print_select);
            m_oBeforePageEdit = (EditText) m_oDialog.getNativeDialog().findViewById(R.id.print_before_edit);
            m_oAfterPageEdit = (EditText) m_oDialog.getNativeDialog().findViewById(R.id.print_after_edit);

            // Prefills the range as 1..m_pageMax. With a single page, the end field is disabled
            // and left empty; onCommand and updatePositiveButton then treat the end page as 1.
            m_oBeforePageEdit.setText("" + PRINTSTARTPAGE);

            if(m_pageMax == 1){
                m_oAfterPageEdit.setEnabled(false);
            }else{
                m_oAfterPageEdit.setText("" + m_pageMax);
            }

            oPrintSelect.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    m_oSelectPageCheckBox.setChecked(true);
                    m_oAllPageCheckBox.setChecked(false);
                    m_oCurrentPageCheckBox.setChecked(false);

                    m_oBeforePageEdit.setEnabled(true);
                    m_oBeforePageEdit.setFocusable(true);
                    m_oBeforePageEdit.setFocusableInTouchMode(true);


                    // The end field is re-enabled only when there is more than one page, matching
                    // the disabled state it is given for single-page documents.
                    if(m_pageMax > 1){
                        m_oAfterPageEdit.setEnabled(true);
                        m_oAfterPageEdit.setFocusable(true);
                        m_oAfterPageEdit.setFocusableInTouchMode(true);
                        m_oAfterPageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }

                    // IME_ACTION_NEXT moves the keyboard's action from the start field on to the
                    // end field, and both fields take number-class input.
                    m_oBeforePageEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    m_oBeforePageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    m_oBeforePageEdit.requestFocus();

                    Utils.showIme(m_oViewerActivity, m_oBeforePageEdit);

                    updatePositiveButton();
                }
            });

            // D-pad right on the custom-range row moves focus into the start field when that field
            // is enabled. Returning true consumes the key; any other key falls through to default
            // handling.
            oPrintSelect.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View view, int keycode, KeyEvent keyevent) {

                    if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keycode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (m_oBeforePageEdit.isEnabled()) {
                                m_oBeforePageEdit.requestFocus();
                                return true;
                            }
                        }
                    }

                    return false;
                }
            });

            m_oBeforePageEdit.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable s) {
                    // Clamps the start page. For example, with m_pageMax 12, typing "40" becomes
                    // "12" and "0" becomes "1", each with a limit toast. Text longer than 10
                    // characters is first cut to 10, which keeps Long.parseLong within the long
                    // range. Each setText fires this watcher again with an in-range value, so the
                    // correction settles after one more pass.
                    if (s.toString() != null && !s.toString().trim().equals("")) {
                        if (s.toString().length() > 10) {
                            m_oBeforePageEdit.setText(s.toString().substring(0, 10));
                        } else {
                            if (Long.parseLong(s.toString()) < PRINTSTARTPAGE) {
                                m_oBeforePageEdit.setText(Integer.valueOf(PRINTSTARTPAGE).toString());
                                Utils.popupInputLimitationToast(m_oViewerActivity,Integer.valueOf(PRINTSTARTPAGE),Integer.valueOf(m_pageMax));
                            }
                            if (Long.parseLong(s.toString()) > m_pageMax) {
                                m_oBeforePageEdit.setText(Integer.valueOf(m_pageMax).toString());
                                Utils.popupInputLimitationToast(m_oViewerActivity,Integer.valueOf(PRINTSTARTPAGE),Integer.valueOf(m_pageMax));
                            }
                            // After setText, the cursor is put back at the end of the text so
                            // typing continues after the last digit.
                            int lenth = m_oBeforePageEdit.length();
                            m_oBeforePageEdit.setSelection(lenth);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, including the clamping setText calls, so the button
                    // state always follows the current text.
                    updatePositiveButton();
                }
            });

            // Applies the same trimming, clamping and cursor rules to the end page. Start and end
            // are not compared here; their order is checked only when the dialog is confirmed.
            m_oAfterPageEdit.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString() != null && !s.toString().trim().equals("")) {
                        if(s.toString().length()>10){
                            m_oAfterPageEdit.setText(s.toString().substring(0, 10));
                        } else {
                            if(Long.parseLong(s.toString())<PRINTSTARTPAGE){
                                m_oAfterPageEdit.setText(Integer.valueOf(PRINTSTARTPAGE).toString());
                                Utils.popupInputLimitationToast(m_oViewerActivity,Integer.valueOf(PRINTSTARTPAGE),Integer.valueOf(m_pageMax));
                            }
                            if(Long.parseLong(s.toString())>m_pageMax){
                                m_oAfterPageEdit.setText(Integer.valueOf(m_pageMax).toString());
                                Utils.popupInputLimitationToast(m_oViewerActivity,Integer.valueOf(PRINTSTARTPAGE),Integer.valueOf(m_pageMax));
                            }
                            int lenth = m_oAfterPageEdit.length();
                            m_oAfterPageEdit.setSelection(lenth);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updatePositiveButton();
                }
            });
        }else{
            m_oLayoutPrintSelect = (LinearLayout) m_oDialog.getNativeDialog().findViewById(R.id.layout_print_select);
            m_oLayoutPrintSelect.setVisibility(View.GONE);
        }

        // Choosing all pages disables the range fields, makes them unfocusable and clears their
        // focus, so no range can be edited while another option is selected.
        oPrintAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                m_oAllPageCheckBox.setChecked(true);
                m_oCurrentPageCheckBox.setChecked(false);

                if( m_bUseSelectPageMode ){
                    m_oSelectPageCheckBox.setChecked(false);
                    m_oBeforePageEdit.setEnabled(false);
                    m_oBeforePageEdit.setFocusable(false);
                    m_oAfterPageEdit.setEnabled(false);
                    m_oAfterPageEdit.setFocusable(false);

                    m_oBeforePageEdit.clearFocus();
                    m_oAfterPageEdit.clearFocus();
                }

                updatePositiveButton();
            }
        });

        // Choosing the current page clears the other choices in the same way as the all-pages row.
        oPrintCurrent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                m_oCurrentPageCheckBox.setChecked(true);
                m_oAllPageCheckBox.setChecked(false);

                if( m_bUseSelectPageMode ){
                    m_oSelectPageCheckBox.setChecked(false);
                    m_oBeforePageEdit.setEnabled(false);
                    m_oBeforePageEdit.setFocusable(false);
                    m_oAfterPageEdit.setEnabled(false);
                    m_oAfterPageEdit.setFocusable(false);

                    m_oBeforePageEdit.clearFocus();
                    m_oAfterPageEdit.clearFocus();
                }

                updatePositiveButton();
            }
        });
    }

    public void show(boolean a_bShow) {
        m_oDialog.show(a_bShow);
    }

    /**
     * Returns true when any one of the four page-layout margins is zero, not only when all four
     * are.
     */
    public boolean checkZeroMarginArea() {
        WordPageLayoutInfo pageLayoutInfo = m_oCoreInterface.getWordPageLayoutProperties();

        if (pageLayoutInfo.marginTop == 0 || pageLayoutInfo.marginLeft == 0 ||
                pageLayoutInfo.marginRight == 0 || pageLayoutInfo.marginBottom == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a two-button print warning. On a positive dismissal it re-shows this print dialog if
     * that dialog has been created; any other command is ignored.
     */
    public void showMarginWarningDialog() {
        UiMessageDialog msgDialog = new UiMessageDialog(m_oViewerActivity,
                m_oViewerActivity.getText(R.string.string_common_mainmenu_print),
                m_oViewerActivity.getText(R.string.po_msg_pagelayout_custom_maring_all_zero),
                EUnitStyle.eUS_Dialog2Button);

        msgDialog.createView();
        msgDialog.registerCommandListener( new OnCommandListener() {

            @Override
            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                switch( a_eCommand ){
                case eUC_DialogPositiveDismiss:
                    if (m_oDialog != null) {
                        m_oDialog.show(true);
                    }
                    break;
                }
            }
        });
        msgDialog.show(true);
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch (a_eCommand) {
        // Checks the choices in a fixed order: all pages, then current page, then custom range.
        // The current page is sent as both the start and the end index. The custom range needs a
        // non-empty start field, and a non-empty end field unless the document has a single page.
        case eUC_DialogPositiveDismiss:

            if (m_oAllPageCheckBox.isChecked()) {
                m_oViewerActivity.getPrintHelper().RequestMultiPrint(PRINTSTARTPAGE, m_pageMax);
            } else if (m_oCurrentPageCheckBox.isChecked()) {
                m_oViewerActivity.getPrintHelper().RequestMultiPrint(m_oCoreInterface.getCurrentPageIndex(),m_oCoreInterface.getCurrentPageIndex() );
            } else if( m_bUseSelectPageMode && m_oSelectPageCheckBox.isChecked() && m_oBeforePageEdit.getText() != null && m_oAfterPageEdit.getText() != null
                    && !m_oBeforePageEdit.getText().toString().trim().equals("")
                    && (!m_oAfterPageEdit.getText().toString().trim().equals("") || m_pageMax == 1)){

                int bStartPage = Integer.parseInt(m_oBeforePageEdit.getText().toString());
                // A single-page document has its end field disabled and empty, so the end page is
                // fixed at 1 instead of being parsed.
                int bEndPage = m_pageMax == 1? 1: Integer.parseInt(m_oAfterPageEdit.getText().toString());

                // Example: start 5 and end 3 show an error notification. The break skips
                // m_oDialog.show(false), so the dialog stays open and the user can correct the
                // range.
                if(bStartPage > bEndPage){
                    int titleMessage = R.string.cm_error_title;
                    int subTitleMessage = R.string.cm_error_title;
                    int contentErrorMessage = R.string.string_viewer_print_print_range;
                    CoNotification.Error(m_oViewerActivity, titleMessage, subTitleMessage, contentErrorMessage);
                    break;
                }


                // The custom-range print is posted 600 ms after the dialog is hidden, on a Handler
                // bound to the calling thread's looper. When it runs, it re-reads both fields and
                // checks their order again, so it prints whatever the fields hold at that moment.
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int bStartPage = Integer.parseInt(m_oBeforePageEdit.getText().toString());
                        int bEndPage = m_pageMax == 1? 1: Integer.parseInt(m_oAfterPageEdit.getText().toString());
                        if(bStartPage <= bEndPage)
                            m_oViewerActivity.getPrintHelper().RequestMultiPrint(bStartPage, bEndPage);
                    }
                }, 600);


            }
            // Hides the dialog whenever no range error stopped the flow, including when none of
            // the branches above matched.
            m_oDialog.show(false);
            break;
        }
    }

    public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
        m_oCommandListener = a_oOnCommandListener;
    }

    OnCommandListener m_oCommandListener;
    /**
     * First printable page number: the lower clamp for both fields, the start of the all-pages
     * request and the minimum shown in the limit toast.
     */
    static final int PRINTSTARTPAGE = 1;

    public boolean isVisiable() {

        return m_oDialog.isVisible();
    }

    public void setTitle(CharSequence a_szTitle) {
        if (m_oDialog != null) {
            m_oDialog.setTitle(a_szTitle);
        }
    }

    /**
     * Replaces the row labels with slide-based strings for doc type 3 and sheet-based strings for
     * doc type 2; other types keep the labels they already have. onLocale resets the labels to the
     * page strings first and then calls this method.
     */
    private void setTitle() {

        if ( m_oViewerActivity.getDocType() == 3 ){
            docAllPrintText.setText(R.string.print_all_slides);
            currentPageText.setText(R.string.print_current_slide);
        }else if ( m_oViewerActivity.getDocType() == 2 ){
            docAllPrintText.setText(R.string.print_all_sheet);
            currentPageText.setText(R.string.print_current_sheet);
        }
    }

    /**
     * Reapplies every string after a locale change. The dialog title is set to the fixed
     * print-range string, not to the title passed to the constructor.
     */
    public void onLocale(UiEnum.EUnitStyle a_nButtonType) {

        m_oDialog.setTitle(R.string.string_viewer_print_print_range);

        docAllPrintText.setText(R.string.print_all_pages);
        currentPageText.setText(R.string.print_current);

        setTitle();

        // The custom-range label is refreshed only when that row is in use; otherwise it is
        // hidden.
        if( m_bUseSelectPageMode )
            printPageText.setText(R.string.print_custom_range);

        m_oDialog.updateButtonDefaultTitle();
    }


    /**
     * With the custom range selected, the positive button is enabled when both fields hold text,
     * or when the start field holds one character and the document has a single page, since the
     * end field is then disabled and empty. Otherwise it is disabled. Any other selected option
     * enables the button.
     */
    public void updatePositiveButton() {

        // The edit fields are null before createView, and always when select mode is off, so in
        // those cases this method returns without changing the button.
        if( m_oBeforePageEdit == null || m_oAfterPageEdit == null ) return;

        if (m_bUseSelectPageMode && m_oSelectPageCheckBox.isChecked()) {

            Editable BeforePageEdit = m_oBeforePageEdit.getText();
            Editable AfterPageEdit = m_oAfterPageEdit.getText();

            if (BeforePageEdit.length() >= 1 && AfterPageEdit.length() >= 1)
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
            else if( BeforePageEdit.length() == 1 && m_pageMax == 1){
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
            }
            else
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        } else {
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
        }
    }
}
