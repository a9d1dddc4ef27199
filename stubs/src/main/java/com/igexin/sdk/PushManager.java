// Stand-in for the Getui push SDK's PushManager: no push service, so no client id; a message the run
// or a test hands to deliver() reaches the app's receiver as the SDK's broadcast would, while push is on.
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private volatile boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** No push connection here, so there is no client id. */
	public String getClientid(Context context) {
		return null;
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	/** Nothing is sent; reports failure. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return false;
	}

	/**
	 * Sends receiver the SDK's pass-through broadcast (action GET_MSG_DATA with the payload, task
	 * and message ids); false, and nothing sent, while push is turned off.
	 */
	public boolean deliver(Context context, Class<? extends BroadcastReceiver> receiver, String taskid, String messageid, byte[] payload) {
		if (!pushOn) {
			return false;
		}
		Intent intent = new Intent().setClass(context, receiver);
		intent.putExtra("action", PushConsts.GET_MSG_DATA);
		intent.putExtra("taskid", taskid);
		intent.putExtra("messageid", messageid);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
		return true;
	}
}
