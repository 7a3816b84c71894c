/*
 * Sends a Volley string request whose parameters come from the callback, then parses the reply as
 * JSON for that callback. A reply with status 2 counts as a lost session: the user sees a toast
 * and the callback gets DataError 100. Text that is not JSON gets DataError 64, and any other
 * reply goes to onResponse. Network failures also reach the callback's onErrorResponse, after a
 * toast for connection or server errors.
 */
package com.beltetec.reader.support.http.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HPJsonRequest extends StringRequest {

    private final IJsonRequestCallback mListener;

    private Map<String, String> mMap;

    /**
     * POST,GET添加处理
     */
    public HPJsonRequest(int method, String url,
            final IJsonRequestCallback listener, final Context context) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "status" is missing or not a number, so such replies
                    // take the onResponse path.
                    if (jsonObject.optInt("status") == 2) {
                        T.showShort(context, "回话失效，请重新登录");
                        listener.onErrorResponse(new DataError(100,
                                "帐号在其它设备上登录，您被迫下线！"));
                    } else {
                        listener.onResponse(jsonObject);
                    }
                } catch (JSONException e) {
                    // For example, an HTML error page or an empty body ends up here instead of at
                    // onResponse.
                    listener.onErrorResponse(new DataError(64, "返回的不是json对象"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error reaches the callback. Connection and server errors show a toast
                // first.
                if (error instanceof NoConnectionError) {
                    T.showShort(context, context.getString(R.string.connection_error));
                } else if (error instanceof ServerError) {
                    T.showShort(context, "服务器错误");
                }
                listener.onErrorResponse(error);
            }
        });
        mListener = listener;
        // getRequestParams is read only once, here, and getParams returns this same map on every
        // send. The retry policy below allows two retries, and with the default backoff multiplier
        // of 1 each timeout doubles: 20, 40 and then 80 seconds, up to three attempts.
        mMap = listener.getRequestParams();
        // 设置超时时间
        setRetryPolicy(new DefaultRetryPolicy(20000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only Customer is sent. No cookie or user-agent header is added here.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Customer", "mandu");
        return headerMap;
    }

}
