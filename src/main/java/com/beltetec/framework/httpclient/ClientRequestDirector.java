/*
 * Executes the framework's HTTP requests by passing every collaborator straight to HttpClient's
 * DefaultRequestDirector, which does the routing, retries, redirects and authentication. The class
 * adds no behaviour of its own.
 */
package com.beltetec.framework.httpclient;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

/**
 * Runs FrameworkHttpClient's requests: routing, retries, redirects (with the handler the client
 * chose) and authentication, as the default director does.
 */
public final class ClientRequestDirector extends DefaultRequestDirector {

    /**
     * This is the only constructor, so every instance behaves exactly like a
     * DefaultRequestDirector built from the same parts.
     */
    public ClientRequestDirector(
            HttpRequestExecutor requestExec,
            ClientConnectionManager conman,
            ConnectionReuseStrategy reustrat,
            ConnectionKeepAliveStrategy kastrat,
            HttpRoutePlanner rouplan,
            HttpProcessor httpProcessor,
            HttpRequestRetryHandler retryHandler,
            RedirectHandler redirectHandler,
            AuthenticationHandler targetAuthHandler,
            AuthenticationHandler proxyAuthHandler,
            UserTokenHandler userTokenHandler,
            HttpParams params) {
        // The argument order must match the superclass constructor. Swapping the two
        // AuthenticationHandler arguments would still compile, but the target handler would then
        // be used for the proxy.
        super(requestExec, conman, reustrat, kastrat, rouplan, httpProcessor, retryHandler,
                redirectHandler, targetAuthHandler, proxyAuthHandler, userTokenHandler, params);
    }
}
