/*
 * Tests two download helpers against a small HttpServer on a free local port. /song.mp3 serves 100
 * KiB of known bytes and /missing.mp3 answers 404. ResourceUtil.DownloadData is started and the
 * test polls the main looper until its handler records a message, then checks the state, size and
 * file contents. PTTJDownLoadUtil reports success with the saved path as message 0 and failure as
 * message 1.
 */
package com.telmerex.imusic.controller.diy.crdiy_0.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Song and work downloads of the DIY screens: the file lands at the asked path and the handler
 * hears the outcome; a missing file is reported as a failure and leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResourceUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Filled with each byte's index modulo 256, so a short or shifted download fails the byte
	 * comparison.
	 */
	private final byte[] body = new byte[100 * 1024];
	private String base;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port; the real one is read back after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.createContext("/missing.mp3", exchange -> {
			// A length of -1 sends no body, so the client sees only the 404.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void waitFor(List<Message> messages) throws InterruptedException {
		// Gives up after 200 tries of 25 ms (about 5 s) without failing; the assertions that
		// follow then report the missing message.
		for (int i = 0; i < 200 && messages.isEmpty(); i++) {
			Thread.sleep(25);
			// Runs the messages that the download's worker posted to the main looper, which
			// delivers them to the recorder.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Handler recorder(final List<Message> messages) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Keeps a copy, because the original Message is recycled after handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		};
	}

	@Test
	public void downloadsTheSongAndReportsCompletion() throws Exception {
		List<Message> messages = new ArrayList<Message>();
		// The "shared" folder does not exist yet, so the download must create the parent folder.
		String target = new File(tmp.getRoot(), "shared/song.mp3").getAbsolutePath();
		ResourceUtil.DownloadData data = ResourceUtil.DownloadData(RuntimeEnvironment.getApplication(),
				URI.create(base + "/song.mp3"), target, recorder(messages));
		waitFor(messages);
		assertEquals(ResourceUtil.HANDLE_MSG_COMPLETED, messages.get(0).what);
		// The message carries the same DownloadData object that was returned, which is how the
		// caller matches outcomes to downloads.
		assertSame(data, messages.get(0).obj);
		assertEquals(ResourceUtil.DownloadData.STATE_COMPLETED, data.outState);
		// 100 × 1024 = 102400 bytes, the length the server announced.
		assertEquals(body.length, data.outTotalSize);
		assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(new File(target).toPath())));
	}

	@Test
	public void aMissingSongIsReportedAsFailed() throws Exception {
		List<Message> messages = new ArrayList<Message>();
		File target = new File(tmp.getRoot(), "missing.mp3");
		ResourceUtil.DownloadData data = ResourceUtil.DownloadData(RuntimeEnvironment.getApplication(),
				URI.create(base + "/missing.mp3"), target.getAbsolutePath(), recorder(messages));
		waitFor(messages);
		assertEquals(ResourceUtil.DownloadData.STATE_FAILED, data.outState);
		// A failed download leaves no partial file at the target path.
		assertFalse(target.exists());
	}

	@Test
	public void workDownloadReportsThePathOrTheFailure() throws Exception {
		List<Message> messages = new ArrayList<Message>();
		PTTJDownLoadUtil util = new PTTJDownLoadUtil(RuntimeEnvironment.getApplication());
		// Both calls use one recorder list, so the messages keep the call order: index 0 for
		// work.mp3 and index 1 for gone.mp3.
		util.downFiletoSDCard(base + "/song.mp3", tmp.getRoot() + "/rings", "work.mp3", recorder(messages));
		util.downFiletoSDCard(base + "/missing.mp3", tmp.getRoot() + "/rings", "gone.mp3", recorder(messages));
		// One idle with no wait, so both calls must have posted their messages by the time they
		// return.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, messages.get(0).what);
		// On success, obj is the full path built from the folder and the file name.
		assertEquals(new File(tmp.getRoot(), "rings/work.mp3").getAbsolutePath(), messages.get(0).obj);
		assertEquals(body.length, new File(tmp.getRoot(), "rings/work.mp3").length());
		assertEquals(1, messages.get(1).what);
		assertFalse(new File(tmp.getRoot(), "rings/gone.mp3").exists());
	}
}
