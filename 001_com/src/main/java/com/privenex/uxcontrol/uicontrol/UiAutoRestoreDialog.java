/*
 * A non-cancelable dialog that offers to recover automatically saved documents, in one of two
 * modes chosen by the constructor. In single mode it names one file and offers save, open and
 * delete buttons; in multiple mode it offers save-all and delete-all. The dialog is its own button
 * listener and passes every press to the listener given through setOnClickListener. Callers tell
 * the actions apart by the button constant and can query the mode and the path.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

public class UiAutoRestoreDialog extends StyleableDialog implements DialogInterface.OnClickListener {

	DialogInterface.OnClickListener m_oOnClickListener;

	TextView m_oMessageView;
	
	Activity m_oActivity;
	
	boolean m_bMultipleReStoreFile;
	
	String m_szTargetFullPath;
	
	/**
	 * Single-file mode: the path is kept for the message and for getRestoreFilePath.
	 */
	public UiAutoRestoreDialog(Activity context, String szTargetDocName) {
		super(context);
		
		m_oActivity = context;
		m_bMultipleReStoreFile = false;
		
		m_szTargetFullPath = szTargetDocName;
	}
	
	/**
	 * Multiple-file mode: no path is stored, so getRestoreFilePath returns null here.
	 */
	public UiAutoRestoreDialog(Activity context) {
		super(context);
		
		m_oActivity = context;
		m_bMultipleReStoreFile = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout, title, buttons and window size are all set before super.onCreate, and the
		// message view is looked up only after that call.
		setView( R.layout.auto_restore_dialog );
		setTitle( R.string.string_filemanager_auto_restore );
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		if (!m_bMultipleReStoreFile) {
			setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_filesave_save, this, null);
			setButton( DialogInterface.BUTTON_NEUTRAL, R.string.open, this, null);
			setButton( DialogInterface.BUTTON_NEGATIVE, R.string.string_filemanager_context_delete, this, null);
		} else {
			setButton( DialogInterface.BUTTON_POSITIVE, R.string.cm_btn_save_all, this, null);
			setButton( DialogInterface.BUTTON_NEGATIVE, R.string.string_auto_restore_delete_all, this, null);
		}
		// Width is 478 dp converted to pixels for this activity; height follows the content.
		getWindow().setLayout((int) Utils.dipToPx(m_oActivity, 478), LayoutParams.WRAP_CONTENT);
		getWindow().getAttributes().dimAmount = 0.6f;
		
		super.onCreate(savedInstanceState);
		m_oMessageView = (TextView)findViewById(R.id.text);
		if (!m_bMultipleReStoreFile)
			m_oMessageView.setText( m_oActivity.getString(R.string.string_filemanager_auto_restore_file, Utils.getFullName(m_szTargetFullPath) ) );
		else
			m_oMessageView.setText( m_oActivity.getString(R.string.string_filemanager_auto_restore_multiful_file ) );
	}
	
	public void setOnClickListener( DialogInterface.OnClickListener a_oOnClickListener )
	{
		m_oOnClickListener = a_oOnClickListener;
	}

	public String getRestoreFilePath(){
		return m_szTargetFullPath;
	}

	public void onLocale() {
	}
	
	public boolean isMultiRestoreFile(){
		return m_bMultipleReStoreFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Presses are dropped while no listener is set.
		if( m_oOnClickListener != null )
			m_oOnClickListener.onClick(dialog, which);
	}
}
