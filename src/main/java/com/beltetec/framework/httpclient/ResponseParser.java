package com.beltetec.framework.httpclient;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

/**
 * Reads the status line and headers of a response on a LoggingClientConnection, skipping stray
 * lines before the status line as the default client parser does.
 */
public final class ResponseParser extends DefaultResponseParser {

    public ResponseParser(SessionInputBuffer buffer, HttpResponseFactory responseFactory, HttpParams params) {
        super(buffer, null, responseFactory, params);
    }
}
