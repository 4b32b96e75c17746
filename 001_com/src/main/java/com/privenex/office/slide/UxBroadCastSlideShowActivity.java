/*
 * Extends the slide show so that one device leads and the others follow over the broadcast command
 * channel. The role is read from the intent, and the paint board is told it. The master sends its
 * orientation once at start, then each page change, pen mode change and erase-all after the base
 * class has applied it. A participant registers mBroadcastHandler and drains the queued commands
 * each time a COMMAND message arrives. On destroy the server or the client is ended, depending on
 * the role.
 */
package com.privenex.office.slide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.command.message.ChangeModeMessage;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.command.message.HIDActionMessage;
import com.privenex.broadcast.command.message.PageMoveMessage;
import com.privenex.broadcast.command.message.PointerEventMessage;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.office.R;

/**
 * The slide show in broadcast mode. The master (key_broadcast_master) sends its page moves, pen
 * modes and erase-all to the participants; the paint board sends the pointer and marker strokes
 * itself once it knows the role. A participant plays what the master sends.
 */
public class UxBroadCastSlideShowActivity extends UxSlideShowActivity
{
	/**
	 * True on the device that sends commands; false makes this a participant that only receives.
	 */
	private boolean m_bBroadcastMaster = false;

	/**
	 * Created with the activity on its thread's looper, so commands are played on the UI thread;
	 * other message codes are ignored.
	 */
	private Handler mBroadcastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BCDefine.Action.COMMAND)
				applyRemoteCommands();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so overrides such as setMode already know the role if the
		// base class calls them while creating.
		m_bBroadcastMaster = getIntent().getBooleanExtra("key_broadcast_master", false);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mPaintBoard.setBroadCastInfo(true, m_bBroadcastMaster, false);
		if (m_bBroadcastMaster) {
			ServerCommandManager.getInstance().sendOrientation(getResources().getConfiguration().orientation);
		} else {
			// The handler is registered before the client resumes, so any command notice from then
			// on can reach applyRemoteCommands.
			ClientCommandManager.getInstance().setBroadcastHandler(mBroadcastHandler);
			ClientCommandManager.getInstance().resumeClient();
		}
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (m_bBroadcastMaster)
			ServerCommandManager.getInstance().endServer();
		else
			ClientCommandManager.getInstance().endClient();
		super.onDestroy();
	}

	@Override
	protected void setMode(PenMode mode) {
		// The old mode is kept before super.setMode changes mMode, so setting the same mode again
		// sends nothing; a participant never sends, even for modes applied from remote commands.
		PenMode oldMode = mMode;
		super.setMode(mode);
		if (m_bBroadcastMaster && mode != oldMode)
			ServerCommandManager.getInstance().sendChangeMode(mode.ordinal());
	}

	@Override
	protected void nextSlide() {
		// Sent after the base class has moved, so mCurrentPage already holds the new page.
		super.nextSlide();
		sendPageMove();
	}

	@Override
	protected void previousSlide() {
		super.previousSlide();
		sendPageMove();
	}

	@Override
	protected void targetPlayPage(int a_nPageNum) {
		super.targetPlayPage(a_nPageNum);
		sendPageMove();
	}

	@Override
	protected void firstSlide() {
		super.firstSlide();
		sendPageMove();
	}

	@Override
	protected void lastSlide() {
		super.lastSlide();
		sendPageMove();
	}

	@Override
	protected void Eraseall() {
		super.Eraseall();
		if (m_bBroadcastMaster)
			ServerCommandManager.getInstance().sendEraseAll();
	}

	/**
	 * Participants also reach this through targetPlayPage when they play a page move, but only the
	 * master sends, so moves are not echoed back.
	 */
	private void sendPageMove() {
		if (m_bBroadcastMaster)
			ServerCommandManager.getInstance().sendPageMove(mCurrentPage);
	}

	/**
	 * Plays every command the master has sent so far, in order.
	 */
	private void applyRemoteCommands() {
		CommandMessageResponse cmdMesg;
		// Drains the whole queue for one notice, and stops once the activity is finishing so
		// nothing runs after a stop command.
		while (!isFinishing() && (cmdMesg = ClientCommandManager.getInstance().getCommand()) != null) {
			switch (cmdMesg.getCommandType()) {
			case CmdDefine.Message.TP_PAGE_MOVE: {
				PageMoveMessage pageMoveMessage = new PageMoveMessage();
				pageMoveMessage.convertStrToObj(cmdMesg.getCommandValueString());
				// Page numbers below 1 and the page already shown are ignored, so a repeated move
				// does not play the page again.
				if (pageMoveMessage.getPageNumber() > 0 && pageMoveMessage.getPageNumber() != mCurrentPage)
					targetPlayPage(pageMoveMessage.getPageNumber());
				break;
			}
			case CmdDefine.Message.TP_CHANGE_MODE: {
				ChangeModeMessage changeModeMessage = new ChangeModeMessage();
				changeModeMessage.convertStrToObj(cmdMesg.getCommandValueString());
				int modeIndex = changeModeMessage.getMode();
				PenMode[] penModes = PenMode.values();
				// The mode travels as a PenMode ordinal, so both sides need the same enum order;
				// out-of-range values are dropped.
				if (modeIndex >= 0 && modeIndex < penModes.length)
					setMode(penModes[modeIndex]);
				break;
			}
			case CmdDefine.Message.TP_HID_ACTION: {
				HIDActionMessage hidActionMessage = new HIDActionMessage();
				hidActionMessage.convertStrToObj(cmdMesg.getCommandValueString());
				hidActionMessage.correctResolution();
				mEvInterface.IHIDAction(hidActionMessage.getAction(), hidActionMessage.getX(), hidActionMessage.getY(),
						0, hidActionMessage.getTime(), hidActionMessage.getPressLevel());
				break;
			}
			case CmdDefine.Message.TP_POINTER_OPTION:
				// The value must be a decimal int; anything else makes parseInt throw
				// NumberFormatException, which is not caught here.
				mPaintBoard.setPointerPenColor(Integer.parseInt(cmdMesg.getCommandValueString()));
				break;
			case CmdDefine.Message.TP_POINTER_EVENT: {
				PointerEventMessage pointerEventMessage = new PointerEventMessage();
				pointerEventMessage.convertStrToObj(cmdMesg.getCommandValueString());
				pointerEventMessage.correctResolution();
				// A MotionEvent with zero times and meta state carries only the action and
				// position, and it is recycled once onDrawPoint returns.
				MotionEvent event = MotionEvent.obtain(0, 0, pointerEventMessage.getAction(),
						pointerEventMessage.getX(), pointerEventMessage.getY(), 0);
				mPaintBoard.onDrawPoint(event);
				event.recycle();
				break;
			}
			case CmdDefine.Message.TP_ERASE_ALL:
				// Calls the base Eraseall directly, skipping this class's override and its send.
				super.Eraseall();
				break;
			case CmdDefine.Message.TP_STOP_SERVER:
			case CmdDefine.Message.TP_EXCEPT_SERVER:
				// A stop or a server error shows its message and finishes the activity, and the
				// return leaves later queued commands unplayed.
				Toast.makeText(this, cmdMesg.getCommandType() == CmdDefine.Message.TP_STOP_SERVER
						? R.string.bc_err_connection_closed : R.string.bc_err_connection_except, Toast.LENGTH_SHORT).show();
				finish();
				return;
			default:
				break;
			}
		}
	}
}
