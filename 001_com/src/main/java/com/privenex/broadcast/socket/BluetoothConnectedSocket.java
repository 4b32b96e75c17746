/*
 * Wraps an already-open Bluetooth RFCOMM socket as a ConnectedSocket: the constructor takes the
 * socket's streams into the inherited stream, reader and writer fields, connect hands reconnection
 * to BluetoothManager with the stored device and this object, and close and isConnected share the
 * isClose flag so a closed wrapper reports disconnected even if the platform socket still says
 * otherwise.
 */
package com.privenex.broadcast.socket;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.privenex.broadcast.bluetooth.BluetoothManager;
import com.privenex.common.util.CMLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class BluetoothConnectedSocket extends ConnectedSocket {
	
	private Boolean isClose;
    private BluetoothSocket mSocket;
    private BluetoothDevice mDevice;
	
	public BluetoothConnectedSocket(BluetoothSocket socket, BluetoothDevice dev) {
		super("BluetoothConnectedSocket");
		init(socket, dev);
	}

	/**
	 * If either stream getter throws, the error is only logged and the inherited stream fields
	 * keep whatever they held before.
	 */
	public void init(BluetoothSocket sock, BluetoothDevice dev) {
        mSocket = sock;
        isClose = false;
        mDevice = dev;
		try {
			mInStream = mSocket.getInputStream();
			mOutStream = mSocket.getOutputStream();
			mBufReader = new BufferedReader(new InputStreamReader(mInStream));
			mBufWriter = new BufferedWriter(new OutputStreamWriter(mOutStream));
		} catch (IOException e) {
			CMLog.e("Command", "BluetoothConnectedSocket => " + e.toString());
		}
	}

	@Override
	public void run() {}

	@Override
	public boolean connect() {
		return  BluetoothManager.reConnect(mDevice, this);
	}

	@Override
	public void close() {
		// Locking on this makes the check-then-close step one action, so two concurrent close
		// calls close the socket at most once.
		synchronized (this) {
			if(this.isConnected() == true) {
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
		return (mSocket != null && isClose == false) ? mSocket.isConnected() : false;
	}

	@Override
	public void setTimeOut(int msec) {
		
	}
	
    /**
     * Compares by identity, so only the very same socket object matches.
     */
    public Boolean isBluetoothSocket(BluetoothSocket sk) {
    	return (mSocket == sk ? true : false);
    }
}
