/*
 * Request callback for a JSONObject reply: the result, any VolleyError, and the form params to
 * post.
 */
package com.beltetec.reader.support.http;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

public interface IJsonRequestCallback {
    void onResponse(JSONObject response);

    void onErrorResponse(VolleyError error);

    Map<String, String> getRequestParams();
}
