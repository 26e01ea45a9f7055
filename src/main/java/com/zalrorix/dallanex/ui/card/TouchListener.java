package com.zalrorix.dallanex.ui.card;

import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical drags on the detail page fold the card area away or bring it back; the view's tag says
 * which rule applies.
 */
final class TouchListener implements View.OnTouchListener {

	final CardDetailActivity activity;
	private int startY;

	TouchListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Object tag = v.getTag();
			if ("tag_eplist".equals(tag)) {
				CardDetailActivity.handleListDrag(activity, startY, y);
			} else if ("tag_scroll".equals(tag)) {
				CardDetailActivity.handleScrollDrag(activity, startY - y);
			} else if ("tag_tab".equals(tag)) {
				CardDetailActivity.toggleByShortDrag(activity, startY, y);
			} else {
				CardDetailActivity.toggleByDrag(activity, startY, y);
			}
		}
		return false;
	}
}
