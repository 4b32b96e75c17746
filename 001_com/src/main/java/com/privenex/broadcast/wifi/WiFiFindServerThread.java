/*
 * Scans the phone's Wi-Fi /24 for room servers by queuing one probe task per host address on a
 * 32-thread pool, so up to 32 addresses are tried at once. Each probe opens a TCP connection to
 * the server port, sends a broadcast-info request and parses the reply. Probes on different pool
 * threads share mFoundRooms under its lock and read mStop. stopThread may come from any thread at
 * any time: it stops the queueing, drops waiting probes and ends the final wait in run().
 */
package com.privenex.broadcast.wifi;

import android.net.wifi.WifiManager;
import android.os.Handler;

import com.privenex.broadcast.command.message.BroadcastInfoMessage;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.data.BroadcastData;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.socket.WiFiConnectedSocket;
import com.privenex.broadcast.util.BCLog;
import com.privenex.broadcast.util.BCUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Looks for rooms on the 254 addresses of the Wi-Fi /24: each address that answers the room info
 * is posted as 0 (arg1 0, obj the BroadcastData), each other one as 1 (arg1 0).
 */
public class WiFiFindServerThread extends Thread {

	/**
	 * Milliseconds per connect attempt: 254 addresses in batches of 32 make 8 rounds, so connect
	 * waits alone add up to about 8 seconds at most.
	 */
	private static final int CONNECT_TIMEOUT = 1000;
	private static final int RESPONSE_TIMEOUT = 2000;
	private static final int PROBE_THREADS = 32;

	private Handler mHandler;
	private WifiManager mWifiManager;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(PROBE_THREADS);
	/**
	 * Volatile because stopThread writes it from another thread while the search thread and the
	 * pool threads read it.
	 */
	private volatile boolean mStop = false;
	/**
	 * Rooms already listed in this search, by date and title: one host can answer on several
	 * addresses (all of 127.0.0.0/8 on loopback).
	 */
	private final Set<String> mFoundRooms = new HashSet<String>();

	public WiFiFindServerThread(Handler handler, WifiManager wifiManager) {
		super("WiFiFindServerThread");
		mHandler = handler;
		mWifiManager = wifiManager;
	}

	@Override
	public void run() {
		String address = BCUtils.getIPAddress(mWifiManager);
		final String prefix = (address == null) ? null : address.substring(0, address.lastIndexOf('.') + 1);

		try {
			for (int i = 1; i <= 254 && !mStop; i++) {
				final String ip = (prefix == null) ? null : prefix + i;
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// A probe that starts after a stop does no network work.
						BroadcastData data = (ip == null || mStop) ? null : probe(ip);
						// Once stopped nothing is posted, even for a probe that already found a
						// room.
						if (mStop)
							return;
						if (data != null)
							mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0, data));
						else
							mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0));
					}
				});
			}
		} catch (RejectedExecutionException e) {
			// stopThread() shut the probes down while they were being queued
		}
		// shutdown lets the queued probes finish. The interrupt from stopThread ends the
		// one-minute wait early through InterruptedException.
		mExecutor.shutdown();
		try {
			mExecutor.awaitTermination(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			BCLog.d("Command", "WiFiFindServerThread " + e.toString());
		}
	}

	/**
	 * Returns null on a failed or timed-out connect (both IOExceptions), an unparsable reply,
	 * another command type, or a room already found.
	 */
	private BroadcastData probe(String ip) {
		ConnectedSocket socket = null;
		try {
			Socket sock = new Socket();
			sock.connect(new InetSocketAddress(ip, BCDefine.SERVER_PORT), CONNECT_TIMEOUT);
			socket = new WiFiConnectedSocket(sock);
			socket.setTimeOut(RESPONSE_TIMEOUT);
			socket.sendMessage(CommandMessageResponse.convertObjToStr(CmdDefine.Message.TP_BROADCAST_INFO, ""));

			CommandMessageResponse response = new CommandMessageResponse();
			BroadcastInfoMessage info = new BroadcastInfoMessage();
			if (!response.convertStrToObj(socket.recvMessage())
					|| response.getCommandType() != CmdDefine.Message.TP_BROADCAST_INFO
					|| !info.convertStrToObj(response.getCommandValueString()))
				return null;

			// Locked because probes run on up to 32 threads. Only the first probe to add a room's
			// key reports it; later ones return null and post 1.
			synchronized (mFoundRooms) {
				if (!mFoundRooms.add(info.getDate() + CmdDefine.Message.SEP + info.getSubject()))
					return null;
			}
			return new BroadcastData(ip, info.getSubject(), info.isRequiredPassword(), info.getDate(), info.getAttendeeCount());
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every path, including the early returns.
			if (socket != null)
				socket.close();
		}
	}

	/**
	 * The flag goes first so running probes see it. shutdownNow then drops queued probes and
	 * interrupts running ones, and interrupt() wakes run() from awaitTermination.
	 */
	public void stopThread() {
		mStop = true;
		mExecutor.shutdownNow();
		interrupt();
	}
}
