/*
 * Serves one response from a raw socket on a free local port and downloads it through
 * HttpDownloader's queue. The response is HTTP/1.0 with no Content-Length, so its body ends only
 * when the socket closes; the test checks that the listener reports finished and that the file
 * holds the full body.
 */
package com.telmerex.imusic.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telmerex.imusic.controller.login.LoginServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * The download queue: a file whose server gives no content length, as chunked and streamed
 * answers do, is downloaded whole and reported finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadListTest {

    @Test
    public void aFileSentWithoutALengthIsDownloadedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, read back with getLocalPort to build the URL.
        ServerSocket server = new ServerSocket(0);
        Thread answer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                byte[] request = new byte[4096];
                // The request is read once and ignored; whatever it asks for, the same answer is
                // sent.
                in.read(request);
                OutputStream out = socket.getOutputStream();
                // Without a Content-Length header, closing the socket at the end of the try block
                // is what marks the end of the body.
                out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\nthe whole song".getBytes("UTF-8"));
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        answer.start();
        File target = new File(app.getCacheDir(), "download_list_test.txt");
        String[] told = new String[1];
        try {
            HttpDownloader.asyncDownLoadInList(app, "http://127.0.0.1:" + server.getLocalPort() + "/song.txt",
                    target.getPath(), new HttpDownloader.DownFileListener(app) {
                        @Override
                        public void onError(String url, String filePath) {
                            told[0] = "error";
                        }

                        @Override
                        public void onFinished(String url, String filePath) {
                            told[0] = "finished";
                        }

                        @Override
                        public boolean onProgress(String url, long total, long current) {
                            return false;
                        }
                    });
            // The download is asynchronous, so the test polls until onError or onFinished has set
            // the result.
            LoginServerTest.waitFor(() -> told[0] != null);
        } finally {
            // Closing the listening socket in finally frees the port even when the wait fails.
            server.close();
        }
        assertEquals("finished", told[0]);
        assertEquals("the whole song", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }
}
