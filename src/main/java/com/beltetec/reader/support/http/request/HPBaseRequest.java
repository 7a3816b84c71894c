/*
 * Base Volley request for typed responses that sets a long single-attempt retry policy and sends
 * only a Customer header. Subclasses must still provide Volley's response parsing and delivery.
 */
package com.beltetec.reader.support.http.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.beltetec.reader.support.http.HPRequestHelper;

import java.util.HashMap;
import java.util.Map;

abstract class HPBaseRequest<T> extends Request<T> {

  /** 超时时间 */
  private static final int MY_SOCKET_TIMEOUT_MS = 120000;

  protected HPRequestHelper headerUtil;
  protected Context context;

  protected Class<T> mClass;
  private String currentUrl;

  protected static final int HTTP_STATUS_SUCCESS = 200;

  protected static final int HTTP_STATUS_CUSTOM_ERROR = 210;

  public HPBaseRequest(Context context, int method, String url,
      Response.ErrorListener errorListener) {
    // Volley keeps the method, URL and error listener. The retry policy set below allows one
    // attempt with a 120 second timeout, because retries are set to zero.
    super(method, url, errorListener);
    currentUrl = url;
    this.context = context;
    // 设置超时时间
    setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
        0,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    headerUtil = new HPRequestHelper(context);
    // A new map replaces Volley's default headers, so Customer is the only header this request
    // adds.
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Customer", "mandu");
    return headerMap;
  }
}
