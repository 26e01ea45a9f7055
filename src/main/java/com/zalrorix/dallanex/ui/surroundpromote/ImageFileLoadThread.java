/*
 * Fetches a URL's bytes with AsyncImageLoader.downloadBytes on its own thread. It passes the
 * result, null on failure, to the callback on that same background thread, not the UI thread.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

final class ImageFileLoadThread extends Thread {
	final String path;
	final ByteArrayCallback callback;

	ImageFileLoadThread(String imageFilePath, ByteArrayCallback byteArrayCallback) {
		path = imageFilePath;
		callback = byteArrayCallback;
	}

	@Override
	public final void run() {
		byte[] imgBty = AsyncImageLoader.downloadBytes(path);

		callback.onBytesLoaded(imgBty);
	}
}
