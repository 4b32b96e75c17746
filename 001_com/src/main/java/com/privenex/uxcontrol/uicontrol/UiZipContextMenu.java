/*
 * Builds a three-button dialog for a zip file that asks whether to extract or preview it, and
 * forwards the user's choice to a registered listener. createView must run before show, since show
 * uses the dialog it builds. The dialog reports button commands back to this object. The positive
 * button becomes an extract command carrying the item index, and the neutral button becomes a zip
 * preview command carrying the path and index. Other commands just hide the dialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

/**
 * Acts as the dialog's own command listener so it can translate button presses before passing them
 * on.
 */
public class UiZipContextMenu implements OnCommandListener {

	private Activity m_oActivity;
	private UiUnit_Dialog m_oDialog;
	private OnCommandListener m_oCommandListener;
	
	private String m_strAbsolutePath;
	/**
	 * Position of the item in the caller's list, passed back unchanged with each forwarded
	 * command.
	 */
	private int m_nItemIndex;
	
	public UiZipContextMenu(Activity a_oActivity, String a_strAbsolutePath, int a_nIndex) {
		m_oActivity = a_oActivity;
		m_oCommandListener = null;
		
		m_strAbsolutePath = a_strAbsolutePath;
		m_nItemIndex = a_nIndex;
	}
	
	public void createView() {
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		
		m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog3Button, R.layout.frame_dialog_message);
		m_oDialog.setTitle(R.string.fm_property_type_zip);
		m_oDialog.registerCommandListener(this);
		
		String strFileName = FmFileUtil.getFileName(m_strAbsolutePath);
		String strContentString = m_oActivity.getResources().getString(R.string.string_filemanager_zip_file_extract_message, strFileName);
		
		// The message text view is created in code and added to this container, with its width
		// taken from a dimension resource and its height wrapping the text.
		LinearLayout oContent = (LinearLayout)m_oDialog.getNativeView().findViewById(R.id.dialog_common_label_message);
		
		TextView oTextView = new TextView(m_oActivity);
		
		oTextView.setText(strContentString);
				
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(
				(int)(m_oActivity.getResources().getDimension(R.dimen.dialog_message_content_width)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
					
		oContent.addView(oTextView, oLayoutParams);
		
	
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_context_extract);
		m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_filemanager_extract_preview);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
	}
	
	public void show(boolean a_bShow) {
		m_oDialog.show(a_bShow);
		// Set through the native dialog after showing it, so that a tap outside the dialog cancels
		// it.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch(a_eCommand)
		{
		case eUC_DialogPositiveDismiss:
			m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_ContextExtract, m_nItemIndex);
			break;
		case eUC_DialogNeutralDismiss:
			m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_Preview_Zip, m_strAbsolutePath, m_nItemIndex);
			break;
			
		default:
			// Any other command, such as the negative button, only hides the dialog without
			// notifying the listener.
			m_oDialog.show(false);
			break;
		}
	}
	
	public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}
	
	public void onLocale() {
		// Locale changes can arrive before createView has built the dialog. Only the title is
		// refreshed, not the message or the button labels.
		if(m_oDialog == null)
			return;
		
		m_oDialog.setTitle(R.string.fm_property_type_zip);
	}
}
