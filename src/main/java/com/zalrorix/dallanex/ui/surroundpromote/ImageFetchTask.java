/*
 * AsyncTask that downloads one image in doInBackground. Back on the UI thread, onPostExecute
 * passes the image and its URL to the listener and then unregisters the task from the
 * ImageDownloader. The drawable is stored in the downloader's drawableCache, keyed by the full
 * URL. An undecodable stream yields the ic_list_banner placeholder, which is cached like a real
 * image.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

final class ImageFetchTask extends AsyncTask {
	// 需要请求的图片
	private String url;
	// 设置图片的ImageView
	private ImageView imageView;
	
	final ImageDownloader loadImage;
	// 下载图片结束的回调
	private ShareImageListener listener;
	
	private Activity activity;
	
	public ImageFetchTask(ImageDownloader imageDownloader,String url, ImageView imageView,
			ShareImageListener listener,Activity activity) {
		super();
		loadImage = imageDownloader;
		this.imageView = imageView;
		this.url = url;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Returns null when url is null or an exception occurs before the cache put, in which case
	 * nothing is cached.
	 */
	private Drawable loadImage() {
		Bitmap bm = null;
		Drawable drawable = null;
		if (url != null) {
			try {
				URL imageFileUrl = new URL(url);
				InputStream in = imageFileUrl.openStream();
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if(bm!=null){
					drawable = new BitmapDrawable(bm);
				}else{
					drawable = activity.getResources().getDrawable(R.drawable.ic_list_banner);
				}
				
				final SoftReference<Drawable> bitImgAsyn = 
					new SoftReference<Drawable>(drawable);
				// 缓存此图片
				loadImage.drawableCache.put(url, bitImgAsyn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return drawable;
	}
	@Override
	protected final Object doInBackground(Object[] params) {

		return loadImage();
	}

	@Override
	protected final void onPostExecute(Object objd) {
		Drawable drawable = (Drawable)objd;
		// The task is unregistered whether or not a listener is set.
		if (listener != null) {
			// The listener also receives null drawables, which AdapterImageCallback ignores.
			listener.onImageReady(drawable, this.url);
		}		
		// 加载完成移除
		ImageDownloader.removeTask(loadImage, this.url);
		super.onPostExecute(drawable);
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
