/*
 * Keeps one lazily built RemoteControlClient for the app and forwards playback states to it. On
 * first use, getClient points media-button presses at the headset receiver, enables play/pause,
 * next and previous, and registers the client with AudioManager. Later calls reuse the same
 * instance.
 */
package com.telmerex.imusic.remotecontrolclient;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.imusic.controller.ImusicApplication;

/**
 * The lock-screen / Bluetooth remote control client of the player: registered on first use with
 * the headset media-button receiver, it shows the play state that the player sets.
 */
public class RemoteControlHelper {
	private static RemoteControlClient remoteControlClient;

	/**
	 * Synchronized so that two threads cannot each create and register a client.
	 */
	private static synchronized RemoteControlClient getClient() {
		if (remoteControlClient == null) {
			Context context = ImusicApplication.getInstence();
			// Without an application instance nothing is created and null is returned, and the
			// next call tries again.
			if (context == null) {
				return null;
			}
			ComponentName receiver = new ComponentName(context, HeadsetUtil.HeadsetMediaButtonClickReceiver.class);
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.setComponent(receiver);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			remoteControlClient = new RemoteControlClient(pendingIntent);
			remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
					| RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.registerRemoteControlClient(remoteControlClient);
		}
		return remoteControlClient;
	}

	/** state is one of RemoteControlClient.PLAYSTATE_*. */
	public static void setRemoteControlClientState(int state) {
		RemoteControlClient client = getClient();
		// State updates are dropped without notice while no client can be created.
		if (client != null) {
			client.setPlaybackState(state);
		}
	}
}
