/*
 * Loads images by URL through three levels. It tries an in-memory map of soft references first,
 * then JPEG files in a fixed directory on external storage, and finally a download on a
 * five-thread pool. Each image is keyed by the URL's hashCode plus ".jpg", so the memory key and
 * the file name always match. Downloads run as DownloadTask, and their results come back on the
 * handler's thread through CallbackNotifier to ImageViewCallback, which shows the image and stores
 * it. clearCachedImages deletes files named by the same scheme.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送图片加载及缓存：图片优先缓存到SD卡，SD卡不可用或可用空间不足时只缓存到内存
 * 
 */
public final class PushImageLoader {
	static String TAG = "PushImageLoader";

	/**
	 * 内存缓存,用于放在SD卡不可用时,临时使用
	 */
	Map<String, SoftReference<Drawable>> memoryCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 线程池
	 */
	private ExecutorService executor;

	/**
	 * DownloadTask posts its results through this handler.
	 */
	final Handler handler;

	private Context context = null;

	public PushImageLoader() {
		// At most five downloads run at once; further tasks wait in the pool's queue.
		this.executor = Executors.newFixedThreadPool(5);
		// new Handler() binds to the calling thread's Looper, so the loader must be built on a
		// thread that has one, such as the main thread.
		this.handler = new Handler();
	}

	/**
	 * 清理图片
	 */
	public static void clearCachedImages(ArrayList<String> images) {
		// 判断SD卡是否可用
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 判断缓存目录是否存在
			File cacheDir = new File("/sdcard/umpayimg/");
			// With no cache directory there is nothing to delete.
			if (!cacheDir.exists()) {
				return;
			}
			for (int i = 0; i < images.size(); i++) {
				if ("content://yxb/push/default".equals(images.get(i))) {
					return;
				}
				// Uses the same hashCode naming as displayImage, so each URL maps to the file it
				// was saved under.
				File file = new File(cacheDir, images.get(i).hashCode() + ".jpg");
				try {
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存图片到到缓存目录
	 * 
	 * @param bitmap
	 *            需要缓存得图片
	 * @param name
	 *            文件名
	 * @return 是否缓存成功
	 */
	public static boolean saveBitmapToCache(Bitmap bitmap, String name) {
		// Stays false unless the JPEG is written and closed. Storage not mounted, a
		// getAvailableStorageKb value under 300, a null bitmap or any exception all return false,
		// and that makes ImageViewCallback fall back to memory.
		boolean result = false;
		// 判断SD卡是否可用
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 判断可用空间是否足够
			if (SystemIdentifier.getAvailableStorageKb() >= 300L) {
				// 判断图片是否存在
				if (bitmap != null) {
					// 判断缓存目录是否存在，不存在则创建
					File cacheDir = new File("/sdcard/umpayimg/");
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}

					// 存入SD卡，清除旧文件
					File imgFile = new File(cacheDir, name);
					FileOutputStream fos = null;
					try {
						// An existing file with the same name is replaced, not appended to.
						if (imgFile.exists()) {
							imgFile.delete();
						}
						imgFile.createNewFile();
						fos = new FileOutputStream(imgFile);
						// Quality 100 is the highest JPEG quality that compress accepts.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 通过名字缓存文件取图片.
	 * 
	 * @param imageName
	 *            文件名
	 * @return 如果成功取到返回Drawable，否则返回null.
	 */
	private static Drawable loadDrawableFromDisk(String imageName) {
		// 判断SD卡是否可用
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Reads from the same directory that saveBitmapToCache writes to. A missing file
			// returns null, which makes displayImage start a download.
			File imgFile = new File("/sdcard/umpayimg/", imageName);
			if (imgFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(imgFile);
					Drawable backDrawable = Drawable.createFromStream(fis,
							imageName);
					fis.close();
					return backDrawable;
				} catch (Exception e) {
					e.printStackTrace();
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 返回Drawable
	 */
	static Drawable downloadDrawable(final String url) {
		try {
			URL myURL = new URL(url);
			// 获得连接
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size of 1 decodes at full size, with no downscaling.
			opt.inSampleSize = 1;
			InputStream is = myURL.openStream();
			Bitmap bitmap;
			try {
				// decodeStream returns null for data it cannot decode, and that null passes
				// through as a null drawable.
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					// Closing in finally releases the stream even when decoding throws.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Drawable pic = null;
			if (bitmap != null) {
				pic = new BitmapDrawable(bitmap);
			}
			return pic;
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, TAG, e.toString());
			// Any failure, such as a malformed URL or a network error, is logged and rethrown
			// unchecked to the caller.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 *            地址
	 * @param iv
	 *            ImageView
	 */
	public final void displayImage(String imageUrl, ImageView iv,
			Context context) {

		this.context = context;

		ImageViewCallback cb = new ImageViewCallback(this, iv);

		// Example: a URL whose hashCode is -42 maps to "-42.jpg", and a negative hash keeps its
		// minus sign.
		String bmpname = imageUrl.hashCode() + ".jpg";
		// d is assigned inside the condition below. A key whose soft reference was cleared yields
		// null, and the lookup falls through to disk.
		Drawable d = null;
		// 判断内存中是否存在
		if (memoryCache.containsKey(bmpname)
				&& (d = memoryCache.get(bmpname).get()) != null) {
			// A memory hit runs the callback right away on the caller's thread, which shows the
			// image and also tries to write it to disk.
			cb.onImageLoaded(d, imageUrl);
		} else {
			// 判断本地存储中是否存在
			d = loadDrawableFromDisk(bmpname);
			if (d == null) {
				// Only a miss in both caches starts a download. ImageViewCallback fills the view
				// later on the handler's thread.
				this.executor.submit(new DownloadTask(this, bmpname,
						imageUrl, context, cb));
			}
		}

		if (d != null) {
			// This covers a disk hit, which does not go through the callback.
			iv.setImageDrawable(d);
		}
	}
}
