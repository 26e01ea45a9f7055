/*
 * Receives the downloaded bytes of the recommendation picture. On success it decodes them into the
 * activity's icon and saves that bitmap to external storage under extraText, the file name
 * RecommendWebViewClient cut from the picture URL; on a null result it falls back to the bundled
 * activate drawable.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.surroundpromote.ByteArrayCallback;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

final class RecommendPicCallback implements ByteArrayCallback {

	final RecommendWebViewClient owner;

	RecommendPicCallback(RecommendWebViewClient outer) {
		this.owner = outer;
	}

	@Override
	public void onBytesLoaded(byte[] result) {
		if (result != null) {
			owner.activity.icon = BitmapFactory.decodeByteArray(result, 0, result.length);
			Context context = AppState.AppContext;
			ImageUtil.saveBitmapToExternal(owner.activity.icon, owner.activity.extraText);
		} else {
			owner.activity.icon = BitmapFactory.decodeResource(owner.activity
					.getResources(), R.drawable.activate);
		}
	}
}
