/*
 * Builds and drives a password prompt: createView assembles a two-button dialog around a masked
 * edit field and registers itself for the dialog's commands, which arrive in onCommand. Confirming
 * hands the stored index and the typed text to the registered listener. createView must run before
 * show, isShow or onLocale, which use the dialog and edit field without null checks; setDialogText
 * checks for null and may be called earlier.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.TextView;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

/**
 * 
 * Password dialog for extracting a protected file
 *
 */
public class UiPasswordDialog implements OnCommandListener{

	private UiUnit_Dialog m_oDialog;
	private UiUnit_Edit m_oEditPassword;
	/**
	 * Set at construction and passed back unchanged as the first argument of the
	 * eUC_Zip_Password_Ok command.
	 */
	private int m_nSelectedIndex;
	private Activity m_oActivity;
	/**
	 * Kept by createView so onLocale can pick the same label again after a locale change.
	 */
	private  boolean m_bError =false;
	
	public UiPasswordDialog(Activity a_oActivity, int a_nSelectIndex){
		m_oActivity = a_oActivity;
		m_nSelectedIndex = a_nSelectIndex;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		
		switch (a_eCommand) 
		{
		case eUC_EditTextChange:
			// OK stays enabled only while the field holds at least one character, so clearing the
			// field disables it again, matching the disabled state createView starts with.
			if (m_oEditPassword.getNativeView().getText().length() != 0)
				m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
			else
				m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
			
			break;
		case eUC_DialogPositiveDismiss:{
			// The dialog is hidden before the listener is notified; with no listener registered,
			// the typed password goes nowhere.
			m_oDialog.show(false);
			
			if (m_oCommandListener != null){
				m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_Zip_Password_Ok, m_nSelectedIndex, m_oEditPassword.getNativeView().getText().toString());
			}
		}
			break;
		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			
			break;		
		default:
			break;
		}	
	}
	
	/**
	 * Create the password dialog; a_bError selects the invalid-password label.
	 */
	public void createView(boolean bError) {
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		
		//Create Dialog
		m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button,R.layout.frame_dialog_password);
		m_oDialog.setTitle(R.string.string_filemanager_context_extract);
		m_oDialog.registerCommandListener(this);
		m_bError = bError;
		
		TextView oLabel = (TextView) m_oDialog.getNativeView().findViewById(R.id.frame_textview_common_label);
		if(m_bError)
			oLabel.setText(R.string.string_filemanager_extract_file_valid_password);
		else
			oLabel.setText(R.string.string_filemanager_extract_file_password);
		
		m_oEditPassword = new UiUnit_Edit(m_oActivity, 0);
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		// The text class combined with the password variation makes the field mask what is typed.
		m_oEditPassword.getNativeView().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		
		m_oDialog.addComponent(R.id.holder_edit_password, m_oEditPassword);
		m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
	}
	
	public void setDialogText(String szTitle, String szPassword){
		if(m_oDialog != null)
			m_oDialog.setTitle(szTitle);
		
		if(m_oEditPassword != null)
			m_oEditPassword.setText(szPassword);	
	}
	
	public void show(boolean a_bShow){
		// Set on every call, so a tap outside the dialog dismisses it.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.showWithKeypad(a_bShow);
	}
	
	public boolean isShow(){
		return m_oDialog.isVisible();
	}
	
	/**
	 * Package-private and null until registerCommandListener runs; each registration replaces the
	 * previous listener.
	 */
	OnCommandListener m_oCommandListener;
	public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
		
		m_oCommandListener = a_oOnCommandListener;
	}
	
	/**
	 * Reloads each resource string from createView, plus both button captions, so they follow the
	 * current locale.
	 */
	public void onLocale()
	{
		m_oDialog.setTitle(R.string.string_filemanager_context_extract);
		TextView oLabel = (TextView) m_oDialog.getNativeView().findViewById(R.id.frame_textview_common_label);
		if(m_bError)
			oLabel.setText(R.string.string_filemanager_extract_file_valid_password);
		else
			oLabel.setText(R.string.string_filemanager_extract_file_password);
		
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
	}
}
