// Stand-in for the cloud-storage SDK's DownloadService: fetches a stored file, or a byte range of it, from
// the replacement server's cloud store (see PlatformService) into a stream.
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;

public class DownloadService {
    public interface DownloadObserver {
        void onConnected(DownloadService service);

        void onProgress(DownloadService service, long downloadedSize, long totalSize);
    }

    private final Session session;
    private volatile boolean aborted = false;

    DownloadService(Session session) {
        this.session = session;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void abortService() {
        aborted = true;
    }

    /**
     * Writes bytes [offset, offset+length) of the file (length 0 = to the end) to out and closes it.
     */
    public void download(long fileId, long offset, long length, OutputStream out, DownloadObserver observer)
            throws ECloudResponseException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(PlatformService.url(session, "download",
                "fileId", String.valueOf(fileId))).openConnection();
        if (offset > 0 || length > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-" + (length > 0 ? String.valueOf(offset + length - 1) : ""));
        }
        PlatformService.check(connection);
        long total = offset + connection.getContentLengthLong();
        String range = connection.getHeaderField("Content-Range");
        if (range != null && range.contains("/")) {
            total = Long.parseLong(range.substring(range.indexOf('/') + 1));
        }
        InputStream in = connection.getInputStream();
        try {
            if (observer != null) {
                observer.onConnected(this);
            }
            long done = offset;
            byte[] buf = new byte[8192];
            while (true) {
                if (aborted) {
                    throw new CancellationException("aborted");
                }
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                if (observer != null) {
                    observer.onProgress(this, done, total);
                }
            }
            out.flush();
        } finally {
            in.close();
            out.close();
            connection.disconnect();
        }
    }
}
