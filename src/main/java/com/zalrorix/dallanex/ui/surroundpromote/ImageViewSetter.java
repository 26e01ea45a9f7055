/*
 * Callback used by ImageUtil.displayImage that puts a loaded drawable into an ImageView.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewSetter implements DrawableCallback {
	final int useImageView;
	final ImageView imageView;

	ImageViewSetter(ImageView i) {
		// Always 1, so onImageLoaded always uses setImageDrawable, and a null drawable leaves the
		// view unchanged.
		useImageView = 1;
		imageView = i;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable == null)
			return;

		if (useImageView != 0)
			imageView.setImageDrawable(drawable);
		else
			imageView.setBackgroundDrawable(drawable);
	}
}
