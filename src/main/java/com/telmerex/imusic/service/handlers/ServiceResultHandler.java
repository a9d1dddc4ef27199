package com.telmerex.imusic.service.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the outcome of a service call (favourites, listen history...): message what 0 is a
 * success, 1 an error and 2 the start of a request. The obj of a what-0 or what-1 message is a
 * ServiceResultMessageParams.
 */
public class ServiceResultHandler extends Handler {

	public static final int MSG_SUCCESS = 0;
	public static final int MSG_ERROR = 1;
	public static final int MSG_START = 2;

	public ServiceResultHandler() {
		super();
	}

	public ServiceResultHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ServiceResultMessageParams params = msg.obj instanceof ServiceResultMessageParams
				? (ServiceResultMessageParams) msg.obj : new ServiceResultMessageParams();
		switch (msg.what) {
		case MSG_SUCCESS:
			onSuccessed(params.resultCode, params.resultMsg, params.resultObj);
			break;
		case MSG_ERROR:
			onError(params.resultCode, params.resultMsg, params.resultObj);
			break;
		case MSG_START:
			onStart();
			break;
		}
	}

	/** The request has been sent. */
	public void onStart() {
	}

	public void onSuccessed(String resultCode, String resultMsg, Object resultObj) {
	}

	public void onError(String resultCode, String resultMsg, Object resultObj) {
	}
}
