/*
 * Loads network images as Drawables on a five-thread pool and keeps them in a soft-reference map
 * keyed by the URL's hashCode plus ".jpg". load answers from the map while the drawable is still
 * held. Otherwise it submits an ImageDownloadRunnable, which decodes via decodeDrawable, stores
 * the result and posts delivery to the Handler, so the callback runs on the thread that built this
 * loader. downloadBytes is a separate raw-byte fetch used by ImageFileLoadThread.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步使用网络图片
 * 
 */
public final class AsyncImageLoader {
	/**
	 * Values are soft references, so the system may clear them under memory pressure, and load
	 * then downloads the image again.
	 */
	Map<String, SoftReference<Drawable>> cache;

	private ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Bound to the constructing thread's Looper, so the loader must be built on a thread that has
	 * one, such as the UI thread.
	 */
	final Handler handler = new Handler();
	static String TAG = "imageloader";

	public AsyncImageLoader() {
		cache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 如果缓存有这张图片，直接回调callback的onImageLoaded <br/>
	 * 
	 * @param url
	 *            图片URL
	 * @return 如果没有缓存，返回null
	 */
	public final Drawable load(String url, DrawableCallback callback) {
		String imageFileName = url.hashCode() + ".jpg";
		// 软引用缓存
		if (cache.containsKey(imageFileName)) {
			SoftReference<Drawable> softReference = cache.get(imageFileName);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				// On a hit the callback runs synchronously, before load returns the same drawable.
				callback.onImageLoaded(drawable);
				return drawable;
			}
		}
		ImageDownloadRunnable imageDownloadRunnable = new ImageDownloadRunnable(this,imageFileName, url, callback);
		executor.submit(imageDownloadRunnable);
		return null;
	}
	
	/**
	 * 根据URL下载byte数组数据
	 */
	public static byte[] downloadBytes(String urlStr){
		byte[] bytes = null;
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(urlStr);
			httpConn = (HttpURLConnection) url.openConnection();
			// Any status but 200 leaves bytes null, as does a malformed URL or an I/O error.
			int code = httpConn.getResponseCode();
			if (code == 200) {
			 InputStream is = httpConn.getInputStream();
			 ByteArrayOutputStream bo = new ByteArrayOutputStream();
			 byte[] buffer = new byte[2048];
			 int len = 0;
			 while ((len = is.read(buffer)) != -1) {
			  bo.write(buffer, 0, len);
			 }
			 bytes = bo.toByteArray();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (httpConn != null) {
				httpConn.disconnect();// 关闭连接
			}
		}
		return bytes;
	}
	
	/**
	 * 将网络图片转换成Drawable
	 */
	static Drawable decodeDrawable(String imageUrl) {
		Bitmap bitmap = null;
		Drawable drawable = null;
		try {
			URL url = new URL(imageUrl);
			InputStream is = url.openStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			int width = bitmap.getWidth();
			// 固定最大值，如果大于最大值则进行处理
			int defaultImageWidth = 640;
			// Images wider than 640 px are fetched a second time and decoded with inSampleSize
			// width/640. A 1500 px image gives 2 and decodes at 750 px, while a 1200 px image
			// gives 1 and is decoded again at full size.
			if (width > defaultImageWidth) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				int sampleSize = width / defaultImageWidth;
				options.inSampleSize = sampleSize;
				InputStream scaledIs = url.openStream();
				try {
					bitmap = BitmapFactory.decodeStream(scaledIs, null,
							options);
				} finally {
					scaledIs.close();
				}
			}
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, TAG, e.toString());
			throw new RuntimeException(e);
		}
		return drawable;
	}

}
