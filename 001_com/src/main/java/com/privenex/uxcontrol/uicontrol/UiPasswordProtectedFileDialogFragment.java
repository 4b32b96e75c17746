/*
 * Prompts for a document's password in a masked text field and passes the result to an
 * OnPasswordAskedListener. newInstance stores a retry flag in the fragment arguments, and when it
 * is set the prompt also shows the invalid-password message. OK removes the fragment at once and
 * then hands over the typed text. Cancel, the back key or an outside touch each report onCanceled.
 * onLocale reloads the texts of a dialog that is already shown.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.privenex.office.R;

/**
 * Asks for the password of a protected document; after a wrong one it is shown again with
 * retry set, which adds the invalid-password message.
 */
public class UiPasswordProtectedFileDialogFragment extends DialogFragment {

	public static final String TAG = "UiPasswordProtectedFileDialogFragment";
	private static final String KEY_RETRY = "retry";

	public interface OnPasswordAskedListener {
		void onPasswordEntered(String password);
		void onCanceled();
	}

	private OnPasswordAskedListener m_oListener;
	private EditText m_oEditPassword;

	/**
	 * The retry flag goes into the arguments, so it is still there when the framework recreates
	 * the fragment.
	 */
	public static UiPasswordProtectedFileDialogFragment newInstance(boolean retry) {
		UiPasswordProtectedFileDialogFragment fragment = new UiPasswordProtectedFileDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_RETRY, retry);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnPasswordEnterListener(OnPasswordAskedListener a_oListener) {
		m_oListener = a_oListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		m_oEditPassword = new EditText(getActivity());
		// The combined class and variation mask the characters as they are typed.
		m_oEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oEditPassword.setHint(R.string.cm_hint_password);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.cm_msg_enter_password);
		// Only a retry adds the message. The first prompt shows just the title and the field.
		if (isRetry())
			builder.setMessage(R.string.string_filemanager_extract_file_valid_password);
		builder.setView(m_oEditPassword);
		builder.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// removed at once, so that a wrong password finds no prompt and asks again
				android.app.FragmentManager oManager = getFragmentManager();
				dismiss();
				oManager.executePendingTransactions();
				if (m_oListener != null)
					m_oListener.onPasswordEntered(m_oEditPassword.getText().toString());
			}
		});
		builder.setNegativeButton(R.string.string_common_button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Button clicks dismiss the dialog without cancelling it, so onCancel does not run
				// as well and the listener hears onCanceled only once.
				if (m_oListener != null)
					m_oListener.onCanceled();
			}
		});
		return builder.create();
	}

	// back key or a touch outside
	@Override
	public void onCancel(DialogInterface dialog) {
		// The back key and outside touches cancel the dialog and arrive here rather than at the
		// cancel button handler.
		super.onCancel(dialog);
		if (m_oListener != null)
			m_oListener.onCanceled();
	}

	public void onLocale() {
		// Returns early when no dialog has been created yet. Otherwise the title, the message and
		// the hint are set again in the current language.
		AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog == null)
			return;
		dialog.setTitle(R.string.cm_msg_enter_password);
		if (isRetry())
			dialog.setMessage(getString(R.string.string_filemanager_extract_file_valid_password));
		m_oEditPassword.setHint(R.string.cm_hint_password);
	}

	private boolean isRetry() {
		// Missing arguments count as a first prompt, not a retry.
		return getArguments() != null && getArguments().getBoolean(KEY_RETRY, false);
	}
}
