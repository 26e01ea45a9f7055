/*
 * Receives the downloaded bytes of the weibopic image. On success it decodes them into the
 * activity's shareIcon and saves it externally under shareText, the last path segment of that URL.
 * On a null result shareIcon is set to null rather than to a fallback drawable.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class RecommendWeiboPicCallback implements ByteArrayCallback {

	final RecommendWebViewClient owner;
	
	RecommendWeiboPicCallback(RecommendWebViewClient outer) {
		this.owner = outer;
	}

	@Override
	public void onBytesLoaded(byte[] result) {
		if (result != null) {
			owner.activity.shareIcon = BitmapFactory.decodeByteArray(result, 0, result.length);
			Context context = AppState.AppContext;
			ImageUtil.saveBitmapToExternal(owner.activity.shareIcon,
					owner.activity.shareText);
		}
		else {
			owner.activity.shareIcon = null;
		}
	}
}
