package com.privenex.office.common;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.office.R;
import com.privenex.office.evengine.E.EV_KEY_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE;
import com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack.OnBroadCastActionListener;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Broadcast viewer base; the implemented engine constant interfaces only bring scroll and key type
 * constants into scope.
 */
public abstract class UxDocBroadCastBase extends UxDocViewerBase implements OnBroadCastActionListener, EV_SCROLL_COMMAND_TYPE, EV_SCROLL_FACTOR_TYPE, EV_KEY_TYPE {

	protected boolean m_bBroadcastMasterEnd  = false;

	private String mConnectMessage = null;

	// Asks whether to reconnect: positive reconnects the socket, negative ends the broadcast and closes.
	private void showConnectDialog() {
		// Replaces any dialog held in m_oMsgDialog; mConnectMessage may still be null if never
		// set.
		m_oMsgDialog = new UiMessageDialog( this, getText(R.string.string_progress_app_name_version), mConnectMessage, EUnitStyle.eUS_Dialog2Button);
		m_oMsgDialog.createView();
		m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

			@Override
			public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
				switch (a_eCommand) {
					case eUC_DialogPositiveDismiss:
						ClientCommandManager.getInstance().reconnectSocket();
						// Progress is shown again because reconnectSocket() only starts the
						// reconnect; the dialog is already dismissed.
						startProgress();
						break;
					case eUC_DialogNegativeDismiss:
						// Set before finish() so teardown code can tell the user chose to end the
						// broadcast rather than a plain close.
						m_bBroadcastMasterEnd = true;
						finish();
						break;
					default:
						break;
				}
			}
		});
		m_oMsgDialog.show(true);
	}

}
