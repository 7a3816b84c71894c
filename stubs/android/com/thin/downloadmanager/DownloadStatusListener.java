// Working replacement of ThinDownloadManager's DownloadStatusListener for this app: only the members the app calls.
package com.thin.downloadmanager;

/** Download callbacks; all are delivered on the main thread. */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    /** progress is 0..100; reported when the server sends the length and the percentage changes. */
    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
