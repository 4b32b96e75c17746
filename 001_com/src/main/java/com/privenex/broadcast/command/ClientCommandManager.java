/*
 * Keeps one shared client that talks to a room's host over a single ConnectedSocket. Until
 * startCommand launches the receive thread, request and downloadFile read their answers straight
 * off the socket; after that, recvResponse waits on mResponseQueue, which the thread fills with
 * answers while every other line goes to mCommandList. mState decides delivery: commands keep
 * queuing while paused, and the handler from setBroadcastHandler is nudged only while running. The
 * expected order is connectSocket, getBroadcastInfo, checkBroadcastPassword if the room needs it,
 * startClient, then resumeClient once the document is open; endClient tears down the socket, the
 * thread and both queues.
 */
package com.privenex.broadcast.command;

import android.app.Activity;
import android.os.Handler;

import com.privenex.broadcast.command.message.BroadcastInfoMessage;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.command.message.ResolutionMessage;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.util.BCLog;
import com.privenex.broadcast.wifi.WifiConnectionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The attendee's side of a room. Before the start it asks the host directly (room info, password,
 * resolution, file); after it a thread reads every line: answers go to the waiting request, and
 * commands are queued for the document, which takes them with getCommand while the client runs.
 */
public class ClientCommandManager {

	/**
	 * Codes returned by checkBroadcastPassword; the host's answer is parsed and returned as is, so
	 * callers compare it against these values.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL_PASSWORD = 1;
	public static final int RESULT_FAIL = 2;

	/**
	 * Milliseconds allowed for the Wi-Fi connect started by connectSocket.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	/**
	 * Milliseconds recvResponse waits for one answer, either as a queue poll or as the socket's
	 * read timeout; startCommand later sets the socket timeout to 0 for the long-running reads.
	 */
	private static final int RESPONSE_TIMEOUT = 10000;

	private static ClientCommandManager mInstance = null;

	private WifiConnectionService mConnectionService = new WifiConnectionService();
	private ConnectedSocket mSocket = null;
	/**
	 * A receive thread keeps reading only while this field still points at it, so endClient,
	 * reconnectSocket or a new startCommand retires the old thread by replacing it. While it is
	 * non-null, recvResponse takes answers from the queue instead of the socket.
	 */
	private volatile Thread mRecvThread = null;
	/**
	 * PS_END until startClient, PS_PAUSE while the document loads, PS_RUNNING after resumeClient;
	 * volatile because the receive thread reads it.
	 */
	private volatile int mState = CmdDefine.ProcessState.PS_END;
	private Handler mBroadcastHandler = null;
	/**
	 * The password the host last accepted, replayed by reconnectSocket; getBroadcastInfo clears it
	 * for each new room.
	 */
	private String mPassword = null;
	private File mRecvFolder = null;

	/**
	 * Filled by the receive thread and drained by getCommand, always under its own monitor.
	 */
	private final LinkedList<CommandMessageResponse> mCommandList = new LinkedList<CommandMessageResponse>();
	/**
	 * Cleared before every send, so an answer left over from an earlier request that timed out is
	 * never taken as the new one.
	 */
	private final LinkedBlockingQueue<CommandMessageResponse> mResponseQueue = new LinkedBlockingQueue<CommandMessageResponse>();

	/**
	 * A value of 0 means unknown and makes the matching ratio getter return 1.
	 */
	private int mServerWidth = 0;
	private int mServerHeight = 0;
	private int mClientWidth = 0;
	private int mClientHeight = 0;
	private int mServerDPI = 0;
	private int mClientDPI = 0;

	public static synchronized ClientCommandManager getInstance() {
		if (mInstance == null)
			mInstance = new ClientCommandManager();
		return mInstance;
	}

	/**
	 * Connects to the host at accessInfo; the handler gets 10 with the ConnectedSocket, or 11.
	 * Type 1 (Bluetooth) fails at once, rooms being served over Wi-Fi only.
	 */
	public void connectSocket(int type, String accessInfo, Handler handler) {
		if (type == BCDefine.NetworkType.WIFI)
			mConnectionService.connect(accessInfo, BCDefine.SERVER_PORT, CONNECT_TIMEOUT, null, handler);
		else
			handler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
	}

