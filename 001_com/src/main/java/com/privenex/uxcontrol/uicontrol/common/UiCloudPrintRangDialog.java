/*
 * Shows a dialog for choosing all pages or a typed page list, plus a copy count, and sends the
 * document to a cloud printer named by a token and printer id. createView builds the dialog and
 * must run before show, onCommand or any other method that touches the dialog. The OK button goes
 * through onCommand to RequestPrintIntent, which picks a MIME type. It then either submits the
 * file at once through SubmitThreadStart, or exports a PDF first, and OnSaveDoc submits that PDF.
 * ConvertPageRange turns the typed text into a sorted page array that it shares with the export
 * through nPrintRange and mPageRangeCnt, and the handler from initHandler closes everything when
 * the submit thread reports back. Document type 12 works through the text editor activity and the
 * other types through the document viewer activity.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.print.CommonConstants;
import com.privenex.print.PrinterSubmitThread;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the dialog's command listener, as the engine's print listener (its OnSaveDoc callback
 * starts the submit), and as the dismiss listener that detaches that print listener.
 */
public class UiCloudPrintRangDialog implements UiUnitView.OnCommandListener, EvListener.PrintListener, UDM.USER_DEFINE_MESSAGE, DialogInterface.OnDismissListener {

    private final String LOG_CAT = "PrintDialog";

    private final static int PRINT_NUMBER_MIN = 1;

    private UxDocViewerBase m_oViewerActivity;
    private UxTextEditorActivity m_oTextViewerActivity;
    private UiUnit_Dialog m_oDialog;
    private CharSequence m_szTitle;
    private UiEnum.EUnitStyle m_usButton;
    /**
     * Copy count read from the picker in RequestPrintIntent and passed to every
     * PrinterSubmitThread.
     */
    private int m_nCopy;
    /**
     * Highest page number allowed; the viewer constructor sets it from the core page count, and
     * createView replaces it with the engine's total page count.
     */
    private int m_pageMax;

    private int m_nDocExtensionType;

    /**
     * With PRINT_NUMBER_MIN also 1, the picker's range holds only the value 1, so m_nCopy comes
     * out as 1.
     */
    private static final int PRINT_NUMBER_MAX = 1;
    private String mstrPdfExportFilePath;
    /**
     * Number of filled entries at the front of nPrintRange; the array can be longer, with unused
     * zero slots at the end, so exportPDF gets both.
     */
    private int mPageRangeCnt;
    private String mPrintDir = null;
    private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH;
    /**
     * Set by RequestPrintIntent and read again by SubmitThreadStart to choose the context and the
     * MIME type it sends.
     */
    private String mMimeType;

    private EditText m_oPageEdit;
    private LinearLayout m_oLayoutPrintSelect;
    private RadioButton m_oAllPageRadio;
    private RadioButton m_oSelectPageRadio;
    private String[] m_oPrintDirList;
    private CoCoreFunctionInterface m_oCoreInterface;
    private String m_strFilePath;
    private String m_sToken;
    private String m_sPrinterId;
    /**
     * False for types 5, 20 and 12; the page edit field is looked up and wired only when this is
     * true.
     */
    private boolean m_bUseSelectPageMode = true;
    private UiHorizontalNumberPicker mNumPicker;

    /**
     * Created once in createView; shown when OK is pressed and hidden by RequestPrintIntent on a
     * rejected request, or by the submit handler.
     */
    public UiProgressDialog m_oProgressDialog = null;

    static final int PRINTSTARTPAGE = 1;
    /**
     * Result of ConvertPageRange, kept so the delayed PDF export can read it later.
     */
    private int[] nPrintRange = null;
    private ArrayList<String> oListPrintRange = null;
    private String sPrintRange = null;
    private String m_strFileName = null;

    public EvInterface mEvInterface = null;

