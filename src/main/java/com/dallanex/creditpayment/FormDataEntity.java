package com.dallanex.creditpayment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/** A multipart/form-data body built in memory; the part marked last closes it. */
class FormDataEntity extends AbstractHttpEntity {
	private final String boundary = "----DallanexBoundary" + System.currentTimeMillis();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean closed;

	FormDataEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	void addPart(String name, String value) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
	}

	void addFilePart(String name, String fileName, InputStream in, boolean isLast) {
		addFilePart(name, fileName, in, "application/octet-stream", isLast);
	}

	void addFilePart(String name, String fileName, InputStream in, String contentType, boolean isLast) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			CreditLog.logError("FormDataEntity", "file part not read: " + e);
		}
		write("\r\n");
		if (isLast) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
	}

	private void write(String s) {
		try {
			out.write(s.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] body() {
		if (!closed) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
		return out.toByteArray();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body().length;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(body());
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		stream.write(body());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
