/*
 * Builds and runs a filename dialog with a title, a message line and an editable filename capped
 * at 60 characters, shown with three buttons or two. createView or createViewForContextDownload
 * must run first, since show, updatePositiveButton and onCommand use the dialog and edit box they
 * create. The dialog reports to onCommand, which shows length warnings in one shared toast while
 * the name is edited. On a button dismissal it hides the dialog and passes a command to the
 * listener from registerCommandListener, using a command stored by the matching setter in place of
 * the raw dismiss command.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

public class UiFileOverridingDialog implements UiUnitView.OnCommandListener
{
	/**
	 * Stays null until one of the create methods runs.
	 */
	private UiUnit_Dialog m_oDialog;
	private Activity m_oActivity;
	private	CharSequence m_szTitle;
	private	CharSequence m_szMessage;
	private	CharSequence m_szFilename;
	private TextView m_oTextMessage;
	private UiUnit_Edit m_oEdit;
	static final int SingleLine = 1;
	/**
	 * One toast reused for every length warning, so a new message replaces the old one instead of
	 * queuing behind it.
	 */
	private Toast m_oToast;
	
	/**
	 * Only one listener is kept; while it is null, button dismissals just hide the dialog.
	 */
	UiUnitView.OnCommandListener m_oCommandListener;
	/**
	 * Commands forwarded in place of the raw dismiss commands; null means the raw command is
	 * passed on, except on the negative button, which then forwards nothing.
	 */
	private UiEnum.EUnitCommand m_ePositiveCommand;
	private UiEnum.EUnitCommand m_eNagativeCommand;
	private UiEnum.EUnitCommand m_eNeutralCommand;
	
	public UiFileOverridingDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage, CharSequence a_szFilename)
	{
		this.m_oActivity = a_oActivity;
		this.m_szTitle = a_szTitle;
		this.m_szMessage = a_szMessage;
		this.m_szFilename = a_szFilename;
		// Created once with no text; onCommand only changes its text and re-shows it.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}
	
	public void createView()
	{
		final UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog3Button, R.layout.frame_dialog_file_overriding);
		m_oDialog.setTitle(m_szTitle);
		// Registering this object routes the dialog's commands through onCommand below.
		m_oDialog.registerCommandListener(this);

		m_oDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_filemanager_web_download_overriding_positive);
		m_oDialog.setButton(AlertDialog.BUTTON_NEUTRAL, R.string.string_filemanager_web_download_overriding_neutral);
		m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_filemanager_web_download_overriding_negative);
		
		// Each layout pass sets gravity back to LEFT, so the vertical centring set below holds
		// only until the view is first laid out.
		m_oTextMessage = new TextView(m_oActivity) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				setGravity(Gravity.LEFT);
			}
		};
		m_oTextMessage.setText(m_szMessage);
		m_oTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oActivity.getResources().getDimension(R.dimen.dialog_common_message_textsize));
		m_oTextMessage.setMinWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_label_text_layout_width));
		m_oTextMessage.setMaxWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_filesave_layout_width));
		m_oTextMessage.setMinHeight(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_message_text_layout_height) * m_oTextMessage.getLineCount());
		m_oTextMessage.setGravity(Gravity.CENTER_VERTICAL);

		// The layout given to createDialog must hold a LinearLayout with this id, or the cast or
		// addView below fails.
		final LinearLayout oTextMessageViewLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.dialog_overriding_text_message);
		final LayoutParams oLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		oTextMessageViewLayout.addView(m_oTextMessage, oLayoutParams);		

		m_oEdit =  new UiUnit_Edit(m_oActivity, 0);		
		//limit max length
		m_oEdit.getNativeView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
		m_oEdit.setMaxEditSize(60);
		m_oEdit.setHint(m_oActivity.getString(R.string.string_filemanager_web_download_overriding_empty_filename));

		// A name over 60 characters is cut to fit the limit, keeping a short extension when there
		// is one.
		if (m_szFilename.length() > 60) {
			String strExtName = null;
			String strFileName = new String(m_szFilename.toString());
			int nIndex = strFileName.lastIndexOf('.');
			int nLength = strFileName.length();
			// 파일 확장자가 있다고 무조건 5자 이하는 아니지만 일단 5자이하로 처리 (예,  ".html")
			if (nIndex > 0 && nIndex > nLength-6 && nIndex != nLength-1)
				strExtName = strFileName.substring(nIndex+1);

			int extNameLength = 0;
			if(strExtName != null)
				extNameLength = strExtName.length();
			
			// With an extension the base is cut so base, dot and extension total exactly 60: a
			// 70-character name ending ".html" has its dot at 65, above 64, so the extension is
			// "html" and 55 characters plus ".html" remain. With no extension the name is cut to
			// 59 characters.
			m_szFilename = m_szFilename.subSequence(0, 60-(extNameLength+1));

			if(strExtName != null) {
				StringBuffer strFileNameWithExt = new StringBuffer(m_szFilename.toString()); 
				strFileNameWithExt.append("." + strExtName);
				m_szFilename = strFileNameWithExt.toString();
			}
		}
		m_oEdit.setText(m_szFilename);
		m_oEdit.setSelectionAtEnd();
		// Handles edits as they happen; see CustumedTextWatcher.
		m_oEdit.getNativeView().addTextChangedListener(new CustumedTextWatcher(m_oEdit, 60));
		m_oEdit.setMaxEditSize(60);
		m_oDialog.addComponent(R.id.holder_edit_overriding_filename, m_oEdit);		
	}

	/**
	 * Same as createView but with only positive and negative buttons. It skips truncation when the
	 * filename is null, and when a long name has no extension it keeps the name uncut.
	 */
	public void createViewForContextDownload()
	{
		final UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_file_overriding);
		m_oDialog.setTitle(m_szTitle);
		m_oDialog.registerCommandListener(this);

		m_oDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.string_filemanager_web_download_overriding_positive);
		m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_filemanager_web_download_overriding_negative);
		
		m_oTextMessage = new TextView(m_oActivity) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				setGravity(Gravity.LEFT);
			}
		};
		m_oTextMessage.setText(m_szMessage);
		m_oTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oActivity.getResources().getDimension(R.dimen.dialog_common_message_textsize));
		m_oTextMessage.setMinWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_label_text_layout_width));
		m_oTextMessage.setMaxWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_filesave_layout_width));
		m_oTextMessage.setMinHeight(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_message_text_layout_height) * m_oTextMessage.getLineCount());
		m_oTextMessage.setGravity(Gravity.CENTER_VERTICAL);

		final LinearLayout oTextMessageViewLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.dialog_overriding_text_message);
		final LayoutParams oLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		oTextMessageViewLayout.addView(m_oTextMessage, oLayoutParams);		

		m_oEdit =  new UiUnit_Edit(m_oActivity, 0);		
		m_oEdit.getNativeView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
		m_oEdit.setMaxEditSize(60);
		m_oEdit.setHint(m_oActivity.getString(R.string.string_filemanager_web_download_overriding_empty_filename));

		if (m_szFilename != null && m_szFilename.length() > 60) {
			String strExtName = null;
			String strFileName = new String(m_szFilename.toString());
			int nIndex = strFileName.lastIndexOf('.');
			int nLength = strFileName.length();
			// 파일 확장자가 있다고 무조건 5자 이하는 아니지만 일단 5자이하로 처리 (예,  ".html")
			if (nIndex > 0 && nIndex > nLength-6 && nIndex != nLength-1)
				strExtName = strFileName.substring(nIndex+1);
			if(strExtName != null)
				m_szFilename = m_szFilename.subSequence(0, 60-(strExtName.length()+1));

			if(strExtName != null) {
				StringBuffer strFileNameWithExt = new StringBuffer(m_szFilename.toString()); 
				strFileNameWithExt.append("." + strExtName);
				m_szFilename = strFileNameWithExt.toString();
			}
		}
		m_oEdit.setText(m_szFilename);
		m_oEdit.setSelectionAtEnd();
		m_oEdit.getNativeView().addTextChangedListener(new CustumedTextWatcher(m_oEdit, 60));
		m_oDialog.addComponent(R.id.holder_edit_overriding_filename, m_oEdit);		
	}

	/**
	 * Disables the positive button while the filename is empty, so a blank name cannot be
	 * confirmed.
	 */
	public void updatePositiveButton()
	{
		if(m_oEdit.getText().length() < 1)
			m_oDialog.setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);
		else			
			m_oDialog.setButtonEnabled(AlertDialog.BUTTON_POSITIVE, true);		
	}
	
	/**
	 * Needs a create method to have run first, since m_oDialog is null until then.
	 */
	public void show(boolean a_bShow)
	{
		m_oDialog.show(a_bShow);
	}
	
	/**
	 * Only the command is stored.
	 */
	public void setPositiveDismissCommand( EUnitCommand a_eCommand, int i) {
		m_ePositiveCommand = a_eCommand;
	}

	public void setNeutralDismissCommand(EUnitCommand a_eNeutralCommand, int i) {
		m_eNeutralCommand = a_eNeutralCommand;
		
	}

	public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand,int i) {
		m_eNagativeCommand = a_eNagativeCommand;
	}

	/**
	 * Does nothing before a create method has built the message view.
	 */
	public void setTextMessage(final CharSequence a_szMessage) {
		if(m_oTextMessage != null)
			m_oTextMessage.setText(a_szMessage);
	}	
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		// Text changes are checked against 60; each dismissal hides the dialog before notifying
		// the listener.
		switch(a_eCommand)
		{
		case eUC_EditTextChange:
			Editable edit = m_oEdit.getNativeView().getText();
			// Text over 60 is trimmed back to 60, under 50 any warning is cancelled, 50 to 59
			// shows the remaining count, and exactly 60 shows the limit message.
			if(edit.length() > 60)
			{
				edit.delete(60, edit.length());
				String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
				m_oToast.setText(strToastMsg);
				// Cancelling a toast still on screen before show makes the new text appear at
				// once.
				if( m_oToast.getView().isShown())
					m_oToast.cancel();
	            m_oToast.show();
			}
			else if(edit.length() < 50)
			{
				if( m_oToast.getView().isShown())
					m_oToast.cancel();     
			}
			else if(edit.length() >= 50 && edit.length() < 60)
			{
				// The remaining count fills the format string, so 52 characters gives "8".
				String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(60 - edit.length()));
				m_oToast.setText(strToastMsg);
				if( m_oToast.getView().isShown())
					m_oToast.cancel();  
				m_oToast.show();
			}
			else if(edit.length() == 60)
			{
				String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
				m_oToast.setText(strToastMsg);
				if( m_oToast.getView().isShown())
					m_oToast.cancel();     
				m_oToast.show();
			}
			
			// Runs after every change, including the trim above, so the positive button follows
			// the final length.
			updatePositiveButton();
			break;
		case eUC_DialogPositiveDismiss:
			m_oDialog.show(false);
			if (m_oCommandListener != null) {
				if( m_ePositiveCommand != null ) {		
					// The edited filename is passed as the only argument, and the stored command
					// is used once.
					m_oCommandListener.onCommand(a_oView, m_ePositiveCommand, m_oEdit.getText().toString());
					m_ePositiveCommand = null;
				} else	{
					// Without a stored command the original command and arguments are passed
					// through unchanged.
					m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
				}
				if( m_eNagativeCommand != null )
					m_eNagativeCommand = null;
				if( m_eNeutralCommand != null )
					m_eNeutralCommand = null;
			}
			break;
		case eUC_DialogNeutralDismiss:
			m_oDialog.show(false);
			if (m_oCommandListener != null) {
				if( m_eNeutralCommand != null )  {		
					// m_eNeutralCommand itself is left set, so a later neutral dismissal forwards
					// it again.
					m_oCommandListener.onCommand(a_oView, m_eNeutralCommand, 0);
				} else	{
					m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
				}
				if( m_ePositiveCommand != null )
					m_ePositiveCommand = null;
				if( m_eNagativeCommand != null )
					m_eNagativeCommand = null;
			}
			break;
		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			// With no listener or no stored negative command, nothing is forwarded and no stored
			// command is cleared.
			if( (m_oCommandListener != null) && (m_eNagativeCommand != null))	{		
				m_oCommandListener.onCommand(a_oView, m_eNagativeCommand, 0);
				m_eNagativeCommand = null;
				if( m_ePositiveCommand != null )
					m_ePositiveCommand = null;
				if( m_eNeutralCommand != null )
					m_eNeutralCommand = null;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces any previously registered listener.
	 */
	public void registerCommandListener(OnCommandListener a_oOnCommandListener)
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
    /**
     * A second guard on the filename length, besides the InputFilter and the trim in onCommand.
     */
    class CustumedTextWatcher implements TextWatcher
    {
		private UiUnit_Edit oEdit;
		private int m_nMax;
		public CustumedTextWatcher(UiUnit_Edit a_oEdit, int a_nMax) {
			this.oEdit = a_oEdit;
			this.m_nMax = a_nMax;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			// Removes one character from the end, not from where the text was inserted. Changing
			// the Editable calls this method again, so 62 characters are trimmed twice down to 60.
			if (s.length() > m_nMax) {
				s.delete(s.length() - 1, s.length());
			}			
			// Keeps the positive button in step with every edit, including edits that empty the
			// field.
			updatePositiveButton();
		}	
    };
}