	/**
	 * Asks the host for its room; null when it does not answer. The answer becomes this device's
	 * BroadcastInfo (title, password, whether the document may be saved).
	 */
	public BroadcastInfoMessage getBroadcastInfo(ConnectedSocket socket) {
		CommandMessageResponse response = request(socket, CmdDefine.Message.TP_BROADCAST_INFO, "");
		BroadcastInfoMessage info = new BroadcastInfoMessage();
		// A missing or unparsable answer returns before the shared BroadcastInfo is touched.
		if (response == null || !info.convertStrToObj(response.getCommandValueString()))
			return null;

		BroadcastInfo bcInfo = BroadcastInfo.getInstance();
		// initInfo runs first, so the host's values are set on a freshly initialised
		// BroadcastInfo.
		bcInfo.initInfo();
		bcInfo.setRoomTitle(info.getSubject());
		bcInfo.setUsePassword(info.isRequiredPassword());
		bcInfo.setAllowSave(info.allowSave());
		bcInfo.setUseWiFi(true);
		// A new room forgets the previous password; reconnectSocket replays one only after
		// checkBroadcastPassword succeeds again.
		mPassword = null;
		return info;
	}

	public int checkBroadcastPassword(ConnectedSocket socket, String password) {
		CommandMessageResponse response = request(socket, CmdDefine.Message.TP_CHECK_PASSWORD, password);
		if (response == null)
			return RESULT_FAIL;

		// Only RESULT_SUCCESS stores the password; any other value is returned to the caller
		// unchanged.
		int result = Integer.parseInt(response.getCommandValueString());
		if (result == RESULT_SUCCESS) {
			mPassword = password;
			BroadcastInfo.getInstance().setPassword(password);
		}
		return result;
	}

	/**
	 * Joins the room on a worker thread: takes the host's resolution, receives the document (the
	 * handler gets 31 with its path, or 11) and starts taking commands, paused until the document
	 * calls resumeClient.
	 */
	public void startClient(Activity activity, final Handler handler, ConnectedSocket socket, int width, int height) {
		// Passing a different socket ends the old client first, closing the old socket and
		// clearing both queues; the same socket is kept.
		if (mSocket != null && mSocket != socket)
			endClient();
		mSocket = socket;
		// Paused from the start, so commands that arrive while the document downloads are queued
		// without notifying the handler.
		mState = CmdDefine.ProcessState.PS_PAUSE;
		mRecvFolder = new File(activity.getFilesDir(), "broadcast");
		setClientResolution(width, height);

		Thread t = new Thread("StartClient") {
			@Override
			public void run() {
				// startCommand has not run yet, so recvResponse reads this answer directly from
				// the socket on this worker thread.
				CommandMessageResponse response = request(mSocket, CmdDefine.Message.TP_RESOLUTION, "");
				ResolutionMessage resolution = new ResolutionMessage();
				if (response == null || !resolution.convertStrToObj(response.getCommandValueString())) {
					handler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
					return;
				}
				setServerResolution(resolution.getWidth(), resolution.getHeight());

				// startCommand runs only after a successful download; a failed download has
				// already sent CONNECT_FAIL, so it is not sent twice.
				if (recvBroadcastFile(handler) && !startCommand())
					handler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
			}
		};
		t.start();
	}

	/**
	 * Receives the host's current document into the app's files; the handler gets 31 with the
	 * path, or 11. Runs on the caller's thread.
	 */
	public boolean recvBroadcastFile(Handler handler) {
		String path = null;
		CommandMessageResponse response = request(mSocket, CmdDefine.Message.TP_FILE_INFO, "");
		// Split into at most two parts, size first and then the name, so a name containing SEP
		// stays whole.
		String[] fileInfo = (response == null) ? null : response.getCommandValueString().split(CmdDefine.Message.SEP, 2);
		if (fileInfo != null && fileInfo.length == 2) {
			// getName keeps only the last path element, so the received file always lands directly
			// inside mRecvFolder.
			File file = new File(mRecvFolder, new File(fileInfo[1]).getName());
			if (downloadFile(file, Long.parseLong(fileInfo[0])))
				path = file.getAbsolutePath();
		}

		if (path == null) {
			handler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
			return false;
		}
		handler.sendMessage(handler.obtainMessage(BCDefine.Action.DOWNLOAD_DONE, path));
		return true;
	}

