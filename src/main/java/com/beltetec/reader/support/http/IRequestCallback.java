/*
 * Typed request callback: the parsed result, any VolleyError, and the form params to post.
 */
package com.beltetec.reader.support.http;

import com.android.volley.VolleyError;

import java.util.Map;

public interface IRequestCallback<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error);

    Map<String, String> getRequestParams();
}
