/*
 * Thread that fetches one fifth of an item's bytes with an HTTP Range request and appends them to
 * that index's temp file, resuming after whatever the file already holds. After the thread ends,
 * result holds 5 when done, 3 on error, 9 when the range is already satisfied or the reply is
 * oversized, or -1 when interrupted, and error holds any IOException. FileDownloadTask reads both
 * after join. Each chunk written adds to the item's downloaded count and runs the progress
 * callback.
 */
package com.taldedor.player.download;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.DownloadItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one of the five segments of a file.
 */
public final class SegmentDownloader extends Thread {

    private int result = -1;
    private DownloadItem item;
    private Runnable progressCallback;
    private int index; // 0 ... 4
    private Exception error;

    SegmentDownloader(DownloadItem item, int index, Runnable progressCallback) {
        this.item = item;
        this.index = index;
        this.progressCallback = progressCallback;
    }

    public final int getResult() {
        return result;
    }

    public final Exception getError() {
        return error;
    }

    @Override
    public final void run() {
        // For sizeBytes 1000 each segment is 200 bytes. Index 1 asks for 200-399, and index 4 asks
        // for 800-1000, which also takes the leftover bytes from the integer division.
        int segmentLgth = item.sizeBytes / 5;
        int readPos = index * segmentLgth;
        int endPos;
        if (index < 4) {
            endPos = (segmentLgth * (index + 1)) - 1;
        } else {
            endPos = item.sizeBytes;
        }
        File f;
        HttpURLConnection conn = null;

        try {
            f = DownloadManager.getTempFile(item, index);
            URL url = new URL(item.coverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);

            // Resumes after the saved bytes: index 1 with 50 bytes on disk starts at 250. If the
            // piece is already full, nothing is requested and result becomes 5.
            if (f.exists()) {
                readPos += f.length();
            }
            if (readPos < endPos) {
                conn.setRequestProperty("Range", "bytes=" + readPos + "-" + endPos);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                int code = conn.getResponseCode();
                // On a first 416 the request is retried once with an open-ended range and 20 s
                // timeouts. A second 416 sets result 9, which FileDownloadTask treats as complete
                // for segments 1 to 4.
                if (code == 416) {
                    conn.disconnect();
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setRequestProperty("Range", "bytes=" + readPos + "-");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.connect();
                    code = conn.getResponseCode();
                    if (code == 416) {
                        result = 9;
                        conn.disconnect();
                        return;
                    }
                }
                if (code < 200 || code > 299) {
                    result = 3; // error
                    conn.disconnect();
                    return;
                }
                // For example, the server ignores Range and returns all 1000 bytes for a 200-byte
                // request. Segments 1 to 4 then stop with result 9, while segment 0 resets the
                // item's count and deletes its piece so it holds the whole body alone.
                if (conn.getContentLength() > (endPos - readPos + 1)) {
                    // the server sent more than the requested range
                    if (index != 0) { // don't truncate unless index 0
                        result = 9;
                        conn.disconnect();
                        return;
                    }

                    item.setDownloadedBytes(0);
                    f.delete();
                }

                InputStream in = conn.getInputStream();
                FileOutputStream fos = null;
                try {
                    BufferedInputStream bis = new BufferedInputStream(in);
                    fos = new FileOutputStream(f, true);

                    int r;
                    byte[] buffer = new byte[1024];
                    // The interrupt is checked between 1 KB reads, so pause or abort stops the
                    // thread after at most one more chunk, and the partial piece stays on disk.
                    while (!this.isInterrupted()) {
                        r = bis.read(buffer);
                        if (r == -1) {
                            break;
                        }
                        fos.write(buffer, 0, r);
                        item.addDownloadedBytes(r);
                        if (progressCallback != null) {
                            progressCallback.run();
                        }
                    }
                    fos.flush();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    in.close();
                }
            }
            // An interrupted thread leaves result at -1, which FileDownloadTask counts as neither
            // an error nor a completion.
            if (!this.isInterrupted()) { // success
                result = 5;
            }
        } catch (MalformedURLException mue) {
            String msg = "MalformedURLException: " + mue.getMessage() + " url: " + item.coverUrl;
            PlayerApp.onSafeIoError();
            result = 3;
        } catch (IOException ioe) {
            if (conn != null) {
                conn.disconnect();
            }
            String msg = "IOException: " + ioe.getMessage();
            PlayerApp.onSafeIoError();
            // The stored exception lets FileDownloadTask treat the failure as a dead link when the
            // network is up.
            error = ioe;
            result = 3;
        }
    }

}
