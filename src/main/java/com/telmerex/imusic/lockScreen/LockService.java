/*
 * Brings up the lock activity while music is playing, triggered by screen and call events.
 * onCreate registers a ScreenListener callback and a call-state listener. Screen-off always tries
 * to launch; screen-on launches unless a ringing call is flagged; a call returning to idle with
 * the screen off clears the flags and launches. Every launch passes through launchLockActivity,
 * which acts only while MusicPlayManager reports playback, and onDestroy removes both listeners.
 */
package com.telmerex.imusic.lockScreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmerex.imusic.service.MusicPlayManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LockService extends Service {
	public static ChangeQuickRedirect changeQuickRedirect;
	private MusicPlayManager musicPlayManager;
	private ScreenListener screenListener;
	/**
	 * Static, so one value is shared by every instance of this service within the process.
	 */
	private static boolean screenOff = false;
	private ScreenListener.ScreenStateListener screenStateListener = new ScreenListener.ScreenStateListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onScreenOn() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10067, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10067, new Class[0], Void.TYPE);
				return;
			}
			screenOff = false;
			// While a ringing call is flagged, turning the screen on does not bring up the lock
			// activity.
			if (!inCall) {
				launchLockActivity();
			}
		}

		@Override
		public void onScreenOff() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10068, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10068, new Class[0], Void.TYPE);
				return;
			}
			screenOff = true;
			// Unlike screen-on, this launch ignores inCall.
			launchLockActivity();
		}

		@Override
		public void onUserPresent() {
		}
	};
	private boolean inCall = false;
	private boolean callPending = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10070, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10070, new Class[0], Void.TYPE);
			return;
		}
		musicPlayManager = MusicPlayManager.getInstance(getApplicationContext());
		screenListener = new ScreenListener(this);
		screenListener.beginListener(screenStateListener);
		registerPhoneListener();
		super.onCreate();
	}

	private void launchLockActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10071, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10071, new Class[0], Void.TYPE);
			return;
		}
		if (this.musicPlayManager.isPlaying()) {
			Intent intent = new Intent(this, LockActivity.class);
			// Needed because the activity is started from a Service context rather than from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10072, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10072, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		if (screenListener != null) {
			screenListener.unregisterListener();
			screenListener = null;
		}
		unregisterPhoneListener();
	}

	private void registerPhoneListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10073, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10073, new Class[0], Void.TYPE);
			return;
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// If the call-state permission is missing, the SecurityException is printed and the
			// service runs on without call tracking, so inCall stays false.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterPhoneListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10074, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10074, new Class[0], Void.TYPE);
			return;
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE stops all callbacks to this listener.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (PatchProxy.isSupport(new Object[] { new Integer(state), incomingNumber }, this, changeQuickRedirect, false, 10069, new Class[] { int.class, String.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { new Integer(state), incomingNumber }, this, changeQuickRedirect, false, 10069, new Class[] { int.class, String.class }, Void.TYPE);
				return;
			}
			super.onCallStateChanged(state, incomingNumber);
			// Only ringing and idle are handled: an outgoing call never rings, so it sets no
			// flags, and the off-hook state leaves them as they are.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = true;
				callPending = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Flags clear only on idle with the screen off. Ringing, answering and hanging up
				// with the screen dark relaunches the lock activity. Hanging up with the screen on
				// keeps inCall true, so later screen-on events skip the launch until another idle
				// with the screen off.
				if (screenOff && callPending) {
					inCall = false;
					callPending = false;
					launchLockActivity();
				}
				break;
			}
		}
	};
}
