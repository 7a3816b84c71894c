package com.beltetec.reader.support.http;

import java.util.Map;

public interface IStringRequestCallback {
    void onResponse(String response);

    void onErrorResponse(DataError error);

    /** May return null for a request without parameters. */
    Map<String, String> getRequestParams();
}
