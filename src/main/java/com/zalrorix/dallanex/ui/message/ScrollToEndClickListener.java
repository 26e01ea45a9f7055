/*
 * On click, reschedules the activity's refreshTask on uiHandler, as FocusScrollListener does but
 * with a 200 ms delay, so repeated clicks leave one pending run.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/** 点击后延迟执行 refreshTask */
final class ScrollToEndClickListener implements android.view.View.OnClickListener {
	final ViewMessageActivity activity;

	ScrollToEndClickListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void onClick(View view) {
		// 取消尚未执行的任务，200 毫秒后重新执行
		activity.uiHandler.removeCallbacks(activity.refreshTask);
		activity.uiHandler.postDelayed(activity.refreshTask, 200L);
	}
}
