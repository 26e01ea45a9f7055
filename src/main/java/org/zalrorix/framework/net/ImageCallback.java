package org.zalrorix.framework.net;

public interface ImageCallback {
	/**
	 * 下载好一张图的回调，返回数据
	 * @param id 图片标识
	 * @param extra 附加信息
	 * @param bitmapdata 图片数据
	 */
	void onImageReady ( final String id, final String extra, final byte[] bitmapdata );

	/**
	 * 下载失败回调，返回下载失败的图片标识
	 * @param failedids 失败的图片id数组
	 */
	void onImagesFailed ( final String[] failedids );
}
