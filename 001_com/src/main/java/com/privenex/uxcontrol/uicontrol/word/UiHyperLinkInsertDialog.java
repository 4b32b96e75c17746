package com.privenex.uxcontrol.uicontrol.word;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

public class UiHyperLinkInsertDialog implements UiUnitView.OnCommandListener {

    /**
     * When false, createView hides the text row and never assigns m_oHyperLinkTextEdit, so every
     * later use checks this flag or null. It must be settled before createView runs.
     */
    private boolean m_bShowHyperlinkText = true;

    private UiUnit_Dialog m_oDialog;
    private CoCoreFunctionInterface m_oCoreInterface;
    private EditText m_oHyperLinkTextEdit;
    private EditText m_oHyperLinkUrlEdit;
    /**
     * Object kind code from the caller, 0 unless set. show uses it to pick a prefill branch, and
     * in a spreadsheet the neutral command keeps the cell text only when it is 1.
     */
    private int m_oObjType;
    private UxDocViewerBase m_oActivity;

    public UiHyperLinkInsertDialog(UxDocViewerBase a_oActivity) {
        m_oActivity = a_oActivity;
        this.m_oCoreInterface = m_oActivity.getCoreInterface();
        m_oObjType=0;
    }

    public void setHeyperlinkObjectType(int ObjType){
        m_oObjType= ObjType;
    }

    /**
     * Only createView reads the flag to decide whether to wire up or hide the text row, so this
     * has to be called before createView.
     */
    public void hideHyperlinkText(){
    	m_bShowHyperlinkText = false;
    }

