/*
 * Receives the downloaded Weibo share picture for the promotion web client. It decodes it into the
 * fragment's shareBitmap and saves it under weiboPicFileName.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class PromoteWeiboPicLoadCallback implements ByteArrayCallback {
	final PromoteWebViewClient webClient;

	PromoteWeiboPicLoadCallback(PromoteWebViewClient promoteWebViewClient) {
		webClient = promoteWebViewClient;
	}

	@Override
	public final void onBytesLoaded(byte[] bytes) {
		if (bytes != null) {
			webClient.fragment.shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			ImageUtil.saveBitmapToExternal(webClient.fragment.shareBitmap, webClient.fragment.weiboPicFileName);
		} else {
			// There is no fallback image here, so a failed download leaves shareBitmap null.
			webClient.fragment.shareBitmap = null;
		}

	}
}
