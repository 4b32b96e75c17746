package com.privenex.broadcast.socket;

import com.privenex.broadcast.util.BCLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Connection wrapper over a TCP socket; text is UTF-8. Like the Bluetooth one it has no loop of
 * its own, so run() is empty.
 */
public class WiFiConnectedSocket extends ConnectedSocket {

	private boolean isClose;
	private Socket mSocket;
	private SocketAddress mRemoteAddress;

	public WiFiConnectedSocket(Socket socket) {
		super("WiFiConnectedSocket");
		// Kept apart from the socket so connect() can dial the same peer after this socket is
		// closed.
		mRemoteAddress = socket.getRemoteSocketAddress();
		init(socket);
	}

	private void init(Socket sock) {
		mSocket = sock;
		isClose = false;
		try {
			mInStream = mSocket.getInputStream();
			mOutStream = mSocket.getOutputStream();
			// UTF-8 both ways, and the peer must use it too. On IOException the error is logged
			// and the streams keep their earlier values, which are null for a new object.
			mBufReader = new BufferedReader(new InputStreamReader(mInStream, "UTF-8"));
			mBufWriter = new BufferedWriter(new OutputStreamWriter(mOutStream, "UTF-8"));
		} catch (IOException e) {
			BCLog.e("Command", "WiFiConnectedSocket => " + e.toString());
		}
	}

	@Override
	public void run() {}

	/**
	 * Opens a new connection to the address this socket was connected to, in place of the old one.
	 */
	@Override
	public boolean connect() {
		// The old socket is released before the new one is dialed.
		close();
		try {
			Socket sock = new Socket();
			// Gives up after 5000 ms, and connect returns false.
			sock.connect(mRemoteAddress, 5000);
			// Under the lock that close() takes, so a close never sees the new socket with the old
			// streams. init also clears isClose.
			synchronized (this) {
				init(sock);
			}
			return true;
		} catch (IOException e) {
			BCLog.e("Command", "reconnect " + e.toString());
			return false;
		}
	}

	@Override
	public void close() {
		synchronized (this) {
			// Runs only while connected, so a second close does nothing.
			if (this.isConnected() == true) {
				isClose = true;
				try {
					mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isConnected() {
		// Connected means three things: a socket is set, close() has not run since the last init,
		// and the socket is connected and not closed.
		return (mSocket != null && isClose == false) ? mSocket.isConnected() && !mSocket.isClosed() : false;
	}

	@Override
	public void setTimeOut(int msec) {
		try {
			// Bounds each blocking read. 0 means wait forever.
			mSocket.setSoTimeout(msec);
		} catch (SocketException e) {
			BCLog.e("Command", "setTimeOut " + e.toString());
		}
	}
}
