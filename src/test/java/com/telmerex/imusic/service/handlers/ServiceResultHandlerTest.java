/*
 * Sends three messages to an anonymous ServiceResultHandler on the main looper and records each
 * callback as one string, so order and arguments can be compared in a single list.
 */
package com.telmerex.imusic.service.handlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** what 2 starts a request, 0 carries its success and 1 its failure, each with the server's words. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServiceResultHandlerTest {

	@Test
	public void messagesReachTheMatchingCallback() {
		final List<String> calls = new ArrayList<String>();
		ServiceResultHandler handler = new ServiceResultHandler(Looper.getMainLooper()) {
			@Override
			public void onStart() {
				calls.add("start");
			}

			@Override
			public void onSuccessed(String code, String msg, Object obj) {
				calls.add("ok " + code + " " + msg + " " + obj);
			}

			@Override
			public void onError(String code, String msg, Object obj) {
				calls.add("error " + code + " " + msg + " " + obj);
			}
		};
		// Nothing runs until the looper idles; the three messages then run in the order they were
		// sent.
		handler.sendEmptyMessage(2);
		ServiceResultMessageParams ok = new ServiceResultMessageParams();
		ok.resultCode = "0000";
		ok.resultMsg = "收藏成功";
		ok.resultObj = 7L;
		handler.sendMessage(Message.obtain(handler, 0, ok));
		// failed.resultObj is never set, so the error line ends in null.
		ServiceResultMessageParams failed = new ServiceResultMessageParams();
		failed.resultCode = "99";
		failed.resultMsg = "出错了";
		handler.sendMessage(Message.obtain(handler, 1, failed));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, calls.size());
		assertEquals("start", calls.get(0));
		assertEquals("ok 0000 收藏成功 7", calls.get(1));
		assertEquals("error 99 出错了 null", calls.get(2));
	}
}
