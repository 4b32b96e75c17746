package com.privenex.broadcast.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.privenex.broadcast.socket.BluetoothConnectedSocket;
import com.privenex.broadcast.util.BCLog;

/**
 * Bluetooth side of the broadcast: adapter state, discovery and discoverability. Rooms are only
 * served over Wi-Fi (BCDefine.USE_BLUETOOTH_CONNECTION is false), so there is no listening
 * socket and no reconnect.
 */
public class BluetoothManager {

	/**
	 * 0: no adapter, 1: off, 2: on.
	 */
	public static int checkBluetoothState() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return 0;
		return adapter.isEnabled() ? 2 : 1;
	}

	/**
	 * Asks the user to turn Bluetooth on; true when the request was started.
	 */
	public static boolean setEnableBluetooth(Activity activity, int requestCode) {
		// Only an adapter that exists and is off gets the request. With no adapter (0) or an
		// adapter already on (2), nothing starts and the method returns false.
		if (checkBluetoothState() != 1)
			return false;
		activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
		return true;
	}

	public static void startDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// A discovery already running is left alone rather than restarted. Without the needed
			// Bluetooth permission these calls throw SecurityException, which is logged and not
			// passed on.
			if (adapter != null && !adapter.isDiscovering())
				adapter.startDiscovery();
		} catch (SecurityException e) {
			BCLog.e("Bluetooth", "startDiscovery " + e.toString());
		}
	}

	public static void cancelDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null)
				adapter.cancelDiscovery();
		} catch (SecurityException e) {
			BCLog.e("Bluetooth", "cancelDiscovery " + e.toString());
		}
	}

	public static boolean isDiscoverable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// A SecurityException here is reported as not discoverable.
			return adapter != null && adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Returns the room-search state the action bar shows: 0 no adapter (hidden), 3 already
	 * discoverable, 101 the request to be discoverable for the given seconds was started.
	 */
	public static int setDiscoverableBluetooth(Activity activity, int seconds) {
		if (checkBluetoothState() == 0)
			return 0;
		if (isDiscoverable())
			return 3;
		// Android decides whether the requested seconds are accepted. 101 only means the request
		// was shown, not that the user agreed.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, seconds);
		activity.startActivity(intent);
		return 101;
	}

	public static boolean reConnect(BluetoothDevice device, BluetoothConnectedSocket socket) {
		return false;
	}

	public static void reStartListen() {
	}
}
