/*
 * Streams an HTTP GET into a file on a worker thread and posts start, progress, success or failure
 * to the listener on the main thread.
 */
package com.lanrorex.basebiz.download;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.net.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Downloads a file in the background; the listener is called on the main thread.
 */
public class FileDownloader {

    public static void download(String url, String destFilePath, DownloadListener listener) {
        ThreadUtils.runOnUiThread(listener::onStart);
        new Thread(() -> {
            File dest = new File(destFilePath);
            // The body is closed on every path, failures included.
            try (ResponseBody body = HttpDownloader.download(url)) {
                // null means a non-2xx answer; throwing sends it down the shared failure path.
                if (body == null) {
                    throw new Exception("download failed: " + url);
                }
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                // -1 when the server gives no length, and progress then stays 0.
                long total = body.contentLength();
                long read = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        final long r = read;
                        // One post per chunk of up to 8192 bytes; for example, after 8192 of 16384
                        // bytes the progress is 0.5.
                        ThreadUtils.runOnUiThread(() -> listener.onProgress(r, total, total > 0 ? r * 1.0 / total : 0));
                    }
                }
                ThreadUtils.runOnUiThread(() -> listener.onSuccess(url, destFilePath));
            } catch (Exception e) {
                // A partly written file is removed on any failure.
                dest.delete();
                ThreadUtils.runOnUiThread(() -> listener.onFailure(e.getMessage()));
            }
        }, "FileDownloader").start();
    }
}
