/*
 * Plugs a logging connection operator into Apache HttpClient's thread-safe pooled connection
 * manager. Pooling stays with the superclass, which gets its operator through the overridden hook
 * below, so every pooled connection is created and opened by LoggingConnectionOperator.
 */
package com.beltetec.framework.httpclient;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

import com.beltetec.framework.util.Logger;

public final class ClientConnManager extends ThreadSafeClientConnManager {


	// 日志打印的TAG
	private static final String tag = "MMClientConnManager";

	public ClientConnManager(HttpParams params, SchemeRegistry schreg) {
		super(params, schreg);
	}

	@Override
	protected final ClientConnectionOperator createConnectionOperator(
			SchemeRegistry sr) {

		// 打印接管Socket入口
		Logger.info(tag, "ClientConnectionOperator->createConnectionOperator");

		// 使用带日志的连接操作器接管Socket
		return new LoggingConnectionOperator(sr);
	}

}
