package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class WeiboPicLoadCallback implements ByteArrayCallback {
	final FundWebViewClient2 webClient;

	WeiboPicLoadCallback(FundWebViewClient2 fundWebViewClient2) {
		webClient = fundWebViewClient2;
	}

	@Override
	public final void onBytesLoaded(byte[] bytes) {
		if (bytes != null) {
			webClient.fragment.shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			ImageUtil.saveBitmapToExternal(webClient.fragment.shareBitmap, webClient.fragment.weiboPicFileName);
		} else {
			webClient.fragment.shareBitmap = null;
		}

	}
}
