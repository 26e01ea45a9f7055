/*
 * A click listener whose onClick has an empty body, so a view given it accepts taps with no
 * effect.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

/** 不做任何处理的点击事件监听器 */
final class EmptyClickListener implements android.view.View.OnClickListener {
	final ViewMessageActivity activity;

	EmptyClickListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void onClick(View view) {
	}
}
