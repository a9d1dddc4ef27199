/*
 * Wraps one dynamically registered receiver for screen on, screen off and user unlock broadcasts.
 * beginListener registers it at most once and sets the single listener, and unregisterListener
 * undoes both. Each broadcast is mapped to one ScreenStateListener call.
 */
package com.telmerex.imusic.lockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning on or off and the user unlocking the device.
 */
public class ScreenListener {
	private final Context context;
	private ScreenStateListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving while no listener is set are dropped.
			if (listener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUserPresent();
			}
		}
	};
	private boolean registered;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	/**
	 * The same context is used to register and to unregister, as the receiver API requires.
	 */
	public ScreenListener(Context context) {
		this.context = context;
	}

	public void beginListener(ScreenStateListener listener) {
		this.listener = listener;
		// A second beginListener call only replaces the listener; the receiver stays registered
		// once.
		if (!registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void unregisterListener() {
		// Calling this again, or without beginListener, only clears the listener.
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
		listener = null;
	}
}
