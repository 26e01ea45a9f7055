/*
 * Static helpers for storing and reading bitmaps, for network loading and for avatar caching.
 * Reads and writes go to external storage when it is mounted, and most of them fall back to the
 * app's files directory otherwise. displayImage shares one lazily created AsyncImageLoader.
 * loadAvatar first looks for the avatar file in imageDir and downloads only when it is missing,
 * with CachedImageSaver writing the result back there. Some methods use imageDir, others the
 * literal /sdcard/umpayimg/ path.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {

	/** 图片缓存路径 */
	public static final String imageDir = Environment
			.getExternalStorageDirectory().getPath() + "/umpayimg/";

	/**
	 * 205dp对应的像素大小
	 */
	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 7 dip at density 1.5 is 10.5,
		// plus 0.5 gives 11.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getThumbnailSize(Context context) {
		Resources resources = context.getResources();
		// Same rounding as dipToPx with a fixed 205 dip: at density 1.5 this is 307.5 plus 0.5, so
		// 308 px.
		return (int) (resources.getDisplayMetrics().density * 205.0F + 0.5F);
	}

	/**
	 * 加载临时图片
	 */
	public static Bitmap loadTempBitmap() {
		// Null when storage is unmounted, the file is absent or it cannot be decoded.
		Bitmap bitmap = null;
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			File tempFile = new File("/sdcard/umpayimg/", "tempfile.jpg");
			if (tempFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(tempFile);
					bitmap = BitmapFactory.decodeStream(fis);
					closeQuietly(fis);
				} catch (FileNotFoundException e) {
					LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 加载本地图片
	 */
	public static Bitmap loadLocalBitmap(Context context, String imagePath,
			String filename) {
		String externalStorageState = Environment.getExternalStorageState();
		Bitmap bitmap = null;
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			// imagePath is used only in this mounted branch; the fallback ignores it and looks in
			// the files directory.
			File file = new File(imagePath, filename);

			if (file.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each dimension, so a 1000x800 file decodes to 500x400,
					// a quarter of the pixels.
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
							options);
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
					e.printStackTrace();
				}

			}
		} else {
			File localFile = new File(context.getFilesDir(), filename);
			if (localFile.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(
							localFile.getAbsolutePath(), options);

				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static Drawable loadLocalDrawable(Context context, String filename) {
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			File file = new File("/sdcard/umpayimg/", filename);
			// Returns the first file it can open, and a FileNotFoundException falls through to
			// null.
			if (file.exists()) {
				try {
					InputStream is = new FileInputStream(file);
					Drawable drawable = Drawable.createFromStream(is, filename);
					closeQuietly(is);
					return drawable;
				} catch (FileNotFoundException e) {
					LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
					e.printStackTrace();
				}

			}
		} else {
			File localFile = new File(context.getFilesDir(), filename);
			if (localFile.exists()) {
				try {
					InputStream is = new FileInputStream(localFile);
					Drawable drawable = Drawable.createFromStream(is, filename);
					closeQuietly(is);
					return drawable;

				} catch (FileNotFoundException e) {
					LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 保存至本地
	 */
	public static void saveBitmap(Context context, Bitmap bitmap,
			String filename) {
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			// A null bitmap writes nothing in this mounted branch.
			if (null == bitmap) {
				return;
			}
			File sd = new File("/sdcard/umpayimg/");
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File file = new File(sd, filename);
			try {
				if (file.exists()) {
					file.delete();
				}
				// Any existing file of that name is replaced by a JPEG at quality 100.
				file.createNewFile();
				FileOutputStream ops = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
				ops.flush();
				ops.close();
			} catch (FileNotFoundException e) {
				LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
				e.printStackTrace();
			}

		} else {
			// Fallback when external storage is not mounted: the same JPEG write, into the app's
			// files directory.
			File file = new File(context.getFilesDir(), filename);
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream ops = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
				ops.flush();
				ops.close();
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, "ImageUtil", e.toString());
				e.printStackTrace();
			}

		}
	}

	public static void deleteImage(String filename) {
		String externalStorageState = Environment.getExternalStorageState();
		// Only external storage is touched, so copies that saveBitmap placed in the files
		// directory while storage was unmounted stay.
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			try {
				File sd = new File("/sdcard/umpayimg/");
				File file = new File(sd, filename);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shared by displayImage and created on first use; because it builds a Handler, the first call
	 * must come from a Looper thread.
	 */
	static AsyncImageLoader loader = null;

	/**
	 * 加载网络图片并显示到ImageView
	 */
	public static void displayImage(String url, ImageView view) {
		if (null == loader) {
			loader = new AsyncImageLoader();
		}
		// ImageViewSetter sets the drawable as the view's image, immediately on a cache hit.
		loader.load(url, new ImageViewSetter(view));
	}

	/**
	 * 由URL获取Bytes
	 */
	public static void loadBytes(String url, ByteArrayCallback listener) {
		if (null == loader) {
			loader = new AsyncImageLoader();
		}
		// A null listener starts no thread, and each call downloads on a new thread rather than on
		// the loader's pool.
		if (listener != null) {
			ImageFileLoadThread loadThread = new ImageFileLoadThread(url,
					listener);
			loadThread.start();
		}
	}

	/**
	 * 将图片保存到SD卡
	 */
	public static boolean saveBitmapToExternal(Bitmap bitmap, String filename) {
		String externalStorageState = Environment.getExternalStorageState();
		boolean succ = false;
		// Returns true only after the JPEG has been written and closed; unmounted storage, a null
		// bitmap or any exception give false.
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			if (null == bitmap) {
				return succ;
			}
			File sd = new File(imageDir);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File file = new File(sd, filename);
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream ops = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
				ops.flush();
				ops.close();
				succ = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return succ;
	}

	/**
	 * Bitmap转化成byte[]
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 生成bitmap
	 */
	public static Bitmap decodeFile(String path) {
		String externalStorageState = Environment.getExternalStorageState();
		Bitmap bitmap = null;
		// path is taken as a full file path, and the result is null when storage is unmounted or
		// the file is missing.
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			File file = new File(path);
			if (file.exists()) {
				FileInputStream fis;
				try {
					fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis);
					closeQuietly(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 提取本地已有图片
	 */
	private static Bitmap loadCachedBitmap(String abbrUrl) {
		// 调用本地图片
		String externalStorageState = Environment.getExternalStorageState();
		Bitmap bitmap = null;
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			// Reads from imageDir, the same place CachedImageSaver writes, which is what lets
			// loadAvatar skip the download next time.
			File fileImage = new File(imageDir, abbrUrl);
			if (fileImage.exists()) {
				FileInputStream fis;
				try {
					fis = new FileInputStream(fileImage);
					bitmap = BitmapFactory.decodeStream(fis);
					closeQuietly(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 个人中心个人头像的处理
	 */
	public final void loadAvatar(Context activity, String imageUrl,
			ImageView view, String abbrUrl) {
		// A fresh loader is made per call, so its memory cache does not carry over between calls;
		// only the file in imageDir does.
		AsyncImageLoader loader = new AsyncImageLoader();
		// With no name given, the file is named after the user id, and that name is persisted as
		// head_name in the app_cfg preferences.
		if (StringUtil.isEmpty(abbrUrl)) {
			abbrUrl = AccountManager2.getInstance()
					.getUserValue(PrefKey.USER_ID) + ".jpg";
			SharedPreferences sp = activity.getSharedPreferences("app_cfg",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("head_name", abbrUrl);
			edit.commit();
		}
		Bitmap bitmap = loadCachedBitmap(abbrUrl);
		if (bitmap != null) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundDrawable(null);
			view.setImageBitmap(bitmap);
		} else {
			// On success CachedImageSaver both shows the image and saves it under abbrUrl.
			loader.load(imageUrl, new CachedImageSaver(this, view, activity,
					abbrUrl));
		}
	}

	/**
	 * Close failures are only printed, so callers keep the bitmap they already decoded.
	 */
	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
