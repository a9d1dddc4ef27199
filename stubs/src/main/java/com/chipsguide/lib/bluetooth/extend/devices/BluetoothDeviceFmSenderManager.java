// Stand-in for the Chipsguide Bluetooth SDK's FM sender manager: there is no FM sender device,
// so commands do nothing and no status is reported.
package com.chipsguide.lib.bluetooth.extend.devices;

public class BluetoothDeviceFmSenderManager {
	public interface OnBluetoothDeviceFmSenderStatusChangedListener {
		void onBluetoothDeviceFmSenderStatusChanged(boolean status, int frequency);
	}

	private static BluetoothDeviceFmSenderManager instance;

	public static synchronized BluetoothDeviceFmSenderManager getInstance() {
		if (instance == null) {
			instance = new BluetoothDeviceFmSenderManager();
		}
		return instance;
	}

	public void setOnBluetoothDeviceFmSenderStatusChangedListener(OnBluetoothDeviceFmSenderStatusChangedListener listener) {
	}

	public void getStatus() {
	}

	public void setFrequency(int frequency) {
	}

	public void turnOn() {
	}

	public void turnOff() {
	}
}
