package com.beltetec.reader.support.http.request;

import android.content.Context;

import com.android.volley.Request;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.support.http.IJsonRequestCallback;

/**
 * Builds the app's usual request: a form POST to the reader server, answered with JSON.
 */
public class HPRequest {

    public static HPJsonRequest getJsonRequest(IJsonRequestCallback callback, Context context) {
        return new HPJsonRequest(Request.Method.POST, UrlConstant.URL_BASE, callback, context);
    }
}
