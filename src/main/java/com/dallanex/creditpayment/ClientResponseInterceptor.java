package com.dallanex.creditpayment;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/** Unpacks gzip answers. */
class ClientResponseInterceptor implements HttpResponseInterceptor {
	private final NetworkClient client;

	ClientResponseInterceptor(NetworkClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		for (HeaderElement element : encoding.getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				response.setEntity(new GzipHttpEntity(entity));
				return;
			}
		}
	}
}
