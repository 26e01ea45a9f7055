package com.zalrorix.dallanex;

import com.zalrorix.dallanex.yxbutil.DragListener;

/** Lets YxbActivity's shortcuts be picked up and carried to a neighbouring page. */
final class DragStartListener implements DragListener {
	final YxbActivity activity;

	DragStartListener(YxbActivity activity) {
		this.activity = activity;
	}
}