    /**
     * Viewer-side constructor; it reads the core interface and its page count at once, so the
     * activity must already have a document open.
     */
    public UiCloudPrintRangDialog(UxDocViewerBase a_oActivity, CharSequence a_szTitle, UiEnum.EUnitStyle a_usButton, int a_nDocType, String a_sToken, String a_sPrinterId) {
        m_oViewerActivity = a_oActivity;
        m_szTitle = a_szTitle;
        m_usButton = a_usButton;
        m_oCoreInterface = m_oViewerActivity.getCoreInterface();
        m_pageMax = m_oCoreInterface.getPageCount();
        m_nDocExtensionType = a_nDocType;
        m_sToken = a_sToken;
        m_sPrinterId = a_sPrinterId;
        // these document types offer no page range selection
        if(m_nDocExtensionType == 5 || m_nDocExtensionType == 20 || m_nDocExtensionType == 12)
            m_bUseSelectPageMode = false;
        else
            m_bUseSelectPageMode = true;
    }

    /**
     * Text-editor constructor; m_oViewerActivity and m_oCoreInterface stay null, so type 12 must
     * only reach paths that pick m_oTextViewerActivity, and m_pageMax stays 0 until createView.
     */
    public UiCloudPrintRangDialog(UxTextEditorActivity a_oActivity, CharSequence a_szTitle, UiEnum.EUnitStyle a_usButton, int a_nDocType, String a_sToken, String a_sPrinterId) {
        m_oTextViewerActivity = a_oActivity;
        m_szTitle = a_szTitle;
        m_usButton = a_usButton;
        m_nDocExtensionType = a_nDocType;
        m_sToken = a_sToken;
        m_sPrinterId = a_sPrinterId;
        // these document types offer no page range selection
        if(m_nDocExtensionType == 5 || m_nDocExtensionType == 20 || m_nDocExtensionType == 12)
            m_bUseSelectPageMode = false;
        else
            m_bUseSelectPageMode = true;
    }

    public void createView() {
        UiUnitBuilder oBuilder;
        // Type 12 takes both the builder context and the file path from the text editor; every
        // other type takes them from the viewer.
        if (m_nDocExtensionType == 12) {
            oBuilder = new UiUnitBuilder(m_oTextViewerActivity);
            m_strFilePath = m_oTextViewerActivity.getTextFilePath();
        } else {
            oBuilder = new UiUnitBuilder(m_oViewerActivity);
            m_strFilePath = m_oViewerActivity.getOpenFilePath();
        }
        mEvInterface = EvInterface.getInterface();
        // Registers this object for engine print callbacks; onDismiss and the submit handler
        // remove it again.
        mEvInterface.ISetPrintListener(this);
        m_pageMax = mEvInterface.IGetConfig().nTotalPages;  //true pageMax

        // The progress dialog is built only once, so calling createView again reuses it.
        if(m_oProgressDialog == null){
            if (m_nDocExtensionType == 12)
                m_oProgressDialog = new UiProgressDialog(m_oTextViewerActivity);
            else
                m_oProgressDialog = new UiProgressDialog(m_oViewerActivity);
            m_oProgressDialog.createView(m_szTitle, false);
            m_oProgressDialog.setProgressText(m_szTitle, "Loading...");
        }
        m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_google_cloud_print_range);
        m_oDialog.showButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
        m_oDialog.showButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
        m_oDialog.setTitle(m_szTitle);
        m_oDialog.registerCommandListener(this);
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
        // Closing the dialog in any way runs onDismiss, which clears the print listener.
        m_oDialog.getNativeDialog().setOnDismissListener(this);

        m_oAllPageRadio = (RadioButton)m_oDialog.getNativeDialog().findViewById(R.id.radio_cloud_print_all);
        m_oSelectPageRadio = (RadioButton)m_oDialog.getNativeDialog().findViewById(R.id.radio_cloud_print_select);
        // The copy picker is limited to a single value and disabled, so the user cannot change the
        // copy count.
        mNumPicker = (UiHorizontalNumberPicker)m_oDialog.getNativeDialog().findViewById(R.id.picker_cloud_print);
        mNumPicker.setMinValue(PRINT_NUMBER_MIN);
        mNumPicker.setMaxValue(PRINT_NUMBER_MAX);
        mNumPicker.UpdateValues();
        mNumPicker.setEnabled(false);

