/*
 * Wraps an HTTP entity whose body is gzip-compressed, so that reads return the decompressed bytes.
 * Each getContent call opens a new GZIPInputStream, which reads the gzip header at once.
 */
package com.dallanex.creditpayment;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// A negative value means unknown, because the decompressed size is not known before
		// reading.
		return -1;
	}
}
