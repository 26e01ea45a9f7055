/*
 * Receives the downloaded share icon for the fund web client. It decodes the bytes into the
 * fragment's iconBitmap and saves a copy under the fragment's picFileName.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class WebPicLoadCallback implements ByteArrayCallback {
	final RightFundWebViewClient webClient;

	WebPicLoadCallback(RightFundWebViewClient rightFundWebViewClient) {
		webClient = rightFundWebViewClient;
	}

	@Override
	public final void onBytesLoaded(byte[] bytes) {
		if (bytes != null) {
			webClient.fragment.iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			ImageUtil.saveBitmapToExternal(webClient.fragment.iconBitmap, webClient.fragment.picFileName);
		} else {
			// With no bytes, the bundled app icon is decoded instead, so iconBitmap is assigned
			// whichever way the download ends.
			webClient.fragment.iconBitmap = BitmapFactory.decodeResource(webClient.fragment.getResources(),
					R.drawable.icon);
		}
	}
}
