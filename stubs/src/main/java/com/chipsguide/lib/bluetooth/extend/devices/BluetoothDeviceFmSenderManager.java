// Stand-in for the Chipsguide Bluetooth SDK's FM sender manager: one simulated car FM sender. It keeps
// the frequency it was set to (in kHz, 87500 to 108000) and whether it transmits, and reports both to
// the status listener after each command and on getStatus.
package com.chipsguide.lib.bluetooth.extend.devices;

public class BluetoothDeviceFmSenderManager {
	public interface OnBluetoothDeviceFmSenderStatusChangedListener {
		void onBluetoothDeviceFmSenderStatusChanged(boolean status, int frequency);
	}

	private static BluetoothDeviceFmSenderManager instance;

	private OnBluetoothDeviceFmSenderStatusChangedListener listener;
	private int frequency = 87500;
	private boolean on = false;

	public static synchronized BluetoothDeviceFmSenderManager getInstance() {
		if (instance == null) {
			instance = new BluetoothDeviceFmSenderManager();
		}
		return instance;
	}

	public void setOnBluetoothDeviceFmSenderStatusChangedListener(OnBluetoothDeviceFmSenderStatusChangedListener listener) {
		this.listener = listener;
	}

	public void getStatus() {
		report();
	}

	/** Out-of-band values are refused, as the sender's tuner would. */
	public void setFrequency(int frequency) {
		if (frequency >= 87500 && frequency <= 108000) {
			this.frequency = frequency;
		}
		report();
	}

	public void turnOn() {
		on = true;
		report();
	}

	public void turnOff() {
		on = false;
		report();
	}

	/** What the sender transmits on now (kHz), as its display shows. */
	public int getFrequency() {
		return frequency;
	}

	public boolean isOn() {
		return on;
	}

	private void report() {
		if (listener != null) {
			listener.onBluetoothDeviceFmSenderStatusChanged(on, frequency);
		}
	}
}
