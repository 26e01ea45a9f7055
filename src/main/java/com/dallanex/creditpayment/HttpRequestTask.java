/*
 * Runnable that executes one HTTP request and reports its lifecycle to a TextResponseHandler:
 * start, then the success or failure that handleResponse sends, then finish. The client's
 * HttpRequestRetryHandler decides whether to retry. When it stops, a ConnectException is raised,
 * and run turns it into a finish message plus a failure message. The retry count lives in the
 * instance and is never reset.
 */
package com.dallanex.creditpayment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

class HttpRequestTask implements Runnable {
	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final TextResponseHandler handler;
	private int requestId = -1;
	private int retryCount = 0;
	/**
	 * Set when the handler is a BinaryResponseHandler, so that failures carry a byte[] body to
	 * match that handler's casts.
	 */
	private boolean binaryMode = false;

	public HttpRequestTask(AbstractHttpClient client,
			HttpContext context,
			HttpUriRequest request,TextResponseHandler handler, int requestId) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.handler = handler;
		this.requestId = requestId;
		if (handler instanceof BinaryResponseHandler)
			binaryMode = true;
	}

	private void executeRequest() throws IOException {
		// An interrupt before the call skips it. An interrupt after the call drops the response,
		// so neither success nor failure is sent, though run still sends finish.
		if (Thread.currentThread().isInterrupted())
			return;
		HttpResponse response = client.execute(this.request,
				this.context);
		if ((Thread.currentThread().isInterrupted())
				|| this.handler == null)
			return;
		this.handler.handleResponse(response, requestId);
	}

	private void executeWithRetry() throws IOException {
		HttpRequestRetryHandler retryHandler = this.client
				.getHttpRequestRetryHandler();

		boolean retry = true;
		IOException cause = null;
		
		while (retry) {
			try {
				executeRequest();
				return;

			} catch (UnknownHostException e) {
				// UnknownHostException is an IOException, so this catch has to come before the
				// general one. An unresolvable host is reported once and not retried, and run then
				// sends finish normally.
				if (this.handler != null)
				   this.handler.sendFailureMessage(requestId, e, "can't resolve host");
				return;
			} catch (java.io.IOException e) {
				cause = e;
				// The attempt number passed on starts at 1 and grows on every IOException. A
				// handler that allows three retries therefore refuses when it sees 4.
				int attempt = ++this.retryCount;
				retry = retryHandler.retryRequest(cause,
						attempt, this.context);
			} catch (NullPointerException e) {
				// an NPE thrown inside HttpClient is retried like an IOException
				cause = new IOException("NPE in HttpClient" + e.getMessage());
				int attempt = ++this.retryCount;
				retry = retryHandler.retryRequest(cause,
						attempt, this.context);
			} catch (Exception e) {
				// Any other exception, including a runtime error thrown from handleResponse, ends
				// the task with a failure that has no body.
				if (this.handler != null)
					this.handler.sendFailureMessage(requestId, e, (String) null);
				return;
			}
		}

		// retries exhausted
		ConnectException connectException = new ConnectException();
		// The last IOException becomes the cause, so the failure shows why the final attempt
		// failed.
		connectException.initCause(cause);
		throw connectException;
	}

	public void run() {
		try {
			if (this.handler != null)
				this.handler.sendStartMessage(requestId);
			this.executeWithRetry();
			if (this.handler != null)
				this.handler.sendFinishMessage(requestId);
		} catch (java.io.IOException e) {
            if(this.handler != null){
            	// On this path finish is sent before the failure, the reverse of the success
            	// path's order.
            	this.handler.sendFinishMessage(requestId);
            	if(this.binaryMode)
            		this.handler.sendFailureMessage(requestId, e, (byte[])null);
            	else
            	   this.handler.sendFailureMessage(requestId, e, (String)null);
            }
		}
	}
}