    /**
     * Must run before show and onCommand, which use the dialog and the URL field that are assigned
     * here.
     */
    public void createView() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        this.m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_word_hyperlinkinsert);

        this.m_oDialog.setTitle(R.string.string_word_hyperlinkinsert);
        this.m_oDialog.registerCommandListener(this);
        // The positive button starts disabled, and only the text watcher turns it back on after
        // validateCheck passes.
        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);

        // A single watcher serves both fields, so editing either one re-runs prediction and
        // validation over both.
        UiHyperLinkInsertDialog.EditTextWatcher oTextWatcher = new UiHyperLinkInsertDialog.EditTextWatcher();

        if (m_bShowHyperlinkText){
        m_oHyperLinkTextEdit = (EditText) m_oDialog.getNativeView().findViewById(R.id.hyperlink_text_eidt);
        m_oHyperLinkTextEdit.setSelection(m_oHyperLinkTextEdit.getText().length());
        InputFilter[] findfilterText = { new InputFilter.LengthFilter( m_oActivity.getResources().getInteger(R.integer.max_edit_length_hyperlink_text) ) };
        m_oHyperLinkTextEdit.setFilters(findfilterText);
        // Returning true consumes every drag event, so the field's default drag-and-drop handling
        // does not run.
        m_oHyperLinkTextEdit.setOnDragListener(new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return true;
			}
		});
        m_oHyperLinkTextEdit.addTextChangedListener(oTextWatcher);
        }else{
        	// The text field stays null on this path, which validateCheck and onCommand rely on to
        	// treat the text as absent.
        	LinearLayout holderHyperlinkText = (LinearLayout)m_oDialog.getNativeView().findViewById(R.id.holder_edit_word_hyperlinkinsert_text_linearview);
        	holderHyperlinkText.setVisibility(View.GONE);
        }

        m_oHyperLinkUrlEdit = (EditText) m_oDialog.getNativeView().findViewById(R.id.hyperlink_url_eidt);
        // The default scheme is set before the watcher is attached, so it fires no prediction or
        // validation and the positive button stays disabled.
        m_oHyperLinkUrlEdit.setText("http://");
        m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
        InputFilter[] findfilterText = { new InputFilter.LengthFilter( m_oActivity.getResources().getInteger(R.integer.max_edit_length_hyperlink_url) ) };
        m_oHyperLinkUrlEdit.setFilters(findfilterText);
        m_oHyperLinkUrlEdit.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });
        m_oHyperLinkUrlEdit.addTextChangedListener(oTextWatcher);

    }

    /**
     * Fills the fields from the engine's hyperlink at the current selection, switches to edit mode
     * if one exists, then opens the dialog. setText here fires the watcher, so the positive button
     * state follows the prefilled values.
     */
    public void show(boolean a_bShow) {
        if(m_oActivity.getDocType() == 2){                                             //spread
            EV.SHEET_HYPERLINK_INFO hyperlinkInfo = m_oCoreInterface.GetSheetHyperLinkInfo();
            String strCurrentHyperlinkName = null;
            String strCurrentHyperlinkURL = null;
            boolean bModify = false;
            // A type of 0 counts as no hyperlink even when info is returned.
            boolean bHyperlinkExist = (hyperlinkInfo != null && hyperlinkInfo.nType != 0 )? true: false;

            if(5 == m_oObjType ||
                    7 == m_oObjType ||
                    6 == m_oObjType ||
                    18 == m_oObjType ||
                    8 == m_oObjType
                    ) // object Type
            {
                if(bHyperlinkExist) {
                    strCurrentHyperlinkURL = hyperlinkInfo.szHyperLink;
                    bModify = true;
                }
            }
            else if(1 == m_oObjType)  // cell Type
            {
                if(bHyperlinkExist) {
                    strCurrentHyperlinkName = hyperlinkInfo.szHyperText;
                    strCurrentHyperlinkURL = hyperlinkInfo.szHyperLink;
                    bModify = true;
                }else{
                    // A cell without a link proposes its inline edit text as the link text, but
                    // only when the activity is the sheet editor.
                    if(m_oActivity instanceof UxSheetEditorActivity)
                        strCurrentHyperlinkName = ((UxSheetEditorActivity)m_oActivity).getCellInlineEditText().getText().toString();
                }
            }


            // This runs even when no name was found, so the text field is overwritten with
            // whatever strCurrentHyperlinkName holds.
            if (m_oHyperLinkTextEdit != null && m_bShowHyperlinkText) {
                m_oHyperLinkTextEdit.setText(strCurrentHyperlinkName);
                m_oHyperLinkTextEdit.selectAll();
            }

            if (strCurrentHyperlinkURL != null) {
                m_oHyperLinkUrlEdit.setText(strCurrentHyperlinkURL);

                // With the text row shown the caret goes to the end of the URL; with it hidden the
                // whole URL is selected, ready to be typed over.
                if (m_bShowHyperlinkText) {
                    m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
                } else {
                    m_oHyperLinkUrlEdit.selectAll();
                }
            }

            // Edit mode retitles the dialog and adds the neutral button, so the remove command is
            // only offered when an existing link was found.
            if (bModify) {
                m_oDialog.setTitle(R.string.string_contextmenu_object_edit_hyperlink);
                m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_contextmenu_object_delete);
            }
        }
        else {                                                                      //word or slide

            EV.HYPERLINK_INFO hyperlinkInfo = m_oCoreInterface.GetHyperLinkInfo();
            // Caret modes 1, 2 and 3 count as text mode; any other mode leaves both fields at
            // their createView defaults.
            int nCaretMode = m_oCoreInterface.getCaretInfo().bCaret ;
            String strCurrentHyperlinkName = null;
            String strCurrentHyperlinkURL = null;
            boolean bModify = false;
           
            if(5 == m_oObjType ||
                    7 == m_oObjType ||
                    6 == m_oObjType ||
                    18 == m_oObjType ||
                    8 == m_oObjType
                    ) // object Type
            {
                if( hyperlinkInfo != null &&  hyperlinkInfo.bUse == 1)
                {
                    strCurrentHyperlinkURL = hyperlinkInfo.szHyperLink;
                    bModify = true;
                }
            }
            else if(((m_oObjType == 0) || (3 == m_oObjType)) // 0:text Type
            		&& ((nCaretMode ==1) || (nCaretMode == 3) || (nCaretMode == 2)))   // text mode
            {
                if( hyperlinkInfo != null &&  hyperlinkInfo.bUse == 1)
                {
                    String hyperlink = hyperlinkInfo.szHyperLink;
                    // Empty links and "tel:" links do not enter edit mode, and neither field is
                    // prefilled for them.
                    if(hyperlink != null && hyperlink.length() > 0 && !hyperlink.startsWith("tel:"))
                    {
                        strCurrentHyperlinkName = hyperlinkInfo.szHyperText;
                        strCurrentHyperlinkURL = hyperlink;
                        bModify = true;
                    }
                }else{
                    // With no link at the caret, the selected string becomes the proposed link
                    // text.
                    strCurrentHyperlinkName = m_oCoreInterface.getSelectedString();
                }
            }

            if (m_oHyperLinkTextEdit != null && m_bShowHyperlinkText){
            	 m_oHyperLinkTextEdit.setText(strCurrentHyperlinkName);
            	 m_oHyperLinkTextEdit.selectAll();
            }

            if (strCurrentHyperlinkURL != null) {
                m_oHyperLinkUrlEdit.setText(strCurrentHyperlinkURL);

                if (m_bShowHyperlinkText){
                	m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
                }else{
                    m_oHyperLinkUrlEdit.selectAll();
                }
            }

            if (bModify)
            {
                m_oDialog.setTitle(R.string.string_contextmenu_object_edit_hyperlink);
                m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_contextmenu_object_delete);
            }
        }
        // A tap outside the dialog cancels it like the negative button, without writing anything.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
        m_oDialog.showWithKeypad(a_bShow);
    }
    
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch (a_eCommand) {
            case eUC_DialogPositiveDismiss:
            {
                // The dialog is hidden first, and the edit fields are still read below.
                this.m_oDialog.show(false);
                
                String strText = "";
                // A hidden text row sends an empty string as the link text.
                if (m_oHyperLinkTextEdit != null && m_bShowHyperlinkText){
                    strText = m_oHyperLinkTextEdit.getText().toString();
                }
                
                String strUrl = m_oHyperLinkUrlEdit.getText().toString();
                String strLowerUrl = m_oHyperLinkUrlEdit.getText().toString().toLowerCase();
                
                if(strLowerUrl.startsWith("http:/"))//http://
                {
                	int nStart = 6;
                	if(strLowerUrl.startsWith("http://"))
                		nStart = 7;
                	strUrl = "http://" + strUrl.substring(nStart);
                }else if(strLowerUrl.startsWith("https:/"))//https://
                {
                	int nStart = 7;
                	if(strLowerUrl.startsWith("https://"))
                		nStart = 8;
                	strUrl = "https://" + strUrl.substring(nStart);
                }else if(strLowerUrl.startsWith("mailto:"))//mailto:// or mailto:
                {
                	int nStart = 7;
                	if ( strLowerUrl.startsWith("mailto:/"))
                	{
                		nStart = 8;
                		if ( strLowerUrl.startsWith("mailto://"))
                			nStart = 9;
                	}                		
                	strUrl = "mailto:" + strUrl.substring(nStart);
                }else//http://
                {
                	strUrl = "http://" + strUrl;
                }
                if(m_oActivity.getDocType() == 2){                                             //spread
                    m_oCoreInterface.setSheetHyperLinkInfo(strText, strUrl);
                }else {                                                                      //word or slide
                    m_oCoreInterface.insertHyperText(strText, strUrl);
                }

            }
            break;
            
            case eUC_DialogNeutralDismiss:
            {
                this.m_oDialog.show(false);
                
                // A spreadsheet link is cleared by writing an empty URL. For a cell the current
                // inline text is passed so the cell keeps its text.
                if(m_oActivity.getDocType() == 2) {                                             //spread
                    String strHyperText = "";
                    if(1 == m_oObjType) {
                        strHyperText = ((UxSheetEditorActivity)m_oActivity).getCellInlineEditText().getText().toString();
                    }
                    m_oCoreInterface.setSheetHyperLinkInfo(strHyperText, "");
                }else {
                    // The engine's current hyperlink info is fetched again at dismiss time and
                    // handed back to removeHyperlink.
                    EV.HYPERLINK_INFO oInfo = m_oCoreInterface.GetHyperLinkInfo();
                
                    m_oCoreInterface.removeHyperlink(oInfo);

                }
            }
            break;
            
            case eUC_DialogNegativeDismiss:
            {
                this.m_oDialog.show(false);
            }
            break;
        }
    }
    
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Prediction runs before validation so the button reflects any rewritten text. Its
            // setText re-enters this method once, and the second pass changes nothing because the
            // text then starts with a scheme.
            predictiveText();
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, validateCheck());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * check the validation of URL. http:// or https:// must be entered as http://**(**>=3), https://**(**>=3)
     */
    private boolean validateCheck(){

        // Starts as valid and is set false by any failing check, so all checks apply together.
        boolean bResult = true;
        // The link text is required only when the text field exists; with the row hidden the field
        // is null and this check is skipped.
        if (m_oHyperLinkTextEdit != null ) {
            if(m_oHyperLinkTextEdit.getText().length() == 0 ){
                bResult = false;
            }
        }

        String strLowerUrl = m_oHyperLinkUrlEdit.getText().toString().toLowerCase();

        if ( (strLowerUrl != null && strLowerUrl.length() == 0) ||
                strLowerUrl.startsWith(" ") ||
                strLowerUrl.compareToIgnoreCase("http://") == 0 ||
                strLowerUrl.compareToIgnoreCase("https://") == 0 ||
                strLowerUrl.compareToIgnoreCase("www.") == 0 ) {
            bResult = false;
        } else if (strLowerUrl.replaceFirst("http://", "").length() < 3 ||
                strLowerUrl.replaceFirst("https://", "").length() < 3) {
            bResult = false;
        }

        return bResult;
    }


    /**
     * Rewrites the URL field in place when it has no http:, https: or mailto: scheme, and moves
     * the caret to the end after each rewrite.
     */
    private void predictiveText() {
    	String strUrl = m_oHyperLinkUrlEdit.getText().toString();
    	String strLowerUrl = m_oHyperLinkUrlEdit.getText().toString().toLowerCase();
    	
        if (!strLowerUrl.startsWith("http:") && !strLowerUrl.startsWith("https:") && !strLowerUrl.startsWith("mailto:")){
        	if (strLowerUrl.startsWith("www.")) {//not start with http only www.
	            m_oHyperLinkUrlEdit.setText("http://" + strUrl);
	            m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
	        }
        	else if(strLowerUrl.contains("@")){//not start without mailto:  but have @
        		if(strLowerUrl.contains(":")){//has ':' as well
        			// A colon after the "@" still counts as an e-mail address: "a@b:c" becomes
        			// "mailto:a@b:c". A colon before the "@", as in "x:a@b", leaves the text
        			// unchanged.
        			if(strLowerUrl.indexOf(":") > strLowerUrl.indexOf("@")){// : > @ then  autotemp mail address
        				//auto template mailto:
        				m_oHyperLinkUrlEdit.setText("mailto:" + strUrl);
        	            m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
        			}
        		}else{//auto template mailto:
    				m_oHyperLinkUrlEdit.setText("mailto:" + strUrl);
    	            m_oHyperLinkUrlEdit.setSelection(m_oHyperLinkUrlEdit.getText().length());
    			}
        	}
        }
    }
}
