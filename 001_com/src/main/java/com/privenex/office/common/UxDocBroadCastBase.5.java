package com.privenex.office.common;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModePopupWindow;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Viewer base that turns action-bar item ids from the broadcast action mode into pen-mode changes,
 * saving and document switching during a broadcast.
 */
public abstract class UxDocBroadCastBase extends UxDocViewerBase
		implements UiBroadCastActionModeCallBack.OnBroadCastActionListener, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE {

	public EvInterface mEvInterface = EvInterface.getInterface();
	protected PaintBoardView mPaintBoard;
	private int mPointColor;

	private DocBroadcastListener m_oListener;
	private UiMessageDialog m_oSaveConfirmDialog;
	protected boolean m_bBroadcastChangeSaving = false; // broadcast 모드에서 강제 변경 시 저장 후 호출.
	protected boolean m_bBroadcastChange = false;

	UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;
	private UiBroadCastActionModeCallBack m_oActionMode = null;


	@Override
	public void  onActionItemSelected( int nId ){

		 if (nId == R.id.paper_save_mode) {
			doSaveAs();
		} else if (nId == R.id.alone_mode) { // 단독
			changeSingleMode();
		} else if (nId == R.id.select_mode) { // modify mode & draw mode changing
			// The select item only toggles back from eraser to marker; from any other mode it
			// opens the mode popup so the user picks the pen.
			if( this.mMode == UxSlideShowActivity.PenMode.ERASER )
			{
				setBoardCastMode(UxSlideShowActivity.PenMode.MARKER);
				// Peers are told the new mode by its enum ordinal, so reordering PenMode changes
				// what is sent.
				broadcastChangeMode(mMode.ordinal());
			}
			else
			{
				final UiSlideShowModePopupWindow oModePopup = new UiSlideShowModePopupWindow(this, mPaintBoard, m_nDocExtensionType, this.getActionBar().getHeight());
				oModePopup.setBroadcastMode(true);
				oModePopup.initailize();
				oModePopup.setColor(mPointColor);
				oModePopup.setOnSlideModeSelectListener(new UiSlideShowModePopupWindow.OnSlideModeSelectListener() {

					@Override
					public void OnSlideModeSelect(UxSlideShowActivity.PenMode mode) {
						setBoardCastMode(mode);
	 					// The action mode is updated too so its toolbar shows the mode picked in
	 					// the popup.
	 					m_oActionMode.setSlideMode(mode);
						broadcastChangeMode(mMode.ordinal());
					}
				});
			}
		} else if (nId == R.id.setting_mode) {
			showSettingDialogFragment();
		} else if (nId == R.id.ersaer_mode) { // modify mode & erase mode changing
			// Eraser item flips between marker and eraser; any mode other than marker, including
			// NONE, becomes eraser.
			if (this.mMode == UxSlideShowActivity.PenMode.MARKER) {
				setBoardCastMode(UxSlideShowActivity.PenMode.ERASER);
			} else {
				setBoardCastMode(UxSlideShowActivity.PenMode.MARKER);
			}
			broadcastChangeMode(mMode.ordinal());
		} else if (nId == R.id.ersaer_all_mode) {
			Eraseall();
		} else if (nId == R.id.room_search_mode) {
			setDiscoverableBluetooth();
		} else if (nId == R.id.paper_change_mode) {
			// Switching documents asks to save only when the engine reports unsaved edits;
			// otherwise it switches at once.
			if (mEvInterface.IDocumentModified_Editor()) {

				// The dialog is built once and reused, so its title and message keep whatever was
				// set on an earlier show.
				if (m_oSaveConfirmDialog == null) {
					m_oSaveConfirmDialog = new UiMessageDialog(this,
							this.getResources().getString(R.string.string_filesave_save),
							this.getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save),
							UiEnum.EUnitStyle.eUS_Dialog2Button);
					m_oSaveConfirmDialog.createView();
				}

				// Painted annotations take precedence over a forced broadcast change when choosing
				// the message.
				if (mPaintBoard.isPainted()) {
					m_oSaveConfirmDialog.setTitle( getResources().getString(R.string.string_doc_close_save_confirm_Title ));
					m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save ));
				} else if (this.m_bBroadcastChange) {
					m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slideshow_document_change));
				}
				m_oSaveConfirmDialog.setPositiveText(R.string.cm_btn_yes);
				m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_no);
				m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
				m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);

				m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object ... a_aoArgs) {
						switch (a_eCommand) {
						case eUC_Doc_Close_Save_Confirm:
							// save first; the document is switched once saving has finished
							m_bBroadcastChangeSaving = true;
							// The listener must be installed before doSave so the save-finished
							// callback reaches it and can carry on with the switch.
							mEvInterface.ISetListener(m_oListener,m_oListener , null , null , null , null);
							doSave();
							break;

						case eUC_Doc_Close_Save_Cancel:
							// Declining the save switches immediately and drops the unsaved edits.
							OnChangeBroadcastDocument();
							break;
						default:
							break;
						}
					}
				});
				m_oSaveConfirmDialog.show(true);
			} else {
				OnChangeBroadcastDocument();
			}
		}
	}

}
