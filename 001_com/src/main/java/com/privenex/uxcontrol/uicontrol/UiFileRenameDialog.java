/*
 * Builds and runs a rename dialog for one file-manager item. createView must run before show,
 * isShow, onLocale or getDialog, because those use the dialog it creates without a null check.
 * While the user types, a text watcher turns the positive button off when the text is empty or
 * matches a folder name in the current operator's file list. On positive dismiss, onCommand checks
 * the name, hides the dialog, appends the item's extension for files, and passes the full name as
 * eUC_File_Rename to the listener set by registerCommandListener.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

public class UiFileRenameDialog implements OnCommandListener {
    private Activity m_oActivity;
    private FmFileItem m_oFileItem;
    private UiUnit_Dialog m_oDialog;
    private UiUnit_Edit m_oNameEdit;
    private TextView m_oErrorView;
    private OnCommandListener m_oCommandListener;
    private boolean m_bIsFolder = false;
    private Toast m_oToast;
    
    /**
     * Copies the folder flag once so the length limit and extension handling do not re-read the
     * item. The toast is made with null text and reused by setErrormessage.
     */
    public UiFileRenameDialog(Activity a_oActivity, FmFileItem a_oFileItem){
        m_oActivity = a_oActivity;
        m_oFileItem = a_oFileItem;
        m_bIsFolder = a_oFileItem.m_bIsFolder;
        m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
    }
    
    public void createView(){
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        
        m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_simpleedit);
        m_oDialog.setTitle(R.string.string_filemanager_context_rename);
        m_oDialog.registerCommandListener(this);
        
        m_oNameEdit = new UiUnit_Edit(m_oActivity, R.drawable.inputbox_common);
        m_oNameEdit.setText(m_oFileItem.m_strName);
        m_oNameEdit.setSelectionAll();
        
        // The limit applies only to the typed text. For files the stored extension is appended
        // later, on confirm, so the final name can be longer than 60 characters.
        if( m_bIsFolder )
            m_oNameEdit.setMaxEditSize( 65 );
        else
            m_oNameEdit.setMaxEditSize( 60 );
        m_oNameEdit.getNativeView().setInputType( InputType.TYPE_TEXT_FLAG_CAP_SENTENCES );
        m_oNameEdit.getNativeView().addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Example: typing "Docs" while a folder
                // "Docs" exists turns OK off, and so does deleting every character. The check also
                // runs when the item being renamed is a file.
                Editable edit = m_oNameEdit.getNativeView().getText();
                String strFolderName = edit.toString();
                if(strFolderName != null){
                    if (FmFileDomain.instance().getCurrentOperator().getFileListData().existFolderName(strFolderName)
                            || strFolderName.length()==0 ) {
                        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                    }else{
                        m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        m_oDialog.addComponent( R.id.holder_edit_common_simpleedit_edit, m_oNameEdit );
        
        LinearLayout oHolder = (LinearLayout)m_oDialog.getNativeView().findViewById( R.id.holder_edit_common_simpleedit_error );
        
        // The error label is added to the layout's error holder and starts INVISIBLE, so it takes
        // up space but shows nothing at first.
        m_oErrorView = new TextView( m_oActivity );
        m_oErrorView.setText( R.string.string_accountlist_keyboard_error_invalid_char );
        m_oErrorView.setVisibility( View.INVISIBLE );
        m_oErrorView.setTextColor( Color.RED );
        
        ViewGroup.LayoutParams oLayoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        oHolder.addView( m_oErrorView, oLayoutParams );
    }
    
    public void onResume(){
        if(m_oNameEdit == null )
            return;
        
        if( m_oNameEdit.getNativeView() == null )
            return;
        
        if( m_oNameEdit.getNativeView().hasFocus() )
        {
            // Posting moves the keyboard request to a later pass of the main loop instead of
            // making it inside onResume.
            new Handler().post(new Runnable(){
                @Override
                public void run() {
                    Utils.showIme( m_oActivity, m_oNameEdit.getNativeView() );
                }
            });
        }
    }
    
    public void onPause(){
        if(m_oNameEdit == null )
            return;
        
        if( m_oNameEdit.getNativeView() == null )
            return;
        
        if( m_oNameEdit.getNativeView().hasFocus() )
        {
            // The hide waits 300 ms, and the window token is read only when the runnable runs, not
            // when onPause is called.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    Utils.hideIme( m_oActivity, m_oNameEdit.getNativeView().getWindowToken() );
                }
            }, 300);
        }
    }
    
    /**
     * Clearing the text fires the watcher, which turns OK off because the name is now empty.
     */
    public void initialize() {
        if( m_oNameEdit != null )
            m_oNameEdit.getNativeView().setText("");
    }
    
    public void show( boolean a_bShow )
    {
        // This is set on every call, so each showing can be cancelled by touching outside the
        // dialog.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside( true );
        m_oDialog.showWithKeypad( a_bShow );
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch (a_eCommand) {
            case eUC_DialogNegativeDismiss:
                break;
                
            case eUC_DialogPositiveDismiss:
                String strNewName = m_oNameEdit.getNativeView().getText().toString();
                
                // In adapter mode 4 a name must not end with a dot
                if( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE 
                        && strNewName.lastIndexOf(".") == strNewName.length() - 1 )
                {
                    CoNotification.Error( m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error );
                    break;
                }
                
                m_oDialog.show( false );
                
                // Example: a file named "notes" with extension "txt" gives "notes.txt". Folders,
                // and files with an empty extension, keep the name exactly as typed.
                if(    m_oFileItem.m_bIsFolder  == false 
                    && m_oFileItem.m_strExt.length() > 0 )
                    strNewName = (strNewName + "." + m_oFileItem.m_strExt );
                
                // With no listener registered, the confirmed name is dropped after the dialog has
                // been hidden.
                if( m_oCommandListener != null )
                    m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_Rename, strNewName);
                break;
                
            default:
                break;
        }
    }

    /**
     * A resource id of 0 is skipped, so no message is shown for it.
     */
    private void setErrormessage(int a_nErrorID){
        if ( a_nErrorID != 0 )
            setErrormessage( m_oActivity.getString( a_nErrorID ) );
    }
    
    private void setErrormessage(String a_strErrorID){
        if( m_oToast == null )
            m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
        
        m_oToast.setText( a_strErrorID );
        // A toast that is already showing is cancelled first, so the new text starts a fresh
        // display instead of waiting in line behind the old one.
        if( m_oToast.getView().isShown() )
            m_oToast.cancel();
        m_oToast.show();
    }
    
    public void registerCommandListener( OnCommandListener a_oOnCommandListener )
    {
        m_oCommandListener = a_oOnCommandListener;
    }

    public boolean isShow()
    {
        // Reports the visibility of the dialog wrapper, which fails if createView has not run.
        return m_oDialog.isVisible();
    }
    
    /**
     * Re-applies the localized title and button labels after a language change, selects all the
     * text again, and asks for the soft keyboard on the edit field.
     */
    public void onLocale()
    {
        m_oDialog.setTitle(R.string.string_filemanager_context_rename);
        m_oNameEdit.setSelectionAll();
        m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
        m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE,     R.string.string_common_button_cancel);
        
        InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
        Imm.showSoftInput( m_oNameEdit.getNativeView(),0 );
    }

    /**
     * Returns the wrapper of the name field, not its native EditText.
     */
    public UiUnitView getEditView() {
        return m_oNameEdit;
    }
    
    public Dialog getDialog() {
        return m_oDialog.getNativeDialog();
    }

}
