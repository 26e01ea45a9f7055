/*
 * Callback that receives a ready drawable together with its thumbnail URL.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;

public interface ShareImageListener {
	void onImageReady(Drawable drawable, String thumbUrl);
}
