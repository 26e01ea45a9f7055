/*
 * Stores the loaded promotion image as the activity's thumbBitmap, using the bundled default when
 * no bytes arrive, and shows it in placeholderView.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.R;

/**
 * 优惠图片数据返回后显示图片，没有数据时使用默认图片
 */
final class PromoteImageCallback implements ByteArrayCallback {

	final PromoteDetailActivity activity;

	PromoteImageCallback(PromoteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBytesLoaded(byte[] data) {
		if(data != null) {
			// Bytes that do not decode leave thumbBitmap null, which the share click later
			// replaces with the default image.
			activity.thumbBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} else {
			activity.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.umbank_promote_item_defalt);
		}
		activity.placeholderView.setImageBitmap(activity.thumbBitmap);
	}
}
