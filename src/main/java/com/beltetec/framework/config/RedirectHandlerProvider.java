package com.beltetec.framework.config;

import org.apache.http.client.RedirectHandler;

/**
 * The redirect handling FrameworkHttpClient uses instead of its default one; the app sets none,
 * so it is null and the default is kept.
 */
public class RedirectHandlerProvider {

    public static RedirectHandler getHandler() {
        return null;
    }
}
