/*
 * Concrete StateButtonDrawable that adds nothing: a pressed image over a normal one, both given by
 * resource name.
 */
package com.dallanex.creditpayment;

import android.content.Context;

/**
 * Desc 图片按钮背景
 * 
 */
public class ImageStateDrawable extends StateButtonDrawable {
	
	public ImageStateDrawable(Context context, String normalId, String pressedId) {
		super(context, normalId, pressedId);
	}
}
