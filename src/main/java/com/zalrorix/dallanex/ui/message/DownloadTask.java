/*
 * Background job that downloads one image by URL. It then posts a CallbackNotifier to the loader's
 * handler, so the callback runs on that handler's thread. The drawable field carries the result
 * from the worker thread to the notifier.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * 下载任务
 * 
 */
final class DownloadTask implements Runnable {
	/**
	 * 图片推送接口.
	 */
	ImageCallback callback;

	/**
	 * 缓存名
	 */
	String fileName;

	/**
	 * 图片地址
	 */
	String url;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 图片
	 */
	Drawable drawable;

	final PushImageLoader loader;

	/**
	 * 构造方法.
	 * 
	 * @param bpmname
	 *            缓存名
	 * @param url
	 *            图片url
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            图片推送接口
	 */
	public DownloadTask(PushImageLoader loader, String bpmname, String url,
			Context context, ImageCallback callback) {
		this.loader = loader;
		this.drawable = null;
		this.fileName = bpmname;
		this.url = url;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// This runs on an executor thread. A stream that does not decode gives a null
			// drawable, and that null is still passed on to the callback.
			this.drawable = PushImageLoader.downloadDrawable(this.url);
			// 将更新控件的工作交给GUI线程处理
			this.loader.handler.post(new CallbackNotifier(this));
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, PushImageLoader.TAG, e.toString());
			// A failure is logged and rethrown. Under ExecutorService.submit the exception is kept
			// in the returned Future, and no callback is posted.
			throw new RuntimeException(e);
		}
	}
}
