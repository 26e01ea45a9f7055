/*
 * Receives a downloaded image and applies it to the list row whose avatar view is tagged with the
 * same key.
 */
package com.zalrorix.dallanex.my;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalrorix.dallanex.ui.surroundpromote.ShareImageListener;

final class CollectImageCallback implements ShareImageListener {
    final CollectListAdapter adapter;

    CollectImageCallback(CollectListAdapter collectAdapter) {
        super();
        this.adapter = collectAdapter;
    }

    public final void onImageReady(Drawable image, String tag) {
        ImageView imageView = (ImageView) this.adapter.activity.listView.findViewWithTag(tag);
        if ((imageView != null) && (image != null))
        {
            imageView.setBackgroundDrawable(image);
            // Clearing the tag stops a later lookup with the same key from matching this view
            // again.
            imageView.setTag("");
        }
    }
}
