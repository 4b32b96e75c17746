/*
 * Builds an account-entry dialog with an e-mail field and a password field, and hands the typed
 * values to one registered listener. createView must run first, because it creates the dialog and
 * both edit units that show, updatePositiveButton and onLocale use without null checks. The dialog
 * reports its events back through onCommand. On each text change, onCommand applies length
 * warnings, trims the address and re-checks the OK button. On OK, it passes the values on as
 * eUC_Account_Add. A single toast instance is reused for every length warning.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Acts as the command listener of its own dialog and in turn forwards the result to the listener
 * set by registerCommandListener.
 */
public class UiAccountAddDetailDialog implements OnCommandListener {
	private Activity m_oActivity;
	private int m_nServiceType;
	private UiUnit_Dialog m_oDialog;

	private UiUnit_Edit m_oEditEmail;
	private UiUnit_Edit m_oEditPassword;
	private String m_strEmail = null;

	/**
	 * Shared by every warning, so a new message replaces the one on screen instead of stacking a
	 * second toast.
	 */
	Toast m_oToast = null;
	/**
	 * The e-mail field is cut back to this length, while the password field only gets warnings at
	 * it. Warnings start at 56 characters, which is this value minus 4.
	 */
	private final int MAX_INPUT_LENGTH = 60;

	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	// Shows the soft keyboard for the e-mail field shortly after the dialog is built.
	TimerTask oVKShowTask = new TimerTask() {
		@Override
		public void run() {
			InputMethodManager Imm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m_oEditEmail != null && m_oEditEmail.getNativeView() != null)
				Imm.showSoftInput(m_oEditEmail.getNativeView(), 0);
		}
	};

	/**
	 * Leaves the address null, so the e-mail field starts without a preset value.
	 */
	public UiAccountAddDetailDialog(Activity a_oActivity, int a_nServiceType) {
		m_oActivity = a_oActivity;
		m_nServiceType = a_nServiceType;

		if (m_oToast == null)
			m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
	}

	/**
	 * The given address is only stored here and is put into the field by createView.
	 */
	public UiAccountAddDetailDialog(Activity a_oActivity, int a_nServiceType, String a_strEmail) {
		m_oActivity = a_oActivity;
		m_nServiceType = a_nServiceType;
		m_strEmail = a_strEmail;

		if (m_oToast == null)
			m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
	}

	/**
	 * matches() requires the whole string to fit the pattern, so extra text before or after a
	 * valid address makes it fail.
	 */
	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Creates the dialog and both fields, and must be called once per instance: the keyboard task
	 * is a field, and a TimerTask cannot be scheduled twice.
	 */
	public void createView() {
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);

		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_accountlist_addaccount);
		// Overrides whatever service type the constructor received.
		m_nServiceType = ServiceType.WS_LOCAL;
		m_oDialog.registerCommandListener(this);

		m_oEditEmail = new UiUnit_Edit(m_oActivity, 0);
		m_oEditEmail.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
		m_oEditEmail.setText(m_strEmail);

		m_oEditEmail.getNativeView().setImeOptions(EditorInfo.IME_ACTION_NEXT );
		// Runs the keyboard task 100 ms later on the Timer's own thread, giving the dialog time to
		// be built first.
		Timer timer = new Timer();
		timer.schedule(oVKShowTask, 100);

		m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_accountname, m_oEditEmail);

		m_oEditPassword = new UiUnit_Edit(m_oActivity, 0);
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		m_oEditPassword.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		InputFilter[] FilterArray = new InputFilter[1];
		// The password is hard-capped by this filter at the resource length, whatever onCommand
		// warns about.
		FilterArray[0] = new InputFilter.LengthFilter(m_oActivity.getResources().getInteger(R.integer.max_edit_length_acoount_password));
		m_oEditPassword.getNativeView().setFilters(FilterArray);
		m_oEditPassword.setMaxEditSize(m_oActivity.getResources().getInteger(R.integer.max_edit_length_acoount_password));
		
		m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_password, m_oEditPassword);
		// Sets the initial OK state, so a prefilled address alone still leaves OK disabled until a
		// valid password exists.
		updatePositiveButton();
	}

	/**
	 * Selects any prefilled address so that typing replaces it rather than appending.
	 */
	public void show(boolean a_bShow) {
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.showWithKeypad(a_bShow);

		if(m_oEditEmail != null) {
			if (m_oEditEmail.getText() != null && m_oEditEmail.getText().length() != 0)
				m_oEditEmail.getNativeView().setSelection(0, m_oEditEmail.getText().length());
		}
	}

	/**
	 * a_strAddress must not be null, since its length is read for the selection.
	 */
	public void setAddress(String a_strAddress) {
		if (m_oEditEmail != null) {
			m_oEditEmail.setText(a_strAddress);
			m_oEditEmail.getNativeView().setSelection(0, a_strAddress.length());
		}
	}

	public void setPassword(String a_strPassword) {
		if (m_oEditPassword != null) {
			m_oEditPassword.setText(a_strPassword);
		}
	}

	/**
	 * Re-applies hints to empty fields and enables OK only when both fields are non-empty, the
	 * password has no space and the address matches the pattern; for example "me@mail" keeps OK
	 * disabled.
	 */
	public void updatePositiveButton() {
		if (m_oEditEmail.getText().length() < 1) {
			m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
		}

		if (m_oEditPassword.getText().length() < 1) {
			m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		}

		if (m_oEditEmail.getText().length() < 1 || m_oEditPassword.getText().length() < 1 || m_oEditPassword.getText().toString().contains(" ")
				|| !checkEmail(m_oEditEmail.getText().toString()))

			m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, false);
		else {
			m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, true);
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch (a_eCommand) {
		case eUC_EditTextChange: {
			// Only the focused field is checked, so text set from code into an unfocused field
			// raises no warning.
			if (m_oEditEmail.getNativeView().isFocused() && m_oEditEmail.getLength() != 0) {
				Editable edit = m_oEditEmail.getNativeView().getText();
				String strEmail = edit.toString();
				
				int nPosition = (Integer) a_aoArgs[1];
				// Takes the change start from the second argument and the net inserted length as
				// the fourth minus the third.
				int nLength = (Integer) a_aoArgs[3] - (Integer) a_aoArgs[2];
				int nValue = strEmail.length();
				// Ranges: over 60 trims and warns, below 56 hides any toast, 56 to 59 shows the
				// characters left, and exactly 60 shows the maximum message.
				if (nValue > MAX_INPUT_LENGTH) {
					int nNowLastLength = edit.length();
					// Removes only the overflow at the end of the inserted text. With 58
					// characters and 5 pasted at position 10, the length is 63 and the net length
					// is 5, so delete(12, 15) drops 3 characters and leaves 60.
					edit.delete(nLength - (nNowLastLength - MAX_INPUT_LENGTH) + nPosition, nPosition + nLength);

					String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length, MAX_INPUT_LENGTH);
					m_oToast.setText(strToastMsg);
					// Cancelling first lets the updated text appear at once.
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();

				} else if (nValue < (MAX_INPUT_LENGTH - 4)) {
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();

				} else if (nValue >= (MAX_INPUT_LENGTH - 4) && nValue < MAX_INPUT_LENGTH) { 
					// For example, 57 characters gives the string "3" as the number remaining.
					String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - nValue));
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();

				} else if (nValue == MAX_INPUT_LENGTH) { 
					String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length, MAX_INPUT_LENGTH);
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();
				}
			}

			// Password text is never trimmed here; this block only shows warnings.
			if (m_oEditPassword.getNativeView().isFocused() && m_oEditPassword.getLength() != 0) {
				Editable edit = m_oEditPassword.getNativeView().getText();
				String strPassword = edit.toString();

				int nValue = strPassword.length();
				if (nValue > MAX_INPUT_LENGTH) {

					String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length, MAX_INPUT_LENGTH);
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();

				} else if (nValue < (MAX_INPUT_LENGTH - 4)) {
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();

				} else if (nValue >= (MAX_INPUT_LENGTH - 4) && nValue < MAX_INPUT_LENGTH) { 
					String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - nValue));
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();
					
				} else if (nValue == MAX_INPUT_LENGTH) { 
					String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length, MAX_INPUT_LENGTH);
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown() == true)
						m_oToast.cancel();
					m_oToast.show();
				}
			}
			
			// A trailing space typed into the address is removed right away.
			Editable oEmail = m_oEditEmail.getNativeView().getText();
			// The OK state is re-checked only when no space was removed in this pass.
			if (0 < oEmail.length() && ' ' == oEmail.charAt(oEmail.length() - 1)) {
				oEmail.delete(oEmail.length() - 1, oEmail.length());
			} else {
				updatePositiveButton();
			}
		}	break;

		// Hides the dialog, then sends the fixed service name, the address and the password as the
		// command arguments.
		case eUC_DialogPositiveDismiss: {
			m_oDialog.show(false);
			final String strServiceName = "google_account";
			if (m_oCommandListener != null) {
				m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_Account_Add, strServiceName, m_oEditEmail.getNativeView().getText().toString(),
						m_oEditPassword.getNativeView().getText().toString());
			}
		}	break;
		
		case eUC_DialogNegativeDismiss: {
			m_oDialog.show(false);
		}	break;

		default:
			break;
		}
	}

	/**
	 * Holds a single listener that each registration replaces; while it is null, OK results are
	 * dropped.
	 */
	OnCommandListener m_oCommandListener;

	public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}

	/**
	 * Reloads the hints, button labels and heading text from resources, for example after a
	 * language change, and resets the service type as createView does.
	 */
	public void onLocale() {
		m_nServiceType = ServiceType.WS_LOCAL;

		m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		m_oDialog.setButton(Dialog.BUTTON_POSITIVE, R.string.string_common_button_ok);
		m_oDialog.setButton(Dialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
		
		TextView oTextView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.addaccount_enter_emailpassword);
		if(oTextView != null) {
			oTextView.setText(R.string.string_accountlist_email_password);
		}
	}

}
