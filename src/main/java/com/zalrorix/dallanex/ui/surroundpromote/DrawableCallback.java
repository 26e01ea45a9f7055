/*
 * Receives a loaded Drawable, either synchronously on a cache hit or later through the loader's
 * Handler.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onImageLoaded(Drawable drawable);
}
