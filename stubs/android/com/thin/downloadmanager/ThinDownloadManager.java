// Working replacement of ThinDownloadManager's ThinDownloadManager for this app: only the members the app calls.
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads requests on up to threadPoolSize worker threads over HttpURLConnection. Redirects
 * (also between http and https) are followed, the destination's parent directories are created,
 * failed attempts are retried as the request's RetryPolicy allows, and progress, completion and
 * failure are reported to the request's listener on the main thread. Idle workers stop after a
 * while, so a manager that is no longer used holds no threads.
 */
public class ThinDownloadManager {

    private static final int ERROR_FILE = 1001;
    private static final int ERROR_HTTP_CODE = 1002;
    private static final int ERROR_HTTP_DATA = 1004;
    private static final int ERROR_TOO_MANY_REDIRECTS = 1005;
    private static final int ERROR_MALFORMED_URI = 1007;

    private static final int DEFAULT_THREADS = 3;
    private static final int MAX_REDIRECTS = 5;
    private static final int BUFFER_SIZE = 8192;

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger nextSequence = new AtomicInteger();

    /** A manager with three worker threads. */
    public ThinDownloadManager() {
        this(DEFAULT_THREADS);
    }

    public ThinDownloadManager(int threadPoolSize) {
        int threads = Math.max(1, threadPoolSize);
        final AtomicInteger threadNumber = new AtomicInteger(1);
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable runnable) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                runnable.run();
                            }
                        }, "ThinDownloadManager-" + threadNumber.getAndIncrement());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Idle workers end after 30 seconds, so nothing has to be released; the real library's
        // dispatcher threads keep waiting on the queue until release() is called.
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its download id (passed back to the listener). */
    public int add(DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        int id = nextId.getAndIncrement();
        request.setDownloadId(id);
        executor.execute(new DownloadTask(request, nextSequence.getAndIncrement()));
        return id;
    }

    /** A failed attempt; retryable ones may be tried again under the retry policy. */
    private static final class DownloadError extends Exception {
        final int code;
        final boolean retryable;

        DownloadError(int code, String message, boolean retryable) {
            super(message);
            this.code = code;
            this.retryable = retryable;
        }
    }

    private final class DownloadTask implements Runnable, Comparable<DownloadTask> {
        private final DownloadRequest request;
        private final int sequence;
        private int lastProgress = -1;

        DownloadTask(DownloadRequest request, int sequence) {
            this.request = request;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(DownloadTask other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : sequence - other.sequence;
        }

        @Override
        public void run() {
            URL url;
            try {
                String scheme = request.getUri().getScheme();
                // A non-http(s) URL gets this far only because this stub's DownloadRequest accepts
                // it, and here it fails the download with ERROR_MALFORMED_URI; the real
                // DownloadRequest constructor throws IllegalArgumentException for such a URI
                // instead.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    throw new MalformedURLException("Not an http(s) URL: " + request.getUri());
                }
                url = new URL(request.getUri().toString());
            } catch (MalformedURLException e) {
                postFailed(ERROR_MALFORMED_URI, e.getMessage());
                return;
            }
            File destination = destinationFile();
            if (destination == null) {
                postFailed(ERROR_FILE, "No destination set");
                return;
            }
            RetryPolicy policy = request.getRetryPolicy();
            if (policy == null) {
                policy = new DefaultRetryPolicy();
            }
            while (true) {
                try {
                    downloadOnce(url, destination, policy.getCurrentTimeout());
                    postComplete();
                    return;
                } catch (DownloadError error) {
                    destination.delete();
                    if (!error.retryable || !policy.retry()) {
                        postFailed(error.code, error.getMessage());
                        return;
                    }
                }
            }
        }

        private File destinationFile() {
            Uri uri = request.getDestinationUri();
            if (uri == null) {
                return null;
            }
            String path = uri.getPath();
            return path == null || path.length() == 0 ? null : new File(path);
        }

        private void downloadOnce(URL url, File destination, int timeout) throws DownloadError {
            HttpURLConnection connection = null;
            try {
                URL current = url;
                int redirects = 0;
                while (true) {
                    connection = (HttpURLConnection) current.openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_MOVED_PERM
                            || code == HttpURLConnection.HTTP_MOVED_TEMP
                            || code == HttpURLConnection.HTTP_SEE_OTHER
                            || code == 307 || code == 308) {
                        String location = connection.getHeaderField("Location");
                        connection.disconnect();
                        connection = null;
                        if (location == null) {
                            throw new DownloadError(ERROR_HTTP_CODE,
                                    "Redirect without Location (HTTP " + code + ")", false);
                        }
                        if (++redirects > MAX_REDIRECTS) {
                            throw new DownloadError(ERROR_TOO_MANY_REDIRECTS,
                                    "Too many redirects", false);
                        }
                        current = new URL(current, location);
                        continue;
                    }
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new DownloadError(ERROR_HTTP_CODE, "HTTP " + code, code >= 500);
                    }
                    transfer(connection, destination);
                    return;
                }
            } catch (IOException e) {
                throw new DownloadError(ERROR_HTTP_DATA, String.valueOf(e), true);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void transfer(HttpURLConnection connection, File destination)
                throws IOException, DownloadError {
            long total = -1;
            String length = connection.getHeaderField("Content-Length");
            if (length != null) {
                try {
                    total = Long.parseLong(length.trim());
                } catch (NumberFormatException ignored) {
                    total = -1;
                }
            }
            OutputStream out = openDestination(destination);
            InputStream in = null;
            long downloaded = 0;
            try {
                in = connection.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    try {
                        out.write(buffer, 0, read);
                    } catch (IOException e) {
                        throw new DownloadError(ERROR_FILE, "Cannot write " + destination, false);
                    }
                    downloaded += read;
                    postProgress(total, downloaded);
                }
                try {
                    out.flush();
                } catch (IOException e) {
                    throw new DownloadError(ERROR_FILE, "Cannot write " + destination, false);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            if (total >= 0 && downloaded != total) {
                throw new DownloadError(ERROR_HTTP_DATA,
                        "Incomplete download: " + downloaded + " of " + total + " bytes", true);
            }
        }

        private OutputStream openDestination(File destination) throws DownloadError {
            File parent = destination.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            // A caller may have created the destination path as an empty directory beforehand.
            if (destination.isDirectory()) {
                String[] children = destination.list();
                if (children == null || children.length > 0 || !destination.delete()) {
                    throw new DownloadError(ERROR_FILE,
                            "Destination is a directory: " + destination, false);
                }
            }
            try {
                return new FileOutputStream(destination, false);
            } catch (IOException e) {
                throw new DownloadError(ERROR_FILE, "Cannot create " + destination, false);
            }
        }

        private void postProgress(final long total, final long downloaded) {
            if (total <= 0) {
                return;
            }
            final int progress = (int) Math.min(100, downloaded * 100 / total);
            if (progress == lastProgress) {
                return;
            }
            lastProgress = progress;
            final DownloadStatusListener listener = request.getListener();
            if (listener == null) {
                return;
            }
            final int id = request.getDownloadId();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(id, total, downloaded, progress);
                }
            });
        }

        private void postComplete() {
            final DownloadStatusListener listener = request.getListener();
            if (listener == null) {
                return;
            }
            final int id = request.getDownloadId();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(id);
                }
            });
        }

        private void postFailed(final int code, final String message) {
            final DownloadStatusListener listener = request.getListener();
            if (listener == null) {
                return;
            }
            final int id = request.getDownloadId();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(id, code, message);
                }
            });
        }
    }
}
