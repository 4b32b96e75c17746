/*
 * Runs the host's side of a room over TCP. startTCPServer binds the listening socket, and its
 * accept thread hands each accepted socket to WifiConnectionService. prepareClientConnect starts a
 * serveClient thread for a connection, which answers request lines until the stream ends. A
 * connection that asks for TP_START_COMMAND with access granted is first sent the remembered state
 * commands, then joins mClientList, which sendCommand writes each later command to. endServer
 * tells attendees to stop before closing everything, and setBroadcastInfo supplies the room values
 * that serveClient answers with.
 */
package com.privenex.broadcast.command;

import android.bluetooth.BluetoothDevice;

import com.privenex.broadcast.command.message.BroadcastInfoMessage;
import com.privenex.broadcast.command.message.ChangeModeMessage;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.command.message.FilterCommandMessage;
import com.privenex.broadcast.command.message.HIDActionMessage;
import com.privenex.broadcast.command.message.MarkerOptionMessage;
import com.privenex.broadcast.command.message.OrientationMessage;
import com.privenex.broadcast.command.message.PageMoveMessage;
import com.privenex.broadcast.command.message.PenPositionMessage;
import com.privenex.broadcast.command.message.PointerEventMessage;
import com.privenex.broadcast.command.message.PointerOptionMessage;
import com.privenex.broadcast.command.message.ResolutionMessage;
import com.privenex.broadcast.command.message.ScreenDPIMessage;
import com.privenex.broadcast.command.message.ViewPositionMessage;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.util.BCLog;
import com.privenex.broadcast.wifi.WifiConnectionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's side of a room. Each connection gets a thread that answers the room info, password,
 * resolution and file requests; once it asks for TP_START_COMMAND it is an attendee and every
 * command sent here is written to it as one line "type::::payload".
 */
public class ServerCommandManager {

	private static ServerCommandManager mInstance = null;

	/**
	 * File bytes per TP_FILE_DOWN line, sent as Base64; an empty payload ends the file.
	 */
	private static final int FILE_CHUNK_SIZE = 48 * 1024;

	/**
	 * Non-null only while listening: startTCPServer uses it as its already-running guard, and
	 * endServer closes it and sets it back to null.
	 */
	private ServerSocket mServerSocket = null;
	/**
	 * Receives each socket the accept thread gets from accept().
	 */
	private WifiConnectionService mConnectionService = new WifiConnectionService();

	/**
	 * Every open connection, attendee or not; endServer closes each one in this list.
	 */
	private final List<ConnectedSocket> mSocketList = new CopyOnWriteArrayList<ConnectedSocket>();
	/**
	 * The subset of mSocketList that started commands with access granted; sendCommand writes only
	 * to these. Copy-on-write lets the fan-out iterate while serving threads add or remove
	 * entries.
	 */
	private final List<ConnectedSocket> mClientList = new CopyOnWriteArrayList<ConnectedSocket>();
	/**
	 * The last command of each kind that sets a state (page, mode, pen, view, screen), sent first to
	 * an attendee that starts later.
	 */
	private final Map<Short, String> mLastCommandMap = new LinkedHashMap<Short, String>();

	private String mRoomTitle = "";
	/**
	 * Never null, because setBroadcastInfo maps null to an empty string; serveClient calls
	 * length() on it without a null check.
	 */
	private String mPassword = "";
	private boolean mAllowSave = false;
	private boolean mUseBluetooth = false;
	private boolean mUseWiFi = false;
	/**
	 * Formatted once, when setBroadcastInfo runs, not on each info request.
	 */
	private String mDate = "";

	public static synchronized ServerCommandManager getInstance() {
		// The class lock makes concurrent first calls share one instance.
		if (mInstance == null)
			mInstance = new ServerCommandManager();
		return mInstance;
	}

	/**
	 * Listens on BCDefine.SERVER_PORT on every address; does nothing while already listening.
	 */
	public synchronized void startTCPServer() {
		// Keeps to one listening socket and one accept thread at a time.
		if (mServerSocket != null)
			return;

		final ServerSocket server;
		try {
			server = new ServerSocket();
			// Must be set before bind; it lets the port be bound again soon after an earlier
			// server socket on it was closed.
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(BCDefine.SERVER_PORT));
		} catch (IOException e) {
			BCLog.e("Command", "startTCPServer " + e.toString());
			return;
		}
		// Stored only after a successful bind, so a failed bind leaves the manager free to try
		// again.
		mServerSocket = server;

