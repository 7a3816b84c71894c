// Working replacement of ThinDownloadManager's DefaultRetryPolicy for this app: only the members the app calls.
package com.thin.downloadmanager;

/**
 * 5 second timeout and one retry after the first failed attempt; each retry doubles the
 * timeout (back-off multiplier 1).
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1f;

    private int currentTimeout = TIMEOUT_MS;
    private int retryCount;

    public DefaultRetryPolicy() {
    }

    @Override
    public synchronized int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public synchronized boolean retry() {
        if (retryCount >= MAX_RETRIES) {
            return false;
        }
        retryCount++;
        currentTimeout += Math.round(currentTimeout * BACKOFF_MULTIPLIER);
        return true;
    }
}
