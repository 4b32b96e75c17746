/*
 * Builds the file manager home area's four shortcut buttons and opens the matching screen when one
 * is tapped. The constructor inflates the button layout, wires click listeners and prepares a
 * confirm dialog whose positive button asks for an account login. The owning activity must forward
 * its lifecycle calls here: onResume re-enables launches after a button has started a screen, and
 * onDestroy drops every view and activity reference. Login and auth results come back through the
 * listener callbacks, which show a toast on failure and stop the shared progress indicator.
 */
package com.privenex.filemanager.recent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.R;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.login.uiLogin;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiHomeButton implements View.OnClickListener, FmLoginManager.ILoginListener, UiUnitView.OnCommandListener {
	
	LinearLayout 	m_oHolder;
	Toast 			m_oToast = null;
	
	private LinearLayout 	m_oLocalStorage;
	private LinearLayout 	m_oDocumentType;
	private LinearLayout 	m_oFavorite;
	private LinearLayout 	m_oBroadcast;
	    
    private LinearLayout 	m_oParent;
 
    // Blocks a second launch until the activity resumes again
    private boolean			m_bButtonClick	= false;
    
    Activity				m_oActivity;
    UiMessageDialog			m_oMsgDialog;
    private uiLogin 		m_oUiLogin;

	/**
	 * Must run after the activity's content view is set, because initButton looks up its views
	 * through the activity.
	 */
	public UiHomeButton(Activity a_oActivity) {
		m_oActivity = a_oActivity;
		initButton();

		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
		
		m_oUiLogin = new uiLogin(m_oActivity, this);
		String mAddAccountMessage = m_oActivity.getString(R.string.string_filemanager_webstorage_none_account) + "\n"
				+ m_oActivity.getString(R.string.string_accountlist_mainmenu_addaccount)+ "?";
		// The message joins two localized strings with a line break and ends with a question mark.
		// A positive dismiss sends eUC_Account_Add back to onCommand.
		m_oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm), mAddAccountMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Account_Add, 0);
		m_oMsgDialog.registerCommandListener(this);
	}
	
	public void initButton() {
		m_oHolder = (LinearLayout) m_oActivity.findViewById(R.id.holder_document_category);
		// Inflation adds the document-area layout to the holder, so the button lookups below only
		// work after this call.
		LinearLayout.inflate(m_oActivity, R.layout.frame_filemanager_home_documentarea, m_oHolder);
		
		// Found through the activity rather than the holder, and must be set before
		// setOrientationLayout, which would otherwise throw on a null parent.
		m_oParent = (LinearLayout) m_oActivity.findViewById(R.id.home_buttons);
		m_oLocalStorage = (LinearLayout) m_oHolder.findViewById(R.id.btn_local);

		m_oDocumentType		= (LinearLayout) m_oHolder.findViewById(R.id.btn_document_type);
		m_oFavorite			= (LinearLayout) m_oHolder.findViewById(R.id.btn_favorite);
		m_oBroadcast		= (LinearLayout) m_oHolder.findViewById(R.id.btn_broadcast);
		
		setOrientationLayout();
		
		m_oLocalStorage		.setOnClickListener(this);
		m_oDocumentType		.setOnClickListener(this);
		m_oFavorite			.setOnClickListener(this);
		m_oBroadcast		.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		// Each launch branch sets the flag before starting its activity, so a fast double tap
		// opens one screen until onResume clears the flag.
		int nId = v.getId();
		if (nId == R.id.btn_local) {
			if (!m_bButtonClick) {
				m_bButtonClick = true;
				Intent intent;
				// The tree list receives its mode through the "adaptermode" extra, here the
				// local-storage mode.
				int nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;
				intent = new Intent(m_oActivity, FmFileTreeListActivity.class);
				intent.putExtra("adaptermode",nAdapterMode);
				m_oActivity.startActivity(intent);
			}
		} else if (nId == R.id.btn_document_type) {
			if (!m_bButtonClick) {
				m_bButtonClick = true;
				Intent oIntent = new Intent(m_oActivity, FmDocumentTypeFileListActivity.class);
				m_oActivity.startActivity(oIntent);
			}
		} else if( nId == R.id.btn_favorite ) {
			if (!m_bButtonClick) {
				m_bButtonClick = true;
				Intent oIntent = new Intent(m_oActivity, FmFavoriteFileListActivity.class);
				m_oActivity.startActivity(oIntent);
			}
		} else if ( nId == R.id.btn_broadcast ) {
			// The flag is read but not set here, so it only suppresses the dialog while another
			// launch is still pending.
			if (!m_bButtonClick) {
				Utils.showBroadcastDialog(m_oActivity, new PopupWindow.OnDismissListener(){
					@Override
					public void onDismiss() {
					}
				});
			}
		}
	}

	public void handleOrientationChange() {
		setOrientationLayout();
	}

	@Override
	public void onLogin(boolean a_nSuccess, String a_strErrorMessage) {
		// A successful login shows nothing, but the progress indicator is stopped in both cases.
		if( !a_nSuccess && m_oActivity != null )
		{
			onToastText( m_oActivity.getString( R.string.string_user_registration_register_fail_title ) );
		}
		FmFileProgress.stopProgress(); 
	}

	@Override
	public void onAuth(boolean a_nSuccess, String a_strErrorMessage) {
		if( !a_nSuccess && m_oActivity != null )
		{
			onToastText( m_oActivity.getString( R.string.string_user_registration_register_fail_title ) );
		}
		FmFileProgress.stopProgress(); 
		
	}	
	
	/**
	 * Reuses one Toast so consecutive messages replace each other instead of queuing. Does nothing
	 * once onDestroy has cleared the activity.
	 */
	public void onToastText(String a_strMessage) {
		if( m_oActivity != null )
		{
			if( m_oToast == null )
			{
				m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToast.setText(a_strMessage);
			}
			
			// A toast that is still visible is cancelled first, so the new text is shown again for
			// its full duration.
			if (m_oToast.getView().isShown()) {
				m_oToast.cancel();
			}
			m_oToast.show();
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		// Any other command is ignored. Auth is called with a null argument to start adding an
		// account.
		if(a_eCommand == UiEnum.EUnitCommand.eUC_Account_Add)
		{
			m_oUiLogin.Auth(null);
		}		
	}
	
	public void onResume() {		
		m_bButtonClick = false;
	}
	
	public void onPause() {}
		
	/**
	 * After this, onToastText and onLocale turn into no-ops through their null checks, but
	 * onClick, updateText and setOrientationLayout still read the cleared references.
	 */
	public void onDestroy(){
		m_oActivity = null;
		m_oHolder = null;
		m_oLocalStorage = null;
		m_oMsgDialog = null;
		m_oToast = null;
		m_oUiLogin = null;
	}
	
	public void onLocale(){
		if(m_oUiLogin != null)
			m_oUiLogin.onLocale();
		// Re-reads each label's string resource so the text follows a locale change without
		// recreating the view.
		if(m_oHolder != null){
			TextView loc = (TextView) m_oHolder.findViewById(R.id.str_local);
			loc.setText(R.string.string_home_local_button);
			
			loc = (TextView) m_oHolder.findViewById(R.id.str_document_type);
			loc.setText(R.string.string_filemanager_documenttype);
			
			loc = (TextView) m_oHolder.findViewById(R.id.str_favorite);
			loc.setText(R.string.string_filemanager_favorite);
			
			loc = (TextView) m_oHolder.findViewById(R.id.str_broadcast);
			loc.setText(R.string.string_filemanager_broadcast);
		}
	}

	/**
	 * GONE hides the labels and also frees their layout space, leaving only the button content.
	 */
	public void updateText(boolean a_bShow) {
		TextView strLocal		= (TextView) m_oHolder.findViewById(R.id.str_local);
		TextView strDocument	= (TextView) m_oHolder.findViewById(R.id.str_document_type);
		TextView strFavorite	= (TextView) m_oHolder.findViewById(R.id.str_favorite);
		TextView strBroadcast	= (TextView) m_oHolder.findViewById(R.id.str_broadcast);
		
		if(a_bShow)
		{
			strLocal		.setVisibility(View.VISIBLE);
			strDocument		.setVisibility(View.VISIBLE);
			strFavorite		.setVisibility(View.VISIBLE);
			strBroadcast	.setVisibility(View.VISIBLE);
		}
		else
		{
			strLocal		.setVisibility(View.GONE);
			strDocument		.setVisibility(View.GONE);
			strFavorite		.setVisibility(View.GONE);
			strBroadcast	.setVisibility(View.GONE);
		}
	}

	/**
	 * The height is read from a dimension resource each call, so the value for the current
	 * configuration applies after a rotation. The width always fills the parent.
	 */
	public void setOrientationLayout() {
		m_oParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.home_buttons_height)));
	}
	
	/**
	 * Always reports false, whatever the window state.
	 */
	public boolean onCheckMultiWindow(){
		return false;
	}
}