        // Rounds the picker's float value for display, so 1.6 shows as "2".
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
            
            @Override
            public String format(float value) {
                return Integer.toString(Math.round(value));
            }
        };
        mNumPicker.setFormatter(oFormatter);

        LinearLayout layout1 = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.layout_cloud_print);
        RelativeLayout oToggleAreaPrintAll = (RelativeLayout)m_oDialog.getNativeDialog().findViewById(R.id.layout_cloud_print_all);
        LinearLayout oToggleAreaPrintSelection = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.layout_cloud_print_select);
        if(m_bUseSelectPageMode) {
            m_oSelectPageRadio = (RadioButton) m_oDialog.getNativeDialog().findViewById(R.id.radio_cloud_print_select);
            m_oPageEdit = (EditText) m_oDialog.getNativeDialog().findViewById(R.id.cloud_print_edit);

            // Checking the select radio moves focus to the edit wrapper and enables typing;
            // unchecking it disables the field again.
            m_oSelectPageRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        LinearLayout editsWrapper = (LinearLayout) m_oDialog.getNativeDialog().findViewById(R.id.print_cloud_edits_wrapper);
                        editsWrapper.requestFocus();
                        m_oPageEdit.setEnabled(true);
                    }else{
                        m_oPageEdit.setEnabled(false);
                    }
                }
            });
        }else
            oToggleAreaPrintSelection.setVisibility(View.GONE);

        // Choosing all pages unchecks the select radio and turns OK back on, which convertInt may
        // have turned off after reading a zero page.
        oToggleAreaPrintAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_oAllPageRadio.setChecked(true);
                if(m_oPageEdit != null){
                    // The field can be null here when select mode is off, because it is only
                    // looked up when that mode is on.
                    m_oPageEdit.setFilters(new InputFilter[] {filters2});
                }
                if(m_bUseSelectPageMode) {
                    m_oSelectPageRadio.setChecked(false);
                    m_oPageEdit.setEnabled(false);
                }
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
            }
        });

        oToggleAreaPrintSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-page document offers no range to pick, so only a toast is shown and the
                // radios are left as they are.
                if(m_pageMax == 1) {
                    if(m_nDocExtensionType == 12)
                        onToastMessage(m_oTextViewerActivity.getResources().getString(R.string.string_viewer_onepage_print_range_error));
                    else
                        onToastMessage(m_oViewerActivity.getResources().getString(R.string.string_viewer_onepage_print_range_error));
                }
                else{
                    // Only digits, commas and hyphens can be typed from now on; see filters.
                    m_oPageEdit.setFilters(new InputFilter[]{filters});
                    oListPrintRange = new ArrayList<String>();

                    if (m_bUseSelectPageMode) {
                        // Select mode is already off for type 12, so whenever this line is reached
                        // the check passes.
                        if(m_nDocExtensionType != 12) {
                            m_oAllPageRadio.setChecked(false);
                            m_oSelectPageRadio.setChecked(true);
                            m_oPageEdit.requestFocus();
                            m_oPageEdit.setEnabled(true);

                            // The 100 ms delay lets the focus change settle first; the soft
                            // keyboard is shown only when the device reports no hardware keys.
                            m_oPageEdit.postDelayed(new Runnable() {
                                public void run() {
                                    if (m_oViewerActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) { // hardware 키보드가 있는지 확인
                                        if (m_nDocExtensionType == 12)
                                            Utils.showIme(m_oTextViewerActivity, m_oPageEdit);
                                        else
                                            Utils.showIme(m_oViewerActivity, m_oPageEdit);
                                    }
                                }
                            }, 100);
                            // Each edit reruns convertInt on the whole text, so numbers above the
                            // page count are capped as they are typed.
                            m_oPageEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    convertInt(s.toString());
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts digits with an optional dot and more digits: "12" and "3.5" pass, while "3.", ".5"
     * and null fail.
     */
    private static boolean isNumber(String str)  {
        if (str == null) {
            return false;
        } else  {
            Pattern pattern = Pattern.compile("([\\p{Digit}]+)(([.]?)([\\p{Digit}]+))?");

            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }
    }

    /**
     * Walks the text and builds each run of digits in temp. As soon as a run passes m_pageMax, it
     * warns and replaces that run with m_pageMax. For example, with 10 pages, "1-25" becomes
     * "1-10": "2" is accepted, but "25" is over the limit. A run whose value so far is 0 warns and
     * disables OK, so "05" disables it as soon as the first digit is read.
     */
    private void convertInt(String m_oPageEditText) {

        String temp = "";
        String formattedString;
        if(m_nDocExtensionType == 12)
            formattedString = m_oTextViewerActivity.getResources().getString(R.string.string_cloudprint_value_field_err);
        else
            formattedString = m_oViewerActivity.getResources().getString(R.string.string_cloudprint_value_field_err);
        // Every call starts with OK enabled, so only a zero run in the current text keeps it
        // disabled.
        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);

        char[] chArr = m_oPageEditText.toCharArray();
        for (int i = 0; i < chArr.length; i++) {
            if (Character.isDigit(chArr[i])) {
                temp += chArr[i];
                if (Integer.parseInt(temp) > m_pageMax) {

                    if (formattedString != null) {
                        onToastMessage(String.format(formattedString, PRINT_NUMBER_MIN, m_pageMax));
                    }
                    m_oPageEditText = m_oPageEditText.replace(temp, Integer.toString(m_pageMax));
                    // setText fires onTextChanged again, so convertInt runs on the corrected text,
                    // while this loop goes on over the old character array.
                    m_oPageEdit.setText(m_oPageEditText);
                    if(m_oPageEditText.length() > 1)
                        m_oPageEdit.setSelection(m_oPageEditText.length() );   // 마지막 글자 뒤로 커서 이동
                    else
                        m_oPageEdit.setSelection(m_oPageEditText.length());
                } else if (Integer.parseInt(temp) == 0) {
                        if (formattedString != null) {
                            onToastMessage(String.format(formattedString, PRINT_NUMBER_MIN, m_pageMax));
                        }
                    m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                }
            } else {
                // Any separator ends the current run, so each number is checked on its own.
                temp = "";
            }
        }
    }

    public void show(boolean a_bShow) {
        m_oDialog.show(a_bShow);
    }

    /**
     * Before any command is handled, the types that have select mode restore the filter and lock
     * the page field.
     */
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {

        if((m_nDocExtensionType != 12) && (m_nDocExtensionType != 5) && (m_nDocExtensionType != 20)){
            m_oPageEdit.setFilters(new InputFilter[] {filters2});
            m_oPageEdit.setEnabled(false);
        }

        switch(a_eCommand) {
        case eUC_DialogPositive:
            // Shown before the request; RequestPrintIntent hides it when it rejects the request,
            // otherwise the submit handler hides it.
            m_oProgressDialog.show(true);

            // A request is made only when one of the two radios is checked.
            if(m_oAllPageRadio.isChecked() || m_oSelectPageRadio.isChecked()){
                RequestPrintIntent();
            }
            break;
        case eUC_DialogNegative:
            m_oDialog.show(false);
            break;
        default:
            break;
        }
    }

    UiUnitView.OnCommandListener m_oCommandListener;

    public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
        m_oCommandListener = a_oOnCommandListener;
    }

    public boolean isVisiable() {
        return m_oDialog.isVisible();
    }

    /**
     * The null check lets this run before createView.
     */
    public void setTitle(CharSequence a_szTitle) {
        if(m_oDialog != null)
            m_oDialog.setTitle(a_szTitle);
    }

    /**
     * Decides the print route from the file's MIME type; type 12 is always sent as plain text.
     * Text and PDF are submitted directly.
     * Other types are first exported to PDF, and OnSaveDoc then submits the exported file. If no
     * MIME type can be found for the whole-document case, it only hides the progress dialog.
     */
    public void RequestPrintIntent(){
        File file = new File(m_strFilePath);
        if(file.exists()) {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            // Takes the text after the last dot, in lower case: "Report.DOCX" gives "docx". With
            // no dot, lastIndexOf returns -1, so the whole name is used.
            String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            mMimeType = mtm.getMimeTypeFromExtension(fileExtension);

            // no mime type is known for hwp documents, so it is set here
            if(mMimeType == null){
                // The first test is implied by the second, so this applies only to type 3.
                if(m_nDocExtensionType != 12 && m_nDocExtensionType == 3){
                    mMimeType = "application/x-hwp";
                }
            }
            // The text editor's documents are plain text whatever their extension (.asc, .gul or
            // none), and only the document viewer can export to PDF.
            if(m_nDocExtensionType == 12)
                mMimeType = "text/plain";
        }
        m_nCopy = 1;
        m_nCopy = (int)mNumPicker.getValue();
        if(m_oSelectPageRadio.isChecked()){
            // Also sets mPageRangeCnt, which ExportToPdf passes along with this array.
            nPrintRange = ConvertPageRange();
            // A null range means the text was rejected, and a toast has usually been shown; the
            // request ends here.
            if(nPrintRange == null || mMimeType == null){
                m_oProgressDialog.show(false);
            }else{
                // mMimeType is known to be non-null here, as in the all-pages branch.
                if(mMimeType.equals("text/plain") || mMimeType.equals("application/pdf"))
                    SubmitThreadStart();
                else{
                    // The selected pages are written to a PDF, and OnSaveDoc submits it after the
                    // export.
                    ExportToPdf();
                }
            }
        }else{
            // ConvertPageRange is not called in this branch, so ExportToPdf passes nPrintRange and
            // mPageRangeCnt with whatever values they already hold.
            if(mMimeType != null){
                if(mMimeType.equals("text/plain") || mMimeType.equals("application/pdf"))
                    SubmitThreadStart();
                else{
                    ExportToPdf();
                }
            }else{
                m_oProgressDialog.show(false);
            }
        }
    }

    /**
     * Names the output after the open document with ".pdf" added, inside the activity's print
     * directory. It schedules the engine export one second later and points m_strFilePath at the
     * new file so the later submit sends it.
     */
    public void ExportToPdf(){

        String strFileName ="";

        if(m_nDocExtensionType == 12) {
            strFileName = Utils.getFileNameFromPath(m_oTextViewerActivity.getTextFilePath());
            strFileName = strFileName + ".pdf";
            File temp = new File(m_oTextViewerActivity.getPrintDir());
            // Every file in the print directory is deleted first, so only this export is left
            // there.
            if( temp.isDirectory()  ) {
                File[] files = temp.listFiles();
                for (File file : files)
                    file.delete();
            }
            m_strFileName = m_oTextViewerActivity.getPrintDir() + strFileName;
        }
        else{
            strFileName = Utils.getFileNameFromPath(m_oViewerActivity.m_strOpenPath);
            strFileName = strFileName + ".pdf";
            File temp = new File(m_oViewerActivity.getPrintDir());
            if( temp.isDirectory()  ) {
                File[] files = temp.listFiles();
                for (File file : files)
                    file.delete();
            }
            m_strFileName = m_oViewerActivity.getPrintDir() + strFileName;
        }

        // m_oViewerActivity is used here for every document type. Type 12, where only
        // m_oTextViewerActivity is set, never gets here, as RequestPrintIntent sends it as text.
        m_oViewerActivity.m_oHandler.postDelayed(new Runnable() { // 1초 후에 실행
            @Override
            public void run() {
                // The engine writes the PDF for the given pages and then calls OnSaveDoc on this
                // print listener, which submits it.
                m_oCoreInterface.exportPDF(m_strFileName, mPageRangeCnt, nPrintRange);
            }

        }, 1000);

        // This is set right away, before the export has run; any later RequestPrintIntent call
        // will read the PDF's path and extension.
        m_strFilePath = m_strFileName;
    }

    /**
     * Text is sent with the text editor as context and a PDF with the viewer. Any other MIME type
     * means m_strFilePath already points at an exported PDF, so it is sent as application/pdf.
     * Each call makes a new handler for the reply.
     */
    public void SubmitThreadStart(){

        if( mMimeType.equals( "text/plain") )
            new PrinterSubmitThread(m_oTextViewerActivity, initHandler(), m_sToken, m_sPrinterId, mMimeType, m_strFilePath, m_nCopy).start();
        else if(mMimeType.equals( "application/pdf"))
            new PrinterSubmitThread(m_oViewerActivity, initHandler(), m_sToken, m_sPrinterId, mMimeType, m_strFilePath, m_nCopy).start();
        else
            new PrinterSubmitThread(m_oViewerActivity, initHandler(), m_sToken, m_sPrinterId, "application/pdf", m_strFilePath, m_nCopy).start();
    }

    /**
     * Message 1002 ends the print job. It hides the progress dialog and, when arg1 is 1 (the submit
     * failed), shows a print-failed toast. For documents other than type
     * 12, it also detaches the print listener, empties the print directory and notifies the viewer
     * with message -1302, arg1 1. The range dialog is then closed.
     */
    private Handler initHandler() {

        // The no-argument Handler is bound to the looper of the thread that calls initHandler, and
        // handleMessage runs on that thread.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case CommonConstants.MESSAGE_GET_PRINT_SUBMIT:
                        m_oProgressDialog.show(false);
                        if (msg.arg1 == 1)
                            onToastMessage((m_nDocExtensionType == 12 ? m_oTextViewerActivity : m_oViewerActivity).getString(R.string.dm_print_failed));
                        if (m_nDocExtensionType != 12) {
                            // Detached here because the viewer's print job is over; type 12 never
                            // registered through a viewer export.
                            mEvInterface.ISetPrintListener(null);

                            File temp = new File(m_oViewerActivity.getPrintDir());
                            if (temp.isDirectory()) {
                                for (File file : temp.listFiles())
                                    file.delete();
                            }
                            Message oMessage = new Message();
                            oMessage.what = MSG_PRINTSAVINGPROGRESS_END;
                            oMessage.arg1 = 1;
                            m_oViewerActivity.m_oHandler.sendMessage(oMessage);
                        }
                        // Hiding the dialog triggers onDismiss, which clears the print listener
                        // once more.
                        m_oDialog.show(false);
                        break;
                    default:
                        break;
                }
            }
        };
        return mHandler;
    }

    @Override
    public void OnSaveDoc(int bOk){
        // bOk is not checked; the submit starts whatever the export result was.
        SubmitThreadStart();
    }

    /**
     * Checks each inserted chunk as a whole: if any character is not a digit, comma or hyphen, the
     * entire chunk is dropped. Returning null keeps the chunk, and a deletion (empty source) still
     * goes through, because replacing it with "" deletes just the same.
     */
    public InputFilter filters = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[-,0-9]+$");
            if (!ps.matcher(source).find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Same rule as filters; this instance is installed when all pages are chosen and whenever a
     * dialog command is handled.
     */
    public InputFilter filters2 = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[-,0-9]+$");
            if (!ps.matcher(source).find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Parses the page text into single pages and inclusive ranges, then sorts them and removes
     * repeats. With 10 pages, "3-1,5,5" gives 1,2,3,5 and 5. Sorting and removing the repeat
     * leaves [1,2,3,5,0] with a count of 4. Returns null after a toast for bad text, and stays
     * null with a count of 0 when the select radio is not checked.
     */
    private int[] ConvertPageRange() {
        int nStartPos = 0, nEndPos;
        boolean bRange=false, bIsCharBefore = true;
        int nlastVal;
        List<Integer> listRange = new ArrayList<Integer>();
        String strRange = "";
        String errMsg;
        int [] arrRange2 = null;
        int cnt = 0;

        if(m_nDocExtensionType == 12)
            errMsg = m_oTextViewerActivity.getResources().getString(R.string.string_cloudprint_err_range);
        else
            errMsg = m_oViewerActivity.getResources().getString(R.string.string_cloudprint_err_range);

        if( m_oSelectPageRadio.isChecked() == true ){
            strRange = m_oPageEdit.getText().toString();
            String temp = "";

            if(strRange == null)
                return null;
            strRange = strRange.trim();

            for(int i=0; i<strRange.length(); i++){
                if( Character.isDigit(strRange.charAt(i) ) ){
                    temp += strRange.charAt(i);
                    bIsCharBefore = false;
                }else{
                    if(strRange.charAt(i) == ',' || strRange.charAt(i) == '-'){
                        // A separator at the start, or right after another one while no range is
                        // open, is skipped: ",5" reads as "5" and "5,,6" as 5 and 6.
                        if(bIsCharBefore == false || bRange != false){
                            // Inside this block, bIsCharBefore is true only while a range is open,
                            // so a separator right after the hyphen, as in "1-,3", is rejected.
                            if(bIsCharBefore == true && !Character.isDigit(strRange.charAt(i)) ){
                                onToastMessage( errMsg );
                                return null;
                            }

                            if(strRange.charAt(i) == '-'){
                                // A second hyphen replaces the open start, so "1-3-5" yields 3, 4
                                // and 5.
                                nStartPos = ConvertStrtoInt(temp);
                                if( nStartPos == -1 )
                                    return null;
                                temp = "";
                                bRange = true;
                            }else if(strRange.charAt(i) == ','){
                                // Checked against the page count before either use, so a number
                                // over the limit stops parsing after one toast.
                                Integer nItem = ConvertStrtoInt(temp);
                                if( nItem == -1 )
                                    return null;

                                if(bRange == true){
                                    nEndPos = ConvertStrtoInt(temp);
                                    if( nEndPos == -1 )
                                        return null;
                                    temp = "";
                                    // Reversed bounds are swapped, so "5-2" adds 2 to 5.
                                    if(nStartPos > nEndPos){
                                        int tempNum = nStartPos;
                                        nStartPos = nEndPos;
                                        nEndPos = tempNum;
                                    }

                                    for(int num2 = nStartPos; num2<=nEndPos; num2++){
                                        listRange.add(num2);
                                    }
                                    bRange = false;
                                }else{
                                    listRange.add(nItem);
                                    temp = "";
                                }
                            }
                            bIsCharBefore = true;
                        }
                    }else{
                        onToastMessage( errMsg );
                        return null;
                    }
                }
            }

            // At the end, the text must finish on a number: "" and "5," fail here, and so does
            // "3-", because its temp is empty even though a range is open.
            if(temp.length() == 0 || bRange == false){
                Object lastVal = 0;
                if(temp == null || temp == "")
                {
                    onToastMessage( errMsg );
                    return null;
                }
                if( Character.isDigit(temp.charAt(0)) ){
                    nlastVal = ConvertStrtoInt(temp);
                    if( nlastVal == -1 ) return null;
                    listRange.add(nlastVal);
                }else{
                    onToastMessage( errMsg );
                    return null;
                }
            }else{
                // A range still open at the end is closed with the last number and swapped if
                // reversed, so "8-6" adds 6, 7 and 8.
                nEndPos = ConvertStrtoInt(temp);
                if( nEndPos == -1 )
                    return null;

                if(nStartPos > nEndPos){
                    int tempNum = nStartPos;
                    nStartPos = nEndPos;
                    nEndPos = tempNum;
                }

                for(int num2 = nStartPos; num2<=nEndPos; num2++){
                    listRange.add(num2);
                }
            }

            int[] arrRange = new int[listRange.size()];
            for(int idx = 0;idx < listRange.size(); idx++){
                // Each value has already passed the page limit check, so this converts it back
                // unchanged.
                arrRange[idx] = ConvertStrtoInt(listRange.get(idx).toString());
            }

            Arrays.sort(arrRange);

            // Copies each nonzero value that differs from the last one copied into an array of the
            // full length; cnt counts the filled front slots, and the rest stay 0.
            arrRange2 = new int[arrRange.length];
            cnt=0;
            for(int idx = 0; idx < arrRange.length; idx++){
                if(arrRange[idx] != 0){
                    if(idx == 0){
                        arrRange2[cnt] = arrRange[idx];
                        cnt++;
                    }else{
                        if(arrRange2[cnt-1] != arrRange[idx]){
                            arrRange2[cnt] = arrRange[idx];
                            cnt++;
                        }
                    }
                }
            }

        }
        // Stored together with the returned array for ExportToPdf.
        mPageRangeCnt = cnt;
        return arrRange2;
    }

    /**
     * Returns the number, or -1 after a toast when it is above m_pageMax. It returns 0 when the
     * text does not start with a digit or does not fit in an int (for example "99999999999"). The
     * text must not be empty, because its first character is read.
     */
    private int ConvertStrtoInt(String strIntVal) {
        int nVal = 0;
        if(Character.isDigit(strIntVal.charAt(0)) ){
            try {
                nVal = Integer.parseInt(strIntVal);

                if(nVal > m_pageMax){
                    String formattedString;
                    if(m_nDocExtensionType == 12)
                        formattedString = m_oTextViewerActivity.getResources().getString(R.string.string_cloudprint_value_field_err);
                    else
                        formattedString = m_oViewerActivity.getResources().getString(R.string.string_cloudprint_value_field_err);
                    if(formattedString != null){
                        onToastMessage( String.format(formattedString, PRINT_NUMBER_MIN, m_pageMax));
                    }
                    nVal = -1;
                }
            } catch (java.lang.NumberFormatException e) {
                CMLog.d(LOG_CAT, strIntVal + " is not a number");
            }
        }else{
            CMLog.d(LOG_CAT, strIntVal + " is not a number");
        }
        return nVal;
    }

    /**
     * One Toast is reused for every message, so a new message replaces the one on screen instead
     * of queueing behind it.
     */
    private Toast m_ToastMsg = null;
    private void onToastMessage(String strMsg){
        if(m_ToastMsg == null){
            if(m_nDocExtensionType == 12)
                m_ToastMsg = Toast.makeText(m_oTextViewerActivity, strMsg, Toast.LENGTH_SHORT);
            else
                m_ToastMsg = Toast.makeText(m_oViewerActivity, strMsg, Toast.LENGTH_SHORT);
        }else{
            m_ToastMsg.setText(strMsg);
        }
        m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
        m_ToastMsg.show();
    }

    /**
     * Runs the same export as the delayed runnable in ExportToPdf, but on its own thread after a
     * one-second sleep, using the same shared fields.
     */
    private class PdfExport extends Thread {
        @Override
        public void run() {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            m_oCoreInterface.exportPDF(m_strFileName, mPageRangeCnt, nPrintRange);
        }
    }

    /**
     * Every dismissal clears the engine's print listener, so later print callbacks no longer reach
     * this object.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mEvInterface.ISetPrintListener(null);
    }
}
