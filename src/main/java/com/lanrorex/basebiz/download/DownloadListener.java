/*
 * Callbacks of FileDownloader, which calls each of them on the main thread.
 */
package com.lanrorex.basebiz.download;

public interface DownloadListener {
    void onStart();

    void onProgress(long bytesRead, long contentLength, double progress);

    void onSuccess(String url, String filePath);

    void onFailure(String message);
}
