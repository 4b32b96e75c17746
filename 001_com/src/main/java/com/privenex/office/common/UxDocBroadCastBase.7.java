package com.privenex.office.common;
import com.privenex.office.R;
import com.privenex.office.evengine.E.EV_KEY_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack.OnBroadCastActionListener;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

/**
 * Base for viewers that join a slide broadcast either as master or as slave; it adds the close
 * confirmation that differs by role.
 */
public abstract class UxDocBroadCastBase extends UxDocViewerBase
																implements OnBroadCastActionListener, EV_SCROLL_COMMAND_TYPE, 
																											EV_SCROLL_FACTOR_TYPE, EV_KEY_TYPE{
	/** Broadcast Viewer 관련 변수 */
	protected boolean m_bBroadcastOpen = false;
	protected boolean m_bBroadcastChange = false;
	protected boolean m_bBroadcastMasterEnd = false;	//Broadcast Master End Check
	
	private UiMessageDialog m_oSaveConfirmDialog;
	
	protected PaintBoardView mPaintBoard;
	
	/**
	 * Returns true when a save confirmation dialog was shown and the close must wait for the
	 * user's choice, false when the caller may close at once.
	 */
	public boolean showClosePopup() {
		if (isBroadcastMaster() && m_bBroadcastOpen ) {
			// The master reuses one dialog across calls, so the texts set below may keep whatever
			// an earlier call left when neither branch sets them.
			if (m_oSaveConfirmDialog == null) {
				m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
						getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save), EUnitStyle.eUS_Dialog2Button);
				m_oSaveConfirmDialog.createView();
			}
			if(m_bBroadcastChange) {
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
			} else if(mPaintBoard.isPainted()) {
				m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save));
			}
			m_oSaveConfirmDialog.setPositiveText(R.string.cm_btn_yes);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_no);
			m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			m_oSaveConfirmDialog.registerCommandListener(new OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,Object... a_aoArgs) {
					switch (a_eCommand) {
					// No dismiss command set on this dialog produces this case; it is handled in
					// the listener only.
					case eUC_File_SaveAs:
						m_bSavingOnClose = true;
						doSaveAs();
						break;
					case eUC_Doc_Close_Save_Confirm:
						m_bSavingOnClose = true;
						doSave();
						break;
					case eUC_Doc_Close_Save_Cancel:
						finish();
						break;
					default:
						break;
					}
				}
			});
			m_oSaveConfirmDialog.show(true);
			return true;
		} else if (isBroadcastMaster() && !m_bBroadcastOpen) {
			return false;
		} else if (isBroadcastSlave()) {
			// The slave always drops the old dialog and builds a new one, because the button count
			// depends on the current state.
			if (m_oSaveConfirmDialog != null) {
				m_oSaveConfirmDialog = null;
			}
			if(m_oSaveConfirmDialog == null) {
				// While the master is still running and the document is unchanged, Cancel is
				// offered as a third button; otherwise only Save and No Save remain.
				if(!m_bBroadcastMasterEnd && !m_bBroadcastChange) {
					m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
							getResources().getString(R.string.string_slideshow_save), EUnitStyle.eUS_Dialog3Button);
					m_oSaveConfirmDialog.createView();
				} else {
					m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save),
							getResources().getString(R.string.string_slideshow_save), EUnitStyle.eUS_Dialog2Button);
					m_oSaveConfirmDialog.createView();
				}
			}
			if(m_bBroadcastChange) {
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
			}
			if(!m_bBroadcastMasterEnd && !m_bBroadcastChange) {
				m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
				m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
				m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNeutralDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_File_SaveDialog_Dismiss, 0);
			} else {
				m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_filesave_nosave);
				m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			}
			m_oSaveConfirmDialog.registerCommandListener(new OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,Object... a_aoArgs) {
					switch (a_eCommand) {
					case eUC_File_SaveDialog_Dismiss:
						m_oSaveConfirmDialog.show(false);
						onSaveConfirmCancel();
						break;
					case eUC_Doc_Close_Save_Confirm:
						m_bSavingOnClose = true;
						// The slave saves through Save As, unlike the master, which saves in
						// place.
						doSaveAs();
						break;
					case eUC_Doc_Close_Save_Cancel:
						finish();
						break;
					default:
						break;
					}
				}
			});
			m_oSaveConfirmDialog.show(true);
			return true;
		}
		return false;
	}
}
