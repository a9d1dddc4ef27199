/*
 * Starts a ReplacementServer with data read from stubs/server-data.json and points httpUrl at it.
 * It then opens a session by calling user_authorize with plain HttpURLConnection and stores the
 * returned sessionId and sid in NetConfig. Only then is the user marked authorised. Each test
 * sends a command through NetworkManager, waits for the Waiter to report end or error, and checks
 * the fields parsed into the command it passed in.
 */
package com.telmerex.net.imusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telmerex.imusic.TestProcess;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkHandler;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.element.Ring;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import replacementserver.ReplacementServer;

/**
 * Search and song lookup sent through NetworkManager to the replacement server: the reply is
 * parsed into the command the caller passed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchAndRingServerTest {

	/**
	 * done is set on either outcome, but errCode only on error. So a null errCode after done means
	 * the command succeeded.
	 */
	static class Waiter extends NetworkHandler {
		volatile boolean done;
		volatile String errCode;

		Waiter(Context context) {
			super(context);
		}

		@Override
		public void networkBegin() {
		}

		@Override
		public void networkEnd(Object obj) {
			done = true;
		}

		@Override
		public void networkError(Object obj, String resCode, String resInfo) {
			errCode = resCode;
			done = true;
		}
	}

	private ReplacementServer server;
	private Context context;
	private String savedHttpUrl;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		context = RuntimeEnvironment.getApplication();
		server = new ReplacementServer(new File("stubs/server-data.json"), 0);
		server.start();
		NetConfig.init(context);
		savedHttpUrl = NetConfig.getStringConfig("httpUrl", "");
		NetConfig.setConfig("httpUrl", server.url(), false);
		// Open a session the way user_authorize does, then let commands go out.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "?method=user_authorize&imei=test").openConnection();
		InputStream in = connection.getInputStream();
		// The \A delimiter makes Scanner return the whole stream as a single token, which is then
		// parsed as one JSON object.
		JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		NetConfig.setConfig("sessionId", reply.getString("sessionId"), false);
		NetConfig.setConfig("sid", String.valueOf(reply.getInt("sid")), false);
		// Marked authorised only after sessionId and sid are stored, so commands are sent at once
		// rather than waiting for user_authorize.
		NetworkManager.getInstance().onUserAuthorizeResponsed();
	}

	@After
	public void tearDown() throws Exception {
		// Stops the server and restores the saved httpUrl, then restarts the test process for the
		// next test.
		server.stop();
		NetConfig.setConfig("httpUrl", savedHttpUrl, false);
		TestProcess.restart();
	}

	/**
	 * Polls up to 500 times, idling the main looper and sleeping 10 ms each round. It fails the
	 * test if neither networkEnd nor networkError arrived.
	 */
	private void send(Object cmd, Waiter waiter) throws InterruptedException {
		NetworkManager.getInstance().connector(context, cmd, waiter);
		for (int i = 0; i < 500 && !waiter.done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("reply arrived", waiter.done);
	}

	@Test
	public void searchReturnsRingsPageByPage() throws Exception {
		CmdSearch search = new CmdSearch();
		search.request.key = "清晨";
		search.request.responseType = "Ring";
		// With one row per page, the assertions expect two pages for this key, with page 1 holding
		// a single Ring.
		search.request.pageNum = 1;
		search.request.maxRows = 1;
		Waiter waiter = new Waiter(context);
		send(search, waiter);

		assertEquals(null, waiter.errCode);
		assertEquals(2, search.response.totalPage);
		assertEquals(1, search.response.resList.size());
		assertTrue(search.response.resList.get(0) instanceof Ring);
		assertEquals("清晨练习曲", search.response.resList.get(0).resName);

		// Asks for page 2 with the same key, leaving responseType unset. Its single row is
		// expected to be resId 1002.
		CmdSearch next = new CmdSearch();
		next.request.key = "清晨";
		next.request.pageNum = 2;
		next.request.maxRows = 1;
		send(next, new Waiter(context));
		assertEquals(1002L, next.response.resList.get(0).resId);
	}

	@Test
	public void getRingGivesPlayAddressLyricAndPictures() throws Exception {
		CmdGetRing ring = new CmdGetRing();
		// Looks up a song by resId and resType. The reply must fill the play address ending in
		// /1001.mp3, a timed lyric and exactly one picture.
		ring.request.resId = 1001;
		ring.request.resType = 5;
		Waiter waiter = new Waiter(context);
		send(ring, waiter);

		assertEquals(null, waiter.errCode);
		assertEquals("清晨练习曲", ring.response.songer);
		assertEquals("示例歌手甲", ring.response.singger);
		assertTrue(ring.response.fullListUrl.endsWith("/1001.mp3"));
		assertTrue(ring.response.lyric.startsWith("[00:01.00]"));
		assertNotNull(ring.response.pics);
		assertEquals(1, ring.response.pics.size());
	}

	@Test
	public void unknownSongIsAnError() throws Exception {
		CmdGetRing ring = new CmdGetRing();
		ring.request.resId = 999;
		Waiter waiter = new Waiter(context);
		send(ring, waiter);
		// An unknown resId is reported through networkError with code "-2", not as an empty
		// success.
		assertEquals("-2", waiter.errCode);
	}
}
