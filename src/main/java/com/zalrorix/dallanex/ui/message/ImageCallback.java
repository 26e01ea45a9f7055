package com.zalrorix.dallanex.ui.message;

import android.graphics.drawable.Drawable;

/**
 * 下载图片推送接口
 * 
 */
public interface ImageCallback {

	/**
	 * 图片下载好后，发送到GUI
	 * 
	 * @param d
	 *            图片
	 * @param sIpa
	 *            下载地址
	 */
	void onImageLoaded(Drawable d, String sIpa);
}
