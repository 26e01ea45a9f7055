/*
 * Pool task behind AsyncImageLoader.load: it decodes the image off the caller's thread and caches
 * it under cacheKey. It then hands itself to ImageDeliverRunnable so the callback fires on the
 * Handler thread.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import java.lang.ref.SoftReference;

final class ImageDownloadRunnable implements Runnable {
	Drawable drawable;
	String url;
	String cacheKey;
	DrawableCallback callback;
	final AsyncImageLoader loader;

	public ImageDownloadRunnable(AsyncImageLoader loader,String cacheKey, String url,
			DrawableCallback callback) {
		this.loader = loader;
		this.drawable = null;
		this.cacheKey = cacheKey;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			drawable = AsyncImageLoader.decodeDrawable(url);
			loader.cache.put(cacheKey, new SoftReference<Drawable>(drawable));
			loader.handler.post(new ImageDeliverRunnable(this));
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, AsyncImageLoader.TAG, e.toString());
			throw new RuntimeException(e);
		}
	}
}
