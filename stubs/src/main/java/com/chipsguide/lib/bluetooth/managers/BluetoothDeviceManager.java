// Stand-in for the Chipsguide Bluetooth SDK's BluetoothDeviceManager: discovery finds nothing and it
// connects nothing itself (the system's Bluetooth broadcasts tell of a connected car device); it is
// ready as soon as it is built, so a ready listener is called at once.
package com.chipsguide.lib.bluetooth.managers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BluetoothDeviceManager {
	public interface OnBluetoothDeviceDiscoveryListener {
		void onBluetoothDeviceDiscoveryStarted();

		void onBluetoothDeviceDiscoveryFound(BluetoothDevice device);

		void onBluetoothDeviceDiscoveryFinished();
	}

	public interface OnBluetoothDeviceConnectionStateChangedListener {
		void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state);
	}

	public interface OnBluetoothDeviceManagerReadyListener {
		void onBluetoothDeviceManagerReady();
	}

	private static BluetoothDeviceManager instance;

	public static synchronized BluetoothDeviceManager getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothDeviceManager();
		}
		return instance;
	}

	public BluetoothDeviceManager setDeviceType(int type) {
		return this;
	}

	public BluetoothDeviceManager setMacAddressFilterPrefix(String prefix) {
		return this;
	}

	public BluetoothDeviceManager build() {
		return this;
	}

	public void setForeground(boolean foreground) {
	}

	public void setOnBluetoothDeviceDiscoveryListener(OnBluetoothDeviceDiscoveryListener listener) {
	}

	public void setOnBluetoothDeviceConnectionStateChangedListener(OnBluetoothDeviceConnectionStateChangedListener listener) {
	}

	public void setOnBluetoothDeviceManagerReadyListener(OnBluetoothDeviceManagerReadyListener listener) {
		if (listener != null) {
			listener.onBluetoothDeviceManagerReady();
		}
	}
}
