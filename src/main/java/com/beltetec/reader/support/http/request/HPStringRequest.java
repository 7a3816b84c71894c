/*
 * Wraps Volley's StringRequest so the app's string callback gets the body unchanged and gets every
 * error as a DataError, with form params taken once from the callback.
 */
package com.beltetec.reader.support.http.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IStringRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain text request (used with GET for the update XML); every error reaches the callback as a
 * DataError.
 */
public class HPStringRequest extends StringRequest {

    private final Map<String, String> mMap;

    public HPStringRequest(int method, String url, final IStringRequestCallback listener,
            Context context) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A DataError passes through as is; any other VolleyError is wrapped with the HTTP
                // status as its code, or -1 when no response came back, such as on a timeout.
                listener.onErrorResponse(error instanceof DataError ? (DataError) error : new DataError(error));
            }
        });
        Map<String, String> params = listener.getRequestParams();
        // A null params map becomes an empty one, so getParams never returns null.
        mMap = params != null ? params : new HashMap<String, String>();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }
}
