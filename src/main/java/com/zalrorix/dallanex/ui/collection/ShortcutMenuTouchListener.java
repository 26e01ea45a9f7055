/*
 * Touch interceptor for the shortcut popup. A touch outside the popup dismisses it and is
 * consumed. Move events are consumed so they never reach the popup's content, and every other
 * event passes through.
 */
package com.zalrorix.dallanex.ui.collection;

import android.view.MotionEvent;
import android.view.View;

final class ShortcutMenuTouchListener implements View.OnTouchListener {
	final ShortcutMenu menu;

	ShortcutMenuTouchListener(ShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			menu.popupWindow.dismiss();

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}

		return false;
	}
}
