/*
 * Main-thread callback base for Mihua calls: each message is routed by its what code to onSuccess
 * or onFailure, with its obj passed on as the response.
 */
package com.telmerex.imusic.multiscreen.mihua;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**米花接口回调：what 1成功，2失败，obj为MihuaResponse*/
public abstract class MihuaHandler extends Handler {
	protected Context context;

	public MihuaHandler(Context context) {
		// Bound to the main looper, so subclasses may touch views even when the message was sent
		// from a worker thread.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// An obj that is not a MihuaResponse arrives as null, so both callbacks must accept a null
		// response. A what other than 1 or 2 is ignored.
		MihuaResponse response = msg.obj instanceof MihuaResponse ? (MihuaResponse) msg.obj : null;
		if (msg.what == 1) {
			onSuccess(response);
		} else if (msg.what == 2) {
			onFailure(response);
		}
	}

	public abstract void onSuccess(MihuaResponse response);

	public abstract void onFailure(MihuaResponse response);
}
