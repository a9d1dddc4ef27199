// Stand-in for the cloud-storage SDK's DownloadService: copies a stored file (see PlatformService) to a stream.
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        java.io.File root = PlatformService.root(session);
        java.io.File f = PlatformService.find(root, fileId);
        long total = f.length();
        long end = length > 0 ? Math.min(total, offset + length) : total;
        InputStream in = new FileInputStream(f);
        try {
            if (observer != null) {
                observer.onConnected(this);
            }
            long skipped = in.skip(offset);
            long done = skipped;
            byte[] buf = new byte[8192];
            while (done < end) {
                if (aborted) {
                    throw new CancellationException("aborted");
                }
                int n = in.read(buf, 0, (int) Math.min(buf.length, end - done));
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
        }
    }
}
