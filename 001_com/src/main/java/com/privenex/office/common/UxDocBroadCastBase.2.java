package com.privenex.office.common;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import com.privenex.broadcast.BroadcastFileSelectDialogFragment;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.common.Utils;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public abstract class UxDocBroadCastBase extends UxDocViewerBase implements
		UiBroadCastActionModeCallBack.OnBroadCastActionListener,
		E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE,
		E.EV_KEY_TYPE {
	protected PaintBoardView mPaintBoard;
	// ---------------------------------------------------------
	// Engine Interface
	// ---------------------------------------------------------
	public EvInterface mEvInterface = EvInterface.getInterface();
	// ---------------------------------------------------------
	// Class
	// ---------------------------------------------------------
	private Thread mBroadcastThread = null;
	private DocBroadcastListener m_oListener;
	// ---------------------------------------------------------
	// member
	// ---------------------------------------------------------
	protected boolean m_bBroadcastOpen = false;
	protected boolean m_bBroadcastSave = false;
	protected boolean m_bBroadcastChange = false;
	protected boolean m_bBroadcastMasterEnd = false;
	private UxSlideShowActivity.PenMode mLastMode = UxSlideShowActivity.PenMode.NONE;
	private int mLastPosX = 0;
	private int mLastPosY = 0;
	private int mLastWidth = 0;
	private int mLastOrientation = Configuration.ORIENTATION_PORTRAIT;

	private String m_strPath = null;
	private Handler mBroadcastHandler;
	UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;

	protected UiProgressDialog m_oConectionProgressDialog = null;

	private int mSavedMode = 0;

	protected void onEndBroadcast() {
		m_oCoreInterface.setSPLForceLock(false);

		// Only an opened or changed broadcast document closes the activity here; a broadcast
		// started on the current document instead drops back to normal viewing and keeps the
		// activity alive.
		if (m_bBroadcastOpen || m_bBroadcastChange) {
			setEvListener();
			mEvInterface.ISetPenMode(0, true);

			// Extension type 6 takes its own close path: a slave that may save and has not yet
			// saved is asked to save and close, and otherwise the engine is closed without any
			// check for unsaved edits.
			if (m_nDocExtensionType == 6) {
				if (isBroadcastSlave()
						&& BroadcastInfo.getInstance().allowSave()
						&& m_bBroadcastSave == false) {
					m_eSavingType = UxOfficeBaseActivity.SAVETYPE.SavingThenClose;
					showClosePopup();
					return;
				} else {
					if (m_bBroadcastChange) {
						Toast.makeText(this, R.string.bc_msg_change_document,
								Toast.LENGTH_SHORT).show();
					}
					m_oCoreInterface.closeEngine();
					finish();
					return;
				}
			} else {
				if (isBroadcastSlave()) {
					// On other document types a slave that may save is prompted when nothing has
					// been saved yet or when the editor reports changes since the last save.
					if (BroadcastInfo.getInstance().allowSave()
							&& (!m_bBroadcastSave || mEvInterface
									.IDocumentModified_Editor())) {
						showClosePopup();
					} else {
						if (m_bBroadcastChange) {
							Toast.makeText(this,
									R.string.bc_msg_change_document,
									Toast.LENGTH_SHORT).show();
						}
						m_oCoreInterface.closeEngine();
						finish();
					}
				} else {
					// When the master has picked another document, unsaved edits are dropped
					// without a prompt, because the change request has already gone out to the
					// slaves.
					if (mEvInterface.IDocumentModified_Editor()
							&& !m_bBroadcastChange) {
						showClosePopup();
					} else {
						m_oCoreInterface.closeEngine();
						finish();
					}
				}
			}
		} else {
			terminateBroadcastMode();

			m_bBroadcastMode = false;
			m_bBroadcastMaster = false;
			mEvInterface.ISetPenMode(0, true);
			setEvListener();
			mEvInterface.IEditPageRedrawBitmap();
			m_oSurfaceView.setVisibility(View.VISIBLE);
			m_oSurfaceView.drawAllContents();
			// The paint board is hidden only after the surface has been made visible and redrawn,
			// so the document never disappears from the screen during the switch.
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					if (mPaintBoard != null)
						mPaintBoard.setVisibility(View.GONE);
				}
			}, 100);

		}

		// The thread is only interrupted, not joined, so it may still be running when this method
		// returns.
		if (mBroadcastThread != null)
			mBroadcastThread.interrupt();
		m_oSurfaceView.removeOnSurfaceChangedListener(m_oSurfaceChagnedListner);
	}

	protected void onBeforeSave() {
	}

	protected void onAfterSaved() {
		// The pen mode saved in mSavedMode is restored through the handler before message 100 is
		// posted, and the save flag is cleared so that the next end of broadcast can prompt again.
		mBroadcastHandler.sendMessage(mBroadcastHandler.obtainMessage(
				201, mSavedMode, 0));
		mBroadcastHandler.sendEmptyMessage(100);
		m_bBroadcastSave = false;
	}

	// set broadcast mode
	protected void setBoardCastMode(UxSlideShowActivity.PenMode mode) {
		// Asking for the mode that is already active does nothing, so the engine listener and
		// views are not reset.
		if (mode != mMode) {
			mMode = mode;
			onChangeBroadcastMode(mode);
		}
	}

	// ---------------------------------------------------------
	// Function
	// ---------------------------------------------------------
	private void setNormalMode() {
		mEvInterface.ISetPenMode(0, true);
		// Single mode and the master draw on the document surface itself, while a slave draws on
		// the paint board laid over the last engine frame.
		if (isBroadcastSingle() || isBroadcastMaster()) { // master, single
			mEvInterface.ISetInfraPenDrawMode(0);
			setEvListener();
			m_oCoreInterface.IEditPageRedrawBitmap();
			m_oSurfaceView.setVisibility(View.VISIBLE);
			m_oSurfaceView.drawAllContents();
			// Unlike onEndBroadcast, there is no null check on mPaintBoard here, so it must
			// already be set before the broadcast switches to normal mode.
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					mPaintBoard.setVisibility(View.GONE);
				}
			}, 100);
		} else if (isBroadcastSlave()) { // client
			mEvInterface.ISetListener(m_oListener, m_oListener, null, null,
					null, null);
			mEvInterface.ISetPenMode(0, false);
			mEvInterface.IReDraw();

			if (m_oSurfaceView.mPageScroller != null)
				m_oSurfaceView.mPageScroller.hide();

			mPaintBoard.setVisibility(View.VISIBLE);
			// The views are swapped in both directions with a 100 ms delay, so the incoming view
			// is shown before the outgoing one is hidden.
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					m_oSurfaceView.setVisibility(View.GONE);
				}
			}, 100);
		}
	}

	// public functions
	public void onChangeBroadScreen(int nType) {
		// send screen orientation
		if (isBroadcastMaster())
			ServerCommandManager.getInstance().sendOrientation(nType);
	}

	private void setPointerMode() {
		// change event listener
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		// mode change
		mEvInterface.ISetPenMode(0, true);
		mEvInterface.IReDraw();
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.POINTER);

		// The surface is hidden only when the board was hidden before; otherwise the surface is
		// assumed to be gone already.
		if (mPaintBoard.getVisibility() == View.GONE) {
			mPaintBoard.setVisibility(View.VISIBLE);
			mBroadcastHandler.postDelayed(new Runnable() {
				public void run() {
					m_oSurfaceView.setVisibility(View.GONE);
				}
			}, 100);
		}
	}

	private void setEraserMode() {
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		mEvInterface.ISetPenMode(9, true);
		mEvInterface.IReDraw();

		mPaintBoard.setVisibility(View.VISIBLE);
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.ERASER);

		mBroadcastHandler.postDelayed(new Runnable() {
			public void run() {
				m_oSurfaceView.setVisibility(View.GONE);
			}
		}, 100);
	}

	private void setMarkerMode() {
		mEvInterface.ISetInfraPenDrawMode(1);
		mEvInterface.ISetListener(m_oListener, m_oListener, null, null, null,
				null);
		// Opacity is a percentage scaled to 0–255. For example, 100 gives 255 and pen mode 2,
		// while 50 gives 127.5 and mode 4.
		float fAlpha = ((float) mPaintBoard.getOpacity() / (float) 100) * 255;
		// fully opaque draws as pen, otherwise as highlighter
		mEvInterface.ISetPenMode(fAlpha == 255 ? 2 : 4, true);
		mEvInterface.IReDraw();

		mPaintBoard.setVisibility(View.VISIBLE);
		mPaintBoard.setMode(UxSlideShowActivity.PenMode.MARKER);

		mBroadcastHandler.postDelayed(new Runnable() {
			public void run() {
				m_oSurfaceView.setVisibility(View.GONE);
			}
		}, 100);
	}

	private void setPenDrawMode(int penType, int t, int c, int a) {
	}

	public void setLastPosition() {
		// A width of 0 means no position was captured on entering single mode, so nothing is
		// restored.
		if (mLastWidth > 0)
			mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth); // set
																					// scroll
	}

	/**
	 * Entering single mode saves the pen mode, scroll position, fit width and orientation, then
	 * forces landscape. Leaving restores them, so each call must alternate with the previous one.
	 */
	public void changeSingleMode() {
		if (isBroadcastSingle()) {
			// --------------------------------------------
			// change to Normal mode
			// --------------------------------------------
			mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth); // set
																					// scroll
			setOrientation(mLastOrientation);
		} else {
			// --------------------------------------------
			// change to Single mode
			// --------------------------------------------
			mLastMode = mMode;

			EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
			mLastPosX = info.nX;
			mLastPosY = info.nY;
			mLastWidth = info.nWidth;

			mLastOrientation = getResources().getConfiguration().orientation;

			setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// toggle single mode
		m_bBroadcastSingle = !m_bBroadcastSingle;

		// change draw mode
		if (isBroadcastSingle()) {
			// -----------------------------------------------------------
			// change to single mode
			// -----------------------------------------------------------
			setNormalMode();
		} else {
			// -----------------------------------------------------------
			// change to involving mode
			// -----------------------------------------------------------
			onChangeBroadcastMode(mLastMode);
			// The handler is sent message 100 after the saved pen mode is reapplied.
			mBroadcastHandler.sendEmptyMessage(100);
		}
	}

	private void onChangeBroadcastMode(UxSlideShowActivity.PenMode mode) {
		// VIEW and NONE both fall back to normal mode. A mode not listed here leaves the current
		// state unchanged.
		if (mode == UxSlideShowActivity.PenMode.VIEW || mode == UxSlideShowActivity.PenMode.NONE) {
			setNormalMode();
		} else if (mode == UxSlideShowActivity.PenMode.POINTER) {
			setPointerMode();
		} else if (mode == UxSlideShowActivity.PenMode.MARKER) {
			setMarkerMode();
		} else if (mode == UxSlideShowActivity.PenMode.ERASER) {
			setEraserMode();
		}
	}

	// on change document
	private void OnChangeBroadcastDocument() {
		// Only the master can pick a new document. Picking one updates the config path, tells the
		// slaves to switch, and ends the broadcast as a change.
		if (isBroadcastMaster()) {
			BroadcastFileSelectDialogFragment oselectFragment = BroadcastFileSelectDialogFragment
					.newInstance_2(Utils.getPath(m_strOpenPath));
			oselectFragment.setBroadcastFilePath(m_strOpenPath);
			oselectFragment.show(getFragmentManager(), "broadcastFileSelect");
			oselectFragment
					.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {

						@Override
						public void OnItemSelected(
								NavigationListItem a_oStorageItem,
								String a_szPath) {
							String strPath = a_szPath;
							BCConfig.setFilePath(strPath);
							ServerCommandManager.getInstance()
									.sendChangeDocument();
							m_strPath = strPath;

							m_bBroadcastChange = true;
							onEndBroadcast();
						}

						@Override
						public void OnDialogDismiss() {
						}

						@Override
						public void OnCancel() {
						}
					});
		}
	}

	private void startProgress() {
		// The dialog is built once and reused until stopProgress clears it.
		if (null == m_oConectionProgressDialog) {

			CharSequence szTitle = getText(R.string.string_progress_app_name_version);

			m_oConectionProgressDialog = new UiProgressDialog(this);
			m_oConectionProgressDialog.createView(szTitle, false);

			CharSequence szContent = getResources().getString(
					R.string.bc_msg_progress_connect);

			m_oConectionProgressDialog.setProgressText(szTitle, szContent);
			m_oConectionProgressDialog
					.registerCommandListener(new UiUnitView.OnCommandListener() {
						@Override
						public void onCommand(UiUnitView a_oView,
								UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							if (UiEnum.EUnitCommand.eUC_ProgressCancel == a_eCommand) {
								// Cancelling the connection marks the master session as ended
								// before the activity finishes.
								m_bBroadcastMasterEnd = true;
								finish();
							}
						}
					});
		}

		m_oConectionProgressDialog.show(true);
	}

	private void stopProgress() {
		if (m_oConectionProgressDialog != null
				&& m_oConectionProgressDialog.isShow()) {
			m_oConectionProgressDialog.show(false);
		}
		// The reference is cleared even when the dialog was not showing, so the next startProgress
		// builds a new one.
		m_oConectionProgressDialog = null;
	}

}
