/*
 * Form POST whose JSON reply is first checked for a forced logout and then turned into T: either
 * the parsed JSONObject itself or a Gson object of the given class. Parsing runs in
 * parseNetworkResponse, and a success reaches the callback's onResponse through deliverResponse.
 * Each failure goes through the error listener built in the constructor, which shows a toast for
 * code 100 and then forwards the error to the callback.
 */
package com.beltetec.reader.support.http.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IRequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts the callback's form parameters and parses the JSON body with Gson into the given class.
 * Status 2 (session taken over) and a body that is not JSON reach the callback as DataError 100
 * and 64, as in HPJsonRequest.
 */
public class HPGsonRequest<T> extends HPBaseRequest<T> {

    private final IRequestCallback<T> mListener;
    private final Map<String, String> mMap;

    public HPGsonRequest(final Context context, int method, String url, Class<T> clazz,
            final IRequestCallback<T> listener) {
        super(context, method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (error instanceof DataError && ((DataError) error).getErrorCode() == 100) {
                    com.beltetec.reader.util.T.showShort(context, "回话失效，请重新登录");
                }
                listener.onErrorResponse(error);
            }
        });
        this.mClass = clazz;
        this.mListener = listener;
        // Params are read once here, when the request is built, and getParams returns this same
        // map, null included.
        this.mMap = listener.getRequestParams();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header, else UTF-8; an unsupported charset
            // gives a plain ParseError, so the listener sees no DataError code.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when status is absent or not a number, so only an explicit status 2
            // forces the logout, and it is checked before any T is built.
            if (json.optInt("status") == 2) {
                return Response.error(new DataError(100, "帐号在其它设备上登录，您被迫下线！"));
            }
            // A JSONObject target gets the object already parsed above instead of going through
            // Gson.
            T result = mClass == JSONObject.class ? (T) json : new Gson().fromJson(body, mClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | JsonSyntaxException e) {
            // An HTML error page fails here, and so does a top-level JSON array, even one Gson
            // could read; a Gson mismatch with mClass also ends as code 64.
            return Response.error(new DataError(64, "返回的不是json对象"));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
