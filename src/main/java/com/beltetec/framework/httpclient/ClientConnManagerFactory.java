/*
 * Factory that gives HttpClient a new ClientConnManager on each call, passing the given params and
 * scheme registry through unchanged.
 */
package com.beltetec.framework.httpclient;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpParams;

public final class ClientConnManagerFactory implements
		ClientConnectionManagerFactory {

	@Override
	public final ClientConnectionManager newInstance(HttpParams params,
			SchemeRegistry schemeRegistry) {
		// 返回自定义Socket的ClientConnManager
		return new ClientConnManager(params, schemeRegistry);
	}
}
