// Working replacement of ThinDownloadManager's RetryPolicy for this app: only the members the app calls.
package com.thin.downloadmanager;

/**
 * Decides the timeout of each download attempt and whether a failed attempt is tried again.
 * The download manager calls these; the app only creates a DefaultRetryPolicy and passes it on.
 */
public interface RetryPolicy {

    /** Connect and read timeout, in milliseconds, for the next attempt. */
    int getCurrentTimeout();

    /** Records a failed attempt; returns true if another attempt may be made. */
    boolean retry();
}
