package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener, UxSdCardHandler
{
	public 	EditCtrl			m_EditText;
	private String m_strOpenPath			= "";
	private UiMessageDialog 	m_oSaveConfirmDialog;
	private boolean m_bNewFile			= false;
	private boolean m_bWebFile			= false;
    private boolean m_bPreviewTempFile  = false;
    private boolean mIsPausedByDontSave = false;

	
	public void onSaveAsConfirm() // 내용이 바뀌지 않은 경우 메시지를 띄우지 않음
	{
		
		// A null or unchanged editor shows nothing, and the activity stays open.
		if( m_EditText != null && m_EditText.isChanged())
		{
			// The dialog is built once and reused, so a reused one gets its title and message set
			// again.
			if( m_oSaveConfirmDialog == null )
			{
				m_oSaveConfirmDialog = new UiMessageDialog( this, 
						getResources().getString(R.string.string_doc_close_save_confirm_Title),
						getResources().getString(R.string.string_doc_close_save_confirm_message),
						UiEnum.EUnitStyle.eUS_Dialog3Button );
				m_oSaveConfirmDialog.createView();
			}
			else
			{
				m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			}
			
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
			
			m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0) ;
			m_oSaveConfirmDialog.setNagativeDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0 );
			
			
			m_oSaveConfirmDialog.registerCommandListener( new UiUnitView.OnCommandListener()
			{
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					
					switch( a_eCommand )
					{
						case eUC_Doc_Close_Save_Confirm:
						{
							// Set before branching so every save path below is marked as
							// close-after-save; Cancel resets it to None.
							m_eSavingType = SAVETYPE.SavingThenClose;
							
							// New, web, preview-temp and external-SD-card files (on KitKat) are
							// not saved in place; they go through save-as instead.
							if( m_bNewFile || m_bWebFile || m_bPreviewTempFile || Utils.isExtSdCardPathOnKK(m_strOpenPath))
							{
								// The change is checked again when the button is pressed; if there
								// is nothing to save, only a toast is shown and the activity stays
								// open.
								if( m_EditText.isChanged())
								{
	                                showSaveAsDialog();
								}
								else
								{
									Toast.makeText(UxTextEditorActivity.this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								new		SaveProgress(false).start();
							}
							break;
						}
						case eUC_Doc_Close_Save_No:
						{
                            // Set only when m_eSavingType is already SavingThenClose at this
                            // moment, before finish() runs.
                            if( m_eSavingType == SAVETYPE.SavingThenClose ) {
                                mIsPausedByDontSave = true;
                            }
							finish();
							break;
						}
						case eUC_Doc_Close_Save_Cancel:
						{
							m_eSavingType	= SAVETYPE.None;
							break;
						}
						default:
							break;
					}
				}
			});
			
			m_oSaveConfirmDialog.show(true);
		}
	}
}
