/*
 * Shows the current time as hour and two-digit minutes in a thin asset font, redrawn on each whole
 * second. Either constructor runs setupClock, which creates the Calendar, applies the font and
 * registers a settings observer. onAttachedToWindow starts a self-rescheduling tick on a new
 * Handler. onDetachedFromWindow sets the flag that ends that tick chain and unregisters the
 * observer.
 */
package com.telmerex.imusic.lockScreen;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class LockDigitalClock extends DigitalClock {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Calendar calendar;
	private FormatChangeObserver formatObserver;
	private Runnable ticker;
	private Handler handler;
	private boolean detached = false;

	public LockDigitalClock(Context context) {
		super(context);
		// The one-argument constructor gives setupClock the application context, while the
		// attribute constructor passes the given context unchanged.
		setupClock(context.getApplicationContext());
	}

	public LockDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClock(context);
	}

	private void setupClock(Context context) {
		// When a Robust patch is loaded for this method, PatchProxy runs the patched body and the
		// rest is skipped.
		if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 10064, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 10064, new Class[] { Context.class }, Void.TYPE);
			return;
		}
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// A failure here, such as a missing font asset, is only printed, so the clock keeps the
		// default typeface; a font exception also skips registering the observer.
		try {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number_thin.ttf");
			if (typeface != null) {
				this.setTypeface(typeface);
			}

			formatObserver = new FormatChangeObserver();
			// Descendants are included, so a change to any system setting reaches the observer,
			// whose onChange ignores it.
			context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, formatObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onAttachedToWindow() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 10065, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 10065, new Class[] {}, Void.TYPE);
			return;
		}
		// Cleared so the ticker runs again when the view is reattached after a detach.
		detached = false;
		super.onAttachedToWindow();
		handler = new Handler();
		ticker = new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
		          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10063, new Class[0], Void.TYPE)) {
		            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10063, new Class[0], Void.TYPE);
		          }else if(!detached){
				calendar.setTimeInMillis(System.currentTimeMillis());

				CharSequence newTime = DateFormat.format("k:mm", calendar);
				setText(newTime);

				invalidate();

				// schedule the next tick at the start of the next second
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole second of uptime: with now at 12345 ms, 12345 % 1000
				// is 345, so next is 12345 + 655 = 13000.
				long next = now + (1000 - now % 1000);

				handler.postAtTime(ticker, next);
		         	 }
			}
		};
		// The first tick runs at once, so the time shows on attach rather than up to a second
		// later.
		ticker.run();
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 10066, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 10066, new Class[] {}, Void.TYPE);
			return;
		}
		super.onDetachedFromWindow();


		// The next pending tick sees this flag and does not reschedule, which ends the loop.
		detached = true;
		if (formatObserver != null) {
			getContext().getApplicationContext().getContentResolver().unregisterContentObserver(formatObserver);
			// Nulled so a repeated detach skips the unregister.
			formatObserver = null;
		}
	}

	private class FormatChangeObserver extends ContentObserver {
		public static ChangeQuickRedirect changeQuickRedirect;

		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {

		}
	}
}
