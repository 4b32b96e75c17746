/*
 * Runs as a transparent screen over the editing viewer found through CommonContext, saves that
 * viewer's document, and then closes it. onCreate takes the viewer's SaveDocInfo, picks a start
 * folder, prepares the local folder operator, shows a progress dialog and asks the core to save.
 * The core answers through OnSaveDoc, which closes the document and returns RESULT_OK on success,
 * or offers close or cancel on an error code. A Save As dialog, built by createView when
 * eUC_Save_to_2003_format_Confirm arrives, lets the user pick a folder with a spinner and type a
 * name, then saves through saveDocumentAs. The core listener is set again before each save so the
 * result comes back to this activity.
 */
package com.privenex.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperator.IEventListener;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxDocViewerBase.FILE_OPTION;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E.EV_ERROR_CODE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener.EditorListener;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_Spinner;

import java.util.List;
import java.util.Locale;

/**
 * Save 가능한 Viewer들이 종료될때, Save and Close를 일관되게 팝업창떠야 하므로
 * Transparent로 작성
 * DocumentViewer에서 현재 열린 편집도큐먼트 정보를 참조하여 Copy and Close, Overwrite .. and Close 처리
 */
public class UxSaveAndCloseActivity extends UxOfficeBaseActivity
implements
    EditorListener
