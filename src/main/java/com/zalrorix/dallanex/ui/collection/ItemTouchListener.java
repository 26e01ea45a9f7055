/*
 * Watches touches on a tile and dismisses any open shortcut menu through ShortcutAdapter.resetDrag
 * when the gesture is cancelled.
 */
package com.zalrorix.dallanex.ui.collection;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;

final class ItemTouchListener implements View.OnTouchListener {
	final ShortcutAdapter adapter;

	ItemTouchListener(ShortcutAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Object tag = v.getTag();
		if (tag == null || !(tag instanceof CollectionItem)) {
			// Untagged views consume the event, so their click and long-press handlers do not
			// fire.
			return true;
		}

		CollectionItem shortcut = (CollectionItem) tag;
		ItemType type = shortcut.getType();

		LinearLayout ll = null;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ll = (LinearLayout) v.findViewById(R.id.shortcut_item_ll);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			ll = (LinearLayout) v.findViewById(R.id.shortcut_item_ll);
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			ShortcutAdapter.resetDrag();
		}
		// Returning false lets the view's own click and long-click handling run.
		return false;
	}
}
