/*
 * Applies a finished thumbnail download only to the list row whose ImageView still carries the
 * image URL as its tag, so rows recycled for another item are skipped. Once the image is applied,
 * the tag is cleared and the imgloadend animation plays.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;

/** 适配器图片 */
final class AdapterImageCallback implements ShareImageListener {
	final SurroundProAdapter adapter;

	AdapterImageCallback(SurroundProAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public final void onImageReady(Drawable drawable, String imagePath) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(imagePath);
		if ((imageView != null) && (drawable != null)) {
			imageView.setBackgroundDrawable(drawable);
			imageView.setTag("");
			imageView.startAnimation(AnimationUtils.loadAnimation(
					adapter.activity, R.anim.imgloadend));
		}
	}

}
