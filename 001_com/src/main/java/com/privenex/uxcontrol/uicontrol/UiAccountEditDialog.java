package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

import java.util.regex.Pattern;

/**
 * Runs a two-button dialog for editing one account's e-mail address and password, keeps the OK
 * button in step with what is typed, and hands the edited values to one registered listener.
 */
public class UiAccountEditDialog implements OnCommandListener
{
    /**
     * Receives eUC_Account_Edit with the selected index, e-mail and password after OK; while null,
     * the edited values go nowhere.
     */
    OnCommandListener m_oCommandListener;

    // E-mail address pattern: local part, '@', domain with one or more dot-separated labels
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

    private Activity m_oActivity;
    private Toast m_oToast;
    private UiUnit_Dialog m_oDialog;
    private UiUnit_Edit m_oEditEmail;
    private UiUnit_Edit m_oEditPassword;

    /**
     * Never read here except to be sent back unchanged with the edit result, so the caller can
     * tell which entry was edited.
     */
    private int m_nSelectedIndex;
    private String m_strID = null;
    private String m_strPW = null;

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Only stores the values; createView must run before show, initialize, updatePositiveButton or
     * onLocale, which all use m_oDialog or the edit units.
     */
    public UiAccountEditDialog(Activity a_oActivity, int a_nSelectedIndex, String a_strID, String a_strPW) {
        m_oActivity = a_oActivity;
        m_strID = a_strID;
        m_strPW = a_strPW;
        m_nSelectedIndex = a_nSelectedIndex;
    }

    public void createView() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        // Builds the dialog from the add-account layout, which holds the two edit holders used
        // below.
        m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_accountlist_addaccount);

        m_oDialog.setTitle(R.string.string_filemanager_accountedit);
        // Registering this object routes button and text-change commands to onCommand.
        m_oDialog.registerCommandListener(this);

        m_oEditEmail = new UiUnit_Edit(m_oActivity, 0);
        m_oEditEmail.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
        m_oEditEmail.setText(m_strID);
        // Selects the whole prefilled address so that typing replaces it rather than appending to
        // it.
        m_oEditEmail.getNativeView().setSelection(0, m_oEditEmail.getText().length());
        m_oEditEmail.getNativeView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_accountname, m_oEditEmail);

        m_oEditPassword = new UiUnit_Edit(m_oActivity, 0);
        m_oEditPassword.setText(m_strPW);
        m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
        m_oEditPassword.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_password, m_oEditPassword);

        // Sets the OK button state to match the prefilled values before the dialog is first shown.
        updatePositiveButton();
    }

    /**
     * Reuses the built dialog for another account; the edit units are created and added only if
     * they are missing, and the button state is then recomputed for the new values.
     */
    public void initialize(int a_nSelectedIndex, String a_strID, String a_strPW) {
        m_strID = a_strID;
        m_strPW = a_strPW;
        m_nSelectedIndex = a_nSelectedIndex;

        if (m_oEditEmail == null) {
            m_oEditEmail = new UiUnit_Edit(m_oActivity, 0);
            m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_accountname, m_oEditEmail);
        }
        m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
        m_oEditEmail.setText(m_strID);
        m_oEditEmail.getNativeView().setSelection(0, m_oEditEmail.getText().length());

        if (m_oEditPassword == null) {
            m_oEditPassword = new UiUnit_Edit(m_oActivity, 0);
            m_oDialog.addComponent(R.id.holder_edit_accountlist_addaccount_password, m_oEditPassword);
        }
        m_oEditPassword.setText(m_strPW);
        m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
        m_oEditPassword.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        updatePositiveButton();
    }

    public void show(boolean a_bShow) {
        // Focus and selection are applied only when showing, so the keypad opens on the e-mail
        // field with its text selected.
        if (a_bShow && m_oEditEmail != null && m_oEditEmail.getNativeView() != null) {
            m_oEditEmail.getNativeView().requestFocus();
            m_oEditEmail.getNativeView().setSelection(0, m_oEditEmail.getText().length());
        }

        // Lets a tap outside the dialog cancel it.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
        m_oDialog.showWithKeypad(a_bShow);
    }

    public void updatePositiveButton() {
        if (m_oEditEmail.getText().length() < 1) {
            m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
        }
        if (m_oEditPassword.getText().length() < 1) {
            m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
        }

        if (m_oEditEmail.getText().length() >= 1 && m_oEditPassword.getText().length() >= 1 &&
                !m_oEditPassword.getText().toString().contains(" ") &&
                // Email 정규표현식 사용
                checkEmail(m_oEditEmail.getText().toString())) {
            m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, true);
            setErrormessage(0);
        } else {
            m_oDialog.setButtonEnabled(Dialog.BUTTON_POSITIVE, false);
            setErrormessage(R.string.string_accountlist_account_email_error_invalidaddress);
        }
    }

    /**
     * An ID of 0 means no error, so nothing is shown. One toast is created lazily and reused; if
     * it is already on screen it is cancelled before show, so a new error restarts its display.
     */
    private void setErrormessage(int a_nErrorID) {
        if (a_nErrorID != 0) {
            if (m_oToast == null) {
                m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
            }
            String strErrorMeeesage = m_oActivity.getResources().getString(a_nErrorID);
            m_oToast.setText(strErrorMeeesage);

            if (m_oToast.getView().isShown()) {
                m_oToast.cancel();
            }
            m_oToast.show();
        }
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch (a_eCommand) {
            case eUC_DialogPositiveDismiss:
                // Hides the dialog before notifying the listener, reading the current text
                // straight from the native views.
                m_oDialog.show(false);
                if (m_oCommandListener != null) {
                    m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_Account_Edit, m_nSelectedIndex, m_oEditEmail.getNativeView().getText().toString(), m_oEditPassword.getNativeView().getText().toString());
                }
                break;
            case eUC_DialogNegativeDismiss:
                m_oDialog.show(false);
                break;
            case eUC_EditTextChange:
                Editable oEmail = m_oEditEmail.getNativeView().getText();
                if (oEmail.length() > 0 && oEmail.charAt(oEmail.length() - 1) == ' ') {
                    oEmail.delete(oEmail.length() - 1, oEmail.length());
                } else {
                    updatePositiveButton();
                }
                break;
            default:
                break;
        }
    }

    public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
        m_oCommandListener = a_oOnCommandListener;
    }

    /**
     * Reapplies every localized string after a language change, including the dialog's button
     * labels. The instruction text is looked up in the native dialog and is updated only if the
     * layout contains it.
     */
    public void onLocale() {
        m_oDialog.setTitle(R.string.string_filemanager_accountedit);

        m_oEditEmail.setHint(R.string.string_filemanager_accountadd_email);
        m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);

        m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
        m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);

        TextView oTextView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.addaccount_enter_emailpassword);
        if(oTextView != null) {
            oTextView.setText(R.string.string_accountlist_email_password);
        }
    }
}
