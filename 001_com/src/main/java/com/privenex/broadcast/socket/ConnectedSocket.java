package com.privenex.broadcast.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One connection of the broadcast wire, WiFi or Bluetooth. The subclass opens the streams and
 * fills the buffered reader and writer; lines go through sendMessage and recvMessage.
 */
public abstract class ConnectedSocket extends Thread {

	protected InputStream mInStream;
	protected OutputStream mOutStream;
	protected BufferedReader mBufReader;
	protected BufferedWriter mBufWriter;

	public ConnectedSocket(String name) {
		super(name);
	}

	public abstract boolean connect();

	public abstract void close();

	public abstract boolean isConnected();

	public abstract void setTimeOut(int msec);

	/**
	 * Writes one line and flushes it. Several threads may send on one socket (the command fan-out
	 * and the file answers), so lines are written whole, one at a time.
	 */
	public void sendMessage(String line) throws IOException {
		// The writer must be set before the first send, or this throws NullPointerException.
		// Writing, newLine and flush under one lock keep two threads' lines from interleaving.
		synchronized (mBufWriter) {
			mBufWriter.write(line);
			mBufWriter.newLine();
			mBufWriter.flush();
		}
	}

	/**
	 * Returns the next line, or null at the end of the stream.
	 */
	public String recvMessage() throws IOException {
		// Blocks until a line comes. With a read timeout set, it throws SocketTimeoutException,
		// which is an IOException.
		return mBufReader.readLine();
	}
}
