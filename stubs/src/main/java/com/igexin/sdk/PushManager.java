// Stand-in for the Getui push SDK's PushManager: no push service, so no client id and no messages.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** No push connection here, so there is no client id. */
	public String getClientid(Context context) {
		return null;
	}

	public void turnOnPush(Context context) {
	}

	public void turnOffPush(Context context) {
	}

	/** Nothing is sent; reports failure. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return false;
	}
}
