// Working replacement of ThinDownloadManager's DownloadRequest for this app: only the members the app calls.
package com.thin.downloadmanager;

import android.net.Uri;

/** One download: source URL, destination file, priority, retry policy and listener. */
public class DownloadRequest {

    /** Queued requests with a higher priority start first. */
    public enum Priority {
        NORMAL,
        HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy;
    private DownloadStatusListener listener;
    private int downloadId;

    /** An http or https URL; anything else is reported through onDownloadFailed. */
    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** A file path (with or without the file: scheme). Missing parent directories are created. */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority == null ? Priority.NORMAL : priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    Uri getUri() {
        return uri;
    }

    Uri getDestinationUri() {
        return destinationUri;
    }

    Priority getPriority() {
        return priority;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadStatusListener getListener() {
        return listener;
    }

    int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
}
