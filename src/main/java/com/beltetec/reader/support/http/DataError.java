package com.beltetec.reader.support.http;

import com.android.volley.VolleyError;

/**
 * An error the app itself reports through Volley's error path: a code with a message to show.
 * Code 100 means the session was taken over (log in again), 64 a body that is not JSON.
 */
public class DataError extends VolleyError {

    private int errorCode;
    private String errorMsg;

    public DataError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public DataError(VolleyError error) {
        super(error);
        this.errorCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        this.errorMsg = error.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
