package com.beltetec.framework.config;

import org.apache.http.client.RedirectHandler;

/**
 * The redirect handling FrameworkHttpClient uses instead of its default one; null keeps the
 * default.
 */
public class RedirectHandlerProvider {

    private static RedirectHandler handler;

    public static RedirectHandler getHandler() {
        return handler;
    }

    public static void setHandler(RedirectHandler redirectHandler) {
        handler = redirectHandler;
    }
}