,   EV_ERROR_CODE
,   OnCommandListener
,   IEventListener
{
    // Composition Class group
    UxDocViewerBase m_oViewer = null;
    /**
     * Core engine facade; every save, save-as and close goes through it, and OnSaveDoc is
     * delivered here only while this activity is its editor listener.
     */
    CoCoreFunctionInterface m_oCoreInterface = null;
    LinearLayout m_oMainLayout = null;
    /**
     * Save details taken from the viewer in onCreate; szOpenPath, nFileOption and nDocType drive
     * the start folder, the default name, the extension and the overwrite check.
     */
    UDM.SaveDocInfo m_oDocumentInfo = null;

    /**
     * Local folder operator shared through FmFileDomain; it holds the folder currently browsed,
     * and its getCurrentPath() is the folder a Save As writes into.
     */
    private FmFileOperator m_oLocalFileOperator = null;
    /**
     * Spinner adapter over the operator's file list; it stays null until createView succeeds, so
     * onEvent checks it before refreshing.
     */
    private FolderSelectionAdapter m_oAdapter = null;

    // UI element
    private UiUnit_Dialog m_oDialog = null;
    private UiUnit_Edit m_oEdit = null;
    private UiUnit_Spinner m_oSpinner = null;
    private UiMessageDialog m_oMessageDialog = null;

    // values
    String m_szInitDir = null;
    /**
     * Target path kept between the overwrite confirmation and the eUC_File_SaveAsOverwite command
     * that uses it; cleared after that save starts.
     */
    String m_strOverwriteFullPath = null;
    /**
     * One toast reused for folder changes, so quick spinner picks replace the text instead of
     * stacking new toasts.
     */
    Toast m_oToast = null;
    /**
     * Last known locale, compared in onConfigurationChanged to detect a real language change.
     */
    Locale m_oLocaleType = null;
    
    UiProgressDialog m_oProgressDlg = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CoLog.i("[Document]", null);
        super.onCreate(savedInstanceState);
        
        // A full-size empty layout is the whole content; all visible UI comes from the dialogs.
        m_oMainLayout = new LinearLayout(this);
        m_oMainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(m_oMainLayout);
       
        // The viewer to save is the current edit viewer, and only a UxDocViewerBase is accepted;
        // any other activity or null ends this screen with RESULT_CANCELED.
        Activity activity = CommonContext.getEditViewer();
        if(activity instanceof UxDocViewerBase){
            m_oViewer = (UxDocViewerBase)activity;
        }
        if ( m_oViewer == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        
        // Without save info there is nothing to save, so the screen ends cancelled before any core
        // call.
        m_oDocumentInfo = m_oViewer.getSaveDocInfo();
        if ( m_oDocumentInfo == null ) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();   // 이해의 편리를 위해 
        
        // External and web files start the folder browser at the file manager root; other files
        // start in the folder of the opened file.
        if (m_oDocumentInfo.nFileOption == FILE_OPTION.OPTION_EXTERNAL_FILE.ordinal() ||
            m_oDocumentInfo.nFileOption == FILE_OPTION.OPTION_WEB_FILE.ordinal())
        { // 외부/웹파일 SaveAs동작시 파일 브라우저의 현재 폴더는 Root Manager Path
            m_szInitDir = FmFileDefine.ROOT_FILE_MANAGER_PATH;
        } else {
        	m_szInitDir = Utils.getPath(m_oDocumentInfo.szOpenPath);
        }

        m_oLocaleType = getResources().getConfiguration().locale;

        // Reuses an existing local-folder operator, creating one only when none is registered; if
        // creation also fails, a toast is shown and onCreate stops before any save starts.
        m_oLocalFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        if ( m_oLocalFileOperator == null )
        {
            m_oLocalFileOperator = FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
            if ( m_oLocalFileOperator == null )
            {
                Toast.makeText(this, getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Observer 등록
        m_oLocalFileOperator.setEventListener( this, this );
        
        // Progress is shown first and the listener registered before saveDocument, so the
        // OnSaveDoc reply always finds m_oProgressDlg set and this activity listening.
        showSavingProgress();
        m_oCoreInterface.setListener(null, this , null, null, null, null);
        // Guide and new-template files are saved under a path built from their file name: the file
        // manager root joined with "/" when the viewer has no current path, otherwise the current
        // path joined directly with no separator. The returned path replaces szOpenPath, so later
        // Save As defaults and checks use it.
        if (m_oViewer.isGuideFile() || m_oViewer.isNewTemplateFile())
        {
            if ( m_oViewer.getCurrentPath() == null )
                m_oDocumentInfo.szOpenPath = m_oCoreInterface.saveDocument(this, FmFileDefine.ROOT_FILE_MANAGER_PATH + "/" + Utils.getFileNameWighPathFromPath(m_oDocumentInfo.szOpenPath));
            else
                m_oDocumentInfo.szOpenPath = m_oCoreInterface.saveDocument( this, m_oViewer.getCurrentPath() + Utils.getFileNameWighPathFromPath(m_oDocumentInfo.szOpenPath) );
        }
        else
        {
            /**
            * Internal/External 구분 없이 저장 한다.
            */
            m_oCoreInterface.saveDocument( this, m_oDocumentInfo.szOpenPath );
        }
    }
    
    /**
     * Handles commands from the spinner, the Save As dialog, the overwrite confirmation and the
     * save-to-2003 prompt; each save branch shows progress and re-registers the core listener
     * first.
     */
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
    { 
        switch( a_eCommand )
        {
            case eUC_ItemSelect:
                if(a_oView == m_oSpinner)
                {
                    // The first argument is the picked row; the operator moves into that entry,
                    // and the toast then shows the new folder relative to the file manager root.
                    int nIndex = Integer.valueOf((Integer) a_aoArgs[0]);
                    m_oLocalFileOperator.onSelect(this,nIndex);
                    String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH,
                            m_oLocalFileOperator.getCurrentPath());
                 // TOAST MESSAGE 출력.
                    m_oSpinner.setCurrentIndex(0);
                    if( m_oToast == null )
                        m_oToast = Toast.makeText(this, strPath, Toast.LENGTH_SHORT);
                    else
                    {
                        m_oToast.setText(strPath);
                        
                        // A toast that is still on screen is cancelled before show() so the new
                        // folder text is displayed at once.
                        if(m_oToast.getView().isShown()) 
                            m_oToast.cancel();
                    }
                    m_oToast.show();
                }
                break;
            case eUC_DialogPositiveDismiss:
                {
                    // The typed name is joined to the browsed folder with no separator added, so
                    // the folder path as given by the operator is used as the prefix.
                    String szFileName = m_oEdit.getNativeView().getText().toString();
                    String strFullPath = m_oLocalFileOperator.getCurrentPath() + szFileName;
                    
                    //**** get current ext, ppt, doc, xsl
                    String strExtName = Utils.getSaveExtByDocType(m_oDocumentInfo.nDocType);

                    //**** get input ext
                    String szExt = FmFileUtil.getFileExtString(strFullPath);
                    // The expected extension comes from the document type, and it is appended when
                    // the path's extension differs: if getFileExtString yields "txt" where "docx"
                    // is expected, "a.txt" becomes "a.txt.docx".
                    if (!strExtName.equalsIgnoreCase(szExt))
                        strFullPath += '.' + strExtName;

                    // A bad name or too little space shows an error and breaks before
                    // m_oDialog.show(false), so the Save As dialog stays open for another try.
                    if (!FmFileUtil.isAvailableFilename(szFileName)) {
                        CoNotification.Error(this, R.string.string_common_contextmenu_saveas
                                , R.string.filemanager_file_fine_name_error);
                        break;
                    }
                    
                    if ( !FmFileUtil.isAvailableFileSize(m_oCoreInterface.getOpenFilePath(), strFullPath) )
                    {
                        CoNotification.Error(this, R.string.string_common_msg_dialog_title_error, R.string.fm_err_insufficient_memory);
                        break;
                    }

                    // Confirmation is asked only for new files whose target already exists and is
                    // not the file's own path; the path is stored so eUC_File_SaveAsOverwite can
                    // use it.
                    if (FmFileUtil.isExist(strFullPath) && m_oDocumentInfo.nFileOption == FILE_OPTION.OPTION_NEW_FILE.ordinal() && !strFullPath.equals(m_oDocumentInfo.szOpenPath)) {
                        CoNotification.Confirm(this, this, R.string.string_common_contextmenu_saveas
                                ,R.string.string_common_filesave_overwrite, EUnitCommand.eUC_File_SaveAsOverwite );
                        m_strOverwriteFullPath = strFullPath;
                    } else {
                    	showSavingProgress();
                    	m_oCoreInterface.setListener(null, this , null, null, null, null);

                        // Slide editors save their notes before the save-as starts.
                        if(m_oViewer instanceof UxSlideEditorActivity) {
                            ((UxSlideEditorActivity)m_oViewer).saveSlideNote();
                        }

                        m_oCoreInterface.saveDocumentAs(this, strFullPath);
                        
                    }
                    // Reached after either the confirmation or the save-as starts; the Save As
                    // dialog is hidden in both cases.
                    m_oDialog.show(false);
                }
                break;
            // A negative dismiss from the spinner is not a cancel: the operator returns to the
            // folder kept as the spinner's user value and reloads its list, and the screen stays
            // open.
            case eUC_DialogNegativeDismiss://간혹 스피너 클릭으로 드랍다운 메뉴가 사라질때 넘어오는 경우가 있다.
                if(a_oView == m_oSpinner)
                {
                    m_oLocalFileOperator.getFileListData().setCurrentPath(m_oSpinner.getUserValue().toString());
                    m_oLocalFileOperator.updateFileList();
                    m_oAdapter.notifyDataSetChanged();
                    m_oSpinner.setCurrentIndex(0);
                    break;
                }
                
                // A negative dismiss from the Save As dialog itself closes the whole screen with
                // RESULT_CANCELED.
                m_oDialog.show(false);
                setResult(RESULT_CANCELED);
                finish();
                break;
            // Runs when the user confirms replacing an existing file; it saves to the path stored
            // at the confirmation.
            case eUC_File_SaveAsOverwite:
                {
                	 showSavingProgress();
                     m_oCoreInterface.setListener(null, this , null, null, null, null);

                     if(m_oViewer instanceof UxSlideEditorActivity) {
                         ((UxSlideEditorActivity)m_oViewer).saveSlideNote();
                     }

                     m_oCoreInterface.saveDocumentAs(this, m_strOverwriteFullPath);
                     
                m_strOverwriteFullPath = null;
                m_oDialog.show(false);
                }
                break;
            // The Save As dialog is built only here, so m_oDialog, m_oEdit and m_oSpinner are null
            // before this command arrives.
            case eUC_Save_to_2003_format_Confirm:
                createView();
                m_oDialog.show(true);
                break;
                
            case eUC_Save_to_2003_format_No:
                setResult(RESULT_CANCELED);
                finish();
                break;
                
            default:
                break;
        }
    }
    
    /********************************************************************************
     * make Dialog
     ********************************************************************************/    
    public void createView() 
    {
        // Builds the two-button Save As dialog with a name field and, when the local operator
        // exists, a folder spinner.
        UiUnitBuilder oBuilder = new UiUnitBuilder(this);
        
        m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_filesave);
        m_oDialog.setTitle(R.string.string_common_contextmenu_saveas);
        m_oDialog.registerCommandListener(this);
        
        m_oEdit = new UiUnit_Edit(this, 0);
        m_oEdit.setHint( getResources().getString(R.string.string_common_filesave_filename) );
        // The default name is the opened file's name; for new files it is fully selected so typing
        // replaces it, otherwise the cursor goes to its end.
        m_oEdit.setText(Utils.getFileNameFromPath(m_oDocumentInfo.szOpenPath));
        if (m_oDocumentInfo.nFileOption == FILE_OPTION.OPTION_NEW_FILE.ordinal())
            m_oEdit.getNativeView().selectAll();
        else
            m_oEdit.setSelectionAtEnd();
        // Limits the name to 56 characters and keeps the positive button state in step with the
        // text.
        m_oEdit.getNativeView().addTextChangedListener(new CustumedTextWatcher(m_oEdit, 56));
        m_oDialog.addComponent(R.id.holder_edit_common_filesave_filename, m_oEdit);
    
        if ( m_oLocalFileOperator != null )
        {
            // Lists the start folder; if no list data comes back, a toast is shown and the dialog
            // has no folder spinner.
            m_oLocalFileOperator.makeFileList(m_szInitDir);
            FmFileListData oFmFileListData = m_oLocalFileOperator.getFileListData();
            if(oFmFileListData == null)
            {
                Toast.makeText(this, getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The adapter wraps the operator's own item list, so operator updates show after
            // notifyDataSetChanged.
            List<FmFileItem> oItems = oFmFileListData.m_oFileAdapter.getFileList();
            m_oAdapter = new FolderSelectionAdapter(UxSaveAndCloseActivity.this, R.layout.frame_listcontrol_common_filesave_listitem, oItems, null);
            m_oSpinner = oBuilder.createSpinner(EUnitStyle.eUS_SpinnerListButton, m_oAdapter);
            m_oSpinner.setPrompt(getResources().getString(R.string.string_common_filesave_select_folder));
            m_oSpinner.setCurrentIndex(0);

            m_oDialog.addComponent(R.id.holder_spinner_common_filesave_location, m_oSpinner);
        }
    }
    
    /**
     * Listener for configuration changes.
     * 
     * @param newConfig
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        CoLog.i("[Document]", null);
        super.onConfigurationChanged(newConfig);

        // locale change check
        if (m_oLocaleType == null)
            m_oLocaleType = newConfig.locale;
        else if (!m_oLocaleType.equals(newConfig.locale))
        {
            m_oLocaleType = newConfig.locale;
            onLocale();
        }
    }
    
    /**
     * Lets CoNotification refresh its open dialogs for the new locale.
     */
    private void onLocale()
    {
        CoNotification.onLocale(this);
    }
    
    @Override
    public void OnInsertFreeformShapes()
    {
        // Do Nothing
    }

    @Override
    public void OnNewDoc(int bOk) {
        // Do Nothing
    }

    /**
     * Core callback with the save result; bOk carries an EV_ error code.
     */
    @Override
    public void OnSaveDoc(int bOk) {
        boolean bFailCheck = true;
        switch ( bOk ) {
            // On success the core document is closed, progress hidden, and the screen returns
            // RESULT_OK.
            case EV_PROCESS_SUCCESS:
                m_oCoreInterface.closeDocument();
                bFailCheck = false;
                m_oProgressDlg.show(false);
                setResult(RESULT_OK);
                finish();
                break;
            // Each listed error code, including a file that was not modified, leads to a dialog
            // with close and cancel options; codes not listed leave the screen open with progress
            // still shown.
            case EV_FILE_NOT_MODEFIED:
            case EV_FILE_STORAGE_ERROR:
            case EV_FILE_WRITE_ERROR:
            case EV_FILE_CREATE_ERROR:
            case EV_MEMORY_ERROR:
            case EV_INTERNAL_ERROR:
            case EV_DOCUMENT_TRUNCATED:
            case EV_REPAIRED_PAGE:
                m_oProgressDlg.show(false);
                m_oMessageDialog = new UiMessageDialog(this, this.getString(R.string.app_name)
                                                             , this.getString(R.string.string_common_filesave_resultmsg_error)+this.getString(R.string.string_error_continue_anyway)
                                                             , EUnitStyle.eUS_Dialog2Button);
                m_oMessageDialog.createView();
                m_oMessageDialog.setPositiveDismissCommand( EUnitCommand.eUC_Multiple_Close, 0 );
                m_oMessageDialog.setNagativeDismissCommand( EUnitCommand.eUC_Multiple_Cancel, 0 );
                m_oMessageDialog.registerCommandListener( new OnCommandListener() {
                    @Override
                    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                        // Close reports RESULT_OK even though the save failed; cancel reports
                        // RESULT_CANCELED.
                        if ( a_eCommand == EUnitCommand.eUC_Multiple_Close ) {
                            setResult(RESULT_OK);
                            finish();
                        } else if ( a_eCommand == EUnitCommand.eUC_Multiple_Cancel ) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                } );
                m_oMessageDialog.show( true );
                break;
            default:
                break;
        }
        
        /** UX UserPattern */
        if ( m_oViewer.m_oUserPatternHelper != null ) {
            m_oViewer.m_oUserPatternHelper.setUserPattern( UxUserPatternHelper.UserPatternMode.Save_All, m_oViewer.getDocExtensionType() );
            if ( bFailCheck ) {
                m_oViewer.m_oUserPatternHelper.setUserPattern( UxUserPatternHelper.UserPatternMode.Save_Failed, m_oViewer.getDocExtensionType() );
            }
        }
    }

    /**
     * Spinner adapter for the folder list; the closed spinner shows item names, while the
     * drop-down shows paths relative to the file manager root.
     */
    private class FolderSelectionAdapter extends UiCustomAdapter<FmFileItem>
    {
        public FolderSelectionAdapter( Context a_oContext
                                      ,int a_nItemViewResourceId
                                      ,List<FmFileItem> a_oItemList
                                      ,UiUnit_ListControl a_oOwner)
        {
            super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);
        }
        
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            FmFileItem oItem = getItem(position);
            // Rows are inflated only when there is no view to reuse.
            if ( convertView == null )
            {
                int nSpinnerViewLayoutId = com.privenex.office.R.layout.frame_spinner_common_item_name;
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(nSpinnerViewLayoutId, parent, false);
            }
            
            TextView oTextView = (TextView)convertView.findViewById(R.id.name);
            String strFilePath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, oItem.getPath());
            
            // Row 0, unless it is "..", and any ".." row show only the relative path of the item;
            // every other row shows that path followed by the item name.
            if( oItem.m_strName.compareToIgnoreCase("..") != 0 && position == 0 )
                oTextView.setText(strFilePath);
            else if( oItem.m_strName.compareTo("..") == 0 )
                oTextView.setText(strFilePath);
            else
                oTextView.setText(strFilePath + oItem.m_strName);
            
            return convertView;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The closed spinner uses the base row view but shows only the item name.
            View view = super.getView(position, convertView, parent);
            FmFileItem oItem = getItem(position);
            TextView oTextView = (TextView)view.findViewById(R.id.name);
            oTextView.setText(oItem.m_strName);
            
            return view;
        }
    }
    
    /**
     * The positive button is enabled only while the name field holds at least one character, so an
     * empty name cannot be confirmed.
     */
    public void updatePositiveButton()
    {
        if(m_oEdit.getText().length() < 1)
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        else
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
    }

    /**
     * Keeps the file name within m_nMax characters.
     */
    class CustumedTextWatcher implements TextWatcher
    {
        private int m_nMax = 0;

        public CustumedTextWatcher(UiUnit_Edit a_oEdit, int nMax)
        {
            m_nMax = nMax;
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {

            // Extra text is cut from the end: a pasted 60-character name keeps its first 56
            // characters when m_nMax is 56.
            if(s.length() > m_nMax)
            {
                s.delete(m_nMax, s.length());
            }
            updatePositiveButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Not Used*/ }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { /* Not Used*/ }
    }
    
    @Override
    public void OnInsertTableMode() {
        // Do Nothing
    }

    @Override
    public void OnEditOrViewMode(int bEditMode, int EV_DOCTYPE) {
        // Do Nothing
    }

    @Override
    public void OnIMEInsertMode() {
        // Do Nothing
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
        // Do Nothing
    }
    
    @Override
    public void OnBookMarkEditorMode() {
        // Do Nothing
    }

    @Override
    public void OnHidAction(int EEV_HID_ACTION) {
        // Do Nothing
    }
    
    /**
     * File operator events that change the folder list refresh the spinner adapter, once it
     * exists.
     */
    @Override
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
        switch (a_eFileOperation) {
        case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
        case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
        case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
            if (m_oAdapter != null)
                m_oAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Any earlier progress dialog is hidden and dropped first, so only one non-cancelable saving
     * dialog is ever held in m_oProgressDlg.
     */
    private void showSavingProgress()
    {
    	if( m_oProgressDlg != null )
    	{
    		m_oProgressDlg.show( false );
    		m_oProgressDlg = null;
    	}
       
    	m_oProgressDlg = new UiProgressDialog(this);
    	String strTitle = getString(R.string.string_progress_app_name_version);
    	m_oProgressDlg.createView(strTitle, false);
        m_oProgressDlg.setProgressText( strTitle, getString(R.string.string_progress_saving));
        m_oProgressDlg.setCancelable(false);
        m_oProgressDlg.show(true);
    }
	@Override
	public void OnChangeScreenEnd() {
		// Do Nothing
	}

	@Override
	public void OnFlickingEnd() {
		// Do Nothing
	}
	@Override
	public void OnCoreNotify(int nNotifyCode) {
		// Do Nothing
	}

	@Override
	@Deprecated
	public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) {
		// Do Nothing
	}

	@Override
	public void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2) {
		// Do Nothing
	}

	@Override
	public void OnCoreNotify2(int nNotifyCode, int nData) {
		// Do Nothing
	}
}
