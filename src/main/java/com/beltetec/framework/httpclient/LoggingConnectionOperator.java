/*
 * A connection operator that hands out logging connections and logs failed connection attempts
 * before passing the failure on. The pool first gets a fresh LoggingClientConnection from
 * createConnection, then openConnection opens it through the default operator.
 */
package com.beltetec.framework.httpclient;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.HttpHost;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import com.beltetec.framework.util.Logger;

public final class LoggingConnectionOperator extends
		DefaultClientConnectionOperator {


	// 日志打印的TAG
	private final String tag;


	public LoggingConnectionOperator(SchemeRegistry sr) {
		super(sr);
		this.tag = "apachehttp";
	}

	@Override
	public final OperatedClientConnection createConnection() {

		// 接管Socket连接，用于连接的诊断和统计
		return new LoggingClientConnection();
	}

	@Override
	public final void openConnection(OperatedClientConnection conn,
			HttpHost target, InetAddress local, HttpContext context,
			HttpParams params) throws IOException {

		// The caught exception object is rethrown unchanged, so callers see exactly the default
		// operator's failure. Only IOException is caught; other exceptions pass through without
		// being logged.
		IOException httpException = null;
		try {
			super.openConnection(conn, target, local, context, params);
		} catch (IOException e) {
			// 网络连接失败阶段信息统计
			if (Logger.enabled) {
				Logger.error(tag, "conn=" + conn + " openConnection fail target="
						+ target + ",reason=" + e.getMessage());
			}
			httpException = e;
		}

		// 处理异常情况
		if (httpException != null) {
			throw httpException;
		}
	}
}
