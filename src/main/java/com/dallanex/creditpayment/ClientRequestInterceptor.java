package com.dallanex.creditpayment;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/** Asks for gzip answers and adds the client's default headers to every request. */
class ClientRequestInterceptor implements HttpRequestInterceptor {
	private final NetworkClient client;

	ClientRequestInterceptor(NetworkClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		for (Map.Entry<String, String> header : client.defaultHeaders.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
	}
}
