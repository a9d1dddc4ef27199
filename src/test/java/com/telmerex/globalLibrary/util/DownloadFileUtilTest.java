/*
 * Runs DownloadFileUtil.download against a local HttpServer that serves a 20000-byte file. The
 * Handler codes the download posts to the main looper are collected, and the saved file is
 * compared byte for byte with the content. The server answers a "bytes=N-" Range with the tail
 * from N and status 206, and answers no Range with the whole file and status 200. It records each
 * request's header, as "null" when the header is absent, so the tests can check what was asked
 * for.
 */
package com.telmerex.globalLibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A download reports progress then "finished", and goes on from the given offset with a Range
 * request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadFileUtilTest {
    private HttpServer server;
    /**
     * Byte i holds the low eight bits of i (byte 300 is 44), so the final comparison can tell
     * apart data that lands at the wrong place.
     */
    private final byte[] content = new byte[20000];
    private final List<String> ranges = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port; the URL is built from the bound address later.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.mp3", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Only the start offset is read, so "bytes=5000-" gives 5000 and any end value is
            // ignored.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] out = Arrays.copyOfRange(content, from, content.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<Integer> run(String savePath, long startPoint) throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        // Messages arrive on the main looper, which Robolectric runs only when idled, so the loop
        // below idles it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.mp3";
        DownloadFileUtil.download(RuntimeEnvironment.getApplication(), url, savePath, startPoint, content.length, handler);
        // Polls at most 500 times with 10 ms sleeps, until a finished or failed code arrives; the
        // codes are returned either way, so a timeout shows up in the assertions.
        for (int i = 0; i < 500 && !codes.contains(DownloadFileUtil.MSG_FINISHED) && !codes.contains(DownloadFileUtil.MSG_FAILED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return codes;
    }

    @Test
    public void downloadsWholeFile() throws Exception {
        // The test does not create the folder "a", so the download must make the parent directory
        // itself.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/f.mp3");
        List<Integer> codes = run(file.getPath(), 0);
        assertEquals(Integer.valueOf(DownloadFileUtil.MSG_FINISHED), codes.get(codes.size() - 1));
        assertTrue(codes.contains(DownloadFileUtil.MSG_PROGRESS));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals("[null]", ranges.toString());
    }

    @Test
    public void resumesFromStartPoint() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.mp3");
        // The first 5000 bytes are already on disk, as after an interrupted download; the rest
        // must be appended after them.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content, 0, 5000);
        }
        List<Integer> codes = run(file.getPath(), 5000);
        assertEquals(Integer.valueOf(DownloadFileUtil.MSG_FINISHED), codes.get(codes.size() - 1));
        assertEquals("[bytes=5000-]", ranges.toString());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
