/*
 * Shows a loaded drawable in one ImageView and caches it. It is first saved as a JPEG file named
 * after the URL's hash, and only if that save fails is it kept in the loader's in-memory
 * soft-reference map.
 */
package com.zalrorix.dallanex.ui.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * ImageView回调
 * 
 */
final class ImageViewCallback implements ImageCallback {
	/**
	 * 图片要显示的控件.
	 */
	final ImageView imageView;

	final PushImageLoader loader;

	/**
	 * 构造方法.
	 * 
	 * @param imageView
	 *            要显示图片的控件
	 */
	ImageViewCallback(PushImageLoader loader, final ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Drawable d, String url) {
		// A null drawable, for example from an undecodable download, is ignored and nothing is
		// cached.
		if (d != null) {
			// 设置到控件中
			imageView.setImageDrawable(d);
			// The cast expects a BitmapDrawable, which is what downloadDrawable builds.
			Bitmap b = ((BitmapDrawable) d).getBitmap();

			// 存放到SD 卡
			boolean saveBpm = PushImageLoader.saveBitmapToCache(b, url
					.hashCode() + ".jpg");
			// The memory key is the same hash-based name as the file, so displayImage finds the
			// image under either cache.
			if (!saveBpm) {
				// 缓存内存
				this.loader.memoryCache.put(url.hashCode() + ".jpg",
						new SoftReference<Drawable>(d));
			}
		}
	}
}
