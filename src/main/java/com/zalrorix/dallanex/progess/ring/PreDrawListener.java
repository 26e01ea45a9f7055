package com.zalrorix.dallanex.progess.ring;

import android.view.ViewTreeObserver;

/** Takes the ring's height from the laid-out foreground ring before the first drawing. */
final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final RingProgess view;

	PreDrawListener(RingProgess view) {
		this.view = view;
	}

	@Override
	public final boolean onPreDraw() {
		int height = view.foregroundLayer.getHeight();
		if (height > 0) {
			view.ringHeight = height;
		}
		return true;
	}
}
