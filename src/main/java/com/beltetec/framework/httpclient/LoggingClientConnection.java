/*
 * Extends the default client connection so it logs how long each stage takes, per connection.
 * opening records a start time, openCompleted logs the connect time and restarts the clock, and
 * receiveResponseHeader logs the time until the response header arrived. The timing fields are
 * read and written only while Logger.enabled is set.
 */
package com.beltetec.framework.httpclient;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

import com.beltetec.framework.util.Logger;

public final class LoggingClientConnection extends DefaultClientConnection {


	// 日志打印的TAG
	private final String tag;

	// 用于统计接管Socket各个阶段的耗时
	private long startTime;

	/**
	 * 接管Socket连接，用于连接的诊断和统计
	 *
	 */
	public LoggingClientConnection() {
		super();
		this.tag = "apachehttp";
		this.startTime = 0;
	}

	@Override
	protected final HttpMessageParser createResponseParser(
			final SessionInputBuffer buffer,
			final HttpResponseFactory responseFactory, final HttpParams params) {
		// Header parsing is handed to ResponseParser; the buffer, factory and params are passed on
		// as given.
		return new ResponseParser(buffer, responseFactory, params);
	}


	@Override
	public final void openCompleted(boolean secure, HttpParams params)
			throws IOException {

		// The superclass marks the connection open first, so the address and port logged below
		// come from the live socket.
		super.openCompleted(secure, params);

		// 网络连接完成阶段耗时打印
		if (Logger.enabled) {
			Logger.debug(tag, "conn=" + this + " openCompleted target="
					+ getRemoteAddress() + ":" + getRemotePort() + ",usedtime="
					+ (System.currentTimeMillis() - startTime) + "ms");
			startTime = System.currentTimeMillis();
		}
	}

	@Override
	public final void opening(Socket sock, HttpHost target) throws IOException {
		super.opening(sock, target);

		// 网络连接建立阶段耗时打印
		if (Logger.enabled) {
			startTime = System.currentTimeMillis();
			Logger.debug(tag, "conn=" + this + " opening target=" + target);
		}
	}

	@Override
	public final HttpResponse receiveResponseHeader() throws IOException,
			HttpException {

		HttpResponse resp = super.receiveResponseHeader();

		// 网络请求发送到接收响应头阶段耗时打印
		if (Logger.enabled) {
			Logger.debug(tag, "conn=" + this + " receiveResponseHeader response="
					+ resp + ",usedtime="
					+ (System.currentTimeMillis() - startTime) + "ms");
			// Example: opening at 1000 ms, openCompleted at 1150 logs 150ms, header at 1400 logs
			// 250ms. On a reused connection, the next header is timed from this reset.
			startTime = System.currentTimeMillis();
		}

		return resp;
	}
}
