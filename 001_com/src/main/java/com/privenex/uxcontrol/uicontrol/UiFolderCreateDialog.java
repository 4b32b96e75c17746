/*
 * Runs a dialog for creating a folder. createView builds a two-button dialog with a name field,
 * pre-filled with a default name that is not yet in use, and a red error label. A text watcher
 * turns the OK button on or off as the user types. When OK dismisses the dialog, onCommand checks
 * the name, hides the dialog and passes the name on to the registered listener as
 * eUC_File_NewFolder. setFileOperator and setUiLocalFileList must be called before createView,
 * because the default name is built from them. show, isShow and onLocale also need createView to
 * have run first.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

public class UiFolderCreateDialog implements UiUnitView.OnCommandListener
{
	private Activity	m_oActivity;
	private UiUnit_Dialog	m_oDialog;
	private UiUnit_Edit		m_oNameEdit;
	private TextView		m_oErrorView;
	private String			m_oChangingText;
	private Toast			m_oToast;
	
	private UiUnitView.OnCommandListener m_oCommandListener;
	private UiLocalFileList m_oLocalFileList;
	
	private FmFileOperator m_oFileOperator;
	
	private boolean m_bRollBackString = false;
	
	private final int MAX_INPUT_LENGTH = 65;

	public UiFolderCreateDialog(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
		
		// One toast is created here and reused by setErrormessage, so each new error message
		// replaces the text of the same toast.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}
	
	public void setUiLocalFileList( UiLocalFileList a_oLocalFileList ){
		m_oLocalFileList = a_oLocalFileList;
	}
	
	public void setFileOperator(FmFileOperator a_ofileOperator){
		m_oFileOperator = a_ofileOperator;
	}
	
	/**
	 * m_oDialog and m_oNameEdit are only assigned here, and show, isShow and onLocale use them
	 * without null checks.
	 */
	public void createView()
	{
		UiUnitBuilder	oBuilder = new UiUnitBuilder(m_oActivity);
 
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button,R.layout.frame_dialog_common_simpleedit);
		m_oDialog.setTitle(R.string.string_filemanager_foldercreate);
		m_oDialog.registerCommandListener(this);
		
		m_oNameEdit = new UiUnit_Edit(m_oActivity, R.drawable.inputbox_common);
		m_oNameEdit.setText(getNewFolderName());

		// With the suggested name fully selected, the first key the user types replaces it.
		m_oNameEdit.setSelectionAll();
		m_oNameEdit.setMaxEditSize( MAX_INPUT_LENGTH );
		m_oNameEdit.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		m_oNameEdit.getNativeView().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The check uses the list of the domain's current operator, which can differ from
				// m_oFileOperator, the source of the default name.
				Editable edit = m_oNameEdit.getNativeView().getText();
				
				String strFolderName =edit.toString();

				if(strFolderName != null)	{
					// An empty name, or one already in the list, disables OK. The check runs on
					// every change, including the setText calls in initialize and onLocale.
					if(FmFileDomain.instance().getCurrentOperator().getFileListData().existFolderName(strFolderName) || strFolderName.length() == 0)	{
						m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
					}
					else	{
						m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
            public void afterTextChanged(Editable s) {
			}
		});
		
		m_oDialog.addComponent(R.id.holder_edit_common_simpleedit_edit,	m_oNameEdit);
		
		{
			// The error label starts invisible and is appended to the holder view from the dialog
			// layout.
			LinearLayout oHolder = (LinearLayout)m_oDialog.getNativeView().findViewById(R.id.holder_edit_common_simpleedit_error);
			m_oErrorView = new TextView(m_oActivity);
			m_oErrorView.setText(R.string.string_accountlist_keyboard_error_invalid_char);
			m_oErrorView.setVisibility(View.INVISIBLE);
			m_oErrorView.setTextColor(0xffff0000);
			ViewGroup.LayoutParams oLayoutParams = new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 
																				ViewGroup.LayoutParams.WRAP_CONTENT );
			oHolder.addView(m_oErrorView, oLayoutParams);
		}
	}

	public void onResume() 
	{
		// The keyboard is requested only if the field has focus, and the request is posted so it
		// runs after the current resume pass.
		if( m_oNameEdit != null &&
			m_oNameEdit.getNativeView() != null &&
			m_oNameEdit.getNativeView().hasFocus() == true )
		{
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Utils.showIme( m_oActivity, m_oNameEdit.getNativeView() );
				}
			});
		}
	}
	
	public void onPause() 
	{
		if( m_oNameEdit != null &&
			m_oNameEdit.getNativeView() != null &&
			m_oNameEdit.getNativeView().hasFocus() == true )
		{
			// The keyboard is hidden 300 ms later; the window token is read when the runnable
			// runs, not now.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.hideIme(  m_oActivity, m_oNameEdit.getNativeView().getWindowToken() );
				}
			}, 300);
		}
	}
	
	/**
	 * Clearing the text fires the watcher, which disables OK because the name is now empty.
	 */
	public void initialize()
	{
		if(m_oNameEdit != null)
			m_oNameEdit.getNativeView().setText("");
	}

	public void show(boolean a_bShow)
	{
		// A touch outside the dialog cancels it.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.showWithKeypad(a_bShow);

	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {

		switch (a_eCommand) {
		case eUC_DialogPositiveDismiss:
			{
				String strNewName = m_oNameEdit.getNativeView().getText().toString();
				// in adapter mode 4 a name ending with a dot is rejected
				if( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ){
					// This test also matches the empty string: "a." has length 2 and lastIndexOf
					// returns 1, and "" has length 0 and lastIndexOf returns -1, so both are
					// rejected.
					if( strNewName.lastIndexOf( "." ) == (strNewName.length() - 1) ){
						CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
						// Breaking here skips both hiding the dialog and forwarding the name.
						break;
					}
				}
				// The dialog is hidden before the listener is called; if no listener is
				// registered, the name goes nowhere.
				m_oDialog.show(false);
				if( m_oCommandListener != null ){
					m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_NewFolder, strNewName );	
				}
			}
			break;
		}
	}

	private void setErrormessage(int a_nErrorID) {

		// An id of 0 is treated as "no message", and nothing is shown.
		if(a_nErrorID != 0)
			setErrormessage(m_oActivity.getString(a_nErrorID));
	}

	private void setErrormessage(String a_strErrorID) {

		if(m_oToast == null)
			m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
		m_oToast.setText( a_strErrorID );
		
		// If the toast is already on screen, it is cancelled before show is called again.
		if(m_oToast.getView().isShown())
			m_oToast.cancel();
		
		m_oToast.show();
	}

	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener ) {
		m_oCommandListener = a_oOnCommandListener;
	}

	public boolean isShow() {
		return m_oDialog.isVisible();
	}

	/**
	 * Reapplies the title and button text after a language change, and also replaces whatever the
	 * user typed with a freshly computed default name.
	 */
	public void onLocale() 
	{
		m_oDialog.setTitle(R.string.string_filemanager_foldercreate);
		m_oNameEdit.setText(getNewFolderName());
		m_oNameEdit.setSelectionAll();
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
		InputMethodManager Imm=(InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		Imm.showSoftInput(m_oNameEdit.getNativeView(), 0);
	}

	/**
	 * The path comes from m_oFileOperator if it is set. Otherwise it comes from the local-folder
	 * operator, or from m_oLocalFileList when that is set. Existence is checked through
	 * m_oLocalFileList when it is set, and through the chosen operator otherwise.
	 */
	private String getNewFolderName() {
		
		String strNewFolderName = (String) m_oActivity.getText(R.string.string_localfilelist_mainmenu_newfolder);

		FmFileOperator operator = m_oFileOperator;
		String strCurrentPath;;
		
		if( operator != null ){
			strCurrentPath =  operator.getCurrentPath();
		} else {
			operator = FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER );
			if( m_oLocalFileList == null ){
				strCurrentPath =  operator.getCurrentPath();
			} else {
				strCurrentPath =  m_oLocalFileList.getCurrentPath();				
			}
		}
		
		
		String strAvailableNewFolderPath;
		// Root is handled separately to avoid a double slash: "/" becomes "/X", while "/sd"
		// becomes "/sd/X".
		if(!strCurrentPath.equals("/"))	{
			strAvailableNewFolderPath = strCurrentPath+"/"+strNewFolderName;
		} else{
			strAvailableNewFolderPath = strCurrentPath+strNewFolderName;
		}

		boolean isFolderExist;
		if( m_oLocalFileList == null ){
			isFolderExist = operator.isExist(strAvailableNewFolderPath);
		} else {
			isFolderExist = m_oLocalFileList.isExist(strAvailableNewFolderPath);			
		}
		if(!isFolderExist)
			return strNewFolderName;

		// Suffixes (1) to (99) are tried in order. If "/a/X" and "/a/X(1)" exist, the result is
		// "X(2)".
		int nMaxCount = 100;
		for(int nIndex = 1; nIndex<nMaxCount; nIndex++)
		{
			if( m_oLocalFileList == null ){
				isFolderExist = operator.isExist(strAvailableNewFolderPath + "(" + String.valueOf(nIndex) + ")");
			} else {
				isFolderExist = m_oLocalFileList.isExist(strAvailableNewFolderPath + "(" + String.valueOf(nIndex) + ")");			
			}
			if(!isFolderExist)
				return strNewFolderName + "(" + String.valueOf(nIndex) + ")";
		}

		// If all 99 suffixes are taken, the base name is returned even though that folder exists.
		return strNewFolderName;
	}

	/**
	 * Returns null until createView has run.
	 */
	public UiUnitView getEditView() {
		return m_oNameEdit;
	}
}
