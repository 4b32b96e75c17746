/*
 * Shows modal error and confirmation dialogs through UiMessageDialog, and keeps static state about
 * the latest one so its text can be rebuilt after a locale change. Each Error or Confirm overload
 * records a dialog kind, resource ids, any extra string and the button style. It then builds the
 * dialog, calls createView, optionally wires dismiss commands and a listener, and calls show.
 * onLocale later reads that shared state to reload the title and message from the new resources.
 * Only the last dialog is tracked, so a newer call replaces the record of an older one still on
 * screen.
 */
package com.privenex.common;

import android.app.Activity;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

/**
 * CoNotification is group class of common notification.
 * 
 * 
 */

public class CoNotification {

	/**
	 * Most recently created dialog; every Error or Confirm call replaces it, and onLocale acts
	 * only on this one.
	 */
	private static UiMessageDialog m_oMsgDialog;

	/**
	 * Dialog kinds stored in m_nDialogType; onLocale uses them to choose how the message text is
	 * rebuilt. ONLY_TITLE is handled there, but no method here sets it.
	 */
	public static final int TYPE_NONE = 0;
	public static final int ONLY_TITLE = 1;
	public static final int ONLY_MESSAGE = 2;
	public static final int TITLE_MESSAGE = 3;
	public static final int TITLE_MESSAGE_FORMATSTRING = 4;
	public static final int TITLE_MESSAGE_ADDSTRING = 5;
	public static final int CUSTOM_MESSAGE = 6;
	
	/**
	 * Inputs of the latest dialog, kept so that onLocale can resolve them again against the new
	 * locale's resources.
	 */
	private static int m_nDialogType;
	private static int m_nTitleId;
	private static int m_nMessageId;
	private static int m_nSubTitleMessageId;
	private static EUnitStyle m_nButtonType;
	
	/**
	 * Extra text for the format and add-string kinds, reused by onLocale so the caller's value
	 * survives a locale change.
	 */
	private static String m_strFormatString;
	
	private static String m_strMessage;
	