	/**
	 * Sends one TP_FILE_DOWN request; the host answers with a run of TP_FILE_DOWN lines, each
	 * holding a Base64 chunk, and an empty payload ends the run. The result is true only when the
	 * decoded bytes add up to the announced size: chunks of 1000 and 48 bytes against a size of
	 * 1048 give true.
	 */
	private boolean downloadFile(File file, long size) {
		long received = 0;
		final ConnectedSocket socket = mSocket;
		if (socket == null)
			return false;
		// Creates mRecvFolder the first time a file is received.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				mResponseQueue.clear();
				socket.sendMessage(CommandMessageResponse.convertObjToStr(CmdDefine.Message.TP_FILE_DOWN, ""));
				while (true) {
					CommandMessageResponse response = recvResponse(socket);
					// A timeout or an answer of any other type aborts the whole download.
					if (response == null || response.getCommandType() != CmdDefine.Message.TP_FILE_DOWN)
						return false;
					if (response.getCommandValueString().length() == 0)
						break;
					byte[] chunk = Base64.getDecoder().decode(response.getCommandValueString());
					out.write(chunk);
					received += chunk.length;
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			BCLog.e("Command", "downloadFile " + e.toString());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return received == size;
	}

	/**
	 * Sends one request and waits for the answer of the same type; null on failure or timeout.
	 */
	private CommandMessageResponse request(ConnectedSocket socket, short type, String payload) {
		if (socket == null)
			return null;
		try {
			mResponseQueue.clear();
			socket.sendMessage(CommandMessageResponse.convertObjToStr(type, payload));
			CommandMessageResponse response = recvResponse(socket);
			return (response != null && response.getCommandType() == type) ? response : null;
		} catch (IOException e) {
			BCLog.e("Command", "request " + e.toString());
		} catch (InterruptedException e) {
			BCLog.e("Command", "request " + e.toString());
		}
		return null;
	}

	private CommandMessageResponse recvResponse(ConnectedSocket socket) throws IOException, InterruptedException {
		// The queue is used only for the live socket; a check on another socket, or any call made
		// before the receive thread starts, reads the socket itself.
		if (mRecvThread != null && socket == mSocket)
			return mResponseQueue.poll(RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);

		socket.setTimeOut(RESPONSE_TIMEOUT);
		CommandMessageResponse response = new CommandMessageResponse();
		// An unparsable line is treated like no answer.
		return response.convertStrToObj(socket.recvMessage()) ? response : null;
	}

	/**
	 * Asks the host for the commands and starts the thread that reads them.
	 */
	private boolean startCommand() {
		final ConnectedSocket socket = mSocket;
		if (socket == null)
			return false;
		try {
			// Reads from here on block with no response timeout, since commands may be far apart.
			socket.setTimeOut(0);
			socket.sendMessage(CommandMessageResponse.convertObjToStr(CmdDefine.Message.TP_START_COMMAND, ""));
		} catch (IOException e) {
			BCLog.e("Command", "startCommand " + e.toString());
			return false;
		}

		mRecvThread = new Thread("ClientRecvThread") {
			@Override
			public void run() {
				boolean bStopped = false;
				try {
					String line;
					// The loop stops when this thread is replaced, when the socket returns null,
					// or on an IOException; a replaced thread notices only after its current read
					// returns.
					while (mRecvThread == this && (line = socket.recvMessage()) != null) {
						CommandMessageResponse command = new CommandMessageResponse();
						if (!command.convertStrToObj(line))
							continue;
						short type = command.getCommandType();
						// 100-103 answer a request; 104 from here on is the host's new resolution.
						if (type >= CmdDefine.Message.TP_BROADCAST_INFO && type <= CmdDefine.Message.TP_FILE_DOWN) {
							// An answer is handed to whichever request or downloadFile is waiting
							// in recvResponse.
							mResponseQueue.add(command);
						}
						else {
							// The stop command is still queued for the document; the flag only
							// marks the coming disconnect as intended.
							if (type == CmdDefine.Message.TP_STOP_SERVER)
								bStopped = true;
							addCommand(command);
						}
					}
				} catch (IOException e) {
					BCLog.d("Command", "ClientRecvThread " + e.toString());
				}

				// A connection lost without the host's stop asks the document to reconnect.
				if (mRecvThread == this) {
					// Cleared only by the thread that is still current, so an old thread ending
					// after reconnectSocket cannot clear the new one.
					mRecvThread = null;
					Handler handler = mBroadcastHandler;
					if (!bStopped && mState != CmdDefine.ProcessState.PS_END && handler != null)
						handler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
				}
			}
		};
		mRecvThread.start();
		return true;
	}

	/**
	 * The list is locked only around the add; the handler is notified outside the lock. While
	 * paused nothing is sent, and resumeClient reports the backlog later.
	 */
	private void addCommand(CommandMessageResponse command) {
		synchronized (mCommandList) {
			mCommandList.add(command);
		}
		Handler handler = mBroadcastHandler;
		if (mState == CmdDefine.ProcessState.PS_RUNNING && handler != null)
			handler.sendEmptyMessage(BCDefine.Action.COMMAND);
	}

	/**
	 * The next command, or null when there is none or the client is not running.
	 */
	public CommandMessageResponse getCommand() {
		// While paused this returns null even with commands queued, so they wait in arrival order.
		if (mState != CmdDefine.ProcessState.PS_RUNNING)
			return null;
		synchronized (mCommandList) {
			return mCommandList.poll();
		}
	}

	public void setBroadcastHandler(Handler handler) {
		mBroadcastHandler = handler;
	}

	public void pauseClient() {
		mState = CmdDefine.ProcessState.PS_PAUSE;
	}

	/**
	 * Lets the document take commands, and tells it of those that came meanwhile.
	 */
	public void resumeClient() {
		// The state is set before the list is checked, so a command added meanwhile is reported
		// either by addCommand or here; the document may then get one COMMAND too many, which
		// getCommand answers with null.
		mState = CmdDefine.ProcessState.PS_RUNNING;
		boolean bWaiting;
		synchronized (mCommandList) {
			bWaiting = !mCommandList.isEmpty();
		}
		Handler handler = mBroadcastHandler;
		if (bWaiting && handler != null)
			handler.sendEmptyMessage(BCDefine.Action.COMMAND);
	}

	public void endClient() {
		// PS_END is set first, so the receive thread, ending once the socket closes, does not
		// report CONNECT_FAIL.
		mState = CmdDefine.ProcessState.PS_END;
		mRecvThread = null;
		mBroadcastHandler = null;
		if (mSocket != null)
			mSocket.close();
		mSocket = null;
		synchronized (mCommandList) {
			mCommandList.clear();
		}
		mResponseQueue.clear();
	}

	/**
	 * Connects again to the same host on a worker thread, gives the password again and restarts the
	 * commands; the document's handler gets 10 or 11.
	 */
	public void reconnectSocket() {
		Thread t = new Thread("ReconnectSocket") {
			@Override
			public void run() {
				// Clearing the field retires the old receive thread and makes the password check
				// below read the socket directly.
				mRecvThread = null;
				ConnectedSocket socket = mSocket;
				boolean bConnected = socket != null && socket.connect();
				// The password is sent again only if the host accepted one for this room.
				if (bConnected && mPassword != null)
					bConnected = (checkBroadcastPassword(socket, mPassword) == RESULT_SUCCESS);
				if (bConnected)
					bConnected = startCommand();

				Handler handler = mBroadcastHandler;
				if (handler != null)
					handler.sendEmptyMessage(bConnected ? BCDefine.Action.CONNECT_SUCCESS : BCDefine.Action.CONNECT_FAIL);
			}
		};
		t.start();
	}

	public boolean isRunning() {
		return mState == CmdDefine.ProcessState.PS_RUNNING;
	}

	public boolean isPause() {
		return mState == CmdDefine.ProcessState.PS_PAUSE;
	}

	public void setClientResolution(int width, int height) {
		mClientWidth = width;
		mClientHeight = height;
	}

	public void setServerResolution(int width, int height) {
		mServerWidth = width;
		mServerHeight = height;
	}

	public void setClientDPI(int dpi) {
		mClientDPI = dpi;
	}

	public void setServerDPI(int dpi) {
		mServerDPI = dpi;
	}

	/**
	 * This screen's width over the host's, 1 while either is unknown.
	 */
	public float getWidthRation() {
		// For example a client width of 1080 and a host width of 1920 give 0.5625.
		return (mServerWidth == 0 || mClientWidth == 0) ? 1.0f : (float) mClientWidth / (float) mServerWidth;
	}

	public float getHeightRation() {
		return (mServerHeight == 0 || mClientHeight == 0) ? 1.0f : (float) mClientHeight / (float) mServerHeight;
	}

	public float getDPIRation() {
		// Same rule as the size ratios: client DPI over host DPI, 1 while either DPI is still 0.
		return (mServerDPI == 0 || mClientDPI == 0) ? 1.0f : (float) mClientDPI / (float) mServerDPI;
	}
}
