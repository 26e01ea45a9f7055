/*
 * Callback for the avatar download in ImageUtil.loadAvatar. It shows the drawable in the ImageView
 * and writes its bitmap as JPEG to ImageUtil.imageDir under fileName, so the next loadAvatar call
 * finds the image on disk.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class CachedImageSaver implements DrawableCallback {
    final ImageUtil outer;
    final ImageView imageView;
    final Context context;
    final String fileName;
    CachedImageSaver(ImageUtil imageUtil,ImageView imageView, Context context, String fileName) {
    	this.outer = imageUtil;
        this.imageView = imageView;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
	public final void onImageLoaded(Drawable drawable) {
        if(drawable == null)
            return;
        imageView.setVisibility(ImageView.VISIBLE);
        imageView.setBackgroundDrawable(null);
        imageView.setImageDrawable(drawable);
        // The cast relies on the loader producing BitmapDrawable instances, which decodeDrawable
        // does.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        ImageUtil.saveBitmapToExternal(bitmap, fileName);
    }
}
