/*
 * A DefaultHttpClient variant that turns off Expect: 100-continue and lets an externally supplied
 * redirect handler replace the default one. The replacement happens when HttpClient asks for a
 * request director, so RedirectHandlerProvider is asked each time a director is built, not once at
 * construction. Every other collaborator goes to ClientRequestDirector exactly as HttpClient
 * supplied it.
 */
package com.beltetec.framework.httpclient;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

import com.beltetec.framework.config.RedirectHandlerProvider;

/**
 * 自定义HttpClient，可使用外部提供的RedirectHandler替换默认的重定向处理
 *
 */
public final class FrameworkHttpClient extends DefaultHttpClient {


	public FrameworkHttpClient() {
		// super() sets up the default params first, and the flag below is written into those
		// params, so it becomes the client-wide default: request bodies are sent without waiting
		// for an interim 100 response.
		super();
		// 关闭Expect: 100-continue
		HttpProtocolParams.setUseExpectContinue(getParams(), false);
	}

	@Override
	protected final RequestDirector createClientRequestDirector(
			HttpRequestExecutor requestExec,
			ClientConnectionManager conman,
			ConnectionReuseStrategy reustrat,
			ConnectionKeepAliveStrategy kastrat,
			HttpRoutePlanner rouplan, HttpProcessor httpProcessor,
			HttpRequestRetryHandler retryHandler,
			RedirectHandler redirectHandler,
			AuthenticationHandler targetAuthHandler,
			AuthenticationHandler proxyAuthHandler,
			UserTokenHandler userTokenHandler, HttpParams params) {

		// 若提供了自定义的RedirectHandler，则用它替换默认的重定向处理
		RedirectHandler customRedirectHandler = RedirectHandlerProvider.getHandler();
		// A null from the provider keeps the handler DefaultHttpClient passed in, so redirects
		// fall back to the stock behaviour.
		redirectHandler = customRedirectHandler != null ? customRedirectHandler : redirectHandler;

		return new ClientRequestDirector(requestExec,
				conman, reustrat, kastrat, rouplan,
				httpProcessor, retryHandler, redirectHandler,
				targetAuthHandler, proxyAuthHandler,
				userTokenHandler, params);
	}
}