		Thread acceptThread = new Thread("AcceptThread") {
			@Override
			public void run() {
				// Ends after endServer closes the socket: accept throws, and isClosed then reports
				// true.
				while (!server.isClosed()) {
					try {
						Socket sock = server.accept();
						mConnectionService.connected(sock, true);
					} catch (IOException e) {
						// Closing the server also lands here, so this is the normal shutdown path
						// as well as a real failure.
						BCLog.d("Command", "accept " + e.toString());
					}
				}
			}
		};
		acceptThread.start();
	}

	/**
	 * An empty or null password opens the room to everyone; the room's date is taken now.
	 */
	public void setBroadcastInfo(String roomTitle, String password, boolean allowSave, boolean useBluetooth, boolean useWiFi) {
		mRoomTitle = roomTitle;
		mPassword = (password == null) ? "" : password;
		mAllowSave = allowSave;
		mUseBluetooth = useBluetooth;
		mUseWiFi = useWiFi;
		mDate = new SimpleDateFormat(BCDefine.DATE_FORMAT).format(new Date());
	}

	public void prepareClientConnect(final ConnectedSocket socket, BluetoothDevice device) {
		// Added before the thread starts, so endServer closes this connection even if the room
		// ends before serving begins.
		mSocketList.add(socket);
		Thread t = new Thread("ServeClient") {
			@Override
			public void run() {
				serveClient(socket);
			}
		};
		t.start();
	}

	/**
	 * The attendees that receive commands, plus the host.
	 */
	public int getCurrentClientCount() {
		// With two attendees this returns 3, and that is the count sent in TP_BROADCAST_INFO.
		return mClientList.size() + 1;
	}

	/**
	 * Tells every attendee to stop, then closes all connections and the listening socket.
	 */
	public synchronized void endServer() {
		// Sent while mClientList still holds the attendees; after the clears below, nothing would
		// receive it.
		sendCommand(CmdDefine.Message.TP_STOP_SERVER, "");

		for (ConnectedSocket socket : mSocketList)
			socket.close();
		mSocketList.clear();
		mClientList.clear();
		// Locked because sendCommand and serveClient read and write the map under the same lock.
		synchronized (mLastCommandMap) {
			mLastCommandMap.clear();
		}

		if (mServerSocket != null) {
			try {
				mServerSocket.close();
			} catch (IOException e) {
				BCLog.e("Command", "endServer " + e.toString());
			}
			// Reset so that a later startTCPServer can listen again.
			mServerSocket = null;
		}
	}

	private void serveClient(ConnectedSocket socket) {
		// A room without a password lets a connection have the file at once.
		boolean bAllowed = (mPassword.length() == 0);
		// One parser is reused for every line; a successful convertStrToObj overwrites both of its
		// fields.
		CommandMessageResponse request = new CommandMessageResponse();
		try {
			String line;
			// A null line means the peer closed the stream. An IOException, including one caused
			// by a close from endServer or sendCommand, also ends the loop.
			while ((line = socket.recvMessage()) != null) {
				// Lines without a type before PROTO_SEP are skipped, and the connection stays
				// open.
				if (!request.convertStrToObj(line))
					continue;

				switch (request.getCommandType()) {
				case CmdDefine.Message.TP_BROADCAST_INFO:
					// A room with a password, no saving and one attendee sends
					// "true>false>2>date>title".
					reply(socket, CmdDefine.Message.TP_BROADCAST_INFO,
							BroadcastInfoMessage.convertObjToStr(mPassword.length() != 0, mAllowSave, getCurrentClientCount(), mDate, mRoomTitle));
					break;
				case CmdDefine.Message.TP_CHECK_PASSWORD:
					// Each check replaces the previous result, so a later wrong password withdraws
					// access for later file and start requests.
					bAllowed = (mPassword.length() == 0 || mPassword.equals(request.getCommandValueString()));
					reply(socket, CmdDefine.Message.TP_CHECK_PASSWORD,
							String.valueOf(bAllowed ? ClientCommandManager.RESULT_SUCCESS : ClientCommandManager.RESULT_FAIL_PASSWORD));
					break;
				case CmdDefine.Message.TP_RESOLUTION:
					reply(socket, CmdDefine.Message.TP_RESOLUTION, ResolutionMessage.convertObjToStr(BCConfig.getWidth(), BCConfig.getHeight()));
					break;
				case CmdDefine.Message.TP_FILE_INFO: {
					// "size>name"; empty when the file may not be had.
					File file = getBroadcastFile(bAllowed);
					// For example, a 1024-byte file named a.pdf is answered with "1024>a.pdf".
					reply(socket, CmdDefine.Message.TP_FILE_INFO,
							(file == null) ? "" : file.length() + CmdDefine.Message.SEP + file.getName());
					break;
				}
				case CmdDefine.Message.TP_FILE_DOWN:
					// Sends Base64 chunks and then an empty end line; without access, only the end
					// line is sent.
					sendFile(socket, getBroadcastFile(bAllowed));
					break;
				case CmdDefine.Message.TP_START_COMMAND:
					// Without access the request gets no reply; the connection stays open but is
					// never added as an attendee.
					if (bAllowed) {
						// Holding the lock that sendCommand also holds means no command can fall
						// between the replay and joining the list. Otherwise it would be missed,
						// or arrive before the older states.
						synchronized (mLastCommandMap) {
							for (String command : mLastCommandMap.values())
								socket.sendMessage(command);
							// Keeps a repeated start request from adding the socket twice, which
							// would deliver each command to it twice.
							if (!mClientList.contains(socket))
								mClientList.add(socket);
						}
					}
					break;
				}
			}
		} catch (IOException e) {
			BCLog.d("Command", "serveClient " + e.toString());
		}

		// Cleanup runs both at end of stream and after an IOException.
		mClientList.remove(socket);
		mSocketList.remove(socket);
		socket.close();
	}

	private File getBroadcastFile(boolean bAllowed) {
		// The path is read on each request, so after the host changes BCConfig's path, the new
		// document is served.
		String path = BCConfig.getFilePath();
		if (!bAllowed || path == null)
			return null;
		File file = new File(path);
		// A missing path or a directory yields null, which callers treat the same as no access.
		return file.isFile() ? file : null;
	}

	private void reply(ConnectedSocket socket, short type, String payload) throws IOException {
		socket.sendMessage(CommandMessageResponse.convertObjToStr(type, payload));
	}

	private void sendFile(ConnectedSocket socket, File file) throws IOException {
		if (file != null) {
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[FILE_CHUNK_SIZE];
				int read;
				// read returns -1 at the end of the file, which ends the loop.
				while ((read = in.read(buffer)) > 0) {
					// Only a shorter read is copied, so no stale bytes from the previous chunk are
					// sent. A 100 KiB file gives two full 48 KiB chunks and one 4 KiB copy.
					byte[] chunk = (read == buffer.length) ? buffer : Arrays.copyOf(buffer, read);
					reply(socket, CmdDefine.Message.TP_FILE_DOWN, Base64.getEncoder().encodeToString(chunk));
				}
			} finally {
				in.close();
			}
		}
		// Sent even when there is no file, so the receiver always gets an end marker.
		reply(socket, CmdDefine.Message.TP_FILE_DOWN, "");
	}

	/**
	 * Writes the command to every attendee; one that can no longer be written to is dropped.
	 */
	private void sendCommand(short type, String payload) {
		// The line is built once and shared by the stored copy and every attendee.
		String line = CommandMessageResponse.convertObjToStr(type, payload);
		synchronized (mLastCommandMap) {
			// Only these state types are remembered. Pen, pointer events, HID, erase, filter, stop
			// and document-change commands are sent live only.
			switch (type) {
			case CmdDefine.Message.TP_PAGE_MOVE:
			case CmdDefine.Message.TP_CHANGE_MODE:
			case CmdDefine.Message.TP_MARKER_OPTION:
			case CmdDefine.Message.TP_POINTER_OPTION:
			case CmdDefine.Message.TP_ORIENTATION:
			case CmdDefine.Message.TP_VIEW_POSITION:
			case CmdDefine.Message.TP_SCREEN_DPI:
			case CmdDefine.Message.TP_RESOLUTION:
				// put replaces the earlier line of the same type. LinkedHashMap keeps each type at
				// the position of its first insertion, so the replay follows the order in which
				// types first appeared.
				mLastCommandMap.put(type, line);
				break;
			}

			// Writing under the map lock keeps the live order the same as the order a newly
			// started attendee replays.
			for (ConnectedSocket client : mClientList) {
				try {
					client.sendMessage(line);
				} catch (IOException e) {
					BCLog.e("Command", "sendCommand " + e.toString());
					// Safe during iteration on a copy-on-write list, because the loop walks a
					// snapshot. The socket stays in mSocketList until its serving thread removes
					// it.
					mClientList.remove(client);
					client.close();
				}
			}
		}
	}

	public void sendPageMove(int pageNumber) {
		sendCommand(CmdDefine.Message.TP_PAGE_MOVE, PageMoveMessage.convertObjToStr(pageNumber));
	}

	public void sendChangeMode(int mode) {
		sendCommand(CmdDefine.Message.TP_CHANGE_MODE, ChangeModeMessage.convertObjToStr(mode));
	}

	public void sendPointerOption(int color) {
		sendCommand(CmdDefine.Message.TP_POINTER_OPTION, PointerOptionMessage.convertObjToStr(color));
	}

	public void sendMarkerOption(int mode, int thickness, int color, int transparency) {
		sendCommand(CmdDefine.Message.TP_MARKER_OPTION, MarkerOptionMessage.convertObjToStr(mode, thickness, color, transparency));
	}

	public void sendEraseAll() {
		sendCommand(CmdDefine.Message.TP_ERASE_ALL, "");
	}

	public void sendOrientation(int orientation) {
		sendCommand(CmdDefine.Message.TP_ORIENTATION, OrientationMessage.convertObjToStr(orientation));
	}

	public void sendScreenDPI(int dpi) {
		sendCommand(CmdDefine.Message.TP_SCREEN_DPI, ScreenDPIMessage.convertObjToStr(dpi));
	}

	public void sendResolution(int width, int height) {
		sendCommand(CmdDefine.Message.TP_RESOLUTION, ResolutionMessage.convertObjToStr(width, height));
	}

	public void sendViewPosition(int posX, int posY, int width) {
		sendCommand(CmdDefine.Message.TP_VIEW_POSITION, ViewPositionMessage.convertObjToStr(posX, posY, width));
	}

	public void sendFilterCommand(int indexedCell, boolean fixedItem, String commandString) {
		// fixedItem travels as 1 or 0.
		sendCommand(CmdDefine.Message.TP_FILTER_COMMAND, FilterCommandMessage.convertObjToStr(indexedCell, fixedItem ? 1 : 0, commandString));
	}

	public void sendHIDAction(int action, int x, int y, int time, int pressLevel, int zoom) {
		sendCommand(CmdDefine.Message.TP_HID_ACTION, HIDActionMessage.convertObjToStr(action, x, y, time, pressLevel, zoom));
	}

	public void sendPenPosition(int[] x, int[] y, int[] time, int[] pressLevel, int count) {
		sendCommand(CmdDefine.Message.TP_PEN_POSITION, PenPositionMessage.convertObjToStr(x, y, time, pressLevel, count));
	}

	/**
	 * Same as the five-argument form, with the zoom also passed to PenPositionMessage.
	 */
	public void sendPenPosition(int[] x, int[] y, int[] time, int[] pressLevel, int count, int zoom) {
		sendCommand(CmdDefine.Message.TP_PEN_POSITION, PenPositionMessage.convertObjToStr(x, y, time, pressLevel, count, zoom));
	}

	public void sendPointerEvent(int action, float x, float y) {
		sendCommand(CmdDefine.Message.TP_POINTER_EVENT, PointerEventMessage.convertObjToStr(action, x, y));
	}

	public void sendPointerEvent(int action, float x, float y, int zoom) {
		sendCommand(CmdDefine.Message.TP_POINTER_EVENT, PointerEventMessage.convertObjToStr(action, x, y, zoom));
	}

	/**
	 * The host has picked another document (BCConfig's path already names it): attendees close
	 * theirs and fetch the new one; the old states no longer apply.
	 */
	public void sendChangeDocument() {
		// Cleared first, so an attendee that starts after the change is not replayed the old
		// document's page, mode or view.
		synchronized (mLastCommandMap) {
			mLastCommandMap.clear();
		}
		sendCommand(CmdDefine.Message.TP_CHANGE_DOCUMENT, "");
	}
}