    /**
     * One-button error dialog; a zero id for the title or message falls back to the common error
     * title or error message resource.
     */
    public static void Error(Activity a_oActivity, int a_nTitleId, int a_nMsgId) {
		m_nDialogType = TITLE_MESSAGE;
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_errmsg_title_error;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), EUnitStyle.eUS_Dialog1Button);
		// The view is created before show; the overloads that wire commands do so between these
		// two calls.
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
    /**
     * Recorded as ONLY_MESSAGE but still shown with the default error title, which onLocale
     * reloads along with the message.
     */
    public static void Error(Activity a_oActivity, int a_nMsgId) {
		m_nDialogType = ONLY_MESSAGE;
		m_nTitleId = R.string.string_errmsg_title_error;
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}		
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

    /**
     * Builds the body as subtitle, colon, content: subtitle "Network" and content "Timeout" give
     * "Network : Timeout". These ids have no zero fallback, so each must name an existing string
     * resource.
     */
    public static void Error(Activity a_oActivity, int a_Title, int a_subTitle, int a_Content) {
		m_nDialogType = CUSTOM_MESSAGE;
		m_nMessageId = a_Content;
		m_nTitleId = a_Title;
		m_nSubTitleMessageId = a_subTitle;
		m_strMessage = a_oActivity.getString(a_subTitle) + " : " + a_oActivity.getString(a_Content);
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), m_strMessage, m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
    /**
     * Uses both the default title and the default message; onLocale refreshes TYPE_NONE the same
     * way as TITLE_MESSAGE.
     */
    public static void Error(Activity a_oActivity) {
		m_nDialogType = TYPE_NONE;
		m_nTitleId = R.string.string_errmsg_title_error;
		m_nMessageId = R.string.string_common_msg_dialog_message_error;
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Like the two-id Error, but it sets a_eCommand as the single button's dismiss command and
	 * registers a_oCommandListener on the dialog.
	 */
	public static void Error(Activity a_oActivity, OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, EUnitCommand a_eCommand) {
		m_nDialogType = TITLE_MESSAGE;
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_errmsg_title_error;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();		
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}
	
	/**
	 * The message resource is a format template filled with one string: template "File %s missing"
	 * with "a.txt" gives "File a.txt missing". A String argument selects this overload over the
	 * CharSequence one, because String is the more specific type.
	 */
	public static void Error(Activity a_oActivity, int a_nTitleId, int a_nMsgId, String a_strFormat) {
		m_nDialogType = TITLE_MESSAGE_FORMATSTRING;
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_errmsg_title_error;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}
		m_strFormatString = a_strFormat;
		
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		String strMsg = String.format(a_oActivity.getString(m_nMessageId), m_strFormatString);
		
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), strMsg, m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Appends the extra text directly after the message with no separator: "Save failed" plus "
	 * (code 7)" gives "Save failed (code 7)". toString is called on the argument, so a null value
	 * throws here.
	 */
	public static void Error(Activity a_oActivity, int a_nTitleId, int a_nMsgId, CharSequence a_strAddString) {
		m_nDialogType = TITLE_MESSAGE_ADDSTRING;
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_errmsg_title_error;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}
		m_strFormatString = a_strAddString.toString();
		
		m_nButtonType = EUnitStyle.eUS_Dialog1Button;
		String strMsg = a_oActivity.getString(m_nMessageId) + m_strFormatString;
		
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), strMsg, m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Two-button confirmation with the default title and message; a_eCommand is bound only to the
	 * positive button.
	 */
	public static void Confirm(Activity a_oActivity, OnCommandListener a_oCommandListener, EUnitCommand a_eCommand) {
		m_nDialogType = TYPE_NONE;		
		m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		m_nButtonType = EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Always uses the default confirm title; a zero message id falls back to the default confirm
	 * message.
	 */
	public static void Confirm(Activity a_oActivity, OnCommandListener a_oCommandListener, int a_nMsgId, EUnitCommand a_eCommand) {
		m_nDialogType = ONLY_MESSAGE;		
		m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}
		m_nButtonType = EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}
	
	public static void Confirm(Activity a_oActivity, OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, EUnitCommand a_eCommand) {
		m_nDialogType = TITLE_MESSAGE;		
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}		
		m_nButtonType = EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Binds separate commands to the positive and negative buttons, so each button dismisses with
	 * its own command.
	 */
	public static void Confirm(Activity a_oActivity, OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, EUnitCommand a_eCommand1, EUnitCommand a_eCommand2) {
		m_nDialogType = TITLE_MESSAGE;		
		if(a_nTitleId == 0)
		{
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		}
		else
		{
			m_nTitleId = a_nTitleId;
		}
		if(a_nMsgId == 0)
		{
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		}
		else
		{
			m_nMessageId = a_nMsgId;
		}		
		m_nButtonType = EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType);
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand1, 0);
		m_oMsgDialog.setNagativeDismissCommand(a_eCommand2, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}

	/**
	 * Combines a format template with two commands; zero ids fall back to the confirm defaults.
	 */
	public static void Confirm(Activity a_oActivity, OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId,
			String a_strFormatString, EUnitCommand a_eCommand1, EUnitCommand a_eCommand2) {
		m_nDialogType = TITLE_MESSAGE_FORMATSTRING;
		if (a_nTitleId != 0) {
			m_nTitleId = a_nTitleId;
		} else {
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		}
		if (a_nMsgId != 0) {
			m_nMessageId = a_nMsgId;
		} else {
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		}
		m_strFormatString = a_strFormatString;
		
		m_nButtonType = EUnitStyle.eUS_Dialog2Button;
		String strMsg = String.format(a_oActivity.getString(m_nMessageId), m_strFormatString);
		
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getText(m_nTitleId), strMsg, m_nButtonType);
		m_oMsgDialog.createView();
		
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand1, 0);
		// With eUC_None, no negative dismiss command is set.
		if( a_eCommand2 != EUnitCommand.eUC_None )
			m_oMsgDialog.setNagativeDismissCommand(a_eCommand2, 0);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Call after a locale change. It rereads the current dialog's strings from the activity's
	 * resources, and does nothing if no dialog exists or the last one is not visible.
	 */
	public static void onLocale(Activity a_oActivity)
	{
		if (m_oMsgDialog != null && m_oMsgDialog.isVisiable())
		{
			switch (m_nDialogType)
			{			
			case TITLE_MESSAGE:
			case ONLY_MESSAGE:
			case ONLY_TITLE:
			case TYPE_NONE:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				m_oMsgDialog.setTextMessage(a_oActivity.getText(m_nMessageId));
				break;
			case TITLE_MESSAGE_FORMATSTRING:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				String strMsg;
				// A null format string leaves the template unformatted instead of formatting it
				// with null.
				if(m_strFormatString != null)
				{
					strMsg = String.format(a_oActivity.getString(m_nMessageId), m_strFormatString);
				}
				else
				{
					strMsg = a_oActivity.getString(m_nMessageId);
				}
				m_oMsgDialog.setTextMessage(strMsg);
				break;
			case TITLE_MESSAGE_ADDSTRING:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				String strAddMsg;
				if(m_strFormatString != null)
				{
					strAddMsg = a_oActivity.getString(m_nMessageId) + m_strFormatString;
				}
				else
				{
					strAddMsg = a_oActivity.getString(m_nMessageId);
				}
				m_oMsgDialog.setTextMessage(strAddMsg);
				break;
			case CUSTOM_MESSAGE:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				// Rebuilt from the stored ids rather than reused, so both halves of the text
				// switch language.
				m_strMessage = a_oActivity.getString(m_nSubTitleMessageId) + " : "+ a_oActivity.getString(m_nMessageId);
				m_oMsgDialog.setTextMessage(m_strMessage);
				break;
			}
			// Passes the stored button style along with the refresh.
			m_oMsgDialog.onLocale(m_nButtonType);
		}
	}
		
}
